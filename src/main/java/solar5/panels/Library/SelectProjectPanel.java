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

public class SelectProjectPanel extends RadioButtonProjectPanel implements ActionListener {

    private javax.swing.Timer timer;
    /**
     * Static, so it is shared by every instance. Each constructor assigns it, and actionPerformed
     * reads whatever the most recently built panel set.
     */
    private static boolean recalcFirst;
    private boolean inActionPerformed; // guards against re-entering selectExistingProject

    private String sMiscLabels[];
    Object titleObj;

	private ButtonGroup copy = new ButtonGroup();
	
	private int[] titleList = { 0 };
	private int[] start = { 2 };
	private static final int MAX = 1;

	int projectID;

	public SelectProjectPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

		// instantiate our base panel
		// this passes up the standardized variable part of the key to construct the panel for our data
		// it also lays out standard project panel gui
		super("selectproject", solar5App, sdi, false, false, true, false);

        sMiscLabels = Properties.getScreenLines("selectprojectMisc");

		if (sdi.getCalcmode() != 0) {
			disableAllItems();
			timer = new Timer(100, this);
			timer.start();
            recalcFirst = true;
			return;
		}

		recalcFirst = false;

		inActionPerformed = false;
		// add title
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]); // make sure not reset to black

		// add projects
		for (int i = 0; i < sdi.getNumprojects(); i++) {
			int pos = start[0] + i;
			addItemToButtonGroup(pos, copy);
		}
		
        setItemSelected(start[0] + sdi.getProjectID(), true);
        
		// started later by a selection in validateInput
		timer = new Timer(100, this);
       
	}


	public boolean validateInput(int line, JComponent c) {

		Logger.debug.println("radio line # = " + line);
		if (line >= start[0] && line < sdi.getNumprojects() + start[0]) {
			projectID = line - start[0];
			if (timer != null) timer.start();
		}
		return true;
	}

	private void selectExistingProject(int index) {

		Solar5DataIntegrity sdi = getSDIRef();

		// Cleared at the start, so setCalcadvanced below runs only if one of the sdi calls in
		// between sets the flag again.
		sdi.setRecalcAllSchemes(false);

// if recalcCurrent is set for the active project
		sdi.recalcCurrentSchemeIfNecessary();

		// this is the selected project index
heed.logging.Logger.logFiner(this, "selectExistingProject", "calling sdi.setProjectID({0})", index);
		sdi.setProjectID(index);

heed.logging.Logger.logFiner(this, "selectExistingProject", "calling sdi.writeProjectcfg()");

		sdi.writeProjectcfg();
heed.logging.Logger.logFiner(this, "selectExistingProject", "calling sdi.setMenumode(1)");
		sdi.setMenumode(1);

heed.logging.Logger.logFiner(this, "selectExistingProject", "calling sdi.resetRecalcAllCount()");

		sdi.resetRecalcAllCount();
		sdi.setNflag(79, true);
heed.logging.Logger.logFiner(this, "selectExistingProject", "calling sdi.checkKernelResult()");

		sdi.checkKernelResult();

if (sdi.getRecalcAllSchemes()) {

heed.logging.Logger.logFiner(this, "selectExistingProject", "calling sdi.setCalcadvanced()");

			sdi.setCalcadvanced();
		}
// When the selected project has fewer than three schemes, the scheme index is forced to 1 before
// moving on.
if (sdi.getNumSchemes() < 3) {

heed.logging.Logger.logFiner(this, "selectExistingProject", "calling sdi.setIdnum0(1)");

			sdi.setIdnum0(1);
}

heed.logging.Logger.logFiner(this, "selectExistingProject", "going to HOME_ENERGY_RATING");

		doClick(264);
	}


	public boolean buttonPressed() { return true; }


	/**
	 * Stopping and nulling the timer keeps a tick from queuing a project switch after the panel is
	 * removed.
	 */
	public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		super.removeNotify();
	}


	public boolean canClose() {
		Logger.debug.println("Item 0 is: " + getItemInputText(0));
		return true;
	}

	public boolean next() {

		// With fewer than three schemes, next returns true without calling doBackNoPop.
		if (getSDIRef().numSchemes() < 3)
			return true;

		// back to where it came from ultimately
		doBackNoPop();
		return true;
	}



	public void actionPerformed(ActionEvent ae) {

		if (timer != null) timer.stop();
		executeSerially(getClass().getName() + ".actionPerformed", 
			new Runnable() {
					public void run() { 

						// In the calculation-mode case the task hands over and selects nothing.
						// Otherwise the selection runs with the projectID recorded by the latest
						// click.
						if (recalcFirst) {
							menuCalcAndReturn(251);
							return;
						}
						else if (inActionPerformed) return;
						inActionPerformed = true;
						selectExistingProject(projectID);
						inActionPerformed = false;
						}}
				);			
	}

}
