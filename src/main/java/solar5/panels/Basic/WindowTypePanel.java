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
 * Class used to handle WindowType screen
 */
public class WindowTypePanel
    extends RadioButtonPanel implements ActionListener {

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

    private ButtonGroup bgEra            = new ButtonGroup();
    private ButtonGroup bgWtype           = new ButtonGroup();
    private ButtonGroup bgStype  = new ButtonGroup();
    private ButtonGroup bgDtype    = new ButtonGroup();

    /**
     * Indexed by group: 0 era, 1 Wtype, 2 Stype, 3 Dtype, matching getValue and setValue. Row 0 is
     * the era title, so a lookup result of 0 selects no option.
     */
    private int[] titleList        = {0, 6,   11, 16};
    private int[] start            = {1, 7,   12, 17};
    private int[] stop             = {4, 10,   14, 18};
    /**
     * Maps a row to its stored value. For example, row 2 stores era 3 and row 13 stores Stype 6.
     */
    private int[] remap            = {0, 1,  3,  4, 6, 0, 0, 1,  2,  3, 4, 0, 5,  6, 7, 0, 0, 8, 9};
    //                                row 0 .. 18
    private int[] modifiedLabels   = {7, 8, 9, 10, 12, 13, 14, 17, 18};

    private static final int MAX = 4;
    
    /**
     * Static, so next() shows warning 243 at most twice for all instances together.
     */
    private static int velocityMax      = 0;
    private static int ventilationMax   = 0;       

    private int[] selected        = {0, 0, 0, 0};    
    private String[] sMiscLabels;
    private String[] sLabels;    

    Solar5DataIntegrity m_sdi;

    /**
     * Method to handle the UI 
     * 
     * @param initialization unused
     * @return void
     */    
    private void updateScreen(boolean initialization){

        Object[] obj = {};//arguments        

        int era = m_sdi.getEra();

        for(int i=0; i<modifiedLabels.length; i++){

            // Arguments {0}, {1} and {2} are the getNrGlazing values for the current era, with
            // second argument 1, 2 and 3 and index i+1 running from 1 to 9.
            obj = new Object[] {new Float(m_sdi.getNrGlazing(era, 1, i+1)),  
                                new Float(m_sdi.getNrGlazing(era, 2, i+1)),  
                                new Float(m_sdi.getNrGlazing(era, 3, i+1))}; 

            String modifiedLabel = MessageFormat.format(sLabels[modifiedLabels[i]], obj);
            setLabeltext(modifiedLabels[i], modifiedLabel);
        }

        // Starts at 1, so the era options are never toggled here. Options and titles are enabled
        // only when era is 4; any other era disables them.
        for(int i=1; i<MAX; i++){

            int value    = getValue(i);

            // A positive value toggles the option rows. Zero or below toggles only the title row,
            // which the user clicks to restore the group.
            if(value > 0) {
                for(int ii = start[i]; ii<=stop[i]; ii++) {
                    if(era == 4)                        
                        setItemEnabled(ii,true);
                    else            		            		   
                        setItemEnabled(ii,false);
                }
            }
            else {
                if(era == 4)                        
                    setItemEnabled(titleList[i],true);
                else            		            		    
                    setItemEnabled(titleList[i],false);            		            		            			
            }		               
        }    	
    }     

    /**
     * Get value based on position
     * 
     * @param position
     * @return int
     */    
    private int getValue(int position) {

        switch (position) {
        case 0:
            return m_sdi.getEra();
        case 1: 
            return m_sdi.getWtype();
        case 2: 
            return m_sdi.getStype();
        case 3: 
            return m_sdi.getDtype();
        default:
            return 0;
        }        
    }

    /**
     * Set value based on position
     * 
     * @param position, val
     * @return void
     */    
    private void setValue(int position, int val) {

        switch (position) {
        case 0:
            m_sdi.setEra(val);
            break;
        case 1: 
            m_sdi.setWtype(val);
            break;
        case 2: 
            m_sdi.setStype(val);
            break;
        case 3: 
            m_sdi.setDtype(val);
            break;            
        }        
    }      
    
    
    /**
     * Find the row between start and stop whose remapped value matches
     * 
     * @param val, start, stop
     * @return int
     */    
    private int getLinePosition(int val, int start, int stop) {     

        for(int i=start; i<=stop; i++) {           

          if(remap[i] == val)            
              return i;          
        }

        // Row 0 is the era title and lies outside every option range, so the caller selects no
        // option.
        return 0;//no matching row
    }    
     
    /**
     * Constructor
     * 
     * @param solar5App, sdi
     * @return void
     */
    public WindowTypePanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

        super("WindowType", solar5App, sdi);

        int value;
        int lineSDI;

        m_sdi = sdi;

        /**
         * Read the screen labels for reuse.
         */ 
        sLabels         = Properties.getScreenLines("WindowType");
        sMiscLabels     = Properties.getScreenLines("WindowTypeMisc");

        /**
         * Acquire the SDI interface
         */
        this.idnum0 = m_sdi.getIdnum0();

        /**
         * If the value is not positive, the title row shows the misc label and
         * the options are disabled; otherwise the title row is turned off.
         */
        for(int i=0; i<MAX; i++){            

            setLargeFont(titleList[i]);                     

            value         = getValue(i);    		
            lineSDI       = value < 0 ? -getLinePosition(-value, start[i], stop[i])
                                      : getLinePosition(value, start[i], stop[i]);            
            
            // Zero or below puts the group's misc label on the title row and disables the options.
            // A positive value hides the title.
            if(value <= 0) {                
                setLabeltext(titleList[i], sMiscLabels[i]);                             
            }
            else {
                softTurnOffItem(titleList[i]);
            }

            for(int ii = start[i]; ii<=stop[i]; ii++){   		

                switch(i) {
                case 0 : addItemToButtonGroup(ii,bgEra);break;
                case 1 : addItemToButtonGroup(ii,bgWtype);break;
                case 2 : addItemToButtonGroup(ii,bgStype);break;
                case 3 : addItemToButtonGroup(ii,bgDtype);break;                
                }    		             

                if(lineSDI == ii) {
                    setItemSelected(ii, true);    		   
                    selected[i] = ii;
                }
                else {
                    if(value <= 0) {
                        setItemEnabled(ii, false);
                        if( lineSDI*-1 == ii) {	                 		  
                            setItemSelected(ii, true);    	                 		    
                        }    				    		    			    		
                    }
                }
            }
        }

        // Calls updateScreen to do the rest of the work
        updateScreen(true);        

        // Fires after 500 ms. Each panel owns its own timer.
        timer = new Timer(500, this);

        if (timer != null) {
            timer.start();
        }
    } 
    /**
     * Method called to handle action events
     * 
     * @param ae 
     * @return void
     */ 
    public void actionPerformed(ActionEvent ae) {

        /**
         * The timer is stopped on its first event, so it runs only once.
         */    	
        if (timer != null) {
            timer.stop();

            if(m_sdi.isEvaporativeCooler()) {
                m_sdi.displayWarning(255);
            }
        }
        return;           
    }
    /**
     * Method to get a stratfield from row position
     * 
     * @param startPos, stopPos, stratID 
     * @return int
     */ 
    int getStratFieldRowRemap(int startPos, int stopPos, int stratID) {

        idnum0               = m_sdi.getIdnum0();
        int value         = (int) m_sdi.getStratfield(idnum0, stratID); 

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
    
    /**
     * Method to set value from row position
     * 
     * @param id, rowPos 
     * @return void
     */ 
    void setValueFromRowPos(int id, int rowPos) {

        int val = remap[rowPos];
        switch (id) {
        case 0:
            m_sdi.setEra(val);
            break;
        case 1: 
            m_sdi.setWtype(val);
            break;
        case 2: 
            m_sdi.setStype(val);
            break;
        case 3: 
            m_sdi.setDtype(val);
            break;                    
        }           	
    }    
    /**
     * Method to restore a position from negative to positive
     * 
     * @param id
     * @return int
     */ 
    private int restorePositiveValue(int id) {

        int val = getValue(id);

        if(val < 0) {
            // Only negative values are written back; zero stays zero and then matches no row. For
            // example, Wtype -3 becomes 3, which is row 9.
            val *= -1;
            setValue(id, val);    					                                           
        }           	    			
        return val;
    }    
    /**
     * Method called when a option button is pressed
     * 
     * @param lineNumber, component 
     * @return boolean
     */
    public boolean validateInput(int lineNumber, JComponent component) {         

        int line         = lineNumber;                 
        int recursionID  = -1; //If handled, set right recursion panel id on which to validate input.
        Logger.debug.println("radio line # = "+ line);

        /**
         * Enables a row when RadioButton is pushed. If the row needs to be added,
         * this line has to be calculated from SDI.
         */
        for(int i=0; i<titleList.length; i++) {

            /**
             * Restore the title line and enable the radio options
             * Validate the input.
             */
            if(line == titleList[i]) { 

                int value = restorePositiveValue(i);
                int lineSDI  = getLinePosition(value, start[i], stop[i]);

                for(int ii=start[i]; ii<=stop[i]; ii++) {
                    setItemEnabled(ii, true);
                }
                
                // Title row clicked: the title is deselected and the stored choice is selected.
                // line becomes that option row and selected[i] matches it, so the save loop writes
                // nothing.
                setItemSelected(line, false);
                setItemSelected(lineSDI, true);     
                softTurnOffItem(titleList[i]);
                setLabeltext(titleList[i], sLabels[titleList[i]]);
                line = lineSDI;                
                selected[i] = line;
                
                // Wtype and Stype are linked: restoring either one sets recursionID to the other.
                switch(i) {
                case 0:break;
                case 1: //Wtype				    				   
                    recursionID = i+1;  
                    break;                
                case 2: //Stype
                    recursionID = i-1;                                
                break;
                case 3: //Dtype    				   
                    break;                
                }                
            }
        }            

        /**
         * For each Strategy Field Category, Validate Screen Input
         */ 
        for(int i=0; i<MAX; i++) {

            int stratPos = 0;

            // stratPos equals i on a match because the ranges do not overlap. A title row breaks
            // out with nothing stored.
            for(stratPos=0; stratPos<MAX; stratPos++) {
                if(line >= start[stratPos] && line <= stop[stratPos] )
                    break;
            }

            if(stratPos >= MAX) {
                //Screen should never come here 
                //Otherwise that would mean your RowId is unknown
                break;
            }

            if(line >= start[i] && line <= stop[i]) {

                /**
                 * Save only changes by comparing the selected radio-button with
                 * the current value.
                 */
                if(selected[i] != line) {
                    selected[i] = line;
                    // Stores the remap value. For example, row 13 sets Stype to 6.
                    setValueFromRowPos(i, line);
                }
                break;
            }
        }                        
        m_sdi.setCalcbasic();

        /**
         * Window and shading types are linked: if the linked one is still
         * negative, validate its title row as well.
         */
        if(recursionID != -1) {
            // The nested call restores the linked group. Inside it the original group is no longer
            // negative, so the recursion stops after one level.
            if(getValue(recursionID) < 0) {
                validateInput(titleList[recursionID], component);
            }             
        }
        else {
            // Only this branch refreshes the screen.
            updateScreen(false);                    	            
        }                
        return true;            
    }//validateInput
    
    /**
     * Method called to handle removal when removing notification
     * 
     * @param none 
     * @return void
     */
    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");

        super.removeNotify();
    }    
    /**
     * Just to show that a Screen can be rejected or not. In this case, it can!
     * 
     * @param none 
     * @return boolean
     */        
    public boolean canClose() {
        Logger.debug.println(this, ".canClose");
        Logger.debug.println("Item 0 is: "+getItemInputText(0));
        return true;
    }
    /**
     * Method to handle user pressing Next
     * 
     * @param none 
     * @return boolean
     */ 
    public boolean next() {
        Logger.debug.println(this, ".next");

        // Warning 243 shows when field 27 is 2 and field 24 is 6, at most twice across all
        // instances. Always returns false.
        float velocity = m_sdi.getStratfield(27);
        float ventilation = m_sdi.getStratfield(24);

        if (velocity == 2.0f && ventilation == 6.0f && velocityMax < 2) {
            m_sdi.displayWarning(243);
            velocityMax++;
        }
        return false;                               		        	
    }
    
    public boolean buttonPressed() {
        return true;
    }
}
