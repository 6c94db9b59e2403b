/*
 * Static helpers that store a size variant name under the Aqua JComponent.sizeVariant client
 * property and choose a variant from a window's size. Variant ids 0, 1 and 2 index the names
 * regular, small and mini.
 */
package heed.panels.utils;

import java.awt.Window;

import javax.swing.JComponent;

public
class  HEEDOSXSizeVariantClientPropertySupport
{
    private static final String STR_REGULAR = "regular";
    private static final String STR_SMALL = "small";
    private static final String STR_MINI = "mini";
    private static final String[] variantNames = { STR_REGULAR, STR_SMALL, STR_MINI };

    protected static
    void setOSXAquaSizeVariant(final JComponent component, final String sizeVariant)
    {
        component.putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    public static
    String getOSXAquaSizeVariant(final JComponent component)
    {
        return (String) component.getClientProperty("JComponent.sizeVariant");
    }

    /**
     * Ids outside 0 to 2 throw ArrayIndexOutOfBoundsException.
     */
    public static
    String getOSXSizeVariantName(final int sizeVariantID)
    {
        return variantNames[sizeVariantID];
    }

    public static
    void setOSXSizeVariant(final JComponent component, final int id)
    {
        setOSXAquaSizeVariant(component, getOSXSizeVariantName(id));
    }

    /**
     * Returns true only when it changed the variant; an id other than 0, 1 or 2 leaves it
     * unchanged.
     */
    public static
    boolean adjustOSXSizeVariant(final HEEDOSXSizeVariantClientProperty component, final Window window)
    {
        if (window == null) {
            throw new NullPointerException("Window is null.");
        }

        final int windowWidth = window.getWidth();
        final int windowHeight = window.getHeight();
        boolean result = false;

        // Variant ids: 0 = regular, 1 = small, 2 = mini.
        final int osxSizeVariant = component.getOSXSizeVariant();
        // Shrinking needs a window below 950 by 700 for small or 800 by 600 for mini, but growing
        // needs more than 1000 by 750 to reach regular, or more than 850 by 650 to go from mini to
        // small, so a window between these thresholds keeps its variant. Example: a small
        // component in a 980 by 720 window stays small.
        switch (osxSizeVariant) {
        case 0:
            if ((windowWidth < 800) || (windowHeight < 600)) {
                component.setOSXSizeVariant(2);
                result = true;
            }
            else if ((windowWidth < 950) || (windowHeight < 700)) {
                component.setOSXSizeVariant(1);
                result = true;
            }
            break;

        case 1:
            if ((windowWidth < 800) || (windowHeight < 600)) {
                component.setOSXSizeVariant(2);
                result = true;
            }
            else if ((windowWidth > 1000) || (windowHeight > 750)) {
                component.setOSXSizeVariant(0);
                result = true;
            }
            break;

        case 2:
            if ((windowWidth > 1000) || (windowHeight > 750)) {
                component.setOSXSizeVariant(0);
                result = true;
            }
            else if ((windowWidth > 850) || (windowHeight > 650)) {
                component.setOSXSizeVariant(1);
                result = true;
            }
            break;
        }

        return result;
    }
}
