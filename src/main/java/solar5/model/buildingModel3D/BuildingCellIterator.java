/*
 * Walks a BuildingCellGrid in row-major order and yields only the cells the filter accepts, or
 * every cell when the filter is null. hasNext does the search and parks the match in nextRow and
 * nextColumn with unconsumed set, so repeated hasNext calls return true without moving. next then
 * reads that cell and steps one column past it. Once the grid is exhausted, finished latches and
 * the grid is never scanned again.
 */
package solar5.model.buildingModel3D;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class BuildingCellIterator implements Iterator<BuildingCell>
{
  //
  // Private Instance Fields
  //

  private final BuildingCellGrid buildingCellGrid;
  private final BuildingCellFilter buildingCellFilter;
  private int nextRow;
  private int nextColumn;
  /**
   * Set once the scan runs off the last row; afterwards hasNext returns false without reading the
   * grid again.
   */
  private boolean finished;
  /**
   * True between a hasNext that found a cell and the next that consumes it, so a second hasNext
   * cannot skip that cell.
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
      // Only the first row scanned resumes mid-row. For example, after taking (0,2) of a 3-column
      // grid nextColumn is 3, so row 0 is skipped and row 1 starts at column 0.
      this.nextColumn = 0;
    }
    
    this.finished = true;
    return false;
  }

  public BuildingCell next()
  {
    if (hasNext()) {
      BuildingCell result = this.buildingCellGrid.getBuildingCellAt(this.nextRow, this.nextColumn);
      // May reach columnCount; the column reset in hasNext then carries the scan on to the next
      // row.
      this.nextColumn++;
      this.unconsumed = false;
      return result;
    }
    throw new NoSuchElementException("BuildingCellIterator: No remaining elements.");
  }

  public void remove()
  {
    throw new UnsupportedOperationException("BuildingCellIterator: The remove operation is not supported.");
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append("[buildingCellGrid=").append(this.buildingCellGrid);
    sb.append(",buildingCellFilter=").append(this.buildingCellFilter);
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

  BuildingCellIterator(BuildingCellGrid buildingCellGrid, BuildingCellFilter buildingCellFilter)
  {
    this.buildingCellGrid = buildingCellGrid; // Immutable
    this.buildingCellFilter = buildingCellFilter; // Immutable
  }
}
