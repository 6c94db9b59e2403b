/*
 * Read-only, transparent, word-wrapping text area for prose in panels. It uses the default JPanel
 * font, or a font two points smaller under the Mac look and feel.
 */
package solar5.panels.utils;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import solar5.Solar5App;

public class Solar5TextArea
    extends JTextArea
{
    private static final Font panelFont;
    private static final Font smallPanelFont;

    static {
        panelFont = new JPanel().getFont();
        smallPanelFont = panelFont.deriveFont(panelFont.getSize() - 2.0f);
    }

    public Solar5TextArea(String text) {

        super(text);

        setOpaque(false);
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(Solar5App.MAC_OS_X_LAF ? smallPanelFont : panelFont);
        }
}
