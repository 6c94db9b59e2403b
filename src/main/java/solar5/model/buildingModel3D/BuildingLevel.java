/*
 * Represents one storey: its level index, floor-to-floor height, floor thickness and the
 * BuildingLevelCells that hold its cell grid. Cell reads, writes and iterators are forwarded to
 * BuildingLevelCells, and the level index is passed along so neighbour sets sit on this storey.
 * Grid edits follow a begin/commit pair. beginBuildingCellGridChanges hands out a copy to edit,
 * and commitBuildingCellGridChanges installs it only if it differs, updating the cells registered
 * in the model. Each constructor wraps the cells in a new BuildingLevelCells, so a level never
 * holds the caller's wrapper.
 */
package solar5.model.buildingModel3D;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;

import solar5.model.BuildingModel3D;

public final class BuildingLevel implements Serializable
{
  //
  // Public Static Final Constants
  //

  public static final int INVALID_LEVEL_BELOW = -1;
  public static final int INVALID_LEVEL_ABOVE = -2;

  //
  // Private Static Fields
  //

  private static final long serialVersionUID = -3442013250097634224L;
  private static int nextSerialNumber = 0;

  //
  // Private Instance Fields
  //

  private transient int serialNumber = nextSerialNumber++;
  private final int level;
  /**
   * The wrapper is fixed for the life of the level, but the grid inside it is swapped by a changed
   * commit.
   */
  private final BuildingLevelCells buildingLevelCells;
  private double floorToFloorHeight;
  private double floorThickness;

  //
  // Public Class Methods
  //

  public static final boolean isValidLevel(int level)
  {
    // Only the sign is checked; there is no upper bound.
    return (level >= 0);
  }

  //
  // Public Instance Methods
  //

  public final int getLevel()
  {
    return this.level;
  }

  public void setFloorToFloorHeight(double floorToFloorHeight)
  {
    this.floorToFloorHeight = floorToFloorHeight;
  }

  public final double getFloorToFloorHeight()
  {
    return this.floorToFloorHeight;
  }

  public void setFloorThickness(double floorThickness)
  {
    this.floorThickness = floorThickness;
  }

  public final double getFloorThickness()
  {
    return this.floorThickness;
  }

  public final void setBuildingCellAt(int row, int column, BuildingCell buildingCell)
  {
    // Writes straight into the current grid, not into a copy obtained from
    // beginBuildingCellGridChanges.
    this.buildingLevelCells.setBuildingCellAt(row, column, buildingCell);
  }

  public final BuildingCell getBuildingCellAt(int row, int column)
  {
    return this.buildingLevelCells.getBuildingCellAt(row, column);
  }

  public final BuildingCellGrid beginBuildingCellGridChanges()
  {
    // Edits to the returned grid stay invisible to this level until they are passed to
    // commitBuildingCellGridChanges.
    BuildingCellGrid result = this.buildingLevelCells.beginBuildingCellGridChanges();
    return result;
  }

  public final boolean commitBuildingCellGridChanges(BuildingModel3D buildingModel3D, BuildingCellGrid buildingCellGrid)
  {
    // Returns false and leaves the model untouched when the supplied grid equals the current one.
    boolean result = this.buildingLevelCells.commitBuildingCellGridChanges(buildingModel3D, buildingCellGrid);
    return result;
  }

  public final Iterator<BuildingCell> buildingCells()
  {
    return this.buildingLevelCells.buildingCells();
  }

  public final Iterator<BuildingCell> buildingCells(BuildingCellFilter buildingCellFilter)
  {
    return this.buildingLevelCells.buildingCells(buildingCellFilter);
  }

  public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSets(BuildingModel3D buildingModel3D, BuildingCellFilter buildingCellFilter)
  {
    // Supplies this level's index, so every neighbour set reads above and below relative to this
    // storey.
    return this.buildingLevelCells.buildingCellNeighborSets(buildingModel3D, this.level, buildingCellFilter);
  }

  /**
    * @deprecated
    */
  @Deprecated
  public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSetsRef(BuildingModel3D buildingModel3D, BuildingCellFilter buildingCellFilter)
  {
    // Returns the same iterator as buildingCellNeighborSets.
    return buildingCellNeighborSets(buildingModel3D, buildingCellFilter);
  }

  //
  // Public Instance Constructors
  //

  public BuildingLevel(int level, BuildingLevelCells buildingLevelCells, double floorToFloorHeight, double floorThickness)
  {
    this.level = level;
    // Builds a new BuildingLevelCells with its own BuildingCellGrid from the supplied wrapper, so
    // the caller's wrapper is not shared.
    this.buildingLevelCells = new BuildingLevelCells(buildingLevelCells);
    setFloorToFloorHeight(floorToFloorHeight);
    setFloorThickness(floorThickness);
  }

  public BuildingLevel(BuildingLevel buildingLevel)
  {
    // Note code sharing between constructors using "this()"...
    this(buildingLevel.level, buildingLevel.buildingLevelCells, buildingLevel.getFloorToFloorHeight(), buildingLevel.getFloorThickness());
  }

  public BuildingLevel(BuildingLevel buildingLevel, BuildingGrid buildingGrid, BuildingCell seedBuildingCell)
  {
    // Note code sharing between constructors using "this()"...
    this(buildingLevel.level, new BuildingLevelCells(buildingGrid, buildingLevel.buildingLevelCells, seedBuildingCell), buildingLevel.getFloorToFloorHeight(), buildingLevel.getFloorThickness());
  }

  //
  // Private Instance Methods
  //

  private final void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // serialNumber is transient, so a fresh number is assigned instead of leaving the default
    // zero.
    this.serialNumber = nextSerialNumber++;
  }

  //
  // Public Instance Methods (From Object Superclass)
  //

  // USAGE: Each field of this class must be tested in this method.

  protected final boolean fieldsEqual(BuildingLevel buildingLevel)
  {
    // serialNumber is left out, so copied or deserialized levels with the same data compare equal.
    return (
      (getLevel() == buildingLevel.getLevel()) &&
      (getFloorToFloorHeight() == buildingLevel.getFloorToFloorHeight()) &&
      (getFloorThickness() == buildingLevel.getFloorThickness()) &&
      this.buildingLevelCells.equals(buildingLevel.buildingLevelCells));
  }

  public final boolean equals(Object that)
  {
    return ((this == that) || ((that instanceof BuildingLevel) && ((BuildingLevel)that).fieldsEqual(this)));
  }

  public final int hashCode()
  {
    // Heights are narrowed to float before their bits are taken; doubles that compare equal give
    // equal floats, so this stays consistent with fieldsEqual.
    return getLevel() + Float.floatToIntBits((float)getFloorToFloorHeight()) + Float.floatToIntBits((float)getFloorThickness()) + this.buildingLevelCells.hashCode();
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append("[serialNumber=").append(this.serialNumber);
    sb.append(",level=").append(this.level);
    sb.append(",floorToFloorHeight=").append(this.floorToFloorHeight);
    sb.append(",floorThickness=").append(this.floorThickness);
    sb.append(",buildingLevelCells=").append(this.buildingLevelCells);
    sb.append("]");
    return sb.toString();
  }
}
