/*
 * Emits a flat-shaded quad: it computes one normal from the first three corners through
 * S5VectorMath, then sends that normal and the four vertices.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

import solar5.utils.S5VectorMath;

class MyJOGLUtils {

    /**
     * Shared by every call of the four-argument loadQuad, so each call overwrites the normal and
     * scratch values left by the last one.
     */
    private static final float[] NORMAL = { 0f, 0f, 0f };
    private static final float[] SCRATCH1 = { 0f, 0f, 0f };
    private static final float[] SCRATCH2 = { 0f, 0f, 0f };


    public static final void loadQuad(GL2 gl, float[] v0, float[] v1, float[] v2, float[] v3) {
        loadQuad(gl, v0, v1, v2, v3, NORMAL, SCRATCH1, SCRATCH2);
    }

    /**
     * Sends only glNormal and glVertex calls, so the caller must already be inside a glBegin/glEnd
     * pair. v3 does not affect the normal.
     */
    public static final void loadQuad(GL2 gl, float[] v0, float[] v1, float[] v2, float[] v3, float[] normal, float[] scratch1, float[] scratch2) {
        S5VectorMath.crossProduct(normal, v0, v1, v2, scratch1, scratch2);
        gl.glNormal3fv(normal, 0);
        gl.glVertex3fv(v0, 0);
        gl.glVertex3fv(v1, 0);
        gl.glVertex3fv(v2, 0);
        gl.glVertex3fv(v3, 0);
    }


}
