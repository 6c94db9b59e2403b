package solar5.panels.utils.forms;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import solar5.Logger;

/**
 * A `Form' is a panel that contains zero, one or more lines, each of that
 * may contain zero, one or more components added to this line, keeping the
 * order of addition.
 * <p>
 * Components in each line of a non-empty `Form' are laid out using a
 * `GridBagLayout'.
 * <p>
 * A frequently occuring task of dropping zero, one or more components
 * in a new panel with line-style layout is performed by this class transparently.
 */
public class Form extends JPanel implements FormModelChangeListener
{
	public FormModel getFormModel()
	{
		return formModel;
	}

	/**
	 * Creates a new `Form' with a default `FormModel'.
	 */
	public Form()
	{
		this(new DefaultFormModel());
	}

	/**
	 * Creates a new `Form' as container of `components'. The `components'
	 * are added in order of the array, one per line.
	 * <p>
	 * Components can't be `null'.
	 * 
	 * @param components One-dimensional array of non-`null' component references.
	 * @see DefaultFormModel#DefaultFormModel(Component[])
	 */
	public Form(final Component[] components)
	{
		this(new DefaultFormModel(components));
	}

	/**
	 * Creates a new `Form' as container of `components'.
	 * <p>
	 * Each inner array holds the items of one line.
	 * <p>
	 * Components can't be `null'.
	 * 
	 * @param components Two-dimensional array of non-`null' component references.
	 * @see DefaultFormModel#DefaultFormModel(Component[][])
	 */
	public Form(final Component[][] components)
	{
		this(new DefaultFormModel(components));
	}

	/**
	 * Creates a new `Form' as container of `formModel'.
	 * <p>
	 * The `Components' of the new `Form' are taken from `formModel'.
	 * <p>
	 * Components can't be `null'.
	 * 
	 * @param formModel must be non-`null'
	 * 
	 * @see solar5.panels.utils.forms.FormModel
	 * @see solar5.panels.utils.forms.FormModelChangeEvent
	 * @see solar5.panels.utils.forms.FormModelChangeListener
	 */
	public Form(final FormModel formModel)
	{
		// The model is dereferenced when this form registers as its listener, so a null model
		// throws and formModel is never null afterwards.
		super(new GridBagLayout()); // this default honours maximum used element sizes in any line

		// Store formModel
		this.formModel = formModel;

		// ...and make this Form a change listener of that form model
		formModel.addFormModelChangeListener(this);

		// Create the representation of the components
		rebuildForm();
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		Logger.notice.println(this, ".finalize");
	}

	public int getLineCount()
	{
		return this.formModel.getLineCount();
	}

	public int getLineItemCount(final int line)
	{
		return this.formModel.getLineItemCount(line);
	}

	public Component getComponent(final int line, final int itemIndex)
	{
		return this.formModel.getComponent(line, itemIndex);
	}

	public boolean isEditable()
	{
		return this.formModel.isEditable();
	}

	public void setComponent(final int line, final int item, final Component component)
	{
		// The form is not patched directly. The model fires a change, which rebuilds the whole
		// panel from the model.
		this.formModel.setComponent(line, item, component);
	}

	public GridBagConstraints willAddComponentWithConstraints(final int line, final int item, final Component component, final GridBagConstraints constraints)
	{
		return this.formModel.willAddComponentWithConstraints(line, item, component, constraints);
	}

	public boolean isModelEditable()
	{
		return this.formModel.isEditable();
	}

	public void setModelComponent(final int line, final int index, final Component component)
	{
		this.formModel.setComponent(line, index, component);
	}

	// ------ PRIVATE --------------------------------

	// Some layout constants

	/**
	 * The `Insets' to use for all normal components in a `Form'.
	 */
	private static final Insets NORMAL_INSETS = new Insets(0, 0, 0, 4);

	/**
	 * `Insets' for no space; used for last item of a line.
	 */
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

	/**
	 * The `FormModel' that is used by this `Form'.
	 */
	private final FormModel formModel;

	// Helper methods

	private void revalidateAndRepaint()
	{
		// Layout has changed: rebuild the entire panel
		this.revalidate();
		// revalidate lays out the rebuilt children again, and repaint redraws areas whose content
		// changed without a size change.
		this.repaint();
	}

	/**
	 * Create the panel's `Component' association based on the
	 * panel's `formModel''s configuration.
	 * <p>
	 * This should only ever be called by the constructor and
	 * when the form's layout - defined by `formModel' - has changed.
	 * <p>
	 * @see solar5.panels.utils.forms.Form#Form(FormModel)
	 */
	private void rebuildForm()
	{
		// Clean start
		this.removeAll();

		// A single constraints object is reused and mutated line by line. Each add receives a
		// clone, so the model may alter its copy without affecting later components.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Layout of each line
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;

		// Configure each line's layout based on FormModel
		for (int lineCount = this.getLineCount(), line = 0; line < lineCount; ++line)
		{
			// Find current line's highest item index
			int itemCount = this.getLineItemCount(line);

			// Do nothing if line is empty
			if (itemCount > 0)
			{
				// Reset gridwidth to one cell
				gridBagConstraints.gridwidth = 1;

				// Reset insets
				gridBagConstraints.insets = NORMAL_INSETS;

				// Add every line's component except the last one
				Border border = null;
				// All items but the last use gridwidth 1 and a 4-pixel right inset. The last takes
				// REMAINDER, which ends the grid row, so the next line starts a new row. For
				// example, with 3 items, indices 0 and 1 are normal and index 2 ends the row.
				int lastIndex = itemCount - 1;
				// With a single item, lastIndex is 0, the loop is skipped, and that item gets
				// REMAINDER with no insets.
				for (int index = 0; index < lastIndex; ++index)
				{
					// Get reference to current component in line
					Component component = this.getComponent(line, index);

					// Only JComponents take part. If item 0 is not a JComponent, the border stays
					// null, and later JComponents in the loop receive a null border. The last item
					// is added after the loop and is not given the border.
					if (	component instanceof JComponent)
					{
						if (index == 0)
						{
							// Steal border from first line component
							border = ((JComponent) component).getBorder();
						}
						else
						{
							// Set missing border in later components
							((JComponent) component).setBorder(border);
						}
					}

					// Get reference to copy of GridBagConstraints, having the desired line-specific properties
					GridBagConstraints componentConstraints = this.willAddComponentWithConstraints(line, index, component, (GridBagConstraints) gridBagConstraints.clone());

					// Place it in the right line
					this.add(component, componentConstraints);
				}

				// Add last component with line-specific GridBagConstraints
				gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;

				// Reset insets
				gridBagConstraints.insets = EMPTY_INSETS;

				// Place it in the right line
				// Support overriding line configurations
				Component component = this.getComponent(line, lastIndex);
				// The model may return different constraints, and whatever it returns is what the
				// component is added with.
				GridBagConstraints componentConstraints = this.willAddComponentWithConstraints(line, lastIndex, component, (GridBagConstraints) gridBagConstraints.clone());
				//
				this.add(component, componentConstraints);
			}
		}

		// Repaint panel
		this.revalidateAndRepaint();
	}

	/**
	 * Rebuilds this `Form' when its `formModel' has changed.
	 * 
	 * @see #rebuildForm
	 */
	@Override
	public void formModelChanged(FormModelChangeEvent formModelChangeEvent)
	{
		// Reconfigure form
		this.rebuildForm();
	}

	/**
	 * Sets the `FormModel'''s "changing" criterion to `changing', and fires 
	 * a `FormModelChangeEvent' if all criteria to do so are met.
	 * 
	 * @see FormModel#setChanging
	 */
	public void setFormModelChanging(boolean changing)
	{
		// Every model change rebuilds the whole panel. Wrapping several edits in true and false
		// calls rebuilds only once, at the matching false.
		this.getFormModel().setChanging(changing);
	}

	/**
	 * Returns the `FormModel'''s "changing" criterion.
	 * 
	 * @see FormModel#isChanging
	 */
	public boolean isFormModelChanging()
	{
		return this.getFormModel().isChanging();
	}

	// From: JComponent
	@Override
	protected String paramString()
	{
		return super.paramString() + ",formModel=" + this.formModel;
	}
}
