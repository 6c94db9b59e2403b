package solar5.help;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The borders of the help window's list and definition panes.
 */
final class HelpBorderFactory {

    /** Space between a pane's edge and its text, in pixels. */
    private static final int MARGIN = 4;

    /** The margin inside the term list. */
    static Border createEmptyBorder() {
	return BorderFactory.createEmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN);
    }

    /** A lowered etched line with the margin outside it, around each scroll pane. */
    static Border createCompoundBorder() {
	return BorderFactory.createCompoundBorder(createEmptyBorder(),
						  BorderFactory.createEtchedBorder());
    }

    private HelpBorderFactory() {
    }
}
