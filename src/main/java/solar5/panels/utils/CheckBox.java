package solar5.panels.utils;

import javax.swing.JCheckBox;

/**
 * A check box of a graph pane's control panel; its text, tool tip and state come from its action.
 */
@SuppressWarnings("serial")
final class CheckBox extends JCheckBox
{
    CheckBox()
    {
    }
}
