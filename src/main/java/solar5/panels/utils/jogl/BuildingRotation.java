package solar5.panels.utils.jogl;

/**
 * The building's rotation about the vertical axis, in degrees.
 */
public interface BuildingRotation extends Transformation
{
    void setRotation(float rotation);

    float getRotation();
}
