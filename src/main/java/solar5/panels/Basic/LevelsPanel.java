package solar5.panels.Basic;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;

import solar5.Solar5App;

/**
 * Row holding the add-level and remove-level buttons, which are created with the field
 * initializers before the constructor body runs.
 */
class LevelsPanel extends Box
{
    // Present level add and remove buttons.
    private final JButton levelAddButton = ControlPanelButton.newButtonWithKey("LevelAddButtonText");
    private final JButton levelRemoveButton = ControlPanelButton.newButtonWithKey("LevelRemoveButtonText");

    // Expose our Level add and remove capability to clients via a minimal API.
    final void setAddLevelButtonEnabled(final boolean enabled)
    {
        levelAddButton.setEnabled(enabled);
    }

    final void setRemoveLevelButtonEnabled(final boolean enabled)
    {
        levelRemoveButton.setEnabled(enabled);
    }

    // And to manage listeners requesting Level addition and removal notification.
    final void addLevelAddButtonActionListener(final ActionListener listener)
    {
        levelAddButton.addActionListener(listener);
    }

    final void removeLevelAddButtonActionListener(final ActionListener listener)
    {
        levelAddButton.removeActionListener(listener);
    }

    final void addLevelRemoveButtonActionListener(final ActionListener listener)
    {
        levelRemoveButton.addActionListener(listener);
    }

    final void removeLevelRemoveButtonActionListener(final ActionListener listener)
    {
        levelRemoveButton.removeActionListener(listener);
    }

    // Constructor.
    LevelsPanel()
    {
        super(BoxLayout.LINE_AXIS);

        // Tooltips are read from the floor planner's screen strings.
        levelAddButton.setToolTipText(FloorPlannerPanel.screenStringWithKey("LevelAddButtonToolTipText"));
        levelRemoveButton.setToolTipText(FloorPlannerPanel.screenStringWithKey("LevelRemoveButtonToolTipText"));
    }

    // Override Container/Component.
    @Override
    public final void addNotify()
    {
        if (getComponentCount() == 0)
        {
            // Add the level addition button.
            add(levelAddButton);

            // On macOS the glue pushes the two buttons to opposite ends, while elsewhere they sit next
            // to each other.
            if (Solar5App.isMacOS())
            {
                // Add an expanding glue between the level addition and removal buttons.
                add(Box.createHorizontalGlue());
            }

            // Add the level removal button.
            add(levelRemoveButton);
        }

        // Ensure all of the control's sizes are equalized.
        final Component[] components = getComponents();
        // Equalizing happens after the adds, so every child is included.
        ControlPanelButton.equalizeMinimumSizes(components);
        ControlPanelButton.equalizePreferredSizes(components);

        // Add a border above and below the controls.
        setBorder(BorderFactory.createEmptyBorder(5,0,5,0));

        super.addNotify();
    }
}
