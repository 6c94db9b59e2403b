package solar5.panels.utils.forms;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.ArrayList;

/**
 * A `DefaultFormModel' is a default implementation for a FormModel backed 
 * by an `ArrayList'.
 * <p>
 * This type of `FormModel' object is useful for a typical `FormLayout', that
 * is inteneded to have any number of components in one line.
 * 
 * @see FormModel interface
 * @see javax.swing.DefaultListModel
 */
public class DefaultFormModel extends AbstractFormModel
{
	/**
	 * The components of this `FormModel' are organized in lines. This is
	 * modeled with an `ArrayList' of `ArrayList'.
	 */
	private ArrayList<ArrayList<Component>> __formLinesList;

	private final void setFormLinesListRef(final ArrayList<ArrayList<Component>> formLinesList)
	{
		// Every constructor installs its own new list, so the lines are owned by this model.
		__formLinesList = formLinesList;
	}

	private final ArrayList<ArrayList<Component>> getFormLinesListRef()
	{
		return __formLinesList;
	}

	private final void setFormLineItemsListRef(final int line, final ArrayList<Component> formLineItemsList)
	{
		final ArrayList<ArrayList<Component>> formLinesList = getFormLinesListRef();
		formLinesList.set(line, formLineItemsList); // Might throw. We don't catch because that'd conceal the coding
	}

	private final ArrayList<Component> getFormLineItemsListRef(final int line)
	{
		final ArrayList<Component> formLineItemsList = getFormLinesListRef().get(line); // Might throw. We don't catch because that'd conceal the coding

		return formLineItemsList;
	}

	private void setComponentRef(final int line, final int item, final Component component)
	{
		// Replaces an existing item only. item must be below the line's item count, so this cannot
		// append.
		getFormLineItemsListRef(line).set(item, component);
	}

	private Component getComponentRef(final int line, final int item)
	{
		final Component component = getFormLineItemsListRef(line).get(item);

		return component;
	}

	/**
	 * Returns the total number of **lines** in this `DefaultFormModel'' `FormLinesList'.
	 */
	private final int size()
	{
		// Counts every line, including lines with no items.
		return getFormLinesListRef().size();
	}

	/**
	 * Returns the number of **items** in this `DefaultFormModel'' `FormLinesList'
	 * at `line'.
	 */
	private final int size(final int line)
	{
		return getFormLineItemsListRef(line).size();
	}

	/**
	 * Returns the component at line `index'.
	 * 
	 * @param index The line whose component is to be retrieved.
	 * <p>
	 * This implementation returns the first component in the line!
	 * 
	 * @throws `IndexOutOfBoundsException' out of bounds range.
	 */
	public Object getElementAt(int index)
	{
		// A line with no items throws IndexOutOfBoundsException here.
		return getComponent/* SIC! we need the first one of this row */(index, 0);
	}

	/**
	 * Returns a count of elements.
	 */
	public int getSize()
	{
		return size();
	}

	/**
	 * Creates default `FormModel' with no items and no lines.
	 */
	public DefaultFormModel()
	{
		// Make empty FormLinesList
		setFormLinesListRef(new ArrayList<ArrayList<Component>>());
	}

	/**
	 * Creates `FormModel' with one line per element of `components', each
	 * holding that single component.
	 * <p>
	 * @param components A 1-dim. array of `Component' objects.
	 * 
	 * @see #setComponents(Component[])
	 */
	public DefaultFormModel(final Component[] components)
	{
		// Make empty FormLinesList
		setFormLinesListRef(new ArrayList<ArrayList<Component>>());

		// Add given components
		setComponents(components);
	}

	/**
	 * Creates `FormModel' with paralell lists of line items.
	 * <p>
	 * Same as `setComponents(Component[][] components)'.
	 * <p>
	 * @param components A 2-dim. array of `Component' objects.
	 * 
	 * @see #setComponents(Component[][])
	 */
	public DefaultFormModel(final Component[][] components)
	{
		// Make empty FormLinesList
		setFormLinesListRef(new ArrayList<ArrayList<Component>>());

		// Add given components
		setComponents(components);

	}

	// From FormModel:
	@Override
	public int getLineCount()
	{
		return size();
	}

	@Override
	public int getLineItemCount(final int line)
	{
		return size(line);
	}

	public Component getComponent(final int line)
	{
		// Like getElementAt, this returns the first item, so an empty line throws.
		return getComponent(line, 0);
	}

	@Override
	public Component getComponent(final int line, final int item)
	{
		return getComponentRef(line, item);
	}

	@Override
	public GridBagConstraints willAddComponentWithConstraints(final int line, final int item, final Component component, final GridBagConstraints constraints)
	{
		return constraints;// Unchanged; this is the default implementation
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	@Override
	public void setComponent(final int line, final int item, final Component component)
	{
		setComponentRef(line, item, component);
		// The event is sent only after the replacement succeeded; a throwing set sends nothing.
		fireModelChange();
	}

	// Additional:

	/**
	 * Insert `component' as a member of line given by `line', immediately at item.
	 * <p>
	 * In `item' is smaller than the total number of items in the line plus one,
	 * this line is extended at item. If `item' is larger than this value,
	 * `IndexOutOfBounds' exception is thrown.
	 * 
	 * @param line The 0-based line index.
	 * @param item The 0-based item index.
	 * @param component The component to insert at the specified location.
	 * @throws `IndexOutOfBoundsException' out of bounds range.
	 */
	public void insertComponent(final int line, final int item, final Component component)
	{
		// Insert into the line's list of components
		getFormLineItemsListRef(line).add(item, component);

		// Fire to model's listeners
		fireModelChange();
	}

	/**
	 * Append `component' as a member of line given by `line'.
	 * 
	 * @param line The 0-based line index.
	 * @param component The component to be appended.
	 * @throws `IndexOutOfBoundsException' out of bounds range.
	 */
	public void appendComponent(final int line, final Component component)
	{
		// Append to the line's list of components
		getFormLineItemsListRef(line).add(component);

		// Fire to model's listeners
		fireModelChange();
	}

	/**
	 * Removes the component at index from the list of components of line
	 * given by `line'.
	 * 
	 * @param line The 0-based line index.
	 * @param item The 0-based item index.
	 * @throws `IndexOutOfBoundsException' out of bounds range.
	 */
	public void removeComponent(final int line, final int item)
	{
		// item is an int, so this removes by position, using List.remove(int) rather than
		// remove(Object).
		getFormLineItemsListRef(line).remove(item);
		fireModelChange();
	}

	/**
	 * Clear the list of components in a line.
	 * 
	 * @param line The 0-based line index.
	 * @throws `IndexOutOfBoundsException' out of bounds range.
	 */
	public void clearLine(final int line)
	{
		// Fires even when the line was already empty.
		getFormLineItemsListRef(line).clear();
		fireModelChange();
	}

	/**
	 * Insert an empty line at index.
	 * 
	 * @param line The 0-based line index.
	 * @throws `IndexOutOfBoundsException' out of bounds range.
	 */
	public void insertLine(final int line)
	{
		// line may equal getSize() to add at the end. A larger index throws before any event is
		// sent.
		getFormLinesListRef().add(line, new ArrayList<Component>());
		fireModelChange();
	}

	/**
	 * Append an empty line after all existing lines.
	 */
	public void appendLine()
	{
		getSize();
		// The new line has no items. Callers fill it with appendComponent at index getSize() - 1.
		getFormLinesListRef().add(new ArrayList<Component>());
		fireModelChange();
	}

	/**
	 * Remove the line at index.
	 * 
	 * @param line The 0-based line index.
	 * @throws `IndexOutOfBoundsException' out of bounds range.
	 */
	public void removeLine(final int line)
	{
		getFormLinesListRef().remove(line);
		fireModelChange();
	}

	/**
	 * Clear all lines and items.
	 */
	public void clear()
	{
		int size = getSize();

		// Clearing a model with no lines sends no event, unlike clearLine, which fires even for an
		// empty line.
		if (size > 0)
		{
			getFormLinesListRef().clear();
			fireModelChange();
		}
	}

	/**
	 * Replaces all lines by one line per element of `components', each
	 * holding that single component.
	 * <p>
	 * @param `components A 1-dim. array of `Component' objects.
	 */
	public void setComponents(final Component[] components)
	{
		// Suppress fireModelChange
		setChanging(true);

		// Remove all lines and line items
		clear();

		// Add given components
		int lineCount = components.length;

		// clear() emptied the model first, so each appended line has index line. The many
		// fireModelChange calls made here collapse into one event when changing ends. An empty
		// array on an already empty model sends no event at all.
		for (int line = 0; line < lineCount; ++line)
		{
			appendLine();
			appendComponent(line, components[line]);
		}

		// Re-Enable fireModelChange
		setChanging(false);
	}

	/**
	 * Set components of line to `components'.
	 * <p>
	 * No remaining old lines are removed.
	 * 
	 * @param line The 0-based line index.
	 * @param components The new components of the line.
	 */
	public void setComponents(final int line, final Component[] components)
	{
		// Suppress fireModelChange
		setChanging(true);

		// The length is read before anything is changed, so the array must be non-null.
		int itemCount = components.length;
		// Clearing first leaves the line holding exactly the given items, in array order. Other
		// lines are not touched.
		clearLine(line);

		for (int item = 0; item < itemCount; ++item)
		{
			appendComponent(line, components[item]);
		}

		// Re-Enable fireModelChange
		setChanging(false);
	}

	/**
	 * Models a 2-dim. table of `Component' objects in one `FormModel'.
	 * <p>
	 * @param `components A 2-dim. array of `Component' objects.
	 * 
	 * @see #setComponents(int, Component[])
	 * @see #setComponent(int, int, Component)
	 */
	public void setComponents(final Component[][] components)
	{
		// Suppress fireModelChange
		setChanging(true);

		// Remove all lines and line items
		clear();

		// Add given components
		int lineCount = components.length;

		for (int line = 0; line < lineCount; ++line)
		{
			// The line just appended has index line, because the model was cleared before the
			// loop.
			appendLine();
			// The nested call raises the changing depth to 2 and back to 1, so no event fires
			// until the outer setChanging(false) sends a single event.
			setComponents(line, components[line]);
		}

		// Re-Enable fireModelChange
		setChanging(false);
	}
}
