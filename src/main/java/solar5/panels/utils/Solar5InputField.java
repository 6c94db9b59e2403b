package solar5.panels.utils;

/**
 * Text field tagged with a grid position. Row and col are stored as given and never range-checked.
 */
@SuppressWarnings("serial")
public class Solar5InputField extends Solar5TextField {
    /** Row number. Used for screens with many row of input fields. */
    private int row;

    /** Column number. Used for screens with many columns of input fields. */
    private int col;

    @Override
    protected String paramString() {
        // paramString feeds Component.toString, so row and col appear in the field's debug output.
        return super.paramString() + ',' +
            "row=" + row + ',' +
            "col=" + col;
    }

    //--------------------------------- Constructors ----------------------

    /**
     * Creates an input field without a table column header.
     *
     * @param ifp input field properties
     * @param row value for {@link #row}
     * @param col value for {@link #col}
     */
    public Solar5InputField(final InputFieldProperties ifp,
            final int row, final int col) {
        // A null header means the field has no table column header. forSubPanel defaults to false.
        this(null, ifp, row, col, false);
    }

    /**
     * Creates an input field without a table column header.
     *
     * @param ifp input field properties
     * @param row value for {@link #row}
     * @param col value for {@link #col}
     * @param forSubPanel true if on a sub-panel of a scrolling panel
     */
    public Solar5InputField(final InputFieldProperties ifp,
            final int row, final int col, final boolean forSubPanel) {
        this(null, ifp, row, col, forSubPanel);
    }

    /**
     * Creates an input field with a table column header.
     *
     * @param tableColumnHeader the table column header
     * @param ifp input field properties
     * @param row value for {@link #row}
     * @param col value for {@link #col}
     */
    public Solar5InputField(final Solar5TableColumnHeader tableColumnHeader,
            final InputFieldProperties ifp,
            final int row, final int col) {
        // forSubPanel defaults to false.
        this(tableColumnHeader, ifp, row, col, false);
        }

    /**
     * Creates an input field with a table column header.
     *
     * @param tableColumnHeader the table column header
     * @param ifp input field properties
     * @param row value for {@link #row}
     * @param col value for {@link #col}
     * @param forSubPanel true if on a sub-panel of a scrolling panel
     */
    public Solar5InputField(final Solar5TableColumnHeader tableColumnHeader,
            final InputFieldProperties ifp,
            final int row, final int col, final boolean forSubPanel) {
        super(tableColumnHeader, ifp, forSubPanel);

        // These are assigned only after the superclass constructor returns. Anything called during
        // that constructor, paramString included, sees row and col as 0.
        this.row = row;
        this.col = col;
    }

    //--------------------------------- Accessors -------------------------

    /**
     * @return row number
     */
    public final int getRow() {
        return row;
    }

    /**
     * @return column number
     */
    public final int getCol() {
        return col;
    }
}
