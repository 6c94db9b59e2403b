package solar5;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action allowing property management and automatic text, icon and description attribution.
 */
public class Solar5Action
        extends AbstractAction
{
    /**
     * Key under which the property name is stored with super.putValue()
     */
    protected static final String HEED_PROPERTY_NAME = "HEED_PROPERTY_NAME";

    /**
     * The constant passed to the constructor for actions with an icon.
     */
    public static final boolean HAS_ICON = true;

    /**
     * The constant passed to the constructor for actions without an icon.
     */
    public static final boolean NO_ICON = false;

    /**
     * Creates a new action.
     *
     * @param propName the property name correesponding to the action
     */
    public Solar5Action(final String propName)
    {
        // Same as passing NO_ICON.
        this(propName, false);
    }

    /**
     * Creates a new action.
     *
     * @param propName the property name correesponding to the action
     * @param hasIcon a boolean flag indicating whether the action should get an associated icon
     */
    public Solar5Action(final String propName, final boolean hasIcon)
    {
        // Name, icon and tooltip are all looked up by propName. The icon is looked up only when
        // hasIcon is true.
        this(propName,
             Properties.getActionName(propName),
             hasIcon ? Properties.getActionIcon(propName) : null,
             Properties.getActionShortDescription(propName));
    }

    /**
     * Creates a new action.
     *
     * @param propName the action property name
     * @param localizedName the action name
     * @param localizedIcon the optional icon
     * @param localizedShortDescription the action tooltip (short description)
     */
    protected Solar5Action(final String propName, final String localizedName, final Icon localizedIcon,
                           final String localizedShortDescription)
    {
        super(localizedName, localizedIcon);

        // Stored as an ordinary action value under a private key, so getPropertyName can read it
        // back later.
        putValue(HEED_PROPERTY_NAME, propName);

        // A null description leaves SHORT_DESCRIPTION unset, so getShortDescription returns null.
        if (localizedShortDescription != null)
        {
            putValue(SHORT_DESCRIPTION, localizedShortDescription);
        }
    }

    /*
     * Action interface
     */
    /**
     * This default implementation does nothing.
     * <p/>
     * Subclasses must override this as appropriate.
     *
     * @param ev ignored.
     */
    @Override
    public void actionPerformed(final ActionEvent ev)
    {
    }

    /*
     * public methods (in addition to implementation of Action interface)
     */
    /**
     * Sets the action name.
     *
     * @param name new name
     */
    public void setActionName(final String name)
    {
        // putValue fires a property change, so components configured from this action can pick up
        // the new name.
        putValue(NAME, name);
    }

    /**
     * Returns the action name.
     *
     * @return action name
     */
    public String getActionName()
    {
        // Throws ClassCastException if NAME was set to something other than a String.
        return (String) getValue(NAME);
    }

    /**
     * Returns the property name asociated with this action.
     *
     * @return the property name.
     */
    public String getPropertyName()
    {
        return (String) getValue(HEED_PROPERTY_NAME);
    }

    /**
     * Returns the action tooltip (short description).
     *
     * @return the action tooltip (short description).
     */
    public String getShortDescription()
    {
        return (String) getValue(SHORT_DESCRIPTION);
    }
} // class Solar5Action
