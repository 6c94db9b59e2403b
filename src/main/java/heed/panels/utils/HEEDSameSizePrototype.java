package heed.panels.utils;

/**
 * A component that can show a prototype value while its preferred size is measured.
 */
public interface HEEDSameSizePrototype
{
    /**
     * Shows the prototype value and returns what is to be handed back to
     * {@link #uninstallSameSizePrototypeValue(Object)}.
     */
    Object installSameSizePrototypeValue();

    void uninstallSameSizePrototypeValue(Object oldValue);
}
