/*
 * Checks once, at construction from a GL2 context, whether textures whose sides are not powers of
 * two can be used, logs the answer and keeps it for later queries.
 */
package solar5.utils;

import com.jogamp.opengl.GL2;

import solar5.Logger;

@SuppressWarnings("HardcodedLineSeparator")
final class GLInfo {
	
	private final boolean _glHasTextureNonPowerOfTwo;
	
	GLInfo(GL2 gl) {
		final boolean GL20 = gl.isExtensionAvailable("GL_VERSION_2_0");
		// A context reporting GL_VERSION_2_0 counts as supporting it, even when the ARB extension
		// is not listed.
		_glHasTextureNonPowerOfTwo = (GL20 || gl.isExtensionAvailable("GL_ARB_texture_non_power_of_two"));
		Logger.finer("glHasTextureNonPowerOfTwo: {0}", _glHasTextureNonPowerOfTwo);
	}
	
	final boolean isGLHasTextureNonPowerOfTwo() {
		return _glHasTextureNonPowerOfTwo;
	}
	
} // End of GLInfo //
