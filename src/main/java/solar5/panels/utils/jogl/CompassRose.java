/*
 * Builds a 3D compass rose out of OpenGL immediate-mode geometry and draws a two-line caption
 * about orientation in screen space. When the class loads, it reads the UI panel font and a set of
 * localized strings; the constructor then builds three TextRenderers and eight text billboards
 * that the drawing methods reuse. A caller draws the ring, its 24 tick marks, four cardinal points
 * and eight labels through loadOuterCompassRose, may add an arrow with loadFacingArrow, and draws
 * the caption with drawOrientationText, which turns an angle into words through getCardinalString.
 * Angles in the rose frame are measured from +y toward +x. The static corner arrays are scratch
 * space shared by every quad these methods build, so only one drawing call may use them at a time.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;
import com.jogamp.opengl.util.awt.TextRenderer;

import heed.utils.Facing;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;

import javax.swing.UIManager;

import solar5.Logger;
import solar5.Properties;
import solar5.utils.S5GLBillboard;
import solar5.utils.S5VectorMath;

/**
 * Keeps no state between frames beyond the renderers and billboards made in the constructor; each
 * method that moves the GL matrix wraps the change in push/pop, so the caller's matrix comes back
 * unchanged.
 */
class CompassRose
{
    /**
     * Sines of 0 to 90 degrees in 15-degree steps, computed in double and narrowed to float; for
     * example, SIN_15 ≈ 0.2588 and SIN_75 ≈ 0.9659.
     */
    private static final float SIN_00 = 0.0f;
    private static final float SIN_15 = (float) Math.sin(Math.PI / 12.0);
    private static final float SIN_30 = (float) Math.sin(Math.PI / 6.0);
    private static final float SIN_45 = (float) Math.sin(Math.PI / 4.0);
    private static final float SIN_60 = (float) Math.sin(Math.PI / 3.0);
    private static final float SIN_75 = (float) Math.sin(5.0 * Math.PI / 12.0);
    private static final float SIN_90 = 1.0f;

    // looks reversed, but COS_75 == SIN_15 etc.
    private static final float COS_00 = SIN_90;
    private static final float COS_15 = SIN_75;
    private static final float COS_30 = SIN_60;
    private static final float COS_45 = SIN_45;
    private static final float COS_60 = SIN_30;
    private static final float COS_75 = SIN_15;
    private static final float COS_90 = SIN_00;

    // arrays of cosines and sines sufficient to draw circle and rectangles
    private static final float[] SINES = { SIN_00, SIN_15, SIN_30, SIN_45, SIN_60, SIN_75, SIN_90, SIN_75, SIN_60, SIN_45, SIN_30, SIN_15, SIN_00, -SIN_15, -SIN_30, -SIN_45, -SIN_60, -SIN_75, -SIN_90, -SIN_75, -SIN_60, -SIN_45, -SIN_30, -SIN_15, SIN_00 };
    /**
     * Entry i of SINES and COSINES holds sin and cos of i × 15 degrees for i = 0..24: index 7
     * (105°) is SIN_75 and −COS_75, index 18 (270°) is −1 and −0, and index 24 repeats index 0.
     * Points are placed at (r·sin, r·cos), so 0° lies on +y and the angle turns toward +x as i
     * grows.
     */
    private static final float[] COSINES = { COS_00, COS_15, COS_30, COS_45, COS_60, COS_75, COS_90, -COS_75, -COS_60, -COS_45, -COS_30, -COS_15, -COS_00, -COS_15, -COS_30, -COS_45, -COS_60, -COS_75, -COS_90, COS_75, COS_60, COS_45, COS_30, COS_15, COS_00 };

    /**
     * Slice count shared by the disk and both cylinders of the ring; more slices give a rounder
     * ring at the cost of more vertices.
     */
    private static final int RING_SLICE_COUNT = 50;

    /**
     * Depth of the ring along z; the rims, tick marks and cardinal points all span this depth.
     */
    private static final float RING_THICKNESS = 3.0f;

    private static final float OUTER_RING_WIDTH = 10.0f;
    private static final float OUTER_RING_INNER_RADIUS = 85.0f;
    /**
     * 85 + 10 = 95, the outer edge of the ring.
     */
    private static final float OUTER_RING_OUTER_RADIUS = OUTER_RING_INNER_RADIUS + OUTER_RING_WIDTH;

    /**
     * The cardinal point starts at radius 90, inside the ring (85..95); its shoulders reach 95 and
     * its tip at 105 sticks out 10 units past the ring.
     */
    private static final float CARDINAL_POINT_INNER_RADIUS = 90.0f;
    private static final float CARDINAL_POINT_OUTER_RADIUS = 95.0f;
    private static final float CARDINAL_POINT_TIP_RADIUS = 105.0f;
    private static final float CARDINAL_POINT_THICKNESS = RING_THICKNESS;

    /**
     * Right half of one cardinal point pointing along +y: index 0 is the tip (0, 105), 1 the inner
     * center (0, 90), 2 the inner shoulder at 15° (≈23.29, 86.93) and 3 the outer shoulder
     * (≈24.59, 91.76). Taken in that order they form the convex, counter-clockwise outline that
     * GL_QUADS needs; negating x gives the left half.
     */
    private static final float[] CARDINAL_POINT_X_COORDINATES = { 0.0f, 0.0f, CARDINAL_POINT_INNER_RADIUS * SIN_15, CARDINAL_POINT_OUTER_RADIUS * SIN_15 };
    private static final float[] CARDINAL_POINT_Y_COORDINATES = { CARDINAL_POINT_TIP_RADIUS, CARDINAL_POINT_INNER_RADIUS, CARDINAL_POINT_INNER_RADIUS * COS_15, CARDINAL_POINT_OUTER_RADIUS * COS_15 };

    /**
     * The N/E/S/W labels sit at radius 115, beyond the cardinal tips at 105; the sunrise and
     * sunset labels start at 105 before their ±30° rotation.
     */
    private static final float TEXT_RADIUS = 115.0f;
    private static final float TEXT_RADIUS_2 = 105.0f;
    /**
     * Distance the label text moves along x past the half-sun symbol; it is negated for labels on
     * the west side.
     */
    private static final float SUN_X_OFFSET = 10.0f;
    /**
     * Every label, including north and south, which draw no sun, is translated to this z.
     */
    private static final float SUN_Z_OFFSET = -3.0f;
    private static final float SUN_RADIUS = 6.0f;

    /**
     * Right half of the arrow in its own frame: the shaft runs from (2, 0) to (2, 25), the head's
     * shoulder is at (6, 25) and the tip at (0, 45); negating x gives the left half.
     */
    private static final float[] FACING_ARROW_X_COORDINATES = { 2.0f, 2.0f, 6.0f, 0.0f };
    private static final float[] FACING_ARROW_Y_COORDINATES = { 0.0f, 25.0f, 25.0f, 45.0f };

    /**
     * z of the arrow's top faces; its side walls run from 0 up to this value.
     */
    private static final float FACING_ARROW_THICKNESS = 2.0f;

    /**
     * RGBA colors: black fills the solid parts and white draws the lines and the arrow.
     */
    private static final float[] MAT_WHITE_ROSE = { 1.0f, 1.0f, 1.0f, 1.0f };
    private static final float[] MAT_BLACK_ROSE = { 0.0f, 0.0f, 0.0f, 1.0f };

    private static final float[] MAT_RED_SUN = { 1.0f, 0.0f, 0.0f, 1.0f };
    private static final float[] MAT_BLUE_SUN = { 0.0f, 0.0f, 1.0f, 1.0f };

    // shared scratch arrays for quad corners
    private static final float[] QUAD_CORNER_A = new float[3];
    /**
     * Corner scratch arrays reused by every quad that loadCardinalPoint and loadFacingArrow build;
     * each is overwritten just before loadQuad reads it, so nothing in them carries over between
     * quads.
     */
    private static final float[] QUAD_CORNER_B = new float[3];
    private static final float[] QUAD_CORNER_C = new float[3];
    private static final float[] QUAD_CORNER_D = new float[3];

    /**
     * Read once at class load from the Swing look-and-feel; the fonts below are derived from it.
     */
    private static final Font PANEL_FONT = UIManager.getFont("Panel.font");
    private static final String PANEL_FONT_NAME = PANEL_FONT.getName();
    private static final int PANEL_FONT_STYLE = PANEL_FONT.getStyle();
    private static final float PANEL_FONT_SIZE = PANEL_FONT.getSize2D();
    /**
     * Bold heading font at the panel size; the data font keeps the panel style and size.
     */
    private static final Font HEADS_UP_HEAD_FONT = PANEL_FONT.deriveFont(PANEL_FONT_STYLE | Font.BOLD, PANEL_FONT_SIZE);
    private static final Font HEADS_UP_DATA_FONT = PANEL_FONT.deriveFont(PANEL_FONT_SIZE);
    /**
     * Screen name under which Properties looks up every string key in this class.
     */
    private static final String COMPASS_STRING_SCREEN_NAME = "SCompassView"; // NOI18N

    /**
     * The static string fields below call this during class initialization, so Properties must be
     * able to answer before the class is first used.
     */
    private static String getCompassString(final String key)
    {
        return Properties.getScreenString(COMPASS_STRING_SCREEN_NAME, key);
    }

    private static final String HEAD1_TEXT = getCompassString("head1"); // NOI18N

    private static final String NORTH_TEXT = getCompassString("NORTH"); // NOI18N
    private static final String SOUTH_TEXT = getCompassString("SOUTH"); // NOI18N
    private static final String EAST_TEXT = getCompassString("EAST"); // NOI18N
    private static final String WEST_TEXT = getCompassString("WEST"); // NOI18N

    private static final String SUMMER_SUNRISE_TEXT = getCompassString("SunriseInSummer"); // NOI18N
    private static final String SUMMER_SUNSET_TEXT = getCompassString("SunsetInSummer"); // NOI18N

    private static final String WINTER_SUNRISE_TEXT = getCompassString("SunriseInWinter"); // NOI18N
    private static final String WINTER_SUNSET_TEXT = getCompassString("SunsetInWinter"); // NOI18N

    private static final String DUE_SOUTH_TEXT = getCompassString("DueSouth"); // NOI18N
    private static final String WEST_OF_SOUTH_TEXT = getCompassString("WestOfSouth"); // NOI18N
    private static final String DUE_WETS_TEXT = getCompassString("DueWest"); // NOI18N
    private static final String WEST_OF_NORTH_TEXT = getCompassString("WestOfNorth"); // NOI18N
    private static final String DUE_NORTH_TEXT = getCompassString("DueNorth"); // NOI18N
    private static final String EAST_OF_NORTH_TEXT = getCompassString("EastOfNorth"); // NOI18N
    private static final String DUE_EAST_TEXT = getCompassString("DueEast"); // NOI18N
    private static final String EAST_OF_SOUTH_TEXT = getCompassString("EastOfSouth"); // NOI18N

    /**
     * Both arrays are indexed by the quadrant (0..3) from getCardinalString, with 0° meaning south
     * and the angle rising in 90° steps through east, north and west. Each direction string is
     * passed to MessageFormat with the offset in degrees as argument {0}.
     */
    private static final String[] CARDINAL_POINTS_TEXT_ARRAY = { DUE_SOUTH_TEXT, DUE_EAST_TEXT, DUE_NORTH_TEXT, DUE_WETS_TEXT };
    private static final String[] CARDINAL_DIRECTIONS_TEXT_ARRAY = { EAST_OF_SOUTH_TEXT, EAST_OF_NORTH_TEXT, WEST_OF_NORTH_TEXT, WEST_OF_SOUTH_TEXT };

    /**
     * Turns a rotation angle into caption text: exact multiples of 90 give a plain point name,
     * while other angles give the degrees off the south (0°) or north (180°) direction that bounds
     * their quadrant. Example: 120 gives quadrant 1 and remainder 30; the quadrant is odd, so 90 −
     * 30 = 60 goes into EAST_OF_NORTH_TEXT. For 300: quadrant 3, 60 with WEST_OF_SOUTH_TEXT. For
     * 90: DUE_EAST_TEXT.
     */
    private static String getCardinalString(final int p_bra_direction)
    {
        // The cast to int drops any fraction, and the result must land in 0..359 so that quadrant
        // is 0..3 and indexes both arrays.
        final int angle360 = (int) Facing.reduceToUnsigned360(p_bra_direction);
        final int quadrant = angle360 / 90;
        if (angle360 % 90 == 0)
        {
            return CARDINAL_POINTS_TEXT_ARRAY[quadrant];
        }
        final int tempAngleInCardinal = angle360 - (quadrant * 90);
        // Even quadrants (0, 2) start at south or north, so the remainder is already the offset;
        // odd quadrants (1, 3) end at north or south, so the offset is counted back from the
        // quadrant's upper edge.
        final int angleInCardinal = (quadrant & 1) == 0 ? tempAngleInCardinal : 90 - tempAngleInCardinal;
        return MessageFormat.format(CARDINAL_DIRECTIONS_TEXT_ARRAY[quadrant], Integer.valueOf(angleInCardinal));
    }

    /**
     * The first renderer draws the labels on the rose in a bold font at double panel size; the
     * other two draw the caption's heading and its angle line.
     */
    private final TextRenderer _textRenderer;
    private final TextRenderer _head1TextRenderer;
    private final TextRenderer _cardinalTextRenderer;

    final TextRenderer getTextRenderer()
    {
        return _textRenderer;
    }

    final TextRenderer getHead1TextRenderer()
    {
        return _head1TextRenderer;
    }

    final TextRenderer getCardinalTextRenderer()
    {
        return _cardinalTextRenderer;
    }

    private final S5GLBillboard _northBillboard;
    private final S5GLBillboard _southBillboard;
    private final S5GLBillboard _eastBillboard;
    private final S5GLBillboard _westBillboard;
    private final S5GLBillboard _summerSunriseBillboard;
    private final S5GLBillboard _summerSunsetBillboard;
    private final S5GLBillboard _winterSunriseBillboard;
    private final S5GLBillboard _winterSunsetBillboard;

    final S5GLBillboard getNorthBillboard()
    {
        return _northBillboard;
    }

    final S5GLBillboard getSouthBillboard()
    {
        return _southBillboard;
    }

    final S5GLBillboard getEastBillboard()
    {
        return _eastBillboard;
    }

    final S5GLBillboard getWestBillboard()
    {
        return _westBillboard;
    }

    final S5GLBillboard getSummerSunriseBillboard()
    {
        return _summerSunriseBillboard;
    }

    final S5GLBillboard getSummerSunsetBillboard()
    {
        return _summerSunsetBillboard;
    }

    final S5GLBillboard getWinterSunriseBillboard()
    {
        return _winterSunriseBillboard;
    }

    final S5GLBillboard getWinterSunsetBillboard()
    {
        return _winterSunsetBillboard;
    }

    CompassRose(final GLU p_gl_u)
    {
        final boolean antiAliased = true;
        final boolean useFractionalMetrics = true;
        // The labels use twice the panel size; loadCompassRoseAnnotation scales them back by 1/3.6
        // when drawing in rose units.
        _textRenderer = new TextRenderer(PANEL_FONT.deriveFont(PANEL_FONT_STYLE | Font.BOLD, 2.0f * PANEL_FONT_SIZE), antiAliased, useFractionalMetrics);
        _head1TextRenderer = new TextRenderer(HEADS_UP_HEAD_FONT, antiAliased, useFractionalMetrics);
        _cardinalTextRenderer = new TextRenderer(HEADS_UP_DATA_FONT, antiAliased, useFractionalMetrics);
        // All billboards draw black text; the integer arguments are 0 for north and south, 2 for
        // the east-side labels and 4 for the west-side labels.
        _northBillboard = new S5GLBillboard(NORTH_TEXT, null, null, 0, 0, Color.BLACK);
        _southBillboard = new S5GLBillboard(SOUTH_TEXT, null, null, 0, 0, Color.BLACK);
        _eastBillboard = new S5GLBillboard(EAST_TEXT, null, null, 2, 0, Color.BLACK);
        _westBillboard = new S5GLBillboard(WEST_TEXT, null, null, 4, 0, Color.BLACK);
        _summerSunriseBillboard = new S5GLBillboard(SUMMER_SUNRISE_TEXT, null, null, 2, 0, Color.BLACK);
        _summerSunsetBillboard = new S5GLBillboard(SUMMER_SUNSET_TEXT, null, null, 4, 0, Color.BLACK);
        _winterSunriseBillboard = new S5GLBillboard(WINTER_SUNRISE_TEXT, null, null, 2, 0, Color.BLACK);
        _winterSunsetBillboard = new S5GLBillboard(WINTER_SUNSET_TEXT, null, null, 4, 0, Color.BLACK);
    }

    public void dispose()
    {
    }

    @Override
    protected void finalize()
            throws Throwable
    {
        super.finalize();
        Logger.exiting();
    }

    /**
     * Draws one cardinal point along +y as a black solid with a white ridge line;
     * loadCardinalPoints calls it under four rotations. It leaves polygon offset disabled and the
     * current color white.
     */
    private static void loadCardinalPoint(final GL2 p_gl2)
    {
        // Polygon offset pushes the black faces slightly back in depth, so the white line drawn
        // afterwards on the same surfaces passes the depth test instead of flickering.
        p_gl2.glEnable(GL2.GL_POLYGON_OFFSET_FILL);
        p_gl2.glPolygonOffset(1.0f, 1.0f);
        p_gl2.glColor4fv(MAT_BLACK_ROSE, 0);
        // One GL_QUADS block holds eight quads: the right half's top face at z = thickness and its
        // three side walls from z 0, then the same for the left half. The edge from the tip to the
        // inner center lies on the centerline shared by both halves, so it gets no wall.
        p_gl2.glBegin(GL2.GL_QUADS);
        S5VectorMath.set(QUAD_CORNER_A, CARDINAL_POINT_X_COORDINATES[0], CARDINAL_POINT_Y_COORDINATES[0], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_B, CARDINAL_POINT_X_COORDINATES[1], CARDINAL_POINT_Y_COORDINATES[1], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_C, CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], RING_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, CARDINAL_POINT_X_COORDINATES[1], CARDINAL_POINT_Y_COORDINATES[1], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, CARDINAL_POINT_X_COORDINATES[1], CARDINAL_POINT_Y_COORDINATES[1], RING_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], RING_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, CARDINAL_POINT_X_COORDINATES[0], CARDINAL_POINT_Y_COORDINATES[0], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, CARDINAL_POINT_X_COORDINATES[0], CARDINAL_POINT_Y_COORDINATES[0], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], RING_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        // Negating x flips the winding, so the mirrored top face lists its corners in reverse (3,
        // 2, 1, 0) to keep it turning the same way as the right half's face.
        S5VectorMath.set(QUAD_CORNER_A, -CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_B, -CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_C, -CARDINAL_POINT_X_COORDINATES[1], CARDINAL_POINT_Y_COORDINATES[1], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, -CARDINAL_POINT_X_COORDINATES[0], CARDINAL_POINT_Y_COORDINATES[0], RING_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, -CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, -CARDINAL_POINT_X_COORDINATES[1], CARDINAL_POINT_Y_COORDINATES[1], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, -CARDINAL_POINT_X_COORDINATES[1], CARDINAL_POINT_Y_COORDINATES[1], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, -CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], RING_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, -CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, -CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, -CARDINAL_POINT_X_COORDINATES[2], CARDINAL_POINT_Y_COORDINATES[2], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, -CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], RING_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, -CARDINAL_POINT_X_COORDINATES[0], CARDINAL_POINT_Y_COORDINATES[0], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, -CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, -CARDINAL_POINT_X_COORDINATES[3], CARDINAL_POINT_Y_COORDINATES[3], RING_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, -CARDINAL_POINT_X_COORDINATES[0], CARDINAL_POINT_Y_COORDINATES[0], RING_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        p_gl2.glEnd();
        p_gl2.glDisable(GL2.GL_POLYGON_OFFSET_FILL);
        p_gl2.glColor4fv(MAT_WHITE_ROSE, 0);
        // White line on the centerline: up at radius 90, across the top and down at the tip at
        // 105, marking the ridge where the two halves meet.
        p_gl2.glBegin(GL2.GL_LINE_STRIP);
        p_gl2.glVertex3f(0.0f, CARDINAL_POINT_INNER_RADIUS, 0.0f);
        p_gl2.glVertex3f(0.0f, CARDINAL_POINT_INNER_RADIUS, RING_THICKNESS);
        p_gl2.glVertex3f(0.0f, CARDINAL_POINT_TIP_RADIUS, RING_THICKNESS);
        p_gl2.glVertex3f(0.0f, CARDINAL_POINT_TIP_RADIUS, 0.0f);
        p_gl2.glEnd();
    }

    /**
     * Rotations of 0°, +90°, −90° and 180° about z put the points on +y, −x, +x and −y. Each
     * rotation is pushed and popped, so they do not add up.
     */
    private static void loadCardinalPoints(final GL2 p_gl2)
    {
        loadCardinalPoint(p_gl2);
        p_gl2.glPushMatrix();
        p_gl2.glRotatef(90.0f, 0.0f, 0.0f, 1.0f);
        loadCardinalPoint(p_gl2);
        p_gl2.glPopMatrix();
        p_gl2.glPushMatrix();
        p_gl2.glRotatef(-90.0f, 0.0f, 0.0f, 1.0f);
        loadCardinalPoint(p_gl2);
        p_gl2.glPopMatrix();
        p_gl2.glPushMatrix();
        p_gl2.glRotatef(180.0f, 0.0f, 0.0f, 1.0f);
        loadCardinalPoint(p_gl2);
        p_gl2.glPopMatrix();
    }

    private void loadBlueSun(final GL2 p_gl2, final GLU p_gl_u, final GLUquadric p_gl_uquadric)
    {
        p_gl2.glColor4fv(MAT_BLUE_SUN, 0);
        p_gl_u.gluPartialDisk(p_gl_uquadric, 0.0, SUN_RADIUS, 8, 1, -90.0, 180.0);
    }

    /**
     * gluPartialDisk from −90° sweeping 180° draws the +y half of a radius-6 disk (GLU measures 0°
     * on +y and 90° on +x), with 8 slices and one loop; loadBlueSun draws the same shape in blue.
     */
    private void loadSun(final GL2 p_gl2, final GLU p_gl_u, final GLUquadric p_gl_uquadric)
    {
        p_gl2.glColor4fv(MAT_RED_SUN, 0);
        p_gl_u.gluPartialDisk(p_gl_uquadric, 0.0, SUN_RADIUS, 8, 1, -90.0, 180.0);
    }

    /**
     * Draws one label, with an optional half-sun, at a point rotated about the rose center, while
     * the text itself stays unrotated in the rose plane. Example, summer sunrise: rotating 30°,
     * then translating (105, 0, −3), lands at about (90.9, 52.5, −3); rotating back by −30° lines
     * the text up with the rose's x and y.
     */
    private void loadCompassRoseAnnotation(final GL2 p_gl2, final S5GLBillboard p_bra_billboard, final float p_derotationAngle, final float p_annotationAngle, final float p_tx, final float p_ty, final float p_tz, final boolean p_hasSun, final float p_txSun, final GLU p_gl_u, final GLUquadric p_gl_uquadric)
    {
        p_gl2.glPushMatrix();
        p_gl2.glRotatef(p_annotationAngle, 0.0f, 0.0f, 1.0f);
        // move to a position at which the text should be drawn
        p_gl2.glTranslatef(p_tx, p_ty, p_tz);
        // build counter-rotation: get the text to face the viewer
        p_gl2.glRotatef(-p_annotationAngle, 0.0f, 0.0f, 1.0f);
        // Because the z rotations cancel out, this tilt turns about the rose's own x axis by the
        // caller's angle, standing the label up toward the viewer.
        p_gl2.glRotatef(p_derotationAngle, 1.0f, 0.0f, 0.0f);
        if (p_hasSun)
        {
            // draw the red half-sun symbol, then shift the text beside it
            loadSun(p_gl2, p_gl_u, p_gl_uquadric);
            // After the sun is drawn, the text starts SUN_X_OFFSET along x from it: to the right
            // on the east side, to the left on the west.
            p_gl2.glTranslatef(p_txSun, 0.0f, 0.0f);
        }
        // and now the texts
        final TextRenderer textRenderer = getTextRenderer();
        // The billboard is drawn between begin3DRendering and end3DRendering; the 1/3.6 factor
        // scales the double-size font's pixels down into rose units.
        textRenderer.begin3DRendering();
        p_bra_billboard.draw3D(textRenderer, 1.0f / 3.6f);
        textRenderer.end3DRendering();
        // Restoring the matrix keeps the eight calls in loadCompassRoseAnnotations from piling
        // their transforms on one another.
        p_gl2.glPopMatrix();
    }

    /**
     * North and south sit at (0, ±115) without a sun; east and west at (±115, 0) with one. The
     * summer sunrise and sunset labels are turned 30° toward +y at radius 105 and the winter ones
     * 30° toward −y; sunrises are on +x and sunsets on −x.
     */
    private void loadCompassRoseAnnotations(final GL2 p_gl2, final float p_derotationAngle, final GLU p_gl_u, final GLUquadric p_gl_uquadric)
    {
        loadCompassRoseAnnotation(p_gl2, getNorthBillboard(), p_derotationAngle, 0.0f, 0.0f, TEXT_RADIUS, SUN_Z_OFFSET, false, 0.0f, p_gl_u, p_gl_uquadric);
        loadCompassRoseAnnotation(p_gl2, getSummerSunriseBillboard(), p_derotationAngle, 30.0f, TEXT_RADIUS_2, 0.0f, SUN_Z_OFFSET, true, SUN_X_OFFSET, p_gl_u, p_gl_uquadric);
        loadCompassRoseAnnotation(p_gl2, getSummerSunsetBillboard(), p_derotationAngle, -30.0f, -TEXT_RADIUS_2, 0.0f, SUN_Z_OFFSET, true, -SUN_X_OFFSET, p_gl_u, p_gl_uquadric);
        loadCompassRoseAnnotation(p_gl2, getEastBillboard(), p_derotationAngle, 0.0f, TEXT_RADIUS, 0.0f, SUN_Z_OFFSET, true, SUN_X_OFFSET, p_gl_u, p_gl_uquadric);
        loadCompassRoseAnnotation(p_gl2, getWestBillboard(), p_derotationAngle, 0.0f, -TEXT_RADIUS, 0.0f, SUN_Z_OFFSET, true, -SUN_X_OFFSET, p_gl_u, p_gl_uquadric);
        loadCompassRoseAnnotation(p_gl2, getWinterSunriseBillboard(), p_derotationAngle, -30.0f, TEXT_RADIUS_2, 0.0f, SUN_Z_OFFSET, true, SUN_X_OFFSET, p_gl_u, p_gl_uquadric);
        loadCompassRoseAnnotation(p_gl2, getWinterSunsetBillboard(), p_derotationAngle, 30.0f, -TEXT_RADIUS_2, 0.0f, SUN_Z_OFFSET, true, -SUN_X_OFFSET, p_gl_u, p_gl_uquadric);
        loadCompassRoseAnnotation(p_gl2, getSouthBillboard(), p_derotationAngle, 0.0f, 0.0f, -TEXT_RADIUS, SUN_Z_OFFSET, false, 0.0f, p_gl_u, p_gl_uquadric);
    }

    /**
     * Rotating 180° and then moving 60 along local +y puts the arrow's base at (0, −60) and its
     * tip at (0, −105) in the caller's frame, the same radius as the cardinal tips. The matrix is
     * restored, but the current color stays white and the normal stays +z.
     */
    void loadFacingArrow(final GL2 p_gl2)
    {

        p_gl2.glPushMatrix();
        p_gl2.glRotatef(180.0f, 0.0f, 0.0f, 1.0f);
        p_gl2.glTranslatef(0.0f, 60.0f, 0.0f);
        p_gl2.glColor4fv(MAT_WHITE_ROSE, 0);
        p_gl2.glNormal3f(0.0f, 0.0f, 1.0f);
        // load shaft
        p_gl2.glBegin(GL2.GL_QUADS);
        p_gl2.glVertex3f(FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], FACING_ARROW_THICKNESS);
        p_gl2.glVertex3f(FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], FACING_ARROW_THICKNESS);
        p_gl2.glVertex3f(-FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], FACING_ARROW_THICKNESS);
        p_gl2.glVertex3f(-FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], FACING_ARROW_THICKNESS);
        p_gl2.glEnd();
        // load head
        p_gl2.glBegin(GL2.GL_TRIANGLES);
        p_gl2.glVertex3f(FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], FACING_ARROW_THICKNESS);
        p_gl2.glVertex3f(FACING_ARROW_X_COORDINATES[3], FACING_ARROW_Y_COORDINATES[3], FACING_ARROW_THICKNESS);
        p_gl2.glVertex3f(-FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], FACING_ARROW_THICKNESS);
        p_gl2.glEnd();
        // Seven walls from z 0 to 2 follow the outline 0 → 1 → 2 → 3 → −2 → −1 → −0 and close
        // across the base back to 0, so the arrow is walled all the way round.
        p_gl2.glBegin(GL2.GL_QUADS);
        S5VectorMath.set(QUAD_CORNER_A, FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], FACING_ARROW_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], FACING_ARROW_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], FACING_ARROW_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], FACING_ARROW_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, FACING_ARROW_X_COORDINATES[3], FACING_ARROW_Y_COORDINATES[3], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, FACING_ARROW_X_COORDINATES[3], FACING_ARROW_Y_COORDINATES[3], FACING_ARROW_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], FACING_ARROW_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, FACING_ARROW_X_COORDINATES[3], FACING_ARROW_Y_COORDINATES[3], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, -FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, -FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], FACING_ARROW_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, FACING_ARROW_X_COORDINATES[3], FACING_ARROW_Y_COORDINATES[3], FACING_ARROW_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, -FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, -FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, -FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], FACING_ARROW_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, -FACING_ARROW_X_COORDINATES[2], FACING_ARROW_Y_COORDINATES[2], FACING_ARROW_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, -FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, -FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, -FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], FACING_ARROW_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, -FACING_ARROW_X_COORDINATES[1], FACING_ARROW_Y_COORDINATES[1], FACING_ARROW_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        S5VectorMath.set(QUAD_CORNER_A, -FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], 0.0f);
        S5VectorMath.set(QUAD_CORNER_B, FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], 0.0f);
        S5VectorMath.set(QUAD_CORNER_C, FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], FACING_ARROW_THICKNESS);
        S5VectorMath.set(QUAD_CORNER_D, -FACING_ARROW_X_COORDINATES[0], FACING_ARROW_Y_COORDINATES[0], FACING_ARROW_THICKNESS);
        MyJOGLUtils.loadQuad(p_gl2, QUAD_CORNER_A, QUAD_CORNER_B, QUAD_CORNER_C, QUAD_CORNER_D);
        p_gl2.glEnd();
        p_gl2.glPopMatrix();
    }

    /**
     * Draws the whole rose: the ring solid, 24 tick marks, four cardinal points and eight labels;
     * the derotation angle reaches only the labels. The caller's GL attributes and matrix are
     * restored at the end.
     */
    void loadOuterCompassRose(final GL2 p_gl2, final float p_derotationAngle, final GLU p_gl_u, final GLUquadric p_gl_uquadric)
    {
        // Saving every attribute bit lets the method switch polygon offset and colors freely; the
        // pop at the end gives the caller back its own state.
        p_gl2.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
        p_gl2.glEnable(GL2.GL_POLYGON_OFFSET_FILL);
        p_gl2.glPolygonOffset(1.0f, 1.0f);
        p_gl2.glColor4fv(MAT_BLACK_ROSE, 0);
        // draw bottom rim
        p_gl_u.gluDisk(p_gl_uquadric, OUTER_RING_INNER_RADIUS, OUTER_RING_OUTER_RADIUS, RING_SLICE_COUNT, 1);
        // draw inner rim
        p_gl_u.gluCylinder(p_gl_uquadric, OUTER_RING_INNER_RADIUS, OUTER_RING_INNER_RADIUS, -RING_THICKNESS, RING_SLICE_COUNT, 1);
        // draw outer rim
        p_gl2.glPushMatrix();
        // This translate stays in force until the pop at the method's end, not just for the outer
        // cylinder. The tick marks, cardinal points and labels are all drawn 3 units lower, so
        // their 0..3 span lands on −3..0 like both rims, and the labels end up at z −6.
        p_gl2.glTranslatef(0.0f, 0.0f, -RING_THICKNESS);
        p_gl_u.gluCylinder(p_gl_uquadric, OUTER_RING_OUTER_RADIUS, OUTER_RING_OUTER_RADIUS, RING_THICKNESS, RING_SLICE_COUNT, 1);
        p_gl2.glDisable(GL2.GL_POLYGON_OFFSET_FILL);
        p_gl2.glColor4fv(MAT_WHITE_ROSE, 0);
        // draw positions
        for (int i = 1; i < SINES.length; i++)
        {
            final float si = SINES[i];
            final float ci = COSINES[i];
            final float x0 = OUTER_RING_INNER_RADIUS * si;
            final float y0 = OUTER_RING_INNER_RADIUS * ci;
            final float x1 = OUTER_RING_OUTER_RADIUS * si;
            final float y1 = OUTER_RING_OUTER_RADIUS * ci;
            // Each mark is a U-shaped line: up the inner wall, across the top, down the outer
            // wall.
            p_gl2.glBegin(GL2.GL_LINE_STRIP);
            p_gl2.glVertex3f(x0, y0, 0.0f);
            p_gl2.glVertex3f(x0, y0, RING_THICKNESS);
            p_gl2.glVertex3f(x1, y1, RING_THICKNESS);
            p_gl2.glVertex3f(x1, y1, 0.0f);
            p_gl2.glEnd();
        }
        // draw cardinal points
        loadCardinalPoints(p_gl2);
        // draw annotations
        loadCompassRoseAnnotations(p_gl2, p_derotationAngle, p_gl_u, p_gl_uquadric);
        p_gl2.glPopMatrix();
        p_gl2.glPopAttrib();
    }

    // distance between top end of 1st line and bottom end of 2nd line
    private static final float EXTRA_ORIENTATION_TEXT_LEADING = 3.0f;

    /**
     * Draws a two-line caption, centered horizontally, in window coordinates: a bold heading, and
     * below it the building's rotation in words from getCardinalString. Bounds are measured at
     * font size and multiplied by the minimum scale that draw3D also applies, so the centering
     * matches the drawn width.
     */
    final void drawOrientationText(final GL2 p_gl2, final int p_buildingRotationAngle, final Drawable2DInfo p_drawable2DInfo)
    {
        try
        {
            // paint text on 2D layer
            // orthographic projection spans 0 - width, 0 - height
            // text starts with baseline at bottom left
            final int surfaceWidth = p_drawable2DInfo.getSurfaceWidth();
            final int surfaceHeight = p_drawable2DInfo.getSurfaceHeight();
            final float scale = (float) p_drawable2DInfo.getMinScale();
            final int horizontalCenter = surfaceWidth / 2;
            final int head1Baseline = surfaceHeight / 8;

            final TextRenderer head1TextRenderer = getHead1TextRenderer();
            final Rectangle2D head1Bounds = head1TextRenderer.getBounds(HEAD1_TEXT);
            // Example: a surface of 800×600 at scale 1 with a heading 120 wide gives center 400,
            // baseline 600/8 = 75 and x = 400 − 60 = 340; the int cast drops fractions.
            final int head1X = (int) (horizontalCenter - head1Bounds.getWidth() * 0.5 * scale);

            // Each renderer is begun and ended separately because each holds its own font;
            // beginRendering sets up a projection of the given size and endRendering undoes it.
            head1TextRenderer.beginRendering(surfaceWidth, surfaceHeight);
            head1TextRenderer.setColor(Color.BLACK);
            head1TextRenderer.draw3D(HEAD1_TEXT, head1X, head1Baseline, 0.0f, scale);
            head1TextRenderer.endRendering();

            // With a heading height of 20 at scale 1, the second baseline is 75 − (20 + 3) = 52,
            // placing it below the heading since y grows upward. The extra leading is added
            // unscaled, while the height is scaled.
            final int cardinalBaseline = (int) (head1Baseline - (head1Bounds.getHeight() * scale + EXTRA_ORIENTATION_TEXT_LEADING));
            final String cardinalString = getCardinalString(p_buildingRotationAngle);
            final TextRenderer cardinalTextRenderer = getCardinalTextRenderer();
            final Rectangle2D cardinalBounds = cardinalTextRenderer.getBounds(cardinalString);
            final int cardinalX = (int) (horizontalCenter - cardinalBounds.getWidth() * 0.5 * scale);

            cardinalTextRenderer.beginRendering(surfaceWidth, surfaceHeight);
            cardinalTextRenderer.setColor(Color.BLACK);
            cardinalTextRenderer.draw3D(cardinalString, cardinalX, cardinalBaseline, 0.0f, scale);
            cardinalTextRenderer.endRendering();
        }
        catch (final GLException ex)
        {
            Logger.warning(ex);
        }
    }
}
