/*
 * Paints a legend for the plot model into the bottom-left corner of a GL drawable through a JOGL
 * Overlay. validate repaints only when the overlay is marked invalid. Each repaint builds a fresh
 * legend component, scales the Java2D graphics for hiDPI, and clears and marks dirty the legend
 * area. invalidate clears the flag so that the next validate repaints, and validateAndDraw then
 * draws the overlay.
 */
package solar5.utils;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.util.awt.Overlay;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.jogl.ScalableGLJPanel;

//
// Overlay that paints the legend component into the bottom-left corner
// of the drawable.
//
@SuppressWarnings("HardcodedLineSeparator")
final class PaintableOverlay extends Overlay {
	
	private static final int ICON_WIDTH = 30;
	private static final int ICON_HEIGHT = 14;
	private static final int INSET = 4;
	
	private static final boolean MAC_OS = Solar5App.isMacOS();
	private static final boolean WINDOWS_OS = Solar5App.isWindowsOS();
	
	private final GLAutoDrawable _drawable;
	private final S53DPlotJOGLEventListenerModel _model;
	
	/**
	 * Starts false, so the first validate always paints.
	 */
	private boolean _valid;
	
	private GLAutoDrawable getDrawable() {
		return _drawable;
	}
	
	private S53DPlotJOGLEventListenerModel getModel() {
		return _model;
	}
	
	private boolean isValid() {
		return _valid;
	}
	
	private void setValid(boolean valid) {
		_valid = valid;
	}
	
	private void configureMacOSRenderingHints(Graphics2D graphics2D) {
	}
	
	private void configureWindowsOSRenderingHints(Graphics2D graphics2D) {
	}
	
	private void paint(Graphics2D graphics2D) {
		
		final GLAutoDrawable drawable = getDrawable();
		final int drawableSurfaceWidth = drawable.getSurfaceWidth();
		final int drawableSurfaceHeight = drawable.getSurfaceHeight();
		
		// Scale the drawable surface dimensions down to logical pixels so the
		// legend is laid out the same on hiDPI and regular displays.
		ScalableGLJPanel.Scale scale = ScalableGLJPanel.hiDPIScale((Component)drawable);
		final double scaleX = scale.getX();
		final double scaleY = scale.getY();
		
		// On hiDPI you'll need to rint() and cast
		// to get the .xxx fractional bits gone.
		final int descaledSurfaceWidth = (int)Math.rint(drawableSurfaceWidth / scaleX);
		final int descaledSurfaceHeight = (int)Math.rint(drawableSurfaceHeight / scaleY);
		
		final S5Legend legend = new S5Legend(getModel());
		
		final JComponent legendComponent = legend.getComponentForOffscreenDrawing();
		
		final int legendComponentWidth = legendComponent.getWidth();
		final int legendComponentHeight = legendComponent.getHeight();
		
		// Legend size in device pixels for markDirty, which works in surface pixels, e.g. 150x90
		// at scale 2 gives 300x180.
		final int scaledLegendComponentWidth = (int)Math.rint((double)legendComponentWidth * scaleX);
		final int scaledLegendComponentHeight = (int)Math.rint((double)legendComponentHeight * scaleY);
		
		// After scaling, the translation is in logical pixels: with the numbers above, y = 600 -
		// 90 = 510, so the legend's bottom meets the surface bottom.
		graphics2D.scale(scaleX, scaleY);
		// [Bottom Left]
		graphics2D.translate(
			0,
			(
				descaledSurfaceHeight
				- legendComponentHeight
			)
		);
		
		// Clearing and dirty marking are skipped when the overlay reports its contents lost.
		if (!contentsLost()) {
			graphics2D.setBackground(S53DPlotJOGLEventListenerModel.LEGEND_CLEAR_COLOR);
			graphics2D.clearRect(0, 0, legendComponentWidth, legendComponentHeight);
			// The dirty rectangle uses unscaled surface pixels, e.g. y = 1200 - 180 = 1020 with
			// width 300 and height 180.
			markDirty(
					0
				, 
				// [Bottom-Left]
					drawableSurfaceHeight 
					- scaledLegendComponentHeight
				,
					scaledLegendComponentWidth
				,
					scaledLegendComponentHeight
			);
		}
		
		legendComponent.paint(graphics2D);
	}

	@Override
	public String toString() {
		return "[" + super.toString() + "]"
			+ ",drawable=" + _drawable
			+ ",model=" + _model
		;
	}
	
	public PaintableOverlay(GLAutoDrawable drawable, S53DPlotJOGLEventListenerModel model) {
		super(drawable);
		_drawable = drawable;
		_model = model;
	}
	
	final void invalidate() {
		setValid(false);
	}
	
	final void validate() {
		
		Logger.entering();
		
		Logger.finer("valid: {0}", isValid());
		
		if (isValid()) {
			Logger.exiting();
			return;
		}
		
		final Graphics2D graphics2D = createGraphics();
		paint(graphics2D);
		graphics2D.dispose();
		// Set only after a full paint, so later validate calls return early until invalidate is
		// called.
		setValid(true);
		
		Logger.exiting();
		
	}
	
	final void validateAndDraw() {
		validate();
		drawAll();
	}
	
} // End of PaintableOverlay //
