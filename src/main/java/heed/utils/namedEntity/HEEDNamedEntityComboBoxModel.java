/*
 * Combo box model whose entries are the children of one named entity, read from that entity on
 * each getSize and getElementAt call rather than from DefaultComboBoxModel's own item list. The id
 * is kept for callers through getID and appears, with the entity, in toString.
 */
package heed.utils.namedEntity;

import heed.utils.HEEDNamedEntity;

import javax.swing.DefaultComboBoxModel;

import solar5.Logger;

@SuppressWarnings("serial")
public class HEEDNamedEntityComboBoxModel extends DefaultComboBoxModel {
	
	private final int id;
	private final HEEDNamedEntity namedEntity;
	private HEEDNamedEntity selectedItem;

	public int getID() {
		return this.id;
	}
	
	protected HEEDNamedEntity getNamedEntity() {
		return namedEntity;
	}
	
	public HEEDNamedEntityComboBoxModel(int id, HEEDNamedEntity namedEntity, HEEDNamedEntity selectedItem) {
		super();
		this.id = id;
		this.namedEntity = namedEntity;
		
		Logger.notice.println(this,".HEEDNamedEntityComboBoxModel: id: " + id 
				+ ", namedEntity: " + namedEntity 
				+ ", selectedItem: " + selectedItem);
	}
	
	public HEEDNamedEntityComboBoxModel(int id, HEEDNamedEntity namedEntity) {
		this(id, namedEntity, null);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	@Override
	public int getSize() {
		// A null entity yields size 0, so list views ask for no elements.
		return (namedEntity != null) ? namedEntity.getChildrenCount() : 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	@Override
	public Object getElementAt(int index) {
		return namedEntity.getChildAt(index);
	}

	protected String paramString() {
		return "id=" + id 
		+ ",namedEntity=" + namedEntity
		+ ",selectedItem=" + selectedItem;
	}

	@Override
	public String toString() {
		// Appends the model's fields to the default identity string, e.g.
		// "...@1b6d3586[id=3,namedEntity=...,selectedItem=null]".
		return super.toString() + "[" + paramString() + "]";
	}
}
