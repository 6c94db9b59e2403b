/*
 * Reads consecutive fixed-width fields from a string and returns each as text, an int or a float
 * after trimming the surrounding whitespace. Each call consumes the next len characters, so
 * callers must read fields in the same order and widths as the record layout. The WithDefault
 * variants return the supplied default on any exception.
 */
package solar5.io;

import java.io.IOException;
import java.io.StringReader;

/**
 * Methods to fetch fields using a known constant length.
 * Each <code>read<em>Type</em>Field</code> method reads a fixed
 * length minus any leading and trailing spaces.  Formatting errors
 * when parsing numeric fields result in <tt>NumberFormatException</tt>
 * being thrown.
 */
public class FixedLengthFieldReader extends StringReader {
    
    public FixedLengthFieldReader(String s) {
        super(s);
    }
    
    // Helpers /////////////////////////////////////////////////////////////////
    
    private final String readField(int len)
        throws IOException
    {
        char buf[] = new char[len];
        read(buf, 0, len);
        // A short read leaves the unfilled characters as '\0', which trim removes along with
        // spaces, so width 6 on "  42" yields "42" and a read past the end yields "".
        return new String(buf).trim();
    }
    
    // Readers ////////////////////////////////////////////////////////////////
    
    public final String readStringField(int len) 
        throws IOException
    {
        return readField(len);
    }
    
    public final int readIntField(int len)
        throws IOException, NumberFormatException
    {
        return Integer.parseInt(readField(len));
    }
    
    public final float readFloatField(int len)
        throws IOException, NumberFormatException
    {
        return Float.parseFloat(readField(len));
    }
    
    public final String readStringFieldWithDefault(int len,
        String defaultValue)
    {
        try {
            return readField(len);
        }
        catch(Exception e) {
            // Catching Exception also covers a negative len, which fails when the buffer is
            // allocated.
            return defaultValue;
        }
    }
    
    public final  int readIntFieldWithDefault(int len,
        int defaultValue)
    {
        try {
            // An empty field, for example one read past the end of input, makes parseInt throw, so
            // the default is returned.
            return Integer.parseInt(readField(len));
        }
        catch(Exception e) {
            return defaultValue;
        }
    }
    
    public final float readFloatFieldWithDefault(int len,
        float defaultValue)
    {
        try {
            return Float.parseFloat(readField(len));
        }
        catch(Exception e) {
            return defaultValue;
        }
    }
}
