/*
 * Base for Swing actions whose name and tool tip are screen strings looked up through
 * GraphPanePropertiesModel under key + ".text" and key + ".toolTipText".
 */
package solar5.panels.utils;

import javax.swing.AbstractAction;

abstract class AbstractActionWithToolTip
    extends AbstractAction
{
    private static final String TEXT_SUFFIX           = ".text";
    private static final String TOOL_TIP_TEXT_SUFFIX  = ".toolTipText";

    AbstractActionWithToolTip(String key)
    {
        super(GraphPanePropertiesModel.getScreenString(key + TEXT_SUFFIX));
        putValue(SHORT_DESCRIPTION,
                 GraphPanePropertiesModel.getScreenString(key + TOOL_TIP_TEXT_SUFFIX));
    }

    /**
     * Final, so the putValue call in the constructor can never reach a subclass override before
     * that subclass's fields are initialized.
     */
    @Override // For public AbstractAction.putValue().
    public final void putValue(String key, Object newValue)
    {
        super.putValue(key, newValue);
    }
}
