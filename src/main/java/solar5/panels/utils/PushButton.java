package solar5.panels.utils;

import javax.swing.JButton;

/**
 * A push button of a graph pane's control panel; its text and tool tip come from its action.
 */
@SuppressWarnings("serial")
final class PushButton extends JButton
{
    PushButton()
    {
    }
}
