/*
 * Holds OpenGL's global light-model settings: scene ambient color, color control, local viewer and
 * two-sided lighting. Callers build one, adjust it with the setters, then call apply to push all
 * four settings to a GL2 context with glLightModel calls. Ambient is copied in and out, so the
 * instance alone owns its array.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;

import java.util.Arrays;

import solar5.utils.S5VectorMath;

/**
 * This class implements the OpenGL light model state.
 */
class LightModel {

    /**
     * OpenGL's initial global ambient; the no-argument constructor passes it through setAmbient,
     * so the static array is copied rather than shared.
     */
    private static final float[] DEFAULT_AMBIENT = new float[] { 0.2f, 0.2f, 0.2f, 1.0f };
    private static final int DEFAULT_COLOR_CONTROL = GL2.GL_SINGLE_COLOR;
    private static final boolean DEFAULT_LOCAL_VIEWER = false;
    private static final boolean DEFAULT_TWO_SIDE = false;
    private static final float DEFAULT_SPOT_EXPONENT = 0f;
    private static final float DEFAULT_SPOT_CUTOFF = 180f;
    private static final float DEFAULT_CONSTANT_ATTENUATION = 1f;
    private static final float DEFAULT_LINEAR_ATTENUATION = 0f;
    private static final float DEFAULT_QUADRATIC_ATTENUATION = 0f;


    private float[] ambient;
    /**
     * Holds a GL enum; toString names GL_SINGLE_COLOR and GL_SEPARATE_SPECULAR_COLOR and prints
     * any other value as a raw integer.
     */
    private int colorControl;
    private boolean localViewer;
    private boolean twoSide;


    /**
     * Copies the array so later changes by the caller have no effect; null is stored as is.
     */
    final void setAmbient(float[] ambient) {
        this.ambient = ambient == null ? null : Arrays.copyOf(ambient, ambient.length);
    }

    final void setColorControl(int colorControl) {
        this.colorControl = colorControl;
    }

    final void setLocalViewer(boolean localViewer) {
        this.localViewer = localViewer;
    }

    final void setTwoSide(boolean twoSide) {
        this.twoSide = twoSide;
    }


    final float[] getAmbient() {
        return this.ambient == null ? null : Arrays.copyOf(this.ambient, this.ambient.length);
    }

    final int getColorControl() {
        return this.colorControl;
    }

    final boolean isLocalViewer() {
        return this.localViewer;
    }

    final boolean isTwoSide() {
        return this.twoSide;
    }




    /**
     * Assigns through the setters so the ambient array is copied before it is stored.
     */
    LightModel(float[] ambient, int colorControl, boolean localViewer, boolean twoSide) {
        super();
        setAmbient(ambient);
        setColorControl(colorControl);
        setLocalViewer(localViewer);
        setTwoSide(twoSide);
    }

    /**
     * Uses the OpenGL defaults for the other three settings: single color, infinite viewer, and
     * one-sided lighting.
     */
    LightModel(float[] ambient) {
        this(ambient, DEFAULT_COLOR_CONTROL, DEFAULT_LOCAL_VIEWER, DEFAULT_TWO_SIDE);
    }

    LightModel() {
        this(DEFAULT_AMBIENT);
    }



    /**
     * Sends the stored ambient array straight to GL, so it must hold four floats. The two booleans
     * are converted to GL_TRUE or GL_FALSE, as glLightModeli takes an int.
     */
    void apply(GL2 gl) {
        gl.glLightModelfv(GL2.GL_LIGHT_MODEL_AMBIENT, this.ambient, 0);
        gl.glLightModeli(GL2.GL_LIGHT_MODEL_COLOR_CONTROL, this.colorControl);
        gl.glLightModeli(GL2.GL_LIGHT_MODEL_LOCAL_VIEWER, this.localViewer ? GL.GL_TRUE : GL.GL_FALSE);
        gl.glLightModeli(GL2.GL_LIGHT_MODEL_TWO_SIDE, this.twoSide ? GL.GL_TRUE : GL.GL_FALSE);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString())
                .append("[ambient=").append(S5VectorMath.toString(this.ambient))
                .append(",colorControl=").append(this.colorControl == GL2.GL_SINGLE_COLOR ? "GL_SINGLE_COLOR"
                        : this.colorControl == GL2.GL_SEPARATE_SPECULAR_COLOR ? "GL_SEPARATE_SPECULAR_COLOR"
                                : this.colorControl)
                .append(",localViewer=").append(this.localViewer)
                .append(",twoSide=").append(this.twoSide)
                .append("]");

        return sb.toString();
    }

}
