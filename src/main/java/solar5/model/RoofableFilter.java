/*
 * Accepts a cell that SimpleBuildingCell judges either an inside kind in a qualifying zone or a
 * covered outside kind by its attributes; roof kinds are not excluded.
 */
package solar5.model;

import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.Cellular;
import solar5.model.buildingModel3D.SimpleBuildingCell;

final class RoofableFilter implements BuildingCellFilter {
    @Override
    public final boolean accept(Cellular buildingCell) {
        byte kind = buildingCell.getKind();
        return SimpleBuildingCell.isInsideKindAndZone(kind, buildingCell.getZone()) ||
                SimpleBuildingCell.isOutsideCoveredKindAndAttributes(kind, buildingCell.getAttributes());
    }
}
