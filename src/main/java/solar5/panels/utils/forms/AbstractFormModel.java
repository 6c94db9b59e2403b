package solar5.panels.utils.forms;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * The `AbstractFormModel' class provides support for registering listeners to, 
 * and dispatching change events from forms `FormModel' objects.
 * <p>
 * Subclasses must call {@link #fireModelChange()} on any change to the
 * configuration of form components.
 * <p>
 * Setting a `FormModel' to be "changing" (see {@link FormModel#setChanging(boolean)})
 * means that `fireModelChange' won't call the registered `FormModelChangeListener's
 * until `setChanging' has been called with `false' as often as with `true'.
 * If `fireModelChange' was called while changing, the listeners are notified
 * once the changing state ends.
 */
public abstract class AbstractFormModel implements FormModel
{
	// From: FormModel
	@Override
	public void addFormModelChangeListener(final FormModelChangeListener formModelChangeListener)
	{
		// EventListenerList keeps duplicates, so a listener added twice is notified twice until it
		// is removed twice.
		this.modelChangeListenerList.add(FormModelChangeListener.class, formModelChangeListener);
	}

	@Override
	public void removeFormModelChangeListener(final FormModelChangeListener formModelChangeListener)
	{
		this.modelChangeListenerList.remove(FormModelChangeListener.class, formModelChangeListener);
	}

	/**
	 * Calls all the `FormModelChangeListener's in `modelChangeListeners' with a
	 * `FormModelChangeEvent' that has this `FormModel' as a source.
	 * <p>
	 * Subclasses are required to call this to notify listeners of changes!
	 */
	protected void fireModelChange()
	{
		// If this returns false, the change is only recorded, and setChanging sends it once the
		// depth is back to zero. Listeners are called last-registered first.
		if (this.shouldFire())
		{
			// Get listeners
			final EventListener[] modelChangeListeners = this.modelChangeListenerList.getListeners(FormModelChangeListener.class);

			// Get formModelChangeEvent to be fired to modelChangeListeners
			final FormModelChangeEvent formModelChangeEvent = getFormModelChangeEventRef();

			// Fire to the modelChangeListeners in reverse order
			for (int index = modelChangeListeners.length - 1; index >= 0; --index)
			{
				((FormModelChangeListener) modelChangeListeners[index]).formModelChanged(formModelChangeEvent);
			}
		}
	}

	// From: FormModel
	@Override
	public final void setChanging(final boolean changing)
	{
		// Update the __changing property
		boolean shouldFire = false;
		// Both outcomes are decided under the lock but acted on after it, so listeners and the
		// exception run without holding this monitor.
		boolean shouldFail = false;
		//
		synchronized (this)
		{
			// Update by key
			__changing += (changing ? +1 : -1);

			// Where we at?
			if (__changing == 0)
			{
				// We're back to the normal state
				// Fire to listeners if a change was attempted meanwhile
				shouldFire = isChanged();
			}
			else if (__changing < 0)
			{
				// Unmatched call - recover the key and fail
				__changing = 0;
				// The depth is reset to zero before throwing, so the model stays usable. For
				// example, true, false, false throws on the third call and leaves the depth at 0.
				shouldFail = true;
			}
		}

		// Outside of the synchronized block, fire or fail
		if (shouldFire)
		{
			// Yes; fire to listeners
			fireModelChange();
		}
		else if (shouldFail)
		{
			// Fail
			throw new IllegalStateException("Unmatched call to setChanging(false).");
		}
	}

	@Override
	public final synchronized boolean isChanging()
	{
		if (__changing > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// ------ PRIVATE --------------------------------

	private final EventListenerList modelChangeListenerList = new EventListenerList();

	/**
	 * A `FormModelChangeEvent' for `this' `FormModel'. This is an optimization to 
	 * prevent the creation of multiple strictly identical `FormModelChangeEvent' 
	 * objects.
	 */
	private FormModelChangeEvent __formModelChangeEvent;

	/**
	 * One event instance is reused for every notification, so listeners cannot tell one change
	 * from the next by the event object.
	 */
	private final FormModelChangeEvent getFormModelChangeEventRef()
	{
		if (__formModelChangeEvent == null)
		{
			__formModelChangeEvent = new FormModelChangeEvent(this);
		}

		return __formModelChangeEvent;
	}

	/**
	 * Set means that the last call to fireModelChange was made while
	 * this model was "changing", so the listeners are still to be notified.
	 */
	private boolean __changed;

	/**
	 * Overwritten by every shouldFire call: true while changing, false once an event is sent. A
	 * postponed change is therefore delivered once, and a changing period with no change sends
	 * nothing.
	 */
	private final void setChanged(final boolean changed)
	{
		__changed = changed;
	}

	/**
	 * If `changed' is `true', the last call to `fireModelChange' was made
	 * while this model was "changing".
	 */
	private final boolean isChanged()
	{
		return __changed;
	}

	/**
	 * The nesting depth of the "changing" state; `modelChangeListeners' are
	 * only fired when the value is equal to zero.
	 */
	private int __changing;

	/**
	 * Returns whether the listeners may be notified now, i.e. whether this
	 * `FormModel' is not "changing". Records a postponed change otherwise.
	 */
	private final synchronized boolean shouldFire()
	{
		// Determine state
		final boolean changing = isChanging();
		//
		setChanged(changing);
		//
		return changing ? false : true;
	}
}
