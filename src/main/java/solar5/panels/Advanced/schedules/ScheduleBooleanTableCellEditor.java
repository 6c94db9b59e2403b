package solar5.panels.Advanced.schedules;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import solar5.model.schedules.Description;

//### ScheduleBooleanTableCellEditor
//This class provides a TableCellEditor for schedule cells with
//<code>Integer</code> values constrained to one of two values.
final class ScheduleBooleanTableCellEditor extends DefaultCellEditor {
    //### Public ScheduleBooleanTableCellEditor Constructor

    //
    public ScheduleBooleanTableCellEditor() {
        // The check box is the editor component that getTableCellEditorComponent below returns.
        super(new JCheckBox());
    }
    //### DefaultCellEditor method override

    //
    /**
     * Returns the check box used to edit the cell, selected according to
     * the boolean meaning of an <code>Integer</code> value.
     * <p>
     * @param table the component that's asking for the editor
     * @param value the cell's value
     * @param isSelected highlight the cell
     * @param row the cell's row
     * @param column the cell's column
     * @return the component being used as the table editor for the cell located at (row, column)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JCheckBox editingComponent =
            (JCheckBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The check box of DefaultCellEditor reads only Boolean or String values, so an Integer is
        // mapped through Description.booleanValue; other values keep the state super set.
        if (value instanceof Integer) {
            editingComponent.setSelected( Description.booleanValue((Integer)value ) );
        }
        return editingComponent;
    }
}
