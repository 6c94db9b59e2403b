package solar5.io;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Output of the packed, Fortran-style data of the program's binary files: the
 * {@link java.io.DataOutput} primitives plus fixed-length text fields.
 * @see EitherEndianOutputStream
 * @see ByteCountingOutputStream
 */
public interface FortranDataOutput extends DataOutput
{
    /**
     * Write a text field of exactly <code>len</code> bytes.
     * @param v the text; padded with blanks when shorter, cut when longer
     * @param len the width of the field in bytes
     * @throws IOException if the bytes could not be written
     */
    void writeAlpha(String v, int len) throws IOException;

    /**
     * Write an array of floats.
     * @param v the values to write
     * @throws IOException if the values could not be written
     */
    void writeFloat(float[] v) throws IOException;

    /**
     * Close this output and the stream beneath it.
     * @throws IOException if the stream could not be closed
     */
    void close() throws IOException;
}
