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
 * Two groups: floor rows 2 to 12 stored in field 32, and under-floor rows 15 to 20 stored in field
 * 48.
 */
public class FloorPanel extends RadioButtonPanel implements ActionListener {

  int idnum0;
  private static Timer timer;
  private static int timerCounter = 0;

  // this is the button group that these radio buttons will belong to
  // there can be more than 1!!!
  private ButtonGroup floor = new ButtonGroup();
  private ButtonGroup under_floor = new ButtonGroup();

  // define the arrays that determine which radio buttons belong to each group
  private static final int[] titleList = { 1, 14 };
  private static final int[] start = { 2, 15 };
  private static final int[] stop = { 12, 20 };
  private static final int[] hideItems = { 17, 20 };
  private static final int[] turnOffItems = { 22 };
  private static final int COMMENTROW = 22;
  /**
   * Indexed by row. Floor rows store their entry, e.g. row 2 stores 3. Under-floor rows 15 to 20
   * store 1 to 6. Lookups search only one group's rows, so the same value can appear in both
   * groups.
   */
  private int[] remap = {0, 0, 3, 2, 4, 5, 6, 7, 9, 8, 10, 13, 17, 0, 0, 1, 2, 3, 4, 5, 6, 7, 0};
  private static final int[] commentList = {
       0,  0,  0,  0,  0,  0, 1,  1,  0,  0,
       2, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1 };
  private static final int MAX = 2;
  private int[] stratIds = new int[MAX];
  // this is the selection list
  private int[] selected = new int[MAX];
  // storage for the set the radio buttons will return to when the group of radio
  // buttons re-appears
  private String[] sRestoreLabels;
  // storage for the set of strings for random labels
  private String[] sMiscLabels;

  // enables only the under-floor choices compatible with the current floor
  private void setEnabledStateForUnderFloor()
  {
    final int startUnderFloor = start[1];

    Solar5DataIntegrity sdi = getSDIRef();

    final int valFloor = (int)sdi.getStratfield(idnum0, stratIds[0]);

    // Only floor values 1 to 17 are checked, and only while the under-floor value is not locked;
    // otherwise the under-floor rows are left as they are.
    if (valFloor<1 || valFloor>17 || sdi.getStratfield(idnum0, stratIds[1]) < 0.0F)
    {
      return;
    }

    // Under-floor value u sits on row start[1] + u - 1, e.g. value 1 is row 15.
    for (int u=1;u<=6;++u)
    {
      if (sdi.isFloorUnderFloorCompatible(valFloor, u, false))
      {
        setItemEnabled(startUnderFloor+u-1,true);
      }
      else
      {
        setItemEnabled(startUnderFloor+u-1,false);
      }
    }
  }

  // panel constructor
  public FloorPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
    super("Floor", solar5App, sdi);

    boolean startTheTimer = false;

    // get the strings we will need
    sRestoreLabels = Properties.getScreenLines("FloorEnable");
    sMiscLabels    = Properties.getScreenLines("FloorMisc");

    // assign an ID number to the building object from the solar5
    idnum0 = sdi.getIdnum0();

    // load the ID #'s of the strategy/building component field
    // where the information to save
    // is located. floor data goes to the field floor #32
    stratIds[0] = 32;
    stratIds[1] = 48;

    // build the timer setup before the radio
    timer = new Timer(1000, this);

    for (int i = 0; i < MAX; i++) {
      setLargeFont(titleList[i]);
      float value = sdi.getStratfield(idnum0, stratIds[i]);
      // Negative when the stored value is negative, meaning the choice is locked. Example: a
      // stored -5 in the floor field gives -5, because row 5 maps to 5.
      int lineSDI = getStratFieldRowRemap(sdi, start[i], stop[i], stratIds[i]);

      // a positive value hides the title, otherwise the restore label is shown
      if (value > 0.0F)
        turnOffItem(titleList[i]);
      else
        setLabeltext(titleList[i], sRestoreLabels[i]);

      // a negative value means the choice is locked; start the timer once
      if (value < 0.0F && timerCounter <= 0) {
        startTheTimer = true;
      }

      // this method adds the radio button array items to the button group
      // that was selected
      for (int ii = start[i]; ii <= stop[i]; ii++) {
        switch (i) {
        case 0:
          addItemToButtonGroup(ii, floor);
          break;
        case 1:
          addItemToButtonGroup(ii, under_floor);
          break;
        default:
          break;
        } //end switch

        // is this the item selected?
        if (lineSDI == ii) {
          setItemSelected(ii, true);
          selected[i] = ii;
          int comment = commentList[ii];
        } else { // render non-chosen items
          if (value < 0.0F) {
            setItemEnabled(ii, false);
            // The locked row still shows as selected, but disabled like the rest.
            if ((lineSDI * -1) == ii) {
              setItemSelected(ii, true);
            }
          }
        }//end else
      } //end for
    } // end for

    setEnabledStateForUnderFloor();

    // an item that is actually a "comment" should be removed from view
    hideItem(hideItems[0]);
    hideItem(hideItems[1]);

    turnOffItem(COMMENTROW);

    // this starts the timer
    if (startTheTimer) {
      timer.start();
    }

  } //end method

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

  // the validate input method
  // always returns true
  public boolean validateInput(int lineNumber, JComponent component) {
    boolean ret = true;
    int line = lineNumber;

    Logger.entering("lineNumber: {0}", lineNumber);

    // make sure the building component ID number is current before making
    // any cell updates
    idnum0 = sdi.getIdnum0();

    Logger.debug.println("radio line # = " +line);

    for (int i = 0; i < titleList.length; i++) {
      // find out if the one chosen is the title
      if (line == titleList[i]) {

        // if so then reset all the radio buttons to add
        for (int ii = start[i]; ii <= stop[i]; ii++) {
          setItemEnabled(ii, true);
        }

        restoreLabelText(line);
        sdi.setPositive(stratIds[i]);
        // the floor field also unlocks strat field 29
        if (stratIds[i] == 32)
          sdi.setPositive(29);

        int value = (int) sdi.getStratfield(idnum0, stratIds[i]);


        // Read again after setPositive, so a previously locked value now gives a positive row.
        int lineSDI = getStratFieldRowRemap(sdi, start[i], stop[i], stratIds[i]);
        setItemSelected(lineSDI, true);

        setItemSelected(line, false);
        softTurnOffItem(line);
        line = lineSDI;
        selected[i] = line;
        break;
      }
    }

    for (int i = 0; i < MAX; i++) {
      // find out which label was chosen
      if (line < start[i] || line > stop[i])
        continue;

      // if a new label was chosen, then update everything...
      if (selected[i] != line) {

        selected[i] = line;

        // Stores the row's remap value, not the row number.
        setStratFieldFromRowPos(sdi, stratIds[i], line);

        Logger.debug.println(
          "sdi.getStratfield(FLOOR)="+
          sdi.getStratfield(idnum0, stratIds[i]) );


        int comment = commentList[line];
      }
      break;
    }


    // the mandatory recalcbasic
    sdi.setCalcbasic();

    // Runs after every input, so the under-floor choices follow the floor just picked.
    setEnabledStateForUnderFloor();

    return ret;
  }

  // called when the panel is rendered inoperative
  // or closed by the user
  public void removeNotify() {
    Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
  }

  public boolean canClose() {
    Logger.debug.println(this, ".close");

    Logger.debug.println( "Item 0 is: " + getItemInputText(0) );

    Solar5DataIntegrity sdi = getSDIRef();

    // The panel closes only when the stored floor and under-floor values are compatible.
    return sdi.isFloorUnderFloorCompatible(true);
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

  // finds the row whose remap value matches the stored field; a negative row means a locked value
  int getStratFieldRowRemap(Solar5DataIntegrity sdi, int startPos, int stopPos, int stratID)
  {
    int i;
    idnum0 = sdi.getIdnum0();

    int val = (int)sdi.getStratfield(idnum0, stratID);

    for(i=startPos;i<=stopPos;++i)
    {
      if (val==remap[i]) return i;
      if (val==(-1)*remap[i]) return (-1)*i;
    }

    // No match, including a stored 0, falls back to the group's first row.
    return startPos;
  }

  /**
   * Example: row 15 stores 1 in field 48.
   */
  void setStratFieldFromRowPos(Solar5DataIntegrity sdi, int stratID, int rowPos)
  {
    idnum0 = sdi.getIdnum0();

    sdi.setStratfield(idnum0, stratID, remap[rowPos]);

    Logger.notice.println( this,
          ".setStratFieldFromRowPos: "+
          "stratID: "+
          stratID+
          ", rowPos: "+
          rowPos+
          ", idnum0: "+
          idnum0+
          ", value: "+
          remap[rowPos]
          );
  }
}
