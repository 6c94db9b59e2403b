/*
 * Builds a one-row RGB texture of a given width by spreading a color table evenly over its texels,
 * at three bytes each. It also answers color lookups for a fractional location between 0 and 1.
 * The buffer is flipped once at construction and afterwards read only with absolute gets.
 */
package solar5.utils;

import com.jogamp.opengl.util.GLBuffers;

import java.awt.Color;
import java.nio.ByteBuffer;

/**
 * Interprets a colors table into an RGB byte buffer, which can then be
 * applied to an OpenGL texture, and looks up colors by location.
 */
class TopoTextureModel implements RGBConstants, Vec3Constants {

    private static void getColorBytesForColor(final byte[] colorBytes, Color color) {
        colorBytes[0] = (byte) color.getRed();
        colorBytes[1] = (byte) color.getGreen();
        colorBytes[2] = (byte) color.getBlue();
    }

    private static Color colorForColorBytes(final byte[] colorBytes) {
        // Masking with 0xff undoes Java's signed bytes, turning byte -56 back into 200.
        return new Color(colorBytes[0] & 0xff, colorBytes[1] & 0xff, colorBytes[2] & 0xff);
    }

    private static ByteBuffer createBuffer(final Color[] colors, final int textureSize) {
        byte[] bytes = new byte[textureSize * 3];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte[] colorBytes = MatrixUtilities.newVecRGB();
        int colorsLength = colors.length;
        // Despite the name, this is colors per texel: 4 colors over 8 texels give 0.5, so texels 0
        // to 7 take colors 0,0,1,1,2,2,3,3. colors must be non-empty.
        float textureSizeReciprocal = ((float) colorsLength) / textureSize;
        int currentColorsIndex = 0;
        getColorBytesForColor(colorBytes, colors[currentColorsIndex]);
        for (int index = 0; index < textureSize; ++index) {
            int colorsIndex = (int) (index * textureSizeReciprocal);
            // colorBytes is refilled only when the color index changes, not for every texel.
            if (currentColorsIndex != colorsIndex) {
                currentColorsIndex = colorsIndex;
                getColorBytesForColor(colorBytes, colors[colorsIndex]);
            }
            // put writes the whole colorBytes array, so it must hold exactly three bytes to fit
            // the textureSize * 3 buffer.
            buffer.put(colorBytes);
        }
        buffer.flip();
        return buffer;
    }

    private final int _width;
    private final ByteBuffer _buffer;

    private void getColorBytesAtIndex(final byte[] colorBytes, final int index) {
        // An absolute get, so lookups leave the position that getBuffer copies from at 0.
        _buffer.get(index * 3, colorBytes);
    }

    // Object
    @Override
    public final String toString() {
        return ("[" + super.toString() + "]"
                + ",width=" + _width
                + ",buffer=" + _buffer);
    }

    TopoTextureModel(Color[] colors, int width) {
        _width = width;
        _buffer = createBuffer(colors, width);
    }

    final int getWidth() {
        return _width;
    }

    final void getColorBytesAtLocation(final byte[] colorBytes, final float location) {
        if (location < 0) {
            getColorBytesAtIndex(colorBytes, 0);
        } else if (location >= 1.0f) {
            int lastIndex = _width - 1;
            getColorBytesAtIndex(colorBytes, lastIndex);
        } else {
            // Example: width 256 and location 0.5 give index 128. NaN fails both checks above and
            // casts to 0 here.
            int index = (int) (location * _width);
            getColorBytesAtIndex(colorBytes, index);
        }
    }

    final Color getColorAtLocation(final float location, final byte[] scratchColorBytes) {
        // The scratch array is overwritten before the Color is built from it, so one array can
        // serve repeated lookups.
        getColorBytesAtLocation(scratchColorBytes, location);
        return colorForColorBytes(scratchColorBytes);
    }

    final ByteBuffer getBuffer() {
        return GLBuffers.copyByteBuffer(_buffer);
    }

}
