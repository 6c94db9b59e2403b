/*
 * Describes a level's planar grid: a column count and a row count held in a Dimension, plus the
 * physical width and height of one cell. It maps coordinates to cell indices by floor division.
 * Equality and hashing use only those four values. serialNumber is a per-instance tag shown in
 * toString and renewed on deserialization.
 */
package solar5.model.buildingModel3D;

import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class BuildingGrid implements Serializable
{
  //
  // Private Static Fields
  //

  private static final long serialVersionUID = -3252132362649629537L;
  /**
   * Shared by every instance; bumped on each construction and on each deserialization.
   */
  private static int nextSerialNumber = 0;

  //
  // Private Instance Fields
  //

  private transient int serialNumber = nextSerialNumber++;
  /**
   * width holds the column count and height holds the row count.
   */
  private final Dimension gridSize;
  private final double cellWidth;
  private final double cellHeight;

  //
  // Public Instance Methods
  //

  public final int getColumnCount()
  {
    return this.gridSize.width;
  }

  public final int getRowCount()
  {
    return this.gridSize.height;
  }

  public final double getCellWidth()
  {
    return this.cellWidth;
  }

  public final double getCellHeight()
  {
    return this.cellHeight;
  }

  // x and y are in the same units as cellWidth and cellHeight.

  public final int findColumnContainingX(double x)
  {
    // Uses floor rather than a cast, so negative coordinates land in negative cells: x = -0.5 with
    // cellWidth 1 gives -1, not 0, and x = 7.5 with cellWidth 2.5 gives 3. The result is not
    // clamped to the grid.
    return (int)Math.floor(x / this.cellWidth);
  }

  public final int findRowContainingY(double y)
  {
    return (int)Math.floor(y / this.cellHeight);
  }

  //
  // Public Instance Constructors
  //

  public BuildingGrid(int columnCount, int rowCount, double cellWidth, double cellHeight)
  {
    this.gridSize = new Dimension(columnCount, rowCount);
    this.cellWidth = cellWidth;
    this.cellHeight = cellHeight;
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
  // Protected Instance Methods
  //

  protected final boolean fieldsEqual(BuildingGrid buildingGrid)
  {
    return ((getColumnCount() == buildingGrid.getColumnCount()) &&
      (getRowCount() == buildingGrid.getRowCount()) &&
      (getCellWidth() == buildingGrid.getCellWidth()) &&
      (getCellHeight() == buildingGrid.getCellHeight()));
  }

  //
  // Public Instance Methods (From Object Superclass)
  //

  public final boolean equals(Object that)
  {
    return (((this == that) || ((that instanceof BuildingGrid) && ((BuildingGrid)that).fieldsEqual(this))));
  }

  public final int hashCode()
  {
    // Built from the same four values as fieldsEqual, with cell sizes truncated to int, so equal
    // grids hash alike.
    return getColumnCount() + getRowCount() << 8 + (int)getCellWidth() << 16 + (int)getCellHeight() << 24;
  }

  public final String toString()
  {
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append("[serialNumber=").append(this.serialNumber);
    sb.append(",gridSize=").append(this.gridSize);
    sb.append(",cellWidth=").append(this.cellWidth);
    sb.append(",cellHeight=").append(this.cellHeight);
    sb.append("]");
    return sb.toString();
  }
}
