package heed.panels.utils;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JFormattedTextField;

/**
 * A formatter for JFormattedTextField which uses a java.text.Format to handle the string/value
 * conversions.
 */
class NumberFormatFormatter extends JFormattedTextField.AbstractFormatter {
    private final Format format;
    /**
     * This single ParsePosition is reused by every parse and reset at the start of each one, so
     * parses on this instance must not overlap.
     */
    private final ParsePosition pos;

    /**
     * Creates a new NumberFormatFormatter with the specified format.
     * 
     * @param pFormat to be wrapped
     */
    NumberFormatFormatter(final Format pFormat) {
        format = pFormat;
        pos = new ParsePosition(0);
    }

    /**
     * Indicates a problem with an edit. Calls invalidEdit() and then throws a
     * ParseException
     */
    private void invalidEdit(final String value, final int error) throws ParseException {
        // invalidEdit() runs first so the field gives its error feedback before the exception
        // leaves.
        invalidEdit();
        throw new ParseException("Error parsing " + value + ".", error);
    }

    /**
     * Parses the text using the Format object, and if that is successful, returns the resulting value
     * object.
     * 
     * @param text the string to be parsed
     * @return an object resulting from the parsing operation
     * @exception ParseException if there is a problem parsing the text
     * @see javax.swing.JFormattedTextField.AbstractFormatter#stringToValue(java.lang.String)
     * @see java.text.ParsePosition#getErrorIndex()
     */
    @Override
    public Object stringToValue(final String text) throws ParseException {
        // Both indices are reset because the previous parse left its end or error position here.
        pos.setIndex(0);
        pos.setErrorIndex(-1);

        final Object v = format.parseObject(text, pos);

        // A null result means the Format failed; its error index, or -1 if it set none, becomes
        // the exception offset.
        if (v == null) {
            invalidEdit(text, pos.getErrorIndex());
        } else { // Format doesn't necessarily consume the whole string
            // Trailing text is rejected. For example, if "12abc" parses 12 and stops at index 2,
            // the edit fails with offset 2.
            if (pos.getIndex() != text.length()) {
                invalidEdit(text, pos.getIndex());
            }
        }
        return v;
    }

    /**
     * Uses the format instance to obtain a string representation of the specified value parameter.
     * 
     * @param value the value to be converted (the same as belonging to
     *            <code>JFormattedTextField</code>)
     * @return a string consisting of the formatted version of the specified object
     * @exception ParseException if the specified value is invalid
     */
    @Override
    public String valueToString(final Object value) throws ParseException {
        try {
            return format.format(value);
        } catch (IllegalArgumentException arg) {
            // valueToString may only throw ParseException, so a value the Format cannot handle is
            // reported at offset 0.
            throw new ParseException(arg.getMessage(), 0);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "[format=" + format + ",pos=" + pos + "]";
    }
}
