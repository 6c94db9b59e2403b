package solar5.panels.Advanced.schedules;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//### ScheduleDefaultTableCellEditor
//This class provides a TableCellEditor for schedule cells with
//<code>Integer</code> values typed as text. ScheduleTableModel.setValueAt
//parses the text and the Description keeps the value within its limits.
final class ScheduleDefaultTableCellEditor extends DefaultCellEditor {
    public ScheduleDefaultTableCellEditor() {
        super(new JTextField());
        ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
