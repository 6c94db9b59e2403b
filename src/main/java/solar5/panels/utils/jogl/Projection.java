package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

/**
 * The projection matrix with the viewport it is drawn into.
 */
public interface Projection extends Transformation
{
    void setViewportX(int viewportX);

    int getViewportX();

    void setViewportY(int viewportY);

    int getViewportY();

    void setViewportWidth(int viewportWidth);

    int getViewportWidth();

    void setViewportHeight(int viewportHeight);

    int getViewportHeight();

    void setViewport(int viewportX, int viewportY, int viewportWidth, int viewportHeight);

    /** Viewport width over height. */
    float getAspectRatio();

    void initViewport(GL2 gl);
}
