/*
 * Describes how an input field treats its contents, based on a pattern string. setFormatPattern
 * resets the state and then picks the kind of field by the pattern's first letter: "M" gives an
 * alphanumeric field, "B" a boolean field, and anything else a numeric field with a NumberFormat
 * built from the pattern in the class-wide locale. The constructor runs that setter, so every
 * instance has its kind and format settled before parse, format, getAlignment or findMinimumWidth
 * are called.
 */
package solar5.panels.utils;

import javax.swing.JLabel;

import solar5.Logger;

public class InputFieldProperties
{
    private Object id;

    public String getFormatPattern()
    { return this.formatPattern; }

    public void setFormatPattern(String pattern)
    {
        this.formatPattern = pattern;

        // reset
        format = null;
        setIsAlpha(false);
        setIsBoolean(false);

        // The pattern must be non-null because startsWith is called on it directly.
        if (pattern.startsWith("M"))
            setIsAlpha(true);
        else if (pattern.startsWith("B"))
            setIsBoolean(true);
        else {
            // numeric
            format = java.text.NumberFormat.getNumberInstance(locale);
            // The pattern is applied only when the locale's number instance is a DecimalFormat;
            // otherwise the locale's default numeric format is kept as is.
            if (format instanceof java.text.DecimalFormat)
                ((java.text.DecimalFormat) format).applyPattern(pattern);
        }
    }

    private String formatPattern;

    // Numeric format built from the format pattern; null for alphanumeric and boolean fields.
    private java.text.NumberFormat format;
    private final java.text.NumberFormat getFormatRef()
    { return this.format; }

    public final java.text.NumberFormat getFormat()
    {
        java.text.NumberFormat ref = getFormatRef();
        // A clone is handed out so callers cannot change the pattern or locale of the shared
        // instance format.
        return ref == null ? null
                           : (java.text.NumberFormat) ref.clone();
    }

    private boolean isAlpha;

    public final boolean isAlpha()
    { return isAlpha; }

    private final void setIsAlpha(boolean flag)
    { this.isAlpha = flag; }

    private boolean isBoolean;

    public final boolean isBoolean()
    { return isBoolean; }

    private final void setIsBoolean(boolean flag)
    { this.isBoolean = flag; }

    protected String paramString()
    { return "id=" + id + ",formatPattern:" + formatPattern + ",isAlpha:" + isAlpha; }

    public String toString()
    { return super.toString() + "[" + this.paramString() + "]"; }
    
    private static java.util.Locale locale = java.util.Locale.getDefault();

    static {
        // Only the country codes are compared, so a default locale such as es_US is replaced by
        // Locale.US, while a non-US country keeps the default locale.
        if (locale.getCountry().equals(java.util.Locale.US.getCountry()))
            locale = java.util.Locale.US;
    }

    public InputFieldProperties(Object id, String pattern)
    {
        this.id = id;
        this.setFormatPattern(pattern);
    }

    public int getAlignment()
    {
        // Left align strings
        // Right align numbers
        return isAlpha ? JLabel.LEFT
                       : JLabel.RIGHT;
    }

    public int findMinimumWidth(java.awt.FontMetrics fm)
    {
        // The minimum width is the pixel width of the pattern text itself, for example "#,##0.00"
        // drawn in the given font.
        return fm.stringWidth(getFormatPattern());
    }

    public Number parse(String string) throws java.text.ParseException
    {
        Logger.notice.println(this, ".parse: this: " + this + ", string: " + string + ".");
        // Alphanumeric fields log the misuse and return null rather than throwing.
        if (isAlpha()) {
            Logger.err.println(this, ".parse: Attempting to parse a number from a field marked as alphanumeric.");
            return null;
        }
        return format.parse(string);
    }

    public String format(double value)
    {
        if (isAlpha()) {
            Logger.err.println(this, ".format: Attempting to format a number in a field marked as alphanumeric.");
            return null;
        }
        return format.format(value);
    }
}
