/*
 * Pins a table column's width to a cached preferred cell size that subclasses compute through
 * findPreferredCellSize. The first getPreferredWidth call with no cached size runs that
 * computation, stores a copy, and sets the column's preferred width from its width. getMinWidth
 * and getMaxWidth return the preferred width, so any width query can trigger the computation. The
 * table reference must be set through setMCPTableRef before that happens, because header sizing
 * reads the table's header, renderers and auxiliary header values.
 */
package solar5.panels.utils;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

abstract class MCPPreferredCellSizeTableColumn extends TableColumn
{
    /**
     * Cached copy of the computed cell size; null means it has not been computed yet. This class
     * only ever sets it and never clears it.
     */
    private Dimension __preferredCellSize;

    protected final void setMCPTableRef(MCPTable mcpTable)
    {
        __mcpTable = mcpTable;
    }

    protected final MCPTable getMCPTableRef()
    {
        return __mcpTable;
    }

    private MCPTable __mcpTable;

    private final void setPreferredCellSizeRef(Dimension preferredCellSize)
    {
        __preferredCellSize = preferredCellSize;
    }

    private final Dimension getPreferredCellSizeRef()
    {
        return __preferredCellSize;
    }

    protected final void setPreferredCellSize(Dimension preferredCellSize)
    {
        // Stores a copy so later changes to the caller's Dimension don't alter the cache. A null
        // argument fails here.
        setPreferredCellSizeRef(new Dimension(preferredCellSize));
        // The width is truncated to an int, so a width of 61.9 gives a preferred width of 61.
        setPreferredWidth((int) preferredCellSize.getWidth());
    }

    /**
     * Uses the renderer's dedicated preferred-size component when it is an MCPTableCellRenderer,
     * and its ordinary rendering component otherwise.
     */
    protected Component getTableCellPreferredSizeRendererComponent(MCPTable mcpTable, Object value, boolean isSelected, boolean hasFocus, int rowNumber, int columnNumber)
    {
        Component result;
        TableCellRenderer cellRenderer = mcpTable.getCellRenderer(rowNumber, columnNumber);
        if (cellRenderer instanceof MCPTableCellRenderer) {
            result = ((MCPTableCellRenderer) cellRenderer).getTableCellPreferredSizeRendererComponent(mcpTable, value, isSelected, hasFocus, rowNumber, columnNumber);
        }
        else {
            result = cellRenderer.getTableCellRendererComponent(mcpTable, value, isSelected, hasFocus, rowNumber, columnNumber);
        }
        return result;
    }

    public Dimension findPreferredHeaderCellSize()
    {
        Object headerValue = getHeaderValue();
        int modelIndex = getModelIndex();
        MCPTable mcpTable = getMCPTableRef();

        TableCellRenderer headerRenderer = getHeaderRenderer();
        if (headerRenderer == null) {
            // With no column-specific header renderer, it falls back to the table header's default
            // renderer, so the table must have a header.
            headerRenderer = mcpTable.getTableHeader().getDefaultRenderer();
        }
        // Row -1 marks a header cell. The column argument is the model index, not the view index.
        Dimension result = headerRenderer.getTableCellRendererComponent(mcpTable, headerValue, false, false, -1, modelIndex).getPreferredSize();

        final int auxHeaderCount = mcpTable.getAuxTableHeadersSize();
        for(int auxHeaderIndex = 0; auxHeaderIndex < auxHeaderCount; auxHeaderIndex++) {
            // Only auxiliary headers that the table flags for this column add their rendered size
            // to the result.
            if(mcpTable.doesColumnPreferredSizeUseAuxTableHeaderValue(auxHeaderIndex, modelIndex)) {
                headerValue = mcpTable.getAuxTableHeaderColumnName(auxHeaderIndex, modelIndex);
                Dimension auxHeaderPreferredSize = headerRenderer.getTableCellRendererComponent(mcpTable, headerValue, false, false, -1, modelIndex).getPreferredSize();
                result = DimensionUtilities.unionDimensions(result, result, auxHeaderPreferredSize);
            }
        }

        return result;
    }

    protected abstract Dimension findPreferredCellSize();

    public MCPPreferredCellSizeTableColumn()
    {
        super();
    }

    public MCPPreferredCellSizeTableColumn(int modelIndex)
    {
        super(modelIndex);
    }

    public MCPPreferredCellSizeTableColumn(int modelIndex, int width)
    {
        super(modelIndex, width);
    }

    public MCPPreferredCellSizeTableColumn(int modelIndex, int width, TableCellRenderer cellRenderer, TableCellEditor cellEditor)
    {
        super(modelIndex, width, cellRenderer, cellEditor);
    }

    public void setCellEditor(TableCellEditor cellEditor)
    {
        super.setCellEditor(cellEditor);
    }

    public void setCellRenderer(TableCellRenderer cellRenderer)
    {
        super.setCellRenderer(cellRenderer);
    }

    /**
     * Reports whether the size is cached, without triggering a computation.
     */
    public final boolean hasPreferredCellSize()
    {
        final boolean result;

        if(getPreferredCellSizeRef() != null) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    public int getPreferredRowHeight()
    {
        final int result;

        if (hasPreferredCellSize()) {
            result = (int) getPreferredCellSizeRef().getHeight();
        }
        else {
            // Returns -1 while nothing is cached; unlike getPreferredWidth, this call does not
            // compute the size.
            result = -1;
        }

        return result;
    }

    // The column width is fixed to its preferred width
    public int getMaxWidth()
    {
        return getPreferredWidth();
    }

    /**
     * Because both bounds equal the preferred width, asking for either one can run the lazy
     * computation.
     */
    public int getMinWidth()
    {
        return getPreferredWidth();
    }

    public int getPreferredWidth()
    {
        // Lazy computation happens on the first query only; later calls reuse the cached width.
        if (!hasPreferredCellSize()) {
            setPreferredCellSize(findPreferredCellSize());
        }
        return super.getPreferredWidth();
    }
}
