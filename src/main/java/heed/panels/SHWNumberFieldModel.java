/*
 * Number field model that holds no value of its own: every read and write goes through the
 * Accessor given to the constructor, while the bounds, format, label and flags go to
 * HEEDAbstractNumberFieldModel.
 */
package heed.panels;

import heed.panels.utils.HEEDAbstractNumberFieldModel;

import java.text.Format;

import solar5.Logger;

/**
 * Number field model whose value is read and written through an accessor of the scheme.
 */
final class SHWNumberFieldModel extends HEEDAbstractNumberFieldModel
{
	private final Accessor accessor;

	@Override
	public Object setValue(Object value)
	{
		Logger.notice.println(this, ".setValue: value: " + value);

		// Reading the value before and after the write lets listeners receive the actual change,
		// and lets callers receive what the accessor now holds, which may differ from the value
		// passed in.
		final Object oldValue = getValue();
		accessor.set(value);
		final Object newValue = getValue();
		fireValuePropertyChange(oldValue, newValue);

		return newValue;
	}

	@Override
	public Object getValue()
	{
		return accessor.get();
	}

	SHWNumberFieldModel(int index,
	                    Accessor accessor,
	                    Number valuePrototype,
	                    Number valueMin,
	                    Number valueMax,
	                    Format numberFormat,
	                    String labelText,
	                    Boolean isReadOnly,
	                    Boolean isVisible)
	{
		super(index, valuePrototype, valueMin, valueMax, numberFormat, labelText, isReadOnly, isVisible);

		this.accessor = accessor;
	}
}
