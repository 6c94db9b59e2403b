package solar5.panels.Basic;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5Fonts;

/**
 * Horizontal strip with the down button, the level label and the up button. The children are added
 * in addNotify, not in the constructor.
 */
final class LevelPanel extends Box
{
    private final JLabel levelLabel;

    // Present control panel level navigation buttons.
    private final ControlPanelButton upButton;
    private final ControlPanelButton downButton;

    // Expose our Level changing capability to clients via a minimal API.
    final void setLevelLabelText(final String text)
    {
        levelLabel.setText(text);
    }

    /**
     * Buttons and label are not tied to the model after construction, so clients must keep the
     * enabled state and the label text current.
     */
    final void setUpButtonEnabled(final boolean enabled)
    {
        upButton.setEnabled(enabled);
    }

    final void setDownButtonEnabled(final boolean enabled)
    {
        downButton.setEnabled(enabled);
    }

    // And to manage listeners requesting Level changing notification.
    final void addUpButtonActionListener(final ActionListener listener)
    {
        upButton.addActionListener(listener);
    }

    final void removeUpButtonActionListener(final ActionListener listener)
    {
        upButton.removeActionListener(listener);
    }

    final void addDownButtonActionListener(final ActionListener listener)
    {
        downButton.addActionListener(listener);
    }

    final void removeDownButtonActionListener(final ActionListener listener)
    {
        downButton.removeActionListener(listener);
    }

    // Constructor.
    LevelPanel(final LevelModel levelModel)
    {
        super(BoxLayout.X_AXIS);

        // Create the level label exposed via setLevelLabelText()
        // for clients.
        levelLabel = new JLabel(levelModel.currentLevel().name());
        // Bold, large variant of the label's default font.
        levelLabel.setFont(Solar5Fonts.createBoldFontVariant(levelLabel.getFont(), RelativeSize.LARGE));

        // Create the control panel level navigation buttons that activate
        // the notifications for addUpButtonActionListener() and
        // addDownButtonActionListener() that clients can: addListener()/
        // removeListener() to/from, and also control via the setEnabled()
        // APIs above.
        upButton = ControlPanelButton.newButtonWithKey("Up");
        downButton = ControlPanelButton.newButtonWithKey("Down");
    }

    // Override Container/Component.
    @Override
    public final void addNotify()
    {
        if (getComponentCount() == 0)
        {
            // Add the previous floor button.
            add(downButton);

            // Add an expanding glue between the previous floor button and the level label.
            add(Box.createHorizontalGlue());

            // Add the level label.
            add(levelLabel);

            // Add an expanding glue between the level label and the next floor button.
            add(Box.createHorizontalGlue());

            // Add the next floor button.
            add(upButton);
        }

        // Ensure all of the control's sizes are equalized.
        final Component[] components = getComponents();
        // Components are collected only after every add, so equalizing covers the buttons and the
        // label together.
        ControlPanelButton.equalizeMinimumSizes(components);
        ControlPanelButton.equalizePreferredSizes(components);

        // Add a border around the controls.
        setBorder(BorderFactory.createEmptyBorder(5,10,20,10));

        // Called last, so the children and the border already exist when this box becomes
        // displayable.
        super.addNotify();
    }
}
