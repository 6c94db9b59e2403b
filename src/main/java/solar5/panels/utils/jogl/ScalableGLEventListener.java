package solar5.panels.utils.jogl;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;

import solar5.Logger;
import solar5.Solar5App;

/**
 * Base listener that keeps the app reference; init and reshape only log until a subclass overrides
 * them.
 */
public abstract class ScalableGLEventListener implements GLEventListener {
    private final Solar5App _solar5App;

    protected ScalableGLEventListener(final Solar5App oSolar5App) {
	super();
	_solar5App = oSolar5App;
    }

    protected final Solar5App getSolar5App() {
	return _solar5App;
    }

    @Override
    public void init(final GLAutoDrawable drawable) {
	Logger.entering(drawable);
	// do nothing for the time being; may override to modify as necessary
	Logger.exiting();
    }

    @Override
    public void dispose(final GLAutoDrawable drawable) {
	// do nothing for the time being; may override to modify as necessary
    }

    @Override
    public void reshape(final GLAutoDrawable drawable, final int x, final int y, final int width, final int height) {
	Logger.entering("drawable: {0}, x: {1}, y: {2}, width: {3}, height: {4}", drawable, x, y, width, height);
	// do nothing for the time being; may override to modify as necessary
	Logger.exiting();
    }

    @Override
    public final void display(final GLAutoDrawable drawable) {
	Logger.entering();
	draw(drawable);
	Logger.exiting();
    }

    /**
     * Draws a frame; display wraps each call in its log lines.
     */
    protected abstract void draw(final GLAutoDrawable drawable);

}
