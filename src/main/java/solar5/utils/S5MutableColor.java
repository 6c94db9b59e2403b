package solar5.utils;

/**
 * This <em>mutable</em> class holds a <code>Color</code> and notifies
 * registered listeners when it changes.
 */
public class S5MutableColor {

	/**
	 * Used to manage and notify assorted listeners.
	 */
	private final java.beans.PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(this);

	private java.awt.Color color;

	/**
	 * Returns the color.
	 *
	 * @return the <code>Color</code>
	 */
	public java.awt.Color getColor() {
		return color;
	}

	/**
	 * Sets the color.
	 *
	 * @param newColor
	 */
	public void setColor(final java.awt.Color newColor) {
		// A null-safe comparison means listeners hear only real changes. The field is updated
		// before the event fires, so a listener calling getColor sees the new color. Listeners
		// filtering by name must use "Color".
		if (!heed.utils.EqualsUtils.objectsEqual(color, newColor)) {
			// Get a copy of our old color for use in the firing of the change event:
			final java.awt.Color oldColor = color;

			// Now that we have taken a copy of our old color, put our new color in its place:
			color = newColor;

			// Now that the value has definitely changed, throw the change event:
			propertyChangeSupport.firePropertyChange("Color",
													 oldColor,
													 newColor);
		}
	}

	public S5MutableColor() {
		// Starts with a null color.
		this(null);
	}

	/**
	 * Constructs an instance with the specified color.
	 *
	 * @param color
	 */
	public S5MutableColor(final java.awt.Color color) {
		super();
		// No listener can be registered yet, so setting the color here notifies no one.
		setColor(color);
	}

	/**
	 * Adds a PropertyChangeListener to the listener list. The listener is
	 * registered for all properties.
	 *
	 * @param l the PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(final java.beans.PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Removes a PropertyChangeListener from the listener list. This removes a
	 * PropertyChangeListener that was registered for all properties.
	 *
	 * @param l the PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(final java.beans.PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(super.toString());
		stringBuilder.append(",");

		stringBuilder.append("color=");
		stringBuilder.append(color);

		return stringBuilder.toString();
	}

}
