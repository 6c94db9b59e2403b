/*
 * Swing Icon that paints a rectangle of fixed size, filled with one Paint and optionally outlined
 * with a second Paint and a Stroke. All state is final and set by the constructors, and the
 * shorter constructors pass null for the outline. paintIcon insets the rectangle by half the
 * outline width, so that a BasicStroke outline stays within the icon's bounds. It restores the
 * Graphics2D paint and stroke it changes.
 */
package solar5.utils;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/** This is a simple implementation of javax.swing.Icon to draw the specified Paint objects using Graphics2D. */
public final class S5Icon implements Icon
{
    private final int _width;
    private final int _height;
    private final Paint _fillPaint;
    private final Paint _drawPaint;
    private final Stroke _stroke;
    
    public final int getWidth()
    {
        return _width;
    }
    
    public final int getHeight()
    {
        return _height;
    }
    
    public final Paint getFillPaint()
    {
        return _fillPaint;
    }
    
    public final Paint getDrawPaint()
    {
        return _drawPaint;
    }
    
    public final Stroke getStroke()
    {
        return _stroke;
    }
    
    public S5Icon(int width, int height, Paint fillPaint, Paint drawPaint, Stroke stroke)
    {
        _width = width;
        _height = height;
        _fillPaint = fillPaint;
        _drawPaint = drawPaint;
        // If no stroke is given, an outline paint gets a default BasicStroke of width 1; if there
        // is no outline paint either, the stroke stays null.
        _stroke = (stroke != null) ? stroke : (drawPaint != null) ? new BasicStroke(1f) : null;
    }
    
    public S5Icon(int width, int height, Paint fillPaint, Paint drawPaint)
    {
        this(width, height, fillPaint, drawPaint, null);
    }
    
    public S5Icon(int width, int height, Paint fillPaint)
    {
        this(width, height, fillPaint, null, null);
    }
    
    @Override
    public final String toString()
    {
        return (new StringBuilder("[")).append(super.toString()).append("]")
            .append(",width=").append(_width)
            .append(",height=").append(_height)
            .append(",fillPaint=").append(_fillPaint)
            .append(",drawPaint=").append(_drawPaint)
            .append(",stroke=").append(_stroke)
            .toString();
    }
    
    // Icon:
    
    @Override
    public final int getIconWidth()
    {
        return getWidth();
    }
    
    @Override
    public final int getIconHeight()
    {
        return getHeight();
    }
    
    /**
     * Only a BasicStroke that has an outline paint reports a width. Other Stroke types and
     * fill-only icons count as 0, so their rectangle is not inset.
     */
    private float getStrokeLineWidth(Paint drawPaint, Stroke stroke)
    {
        if ((drawPaint != null) && (stroke instanceof BasicStroke))
        {
            BasicStroke basicStroke = (BasicStroke)stroke;
            return basicStroke.getLineWidth();
        }
        
        return 0f;
    }
    
    @Override
    public final void paintIcon(Component component, Graphics graphics, int x, int y)
    {
        Paint drawPaint = getDrawPaint();
        Stroke stroke = getStroke();
        float lineWidth = getStrokeLineWidth(drawPaint, stroke);
        float halfLineWidth = lineWidth * 0.5f;
        // A 30x12 icon at (5,5) with a stroke of width 2 becomes a 28x10 rectangle at (6,6); the
        // outer edge of the stroke then reaches from (5,5) to (35,17).
        Rectangle2D iconShape =
        new Rectangle2D.Float(x + halfLineWidth, y + halfLineWidth, getWidth() - lineWidth, getHeight() - lineWidth);
        
        // Requires a Graphics2D, which Swing supplies when painting; a plain Graphics would throw
        // ClassCastException.
        Graphics2D graphics2D = (Graphics2D)graphics;
        // The caller's paint is always restored at the end. The stroke is saved and restored only
        // when an outline is drawn, because that is the only case that changes it.
        Paint savedPaint = graphics2D.getPaint();
        graphics2D.setPaint(getFillPaint());
        graphics2D.fill(iconShape);
        
        if (drawPaint != null)
        {
            Stroke savedStroke = graphics2D.getStroke();
            graphics2D.setStroke(stroke);
            
            graphics2D.setPaint(drawPaint);
            graphics2D.draw(iconShape);
            
            graphics2D.setStroke(savedStroke);
        }
        
        graphics2D.setPaint(savedPaint);
    }
}
