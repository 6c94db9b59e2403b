/*
 * Draws a divider strip: a JComponent that fills the area inside its insets with one Paint and
 * asks layouts for a square size derived from a thickness value. The codes THIN, MEDIUM and THICK
 * (0, -3, -6) map to platform-dependent pixel sizes through findSize, while other values give a
 * size directly. On Mac OS the default fill is a two-color gradient. paintComponent re-anchors it
 * to the component at each paint, so it runs across the width of a vertical divider and down the
 * height of a horizontal one.
 */
package heed.panels.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.JComponent;
import javax.swing.UIManager;

import solar5.Solar5App;

public final
class  HEEDDivider
       extends JComponent
       implements Solar5App.OperatingSystemQueryable
{
    private static final Color DEFAULT_OSX_GRADIENT_PAINT_COLOR_1 = new Color(236, 236, 236);
    private static final Color DEFAULT_OSX_GRADIENT_PAINT_COLOR_2 = new Color(216, 216, 216);

    /**
     * Thickness codes are zero or negative so they cannot clash with a positive thickness, which
     * findSize uses as a pixel count.
     */
    public static final int     THIN = 0, MEDIUM = -3, THICK = -6;
    public static final boolean VERTICAL = true, HORIZONTAL = false;

    /**
     * Both end points of this gradient are at the origin; paintComponent replaces them with the
     * component's own bounds before filling, because the gradient is acyclic.
     */
    public static final Paint DEFAULT_FIELD_PAINT
                          = MAC_OS
                            ? new GradientPaint(0F, 0F, DEFAULT_OSX_GRADIENT_PAINT_COLOR_1,
                                                0F, 0F, DEFAULT_OSX_GRADIENT_PAINT_COLOR_2)
                            : UIManager.getColor("Panel.background");

    /**
     * The cast holds because off Mac OS the field paint comes from UIManager.getColor, which
     * yields a Color.
     */
    public static final Color DEFAULT_BORDER_COLOR = MAC_OS
                                                     ? new Color(184, 184, 184)
                                                     : ((Color) DEFAULT_FIELD_PAINT).darker();

	public static final int SIZE_THIN    = MAC_OS ? 2 : 0;
	public static final int SIZE_MEDIUM  = MAC_OS ? 5 : 3;
	public static final int SIZE_THICK   = MAC_OS ? 8 : 6;


    /**
     * Positive values pass through, the three codes pick the platform size, and any other negative
     * value is negated; for example 4 gives 4, MEDIUM gives 5 on Mac OS or 3 elsewhere, and -4
     * gives 4.
     */
    private static
    int findSize(final int thickness)
    {
        if (thickness > 0) {
            return thickness;
        }

        switch (thickness) {
        case 0:
            return SIZE_THIN;
        case -3:
            return SIZE_MEDIUM;
        case -6:
            return SIZE_THICK;
        default:
            return -thickness;
        }
    }

    private final boolean _vertical;
    private final int _thickness;
    private final Paint _fieldPaint;
    private final Color _borderColor;

    public boolean isVertical()
    {
        return _vertical;
    }

    public int getThickness()
    {
        return _thickness;
    }

    public Paint getFieldPaint()
    {
        return _fieldPaint;
    }

    public Color getBorderColor()
    {
        return _borderColor;
    }

    /**
     * Reporting opacity lets Swing skip painting whatever lies beneath this component.
     */
    @Override
    public boolean isOpaque()
    {
        return true;
    }

    public
    HEEDDivider(final boolean vertical,
                final int thickness,
                final Paint fieldPaint,
                final Color borderColor)
    {
        _vertical = vertical;
        _thickness = thickness;
        _fieldPaint = fieldPaint;
        _borderColor = borderColor;
    }

    public
    HEEDDivider(final boolean vertical, final int thickness)
    {
        this(vertical, thickness, DEFAULT_FIELD_PAINT, DEFAULT_BORDER_COLOR);
    }

    public
    HEEDDivider(final boolean vertical)
    {
        this(vertical, 0);
    }

    public
    HEEDDivider()
    {
        this(HORIZONTAL, 0);
    }

    /**
     * Matching the preferred size keeps layouts from shrinking the divider below its thickness.
     */
    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize()
    {
        final int size = findSize(_thickness);
        return new Dimension(size, size);
    }

    @Override
    protected void paintComponent(final Graphics g)
    {
        super.paintComponent(g);

        final Graphics2D g2 = (Graphics2D) g;

        final Insets insets = getInsets();
        final int width = getWidth() - insets.left - insets.right;
        final int height = getHeight() - insets.top - insets.bottom;

        Paint paint = getFieldPaint();
		if (paint instanceof GradientPaint) {
            final GradientPaint gradientPaint = (GradientPaint) paint;
            if (!gradientPaint.isCyclic()) {
                final float x, y;
                if (isVertical()) {
                    x = width;
                    y = 0F;
                }
                else {
                    x = 0F;
                    y = height;
                }
                // The gradient starts at the top-left inset and ends at the inner width when
                // vertical or the inner height when horizontal, so the colors vary across the
                // divider; cyclic gradients and other paints are used unchanged.
                paint = new GradientPaint(insets.left, insets.top, gradientPaint.getColor1(),
                                          x, y, gradientPaint.getColor2());
			}
        }

        g2.setPaint(paint);
        g2.fillRect(insets.left, insets.top, width, height);
    }

    @Override
    protected String paramString()
    {
        return new StringBuilder(super.paramString())
                   .append(",vertical=").append(_vertical)
                   .append(",thickness=").append(_thickness)
                   .append(",fieldPaint=").append(_fieldPaint)
                   .append(",borderColor=").append(_borderColor)
                   .toString();
    }
}
