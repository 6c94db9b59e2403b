/*
 * Static helpers that derive a font from a base font. They can add to its integer point size,
 * scale it, or both, optionally with a new style. Several overloads route to the four-argument
 * form with a scale of 1.
 */
package solar5.panels.utils;

import java.awt.Font;

public class Solar5Fonts {

    public static Font createFontVariant(  Font  font,
                                        float sizeDelta) {
        final float fontSize = font.getSize() + sizeDelta;
        return font.deriveFont(fontSize);
        }

    public static Font createFontVariantRescale(  Font  font,
                                               float scaleFactor) {
        final float fontSize = font.getSize() * scaleFactor;
        return font.deriveFont(fontSize);
        }

    public static Font createFontVariant(  Font  font, int fontStyle,
                                        float sizeDelta, float scale) {
        // The delta is added before scaling. For example, size 12 with delta 2 and scale 1.5 gives
        // 21 points.
        final float fontSize = (font.getSize() + sizeDelta) * scale;
        return font.deriveFont(fontStyle,
                               fontSize);
        }

    public static Font createFontVariant(Font font,
            int fontStyle, final float sizeDelta) {
        return createFontVariant(font, fontStyle, sizeDelta, 1);
    }

    public static Font createBoldFontVariant(final Font font) {
        // Bold with no size change, so a 12-point font stays 12 points.
        return createBoldFontVariant(font, 0);
    }

    public static Font createBoldFontVariant(final Font  font,
            final float sizeDelta, final float scale) {
        return createFontVariant(font, Font.BOLD, sizeDelta, scale);
    }

    public static Font createBoldFontVariant(final Font  font,
            final float sizeDelta) {
        return createFontVariant(font, Font.BOLD, sizeDelta, 1);
    }

    /**
     * Keeps the font's current style and only shifts its size.
     */
    public static Font getResizedFont(final Font font, final float sizeDelta) {
        return createFontVariant(font, font.getStyle(), sizeDelta);
        }
    }
