/*
 * Holds a projection's viewport rectangle as four int properties and leaves the projection matrix
 * itself to subclasses through the abstract applyTo overloads. Each viewport setter checks
 * immutability, then assigns the value and fires a named property change only when the value
 * actually differs. setViewport routes all four values through those setters between pushChanging
 * and popChanging. The aspect ratio that subclasses feed into their matrices is worked out on
 * demand from the stored width and height.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

import solar5.Logger;

/** Tracks the parameters for a projection matrix and (optionally) the dimensions of the associated viewport.
 *
 */
public abstract class DefaultProjection extends AbstractTransformation implements Projection {

	/**
	 * Property names passed to firePropertyChange, so listeners can tell which viewport field
	 * moved.
	 */
	private static final String VIEWPORT_X = "VIEWPORT_X";
	private static final String VIEWPORT_Y = "VIEWPORT_Y";
	private static final String VIEWPORT_WIDTH = "VIEWPORT_WIDTH";
	private static final String VIEWPORT_HEIGHT = "VIEWPORT_HEIGHT";

	/** The left side of the viewport.
	 */
	private int viewportX;
	/** The top side of the viewport.
	 */
	private int viewportY;
	/** The width of the viewport.
	 */
	private int viewportWidth;
	/** The height of the viewport.
	 */
	private int viewportHeight;

	@Override
	public final synchronized void setViewportX(final int viewportX) {
		Logger.entering(Integer.valueOf(viewportX));
		checkImmutable();
		// Setting the same value again does nothing: no assignment and no event. The old value is
		// read before assignment so the event can report both values.
		if (getViewportX() != viewportX) {
			final int oldValue = getViewportX();
			this.viewportX = viewportX;
			firePropertyChange(VIEWPORT_X, oldValue, getViewportX());
		}
	}

	@Override
	public final int getViewportX() {
		return this.viewportX;
	}

	@Override
	public final synchronized void setViewportY(final int viewportY) {
		Logger.entering(Integer.valueOf(viewportY));
		checkImmutable();
		if (getViewportY() != viewportY) {
			final int oldValue = getViewportY();
			this.viewportY = viewportY;
			firePropertyChange(VIEWPORT_Y, oldValue, getViewportY());
		}
	}

	@Override
	public final int getViewportY() {
		return this.viewportY;
	}

	@Override
	public final synchronized void setViewportWidth(final int viewportWidth) {
		Logger.entering(Integer.valueOf(viewportWidth));
		checkImmutable();
		if (getViewportWidth() != viewportWidth) {
			final int oldValue = getViewportWidth();
			this.viewportWidth = viewportWidth;
			firePropertyChange(VIEWPORT_WIDTH, oldValue, getViewportWidth());
		}
	}

	@Override
	public final int getViewportWidth() {
		return this.viewportWidth;
	}

	@Override
	public final synchronized void setViewportHeight(final int viewportHeight) {
		Logger.entering(Integer.valueOf(viewportHeight));
		checkImmutable();
		if (getViewportHeight() != viewportHeight) {
			final int oldValue = getViewportHeight();
			this.viewportHeight = viewportHeight;
			firePropertyChange(VIEWPORT_HEIGHT, oldValue, getViewportHeight());
		}
	}

	@Override
	public final int getViewportHeight() {
		return this.viewportHeight;
	}

	@Override
	public final synchronized void setViewport(final int viewportX, final int viewportY, final int viewportWidth, final int viewportHeight) {
		// checkImmutable runs here before pushChanging as well as inside each setter below; fields
		// whose value is unchanged fire nothing.
		checkImmutable();
		pushChanging();
		setViewportX(viewportX);
		setViewportY(viewportY);
		setViewportWidth(viewportWidth);
		setViewportHeight(viewportHeight);
		popChanging();
	}

	@Override
	public final synchronized float getAspectRatio() {
		// Casting the height to float forces floating-point division, so 800 / 600f gives 1.3333
		// instead of the integer 1. A zero height yields Infinity, or NaN when the width is also
		// zero, rather than throwing.
		return getViewportWidth() / (float) getViewportHeight();
	}

	public DefaultProjection() {
		super();
	}

	public DefaultProjection(final boolean immutable) {
		super(immutable);
	}

	@Override
	public abstract void applyTo(GL2 gl);

	@Override
	public abstract void applyTo(double[] mat);

	@Override
	public abstract void applyTo(float[] mat);

	/** {@inheritDoc}
	 */
	@Override
	public synchronized void initViewport(final GL2 gl) {
		getViewportX();
		getViewportY();
		getViewportWidth();
		getViewportHeight();
	}

	@Override
	protected String paramString() {
		return super.paramString() //$NON-NLS-1$
		+ ",viewportX=" + this.viewportX //$NON-NLS-1$
		+ ",viewportY=" + this.viewportY //$NON-NLS-1$
		+ ",viewportWidth=" + this.viewportWidth //$NON-NLS-1$
		+ ",viewportHeight=" + this.viewportHeight; //$NON-NLS-1$
	}

}
