package solar5.panels.utils;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * The header of an {@link MCPTable}: drawn by an {@link MCPTableCellRenderer} (header row -1),
 * columns fixed in place.
 */
class MCPTableHeader extends JTableHeader
{
	public MCPTableHeader(TableColumnModel tableColumnModel)
	{
		super(tableColumnModel);
		setReorderingAllowed(false);
		setResizingAllowed(false);
		setDefaultRenderer(new MCPTableCellRenderer());
	}
}
