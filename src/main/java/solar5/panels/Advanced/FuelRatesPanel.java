package solar5.panels.Advanced;

import java.text.MessageFormat;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

/**
 * This panel asks for fuel rate information.
 *
 */
public class FuelRatesPanel extends TwoColumnPanel implements java.awt.event.ActionListener {
	private int[] inputTitle = { 0, 4, 18, 20, 25 };
	private int[] disableEnableList = {5, 6, 7, 10, 11, 12, 13, 14, 15, 16, 17};
	private int[] turnOffItemList = { 2, 3 };
	private int[] singleFlatRateList = {25, 26, 27, 28};
	private String[] sMiscLabels;
	private javax.swing.Timer timer;

	private int numTimerMessages = 0;
	private Solar5DataIntegrity sdi;
	private int m_fuelRates;
	private int m_fuelType;


	


	


	/**
	 * Load the advanced string variables into the screen (local) variables
	 * for this panel.
	 */
	private void loadData(Solar5DataIntegrity sdi) {
		Object[] objmm;
		String newTitle;

		switch(m_fuelRates) {
		   // Single Flat Rate
		   case 6:
			setItemValue(26, sdi.getGasyear());
			setItemValue(27, sdi.getGcustomchg());
			setItemValue(28, sdi.getGasbase());
		   break;

		   // All other rate schedules
		   default:
		   // type of fuel
			setItemValue(1, sdi.getFueltype());
		   // fixed cost
			setItemValue(5, sdi.getGcustomchg());
		   // baseline use
			setItemValue(6, sdi.getGasbase());
		   // variable use
			setItemValue(7, sdi.getGabovebase());
		   // variable use (tier 1)
			setItemValue(8, sdi.getGbasez1());
		   // variable use (tier 2)
			setItemValue(9, sdi.getGbasez2());
		   // winter begins
			setItemValue(10, sdi.getGwinterbeg());
		   // winter ends
			setItemValue(11, sdi.getGwinterend());
		   // fixed cost winter
			setItemValue(12, sdi.getWallot());
		   // baseline use--winter
			setItemValue(13, 8.8);
		   // variable use (tier 1)--winter
			setItemValue(14, 9.9);
		   // fixed cost summer
			setItemValue(15, sdi.getSallot());
		   // baseline use--summer
			setItemValue(16, 11.11);
		   // variable use (tier 1)--summer
			setItemValue(17, 12.12);
		   // propane rates
			setItemValue(19, sdi.getPropanechg());
		   // oil rates
			setItemValue(21, sdi.getOilchg());


			if (sdi.getFueltype() == 4.0f) { // If "other" show error message
				// The timer exists only when the schedule is not 6, hence the null check.
				if (numTimerMessages <= 0 && timer != null) timer.start();
			} else numTimerMessages++;

			switch((int) sdi.getFueltype()) {
			   case 1:
				// "Gas Only"

				// We can input real gas rates.
				for (int i = 0; i < disableEnableList.length; i++) {
					enableItem(disableEnableList[i]);
				}

				// Do not input propane/oil rates.
				disableItem(19);
				disableItem(21);
			   break;

			   case 2:
				// "Propane"

				// Do not use real gas rates.
				for (int i = 0; i < disableEnableList.length; i++) {
					disableItem(disableEnableList[i]);
				}

				// Enable the propane rate (Line 19).
				enableItem(19);
				disableItem(21);
			   break;

			   case 3:
				// "Oil"

				// Do not use real gas rates.
				for (int i = 0; i < disableEnableList.length; i++) {
					disableItem(disableEnableList[i]);
				}

				// Enable the oil rate (Line 21).
				disableItem(19);
				enableItem(21);
			   break;

			   // "Unspecified" and "Other"
			   default:
				// Gas rates are enabled only for rate schedules 1 through 5.
				for (int i = 0; i < disableEnableList.length; i++) {
				   // Gas rate rows are editable only for rate schedules 1 to 5.
				   if (m_fuelRates >= 1 && m_fuelRates < 6) {
				       enableItem(disableEnableList[i]);
				   } else {
				       disableItem(disableEnableList[i]);
				   }
				}

				// Do not input propane/oil rates.
				disableItem(19);
				disableItem(21);
		   }

		   cancelItem(13);
		   cancelItem(14);
		   cancelItem(16);
		   cancelItem(17);

			// Utility schedule title line.
			objmm = new Object[] {new Integer(sdi.getGasyear())};
		    newTitle = "_UNDEFINED_";

		    // Zones -1 to -9 and 12 always hide the fixed cost row; zones 0 to 4 hide it only when
		    // the charge is zero.
		    switch(sdi.getGratezone()) {
			    case -1:
			    case -2:
			    case -3:
			    case -4:
			    case -5:
			    case -6:
			    case -7:
			    case -8:
			    case -9:
			      cancelItem(5);
			      newTitle = MessageFormat.format(sMiscLabels[1], objmm);
			      break;

			    case 0:
			    case 1:
			    case 2:
			    case 3:
			    case 4:
				   newTitle = MessageFormat.format(sMiscLabels[0], objmm);
				   if (sdi.getGcustomchg() == 0.0) cancelItem(5);
				   break;
			    case 12:
			      cancelItem(5);
			      newTitle = MessageFormat.format(sMiscLabels[2], objmm);
			      break;
			    default:
				   break;
			}

		    // A schedule-specific title replaces any title picked from the rate zone above.
		    switch(m_fuelRates) {
			    case 0: newTitle = sMiscLabels[4]; break;
			    case 1: newTitle = sMiscLabels[5]; break;
			    case 2: newTitle = sMiscLabels[6]; break;
			    case 3: newTitle = sMiscLabels[7]; break;
			    case 5:
			    	   // The hundredths digit picks the subtitle, e.g. 5.02 rounds to 502, and 502
			    	   // % 10 is 2, which selects label 13.
			    	   int subRate = (int)(Math.round(sdi.getStratfield(2) * 100.0) % 10L);

			    	   Object[] objgeneric;
			    	   switch (subRate) {
				    	   case 1: objgeneric = new Object[] {new String(sMiscLabels[12])}; break;
				    	   case 2: objgeneric = new Object[] {new String(sMiscLabels[13])}; break;
				    	   case 3: objgeneric = new Object[] {new String(sMiscLabels[14])}; break;
				    	   default: objgeneric = new Object[] {new String(sMiscLabels[15])}; break;
			    	   }

			    	   newTitle = MessageFormat.format(sMiscLabels[8], objgeneric);
			    	   break;
			    case 6: newTitle = sMiscLabels[9]; break;
			    case 7: newTitle = sMiscLabels[10]; break;
			    case 8: newTitle = sMiscLabels[11]; break;
			    default:
				   // Put back to default title.
				   if (sdi.getFueltype() == 1.0f) newTitle = sMiscLabels[3];
				   break;
			}

			// The sentinel means no branch chose a title, so the existing label is left as it is.
			if (newTitle.compareTo("_UNDEFINED_") != 0) setLabel(inputTitle[1], newTitle);
		}

		switch(m_fuelType) {
		   // Oil
		   case 3 :
		   // Propane
		   case 2 :
			disableItem(8);
			disableItem(9);

		   // Gas
			case 1:
			   // Oil and propane fall through to here, so row 9 gets this label for gas, propane
			   // and oil.
			   setLabel(9, sMiscLabels[16]);
		   default:
			   break;
		}

		if (m_fuelType != 2 && m_fuelType != 3) {
			enableItem(8);
			enableItem(9);
		}
		return;
	}


	public FuelRatesPanel(Solar5App solar5App, Solar5DataIntegrity sdiNew) {
		super("fuelrates", solar5App, sdiNew);
		sdi = sdiNew;
		// Truncated once here, e.g. 5.02 gives schedule 5; later edits to sdi do not update
		// m_fuelRates or m_fuelType.
		m_fuelRates = (int) sdi.getStratfield(2);
		m_fuelType = (int) sdi.getFueltype();

		// Retrieve the localized strings
		sMiscLabels = Properties.getScreenLines("fuelratesMisc");

		// Select inputs large font
		for (int i = 0; i < inputTitle.length; i++) {
			setLargeFont(inputTitle[i]);
			cancelInput(inputTitle[i]);
		}

		switch(m_fuelRates) {
		   // Single Flat Rate
		   case 6:
			// singleFlatRateList[0] is 25, so rows 0 to 24 are hidden and only rows 25 to 28
			// remain.
			for (int i = 0; i < singleFlatRateList[0]; i++) hideItem(i);
		   break;

		   // All other rate schedules
		   default:
			// Every other schedule hides the single flat rate rows 25 to 28 instead.
			for (int i = 0; i < singleFlatRateList.length; i++)
				hideItem(singleFlatRateList[i]);

			// Disable the text fields that can never be changed
			for (int i = 0; i < turnOffItemList.length; i++)
			turnOffItem(turnOffItemList[i]);

			// Used to dislay warning for fuel "other" message.
			timer = new javax.swing.Timer(200, new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (numTimerMessages <= 0) {
						sdi.displayWarning(117);
						numTimerMessages++;
					}
				}
			});
			if (timer != null) timer.stop();

			// Rows 23 and 24 display only and take no input.
			cancelInput(23);
			cancelInput(24);

			// Fuel Type
			disableItem(1);
		   break;
		}

		loadData(sdi);
	}


	/**
	 * Called when the value gets typed in.
	 */
	public boolean validateInput(int line, javax.swing.JComponent component) {
		float value;
		try {
			value = new Float(getItemValueAsString(line));
		} catch(Exception exc) {
			// Any parse failure reloads the stored values so the field reverts to what sdi holds.
			loadData(sdi);
			return false;
		}

		this.sdi.setIdnum0();
		this.sdi.setCalcadvanced();

		switch(line) {
			case 1:
			   	this.sdi.setFueltype(value);
				break;

			//Gas Rates
			case 5:
				this.sdi.setGcustomchg(value);
				break;
			case 6:
				this.sdi.setGasbase(value);
				break;
			case 7:
				this.sdi.setGabovebase(value);
				break;
			case 8:
				this.sdi.setGbasez1(value);
				break;
			case 9:
				this.sdi.setGbasez2(value);
				break;
			case 10:
				// Winter begin and end are stored as integers, e.g. 3.9 becomes 3.
				this.sdi.setGwinterbeg((int)value);
				break;
			case 11:
				this.sdi.setGwinterend((int)value);
				break;
			case 12:
				this.sdi.setWallot(value);
				break;
			// Rows 13, 14, 16 and 17 store nothing in sdi; loadData fills them with fixed numbers.
			case 13:
			       value = 0.0f;
				break;
			case 14:
			       value = 0.00f;
				break;
			case 15:
				this.sdi.setSallot(value);
				break;
			case 16:
			       value = 0.0f;
				break;
			case 17:
			       value = 0.0f;
				break;

			case 19:
				this.sdi.setPropanechg(value);
				break;
			case 21:
				this.sdi.setOilchg(value);
				break;

			//Single Flat Rate
			case 26:
				this.sdi.setGasyear((int)value);
				break;
			case 27:
				this.sdi.setGcustomchg(value);
				break;
			case 28:
				this.sdi.setGasbase(value);
				break;
			default:
				Logger.debug.println("Unknown index!");
			break;
		}
		// Reloading after the store updates the enabled rows and titles, e.g. after a fuel type
		// change on row 1.
		this.sdi.testGasElectricRatesData(true);
		loadData(sdi);
		return true;
	}

	/**
	 * Stop the warning timer when the panel is removed.
	 */
	public void removeNotify() {
	   Logger.debug.println(this, ".removeNotify");
	   if (timer != null) {
		  timer.stop();
		  timer = null;
	   }

	   super.removeNotify();
	}

	/**
	 * Does not advance; always returns false.
	 */
	public boolean next() {
		Logger.debug.println(this, ".next");
		return false;
	}

   public void actionPerformed(java.awt.event.ActionEvent ae) {
	  if (timer != null) timer.stop();
   }
}
