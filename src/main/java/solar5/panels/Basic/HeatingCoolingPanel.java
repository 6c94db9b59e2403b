/*
 * Shows three rows of radio choices (furnace, air conditioner and heat pump), each with a title
 * item, a restore item and a run of numbered choices in its own button group. The constructor
 * reads each row's stored value through sdi for record idnum0. A value in range selects the
 * matching choice; any other value shows the row's restore item and disables its choices.
 * validateInput handles each pick: it writes the one-based choice position back to sdi, switches
 * rows on or off through setSelections and then rereads every row with reloadSettings.
 */
package solar5.panels.Basic;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class HeatingCoolingPanel extends RadioButtonPanel {
    
    private Solar5DataIntegrity sdi;
    int idnum0 ;

    private ButtonGroup restore    = new ButtonGroup();
    private ButtonGroup furnace    = new ButtonGroup();
    private ButtonGroup aircon     = new ButtonGroup();
    private ButtonGroup heat_pump  = new ButtonGroup();

    /**
     * Item numbers for each row, indexed 0 furnace, 1 air conditioner, 2 heat pump: the title, the
     * restore item, the first and last choice, and a hidden disabled item added last to that row's
     * group.
     */
    private static final int[] titleList=new int[]{0,9,18};
    private static final int[] restoreList= { 1,10,19 };
    private static final int[] start=      { 2,11,20 };
    private static final int[] stop=       { 7,16,22 };
    private static final int[] disabled=   {24,25,26 };
    
    private static final int MAX = 3;
    
    /**
     * Field ids passed to sdi for each row, set in the constructor to 17, 19 and 200; selected[]
     * holds the item number currently picked in each row.
     */
    private int[]   stratIds;
    private int[]   selected  = new int[MAX];

    private String[]     sLabels;
    private String[]     sRestoreLabels;

    private Component[] cRestore;
    private Component[] cTitle;
    
    /**
     * Rows 0 and 1 accept 1 up to their choice count, 7-2+1 = 6 and 16-11+1 = 6. Row 2 accepts any
     * positive value. Zero and negatives are out of range for all three rows.
     */
    private boolean WithinInputRange(int pos,int value){
      Logger.notice.println(this, "WithinInputRange("+pos+","+value+")");
      switch(pos){
        case 0:
        case 1:
          int range=stop[pos]-start[pos]+1;
          if (value > 0 && value <= range){
            return true;
          }
          break;
        default:
          // any positive value is accepted
          if (value > 0){
            return true;
          }
      }
      return false;
    }
    
    public HeatingCoolingPanel( Solar5App solar5App, Solar5DataIntegrity newSdi ) {
        super("heatcool", solar5App, newSdi);
        
        this.sdi = newSdi;

        stratIds  = new int[MAX];
        cRestore = new Component[MAX];
        cTitle  = new Component[MAX];

        this.sLabels = Properties.getScreenLines("heatcool");
        this.sRestoreLabels = Properties.getScreenLines("heatcoolenable");
        
        idnum0 = sdi.getIdnum0();
        stratIds[0] = 17;
        stratIds[1] = 19;
        stratIds[2] = 200;

        for ( int i = 0; i < MAX; i++ ) {
            setLargeFont(titleList[i]);
            setLargeFont(restoreList[i]);
            float value = sdi.getStratfieldHeatingCooling(idnum0, stratIds[i]);
            Logger.notice.println(this, "HeatingCoolingPanel stratIds["+i+"] value="+value);
            switch(i){
             case 0:
                cTitle[i] = addItemToButtonGroup(titleList[i],furnace);
                cRestore[i] = addItemToButtonGroup(restoreList[i],furnace);
                break;
             case 1:
                cTitle[i] = addItemToButtonGroup(titleList[i],aircon);
                cRestore[i] = addItemToButtonGroup(restoreList[i],aircon);
                break;
             case 2:
                cTitle[i] = addItemToButtonGroup(titleList[i],heat_pump);
                cRestore[i] = addItemToButtonGroup(restoreList[i],heat_pump);
                break;
            }
            
            boolean isWithinInputRange = WithinInputRange(i,(int)value);
            if (isWithinInputRange){
              cTitle[i].setVisible(true);
              cRestore[i].setVisible(false);
              softTurnOffItem(titleList[i]);
            } else {
              cTitle[i].setVisible(false);
              cRestore[i].setVisible(true);
            }
            // Each choice j maps to the one-based position j-start+1, so on the air conditioner
            // row a stored 3 selects item 13. An out-of-range row has every choice disabled, but a
            // negative value still selects the choice at its magnitude, so -3 marks item 13 while
            // it stays disabled.
            for (int j = start[i]; j <= stop[i]; j++) {
              switch(i){
               case 0:
                  addItemToButtonGroup(j,furnace);
                  break;
               case 1:
                  addItemToButtonGroup(j,aircon);
                  break;
               case 2:
                  addItemToButtonGroup(j,heat_pump);
                  break;
              }
              int deltaValue = j-start[i]+1;
              if ( (value == deltaValue) ) {
                setItemSelected(j,true);
                selected[i] = j;
              } else if (!isWithinInputRange){
                setItemEnabled(j,false);
                if (value*-1f == deltaValue){
                  setItemSelected(j,true);
                }
              }
            }
        } // for i

        // add disabled choices
        Component c;
        // Each group also gets one hidden, disabled item; reloadSettings selects it for the rows
        // that are not in use.
        c = addItemToButtonGroup(disabled[0],furnace);
           c.setVisible(false);
        c = addItemToButtonGroup(disabled[1],aircon);
           c.setVisible(false);
        c = addItemToButtonGroup(disabled[2],heat_pump);
           c.setVisible(false);
        // disable choices
        setItemEnabled(disabled[0],false);
        setItemEnabled(disabled[1],false);
        setItemEnabled(disabled[2],false);
    }

    /**
     * Activates row indexEnable and deactivates the other kind of system. Furnace or air
     * conditioner turns the heat pump row off, and the heat pump turns both others off. With the
     * flag set, enabling the furnace also enables air conditioning and the reverse.
     */
    private void setSelections(int indexEnable,boolean isMutuallyExclusive){
        switch(indexEnable){
          case 0:
            enableHeatingAndCooling(0);
            if (isMutuallyExclusive){
              enableHeatingAndCooling(1);
            }
            disableHeatingAndCooling(2);
            break;
          case 1:
            if (isMutuallyExclusive){
              enableHeatingAndCooling(0);
            }
            enableHeatingAndCooling(1);
            disableHeatingAndCooling(2);
            break;
          case 2:
            disableHeatingAndCooling(0);
            disableHeatingAndCooling(1);
            enableHeatingAndCooling(2);
            break;
        }
    }

    /**
     * Reselects each row from its stored value, then selects the hidden items: in heat pump mode
     * those of the furnace and air conditioner groups, otherwise that of the heat pump group.
     * Recording them in selected[] makes the next real pick in those rows differ and so get
     * written.
     */
    private void reloadSettings(){
      int i,j;
     for (i = 0; i < MAX; i++ ) {
        float value = sdi.getStratfieldHeatingCooling(idnum0, stratIds[i]);
        for (j = start[i]; j <= stop[i]; j++) {
            if ( (value == j-start[i]+1) ) {
              setItemSelected(j,true);
              selected[i] = j;
            }
        }
     }
     if (sdi.isHeatPump()){
           setItemSelected(disabled[0],true);
           selected[0] = disabled[0];
           setItemSelected(disabled[1],true);
           selected[1] = disabled[1];
     } else {
           setItemSelected(disabled[2],true);
           selected[2] = disabled[2];
     }
    }
    
    /**
     * Greys out a row's choices and swaps its title row for its restore row;
     * enableHeatingAndCooling is the reverse and also calls softTurnOffItem on the title.
     */
    void disableHeatingAndCooling(int index){
      for (int i = start[index]; i <= stop[index]; i++){
        setItemEnabled(i,false);
      }
      cTitle[index].setVisible(false);
      makeRowDisappear(titleList[index]);
      cRestore[index].setVisible(true);
      makeRowReappear(restoreList[index]);
    }
    
    void enableHeatingAndCooling(int index){
      for (int i = start[index]; i <= stop[index]; i++){
        setItemEnabled(i,true);
      }
      cTitle[index].setVisible(true);
      makeRowReappear(titleList[index]);
      softTurnOffItem(titleList[index]);
      cRestore[index].setVisible(false);
      makeRowDisappear(restoreList[index]);
    }

    //----------------------------------------------------------------------
    public boolean validateInput(int inputline,JComponent cursor) {
        int i;
        idnum0 = sdi.getIdnum0();
        int line = inputline;
        // A restore item makes sdi's stored value positive again and selects the choice it names.
        // It then turns line into that choice, so the row becomes active again without a new value
        // being written.
        for (i=0;i<restoreList.length;i++){
            if (line==restoreList[i]){
              for (int j = start[i]; j <= stop[i]; j++) {
                setItemEnabled(j,true);
              }
              sdi.setPositive(stratIds[i]);
              int value = (int)sdi.getStratfieldHeatingCooling(idnum0, stratIds[i]);
              // start[i]+value-1 inverts the position mapping, so a restored value of 2 on the
              // furnace row selects item 3.
              setItemSelected(start[i]+value-1,true);
              setItemSelected(line,false);
              cRestore[i].setVisible(false);
              makeRowDisappear(restoreList[i]);
              cTitle[i].setVisible(true);
              makeRowReappear(titleList[i]);
              line = start[i]+value-1;
              selected[i] = line;
              setSelections(i,true);
              break; // done
            }
        }

        // A pick inside a row's choices is written back as its one-based position, but only when
        // it differs from selected[i]. The restore path has already set selected[i], so it skips
        // this write.
        for (i=0;i<MAX;i++){
          if (line >= start[i]&& line <= stop[i]){ // range
            if ( selected[i] != line){
                selected[i] = line;
                sdi.setStratfield(idnum0, stratIds[i], line-start[i]+1);
                setItemSelected(line,true);
                solar5App.setHVACTitle();
            }
            break;
          }
        }
        // Every call ends by flagging a basic calculation and rereading all rows, and the input is
        // always accepted.
        sdi.setCalcbasic();
        reloadSettings();
        return true;
    }
    //----------------------------------------------------------------------
    // make sure the screen is up
    // or prompt the user to ok closing .... 
    public boolean canClose() {
	    // Only logs; closing is never blocked here.
	    Logger.debug.println(this, ".close");
	    Logger.debug.println("Item 0 is: " + getItemInputText(0));
	    /* if something here is a problem, we can cancel the close */
	    return true;
    }
    
    //----------------------------------------------------------------------
    public boolean next() {
        Logger.debug.println(this, ".next");
        return false;
    }
    //----------------------------------------------------------------------
    public boolean buttonPressed() {
        return true;
    }
    //----------------------------------------------------------------------
}
