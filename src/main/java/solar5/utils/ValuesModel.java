/*
 * Reads a table of Float cells into a grid of floats rounded to thousandths and finds their
 * minimum and maximum as an S5Range. It then adds a final row that is the first row again.
 * getValues hands out a deep copy, so callers cannot alter the stored grid.
 */
package solar5.utils;

import java.util.Arrays;

import javax.swing.table.TableModel;

final class ValuesModel {

  // Values are quantized to steps of 10^PRECISION
  private static final int PRECISION = -3;
  private static final double QUANTUM_STEP = Math.pow(10.0, PRECISION);

  private static double quantize(double value, double quantumStep) {
    // Example: 1.23456 divided by 0.001 is 1234.56, rint gives 1235, and the result is 1.235;
    // exact halves round to the even neighbour.
    return (Math.rint(value / quantumStep) * quantumStep);
  }

  private float[][] deepCopy(float[][] values) {
    int rowCount = values.length;
    float[][] copiedValues = new float[rowCount][];
    for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
      float[] rowValues = values[rowIndex];
      // The stored grid shares one array between its first and last rows; copying row by row gives
      // the copy two separate arrays.
      copiedValues[rowIndex] = (rowValues == null) ? null : Arrays.copyOf(rowValues, rowValues.length);
    }
    return copiedValues;
  }

  // Object
  @Override
  public String toString() {
    return ("[" + super.toString() + "]"
            + ",rowCount=" + _rowCount
            + ",columnCount=" + _columnCount
            + ",values=" + Arrays.deepToString(_values)
            + ",valueRange=" + _valueRange);
  }

  private final int _rowCount;
  private final int _columnCount;
  private final float[][] _values;
  private final S5Range _valueRange;

  ValuesModel(TableModel tableModel) {
    int tableModelRowCount = tableModel.getRowCount();
    // Includes the appended copy of the first row, so getRowCount is one more than the table's row
    // count.
    int rowCount = tableModelRowCount + 1;
    int columnCount = tableModel.getColumnCount();
    float[][] values = new float[rowCount][];
    float minimumValue = Float.MAX_VALUE;
    float maximumValue = -Float.MAX_VALUE;
    for (int rowIndex = 0; rowIndex < tableModelRowCount; rowIndex++) {
      float[] rowValues = new float[columnCount];
      for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
        // Every cell must hold a Float: another type throws ClassCastException and null throws
        // NullPointerException.
        Float rawValue = (Float) tableModel.getValueAt(rowIndex, columnIndex);
        float value = (float) quantize(rawValue.floatValue(), QUANTUM_STEP);
        rowValues[columnIndex] = value;
        if (minimumValue > value) {
          minimumValue = value;
        }
        if (maximumValue < value) {
          maximumValue = value;
        }
      }
      values[rowIndex] = rowValues;
    }
    // The extra last row repeats the first one
    values[tableModelRowCount] = values[0];
    _rowCount = rowCount;
    _columnCount = columnCount;
    _values = values;
    // With no table rows the extremes stay at Float.MAX_VALUE and -Float.MAX_VALUE when passed
    // here, and the grid's single row is null.
    _valueRange = new S5Range(minimumValue, maximumValue);
  }

  final int getRowCount() {
    return _rowCount;
  }

  final int getColumnCount() {
    return _columnCount;
  }

  final float[][] getValues() {
    return deepCopy(_values);
  }

  final S5Range getValueRange() {
    return _valueRange;
  }

}
