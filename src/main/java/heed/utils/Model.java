/*
 * Precomputes each draggable kind's shadeability, instance count and local model matrix, then
 * supplies the matrices needed to render the building and its draggables as seen from the sun. The
 * constructor copies the kind and draggable lists and fills per-kind tables indexed by each kind's
 * index(). viewMatrix sets the shared SolarCalculator to a month and hour and turns that into a
 * view matrix, which callers pass on to shouldDrawDraggableKind, draggableModelViewMatrix,
 * draggableBounds and shearingMatrix. halfDaylightHours and viewMatrix both reset the calculator,
 * so calculator state reflects only the latest call. The volatile exception slot lets an error be
 * stored and later polled through exception().
 */
package heed.utils;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;

import heed.jogl.OpenGLInfo;
import heed.solarpositionview.model.SolarCalculator;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.Draggable;
import solar5.model.DraggableKind;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5VectorMath;
import solar5.view.ModelView3D;

/**
 * Caches the draggable kinds, draggables and building view needed to render
 * the model as seen from the sun.
 */
class Model {

    /**
     * Builds a kind's local matrix from four steps. It rotates about z by the difference between
     * the kind's facing and the building's front angle, tilts about x, and translates by (-w/2,
     * -h/2, 2·surfaceOffset). It then scales by (w, h, 1). For example, width 2 and height 1 give
     * a translation of (-1, -0.5).
     */
    private static float[] draggableKindModelMatrix (DraggableKind draggableKind, float frontFacingAngle) {
        float[]
                matrix = S5VectorMath.identityMatrix44f ();
        float
                w = draggableKind.instanceWidth (),
                h = draggableKind.instanceHeight (),
                x = -w / 2f,
                y = -h / 2f;
        S5VectorMath.zRotateMatrix44Degrees (matrix, -(draggableKind.facing () - frontFacingAngle));
        S5VectorMath.xRotateMatrix44Degrees (matrix, draggableKind.tilt ());
        S5VectorMath.translateMatrix44 (matrix, x, y, draggableKind.surfaceOffset () * 2f);
        S5VectorMath.scaleMatrix44 (matrix, w, h, 1f);
        return matrix;
    }

    /**
     * Integer division truncates to whole microseconds, and %,d adds locale grouping, so 1,234,567
     * ns prints as "prefix: 1,234µs".
     */
    static final String formatNanos (String prefix, long nanos) {
        return String.format ("%s: %,d\u00b5s", prefix, nanos / 1000); // microseconds.
    }

    /**
     * Uses the fixed "Elapsed Time" prefix.
     */
    static final String formatNanos (long nanos) {
        return formatNanos ("Elapsed Time", nanos);
    }

    /**
     * Smallest normalized k.z treated as facing the viewer; anything below it, including negative
     * values, is treated as not facing.
     */
    private static final float MIN_KZ = 0.0175f;
    /**
     * Dividing by modelScale makes the test independent of the building scale. For example, a
     * stored k.z of 0.5 with scale 2 gives 0.25, which passes.
     */
    private static boolean frontFacingZ (float[] modelViewMatrix, float modelScale) {
        // modelViewMatrix[10] == ModelViewMatrix.k.z.
        float
                kz = modelViewMatrix[KZ_OFFSET] / modelScale; // Divided by the model scale to normalize k.z.
        boolean
                result = kz >= MIN_KZ;
        return result;
    }

    /**
     * @param modelViewMatrix NB: Not modelMatrix.
     * @return the viewport bounds of the draggable, or null if it does not
     * face the viewer.
     */
    static final Rectangle2D draggableBounds (float[] modelViewMatrix, float modelScale) {
        // Reads the projected rectangle straight from the matrix. The origin is the translation,
        // the width is i.x, and the height combines j.y with the vertical offset i.y picks up from
        // rotation.
        Rectangle2D
                bounds;
        if (frontFacingZ (modelViewMatrix, modelScale)) {
            float
                    x = modelViewMatrix[TX_OFFSET],
                    y = modelViewMatrix[TY_OFFSET];
            float
                    i_x = modelViewMatrix[IX_OFFSET],
                    i_y = modelViewMatrix[IY_OFFSET],
                    j_y = modelViewMatrix[JY_OFFSET],
                    w = i_x,
                    h;
            // A negative i.y drops the lower edge below the origin, so y moves down and the height
            // grows by that amount. With i.y -0.3 and j.y 2, y becomes y-0.3 and the height is
            // 2.3; with i.y +0.3 the height is also 2.3.
            if (i_y < 0) {
                y += i_y;
                h = (j_y - i_y);
            }
            else {
                h = (i_y + j_y);
            }
            bounds = new Rectangle2D.Float (x, y, w, h);
        }
        else {
            bounds = null;
        }
        return bounds;
    }

    private static final float VIEW_OFFSET_X = 0;
    private static final float VIEW_OFFSET_Y = 0;
    /**
     * The view origin is pushed 300 units down z, so near 200 and far 400 keep a slab reaching 100
     * units either side of the transformed model origin.
     */
    private static final float VIEW_OFFSET_Z = -300f;
    private static final float ORTHO_NEAR = 200f;
    private static final float ORTHO_FAR = 400f;
    /**
     * Maps the rectangle directly to an orthographic box, so the rendered image covers exactly
     * these bounds in x and y; depth uses the fixed near and far planes.
     */
    final static float[] projectionMatrix (Rectangle2D bounds) {
        double
                left = bounds.getX (),
                right = left + bounds.getWidth (),
                bottom = bounds.getY (),
                top = bottom + bounds.getHeight ();
        float[]
                result = S5VectorMath.orthoMatrix44 ((float) left, (float) right, (float) bottom, (float) top, ORTHO_NEAR, ORTHO_FAR);
        return result;
    }

    /**
     * Volatile so a value stored from one thread is seen by a thread reading exception(). Null
     * means no pending error.
     */
    private volatile Exception
            _exception;

    final void setException (Exception exception) {
        _exception = exception;
    }

    final Exception exception () {
        return _exception;
    }

    /**
     * Each kind's index() must lie in 0..size-1 of the copied list, because the per-kind arrays
     * are sized by the list and filled by that index. A duplicate index would overwrite one slot
     * and leave another empty.
     */
    Model (Solar5App solar5App, Solar5DataIntegrity siteData, WindowsModel3D windowModel3D) {
        _sdi = siteData;
        _windowsModel3D = windowModel3D;
        calculator = new SolarCalculator (siteData.getSlat ());
        draggableKindList = windowModel3D.copyOfDraggableKindList ();
        draggableList = windowModel3D.copyOfDraggableList ();
        modelView3D = new ModelView3D (solar5App, siteData, siteData.getBuildingModel3DRef (), windowModel3D, false);
        frontFacingAngle = siteData.getSfaces ();
        draggableKindCount = draggableKindList.size ();
        draggableKindShadeables = new boolean[draggableKindCount];
        draggableKindInstanceCounts = new int[draggableKindCount];
        draggableKindModelMatrices = new float[draggableKindCount][];
        for (DraggableKind draggableKind : draggableKindList) {
            int
                    index = draggableKind.index ();
            draggableKindShadeables[index] = draggableKind.isShadeable ();
            draggableKindInstanceCounts[index] = draggableKind.instanceCount ();
            draggableKindModelMatrices[index] = draggableKindModelMatrix (draggableKind, frontFacingAngle);
        }
        // Starts with no pending error.
        setException (null);
    }

    /**
     * Sets only the month, so a later viewMatrix call replaces it. The fractional result is
     * truncated, e.g. 6.8 hours becomes 6.
     */
    final int halfDaylightHours (int month) {
        calculator.setMonth (month);
        int
                result = (int) calculator.halfDaylightHours ();
        return result;
    }

    /**
     * @param month 0-based.
     * @param hour  24-based.
     */
    final float[] viewMatrix (int month, int hour) {
        // This mutates the shared calculator, so the matrix depends on this call's month and hour
        // only.
        calculator.setMonthAndHour (month, hour);
        float[]
                viewMatrix = S5VectorMath.translationMatrix44 (VIEW_OFFSET_X, VIEW_OFFSET_Y,
                        VIEW_OFFSET_Z);
        // Rotate to the sun's altitude and azimuth, then to the building's front facing angle.
        S5VectorMath.xRotateMatrix44 (viewMatrix, (float) -calculator.cosAltitude (), (float) calculator.sinAltitude ());
        // When the azimuth is NaN, the azimuth rotation is skipped so the matrix is not filled
        // with NaN values; only the altitude tilt applies.
        if (!Double.isNaN (calculator.azimuth ())) {
            S5VectorMath.zRotateMatrix44 (viewMatrix, (float) -calculator.sinAzimuth (), (float) -calculator.cosAzimuth ());
        }
        // Turns the view relative to the site's front-facing angle, then appends the building
        // model's own transforms.
        S5VectorMath.zRotateMatrix44Degrees (viewMatrix, -frontFacingAngle);
        modelView3D.applyBuildingModelTransformsTo (viewMatrix);
        return viewMatrix;
    }

    final float modelScale () {
        return modelView3D.modelScale ();
    }

    final int draggableKindCount () {
        return draggableKindCount;
    }

    final int draggableKindInstanceCount (int kindIndex) {
        return draggableKindInstanceCounts[kindIndex];
    }

    /**
     * Non-shadeable kinds are never drawn. A shadeable kind is drawn when its local matrix, placed
     * in the view, passes the same k.z facing test used by draggableBounds. Per-instance position
     * is not needed because a translation leaves k.z unchanged.
     */
    final boolean shouldDrawDraggableKind (int draggableKindIndex, float[] viewMatrix, float modelScale) {
        boolean
                result;
        if (draggableKindShadeables[draggableKindIndex]) {
            float[]
                    mat = S5VectorMath.multMatrix44 (viewMatrix, draggableKindModelMatrices[draggableKindIndex], S5VectorMath.matrix44f ());
            result = frontFacingZ (mat, modelScale);
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Composes view × translation × kind matrix, so the kind's local shape is placed at the
     * draggable's x, y, z before the sun view applies.
     */
    final float[] draggableModelViewMatrix (Draggable draggable, float[] viewMatrix) {
        float[]
                draggableKindModelMatrix = draggableKindModelMatrices[draggable.draggableKind ().index ()];
        float[]
                draggableTranslationMatrix = S5VectorMath.translationMatrix44 (draggable.x (), draggable.y (), draggable.z ());
        float[]
                modelMatrix = S5VectorMath.multMatrix44 (draggableTranslationMatrix, draggableKindModelMatrix, S5VectorMath.matrix44f ());
        float[]
                result = S5VectorMath.multMatrix44 (viewMatrix, modelMatrix, S5VectorMath.matrix44f ());
        return result;
    }

    /**
     * @param modelViewMatrix NB: Not modelMatrix.
     */
    final float[] shearingMatrix (float[] modelViewMatrix) {
        // Builds translate · slope · inverse-translate about the draggable's projected origin. The
        // slope matrix uses i_slope = i.y/i.x and j_slope = j.x/j.y; for example, i = (2, 0.5)
        // gives i_slope 0.25. A zero i.x or j.y makes a slope infinite.
        float
                i_x = modelViewMatrix[IX_OFFSET],
                i_y = modelViewMatrix[IY_OFFSET],
                j_x = modelViewMatrix[JX_OFFSET],
                j_y = modelViewMatrix[JY_OFFSET],
                t_x = modelViewMatrix[TX_OFFSET],
                t_y = modelViewMatrix[TY_OFFSET],
                t_z = modelViewMatrix[TZ_OFFSET];

        float[]
                shearingMatrix = S5VectorMath.translationMatrix44 (t_x, t_y, t_z),
                slopeMatrix;
        float
                i_slope = i_y / i_x,
                j_slope = j_x / j_y;
        // Read by columns, this maps i to y' = i.y - i_slope·i.x = 0 and j to x' = j.x -
        // j_slope·j.y = 0, so both projected axes become axis-aligned.
        slopeMatrix = new float[]{
                1f, -i_slope, 0f, 0f,
                -j_slope, 1f, 0f, 0f,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f,
        };
        S5VectorMath.multMatrix44 (shearingMatrix, slopeMatrix);
        S5VectorMath.translateMatrix44 (shearingMatrix, -t_x, -t_y, -t_z);
        return shearingMatrix;
    }

    /**
     * Returns a new list each time, so callers can iterate without touching the cached list; the
     * elements themselves are shared.
     */
    final Iterable<DraggableKind> draggableKinds () {
        return new ArrayList<> (draggableKindList);
    }

    final Iterable<Draggable> draggables () {
        return new ArrayList<> (draggableList);
    }

    /**
     * Delegates to the live windows model rather than the copied lists.
     */
    public final int panelKindIndexForDraggableKindAt (int index) {
        return _windowsModel3D.panelKindIndexForDraggableKindAt (index);
    }

    /**
     * Needs a current GL context and runs before drawBuildingModel3D. It initialises every kind,
     * then the model view.
     */
    final void initBuildingModel3D (GL2 gl) {
        Logger.entering ();
        for (DraggableKind draggableKind : draggableKinds ()) {
            draggableKind.initGL (gl);
        }
        modelView3D.initGL (gl);
    }

    /**
     * Pushing all attribute bits lets the shadow-map drawing change GL state while restoring the
     * caller's state afterwards. Draggable kinds are drawn before the building, with a GL error
     * check between stages.
     */
    final void drawBuildingModel3D (GL2 gl, GLU glu, GLUquadric quadric) {
        Logger.entering ();
        gl.glPushAttrib (GL2.GL_ALL_ATTRIB_BITS);
        OpenGLInfo.checkGLErrors (gl, "Will displayDraggableKindsForShadowMap");
        modelView3D.displayDraggableKindsForShadowMap (gl);
        OpenGLInfo.checkGLErrors (gl, "Will displayBuildingModel3DForShadowMap");
        modelView3D.displayBuildingModel3DForShadowMap (gl, glu, quadric);
        OpenGLInfo.checkGLErrors (gl, "DID displayBuildingModel3DForShadowMap");
        gl.glPopAttrib ();
        Logger.exiting ();
    }

    private final Solar5DataIntegrity
            _sdi;
    private final WindowsModel3D
            _windowsModel3D;
    private final SolarCalculator
            calculator;
    private final ArrayList<DraggableKind>
            draggableKindList;
    private final ArrayList<Draggable>
            draggableList;
    private final ModelView3D
            modelView3D;
    private final float
            frontFacingAngle;
    private final int
            draggableKindCount;
    private final boolean[]
            draggableKindShadeables;
    private final int[]
            draggableKindInstanceCounts;
    private final float[][]
            draggableKindModelMatrices;

    /**
     * Indices into a 16-float matrix laid out by column: i.x and i.y at 0 and 1, j.x and j.y at 4
     * and 5, k.z at 10, and the translation at 12 to 14.
     */
    private final static int
            IX_OFFSET = 0,
            IY_OFFSET = IX_OFFSET + 1,
            JX_OFFSET = 4,
            JY_OFFSET = JX_OFFSET + 1,
            KZ_OFFSET = JY_OFFSET + 5,           // ModelViewMatrix.k.z.
            TX_OFFSET = KZ_OFFSET + 2,         // == TZ_OFFSET - 2.
            TY_OFFSET = TX_OFFSET + 1,
            TZ_OFFSET = TY_OFFSET + 1;         // == KZ_OFFSET + 4.

}
