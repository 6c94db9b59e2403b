/*
 * MCPTableHeader whose default renderer draws every header cell as the given row index, using
 * AuxMCPTableCellRenderer.
 */
package solar5.panels.utils;

import javax.swing.table.TableColumnModel;

class AuxMCPTableHeader
    extends MCPTableHeader
{

    public AuxMCPTableHeader(TableColumnModel tableColumnModel,
                             int index)
    {
        super(tableColumnModel);

        setDefaultRenderer(
            new AuxMCPTableCellRenderer(index));
    }

}
