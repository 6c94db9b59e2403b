package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonProjectPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class RenameProjectPanel extends RadioButtonProjectPanel implements ActionListener {

    private javax.swing.Timer timer;

    Object titleObj;

	private ButtonGroup copy = new ButtonGroup();
	private String renameprojectmisc[];
	
	private int[] titleList = { 0 };
	private int[] start = { 2 };
	private int[] stop = { 10 };
	private static final int MAX = 1;

	public RenameProjectPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

		// instantiate our base panel
		// this passes up the standardized variable part of the key to construct the panel for our data
		// it also lays out standard project panel gui
		super("renameproject", solar5App, sdi, false, false, true, false);

		if (sdi.getCalcmode() != 0) {
			disableAllItems();
			timer = new Timer(100, this);
			timer.start();
			return;
		}
		
		renameprojectmisc = Properties.getScreenLines("renameprojectmisc");

		// add title
		addButton(renameprojectmisc[1]);
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]); // make sure not reset to black

		{
			int pos;

			// add projects
			for (int i = 0; i < sdi.getNumprojects(); i++) {
				pos = start[0] + i;
				addItemToButtonGroup(pos, copy);
			}
			setItemSelected(start[0] + sdi.getProjectID(), true);
		}

	}

	public boolean validateInput(int line, JComponent c) { return true; }

	/**
	 * Returns the first selected button in the group, or null if none is selected; a ButtonGroup
	 * allows at most one selection.
	 */
	public javax.swing.AbstractButton findSelectedButton(ButtonGroup group) {
		
	    for (Enumeration<AbstractButton> elements=group.getElements(); elements.hasMoreElements(); ) {
			javax.swing.AbstractButton button = elements.nextElement();
			
			if (button.isSelected()) {
			    return(button);
			}
		}
	
	    return(null);
	}

	private void renameExistingProject(int index, String name) {
	
		Solar5DataIntegrity sdi = getSDIRef();
		// sdi reads and writes project fields through the current project ID. The ID is therefore
		// switched to the target for setProjectname and storeProject, then restored and stored
		// again so the active project stays as it was.
		int saved = sdi.getProjectID();
		
		sdi.setProjectID(index);
		sdi.setProjectname(name);
		sdi.storeProject();					        // for only this one project
		sdi.setProjectID(saved);			        // back to the currently active project
		sdi.storeProject();
		sdi.setMenumode(1);
		// Relies on the button the user picked still being the selected one in copy.
		findSelectedButton(copy).setText(name);
	}

	
	public boolean buttonPressed() {

		Solar5DataIntegrity sdi = getSDIRef();
		int				index = 0;		
		
		// Scans lines start to start+numprojects-1. index stays 0 when no line is selected, so the
		// first project is then the one renamed.
		for (int i = start[0]; i < start[0] + sdi.getNumprojects(); i++) {
			if (isItemSelected(i)) {
			    index = i - start[0];
				break;
			}
		}

        titleObj = null;
        
		// The project name is checked with isSchemeNameValid. The prompt repeats on an invalid
		// name, and a dismissed dialog returns true without renaming.
		while (titleObj == null) {
			titleObj = showInputDialog(renameprojectmisc[4], renameprojectmisc[5], 3, null, null, sdi.getProjectname(index));

			if (titleObj == null) {
				return true;
			}

			if (!sdi.isSchemeNameValid(titleObj)) {
				titleObj = null;
			}
		}

        renameExistingProject(index, titleObj.toString());
		return true;
	}

	public void actionPerformed(ActionEvent ae) {

        if (timer != null) 
            timer.stop();
            
        executeSerially(getClass().getName() + ".actionPerformed", 
			new Runnable() {
			public void run() { 
				// The calculation mode is read again when the queued task runs, and
				// menuCalcAndReturn is called only if it is still set.
				if (getSDIRef().getCalcmode() != 0) {
					menuCalcAndReturn(253);
					return;
				}}}
				);			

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

        Logger.debug.println(this, ".canClose");
        
		return true;
	}

	public boolean next() {

        // back to where it came from ultimately
		doBackNoPop();
		
		return true;
	}
}
