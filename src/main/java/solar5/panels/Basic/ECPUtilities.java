/*
 * Static drawing helpers for a bar chart: axes with a pseudo-3D shadow, rotated axis labels,
 * legend swatches, centered titles and US-locale number formatting. paintXYAxes and
 * paintXYFrontAxes map every logical coordinate through the ScaleCenterPanel passed in. The
 * legend, title and rotated-text helpers draw in the Graphics' own coordinates. Bar segments go to
 * OldPrism with the same 12 by 8 shadow offsets the axis frame uses. The only state is these
 * constants and one shared NumberFormat.
 */
package solar5.panels.Basic;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

import solar5.Logger;
import solar5.utils.ScaleCenterPanel;

class ECPUtilities
{
    /**
     * Depth of the pseudo-3D shadow in chart units: back edges are drawn 12 to the right of and 8
     * above the front edges.
     */
    private static final int xAxisShadow = 12;
    private static final int yAxisShadow = 8;
    /**
     * Default legend swatch size, and the gap from the swatch's left edge to the start of its
     * label.
     */
    private static final int defaultLegendWidth = 30;
    private static final int defaultLegendHeight = 15;
    private static final int defaultLegendOffset = 40;

    /*==================================== constructor ==========================================*/

    ECPUtilities
    () {
        // Applies the grouping setting to the shared static formatter each time an instance is
        // built.
        formatter.setGroupingUsed(true);
    }

    /*==================================== GUI methods ==========================================*/

    private static void
    paintRect
    (
        Graphics g,
        int x,
        int y,
        int width,
        int height,
        Color fillColor,
        Color drawColor
    ) {
        // Fill is painted before the outline so the border is not covered; drawRect spans one
        // pixel more than fillRect in each direction.
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        g.setColor(drawColor);
        g.drawRect(x, y, width, height);
    }

    public static void
    drawStringRotated
    (
        Graphics g,
        String s,
        int x,
        int y,
        double degrees
    ) {
        Graphics2D g2 = (Graphics2D) g;
        // Restoring the saved transform keeps the translate and rotate from affecting later
        // drawing on the same Graphics; g must be a Graphics2D or the cast throws
        // ClassCastException.
        AffineTransform savedTransform = g2.getTransform();

        g2.translate(x, y);
        g2.rotate(Math.toRadians(degrees));
        g2.drawString(s, 0, 0);
        g2.setTransform(savedTransform);
    }

    public static void
    drawStringRotated
    (
        Graphics g,
        String s,
        int x,
        int y
    ) {
        // Rotating by -90 degrees turns the text to read bottom to top, as a label along a
        // vertical axis does.
        drawStringRotated(g, s, x, y, -90.0d);
    }

    public static void
    DELETE_paintBarChartSegment
    (
        Graphics g,
        int x,
        int y,
        int width,
        int height,
        Color fillColor,
        Color drawColor,
        boolean hasTop, // this partition has a top that needs to be drawn
        boolean hasBase // this partition has a base that needs to be drawn
    ) {
        // A segment with zero width or height is skipped entirely.
        if (width == 0 || height == 0) return;

        // Passes y + height, the bottom edge in the y-down screen system, with the shared shadow
        // depths.
        OldPrism.paintPrism(g,
                            x,
                            y + height,
                            width,
                            height,
                            xAxisShadow,
                            yAxisShadow,
                            fillColor,
                            drawColor,
                            hasTop,
                            hasBase);
    }

    public static final void
    paintXYAxes(Graphics g,
                int x,
                int y,
                int width,
                int height,
                boolean mode1,
                int maxPos,
                String[] units,
                int multiplier,
                FontMetrics fm,
                ScaleCenterPanel sc)
    {
        Logger.entering("g: {0}, x: {1}, y: {2}, width: {3}, height: {4}, mode1: {5}, maxPos: {6}, units: {7}, multiplier: {8}, fm: {9}, sc: {10}", g, x, y, width, height, mode1, maxPos, Arrays.toString(units), multiplier, fm, sc);

        // The drawn axis height is height times multiplier, e.g. y 300, height 100 and multiplier
        // 2 put the top at hTemp 100.
        int h2 = height * multiplier;
        int xTemp = x - 1;
        int yTemp = y - 1;
        int hTemp = y - h2;
        int wTemp = x + width;
        int xShadow = x + xAxisShadow;
        int yShadow = yTemp - yAxisShadow;
        int rShadow = wTemp + xAxisShadow;
        int tShadow = hTemp - yAxisShadow;

        // Each axis is drawn as two parallel lines (at y and y-1, at x and x-1) for a thicker
        // front edge. The next four lines trace the shadow from the top of the vertical axis, down
        // its back edge, along the back bottom edge and into the right end of the horizontal axis.
        g.drawLine(sc.x(x), sc.y(y), sc.x(wTemp), sc.y(y));
        g.drawLine(sc.x(x), sc.y(yTemp), sc.x(wTemp), sc.y(yTemp));
        g.drawLine(sc.x(x), sc.y(y), sc.x(x), sc.y(hTemp));
        g.drawLine(sc.x(xTemp), sc.y(y), sc.x(xTemp), sc.y(hTemp));
        g.drawLine(sc.x(x), sc.y(hTemp), sc.x(xShadow), sc.y(tShadow));
        g.drawLine(sc.x(xShadow), sc.y(tShadow), sc.x(xShadow), sc.y(yShadow));
        g.drawLine(sc.x(xShadow), sc.y(yShadow), sc.x(rShadow), sc.y(yShadow));
        g.drawLine(sc.x(rShadow), sc.y(yShadow), sc.x(wTemp), sc.y(yTemp));

        // Tick marks run from 5 units left of the axis up to it, and labels are anchored 3 units
        // further left.
        int rMarks = x - 5;
        int rText = rMarks - 3;
        int fa2h = (fm.getAscent() / 2) - 1;

        // In mode1 the ticks sit at fixed heights of 60, 120 and 180 times multiplier, whatever
        // maxPos is, and the 120 tick is 2 units longer. units needs four entries, units[0] at the
        // base and units[3] at the top tick. Adding half the string width to y centers the
        // upward-reading label on its tick.
        if (mode1) {
            int hMarks1 = y - 180 * multiplier;
            int hMarks2 = y - 120 * multiplier;
            int hMarks3 = y - 60  * multiplier;

            g.drawLine(sc.x(rMarks), sc.y(hMarks3), sc.x(x), sc.y(hMarks3));
            g.drawLine(sc.x(rMarks - 2), sc.y(hMarks2), sc.x(x), sc.y(hMarks2));
            g.drawLine(sc.x(rMarks), sc.y(hMarks1), sc.x(x), sc.y(hMarks1));
            g.drawLine(sc.x(rMarks), sc.y(yTemp), sc.x(x), sc.y(yTemp));

            drawStringRotated(g, units[3], sc.x(rText), sc.y(hMarks1 + (fm.stringWidth(units[3]) / 2)));
            drawStringRotated(g, units[2], sc.x(rText), sc.y(hMarks2 + (fm.stringWidth(units[2]) / 2)));
            drawStringRotated(g, units[1], sc.x(rText), sc.y(hMarks3 + (fm.stringWidth(units[1]) / 2)));
            drawStringRotated(g, units[0], sc.x(rText), sc.y(yTemp + (fm.stringWidth(units[0]) / 2)));
        } else {
            // Otherwise ticks split maxPos into quarters, e.g. y 300 and maxPos 200 give 100, 150,
            // 200 and 250. The top tick is longer. Only the top, the middle and the base are
            // labelled, with units[2], units[1] and units[0], so three entries suffice.
            int hMarks1 = y - 4 * maxPos / 4;
            int hMarks2 = y - 3 * maxPos / 4;
            int hMarks3 = y - 2 * maxPos / 4;
            int hMarks4 = y - 1 * maxPos / 4;

            g.drawLine(sc.x(rMarks - 2), sc.y(hMarks1), sc.x(x), sc.y(hMarks1));
            g.drawLine(sc.x(rMarks), sc.y(hMarks2), sc.x(x), sc.y(hMarks2));
            g.drawLine(sc.x(rMarks), sc.y(hMarks3), sc.x(x), sc.y(hMarks3));
            g.drawLine(sc.x(rMarks), sc.y(hMarks4), sc.x(x), sc.y(hMarks4));
            g.drawLine(sc.x(rMarks), sc.y(yTemp), sc.x(x), sc.y(yTemp));

            drawStringRotated(g, units[2], sc.x(rText), sc.y(hMarks1 + (fm.stringWidth(units[2]) / 2)));
            drawStringRotated(g, units[1], sc.x(rText), sc.y(hMarks3 + (fm.stringWidth(units[1]) / 2)));
            drawStringRotated(g, units[0], sc.x(rText), sc.y(yTemp + (fm.stringWidth(units[0]) / 2)));
        }
    }

    public static final void
    paintXYFrontAxes(Graphics g,
                     int x,
                     int y,
                     int width,
                     int height,
                     int maxPos,
                     int multiplier,
                     ScaleCenterPanel sc)
    {
        // Same doubled front axis lines as paintXYAxes, with no shadow, ticks or labels.
        int h2 = height * multiplier;
        int xTemp = x - 1;
        int yTemp = y - 1;
        int hTemp = y - h2;
        int wTemp = x + width;

        g.drawLine(sc.x(x), sc.y(y), sc.x(wTemp), sc.y(y));
        g.drawLine(sc.x(x), sc.y(yTemp), sc.x(wTemp), sc.y(yTemp));
        g.drawLine(sc.x(x), sc.y(y), sc.x(x), sc.y(hTemp));
        g.drawLine(sc.x(xTemp), sc.y(y), sc.x(xTemp), sc.y(hTemp));
    }

    private static void
    paintElectricityBar
    (
        Graphics g
    ) {
    }

    private static void
    paintGasBar
    (
        Graphics g
    ) {
    }

    private static void
    paintTotalBar
    (
        Graphics g
    ) {
    }

    public static void
    DELETE_paintLegendItem
    (
        Graphics g,
        Color fillColor,
        Color drawColor,
        String label,
        int x,
        int y
    ) {
        // Uses the default 30x15 swatch with the label starting 40 units right of x.
        DELETE_paintLegendItem(g,
                               fillColor,
                               drawColor,
                               label,
                               x,
                               y,
                               defaultLegendWidth,
                               defaultLegendHeight,
                               defaultLegendOffset);
    }

    public static void
    DELETE_paintLegendItem
    (
        Graphics g,
        Color fillColor,
        Color drawColor,
        String label,
        int x,
        int y,
        int legendWidth,
        int legendHeight,
        int legendOffset
    ) {
        // The baseline formula centers the text in the swatch. For height 15, ascent 11 and
        // descent 3, (15 - 11 + 3) / 2 is 3, so the baseline lands at y + 12 and the text spans y
        // + 1 to y + 15.
        paintRect(g,
                  x,
                  y,
                  legendWidth,
                  legendHeight,
                  fillColor,
                  drawColor);

        FontMetrics fm = g.getFontMetrics();
        g.drawString(label,
                     x + legendOffset,
                     y + legendHeight -
                         (legendHeight - fm.getAscent() + fm.getDescent()) / 2);
    }

    public static void
    paintTitleCenteredHorizontally
    (
        Graphics g,
        String title,
        int screenMidX,
        int screenMidY,
        Color fillColor
    ) {
        // Subtracting half the string width centers the title on screenMidX. Adding the ascent
        // makes screenMidY the top of the text rather than its baseline.
        FontMetrics fm = g.getFontMetrics();

        g.setColor(fillColor);
        g.drawString(title,
                     screenMidX - (fm.stringWidth(title) / 2),
                     screenMidY + fm.getAscent());
    }

    /*================================= static numeric formatting ===============================*/

    static private NumberFormat
        formatter = NumberFormat.getNumberInstance(Locale.US);

    static public String
    format
    (
        double x
    ) {
        // Uses the US locale, so the separators do not depend on the default locale; e.g. 1234.5
        // becomes "1,234.5".
        return formatter.format(x);
    }
}
