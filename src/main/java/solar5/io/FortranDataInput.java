package solar5.io;

import java.io.DataInput;
import java.io.IOException;

/**
 * Input of the packed, Fortran-style data of the program's binary files: the
 * {@link java.io.DataInput} primitives plus fixed-length text fields and the
 * version read from the file's header.
 * @see EitherEndianInputStream
 */
public interface FortranDataInput extends DataInput
{
    /**
     * Get the version of the file being read.
     * @return the version number read from the file's header
     */
    int getVersion();

    /**
     * Read a text field of exactly <code>len</code> bytes.
     * @param len the width of the field in bytes
     * @return the field with its trailing blanks removed
     * @throws IOException if the bytes could not be read
     */
    String readAlpha(int len) throws IOException;

    /**
     * Read an array of floats.
     * @param f the array to fill
     * @return the filled array
     * @throws IOException if the values could not be read
     */
    float[] readFloat(float[] f) throws IOException;

    /**
     * Close this input and the stream beneath it.
     * @throws IOException if the stream could not be closed
     */
    void close() throws IOException;
}
