/*
 * Holds a camera orientation as three angles in degrees about the X, Y and Z axes. It turns them
 * into rotations, either on the current GL2 matrix or on a caller-supplied 4x4 matrix array. Each
 * single-axis setter fires its own named property change plus a shared ROTATION change, so
 * listeners can follow one axis or any rotation at all; the listener helpers register for exactly
 * one of those names. setRotation updates all three axes between pushChanging and popChanging.
 * Unless given explicit angles, instances start tilted -45 degrees about X with no Y or Z
 * rotation.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;

import java.beans.PropertyChangeListener;

import solar5.utils.S5VectorMath;

public class DefaultViewRotation
extends AbstractTransformation
implements ViewRotation {

	/**
	 * Fired after any axis change, in addition to that axis's own property name.
	 */
	private static final String ROTATION = "ROTATION";

	private static final String X_ROTATION = "X_ROTATION";

	private static final String Y_ROTATION = "Y_ROTATION";

	private static final String Z_ROTATION = "Z_ROTATION";

	/** The default camera angle from the horizontal (0 degrees) to vertical
	 * position (90 degrees).
	 */
	private static final int DEFAULT_X_ROTATION = -45;

	/**
	 * Together with the X default these give the starting orientation (-45, 0, 0) used by the
	 * constructors that take no angles.
	 */
	private static final int DEFAULT_Y_ROTATION = 0;

	private static final int DEFAULT_Z_ROTATION = 0;

	/**
	 * Angles in degrees, as consumed by glRotatef and the Degrees matrix helpers.
	 */
	private float _xRotation;
	private float _yRotation;
	private float _zRotation;


	/**
	 * Fields are assigned directly instead of through the setters, so construction runs no
	 * checkImmutable check and fires no change events.
	 */
	public DefaultViewRotation(final boolean immutable, final float xRotation, final float yRotation, final float zRotation) {
		super(immutable);
		this._xRotation = xRotation;
		this._yRotation = yRotation;
		this._zRotation = zRotation;
	}

	public DefaultViewRotation(final float xRotation, final float yRotation, final float zRotation) {
		super();
		this._xRotation = xRotation;
		this._yRotation = yRotation;
		this._zRotation = zRotation;
	}

	public DefaultViewRotation(final boolean immutable) {
		this(immutable, DEFAULT_X_ROTATION, DEFAULT_Y_ROTATION, DEFAULT_Z_ROTATION);
	}

	public DefaultViewRotation() {
		this(DEFAULT_X_ROTATION, DEFAULT_Y_ROTATION, DEFAULT_Z_ROTATION);
	}

	@Override
	public void setXRotation(final float rotation) {
		checkImmutable();
		if (this._xRotation != rotation) {
			final float oldValue = this._xRotation;
			this._xRotation = rotation;
			firePropertyChange(X_ROTATION, oldValue, rotation);
			// The ROTATION event carries null old and new values, so its listeners only learn that
			// some angle changed and must read the getters for the new angles.
			firePropertyChange(ROTATION, null, null);
		}
	}

	@Override
	public final float getXRotation() {
		return this._xRotation;
	}

	@Override
	public void setYRotation(final float rotation) {
		checkImmutable();
		if (this._yRotation != rotation) {
			final float oldValue = this._yRotation;
			this._yRotation = rotation;
			firePropertyChange(Y_ROTATION, oldValue, rotation);
			firePropertyChange(ROTATION, null, null);
		}
	}

	@Override
	public final float getYRotation() {
		return this._yRotation;
	}

	@Override
	public void setZRotation(final float rotation) {
		checkImmutable();
		if (this._zRotation != rotation) {
			final float oldValue = this._zRotation;
			this._zRotation = rotation;
			firePropertyChange(Z_ROTATION, oldValue, rotation);
			firePropertyChange(ROTATION, null, null);
		}
	}

	@Override
	public final float getZRotation() {
		return this._zRotation;
	}

	@Override
	public synchronized void
	setRotation(final float xRotation, final float yRotation, final float zRotation) {
		checkImmutable();
		pushChanging();
		setXRotation(xRotation);
		setYRotation(yRotation);
		setZRotation(zRotation);
		popChanging();
	}

	@Override
	public final synchronized void applyTo(final GL2 gl) {
		final float xRotation = getXRotation();
		final float yRotation = getYRotation();
		final float zRotation = getZRotation();
		// Order matters: OpenGL post-multiplies the current matrix, so vertices end up rotated
		// about Z first, then Y, then X, and reordering these calls changes the resulting view.
		gl.glRotatef(xRotation, 1, 0, 0);
		gl.glRotatef(yRotation, 0, 1, 0);
		gl.glRotatef(zRotation, 0, 0, 1);
	}

	@Override
	public final synchronized void applyTo(final double[] mat) {
		final double xRotation = getXRotation();
		final double yRotation = getYRotation();
		final double zRotation = getZRotation();
		// Applies the same X, Y, Z sequence as the GL2 overload, but to an array matrix instead of
		// the GL state.
		S5VectorMath.xRotateMatrix44Degrees(mat, xRotation);
		S5VectorMath.yRotateMatrix44Degrees(mat, yRotation);
		S5VectorMath.zRotateMatrix44Degrees(mat, zRotation);
	}

	@Override
	public final synchronized void applyTo(final float[] mat) {
		final float xRotation = getXRotation();
		final float yRotation = getYRotation();
		final float zRotation = getZRotation();
		S5VectorMath.xRotateMatrix44Degrees(mat, xRotation);
		S5VectorMath.yRotateMatrix44Degrees(mat, yRotation);
		S5VectorMath.zRotateMatrix44Degrees(mat, zRotation);
	}

	/**
	 * Listeners added here hear about changes on any of the three axes, but receive no angle
	 * values.
	 */
	public void addRotationPropertyChangeListener(final PropertyChangeListener listener) {
		super.addPropertyChangeListener(ROTATION, listener);
	}

	public void removeRotationPropertyChangeListener(final PropertyChangeListener listener) {
		super.removePropertyChangeListener(ROTATION, listener);
	}

	/**
	 * Receives only X_ROTATION events, each carrying the old and new X angle.
	 */
	public void addXRotationPropertyChangeListener(
			final PropertyChangeListener listener) {
		super.addPropertyChangeListener(X_ROTATION, listener);
	}

	public void
	removeXRotationPropertyChangeListener(final PropertyChangeListener listener) {
		super.removePropertyChangeListener(X_ROTATION, listener);
	}

	public void addYRotationPropertyChangeListener(
			final PropertyChangeListener listener) {
		super.addPropertyChangeListener(Y_ROTATION, listener);
	}

	public void
	removeYRotationPropertyChangeListener(final PropertyChangeListener listener) {
		super.removePropertyChangeListener(Y_ROTATION, listener);
	}

	public void addZRotationPropertyChangeListener(
			final PropertyChangeListener listener) {
		super.addPropertyChangeListener(Z_ROTATION, listener);
	}

	public void
	removeZRotationPropertyChangeListener(final PropertyChangeListener listener) {
		super.removePropertyChangeListener(Z_ROTATION, listener);
	}

	@Override
	protected String paramString() {
		return super.paramString() +
				",xRotation=" + this._xRotation +
				",yRotation=" + this._yRotation +
				",zRotation=" + this._zRotation;
	}

}
