package solar5.model;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.util.GLBuffers;

import heed.jogl.OpenGLInfo;
import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.nio.FloatBuffer;
import java.util.Arrays;

import solar5.Properties;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Contains a description of model object properties that apply either to all such objects or
 * a select kind of such objects.
 *
 */
public abstract class DraggableKind
        implements Cloneable, Transferable {
    public static final int UNDEFINED_KIND = -1;

    protected static final Color COLOR_SIDE = Properties.getResourceColor("ModelView3DColor.draggableSide");
    /**
     * getRGBComponents(null) allocates a 4-element RGBA array with values from 0 to 1, the layout
     * GL_C4F expects.
     */
    protected static final float[] MAT_SIDE = COLOR_SIDE.getRGBComponents(null);

    /**
     * All depths are taken to be the same when drawing draggable window types.
     */
    protected static final float THICKNESS = 0.5f;

    protected static final int FACE_VERTEX_COUNT = 4;
    protected static final int FACE_COUNT = 6;
    /**
     * 6 faces x 4 vertices = 24 vertices for the plain box.
     */
    protected static final int VERTEX_COUNT = FACE_COUNT * FACE_VERTEX_COUNT;
    /**
     * 4 colour + 3 normal + 3 position floats, matching GL_C4F_N3F_V3F in displayGL.
     */
    protected static final int INTERLEAVED_VERTEX_LENGTH = 10;

    // integral direction into the model space, indexed by relative orientation
    private static final int[][] INSIDE_DIRECTIONS;
    static {
        // Rows are indexed by RelativeOrientation.asIndex(). Rows 0 to 3 point along y or x, and
        // rows 4 and 5 point along z.
        INSIDE_DIRECTIONS = new int[FACE_COUNT][];
        INSIDE_DIRECTIONS[0] = new int[] { 0, +1, 0 };
        INSIDE_DIRECTIONS[1] = new int[] { +1, 0, 0 };
        INSIDE_DIRECTIONS[2] = new int[] { 0, -1, 0 };
        INSIDE_DIRECTIONS[3] = new int[] { -1, 0, 0 };
        INSIDE_DIRECTIONS[4] = new int[] { 0, 0, -1 };
        INSIDE_DIRECTIONS[5] = new int[] { 0, 0, +1 };
    }

    protected static final int[] staticInsideDirectionForRelativeOrientation(RelativeOrientation orientation) {
        int[] direction = INSIDE_DIRECTIONS[orientation.asIndex()];
        // Returns a copy so callers cannot change the shared table.
        return Arrays.copyOf(direction, direction.length);
    }

    public static DataFlavor dataFlavorForClass() {
        // Subclasses declare their own static dataFlavorForClass. This base version has no flavor.
        return null;
    }

    /**
     * Writes 24 vertices of 10 floats each (240 floats), starting at the buffer's current position
     * and advancing it; the caller flips. Each colour must have 4 entries, and faces follow the
     * FACE_NORMALS order.
     */
    protected static final void loadVertexBuffer(FloatBuffer buffer, float[][] colors, float[][] vertexCoordinates) {
        for (int face = 0; face < FACE_COUNT; face++) {
            float[] color = colors[face];
            float[] normal = FACE_NORMALS[face];
            int[] vertexIndices = FACE_VERTEX_INDICES[face];
            for (int faceVertex = 0; faceVertex < FACE_VERTEX_COUNT; faceVertex++) {
                buffer.put(color);
                buffer.put(normal);
                buffer.put(vertexCoordinates[vertexIndices[faceVertex]]);
            }
        }
    }

    // at the origin, in the xy-plane
    private float[][] vertices() {
        // xWall and xHidden are z values. The box runs from the wall face at surfaceOffset() back
        // by THICKNESS; for example, offset 0.05 gives 0.05 and -0.45.
        final float width = instanceWidth();
        final float height = instanceHeight();

        final float xWall = surfaceOffset();
        final float xHidden = xWall - THICKNESS;

        float[][] vertices = new float[][] {
                // wall-facing vertices
                { 0, 0, xWall },
                { width, 0, xWall },
                { width, height, xWall },
                { 0, height, xWall },

                // hidden-side vertices
                { 0, 0, xHidden },
                { width, 0, xHidden },
                { width, height, xHidden },
                { 0, height, xHidden },
        };
        return vertices;
    }

    // normals to each face (mnemonic): front, rear, bottom, right, top, left
    protected static final float[][] FACE_NORMALS = {
            // front normal is along +z
            { 0, 0, 1 },

            // rear normal is along -z
            { 0, 0, -1 },

            // bottom normal is along -y
            { 0, -1, 0 },

            // right normal is along +x
            { 1, 0, 0 },

            // top normal is along +y
            { 0, 1, 0 },

            // left normal is along -x
            { -1, 0, 0 },
    };

    // vertices comprising each face
    protected static final int[][] FACE_VERTEX_INDICES = {
            // front
            { 0, 1, 2, 3 },

            // rear
            { 7, 6, 5, 4 }, // reverse vertex-ordering wrt other faces

            // bottom
            { 0, 4, 5, 1 },

            // right
            { 1, 5, 6, 2 },

            // top
            { 2, 6, 7, 3 },

            // left
            { 3, 7, 4, 0 },
    };

    // non-static data members
    protected final Solar5DataIntegrity sdi;
    protected final int index; // of this instance of the type

    /**
     * Written by init and colorsChanged and read on the OpenGL thread, hence volatile.
     */
    private volatile FloatBuffer vertexBuffer;
    private volatile boolean vertexBufferInitialized;
    private volatile boolean glInitialized;

    protected void initVertexBuffer(FloatBuffer buffer) {
        // Loading twice without a rebuild would write past the space sized for one load.
        // buildVertexBufferObjects clears the flag before a deliberate reload.
        if (this.vertexBufferInitialized) {
            throw new RuntimeException(new StringBuilder("Vertex buffer is already initialized: ").append(this).toString());
        }
        // The face colour is read from preferences at load time; later preference changes show
        // only after colorsChanged rebuilds.
        final float[] matFace = color().getRGBComponents(null);
        // Order must match FACE_NORMALS: front, rear, bottom, right, top, left.
        final float[][] colors = {
                matFace, matFace, // front and rear
                MAT_SIDE, MAT_SIDE, MAT_SIDE, MAT_SIDE, // bottom, right, top, and left
        };

        loadVertexBuffer(buffer, colors, vertices());
        this.vertexBufferInitialized = true;
    }

    /**
     * Display my appearance given the specified context. <em>(OpenGL thread)</em><br>
     * This is a default that can be overridden by the subclass-specific model.
     *
     * @param gl
     * @param select
     * @param id
     * @param forShadowMap
     * @param nonOpaque
     */
    public void display(final GL2 gl, final boolean select, final int id, final boolean forShadowMap, boolean nonOpaque) {
        // no-op
    }

    /**
     * Overrides add the vertices of extra parts. init sizes the buffer from this count.
     */
    protected int vertexCount() {
        return VERTEX_COUNT;
    }

    // only the front face is selectable
    protected final int selectVertexCount() {
        return FACE_VERTEX_COUNT;
    }

    public final int index() {
        return this.index;
    }

    /**
     * @return My inside face, as derived from my associated user orientation.
     */
    public final int face() {
        return relativeOrientation().face();
    }

    public abstract int quantity();

    public abstract AbsoluteOrientation absoluteOrientation();

    public final boolean isOpaque() {
        // Any alpha below 255 counts as non-opaque.
        return color().getAlpha() == 255;
    }

    public final RelativeOrientation relativeOrientation() {
        // Depends on the SDI's current user orientation, so the result can change between calls.
        return absoluteOrientation().relativeOrientationWithReferenceOrientationOrdinal((int) this.sdi.getUserOrientation());
    }

    /**
     * @return My width.
     */
    public abstract float width();

    /**
     * @return My height.
     */
    public abstract float height();

    /**
     * @return How far my bottom edge is above the surface.
     */
    public abstract float sill();

    /**
     * @return The angle by which I am rotated about my z-axis.
     */
    public abstract float facing();

    /**
     * @return The angle by which I am rotated about the x-axis once facing adjusted.
     */
    public abstract float tilt();

    /**
     * @return My kind.
     */
    public abstract int kind();

    public abstract String colorPreferencesKey();

    public abstract Color color();

    /**
     * @return My data flavor.
     */
    public abstract DataFlavor dataFlavor();

    /**
     * Determine an integer index used to assign a number to the draggable during selection/picking.
     *
     * @return My selection name.
     */
    public abstract int selectName();

    /**
     * @return How proud do I stand of my interior wall surface, in preparation for rendering,
     *         not including depth.
     */
    public abstract float surfaceOffset();

    /**
     * @return A count typically corresponding to the number of instances of this type of class
     * stored in SDI.
     */
    public abstract int instanceCount();

    /**
     * @return The width of my instance in SDI, in dragging user units; may differ from my own width.
     */
    public abstract float instanceWidth();

    /**
     * @return The height of my instance in SDI, in dragging user units; may differ from my own height.
     */
    public abstract float instanceHeight();

    /**
     * Determine if an object of my draggable type is allowed to be attached to a specified face.
     *
     * @param face
     * @return <tt>true</tt> if the join between them is valid; <tt>false</tt> otherwise.
     */
    public abstract boolean isAttachableFace(int face);

    /**
     * Determine if an object of my draggable type is allowed to be attached to an object
     * of a specified kind.
     *
     * @param kind
     * @return <tt>true</tt> if the join between them is valid; <tt>false</tt> otherwise.
     */
    public abstract boolean isAttachableKind(byte kind);

    /**
     * Determine if an object of my draggable type is allowed to be attached to a cell
     * of a specified zone.
     *
     * @param zone
     * @return <tt>true</tt> if the join between them is valid; <tt>false</tt> otherwise.
     */
    public abstract boolean isAttachableZone(byte zone);

    /**
     * @param orientation
     * @return The integral (x,y,z) direction pointing into the model space of the cell beyond the specified
     *         (attached) face, opposite that of its normal.
     */
    public abstract int[] insideDirectionForRelativeOrientation(final RelativeOrientation orientation);

    public abstract String nameForRelativeOrientation(RelativeOrientation orientation);

    /**
     * Construct data for a tool tip appropriate for my instance data and named associatively by an i18n key.
     * This text may contain HTML markup.
     *
     * @param key
     * @param orientation
     * @param highlighted
     * @return A formatted tool tip.
     */
    public abstract String toolTipText(String key, RelativeOrientation orientation, boolean highlighted);

    /**
     * Determines whether or not users are allowed to delete me by dragging.
     */
    public abstract boolean isCanDragToDelete();

    /**
     * Determines whether or not I cast shadows.
     */
    public abstract boolean isCastsShadows();

    /**
     * Determines whether or not I can be shaded by shadows.
     *
     * @return <tt>true, EVEN <em>IF</em> I am currently transparent due to overriding user color opacity preference</tt>.
     */
    public abstract boolean isShadeable();

    /**
     * Determines whether or not I characteristically record surface properties sufficient to be registered by lighting.
     *
     * @return <tt>true, EVEN <em>IF</em> I am currently transparent due to overriding user color opacity preference</tt>.
     */
    public abstract boolean isLightable();

    @Override
    public Object getTransferData(DataFlavor flavor) {
        // Returns this kind itself, whatever flavor is asked for.
        return this;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { dataFlavor() };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the subclass's own flavor is supported.
        return dataFlavor().equals(flavor);
    }

    /**
     * No vertex data is built here; init() must run before initGL and displayGL.
     */
    public DraggableKind(Solar5DataIntegrity sdi, int index) {
        this.sdi = sdi;
        this.index = index;
    }

    // instance convenience method
    private void buildVertexBufferObjects() {
        // A rebuild fills a fresh buffer of the same capacity and then swaps it in, so the buffer
        // being drawn is never rewritten. It fits only if it writes no more floats than the first load.
        final FloatBuffer buffer = this.vertexBufferInitialized
                ? GLBuffers.newDirectFloatBuffer(this.vertexBuffer.capacity()) : this.vertexBuffer;
        this.vertexBufferInitialized = false;
        initVertexBuffer(buffer);
        buffer.flip();
        this.vertexBuffer = buffer;
    }

    /**
     * Runs once per instance. The buffer is direct, as glInterleavedArrays needs, and sized
     * vertexCount() x 10 floats; for the plain box that is 24 x 10 = 240.
     */
    public void init() {
        if (vertexBuffer != null) {
            throw new RuntimeException(new StringBuilder("Vertex buffer already initialized: ").append(this).toString());
        }
        this.vertexBuffer = GLBuffers.newDirectFloatBuffer(vertexCount() * INTERLEAVED_VERTEX_LENGTH);
        buildVertexBufferObjects();
    }

    public final void initGL(GL2 gl) {
        // initVertexBuffer must have completed first; the flag is then set for displayGL.
        if (!this.vertexBufferInitialized) {
            throw new RuntimeException(new StringBuilder("Vertex buffer was not initialized: ").append(this).toString());
        }
        this.glInitialized = true;
    }

    public final void displayGL(GL2 gl, boolean boundingOptimizedForSelection) {
        OpenGLInfo.checkGLErrors(gl, "ENTERING displayGL");
        if (!this.glInitialized) {
            throw new RuntimeException(new StringBuilder("GL was not initialized: ").append(this).toString());
        }
        // Saves client vertex-array state, since glInterleavedArrays enables arrays;
        // glPopClientAttrib restores it.
        gl.glPushClientAttrib(GL2.GL_CLIENT_VERTEX_ARRAY_BIT);
        gl.glInterleavedArrays(GL2.GL_C4F_N3F_V3F, 0, vertexBuffer);
        final boolean notLightable = !isLightable();
        // Lighting is switched off only for non-lightable kinds and restored by glPopAttrib.
        if (notLightable) {
            gl.glPushAttrib(GL2.GL_LIGHTING_BIT);
            gl.glDisable(GL2.GL_LIGHTING);
        }
        // For selection only the first 4 vertices (the front face) are drawn.
        gl.glDrawArrays(GL2.GL_QUADS, 0, boundingOptimizedForSelection ? selectVertexCount() : vertexCount());
        if (notLightable) {
            gl.glPopAttrib();
        }
        gl.glPopClientAttrib();
        OpenGLInfo.checkGLErrors(gl, "EXITING displayGL");
    }

    public void colorsChanged(String colorKey) {
        // A null colorKey never matches, so nothing is rebuilt.
        if (colorPreferencesKey().equals(colorKey)) {
            buildVertexBufferObjects();
        }
    }

    protected String paramString() {
        // Calls abstract accessors and reads the SDI orientation, so the subclass state and sdi
        // must already be set.
        return new StringBuilder("index=").append(this.index).append(",face=").append(face()).append(",quantity=")
                .append(quantity())
                .append(",absoluteOrientation=").append(absoluteOrientation())
                .append(",relativeOrientation=").append(relativeOrientation())
                .append(",width=").append(width())
                .append(",height=").append(height())
                .append(",sill=").append(sill())
                .append(",facing=").append(facing())
                .append(",tilt=").append(tilt())
                .toString();
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString()).append("[").append(paramString()).append("]").toString();
    }
}
