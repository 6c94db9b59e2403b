package solar5.panels.utils.jogl;

import heed.logging.Logger;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * This class keeps track of the view state that we may need
 * whenever any of the mouse buttons are pressed but not released.
 */
final class MouseDownState {

    /**
     * Scale from mouse to surface coordinates. Every point this class stores is in surface
     * coordinates.
     */
    private final float _surfaceScaleX;
    private final float _surfaceScaleY;
    private final Point2D _initialPoint;
    /**
     * Fetched once, when the button is pressed. All angle deltas are measured around this point.
     */
    private final Point2D _matrixTransformCenter;
    /**
     * In radians, from atan2, so it lies in (-π, π].
     */
    private final double _initialAngle;

    // Initial view state.
    final float initialXOffset;
    final float initialYOffset;
    final float initialZOffset;
    final float initialXRotation;
    final float initialYRotation;
    final float initialZRotation;
    final float initialZoom;
    final float initialFieldOfView;
    final float initialBuildingRotation;

    final boolean isDragTrigger;
    final boolean isDollyTrigger;
    final boolean isZoomTrigger;
    final boolean isRotateBuildingTrigger;
    final boolean isGridDisableTrigger;



    // Private methods

    private static double angleTo(Point2D p1, Point2D p2) {
        // The angle of p1 as seen from p2, in radians in (-π, π]. For example, p1 = (1, 1) and p2
        // = (0, 0) gives π/4.
        double result = Math.atan2(p1.getY() - p2.getY(), p1.getX() - p2.getX());

        return result;
    }

    /**
     * For example, a scale of 2 on both axes maps (10, 5) to (20, 10).
     */
    private Point2D scaledPoint(double x, double y) {
        Point2D result = new Point2D.Double(x * this._surfaceScaleX, y * this._surfaceScaleY);

        return result;
    }

    private final double angleTo(Point2D point) {
        double result = angleTo(point, this._matrixTransformCenter);

        return result;
    }

    /**
     * The result is in degrees and is not wrapped, so it lies in (-360, 360). For example, going
     * from 170° to -170° gives -340.
     */
    private double deltaAngle(double angle) {
        double result = Math.toDegrees(angle - this._initialAngle);

        return result;
    }

    // Package private methods

    final Point2D scaledPoint(Point2D point) {
        Logger.entering(point);

        Point2D result = scaledPoint(point.getX(), point.getY());

        Logger.exiting(result);

        return result;
    }

    /**
     * currentPoint must already be scaled, like the initial point; no scaling happens here.
     */
    final Point2D deltaPoint(Point2D currentPoint) {
        Point2D result = new Point2D.Double(currentPoint.getX() - this._initialPoint.getX(), currentPoint.getY() - this._initialPoint.getY());

        return result;
    }

    /**
     * Takes an already scaled point, for the same reason. Returns the degrees turned about the
     * transform center since the press.
     */
    final double deltaAngle(Point2D point) {
        double result = deltaAngle(angleTo(point));

        return result;
    }

    // Constructor

    /**
     * @param surfaceScaleX The horizontal scale from mouse coordinates to surface coordinates.
     * @param surfaceScaleY The vertical scale from mouse coordinates to surface coordinates.
     * @param e The mouse event.
     * @param hasCompassRose If true, dragging without meta rotates the building.
     * @param viewOffset The current ViewOffset object.
     * @param viewRotation The current ViewRotation object.
     * @param projection The current projection.
     * @param buildingRotation The building rotation.
     * @param eventListener The JOGLEventListener object.
     */
    MouseDownState(float surfaceScaleX, float surfaceScaleY, MouseEvent e, boolean hasCompassRose, ViewOffset viewOffset, ViewRotation viewRotation, Projection projection, float buildingRotation, JOGLEventListener eventListener) {
        super();
        this._surfaceScaleX = surfaceScaleX;
        this._surfaceScaleY = surfaceScaleY;
        this._initialPoint = scaledPoint(e.getPoint());
        this._matrixTransformCenter = eventListener.getMatrixTransformCenter();
        // The initial point is scaled, so the center must be in surface coordinates too.
        this._initialAngle = angleTo(this._initialPoint, this._matrixTransformCenter);

        // Get information about any modifiers being pressed to figure out
        // what to do with the dragging motion.
        boolean isAltDown = e.isAltDown();
        boolean isMetaDown = e.isMetaDown();
        boolean isShiftDown = e.isShiftDown();
        // The triggers are not exclusive. Shift+Alt sets both drag and zoom, and with a compass
        // rose, Shift sets both drag and building rotation. The grid trigger is set only by Meta
        // without Alt or Shift, so Meta+Shift does not set it.
        this.isZoomTrigger = isAltDown && !isMetaDown;
        this.isDollyTrigger = isAltDown && isMetaDown;
        this.isDragTrigger = isShiftDown;
        this.isRotateBuildingTrigger = hasCompassRose && !isMetaDown;
        this.isGridDisableTrigger = isMetaDown && !isAltDown && !isShiftDown;

        // Initialize the current state of the viewing parameters.
        this.initialXOffset = viewOffset.getXOffset();
        this.initialYOffset = viewOffset.getYOffset();
        this.initialZOffset = viewOffset.getZOffset();
        this.initialXRotation = viewRotation.getXRotation();
        this.initialYRotation = viewRotation.getYRotation();
        this.initialZRotation = viewRotation.getZRotation();
        this.initialZoom = viewOffset.zoom();
        // Only a perspective projection has a field of view; 0 marks that none applies.
        if (projection instanceof PerspectiveProjection) {
            PerspectiveProjection perspectiveProjection = (PerspectiveProjection) projection;
            this.initialFieldOfView = perspectiveProjection.getFieldOfView();
        } else {
            this.initialFieldOfView = 0f;
        }
        this.initialBuildingRotation = buildingRotation;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString())
                .append("[surfaceScale: [").append(this._surfaceScaleX).append(", ").append(this._surfaceScaleY).append("]")
                .append(", initialPoint: ").append(this._initialPoint)
                .append(", matrixTransformCenterX: ").append(this._matrixTransformCenter)
                .append(", initialAngle: ").append(this._initialAngle)
                .append(", initialXOffset: ").append(this.initialXOffset)
                .append(", initialYOffset: ").append(this.initialYOffset)
                .append(", initialZOffset: ").append(this.initialZOffset)
                .append(", initialXRotation: ").append(this.initialXRotation)
                .append(", initialYRotation: ").append(this.initialYRotation)
                .append(", initialZRotation: ").append(this.initialZRotation)
                .append(", initialZoom: ").append(this.initialZoom)
                .append(", initialFieldOfView: ").append(this.initialFieldOfView)
                .append(", initialBuildingRotation: ").append(this.initialBuildingRotation)
                .append(", isDragTrigger: ").append(this.isDragTrigger)
                .append(", isDollyTrigger: ").append(this.isDollyTrigger)
                .append(", isZoomTrigger: ").append(this.isZoomTrigger)
                .append(", isRotateBuildingTrigger: ").append(this.isRotateBuildingTrigger)
                .append(", isGridDisableTrigger: ").append(this.isGridDisableTrigger)
                .append("]");

        return sb.toString();
    }

}
