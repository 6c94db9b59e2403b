/*
 * Holds two Swing ComboBoxModels built over one HEEDNamedEntity tree and keeps their selections
 * paired. Model 0 receives an item's parent (the manufacturer) and model 1 the item itself. The
 * field model factory calls setSelectedItem after storing a value, and the UI gets the models
 * through getModelAt.
 */
package heed.panels;

import heed.panels.utils.HEEDComboBoxModelFactory;
import heed.utils.HEEDNamedEntity;
import heed.utils.namedEntity.HEEDNamedEntityComboBoxModel;
import heed.utils.namedEntity.HEEDNamedEntityListComboBoxModel;

import javax.swing.ComboBoxModel;

import solar5.Logger;

final class HEEDNamedEntityComboBoxModelFactory implements HEEDComboBoxModelFactory {
	
	// Constants
	private static final int MODEL_COUNT = 2;
	// End Constants
	
	// HEEDComboBoxFieldModelFactory interface, Begin.
	public int getID() {
		return this.id;
	}
	public int getModelCount() {
		return MODEL_COUNT;
	}
	/**
	 * Returns the same instance on every call; type must be 0 or 1, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public ComboBoxModel getModelAt(int type) {
		ComboBoxModel model = this.models[type];
		return model;
	}
	// HEEDComboBoxFieldModelFactory interface, End.
	
	void setSelectedItem(HEEDNamedEntity item) {
		// Nothing changes when the item already equals model 1's selection. Otherwise the parent
		// is selected in model 0 first, then the item in model 1. A null item clears both.
		ComboBoxModel mfrModel = this.models[0];
		ComboBoxModel modModel = this.models[1];
		if(item == null || !item.equals(modModel.getSelectedItem())) {
			Logger.notice.println(this, ".setSelectedItem<WILL SET MFR>: " +
					(item == null ? null : item.getParent()) +
					", model: " +
					mfrModel);
			mfrModel.setSelectedItem(item == null ? null : item.getParent());
			Logger.notice.println(this, ".setSelectedItem<WILL SET MOD>: " +
					item +
					", model: " +
					modModel);
			modModel.setSelectedItem(item);
		} else {
			Logger.notice.println(this, ".setSelectedItem: <NO CHANGE> " +
					item);
		}
	}
	
	private final int id;
	private final ComboBoxModel[] models;
	
	HEEDNamedEntityComboBoxModelFactory(int id, HEEDNamedEntity rootEntity) {
		super();
		this.id = id;
		this.models = new ComboBoxModel[MODEL_COUNT];
		// Both models are built over the same root, so they draw on one shared tree.
		this.models[0] = new HEEDNamedEntityComboBoxModel(id, rootEntity);
		this.models[1] = new HEEDNamedEntityListComboBoxModel(rootEntity);
		Logger.notice.println(this, ".HEEDNamedEntityComboBoxModelFactory<OUT>: " +
				this);
	}
	/**
	 * models prints as the array's identity, not its contents.
	 */
	public String toString() {
		return super.toString() +
		"[id=" +
		this.id +
		",models=" +
		this.models +
		"]";
	}
}
