/*
 * A label that, when added, is marked with the small size variant on macOS, or elsewhere gets a
 * font two points smaller than its current one.
 */
package heed.solarpositionview.view;

import java.awt.Font;

import javax.swing.JLabel;

@SuppressWarnings("serial")
final class CPLabel extends JLabel {

    private final static int PC_FONT_SIZE_DELTA = -2;

    private Font pcFont;

    CPLabel(final String text) {
        super(text);
    }

    @Override
    public void addNotify() {
        if (CPOS.MAC_OS) CPClientProperties.putSmallSizeProperty(this);
        else {
            final Font baseFont = getFont();
            // The check compares by identity with the last derived font. A re-add that still has
            // that font skips shrinking, while a font set afterwards is shrunk anew: for example,
            // 12 points becomes 10, and stays 10 on the next addNotify.
            if (baseFont != pcFont) {
                pcFont = baseFont.deriveFont(baseFont.getSize2D() + PC_FONT_SIZE_DELTA);
                setFont(pcFont);
            }
        }
        super.addNotify();
    }
}
