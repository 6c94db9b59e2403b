/*
 * Building-cell filter that accepts a cell exactly when SimpleBuildingCell classifies its zone as
 * habitable.
 */
package solar5.model;

import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.Cellular;
import solar5.model.buildingModel3D.SimpleBuildingCell;

final class HabitableFilter implements BuildingCellFilter {
    @Override
    public final boolean accept(Cellular c) {
        return SimpleBuildingCell.isHabitableZone(c.getZone());
    }
}
