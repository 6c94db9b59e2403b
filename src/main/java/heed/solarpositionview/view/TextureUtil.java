/*
 * Supports OpenGL texture setup. It asks the proxy 2D target whether a texture of a given size and
 * format would fit, and it shrinks a preferred size by halving until one fits. It also builds a
 * transposed texture matrix from a bias, a projection and a view matrix. Each method is static and
 * keeps no state.
 */
package heed.solarpositionview.view;

import com.jogamp.opengl.GL2;

import java.awt.Dimension;

import solar5.utils.S5VectorMath;

class TextureUtil {

	/**
	 * Slots in the small int arrays that the glGet calls fill in.
	 */
	private static final int MAX_TEXTURE_SIZE_INDEX = 0;
	private static final int MAX_TEXTURE_SIZE_COUNT = 1;
	private static final int TEXTURE_SIZE_WIDTH_INDEX = 0;
	private static final int TEXTURE_SIZE_HEIGHT_INDEX = 1;
	private static final int TEXTURE_SIZE_COUNT = 2;
	/**
	 * Stored column by column, this scales each axis by 0.5 and then adds 0.5, so -1 maps to 0, 0
	 * maps to 0.5 and 1 maps to 1.
	 */
	private static final float[] BIAS_MATRIX = new float[] { 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.0f, 0.0f,
			0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 0.5f, 1.0f };

	static final boolean isTextureSizeAvailable(GL2 gl, int level, int internalformat, int width, int height,
			int border, int format, int type) {

		// The proxy target stores no pixels, hence the null data. If the size is not acceptable,
		// the proxy reports a width and height of zero, so the match below fails.
		gl.glTexImage2D(GL2.GL_PROXY_TEXTURE_2D, level, internalformat, width, height, border, format, type, null);

		int[] textureSize = new int[TEXTURE_SIZE_COUNT];
		gl.glGetTexLevelParameteriv(GL2.GL_PROXY_TEXTURE_2D, level, GL2.GL_TEXTURE_WIDTH, textureSize,
				TEXTURE_SIZE_WIDTH_INDEX);
		gl.glGetTexLevelParameteriv(GL2.GL_PROXY_TEXTURE_2D, level, GL2.GL_TEXTURE_HEIGHT, textureSize,
				TEXTURE_SIZE_HEIGHT_INDEX);

		boolean result = (textureSize[TEXTURE_SIZE_WIDTH_INDEX] == width)
				&& (textureSize[TEXTURE_SIZE_HEIGHT_INDEX] == height);

		return result;
	}

	static final int maxTextureSize(GL2 gl) {
		int[] maxTextureSize = new int[MAX_TEXTURE_SIZE_COUNT];
		gl.glGetIntegerv(GL2.GL_MAX_TEXTURE_SIZE, maxTextureSize, MAX_TEXTURE_SIZE_INDEX);
		return maxTextureSize[MAX_TEXTURE_SIZE_INDEX];
	}

	/**
	 * Probes only level 0 and halves both sides with integer division after each miss, for example
	 * 1000x600, then 500x300, then 250x150. Returns null once either side reaches zero, or at once
	 * if either preferred side is not positive.
	 */
	static final Dimension largestAvailableTexture2DSize(GL2 gl, int internalFormat, int preferredWidth,
			int preferredHeight, int border, int format, int type) {

		int width = preferredWidth;
		int height = preferredHeight;

		for (; (width > 0) && (height > 0); width /= 2, height /= 2) {
			if (isTextureSizeAvailable(gl, 0, internalFormat, width, height, border, format, type)) {
				Dimension result = new Dimension(width, height);

				return result;
			}
		}

		return null;
	}

	/**
	 * Also works in place, because each off-diagonal pair is read into temp before either slot is
	 * written.
	 */
	static final void matrix44Transpose(final float[] result, final float[] source) {
		result[0] = source[0];
		result[5] = source[5];
		result[10] = source[10];
		result[15] = source[15];

		float temp = source[4];
		result[4] = source[1];
		result[1] = temp;

		temp = source[8];
		result[8] = source[2];
		result[2] = temp;

		temp = source[12];
		result[12] = source[3];
		result[3] = temp;

		temp = source[9];
		result[9] = source[6];
		result[6] = temp;

		temp = source[13];
		result[13] = source[7];
		result[7] = temp;

		temp = source[14];
		result[14] = source[11];
		result[11] = temp;
	}

	/**
	 * Overwrites textureMatrix, which must hold 16 floats, in this order: bias loaded, then
	 * projection, then view multiplied in through S5VectorMath, then transposed in place.
	 */
	static final void loadTextureMatrix(final float[] textureMatrix, final float[] projectionMatrix,
			final float[] viewMatrix) {
		S5VectorMath.loadMatrix44(textureMatrix, BIAS_MATRIX);
		S5VectorMath.multMatrix44(textureMatrix, projectionMatrix);
		S5VectorMath.multMatrix44(textureMatrix, viewMatrix);

		matrix44Transpose(textureMatrix, textureMatrix);
	}
}
