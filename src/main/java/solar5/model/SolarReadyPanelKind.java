/*
 * A panel kind with width and height fixed at construction that is never drawn and neither casts
 * nor takes shade or light. Its presence comes from sdi's strategy value: a value that rounds to
 * -80 or below means one panel, and the negated value serves as the panel area. Sill, control,
 * stand and string are fixed at zero, and tilt comes from sdi's slat value.
 */
package solar5.model;

import com.jogamp.opengl.GL2;

import heed.prefs.ColorPreferences;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

import solar5.panels.utils.Solar5DataIntegrity;

public class SolarReadyPanelKind extends PanelKind {
    public static final double SOLAR_READY_ROOF_THRESHOLD = -80.0;
    private static final float DEFAULT_HEIGHT = 10.0F;

    private static final String SOLAR_READY_PANEL_DATA_FLAVOR_NAME = "Solar Ready Panel";
    private static final DataFlavor SOLAR_READY_PANEL_DATA_FLAVOR =
            new DataFlavor(SolarReadyPanelKind.class, SOLAR_READY_PANEL_DATA_FLAVOR_NAME);
    private static final int SOLAR_READY_PANEL_SELECT_NAME = -0xCE;

    public final static boolean isSolarReadyRoofStrategyPV(double strategyPV) {
        // Math.rint rounds to the nearest integer before comparing: -79.6 becomes -80 and passes,
        // -79.4 becomes -79 and fails.
        return (Math.rint(strategyPV) <= SOLAR_READY_ROOF_THRESHOLD);
    }

    public final static float panelAreaFromStrategyPV(float strategyPV) {
        // Plain negation: a strategy value of -120 gives an area of 120.
        return -strategyPV;
    }

    public static DataFlavor dataFlavorForClass() {
        return SOLAR_READY_PANEL_DATA_FLAVOR;
    }

    @Override
    public int quantity() {
        // Yields 0 or 1, and through PanelKind.instanceCount this is also the instance count.
        return isSolarReadyRoofStrategyPV(sdi.getStrategyPV()) ? 1 : 0;
    }

    private final float width;
    private final float height;

    @Override
    public float width() {
        return width;
    }

    @Override
    public float height() {
        return height;
    }

    /**
     * @return 0 (on roof)
     */
    @Override
    public final float sill() {
        return 0.0F;
    }

    /**
     * @return the slat value from the data integrity
     */
    @Override
    public final float tilt() {
        return sdi.getSlat();
    }

    /**
     * @return 0 (not used)
     */
    @Override
    public final int control() {
        return 0;
    }

    /**
     * @return 0 (not used)
     */
    @Override
    public final float stand() {
        return 0.0F;
    }

    /**
     * @return 0 (not used)
     */
    @Override
    public final float string() {
        return 0.0F;
    }

    @Override
    public float instanceWidth() {
        // Returned as given, without the 0.3048 division PanelKind applies.
        return width();
    }

    @Override
    public float instanceHeight() {
        return height();
    }

    @Override
    public int kind() {
        return 300;
    }

    @Override
    public String colorPreferencesKey() {
        return "PANEL_SOLAR_READY";
    }

    @Override
    public Color color() {
        return ColorPreferences.getSolarReadyPanelColor();
    }

    @Override
    public DataFlavor dataFlavor() {
        return SOLAR_READY_PANEL_DATA_FLAVOR;
    }

    @Override
    public int selectName() {
        return SOLAR_READY_PANEL_SELECT_NAME;
    }

    @Override
    public boolean isCanDragToDelete() {
        return false;
    }

    @Override
    public boolean isCastsShadows() {
        return false;
    }

    @Override
    public boolean isShadeable() {
        return false;
    }

    @Override
    public boolean isLightable() {
        return false;
    }

    // solar ready panels are not drawn
    @Override
    public void display(GL2 gl, boolean isForID, int threeDID,
                        boolean blockOutOpaqueSurroundingItems, boolean isForShadowID) {
    }

    /**
     * @param sdi    data integrity
     * @param oid    object identifier
     * @param width  width
     * @param height height
     */
    public SolarReadyPanelKind(Solar5DataIntegrity sdi, int oid, float width, float height) {
        // Passes panelID 0, so facing(), absoluteOrientation() and panel(), which are not
        // overridden, read sdi entries for id 0.
        super(sdi, oid, 0);
        this.width = width;
        this.height = height;
    }

    /**
     * @param sdi   data integrity
     * @param oid   object identifier
     * @param area  area assumes DEFAULT_HEIGHT
     */
    public SolarReadyPanelKind(Solar5DataIntegrity sdi, int oid, float area) {
        // Width is area divided by DEFAULT_HEIGHT: an area of 120 gives a 12 by 10 panel, and an
        // area of 0 gives width 0.
        this(sdi, oid, area / DEFAULT_HEIGHT, DEFAULT_HEIGHT);
    }

}
