package solar5.panels.Basic;

import java.awt.Component;
import java.awt.Font;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;

////////////////////////////////////////////////////////////////////////////////
//
//  Class:		AppliancesSBEEDPanel
//
//	Description:	Provides a user interface panel for the appliances type
//                      of information.  The texts used for display are read
//                      from the screen properties.
//
//  Constructors:
//
//  Methods:
//
//	AppliancesSBEEDPanel    Constructor.
//        getRowCount             Fixed to 15 rows in this case.
//        getColumnCount          The number of columns is set here.
//        getColumnClass          Defines the 2 column classes.
//        getValueAt              Reads data from Solar5DataIntegrity for display.
//        isCellEditable          Determines whether a cell may be edited.
//        setValueAt              Sets the edited value.
//        verifyInput             Checks the type of new input is correct.
//        verifyFailed            Handles incorrect input.
//        next                    Prepare to display the next panel.
//
////////////////////////////////////////////////////////////////////////////////
public class AppliancesSBEEDPanel extends MultiColumnPanel
{
  private String [] m_sMiscLabels;
  private String [] auxNames1;               // storage for 1st set of aux names.
  private String [] auxNames2;               // storage for 2nd set of aux names.
  /**
   * Rows 0-5 are summary rows, row 6 is blank, rows 7-13 are the seven inputs (index row-7, 0 to
   * 6) and row 14 is the total. INPUT_ROW_START + NUM_INPUT_ROWS equals TOTAL_ROW, and getRowCount
   * is TOTAL_ROW + 1.
   */
  private static final int INPUT_ROW_START  =  7;
  private static final int NUM_INPUT_ROWS   =  7;
  private static final int TOTAL_ROW        = 14;

  /**
   * Initialize the table model so its properties are valid.
   *
   * @param sdi  A Solar5DataIntegrity input object.
   */
  protected void initializeTableModel(Solar5DataIntegrity sdi)
  {
    // Initialise the column names.
    setColumnNamesRef(getScreenColLabels3());

    // Read the titles for the table from the properties.
    auxNames1 = getScreenColLabels2();             // storage for 1st set of aux names.
    auxNames2 = getScreenColLabels();              // storage for 2nd set of aux names.

    // Only the first line is used, so the property must supply at least one line.
    String [] m_rowTitles = Properties.getScreenLines ("AppliancesSBEEDRowTitle");
    setRowTitle (m_rowTitles[0]);

    // Add names which can be changed in real time to auxiliary table headers.
    addAuxTableHeaderColumnNames (auxNames1);
    addAuxTableHeaderColumnNames (auxNames2);
  }

  /**
   * Update the column table title.
   */
  private void updateTableTitle(Solar5DataIntegrity sdi)
  {
    // Flag 49 swaps header 0, column 1 to the first miscellaneous label read in the constructor.
    if (sdi.getNflag(49))
      setAuxTableHeaderColumnName (0,1,m_sMiscLabels[0]);
    else
      setAuxTableHeaderColumnName (0,1,getScreenColLabel2(1));
  }

  /**
   * Constructor for this class.  Calls the superclass and reads
   * the miscellaneous labels.
   *
   * @param solar5App A reference to the application.
   */
  public AppliancesSBEEDPanel (Solar5App solar5App, Solar5DataIntegrity sdi)
  {
    super ("AppliancesSBEED", solar5App, sdi);

    // This is read after super returns, and updateTableTitle needs element 0.
    m_sMiscLabels = Properties.getScreenLines("AppliancesSBEEDMisc");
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
   * can be closed at this time or not.  At present will always return true.
   *
   * @return      true if we think the window can be closed
   */
  public boolean canClose()
  {
    Logger.debug.println (this, ".canClose");
    return true;
  } // canClose()


  /**
   * Perform any actions necessary to move to the next window.  There are no actions
   * at present.  Returns false to ensure it does not go anywhere.
   *
   * @return      false if we are not requesting to go anywhere
   */
  public boolean next()
  {
    Logger.debug.println (this, ".next");
    return false;
  } // next()


  /**
   * Return the number of rows displayed by this table.
   *
   * @return      the number of rows
   */
  final public int getRowCount()
  {
    return 15;
  } // getRowCount()


  /**
   * There is a label column plus six value columns, and value column c uses appliance field c-1 (0
   * to 5).
   */
  public final int getColumnCount() { return 7; }

  public Class getColumnClass (int columnIndex)
  {
    Class result = (columnIndex == 0) ? (String.class) : (Float.class);
    return result;
  }

  /**
   * Return an object associated with a specific cell (i.e. row/col) of the table.
   * The nature of the returned object can be anything, because it is associated
   * with the getColumnClass routine above.
   *
   * This implementation references the Solar5DataIntegrity object
   * to obtain the required values to display.
   *
   * @return  Object - Float object with the value to display.
   */
  final public Object getValueAt (int row, int column)
  {
    Object result = null;
    Solar5DataIntegrity sdi = getSDIRef ();

    if (column == 0)
    {
      // Rows 0-6 and the total row show their fixed label. Only rows 7-13 show appliance names.
      switch (row)
      {
	case 0:
	case 1:
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case TOTAL_ROW:
	  result = getRowLabel (row);
	  break;

	default:
	  result = sdi.getAppliancename (row-INPUT_ROW_START);
	  break;
      }

    } else
    {
      // Each of rows 0-5 fills one diagonal cell, row r in column r+1. Other columns return null
      // and display empty.
      switch (row)
      {
	case 0:
	  if (column==1)
	    result = new Float(sdi.getDAgasD());
	  break;

	case 1:
	  if (column==2)
	    result = new Float(sdi.getRAelectD());
	  break;

	case 2:
	  if (column==3)
	    result = new Float(sdi.getEAelectD());
	  break;

	case 3:
	  if (column==4)
	    result = new Float(sdi.getEhoodSD());
	  break;

	case 4:
	  if (column==5)
	    result = new Float(sdi.getEhoodLD());
	  break;

	case 5:
	  if (column==6)
	    result = new Float(sdi.getElevD());
	  break;

	// This returns an empty String in every value column, not a Float.
	case 6: // blank line
	  result = new String("");
	  break;

	// The total shows only the equipment load for field column-1; input rows are not summed here.
	case TOTAL_ROW:
	  result = new Float (sdi.getEquipmentLoad(column-1));
	  break;

	default:
	  // Rows 7-13 and columns 1-6 map to appliances 0-6 and fields 0-5.
	  result = new Float (sdi.getAppliance(row-INPUT_ROW_START,column-1));
	  break;
      }
    }

    return result;
  } // getValueAt()


  /**
   * Determine whether a cell should be rendered as a text input field,
   * or as a static display field.  Row labels of rows 0-5, and rows 6 and 14,
   * are only static; the rest are inputs, dependent on the scheme type.
   *
   * @return   true, if the cell should support text input editing.
   * @return   false, if the cell should be shown statically.
   */
  final public boolean isCellEditable(int row, int column)
  {
    // Rows 0-5 lock only the label, while row 6 and the total are fully locked. Input rows are
    // decided by column below.
    switch (row)
    {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
	if (column == 0)
	  return false;
	break;

      case 6:		//  Blank line.
        return false;

      case TOTAL_ROW:
	return false;

      default:

	// For input rows, column 1 locks for rntype 11 and columns 4-5 open only for rntype 10. Column
	// 6 locks when this is not the SBEED GUI and rntype is 10 or 14. The label and columns 2-3
	// stay editable.
	switch (column)
	{
	  case 1:	// Representative daily appliance usage
	    if (sdi.getRntype() == 11)
	      return false;
	    return true;

	  case 4:
	  case 5:
	    if (sdi.getRntype() != 10)
	      return false;
	    return true;

	  case 6:  // SBEED ONLY.
	    if (!sdi.isSbeedGUI() && (sdi.getRntype() == 10 || sdi.getRntype() == 14))
	      return false;
	    return true;

	  default:
	    return true;
	}
    }

    // Only rows 0-5 outside the label column reach this.
    return true;
  } // isCellEditable()


  /**
   * Determine whether a cell should be shaded.
   *
   * @return      true for shaded, false for not shaded.
   */
  final public boolean isCellShaded (int row, int column)
  {
    // Rows 0-6 are shaded and therefore neither selectable nor focusable.
    switch (row)
    {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
      return true;

    default:
      return super.isCellShaded (row, column);
    }
  } // isCellShaded()


  /**
   * Determine whether a cell is capable of being selected.
   * Shaded cells cannot be selected.
   *
   * @return      true if selectable, false if not.
   */
  final public boolean isCellSelectable (int row, int column)
  {
    return !isCellShaded (row, column);
  } // isCellSelectable()


  /**
   * Determine whether a cell is focusable.
   * Only shaded cells cannot be focused on.
   *
   * @return      true if focusable, false if not.
   */
  final public boolean isCellFocusable (int row, int column)
  {
    return !isCellShaded (row, column);
  } // isCellFocusable()


  /**
   * Determine whether a cell should be styled in bold font variant.
   * Makes the title row and selected header and label cells bold.
   *
   * @param value
   * @param isSelected
   * @param hasFocus
   * @param isEditable
   * @param rowNumber
   * @param columnNumber
   * @param rendererComponent
   * @return Component
   */
  private Font strongFont = null;

  protected Component willRenderCell (Object value,
                                      boolean isSelected, boolean hasFocus,
                                      boolean isEditable, boolean isHidden, boolean isShaded,
                                      int rowNumber, int columnNumber,
                                      Component rendererComponent)
  {
    boolean isBoldFont = false;

    // The whole title row is bold, but only column 1 of section headers. Only column 0 is bold in
    // the column-names row, the blank row and the total row.
    switch (rowNumber)
    {
      case -3:
	isBoldFont = true;
	break;

      case -2:
	if (columnNumber == 1)
	  isBoldFont = true;
	break;

      case -1:
      case 6:		//  Blank line
      case TOTAL_ROW:
        if (columnNumber == 0)
	  isBoldFont = true;
	break;

      default:
	break;
    }

    if (isBoldFont)
    {
      // The font is built on the first bold cell and reused afterwards.
      if (strongFont == null)
	strongFont = Solar5Fonts.createBoldFontVariant (this.getFont(), RelativeSize.LARGE);

      rendererComponent.setFont (strongFont);
    }

    return rendererComponent;
  } // willRenderCell()


  /**
   * Determine how the cell should be horizontally aligned.
   *
   * @param value
   * @param rowNumber
   * @param columnNumber
   * @return int
   */
  public int getCellHorizontalAlignment (Object value,
                                         int rowNumber, int columnNumber)
  {
    int result;

    switch (rowNumber)
    {
      // Main Title.
      case -3:
	switch (columnNumber)
	{
	  case 4:
	    result = 4;
	    break;
	  case 5:
	    result = 2;
	    break;
	  default:
	    result = 0;
	}
	break;

      // Section Header Row.
      case -2:
	result = 0;
	break;

      case -1:
	result = (columnNumber == 0) ? 2 : 0;
	break;

      // Data Value Rows.
      default:
      {
        // Rows -3 to -1 are handled above, so 2 applies only below -3.
        result = (rowNumber <= -1)
                 ? 2
                 : super.getCellHorizontalAlignment (value, rowNumber, columnNumber);
	break;
      }
    }

    return result;
  } // getCellHorizontalAlignment()

  /**
   * Set the value of a specific cell in the table.
   * This value is not required to display the value on the table.
   * This method must check for any associated data set that the new value
   * must be added to.
   *
   * @param aValue The new value.  The nature of this is potentially variable, hence
   *               the use of the class Object.
   * @param row The row number.
   * @param column the column number.
   */
  final public void setValueAt (Object aValue, int row, int column)
  {
    // This logs before the read-only check, so rejected edits are still recorded.
    Logger.notice.println (this, 
			   (new StringBuilder ())
			   .append (".setValueAt: value: ")
			   .append (aValue)
			   .append (" (")
			   .append ((aValue == null) ? "Null values have no class"
				                     : aValue.getClass ().getName ())
			   .append (")")
			   .append (", row: ")
			   .append (row)
			   .append (", column: ")
			   .append (column)
			   .toString ());

    // Get a reference to the data integrity object.
    Solar5DataIntegrity sdi = getSDIRef ();

    // Only continue if scheme input values editing is allowed.
    if (sdi.isReadOnlyScheme ())
      return;

    // Rows 0-5 and the total are never written. aValue must be non-null for names and a Number for
    // values.
    if (column == 0)
    {
      switch (row)
      {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case TOTAL_ROW:
        break;

      default:
        sdi.setAppliancename (row-INPUT_ROW_START, aValue.toString()) ;
        break;
      }
    } else
    {
      switch (row)
      {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case TOTAL_ROW:
	  break;

        default:
	  // Rows 7-13 and columns 1-6 map to appliances 0-6 and fields 0-5.
	  sdi.setAppliance (row-INPUT_ROW_START, column-1,((Number) aValue).floatValue ());
	  break;
      }
    }
  } // setValueAt()

  /**
   * Determine whether the new input value is valid.
   * At present returns true always.
   *
   * @return   true if the value is a valid.
   */
  public boolean verifyInput (Object aValue, int row, int column)
  {
    return true;
  } // verifyInput()

  /**
   * Method currently only returns a null object.
   *
   * @return  null.
   */
  public Object verifyFailed (Object value, int row, int column)
  {
    return null;
  } // verifyFailed()

} // class AppliancesSBEEDPanel
