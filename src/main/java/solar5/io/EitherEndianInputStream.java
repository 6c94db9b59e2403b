package solar5.io;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * A stream for reading endian-dependent data written in either byte
 * order.  The byte order is detected from the magic number at the
 * start of the stream.
 *
 * <P>The read-methods in this interface correspond to those described
 * in {@link java.io.DataInput java.io.DataInput}.
 *
 */
public class EitherEndianInputStream implements FortranDataInput 
{
    /**
     * Length in bytes of the swap file's header.
     */
    private static final int HEADER_LENGTH = 12;

    /**
     * Offset within the file where the next read will occur.
     */
    private int offset;

    /**
     * Number of byte to be read on the next read.
     */
    private int nextRead;
    
    /**
     * Number of bytes remaining in the current subfile.
     * This variable may hold the special value <tt>-1</tt>
     * to indicate that the remaining bytes are not tracked.
     * @see #setSubfileBytes(int)
     */
    private int subfileBytes;

    /**
     * The stream from which data is read.
     * @see #EitherEndianInputStream(DataInputStream,int)
     */
    private  DataInputStream in;


    /**
     * Flag to indicate whether data read from the stream must be byte
     * swapped.
     */
    private  boolean isSwapped;

    /**
     * Version as read from the file.
     */
    private  int version;
    /**
     * Bind a EitherEndianInputStream object to a particular DataInputStream and
     * initialize it by reading the first two integers from the file.  The first
     * integer should match <code>desiredMagic</code> and may
     * optionally be byte swapped (relative to <code>desiredMagic</code>).
     * The second integer is the file version.
     * @param in the stream from which the data are read.
     * @param desiredMagic the 4-byte integer with which the first four bytes
     * of the stream should match.  This parameter must match either a data
     * integer or a byte-swapped version of data item on the file.  If this the
     * case, this object returns subsequent reads in the same transformed state.
     * This parameter should <emph>not</emph> be byte swapped before passing it
     * to the constructor for this object.
     * @throws IOException if the magic number is not found.
     */
    public EitherEndianInputStream(DataInputStream in, int desiredMagic) throws IOException {
	// offset starts past the magic and version ints. checkSubfileBytes advances it by each read's
	// length when the next read starts.
	this.offset = 8;
	this.nextRead = 0;
	// -1 means no limit until a caller such as FileBasedObject.read sets one from the header.
	this.subfileBytes = -1;
	this.in = in;
    
	// The magic is read straight from in, so it is never swapped and never counted. It is compared
	// raw against both byte orders.
	int magic=in.readInt();
	if(magic == desiredMagic) {
	    isSwapped = false;
	}
	else if(magic == swap(desiredMagic)) {
	    isSwapped = true;
	}
	else {
	    // magicToString shows the four bytes as text, in file order.
	    throw new IOException("This file is not a Solar5 file."
				  +" Incorrect magic number: 0x"+Integer.toHexString(magic)
				  +" ("+FileBasedObject.magicToString(magic)+").");
	}
	
	// This goes through readInt rather than in.readInt, so the version is swapped like all later
	// data.
	version = readInt();
    }
    
    /**
     * Closes this stream.
     */
    public void close() throws IOException {
	// Closing also closes the wrapped DataInputStream.
	in.close();
    }
    
    // Subfile byte count saved by mark.
    private int markSubfileBytes;
    
    /**
     * Marks the stream position so that the stream can later be reset to include
     * <code>readlimit</code> or more bytes of data beyond the stream position
     * at which mark is called.
     * @param readLimit number of bytes of data following this position that
     * this stream guarantees it can reset.
     */
    public void mark(int readLimit) {
	// Only in's position and subfileBytes are saved. reset restores the budget so bytes read after
	// mark are given back.
	in.mark(readLimit);
	// Save the state, too.
	markSubfileBytes = getSubfileBytes();
    }

    /**
     * Repositions this stream to the position marked by
     * {@link #mark mark}.
     * @throws IOException if the stream has not been marked.
     */
    public void reset () throws IOException {
	in.reset();
	// reset subfileBytes count, too.
	setSubfileBytes(markSubfileBytes);
    }

    /**
     * Whether the this stream supports
     * the mark and reset operations.
     */
    public boolean markSupported() { return in.markSupported(); }

    /**
     * Get the version for this file.
     * @return the version number as an integer which this file should have.
     */
    public int getVersion() { return version; }
    
    /**
     * Fetch the number of bytes remaining in the current subfile.
     * @return the current number of bytes remaining in the subfile
     * @see #setSubfileBytes(int)
     */
    public int getSubfileBytes() { return subfileBytes; }

    /**
     * Set the number of bytes remaining in the current subfile.
     * The specified <code>bytes</code> is assigned to {@link #subfileBytes}.
     * A value of <code>-1</code> specifies that the remaining bytes are
     * not tracked; otherwise, reading more than <code>subfileBytes</code>
     * bytes throws {@link java.io.EOFException}.
     * @param bytes the number of bytes to be read before throwing
     * {@link java.io.EOFException}
     */
    public void setSubfileBytes(int bytes) {
	// There is no range check. Any negative value other than -1 makes every counted read fail.
	subfileBytes = bytes;
    }

    /**
     * Get the offset within the file of the next read.
     * This is provided primarily for debugging purposes.  It has no use in
     * regular processing.
     * @return the offset from the start of the file to the position before the
     * next read will occur.
     */
    public int getOffset() { return offset; }
    
    // Storage primitives //////////////////////////////////////////////////////
    
    /**
     * {@inheritDoc}
     */
    public short readShort() throws IOException {
	short res;
	checkSubfileBytes(2);
	res = in.readShort();
	if(isSwapped) res = swap(res);
	return res;
    }

    /**
     * {@inheritDoc}
     */
    public int readUnsignedShort() throws IOException {
	int res;
	checkSubfileBytes(2);
	res = in.readUnsignedShort();
	// The value is swapped as a short and then masked back to 0..65535. For example, 0x00FF swaps
	// to (short)0xFF00, which is -256 before the & 0xFFFF and 65280 after.
	if(isSwapped) res = swap((short)res) & 0xFFFF;
	return res;
    }

    /**
     * {@inheritDoc}
     */
    public int readInt() throws IOException {
	int res;
	checkSubfileBytes(4);
	res = in.readInt();
	if(isSwapped) res = swap(res);
	return res;
    }

    /**
     * {@inheritDoc}
     */
    public long readLong() throws IOException {
	long res;
	checkSubfileBytes(8);
	res = in.readLong();
	if(isSwapped) res = swap(res);
	return res;
    }

    /**
     * {@inheritDoc}
     */
    public float readFloat() throws IOException {
	checkSubfileBytes(4);
	// The raw bits are swapped as an int before conversion. A byte-swapped value can look like a
	// NaN, and a float round trip through floatToIntBits would collapse its bits.
	int raw = in.readInt();
	if(isSwapped) raw = swap(raw);
	float res = Float.intBitsToFloat(raw);
	return res;
    }

    /**
     * {@inheritDoc}
     */
    public float[] readFloat(float[] f) throws IOException {
	throw new IOException("Read float[] is undefined for "+
			      "EitherEndianInput files.");
    }

    /**
     * {@inheritDoc}
     */
    public double readDouble() throws IOException {
	checkSubfileBytes(8);
	// As in readFloat, the swap happens on the raw long so no bit pattern is lost.
	long raw = in.readLong();
	if(isSwapped) raw = swap(raw);
	double res = Double.longBitsToDouble(raw);
	return res;
    }

    
    // Buffer operations ///////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public void readFully(byte[] b) throws IOException {
	// The budget is checked before in is touched. On a shortfall, the rest of the subfile is
	// skipped and EOFException is thrown.
	checkSubfileBytes(b.length);
	in.readFully(b);
    }

    /**
     * {@inheritDoc}
     */
    public void readFully(byte[] b, int off, int len) throws IOException {
	checkSubfileBytes(len);
	in.readFully(b, off, len);
    }

    /**
     * {@inheritDoc}
     */
    public int skipBytes(int cnt) throws IOException {
	// The full cnt is charged against the budget up front, whatever count in.skipBytes returns.
	checkSubfileBytes(cnt);
	return in.skipBytes(cnt);
    }

    
    // Other primitives ////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public int readUnsignedByte() throws IOException {
	checkSubfileBytes(1);
	return in.readUnsignedByte(); }
    
    /**
     * {@inheritDoc}
     */
    public char readChar() throws IOException {
	checkSubfileBytes(2);
	char res = in.readChar();
	return isSwapped ? (char)swap((short)res) : res; }
    
    /**
     * {@inheritDoc}
     */
    public boolean readBoolean() throws IOException {
	boolean res;
	checkSubfileBytes(1);
	res = in.readBoolean();
	return res;
    }
    
    /**
     * {@inheritDoc}
     */
    public byte readByte() throws IOException {
	checkSubfileBytes(1);
	return in.readByte(); }
    
    
    // String operations ///////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     * @throws IOException unconditionally
     */
    public String readLine() throws IOException {
	throw new IOException("Read line is undefined for binary files.");
    }

    /**
     * {@inheritDoc}
     * This method is not implemented for this class.
     *
     * @throws IOException unconditionally
     */
    public String readUTF() throws IOException { 
	throw new IOException("readUTF not implemented for EitherEndianInputStreams.");
    }
    
    /**
     * {@inheritDoc}
     */
    public String readAlpha(int len) throws IOException {
	int i;
	// Trailing blanks are trimmed, but the loop stops at index 1, so b[0] is always kept. For
	// example, "AB  " with len 4 gives "AB", and four blanks give a single blank.
	checkSubfileBytes(len);
	byte[] b = new byte[len];
	in.readFully(b);
	for(i=len-1;i>0;i--) {
	    if(b[i] == ' ') { len = i; }
	    else break;
	}
	// The String(byte[],int,int) constructor decodes with the platform default charset.
	String res = new String(b, 0, len);
	return res;
    }

    // Helper methods //////////////////////////////////////////////////////////

    /**
     * Reverse the order of the 2 bytes in the argument
     */
    private static short swap(short val) {
	// >>> on a short first widens it with sign extension, and the & 0xFF drops those extra bits.
	// For example, (short)0x8012 gives 0x1280 and 0x1234 gives 0x3412.
	return (short)(((val<<8)&0xFF00)|((val>>>8)&0xFF));
    }

    /**
     * Reverse the order of the 4 bytes in the argument
     */
    private static int swap(int val) {
	// Swap the two 16-bit halves.
	val = ((val<<16)&0xFFFF0000)|((val>>>16)&0xFFFF);
	// Swap bytes within short values.
	return ((val&0x00FF00FF)<<8)|((val&0xFF00FF00)>>>8);
    }

    /**
     * Reverse the order of the 8 bytes in the argument
     */
    private static long swap(long val) {
	// Swap the two 32-bit halves.
	val = ((val<<32)&0xFFFFFFFF00000000L)|((val>>>32)&0xFFFFFFFFL);
	// Swap short values within ints.
	val = ((val&0x0000FFFF0000FFFFL)<<16)|((val&0xFFFF0000FFFF0000L)>>>16);
	// Swap bytes within short values.
	return ((val&0x00FF00FF00FF00FFL)<<8)|((val&0xFF00FF00FF00FF00L)>>>8);
    }

    private static float swap(float val) {
	return Float.intBitsToFloat(swap(Float.floatToIntBits(val)));
    }

    private static double swap(double val) {
	return Double.longBitsToDouble(swap(Double.doubleToLongBits(val)));
    }

    /**
     * Every counted read calls this before touching in. It charges the bytes against subfileBytes
     * and keeps offset one read behind.
     */
    private void checkSubfileBytes(int bytesToRead) throws IOException {
	// Advance the offset past the previous read.
	if(nextRead != 0)
	    offset += nextRead;
	// This read's length is added to offset only when the next read starts.
	nextRead = bytesToRead;

	// The value -1 turns off all budget checks.
	if(subfileBytes != -1) {
	    if(subfileBytes < bytesToRead) {
		// On a shortfall, the stream is moved to the end of the subfile before throwing.
		// subfileBytes keeps its old value.
		if(subfileBytes != 0)
		    in.skipBytes(subfileBytes);
		Thread.dumpStack();
		throw new EOFException("Tried to read "+bytesToRead+
				       " bytes from subfile with only "+
				       subfileBytes+" remaining.");
	    }
	    // For example, with a budget of 10, readInt leaves 6, and a following readLong then throws
	    // EOFException.
	    subfileBytes -= bytesToRead;
	}
    }

}
