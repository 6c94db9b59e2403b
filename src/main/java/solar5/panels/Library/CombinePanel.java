package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.CheckBoxLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class CombinePanel extends CheckBoxLibraryPanel
	implements ActionListener
{
	int idnum0, idnum0Erase;	// current scheme
	int[] idnumList;

	/**
	 * Slots with an index up to IGNORE, here 0 and 1, are greyed out and skipped when the
	 * selection is read.
	 */
	private static int IGNORE = 1;
	int numCombines, combineVal, firstCombine0;
	String comboTitle;

	private Timer timer;

	private ButtonGroup copy = new ButtonGroup();

	private static final String[] combineMisc =
		Properties.getScreenLines("CombineMisc");

	private static final int[] titleList =
	{
		0
	};

	private static final int[] start =
	{
		6
	};
	private static final int[] stop =
	{
		14
	};

	private static final int[] comments =
	{
		2, 3, 4
	};

	protected String[] createScreenLines(String screen, final Solar5DataIntegrity sdi)
	{
		String[] lines = super.createScreenLines(
			screen, sdi
			);

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;

			if (sdi.getLstskm(i).length() == 0)
			{
				lines[pos] = "_BLANK_";
			}
			else
			{
				lines[pos] = "_DUMMY_";
			}
		}

		return lines;
	}

	public void setSchemes(final Solar5DataIntegrity sdi)
	{
		int numSchemes = sdi.numSchemes();

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;

			if (sdi.getLstskm(i).length() == 0)
			{
				setLabeltext(pos, "");
				hideItem(pos);
			}
			else
			{
				setLabeltext(pos,
					new String(combineMisc[0] + " " + Integer.toString(i + 1) + " : " + sdi.getLstskm(i))
				);
				showItem(pos);
			}

			// A slot is greyed out if it is one of the first two, if three or fewer schemes exist,
			// if it cannot be combined, if no schemes are available, or if it is already a
			// combination.
			if (i <= IGNORE
				|| numSchemes <= 3
				|| sdi.canCombineScheme(i) == false
				|| sdi.getNumAvailableSchemes() == 0
				|| sdi.isHVACCombo(i))
			{
				greyOutItem(pos);
			}
		}
	}

	public CombinePanel(Solar5App solar5App, final Solar5DataIntegrity sdi)
	{
		super("Combine", solar5App, sdi);

// The early return skips the button, labels and selection, so only the timer callback runs, to
// hand over to the calculation.
if (sdi.getCalcmode() != 0)
{
	cancelAllItems();

	timer = new Timer(100, this);
	timer.start();
	return;
}

		timer = new Timer(500, this);
		timer.start();

		idnum0 = sdi.getIdnum0();
idnum0Erase = idnum0;
		Logger.debug.println("idnum0=" + idnum0);


		addButton(combineMisc[1]);
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]);

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;
		}

		for (int i = 0; i < 3; i++)
		{
			setAsComment(comments[i]);
		}

		setSchemes(sdi);
	}

	public boolean validateInput(int line, JComponent component)
	{
	idnum0 = sdi.getIdnum0();
	Logger.debug.println("radio line # = " + line);
		if (line >= start[0] && line <= stop[0])
		{
			int idnum = line - start[0];
idnum0Erase = idnum;
		}

		return true;
	}

	private void createCombinedHVACSchemes()
	{
		Solar5DataIntegrity sdi = getSDIRef();
		int idnumNew = -1;

		// The destination is the first slot with an empty name, or -1 if there is none.
		for (int i = 0; i < 9; i++)
		{
			String scheme = sdi.getLstskm(i);

			if (scheme.length() == 0)
			{
				idnumNew = i;
				break;
			}
		}

sdi.debugPause("createCombinedHVACSchemes() firstCombine0 = "
	+ firstCombine0 + "=> is12Day()=" + sdi.is12Day());

	// The first selected scheme is the template; the new slot becomes current before the combo
	// code, summary flag and title are applied to it.
	sdi.copyScheme(firstCombine0, idnumNew);

	idnum0 = idnumNew;
	sdi.setIdnum0(idnum0);

	sdi.setNcombo(idnum0, combineVal);

	sdi.setSummaryNFlagToSchemeNFlag();
	sdi.setLstskm(comboTitle);

	sdi.setData();
	sdi.setCalcadvanced();
	sdi.recalculate();
	}

	public boolean buttonPressed()
	{
		Solar5DataIntegrity sdi = getSDIRef();

		if (sdi.minSchemes())
		{
			showMessageDialog(
				combineMisc[3],
				combineMisc[2],
				0);
			return true;
		}

		if (sdi.numSchemes() < 4)
		{
			showWarningMessageDialog(combineMisc[5], combineMisc[4]);
			return true;
		}

		if (sdi.numSchemes() > 8)
		{
			showWarningMessageDialog(combineMisc[6], combineMisc[4]);
			return true;
		}

		numCombines = 0;
		combineVal = 0;
		firstCombine0 = 0;
		comboTitle = "";

		// Reads slots 2 to 8 in order and appends each one-based number as a decimal digit:
		// selecting slots 2 and 4 gives combineVal 35, comboTitle " 3 + 5" and firstCombine0 2.
		for (int i = 2; i < 9; i++)
		{
			if (this.isItemSelected(start[0] + i))
			{
				numCombines++;
				combineVal = combineVal * 10 + (i + 1);

				if (numCombines == 1)
				{
					comboTitle = comboTitle + " " + (i + 1);
					firstCombine0 = i;
				}
				else
				{
					comboTitle = comboTitle + " + " + (i + 1);
				}
			}
		}

		// At least two slots must be selected to form a combination.
		if (numCombines < 2)
		{
			showWarningMessageDialog(combineMisc[7], combineMisc[4]);
			return true;
		}

sdi.debugPause("DEBUG : The Combination schemes will be " + combineVal);

		createCombinedHVACSchemes();

		return true;
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Stopping the timer makes this callback run only once.
		if (timer != null)
		{
			timer.stop();
		}

		executeSerially(getClass().getName() + ".actionPerformed",
			new Runnable()
			{
				public void run()
				{
					Solar5DataIntegrity sdi = getSDIRef();

					if (sdi.getCalcmode() != 0)
					{
						// An active calculation hands over through menuCalcAndReturn instead of
						// showing the nine-scheme warning.
						menuCalcAndReturn(243);
						return;
					}

					if (sdi.numSchemes() == 9)
					{
						sdi.displayWarning(159);
					}

				}
			}
		);
	}

	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");

		// Stopping and dropping the timer keeps the callback from firing after the panel leaves
		// the screen.
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}

		super.removeNotify();
	}

	/**
	 * @return true if it is alright to navigate away
	 */
	public boolean canClose()
	{
		Logger.debug.println(this, ".canClose");
		String texttemp = getItemInputText(0);
		Logger.debug.println("Item 0 is: " + texttemp);

		return true;
	}

	public boolean next()
	{
		doBackNoPop();
		return true;
	}
}
