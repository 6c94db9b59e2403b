/*
 * Swing table over a ScheduleTableModel that installs caller-supplied row and column selection
 * models, picks a Boolean or a default editor and renderer per cell, and limits selection changes
 * to row 0, the value row. Hour updates and resets go to the model, followed by a repaint.
 */
package solar5.panels.Advanced.schedules;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

final class ScheduleTable extends AbstractScheduleTable {

    private final ScheduleDefaultTableCellEditor _defaultTableCellEditor;
    private final ScheduleBooleanTableCellEditor _booleanTableCellEditor;
    private final ScheduleDefaultTableCellRenderer _defaultTableCellRenderer;
    private final ScheduleBooleanTableCellRenderer _booleanTableCellRenderer;

    public ScheduleTable(final ScheduleTableModel scheduleTableModel, final ListSelectionModel selectionModel, final ListSelectionModel columnSelectionModel) {
        super(scheduleTableModel);

        setSelectionModel(selectionModel);

        getColumnModel().setSelectionModel(columnSelectionModel);

        // One instance of each editor and renderer is built here and returned for every matching
        // cell.
        _defaultTableCellEditor = new ScheduleDefaultTableCellEditor();
        _booleanTableCellEditor = new ScheduleBooleanTableCellEditor();

        _defaultTableCellRenderer = new ScheduleDefaultTableCellRenderer();
        _booleanTableCellRenderer = new ScheduleBooleanTableCellRenderer();
    }

    @Override
    public final void setSelectionModel(final ListSelectionModel selectionModel) {
        super.setSelectionModel(selectionModel);
    }

    @Override
    public final TableColumnModel getColumnModel() {
        return super.getColumnModel();
    }

    /**
     * The hour is 1-based; the model maps it to column hour - 1 and writes only when the value
     * differs from the stored one.
     */
    final void setValueForHour(final int hour, final int value) {
        ((ScheduleTableModel) getModel()).setValueForHour(hour, value);
        repaint();
    }

    final void resetDefaultValues() {
        ((ScheduleTableModel) getModel()).resetDefaultValues();
        repaint();
    }

    @Override
    public final TableCellEditor getCellEditor(final int rowIndex, final int columnIndex) {
        final TableCellEditor result;

        // Cells that isCellEditable rejects get the default editor even when the column class is
        // Boolean.
        if (isCellEditable(rowIndex, columnIndex) && Boolean.class.equals(columnClass())) {
            result = _booleanTableCellEditor;
        } else {
            result = _defaultTableCellEditor;
        }

        return result;
    }

    @Override
    public final TableCellRenderer getCellRenderer(final int rowIndex, final int columnIndex) {
        final TableCellRenderer result;

        // Same test as for editors, so failing cells use the default renderer, which draws the
        // hour and meridian rows bold and never selected.
        if (isCellEditable(rowIndex, columnIndex) && Boolean.class.equals(columnClass())) {
            result = _booleanTableCellRenderer;
        } else {
            result = _defaultTableCellRenderer;
        }

        return result;
    }

    @Override
    public final void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend) {
        // Selection can only be changed for the value row.
        if (rowIndex == 0) {
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }
    }

}
