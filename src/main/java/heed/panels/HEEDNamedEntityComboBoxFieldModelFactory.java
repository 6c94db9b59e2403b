/*
 * Builds two paired combo-box field models, panel (index 0) and control (index 1), whose values
 * are stored in a Solar5DataIntegrity record rather than in the models. The constructor reads
 * labels, prompts and prototypes from HEEDProperties. For each model it builds a HEEDNamedEntity
 * tree holding a title row, a hard-coded first item and manufacturer/model pairs parsed from a CSV
 * file, then wraps the tree in a HEEDNamedEntityComboBoxModelFactory. Field models from getModelAt
 * call back here by id. setModelValue writes through an accessor into sdi and then syncs the
 * combo-box selection, and reads map the stored number back to a tree leaf.
 */
package heed.panels;

import heed.panels.utils.HEEDAbstractComboBoxFieldModel;
import heed.panels.utils.HEEDComboBoxFieldModel;
import heed.panels.utils.HEEDComboBoxFieldModelFactory;
import heed.panels.utils.HEEDComboBoxModelFactory;
import heed.utils.HEEDNamedEntity;
import heed.utils.HEEDProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solar5.Logger;
import solar5.panels.utils.Solar5DataIntegrity;

final class HEEDNamedEntityComboBoxFieldModelFactory implements HEEDComboBoxFieldModelFactory {
	
	// Constants.
	private static final int HARD_CODED_FIRST_ITEM_ID = -2;
	/**
	 * Used as the ID of the root and title rows, and subtracted in the setters so sdi stores
	 * entity ID + 1: leaf 5 is stored as 6, the title row (-1) as 0, the first item (-2) as -1.
	 */
	private static final int COMBO_BOX_TITLE_ID = -1;
	private static final int COLUMN_COUNT = 2;
	/**
	 * Indexes into every per-model array; the constructor requires exactly these two models.
	 */
	private static final int PANEL_MODEL_ID = 0;
	private static final int CONTROL_MODEL_ID = 1;
	// End Constants.
	
	private static BufferedReader getFileAsBufferedReader(File file) {
		// FileReader uses the platform default charset. A missing file becomes a RuntimeException
		// even though the caller checked existence first.
		Logger.notice.println(HEEDNamedEntityComboBoxFieldModelFactory.class, ".getFileAsBufferedReader: file: " +
				file);
		try {
			FileReader fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			return bufferedReader;
		} catch(FileNotFoundException rfnfe) {
			Logger.notice.println(HEEDNamedEntityComboBoxFieldModelFactory.class, ".getFileAsBufferedReader: file: " +
					file +
					", exception: " +
					rfnfe);
			throw new RuntimeException(rfnfe);
		}
	}
	
	/**
	 * Skips one header line, then requires the regex to match each whole line, with group 1 as
	 * manufacturer and group 2 as model. Model IDs run consecutively from 0 across the file, and
	 * unmatched lines are logged without using an ID. A manufacturer node takes the ID of its
	 * first model and gets the title child before its models. For example, lines A,x / A,y / B,z
	 * give A(0) with x(0), y(1) and B(2) with z(2). Only consecutive lines share a node, so a
	 * manufacturer that reappears later gets a second node.
	 */
	private static void readNamedEntities(HEEDNamedEntity root, File file, String regex, int modTitleID, String modTitleName) {
		if(!file.exists()) {
			Logger.notice.println(HEEDNamedEntityComboBoxFieldModelFactory.class, ".readNamedEntities: File does not exist: " +
					file +
					".");
		} else {
			// Starting from the negated time lets the finally block add the end time to get the
			// elapsed milliseconds.
			long milliseconds = -System.currentTimeMillis();
			try {
				BufferedReader csvReader = getFileAsBufferedReader(file);
				try {
					//  Throw away the header line.
					String headerLine = csvReader.readLine();
					headerLine.split("\\p{Blank}");
					Pattern pattern = Pattern.compile(regex);
					String currentMfrName = null;
					HEEDNamedEntity currentMfr = null;
					int modID = 0;
					for(String line = csvReader.readLine(); line != null; line = csvReader.readLine()) {
						Matcher matcher = pattern.matcher(line);
						if(!matcher.matches()) {
							Logger.notice.println(HEEDNamedEntityComboBoxFieldModelFactory.class, ".readNamedEntities: No match: " +
									line);
						} else {
							String newMfrName = matcher.group(1);
							String newModName = matcher.group(2);
							// A manufacturer name differing from the previous matched line, or the
							// first match, opens a new manufacturer node.
							if(currentMfrName == null || !currentMfrName.equals(newMfrName)) {
								currentMfr = root.addChild(modID, newMfrName);
								currentMfr.addChild(modTitleID, modTitleName);
								currentMfrName = newMfrName;
							}
							currentMfr.addChild(modID++, newModName);
						}
					}
				} finally {
					// Runs on success and on failure, so the timing is logged and the reader is
					// closed either way.
					milliseconds += System.currentTimeMillis();
					Logger.notice.println(HEEDNamedEntityComboBoxFieldModelFactory.class, ".HEEDNamedEntityComboBoxFieldModelFactory: readNamedEntities completed in " +
							milliseconds +
							" milliseconds.");
					csvReader.close();
				}
			} catch(IOException roe) {
				// I/O failures while reading are logged and rethrown as an unchecked
				// RuntimeException.
				Logger.notice.println(HEEDNamedEntityComboBoxFieldModelFactory.class, ".readNamedEntities: IO Exception: " +
						roe.getMessage());
    			Logger.notice.printStackTrace();
				throw new RuntimeException(roe);
			}
		}
	}
	
	// HEEDComboBoxFieldModelFactory interface, Begin.
	public int getID() {
		return this.id;
	}
	public int getModelCount() {
		return this.modelCount;
	}
	/**
	 * Each call builds a fresh field model, but all of them share this factory's state and the one
	 * value listener.
	 */
	public HEEDComboBoxFieldModel getModelAt(int modelID) {
		HEEDAbstractComboBoxFieldModel model = new HEEDNamedEntityComboBoxFieldModel(modelID, this);
		model.addValuePropertyChangeListener(this.valueListener);
		Logger.notice.println(this, ".getModel: index: " +
				modelID +
				", model: " +
				model);
		return model;
	}
	/**
	 * sdi is written first through the accessor, then both combo-box selections are synced. A type
	 * other than 0 or 1 throws ArrayIndexOutOfBoundsException. A null entity fails in the
	 * accessor's getID call before the selection changes.
	 */
	final HEEDNamedEntity setModelValue(int type, HEEDNamedEntity namedEntity) {
		Logger.notice.println(this, ".setModelValue: id: " +
				type +
				", value: " +
				namedEntity +
		", this: " +
		this);
		this.accessors[type].set(namedEntity);
		this.factories[type].setSelectedItem(namedEntity);
		return namedEntity;
	}
	Object getModelValue(int type) {
		// Returns the tree leaf matching the stored sdi value, or null when no leaf's ID matches.
		return this.accessors[type].get();
	}
	void setModelValuePrototype(int type, Object prototype) {
		// Prototypes, labels and combo-box models come only from properties at construction; these
		// three setters always throw.
		throw new UnsupportedOperationException("setModelValuePrototype");
	}
	Object getModelValuePrototype(int type) {
		return this.prototypes[type];
	}
	void setModelLabelText(int type, String text) {
		throw new UnsupportedOperationException("setModelLabelText");
	}
	String getModelLabelText(int type) {
		return this.labels[type];
	}
	void setModelComboBoxModelFactory(int type, HEEDComboBoxModelFactory comboBoxModelFactory) {
		throw new UnsupportedOperationException("setModelComboBoxModelFactory");
	}
	HEEDComboBoxModelFactory getModelComboBoxModelFactory(int type) {
		return this.factories[type];
	}
	boolean isModelValueEditable(int type) {
		// Every model here is non-editable and visible, whatever the type.
		return false;
	}
	boolean isModelVisible(int type) {
		return true;
	}
	// HEEDComboBoxFieldModelFactory interface, End.
	
	private final Solar5DataIntegrity sdi;
	/**
	 * Selects this factory's record in sdi; both accessors pass it to the get/set calls.
	 */
	private final int id;
	/**
	 * Comes from the properties and must equal 2, the number of accessors, or the constructor
	 * throws.
	 */
	private final int modelCount;
	private final PropertyChangeListener valueListener;
	/**
	 * This and the next four arrays are parallel and indexed by model id (0 panel, 1 control).
	 */
	private final Object[] prototypes;
	private final String[] labels;
	private final HEEDNamedEntity[] rootEntities;
	private final HEEDNamedEntityComboBoxModelFactory[] factories;
	private final Accessor[] accessors;
	
	/**
	 * When cecPVDataRoot is null, no CSV is read, and each tree holds only the title row and the
	 * first item.
	 */
	public HEEDNamedEntityComboBoxFieldModelFactory(Solar5DataIntegrity sdi, int id, String key, File cecPVDataRoot) {
		super();
		Logger.notice.println(this, ".HEEDNamedEntityComboBoxFieldModelFactory: cecPVDataRoot: " +
				cecPVDataRoot +
				", id: " +
				id +
				", key: " +
				key);
		this.sdi = sdi;
		this.id = id;
		this.modelCount = HEEDProperties.getCount(key);
		this.prototypes = new Object[this.modelCount];
		this.labels = new String[this.modelCount]; 
		this.rootEntities = new HEEDNamedEntity[this.modelCount];
		this.factories = new HEEDNamedEntityComboBoxModelFactory[this.modelCount];
		// Maps between sdi's stored number and a leaf of the panel tree. get subtracts 1 and scans
		// the leaves linearly, returning the first with that ID or null. set stores the chosen
		// entity's ID plus 1.
		Accessor panelAccessor = new Accessor() {
			public Object get() {
				//  Stored values are one greater than the entity IDs.
				int panelID = HEEDNamedEntityComboBoxFieldModelFactory.this.sdi.getSPanel(id) - 1;
				// The first match in getLeaves order is returned. Several title leaves share ID
				// -1, so a stored 0 resolves to whichever of them comes first.
				ArrayList<HEEDNamedEntity> leaves = HEEDNamedEntityComboBoxFieldModelFactory.this.rootEntities[PANEL_MODEL_ID].getLeaves();
				HEEDNamedEntity foundLeaf = null;
				for(HEEDNamedEntity leaf : leaves) {
					if(leaf.getID() == panelID) {
						Logger.notice.println(this, ".get<panelAccessor>: leaf: " +
								leaf);
						foundLeaf = leaf;
						break;
					}
				}
				Logger.notice.println(this, ".get<panelAccessor>: id: " +
						id +
						", panelID: " +
						panelID +
						", foundLeaf: " +
						foundLeaf);
				return foundLeaf;
			}
			public void set(Object value) {
				Logger.notice.println(this, ".set<panelAccessor>: id: " +
						id +
						", value: " +
						value);
				// Subtracting COMBO_BOX_TITLE_ID (-1) adds 1: choosing leaf 7 stores 8, which get
				// turns back into 7.
				HEEDNamedEntityComboBoxFieldModelFactory.this.sdi.setSPanel(id, ((HEEDNamedEntity)value).getID() - COMBO_BOX_TITLE_ID);
				Logger.notice.println(this, ".set<panelAccessor><POST>: value: " +
						HEEDNamedEntityComboBoxFieldModelFactory.this.sdi.getSPanel(id));
			}
		};
		// Same mapping as the panel accessor, but over sdi's control field and the control tree.
		Accessor controlAccessor = new Accessor() {
			public Object get() {
				int controlID = HEEDNamedEntityComboBoxFieldModelFactory.this.sdi.getSControl(id) - 1;
				Logger.notice.println(this, ".get<controlAccessor>: id: " +
						id +
						", controlID: " +
						controlID);
				ArrayList<HEEDNamedEntity> leaves = HEEDNamedEntityComboBoxFieldModelFactory.this.rootEntities[CONTROL_MODEL_ID].getLeaves();
				HEEDNamedEntity foundLeaf = null;
				for(HEEDNamedEntity leaf : leaves) {
					if(leaf.getID() == controlID) {
						Logger.notice.println(this, ".get<panelAccessor>: leaf: " +
								leaf);
						foundLeaf = leaf;
						break;
					}
				}
				Logger.notice.println(this, ".get<panelAccessor>: id: " +
						id +
						", controlID: " +
						controlID +
						", foundLeaf: " +
						foundLeaf);
				return foundLeaf;
			}
			public void set(Object value) {
				Logger.notice.println(this, ".set<controlSetter>: id: " +
						id +
						", value: " +
						value);
				sdi.setSControl(id, ((HEEDNamedEntity)value).getID() - COMBO_BOX_TITLE_ID);
			}
		};
		this.accessors = new Accessor[2];
		this.accessors[PANEL_MODEL_ID] = panelAccessor;
		this.accessors[CONTROL_MODEL_ID] = controlAccessor;
		// Thrown only after both accessors exist, if the properties declare any count other than
		// 2; the message is the count.
		if(this.modelCount != this.accessors.length) {
			throw new ArrayIndexOutOfBoundsException(Integer.toString(this.modelCount));
		}
		// A shared fallback, used for any model whose own prototype property is null.
		Double prototypeDefault = HEEDProperties.getPrototype(HEEDProperties.getIDKey(key, ".prototype"));
		for(int modelID = 0; modelID < this.modelCount; modelID++) {
			String modelKey = HEEDProperties.getIDKey(key, modelID);
			Object modelPrototype = HEEDProperties.getPrototype(HEEDProperties.getIDKey(modelKey, ".prototype"));
			String promptKey = HEEDProperties.getIDKey(modelKey, ".prompt");
			// Prompt index 0 labels the manufacturer box and index 1 the model box.
			String mfrPrompt = HEEDProperties.getPrompt(HEEDProperties.getKey(promptKey, 0));
			String modPrompt = HEEDProperties.getPrompt(HEEDProperties.getKey(promptKey, 1));
			String firstItem = HEEDProperties.getFirstItem(modelKey);
			this.prototypes[modelID] = (modelPrototype != null) ? modelPrototype : prototypeDefault;
			this.labels[modelID] = HEEDProperties.getName(modelKey);
			// Tree order is fixed here. The title row (-1, manufacturer prompt, with a -1
			// model-prompt child) and the first item (-2, with a same-named -2 child) are added
			// before any CSV entries, so they lead each list.
			this.rootEntities[modelID] = new HEEDNamedEntity(COMBO_BOX_TITLE_ID, this.labels[modelID]);
			HEEDNamedEntity titleItem = this.rootEntities[modelID].addChild(COMBO_BOX_TITLE_ID, mfrPrompt);
			titleItem.addChild(COMBO_BOX_TITLE_ID, modPrompt);
			HEEDNamedEntity firstEntity = this.rootEntities[modelID].addChild(HARD_CODED_FIRST_ITEM_ID,
					firstItem);
			firstEntity.addChild(HARD_CODED_FIRST_ITEM_ID, firstItem);
			if(cecPVDataRoot != null) {
				File file = new File(cecPVDataRoot, HEEDProperties.getPath(modelKey));
				String regex = HEEDProperties.getRegex(modelKey);
				readNamedEntities(this.rootEntities[modelID],
						file,
						regex,
						COMBO_BOX_TITLE_ID,
						modPrompt);
			}
			// Built only after the tree is complete, so its combo-box models see the whole list.
			this.factories[modelID] = new HEEDNamedEntityComboBoxModelFactory(modelID, this.rootEntities[modelID]);
		}
		// Routes value change events from any field model back into setModelValue by the model's
		// id. Any failure, including a source that is not a HEEDAbstractComboBoxFieldModel, is
		// logged and swallowed so it never reaches the code that fired the event.
		this.valueListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				try {
					HEEDComboBoxFieldModel model = (HEEDAbstractComboBoxFieldModel)e.getSource();
					HEEDNamedEntity entity = (HEEDNamedEntity)e.getNewValue();
					HEEDNamedEntityComboBoxFieldModelFactory.this.setModelValue(model.getID(), entity);
				} catch(Exception exception) {
					Logger.notice.println(this, ".valueListener.propertyChange: event: " +
							e +
							", exception: " +
							exception);
	    			Logger.notice.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * Prints only the first two levels below the given node, indented by depth.
	 */
	public void showNamedEntities(HEEDNamedEntity namedEntities) {
		Logger.notice.println(namedEntities.getName() +
				":");
		for(HEEDNamedEntity namedEntity : namedEntities.children()) {
			Logger.notice.println("  " +
					namedEntity.getName());
			for(HEEDNamedEntity subEntity : namedEntity.children()) {
				Logger.notice.println("    " +
						subEntity.getName());
			}
		}
	}
	/**
	 * Shows the id and model count after Object's default text.
	 */
	public String toString() {
		return super.toString() +
		"[id=" +
		this.id +
		",modelCount=" +
		this.modelCount +
		"]";
	}
}
