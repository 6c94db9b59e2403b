package solar5.panels.utils.forms;

import java.util.EventListener;

/**
 * Notified when a `FormModel' has changed.
 */
public interface FormModelChangeListener extends EventListener
{
	void formModelChanged(FormModelChangeEvent formModelChangeEvent);
}
