/*
 * Scaled chart drawing helpers: every position goes through one static ScaleCenterPanel set by
 * SetScaleCenterPanel. That call must come before any drawing method, or sc.x and sc.y throw a
 * NullPointerException. Bar segments go to Prism2 along with that panel. Axes get five evenly
 * spaced, labelled ticks. Legends come either as a swatch with a label or as a label alone.
 * Because the panel is shared static state, every caller draws with whichever panel was set last.
 */
package solar5.panels.Basic;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.text.NumberFormat;
import java.util.Locale;

import solar5.utils.ScaleCenterPanel;

class EEPUtilities
{
    /**
     * Shared by every drawing method and replaced on each SetScaleCenterPanel call.
     */
    private static ScaleCenterPanel sc;
    private static final int xAxisShadow = 12;
    private static final int yAxisShadow = 8;
    private static final int defaultLegendWidth = 30;
    private static final int defaultLegendHeight = 15;
    private static final int defaultLegendOffset = 40;


    /*==================================== constructor ==========================================*/

    EEPUtilities
    () {
        // Applies the grouping setting to the shared static formatter each time an instance is
        // built.
        formatter.setGroupingUsed(true);
    }

    /*==================================== GUI methods ==========================================*/

    public static void
    SetScaleCenterPanel(ScaleCenterPanel newsc)
    {
        sc = newsc;
    }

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
        g.setColor(fillColor);
        // Position and size both pass through sc: width through the x mapping and height through
        // the y mapping.
        g.fillRect(sc.x(x), sc.y(y), sc.x(width), sc.y(height));
        g.setColor(drawColor);
        g.drawRect(sc.x(x), sc.y(y), sc.x(width), sc.y(height));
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
        AffineTransform savedTransform = g2.getTransform();

        // The anchor is mapped to device space before translating, so callers pass chart
        // coordinates; the glyphs themselves are not scaled.
        g2.translate(sc.x(x), sc.y(y));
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
        drawStringRotated(g, s, x, y, -90.0d);
    }

    public static void
    paintBarChartSegment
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
        // Hands sc to Prism2 so it can map the prism's corners, with y + height as the bottom
        // edge.
        Prism2.paintPrism(g,
                          x,
                          y + height,
                          width,
                          height,
                          xAxisShadow,
                          yAxisShadow,
                          fillColor,
                          drawColor,
                          hasTop,
                          hasBase,
                          sc);
    }

    public static void
    paintXYAxes
    (
        Graphics g,
        int x,
        int y,
        int width,
        int height,
        boolean mode1,
        int maxPos,
        String[] units,
        FontMetrics fm
    ) {
        int xTemp = x - 1;
        int yTemp = y - 1;
        // Height is used as given, with no multiplier, and all tick positions below come from it.
        int hTemp = y - height;
        int wTemp = x + width;
        int xShadow = x + xAxisShadow;
        int yShadow = yTemp - yAxisShadow;
        int rShadow = wTemp + xAxisShadow;
        int tShadow = hTemp - yAxisShadow;

        g.drawLine(sc.x(x), sc.y(y), sc.x(wTemp), sc.y(y));
        g.drawLine(sc.x(x), sc.y(yTemp), sc.x(wTemp), sc.y(yTemp));
        g.drawLine(sc.x(x), sc.y(y), sc.x(x), sc.y(hTemp));
        g.drawLine(sc.x(xTemp), sc.y(y), sc.x(xTemp), sc.y(hTemp));
        g.drawLine(sc.x(x), sc.y(hTemp), sc.x(xShadow), sc.y(tShadow));
        g.drawLine(sc.x(xShadow), sc.y(tShadow), sc.x(xShadow), sc.y(yShadow));
        g.drawLine(sc.x(xShadow), sc.y(yShadow), sc.x(rShadow), sc.y(yShadow));
        g.drawLine(sc.x(rShadow), sc.y(yShadow), sc.x(wTemp), sc.y(yTemp));

        int rMarks = x - 5;
        int rText = rMarks - 3;
        int fa2h = (fm.getAscent() / 2) - 1;

        // Five ticks at the base and at 1/4, 1/2, 3/4 and full height. For example, y 300 and
        // height 200 give 299, 250, 200, 150 and 100. units needs five entries, from units[0] at
        // the base to units[4] at the top.
        int hMarks1 = y - height;
        int hMarks2 = y - height * 3 / 4;
        int hMarks3 = y - height * 2 / 4;
        int hMarks4 = y - height * 1 / 4;

        g.drawLine(sc.x(rMarks), sc.y(hMarks4), sc.x(x), sc.y(hMarks4));
        g.drawLine(sc.x(rMarks), sc.y(hMarks3), sc.x(x), sc.y(hMarks3));
        g.drawLine(sc.x(rMarks), sc.y(hMarks2), sc.x(x), sc.y(hMarks2));
        g.drawLine(sc.x(rMarks), sc.y(hMarks1), sc.x(x), sc.y(hMarks1));
        g.drawLine(sc.x(rMarks), sc.y(yTemp), sc.x(x), sc.y(yTemp));

        // Coordinates are passed unmapped because drawStringRotated applies sc itself; half the
        // string width centers each upward-reading label on its tick.
        drawStringRotated(g, units[4], rText, hMarks1 + (fm.stringWidth(units[4]) / 2));
        drawStringRotated(g, units[3], rText, hMarks2 + (fm.stringWidth(units[3]) / 2));
        drawStringRotated(g, units[2], rText, hMarks3 + (fm.stringWidth(units[2]) / 2));
        drawStringRotated(g, units[1], rText, hMarks4 + (fm.stringWidth(units[1]) / 2));
        drawStringRotated(g, units[0], rText, yTemp + (fm.stringWidth(units[0]) / 2));
    }

    public static void
    paintLegendItem
    (
        Graphics g,
        Color fillColor,
        Color drawColor,
        String label,
        int x,
        int y
    ) {
        // Uses the default 30x15 swatch and a 40 unit label gap.
        paintLegendItem(g,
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
    paintLegendString
    (
        Graphics g,
        Color fillColor,
        Color drawColor,
        String label,
        int x,
        int y
    ) {
        // Draws only the label, at the default offset, with its x left unscaled.
        paintLegendString(g,
                          fillColor,
                          drawColor,
                          label,
                          x,
                          y,
                          defaultLegendWidth,
                          defaultLegendHeight,
                          defaultLegendOffset,
                          false);
    }

    public static void
    paintLegendString
    (
        Graphics g,
        Color fillColor,
        Color drawColor,
        String label,
        int x,
        int y,
        boolean scale
    ) {
        paintLegendString(g,
                          fillColor,
                          drawColor,
                          label,
                          x,
                          y,
                          defaultLegendWidth,
                          defaultLegendHeight,
                          defaultLegendOffset,
                          scale);
    }

    public static void
    paintLegendItem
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
        paintRect(g,
                  x,
                  y,
                  legendWidth,
                  legendHeight,
                  fillColor,
                  drawColor);

        FontMetrics fm = g.getFontMetrics();
        // The label takes the outline color. Its baseline centers the text within the scaled
        // swatch height, using the same formula as ECPUtilities with the height mapped through sc.
        g.setColor(drawColor);
        g.drawString(label,
                     sc.x(x + legendOffset),
                     sc.y(y + legendHeight) -
                         (sc.y(legendHeight) - fm.getAscent() + fm.getDescent()) / 2);
    }

    public static void
    paintLegendString
    (
        Graphics g,
        Color fillColor,
        Color drawColor,
        String label,
        int x,
        int y,
        int legendWidth,
        int legendHeight,
        int legendOffset,
        boolean scale
    ) {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(drawColor);

        // scale affects only x. The y baseline is always mapped through sc, while with scale
        // false, x + legendOffset is taken as device pixels.
        if (scale)
            g.drawString(label,
                         sc.x(x + legendOffset),
                         sc.y(y + legendHeight) -
                             (sc.y(legendHeight) - fm.getAscent() + fm.getDescent()) / 2);
        else
            g.drawString(label, x + legendOffset,
                         sc.y(y + legendHeight) -
                             (sc.y(legendHeight) - fm.getAscent() + fm.getDescent()) / 2);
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
        FontMetrics fm = g.getFontMetrics();

        g.setColor(fillColor);
        // The center point is mapped first and half the unscaled string width is then subtracted,
        // so centering happens in device pixels.
        g.drawString(title,
                     sc.x(screenMidX) - (fm.stringWidth(title) / 2),
                     sc.y(screenMidY) + fm.getAscent());
    }

    public static void
    paintTitle
    (
        Graphics g,
        String title,
        int screenMidX,
        int screenMidY,
        Color fillColor
    ) {
        FontMetrics fm = g.getFontMetrics();

        g.setColor(fillColor);
        // Unlike paintTitleCenteredHorizontally, the mapped screenMidX is the title's left edge.
        g.drawString(title,
                     sc.x(screenMidX),
                     sc.y(screenMidY) + fm.getAscent());
    }

    /*================================= static numeric formatting ===============================*/

    static private NumberFormat
        formatter = NumberFormat.getNumberInstance(Locale.US);

    static public String
    format
    (
        double x
    ) {
        // Formats with the shared US-locale NumberFormat, e.g. 1234.5 becomes "1,234.5".
        return formatter.format(x);
    }
}
