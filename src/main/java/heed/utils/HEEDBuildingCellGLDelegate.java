package heed.utils;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;
import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureData;
import com.jogamp.opengl.util.texture.TextureIO;

import heed.prefs.ColorPreferences;

import java.awt.Color;
import java.nio.ByteBuffer;

import solar5.Logger;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.RoofBuildingCell;
import solar5.utils.S5VectorMath;

/**
 * Conversion of voxels into actual building geometry for 3D viewer
 *
 */
public class HEEDBuildingCellGLDelegate {

    /**
     * Block vertex coordinate offsets
     */
    private final static int X_OFFSET = 0;
    private final static int Y_OFFSET = 1;
    private final static int Z_OFFSET = 2;
    /* offsets in elements */

    /**
     * tint & globe texture vector component offsets
     */
    private final static int RED_OFFSET = 0;
    private final static int GREEN_OFFSET = 1;
    private final static int BLUE_OFFSET = 2;
    private final static int ALPHA_OFFSET = 3;
    /* offsets in elements */

    /**
     * material index constants
     */
    private final static int MAT0_INDEX = 0;
    /**
     * colors[MAT0_INDEX] paints flat faces, roof triangles, roof bottom and tree foliage, and
     * colors[MAT1_INDEX] paints walls, gables and the trunk. In selection mode MAT0_INDEX is also
     * the placeholder name that glLoadName replaces per face.
     */
    private final static int MAT1_INDEX = 1;

    /**
     * This order is the facet order
     */
    // Sides of block: 0-3
    private final static int WALL_FACES_VERTEX_INDICES[][] = {
        {0, 1, 5, 4}, {1, 2, 6, 5}, {2, 3, 7, 6}, {3, 0, 4, 7}
    };

    /**
     * Top and Bottom of block: 4-5
     */
    private final static int FLAT_FACES_VERTEX_INDICES[][] = {
        {3, 2, 1, 0}, 
        {4, 5, 6, 7}
    };

    /**
     * Corners of the roof base only, skipping the center and edge midpoints.
     */
    private final static int UNDER_ROOF_FACE_VERTEX_INDICES[] = {7, 5, 3, 1};

    /**
     * This order is the facet order
     */
    // Roof Faces: 6-13
    private final static int ROOF_FACES_VERTEX_INDICES[][] = {
        // Triangles (fan around the center vertex 0):
        {0, 1, 2}, {0, 2, 3}, {0, 3, 4}, {0, 4, 5},
        {0, 5, 6}, {0, 6, 7}, {0, 7, 8}, {0, 8, 1}
    };

    /**
     * This order is the facet order
     */
    // Roof Gable Faces: 14-21
    private final static int GABLE_FACES_VERTEX_INDICES[][] = {
        {1, 2}, {2, 3}, {3, 4},
        {4, 5}, {5, 6}, {6, 7},
        {7, 8}, {8, 1}
    };

    private final static int BYTES_PER_RGB_COLOR = 3; // 3 bytes per color
    private final static int BYTES_PER_RGBA_COLOR = 4; // 4 bytes per color

    private final static int TINT_TEXTURE_WIDTH = 16;
    private final static float TINT_TEXTURE_RATIO = 0.5f;
    private final static Color TINT_OFF_COLOR = Color.WHITE;
    private final static Color TINT_ON_COLOR = new Color(240, 240, 240);

    private final static int GLOBE_TEXTURE_WIDTH = 1024;
    private final static float GLOBE_TEXTURE_RATIO = 0.5f;

    private final static float MAT_WHITE_COLOR[] = {1f, 1f, 1f, 1f};

    /**
     * Gable i stands on wall i / 2 and spans perimeter vertices i + 1 and i + 2, with 8 wrapping
     * to 1; e.g. gable 7 is on wall 3 between vertices 8 and 1. These tables must stay in step
     * with GABLE_FACES_VERTEX_INDICES.
     */
    private final static int GABLE_FACE_WALL_FACE_MAPPING[] = {0, 0, 1, 1, 2, 2, 3, 3};
    private final static int GABLE_FACE_LEFT_STEP_MAPPING[] = {1, 2, 3, 4, 5, 6, 7, 8};
    private final static int GABLE_FACE_RIGHT_STEP_MAPPING[] = {2, 3, 4, 5, 6, 7, 8, 1};

    /**
     * Return true if the negative/positive orientation of the named box edge is
     * positive.
     *
     * @param edgeName the named box edge
     *
     * @return true if the negative/positive orientation of the named box edge is
     * positive
     */
    public static boolean isBoxOrientationPositive(final int edgeName) {
        // True only for edge names 1, 2 and 5; every other value, negative ones included, gives
        // false.
        if (edgeName != 1 && edgeName != 2 && edgeName != 5) {
            return false;
        }
        return true;
    }

    /**
     * Add roof steps to base vertices.
     *
     * @param baseVertices base vertices
     * @param roofSteps roof steps
     * @param dzDimension z Dimension amount to multiply by each entry in the
     * roof steps
     *
     * @return array of roof vertices
     */
    private static float[][] elevateRoofBaseVertices(final float[][] baseVertices, final int[] roofSteps, final float dzDimension) {
        // Copies each vertex so baseVertices stays unchanged, because gables and the bottom face
        // still need the unraised points. roofSteps needs at least as many entries as there are
        // vertices. Example: base z 10, step 2, dz 3 gives z 16.
        final float[][] roofVertices = new float[baseVertices.length][];

        for (int i = 0; i < baseVertices.length; i++) {
            roofVertices[i] = new float[baseVertices[i].length];
            roofVertices[i][X_OFFSET] = baseVertices[i][X_OFFSET];
            roofVertices[i][Y_OFFSET] = baseVertices[i][Y_OFFSET];
            roofVertices[i][Z_OFFSET] = baseVertices[i][Z_OFFSET] + roofSteps[i] * dzDimension;
        }
        return roofVertices;
    }

    /**
     * Create Box vertices using origin (dXDimension,dYDimension,dZDimension)
     * and (posX,posY,posZ)
     *
     * @param dimension box dimension in X/Y/Z units
     * @param position box position in arbitrary units
     *
     * @return array of Box vertices
     */
    private static float[][] createBoxVertices(float dimension[], float[] position) {

        // Vertices 0-3 lie at zmin, counter-clockwise seen from above starting at (xmin, ymin),
        // and vertex i + 4 sits directly above vertex i. The face index tables depend on this
        // order.
        final float xmin = position[X_OFFSET];
        final float ymin = position[Y_OFFSET];
        final float zmin = position[Z_OFFSET];
        final float xmax = position[X_OFFSET] + dimension[X_OFFSET];
        final float ymax = position[Y_OFFSET] + dimension[Y_OFFSET];
        final float zmax = position[Z_OFFSET] + dimension[Z_OFFSET];

        return new float[][]{
            {xmin, ymin, zmin},
            {xmax, ymin, zmin},
            {xmax, ymax, zmin},
            {xmin, ymax, zmin},

            {xmin, ymin, zmax},
            {xmax, ymin, zmax},
            {xmax, ymax, zmax},
            {xmin, ymax, zmax}
        };
    }

    /**
     * Create roof base vertices array: [index][x,y,z]
     *
     * @param dimension roof dimension in arbitrary units
     * @param position roof position in arbitrary units
     *
     * @return array of base roof vertices: the center first, then the 8
     * perimeter points (corners and edge midpoints)
     */
    private static float[][] createRoofBaseVertices(float[] dimension, float[] position) {
        // Index 0 is the center. Indices 1-8 walk the perimeter counter-clockwise seen from above,
        // starting at (xmin, ymin), with odd indices at corners and even indices at edge
        // midpoints. All share zmin; height comes only from the roof steps.
        final float xmin = position[X_OFFSET];
        final float ymin = position[Y_OFFSET];
        final float zmin = position[Z_OFFSET];
        final float xmid = position[X_OFFSET] + dimension[X_OFFSET] / 2f;
        final float ymid = position[Y_OFFSET] + dimension[Y_OFFSET] / 2f;
        final float xmax = position[X_OFFSET] + dimension[X_OFFSET];
        final float ymax = position[Y_OFFSET] + dimension[Y_OFFSET];

        return new float[][]{
            {xmid, ymid, zmin},
            {xmin, ymin, zmin},
            {xmid, ymin, zmin},
            {xmax, ymin, zmin},
            {xmax, ymid, zmin},
            {xmax, ymax, zmin},
            {xmid, ymax, zmin},
            {xmin, ymax, zmin},
            {xmin, ymid, zmin}
        };
    }

    /**
     * Create Tint Colors
     *
     * @param width width of texture
     *
     * @return array of Tint colors
     */
    private static Color[] createTintTextureColors(final int width) {

        // Example width 16: texels 0-7 are TINT_OFF_COLOR and 8-15 are TINT_ON_COLOR. Width 0
        // yields an empty array.
        final int ntex = (int) (width * TINT_TEXTURE_RATIO);

        final Color[] textureColors = new Color[width];

        for (int i = 0; i < ntex; i++) {
            textureColors[i] = TINT_OFF_COLOR;
        }
        for (int i = ntex; i < width; i++) {
            textureColors[i] = TINT_ON_COLOR;
        }
        return textureColors;
    }

    /**
     * Create Globe Textures
     *
     * @param width width of texture
     *
     * @return array of globe colors
     */
    private static Color[] createGlobeTextureColors(final int width) {

        final int ntex = (int) (width * GLOBE_TEXTURE_RATIO);

        final Color textureColors[] = new Color[width];

        final float[] c0 = ColorPreferences.getEarthNadirColor().getRGBComponents(null);
        final float[] c1 = ColorPreferences.getEarthHorizonColor().getRGBComponents(null);
        final float[] c2 = ColorPreferences.getSkyHorizonColor().getRGBComponents(null);
        final float[] c3 = ColorPreferences.getSkyZenithColor().getRGBComponents(null);

        final float c0r = c0[RED_OFFSET];
        final float c0g = c0[GREEN_OFFSET];
        final float c0b = c0[BLUE_OFFSET];
        final float c0a = c0[ALPHA_OFFSET];

        // Per-texel step over half the width. For width 1024 the ground ramp steps by (horizon -
        // nadir) / 512 per texel from texel 0, and the sky ramp restarts from the sky horizon
        // color at texel 512.
        final int w0 = ntex;
        final float dc0r = (c1[RED_OFFSET] - c0r) / w0;
        final float dc0g = (c1[GREEN_OFFSET] - c0g) / w0;
        final float dc0b = (c1[BLUE_OFFSET] - c0b) / w0;
        final float dc0a = (c1[ALPHA_OFFSET] - c0a) / w0;

        final float c2r = c2[RED_OFFSET];
        final float c2g = c2[GREEN_OFFSET];
        final float c2b = c2[BLUE_OFFSET];
        final float c2a = c2[ALPHA_OFFSET];
        final int w1 = width - ntex;
        final float dc1r = (c3[RED_OFFSET] - c2r) / w1;
        final float dc1g = (c3[GREEN_OFFSET] - c2g) / w1;
        final float dc1b = (c3[BLUE_OFFSET] - c2b) / w1;
        final float dc1a = (c3[ALPHA_OFFSET] - c2a) / w1;

        final int l1 = ntex - 1;
        final int l2 = width - 1;

        // fix corner colors (array bounds) :
        textureColors[0] = ColorPreferences.getEarthNadirColor();
        // Endpoints are set directly, so the four preference colors land exactly at texels 0, ntex
        // - 1, ntex and width - 1; for width 1024 these are 0, 511, 512 and 1023. Width must be at
        // least 2, else ntex - 1 is -1 and the array access throws.
        textureColors[l1] = ColorPreferences.getEarthHorizonColor();
        textureColors[ntex] = ColorPreferences.getSkyHorizonColor();
        textureColors[l2] = ColorPreferences.getSkyZenithColor();

        for (int i = 1, il; i < l1; i++) {
            il = i;

            textureColors[i] = new Color(c0r + dc0r * il, c0g + dc0g * il, c0b + dc0b * il, c0a + dc0a * il);
        }

        // i2 counts from 1 at texel ntex + 1, so the sky ramp starts one step past the sky horizon
        // color at ntex.
        for (int i = ntex + 1, i2 = 1; i < l2; i++, i2++) {
            textureColors[i] = new Color(c2r + dc1r * i2, c2g + dc1g * i2, c2b + dc1b * i2, c2a + dc1a * i2);
        }
        return textureColors;
    }

    /**
     * Return true if the specified width is a valid RGB texture 1D width.
     *
     * @param gl GL2 pipeline
     * @param textureWidth desired texture width
     *
     * @return true if the specified width is a valid RGB texture 1D width
     */
    public static boolean canUseRGBTexture1DWidth(final GL2 gl, int textureWidth) {

        Logger.entering(textureWidth);
        try {

            final int level0Params[] = new int[1];

            // A proxy texture allocates nothing. GL reports width 0 for a proxy it cannot hold, so
            // a matching width means the size is supported.
            gl.glTexImage1D(GL2.GL_PROXY_TEXTURE_1D, 0, GL2.GL_RGB, textureWidth, 0,
                    GL2.GL_RGB, GL2.GL_UNSIGNED_BYTE, null);
            gl.glGetTexLevelParameteriv(GL2.GL_PROXY_TEXTURE_1D, 0, GL2.GL_TEXTURE_WIDTH,
                    level0Params, 0);

            Logger.exiting(level0Params[0] == textureWidth);

            return (level0Params[0] == textureWidth);
        } catch (GLException ge) {
            Logger.severe(ge);

            return false;
        }
    }

    /**
     * Return the largest valid RGB texture 1D width, starting from the desired
     * (or maximum) width and halving it until a valid one is found; 0 if not
     * found
     *
     * @param gl GL2 pipeline
     * @param desiredTextureWidth desired texture width (0 for the maximum)
     *                            
     * @return the largest valid RGB texture 1D width, 0 if not found
     */
    public static int findMaxRGBTexture1DWidth(final GL2 gl, final int desiredTextureWidth) {

        Logger.entering(desiredTextureWidth);

        final int[] maxTextureWidthArray = new int[1];

        gl.glGetIntegerv(GL.GL_MAX_TEXTURE_SIZE, maxTextureWidthArray, 0);

        final int maxTextureWidth = maxTextureWidthArray[0];
        final int maxWidth;

        // 0 asks for the driver maximum, and larger requests are clamped to GL_MAX_TEXTURE_SIZE.
        if (desiredTextureWidth == 0) {
            maxWidth = maxTextureWidth;
        } else {
            maxWidth = (desiredTextureWidth > maxTextureWidth) ? maxTextureWidth : desiredTextureWidth;
        }
        // Halves down to 1, e.g. 1000 tries 1000, 500, 250 and so on down to 1. Returns 0 only
        // when every width is rejected or the start width is not positive.
        for (int textureWidth = maxWidth; textureWidth > 0; textureWidth = textureWidth / 2) {
            if (canUseRGBTexture1DWidth(gl, textureWidth)) {
                if (textureWidth != maxWidth) {
                    Logger.warning("Texture width not available: {0}", maxWidth);
                }

                Logger.exiting(textureWidth);

                return textureWidth;
            }
        }
        return 0;
    }

    /**
     * Load RGBA colors array into 1D texture array (to be wrapped with a
     * ByteBuffer)
     *
     * @param buffer optional buffer to fill in (reused for performance)
     * @param textureColors array of RGBA colors
     *
     * @return buffer as byte array
     */
    private static byte[] loadRGBATexture1D(final byte[] buffer, final Color[] textureColors) {
        final int textureArrayLength = textureColors.length * BYTES_PER_RGBA_COLOR;

        // A passed buffer is reused only if it is long enough. It may be longer, and bytes past
        // the colors are left as they were. Example: 16 RGBA colors need 64 bytes.
        final byte[] textureArray
                = (buffer != null && buffer.length >= textureArrayLength) ? buffer : new byte[textureArrayLength];

        int bufferIndex = 0;
        Color color;

        for (int i = 0; i < textureColors.length; i++) {
            color = textureColors[i];
            // The cast keeps the low eight bits, e.g. 240 becomes -16, which GL_UNSIGNED_BYTE
            // reads back as 240.
            textureArray[bufferIndex++] = (byte) color.getRed();
            textureArray[bufferIndex++] = (byte) color.getGreen();
            textureArray[bufferIndex++] = (byte) color.getBlue();
            textureArray[bufferIndex++] = (byte) color.getAlpha();
        }

        return textureArray;
    }

    /**
     * Load RGB colors array into 1D texture array (to be wrapped with a
     * ByteBuffer)
     *
     * @param buffer optional buffer to fill in (reused for performance)
     * @param textureColors array of RGB colors
     *
     * @return buffer as byte array
     */
    private static byte[] loadRGBTexture1D(final byte[] buffer, final Color[] textureColors) {
        final int textureArrayLength = textureColors.length * BYTES_PER_RGB_COLOR;

        final byte[] textureArray
                = (buffer != null && buffer.length >= textureArrayLength) ? buffer : new byte[textureArrayLength];

        int bufferIndex = 0;
        Color color;

        for (int i = 0; i < textureColors.length; i++) {
            color = textureColors[i];
            textureArray[bufferIndex++] = (byte) color.getRed();
            textureArray[bufferIndex++] = (byte) color.getGreen();
            textureArray[bufferIndex++] = (byte) color.getBlue();
        }

        return textureArray;
    }

    /* members */
    /**
     * normal is expected to be normalized vector for building roof
     */
    private final double[][] _normals;
    private final boolean _wantTexture;

    private Color[] _tintTextureColors = null;
    private Color[] _globeTextureColors = null;

    private Texture _tintTexture = null;

    private Texture _globeTexture = null;

    private final static int TEXTURE_HEIGHT_ONE = 1; // 1 texel height
    private final static int TEXTURE_BORDER_OFF = 0; // no border

    /**
     * Triangles drawing mode
     */
    private final static int TRIANGLES_MODE = GL.GL_TRIANGLES; // 4 : [n * 3 vertices]

    private final static int POLYGON_MODE = GL2.GL_POLYGON; // 9

    private final static boolean SHOW_GABLES = true;
    private final static boolean SHOW_BOTTOM = true;

    /**
     * C'tor
     *
     * @param flatFacesNormals unit normals for vertices facets: "flat" entries
     * are precomputed
     * @param wantTexture indicates of the textures should be used (disable them
     * if used with the effect)
     */
    public HEEDBuildingCellGLDelegate(final double[][] flatFacesNormals, boolean wantTexture) {
        // The array is kept as passed, not copied. Entries 0-5 serve walls and flat faces, and
        // roof faces index it by orientation.
        _normals = flatFacesNormals;
        _wantTexture = wantTexture;
    }

    /**
     * Create tint & globe textures
     *
     * @param gl GLContext object
     */
    public void createTextures(final GL2 gl) {

        if (_wantTexture) {
            // Widths are requests that findMaxRGBTexture1DWidth may halve, so texture length
            // follows the color array, not the constants. When textures are wanted, this must run
            // before any begin or end texture call, which otherwise dereferences null fields.
            _tintTextureColors = createTintTextureColors(findMaxRGBTexture1DWidth(gl, TINT_TEXTURE_WIDTH));

            final ByteBuffer tintTextureBuffer
                    = ByteBuffer.wrap(loadRGBTexture1D(null, _tintTextureColors));

            final GLProfile profile = GLProfile.get(GLProfile.GL2);

            final TextureData tintTextureData = new TextureData(profile, GL2.GL_RGB,
                    _tintTextureColors.length, TEXTURE_HEIGHT_ONE, TEXTURE_BORDER_OFF,
                    GL2.GL_RGB, GL.GL_UNSIGNED_BYTE, false, false,
                    false, tintTextureBuffer, null);

            _tintTexture = TextureIO.newTexture(tintTextureData);

            // Globe texture :            
            _globeTextureColors = createGlobeTextureColors(findMaxRGBTexture1DWidth(gl, GLOBE_TEXTURE_WIDTH));

            final ByteBuffer globeTextureBuffer
                    = ByteBuffer.wrap(loadRGBATexture1D(null, _globeTextureColors));

            // The globe uses RGBA because its ramp also interpolates alpha; the tint texture has
            // none. The three false flags mean no mipmaps, not compressed and no vertical flip.
            final TextureData testTextureData = new TextureData(profile, GL2.GL_RGBA,
                    _globeTextureColors.length, TEXTURE_HEIGHT_ONE, TEXTURE_BORDER_OFF,
                    GL2.GL_RGBA, GL.GL_UNSIGNED_BYTE, false, false,
                    false, globeTextureBuffer, null);

            _globeTexture = TextureIO.newTexture(testTextureData);
        }
    }

    /**
     * @return a string describing the content of this object
     */
    @Override
    public String toString() {
        return new StringBuilder(super.toString()).append("[normals=").append(
                S5VectorMath.toString(_normals, "%1.4f")).append("]").toString();
    }

    /**
     * Only valid after createTextures. With textures off, all four begin and end calls do nothing.
     */
    public void beginTintTexture(final GL2 gl) {
        if (_wantTexture) {
            _tintTexture.enable(gl);
            _tintTexture.bind(gl);
        }
    }

    public void endTintTexture(final GL2 gl) {
        if (_wantTexture) {
            _tintTexture.disable(gl);
        }
    }

    public void beginGlobeTexture(final GL2 gl) {
        if (_wantTexture) {
            _globeTexture.enable(gl);
            _globeTexture.bind(gl);
        }
    }

    public void endGlobeTexture(final GL2 gl) {
        if (_wantTexture) {
            _globeTexture.disable(gl);
        }
    }

    /**
     * Init / setup tint texture coordinate generation relatively to the given
     * top z position
     *
     * @param gl GLContext object
     * @param z nominal z position
     */
    public void setupTintTextureGen(final GL2 gl, float z) {
        if (_wantTexture) {
            // Tint gradient along z : (0.0 ; 0.0 ; 0.5 ; 1 - z / 2)
            final float[] params = {0.0f, 0.0f, TINT_TEXTURE_RATIO, 1.0f - z / 2.0f};

            // Object-linear s = 0.5 * zv + 1 - z / 2 for vertex height zv. Example z = 10: zv 10
            // gives s 1.0, zv 9 gives 0.5 (the white/tint boundary) and zv 8 gives 0.0, so only
            // the last unit below z gets TINT_ON_COLOR. The 0.5 plane coefficient is
            // TINT_TEXTURE_RATIO, so changing that ratio moves both the split texel and this
            // slope.
            gl.glTexGeni(GL2.GL_S, GL2.GL_TEXTURE_GEN_MODE, GL2.GL_OBJECT_LINEAR);
            gl.glTexGenfv(GL2.GL_S, GL2.GL_OBJECT_PLANE, params, 0);
            gl.glEnable(GL2.GL_TEXTURE_GEN_S);
        }
    }

    /**
     * Init / setup globe texture coordinate generation scaled to the globe
     * radius
     *
     * @param gl GLContext object
     * @param s globe radius
     */
    public void setupGlobeTextureGen(final GL2 gl, final float s) {
        if (_wantTexture) {
            // Globe gradient along z : (0.0 ; 0.0 ; 0.5/s ; 0.5)
            final float[] params = {0.0f, 0.0f, GLOBE_TEXTURE_RATIO / s, GLOBE_TEXTURE_RATIO};

            // s = 0.5 * z / radius + 0.5, with z in the vertex coordinates gluSphere emits around
            // its own center. Example radius 100: z -100 gives 0 (nadir), z 0 gives 0.5 (the
            // horizon split) and z 100 gives 1 (zenith).
            gl.glTexGeni(GL2.GL_S, GL2.GL_TEXTURE_GEN_MODE, GL2.GL_OBJECT_LINEAR);
            gl.glTexGenfv(GL2.GL_S, GL2.GL_OBJECT_PLANE, params, 0);
            gl.glEnable(GL2.GL_TEXTURE_GEN_S);
        }
    }

    /**
     * Disable the texture coordinate generation after texture-mapped drawing
     *
     * @param gl GLContext object
     */
    public void cleanupTextureGen(final GL2 gl) {
        if (_wantTexture) {
            gl.glDisable(GL2.GL_TEXTURE_GEN_S);
        }
    }

    public static void pushFloatVec3AsNames(final GL2 gl, final float[] vector) {
        // Names are ints, so each float is pushed as its raw bits, and a hit record can be turned
        // back into x, y, z with Float.intBitsToFloat. Every push of three needs a matching
        // popFloatVec3Names.
        gl.glPushName(Float.floatToRawIntBits(vector[X_OFFSET]));
        gl.glPushName(Float.floatToRawIntBits(vector[Y_OFFSET]));
        gl.glPushName(Float.floatToRawIntBits(vector[Z_OFFSET]));
    }

    public static void popFloatVec3Names(final GL2 gl) {
        gl.glPopName();
        gl.glPopName();
        gl.glPopName();
    }

    private static void pushDimensionAndPositionAsNames(final GL2 gl, final float[] dimension, final float[] position) {
        pushFloatVec3AsNames(gl, dimension);
        pushFloatVec3AsNames(gl, position);
    }

    private static void popDimensionAndPositionNames(final GL2 gl) {
        popFloatVec3Names(gl);
        popFloatVec3Names(gl);
    }

    private void pushRoofStepsAsNames(final GL2 gl, final int[] roofSteps) {
        for (int i = 0; i < roofSteps.length; i++) {
            gl.glPushName(roofSteps[i]);
        }
    }

    /**
     * Pops one name per step, so it must get the same array that was pushed.
     */
    private void popRoofStepsAsNames(final GL2 gl, final int[] roofSteps) {
        for (int i = 0; i < roofSteps.length; i++) {
            gl.glPopName();
        }
    }

    /**
     * This method indicates if the given face is exposed, i.e. its bit is not
     * set in the obscured faces mask
     *
     * @param faceIndex facet index to test
     * @param obscuredFacesMask bit mask (bit set to 1 if the face is obscured)
     * of the faces
     *
     * @return true if the face is exposed, else false
     */
    public static boolean isFaceExposed(final int faceIndex, final int obscuredFacesMask) {
        // faceIndex must be 0-31, because Java masks int shift counts to five bits, so 32 would
        // test bit 0 again.
        if ((obscuredFacesMask & (1 << faceIndex)) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Add the given Box with translucent flat faces to the 3D scene
     *
     * @param gl GLContext object
     * @param selectionMode indicates if the code is executed in standard paint
     * block (false) or in selection mode (true)
     * @param dimension 3 element dimension array: dx,dy,dz in arbitrary units
     * @param position 3 element position array: x,y,z in arbitrary units
     * @param colors colors 4 element float array: r,g,b,a (its alpha is
     * replaced by baseAlpha)
     * @param baseAlpha alpha of the top and bottom faces
     */
    public void glAddTranslucentTopBox(final GL2 gl, final boolean selectionMode,
            final float[] dimension, final float[] position,
            final float[] colors, final float baseAlpha) {
        final float[][] boxVertices = createBoxVertices(dimension, position);

        int faceIndex;

        if (!selectionMode) {
            // create nadir base :

            gl.glPushAttrib(GL2.GL_LIGHTING_BIT | GL2.GL_POLYGON_BIT);
            gl.glDisable(GL2.GL_LIGHTING);
            // With clockwise front faces, the outward-wound wall quads count as front faces seen
            // from inside the box rather than from outside. The attribute push restores lighting
            // and winding after glEnd.
            gl.glFrontFace(GL2.GL_CW);       // clockwise

            gl.glColor4fv(ColorPreferences.getEarthNadirColor().getRGBComponents(null), 0);

            gl.glBegin(GL2.GL_QUADS);

            for (int[] vertexIndices : WALL_FACES_VERTEX_INDICES) {
                for (int v : vertexIndices) {
                    gl.glVertex3fv(boxVertices[v], 0);
                }
            }

            gl.glEnd();

            gl.glPopAttrib();
        }

        gl.glColor4fv(colors, 0);

        if (selectionMode) {
            pushDimensionAndPositionAsNames(gl, dimension, position);
            gl.glPushName(MAT0_INDEX);
        } else {
            gl.glBegin(GL2.GL_QUADS);
        }

        // A zero-height box skips its walls, which would be degenerate; the flat faces are still
        // drawn.
        if (dimension[Z_OFFSET] != 0f) {
            // wall faces (indices 0-3):
            for (int i = 0; i < WALL_FACES_VERTEX_INDICES.length; i++) {
                faceIndex = 0 + i;

                if (selectionMode) {
                    // Names cannot change between glBegin and glEnd, so selection mode gives each
                    // face its own polygon, while paint mode batches every quad into the single
                    // glBegin above. glLoadName overwrites the MAT0 slot, then the face index is
                    // pushed again for this face only.
                    gl.glLoadName(faceIndex);
                    gl.glPushName(faceIndex);

                    gl.glBegin(POLYGON_MODE);
                }

                gl.glNormal3dv(_normals[faceIndex], 0);

                for (int v : WALL_FACES_VERTEX_INDICES[i]) {
                    gl.glVertex3fv(boxVertices[v], 0);
                }

                if (selectionMode) {
                    gl.glEnd();
                    gl.glPopName();
                }
            }
        }

        // flat faces with the given alpha:
        colors[ALPHA_OFFSET] = baseAlpha;

        // The caller's colors array keeps baseAlpha after return, because its alpha slot was
        // overwritten above; both flat faces use it.
        gl.glColor4fv(colors, 0);

        for (int i = 0; i < FLAT_FACES_VERTEX_INDICES.length; i++) {
            // flat faces (indices 4-5):
            faceIndex = 4 + i;

            if (selectionMode) {
                gl.glLoadName(faceIndex);
                gl.glPushName(faceIndex);

                gl.glBegin(POLYGON_MODE);
            }

            gl.glNormal3dv(_normals[faceIndex], 0);

            for (int v : FLAT_FACES_VERTEX_INDICES[i]) {
                gl.glVertex3fv(boxVertices[v], 0);
            }

            if (selectionMode) {
                gl.glEnd();
                gl.glPopName();
            }
        }

        if (selectionMode) {
            gl.glPopName();
            popDimensionAndPositionNames(gl);
        } else {
            gl.glEnd();
        }
    }

    /**
     * Add the given Box to the 3D scene.
     *
     * @param gl GLContext object
     * @param selectionMode indicates if the code is executed in standard paint
     * block (false) or in selection mode (true)
     * @param dimension 3 element dimension array: dx,dy,dz in arbitrary units
     * @param position 3 element position array: x,y,z in arbitrary units
     * @param colors colors 2 * 4 element float array: 2 colors at r,g,b,a
     * @param obscuredFacesMask bit mask (bit set to 1 if the face is obscured)
     * of the 6 box faces (indices 0 to 5)
     */
    private void glAddBox0(final GL2 gl, final boolean selectionMode,
            final float[] dimension, final float[] position,
            final float[][] colors, final int obscuredFacesMask) {
        final float[][] boxVertices = createBoxVertices(dimension, position);

        int faceIndex;

        // The pushed MAT0 name is a slot each face overwrites with glLoadName, and the final pop
        // removes it.
        if (selectionMode) {
            gl.glPushName(MAT0_INDEX);
        } else {
            gl.glBegin(GL2.GL_QUADS);
        }

        if (dimension[Z_OFFSET] != 0f) {
            // wall faces (indices 0-3):
            gl.glColor4fv(colors[MAT1_INDEX], 0);

            for (int i = 0; i < WALL_FACES_VERTEX_INDICES.length; i++) {
                faceIndex = 0 + i;

                if (isFaceExposed(faceIndex, obscuredFacesMask)) {
                    if (selectionMode) {
                        gl.glLoadName(faceIndex);
                        gl.glPushName(faceIndex);

                        gl.glBegin(POLYGON_MODE);
                    }

                    gl.glNormal3dv(_normals[faceIndex], 0);

                    for (int v : WALL_FACES_VERTEX_INDICES[i]) {
                        gl.glVertex3fv(boxVertices[v], 0);
                    }

                    if (selectionMode) {
                        gl.glEnd();
                        gl.glPopName();
                    }
                }
            }
        }

        gl.glColor4fv(colors[MAT0_INDEX], 0);

        for (int i = 0; i < FLAT_FACES_VERTEX_INDICES.length; i++) {
            // i 0 is the bottom face {3, 2, 1, 0} at zmin, face index 4.
            if (SHOW_BOTTOM || (i != 0)) {
                // flat faces (indices 4-5):
                faceIndex = 4 + i;

                if (isFaceExposed(faceIndex, obscuredFacesMask)) {
                    if (selectionMode) {
                        gl.glLoadName(faceIndex);
                        gl.glPushName(faceIndex);

                        gl.glBegin(POLYGON_MODE);
                    }

                    gl.glNormal3dv(_normals[faceIndex], 0);

                    for (int v : FLAT_FACES_VERTEX_INDICES[i]) {
                        gl.glVertex3fv(boxVertices[v], 0);
                    }

                    if (selectionMode) {
                        gl.glEnd();
                        gl.glPopName();
                    }
                }
            }
        }

        if (selectionMode) {
            gl.glPopName();
        } else {
            gl.glEnd();
        }
    }

    /**
     * Add the given Box to the 3D scene
     *
     * @param gl GLContext object
     * @param selectionMode indicates if the code is executed in standard paint
     * block (false) or in selection mode (true)
     * @param dimension 3 element dimension array: dx,dy,dz in arbitrary units
     * @param position 3 element position array: x,y,z in arbitrary units
     * @param colors colors 2 * 4 element float array: 2 colors at r,g,b,a
     * @param obscuredFacesMask bit mask (bit set to 1 if the face is obscured)
     * of the 6 box faces (indices 0 to 5)
     * @param selectionName name for this caller in the selection mode, not used
     * if selectionMode is false
     */
    public void glAddBox(final GL2 gl, final boolean selectionMode,
            final float[] dimension, final float[] position,
            final float[][] colors, final int obscuredFacesMask,
            final int selectionName) {

        // A box hit record reads dimension, position and selectionName, then the face index twice.
        if (selectionMode) {
            pushDimensionAndPositionAsNames(gl, dimension, position);

            gl.glPushName(selectionName);
        }

        glAddBox0(gl, selectionMode, dimension, position, colors, obscuredFacesMask);

        if (selectionMode) {
            gl.glPopName();
            popDimensionAndPositionNames(gl);
        }
    }

    /**
     * Add the given Roof (pyramidal shape) to the 3D scene
     *
     * @param gl GLContext object
     * @param selectionMode indicates if the code is executed in standard paint
     * block (false) or in selection mode (true)
     * @param block Building cell (block)
     * @param dimension 3 element dimension array: dx,dy,dz in arbitrary units
     * @param position 3 element position array: x,y,z in arbitrary units
     * @param colors colors 2 * 4 element float array: 2 colors at r,g,b,a
     * @param obscuredFacesMask bit mask (bit set to 1 if the face is obscured)
     * of the faces
     */
    public void glAddRoof(final GL2 gl, final boolean selectionMode,
            final BuildingCell block, final float[] dimension,
            final float[] position, final float[][] colors,
            final int obscuredFacesMask) {

        int faceIndex, index, orientation;

        final int[] faceProperties = RoofBuildingCell.createFaceOrientations(block);

        // base vertices (bottom of roof):
        final float[][] baseVertices = createRoofBaseVertices(dimension, position);

        // elevateRoofBaseVertices reads one step per base vertex and the gable mappings read
        // indices 1-8, so this array needs at least 9 entries.
        final int[] roofSteps = RoofBuildingCell.createRoofSteps(block);

        // top vertices: base vertices raised by the roof steps
        final float[][] flatVertices = elevateRoofBaseVertices(baseVertices, roofSteps, dimension[Z_OFFSET]);

        gl.glColor4fv(colors[MAT0_INDEX], 0); // primary material

        if (selectionMode) {
            pushDimensionAndPositionAsNames(gl, dimension, position);
            // In selection mode the name stack is built as six dimension and position names, -107,
            // one name per roof step, -108, then a MAT0 slot. The negative markers cannot match a
            // face index (0-21) and let a hit record be split into its groups. Every push here has
            // a matching pop further down, in reverse order.
            gl.glPushName(-107);
            pushRoofStepsAsNames(gl, roofSteps);
            gl.glPushName(-108);
            gl.glPushName(MAT0_INDEX);
        } else {
            // Paint mode sends all eight roof triangles in one GL_TRIANGLES batch, a fan around
            // center vertex 0. Selection mode draws each as its own polygon so it can be named.
            gl.glBegin(TRIANGLES_MODE);
        }

        for (int i = 0; i < ROOF_FACES_VERTEX_INDICES.length; i++) {
            // roof faces (indices 6-13):
            faceIndex = 6 + i;

            // faceProperties is indexed by face index up to 21, since gables and the bottom use it
            // too, so createFaceOrientations must return at least 22 entries. The roof normal is
            // looked up by this orientation, not by face index, so _normals needs an entry for
            // every orientation value.
            orientation = faceProperties[faceIndex];

            if (selectionMode) {
                gl.glLoadName(faceIndex);
                gl.glPushName(orientation);

                gl.glBegin(POLYGON_MODE);
            }

            gl.glNormal3dv(_normals[orientation], 0);

            for (int v : ROOF_FACES_VERTEX_INDICES[i]) {
                gl.glVertex3fv(flatVertices[v], 0);
            }

            if (selectionMode) {
                gl.glEnd();
                gl.glPopName();
            }
        }

        if (selectionMode) {
            // Removes the roof-face slot, so the -108 marker is on top again.
            gl.glPopName();
        } else {
            gl.glEnd();
        }

        gl.glColor4fv(colors[MAT1_INDEX], 0);
        // secondary material

        int v1, v2;

        if (selectionMode) {
            // glLoadName replaces the -108 marker with -109 for the gable group. The bottom face
            // later replaces it again with -110, and the final pop after the bottom face removes
            // whichever marker is then on top.
            gl.glLoadName(-109);
            gl.glPushName(MAT0_INDEX);
        }

        // Roof Gable Faces (blocks):
        if (SHOW_GABLES) {
            for (int i = 0; i < GABLE_FACES_VERTEX_INDICES.length; i++) {
                final int wallFaceIndex = GABLE_FACE_WALL_FACE_MAPPING[i];

                // A gable is tested against the mask bit of the wall it stands on, not its own
                // index 14-21, so hiding a wall also hides both gables above it.
                if (isFaceExposed(wallFaceIndex, obscuredFacesMask)) {
                    // Left and right are the roof steps at this gable's two perimeter vertices.
                    // When both are 0 the gable has no height and is skipped.
                    final boolean hasLeftAlt = roofSteps[GABLE_FACE_LEFT_STEP_MAPPING[i]] != 0;
                    final boolean hasRightAlt = roofSteps[GABLE_FACE_RIGHT_STEP_MAPPING[i]] != 0;

                    if (hasLeftAlt || hasRightAlt) {
                        // gable faces (indices 14-21):
                        faceIndex = 14 + i;

                        final int[] v = GABLE_FACES_VERTEX_INDICES[i];

                        if (selectionMode) {
                            gl.glLoadName(faceIndex);
                            gl.glPushName(faceProperties[faceIndex]);

                            gl.glBegin(POLYGON_MODE);
                        } else {
                            gl.glBegin(POLYGON_MODE);
                        }

                        // normal of the wall below the gable:
                        gl.glNormal3dv(_normals[wallFaceIndex], 0);

                        v1 = v[0];
                        v2 = v[1];

                        // Vertices go top of v2, top of v1, then the base vertex only under each
                        // raised end. This gives a quad when both ends are raised and a triangle
                        // when one is. A non-raised end's top vertex already lies on the base, so
                        // adding its base would repeat a point. The order winds like the wall
                        // below it. For gable 0 it is (xmid, top), (xmin, top), (xmin, base),
                        // (xmid, base), counter-clockwise seen from outside the ymin wall.
                        gl.glVertex3fv(flatVertices[v2], 0);
                        gl.glVertex3fv(flatVertices[v1], 0);

                        if (hasLeftAlt) {
                            gl.glVertex3fv(baseVertices[v1], 0);
                        }
                        if (hasRightAlt) {
                            gl.glVertex3fv(baseVertices[v2], 0);
                        }

                        gl.glEnd();

                        if (selectionMode) {
                            gl.glPopName();
                        }
                    }
                }
            }
        }

        if (selectionMode) {
            gl.glPopName();
        }

        if (SHOW_BOTTOM) {

            // The roof bottom reuses face 4, the box bottom bit, in the mask.
            faceIndex = 4;

            if (isFaceExposed(faceIndex, obscuredFacesMask)) {
                // bottom of roof:
                if (selectionMode) {
                    gl.glLoadName(-110);
                }

                // Restores the primary color, since the gables left MAT1 current.
                gl.glColor4fv(colors[MAT0_INDEX], 0);  // primary material

                if (selectionMode) {
                    gl.glPushName(faceIndex);
                    gl.glPushName(faceProperties[faceIndex]);

                    gl.glBegin(POLYGON_MODE);
                } else {
                    gl.glBegin(POLYGON_MODE);
                }

                gl.glNormal3dv(_normals[faceIndex], 0);

                // Walks the four roof corners 7, 5, 3, 1, in the same positions and winding as the
                // box bottom face {3, 2, 1, 0}.
                for (int i = 0; i < UNDER_ROOF_FACE_VERTEX_INDICES.length; i++) {
                    index = UNDER_ROOF_FACE_VERTEX_INDICES[i];

                    gl.glVertex3fv(baseVertices[index], 0);
                }

                gl.glEnd();

                if (selectionMode) {
                    gl.glPopName();
                    gl.glPopName();
                }
            }
        }

        if (selectionMode) {
            gl.glPopName(); // roof faces

            popRoofStepsAsNames(gl, roofSteps);

            gl.glPopName(); // roof properties

            popDimensionAndPositionNames(gl);
        }
    }

    /**
     * Add a Tree/Hedge (sphere on a trunk) to the 3D scene
     *
     * @param gl GLContext
     * @param selectionMode indicates if the code is executed in standard paint
     * block (false) or in selection mode (true)
     * @param block Building cell (block)
     * @param dimension 3 element dimension array: dx,dy,dz in arbitrary units
     * @param position 3 element position array: x,y,z in arbitrary units
     * @param colors 2 * 4 element color array : leaf and trunk
     * @param gradeElevation grade elevation as z position
     * @param glu glu object
     * @param quadric quadric object
     */
    public void glAddTree(final GL2 gl, final boolean selectionMode,
            final BuildingCell block, final float[] dimension,
            final float[] position, final float[][] colors,
            final float gradeElevation, final GLU glu, final GLUquadric quadric) {

        final float dH0 = dimension[Z_OFFSET] / 2f;
        final float dH1 = dimension[Z_OFFSET] * 2f / 3f;

        // Scale grows with the height of the cell above grade:
        float altitude
                = position[Z_OFFSET] - gradeElevation;

        // Trees above grade grow in whole-cell steps. With dz 3 and altitude 7 the multiplier is 1
        // + 2 = 3; at or below grade it is 1.
        final int altMultiplier = (altitude > 0f) ? 1 + (int) (altitude / dimension[Z_OFFSET]) : 1;

        gl.glPushMatrix();

        // Top part - vegetation:
        gl.glColor4fv(colors[MAT0_INDEX], 0);

        // gradeElevation provides grade offset
        gl.glTranslated(position[X_OFFSET] + dimension[X_OFFSET] / 2f,
                position[Y_OFFSET] + dimension[Y_OFFSET] / 2f,
                gradeElevation + altMultiplier * dH1);
        // The sphere of radius 0.7 ends up centered at gradeElevation + m * dH1. Example dz 3, m
        // 1: center 2 above grade and vertical radius 1.4, so it spans 0.6 to 3.4 and overlaps the
        // trunk top at 1.5. Both parts are anchored at grade, not at the cell's own z.
        gl.glScalef(altMultiplier * dimension[X_OFFSET],
                altMultiplier * dimension[Y_OFFSET],
                altMultiplier * dH1);

        // Sphere :
        glu.gluSphere(quadric, 0.7, 16, 16);

        gl.glPopMatrix();

        // Bottom part - trunk:
        gl.glPushMatrix();
        gl.glColor4fv(colors[MAT1_INDEX], 0);

        // gradeElevation provides grade offset
        gl.glTranslated(position[X_OFFSET] + dimension[X_OFFSET] / 2f,
                position[Y_OFFSET] + dimension[Y_OFFSET] / 2f,
                gradeElevation);
        // The cylinder's unit height is scaled to m * dz / 2.
        gl.glScalef(altMultiplier * dimension[X_OFFSET],
                altMultiplier * dimension[Y_OFFSET],
                altMultiplier * dH0);

        // Cylinder (trunk) :
        glu.gluCylinder(quadric,
                0.15, // radius of base
                0.1, // radius of top
                1.0, // height
                6,
                1);

        gl.glPopMatrix();
    }

    /**
     * Add a textured globe (sphere seen from inside) to the given OpenGL context
     *
     * @param gl GLContext object
     * @param origin position vector (x,y,z)
     * @param radius sphere radius
     * @param glu GLU
     * @param quadric quadric object
     */
    public void glAddGlobe(final GL2 gl, final float[] origin, final float radius, final GLU glu, final GLUquadric quadric) {

        gl.glPushAttrib(GL2.GL_LIGHTING_BIT);

        gl.glDisable(GL2.GL_LIGHTING);

        // White leaves the globe texture's colors unchanged when modulated, and lighting is off so
        // no shading alters them.
        gl.glColor4fv(MAT_WHITE_COLOR, 0);

        setupGlobeTextureGen(gl, radius);

        beginGlobeTexture(gl);

        // GLU_INSIDE turns the sphere's normals and winding inward for viewing from inside. The
        // quadric is restored to no texture and GLU_OUTSIDE afterwards because the caller passes
        // the same object in and can reuse it, e.g. for glAddTree.
        glu.gluQuadricOrientation(quadric, GLU.GLU_INSIDE);
        // While GL_TEXTURE_GEN_S is enabled, the generated s replaces the quadric's s coordinate,
        // so only t comes from the quadric.
        glu.gluQuadricTexture(quadric, true);  // allow quadric generates texture coordinates

        gl.glPushMatrix();

        gl.glTranslatef(origin[X_OFFSET], origin[Y_OFFSET], origin[Z_OFFSET]);

        glu.gluSphere(quadric, radius, 32, 32);

        gl.glPopMatrix();

        glu.gluQuadricTexture(quadric, false);
        glu.gluQuadricOrientation(quadric, GLU.GLU_OUTSIDE);

        endGlobeTexture(gl);
        cleanupTextureGen(gl);

        gl.glPopAttrib();
    }

    public interface GLColorAndMaterialDelegate {

        public void applyColorAndMaterial(GL2 gl);
    }
}
