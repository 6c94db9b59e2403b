/*
 * A toggle button that shows a color swatch as its icon; setColor changes the swatch's color and
 * repaints the button.
 */
package heed.prefs;

import java.awt.Color;

import javax.swing.JToggleButton;

/**
 * A button that displays a particular color.
 *
 */
final class ColorButton extends JToggleButton {
    private static final int ICON_WIDTH = 80;
    private static final int ICON_HEIGHT = 14;

    private final ColorIcon _colorIcon;

    public ColorButton(Color color, String toolTipText) {
        ColorIcon icon = new ColorIcon(ICON_WIDTH, ICON_HEIGHT, color);
        setIcon(icon);
        setToolTipText(toolTipText);
        _colorIcon = icon;
        OSXtras.setOSXButtonType(this, "square");
    }

    final void setColor(Color color) {
        // The icon is changed in place, so the button is not told of the change.
        _colorIcon.setColor(color);
        // Without this repaint the old color stays on screen until something else repaints the
        // button.
        repaint();
    }
}
