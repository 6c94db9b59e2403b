/*
 * Renders a 3D surface plot through JOGL's fixed-function pipeline and passes view changes to a
 * listener model that holds all view, lighting and plot state. JOGL calls init to wrap the GL in
 * checking layers, create the topo texture name, and set up depth testing and one white light.
 * reshape only records the viewport. display builds the projection from that viewport and composes
 * translation, rotation and magnification into the modelview matrix. It then draws the plot,
 * reference plane, label leaders, scale arrows and text billboards before painting the overlay.
 * The public *Changed methods only update the model, and those that change data or ranges also
 * invalidate the overlay.
 */
package solar5.utils;

import com.jogamp.opengl.DebugGL2;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.Threading;
import com.jogamp.opengl.TraceGL2;
import com.jogamp.opengl.math.FloatUtil;
import com.jogamp.opengl.math.Quaternion;
import com.jogamp.opengl.util.GLBuffers;
import com.jogamp.opengl.util.awt.TextRenderer;

import heed.jogl.OpenGLInfo;
import heed.plot3d.Plot;

import java.awt.EventQueue;
import java.awt.Font;
import java.nio.FloatBuffer;
import java.util.List;

import solar5.Logger;
import solar5.Solar5App;

public class S53DPlotJOGLEventListener
        implements GLEventListener, Vec3Constants, RGBAConstants, MatrixConstants {

    /**
     * When true, init wraps the drawable's GL in DebugGL2 so that each later GL call is checked
     * for errors.
     */
    private static final boolean ALWAYS_USE_DEBUG_GL = true;
    /**
     * When true, init adds the TraceGL2 wrapper even if Solar5App.isTraceGL() returns false.
     */
    private static final boolean ALWAYS_USE_TRACE_GL = false;

    /**
     * Factor that turns a degree value into radians: 2π/360 ≈ 0.017453, so a rotation of 90
     * becomes about 1.5708. Every angle read from the model passes through it before it reaches
     * FloatUtil or Quaternion.
     */
    private static final float RADIANS_PER_REVOLUTION = (float) (2.0 * Math.PI) / 360.0f;

    /**
     * Reused matrices, vectors, quaternion and RGB bytes shared by display, drawScene and the
     * arrow and billboard helpers. Nested helpers overwrite matrix0 and matrix1, so any caller
     * that must restore a matrix keeps its own copy in a fresh array.
     */
    private final RenderScratch _renderScratch = new RenderScratch();

    /**
     * Holds the view, lighting, material and plot state that the drawing code reads; the *Changed
     * methods write into it.
     */
    private final S53DPlotJOGLEventListenerModel _model;

    private final PaintableOverlay _overlay;

    /**
     * One-element array holding the GL name of the topo texture. glGenTextures fills it in init,
     * and dispose deletes it.
     */
    private final int[] _topoTextures;

    /**
     * Assigned in init, so it stays null until the first init call.
     */
    private OpenGLInfo _openGLInfo;

    final RenderScratch getRenderScratch() {
        return _renderScratch;
    }

    final S53DPlotJOGLEventListenerModel getModel() {
        return _model;
    }

    final PaintableOverlay getOverlay() {
        return _overlay;
    }

    final int[] getTopoTextures() {
        return _topoTextures;
    }

    final OpenGLInfo getOpenGLInfo() {
        return _openGLInfo;
    }

    /**
     * Copies each front-face and back-face material property from the model into GL. A null
     * property is skipped, so GL keeps the last value set for it. At first that is the white
     * ambient and diffuse loaded in init, and it persists across frames.
     */
    private void setupMaterial(GL2 gl) {

        final S53DPlotJOGLEventListenerModel model = getModel();

        final float[] materialFrontAmbient = model.getMaterialFrontAmbient();
        if (materialFrontAmbient != null) {
            gl.glMaterialfv(GL.GL_FRONT, GL2.GL_AMBIENT, materialFrontAmbient, 0);
        }
        
        final float[] materialFrontDiffuse = model.getMaterialFrontDiffuse();
        if (materialFrontDiffuse != null) {
            gl.glMaterialfv(GL.GL_FRONT, GL2.GL_DIFFUSE, materialFrontDiffuse, 0);
        }
        
        final float[] materialFrontSpecular = model.getMaterialFrontSpecular();
        if (materialFrontSpecular != null) {
            gl.glMaterialfv(GL.GL_FRONT, GL2.GL_SPECULAR, materialFrontSpecular, 0);
        }

        final float[] materialFrontShininess = model.getMaterialFrontShininess();
        if (materialFrontShininess != null) {
            gl.glMaterialfv(GL.GL_FRONT, GL2.GL_SHININESS, materialFrontShininess, 0);
        }

        final float[] materialFrontEmission = model.getMaterialFrontEmission();
        if (materialFrontEmission != null) {
            gl.glMaterialfv(GL.GL_FRONT, GL2.GL_EMISSION, materialFrontEmission, 0);
        }

        final float[] materialBackAmbient = model.getMaterialBackAmbient();
        if (materialBackAmbient != null) {
            gl.glMaterialfv(GL.GL_BACK, GL2.GL_AMBIENT, materialBackAmbient, 0);
        }
        
        final float[] materialBackDiffuse = model.getMaterialBackDiffuse();
        if (materialBackDiffuse != null) {
            gl.glMaterialfv(GL.GL_BACK, GL2.GL_DIFFUSE, materialBackDiffuse, 0);
        }
        
        final float[] materialBackSpecular = model.getMaterialBackSpecular();
        if (materialBackSpecular != null) {
            gl.glMaterialfv(GL.GL_BACK, GL2.GL_SPECULAR, materialBackSpecular, 0);
        }

        final float[] materialBackShininess = model.getMaterialBackShininess();
        if (materialBackShininess != null) {
            gl.glMaterialfv(GL.GL_BACK, GL2.GL_SHININESS, materialBackShininess, 0);
        }

        final float[] materialBackEmission = model.getMaterialBackEmission();
        if (materialBackEmission != null) {
            gl.glMaterialfv(GL.GL_BACK, GL2.GL_EMISSION, materialBackEmission, 0);
        }
    }

    /**
     * Finds the widest 1D RGB texture width that GL accepts. It starts at desiredTextureWidth and
     * halves the width by integer division. The proxy target allocates nothing, and GL reports
     * width 0 for a proxy it cannot hold, so a match means the width is supported. For example, a
     * desired 1000 tries 1000, 500, 250 and so on, returns the first accepted width and logs if
     * that is not 1000. It returns 0 if no width down to 1 is accepted, or if the desired width is
     * zero or negative.
     */
    private int availableTextureWidth(GL2 gl, int desiredTextureWidth) {

        final int[] result = new int[1];
        // first check desired width, then halve it until the proxy accepts it
        for (int width = desiredTextureWidth; width > 0; width /= 2) {
            gl.glTexImage1D(
                    GL2.GL_PROXY_TEXTURE_1D,
                    0,
                    GL.GL_RGB,
                    width,
                    0,
                    GL.GL_RGB,
                    GL.GL_UNSIGNED_BYTE,
                    null);
            gl.glGetTexLevelParameteriv(
                    GL2.GL_PROXY_TEXTURE_1D,
                    0,
                    GL2.GL_TEXTURE_WIDTH,
                    result,
                    0);
            if (result[0] == width) {
                if (width != desiredTextureWidth) {
                    Logger.info("Desired texture width not available: desiredTextureWidth: {0}, result: {1}", desiredTextureWidth, width);
                }
                return width;
            }
        }

        // failed, texture not available
        return 0;
    }

    /**
     * Rebuilds the topo texture only while the model reports it invalid. When non-power-of-two
     * support is reported, the available width is recorded as 0 and no proxy probe runs. Otherwise
     * the width is probed starting from the data model's preferred width. The uploaded pixels and
     * width come from the texture model, not from the probed width.
     */
    private void validateTopoTexture(
            GL2 gl,
            S53DPlotJOGLEventListenerModel model,
            S53DPlotDataModel plotDataModel) {
        if (!model.isTopoTextureValid()) {

            final boolean glHasTextureNonPowerOfTwo = model.isGLHasTextureNonPowerOfTwo();
            final int width;
            if (glHasTextureNonPowerOfTwo) {

                width = 0;

            } else {

                width = availableTextureWidth(gl, plotDataModel.getPreferredTopoTextureWidth());

            }
            model.setAvailableTextureWidth(width);

            final TopoTextureModel topoTextureModel = model.getTopoTextureModel();

            // Binding first makes the upload and parameter calls below apply to this texture name.
            gl.glBindTexture(GL2.GL_TEXTURE_1D, getTopoTextures()[0]);
            gl.glTexImage1D(
                    GL2.GL_TEXTURE_1D,
                    0,
                    GL.GL_RGB,
                    topoTextureModel.getWidth(),
                    0,
                    GL.GL_RGB,
                    GL.GL_UNSIGNED_BYTE,
                    topoTextureModel.getBuffer());
            // Minification always uses nearest; magnification is linear only when no
            // non-power-of-two support was reported.
            gl.glTexParameteri(
                    GL2.GL_TEXTURE_1D,
                    GL.GL_TEXTURE_MIN_FILTER,
                    GL.GL_NEAREST);
            gl.glTexParameteri(
                    GL2.GL_TEXTURE_1D,
                    GL.GL_TEXTURE_MAG_FILTER,
                    glHasTextureNonPowerOfTwo ? GL.GL_NEAREST : GL.GL_LINEAR);
            // Clamping holds coordinates outside 0..1 at the end colors instead of wrapping around
            // to the other end.
            gl.glTexParameteri(
                    GL2.GL_TEXTURE_1D,
                    GL.GL_TEXTURE_WRAP_S,
                    GL.GL_CLAMP_TO_EDGE);
            // S is generated from object coordinates; display loads the plane itself every frame
            // from getTopoTexGenParams.
            gl.glTexGeni(
                    GL2.GL_S,
                    GL2.GL_TEXTURE_GEN_MODE,
                    GL2.GL_OBJECT_LINEAR);

        }
    }

    /**
     * Lets the model recompute billboards from the current modelview matrix, and only when it
     * reports them invalid. The scene matrix must already be loaded; drawBillboards does this by
     * running inside drawScene after the translation.
     */
    private void validateBillboards(GL2 gl) {
        final S53DPlotJOGLEventListenerModel model = getModel();
        if (!model.isBillboardsValid()) {
            final float[] modelViewMatrix16 = new float[16];
            gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, modelViewMatrix16, 0);
            model.validateBillboards(modelViewMatrix16);
        }
    }

    /**
     * solidPlot selects the plot's drawing mode and is passed unchanged to Plot.draw.
     */
    private void drawPlot(GL2 gl, boolean solidPlot) {
        getModel().getPlot().draw(gl, solidPlot);
    }

    /**
     * Outlines the rectangle from (0,0) to (sizeX, sizeY) at the view height of the model's
     * reference Z. It draws this as a closed loop of four vertices, 12 floats divided by 3. The
     * attribute and client-attribute pushes undo the color, line, blend and vertex-array changes
     * before returning.
     */
    private void drawReferencePlane(GL2 gl, S53DPlotDataModel plotDataModel) {

        final float sizeX = plotDataModel.getSizeX();
        final float sizeY = plotDataModel.getSizeY();
        final float viewZ = getModel().convertModelZToViewZ(plotDataModel.getModelReferenceZ());
        final float vertices[] = new float[ /* 3 * 4 */] {
            0.0f, 0.0f, viewZ,
            sizeX, 0.0f, viewZ,
            sizeX, sizeY, viewZ,
            0.0f, sizeY, viewZ};

        /*
		 * Save state in the push/pop block.
         */
        gl.glPushAttrib((GL2.GL_CURRENT_BIT
                | GL2.GL_LINE_BIT
                | GL.GL_COLOR_BUFFER_BIT
                | GL2.GL_HINT_BIT));

        gl.glColor3bv(S53DPlotDataModel.getColorBlackUBV(), 0);

        /*
		 * Antialias lines and configure blending to produce "smoother" lines.
         */
        gl.glLineWidth(0.5f);
        gl.glEnable(GL2.GL_LINE_SMOOTH);
        gl.glHint(GL2.GL_LINE_SMOOTH_HINT, GL.GL_DONT_CARE);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL.GL_BLEND);

        /*
		 * Save client-state attributes.
         */
        gl.glPushClientAttrib((GL2.GL_CLIENT_VERTEX_ARRAY_BIT));

        /*
		 * Enable vertex arrays for the reference plane, generate FloatBuffers
		 * for the vertex data, and draw it as a LINE_LOOP.
         */
        gl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
        // A stride of 0 means the three floats of each vertex are tightly packed.
        gl.glVertexPointer(3, GL.GL_FLOAT, 0, /* offset */
                GLBuffers.copyFloatBuffer(FloatBuffer.wrap(vertices)));
        gl.glDrawArrays(GL.GL_LINE_LOOP, 0, vertices.length / 3);

        /*
		 * Restore client-state and other saved attributes.
         */
        gl.glPopClientAttrib();
        gl.glPopAttrib();
    }

    /**
     * Draws the model's leader vertices as separate segments, with each consecutive pair of
     * vertices forming one line. Pushed attributes restore the line, blend and color state
     * afterwards.
     */
    private void drawLabelLeaders(GL2 gl) {
        /*
		 * Save state in the push/pop block.
         */
        gl.glPushAttrib((GL2.GL_CURRENT_BIT
                | GL2.GL_LINE_BIT
                | GL.GL_COLOR_BUFFER_BIT));

        /*
		 * Antialias lines and configure blending to produce "smoother" lines.
         */
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL.GL_BLEND);
        gl.glLineWidth(0.5f);
        gl.glEnable(GL2.GL_LINE_SMOOTH);
        gl.glHint(GL2.GL_LINE_SMOOTH_HINT, GL.GL_DONT_CARE);

        /*
		 * Set the label leader line color to black.
         */
        gl.glColor3ubv(S53DPlotDataModel.getColorBlackUBV(), 0);

        /*
		 * Get the label leader vertices.
         */
        final FloatBuffer buffer = getModel().getLabelLeadersBuffer();

        /*
		 * Save client-state attributes.
         */
        gl.glPushClientAttrib((GL2.GL_CLIENT_VERTEX_ARRAY_BIT));

        /*
		 * Enable vertex arrays for the label leaders, and draw them as a
		 * LINES.
         */
        gl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL.GL_FLOAT, 0, buffer);
        // The vertex count comes from the buffer limit: a limit of 12 floats gives 4 vertices and
        // therefore 2 leader lines.
        gl.glDrawArrays(GL.GL_LINES, 0, buffer.limit() / 3);

        /*
		 * Restore client-state and other saved attributes.
         */
        gl.glPopClientAttrib();
        gl.glPopAttrib();
    }

    /**
     * Draws one arrow triangle at xyz that turns to face the viewer. The current modelview is
     * copied into a fresh array so nested scratch use cannot overwrite it. That matrix is
     * multiplied by a translation to xyz, then by a rotation built from -zRotation about Z and
     * then -xRotation about X, which inverts the X-and-Z rotation that display composes. The
     * triangle uses the vertex pointer set by drawScaleArrows and the color that drawArrow left in
     * the scratch RGB. The saved matrix is reloaded afterwards.
     */
    private void drawScaleArrow(
            GL2 gl,
            float xRotation,
            float zRotation,
            float[] xyz,
            RenderScratch renderScratch) {

        final float[] currentMatrix = MatrixUtilities.newMatrix();
        final float[] transform1 = renderScratch.getMatrix0();
        final float[] transform2 = renderScratch.getMatrix1();

        gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, currentMatrix, 0);

        FloatUtil.makeTranslation(
                transform2, /* result */
                0, /* off */
                true, /* rowmajor */
                xyz[0],
                xyz[1],
                xyz[2]);

        // transform1 = current × translation, which frees transform2 to receive the rotation.
        FloatUtil.multMatrix(currentMatrix, 0, transform2, 0, transform1, 0); /* result */

        final Quaternion quat = renderScratch.getQuaternion();
        quat.setIdentity();
        quat.rotateByAngleZ(-zRotation * RADIANS_PER_REVOLUTION);
        quat.rotateByAngleX(-xRotation * RADIANS_PER_REVOLUTION);

        quat.toMatrix(transform2/* result */, 0);

        // The two-matrix form stores the product back into transform1.
        FloatUtil.multMatrix(transform1, 0, transform2, 0);

        gl.glLoadMatrixf(transform1, 0);

        /*
		 * Set the arrow color to the predetermined value.
         */
        gl.glColor3ubv(renderScratch.getVecRGB(), 0);

        gl.glDrawArrays(GL.GL_TRIANGLES, 0, 3);

        // Reloading the saved matrix lets the next arrow start from the scene matrix again.
        gl.glLoadMatrixf(currentMatrix, 0);
    }

    /**
     * Colors and places one scale arrow at viewZValue. The height is mapped to a texture
     * coordinate so the arrow takes the topo color at that height. The color bytes are written
     * into the scratch RGB, which drawScaleArrow reads.
     */
    private void drawArrow(
            GL2 gl,
            float viewZValue,
            float[] zAxisXYZ,
            float xRotation,
            float zRotation,
            S53DPlotJOGLEventListenerModel model,
            S53DPlotDataModel plotDataModel,
            TopoTextureModel topoTextureModel,
            RenderScratch renderScratch) {

        final float textureZValue = model.convertViewZToTextureZ(viewZValue);

        topoTextureModel.getColorBytesAtLocation(
                renderScratch.getVecRGB(),
                textureZValue);

        /*
		 * Keep the X and Y coordinates of zAxisXYZ and set the Z coordinate.
         */
        zAxisXYZ[2] = viewZValue;

        // zAxisXYZ is shared by all arrows, so its Z was overwritten just above while X and Y stay
        // at the corner.
        drawScaleArrow(gl, xRotation, zRotation, zAxisXYZ, renderScratch);
    }

    /**
     * Draws viewer-facing triangles at a fixed plot corner, marking the view heights of the value
     * range minimum, the maximum and the reference Z. Each triangle is tinted with the topo color
     * at its height.
     */
    private void drawScaleArrows(
            GL2 gl,
            S53DPlotJOGLEventListenerModel model,
            S53DPlotDataModel plotDataModel,
            RenderScratch renderScratch) {

        // Arrow shape: the tip is at the origin and the base is at x = -scaleArrowWidth, spanning
        // ±scaleArrowHalfHeight in Y, so before rotation the tip points toward +X.
        final float scaleArrowWidth = 0.15f;
        final float scaleArrowHalfHeight = 0.08660251f;

        S5Range valueRange = plotDataModel.getValueRange();
        final float minimumArrowZ = model.convertModelZToViewZ(valueRange.getMinimumValue());
        final float maximumArrowZ = model.convertModelZToViewZ(valueRange.getMaximumValue());
        final float referenceArrowZ = model.convertModelZToViewZ(plotDataModel.getModelReferenceZ());

        /*
		 * Create float array buffer that defines the scale arrows' shape.
		 * Each vertex has an X and a Y component.
		 *
		 * Created from scaleArrowWidth and scaleArrowHalfHeight.
         */
        final float scaleArrow[] = new float[ /* 2 * 3 * 2 */] {
            0,
            0,
            -scaleArrowWidth,
            scaleArrowHalfHeight,
            -scaleArrowWidth,
            -scaleArrowHalfHeight
        };

        /*
		 * Get the view coordinates of the corner at which the scale arrows
		 * are drawn.
         */
        final float[] zAxisXYZ = MatrixUtilities.newVec3();
        // Corner at the last row and first column; only its X and Y are kept, because drawArrow
        // replaces Z for each arrow.
        model.getViewXYZAt(zAxisXYZ, plotDataModel.getRowCount() - 1, 0);

        /*
		 * Save state in the push/pop block.
         */
        gl.glPushAttrib((GL2.GL_CURRENT_BIT
                | GL2.GL_POLYGON_BIT
                | GL.GL_COLOR_BUFFER_BIT
                | GL2.GL_HINT_BIT));

        /*
		 * Antialias polygons and set blend mode in order to produce
		 * "smoother" arrows.
         */
        gl.glEnable(GL2.GL_POLYGON_SMOOTH);
        gl.glHint(GL2.GL_POLYGON_SMOOTH_HINT, GL.GL_DONT_CARE);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL.GL_BLEND);

        /*
		 * Save client-state attributes.
         */
        gl.glPushClientAttrib((GL2.GL_CLIENT_VERTEX_ARRAY_BIT));

        /*
		 * Enable vertex arrays for the scale arrows, generate FloatBuffers for
		 * the arrow vertices, and draw the arrows.
         */
        gl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
        // Two floats per vertex; GL supplies Z = 0, so the triangle lies in its local XY plane.
        gl.glVertexPointer(2, GL.GL_FLOAT, 0, /* offset */
                GLBuffers.copyFloatBuffer(FloatBuffer.wrap(scaleArrow)));

        /*
		 * The XRotation and ZRotation values are used to calculate the
		 * transformation that is applied to each arrow.
		 */
        final float xRotation = model.getXRotation();
        final float zRotation = model.getZRotation();

        final TopoTextureModel topoTextureModel = model.getTopoTextureModel();

        // If the maximum and minimum heights differ by 0.01 view units or less, only the maximum
        // arrow is drawn. For example, heights 1.000 and 1.005 differ by 0.005, which gives a
        // single arrow.
        if (maximumArrowZ - minimumArrowZ > /* EPSILON */0.01) {
            drawArrow(gl, minimumArrowZ, zAxisXYZ, xRotation, zRotation, model, plotDataModel, topoTextureModel, renderScratch);
            drawArrow(gl, maximumArrowZ, zAxisXYZ, xRotation, zRotation, model, plotDataModel, topoTextureModel, renderScratch);
            drawArrow(gl, referenceArrowZ, zAxisXYZ, xRotation, zRotation, model, plotDataModel, topoTextureModel, renderScratch);
        } else {
            drawArrow(gl, maximumArrowZ, zAxisXYZ, xRotation, zRotation, model, plotDataModel, topoTextureModel, renderScratch);
        }

        /*
		 * Restore client-state and other saved attributes.
         */
        gl.glPopClientAttrib();
        gl.glPopAttrib();
    }

    /**
     * Draws one text billboard that faces the viewer. The matrix is current × a translation to the
     * billboard location, or a plain copy of current when the location is null. It is then
     * multiplied by the same inverse Z and X rotation used for the scale arrows. Last comes a
     * translation by the offset, if there is one. Because the offset follows the rotation, it
     * moves the text along the billboard's rotated axes, not along scene axes.
     */
    private void drawBillboard(
            GL2 gl,
            float xRotation,
            float zRotation,
            TextRenderer textRenderer,
            S5GLBillboard billboard,
            RenderScratch renderScratch) {

        final float[] billboardPos = renderScratch.getVec0();
        final float[] billboardOffset = renderScratch.getVec1();
        final float[] transform1 = renderScratch.getMatrix0();
        final float[] transform2 = renderScratch.getMatrix1();

        // Both getters fill the scratch vectors passed to them, and each result is checked for
        // null before its translation is applied.
        final float[] billboardPos0 = billboard.getLocation(billboardPos);
        final float[] billboardOffset0 = billboard.getOffset(billboardOffset);

        final float[] currentMatrix = MatrixUtilities.newMatrix();

        gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, currentMatrix, 0);

        if (billboardPos0 != null) {

            FloatUtil.makeTranslation(
                    transform2, /* result */
                    0, /* off */
                    true, /* rowmajor */
                    billboardPos0[0],
                    billboardPos0[1],
                    billboardPos0[2]);

            FloatUtil.multMatrix(currentMatrix, 0, transform2, 0, transform1, 0); /*
			 * result
             */

        } else {
            // Without a location the billboard stays at the scene origin; the copy keeps
            // transform1 holding the full current matrix for the steps below.
            System.arraycopy(
                    currentMatrix,
                    0,
                    transform1,
                    0, /* dst */
                    16);
        }

        final Quaternion quat = renderScratch.getQuaternion();
        quat.setIdentity();
        quat.rotateByAngleZ(-zRotation * RADIANS_PER_REVOLUTION);
        quat.rotateByAngleX(-xRotation * RADIANS_PER_REVOLUTION);

        quat.toMatrix(transform2/* result */, 0);

        FloatUtil.multMatrix(transform1, 0, transform2, 0);

        if (billboardOffset0 != null) {

            FloatUtil.makeTranslation(
                    transform2, /* result */
                    0, /* off */
                    true, /* rowmajor */
                    billboardOffset0[0],
                    billboardOffset0[1],
                    billboardOffset0[2]);

            FloatUtil.multMatrix(transform1, 0, transform2, 0);

        }

        gl.glLoadMatrixf(transform1, 0);
        billboard.draw3D(textRenderer);
        // Restores the modelview so the next billboard starts from the scene matrix.
        gl.glLoadMatrixf(currentMatrix, 0);

    }

    /**
     * Validation reads the current modelview, so it runs before any billboard changes the matrix.
     */
    private void drawBillboards(
            GL2 gl,
            TextRenderer textRenderer,
            List<S5GLBillboard> billboards,
            float xRotation,
            float zRotation,
            RenderScratch renderScratch) {

        validateBillboards(gl);

        for (S5GLBillboard billboard : billboards) {
            drawBillboard(gl, xRotation, zRotation, textRenderer, billboard, renderScratch);
        }

    }

    /**
     * Draws every scene element on top of the modelview that display composed, after adding the
     * model translation. The starting matrix is kept in a freshly allocated array because the
     * helpers reuse scratch matrix0 and matrix1. Reloading that array at the end returns display's
     * modelview unchanged.
     */
    private void drawScene(GL2 gl, S53DPlotJOGLEventListenerModel model, S53DPlotDataModel plotDataModel, RenderScratch renderScratch) {
        Logger.entering();
        final float[] transform1 = renderScratch.getMatrix0();

        final float[] transform2 = renderScratch.getMatrix1();

        /*
		 * Save state in the push/pop block.
         */
        gl.glPushAttrib(GL2.GL_HINT_BIT);

		 /*
         * Apply the translation by calculating a transform matrix, multiplying
         * it by the current matrix, and passing the new transform to OpenGL.
         * The saved current matrix is restored afterwards.
         */
        final float[] currentMatrix = MatrixUtilities.newMatrix();

        gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, currentMatrix, 0);

        FloatUtil.makeTranslation(
                transform2, /* result */
                0, /* off */
                true, /* rowmajor */
                _model.getModelXTranslation(),
                _model.getModelYTranslation(),
                _model.getModelZTranslation());

        // Result goes to transform1, and both operands stay intact.
        FloatUtil.multMatrix(currentMatrix, 0, transform2, 0, transform1, 0); /*
                 * result
                 */

        gl.glLoadMatrixf(transform1, 0);

        // Drawing order: surface, reference plane, leaders, arrows, then billboards. Each helper
        // restores the translated matrix, so all of them see the same scene transform.
        drawPlot(gl, model.isSolidPlot());

        drawReferencePlane(gl, plotDataModel);

        drawLabelLeaders(gl);

        drawScaleArrows(gl, model, plotDataModel, renderScratch);

        drawBillboards(gl, model.getTextRenderer(), model.getBillboards(), model.getXRotation(), model.getZRotation(), renderScratch);

        gl.glLoadMatrixf(currentMatrix, 0);

        gl.glPopAttrib();
        Logger.exiting();
    }

    /**
     * Builds the model and overlay from the arguments. No GL calls happen here; the texture name
     * is generated only once init runs with a context.
     */
    public S53DPlotJOGLEventListener(
            Solar5App app,
            Font font,
            Plot plot,
            S53DPlotDataModel plotDataModel,
            boolean solidPlot,
            GLAutoDrawable drawable) {
        _model = new S53DPlotJOGLEventListenerModel(app, font, plot, plotDataModel, solidPlot);

        // The overlay shares this listener's model and paints onto the same drawable.
        _overlay = new PaintableOverlay(drawable, _model);

        _topoTextures = new int[1];
    }

    @Override
    public void init(GLAutoDrawable drawable) {

        _openGLInfo = new OpenGLInfo(drawable);

        final S53DPlotJOGLEventListenerModel model = getModel();

        /*
         * Log threading errors.
         */
        if (Threading.isSingleThreaded() && !Threading.isOpenGLThread()) {
            // Only logs; rendering continues on whichever thread called.
            Logger.warning("NOT RUNNING ON OPEN GL THREAD!");
            Logger.printStackTrace();
        }

        if (!EventQueue.isDispatchThread()) {
            Logger.warning("NOT RUNNING ON EVENT DISPATCH THREAD!");
            Logger.printStackTrace();
        }

        /*
         * print out the drawable for easier debugging
         */
        Logger.finer("drawable: {0}", drawable);

        /*
         * print out the chosen GLCapabilities
         */
        Logger.finer("capabilities: {0}", drawable.getChosenGLCapabilities());

        /*
         * Always run in DebugGL mode.
         */
        if (ALWAYS_USE_DEBUG_GL) {
            /*
             * Swap in DebugGL2, then GL2.
             */
            Logger.config("Enabling DebugGL Mode");
            // Replaces the drawable's GL, so each later getGL call in this listener returns the
            // checking wrapper.
            drawable.setGL(new DebugGL2(drawable.getGL().getGL2()));
        }

        /*
         * Conditionally run in TraceGL mode.
         */
        if (ALWAYS_USE_TRACE_GL || Solar5App.isTraceGL()) {
            /*
             * Swap in TraceGL2, then DebugGL2, then GL2.
             */
            Logger.config("Enabling TraceGL Mode");
            // Wraps whatever GL is current, so with debug mode on the chain runs from trace to
            // debug to the base GL.
            drawable.setGL(new TraceGL2(drawable.getGL().getGL2(), System.err));
        }

        // Fetched after both swaps so the calls below go through the wrappers.
        final GL2 gl = drawable.getGL().getGL2();

        /*
         * Begin rendering commands.
         */
        OpenGLInfo.checkGLErrors(gl, "entering");

        /*
         * Save the GLInfo for other uses.
         */
        model.setGLInfo(new GLInfo(gl));

        /*
		 * Generate the texture name for the topo texture.
         */
        gl.glGenTextures(1, getTopoTextures(), 0);

        // Initial white ambient and diffuse for both faces. setupMaterial overrides single
        // properties each frame when the model supplies them.
        gl.glMaterialfv(
                GL.GL_FRONT_AND_BACK,
                GL2.GL_AMBIENT_AND_DIFFUSE,
                S53DPlotJOGLEventListenerModel.getWhiteMaterial(),
                0);

 /*
         * Set up Z-buffer testing, normal rescaling, and lighting.
         */
        gl.glEnable(GL.GL_DEPTH_TEST);
        // Brings normals back to unit length after the uniform magnification scale that display
        // applies, so lighting does not brighten or dim with zoom.
        gl.glEnable(GL2.GL_RESCALE_NORMAL);

        gl.glLightfv(
                GL2.GL_LIGHT0,
                GL2.GL_DIFFUSE,
                S53DPlotJOGLEventListenerModel.getWhiteLight(),
                0);
        gl.glLightfv(
                GL2.GL_LIGHT0,
                GL2.GL_SPECULAR,
                S53DPlotJOGLEventListenerModel.getWhiteLight(),
                0);
        // GL transforms the light position by the modelview current at this call, not by the one
        // in use at draw time.
        gl.glLightfv(
                GL2.GL_LIGHT0,
                GL2.GL_POSITION,
                S53DPlotJOGLEventListenerModel.getLight0Position(),
                0);
        gl.glEnable(GL2.GL_LIGHT0);

        /*
         * Delegate further initialization to the Plot implementation.
         */
        model.getPlot().init(gl, getOpenGLInfo());

        /*
         * End rendering commands.
         */
        OpenGLInfo.checkGLErrors(gl, "exiting");

    }

    /**
     * Frees the topo texture name generated in init, using the drawable's current GL.
     */
    @Override
    public void dispose(GLAutoDrawable drawable) {

        final GL2 gl = drawable.getGL().getGL2();

        /*
         * Delete the topo texture.
         */
        gl.glDeleteTextures(1, getTopoTextures(), 0);

    }

    /**
     * Records the viewport and issues no GL state change of its own. Every display call rebuilds
     * the projection from the viewport's aspect ratio.
     */
    @Override
    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {

        Logger.entering("drawable: {0}, x: {1}, y: {2}, width: {3}, height: {4}",
                drawable, x, y, width, height);

        /*
         * Log threading errors.
         */
        if (Threading.isSingleThreaded() && !Threading.isOpenGLThread()) {
            // Only logs, as in init.
            Logger.warning("NOT RUNNING ON OPEN GL THREAD!");
            Logger.printStackTrace();
        }

        if (!EventQueue.isDispatchThread()) {
            Logger.warning("NOT RUNNING ON EVENT DISPATCH THREAD!");
            Logger.printStackTrace();
        }

        final GL2 gl = drawable.getGL().getGL2();

        /*
         * Begin rendering commands.
         */
        OpenGLInfo.checkGLErrors(gl, "entering");

        /*
         * Update the viewport.
         */
        getModel().setViewport(new Viewport(x, y, width, height));

        /*
         * End rendering commands.
         */
        OpenGLInfo.checkGLErrors(gl, "exiting");
    }

    /**
     * Renders one frame. When the model has no plot data model, nothing is drawn, not even a
     * clear.
     */
    @Override
    public void display(GLAutoDrawable drawable) {

        final S53DPlotJOGLEventListenerModel model = getModel();
        final S53DPlotDataModel plotDataModel = model.getPlotDataModel();
        
        if (plotDataModel != null) {
            final RenderScratch renderScratch = getRenderScratch();

            final float[] transform1 = renderScratch.getMatrix0();
            final float[] transform2 = renderScratch.getMatrix1();

            /*
         * Log threading errors.
         */
            if (Threading.isSingleThreaded() && !Threading.isOpenGLThread()) {
                Logger.warning("NOT RUNNING ON OPEN GL THREAD!");
                Logger.printStackTrace();
            }

            if (!EventQueue.isDispatchThread()) {
                Logger.warning("NOT RUNNING ON EVENT DISPATCH THREAD!");
                Logger.printStackTrace();
            }

            final GL2 gl = drawable.getGL().getGL2();

            /*
         * Begin rendering commands.
         */
            OpenGLInfo.checkGLErrors(gl, "entering");

            // Read as RGBA, so the array must hold at least four floats.
            final float[] clearColor = model.getClearColor();

            /*
         * Clear the color and depth buffers using the model's clear color.
             */
            gl.glClearColor(
                    clearColor[0],
                    clearColor[1],
                    clearColor[2],
                    clearColor[3]);
            gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

            // Material and ambient light are reapplied every frame, so model changes show up on
            // the next display.
            setupMaterial(gl);

            gl.glLightModelfv(
                    GL2.GL_LIGHT_MODEL_AMBIENT,
                    model.getAmbientLight(),
                    0);

            // Runs after the material setup and before the texgen plane load, so any texture
            // rebuild happens before the scene samples it.
            validateTopoTexture(gl, model, plotDataModel);

            // The object plane maps each vertex position to the S coordinate of the 1D topo
            // texture.
            gl.glTexGenfv(GL2.GL_S, GL2.GL_OBJECT_PLANE, model.getTopoTexGenParams(), 0);

             /*
         * Load the perspective transformation into the projection matrix.
         */
            gl.glMatrixMode(GL2.GL_PROJECTION);
            // Field of view converted from degrees; for example, 45 becomes about 0.785 radians.
            final float fovYRadians = model.getFieldOfView() * RADIANS_PER_REVOLUTION;
            final float aspectRatio = model.getViewport().getAspectRatio();
            final float zNear = model.getNearClip();
            final float zFar = model.getFarClip();

            FloatUtil.makePerspective(
                    transform1, /* result */
                    0, /* off */
                    true, /* rowmajor */
                    fovYRadians,
                    aspectRatio,
                    zNear,
                    zFar);

            gl.glLoadMatrixf(transform1, 0);

            /*
         * Apply the translation, then the rotations about X and Z, then a
         * uniform magnification scale.
             */
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            // The modelview is built as translation × rotation × scale, so vertices are scaled
            // first, then rotated, then moved. For example, magnification 2 takes (1,0,0) to
            // (2,0,0) before the rotation.
            FloatUtil.makeTranslation(
                    transform1, /* result */
                    0, /* off */
                    true, /* rowmajor */
                    model.getXTranslation(),
                    model.getYTranslation(),
                    model.getZTranslation());

            final Quaternion quat = renderScratch.getQuaternion();
            quat.setIdentity();
            // The quaternion combines the X rotation with the Z rotation; drawScaleArrow and
            // drawBillboard build -Z followed by -X to invert this product.
            quat.rotateByAngleX(model.getXRotation() * RADIANS_PER_REVOLUTION);
            quat.rotateByAngleZ(model.getZRotation() * RADIANS_PER_REVOLUTION);

            quat.toMatrix(transform2, 0);

            // transform1 now holds translation × rotation.
            FloatUtil.multMatrix(transform1, 0, transform2, 0);

            final float magnification = model.getMagnification();

            FloatUtil.makeScale(
                    transform2,
                    0, /* off */
                    true, /* rowMajor */
                    magnification,
                    magnification,
                    magnification);

            // transform1 now holds translation × rotation × scale.
            FloatUtil.multMatrix(transform1, 0, transform2, 0);

            gl.glLoadMatrixf(transform1, 0);

            Logger.finer("WILL drawScene");
            drawScene(gl, model, plotDataModel, renderScratch);
            Logger.finer("DID drawScene");

            // The overlay is painted after the 3D scene so it lies on top of it.
            getOverlay().validateAndDraw();

            Logger.finer("WILL glFlush");
            gl.glFlush();
            Logger.finer("DID glFlush");

            // These config-level entries are written on every frame.
            Logger.config("autoSwapBufferMode: {0}", drawable.getAutoSwapBufferMode());
            Logger.config("context: {0}", drawable.getContext());
            Logger.config("contextCreationFlags: {0}", drawable.getContextCreationFlags());

            /*
         * End rendering commands.
             */
            OpenGLInfo.checkGLErrors(gl, "exiting");
        }
        Logger.exiting();
    }

    /**
     * The model stores the values; display reads them when it next builds the projection.
     */
    public final void projectionChanged(
            float fieldOfView,
            float nearClip,
            float farClip) {
        getModel().setProjection(fieldOfView, nearClip, farClip);
    }

    public final void translationChanged(
            float xTranslation,
            float yTranslation,
            float zTranslation) {
        getModel().setTranslation(xTranslation, yTranslation, zTranslation);
    }

    /**
     * yRotation goes to the model, but display reads only the X and Z rotations.
     */
    public final void rotationChanged(
            float xRotation,
            float yRotation,
            float zRotation) {
        getModel().setRotation(xRotation, yRotation, zRotation);
    }

    public final void magnificationChanged(float magnification) {
        getModel().setMagnification(magnification);
    }

    /**
     * Replaces the plot data and both ranges, then invalidates the overlay so its next
     * validateAndDraw in display repaints it.
     */
    public final void plotDataModelChanged(
            S53DPlotDataModel plotDataModel,
            S5Range plotRange,
            S5Range legendRange) {
        getModel().setPlotDataModel(plotDataModel, plotRange, legendRange);
        getOverlay().invalidate();
    }

    /**
     * drawScene reads it through isSolidPlot on the next frame.
     */
    public final void solidPlotChanged(boolean solidPlot) {
        getModel().setSolidPlot(solidPlot);
    }

    /**
     * Updates both ranges together and invalidates the overlay once.
     */
    public final void plotRangeAndLegendRangeChanged(
            S5Range plotRange,
            S5Range legendRange) {
        getModel().setPlotAndLegendRange(plotRange, legendRange);
        getOverlay().invalidate();
    }

    /**
     * The overlay is invalidated here as well, so a legend-only change also repaints it.
     */
    public final void legendRangeChanged(S5Range legendRange) {
        getModel().setLegendRange(legendRange);
        getOverlay().invalidate();
    }
}
