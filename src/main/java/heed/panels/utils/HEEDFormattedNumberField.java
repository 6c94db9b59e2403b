/*
 * Numeric text field built on HEEDFormattedTextField: a NumberFormatFormatter wraps the given
 * Format, commitEdit rejects numbers outside optional minimum and maximum bounds, and a prototype
 * value lets HEEDSameSizeContainer measure the field as if it showed that value. The container
 * calls installSameSizePrototypeValue, reads the preferred size, then hands the returned text back
 * to uninstallSameSizePrototypeValue, which restores the text that was shown. Text is aligned to
 * the trailing edge, and under the Windows look and feel the preferred height is trimmed by three
 * pixels.
 */
package heed.panels.utils;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;

import solar5.Logger;
import solar5.utils.S5LAFUtils;

public
class  HEEDFormattedNumberField
       extends HEEDFormattedTextField
       implements HEEDSameSizePrototype
{
    private final Number valuePrototype; // used for the preferred size
    private final Number valueMin, valueMax; // null for no bound

    /**
     * Mirrors the flag passed to setEditable; isEditable reports this copy rather than the
     * superclass state.
     */
    private boolean editable;

    public void setEditable(final boolean editable)
    {
        this.editable = editable;
        super.setEditable(editable);
    }

    public boolean isEditable()
    {
        return editable;
    }

    private static final String VALUE_PROPERTY_NAME = "value";

    /**
     * Listeners hear changes of JFormattedTextField's bound value property, which fires when an
     * edit is committed or setValue runs.
     */
    public
    void addValuePropertyChangeListener(final PropertyChangeListener pcl)
    {
        addPropertyChangeListener(VALUE_PROPERTY_NAME, pcl);
    }

    public
    HEEDFormattedNumberField(final Number value,
                             final Format format,
                             final Number valueMin,
                             final Number valueMax,
                             final Number valuePrototype)
    {
        super(new NumberFormatFormatter(format));
        setValue(value);
        this.valueMin = valueMin;
        this.valueMax = valueMax;
        this.valuePrototype = valuePrototype;
        setEditable(true);
        setHorizontalAlignment(SwingConstants.TRAILING);
    }

    @Override
    public Dimension getPreferredSize()
    {
        final Dimension result = super.getPreferredSize();
        if (S5LAFUtils.isWindowsLAF()) {
            result.height -= 3;
        }
        return result;
	}

    /**
     * Formats through the installed formatter; if there is none or it throws ParseException, it
     * falls back to the value's toString and logs that result.
     */
    private String valueToString(final Object value)
    {
        final JFormattedTextField.AbstractFormatter formatter = getFormatter();
        if (formatter != null) {
            try {
                return formatter.valueToString(value);
            }
            catch (ParseException pe) {
                Logger.notice.println(this, ".valueToString: ParseException: " + pe.getMessage() + ", value: " + value + ", this: " + this);
            }
        }
        Logger.notice.println(this, ".valueToString: result: " + value.toString());
        return value.toString();
    }

    //---- HEEDSameSizePrototype interface ----

    public
    Object installSameSizePrototypeValue()
    {
        // The return expression is evaluated before the finally block runs, so the caller receives
        // the text shown before the prototype text replaces it.
        try {
            // Return the current value.
            return (Object) getText();
        }
        finally {
            setText(valueToString(valuePrototype));
        }
    }

    public
    void uninstallSameSizePrototypeValue(final Object oldValue)
    {
        setText((String) oldValue);
    }

	/**
	 * Logs text and value before and after the commit. A number outside the minimum and maximum is
	 * an invalid edit, so the value stays as it was.
	 */
	@Override
	public void commitEdit()
		throws ParseException
	{
		Logger.notice.println(this, ".commitEdit: <WILL COMMIT>: text: " + getText() + ", value: " + getValue());
		// Parses with the current formatter, so unparsable text throws ParseException here before
		// any range check; both bounds are compared as doubles and a null bound skips its side.
		// With min 0 and max 100, text 150 fails the max test.
		final double number = ((Number) getFormatter().stringToValue(getText())).doubleValue();
		if ((valueMin != null && number < valueMin.doubleValue()) || (valueMax != null && number > valueMax.doubleValue())) {
			invalidEdit();
			throw new ParseException("Out of range: " + getText(), 0);
		}
		super.commitEdit();
		Logger.notice.println(this, ".commitEdit: <DID COMMIT>: text: " + getText() + ", value: " + getValue());
	}

	@Override
	public void invalidEdit()
	{
		Logger.notice.println(this, ".invalidEdit: <WILL INVALID>: text: " + getText() + ", value: " + getValue());
		super.invalidEdit();
		Logger.notice.println(this, ".invalidEdit: <DID INVALID>: text: " + getText() + ", value: " + getValue() + ",this: " + this);
	}

    protected String paramString()
    {
        return new StringBuilder(super.paramString())
                   .append(",valuePrototype=").append(valuePrototype)
                   .append(",editable=").append(editable)
				   .toString();
    }
}
