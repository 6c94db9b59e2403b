package solar5.model.buildingModel3D;

/**
 * Callback for {@link BuildingCellGrid}'s row-by-row walk. Returning false from either method
 * stops the walk.
 */
interface GridIterator
{
    boolean startRow(int row);

    boolean iterateOn(BuildingCell buildingCell, int row, int col);
}
