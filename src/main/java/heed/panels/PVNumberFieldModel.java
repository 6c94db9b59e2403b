package heed.panels;

import heed.panels.utils.HEEDAbstractNumberFieldModel;

import java.text.Format;

import solar5.Logger;

/**
 * Number field model whose value is kept by a PV number field model factory.
 *  <p/>
 *
 *  @see heed.panels.PVNumberFieldModelFactory
 */
@SuppressWarnings("serial")
final class PVNumberFieldModel extends HEEDAbstractNumberFieldModel
{
	/**
	 * Holds this model's value; the model stores none of its own.
	 */
	private final PVNumberFieldModelFactory modelFactory;


	//----------------------------------------------------------------------//
	// Overridden methods													//
	//----------------------------------------------------------------------//
	// (class HEEDAbstractNumberFieldModel)									//

	/**
	 * Sets the value of this model.
	 */
	@Override
	public final Object setValue(Object value)
	{
		Logger.notice.println(this, new StringBuilder()
			.append(".setValue: ")
			.append("value: ").append(value)
			.toString());

		// Fire change to let listeners know change is beginning

		fireValuePropertyChange(getValue(), value);

		// The value must be a non-null Number: for items 0 to 5 the factory calls floatValue() on
		// it.
		modelFactory.SetNumber(modelFactory.getID(), getID(), (Number) value);

		// Fire change to let listeners know the number display has potentially changed

		Object newValue = getValue();
		// The second event reports the value read back from the factory, which may differ from the
		// requested one.
		fireValuePropertyChange(value, newValue);

		return newValue;
	}

	/**
	 * Returns the current value of this model.
	 */
	@Override
	public final Object getValue()
	{
		// Reads through the factory on every call, which also refreshes the factory's cached
		// entry.
		return modelFactory.GetNumber(modelFactory.getID(), getID());
	}


	//----------------------------------------------------------------------//
	// Constructors															//
	//----------------------------------------------------------------------//

	/**
	 * @param index Index of this model within the factory.
	 */
	PVNumberFieldModel(
		int                         index,
		PVNumberFieldModelFactory   modelFactory,
		Number                      valuePrototype,
		Number                      valueMin,
		Number                      valueMax,
		Format                      numberFormat,
		String                      labelText,
		Boolean                     isReadOnly,
		Boolean                     isVisible)
	{
		super(index, valuePrototype, valueMin, valueMax, numberFormat, labelText, isReadOnly, isVisible);

		this.modelFactory = modelFactory;
	}

}
