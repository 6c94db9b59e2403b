/*
 * Formatted text field that, on Mac OS, picks an Aqua size variant from the size of its window
 * when it joins a hierarchy and then forces its preferred height to a fixed value for that
 * variant. setOSXSizeVariant sets the client property and looks up the height by variant id;
 * regular maps to 0, which keeps the computed height.
 */
package heed.panels.utils;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JFormattedTextField;

import solar5.Solar5App;

class  HEEDFormattedTextField
        extends JFormattedTextField
        implements HEEDOSXSizeVariantClientProperty, Solar5App.OperatingSystemQueryable
{
    private static final int REGULAR_OSX_HEIGHT = 0;
    private static final int SMALL_OSX_HEIGHT = 18;
    private static final int MINI_OSX_HEIGHT = 15;

    /**
     * Indexed by size variant id (0 regular, 1 small, 2 mini); ids outside 0 to 2 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] heights = { REGULAR_OSX_HEIGHT, SMALL_OSX_HEIGHT, MINI_OSX_HEIGHT };

    private Window window;
    private int osxSizeVariant;
    private int osxHeight;

    private
    void setWindow(final Window window)
    {
        this.window = window;
    }

    private Window getWindow()
    {
        return window;
    }

    public
    void setOSXSizeVariant(final int id)
    {
        HEEDOSXSizeVariantClientPropertySupport.setOSXSizeVariant(this, id);
        osxSizeVariant = id;
        osxHeight = heights[id];
    }

    public int getOSXSizeVariant()
    {
        return osxSizeVariant;
    }

    public int getOSXHeight()
    {
        return osxHeight;
    }

    public boolean adjustOSXSizeVariant()
    {
        return HEEDOSXSizeVariantClientPropertySupport.adjustOSXSizeVariant(this, getWindow());
    }

    public
    HEEDFormattedTextField(final NumberFormatFormatter formatter)
    {
        super(formatter);
    }

    public Dimension getPreferredSize()
    {
        final Dimension result = super.getPreferredSize();
        if (MAC_OS) {
            final int height = getOSXHeight();
            if (height > 0) {
                result.height = height;
            }
        }
        return result;
    }

    public
    void addNotify()
    {
        super.addNotify();
        if (MAC_OS) {
            // Runs after super.addNotify so the top-level ancestor is available;
            // adjustOSXSizeVariant throws NullPointerException if it is null.
            setWindow((Window) getTopLevelAncestor());
            adjustOSXSizeVariant();
        }
    }

    protected String paramString()
    {
        return new StringBuilder(super.paramString())
                   .append(",window=").append(window)
                   .append(",osxSizeVariant=").append(osxSizeVariant)
                   .append(",osxHeight=").append(osxHeight)
                   .toString();
    }
}
