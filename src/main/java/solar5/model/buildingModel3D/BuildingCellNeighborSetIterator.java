/*
 * Scans one level's BuildingCellGrid in row-major order the same way BuildingCellIterator does,
 * testing each grid cell against the filter. Instead of the cell it yields a
 * BuildingCellNeighborSet positioned on that cell. A single neighbour set is created up front and
 * repositioned on every next, so each call returns the same object. Callers must finish reading
 * one result before asking for the next and cannot keep results. The filter sees the grid's cell,
 * while neighbour lookups go through the model.
 */
package solar5.model.buildingModel3D;

import java.util.Iterator;
import java.util.NoSuchElementException;

import solar5.model.BuildingModel3D;

final class BuildingCellNeighborSetIterator implements Iterator<BuildingCellNeighborSet>
{
  //
  // Private Instance Fields
  //

  private final BuildingCellGrid buildingCellGrid;
  private final int level;
  private final BuildingCellFilter buildingCellFilter;
  /**
   * Shared by every result of this iterator; each next overwrites its position.
   */
  private final BuildingCellNeighborSet buildingCellNeighborSet;
  private int nextRow;
  private int nextColumn;
  private boolean finished;
  /**
   * True between a hasNext that found a cell and the next that consumes it; this keeps repeated
   * hasNext calls from skipping cells.
   */
  private boolean unconsumed;

  //
  // Public Instance Methods
  //

  public boolean hasNext()
  {
    if (this.finished) {
      return false;
    }
    if (this.unconsumed) {
      return true;
    }

    int rowCount = this.buildingCellGrid.getRowCount();
    int columnCount = this.buildingCellGrid.getColumnCount();

    // Note that we don't move nextRow and nextColumn until
    // we know for sure that they point to a filter acceptable BuildingCell...

    for (int row = this.nextRow; row < rowCount; row++) {
      for (int column = this.nextColumn; column < columnCount; column++) {
        if ((this.buildingCellFilter == null) || this.buildingCellFilter.accept(this.buildingCellGrid.getBuildingCellAt(row, column))) {
          this.nextRow = row;
          this.nextColumn = column;
          this.unconsumed = true;
          return true;
        }
      }
      // Later rows start at column 0; only the row being resumed starts at nextColumn.
      this.nextColumn = 0;
    }

    this.finished = true;
    return false;
  }

  public BuildingCellNeighborSet next()
  {
    if (hasNext()) {
      // The level is fixed for the iterator, so only row and column change between results.
      this.buildingCellNeighborSet.moveTo(this.level, this.nextRow, this.nextColumn);
      this.nextColumn++;
      this.unconsumed = false;
      return this.buildingCellNeighborSet;
    }
    throw new NoSuchElementException("BuildingCellNeighborSetIterator: No remaining elements.");
  }

  public void remove()
  {
    throw new UnsupportedOperationException("BuildingCellNeighborSetIterator: The remove operation is not supported.");
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append("[buildingCellGrid=").append(this.buildingCellGrid);
    sb.append(",level=").append(this.level);
    sb.append(",buildingCellFilter=").append(this.buildingCellFilter);
    sb.append(",buildingCellNeighborSet=").append(this.buildingCellNeighborSet);
    sb.append(",nextRow=").append(this.nextRow);
    sb.append(",nextColumn=").append(this.nextColumn);
    sb.append(",finished=").append(this.finished);
    sb.append(",unconsumed=").append(this.unconsumed);
    sb.append("]");
    return sb.toString();
  }

  //
  // Package Friendly Constructors
  //

  BuildingCellNeighborSetIterator(BuildingModel3D buildingModel3D, BuildingCellGrid buildingCellGrid, int level, BuildingCellFilter buildingCellFilter)
  {
    this.buildingCellGrid = buildingCellGrid; // Immutable
    this.level = level; // Immutable
    this.buildingCellFilter = buildingCellFilter; // Immutable
    // Created at -1 on every axis; the first next moves it onto a real cell.
    this.buildingCellNeighborSet = new BuildingCellNeighborSet(buildingModel3D);
  }
}
