package solar5;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Solar5 customised JToolBar
 */
class Solar5ToolBar
        extends JToolBar
    implements Solar5App.OperatingSystemQueryable
{
    /** default insets */
    private static final Insets marginInsets = new Insets(4, 4, 4, 4);
    /** default separator size */
    private static final Dimension sepDim = new Dimension(4, 4);
    /** default background color = custom grey */
    private static final Color backgroundColor = new Color(246, 246, 246);

    /**
     * Dependent main frame.
     */
    private final Solar5App solar5App;

    /**
     * Comment label.
     */
    private final JLabel commentLabel;

    /**
     * Creates a solar5 tool bar associated with the solar5 frame.
     *
     * @param solar5App the solar5 frame.
     * @param commentLabel the comment label.
     */
    public Solar5ToolBar(final Solar5App solar5App, final JLabel commentLabel)
    {
        super();

        this.solar5App = solar5App;
        // The toolbar cannot be dragged out of its container.
        setFloatable(false);
        setMargin(marginInsets);

        if (MAC_OS)
        {
            setBackground(backgroundColor);
            // On Mac OS, a 1-pixel line at the bottom, in a darker shade of the grey background,
            // is wrapped around the existing border.
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().darker()), getBorder()));
        }

        this.commentLabel = commentLabel;
    }

    /**
     * Adds a new button in the toolbar associated with the action, and attaches a comment listener with the
     * property itemyID supplied.
     *
     * @param itemyID the property itemyID to attach a comment to
     * @param action a Solar5 Action object
     * @return the created JButton
     */
    public JButton add(final int itemyID, final Solar5Action action)
    {
        // A button built from the action by the toolbar. Its text is set once below from the
        // action's current name.
        final JButton b = add(action);

        b.setText(action.getActionName());

        final String toolTip = action.getShortDescription();
        b.setToolTipText(toolTip);
        // itemyID is passed through unchanged to the comment listener.
        b.addMouseListener(new CommentListener(solar5App, toolTip, commentLabel, itemyID));

        return b;
    }

    /**
     * Adds a popup in the toolbar associated with the action named 'name' and attaches a comment listener with the
     * property itemyID supplied.
     *
     * @param name the name of both the solar5 Action and the Menu items
     * @param itemyID the property itemyID to attach a comment to
     * @param enabled enabled state
     * @return the created popup menu
     */
    public Solar5PopupMenu add(final String name, final int itemyID, final boolean enabled)
    {
        return add(name, null, itemyID, enabled);
    }

    /**
     * Adds a popup in the toolbar associated with the action named 'actionName' and attaches a comment listener with the
     * property itemyID supplied.
     * Useful when 2 name are necessary; one for whole menu , another for associated action
     *
     * @param actionName the name associated with the Action
     * @param menuName name of the popup menu (if null, the popup uses the action name)
     * @param itemyID the property itemyID to attach a comment to
     * @param enabled enabled state
     * @return the created popup menu
     */
    public Solar5PopupMenu add(final String actionName, final String menuName, final int itemyID, final boolean enabled)
    {
        final Solar5PopupMenu pum;
        // The popup label comes from menuName when given, otherwise from actionName. The button's
        // action always uses actionName.
        if (menuName == null)
        {
            pum = new Solar5PopupMenu(solar5App, actionName, commentLabel, enabled);
        }
        else
        {
            pum = new Solar5PopupMenu(solar5App, menuName, commentLabel, enabled);
        }

        // The action opens the popup 5 pixels right of and below the button's top-left corner.
        final Solar5Action solar5Action = new Solar5Action(actionName, Solar5Action.HAS_ICON)
        {
            @Override
            public void actionPerformed(final ActionEvent ev)
            {
                // don't use ev.getSource() to be sure popup button is correct one
                final JButton pub = pum.getPopupButton();
                // Does nothing until setPopupButton below has run.
                if (pub != null)
                {
                    pum.show(pub, 5, 5);
                }
            }
        };
        final JButton b = add(solar5Action);

        // The text is read from Properties for actionName, the same source the action itself uses.
        b.setText(Properties.getActionName(actionName));

        final String toolTip = Properties.getActionShortDescription(actionName);
        b.setToolTipText(toolTip);
        b.addMouseListener(new CommentListener(solar5App, toolTip, commentLabel, itemyID));

        // associate to this popup button
        pum.setPopupButton(b);

        return pum;
    }

    /**
     * Adds a separator of a fixed size on the toolbar.
     */
    @Override
    public void addSeparator()
    {
        // Every separator added without a size is 4x4 pixels.
        addSeparator(sepDim);
    }

    /**
     * Return a string representation of this tool bar.
     *
     * @return a string representation of this tool bar.
     */
    @Override
    protected String paramString()
    {
        return new StringBuilder(super.paramString()).append(",commettlabel=").append(commentLabel).toString();
    }
} // class Solar5ToolBar
