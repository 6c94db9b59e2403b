/*
 * Holds one OpenGL selection-mode pick at a mouse position. The expected order is beginSelect,
 * which points GL at the select buffer and enters GL_SELECT, then initPickMatrix, which narrows
 * the projection to the pixel under the mouse. The caller draws with names, then endSelect returns
 * to GL_RENDER and stores the hit count. processHits then picks the nearest hit the select kind
 * accepts, intersects the view ray with that hit's plane and derives a selected ID.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;

import java.awt.geom.Point2D;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

import solar5.Logger;
import solar5.utils.S5Point3D;
import solar5.utils.S5VectorMath;

class SelectState {
	/**
	 * 512 ints in a direct, native-order buffer, as glSelectBuffer requires; more hit data than
	 * that makes glRenderMode report an overflow.
	 */
	private final static int PICKING_BUFFER_SIZE = 2 * 256;
	private final static int BYTES_PER_INT = 4;

	private final JOGLEventListener _eventListener;
	private final Point2D _hitLocation2D;
	private final int _selectKind;

	private final IntBuffer _selectBuffer;
	private final HitFilter _hitFilter;

	private double[] _hitLocationVec3;
	private final S5Point3D _hitLocation3D; // the point at which the mouse ray "hits" the nearest plane
	private int _hitsCount;
	private Hit _nearestHit;
	private int _selectedID;

	final double[] getNormal(final int oIndex) {
		return _eventListener.getNormal(oIndex);
	}

	/**
	 * Select kind literals: -200 is clicking, 0 dragging and -100 releasing; processHits and the
	 * hit filter repeat the same values.
	 */
	final boolean isClicking() {
		if (_selectKind == -200) {
			return true;
		}
		return false;
	}

	final boolean isDragging() {
		if (_selectKind == 0) {
			return true;
		}
		return false;
	}

	final boolean isReleasing() {
		if (_selectKind == -100) {
			return true;
		}
		return false;
	}

	final void setNearestHit(final Hit oNearestHit) {
		_nearestHit = oNearestHit;
	}

	final Hit getNearestHit() {
		return _nearestHit;
	}

	/**
	 * Keeps the hit with the smallest Z1 that the filter accepts, with the filter run only on hits
	 * nearer than the current best; a null filter accepts all. When _hitsCount is zero or negative
	 * (glRenderMode returns a negative count on overflow) the loop does not run and the result is
	 * null.
	 */
	final Hit findNearestHit(final HitFilter oHitFilter, final boolean oIsSimulationPlayingOrPaused) {
		Hit result = null;

		for (int hitIndex = 0; hitIndex < _hitsCount; ++hitIndex) {
			final Hit hit = new Hit(this, hitIndex, _selectBuffer);

			if ((result == null) || (hit.getZ1() < result.getZ1())) {
				if ((oHitFilter == null) || oHitFilter.accept(hit, oIsSimulationPlayingOrPaused)) {
					result = hit;
				}
			}
		}

		return result;
	}

	final Hit findNearestHit(final boolean oIsSimulationPlayingOrPaused) {
		return findNearestHit(null, oIsSimulationPlayingOrPaused);
	}

	int getSelectedID() {
		return _selectedID;
	}

	/**
	 * Returns a copy, or null until computeHitLocation has run.
	 */
	double[] getHitLocationVec3() {
		return _hitLocationVec3 != null ? Arrays.copyOf(_hitLocationVec3, _hitLocationVec3.length) : null;
	}

	void beginSelect(final GL2 gl) {
		gl.glSelectBuffer(_selectBuffer.capacity(), _selectBuffer);
		gl.glRenderMode(GL2.GL_SELECT);
	}

	void initPickMatrix(final GL2 gl, final GLU glu) {
		final int[] viewport = new int[4];
		gl.glGetIntegerv(GL2.GL_VIEWPORT, viewport, 0);
		// Flips Y from the top-down mouse position to GL's bottom-up window coordinates and limits
		// picking to a 1x1 pixel region; gluPickMatrix multiplies the current matrix, so it
		// belongs on the projection stack before the scene projection.
		glu.gluPickMatrix(_hitLocation2D.getX(), viewport[3] - _hitLocation2D.getY(), 1, 1, viewport, 0);
	}

	void endSelect(final GL2 gl) {
		// Going back to GL_RENDER returns the number of hit records, so this must follow
		// beginSelect and the named drawing.
		_hitsCount = gl.glRenderMode(GL2.GL_RENDER);
	}

	static final double[] findHitLocation(final double[][] oUnProjectedViewNormal, final double[] oHitPlane) {
		// Finds the multiplier t along the line through the two unprojected points where it meets
		// the plane, then the point at that t.
		final double intersectionMultiplier = S5VectorMath.planeLineIntersectionMultiplier(oHitPlane, oUnProjectedViewNormal[0], oUnProjectedViewNormal[1]);
		final double[] result = S5VectorMath.planeLineIntersection(null, oUnProjectedViewNormal[0], oUnProjectedViewNormal[1], intersectionMultiplier);
		return result;
	}

	void computeHitLocation(final double[][] oUnProjectedViewNormal, final double[] oHitPlane) {
		_hitLocationVec3 = findHitLocation(oUnProjectedViewNormal, oHitPlane);
		// Writes into the S5Point3D passed to the constructor, so the caller's object receives the
		// location.
		_hitLocation3D.setXYZ(_hitLocationVec3);
	}

	/**
	 * The nearest hit is stored even when it is null, and a plane is needed before the location
	 * and selected ID change; on either early return _selectedID and the hit location keep their
	 * earlier values.
	 */
	double[] processHits(final double[][] oUnProjectedViewNormal, final boolean oIsSimulationPlayingOrPaused) {
		final Hit nearestHit = findNearestHit(_hitFilter, oIsSimulationPlayingOrPaused);
		setNearestHit(nearestHit);

		if (nearestHit == null) {
			return null;
		}

		// Compute the hit plane and location:
		final double[] hitPlane = nearestHit.findPlane();
		if (hitPlane == null) {
			Logger.finer("(hit plane is null): nearestHit: {0}", nearestHit);
			return null;
		}

		// Compute the hit location:
		computeHitLocation(oUnProjectedViewNormal, hitPlane);

		// Derive action from select mode and suitability to action:
		if ((_selectKind == -200) && nearestHit.isDraggableKind()) {
			_selectedID = nearestHit.getDraggableKindID();
		} else if ((_selectKind == -100) && nearestHit.isDroppable(oIsSimulationPlayingOrPaused)) {
			_selectedID = nearestHit.getOrientation();
		} else {
			_selectedID = -1;
		}

		return hitPlane;
	}

	SelectState(final JOGLEventListener oEventListener, final Point2D oHitLocation2D, final int oSelectKind, final S5Point3D oHitLocation3D) {
		super();
		_eventListener = oEventListener;
		_hitLocation2D = oHitLocation2D;
		_selectKind = oSelectKind;
		_hitLocation3D = oHitLocation3D;

		final ByteBuffer selectByteBuffer = ByteBuffer.allocateDirect(BYTES_PER_INT * PICKING_BUFFER_SIZE);
		_selectBuffer = selectByteBuffer.order(ByteOrder.nativeOrder()).asIntBuffer();

		// Dragging accepts every hit; any select kind other than the three listed rejects every
		// hit.
		_hitFilter = new HitFilter() { // accepts only hits that suit the select kind
			@Override
			public boolean accept(final Hit oHit, final boolean simulationPlayingOrPaused) {
				if ((oSelectKind == 0) || ((oSelectKind == -200) && oHit.isDraggableKind())
						|| ((oSelectKind == -100) && oHit.isDroppable(simulationPlayingOrPaused))) {
					return true;
				}
				return false;
			}
		};

		_selectedID = -1;
	}

	protected String paramString() {
		return "hitLocation2D=" + _hitLocation2D + ",selectKind=" + _selectKind + ",selectBuffer=" + _selectBuffer + ",hitLocationVec3=" + S5VectorMath.toString(_hitLocationVec3)
				+ ",hitLocation3D=" + _hitLocation3D + ",hitsCount=" + _hitsCount + ",nearestHit=" + _nearestHit + ",selectedID=" + _selectedID;
	}

	@Override
	public String toString() {
		return super.toString() + ":[" + paramString() + "]";
	}
}
