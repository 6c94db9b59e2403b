/*
 * Button for control panels whose label is looked up by key through
 * FloorPlannerPanel.screenStringWithKey, the only way to create one since the constructor is
 * private. On macOS it is made non-focusable and given small textured client properties. Two
 * static helpers give every ControlPanelButton in a component array the largest preferred or
 * minimum width and height found among them.
 */
package solar5.panels.Basic;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;

import solar5.Solar5App;

final class ControlPanelButton extends JButton
{
    private ControlPanelButton(final String string)
    {
        super(string);
    }

    @Override
    public final void
    addNotify()
    {
        // These client properties are set before super.addNotify, so they are in place as the
        // button becomes displayable; on other systems the defaults stay.
        if (Solar5App.isMacOS()) {
            setFocusable(false);
            putClientProperty("JComponent.sizeVariant", "small");
            putClientProperty("JButton.buttonType", "textured");
        }

        super.addNotify();
    }

    static void
    equalizePreferredSizes(final Component[] components)
    {
        // Components that are not ControlPanelButtons are skipped both when measuring and when
        // resizing. For buttons of 80x20 and 60x24, both become 80x24, since width and height are
        // maximized separately.
        int width = 0;
        int height = 0;

        for (final Component component : components) {
            if (component instanceof ControlPanelButton) {
                final Dimension d = component.getPreferredSize();
                width = Math.max(width, d.width);
                height = Math.max(height, d.height);
            }
        }

        final Dimension d = new Dimension(width, height);
        for (final Component component : components) {
            if (component instanceof ControlPanelButton)
                component.setPreferredSize(d);
        }
    }

    /**
     * Same two-pass rule as equalizePreferredSizes, applied to minimum sizes.
     */
    static void
    equalizeMinimumSizes(final Component[] components)
    {
        int width = 0;
        int height = 0;

        for (final Component component : components) {
            if (component instanceof ControlPanelButton) {
                final Dimension d = component.getMinimumSize();
                width = Math.max(width, d.width);
                height = Math.max(height, d.height);
            }
        }

        final Dimension d = new Dimension(width, height);
        for (final Component component : components) {
            if (component instanceof ControlPanelButton)
                component.setMinimumSize(d);
        }
    }

    static final ControlPanelButton newButtonWithKey(final String key)
    {
        final ControlPanelButton b = new ControlPanelButton(FloorPlannerPanel.screenStringWithKey(key));
        return b;
    }
}
