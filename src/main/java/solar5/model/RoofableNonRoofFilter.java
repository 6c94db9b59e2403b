/*
 * Applies the same two tests as the roofable filter, but the inside test also requires a non-roof
 * kind; the covered-outside test carries no such exclusion, so a roof kind can still pass it.
 */
package solar5.model;

import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.Cellular;
import solar5.model.buildingModel3D.SimpleBuildingCell;

final class RoofableNonRoofFilter implements BuildingCellFilter {
    @Override
    public final boolean accept(Cellular buildingCell) {
        byte kind = buildingCell.getKind();
        return (!SimpleBuildingCell.isRoofKind(kind) &&
                SimpleBuildingCell.isInsideKindAndZone(kind, buildingCell.getZone())) ||
                SimpleBuildingCell.isOutsideCoveredKindAndAttributes(kind, buildingCell.getAttributes());
    }
}
