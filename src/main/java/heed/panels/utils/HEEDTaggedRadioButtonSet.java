/*
 * Vertical titled box of mutually exclusive radio buttons, each tagged with its index in the names
 * array. A shared action listener turns each click into setSelectedItem, which selects the button
 * and fires a SELECTED_ITEM property change with the old and new button to listeners added through
 * addSelectedItemChangeListener. The listener is detached in removeNotify and reattached in
 * addNotify, and the first button is selected during construction.
 */
package heed.panels.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import solar5.Solar5App;

public
class  HEEDTaggedRadioButtonSet
		extends Box
			implements Solar5App.OperatingSystemQueryable
{
	/**
	 * One name serves both firing and listener registration, so the two stay matched.
	 */
	private static final String SELECTED_ITEM = "SELECTED_ITEM";

	private final String title;
	
	private final int tag;

    private final ActionListener actionListener;

	private final ButtonGroup buttonGroup;

	private final HEEDTaggedRadioButton[] buttons;

    /**
     * Non-null after construction, since the constructor selects the first button.
     */
    private HEEDTaggedRadioButton selectedItem;

    /**
     * Radio button carrying an integer tag; on Mac OS it uses the small Aqua size variant, no
     * border and no keyboard focus.
     */
    public
    class  HEEDTaggedRadioButton
            extends JRadioButton
    {
        private final int tag;

        public
        int getTag()
        {
            return tag;
        }

        HEEDTaggedRadioButton(final String label, final int tag)
        {
            super(label);
            this.tag = tag;
            if (HEEDTaggedRadioButtonSet.MAC_OS) {
                putClientProperty("JComponent.sizeVariant", "small");
				setBorder(null);
				setFocusable(false);
            }
        }

        protected String paramString()
        {
            return new StringBuilder(super.paramString())
                        .append(",tag=").append(tag)
                       .toString();
        }

        public String toString()
        {
            return new StringBuilder("HEEDTaggedRadioButton: ")
                        .append(tag)
                        .append(" (")
                        .append(getText())
                        .append(")")
                       .toString();
        }
    }

    public
    final int getTag()
    {
        return tag;
    }

	protected
	void setSelectedItem(final HEEDTaggedRadioButton button)
	{
		// Selecting through the button lets the ButtonGroup clear the previous one; reselecting
		// the current button fires no event, because Component.firePropertyChange skips equal
		// non-null old and new values.
		button.setSelected(true);
		final HEEDTaggedRadioButton selectedItem = this.selectedItem;
		this.selectedItem = button;
		firePropertyChange(SELECTED_ITEM, selectedItem, button);
	}

	protected
	HEEDTaggedRadioButton getSelectedItem()
	{
		return this.selectedItem;
	}

	public
	void setSelectedItemID(final int id)
	{
		setSelectedItem(buttons[id]);
	}

    /**
     * Tags equal array indexes, so this value can be passed back to setSelectedItemID.
     */
    public
    int getSelectedItemID()
    {
        return selectedItem.getTag();
    }

    public
    void resetSelection()
    {
        setSelectedItemID(0);
    }

	public
	HEEDTaggedRadioButtonSet(final String title,
							 final int tag,
                             final String[] buttonNames)
	{
		super(BoxLayout.PAGE_AXIS);

		this.title = title;
		this.tag = tag;

		actionListener = new ActionListener() {
			public void actionPerformed(final ActionEvent ae)
			{
				setSelectedItem((HEEDTaggedRadioButton) ae.getSource());
			}
		};

		buttonGroup = new ButtonGroup();
		buttons = new HEEDTaggedRadioButton[buttonNames.length];
		for (int i = 0; i < buttons.length; ++i) {
			final HEEDTaggedRadioButton button = new HEEDTaggedRadioButton(buttonNames[i], i);
			button.addActionListener(actionListener);
			buttonGroup.add(button);
			add(button);
			buttons[i] = button;
		}
        // Selecting index 0 needs at least one name; an empty array throws
        // ArrayIndexOutOfBoundsException. The first change event fires here with a null old value,
        // before any outside listener can be added.
        resetSelection();

        setBorder(BorderFactory.createTitledBorder(title));
    }

    public
    void addSelectedItemChangeListener(final PropertyChangeListener pcl)
    {
        addPropertyChangeListener(SELECTED_ITEM, pcl);
    }

    public
    void removeSelectedItemChangeListener(final PropertyChangeListener pcl)
    {
        removePropertyChangeListener(SELECTED_ITEM, pcl);
    }

	public
	void removeNotify()
	{
		super.removeNotify();
		for (final HEEDTaggedRadioButton button : buttons) {
			button.removeActionListener(actionListener);
		}
	}

	/**
	 * Attaches the shared listener to every button, once, when the set joins a hierarchy.
	 */
	public
	void addNotify()
	{
		super.addNotify();
		for (final HEEDTaggedRadioButton button : buttons) {
			// The constructor has already attached the listener, so removing it first keeps a
			// second copy from being added on the first addNotify.
			button.removeActionListener(actionListener);
			button.addActionListener(actionListener);
		}
	}

    protected
    String buttonsString()
    {
        // An empty set yields null, which paramString appends as the text null.
        if (buttons.length == 0) {
            return null;
        }
        final StringBuilder builder = new StringBuilder(buttons[0].toString());
        for (int i = 1; i < buttons.length; ++i) {
            builder.append(",");
            builder.append(buttons[i].toString());
        }
        return builder.toString();
    }

    protected
    String paramString()
    {
        return new StringBuilder(super.paramString())
                    .append(",title=").append(title)
                    .append(",tag=").append(tag)
                    .append(",buttons=[").append(buttonsString()).append("]")
                    .append(",selectedItem=").append(selectedItem)
                   .toString();
    }

    public
    String toString()
    {
        return new StringBuilder("HEEDTaggedRadioButtonSet: ")
                    .append("title: ").append(title)
                    .append(", tag: ").append(tag)
                    .append(", selected: ").append(selectedItem)
                   .toString();
    }
}
