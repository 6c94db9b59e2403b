/*
 * Renders shadeable draggables off screen with JOGL and copies the pixels into caller-owned byte
 * arrays: one red byte per pixel, and optionally RGBA. init checks the GL version and extensions,
 * then creates vertex and index buffers for a unit quad, pixel pack buffers sized to the arrays,
 * two framebuffers used in turn, and a display list of the building model. Each display call draws
 * the draggables of the TimeState given by setTimeState, reads back the pixels drawn in the
 * previous call, and moves the states along, so timeState names the state whose pixels the arrays
 * now hold. For each draggable the building is drawn to depth only, then the quad is drawn so the
 * building can hide parts of it. Exceptions caught in init or display are stored in the Model and
 * rethrown as RuntimeException by the next init, reshape or display.
 */
package heed.utils;

import com.jogamp.opengl.DebugGL2;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.TraceGL2;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;
import com.jogamp.opengl.util.GLBuffers;

import heed.jogl.OpenGLInfo;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.Draggable;
import solar5.model.DraggableKind;
import solar5.utils.S5VectorMath;

/**
 * The drawable invokes the GL callbacks; nothing is drawn unless setTimeState is called before a
 * display call, and dispose() must come after init.
 */
class Renderer implements GLEventListener {

    /*
     * Enable this if you want OpenGL's debugging.
     */
    private static final boolean ALWAYS_USE_DEBUG_GL = true;

    /*
     * Enable this if you want a verbose OpenGL trace.
     */
    private static final boolean ALWAYS_USE_TRACE_GL = false;

    /*
     * Enable this if you want display lists for stationary model elements.
     */
    private static final boolean WANT_DISPLAY_LISTS = true;

    /*
     * Enable this if you want OpenGL's Vertex Buffer Objects.
     */
    private static final boolean WANT_VERTEX_ARRAY_BUFFER_OBJECTS = true;

    /*
     * Enable this if you want OpenGL's Vertex Element Buffer Objects.
     */
    private static final boolean WANT_VERTEX_ELEMENT_ARRAY_BUFFER_OBJECTS = true;

    /*
     * Enable this if you want OpenGL's Pixel Pack Buffer Objects.
     */
    private static final boolean WANT_PIXEL_PACK_BUFFER_OBJECTS = true;

    /*
     * Enable this if you want OpenGL's EXT Frame Buffer Objects.
     */
    private static final boolean WANT_FRAMEBUFFER_OBJECTS = true;

    /*
     * Enable this if you want to read RGBA and luminance pixels
     * using a single 'glReadPixels' call.
     */
    final static boolean WANT_SINGLE_READ_PIXELS = true;

    /*
     * Special debugging mode; disables tracing when enabled.
     */
    private static final boolean CARLOS_DEBUGGING = false;

    /*
     * Various debug switches
     */
    private static final boolean DEBUG_ROWBYTES_VERBOSE = false;
    private static final boolean DEBUG_DISPLAY = false;
    private static final boolean DEBUG_DRAW_SHADEABLE = false;
    private static final boolean DEBUG_DRAW_SHADEABLE_VERBOSE = false;
    private static final boolean DEBUG_READ_LUMINANCE = false;
    private static final boolean DEBUG_READ_LUMINANCE_VERBOSE = false;
    private static final boolean DEBUG_SAVE_LUMINANCE = false;
    private static final boolean DEBUG_FLUSH_LOG = false;
    private static final boolean DEBUG_SHOW_NANOS = false;
    private static final boolean DEBUG_USE_BLIT_FRAMEBUFFER = false;

    /*
     * Count of VBOs
     */
    private static final int VBO_COUNT = 4;

    /*
     * VBO names
     */
    private static final int VBO_VERTICES = 0;
    private static final int VBO_ELEMENTS = 1;
    private static final int VBO_LUMINANCE = 2;
    private static final int VBO_IMAGE = 3;

    /*
     * Count of Framebuffers
     */
    private static final int FBO_COUNT = 2;

    /*
     * Framebuffer names
     */
    private static final int FBO_A = 0;
    /**
     * FBO_A and FBO_B index the framebuffer and renderbuffer ID arrays rather than being GL names;
     * display swaps which one is drawn into and which one is read.
     */
    private static final int FBO_B = 1;

    /*
     * Count of GL_ARB_sync fences
     */
    private static final int FENCE_COUNT = 7;

    /*
     * GL_ARB_sync fence indices
     */
    private static final int FENCE_RENDER = 0;
    private static final int FENCE_READ_LUMINANCE_PIXELS = 1;
    private static final int FENCE_READ_IMAGE_PIXELS = 2;
    private static final int FENCE_SAVE_LUMINANCE_PIXELS = 3;
    private static final int FENCE_SAVE_IMAGE_PIXELS = 4;
    private static final int FENCE_READ_KIND_LUMINANCE_PIXELS = 5;

    /*
     * Model draggable vertices and vertex elements, for shadeable drawing.
     */
    private static final int[] DRAGGABLE_VERTICES = {
        0, 0,
        1, 0,
        1, 1,
        0, 1,
    };
    /**
     * Four byte indices draw the quad in one GL_QUADS call with GL_UNSIGNED_BYTE; the vertices
     * above are the integer corners of the unit square in counter-clockwise order, and that
     * winding decides culling since init enables GL_CULL_FACE.
     */
    private static final byte[] DRAGGABLE_INDICES = {
        0, 1, 2, 3
    };

    /*
     * OpenGL's default pixel pack alignment.
     */
    private static final int DEFAULT_PACK_ALIGNMENT = 4;

    /*
     * Pixel sizes, used by several methods.
     */
    final static int LUMINANCE_PIXEL_SIZE = 1;
    /**
     * One byte per pixel matches the GL_RED luminance reads, four bytes the GL_RGBA image reads.
     */
    final static int RGBA_PIXEL_SIZE = 4;

    /*
     * Width of horizontal strip of pixels in bytes. OpenGL pads rows to satisfy an alignment constraint.
     */
    private static int rowBytes(final int rowPixels, final int pixelBytes, final int alignmentBytes) {

        // Ceiling division rounds the row up to whole alignment units: 10 one-byte pixels at
        // alignment 4 give (10 + 3) / 4 = 3 units, so 12 bytes, while 10 RGBA pixels give exactly
        // 40 bytes. Zero pixels give zero.
        final int rowWords = (rowPixels * pixelBytes + alignmentBytes - 1) / alignmentBytes;
        final int rowBytes = rowWords * alignmentBytes;
        return rowBytes;
    }

    /**
     * Uses the alignment that init sets with glPixelStorei(GL_PACK_ALIGNMENT), so the sizes match
     * how glReadPixels lays out rows; changing one without the other breaks the buffer lengths.
     */
    static final int rowBytes(final int rowPixels, final int pixelBytes) {
        return rowBytes(rowPixels, pixelBytes, DEFAULT_PACK_ALIGNMENT);
    }

    /**
     * Leaves framebuffer id bound, which checkFramebuffer relies on because
     * glCheckFramebufferStatus tests the bound framebuffer; the ID arrays must already be filled
     * by the glGen calls in init.
     */
    private void initFramebuffer(
            final GL2 gl, final int width, final int height, final int id) {
        OpenGLInfo.checkGLErrors(gl, "Starting");
        gl.glBindFramebuffer(GL2.GL_FRAMEBUFFER, framebufferObjectIDs[ id]);
        gl.glBindRenderbuffer(GL2.GL_RENDERBUFFER, colorbufferObjectIDs[ id]);
        // RGBA, so the RGBA image reads get every channel; the GL_RED luminance reads take red.
        gl.glRenderbufferStorage(GL2.GL_RENDERBUFFER, GL2.GL_RGBA8, width, height);
        gl.glBindRenderbuffer(GL2.GL_RENDERBUFFER, depthbufferObjectIDs[ id]);
        // The depth attachment is needed because drawShadeable relies on the depth test to let the
        // building hide the quad.
        gl.glRenderbufferStorage(GL2.GL_RENDERBUFFER, GL2.GL_DEPTH_COMPONENT, width, height);
        // Attaching uses the renderbuffer IDs directly, so the renderbuffer binding can be
        // released first.
        gl.glBindRenderbuffer(GL2.GL_RENDERBUFFER, 0);
        gl.glFramebufferRenderbuffer(
                GL.GL_FRAMEBUFFER, GL.GL_COLOR_ATTACHMENT0, GL.GL_RENDERBUFFER, colorbufferObjectIDs[ id]);
        gl.glFramebufferRenderbuffer(
                GL.GL_FRAMEBUFFER, GL.GL_DEPTH_ATTACHMENT, GL.GL_RENDERBUFFER, depthbufferObjectIDs[ id]);
    }

    /**
     * Tests whatever is bound to GL_FRAMEBUFFER and logs its status under the label id; init
     * treats only GL_FRAMEBUFFER_COMPLETE as success, and any other status is logged as a warning
     * and returned unchanged.
     */
    private int checkFramebuffer(
            final GL2 gl, final String id) {
        final int status = gl.glCheckFramebufferStatus(GL2.GL_FRAMEBUFFER);
        switch (status) {
            case GL2.GL_FRAMEBUFFER_COMPLETE:
                Logger.finer("Framebuffer {0}: COMPLETE", id);
                break;
            case GL2.GL_FRAMEBUFFER_UNDEFINED:
                Logger.warning("Framebuffer {0}: UNDEFINED", id);
                break;
            case GL2.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                Logger.warning("Framebuffer {0}: INCOMPLETE_ATTACHMENT", id);
                break;
            case GL2.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
                Logger.warning("Framebuffer {0}: INCOMPLETE_MISSING_ATTACHMENT", id);
                break;
            case GL2.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER:
                Logger.warning("Framebuffer {0}: INCOMPLETE_DRAW_BUFFER", id);
                break;
            case GL2.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER:
                Logger.warning("Framebuffer {0}: INCOMPLETE_READ_BUFFER", id);
                break;
            case GL2.GL_FRAMEBUFFER_INCOMPLETE_MULTISAMPLE:
                Logger.warning("Framebuffer {0}: INCOMPLETE_MULTISAMPLE", id);
                break;
            case GL2.GL_FRAMEBUFFER_UNSUPPORTED:
                Logger.warning("Framebuffer {0}: UNSUPPORTED", id);
                break;
            default:
                Logger.warning("Framebuffer {0}: UNKNOWN STATUS: ", id, status);
                break;
        }
        return status;
    }

    private void initBuildingModel3D(final GL2 gl) {
        // Setup of the building geometry belongs to the Model; init calls this before compiling
        // the display list, so the list records a prepared model.
        _model.initBuildingModel3D(gl);
    }

    private void drawBuildingModel3D(final GL2 gl, final GLU glu, final GLUquadric quadric) {
        // Used to compile the display list in init, and by drawShadeable when no list exists.
        _model.drawBuildingModel3D(gl, glu, quadric);
    }

    /*
     * Draws one shadeable draggable: the building model is drawn into the depth buffer only,
     * then the draggable quad is drawn with the sheared model view matrix.
     */
    private void drawShadeable(
            final GL2 gl, final float[] viewMatrix, final float modelScale,
            final Draggable draggable, final GLU glu, final GLUquadric quadric) {
        // The shearing matrix is computed from the draggable's own model view and multiplied on
        // the left of both the view and the model view, so the building and the quad are drawn
        // under the same shear.
        final float[] modelViewMatrix = _model.draggableModelViewMatrix(draggable, viewMatrix);
        final float[] shearingMatrix = _model.shearingMatrix(modelViewMatrix);
        final float[] shearedViewMatrix = S5VectorMath.multMatrix44(shearingMatrix, viewMatrix, S5VectorMath.matrix44f());
        final float[] shearedModelViewMatrix = S5VectorMath.multMatrix44(shearingMatrix, modelViewMatrix, S5VectorMath.matrix44f());
        // The bounds are computed from the sheared quad transform and the model scale, and the
        // projection is built from those bounds alone, so each draggable gets its own projection.
        final Rectangle2D bounds = Model.draggableBounds(shearedModelViewMatrix, modelScale);
        final float[] projectionMatrix = Model.projectionMatrix(bounds);
        /*
         * Draw the building model with the color masks turned off, so only depth is written.
         */
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glLoadMatrixf(projectionMatrix, 0);
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glLoadMatrixf(shearedViewMatrix, 0);
        // Pushing GL_COLOR_BUFFER_BIT saves the color write mask, so glPopAttrib turns color
        // writes back on for the quad.
        gl.glPushAttrib(GL2.GL_COLOR_BUFFER_BIT);
        gl.glColorMask(false, false, false, false);
        // displayListID is 0 when init could not create a list, which selects the direct drawing
        // path.
        if (WANT_DISPLAY_LISTS && displayListID != 0) {
            gl.glCallList(displayListID);
        } else {
            drawBuildingModel3D(gl, glu, quadric);
        }
        gl.glPopAttrib();

        // Only the model view changes here, so the projection above still applies. With the depth
        // test enabled in init, quad fragments behind the building's depth are discarded and only
        // visible parts reach the color buffer.
        gl.glLoadMatrixf(shearedModelViewMatrix, 0);
        gl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
        if (useVertexBufferObjects) {
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, bufferObjectIDs[ VBO_VERTICES]);
            // With an array buffer bound, the last argument is a byte offset into it, 0 being its
            // start; two GL_INT coordinates per vertex, tightly packed.
            gl.glVertexPointer(2, GL2.GL_INT, 0, 0L);
        } else {
            gl.glVertexPointer(2, GL2.GL_INT, 0, draggableVertices);
        }
        if (useVertexElementBufferObjects) {
            gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, bufferObjectIDs[ VBO_ELEMENTS]);
            gl.glDrawElements(GL2.GL_QUADS, 4, GL2.GL_UNSIGNED_BYTE, 0L);
            // Buffers are unbound after use so that a later client-side pointer is not taken as an
            // offset into a buffer object.
            gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
        } else {
            gl.glDrawElements(GL2.GL_QUADS, 4, GL2.GL_UNSIGNED_BYTE, draggableVertexElements);
        }
        if (useVertexBufferObjects) {
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
        }
        gl.glDisableClientState(GL2.GL_VERTEX_ARRAY);
    }

    /*
     * Draws all shadeable draggables of the drawable kinds for the current draw time state.
     */
    private void drawShadeables(final GL2 gl, final GLU glu, final GLUquadric quadric) {

        // The view matrix and model scale are fetched once and shared by every draggable drawn in
        // this pass.
        final float[] viewMatrix = drawTimeState.viewMatrix();
        final float modelScale = _model.modelScale();

        /*
         * We keep track of the left edges of the vertical strips
         * in which each draggable kind's pixels are located.
         */
        final int[] xPositions = new int[ kindCount];
        // The scissor must cover the whole drawable before glClear, because init enables
        // GL_SCISSOR_TEST and glClear touches only the scissor box.
        gl.glScissor(0, 0, drawTimeState.drawableWidth(), drawTimeState.drawableHeight());
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
        for (final Draggable draggable : _model.draggables()) {
            final DraggableKind kind = draggable.draggableKind();
            if (kind.isShadeable()) {
                // kind.index() indexes arrays of length kindCount, which the constructor takes
                // from model.draggableKindCount().
                final int kindIndex = kind.index();
                if (drawTimeState.kindDrawable(kindIndex)) {
                    final Rectangle bounds = drawTimeState.kindDrawableBounds(kindIndex);
                    // Each draggable of a kind gets its own cell in that kind's strip. Every strip
                    // starts at x 0 and uses the kind bounds' y, width and height, and the cell
                    // moves right by the bounds width after each draw: with width 16, a kind's
                    // first three draggables land at x 0, 16 and 32.
                    gl.glScissor(xPositions[ kindIndex], bounds.y, bounds.width, bounds.height);
                    gl.glViewport(xPositions[ kindIndex], bounds.y, bounds.width, bounds.height);
                    drawShadeable(gl, viewMatrix, modelScale, draggable, glu, quadric);
                    xPositions[ kindIndex] += bounds.width;
                } // kindDrawable
            } // isShadeable
        } // draggables()
    }

    /*
     * Save Luminance and RGBA Pixels.
     *
     * To maximize overlap of GPU and CPU work, save the pixels from the previous iteration.
     */
    private void saveLuminancePixels(final GL2 gl) {

        // Mapping the pack buffer makes GL finish the glReadPixels that wrote into it, so the copy
        // sees complete pixels; display calls this right after readLuminancePixels, which set
        // luminanceBufferLength.
        long bindBufferNanos = -System.nanoTime();
        gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, bufferObjectIDs[ VBO_LUMINANCE]);
        bindBufferNanos += System.nanoTime();
        long mapBufferNanos = -System.nanoTime();
        final ByteBuffer buffer = gl.glMapBuffer(GL2.GL_PIXEL_PACK_BUFFER, GL2.GL_READ_ONLY);
        mapBufferNanos += System.nanoTime();
        long bufferGetNanos = -System.nanoTime();
        // Copies exactly the bytes of the last read; the caller's array must hold
        // luminanceBufferLength bytes, and ByteBuffer.get throws if fewer remain in the mapped
        // buffer.
        buffer.get(_luminanceArray, 0, luminanceBufferLength);
        bufferGetNanos += System.nanoTime();
        long unmapBufferNanos = -System.nanoTime();
        // The buffer must be unmapped before GL uses it again, and the mapped ByteBuffer must not
        // be touched afterwards.
        gl.glUnmapBuffer(GL2.GL_PIXEL_PACK_BUFFER);
        unmapBufferNanos += System.nanoTime();
        long unbindBufferNanos = -System.nanoTime();
        gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, 0);
        unbindBufferNanos += System.nanoTime();
    }

    /**
     * Same steps as saveLuminancePixels for the RGBA buffer; display calls it only when an image
     * array exists, because only then does VBO_IMAGE have storage.
     */
    private void saveImagePixels(final GL2 gl) {

        long bindBufferNanos = -System.nanoTime();
        gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, bufferObjectIDs[ VBO_IMAGE]);
        bindBufferNanos += System.nanoTime();
        long mapBufferNanos = -System.nanoTime();
        final ByteBuffer buffer = gl.glMapBuffer(GL2.GL_PIXEL_PACK_BUFFER, GL2.GL_READ_ONLY);
        mapBufferNanos += System.nanoTime();
        long bufferGetNanos = -System.nanoTime();
        buffer.get(_imageArray, 0, imageBufferLength);
        bufferGetNanos += System.nanoTime();
        long unmapBufferNanos = -System.nanoTime();
        gl.glUnmapBuffer(GL2.GL_PIXEL_PACK_BUFFER);
        unmapBufferNanos += System.nanoTime();
        long unbindBufferNanos = -System.nanoTime();
        gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, 0);
        unbindBufferNanos += System.nanoTime();
    }

    /*
     * Read Luminance and RGBA Pixels
     */
    private void readLuminancePixels(final GL2 gl) {

        // The read width is the drawable width rounded up to the pack alignment, so rows of
        // one-byte pixels carry no padding: a 10 pixel wide drawable reads 12 columns, 12 bytes
        // per row.
        final int drawableRowBytes = rowBytes(readTimeState.drawableWidth(), LUMINANCE_PIXEL_SIZE);
        final int drawableHeight = readTimeState.drawableHeight();

        if (usePixelPackBufferObjects) {
            gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, bufferObjectIDs[ VBO_LUMINANCE]);
            long readPixelsNanos = -System.nanoTime();
            // With a pack buffer bound, the last argument is an offset into that buffer, so the
            // pixels go to GL-side storage and saveLuminancePixels copies them out later.
            gl.glReadPixels(0, 0, drawableRowBytes, drawableHeight, GL2.GL_RED, GL.GL_UNSIGNED_BYTE, 0L);
            readPixelsNanos += System.nanoTime();
            gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, 0);

            // Tells saveLuminancePixels how many bytes to copy; with height 5 and the 12-byte rows
            // above, that is 60.
            luminanceBufferLength = drawableRowBytes * drawableHeight;
        } else {
            long readPixelsNanos = -System.nanoTime();
            // Without a pack buffer the pixels go straight into luminanceBuffer, which wraps the
            // caller's array, so no save step follows.
            gl.glReadPixels(0, 0, drawableRowBytes, drawableHeight, GL2.GL_RED, GL.GL_UNSIGNED_BYTE, luminanceBuffer);
            readPixelsNanos += System.nanoTime();
        }
    }

    private void readImagePixels(final GL2 gl) {

        final int width = readTimeState.drawableWidth();
        final int height = readTimeState.drawableHeight();
        if (usePixelPackBufferObjects) {
            long bindBufferNanos = -System.nanoTime();
            gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, bufferObjectIDs[ VBO_IMAGE]);
            bindBufferNanos += System.nanoTime();
            long readPixelsNanos = -System.nanoTime();
            gl.glReadPixels(0, 0, width, height, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, 0L);
            readPixelsNanos += System.nanoTime();
            long unbindBufferNanos = -System.nanoTime();
            gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, 0);
            unbindBufferNanos += System.nanoTime();

            // RGBA rows are whole multiples of the 4-byte alignment, so there is no padding: a 10
            // by 5 drawable gives 200 bytes, the same as rowBytes(10, RGBA_PIXEL_SIZE) * 5.
            imageBufferLength = width * height * 4;
        } else {
            long readPixelsNanos = -System.nanoTime();
            // imageBuffer wraps the caller's image array, so this path fills it directly.
            gl.glReadPixels(0, 0, width, height, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, imageBuffer);
            readPixelsNanos += System.nanoTime();
        }
    }

    /**
     * Volatile, so a state stored through setTimeState from another thread is visible to display;
     * display sets it back to null, so each state is drawn once.
     */
    private volatile TimeState drawTimeState;

    final void setTimeState(final TimeState timeState) {
        drawTimeState = timeState;
    }

    /**
     * The state drawn in the previous display call, whose pixels the current call reads; only
     * display touches it.
     */
    private TimeState readTimeState;

    /**
     * Null when the last display call read nothing.
     */
    private volatile TimeState finishedTimeState;

    /**
     * A state set before display call n is drawn in call n, read in call n + 1, and returned here
     * once n + 1 has completed.
     */
    final TimeState timeState() {
        return finishedTimeState;
    }
    private GLU glu;
    private GLUquadric quadric;
    private final Model _model;
    private final byte[] _luminanceArray;
    private final byte[] _imageArray;
    private final ByteBuffer luminanceBuffer;
    private final ByteBuffer imageBuffer;
    /**
     * Byte lengths of the last pack-buffer reads, set by the read methods and consumed by the save
     * methods in the same display call.
     */
    private int luminanceBufferLength, imageBufferLength;
    /**
     * Each holds FBO_A or FBO_B; display swaps them on every call while framebuffer objects are in
     * use.
     */
    private int drawFramebufferID;
    private int readFramebufferID;

    /**
     * The luminance array is required: it is wrapped and its length sizes the pack buffer. The
     * image array may be null, which turns off every image read and save. Neither array is copied,
     * so reads write into the caller's arrays.
     */
    Renderer(final Model model, final byte[] luminanceArray,
            final byte[] imageArray) {
        Logger.entering("model: {0}", model);
        draggableVertices.put(DRAGGABLE_VERTICES);
        draggableVertexElements.put(DRAGGABLE_INDICES);
        // flip sets position 0 and limit to the count just written, so both GL uploads and
        // client-array draws read every entry; init sizes the uploads from these limits, 32 bytes
        // for the 8 ints and 4 bytes for the indices.
        draggableVertices.flip();
        draggableVertexElements.flip();
        _model = model;
        _luminanceArray = luminanceArray;
        _imageArray = imageArray;
        kindCount = model.draggableKindCount();
        luminanceBuffer = ByteBuffer.wrap(luminanceArray);
        imageBuffer = imageArray != null ? ByteBuffer.wrap(imageArray) : null;
    }
    /**
     * The have flags record what the context reports in init; the use flags combine them with the
     * WANT switches and are cleared again if creating the objects fails, so drawing and reading
     * test only the use flags.
     */
    private boolean haveGL11, haveGL12, haveGL13, haveGL14,
            haveGL15, haveGL20, haveGL21,
            haveARBVertexBufferObject,
            haveARBPixelBufferObject,
            haveEXTPixelBufferObject,
            haveARBFramebufferObject,
            haveEXTFramebufferObject,
            haveARBColorBufferFloat,
            haveARBImaging,
            useVertexBufferObjects,
            useVertexElementBufferObjects,
            usePixelPackBufferObjects,
            useFramebufferObjects;
    /**
     * Zero means no list, and drawShadeable then draws the building directly.
     */
    private int displayListID;
    private final int kindCount;
    /**
     * Direct buffers, as JOGL requires for client-side vertex and index arrays.
     */
    private final IntBuffer draggableVertices = GLBuffers.newDirectIntBuffer(DRAGGABLE_VERTICES.length);
    private final ByteBuffer draggableVertexElements = GLBuffers.newDirectByteBuffer(DRAGGABLE_INDICES.length);
    /**
     * GL object names created in init, indexed by the VBO and FBO constants.
     */
    private final int[] bufferObjectIDs = new int[ VBO_COUNT];
    private final int[] framebufferObjectIDs = new int[ FBO_COUNT];
    private final int[] colorbufferObjectIDs = new int[ FBO_COUNT];
    private final int[] depthbufferObjectIDs = new int[ FBO_COUNT];
    private final int[] fences = new int[ FENCE_COUNT];
    private final boolean[] setFences = new boolean[ FENCE_COUNT];

    @Override
    public void init(final GLAutoDrawable drawable) {
        Logger.entering();

        // A failure stored by an earlier callback stops init here with an unchecked exception.
        final Exception exception = _model.exception();
        if (exception != null) {
            Logger.severe(exception);
            throw new RuntimeException(exception);
        }

        try {
            // DebugGL2 checks for a GL error after each call and throws GLException when one
            // occurs; TraceGL2 may wrap it in turn, and the drawable hands out the wrapped GL from
            // here on.
            if (ALWAYS_USE_DEBUG_GL || CARLOS_DEBUGGING) {
                Logger.config("Enabling DebugGL Mode");
                drawable.setGL(new DebugGL2(drawable.getGL().getGL2()));
            }

            if ((Solar5App.isTraceGL() || ALWAYS_USE_TRACE_GL) && !CARLOS_DEBUGGING) {
                Logger.config("Enabling TraceGL Mode");
                drawable.setGL(new TraceGL2(drawable.getGL().getGL2(), System.err));
            }

            // The GL is fetched after the wrappers are installed, so every call below goes through
            // them; GLU and the quadric last until dispose().
            final GL2 gl = drawable.getGL().getGL2();
            glu = new GLU();
            quadric = glu.gluNewQuadric();
            OpenGLInfo.checkGLErrors(gl, "ENTERING init");

            haveGL11 = gl.isExtensionAvailable("GL_VERSION_1_1");
            haveGL12 = gl.isExtensionAvailable("GL_VERSION_1_2");
            haveGL13 = gl.isExtensionAvailable("GL_VERSION_1_3");
            haveGL14 = gl.isExtensionAvailable("GL_VERSION_1_4");
            haveGL15 = gl.isExtensionAvailable("GL_VERSION_1_5");
            haveGL20 = gl.isExtensionAvailable("GL_VERSION_2_0");
            haveGL21 = gl.isExtensionAvailable("GL_VERSION_2_1");
            haveARBVertexBufferObject = gl.isExtensionAvailable("GL_ARB_vertex_buffer_object");
            haveARBPixelBufferObject = gl.isExtensionAvailable("GL_ARB_pixel_buffer_object");
            haveEXTPixelBufferObject = gl.isExtensionAvailable("GL_EXT_pixel_buffer_object");
            haveARBFramebufferObject = gl.isExtensionAvailable("GL_ARB_Framebuffer_object");
            haveEXTFramebufferObject = gl.isExtensionAvailable("GL_EXT_framebuffer_object");
            haveARBColorBufferFloat = gl.isExtensionAvailable("GL_ARB_color_buffer_float");
            haveARBImaging = gl.isExtensionAvailable("GL_ARB_Imaging");

            // Buffer objects are core from GL 1.5 and pixel pack buffers from 2.1, so the core
            // version or the matching extension enables each; framebuffer objects depend on the
            // EXT flag alone.
            useVertexBufferObjects = (haveGL15 || haveARBVertexBufferObject) && WANT_VERTEX_ARRAY_BUFFER_OBJECTS;
            useVertexElementBufferObjects = (haveGL15 || haveARBVertexBufferObject) && WANT_VERTEX_ELEMENT_ARRAY_BUFFER_OBJECTS;
            usePixelPackBufferObjects = (haveGL21 || haveARBPixelBufferObject || haveEXTPixelBufferObject) && WANT_PIXEL_PACK_BUFFER_OBJECTS;
            useFramebufferObjects = haveEXTFramebufferObject && WANT_FRAMEBUFFER_OBJECTS;

            Logger.finest("haveGL11: {0}", haveGL11);
            Logger.finest("haveGL12: {0}", haveGL12);
            Logger.finest("haveGL13: {0}", haveGL13);
            Logger.finest("haveGL14: {0}", haveGL14);
            Logger.finest("haveGL15: {0}", haveGL15);
            Logger.finest("haveGL20: {0}", haveGL20);
            Logger.finest("haveGL21: {0}", haveGL21);
            Logger.finest("haveARBVertexBufferObject: {0}", haveARBVertexBufferObject);
            Logger.finest("haveARBPixelBufferObject: {0}", haveARBPixelBufferObject);
            Logger.finest("haveEXTPixelBufferObject: {0}", haveEXTPixelBufferObject);
            Logger.finest("haveARBFramebufferObject: {0}", haveARBFramebufferObject);
            Logger.finest("haveEXTFramebufferObject: {0}", haveEXTFramebufferObject);
            Logger.finest("haveARBImaging: {0}", haveARBImaging);

            Logger.finest("useVertexBufferObjects: {0}", useVertexBufferObjects);
            Logger.finest("useVertexElementBufferObjects: {0}", useVertexElementBufferObjects);
            Logger.finest("usePixelPackBufferObjects: {0}", usePixelPackBufferObjects);
            Logger.finest("useFramebufferObjects: {0}", useFramebufferObjects);

            // If glGenBuffers throws, all three buffer-object paths are turned off together and
            // the client-memory paths are used.
            if (useVertexBufferObjects || useVertexElementBufferObjects || usePixelPackBufferObjects) {
                try {
                    gl.glGenBuffers(VBO_COUNT, bufferObjectIDs, 0);
                } catch (final GLException e) {
                    Logger.finest("GLException: {0}", e);
                    Logger.finest(" Will try *ARB function names.");
                    usePixelPackBufferObjects = false;
                    useVertexElementBufferObjects = false;
                    useVertexBufferObjects = false;
                }
            }

            if (useVertexBufferObjects) {
                Logger.finest("draggableVertices: {0}", draggableVertices);
                gl.glBindBuffer(GL.GL_ARRAY_BUFFER, bufferObjectIDs[ VBO_VERTICES]);
                // Size in bytes is count times element size; the data is uploaded once as
                // GL_STATIC_DRAW, after which drawing reads from the buffer object.
                gl.glBufferData(GL.GL_ARRAY_BUFFER, draggableVertices.limit() * Integer.BYTES, draggableVertices, GL.GL_STATIC_DRAW);
                gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
            }
            if (useVertexElementBufferObjects) {
                gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, bufferObjectIDs[ VBO_ELEMENTS]);
                gl.glBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, draggableVertexElements.limit() * Byte.BYTES, draggableVertexElements, GL.GL_STATIC_DRAW);
                gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
            }
            if (usePixelPackBufferObjects) {
                gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, bufferObjectIDs[ VBO_LUMINANCE]);
                // Storage only, with no data, sized to the caller's arrays, the most the save
                // methods can copy into them; GL_DYNAMIC_READ marks data written by GL and read
                // back by the program.
                gl.glBufferData(GL2.GL_PIXEL_PACK_BUFFER, _luminanceArray.length * Byte.BYTES, null, GL2.GL_DYNAMIC_READ);
                // the image array is optional
                if (_imageArray != null) {
                    gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, bufferObjectIDs[ VBO_IMAGE]);
                    gl.glBufferData(GL2.GL_PIXEL_PACK_BUFFER, _imageArray.length * Byte.BYTES, null, GL2.GL_DYNAMIC_READ);
                }
                gl.glBindBuffer(GL2.GL_PIXEL_PACK_BUFFER, 0);
            }
            if (useFramebufferObjects) {
                // The flag is cleared first and set again only when both framebuffers are
                // complete, so a failure in either leaves the default framebuffer in use; FBO_B is
                // not set up when FBO_A fails.
                useFramebufferObjects = false;

                // Both framebuffers take the surface size as it is at this point.
                final int width = drawable.getSurfaceWidth();
                final int height = drawable.getSurfaceHeight();

                gl.glGenFramebuffers(FBO_COUNT, framebufferObjectIDs, 0);
                gl.glGenRenderbuffers(FBO_COUNT, colorbufferObjectIDs, 0);
                gl.glGenRenderbuffers(FBO_COUNT, depthbufferObjectIDs, 0);

                initFramebuffer(gl, width, height, FBO_A);
                if (checkFramebuffer(gl, "FBO_A") == GL2.GL_FRAMEBUFFER_COMPLETE) {

                    initFramebuffer(gl, width, height, FBO_B);
                    if (checkFramebuffer(gl, "FBO_B") == GL2.GL_FRAMEBUFFER_COMPLETE) {

                        useFramebufferObjects = true;
                        gl.glBindFramebuffer(GL.GL_FRAMEBUFFER, 0);
                        // The first display call draws into FBO_A and then swaps, so its pixels
                        // are read from FBO_A in the next call.
                        drawFramebufferID = FBO_A;
                        readFramebufferID = FBO_B;
                    }
                }

                if (!useFramebufferObjects) {
                    Logger.finest("useFramebufferObjects changed to false");
                    gl.glBindFramebuffer(GL.GL_FRAMEBUFFER, 0);
                }
            }

            // Must equal DEFAULT_PACK_ALIGNMENT, which rowBytes assumes when sizing reads.
            gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, DEFAULT_PACK_ALIGNMENT);

            // drawShadeables clears to opaque black, so the red channel is 0 wherever no quad
            // fragment lands.
            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            // The depth test lets the depth-only building hide quad fragments; the scissor test
            // confines each clear and draw to the box set in drawShadeables.
            gl.glEnable(GL.GL_DEPTH_TEST);
            gl.glEnable(GL.GL_CULL_FACE);
            gl.glEnable(GL2.GL_SCISSOR_TEST);

            initBuildingModel3D(gl);

            if (WANT_DISPLAY_LISTS) {
                // glGenLists returns 0 when it cannot create a list, which keeps drawShadeable on
                // the direct path; GL_COMPILE records the calls without running them.
                displayListID = gl.glGenLists(1);
                if (displayListID != 0) {
                    gl.glNewList(displayListID, GL2.GL_COMPILE);
                    drawBuildingModel3D(gl, glu, quadric);
                    gl.glEndList();
                }
            }

            OpenGLInfo.checkGLErrors(gl, "EXITING init");
        } catch (final Exception ex) {
            // Errors are not thrown out of init but stored in the Model, and the next reshape or
            // display rethrows them.
            Logger.severe(ex);
            _model.setException(ex);
        }

        Logger.exiting();
    }

    /**
     * Releases no GL objects; the quadric is freed by the separate dispose().
     */
    public void dispose(final GLAutoDrawable drawable) {
        Logger.entering();
        Logger.exiting();
    }

    /*
     * Only reports a pending model exception.
     */
    public void reshape(final GLAutoDrawable drawable, final int x, final int y, final int width, final int height) {

        // No viewport is set here, because drawShadeables sets one for every draggable.
        final Exception exception = _model.exception();
        if (exception != null) {
            Logger.severe(exception);
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void display(final GLAutoDrawable drawable) {

        final Exception exception = _model.exception();
        if (exception != null) {
            Logger.severe(exception);
            throw new RuntimeException(exception);
        }

        try {
            final GL2 gl = drawable.getGL().getGL2();
            OpenGLInfo.checkGLErrors(gl, "ENTERING display");

            // Two framebuffers let this call draw its state into one while the previous call's
            // pixels are read from the other; the swap at the end makes the next call read what
            // was drawn now.
            if (useFramebufferObjects) {

                if (drawTimeState != null) {
                    gl.glBindFramebuffer(GL2.GL_DRAW_FRAMEBUFFER, framebufferObjectIDs[ drawFramebufferID]);
                    drawShadeables(gl, glu, quadric);
                    gl.glBindFramebuffer(GL2.GL_DRAW_FRAMEBUFFER, 0);
                }

                // This state was drawn in the previous call, into the framebuffer now bound for
                // reading.
                if (readTimeState != null) {
                    gl.glBindFramebuffer(GL2.GL_READ_FRAMEBUFFER, framebufferObjectIDs[ readFramebufferID]);
                    readLuminancePixels(gl);

                    if (_imageArray != null) {
                        readImagePixels(gl);
                    }

                    gl.glBindFramebuffer(GL2.GL_READ_FRAMEBUFFER, 0);
                }

                // The swap happens even when nothing was drawn or read in this call.
                final int tempID = drawFramebufferID;
                drawFramebufferID = readFramebufferID;
                readFramebufferID = tempID;
            } else {
                // Both passes share the default framebuffer here, so the previous call's pixels
                // must be read before drawShadeables clears and overwrites them.
                if (readTimeState != null) {
                    readLuminancePixels(gl);
                    if (_imageArray != null) {
                        readImagePixels(gl);
                    }
                }
                if (drawTimeState != null) {
                    drawShadeables(gl, glu, quadric);
                }
            }

            // Pack-buffer reads only sent the pixels to GL-side storage; saving copies them into
            // the caller's arrays in the same call, before the states move on, so
            // finishedTimeState matches the array contents.
            if (usePixelPackBufferObjects && readTimeState != null) {
                saveLuminancePixels(gl);

                // copy image pixels into imageArray
                if (_imageArray != null) {
                    saveImagePixels(gl);
                }
            }

            /*
             * Rotate the time states: the state just read is finished,
             * and the state just drawn is read on the next call.
             */
            finishedTimeState = readTimeState;
            readTimeState = drawTimeState;
            // If setTimeState is not called before the next display, that call draws nothing, and
            // the call after it reads nothing.
            drawTimeState = null;

            OpenGLInfo.checkGLErrors(gl, "EXITING display");
        } catch (final Exception ex) {
            Logger.severe(ex);
            _model.setException(ex);
        }
    }

    void dispose() {
        // Must be called once, after init, since it leaves glu and quadric null.
        glu.gluDeleteQuadric(quadric);
        quadric = null;
        glu = null;
    }
}
