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
 * Lists the projects as radio lines from line 2 and recalculates every scheme of the chosen
 * project.
 */
public class RecalculateProjectPanel extends RadioButtonProjectPanel implements ActionListener {

    private javax.swing.Timer timer;
    private static boolean recalcFirst;
    private boolean inActionPerformed;

    Object titleObj;

	private ButtonGroup copy = new ButtonGroup();
	private String recalcProjectMisc[];

	private int[] titleList = { 0 };
	private int[] start = { 2 };
	private int[] stop = { 10 };
	private static final int MAX = 1;

	int projectID;

	public RecalculateProjectPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

		// instantiate our base panel
		// this passes up the standardized variable part of the key to construct the panel for our data
		// it also lays out standard project panel gui
		super("RecalculateProject", solar5App, sdi, false, false, true, false);

		// While a calculation mode is set, the list is not built. A 100 ms timer instead hands off
		// to menuCalcAndReturn(225). recalcFirst is static, so every instance shares it.
		if (sdi.getCalcmode() != 0) {
			disableAllItems();
			timer = new Timer(100, this);
			timer.start();
            recalcFirst = true;
			return;
		}
		recalcFirst = false;

		recalcProjectMisc = Properties.getScreenLines("RecalculateProjectMisc");

		inActionPerformed = false;

// add title
		addButton(recalcProjectMisc[0]);
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]); // make sure not reset to black
{	int pos;
// add projects
		for (int i = 0; i < sdi.getNumprojects(); i++) {
			// Project i sits on screen line start[0] + i. For example, project 0 is on line 2 and
			// project 3 is on line 5.
			pos = start[0] + i;
			addItemToButtonGroup(pos, copy);
		}
		setItemSelected(start[0] + sdi.getProjectID(), true);
		projectID = sdi.getProjectID();
}
		// started later by a selection in validateInput
		timer = new Timer(100, this);
	}


	public boolean validateInput(int line, JComponent c) {

		Logger.debug.println("radio line # = " + line);
		// Only lines that map to an existing project change projectID. With 4 projects that is
		// lines 2 to 5.
		if (line >= start[0] && line < sdi.getNumprojects() + start[0]) {
			projectID = line - start[0];
			if (timer != null) timer.start();
		}
		return true;
	}

	private void recalculateExistingProject(int index) {

		Solar5DataIntegrity sdi = getSDIRef();

		// This acts on the project that is still active, so it must run before setProjectID
		// switches to the chosen one.
		sdi.recalcCurrentSchemeIfNecessary();			// if recalcCurrent is set for the active project
		sdi.setProjectID(index);					// this is the selected project index
		sdi.writeProjectcfg();
		sdi.setMenumode(1);
		sdi.resetRecalcAllCount();
		sdi.setNflag(79, true);
		sdi.checkKernelResult();
		sdi.setCalcadvanced();
		sdi.setRecalcAllSchemes(true, 225);
		doClick(264);
	}


	public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		super.removeNotify();
	}


	public boolean canClose() {
		// The panel cannot close while there are fewer than 3 schemes. In that case next() also
		// returns without going back.
		if (getSDIRef().numSchemes() < 3)
			return false;

		Logger.debug.println("Item 0 is: " + getItemInputText(0));

		return true;
	}

	public boolean next() {

		if (getSDIRef().numSchemes() < 3)
			return true;

// back to where it came from ultimately
		doBackNoPop();
		return true;
	}



	public void actionPerformed(ActionEvent ae) {

		// The timer repeats, so it is stopped first to queue the task only once per start.
		if (timer != null) timer.stop();
		executeSerially(getClass().getName() + ".actionPerformed", 
			new Runnable() {
					public void run() { 

						if (recalcFirst) {
							menuCalcAndReturn(225);
							return;
						}
						}}
				);			

	}


	public boolean buttonPressed() {

		recalculateExistingProject(projectID);
		return true;
	}

}
