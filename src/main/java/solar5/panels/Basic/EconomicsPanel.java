/*
 * Shows a fixed nine-row Swing table that compares the economics of each scheme in a shared
 * Solar5DataIntegrity against a chosen reference scheme. Each cell read points the data object's
 * idnum0 at the row, reads through its getters, and then restores the previous idnum0. Clicking
 * the first-column radio button goes through setValueAt to make that row the reference, which
 * stores it with setEconomicsID and renames the relative-cost header. Edits to the DIY and
 * contracted cost columns are written back to the data object. getHeaderPanel and getFooterPanel
 * return null until initializeTableModel has built their boxes.
 */
package solar5.panels.Basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5TextArea;
import solar5.utils.S5RadioButtonCellEditor;

public class EconomicsPanel extends MultiColumnPanel {
  
  // JTable column indexes
  private static final int COLUMN_SELECT_REFERENCE  = 0;
  /**
   * These indexes must agree with the order of the classes, columnFormats, staticColumns and
   * editableColumns arrays, each of which holds ten entries to match DEFAULT_COLUMN_COUNT.
   */
  private static final int COLUMN_SCHEME_NUMBER     = 1;
  private static final int COLUMN_SCHEME_NAME       = 2;
  private static final int COLUMN_ENERGY_COST       = 3;
  private static final int COLUMN_RELATIVE_COST     = 4;
  private static final int COLUMN_PERCENT_DIFFERENCE = 5;
  private static final int COLUMN_EST_COST_DIY      = 6;
  private static final int COLUMN_EST_COST_CONTRACTED = 7;
  private static final int COLUMN_PAY_BACK_YEARS_DIY = 8;
  private static final int COLUMN_PAY_BACK_YEARS_CONTRACTED = 9;
  
  private static final String screenID = "economics";
  
  public EconomicsPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
    super(screenID, solar5App, sdi, 
          false, // haveGraph
          true,  // haveTable
          true,  // haveStaticColumns
          true   // haveAuxTableHeader
         );
    // The integer format then always prints its separator, so scheme 3 renders as "3.".
    if (rowNumberFormat instanceof DecimalFormat) {
      ((DecimalFormat)rowNumberFormat).setDecimalSeparatorAlwaysShown(true);
    }
    // These calls change static formats shared by every instance, so each construction applies the
    // same settings again.
    naCurrencyFormat.setMaximumFractionDigits(0);
    // Payback years always show exactly one decimal place, so 10 renders as "10.0".
    naYearFormat.setMinimumFractionDigits(1);
    naYearFormat.setMaximumFractionDigits(1);
  }
  
  public void removeNotify() {
    Logger.debug.println(this, ".removeNotify");
    resetExitCondition();
    super.removeNotify();
  }
  
  public boolean canClose() {
    Logger.debug.println(this, ".canClose");
    Logger.debug.println("exiting Exit");
    return true;
  }
  
  public boolean next() {
    Logger.debug.println(this, ".next");
    
    return false;
  }
  
  private static final String dashString             = Properties.getScreenString(screenID, "dash" );
  private static final String neverString            = Properties.getScreenString(screenID, "never");
  private static final String is12DayPlot            = Properties.getScreenString(screenID, "is12DayPlot");
  
  private static final String[] columnNames          = Properties.getScreenColLabels3(screenID);
  /**
   * Copied at class load from entry 4, before initializeTableModel overwrites columnNames[4], so
   * this field keeps the raw MessageFormat pattern that formatSchemeIDString fills in.
   */
  private static final String schemeIDMessageFormat    = columnNames[4];
  
  /**
   * A cost equal to this value counts as not available. getValueAt passes it through unchanged so
   * the NA formats print naString in its place.
   */
  private static final float naValue                 = Float.MAX_VALUE;
  private static final String naString               = Properties.getScreenString(screenID, "na");
  
  /**
   * Currency, integer and percent output is pinned to the US locale whatever the default locale
   * is.
   */
  private static final Locale numberLocale           = Locale.US;
  
  /**
   * The null entries fill the columnFormats slots for the radio-button and text columns, which
   * take no number format.
   */
  private static final NumberFormat radioButtonFormat= null;
  private static final NumberFormat rowNumberFormat  = NumberFormat.getIntegerInstance(numberLocale);
  private static final NumberFormat stringFormat     = null;
  private static final NumberFormat currencyFormat   = NumberFormat.getCurrencyInstance(numberLocale);
  private static final NumberFormat naCurrencyFormat = NANumberFormat.getCurrencyInstance(naValue, naString, numberLocale);
  private static final NumberFormat naYearFormat     = NANumberFormat.getInstance        (naValue, naString, numberLocale);
  private static final NumberFormat PercentFormat    = NumberFormat.getPercentInstance(numberLocale);
  
  /**
   * A zero-based row index, compared with rowIndex in getValueAt to find the reference row.
   */
  private int __referenceSchemeID;
  private final void setReferenceSchemeID(int referenceSchemeID) { __referenceSchemeID = referenceSchemeID; }
  private final int getReferenceSchemeID()                       { return __referenceSchemeID; }
  
  /**
   * Holds gS(57) as read for the reference scheme. findAnnualSavings and findAnnualPercent
   * subtract each row's gS(57) from it.
   */
  private double __referenceAnnualEnergyCosts;
  private final void setReferenceAnnualEnergyCosts(double referenceAnnualEnergyCosts) { __referenceAnnualEnergyCosts = referenceAnnualEnergyCosts; }
  private final double getReferenceAnnualEnergyCosts()                          { return __referenceAnnualEnergyCosts; }
  
  private static final String PROJECT = "project";
  private static final String DESCRIPTION = "description";
  
  /**
   * Converts the zero-based index to the one-based number shown to the user, so row 0 becomes 1.
   */
  private String formatSchemeIDString(int schemeID) {
    return MessageFormat.format(schemeIDMessageFormat, new Integer(schemeID+1));
  }
  
  /**
   * A scheme for which is12Day is true cannot be the reference, so row 0 is used instead; row 0
   * itself is not checked. idnum0 is pointed at the reference only long enough for gS(57) to read
   * that scheme, then restored so the data object's other readers see no change.
   */
  private final void setReferenceScheme(int referenceSchemeID) {
    Solar5DataIntegrity sdi = getSDIRef();
    if (sdi.is12Day(referenceSchemeID)) {
      referenceSchemeID = 0; // switch to Scheme 1
    }
    setReferenceSchemeID(referenceSchemeID);
    
    int old_idnum0 = sdi.getIdnum0();
    sdi.setIdnum0(referenceSchemeID);
    setReferenceAnnualEnergyCosts(sdi.gS(57));
    sdi.setEconomicsID(referenceSchemeID);
    sdi.setIdnum0(old_idnum0);
  }
  
  /**
   * Unlike setReferenceScheme, this also renames the relative-cost column so its header names the
   * new reference.
   */
  private final void changeReferenceScheme(int referenceSchemeID) {
    setReferenceScheme(referenceSchemeID);
    changeColumnName(COLUMN_RELATIVE_COST, formatSchemeIDString(referenceSchemeID));
  }
  
  protected void initializeTableModel(Solar5DataIntegrity sdi) {
    sdi.getIdnum0();
    // Writes into the shared static label array before setColumnNamesRef hands that array to the
    // table.
    columnNames[COLUMN_RELATIVE_COST] = formatSchemeIDString(sdi.getEconomicsID());
    
    String project = MessageFormat.format(getScreenString(PROJECT),    sdi.getIdproj());
    String description = MessageFormat.format(getScreenString(DESCRIPTION),
                                              new Integer((int)sdi.getAreat()),
                                              sdi.getIdtype(),
                                              sdi.getName());
    
    setColumnNamesRef(columnNames);
    // The two auxiliary header label sets are added in this order.
    addAuxTableHeaderColumnNames(getScreenColLabels2());
    addAuxTableHeaderColumnNames(getScreenColLabels());
    // setReferenceScheme is used here rather than changeReferenceScheme because the column name
    // was already set above.
    setReferenceScheme(sdi.getEconomicsID());
    
    headerPanel = Box.createVerticalBox();
    
    JLabel title = new JLabel(getScreenTitle());
    title.setFont(Solar5Fonts.createBoldFontVariant(title.getFont(), RelativeSize.LARGE));
    headerPanel.add(title);
    
    headerPanel.add(Box.createVerticalStrut(5));
    headerPanel.add(new JLabel(project));
    headerPanel.add(new JLabel(description));
    
    JComponent textArea1 = new Solar5TextArea(getScreenString("footnote1"));
    JComponent textArea2 = new Solar5TextArea(getScreenString("footnote2"));
    JComponent textArea3 = new Solar5TextArea(getScreenString("footnote3"));
    JComponent textArea4 = new Solar5TextArea(getScreenString("footnote4"));
    // One small bold font, derived from the first text area, is shared by all four footnotes.
    Font smallBoldFont = Solar5Fonts.createBoldFontVariant(textArea1.getFont(), RelativeSize.SMALL);
    textArea1.setFont(smallBoldFont);
    textArea2.setFont(smallBoldFont);
    textArea3.setFont(smallBoldFont);
    textArea4.setFont(smallBoldFont);
    
    footerPanel = Box.createVerticalBox();
    footerPanel.add(textArea1);
    footerPanel.add(Box.createVerticalStrut(5));
    footerPanel.add(textArea2);
    footerPanel.add(Box.createVerticalStrut(5));
    footerPanel.add(textArea3);
    footerPanel.add(Box.createVerticalStrut(5));
    footerPanel.add(textArea4);
    footerPanel.add(Box.createVerticalStrut(5));
  }
  
  protected void initializeTable(JTable table) {
    JRadioButton cellRendererRadioButton = new JRadioButton();
    JRadioButton cellEditorRadioButton   = new JRadioButton();
    
    if (Solar5App.MAC_OS_X_LAF) {
      cellRendererRadioButton.putClientProperty("JComponent.sizeVariant", "small");
      cellEditorRadioButton.putClientProperty  ("JComponent.sizeVariant", "small");
    }
    
    // The reference column uses radio buttons for both rendering and editing. Its width and every
    // row's height come from the renderer button's preferred size, so the button fits its cell,
    // including the smaller Mac OS X variant.
    TableColumn tableColumn = table.getColumnModel().getColumn(COLUMN_SELECT_REFERENCE);
    tableColumn.setCellRenderer(createMCPRadioButtonCellRenderer(cellRendererRadioButton));
    tableColumn.setCellEditor(new S5RadioButtonCellEditor(cellEditorRadioButton));
    Dimension preferredSize = cellRendererRadioButton.getPreferredSize();
    tableColumn.setPreferredWidth((int)preferredSize.getWidth());
    table.setRowHeight((int)preferredSize.getHeight());
  }
  
  private Box headerPanel;
  private Box footerPanel;
  protected JComponent getHeaderPanel() { return headerPanel; }
  protected JComponent getFooterPanel() { return footerPanel; }
  
  ////////////////////////////////////////////////////////////////////////////////////////
  // MCPAbstractTableModel methods. Subclasses may override to adjust behavior...
  
  private static int DEFAULT_ROW_COUNT    = 9;
  private static int DEFAULT_COLUMN_COUNT = 10;
  
  /**
   * Always nine rows, one per scheme, whatever data the scheme holds.
   */
  public final int getRowCount()    { return DEFAULT_ROW_COUNT; }
  public final int getColumnCount() { return DEFAULT_COLUMN_COUNT; }
  
  private static final Class[] classes = {
    Boolean.class,                      // select
    Integer.class,                      // schemeID
    String.class,                       // description
    Float.class,                        // energy cost
    Float.class,                        // relative savings
    Float.class,                        // relative %
    Float.class,                        // DIY est.
    Float.class,                        // Contracted
    Float.class,                        // Years to payoff
    Float.class                         // Years to payoff
  };
  
  /**
   * Any index outside 0 to 9 throws ArrayIndexOutOfBoundsException from the array lookup.
   */
  public Class getColumnClass(int columnIndex) { return classes[columnIndex]; }
  
  private static final Format[] columnFormats = {
    radioButtonFormat,
    rowNumberFormat,
    stringFormat,
    currencyFormat,
    currencyFormat,
    PercentFormat,
    naCurrencyFormat,
    naCurrencyFormat,
    naYearFormat,
    naYearFormat
  };
  
  /**
   * isColumnStatic reports true only for the first four columns: select, number, name and energy
   * cost.
   */
  private static final boolean[] staticColumns = {
    true,
    true,
    true,
    true,
    false,
    false,
    false,
    false,
    false,
    false
  };
  /**
   * Only the select column and the two estimated-cost columns are candidates for editing;
   * isCellEditable narrows this further.
   */
  private static final boolean[] editableColumns = {
    true,
    false,
    false,
    false,
    false,
    false,
    true,
    true,
    false,
    false
  };
  
  protected Format getColumnFormat(int columnIndex) { return columnFormats[columnIndex]; }
  
  public boolean isColumnStatic(int columnIndex) { return staticColumns[columnIndex]; }
  
 /**
  * Reads gS(57) for whichever scheme idnum0 currently points at, so the caller must set idnum0
  * first, as getValueAt does. For example, a reference of 1200 and a row value of 900 give savings
  * of 300.
  */
 private final double findAnnualSavings() {
    return getReferenceAnnualEnergyCosts() - sdi.gS(57);
  }
  
  private final double findAnnualPercent() {
    double energyCosts = getReferenceAnnualEnergyCosts();
    // A zero reference is replaced by a tiny value so the division below cannot divide by zero.
    if (energyCosts == 0) energyCosts = 0.00001;
    // For a reference of 1200 and a row value of 900, this gives (1200 - 900) / 1200 = 0.25, which
    // PercentFormat shows as 25%.
    return (energyCosts - sdi.gS(57)) / energyCosts;
  }
  
  private final Object findYearsToPayoff(double totalCost) {
    double annualSavings = findAnnualSavings();
    // With no positive savings the cost is never paid back, so the neverString text is returned.
    // Otherwise, for example, 3000 / 300 gives 10.0 years.
    return (annualSavings <= 0.0) ? neverString : new Float(totalCost / annualSavings);
  }
  
  public final Object getValueAt(int rowIndex, int columnIndex) {
    
    Object result = null;
    // Row indexes are zero-based, while the scheme number shown is one-based.
    int schemeID = rowIndex+1;
    Solar5DataIntegrity sdi = getSDIRef();
    int old_idnum0 = sdi.getIdnum0();
    sdi.setIdnum0(rowIndex);
    
    
    boolean isSelected = rowIndex == getReferenceSchemeID();
    
    // A row for which is12Day is true shows only its select state, its number and the is12DayPlot
    // text; all economic cells are null.
    if (sdi.is12Day()) {
      switch (columnIndex) {
        case 0:
          result = new Boolean(isSelected);
          break;
        case 1:
          result = new Integer(schemeID);
          break;
        case 2:
          result = is12DayPlot;
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        default:
          result = null;
          break;
      }
    } else {
      switch (columnIndex) {
        case COLUMN_SELECT_REFERENCE:
          result = new Boolean(isSelected);
          break;
        case COLUMN_SCHEME_NUMBER:
          result = new Integer(schemeID);
          break;
        case COLUMN_SCHEME_NAME:
          result = sdi.getLstskm(rowIndex);
          break;
        case COLUMN_ENERGY_COST:
          result = new Float(sdi.gS(57));
          break;
        case COLUMN_RELATIVE_COST:
          // The reference row shows a dash because it would only be compared with itself.
          result = (isSelected) ? dashString : new Float(findAnnualSavings());
          break;
        case COLUMN_PERCENT_DIFFERENCE:
          result = new Float(findAnnualPercent());
          break;
        case COLUMN_EST_COST_DIY:
          result = new Float(sdi.getEstimatedCostsDIY(rowIndex));
          break;
        case COLUMN_EST_COST_CONTRACTED:
          result = new Float(sdi.getEstimatedCostsContracted(rowIndex));
          break;
        case COLUMN_PAY_BACK_YEARS_DIY:
          // Three cases are checked in order: the reference row shows a dash, a not-available cost
          // passes naValue on so naYearFormat prints naString, and any other row gets a computed
          // payback.
          result = (isSelected) ? dashString :
                    (sdi.getEstimatedCostsDIY(rowIndex) == naValue) ? new Float(naValue) :
                                  findYearsToPayoff(sdi.getEstimatedCostsDIY(rowIndex));
          break;
        case COLUMN_PAY_BACK_YEARS_CONTRACTED:
          result = (isSelected) ? dashString :
                    (sdi.getEstimatedCostsContracted(rowIndex) == naValue) ? new Float(naValue) :
                                  findYearsToPayoff(sdi.getEstimatedCostsContracted(rowIndex));
          break;
        default:
          result = null;
          break;
      }
    }
    // The previous idnum0 is restored on every path before returning, keeping the data object's
    // selection unchanged for other readers.
    sdi.setIdnum0(old_idnum0);
    return result;
  }
  
  /**
   * The select column ignores aValue and simply makes the row the reference. For the cost columns,
   * a value that is not a Number is dropped, and only a stored value triggers a repaint of that
   * one row.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    boolean ok = false;
    float value = 0f;
    Solar5DataIntegrity sdi = getSDIRef();
    
    if (aValue instanceof Number) {
      ok = true;
      value = ((Number)aValue).floatValue();
    }
    
    switch (columnIndex) {
      case COLUMN_SELECT_REFERENCE:
        changeReferenceScheme(rowIndex);
        break;
      case COLUMN_EST_COST_DIY:
        if (ok) {
          sdi.setEstimatedCostsDIY(rowIndex, value);
          fireTableRowsUpdated(rowIndex, rowIndex);
        }
        break;
      case COLUMN_EST_COST_CONTRACTED:
        if (ok) {
          sdi.setEstimatedCostsContracted(rowIndex, value);
          fireTableRowsUpdated(rowIndex, rowIndex);
        }
        break;
    }
  }
  
  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    Solar5DataIntegrity sdi = getSDIRef();
    
    // Rows for which is12Day is true are never editable, even in the editable columns.
    if (sdi.is12Day(rowIndex)) {
      return false;
    }
    if (editableColumns[columnIndex] && !isCellHidden(rowIndex, columnIndex)) {
      return true;
    }
    return false;
  }
  
  public final boolean isCellShaded(int rowIndex, int columnIndex) {
    Solar5DataIntegrity sdi = getSDIRef();
    
    if (sdi.is12Day(rowIndex)) {
      return true;
    }
    return false;
  }
  
  /**
   * A cell is hidden when getLstskm returns an empty string for its row, except in column 1, so an
   * unnamed scheme shows only its number.
   */
  public final boolean isCellHidden(int rowIndex, int columnIndex) {
    boolean result = (columnIndex == 1 || getSDIRef().getLstskm(rowIndex).length() != 0) ? false : true;
    return result;
  }
  
  public int getCellHorizontalAlignment(Object aValue, int rowIndex, int columnIndex) {
    // A negative row index, used for header cells, is left-aligned. Body cells from column 4
    // onward, the computed money, percent and year values, are right-aligned. Everything else is
    // left to the superclass.
    int result = (rowIndex <= -1) ? SwingConstants.LEFT :
                 (rowIndex >= 0 && columnIndex >= 4) ? SwingConstants.RIGHT :
                 super.getCellHorizontalAlignment(aValue, rowIndex, columnIndex);
    return result;
  }
  
  protected Component willRenderCell(Object    aValue,
                                     boolean   isSelected,
                                     boolean   hasFocus,
                                     boolean   isEditable,
                                     boolean   isHidden,
                                     boolean   isShaded,
                                     int       rowNumber,
                                     int       columnNumber,
                                     Component rendererComponent
                                    ) {
    // Negative numbers are painted red, for example negative savings when a scheme's gS(57)
    // exceeds the reference value.
    if (aValue instanceof Number) {
       double value = ((Number)aValue).doubleValue();
       if (value < 0.0) {
         rendererComponent.setForeground(Color.red);
       }
    }
    return rendererComponent;
  }
  
  /**
   * Every value is accepted after being logged, so verifyFailed's null result is not reached from
   * this method.
   */
  public boolean verifyInput(Object aValue, int rowIndex, int columnIndex) {
    Logger.notice.println(this, 
                          new StringBuilder(".verifyInput: aValue: ").append(aValue)
                                              .append(", rowIndex: ").append(rowIndex)
                                              .append(", columnIndex: ").append(columnIndex)
                                              .toString()
                         );
    return true;
  }
  
  public Object verifyFailed(Object aValue, int rowIndex, int columnIndex) {
    return null;
  }
  
  public final boolean doesColumnPreferredSizeUseAuxTableHeaderValue(int auxTableHeaderIndex, int columnIndex) {
    // Only the energy-cost and relative-cost columns size themselves from the auxiliary header
    // text.
    boolean result =
         columnIndex == COLUMN_ENERGY_COST
      || columnIndex == COLUMN_RELATIVE_COST;
    return result;
  }
}
