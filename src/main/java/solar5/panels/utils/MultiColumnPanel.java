package solar5.panels.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.text.Format;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;

/** Extends {@link Solar5Panel} by adding a {@link JTable table} to a {@link JPanel} and initializing the table with a {@link MCPTableModel model} that provides its content. The table is shown together
 * with its table headers, and optionally with a header panel, a footer panel, comments or a screen image.
 *
 * <p><i>
 * Note: Don't construct new instances of this class. Only construct new instances of a subclass of this <code>abstract</code>
 * class. </i>
 *
 * @see #MultiColumnPanel(String,Solar5App,Solar5DataIntegrity) */
public abstract class MultiColumnPanel extends Solar5Panel {
    /** Keeps track of the row label and column name strings. */
    private String[] __rowLabels, __columnNames;
    /** Contains a "pretty-printed title string" describing the general nature of the data appearing in {@link #getRowLabel row labels}. For instance, if the rows are being used to display information about
     * <code>hourlyLoads</code> then this <code>rowTitle</code> might be <code>"Hours"</code> */
    private String __rowTitle;
    /** One string array for each auxiliary table header */
    private ArrayList<String[]> __auxTableHeadersColumnNames;
    /** A reference to the {@link MCPTable} associated with <code>this</code> panel. Managed by {@link #createMainPanel} */
    private MCPTable __mcpTable;

    /**
     * Indexed by data column, so with row labels present table column n uses entry n-1.
     */
    private final void setInputFieldPropertiesRef(InputFieldProperties[] inputFieldProperties) {
        __inputFieldProperties = inputFieldProperties;
    }
    private final InputFieldProperties[] getInputFieldPropertiesRef() {
        return __inputFieldProperties;
    }
    private InputFieldProperties[] __inputFieldProperties;

    private static Insets colLabelInsets, rowLabelInsets, dataInsets;
    static {
        colLabelInsets = new Insets(0, 2, 0, 2);
        rowLabelInsets = new Insets(0, 0, 0, 4);
        dataInsets = new Insets(0, 0, 0, 0);
    }

    /**
     * Read once at class load from a throwaway text field, so highlights match the look and feel's
     * text selection color.
     */
    private static final Color highlightColor = new JTextField().getSelectionColor();

    private boolean isEditable;
    private String before;

    /** The <code>mainPanel</code> display for this <code>Solar5Panel</code> */
    private final JPanel mainPanel;

    private int inputCheckCount = 0;

    private MCPTableModel __tableModel;
    private MCPInputVerifier __defaultCellInputVerifier;

    private final void setAuxTableHeadersColumnNames(ArrayList<String[]> auxTableHeadersColumnNames) {
        __auxTableHeadersColumnNames = auxTableHeadersColumnNames;
    }
    private final ArrayList<String[]> getAuxTableHeadersColumnNames() {
        return __auxTableHeadersColumnNames;
    }

    protected final MCPTable getTableRef() {
        return __mcpTable;
    }
    private final void setTableRef(MCPTable mcpTable) {
        __mcpTable = mcpTable;
    }

    private final MCPTableModel getTableModelRef() {
        return __tableModel;
    }
    private final void setTableModelRef(MCPTableModel mcpTableModel) {
        __tableModel = mcpTableModel;
    }

    private final MCPInputVerifier getDefaultCellInputVerifierRef() {
        return __defaultCellInputVerifier;
    }
    private final void setDefaultCellInputVerifierRef(MCPInputVerifier inputVerifier) {
        __defaultCellInputVerifier = inputVerifier;
    }

    protected final void setColumnNamesRef(String[] columnNames) {
        __columnNames = columnNames;
    }
    private final String[] getColumnNamesRef() {
        return __columnNames;
    }

    protected final void setRowTitle(String rowTitle0) {
        __rowTitle = rowTitle0;
    }
    private final String getRowTitle() {
        return __rowTitle;
    }

    @Deprecated
    protected int getNumDataRows() {
        return -1;
    }

    /** Called from the constructor; can also be called from the subclass. */
    protected abstract void initializeTableModel(Solar5DataIntegrity sdi);

    /** Used internally to contain a "main" component in the CENTER position and a "top" component in the NORTH position. */
    class PanelWithTop extends JPanel {
        private final Component mainComponent;
        private final Component topComponent;

        protected final Component getMainComponent() {
            return mainComponent;
        }

        protected final Component getTopComponent() {
            return topComponent;
        }

        public PanelWithTop(Component mainComponent0, Component topComponent0) {
            super(new BorderLayout());
            mainComponent = mainComponent0;
            topComponent = topComponent0;
            add(mainComponent0, BorderLayout.CENTER);
            add(topComponent0, BorderLayout.NORTH);
        }
    }

    /** Simply packages the {@link JTable} and its table headers into a {@link PanelWithTop} to make the usage of {@link MultiColumnPanel} objects elsewhere more concise. */
    class TablePanel extends JPanel {
        public TablePanel(String screenName) {
            MCPTable mcpTable = getTableRef();
            JComponent tableHeaders = mcpTable.getTableHeaders();
            JComponent tableWithHeaders = new PanelWithTop(mcpTable, tableHeaders);
            add(tableWithHeaders);
        }
    }

    /**
     * Hook called once during createMainPanel and again on every model event through the listener
     * registered there, so overrides must tolerate repeated calls.
     */
    protected void initializeTable(JTable table) {
        Logger.notice.println(this, ".initializeTable");
    }

    /**
     * Runs inside the constructor, so subclass overrides reached from here (initializeTableModel,
     * getHeaderPanel, getFooterPanel and others) run before the subclass's own field initializers.
     * Input field properties, column names and row labels are stored first because the model and
     * table built next read them.
     */
    protected JPanel createMainPanel(String screenName, Solar5DataIntegrity sdi) {
        setInputFieldPropertiesRef(getScreenInputFieldProperties());
        setColumnNamesRef(Properties.getScreenColLabels2(screenName));
        setRowLabelsRef(Properties.getScreenRowLabels(screenName));
        initializeTableModel(sdi);
        MCPTableModel mcpTableModel = new MCPTableModel(this);
        setTableModelRef(mcpTableModel);
        MCPTable mcpTable = new MCPTable(mcpTableModel);
        setTableRef(mcpTable);
        // Any model event, including structure changes from changeColumnName and data changes from
        // modelChanged, re-runs initializeTable on the current table.
        mcpTableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent tme) {
                initializeTable(getTableRef());
            }
        });
        // Shared by every cell unless getCellInputVerifier is overridden.
        setDefaultCellInputVerifierRef(new MCPInputVerifier(mcpTable));
        initializeTable(mcpTable);

        // TablePanel reads the table through getTableRef, so setTableRef must already have run.
        TablePanel tablePanel = new TablePanel(screenName);
        JPanel mainPanel = tablePanel;

        JComponent footerPanel = getFooterPanel();
        JComponent headerPanel = getHeaderPanel();

        // The header sits in a left-aligned FlowLayout panel so it keeps its preferred size and
        // stays left. The box is then placed in a plain JPanel, whose default FlowLayout shows it
        // at preferred size instead of stretching it.
        if (headerPanel != null || footerPanel != null) {

            Box vBox = Box.createVerticalBox();

            if (headerPanel != null) {
                JPanel uberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

                uberPanel.add(headerPanel);
                vBox.add(uberPanel);
            }

            vBox.add(mainPanel);
            if (footerPanel != null) {
                vBox.add(footerPanel);
            }

            JPanel horBox = new JPanel();

            horBox.add(vBox);
            mainPanel = horBox;

        }
        // Both wrappers take tablePanel alone, so a header/footer layout built above is replaced
        // when comments or an image apply. When both apply, the image panel replaces the commented
        // one.
        if (!isForSubPanel()) {
            CommentItem[] commentItemArray = getScreenCommentItems();
            if (commentItemArray != null && commentItemArray.length > 0 && DisplayComment()) {
                mainPanel = new CommentedTablePanel(tablePanel, commentItemArray);
            }
            ImageIcon screenImage = Properties.getScreenImage(screenName);
            if (screenImage != null) {
                mainPanel = new PanelWithPicture(tablePanel, screenImage);
            }
        }
        return mainPanel;
    }

    protected JComponent getHeaderPanel() {
        return null;
    }

    protected JComponent getFooterPanel() {
        return null;
    }

    public final JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * One radio button is reused for every cell, so its selected state is reset on each call. Any
     * value that is not Boolean.TRUE renders unselected.
     */
    public final static TableCellRenderer createMCPRadioButtonCellRenderer(final JRadioButton radioButton0) {
        return new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                radioButton0.setSelected(value instanceof Boolean && ((Boolean) value).booleanValue());
                if (Solar5App.MAC_OS_X_LAF)
                    /* Cause the radioButton to fit into tighter spaces */ {
                    radioButton0.putClientProperty("JComponent.sizeVariant", "small");
                }
                return radioButton0;
            }
        };
    }

    /**
     * Passes false for the sub-panel flag; mainPanel is built before it is added to the center
     * pane.
     */
    public MultiColumnPanel(String screenName, Solar5App solar5App, Solar5DataIntegrity sdi) {
        super(screenName, solar5App, sdi, false);
        __rowTitle = null;
        mainPanel = createMainPanel(screenName, sdi);
        getCenterPaneRef().add(mainPanel);
    }

    public MultiColumnPanel(String screenName, Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel) {
        super(screenName, solar5App, sdi, forSubPanel, forSubPanel, false);
        mainPanel = createMainPanel(screenName, sdi);
        getCenterPaneRef().add(mainPanel);
    }

    public MultiColumnPanel(String screenName, Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel, boolean suppressTopPanel) {
        super(screenName, solar5App, sdi, forSubPanel, suppressTopPanel, false);
        mainPanel = createMainPanel(screenName, sdi);
        getCenterPaneRef().add(mainPanel);
    }

    public MultiColumnPanel(String screenName, Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel, boolean suppressTopPanel, boolean canScroll) {
        super(screenName, solar5App, sdi, forSubPanel, suppressTopPanel, canScroll);
        mainPanel = createMainPanel(screenName, sdi);
        getCenterPaneRef().add(mainPanel);
    }

    public MultiColumnPanel(String screenName, Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel, boolean suppressTopPanel, boolean canScrollVertically, boolean canScrollHorizontally) {
        super(screenName, solar5App, sdi, forSubPanel, suppressTopPanel, canScrollVertically, canScrollHorizontally);
        mainPanel = createMainPanel(screenName, sdi);
        getCenterPaneRef().add(mainPanel);
    }

    public MultiColumnPanel(String screenName, Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel, boolean suppressTopPanel, int vsbPolicy, int hsbPolicy) {
        super(screenName, solar5App, sdi, forSubPanel, suppressTopPanel, vsbPolicy, hsbPolicy);
        mainPanel = createMainPanel(screenName, sdi);
        getCenterPaneRef().add(mainPanel);
    }

    public void selectFirstEditableTextCell() {
        getTableRef().selectFirstEditableTextCell();

    }

    public void selectFirstEditableTextCellStartingAt(int row, int col, boolean requestFocus) {
        getTableRef().selectFirstEditableTextCellStartingAt(row, col, requestFocus);
    }

    private final String[] getRowLabelsRef() {
        return __rowLabels;
    }

    /**
     * A null array clears the labels. An array that is empty or holds only null or empty strings
     * is ignored, leaving the previous value, so a non-null stored array always has at least one
     * real label.
     */
    private final void setRowLabelsRef(String[] rowLabels0) {
        // eliminate arrays full of blank strings:
        if (rowLabels0 != null) {
            boolean hasLabels = false;
            for (int index = 0; index < rowLabels0.length; index++) {
                String nthLabel = rowLabels0[index];
                if (nthLabel != null && nthLabel.length() > 0) /* an assigned string */ {
                    hasLabels = true;
                    break;
                }
            }
            if (hasLabels) {
                __rowLabels = rowLabels0;
            }
        } else /* null */ {
            __rowLabels = rowLabels0;
        }
    }

    /**
     * -1 means no row labels. Callers test for a value above 0 to decide whether table column 0 is
     * the label column.
     */
    public final int getRowLabelsCount() {
        return (__rowLabels == null) ? -1 : __rowLabels.length;
    }

    protected final void setRowLabel(int row, String rowLabel) {
        getRowLabelsRef()[row] = rowLabel;
    }

    public final String getRowLabel(int row) {
        String nthRowLabel = getRowLabelsRef()[row];
        return nthRowLabel;
    }

    /** Returns the format of the input field properties belonging to the given <code>column</code>. If there are row labels, the first column holds them and is skipped.
     * <p>
     * Returns null for the row label column.
     *
     * @param column the column for which the format is requested */
    protected Format getColumnFormat(int column) {
        // With row labels, table column 2 maps to input field properties [1]; table column 0 maps
        // to -1 and yields null.
        if (getRowLabelsCount() > 0) {
            column--;
        }
        return (column < 0) ? null : getInputFieldPropertiesRef()[column].getFormat();
    }

    /** Returns a value that is used to size the given <code>column</code>: <code>Boolean.TRUE</code> for Boolean columns, otherwise the column's format pattern with '#' replaced by '0'. */
    protected Object getPrototypeDisplayValue(int column) {
        if (getRowLabelsCount() > 0) {
            column--;
        }
        InputFieldProperties[] inputFieldPropertiesArray = getInputFieldPropertiesRef();
        // Format pattern with '#' turned into '0' sizes the column by its widest form, e.g.
        // "#,##0.0" becomes "0,000.0".
        final String ifpFormatPattern = (inputFieldPropertiesArray == null || column < 0 || column >= inputFieldPropertiesArray.length) ? null : inputFieldPropertiesArray[column].getFormatPattern();
        Object result = (getColumnClass(column) == Boolean.class) ? Boolean.TRUE : (ifpFormatPattern == null) ? null : ifpFormatPattern.replace('#', '0');
        return result;
    }

    protected Component willRenderCell(Object value, boolean isSelected, boolean hasFocus, boolean isEditable, boolean isHidden, boolean isShaded, int row, int column, Component result) {
        return result;
    }

    protected Component willEditCell(Object value, boolean isSelected, int row, int column, Component result) {
        return result;
    }

    public abstract Class getColumnClass(int columnIndex);

    /** @return the number of columns of the table */
    public abstract int getColumnCount();

    /**
     * Unlike getColumnName, columnIndex here indexes the names array directly with no row-label
     * shift. The structure event fires even if the name was not stored, which also re-runs
     * initializeTable.
     */
    protected void changeColumnName(int columnIndex, String columnName) {
        if (getColumnNamesRef() != null && getColumnNamesRef().length > columnIndex) {
            getColumnNamesRef()[columnIndex] = columnName;
        }
        fireTableStructureChanged();
    }

    /**
     * With row labels, table column 1 shows names[0] and column 0 shows the row title. A null name
     * or "_BLANK_" is shown as a single space.
     */
    public String getColumnName(int columnIndex) {
        if (getRowLabelsCount() > 0) {
            columnIndex--;
        }
        String result = (columnIndex < 0) ? null : getColumnNamesRef()[columnIndex];
        if (result == null && columnIndex == -1) {
            result = getRowTitle();
        }
        if (result == null) {
            result = " ";
        }
        if (result.equals("_BLANK_")) {
            result = " ";
        }
        return result;
    }

    public boolean isColumnStatic(int columnIndex) {
        // Only the row label column is static, and only when row labels exist.
        return (columnIndex == 0 && getRowLabelsCount() > 0) ? true : false;
    }

    public abstract int getRowCount();

    /** Gets the value at the intersection of the given <code>row</code> and <code>column</code>.
     *
     * @param row the row in which the cell lies
     * @param column the column where the value is to be found
     *
     * @return the value where the <code>row</code> and <code>column</code> intersect */
    public abstract Object getValueAt(int row, int column);

    /** @param row the row of the cell
     * @param column the column of the cell
     *
     * @return <code>true</code> if it is possible to change the data in the given cell; <code>false</code> otherwise. This implementation always returns <code>false</code>. */
    public boolean isCellEditable(int row, int column) {
        return (false);
    }

    public abstract void setValueAt(Object value, int row, int column);

    /**
     * Selectability follows editability, so by default no cell can be selected.
     */
    public boolean isCellSelectable(int row, int column) {
        boolean result = isCellEditable(row, column);
        return result;
    }

    /**
     * Focus follows editability, so by default no cell takes focus.
     */
    public boolean isCellFocusable(int row, int column) {
        boolean result = isCellEditable(row, column);
        return result;
    }

    public boolean isCellHidden(int row, int column) {
        return (false);
    }

    public boolean isCellShaded(int row, int column) {
        // Every cell is shaded whenever the panel is read-only.
        return (isReadOnly()) ? true : false;
    }

    /** Returns the horizontal alignment that should be used for the cell, or -1 if the MCPCellRenderer delegate should not set this alignment. */
    public int getCellHorizontalAlignment(Object value, int row, int column) {
        return -1;
    }

    public Format getCellFormat(Object value, int row, int column) {
        Format result = getColumnFormat(column);
        return result;
    }

    public MCPInputVerifier getCellInputVerifier(int row, int column) {
        return getDefaultCellInputVerifierRef();
    }

    public String willParseInput(String input, int row, int column) {
        return null;
    }

    public abstract boolean verifyInput(Object newValue, int row, int column);

    /** Returns alternative input permitted to be used instead of original input. An alternative input of null indicates that the original input value will be used - in this case it is the responsibility of
     * the programmer to display an appropriate error dialog. */
    public abstract Object verifyFailed(Object oldValue, int row, int column);

    public void parseFailed(String badInput, int row, int column) {
        Logger.err.println(Properties.getErrorString("badInput") + " (" + badInput + ")");
    }

    public String getCellToolTipText(int row, int column) {
        return null;
    }

    protected final Object getAuxTableHeaderValue(int row0, int column0) {
        return getTableRef().getAuxTableHeaderValue(row0, column0);
    }

    protected final void addAuxTableHeaderColumnNames(String[] columnNames0) {
        addAuxTableHeaderColumnNames(columnNames0, false);
    }

    /**
     * Each call appends one more auxiliary header row; the list is created on first use.
     */
    protected final void addAuxTableHeaderColumnNames(String[] columnNames0, boolean preferredSizeUsesWidth) {
        ArrayList<String[]> auxTableHeadersColumnNames = getAuxTableHeadersColumnNames();
        if (auxTableHeadersColumnNames == null) {
            auxTableHeadersColumnNames = new ArrayList<String[]>();
            setAuxTableHeadersColumnNames(auxTableHeadersColumnNames);
        }
        auxTableHeadersColumnNames.add(columnNames0);
    }

    /**
     * -1 when no auxiliary header was added, so hasAuxTableHeaderColumnNames is then false for
     * every index of 0 or more.
     */
    protected final int getAuxTableHeadersColumnNamesSize() {
        ArrayList auxTableHeadersColumnNamesRef = getAuxTableHeadersColumnNames();
        return (auxTableHeadersColumnNamesRef == null) ? -1 : auxTableHeadersColumnNamesRef.size();
    }

    public boolean hasAuxTableHeaderColumnNames(int index0) {
        boolean result = getAuxTableHeadersColumnNamesSize() > index0
                                 && getAuxTableHeadersColumnNames().get(index0) != null;

        return result;
    }

    /**
     * Same row-label shift as getColumnName; the structure event makes the table re-read the
     * headers.
     */
    public final void setAuxTableHeaderColumnName(int index0, int column0, String name0) {
        if (getRowLabelsCount() > 0) {
            column0--;
        }
        getAuxTableHeadersColumnNames().get(index0)[column0] = name0;
        fireTableStructureChanged();
    }

    public String getAuxTableHeaderColumnName(int index0, int column0) {
        if (getRowLabelsCount() > 0) {
            column0--;
        }
        // The row label column always gets a blank header; "_BLANK_" also becomes a single space.
        String result = (column0 < 0) ? " " : getAuxTableHeadersColumnNames().get(index0)[column0];
        if (result.equals("_BLANK_")) {
            result = " ";
        }
        return result;
    }

    public boolean doesColumnPreferredSizeUseAuxTableHeaderValue(int index0, int column0) {
        return false;
    }

    /**
     * Rebuilds the subclass data first so the data-changed event, and the initializeTable call it
     * triggers, see the new values.
     */
    public void modelChanged() {
        initializeTableModel(this.getSDIRef());
        fireTableDataChanged();
    }

    public int findColumn(String columnName0) {
        int result = getTableModelRef().findColumn(columnName0);
        return result;
    }

    protected void fireTableCellUpdated(int rowIndex, int columnIndex) {
        getTableModelRef().fireTableCellUpdated(rowIndex, columnIndex);
    }

    protected void fireTableChanged(TableModelEvent evt) {
        getTableModelRef().fireTableChanged(evt);
    }

    protected void fireTableDataChanged() {
        getTableModelRef().fireTableDataChanged();
    }

    protected void fireTableRowsDeleted(int first, int last) {
        getTableModelRef().fireTableRowsDeleted(first, last);
    }

    protected void fireTableRowsInserted(int first, int last) {
        getTableModelRef().fireTableRowsInserted(first, last);
    }

    protected void fireTableRowsUpdated(int firstRow0, int lastRow0) {
        getTableModelRef().fireTableRowsUpdated(firstRow0, lastRow0);
    }

    protected void fireTableStructureChanged() {
        getTableModelRef().fireTableStructureChanged();
    }

    /**
     * Gates the commented table panel in createMainPanel; return false to show the table without
     * comments.
     */
    public boolean DisplayComment() {
        return true;
    }
}
