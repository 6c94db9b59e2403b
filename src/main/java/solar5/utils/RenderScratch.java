package solar5.utils;

import com.jogamp.opengl.math.Quaternion;

/**
 * Work arrays reused by one plot renderer from frame to frame, so drawing allocates nothing. One
 * instance belongs to one listener and is used on its GL thread only.
 */
final class RenderScratch {
    private final float[] _matrix0 = MatrixUtilities.newMatrix();
    private final float[] _matrix1 = MatrixUtilities.newMatrix();
    private final float[] _vec0 = MatrixUtilities.newVec3();
    private final float[] _vec1 = MatrixUtilities.newVec3();
    private final byte[] _vecRGB = MatrixUtilities.newVecRGB();
    private final Quaternion _quaternion = new Quaternion();

    final float[] getMatrix0() {
        return _matrix0;
    }

    final float[] getMatrix1() {
        return _matrix1;
    }

    final float[] getVec0() {
        return _vec0;
    }

    final float[] getVec1() {
        return _vec1;
    }

    final byte[] getVecRGB() {
        return _vecRGB;
    }

    final Quaternion getQuaternion() {
        return _quaternion;
    }
}
