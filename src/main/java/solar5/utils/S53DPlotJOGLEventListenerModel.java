package solar5.utils;

import com.jogamp.opengl.util.GLBuffers;
import com.jogamp.opengl.util.awt.TextRenderer;
import com.jogamp.opengl.util.texture.Texture;

import heed.plot3d.Plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.nio.FloatBuffer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import solar5.Logger;
import solar5.Solar5App;

/**
 * S53DPlotJOGLEventListenerModel models the data for a {@link S53DPlotJOGLEventListener}.
 */
class S53DPlotJOGLEventListenerModel implements
        S53DPlotJOGLEventListenerModelDefaults,
        Vec4Constants, RGBConstants {

    /**
     * Comparator ordering billboards by their sort key.
     */
    private static final BillboardZSortComparator BILLBOARD_Z_SORT_COMPARATOR =
            new BillboardZSortComparator();

    /**
     * This is the minimum magnitude of span, minimum and maximum for showing the reference
     * billboard.
     */
    private static final float ZERO_TOLERANCE = 0.01f;

    /**
     * This is the view Z of the plane that holds all name billboards and the ends of the label
     * leaders.
     */
    private static final float BILLBOARD_Z_VALUE = -0.5f;

    private static final int LINE_VERTEX_COUNT = 2;

    private static final float[] MAT_WHITE = new float[] {1f, 1f, 1f, 1f};
    private static final float[] WHITE_LIGHT = new float[] {1f, 1f, 1f, 1f};
    private static final float[] LIGHT0_POSITION = new float[] {1f, 1f, 1f, 1f};

    private static final NumberFormat NUMBER_FORMAT;

    /**
     * 0
     */
    static final int TOPO_TEXTURE_ID = 0;

    /**
     * 1
     */
    static final int TOPO_TEXTURE_COUNT = TOPO_TEXTURE_ID + 1;

    /**
     * 0.15f
     */
    static final float SCALE_ARROW_WIDTH = 0.15f;

    /**
     * Half the arrow width divided by cos(30 degrees).
     */
    static final float SCALE_ARROW_HALF_HEIGHT = 0.08660251f;

    /**
     * 0.75f
     */
    static final float BILLBOARD_MINIMUM_RANGE_DELTA_Z = 0.75f;

    /**
     * 0.5f
     */
    static final float BILLBOARD_MINIMUM_REFERENCE_DELTA_Z = 0.50f;

    /**
     * Fully transparent black, since alpha is 0.
     */
    static final Color LEGEND_CLEAR_COLOR = new Color(0, 0, 0, 0);

    static {
        // Install a singleton NumberFormat instance to be reused. We represent the Z value of
        // the billboard as a floating point number with 2 fraction digits.
        NUMBER_FORMAT = NumberFormat.getNumberInstance();
        // Two fraction digits are used, with locale-dependent grouping, so 1234.5 formats like
        // "1,234.50" in an English locale.
        NUMBER_FORMAT.setMinimumFractionDigits(2);
        NUMBER_FORMAT.setMaximumFractionDigits(2);
        NUMBER_FORMAT.setGroupingUsed(true);
    } // static

    /**
     * Clamps the value <code>c</code> to the range <code>[lo, hi]</code>.
     *
     * @param c
     *            value to clamp.
     * @param lo
     *            lower bound.
     * @param hi
     *            upper bound.
     *
     * @return <code>final float</code>
     */
    private static float clamp(final float c,
                               final float lo,
                               final float hi)
    {
        return c < lo ? lo : (c > hi ? hi : c);
    } // clamp

    /**
     * A label leader is a line that goes from the passed in location to the plane where all
     * billboards have the Z value {@link #BILLBOARD_Z_VALUE} (-0.5f).
     *
     * @param p
     *            buffer receiving the two leader vertices.
     * @param xyz
     *            a <code>float[]</code> containing the label leader location.
     */
    private static void addLeader(final FloatBuffer p,
                                  final float[] xyz)
    {
        p.put(xyz); // start
        // This overwrites the caller's array. The start vertex must be put before this line, and
        // the caller must refill xyz before the next leader.
        xyz[2] = BILLBOARD_Z_VALUE;
        p.put(xyz); // end
    } // addLeader

    private static FloatBuffer createLabelLeadersBuffer(
            final S53DPlotDataModel plotDataModel,
            final S5Range plotRange)
    {
        final String[] columnNames = plotDataModel.getColumnNames();
        final String[] rowNames = plotDataModel.getRowNames();

        // Room is reserved for every row and column name: 3 floats per vertex and
        // LINE_VERTEX_COUNT vertices per leader. For example, 4 rows and 5 columns give (4 + 5) *
        // 3 * 2 = 54 floats. Null names write nothing, so their share stays unused past the limit
        // set by flip.
        final FloatBuffer p = GLBuffers.newDirectFloatBuffer((rowNames.length + columnNames.length)
                * 3
                * LINE_VERTEX_COUNT);

        int i = 0;
        final float[] xyz = MatrixUtilities.newVec3();

        for (String name : columnNames) {
            if (name != null) {
                // Column leaders start at row 0. The index advances even for null names, so it
                // stays equal to the column index.
                plotDataModel.getViewXYZAt(xyz, 0, i, plotRange);
                addLeader(p, xyz);
            }

            i++;
        }

        i = 0;
        for (String name : rowNames) {
            if (name != null) {
                // Row leaders start at column 0, with the same index rule as the columns.
                plotDataModel.getViewXYZAt(xyz, i, 0, plotRange);
                addLeader(p, xyz);
            }

            i++;
        }

        // Sets the limit to the floats actually written and the position to 0, which is what
        // getLabelLeadersBuffer hands out.
        p.flip();

        return p.asReadOnlyBuffer();
    } // createLabelLeadersBuffer

    /**
     * @param xyz
     *            location.
     *
     * @return <code>xyz[0] * xyz[0] + xyz[1] * xyz[1] + xyz[2] * xyz[2]</code>
     */
    private static float createSortKey(final float[] xyz) {
        // Squared distance of the location from the origin.
        return (xyz[0] * xyz[0]) + (xyz[1] * xyz[1]) + (xyz[2] * xyz[2]);
    } // createSortKey

    /**
     * @return copy of {@link #MAT_WHITE} (a new float[] containing the same elements).
     */
    static final float[] getWhiteMaterial() {
        // This returns a copy so callers cannot alter the shared static array.
        return Arrays.copyOf(MAT_WHITE, MAT_WHITE.length);
    } // getWhiteMaterial

    /**
     * @return copy of {@link #WHITE_LIGHT} (a new float[] containing the same elements).
     */
    static final float[] getWhiteLight() {
        return Arrays.copyOf(WHITE_LIGHT, WHITE_LIGHT.length);
    } // getWhiteLight

    /**
     * @return copy of {@link #LIGHT0_POSITION} (a new float[] containing the same elements).
     */
    static final float[] getLight0Position() {
        return Arrays.copyOf(LIGHT0_POSITION, LIGHT0_POSITION.length);
    } // getLight0Position


    private final Solar5App _app;

    private final Font _font;

    /**
     * The UI plot.
     */
    private final Plot _plot;

    /**
     * Text renderer using the plot font scaled by 1.5.
     */
    private final TextRenderer _textRenderer;

    /**
     * Billboards (column and row names, minimum, maximum and optional reference values).
     */
    private final List<S5GLBillboard> _billboards;

    /**
     * plotDataModel <code>S53DPlotDataModel</code>.
     */
    private S53DPlotDataModel _plotDataModel;

    /**
     * Plot range <code>S5Range</code>.
     */
    private S5Range _plotRange;

    /**
     * Legend range <code>S5Range</code>.
     */
    private S5Range _legendRange;

    /**
     * fovY <code>float</code>.
     */
    private float _fieldOfView;

    /**
     * nearClip <code>float</code>.
     */
    private float _nearClip;

    /**
     * farClip <code>float</code>.
     */
    private float _farClip;

    /**
     * X-axis view-translation for the model.
     */
    private float _xTranslation;

    /**
     * Y-axis view-translation for the model.
     */
    private float _yTranslation;

    /**
     * Z-axis view-translation for the model.
     */
    private float _zTranslation;

    /**
     * X-axis view-rotation for the model.
     */
    private float _xRotation;

    /**
     * Y-axis view-rotation for the model.
     */
    private float _yRotation;

    /**
     * Z-axis view-rotation for the model.
     */
    private float _zRotation;

    /**
     * Zoom factor for the model.
     */
    private float _magnification;

    /**
     * Current viewport.
     */
    private Viewport _viewport;

    /**
     * X-axis translation for model.
     */
    private float _modelXTranslation;

    /**
     * Y-axis translation for model.
     */
    private float _modelYTranslation;

    /**
     * Z-axis translation for model.
     */
    private float _modelZTranslation;

    /**
     * Texture coordinate generation parameters computed by the data model from the plot and
     * legend ranges.
     */
    private float[] _topoTexGenParams;

    /**
     * mTopoTexture <code>Texture</code>.
     */
    private Texture _topoTexture;

    /**
     * topoTextureValid <code>boolean</code>.
     */
    private boolean _topoTextureValid;

    /**
     * topoTextureModel <code>TopoTextureModel</code>.
     */
    private TopoTextureModel _topoTextureModel;

    /**
     * availableTextureWidth <code>int</code>.
     */
    private int _availableTextureWidth;

    /**
     * overlayGridVisible <code>boolean</code>.
     */
    private boolean _overlayGridVisible;

    /**
     * <code>billboardsValid</code> <code>boolean</code>.
     */
    private boolean _billboardsValid;

    /**
     * <code>billboardsSortValid</code> <code>boolean</code>.
     */
    private boolean _billboardsSortValid;

    /**
     * legendVisible <code>boolean</code>.
     */
    private boolean _legendVisible;

    /**
     * Two {@link #LINE_VERTEX_COUNT} vertices per label. Rebuilt whenever the data model or
     * ranges change.
     */
    private FloatBuffer _labelLeadersBuffer;

    /**
     * clearColor <code>float[]</code>.
     */
    private float[] _clearColor;

    /**
     * ambientLight <code>float[]</code>.
     */
    private float[] _ambientLight;

    /**
     * materialFrontAmbient <code>float[]</code>.
     */
    private float[] _materialFrontAmbient;

    /**
     * materialFrontDiffuse <code>float[]</code>.
     */
    private float[] _materialFrontDiffuse;

    /**
     * materialFrontSpecular <code>float[]</code>.
     */
    private float[] _materialFrontSpecular;

    /**
     * materialFrontShininess <code>float[]</code>.
     */
    private float[] _materialFrontShininess;

    /**
     * materialFrontEmission <code>float[]</code>.
     */
    private float[] _materialFrontEmission;

    /**
     * materialBackAmbient <code>float[]</code>.
     */
    private float[] _materialBackAmbient;

    /**
     * materialBackDiffuse <code>float[]</code>.
     */
    private float[] _materialBackDiffuse;

    /**
     * materialBackSpecular <code>float[]</code>.
     */
    private float[] _materialBackSpecular;

    /**
     * materialBackShininess <code>float[]</code>.
     */
    private float[] _materialBackShininess;

    /**
     * materialBackEmission <code>float[]</code>.
     */
    private float[] _materialBackEmission;

    /**
     * glInfo <code>GLInfo</code>.
     */
    private GLInfo _glInfo;

    /**
     * Whether this is a "solid plot".
     */
    private boolean _solidPlot;


    /**
     * The defaults are shared arrays. The getters below hand out copies of them.
     */
    private void initDefaults() {
        _overlayGridVisible = true;

        _legendVisible = true;

        _clearColor    = DEFAULT_CLEAR_COLOR;

        _ambientLight = DEFAULT_AMBIENT_LIGHT;

        _materialFrontAmbient   = DEFAULT_MATERIAL_FRONT_AMBIENT;
        _materialFrontDiffuse   = DEFAULT_MATERIAL_FRONT_DIFFUSE;
        _materialFrontSpecular  = DEFAULT_MATERIAL_FRONT_SPECULAR;
        _materialFrontShininess = DEFAULT_MATERIAL_FRONT_SHININESS;
        _materialFrontEmission  = DEFAULT_MATERIAL_FRONT_EMISSION;

        _materialBackAmbient    = DEFAULT_MATERIAL_BACK_AMBIENT;
        _materialBackDiffuse    = DEFAULT_MATERIAL_BACK_DIFFUSE;
        _materialBackSpecular   = DEFAULT_MATERIAL_BACK_SPECULAR;
        _materialBackShininess  = DEFAULT_MATERIAL_BACK_SHININESS;
        _materialBackEmission   = DEFAULT_MATERIAL_BACK_EMISSION;
    } // initDefaults

    /**
     * <code>addBillboard</code>.
     *
     * @param b
     *            mutable instance whose sort key might be reset.
     */
    private void addBillboard(final S5GLBillboard b) {
        _billboards.add(b);
    } // addBillboard

    /**
     * Adds a billboard showing only the Z value.
     *
     * @param zValue
     *            z.
     * @param billboardXYZLoc
     *            billboard location.
     * @param labelOffsetXYZ
     *            unused.
     * @param zValueOffsetXYZ
     *            offset from <code>billboardXYZLoc</code> where the Z value is drawn.
     * @param c
     *            Color from the underlying data model.
     */
    private void addBillboards(final float zValue,
                               final float[] billboardXYZLoc,
                               final float[] labelOffsetXYZ,
                               final float[] zValueOffsetXYZ,
                               final Color c)
    {
        final String zString = NUMBER_FORMAT.format(zValue);
        addBillboard(new S5GLBillboard(zString, billboardXYZLoc, zValueOffsetXYZ,
                4,
                1, c));
    } // addBillboards

    /**
     * Adds a label billboard and a Z value billboard.
     *
     * @param brk_zValue
     *            z.
     * @param billboardXYZLoc
     *            billboard location.
     * @param labelOffsetXYZ
     *            offset from <code>billboardXYZLoc</code> where the label is drawn.
     * @param zValueOffsetXYZ
     *            offset from <code>billboardXYZLoc</code> where the Z value is drawn.
     * @param c
     *            Color from the underlying data model.
     * @param label
     *            <code>String</code>.
     */
    private void addBillboards(final float brk_zValue,
                               final float[] billboardXYZLoc,
                               final float[] labelOffsetXYZ,
                               final float[] zValueOffsetXYZ,
                               final Color c,
                               final String label)
    {
        // The label billboard is added before its Z value billboard. Both share the same location
        // and differ only in offset.
        addBillboard(new S5GLBillboard(label, billboardXYZLoc, labelOffsetXYZ,
                4,
                0, c));

        final String zValueAsString = NUMBER_FORMAT.format(brk_zValue);

        addBillboard(new S5GLBillboard(zValueAsString, billboardXYZLoc, zValueOffsetXYZ,
                4,
                -1, c));
    } // addBillboards

    /**
     * @param xyz
     *            a <code>float[]</code>.
     * @param rowNum
     *            row index.
     * @param colNum
     *            column index.
     */
    private void getBillboardLocation(final float[] xyz,
                                      final int rowNum,
                                      final int colNum)
    {
        getViewXYZAt(xyz, rowNum, colNum);
        // Billboards sit on the same Z plane where the label leaders end.
        xyz[2] = BILLBOARD_Z_VALUE;
    } // getBillboardLocation

    /**
     * <code>createZAxisBillboards</code> <code>void</code>.
     *
     * @param zas
     *            whether to show the reference Z value.
     */
    private void createZAxisBillboards(final boolean zas) {
        // The minimum and maximum billboards show the data model's own value range. That range is
        // converted to view Z with the current plot range, which may differ from it.
        final S53DPlotDataModel plotDataModel = getPlotDataModel();
        final S5Range plotRange = plotDataModel.getValueRange();

        final float tlo_z = plotRange.getMinimumValue(); // model Z
        final float thi_z = plotRange.getMaximumValue(); // model Z
        final float rz    = plotDataModel.getModelReferenceZ(); // model Z
        final float tlo   = convertModelZToViewZ(tlo_z); // view Z value
        final float thi   = convertModelZToViewZ(thi_z); // view Z value
        final float rz2   = convertModelZToViewZ(rz); // view Z value

        float z_lo;
        float z_hi;
        float z3;
        final float z_c;

        // Spread the billboard positions so that they keep a minimum distance apart.
        if (zas) {
            // The reference lies below the minimum. It is pushed at least 0.5 below the minimum,
            // and the maximum at least 0.75 above it. Example: tlo = 1.0 and rz2 = 0.8 differ by
            // 0.2, so z3 becomes 0.5.
            if (rz2 < tlo) {
                z3   = (tlo - rz2) < BILLBOARD_MINIMUM_REFERENCE_DELTA_Z
                        ? tlo - BILLBOARD_MINIMUM_REFERENCE_DELTA_Z
                        : rz2;
                z_lo = tlo;
                z_hi = (thi - tlo) < BILLBOARD_MINIMUM_RANGE_DELTA_Z
                        ? tlo + BILLBOARD_MINIMUM_RANGE_DELTA_Z
                        : thi;
            } else if (thi < rz2) {
                z_lo = (thi - tlo) < BILLBOARD_MINIMUM_RANGE_DELTA_Z
                        ? thi - BILLBOARD_MINIMUM_RANGE_DELTA_Z
                        : tlo;
                z_hi = thi;
                z3   = (rz2 - thi) < BILLBOARD_MINIMUM_REFERENCE_DELTA_Z
                        ? thi + BILLBOARD_MINIMUM_REFERENCE_DELTA_Z
                        : rz2;
            } else {
                // The reference lies inside the range and stays where it is. The minimum and
                // maximum move away from it until each is at least 0.5 from the reference.
                z_lo = (rz2 - tlo) < BILLBOARD_MINIMUM_REFERENCE_DELTA_Z
                        ? rz2 - BILLBOARD_MINIMUM_REFERENCE_DELTA_Z
                        : tlo;
                z3   = rz2;
                z_hi = (thi - rz2) < BILLBOARD_MINIMUM_REFERENCE_DELTA_Z
                        ? rz2 + BILLBOARD_MINIMUM_REFERENCE_DELTA_Z
                        : thi;
            }
        } else {
            if ((thi - tlo) < BILLBOARD_MINIMUM_RANGE_DELTA_Z) {
                // A narrow range is centred on its midpoint and widened to 0.75. Example: tlo =
                // 0.2 and thi = 0.4 give z_c = 0.3, z_hi = 0.675 and z_lo = -0.075.
                z_hi = (z_c = (thi + tlo) / 2f) + 0.5f * BILLBOARD_MINIMUM_RANGE_DELTA_Z;
                z_lo = z_c - 0.5f * BILLBOARD_MINIMUM_RANGE_DELTA_Z;
            } else {
                z_lo = tlo;
                z_hi = thi;
            }
            // z3 is unused on this path because no reference billboard is added.
            z3 = rz2;
        }

        final float labelOffsetX = -0.17f;

        final float[] labelOffsetXYZ = new float[] {labelOffsetX, 0.03f, 0f};
        // This differs from the label offset only by 0.01 in Z.
        final float[] zValueOffsetXYZ = new float[] {labelOffsetX, 0.03f, 0.01f};

        // This is a scratch buffer reused by each colour lookup below.
        final byte[] brk_color = MatrixUtilities.newVecRGB();
        final float[] billboardXYZLoc = MatrixUtilities.newVec3();

        // Colors for the minimum, maximum and reference come from the topo color map.
        getViewXYZAt(billboardXYZLoc, getPlotDataModel().getRowCount() - 1, 0);
        billboardXYZLoc[2] = z_lo;
        // The colour is looked up at the true view Z of the minimum, not at the spread position
        // z_lo. The label therefore keeps the colour of its value even when it has been moved.
        final float texZ1 = convertViewZToTextureZ(tlo);
        final Color pc = _topoTextureModel.getColorAtLocation(texZ1, brk_color);

        addBillboards(tlo_z, billboardXYZLoc, labelOffsetXYZ, zValueOffsetXYZ,
                pc, S53DPlotDataModel.STRING_MINIMUM);

        final float texZ2 = convertViewZToTextureZ(thi); // top-most
        final Color mc = _topoTextureModel.getColorAtLocation(texZ2, brk_color);

        billboardXYZLoc[2] = z_hi;
        addBillboards(thi_z, billboardXYZLoc, labelOffsetXYZ, zValueOffsetXYZ,
                mc, S53DPlotDataModel.STRING_MAXIMUM);

        if (zas) {
            // This sits lower than the other Z value billboards: 0.01 instead of 0.03 in Y.
            final float[] referenceValueOffsetXYZ = new float[] {labelOffsetX, 0.01f, 0.01f};
            final float texZ = convertViewZToTextureZ(rz2);

            final Color rc = _topoTextureModel.getColorAtLocation(texZ, brk_color);

            billboardXYZLoc[2] = z3;
            // The label offset is passed as null. The single-billboard overload ignores it and
            // draws only the Z value.
            addBillboards(rz, billboardXYZLoc, null, referenceValueOffsetXYZ, rc);
        } // *
    } // createZAxisBillboards

    /**
     * <code>createBillboards</code> <code>void</code>.
     *
     * Creates the column name, row name and Z axis billboards for the current data model.
     */
    private void createBillboards() {
        final S53DPlotDataModel plotDataModel = getPlotDataModel();

        if (plotDataModel != null) {
            final S5Range plotRange = getPlotRange();

            final AffineTransform billboardFontTransform = new AffineTransform();
            Logger.finer("billboardFontTransform: {0}", billboardFontTransform);
            billboardFontTransform.scale(2d, 2d);
            Logger.finer("billboardFontTransform: {0}", billboardFontTransform);

            final Font billboardFont = _font.deriveFont(billboardFontTransform);
            Logger.finer("_font: {0}", _font);
            Logger.finer("billboardFont: {0}", billboardFont);

            final String[] columnNames = plotDataModel.getColumnNames();
            final String[] rowNames = plotDataModel.getRowNames();

            // Billboards use black text (always).
            final Color textColor = Color.black;
            // The reference billboard appears only when the span, the minimum and the maximum all
            // have magnitude of at least ZERO_TOLERANCE. A range starting at exactly 0 therefore
            // shows only the minimum and maximum billboards.
            final boolean zas = Math.abs(plotRange.getSpan()) >= ZERO_TOLERANCE
                    && Math.abs(plotRange.getMinimumValue()) >= ZERO_TOLERANCE
                    && Math.abs(plotRange.getMaximumValue()) >= ZERO_TOLERANCE;

            int j = 0;
            final float[] billboardXYOffset = MatrixUtilities.newVec3();

            // Column names.
            for (String name : columnNames) {
                // A null column name gets no billboard, but j still advances so later names keep
                // their column.
                if (name != null) {
                    getBillboardLocation(billboardXYOffset, 0, j);
                    addBillboard(new S5GLBillboard(name, billboardXYOffset, null,
                            0,
                            -1, textColor));
                }
                j++;
            }

            int i = 0;

            // Row names.
            for (String name : rowNames) {
                // A null row name gets no billboard, but i still advances so later names keep
                // their row.
                if (name != null) {
                    getBillboardLocation(billboardXYOffset, i, 0);
                    addBillboard(new S5GLBillboard(name, billboardXYOffset, null,
                            0,
                            -1, textColor));
                }
                i++;
            }

            // Billboards requiring color built from the view range and the reference.
            createZAxisBillboards(zas);
        } // *
    } // createBillboards

    /**
     * @param mvp16
     *            modelViewMatrix, <code>float[]</code>.
     */
    private void sortBillboards(final float[] mvp16) {
        final int currentCount = _billboards.size();
        // Four floats per billboard, so 10 billboards take 40 floats. The array is transformed in
        // place below.
        final int vec4Size = (currentCount * 4);
        final float[] mvp = new float[vec4Size];
        final FloatBuffer mvpBuffer = FloatBuffer.wrap(mvp);

        // The fourth component starts at 1. If getLocation fills only x, y and z, the location is
        // still transformed as a point.
        final float[] v4 = new float[] {0f, 0f, 0f, 1f};

        for (S5GLBillboard b : _billboards) {
            b.getLocation(v4);
            mvpBuffer.put(v4);
        }

        // Transform all locations by the model view matrix in place.
        S5VectorMath.mmult16(mvp, mvp16, mvp, currentCount);

        // The put loop left the position at the end. Rewinding lets the read loop pair each
        // transformed location with the same billboard, because both loops walk the list in the
        // same order.
        mvpBuffer.rewind();

        for (S5GLBillboard b : _billboards) {
            mvpBuffer.get(v4);
            // The key is the squared distance from the origin of the transformed space.
            b.setSortKey(createSortKey(v4));
        }

        // Collections.sort is stable, so billboards with equal keys keep their creation order.
        Collections.sort(_billboards, BILLBOARD_Z_SORT_COMPARATOR);
    } // sortBillboards

    private void plotDataModelDidChange() {
        final S53DPlotDataModel plotDataModel = getPlotDataModel();

        if (plotDataModel != null) {
            final S5Range plotRange = getPlotRange();
            final S5Range legendRange = getLegendRange();

            _topoTexGenParams = plotDataModel.topoTexGenParams(plotRange, legendRange);

            // Shifts the model so its centre sits at the origin. A size of 10 gives -5.
            _modelXTranslation =  - plotDataModel.getSizeX() / 2f;
            _modelYTranslation =  - plotDataModel.getSizeY() / 2f;

            _labelLeadersBuffer =
                    createLabelLeadersBuffer(plotDataModel, plotRange);
        } else {
            // Without a data model, all derived geometry is cleared, and the accessors that
            // convert through the model must not be called.
            _topoTexGenParams = null;

            _modelXTranslation = 0f;
            _modelYTranslation = 0f;

            _labelLeadersBuffer = null;
        } // *
    } // plotDataModelDidChange

    private void plotRangeAndOrLegendRangeChanged() {
        // Required geometry/color modifications of the data and color table coordinates.
        plotDataModelDidChange();

        // plotDataModelDidChange runs first, so the texture coordinate parameters are already
        // current when the texture and billboards are rebuilt from them.
        _topoTextureValid = false;
        _billboardsValid = false; // Rebuilt by the next validateBillboards.
    } // plotRangeAndOrLegendRangeChanged


    /**
     * Constructor <code>S53DPlotJOGLEventListenerModel</code>.
     *
     * @param app
     *            a <code>Solar5App</code>.
     * @param font
     *            a <code>Font</code>.
     * @param plot
     *            a <code>Plot</code>.
     * @param plotDataModel
     *            a <code>S53DPlotDataModel</code>.
     * @param solidPlot
     *            whether this is a solid plot.
     */
    S53DPlotJOGLEventListenerModel(final Solar5App app,
                                   final Font font,
                                   final Plot plot,
                                   final S53DPlotDataModel plotDataModel,
                                   final boolean solidPlot)
    {
        super();

        _app = app;

        _font = font;
        _plot = plot;

        final Font textRendererFont =
                _font.deriveFont(_font.getSize2D() * 1.5f);

        _textRenderer = new TextRenderer(textRendererFont, true, true);

        _billboards = new ArrayList<>();

        _plotDataModel = plotDataModel;
        _solidPlot = solidPlot;

        initDefaults();

        if (plotDataModel != null) {
            // Perform initial geometry/color modifications of the data/color-table coordinates.
            _plotRange = _legendRange = plotDataModel.getValueRange();
            plotDataModelDidChange();
        }
    } // <init>

    /**
     * @return Returns the app.
     */
    final Solar5App getApp() {
        return _app;
    }

    /**
     * @return Returns the font.
     */
    final Font getFont() {
        return _font;
    }

    /**
     * @return the <code>Plot</code> of this instance.
     */
    final Plot getPlot() {
        return _plot;
    }

    /**
     * Getter for property plotDataModel.
     *
     * @return Value of property plotDataModel.
     */
    final S53DPlotDataModel getPlotDataModel() {
        return _plotDataModel;
    }

    /**
     * <code>setPlotDataModel</code> <code>void</code>. The ranges are only taken over when the
     * data model changes.
     *
     * @param m
     *            <code>S53DPlotDataModel</code>.
     * @param pr
     *            <code>S5Range</code>.
     * @param lr
     *            <code>S5Range</code>.
     */
    final void setPlotDataModel(final S53DPlotDataModel m,
                                final S5Range pr,
                                final S5Range lr) {
        // New ranges are taken only when the model differs, including when a null model is
        // replaced. For the same model, pr and lr are ignored.
        if (_plotDataModel == null || (!_plotDataModel.equals(m))) {
            _plotDataModel = m;
            _plotRange     = pr;
            _legendRange   = lr;
        }

        // Everything derived is invalidated even when the model is unchanged.
        plotRangeAndOrLegendRangeChanged();
    } // setPlotDataModel


    /**
     * @return <code>boolean</code>.
     */
    final boolean isSolidPlot() {
        return _solidPlot;
    }


    /**
     * Sets the solid plot state.
     *
     * @param s
     *            set solid plot state, <code>boolean</code>
     */
    final void setSolidPlot(final boolean s) {
        _solidPlot = s;
    } // setSolidPlot


    /**
     * Getter for property plotRange.
     *
     * @return Value of property plotRange.
     */
    final S5Range getPlotRange() {
        return _plotRange;
    }

    /**
     * <code>setPlotAndLegendRange</code> sets the plot range and the legend range.
     *
     * @param r
     *            full plot range.
     * @param legendRange
     *            <code>S5Range</code>.
     */
    final void setPlotAndLegendRange(final S5Range r,
                                     final S5Range legendRange) {
        _plotRange = r;
        _legendRange = legendRange;

        plotRangeAndOrLegendRangeChanged();
    } // setPlotAndLegendRange


    /**
     * Getter for property legendRange.
     *
     * @return Value of property legendRange.
     */
    final S5Range getLegendRange() {
        return _legendRange;
    }

    /**
     * Changes the legend range only; the plot range is kept. The range is not validated.
     *
     * @param lr
     *            <code>S5Range</code>.
     */
    final void setLegendRange(final S5Range lr) {
        _legendRange = lr;

        plotRangeAndOrLegendRangeChanged();
    } // setLegendRange


    /**
     * @return `yViewFOV`: the y-axis field of view in degrees.
     */
    final float getFieldOfView() {
        return _fieldOfView;
    }


    /**
     * @return `zNear`: the near clipping plane distance from the eye in the viewing window
     *         (i.e. how close geometry is allowed to get to the camera before clipping occurs).
     */
    final float getNearClip() {
        return _nearClip;
    }


    /**
     * @return `zFar`: the far clipping plane distance from the eye in the viewing window
     *         (i.e. how far away geometry is allowed to get from the camera before clipping
     *         occurs).
     */
    final float getFarClip() {
        return _farClip;
    }


    /**
     * Sets `yViewFOV`: the y-axis field of view in degrees, `zNear`: the near clipping
     * plane distance from the eye in the viewing window (i.e. how close geometry is allowed
     * to get to the camera before clipping occurs), and `zFar`: the far clipping plane
     * distance from the eye in the viewing window (i.e. how far away geometry is allowed to
     * get from the camera before clipping occurs).
     *
     * @param fieldOfView the field of view in degrees.
     * @param nearClip the z-near value.
     * @param farClip the z-far value.
     */
    public final void setProjection(final float fieldOfView,
                                    final float nearClip,
                                    final float farClip) {
        _fieldOfView = fieldOfView;
        _nearClip = nearClip;
        _farClip = farClip;
    } // setProjection


    /**
     * Getter for property xTranslation.
     *
     * @return Value of property xTranslation.
     */
    final float getXTranslation() {
        return _xTranslation;
    }


    /**
     * Getter for property yTranslation.
     *
     * @return Value of property yTranslation.
     */
    final float getYTranslation() {
        return _yTranslation;
    }


    /**
     * Getter for property zTranslation.
     *
     * @return Value of property zTranslation.
     */
    final float getZTranslation() {
        return _zTranslation;
    }


    /**
     * Sets the x-, y-, and z-translation values.
     *
     * @param xTranslation the amount of x-axis translation to apply.
     * @param yTranslation the amount of y-axis translation to apply.
     * @param zTranslation the amount of z-axis translation to apply.
     */
    public final void setTranslation(final float xTranslation,
                                     final float yTranslation,
                                     final float zTranslation) {
        _xTranslation = xTranslation;
        _yTranslation = yTranslation;
        _zTranslation = zTranslation;
    } // setTranslation


    /**
     * Getter for property xRotation.
     *
     * @return Value of property xRotation.
     */
    final float getXRotation() {
        return _xRotation;
    }


    /**
     * Getter for property yRotation.
     *
     * @return Value of property yRotation.
     */
    final float getYRotation() {
        return _yRotation;
    }


    /**
     * Getter for property zRotation.
     *
     * @return Value of property zRotation.
     */
    final float getZRotation() {
        return _zRotation;
    }


    /**
     * Sets the x-, y-, and z-rotation values.
     *
     * @param xRotation the x-rotation angle in degrees.
     * @param yRotation the y-rotation angle in degrees.
     * @param zRotation the z-rotation angle in degrees.
     */
    public final void setRotation(final float xRotation,
                                  final float yRotation,
                                  final float zRotation) {
        _xRotation = xRotation;
        _yRotation = yRotation;
        _zRotation = zRotation;

        // Billboards must be re-sorted for the new orientation.
        _billboardsSortValid = false;
    } // setRotation


    /**
     * Getter for property magnification.
     *
     * @return Value of property magnification.
     */
    final float getMagnification() {
        return _magnification;
    }


    /**
     * Sets the `magnification` value.
     *
     * @param magnification the zoom factor to apply.
     */
    public final void setMagnification(final float magnification) {
        _magnification = magnification;
    } // setMagnification


    /**
     * Getter for property viewport.
     *
     * @return Value of property viewport.
     */
    final Viewport getViewport() {
        return _viewport;
    }


    /**
     * Setter for property viewport.
     *
     * @param v
     *            New value of property viewport.
     */
    final void setViewport(final Viewport v) {
        _viewport = v;
    } // setViewport


    /**
     * Getter for property modelXTranslation.
     *
     * @return Value of property modelXTranslation.
     */
    final float getModelXTranslation() {
        return _modelXTranslation;
    }


    /**
     * Getter for property modelYTranslation.
     *
     * @return Value of property modelYTranslation.
     */
    final float getModelYTranslation() {
        return _modelYTranslation;
    }


    /**
     * Getter for property modelZTranslation.
     *
     * @return Value of property modelZTranslation.
     */
    final float getModelZTranslation() {
        return _modelZTranslation;
    }


    /**
     * <code>convertModelZToViewZ</code> that uses the current data model
     * {@link S53DPlotDataModel} and plot range {@link #getPlotRange()} for the
     * calculation.
     *
     * @param func_z
     *            the specified data model's <i>model value</i> or <i>function value</i>.
     *
     * @return a <code>float</code> containing the mapped value.
     *
     * @see S53DPlotDataModel#convertModelZToViewZ(float, S5Range)
     * @see #convertViewZToTextureZ(float)
     */
    final float convertModelZToViewZ(final float func_z) {
        // Requires a non-null data model.
        return getPlotDataModel().convertModelZToViewZ(func_z, getPlotRange());
    }


    /**
     * <code>convertViewZToTextureZ</code> that uses the current {@link #_topoTexGenParams}
     * array for the calculation.
     *
     * @param view_z
     *            a view Z.
     *
     * @return the texture Z value.
     *
     * @see S53DPlotDataModel#convertViewZToTextureZ(float, float[])
     * @see #convertModelZToViewZ(float)
     */
    final float convertViewZToTextureZ(final float view_z) {
        // Requires a data model, and the parameters computed from the current ranges.
        return getPlotDataModel().convertViewZToTextureZ(view_z, _topoTexGenParams);
    }


    /**
     * <code>getViewXYZAt</code> <code>void</code>.
     *
     * <p>A wrapper around {@link S53DPlotDataModel#getViewXYZAt(float[], int, int, S5Range)}
     * using the current plot range.
     *
     * @param xyz
     *            vector modified destructively, <code>float[]</code>.
     * @param rowNum
     *            row index, <code>final int</code>.
     * @param colNum
     *            column index, <code>final int</code>.
     */
    final void getViewXYZAt(final float[] xyz,
                            final int rowNum,
                            final int colNum) {
        getPlotDataModel().getViewXYZAt(xyz, rowNum, colNum, getPlotRange());
    }


    /**
     * Getter for property topoTexGenParams.
     *
     * @return Value of property topoTexGenParams.
     */
    final float[] getTopoTexGenParams() {
        // Valid only while a data model is set, because _topoTexGenParams is null otherwise.
        return Arrays.copyOf(_topoTexGenParams, _topoTexGenParams.length);
    }


    /**
     * Getter for property topoTextureValid.
     *
     * @return Value of property topoTextureValid.
     */
    final boolean isTopoTextureValid() {
        return _topoTextureValid;
    }


    /**
     * Getter for property topoTextureModel.
     *
     * @return Value of property topoTextureModel.
     */
    final TopoTextureModel getTopoTextureModel() {
        return _topoTextureModel;
    }


    /**
     * Setter for property availableTextureWidth. A width of 0 uses the number of topo colors.
     *
     * @param textureTopoRowCount
     *            <code>int</code>.
     */
    final void setAvailableTextureWidth(final int textureTopoRowCount) {
        // Requires a data model. A width of 0 means one texel per topo colour.
        final Color[] rgb = _plotDataModel.getTopoColors();
        _availableTextureWidth = textureTopoRowCount != 0 ? textureTopoRowCount : rgb.length;

        _topoTextureModel = new TopoTextureModel(rgb, _availableTextureWidth);

        // This is the only place the texture is marked valid again after a range change.
        _topoTextureValid = true;
    } // setAvailableTextureWidth


    /**
     * @return the <code>TextRenderer</code> used for labels.
     */
    final TextRenderer getTextRenderer() {
        return _textRenderer;
    }


    /**
     * <code>isBillboardsValid</code> <code>boolean</code>.
     *
     * @return true if the billboards are both created and sorted.
     */
    final boolean isBillboardsValid() {
        // Billboards may be drawn only after both validateBillboards steps have run since the last
        // change.
        if (_billboardsValid && _billboardsSortValid) {
            return true;
        }

        return false;
    } // isBillboardsValid


    /**
     * <code>getBillboards</code>.
     *
     * Callers get an unmodifiable view of the current list of billboards.
     *
     * @return <code>List<S5GLBillboard></code>.
     */
    final List<S5GLBillboard> getBillboards() {
        // The view is read-only but live, so it reflects later rebuilds and re-sorts done by
        // validateBillboards.
        return Collections.unmodifiableList(_billboards);
    }


    /**
     * Recreates and/or re-sorts the billboards as needed.
     *
     * @param modelViewMatrix16
     *            model view matrix, <code>float[]</code>.
     */
    final void validateBillboards(final float[] modelViewMatrix16) {
        if (!_billboardsValid) {
            // createBillboards only appends, so the old list must be emptied first or billboards
            // would pile up.
            _billboards.clear();

            createBillboards();

            _billboardsValid = true;
            // Newly created billboards have no sort keys yet, so a re-sort is forced in the same
            // call.
            _billboardsSortValid = false;
        }

        if (!_billboardsSortValid) {
            sortBillboards(modelViewMatrix16);

            _billboardsSortValid = true;
        }
    } // validateBillboards


    /**
     * <code>getLabelLeadersBuffer</code> <code>FloatBuffer</code>. Two <b>{@link #LINE_VERTEX_COUNT}</b>
     * vertices per label line, rebuilt whenever the data model or ranges change.
     *
     * The returned buffer is read-only and has 0 position.
     *
     * @return <code>FloatBuffer</code>
     */
    final FloatBuffer getLabelLeadersBuffer() {
        return _labelLeadersBuffer;
    }


    /**
     * Setter for property overlayGridVisible.
     *
     * @param b
     *            New value of property overlayGridVisible.
     */
    private void setOverlayGridVisible(final boolean b) {
        _overlayGridVisible = b;
    } // setOverlayGridVisible


    /**
     * Getter for property overlayGridVisible.
     *
     * @return Value of property overlayGridVisible.
     */
    boolean isOverlayGridVisible() {
        return _overlayGridVisible;
    } // isOverlayGridVisible

    /**
     * Getter for property clearColor.
     *
     * @return Value of property clearColor.
     */
    final float[] getClearColor() {
        return _clearColor;
    } // getClearColor


    /**
     * Getter for property ambientLight.
     *
     * @return Value of property ambientLight.
     */
    final float[] getAmbientLight() {
        // This returns a copy so callers cannot change the stored array. A null value stays null.
        return _ambientLight != null ? Arrays.copyOf(_ambientLight, _ambientLight.length) : null;
    } // getAmbientLight


    /**
     * Getter for property materialFrontAmbient.
     *
     * @return Value of property materialFrontAmbient.
     */
    final float[] getMaterialFrontAmbient() {
        return _materialFrontAmbient != null ?
                Arrays.copyOf(_materialFrontAmbient, _materialFrontAmbient.length) : null;
    } // getMaterialFrontAmbient


    /**
     * Getter for property materialFrontDiffuse.
     *
     * @return Value of property materialFrontDiffuse.
     */
    final float[] getMaterialFrontDiffuse() {
        return _materialFrontDiffuse != null ?
                Arrays.copyOf(_materialFrontDiffuse, _materialFrontDiffuse.length) : null;
    } // getMaterialFrontDiffuse


    /**
     * Getter for property materialFrontSpecular.
     *
     * @return Value of property materialFrontSpecular.
     */
    final float[] getMaterialFrontSpecular() {
        return _materialFrontSpecular != null ?
                Arrays.copyOf(_materialFrontSpecular, _materialFrontSpecular.length) : null;
    } // getMaterialFrontSpecular


    /**
     * Getter for property materialFrontShininess.
     *
     * @return Value of property materialFrontShininess.
     */
    final float[] getMaterialFrontShininess() {
        return _materialFrontShininess != null ?
                Arrays.copyOf(_materialFrontShininess, _materialFrontShininess.length) : null;
    } // getMaterialFrontShininess


    /**
     * Getter for property materialFrontEmission.
     *
     * @return Value of property materialFrontEmission.
     */
    final float[] getMaterialFrontEmission() {
        return _materialFrontEmission != null ?
                Arrays.copyOf(_materialFrontEmission, _materialFrontEmission.length) : null;
    } // getMaterialFrontEmission


    /**
     * Getter for property materialBackAmbient.
     *
     * @return Value of property materialBackAmbient.
     */
    final float[] getMaterialBackAmbient() {
        return _materialBackAmbient != null ?
                Arrays.copyOf(_materialBackAmbient, _materialBackAmbient.length) : null;
    } // getMaterialBackAmbient


    /**
     * Getter for property materialBackDiffuse.
     *
     * @return Value of property materialBackDiffuse.
     */
    final float[] getMaterialBackDiffuse() {
        return _materialBackDiffuse != null ?
                Arrays.copyOf(_materialBackDiffuse, _materialBackDiffuse.length) : null;
    } // getMaterialBackDiffuse


    /**
     * Getter for property materialBackSpecular.
     *
     * @return Value of property materialBackSpecular.
     */
    final float[] getMaterialBackSpecular() {
        return _materialBackSpecular != null ?
                Arrays.copyOf(_materialBackSpecular, _materialBackSpecular.length) : null;
    } // getMaterialBackSpecular


    /**
     * Getter for property materialBackShininess.
     *
     * @return Value of property materialBackShininess.
     */
    final float[] getMaterialBackShininess() {
        return _materialBackShininess != null ?
                Arrays.copyOf(_materialBackShininess, _materialBackShininess.length) : null;
    } // getMaterialBackShininess


    /**
     * Getter for property materialBackEmission.
     *
     * @return Value of property materialBackEmission.
     */
    final float[] getMaterialBackEmission() {
        return _materialBackEmission != null ?
                Arrays.copyOf(_materialBackEmission, _materialBackEmission.length) : null;
    } // getMaterialBackEmission


    /**
     * Getter for property gLHasTextureNonPowerOfTwo.
     *
     * @return Value of property gLHasTextureNonPowerOfTwo.
     */
    final boolean isGLHasTextureNonPowerOfTwo() {
        // setGLInfo must have been called first.
        return _glInfo.isGLHasTextureNonPowerOfTwo();
    }


    /**
     * <code>setGLInfo</code>.
     *
     * @param g
     *            GLInfo.
     */
    final void setGLInfo(final GLInfo g) {
        _glInfo = g;
    } // setGLInfo

}
