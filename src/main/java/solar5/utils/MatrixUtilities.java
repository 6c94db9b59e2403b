package solar5.utils;

/**
 * Allocates the small arrays that the plot renderer fills: matrices, vectors and colours.
 */
final class MatrixUtilities implements MatrixConstants, Vec3Constants, RGBConstants {

    private MatrixUtilities() {
    }

    /** A new 4 x 4 matrix, all zero. */
    static float[] newMatrix() {
        return new float[MATRIX_LENGTH];
    }

    /** A new x, y, z vector, all zero. */
    static float[] newVec3() {
        return new float[VEC3_LENGTH];
    }

    /** A new red, green, blue colour, all zero. */
    static byte[] newVecRGB() {
        return new byte[RGB_LENGTH];
    }
}
