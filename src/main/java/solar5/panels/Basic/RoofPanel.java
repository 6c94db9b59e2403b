/*
 * Shows the roof strategy choice as a radio-button screen. Row 1 is a title, rows 2 to 10 form one
 * button group and rows 12 to 19 are comment text. Each row maps through remap to the value of
 * strategy field 31 in the shared Solar5DataIntegrity: the constructor selects the row for the
 * stored value and validateInput writes back the value of a newly picked row. A negative stored
 * value greys out the option rows, and clicking the title makes the value positive and enables
 * them again.
 */
package solar5.panels.Basic;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class RoofPanel extends RadioButtonPanel implements ActionListener
{
  int idnum0;

  //started when the roof strategy is disabled
  private static Timer timer;
  /**
   * Static and shared by all panels; after the timer fires once it is 1, so later panels no longer
   * start the timer.
   */
  private static int timerCounter = 0;

  private ButtonGroup roof = new ButtonGroup();

  private int[] titleList = {1};
  private int[] start = {2};
  private int[] stop = {10};

  private int[] comment =
    {12
    ,13
    ,14
    ,15
    ,16
    ,17
    ,18
    ,19
    };

  private int[] indentLabel =
    {13
    ,15
    ,19
    };

  //strategy value for each row
  private int[] remap = new int[]
    {
     0
    , 0
    , 1
    , 2
    , 4
    , 5
    , 3
    , 6
    , 7
    , 8
    , 9
    , 0
    , 0
    , 0
    , 0
    , 0
    , 0
    , 0
    , 0
    , 0
    };
  private static final int MAX = 1;
  private int[] stratIds;
  private int[] selected = new int[MAX];//associated with titleList,start & stop.
  private String[] sRestoreLabels;
  private String[] sMiscLabels;
  private String[] sLabels;

  public RoofPanel(Solar5App solar5App,Solar5DataIntegrity sdi)
  {
    super("Roof",solar5App,sdi);

    idnum0 = sdi.getIdnum0();
    sRestoreLabels = Properties.getScreenLines("RoofEnable");
    sMiscLabels = Properties.getScreenLines("RoofMisc");
    sLabels = Properties.getScreenLines("Roof");
    stratIds = new int[]{31};
    timer = new Timer(1000,this);

    boolean startTheTimer = false;

    for(int i = 0;i < MAX;i++)
    {
      setLargeFont(titleList[i]);

      float value = sdi.getStratfield(idnum0, stratIds[i]);
      int lineSDI = getStratFieldRowRemap(sdi, start[i], stop[i], stratIds[i]);

      if(value > 0)
      {
        turnOffItem(titleList[i]);//this label
      }
      else
      {
        setLabeltext(titleList[i], sRestoreLabels[i]);
      }

      if((value < 0) && (timerCounter <= 0))
        startTheTimer = true;

      for(int ii = start[i];ii <= stop[i];ii++)
      {
        switch(i)
        {
        case 0:
          addItemToButtonGroup(ii,roof);
          break;
        }
        if(lineSDI == ii)
        {
          setItemSelected(ii,true);
          // Records the row only when the stored value really maps to it. With value 0 the lookup
          // falls back to row 2 (remap 1), so selected stays 0 and a first click on row 2 still
          // writes 1.
          if(remap[ii] == value)
            selected[i] = ii;
        }
        else
        {
          // A negative lineSDI never equals a positive row, so when the strategy is disabled every
          // row is greyed and only the row at -lineSDI is shown selected.
          if(value < 0)
          {
            setItemEnabled(ii,false);
            if(lineSDI * -1 == ii)
              setItemSelected(ii,true);
          }
        }
      }
    }

    for(int i = 0;i < comment.length;i++)
      setAsComment(comment[i]);

    if(!sdi.getRbreqd())
      setLabeltext(14,sMiscLabels[0]);

    for(int i = 0;i < indentLabel.length;i++)
      setLabeltext(indentLabel[i],"        "+sLabels[indentLabel[i]]);

    if(startTheTimer)
      timer.start();
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    getSDIRef();
    if(timer != null)
    {
      ((Timer)ae.getSource()).stop();
      if(timerCounter <= 0)
        timerCounter ++;
      return;
    }
  }

  @Override
  public boolean validateInput(int lineNumber,JComponent component)
  {
    int line = lineNumber;
    idnum0 = sdi.getIdnum0();

      Color myradioButtonDisabledTextColor = UIManager.getColor("RadioButton.disabledText");
      System.err.println("myradioButtonDisabledTextColor: "+myradioButtonDisabledTextColor);
    Logger.debug.println("radio line # = "+line);


    for(int i = 0;i < MAX;i++)
    {
      if(line == titleList[i])
      {
        // A title click enables all option rows, makes the stored value positive and moves the
        // selection from the title to the row of that value.
        for(int ii = start[i];ii <= stop[i];ii++)
          setItemEnabled(ii,true);
        restoreLabelText(line);
        sdi.setPositive(stratIds[i]);

        int value = (int)sdi.getStratfield(idnum0, stratIds[i]);
        int lineSDI = getStratFieldRowRemap(sdi, start[i], stop[i], stratIds[i]);
        setItemSelected(lineSDI,true);
        setItemSelected(line,false);

        softTurnOffItem(line);

        // line now names the restored row and selected already matches it, so the loop below sees
        // no change and writes nothing.
        line = lineSDI;
        selected[i] = line;
        break;
      }
    }

    for(int i = 0;i < MAX;i++)
    {
      // Only rows 2 to 10 count; a change stores the mapped value and then calls
      // enableDisableRadiantBarrier.
      if(!(line < start[i]) && !(line > stop[i]))
      {
        if(selected[i] != line)
        {
          selected[i] = line;
          setStratFieldFromRowPos(sdi,stratIds[i],line);
          sdi.enableDisableRadiantBarrier();
        }
        break;//can't be more than 1 of these.
      }
    }

sdi.setCalcbasic();

    return true;
  }

  @Override
  public void removeNotify()
  {
Logger.debug.println(this,".removeNotify");
    super.removeNotify();
  }

  @Override
  public boolean canClose()
  {
Logger.debug.println(this,".canClose");
Logger.debug.println("Item 0 is: "+getItemInputText(0));
    return true;
  }

  @Override
  public boolean next()
  {
Logger.debug.println(this,".next");
    return false;
  }

  @Override
  public boolean buttonPressed()
  {
    return true;
  }

  /** Row of the current strategy value; negative row when the value is negative.
  */
  int getStratFieldRowRemap(Solar5DataIntegrity sdi, int startPos, int stopPos, int stratID)
  {
      int value;

      idnum0 = sdi.getIdnum0();

      value = (int)sdi.getStratfield(idnum0,stratID);

      // Returns the first row that matches in scan order: value 3 gives row 6 and value -3 gives
      // -6. Value 0 matches no row from 2 to 10 and falls back to startPos.
      for(int i = startPos; i<=stopPos; i++)
      {
        if(value == remap[i]){
          return i;
        }
        else if (value == -1*remap[i]){
          return -1*i;
        }
      }

      return startPos;
  }

  final float
  findDefaultRoofSlope()
  {

      float absSlat = Math.abs(sdi.getSlat());

      // Latitude minus 5, clamped to 10 to 40. The clamps meet the formula at 15 and 45, so
      // latitude -30 gives 25 and 12 gives 10.
      return (absSlat < 15) ? 10 : (absSlat > 45) ? 40 : absSlat - 5;
  }

  void setStratFieldFromRowPos(Solar5DataIntegrity sdi, int stratID, int rowPos)
  {
      idnum0 = sdi.getIdnum0();

      sdi.setStratfield(idnum0,stratID,remap[rowPos]);

      // For the roof field and a sloped strategy, only a non-positive slope is replaced by the
      // latitude default; a slope already set is kept.
      if (stratID == 31)
          if(Solar5DataIntegrity.isSlopedRoofStrategy(remap[rowPos]))
          {
              // Sets default slope data for user
              if (sdi.getRSlope() <= 0)
                  sdi.setRSlope(findDefaultRoofSlope());
          }
  }

}
