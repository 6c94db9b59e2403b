package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonProjectPanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * <p>Title: EraseProjectPanel</p>
 * <p>Description: Provide the editor panel for erasing Project from radio
 *     buttons for SOLAR 5.0.
 * <p>
 *
 */
public class EraseProjectPanel extends RadioButtonProjectPanel
		implements ActionListener
{
	Object titleObj;
	int eraseID;
	private Timer timer;
	private ButtonGroup copy = new ButtonGroup();
	private String[] eraseprojectmisc;
	private int[] titleList = new int[1];
	private int[] start = { 2 };
	private int[] stop = { 10 };
	private final static int MAX = 1;

	/**
	 * EraseProjectPanel - Constructor
	 * 
	 * @param solar5App Solar5App reference
	 * @param sdi Solar5DataIntegrity reference
	 */
	public EraseProjectPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("eraseproject", solar5App, sdi, false, false, true, false);
		// In this path no labels or button group are set up, and eraseprojectmisc stays null.
		if (sdi.getCalcmode() != 0)
		{
// Initiate a recalculation so that message can be displayed
			disableAllItems();
			timer = new Timer(100, this);
			timer.start();
			return;
		}

		eraseprojectmisc = Properties.getScreenLines("eraseprojectmisc" );
		{
			addButton(eraseprojectmisc[1]);
// now turn off title item and put back on when panel is redrawn
			setLargeFont(titleList[0]);
			turnOffItem(titleList[0]);

			for (int i = 0; i < sdi.getNumprojects(); i++)
			{
				int pos = start[0] + i;
				addItemToButtonGroup(pos, copy);
			}
			// The row for project 0 and the row for the current project are greyed, so neither can
			// be chosen for erasing.
			greyOutItem(start[0]);
			greyOutItem(start[0] + sdi.getProjectID());
			setItemSelected(start[0] + sdi.getProjectID(),
					true);
			// -1 means no project has been chosen yet; buttonPressed ignores it.
			eraseID = -1;
// mark the current project in its label
			setLabeltext(start[0] + sdi.getProjectID(),
					new String(sdi.getProjectname() + " " + eraseprojectmisc[6]));
		}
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

		Logger.debug.println("radio line # = " + line);
		// Accepts rows for project 1 onward only. With 4 projects, lines 3 to 6 map to IDs 1 to 3.
		if (line >= start[0] + 1 && line <= start[0] + sdi.getNumprojects())
		{
			eraseID = line - start[0];
			Logger.debug.println("eraseID = " + eraseID);
		}
		return true;
	}

	/**
	 * eraseExistingProject - Erase the Project
	 * 
	 * @param projectIndex int
	 */
	private void eraseExistingProject(int projectIndex)
	{
		Solar5DataIntegrity sdi = getSDIRef();
		// The current project is never erased; in that case the call does nothing.
		if (projectIndex != sdi.getProjectID())
		{
			sdi.eraseProject(projectIndex);
			sdi.writeProjectcfg();
// now need to redisplay
			sdi.setProjectID(sdi.getProjectID());
			sdi.setMenumode(1);
			doClick(252);
		}
	}

	/**
	 * buttonPressed - When a button is pressed
	 * 
	 * @return boolean
	 */
	public boolean buttonPressed()
	{
		// Erases only IDs 1 to numprojects - 1.
		if (eraseID > 0 && eraseID < getSDIRef().getNumprojects())
			eraseExistingProject(eraseID);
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
					menuCalcAndReturn(252);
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
