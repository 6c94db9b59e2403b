/*
 * Mixes two colours channel by channel, with the ratio clamped to 0..1.
 */
package solar5.panels.utils;

import java.awt.Color;

public class ColorBlender {
    public static Color blend(Color c0, Color c1, double ratio) {
        ratio = Math.max(Math.min(ratio, 1), 0);

        int r0 = c0.getRed();
        int g0 = c0.getGreen();
        int b0 = c0.getBlue();

        int r1 = c1.getRed();
        int g1 = c1.getGreen();
        int b1 = c1.getBlue();

        // Truncates: black to (255,100,50) at 0.5 gives (127,50,25); alpha is dropped.
        int r2 = (int) (r0 + (r1 - r0) * ratio);
        int g2 = (int) (g0 + (g1 - g0) * ratio);
        int b2 = (int) (b0 + (b1 - b0) * ratio);

        return new Color(r2, g2, b2);
    }
}
