/*
 * Stores a fixed-size grid of per-cell byte modes in one flat, row-major CellsModel and turns
 * (row, column) addresses into flat indexes for it. Public-facing methods check their coordinates,
 * compute the flat index as row * columnCount + column, and hand the work to private index-based
 * helpers that call the model. Cells are seen either as raw byte modes or as Cell values, where
 * the mode is the Cell's ordinal, so the two views share the same storage. Multi-row fills run a
 * single-row fill once per row and add up the counts it returns.
 */
package solar5.panels.utils.floorplanner;

import java.text.MessageFormat;

import solar5.Logger;

/**
 * The grid size is fixed when the object is built, because both counts and the model reference are
 * final.
 */
final class Cells
{

    /**
     * MessageFormat fills the pattern with row, column, rowCount and columnCount in that order and
     * formats each number with the default locale, so large values may show grouping separators
     * such as 1,000.
     */
    private static final String CELL_ERROR_FORMAT = "({0}, {1}): Row index must be in the range [0..{2}) and column index must be in the range [0..{3})";

    /**
     * Its arguments are the row, first column, last column, rowCount and columnCount, and the
     * column range is shown half-open.
     */
    private static final String COLUMN_RANGE_ERROR_FORMAT = "({0}, [{1}..{2})): Row index must be in the range [0..{3}), first column index must be in the range [0..{4}), and last column index must be in the range [<first column index>..{4}]";

    /**
     * Its arguments are the first row, last row, first column, last column, rowCount and
     * columnCount; row and column ranges are both half-open.
     */
    private static final String ROW_COLUMN_RANGE_ERROR_FORMAT = "([{0}..{1}), [{2}..{3})): First row index must be in the range [0..{4}), last row index must be in the range [<first row index>..{4}], first column index must be in the range [0..{5}), and last column index must be in the range [<first column index>..{5}]";

    /**
     * This is the number of rows; the model holds rowCount * columnCount bytes.
     */
    private final int _rowCount;

    /**
     * This is the number of columns, which is also the stride between consecutive rows in the flat
     * model array.
     */
    private final int _columnCount;

    /**
     * This holds every cell's mode, one row after another.
     */
    private final CellsModel _model;

    /**
     * Row-major start of a row: with 4 columns, row 2 starts at 8, so cell (2, 3) lives at flat
     * index 11.
     */
    private int baseIndexForRowIndex(final int row)
    {
        final int result = row * this._columnCount;
        return result;
    }

    /**
     * No bounds check is made at this level; an index outside the model's array fails with
     * ArrayIndexOutOfBoundsException from the array access.
     */
    private byte getMode(final int index)
    {
        final byte result = this._model.get(index);
        return result;
    }

    private void setMode(final int index, final byte mode)
    {
        this._model.set(index, mode);
    }

    /**
     * Whether the model actually wrote is dropped here; the public overload returns the previous
     * mode instead.
     */
    private void setModeIfDidEqual(
            final byte filterMode,
            final int index,
            final byte mode)
    {
        this._model.setIfDidEqual(filterMode, index, mode);
    }

    /**
     * The stored byte is used as an index into Cell.values(), so a mode that is negative or not
     * below the number of Cell constants throws ArrayIndexOutOfBoundsException.
     */
    private Cell getCell(final int index)
    {
        final byte mode = this.getMode(index);
        final Cell result = Cell.values()[mode];
        return result;
    }

    /**
     * It stores the Cell's ordinal as the mode, which is the inverse of the lookup in getCell.
     */
    private void setCell(
            final int index,
            final Cell cell)
    {
        final byte mode = (byte) cell.ordinal();
        this.setMode(index, mode);
    }

    /**
     * <p>
     * Returns if this contains the specified cell.
     * </p>
     * 
     * @param rowIndex
     *            the row index. If out of range, returns {@code false}.
     * @param columnIndex
     *            the column index. If out of range, returns {@code false}.
     * @return {@code true} if this contains the cell ({@code rowIndex}, {@code columnIndex}). Otherwise, returns
     *         {@code false}.
     */
    private boolean containsCell(
            final int rowIndex,
            final int columnIndex)
    {
        final boolean result = (rowIndex >= 0) && (rowIndex < this._rowCount) && (columnIndex >= 0) && (columnIndex < this._columnCount);
        return result;
    }

    /**
     * It checks a half-open range [first..last) against count: first must be a real index and last
     * may equal count. With count 4, (0, 4) and (3, 3) pass, but (4, 4) fails, so an empty range
     * is only accepted if it starts inside the grid.
     */
    private boolean countContainsRange(
            final int count,
            final int firstIndex,
            final int lastIndex)
    {
        final boolean result = (firstIndex >= 0) && (firstIndex < count) && (lastIndex >= firstIndex) && (lastIndex <= count);
        return result;
    }

    /**
     * The row must be a real row, and the columns follow the half-open rule of countContainsRange.
     */
    private boolean containsRange(
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex)
    {
        final boolean result = (rowIndex >= 0) && (rowIndex < this._rowCount) && this.countContainsRange(this._columnCount, firstColumnIndex, lastColumnIndex);
        return result;
    }

    /**
     * Both axes use the half-open rule, so an empty row range or column range passes as long as
     * its first index is inside the grid.
     */
    private boolean containsRange(
            final int firstRowIndex,
            final int lastRowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex)
    {
        final boolean result = this.countContainsRange(this._rowCount, firstRowIndex, lastRowIndex) && this.countContainsRange(this._columnCount, firstColumnIndex, lastColumnIndex);
        return result;
    }

    /**
     * It throws before any index is computed, so a rejected call leaves the model untouched.
     */
    private void checkCell(
            final int rowIndex,
            final int columnIndex)
    {
        if (!this.contains(rowIndex, columnIndex))
        {
            throw new IllegalArgumentException(MessageFormat.format(Cells.CELL_ERROR_FORMAT,
                    rowIndex,
                    columnIndex,
                    this._rowCount,
                    this._columnCount));
        }
    }

    /**
     * Every single-row range method calls this check before it writes, so a bad range never causes
     * a partial fill.
     */
    private void checkRange(
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex)
    {
        if (!this.containsRange(rowIndex, firstColumnIndex, lastColumnIndex))
        {
            throw new IllegalArgumentException(MessageFormat.format(Cells.COLUMN_RANGE_ERROR_FORMAT,
                    rowIndex,
                    firstColumnIndex,
                    lastColumnIndex,
                    this._rowCount,
                    this._columnCount));
        }
    }

    /**
     * The whole rectangle is checked up front, which means multi-row fills either touch every row
     * or none.
     */
    private void checkRange(
            final int firstRowIndex,
            final int lastRowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex)
    {
        if (!this.containsRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex))
        {
            throw new IllegalArgumentException(MessageFormat.format(Cells.ROW_COLUMN_RANGE_ERROR_FORMAT,
                    firstRowIndex,
                    lastRowIndex,
                    firstColumnIndex,
                    lastColumnIndex,
                    this._rowCount,
                    this._columnCount));
        }
    }

    /**
     * Arrays.copyOfRange returns a new array, so changes to the result do not reach the model.
     */
    private byte[] getModeRange(
            final int firstIndex,
            final int lastIndex)
    {
        final byte[] result = this._model.getRange(firstIndex, lastIndex);
        return result;
    }

    /**
     * Each mode byte is mapped to the Cell at that ordinal; the same out-of-range rule as
     * getCell(int) applies to every element.
     */
    private Cell[] getCellRange(
            final int firstIndex,
            final int lastIndex)
    {
        final byte[] data = this.getModeRange(firstIndex, lastIndex);
        final Cell[] values = Cell.values();

        final Cell[] result = new Cell[data.length];
        for (int i = 0; i < result.length; ++i)
        {
            result[i] = values[data[i]];
        }

        return result;
    }

    /**
     * It returns lastIndex - firstIndex, the number of cells written.
     */
    private int fillModeRange(
            final int firstIndex,
            final int lastIndex,
            final byte mode)
    {
        final int result = this._model.fillRange(firstIndex, lastIndex, mode);
        return result;
    }

    /**
     * It returns how many cells held filterMode and were therefore overwritten.
     */
    private int fillModeRangeIfDidEqual(
            final byte filterMode,
            final int firstIndex,
            final int lastIndex,
            final byte mode)
    {
        final int result = this._model.fillRangeIfDidEqual(filterMode, firstIndex, lastIndex, mode);
        return result;
    }

    /**
     * It fills with the Cell's ordinal, so this is the same as fillModeRange with that ordinal as
     * the mode.
     */
    private int fillCellRange(
            final int firstIndex,
            final int lastIndex,
            final Cell cell)
    {
        final int result = this.fillModeRange(firstIndex, lastIndex, (byte) cell.ordinal());
        return result;
    }

    @Override
    public final String toString()
    {
        // The model's part of the text lists every mode byte in flat row-major order.
        final StringBuilder result = new StringBuilder(super.toString()) //
                .append("[rowCount=")
                .append(this._rowCount)
                .append(",columnCount=")
                .append(this._columnCount)
                .append(",model=")
                .append(this._model)
                .append("]");
        return result.toString();
    }

    /**
     * <p>
     * Constructor for internal use only.
     * </p>
     * 
     * @param rowCount
     * @param columnCount
     * @param model
     *            Assumed to be non-{@code null}.
     */
    private Cells(
            final int rowCount,
            final int columnCount, //
            final CellsModel model)
    {
        super();

        this._rowCount = rowCount;
        this._columnCount = columnCount;
        this._model = model;
    }

    /**
     * <p>
     * Initializes this with row count {@code rowCount} and column count {@code columnCount}.
     * </p>
     * 
     * @param rowCount
     *            the number of rows in this
     * @param columnCount
     *            the number of columns in this
     * @param initialValue
     *            the initial mode for every cell of this
     */
    Cells(
            final int rowCount,
            final int columnCount,
            final byte initialValue)
    {
        // The cell count is computed in int arithmetic; a negative product makes the byte array
        // allocation throw NegativeArraySizeException.
        this(rowCount, columnCount, new CellsModel(rowCount * columnCount, initialValue));
    }

    /**
     * <p>
     * Initializes this with row count {@code rowCount} and column count {@code columnCount}.
     * </p>
     * 
     * @param rowCount
     *            the number of rows in this
     * @param columnCount
     *            the number of columns in this
     * @param initialValue
     *            the initial mode for every cell of this
     */
    Cells(
            final int rowCount,
            final int columnCount,
            final Cell initialValue)
    {
        // The Cell's ordinal becomes the byte mode, so getCell later returns initialValue for
        // every untouched cell.
        this(rowCount, columnCount, (byte) initialValue.ordinal());
    }

    final int getRowCount()
    {
        return this._rowCount;
    }

    final int getColumnCount()
    {
        return this._columnCount;
    }

    /**
     * This is the same test that checkCell uses to accept or reject coordinates.
     */
    final boolean contains(
            final int rowIndex,
            final int columnIndex)
    {
        final boolean result = this.containsCell(rowIndex, columnIndex);
        return result;
    }

    /**
     * It reads the byte at row * columnCount + column, and no checkCell call is made first.
     */
    final byte getMode(
            final int rowIndex,
            final int columnIndex)
    {
        final int index = this.baseIndexForRowIndex(rowIndex) + columnIndex;
        final byte result = this.getMode(index);
        return result;
    }

    /**
     * It checks the cell, reads the old mode, then writes, so the return value is the mode from
     * before the change.
     */
    final byte setMode(
            final int rowIndex,
            final int columnIndex,
            final byte mode)
    {
        this.checkCell(rowIndex, columnIndex);
        final int index = this.baseIndexForRowIndex(rowIndex) + columnIndex;
        final byte result = this.getMode(index);
        this.setMode(index, mode);
        return result;
    }

    /**
     * It returns the mode from before the call; the cell was overwritten only if that value equals
     * filterMode, which lets callers tell whether a write happened.
     */
    final byte setModeIfDidEqual(
            final byte filterMode,
            final int rowIndex,
            final int columnIndex,
            final byte mode)
    {
        this.checkCell(rowIndex, columnIndex);
        final int index = this.baseIndexForRowIndex(rowIndex) + columnIndex;
        final byte result = this.getMode(index);
        this.setModeIfDidEqual(filterMode, index, mode);
        return result;
    }

    /**
     * It reads at row * columnCount + column without calling checkCell, then maps the byte to a
     * Cell.
     */
    final Cell getCell(
            final int rowIndex,
            final int columnIndex)
    {
        final int index = this.baseIndexForRowIndex(rowIndex) + columnIndex;
        final Cell result = this.getCell(index);
        return result;
    }

    /**
     * It returns the previous Cell, found from the old mode before the write.
     */
    final Cell setCell(
            final int rowIndex,
            final int columnIndex,
            final Cell cell)
    {
        this.checkCell(rowIndex, columnIndex);
        final int index = this.baseIndexForRowIndex(rowIndex) + columnIndex;
        final Cell result = this.getCell(index);
        this.setCell(index, cell);
        return result;
    }

    /**
     * Example: with 5 columns, row 1 and columns [1..4) map to flat indexes [6..9), giving three
     * Cells.
     */
    final Cell[] getCellRange(
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex)
    {
        this.checkRange(rowIndex, firstColumnIndex, lastColumnIndex);
        final int baseIndex = this.baseIndexForRowIndex(rowIndex);
        final Cell[] result = this.getCellRange(baseIndex + firstColumnIndex, baseIndex + lastColumnIndex);
        return result;
    }

    /**
     * It returns the number of cells written, which is lastColumnIndex - firstColumnIndex once the
     * range check passes.
     */
    final int fillModeRange(
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final byte mode)
    {
        Logger.entering("({0}, [{1}..{2})): {3}", rowIndex, firstColumnIndex, lastColumnIndex, mode);

        this.checkRange(rowIndex, firstColumnIndex, lastColumnIndex);
        final int baseIndex = this.baseIndexForRowIndex(rowIndex);
        final int result = this.fillModeRange(baseIndex + firstColumnIndex, baseIndex + lastColumnIndex, mode);
        return result;
    }

    /**
     * It returns how many cells in the row slice held filterMode and were changed.
     */
    final int fillModeRangeIfDidEqual(
            final byte filterMode,
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final byte mode)
    {
        Logger.entering("{0}, ({1}, [{2}..{3})): {4}", filterMode, rowIndex, firstColumnIndex, lastColumnIndex, mode);

        this.checkRange(rowIndex, firstColumnIndex, lastColumnIndex);
        final int baseIndex = this.baseIndexForRowIndex(rowIndex);
        final int result = this.fillModeRangeIfDidEqual(filterMode, baseIndex + firstColumnIndex, baseIndex + lastColumnIndex, mode);
        return result;
    }

    /**
     * The count returned is the width of the column range, just as in fillModeRange.
     */
    final int fillCellRange(
            final int rowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final Cell cell)
    {
        this.checkRange(rowIndex, firstColumnIndex, lastColumnIndex);
        final int baseIndex = this.baseIndexForRowIndex(rowIndex);
        final int result = this.fillCellRange(baseIndex + firstColumnIndex, baseIndex + lastColumnIndex, cell);
        return result;
    }

    /**
     * Each row in [firstRow..lastRow) gets its own fill, because the column slice is not
     * contiguous in the flat array from one row to the next.
     */
    final int fillModeRange(
            final int firstRowIndex,
            final int lastRowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final byte mode)
    {
        Logger.entering("([{0}..{1}), [{2}..{3})): {4}",
                firstRowIndex,
                lastRowIndex,
                firstColumnIndex,
                lastColumnIndex,
                mode);

        this.checkRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex);
        // The total is rows times columns: rows [1..3) and columns [2..5) give 2 * 3 = 6.
        int result = 0;
        for (int i = firstRowIndex; i < lastRowIndex; ++i)
        {
            final int baseIndex = this.baseIndexForRowIndex(i);
            result += this.fillModeRange(baseIndex + firstColumnIndex, baseIndex + lastColumnIndex, mode);
        }
        return result;
    }

    /**
     * It adds up the per-row counts of matching cells, so the result is between 0 and the number
     * of cells in the rectangle.
     */
    final int fillModeRangeIfDidEqual(
            final byte filterMode,
            final int firstRowIndex,
            final int lastRowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final byte mode)
    {
        Logger.entering("{0}, ([{1}..{2}), [{3}..{4})): {5}",
                filterMode,
                firstRowIndex,
                lastRowIndex,
                firstColumnIndex,
                lastColumnIndex,
                mode);

        this.checkRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex);
        int result = 0;
        for (int i = firstRowIndex; i < lastRowIndex; ++i)
        {
            final int baseIndex = this.baseIndexForRowIndex(i);
            result += this.fillModeRangeIfDidEqual(filterMode, baseIndex + firstColumnIndex, baseIndex + lastColumnIndex, mode);
        }
        return result;
    }

    /**
     * It sums the per-row counts, so the result is (lastRow - firstRow) * (lastColumn -
     * firstColumn).
     */
    final int fillCellRange(
            final int firstRowIndex,
            final int lastRowIndex,
            final int firstColumnIndex,
            final int lastColumnIndex,
            final Cell cell)
    {
        this.checkRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex);
        int result = 0;
        for (int i = firstRowIndex; i < lastRowIndex; ++i)
        {
            final int baseIndex = this.baseIndexForRowIndex(i);
            result += this.fillCellRange(baseIndex + firstColumnIndex, baseIndex + lastColumnIndex, cell);
        }
        return result;
    }

    /**
     * The column count is passed as the stride, so the model prints one bracketed list per grid
     * row.
     */
    private String formatted(
            final StringBuilder builder,
            final String prefix,
            final String rowSeparator,
            final String suffix)
    {
        final String result = this._model.formatted(builder, prefix, rowSeparator, suffix, this._columnCount);
        return result;
    }

}
