/*
 * Builds a two-group radio panel. Rows 2–12 choose the floor value (stratfield 32) and rows 15–18
 * choose the under-floor value (stratfield 48), and each row is turned into a stored value through
 * m_remap. The constructor selects the row that matches each stored value, greys out a group whose
 * stored value is negative, puts CEC zone and CEC values into labels, and may start a timer that
 * stops itself on its first tick. Clicks arrive in validateInput, which either restores a negated
 * group through its title row or writes the clicked row's value. It then recalculates and enables
 * only the under-floor rows that suit the floor.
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

/**
 * Floor and under floor selection panel.
 */
public class FloorSBEEDPanel
        extends RadioButtonPanel implements ActionListener 
    { 
	private ButtonGroup m_floor = new ButtonGroup();
	private ButtonGroup m_underFloor = new ButtonGroup();
	/**
	 * Index 0 is the floor group and index 1 the under-floor group; m_titleList, m_start, m_stop
	 * and m_stratIds all line up by that index, so group i spans rows m_start[i] through m_stop[i]
	 * inclusive.
	 */
	private static final int[] m_titleList= {1,14};
	private static final int[] m_start = {2,15};
	private static final int[] m_stop = {12,18};
	/**
	 * Rows hidden at the end of construction.
	 */
	private static final int[] m_turnOffItems = {20};
	private static final int		COMMENTROW			= 20;
	// screen row --> stratfield value
	private int[] m_remap = {0,0,9,10,3,2,4,5,6,7,10,13,17,0,0,1,2,4,5,0,0};
	/**
	 * Only entries above zero are used: rows 2–3 get their label filled with CEC value 9, and rows
	 * 4–7 with CEC value 6.
	 */
	private static final int[] m_cecNRList = {-1,-1,9,9,6,6,6,6,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};// CEC nr index per row, -1 for none
	
	/**
	 * The timer and the counter are static, so all panel instances share them. Each constructor
	 * replaces the timer with a new one that fires on this instance after 1000 ms. The counter
	 * only ever rises from 0 to 1, and once it is positive no later constructor starts the timer.
	 */
	private static Timer m_timer;
	private static int m_timerCounter 			= 0;
	private int m_idnum0;
	
	/**
	 * Does nothing when the stored floor value is outside 1–17, which includes a negated value
	 * that has not been restored. Otherwise each under-floor row 15–18 is enabled exactly when its
	 * mapped value (1, 2, 4, 5) suits the floor. For example, floor row 4 stores 3, and each of 1,
	 * 2, 4 and 5 is tested against 3.
	 */
	private void setEnabledStateForUnderFloor()
		{
		int underFloorStart = m_start[1];
		Solar5DataIntegrity sdi = getSDIRef();
		  int floor = (int)sdi.getStratfield(m_idnum0, m_stratIds[0]);
	    if(floor < 1 || floor > 17)
            return;
		for(int underFloor = m_start[1]; underFloor<= m_stop[1]; underFloor++)
		    {
		    if(sdi.isFloorUnderFloorCompatible(floor,m_remap[underFloor],false))
		        setItemEnabled( underFloor,true);
		    else
		        setItemEnabled( underFloor,false);
		    }
		}
	 
	/**
	 * Two groups, so every loop over i handles the floor first and then the under-floor.
	 */
	private static final int MAX = 2; //*** grid table slot
	private int[] m_stratIds = new int[MAX];

    public FloorSBEEDPanel( Solar5App solar5App, 
                             Solar5DataIntegrity sdi )
        {
        super( "FloorSBEED", solar5App, sdi );
        m_idnum0 = sdi.getIdnum0();
        m_sLabels = Properties.getScreenLines("FloorSBEED");
        m_sRestoreLabels = Properties.getScreenLines("FloorSBEEDEnable");
        float			value;
        // Stratfield ids for the two groups; validateInput also makes id 29 positive whenever it
        // restores id 32.
        m_stratIds[0] = 32;
        m_stratIds[1] = 48;
        // Created before the loop so that a negative stored value can schedule it; it is started
        // only after all labels are set.
        m_timer = new Timer( 1000, this );
        boolean startTheTimer = false; //prevent multiple triggers
        for(int i=0;i<MAX;i++)
            {
            setLargeFont( m_titleList[i] );
            value = sdi.getStratfield( m_idnum0, m_stratIds[i] );
            // Row of the stored value. It is negated when the stored value is the negation of a
            // row's mapped value, and it is the group's first row when nothing matches.
            int lineSDI = getStratFieldRowRemap(sdi,m_start[i],m_stop[i], m_stratIds[i]);
            // A positive value hides the title row. Zero or a negative value shows restore text
            // there instead, and the user clicks that text to re-enable the group.
            if(value > 0)
                {
                turnOffItem( m_titleList[i] );
                }
            else
                {//if not positive set to restore text
                setLabeltext(m_titleList[i], m_sRestoreLabels[i]);
                }
            if(value < 0 && m_timerCounter <= 0)
                {
                startTheTimer = true;
                }
            
            for(int ii = m_start[i];ii<= m_stop[i];ii++)
                {
                switch(i)
                    {
                    case 0://floor
                        addItemToButtonGroup( ii, m_floor );
                        break;
                    case 1://underfloor
                        addItemToButtonGroup( ii, m_underFloor );
                        break;
                    default:
                    }
                
                // An exact match selects the row. A negative stored value disables every other row
                // but still selects the row whose negation matches, so the earlier choice stays
                // visible. Example: under-floor value -4 gives lineSDI -17, so rows 15–18 are
                // disabled and row 17 is selected.
                if(lineSDI == ii)
                    {//default from sdi
                    setItemSelected( ii, true );
                    m_selected[i] = ii;
                    }
                else if(value < 0)
                    {//disable all unselected
                    setItemEnabled( ii, false );
                    if(lineSDI*-1 == ii)
                        {//but show selected
                        setItemSelected( ii, true );
                        }
                    }
                }
            }
        // Placed after the loop, so when the floor value is 1–17, compatibility decides the final
        // enabled state of the under-floor rows.
        setEnabledStateForUnderFloor();

        //other fields
        for( int ii = 0; ii < m_turnOffItems.length; ii++ )
            turnOffItem( m_turnOffItems[ii]);
        //CEC compliance
        Object[] obj = {new Integer((int)sdi.getCeczone())};    
        // Row 1 is the floor title row; its text is replaced with its label filled with the CEC
        // zone.
        String label = MessageFormat.format(m_sLabels[1], obj);
        setLabeltext(1,label);
        
        // The label index equals the row index, so each matching row's pattern receives its CEC
        // value as a Float.
        for(int ii = 0; ii<m_cecNRList.length;ii++)
            {
            if (m_cecNRList[ii]>0)
                {
                obj = new Object[1]; 
                obj[0] =  new Float(sdi.getCECnr(m_cecNRList[ii]));
                label = MessageFormat.format(m_sLabels[ii], obj);
                setLabeltext(ii, label);
                }
            }
        if(startTheTimer)
            m_timer.start();
        }

	/**
	 * Stops the timer that fired and raises the shared counter from 0 to 1; a counter already
	 * above zero is left unchanged.
	 */
	public void actionPerformed( ActionEvent ae )
	    {
	    Solar5DataIntegrity sdi = getSDIRef();
	    if (m_timer != null)
	        {
			((Timer) ae.getSource()).stop();
			if( m_timerCounter <= 0)
			    {
			    m_timerCounter++;
			    }
	        }
	    }
	
	private String[]		m_sLabels;
	private String[]		m_sRestoreLabels;
    private int[] m_selected = new int[MAX];
    /**
     * called when a mouse click occurs
     * @param iLine Line selected
     * @param jcLabel Label that relates
     */
 
    public boolean validateInput( int iLine, JComponent jcLabel )
        {
        Logger.notice.println( this, 
                new StringBuilder(".validateInput: line: ").append(iLine).
                toString() );
				
        int line = iLine; 
		m_idnum0 = sdi.getIdnum0();
        Logger.debug.println(new StringBuilder("radio line # = ").  
            append(line).toString() );
        
        // A click on a title row undoes a negated value. It re-enables the group, makes the stored
        // value positive (for the floor, id 29 as well) and selects the row that now matches.
        for( int i = 0; i < m_titleList.length; ++i )
            {
            if( line == m_titleList[i] )
                {
                for(int ii = m_start[i];ii<= m_stop[i];ii++)
                    {//prepare to reset
                    setItemEnabled( ii, true );
                    }
                restoreLabelText( line );
                sdi.setPositive( m_stratIds[i] );
                if(m_stratIds[i] == 32)
                    sdi.setPositive( 29 );
                int value = (int)sdi.getStratfield(m_idnum0,m_stratIds[i]);
                int lineSDI = getStratFieldRowRemap(sdi,m_start[i],m_stop[i], m_stratIds[i]);
                //up date screen
                setItemSelected( lineSDI, true);
                setItemSelected( line, false);
                softTurnOffItem( line );
                // m_selected is set to the restored row, so the loop below sees no change and does
                // not write the value a second time.
                line = lineSDI;
                m_selected[i] = line;
                break;
                }
            }
        // Finds the group that holds the clicked row and writes its mapped value only when the row
        // differs from the last selection; the break stops after the first matching group.
        // Example: clicking row 5 stores m_remap[5] = 2 into stratfield 32.
        for (int i = 0; i<MAX; i++)
            {
            if(line < m_start[i] || line >  m_stop[i])
                continue;
            if (m_selected[i] != line)
                {
                m_selected[i] = line;
        	    setStratFieldFromRowPos(sdi, m_stratIds[i],line);
                Logger.debug.println(
                        new StringBuilder("sdi.getStratfield(FLOOR)=").
                        append(sdi.getStratfield(m_idnum0,m_stratIds[0])).toString() );
                }
            break;
            }
	    // Recalculates after every click, even one outside both groups, then refreshes which
	    // under-floor rows the current floor allows.
	    sdi.setCalcbasic();
	    setEnabledStateForUnderFloor();
        return( true );
        }
        
    public void removeNotify()
        {
        Logger.debug.println( this, ".removeNotify" );
        super.removeNotify();
        }

    /**
     * The close result is sdi's floor/under-floor compatibility check for the current pair.
     */
    public boolean canClose()
        {
        Logger.debug.println( this, ".close" );
        Logger.debug.println( new StringBuilder("Item 0 is: ").append(
                getItemInputText(0)).toString() );
        //this section is used for check only
        Solar5DataIntegrity sdi = getSDIRef();
		return( sdi.isFloorUnderFloorCompatible(true) );	                              
        }

    public boolean next()
        {
        Logger.debug.println( this, ".next" );
        return( false );  // nothing to do on next
        }
    
    public boolean buttonPressed()
        {
        return( true );
        }
        
    /**
     * Scans rows startPos to stopPos in order. It returns the first row whose m_remap value equals
     * the stored value, or the negated row when the stored value equals minus that row's m_remap
     * value. With no match it returns startPos. m_remap holds 10 at both row 3 and row 10, so a
     * floor value of 10 always maps to row 3. It also refreshes m_idnum0.
     */
    int getStratFieldRowRemap(Solar5DataIntegrity sdi ,int startPos, int stopPos,int stratID)
    		{
    		m_idnum0 = sdi.getIdnum0();
    		int value = (int)sdi.getStratfield( m_idnum0, stratID );
    		for(int i = startPos;i<=stopPos;i++)
    			{
    			if (value == m_remap[i])
    				return i;
    			if(value == -1*m_remap[i])
    				return -1*i;
    			}
    		return startPos;
    		}
    /**
     * Stores m_remap[rowPos]. rowPos must lie in 0–20, the bounds of m_remap, and rows outside
     * both groups map to 0.
     */
    void setStratFieldFromRowPos(Solar5DataIntegrity sdi ,int stratID, int rowPos)
			{
			m_idnum0 = sdi.getIdnum0();
			sdi.setStratfield( m_idnum0, stratID ,m_remap[rowPos]);
			Logger.notice.println( this,
				new StringBuilder(".setStratFieldFromRowPos: stratID: ").append(
					stratID).append( ", rowPos: ").append(rowPos).append(
						", idnum0: ").append(			
							m_idnum0). append(", value: ").append(
								m_remap[rowPos]).toString() );
			}
       
    }
