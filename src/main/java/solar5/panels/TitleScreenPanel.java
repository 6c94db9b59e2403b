/*
 * Builds a title screen that shows a styled document in a text pane filling the panel, then on
 * "next" resets the menu mode and the id counter before moving on with a click. A panel with this
 * screen name is given to the shared data object at construction and read back through getSDIRef
 * when "next" is pressed.
 */
package solar5.panels;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JTextPane;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;

public class TitleScreenPanel extends Solar5ProtoPanel {
    private static final boolean USE_STYLED_TEXT = true;
    private static final String SCREEN_NAME = "titlescrn";

    private final String resourcePath = getScreenString("resourcePath");

    public TitleScreenPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        super(SCREEN_NAME, solar5App, sdi);

        sdi.setMenumode(5);
        solar5App.setItemy(213);
        setLayout(new BorderLayout());

        // The document takes the panel's own font family and size, so its text matches the rest of
        // the panel.
        final Font documentFont = getFont();
        final StyledTitleDocument document
                = new StyledTitleDocument(SCREEN_NAME, documentFont.getFamily(), documentFont.getSize());
        final JTextPane textPane = new StyledTitlePanel(document);
        this.add(textPane, BorderLayout.CENTER);
    }

    @Override
    public boolean canClose() {
        Logger.debug.println(this, ".canClose");
        return true;
    }

    @Override
    public boolean next() {
        Logger.debug.println(this, ".next");
        final Solar5DataIntegrity sdi = getSDIRef();
        // Menu mode 0 and a fresh idnum0 are set before doClick(218), so the next screen starts
        // from a reset state; true reports that the move was made.
        sdi.setMenumode(0);
        sdi.setIdnum0();
        doClick(218);
        Logger.debug.println(this, ".next: Returning true.");
        return true;
    }
}
