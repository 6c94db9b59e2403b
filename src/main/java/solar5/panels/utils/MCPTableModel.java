/*
 * Adapts a MultiColumnPanel to Swing's TableModel. Each method passes its arguments to the panel
 * given at construction and returns its answer, and the model keeps no data of its own.
 * MCPTableCellRenderer and MCPTextFieldCellEditor reach the panel through this model, the renderer
 * via willRenderCell and the editor via willEditCell. No method here fires table change events.
 */
package solar5.panels.utils;

import java.awt.Component;
import java.text.Format;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The table model of an {@link MCPTable}: every question about the table's content, its cells and
 * the checking of typed input is answered by the {@link MultiColumnPanel} that shows the table.
 */
public class MCPTableModel extends AbstractTableModel implements CellEditorListener
{
	/**
	 * The only source of answers, fixed for the model's life; a null panel makes every method
	 * throw NullPointerException.
	 */
	private final MultiColumnPanel panel;

	public MCPTableModel(MultiColumnPanel panel)
	{
		this.panel = panel;
	}

	// TableModel

	public int getRowCount() {return panel.getRowCount();}
	/**
	 * Sizes are read from the panel on every call, so the table sees a change only when it asks
	 * again.
	 */
	public int getColumnCount() {return panel.getColumnCount();}
	public String getColumnName(int column) {return panel.getColumnName(column);}
	public Class<?> getColumnClass(int column) {return panel.getColumnClass(column);}
	public Object getValueAt(int row, int column) {return panel.getValueAt(row, column);}
	/**
	 * The edited value goes straight to the panel, and no cell update is fired from here.
	 */
	public void setValueAt(Object value, int row, int column) {panel.setValueAt(value, row, column);}
	public boolean isCellEditable(int row, int column) {return panel.isCellEditable(row, column);}

	// CellEditorListener: the table stores the edited value through setValueAt, so the model has
	// nothing to add when editing ends.

	public void editingStopped(ChangeEvent e) {}
	public void editingCanceled(ChangeEvent e) {}

	// Cells and columns

	public int getRowLabelsCount() {return panel.getRowLabelsCount();}
	/**
	 * Row labels have a count of their own, apart from getRowCount.
	 */
	public String getRowLabel(int row) {return panel.getRowLabel(row);}
	public Format getColumnFormat(int column) {return panel.getColumnFormat(column);}
	public Object getPrototypeDisplayValue(int column) {return panel.getPrototypeDisplayValue(column);}
	public boolean isColumnStatic(int column) {return panel.isColumnStatic(column);}
	public boolean isCellSelectable(int row, int column) {return panel.isCellSelectable(row, column);}
	public boolean isCellFocusable(int row, int column) {return panel.isCellFocusable(row, column);}
	/**
	 * The renderer paints a cell white only when it is editable and neither hidden nor shaded;
	 * otherwise it uses the panel colour. Hidden cells are drawn with empty text.
	 */
	public boolean isCellHidden(int row, int column) {return panel.isCellHidden(row, column);}
	public boolean isCellShaded(int row, int column) {return panel.isCellShaded(row, column);}
	/**
	 * The renderer treats -1 as no choice. It then centres header rows, puts numbers at the
	 * trailing edge and all other values at the leading edge.
	 */
	public int getCellHorizontalAlignment(Object value, int row, int column) {return panel.getCellHorizontalAlignment(value, row, column);}
	/**
	 * The renderer asks for this only for body rows holding a Number. When this returns null, or
	 * the format throws IllegalArgumentException, it falls back to String.valueOf.
	 */
	public Format getCellFormat(Object value, int row, int column) {return panel.getCellFormat(value, row, column);}
	public String getCellToolTipText(int row, int column) {return panel.getCellToolTipText(row, column);}

	/**
	 * MCPTableCellRenderer calls this last, with its fully set-up self as result. Whatever the
	 * panel returns is the component drawn, so the panel may restyle it or replace it.
	 */
	public Component willRenderCell(Object value, boolean isSelected, boolean hasFocus, boolean isEditable, boolean isHidden, boolean isShaded, int row, int column, Component result)
	{
		return panel.willRenderCell(value, isSelected, hasFocus, isEditable, isHidden, isShaded, row, column, result);
	}

	/**
	 * The text editor calls this the same way, after it has set the cell's format and value.
	 */
	public Component willEditCell(Object value, boolean isSelected, int row, int column, Component result)
	{
		return panel.willEditCell(value, isSelected, row, column, result);
	}

	// Input checking

	public MCPInputVerifier getCellInputVerifier(int row, int column) {return panel.getCellInputVerifier(row, column);}
	public String willParseInput(String input, int row, int column) {return panel.willParseInput(input, row, column);}
	public boolean verifyInput(Object value, int row, int column) {return panel.verifyInput(value, row, column);}
	public Object verifyFailed(Object value, int row, int column) {return panel.verifyFailed(value, row, column);}
	public void parseFailed(String badInput, int row, int column) {panel.parseFailed(badInput, row, column);}

	// Auxiliary table headers

	public boolean hasAuxTableHeaderColumnNames(int auxTableHeaderIndex) {return panel.hasAuxTableHeaderColumnNames(auxTableHeaderIndex);}
	/**
	 * An auxiliary header row's column names are asked for one column at a time.
	 */
	public String getAuxTableHeaderColumnName(int auxTableHeaderIndex, int column) {return panel.getAuxTableHeaderColumnName(auxTableHeaderIndex, column);}
	public boolean doesColumnPreferredSizeUseAuxTableHeaderValue(int auxTableHeaderIndex, int column) {return panel.doesColumnPreferredSizeUseAuxTableHeaderValue(auxTableHeaderIndex, column);}
}
