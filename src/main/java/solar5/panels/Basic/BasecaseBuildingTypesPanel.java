package solar5.panels.Basic;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.WaitPanel;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class BasecaseBuildingTypesPanel extends RadioButtonLibraryPanel
{

  int idnum0;

  // A special case for the constructionTypes structure, because some
  // of the Scheme Radio buttons have more than one button on the GUI.
  // If altering this, only alter the number of radio buttons, names and comments 
  private ButtonGroup buildingtype = new ButtonGroup();

  private int titleList = 0;   // offset in the elementList - currently colButtons

  // The first and last GUI radio buttons that can be selected.
  private int start = 2;
  private int stop = 19;
  private int m_Rntype;
  private int selected;
  
  /**
   * These are negative, so they never equal an rntype listed in remap.
   */
  final static int TITLE  = -1;
  final static int BLANK  = -2;
  final static int HIDE   = -3;


  //  From GUI line to rntype
  private int [] remap = { TITLE,  		// None Selected
			   BLANK, 		//
			   1, 			// Mid terraced under floor heating
			   HIDE, 		// unused
			   HIDE,		// unused
			   HIDE,		// unused
			   3,			// Grnd fit stone floors 
			   HIDE,		// unused
			   2,			// Bsmt st flr - old walls
			   7,			// Mid flt 1 or 4
			   HIDE,		// unused
			   HIDE,		// unused
			   14, 			// Top flt without roof rm
			   10,			// Top Flt Roof Room
			   HIDE, 		// unused
			   4,			// 2 Storey house over basement
			   HIDE,		// unused
			   12,   		// Bungalow, flat  < 40#, insulate roof
			   11,   		// Bungalow, flat  > 40#, insulate roof
			   HIDE,		// unused
	};

  private boolean nextPressed;
  
  // Returns the GUI row whose rntype matches the given value,
  // or the first selectable row if there is no match.
  int getGUIRow (Solar5DataIntegrity sdi, int value)
  {
    // Search for a match
    for (int i=start; i<=stop; i++)
    {
      // Hidden rows lie inside start..stop, so a value equal to HIDE would match one. No match
      // falls back to start, row 2 (rntype 1).
      if (value == remap[i])
	return i;
    }

    //  There isn't one, so return the first button.
    return start;
  }

  /**
  * Constructor for this panel.
  * 
  * 
  * @param solar5App  A reference to the parent application
  *
  */
  public BasecaseBuildingTypesPanel (Solar5App solar5App, Solar5DataIntegrity sdi) {

    super ("BasecaseBuildingTypes", solar5App,sdi);
    // These are used in validateInput(), to enable CHANGE_RNTYPE to be selectively performed.
    // Idnum0 must be stored here because some methods get called before the
    // actual Validation of the input, which may result in overwriting the
    // old value before it can be used.

    idnum0 = sdi.getIdnum0();
    nextPressed = false;

    // if number of schemes < 3 then set rntype = 7
    if (sdi.getNumSchemes () < 3)
      m_Rntype = 7;
    else
      m_Rntype = sdi.getRntype();

    // Ensure m_Rntype is one of the legal values
    int ii;
    // This searches all of remap, and an rntype absent from it, such as 5, becomes 1.
    for (ii = 0; ii < remap.length; ii++)
    {
      if (remap[ii] == m_Rntype)
	break;
    }

    if (ii >= remap.length)
      m_Rntype = 1;		// illegal rntype reset to a default value

    //
    // Initialise the dialogue.
    //
    selected = start;

    // Hidden rows still join the group so later rows keep their positions. selected stays at start
    // unless a row's rntype matches, and every row is greyed when idnum0 is non-zero.
    for (ii = 0; ii < remap.length; ii++)
    {
      switch (remap[ii])
      {
	case TITLE:
	  setLargeFont(ii);		// Positioning headings
	  turnOffItem (ii);
	  break;

	case BLANK:
	  break;

	case HIDE:

	  // Make this ID column of radio button disappear:
	  // No button but reserve its place.
	  addItemToButtonGroup (ii, buildingtype);
	  makeRowDisappear(ii);
	  break;

	default:
	  addItemToButtonGroup (ii, buildingtype);

	  if (remap[ii] == m_Rntype)
	  {
	    selected = ii;
	    setItemSelected (ii, true);
	  }

	  break;
      }

      // Grey out every item unless idnum0 is zero.
      if (idnum0 != 0)
	greyOutItem (ii);
    }
  }

  /**
   * This is performed just prior to the screen changing
   *
   * @return true
   *
   * The selection of scheme is noted down here, since the
   * user could have gone for another go around as well.
   */
  public boolean validateInput (int line, JComponent component)
  {
    // This is re-read because the value may have changed since construction.
    idnum0 = sdi.getIdnum0(); // copy for use in optimised processing paths

    Logger.debug.println (new StringBuilder ()
		    .append ("radio line # = ")
		    .append (line)
		    .toString ());

    //
    // Ignore button presses outside the range, and unchanged selections.
    //
    if (line >= start && line <= stop && selected != line)
    {
      // Only a changed, in-range row updates and stores the rntype, but setCalcbasic runs on every
      // call.
      selected = line;
      m_Rntype = remap[selected];

      sdi.debugPause (new StringBuilder ()
				.append ("validateInput(")
				.append (line)
				.append (",) m_Rntype=")
				.append (m_Rntype)
				.append (" idnum0=")
				.append (sdi.getIdnum0())
				.toString ());

      storeInput();
    }

    //
    // Update the program state.
    //
    sdi.setCalcbasic();

    return true;
  }

  private void storeInput()
  {
    Solar5DataIntegrity sdi = getSDIRef();

    // Keep this first, because the recomputation below is based on the rooms type.
    sdi.setRntype(m_Rntype); // Set up retaining rooms type

    sdi.setCalctitle24B();// Recompute those data items based on retaining rooms type

    if (sdi.getNumSchemes () < 3)
      sdi.setHousetype (2.0f);

    sdi.setData();		// Enter corresponding stored data
  }

  /**
   * overriding removeNotify to add some better debug logging
   */
  public void removeNotify()
  {
    Logger.debug.println (this, ".removeNotify");
    super.removeNotify();
  } // removeNotify()

  /**
   * Return true or false depending on whether we believe the window
   * can be closed at this time or not.  The first time with idnum0 zero
   * the schemes are loaded instead and false is returned.
   *
   * @return      true if we think the window can be closed
   */
  public boolean canClose()
  {
    Logger.debug.println (this, ".close");    
    Logger.debug.println (new StringBuilder ()
		    .append ("Item 0 is: ")
		    .append (getItemInputText (0))
		    .toString ());

    // The first close with idnum0 zero starts the WaitPanel processing and refuses. nextPressed is
    // set first, so the next attempt, or any close after next(), returns true.
    if (!nextPressed && getSDIRef ().getIdnum0 () == 0)
    {
      nextPressed = true;
      WaitPanel.doStuffInToolkit (getSolar5AppRef (), getSDIRef ());
      return false;
    }

    return true;
  } // canClose()


  /**
   * Perform any actions necessary to move to the next window.
   *
   * @return      true if we are requesting to go somewhere
   */
  public boolean next()
  {
    nextPressed = true;
    Solar5DataIntegrity sdi = getSDIRef ();

    switch (sdi.getIdnum0 ())
    {
      // Case 0 falls through to case 1. The HEED GUI always goes to 142; otherwise a
      // constructiontype above 1.0 goes to 232.
      case 0:

      case 1:

	storeInput ();

	if (sdi.isHeedGUI ())
	  menuClick (142);
	else
	{
	  if (sdi.getConstructiontype () > 1.0f)

	    menuClick (232);

	  else

  	    menuClick (142);
        }

	break;

      default:
	// Any other idnum0 skips storeInput.
	menuClick (264);
	break;
    }

    return true;
  } // next()

  public boolean buttonPressed()
  {
    return true;
  }
}
