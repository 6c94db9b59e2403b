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

/**
 * Radio panel for the exterior wall choice: one group, rows 2 to 14, stored through
 * sdi.setStratWall as the remap value of the chosen row.
 */
public class ExteriorWallsPanel extends RadioButtonPanel implements
        ActionListener {

  int idnum0;
  private static Timer timer;
  /**
   * Static, so shared by every instance; once the timer has fired, later panels never start it
   * again.
   */
  private static int timerCounter = 0;

  // this is the button group that these radio buttons will belong to
  // there can be more than 1!!!
  private ButtonGroup wall = new ButtonGroup();

  // define the arrays that determine which radio buttons belong to each group
  private int[] titleList = { 1 };
  private int[] start = { 2 };
  private int[] stop = { 14 };
  // rows that are either turned off or hidden, depending on the HEED GUI
  private int[] off = { 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 };
  // for each row in 'off': 1 if it is shown in the HEED GUI, 0 otherwise
  private int[] isHeed = { 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 };
  // this is the list of CEC Zone 16 specific notations
  private int[] cecZone16 = { 10, 11, 12 };

  /**
   * Indexed by row number and covers rows 0 to 20. A row's entry is the wall value stored for it;
   * 0 means the row has no value and is never matched. Example: picking row 3 stores 8.
   */
  private int[] remap = { 0, 0, 1, 8, 2, 9, 10, 14, 11, 3, 4, 6, 7, 12, 13, 0, 0, 0, 0, 0, 0 };
  /**
   * Number of button groups; titleList, start, stop, stratIds and selected all have one entry per
   * group.
   */
  private static final int MAX = 1;
  private int[] stratIds = new int[MAX];
  // this is the selection list
  private int[] selected = new int[MAX];
  // storage for the set the radio buttons will return to when the group of radio
  // buttons re-appears
  private String[] sRestoreLabels;
  // storage for the set of strings for the various selections
  private String[] sLabels;
  // a local array of strings to hold CEC Zone 16 notations
  private String[] sLabelsCECZone16;

  private int INrefreshRadioButtonSetting;

  private boolean ignoreNextValidateInput;

  // panel constructor
  public ExteriorWallsPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
    super("ExteriorWalls", solar5App, sdi);

    boolean startTheTimer = false;

    // get the strings we will need
    sRestoreLabels = Properties.getScreenLines("ExteriorWallsEnable");
    sLabels = Properties.getScreenLines("ExteriorWalls");
    sLabelsCECZone16 = Properties
        .getScreenLines("ExteriorWallsCECZone16");
    if(sdi.getDebugPause()) { // show hidden labels
      for(int i=0; i< sLabels.length; i++) {
        localSetLabelText(i, sLabels[i]);
      }
    }

    // assign an ID number to the building object from the solar5
    idnum0 = sdi.getIdnum0();

    // load the ID #'s of the strategy/building component field
    // where the information to save
    // is located. wall data goes to the field walls.
    stratIds[0] = 30;

    // reset the reentrancy guard and the skip flag
    INrefreshRadioButtonSetting = 0;
    ignoreNextValidateInput = false;

    // build the timer; do this before the radio setup
    timer = new Timer(1000, this);

    for (int i = 0; i < MAX; i++) {
      setLargeFont(titleList[i]);
      float value = sdi.getStratfield(idnum0, stratIds[i]);

      // a positive value hides the title, otherwise the restore label is shown
      if (value > 0.0F)
        turnOffItem(titleList[i]);
      else
        localSetLabelText(titleList[i], sRestoreLabels[i]);

      // a negative value means the choice is locked; start the timer once
      if (value < 0.0F && timerCounter <= 0) {
        startTheTimer = true;
      }

      // this method adds the radio button array items to the button group
      // that was selected
      for (int ii = start[i]; ii <= stop[i]; ii++) {
        switch (i) {
        case 0:
          addItemToButtonGroup(ii, wall);
          break;
        default:
          break;
        }
          //is this item selected?
          int deltaValue = ii-start[i]+1;
          // A negative field value locks the group: every row is disabled and the row whose
          // logical position equals the magnitude is selected. Example: -3 selects row 4, since 4
          // - 2 + 1 = 3.
          if (value < 0.0F) {
            setItemEnabled(ii, false);
            if (((value *-1.0) == deltaValue)) {
              setItemSelected(ii, true);
            }
          }
      } 
    }
    // CEC zone 16 uses its own labels for some wall rows
    if (((int) sdi.getCeczone()) == 16) {
      for (int i = 0; i < cecZone16.length; i++) {
        setLabeltext(cecZone16[i], sLabelsCECZone16[i]);
      }
    }

    // hide items depending on HEED interfacing
    boolean isHeedGUI = sdi.isHeedGUI();
    for(int i = 0; i<off.length; i++) {
      // A row is turned off (greyed, small font) when its HEED flag matches the current GUI,
      // otherwise it is removed. In the HEED GUI, rows 16 to 20 are greyed and rows 21 to 25
      // disappear.
      if((isHeedGUI && isHeed[i] == 1) || (!isHeedGUI && isHeed[i] == 0)) {
        turnOffItem(off[i]);
        setSmallFont(off[i]);
      } else {
        makeRowDisappear(off[i]);
      }
    }
    // update the radio button settings based off the strategy in the strat object
    refreshRadioButtonSetting();
    
    // this starts the timer
    if (startTheTimer) {
      timer.start();
    }
  }

  /**
   * One-shot timer: the first tick stops it and raises the counter to 1.
   */
  public void actionPerformed(ActionEvent e) // timer method
  {
    getSDIRef();

    if (timer != null) {
      ((Timer) e.getSource()).stop();
      if (timerCounter <= 0) {
        timerCounter++;
      }
      return;
    }
  }

  // sets a label, prefixed with its remap value when debugging
  void localSetLabelText(int index, String newLabel) {

    // A "_BLANK_" label leaves the row's current text in place.
    if (newLabel.compareTo("_BLANK_") == 0)
      return;

    // When debugging, mapped rows show their stored value first, e.g. row 3 reads "8:" followed by
    // its label.
    if (index < remap.length && remap[index] != 0 && sdi.getDebugPause()) {
      setLabeltext(index, remap[index] + ":" + newLabel);
    } else
      setLabeltext(index, newLabel);
  }

  // this is like setItemSelected (via RadioButtonPanel) except it also
  // records the selected row
  private void setItemSelected(int index, int subindex) {
      // Only acts when the row is not already selected, so repeating a selection leaves selected[]
      // unchanged.
      if(!isItemSelected(subindex)) {
          setItemSelected(subindex,true);
          selected[index] = subindex;
      }
  }

  //refresh the radio button choice of this panel
  void refreshRadioButtonSetting() {

    // A call made while a refresh is still running returns at once.
    if(INrefreshRadioButtonSetting>0)
      return;
      
    INrefreshRadioButtonSetting++;

    Solar5DataIntegrity sdi = getSDIRef();

    // Rows whose remap value is 0 are skipped, so a stored 0 selects no row.
    int val = (int)sdi.getStratWall();
    int remapVal;
    for (int ii = start[0]; ii <= stop[0]; ii++) {
      remapVal = remap[ii];
      if(remapVal!=0) {
        if (val ==  remapVal) {
          System.err.println("refreshRadioButtonSetting:" + "row=" + ii + " is logical " + (ii-start[0]+1) + " maps to " + remapVal);
          setItemSelected(0, ii);
        }
      }
    }    
    INrefreshRadioButtonSetting--;
  }

  // the validate input method
  // always returns true
  public boolean validateInput(int lineNumber, JComponent component) {
    boolean ret = true;
    int line = lineNumber;


    // Set only after a rejected change. The refresh then reselects the previous row, and that
    // selection arrives here; it must not be treated as a new choice. The flag is used up on one
    // call.
    if (ignoreNextValidateInput) {
      System.err.println("ignoreNextValidateInput = true!!!!!!!!!!!!!!");
      refreshRadioButtonSetting();
      ignoreNextValidateInput = false;
      return true;
    }

    // make sure the building component ID number is current before making
    // any cell updates
    idnum0 = sdi.getIdnum0();

    System.err.println(" ");
    System.err.println("radio line # = " +line);

    // Clicking a title unlocks the group: rows are re-enabled, the field is made positive, and the
    // row whose remap value is the stored value is selected. Example: value 3 selects row 9.
    for (int i = 0; i < titleList.length; i++) {
      // find out if the one chosen is the title
      if (line == titleList[i]) {

        // if so then reset all the radio buttons to add
        for (int ii = start[i]; ii <= stop[i]; ii++) {
          setItemEnabled(ii, true);
        }

        restoreLabelText(line);
        sdi.setPositive(stratIds[i]);
        // read back the stored value
        int value = (int) sdi.getStratfield(idnum0,
            stratIds[i]);

        setItemSelected(line, false);
        softTurnOffItem(line);
        // indicate this is selected 
        for (int ii = start[i]; ii <= stop[i]; ii++) {
          if (remap[ii] != 0 && remap[ii] == value) {
            line = ii;
            // This overload also records the row in selected[i].
            setItemSelected(i, line);
          }
        }
        break;
      }
    }

    for (int i = 0; i < MAX; i++) {
      // find out which label was chosen
      if (line < start[i] || line > stop[i])
        continue;

      // if a new label was chosen, then update everything...
      if (selected[i] != line) {

        if (selected[i] != line) {
          int remapVal = remap[line];

          // The value is already stored: record the row and return early, skipping setCalcbasic.
          if(remapVal == sdi.getStratWall()) {
            System.err.println("no change:" +" line=" + line + " " + remapVal);
              // no change
              selected[i] = line;
              return true; //!!!
          }

          // check to see if you can modify the strat-selection mechanism
          if (!sdi.setStratWall(remapVal)) {
            setItemSelected(line, false);
            ignoreNextValidateInput = true; // skip the validation triggered by the rejected selection
            refreshRadioButtonSetting();
            return true;
          }
          selected[i] = line;

        }
        break;
      }
    }
    
    // update the radio button settings based off the strategy INFO in the strat object
    refreshRadioButtonSetting();


    // the mandatory recalcbasic
    sdi.setCalcbasic();
    return ret;
  }

  // called when the panel is rendered inoperative
  // or closed by the user
  public void removeNotify() {
    Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
  }

  public boolean canClose() {
    Logger.debug.println(this, ".canClose");
    Logger.debug.println("Item 0 is: " + getItemInputText(0));
    return true;
  }

  // call when NEXT button is pressed
  public boolean next() {
    Logger.debug.println(this, ".next");

    // return false to prevent panel from being closed
    return false;
  }

  public boolean buttonPressed() {
    return true;
  }

}
