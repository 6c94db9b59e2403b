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
 * <p>Title: CreateProjectPanel</p>
 * <p>Description: Provide the editor panel for creating Project from radio
 *     buttons for SOLAR 5.0.
 * <p>
 *
 */
public class CreateProjectPanel extends RadioButtonProjectPanel
		implements ActionListener
{
	Object titleObj; // search for answer after user enters it in Dialog
	private static Timer timer;
	/**
	 * Static, so it is shared by every instance; the most recently constructed panel decides which
	 * branch actionPerformed takes.
	 */
	private static boolean recalcFirst;
	private static int numInits;
	private ButtonGroup copy = new ButtonGroup();
	private String[] createprojectmisc;
	private int[] titleList = new int[1];
	private int[] start = { 2 };
	private int[] stop = { 10 };
	private final static int MAX = 1;

	/**
	 * CreateProjectPanel - Constructor
	 * 
	 * @param solar5App Solar5App reference
	 * @param sdi Solar5DataIntegrity reference
	 */
	public CreateProjectPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("createproject", solar5App, sdi, false, false, true, false);
		sdi.debugPause("In CreateProjectPanel Constructor");

		// With a calculation pending, the constructor returns before createprojectmisc is loaded,
		// so actionPerformed must take the recalcFirst branch and never reach the dialog that
		// reads it.
		if (sdi.getCalcmode() != 0)
		{
// Initiate a recalculation so that message can be displayed
			disableAllItems();
			// A Swing Timer repeats, but actionPerformed stops it before doing any work, so each
			// start leads to one pass.
			timer = new Timer(100, this);
			timer.start();
			recalcFirst = true;
			return;
		}
		recalcFirst = false;
		createprojectmisc = Properties.getScreenLines("createprojectmisc");
// create timer on first initialization
		if (numInits < 1)
			timer = new Timer(500, this);
// turn off list title items
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]);
// turn off items of existing projects
		for (int i = 0; i < sdi.getNumprojects(); i++)
			turnOffItem(start[0] + i);

// if timer was set - start it
		if (timer != null)
			timer.start();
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
		return true;
	}

	/**
	 * createNewProject - Create a new project and reset its schemes
	 *
	 * @param projectIndex int
	 * @param newProject String
	 */
	private void createNewProject(int projectIndex, String newProject)
	{
		Solar5App solar5App = getSolar5AppRef();
		Solar5DataIntegrity sdi = getSDIRef();

		// This runs before the project ID changes and before addProject, so a pending
		// recalculation applies to the project that was current.
		sdi.recalcCurrentSchemeIfNecessary();
		if (projectIndex != sdi.getProjectID())
		{
// if not then change to current project else no need
			sdi.setProjectID(projectIndex);
		}
		sdi.addProject(newProject);
		solar5App.pushWaitCursor();
// Step through existing schemes and clear them
		for (int IDX = 0; IDX < 9; ++IDX)
			sdi.resetData(IDX);
// Reset master directory files for new project
		sdi.clearMasterDir();
		sdi.resetBasecase(); // Reset base case project
		sdi.setData();
// Store data for new and current projects
		sdi.storeProject();
		solar5App.popWaitCursor();
		sdi.setMenumode(0); // reset all to zero

		sdi.resetRecalcAllCount();

		doClick(140);

	}

	/**
	 * buttonPressed - When a button is pressed
	 *
	 * @return boolean
	 */
	public boolean buttonPressed()
	{
		return true;
	}

	/**
	 * removeNotify - When screen leaves the Java Console
	 */
	public void removeNotify()
	{
		Logger.entering();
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
		Logger.entering();
		return true;
	}

	/**
	 * next - PushMenuLevel Click key
	 *
	 * @return boolean
	 */
	public boolean next()
	{
		// action when pushing OK button
		if (timer != null)
			timer.stop();
		getSolar5AppRef().doBackNoPop();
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
				if (recalcFirst)
				{
					menuCalcAndReturn(254);

					return;
				}
				titleObj = null;
				// Repeats until a valid name is entered. A null result means the dialog was
				// cancelled, and no project is created.
				while (titleObj == null)
				{
					titleObj = showInputDialog(createprojectmisc[4], createprojectmisc[5],
							3, null, null, getScreenString("NewProject"));
					if (titleObj == null)
						return;
					if (!sdi.isSchemeNameValid(titleObj))
					{
// name not valid, ask again
						titleObj = null;
					}
				}
				// Passes the current ID, so createNewProject does not switch projects before
				// adding.
				createNewProject(sdi.getProjectID(), titleObj.toString());
			}
		});
	}

}
