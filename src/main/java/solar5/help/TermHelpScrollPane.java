/*
 * Scroll pane that shows a vertical scrollbar only when needed, never shows a horizontal one, and
 * uses HelpBorderFactory's compound border.
 */
package solar5.help;

import java.awt.Component;

import javax.swing.JScrollPane;

class TermHelpScrollPane extends JScrollPane {

    public TermHelpScrollPane(Component view) {
	super(view,
	      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	setBorder(HelpBorderFactory.createCompoundBorder());
    }
}
