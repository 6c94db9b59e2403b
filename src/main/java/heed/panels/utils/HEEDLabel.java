/*
 * Label that, on Mac OS, chooses an Aqua size variant from its window's size each time it is added
 * to a hierarchy, through HEEDOSXSizeVariantClientPropertySupport. Unlike the formatted text field
 * it only sets the client property and keeps its computed preferred size.
 */
package heed.panels.utils;

import java.awt.Window;

import javax.swing.JLabel;

import solar5.Solar5App;

class  HEEDLabel
       extends JLabel
       implements HEEDOSXSizeVariantClientProperty, Solar5App.OperatingSystemQueryable
{
    private Window window;
    private int osxSizeVariant;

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
    }

    public int getOSXSizeVariant()
    {
        return osxSizeVariant;
    }

    public boolean adjustOSXSizeVariant()
    {
        return HEEDOSXSizeVariantClientPropertySupport.adjustOSXSizeVariant(this, getWindow());
	}

    public
    HEEDLabel(final String text)
    {
        super(text);
    }

    public
    void addNotify()
    {
        super.addNotify();
        if (MAC_OS) {
            // Runs after super.addNotify so the top-level ancestor exists; a null window makes
            // adjustOSXSizeVariant throw NullPointerException.
            setWindow((Window) getTopLevelAncestor());
            adjustOSXSizeVariant();
        }
    }

    protected String paramString()
    {
        return new StringBuilder(super.paramString())
                   .append(",window=").append(window)
                   .append(",osxSizeVariant=").append(osxSizeVariant)
                   .toString();
    }
}
