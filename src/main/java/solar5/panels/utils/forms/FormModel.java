package solar5.panels.utils.forms;

import java.awt.Component;
import java.awt.GridBagConstraints;

/**
 * A `FormModel' holds the components of a `Form', organized in lines of
 * items, and notifies its `FormModelChangeListener's of changes.
 * 
 * @see AbstractFormModel
 * @see DefaultFormModel
 */
public interface FormModel
{
	void addFormModelChangeListener(FormModelChangeListener formModelChangeListener);

	void removeFormModelChangeListener(FormModelChangeListener formModelChangeListener);

	/**
	 * While changing (nested calls counted), no change events are sent; one
	 * event follows the last `setChanging(false)' if a change was made.
	 */
	void setChanging(boolean changing);

	boolean isChanging();

	int getLineCount();

	int getLineItemCount(int line);

	Component getComponent(int line, int item);

	/**
	 * Lets the model adjust the constraints that `component' is added with.
	 */
	GridBagConstraints willAddComponentWithConstraints(int line, int item, Component component, GridBagConstraints constraints);

	boolean isEditable();

	void setComponent(int line, int item, Component component);
}
