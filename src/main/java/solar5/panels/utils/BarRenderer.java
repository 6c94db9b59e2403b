package solar5.panels.utils;

import java.awt.Graphics2D;

/**
 * Paints a Bar, brighter and with wider edges when it is highlighted.
 */
public interface BarRenderer
{
    void paintBar(Graphics2D g2d, Bar bar, boolean highlightOnRollover);
}
