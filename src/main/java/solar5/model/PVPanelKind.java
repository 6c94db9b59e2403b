package solar5.model;

import heed.prefs.ColorPreferences;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Contains a description of PV panel properties that apply either to all PV panels or a designated PV panel kind.
 */
public class PVPanelKind extends PanelKind {
    private static final String PV_PANEL_DATA_FLAVOR_NAME = "PV Panel";

    private static final DataFlavor PV_PANEL_DATA_FLAVOR = new DataFlavor(PVPanelKind.class, PV_PANEL_DATA_FLAVOR_NAME);

    /**
     * Picking name for PV panels; it differs from the door's -202, so a pick can tell the kinds
     * apart.
     */
    private static final int PV_PANEL_SELECT_NAME = -204;

    public static DataFlavor dataFlavorForClass() {
        return PV_PANEL_DATA_FLAVOR;
    }

    @Override
    public int kind() {
        // Kind code 100, separate from the door's 10.
        return 100;
    }

    @Override
    public String colorPreferencesKey() {
        // colorsChanged rebuilds the vertex data only when its key equals this string.
        return "PANEL_PV";
    }

    @Override
    public Color color() {
        // Read each time vertex data is built; the alpha decides isOpaque.
        return ColorPreferences.getPVPanelColor();
    }

    @Override
    public DataFlavor dataFlavor() {
        return PV_PANEL_DATA_FLAVOR;
    }

    @Override
    public int selectName() {
        return PV_PANEL_SELECT_NAME;
    }

    /**
     * Determines whether or not users are allowed to delete me by dragging.
     * 
     * @return <tt>false</tt>
     */
    @Override
    public boolean isCanDragToDelete() {
        return false;
    }

    /**
     * @return <tt>true</tt>.
     */
    @Override
    public boolean isCastsShadows() {
        return true;
    }

    /**
     * @return <tt>true</tt>.
     */
    @Override
    public boolean isShadeable() {
        return true;
    }

    /**
     * @return <tt>true</tt>.
     */
    @Override
    public boolean isLightable() {
        return true;
    }

    /**
     * panelID goes to PanelKind unchanged, next to the SDI collection index.
     */
    public PVPanelKind(Solar5DataIntegrity sdi, int index, int panelID) {
        super(sdi, index, panelID);
    }
}
