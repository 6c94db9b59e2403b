/*
 * Shows six radio-button groups of base-case building options, preselects each group from a stored
 * strategy field, and writes the user's choices back. Group i is rows start[i] to stop[i] under
 * title row titleList[i], and stratIds[i] names the field that group reads and writes.
 * validateInput records picks as they are made. next, or the first canClose call, runs storeInput
 * before recalculating or moving on. The selected array holds the chosen row for each group, with
 * 0 meaning none.
 */
package solar5.panels.Basic;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.WaitPanel;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class BasecaseInterimPanel extends RadioButtonLibraryPanel{
int idnum0;
private ButtonGroup condotype1 = new ButtonGroup();
private ButtonGroup condotype2 = new ButtonGroup();
private ButtonGroup garagetype = new ButtonGroup();
private ButtonGroup unitHouseType = new ButtonGroup();
private ButtonGroup unitWallType = new ButtonGroup();
private ButtonGroup unitFloorType = new ButtonGroup();
/**
 * Parallel arrays indexed by group: title row, first option row and last option row. An option's
 * stored value is its 1-based offset, so row 16 in group 1 (start 15) stands for 2.
 */
private int[] titleList = new int[]{9, 14, 20, 27, 33, 39};
private int[] start = new int[]{10, 15, 21, 28, 34, 40};
private int[] stop = new int[]{12, 18, 25, 31, 37, 43};
/**
 * Rows that are turned off and hidden once all groups are built.
 */
private int[] hide = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 40};
private static final int MAX = 6;
private int[] stratIds;
private  int[] selected;
private boolean nextPressed;

    public BasecaseInterimPanel (Solar5App solar5App, Solar5DataIntegrity sdi) {
      super("BasecaseInterim", solar5App, sdi);
      selected = new int[MAX];
      // Field each group reads and writes. Groups 0, 1 and 3 share field 8, and validateInput
      // relies on this to keep their selections in step.
      stratIds = new int[MAX];
      stratIds[0] = 8;
      stratIds[1] = 8;
      stratIds[2] = 33;
      stratIds[3] = 8;
      stratIds[4] = 9;
      stratIds[5] = 6;
      idnum0 = sdi.getIdnum0();
      nextPressed = false;
      
      for (int i = 0; i < MAX; i++){
         selected[i] = 0;
         setLargeFont(titleList[i]);
        float value = 1.0f;
        // With fewer than three schemes the stored fields are not read and fixed defaults are
        // used: option 4 for groups 3 and 4, option 2 for group 5, and option 1 otherwise.
        if (sdi.getNumSchemes() < 3){
          switch (i)
          {
            case 3: case 4: value = 4.0f; break;
            case 5: value = 2.0f; break;
            default : value = 1.0f; break; 
          }
        }else{
           value = sdi.getStratfield(idnum0,stratIds[i]);
           sdi.debugPause("BasecaseInterimPanel() i=" + i + " idnum0="+idnum0 + " stratIds["+i+"]+1="+(stratIds[i]+1) +" value=" + value);
        }
        turnOffItem(titleList[i]);
        // Every option row joins its group's ButtonGroup even when hidden. When a group's
        // visibility test fails, the title row is hidden on the first pass and each option row on
        // its own pass.
        for (int ii = start[i]; ii <= stop[i]; ii++) {
            switch (i) {
                case 0:
                    addItemToButtonGroup(ii, condotype1);
                    // Group 0 shows only outside the SBEED GUI and when housetype is 2, and group
                    // 1 only when housetype is 3 or 4. Group 2 needs canHaveGarage, and groups 3
                    // to 5 are hidden in the HEED GUI.
                    if ((sdi.isSbeedGUI() || sdi.getHousetype() != 2.0f)) {
                        if (ii == start[i]) {
                            makeRowDisappear(titleList[i]);
                        }
                        makeRowDisappear(ii);
                    }
                    break;

                case 1:
                    addItemToButtonGroup(ii, condotype2);
                    if ((sdi.isSbeedGUI() || (sdi.getHousetype() != 3.0f && sdi.getHousetype() != 4.0f))) {
                        if (ii == start[i]) {
                            makeRowDisappear(titleList[i]);
                        }
                        makeRowDisappear(ii);
                    }
                    break;

                case 2:
                    addItemToButtonGroup(ii, garagetype);
                    if ((!sdi.canHaveGarage())) {
                        if (ii == start[i]) {
                            makeRowDisappear(titleList[i]);
                        }
                        makeRowDisappear(ii);
                    }
                    break;

                case 3:
                    addItemToButtonGroup(ii, unitFloorType);
                    if (sdi.isHeedGUI()) {
                        if (ii == start[i]) {
                            makeRowDisappear(titleList[i]);
                        }
                        makeRowDisappear(ii);
                    }
                    break;

                case 4:
                    addItemToButtonGroup(ii, unitHouseType);
                    if (sdi.isHeedGUI()) {
                        if (ii == start[i]) {
                            makeRowDisappear(titleList[i]);
                        }
                        makeRowDisappear(ii);
                    }
                    break;

                case 5:
                    addItemToButtonGroup(ii, unitWallType);
                    if (sdi.isHeedGUI()) {
                        if (ii == start[i]) {
                            makeRowDisappear(titleList[i]);
                        }
                        makeRowDisappear(ii);
                    }
                    break;
            }
	    
	    // Float compare against the 1-based offset: a value of 4.0 selects row start+3, which is
	    // row 31 for group 3. A value that matches no row leaves selected[i] at 0.
	    if (value == (ii - start[i] + 1))
	    {
		setItemSelected(ii, true);
		selected[i] = ii;
	    }
	    // For any idnum0 other than 0 the options are greyed out, and next navigates away instead
	    // of storing.
	    if (idnum0 != 0)
	    {
		greyOutItem(ii);
	    }
	} // for ii
      } //for i

      setLargeFont(hide[0]);
      for(int i = 0; i < hide.length; i++){
          turnOffItem(hide[i]);
          makeRowDisappear(hide[i]);
      }
}

/**
 * Store the chosen option in the Solar5DataIntegrity; always returns true. */
public boolean validateInput(int line, JComponent component){
    // Finds the one group whose row range holds line and stores the 1-based offset only if that
    // row differs from the current pick. The change is then spread to groups that share the field.
    int rowChanged = -1;
    idnum0 = sdi.getIdnum0();
    Logger.debug.println("radio line # = " + line);
    for (int i = 0; i < MAX; i++) {
	if (line >= start[i] && line <= stop[i])
        {
	    if (selected[i] != line)
	    {
		selected[i] = line;
		sdi.setStratfield(stratIds[i], (line - start[i] + 1));
                rowChanged = i;
	    }
	    break;
	}
    }
    // Runs on every call, even when the line is outside all groups or unchanged.
    sdi.setCalcbasic();
    //get others from group to do the same
    if(rowChanged != -1) {
        for (int i = 0; i < MAX; i++) {
            if ((i != rowChanged) && (stratIds[i] == stratIds[rowChanged])) {
                // Only the selected array is updated here. Example: picking row 16 in group 1
                // stores 2 in field 8, then sets selected[0] to 10+1=11 and selected[3] to
                // 28+1=29.
                selected[i] = start[i] + (selected[rowChanged] - start[rowChanged]);
            }
        }
        return true;
    }
    return true;
}

private void storeInput()
{
    Solar5DataIntegrity sdi = getSDIRef();
    // Writes only groups 0-2 in the HEED GUI, where groups 3-5 are hidden, and only groups 3-5
    // otherwise. An unpicked group (selected 0) stores 1.0. Groups 0 and 1 both write field 8, so
    // group 1's value is the one kept.
    if(sdi.isHeedGUI())
    {
        for (int i = 0; i < 3; i++)
	{
	    if (selected[i] == 0)
	    {
		sdi.setStratfield(stratIds[i], 1.0f);
	    }
	    else
	    {
		sdi.setStratfield(stratIds[i], selected[i] - start[i] + 1);
	    }
	}
    }
    else
    {
	for (int i = 3; i < 6; i++)
	{
	    if (selected[i] == 0)
	    {
		sdi.setStratfield(stratIds[i], 1.0f);
	    }
	    else
	    {
		sdi.setStratfield(stratIds[i], selected[i] - start[i] + 1);
	    }
	}
    }
    sdi.setCalctitle24B();
}

@Override
public void removeNotify(){
    Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
}

public boolean canClose(){
    Logger.debug.println(this, ".close");
    Logger.debug.println("Item 0 is: " + getItemInputText(0));
    // The first close attempt with idnum0 0 and no Next press stores the input, starts the
    // wait-panel work and vetoes the close by returning false. Setting nextPressed lets the
    // following attempt succeed.
    if (!nextPressed && getSDIRef().getIdnum0() == 0)
    {
	storeInput();
	nextPressed = true;
	WaitPanel.doStuffInToolkit(getSolar5AppRef(), getSDIRef());
	return false;
    }

    return true;
}

/** Go to the RunListPanel to show what building schemes are available and to select one */
public boolean next(){
    // Set first so a later canClose does not store and start the wait panel a second time.
    nextPressed = true;
    Solar5DataIntegrity sdi = getSDIRef();
    if(sdi.getIdnum0() == 0)
    {
        storeInput();
        sdi.debugPause("rntype=" + sdi.getRntype());
       //pop up wait panel and jump to Run List panel
       sdi.recalculate();
    }
    else
    {
        menuClick(264);
    }
    return true;
}

public boolean buttonPressed(){
    return true;
}
}
