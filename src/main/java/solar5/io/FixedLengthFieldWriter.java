package solar5.io;

import java.io.IOException;
import java.io.StringWriter;

import solar5.Logger;

/**
 * Methods to output fields at fixed length.
 * This is a thin layer on <code>java.io.StringWriter</code>.  The
 * <code>writeString</code> etc. methods arrange for each of the
 * argument fields to be padded right or left with blank characters.
 * No space is left between fields: this supports the Fortran
 * "(A20,3I5)" and similar formats since it is possible to just list
 * the width for each field in sequence.
 *
 */
public class FixedLengthFieldWriter extends StringWriter { 
    
    /**
     * Maximum padding length for any one of the <code>writeType</code>
     * methods.
     */
    private int maxWidth;
    /**
     * Array of <code>maxWidth</code> spaces from which padding is taken.
     */
    private char[] pad; 
    
    /**
     * Construct a <code>FixedLengthFieldWriter</code> object with a
     * max write length.
     * @param maxWidth maximum number of characters which must be padded
     */
    public FixedLengthFieldWriter(int maxWidth) {
        // maxWidth is only the initial buffer size, and the buffer grows as fields are appended.
        super(maxWidth);
        this.maxWidth = maxWidth;
        
        int i;
        pad = new char[maxWidth];
        for(i=0;i<maxWidth;i++)
            pad[i] = ' ';
    }
    
    // Helpers /////////////////////////////////////////////////////////////////
    
    /**
     * Fetch a <tt>String</tt> containing the requested number of
     * spaces, at most <code>maxWidth</code>.
     * @param n the number of spaces desired
     * @return a new <tt>String</tt> with <code>n</code> spaces
     */
    private final String padding(int n)
    {
        // Requests are capped at maxWidth. With maxWidth 10, padding(15) gives 10 spaces.
        return new String(pad,0,n < 0 ? 0 : (n < maxWidth ? n : maxWidth));
    }
    
    // Methods /////////////////////////////////////////////////////////////////
    
    public final void writeString(String s, int width)
        throws IOException
    {
        // A null string becomes an all-blank field of the given width.
        if(s == null) {
            s="";
            Logger.notice.println(this,".writeString: "+
                "Null argument, substituting empty string.");
        }
        // Strings are left-justified. For example, writeString("AB", 5) writes "AB   ".
        write(s+padding(width-s.length()));
    }
    
    public final void writeFill(int width)
        throws IOException
    {
        // Writes width blanks, capped at maxWidth.
        write(padding(width));
    }
    
    private final void writeNumber(String s, int width)
        throws IOException
    {
        if(s == null) {
            // A null number is written as "0", right-justified.
            s="0";
            Logger.notice.println(this,".writeString: "+
                "Null argument, substituting zero.");
        }
        // Numbers are right-justified. For example, writeInt(42, 5) writes "   42".
        write(padding(width-s.length())+s);
    }
    
    public final void writeInt(int x, int width)
        throws IOException
    {
        writeNumber(Integer.toString(x), width);
    }
    
    public final void writeByte(byte x, int width)
        throws IOException
    {
        writeNumber(Byte.toString(x), width);
    }
    
    public final void writeFloat(float x, int width)
        throws IOException
    {
        // Float.toString can use exponent form, such as "1.0E10", which needs a wider field.
        // writeFloat(1.5f, 6) writes "   1.5".
        writeNumber(Float.toString(x), width);
    }
}
