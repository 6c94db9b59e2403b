package solar5.panels.utils;

/**
 * A fixed-width column sized from a prototype display value.
 */
class MCPFormattedTableColumn
    extends MCPPreferredCellSizeTableColumn
{
    private static final int COMBINED_MARGINS = 2;

    private final Object prototypeDisplayValue;

    private java.awt.Dimension findPreferredCellSize(Object prototypeDisplayValue)
    {
        // Starts from the header size so the column is never narrower than its header text.
        java.awt.Dimension result = findPreferredHeaderCellSize();

        // Finally, find the best size of the data rectangles.
        int modelIndex = getModelIndex();
        MCPTable mcpTable = getMCPTableRef();
        // The prototype is rendered as an unselected, unfocused cell in row 0 of this column.
        java.awt.Dimension dataCellPreferredSize = getTableCellPreferredSizeRendererComponent(
            mcpTable,
            prototypeDisplayValue,
            false,
            false,
            0,
            modelIndex)
                .getPreferredSize();

        // We incorporate the header preferred size into our
        // computation to ensure that our minimum preferred width
        // suffices for getting its text on it.
        //
        // This is a union operation performed on two rectangles
        result = DimensionUtilities.unionDimensions(result, result, dataCellPreferredSize);

        // Add bit of slop into it
        result.setSize(result.getWidth() + COMBINED_MARGINS, result.getHeight());

        // The width includes the 2-pixel margin, so a union 55 wide gives 57. The height is the
        // union's height.
        return(result);
    }

    protected java.awt.Dimension findPreferredCellSize()
        { return(findPreferredCellSize(prototypeDisplayValue)); }

    public MCPFormattedTableColumn(int modelIndex, javax.swing.table.TableCellRenderer renderer, MCPTable mcpTable, Object prototypeDisplayValue)
    {
        // Initial width is 0 and there is no cell editor.
        super(modelIndex, 0, renderer, null);

        setMCPTableRef(mcpTable);

        this.prototypeDisplayValue = prototypeDisplayValue;
    }

    /**
     * Minimum, maximum and preferred width are all the same, so the column cannot be resized.
     */
    public int getMaxWidth()
        { return(getPreferredWidth()); }

    public int getMinWidth()
        { return(getPreferredWidth()); }

    public int getPreferredWidth()
        { return(super.getPreferredWidth()); }

}
