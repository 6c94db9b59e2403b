/*
 * Holds one text label with a 3D location and offset, alignment codes and a colour, and draws it
 * through a JOGL TextRenderer in 3D mode. The location and offset arrays are copied on
 * construction and copied out again by the getters, so callers never share the stored arrays. The
 * sort key is the only field that can change. draw3D reads neither the location, the offset nor
 * the sort key; it draws at the origin of whatever transform is current.
 */
package solar5.utils;

import com.jogamp.opengl.util.awt.TextRenderer;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/** Defines a billboard to be drawn with a TextRenderer. */
public class S5GLBillboard
{
    /** Horizontal alignment style. */
    public static final int
    LEFT = 2,
    CENTER = 0,
    RIGHT = 4;
    
    /** Vertical alignment style. */
    public static final int
    TOP_ALIGNMENT = -1,
    CENTER_BASELINE = 1,
    ROMAN_BASELINE = 0,
    BOTTOM_ALIGNMENT = -2;
    
    private final String _string;
    private final float[] _location;
    private final float[] _offset;
    private final int _horizontalAlignment;
    private final int _verticalAlignment;
    private final Color _color;
    /**
     * volatile so that a key set on one thread is seen by another thread reading it without
     * locking.
     */
    private volatile float _sortKey;
    
    /**
     * Returns null when vec is null; with no result array it allocates a new copy, otherwise it
     * fills result and returns it. result must be at least as long as vec, or arraycopy throws
     * IndexOutOfBoundsException; any extra trailing elements are left as they were.
     */
    private float[] copyOf(float[] result, float[] vec)
    {
        float[] copy;
        
        if (vec == null)
            copy = null;
        else
        if (result == null)
        {
            copy = Arrays.copyOf(vec, vec.length);
        }
        else
        {
            copy = result;
            System.arraycopy(vec, 0, copy, 0, vec.length);
        }
        
        return copy;
    }
    
    /**
     * Pass a reusable array to fill it and avoid allocation, or pass null to get a fresh copy.
     */
    public final float[] getLocation(float[] result)
    {
        return copyOf(result, _location);
    }
    
    public final float[] getOffset(float[] result)
    {
        return copyOf(result,  _offset);
    }
    
    public final void setSortKey(float key)
    {
        _sortKey = key;
    }
    
    public final float getSortKey()
    {
        return _sortKey;
    }
    
    /**
     * location and offset are copied, and null stays null; string and color are stored as given.
     */
    public S5GLBillboard(String string, float[] location, float[] offset,
            int horizontalAlignment, int verticalAlignment, Color color)
    {
        _string = string;
        _location = (location != null) ? Arrays.copyOf(location, location.length) : null;
        _offset = (offset != null) ? Arrays.copyOf(offset, offset.length) : null;
        _horizontalAlignment = horizontalAlignment;
        _verticalAlignment = verticalAlignment;
        _color = color;
    }
    
    public void draw3D(TextRenderer renderer)
    {
        // The default scale is 25/1800, about 0.01389 per text unit.
        draw3D(renderer, 25f / 1800f);
    }
    
    public void draw3D(TextRenderer renderer, float scale)
    {
        // The bounds are multiplied by the same scale that is passed to draw3D, so the alignment
        // shift matches the size actually drawn.
        Rectangle2D bounds = renderer.getBounds(_string);
        double boundsX = bounds.getX() * scale;
        double boundsY = bounds.getY() * scale;
        double boundsWidth = bounds.getWidth() * scale;
        double boundsHeight = bounds.getHeight() * scale;
        
        float x = 0f, y = 0f;
        
        // CENTER shifts left by half the scaled width and RIGHT by the full width; LEFT and any
        // unknown code leave x at 0. A width of 120 at scale 0.01 gives x = -0.6 for CENTER.
        switch (_horizontalAlignment)
        {
            case CENTER:
                x -= boundsWidth / 2.0;
                break;
                
            case RIGHT:
                x -= boundsWidth;
                break;
                
            case LEFT:
            default:
                break;
        }
        
        // Every shift except the baseline one includes boundsY. With a scaled height of 0.2 and
        // boundsY of -0.15, CENTER_BASELINE gives y = 0.1 - 0.15 = -0.05. ROMAN_BASELINE and
        // unknown codes leave y at 0.
        switch (_verticalAlignment)
        {
            case TOP_ALIGNMENT:
                y += boundsY;
                break;
                
            case CENTER_BASELINE:
                y += (boundsHeight / 2.0) + boundsY;
                break;
                
            case BOTTOM_ALIGNMENT:
                y += boundsHeight + boundsY;
                break;
                
            case ROMAN_BASELINE:
            default:
                break;
        }
        
        // The colour is set before begin3DRendering, and each call brackets a single string with
        // begin and end.
        renderer.setColor(_color);
        renderer.begin3DRendering();
        renderer.draw3D(_string, x, y, 0f, scale);
        renderer.end3DRendering();
    }
    
    /**
     * Prints only the first three components of location and offset. Alignment codes are mapped
     * back to their constant names, and the raw number is shown when no name matches.
     */
    protected String paramString()
    {
        return
        (new StringBuilder("string=")).append(_string)
        .append(",location=").append(_location != null ? ("[" + _location[0] + "," + _location[1] + "," + _location[2] + "]") : "null")
        .append(",offset=").append(_offset != null ? ("[" + _offset[0] + "," + _offset[1] + "," + _offset[2] + "]") : "null")
        .append(",horizontalAlignment=").append(_horizontalAlignment == LEFT ? "LEFT" : (_horizontalAlignment == CENTER ? "CENTER" : (_horizontalAlignment == RIGHT ? "RIGHT" : Integer.toString(_horizontalAlignment))))
        .append(",verticalAlignment=").append(_verticalAlignment == TOP_ALIGNMENT ? "TOP_ALIGNMENT" : (_verticalAlignment == CENTER_BASELINE ? "CENTER_BASELINE" : (_verticalAlignment == ROMAN_BASELINE ? "ROMAN_BASELINE" : (_verticalAlignment == BOTTOM_ALIGNMENT ? "BOTTOM_ALIGNMENT" : Integer.toString(_verticalAlignment)))))
        .append(",color=").append(_color)
        .append(",sortKey=").append(_sortKey)
        .toString();
    }
    
    @Override
    public final String toString()
    {
        return (new StringBuilder(super.toString())).append("[").append(paramString()).append("]").toString();
    }
}
