/*
 * Renders a building model and its draggable items, such as windows and panels, with OpenGL, and
 * keeps each draggable attached to a valid face of the building. The building, its base and its
 * shadow-map drawing are delegated to HEEDModelView3DController. This class places each draggable
 * with its own translate-and-rotate chain and pushes selection names so draggables can be picked.
 * The constructor reads elevations and the front angle once from Solar5DataIntegrity and then runs
 * validateWindowPlacement. That step auto-places every draggable whose location is unset, out of
 * bounds or invalid, laying them side by side along their face, and warns about exceeded site
 * extents and detached windows. A location is judged valid by probing the controller's cells just
 * outside the draggable and just behind it.
 */
package solar5.view;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;

import heed.jogl.OpenGLInfo;
import heed.logging.Logger;
import heed.utils.HEEDBuildingCellGLDelegate;
import heed.utils.RelativeOrientation;

import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import solar5.Properties;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.Draggable;
import solar5.model.DraggableKind;
import solar5.model.PanelKind;
import solar5.model.WindowsModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingLevel;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.WaitPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5Point3D;
import solar5.utils.S5VectorMath;

public final class ModelView3D {

    private static final boolean DEBUGGING_WINDOW_PLACEMENT = false;

    /**
     * Wall thickness used by autoPlace: draggables are placed this far plus 0.01 outside the face
     * plane, so the offset called back in autoPlace is -0.51.
     */
    private static final float WINDOW_THICKNESS = 0.5f;

    public static final int DEFAULT_FLOOR_DEPTH = 1;

    /**
     * Return codes of autoPlace; validateWindowPlacement only tests for the exceeded status and
     * treats anything else as normal.
     */
    public static final int AUTO_PLACE_STATUS_NORMAL = 0;

    public static final
    int AUTO_PLACE_STATUS_SITE_EXTENTS_EXCEEDED_DURING_AUTO_PLACEMENT = 1;

    private final Solar5App _solar5App;
    private final Solar5DataIntegrity _sdi;
    private final BuildingModel3D _buildingModel3D;
    private final WindowsModel3D _windowsModel3D;
    private final HEEDModelView3DController _controller;
    private ArrayList _outsideFaces;
    private ArrayList _roofFaces;
    /**
     * Number of failed checks made through the public isLocationValid; it keeps growing across
     * calls until validateWindowPlacement reports it and resets it.
     */
    private int _lostWindowsCount;
    /**
     * Extra rotation about the vertical axis that applyDraggableTransforms adds only for PanelKind
     * draggables; other kinds ignore it.
     */
    private float _facingDelta;

    private boolean _glDestroyed;

    private void setOutsideFacesRef(final ArrayList af) {

        _outsideFaces = af;
    }


    private ArrayList getOutsideFacesRef() {

        return _outsideFaces;
    }


    private void setRoofFacesRef(final ArrayList rf) {

        _roofFaces = rf;
    }


    private ArrayList getRoofFacesRef() {

        return _roofFaces;
    }


    private void incrementLostWindowsCount() {

        _lostWindowsCount++;
    }


    private void resetLostWindowsCount() {

        _lostWindowsCount = 0;
    }


    private int getLostWindowsCount() {

        return _lostWindowsCount;
    }


    public final void setFacingDelta(final float facingDelta) {

        _facingDelta = facingDelta;
    }


    public final float getFacingDelta() {

        return _facingDelta;
    }


    /**
     * Returns the controller's normal for index i unchanged.
     */
    public final double[] getNormal(final int i) {

        return _controller.getNormal(i);
    }


    /**
     *  Model View 3D object
     */
    public ModelView3D(final Solar5App solar5App,
		       final Solar5DataIntegrity sdi,
		       final BuildingModel3D bm,
		       final WindowsModel3D wm,
		       final boolean wantTexture) {

	_solar5App = solar5App;
	_sdi = sdi;
	_buildingModel3D = bm;
	_windowsModel3D = wm;
	// The controller does the cell and floor lookups that validateWindowPlacement relies on, so it
	// must be built before that call at the end of the constructor.
	_controller
            = new HEEDModelView3DController(sdi, bm, sdi.getRoofGradient(),
                                            wantTexture);

        // Elevations, flags and the front angle are copied into final fields once; later changes
        // in sdi are not seen by this view.
        _baseElevation       = sdi.findModelBaseElevation();
        _buildingElevation   = sdi.findModelBuildingElevation();
        _gradeElevation      = sdi.findModelGradeElevation();
        _hasCrawlSpace       = sdi.findModelHasCrawlSpace();
        _baseHeight          = _gradeElevation - _baseElevation;
        _hasBasement         = sdi.isBasement();
        _frontAngleFromSouth = sdi.getSfaces();

        // Runs last because it reads the fields set above and uses the controller; it may move
        // draggables, write their locations back to sdi, and queue or show dialogs while the
        // object is still being constructed.
        validateWindowPlacement();
    }


    private final float _baseElevation;
    final float baseElevation() { return _baseElevation; }

    private final float _buildingElevation;
    final float buildingElevation() { return _buildingElevation; }

    private final float _gradeElevation;
    final float gradeElevation() { return _gradeElevation; }

    private final boolean _hasCrawlSpace;
    final boolean hasCrawlSpace() { return _hasCrawlSpace; }

    /* computed as grade elevation - base elevation */
    private final float _baseHeight;

    /**
     * For example, a grade of 3 and a base of -5 give a height of 8; a base above grade gives a
     * negative height.
     */
    final float baseHeight() { return _baseHeight; }

    private final boolean _hasBasement;
    final boolean hasBasement() { return _hasBasement; }

    private final float _frontAngleFromSouth;
    final float frontAngleFromSouth() { return _frontAngleFromSouth; }


    public void initGL(final GL2 gl) {
        _controller.initGL(gl);
    }


    public void roofColorsChanged(final String optionName) {

        // This forwards to a static method of ColorSimpleBuildingCell rather than to this view's
        // controller.
        ColorSimpleBuildingCell.roofColorsChanged(optionName);
    }


    public void domeColorsChanged(final String optionName) {

        _controller.domeColorsChanged(optionName);
    } 


    @Override
    protected void finalize() throws Throwable {

        super.finalize();

        Logger.exiting();
    }


    /**
     * Plan diagonal of the model; modelScale divides by it, so a model of zero width and depth
     * gives an infinite scale.
     */
    private double modelHypot() {

	return Math.hypot(_buildingModel3D.modelWidth(),
                          _buildingModel3D.modelDepth());
    }


    /**
     * Reference size; its diagonal, hypot(120, 120) ≈ 169.7, is the size that modelScale maps
     * every model onto.
     */
    static final float LEGACY_MODEL_SIZE = 120;


    private static final
    double LEGACY_MODEL_HYPOT = Math.hypot(LEGACY_MODEL_SIZE,
                                           LEGACY_MODEL_SIZE);


    /**
     * Fits the plan diagonal to the legacy diagonal. A 60 by 80 model (diagonal 100) gets a factor
     * of about 1.697, and a 120 by 120 model gets exactly 1.
     */
    public float modelScale() {

	return (float)(LEGACY_MODEL_HYPOT / modelHypot());
    }


    /**
     * Pivot for the model transforms: the midpoint of left and right, the midpoint of front and
     * rear, and z at the base elevation rather than at a vertical midpoint.
     */
    float[] modelCenter() {

        return new float[] {
            (_buildingModel3D.modelLeft() + _buildingModel3D.modelRight())
                / 2,
            (_buildingModel3D.modelFront() + _buildingModel3D.modelRear())
                / 2,
            _baseElevation
        };
    }


    public void applyBuildingModelTransformsTo(final GL2 gl) {

        final float[] xyz = modelCenter();
        final float factor = modelScale();

        // GL multiplies each call onto the current matrix, so vertices are first moved by the
        // negated center and then scaled. The model ends up centered on the origin, with its base
        // elevation at z 0.
        gl.glScalef(factor, factor, factor);
        gl.glTranslatef(-xyz[0], -xyz[1], -xyz[2]);
    }


    public void applyBuildingModelTransformsTo(final float[] mat) {

        final float[] xyz = modelCenter();
        final float factor = modelScale();

        // Keeps the same call order as the GL overload, scale then translate by the negated
        // center, so both overloads describe the same placement.
        S5VectorMath.scaleMatrix44(mat, factor, factor, factor);
        S5VectorMath.translateMatrix44(mat, -xyz[0], -xyz[1], -xyz[2]);
    }    


    public void displayBuildingModel3D(final GL2 gl,
                                       final boolean select,
                                       final GLU glu,
                                       final GLUquadric quadric) {

        _controller.displayBuildingModel3D(gl, this, select, glu, quadric);
    }


    public void displayBuildingModel3DForShadowMap(final GL2 gl,
                                                   final GLU glu,
                                                   final GLUquadric quadric) {

        Logger.entering();

        // The error checks bracket the controller call, so a GL error logged at either check can
        // be attributed to before or after this call.
        OpenGLInfo.checkGLErrors(gl, "WILL _controller.displayBuildingModel3DForShadowMap");
        _controller.displayBuildingModel3DForShadowMap(gl, this, glu, quadric);
        OpenGLInfo.checkGLErrors(gl, "DID _controller.displayBuildingModel3DForShadowMap");

        Logger.exiting();
    }


    public void displayDraggableKindsWithSelectWithNonOpaque(final GL2 gl,
                                                             final boolean select,
                                                             final boolean nonOpaque)
    {
        // Iterates over a copy of the draggable list. draggableIdx counts every entry, including
        // those the callee skips for opacity, so a picked index matches the position in the list.
        final ArrayList<Draggable> al = _windowsModel3D.copyOfDraggableList();
        int draggableIdx = 0;

        for (Draggable draggable : al) {
            final boolean forShadowMap = false;

            OpenGLInfo.checkGLErrors(gl, "WILL displayDraggableWithForShadowMapWithNonOpaque");

            displayDraggableWithForShadowMapWithNonOpaque(gl, select, draggableIdx++,
                                                          draggable, forShadowMap, nonOpaque);

            OpenGLInfo.checkGLErrors(gl, "DID displayDraggableWithForShadowMapWithNonOpaque");
        }
    }


    public void displayDraggableKindsForShadowMap(final GL2 gl)
    {
        Logger.entering();

        final ArrayList<Draggable> al = _windowsModel3D.copyOfDraggableList();
        int draggableIdx = 0;
        // Shadow pass: no picking names are pushed, and nonOpaque false means only opaque
        // draggables are drawn; the callee also drops kinds that cast no shadows.
        final boolean select = false, forShadowMap = true, nonOpaque = false;

        for (Draggable draggable : al) {
            OpenGLInfo.checkGLErrors(gl, "WILL displayDraggableWithForShadowMapWithNonOpaque");

            displayDraggableWithForShadowMapWithNonOpaque(gl, select, draggableIdx++,
                                                          draggable, forShadowMap, nonOpaque);

            OpenGLInfo.checkGLErrors(gl, "DID displayDraggableWithForShadowMapWithNonOpaque");
        }

        Logger.exiting();
    }


    public void displayBase(final GL2 gl,
                            final boolean select,
                            final boolean hasCompassRose,
                            final GLU glu,
                            final GLUquadric quadric) {

        _controller.displayBase(gl, this, select, hasCompassRose, glu, quadric);
    }


    private void applyDraggableTransforms(final GL2 gl,
                                          final DraggableKind draggableKind,
                                          final float x,
                                          final float y,
                                          final float z) {

        // Half-size offsets are applied last, so the draggable is drawn centered on (x, y, z)
        // rather than from its lower-left corner.
        final float xTrans = draggableKind.instanceWidth() * -0.5f;
        final float yTrans = draggableKind.instanceHeight() * -0.5f;

        final float facingDelta
            = (draggableKind instanceof PanelKind)
            ? getFacingDelta()
            : 0.0f;

        // Example: a front angle of 30, a facing of 10 and a panel delta of 5 give an angleZ of
        // 25; for a non-panel kind the same values give 20.
        final float angleZ
            = _frontAngleFromSouth - draggableKind.facing() + facingDelta;
        // A tilt of 90 gives an angleX of 0 and leaves the draggable upright; a tilt of 0 gives
        // -90 and lays it flat.
        final float angleX = draggableKind.tilt() - 90.0f;

        gl.glTranslatef(x, y, z);
        // Rotating 90 degrees about X turns the local Y axis into world Z, so the following
        // rotation about local Y spins the draggable about the vertical axis.
        gl.glRotatef(90.0f, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(angleZ, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(angleX, 1.0f, 0.0f, 0.0f);
        gl.glTranslatef(xTrans, yTrans, 0.0f);
    }


    private void applyDraggableTransforms(final GL2 gl, final Draggable draggable) {

        applyDraggableTransforms(gl, draggable.draggableKind(),
                                 draggable.x(), draggable.y(), draggable.z());
    }


    /**
     * Builds the same sequence of steps as applyDraggableTransforms, as a double matrix for use
     * outside GL such as drop-offset work. Here angleZ is the front angle minus the facing only.
     */
    public final double[] findDraggableTransforms(final DraggableKind draggableKind,
                                                  final float x,
                                                  final float y,
                                                  final float z)
    {
        final float xTrans = draggableKind.instanceWidth() * -0.5f;
        final float yTrans = draggableKind.instanceHeight() * -0.5f;

        final float angleZ = _frontAngleFromSouth - draggableKind.facing();
        final float angleX = draggableKind.tilt() - 90.0f;

        // Starts from identity, so the result holds only this draggable's placement and no model
        // transform.
        final double[] result = S5VectorMath.identityMatrix44d();

        S5VectorMath.translateMatrix44(result, x, y, z);
        S5VectorMath.xRotateMatrix44Degrees(result, 90.0);
        S5VectorMath.yRotateMatrix44Degrees(result, angleZ);
        S5VectorMath.xRotateMatrix44Degrees(result, angleX);
        S5VectorMath.translateMatrix44(result, xTrans, yTrans, 0.0);

        return result;
    }


    public final double[] findDraggableTransforms(final Draggable draggable) {

        return findDraggableTransforms(draggable.draggableKind(),
                                       draggable.x(), draggable.y(), draggable.z());
    }


    private double[] findDraggableDropOffset(final double[] xformsMat,
                                             final double width,
                                             final double height,
                                             final double[] hitPlaneWCIP,
                                             final double[] capRayDirWC)
    {
        // The center and four corners in the draggable's local plane, in homogeneous form with w =
        // 1 so that translations apply. For example, a width of 36 and a height of 48 put the
        // center at (18, 24).
        final double[][] verticesWC = new double [][] {
            { width * 0.5, height * 0.5, 0, 1 },
            { 0,        0,        0, 1 },
            { width,    0,        0, 1 },
            { width,    height,   0, 1 },
            { 0,        height,   0, 1 },
        };

        // The output array is the input array, so the local coordinates are overwritten by the
        // transformed ones.
        S5VectorMath.applyMatrix44(xformsMat, verticesWC, verticesWC);

        /*
         * Offset that moves the center and corners of the draggable
         * onto the hit plane along the given direction.
         */
        return S5VectorMath.findDropOffset(hitPlaneWCIP, capRayDirWC, verticesWC);
    }

    public double[] findDraggableDropOffset(final Draggable draggable,
                                            final double[] hitPlaneWCIP,
                                            final double[] capRayDirWC)
    {
        final DraggableKind draggableKind = draggable.draggableKind();

        // Uses the draggable's current location and kind, so the offset is relative to where the
        // draggable sits now.
        return findDraggableDropOffset(findDraggableTransforms(draggable),
                                       draggableKind.instanceWidth(),
                                       draggableKind.instanceHeight(),
                                       hitPlaneWCIP, capRayDirWC);
    }


    public void displayDraggableWithForShadowMapWithNonOpaque(final GL2 gl,
                                                              final boolean select,
                                                              final int draggableIdx,
                                                              final Draggable draggable,
                                                              final boolean forShadowMap,
                                                              final boolean nonOpaque)
    {
        OpenGLInfo.checkGLErrors(gl, "ENTERING displayDraggableWithForShadowMapWithNonOpaque");

        final DraggableKind draggableKind = draggable.draggableKind();

        // Each draggable is drawn in exactly one of the two passes: the opaque pass (nonOpaque
        // false) draws only opaque kinds, and the non-opaque pass draws only non-opaque ones.
        if (nonOpaque == draggableKind.isOpaque()) {
            return;
        }

        // Kinds that cast no shadows are left out of the shadow map.
        if (forShadowMap && !draggableKind.isCastsShadows()) {
            return;
        }

        if (select) {
            // Picking names are pushed outermost first: select name, list index, the three
            // location coordinates, then the face index. A hit record therefore carries both which
            // draggable was hit and where it was.
            final int face = draggableKind.relativeOrientation().face();
            final float[] locationXYZ = {
                draggable.x(), draggable.y(), draggable.z()
            };

            gl.glPushName(draggableKind.selectName());
            gl.glPushName(draggableIdx);
            {
                HEEDBuildingCellGLDelegate.pushFloatVec3AsNames(gl, locationXYZ);
                gl.glPushName(face);
            }
        }

        // The push and pop keep this draggable's transforms from leaking into the next draggable
        // or into the caller's matrix.
        gl.glPushMatrix();
        {
            applyDraggableTransforms(gl, draggable);

            draggableKind.displayGL(gl, select);
        }
        gl.glPopMatrix();

        if (select) {
            // The pops mirror the pushes in reverse order (face, location, index, select name); a
            // mismatch would leave the name stack wrong for later drawing.
            gl.glPopName();
            HEEDBuildingCellGLDelegate.popFloatVec3Names(gl);
            gl.glPopName();
            gl.glPopName();
        }

        OpenGLInfo.checkGLErrors(gl, "EXITING displayDraggableWithForShadowMapWithNonOpaque");
    }


    /*
     * Next free position along each face, used during auto-placement.
     */
    private final float _nextWindowPositions[]
        = { 0, 0, 0, 0, 0, 0 };


    /*
     *  Auto-places every draggable whose location is unset or invalid,
     *  then reports exceeded site extents and detached windows.
     */
    public void validateWindowPlacement()
    {
        // Every validation run starts each face at position 0, so auto-placed draggables are laid
        // out again from the start of their face.
        for (int i = 0; i < _nextWindowPositions.length; ++i) {
            _nextWindowPositions[i] = 0.0f;
        }

        // Only draggables that need placement are moved. Those with valid locations keep them and
        // do not advance their face's next position.
        final ArrayList<Draggable> al = _windowsModel3D.copyOfDraggableList();
        boolean siteExtentsExceededDuringAutoPlacement = false;

        for (Draggable draggable : al) {
            final RelativeOrientation relativeOrientation
                = draggable.draggableKind().relativeOrientation();

            // needsAutoPlacement may call the public isLocationValid, which counts each invalid
            // location as a lost window for the report further down.
            if (needsAutoPlacement(draggable, relativeOrientation)) {
                if (autoPlace(draggable, relativeOrientation)
                    == AUTO_PLACE_STATUS_SITE_EXTENTS_EXCEEDED_DURING_AUTO_PLACEMENT)
                {
                    siteExtentsExceededDuringAutoPlacement = true;
                }
            }
        }

        // Indexes a static array of nine entries, so idnum0 must lie in 0..8 or the lookup throws
        // ArrayIndexOutOfBoundsException.
        final int idnum0 = _sdi.getIdnum0();

        if (siteExtentsExceededDuringAutoPlacement) {
            // Warns at most once per scheme and at most MAX_SITE_EXTENTS_MESSAGES_COUNT times
            // overall. Both guards are static, so they are shared by every ModelView3D instance.
            if (!SCHEME_SITE_EXTENTS_MESSAGE_SHOWN_COUNT[idnum0]
                && (totalSiteExtentsMessageShownCount < MAX_SITE_EXTENTS_MESSAGES_COUNT))
            {
                SCHEME_SITE_EXTENTS_MESSAGE_SHOWN_COUNT[idnum0] = true;
                totalSiteExtentsMessageShownCount += 1;

                final String titleTemplate = Properties.getString("siteExtentsExceededDuringAutoPlace.title");
                final String messageTemplate = Properties.getString("siteExtentsExceededDuringAutoPlace.message");

                final String title = MessageFormat.format(titleTemplate,
                                                          _sdi.getIdnum1()); 


                // The warning dialog is queued through submitNonCriticalMessageRunnable instead of
                // being shown directly from this method.
                Solar5App.submitNonCriticalMessageRunnable(new Runnable() {
                        public final void run() {
                            _solar5App.showWarningMessageDialog(messageTemplate, title);
                        }
                    });
            }
        }

        final int lostWindowsCount = getLostWindowsCount();

        // While WaitPanel reports toolkit work, the report is deferred: the count is neither shown
        // nor reset, so it carries into the next run.
        if (!WaitPanel.isDoingStuffInToolkit() && lostWindowsCount > 0) {
            resetLostWindowsCount();

            final String title = Properties.getString("detachedWindows.title");
            final String singularMessage
                = Properties.getString("detachedWindows.singularMessage");
            final String pluralMessageFormat
                = Properties.getString("detachedWindows.pluralMessageFormat");
            final String pluralMessage
                = MessageFormat.format(pluralMessageFormat, lostWindowsCount);

            // ChoiceFormat picks singularMessage for a count of 1 and pluralMessage for 2 or more.
            // For example, 3 lost windows shows the plural text formatted with 3.
            final double[] limits = { 1, 2 };
            final String[] message = { singularMessage, pluralMessage };
            final ChoiceFormat cf = new ChoiceFormat(limits, message);

            _solar5App.showInformationMessageDialog(cf.format(lostWindowsCount),
                                                    title);
        }
    }


    /**
     * Cap on site-extents warnings across all schemes, tracked in
     * totalSiteExtentsMessageShownCount.
     */
    private static final int MAX_SITE_EXTENTS_MESSAGES_COUNT = 3;

    /**
     * One flag per scheme index, set once that scheme's warning has been shown.
     */
    private static final
    boolean[] SCHEME_SITE_EXTENTS_MESSAGE_SHOWN_COUNT
        = new boolean[9];

    private static int totalSiteExtentsMessageShownCount = 0;


    private int autoPlace(final Draggable draggable,
                          final RelativeOrientation relativeOrientation)
    {
        final DraggableKind draggableKind = draggable.draggableKind();

        final float width  = draggableKind.instanceWidth();
        final float widthOverTwo  = width / 2;
        final float heightOverTwo = draggableKind.instanceHeight() / 2;
        // Subtracting this value on the rear and right faces puts those draggables 0.51 beyond
        // modelRear and modelRight, matching the 0.51 gap before the front and left faces.
        final float back = -WINDOW_THICKNESS - 0.01f;
        // The draggable is centered on z, so raising it by half its height puts its bottom edge at
        // the base elevation.
        final float z    = _baseElevation + heightOverTwo;
        final float heightSpace = heightOverTwo - 10.0f;
        final int   face = relativeOrientation.asIndex();
        // Center of this draggable along its face: the next free position plus half the width. For
        // example, width 36 on an empty face gives 18; the position then advances by 37, so the
        // next 36-wide draggable is centered at 55.
        final float col  = _nextWindowPositions[face] + widthOverTwo;

        float autoPlaceLimit = 0.0f;
        final float lastStep = width + 1.0f;

        /*
         * The relative orientation says which face of the model
         * the draggable is placed on.
         */
        switch (relativeOrientation) {

        // Front and right count col up from 0, while left and rear count it back from modelRear
        // and modelRight, so each face is filled from one corner.
        case FRONT:
            draggable.setLocation(col, back, z);
            autoPlaceLimit = _buildingModel3D.modelWidth();
            break;
        case LEFT:
            draggable.setLocation(back,
                                  _buildingModel3D.modelRear() - col,
                                  z);
            autoPlaceLimit = _buildingModel3D.modelDepth();
            break;
        case REAR:
            draggable.setLocation(_buildingModel3D.modelRight() - col,
                                  _buildingModel3D.modelRear() - back,
                                  z);
            autoPlaceLimit = _buildingModel3D.modelWidth();
            break;
        case RIGHT:
            draggable.setLocation(_buildingModel3D.modelRight() - back,
                                  col,
                                  z);
            autoPlaceLimit = _buildingModel3D.modelDepth();
            break;
        case TOP:
            draggable.setLocation(col, heightSpace, _baseElevation);
            break;
        case BOTTOM:
            draggable.setLocation(0.0f,
                                  0.0f,
                                  _baseElevation);
            break;
        }

        // Advances by the width plus a gap of 1 on every placement, even when the placement has
        // exceeded the face.
        _nextWindowPositions[face] += lastStep;

        // Writes the new location back to sdi so the stored data matches the moved draggable.
        draggable.updateSDILocation(_sdi);

        // Only the center is compared with the face length. On a 40-wide front, centers 18 and 55
        // give normal and then exceeded.
        int autoPlaceStatus =
            (col > autoPlaceLimit)
            ? AUTO_PLACE_STATUS_SITE_EXTENTS_EXCEEDED_DURING_AUTO_PLACEMENT
            : AUTO_PLACE_STATUS_NORMAL;

        if (autoPlaceStatus
            == AUTO_PLACE_STATUS_SITE_EXTENTS_EXCEEDED_DURING_AUTO_PLACEMENT)
        {
            Logger.info(
"Site extents exceeded during auto-placement. " +
"(scheme {0}, relative orientation: {1}, position: {2}, lastStep: {3})",
                new Object[] {
                    _sdi.getIdnum0(),
                    relativeOrientation,
                    col,
                    lastStep
                });
        }

        return autoPlaceStatus;
    }


    /*
     *  Tells whether the draggable's location is valid for the given
     *  RelativeOrientation.  An invalid location counts as a lost window
     *  and the check is repeated with logging.
     */
    public boolean isLocationValid(final Draggable draggable,
                                   final RelativeOrientation relativeOrientation)
    {
	// A silent pass runs first; only a failure pays for the verbose re-run, which repeats the same
	// checks and logs each step.
	final boolean comply
            = isLocationValid(draggable, relativeOrientation, false);

        if (!comply) {
            // Counted on every failing call, so checking the same draggable twice adds two.
            incrementLostWindowsCount();

            Logger.info("NOPE! Here's why:");
            isLocationValid(draggable, relativeOrientation, true);
        }

        return comply;
    }


    /**
     * Points straight down; used by the fallback that checks what the draggable rests on.
     */
    private static final int[] DIRECTION_UNDER = { 0, 0, -1 };


    /*
     * Scale of the step from the draggable to the outside of the model.
     */
    private static final double OUTSIDE_DEPTH_SCALE = -0.1;


    /*
     * Scale of the step from the outside point into the model.
     */
    private static final double INSIDE_DEPTH_SCALE  = 4;


    /**
     * Steps INSIDE_DEPTH_SCALE units along insideDirection, finds the floor level for the new
     * elevation, then asks the controller for the cell containing the point on that level. Callers
     * treat a null result as no cell.
     */
    private BuildingCell findInsideCell(final double outsideX,
                                        final double outsideY,
                                        final double outsideZ,
                                        final int[] insideDirection,
                                        final boolean verbose) {

        final double insideX
            = outsideX + (insideDirection[0] * INSIDE_DEPTH_SCALE);
        final double insideY
            = outsideY + (insideDirection[1] * INSIDE_DEPTH_SCALE);
        final double insideZ
            = outsideZ + (insideDirection[2] * INSIDE_DEPTH_SCALE);

        if (verbose) {
            Logger.finer("insideX: {0}, insideY: {1}, insideZ: {2}",
                         insideX, insideY, insideZ);
        }

        final int insideLevel
            = _controller.findFloorLevelForElevation(insideZ);

        if (verbose) {
            Logger.finer("insideLevel: {0}", insideLevel);
        }

        return _controller.findContainingCell(insideLevel, insideX, insideY);
    }


    /**
     * A location passes when the point just outside the draggable is not inside an indoor cell and
     * the cell behind it is habitable or attic roof. Failing that, it passes when the draggable
     * rests on a cell below that its kind accepts.
     */
    private boolean isLocationValid(final Draggable draggable,
                                    final RelativeOrientation relativeOrientation,
                                    final boolean verbose)
    {
        if (verbose) {
            Logger.entering("draggable: {0}, relativeOrientation: {1}",
                            draggable, relativeOrientation);
        }

        final DraggableKind draggableKind = draggable.draggableKind();

        final int[] insideDirection
            = draggableKind.insideDirectionForRelativeOrientation(relativeOrientation);

        if (verbose) {
            Logger.info("insideDirection: {0}", Arrays.toString(insideDirection));
        }

        // OUTSIDE_DEPTH_SCALE is negative, so this moves 0.1 against insideDirection, off the
        // wall. For example, direction (0, 1, 0) at y 10 gives an outsideY of 9.9.
        final double outsideX
            = draggable.x() + (insideDirection[0] * OUTSIDE_DEPTH_SCALE);
        final double outsideY
            = draggable.y() + (insideDirection[1] * OUTSIDE_DEPTH_SCALE);
        final double outsideZ
            = draggable.z() + (insideDirection[2] * OUTSIDE_DEPTH_SCALE);

        if (verbose) {
            Logger.info("outsideX: {0,number,0.0000}, outsideY: {1,number,0.0000}, outsideZ: {2,number,0.0000}",
                        outsideX, outsideY, outsideZ);
        }

        final int outsideLevel = _controller.findFloorLevelForElevation(outsideZ);

        if (verbose) {
            Logger.info("outsideLevel: {0}", outsideLevel);
        }

        final BuildingCell outsideCell
            = _controller.findContainingCell(outsideLevel, outsideX, outsideY);

        if (verbose) {
            Logger.info("outsideCell: {0}", outsideCell);
        }

        boolean outsideOK;

        // The order of tests matters. The kind test is checked first; then a level-0 point in a
        // building with a basement fails even if it is outdoors; then a missing cell, an outdoor
        // cell, or a cell not containing the point passes.
        if (outsideCell != null
            && outsideCell.getKind() == 6) {
            outsideOK = true;
        } else if (outsideLevel == 0
            && hasBasement()) {
            outsideOK = false;
        } else if (outsideCell == null
                   || SimpleBuildingCell.isOutdoorsZone(outsideCell.getZone())
                   || !_controller.cellContains(outsideCell, outsideLevel,
                                                outsideX, outsideY,
                                                outsideZ)) {
            outsideOK = true;
        } else {
            outsideOK = false;
        }

        if (verbose) {
            Logger.info("outsideOK: {0}", outsideOK);
        }

        // A blocked outside point fails at once, without trying the under-cell fallback.
        if (!outsideOK) {
            return false;
        }

        if (verbose) {
            Logger.info("insideCell<containingCell> (follows):");
        }

        // For a valid level the controller finds the neighbouring cell in insideDirection.
        // Otherwise the point steps 4 units inward and is looked up by elevation; for example, an
        // outsideY of 9.9 with direction (0, 1, 0) gives an insideY of 13.9.
        final BuildingCell insideCell
            = BuildingLevel.isValidLevel(outsideLevel)
            ? _controller.findAdjacentCell(outsideLevel,
                                               outsideX, outsideY,
                                               insideDirection)
            : findInsideCell(outsideX, outsideY, outsideZ,
                             insideDirection, verbose);

        if (verbose) {
            Logger.info("insideCell: {0}", insideCell);
        }

        if (insideCell != null) {
            final byte insideKind = insideCell.getKind();
            final byte insideZone = insideCell.getZone();

            if (verbose) {
                Logger.info("insideKind: {0}, insideZone: {1}",
                            insideKind, insideZone);
            }

            // Habitable space behind the draggable passes; a roof cell passes only when it is in
            // an attic zone.
            final boolean insideOK
                = SimpleBuildingCell.isHabitableZone(insideZone)
                || (SimpleBuildingCell.isRoofKind(insideKind)
                    && SimpleBuildingCell.isAtticZone(insideZone));

            if (verbose) {
                Logger.info("insideOK: {0}", insideOK);
            }

            if (insideOK) {
                return true;
            }
        }

        /*
         *  Otherwise the draggable may still rest on the cell below it,
         *  if its kind allows attaching there.
         */
        if (draggableKind.isAttachableFace(5)) {

            // With DIRECTION_UNDER and the negative scale, z rises by 0.1, and findInsideCell then
            // steps 4 down, so the probe lands 3.9 below the draggable: at z 20 it probes at 16.1.
            final double underX
                = draggable.x() + (DIRECTION_UNDER[0] * OUTSIDE_DEPTH_SCALE);
            final double underY
                = draggable.y() + (DIRECTION_UNDER[1] * OUTSIDE_DEPTH_SCALE);
            final double underZ
                = draggable.z() + (DIRECTION_UNDER[2] * OUTSIDE_DEPTH_SCALE);

            final BuildingCell underCell
                = findInsideCell(underX, underY, underZ, DIRECTION_UNDER, verbose);

            if (verbose) {
                Logger.info("DIRECTION_UNDER: {0}, underCell: {1}",
                             Arrays.toString(DIRECTION_UNDER),
                             underCell);
            }

            final byte underKind, underZone;

            // A missing cell still goes through the attachable tests, using fixed kind and zone
            // values.
            if (underCell != null) {
                underKind = underCell.getKind();
                underZone = underCell.getZone();
            } else { // no cell below
                underKind = 59;
                underZone = -7;
            }

            if (verbose) {
                Logger.info("underKind: {0}, underZone: {1}", underKind, underZone);
            }

            // The draggable's kind must accept both the kind and the zone of the cell below.
            final boolean underOK
                    = draggableKind.isAttachableKind(underKind)
                && draggableKind.isAttachableZone(underZone);

            if (verbose) {
                Logger.info("underOK: {0}", underOK);
            }

            if (underOK) {
                return true;
            }
        }

        return false;
    }


    /**
     * The tests short-circuit: unset or out-of-bounds coordinates need placement without calling
     * isLocationValid, so only draggables inside the bounds can be counted as lost windows.
     */
    private boolean needsAutoPlacement(final Draggable draggable,
                                       final RelativeOrientation relativeOrientation)
    {
        final float xRel = draggable.x();
        final float yRel = draggable.y();
        final float zRel = draggable.z();

        if (S5Point3D.isUninitializedXYZ(xRel, yRel, zRel)
            || _buildingModel3D.isXYOutsideModelBounds(xRel, yRel)
            || !isLocationValid(draggable, relativeOrientation))
        {
            return true;
        }

        return false;
    }


    /**
     * Appends the cached elevations, flags and front angle after Object's identity string.
     */
    @Override
    public String toString() {

        return super.toString() + "[" +
            "baseElevation=" + _baseElevation + "," +
            "buildingElevation=" + _buildingElevation + "," +
            "gradeElevation=" + _gradeElevation + "," +
            "hasCrawlSpace=" + _hasCrawlSpace + "," +
            "baseHeight=" + _baseHeight + "," +
            "hasBasement=" + _hasBasement + "," +
            "frontAngleFromSouth=" + _frontAngleFromSouth + "]";
    }

}
