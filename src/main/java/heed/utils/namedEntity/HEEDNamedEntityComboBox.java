/*
 * Combo box for named entities that draws its items through a NamedEntityCellRenderer and logs a
 * notice whenever a selection call asks for the index or item already selected. The repeated
 * selection is still passed on to JComboBox.
 */
package heed.utils.namedEntity;

import heed.utils.EqualsUtils;

import javax.swing.ComboBoxModel;

import solar5.Logger;

@SuppressWarnings("serial")
public class HEEDNamedEntityComboBox extends HEEDComboBox {

	public HEEDNamedEntityComboBox(ComboBoxModel aModel, String toolTipText) {
		super(aModel);

		// A null tool tip leaves the component's tool tip unset.
		if (toolTipText != null) { 
			setToolTipText(toolTipText);
		}
		
		// The renderer JComboBox installed is handed to the new renderer instead of being thrown
		// away.
		setRenderer(new NamedEntityCellRenderer(getRenderer()));
		
	} // end ctor

	public HEEDNamedEntityComboBox(ComboBoxModel aModel) {
		this(aModel, null);
	} // end ctor

	
	@Override
	public void setSelectedIndex(int anIndex) {
		final int selectedIndex = getSelectedIndex();
		// Equal indexes are only logged; the call still reaches the superclass below.
		if (anIndex == selectedIndex) {
			Logger.notice.println(this,".setSelectedIndex: indexes are equal: index : " + anIndex);
		}
		super.setSelectedIndex(anIndex);
	}

	@Override
	public void setSelectedItem(Object anObject) {
		final Object selectedItem = getSelectedItem();
		if (EqualsUtils.objectsEqual(selectedItem, anObject)) {
			Logger.notice.println(this,".setSelectedItem: items are equal: item : " + anObject);
		}
		super.setSelectedItem(anObject);
	}

} // end HEEDNamedEntityComboBox
