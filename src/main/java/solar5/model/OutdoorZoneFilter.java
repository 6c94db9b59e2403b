/*
 * Building-cell filter that accepts a cell exactly when SimpleBuildingCell classifies its zone as
 * outdoors.
 */
package solar5.model;

import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.Cellular;
import solar5.model.buildingModel3D.SimpleBuildingCell;

@Deprecated
final class OutdoorZoneFilter implements BuildingCellFilter {
    @Override
    public final boolean accept(Cellular c) {
        return SimpleBuildingCell.isOutdoorsZone(c.getZone());
    }
}
