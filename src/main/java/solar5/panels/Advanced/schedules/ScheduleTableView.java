/*
 * Horizontal box that pads the schedule table with 25- and 20-pixel struts and mirrors description
 * value changes into it.
 */
package solar5.panels.Advanced.schedules;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

import solar5.model.schedules.Description;

final class ScheduleTableView extends Box implements Description.ValueChangeListener {

    private final ScheduleTable _table;

    ScheduleTableView(final ScheduleTable table) {
        super(BoxLayout.LINE_AXIS);
        _table = table;
        add(Box.createHorizontalStrut(25));
        add(_table);
        add(Box.createHorizontalStrut(20));
    }

    @Override
    public final void valueChanged(final Description description, final int hour, final int oldValue, final int newValue) {
        // An hour of -1 signals that all values were reset.
        if (hour == -1) {
            // Reloads every hour from the description's value list, starting at hour 1.
            _table.resetDefaultValues();
        } else {
            // Single change; the model skips the write when newValue already matches the shown
            // value.
            _table.setValueForHour(hour, newValue);
        }
    }

    @Override
    public final Component add(final Component component) {
        return super.add(component);
    }

}
