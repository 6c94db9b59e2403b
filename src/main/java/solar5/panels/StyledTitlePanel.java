package solar5.panels;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

/**
 * The read-only text pane that shows the title screen's styled document.
 */
class StyledTitlePanel extends JTextPane {

    StyledTitlePanel(final StyledDocument document) {
        super(document);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
    }
}
