package solar5.panels.utils;

import java.awt.Component;

import javax.swing.JTable;

/**
 * The text cell editor of an {@link MCPTable}: each edit takes the cell's format and input
 * verifier from the table, so what is typed is parsed and checked by the panel before it is stored.
 */
class MCPTextFieldCellEditor extends MCPFormattedTextFieldCellEditor
{
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		final MCPTable mcpTable = (MCPTable) table;
		final MCPInputVerifier inputVerifier = mcpTable.getCellInputVerifier(row, column);
		inputVerifier.setCell(row, column);
		setMCPInputVerifier(inputVerifier);

		final Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		setFormat(mcpTable.getCellFormat(value, row, column));
		((MCPFormattedTextField) getComponent()).setValue(value);

		return ((MCPTableModel) mcpTable.getModel()).willEditCell(value, isSelected, row, column, result);
	}
}
