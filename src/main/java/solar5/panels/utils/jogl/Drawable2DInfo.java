package solar5.panels.utils.jogl;

import com.jogamp.opengl.GLAutoDrawable;

import java.awt.Component;

import solar5.Logger;

/** Captures the surface size and HiDPI scale of a drawable.
 */
final class Drawable2DInfo {

	// TODO:  Why not capture this in the Drawable?

	private final int _surfaceWidth;
	private final int _surfaceHeight;

	/** Set of scaled values to assist in drawing fonts and other things that
	 * would be too small or too large if simply scaled directly.
	 */
	private final ScalableGLJPanel.Scale _scale;
	/** The current minimal scale.
	 */
	private final double _minScale;

	final int getSurfaceWidth() {
		return _surfaceWidth;
	}
	final int getSurfaceHeight() {
		return _surfaceHeight;
	}
	final ScalableGLJPanel.Scale getScale() {
		return _scale;
	}

	final double getScaleX() {
		return getScale().getX();
	}
	final double getScaleY() {
		return getScale().getY();
	}

	/** The current minimal scale.
	 */
	final double getMinScale() {
		return _minScale;
	}


	@Override
	public final String toString() {
		return "[" + super.toString() + "]"
				+ ",surfaceWidth=" + _surfaceWidth
				+ ",surfaceHeight=" + _surfaceHeight
				+ ",scale=" + _scale
				+ ",minScale=" + _minScale;
	}


	/**
	 * Snapshot taken at construction; a resize or scale change needs a new instance.
	 */
	Drawable2DInfo(final GLAutoDrawable drawable) {
		_surfaceWidth = drawable.getSurfaceWidth();
		_surfaceHeight = drawable.getSurfaceHeight();
		// The drawable must also be an AWT Component, or the cast throws ClassCastException.
		_scale = ScalableGLJPanel.hiDPIScale((Component)drawable);
		// Example: scales 1.5 and 2.0 give 1.5.
		_minScale = Math.min(_scale.getX(), _scale.getY());
		Logger.exiting(toString());
	}

}
