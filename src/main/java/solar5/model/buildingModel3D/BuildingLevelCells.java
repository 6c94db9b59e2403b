/*
 * Owns the BuildingCellGrid of one level and controls when it is replaced. Cell reads, writes and
 * iterators pass straight to the current grid. beginBuildingCellGridChanges returns a copy for
 * editing. commitBuildingCellGridChanges compares that copy with the current grid and, only on a
 * difference, removes the old cells from the model's hashing, installs a fresh copy of the edited
 * grid and adds its cells back. Every constructor builds a new BuildingCellGrid rather than
 * keeping the one it is given, and equality and hashing defer to the grid.
 */
package solar5.model.buildingModel3D;

import heed.utils.EqualsUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;

import solar5.model.BuildingModel3D;

public final class BuildingLevelCells implements Serializable
{
  //
  // Private Static Fields
  //

  private static final long serialVersionUID = 2239987430573494223L;
  private static int nextSerialNumber = 0;

  //
  // Private Instance Fields
  //

  private transient int serialNumber = nextSerialNumber++;
  /**
   * The only instance state besides serialNumber; it is replaced only by the constructors and by a
   * changed commit.
   */
  private BuildingCellGrid buildingCellGrid;

  //
  // Private Instance Methods
  //

  private final void setBuildingCellGrid(BuildingCellGrid buildingCellGrid)
  {
    this.buildingCellGrid = buildingCellGrid;
  }

  private final BuildingCellGrid getBuildingCellGrid()
  {
    return this.buildingCellGrid;
  }

  //
  // Public Instance Methods
  //

  public final boolean hasBuildingCellAt(int row, int column)
  {
    return getBuildingCellGrid().hasBuildingCellAt(row, column);
  }

  public final void setBuildingCellAt(int row, int column, BuildingCell buildingCell)
  {
    getBuildingCellGrid().setBuildingCellAt(row, column, buildingCell);
  }

  public final BuildingCell getBuildingCellAt(int row, int column)
  {
    return getBuildingCellGrid().getBuildingCellAt(row, column);
  }

  public final BuildingCellGrid beginBuildingCellGridChanges()
  {
    // Creates a new grid on each call, so an abandoned edit leaves this level unchanged.
    BuildingCellGrid result = new BuildingCellGrid(getBuildingCellGrid());
    return result;
  }

  // Replaces the grid with a copy of the supplied one only when it differs,
  // rehashing the cells in the model; returns whether a change was made.

  public final boolean commitBuildingCellGridChanges(BuildingModel3D buildingModel3D, BuildingCellGrid buildingCellGrid)
  {
    // Committing a grid equal to the current one returns false and does no model work.
    boolean changed = !EqualsUtils.objectsEqual(this.buildingCellGrid, buildingCellGrid);
    if (changed) {
      // Dehashing must use the old grid before it is replaced; if it ran after the swap, the old
      // cells would stay registered in the model.
      getBuildingCellGrid().dehashBuildingCells(buildingModel3D);
      // Installs a copy, so the caller can keep editing its own grid without changing the
      // committed one.
      BuildingCellGrid newBuildingCellGrid = new BuildingCellGrid(buildingCellGrid);
      setBuildingCellGrid(newBuildingCellGrid);
      // Registers the installed grid's cells, matching the dehash of the old grid above.
      getBuildingCellGrid().enhashBuildingCells(buildingModel3D);
    }
    return changed;
  }

  public final Iterator<BuildingCell> buildingCells()
  {
    return getBuildingCellGrid().buildingCells();
  }

  public final Iterator<BuildingCell> buildingCells(BuildingCellFilter buildingCellFilter)
  {
    return getBuildingCellGrid().buildingCells(buildingCellFilter);
  }

  public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSets(BuildingModel3D buildingModel3D, int level, BuildingCellFilter buildingCellFilter)
  {
    return getBuildingCellGrid().buildingCellNeighborSets(buildingModel3D, level, buildingCellFilter);
  }

  /**
    * @deprecated
    */
  @Deprecated
  public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSetsRef(BuildingModel3D buildingModel3D, int level, BuildingCellFilter buildingCellFilter)
  {
    // Returns the same iterator as buildingCellNeighborSets.
    return buildingCellNeighborSets(buildingModel3D, level, buildingCellFilter);
  }

  //
  // Public Instance Constructors
  //

  // The supplied BuildingCellGrid is copied.

  public BuildingLevelCells(BuildingCellGrid buildingCellGrid)
  {
    BuildingCellGrid newBuildingCellGrid = new BuildingCellGrid(buildingCellGrid);
    setBuildingCellGrid(newBuildingCellGrid);
  }

  public BuildingLevelCells(BuildingLevelCells buildingLevelCells)
  {
    // Copies the other wrapper's grid through the main constructor.
    this(buildingLevelCells.getBuildingCellGrid());
  }

  public BuildingLevelCells(BuildingGrid buildingGrid, BuildingLevelCells buildingLevelCells, BuildingCell seedBuildingCell)
  {
    // Builds a grid shaped by buildingGrid from the old wrapper's cells and seedBuildingCell.
    BuildingCellGrid newBuildingCellGrid = new BuildingCellGrid(buildingLevelCells.getBuildingCellGrid(), buildingGrid, seedBuildingCell);
    setBuildingCellGrid(newBuildingCellGrid);
  }

  //
  // Private Instance Methods
  //

  private final void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // serialNumber is transient, so a fresh number is assigned on deserialization.
    this.serialNumber = nextSerialNumber++;
  }

  //
  // Public Instance Methods (From Object Superclass)
  //

  // USAGE: Each field of this class must be tested in this method.

  protected final boolean fieldsEqual(BuildingLevelCells buildingLevelCells)
  {
    // Only the grid is compared; serialNumber is ignored.
    return getBuildingCellGrid().equals(buildingLevelCells.getBuildingCellGrid());
  }

  public final boolean equals(Object that)
  {
    return ((this == that) || ((that instanceof BuildingLevelCells) && ((BuildingLevelCells)that).fieldsEqual(this)));
  }

  public final int hashCode()
  {
    return getBuildingCellGrid().hashCode();
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append("[serialNumber=").append(this.serialNumber);
    sb.append(",buildingCellGrid=").append(this.buildingCellGrid);
    sb.append("]");
    return sb.toString();
  }
}
