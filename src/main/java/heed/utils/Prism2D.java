/*
 * Keeps the six-point outline and three four-point face polygons (front, side, top) of a prism
 * drawn on screen, and recomputes them from an origin, width and depth vectors and a height. Each
 * setter stores one value and calls reset, which rebuilds every polygon in place and fires a
 * GEOMETRY event to registered listeners. Calls that change several values are wrapped in a
 * setChanging(true)/setChanging(false) pair, so reset only marks the shape as changed and rebuilds
 * once when the outer pair closes. Drawing and filling read the face polygons directly.
 */
package heed.utils;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;

/**
 * Two-dimensional projection of a prism, made of an outline polygon and front, side and top face polygons
 * computed from an origin, a width, a depth and a height.
 */
public class Prism2D extends Polygon {
	private static final String GEOMETRY_PROPERTY = "GEOMETRY";
	private static final int N_POINTS = 6;
	private static final int N_FACE_POINTS = 4;
	/**
	 * Fires only under GEOMETRY_PROPERTY, with null old and new values, so listeners just learn
	 * that the shape changed.
	 */
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	/**
	 * The face arrays are allocated once and overwritten in place by reset, so a face Polygon
	 * reference stays current across changes.
	 */
	private final Polygon
		frontPolygon = new Polygon(new int[N_FACE_POINTS],new int[N_FACE_POINTS],N_FACE_POINTS),
		sidePolygon = new Polygon(new int[N_FACE_POINTS],new int[N_FACE_POINTS],N_FACE_POINTS),
		topPolygon = new Polygon(new int[N_FACE_POINTS],new int[N_FACE_POINTS],N_FACE_POINTS);
	/**
	 * changing counts open setChanging(true) calls; each must later be matched by
	 * setChanging(false).
	 */
	private int
		changing,
		originX,
		originY,
		widthX,
		widthY,
		depthX,
		depthY,
		height;
	/**
	 * Set when reset is called while changing is above zero, so the deferred rebuild runs when the
	 * count returns to zero.
	 */
	private boolean changed;

	private static final String polygonPointToString(Polygon polygon,int i) {
		return (new StringBuilder("[")).append(polygon.xpoints[i]).append(",").append(polygon.ypoints[i]).append("]").toString();
	}

	/**
	 * Formats only the first npoints entries, giving "[]" for an empty polygon.
	 */
	private static final String polygonPointsToString(Polygon polygon) {
		StringBuilder buffer = new StringBuilder("[");
		if (polygon.npoints > 0) {
			buffer.append(polygonPointToString(polygon,0));
			for (int i = 1; i < polygon.npoints; ++i) buffer.append(",").append(polygonPointToString(polygon,i));
		}
		buffer.append("]");
		return buffer.toString();
	}

	private Polygon polygonCopy(Polygon polygon) {
		return new Polygon(
			Arrays.copyOf(polygon.xpoints,polygon.xpoints.length),
			Arrays.copyOf(polygon.ypoints,polygon.ypoints.length),
			polygon.npoints
		);
	}

	/**
	 * When the last open batch closes and some setter ran during it, one reset rebuilds all
	 * polygons and fires a single event.
	 */
	public final void setChanging(boolean increment) {
		changing += increment ? 1 : -1;
		if (changing == 0 && changed) reset();
	}

	public final boolean isChanging() {
		return changing > 0;
	}

	/**
	 * Equal values are ignored, so neither a rebuild nor an event happens.
	 */
	public final void setOriginX(int x) {
		if (originX != x) {
			originX = x;
			reset();
		}
	}

	public final void setOriginY(int y) {
		if (originY != y) {
			originY = y;
			reset();
		}
	}

	public final void setWidthX(int x) {
		if (widthX != x) {
			widthX = x;
			reset();
		}
	}

	public final void setWidthY(int y) {
		if (widthY != y) {
			widthY = y;
			reset();
		}
	}

	public final void setDepthX(int x) {
		if (depthX != x) {
			depthX = x;
			reset();
		}
	}

	public final void setDepthY(int y) {
		if (depthY != y) {
			depthY = y;
			reset();
		}
	}

	public final void setHeight(int h) {
		if (height != h) {
			height = h;
			reset();
		}
	}

	public final int getOriginX() {
		return originX;
	}

	public final int getOriginY() {
		return originY;
	}

	public final int getWidthX() {
		return widthX;
	}

	public final int getWidthY() {
		return widthY;
	}

	public final int getDepthX() {
		return depthX;
	}

	public final int getDepthY() {
		return depthY;
	}

	public final int getHeight() {
		return height;
	}

	public final void setLocation(int x,int y) {
		setChanging(true);
		setOriginX(x);
		setOriginY(y);
		setChanging(false);
	}

	/**
	 * Origin and height change as one batch, so listeners see one event, not up to three.
	 */
	public final void setLocationAndHeight(int x,int y,int height) {
		setChanging(true);
		setOriginX(x);
		setOriginY(y);
		setHeight(height);
		setChanging(false);
	}

	public final void setWidth(int x,int y) {
		setChanging(true);
		setWidthX(x);
		setWidthY(y);
		setChanging(false);
	}

	public final void setDepth(int x,int y) {
		setChanging(true);
		setDepthX(x);
		setDepthY(y);
		setChanging(false);
	}

	public final void drawFront(Graphics2D g2) {
		g2.draw(frontPolygon);
	}

	public final void drawSide(Graphics2D g2) {
		g2.draw(sidePolygon);
	}

	public final void drawTop(Graphics2D g2) {
		g2.draw(topPolygon);
	}

	public final void fillFront(Graphics2D g2) {
		g2.fill(frontPolygon);
	}

	public final void fillSide(Graphics2D g2) {
		g2.fill(sidePolygon);
	}

	public final void fillTop(Graphics2D g2) {
		g2.fill(topPolygon);
	}

	/**
	 * Every setter runs inside one batch, so the polygons are built once at the end. If all
	 * arguments are zero, no setter runs reset, and the zero-filled arrays already match that
	 * shape.
	 */
	public Prism2D(int originX,int originY,int widthX,int widthY,int depthX,int depthY,int height) {
		super(new int[N_POINTS],new int[N_POINTS],N_POINTS);
		setChanging(true);
		setOriginX(originX);
		setOriginY(originY);
		setWidthX(widthX);
		setWidthY(widthY);
		setDepthX(depthX);
		setDepthY(depthY);
		setHeight(height);
		setChanging(false);
	}

	/**
	 * Spans x from originX to originX+widthX+depthX, and y from the top-left vertex
	 * (originY-depthY-height) down to the bottom-right vertex (originY+widthY).
	 */
	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Float((float)originX,(float)(originY-depthY-height),(float)(widthX+depthX),(float)(widthY+depthY+height));
		}

	/**
	 * Update polygon and face polygons with polygon and face points calculated from origin, width, depth and height.
	 */
	public void reset() {
		// Vertices go around the outline; e.g. origin (0,100), width (40,10), depth (20,15),
		// height 30 give (0,100), (40,110), (60,95), (60,65), (20,55), (0,70).
		if (changing == 0) {
			int x = originX;
			int y = originY;
			xpoints[0] = (int)Math.floor(x);
			ypoints[0] = (int)Math.floor(y);
			x += widthX;
			y += widthY;
			xpoints[1] = (int)Math.floor(x);
			ypoints[1] = (int)Math.floor(y);
			x += depthX;
			y -= depthY;
			xpoints[2] = (int)Math.floor(x);
			ypoints[2] = (int)Math.floor(y);
			y -= height;
			xpoints[3] = (int)Math.floor(x);
			ypoints[3] = (int)Math.floor(y);
			// Point 4 equals origin plus depth minus height; in the example, (20,55).
			x = originX+depthX;
			y -= widthY;
			xpoints[4] = (int)Math.floor(x);
			ypoints[4] = (int)Math.floor(y);
			xpoints[5] = (int)Math.floor(originX);
			ypoints[5] = (int)Math.floor(originY-height);
			// Polygon caches its bounds, so it is cleared after the arrays are written directly;
			// otherwise contains and getBounds would use the old shape.
			invalidate();
			frontPolygon.xpoints[0] = xpoints[0];
			frontPolygon.ypoints[0] = ypoints[0];
			frontPolygon.xpoints[1] = sidePolygon.xpoints[0] = xpoints[1];
			frontPolygon.ypoints[1] = sidePolygon.ypoints[0] = ypoints[1];
			sidePolygon.xpoints[1] = xpoints[2];
			sidePolygon.ypoints[1] = ypoints[2];
			topPolygon.xpoints[2] = sidePolygon.xpoints[2] = xpoints[3];
			topPolygon.ypoints[2] = sidePolygon.ypoints[2] = ypoints[3];
			topPolygon.xpoints[3] = xpoints[4];
			topPolygon.ypoints[3] = ypoints[4];
			topPolygon.xpoints[0] = frontPolygon.xpoints[3] = xpoints[5];
			topPolygon.ypoints[0] = frontPolygon.ypoints[3] = ypoints[5];
			// The inner corner, top of the front-right edge at (originX+widthX,
			// originY+widthY-height), lies inside the outline and is shared by all three faces;
			// (40,80) in the example.
			topPolygon.xpoints[1] =
				sidePolygon.xpoints[3] = frontPolygon.xpoints[2] = xpoints[1];
			topPolygon.ypoints[1] =
				sidePolygon.ypoints[3] = frontPolygon.ypoints[2] = (int)Math.floor(originY+widthY-height);
			frontPolygon.invalidate();
			sidePolygon.invalidate();
			topPolygon.invalidate();
			// Fired only after every polygon is consistent, so a listener can read any face.
			propertyChangeSupport.firePropertyChange(GEOMETRY_PROPERTY,null,null);
			changed = false;
			}
		else changed = true;
		}

	/**
	 * Moves every polygon and the origin by the same offset without rebuilding or firing an event;
	 * the points stay consistent because every vertex shifts equally.
	 */
	public void translate(int dx,int dy) {
		super.translate(dx,dy);
		frontPolygon.translate(dx,dy);
		sidePolygon.translate(dx,dy);
		topPolygon.translate(dx,dy);
		originX += dx;
		originY += dy;
		}

	public void addGeometryPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(GEOMETRY_PROPERTY,listener);
		}

	public void removeGeometryPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(GEOMETRY_PROPERTY,listener);
		}

	/**
	 * Lists the scalar fields followed by the outline and each face's points.
	 */
	public String toString() {
		return 	(new StringBuilder(super.toString())).append("[originX=").append(originX).append(",originY=").append(originY).append(",widthX=").
			append(widthX).append(",widthY=").append(widthY).append(",depthX=").append(depthX).append(",depthY=").append(depthY).append(",height=").
			append(height).append(",<points>=").append(polygonPointsToString(this)).append(",frontPolygon<points>=").
			append(polygonPointsToString(frontPolygon)).append(",sidePolygon<points>=").append(polygonPointsToString(sidePolygon)).
			append(",topPolygon<points>=").append(polygonPointsToString(topPolygon)).append("]").toString();
		}

}
