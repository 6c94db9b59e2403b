/*
 * A segmented toggle button that can be marked as highlighted. Off macOS, the highlight is shown
 * by switching to a bold variant of the construction-time font. On macOS, it is a blue bar painted
 * along the bottom edge, and setHighlighted triggers a repaint. Only a real change of state does
 * anything.
 */
package heed.solarpositionview.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;

@SuppressWarnings("serial")
class CPHighlightableToggleButton extends CPToggleButton {

    private final static String SUN_IMAGE = "/heed/resources/OpenSunIcon.png";

    private final static boolean MAC_OS = CPOS.MAC_OS;
    private final static boolean USES_BOLD = !MAC_OS;
    private final static boolean USES_ICON = false;
    private final static boolean USES_BOX = MAC_OS;

    private final static Icon SUN_ICON = null;
    private final static int FILL_HEIGHT = 2;

    @SuppressWarnings("static-method")
    protected final static Icon getIconResource(final String resource) {
        return new ImageIcon(CPToggleButton.class.getResource(resource));
    }

    /**
     * Field initializers run after the superclass constructor, so plainFont captures whatever font
     * the button has at that point, and highlightFont is its bold form.
     */
    private final Font plainFont = getFont(), highlightFont = plainFont.deriveFont(Font.BOLD);

    private boolean highlighted;

    final void setHighlighted(final boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;

            if (USES_BOLD) setFont((highlighted) ? highlightFont : plainFont);
            else if (USES_BOX) repaint();
        }
    }

    final boolean isHighlighted() {
        return highlighted;
    }

    CPHighlightableToggleButton(final String text, final String position) {
        super(text, position);
    }

    CPHighlightableToggleButton(final String text) {
        this(text, "middle");
    }

    /**
     * Declared final so that a subclass cannot change what the plainFont initializer reads during
     * construction.
     */
    @Override
    public final Font getFont() {
        return super.getFont();
    }

    @Override
    public void paintComponent(final Graphics graphics) {
        // The bar is drawn before the normal painting, so the button face is painted over it
        // wherever the two overlap.
        if (USES_BOX && highlighted) {
            final Insets insets = getInsets();

            graphics.setColor(Color.BLUE);
            // The bar is FILL_HEIGHT pixels tall at the bottom edge, between the left and right
            // insets. For example, a 80×24 button with 5-pixel side insets gets a rectangle at x
            // 5, y 22, width 70, height 2.
            graphics.fillRect(insets.left, getHeight() - FILL_HEIGHT,
                    getWidth() - (insets.left + insets.right),
                    FILL_HEIGHT);
        }
        super.paintComponent(graphics);
    }
}
