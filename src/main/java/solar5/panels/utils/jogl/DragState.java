package solar5.panels.utils.jogl;

import solar5.model.Draggable;
import solar5.model.DraggableKind;
import solar5.utils.S5Point3D;

/** Maintains the state associated with dragging an object.
 */
final class DragState {

	static final boolean ALLOW_MODEL_BASE_DROPS = true;

	private static final int X_INDEX = 0;
	private static final int Y_INDEX = 1;
	private static final int Z_INDEX = 2;

	private final JOGLEventListener eventListener;
    private final int hitID;
	/** The draggable being moved.
	 */
	private final Draggable draggable;

	/** The starting location of the draggable.
	 */
	@Deprecated
	private final S5Point3D startLocation;

	/** The current drag offset.
	 */
	@Deprecated
	private final S5Point3D offset;

	Draggable draggable() {
		return this.draggable;
	}

	DragState(final JOGLEventListener eventListener, final int hitID, final S5Point3D hitLocation) {
		super();
		this.eventListener = eventListener;
		this.hitID = hitID;
		// startDragging must run first because it supplies the draggable for the hit ID.
		this.draggable = eventListener.startDragging(hitID);
		// The start location is copied before setLocation moves the draggable, so restoreDraggable
		// can return it there.
		this.startLocation=new S5Point3D(draggable.x(), this.draggable.y(), this.draggable.z());
		final DraggableKind draggableKind = this.draggable.draggableKind();
		// Start by placing the draggable locally with its X/Y coordinates
		// based on the hit point and its z coordinate based on the half
		// its projected height.
		final float halfProjectedHeight = (float)(Math.sin(Math.toRadians(draggableKind.tilt())) * draggableKind.instanceHeight() / 2);
		this.draggable.setLocation(hitLocation.x(), hitLocation.y(), hitLocation.z()+halfProjectedHeight);
		// The offset keeps that lift so placeDraggable holds the draggable above later hit points.
		this.offset = new S5Point3D(0, 0, halfProjectedHeight);
	}

	void placeDraggable(final S5Point3D hitLocation) {
		this.draggable.setLocation(
				hitLocation.x()+this.offset.x(),
				hitLocation.y()+this.offset.y(),
				hitLocation.z()+this.offset.z());
	}

	void restoreDraggable() {
		this.draggable.setLocation(startLocation.x(), startLocation.y(), startLocation.z());
	}

	void dropDraggable(final boolean snapToGrid) {
		final double[] dropOffset = eventListener.findDraggableDropOffset(draggable);
		// The drop offset is relative: moveBy shifts from the current place and needs at least
		// three entries.
		draggable.moveBy((float)dropOffset[X_INDEX], (float)dropOffset[Y_INDEX], (float)dropOffset[Z_INDEX]);
	}

	@Override
	public String toString() {
		return super.toString()
				+ "[hitID=" + hitID //$NON-NLS-1$
				+ ",draggable=" + draggable //$NON-NLS-1$
				+ ",startLocation=" + startLocation //$NON-NLS-1$
				+ ",offset=" + offset //$NON-NLS-1$
				+ "]"; //$NON-NLS-1$

	}

}
