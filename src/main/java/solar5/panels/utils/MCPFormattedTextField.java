/*
 * A text field that holds a typed value and shows it through an optional Format. setValue stores
 * the value, remembers its class and rewrites the text. commitEdit parses the current text back
 * into a value, coerces numbers to the class of the last value set, and stores the result.
 * revertEdit discards typed text by reformatting the stored value. Parsing must consume the whole
 * text with the field's format, or else with a plain default-locale number format, before a value
 * is accepted.
 */
package solar5.panels.utils;

import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JTextField;

class MCPFormattedTextField
    extends JTextField
{
    private static final int SMALL_OSX_HEIGHT = 18;

    /**
     * A shared default-locale number format that serves as the parsing fallback for every
     * instance.
     */
    private static final Format plainFormat = NumberFormat.getInstance();

    private Class valueClass;
    private Class getValueClass() { return(valueClass); }
    private void setValueClass(Class c) { valueClass = c; }

    private Object value;
    protected Object getValue() { return(value); }
    /**
     * A null value clears the remembered class, so a later commit does no numeric coercion.
     */
    protected void setValue(Object value)
        { this.value = value; setValueClass(value != null ? value.getClass() : null); formatText(); }

    private Format format;
    protected Format getFormat() { return(format); }
    protected void setFormat(Format format) { setFormat(format, true); }
    private void setFormat(Format format, boolean updateText) { this.format = format; if(updateText) formatText(); }

    private void formatText()
    {
        // Formatting failures are logged and suppressed.
        try {
            Object value = getValue();
            Format format = getFormat();
    
            // With no format a non-null value is shown via String.valueOf, and a null value as
            // "<<NULL>>"; with a format, a value of the wrong type, such as null given to a
            // NumberFormat, makes format throw IllegalArgumentException.
            setText(format != null ? format.format(value) :
                    value != null  ? String.valueOf(value) :
                                     "<<NULL>>");
        }
        catch(IllegalArgumentException throwable) {
            // On that exception the text keeps whatever it held before, and the failure is only
            // logged.
            solar5.Logger.notice.println(this, "TASK_1045 ERROR CATCH");
            solar5.Logger.notice.println(this, "TASK_1045 ERROR CATCH");
            solar5.Logger.notice.println(this, "TASK_1045 ERROR CATCH");
            solar5.Logger.notice.println(this, "TASK_1045 ERROR CATCH");

            solar5.Logger.notice.println(this, ".formatText: TASK_1045 ERROR: " + throwable.getMessage());

            throwable.printStackTrace();
        }
    }

    public MCPFormattedTextField() { this(null, null); }

    private MCPFormattedTextField(Format format, Object value)
    {
        super();

        if(solar5.Solar5App.MAC_OS_X_LAF) {
            putClientProperty("JComponent.sizeVariant", "small");
        }

        // Text is not updated yet because setValue on the next line formats it once, with both
        // format and value in place.
        setFormat(format, false); // do not update text, yet.
        setValue(value);
    }

    public java.awt.Dimension getPreferredSize()
    {
        java.awt.Dimension result = super.getPreferredSize();
        // Under the Mac look and feel, the height is fixed to match the small size variant set in
        // the constructor.
        if(solar5.Solar5App.MAC_OS_X_LAF)
            result.height = SMALL_OSX_HEIGHT;

        return(result);
    }

    private Object parseText(String text, Format format) throws ParseException
    {
        Object result;

        // Without a format the raw text itself becomes the value, and no coercion to a number
        // happens later.
        if(format == null)
            result = text;
        else {
            try {
                /*
                 * The whole text has to be consumed by the format; otherwise
                 * fall back to the plain number format.
                 */
                ParsePosition parsePosition = new ParsePosition(0);

                result = format.parseObject(text, parsePosition);
                if(result == null) {
                    final int errorOffset = parsePosition.getErrorIndex();
                    // On failure, parseObject returns null and records an error index; the
                    // exception message quotes the text from that index on.
                    throw new ParseException("Error parsing: " + text.substring(errorOffset), errorOffset);
                } else {
                    final int parseIndex = parsePosition.getIndex();
                    // A partial parse is rejected: for "12x" a number format stops at index 2,
                    // which is not the length of 3, so "Error parsing: x" is thrown with offset 2.
                    if(parseIndex != text.length()) {
                        final int errorOffset = parseIndex;
                        throw new ParseException("Error parsing: " + text.substring(errorOffset), errorOffset);
                    }
                }
            }
            catch(ParseException e) {
                // The fallback succeeds only if the plain format also consumes the whole text;
                // otherwise the first exception, with its offset, is rethrown.
                ParsePosition parsePosition = new ParsePosition(0);

                result = plainFormat.parseObject(text, parsePosition);
                if(!(result != null && parsePosition.getIndex() == text.length()))
                    throw e;
            }
        }
        return(result);
    }

    private Object parseText() throws ParseException
    {
        String text = getText();
        Format format = getFormat();
        Class valueClass = getValueClass();
        solar5.Logger.notice.println(this, ".parseText: text: " + text + ", format: " + format + ", valueClass: " + valueClass);

        Object result = parseText(text, format);
        // NumberFormat yields Long or Double, so results are converted to the last value's class.
        // For example, text "3" for a Double value gives Long 3, which becomes Double 3.0.
        // Narrowing conversions such as Long to Integer keep only the low-order bits.
        if(result instanceof Number) {
            if(valueClass == Double.class && !(result instanceof Double))
                result = new Double(((Number)result).doubleValue());
            else if(valueClass == Float.class && !(result instanceof Float))
                result = new Float(((Number)result).floatValue());
            else if(valueClass == Long.class && !(result instanceof Long))
                result = new Long(((Number)result).longValue());
            else if(valueClass == Integer.class && !(result instanceof Integer))
                result = new Integer(((Number)result).intValue());
            else if(valueClass == Short.class && !(result instanceof Short))
                result = new Short(((Number)result).shortValue());
            else if(valueClass == Byte.class && !(result instanceof Byte))
                result = new Byte(((Number)result).byteValue());
        }

        return(result);
    }

    protected void commitEdit() throws ParseException
    {
        solar5.Logger.notice.println(this, ".commitEdit (IN)");

        // If parsing throws, the exception leaves before setValue, so the stored value and text
        // are untouched. On success the text is rewritten through the format.
        setValue(parseText());

        solar5.Logger.notice.println(this, ".commitEdit (OUT): value: " + getValue());
    }

    protected void revertEdit()
    {
        solar5.Logger.notice.println(this, ".revertEdit (IN): text: " + getText() + ", value: " + getValue());
        // Re-setting the same value reformats it, replacing whatever the user typed.
        setValue(getValue());

        solar5.Logger.notice.println(this, ".revertEdit (OUT)");
    }

    public String getText()
        { return(super.getText()); }

    protected String paramString()
        { return(super.paramString() + ", valueClass: " + valueClass + ", value: " + value + ", format: " + format); }
}
