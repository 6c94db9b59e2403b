/*
 * Snapshots the projection matrix, model-view matrix and viewport from GL at construction and
 * answers project/unproject queries against that snapshot, so later GL changes don't affect it. It
 * also unprojects window position (0,0) at depth 0 and depth 1, the near and far planes, and
 * exposes both points and their difference for ray-plane tests such as
 * SelectState.findHitLocation. The deprecated conversions perform the projection by hand with the
 * same snapshot.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;

import java.util.Arrays;

import solar5.utils.S5VectorMath;

// Container and processor for current snapshot of (often volatile) transformation matrices, as required for navigation:
class ViewState {
    /**
     * Matrices hold 16 doubles in GL's column-major order, as glGetDoublev returns them.
     */
    static final int MAT44_LENGTH = 16;
    static final int VEC4_LENGTH = 4;

    private final GLU glu;
    private final double[] projectionMatrix; // (camera) projection matrix
    private final double[] modelViewMatrix; // model-view transformation matrix
    private final int[] viewport; // viewport, used for CLIP->DISPLAY
    private final double[][] unProjectedViewNormal; // view normal at origin and 1-unit along for mouse handling

    /**
     * Thin wrappers over GLU with every array offset at zero; they return GLU's success flag,
     * which is false for unproject when the combined matrix cannot be inverted.
     */
    static final boolean unProject(final GLU oGlu, final double oX, final double oY, final double oZ, final double[] oModelViewMatrix, final double[] oProjectionMatrix, final int[] oViewport,
            final double[] oObj) {
        return oGlu.gluUnProject(oX, oY, oZ, oModelViewMatrix, 0, oProjectionMatrix, 0, oViewport, 0, oObj, 0);
    }

    static final boolean project(final GLU oGlu, final double oObjX, final double oObjY, final double oObjZ, final double[] oModelViewMatrix, final double[] oProjectionMatrix, final int[] oViewport,
            final double[] oWin) {
        return oGlu.gluProject(oObjX, oObjY, oObjZ, oModelViewMatrix, 0, oProjectionMatrix, 0, oViewport, 0, oWin, 0);
    }

    final boolean unProject(final double oX, final double oY, final double oZ, final double[] oObj) {
        return unProject(glu, oX, oY, oZ, modelViewMatrix, projectionMatrix, viewport, oObj);
    }

    // outputs the canvas coords for point defined by oObjX, oObjY, oObjZ:
    final boolean project(final double oObjX, final double oObjY, final double oObjZ, final double[] oWin) {
        return project(glu, oObjX, oObjY, oObjZ, modelViewMatrix, projectionMatrix, viewport, oWin);
    }

    private double[][] findUnProjectedViewNormal() {
        final double unProjectedViewNormal[][] = { new double[3], new double[3] }; // vector pointing directly out of screen (normal to screen)
        // Depth 0 and 1 map to the near and far planes, so both points lie on the ray through
        // window position (0,0).
        unProject(0, 0, 0, unProjectedViewNormal[0]); // find origin
        unProject(0, 0, 1, unProjectedViewNormal[1]); // find origin + 1-unit-along

        return unProjectedViewNormal;
    }

    final double[][] getUnProjectedViewNormal() {
        // Deep copy, so callers cannot alter the snapshot.
        return new double[][] { Arrays.copyOf(unProjectedViewNormal[0], unProjectedViewNormal[0].length), Arrays.copyOf(unProjectedViewNormal[1], unProjectedViewNormal[1].length) };
    }

    final double[] getUnProjectedViewNormalDirection() {
        // Far point minus near point, not normalised, so its length depends on the near-to-far
        // distance.
        return new double[] { unProjectedViewNormal[1][0] - unProjectedViewNormal[0][0], unProjectedViewNormal[1][1] - unProjectedViewNormal[0][1],
                unProjectedViewNormal[1][2] - unProjectedViewNormal[0][2] };
    }

    ViewState(final GLU oGlu, final GL2 gl) {
        super();
        glu = oGlu;

        projectionMatrix = new double[MAT44_LENGTH];
        modelViewMatrix = new double[MAT44_LENGTH];
        viewport = new int[VEC4_LENGTH];

        // Needs the GL context current on this thread; the values reflect the matrices at this
        // moment only.
        gl.glGetDoublev(GL2.GL_PROJECTION_MATRIX, projectionMatrix, 0);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX, modelViewMatrix, 0);
        gl.glGetIntegerv(GL2.GL_VIEWPORT, viewport, 0);

        unProjectedViewNormal = findUnProjectedViewNormal();
    }

    @Deprecated
    static void convertVertexToWindowCoordinates(final float[] oVertex, final double[] oProjectionMatrix, final double[] oModelviewMatrix, final int[] oViewport, final float[] oResult) {
        S5VectorMath.applyMatrix44(oModelviewMatrix, oVertex, oResult);
        S5VectorMath.applyMatrix44(oProjectionMatrix, oResult, oResult);

        // Perspective divide by w, then NDC -1..1 mapped to pixels; with viewport (0,0,800,600),
        // NDC (0,0) gives x 400 and y 600-300-0 = 300, so Y comes out top-down, unlike gluProject.
        oResult[0] = (oResult[0] / oResult[3] + 1) * oViewport[2] / 2f + oViewport[0];
        oResult[1] = oViewport[3] - (oResult[1] / oResult[3] + 1) * oViewport[3] / 2f - oViewport[1];

        // Z is left as NDC depth in -1..1, not the 0..1 window depth that gluProject gives with
        // the default depth range.
        oResult[2] /= oResult[3];

        oResult[3] = 1.0f;
    }

    @Deprecated
    static float[] convertVertexToWindowCoordinates(final GL2 oGl, final float oX, final float oY, final float oZ) {
        // Reads fresh matrices from the GL object for this single conversion.
        final ViewState viewState = new ViewState(new GLU(), oGl);

        final float[] result = new float[4];
        viewState.convertVertexToWindowCoordinates(oX, oY, oZ, result);

        return result;
    }

    @Deprecated
    void convertVertexToWindowCoordinates(final float oX, final float oY, final float oZ, final float[] oResult) {
        // Builds a homogeneous point with w = 1 before converting it in place.
        oResult[0] = oX;
        oResult[1] = oY;
        oResult[2] = oZ;
        oResult[3] = 1.0f;

        convertVertexToWindowCoordinates(oResult, oResult);
    }

    @Deprecated
    void convertVertexToWindowCoordinates(final float[] oVertex, final float[] oResult) {
        convertVertexToWindowCoordinates(oVertex, projectionMatrix, modelViewMatrix, viewport, oResult);
    }

    protected String paramString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("glu=");
        sb.append(glu);
        sb.append(",projectionMatrix=");
        sb.append(S5VectorMath.toString(projectionMatrix, "%1.5f"));
        sb.append(",modelViewMatrix=");
        sb.append(S5VectorMath.toString(modelViewMatrix, "%1.5f"));
        sb.append(",viewport=");
        sb.append(S5VectorMath.toString(viewport));
        sb.append(",unProjectedViewNormal=");
        sb.append(S5VectorMath.toString(unProjectedViewNormal, "%1.5f"));

        return sb.toString();
    }

    @Override
    public String toString() {
        return super.toString() + "[" + paramString() + "]";
    }
}
