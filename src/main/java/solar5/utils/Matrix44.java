/*
 * Helpers for 4x4 float matrices held as flat 16-element arrays: a labelled text dump with four
 * decimal places, and an element-wise comparison within a tolerance.
 */
package solar5.utils;

import com.jogamp.opengl.math.FloatUtil;

final class Matrix44 {
	
	private static final StringBuilder BUILDER = new StringBuilder();
	static final int LENGTH = 16;
	
	static final String toString(float[] mat, String label) {
		// The shared builder is cleared and used only under its own lock, so concurrent calls
		// don't mix their output.
		synchronized (BUILDER) {
			BUILDER.setLength(0);
			final StringBuilder builder = FloatUtil.matrixToString(BUILDER, null, "%6.4f", mat, 0, 4, 4, true);
			return
				((label != null) ? (label.toString() + ":\n") : "")
				+ builder.toString();
		}
	}
	
	static final String toString(float[] mat) {
		return toString(mat, null);
	}
	
	@SuppressWarnings("SimplifiableIfStatement")
	static boolean isEqual(float[] matA, float[] matB, float epsilon) {
		
		// Verify matrices consist of 16 elements.
		final int len = LENGTH;
		// A wrong-length array is rejected, with its dump as the message, rather than compared in
		// part.
		if (matA.length != len) {
			throw new IllegalArgumentException(toString(matA, "matA"));
		}
		if (matB.length != len) {
			throw new IllegalArgumentException(toString(matB, "matB"));
		}
		
		// compare 4x4 matrix values...
		for (int idx = 0; idx < LENGTH; idx++) {
			if (!FloatUtil.isEqual(matA[idx], matB[idx], epsilon)) {
				return false;
			}
		}
		
		return true;
	}
	
} // End of Matrix44 //
