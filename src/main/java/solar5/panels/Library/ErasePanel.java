package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * <p>Title: ErasePanel</p>
 * <p>Description: Provide the editor panel for erasing Schemes from radio
 *     buttons for SOLAR 5.0.
 * <p>
 *
 */
public class ErasePanel extends RadioButtonLibraryPanel implements ActionListener
{
	int idnum0;
	int idnum0Erase; // index of scheme that is to be erased

	/**
	 * Schemes with index 0 or 1 (index <= IGNORE) are always greyed out and are never preselected
	 * for erasing.
	 */
	private static int IGNORE = 1; // reference scheme
	private Timer timer;
	private ButtonGroup copy = new ButtonGroup();
	private static final String[] erasemisc = Properties.getScreenLines("erasemisc");
	private static final int[] titleList = new int[1];
	private static final int[] start = { 2 };
	private static final int[] stop = { 10 };

	/**
	 * createScreenLines - Construct text for Radio Button entries
	 * 
	 * @param screen String Name of screen whose properties will be retrieved
	 * @param sdi SOLAR 5 data integrity class containing all SOLAR 5 data values
	 * @return The array of Strings built from the properties
	 */
	protected String[] createScreenLines(String screen, Solar5DataIntegrity sdi)
	{
		// Rows start[0] to start[0] + 8 (2 to 10) hold schemes 0 to 8. Empty schemes get
		// "_BLANK_". The others get a placeholder that setSchemes later replaces with the real
		// label.
		String[] sLabels = super.createScreenLines(screen, sdi);
		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;
			if (sdi.getLstskm(i).length() == 0)
				sLabels[pos] = "_BLANK_";
			else
			{
				sLabels[pos] = "_DUMMY_";
			}
		}
		return sLabels;
	}

	/**
	 * setSchemes - Build label for each Scheme erase option
	 * 
	 * @param sdi Solar5DataIntegrity reference
	 */
	public void setSchemes(Solar5DataIntegrity sdi)
	{
		int[] HVACComboList = new int[10];

		for (int i = 0; i < 9; i++)
			HVACComboList[i] = 0;
		final int IDX_ENERGY = 1;
		// Starts at index 2, which skips the two reference schemes, and also skips empty slots. A
		// 1 left in HVACComboList[k] greys out scheme k below.
		for (int i = IDX_ENERGY + 1; i < 9; i++)
		{
			if (sdi.getLstskmRaw(i).length() == 0)
				continue;
			sdi.getHVACComboList(i, HVACComboList);
		}

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;
			if (sdi.getLstskm(i).length() == 0)
			{
				setLabeltext(pos, "");
				hideItem(pos);
			} else
			{
				// For example, index 2 named "Attic" gives "<erasemisc[0]> 3 : Attic", because the
				// number shown is one-based.
				setLabeltext(pos,
						new String(erasemisc[0] + " " + Integer.toString(i + 1) + " : " + sdi.getLstskm(i)));
				showItem(pos);
			}
			if (i <= IGNORE || HVACComboList[i] == 1)
			{
				greyOutItem(pos);
			} else
			{
				if (idnum0 == i && i > IGNORE)
				{ // preselect the current scheme
					setItemSelected(pos, true);
					idnum0Erase = i;
				}
			}
		}
	}

	/**
	 * ErasePanel - Constructor
	 * 
	 * @param solar5App Solar5App reference
	 * @param sdi Solar5DataIntegrity reference
	 */
	public ErasePanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("erase", solar5App, sdi);
// create timer
		timer = new Timer(100, this);

		if (sdi.getCalcmode() != 0)
		{
// Initiate a recalculation so that message can be displayed
			cancelAllItems();
			timer.start();
			return;
		}

		idnum0 = sdi.getIdnum0();
// make sure that idnum0 = idnumErase
		idnum0Erase = idnum0;

		Logger.debug.println("idnum0=" + idnum0);

		// Add button with name to title caption of panel
		addButton(erasemisc[1]);
// now turn off title item and put back on when panel is redrawn
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]);

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;
			addItemToButtonGroup(pos, copy);
		}
// build scheme labels
		setSchemes(sdi);
	}

	/**
	 * validateInput - Verify input is correct
	 * 
	 * @param line int line number entered by user
	 * @param jComponent JComponent component
	 * @return boolean - True if ok , False if entry is in error
	 */
	public boolean validateInput(int line, JComponent jComponent)
	{
		idnum0 = sdi.getIdnum0();
		Logger.debug.println("radio line # = " + line);
		// Lines outside 2 to 10 leave idnum0Erase unchanged. Line 5 selects scheme 3.
		if (line < start[0] || line > stop[0])
			;
		else
		{
			int id = line - start[0];
			idnum0Erase = id;
		}
		return true;
	}

	/**
	 * eraseJavaWay - Erase scheme without Dialog
	 */
	private void eraseJavaWay()
	{
		Solar5DataIntegrity sdi = getSDIRef();
// save old pointer to current scheme
		idnum0 = sdi.getIdnum0();
// idnum0Erase is on process of being deleted
		sdi.setIdnum0(idnum0Erase);
		sdi.setLstskm(""); // set scheme name to blank
// set combo list to free up 1st combine screen
		sdi.setNcombo(idnum0Erase, 0); // make sure set to default
// now lets see if we have to switch things up a bit ...
		if (idnum0 == idnum0Erase)
			idnum0 = sdi.nextUserscheme();
// now set to one of the other categories or basecase
		sdi.setIdnum0(idnum0); // try and force reset
		sdi.setEconomicsID(idnum0);
// now redraw to reflect current changes
		setSchemes(sdi);
		sdi.debugPause("sdi.numSchemes() = " + sdi.numSchemes());
		// After the erase, fewer than 3 schemes leads to a different screen, with scheme 1 made
		// current.
		if (sdi.numSchemes() < 3)
		{
			sdi.debugPause("About to go to Copy panel ...");
			sdi.setIdnum0(1);
			doClick(240);
		} else
		{
			doClick(246);
		}
	}

	/**
	 * buttonPressed - When a button is pressed
	 * 
	 * @return boolean
	 */
	public boolean buttonPressed()
	{
		Solar5DataIntegrity sdi = getSDIRef();
		sdi.debugPause("idnum0Erase = " + idnum0Erase + " isItemSelected() = "
				+ isItemSelected(start[0] + idnum0Erase));
		// Returns false when the remembered row is not selected, for example when nothing has been
		// chosen yet.
		if (!isItemSelected(start[0] + idnum0Erase))
		{
			return false; // force return to formatter for error handling
		}
		// When minSchemes reports true, only an error is shown and nothing is erased.
		if (sdi.minSchemes())
		{
			// pop up dialog to explain
			showMessageDialog(erasemisc[3], erasemisc[2],
					JOptionPane.ERROR_MESSAGE);
			return true; // force return
		}
		// Below 4 schemes the user must confirm. Any answer other than Yes cancels the erase.
		if (sdi.numSchemes() < 4)
		{
			int status = showConfirmYesNoDialog(erasemisc[5],
					erasemisc[4]);
			if (status != JOptionPane.YES_OPTION)
			{
// cancel - return to formatter
				return true;
			}
		}
// user has agreed to remove the Scheme
		eraseJavaWay();
		return true;
	}

	/**
	 * actionPerformed - Execute On Click event
	 * 
	 * @param ae ActionEvent
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (timer != null)
			timer.stop();

		executeSerially(getClass().getName() + ".actionPerformed", new Runnable()
		{
			public void run()
			{
// SOLAR 5 recalc key
				if (getSDIRef().getCalcmode() != 0)
				{
					menuCalcAndReturn(246);
					return;
				}
			}
		});
	}

	/**
	 * removeNotify - When screen leaves the Java Console
	 */
	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		super.removeNotify();
	}

	/**
	 * canClose - Verify OK to close panel
	 * 
	 * @return boolean
	 */
	public boolean canClose()
	{
		Logger.debug.println(this, ".canClose");
		Logger.debug.println("Item 0 is: " + getItemInputText(0));
		return true;
	}

	/**
	 * next - PushMenuLevel Click key
	 * 
	 * @return boolean
	 */
	public boolean next()
	{
		doBackNoPop();
		return true;
	}
}
