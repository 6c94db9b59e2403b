package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

import solar5.utils.S5VectorMath;

/** The starting point for managing the transformation from ground-based
 * coordinates to screen coordinates.
 */
public class DefaultViewOffset extends AbstractTransformation implements ViewOffset {

	private static final String X_OFFSET = "X_OFFSET"; //$NON-NLS-1$
	private static final String Y_OFFSET = "Y_OFFSET"; //$NON-NLS-1$
	private static final String Z_OFFSET = "Z_OFFSET"; //$NON-NLS-1$
	private static final String ZOOM = "ZOOM"; //$NON-NLS-1$

	/** The current x offset.
	 */
	private float _xOffset;

	/** The current y offset.
	 */
	private float _yOffset;

	/** The current z offset.
	 */
	private float _zOffset;

	/** The current zoom level.
	 */
	private float _zoom = 1;


	/** {@inheritDoc}
	 */
	@Override
	public final void setXOffset(final float xOffset) {
		checkImmutable();
		if (_xOffset != xOffset) {
			final float oldValue = _xOffset;
			_xOffset = xOffset;
			// Fires with the new value only when it differs; NaN never compares equal, so setting
			// NaN always fires.
			firePropertyChange(X_OFFSET, oldValue, xOffset);
		}
	}

	/** {@inheritDoc}
	 */
	@Override
	public final float getXOffset() {
		return _xOffset;
	}

	/** {@inheritDoc}
	 */
	@Override
	public final void setYOffset(final float yOffset) {
		checkImmutable();
		if (_yOffset != yOffset) {
			final float oldValue = _yOffset;
			_yOffset = yOffset;
			firePropertyChange(Y_OFFSET, oldValue, yOffset);
		}
	}

	/** {@inheritDoc}
	 */
	@Override
	public final float getYOffset() {
		return _yOffset;
	}

	/** {@inheritDoc}
	 */
	@Override
	public final void setZOffset(final float zOffset) {
		checkImmutable();
		if (_zOffset != zOffset) {
			final float oldValue = _zOffset;
			_zOffset = zOffset;
			firePropertyChange(Z_OFFSET, oldValue, zOffset);
		}
	}

	/** {@inheritDoc}
	 */
	@Override
	public final float getZOffset() {
		return _zOffset;
	}

	/** Set the X, Y, and Z offsets at once.  This setter
	 * only fires at most one property change event.
	 * @param xOffset the X offset
	 * @param yOffset the Y offset
	 * @param zOffset the Z offset
	 */
	@Override
	public final synchronized void setOffset(final float xOffset, final float yOffset, final float zOffset) {
		checkImmutable();
		// Groups the three setters so that, per the method comment, at most one event reaches
		// listeners.
		pushChanging();
		setXOffset(xOffset);
		setYOffset(yOffset);
		setZOffset(zOffset);
		popChanging();
	}

	/** {@inheritDoc}
	 */
	@Override
	public final float zoom() {
		return this._zoom;
	}

	/** {@inheritDoc}
	 */
	@Override
	public final void setZoom(final float zoom) {
		checkImmutable();
		// Clamps to [0.1, 10]: 25 becomes 10 and 0.01 becomes 0.1. NaN fails both comparisons and
		// is stored as given.
		final float limitedZoom = zoom > 10.0f ? 10.0f
				: (zoom < .1f ? .1f : zoom);
		// Compares the clamped value, so asking for 20 when zoom is already 10 fires nothing.
		if (this._zoom != limitedZoom) {
			final float oldValue = this._zoom;
			this._zoom = limitedZoom;
			firePropertyChange(ZOOM, oldValue, limitedZoom);
		}
	}

	public DefaultViewOffset() {
		super();
	}

	public DefaultViewOffset(final boolean immutable) {
		super(immutable);
	}

	/**
	 * Starts from zoom 1 and zero offsets; setOffset fires changes only for nonzero arguments.
	 */
	public DefaultViewOffset(final float xOffset, final float yOffset, final float zOffset) {
		super();
		setOffset(xOffset, yOffset, zOffset);
	}

	public DefaultViewOffset(final boolean immutable, final float xOffset, final float yOffset, final float zOffset) {
		super(immutable);
		_xOffset = xOffset;
		_yOffset = yOffset;
		_zOffset = zOffset;
	}

	@Override
	public final synchronized void applyTo(final GL2 gl) {
		final float xOffset = getXOffset();
		final float yOffset = getYOffset();
		final float zOffset = getZOffset();
		final float zoom = zoom();
		// Scale comes before translation, so in GL's post-multiplied order the offset is scaled by
		// the zoom. Z is scaled by 1, so zoom never changes depth.
		gl.glScalef(zoom, zoom, 1);
		gl.glTranslatef(xOffset, yOffset, zOffset);
	}

	@Override
	public final synchronized void applyTo(final double[] mat) {
		final double xOffset = getXOffset();
		final double yOffset = getYOffset();
		final double zOffset = getZOffset();
		final double zoom = zoom();
		// Keep this order matching the GL path so both give the same transform.
		S5VectorMath.scaleMatrix44(mat, zoom, zoom, 1);
		S5VectorMath.translateMatrix44(mat, xOffset, yOffset, zOffset);
	}

	@Override
	public final synchronized void applyTo(final float[] mat) {
		final float xOffset = getXOffset();
		final float yOffset = getYOffset();
		final float zOffset = getZOffset();
		final float zoom = zoom();
		S5VectorMath.scaleMatrix44(mat, zoom, zoom, 1);
		S5VectorMath.translateMatrix44(mat, xOffset, yOffset, zOffset);
	}

	@Override
	protected String paramString() {
		return super.paramString() //$NON-NLS-1$
		+ ",xOffset=" + _xOffset //$NON-NLS-1$
		+ ",yOffset=" + _yOffset //$NON-NLS-1$
		+ ", zOffset=" + _zOffset //$NON-NLS-1$
		+ ", zoom=" + _zoom; //$NON-NLS-1$
	}

}
