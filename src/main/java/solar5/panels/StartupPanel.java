/*
 * Startup choice screen built on a radio-button library panel. Items 2 to 4 and item 8 share one
 * button group. When one of them is chosen, validateInput stores a numeric value and calls next
 * right away. next maps that value to a menu click or to steps on the data integrity object. The
 * constructor hides rows when there are fewer than three schemes or fewer than two projects.
 */
package solar5.panels;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.Solar5Server;

public class StartupPanel extends RadioButtonLibraryPanel {

	Solar5Server lserver;
	/**
	 * Holds scrID + 1 - START: item 2 gives 1, item 3 gives 2, item 4 gives 3, and item 8 (DEMO)
	 * gives 7.
	 */
	float value;
	private ButtonGroup Startup = new ButtonGroup();
	private int selected;

	// Library screenID constants
	private static final int MAX = 1;
	private static final int TITLELIST = MAX;
	private static final int START = 2;
	private static final int STOP = 4;
	private static final int DEMOTITLE = 6;
	private static final int DEMO = 8;

	public StartupPanel(Solar5App scrcApp, Solar5DataIntegrity sdi) {
		super("startup", scrcApp, sdi);
		setLargeFont(TITLELIST);
		turnOffItem(TITLELIST);

		// With value fixed at 1, the loop preselects item START, and its negative-value branch
		// cannot run from here.
		value = 1.0F;

		for (int i = START; i <= STOP; i++) {
			addItemToButtonGroup(i, Startup);
			if (value == i + 1 - START)
				setItemSelected(i, true);

			selected = value == i+1-START ? i : selected;

			if (value < 0.0) {
				setItemEnabled(i, false);
				if (value * -1.0 == i + 1 - START)
					setItemSelected(i, true);
			}
		}

		addItemToButtonGroup(DEMO, Startup);

		// Every button from index 5 up, except DEMO, is turned off; row 6 is then given a large
		// font as a title.
		for (int i = 5; i < getNumButtons(); i++) {
			if (i != DEMO)
				turnOffItem(i);
		}

		setLargeFont(DEMOTITLE);

		// With fewer than three schemes, rows 1 to 4 and the demo row are hidden.
		if (sdi.numSchemes() < 3) {
			makeRowDisappear(MAX);
			makeRowDisappear(START);
			makeRowDisappear(3);
			makeRowDisappear(STOP);
			makeRowDisappear(DEMO);
		}

		if (sdi.getNumprojects() < 2) {
			makeRowDisappear(STOP);

		}
	}

	@Override
	public boolean validateInput(int scrID, JComponent field) {
		Logger.debug.println("radio line # = " + scrID);
		// Only items 2 to 4 and 8 record a choice and move on; any other row just returns true.
		if ((scrID >= START && scrID <= STOP) || scrID == DEMO) {
			selected = scrID;
			value = scrID + 1 - START;
			next();
		}
		return true;
	}

	@Override
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}

	@Override
	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		Logger.debug.println("Item 0 is: " + this.getItemInputText(0));
		return true;
	}

	@Override
	public boolean next() { // user has made selection and closed this panel
		Solar5DataIntegrity sdi = getSDIRef();

		// Value 1 runs the toolkit only when there are at least three schemes, and values 2 and 3
		// become menu clicks.
		if (value == 1 && sdi.numSchemes() >= 3) {
			sdi.setMenumode(1);
			sdi.setIdnum0();
			sdi.setCalcadvanced();
			WaitPanel.doStuffInToolkit(getSolar5AppRef(), getSDIRef());
		}
		else if (value == 2) {
			menuClick(254);
		}
		else if (value == 3) {
			menuClick(251);
		}
		else {
			// Value 7 with three or more schemes goes to the base case and keeps the data. With
			// fewer than three schemes, any value other than 2 or 3, including 1, first clears
			// labels 2 to 8, the base case input and the data of schemes 0 to 2.
			if (value == 7 && sdi.numSchemes() >= 3) {
				sdi.setIdnum0(0);
				sdi.gotoBasecase();
			}
			else if (sdi.numSchemes() < 3) {
				sdi.setIdnum0(0);
				for (int labellst = 2; labellst < 9; ++labellst) {
					sdi.setLstskm(labellst, "");
				}
				sdi.resetBasecaseInput(0);
				for (int scheme = 0; scheme < 3; scheme++) {
					{
						sdi.resetData(scheme);
					}
				}
				sdi.gotoBasecase();
			}
		}
		Logger.debug.println(this, ".next");
		return true;
	}

	@Override
	public boolean buttonPressed() {
		return true;
	}

}
