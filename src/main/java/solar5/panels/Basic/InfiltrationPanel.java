/*
 * Shows one radio group of infiltration choices on rows 3 to 10, bound to strategy field 23 of the
 * shared Solar5DataIntegrity, with remap turning a row into its stored value. A negative stored
 * value disables the group and swaps the title row for the reload row, and clicking reload
 * restores the sign. validateInput writes changed choices back, then calls setCalcbasic and
 * updateScreen, which re-reads the field.
 */
package solar5.panels.Basic;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.Solar5Server;

public class InfiltrationPanel extends RadioButtonPanel{

  Solar5Server			lserver;

  int           idnum0;

  private ButtonGroup		infiltration	= new ButtonGroup(	), 
  												ventilation   = new ButtonGroup();

  /**
   * remap is indexed by row: rows 3 to 10 hold 1, 2, 3, 4, 6, 7, 8, 9 and all other rows hold 0.
   * MAX is 1, so only index 0 of titleList, reload, start and stop is used.
   */
  private int[]				titleList		= {0	},
              				reload			= {1	},
              				start			= {3	},
  							stop			= {10	},
  							indentLabel	   	= {11,12,17 },
  							noteLabel	   	= {13,14,15,16,17,18,19 },
  							remap	   		= { 0,0,0,1,2,3,4,6,7,8,9,0,0,0,0,0,0,0,0,0 };

	private int[]			stratIds		= new int[2],
							selected		= new int[1];

	private final static int	MAX			= 1;

	private String[]		sRestoreLabels,
							sLabels,
							sLabelsMisc;

	/**
	 * A negative field 23 disables the options and shows the reload row instead of the title; zero
	 * or positive does the reverse.
	 */
	private void updateScreen(Solar5DataIntegrity sdi, boolean initialization){
		int value = (int)sdi.getStratfield(23); 
		if (value < 0){
			for (int row = start[0]; row <= stop[0]; row++)
				setItemEnabled(row, false);
			makeRowDisappear(titleList[0]);
			makeRowReappear(reload[0]);
		}
		else{
			for (int row = start[0]; row <= stop[0]; row++)
				setItemEnabled(row, true);
			makeRowDisappear(reload[0]);
			makeRowReappear(titleList[0]);
		}	

		sdi.debugPause("sdi.getCfmmax() = " + sdi.getCfmmax());

	}

// ----------------------------------------------------------------------
	public InfiltrationPanel(Solar5App mainApp, Solar5DataIntegrity sdi) {

		super("infiltrate", mainApp,  sdi);

		sRestoreLabels  =	Properties.getScreenLines("infiltrateEnable");
		sLabels         =	Properties.getScreenLines("infiltrate");
		sLabelsMisc		=	Properties.getScreenLines("infiltrateMisc");

		idnum0		   	= sdi.getIdnum0();
		stratIds[0]		= 23;

		sdi.debugPause(	"Strategy INFILTRATION = " +
						sdi.getStratfield(idnum0, stratIds[0]));

		for (int i = 0; i <MAX; i++){

			setLargeFont(titleList[i]);
			setLargeFont(reload[i]);

			float value			= sdi.getStratfield(idnum0, stratIds[i]);
            // A stored 6 yields row 7; a stored -3 yields -5, the negated row whose remap is 3.
            int   lineSDI		= getStratFieldRowRemap(	sdi, 
															start[i], stop[i], 
															stratIds[i]);
			// Set screen labels
			softTurnOffItem(titleList[i]);

			if (value > 0) // if state retrievable
				makeRowDisappear(reload[i]);
			else {		   // if state is "special"
				makeRowDisappear(titleList[i]);
				setItemEnabled(reload[i], true);
			}

			for (int row = start[i]; row <= stop[i]; row++) {
				switch (i){
					case 0:	addItemToButtonGroup(row, this.infiltration); break;
				}

				// With a negative value every row is disabled and the row at -lineSDI is selected
				// to show the earlier choice; selected[0] is not set then, so any later row click
				// counts as a change.
				if (lineSDI == row) {					// default selection
					setItemSelected(row, true);
					selected[i] = row;
				} else {
					if (value < 0) {					// if state is "special"
						setItemEnabled(			row, false);
						if (lineSDI*-1 == row)	 		 // if default action of none selected
							setItemSelected(	row, true);
					}
				}
			}
		}

		for (int i = 0; i<indentLabel.length; i++){
			softTurnOffItem(indentLabel[i]);
			setLabeltext(	indentLabel[i], "           "+sLabels[indentLabel[i]]);
		}

		for (int i = 0; i<noteLabel.length; i++){
			softTurnOffItem(noteLabel[i]);
		}
		
		// When isSbeedGUI is true, rows 13 to 15 take the misc texts; otherwise row 15 is made to
		// reappear after the soft turn-off above.
		if (sdi.isSbeedGUI()) {
			setLabeltext(13, sLabelsMisc[0]);
			setLabeltext(14, "           "+sLabelsMisc[1]);
			setLabeltext(15, sLabelsMisc[2]);
		} else {
			makeRowReappear(15);
		}

        updateScreen(sdi, true);
	}

// ----------------------------------------------------------------------
	int getStratFieldRowRemap(Solar5DataIntegrity sdi, int startPos, int stopPos, int stratID){

		idnum0      = sdi.getIdnum0();
        int value   = (int)sdi.getStratfield(idnum0, stratID);
        
		for (int i = startPos; i <= stopPos; i++){
            if (value == remap[i])
                return i;
            else if (value == -1 * remap[i])
            	return i * -1;
		}

        return startPos; // default selection
	}
// ----------------------------------------------------------------------
	void setStratFieldFromRowPos(Solar5DataIntegrity sdi, int stratID, int rowPos){

        // Row 7 stores 6 and row 10 stores 9.
        sdi.setStratfield(stratID, remap[rowPos]);

	}

// ----------------------------------------------------------------------

	public boolean validateInput(int line, JComponent c){

		Logger.debug.println("radio line # = " + line);

		// change the screen in line with radio button assertion, then
		// synch up the
		// solar data structures

		for (int i = 0; i<titleList.length; i++){
			// A reload click re-enables the options, makes the value positive with setPositive,
			// selects its row and swaps reload for the title.
			if ( line == reload[i]) {
				for (int row = start[i]; row <= stop[i]; row++)
					setItemEnabled(row, true);

				sdi.setPositive(stratIds[i]);
                int lineSDI = getStratFieldRowRemap(	sdi, 
														start[i], stop[i], 
														stratIds[i]);
                setItemSelected(lineSDI, true);
                setItemSelected(line, false);
				
				makeRowDisappear(	reload[i] );
				makeRowReappear(	titleList[i] );
				
				// Since selected now equals line, the group loop below sees no change and writes
				// nothing back.
				line = lineSDI;
				selected[i] = line;
				
				sdi.debugPause("WARNING : Setting AirChgS to -0.99");
				sdi.setAirchgsFlag();
				break;
			}
		}

		for (int i = 0; (i<MAX); i++){
			if (line>=start[i] && line <=stop[i]){
				if (selected[i] != line){ // if not already selected
					selected[i] = line;
					setStratFieldFromRowPos(sdi, stratIds[i], line);
				}
				break;
			}
		}
		
		// Runs on every click, including ones that changed nothing.
		sdi.setCalcbasic();
		updateScreen(sdi, false);

		return true;
	}

// ----------------------------------------------------------------------
	public void removeNotify(){
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();

	}
// ----------------------------------------------------------------------
	public boolean canClose(){
		Logger.debug.println(this, ".canClose");
		Logger.debug.println ("Item 0 is: " + getItemInputText(0));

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
