/*
 * Rewrites Swing's global UI defaults so that matching font entries are replaced by new
 * FontUIResource objects derived from the old ones. The single method walks every key of
 * UIManager's defaults table and keeps String keys that end in ".font" and match an optional
 * regex. Of those, it changes only values that are FontUIResource instances and, when a class
 * filter is given, exactly of that class; each new font takes its name, style and size from the
 * arguments, falling back to the old font.
 */
package solar5.utils;

import java.util.Enumeration;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/** Static methods dealing with Font, for use by Solar5. There is nothing here specific to Solar5. */
public class S5FontUtils
{
    public static void changeUIDefaultFonts(String fontNameFilter, Class<?> fontClassFilter,
            String newName, int newStyle, int newStyleMask, int newSize, double newSizeScale, int newSizeDelta)
    {
        UIDefaults uiDefaults = UIManager.getDefaults();
        
        if (uiDefaults != null)
        {
            for (Enumeration<Object> keys = uiDefaults.keys(); keys.hasMoreElements();)
            {
                Object key = keys.nextElement();
                if (key instanceof String)
                {
                    String keyString = (String)key;
                    // A null fontNameFilter accepts every ".font" key, and the regex must match
                    // the whole key because String.matches is used.
                    if (keyString.endsWith(".font") && ((fontNameFilter == null) || (keyString.matches(fontNameFilter))))
                    {
                        Object element = uiDefaults.get(key);
                        // Enters only when the value is a FontUIResource and either no class
                        // filter is given or the value's class equals the filter exactly, so
                        // subclasses are not accepted.
                        if (
                            !(((fontClassFilter != null) && (!element.getClass().equals(fontClassFilter))) ||
                              (!(element instanceof FontUIResource))))
                        {
                            FontUIResource oldFont = (FontUIResource)element;
                            String oldName = oldFont.getName();
                            int oldStyle = oldFont.getStyle();
                            int oldSize = oldFont.getSize();
                            
                            String fontName = (newName != null) ? newName : oldName;
                            // newStyle adds bits and newStyleMask then removes them: old BOLD (1)
                            // with newStyle ITALIC (2) and mask 3 gives 3, while newStyle 0 with
                            // mask ~BOLD gives PLAIN.
                            int fontStyle = (oldStyle | newStyle) & newStyleMask;
                            // Uses newSize if positive, else the old size, then multiplies by
                            // newSizeScale if positive, else 1, then adds newSizeDelta and rounds
                            // by adding 0.5 and truncating; old 12, scale 1.25 and delta 1 give
                            // (int)(15 + 1 + 0.5) = 16.
                            int fontSize = (int)(((newSize > 0) ? newSize : oldSize) * ((newSizeScale > 0.0) ? newSizeScale : 1.0) + newSizeDelta + 0.5);
                            
                            FontUIResource
                            newFont = new FontUIResource(fontName, fontStyle, fontSize);
                            
                            uiDefaults.put(key, newFont);
                        }
                    }
                }
            }
        }
    }
}
