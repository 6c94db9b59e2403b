/*
 * A combo-box field model that keeps no state beyond its id. Every getter and setter forwards to
 * the owning factory with this id as the index, so the value, prototype, label and combo-box model
 * factory live in the factory's per-id arrays and accessors. Models built for the same id
 * therefore always see the same data. The factory rejects some setters and throws
 * UnsupportedOperationException.
 */
package heed.panels;

import heed.panels.utils.HEEDAbstractComboBoxFieldModel;
import heed.panels.utils.HEEDComboBoxModelFactory;
import heed.utils.HEEDNamedEntity;

final class HEEDNamedEntityComboBoxFieldModel extends HEEDAbstractComboBoxFieldModel {
	/** <pre><code>
	 **  @Access Accesses factory via delegation.
	 *</code></pre>
	 */
	private final HEEDNamedEntityComboBoxFieldModelFactory factory;
	
	// HEEDComboBoxFieldModel Interface, Begin.
	@Override
	public Object setValue(Object value) {
		// The old value is read before the write so the fired change can carry both the previous
		// and the stored value.
		Object oldValue = getValue();
		// The cast runs before anything is stored, so a value that is not a HEEDNamedEntity throws
		// ClassCastException and leaves the factory unchanged.
		Object newValue = this.factory.setModelValue(this.id, (HEEDNamedEntity)value);
		fireValuePropertyChange(oldValue, newValue);
		return newValue;
	}
	@Override
	public Object getValue() {
		return this.factory.getModelValue(this.id);
	}
	@Override
	public void setValuePrototype(Object valuePrototype) {
		this.factory.setModelValuePrototype(this.id, valuePrototype);
	}
	@Override
	public Object getValuePrototype() {
		return this.factory.getModelValuePrototype(this.id);
	}
	@Override
	public void setLabelText(String text) {
		this.factory.setModelLabelText(this.id, text);
	}
	@Override
	public String getLabelText() {
		return this.factory.getModelLabelText(this.id);
	}
	@Override
	public void setComboBoxModelFactory(HEEDComboBoxModelFactory comboBoxModelFactory) {
		this.factory.setModelComboBoxModelFactory(this.id, comboBoxModelFactory);
	}
	@Override
	public HEEDComboBoxModelFactory getComboBoxModelFactory() {
		return this.factory.getModelComboBoxModelFactory(this.id);
	}
	// HEEDComboBoxFieldModel Interface, End.
	
	public HEEDNamedEntityComboBoxFieldModel(int id, HEEDNamedEntityComboBoxFieldModelFactory factory) {
        // The id doubles as the index into the factory's arrays, so it must be 0 (panel) or 1
        // (control).
        super(id);
        this.factory = factory;
	}
}
