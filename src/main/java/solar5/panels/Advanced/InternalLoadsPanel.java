/*
 * Shows and edits internal load rows held in a Solar5DataIntegrity object. The constructor marks
 * title rows and writes row labels once, through setLabelArgument, with values from getDValueNR.
 * For the SBEED GUI it disables rows 14 to 19; it then loads the values. validateInput parses a
 * row's text as a float, passes it to the matching sdi setter and reloads the values, but not the
 * labels.
 */
package solar5.panels.Advanced;

import java.text.MessageFormat;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

/*
 * Internal Loads Panel
 */
public class InternalLoadsPanel extends TwoColumnPanel
	{

	Solar5DataIntegrity m_sdi;
	/**
	 * Title rows get a large font and no input.
	 */
	private int [] m_inputTitle = { 0, 1, 2, 4, 7, 12 };
	String [] m_rowStrings;

	String [] m_miscStrings;
	
	//Load the fields with values.
	private void loadData()
		{
		setItemValue(5, m_sdi.getLights());
		setItemValue(8, m_sdi.getPeople());
		setItemValue(9, m_sdi.getPbtuh());
		setItemValue(10, m_sdi.getPbtuhl());
		setItemValue(14, m_sdi.getDGheatPhr());
		setItemValue(15, m_sdi.getREheatPhr());
		setItemValue(16, m_sdi.getEEheatPhr());
		setItemValue(17, m_sdi.getEhoodSPhr());
		setItemValue(18, m_sdi.getEhoodLPhr());
		setItemValue(19, m_sdi.getElevPhr());
		}
		
	// Format the label of a row with a data value, or with numerator / value if a numerator is given.
	private void setLabelArgument(int row, int dValue, double numerator)
		{
		
		// getRntype() is taken as one-based, so type 1 reads column 0.
		int ntype0 = sdi.getRntype() - 1;
		float value = sdi.getDValueNR(dValue, ntype0);
		
		// With a positive numerator the label shows numerator / value, so 1000 / 250 gives 4.0. A
		// zero value shows 99999 instead of dividing, and a numerator of 0 or less shows the value
		// itself.
		if (numerator > 0)
			{
			if (value != 0.0f)
				value = (float)(numerator/value);
			else
				value = 99999;
			}
		
		Object [] arguments = { new Float( value ) };
		// Each row string is a MessageFormat pattern whose {0} takes the value.
		String sLabel = MessageFormat.format(m_rowStrings[row], arguments);
		
		setLabel(row, sLabel);
		
		}
	


	/*
	*	Internal Loads Panel constructor
	*/
    public InternalLoadsPanel( Solar5App solar5App, Solar5DataIntegrity sdi )
		{
		super( "InternalLoads", solar5App, sdi );

	m_sdi = sdi;
		
	m_rowStrings = Properties.getScreenLines("InternalLoads");
	m_miscStrings = Properties.getScreenLines( "InternalLoadsMisc" );

		
	//Load the titles.
	for (int i = 0; i < m_inputTitle.length; i++)
		{
	    setLargeFont(m_inputTitle[i]);
	    cancelInput(m_inputTitle[i]);
		}
		
	//Set the row strings..
	setLabelArgument(5, 5, 0);

	// Row 8 shows 1000 divided by data value 0.
	setLabelArgument(8, 0, 1000);
	setLabelArgument(9, 1, 0);
	setLabelArgument(10, 2, 0);
	
	// Labels are formatted only here in the constructor; validateInput reloads values but never
	// these labels.
	setLabelArgument(14, 7, 0);
	setLabelArgument(15, 8, 0);
	setLabelArgument(16, 8, 0);
		
	//If a sbeed gui, adjust the fields.
	if (m_sdi.isSbeedGUI() == true)
			{
		
		for (int i = 14; i <= 19; i++)
			disableItem(i);
		
		//change the title of line 12..
		setLabel(12, m_miscStrings[0]);
		
		//turn off line 13..
		setLargeFont(13);
		turnOffItem(13);
		}
	else
		{
		//just turn off line 13
		turnOffItem(13);
		}
	
	//Fill fields with data.
	loadData();

		}
	
	//  Decode user input
	// try to update sdi object
	// before cancelling input.
	public boolean validateInput( int line, JComponent component )
	{
	Logger.debug.println(this, ".validateInput: Validating line " + line + ".");
	Logger.debug.println(this, ".validateInput: Data is " + getItemValueAsString(line) + ".");
	
	Float Fvalue;
	try
	    {
	    // Unparseable text logs badInput, reloads and returns false with sdi unchanged.
	    Fvalue = new Float(getItemValueAsString(line));
	    }
	catch (Exception exc)
	    {
	    Logger.err.println(Properties.getErrorString("badInput"));
	    loadData ();
	    return false;
	    }
	float value = Fvalue.floatValue();
	
	// Both run before any row is stored, even for unknown rows.
	sdi.setIdnum0();
	sdi.setCalcadvanced();
	
	switch (line)
			{
		case 5:
			sdi.setLights(value);
			break;
		
		case 8:
			sdi.setPeople(value);
			break;
		case 9:
			sdi.setPbtuh(value);
			break;
		case 10:
			sdi.setPbtuhl(value);
			break;

		case 14:
			sdi.setDGheatPhr(value);
			break;
		case 15:
			sdi.setREheatPhr(value);
			break;
		case 16:
			sdi.setEEheatPhr(value);
			break;

		case 17:
			sdi.setEhoodSPhr(value);
			break;
		case 18:
			sdi.setEhoodLPhr(value);
			break;
		case 19:
			sdi.setElevPhr(value);
			break;

		// Unknown rows are only logged; values still reload and true is returned.
		default:
			Logger.debug.println("Unknown index!");
			}
		
	loadData();		
	return true;
	}

	
    public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}


    public boolean next()
	{
		Logger.debug.println(this, ".next");
		return false;
	}

	}
