/*
 * Sizes a column to fit its header and the rendered preferred size of each non-hidden cell in the
 * table's current rows, plus a fixed extra width.
 */
package solar5.panels.utils;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.table.TableCellRenderer;

class MCPStaticDataTableColumn extends MCPPreferredCellSizeTableColumn
{
    /**
     * Extra width added on top of the measured size; the height is left unchanged.
     */
    private static final int COMBINED_MARGINS = 6;

    protected Dimension findPreferredCellSize()
    {
        Dimension result = findPreferredHeaderCellSize();
        int modelIndex = getModelIndex();
        MCPTable mcpTable = getMCPTableRef();

        int rowCount = mcpTable.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            // Hidden cells are skipped and do not affect the column's size.
            if (mcpTable.isCellHidden(row, modelIndex) == false) {
                Component rendererComponent = getTableCellPreferredSizeRendererComponent(mcpTable, mcpTable.getValueAt(row, modelIndex), false, false, row, modelIndex);
                DimensionUtilities.unionDimensions(result, result, rendererComponent.getPreferredSize());
            }
        }

        // Add room for the cell margins
        result.setSize(result.getWidth() + COMBINED_MARGINS, result.getHeight());

        // For example, a measured width of 55 becomes 61, which then serves as the column's
        // preferred, minimum and maximum width.
        return result;
    }

    public MCPStaticDataTableColumn(int modelIndex, TableCellRenderer cellRenderer, MCPTable mcpTable)
    {
        // Starts with width 0 and no editor, since the real width comes from the lazy computation
        // on first query.
        super(modelIndex, 0, cellRenderer, null);

        setMCPTableRef(mcpTable);
    }
}
