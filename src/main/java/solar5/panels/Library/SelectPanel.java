package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class SelectPanel extends RadioButtonLibraryPanel implements ActionListener {
	int idnum0;

    private javax.swing.Timer timer;

	private ButtonGroup select = new ButtonGroup();
	private final static String selectmisc[] = Properties.getScreenLines("selectmisc");
	private static final int[] titleList = new int[1];
	private static final int[] start = new int[] { 2 };
	private static final int[] stop = new int[] { 10 };
	private static final int MAX = 1;

	protected String[] createScreenLines(String kernelkey, Solar5DataIntegrity sdi) {

		String[] lines = super.createScreenLines(kernelkey, sdi);
// super takes care of other lines: start with index of first radio button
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

	public SelectPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

		super("select", solar5App, sdi);

		if (sdi.getCalcmode() != 0) {
			cancelAllItems();
			timer = new Timer(100, this);
			timer.start();
			return;
		}
		idnum0 = sdi.getIdnum0();
		Logger.debug.println("idnum0=" + idnum0);

		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]); // make sure not reset to black
{

			int pos;
// add schemes
			for (int i = 0; i < 9; i++) {
				pos = start[0] + i;			
				addItemToButtonGroup(pos, select); 
				// A filled slot is labelled with MessageFormat. For i = 2 the label reads
				// selectmisc[0] followed by " 3 : " and the scheme name.
				if (sdi.getLstskm(i).length() == 0) 
					hideItem(pos);
				else 
					setLabeltext(pos, MessageFormat.format("{0} {1} : {2}", selectmisc[0], Integer.toString(i+1), 
					sdi.getLstskm(i)));
				if (idnum0 == i) {
					setItemSelected(pos,true);
				}
			}
	}


	}


	/**
	 * Order: set the new idnum0, call setData, mark an advanced calculation, call setData and
	 * storeData, give vintageHomeNotice, run the kernel under a wait cursor, then setCalcnone and
	 * doClick(264).
	 */
	private void selectKernelWay() {

		solar5App.pushWaitCursor();

		sdi.setIdnum0(idnum0);
		sdi.setData();
		sdi.setCalcadvanced();

		sdi.setData();
		sdi.storeData();
		sdi.vintageHomeNotice();

		runKernel();
		solar5App.popWaitCursor();
		sdi.setCalcnone();
		doClick(264);
	}

// called when the radio button line # is selected
	public boolean validateInput(int line, JComponent c) {

		idnum0 = sdi.getIdnum0();
		Logger.debug.println("radio line # = " + line);
		if (line >=start[0] && line <= stop[0]) {
			int id = line - start[0];
			idnum0 = id;
			// The kernel runs only when the pick differs from the index stored in sdi. Picking
			// slot 0 or 1 first shows readOnlyMessage, and the selection still goes ahead.
			if (sdi.getIdnum0() != idnum0) {
				if (idnum0 < 2)
					sdi.readOnlyMessage();
				selectKernelWay();
			}
		}
		return true;
	}

	public boolean buttonPressed() {

// strictly speaking this is redundant since validateInput kicked off kernel as well
		if (getSDIRef().getIdnum0() != idnum0) {
			selectKernelWay();
	}
		return true;
	}


	public void actionPerformed(ActionEvent ae) {

		if (timer != null) timer.stop();
		executeSerially(getClass().getName() + ".actionPerformed", 
			new Runnable() {
					public void run() { 

						if (getSDIRef().getCalcmode() != 0) {
							menuCalcAndReturn(241);
							return;
						}
						}}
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

		Logger.debug.println("Item 0 is: " + getItemInputText(0));
		return true;
	}

	public boolean next() {

// back to where it came from ultimately
		doBackNoPop();
		return true;
	}



}
