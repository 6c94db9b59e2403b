/*
 * Holds a fixed 12 by 25 grid of floats for a Swing table, built from the double[][] that
 * HeatModel.getPlotDataArray returns, with every value divided by 1000. The private double-array
 * constructor fills every cell once through getValueFor, which reorders source cells so the
 * table's first row and first column repeat a wrapped-around source entry before the rest follow
 * in order. clampAndInterpolate blends two such models cell by cell into a new model, and the
 * AbstractTableModel getters read the stored grid. No method changes a model after it is built.
 */
package solar5.panels.utils;

import javax.swing.table.AbstractTableModel;

import solar5.server.SchemeHet;
import solar5.utils.S5Range;

final class PlotTableModel extends AbstractTableModel
{
    /**
     * The source array must have at least this many rows, each with SOURCE_COLUMN_COUNT columns,
     * because getValueFor reads up to row 11 and column 23.
     */
    private static final int SOURCE_ROW_COUNT = 12;
    private static final int SOURCE_COLUMN_COUNT = 24;
    
    /**
     * Source values are divided by this, so a source value of 2500 becomes the cell value 2.5.
     */
    private static final int DATA_SCALE = 1000;
    
    // Index 0 wraps around to the last source entry; the rest shift down by one.
    private static final int[] ROW_REMAP = { 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
    /**
     * Has 25 entries, one per table column: column 0 reads source column 23 and column c, for c
     * from 1 to 24, reads source column c-1, so the table has one more column than the source and
     * its first column repeats the source's last one.
     */
    private static final int[] COLUMN_REMAP = {
        23, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23
    };
    
    /**
     * Picks the source cell for one table cell. In twelve-day mode rows are not shifted, and
     * column 0 of row r takes column 23 of row r-1, so each row starts with the previous row's
     * last value; row 0 has no row before it and takes [0][0]. Otherwise both indexes go through
     * the remap tables: table cell (0,0) reads source [11][23] and (3,5) reads [2][4].
     */
    private static float getValueFor(final double[][] dataArray, final int rowIndex, final int columnIndex,
            final boolean twelveDay) {
        final double value;
        if (twelveDay) {
            if (columnIndex == 0) {
                if (rowIndex == 0) {
                    value = dataArray[0][0];
                }
                else {
                    value = dataArray[rowIndex - 1][23];
                }  
            }
            else {
                value = dataArray[rowIndex][COLUMN_REMAP[columnIndex]];
            }
        }
        else {
            value = dataArray[ROW_REMAP[rowIndex]][COLUMN_REMAP[columnIndex]];
        }
        
        // Both operands are cast to float, so the division runs in float precision.
        return (float)value / ((float)DATA_SCALE);
    }
    
    
    /**
     * Fixed at construction; the count getters report them and clampAndInterpolate sizes its
     * result grid by them.
     */
    private final int _rowCount;
    private final int _columnCount;
    private final float[][] _dataArray;
    private final boolean _twelveDay;
    
    private PlotTableModel(final int rowCount, final int columnCount,
            final float[][] dataArray, final boolean twelveDay) {
        _rowCount = rowCount;
        _columnCount = columnCount;
        _dataArray = dataArray;
        _twelveDay = twelveDay;
    }
    
    /**
     * Fills all 12 by 25 cells up front, so later reads only index the float grid; the double[][]
     * argument is not kept.
     */
    private PlotTableModel(final double[][] dataArray, final boolean twelveDay) {
        final int rowCount = SOURCE_ROW_COUNT;
        final int columnCount = SOURCE_COLUMN_COUNT + 1;
        
        final float dataArray2[][] = new float[SOURCE_ROW_COUNT][];
        for (int rowIndex = 0; rowIndex < SOURCE_ROW_COUNT; rowIndex++) {
            final float[] rowArray = new float[columnCount];
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                rowArray[columnIndex] = getValueFor(dataArray, rowIndex, columnIndex, twelveDay);
            }
            dataArray2[rowIndex] = rowArray;
        }
        _rowCount = rowCount;
        _columnCount = columnCount;
        _dataArray = dataArray2;
        _twelveDay = twelveDay;
    }
    
    PlotTableModel(final HeatModel heatModel,
            final boolean twelveDay,
            final int schemeID,
            final SchemeHet schemeHet,
            final Solar5DataIntegrity sdi) {
        this(heatModel.getPlotDataArray(schemeHet, twelveDay, schemeID, sdi), twelveDay);
    }
    
    /**
     * Returns this model itself for a factor at or below 0 and finishTableModel itself at or above
     * 1, so no copy is made at either end. Between them each cell comes from
     * S5Range.clampAndInterpolate of the factor, this cell and the matching finish cell, and the
     * result keeps this model's twelve-day flag. finishTableModel needs at least as many rows and
     * columns as this model.
     */
    final PlotTableModel clampAndInterpolate(final float factor, final PlotTableModel finishTableModel) {
        final PlotTableModel resultTableModel;
        
        if (factor <= 0f)
        {
            resultTableModel = this;
        }
        else if (factor >= 1f)
        {
            resultTableModel = finishTableModel;
        }
        else
        {
            final float dataArray[][] = new float[_rowCount][];
            for (int rowIndex = 0; rowIndex < _rowCount; rowIndex++) {
                final float startRowArray[] = _dataArray[rowIndex];
                final float finishRowArray[] = finishTableModel._dataArray[rowIndex];
                
                final float rowArray[] = new float[_columnCount];
                for (int columnIndex = 0; columnIndex < _columnCount; columnIndex++) {
                    rowArray[columnIndex] =
                            S5Range.clampAndInterpolate(factor, startRowArray[columnIndex], finishRowArray[columnIndex]);
                }
                dataArray[rowIndex] = rowArray;
            }
            
            resultTableModel = new PlotTableModel(_rowCount, _columnCount, dataArray, _twelveDay);
        }
        
        return resultTableModel;
    }
    
    @Override
    public final int getRowCount() {
        return _rowCount;
    }
    
    @Override
    public final int getColumnCount() {
        return _columnCount;
    }
    
    @Override
    public final Object getValueAt(final int rowIndex, final int columnIndex) {
        // Boxes the stored float on each call; indexes are not checked here, so an out-of-range
        // row or column raises ArrayIndexOutOfBoundsException.
        return Float.valueOf(_dataArray[rowIndex][columnIndex]);
    }
    
}
