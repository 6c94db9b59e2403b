package solar5.panels.utils;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import solar5.Solar5App;

/**
 * Renders the text cells of an {@link MCPTable} and its header rows. Row -1 is the main header,
 * rows -2, -3, ... the auxiliary headers. Values are formatted with the cell's format; editable
 * cells are white, others take the panel colour; hidden cells show nothing. The panel has the last
 * word through its willRenderCell.
 */
class MCPTableCellRenderer extends DefaultTableCellRenderer
{
	static final Color panelBackground = UIManager.getColor("Panel.background");

	private static final Border CELL_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 2);
	private static final Border FOCUS_BORDER = BorderFactory.createLineBorder(Color.BLACK);

	/**
	 * Booleans are left to the table's Boolean renderer.
	 */
	public boolean canRenderClass(Class<?> columnClass)
	{
		return columnClass != Boolean.class;
	}

	private String formatValue(MCPTable table, Object value, int row, int column)
	{
		if (value == null) {
			return "";
		}
		if (row >= 0 && value instanceof Number) {
			final Format format = table.getCellFormat(value, row, column);
			if (format != null) {
				try {
					return format.format(value);
				}
				catch (IllegalArgumentException iae) {
					// falls through to the plain form
				}
			}
		}
		return String.valueOf(value);
	}

	/**
	 * The component with the cell's text and alignment only, used to measure column widths.
	 */
	public Component getTableCellPreferredSizeRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, null, false, false, Math.max(row, 0), column);
		setText(formatValue((MCPTable) table, value, row, column));
		setBorder(CELL_BORDER);
		if (Solar5App.MAC_OS_X_LAF) {
			putClientProperty("JComponent.sizeVariant", "small");
		}
		return this;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		final MCPTable mcpTable = (MCPTable) table;
		final boolean isHeader = row < 0;
		final boolean isEditable = !isHeader && mcpTable.isCellEditable(row, column);
		final boolean isHidden = !isHeader && mcpTable.isCellHidden(row, column);
		final boolean isShaded = !isHeader && mcpTable.isCellShaded(row, column);

		getTableCellPreferredSizeRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (isHidden) {
			setText("");
		}

		int alignment = mcpTable.getCellHorizontalAlignment(value, row, column);
		if (alignment == -1) {
			alignment = isHeader ? SwingConstants.CENTER : (value instanceof Number) ? SwingConstants.TRAILING : SwingConstants.LEADING;
		}
		setHorizontalAlignment(alignment);

		setOpaque(true);
		setForeground(UIManager.getColor("Table.foreground"));
		setBackground((isEditable && !isShaded && !isHidden) ? Color.WHITE : panelBackground);
		setBorder((hasFocus && isEditable) ? FOCUS_BORDER : CELL_BORDER);
		setToolTipText(isHeader ? null : mcpTable.getCellToolTipText(row, column));

		return ((MCPTableModel) mcpTable.getModel()).willRenderCell(value, isSelected, hasFocus, isEditable, isHidden, isShaded, row, column, this);
	}
}
