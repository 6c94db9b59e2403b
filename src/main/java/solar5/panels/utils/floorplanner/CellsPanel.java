/*
 * Wraps a Cells grid sized from a Dimension, with width as columns and height as rows, and passes
 * each read and write through to it. It also holds lazily computed metrics about the cells whose
 * isHome() is true: how many there are and the width and height of the smallest box holding them.
 * Every method that changes cells calls invalidateMetrics after delegating, and the metric getters
 * call validateMetrics, which rescans the whole grid only when the cached values are stale. Byte
 * mode constants and a per-instance serial number used in toString are also defined here.
 */
package solar5.panels.utils.floorplanner;

import java.awt.Dimension;
import java.awt.Rectangle;

import solar5.Logger;

/**
 * <p>
 * CellsPanel is a wrapper for {@link Cells}.
 * </p>
 * 
 * @see Cell
 */
public final class CellsPanel
{

    // /////////////////////////////////////////
    // STATIC FIELDS
    // /////////////////////////////////////////

    private static final boolean VERBOSE_LOGGING = false;

    /**
     * These byte constants are mode values for getMode, setMode and the mode fill methods.
     */
    public final static byte HOME = 0;

    public final static byte GRASS = 1;

    public final static byte PAVING = 2;

    public final static byte GARAGE = 3;

    public final static byte NEIGHBOR = 4;

    public final static byte BASEMENT = 5;

    public final static byte DIRT = 6;

    /**
     * FILL is another name for HOME, and ERASE is another name for GRASS.
     */
    public final static byte FILL = HOME;

    public final static byte ERASE = GRASS;

    /**
     * This is a shared counter; each new instance takes its current value as its id and bumps it.
     */
    private static int _nextSerialNumber = 0;

    // Don't persist _serialNumber.
    private transient int _serialNumber = CellsPanel._nextSerialNumber++;

    // /////////////////////////////////////////
    // FIELDS
    // /////////////////////////////////////////

    private final Cells _cells;

    /**
     * This is false whenever a change may have made the cached metrics stale, and true right after
     * validateMetrics.
     */
    private boolean _validMetrics;

    /**
     * This is the number of cells whose isHome() is true, as of the last scan.
     */
    private int _filledCellCount;

    /**
     * This is the number of columns spanned from the leftmost to the rightmost home cell,
     * inclusive.
     */
    private int _filledCellWidth;

    /**
     * This is the number of rows spanned from the topmost to the bottommost home cell, inclusive.
     */
    private int _filledCellHeight;

    // /////////////////////////////////////////
    // INTERNAL METHODS
    // /////////////////////////////////////////

    private void invalidateMetrics()
    {
        // The log entry is written only on a change from valid to invalid, so a burst of edits
        // logs once.
        if (this._validMetrics)
        {
            Logger.entering();
        }
        this._validMetrics = false;
    }

    /**
     * <p>
     * Calculates a new set of values for the metrics fields, {@code _filledCellCount}, {@code _filledCellWidth} and
     * {@code _filledCellHeight}, and sets {@code _validMetrics} to {@code true}.
     * </p>
     */
    private void validateMetrics()
    {
        // The scan runs only when the cache is stale, so repeated getter calls without edits cost
        // nothing.
        if (!this._validMetrics)
        {
            int count = 0;
            int rowIndex;
            final Rectangle homeBounds = new Rectangle();

            // They are not valid, calculate them.
            final int rowCount = this._cells.getRowCount();
            final int columnCount = this._cells.getColumnCount();
            for (rowIndex = 0; rowIndex < rowCount; ++rowIndex)
            {
                // It fetches a whole row at once with the half-open range [0..columnCount).
                final Cell[] rowCells = this._cells.getCellRange(rowIndex, 0, columnCount);

                for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex)
                {
                    final Cell cell = rowCells[columnIndex];

                    if (cell.isHome())
                    {
                        // The first home cell sets the box's corner; after that, add() stretches
                        // the box to take in each new point.
                        if (count == 0)
                        {
                            homeBounds.setLocation(columnIndex, rowIndex);
                        }
                        else
                        {
                            homeBounds.add(columnIndex, rowIndex);
                        }

                        count++;
                    }
                }
            }

            this._filledCellCount = count;
            // Rectangle.add with a point makes the width max - min, so 1 is added to count the
            // cells. Home cells at columns 2 and 5 give width 3 and a filledCellWidth of 4. With
            // no home cell the count is 0 and both sizes come out as 1.
            this._filledCellWidth = homeBounds.width + 1;
            this._filledCellHeight = homeBounds.height + 1;
            this._validMetrics = true;
        }
    }

    @Deprecated
    public final int calcuCellsNum()
    {
        // Each of these getters recomputes first, so it never returns metrics that are stale after
        // an edit.
        this.validateMetrics();
        return this._filledCellCount;
    }

    @Deprecated
    public final int calcuWidth()
    {
        this.validateMetrics();
        return this._filledCellWidth;
    }

    @Deprecated
    public final int calcuHeight()
    {
        this.validateMetrics();
        return this._filledCellHeight;
    }

    public final int getHeightInCells()
    {
        // The height in cells is the grid's row count, taken from size.height in the constructor.
        final int result = this._cells.getRowCount();
        return result;
    }

    public final int getWidthInCells()
    {
        final int result = this._cells.getColumnCount();
        return result;
    }

    private String metricsString()
    {
        // It reports only cached values and never triggers a rescan, so toString has no side
        // effect on the metrics.
        if (this._validMetrics)
        {
            final StringBuilder result = new StringBuilder() //
                    .append("filledCellCount=")
                    .append(this._filledCellCount)
                    .append(",filledCellWidth=")
                    .append(this._filledCellWidth)
                    .append(",filledCellHeight=")
                    .append(this._filledCellHeight);
            return result.toString();
        }
        return "Metrics not valid.";
    }

    @Override
    public final String toString()
    {
        final StringBuilder result = new StringBuilder() //
                .append("CellsPanel[id=")
                .append(this._serialNumber)
                .append(",cells=")
                .append(this._cells)
                .append(",")
                .append(this.metricsString())
                .append("]");
        return result.toString();
    }

    // /////////////////////////////////////////
    // CONSTRUCTORS
    // /////////////////////////////////////////

    public CellsPanel(
            final Dimension size,
            final Dimension cellSize)
    {
        super();

        // Rows come from size.height and columns from size.width; every cell starts as Cell.GRASS.
        this._cells = new Cells(size.height, size.width, Cell.GRASS);
    }

    // /////////////////////////////////////////
    // API
    // /////////////////////////////////////////

    /**
     * <p>
     * Copy cells from {@code cPanelNew} to {@code this}.
     * </p>
     * 
     * @return {@code 0} on success, {@code 1} if a cell is missing, {@code 2} if the dimensions differ
     */
    public int copyCellsFromCellsPanel(final CellsPanel cPanelNew)
    {
        // The dimensions are compared before any write, so a size mismatch returns 2 with this
        // panel unchanged.
        final int columnCount = cPanelNew.getWidthInCells();
        final int rowCount = cPanelNew.getHeightInCells();

        Logger.finer("columnCount={0},rowCount={1}", columnCount, rowCount);

        if ((columnCount != this.getWidthInCells()) || (rowCount != this.getHeightInCells()))
        {
            Logger.severe("Unequal dimensions!");
            Logger.exiting(2);
            return 2;
        }

        final int stories = 1;
        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex)
        {
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex)
            {
                if (!this.contains(rowIndex, columnIndex) || !cPanelNew.contains(rowIndex, columnIndex))
                {
                    Logger.severe("Can't get cell({0}, {1})!", rowIndex, columnIndex);
                    Logger.exiting(1);
                    return 1;
                }

                // Each copied cell goes through setCell, which invalidates the metrics, so they
                // are recomputed on the next getter call.
                this.setCell(rowIndex, columnIndex, cPanelNew.getCell(rowIndex, columnIndex));
            }
        }

        return 0;
    }

    public boolean contains(
            final int rowIndex,
            final int columnIndex)
    {
        final boolean result = this._cells.contains(rowIndex, columnIndex);
        return result;
    }

    public byte getMode(
            final int rowIndex,
            final int columnIndex)
    {
        // This is a read-only pass-through, so it leaves the metrics cache alone.
        final byte result = this._cells.getMode(rowIndex, columnIndex);
        return result;
    }

    public byte setMode(
            final int rowIndex,
            final int columnIndex,
            final byte mode)
    {
        // Invalidation comes after the write; if checkCell throws, nothing was written and the
        // metrics are still correct.
        final byte result = this._cells.setMode(rowIndex, columnIndex, mode);
        this.invalidateMetrics();
        return result;
    }

    public byte setModeIfDidEqual(
            final byte filterValue,
            final int rowIndex,
            final int columnIndex,
            final byte mode)
    {
        // It invalidates even when the filter did not match and nothing was written, which only
        // costs a rescan on the next metric read.
        final byte result = this._cells.setModeIfDidEqual(filterValue, rowIndex, columnIndex, mode);
        this.invalidateMetrics();
        return result;
    }

    public Cell getCell(
            final int rowIndex,
            final int columnIndex)
    {
        final Cell result = this._cells.getCell(rowIndex, columnIndex);
        return result;
    }

    public Cell setCell(
            final int rowIndex,
            final int columnIndex,
            final Cell cell)
    {
        final Cell result = this._cells.setCell(rowIndex, columnIndex, cell);
        this.invalidateMetrics();
        return result;
    }

    public boolean isFilled(
            final int rowIndex,
            final int columnIndex)
    {
        // The cell counts as filled by the same isHome() test that validateMetrics uses to count
        // and bound home cells.
        final boolean result = this._cells.getCell(rowIndex, columnIndex).isHome();
        return result;
    }

    public final Cell[] getCellRange(
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex)
    {
        final Cell[] result = this._cells.getCellRange(rowIndex, firstColumnIndex, lastColumnIndex);
        return result;
    }

    public final int fillModeRange(
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final byte mode)
    {
        // The range check in Cells runs before any write, so a thrown exception skips invalidation
        // with the grid unchanged.
        final int result = this._cells.fillModeRange(rowIndex, firstColumnIndex, lastColumnIndex, mode);
        this.invalidateMetrics();
        return result;
    }

    public final int fillModeRangeIfDidEqual(
            final byte filterMode,
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final byte mode)
    {
        final int result = this._cells.fillModeRangeIfDidEqual(filterMode, rowIndex, firstColumnIndex, lastColumnIndex, mode);
        this.invalidateMetrics();
        return result;
    }

    public final int fillCellRange(
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final Cell cell)
    {
        final int result = this._cells.fillCellRange(rowIndex, firstColumnIndex, lastColumnIndex, cell);
        this.invalidateMetrics();
        return result;
    }

    public final int fillModeRange(
            final int firstRowIndex,
            final int lastRowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final byte mode)
    {
        // It returns the total number of cells written across all rows, and invalidates once for
        // the whole rectangle.
        final int result = this._cells.fillModeRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex, mode);
        this.invalidateMetrics();
        return result;
    }

    public final int fillModeRangeIfDidEqual(
            final byte filterMode,
            final int firstRowIndex,
            final int lastRowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final byte mode)
    {
        final int result = this._cells.fillModeRangeIfDidEqual(filterMode,
                firstRowIndex,
                lastRowIndex,
                firstColumnIndex,
                lastColumnIndex,
                mode);
        this.invalidateMetrics();
        return result;
    }

    public final int fillCellRange(
            final int firstRowIndex,
            final int lastRowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final Cell cell)
    {
        final int result = this._cells.fillCellRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex, cell);
        this.invalidateMetrics();
        return result;
    }

}
