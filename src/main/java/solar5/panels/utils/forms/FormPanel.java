package solar5.panels.utils.forms;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

/**
 * A `FormPanel' is a configureable `Solar5Panel' featuring a `Form'.
 */
public abstract class FormPanel extends Solar5Panel
{
	// solar5.panels.utils.Solar5Panel() overrides

	public FormPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi)
	{
		super(screen, solar5App, sdi);
	}

	public FormPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi, boolean isEncapsulatedPanel, final boolean suppressScreenLabel, boolean vScrollable, boolean hScrollable)
	{
		super(screen, solar5App, sdi, isEncapsulatedPanel, suppressScreenLabel, vScrollable, hScrollable);
	}

	// -----------------------------------------------------------------------
	/**
	 * The form shown in the center pane.
	 */
	private Form __form;

	private final void setFormRef(final Form form)
	{
		__form = form;
	}

	protected final Form getFormRef()
	{
		return __form;
	}

	/**
	 * Revalidates and repaints `self' after its content has changed.
	 * 
	 * @param self The changed component.
	 */
	private void contentChanged(final Component self)
	{
		if (self instanceof JComponent)
		{
			((JComponent) self).revalidate();
		}
		else
		{
			self.validate();
		}

		self.repaint();
	}

	protected final void setForm(final Form form)
	{
		final Form oldForm = getFormRef();

		// Passing the current form again leaves the center pane untouched.
		if (oldForm != form)
		{
			setFormRef(form);

			final Container centerPane = getCenterPaneRef();

			if (oldForm != null)
			{
				// Removes every child of the center pane, not only the old form.
				centerPane.removeAll();
			}

			if (form != null)
			{
				centerPane.add(form);

				// Revalidation happens only when an existing form is replaced or cleared.
				// The first installation does not revalidate here.
				if (oldForm != null)
				{
					contentChanged(centerPane);
				}
			}
			else
			{
				contentChanged(centerPane);
			}
		}
	}

	public void setFormModelChanging(boolean changing)
	{
		// Throws NullPointerException if no form has been set yet.
		getFormRef().setFormModelChanging(changing);
	}
	
	public boolean isFormModelChanging()
	{
		return getFormRef().isFormModelChanging();
	}
}
