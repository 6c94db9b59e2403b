/*
 * A finned-window kind that attaches only to faces numbered 5 and up, takes its orientation from
 * facing(), and fixes its inside direction to the top. Display names come from a five-entry table
 * of localized strings built when the class loads, picked by the relative orientation's index.
 */
package solar5.model;

import heed.prefs.ColorPreferences;
import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

import solar5.Properties;
import solar5.panels.utils.Solar5DataIntegrity;

public class SkylightKind extends FinnedWindowKind {

    /**
     * Indexed by asIndex(), so an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final String ORIENTATION_NAMES[] = {
            Properties.getString("WindowOrientationName.frontSkylight"),
            Properties.getString("WindowOrientationName.leftSideSkylight"),
            Properties.getString("WindowOrientationName.rearSkylight"),
            Properties.getString("WindowOrientationName.rightSideSkylight"),
            Properties.getString("WindowOrientationName.roofSkylight"),
    };

    private static final String SKYLIGHT_DATA_FLAVOR_NAME = "Skylight";
    private static final DataFlavor SKYLIGHT_DATA_FLAVOR =
            new DataFlavor(SkylightKind.class, SKYLIGHT_DATA_FLAVOR_NAME);
    private static final int SKYLIGHT_SELECT_NAME = -0xCB;

    public static DataFlavor dataFlavorForClass() {
        return SKYLIGHT_DATA_FLAVOR;
    }

    @Override
    public AbsoluteOrientation absoluteOrientation() {
        return AbsoluteOrientation.orientationWithAngle(facing());
    }

    @Override
    public int kind() {
        return 0x32;
    }

    @Override
    public Color color() {
        return ColorPreferences.getSkylightColor();
    }

    @Override
    public DataFlavor dataFlavor() {
        return SKYLIGHT_DATA_FLAVOR;
    }

    @Override
    public int selectName() {
        return SKYLIGHT_SELECT_NAME;
    }

    @Override
    public boolean isAttachableFace(int face) {
        // Face 4 gives false, 5 and above give true.
        return (face >= 5);
    }

    @Override
    public int[] insideDirectionForRelativeOrientation(RelativeOrientation relativeOrientation) {
        // Ignores the argument and uses the top orientation, whatever orientation is passed.
        return staticInsideDirectionForRelativeOrientation(RelativeOrientation.TOP);
    }

    @Override
    public String nameForRelativeOrientation(RelativeOrientation orientationLeg) {
        return ORIENTATION_NAMES[orientationLeg.asIndex()];
    }

    /**
     * @param sdi data integrity
     * @param oid object identifier
     */
    public SkylightKind(Solar5DataIntegrity sdi, int oid) {
        super(sdi, oid);
    }

}
