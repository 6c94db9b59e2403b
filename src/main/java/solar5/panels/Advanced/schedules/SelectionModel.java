package solar5.panels.Advanced.schedules;

import javax.swing.DefaultListSelectionModel;

/**
 *  List selection model whose toString also reports the anchor and lead
 *  selection indices.
 */
class SelectionModel extends DefaultListSelectionModel {
	/**
	 * Adds the anchor and lead indices after the inherited description.
	 */
	public final String toString() {
		return (
			String.valueOf(super.toString()) + 
			",anchorSelectionIndex=" +
			getAnchorSelectionIndex() +
			",leadSelectionIndex=" +
			getLeadSelectionIndex()
		);
	}
}
