package solar5.panels.utils.jogl;

/**
 * A parallel projection given by the bounds of its view box.
 */
public interface OrthographicProjection extends Projection
{
    float getLeft();

    float getRight();

    float getBottom();

    float getTop();

    float getNear();

    float getFar();
}
