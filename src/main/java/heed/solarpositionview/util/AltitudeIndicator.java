/*
 * Paints a quarter-circle dial whose gauge band runs from arc angle 0 up to the maximum altitude,
 * with a needle at the current altitude and a numeric label. setModel stores an immutable Model
 * copy, passes a rounded value, a text and a limit to the Indicator base, and asks for a repaint.
 * paintIndicator later reads only the stored Model and works on a private Graphics2D copy: it
 * moves the origin to the quadrant's corner, then paints the back, gauge, front, needle and label.
 * The static helpers share nothing but the Graphics2D they are given.
 */
package heed.solarpositionview.util;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.text.NumberFormat;

public class AltitudeIndicator
        extends Indicator {

    private static final int NEEDLE_EXTENT = 2;

    private static final int EXTRA_TEXT_SPACE = 5;

    /**
     * Pattern for the base class text: the value rounded to a whole number, padded to width 2,
     * then a literal ".0", so 37.6 becomes "38.0" and 5.2 becomes " 5.0".
     */
    private static final String VALUE_FORMAT = "%2.0f.0";

    /**
     * Immutable pair read by paintIndicator; a negative altitude hides the needle and a negative
     * maximum hides the gauge.
     */
    public static final class Model {
        private final double _altitude;
        private final double _maxAltitude;

        @Override
        public String toString() {
            return new StringBuilder("[").append(super.toString()).append("]")
                    .append(",altitude=").append(_altitude)
                    .append(",maxAltitude=").append(_maxAltitude)
                    .toString();
        }

        public Model(double altitude, double maxAltitude) {
            _altitude       = altitude;
            _maxAltitude    = maxAltitude;
        }

        final double getAltitude() {
            return _altitude;
        }

        final double getMaxAltitude() {
            return _maxAltitude;
        }
    }

    private static final class Formatter {
        private final NumberFormat _numberFormat;

        {
            // Default-locale number format with exactly one fraction digit, so 12.34 prints as
            // "12.3"; this, not the setText text, is the label that paintIndicator paints.
            _numberFormat = NumberFormat.getNumberInstance();
            _numberFormat.setMinimumFractionDigits(1);
            _numberFormat.setMaximumFractionDigits(1);
        }

        Formatter() {
        }

        final String format(Model model) {
            return _numberFormat.format(model.getAltitude());
        }
    }

    /**
     * Frames the arc as a square centered on the origin at twice the radius, so a 0 to 90 degree
     * arc fills the upper-right quadrant with its corner at the origin. Size 100 and stroke 2 give
     * a frame at (-98, -98), 196 by 196, which is a radius of 98.
     */
    static private <T extends Arc2D> T centeredForSizeAndStrokeLineWidth(T result, double width, double height,  double strokeLineWidth) {
        final double frameWidth = (width - strokeLineWidth) * 2.0f;
        final double frameHeight = (height - strokeLineWidth) * 2.0f;

        final double frameX = -frameWidth / 2f;
        final double frameY = -frameHeight / 2f;

        result.setFrame(frameX, frameY, frameWidth,  frameHeight);
        return result;
    }

    static private <T extends Arc2D> T centeredForSizeAndStrokeLineWidth(T result, double size, double strokeLineWidth) {
        return centeredForSizeAndStrokeLineWidth(result, size, size, strokeLineWidth);
    }

    /**
     * Fills and outlines a band as wide as the gauge stroke, running along the outline from angle
     * 0 over maxAltitude; a negative maximum paints nothing.
     */
    static private void paintGauge(Graphics2D  g2, RectangularShape outline, PaintAttributes gaugeAttributes, PaintAttributes borderAttributes, double maxAltitude) {
        if (maxAltitude < 0.0) {
            return;
        }

        final BasicStroke gaugeStroke = gaugeAttributes.getStroke();
        final BasicStroke borderStroke = borderAttributes.getStroke();

        final float gaugeWidth = gaugeStroke.getLineWidth();

        final Shape gaugeBorder = new OpenArcOutline.Double(outline, gaugeWidth,  0.0, maxAltitude);

        final Paint fillPaint = gaugeAttributes.getFillPaint();
        final Paint drawPaint = gaugeAttributes.getDrawPaint();

        final Paint oldPaint = g2.getPaint();

        // Sentinel paints are detected by reference. The fill then falls back to the background
        // set in paintIndicator, and the outline falls back to the paint current on entry, which
        // is restored at the end.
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

        if (fontAttribute != NEW_USE_DEFAULT_FONT) {
            oldFont = g2Font;
            font = fontAttribute;
        } else {
            oldFont = null;
            font = g2Font;
        }

        final Rectangle2D proposedTextBounds = font.getStringBounds(azimuthText, g2.getFontRenderContext());

        // Moves the string bounds so their center lands on the origin: bounds at x 0, y -10, 30
        // wide and 13 high give textX -15 and textY 3.5.
        final float textX = (float) -(proposedTextBounds.getWidth() / 2d + proposedTextBounds.getX());
        final float textY = (float) -(proposedTextBounds.getHeight() / 2d + proposedTextBounds.getY());

        // A non-null oldFont means the attribute font replaced the current one and must be put
        // back after drawing.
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

    private Model _model = new Model(0.0, 0.0);
    private Model _testModel;

    private Model getModel() {
        return _model;
    }

    final public void setModel(Model model) {
        _model = new Model(model.getAltitude(), model.getMaxAltitude());

        setAltitude(model.getAltitude());
        setMaxAltitude(model.getMaxAltitude());

        repaint();
    }

    private Model getTestModel() {
        throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
    }

    private void setTestModel(Model model) {
        throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
    }

    /**
     * Moves the origin to the quadrant's lower-left corner, centering the quadrant inside the
     * insets. A 120 by 120 component with no insets, size 100 and outline stroke 2 gives a side of
     * 98 and an origin of (11, 109).
     */
    private void setNewOrigin(Graphics2D g2) {
        final Insets insets = getInsets();

        final float  indicatorSize = getIndicatorSize() - getOutlineAttributes().getStroke().getLineWidth();

        float x = (getWidth() + insets.left - insets.right - indicatorSize) / 2f;
        float y = (getHeight() + insets.top - insets.bottom + indicatorSize) / 2f;

        g2.translate(x, y);
    }

    private Shape outline;

    private void setOrigin(Graphics2D g2, int indicatorSize, int outlineWidth) {
        final Insets insets = getInsets();

        int x = (getWidth() + insets.left - insets.right - indicatorSize + outlineWidth) / 2;
        int y = (getHeight() + insets.top - insets.bottom + indicatorSize - outlineWidth) / 2;

        g2.translate(x, y);
    }

    private void setAltitude(double value) {
        // Math.rint rounds halves to even before the cast, so 2.5 becomes 2 and 3.5 becomes 4.
        setValue((int)Math.rint(value));
        setText(String.format(VALUE_FORMAT, value));
    }

    private void setMaxAltitude(double value) {
        setLimit((int)Math.rint(value));
    }

    private String getTestText(String altitudeText) {
        throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
    }

    @Override
    final public void updateTestModel() {
        throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
    }

    public AltitudeIndicator(int preferredIndicatorSize, float preferredGaugeWidth, TestRoot testRoot) {
        super(preferredIndicatorSize, preferredGaugeWidth, testRoot);
    }

    @Override
    void paintIndicator(Graphics g) {
        // Works on a copy, disposed at the end, so the translations, hints, background and stroke
        // set here do not reach the caller's Graphics.
        final Graphics2D g2 = (Graphics2D)g.create();

        final int indicatorSize = getIndicatorSize();

        final Model model = getModel();

        final double outlineWidth = getOutlineAttributes().getStroke().getLineWidth();

        final Arc2D newOutline =
                centeredForSizeAndStrokeLineWidth(new Arc2D.Float(0, 0, 0, 0, 0, 90, Arc2D.PIE), indicatorSize, outlineWidth);

        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

        setNewOrigin(g2);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2.setBackground(getBackground());

        // The painting order sets the stacking: the front is drawn over the gauge, and the needle
        // and then the label are drawn on top.
        paintBack(g2, newOutline, getOutlineAttributes());
        paintGauge(g2, newOutline, getGaugeAttributes(), getGaugeBorderAttributes(), model.getMaxAltitude());
        paintFront(g2, newOutline, getOutlineAttributes());

        double altitude = model.getAltitude();

        // The altitude is passed unchanged as the needle angle, which matches the quadrant that
        // starts at arc angle 0.
        if  (altitude >= 0.0) {
            paintNeedle(g2, newOutline, getNeedleAttributes(), getGaugeAttributes().getStroke().getLineWidth(), getOutlineAttributes().getStroke().getLineWidth(), NEEDLE_EXTENT, altitude);
        }

        // Centers the label a third of the indicator size right of and above the corner, inside
        // the dial: size 100 puts it at (33.3, -33.3).
        final float translation = getIndicatorSize()/3f;
        g2.translate(translation, -translation);

        final String altitudeText = getFormatter().format(model);

        paintText(g2, altitudeText, getTextAttributes());

        g2.dispose();
    }
}
