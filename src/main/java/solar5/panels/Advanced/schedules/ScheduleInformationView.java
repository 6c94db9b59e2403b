/*
 * A read-only, unfocusable, transparent text area that shows one fixed text looked up from
 * Properties for the "Schedules" screen. Both listener callbacks are empty, so description changes
 * never alter what it shows.
 */
package solar5.panels.Advanced.schedules;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.UIManager;

import solar5.Properties;
import solar5.model.schedules.Description;

/**
 * Information view for schedules.
 */
final class ScheduleInformationView extends JTextArea implements DescriptionView, Description.ValueChangeListener {

    private static final String INFORMATION_VIEW_TEXT_KEY = "informationViewText";

    /**
     * Creates a new information view.
     */
    ScheduleInformationView() {}

    @Override
    public final void addNotify() {
        // Setup runs here, ahead of super.addNotify, so it is repeated and the text fetched again
        // each time the view becomes displayable.
        setOpaque(false);
        setRequestFocusEnabled(false);
        setEditable(false);

        final Font font = UIManager.getFont("Panel.font");
        // Font is 85% of the look and feel's panel font size, for example 12 pt becomes 10.2 pt.
        setFont(font.deriveFont(font.getSize() * 0.85f));

        setText(Properties.getScreenString("Schedules", ScheduleInformationView.INFORMATION_VIEW_TEXT_KEY));

        super.addNotify();
    }

    @Override
    public final void setDescription(final Description description) {
        // Irrelevant for this information-only view.
    }

    @Override
    public final void valueChanged(final Description description, final int hour, final int oldValue, final int newValue) {
        // Irrelevant for this information-only view.
    }

}
