package solar5.panels.Basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class  OperableShadingPanel extends RadioButtonPanel
    implements ActionListener {
int idnum0;
private ButtonGroup shading = new ButtonGroup();
private  int[] titleList = {1};
private int[] start = {2};
private int[] stop = {13};
private int[] comment1 = {15,16,17};
/**
 * The timer is static, so all instances share one timer; removeNotify stops it and sets it to
 * null.
 */
private static Timer timer;
private static final int MAX = 1;
private int []  stratIds = new int[1];
private int[] selected = new int[MAX];
private String[] sRestoreLabels;
private String[] sMiscLabels;
int checkState, prevSelected;
/**
 * checkState records which follow-up actionPerformed should run, and STATE_FIXED marks a revert
 * made by checkOptions234.
 */
private static final int STATE_NONE = 0,
                         STATE_CHECK_OPERABLE = 1,
                         STATE_OPTIONS_234 = 2,
                         STATE_FIXED = 3; 

private void
checkOperableWindowsMix() {
    checkState = STATE_NONE;
    Solar5DataIntegrity sdi = getSDIRef();
    sdi.getStratfield(idnum0, stratIds[0]);
    int operableState = sdi.getOperableShadingStatus();
    switch (operableState) {
    case 1:
	int status = showConfirmYesNoDialog(sMiscLabels[1],sMiscLabels[0]);
	// Only a dialog result other than 0 applies the field value to every window; any operable
	// status other than 1 applies it with no prompt.
	if (status != 0) {
	    sdi.setAllWindowShadingStatus((int) sdi.getStratfield(idnum0, stratIds[0]));
	}
	break;
    default:
	sdi.setAllWindowShadingStatus((int) sdi.getStratfield(idnum0, stratIds[0]));
	break;
    }
}
private void 
checkOptions234() {
    int i = 0;
    checkState = STATE_NONE;
    Solar5DataIntegrity sdi = getSDIRef();
    if (sdi.noOverhangsPresent()) {
	showErrorMessageDialog(sMiscLabels[3], sMiscLabels[2]);
	int value = prevSelected - start[i] + 1;
	if (value >= 2 && value <= 4){
	    prevSelected = start[i];
	}
	setItemSelected(prevSelected,true);
	sdi.setStratfield(idnum0, stratIds[i],prevSelected - start[i] + 1);
	selected[i] = prevSelected;
	// With this state set, the next validateInput call only records the line instead of writing
	// the field or restarting the timer.
	checkState = STATE_FIXED;
    }else {
	checkOperableWindowsMix();
    }
}
public void actionPerformed(ActionEvent e){
    String cmd = e.getActionCommand();
    Logger.debug.println("Action command (" + cmd + ").");
    Logger.debug.println("Action Mofifiers (" + e.getModifiers() + ").");
    // The timer repeats until stopped, so it is stopped here so the check runs once per selection.
    if (timer != null) timer.stop();
    switch (checkState) {
    case STATE_CHECK_OPERABLE:
	checkOperableWindowsMix();
	break;
    case STATE_OPTIONS_234:
	checkOptions234();
	break;
    }
    if (timer != null) {
	timer.stop();
    }
}
    public OperableShadingPanel(Solar5App solar5App,
	Solar5DataIntegrity sdi) {
	super("OperableShading",solar5App, sdi);
	idnum0  = sdi.getIdnum0();
	checkState = STATE_NONE;
	sRestoreLabels = Properties.getScreenLines("OperableShadingEnable");
	sMiscLabels = Properties.getScreenLines("OperableShadingMisc");
	stratIds[0] = 35;
	float value;
	int deltaValue;
	for ( int i = 0; i < MAX ; i++) {
	    setLargeFont(titleList[i]);
		value = sdi.getStratfield(idnum0,stratIds[i]);
	    // A positive stored value means the options are active, so the title line is turned off;
	    // zero or negative leaves it showing the restore label.
	    if (value > 0) {
	        turnOffItem(titleList[i]);    
	    }	    
	    else {
		setLabeltext(titleList[i],sRestoreLabels[i]);
	    }
	    for (int j = start[i]; j <= stop[i]; j++) {
		switch ( i ) {
		    case 0 :
			addItemToButtonGroup(j, shading);
			break;
		}
		deltaValue = j - start[i] + 1;
		if (value == deltaValue) {
		    setItemSelected(j, true);
		    selected[i] = j;
		}else if (value < 0) {
		    setItemEnabled(j,false);
		    if(-1.0f * value == deltaValue) {
			setItemSelected(j, true);
		    }
		}
	    }
	}
	for ( int i = 0; i < comment1.length; i++) {
	    setAsComment(comment1[i]);
	}
	setLabeltext(comment1[1],"   " + sMiscLabels[4]);
	setLabeltext(comment1[2],"   " + sMiscLabels[5]);
	setItemEnabled(3,false);
	hideItem(4);
	hideItem(5);
	timer = new Timer(250,this);
    }

    public boolean
    validateInput(int lineNumber, JComponent component) {
	int line = lineNumber;
	idnum0 = sdi.getIdnum0();
	Logger.debug.println("radio line # = " + line);
	for (int i = 0; i < titleList.length; i++) {
	    if (line == titleList[i]) {
		for (int j = start[i]; j <= stop[i]; j++) { 
		    setItemEnabled(j,true);
		}
		restoreLabelText(line);
		sdi.setPositive(stratIds[i]);
		int value = (int)sdi.getStratfield(idnum0,stratIds[i]);
		setItemSelected((start[i]+value)-1,true);
		setItemSelected(line,false);
		softTurnOffItem(line);
		line = (start[i]+value)-1;
		selected[i] = line;
		break;
	    }
	} 
	 
	if (checkState == STATE_FIXED) {
	    prevSelected = line;
	    checkState = STATE_NONE;
	}else {
	    for (int i = 0; i < MAX; i++) {
		if (line >= start[i] && line <= stop[i]) {
		    if (selected[i] != line) {
			prevSelected = selected[i];
			selected[i] = line;
			sdi.setStratfield(idnum0, stratIds[i],line - start[i] + 1 );
			switch (line - start[i] + 1) {
			case 2:
			case 3:
			case 4:
			    checkState = STATE_OPTIONS_234;
			    break;
			default:
			    checkState = STATE_CHECK_OPERABLE;
			    break;
			}
			if (timer != null) timer.start();
		    }
		    break;
		}
	    }
	}
	// The field marked by setCalcbasic is flagged after every input, whatever line was chosen.
	sdi.setCalcbasic();
	return true;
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
	    Logger.debug.println("Item 0 is: " +
		getItemInputText(0));
	    return true;
	}
	public boolean next() {
	    Logger.debug.println(this, ".next");
	    if (timer != null) timer.stop();
	    return false;
	}
	public boolean buttonPressed() {
		return true;
	}
}
