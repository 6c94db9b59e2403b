package solar5.panels.utils.jogl;

/**
 * A perspective projection: field of view in degrees and the near and far clipping distances.
 */
public interface PerspectiveProjection extends Projection
{
    void setFieldOfView(float fieldOfView);

    float getFieldOfView();

    void setNearClip(float nearClip);

    float getNearClip();

    void setFarClip(float farClip);

    float getFarClip();
}
