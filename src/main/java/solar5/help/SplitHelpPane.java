/*
 * Stacks two help components vertically, top above bottom, with the layout redrawn continuously
 * while dragging the divider.
 */
package solar5.help;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

class SplitHelpPane extends JSplitPane {
    public SplitHelpPane(JComponent topPane, JComponent bottomPane) {
	super(VERTICAL_SPLIT, true, topPane, bottomPane);
    }
}
