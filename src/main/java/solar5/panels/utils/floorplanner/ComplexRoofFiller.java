/*
 * Applies the same sixteen-piece range painting as ComplexFiller but accepts more edit levels.
 * Only the level test is overridden, and the constructor forwards every cell choice, the filter
 * and debugID unchanged to the parent.
 */
package solar5.panels.utils.floorplanner;

import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;

class ComplexRoofFiller extends ComplexFiller {
    /**
     * Accepts every level at or below editLevelCount rather than only the equal one. For example,
     * with editLevelCount 3 it fills levels 3, 2, 1 and 0, but not level 4.
     */
    public boolean fills(int editLevelCount, int level) {
        if (editLevelCount >= level) {
            return true;
        }
        return false;
    }

    /**
     * Forwards all arguments in the parent's order, so the parent's fill layout and toString apply
     * as is.
     */
    ComplexRoofFiller(final BuildingCell field,
                      final BuildingCell rightEdge,
                      final BuildingCell backEdge,
                      final BuildingCell leftEdge,
                      final BuildingCell frontEdge,
                      final BuildingCell rightBackCorner,
                      final BuildingCell backLeftCorner,
                      final BuildingCell leftFrontCorner,
                      final BuildingCell frontRightCorner,
                      final BuildingCell singleRowField,
                      final BuildingCell singleRowRightEnd,
                      final BuildingCell singleRowLeftEnd,
                      final BuildingCell singleColumnField,
                      final BuildingCell singleColumnBackEnd,
                      final BuildingCell singleColumnFrontEnd,
                      final BuildingCell singleCell,
                      final BuildingCellFilter filter,
                      final String debugID) {
        super(field,
              rightEdge,
              backEdge,
              leftEdge,
              frontEdge,
              rightBackCorner,
              backLeftCorner,
              leftFrontCorner,
              frontRightCorner,
              singleRowField,
              singleRowRightEnd,
              singleRowLeftEnd,
              singleColumnField,
              singleColumnBackEnd,
              singleColumnFrontEnd,
              singleCell,
              filter,
              debugID);
    }
}
