package solar5.panels.utils.jogl;

/**
 * The camera's rotation about the x, y and z axes, in degrees.
 */
public interface ViewRotation extends Transformation
{
    void setXRotation(float rotation);

    float getXRotation();

    void setYRotation(float rotation);

    float getYRotation();

    void setZRotation(float rotation);

    float getZRotation();

    void setRotation(float xRotation, float yRotation, float zRotation);
}
