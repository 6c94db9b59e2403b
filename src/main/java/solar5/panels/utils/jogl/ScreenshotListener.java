/*
 * Captures the current GL frame of a drawable as a BufferedImage. createImage appends a fresh
 * listener and forces one display pass, in which JOGL calls that listener after the ones added
 * earlier and it reads the framebuffer. It then detaches the listener and returns the image.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

import java.awt.image.BufferedImage;

import solar5.Logger;

public class ScreenshotListener implements GLEventListener {
    private BufferedImage _image;

    private void setImage(final BufferedImage oImage) {
	_image = oImage;
    }

    private BufferedImage getImage() {
	return _image;
    }

    private void releaseImage() {
	_image = null;
    }

    public static final BufferedImage createImage(final GLAutoDrawable oDrawable) {
	Logger.entering(oDrawable);
	final ScreenshotListener screenshotListener = new ScreenshotListener();

	oDrawable.addGLEventListener(screenshotListener);
	// If the display pass does not reach this listener, getImage stays null and null is returned.
	oDrawable.display();
	oDrawable.removeGLEventListener(screenshotListener);

	final BufferedImage result = screenshotListener.getImage();
	screenshotListener.releaseImage();
	Logger.exiting(result);
	return result;
    }

    @Override
    public final void init(final GLAutoDrawable drawable) {
    }

    @Override
    public void dispose(final GLAutoDrawable drawable) {
    }

    @Override
    public final void reshape(final GLAutoDrawable drawable, final int x, final int y, final int width, final int height) {
    }

    @Override
    public final void display(final GLAutoDrawable drawable) {
	Logger.entering();
	final GLProfile glp = GLProfile.get(GLProfile.GL2);
	final AWTGLReadBufferUtil readBufferUtil = new AWTGLReadBufferUtil(glp, false);
	// Reads without alpha and flips the rows so the image runs top-down as AWT expects.
	setImage(readBufferUtil.readPixelsToBufferedImage(drawable.getGL().getGL2(), true));
	Logger.exiting();
    }
}
