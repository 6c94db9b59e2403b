package solar5.io;

import java.io.IOException;

/**
 * Counts the number of bytes that would be written to a {@link
 * FortranDataOutput} object if that object was actually written.
 * Immediately after constructing a ByteCountingOutputStream, the
 * {@link solar5.io.ByteCountingOutputStream#getByteCount() byteCount}
 * field is zero (0).  Subsequent calls to any of the per-type write
 * methods defined in {@link solar5.io.FortranDataOutput
 * FortranDataOutput} cause <code>byteCount</code> to be incremented by
 * the number of bytes which <em>would</em> be transmitted.
 */
public class ByteCountingOutputStream implements FortranDataOutput {

    /**
     * Accumulates the number of bytes which would have been written.
     */
    private int byteCount;

    /**
     * Construct and initialize a ByteCountingOutputStream object.
     */
    public ByteCountingOutputStream() throws IOException {
	// Counting starts at zero. resetByteCount lets one instance measure several writes in turn.
	resetByteCount();
    }

    /**
     * Closes this stream.  This version never throws IOExceptions.
     */
    public void close() {
    }

    /**
     * Every counting write ends here. For example, writeInt adds 4, writeLong adds 8, and
     * write(byte[]) adds b.length.
     */
    private void addBytes(int additionalBytes) {
	// The counter is an int, so totals past 2^31-1 wrap to negative values.
	byteCount+=additionalBytes;
    }

    /**
     * Get the current count of bytes.
     */
    public int getByteCount() { return byteCount; }

    /**
     * Reset the byte count.
     */
    public void resetByteCount() {
	byteCount = 0;
    }

    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void write(int b) { addBytes(1); }

    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeBoolean(boolean v) { addBytes(1); }

    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeByte(int v) { addBytes(1); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeShort(int v) { addBytes(2); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeChar(int v) { addBytes(2); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeInt(int v) { addBytes(4); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeLong(long v) { addBytes(8); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeFloat(float v) { addBytes(4); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeFloat(float[] v) { addBytes(4*v.length); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeDouble(double v) { addBytes(8); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeBytes(String v) { addBytes(v.length()); }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeChars(String v) { addBytes(v.length()); }
    
    /**
     * {@inheritDoc}
     * This method is not implemented for this class.
     *
     * @throws IOException unconditionally
     */
    public void writeUTF(String v) throws IOException { 
	// No count is kept for UTF strings. An object whose write calls writeUTF fails the sizing
	// pass, and FileBasedObject.findRequiredWriteBufferSize then returns -1.
	throw new IOException("writeUTF not implemented for ByteCountingOutputStreams.");
    }
    
    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void writeAlpha(String v, int len) { addBytes(len); }

    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void write(byte[] b, int off, int len) { addBytes(len); }

    /**
     * {@inheritDoc}  This version never throws IOExceptions.
     */
    public void write(byte[] b) { addBytes(b.length); }    
}
