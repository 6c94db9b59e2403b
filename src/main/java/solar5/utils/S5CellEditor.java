/*
 * Edits a table cell with an S5ComboBox. It records the cell value when editing starts and, on
 * commit, lets the combo box veto a changed value through validateEdit. A vetoed edit is cancelled
 * instead of stored.
 */
package solar5.utils;

import heed.utils.EqualsUtils;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

class S5CellEditor extends DefaultCellEditor {

    private final S5ComboBox comboBox;

    /**
     * Set each time editing starts, so it always refers to the cell currently being edited.
     */
    private Object __oldValue;

    private final void setOldValue(final Object oldValue) {
        __oldValue = oldValue;
    }

    private final Object getOldValue() {
        return __oldValue;
    }

    S5CellEditor(final S5ComboBox comboBox) {
        super(comboBox);
        this.comboBox = comboBox;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        setOldValue(value);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public boolean stopCellEditing() {
        final Object oldValue = getOldValue(), newValue = getCellEditorValue();
        // An unchanged value is accepted without asking the combo box.
        final boolean valid = EqualsUtils.objectsEqual(newValue, oldValue) || comboBox.validateEdit(oldValue, newValue);
        if (!valid) {
            cancelCellEditing();
        }
        // Returns false both for a vetoed edit, already cancelled above, and when the base editor
        // refuses to stop.
        if (!valid || !super.stopCellEditing()) {
            return false;
        }
        return true;
    }
}
