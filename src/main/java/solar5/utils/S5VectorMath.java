/*
 * Static helpers for 3D graphics math on plain arrays: 4x4 matrices stored flat in 16 elements
 * column by column, 3-component vectors, planes held as (a, b, c, d), and text dumps of arrays.
 * The ...Matrix44 builders fill a passed array, or a new one from matrix44f in the overloads that
 * take none. The translate, scale and rotate methods build such a temporary and multiply it into
 * the caller's matrix in place, on the right. Float matrices partly go through JOGL's FloatUtil,
 * while rotations, projections and vector work are computed here, often in double and rounded when
 * stored. Many float methods have double-precision twins, most marked deprecated, that call other
 * double routines. Some of the plane routines feed findDropOffset, which finds how far a vertex
 * set can move along a direction before it meets a plane.
 */
package solar5.utils;

import com.jogamp.opengl.math.FloatUtil;

/**
 * Every member is static and works on arrays that are either passed in or freshly allocated, so
 * nothing is kept between calls.
 */
public final class S5VectorMath {

    //Number of elements in 3D and 4D vectors.
    public static final int VEC3_LEN = 3;
    public static final int VEC4_LEN = 4;

    /**
     * Length of a flat 4x4 matrix. The layout used throughout is column by column, which is why
     * translation sits at 12, 13 and 14 and the diagonal at 0, 5, 10 and 15.
     */
    public static final int MAT44_LEN = 16;

    /**
     * Same result as matrix44f: a new all-zero 16-element array, not an identity matrix.
     */
    @Deprecated
    public static final float[] createMatrix44f() {
        return matrix44f();
    }

    /**
     * Allocates a zeroed double matrix for the double builders below, which fill or reset it
     * themselves.
     */
    @Deprecated
    private static final double[] matrix44d() {
        return new double[MAT44_LEN];
    }

    /**
     * Java zero-fills new arrays, so this is the zero matrix; callers that need identity pass it
     * through loadIdentityMatrix44.
     */
    public static final float[] matrix44f() {
        return new float[MAT44_LEN];
    }

    /**
     * Overwrites mat with identity through the float loadIdentityMatrix44 and returns the same
     * array.
     */
    @Deprecated
    public static final float[] identityMatrix44(float[] mat) {
        return loadIdentityMatrix44(mat);
    }

    /**
     * Clears all 16 entries first, so leftovers in a reused array cannot survive, then sets the
     * diagonal entries 0, 5, 10 and 15 to 1.
     */
    @Deprecated
    private static final double[] loadIdentityMatrix44(double[] mat) {
        for (int i = 0; i < 16; i++) {
            mat[i] = 0;
        }

        mat[15] = 1;
        mat[10] = 1;
        mat[5] = 1;
        mat[0] = 1;

        return mat;
    }

    /**
     * FloatUtil writes the identity into mat and returns it, so mat needs at least 16 elements.
     */
    public static final float[] loadIdentityMatrix44(float[] mat) {
        return FloatUtil.makeIdentity(mat);
    }

    @Deprecated
    public static final double[] identityMatrix44d() {
        // Returns a new double identity matrix, built by the private double routines.
        return loadIdentityMatrix44(matrix44d());
    }

    /**
     * Allocates and fills in one call, so each call returns a new array.
     */
    public static final float[] identityMatrix44f() {
        return loadIdentityMatrix44(matrix44f());
    }

    /**
     * Copies the first 16 elements of mat into result and returns result. Either array shorter
     * than 16 makes System.arraycopy throw IndexOutOfBoundsException, and passing the same array
     * twice leaves it unchanged.
     */
    public static final float[] loadMatrix44(float[] result, float[] mat) {
        System.arraycopy(mat, 0, result, 0, MAT44_LEN);
        return result;
    }

    /**
     * Starts from identity and writes x, y, z into the last column (12, 13, 14), so applying it to
     * a point with w = 1 adds (x, y, z). For example, (2, 3, 4) applied to (1, 1, 1, 1) gives (3,
     * 4, 5, 1).
     */
    @Deprecated
    private static final double[] translationMatrix44(double[] mat, double x, double y, double z) {
        loadIdentityMatrix44(mat);
        mat[12] = x;
        mat[13] = y;
        mat[14] = z;
        return mat;
    }

    /**
     * The true argument tells FloatUtil to start from identity, giving the same layout as the
     * double version above.
     */
    public static final float[] translationMatrix44(float[] mat, float x, float y, float z) {
        return FloatUtil.makeTranslation(mat, true, x, y, z);
    }

    @Deprecated
    private static final double[] translationMatrix44(double x, double y, double z) {
        return translationMatrix44(matrix44d(), x, y, z);
    }

    /**
     * Allocates a fresh matrix per call, so the translate helper below creates one short-lived
     * array each time it runs.
     */
    public static final float[] translationMatrix44(float x, float y, float z) {
        return translationMatrix44(matrix44f(), x, y, z);
    }

    /**
     * Puts the three factors on the diagonal at 0, 5 and 10 and leaves 15 at 1, so w passes
     * through: scaling by (2, 2, 2) maps (1, 1, 1, 1) to (2, 2, 2, 1). A zero factor flattens that
     * axis and makes the matrix singular.
     */
    @Deprecated
    private static final double[] scalingMatrix44(double[] mat, double x, double y, double z) {
        loadIdentityMatrix44(mat);
        mat[0] = x;
        mat[5] = y;
        mat[10] = z;
        return mat;
    }

    /**
     * Same layout as the double version, built by FloatUtil from identity.
     */
    public static final float[] scalingMatrix44(float[] mat, float x, float y, float z) {
        return FloatUtil.makeScale(mat, true, x, y, z);
    }

    @Deprecated
    private static final double[] scalingMatrix44(double x, double y, double z) {
        return scalingMatrix44(matrix44d(), x, y, z);
    }

    public static final float[] scalingMatrix44(float x, float y, float z) {
        return scalingMatrix44(matrix44f(), x, y, z);
    }

    /**
     * Axis-angle rotation in the column-by-column layout. It takes sin and cos directly, so
     * callers with precomputed values skip the trig calls. It is a pure rotation only when (x, y,
     * z) has unit length, and nothing here normalizes the axis.
     */
    @Deprecated
    private static final double[] rotationMatrix44(double[] mat, double sin, double cos, double x, double y, double z) {
        // One minus cos is shared by all nine entries. For a zero angle (sin 0, cos 1) it is 0,
        // and the upper 3x3 reduces to identity.
        double cos1 = 1.0 - cos;

        double sx = x * x;
        double sy = y * y;
        double sz = z * z;

        double xy = x * y;
        double yz = y * z;
        double zx = z * x;

        loadIdentityMatrix44(mat);

        mat[0] = sx * cos1 + cos;
        mat[1] = xy * cos1 + (z * sin);
        mat[2] = zx * cos1 - (y * sin);
        mat[4] = xy * cos1 - (z * sin);
        mat[5] = sy * cos1 + cos;
        mat[6] = yz * cos1 + (x * sin);
        mat[8] = zx * cos1 + (y * sin);
        mat[9] = yz * cos1 - (x * sin);
        mat[10] = sz * cos1 + cos;

        return mat;
    }

    /**
     * Float counterpart of the axis-angle builder; each entry is computed in double and rounded to
     * float only when stored. Example: axis (0, 0, 1) with sin 1 and cos 0 gives mat[0] = 0,
     * mat[1] = 1, mat[4] = -1, mat[5] = 0 and mat[10] = 1. That is the matrix zRotationMatrix44
     * builds for those values, turning the x axis into the y axis.
     */
    public static final float[] rotationMatrix44(float[] mat, double sin, double cos, double x, double y, double z) {
        double cos1 = 1.0 - cos;

        double sx = x * x;
        double sy = y * y;
        double sz = z * z;

        double xy = x * y;
        double yz = y * z;
        double zx = z * x;

        // Must run before the element writes. The writes below cover only the upper 3x3, so this
        // call supplies the identity values at 3, 7, 11 and 12 to 15.
        loadIdentityMatrix44(mat);

        mat[0] = (float) (sx * cos1 + cos);
        mat[1] = (float) (xy * cos1 + (z * sin));
        mat[2] = (float) (zx * cos1 - (y * sin));
        mat[4] = (float) (xy * cos1 - (z * sin));
        mat[5] = (float) (sy * cos1 + cos);
        mat[6] = (float) (yz * cos1 + (x * sin));
        mat[8] = (float) (zx * cos1 + (y * sin));
        mat[9] = (float) (yz * cos1 - (x * sin));
        mat[10] = (float) (sz * cos1 + cos);

        return mat;
    }

    @Deprecated
    private static final double[] rotationMatrix44(double sin, double cos, double x, double y, double z) {
        return rotationMatrix44(matrix44d(), sin, cos, x, y, z);
    }

    /**
     * Allocates a new matrix and widens the float axis to double for the array-taking builder
     * above.
     */
    public static final float[] rotationMatrix44(double sin, double cos, float x, float y, float z) {
        return rotationMatrix44(matrix44f(), sin, cos, x, y, z);
    }

    /**
     * Angle in radians; sin and cos are computed once here and passed to the sin/cos builder.
     */
    @Deprecated
    private static final double[] rotationMatrix44(double[] mat, double a, double x, double y, double z) {
        return rotationMatrix44(mat, Math.sin(a), Math.cos(a), x, y, z);
    }

    /**
     * a is in radians, as Math.sin and Math.cos expect. The call resolves to the double sin/cos
     * builder, with the float axis widened.
     */
    public static final float[] rotationMatrix44(float[] mat, float a, float x, float y, float z) {
        return rotationMatrix44(mat, Math.sin(a), Math.cos(a), x, y, z);
    }

    /**
     * Rotation about the x axis: column 1 becomes (0, cos, sin, 0) and column 2 becomes (0, -sin,
     * cos, 0). With sin 1 and cos 0, the y axis (0, 1, 0) maps to (0, 0, 1).
     */
    @Deprecated
    private static final double[] xRotationMatrix44(double[] mat, double sin, double cos) {
        loadIdentityMatrix44(mat);

        mat[5] = cos;
        mat[6] = sin;
        mat[9] = -sin;
        mat[10] = cos;

        return mat;
    }

    /**
     * Same matrix as the double version, rounded to float. The identity fill supplies every entry
     * not written below.
     */
    public static final float[] xRotationMatrix44(float[] mat, double sin, double cos) {
        FloatUtil.makeIdentity(mat);

        mat[5] = (float) cos;
        mat[6] = (float) sin;
        mat[9] = (float) -sin;
        mat[10] = (float) cos;

        return mat;
    }

    /**
     * Rotation about the y axis: column 0 is (cos, 0, -sin, 0) and column 2 is (sin, 0, cos, 0).
     * With sin 1 and cos 0, the x axis (1, 0, 0) maps to (0, 0, -1).
     */
    @Deprecated
    private static final double[] yRotationMatrix44(double[] mat, double sin, double cos) {
        loadIdentityMatrix44(mat);

        mat[0] = cos;
        mat[2] = -sin;
        mat[8] = sin;
        mat[10] = cos;

        return mat;
    }

    /**
     * Float form of the y rotation; sin and cos arrive as doubles and are cast per entry.
     */
    public static final float[] yRotationMatrix44(float[] mat, double sin, double cos) {
        FloatUtil.makeIdentity(mat);

        mat[0] = (float) cos;
        mat[2] = (float) -sin;
        mat[8] = (float) sin;
        mat[10] = (float) cos;

        return mat;
    }

    /**
     * Rotation about the z axis: column 0 is (cos, sin, 0, 0) and column 1 is (-sin, cos, 0, 0).
     * With sin 1 and cos 0, the x axis maps to (0, 1, 0).
     */
    @Deprecated
    private static final double[] zRotationMatrix44(double[] mat, double sin, double cos) {
        loadIdentityMatrix44(mat);

        mat[0] = cos;
        mat[1] = sin;
        mat[4] = -sin;
        mat[5] = cos;

        return mat;
    }

    /**
     * Resets through the float loadIdentityMatrix44, which makes the same FloatUtil.makeIdentity
     * call that the x and y versions make directly.
     */
    public static final float[] zRotationMatrix44(float[] mat, double sin, double cos) {
        loadIdentityMatrix44(mat);

        mat[0] = (float) cos;
        mat[1] = (float) sin;
        mat[4] = (float) -sin;
        mat[5] = (float) cos;

        return mat;
    }

    @Deprecated
    private static final double[] xRotationMatrix44d(double sin, double cos) {
        return xRotationMatrix44(matrix44d(), sin, cos);
    }

    /**
     * The ...f wrappers allocate a fresh matrix and fill it; the rotate helpers further down use
     * them to get a temporary operand.
     */
    public static final float[] xRotationMatrix44f(double sin, double cos) {
        return xRotationMatrix44(matrix44f(), sin, cos);
    }

    @Deprecated
    private static final double[] yRotationMatrix44d(double sin, double cos) {
        return yRotationMatrix44(matrix44d(), sin, cos);
    }

    public static final float[] yRotationMatrix44f(double sin, double cos) {
        return yRotationMatrix44(matrix44f(), sin, cos);
    }

    @Deprecated
    private static final double[] zRotationMatrix44d(double sin, double cos) {
        return zRotationMatrix44(matrix44d(), sin, cos);
    }

    public static final float[] zRotationMatrix44f(double sin, double cos) {
        return zRotationMatrix44(matrix44f(), sin, cos);
    }

    @Deprecated
    private static final double[] rotationMatrix44Radians(double radians, double x, double y, double z) {
        return rotationMatrix44(Math.sin(radians), Math.cos(radians), x, y, z);
    }

    /**
     * Converts radians to sin and cos, then fills a new matrix. The axis still has to be unit
     * length for a pure rotation.
     */
    public static final float[] rotationMatrix44Radians(double radians, float x, float y, float z) {
        return rotationMatrix44(Math.sin(radians), Math.cos(radians), x, y, z);
    }

    /**
     * Overwrites the caller's matrix rather than allocating, unlike xRotationMatrix44Radiansf.
     */
    public static final float[] xRotationMatrix44Radians(float[] mat, double radians) {
        return xRotationMatrix44(mat, Math.sin(radians), Math.cos(radians));
    }

    public static final float[] yRotationMatrix44Radians(float[] mat, double radians) {
        return yRotationMatrix44(mat, Math.sin(radians), Math.cos(radians));
    }

    public static final float[] zRotationMatrix44Radians(float[] mat, double radians) {
        return zRotationMatrix44(mat, Math.sin(radians), Math.cos(radians));
    }

    @Deprecated
    private static final double[] xRotationMatrix44Radiansd(double radians) {
        return xRotationMatrix44d(Math.sin(radians), Math.cos(radians));
    }

    /**
     * Allocating variant: a new matrix, with the angle in radians.
     */
    public static final float[] xRotationMatrix44Radiansf(double radians) {
        return xRotationMatrix44f(Math.sin(radians), Math.cos(radians));
    }

    @Deprecated
    private static final double[] yRotationMatrix44Radiansd(double radians) {
        return yRotationMatrix44d(Math.sin(radians), Math.cos(radians));
    }

    public static final float[] yRotationMatrix44Radiansf(double radians) {
        return yRotationMatrix44f(Math.sin(radians), Math.cos(radians));
    }

    @Deprecated
    private static final double[] zRotationMatrix44Radiansd(double radians) {
        return zRotationMatrix44d(Math.sin(radians), Math.cos(radians));
    }

    public static final float[] zRotationMatrix44Radiansf(double radians) {
        return zRotationMatrix44f(Math.sin(radians), Math.cos(radians));
    }

    @Deprecated
    private static final double[] rotationMatrix44Degrees(double angle, double x, double y, double z) {
        return rotationMatrix44Radians(Math.toRadians(angle), x, y, z);
    }

    /**
     * Math.toRadians converts first, so 90 becomes about 1.5708. Its cosine comes out near 6e-17
     * rather than exactly 0, leaving tiny nonzero terms off the axis.
     */
    public static final float[] rotationMatrix44Degrees(double angle, float x, float y, float z) {
        return rotationMatrix44Radians(Math.toRadians(angle), x, y, z);
    }

    /**
     * Degree variants that write into the caller's array.
     */
    public static final float[] xRotationMatrix44Degrees(float[] mat, double degrees) {
        return xRotationMatrix44Radians(mat, Math.toRadians(degrees));
    }

    public static final float[] yRotationMatrix44Degrees(float[] mat, double degrees) {
        return yRotationMatrix44Radians(mat, Math.toRadians(degrees));
    }

    public static final float[] zRotationMatrix44Degrees(float[] mat, double degrees) {
        return zRotationMatrix44Radians(mat, Math.toRadians(degrees));
    }

    @Deprecated
    private static final double[] xRotationMatrix44Degrees(double degrees) {
        return xRotationMatrix44Radiansd(Math.toRadians(degrees));
    }

    /**
     * The float degrees widen to double before conversion, and the result is a new matrix.
     */
    public static final float[] xRotationMatrix44Degrees(float degrees) {
        return xRotationMatrix44Radiansf(Math.toRadians(degrees));
    }

    @Deprecated
    private static final double[] yRotationMatrix44Degrees(double degrees) {
        return yRotationMatrix44Radiansd(Math.toRadians(degrees));
    }

    public static final float[] yRotationMatrix44Degrees(float degrees) {
        return yRotationMatrix44Radiansf(Math.toRadians(degrees));
    }

    @Deprecated
    private static final double[] zRotationMatrix44Degrees(double degrees) {
        return zRotationMatrix44Radiansd(Math.toRadians(degrees));
    }

    public static final float[] zRotationMatrix44Degrees(float degrees) {
        return zRotationMatrix44Radiansf(Math.toRadians(degrees));
    }

    /**
     * Generates an Orthographic Matrix44
     *
     * @param left [in] Horizontal position of the left view bound.
     * @param right [in] Horizontal position of the right view bound.
     * @param bottom [in] Vertical position of the bottom view bound.
     * @param top [in] Vertical position of the top view bound.
     * @param near [in] Depth position of the near view bound.
     * @param far [in] Depth position of the far view bound.
     * @return Orthographic Matrix44.
     */
    @Deprecated
    public static final double[] orthoMatrix44(double[] mat, double left, double right, double bottom, double top, double near, double far) {
        // Delegates to the private builder below, which overwrites all 16 entries, so mat need not
        // be reset beforehand.
        return orthographicMatrix44(mat, left, right, bottom, top, near, far);
    }

    @Deprecated
    public static final float[] orthoMatrix44(float[] mat, float left, float right, float bottom, float top, float near, float far) {
        // FloatUtil builds the orthographic matrix in mat, starting at offset 0.
        return FloatUtil.makeOrtho(mat, 0, true, left, right, bottom, top, near, far);
    }

    /**
     * Maps the box [left, right] x [bottom, top] x [near, far] onto the cube from -1 to 1.
     * Example: left 0 and right 800 give mat[0] = 2 / 800 = 0.0025 and mat[12] = -800 / 800 = -1,
     * so x = 0 lands on -1 and x = 800 on 1. Equal bounds on any axis make that extent zero, and
     * the divisions then give infinity or NaN.
     */
    @Deprecated
    private static final double[] orthographicMatrix44(double[] mat, double left, double right, double bottom, double top, double near, double far) {
        double width = right - left;
        double height = top - bottom;
        double depth = far - near;

        mat[0] = (2.0) / width;
        mat[1] = 0.0;
        mat[2] = 0.0;
        mat[3] = 0.0;
        mat[4] = 0.0;
        mat[5] = (2.0) / height;
        mat[6] = 0.0;
        mat[7] = 0.0;
        mat[8] = 0.0;
        mat[9] = 0.0;
        // Negating depth maps points lying along negative z toward +1 as they get farther. With
        // near 1 and far 3, mat[10] = -1 and mat[14] = -2, so z = -1 maps to 1 - 2 = -1 and z = -3
        // maps to 3 - 2 = 1.
        mat[10] = (2.0) / -depth;
        mat[11] = 0.0;
        mat[12] = (right + left) / -width;
        mat[13] = (top + bottom) / -height;
        mat[14] = (far + near) / -depth;
        mat[15] = 1.0;

        return mat;
    }

    /**
     * Frustum projection from explicit bounds at the near plane; all 16 entries are written, so
     * mat needs no reset. Setting mat[11] to -1 and mat[15] to 0 makes the output w equal to -z,
     * which carries out the perspective divide later.
     */
    public static final float[] perspectiveMatrix44(float[] mat, float left, float right, float bottom, float top, float near, float far) {
        float right_left = right - left;
        float top_bottom = top - bottom;
        float near_far = near - far;
        float two_near = 2.0f * near;

        mat[0] = two_near / right_left;
        mat[1] = 0.0f;
        mat[2] = 0.0f;
        mat[3] = 0.0f;
        mat[4] = 0.0f;
        mat[5] = two_near / top_bottom;
        mat[6] = 0.0f;
        mat[7] = 0.0f;
        mat[8] = (right + left) / right_left;
        mat[9] = (top + bottom) / top_bottom;
        // Example: bounds -1 to 1, near 1 and far 3 give mat[10] = 4 / -2 = -2 and mat[14] = 6 /
        // -2 = -3. A point at z = -1 yields z' = 2 - 3 = -1 with w = 1, and z = -3 yields z' = 3
        // with w = 3, so after division depth runs from -1 at near to 1 at far. Setting near equal
        // to far divides by zero.
        mat[10] = (far + near) / near_far;
        mat[11] = -1.0f;
        mat[12] = 0.0f;
        mat[13] = 0.0f;
        mat[14] = 2.0f * far * near / near_far;
        mat[15] = 0.0f;

        return mat;
    }

    @Deprecated
    public static final double[] perspectiveMatrix44(double[] mat, double fieldOfView, double aspectRatio, double nearClip, double farClip) {
        // fieldOfView is in degrees and is halved before conversion, so f is the cotangent of half
        // the angle. Example: 90 degrees gives tan(45 degrees) = 1 and f = 1, and with aspectRatio
        // 2 the x scale mat[0] is 0.5 while mat[5] is 1. A field of view of 0 makes f infinite.
        double f = 1 / Math.tan(Math.toRadians(fieldOfView / 2.0));
        double nf = (nearClip - farClip);

        mat[0] = f / aspectRatio;
        mat[1] = 0;
        mat[2] = 0;
        mat[3] = 0;
        mat[4] = 0;
        mat[5] = f;
        mat[6] = 0;
        mat[7] = 0;
        mat[8] = 0;
        mat[9] = 0;
        mat[10] = (nearClip + farClip) / nf;
        mat[11] = -1;
        mat[12] = 0;
        mat[13] = 0;
        mat[14] = (2 * nearClip * farClip) / nf;
        mat[15] = 0;

        return mat;
    }

    /**
     * Float version: f and the depth terms are computed in double and cast on store, and, as in
     * the double version, every entry is written.
     */
    public static final float[] perspectiveMatrix44(float[] mat, float fieldOfView, float aspectRatio, float nearClip, float farClip) {
        double f = 1 / Math.tan(Math.toRadians(fieldOfView / 2.0F));
        double nf = (nearClip - farClip);

        mat[0] = (float) (f / aspectRatio);
        mat[1] = 0;
        mat[2] = 0;
        mat[3] = 0;
        mat[4] = 0;
        mat[5] = (float) f;
        mat[6] = 0;
        mat[7] = 0;
        mat[8] = 0;
        mat[9] = 0;
        mat[10] = (float) ((nearClip + farClip) / nf);
        mat[11] = -1;
        mat[12] = 0;
        mat[13] = 0;
        mat[14] = (float) ((2 * nearClip * farClip) / nf);
        mat[15] = 0;

        return mat;
    }

    @Deprecated
    public static final float[] orthoMatrix44(float left, float right, float bottom, float top, float near, float far) {
        // Allocates a new matrix and routes through orthographicMatrix44 to FloatUtil.
        return orthographicMatrix44(left, right, bottom, top, near, far);
    }

    public static final float[] orthographicMatrix44(float left, float right, float bottom, float top, float near, float far) {
        return orthoMatrix44(matrix44f(), left, right, bottom, top, near, far);
    }

    /**
     * Allocating overloads: the six-float form builds the frustum and the four-float form the
     * field-of-view projection.
     */
    public static final float[] perspectiveMatrix44(float left, float right, float bottom, float top, float near, float far) {
        return perspectiveMatrix44(matrix44f(), left, right, bottom, top, near, far);
    }

    public static final float[] perspectiveMatrix44(float fieldOfView, float aspectRatio, float nearClip, float farClip) {
        return perspectiveMatrix44(matrix44f(), fieldOfView, aspectRatio, nearClip, farClip);
    }

    @Deprecated
    public static final float[] multMatrix44(float[] matA, float[] matB, float[] result) {
        // Delegates to FloatUtil.multMatrix with a separate result array, which is what gets
        // returned.
        return FloatUtil.multMatrix(matA, matB, result);
    }

    // Multiplies matA by matB, storing the product back into matA.
    @Deprecated
    private static final double[] multMatrix44(double[] matA, double[] matB) {
        // Computes matA = matA * matB, both in the column-by-column layout. Row i of the product
        // needs only row i of matA (elements i, i+4, i+8, i+12), and all four are read before any
        // is written, which lets the update happen in place. matB must be a different array, or
        // writes to row i would change values that later rows read from it.
        for (int i = 0; i < 4; i++) {
            int a4 = i + 4;
            int a8 = i + 8;
            int a12 = i + 12;
            double m0 = matB[0] * matA[i] + matB[1] * matA[a4] + matB[2] * matA[a8] + matB[3] * matA[a12];
            double m4 = matB[4] * matA[i] + matB[5] * matA[a4] + matB[6] * matA[a8] + matB[7] * matA[a12];
            double m8 = matB[8] * matA[i] + matB[9] * matA[a4] + matB[10] * matA[a8] + matB[11] * matA[a12];
            double m12 = matB[12] * matA[i] + matB[13] * matA[a4] + matB[14] * matA[a8] + matB[15] * matA[a12];

            matA[i] = m0;
            matA[a4] = m4;
            matA[a8] = m8;
            matA[a12] = m12;
        }

        return matA;
    }

    /**
     * The two-argument FloatUtil.multMatrix stores the product back into matA and returns it. The
     * float translate, scale and rotate helpers below depend on that in-place behaviour.
     */
    @Deprecated
    public static final float[] multMatrix44(float[] matA, float[] matB) {
        return FloatUtil.multMatrix(matA, matB);
    }

    /**
     * Translate a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    @Deprecated
    public static final double[] translateMatrix44(double[] mat, double x, double y, double z) {
        // With double arguments, translationMatrix44 resolves to the private double builder, and
        // the product lands in mat through the in-place loop above.
        return multMatrix44(mat, translationMatrix44(x, y, z));
    }

    /**
     * Post-multiplies, mat = mat * T, so T acts before the existing transform. If mat already
     * scales by 2, translating by (1, 0, 0) here moves points by 2 units after the full transform.
     */
    public static final float[] translateMatrix44(float[] mat, float x, float y, float z) {
        return multMatrix44(mat, translationMatrix44(x, y, z));
    }

    /**
     * Scale a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    @Deprecated
    public static final double[] scaleMatrix44(double[] mat, double x, double y, double z) {
        return multMatrix44(mat, scalingMatrix44(x, y, z));
    }

    /**
     * Same post-multiplication order as translateMatrix44, using a temporary scaling matrix.
     */
    public static final float[] scaleMatrix44(float[] mat, float x, float y, float z) {
        return multMatrix44(mat, scalingMatrix44(x, y, z));
    }

    /**
     * Rotate a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    public static final float[] rotateMatrix44(float[] mat, double sin, double cos, float x, float y, float z) {
        // Builds a temporary axis-angle rotation from the given sin and cos and post-multiplies
        // mat by it.
        return multMatrix44(mat, rotationMatrix44(sin, cos, x, y, z));
    }

    public static final float[] xRotateMatrix44(float[] mat, double sin, double cos) {
        // The ...f builders allocate the temporary that multMatrix44 then folds into mat.
        return multMatrix44(mat, xRotationMatrix44f(sin, cos));
    }

    public static final float[] yRotateMatrix44(float[] mat, double sin, double cos) {
        return multMatrix44(mat, yRotationMatrix44f(sin, cos));
    }

    public static final float[] zRotateMatrix44(float[] mat, double sin, double cos) {
        return multMatrix44(mat, zRotationMatrix44f(sin, cos));
    }

    /**
     * Rotate a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    public static final float[] rotateMatrix44Radians(float[] mat, float radians, float x, float y, float z) {
        // The float radians widen to double. Of the two rotationMatrix44Radians overloads, the one
        // taking a float axis is the more specific match, so the float path is used.
        return multMatrix44(mat, rotationMatrix44Radians(radians, x, y, z));
    }

    /**
     * Rotate a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    public static final float[] xRotateMatrix44Radians(float[] mat, float radians) {
        // Radians in; the temporary rotation is allocated by xRotationMatrix44Radiansf.
        return multMatrix44(mat, xRotationMatrix44Radiansf(radians));
    }

    /**
     * Rotate a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    public static final float[] yRotateMatrix44Radians(float[] mat, float radians) {
        return multMatrix44(mat, yRotationMatrix44Radiansf(radians));
    }

    /**
     * Rotate a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    public static final float[] zRotateMatrix44Radians(float[] mat, float radians) {
        return multMatrix44(mat, zRotationMatrix44Radiansf(radians));
    }

    /**
     * Rotate a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    @Deprecated
    public static final double[] rotateMatrix44Degrees(double[] mat, double degrees, double x, double y, double z) {
        // All arguments are double, so this stays on the private double builders and the in-place
        // double multiply.
        return multMatrix44(mat, rotationMatrix44Degrees(degrees, x, y, z));
    }

    public static final float[] rotateMatrix44Degrees(float[] mat, float degrees, float x, float y, float z) {
        // degrees widens to double and the float-axis rotationMatrix44Degrees is chosen, which
        // converts to radians before building the rotation.
        return multMatrix44(mat, rotationMatrix44Degrees(degrees, x, y, z));
    }

    /**
     * Rotate a matrix44 model, view, or any other kind of matrix.
     *
     * It alters the given matrix in place.
     */
    @Deprecated
    public static final double[] xRotateMatrix44Degrees(double[] mat, double degrees) {
        return multMatrix44(mat, xRotationMatrix44Degrees(degrees));
    }

    public static final float[] xRotateMatrix44Degrees(float[] mat, float degrees) {
        // Picks the float xRotationMatrix44Degrees, which returns a new float matrix to multiply
        // by.
        return multMatrix44(mat, xRotationMatrix44Degrees(degrees));
    }

    @Deprecated
    public static final double[] yRotateMatrix44Degrees(double[] mat, double degrees) {
        return multMatrix44(mat, yRotationMatrix44Degrees(degrees));
    }

    public static final float[] yRotateMatrix44Degrees(float[] mat, float degrees) {
        return multMatrix44(mat, yRotationMatrix44Degrees(degrees));
    }

    @Deprecated
    public static final double[] zRotateMatrix44Degrees(double[] mat, double degrees) {
        return multMatrix44(mat, zRotationMatrix44Degrees(degrees));
    }

    public static final float[] zRotateMatrix44Degrees(float[] mat, float degrees) {
        return multMatrix44(mat, zRotationMatrix44Degrees(degrees));
    }

    /**
     * Writes only the first three elements, so a fourth component such as w is left untouched;
     * returns v for chaining.
     */
    public static final float[] set(float[] v, float x, float y, float z) {
        v[0] = x;
        v[1] = y;
        v[2] = z;
        return v;
    }

    /**
     * Each component is read and written at the same index, so upv may be the same array as u or
     * v.
     */
    public final static float[] vec3Add(float[] upv, float[] u, float[] v) {
        upv[0] = u[0] + v[0];
        upv[1] = u[1] + v[1];
        upv[2] = u[2] + v[2];
        return upv;
    }

    /**
     * In-place form of vec3Add. v may be the same array as u, which doubles u.
     */
    public final static float[] vec3AddTo(float[] u, float[] v) {
        u[0] += v[0];
        u[1] += v[1];
        u[2] += v[2];
        return u;
    }

    /**
     * Result is u minus v, in that order; umv may be the same array as either input.
     */
    public final static float[] vec3Sub(float[] umv, float[] u, float[] v) {
        umv[0] = u[0] - v[0];
        umv[1] = u[1] - v[1];
        umv[2] = u[2] - v[2];
        return umv;
    }

    public final static float[] vec3SubFrom(float[] u, float[] v) {
        u[0] -= v[0];
        u[1] -= v[1];
        u[2] -= v[2];
        return u;
    }

    /**
     * The factor is a double, so each product is computed in double and rounded once when stored.
     */
    public final static float[] vec3Mul(float[] um, float[] u, double m) {
        um[0] = (float) (u[0] * m);
        um[1] = (float) (u[1] * m);
        um[2] = (float) (u[2] * m);
        return um;
    }

    public final static float[] vec3MulBy(float[] u, double m) {
        u[0] = (float) (u[0] * m);
        u[1] = (float) (u[1] * m);
        u[2] = (float) (u[2] * m);
        return u;
    }

    /**
     * Divides by multiplying with a reciprocal computed once. With d = 0 the reciprocal is
     * infinity, so nonzero components become infinite and zero components become NaN, since 0
     * times infinity is NaN.
     */
    public final static float[] vec3Div(float[] udd, float[] u, double d) {
        double m = 1.0 / d;
        udd[0] = (float) (u[0] * m);
        udd[1] = (float) (u[1] * m);
        udd[2] = (float) (u[2] * m);
        return udd;
    }

    /**
     * In-place variant of vec3Div, with the same behaviour for a zero divisor.
     */
    public final static float[] vec3DivBy(float[] u, double d) {
        double m = 1.0 / d;
        u[0] = (float) (u[0] * m);
        u[1] = (float) (u[1] * m);
        u[2] = (float) (u[2] * m);
        return u;
    }

    @Deprecated
    private static final double dotProduct(double[] a, double[] b) {
        return (a[0] * b[0]) + (a[1] * b[1]) + (a[2] * b[2]);
    }

    /**
     * Uses only the first three components, even for longer arrays, and the arithmetic stays in
     * float. Being package-private, it can be called only from this package.
     */
    static final float dotProduct(float[] a, float[] b) {
        return (a[0] * b[0]) + (a[1] * b[1]) + (a[2] * b[2]);
    }

    /**
     * All six inputs are copied into locals before the first write, so uxv may be the same array
     * as u or v. Example: (1, 0, 0) x (0, 1, 0) gives (0, 0, 1).
     */
    public final static float[] crossProduct(float[] uxv, float[] u, float[] v) {
        double ui = (double) u[0], uj = (double) u[1], uk = (double) u[2];
        double vi = (double) v[0], vj = (double) v[1], vk = (double) v[2];
        uxv[0] = (float) ((uj * vk) - (uk * vj));
        uxv[1] = (float) ((uk * vi) - (ui * vk));
        uxv[2] = (float) ((ui * vj) - (uj * vi));
        return uxv;
    }

    @Deprecated
    private final static double hypot3(double x, double y, double z) {
        return Math.sqrt((x * x) + (y * y) + (z * z));
    }

    /**
     * The squares and their sum are formed in float and only the square root in double, so very
     * large components can overflow to infinity before the root. Example: (3, 4, 0) gives 5.
     */
    public final static float hypot3(float x, float y, float z) {
        return (float) Math.sqrt((x * x) + (y * y) + (z * z));
    }

    @Deprecated
    private final static double hypot3(double[] vec) {
        return hypot3(vec[0], vec[1], vec[2]);
    }

    /**
     * Length of the first three elements of vec.
     */
    public final static float hypot3(float[] vec) {
        return hypot3(vec[0], vec[1], vec[2]);
    }

    /**
     * Scales a vector3f to be of length, or magnitude, 1.0.
     *
     * @param v Vector3f to make unit.
     */
    public final static float[] normalize(float[] v) {
        // Scales by the reciprocal length. A zero vector gives a reciprocal of infinity, and each
        // 0 times infinity is NaN, so the vector becomes (NaN, NaN, NaN).
        float hypotR = 1.0f / hypot3(v);
        v[0] *= hypotR;
        v[1] *= hypotR;
        v[2] *= hypotR;
        return v;
    }

    /**
     * Cross product of the triangle pt1, pt2, pt3 taken at pt2: (pt3 - pt2) x (pt1 - pt2). scr1
     * and scr2 are overwritten as scratch space, and cp receives the result. Example: pt1 (1, 0,
     * 0), pt2 at the origin and pt3 (0, 1, 0) give (0, 1, 0) x (1, 0, 0) = (0, 0, -1); swapping
     * pt1 and pt3 flips the sign.
     */
    public final static float[] crossProduct(float[] cp, float[] pt1, float[] pt2, float[] pt3, float[] scr1, float[] scr2) {
        return crossProduct(cp, vec3Sub(scr1, pt3, pt2), vec3Sub(scr2, pt1, pt2));
    }

    /**
     * The crossProduct result above, scaled to unit length in n. Collinear points give a zero
     * cross product, which normalize turns into NaN.
     */
    public final static float[] normal(float[] n, float[] pt1, float[] pt2, float[] pt3, float[] scr1, float[] scr2) {
        return normalize(crossProduct(n, pt1, pt2, pt3, scr1, scr2));
    }

    /**
     * Cofactor expansion along elements 0 to 3, each multiplied by the 3x3 minor of the remaining
     * entries. A determinant equals that of its transpose, so the result is the same whether the
     * 16 values are read as rows or columns. The identity gives 1.
     */
    @Deprecated
    private static final double det44(double[] m44) {
        return m44[0] *
        ((m44[5] *
        ((m44[10] *
        m44[15]) - (m44[11] *
        m44[14]))) -
        (m44[6] *
        ((m44[9] *
        m44[15]) - (m44[11] *
        m44[13]))) +
        (m44[7] *
        ((m44[9] *
        m44[14]) - (m44[10] *
        m44[13])))) -
        m44[1] *
        ((m44[4] *
        ((m44[10] *
        m44[15]) - (m44[11] *
        m44[14]))) -
        (m44[6] *
        ((m44[8] *
        m44[15]) - (m44[11] *
        m44[12]))) +
        (m44[7] *
        ((m44[8] *
        m44[14]) - (m44[10] *
        m44[12])))) +
        m44[2] *
        ((m44[4] *
        ((m44[9] *
        m44[15]) - (m44[11] *
        m44[13]))) -
        (m44[5] *
        ((m44[8] *
        m44[15]) - (m44[11] *
        m44[12]))) +
        (m44[7] *
        ((m44[8] *
        m44[13]) - (m44[9] *
        m44[12])))) -
        m44[3] *
        ((m44[4] *
        ((m44[9] *
        m44[14]) - (m44[10] *
        m44[13]))) -
        (m44[5] *
        ((m44[8] *
        m44[14]) - (m44[10] *
        m44[12]))) +
        (m44[6] *
        ((m44[8] *
        m44[13]) - (m44[9] *
        m44[12]))));
    }

    /**
     * Float version of the expansion. Every product is taken in float, so nearly singular matrices
     * lose precision sooner than in the double form.
     */
    public final static float det44(float[] m44) {
        return m44[0] *
        ((m44[5] *
        ((m44[10] *
        m44[15]) - (m44[11] *
        m44[14]))) -
        (m44[6] *
        ((m44[9] *
        m44[15]) - (m44[11] *
        m44[13]))) +
        (m44[7] *
        ((m44[9] *
        m44[14]) - (m44[10] *
        m44[13])))) -
        m44[1] *
        ((m44[4] *
        ((m44[10] *
        m44[15]) - (m44[11] *
        m44[14]))) -
        (m44[6] *
        ((m44[8] *
        m44[15]) - (m44[11] *
        m44[12]))) +
        (m44[7] *
        ((m44[8] *
        m44[14]) - (m44[10] *
        m44[12])))) +
        m44[2] *
        ((m44[4] *
        ((m44[9] *
        m44[15]) - (m44[11] *
        m44[13]))) -
        (m44[5] *
        ((m44[8] *
        m44[15]) - (m44[11] *
        m44[12]))) +
        (m44[7] *
        ((m44[8] *
        m44[13]) - (m44[9] *
        m44[12])))) -
        m44[3] *
        ((m44[4] *
        ((m44[9] *
        m44[14]) - (m44[10] *
        m44[13]))) -
        (m44[5] *
        ((m44[8] *
        m44[14]) - (m44[10] *
        m44[12]))) +
        (m44[6] *
        ((m44[8] *
        m44[13]) - (m44[9] *
        m44[12]))));
    }

    /**
     * Rows of a 4x4 determinant: ones first, then the x, y and z coordinates of the three plane
     * points and the line start. For non-collinear plane points, its determinant is zero exactly
     * when lineP0 lies on their plane, and it changes linearly as lineP0 moves.
     */
    @Deprecated
    private static final double[] planeLineIntersectionNumeratorMatrix(double[] planeP0, double[] planeP1, double[] planeP2, double[] lineP0) {
        return new double[]{
            1.0, 1.0, 1.0, 1.0,
            planeP0[0], planeP1[0], planeP2[0], lineP0[0],
            planeP0[1], planeP1[1], planeP2[1], lineP0[1],
            planeP0[2], planeP1[2], planeP2[2], lineP0[2]
        };
    }

    /**
     * Float copy of the numerator matrix; it allocates a new array on each call.
     */
    private static final float[] planeLineIntersectionNumeratorMatrix(float[] planeP0, float[] planeP1, float[] planeP2, float[] lineP0) {
        return new float[]{
            1.0f, 1.0f, 1.0f, 1.0f,
            planeP0[0], planeP1[0], planeP2[0], lineP0[0],
            planeP0[1], planeP1[1], planeP2[1], lineP0[1],
            planeP0[2], planeP1[2], planeP2[2], lineP0[2]
        };
    }

    /**
     * Like the numerator matrix, except the last column holds the direction lineP1 - lineP0, with
     * 0 in place of 1. Its determinant is the rate at which the numerator determinant changes per
     * unit of the line parameter, and it is zero when the line runs parallel to the plane.
     */
    @Deprecated
    private static final double[] planeLineIntersectionDenominatorMatrix(double[] planeP0, double[] planeP1, double[] planeP2, double[] lineP0, double[] lineP1) {
        return new double[]{
            1.0, 1.0, 1.0, 0.0,
            planeP0[0], planeP1[0], planeP2[0], lineP1[0] - lineP0[0],
            planeP0[1], planeP1[1], planeP2[1], lineP1[1] - lineP0[1],
            planeP0[2], planeP1[2], planeP2[2], lineP1[2] - lineP0[2]
        };
    }

    private static final float[] planeLineIntersectionDenominatorMatrix(float[] planeP0, float[] planeP1, float[] planeP2, float[] lineP0, float[] lineP1) {
        return new float[]{
            1.0f, 1.0f, 1.0f, 0.0f,
            planeP0[0], planeP1[0], planeP2[0], lineP1[0] - lineP0[0],
            planeP0[1], planeP1[1], planeP2[1], lineP1[1] - lineP0[1],
            planeP0[2], planeP1[2], planeP2[2], lineP1[2] - lineP0[2]
        };
    }

    /**
     * The normal (a, b, c) is (p1 - p0) x (p2 - p0), not normalized, and d = -(normal · p0), so
     * that p0 satisfies ax + by + cz + d = 0. Example: p0 at the origin, p1 (1, 0, 0) and p2 (0,
     * 1, 0) give (0, 0, 1, 0), the plane z = 0. Collinear points give a zero normal.
     */
    @Deprecated
    private static final double[] planeEquation(double[] p0, double[] p1, double[] p2) {
        double xa = p1[0] - p0[0];
        double ya = p1[1] - p0[1];
        double za = p1[2] - p0[2];

        double xb = p2[0] - p0[0];
        double yb = p2[1] - p0[1];
        double zb = p2[2] - p0[2];

        double a = (ya * zb) - (za * yb);
        double b = (za * xb) - (xa * zb);
        double c = (xa * yb) - (ya * xb);
        double d = -((p0[0] * a) + (p0[1] * b) + (p0[2] * c));

        return new double[]{a, b, c, d};
    }

    /**
     * Float version of the three-point plane; returns a new four-element array each call.
     */
    public final static float[] planeEquation(float[] p0, float[] p1, float[] p2) {
        float xa = p1[0] - p0[0];
        float ya = p1[1] - p0[1];
        float za = p1[2] - p0[2];

        float xb = p2[0] - p0[0];
        float yb = p2[1] - p0[1];
        float zb = p2[2] - p0[2];

        float a = (ya * zb) - (za * yb);
        float b = (za * xb) - (xa * zb);
        float c = (xa * yb) - (ya * xb);
        float d = -((p0[0] * a) + (p0[1] * b) + (p0[2] * c));

        return new float[]{a, b, c, d};
    }

    @Deprecated
    public final static double[] planeEquation(double[] n, double[] p) {
        return new double[]{n[0], n[1], n[2], -((p[0] * n[0]) + (p[1] * n[1]) + (p[2] * n[2]))};
    }

    @Deprecated
    public final static double planeToPointDistance(double[] plane, double[] point) {
        return (plane[0] * point[0]) + (plane[1] * point[1]) + (plane[2] * point[2]) + plane[3];
    }

    /**
     * Finds the plane with normal n that passes through the point of v lying furthest below the plane through v[0].
     *
     * @param n
     * @param v
     * @return The plane with normal n through the lowest point of v.
     */
    @Deprecated
    public final static double[] findBasePlane(double[] n, double[][] v) {
        // dist starts at 0, so only points with a negative value, on the side away from the
        // normal, can be chosen; the most negative wins and ties keep the earlier index. Example
        // with n (0, 0, 1) and points at z = 3, 1, 0, 2: against z = 3 they give -2, -3 and -1, so
        // index 2 is picked and the plane z = 0 is returned. An empty v throws
        // ArrayIndexOutOfBoundsException.
        double[] plane = planeEquation(n, v[0]);
        double dist = 0.0;
        int id = 0;
        for (int i = 1; i < v.length; i++) {
            double dist0 = planeToPointDistance(plane, v[i]);
            if (dist > dist0) {
                dist = dist0;
                id = i;
            }
        }
        if (id == 0) {// No point below the first one
            return plane;
        }
        return planeEquation(n, v[id]);
    }

    /**
     * Converts a distance along the plane normal into the matching distance along dropDirection.
     * The sign follows cos, so a direction against the normal gives a negative result. A direction
     * parallel to the plane makes cos 0 and the result infinite.
     */
    @Deprecated
    private static double perpendicular2DropDistance(double perpendicularDistance, double[] normal, double[] dropDirection) {
        double cos = dotProduct(normal, dropDirection) / hypot3(dropDirection); //cos = dotProduct(normal, dropDirection) / (dropDirection mag * normal mag). normal mag = 1.
        return (perpendicularDistance / cos);//perp dist = drop dist * cos.
    }

    /**
     * Turns a distance along z into a distance along the normal by multiplying with the normal's z
     * component, which is the cosine between them when the normal has unit length. For a normal of
     * (0, 0, 1) the value passes through unchanged.
     */
    @Deprecated
    private static double vertical2PerpendicularDistance(double verticalDistance, double[] normal) {
        return verticalDistance * normal[2];
    }

    /**
     * Calculate the dropDirection multiplier (the amount to apply to the dropDirection vector).
     *
     * @param hitPlane The plane to collide with.
     * @param direction Direction to translate the vertex.
     * @param point Vertex to check for collision.
     * @return The vertex collision multiplier.
     */
    @Deprecated
    private static final double findDropOffsetMultiplier(double[] hitPlane, double[] direction, double[] point) {
        // Builds a second point one direction step away from point, so the returned line parameter
        // counts whole direction vectors. A result of 3 means the vertex meets the plane after
        // moving 3 times direction.
        double[] offsetPoint = new double[]{
                    point[0] + direction[0],
                    point[1] + direction[1],
                    point[2] + direction[2]
        };
        // t is negative when the plane lies behind the vertex relative to direction, and infinite
        // or NaN when direction is parallel to the plane.
        double t = planeLineIntersectionMultiplier(hitPlane, point, offsetPoint);
        return t;
    }

    /**
     * Find the dropDirection to move a plane onto another plane.
     *
     * @param hitPlane The plane to collide with.
     * @param direction Direction to translate the plane.
     * @param vertices Model vertices to check for collision.
     * @return Drop Direction to collision with target plane.
     * @see findDropOffsetMultiplier
     */
    public final static double[] findDropOffset(double[] hitPlane, double[] direction, double[][] vertices, double minPerpendicularOffset, double minVerticalOffset) {
        // Keeps the smallest multiplier over all vertices: the amount of motion after which the
        // first vertex reaches the plane. An empty vertices array throws on vertices[0].
        double t = findDropOffsetMultiplier(hitPlane, direction, vertices[0]);
        for (int i = 1; i < vertices.length; i++) {
            double tt = findDropOffsetMultiplier(hitPlane, direction, vertices[i]);
            if (t > tt) {
                t = tt;
            }
        }

        // With both offsets zero, the plain contact offset is returned. Example: plane (0, 0, 1,
        // 0), direction (0, 0, -1) and vertices at z = 5 and z = 3 give multipliers 5 and 3, so t
        // = 3. The result (0, 0, -3) leaves the lower vertex exactly on the plane.
        if ((minPerpendicularOffset == 0) && (minVerticalOffset == 0)) {
            return new double[]{direction[0] * t, direction[1] * t, direction[2] * t};
        } else {
            // The vertical offset becomes a distance along the normal, and the larger of that and
            // minPerpendicularOffset is turned into a multiplier. Continuing the example with
            // minPerpendicularOffset 1: maxDP = 1, cos = -1, dist = -1 and t = 2. The result (0,
            // 0, -2) leaves the lowest vertex 1 above the plane.
            double vertDP = vertical2PerpendicularDistance(minVerticalOffset, hitPlane);
            double maxDP = (vertDP > minPerpendicularOffset) ? vertDP : minPerpendicularOffset;
            double dist = perpendicular2DropDistance(maxDP, hitPlane, direction);
            // dist is a length along direction; dividing by the direction's length puts it in the
            // same units as t.
            dist = dist / hypot3(direction);
            t += dist;
            return new double[]{direction[0] * t, direction[1] * t, direction[2] * t};
        }
    }

    /**
     * Find the dropDirection to move a plane onto another plane.
     *
     * @param hitPlane The plane to collide with.
     * @param direction Direction to translate the plane.
     * @param vertices Model vertices to check for collision.
     * @return Drop Direction to collision with target plane.
     * @see findDropOffsetMultiplier
     */
    public final static double[] findDropOffset(double[] hitPlane, double[] direction, double[][] vertices) {
        // Both offsets 0 select the plain contact branch.
        return findDropOffset(hitPlane, direction, vertices, 0, 0);
    }

    /**
     * Calculates the multiplier to create the intersection of a line vector and a plane.
     *
     * @param planeP0 Vector with first triangle point vertex of plane.
     * @param planeP1 Vector with second triangle point vertex of plane.
     * @param planeP2 Vector with third triangle point vertex of plane.
     * @param lineP0 Vector with the head vertex of the line.
     * @param lineP1 Vector with the endPoint vertex of the line.
     * @return multiplier
     */
    @Deprecated
    public final static double planeLineIntersectionMultiplier(double[] planeP0, double[] planeP1, double[] planeP2, double[] lineP0, double[] lineP1) {
        // Determinant form of the line parameter. The numerator determinant measures lineP0's
        // offset from the plane, and the denominator measures how that offset changes along lineP1
        // - lineP0. The point lineP0 + t(lineP1 - lineP0) therefore lies on the plane. A line
        // parallel to the plane makes the denominator 0 and the result infinite or NaN.
        return -det44(planeLineIntersectionNumeratorMatrix(planeP0, planeP1, planeP2, lineP0))
                / det44(planeLineIntersectionDenominatorMatrix(planeP0, planeP1, planeP2, lineP0, lineP1));
    }

    public final static float planeLineIntersectionMultiplier(float[] planeP0, float[] planeP1, float[] planeP2, float[] lineP0, float[] lineP1) {
        // Float version; both determinants are evaluated in float.
        return -det44(planeLineIntersectionNumeratorMatrix(planeP0, planeP1, planeP2, lineP0))
                / det44(planeLineIntersectionDenominatorMatrix(planeP0, planeP1, planeP2, lineP0, lineP1));
    }

    /**
     * For a plane in the form of Ax + By + Cz + D = 0 where A, B, and C are the values x, y and, z in a 3D plane equation.
     *
     * @param p Plane. In the form of A, B, C, D.
     * @param l0 Vector with the head vertex of the line.
     * @param l1 Vector with the endPoint vertex of the line.
     * @return multiplier
     */
    @Deprecated
    public final static double planeLineIntersectionMultiplier(double[] p, double[] l0, double[] l1) {
        // t solves p · (l0 + t(l1 - l0)) + D = 0. Example: plane (0, 0, 1, 0), l0 (0, 0, 4) and l1
        // (0, 0, 2) give -(4) / (-2) = 2, so the hit at (0, 0, 0) lies two segment lengths past
        // l0. Values from 0 to 1 fall between l0 and l1, and a zero denominator means the line is
        // parallel.
        return -((p[0] * l0[0]) + (p[1] * l0[1]) + (p[2] * l0[2]) + p[3])
                / ((p[0] * (l1[0] - l0[0])) + (p[1] * (l1[1] - l0[1])) + (p[2] * (l1[2] - l0[2])));
    }

    public final static float planeLineIntersectionMultiplier(float[] p, float[] l0, float[] l1) {
        // Float version of the same formula, with all arithmetic in float.
        return -((p[0] * l0[0]) + (p[1] * l0[1]) + (p[2] * l0[2]) + p[3])
                / ((p[0] * (l1[0] - l0[0])) + (p[1] * (l1[1] - l0[1])) + (p[2] * (l1[2] - l0[2])));
    }

    @Deprecated
    public final static double planeLineIntersectionMultiplier(double[] n, double d, double[] l0, double[] l1) {
        // Same formula, with the plane split into normal n and constant d.
        return -((n[0] * l0[0]) + (n[1] * l0[1]) + (n[2] * l0[2]) + d)
                / ((n[0] * (l1[0] - l0[0])) + (n[1] * (l1[1] - l0[1])) + (n[2] * (l1[2] - l0[2])));
    }

    public final static float planeLineIntersectionMultiplier(float[] n, float d, float[] l0, float[] l1) {
        return -((n[0] * l0[0]) + (n[1] * l0[1]) + (n[2] * l0[2]) + d)
                / ((n[0] * (l1[0] - l0[0])) + (n[1] * (l1[1] - l0[1])) + (n[2] * (l1[2] - l0[2])));
    }

    /**
     * For a plane in the form of Ax + By + Cz + D = 0 where A, B, and C are the values x, y and, z in a 3D plane equation.
     *
     * @param rtn Return point.
     * @param l0 Vector with the head vertex of the line.
     * @param l1 Vector with the endPoint vertex of the line.
     * @param multiplier
     * @return The intersection of a plane and line.
     */
    @Deprecated
    public final static double[] planeLineIntersection(double[] rtn, double[] l0, double[] l1, double multiplier) {
        // A null or too-short rtn is replaced by a new three-element array, so callers must use
        // the return value. Fed the multiplier for the same l0 and l1, this gives the point on the
        // plane: 2 with (0, 0, 4) and (0, 0, 2) yields (0, 0, 0).
        double[] rtnBuffer = (rtn == null) || (rtn.length < 3) ? new double[3] : rtn;
        rtnBuffer[0] = l0[0] + (multiplier * (l1[0] - l0[0]));
        rtnBuffer[1] = l0[1] + (multiplier * (l1[1] - l0[1]));
        rtnBuffer[2] = l0[2] + (multiplier * (l1[2] - l0[2]));
        return rtnBuffer;
    }

    public final static float[] planeLineIntersection(float[] rtn, float[] l0, float[] l1, double multiplier) {
        // Float version: each coordinate is interpolated in double and rounded on store.
        float[] rtnBuffer = (rtn == null) || (rtn.length < 3) ? new float[3] : rtn;
        rtnBuffer[0] = (float) (l0[0] + (multiplier * (l1[0] - (double) l0[0])));
        rtnBuffer[1] = (float) (l0[1] + (multiplier * (l1[1] - (double) l0[1])));
        rtnBuffer[2] = (float) (l0[2] + (multiplier * (l1[2] - (double) l0[2])));
        return rtnBuffer;
    }

    /**
     * Apply a matrix multiplication of a 4d vector.
     *
     * @param matrix
     * @param vertex
     * @param result
     */
    public final static void applyMatrix44(double[] matrix, double[] vertex, double[] result) {
        // Matrix times 4-vector, with the matrix read column by column. With w = 1 the translation
        // column 12 to 14 is added; with w = 0 it is ignored. All four outputs go to locals first,
        // so result may be the same array as vertex. Both arrays need four elements.
        double x = matrix[0] * vertex[0] + matrix[4] * vertex[1] + matrix[8] * vertex[2] + matrix[12] * vertex[3];
        double y = matrix[1] * vertex[0] + matrix[5] * vertex[1] + matrix[9] * vertex[2] + matrix[13] * vertex[3];
        double z = matrix[2] * vertex[0] + matrix[6] * vertex[1] + matrix[10] * vertex[2] + matrix[14] * vertex[3];
        double w = matrix[3] * vertex[0] + matrix[7] * vertex[1] + matrix[11] * vertex[2] + matrix[15] * vertex[3];
        result[0] = x;
        result[1] = y;
        result[2] = z;
        result[3] = w;
    }

    /**
     * Double matrix applied to a float vertex: the sums run in double and each is rounded to float
     * on store.
     */
    public final static void applyMatrix44(double[] matrix, float[] vertex, float[] result) {
        double x = matrix[0] * vertex[0] + matrix[4] * vertex[1] + matrix[8] * vertex[2] + matrix[12] * vertex[3];
        double y = matrix[1] * vertex[0] + matrix[5] * vertex[1] + matrix[9] * vertex[2] + matrix[13] * vertex[3];
        double z = matrix[2] * vertex[0] + matrix[6] * vertex[1] + matrix[10] * vertex[2] + matrix[14] * vertex[3];
        double w = matrix[3] * vertex[0] + matrix[7] * vertex[1] + matrix[11] * vertex[2] + matrix[15] * vertex[3];
        result[0] = (float) x;
        result[1] = (float) y;
        result[2] = (float) z;
        result[3] = (float) w;
    }

    /**
     * All-float version, with the sums done in float.
     */
    public final static void applyMatrix44(float[] matrix, float[] vertex, float[] result) {
        float x = matrix[0] * vertex[0] + matrix[4] * vertex[1] + matrix[8] * vertex[2] + matrix[12] * vertex[3];
        float y = matrix[1] * vertex[0] + matrix[5] * vertex[1] + matrix[9] * vertex[2] + matrix[13] * vertex[3];
        float z = matrix[2] * vertex[0] + matrix[6] * vertex[1] + matrix[10] * vertex[2] + matrix[14] * vertex[3];
        float w = matrix[3] * vertex[0] + matrix[7] * vertex[1] + matrix[11] * vertex[2] + matrix[15] * vertex[3];
        result[0] = x;
        result[1] = y;
        result[2] = z;
        result[3] = w;
    }

    /**
     * Apply a matrix multiplication to each 4d vector of vertices.
     *
     * @param matrix
     * @param vertices
     * @param result
     */
    public final static void applyMatrix44(double[] matrix, double[][] vertices, double[][] result) {
        // Transforms vertices[i] into result[i] for each index. result needs at least as many rows
        // as vertices, each already allocated, and result[i] may be the same array as vertices[i].
        for (int i = 0; i < vertices.length; i++) {
            applyMatrix44(matrix, vertices[i], result[i]);
        }
    }

    public final static void applyMatrix44(double[] matrix, float[][] vertices, float[][] result) {
        for (int i = 0; i < vertices.length; i++) {
            applyMatrix44(matrix, vertices[i], result[i]);
        }
    }

    public final static void applyMatrix44(float[] matrix, float[][] vertices, float[][] result) {
        for (int i = 0; i < vertices.length; i++) {
            applyMatrix44(matrix, vertices[i], result[i]);
        }
    }

    /**
     * For an array of packed 4d vectors, multiply mat16 by each of the vectors in vec4 and store them in result4.
     *
     * @param result4 Return value.
     * @param mat16 4x4 Matrix
     * @param vec4 Packed four dimensional vectors.
     * @param amount Number of 4d vectors to multiply.
     * @return result4.
     */
    public final static double[] mmult16(double[] result4, double[] mat16, double[] vec4, int amount) {
        // Vector i occupies elements 4i to 4i + 3 of vec4 and of result4, so both need at least 4
        // * amount elements; an amount of 0 or less leaves result4 untouched. Each vector is
        // copied into temporaries before its outputs are written, so result4 may be vec4 for an
        // in-place transform.
        for (int i = 0; i < amount; i++) {
            int i0, i1, i2, i3;
            i0 = i * 4;
            i1 = i0 + 1;
            i2 = i0 + 2;
            i3 = i0 + 3;
            double temp0 = vec4[i0];
            double temp1 = vec4[i1];
            double temp2 = vec4[i2];
            double temp3 = vec4[i3];
            result4[i0] = mat16[0] * temp0 + mat16[4] * temp1 +
                    mat16[8] * temp2 + mat16[12] * temp3;
            result4[i1] = mat16[1] * temp0 + mat16[5] * temp1 +
                    mat16[9] * temp2 + mat16[13] * temp3;
            result4[i2] = mat16[2] * temp0 + mat16[6] * temp1 +
                    mat16[10] * temp2 + mat16[14] * temp3;
            result4[i3] = mat16[3] * temp0 + mat16[7] * temp1 +
                    mat16[11] * temp2 + mat16[15] * temp3;
        }
        return result4;
    }

    /**
     * Float version: the temporaries are doubles, so each sum is computed in double and rounded
     * once.
     */
    public final static float[] mmult16(float[] result4, float[] mat16, float[] vec4, int amount) {
        for (int i = 0; i < amount; i++) {
            int i0, i1, i2, i3;
            i0 = i * 4;
            i1 = i0 + 1;
            i2 = i0 + 2;
            i3 = i0 + 3;
            double temp0 = vec4[i0];
            double temp1 = vec4[i1];
            double temp2 = vec4[i2];
            double temp3 = vec4[i3];
            result4[i0] = (float) (mat16[0] * temp0 + mat16[4] * temp1 +
                    mat16[8] * temp2 + mat16[12] * temp3);
            result4[i1] = (float) (mat16[1] * temp0 + mat16[5] * temp1 +
                    mat16[9] * temp2 + mat16[13] * temp3);
            result4[i2] = (float) (mat16[2] * temp0 + mat16[6] * temp1 +
                    mat16[10] * temp2 + mat16[14] * temp3);
            result4[i3] = (float) (mat16[3] * temp0 + mat16[7] * temp1 +
                    mat16[11] * temp2 + mat16[15] * temp3);
        }
        return result4;
    }

    public final static String toString(double[][] vector, String floatingPointFormat) {
        // Each row goes through the one-dimensional toString with the same format, and rows are
        // joined by commas with no spaces, e.g. [[1.0,2.0],[3.0]] for "%.1f". A null row prints as
        // null.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        // indent is a first-element flag, not indentation: it suppresses the comma before the
        // first entry, so an empty array prints as [].
        boolean indent = false;
        for (double[] elmt : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(toString(elmt, floatingPointFormat));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(float[][] vector, String floatingPointFormat) {
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (float[] elmt : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(toString(elmt, floatingPointFormat));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(int[][] vector, String floatingPointFormat) {
        // Rows are formatted by the int[] overload below, so the format needs an integer
        // conversion.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (int[] elmt : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(toString(elmt, floatingPointFormat));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(double[] vector, String floatingPointFormat) {
        // Each element goes through String.format, which uses the default locale, so the decimal
        // separator in the output depends on it.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (double num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(String.format(floatingPointFormat, num));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(float[] vector, String floatingPointFormat) {
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (float num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(String.format(floatingPointFormat, num));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(int[] vector, String floatingPointFormat) {
        // The format is applied to int values, so it needs an integer conversion such as "%d"; a
        // conversion like "%f" makes String.format throw IllegalFormatConversionException.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (int num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(String.format(floatingPointFormat, num));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(double[][] vector) {
        // Unformatted nested form: rows use Double.toString, so 1 prints as 1.0.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (double[] elmt : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(toString(elmt));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(float[][] vector) {
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (float[] elmt : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(toString(elmt));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(int[][] vector) {
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (int[] elmt : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(toString(elmt));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(double[] vector) {
        // Double.toString output, e.g. [1.0,2.5] for {1, 2.5}.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (double num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(Double.toString(num));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(float[] vector) {
        // Float.toString per element, in the same bracketed, comma-joined form.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (float num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(Float.toString(num));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(int[] vector) {
        // Decimal ints, comma-joined with no spaces.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (int num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(Integer.toString(num));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(double[] vector, int offset, int len, String floatingPointFormat) {
        // Prints elements from offset up to offset + len, cut off at the array end: a six-element
        // array with offset 4 and len 4 prints elements 4 and 5 only. An offset at or past the end
        // gives [].
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        if (vector.length > offset) {
            sb.append(String.format(floatingPointFormat, vector[offset]));
            for (int i = offset + 1, end = Math.min(offset + len, vector.length); i < end; i++) {
                sb.append(",");
                sb.append(String.format(floatingPointFormat, vector[i]));
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(float[] vector, int offset, int len, String floatingPointFormat) {
        // Float copy of the ranged formatter.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        if (vector.length > offset) {
            sb.append(String.format(floatingPointFormat, vector[offset]));
            for (int i = offset + 1, end = Math.min(offset + len, vector.length); i < end; i++) {
                sb.append(",");
                sb.append(String.format(floatingPointFormat, vector[i]));
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public static final String toStringMatrix44(double[] vector, String floatingPointFormat, String indent) {
        // Prints the 16 elements as four bracketed groups of four consecutive entries, each on its
        // own line after indent and a space; in the column-by-column layout, each line is one
        // column. With indent "" and "%.0f", an identity prints [ and then lines [1,0,0,0] to
        // [0,0,0,1], with the closing bracket right after the last group. %n is the platform line
        // separator.
        if (vector == null) {
            return "null";
        }
        StringBuilder result = new StringBuilder(String.format("%s[%n%s ", indent, indent));
        result.append(toString(vector, 0, 4, floatingPointFormat));
        result.append(String.format("%n%s ", indent));
        result.append(toString(vector, 4, 4, floatingPointFormat));
        result.append(String.format("%n%s ", indent));
        result.append(toString(vector, 8, 4, floatingPointFormat));
        result.append(String.format("%n%s ", indent));
        result.append(toString(vector, 12, 4, floatingPointFormat));
        result.append(String.format("%s]", indent));
        return result.toString();
    }

    public static final String toStringMatrix44(float[] vector, String floatingPointFormat, String indent) {
        // Float copy of the matrix dump.
        if (vector == null) {
            return "null";
        }
        StringBuilder result = new StringBuilder(String.format("%s[%n%s ", indent, indent));
        result.append(toString(vector, 0, 4, floatingPointFormat));
        result.append(String.format("%n%s ", indent));
        result.append(toString(vector, 4, 4, floatingPointFormat));
        result.append(String.format("%n%s ", indent));
        result.append(toString(vector, 8, 4, floatingPointFormat));
        result.append(String.format("%n%s ", indent));
        result.append(toString(vector, 12, 4, floatingPointFormat));
        result.append(String.format("%s]", indent));
        return result.toString();
    }

    public final static String matrix44ToString(float[] vector) {
        // Puts a newline before the text returned by Matrix44.toString.
        return new StringBuilder("\n").append(Matrix44.toString(vector)).toString();
    }

    public final static String toString(byte[] vector) {
        // Signed decimal bytes, so 0xFF prints as -1.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (byte num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(Byte.toString(num));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toUnsignedString(byte[] vector) {
        // Masking with 0xFF widens each byte without sign extension, so -1 prints as 255 and -128
        // as 128.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (byte num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(Integer.toString(num & 0xFF));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toHexString(byte[] vector) {
        // Integer.toHexString of the masked value gives lowercase digits with no zero padding: 10
        // prints as a, 5 as 5 and -1 as ff.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean indent = false;
        for (byte num : vector) {
            if (indent) {
                sb.append(",");
            } else {
                indent = true;
            }
            sb.append(Integer.toHexString(num & 0xFF));
        }
        sb.append("]");
        return sb.toString();
    }

    public final static String toString(String[] vector) {
        // Quotes come from the opening, separator and closing text rather than from each element,
        // giving ["a","b"] for {"a", "b"}. A null element is appended as the text null between
        // quotes.
        if (vector == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[\"");
        boolean indent = false;
        for (String num : vector) {
            if (indent) {
                sb.append("\",\"");
            } else {
                indent = true;
            }
            sb.append(num);
        }
        sb.append("\"]");
        return sb.toString();
    }
}
