package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

/**
 * One step of the chain that maps model coordinates to the screen. It multiplies itself onto the
 * current OpenGL matrix, or onto a column-major 4x4 matrix held in an array.
 */
public interface Transformation
{
    void applyTo(GL2 gl);

    void applyTo(double[] mat);

    void applyTo(float[] mat);
}
