package solar5.panels.Basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.Solar5Server;

/**
 * Class used to handle VentilationCooling
 */
public class VentilationCoolingPanel 
    extends RadioButtonPanel implements ActionListener{

    /**
     * Reference to the server that the screen is run on
     */
    Solar5Server lserver;

    /**
     * reference to the stratdat record number
     */
    int idnum0;

    /**
     * Timer used to show a warning once after the screen opens.
     */
    private Timer timer;    

    private ButtonGroup indoorAirVelocity     = new ButtonGroup();
    private ButtonGroup naturalVentilation    = new ButtonGroup();
    private ButtonGroup fanForcedVentilation  = new ButtonGroup();

    /**
     * Each array is indexed by group: 0 indoor air velocity, 1 natural ventilation, 2 fan-forced
     * ventilation. The same index picks the button group, the strategy field and the row ranges.
     */
    private int[] titleList        = {0, 6,   12};    	
    private int[] reload           = {1, 7,   13};
    private int[] start            = {2, 8,   14};
    private int[] stop             = {4, 9,   19};
    private int[] stratIds         = {27,28,  24};
    private int[] indentLabel      = {5, 10,  11,  20,  21,  22};
    /**
     * Maps a screen row to the strategy field value it stands for. Only rows from start to stop of
     * a group are read. For example, row 9 stores 2 in field 28 and row 17 stores 10 in field 24.
     */
    private int[] remap            = {0, 0,  1,  2,  3, 0, 0, 0, 1,  2, 0, 0, 0, 0, 1, 5,  6, 10, 11,  7, 0, 0, 0};
    //                                row 0 .. 22

    private static final int MAX = 3;
    
    /**
     * Static, so the warning counts in next() are shared by every instance of this panel for the
     * life of the application.
     */
    private static int velocityMax      = 0;
    private static int ventilationMax   = 0;       

    private int[] selected        = {0, 0, 0};    
    private String[] sRestoreLabels;
    private String[] sMiscLabels;
    private String[] sLabels;

    private void updateScreen(Solar5DataIntegrity sdi, boolean initialization){

        /**
         * Go through the three items.
         * A negative strategy value disables the options and shows the reload row,
         * otherwise the options are enabled and the title row is shown.
         */
        for(int ii=0; ii<MAX; ii++){    	

            // The cast drops any fraction. Only a negative value takes the disabled path here, so
            // zero counts as enabled.
            int strategy    = (int) sdi.getStratfield(stratIds[ii]);    	

            if(strategy < 0) {
                for(int i = start[ii]; i<=stop[ii]; i++) {
                    setItemEnabled(i,false);    		
                }
                makeRowDisappear(titleList[ii]);
                makeRowReappear(reload[ii]);
            }
            else {
                for(int i = start[ii]; i<=stop[ii]; i++) {
                    setItemEnabled(i,true);
                }
                makeRowDisappear(reload[ii]);
                makeRowReappear(titleList[ii]);
            }    		               
        }    	
    } 

    public VentilationCoolingPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        super("VentilationCooling", solar5App, sdi);     

        float value;
        int lineSDI;

        /**
         * Read the screen labels for reuse.
         */ 
        sLabels         = Properties.getScreenLines("VentilationCooling");
        sMiscLabels     = Properties.getScreenLines("VentilationCoolingMisc");
        sRestoreLabels  = Properties.getScreenLines("VentilationCoolingEnable");

        //
        // Acquire the SDI interface
        //
        this.idnum0 = sdi.getIdnum0();

        /**
         * If the strategy value is positive, hide the reload row and show the title.
         * Otherwise hide the title, enable the reload row and disable the options.
         */
        for(int i=0; i<MAX; i++){            

            setLargeFont(titleList[i]);                     
            setLargeFont(reload[i]);    		

            // A value above zero hides the reload row. Zero or below hides the title and enables
            // the reload row, but only a negative value also disables the options below.
            value         = sdi.getStratfield(idnum0, stratIds[i]);
            // Row of the stored value. It is negated when the stored value is negated, so the
            // choice can still be shown on a disabled group.
            lineSDI       = getStratFieldRowRemap(sdi, start[i], stop[i], stratIds[i]); 

            softTurnOffItem(titleList[i]);    	

            if(value > 0) {                     
                makeRowDisappear(reload[i]);    			
            }
            else {
                makeRowDisappear(titleList[i]);
                setItemEnabled(reload[i], true);    			    			
            }

            for(int ii = start[i]; ii<=stop[i]; ii++){   		

                switch(i) {
                    case 0 : addItemToButtonGroup(ii,indoorAirVelocity);break;
                    case 1 : addItemToButtonGroup(ii,naturalVentilation);break;
                    case 2 : addItemToButtonGroup(ii,fanForcedVentilation);break;
                }    		             

                // selected[i] records the row already stored, so validateInput writes only when
                // the choice changes.
                if(lineSDI == ii) {
                    setItemSelected(ii, true);    		   
                    selected[i] = ii;
                }
                else {
                    if(value < 0) {
                        setItemEnabled(ii, false);
                        // For a negated value the matching row comes back negated, so that row is
                        // selected even though it is disabled.
                        if( lineSDI*-1 == ii) {	                 		  
                            setItemSelected(ii, true);    	                 		    
                        }    				    		    			    		
                    }
                }
            }
        }

        /**
         * Indent the comment labels
         */
        for(int i=0; i<indentLabel.length; i++){
            setAsComment(indentLabel[i]);    		
            setLabeltext(indentLabel[i],"        " + sLabels[indentLabel[i]]);
        }

        // Cooling thermostat label
        Object[] args = {new Double(sdi.getComlow())}; 
        // Label 23 receives the value from getComlow as argument {0}.
        String label = MessageFormat.format(sLabels[23], args);
        setAsComment(23);
        setLabeltext(23,"                " + label);

        /**
         * Read SDI data and set label text values
         */
        if(sdi.isHeedGUI()){
            
            if(sdi.getHrveff()>0 || sdi.getWcfmiaq()>0){//label depends on scenario controls          
                setLabeltext(14,sMiscLabels[0]);
                setLabeltext(20,"        "+ sMiscLabels[1]);    	
            }
            else{
                setLabeltext(14,sMiscLabels[2]);
                setLabeltext(20,"        " + sMiscLabels[3]);
            }                    	
        }
        else{
            setLabeltext(14,sMiscLabels[4]);                        

            // air changes per hour from dvaluenr
            double dvaluenr = sdi.getDValueNR(6);
            double volume   = sdi.notZero(sdi.getVolume());
            // Air changes per hour are dvaluenr times 60 times areat over volume. For example,
            // 0.5, 100 and 1000 give 0.5*60*100/1000 = 3. The volume passes through notZero before
            // it is the divisor.
            double airchg   = (dvaluenr*60.0*sdi.getAreat())/volume;   	 	

            args            = new Object[] {new Double(dvaluenr), new Double(airchg)}; 
            label           = MessageFormat.format(sMiscLabels[5], args);
            setLabeltext(15, label);

            setLabeltext(16,sMiscLabels[6]);
            setLabeltext(17,sMiscLabels[7]);
            setLabeltext(18,sMiscLabels[8]);    	
            setLabeltext(20,"        "+ sMiscLabels[1]);
        }

        updateScreen(sdi, true);

        // Fires after 500 ms. Each panel keeps its own timer.
        timer = new Timer(500, this);

        if (timer != null) {
            timer.start();
        }
    }

    public void actionPerformed(ActionEvent ae) {

        final Solar5DataIntegrity sdi = getSDIRef();

        /**
         * The timer is stopped on its first event, so it runs only once.
         */    	
        if (timer != null) {
            // Stopping on the first event makes the evaporative cooler warning appear at most once
            // per opening.
            timer.stop();

            if(sdi.isEvaporativeCooler()) {
                sdi.displayWarning(255);
            }
        }
        return;
    }//actionPerformed

    /**
     * Returns the row in startPos..stopPos whose remap value equals the stored field, or that row
     * negated when the stored value is negated, or startPos when nothing matches. For example,
     * field 27 = -3 returns -4.
     */
    int getStratFieldRowRemap(Solar5DataIntegrity sdi, int startPos, int stopPos, int stratID) {

        // Also refreshes the idnum0 field as a side effect.
        idnum0               = sdi.getIdnum0();
        int value         = (int) sdi.getStratfield(idnum0, stratID); 

        for(int i=startPos; i<=stopPos; i++) {
            if(value == remap[i]) {            	
                return i;
            }
            if(value == -1 * remap[i]) {
                return -1 * i;
            }             
        }
        return startPos;
    }

    void setStratFieldFromRowPos(Solar5DataIntegrity sdi, int stratId, int rowPos) {
        sdi.debugPause("sdi.setStratfield("+ stratId +","+ remap[rowPos] +")");
        // Stores the remap value of the row, not the row number.
        sdi.setStratfield(stratId, remap[rowPos]);	
    }    

    /**
     * Method called when a option button is pressed
     *
     * @param lineNumber the option number
     *
     */
    public boolean validateInput(int lineNumber, JComponent component) {         

        int line         = lineNumber;                            
        Logger.debug.println("radio line # = "+ line);

        /**
         * Enables a row when RadioButton is pushed. If the row needs to be added,
         * this line has to be calculated from SDI.
         */
        for(int i=0; i<titleList.length; i++) {

            /**
             * Remove the reload line and enable the radio options
             * Validate the input.
             */
            if(line == reload[i]) {                
                // Clicking the reload row turns the group back on. setPositive runs before the
                // lookup so the lookup returns a positive row.
                for(int ii=start[i]; ii<=stop[i]; ii++) {
                    setItemEnabled(ii,true);
                }
                sdi.setPositive(stratIds[i]);

                int lineSDI   = getStratFieldRowRemap(sdi, start[i], stop[i], stratIds[i]);
                setItemSelected(lineSDI, true);    		    
                setItemSelected(line, false);    		    
                makeRowDisappear(reload[i]);    			
                makeRowReappear(titleList[i]);    		

                // line becomes the option row and selected[i] already matches it, so the save loop
                // below writes nothing. setPositive has already stored the value.
                line = lineSDI;
                selected[i] = line;
                sdi.debugPause("WARNING : Setting AirChgS to -0.99");
                sdi.setAirchgsFlag();
            }
        }            

        /**
         * For each Strategy Field Category, Validate Screen Input
         */ 
        for(int i=0; i<MAX; i++) {

            int stratPos = 0;

            // Finds the group the row belongs to. The ranges do not overlap, so when line is in
            // range i, stratPos equals i.
            for(stratPos=0; stratPos<MAX; stratPos++) {
                if(line >= start[stratPos] && line <= stop[stratPos] )
                    break;
            }

            // A row outside every option range, such as a title row, ends the loop without storing
            // anything.
            if(stratPos >= MAX) {
                //Screen should never come here 
                //Otherwise that would mean your RowId is unknown
                break;
            }

            if(line >= start[i] && line <= stop[i]) {

                /**
                 * Save only changes by comparing the selected radio-button with
                 * the current StratField value.
                 */
                if(selected[i] != line) {
                    selected[i] = line;
                    setStratFieldFromRowPos(sdi, stratIds[stratPos], line);
                }
                break;
            }
        }                        
        // Runs on every press, even when nothing was stored.
        sdi.setCalcbasic();

        updateScreen(sdi, false);            

        return true;            
    }//validateInput

    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");

        super.removeNotify();
    }

    /**
     * Just to show that a Screen can be rejected or not. In this case, it can!
     */        
    public boolean canClose() {
        Logger.debug.println(this, ".canClose");
        Logger.debug.println("Item 0 is: "+getItemInputText(0));
        return true;
    }  

    public boolean next() {
        Logger.debug.println(this, ".next");

        // Warning 243 shows when field 27 is 2 and field 24 is 6; warning 245 shows when they are
        // 3 and 5. Each shows at most twice, counted across all instances. Always returns false.
        float velocity = sdi.getStratfield(27);
        float ventilation = sdi.getStratfield(24);

        if (velocity == 2.0f && ventilation == 6.0f && velocityMax < 2) {
            sdi.displayWarning(243);
            velocityMax++;
        }
        if (velocity == 3.0f && ventilation == 5.0f && ventilationMax < 2) {
            sdi.displayWarning(245);
            ventilationMax++;
        }
        return false;                               		        	
    }
    
    public boolean buttonPressed() {
        return true;
    }
}
