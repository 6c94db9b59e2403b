package solar5.panels.Basic;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5TextArea;

/**
 * Read-only summary table with one row per scheme (9 rows) and 8 columns. Every value is read from
 * sdi by temporarily switching its idnum0 to the row's scheme and then restoring it.
 */
public class SummaryPanel extends MultiColumnPanel {
    private final boolean inDialog;

    public SummaryPanel( Solar5App solar5App, Solar5DataIntegrity sdi ) {
        this( solar5App, sdi, false );
    }

    public SummaryPanel( Solar5App solar5App, Solar5DataIntegrity sdi, boolean dialogFlag ) {
        super( "summary", solar5App, sdi, false, true );

        // The integer format is static, so this runs again on every construction; setting it twice
        // does no harm. With the US locale, scheme 3 is shown as "3." rather than "3".
        if ( SummaryPanel.schemeIDFormat instanceof DecimalFormat ) {
            (( DecimalFormat )SummaryPanel.schemeIDFormat).setDecimalSeparatorAlwaysShown( true );
        }

        this.inDialog = dialogFlag;

        // When sdi reports a nonzero calc mode, menuCalcAndReturn runs at construction time. This
        // never happens for the dialog form.
        if ( sdi.getCalcmode() != 0 && !this.inDialog ) {
            this.menuCalcAndReturn();
        }
    }

    @Override
    public void removeNotify() {
        Logger.debug.println( this, ".removeNotify" );
        // Exit state is reset before the superclass detaches the component.
        this.resetExitCondition();
        super.removeNotify();
    }

    /**
     * Called to see if it is permissible to leave this panel.  The input data
     * has been verified at this point, but some additional validation may be
     * done here.
     *
     * @return <code>true</code> if it is permissible to leave this panel;</br>
     *         <code>false</code> otherwise (if the exit should be delayed)
     */
    @Override
    public boolean canClose() {
        Logger.debug.println( this, ".canClose" );
        Logger.debug.println( "exiting Exit" );

        return true;
    }

    /**
     * Called when the Next button is pressed.  The user-entered data will <b>
     * not</b> be verified against the data-dictionary before this method gets
     * control.
     *
     * @return <code>true</code> if data entry is complete and the Next screen
     *         should be displayed;</br>
     *         <code>false</code> otherwise
     */
    @Override
    public boolean next() {
        Logger.debug.println( this, ".next" );
        // Always false, so the Next button never advances past this panel.
        return false;
    }

    private static final String LABEL_CODES = "summary";
    private static final int PLOT = 56;
    private static final int INEFF = 57;
    /**
     * One entry per column, in the same order as classes and columnNames. Column 1 holds text and
     * has a null format.
     */
    private static final Format[] columnFormats;
    private static final Locale   numberLocale = Locale.US;
    private static final NumberFormat schemeIDFormat = NumberFormat.getIntegerInstance(SummaryPanel.numberLocale);
    private static final NumberFormat stringFormat = null;
    private static final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance( SummaryPanel.numberLocale );
    private static final NumberFormat percentFormat  = NumberFormat.getPercentInstance( SummaryPanel.numberLocale );
    private static final NumberFormat numberFormat   = NumberFormat.getNumberInstance( SummaryPanel.numberLocale );

    /**
     * Shown in column 1 of every row when sdi is in 12-day mode.
     */
    private static final String is12DayPlot = Properties.getScreenString( SummaryPanel.LABEL_CODES, "is12DayPlot" );

    static {
        // Static initializers run in textual order, so the formats above already exist here. If
        // this block is moved above their declarations, the array fills with nulls.
        columnFormats = new Format[] {
            SummaryPanel.schemeIDFormat,
            SummaryPanel.stringFormat,
            SummaryPanel.currencyFormat,
            SummaryPanel.currencyFormat,
            SummaryPanel.currencyFormat,
            SummaryPanel.percentFormat,
            SummaryPanel.numberFormat,
            SummaryPanel.numberFormat,
        };
    }

    String[] screenLines;
    String[] columnNames;
    double costTotal1;

    @Override
    protected void initializeTableModel( Solar5DataIntegrity sdi ) {
        // The indexes used below go up to 25, so the screen lines for "summary" must have at least
        // 26 entries.
        screenLines = this.getScreenLines();

        this.columnNames = new String[] {
            " ",
            this.screenLines[ 8],
            this.screenLines[ 9],
            this.screenLines[10],
            this.screenLines[11],
            this.screenLines[12],
            this.screenLines[23],
            this.screenLines[24],
        };

        String project = MessageFormat.format( "{0} {1}", this.screenLines[ 2], sdi.getIdproj() );
        // MessageFormat uses the default locale here, not numberLocale, and the area is truncated
        // first: 1234.7 is shown as "1,234" in a US locale.
        String description = MessageFormat.format( "{0} {1,number} {2} {3} {4} {5}",
                                                   this.screenLines[ 3], new Integer( (int)sdi.getAreat() ),
                                                   this.screenLines[ 4], sdi.getIdtype(),
                                                   this.screenLines[ 5], sdi.getName() );

        // Two extra header rows, each with 8 entries aligned to the table columns.
        this.addAuxTableHeaderColumnNames( new String[] {
                                               " ",
                                               "",
                                               this.screenLines[ 6],
                                               "",
                                               "",
                                               this.screenLines[22],
                                               this.screenLines[25],
                                               "",
                                           },
                                           true );

        this.addAuxTableHeaderColumnNames( new String[] {
                                               " ",
                                               "",
                                               "",
                                               "",
                                               "",
                                               this.screenLines[ 7],
                                               "",
                                               "",
                                           } );

        this.headerPanel = Box.createVerticalBox();
        JLabel title = new JLabel( this.screenLines[ 1] );
        title.setFont( Solar5Fonts.createBoldFontVariant( title.getFont(), RelativeSize.LARGE ) );
        this.headerPanel.add( title );
        this.headerPanel.add( Box.createVerticalStrut( 5 ) );
        this.headerPanel.add( new JLabel( project ) );
        this.headerPanel.add( new JLabel( description ) );

        String footNote1 = this.screenLines[15] + " " +
                           this.screenLines[16] + " " +
                           this.screenLines[17] + " " +
                           this.screenLines[18] + " " +
                           this.screenLines[19];
        String footNote2 = this.screenLines[21];

        JComponent textArea1 = new Solar5TextArea( footNote1 );
        textArea1.setFont( Solar5Fonts.createBoldFontVariant( textArea1.getFont(), RelativeSize.SMALL ) );

        JComponent textArea2 = new Solar5TextArea( footNote2 );

        this.footerPanel = Box.createVerticalBox();
        this.footerPanel.add( Box.createVerticalStrut( 20 ));
        this.footerPanel.add( textArea1 );
        this.footerPanel.add( Box.createVerticalStrut( 10 ) );
        this.footerPanel.add( textArea2 );

        // compute costtotal(1)
        int old_idnum0 = sdi.getIdnum0();
        // Cost total for scheme 1 (idnum0 0), used as the base for the column 5 fraction. The
        // previous idnum0 is restored afterwards because sdi holds a shared current selection.
        sdi.setIdnum0( 0 );
        this.costTotal1 = sdi.getCosttotal();
        // A zero total is replaced by 1.0 so that column 5 never divides by zero.
        if ( this.costTotal1 == 0.0 ) {
            this.costTotal1 = 1.0;
        }
        sdi.setIdnum0( old_idnum0 );
    }

    @Override
    protected JComponent getHeaderPanel() {
        return this.headerPanel;
    }

    @Override
    protected JComponent getFooterPanel() {
        return this.footerPanel;
    }

    private Box headerPanel;
    private Box footerPanel;

    /**
     * Returns the number of rows in the model. A <code>JTable</code>
     * uses this method to determine how many rows it should create and display.
     * This method should be quick, as it
     * is call by <code>JTable</code> quite frequently.
     *
     * @return the number of rows in the model
     * @see #getColumnCount
     */
    private static int DEFAULT_ROW_COUNT = 9;

    /**
     * One row per scheme; row r shows scheme r + 1.
     */
    @Override
    public final int getRowCount() {
        return SummaryPanel.DEFAULT_ROW_COUNT;
    }

    /**
     * Returns the most specific superclass for all the cell values
     * in the column.  This is used by the <code>JTable</code> to set up a
     * default renderer and editor for the column.
     *
     * @param columnIndex  the index of the column
     * @return the common ancestor class of the object values in the model.
     */
    private static final Class[] classes = new Class[] {
        Integer.class,
        String.class,
        Float.class,
        Float.class,
        Float.class,
        Float.class,
        Float.class,
        Float.class,
    };

    /**
     * There is no bounds check, so columnIndex must be in 0..7.
     */
    @Override
    public Class getColumnClass( int columnIndex ) {
        return SummaryPanel.classes[ columnIndex];
    }

    /**
     * Returns the number of columns in the model. A
     * <code>JTable</code> uses this method to determine how many columns it
     * should create and display by default.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     */
    private static int DEFAULT_COLUMN_COUNT = 8;

    @Override
    public final int getColumnCount() {
        return SummaryPanel.DEFAULT_COLUMN_COUNT;
    }

    @Override
    protected Format getColumnFormat( int column ) {
        return SummaryPanel.columnFormats[ column];
    }

    /**
     * Returns the name of the column at <code>columnIndex</code>.  This is used
     * to initialize the table's column header name.  Note: this name does
     * not need to be unique; two columns in a table can have the same name.
     *
     * @param   columnIndex    the index of the column
     * @return  the name of the column
     */
    @Override
    public String getColumnName( int columnIndex ) {
        return this.columnNames[ columnIndex];
    }

    /**
     * Returns true if the column at <code>columnIndex</code>
     * is static, not merely read-only.
     *
     * @param   columnIndex   the column being queried
     * @return  true if the column is static
     * @see #setValueAt
     */
    @Override
    public boolean isColumnStatic( int columnIndex ) {
        return true;
    }

    /**
     * Returns the value for the cell at <code>column</code> and
     * <code>row</code>.
     *
     * @param   row    the row whose value is to be queried
     * @param   column the column whose value is to be queried
     * @return  the value Object at the specified cell
     */
    @Override
    public final Object getValueAt( int row, int column ) {
        // The row index doubles as the idnum0 used for every lookup. All branches fall through to
        // the restore at the end.
        Solar5DataIntegrity sdi = this.getSDIRef();
        Object result = null;
        int schemeID = row + 1;
        int old_idnum0 = sdi.getIdnum0();
        sdi.setIdnum0( 0 );
        // Scheme 1's gS(77) is the base for column 7. Values of zero or below are clamped to 1e-7
        // so the division stays finite and positive.
        float scheme1NetEnergy = sdi.gS( 77 );
        if ( scheme1NetEnergy <= 0.0f ) {
            scheme1NetEnergy = 1.0e-7f;
        }
        sdi.setIdnum0( row );

        // In 12-day mode only the scheme ID and the fixed label are shown; every other column is
        // null.
        if ( sdi.is12Day() ) {
            switch ( column ) {
                case 0  : result = new Integer( schemeID );        break;
                case 1  : result = SummaryPanel.is12DayPlot;       break;

                default : result = null;                           break;
            }
        }
        else {
            switch ( column ) {
                case 0  : result = new Integer( schemeID );        break;
                case 1  : result = sdi.getLstskm( row );           break;
                case 2  : result = new Float( sdi.gS( SummaryPanel.PLOT    ) ); break;
                case 3  : result = new Float( sdi.gS( 78  ) ); break;
                case 4  : result = new Float( sdi.gS( SummaryPanel.INEFF   ) ); break;

                case 5  :
                    // This column is filled only for schemes after the first, and only in 365-day
                    // mode. With costTotal1 = 1000 and this scheme at 800, the result is 0.2,
                    // shown as 20%.
                    if ( row > 0 && sdi.is365Day() ) {
                        double costTotalK = sdi.getCosttotal();
                        // A zero total for this scheme becomes 1.0, which yields a fraction close
                        // to 1 rather than exactly 1.
                        if ( costTotalK == 0.0 ) {
                            costTotalK = 1.0;
                        }
                        result = new Float( ( this.costTotal1 - costTotalK ) / this.costTotal1 );
                    }
                    else {
                        result = null;
                    }
                    break;
                case 6  :
                    // The value is truncated toward zero before boxing: 1234.9 becomes 1234.0.
                    result = new Float( ( int )sdi.gS( 77 ) );
                    break;

                case 7  :
                    // This is a percentage of scheme 1, truncated: 1500 against 2000 gives 75.0.
                    result = new Float( ( int )( 100.0f * sdi.gS( 77 ) / scheme1NetEnergy ) );
                    break;

                default : result = null;                           break;
            }
        }

        sdi.setIdnum0( old_idnum0 );

        return result;
    }

    /**
     * Sets the value in the cell at <code>columnIndex</code> and
     * <code>rowIndex</code> to <code>value</code>.
     *
     * @param   value        the new value
     * @param   rowIndex     the row whose value is to be changed
     * @param   columnIndex  the column whose value is to be changed
     *
     * @see #isColumnStatic
     * @see #getValueAt
     */
    @Override
    public void setValueAt( Object value, int rowIndex, int columnIndex ) {
    }

    /**
     * Returns true if the table cell at row and column is editable
     *
     * @return true if the cell is editable
     * @see #setValueAt
     */
    @Override
    public final boolean isCellEditable( int row, int column ) {
        boolean result = false;
        return result;
    }

    /*
     * Returns true if the table cell at row and column is shaded
     *
     * @return true if the cell is shaded
     */
    @Override
    public final boolean isCellShaded( int row, int column ) {
        boolean result = false;
        return result;
    }

    /*
     * Returns true if the table cell will be hidden
     *
     * @return true if the cell will be hidden
     */
    @Override
    public final boolean isCellHidden( int row, int column ) {
        Solar5DataIntegrity sdi = this.getSDIRef();
        // When the scheme name from getLstskm is empty, every column except the ID is hidden.
        // getLstskm must not return null.
        boolean result = column > 0 && sdi.getLstskm( row ).length() == 0;
        return result;
    }

    @Override
    public int getCellHorizontalAlignment( Object value, int row, int column ) {
        // Columns 0 and 1 are always left aligned. Columns 2 and up use the inherited alignment
        // for any row index of -2 or above.
        return ( row >= - 2 && column >= 2 ) ? super.getCellHorizontalAlignment( value, row, column ) : SwingConstants.LEFT;
    }

    @Override
    public boolean verifyInput( Object value, int row, int column ) {
        return true;
    }

    @Override
    public Object verifyFailed( Object value, int row, int column ) {
        return null;
    }

    @Override
    public final boolean doesColumnPreferredSizeUseAuxTableHeaderValue( int auxTableHeaderIndex, int columnIndex ) {
        // Only the first extra header row's entry in column 5 (screenLines[22]) counts toward that
        // column's preferred width.
        boolean result = auxTableHeaderIndex == 0 && columnIndex == 5;
        return result;
    }
}
