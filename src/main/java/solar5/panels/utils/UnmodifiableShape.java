package solar5.panels.utils;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Exposes a Shape only through its query methods, so callers cannot reach the setters of the
 * wrapped concrete shape. Every Shape method is final and delegates; only paramString is open to
 * subclasses.
 */
public class UnmodifiableShape implements Shape {

  /**
   * Hook for subclasses to add their state to toString; by default the brackets stay empty.
   */
  protected String paramString() { return ""; }

  @Override
  public final String toString() {
    // Uses Object's toString, giving "UnmodifiableShape@hash:[...]" or the subclass name.
    return super.toString() + ":[" + paramString() + "]";
  } // toString()

  /**
   * This is the caller's own shape, not a copy, so changes made through other references show
   * through this view.
   */
  private final Shape _shape;

  /**
   * A null shape is accepted here, but every later call then throws NullPointerException.
   */
  public UnmodifiableShape(final Shape shape) { _shape = shape; }

  /**
   * Returns {@code true} if the specified
   * coordinates are inside the boundary of the {@code Shape}.
   *
   * @param x    the specified X coordinate to be tested
   * @param y    the specified Y coordinate to be tested
   *
   * @return {@code true} if the specified coordinates are
   *         inside the boundary of the {@code Shape};
   *         {@code false} otherwise.
   */
  @Override
  public final boolean contains(final double x, final double y) {
    return _shape.contains(x, y);
  }

  /**
   * Returns {@code true} if the specified rectangular area is
   * entirely inside the boundary of the {@code Shape}.
   *
   * @param x    the specified X coordinate of the rectangle to be tested
   * @param y    the specified Y coordinate of the rectangle to be tested
   * @param w    the width of the rectangle to be tested
   * @param h    the height of the rectangle to be tested
   *
   * @return {@code true} if the specified rectangle is
   *         inside the boundary of the {@code Shape};
   *         {@code false} otherwise.
   */
  @Override
  public final boolean contains(final double x, final double y, final double w, final double h) {
    return _shape.contains(x, y, w, h);
  }

  /**
   * Returns {@code true} if the specified {@code Point2D} is
   * inside the boundary of the {@code Shape}.
   *
   * @param p    a specified {@code Point2D}
   *
   * @return {@code true} if the specified {@code Point2D} is
   *         inside the boundary of the {@code Shape};
   *         {@code false} otherwise.
   */
  @Override
  public final boolean contains(final Point2D p) {
    return _shape.contains(p);
  }

  /**
   * Returns {@code true} if the specified {@code Rectangle2D} is
   * completely inside the boundary of the {@code Shape}.
   *
   * @param r    a specified {@code Rectangle2D}
   *
   * @return {@code true} if the specified {@code Rectangle2D} is
   *         completely inside the boundary of the {@code Shape};
   *         {@code false} otherwise.
   */
  @Override
  public final boolean contains(final Rectangle2D r) {
    return _shape.contains(r);
  }

  /**
   * Returns an integer {@link Rectangle} that completely encloses
   * the {@code Shape}.
   *
   * @return
   *    An integer {@code Rectangle} that completely encloses
   *    the {@code Shape}.
   */
  @Override
  public final Rectangle getBounds() {
    // The bounds object comes straight from the wrapped shape.
    return _shape.getBounds();
  }

  /**
   * Returns a high precision and more accurate bounding box of
   * the {@code Shape} than the {@code getBounds} method.
   * Note that there is no guarantee that the returned
   * {@link Rectangle2D} is the smallest bounding box that encloses
   * the {@code Shape}, only that the {@code Shape} lies
   * entirely within the indicated {@code Rectangle2D}.  The
   * bounding box returned by this method is usually tighter than that
   * returned by the {@code getBounds} method and never fails due
   * to overflow problems since the return value can be an instance of
   * the {@link Rectangle2D} that uses double precision values to
   * store the dimensions.
   *
   * @return an instance of {@link Rectangle2D} that is a
   *         high-precision bounding box of the {@code Shape}.
   */
  @Override
  public final Rectangle2D getBounds2D() {
    return _shape.getBounds2D();
  }

  /**
   * Returns an iterator object that iterates along the boundary of this
   * {@code Shape} and provides access to a geometrically equivalent
   * segmented approximation of this {@code Shape} object. {@link PathIterator} subclass will access all of the
   * curved segments using either quadratic or cubic parametric curve segments.
   *
   * @param at an {@link AffineTransform}
   *
   * @return a {@link PathIterator} object that provides access to the
   *         {@code Shape} object's geometry
   *         as a sequence of line segments and quadratic or cubic
   *         parametric curve segments.
   *
   */
  @Override
  public final PathIterator getPathIterator(final AffineTransform at) {
    // The transform goes through unchanged; by the Shape contract, null means untransformed
    // coordinates.
    return _shape.getPathIterator(at);
  }

  /**
   * Returns an iterator object that iterates along the boundary of the
   * {@code Shape} and provides access to a flattened view
   * of this {@code Shape} object's geometry.  {@link PathIterator} subclass will only ever return
   * line segments whereas a curved segment may be subdivided into any
   * number of segments before returning.  The flatness of the resulting
   * series of line segments is bounded by the flatness parameter.  The
   * flatness of a curved segment is the maximum distance of a control
   * point off the baseline, which is the line segment between the two
   * endpoints of the curved segment.  Thus the flatness of a line segment
   * is zero since the control points lie directly on the baseline and
   * therefore produces no deviation from a straight line.
   *
   * @param at the specified {@link AffineTransform}
   * @param flatness the maximum distance that the control points for a
   *                 subdivided curve can be offset from the proposed curve
   *                 before the curve needs to be subdivided again.
   *
   * @return a {@code PathIterator} object that provides access to the
   *         {@code Shape} object's geometry as a sequence of line segments.
   *
   */
  @Override
  public final PathIterator getPathIterator(final AffineTransform at, final double flatness) {
    return _shape.getPathIterator(at, flatness);
  }

  /**
   * Tests if the interior of the {@code Shape}
   * intersects the interior of a specified rectangular area.
   * The rectangular area is considered to intersect the {@code Shape}
   * if any point is contained in both the interior of the
   * {@code Shape} and the specified rectangular area.
   *
   * @param x the X coordinate of the upper-left corner of the
   *              specified rectangular area
   * @param y the Y coordinate of the upper-left corner of the
   *              specified rectangular area
   * @param w the width of the specified rectangular area
   * @param h the height of the specified rectangular area
   *
   * @return
   *    {@code true} if the interior of the {@code Shape} and
   *    the interior of the specified rectangular area intersect, or are
   *    both highly likely to intersect and intersection calculations
   *    would be too expensive to perform; {@code false} otherwise.
   */
  @Override
  public final boolean intersects(final double x, final double y, final double w, final double h) {
    return _shape.intersects(x, y, w, h);
  }

  /**
   * Tests if the interior of the {@code Shape}
   * intersects the interior of a specified {@code Rectangle2D}.
   * The {@code Rectangle2D} is considered to intersect the
   * {@code Shape} if any point is contained in both the interior of
   * the {@code Shape} and the specified {@code Rectangle2D}.
   *
   * @param r a specified {@code Rectangle2D}
   *
   * @return
   *    {@code true} if the interior of the {@code Shape} and
   *    the interior of the {@code Rectangle2D} intersect, or are
   *    both highly likely to intersect and intersection calculations
   *    would be too expensive to perform; {@code false} otherwise.
   */
  @Override
  public final boolean intersects(final Rectangle2D r) {
    return _shape.intersects(r);
  }

} // class UnmodifiableShape
