/*
 * Builds a titled form panel whose content is a vertical stack of rows: first one row per choice
 * model, then one row per number model. Each part of a row is wrapped in same-size containers that
 * share a set of seven delegates, so matching columns line up, including across panels given the
 * same array. Choice rows hold a label and either a manufacturer/model pair of combo boxes or, in
 * simple mode, one combo box; number rows hold a formatted field followed by its label. The first
 * number field acts as a count: a value from 1 to 79 enables the other number fields and the
 * paired combo boxes, and anything else disables them. Controllers refresh their combo boxes when
 * the panel gains a native peer and are torn down when it loses it.
 */
package heed.panels;

import heed.panels.utils.HEEDComboBoxFieldModelFactory;
import heed.panels.utils.HEEDFieldLabel;
import heed.panels.utils.HEEDHorizontalPairContainer;
import heed.panels.utils.HEEDNumberFieldModelFactory;
import heed.panels.utils.HEEDSameSizeContainer;
import heed.panels.utils.HEEDSameSizeDelegate;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solar5.Logger;

/**
 * Provides a JPanel that can:
 *
 * <li>contain 0 or N rows of JComboBoxes with each JComboBox associated with
 * it's own label</li>
 * <li>contain 0 or N rows of JFormattedTextFields with each
 * JFormattedTextField associated with it's own label</li>
 *
 */
public
class		HEEDSolarSystemComponentDesignPanel
extends		JPanel
{
	/**
	 * Index of the number model whose value gates the others. Both the field listener and the
	 * constructor read the controller at this position, so every panel needs at least one number
	 * model.
	 */
	private static final int PANEL_COUNT_MODEL_INDEX		= 0;
	/**
	 * Size of the array that createSameSizeDelegates builds. Each of the delegate IDs below
	 * indexes that array directly, so each must stay under this count.
	 */
	public static final int PREFERRED_SIZE_DELEGATE_COUNT	= 7;
	public static final int CHOICE_LABEL_DELEGATE_ID		= 0;
	public static final int CHOICE_MFR_FIELD_DELEGATE_ID	= 1;
	public static final int CHOICE_MOD_FIELD_DELEGATE_ID	= 2;
	public static final int CHOICE_MFR_MOD_FIELD_DELEGATE_ID= 3;
	public static final int TEXT_LABEL_DELEGATE_ID			= 4;
	public static final int TEXT_FIELD_DELEGATE_ID			= 5;
	public static final int PAIR_DELEGATE_ID				= 6;

	public static final int MFR_INDEX						= 0;
	public static final int MOD_INDEX						= 1;

	/**
	 * Makes one fresh delegate per ID, for indices 0 to 6. If several panels are given the same
	 * array, containers built with the same ID in those panels register with the same delegate.
	 */
	public static final HEEDSameSizeDelegate[] createSameSizeDelegates()
	{
	final HEEDSameSizeDelegate[]	delegates = new HEEDSameSizeDelegate[PREFERRED_SIZE_DELEGATE_COUNT];

		for(int d = 0; d < PREFERRED_SIZE_DELEGATE_COUNT; d++) delegates[d] = new HEEDSameSizeDelegate();

		return delegates;
	}

	/**
	 * Builds one PV controller per choice model, with its index matching the model's position, and
	 * appends its row to the container. A row is the label plus a nested manufacturer/model pair.
	 * The pair is sized by its own delegate, so the two boxes as a unit line up with other rows.
	 * Returns the controllers in row order.
	 */
	private static final ComboBoxController[] createPVComboBoxControllers(	final HEEDComboBoxFieldModelFactory modelFactory,
																			final HEEDSameSizeDelegate[] delegates,
																			final JComponent				container)
	{
		final int						modelCount		= modelFactory.getModelCount();
		final ComboBoxController[]	controllers		= new ComboBoxController[modelCount];
		for(int index = 0; index < modelCount; index++)
		{	
			final PVComboBoxController	controller		= new PVComboBoxController(	index,
																								modelFactory.getModelAt(index));
		final JLabel				label			= controller.getLabel();
		final JComboBox					mfrCB			= controller.getMfrComboBox();
		final JComboBox					modCB			= controller.getModComboBox();
		final HEEDSameSizeContainer	labelSSC		= new HEEDSameSizeContainer(delegates[CHOICE_LABEL_DELEGATE_ID], label);
		final HEEDSameSizeContainer	mfrCBSSC		= new HEEDSameSizeContainer(delegates[CHOICE_MFR_FIELD_DELEGATE_ID], mfrCB);
		final HEEDSameSizeContainer	modCBSSC		= new HEEDSameSizeContainer(delegates[CHOICE_MOD_FIELD_DELEGATE_ID], modCB);
		final HEEDHorizontalPairContainer
									mfrModHPC		= new HEEDHorizontalPairContainer(mfrCBSSC,
																									 modCBSSC);
		final HEEDSameSizeContainer	mfrModHPCSSC	= new HEEDSameSizeContainer(delegates[CHOICE_MFR_MOD_FIELD_DELEGATE_ID],
																									mfrModHPC);

			// Only the outer PAIR container is added to the container. The inner containers exist
			// to join their column delegates.
			container.add(new HEEDSameSizeContainer(delegates[PAIR_DELEGATE_ID],
																 new HEEDHorizontalPairContainer(labelSSC,
																															 mfrModHPCSSC),
																 1));

			controllers[index]	= controller;
		}

		return controllers;
	}
	
	/**
	 * Simple variant with one combo box per row. The box goes into the manufacturer column
	 * (delegate 1), so it aligns with the first box of PV rows that share the same delegates.
	 */
	private static final ComboBoxController[] createSHWComboBoxControllers(	final HEEDComboBoxFieldModelFactory modelFactory,
																			final HEEDSameSizeDelegate[] delegates,
																			final JComponent				container)
	{
		final int						modelCount		= modelFactory.getModelCount();	
		Logger.notice.println(HEEDSolarSystemComponentDesignPanel.class,
													   ".createSHWComboBoxControllers: modelCount: "
													 + modelCount
													 );
		final ComboBoxController[]	controllers		= new ComboBoxController[modelCount];
		for(int index = 0; index < modelCount; index++)
		{	
			Logger.notice.println(	HEEDSolarSystemComponentDesignPanel.class,
															   	   ".HEEDSolarSystemComponentDesignPanel: index: "
																 + index
																 );
			final SHWComboBoxController	controller	= new SHWComboBoxController(	index,
																								modelFactory.getModelAt(index));
		final JLabel				label		= controller.getLabel();
		final JComboBox					comboBox	= controller.getComboBox();

		final HEEDSameSizeContainer	labelSSC	= new HEEDSameSizeContainer(delegates[CHOICE_LABEL_DELEGATE_ID], label);
		final HEEDSameSizeContainer	comboBoxSSC	= new HEEDSameSizeContainer(delegates[CHOICE_MFR_FIELD_DELEGATE_ID], comboBox);
		
		container.add(new HEEDSameSizeContainer(delegates[PAIR_DELEGATE_ID],
																 new HEEDHorizontalPairContainer(labelSSC,
																															 comboBoxSSC),
																 1));

			controllers[index]	= controller;
		}

		return controllers;
	}

	/**
	 * Creates a controller per number model and appends rows with the field first and the label
	 * after it, the reverse of choice rows. It then attaches the gating listener to the first
	 * controller.
	 */
	private static final NumberFieldController[] createNumberFieldControllers(	final HEEDNumberFieldModelFactory	modelFactory,
																				final HEEDSameSizeDelegate[]		delegates,
																				final JComponent					container)
	{
	final NumberFieldController[]	controllers	= new NumberFieldController[modelFactory.getModelCount()];

		for(int m = 0; m < controllers.length; m++)
		{
		final NumberFieldController	controller	= new NumberFieldController(modelFactory.getModelAt(m));
		final JFormattedTextField	field		= controller.getField();
		final JLabel				label		= controller.getLabel();
		final HEEDSameSizeContainer	fieldSSC	= new HEEDSameSizeContainer(delegates[TEXT_FIELD_DELEGATE_ID], field);
		final HEEDSameSizeContainer	labelSSC	= new HEEDSameSizeContainer(delegates[TEXT_LABEL_DELEGATE_ID], label);

			container.add(new HEEDSameSizeContainer(delegates[PAIR_DELEGATE_ID],
																 new HEEDHorizontalPairContainer(fieldSSC,
																															 labelSSC),
																 1));

			controllers[m]	= controller;
		}
		
		// the first field's value enables or disables all remaining fields
		controllers[PANEL_COUNT_MODEL_INDEX].addValuePropertyChangeListener
		(
			new PropertyChangeListener()
			{	
			// Captured once; an array's length cannot change, so the loop bound stays fixed.
			final int	modelCount	= controllers.length;

				public final void propertyChange(final PropertyChangeEvent event)
				{
					
					boolean	enabled;
	
					// Enabled only for counts 1 to 79. For example, 4 enables, while 0, a negative
					// count or 80 disables. intValue truncates, so 0.5 counts as 0 and disables.
					if (((Number)event.getNewValue()).intValue() > 0 && ((Number)event.getNewValue()).intValue() < 80)
					{
						enabled= true;
					}
					else
					{
						enabled= false;
					}	
					Logger.notice.println(	this, 
													".propertyChange: oldValue: "
													 + event.getOldValue()
													 + ", newValue: "
													 + event.getNewValue()
													 + ", enabled: "
													 + enabled);
	
					// Starts at 1, so the count field itself stays editable. The controller's
					// setEnabled greys both the field and its label.
					for(int c = 1; c < modelCount; c++) controllers[c].setEnabled(enabled);
				}
				// Only logs when the listener object is finalized, after calling the inherited
				// finalizer.
				protected	final void	finalize()
				throws		Throwable
				{
					super.finalize();
					Logger.notice.println(this, ".finalize<controllers>");			
				}	
			}
		);
		
		return controllers;
	}

	/**
	 * enabled or disables the N'th number field.
	 *
	 * @param fieldNum the ordinal id of the field to be targeted.
	 * @param enabled true to enable, false to disabled.
	 */
	public void setNumberFieldEnabled(final int fieldNum, final boolean enabled)
	{
		// Out-of-range indices are ignored without error. Only the field changes state; its label
		// keeps its own enabled state, unlike the controller-level toggle used by the count
		// listener.
		if (0 <= fieldNum && fieldNum < numberFieldControllers.length)
		{
			numberFieldControllers[fieldNum].getField().setEnabled(enabled);
		}
	}

	/**
	 * shows or hides the N'th number field and its label.
	 *
	 * @param fieldNum the ordinal id of the field to be targeted.
	 * @param enabled true to show, false to hide.
	 */
	public void setNumberFieldVisible(final int fieldNum, final boolean enabled)
	{
		// Same bounds rule as above. Hides the label together with the field, so the row leaves no
		// caption behind.
		if (0 <= fieldNum && fieldNum < numberFieldControllers.length)
		{
			numberFieldControllers[fieldNum].getField().setVisible(enabled);
			numberFieldControllers[fieldNum].getLabel().setVisible(enabled);
		}
	}

	/**
	 * sets the label text of the N'th number field.
	 *
	 * @param fieldNum the ordinal id of the field to be targeted.
	 * @param text the text to be applied to the field's text label.
	 */
	public void setLabelText(final int fieldNum, final String text)
	{
		// Changes only the on-screen label; the model that supplied the original text is not
		// touched.
		if (0 <= fieldNum && fieldNum < numberFieldControllers.length)
		{
			numberFieldControllers[fieldNum].getLabel().setText(text);
		}
	}

	/**
	 * Supplied by the caller and possibly shared with other panels; addComponent uses the PAIR
	 * delegate from it.
	 */
	private final	HEEDSameSizeDelegate[]				delegates;
	private final	Box									box;
	private final	ComboBoxController[]				comboBoxControllers;
	private final	NumberFieldController[]				numberFieldControllers;
	private final	HEEDFieldLabel						titleLabel;
	/**
	 * Captured on the first addNotify and reused, so the title font is always derived from the
	 * label's original font.
	 */
	private			Font								titleBaseFont;
	
	/**
	 * Order matters here: the title row goes in before the content box, and the count gating is
	 * set up only after both controller arrays exist.
	 */
	private	HEEDSolarSystemComponentDesignPanel(final	String									titleText,
												final	HEEDSameSizeDelegate[]					delegates,
												final	JComponent								contentPanel,
												final	ComboBoxController[]					comboBoxControllers,
												final	NumberFieldController[]					numberFieldControllers)
	{
		super();

		this.delegates								= delegates;
		this.titleLabel								= new HEEDFieldLabel(titleText);
		this.comboBoxControllers					= comboBoxControllers;
		this.numberFieldControllers					= numberFieldControllers;
		this.box									= Box.createVerticalBox();

		// The panel holds a single vertical box, and addComponent stacks every later row into it.
		add(this.box);

		addComponent(titleLabel);
		addComponent(contentPanel);

		// The PV combo boxes start disabled; the panel count opens them like the other fields.
		setPVComboBoxesEnabled(numberFieldControllers[PANEL_COUNT_MODEL_INDEX].getField().getValue());
		// This listener fires through the controller's own VALUE support. That support fires when
		// a field change is pushed into the model.
		numberFieldControllers[PANEL_COUNT_MODEL_INDEX].addValuePropertyChangeListener
		(
			new PropertyChangeListener()
			{
				public final void propertyChange(final PropertyChangeEvent event)
				{
					setPVComboBoxesEnabled(event.getNewValue());
				}
			}
		);
	}

	/**
	 * A null or non-numeric value counts as disabled. It uses the same 1 to 79 range as the number
	 * field listener. Only PV controllers react, so simple-mode combo boxes keep their state.
	 */
	private void setPVComboBoxesEnabled(final Object panelCount)
	{
		final boolean enabled = (panelCount instanceof Number)
									&& ((Number)panelCount).intValue() > 0 && ((Number)panelCount).intValue() < 80;

		for(final ComboBoxController controller : this.comboBoxControllers)
		{
			if (controller instanceof PVComboBoxController) ((PVComboBoxController)controller).setEnabled(enabled);
		}
	}

	/**
	 * Java evaluates arguments left to right. The combo rows are therefore added to contentPanel
	 * before the number rows and appear above them.
	 */
	private	HEEDSolarSystemComponentDesignPanel(final	String									titleText,
												final	HEEDSameSizeDelegate[]					delegates,
												final	JComponent								contentPanel,
												final	HEEDComboBoxFieldModelFactory			choiceModelFactory,
												final	HEEDNumberFieldModelFactory				fieldModelFactory,
												boolean simple)
	{
		this(	titleText,
				delegates,
				contentPanel,
				(!simple)
					? createPVComboBoxControllers(	choiceModelFactory,
													delegates,
													contentPanel)
					: createSHWComboBoxControllers(	choiceModelFactory,
													delegates,
													contentPanel),
				createNumberFieldControllers(fieldModelFactory,
											 delegates,
											 contentPanel));
	}

	/**
	 * Supplies a new vertical box as the content container, so each panel stacks only its own
	 * rows.
	 */
	public HEEDSolarSystemComponentDesignPanel(	final	String									titleText,
												final	HEEDSameSizeDelegate[]					delegates,
												final	HEEDComboBoxFieldModelFactory			choiceModelFactory,
												final	HEEDNumberFieldModelFactory				fieldModelFactory,
												boolean simple)
	{
		this(	titleText,
				delegates,
				Box.createVerticalBox(),
				choiceModelFactory,
				fieldModelFactory,
				simple); 
	}
	
	/**
	 * Defaults to the PV layout with paired combo boxes.
	 */
	public HEEDSolarSystemComponentDesignPanel(	final	String									titleText,
												final	HEEDSameSizeDelegate[]					delegates,
												final	HEEDComboBoxFieldModelFactory			choiceModelFactory,
												final	HEEDNumberFieldModelFactory				fieldModelFactory)
	{
		this(titleText, delegates, choiceModelFactory, fieldModelFactory, false); 
	}
		

	/**
	 * Every added component joins the PAIR delegate, so it is sized together with the full-width
	 * rows.
	 */
	public final void addComponent(final JComponent component)
	{
		this.box.add(new HEEDSameSizeContainer(	this.delegates[PAIR_DELEGATE_ID], component, 1));
	}

	public
	void	addNotify()
	{
		super.addNotify();

		// Without this cache, each removal and re-add of the panel would make the title one point
		// larger again.
		if (this.titleBaseFont == null) this.titleBaseFont = this.titleLabel.getFont();
		final Font labelFont		= this.titleBaseFont;
		// Derived from the original font, for example 12-point plain becomes 13-point bold.
		final Font headingFont		= labelFont.deriveFont(	Font.BOLD,
																			 	labelFont.getSize()+1);
		this.titleLabel.setFont(headingFont);

		// Refreshes combo contents every time the panel gains a peer, not only the first time.
		for(final ComboBoxController controller : this.comboBoxControllers) controller.updateComboBoxes();
	}

	public
	void	removeNotify()
	{
		super.removeNotify();

		// Runs each time the panel leaves a displayable hierarchy. The controllers stay in their
		// arrays after destruct.
		for(final ComboBoxController controller : this.comboBoxControllers) controller.destruct();
		
		for(final NumberFieldController controller : this.numberFieldControllers) controller.destruct();
	}
}
