/*
 * Shows and edits HVAC system fields held in a Solar5DataIntegrity object. The constructor
 * relabels rows for the SBEED GUI, loads the values, sets the title from the number of HVAC
 * systems and disables the fixed rows. validateInput turns a row's text into a float, passes it to
 * that row's sdi setter and reloads. loadData also picks row labels from the AFUE range and from
 * stratfield 31.
 */
package solar5.panels.Advanced;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

public class HVACSystemPanel extends TwoColumnPanel {
	String [] miscStrings;
	private static final int ENDSTART = 20;
	private int[] off = { 13 }; // Lines that are always turned off

	/**
	 * Both bounds are inclusive: (3, 5) covers rows 3, 4 and 5.
	 */
	private void disableItemSet(int start, int stop) {
		for (int item = start; item <= stop; item++)
			disableItem(item);
	}

	private void enableItemSet(int start, int stop) {
		for (int item = start; item <= stop; item++)
			enableItem(item);
	}

	/**
	 * Zero shows as blank; other values get two decimals, so 0.8 becomes "0.80".
	 */
	private String getBlankIfZero(float value) {
		if (value == 0)
			return "";
		return String.format("%3.2f", value);
	}

	// Set the title according to the number of HVAC systems.
	private void checkDisableEnable()
	{
		// The count is truncated; 4 or more, or a negative count, takes label 11.
		switch ((int)sdi.getNhvacs()) {
		case 0: setLabel(0, miscStrings[7]); break;
		case 1: setLabel(0, miscStrings[8]); break;
		case 2: setLabel(0, miscStrings[9]); break;
		case 3: setLabel(0, miscStrings[10]); break;
		default: setLabel(0, miscStrings[11]); break;
		}
	}

	// Load the fields with values.
	private void loadData(Solar5DataIntegrity sdi)
	{
		// With nflag 44, row 1 is blank and hidden, and validateInput accepts unparseable row 1
		// text without storing it. The SBEED GUI shows a fixed text instead of getSla.
		if ( sdi.getNflag(44) )
		{
			setItemString( 1, " " );
			turnOffItem( 1 );
		}
		else
		{
			if ( sdi.isSbeedGUI() )
			{
				turnOffItem( 1 );
				setItemString( 1, "0.0448" );
			}
			else
			{
				turnOnItem(1);
				setItemValue(1, sdi.getSla());
			}
		}

		setItemValue(2, sdi.getAirchgw());
		setItemValue(3, sdi.getDValueNR(6));
		setItemValue(4, sdi.getCfmmax());
		setItemValue(5, sdi.getSetbkn());

		if ( sdi.isHeedGUI() )
			setItemValue(6, sdi.getSetbku());

		setItemValue(7, sdi.getSetupu());

		// A shut-off of 85 or more shows blank, and validateInput stores 85 for a blank row 8, so
		// the two match on reload.
		if ( sdi.getShutOffTemp() >= 85.0f )
		{
			setItemString(8, "");
		}
		else
			setItemValue(8, sdi.getShutOffTemp());
		setItemValue(9, sdi.getLatent());
		setItemString(10, getBlankIfZero(sdi.getEvapEff()));
		setItemString(11, getBlankIfZero(sdi.getCopac()));
		setItemString(12, getBlankIfZero(sdi.getAfue()));
		setItemValue(14, sdi.getWcfmhvac());
		setItemValue(15, sdi.getWcfmvent());
		setItemValue(16, sdi.getWcfmiaq());
		setItemString(17, getBlankIfZero(sdi.getHrveff()));
		setItemValue(18, sdi.getWCFMceil());
		setItemValue(19, sdi.getDuctleakpct());
		setItemValue(20, sdi.getDuctinsul());

		float afue = sdi.getAfue();
		// AFUE bands pick the labels for rows 12 and 13: below 1, [1, 3.41), [3.41, 3.8) and 3.8
		// or more. For example, 3.5 picks label 4 for row 12 and label 2 for row 13.
		if (afue >= 1.0 && afue < 3.41)
		{
			setLabel(12, miscStrings[3]);
			setLabel(13, miscStrings[2]);
		}
		else if (afue >= 3.41 && afue < 3.8)
		{
			setLabel(12, miscStrings[4]);
			setLabel(13, miscStrings[2]);
		}
		else if ( afue >= 3.8 )
		{
			setLabel(12, miscStrings[5]);
			setLabel(13, miscStrings[6]);
		}
		else
		{
			setLabel(12, miscStrings[1]);
			setLabel(13, miscStrings[2]);
		}

		// Schedules 5, 7, 9 and 11 keep row 15's label. Any other truncated value sets label 13,
		// and no later load sets it back.
		switch( (int)sdi.getStratfield(31) )
		{
		case  5:
		case  7:
		case  9:
		case 11:
			break;
		default:
			setLabel(15, miscStrings[13]);
			break;
		}

		// Enable the HRV efficiency (line 17) only if CFM IAQ (line 16) is positive
		if (sdi.getWcfmiaq() <= 0)
			disableItem(17);
		else
			enableItem(17);
	}


	public HVACSystemPanel( Solar5App solar5App, Solar5DataIntegrity sdi )
	{
		super( "HVACSystem", solar5App, sdi );

		miscStrings = Properties.getScreenLines("HVACSystemMisc");

		for( int i = 0; i < off.length; i++ )
			turnOffItem(off[i]);

		setLargeFont(0);
		cancelInput(0);

		if ( sdi.isSbeedGUI() ) // ==> Besides typical changes, the string/names of several items also change
		{
			setLabel(1, miscStrings[18]);
			setLabel(3, miscStrings[14]);
			setLabel(5, miscStrings[15]);
			setLabel(6, miscStrings[16]);
			setLabel(7, miscStrings[17]);
		}

		// Values load before the title is set and before rows 3, 5, 6 and 7 are disabled.
		loadData(sdi);
		checkDisableEnable();

		// Items that are always disabled
		disableItem(3);
		if ( sdi.isSbeedGUI() )
		{
			disableItem(5);
			disableItem(6);
			turnOffItem(6);
			disableItem(7);
		}

		Object [] argumentsArea = {new Float(sdi.getComlow())};
	}


	// Translate user input and troll through the data
	public boolean validateInput ( int line, JComponent component )
	{
		Logger.debug.println(this, ".validateInput: Validating line " + line + ".");
		Logger.debug.println(this, ".validateInput: Data is " + getItemValueAsString(line) + ".");

		// An empty row 8 sets the shut-off temperature to 85, which loadData then shows as blank,
		// and stores nothing else.
		if ( line == 8 && getItemValueAsString(line).length() == 0 )
		{
			sdi.setShutOffTemp(85.0f);
			loadData(sdi);
			return true;
		}
		else
			switch (line)
			{
			// An empty entry on rows 10 to 12 or 17 is not stored: the fields are reloaded from
			// sdi and the entry counts as valid.
			case 10:
			case 11:
			case 12:
					 if (getItemValueAsString(line).length() == 0)
					 {
						 loadData(sdi);
						 return true;
					 }
					 break;
			case 17: if (getItemValueAsString(line).length() == 0)
					 {
						 loadData(sdi);
						 return true;
					 }
					 break;
			default:
					 break;
			}

		Float Fvalue;
		try
		{
			Fvalue = new Float(getItemValueAsString(line));
		}
		catch (Exception exc)
		{
			// When row 1 is hidden by nflag 44, this returns true without logging or reloading.
			if ( line == 1 && sdi.getNflag(44) )
				return true;
		
			Logger.err.println(Properties.getErrorString("badInput"));
			loadData (sdi);
			
			return false;
		}
		float value = Fvalue.floatValue();

		// Both run for every parsed entry, even row 3, which stores nothing.
		sdi.setIdnum0();
		sdi.setCalcadvanced();

		switch (line)
		{
		case  1: sdi.setSla(value); break;
		case  2: sdi.setAirchgw(value); break;
		case  3: sdi.debugPause("DValueNR(3,ntype) is read only."); break;
		case  4: sdi.setCfmmax(value); checkDisableEnable(); break;
		case  5: sdi.setSetbkn(value); break;
		case  6: sdi.setSetbku(value); break;
		case  7: sdi.setSetupu(value); break;
		case  8: sdi.setShutOffTemp(value); break;
		case  9: sdi.setLatent(value); break;
		case 10: sdi.setEvapEff(value); break;
		case 11: sdi.setCopac(value); break;
		// Row 12 is passed to setCopht; loadData fills the same row from getAfue.
		case 12: sdi.setCopht(value); break;
		case 14: sdi.setWcfmhvac(value); break;
		case 15: sdi.setWcfmvent(value); break;
		case 16: sdi.setWcfmiaq(value); break;
		case 17: sdi.setHrveff(value); break;
		case 18: sdi.setWCFMceil(value); break;
		case 19: sdi.setDuctleakpct(value); break;
		case 20: sdi.setDuctinsul(value); break;
		// Unknown rows are only logged; the fields still reload and true is returned.
		default: Logger.debug.println("Unknown index!");
		}

		loadData(sdi);

		return true;
	}


	public boolean next()
	{
		Logger.debug.println(this, ".next");
		return false;
	}

	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}
}
