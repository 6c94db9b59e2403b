/*
 * Single-selection list that sends selection changes to the given listener and has an empty
 * border.
 */
package solar5.help;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

class TermList extends JList {

    public TermList(String[] termNames, ListSelectionListener listener) {
	// The list starts empty; its items are set later with setListData, as TermHelp.setTopic does.
	super();
	addListSelectionListener(listener);
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	setBorder(HelpBorderFactory.createEmptyBorder());
    }
}
