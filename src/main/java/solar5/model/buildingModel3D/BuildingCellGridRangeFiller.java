package solar5.model.buildingModel3D;

import java.awt.Rectangle;

import solar5.model.BuildingModel3D;

/**
 * What a floor-planner paint button does to a rectangle of cells.
 */
public interface BuildingCellGridRangeFiller
{
    /**
     * @param editLevel the level being edited
     * @param fillLevel a level of the building
     * @return whether painting on editLevel also paints fillLevel
     */
    boolean fills(int editLevel, int fillLevel);

    /**
     * Paints range (x columns, y rows) of the grid of fillLevel.
     */
    void fill(BuildingModel3D model, BuildingCellGrid buildingCellGrid, int editLevel, int fillLevel, Rectangle range);
}
