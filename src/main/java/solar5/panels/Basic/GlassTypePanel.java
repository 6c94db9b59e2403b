/*
 * Runs a two-group radio panel that chooses a window frame (rows 3–4, aluminum or wood/vinyl) and
 * a window glazing (rows 8–18). Together these give one actual glazing value: 1–11 for aluminum
 * and 21–31 for wood/vinyl. Screen state comes from sdi's window-glazing GUI map id through
 * getGUIValue, where a negative sign marks both groups as negated and disabled until a title row
 * is clicked. A row click passes through getSelectedValue to windowCombo, and setActualValue then
 * writes all glazings and relabels the glazing rows. Every click ends with setEra(6), a basic
 * recalculation and loadData.
 */
package solar5.panels.Basic;

import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.Solar5Server;

/**
 *  Glass frame type and window glazing selection panel.
 *  <pre>
 *	For Reference:
 *		Aluminum frame uses window glazing values 1...11
 *		Wood &amp; Vinyl frame uses window glazing values 21...31
 * </pre>
 */    
public class GlassTypePanel extends RadioButtonPanel 
    {
    Solar5Server lserver;
    int					idnum0;
    private ButtonGroup GlassFrameType = new ButtonGroup();
    private ButtonGroup GlassType = new ButtonGroup();
    
    private static final int MAX          = 2; //*** grid table slot
    /**
     * FRAMETYPE and WINDOWTYPE index titleList, start, stop, selected and rbListSizes. ALUMINUM
     * and WOODVINYL are the 1-based frame positions that getGUIValue returns.
     */
    private static final int FRAMETYPE    = 0; //*** GlassFrameType
    private static final int WINDOWTYPE   = 1; //*** WindowType
    private static final int ALUMINUM     = 1;
    private static final int WOODVINYL    = 2;
    
    /**
     * Wood/vinyl actual values are the aluminum ones plus 20, and a map id of 20 or less counts as
     * aluminum.
     */
    private static final int WOOD_OFFSET  = 20;

    /**
     * Group i has title row titleList[i] and choices start[i] through stop[i] inclusive: frame
     * rows 3–4 and glazing rows 8–18.
     */
    private int titleList[] = {1,6};
    private int start[] = {3,8};
    private int stop[]  = {4,18};
    /**
     * Each group's choice count, filled in by the constructor and used by getSelectedValue to
     * clamp indexes.
     */
    private int rbListSizes[] = new int[2];
    /**
     * These rows are hidden in the constructor, and the indent rows also get their labels prefixed
     * with spaces.
     */
    private int comments[] = {19,20,21};
    private int indent[] = {20,21};

    /**
     * Holds the same eleven values as the wood/vinyl row of windowCombo.
     */
    private int windowTypeRemap[] =
        {
        25,21,22,23,29,24,26,27,30,28,31
        };
    // combo values matrix including mapping from
    // GUI ==> Actual index and actual values
    // GUI index order is FRAMETYPE,WINDOWTYPE
    private int windowCombo[][] =
        {
        // for FRAMETYPE = aluminum
            {5,1,2,3,9,4,6,7,10,8,11},
        // for FRAMETYPE = woodvinyl
            {25,21,22,23,29,24,26,27,30,28,31}
        };
    // GUI to actual "translator" tables
    private int getWindowTypeRemap(int datum) 
        {
        // An index outside 0–10 falls back to the first entry, 25, instead of throwing.
        if (datum < 0 || datum >= windowTypeRemap.length)
            return(windowTypeRemap[0]);
        return(windowTypeRemap[datum]);
        }
        
    /**
     * Derives a group's 1-based GUI position from sdi's current map id. The frame position is 1
     * for ids up to 20 and 2 above that, and the glazing position is the id, minus 20 when the id
     * is above 20. The sign is stripped first and put back at the end, so a negated id yields
     * negated positions. Example: id -23 gives frame -2 and glazing -3; any other datum gives 1.
     */
    private int getGUIValue(int datum) 
        {
        int windowGlazingMapID = sdi.getWindowglazingGUIMapID();//refersGUItoActualTables
        int listValue = 1;
        int sign = 1;
        int value = 1;
        
        sdi.debugPause("getGUIValue("+datum+") windowGlazingMapID HANDLE="+windowGlazingMapID);
        System.err.println("getGUIValue("+datum+") windowGlazingMapID="+windowGlazingMapID);

        //remove sign
        if (windowGlazingMapID < 0)
            {
            sign = -1;
            windowGlazingMapID = windowGlazingMapID *-1;
            }
        switch(datum)
            {    
            case FRAMETYPE:    
                if(windowGlazingMapID <= WOOD_OFFSET)// aluminum 1 - 11, wood  21- 31
                    {
                    listValue = ALUMINUM;
                    }
                else
                    {
                    listValue = WOODVINYL;
                    }
                value = listValue;
                break;
            case WINDOWTYPE:
                if(windowGlazingMapID <= WOOD_OFFSET)// aluminum 1 - 11
                    {
                    value = windowGlazingMapID;
                    }
                else
                    { // wood  21- 31
                    value = windowGlazingMapID-WOOD_OFFSET;
                    }
                break;
            default:
                System.err.println("getGUIValue("+datum+") NOT RETURNING ANYTHING"); 
                value = 1;
        
            }//switch
            return(value*sign);//add back sign
        }
        
    /**
     * Takes an actual glazing value, ignoring its sign, converts it with
     * sdi.getWindowglazingGUIMapID and writes all window glazings from that id. When inform is set
     * and the value is a wood/vinyl one (above 20), a glazing position of 9 or 10, read after the
     * write, shows an information dialog built from sMiscLabels[1] and [2]. Labels are refreshed
     * last so they match the new frame.
     */
    private void setActualValue(int datum, boolean inform) 
        {
        Solar5DataIntegrity	sdi	= getSDIRef();
        System.err.println("setActualValue("+datum+","+inform+")"); 
        
        //remove sign
        if (datum < 0)
            datum *= -1;

        sdi.debugPause("setActualValue("+datum+","+inform+")");
        sdi.setAllWindowGlazingsGUI( sdi.getWindowglazingGUIMapID(datum), true);//refersGUItoActualTables
        
        if (datum > WOOD_OFFSET && inform)
            {
            if (   (getGUIValue(WINDOWTYPE) == 9) 
                || (getGUIValue(WINDOWTYPE) == 10) )
               {
                showInformationMessageDialog(sMiscLabels[1], 
                        sMiscLabels[2]);
                }
            }
        setWindowDisplayText();
        }
                
    /**
     * Updates the window type labels for the current frame type.
     */
    private void setWindowDisplayText()
        {
        Logger.notice.println(this,".setWindowDisplayText" );
		Solar5DataIntegrity	sdi	= getSDIRef();
        Object obj[] = {new Integer((int)sdi.getCeczone()),
           new Double(0.4), new Double(0.4), new Double(0.63)};    
        Object obj2[] = {new Integer((int)sdi.getCeczone())};    
        String label;
        int framevalue = getGUIValue(FRAMETYPE);
        // CEC zones 1, 3 and 5 give the first glazing row (row 8) the sMiscLabels[12] text instead
        // of the frame-specific one.
        boolean firstLabel = false; //alternate text for first window label
        switch((int)sdi.getCeczone())
            {
            case 1:
            case 3:
            case 5:
                firstLabel = true;//use different text
                break;
            default:
                break;
            } 
        // The switch uses the magnitude of the frame position, so a negated frame still picks the
        // right label set. The title row is relabelled only for a positive frame, so otherwise the
        // restore text stays.
        switch(Math.abs(framevalue))//extract sign for value
            {
            case WOODVINYL:
                if (framevalue > 0) //extract sign for title
                    {
                    setLabeltext( titleList[WINDOWTYPE], 
                            sWoodVinylLabels[titleList[WINDOWTYPE]]);
                    }
                for( int ii=start[WINDOWTYPE]; ii <= stop[WINDOWTYPE]; ++ii )
                    {         
                    // Row ii reads glazing object list ii-8+20, so rows 8–18 use lists 20–30, and
                    // each row's label pattern is filled from that list.
                    Object[] datum = sdi.getWindowGLazingObjectList( 
                            ii-start[WINDOWTYPE]+WOOD_OFFSET);
                    if(firstLabel && ii == start[WINDOWTYPE])
                        {
                        label = MessageFormat.format(sMiscLabels[12],datum);
                        }
                    else
                        {
                        label = MessageFormat.format(sWoodVinylLabels[ii], 
                                datum);
                        }
                    setLabeltext( ii, label);
                    }
                break;
            case ALUMINUM:
            default :
                if (framevalue > 0) //extract sign for title
                    {
                    setLabeltext( titleList[WINDOWTYPE], 
                            sAluminumLabels[titleList[WINDOWTYPE]]);
                    }
                for( int ii=start[WINDOWTYPE]; ii <= stop[WINDOWTYPE]; ++ii )
                    {         
                    // Aluminum, and any other frame position, reads lists 0–10 for rows 8–18.
                    Object[] datum = sdi.getWindowGLazingObjectList( 
                            ii-start[WINDOWTYPE]);
                    if(firstLabel && ii == start[WINDOWTYPE])
                        {
                        label = MessageFormat.format(sMiscLabels[12],datum);
                        }
                    else
                        {
                        label = MessageFormat.format(sAluminumLabels[ii], 
                                datum);
                        }
                    setLabeltext( ii, label);
                    }
                break;
            }//switch

        }

    /**
     * Skips everything while the frame is negated. Otherwise glazing position 1 (compared through
     * ALUMINUM, which is 1) puts the CEC-zone text from sMiscLabels[11] on row 1 and disables both
     * frame rows. Any other position restores row 1's default label and re-enables the frame rows.
     */
    private void loadData()
        {
        if(getGUIValue(FRAMETYPE) < 0)
            return;
                
        if(getGUIValue(WINDOWTYPE) == ALUMINUM)
            {
            Object []obj = {new Integer((int)sdi.getCeczone())};
            String label = MessageFormat.format(sMiscLabels[11], obj);
            setLabeltext(1,label);
            setItemEnabled(3,false);
            setItemEnabled(4,false);
            }
        else
            {
            setLabeltext(1,sLabels[1]);
            setItemEnabled(3,true);
            setItemEnabled(4,true);
            }
        }

    public GlassTypePanel( Solar5App solar5App, Solar5DataIntegrity sdi )
        {
        super( "GlassType", solar5App, sdi );
        float			value;
		sMiscLabels = Properties.getScreenLines("GlassTypeMisc");
		sAluminumLabels = Properties.getScreenLines("GlassTypeAluminum");
		sWoodVinylLabels = Properties.getScreenLines("GlassTypeWoodVinyl");
        idnum0 = sdi.getIdnum0();
        setFormModelChanging(true);
        int i;
        // Choice counts are 4-3+1 = 2 frames and 18-8+1 = 11 glazings.
        for (int ii = 0; ii<rbListSizes.length;ii++)
            {
            rbListSizes[ii] = stop[ii] - start[ii] + 1;
            }
        cancelItem( 0 );
        setWindowDisplayText();
        for( i = 0; i < titleList.length; i++ )
            {
            cancelItem( (titleList[i] +1));
            setLargeFont( titleList[i] ); 
            // A positive position hides the title row and blanks the row under it. Zero or a
            // negative position shows sMiscLabels[0] (frame) or [4] (glazing) there as restore
            // text.
            value = getGUIValue(i);
            sdi.debugPause("GlassTypePanel:radio group["+i+"]="+value);
            System.err.println("GlassTypePanel:radio group["+i+"]="+value); 
            turnOffItem( 2);
            if(value > 0)
                {//turn off label that was used for restore if value exists
                turnOffItem( titleList[i] );
                //blank out default text
                setLabeltext( titleList[i] + 1, "" );
                }
            else  
                {//else set saved text
                if(i == FRAMETYPE)
                    {
                    setLabeltext( titleList[i], sMiscLabels[0]);
                    }
                else if(i == WINDOWTYPE)
                    {
                    setLabeltext( titleList[i], sMiscLabels[4]);
                    }
                }
                            
            for(int ii = start[i];ii<=stop[i];ii++)
                {
                switch(i)
                    {
                    case 0:
                        addItemToButtonGroup( ii, GlassFrameType );
                        break;
                    case 1:
                        addItemToButtonGroup( ii, GlassType );
                        break;
                    default:
                    }
                // 1-based position of row ii within its group, on the same scale as getGUIValue:
                // row 3 is frame 1 and row 18 is glazing 11.
                int iiFromZERO = ii-start[i]+1;
                if(value == iiFromZERO)
                    {
                    setItemSelected( ii, true );
                    selected[i] = ii;
                    }
                else if(value <= 0)
                    {
                    setItemEnabled( ii, false );
                    if(value*-1 == iiFromZERO)
                        {//allow me to select it to restart
                        setItemSelected( ii, true );
                        selected[i] = ii;
                        }
                    }
                }
            }
        //turnoff comments
        for( i = 0; i < comments.length; i++ )
            {
            turnOffItem( comments[i] );
            }
        //indent items
        for( i = 0; i < indent.length; i++ )
            {
            // Indented rows keep their base GlassType label, shifted right by eight spaces.
            setLabeltext( indent[i], "        "+sLabels[indent[i]] );
            }

		setFormModelChanging(false);
        loadData();   
        }

	/**
	 * The row currently chosen in each group, 0 until set; getSelectedValue turns these rows into
	 * windowCombo indexes.
	 */
	private int[] selected        = new int[MAX];  // row currently selected
    private String sMiscLabels[];
    /**
     * Set by the field initialisers, which run after the superclass constructor and before the
     * body of this constructor, so it is ready for the indent loop.
     */
    private String sLabels[] = Properties.getScreenLines("GlassType");
    private String sAluminumLabels[];
    private String sWoodVinylLabels[];

	// translate from screen index to Actual table entry
    int getSelectedValue()// adj for array offset
        {
        // Example: frame row 4 and glazing row 12 give indexes 1 and 4, so the result is
        // windowCombo[1][4] = 29. An unset row (0) gives a negative index, which is clamped to 0,
        // meaning aluminum or the first glazing.
        int frameType = selected[FRAMETYPE]-start[FRAMETYPE];
        int windowType = selected[WINDOWTYPE]-start[WINDOWTYPE];
        //double check to prevent crash
        if (frameType < 0 || frameType >= rbListSizes[FRAMETYPE])
            frameType = 0;
        if (windowType < 0 || windowType >= rbListSizes[WINDOWTYPE])
            windowType = 0;
        
        return(windowCombo[frameType][windowType]);//from GUI to actual tables
        }

    /**
     * called when a mouse click occurs
     * @param iLine Line selected
     * @param jcLabel Label that relates
     */
    
    public boolean validateInput( int iLine, JComponent jcLabel )
        {
        Logger.notice.println(this,".validateInput: "+iLine);
        int			line				= iLine, value, i, ii;
        boolean restoreInput = false;
        idnum0 = sdi.getIdnum0();
        Logger.debug.println("radio line # = "+line);

        // A click on a title row restores; any other click is treated as a choice.
        for( i = 0; i < titleList.length; ++i )
            {
            if( line == titleList[i] ) // restore input line
                {
                    restoreInput = true;
                    break;
                }
			}
        switch (restoreInput?1:0)
            {
            case 1:
                // Restore reads the stored glazing, drops any negation and writes it back without
                // the dialog, so both groups return from the same actual value.
                value = (int)sdi.getWindowglazing();
                if (value < 0)
                    value *= -1;
                //translate back to GUI
                setActualValue(value,false);//restore previous value
                // Both groups are re-enabled and both titles are cleared and hidden, because frame
                // and glazing share one stored value.
                for( i = 0; i < titleList.length; ++i )
                    {
                    for( ii = start[i]; ii <= stop[i]; ++ii )
                        {
                        setItemEnabled( ii, true);//reenable
                        }
                    restoreLabelText( titleList[i] );
                    //also clear the text
                    setLabeltext( (titleList[i] +1), "");
                    setItemSelected( titleList[i] , false );
                    //turn out the title
                    softTurnOffItem(titleList[i]);
                    }
                setWindowDisplayText();//restore default labels
                break;
            default:
                for( i = 0; i < titleList.length; i++ )//set just selected
                    {
                    // Only a row that changes its group's selection writes a new value, and the
                    // information dialog can appear here.
                    if(line >= start[i] && line <=  stop[i])
                        {
                        if (selected[i] != line)
                            {
                            selected[i] = line;
        	                value = getSelectedValue();
        	                //value passed back is really from GUI
        	                setActualValue(value,true);
                            }
                        }
                    }
                // The clicked line is marked selected even when it lies in neither group.
                setItemSelected( line, true);
                break;
            }
        // Every click, whether restore or choice, sets era 6, recalculates and applies loadData's
        // frame-row rule again.
        sdi.setEra(6);
        sdi.setCalcbasic();
        loadData();
        return( true );
        }
        
    public void removeNotify()
        {
        Logger.debug.println( this, ".removeNotify" );
        super.removeNotify();
        }

    public boolean canClose()
        {
        Logger.debug.println( this, ".canClose" );
        Logger.debug.println( new StringBuilder("Item 0 is: ").append(
                getItemInputText(0)).toString() );
        // Nothing here blocks closing, because each click has already stored its value.
        return( true );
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
   
    }
