/*
 * Keeps a view rotation and the compass orientation it faces in step, both ways.
 * setViewOrientation and setViewOrientationImmediately resolve a requested AbsoluteOrientation
 * against the fixed user orientation. The resulting index picks an entry from the
 * X_ROTATIONS/Z_ROTATIONS tables, and that rotation is applied either animated on a serial
 * executor or at once. Going the other way, setRotation and the single-axis setters run
 * checkOrientation, which derives an orientation from the angles and fires a COMPASS_ORIENTATION
 * property change when it differs. The changing flag suppresses that check for intermediate
 * animation frames.
 */
package solar5.panels.utils.jogl;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.beans.PropertyChangeListener;

import solar5.Logger;
import solar5.Solar5App;

@SuppressWarnings("serial")
public class OrientableViewRotation extends DefaultViewRotation {
	/**
	 * Property name used both when firing changes and when registering listeners, so the two
	 * always match.
	 */
	private static final String COMPASS_ORIENTATION = "COMPASS_ORIENTATION";

	private static final int INITIAL_X_ROT_BIAS = 10;
	private static final int INITIAL_Z_ROT_BIAS = 20;

	private static final int FRONT_X_ROT = -90;
	private static final int TOP_X_ROT = 0;

	/**
	 * checkOrientation treats any X rotation above -45 as looking from the top; for example the
	 * preset -10 counts as top and -80 does not.
	 */
	private static final int X_ROT_LIMIT = -45;
	private static final int ZERO_Y_ROT = 0;
	private static final int FRONT_Z_ROT = 0;
	private static final int LEFT_Z_ROT = 90;
	private static final int REAR_Z_ROT = 180;
	private static final int RIGHT_Z_ROT = 270;
	/**
	 * Table entries by index: 0 to 3 tilt to -80 about X and turn Z to 20, 110, 200 and 290; entry
	 * 4 tilts to -10 with Z at 20, so no preset sits exactly on an axis angle.
	 */
	private static final int[] X_ROTATIONS = { FRONT_X_ROT + INITIAL_X_ROT_BIAS, FRONT_X_ROT + INITIAL_X_ROT_BIAS, FRONT_X_ROT + INITIAL_X_ROT_BIAS, FRONT_X_ROT + INITIAL_X_ROT_BIAS,
			TOP_X_ROT - INITIAL_X_ROT_BIAS };
	private static final int[] Z_ROTATIONS = { FRONT_Z_ROT + INITIAL_Z_ROT_BIAS, LEFT_Z_ROT + INITIAL_Z_ROT_BIAS, REAR_Z_ROT + INITIAL_Z_ROT_BIAS, RIGHT_Z_ROT + INITIAL_Z_ROT_BIAS,
			FRONT_Z_ROT + INITIAL_Z_ROT_BIAS };

	/**
	 * Reference orientation, fixed at construction, against which relative orientations are
	 * resolved in both directions.
	 */
	private final AbsoluteOrientation userOrientation;

	/**
	 * Starts UNDEFINED so the constructor's setViewOrientationImmediately sees a change for any
	 * other user orientation and applies a rotation.
	 */
	private AbsoluteOrientation compassOrientation = AbsoluteOrientation.UNDEFINED;
	/**
	 * True only around the super.setRotation call in setRotationNoCheck; while it is true the
	 * overridden single-axis setters skip checkOrientation. volatile because animation frames set
	 * it on the executor thread.
	 */
	private volatile boolean changing;

	private final void setCompassOrientation(final AbsoluteOrientation oCompassOrientation) {
		final AbsoluteOrientation oldCompassOrientation = compassOrientation;
		compassOrientation = oCompassOrientation;
		// Fires with the old and new values; listeners added through
		// addCompassOrientationPropertyChangeListener receive it.
		firePropertyChange(COMPASS_ORIENTATION, oldCompassOrientation, compassOrientation);
	}

	public final AbsoluteOrientation getCompassOrientation() {
		return compassOrientation;
	}

	private static final boolean ANIMATE_VIEW_ORIENTATION_CHANGES = true;
	private static final int ANIMATION_DURATION_MILLIS = 250;
	private static final int ANIMATION_FPS = 60;
	private static final int MILLIS_PER_SECOND = 1000;
	/**
	 * 250 ms at 60 fps gives 15 frames; integer division then gives 16 ms per frame, so the sleeps
	 * add up to about 240 ms.
	 */
	private static final int FRAME_COUNT = (ANIMATION_DURATION_MILLIS * ANIMATION_FPS) / MILLIS_PER_SECOND;
	private static final int MILLIS_PER_FRAME = ANIMATION_DURATION_MILLIS / FRAME_COUNT;

	public final void setViewOrientation(final AbsoluteOrientation oCompassOrientation) {
		// The stored orientation is already the target by the time this method returns, so a
		// repeated call for the same target does nothing even while its animation is still
		// running.
		if (getCompassOrientation() != oCompassOrientation) {
			final RelativeOrientation relativeOrientation = oCompassOrientation.relativeOrientationWithReferenceOrientation(userOrientation);

			final int index = relativeOrientation.asIndex();

			// Animates the rotation over FRAME_COUNT frames on a serial executor:
			Solar5App.executeSerially(new Runnable() {
				@Override
				public final void run() {
					// Start angles are read when the task runs, not when it is queued, so queued
					// animations chain on from wherever the previous one ended.
					final float oldXRotation = getXRotation();
					final float oldZRotation = getZRotation();

					final float newXRotation = X_ROTATIONS[index];
					final float newZRotation = Z_ROTATIONS[index];
					float zRotationDelta = newZRotation - oldZRotation;
					Logger.notice.println(this, ".run<setViewOrientation>: oldZRotation: " + oldZRotation + ", newZRotation: " + newZRotation + ", zRotationDelta: " + zRotationDelta);

					// Wraps the Z delta into -180..180 so the view turns the short way: from 290
					// to 20 the raw delta -270 becomes +90.
					if (zRotationDelta > 180) {
						zRotationDelta -= 360;
					} else if (zRotationDelta < -180) {
						zRotationDelta += 360;
					}
					Logger.notice.println(this, ".run<setViewOrientation>: zRotationDelta: " + zRotationDelta);

					// X needs no wrapping because every preset lies between -80 and -10.
					final float xRotationStep = (newXRotation - oldXRotation) / FRAME_COUNT;
					final float zRotationStep = zRotationDelta / FRAME_COUNT;

					for (int step = 0; step < FRAME_COUNT; ++step) {
						// Steps 0 to 14 reach only 14/15 of the way; the exact target is set after
						// the loop.
						setRotationNoCheck(oldXRotation + (step * xRotationStep), ZERO_Y_ROT, oldZRotation + (step * zRotationStep));

						try {
							Thread.sleep(MILLIS_PER_FRAME);
						} catch (InterruptedException e) {
							// An interrupted sleep is only logged, and the loop carries on with
							// the next frame.
							Logger.notice.println(this, ".setViewOrientation: Interrupted Exception: " + e);
						}
					}

					// Unlike the frames, this call runs checkOrientation, so the compass
					// orientation is derived again from the angles actually reached.
					setRotation(X_ROTATIONS[index], ZERO_Y_ROT, Z_ROTATIONS[index]);
				}
			});

			// Runs on the caller's thread before the queued animation runs, so
			// getCompassOrientation and listeners see the target immediately.
			setCompassOrientation(oCompassOrientation);
		}
	}

	public final void setViewOrientationImmediately(final AbsoluteOrientation oCompassOrientation) {
		if (getCompassOrientation() != oCompassOrientation) {
			final RelativeOrientation relativeOrientation = oCompassOrientation.relativeOrientationWithReferenceOrientation(userOrientation);

			final int index = relativeOrientation.asIndex();

			// setRotation's own checkOrientation may already store the orientation derived from
			// these angles; the next line then overwrites it with the requested one.
			setRotation(X_ROTATIONS[index], ZERO_Y_ROT, Z_ROTATIONS[index]);
			setCompassOrientation(oCompassOrientation);
		}
	}

	/**
	 * Maps angles back to an orientation: an X rotation above X_ROT_LIMIT means TOP, otherwise the
	 * Z angle picks the relative orientation, which is then resolved against userOrientation.
	 */
	private final void checkOrientation() {
		final RelativeOrientation frontTopRearBotRelative = getXRotation() > X_ROT_LIMIT ? RelativeOrientation.TOP : RelativeOrientation.orientationWithAngle(getZRotation());
		final AbsoluteOrientation frontTopRearBotAbsolute = frontTopRearBotRelative.absoluteOrientationWithReferenceOrientation(userOrientation);

		if (getCompassOrientation() != frontTopRearBotAbsolute) {
			setCompassOrientation(frontTopRearBotAbsolute);
		}
	}

	@Override
	public void setXRotation(final float oXRotation) {
		super.setXRotation(oXRotation);
		if (!changing) {
			checkOrientation();
		}
	}

	@Override
	public void setYRotation(final float oYRotation) {
		super.setYRotation(oYRotation);
		if (!changing) {
			checkOrientation();
		}
	}

	@Override
	public void setZRotation(final float oZRotation) {
		super.setZRotation(oZRotation);
		if (!changing) {
			checkOrientation();
		}
	}

	/**
	 * Used for animation frames so that intermediate angles emit no orientation changes.
	 */
	protected final void setRotationNoCheck(final float oXRotation, final float oYRotation, final float oZRotation) {
		changing = true;
		super.setRotation(oXRotation, oYRotation, oZRotation);
		changing = false;
	}

	@Override
	public void setRotation(final float oXRotation, final float oYRotation, final float oZRotation) {
		// Checks once after all three angles are set rather than per axis, so no orientation is
		// derived from a half-updated rotation.
		setRotationNoCheck(oXRotation, oYRotation, oZRotation);
		checkOrientation();
	}

	public OrientableViewRotation(final AbsoluteOrientation oUserOrientation) {
		userOrientation = oUserOrientation;

		setViewOrientationImmediately(oUserOrientation); // NB: userOrientation has to be set before this point!
		// Derives the orientation again from the angles actually set, so the stored value matches
		// the rotation.
		checkOrientation();
	}

	public void addCompassOrientationPropertyChangeListener(final PropertyChangeListener oListener) {
		super.addPropertyChangeListener(COMPASS_ORIENTATION, oListener);
	}

	public void removeCompassOrientationPropertyChangeListener(final PropertyChangeListener oListener) {
		super.removePropertyChangeListener(COMPASS_ORIENTATION, oListener);
	}

	@Override
	protected String paramString() {
		return super.paramString() + ",userOrientation=" + userOrientation + ",compassOrientation=" + compassOrientation;
	}
}
