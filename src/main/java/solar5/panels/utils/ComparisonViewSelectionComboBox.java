package solar5.panels.utils;

import javax.swing.JComboBox;

/**
 * Chooses what the comparison side of a graph pane shows: another scheme or the snapshot. Entries
 * are drawn by ComparisonViewSelectionComboBoxRenderer, which shows the separator entry as a line
 * and disabled entries greyed.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
final class ComparisonViewSelectionComboBox extends JComboBox
{
    ComparisonViewSelectionComboBox()
    {
        setRenderer(new ComparisonViewSelectionComboBoxRenderer(getRenderer()));
    }
}
