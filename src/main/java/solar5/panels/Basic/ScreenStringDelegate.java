package solar5.panels.Basic;

/**
 * Supplies the screen's strings by key.
 */
interface ScreenStringDelegate
{
    String getScreenString(String key);
}
