/*
 * Fixed-size two-dimensional grid of ints, stored row by row in one flat array. Reads outside the
 * grid return a fixed border value, and writes outside it are ignored. The public row/column
 * accessors map coordinates to a flat index, with -1 meaning out of range. The protected index
 * accessors skip that check.
 */
package solar5.utils;

import java.util.Arrays;

/**
 * This represents an integer grid for use by Solar5. There is nothing here specific to Solar5.
 */
public class S5IntegerGrid
{
    public final int rowCount;
    public final int columnCount;
    public final int borderValue;
    private final int[] grid;
    
    // Methods for the grid:
    
    protected final boolean isGridValidAt(int row, int column)
    {
        if ((row >= 0) && (row < rowCount) && (column >= 0) && (column < columnCount))
            return true;
        else
            return false;
    }
    
    /**
     * Row-major: in a 3x4 grid, row 1, column 2 is index 1*4 + 2 = 6.
     */
    protected final int getGridIndexAt(int row, int column)
    {
        return isGridValidAt(row, column) ? (row * columnCount + column) : -1;
    }
    
    /**
     * No range check is done here; an index outside 0 to rowCount*columnCount-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    protected final void setValueAt(int value, int index)
    {
        grid[index] = value;
    }
    
    protected final int getValueAt(int index)
    {
        return grid[index];
    }
    
    public final void setValueAt(int value, int row, int column)
    {
        int index = getGridIndexAt(row, column);
        if (index >= 0)
            setValueAt(value, index);
    }
    
    /**
     * Coordinates such as (-1, 0) or (rowCount, 0) read borderValue, so callers can look up
     * neighbours past the edges.
     */
    public final int getValueAt(int row, int column)
    {
        int index = getGridIndexAt(row, column);
        
        return (index >= 0)
        ? getValueAt(index)
        : borderValue;
    }
    
    // Constructor for an S5IntegerGrid of a specified size:
    
    public S5IntegerGrid(int rowCount, int columnCount)
    {
        this(rowCount, columnCount, 0);
    }
    
    public S5IntegerGrid(int rowCount, int columnCount, int borderValue)
    {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.borderValue = borderValue;
        // Cells start at 0 unless the four-argument constructor then fills them with initialValue.
        grid = new int[rowCount * columnCount];
    }
    
    public S5IntegerGrid(int rowCount, int columnCount, int borderValue, int initialValue)
    {
        this(rowCount, columnCount, borderValue);
        Arrays.fill(grid, initialValue);
    }
}
