/*
 * Shows building envelope values from the shared data object in rows 0 to 12 and writes typed
 * values back to it. The constructor loads every row, leaves only rows 6, 7 and 9 to 12 enabled,
 * and fills in the roof labels. Each accepted edit calls the matching setter, refreshes the roof
 * labels when the slope changes, and then reloads every row.
 */
package solar5.panels.Advanced;

import heed.logging.Logger;

import java.text.MessageFormat;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5InputField;
import solar5.panels.utils.TwoColumnPanel;

/**
 * This advanced panel asks for building envelope information.
 *
 */
public class EnvelopePanel extends TwoColumnPanel {
	private static final int ITEM_ORIENTATION = 9;

	/**
	 * Localized message patterns from "envelopeMisc"; setRoofComments uses entries 0 to 7 as pairs
	 * for rows 11 and 12.
	 */
	private String[] sMiscLabels;	  
	
	/**
	 * Ascending roof pitch table with 21 entries, scanned by setRoofPitch.
	 */
	private double[] pitches = {2.4, 7.1, 11.8, 16.3, 20.6, 24.6, 28.1, 32.0,
		35.3, 38.3, 41.2, 43.0, 46.1, 48.4, 50.4, 52.2, 54.0, 55.6, 57.0, 58.4, 59.7};


	/**
	 * Load the advanced string variables into the screen (local) variables
	 * for this panel.
	 */
	private void loadData(Solar5DataIntegrity sdi) {
		sdi.setIdnum0();
		// The row order here must match the cases in validateInput. Rows 3, 4 and 5 are shown but
		// have no setter case.
		setItemValue(0, sdi.getEwdim());
		setItemValue(1, sdi.getNsdim());
		setItemValue(2, sdi.getRa());
		setItemValue(3, sdi.getPercentOfMaxEnvelope());
		setItemValue(4, sdi.getFloors());
		setItemValue(5, sdi.getAreat());
		setItemValue(6, sdi.getFltofl());
		setItemValue(7, sdi.getFltoce());
		setItemValue(8, sdi.getVolume());
		setItemValue(9, sdi.getSfaces());
		setItemValue(10, sdi.getRSlope());
		setItemValue(11, sdi.getRoorReflectance());
		setItemValue(12, sdi.getRemitt());
	}


	/**
	 * Constructor
	 */
	public EnvelopePanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		// The false flag is not read by the private constructor.
		this(solar5App, sdi, false);
	}

	/**
	 * Set the roof slope label parameter to the index of the first table
	 * pitch above the roof slope (19 if none is above it).
	 */
	void setRoofPitch() {
		double rslope = sdi.getRSlope();
		int pitch = 19;
		// Scanning from the top down, the last match is the smallest index whose pitch exceeds the
		// slope. For a slope of 10, indices 2 to 20 match and the result is 2 (11.8). A slope of
		// 59.7 or more matches nothing, so the value stays 19.
		for (int i = pitches.length - 1; i >= 0; i--) {
			if (rslope < pitches[i]) pitch = i;
		}
		setItemLabelParams(10, new Object[] {pitch});
	}

	/**
	 * Set the text for the roof comment based on the zone.
	 */
	void setRoofComments() {
		float cecZone = sdi.getCeczone();
        // The zone is truncated to an int for both the switch and the table lookups; for example,
        // 13.0 becomes 13.
        int intCecZone = (int)cecZone;
		// The table columns read are 24 to 27, one less than the numbers in the variable names.
		float cecResA25 = sdi.getCECResA(intCecZone, 24);
		float cecResA26 = sdi.getCECResA(intCecZone, 25);
		float cecResA27 = sdi.getCECResA(intCecZone, 26);
		float cecResA28 = sdi.getCECResA(intCecZone, 27);

		String label;
		Object obj[];

		// Outside the HEED GUI, rows 11 and 12 keep their existing labels.
		if (sdi.isHeedGUI()) {
			// For a slope of 5 in zone 13, row 11 gets pattern 2 with {13, cecResA25} and row 12
			// gets pattern 3 with cecResA26. For zone 3, patterns 0 and 1 receive only the zone.
			if (sdi.getRSlope() <= 9.5) {
			  switch(intCecZone) {
			    case 13:
			    case 15:
			      obj = new Object[] {new Integer(intCecZone), new Float(cecResA25)};
			      label = MessageFormat.format(sMiscLabels[2], obj);
			      setLabel(11, label);

			      obj = new Object[] {new Integer(intCecZone), new Float(cecResA26)};
			      label = MessageFormat.format(sMiscLabels[3], obj);
			      setLabel(12, label);
			      break;
			    default:
			      obj = new Object[] {new Integer(intCecZone)};
			      label = MessageFormat.format(sMiscLabels[0], obj);
			      setLabel(11, label);

			      label = MessageFormat.format(sMiscLabels[1], obj);
			      setLabel(12, label);
			      break;
			  }
			} else {
			  // Slopes above 9.5 use patterns 4 to 7; only zones 10 to 15 add the column 26 and 27
			  // values.
			  switch(intCecZone) {
			    case 10:
			    case 11:
			    case 12:
			    case 13:
			    case 14:
			    case 15:
				obj = new Object[] {new Integer(intCecZone), new Float(cecResA27)};
				label = MessageFormat.format(sMiscLabels[6], obj);
				setLabel(11, label);

				obj = new Object[] {new Integer(intCecZone), new Float(cecResA28)};
				label = MessageFormat.format(sMiscLabels[7], obj);
				setLabel(12, label);
			      break;
			    default:
			      obj = new Object[] {new Integer(intCecZone)};
			      label = MessageFormat.format(sMiscLabels[4], obj);
			      setLabel(11, label);

			      label = MessageFormat.format(sMiscLabels[5], obj);
			      setLabel(12, label);
			      break;
			  }
			}
		}
	}


	/**
	 * Constructor.
	  */
	private EnvelopePanel(Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel) {
		super("envelope", solar5App, sdi);

		// Retrieve the localized strings
		sMiscLabels = Properties.getScreenLines("envelopeMisc");

		// Load the data fields from the data values
		loadData(sdi);
		// Every row except 6, 7 and 9 to 12 is disabled, including any row past 12.
		int n = getRowCount();
		for (int i = 0; i < n; i++) {
			switch(i) {
				case 6:
				case 7:
				case 9:
				case 10:
				case 11:
				case 12:
					// Do nothing
					break;
				default:
					disableItem(i);
					break;
			}
		}
		// With 3D graphics and 3D buildings on, line 9 is not editable.
		if (!Solar5App.isGraphicsOff() && !Solar5App.isNo3DBuildings()) disableItem(9);

		// These calls must come after the labels and data are loaded, because both read the slope
		// and setRoofComments formats sMiscLabels.
		setRoofPitch();
		setRoofComments();
	}


	/**
	 * Called when the value gets typed in.
	 */
	public boolean validateInput(int line, javax.swing.JComponent component) {
		Logger.logEntering(this, "validateInput", "line: {0}", Integer.valueOf(line));

		Float value;
		try {
			// If the text does not parse, false is returned before anything in the data object
			// changes.
			value = new Float(((Solar5InputField)component).getText());
		} catch(NumberFormatException e) {
			Logger.logWarning(this, "validateInput", "NumberFormatException: {0}", e);
			return false;
		}
		sdi.setIdnum0();
		sdi.setCalcadvanced();

		switch(line) {
			case 0:
				sdi.setEwdim(value.floatValue());
				break;
			case 1:
				sdi.setNsdim(value.floatValue());
				break;
			case 2:
				sdi.setRa(value.floatValue());
				break;
			case 6:
				sdi.setFltofl(value.floatValue());
				break;
			case 7:
				sdi.setFltoce(value.floatValue());
				break;
			case 8:
				sdi.setVolume(value.floatValue());
				break;
			case 9:
				sdi.setSfaces(value.floatValue());
				break;
			case 10:
				// A slope change alters both the pitch label parameter and the zone comments, so
				// both are recomputed before the reload.
				sdi.setRSlope(value.floatValue());
				setRoofPitch();
				setRoofComments();
				break;
			case 11:
				sdi.setRoorReflectance(value.floatValue());
				break;
			case 12:
				sdi.setRemitt(value.floatValue());
				break;
			default:
				// Rows 3, 4 and 5 end up here. The value is dropped, but the flags above are
				// already set and true is still returned.
				solar5.Logger.debug.println("Unknown index!");
				break;
		}
		// Reloading shows the stored values in every row after any setter runs.
		loadData(sdi);
		return true;
	}

	/**
	 * Does not advance; always returns false.
	 */
	public boolean next() {
		solar5.Logger.debug.println(this, ".next");
		return false;
	}
}
