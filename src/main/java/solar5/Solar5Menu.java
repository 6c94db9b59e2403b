package solar5;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Solar5App version of JMenu long with a comment label.
 */
class Solar5Menu
    extends JMenu
{
    /**
     * Dependent main frame.
     */
    private final Solar5App   solar5App;
    
    /**
     * Comment label.
     */
    private final JLabel      commentLabel;

    /**
     * Creates a Solar5App JMenu and enables or disables it as indicated.
     *
     * @param name associated property name
     * @param commentLabel the comment label.
     * @param enabled enabled state
     * @param solar5App the parent application frame
     */
    public Solar5Menu(final Solar5App solar5App, final String name, final JLabel commentLabel, final boolean enabled)
    {
        // The menu label comes from Properties by this name, not from the name itself.
        super(Properties.getMenuName(name));

        this.solar5App      = solar5App;
        this.commentLabel   = commentLabel;

        setEnabled(enabled);
    }

    /**
     * Adds a new menu item in the menu, and applies the enable flag.
     *
     * @param action an Action object
     * @param enabled enabled state
     * @return the created JMenuItem
     */
    public JMenuItem add(final Action action, final boolean enabled)
    {
        final JMenuItem result = super.add(action);

        /*
         * set tooltip text on item and add mouse listener for comment
         */
        final String toolTip = (String) action.getValue(Action.SHORT_DESCRIPTION);

        result.setToolTipText(toolTip);
        // Every item gets a comment listener, given the same tooltip text and the shared comment
        // label.
        result.addMouseListener(new CommentListener(solar5App, toolTip, commentLabel, 399));

        // The enabled state is set on the action rather than the item, so every component built
        // from that action follows it.
        action.setEnabled(enabled);

        return result;
    }

} // class Solar5Menu
