/*
 * Adapts two yes/no settings of a Solar5DataIntegrity scheme, the custom collector and custom
 * water heater flags, to the combo box field model interfaces. The constructor reads from
 * HEEDProperties how many fields the key has, plus each field's prototype, label and two prompts,
 * and fills per-field arrays indexed by field ID. getModelAt creates an SHWComboBoxFieldModel from
 * a field ID and this factory, and the package-private methods answer for a field ID from those
 * arrays and from the accessor that maps the ID to the scheme's getter and setter.
 */
package heed.panels;

import heed.panels.utils.HEEDComboBoxFieldModel;
import heed.panels.utils.HEEDComboBoxFieldModelFactory;
import heed.panels.utils.HEEDComboBoxModelFactory;
import heed.utils.HEEDProperties;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import solar5.Logger;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Builds the yes/no fields of a solar hot water or water heater design panel: field 0 chooses a
 * custom solar collector, field 1 a custom water heater. Each field's combo box holds the "no"
 * entry at index 0 and the "yes" entry at index 1, read from the prompts under the field's key.
 */
final class SHWComboBoxFieldModelFactory implements HEEDComboBoxFieldModelFactory
{
	private static final int CUSTOM_COLLECTOR_MODEL_ID = 0;
	private static final int CUSTOM_HEATER_MODEL_ID = 1;

	private final Solar5DataIntegrity sdi;
	/**
	 * The panel index passed in by the caller, reported by getID and toString.
	 */
	private final int id;
	private final int modelCount;
	private final Object[] prototypes;
	private final String[] labels;
	private final HEEDComboBoxModelFactory[] factories;
	private final Accessor[] accessors;

	public int getID()
	{
		return id;
	}

	public int getModelCount()
	{
		return modelCount;
	}

	public HEEDComboBoxFieldModel getModelAt(int modelID)
	{
		return new SHWComboBoxFieldModel(modelID, this);
	}

	Object setModelValue(int modelID, Object value)
	{
		// The value is written through the field's accessor and then read back, so the caller
		// receives what the scheme now holds; a value that is not a Boolean fails the accessor's
		// cast.
		Logger.notice.println(this, ".setModelValue: id: " + modelID + ", value: " + value);
		accessors[modelID].set(value);
		return getModelValue(modelID);
	}

	Object getModelValue(int modelID)
	{
		return accessors[modelID].get();
	}

	void setModelValuePrototype(int modelID, Object prototype)
	{
		throw new UnsupportedOperationException("setModelValuePrototype");
	}

	Object getModelValuePrototype(int modelID)
	{
		return prototypes[modelID];
	}

	void setModelLabelText(int modelID, String text)
	{
		throw new UnsupportedOperationException("setModelLabelText");
	}

	String getModelLabelText(int modelID)
	{
		return labels[modelID];
	}

	HEEDComboBoxModelFactory getModelComboBoxModelFactory(int modelID)
	{
		return factories[modelID];
	}

	private static HEEDComboBoxModelFactory createComboBoxModelFactory(final int modelID, final String noItem, final String yesItem)
	{
		// One model is built per field and handed out for every index the returned factory is
		// asked for, so all combo boxes that take it share the same items and selection; index 0
		// is the no entry, index 1 the yes entry.
		final ComboBoxModel model = new DefaultComboBoxModel(new Object[] {noItem, yesItem});
		return new HEEDComboBoxModelFactory()
		{
			public int getID()
			{
				return modelID;
			}

			public int getModelCount()
			{
				return 1;
			}

			public ComboBoxModel getModelAt(int index)
			{
				return model;
			}
		};
	}

	SHWComboBoxFieldModelFactory(Solar5DataIntegrity sdi, int id, String key)
	{
		this.sdi = sdi;
		this.id = id;

		final Accessor customCollectorAccessor = new Accessor()
		{
			public Object get()
			{
				return Boolean.valueOf(SHWComboBoxFieldModelFactory.this.sdi.isUseCustomSHWCollector());
			}

			public void set(Object value)
			{
				// The scheme's setCalcadvanced runs before the flag is stored, so a value that
				// fails the Boolean cast has already triggered it while leaving the flag
				// unchanged.
				SHWComboBoxFieldModelFactory.this.sdi.setCalcadvanced();
				SHWComboBoxFieldModelFactory.this.sdi.setUseCustomSHWCollector(((Boolean) value).booleanValue());
			}
		};
		final Accessor customHeaterAccessor = new Accessor()
		{
			public Object get()
			{
				return Boolean.valueOf(SHWComboBoxFieldModelFactory.this.sdi.isUseCustomSHWHeater());
			}

			public void set(Object value)
			{
				SHWComboBoxFieldModelFactory.this.sdi.setCalcadvanced();
				SHWComboBoxFieldModelFactory.this.sdi.setUseCustomSHWHeater(((Boolean) value).booleanValue());
			}
		};
		this.accessors = new Accessor[2];
		this.accessors[CUSTOM_COLLECTOR_MODEL_ID] = customCollectorAccessor;
		this.accessors[CUSTOM_HEATER_MODEL_ID] = customHeaterAccessor;

		// The property count decides how many fields exist; with a count of 2, fields 0 and 1 get
		// the collector and heater accessors, and a count above 2 has no accessor and throws
		// before any array is built.
		this.modelCount = HEEDProperties.getCount(key);
		if (this.modelCount > this.accessors.length)
		{
			throw new ArrayIndexOutOfBoundsException(Integer.toString(this.modelCount));
		}
		this.prototypes = new Object[this.modelCount];
		this.labels = new String[this.modelCount];
		this.factories = new HEEDComboBoxModelFactory[this.modelCount];

		// This shared prototype under the field key is the fallback for any field whose own
		// prototype property is absent and so reads as null.
		final Double prototypeDefault = HEEDProperties.getPrototype(HEEDProperties.getIDKey(key, ".prototype"));
		for (int modelID = 0; modelID < this.modelCount; modelID++)
		{
			final String modelKey = HEEDProperties.getIDKey(key, modelID);
			final Object modelPrototype = HEEDProperties.getPrototype(HEEDProperties.getIDKey(modelKey, ".prototype"));
			final String promptKey = HEEDProperties.getIDKey(modelKey, ".prompt");
			this.prototypes[modelID] = (modelPrototype != null) ? modelPrototype : prototypeDefault;
			this.labels[modelID] = HEEDProperties.getName(modelKey);
			// The prompts at indexes 0 and 1 under the field's prompt key become the no and yes
			// entries of its combo box.
			this.factories[modelID] = createComboBoxModelFactory(modelID,
			                                                     HEEDProperties.getPrompt(HEEDProperties.getKey(promptKey, 0)),
			                                                     HEEDProperties.getPrompt(HEEDProperties.getKey(promptKey, 1)));
		}
	}

	public String toString()
	{
		return super.toString() + "[id=" + id + ",modelCount=" + modelCount + "]";
	}
}
