/*
 * Draws a site label turned by whole quarter turns whenever the inherited compact state is on, or
 * always when ALWAYS_ROTATE is set. While that paint runs, getWidth and getHeight, and through
 * them getSize and getBounds, report swapped values for odd counts, so the inherited painting lays
 * text out in the turned space. The transform is built from the current size, cached, and marked
 * stale by a resize listener that addNotify attaches once.
 */
package solar5.panels.Basic;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;

class RotatedCompactableSiteLabel extends CompactableSiteLabel {

	private static final boolean ALWAYS_ROTATE = false;

	/**
	 * Odd counts such as 1, -1 or 3 turn the label sideways so width and height trade places; the
	 * bit test works for negatives too, since -1 & 1 is 1.
	 */
	private static boolean widthHeightSwappable(final int quadrantCount) {
		return (quadrantCount & 1) != 0;
	}
	
	private static void setupXform(
		final AffineTransform xform,
		final int quadrantCount,
		final double halfWidth,
		final double halfHeight,
		final boolean swapWidthHeight
	) {
		// Maps a painted box of height by width onto the width by height component: for a 20 by
		// 100 label and count 1, painted (0,0) goes to (-50,-10), turns to (10,-50) and lands at
		// (20,0), while (100,20) lands at (0,100).
		if (swapWidthHeight) {
			xform.setToIdentity();
			xform.translate(halfWidth, halfHeight);
			xform.quadrantRotate(quadrantCount);
			xform.translate(-halfHeight, -halfWidth);
		} else {
			// Even counts keep the size, so a plain rotation about the centre is enough.
			xform.setToQuadrantRotation(quadrantCount, halfWidth, halfHeight);
		}
	}
	
	protected final String paramString() {
		return super.paramString() + ",quadrantCount=" + _quadrantCount + ",widthHeightSwappable=" + _widthHeightSwappable;
	}
	
	private final int _quadrantCount;
	private final boolean _widthHeightSwappable;
	private final AffineTransform _xform;
	/**
	 * Cleared on resize so the next rotated paint rebuilds _xform from the new size.
	 */
	private boolean _xformValid;
	private boolean _paintingRotated;
	private boolean _resizeListenerAdded;

	RotatedCompactableSiteLabel(final String text, final int horizontalAlignment, final Font font, final int quadrantCount) {
		super(text, horizontalAlignment, font);
		_quadrantCount = quadrantCount;
		_widthHeightSwappable = widthHeightSwappable(quadrantCount);
		_xform = new AffineTransform();
	}
	
	RotatedCompactableSiteLabel(final String text, final Font font, final int quadrantCount) {
		super(text, font);
		_quadrantCount = quadrantCount;
		_widthHeightSwappable = widthHeightSwappable(quadrantCount);
		_xform = new AffineTransform();
	}

	//[
	//We override a number of Component methods to return the width and height as a function of 
	//whether we are currently being rotated, and are subject to swappable dimensions,
	//so that painting uses the dimensions that result after rotation.

	public final int getWidth() {
		return _widthHeightSwappable && _paintingRotated ? super.getHeight() : super.getWidth();
	}
	
	public final int getHeight() {
		return _widthHeightSwappable && _paintingRotated ? super.getWidth() : super.getHeight();
	}

	public final Rectangle getBounds(final Rectangle r) {
		final Rectangle trueR = r != null ? r : new Rectangle();
		trueR.setLocation(getLocation());
		trueR.setSize(getSize());
		return trueR;
	}
	
	public final Rectangle getBounds() {
		return getBounds(null);
	}

	public final Dimension getSize(final Dimension d) {
		final Dimension trueD = d != null ? d : new Dimension();
		trueD.width = getWidth();
		trueD.height = getHeight();
		return trueD;
	}
	
	public final Dimension getSize() {
		return getSize(null);
	}

//]

	public final void addNotify() {
		super.addNotify();
		// Keeps a second listener from being added when the label is removed and added again.
		if (_resizeListenerAdded) {
			return;
		}
		_resizeListenerAdded = true;
		addComponentListener(
			new ComponentAdapter() {
				public final void componentResized(final ComponentEvent e) {
					_xformValid = false;
					repaint();
				}
			}
		);
	}

	public final void paint(final Graphics g) {
		final Graphics2D g2d = (Graphics2D)g;

		final boolean rotate = isCompact() || ALWAYS_ROTATE;
		
		final AffineTransform oldT;
		final boolean oldPaintingRotated;
		
		if (rotate) {
			
			oldT = g2d.getTransform();
			
			if (!_xformValid) {
				// Runs before _paintingRotated is set, so the halves come from the unswapped size.
				setupXform(_xform, _quadrantCount, getWidth() * 0.5, getHeight() * 0.5, _widthHeightSwappable);
				_xformValid = true;
			}

			g2d.transform(_xform);
			
			// Saved and restored afterwards along with the graphics transform, so both are left as
			// they were found.
			oldPaintingRotated = _paintingRotated;
			_paintingRotated = true;
		} else {
			oldT = null;
			oldPaintingRotated = false;
		}
		
		super.paint(g2d);
		
		if (rotate) {
			_paintingRotated = oldPaintingRotated;
			g2d.setTransform(oldT);
		}
	}
	
	Dimension compactSize(final Dimension d) {
		// Returns a new Dimension, swapped for sideways counts, so the caller's d is not modified.
		return _widthHeightSwappable ? new Dimension(d.height, d.width) : new Dimension(d);
	}
	
}
