/*
 * Shows and edits the gas and other fuel rate fields of a Solar5DataIntegrity object, arranging
 * rows by fuel type and by rate schedule, the integer part of stratfield 2. The constructor reads
 * both codes once. When no fuel is used, it cancels everything but rows 26 and 27; otherwise it
 * sets up title rows, a warning timer and the first load. An accepted edit goes to one sdi setter,
 * then testGasElectricRatesData, then loadData, which rewrites values, labels and the enabled,
 * hidden and cancelled state of rows.
 */
package solar5.panels.Advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

public class FuelRatesSBEEDPanel extends TwoColumnPanel implements ActionListener  
{
	/**
	 * Title rows get a large font and no input; row 0 gets the gas-year title and row 4 the rate
	 * schedule label.
	 */
	private int [] inputTitle = { 0, 4, 19, 21};

	// Enabled or disabled together depending on fuel type and rate schedule (see loadData())
	private int [] disableEnableList = { 6, 7, 8, 11, 12, 13, 14, 15, 16, 17, 18 };
	
	/**
	 * Baseline zone rows are enabled on schedules 13 and 15 and cancelled on 16. Otherwise row 10
	 * is hidden, and so is row 9 unless sdi.isPGE() is true.
	 */
	private int [] gbaseList = { 9, 10 };
	/**
	 * When no fuel is used, every row below 26 is cancelled and these two keep only their labels;
	 * otherwise these two are cancelled.
	 */
	private int [] noFuelUsed = { 26, 27 };
	private int [] fuelRates16 = { 4, 5, 6, 7 };
	private int [] turnOffItemList = { 2, 3 };

	private String [] sMiscLabels;
	private Timer timer;
	/**
	 * Warning 117 is shown only while this count is 0 or less.
	 */
	private int numTimerMessages;

	private Solar5DataIntegrity sdi;

	private int fuelRates;
	/**
	 * Read once in the constructor; a later sdi.setFueltype from row 1 leaves this field as it
	 * was.
	 */
	private int fuelType;

	// Zero values are shown as an empty field
	private void localSetItemValue( int index , double dTempValue )
	{
		if ( dTempValue == 0.0 )
			setItemString(index,"");
		else
			setItemValue(index,dTempValue);
	}

	private boolean isEditable()
	{
		// Schedules 11 to 15 let the disableEnableList rows be edited when the fuel is not natural
		// gas.
		if (fuelRates >= 11 && fuelRates < 16)
			return true;

		return false;
	}

	private void loadData(Solar5DataIntegrity sdi)
	{
		setItemValue(1,fuelType);

		setItemString(5,Integer.toString(sdi.getGasyear()));
		setItemValue(6,sdi.getGcustomchg());
		localSetItemValue(7,sdi.getGasbase());

		switch(fuelRates)
		{
		case 16:
			// The array is changed in place, so from here on it reads {8, 8, 8, 11, ...} and rows
			// 6 and 7 drop out of every later enable and disable loop. Row 8 gets no value on
			// schedule 16, and validateInput reads it as the gas year.
			disableEnableList[0] = disableEnableList[2];
			disableEnableList[1] = disableEnableList[2];
			setLabel  (6, sMiscLabels[23]);
			setLabel  (7, sMiscLabels[24]);
			break;

		default:
			localSetItemValue(8,sdi.getGabovebase());
			break;
		}

		localSetItemValue(9,sdi.getGbasez1());
		localSetItemValue(10,sdi.getGbasez2());
		localSetItemValue(11,sdi.getGwinterbeg());
		localSetItemValue(12,sdi.getGwinterend());
		localSetItemValue(13,sdi.getWallot());
		// Rows 14, 15, 17 and 18 get fixed numbers here, but they are always cancelled below and
		// validateInput stores nothing for them.
		localSetItemValue(14,8.8);
		localSetItemValue(15,9.9);
		localSetItemValue(16,sdi.getSallot());
		localSetItemValue(17,11.11);
		localSetItemValue(18,12.12);
		localSetItemValue(20,sdi.getPropanechg());
		localSetItemValue(22,sdi.getOilchg());

		// The timer starts only for fuel type 4 and only before any warning was counted. Every
		// load with another fuel type adds one to the count, which keeps the warning from
		// appearing later.
		if (fuelType == 4)
		{
			if ( numTimerMessages <= 0 && timer != null )
				timer.start();
		}
		else
			numTimerMessages ++;

		// Enable / Disable Texboxes and such here!
		switch( fuelType )
		{
		case 1: // fuel = Natural Gas
			disableItem(20); // Propane Rate
			disableItem(22); // Oil Rate
			break;
		case 2: // fuel = Propane
			enableItem(20); // Propane Rate
			disableItem(22); // Oil Rate
			break;
		case 3: // fuel = Oil
			disableItem(20); // Propane Rate
			enableItem(22); // Oil Rate
			break;
		default:
			disableItem(20); // Propane Rate
			disableItem(22); // Oil Rate
			break;
		}

		switch( fuelType )
		{
		case 1:
			for (int i=0; i < disableEnableList.length; i++)
				enableItem(disableEnableList[i]);
			break;
		default:
			if (isEditable())
			{
				for (int i=0; i < disableEnableList.length; i++)
					enableItem(disableEnableList[i]);
			}
			else
			{
				for (int i=0; i < disableEnableList.length; i++)
					disableItem(disableEnableList[i]);
			}
			break;
		}

		// Disable or enable based on Rate Schedule
		switch (fuelRates)
		{
		case 13:
		case 15:
			for (int i=0; i < gbaseList.length; i++)
				enableItem(gbaseList[i]);
			break;
		// Cancels every row index not in fuelRates16, so with 28 rows, 24 are cancelled and rows 4
		// to 7 stay.
		case 16:
			{
				int size = getRowCount();
				for( int i = 0; i < size; i++)
				{
					boolean cancelTheItem = true;

					for( int ii=0; ii < fuelRates16.length; ii++)
					{
						if ( i == fuelRates16[ii] )
						{
							cancelTheItem = false;
							break;
						}
					}

					if ( cancelTheItem )
						cancelItem(i);
				}
			}
			break;
		default:
			// Make an exception for PG&E only
			if( !sdi.isPGE() )
				hideItem(gbaseList[0]);

			hideItem(gbaseList[1]);
			break;
		}

			if ( fuelRates != 16 )
				cancelItem(5);

		// Cancel unwanted items
		cancelItem(14);
		cancelItem(15);
		cancelItem(17);
		cancelItem(18);

		Object [] objmm = {new Integer(sdi.getGasyear())};
		String newTitle = "_UNDEFINED_";
		// Zones -9 to -1 and zone 12 always drop the year row; zones 0 to 4 drop it only when the
		// custom charge is zero. Any other zone leaves the title as _UNDEFINED_ and the title row
		// as it is.
		switch(sdi.getGratezone())
		{
		case -9:
		case -8:
		case -7:
		case -6:
		case -5:
		case -4:
		case -3:
		case -2:
		case -1:
			cancelItem(5);
			newTitle = MessageFormat.format(sMiscLabels[1], objmm );
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			if ( sdi.getGcustomchg() == 0.0 )
				cancelItem(5);
			newTitle = MessageFormat.format(sMiscLabels[0], objmm );
			break;
		case 12:
			cancelItem(5);
			newTitle = MessageFormat.format(sMiscLabels[2], objmm );
			break;
		}
		if (newTitle.compareTo("_UNDEFINED_") != 0) setLabel(inputTitle[0], newTitle);

		switch (fuelRates)
		{
		case 10:
			setLabel( 4, sMiscLabels[4]);
			break;
		case 11:
			setLabel( 4, sMiscLabels[5]);
			break;
		case 12:
			setLabel( 4, sMiscLabels[6]);
			break;
		case 13:
			setLabel( 4, sMiscLabels[7]);
			break;
		case 15:
			{
			// The sub-rate is the second decimal digit of the rate schedule
			int subRate = (int)(Math.round(sdi.getStratfield(2) * 100.0 ) % 10L);

			Object [] objgeneric;

			// Example: a stratfield of 15.12 gives round(1512.0) = 1512 and 1512 % 10 = 2, so
			// sMiscLabels[13] fills pattern 8. A second digit of 0 or 4 to 9 picks
			// sMiscLabels[15].
			switch ( subRate )
			{
			case 1:
				objgeneric = new Object[] { new String(sMiscLabels[12]) };
				break;
			case 2:
				objgeneric = new Object[] { new String(sMiscLabels[13]) };
				break;
			case 3:
				objgeneric = new Object[] { new String(sMiscLabels[14]) };
				break;
			default:
				objgeneric = new Object[] { new String(sMiscLabels[15]) };
				break;
			}

			setLabel( 4, MessageFormat.format(sMiscLabels[8], objgeneric ));
			}
			break;
		case 16:
			setLabel( 4, sMiscLabels[9]);
			break;
		case 17:
			setLabel( 4, sMiscLabels[10]);
			break;
		case 18:
				setLabel( 4, sMiscLabels[11]);
			break;
		default:
			break;
		}

		disableItem(1);
	}
	
	
	public FuelRatesSBEEDPanel( Solar5App solar5App, Solar5DataIntegrity sdiNew )
	{
		super("FuelRatesSBEED", solar5App, sdiNew);

		numTimerMessages = 0;
		sdi = sdiNew; 

		// Both casts truncate, so a schedule of 15.12 is handled as 15.
		fuelRates = (int)sdi.getStratfield( 2 );
		fuelType = (int)sdi.getFueltype();

		sMiscLabels = Properties.getScreenLines("FuelRatesSBEEDMisc");

		// The early return skips loadData and the timer, so timer stays null.
		if ( sdi.isNoFuelUsed() )
		{
			for ( int i = 0; i < noFuelUsed[0]; i++ )
				cancelItem( i );

			for( int i=0; i < noFuelUsed.length; i++)
				cancelInput(noFuelUsed[i]);
			return;
		}
		else
		{
			for( int i=0; i < noFuelUsed.length; i++)
				cancelItem(noFuelUsed[i]);

			for( int i = 0; i < inputTitle.length; i++ )
			{
				setLargeFont(inputTitle[i]);
				cancelInput(inputTitle[i]);
			}

			for( int i=0; i < turnOffItemList.length; i++)
				turnOffItem(turnOffItemList[i]);

			// Once started, the timer fires every 200 ms until removeNotify or actionPerformed
			// stops it. Because the first tick raises the count, warning 117 shows only once.
			timer = new Timer(200, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if ( numTimerMessages <= 0 )
					{
						sdi.displayWarning( 117 );
						numTimerMessages ++;
					}
				}
			});

			if (timer != null)
				timer.stop();
		}


		loadData(sdi);
		cancelInput(24);
		cancelInput(25);
	}
	
		
	/**
	 * Text that Float cannot parse reloads the fields from sdi and returns false with sdi
	 * unchanged.
	 */
	public boolean validateInput ( int line, JComponent component )
	{ 
		Float Fvalue;
		try
		{
			Fvalue = new Float(getItemValueAsString(line));
		}
		catch (Exception exc)
		{
			loadData (sdi);
			return false;
		}
		float value = Fvalue.floatValue();

		sdi.setIdnum0();
		sdi.setCalcadvanced();

		switch ( line )
		{
		case 1: sdi.setFueltype( value ); break;
		case 5: sdi.setGasyear( (int)value ); break;
		case 6: sdi.setGcustomchg( value ); break;
		case 7: sdi.setGasbase( value ); break;
		// On schedule 16 row 8 stores the gas year, truncated, so 7.9 becomes 7.
		case 8: 
				if ( fuelRates == 16 )
					sdi.setGasyear( (int)value );
				else
					sdi.setGabovebase( value );
				break;
		case 9: sdi.setGbasez1( value ); break;
		case 10: sdi.setGbasez2( value ); break;
		case 11: sdi.setGwinterbeg( (int)(value) ); break;
		case 12: sdi.setGwinterend( (int)(value) ); break;
		case 13: sdi.setWallot(value); break;
		case 14: value = 0.0f; break;
		case 15: value = 0.0f; break;
		case 16: sdi.setSallot(value); break;
		case 17: value = 0.0f; break;
		case 18: value = 0.0f; break;
		case 20: sdi.setPropanechg( value ); break;
		case 22: sdi.setOilchg( value ); break;
		// Unknown rows are only logged; the rates are still tested, the fields reloaded and true
		// returned.
		default: Logger.debug.println("Unknown index!");
		}

		sdi.testGasElectricRatesData(true);
		loadData (sdi);
		return true;
	}


	// Stop the timer when the panel is removed
	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");
		if ( timer != null )
		{
			timer.stop();
			timer = null;
		}
		super.removeNotify();
	}

	public boolean next()
	{
		Logger.debug.println(this, ".next");
		return false;
	}

	public void actionPerformed(ActionEvent ae) 
	{
		if ( timer != null )
			timer.stop();
	}	
}
