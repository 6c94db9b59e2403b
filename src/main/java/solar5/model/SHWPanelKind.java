/*
 * A panel kind that takes its geometry from PanelKind's sdi lookups and fixes only its identity
 * and behaviour: kind code 200, a colour from preferences, its own drag-and-drop flavour and
 * select name, no drag-to-delete, and full part in shadowing and lighting.
 */
package solar5.model;

import heed.prefs.ColorPreferences;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

import solar5.panels.utils.Solar5DataIntegrity;

public class SHWPanelKind extends PanelKind {

    private static final String SHW_PANEL_DATA_FLAVOR_NAME = "SHW Panel";
    /**
     * A single flavour object is shared by the static accessor and dataFlavor(), so both return
     * the same instance.
     */
    private static final DataFlavor SHW_PANEL_DATA_FLAVOR =
            new DataFlavor(SHWPanelKind.class, SHW_PANEL_DATA_FLAVOR_NAME);
    private static final int SHW_PANEL_SELECT_NAME = -0xCD;

    public static DataFlavor dataFlavorForClass() {
        return SHW_PANEL_DATA_FLAVOR;
    }

    @Override
    public int kind() {
        return 200;
    }

    @Override
    public String colorPreferencesKey() {
        return "PANEL_SHW";
    }

    @Override
    public Color color() {
        return ColorPreferences.getSHWPanelColor();
    }

    @Override
    public DataFlavor dataFlavor() {
        return SHW_PANEL_DATA_FLAVOR;
    }

    @Override
    public int selectName() {
        return SHW_PANEL_SELECT_NAME;
    }

    @Override
    public boolean isCanDragToDelete() {
        return false;
    }

    @Override
    public boolean isCastsShadows() {
        return true;
    }

    @Override
    public boolean isShadeable() {
        return true;
    }

    @Override
    public boolean isLightable() {
        return true;
    }

    /**
     *
     * @param sdi data integrity
     * @param oid object identifier
     * @param panelID panel identifier
     */
    public SHWPanelKind(Solar5DataIntegrity sdi, int oid, int panelID) {
        super(sdi, oid, panelID);
    }

}
