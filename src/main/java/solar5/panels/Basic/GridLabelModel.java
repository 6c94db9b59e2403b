/*
 * Holds one grid label's text, font and percent in final fields set once by the constructor and
 * read through package-private getters; toString adds all three to the default identity string for
 * logging.
 */
package solar5.panels.Basic;

import java.awt.Font;

class GridLabelModel
    {// basics for drawing
    private final String _text;
    private final Font _font;
    private final int _percent;
    
    public final String toString()
        {
        return new StringBuilder(super.toString()).append("[").
            append("text=").append(_text).append(",").
            append("font=").append(_font).append(",").
            append("percent=").append(_percent).append("]").toString();
        }
    
    GridLabelModel(String text,Font f, int percent)
        {
        _text = text;
        _font = f;
        _percent = percent;
        }
    
    final String getText()
        { return _text; }
    final Font getFont()
        { return _font; }
    final int getPercent()
    {return _percent;}
    }
