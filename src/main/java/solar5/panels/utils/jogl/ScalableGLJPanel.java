/*
 * Provides a GLJPanel on the GL2 profile with optional 4-sample multisampling, plus a helper that
 * reports a component's HiDPI scale as a Scale pair. The capabilities are built in a static call
 * inside the public constructor's this(...) before the superclass constructor runs. The overrides
 * all pass straight through to GLJPanel.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLJPanel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.geom.AffineTransform;

import solar5.Logger;
import solar5.Solar5App;

@SuppressWarnings("serial")
public class ScalableGLJPanel extends GLJPanel implements Solar5App.OperatingSystemQueryable {
	public static final boolean WANT_MULTISAMPLING = true;
	private static final int MULTISAMPLE_NUM_SAMPLES = 4;

	/**
	 * Immutable x/y scale pair returned by hiDPIScale; its toString also includes Object's
	 * identity string.
	 */
	public static final class Scale {
		private final double _x;
		private final double _y;

		public final double getX() {
			return _x;
		}

		public final double getY() {
			return _y;
		}

		public Scale(final double oX, final double oY) {
			super();
			_x = oX;
			_y = oY;
		}

		@Override
		public String toString() {
			return "[" + super.toString() + "]" + ",x=" + _x + ",y=" + _y;
		}
	}

	/**
	 * Builds a GL2 capability set; with multisampling on it requests sample buffers and
	 * MULTISAMPLE_NUM_SAMPLES samples, and on Windows also a single-buffered surface. Without
	 * multisampling the profile's defaults are left as they are.
	 */
	private static GLCapabilities createCapabilities(final boolean wantMultiSampling) {
		final GLCapabilities result = new GLCapabilities(GLProfile.get(GLProfile.GL2));

		if (wantMultiSampling) {
			result.setSampleBuffers(true);
			result.setNumSamples(MULTISAMPLE_NUM_SAMPLES);
			if (WINDOWS_OS) {
				// multisampling on Windows uses a single-buffered surface
				result.setDoubleBuffered(false);
			}
		}

		return result;
	}

	/**
	 * Returns the device-to-user scale of the component's screen. Windows always reports 1:1.
	 * macOS and other systems (X11) report the default transform's scale, e.g. 2.0 on a 2x display.
	 * The component must already have a graphics configuration.
	 */
	public static final Scale hiDPIScale(final Component oComponent) {
		Logger.entering(oComponent);
		// Component.getGraphicsConfiguration returns null before the component has a
		// configuration, and the next line would then throw NullPointerException.
		final GraphicsConfiguration gc = oComponent.getGraphicsConfiguration();
		final AffineTransform defaultTransform = gc.getDefaultTransform();
		gc.getNormalizingTransform();

		final Scale result;
		if (WINDOWS_OS) {
			result = new Scale(1, 1);
		} else {
			result = new Scale(defaultTransform.getScaleX(), defaultTransform.getScaleY());
		}

		Logger.exiting(result);
		return result;
	}

	/**
	 * Private so that the capabilities can be computed by a static call inside this(...) before
	 * super is invoked.
	 */
	private ScalableGLJPanel(final GLCapabilities oCapabilities) {
		super(oCapabilities);
	}

	public ScalableGLJPanel(final boolean wantMultiSampling) {
		this(createCapabilities(wantMultiSampling));
	}

	/**
	 * These overrides only delegate to GLJPanel and change no behaviour.
	 */
	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void display() {
		super.display();
	}

	@Override
	public void paint(final Graphics oGraphics) {
		super.paint(oGraphics);
	}

	@Override
	public void print(final Graphics oGraphics) {
		super.print(oGraphics);
	}

	@Override
	public void repaint(final long tm, final int x, final int y, final int width, final int height) {
		super.repaint(tm, x, y, width, height);
	}

	@Override
	public void repaint(final int x, final int y, final int width, final int height) {
		super.repaint(x, y, width, height);
	}

	@Override
	public void repaint(final long tm) {
		super.repaint(tm);
	}

	@Override
	public void repaint() {
		super.repaint();
	}

	@Override
	public void swapBuffers() {
		super.swapBuffers();
	}

	@Override
	public void update(final Graphics oGraphics) {
		super.update(oGraphics);
	}

}
