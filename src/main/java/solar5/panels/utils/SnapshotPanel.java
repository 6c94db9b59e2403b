/*
 * Keeps the image handed to setImage and, on every paint, draws it scaled to fit the panel and
 * centred; setImage asks for a repaint so a new image shows at once.
 */
package solar5.panels.utils;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Shows a captured graph image, scaled to fit the panel and centred.
 */
@SuppressWarnings("serial")
final class SnapshotPanel extends JPanel {

    private Image _image;

    final void setImage(final Image image) {
        _image = image;
        repaint();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        if (_image != null) {
            final int imageWidth = _image.getWidth(this);
            final int imageHeight = _image.getHeight(this);
            if (imageWidth > 0 && imageHeight > 0) {
                // The smaller ratio keeps the aspect and keeps both sides inside the panel: a
                // 400x200 image in a 200x200 panel gets 0.5, drawn 200x100 at y 50.
                final double scale = Math.min((double) getWidth() / imageWidth, (double) getHeight() / imageHeight);
                final int width = (int) (imageWidth * scale);
                final int height = (int) (imageHeight * scale);
                g.drawImage(_image, (getWidth() - width) / 2, (getHeight() - height) / 2, width, height, this);
            }
        }
    }
}
