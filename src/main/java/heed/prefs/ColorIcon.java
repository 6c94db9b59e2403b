/*
 * An icon of fixed size that paints one solid rectangle in its current color, which setColor may
 * change after construction.
 */
package heed.prefs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that displays only a single color.
 *
 */
final class ColorIcon implements Icon {
    private final int _width;

    private final int _height;

    /**
     * Not final, unlike the size, so one icon instance can be recolored.
     */
    private Color _color;

    public ColorIcon(int width, int height, Color color) {
        _width = width;
        _height = height;
        _color = color;
    }

    final void setColor(Color color) {
        _color = color;
    }

    @Override
    public final int getIconWidth() {
        return _width;
    }

    @Override
    public final int getIconHeight() {
        return _height;
    }

    @Override
    public final void paintIcon(Component component, Graphics graphics, int x, int y) {
        // The whole icon area at (x, y), _width by _height pixels, is filled, with no border or
        // transparent part.
        graphics.setColor(_color);
        graphics.fillRect(x, y, _width, _height);
    }
}
