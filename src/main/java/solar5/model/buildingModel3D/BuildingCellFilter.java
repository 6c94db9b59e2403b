package solar5.model.buildingModel3D;

/**
 * Chooses building cells: iterators skip, and range fills leave alone, the cells it refuses.
 */
public interface BuildingCellFilter
{
    /**
     * @param cellular the cell, which may be null where the grid holds none
     * @return whether the cell is chosen
     */
    boolean accept(Cellular cellular);
}
