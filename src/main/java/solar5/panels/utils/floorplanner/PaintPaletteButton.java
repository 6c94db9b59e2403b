/*
 * Palette button that carries the range filler to apply when it is selected. Its label is the
 * FloorPlanner screen string for the given key.
 */
package solar5.panels.utils.floorplanner;

import java.awt.Dimension;

import solar5.model.buildingModel3D.BuildingCellGridRangeFiller;

class PaintPaletteButton
        extends ButtonSetButton {
    private final BuildingCellGridRangeFiller filler;

    public final BuildingCellGridRangeFiller getBuildingCellGridRangeFiller() {
        return filler;
    }

    PaintPaletteButton(final String screenStringKey,
                       final int id,
                       final Dimension sharedPreferredSize,
                       final BuildingCellGridRangeFiller filler) {
        // The label text and the preferred size shared across the palette are handled by
        // ButtonSetButton. This class only keeps the filler.
        super(PaintPalette.getFloorPlannerScreenString(screenStringKey),
              id,
              sharedPreferredSize);
        this.filler = filler;
    }

    /**
     * Adds the filler to the debug string.
     */
    protected String paramString() {
        return super.paramString() + ",filler=" + filler;
    }
}
