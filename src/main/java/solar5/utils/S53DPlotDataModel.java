package solar5.utils;

import heed.plot3d.Plot;
import heed.plot3d.RibbonPlot;
import heed.plot3d.SurfacePlot;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.table.TableModel;

import solar5.Properties;

/**
 * This class encapsulates a Model3D table model and additional properties to describe a visualized
 * function. It provides utility methods to get X(column), Y(row) coordinates, Z(value) values and
 * associated topographic color ranges.
 */
public class S53DPlotDataModel {

    /* enum definitions */
    public enum PlotMode {

        SURFACE,
        RIBBON,
        HIDDEN_LINE,
        LINE,
        SOLID_RIBBON;

        /**
         * Only SURFACE and RIBBON map to a plot; every other mode ends in AssertionError. A null
         * mode throws NullPointerException from the switch. A new Plot is created on each call.
         */
        public static final Plot createPlot(final PlotMode mode) {
            final Plot plot;
            switch (mode) {
                case SURFACE:
                    plot = new SurfacePlot();
                    break;
                case RIBBON:
                    plot = new RibbonPlot();
                    break;
                default:
                    throw new AssertionError("Unsupported plot mode: " + mode);
            }
            return plot;
        }
    }
    /** default plot mode */
    private final static PlotMode DEFAULT_PLOT_MODE = PlotMode.SURFACE;
    /** X coordinate index in array index*/
    private static final int X_INDEX = 0;
    /** Y coordinate index in array index*/
    private static final int Y_INDEX = 1;
    /** Z coordinate index in array index*/
    private static final int Z_INDEX = 2;
    /** T (texture) coordinate index in array index*/
    private static final int T_INDEX = 3;
    /** Vec-3 vector length */
    private static final int VEC3_LENGTH = 3;
    /** default topographic texture width */
    private static final int DEFAULT_PREFERRED_TOPO_TEXTURE_WIDTH = 64;
    /** reference plane for 3D side quads */
    private static final float MODEL_REFERENCE_Z = 0f;
    /** default 3D side thickness in the Z axis in view coordinates */
    private static final float DEFAULT_SKIN_THICKNESS = 0.1f;
    /** pure black color */
    private final static byte[] COLOR_BLACK_UBV = {0, 0, 0};
    /** pure white color */
    private final static byte[] COLOR_WHITE_UBV = {-1, -1, -1};
    /** line width for white-ish colors (depth) */
    public static final float WHITE_LINE_WIDTH = 1f;
    /** line width for black-ish colors */
    public static final float BLACK_LINE_WIDTH = 0.5f;
    /** line smoothing mode : GL_DONT_CARE */
    public static final int LINE_SMOOTHING_HINT = 4352;
    /** polygon smoothing mode : GL_DONT_CARE */
    public static final int POLYGON_SMOOTHING_HINT = 4352;
    /** localized resource names */
    public static final String STRING_MINIMUM = getResourceString("Model3D.Min", "Min");
    public static final String STRING_MAXIMUM = getResourceString("Model3D.Max", "Max");

    /*
     * Utility methods
     */
    private static String getResourceString(final String key, final String unknown) {
        // Called from static field initializers, so Properties must be readable when this class is
        // first initialized. A missing key (null) yields the fallback text instead.
        final String value = Properties.getString(key);
        return value != null ? value : unknown;
    }

    /**
     * Creates an axis array of values in range [0;maxValue].
     * @param maxValue maximal axis value (view coordinates)
     * @param arrayLength array length
     * @return array of values in range [0;maxValue]
     */
    private static float[] createAxisValues(final float maxValue, final int arrayLength) {
        final float[] values = new float[arrayLength];

        // Evenly spaced values: the first is 0 and the last is (arrayLength - 1) * step, which is
        // maxValue up to float rounding. Example: maxValue 2 and length 5 give step 0.5 and {0,
        // 0.5, 1, 1.5, 2}. A length of 0 gives an empty array.
        final float step = (arrayLength > 1) ? maxValue / (arrayLength - 1) : 0f;

        for (int i = 0; i < arrayLength; i++) {
            values[i] = i * step;
        }
        return values;
    }

    /**
     * Return the default topographic colors
     * @return default topographic colors
     */
    private static Color[] defaultTopoColors() {
        final Color darkBlue = new Color(0, 0, 168);
        final Color lightBlue = new Color(84, 84, 252);
        final Color greenBlue = new Color(0, 168, 168);
        final Color lightViolet = new Color(252, 84, 252);
        final Color darkViolet = new Color(168, 0, 168);

        // Five colors in this fixed order; createTopoRanges receives them in the same order.
        final Color[] topoColors = {darkBlue, lightBlue, greenBlue, lightViolet, darkViolet};

        return topoColors;
    }

    /**
     * Convert a model (value) Z coordinate into a view Z coordinate
     * @param value z model value [minValue; maxValue]
     * @param plotRange z range (mm)
     * @param sizeZ z size (view coordinates)
     * @return z view coordinate
     */
    private static float convertModelZToViewZ(final float value, final S5Range plotRange, final float sizeZ) {
        /* return the normalized model Z value times the Z size, that is the view Z coordinate (mm)*/
        return plotRange.normalize(value) * sizeZ;
    }

    /**
     * Create the TexGen parameters to map topo texture s,t coordinates <br/>
     * according to the relative model plot min and max Z view coordinates <br/>
     * - plot model value range clamped in [minimumValue; maximumValue],<br/>
     * - topo model value range.
     *
     * @param plotRange plot model (value) range
     * @param topoRange topographic model (value) range
     * @param sizeZ z size (view coordinates)
     * @return TexGen parameters Tss, Tst, Ttx, Tty
     */
    private static float[] texGenParams(final S5Range plotRange, final S5Range topoRange, final float sizeZ) {
        /* Texture X = 0, Y = 0 on first topo color */

        /*
         * topoRange.getMinimumValue() is in the set of legend model values compute texture Z = 0 where
         * model Z is minimum
         */
        final float minimumViewZValue = convertModelZToViewZ(topoRange.getMinimumValue(), plotRange, sizeZ);

        /*
         * topoRange.getMaximumValue() is in the set of legend model values compute texture Z = 1 where
         * model Z is maximum
         */
        final float maximumViewZValue = convertModelZToViewZ(topoRange.getMaximumValue(), plotRange, sizeZ);
        /*
         * texture t in the 2d texture interval [0;1] : t = 0 if Z = minimumValue and t = 1 if Z =
         * maximumValue with : texture t = Z * Ttx + Tty
         */

        final float param3; /* Ttx */
        final float param4; /* Tty */

        /* convert view z range to the texture range [0;1] */
        final float viewZDelta = maximumViewZValue - minimumViewZValue;

        // Linear map t = viewZ * Ttx + Tty, with t = 0 at minimumViewZValue and t = 1 at
        // maximumViewZValue. Example: min 2 and max 6 give delta 4, Ttx 0.25 and Tty -0.5, so view
        // Z 4 maps to t 0.5. View Z outside the topo range gives t below 0 or above 1. A zero
        // delta sets Ttx to 0 rather than dividing by it, so Tty is 0 and every finite view Z maps
        // to t = 0.
        param3 = (viewZDelta == 0f) ? 0f : (1f / viewZDelta);
        param4 = -minimumViewZValue * param3;

        // Layout is {Tss, Tst, Ttx, Tty}. convertViewZToTextureZ reads Ttx at T_INDEX - 1 and Tty
        // at T_INDEX, so this order and T_INDEX must change together. Both s terms are 0, so s is
        // always 0.
        final float[] params = new float[]{0f, 0f, param3, param4};

        return params;
    }

    /**
     * Return a copy of the black color rgb values in byte range [0-255] packed as UBV
     * @return byte array : black array in byte range [0-255]
     */
    public static final byte[] getColorBlackUBV() {
        // Returns a copy, so callers cannot alter the shared constant.
        return Arrays.copyOf(COLOR_BLACK_UBV, COLOR_BLACK_UBV.length);
    }

    /**
     * Return a copy of the white color rgb values in byte range [0-255] packed as UBV
     * @return byte array : white array in byte range [0-255]
     */
    public static final byte[] getColorWhiteUBV() {
        // Signed byte -1 is 0xFF, i.e. 255 unsigned per channel. A copy is returned, so the shared
        // constant stays unchanged.
        return Arrays.copyOf(COLOR_WHITE_UBV, COLOR_WHITE_UBV.length);
    }

    /* members */
    /** row count */
    private final int _rowCount;
    /** column count */
    private final int _columnCount;
    /** values[rowIndex][columnIndex] */
    private final float[][] _values;
    /** value range of the whole values */
    private final S5Range _valueRange;
    /** plot rendering mode */
    private final PlotMode _plotMode;
    /** range for X axis (columns) and view coordinates */
    private final float _sizeX;
    /** range for Y axis (rows) and view coordinates */
    private final float _sizeY;
    /** range for Z axis (values) and view coordinates */
    private final float _sizeZ;
    /** row names */
    private final String[] _rowNames;
    /** column names */
    private final String[] _columnNames;
    /** header text */
    private final String _legendHeaderText;
    /** footer text */
    private final String _legendFooterText;
    /** preferred topo texture width */
    private final int _preferredTopoTextureWidth;
    /** topographic colors */
    private final Color[] _topoColors;
    /** debug name */
    private final String _debugName;
    /** X axis values */
    private final float[] _xAxisValues;
    /** Y axis values */
    private final float[] _yAxisValues;

    private String paramString() {
        return "rowCount=" + _rowCount
                + ",columnCount=" + _columnCount
                + ",values=" + Arrays.deepToString(_values)
                + ",valueRange=" + _valueRange
                + ",sizeX=" + _sizeX
                + ",sizeY=" + _sizeY
                + ",sizeZ=" + _sizeZ
                + ",rowNames=" + Arrays.toString(_rowNames)
                + ",columnNames=" + Arrays.toString(_columnNames)
                + ",legendHeaderText=" + _legendHeaderText
                + ",legendFooterText=" + _legendFooterText
                + ",preferredTopoTextureWidth=" + _preferredTopoTextureWidth
                + ",topoColors=" + Arrays.toString(_topoColors)
                + ",debugName=" + _debugName
                + ",xAxisValues=" + Arrays.toString(_xAxisValues)
                + ",yAxisValues=" + Arrays.toString(_yAxisValues);
    }

    @Override
    public final String toString() {
        // Includes every cell of _values through deepToString, so the text grows with rowCount *
        // columnCount.
        return "[" + super.toString() + "],"
                + paramString();
    }

    /**
     * Build a 3D model defined as a TableModel.
     * @param tableModel TableModel that defines the 3D model
     * @param plotMode plot rendering mode
     * @param sizeX X size (view coordinates)
     * @param sizeY Y size (view coordinates)
     * @param sizeZ Z size (view coordinates)
     * @param rowNames row names
     * @param columnNames column names
     * @param legendHeaderText header text
     * @param legendFooterText footer text
     * @param preferredTopoTextureWidth preferred topo texture width
     * @param topoColors topographic colors
     * @param debugName debug name
     */
    public S53DPlotDataModel(final TableModel tableModel, final PlotMode plotMode,
                             final float sizeX, final float sizeY, final float sizeZ,
                             final String[] rowNames, final String[] columnNames,
                             final String legendHeaderText, final String legendFooterText,
                             final int preferredTopoTextureWidth, final Color[] topoColors,
                             final String debugName) {

        // Row count, column count, values and value range are all taken from this one ValuesModel.
        final ValuesModel valuesModel = new ValuesModel(tableModel);

        this._rowCount = valuesModel.getRowCount();
        this._columnCount = valuesModel.getColumnCount();
        this._values = valuesModel.getValues();
        this._valueRange = valuesModel.getValueRange();

        this._plotMode = plotMode;
        this._sizeX = sizeX;
        this._sizeY = sizeY;
        this._sizeZ = sizeZ;

        // Name arrays may be null and then stay null. Otherwise they are copied, so later changes
        // to the caller's array do not reach this model.
        this._rowNames = (rowNames != null) ? Arrays.copyOf(rowNames, rowNames.length) : null;
        this._columnNames = (columnNames != null) ? Arrays.copyOf(columnNames, columnNames.length) : null;
        this._legendHeaderText = legendHeaderText;
        this._legendFooterText = legendFooterText;
        // Zero or negative widths fall back to DEFAULT_PREFERRED_TOPO_TEXTURE_WIDTH (64).
        this._preferredTopoTextureWidth = (preferredTopoTextureWidth > 0)
                ? preferredTopoTextureWidth
                : DEFAULT_PREFERRED_TOPO_TEXTURE_WIDTH;
        // topoColors must be non-null: Arrays.copyOf throws NullPointerException on a null array.
        this._topoColors = Arrays.copyOf(topoColors, topoColors.length);
        this._debugName = debugName;

        /* axis values = indexes in view coordinates */
        this._xAxisValues = createAxisValues(sizeX, _columnCount);
        // Y values spread the rows over [0; sizeY], as the X values above spread the columns over
        // [0; sizeX]. Both rely on the counts assigned earlier in this constructor.
        this._yAxisValues = createAxisValues(sizeY, _rowCount);
    }

    /**
     * Build a 3D model defined as a TableModel.
     * @param tableModel TableModel that defines the 3D model
     * @param plotMode plot rendering mode
     * @param sizeX X size (view coordinates)
     * @param sizeY Y size (view coordinates)
     * @param sizeZ Z size (view coordinates)
     * @param rowNames row names
     * @param columnNames column names
     * @param legendHeaderText header text
     * @param legendFooterText footer text
     * @param preferredTopoTextureWidth preferred topo texture width
     * @param debugName debug name
     */
    public S53DPlotDataModel(final TableModel tableModel, final PlotMode plotMode,
                             final float sizeX, final float sizeY, final float sizeZ,
                             final String[] rowNames, final String[] columnNames,
                             final String legendHeaderText, final String legendFooterText,
                             final int preferredTopoTextureWidth, final String debugName) {
        // Same as the full constructor, using a new array of the five default topographic colors.
        this(tableModel, plotMode, sizeX, sizeY, sizeZ, rowNames, columnNames, legendHeaderText, legendFooterText, preferredTopoTextureWidth, defaultTopoColors(), debugName);
    }

    /**
     * Return the row count
     * @return row count
     */
    public final int getRowCount() {
        return _rowCount;
    }

    /**
     * Return the column count
     * @return column count
     */
    public final int getColumnCount() {
        return _columnCount;
    }

    /**
     * Return the value range (real value range)
     * @return value range
     */
    public final S5Range getValueRange() {
        return _valueRange;
    }

    /**
     * Return the plot rendering mode
     * @return plot rendering mode
     */
    public final PlotMode getPlotMode() {
        return _plotMode;
    }

    /**
     * Return the range for the X axis (columns)
     * @return range for the X axis (columns)
     */
    public final float getSizeX() {
        return _sizeX;
    }

    /**
     * Return the range for the Y axis (rows)
     * @return range for the Y axis (rows)
     */
    public final float getSizeY() {
        return _sizeY;
    }

    /**
     * Return the range for the Z axis (values)
     * @return range for the Z axis (values)
     */
    public final float getSizeZ() {
        return _sizeZ;
    }

    /**
     * Return a copy of the row names
     * @return row names (copy)
     */
    public final String[] getRowNames() {
        return (_rowNames != null) ? Arrays.copyOf(_rowNames, _rowNames.length) : null;
    }

    /**
     * Return a copy of the column names
     * @return column names (copy)
     */
    public final String[] getColumnNames() {
        return (_columnNames != null) ? Arrays.copyOf(_columnNames, _columnNames.length) : null;
    }

    /**
     * Return the header text
     * @return header text
     */
    public final String getLegendHeaderText() {
        return _legendHeaderText;
    }

    /**
     * Return the footer text
     * @return footer text
     */
    public final String getLegendFooterText() {
        return _legendFooterText;
    }

    /**
     * Return the preferred topo texture width
     * @return preferred topo texture width
     */
    public final int getPreferredTopoTextureWidth() {
        return _preferredTopoTextureWidth;
    }

    /**
     * Return a copy of the topographic colors
     * @return topographic colors (copy)
     */
    public final Color[] getTopoColors() {
        return Arrays.copyOf(_topoColors, _topoColors.length);
    }

    /**
     * Return the debug name
     * @return debug name
     */
    public final String getDebugName() {
        return _debugName;
    }

    /**
     * Return the X axis values
     * @return X axis values
     */
    public final float[] getXAxisValues() {
        // Copies, so the stored axis arrays cannot be changed through the returned array.
        return Arrays.copyOf(_xAxisValues, _xAxisValues.length);
    }

    /**
     * Return the Y axis values
     * @return Y axis values
     */
    public final float[] getYAxisValues() {
        return Arrays.copyOf(_yAxisValues, _yAxisValues.length);
    }

    /**
     * Create the TexGen parameters to map topo texture s,t coordinates <br/>
     * according to the relative model plot min and max Z view coordinates <br/>
     * - plot model value range clamped in [minimumValue; maximumValue],<br/>
     * - topo model value range.
     *
     * @param plotRange plot model (value) range
     * @param topoRange topographic model (value) range
     * @return TexGen parameters Tss, Tst, Ttx, Tty
     */
    public final float[] topoTexGenParams(final S5Range plotRange, final S5Range topoRange) {
        // Uses this model's Z size; see texGenParams for the array layout and the zero-range case.
        return texGenParams(plotRange, topoRange, _sizeZ);
    }

    /**
     * Return the reference plane for 3D side quads in View coordinates
     * @return reference plane for 3D side quads in View coordinates
     */
    final float getModelReferenceZ() {
        return MODEL_REFERENCE_Z;
    }

    /**
     * Return the default 3D side thickness in the Z axis in view coordinates
     * @return default 3D side thickness in the Z axis in view coordinates
     */
    public final float getSkinThickness() {
        return DEFAULT_SKIN_THICKNESS;
    }

    /**
     * Convert a model (value) Z coordinate into a view Z coordinate
     * @param value z model value [minValue; maxValue]
     * @param plotRange z range (mm)
     * @return z view coordinate
     */
    public final float convertModelZToViewZ(final float value, final S5Range plotRange) {
        // Same conversion as the static form, with this model's Z size.
        return convertModelZToViewZ(value, plotRange, _sizeZ);
    }

    /**
     * Convert a view Z coordinate into a texture Z coordinate using the given TexGen parameters
     * @param viewZValue z view value
     * @param topoTexGenParams TexGen parameters (S, T)
     * @return corresponding texture Z value
     */
    public final float convertViewZToTextureZ(final float viewZValue, final float[] topoTexGenParams) {
        /* compute texture z from topo tex gen parameters */
        return viewZValue * topoTexGenParams[T_INDEX - 1] + topoTexGenParams[T_INDEX];
    }

    /**
     * Calculate view Z values (mm) from z values (mm).
     * @param zViewValues view (mm) z values[y index][x index] to be populated
     * @param plotRange z range (mm)
     */
    public final void getViewZValues(final float[][] zViewValues, final S5Range plotRange) {
        // zViewValues is indexed [row][column] like _values. The caller allocates it, and it is
        // handed to plotRange with the raw values and this model's Z size.
        plotRange.getNormalizedArray(zViewValues, _values, _sizeZ);
    }

    /**
     * Return the view coordinates for the given row and column indices
     * @param xyzViewValues view coordinates for the given row and column indices [x, y, z]
     * @param rowIndex row index
     * @param columnIndex column index
     * @param plotRange z range (mm)
     */
    public final void getViewXYZAt(final float[] xyzViewValues,
                                   final int rowIndex, final int columnIndex,
                                   final S5Range plotRange) {
        // xyzViewValues needs at least 3 slots. columnIndex selects X and rowIndex selects Y,
        // matching _values[rowIndex][columnIndex]; out-of-range indexes throw
        // ArrayIndexOutOfBoundsException.
        xyzViewValues[X_INDEX] = _xAxisValues[columnIndex];
        xyzViewValues[Y_INDEX] = _yAxisValues[rowIndex];
        xyzViewValues[Z_INDEX] = convertModelZToViewZ(_values[rowIndex][columnIndex], plotRange);
    }

    /**
     * Creates topo ranges given the legend range
     * @param legendRange legend range defining topo ranges
     * @return array of topo ranges
     */
    public final S5TopoRange[] createTopoRanges(final S5Range legendRange) {
        // Ranges are built from this model's own color array, copied at construction.
        return S5TopoRange.createTopoRanges(legendRange, _topoColors);
    }
}
