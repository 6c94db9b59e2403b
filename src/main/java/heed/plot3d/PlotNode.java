/*
 * Provides static float vector helpers on three-element arrays indexed X, Y, Z for computing unit
 * surface normals. A face normal is the normalized cross product of two vectors, and a vertex
 * normal is the normalized sum of four vectors. Each helper writes into its first argument and
 * returns it, so callers can reuse scratch arrays.
 */
package heed.plot3d;

public class PlotNode {

	protected static final int X_INDEX = 0;
	protected static final int Y_INDEX = 1;
	protected static final int Z_INDEX = 2;
	protected static final int VEC3_LENGTH = 3;
	
	protected static final float hypot(float x, float y, float z) {
	    return (float) Math.sqrt(x * x + y * y + z * z);
	}

	protected static final float invHypot(float x, float y, float z) {
	    return 1f / hypot(x, y, z);
	}

	/**
	 * Computes in double through Math.hypot and then narrows the result; the three-argument form
	 * squares in float.
	 */
	protected static final float invHypot(float x, float y) {
	    return (float) (1d / Math.hypot(x, y));
	}

	/**
	 * All three components go into locals before being stored, so c may be the same array as a or
	 * b.
	 */
	protected static final float[] crossProduct(final float[] c, final float[] a, final float[] b) {
	    final float cx = a[Y_INDEX] * b[Z_INDEX] - a[Z_INDEX] * b[Y_INDEX];
	    final float cy = a[Z_INDEX] * b[X_INDEX] - a[X_INDEX] * b[Z_INDEX];
	    final float cz = a[X_INDEX] * b[Y_INDEX] - a[Y_INDEX] * b[X_INDEX];
	    c[X_INDEX] = cx;
	    c[Y_INDEX] = cy;
	    c[Z_INDEX] = cz;
	    return c;
	}

	/**
	 * A zero vector gives an infinite inverse, and 0 times infinity makes every component NaN.
	 */
	protected static final float[] normalize(final float[] n, final float[] a) {
	    final float ax = a[X_INDEX];
	    final float ay = a[Y_INDEX];
	    final float az = a[Z_INDEX];
	    final float aHMinus1 = invHypot(ax, ay, az);
	    n[X_INDEX] = ax * aHMinus1;
	    n[Y_INDEX] = ay * aHMinus1;
	    n[Z_INDEX] = az * aHMinus1;
	    return n;
	}

	protected static final float[] normal(final float[] n, final float[] a, final float[] b) {
	    return normalize(n, crossProduct(n, a, b));
	}
	
	protected static final float[] sum(final float[] n, final float[] a, final float[] b, final float[] c, final float[] d) {
	    for (int i = 0; i < VEC3_LENGTH; ++i) {
		n[i] = a[i] + b[i] + c[i] + d[i];
	    }
	    return n;
	}

	/**
	 * Normalizing the sum gives the direction of the average; for example, four copies of (1,0,0)
	 * sum to (4,0,0), which normalizes to (1,0,0).
	 */
	protected static final float[] average(final float[] n, final float[] a, final float[] b, final float[] c, final float[] d) {
	    return normalize(n, sum(n, a, b, c, d));
	}

}
