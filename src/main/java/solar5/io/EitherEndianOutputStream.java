package solar5.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;

/**
 * A stream for writing endian-dependent data in the machine's native byte
 * order, the counterpart of {@link EitherEndianInputStream}.  The stream
 * starts with a 12-byte header: the magic number (byte swapped along with
 * all later data, so that a reader detects the byte order from it), the file
 * version and the number of payload bytes that follow.
 *
 * <P>Each write method puts out exactly as many bytes as
 * {@link ByteCountingOutputStream} counts for it, so that the header's byte
 * count, found by a counting pass, matches the payload.
 */
public class EitherEndianOutputStream implements FortranDataOutput
{
    /**
     * The stream onto which data is written.
     */
    private final DataOutputStream out;

    /**
     * Whether values are written with their bytes reversed (little-endian).
     */
    private final boolean isSwapped;

    /**
     * Bind a EitherEndianOutputStream to a DataOutputStream and write the header.
     * @param out the stream onto which the data are written
     * @param magic the magic number, given unswapped
     * @param version the file version
     * @param payloadBytes the number of bytes that will follow the header
     * @throws IOException if <code>payloadBytes</code> is negative (the
     * counting pass failed) or the header could not be written
     */
    public EitherEndianOutputStream(DataOutputStream out, int magic, int version, int payloadBytes)
	throws IOException
    {
	if(payloadBytes < 0)
	    throw new IOException("Cannot write a file of "+payloadBytes+" bytes.");
	this.out = out;
	this.isSwapped = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
	writeInt(magic);
	writeInt(version);
	writeInt(payloadBytes);
    }

    /**
     * Flushes the stream beneath.
     */
    public void flush() throws IOException {
	out.flush();
    }

    /**
     * Closes this stream and the stream beneath.
     */
    public void close() throws IOException {
	out.close();
    }

    // Storage primitives //////////////////////////////////////////////////////

    public void writeShort(int v) throws IOException {
	out.writeShort(isSwapped ? Short.reverseBytes((short)v) : v);
    }

    public void writeChar(int v) throws IOException {
	writeShort(v);
    }

    public void writeInt(int v) throws IOException {
	out.writeInt(isSwapped ? Integer.reverseBytes(v) : v);
    }

    public void writeLong(long v) throws IOException {
	out.writeLong(isSwapped ? Long.reverseBytes(v) : v);
    }

    public void writeFloat(float v) throws IOException {
	writeInt(Float.floatToRawIntBits(v));
    }

    public void writeFloat(float[] v) throws IOException {
	for(int i=0; i<v.length; i++)
	    writeFloat(v[i]);
    }

    public void writeDouble(double v) throws IOException {
	writeLong(Double.doubleToRawLongBits(v));
    }

    // Other primitives ////////////////////////////////////////////////////////

    public void write(int b) throws IOException {
	out.write(b);
    }

    public void write(byte[] b) throws IOException {
	out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
	out.write(b, off, len);
    }

    public void writeBoolean(boolean v) throws IOException {
	out.writeBoolean(v);
    }

    public void writeByte(int v) throws IOException {
	out.writeByte(v);
    }

    // String operations ///////////////////////////////////////////////////////

    /**
     * Writes one byte per character.
     */
    public void writeBytes(String v) throws IOException {
	out.writeBytes(v);
    }

    /**
     * Writes one byte per character, as {@link ByteCountingOutputStream} counts.
     */
    public void writeChars(String v) throws IOException {
	out.writeBytes(v);
    }

    /**
     * This method is not implemented for this class.
     * @throws IOException unconditionally
     */
    public void writeUTF(String v) throws IOException {
	throw new IOException("writeUTF not implemented for EitherEndianOutputStreams.");
    }

    /**
     * Writes <code>v</code> as exactly <code>len</code> bytes, one per
     * character: cut when longer, padded with blanks when shorter.  A
     * <code>null</code> string is written as blanks.
     */
    public void writeAlpha(String v, int len) throws IOException {
	byte[] b = new byte[len];
	int n = (v == null) ? 0 : Math.min(v.length(), len);
	for(int i=0; i<len; i++)
	    b[i] = (i < n) ? (byte)v.charAt(i) : (byte)' ';
	out.write(b);
    }
}
