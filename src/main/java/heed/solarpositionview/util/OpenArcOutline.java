/*
 * Builds an immutable, band-shaped outline of an elliptical arc: the outer arc of the frame, then
 * an inner arc inset by the stroke width, swept back the other way and closed into a single
 * Path2D. The Float and Double variants differ only in the precision of that path and of their
 * arguments. The path is built once in the constructor, and every hit test, the bounds and the
 * path iterator delegate to it, while getX, getY, getWidth and getHeight report the frame exactly
 * as it was passed in.
 */
package heed.solarpositionview.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

@SuppressWarnings("serial")
abstract class OpenArcOutline extends RectangularShape {

    /**
     * Emptiness is judged from the stored frame, not from the path, so a zero or negative width or
     * height counts as empty whatever the arc extent is.
     */
    @Override
    public boolean isEmpty() {
        return getWidth() <= 0 || getHeight() <= 0;
    }

    /**
     * RectangularShape's other frame setters, such as setFrame(Point2D, Dimension2D) and
     * setFrameFromDiagonal, funnel into this overload, so they throw too and the frame and path
     * cannot drift apart.
     */
    @Override
    public void setFrame(final double x, final double y, final double width, final double height) {
        throw new UnsupportedOperationException("Instances of this class are immutable.");
    }

    @SuppressWarnings("hiding")
    static final class Float extends OpenArcOutline {

        /**
         * The frame as given by the caller; the path is not consulted for these values.
         */
        private final double _x, _y, _width, _height;

        /**
         * Built once by the constructor and never changed; the geometry queries below all read it.
         */
        private final Path2D _path;

        @Override
        public String toString() {
            return new StringBuilder().append('[').append(super.toString()).append(']').
                    append(",x=").append(_x).
                    append(",y=").append(_y).
                    append(",width=").append(_width).
                    append(",height=").append(_height).
                    append(",path=").append(_path).
                    toString();
        }

        /**
         * The outer arc spans start to start + extent within the frame, and the hole spans the
         * frame shrunk by the stroke width on every side. For example, frame (0, 0, 100, 100) with
         * stroke 10 gives a hole frame of (10, 10, 80, 80).
         */
        Float(float x, float y, float width, float height, float strokeLineWidth, float start,
              float extent) {
            final float doubleStrokeLineWidth = 2 * strokeLineWidth;
            // The hole starts where the outer arc ends and sweeps back by the same extent, so the
            // path runs out along one edge and back along the other. For example, start 30 and
            // extent 90 give an outer arc from 30 to 120 and a hole arc from 120 to 30.
            final Arc2D outerArc = new Arc2D.Double(x, y, width, height, start, extent, Arc2D.OPEN),
                    hole = new Arc2D.Float(x + strokeLineWidth, y + strokeLineWidth,
                            width - doubleStrokeLineWidth, height - doubleStrokeLineWidth,
                            start + extent, -extent, Arc2D.OPEN);
            // a full circle leaves the hole as a separate subpath
            final boolean surrounds;
            {
                // surrounds is true when Indicator.reduceToUnsigned360 maps the extent to zero; in
                // that case the hole is appended unconnected. Under the nonzero winding rule,
                // which Arc2D's path iterator reports, the oppositely wound inner loop then cuts
                // out the centre.
                final double actualExtent = Indicator.reduceToUnsigned360(extent);
                surrounds = actualExtent == 0;
            }

            _x = x;
            _y = y;
            _width = width;
            _height = height;

            (_path = new Path2D.Float(outerArc)).append(hole, !surrounds);
            // Closes the open band with a line from the end of the hole arc back to the start of
            // the outer arc; in the surrounding case it closes the separate inner subpath.
            _path.closePath();
        }

        /**
         * The frame's double coordinates are narrowed to float before the path is built.
         */
        Float(RectangularShape frame, float strokeLineWidth, float start, float extent) {
            this((float) frame.getX(), (float) frame.getY(), (float) frame.getWidth(),
                    (float) frame.getHeight(), strokeLineWidth, start, extent);
        }

        private Path2D getPath() {
            return _path;
        }

        @Override
        public double getX() {
            return _x;
        }

        @Override
        public double getY() {
            return _y;
        }

        @Override
        public double getWidth() {
            return _width;
        }

        @Override
        public double getHeight() {
            return _height;
        }

        @Override
        public Rectangle2D getBounds2D() {
            // Taken from the path, so for a partial arc the bounds can be smaller than the frame
            // that getX, getY, getWidth and getHeight report.
            return getPath().getBounds2D();
        }

        @Override
        public boolean contains(final double x, final double y) {
            return getPath().contains(x, y);
        }

        @Override
        public boolean intersects(final double x, final double y, final double width,
                                  final double height) {
            return getPath().intersects(x, y, width, height);
        }

        @Override
        public boolean contains(final double x, final double y, final double width,
                                final double height) {
            return getPath().contains(x, y, width, height);
        }

        @Override
        public PathIterator getPathIterator(final AffineTransform transform) {
            // The iterator walks a fresh copy, so the stored path itself is never handed to
            // callers.
            return new Path2D.Float(getPath()).getPathIterator(transform);
        }
    }

    @SuppressWarnings("hiding")
    static final class Double extends OpenArcOutline {

        private final double _x, _y, _width, _height;

        private final Path2D _path;

        @Override
        public String toString() {
            return new StringBuilder().append('[').append(super.toString()).append(']').
                    append(",x=").append(_x).
                    append(",y=").append(_y).
                    append(",width=").append(_width).
                    append(",height=").append(_height).
                    append(",path=").append(_path).
                    toString();
        }

        /**
         * Same construction as Float, but with double precision for both arcs and the path.
         */
        Double(double x, double y, double width, double height, double strokeLineWidth,
               double start, double extent) {
            final double doubleStrokeLineWidth = 2 * strokeLineWidth;
            final Arc2D outerArc = new Arc2D.Double(x, y, width, height, start, extent, Arc2D.OPEN),
                    hole = new Arc2D.Double(x + strokeLineWidth, y + strokeLineWidth,
                            width - doubleStrokeLineWidth, height - doubleStrokeLineWidth,
                            start + extent, -extent, Arc2D.OPEN);
            // a full circle leaves the hole as a separate subpath
            final boolean surrounds;
            {
                final double actualExtent = Indicator.reduceToUnsigned360(extent);
                surrounds = actualExtent == 0;
            }

            _x = x;
            _y = y;
            _width = width;
            _height = height;

            (_path = new Path2D.Double(outerArc)).append(hole, !surrounds);
            _path.closePath();
        }

        /**
         * Passes the frame's coordinates straight through, without narrowing.
         */
        Double(RectangularShape frame, double strokeLineWidth, double start, double extent) {
            this(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), strokeLineWidth,
                    start, extent);
        }

        private Path2D getPath() {
            return _path;
        }

        @Override
        public double getX() {
            return _x;
        }

        @Override
        public double getY() {
            return _y;
        }

        @Override
        public double getWidth() {
            return _width;
        }

        @Override
        public double getHeight() {
            return _height;
        }

        @Override
        public Rectangle2D getBounds2D() {
            return getPath().getBounds2D();
        }

        @Override
        public boolean contains(final double x, final double y) {
            return getPath().contains(x, y);
        }

        @Override
        public boolean intersects(final double x, final double y, final double width,
                                  final double height) {
            return getPath().intersects(x, y, width, height);
        }

        @Override
        public boolean contains(final double x, final double y, final double width,
                                final double height) {
            return getPath().contains(x, y, width, height);
        }

        @Override
        public PathIterator getPathIterator(final AffineTransform transform) {
            return new Path2D.Double(getPath()).getPathIterator(transform);
        }
    }
}
