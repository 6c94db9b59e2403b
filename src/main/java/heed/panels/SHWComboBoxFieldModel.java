/*
 * Holds no state of its own: value, value prototype, label text and combo box model factory are
 * all kept by the factory under this model's id. setValue records the old value, lets the factory
 * store the new one, then fires a value property change with the factory's result and returns it.
 */
package heed.panels;

import heed.panels.utils.HEEDAbstractComboBoxFieldModel;
import heed.panels.utils.HEEDComboBoxModelFactory;

import solar5.Logger;

/**
 * Combo box field model whose state is kept by its factory. <p/>
 *
 */
@SuppressWarnings("serial")
final class SHWComboBoxFieldModel extends HEEDAbstractComboBoxFieldModel
{
	/**
	 * Owner of this model's state; every read and write goes through it with this model's id.
	 */
	private final SHWComboBoxFieldModelFactory factory;


	//----------------------------------------------------------------------//
	// Overriding methods													//
	//----------------------------------------------------------------------//
	// (interface HEEDComboBoxFieldModel)									//

	/**
	 * @see heed.panels.utils.HEEDComboBoxFieldModel#setValue(Object)
	 */
	@Override
	public Object setValue(Object value)
	{
		Logger.notice.println(this, new StringBuilder()
				.append(".setValue: ")
				.append(value)
				.toString());

		// Read before the write, because afterwards the factory returns only the new value.
		Object oldValue = getValue();

		// The factory returns the value it actually stored. That value, not the requested one,
		// goes into the event and back to the caller.
		Object newValue = factory.setModelValue(id, value);

		Logger.notice.println(this, new StringBuilder()
				.append(".setValue: ")
				.append("new value: ").append(newValue)
				.append(", old value: ").append(oldValue)
				.toString());

		// Fired after the store, so listeners that call getValue see the new value.
		fireValuePropertyChange(oldValue, newValue);

		return newValue;
	}

	/**
	 * @see heed.panels.utils.HEEDComboBoxFieldModel#getValue()
	 */
	@Override
	public Object getValue()
	{
		return factory.getModelValue(id);
	}


	/**
	 * @see heed.panels.utils.HEEDComboBoxFieldModel#setValuePrototype(Object)
	 */
	@Override
	public final void setValuePrototype(Object valuePrototype)
	{
		factory.setModelValuePrototype(id, valuePrototype);
	}

	/**
	 * @see heed.panels.utils.HEEDComboBoxFieldModel#getValuePrototype()
	 */
	@Override
	public final Object getValuePrototype()
	{
		return factory.getModelValuePrototype(id);
	}

	/**
	 * @see heed.panels.utils.HEEDComboBoxFieldModel#setLabelText(String)
	 */
	@Override
	public final void setLabelText(String text)
	{
		factory.setModelLabelText(id, text);
	}

	/**
	 * @see heed.panels.utils.HEEDComboBoxFieldModel#getLabelText()
	 */
	@Override
	public final String getLabelText()
	{
		return factory.getModelLabelText(id);
	}


	/**
	 * @throws UnsupportedOperationException
	 * @see heed.panels.utils.HEEDComboBoxFieldModel#setComboBoxModelFactory(HEEDComboBoxModelFactory)
	 */
	@Override
	public final void setComboBoxModelFactory(HEEDComboBoxModelFactory comboBoxModelFactory)
	{
		// The combo box model factory is fixed by the owning factory and cannot be replaced
		// through this model.
		throw new UnsupportedOperationException();
	}

	/**
	 * @see heed.panels.utils.HEEDComboBoxFieldModel#getComboBoxModelFactory()
	 */
	@Override
	public final HEEDComboBoxModelFactory getComboBoxModelFactory()
	{
		// Looked up on every call, so it always reflects what the owning factory currently holds
		// for this id.
		return factory.getModelComboBoxModelFactory(id);
	}

	//----------------------------------------------------------------------//
	// Constructors															//
	//----------------------------------------------------------------------//

	SHWComboBoxFieldModel(int id, SHWComboBoxFieldModelFactory factory)
	{
		// The id given to the superclass is the key used in every factory call above.
		super(id);

		this.factory = factory;
	}

}
