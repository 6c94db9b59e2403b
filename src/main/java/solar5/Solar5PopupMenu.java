package solar5;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Solar5 Custom JPopupMenu
 */
class Solar5PopupMenu
    extends JPopupMenu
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
     * Associated property name.
     */
    private final String    rawName;

    /** the parent popup button */
    private JButton       popupButton    = null;

    /**
     * Create popup
     *
     * @param solar5App parent application frame
     * @param name name
     * @param commentLabel the comment label.
     * @param enabled enabled state
     */
    public Solar5PopupMenu(final Solar5App solar5App, final String name, final JLabel commentLabel, final boolean enabled)
    {
        // The popup label is looked up from Properties as an action name.
        super(Properties.getActionName(name));

        this.solar5App      = solar5App;
        this.commentLabel   = commentLabel;
        this.rawName        = name;

        // The first item is a disabled title showing the label, then a separator. Items added
        // later come after both.
        final JMenuItem title = new JMenuItem(getLabel());
        (this.add(title)).setEnabled(false);
        addSeparator();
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
        // The same tooltip and comment wiring as Solar5Menu.add.
        final JMenuItem result = super.add(action);

        /*
         * set tooltip text on item and add mouse listener for comment
         */
        final String toolTip = (String) action.getValue(Action.SHORT_DESCRIPTION);

        result.setToolTipText(toolTip);
        result.addMouseListener(new CommentListener(solar5App, toolTip, commentLabel, 399));

        // Sets the action's state, so every component sharing the action is affected.
        action.setEnabled(enabled);

        return result;
    }

    /**
     * Set this menu enabled/disabled
     *
     * @param b enabled state
     */
    @Override
    public void setEnabled(final boolean b)
    {
        super.setEnabled(b);
        // The constructor's call runs before any button is attached. A button attached later keeps
        // its own state until the next setEnabled call.
        if (popupButton != null)
        {
            popupButton.setEnabled(b);
        }
    }

    /** Set the candidate popup button
     * @param button candidate popup button
     */
    public void setPopupButton(final JButton button)
    {
        // Later calls to setEnabled also enable or disable this button.
        this.popupButton = button;
    }

    /** Get the candidate popup button
     * @return the candidate popup button
     */
    public JButton getPopupButton()
    {
        return this.popupButton;
    }
} // class Solar5PopupMenu
