package solar5.panels.Library;

import java.awt.Cursor;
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

/**
 * <p>Title: MergeProjectsPanel</p>
 * <p>Description: Combine an existing Projects with the current Projects in the SOLAR 5.0
 *     project subdirectory.
 * <p>
 *
 */
public class MergeProjectsPanel extends CheckBoxLibraryPanel
		implements ActionListener
{
	int idnum0;
	int idnum0Erase;
	int[] idnumList;
	private Timer timer;
	int currentProjectID;
	/**
	 * The three arrays below are parallel and indexed by screen row. positionMap gives the row
	 * kind, positionID gives the project or scheme index, and positionSelected holds a 0/1 toggle.
	 */
	int[] positionMap;
	int[] positionID;
	int[] positionSelected;
	boolean baseSchemeSelected;

	private static final int ID_IGNORE = -1;
	private static final int MAP_IGNORE = -1;
	private static final int MAP_PROJECT = 1;
	private static final int MAP_SCHEME = 2;

	int numCombines;
	int combineVal;
	int firstCombine0;
	String comboTitle;
	private static int IGNORE = 1; // reference scheme
	private ButtonGroup copy = new ButtonGroup();
	private static final String[] combineMisc = Properties.getScreenLines("MergeProjectsMisc");
	private static final int[] titleList = new int[1];
	private static final int[] start = { 6 };
	private static final int[] stop = { 105 };
	private static final int[] comments = { 2, 3, 4 };

	/**
	 * createScreenLines - Construct text for Check Box entries
	 * 
	 * @param screen String Name of screen whose properties will be retrieved
	 * @param sdi SOLAR 5 data integrity class containing all SOLAR 5 data values
	 * @return The array of Strings built from the properties
	 */
	protected String[] createScreenLines(String screen, Solar5DataIntegrity sdi)
	{
		String[] sLabels = super.createScreenLines(screen, sdi);
		int numRows = sLabels.length;
		int numProjects = sdi.getNumprojects();
		int numSchemes = 0;

		// Returns the plain screen lines before positionMap is built; the constructor also returns
		// early in this case and never reads it.
		if (sdi.getCalcmode() != 0)
		{
			return sLabels;
		}
		currentProjectID = sdi.getProjectID();
		// Counting schemes changes the current project, so the original project is restored
		// afterwards.
		for (int i = 0; i < numProjects; i++)
		{
			sdi.setProjectID(i);
			numSchemes += sdi.getNumSchemes();
		}
		sdi.setProjectID(currentProjectID); // restore
		// The size is the fixed rows, plus one header per project, plus one row per scheme, plus a
		// trailing "_BLANK_". For example, 7 rows + 2 projects + 3 and 4 schemes + 1 = 17. This
		// relies on getNumSchemes matching the number of non-empty names found below.
		String[] screenLines = new String[numRows + numProjects + numSchemes + 1];
		positionMap = new int[numRows + numProjects + numSchemes + 1];
		positionID = new int[numRows + numProjects + numSchemes + 1];
		positionSelected = new int[numRows + numProjects + numSchemes + 1];
		int n;
		for (n = 0; n < positionMap.length; n++)
		{
			positionMap[n] = MAP_IGNORE;
			positionID[n] = ID_IGNORE;
			positionSelected[n] = 0;
		}
		for (n = 0; n < numRows; n++)
			screenLines[n] = sLabels[n];
		int row = numRows;

		for (n = 0; n < numProjects; n++)
		{
			screenLines[row] = "PROJECT " + (n + 1) + " : "
					+ sdi.getProjectname(n);
			// Switches projects so that getLstskm below reads this project's scheme names.
			sdi.setProjectID(n);
			positionMap[row] = MAP_PROJECT;
			positionID[row] = n;
			row++;
// display schemes
			for (int sc = 0; sc < 9; sc++)
			{
				if (sdi.getLstskm(sc).length() == 0)
					;
				else
				{
					screenLines[row] = "Scheme " + (sc + 1) + " : "
							+ sdi.getLstskm(sc);
					positionMap[row] = MAP_SCHEME;
					positionID[row] = sc;
					row++;
				}
			}
		}
		screenLines[numRows + numProjects + numSchemes] = "_BLANK_";
		sdi.setProjectID(currentProjectID);
		return screenLines;
	}

	/**
	 * MergeProjectsPanel - Constructor
	 * 
	 * @param solar5App Solar5App reference
	 * @param sdi Solar5DataIntegrity reference
	 */
	public MergeProjectsPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("MergeProjects", solar5App, sdi, false, false, true, false);

		if (sdi.getCalcmode() != 0)
		{
// Initiate a recalculation so that message can be displayed
			timer = new Timer(500, this);
			timer.start();
			return;
		}
		baseSchemeSelected = false;
		idnum0 = sdi.getIdnum0();
// make sure that idnum0 = idnumErase
		idnum0Erase = idnum0;

		Logger.debug.println("idnum0=" + idnum0);

		// Add button with name to title caption of panel
		addButton(combineMisc[1]);
// now turn off title item and put back on when panel is redrawn
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]);

		for (int i = 0; i < 9; i++)
		{
			int pos = start[0] + i;
		}
// turn comments other colors
		for (int i = 0; i < comments.length; i++)
			setAsComment(comments[i]);
// turn off title lines
		for (int i = 0; i < positionMap.length; i++)
		{
			if (positionMap[i] == MAP_PROJECT)
				turnOffItem(i);
		}
		timer = new Timer(500, this);
		timer.start();
	}

	/**
	 * Scheme 0 or 1 of any project counts as a base scheme.
	 */
	private boolean isBaseScheme(int line)
	{
// base case is scheme 0 -- energy efficient is scheme 1
		if (positionMap[line] == MAP_SCHEME && (positionID[line] == 0 || positionID[line] == 1))
			return true;
		return false;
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
		// Each call flips the row's state, so exactly one call per click keeps positionSelected in
		// step with the check box.
		if (positionSelected[line] == 0)
		{
			positionSelected[line] = 1;
			if (isBaseScheme(line))
				baseSchemeSelected = true;
		} else
		{
			positionSelected[line] = 0;
			if (isBaseScheme(line))
				baseSchemeSelected = false;
		}
// if a base scheme is selected then disable all other base schemes
		if (isBaseScheme(line))
		{ // set unavailable if selected
			for (int i = 0; i < positionMap.length; i++)
			{
				if (line != i)
				{
					if (isBaseScheme(i))
					{
						if (positionSelected[line] == 1)
							setItemEnabled(i, false);
						else
							setItemEnabled(i, true);
					}
				}
			}
		}
		return true;
	}

	/**
	 * copyExistingProject - Add a new project from an existing one without its user schemes
	 * 
	 * @param projectIDX int
	 * @param newProject String
	 */
	private void copyExistingProject(int projectIDX, String newProject)
	{
		Solar5App solar5App = getSolar5AppRef();
		Solar5DataIntegrity sdi = getSDIRef();

		if (projectIDX != sdi.getProjectID())
		{
			// if not then set project as projectIDX
			sdi.setProjectID(projectIDX);
		}
		sdi.addProject(newProject);
		solar5App.pushWaitCursor();
		// Only slots 2 to 8 are blanked; the two base schemes are kept.
		int IDX = 2;
// clear the user schemes of the new project
		while (IDX < 9)
		{
			sdi.setLstskm(IDX, "");
			IDX++;
		}
		sdi.setData();
		sdi.storeProject();
		solar5App.popWaitCursor();
	}

	/**
	 * setData runs both before and after the area rebuild. The 3D area step applies only to
	 * schemes above 1. Afterwards the calculation mode and idnum2 are reset.
	 */
	private void recalculate()
	{
		Logger.debug.println("CombinProjectsPanel:recalculate:");
		Solar5App solar5App = getSolar5AppRef();
		Solar5DataIntegrity sdi = getSDIRef();
		sdi.setData(); // current updated information
		sdi.forceRebuildZoneInfoAccumulator();
		if (sdi.getIdnum0() > 1)
			sdi.recalcAreatBM3D();
		sdi.recalculateSurfaceArea(true);
		// update sdi with information from selected scheme
		sdi.setData();
		runKernel(false);
// set SCE and SMUD flags and tariff list for future use
		solar5App.setSCEorSMUDorSDGE();
		sdi.postCalculationResults();
// now restore some values that may have been changed
		sdi.setCalcnone();
		sdi.setIdnum2(0);
	}

	/**
	 * buttonPressed - When a button is pressed - advanced logic
	 * 
	 * @return boolean
	 */
	public boolean buttonPressed()
	{
		Solar5DataIntegrity sdi = getSDIRef();
// if basecase not selected give error
		int sourceProject = 0;
		// Returns false without changing anything when no base scheme is checked.
		if (!baseSchemeSelected)
		{ // cannot proceed basecase must be included
			showErrorMessageDialog(combineMisc[3], combineMisc[2]);
			return false;
		}
		// Each header row comes before its schemes, so sourceProject names the project that owns
		// row i. The project of the checked base scheme is copied as the new project.
		for (int i = 0; i < positionMap.length; i++)
		{
			if (positionMap[i] == MAP_PROJECT)
				sourceProject = positionID[i];
			if (isBaseScheme(i) && positionSelected[i] == 1)
			{
				copyExistingProject(sourceProject, "MERGED SCHEMES");
				break;
			}
		}
		// Read after the copy, so this is whichever project is current once addProject has run.
		currentProjectID = sdi.getProjectID();
// now copy the other selected schemes into the new project
		sourceProject = 0;
		// Checked schemes fill slots 2 upward. Only the first 7 fit (slots 2 to 8); the rest are
		// dropped.
		int schemeID = 2;
		for (int i = 0; i < positionMap.length; i++)
		{
			if (isBaseScheme(i))
				continue;
			if (positionMap[i] == MAP_PROJECT)
				sourceProject = positionID[i];
			if (positionMap[i] == MAP_SCHEME)
			{
				if (positionID[i] == 0)
					continue;
				if (positionSelected[i] == 1)
				{
					// The scheme is pushed while its source project and index are current, then
					// popped into slot schemeID of the target project.
					sdi.setProjectID(sourceProject);
					sdi.setIdnum0(positionID[i]); // set as current scheme
					String schemeName = sdi.getLstskmRaw(positionID[i]);
					sdi.pushScheme();
					sdi.setProjectID(currentProjectID);
					sdi.setIdnum0(schemeID);
					sdi.setLstskm(schemeID, schemeName);
					sdi.popScheme();
					sdi.setData();
					sdi.storeProject();
					schemeID++;
				}
				if (schemeID >= 9)
					break;
			}
		}

// run recalculation
		getSolar5AppRef().setCursor(Cursor.getPredefinedCursor(
				Cursor.WAIT_CURSOR));
		// Recalculates in a fixed order: scheme 0 as title 24B, scheme 1 as energy efficient, then
		// each non-empty slot from 2 to 8 as advanced.
		sdi.setProjectID(currentProjectID); // restore
		sdi.setIdnum0(0);
		sdi.setCalctitle24B();
		recalculate(); // schemes for this project
		sdi.setIdnum0(1);
		sdi.setCalcenergyefficient();
		recalculate();
		for (int i = 2; i < 9; i++)
		{
			if (sdi.getLstskm(i).length() > 0)
			{
				sdi.setIdnum0(i);
				sdi.setCalcadvanced();
				recalculate();
			}
		}
		getSolar5AppRef().setCursor(Cursor.getDefaultCursor());
		sdi.resetRecalcAllCount();
		menuClick(264);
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
				Solar5DataIntegrity sdi = getSDIRef();
// SOLAR 5 recalc key
				if (sdi.getCalcmode() != 0)
				{
					menuCalcAndReturn(261);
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
		doBackNoPop(); // just go back by default
		return true;
	}
}
