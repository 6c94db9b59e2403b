/*
 * Keeps one number model and one formatted field in step. A value change in the model is written
 * into the field. A value change in the field is written into the model and then re-announced as a
 * VALUE event to this controller's own listeners. The label shows the model's label text with a
 * left inset, and destruct detaches listeners once the owning panel is removed from its hierarchy.
 */
package heed.panels;

import heed.panels.utils.HEEDFieldLabel;
import heed.panels.utils.HEEDFormattedNumberField;
import heed.panels.utils.HEEDNumberFieldModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.border.Border;

import solar5.Logger;

/**
 * Establishes:
 * <li>bidirectional propagation of value between the HEEDNumberFieldModel and
 * HEEDFormattedNumberField objects encapsulated by this object.</li>
 * <li>graphical synchronization of the HEEDFormattedNumberField object's field
 * label and label's position.</li>
 *
 */
class		NumberFieldController
{
	private static	final	String						VALUE			= "VALUE";
	/**
	 * Left inset that separates the label from the field placed before it in the row: 4 pixels on
	 * Mac, 10 elsewhere.
	 */
	private static	final	Border						LABEL_BORDER	= ComboBoxController.MAC_OS
																			? BorderFactory.createEmptyBorder(0, 4, 0, 0)
																			: BorderFactory.createEmptyBorder(0, 10, 0, 0);
	/**
	 * Separate from the model's and the field's own listener lists. Only the field-to-model path
	 * fires on it.
	 */
	private	final			PropertyChangeSupport 		propertyChangeSupport
																		= new PropertyChangeSupport(this);
	private	final			HEEDNumberFieldModel					model;
	private	final			HEEDFormattedNumberField				field;
	private	final			JLabel						label;
	private	final			PropertyChangeListener		modelListener,
														fieldListener;
	/**
	 * Arguments are evaluated in order, so the old value is read before setValue runs, and the new
	 * value is whatever the model's setValue returns. For example, changing the field to 12 on a
	 * model holding 4 fires VALUE with 4 and the returned result. PropertyChangeSupport fires
	 * nothing when the two values are equal and non-null.
	 */
	private	final	void	setModelValue(final Object value)
	{
		this.propertyChangeSupport.firePropertyChange(VALUE,
																	  this.model.getValue(),
																	  this.model.setValue(value));
	}
	private	final	void	setFieldValue(final Object value)
	{
		this.field.setValue(value);
	}
	final	JFormattedTextField	getField()
	{
		return this.field;
	}
	final	JLabel				getLabel()
	{
		return this.label;
	}

	NumberFieldController(final HEEDNumberFieldModel model)
	{
		this.model					= model;
		// The field takes its starting value, format, limits and prototype from the model. It
		// therefore shows the model's value before any listener is attached.
		field						= new HEEDFormattedNumberField(	(Number)model.getValue(),
																				model.getFormat(),
																				model.getValueMin(),
																				model.getValueMax(),
																				(Number)model.getValuePrototype());
		label						= new HEEDFieldLabel(model.getLabelText());
		label.setBorder(LABEL_BORDER);

		// Model to field: pushes each new model value into the field.
		modelListener				= new PropertyChangeListener()
									  {
									  	public void propertyChange(final PropertyChangeEvent event)
									  	{
											NumberFieldController.this.setFieldValue(
												event.getNewValue());
									  	}
									  };
		// Field to model: each field value change goes through setModelValue, which also notifies
		// this controller's listeners.
		fieldListener				= new PropertyChangeListener()
									  {
									  	public void propertyChange(final PropertyChangeEvent event)
									  	{
											NumberFieldController.this.setModelValue(
												event.getNewValue());
									  	}
									  };
		this.model.addValuePropertyChangeListener(modelListener);
		this.field.addValuePropertyChangeListener(fieldListener);
	}

	final
	void	destruct()
	{
		// Removes the model's reference to this controller's model listener.
		this.model.removeValuePropertyChangeListener(this.modelListener);
		this.field.removePropertyChangeListener(VALUE, this.modelListener);
		Logger.notice.println(this, ".destruct <DID DESTRUCT>");
	}
	
	/**
	 * Toggles both the field and its label, unlike the panel's setNumberFieldEnabled, which
	 * touches only the field.
	 */
	final
	void	setEnabled(boolean enabled)
	{
		this.getField().setEnabled(enabled);
		this.getLabel().setEnabled(enabled);
	}

	/**
	 * Listeners registered here hear only VALUE changes that start in the field.
	 */
	final void	addValuePropertyChangeListener(final PropertyChangeListener propertyChangeListener)
	{
		this.propertyChangeSupport.addPropertyChangeListener(VALUE, propertyChangeListener);
	}
	final void	removeValuePropertyChangeListener(final PropertyChangeListener propertyChangeListener)
	{
		this.propertyChangeSupport.removePropertyChangeListener(VALUE, propertyChangeListener);
	}

	public String toString()
	{
		return super.toString() + "[" + ",model=" + model
											   + ",field=" + field
											   + ",label=" + label
											   + ",modelListener=" + modelListener
											   + ",fieldListener=" + fieldListener
											   + "]";
	}
}
