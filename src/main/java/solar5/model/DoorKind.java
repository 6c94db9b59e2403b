package solar5.model;

import heed.prefs.ColorPreferences;
import heed.utils.RelativeOrientation;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

import solar5.Properties;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Contains a description of door properties that apply either to all doors or a designated door kind.
 *
 */
public class DoorKind extends FinnedWindowKind {
    /**
     * Indexed by RelativeOrientation.asIndex(). Only four names exist, so the orientation passed
     * in must have an index from 0 to 3.
     */
    private static final String[] ORIENTATION_NAMES = {
            Properties.getString("WindowOrientationName.frontdoor"),
            Properties.getString("WindowOrientationName.leftsidedoor"),
            Properties.getString("WindowOrientationName.reardoor"),
            Properties.getString("WindowOrientationName.rightsidedoor"),
    };

    private static final String DOOR_KIND_DATA_FLAVOR_NAME = "Door";

    private static final DataFlavor DOOR_KIND_DATA_FLAVOR = new DataFlavor(DoorKind.class, DOOR_KIND_DATA_FLAVOR_NAME);

    /**
     * Picking name for doors; it differs from the PV panel's picking name (-204), so a pick can
     * tell the kinds apart.
     */
    private static final int DOOR_SELECT_NAME = -202;

    /**
     * vertices() puts the wall-facing face at this z value, so doors sit 0.05 proud of the wall.
     * The hidden face is at 0.05 - 0.5 = -0.45.
     */
    private static final float DOOR_SURFACE_OFFSET = 0.05f; // included in definition of vertex locations

    public static DataFlavor dataFlavorForClass() {
        return DOOR_KIND_DATA_FLAVOR;
    }

    @Override
    public int kind() {
        return 10;
    }

    @Override
    public String colorPreferencesKey() {
        return "FENESTRATION_DOOR";
    }

    @Override
    public Color color() {
        return ColorPreferences.getDoorColor();
    }

    @Override
    public DataFlavor dataFlavor() {
        return DOOR_KIND_DATA_FLAVOR;
    }

    @Override
    public int selectName() {
        return DOOR_SELECT_NAME;
    }

    @Override
    public float surfaceOffset() {
        return DOOR_SURFACE_OFFSET;
    }

    @Override
    public String nameForRelativeOrientation(RelativeOrientation orientation) {
        return ORIENTATION_NAMES[orientation.asIndex()];
    }

    /**
     * @return <tt>false</tt>.
     */
    @Override
    public boolean isShadeable() {
        return false;
    }

    /**
     * @return <tt>true</tt>.
     */
    @Override
    public boolean isLightable() {
        return true;
    }

    /**
     * Goes through FinnedWindowKind(sdi, index), which reads the overhang and fins for this index
     * from the SDI.
     */
    public DoorKind(Solar5DataIntegrity sdi, int index) {
        super(sdi, index);
    }
}
