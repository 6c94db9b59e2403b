package solar5.panels.Basic;

import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Create a panel to show the strategy sector on the main panel
 */
public class SolarSystemsPanel extends RadioButtonPanel
{
	private ButtonGroup pvButtons = new ButtonGroup();
	private ButtonGroup swhButtons = new ButtonGroup();
	/**
	 * There are two groups: PV uses title 0 and rows 1..10, and solar water heating uses title 15
	 * and rows 16..17. Each group's entries in titleList, start, stop and stratIds share an index.
	 */
	private int[] titleList = {0,15};			//index locations of the titles in the radio button panel
	private int[] start = {1,16};													//index of first item in this radio group
	private int[] stop  = {10,17};												//index of last item in this radio group

	/**
	 * PV values below this have no row of their own. They are shown on row 2, with labels filled
	 * from the value.
	 */
	private static final int LOWEST_PV_SETTING = -8;

	//remap[displayed_item_number] = SDI strategy value
	private int[] remap =
	{
		0,				//0
		0,				//1
		-150,			//2
		-1,				//3
		-2,				//4
		-3,				//5
		-4,				//6
		-5,				//7
		-6,				//8
		-7,				//9
		-8,				//10
		0,				//11
		0,				//12
		0,				//13
		0,				//14
		0,				//15
		0,				//16
		1,				//17
		0,				//18
		0,				//19
		0,				//20
		0				//21
		};

	/**
	 * Rows marked 1 lie outside both groups. They are turned off, set small and indented as
	 * sub-labels.
	 */
	private int[] off =
	{
		0,						//0
		0,						//1
		0,						//2
		0,						//3
		0,						//4
		0,						//5
		0,						//6
		0,						//7
		0,						//8
		0,						//9
		0,						//10
		1,						//11
		1,						//12
		1,						//13
		0,						//14
		0,						//15
		0,						//16
		0,						//17
		1,						//18
		1,						//19
		1,						//20
		0						//21
		};

	private static final int MAX = 2;

	private int[] stratIds;				// array list of issue ids
	private int[] selected = new int[MAX];		// array list of value selected
	private String[] sRestoreLabels;	//array of strings to restore when an item gets turned off
	private String[] sMiscLabels;			//array of strings to be placed in textline
	private String[] sLabels;

	/**
	* Select the item at subindex and remember it for button group index
	*/
	private void setItemSelected(int index, int subindex)
	{
		// The row is recorded only when it was not already selected, so the first matching row in
		// a group sets selected[index].
		if (isItemSelected(subindex) == false)
		{
			setItemSelected(subindex, true);	// true = set selected field to true, false=set selected field of this button to false
			selected[index] = subindex;
		}
	}

	/**
	* The pv group (pos 0) is active for values <= 0, the other groups for values >= 0
	*/
	boolean valueIsActive(int pos, float value)
	{
		// A value is active when it is in the group's own range. The title is then hidden. An
		// inactive value shows the restore label and its rows are disabled.
		switch (pos)
		{
			case 0:
				if (value <=0)
					return(true);
				break;
			default:
				if (value >=0)
					return(true);
				break;
		}
		return(false);
	}


	public SolarSystemsPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("SolarSystems", solar5App, sdi);

		stratIds = new int[MAX];

		float value = 0;
		String pvValueLabel = null;		//label for row 18, applied after the off rows are set up

		System.err.println("-------------------------\n"
			+ "sdi.getStratPV()      =" + sdi.getStrategyPV() + "\n"
			+ "sdi.getStratSHW()     =" + sdi.getStrategySHW() + "\n"
			);

		//get all label text
 		sLabels = Properties.getScreenLines("SolarSystems");
		sMiscLabels = Properties.getScreenLines("SolarSystemsMisc");
		sRestoreLabels = Properties.getScreenLines("SolarSystemsEnable");
		stratIds[0] = 49;
		stratIds[1] = 40;

		for (int i = 0; i < MAX; i++)
		{
			setLargeFont(titleList[i]);

			value = sdi.getStratfield(stratIds[i]);

			//see if disabled
			if (valueIsActive(i, value))
			{
				turnOffItem(titleList[i]);
			}
			else
			{
				setLabeltext(titleList[i], sRestoreLabels[i]);
			}

			for (int ii = 0; ii < sLabels.length; ii++)
			{
				//either setup item as part of group or prepare for hard "true" on/off
				if (ii >= start[i] && ii <= stop[i])
				{
					int remapValue = remap[ii];

					switch (i)
					{
						case 0:
							addItemToButtonGroup(ii, pvButtons);
							break;

						default:
							addItemToButtonGroup(ii, swhButtons);
							break;

					}

					// now do the selected item for the button group

					if (value == remapValue)
					{
						// The stored float is compared exactly with the integer remap values. Row
						// 2 maps to -150, so -150 is selected here directly.
						setItemSelected(i, ii);
					}
					else if (i == 0 && ii == start[i]+1 && value < LOWEST_PV_SETTING)
					{
						setItemSelected(i, ii);
						Object args[] =
						{
		  				new Integer( (int)value)
						};
						//fill in the varialbles on the line
 						String label = MessageFormat.format(sMiscLabels[0], args);  //compute value and lable the space
						pvValueLabel = label;
					}
					else if (i == 1 && ii == start[i]+1 && value>0)
					{
						setItemSelected(i, ii);
						Object args[] =
						{
		  				new Integer( (int)value),
		  				new Integer( (int)sdi.getAreat())
						};
						//fill in the varialbles on the line
 						String label = MessageFormat.format(sMiscLabels[1], args);  //compute value and lable the space
						setLabeltext(17,label);
					}
					else if (!valueIsActive(i, value))
					{
						setItemEnabled(ii, false);
					}
				}
				else
				{
					if (off[ii] == 1)
					{
						turnOffItem(ii);
						setSmallFont(ii);			//set the small font for labels
						setLabeltext(ii, "           " + sLabels[ii]);	//indent the item labeltext
					}
				}
			}
		}

		if (pvValueLabel != null)
		{
			setLabeltext(18, pvValueLabel);
		}

		// Any PV value below -8, including -150, relabels row 2 with the value made positive.
		if (sdi.getStratfield(stratIds[0])<LOWEST_PV_SETTING)
		{
			Object args[] =
			{
  				new Integer( (int)(-1* sdi.getStratfield(stratIds[0])))
			};

			//fill in the varialbles on the line
			String label = MessageFormat.format(sMiscLabels[2], args);  //compute value and lable the space
			setLabeltext(2, label);
		}
	}

	void restoreStratID(int titleIndex)
	{
	}

	/**
	* Pick up the user's button presses
	*/
	public boolean validateInput(int line, JComponent inputComponent)
	{
		System.err.println("radio line # = " + line + " remap[line]=" + remap[line]);

		for (int i = 0; i < titleList.length; i++)
		{
			// Pressing a title re-enables its rows, restores its label and deselects it, then
			// returns without writing a strategy value.
			if (line == titleList[i])
			{
				for (int ii = start[i]; ii <= stop[i]; ii++)
				{
					setItemEnabled(ii, true);
				}

				restoreLabelText(line);

				restoreStratID(i);

				int value = (int)sdi.getStratfield(stratIds[i]);
				setItemSelected(line, false);		// true = set selected field to true, false=set selected field of this button to false
				softTurnOffItem(line);

				line = start[i] + value -1;
				return(true);
			}
		}

		for (int i = 0; i < MAX; i++)
		{
			if (line >= start[i] && line <= stop[i])
			{
				// Clicking the row that is already selected writes nothing. Otherwise the row's
				// remap value is stored, so row 2 stores -150.
				if (selected[i] != line)
				{
					selected[i] = line;

					int remapValue = remap[line];

					switch (i)
					{
						case 0:
							sdi.setStrategyPV(remapValue);
							break;

						case 1:
							sdi.setStrategySHW(remapValue);
							break;

						default:
							break;
					}
				}
				break;
			}
		}

		sdi.setCalcbasic();
		return(true);
	}

	/**
	* Called when this panel is no longer part of the GUI display
	*/
	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}

	/**
	* Called when this panel is about to be removed from the GUI display
	* @return true to allow the removal, false to prevent it
	*/
	public boolean canClose()
	{
		Logger.debug.println(this, ".canClose");

			Logger.debug.println("Item 0 is: " + getItemInputText(0));

		return(true);
	}

	/**
	 * Called when the user presses the next button.
	 *  It allows the Called panel to decide whether to continue even if a problem was found.
	 * @return true if problem is critical
	 */
	public boolean next()
	{
		Logger.debug.println(this, ".next");

		return(false);
	}

	/**
	* True if the button group press is to be saved
	*/
	public boolean buttonPressed()
	{
		return(true);
	}

}
