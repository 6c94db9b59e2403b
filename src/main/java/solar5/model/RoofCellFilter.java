/*
 * Accepts a building cell only when SimpleBuildingCell counts its kind as a roof kind; zone and
 * attributes are not consulted.
 */
package solar5.model;

import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.Cellular;
import solar5.model.buildingModel3D.SimpleBuildingCell;

final class RoofCellFilter implements BuildingCellFilter {
    @Override
    public final boolean accept(Cellular buildingCell) {
        return SimpleBuildingCell.isRoofKind(buildingCell.getKind());
    }
}
