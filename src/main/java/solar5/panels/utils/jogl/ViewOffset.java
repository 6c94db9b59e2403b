package solar5.panels.utils.jogl;

/**
 * The pan (x, y, z offsets) and zoom of a 3D view.
 */
public interface ViewOffset extends Transformation
{
    void setXOffset(float xOffset);

    float getXOffset();

    void setYOffset(float yOffset);

    float getYOffset();

    void setZOffset(float zOffset);

    float getZOffset();

    void setOffset(float xOffset, float yOffset, float zOffset);

    float zoom();

    void setZoom(float zoom);
}
