/*
 * Combo box model over the leaves of a named entity, fetched once in the constructor and served
 * from that list afterwards.
 */
package heed.utils.namedEntity;

import heed.utils.HEEDNamedEntity;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

@SuppressWarnings("serial")
public class HEEDNamedEntityListComboBoxModel extends DefaultComboBoxModel {

	// cached leaves of the named entity
	private final ArrayList<HEEDNamedEntity> list; 
	
	public HEEDNamedEntityListComboBoxModel(HEEDNamedEntity e) {
		list = (e != null) ? e.getLeaves() : null; 
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	@Override
	public int getSize() {
		// A null entity leaves the list null; size 0 then keeps views from calling getElementAt.
		return (list != null) ? list.size() : 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	@Override
	public Object getElementAt(int index) {
		return list.get(index);
	}

}
