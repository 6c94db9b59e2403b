/*
 * Paints a fixed-width vertical scale of tick marks and value labels for a schedule bar view,
 * positioned by the model-to-view transform held in the current BarViewExtents. The Description
 * supplies a unit type, cached when the description is set, which picks both the label spacing and
 * the label text. doLayout stores the content rectangle and setBarViewExtents stores the extents,
 * and paintChildren reads both, so each must have run before the component paints. Painting
 * rotates the graphics so that the model axis runs upward, then draws one translated tick path and
 * one rotated label per multiple of the label interval.
 */
package solar5.panels.Advanced.schedules;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstants;
import solar5.panels.utils.LinearTransform;

/**
 * Simple GUI component that displays a scale, with tickmarks and their labels, that corresponds to the measurements shown by a ScheduleBarView
 */
@SuppressWarnings("serial")
final class ScheduleBarScaleView extends JComponent implements ScheduleBarViewConstants, DescriptionView, Description.ValueChangeListener {

    /**
     * Used as the width for the minimum, preferred and maximum sizes, so layouts can stretch only
     * the height.
     */
    final static int SCALE_WIDTH = 25;
    /**
     * Width of this sample in the current font is the room a label needs along the axis when
     * choosing the label interval.
     */
    private final static String SAMPLE_STRING = "0000";
    private final static int FINE_LABEL_INTERVAL = 10;
    /**
     * Wider spacing in model units, used when the sample label is wider than the view distance
     * covered by the fine interval.
     */
    private final static int COURSE_LABEL_INTERVAL = 2 * FINE_LABEL_INTERVAL;
    private final static int TICK_MARK_LENGTH = 5;
    /**
     * Distance from the right content edge to the line on which labels are centred, in axis
     * coordinates.
     */
    private final static int TEXT_BASELINE = 15;
    private final static BasicStroke TICK_MARK_STROKE = BACK_STROKE;
    /**
     * Each constant returns an x offset that, used as the drawing x, places the given point of the
     * string's bounds at the origin.
     */
    private static enum HorizontalAlignment {
        LEFT {
            @Override
            final double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D) {
                final Rectangle2D bounds = fontMetrics.getStringBounds(string, graphics2D);
                // Bounds x is usually zero or a small bearing, so negating it puts the string's
                // left edge exactly at the origin.
                final double result = -bounds.getX();
                return result;
            }
        },
        CENTER {
            @Override
            final double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D) {
                final Rectangle2D bounds = fontMetrics.getStringBounds(string, graphics2D);
                // Example: bounds x 0 and width 24 give −12, so the string spans −12 to 12.
                final double result = -(bounds.getX() + (bounds.getWidth() / 2.0d));
                return result;
            }
        },
        RIGHT {
            @Override
            final double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D) {
                final Rectangle2D bounds = fontMetrics.getStringBounds(string, graphics2D);
                final double result = -(bounds.getX() + bounds.getWidth());
                return result;
            }
        };
        abstract double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D);
    }
    /**
     * Each constant returns a y offset for the baseline, relative to the origin, in the label's
     * own flipped text frame.
     */
    private static enum VerticalAlignment {
        BASELINE {
            @Override
            final double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D) {
                return 0;
            }
        },
        /** align to center between ascent and descent */
        CENTER {
            @Override
            final double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D) {
                // Integer division: ascent 11 and descent 3 give 7.
                return (fontMetrics.getAscent() + fontMetrics.getDescent()) / 2;
            }
        },
        /** align to center between 0 and ascent */
        UPPER_CASE_CENTER {
            @Override
            final double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D) {
                // Moving the baseline down by half the ascent centres capitals and digits on the
                // origin line.
                return fontMetrics.getAscent() / 2;
            }
        },
        BOTTOM {
            @Override
            final double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D) {
                return -fontMetrics.getDescent();
            }
        },
        TOP {
            @Override
            final double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D) {
                return fontMetrics.getAscent();
            }
        };
        abstract double offsetForString(String string, FontMetrics fontMetrics, Graphics2D graphics2D);
    }

    /**
     * Only the two alignment offsets fix the drawing position; bounds, x and y do not affect the
     * result.
     */
    private final static void drawAlignedString(Graphics2D graphics2D, FontMetrics fontMetrics,
            String string, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment,
            int x, int y) {
        final Rectangle2D bounds = fontMetrics.getStringBounds(string, graphics2D);
        final int horizontalAlignmentOffset = (int) horizontalAlignment.offsetForString(string, fontMetrics, graphics2D);
        final int verticalAlignmentOffset = (int) verticalAlignment.offsetForString(string, fontMetrics, graphics2D);
        graphics2D.drawString(string, horizontalAlignmentOffset, verticalAlignmentOffset);
    }
    /**
     * Draws at the current origin, so callers translate the graphics to the label position first.
     */
    private final static void drawAlignedString(Graphics2D graphics2D, FontMetrics fontMetrics,
            String string, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment) {
        drawAlignedString(graphics2D, fontMetrics, string, horizontalAlignment, verticalAlignment, 0, 0);
    }
    /**
     * Draws one tick and its label at a model value, working in the rotated axis frame set up by
     * paintChildren, and restores the transform it was given.
     */
    private final static void drawTickMark(Graphics2D graphics2D, FontMetrics fontMetrics,
            Path2D tickMark, LinearTransform modelToViewYTransform, KernelConstants.DescriptionUnitType descriptionUnitType,
            HorizontalAlignment horizontalAlignment, int value) {
        // Model value converted to a distance along the axis, which after rotation runs upward on
        // screen.
        final float offset = modelToViewYTransform.transformValue(value);
        final AffineTransform savedTransform = graphics2D.getTransform();
        // translate to proper position on axis
        graphics2D.translate(offset, 0d);
        // draw tickmark - generic object, already vertically oriented
        graphics2D.draw(tickMark);
        // now prepare to write the corresponding label
        // translate down a bit and flip so the label reads correctly
        graphics2D.translate(0, TEXT_BASELINE);
        // Undoes the earlier y flip so the glyphs are not mirrored; the text then reads bottom to
        // top.
        graphics2D.scale(1d, -1d);
        // draw the tickmark label for this tickmark
        final String valueString = descriptionUnitType.stringForValue(value);
        drawAlignedString(graphics2D, fontMetrics, valueString, horizontalAlignment, VerticalAlignment.UPPER_CASE_CENTER);
        // restore transform
        graphics2D.setTransform(savedTransform);
    }
    /**
     * Shared path, built once in the constructor and reused for every tick by translating the
     * graphics instead of the path.
     */
    private final Path2D _tickMark = new Path2D.Float();

    // Instance variables

    private Description _description;
    /**
     * Must be kept in step with _description, since paintChildren reads only this cached value.
     */
    private KernelConstants.DescriptionUnitType _descriptionUnitType; // cached from the current description
    /**
     * Written by doLayout and read when painting; it stays null until the first layout.
     */
    private Rectangle _contentRectangle;
    private BarViewExtents _barViewExtents;

    /**
     * Description must be non-null here, as it is dereferenced directly.
     */
    private void descriptionChanged(Description description) {
        _descriptionUnitType = description.getDescriptionUnitType();
    }
    /**
     * Adds 20 units of headroom at the top and reserves OTHER_HALF_FRONT_LINE_WIDTH at the bottom
     * beyond any border insets.
     */
    private Insets contentInsets() {
        final Insets insets = getInsets();
        final Insets result = new Insets(insets.top + 20, insets.left,
            insets.bottom + OTHER_HALF_FRONT_LINE_WIDTH, insets.right);
        return result;
    }

    @Override
    protected final String paramString() {
        return super.paramString()
                + ",description=" + _description
                + ",contentRectangle=" + _contentRectangle
                + ",barViewExtents=" + _barViewExtents;
    }

    /**
     * Calls descriptionChanged so the unit type cache is filled before any paint.
     */
    ScheduleBarScaleView(Description description) {
        // this path is oriented in such a way that translating and then drawing
        // puts it on the correct ScheduleBarView y-axis, and its labels on the
        // positive side
        _tickMark.moveTo(0d, 0d);
        _tickMark.lineTo(0d, TICK_MARK_LENGTH);
        _description = description;
        descriptionChanged(description);
    }

    final void setBarViewExtents(final BarViewExtents barViewExtents) {
        // Compares values rather than references and also handles null on either side, so setting
        // equal extents again causes no repaint.
        final boolean equal = (_barViewExtents == null) ? (barViewExtents == null) : _barViewExtents.equals(barViewExtents);
        if (!equal) {
            _barViewExtents = barViewExtents;
            // repaint because the whole scale has changed
            repaint();
        }
    }

    /**
     * Height still comes from the superclass; only the width is pinned to SCALE_WIDTH.
     */
    @Override
    public final Dimension getMinimumSize() {
        Dimension result = super.getMinimumSize();
        result.width = SCALE_WIDTH;
        return result;
    }
    @Override
    public final Dimension getMaximumSize() {
        Dimension result = super.getMaximumSize();
        result.width = SCALE_WIDTH;
        return result;
    }
    @Override
    public final Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();
        result.width = SCALE_WIDTH;
        return result;
    }

    /**
     * Content width and height can come out negative when the component is smaller than its
     * insets.
     */
    @Override
    public void doLayout() {
        // compute and store the content rectangle, taking any border into account
        final Insets contentInsets = contentInsets();
        _contentRectangle = new Rectangle(contentInsets.left, contentInsets.top,
            getWidth() - (contentInsets.left + contentInsets.right),
            getHeight() - (contentInsets.top + contentInsets.bottom));
    }
    /**
     * Scale drawing happens after the children are painted, so it appears over any child
     * components.
     */
    @Override
    protected void paintChildren(Graphics graphics) {
        super.paintChildren(graphics);
        // paint labels and scale
        final Graphics2D graphics2D = (Graphics2D) graphics;
        // determine text metrics
        final FontMetrics fontMetrics = graphics2D.getFontMetrics();
        // Width is measured once per paint with the current font, so a font change alters the
        // label spacing on the next paint.
        final int sampleStringWidth = fontMetrics.stringWidth(SAMPLE_STRING);
        // adjust origin and transform to axis coordinate system
        graphics2D.translate(0, _contentRectangle.y + _contentRectangle.height);
        graphics2D.rotate(-Math.PI / 2);
        // After rotation this translation moves the origin to the right content edge, and the flip
        // makes positive y point left, which is where the tick and label go.
        graphics2D.translate(0, _contentRectangle.x + _contentRectangle.width);
        graphics2D.scale(1d, -1d);
        // get extents
        final int modelMinimumValue = _barViewExtents.getMinimumValue();
        final int modelMaximumValue = _barViewExtents.getMaximumValue();
        final LinearTransform modelToViewYTransform = _barViewExtents.getModelToViewYTransform();
        // compute required label interval (interval between successive labels)
        final int labelInterval;
        switch (_descriptionUnitType) {
            case PERCENT:
            case TEMPERATURE:
                final float viewFineLabelInterval = modelToViewYTransform.transformDelta(FINE_LABEL_INTERVAL);
                // Example: if ten model units span 30 view units and "0000" is 28 wide, labels go
                // every 10; if they span 20, every 20.
                labelInterval = (sampleStringWidth <= viewFineLabelInterval) ? FINE_LABEL_INTERVAL : COURSE_LABEL_INTERVAL;
                break;
            case YES_OR_NO:
                // Boolean units get a tick at every whole value, so 0 and 1 are each labelled
                // within range.
                labelInterval = 1;
                break;
            default:
                throw new IllegalArgumentException("Unexpected DescriptionUnitType: " + _descriptionUnitType);
        }
        // set up the stroke for the tickmarks
        graphics2D.setStroke(TICK_MARK_STROKE);
        final HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
        // compute the first label
        final KernelConstants.DescriptionUnitType descriptionUnitType = _descriptionUnitType;
        // Rounds the minimum up to a multiple of the interval: a minimum of −15 with interval 10
        // gives ceil(−1.5) = −1, so the first tick is at −10.
        final int firstValue = (int) ((Math.ceil((float) modelMinimumValue / labelInterval)) * labelInterval);
        // paint first tickmark
        drawTickMark(graphics2D, fontMetrics, _tickMark, modelToViewYTransform, descriptionUnitType, HorizontalAlignment.LEFT, firstValue);
        // Integer division: interval 10 adds 2 and interval 20 adds 5, while interval 1 adds 0, so
        // only the exact maximum is included.
        final int valueLimit = modelMaximumValue + (labelInterval / 4); // allow just a little bit extra to avoid floating point roundoff error troubles
        // With minimum −15, maximum 50 and interval 10, ticks fall at −10, 0, 10, … 50, since 60
        // exceeds the limit of 52.
        for (int value = firstValue + labelInterval; value <= valueLimit; value += labelInterval) {
            drawTickMark(graphics2D, fontMetrics, _tickMark, modelToViewYTransform, descriptionUnitType, HorizontalAlignment.CENTER, value);
        }
    }

    /**
     * Refreshes the cached unit type, but no repaint is requested here.
     */
    @Override
    public final void setDescription(Description description) {
        _description = description;
        descriptionChanged(description);
    }

    /**
     * Painted ticks depend only on the extents, the cached unit type and the layout, so a change
     * to one hour's value needs no work here.
     */
    @Override
    public final void valueChanged(Description description, int hour, int oldValue, int newValue) {
    }

}
