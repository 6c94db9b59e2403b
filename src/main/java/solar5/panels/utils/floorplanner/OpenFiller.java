/*
 * Fills a range with one cell only where the cell directly beneath, on the level below, is
 * habitable. It reads the 3D model one level down and writes the same row and column into the grid
 * being edited.
 */
package solar5.panels.utils.floorplanner;

import java.awt.Rectangle;

import solar5.Logger;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.SimpleBuildingCell;

class OpenFiller extends SimpleFiller {
    public void fill(final BuildingModel3D model,
                     final BuildingCellGrid buildingCellGrid,
                     final int editLevelCount,
                     final int level,
                     final Rectangle range) {
        // Level 0 and below have no level beneath to check, so a null range or such a level leaves
        // the grid unchanged.
        if ((range == null) || (level <= 0)) {
            return;
        }
        final int belowLevel = level - 1;
        // rowMax and colMax are exclusive bounds, so the loops visit rows range.y to range.y +
        // height - 1 and the matching columns.
        final int rowMax = range.y + range.height;
        final int colMax = range.x + range.width;
        SimpleBuildingCell belowCell = null;
        for (int row = range.y; row < rowMax; row++) {
            for (int col = range.x; col < colMax; col++) {
                // Each cell below is cast to SimpleBuildingCell so that isHabitable can be asked.
                belowCell = (SimpleBuildingCell)model.getBuildingCellAt(belowLevel,
                                                                        row,
                                                                        col);
                // Each position is decided on its own. A cell that is not habitable is logged and
                // skipped, and the loop continues, so a range can end up only partly filled.
                if (belowCell.isHabitable()) {
                    buildingCellGrid.setBuildingCellAt(row, col, getCell());
                } else {
                    Logger.warning("Fill aborted. Below cell is NOT habitable. ({0})", belowCell);
                }
            }
        }
    }

    /**
     * Passes the cell and the name on to SimpleFiller, with null as the middle argument.
     */
    OpenFiller(final BuildingCell cell, final String name) {
        super(cell,
              null,
              name);
    }
}
