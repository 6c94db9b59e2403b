/*
 * Abstract Swing base for square gauge components: subclasses draw in paintIndicator, which
 * paintComponent calls on every repaint, and they implement updateTestModel. The text, value and
 * limit fields, the int stroke widths and the gauge fill all hold display state, and each of their
 * setters requests a repaint. Static helpers draw the parts. paintBack fills a shape, paintFront
 * outlines it, and paintNeedle draws a short arc at an angle, each taking a PaintAttributes bundle
 * in which a null paint means falling back to the Graphics2D state. addNotify sizes the component
 * from the preferred indicator size plus a fixed border before it is displayed.
 */
package heed.solarpositionview.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import solar5.Solar5App;

public abstract class Indicator extends JComponent {
    /**
     * Immutable stroke, fill paint and draw paint for one painted part. A null paint
     * (NEW_USE_DEFAULT_PAINT) tells the paint helpers to use the Graphics2D background or its
     * current paint instead.
     */
    static final class PaintAttributes {
        private final BasicStroke _stroke;
        private final Paint _fillPaint;
        private final Paint _drawPaint;

        @Override
        public final String toString() {
            return new StringBuilder("[").append(super.toString()).append("]")
                    .append(",stroke=").append(_stroke)
                    .append(",fillPaint=").append(_fillPaint)
                    .append(",drawPaint=").append(_drawPaint).toString();
        }

        public final BasicStroke getStroke() {
            return _stroke;
        }

        public final Paint getFillPaint() {
            return _fillPaint;
        }

        public final Paint getDrawPaint() {
            return _drawPaint;
        }

        PaintAttributes(final BasicStroke stroke, final Paint fillPaint, final Paint drawPaint) {
            _stroke = stroke;
            _fillPaint = fillPaint;
            _drawPaint = drawPaint;
            return;
        }
    }

    /**
     * Immutable font and paint pair; createDefaultTextAttributes leaves both of them null.
     */
    static final class TextAttributes {
        private final Font _font;
        private final Paint _paint;

        @Override
        public final String toString() {
            return new StringBuilder("[").append(super.toString()).append("]")
                    .append(",font=").append(_font)
                    .append(",paint=").append(_paint).toString();
        }

        public final Font getFont() {
            return _font;
        }

        public final Paint getPaint() {
            return _paint;
        }

        TextAttributes(final Font font, final Paint paint) {
            _font = font;
            _paint = paint;
            return;
        }
    }

    /**
     * Null sentinels, compared by identity in the paint helpers; null marks "no explicit value,
     * use what the Graphics2D already has".
     */
    static final TextAttributes NEW_USE_DEFAULT_TEXT_ATTRIBUTES = null;
    static final Paint NEW_USE_DEFAULT_PAINT = null;
    static final Font NEW_USE_DEFAULT_FONT = null;

    /**
     * Evaluated once at class load. It selects the default gauge width (14 on macOS, otherwise
     * 12); the other platform branches yield equal values.
     */
    private static final boolean MAC_OS = Solar5App.isMacOS();

    private static final boolean NEW_PREFER_SOLID_INDICATOR = false;

    private static final float NEW_DEFAULT_GAUGE_WIDTH = MAC_OS ? 14 : 12;
    private static final float NEW_DEFAULT_GAUGE_BORDER_WIDTH = MAC_OS ? 1 : 1;
    private static final float NEW_DEFAULT_NEEDLE_WIDTH = MAC_OS ? 1 : 1;
    private static final float NEW_DEFAULT_OUTLINE_WIDTH = MAC_OS ? 2 : 2;

    private static final Paint NEW_DEFAULT_GAUGE_FILL_PAINT = MAC_OS ? Color.LIGHT_GRAY : Color.LIGHT_GRAY;
    private static final Paint NEW_DEFAULT_GAUGE_DRAW_PAINT = MAC_OS ? NEW_USE_DEFAULT_PAINT : NEW_USE_DEFAULT_PAINT;

    private static final Paint NEW_DEFAULT_GAUGE_BORDER_FILL_PAINT = MAC_OS ? Color.GRAY : Color.GRAY;
    private static final Paint NEW_DEFAULT_GAUGE_BORDER_DRAW_PAINT = MAC_OS ? NEW_USE_DEFAULT_PAINT : NEW_USE_DEFAULT_PAINT;

    /**
     * Needle fill and needle draw share this single Color instance, so the needle interior and
     * edge match.
     */
    private static final Paint NEW_DEFAULT_NEEDLE_FILL_PAINT = new Color(192, 0, 0);
    private static final Paint NEW_DEFAULT_NEEDLE_DRAW_PAINT = NEW_DEFAULT_NEEDLE_FILL_PAINT;

    private static final Paint NEW_DEFAULT_OUTLINE_FILL_PAINT = MAC_OS ? NEW_USE_DEFAULT_PAINT : NEW_USE_DEFAULT_PAINT;
    private static final Paint NEW_DEFAULT_OUTLINE_DRAW_PAINT = MAC_OS ? NEW_USE_DEFAULT_PAINT : NEW_USE_DEFAULT_PAINT;

    /**
     * A 2-pixel empty border on every side, set in addNotify. It is added to the preferred size
     * and subtracted again in getIndicatorSize.
     */
    private static final Insets NEW_BORDER_INSETS = new Insets(2, 2, 2, 2);

    /**
     * Side length of the square drawing area, excluding the border insets.
     */
    private final int _preferredIndicatorSize;

    private final PaintAttributes _gaugeAttributes, _gaugeBorderAttributes, _needleAttributes, _outlineAttributes;

    private final TextAttributes _textAttributes;

    /**
     * Display state that subclasses read while painting; each setter stores the new value and
     * calls repaint.
     */
    private String _text;
    private int _value;
    private int _limit;

    /**
     * Each int width is kept in step with its stroke by the setters below. The shared default
     * stroke is reused when the width equals the default; otherwise a new stroke is built.
     */
    private static final int DEFAULT_OUTLINE_WIDTH = 2;
    private static final Stroke DEFAULT_OUTLINE_STROKE = new BasicStroke(DEFAULT_OUTLINE_WIDTH);
    private int _outlineWidth;
    private Stroke _outlineStroke;

    private static final int DEFAULT_NEEDLE_WIDTH = 2;
    private static final Stroke DEFAULT_NEEDLE_STROKE = new BasicStroke(DEFAULT_NEEDLE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    private int _needleWidth;
    private Stroke _needleStroke;

    private static final int DEFAULT_GAUGE_WIDTH = 10;
    private static final Stroke DEFAULT_GAUGE_STROKE = new BasicStroke(DEFAULT_GAUGE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    private int _gaugeWidth;
    private Stroke _gaugeStroke;

    private static final Paint DEFAULT_GAUGE_FILL = Color.GRAY;
    private Paint _gaugeFill;

    /**
     * Each factory wraps the given width in a BasicIndicatorStroke and pairs it with that part's
     * default fill and draw paints.
     */
    static final PaintAttributes createDefaultGaugeAttributes(final float strokeLineWidth) {
        return new PaintAttributes(new BasicIndicatorStroke(strokeLineWidth),
                NEW_DEFAULT_GAUGE_FILL_PAINT, NEW_DEFAULT_GAUGE_DRAW_PAINT);
    }

    static final PaintAttributes createDefaultGaugeBorderAttributes(final float strokeLineWidth) {
        return new PaintAttributes(new BasicIndicatorStroke(strokeLineWidth),
                NEW_DEFAULT_GAUGE_BORDER_FILL_PAINT, NEW_DEFAULT_GAUGE_BORDER_DRAW_PAINT);
    }

    static final PaintAttributes createDefaultNeedleAttributes(final float strokeLineWidth) {
        return new PaintAttributes(new BasicIndicatorStroke(strokeLineWidth),
                NEW_DEFAULT_NEEDLE_FILL_PAINT, NEW_DEFAULT_NEEDLE_DRAW_PAINT);
    }

    static final PaintAttributes createDefaultOutlineAttributes(final float strokeLineWidth) {
        return new PaintAttributes(new BasicIndicatorStroke(strokeLineWidth),
                NEW_DEFAULT_OUTLINE_FILL_PAINT, NEW_DEFAULT_OUTLINE_DRAW_PAINT);
    }

    static final TextAttributes createDefaultTextAttributes() {
        return new TextAttributes(NEW_USE_DEFAULT_FONT, NEW_USE_DEFAULT_PAINT);
    }

    // - BEGIN  n % modulo  or  n modulo modulo:

    private static boolean isReducedToUnsignedModulo(final double value, final double modulo) {
        // Half-open range: 0 is inside but modulo itself is not, so 360 is reduced to 0.
        if ((0 <= value) && (value < modulo)) {
            return true;
        }
        return false;
    }

    private static boolean isReducedToSignedModulo(final double value, final double modulo) {
        // Lower bound excluded, upper bound included, so -modulo counts as out of range and is
        // reduced to +modulo.
        if ((-modulo < value) && (value <= modulo)) {
            return true;
        }
        return false;
    }

    private static double uncheckedReduceToUnsignedModulo(final double value, final double modulo) {
        // Floor-based remainder, so unlike Java's % the result is never negative for a positive
        // modulo: value -30 with modulo 360 gives -30 - (-1)*360 = 330.
        return value - Math.floor(value / modulo) * modulo;
    }

    // ! RETURNS [0, modulo[:
    private static double reduceToUnsignedModulo(final double value, final double modulo) {
        // Values already in range are returned as is, without the divide and multiply.
        if (isReducedToUnsignedModulo(value, modulo)) {
            return value;
        }
        return uncheckedReduceToUnsignedModulo(value, modulo);
    }

    // ! RETURNS ]-modulo, modulo]:
    private static double reduceToSignedModulo(final double value, final double modulo) {
        if (isReducedToSignedModulo(value, modulo)) {
            return value;
        }
        // Shifts the value into [0, 2*modulo[ by reducing modulo - value, then maps it back. Value
        // 270 with modulo 180 gives 180 - reduce(-90, 360) = 180 - 270 = -90. Value -180 gives 180
        // - reduce(360, 360) = 180 - 0 = 180.
        return modulo - uncheckedReduceToUnsignedModulo(modulo - value, 2 * modulo);
    }

    // ! RETURNS [0, 360[:
    static final double reduceToUnsigned360(final double angle) {
        return reduceToUnsignedModulo(angle, 360);
    }

    // ! RETURNS ]-180, 180]:
    static final double reduceToSigned180(final double angle) {
        return reduceToSignedModulo(angle, 180);
    }

    // - END  n % modulo  or  n modulo modulo

    static final double supplementaryAngle(final double angle) {
        // No reduction is applied: 30 gives 150, and 200 gives -20.
        return 180.0 - angle;
    }

    // Grows the frame by the given deltas, keeping its center in place.
    static final void grow(final RectangularShape shape, final double posDeltaW, final double posDeltaH) {
        // Half of each delta goes to each side: frame (10, 10, 100, 100) grown by 4 becomes (8, 8,
        // 104, 104). Negative deltas shrink the frame.
        shape.setFrame(shape.getX() - (posDeltaW / 2), shape.getY() - (posDeltaH / 2),
                shape.getWidth() + posDeltaW, shape.getHeight() + posDeltaH);
    }

    static final void grow(final RectangularShape shape, final double posDeltaSize) {
        grow(shape, posDeltaSize, posDeltaSize);
    }

    static void paintBack(final Graphics2D g2, final RectangularShape outline,
            final PaintAttributes attributes) {
        final Paint fillPaint = attributes.getFillPaint();
        final Paint oldPaint = g2.getPaint();

        // A null fill falls back to the Graphics2D background colour. The previous paint is
        // restored afterwards, so later fills are unaffected.
        g2.setPaint(fillPaint != NEW_USE_DEFAULT_PAINT ? fillPaint : g2.getBackground());
        g2.fill(outline);

        g2.setPaint(oldPaint);
    }

    static void paintFront(final Graphics2D g2, final RectangularShape outline,
            final PaintAttributes attributes) {
        final Paint drawPaint = attributes.getDrawPaint();

        // The attributes' stroke stays set on g2 after return, so later draws on the same Graphics
        // use it.
        g2.setStroke(attributes.getStroke());
        // With a null draw paint the outline is drawn in whatever paint g2 already holds;
        // otherwise the paint is swapped in and then restored.
        if (drawPaint == NEW_USE_DEFAULT_PAINT) {
            g2.draw(outline);
        } else {
            final Paint oldPaint = g2.getPaint();

            g2.setPaint(attributes.getDrawPaint());
            g2.draw(outline);

            g2.setPaint(oldPaint);
        }
    }

    static void paintNeedle(final Graphics2D g2, final RectangularShape outline,
            final PaintAttributes attributes, final double gaugeStrokeLineWidth,
            final double outlineStrokeLineWidth, final double needleExtent, final double angle) {
        // Works on a copy, so the caller's outline keeps its frame.
        final RectangularShape needleFrame = new Rectangle2D.Double(
                outline.getX(), outline.getY(), outline.getWidth(), outline.getHeight());

        // Enlarges the frame by the outline stroke width, half on each side.
        grow(needleFrame, outlineStrokeLineWidth);

        // The needle spans the gauge band plus the outline, so a gauge width of 12 and an outline
        // width of 2 give 14. The arc is centred on angle: angle 90 with extent 4 starts at 88 and
        // sweeps 4.
        final double needleLength = gaugeStrokeLineWidth + outlineStrokeLineWidth;
        final OpenArcOutline rotatedNeedle = new OpenArcOutline.Double(needleFrame, needleLength,
                angle - (needleExtent / 2), needleExtent);

        final Paint fillPaint = attributes.getFillPaint();
        final Paint drawPaint = attributes.getDrawPaint();
        final Paint oldPaint = g2.getPaint();
        final Stroke oldStroke = g2.getStroke();

        // A null paint leaves g2's current paint in use for that step. Both paint and stroke are
        // restored at the end.
        if (fillPaint != NEW_USE_DEFAULT_PAINT) {
            g2.setPaint(fillPaint);
        }
        g2.fill(rotatedNeedle);

        if (drawPaint != NEW_USE_DEFAULT_PAINT) {
            g2.setPaint(drawPaint);
        }
        g2.setStroke(attributes.getStroke());
        g2.draw(rotatedNeedle);

        g2.setStroke(oldStroke);
        g2.setPaint(oldPaint);
    }

    final int getPreferredIndicatorSize() {
        return _preferredIndicatorSize;
    }

    final int getIndicatorSize() {
        final Insets insets = getInsets();

        // Largest square that fits inside the border: a 100x80 component with 2-pixel insets gives
        // min(96, 76) = 76.
        return Math.min(getWidth() - (insets.left + insets.right), getHeight() - (insets.top + insets.bottom));
    }

    final int getOutlineWidth() {
        return _outlineWidth;
    }

    final int getNeedleWidth() {
        return _needleWidth;
    }

    final int getGaugeWidth() {
        return _gaugeWidth;
    }

    final Stroke getOutlineStroke() {
        return _outlineStroke;
    }

    final Stroke getNeedleStroke() {
        return _needleStroke;
    }

    final Stroke getGaugeStroke() {
        return _gaugeStroke;
    }

    final Paint getGaugeFill() {
        return _gaugeFill;
    }

    final PaintAttributes getGaugeAttributes() {
        return _gaugeAttributes;
    }

    final PaintAttributes getGaugeBorderAttributes() {
        return _gaugeBorderAttributes;
    }

    final PaintAttributes getNeedleAttributes() {
        return _needleAttributes;
    }

    final PaintAttributes getOutlineAttributes() {
        return _outlineAttributes;
    }

    final TextAttributes getTextAttributes() {
        return _textAttributes;
    }

    String getText() {
        return _text;
    }

    final void setText(final String text) {
        // No validation is done, and null is accepted; the constructor starts the text as null.
        _text = text;

        repaint();

        return;
    }

    int getValue() {
        return _value;
    }

    final void setValue(int value) {
        _value = value;

        repaint();

        return;
    }

    int getLimit() {
        return _limit;
    }

    final void setLimit(int limit) {
        _limit = limit;

        repaint();

        return;
    }

    protected final void setOutlineWidth(int width) {
        _outlineWidth = width;
        // new BasicStroke(width) uses the library's default square caps, unlike the butt-capped
        // needle and gauge strokes.
        _outlineStroke = (width == DEFAULT_OUTLINE_WIDTH) ?
            DEFAULT_OUTLINE_STROKE : new BasicStroke(width);
        repaint();
        return;
    }

    protected final void setNeedleWidth(int width) {
        _needleWidth = width;
        // Butt caps end the line exactly at its endpoints, and miter joins keep corners sharp.
        _needleStroke = (width == DEFAULT_NEEDLE_WIDTH) ?
            DEFAULT_NEEDLE_STROKE : new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        repaint();
        return;
    }

    protected final void setGaugeWidth(int width) {
        _gaugeWidth = width;
        _gaugeStroke = (width == DEFAULT_GAUGE_WIDTH) ?
            DEFAULT_GAUGE_STROKE : new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        repaint();
        return;
    }

    protected final void setGaugeFill(Paint fill) {
        _gaugeFill = fill;
        repaint();
        return;
    }

    /* F-KEY TESTS: */

    public static final boolean ENABLE_F_KEY_TESTS = false;

    public interface TestRoot {
        public boolean isTestF1();

        public boolean isTestF2();

        public boolean isTestF3();

        public boolean isTestF4();

        public boolean isTestF5();
    }

    public final boolean isTestF1() {
        // ENABLE_F_KEY_TESTS is a constant false, so each isTestF method takes the else branch and
        // throws UnsupportedOperationException.
        if (Indicator.ENABLE_F_KEY_TESTS) {
            return _testRoot.isTestF1();
        } else {
            throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
        }
    }

    public final boolean isTestF2() {
        if (Indicator.ENABLE_F_KEY_TESTS) {
            return _testRoot.isTestF2();
        } else {
            throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
        }
    }

    public final boolean isTestF3() {
        if (Indicator.ENABLE_F_KEY_TESTS) {
            return _testRoot.isTestF3();
        } else {
            throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
        }
    }

    public final boolean isTestF4() {
        if (Indicator.ENABLE_F_KEY_TESTS) {
            return _testRoot.isTestF4();
        } else {
            throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
        }
    }

    public final boolean isTestF5() {
        if (Indicator.ENABLE_F_KEY_TESTS) {
            return _testRoot.isTestF5();
        } else {
            throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
        }
    }

    /**
     * Always null, because the constructor throws for any non-null test root.
     */
    private final TestRoot _testRoot;

    abstract void updateTestModel();

    /**
     * Called from paintComponent after the superclass has painted; it is the subclasses' only
     * painting hook.
     */
    abstract void paintIndicator(final Graphics graphics);

    Indicator(final int preferredIndicatorSize,
            final PaintAttributes gaugeAttributes, final PaintAttributes gaugeBorderAttributes,
            final PaintAttributes needleAttributes, final PaintAttributes outlineAttributes,
            final TextAttributes textAttributes, final TestRoot testRoot) {
        super();

        _preferredIndicatorSize = preferredIndicatorSize;

        _gaugeAttributes = gaugeAttributes;
        _gaugeBorderAttributes = gaugeBorderAttributes;
        _needleAttributes = needleAttributes;
        _outlineAttributes = outlineAttributes;

        _textAttributes = textAttributes;

        // Callers must pass null here; a non-null test root throws UnsupportedOperationException
        // before any state is set.
        if (testRoot != null) {
            throw new UnsupportedOperationException("F-KEY TESTS ARE NOT ENABLED!");
        }
        _testRoot = testRoot;

        _text = null;
        _value = 0;
        _limit = 0;

        // Going through the setters gives each int width its matching stroke, instead of leaving
        // the strokes null.
        setOutlineWidth(DEFAULT_OUTLINE_WIDTH);
        setNeedleWidth(DEFAULT_NEEDLE_WIDTH);
        setGaugeWidth(DEFAULT_GAUGE_WIDTH);
        setGaugeFill(DEFAULT_GAUGE_FILL);

        return;
    }

    Indicator(final int preferredIndicatorSize, final float gaugeWidth, final float gaugeBorderWidth,
            final float needleWidth, final float outlineWidth, final TestRoot testRoot) {
        // Builds default attribute bundles from the four float widths, with a null text font and
        // paint.
        this(preferredIndicatorSize, createDefaultGaugeAttributes(gaugeWidth),
                createDefaultGaugeBorderAttributes(gaugeBorderWidth), createDefaultNeedleAttributes(needleWidth),
                createDefaultOutlineAttributes(outlineWidth), createDefaultTextAttributes(), testRoot);

        return;
    }

    Indicator(final int preferredIndicatorSize, final float gaugeWidth, final TestRoot testRoot) {
        // Fills in the default border, needle and outline widths (1, 1 and 2).
        this(preferredIndicatorSize, gaugeWidth, NEW_DEFAULT_GAUGE_BORDER_WIDTH,
                NEW_DEFAULT_NEEDLE_WIDTH, NEW_DEFAULT_OUTLINE_WIDTH, testRoot);

        return;
    }

    @Override
    protected String paramString() {
        // String.valueOf turns a null from super.paramString into "null" instead of failing.
        return new StringBuilder(String.valueOf(super.paramString())).append(",preferredIndicatorSize=").append(_preferredIndicatorSize)
                .append(",gaugeAttributes=").append(_gaugeAttributes)
                .append(",gaugeBorderAttributes=").append(_gaugeBorderAttributes)
                .append(",needleAttributes=").append(_needleAttributes)
                .append(",outlineAttributes=").append(_outlineAttributes)
                .append(",textAttributes=").append(_textAttributes)
                .append(",text=").append(_text)
                .append(",value=").append(_value)
                .append(",limit=").append(_limit).toString();
    }

    @Override
    public void addNotify() {
        // The border is set before the insets are read, so the preferred size includes it: a
        // preferred indicator size of 100 yields 104 by 104.
        setBorder(BorderFactory.createEmptyBorder(NEW_BORDER_INSETS.top, NEW_BORDER_INSETS.left,
                NEW_BORDER_INSETS.bottom, NEW_BORDER_INSETS.right));
        final Insets insets = getInsets();

        final int preferredIndicatorSize = getPreferredIndicatorSize();
        setPreferredSize(new Dimension(preferredIndicatorSize + insets.left + insets.right,
                preferredIndicatorSize + insets.top + insets.bottom));

        // Runs only after the border and preferred size are in place.
        super.addNotify();

        return;
    }

    @Override
    public void removeNotify() {
        super.removeNotify();

        return;
    }

    @Override
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts that honour minimum sizes cannot shrink the
        // indicator below its preferred size.
        return getPreferredSize();
    }

    @Override
    public boolean isOpaque() {
        // Reporting non-opaque makes Swing paint whatever lies behind the component first, so
        // areas the subclass leaves unpainted show the parent.
        return false;
    }

    @Override
    public final void paintComponent(final Graphics graphics) {
        // The superclass paints first, then the subclass; this method is final, so painting can
        // only change through paintIndicator.
        super.paintComponent(graphics);

        paintIndicator(graphics);

        return;
    }
}
