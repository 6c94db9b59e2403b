/*
 * One check box serves as the renderer for every cell. Each call sets its check mark and colours
 * from the cell's value and the table, then returns the same component, so nothing from the
 * previous cell survives except what the call does not reset.
 */
package solar5.panels.Advanced.schedules;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import solar5.model.schedules.Description;

//### ScheduleBooleanTableCellRenderer
//This class renders schedule cells whose <code>Integer</code> values mean
//yes (1) or no (0) as a check box, like ScheduleBooleanTableCellEditor edits them.
final class ScheduleBooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {
    ScheduleBooleanTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // The border is painted so the check box column shows the same cell edges as the table's
        // other cells.
        setBorderPainted(true);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int rowIndex, final int columnIndex) {
        // Integers go through Description.booleanValue and Booleans are used as they are. Any
        // other value, null included, keeps the check mark the last rendered cell left.
        if (value instanceof Integer) {
            setSelected(Description.booleanValue((Integer) value));
        } else if (value instanceof Boolean) {
            setSelected((Boolean) value);
        }
        // The background follows the row's selection, so a selected row stays highlighted across
        // the check box column.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(table.getForeground());
        return this;
    }
}
