/*
 * Paints a full-circle dial with a needle at the azimuth and a gauge arc that starts at the
 * sunrise azimuth and sweeps a signed extent toward sunset. setModel stores an immutable Model
 * copy, passes a south-relative rounded value, a text and a limit to the Indicator base, records
 * the ecliptic side, and asks for a repaint. paintIndicator reads only the stored Model and paints
 * back, gauge, front, needle and label around the component's center. A NaN azimuth marks the
 * zenith case, which hides the needle and shows "--".
 */
package heed.solarpositionview.util;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.text.NumberFormat;

final public class AzimuthIndicator
        extends Indicator {

    private static final int NEEDLE_EXTENT = 4;

    private static final int EXTRA_TEXT_BASELINE = 1;

    /**
     * Pattern for the base class text: whole degrees padded to width 3, then a literal ".0", so
     * 45.4 becomes " 45.0".
     */
    private static final String VALUE_FORMAT = "%3.0f.0";

    private static final String UNDEFINED_TEXT = "--";

    public static final class Model {
        private final double _azimuth;
        private final double _sunriseAzimuth;
        private final double _sunsetAzimuth;
        private final boolean _southOfEcliptic;
        private final boolean _sunAtZenith;

        /**
         * NaN is the only zenith signal; the public constructor derives the flag from the azimuth
         * this way.
         */
        private static boolean isSunAtZenith(double azimuth) {
            return Double.isNaN(azimuth);
        }

        @Override
        public String toString() {
            return new StringBuilder("[").append(super.toString()).append("]")
                    .append(",azimuth=").append(_azimuth)
                    .append(",sunriseAzimuth=").append(_sunriseAzimuth)
                    .append(",sunsetAzimuth=").append(_sunsetAzimuth)
                    .append(",southOfEcliptic=").append(_southOfEcliptic)
                    .append(",sunAtZenith=").append(_sunAtZenith)
                    .toString();
        }

        private Model(double azimuth, double sunriseAzimuth, double sunsetAzimuth, boolean southOfEcliptic, boolean sunAtZenith) {
            _azimuth            = azimuth;
            _sunriseAzimuth     = sunriseAzimuth;
            _sunsetAzimuth      = sunsetAzimuth;
            _southOfEcliptic    = southOfEcliptic;
            _sunAtZenith        = sunAtZenith;
        }

        public Model(double azimuth, double sunriseAzimuth, double sunsetAzimuth, boolean southOfEcliptic) {
            this(azimuth, sunriseAzimuth, sunsetAzimuth, southOfEcliptic, isSunAtZenith(azimuth));
        }

        final double getAzimuth() {
            return _azimuth;
        }

        final double getSunriseAzimuth() {
            return _sunriseAzimuth;
        }

        final double getSunsetAzimuth() {
            return _sunsetAzimuth;
        }

        final boolean isSouthOfEcliptic() {
            return _southOfEcliptic;
        }

        final boolean isSunAtZenith() {
            return _sunAtZenith;
        }
    }

    private static final int NORTH_AZIMUTH = 0;
    private static final int SOUTH_AZIMUTH = 180;

    private static final class Formatter {
        private final NumberFormat  _numberFormat;

        {
            _numberFormat = NumberFormat.getNumberInstance();
            _numberFormat.setMinimumFractionDigits(1);
            _numberFormat.setMaximumFractionDigits(1);
        }

        Formatter() {
        }

        /**
         * The painted label is "--" at the zenith. Otherwise it is the magnitude of the signed
         * reduction of the azimuth, replaced by its supplementary angle when not south of the
         * ecliptic, printed with one fraction digit.
         */
        final String format(Model model) {
            if (model.isSunAtZenith()) {
                return UNDEFINED_TEXT;
            }

            final double absoluteAngle = Math.abs(reduceToSigned180(model.getAzimuth()));
            final double relativeAngle = model.isSouthOfEcliptic() ? absoluteAngle : supplementaryAngle(absoluteAngle);
            return _numberFormat.format(relativeAngle);
        }
    }

    /**
     * Converts a compass azimuth, measured clockwise from north at the top, to an Arc2D angle,
     * measured counterclockwise from three o'clock: 0 gives 90 (up), 90 gives 0 (right), 180 gives
     * -90 (down).
     */
    static private double arcAngleForAzimuth(double azimuth) {
        return 90.0 - azimuth;
    }

    /**
     * Returns the signed sweep from sunrise to sunset; a positive extent runs counterclockwise on
     * screen. South of the ecliptic the reduced difference is used as it is; otherwise 360 is
     * subtracted so the arc runs the other way, so a reduced difference of 120 gives 120 or -240.
     */
    static private double dayAzimuthExtent(double sunriseAzimuth, double sunsetAzimuth, boolean southOfEcliptic) {
        final double extent = reduceToUnsigned360(sunriseAzimuth - sunsetAzimuth);

        // When sunrise and sunset coincide, the result is either no gauge or a full circle,
        // depending on whether the ecliptic flag matches the sunrise azimuth being within 90
        // degrees of zero. South with a sunrise of 30 gives 0, and south with 120 gives 360.
        if (extent == 0) {
            return (southOfEcliptic == (Math.abs(sunriseAzimuth) < 90.0)) ? 0 : 360;
        }

        return southOfEcliptic ? extent : extent - 360;
    }

    /**
     * Centers the frame on the origin and shrinks it by one stroke width, so a stroke centered on
     * the edge stays within the size: size 100 and stroke 2 give a 98 by 98 frame at (-49, -49).
     */
    static <T extends RectangularShape> T centeredForSizeAndStrokeLineWidth(T result, double width, double height, double strokeLineWidth) {
        final double resultWidth = width - strokeLineWidth;
        final double resultHeight = height - strokeLineWidth;

        final double resultX = -resultWidth / 2.0;
        final double resultY = -resultHeight / 2.0;

        result.setFrame(resultX, resultY, resultWidth, resultHeight);

        return result;
    }

    static <T extends RectangularShape> T centeredForSizeAndStrokeLineWidth(T result, double size, double strokeLineWidth) {
        return centeredForSizeAndStrokeLineWidth(result, size, size, strokeLineWidth);
    }

    /**
     * A zero extent paints nothing. Otherwise a band as wide as the gauge stroke starts at the
     * sunrise arc angle and sweeps the signed extent; it is filled, then outlined with the border
     * stroke.
     */
    static private void paintGauge(Graphics2D  g2, RectangularShape outline, PaintAttributes attributes, PaintAttributes borderAttributes, double sunriseAzimuth, double sunsetAzimuth, boolean southOfEcliptic) {
        final double extent = dayAzimuthExtent(sunriseAzimuth, sunsetAzimuth, southOfEcliptic);

        if (extent == 0.0) {
            return;
        }

        final BasicStroke gaugeStroke = attributes.getStroke();
        final BasicStroke borderStroke = borderAttributes.getStroke();

        final float gaugeWidth = gaugeStroke.getLineWidth();

        final double sunriseArcAngle = arcAngleForAzimuth(sunriseAzimuth);

        final Shape gaugeBorder = new OpenArcOutline.Double(outline, gaugeWidth, sunriseArcAngle, extent);

        final Paint fillPaint = attributes.getFillPaint();
        final Paint drawPaint = attributes.getDrawPaint();

        final Paint oldPaint = g2.getPaint();

        // Sentinel paints are detected by reference; the fill then uses the background and the
        // outline uses the paint current on entry.
        g2.setPaint((fillPaint != NEW_USE_DEFAULT_PAINT) ? fillPaint : g2.getBackground());
        g2.fill(gaugeBorder);

        g2.setStroke(borderStroke);

        g2.setPaint((drawPaint != NEW_USE_DEFAULT_PAINT) ? drawPaint : oldPaint);
        g2.draw(gaugeBorder);

        g2.setPaint(oldPaint);
    }

    static private void paintText(Graphics2D g2, String azimuthText, TextAttributes attributes) {
        final Font fontAttribute = attributes.getFont();
        final Font g2Font = g2.getFont();

        final Font font;
        final Font oldFont;

        // The attribute font is installed and later restored only when it is not the sentinel; the
        // text is measured with the chosen font before it is installed.
        if (fontAttribute != NEW_USE_DEFAULT_FONT) {
            oldFont = g2Font;
            font = fontAttribute;
        } else {
            oldFont = null;
            font = g2Font;
        }

        Rectangle2D proposedTextBounds = font.getStringBounds(azimuthText, g2.getFontRenderContext());

        // Centers the text horizontally on the bounds width and places it vertically from half the
        // bounds' y offset plus one pixel: x 0, y -10 and width 30 give textX -15 and textY 4.
        final float textX = (float)(proposedTextBounds.getX() - (proposedTextBounds.getWidth() / 2.0));
        final float textY = (float)-((proposedTextBounds.getY() / 2.0) + EXTRA_TEXT_BASELINE);

        if (oldFont != null) {
            g2.setFont(font);
        }

        final Paint paint = attributes.getPaint();
        if (paint == NEW_USE_DEFAULT_PAINT) {
            g2.drawString(azimuthText, textX, textY);
        } else {
            final Paint oldPaint = g2.getPaint();

            g2.setPaint(paint);
            g2.drawString(azimuthText, textX, textY);
            g2.setPaint(oldPaint);
        }

        if (oldFont != null) {
            g2.setFont(oldFont);
        }
    }

    private final Formatter _formatter = new Formatter();

    private Formatter getFormatter() {
        return _formatter;
    }

    private Model _model = new Model(0.0, 0.0, 0.0, false);
    private Model _testModel;

    private Model getModel() {
        return _model;
    }

    /**
     * Rebuilding the Model through the public constructor recomputes the zenith flag from the
     * azimuth. Only the sunrise azimuth becomes the base class limit, and the ecliptic side is
     * kept for isBelowEcliptic.
     */
    final public void setModel(Model model) {
        _model = new Model(model.getAzimuth(), model.getSunriseAzimuth(), model.getSunsetAzimuth(), model.isSouthOfEcliptic());

        setAzimuth(model.getAzimuth());
        setMinMaxAzimuth(model.getSunriseAzimuth());

        this.belowEcliptic = model.isSouthOfEcliptic();
        repaint();
    }

    private Model getTestModel() {
        throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
    }

    private void setTestModel(Model model) {
        throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
    }

    private Shape outline;

    private boolean undefined;
    private boolean belowEcliptic;

    private void setAzimuth(double value) {
        undefined = Double.isNaN(value);

        // The base value is the azimuth measured from south (180), reduced and then rounded
        // half-to-even.
        final double southRelativeAzimuth = reduceToSigned180(value - SOUTH_AZIMUTH);

        this.setValue((int) Math.rint(southRelativeAzimuth));

        final double absSouthRelativeAzimuth = Math.abs(southRelativeAzimuth);

        this.setText(undefined ? UNDEFINED_TEXT : String.format(VALUE_FORMAT, absSouthRelativeAzimuth));
    }

    private void setMinMaxAzimuth(double limit) {
        // The cast truncates toward zero instead of rounding, so -120.7 becomes -120.
        setLimit((int)reduceToSigned180(limit));
    }

    final public double getMinMaxAzimuth() {
        return getLimit();
    }

    final public boolean isBelowEcliptic() {
        return belowEcliptic;
    }

    private String getTestText(String azimuthText) {
        throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
    }

    @Override
    final public void updateTestModel() {
        throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
    }

    public AzimuthIndicator(int preferredIndicatorSize, float preferredGaugeWidth, TestRoot testRoot) {
        super(preferredIndicatorSize, preferredGaugeWidth, testRoot);
    }

    @Override
    final void paintIndicator(Graphics g) {
        // Works on a copy, disposed at the end, so the translation, hints, background and stroke
        // stay local.
        final Graphics2D g2 = (Graphics2D)g.create();

        final Model model = getModel();

        final int indicatorSize = getIndicatorSize();

        final Ellipse2D newOutline =
                centeredForSizeAndStrokeLineWidth(new Ellipse2D.Float(), indicatorSize, getOutlineAttributes().getStroke().getLineWidth());

        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

        // Centers on the component by integer division without regard to insets, so a 121 by 121
        // component gives (60, 60).
        g2.translate(getWidth() / 2, getHeight() / 2);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2.setBackground(getBackground());

        // The painting order sets the stacking: back, gauge, front, needle, then the label on top.
        paintBack(g2, newOutline, getOutlineAttributes());
        paintGauge(g2, newOutline, getGaugeAttributes(), getGaugeBorderAttributes(), model.getSunriseAzimuth(), model.getSunsetAzimuth(), model.isSouthOfEcliptic());

        paintFront(g2, newOutline, getOutlineAttributes());

        if (!model.isSunAtZenith()) {
            paintNeedle(g2, newOutline, getNeedleAttributes(), getGaugeAttributes().getStroke().getLineWidth(), getOutlineAttributes().getStroke().getLineWidth(), NEEDLE_EXTENT, arcAngleForAzimuth(model.getAzimuth()));
        }

        final String azimuthText = getFormatter().format(model);
        paintText(g2, azimuthText, getTextAttributes());

        g2.dispose();
    }
}
