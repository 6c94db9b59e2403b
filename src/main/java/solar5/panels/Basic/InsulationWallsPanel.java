/*
 * Builds two radio groups over the shared Solar5DataIntegrity: wall insulation on rows 2 to 8,
 * written through setStratInsulation, and radiant barrier on rows 14 to 16, read and written as
 * the radiant barrier GUI value. remap turns a row into its stored value, and zero marks rows
 * outside any group. A negative stored value shows the restore label and disables the group until
 * the title row is clicked. validateInput writes choices back and rejects combinations
 * setStratInsulation refuses, skipping one later call. It ends by resyncing the insulation row and
 * the note rows 18 to 20.
 */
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

public class InsulationWallsPanel extends RadioButtonPanel implements ActionListener {

	int           idnum0;
    
    /**
     * Static, so one timer and counter are shared by every instance; each constructor replaces the
     * timer, and once timerCounter reaches 1, later panels never start it.
     */
    private static Timer      	timer 			= null;
    private static int        	timerCounter 	= 0;

	private ButtonGroup			insulation		= new ButtonGroup(	), 
								radiantBarrier	= new ButtonGroup(	); 

	private final int			PREVIOUSENERGYCODE	   = 6,
								INSULATIONTITLE        = 1; 

	/**
	 * remap is indexed by row: rows 2 to 8 map to 1, 4, 5, 9, 10, 6, 7, row 14 to 1, row 16 to 2,
	 * and every other row, including the titles and row 15, to 0, so those rows never join a
	 * group.
	 */
	private int[]				titleList		   = {	INSULATIONTITLE,
														13	},
								start			   = {	2,
   														14	},
								stop			   = {	8,
														16	},
								off					=	{9,10,15,18,19,20},
  								indent  	    	= {	9,10},
  								vanish	   	    	= {	11},
  								cecZone16	   	= {	8,9},
								remap	   		= { 	0, 0, 1, 4, 5, 9, 10, 6, 7,
		                                                0, 0, 0, 0, 0, 1, 0, 2, 0,0,0,0};
  								//           ButtonGroup ElemtNo  GUI #           sdi.get...
  								//           ------------------- ---------- --------------------
								/* 13 */	//	GroupRadioNoTitle 
								/* 14 */	//	"Add Radiant Barrier"
								/* 15 */	//	"       with existing BL-10g or better"
								/* 16 */	//	"       as new option"
								/* 02 */	//	insulation       1  measured tests  StratInsulation=1
								/* 03 */	//	insulation       2  insulated       StratInsulation=4
								/* 04 */	//	insulation       3  well insulated  StratInsulation=5
								/* 05 */	//	insulation       4  high performance StratInsulation=9 
								/* 08 */	//	insulation       6  very little insulation StratInsulation=7
	private final static int	MAX				= 2;

	/**
	 * Index 0 is the insulation group and index 1 the radiant barrier group; selected holds the
	 * last row recorded for each.
	 */
	private int[]				stratIds		= new int[MAX],
								selected		= new int[MAX];

	private String[]			sRestoreLabels,
								sMiscLabels,
								sLabels,
								sRBNotesLabels;
	
	
	/**
	 * Set after a rejected insulation choice so that the next validateInput only resyncs the
	 * selection.
	 */
	private boolean				ignoreNextValidateInput;

	
			/**
			 * The _BLANK_ marker leaves the label untouched; in debug mode a grouped row is
			 * prefixed with its remap value, for example row 5 shows as 9:text.
			 */
			void localSetLabelText(int index, String newLText){
				
				if (newLText.compareTo("_BLANK_") == 0)
					return;
				
				if (remap[index] != 0 && sdi.getDebugPause()) 
					// If a remappable item - Display the image id and remap
					setLabeltext(index, remap[index]+":"+newLText);
				else 
					setLabeltext(index, newLText);
			}

	/**
	 * Runs only when idnum0 is 2 or more. Rows 14 to 16 are disabled when the heated unit is
	 * upstairs, and otherwise enabled only when getStratRoof exceeds 1. The loop then selects the
	 * row matching the GUI value, or disables rows 14 and 16 if that value is negative.
	 */
	void enableDisableRadiantBarrier(Solar5DataIntegrity sdi) {

		if (idnum0 < 2)
			return;

        if (sdi.getHeatedunitupstairs() == 1) { 
        	setItemEnabled(	14, false);
        	setItemEnabled(	15, false);
        	setItemEnabled(	16, false);
        	return; 
        }
        
    		sdi.enableDisableRadiantBarrier();
        
		sdi.getRadiantBarrier();
    		
        if ( sdi.getStratRoof() <= 1.0f){
	        setItemEnabled(	14, false);
	        setItemEnabled(	15, false);
	        setItemEnabled(	16, false);
        } else {
	        setItemEnabled(	14, true);
	        setItemEnabled(	15, true);
	        setItemEnabled(	16, true);
        }

    		float curRB			= sdi.getRadiantBarrierGUI();
			for (int row = start[1]; row <= stop[1]; row++) {
				int remapVal = remap[row];
				if (remapVal != 0){
					if (curRB == remapVal) 
						setItemSelected(1, row);
					else if (curRB < 0) 
						setItemEnabled(row, false);
				}
			}
	}
	
	/**
	 * Selects only a row not yet selected and then records it in selected[index]; an already
	 * selected row leaves selected unchanged.
	 */
	private void setItemSelected(int index, int subindex){
		if (!this.isItemSelected(subindex)){
			setItemSelected(subindex, true);
			selected[index] = subindex;
		}
	}
		
	// Form notes around radiant barrier
	private void setNote(Solar5DataIntegrity sdi) {
		
		String lNotes = "";
        
		localSetLabelText(19, sMiscLabels[4]);
		localSetLabelText(20, sMiscLabels[5]);
        
        int cecZone = (int)sdi.getCeczone();
        
        // Form the energy code statement for climate zones
        if (cecZone == 1  || cecZone == 16){
        		Object[] obj = {new Integer(cecZone)};
            lNotes = MessageFormat.format(sMiscLabels[8], obj); 
        } else {
        		Object[] obj = {new Integer(cecZone)};
	        lNotes = MessageFormat.format(sMiscLabels[6], obj); 
        }
        
        // A zipcode of -1 or below replaces the zone note with one of two fixed lines, chosen by
        // getRbreqd.
        int zipCode = (int)sdi.getZipcode();
        if (zipCode <= -1){
        	if (sdi.getRbreqd())
	        lNotes = sMiscLabels[11]; 
	    else
	        lNotes = sMiscLabels[12];
        }
        
		localSetLabelText(18, lNotes); 
	}
	
	@Deprecated
	private void HIDE_setNote(Solar5DataIntegrity sdi) {
        
        return;
    }
	
	 /**
	  * Returns 21 for zones 1, 14, 15 and 16, 19 for zones 11 to 13, and 13 otherwise.
	  */
	 double getWall(int cecZone){
	    	switch (cecZone) {
	    	case 1: case 14: case 15: case 16:
	    		return 21.;
	    	case 11: case 12 : case 13:
	    		return 19.;
	    	default :
	    		return 13.;
	    	}
	    }
	    /**
	     * Returns 38 for zones 1 and 11 to 16, and 30 otherwise.
	     */
	    double getCeiling( int cecZone){
	    	switch (cecZone) {
	    	case 1:case 11: case 12: case 13:
	    	case 14: case 15: case 16:
			return 38.;
		default:
			return 30.;
	    	}
	    }
// ----------------------------------------------------------------------
	public InsulationWallsPanel(Solar5App mainApp, Solar5DataIntegrity sdi) {
		super("InsulationWalls", mainApp,  sdi);

		float value = 0.0f;
		boolean startTheTimer = false; // default

        int cecZone = (int)sdi.getCeczone();
        
  		System.err.println(	"-------------------------\n"+
  							"sdi.getStratRoof()      ="+sdi.getStratRoof()+"\n"+
  							"sdi.getNflag(RBReqd=85) ="+sdi.getNflag(84)+"=?="+
  															"sdi.getRbreqd()="+sdi.getRbreqd()+"\n"+
  							"getRadiantBarrier()     ="+sdi.getRadiantBarrier()+"\n"+
  							"getRadiantBarrierGUI()  ="+sdi.getRadiantBarrierGUI()
  							);
        
        
		sRestoreLabels  =	Properties.getScreenLines("InsulationWallsEnable");
		sLabels         =	Properties.getScreenLines("InsulationWalls");
		sMiscLabels	    =	Properties.getScreenLines("InsulationWallsMisc");
		sRBNotesLabels  =	Properties.getScreenLines("RadiantBarrierNotesMisc");

		// Display the remapped image id numbers if in debug mode
		if (sdi.getDebugPause() ) {
			// Rewrites every label through localSetLabelText so grouped rows show their remap
			// value.
			int lLen = sLabels.length;
			
			for(int i=0;i<lLen;i++)
				localSetLabelText(i, sLabels[i]);
		}
		
		// Specific text for climate zone 16
		for (int i = 0; i<cecZone16.length; i++){
			if (cecZone == 16)
				setLabeltext(	cecZone16[i], sMiscLabels[i+13]);
		}
		
        idnum0       =  sdi.getIdnum0();
        stratIds[0]  =  29;
        stratIds[1]  =  34;

        ignoreNextValidateInput = false;
        
		// Fires after one second; actionPerformed stops it on the first tick.
		timer        = new Timer(1000, this);
		
		for (int i = 0; i <MAX; i++){

			setLargeFont(titleList[i]);

			switch (i) {
	    	// The insulation group reads field 29, but the radiant barrier group reads the GUI
	    	// value, not field 34.
	    	case 0:	value = sdi.getStratfield(	idnum0, stratIds[i] );			break;
	    	default:value = sdi.getRadiantBarrierGUI();	break;
			}

			// A non-negative value turns the title off, and the insulation title gets the zone
			// number formatted into its text; a negative value puts the restore label there
			// instead.
			if ( value >= 0 ) {
				turnOffItem(titleList[i]);
				if (titleList[i] == INSULATIONTITLE) {
		    		Object[] obj = {new Integer((int)sdi.getCeczone())};
	          		String lWallText = MessageFormat.format(sLabels[INSULATIONTITLE], obj); 
				localSetLabelText(INSULATIONTITLE, lWallText);
				}

			} else
				localSetLabelText(titleList[i], sRestoreLabels[i]);

			// A negative value starts the timer only while timerCounter is still 0 or below.
			if (value < 0 && timerCounter <= 0) // if special value, start the timer
				startTheTimer = true;
			for (int row = start[i]; row <= stop[i]; row++) {

				int remapVal = remap[row];

				if (remapVal != 0){

					switch (i) {
						case 0: 	addItemToButtonGroup(row, this.insulation); break;
						default: 	addItemToButtonGroup(row, this.radiantBarrier); break;
					}
	
					// For example, a stored -5 disables every grouped row yet still selects row 4,
					// whose remap is 5, so the earlier choice stays visible.
					if (value == remapVal) 				// default selection
						setItemSelected(i, row);
					else if (value < 0) {					// if state is special
						setItemEnabled(			row, false);	// un-activate options
						if (value*-1 == remapVal) 	// default action of no change
							setItemSelected(	i, row);
					}
				}
			}
		}

		// Turn off labels that can be entered but are not applicable
		for (int i = 0; i<off.length; i++)
			turnOffItem(off[i]);

		// Remove non-applicable items
		for (int i = 0; i<vanish.length; i++)
			makeRowDisappear(vanish[i]);

		// Do some indention of comments
		for (int i = 0; i<indent.length; i++) 
			localSetLabelText(indent[i], "      "+sLabels[indent[i]]);

		localSetLabelText(15, "                "+sMiscLabels[3]);
				
		int vintageYear= (int)sdi.getStratfield(10);
		
		Object[] obj = {new Integer(vintageYear)};
		
		// Row 3, stored value 4, is disabled when idnum0 exceeds 1; validateInput repeats this
		// after a title click re-enables the group.
		if (sdi.getIdnum0() > 1)
			setItemEnabled(3,false);
		
		enableDisableRadiantBarrier(sdi);
		
        setNote(sdi);

        if (startTheTimer) {
            timer.start();
        }
        
        System.err.println(	"Radiant Barrier = "+(int)sdi.getRadiantBarrier());

	}

// ----------------------------------------------------------------------
	public void actionPerformed(ActionEvent ae){
		// Stops the timer that fired and raises timerCounter from 0 to 1, so panels built
		// afterwards do not start the timer.
		getSDIRef();
		if (timer != null) {
		    ((Timer) ae.getSource()).stop();
		    if (timerCounter <= 0)
		    		timerCounter++; 
    		}
		else
			return;
	}

// ----------------------------------------------------------------------
// If reentering screen, not selection retrieve state from sdi and show it
	private void refreshStratInsulationSetting(Solar5DataIntegrity sdi) {
		// Selects the insulation row whose remap equals getStratInsulation; if no row matches,
		// nothing changes.
		float val = sdi.getStratInsulation();
		for (int row = start[0]; row <= stop[0]; row++) { 
			int remapVal = remap[row];
			if (remapVal != 0 && val == remapVal) 
				setItemSelected(	0, row);
		}
	}
	
	
// ----------------------------------------------------------------------


	public boolean validateInput(int line, JComponent c){

		// The first call after a rejected choice changes no stored value; it only reselects the
		// stored insulation row and clears the flag.
		if (ignoreNextValidateInput) {
			System.err.println("ignoreNextValidateInput = true!!!!!!!!!!!!!!");
			
			refreshStratInsulationSetting(sdi);
			ignoreNextValidateInput = false;

			return true;

		}
		 
		idnum0       =  sdi.getIdnum0();
		
		System.err.println( "radio line # = " + line + " remap[line]="+remap[line]); 
		
		for (int i = 0; i<titleList.length; i++){
			// A title click re-enables its group, makes the stored value positive with
			// setPositive, deselects the title and selects the row whose remap equals that value.
			if (line == titleList[i]) {
				// Re-enable the options and restore the title label
				for (int row = start[i]; row <= stop[i]; row++)
					setItemEnabled(row, true);
				if (titleList[i] != INSULATIONTITLE)
				restoreLabelText(line);

				// Special insulation labels
				if (titleList[i] == INSULATIONTITLE) {
		    		Object[] obj = {new Integer((int)sdi.getCeczone())};
          		String lWallText = MessageFormat.format(sLabels[INSULATIONTITLE], obj); 
        			localSetLabelText(INSULATIONTITLE, lWallText);
				}

				sdi.setPositive(stratIds[i]);
				int value = (int)sdi.getStratfield(idnum0, stratIds[i]);

				setItemSelected(	line, false);
				softTurnOffItem(	line);

				// The stored value is looked up through remap to find its row in the group.
				for (int row = start[i]; row <= stop[i]; row++)
					if (remap[row] != 0 && remap[row] == value) {
						// When setItemSelected records this row, the group loop below sees no
						// change and writes nothing.
						line = row;
						setItemSelected(	i, line);
					}

				if (sdi.getIdnum0() > 1)
					setItemEnabled(3,false);
				break;
			}
		}
		
		for (int i = 0; i < MAX; i++){
			if (line >= start[i] && line <= stop[i]){
				if (selected[i] != line){ // if not already selected
					selected[i] = line;
					
					int remapVal = remap[line];

					switch (i) {

					case 0:	
						// Picking the row for the stored insulation value returns at once,
						// skipping setCalcbasic and the note refresh.
						if (remapVal == sdi.getStratInsulation()){
							System.err.println("no change: line="+line+" "+remapVal);
							selected[i] = line;
							return true;
						}
						
						// A false return rejects the choice: the row is deselected and disabled,
						// the next validateInput call is consumed, and the stored value's row is
						// selected again.
						if (!sdi.setStratInsulation(remapVal)){ // Bad Combo
							setItemSelected(	line, false);
							setItemEnabled(		line, false);  
							ignoreNextValidateInput = true;
							refreshStratInsulationSetting(sdi);

							return true;
						}
						break;
					// Radiant barrier choices go only to the GUI value: row 14 sends 1 and row 16
					// sends 2.
					case 1:
					    // Silly logic for getting radiant barrier to track radio button 
						sdi.setRadiantBarrierGUI(remapVal);
						break;
					}
				}

				break;
			}
		}
		// Every path that gets here resyncs the insulation row, recalculates through setCalcbasic,
		// and rebuilds the notes from the current zone and zipcode.
		refreshStratInsulationSetting(sdi);
		sdi.setCalcbasic();
		setNote(sdi);

		return true;
	}

// ----------------------------------------------------------------------
	public void removeNotify(){
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();

	}
// ----------------------------------------------------------------------
	public boolean canClose(){
		Logger.debug.println(	this, ".canClose");
		Logger.debug.println(	"Item 0 is: " + getItemInputText(0));

		return true;
	}
// ----------------------------------------------------------------------
	public boolean next(){
		Logger.debug.println(this, ".next");

		return false;
	}
// ----------------------------------------------------------------------
	public boolean buttonPressed(){

		return true;
	}

}
