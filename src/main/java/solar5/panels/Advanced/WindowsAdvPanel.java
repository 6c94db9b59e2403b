/*
 * Shows the building's window, skylight and door assemblies as an editable table, one assembly per
 * row, with one blank row at the end for adding another. initializeTableModel repairs
 * orientations, sorts and counts the stored assemblies, and getValueAt and setValueAt read and
 * write each column through the Solar5DataIntegrity object. The type column is translated between
 * choice names, combo indices and assembly type codes by three helpers that must stay in step. A
 * row is added or removed in the data object and in the row count together, and removeNotify stops
 * the timer and sorts the windows when the panel is removed. The timer, the re-entry flag and the
 * init counter are static and so shared by every instance.
 */
package solar5.panels.Advanced;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.table.TableColumn;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5ComboBox;

public class WindowsAdvPanel extends MultiColumnPanel implements ActionListener {

    /**
     * Counts calls to initializeTableModel across all instances; getCellToolTipText shows its help
     * tips only while this is at most 1.
     */
    private static int numInits = 0;
    private boolean sortedWindowsYet;
    /**
     * Static re-entry guard for setValueAt: while one edit is being applied, a nested setValueAt
     * call returns without effect.
     */
    private static boolean m_setValueInProgress;
    Solar5DataIntegrity m_sdi;
    String[] windowsmisc;
    /**
     * Static, so each new panel overwrites the reference; actionPerformed only stops it, so it
     * fires at most once.
     */
    private static Timer m_timer;
    private static final int OVERHANG_OFFSET = 12;
    private static final int FIRST_WINDOW_INDEX = 0;
    private static final int FIRST_DOOR_INDEX = 5;
    private static final String eastWindowTypeName = Properties.getString("WindowTypeName.eastwindow");
    private static final String westWindowTypeName = Properties.getString("WindowTypeName.westwindow");
    private static final String northWindowTypeName = Properties.getString("WindowTypeName.northwindow");
    private static final String southWindowTypeName = Properties.getString("WindowTypeName.southwindow");
    private static final String skylightTypeName = Properties.getString("WindowTypeName.skylight");
    private static final String eastDoorTypeName = Properties.getString("WindowTypeName.eastdoor");
    private static final String westDoorTypeName = Properties.getString("WindowTypeName.westdoor");
    private static final String northDoorTypeName = Properties.getString("WindowTypeName.northdoor");
    private static final String southDoorTypeName = Properties.getString("WindowTypeName.southdoor");
    private static final String addWindowOperatorName = Properties.getString("WindowOperatorName.addtype");
    private static final String removeWindowOperatorName = Properties.getString("WindowOperatorName.removetype");
    /**
     * Combo choices in index order; translateToSDIMapping turns an index into a type code and
     * findWindowTypeName turns the code back into one of these names, so index 0 gives code 1 and
     * back the south window name.
     */
    private static final String[] windowTypeNames = {
        southWindowTypeName, // 0
        westWindowTypeName, // 1
        northWindowTypeName, // 2
        eastWindowTypeName, // 3
        skylightTypeName, // 4
        southDoorTypeName, // 5
        westDoorTypeName, // 6
        northDoorTypeName, // 7
        eastDoorTypeName // 8
    };

    /**
     * Maps a combo index to the type code stored in the data object, e.g. index 6 gives 12, the
     * west door. Indexes 9 and 10 give 101 and 201, and any other index, including -1 for an
     * unknown name, falls back to 1, a south window.
     */
    private int translateToSDIMapping(int cindex) {
        switch (cindex) {
            case 0:
                return 1;    // south
            case 1:
                return 2;    // west
            case 2:
                return 3;    // north
            case 3:
                return 4;    // east
            case 4:
                return 51;    // skylight
            case 5:
                return 11;    // s door
            case 6:
                return 12;    // w door
            case 7:
                return 13;    // n door
            case 8:
                return 14;    // e door
            case 9:
                return 101;
            case 10:
                return 201;
        }
        return 1;
    }

    // translate mapping 1,2,3,4,5,11,12,13,14, to one of windowTypeNames
    private final String findWindowTypeName(int assemblyType) {
        String answer;
        switch (assemblyType) {
            case 1:
                answer = southWindowTypeName;
                break;
            case 2:
                answer = westWindowTypeName;
                break;
            case 3:
                answer = northWindowTypeName;
                break;
            case 4:
                answer = eastWindowTypeName;
                break;
            case 5:
            case 51:
            case 52:
            case 53:
            case 54:
                answer = skylightTypeName;
                break;	// any skylight type
            case 11:
                answer = southDoorTypeName;
                break;
            case 12:
                answer = westDoorTypeName;
                break;
            case 13:
                answer = northDoorTypeName;
                break;
            case 14:
                answer = eastDoorTypeName;
                break;
            default:
                answer = null;
                break;
        }
        return answer;
    }

    // given a window type name find the choice index, or -1 if there is none
    private final int findWindowTypeIndex(String name) {
        // Matches exact strings, so the add and remove operator names give -1 too.
        if (name != null) {
            for (int index = 0; index < windowTypeNames.length; index++) {
                if (name.equals(windowTypeNames[index])) {
                    return index;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * The renderer list ends with a separator and the add choice, so a blank row, whose type value
     * is the add name, has an entry to draw.
     */
    private static final S5ComboBox createWindowTypeCellRendererComboBox(
            boolean readOnly) {
        S5ComboBox result = new S5ComboBox(windowTypeNames);
        if (readOnly) {
            result.setEnabled(false);
        }
        result.addSeparator();
        result.addItem(addWindowOperatorName);

        return result;
    }

    /**
     * The editor list ends with the remove choice instead; picking it sends that name to
     * setValueAt, which deletes the row's assembly after confirmation.
     */
    private static final S5ComboBox createWindowTypeCellEditorComboBox(
            boolean readOnly) {
        S5ComboBox result = new S5ComboBox(windowTypeNames);
        if (readOnly) {
            result.setEnabled(false);
        }
        result.addSeparator();
        result.addItem(removeWindowOperatorName);
        result.setMaximumRowCount(11);

        return result;
    }

    public WindowsAdvPanel(Solar5App solar5App,
            Solar5DataIntegrity sdi) {
        super(
                "window", solar5App, sdi, false, false, true, true);

        // Turn on the timer.
        m_setValueInProgress = false;
        m_sdi = sdi;
        // The timer's only action is to stop itself, through actionPerformed.
        m_timer = new Timer(1000, this);
        m_timer.start();

        // If we are opening this dialog in "read-only" mode then
        // add a listener on the JTable to detect if the user works
        // on the dialog in read-only mode.  (If they happen to try
        // to change the value of some control, or enter data on the
        // dialog, then put up a message window telling them that they
        // cannot change the project as it is in read-only mode.)
        if (isReadOnly()) {
            JTable table = getTableRef();
            table.addMouseListener(
                    new MouseAdapter() {
                        public final void mouseReleased(
                                MouseEvent me) {
                            sdi.readOnlyMessage();
                        }
                    });
        }
    }

    public void actionPerformed(ActionEvent ae) {
        // The null check covers removeNotify having already cleared the timer.
        if (m_timer != null) {
            m_timer.stop();
        }
    }

    /**
     * Deletes the assembly in the data object, then shrinks the row count and fires a delete event
     * for the same row, so the table length follows the data.
     */
    void deleteWindowAssembly(int id) {
        getSDIRef().deleteWindowAssembly(id);
        removeRow(id);
    }

    /**
     * Treats a zero or negative entry on an existing assembly, one with orientation above 0, as a
     * delete request. It asks for confirmation, deletes only on status 0, and returns true either
     * way so the caller skips storing the value; otherwise it returns false and the caller stores
     * it.
     */
    boolean userDeletingWindow(int id, float value) {
        if (value <= 0.f
                && getSDIRef().getWindoworientation(id) > 0.0f) {
            int status = showConfirmYesNoDialog(
                    windowsmisc[2],
                    windowsmisc[3]);
            if (status == 0) {
                deleteWindowAssembly(id);
            }
            return true;
        }
        return false;
    }

    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
        if (m_timer != null) {
            m_timer.stop();
            m_timer = null;
        }
        // Make sure that windows are sorted from south, west, north, east.
        if (sortedWindowsYet == false) {
            m_sdi.sortWindows();
            m_sdi.recalculateSurfaceArea(true);
            sortedWindowsYet = true;
        }
        super.removeNotify();
    }

    // constants
    private static int DEFAULT_ROW_COUNT = -1;
    /**
     * initializeTableModel first sets the row count to -1 and replaces it with the counted value
     * at its end; 17 columns match the classes array and the F_ constants 0 to 16.
     */
    private static int DEFAULT_COLUMN_COUNT = 17;

    // instance variables
    private int __rowCount;
    private int __columnCount;
    /**
     * Row height used on the Mac OS X look and feel instead of the editor combo's preferred
     * height.
     */
    private static final int SMALL_OSX_ROW_HEIGHT = 20;

    protected void initializeTableModel(Solar5DataIntegrity sdi) {
        m_sdi = sdi;

        setRowCount(DEFAULT_ROW_COUNT);
        setColumnCount(DEFAULT_COLUMN_COUNT);

        // Initialize the column headers.
        getScreen();
        setColumnNamesRef(getScreenColLabels2());
        addAuxTableHeaderColumnNames(getScreenColLabels());

        numInits++;

        // get string resources
        windowsmisc = Properties.getScreenLines("WindowsAdvancedMisc");

        // Orientations are repaired before the sort, and the count below relies on the sorted
        // order.
        m_sdi.fixWindowOrientationsIfNecessary();
        // Make sure that windows are sorted from south, west, north, east.
        m_sdi.sortWindows();
        m_sdi.recalculateSurfaceArea();
        // Leaves the sort pending so removeNotify sorts once more when the panel is removed.
        sortedWindowsYet = false;

        int count = 0;
        // Counts assemblies from id 0 that have a nonzero orientation and a positive quantity,
        // stopping at the first that fails, so assemblies must be packed from id 0. E.g. ids 0 to
        // 2 filled and id 3 empty give 3 data rows plus the blank row, a count of 4.
        for (int id = 0; id < 25; id++) {
            if (m_sdi.getWindoworientation(id) != 0.f && m_sdi.getWindowquantity(id) > 0.f) {
                count++;
            } else {
                break;
            }
        }
        // One extra empty row for adding a new assembly.
        count++;
        setRowCount(count);
    }

    /**
     * Puts the type combos on column 0 as renderer and editor and sizes that column to the editor
     * combo's preferred width; the row height is the combo's preferred height, or 20 on Mac OS X.
     */
    protected void initializeTable(JTable table) {
        boolean readOnly = isReadOnly();
        S5ComboBox windowTypeCellRendererComboBox = createWindowTypeCellRendererComboBox(
                readOnly);
        S5ComboBox windowTypeCellEditorComboBox = createWindowTypeCellEditorComboBox(
                readOnly);
        TableColumn tableColumn = table.getColumnModel().getColumn(0);
        tableColumn.setCellRenderer(
                S5ComboBox.createComboBoxCellRenderer(
                windowTypeCellRendererComboBox));
        tableColumn.setCellEditor(
                S5ComboBox.createComboBoxCellEditor(
                windowTypeCellEditorComboBox));
        Dimension preferredSize = windowTypeCellEditorComboBox.getPreferredSize();
        tableColumn.setPreferredWidth((int) preferredSize.getWidth());
        table.setRowHeight(Solar5App.MAC_OS_X_LAF ? SMALL_OSX_ROW_HEIGHT
                : (int) preferredSize.getHeight());
    }

    /**
     * Only the row count changes here; the new row's data comes from the data object through
     * getValueAt, so the assembly must exist there before this call.
     */
    private void insertRow(int row) {
        setRowCount(getRowCount() + 1);
        fireTableRowsInserted(row, row);
    }

    /**
     * The assembly must already be deleted from the data object, as deleteWindowAssembly does
     * first.
     */
    private void removeRow(int row) {
        setRowCount(getRowCount() - 1);
        fireTableRowsDeleted(row, row);
    }

    public final int getRowCount() {
        int result = __rowCount;
        return result;
    }

    private final void setRowCount(int rowCount) {
        __rowCount = rowCount;
    }
    /**
     * Column types indexed by the F_ constants below; getColumnClass indexes this array directly,
     * so a column past 16 throws ArrayIndexOutOfBoundsException.
     */
    private static final Class[] classes = {
        String.class,	// F_TYPE (0)
        Integer.class, // F_QUANTITY (1)
        Float.class,	// F_WIDTH (2)
        Float.class,	// F_HEIGHT (3)
        Float.class,	// F_UVAL (4)
        Float.class,	// F_TRANS (5)
        Float.class,	// F_SCOEF (6)
        Float.class,	// F_FACING (7)
        Float.class,	// F_TILT (8)
        String.class, // F_RNIGHT (9)
        Boolean.class, // F_OP_SHAD (10)
        Float.class,	// F_OHANG_DEPTH (11)
        Float.class,	// F_OHANG_OFFSET (12)
        Float.class,	// F_FIN_LT_DEPTH (13)
        Float.class,	// F_FIN_LT_OHANG (14)
        Float.class,	// F_FIN_RT_DEPDT (15)
        Float.class,	// F_FIN_RT_OHANG (16)
    };
    static final int F_TYPE = 0;
    static final int F_QUANTITY = 1;
    static final int F_WIDTH = 2;
    static final int F_HEIGHT = 3;
    static final int F_UVAL = 4;
    static final int F_TRANS = 5;
    static final int F_SCOEF = 6;
    static final int F_FACING = 7;
    static final int F_TILT = 8;
    static final int F_RNIGHT = 9;
    static final int F_OP_SHAD = 10;
    static final int F_OHANG_DEPTH = 11;
    static final int F_OHANG_OFFSET = 12;
    static final int F_FIN_LT_DEPTH = 13;
    static final int F_FIN_LT_OHANG = 14;
    static final int F_FIN_RT_DEPDT = 15;
    static final int F_FIN_RT_OHANG = 16;

    public Class getColumnClass(int columnIndex) {
        Class result = classes[columnIndex];
        return result;
    }

    public final int getColumnCount() {
        int result = __columnCount;
        return result;
    }

    private final void setColumnCount(int columnCount) {
        __columnCount = columnCount;
    }

    /**
     * Reads each cell from the data object using the row as the assembly id; a column outside 0 to
     * 16 gives null.
     */
    public final Object getValueAt(int row, int column) {
        Object result = null;
        switch (column) {
            case F_TYPE:
                // Map the assembly type to its window type name.
                result = findWindowTypeName((int) m_sdi.getWindoworientation(
                        row, 1));
                if (result == null) {
                    result = addWindowOperatorName;
                }
                break;
            case F_QUANTITY:
                // Truncated to an int, so a stored 2.9 shows as 2.
                result = new Integer((int) m_sdi.getWindowquantity(row));
                break;
            case F_WIDTH:
                result = new Float(m_sdi.getWindowwidth(row));
                break;
            case F_HEIGHT:
                result = new Float(m_sdi.getWindowheight(row));
                break;
            case F_UVAL:
                result = new Float(m_sdi.getUwindo(row));
                break;
            case F_TRANS:
                result = new Float(m_sdi.getTrans(row));
                break;
            case F_SCOEF:
                result = new Float(m_sdi.getScoef(row));
                break;
            case F_FACING:
                result = new Float(m_sdi.getFacing(row));
                break;
            case F_TILT:
                result = new Float(m_sdi.getTilt(row));
                break;
            case F_RNIGHT:
                float rNight = m_sdi.getRnight(row);
                result = new Float(rNight);
                break;
            case F_OP_SHAD:
                // Checked only when the shade value is 1 or more and the row is not a door; a door
                // row always shows unchecked.
                if ((m_sdi.getOpshade(row) < 1.0f)
                        || m_sdi.isDoorAssembly(row)) {
                    result = Boolean.FALSE;
                } else {
                    result = Boolean.TRUE;
                }
                break;
            case F_OHANG_DEPTH:
                result = new Float(m_sdi.getWindowoverhangdepth(row));
                break;
            case F_OHANG_OFFSET:
                result = new Float(m_sdi.getWindowoverhangoffset(row));
                break;
            case F_FIN_LT_DEPTH:
                result = new Float(m_sdi.getFinld(row));
                break;
            case F_FIN_LT_OHANG:
                result = new Float(m_sdi.getFinlo(row));
                break;
            case F_FIN_RT_DEPDT:
                result = new Float(m_sdi.getFinrd(row));
                break;
            case F_FIN_RT_OHANG:
                result = new Float(m_sdi.getFinro(row));
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    // Other methods.

    public final boolean isCellEditable(int row, int column) {
        boolean result;
        // Read-only mode locks every cell. Otherwise every column is editable except F_TRANS,
        // F_TILT and F_OP_SHAD, which are editable only for non-door rows.
        if (isReadOnly()) {
            result = false;
        } else {
            boolean isNotDoorAssembly = !m_sdi.isDoorAssembly(row);
            switch (column) {
                case F_TYPE:
                    result = true;
                    break;
                case F_QUANTITY:// fall through...
                case F_WIDTH:// fall through...
                case F_HEIGHT:// fall through...
                case F_UVAL:// fall through...
                case F_SCOEF:// fall through...
                case F_FACING:
                    result = true;
                    break;
                case F_RNIGHT:
                case F_OHANG_DEPTH:
                case F_OHANG_OFFSET:
                case F_FIN_LT_DEPTH:
                case F_FIN_LT_OHANG:
                case F_FIN_RT_DEPDT:
                case F_FIN_RT_OHANG:
                    result = true;
                    break;
                case F_TRANS:
                case F_TILT:
                case F_OP_SHAD:
                    result = isNotDoorAssembly;
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    public final boolean isCellShaded(int row, int column) {
        // Read-only mode shades every cell; otherwise only a door row's operable shade cell is
        // shaded, the same door check that locks it in isCellEditable.
        if (isReadOnly()) {
            return true;
        }

        boolean result;
        switch (column) {
            case F_TYPE:
                result = false;
                break;
            case F_OP_SHAD:
                result = getSDIRef().isDoorAssembly(row);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    public final boolean isCellHidden(int row, int column) {
        boolean result = false;
        // For a row with orientation 0 or quantity below 1, such as the blank add row, every
        // column but the type is hidden, leaving only the type combo.
        if (m_sdi.getWindoworientation(row) == 0.0f || m_sdi.getWindowquantity(row) < 1.0f) {
            result = (column > 0);
        }
        return result;
    }

    public int getCellHorizontalAlignment(Object value, int row,
            int column) {
        // A negative row index is left-aligned; body cells use the superclass alignment.
        if (row <= -1) {
            return SwingConstants.LEFT;
        }
        return super.getCellHorizontalAlignment(value, row, column);
    }

    public String getCellToolTipText(int row, int column) {
        int numAssems = m_sdi.getNumWindowAssemblies();
        // While numInits is at most 1 every cell shows the same tip, chosen by whether there are 6
        // or fewer assemblies; after a second initialization the superclass tip is used.
        if (numInits <= 1) {
            if (numAssems <= 6) {
                return windowsmisc[6];
            } else {
                return windowsmisc[7];
            }
        } else {
            return super.getCellToolTipText(row, column);
        }
    }

    public final void setValueAt(Object aValue, int row,
            int column) {
        if (m_setValueInProgress) {
            return;
        }
        // Every return below clears this flag first; if one left it set, every later edit would be
        // ignored.
        m_setValueInProgress = true;

        // A read-only scheme drops the edit before setCalcadvanced runs.
        if (m_sdi.isReadOnlyScheme()) {
            // Do nothing.
            m_setValueInProgress = false;
            return;
        }

        // Non-numbers, such as the Booleans or type names, become 0. In the quantity, width and
        // height columns a 0 is treated as a delete request. The R-night column's text editor
        // passes a string, which is parsed here.
        float value = 0.0f;
        if (aValue instanceof Number) {
            value = ((Number) aValue).floatValue();
        } else if (column == F_RNIGHT && aValue instanceof String) {
            try {
                value = Float.parseFloat(((String) aValue).trim());
            } catch (NumberFormatException ex) {
                // Text that is not a number is stored as 0, as before.
            }
        }

        m_sdi.setCalcadvanced();

        switch (column) {
            case F_TYPE: {
                // Either remove the assembly in this row or rebuild it
                // with the chosen type (adding a row if it was the empty one).
                boolean removeFlag = false;
                int index = -1;
                if (aValue == null) {
                    m_setValueInProgress = false;
                    return;
                } else if (aValue.equals(removeWindowOperatorName)) {
                    removeFlag = true;
                } else {
                    index = findWindowTypeIndex((String) aValue);
                }
                // For the remove choice the index stays -1 and maps to 1, but only removeFlag is
                // used then. Picking the west door name gives index 6 and code 12; on a blank row,
                // where the old code is 0, the assembly is built and a new blank row is appended.
                int assemblyType = translateToSDIMapping(index);
                boolean doorFlag = m_sdi.isDoorType(assemblyType);
                // Old value to see later if we are going to increase row count.
                int oldID = (int) m_sdi.getWindoworientation(row, 1);
                boolean addFlag = (oldID == 0);
                // Remove on a blank row has nothing to delete, so it is ignored.
                if (addFlag && removeFlag) {
                    m_setValueInProgress = false;
                    return;
                }
                if (removeFlag) {
                    int status = showConfirmYesNoDialog(
                            windowsmisc[2],
                            windowsmisc[3]);

                    if (status == 0) {
                        deleteWindowAssembly(row);
                    }
                } else if (m_sdi.isEnoughSpaceForWindow(assemblyType)) {
                    m_sdi.rebuildWindowAssembly(row, assemblyType, true, doorFlag);
                    // Add a new row if we are creating another window assembly.
                    if (addFlag) {
                        insertRow(row);
                    }
                }
            }
            break;
            case F_QUANTITY:
                // A quantity of 0 or less on an existing assembly asks to delete it instead of
                // storing the value; width and height below do the same.
                if (userDeletingWindow(row, value)) {
                    m_setValueInProgress = false;
                    return;
                }
                m_sdi.setWindowquantity(row, value);
                break;
            case F_WIDTH:
                if (userDeletingWindow(row, value)) {
                    m_setValueInProgress = false;
                    return;
                }
                m_sdi.setWindowwidth(row, value);
                break;
            case F_HEIGHT:
                if (userDeletingWindow(row, value)) {
                    m_setValueInProgress = false;
                    return;
                }
                m_sdi.setWindowheight(row, value);
                break;
            case F_UVAL:
                m_sdi.setUwindo(row, value);
                break;
            case F_TRANS:
                m_sdi.setTrans(row, value);
                break;
            case F_SCOEF:
                m_sdi.setScoef(row, value);
                break;
            case F_FACING:
                m_sdi.setFacingAdvanced(row, value);
                break;
            case F_TILT:
                m_sdi.setTilt(row, value);
                break;
            case F_RNIGHT:
                m_sdi.setRnight(row, value);
                break;
            case F_OP_SHAD:
                // A non-Boolean value leaves the shade unchanged; a check stores 1 and an uncheck
                // 0, and when the shading status is 0 a strategy of 1 is also set.
                if (aValue instanceof Boolean) {
                    if (((Boolean) aValue).booleanValue()) {
                        m_sdi.setOpshade(row, 1.0f);
                    } else {
                        m_sdi.setOpshade(row, 0.0f);
                    }
                    // Set operable shading strategy if none is set yet.
                    if (m_sdi.getOperableShadingStatus() == 0) {
                        m_sdi.setOperableShadingStrategy(1.0f);
                    }
                }
                break;
            case F_OHANG_DEPTH:
                m_sdi.setWindowoverhangdepth(row, value);
                break;
            case F_OHANG_OFFSET:
                m_sdi.setWindowoverhangoffset(row, value);
                break;

            case F_FIN_LT_DEPTH:
                m_sdi.setFinld(row, value);
                break;
            case F_FIN_LT_OHANG:
                m_sdi.setFinlo(row, value);
                break;

            case F_FIN_RT_DEPDT:
                m_sdi.setFinrd(row, value);
                break;
            case F_FIN_RT_OHANG:
                m_sdi.setFinro(row, value);
                break;

            default:
                Logger.debug.println("Unknown column!");
                m_sdi.getCalcmode();
                break;
        }

        // Changed window data may introduce shading windows.
        m_sdi.checkForBuildingShadingWindows();
        // These final steps run after each edit that reaches the end, including a declined remove
        // in the type column, but not after the early returns in the quantity, width and height
        // cases.
        m_sdi.setEra(6);
        m_sdi.setCalcadvanced();
        m_setValueInProgress = false;
    }

    protected Component willRenderCell(
            Object aValue,
            boolean isSelected,
            boolean hasFocus,
            boolean isEditable,
            boolean isHidden,
            boolean isShaded,
            int rowNumber,
            int columnNumber,
            Component r) {
        return r;
    }

    public boolean verifyInput(Object value, int row, int column) {
        Logger.notice.println(this, ".verifyInput: value: " + value
                + ", row: " + row + ", column: " + column);
        // Rejects only a null in the type column; every other value passes.
        return (column != 0) || (value != null);
    }

    public Object verifyFailed(Object bogusEntry, int rowIndex2,
            int columnIndex) {
        // We can't correct the problem so null-op is ok here.
        return null;
    }

    public boolean canClose() {
        // Always lets the panel close.
        Logger.debug.println(this, ".canClose");
        return true;
    }

    public boolean next() {
        // Always returns false.
        Logger.debug.println(this, ".next");
        return false;
    }

}
