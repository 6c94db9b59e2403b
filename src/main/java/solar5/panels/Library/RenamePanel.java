package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class RenamePanel extends RadioButtonLibraryPanel implements ActionListener {
int idnum0;

    private javax.swing.Timer timer;

	private ButtonGroup copy = new ButtonGroup();
	private final static String renamemisc[] = Properties.getScreenLines("renamemisc");
	private static final int[] titleList = new int[1];
	private static final int[] start = new int[] { 2 };
	private static final int[] stop = new int[] { 10 };
	private static final int MAX = 1;

	protected String[] createScreenLines(String kernelkey, Solar5DataIntegrity sdi) {

		String[] lines = super.createScreenLines(kernelkey, sdi);
// super takes care of other lines: start with index of radio button line[0]
		int pos;
		for (int i = 0; i < 9; i++) {
			pos = start[0] + i;
			if (sdi.getLstskm(i).length() == 0 ) {
				lines[pos] = "_BLANK_";
			}
			else {
				lines[pos] = "_DUMMY_";
			}
		}
		return lines;
	}

// scheme dependent
	public void setSchemes(Solar5DataIntegrity sdi) {
	int pos;

		for (int i = 0; i < 9; i++) {
			pos = start[0] + i;			
			if (sdi.getLstskm(i).length() == 0) {
				// no more schemes so wipe out the remainder:
				setLabeltext(pos, "");
				hideItem(pos);
			}
			else {
				setLabeltext(pos, new  String(renamemisc[0] + " " + Integer.toString(i+1) + " : " + sdi.getLstskm(i)));
				showItem(pos);
			}
			// Slots 0 and 1 and any HVAC combination scheme are greyed out. The remembered idnum0
			// is reselected only in the else branch, so slots 0 and 1 are never preselected.
			if (i < 2 || sdi.isHVACCombo(i)) {
				greyOutItem(pos); 
			}
			else {
				if (idnum0 == i && idnum0 > 1) {
					setItemSelected(pos,true);
				}
			}
		}
	}



	public RenamePanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

		// instantiate our base panel
		// this passes up the standardized variable part of the key to construct the panel for our data
		super("rename", solar5App, sdi);

			// The timer is stopped on its first tick in actionPerformed, so the hand-over to
			// menuCalcAndReturn happens once, about 100 ms after construction.
			if (sdi.getCalcmode() != 0) {
				cancelAllItems();
				timer = new Timer(100, this);
				timer.start();
				return;
			}
			idnum0 = sdi.getIdnum0();
			Logger.debug.println("idnum0=" + idnum0);
			addButton(renamemisc[1]);
			setLargeFont(titleList[0]);
			turnOffItem(titleList[0]); // make sure not reset to black
{				int pos;
// add schemes
				for (int i = 0; i < 9; i++) {
					pos = start[0] + i;			
					addItemToButtonGroup(pos, copy); 
				}
				setSchemes(sdi);				
}			
	}


	public boolean validateInput(int line, JComponent c) {

	idnum0 = sdi.getIdnum0();
		Logger.debug.println("radio line # = " + line);
		if (line >=start[0] && line <= stop[0]) {
			int id = line - start[0];
			idnum0 = id;
		}
		return true;
	}

	public boolean buttonPressed() {

		Solar5DataIntegrity sdi = getSDIRef();
		Object titleObj = null;

		// Nothing is renamed, and false is returned, unless the radio button for idnum0 is
		// selected.
		if (!isItemSelected(start[0] + idnum0)) {
		return false;
		}
		// The dialog opens with the current raw name. It repeats while the entry fails
		// isSchemeNameValid, and a null result (dialog dismissed) returns true without storing
		// anything.
		while (titleObj == null) {
		titleObj = showInputDialog(renamemisc[4], renamemisc[5], 3, null, null, sdi.getLstskmRaw(idnum0));
			if (titleObj == null) {
			return true;	
			}
			if (!sdi.isSchemeNameValid(titleObj)) {
			titleObj = null;				
			}
		}
		sdi.setLstskm(idnum0, titleObj.toString());
		setSchemes(sdi);
		return true;
	}



	public void actionPerformed(ActionEvent ae) {

		if (timer != null) timer.stop();
		executeSerially(getClass().getName() + ".actionPerformed", 
			new Runnable() {
					public void run() { 

						if (getSDIRef().getCalcmode() != 0) {
							menuCalcAndReturn(245);
							return;
						}
						}}
				);			
	}

	/**
	 * Stops and drops the timer so that no pending tick fires after the panel leaves its
	 * container.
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
        Logger.debug.println(this, ".canClose");
		Logger.debug.println("Item 0 is: " + getItemInputText(0));
		return true;
	}

	public boolean next() {
// back to where it came from ultimately
		doBackNoPop();
		return true;
	}



}
