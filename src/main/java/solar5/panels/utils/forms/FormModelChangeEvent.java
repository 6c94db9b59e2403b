package solar5.panels.utils.forms;

import java.util.EventObject;

/**
 * A `FormModelChangeEvent' gives information about a `FormModel' that has changed.
 * The source of the event is the changed `FormModel'.
 */
public class FormModelChangeEvent extends EventObject
{
	FormModelChangeEvent(final FormModel formModel)
	{
		// Package-private, so only code in this package creates events. The source is the changed
		// model.
		super(formModel);
	}
}
