package solar5.panels.Basic;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
* Create the radio button panel for entering roof geometry information
*/
public class RoofSBEEDPanel extends RadioButtonPanel implements ActionListener
{
	int m_idnum0;
	/**
	 * Static, so it is shared by every instance. After the first timer tick raises it to 1, no
	 * later panel starts the timer again.
	 */
	private static int m_timerCounter = 0;
	/**
	 * Static and replaced by each constructor, so actionPerformed acts on whichever timer was made
	 * last.
	 */
	private static Timer m_timer;
	private ButtonGroup m_roof = new ButtonGroup();
	private int m_titleList[] = {1};				//index locations of the titles in the radio button panel
	private int m_start[] = {2};					//index of first item in this radio group
	private int m_stop[] = {6};					//index of last item in this radio group
	private int m_comment[] = {8,9,10,11,12,13,14,15};

	/**
	 * Only rows 2..6 carry stored values (1, 2, 3, 10, 11). Any other row maps to 0, so writing
	 * from such a row stores 0.
	 */
	private int m_remap[] = 		//m_remap[displayed_item_number] = CEC Array #
	{
		0,
		0, 				//title (Roof - type)
		1, 				//White-colored with bright metallic surface
		2, 				//light-colored
		3, 				//medium-colored
		10, 			//gray
		11, 			//dark colored
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		0
		};



	//label line, followed by the CEC numbers whose values fill in that line's format arguments
	private int[][] m_cecNRMaps =
	{
		{3, 1, 25, 26},
		{4, 1, 0, 0},
		{5, 35, 25, 26},
		{6, 35, 0, 0}
		};

	private static final int MAX = 1;

	private int m_stratIds[];				//array list of cec ids associated with this radio button group
	private int m_selected[] = new int[MAX];		//array list of value selected
	private String m_sRestoreLabels[];
	private String m_sLabels[];

	public RoofSBEEDPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("RoofSBEED", solar5App, sdi);
		boolean startTheTimer = false;
		m_stratIds = new int[MAX];
		m_idnum0 = sdi.getIdnum0();
		m_sRestoreLabels = Properties.getScreenLines("RoofSBEEDEnable");
		m_sLabels = Properties.getScreenLines("RoofSBEED");
		m_stratIds[0] = 31;

		//one second timer, started below when the stored value is a "soft" (negative) one
		if (m_timer != null) m_timer.stop();
		m_timer = new Timer(1000, this);

		for (int i = 0; i < MAX; i++)
		{
			setLargeFont(m_titleList[i]);

			//current value and the row it maps to
			float value = sdi.getStratfield(m_idnum0, m_stratIds[i]);
			int lineSDI=getStratFieldRowRemap(sdi, m_start[i], m_stop[i], m_stratIds[i]);

			// A positive stored value is a firm choice, so the title line is hidden. Zero or a
			// negative (soft) value shows the restore label on the title instead.
			if (value > 0)
			{
				turnOffItem(m_titleList[i]);
			}
			else
			{
				setLabeltext(m_titleList[i], m_sRestoreLabels[i]);
			}

			//if specified line is negative - a "soft" value then start the timer
			if (value < 0 && m_timerCounter <= 0 )
			{
				startTheTimer = true;
			}

			for (int pos = m_start[i]; pos <= m_stop[i]; pos++)
			{
				switch (i)
				{
					case 0:
						addItemToButtonGroup(pos, m_roof);
						break;
				}


				//now do the selected item for the button group
				//for "soft" numbers the post remap is a negative value
				if (lineSDI == pos)
				{
					// Only a firm value matches here. A soft value's row comes back negated from
					// getStratFieldRowRemap and is handled in the branch below.
					setItemSelected(pos, true);			// true = set selected field to true, false=set selected field of this button to false
					if (value != 0) m_selected[i] = pos;
				}
				else if (value < 0)
				{
					setItemEnabled(pos, false);					//do not allow user to change the soft value lines
					//if the position is the soft value's row - select it, and leave it disabled
					if (lineSDI*-1==pos)	setItemSelected(pos, true);	// true = set selected field to true, false=set selected field of this button to false
				}
			}
		}

		//turn into a comment any other items on this screen
		for (int i = 0; i < m_comment.length; i++)
			setAsComment(m_comment[i]);

		//fill in the CEC values, these override any previously written static text
		for (int i = 0; i < m_cecNRMaps.length; i++)
		{
			// Every row passes three values. MessageFormat ignores any argument that the label
			// line does not reference.
			Object args[] =
			{
				new Float(sdi.getCECnr(m_cecNRMaps[i][1])),
				new Float(sdi.getCECnr(m_cecNRMaps[i][2])),
				new Float(sdi.getCECnr(m_cecNRMaps[i][3]))
			};
			//format the label line with the CEC values
			String label = MessageFormat.format(m_sLabels[m_cecNRMaps[i][0]], args);
			// The first entry of each map row is used both as the index into m_sLabels and as the
			// display line, so the two must stay aligned.
			setLabeltext(m_cecNRMaps[i][0], label);
		}

		if (startTheTimer)
		{
			m_timer.start();
		}
	}

	/**
	 * A Swing Timer repeats by default, so the first tick stops it. The shared counter then moves
	 * from 0 to 1 and never rises further.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		getSDIRef();

		if (m_timer!=null)
		{
			//stop the timer
			m_timer.stop();

			if (m_timerCounter<=0)
			{
				m_timerCounter++;
			}
		}
	}


/**
* Pick up the user's button presses
*/
public boolean validateInput(int line, JComponent inputComponent)
{
m_idnum0 = sdi.getIdnum0();
Color myradioButtonDisabledTextColor = UIManager.getColor("RadioButton.disabledText");
System.err.println("myradioButtonDisabledTextColor: " + myradioButtonDisabledTextColor);

Logger.debug.println("radio line # = " + line);


	for (int i = 0; i < m_titleList.length; i++)
	{
		// Pressing a title makes a soft value firm: the rows are re-enabled, the value is made
		// positive and its row is selected.
		if (line == m_titleList[i])
		{
			for (int pos = m_start[i]; pos <= m_stop[i]; pos++)
			{
				setItemEnabled(pos, true);
			}

			restoreLabelText(line);

			// This must run before getStratFieldRowRemap. Otherwise the lookup returns a negated
			// row and setItemSelected would get a negative index.
			sdi.setPositive(m_stratIds[i]);
			int value = (int)sdi.getStratfield(m_idnum0, m_stratIds[i]);

			//find the pos number for this value
			int lineSDI = getStratFieldRowRemap(sdi, m_start[i], m_stop[i], m_stratIds[i]);

			setItemSelected(lineSDI, true);		// true = set selected field to true, false=set selected field of this button to false
			setItemSelected(line, false);		// true = set selected field to true, false=set selected field of this button to false
			softTurnOffItem(line);

			// m_selected already holds this row, so the loop below finds no change and does not
			// rewrite the stored value that setPositive just made firm.
			line = lineSDI;

			m_selected[i] = line;
			break;
		}
	}

	// the user has selected another item from one of the button groups
	for (int i = 0; i < MAX; i++)
	{
		if (line >= m_start[i] && line <= m_stop[i] )
		{
			// Clicking the row that is already selected writes nothing.
			if (m_selected[i] != line)
			{
				m_selected[i] = line;

				setStratFieldFromRowPos(sdi, m_stratIds[i], line);
				sdi.enableDisableRadiantBarrier();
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


	/**
	 * Pickup the item in the cec array using the id as a lookup
	 * @return nn the pos associated with this idNum
	 */
	int getStratFieldRowRemap(Solar5DataIntegrity sdi, int startPos, int stopPos, int stratID)
	{
		//get the value of this cecnr and then remap it to the row number in the panel
		m_idnum0 = sdi.getIdnum0();
		// The float is truncated, so a stored value of 2.7 is looked up as 2.
		int value = (int)sdi.getStratfield(m_idnum0, stratID);

		// Only rows startPos..stopPos are searched, and the first match wins. A positive match
		// returns the row, and a negated match returns minus the row, e.g. stored -3 gives -4.
		for (int i = startPos; i <= stopPos; i++)
		{
			if (value == m_remap[i])
			{
				return i;
			}
			if (value == -1*m_remap[i])
			{
				// Soft-value, return negative
				return -1*i;
			}
		}

		// A value matching no row, including 0, is shown as the first row of the group.
		return startPos;
	}

		/**
		* Default roof slope derived from the site latitude
		*/
		final float findDefaultRoofSlope()
		{
			// Taking the absolute value treats southern latitudes like northern ones. For example,
			// 30 gives 25. At 15 the else branch gives 10 and at 45 it gives 40, so the steps meet
			// without a jump.
			float default_slat = Math.abs(sdi.getSlat());

			float defaultSlope;
			// default roof slopes: - for latitudes under 15, go with 10; for 15-45 latitudes, go with latitude - 5; for >45 latitudes, go with 40
			if(default_slat < 15.0)
			{
			defaultSlope = 10;
			}
			else if(default_slat > 45.0)
			{
			defaultSlope = 40;			//  for anything above 45 latitude go with 40
			}
			else
			{
			defaultSlope = default_slat - 5.0f;	// for 15-45 latitudes go with 5 less than the latitude
			}
			return defaultSlope;
		}


	/**
	* Write to the specific cec item using the row value
	*/
	void setStratFieldFromRowPos(Solar5DataIntegrity sdi, int stratID, int rowPos)
	{
		m_idnum0 = sdi.getIdnum0();

		// rowPos must be a valid index into m_remap (0..15).
		sdi.setStratfield(m_idnum0, stratID, m_remap[rowPos]);
	}

}
