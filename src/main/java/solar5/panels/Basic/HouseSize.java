package solar5.panels.Basic;

import java.awt.Dimension;

import solar5.Logger;
import solar5.model.BuildingModel3D;

/**
 * The width and depth of a building.
 */
final class HouseSize {
    private final int _width;
    private final int _depth;
    /**
     * Area is derived once and left out of equals and hashCode, since it follows from width and
     * depth. width * depth is int arithmetic and wraps past Integer.MAX_VALUE.
     */
    private final int _area;

    private HouseSize (final int width, final int depth) {
        this._width = width;
        this._depth = depth;
        this._area = width * depth;
    }

    final int getWidth () { return this._width; }
    final int getDepth () { return this._depth; }
    final int getArea () { return this._area; }

    protected final boolean fieldsEqual (final HouseSize ee) {
        return this.getWidth() == ee.getWidth() && this.getDepth() == ee.getDepth();
    }

    @Override // java.lang.Object#equals(java.lang.Object)
    public final boolean equals (final Object that) {
        return this == that || that instanceof HouseSize && ((HouseSize)that).fieldsEqual (this);
    }

    @Override // java.lang.Object#hashCode()
    public final int hashCode () {
        final int depth = this.getDepth();
        // Depth is rotated 16 bits before the XOR so swapped sizes hash apart. Width 3 and depth 4
        // give 0x40003, while width 4 and depth 3 give 0x30004.
        return this.getWidth() ^ ( depth << 16 | depth >>> 16 );
    }

    /**
     * Computes the house size from the habitable cell bounds of the model,
     * scaled by the building grid cell width and height.
     * 
     * Returns the house size.
     */
    static final HouseSize houseSizeFromBuildingModel3D (final BuildingModel3D model) {
        // The start time is negated, so adding the end time yields elapsed milliseconds. Only the
        // bounds search is timed.
        final long t = -System.currentTimeMillis();
        final Dimension houseSize = model.findModelCellBoundsForHabitable().getSize();
        
        Logger.finer ("Completed in {0} milliseconds.", t + System.currentTimeMillis());

        // Dimension height holds the depth in cells. For example, 10 by 8 cells with cell width 2
        // and height 3 give width 20, depth 24 and area 480.
        houseSize.width *= model.getBuildingGridCellWidth();
        houseSize.height *= model.getBuildingGridCellHeight();

        return new HouseSize (houseSize.width, houseSize.height);
    }
}
