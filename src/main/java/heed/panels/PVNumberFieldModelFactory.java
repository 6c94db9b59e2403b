/*
 * Creates the number field models of one panel and routes their values to and from the data
 * integrity object sdi. The constructor reads from HEEDProperties a model count and, for each
 * model, its prototype, bounds, format kind, pattern, flags and label, falling back on key-level
 * defaults. It then fills label 4 with sdi's roof slope through MessageFormat. getModelAt turns
 * those arrays into a PVNumberFieldModel, which reads through GetNumber and writes through
 * SetNumber, using this factory's index as the scene and its own index as the item.
 */
package heed.panels;

import heed.panels.utils.HEEDNumberFieldModel;
import heed.panels.utils.HEEDNumberFieldModelFactory;
import heed.utils.HEEDProperties;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

import solar5.Logger;
import solar5.panels.utils.Solar5DataIntegrity;

final class PVNumberFieldModelFactory implements HEEDNumberFieldModelFactory
{

	private final Solar5DataIntegrity sdi;
	/**
	 * Read from properties in the constructor; every per-model array has this length, so valid
	 * model ids run from 0 to modelCount - 1.
	 */
	private int modelCount;

	/**
	 * Used as the scene for sdi calls and as the row of ssd_values; only rows 0 and 1 exist.
	 */
	private final int index;

	/**
	 * Cache of the last values read from sdi, indexed [scene][item]; GetNumber overwrites each
	 * entry it reads. Row 0 has 8 slots and row 1 has 7, so a larger item index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Number ssd_values[][]=
		{
		{
			new Double(1.5),
			new Double(1.),
			new Integer(40),
			new Integer(1),
			new Double(33.),
			new Double(0.),
			new Double(3.5),
			new Integer(2)
		},
		{
			new Double(1.),
			new Double(1.5),
			new Integer(8),
			new Double(33.),
			new Double(0.),
			new Double(3.5),
			new Integer(2)
		}
	};

	/**
	 * Are parseIntegerOnly properties used for this panel's panel models?
	 */
	private Boolean[] parseIntOnlys;

	/**
	 * Are visible properties used for this panel's panel models?
	 */
	private Boolean[] visibles;

	/**
	 * Are readOnly properties used for this panel's panel models?
	 */
	private Boolean[] readOnlys;

	/**
	 * The value prototypes from the properties file for the panel models in this cluster.
	 * <code>prototypes.length</code> contains the number of panel models in this cluster.
	 *
	 * @see #modelCount
	 */
	private Double[] prototypes;
	/**
	 * Lower and upper bounds per model, taken from the model's own keys or else the key-level
	 * defaults.
	 */
	private Double[] mins;
	private Double[] maxs;

	/**
	 * The format kinds from the properties file for the panel models in this cluster.
	 * <code>formatKinds.length</code> should equal
	 * <code>prototypes.length</code>.
	 *
	 * @see javax.swing.text.NumberFormatter
	 * @see java.text.DecimalFormat
	 */
	private String[] formatKinds;

	/**
	 * The <code>DecimalFormat</code> patterns
	 * from the properties file for the panel models in this cluster or
	 * <code>null</code> when no pattern is used.
	 * <code>patterns.length</code> should equal
	 * <code>prototypes.length</code>.
	 *
	 * @see java.text.DecimalFormat
	 * @see java.text.DecimalFormat#applyPattern(String)
	 */
	private String[] patterns;

	/**
	 * The label text.
	 * <code>labels.length</code> should equal
	 * <code>prototypes.length</code>.
	 */
	private String[] labels;


	/**
	 * Writes one field of scene PVdScene into sdi, then rereads it so the cache matches what sdi
	 * holds; the reread value is not returned.
	 */
	void SetNumber(int PVdScene, int whichItem, Number value)
	{
		Logger.notice.println(this, new StringBuilder()
				.append(".SetNumber: ")
				.append("index1: ").append(PVdScene).append(", ")
				.append("index2: ").append(whichItem).append(", ")
				.append("newNumber: ").append(value)
				.toString());

		// Called before every write, including writes for items that have no setter below.
		sdi.setCalcadvanced();

		// Items 0 to 5 each map to one sdi setter, and the value is passed as a float, so an
		// Integer 40 arrives as 40.0. Any other item writes nothing.
		switch (whichItem)
		{

			case 0:
				sdi.setSQty(PVdScene,value.floatValue());
				break;
			case 1:
				sdi.setSString(PVdScene,value.floatValue());
				break;
			case 2:
				sdi.setSWidth(PVdScene,value.floatValue());
				break;
			case 3:
				heed.logging.Logger.logFiner(this, "SetNumber", "TASK_2071 index1={0} val={1}", new Object[] {new Integer(PVdScene),new Float(value.floatValue())});
				sdi.setSAreaC(PVdScene,value.floatValue());
				break;
			case 4:
				sdi.setSTilt(PVdScene,value.floatValue());
				break;
			case 5:
				sdi.setSFacing(PVdScene,value.floatValue());
				break;
		}

		// Refresh the cached value from the SDI

		GetNumber(PVdScene, whichItem);
	}

	/**
	 * Reads one field of scene PVdScene from sdi, stores it in ssd_values and returns that entry,
	 * so for items 0 to 5 the result always reflects sdi at the moment of the call.
	 */
	Number GetNumber(int PVdScene, int whichItem)
	{
		Number value;
		switch (whichItem)
		{
			case 0:
				ssd_values[PVdScene][whichItem]=sdi.getSQty(PVdScene);
				break;
			case 1:
				ssd_values[PVdScene][whichItem]=sdi.getSString(PVdScene);
				break;
			case 2:
				ssd_values[PVdScene][whichItem]=sdi.getSWidth(PVdScene);
				break;
			case 3:
				ssd_values[PVdScene][whichItem]=sdi.getSAreaC(PVdScene);
				break;
			case 4:
				ssd_values[PVdScene][whichItem]=sdi.getSTilt(PVdScene);
				break;
			case 5:
				ssd_values[PVdScene][whichItem]=sdi.getSFacing(PVdScene);
				break;
			// Items without a getter read as 0 and overwrite the cache; for example item 6 of
			// scene 0 turns from 3.5 into 0.
			default:
				ssd_values[PVdScene][whichItem]=0;
		}
		value = ssd_values[PVdScene][whichItem];

		return value;
	}


	//----------------------------------------------------------------------//
	// Overridden methods													//
	//----------------------------------------------------------------------//
	// (interface HEEDNumberFieldModelFactory)								//

	/**
	 * @see heed.panels.utils.HEEDNumberFieldModelFactory#getID()
	 */
	@Override
	public int getID()
	{
		return index;
	}
	/**
	 * @see heed.panels.utils.HEEDNumberFieldModelFactory#getModelCount()
	 */
	@Override
	public int getModelCount()
	{
		return modelCount;
	}
	/**
	 * @see heed.panels.utils.HEEDNumberFieldModelFactory#getModelAt(int)
	 */
	@Override
	public HEEDNumberFieldModel getModelAt(int panelModelID) {

		PVNumberFieldModel model = null;
		// A new format instance is made on each call, so the settings applied below affect only
		// this model.
		NumberFormat format = NumberFormat.getInstance();

		// Set parseIntegerOnly field

		if (parseIntOnlys[panelModelID] != null && parseIntOnlys[panelModelID])
		{
			// With this flag set, an input such as 2.7 parses as 2.
			format.setParseIntegerOnly(true);
		}

		if (visibles[panelModelID] != null) {
			visibles[panelModelID].booleanValue();
		}

		if (readOnlys[panelModelID] != null) {
			readOnlys[panelModelID].booleanValue();
		}

		// A pattern is applied only when the default NumberFormat is a DecimalFormat; otherwise it
		// is ignored.
		if (patterns[panelModelID] != null && format instanceof DecimalFormat)
		{
			((DecimalFormat)format).applyPattern(patterns[panelModelID]);
		}

		// Each call returns a new model; models with the same id share their value only through
		// this factory and sdi.
		model = new PVNumberFieldModel(
			panelModelID,
			this,
			prototypes[panelModelID],
			mins[panelModelID],
			maxs[panelModelID],
			format,
			labels[panelModelID],
			readOnlys[panelModelID],
			visibles[panelModelID]);

		return model;
	}

	//----------------------------------------------------------------------//
	// Constructors															//
	//----------------------------------------------------------------------//


	public PVNumberFieldModelFactory(
		Solar5DataIntegrity           sdi,
		int								           index,
		String                            key)
	{
		this.sdi    = sdi;
		this.index  = index;

		Logger.notice.println(this, new StringBuilder()
				.append(".PVNumberFieldModelFactory: key: ")
				.append(key)
				.toString());

		// The count comes from properties. Label 4 is rewritten at the end of the constructor, so
		// the count must be at least 5.
		modelCount = HEEDProperties.getCount(key);

		// Create field values

		parseIntOnlys = new Boolean[modelCount];
		visibles      = new Boolean[modelCount];
		readOnlys     = new Boolean[modelCount];
		prototypes    = new Double[modelCount];
		mins          = new Double[modelCount];
		maxs          = new Double[modelCount];
		formatKinds   = new String[modelCount];
		patterns      = new String[modelCount];
		labels        = new String[modelCount];

		// Get default field values

		Double defaultPrototype         = HEEDProperties.getPrototype(                HEEDProperties.getIDKey(key, ".prototype"));
		// Key-level defaults, used for any model that leaves the matching property unset.
		Double defaultMin               = HEEDProperties.getMin(                      HEEDProperties.getIDKey(key, ".min"));
		Double defaultMax               = HEEDProperties.getMax(                      HEEDProperties.getIDKey(key, ".max"));
		String defaultFormatKind        = HEEDProperties.getFormatKind(               HEEDProperties.getIDKey(key, ".formatKind"));
		String defaultPattern        	= HEEDProperties.getPattern( 								HEEDProperties.getIDKey(key, ".pattern"));
		Boolean defaultParseIntOnly     = HEEDProperties.getParseIntOnly(             HEEDProperties.getIDKey(key, ".parseIntOnly"));
		Boolean defaultVisible          = HEEDProperties.getVisible(                  HEEDProperties.getIDKey(key, ".visible"));
		Boolean defaultReadOnly         = HEEDProperties.getParseIntOnly(             HEEDProperties.getIDKey(key, ".readOnly"));

		// Get field values set in properties file

		String modelKey;
		Double prototype, min, max;
		String  formatKind;
		String pattern;
		Boolean parseIntOnly;
		Boolean visible;
		Boolean readOnly;

		// Each model's keys are built from the panel key and the model index.
		for (int modelIndex = 0; modelIndex < modelCount; modelIndex++)
		{
			modelKey = HEEDProperties.getIDKey(key, modelIndex);

			prototype     = HEEDProperties.getPrototype(    HEEDProperties.getIDKey(modelKey, ".prototype"));
			min           = HEEDProperties.getMin(          HEEDProperties.getIDKey(modelKey, ".min"));
			max           = HEEDProperties.getMax(          HEEDProperties.getIDKey(modelKey, ".max"));
			formatKind    = HEEDProperties.getFormatKind(   HEEDProperties.getIDKey(modelKey, ".formatKind"));
			pattern    		= HEEDProperties.getPattern( 			HEEDProperties.getIDKey(modelKey, ".pattern"));
			parseIntOnly  = HEEDProperties.getParseIntOnly( HEEDProperties.getIDKey(modelKey, ".parseIntOnly"));
			visible       = HEEDProperties.getVisible(      HEEDProperties.getIDKey(modelKey, ".visible"));
			readOnly      = HEEDProperties.getReadOnly(     HEEDProperties.getIDKey(modelKey, ".readOnly"));

			// Labels have no key-level default.
			labels[modelIndex]       = HEEDProperties.getName(	HEEDProperties.getIDKey(modelKey, ".name"));

			// Set field values

			prototypes[modelIndex]      = prototype != null     ? prototype : defaultPrototype;
			// A non-null per-model value wins; otherwise the default applies. For example, a model
			// without .min takes defaultMin, which can itself be null.
			mins[modelIndex]      			= min != null           ? min : defaultMin;
			maxs[modelIndex]        	= max != null           ? max : defaultMax;
			formatKinds[modelIndex]     = formatKind != null    ? formatKind : defaultFormatKind;
			patterns[modelIndex]     		= pattern != null       ? pattern : defaultPattern;
			parseIntOnlys[modelIndex]   = parseIntOnly != null  ? parseIntOnly : defaultParseIntOnly;
			visibles[modelIndex]        = visible != null       ? visible : defaultVisible;
			readOnlys[modelIndex]       = readOnly != null      ? readOnly : defaultReadOnly;

        }// (property field iteration)

        // Insert the roof slope into the label of model 4
        labels[4] = MessageFormat.format(labels[4],
                                             new Float(sdi.getRSlope())
                                             );
	}




}
