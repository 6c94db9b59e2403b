package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;

import solar5.utils.S5VectorMath;

/** Stores the parameters for a perspective projection matrix.
 */
public class DefaultPerspectiveProjection extends DefaultProjection  implements PerspectiveProjection {

	private static final String FIELD_OF_VIEW = "FIELD_OF_VIEW"; //$NON-NLS-1$

	private static final String NEAR_CLIP = "NEAR_CLIP"; //$NON-NLS-1$

	private static final String FAR_CLIP = "FAR_CLIP"; //$NON-NLS-1$

	/** Helper class used to set up the perspective projection.
	 */
	private final GLU glu = new GLU();

	/** The field of view required for the projection.
	 */
	private float fieldOfView;

	/** The distance to the near clipping plane.
	 */
	private float nearClip;

	/** The distance to the far clipping plane.
	 */
	private float farClip;

	/** Tells clients if the field of view is changing.
	 * @param fieldOfView indicates the required field of view in degrees.
	 */
	@Override
	public final synchronized void setFieldOfView(final float fieldOfView) {
		// checkImmutable runs before the equality test, so an immutable projection rejects the
		// call even when the value would not change.
		checkImmutable();
		// Float comparison: NaN never equals itself, so setting NaN fires every time, while -0.0f
		// equals 0.0f and fires nothing.
		if (getFieldOfView() != fieldOfView) {
			final float oldValue = getFieldOfView();
			this.fieldOfView = fieldOfView;
			firePropertyChange(FIELD_OF_VIEW, oldValue, getFieldOfView());
		}
	}

	/**
	 * @return the field of view
	 */
	@Override
	public final float getFieldOfView() {
		return this.fieldOfView;
	}

	/** Tells clients if the near clipping plane is changing.
	 * @param nearClip indicates distance into the scene of the near clipping plane.
	 */
	@Override
	public final synchronized void setNearClip(final float nearClip) {
		checkImmutable();
		if (getNearClip() != nearClip) {
			final float oldValue = getNearClip();
			this.nearClip = nearClip;
			firePropertyChange(NEAR_CLIP, oldValue, getNearClip());
		}
	}

	/**
	 * @return the near clip parameter
	 */
	@Override
	public final float getNearClip() {
		return this.nearClip;
	}

	/** Tells clients if the far clipping plane is changing.
	 * @param farClip indicates distance into the scene of the far clipping plane.
	 */
	@Override
	public final synchronized void setFarClip(final float farClip) {
		checkImmutable();
		if (getFarClip() != farClip) {
			final float oldValue = getFarClip();
			this.farClip = farClip;
			firePropertyChange(FAR_CLIP, oldValue, getFarClip());
		}
	}

	/**
	 * @return the far clip parameter
	 */
	@Override
	public final float getFarClip() {
		return this.farClip;
	}

	/** Tells clients if the perspective parameters are changing.
	 * @param fieldOfView indicates the required field of view in degrees.
	 * @param nearClip indicates distance into the scene of the near clipping plane.
	 * @param farClip indicates distance into the scene of the far clipping plane.
	 */
	public final synchronized void setPerspective(final float fieldOfView, final float nearClip, final float farClip) {
		checkImmutable();
		// Keep all three setters between pushChanging and popChanging so they are grouped as one
		// change.
		pushChanging();
		setFieldOfView(fieldOfView);
		setNearClip(nearClip);
		setFarClip(farClip);
		popChanging();
	}

	public DefaultPerspectiveProjection(final float fieldOfView, final float nearClip, final float farClip) {
		super();
		// Fields start at 0, so any nonzero argument fires a change from 0. setPerspective and its
		// setters are final, so no subclass override runs during construction.
		setPerspective(fieldOfView, nearClip, farClip);
	}

	@Override
	public synchronized void initViewport(final GL2 gl) {
		getViewportX();
		getViewportY();
		getViewportWidth();
		getViewportHeight();
	}

	@Override
	public synchronized void applyTo(final GL2 gl) {
		// gluPerspective multiplies onto the current matrix rather than replacing it and needs a
		// near clip above 0. The aspect ratio comes from the viewport, so set the viewport first.
		glu.gluPerspective(getFieldOfView(),
				getAspectRatio(),
				getNearClip(), getFarClip());
	}

	@Override
	public synchronized void applyTo(final double[] mat) {
		S5VectorMath.perspectiveMatrix44(mat, getFieldOfView(), getAspectRatio(),
				getNearClip(), getFarClip());
	}

	@Override
	public synchronized void applyTo(final float[] mat) {
		S5VectorMath.perspectiveMatrix44(mat, getFieldOfView(), getAspectRatio(),
				getNearClip(), getFarClip());
	}

}
