/*
 * A movable cursor over a BuildingModel3D that reads the cell at its level, row and column and at
 * the six face-adjacent positions. Front and rear are row minus and plus one, left and right are
 * column minus and plus one, and above and below are level plus and minus one. Where the model has
 * no cell, the below lookup substitutes the shared below instance and every other lookup the
 * shared external instance. The go methods shift one step without bounds checks and moveTo jumps
 * anywhere, so one instance can be reused across a whole grid.
 */
package solar5.model.buildingModel3D;

import solar5.model.BuildingModel3D;

public class BuildingCellNeighborSet
{
  //
  // Private Instance Fields
  //

  private final BuildingModel3D buildingModel3D;
  /**
   * The position fields are not range-checked; the cursor may sit outside the model, where lookups
   * fall back to the substitute cells.
   */
  private int level;
  private int row;
  private int column;

  //
  // Public Instance Methods
  //

  public final int getLevel()
  {
    return this.level;
  }

  public final int getRow()
  {
    return this.row;
  }

  public final int getColumn()
  {
    return this.column;
  }

  // When the model has no cell at the position, defaultValue is returned,
  // or the shared external BuildingCell if defaultValue is null.
  
  private final BuildingCell getBuildingCellAt(int level, int row, int column, BuildingCell defaultValue)
  {
    BuildingCell result = this.buildingModel3D.getBuildingCellAt(level, row, column);
    return ((result != null) ? result : (((defaultValue != null) ? defaultValue : SimpleBuildingCell.getExternalBuildingCellInstance())));
  }

  public BuildingCellNeighborSet(BuildingModel3D buildingModel3D, int level, int row, int column)
  {
    this.buildingModel3D = buildingModel3D; // Immutable
    moveTo(level, row, column);
  }

  public BuildingCellNeighborSet(BuildingModel3D buildingModel3D)
  {
    // Starts at -1 on every axis; callers such as BuildingCellNeighborSetIterator position it with
    // moveTo before reading cells.
    this(buildingModel3D, -1, -1, -1);
  }

  public final void moveTo(int level, int row, int column)
  {
    this.level = level;
    this.row = row;
    this.column = column;
  }

  public final BuildingCell getCenterCell()
  {
    return getBuildingCellAt(this.level, this.row, this.column, null);
  }

  public final BuildingCell getFrontCell()
  {
    return getBuildingCellAt(this.level, this.row - 1, this.column, null);
  }

  public final BuildingCell getRearCell()
  {
    return getBuildingCellAt(this.level, this.row + 1, this.column, null);
  }

  public final BuildingCell getLeftCell()
  {
    return getBuildingCellAt(this.level, this.row, this.column - 1, null);
  }

  public final BuildingCell getRightCell()
  {
    return getBuildingCellAt(this.level, this.row, this.column + 1, null);
  }

  public final BuildingCell getAboveCell()
  {
    return getBuildingCellAt(this.level + 1, this.row, this.column, null);
  }

  public final BuildingCell getBelowCell()
  {
    // The only lookup with its own fallback, so a missing cell beneath is reported differently
    // from a missing side or top neighbour.
    return getBuildingCellAt(this.level - 1, this.row, this.column, SimpleBuildingCell.getBelowBuildingCellInstance());
  }

  public final void goForward()
  {
    // Moves in the same direction as getFrontCell, so after goForward the previous centre becomes
    // the rear cell.
    this.row--;
  }

  public final void goBackward()
  {
    this.row++;
  }

  public final void goLeft()
  {
    this.column--;
  }

  public final void goRight()
  {
    this.column++;
  }

  public final void goBelow()
  {
    this.level--;
  }

  public final void goAbove()
  {
    this.level++;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append("[level=").append(this.level);
    sb.append(",row=").append(this.row);
    sb.append(",column=").append(this.column);
    sb.append("]");
    return sb.toString();
  }
}
