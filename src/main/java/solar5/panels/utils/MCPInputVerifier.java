package solar5.panels.utils;

/**
 * <b><code>MCPInputVerifier</code> allows clients to accept and even augment new input editor data.</b>
 * <p>
 */
class MCPInputVerifier
{
    /**
     * Every callback forwards to this table with the cell last given to setCell.
     */
    private final MCPTable mcpTable;

    private final MCPTable getMCPTableRef() { return(mcpTable); }

    /**
     * Row and column default to 0, so callbacks made before setCell report cell (0, 0).
     */
    private int rowIndex;

    private final int getRowIndex() { return(rowIndex); }

    private final void setRowIndex(int rowIndex) { this.rowIndex = rowIndex; }

    private int columnIndex;

    private final int getColumnIndex() { return(columnIndex); }

    private final void setColumnIndex(int columnIndex) { this.columnIndex = columnIndex; }

    public MCPInputVerifier(MCPTable mcpTable) { this.mcpTable = mcpTable; }

    /**
     * Must be called for each cell before it is edited, or callbacks report the previous cell.
     */
    protected final void setCell(int rowIndex, int columnIndex) { setRowIndex(rowIndex); setColumnIndex(columnIndex); }

    /**
     * Will parse the input into the desired return.
     */
    public String willParseInput(final String input) {
        // The cell editor treats a null result as keeping the typed text.
        String result = getMCPTableRef().willParseInput(
            input,
            getRowIndex(),
            getColumnIndex());
        return(result);
    }

    /**
     * Verifies the object input.
     */
    public boolean verifyInput(final Object object) {
        boolean result = getMCPTableRef().verifyInput(
            object,
            getRowIndex(),
            getColumnIndex());
        return(result);
    }

    public Object verifyFailed(final Object value) {
        Object result = getMCPTableRef().verifyFailed(
            value,
            getRowIndex(),
            getColumnIndex());

        return(result);
    }

    /**
     * Parse failed for the input.
     */
    public void parseFailed(final String badInput)
        { getMCPTableRef().parseFailed(badInput, getRowIndex(), getColumnIndex()); }

    /**
     * Returns the parameter string representing the state of this <code>MCPInputVerifier</code>.
     *
     * @return String parameter string.
     */
    protected String paramString()
        { return("rowIndex=" + rowIndex + ",columnIndex=" + columnIndex); }
}
