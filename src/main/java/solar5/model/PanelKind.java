/*
 * Describes a draggable panel whose quantity, size, sill, facing, tilt and panel settings are not
 * kept here but read from the shared sdi object on each call, keyed by panelID. Attachment checks
 * accept any face, kind and zone, and the inside direction, name and tooltip ignore the
 * orientation passed in. A subclass that overrides quantity, as the solar-ready panel does, also
 * changes instanceCount.
 */
package solar5.model;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import solar5.panels.utils.Solar5DataIntegrity;

public abstract class PanelKind extends DraggableKind {
    public static final int PANEL_ID_NONE = -1;
    /**
     * Fixed offset returned by surfaceOffset, the same for every panelID.
     */
    private static final float PANEL_SURFACE_OFFSET = 0.005F;
    private final int panelID;

    public final int panelID() {
        return panelID;
    }

    @Override
    public int quantity() {
        // If the stored quantity is fractional, the int cast drops the fraction, so 2.9 becomes 2.
        return (int) sdi.getSQty(panelID);
    }

    @Override
    public final AbsoluteOrientation absoluteOrientation() {
        return AbsoluteOrientation.orientationWithAngle(facing());
    }

    @Override
    public float width() {
        return sdi.getSWidth(panelID);
    }

    @Override
    public float height() {
        return sdi.getSHeight(panelID);
    }

    @Override
    public float sill() {
        return sdi.getSSill(panelID);
    }

    @Override
    public float facing() {
        return sdi.getSFacing(panelID);
    }

    @Override
    public float tilt() {
        return sdi.getSTilt(panelID);
    }

    public int panel() {
        return sdi.getSPanel(panelID);
    }

    public int control() {
        return sdi.getSControl(panelID);
    }

    public float stand() {
        return sdi.getSStand(panelID);
    }

    public float string() {
        return sdi.getSString(panelID);
    }

    @Override
    public float surfaceOffset() {
        return PANEL_SURFACE_OFFSET;
    }

    @Override
    public int instanceCount() {
        // Goes through quantity() rather than sdi, so a subclass override of quantity also sets
        // the instance count.
        return quantity();
    }

    @Override
    public float instanceWidth() {
        // 0.3048 is metres per foot, so a stored width of 0.9144 gives an instance width of 3.0.
        return width() / 0.3048F;
    }

    @Override
    public float instanceHeight() {
        return height() / 0.3048F;
    }

    @Override
    public boolean isAttachableFace(int face) {
        return true;
    }

    @Override
    public boolean isAttachableKind(byte kind) {
        return true;
    }

    @Override
    public boolean isAttachableZone(byte zone) {
        return true;
    }

    @Override
    public int[] insideDirectionForRelativeOrientation(RelativeOrientation orientation) {
        // The passed orientation is ignored; every panel reports the top-side inside direction.
        return staticInsideDirectionForRelativeOrientation(RelativeOrientation.TOP);
    }

    @Override
    public String nameForRelativeOrientation(RelativeOrientation relativeOrientation) {
        return "Panel";
    }

    @Override
    public String toolTipText(String key, RelativeOrientation relativeOrientation, boolean enabled) {
        return "I am a panel.";
    }

    public PanelKind(Solar5DataIntegrity sdi, int index, int panelID) {
        super(sdi, index);
        // panelID never changes after construction, and the getters look it up in sdi on each
        // call.
        this.panelID = panelID;
    }

    @Override
    protected String paramString() {
        return super.paramString() +
                ",panel=" + panel() + ",control=" + control() + ",stand=" + stand() + ",string=" + string() +
                ",panelID=" + panelID;
    }

}
