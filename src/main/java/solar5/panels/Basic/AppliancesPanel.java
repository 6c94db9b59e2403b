package solar5.panels.Basic;

import java.awt.Component;
import java.awt.Font;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;

////////////////////////////////////////////////////////////////////////////////
//
//  Class:		AppliancesPanel
//
//	Description:	Provides a user interface panel for the appliances type
//                      of information.
//
//  Constructors:
//
//  Methods:
//
//	AppliancesPanel         Constructor.
//        getRowCount             Fixed to 14 rows in this case.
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
public class AppliancesPanel extends MultiColumnPanel
{
  private String [] sMiscLabels;         // Storage for Miscellaneous labels.
  private String [] auxNames1;               // storage for 1st set of aux names.
  private String [] auxNames2;               // storage for 2nd set of aux names.

  /**
   * Initialize the table model so its properties are valid.
   *
   * @param sdi  A Solar5DataIntegrity input object.
   */
  protected void initializeTableModel(Solar5DataIntegrity sdi)
  {
    // Initialise the column names.
    setColumnNamesRef(getScreenColLabels3());

    // Add names which can be changed in real time to auxiliary table headers.
    auxNames1 = getScreenColLabels2();
    // Order matters: label set 2 is added before the plain set. updateTableTitle addresses header
    // 0, column 1, and falls back to getScreenColLabel2(1).
    auxNames2 = getScreenColLabels();
    addAuxTableHeaderColumnNames(auxNames1);
    addAuxTableHeaderColumnNames(auxNames2);
  }

  /**
   * Update the column table title.
   */
  private void updateTableTitle(Solar5DataIntegrity sdi)
  {
    // Flag 49 puts the first miscellaneous label in header 0, column 1. Otherwise it restores
    // entry 1 of the second label set.
    if (sdi.getNflag(49))
      setAuxTableHeaderColumnName (0,1,sMiscLabels[0]);
    else
      setAuxTableHeaderColumnName (0,1,getScreenColLabel2(1));
  }

  /**
   * Constructor for this class.  Calls the superclass.
   *
   * @param solar5App A reference to the application.
   */
  public AppliancesPanel (Solar5App solar5App, Solar5DataIntegrity sdi)
  {
    super ("Appliances", solar5App, sdi);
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
    // Rows 0-2 are summary rows and rows 3-12 are the ten appliances (index row-3, 0 to 9). Row 13
    // is the total, and the total loop in getValueAt assumes exactly ten.
    return 14;
  } // getRowCount()

  /**
   * Return the number of columns in the model.
   * The label column plus 5 value columns, hence we return 6.
   *
   * @return      the number of columns
   */
  final public int getColumnCount()
  {
    // Value column c maps to appliance field c-1, so columns 1-5 use fields 0-4.
    return 6;
  } // getColumnCount()

  /**
   * Return the class of objects held in a specified column.
   *
   * @return      Object named Class
   */
  public Class getColumnClass(int columnIndex) {
    // This must agree with getValueAt: column 0 returns labels or names, and every other column
    // returns a Float or null.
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

    if (column == 0)
    {
      switch (row)
      {
      case 0:
      case 1:
      case 2:
      case 13:
        result = getRowLabel(row);
        break;
      case 3:  // A blank first appliance name shows the row label instead.
        if (getSDIRef().getAppliancename(row-3).equals(" "))
        {
          result = getRowLabel(row);
          break;
        }
      // Case 3 also falls through to here when the first name is not exactly one space. Rows 3-12
      // show names 0-9.
      default:
        result = getSDIRef().getAppliancename(row-3);
        break;
      }
    } else
    {
      switch (row)
      {
      // Rows 0-2 fill only their own columns: row 0 fills 1-2, row 1 fills 3-4 and row 2 fills 5.
      // Any other column returns null and shows empty.
      case 0:
        switch (column)
        {
        case 1:
            result = new Float(getSDIRef().getRAgasD());
          break;
        case 2:
            result = new Float(getSDIRef().getRAelectD());
          break;
        }
        break;
      case 1:
        switch (column)
        {
        case 3:
            result = new Float(getSDIRef().getDAgasD());
          break;
        case 4:
            result = new Float(getSDIRef().getDAelectD());
          break;
        }
        break;
      case 2:
        switch (column)
        {
        case 5:
            result = new Float(getSDIRef().getEAelectD());
          break;
        }
        break;
      case 13:

        // The total for column c is the equipment load for field c-1 plus all ten appliances,
        // summed in double and cast once. Example: a load of 2.0 and ten appliances of 1.5 give
        // 17.0.
        double dsum = 0.0;

        for (int i=0; i<10; i++)
          dsum += getSDIRef().getAppliance(i,column-1);

        result = new Float (sdi.getEquipmentLoad(column-1) + (float)dsum);
        break;
      default:
        // Rows 3-12 and columns 1-5 map to appliances 0-9 and fields 0-4.
        result = new Float (getSDIRef().getAppliance(row-3,column-1));
        break;
      }
    }

    return result;
  } // getValueAt()



  /**
   * Determine which cells may be edited.
   * Disallows editing of row labels.
   *
   * @return      true for allowed, false for disallowed.
   */
  final public boolean isCellEditable(int row, int column)
  {
    // Only the label column of rows 0-2 and the whole total row are locked. Appliance names and
    // values stay editable.
    switch (row)
    {
    case 0:
    case 1:
    case 2:
      // AUX
      if (column == 0)
        return false;
      break;
    case 13:
        return false;
    }

    return true;
  } // isCellEditable()


  /**
   * Determine whether a cell should be shaded.
   *
   * @return      true for shaded, false for not shaded.
   */
  final public boolean isCellShaded (int row, int column)
  {
    // Rows 0-2 are always shaded, which also makes them unselectable and unfocusable below.
    switch (row)
    {
    case 0:
    case 1:
    case 2:
       return true;

    default:
      return super.isCellShaded (row, column);
    }
  } // isCellShaded()


  /**
   * Determine whether a cell is selectable.
   *
   * @return      true if selectable, false if not.
   */
  final public boolean isCellSelectable (int row, int column)
  {
    return !isCellShaded (row, column);
  } // isCellSelectable()


  /**
   * Determine whether a cell is focusable.
   *
   * @return      true if focusable, false if not.
   */
  final public boolean isCellFocusable (int row, int column)
  {
    return !isCellShaded (row, column);
  } // isCellFocusable()


  /**
   * Determine whether a cell should be styled in bold font variant.
   * Makes the main title row bold.
   */
  private Font strongFont=null;

  protected Component willRenderCell (Object value,
				      boolean isSelected, boolean hasFocus,
				      boolean isEditable, boolean isHidden, boolean isShaded,
				      int rowNumber, int columnNumber,
				      Component rendererComponent)
  {
    // Negative row numbers are header rows, and -3 is the main title. The bold font is built once
    // on first use and reused for every later title cell.
    if (rowNumber == -3)
    {
      if (strongFont == null)
	strongFont = Solar5Fonts.createBoldFontVariant (this.getFont(), RelativeSize.LARGE);

      rendererComponent.setFont (strongFont);
    }

    return rendererComponent;
  } // willRenderCell()

  /**
   * Determine how the cell should be horizontally aligned.
   */
  public int getCellHorizontalAlignment (Object value,
                                         int rowNumber, int columnNumber)
  {
    int result;

    switch (rowNumber)
    {
    //
    // Main Title.
    //
    case -3:
      result = 2;
      break;

    //
    // Section Header Rows.
    //
    case -2:
      result = 0;
      break;

    //
    // Column Names Row
    //
    case -1:
      result = 0;
      break;

    //
    // Data Value Rows.
    //
    default:
      // Rows -3, -2 and -1 are handled above, so only rows below -3 get 2 here. Data rows take the
      // superclass alignment.
      result = (rowNumber <= -1)
               ? 2
               : super.getCellHorizontalAlignment (value, rowNumber, columnNumber);
      break;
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
    // This logs before the read-only check, so rejected edits still appear in the log.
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

    // Rows 0-2 and 13 are never written. Name edits call toString, so aValue must not be null.
    // Value edits cast to Number and throw ClassCastException for anything else.
    if (column == 0)
    {
      switch (row)
      {
      case 0:
      case 1:
      case 2:
      case 13:
        break;

      default:
        getSDIRef().setAppliancename (row-3, aValue.toString ()) ;
        break;
      }
    } else
    {
      switch (row)
      {
      case 0:
      case 1:
      case 2:
      case 13:
        break;

      default:
	  // This uses the same mapping as getValueAt: rows 3-12 go to appliances 0-9 and columns 1-5
	  // to fields 0-4.
	  getSDIRef().setAppliance (row-3, column-1, ((Number) aValue).floatValue());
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
  public boolean verifyInput (Object value, int row, int column)
  {
    return true;
  } // verifyInput()

  /**
   * Determine what to do if the new input is invalid.  Does nothing at present.
   *
   * @return  null.
   */
  public Object verifyFailed (Object value, int row, int column)
  {
    return null;
  } // verifyFailed()

} // class AppliancesPanel
