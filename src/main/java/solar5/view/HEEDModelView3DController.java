/*
 * Draws a BuildingModel3D with OpenGL, level by level and cell by cell, together with the ground
 * base and an optional globe or earth disk around it. Each drawing pass can run for display or for
 * selection; in selection mode the pass pushes GL pick names so a hit can be traced back to its
 * level, row, column, kind and zone. Each box, roof and tree is passed to the shared
 * HEEDBuildingCellGLDelegate along with bit masks that mark which faces are hidden by neighboring
 * cells. initGL must run with a current context before any drawing method, and dome textures are
 * created lazily and rebuilt after domeColorsChanged.
 */
package solar5.view;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;

import heed.jogl.OpenGLInfo;
import heed.logging.Logger;
import heed.prefs.ColorPreferences;
import heed.utils.HEEDBuildingCellGLDelegate;
import heed.utils.HEEDIteratorWrapper;

import java.awt.Color;
import java.util.Arrays;

import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.BuildingCellNeighborSet;
import solar5.model.buildingModel3D.Cellular;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Draws a BuildingModel3D, its base and its surroundings with GL, both for display and for
 * selection (pick names).
 */
class HEEDModelView3DController {
    /*
     * Constants for look-up of calculated bits in the obscuredFaces parameter to glAddBox().
     * Indicates whether each side of a view cell is obscured (hidden) by an adjacent view cell. See
     * findObscuredFaces().
     */
    private static final int FRONT_BIT = 1;
    /**
     * Each face has its own bit, so any mix fits in the low six bits. For example, front plus top
     * obscured gives 1 | 32 = 33, and all six faces obscured give 63.
     */
    private static final int RIGHT_BIT = 2;
    private static final int BACK_BIT  = 4;
    private static final int LEFT_BIT  = 8;
    private static final int BOTTOM_BIT = 16;
    private static final int TOP_BIT   = 32;

    /**
     * Read only by displayBuildingModel3D, which uses it to look up the roof color on each draw.
     */
    private final Solar5DataIntegrity sdi;
    private final BuildingModel3D buildingModel3D;
    private final float roofSlope;
    private final boolean wantTexture;
    private final float cellWidth;
    private final float cellDepth;
    /**
     * Height of one roof step, derived from half the cell width and the slope in the constructor;
     * stepped cells and sloped roofs use it instead of a full floor height.
     */
    private final float stepHeight;
    /**
     * Built once by the constructor and handed to glDelegate. getNormal returns copies of its
     * rows, so callers get their own arrays.
     */
    private final double[][] normals;

    /**
     * Package-visible and created once per controller; every drawing call in this class goes
     * through it.
     */
    final HEEDBuildingCellGLDelegate glDelegate;
    /**
     * Set only by initGL; every drawing method throws a RuntimeException while it is false. Being
     * volatile, a write made on one thread is visible to a thread that draws.
     */
    private volatile boolean glInitialized;
    /**
     * Stays false until validateDomeColors creates the delegate textures; domeColorsChanged clears
     * it, so the next draw rebuilds them.
     */
    private volatile boolean haveValidDomeColors;

    /**
     * Scaled by the inverse model scale in addModelEarth, so the disk sits 1 / modelScale below
     * the model center; at modelScale 0.5 that is 2 units lower.
     */
    private static final int ENV_DISK_Z_OFFSET = -1;
    private static final int ENV_DISK_INNER_RADIUS = 0;
    private static final int ENV_SLICES = 20;
    private static final int ENV_LOOPS = 1;
    private static final int ENV_CYL_HEIGHT = 200;

    /**
     * Creates the face normals: the six axis-aligned box faces, followed by the four sloped roof
     * faces. A sloped normal is the normalized vector (roofSlope, 1), with the slope component along
     * x or y and the other horizontal component 0.
     * 
     * Parameter: roofSlope The rise/run (ratio) of the displayed roof slopes.
     */
    public static double[][] createNormals(double roofSlope) {
        // With roofSlope 0.5, hypot is about 1.118, so invHypot is about 0.894, ijComponent about
        // 0.447 and kComponent about 0.894, which gives a unit-length normal.
        final double invHypot = 1 / Math.hypot(roofSlope, 1);
        final double ijComponent = roofSlope * invHypot;
        final double kComponent = invHypot;
        // Indexes 0 to 5 are front (-y), right (+x), back (+y), left (-x), bottom and top. Indexes
        // 6 to 9 tilt those four side directions upward by the roof slope, in the same front,
        // right, back, left order.
        final double[][] result = {
                {0, -1, 0}, {1, 0, 0}, {0, 1, 0}, {-1, 0, 0},
                {0, 0, -1}, {0, 0, 1},
                {0, -ijComponent, kComponent},
                {ijComponent, 0, kComponent},
                {0, ijComponent, kComponent},
                {-ijComponent, 0, kComponent} };

        return result;
    }

    public static float[][] createNormals(float roofSlope) {
        final double invHypot = 1 / Math.hypot(roofSlope, 1);
        // The length is computed in double and only the two results are narrowed to float, so the
        // float and double tables match to float precision.
        final float ijComponent = (float) (roofSlope * invHypot);
        final float kComponent = (float) invHypot;

        final float[][] result = {
                {0, -1, 0}, {1, 0, 0}, {0, 1, 0}, {-1, 0, 0},
                {0, 0, -1}, {0, 0, 1},
                {0, -ijComponent, kComponent},
                {ijComponent, 0, kComponent},
                {0, ijComponent, kComponent},
                {-ijComponent, 0, kComponent} };

        return result;
    }

    public HEEDModelView3DController(Solar5DataIntegrity sdi,
            BuildingModel3D buildingModel3D,
            float roofSlope,
            boolean wantTexture) {
        this.sdi = sdi;
        this.buildingModel3D = buildingModel3D;
        this.roofSlope = roofSlope;
        this.wantTexture = wantTexture;
        // The grid's cell height is used as the y extent (depth) of a cell, because the model grid
        // is laid out in x and y while z is up.
        this.cellWidth = (float) buildingModel3D.getBuildingGridCellWidth();
        this.cellDepth = (float) buildingModel3D.getBuildingGridCellHeight();
        // For example, a cell width of 10 and a roof slope of 0.5 give a step height of 10 / 2 *
        // 0.5 = 2.5.
        this.stepHeight = cellWidth / 2 * roofSlope;
        // The cast selects the double overload, because the delegate and getNormal work with
        // double normals.
        this.normals = createNormals((double) roofSlope);
        this.glDelegate = new HEEDBuildingCellGLDelegate(normals, wantTexture);
    }

    private void invalidateDomeColors() {
        haveValidDomeColors = false;
    }

    /**
     * Textures are created at most once until invalidated, so calling this on every draw only
     * costs a flag check. It needs a current GL context because it calls into GL.
     */
    private void validateDomeColors(GL2 gl) {
        if (!haveValidDomeColors) {
            glDelegate.createTextures(gl);
            haveValidDomeColors = true;
        }
    }

    /**
     * GL initialization, must be called with the current GL context.
     * 
     * We will *not* build any GL display lists here.
     * 
     * @param gl
     *            must not be null
     */
    void initGL(GL2 gl) {
        // The textures are built before the flag is set, so once glInitialized is true the draw
        // methods find valid dome colors unless they are later invalidated.
        validateDomeColors(gl);
        glInitialized = true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Logger.exiting();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString())
                .append("[")
                .append("normals=")
                .append(Arrays.toString(normals))
                .append("]");
        return sb.toString();
    }

    /*
     * Fixes simple cells at display time: a simple cell of kind 62 with attributes 3 and no center
     * elevation is displayed as the outdoor paving cell.
     */
    private BuildingCell validateCell(final BuildingCell cell) {
        // Only SimpleBuildingCell instances are checked. A match must meet all three conditions;
        // any other cell is returned unchanged.
        if (cell instanceof SimpleBuildingCell) {
            final byte kind = cell.getKind();

            if (kind == 62) {
                final byte attr = cell.getAttributes();
                if (attr == 0x3) {
                    final byte centerElevation = cell.getCenterElevation();
                    if (centerElevation == 0) {
                        return SimpleBuildingCell.getOutdoorPavingBuildingCellInstance();
                    }
                }
            }
        }
        return cell;
    }

    /**
     * The float literal 1.1f is widened to double, so the scale is about 0.7778 and not exactly
     * 1.1 / sqrt(2).
     */
    private static final double CR_SCALE = 1.1f / Math.sqrt(2);
    private static final float GLOBE_RADIUS = 450;
    private static final Color GLOBE_EARTH_NADIR_COLOR = new Color(140, 175, 128);

    private static final int VERTEX_COMPONENT_COUNT = 3;
    private static final int DEFAULT_FLOOR_DEPTH = 1;

    private void addModelGlobe(GL2 gl, ModelView3D modelView3D, GLU glu, GLUquadric quadric) {
        if (!glInitialized) {
            throw new RuntimeException("GL not initialized");
        }

        // The globe radius is a fixed 450 and, unlike the earth disk, is not divided by the model
        // scale.
        glDelegate.glAddGlobe(gl, modelView3D.modelCenter(), GLOBE_RADIUS, glu, quadric);
    }

    private void addModelEarth(GL2 gl, ModelView3D modelView3D, GLU glu, GLUquadric quadric) {
        if (!glInitialized) {
            throw new RuntimeException("GL not initialized");
        }

        // getRGBComponents(null) returns a new four-element RGBA array, which glColor4fv reads
        // from offset 0.
        final float[] matColors = GLOBE_EARTH_NADIR_COLOR.getRGBComponents(null);

        gl.glColor4fv(matColors, 0);
        // The lighting state is saved before lighting is turned off, so the disk is drawn in the
        // flat glColor; glPopAttrib below restores lighting for the rest of the scene.
        gl.glPushAttrib(GL2.GL_LIGHTING_BIT);
        gl.glDisable(GL2.GL_LIGHTING);

        final float scale = 1 / modelView3D.modelScale();
        // At modelScale 0.5 the scale is 2, so the radius is 120 * 0.7778 * 2, about 186.7; a
        // smaller model scale gives a larger disk.
        final double outerRadius = 120 * CR_SCALE * scale;

        // The translation is wrapped in a push/pop so the modelview matrix seen by later drawing
        // is unchanged.
        gl.glPushMatrix();

        final float[] modelCenter = modelView3D.modelCenter();
        gl.glTranslatef(modelCenter[0], modelCenter[1], modelCenter[2] + ENV_DISK_Z_OFFSET * scale);

        // An inner radius of 0 gives a filled disk, with 20 slices around it and a single ring.
        glu.gluDisk(quadric, ENV_DISK_INNER_RADIUS, outerRadius, ENV_SLICES, ENV_LOOPS);

        gl.glPopMatrix();
        gl.glPopAttrib();
    }

    private void addModelBase(GL2 gl, ModelView3D modelView3D, boolean select) {
        if (!glInitialized) {
            throw new RuntimeException("GL not initialized");
        }

        final Color groundColor = ColorPreferences.getGrassColor();
        final float[] matColors = groundColor.getRGBComponents(null);
        // The base starts at the view's base elevation at the model origin and spans the full
        // model footprint, with the view's base height as its thickness.
        final float[] position = {0, 0, modelView3D.baseElevation()};
        final float[] dimension = {buildingModel3D.modelWidth(),
                buildingModel3D.modelDepth(),
                modelView3D.baseHeight()};

        // The last argument is 0.4 when textures are wanted and 1.0 otherwise.
        glDelegate.glAddTranslucentTopBox(gl, select, dimension, position, matColors,
                wantTexture ? 0.4f : 1.0f);
    }

    double[] getNormal(final int orientation) {
        // Returns a copy, so callers cannot alter the shared normals. Valid orientations are 0 to
        // 9; any other index throws ArrayIndexOutOfBoundsException.
        return Arrays.copyOf(normals[orientation], normals[orientation].length);
    }

    double findFloorElevationForLevel(final int level) {
        return buildingModel3D.findFloorElevationForLevel(level);
    }

    int findFloorLevelForElevation(final double z) {
        return buildingModel3D.findFloorLevelForElevation(z);
    }

    BuildingCell findContainingCell(final int level, final double x, final double y) {
        return buildingModel3D.findContainingCell(level, x, y);
    }

    BuildingCell findAdjacentCell(final int level,
            final double x,
            final double y,
            final int[] direction /* x, y, z */) {
        // Only the sign of the z component counts, so the level moves by at most one. The x and y
        // components are multiplied by the cell size at full magnitude.
        final int newLevel = (direction[2] > 0) ? (level + 1)
                : (direction[2] < 0) ? (level - 1)
                        : level;
        // For example, direction {1, 0, -1} at level 2 with x 5 and a cell width of 10 looks up
        // level 1 at x 15, one cell to the right and one level down.
        final double newX = x + direction[0] * cellWidth;
        final double newY = y + direction[1] * cellDepth;
        return findContainingCell(newLevel, newX, newY);
    }

    /*
     * @param cell Precondition: not null.
     * 
     * @param level The building level of the cell.
     * 
     * @param row, column The model coordinate of cell
     * 
     * @param x, y, z The model point to translate.
     * 
     * @return The point in the cell's normalized coordinates.
     */
    double[] findNormalizedCellCoordinates(final BuildingCell cell,
            final int level,
            final int row,
            final int column,
            final double x,
            final double y,
            final double z) {
        // The floor elevation comes from the model, not from the running sum kept in
        // displayBuildingModel3D.
        final double floorElevation = findFloorElevationForLevel(level);
        // stepped cells are one roof step high, others a full floor
        final double height = cell.isHeightStepped() ? stepHeight : buildingModel3D.getFloorToFloorHeightAt(level);
        // The cell's origin is its column and row times the cell size. The cell maps the point
        // into its own unit box using the cell size and the chosen height.
        final double[] coords = cell.findNormalizedCoordinates(column * cellWidth,
                row * cellDepth,
                floorElevation,
                cellWidth,
                cellDepth,
                height,
                x, y, z);
        return coords;
    }

    /**
     * Tests whether the cell at the given level contains the model point.
     */
    boolean cellContains(final BuildingCell cell,
            final int level,
            final double x,
            final double y,
            final double z) {
        Logger.entering("cell: {0}, level: {1}, x: {2}, y: {3}, z: {4}",
                cell, level, x, y, z);

        // The casts truncate toward zero, so with a cell width of 10, x = 25 gives column 2.
        // Points at negative x or y between -1 and 0 cells also land in row or column 0.
        final int row = (int) (y / cellDepth);
        final int column = (int) (x / cellWidth);
        Logger.finer("row: {0}, column: {1}", row, column);
        double[] coords = findNormalizedCellCoordinates(cell, level, row, column, x, y, z);
        Logger.finer("coords: {0}", Arrays.toString(coords));

        // The containment test runs on the normalized coordinates, so the cell decides with its
        // own shape, for example a sloped roof.
        final boolean result = cell.contains(coords[0], coords[1], coords[2]);
        Logger.exiting(result);
        return result;
    }

    private float[] cellBaseColorComponents(SimpleBuildingCell cell) {
        // A fresh RGBA array is built on each call, so callers can keep the array without it being
        // shared.
        return ColorSimpleBuildingCell.baseColor(cell).getRGBComponents(null);
    }

    private boolean cellSideObscuredByNeighbor(BuildingCell cell, BuildingCell neighborCell) {
        // A side is hidden in only three cases: the neighbor is not kind 59 and both cells are
        // roof kinds; both are kind 62 with equal zone and attributes; or the neighbor is of any
        // other kind equal to the center's kind.
        final byte neighborKind = neighborCell.getKind();

        if (neighborKind == 59) {
            return false; // transparent
        }

        if (SimpleBuildingCell.isRoofKind(neighborKind)) {
            return SimpleBuildingCell.isRoofKind(cell.getKind());
        }

        if (neighborKind == 62) {
            return (cell.getKind() == 62
                    && cell.getZone() == neighborCell.getZone()
                    && cell.getAttributes() == neighborCell.getAttributes());
        }

        return (neighborKind == cell.getKind());
    }

    private boolean cellBottomObscuredByNeighbor(BuildingCell cell, BuildingCell neighborCell) {
        final byte neighborKind = neighborCell.getKind();

        // Only the neighbor below decides this; the center cell does not affect the result. A kind
        // 59 neighbor never hides the bottom face, and a kind 62 neighbor hides it only when its
        // attributes count as outside covered.
        return neighborKind != 59
                && (neighborKind != 62
                || SimpleBuildingCell.isOutsideCoveredAttributes(neighborCell.getAttributes()));
    }

    private boolean cellTopObscuredByNeighbor(BuildingCell cell, BuildingCell neighborCell) {
        final byte neighborKind = neighborCell.getKind();

        // This mirrors the bottom test, except that a kind 62 neighbor above hides the top face
        // only when its attributes count as outside with floor.
        boolean result = neighborKind != 59;
        result = result && (neighborKind != 62
                || SimpleBuildingCell.isOutsideWithFloorAttributes(neighborCell.getAttributes()));
        return result;
    }

    private int findObscuredFaces(final BuildingCellNeighborSet set) {
        /*
         * Set bits for all obscured faces. The bits match the obscuredFaces parameter of glAddBox().
         */

        final BuildingCell centerCell = set.getCenterCell();
        // Each test ORs in one bit, so the result runs from 0 (all faces visible) to 63 (all six
        // hidden).
        int result = 0;

        if (cellSideObscuredByNeighbor(centerCell, set.getFrontCell())) {
            result |= FRONT_BIT;
        }
        if (cellSideObscuredByNeighbor(centerCell, set.getRightCell())) {
            result |= RIGHT_BIT;
        }
        if (cellSideObscuredByNeighbor(centerCell, set.getRearCell())) {
            result |= BACK_BIT;
        }
        if (cellSideObscuredByNeighbor(centerCell, set.getLeftCell())) {
            result |= LEFT_BIT;
        }
        if (cellBottomObscuredByNeighbor(centerCell, set.getBelowCell())) {
            result |= BOTTOM_BIT;
        }
        if (cellTopObscuredByNeighbor(centerCell, set.getAboveCell())) {
            result |= TOP_BIT;
        }

        return result;
    }

    private boolean isLoadBearingCell(final BuildingCell cell) {
        final byte kind = cell.getKind();
        return kind != 59
                && kind != 4
                && (cell.getZone() != -2
                || SimpleBuildingCell.isOutsideCoveredAttributes(cell.getAttributes()));
    }

    /*
     * In view coordinates, Z is up.
     */
    private void displayBuildingModel3D(final GL2 gl,
            final ModelView3D modelView3D,
            final boolean select,
            final BuildingCellFilter filter,
            final GLU glu,
            final GLUquadric quadric) {
        // This check runs before any GL state is touched, so a call made before initGL leaves the
        // name stack and textures unchanged.
        if (!glInitialized) {
            throw new RuntimeException("GL not initialized");
        }

        // accumulated floor elevation of the current level
        double currentLevelFloorElevation = 0;

        // The roof color is looked up once per pass, not per cell, so a change made during the
        // pass shows up only on the next draw.
        final Color roofAWTColor = ColorSimpleBuildingCell.findSDIRoofColor(sdi);
        final float[] roofColor = roofAWTColor.getRGBComponents(null);

        // Roofs and walls of zone -1 use this darker variant, which sets them apart from the
        // model's own building.
        final Color neighborRoofAWTColor = roofAWTColor.darker();
        final float[] neighborRoofColor = neighborRoofAWTColor.getRGBComponents(null);

        final float[] buildingColor = ColorPreferences.getBuildingColor().getRGBComponents(null);
        final float[] treesColor = ColorPreferences.getTreeCrownColor().getRGBComponents(null);
        final float[] trunksColor = ColorPreferences.getTreeTrunkColor().getRGBComponents(null);

        if (select) {
            // The select name stack has this outer name, then the level, then row, column, kind
            // and zone for each cell. Every push below has a matching pop, so the stack depth is
            // the same at the end of the pass as at the start.
            gl.glPushName(-102);
        }

        final int levelsCount = buildingModel3D.getBuildingLevelsCount();
        // Levels are drawn from 0 upward because each level's floor elevation is the sum of the
        // heights of the levels drawn before it.
        for (int currentLevel = 0; currentLevel < levelsCount; currentLevel++) {

            final boolean hasBasement = modelView3D.hasBasement();
            // The level at grade is level 1 when there is a basement and level 0 otherwise.
            // Cantilevers on that level reach down to the grade.
            final boolean levelGradeIsFront = hasBasement
                    ? currentLevel == 1
                    : currentLevel == 0;
            final boolean isBasementLevel = hasBasement && currentLevel == 0;
            // Read once per level and used both for cell heights and for advancing the running
            // floor elevation at the end of the level.
            final float currentFloorToFloorHeight = (float) buildingModel3D.getFloorToFloorHeightAt(currentLevel);

            if (select) {
                gl.glPushName(currentLevel);
            }

            // the basement level shows every cell
            final BuildingCellFilter buildingCellFilter = isBasementLevel ? new BuildingCellFilter() {
                @Override
                public boolean accept(final Cellular cellular) {
                    return true;
                }
            }
                    : filter;

            // Each set pairs a center cell that passes the filter with its six neighbors, plus its
            // row and column on this level.
            final HEEDIteratorWrapper<BuildingCellNeighborSet> buildingCellNeighborSetWrapper = new HEEDIteratorWrapper<BuildingCellNeighborSet>(
                    buildingModel3D.buildingCellNeighborSets(currentLevel, buildingCellFilter));
            for (BuildingCellNeighborSet set : buildingCellNeighborSetWrapper) {
                BuildingCell buildingCell = set.getCenterCell();
                // Only the kind, color, dimension and branch choice below use the replaced cell;
                // findObscuredFaces still reads the set's own center cell.
                buildingCell = validateCell(buildingCell);
                final byte buildingCellKind = buildingCell.getKind();
                final float[] cellColor = cellBaseColorComponents((SimpleBuildingCell) buildingCell);

                final int row = set.getRow();
                final int column = set.getColumn();

                final int obscuredFaces = findObscuredFaces(set);

                final byte centerElevation = buildingCell.getCenterElevation();
                final float[] dimension = {cellWidth,
                        cellDepth,
                        (float) ((centerElevation == 0 ? 1 : BuildingCell.toDouble(centerElevation)) * currentFloorToFloorHeight)};

                // Cell boxes start at the cell's grid corner and at the running floor elevation,
                // not at the model's own floor lookup.
                final float[] position = {column * cellWidth,
                        row * cellDepth,
                        (float) currentLevelFloorElevation};
                // Set by the branches that want a filler box under the cell; that box is drawn
                // after the branches using these colors.
                float[][] cantileverMatColors = null;
                boolean shouldDrawUnobscuredFaces = false;

                if (select) {
                    // The pushes follow the stack order described above and are popped in reverse
                    // once the cell is drawn.
                    gl.glPushName(row);
                    gl.glPushName(column);
                    gl.glPushName(BuildingCell.toInt(buildingCellKind));
                    gl.glPushName(BuildingCell.toInt(buildingCell.getZone()));
                }

                // The box starts at the building elevation and its height is the negative of that
                // elevation, so its bottom plus its height comes to 0. With a building elevation
                // of -3, for example, the box spans -3 to 0.
                if (isBasementLevel && buildingCellKind == 6) {
                    final float lightWellElevation = modelView3D.buildingElevation();
                    final float[] lightWellOneFaceCellPosition = {position[0], position[1], lightWellElevation};
                    final float[] lightWellOneFaceCellDimension = {dimension[0], dimension[1], -lightWellElevation};

                    float[][] lightWellMatColors = {cellColor, cellColor};

                    glDelegate.glAddBox(gl,
                            select,
                            lightWellOneFaceCellDimension,
                            lightWellOneFaceCellPosition,
                            lightWellMatColors,
                            obscuredFaces,
                            -103);
                } else if (isBasementLevel && buildingCellKind == 62) {
                    final float lightWellElevation = modelView3D.buildingElevation();
                    // The box reaches from the building elevation up to the grade. With grade 0
                    // and building elevation -3 its height is 3.
                    final float outdoorPavingCellHeight = modelView3D.gradeElevation() - lightWellElevation;
                    final float[] outdoorPavingCellPosition = {position[0], position[1], lightWellElevation};
                    final float[] outdoorPavingCellDimension = {dimension[0], dimension[1], outdoorPavingCellHeight};

                    float[][] outdoorPavingMatColors = {cellColor, cellColor};

                    glDelegate.glAddBox(gl,
                            select,
                            outdoorPavingCellDimension,
                            outdoorPavingCellPosition,
                            outdoorPavingMatColors,
                            obscuredFaces,
                            -103);
                } else if (buildingCellKind == 62) {

                    // The cast holds only for SimpleBuildingCell centers; the public entry points'
                    // filters admit no other type.
                    final SimpleBuildingCell simpleBuildingCell = (SimpleBuildingCell) buildingCell;

                    if (simpleBuildingCell.isOutsideTrees()) {
                        // Trees are only drawn for display, not for selection
                        if (!select) {
                            // Index 0 holds the crown color and index 1 the trunk color, in the
                            // order glAddTree takes them.
                            float[][] treeMatColorSet = new float[2][]; // crown and trunk colors

                            treeMatColorSet[0] = treesColor;
                            treeMatColorSet[1] = trunksColor;
                            glDelegate.glAddTree(gl,
                                    select,
                                    buildingCell,
                                    dimension,
                                    position,
                                    treeMatColorSet,
                                    modelView3D.gradeElevation(),
                                    glu,
                                    quadric);
                        }
                    } else {
                        final byte attr = buildingCell.getAttributes();

                        if (SimpleBuildingCell.isOutsideCoveredAttributes(attr)) {
                            // thin covering box at the top of the level
                            final float outdoorFloorDepth = (float) DEFAULT_FLOOR_DEPTH;
                            // A one-unit slab under the next floor. With a floor height of 3 and a
                            // floor at elevation 6, it spans 8 to 9.
                            final float[] roofDimension = {cellWidth, cellDepth, outdoorFloorDepth};
                            final float[] roofPosition = {position[0], position[1],
                                    position[2] + currentFloorToFloorHeight - outdoorFloorDepth};
                            final float[][] roofColors = {roofColor, buildingColor};

                            glDelegate.beginTintTexture(gl);
                            // The tint texture's reference height is set one floor above the grade
                            // for this covered slab.
                            glDelegate.setupTintTextureGen(gl,
                                    modelView3D.gradeElevation() + currentFloorToFloorHeight);

                            // The bottom bit is cleared so the underside of the slab is passed as
                            // unobscured whatever lies below.
                            glDelegate.glAddBox(gl,
                                    select,
                                    roofDimension,
                                    roofPosition,
                                    roofColors,
                                    obscuredFaces & ~BOTTOM_BIT,
                                    -103);

                            // Attributes 7 get only the covering slab. Any other covered value
                            // also gets a flat floor and a filler box.
                            if (attr != 7) {
                                // flat floor, all faces but the top are obscured
                                final float[] floorDimension = {cellWidth, cellDepth, 0};
                                final float[] floorPosition = {position[0], position[1], position[2]};
                                float[][] transparentColors = {cellColor, cellColor};

                                // ~TOP_BIT sets every bit except 32, so all faces of this
                                // zero-height floor except the top are marked obscured.
                                glDelegate.glAddBox(gl,
                                        select,
                                        floorDimension,
                                        floorPosition,
                                        transparentColors,
                                        ~TOP_BIT,
                                        -105);

                                // The filler box uses the slab's roof and building colors.
                                shouldDrawUnobscuredFaces = true;
                                cantileverMatColors = roofColors;
                            }
                            glDelegate.endTintTexture(gl);
                        } else {
                            // not covered; the box stands on the grade
                            final float[] microFloorPosition = {position[0], position[1],
                                    modelView3D.gradeElevation()};
                            float[][] transparentColors = {cellColor, cellColor};
                            glDelegate.glAddBox(gl,
                                    select,
                                    dimension,
                                    microFloorPosition,
                                    transparentColors,
                                    obscuredFaces,
                                    -103);
                        }
                    }
                } else if (SimpleBuildingCell.isRoofKind(buildingCellKind)) {
                    // The cell below decides both the darker neighbor color and the gable color.
                    BuildingCell belowCell = set.getBelowCell();

                    // Darker roofs are over a neighboring building
                    boolean forNeighboringBuilding = belowCell.getZone() == -1;
                    float[] goodRoofColor = forNeighboringBuilding ? neighborRoofColor : roofColor;

                    // ANDing with ~0 keeps every bit, so the roof is drawn flat only when the
                    // attributes byte is -1 (all bits set).
                    boolean hasFlatRoof = (buildingCell.getAttributes() & ~0) == -1;

                    if (hasFlatRoof) {
                        final float[] roofFlatPosition = position;
                        final float[] roofFlatDimension = {cellWidth, cellDepth, 0f};
                        final float[][] roofFlatColors = {goodRoofColor, cellColor};

                        glDelegate.glAddBox(gl,
                                select,
                                roofFlatDimension,
                                roofFlatPosition,
                                roofFlatColors,
                                obscuredFaces,
                                -103);
                    } else {
                        // A sloped roof rises one step height over the cell, matching the stepped
                        // height used by findNormalizedCellCoordinates.
                        final float[] roofCellDimension = {cellWidth, cellDepth, stepHeight};
                        // the gables take the color of the cell below
                        final float[] roofCellColor = cellBaseColorComponents((SimpleBuildingCell) belowCell);
                        float[][] roofCellColors = {goodRoofColor, roofCellColor};

                        glDelegate.glAddRoof(gl,
                                select,
                                buildingCell,
                                roofCellDimension,
                                position,
                                roofCellColors,
                                obscuredFaces);
                    }
                    // When the cell below is kind 5, a filler box in the building color is drawn
                    // beneath the roof.
                    if (((SimpleBuildingCell) set.getBelowCell()).getKind() == 5) {
                        shouldDrawUnobscuredFaces = true;
                        cantileverMatColors = new float[][]{buildingColor, buildingColor};
                    }
                } else {
                    // Every other kind is drawn as a full box whose top uses the roof color, or
                    // the darker neighbor color for zone -1.
                    final boolean forNeighboringBuilding = buildingCell.getZone() == -1;
                    final float[] wallColor = forNeighboringBuilding ? neighborRoofColor : roofColor;

                    final float[][] wallAboveColors = {wallColor, cellColor};

                    glDelegate.beginTintTexture(gl);
                    // The tint reference height is the top of this box: its base elevation plus
                    // its height.
                    glDelegate.setupTintTextureGen(
                            gl,
                            position[2] + dimension[2]);
                    glDelegate.glAddBox(gl,
                            select,
                            dimension,
                            position,
                            wallAboveColors,
                            obscuredFaces,
                            -103);

                    glDelegate.endTintTexture(gl);

                    // Walls always get a filler box in the same colors.
                    shouldDrawUnobscuredFaces = true;
                    cantileverMatColors = wallAboveColors;
                }

                if (shouldDrawUnobscuredFaces) {
                    // on the ground floor the cantilever reaches down to the grade, otherwise it is one
                    // unit deep
                    float[] cantileverCellDimension;
                    float[] cantileverCellPosition;

                    // For example, with grade 0 and a basement 3 high, level 1 starts at 3, so the
                    // filler spans 0 to 3. On higher levels a floor at 6 gets a filler from 5 to
                    // 6.
                    if (levelGradeIsFront) {
                        final float lightWellElevation = modelView3D.gradeElevation();
                        final float cantileverCellHeight = position[2] - lightWellElevation;
                        cantileverCellDimension = new float[]{cellWidth, cellDepth, cantileverCellHeight};
                        cantileverCellPosition = new float[]{position[0], position[1], lightWellElevation};
                    } else {
                        final float cantileverCellHeight = DEFAULT_FLOOR_DEPTH;
                        final float lightWellElevation = position[2] - cantileverCellHeight;
                        cantileverCellDimension = new float[]{cellWidth, cellDepth, cantileverCellHeight};
                        cantileverCellPosition = new float[]{position[0], position[1], lightWellElevation};
                    }

                    glDelegate.beginTintTexture(gl);
                    glDelegate.setupTintTextureGen(gl, position[2]);
                    // The bottom bit is cleared and the top bit set, so the filler's top, which
                    // meets the cell above it, is always marked hidden. For example, a mask of 16
                    // becomes 32, and a mask of 33 stays 33.
                    glDelegate.glAddBox(gl,
                            select,
                            cantileverCellDimension,
                            cantileverCellPosition,
                            cantileverMatColors,
                            (obscuredFaces & ~BOTTOM_BIT) | TOP_BIT,
                            -105);

                    glDelegate.endTintTexture(gl);
                }

                // Popped in reverse push order, so the stack returns to the level name before the
                // next cell.
                if (select) {
                    gl.glPopName(); // zone
                    gl.glPopName(); // kind
                    gl.glPopName(); // column
                    gl.glPopName(); // row
                }
            }

            if (select) {
                gl.glPopName();
            }
            // With level heights of 3 and 3.5, levels 0, 1 and 2 start at 0, 3 and 6.5.
            currentLevelFloorElevation += currentFloorToFloorHeight;
        } // level

        if (select) {
            gl.glPopName();
        }
        // Texture generation is cleaned up once, after all levels, not per cell.
        glDelegate.cleanupTextureGen(gl);
    }

    void displayBuildingModel3D(final GL2 gl,
            final ModelView3D modelView3D,
            final boolean select,
            final GLU glu,
            final GLUquadric quadric) {
        // The dome textures are made valid before the initialization check, and the check then
        // throws if initGL has not run.
        validateDomeColors(gl);
        if (!glInitialized) {
            throw new RuntimeException("GL not initialized");
        }

        final BuildingCell defaultBuildingCell = SimpleBuildingCell.getDefaultBuildingCellInstance();
        final BuildingCell lightWellBuildingCell = SimpleBuildingCell.getOutdoorLightWellBuildingCellInstance();

        // The filter drops the shared default and light-well cells and any cell that is not a
        // SimpleBuildingCell, so only the basement level's accept-all filter can pass other cells.
        final BuildingCellFilter buildingCellFilter = new BuildingCellFilter() {
            @Override
            public boolean accept(Cellular cellular) {
                return !cellular.equals(defaultBuildingCell)
                        && !cellular.equals(lightWellBuildingCell)
                        && cellular instanceof SimpleBuildingCell;
            }
        };

        OpenGLInfo.checkGLErrors(gl, "WILL displayBuildingModel3D");
        // GL errors are checked before and after the pass, so an error left by earlier code is
        // reported separately from one raised by this draw.
        displayBuildingModel3D(gl, modelView3D, select, buildingCellFilter, glu, quadric);
        OpenGLInfo.checkGLErrors(gl, "DID displayBuildingModel3D");
    }

    void displayBuildingModel3DForShadowMap(final GL2 gl,
            final ModelView3D modelView3D,
            final GLU glu,
            final GLUquadric quadric) {
        validateDomeColors(gl);
        if (!glInitialized) {
            throw new RuntimeException("GL not initialized");
        }

        final BuildingCell defaultBuildingCell = SimpleBuildingCell.getDefaultBuildingCellInstance();
        // Paving cells are excluded here as well, unlike in the display pass.
        final BuildingCell pavingBuildingCell = SimpleBuildingCell.getOutdoorPavingBuildingCellInstance();
        final BuildingCell lightWellBuildingCell = SimpleBuildingCell.getOutdoorLightWellBuildingCellInstance();

        final BuildingCellFilter buildingCellFilter = new BuildingCellFilter() {
            @Override
            public boolean accept(Cellular cellular) {
                return !cellular.equals(defaultBuildingCell)
                        && !cellular.equals(pavingBuildingCell)
                        && !cellular.equals(lightWellBuildingCell)
                        && cellular instanceof SimpleBuildingCell;
            }
        };

        OpenGLInfo.checkGLErrors(gl, "WILL displayBuildingModel3D");
        // The shadow pass always draws with select false, so it pushes no pick names.
        displayBuildingModel3D(gl, modelView3D, false, buildingCellFilter, glu, quadric);
        OpenGLInfo.checkGLErrors(gl, "DID displayBuildingModel3D");
    }

    void displayBase(final GL2 gl,
            final ModelView3D modelView3D,
            final boolean isSelectMode,
            final boolean isCompassRoseMode,
            final GLU glu,
            final GLUquadric quadric) {
        validateDomeColors(gl);
        if (!glInitialized) {
            throw new RuntimeException("GL not initialized");
        }
        // Surroundings are only drawn for textured display
        if (!isSelectMode && wantTexture) {
            // Compass-rose mode draws the flat earth disk; any other mode draws the globe.
            if (isCompassRoseMode) {
                addModelEarth(gl, modelView3D, glu, quadric);
            } else {
                addModelGlobe(gl, modelView3D, glu, quadric);
            }
        }
        // With a basement the base is only drawn for selection
        if (!isSelectMode && modelView3D.hasBasement()) {
            return;
        }

        if (isSelectMode) {
            // The base gets its own outer pick name, separate from the building's name used in the
            // building pass.
            gl.glPushName(-101);
        }
        // When there is no basement, or in select mode, the base is drawn after the surroundings.
        addModelBase(gl, modelView3D, isSelectMode);
        if (isSelectMode) {
            gl.glPopName();
        }
    }

    /**
     * Allows this component to respond to dome color changes in the preferences.
     * 
     * @param key
     *            The property key of the dome color that changed.
     */
    void domeColorsChanged(final String key) {
        // Only clears the flag; new textures are built on the next draw that calls
        // validateDomeColors with a current GL context. The key is not read.
        invalidateDomeColors();
    }

}
