package solar5.model;

import com.jogamp.opengl.GL2;

import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5Point3D;

/**
 * Defines the interior structure of an object that can be dragged off the palette by the mouse,
 * positioned and optionally oriented.
 *
 */
public class Draggable {
    private final DraggableKind draggableKind;

    private final int index; // of this instance of the draggable type
    /**
     * Each coordinate is volatile on its own because display runs on the OpenGL thread.
     * setLocation writes the three one at a time, not as a unit.
     */
    private volatile float x, y, z;

    /**
     * @param draggableKind the type of draggable
     * @param index collection index where this draggable's SDI data are stored
     * @param location the user-space coordinate of the draggable
     */
    @Deprecated
    public Draggable(DraggableKind draggableKind, int index, S5Point3D location) {
        // location must be non-null; only its x, y and z are kept, not the point object.
        this(draggableKind, index, location.x(), location.y(), location.z());
    }

    public final DraggableKind draggableKind() {
        return this.draggableKind;
    }

    public final int index() {
        return this.index;
    }

    public final void setLocation(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final float x() {
        return this.x;
    }

    public final float y() {
        return this.y;
    }

    public final float z() {
        return this.z;
    }

    public Draggable(DraggableKind draggableKind, int index, float x, float y, float z) {
        this.draggableKind = draggableKind;
        this.index = index;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Display my appearance given the specified context. <em>(OpenGL thread)</em> <br>
     * This redirects to the subclass-specific model.
     *
     * @param gl
     * @param select
     * @param id
     * @param forShadowMap
     * @param nonOpaque
     */
    public void display(final GL2 gl, final boolean select, final int id, final boolean forShadowMap, boolean nonOpaque) {
        // The kind draws the shape shared by all its instances; this instance's coordinates are
        // not passed on.
        draggableKind().display(gl, select, id, forShadowMap, nonOpaque);
    }

    /**
     * Increment my coordinates.
     *
     * @param dx
     * @param dy
     * @param dz
     */
    public void moveBy(float dx, float dy, float dz) {
        // Reads the current values and writes the sums. For example, (1, 2, 3) moved by (0.5, 0,
        // -1) gives (1.5, 2, 2).
        setLocation(this.x + dx, this.y + dy, this.z + dz);
    }

    public void updateSDILocation(Solar5DataIntegrity sdi) {
        // Stores the point under the kind's index and this instance's index, using setWindowXYZ
        // for every kind.
        sdi.setWindowXYZ(this.draggableKind.index(), this.index, new S5Point3D(this.x, this.y, this.z));
    }

    protected String paramString() {
        return new StringBuilder("draggableKind=").append(this.draggableKind).append(",index=").append(this.index).append(",x=").append(this.x)
                .append(",y=").append(this.y).append(",z=").append(this.z).toString();
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString()).append("[").append(paramString()).append("]").toString();
    }
}
