package heed.panels.utils;

/**
 * A component with a Mac OS X size variant (0 regular, 1 small, 2 mini).
 * 
 * @see HEEDOSXSizeVariantClientPropertySupport
 */
public interface HEEDOSXSizeVariantClientProperty
{
    void setOSXSizeVariant(int sizeVariant);

    int getOSXSizeVariant();

    /**
     * Fits the size variant to the window size; returns true when it changed.
     */
    boolean adjustOSXSizeVariant();
}
