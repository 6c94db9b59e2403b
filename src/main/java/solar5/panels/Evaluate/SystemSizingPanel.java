/*
 * Shows a read-only 17-row by 5-column table of heat loss and gain per building component (area,
 * U-value, temperature difference, load), followed by heating and cooling load distribution rows.
 * The constructor picks a mode. A nonzero calc mode sets recalcInProgress, which empties the
 * table, and starts a 100 ms timer whose handler calls menuCalcAndReturn. 12-day mode starts no
 * timer. Otherwise a 1 s timer later shows an information message if flag 51 is set. getValueAt
 * maps display rows to data indices through row_reindex, and uses basement-specific indices and
 * text for rows 12 and 13 when isBasement is set.
 */
package solar5.panels.Evaluate;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;

public class SystemSizingPanel extends MultiColumnPanel implements ActionListener  {
	/**
	 * Display row numbers of the two load distribution rows; willRenderCell uses the literals 15
	 * and 16 for the same rows.
	 */
	private static final int DHEATLOSS = 15;
	private static final int DHEATGAIN = 16;

	/**
	 * Static, so it is shared by every instance: a new panel replaces the stored timer, and
	 * removeNotify or actionPerformed acts on whichever timer was stored last.
	 */
	private static javax.swing.Timer timer;

	/**
	 * Loaded only outside recalculation; getValueAt reads indexes 0 through 9, so the property
	 * list needs at least ten lines.
	 */
	String [] miscStrings;
	
	/**
	 * Static, so it counts displayWarning calls across all instances.
	 */
	static int warningCount = 0;
	/**
	 * Static and assigned only on the normal constructor path, so in calc or 12-day mode it keeps
	 * the value a previous panel left.
	 */
	static boolean isBasement;
	
	/**
	 * While true, the table reports zero rows, String columns, zero cell values and no headers.
	 */
	boolean  recalcInProgress = false;
	
	
	public SystemSizingPanel(final Solar5App solar5App, final Solar5DataIntegrity sdi) {
		super("SystemSizing", solar5App, sdi);
		// Recalculation mode returns early, before isBasement is read.
		if (sdi.getCalcmode() != 0) {
			timer = new javax.swing.Timer(100, this);
			timer.start(); // fires actionPerformed()
			recalcInProgress = true;
			return;
		} if (sdi.is12Day())	 {
			return;
		}
		timer = new javax.swing.Timer(1000, this);  // 1 second before warnings get posted
		timer.start(); // fires actionPerformed()
		sdi.getStratfield(32);
		isBasement = sdi.isBasement();

	}

	void displayWarning() {
		warningCount++;
	}

	/**
	 * Stops the timer so its handler cannot run after the panel leaves the hierarchy, and clears
	 * the shared reference.
	 */
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		super.removeNotify();
	}

	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		return true;
	}

	public boolean next() {
		Logger.debug.println(this, ".next");
		return false;
	}


	// ****************   Business Logic *************************************
	protected void initializeTableModel(final Solar5DataIntegrity sdi) {
		getScreen();

		if (recalcInProgress) {
			// No headers
		} else {
			// The 12-day layout uses the "e" labels as column names and adds the "f" labels as
			// eleven auxiliary header rows.
			miscStrings = Properties.getScreenLines("SystemSizingMisc");

			if (sdi.is12Day()) {
				setColumnNamesRef(getScreenColLabelsAlpha("e"));

				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));
				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));

				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));
				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));
				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));

				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));
				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));
				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));
				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));
				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));
				addAuxTableHeaderColumnNames(getScreenColLabelsAlpha("f"));

			} else {
				setColumnNamesRef(getScreenColLabels2());
				addAuxTableHeaderColumnNames(getScreenColLabels());

			}

		    // Prefixes eight spaces to the sub-category rows listed in row_indent, so they sit
		    // under headings 0 and 6.
		    for (int i = 0; i < row_indent.length; i++) {
	        	final int rowNo = row_indent[i];
	        	String newLabel = "        " + getRowLabel(rowNo); // indent heat loss/gain sub-categories
	        	setRowLabel(rowNo, newLabel);
			}
		}
	}

	/**
	 * The 17 rows cover indexes 0 to 16, ending with DHEATLOSS and DHEATGAIN.
	 */
	public final int getRowCount() {
		if (recalcInProgress) {
			return 0;
		} else {
			return 17;
		}
	}

	/**
	 * One row-label column plus four data columns: area, U-value, delta T and heat loss/gain.
	 */
	public final int getColumnCount() {
		return 5;
	}

	@Override
    public Class getColumnClass(int columnIndex) {
		if (recalcInProgress) {
			return String.class;
		} else {
			Class result =  columnIndex == 0 ? String.class : Float.class;
			return result;
		}
    }

	public final Object getValueAt(int row, int column) {
		if (recalcInProgress) {
			return new Float(0.0f);
		}
		// for colIndex we subtract one since the code has an extra non-breaking row label column
		// So, if (colIndex == -1) it's a row label value from getRowLabel(row)
		final int colIndex = column - 1;
		Object result = null;
		final Solar5DataIntegrity sdi = getSDIRef();

		// In the basement case, label rows 12 and 13 come from miscStrings[0] and miscStrings[1]
		// instead of the stored row labels.
		if (colIndex == -1) {
			switch (row) {
			case 12:
			case 13:
				if (isBasement) {
					final int idx = row - 12;
					return miscStrings[0 + idx];
				} else {
					break;
				}
			default:
				break;
			}
			// default row label 
			return getRowLabel(row);
		}
		// Rows mapped to -1 (0, 6, 15, 16) skip the column switch. For example, row 7 maps to 5,
		// so its Area cell shows sdi.getArea(5).
		final int index = row_reindex[row];

		if (index != -1) {
			switch (colIndex) {
			case 0: // Area:
				switch (row) {
				// With a basement, the Total row reads area index 17 instead of its mapped index
				// 11.
				case 13: // Total:
					if (isBasement) {
						result = new Float(sdi.getArea(17));
						break;
					}
					result = new Float(sdi.getArea(index));
					break;
				case 14: // Natural ventilation losses:
					// The air change value is formatted to exactly two decimals with a trailing
					// asterisk, e.g. 0.5 becomes "   0.50*".
					NumberFormat nf = NumberFormat.getInstance();
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					result = new String("   " + nf.format(sdi.getAirchgw()) + "*");
					break;
				default:
					result = new Float(sdi.getArea(index));
				}
				break;
			case 1: // U-value :
				switch (row) {
				// With a basement, row 12 reads U-value index 16 instead of its mapped index 10.
				case 12: // Basemment total:
					if (isBasement) {
						result = new Float(sdi.getUval(16));
						break;
					}
					result = new Float(sdi.getUval(index));
					break;
				case 14: // Natural ventilation losses:
					result = new String("   0.018**");
					break;
				default:
					result = new Float(sdi.getUval(index));

				}
				break;
			case 2: // deltaT;
				switch (row) {
				case 12: // Comment line: Basement U-values
				case 13: // Comment line: Underground U-value
					// Without a basement this falls through to default. delta T is the same for
					// every row: getComlow() minus getDesmin().
					if (isBasement) {
						result = new String("                  ****");
						break;
					}
				default:
					result = new Float(sdi.getComlow() - sdi.getDesmin());
				}
				break;
			case 3: // Heat loss/Gain:
				switch (row) {
				case 12: // Separate basement losses:
				case 13: // Underground losses:
					// Basement heat loss index is row + 4, so row 12 reads 16 and row 13 reads 17.
					if (isBasement) {
						result = new Float(sdi.getHeatloss(row + 4));
						break;
					}
				default:
					result = new Float(sdi.getHeatloss(index));
				}
				break;
			default:
				break;
			}
		}
		// Runs after the column switch; rows 15 and 16 map to -1, so result is still null here and
		// these cases supply their cells.
		switch (row) {
		case DHEATLOSS: // Rows[15] = {" "," Heating Load Distribution (Whole Space) ","%"," BTU/h","%"};
			// With no heating system the row shows message text (miscStrings 2, 3, 6 and 8);
			// otherwise column 3 shows heat loss index 26.
			if (sdi.isNoHeatingSystem()) {
				switch (colIndex) {
				case 0:
					return new String(miscStrings[2]);
				case 1:
					return new String(miscStrings[3]);
				case 2:
					return new String("    " + miscStrings[6]);
				case 3:
					return new String(miscStrings[8]);

				default:
					break;
				}
			} else {
				switch (colIndex) {
				case 0:
					return new String(" ");
				case 1:
					return new String("        " + miscStrings[2]);
				case 2:
					return new String(miscStrings[3]);
				case 3:
					return new Float(sdi.getHeatloss(26));
				default:
					break;
				}
			}
			break;
		case DHEATGAIN: // Rows[16] = {" "," Cooling Load Distribution (Whole Space) ","%"," BTU/h","%"};
			// Mirrors the heating row, using miscStrings 4, 5, 7 and 9 and heat gain index 26.
			if (sdi.isNoCoolingSystem()) {
				switch (colIndex) {
				case 0:
					return new String(miscStrings[4]);
				case 1:
					return new String(miscStrings[5]);
				case 2:
					return new String("    " + miscStrings[7]);
				case 3:
					return new String(miscStrings[9]);
				default:
					break;
				}
			} else {
				switch (colIndex) {
				case 0:
					return new String(" ");
				case 1:
					return new String("        " + miscStrings[4]);
				case 2:
					return new String(miscStrings[5]);
				case 3:
					return new Float(sdi.getHeatgain(26));
				default:
					break;
				}
			}
			break;
			
		default:
			break;

		}
		
		// Cells left unset, such as the data cells of heading rows 0 and 6, show 0.0.
		if (result != null) {
			return result;
		} else {
			return new Float(0.0f);
		}
	}

	@Override
    /** 
     * Returns true if the cell at <code>row</code> and <code>column</code>
     * is editable.  Otherwise, the table will ignore all mouse events,
     * including double clicks.
     *
     * @param	row		the row whose value is to be looked up
     * @param	column		the column whose value is to be looked up
     * @return	false, always
     * @see	setValueAt
     */
	public final boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public final boolean isCellShaded(int row, int column) {
		// The label column is never shaded, and neither are the delta T and load columns of rows
		// 15 and up; every other cell is shaded.
		if (column == 0) {
			return false; // row heading
		}
		if (row >= DHEATLOSS && (column == 2 || column == 3)) {
			return false;
		}
		return true;
	}

	@Override
	public final boolean isCellHidden(int row, int column) {
		if (recalcInProgress) {
			return false;
		}
		final Solar5DataIntegrity sdi = getSDIRef();
		// In 12-day mode every cell is hidden; otherwise only the data cells of heading rows 0 and
		// 6 are hidden.
		if (sdi.is12Day()) {
			return true;
		}

		if (column !=  0 && 
				(row == 0 || row == 6))  {
			return true;
		}
		return false;
	}
	
	public int getCellHorizontalAlignment(Object value, int row, int column) {
		// Row values below 0 are always left-aligned. Other rows shift the column down by one so
		// the superclass sees a data-column index.
		if (row <= -1) {
			return JLabel.LEFT;
		}
		column--; // first column is row labels
		int result = super.getCellHorizontalAlignment(value, row, column);
		return result;
	}

	public final void setValueAt(Object aValue, int row, int column) {
		final Solar5DataIntegrity sdi = getSDIRef();
		// aValue is only cast, so a non-Number throws ClassCastException before the index check. A
		// passing call only invokes setIdnum0 and setCalcadvanced.
		boolean readOnly = sdi.isReadOnlyScheme();
		if (readOnly) {
			return;
		}
		// for colIndex we subtract one since the code has an extra non-breaking row label column
		// So, if (colIndex == -1) it's a row label value from setRowLabel(row, newValue)
		float inputValue = ((Number)aValue).floatValue();
		
		final int colIndex = column - 1;
		final int index = row_reindex[row]; 
		if (index == -1) {
			Logger.debug.println("Bad INDEX!\n");
			return;
		}
		
		sdi.setIdnum0();
		sdi.setCalcadvanced();
		return;
	}
	
	@Override
	public boolean verifyInput(Object value, int row, int col) {
		return false;
	}
	
	@Override
	public Object verifyFailed(Object value, int row, int col) {
		displayWarning();
		return value;
	}

	public void actionPerformed(ActionEvent e) {
		// Shutdown timer
		if (timer != null) {
			// Stopping makes each timer fire once. The work is queued through executeSerially:
			// recalculation mode calls menuCalcAndReturn; otherwise flag 51 triggers information
			// message 157.
			timer.stop();
		}
		executeSerially(getClass().getName() + ".actionPerformed", new Runnable() { 
			public void run() {
				Solar5DataIntegrity sdi = getSDIRef();
				if (getSDIRef().getCalcmode() != 0) {
					menuCalcAndReturn();
					return;
				} 
				if (sdi.getNflag(51)) {
					sdi.displayInformation(SystemSizingPanel.this, 157);
				}
			} 
		}); 
	}
	
	/**
	 * Has 18 slots for 17 rows. Row 1 is never assigned and so keeps the default 0, while row 14
	 * maps to data index 18.
	 */
	private static final int[] row_reindex = new int[18];
	static {
		row_reindex[0] = -1;

		row_reindex[2] = 1;
		row_reindex[3] = 2;
		row_reindex[4] = 3;
		row_reindex[5] = 4;

		row_reindex[6] = -1;

		row_reindex[7] = 5;
		row_reindex[8] = 6;
		row_reindex[9] = 7;
		row_reindex[10] = 8;
		row_reindex[11] = 9;
		row_reindex[12] = 10;
		row_reindex[13] = 11;
		row_reindex[14] = 18;
		row_reindex[15] = -1;
		row_reindex[16] = -1;
		row_reindex[17] = -1;
	}
	

	private final static int [] row_indent =  new int[] { 1, 2, 3, 4, 5, 7, 8, 9, 10, };

	/**
	 * Created on first use and reused for rows 15 and 16.
	 */
	private Font strongFont = null;

	@Override
	protected Component willRenderCell(Object value, boolean isSelected, boolean hasFocus, boolean isEditable, boolean isHidden, boolean isShaded, int rowNumber, int columnNumber, Component rendererComponent) {
		switch (rowNumber) {
		case 15:  // DHEATLOSS
			case 16: // DHEATGAIN
				// Case 15 falls into case 16, and case 16 falls into default, which only breaks.
				if (strongFont == null) {
					strongFont = Solar5Fonts.createBoldFontVariant(getFont(),
							RelativeSize.LARGE);
				}
				rendererComponent.setFont(strongFont);

		default:
			break;
		}
		return rendererComponent;
	}

	/**
	 * The comment is shown in every mode except 12-day.
	 */
	public boolean DisplayComment() {
		Solar5DataIntegrity sdi = getSDIRef();
		if (sdi.is12Day()) {
			return false;
		} else {
			return true;
		}
	}
	
	private String indentLabel(int columnIndex, String label) {
		// Columns 1 and 3 get twelve leading spaces and columns 2 and 4 get twenty-four; any other
		// column is returned unchanged.
		switch (columnIndex) {
		case 1: // fall through
		case 3: 
			return "            " + label;
		case 2: // fall through
		case 4:
			return ("                        " + label);
			
		default:
			break;
		}
		return label;
	}
	
	public String getAuxTableHeaderColumnName(int auxTableHeaderIndex, int columnIndex) {
		// Auxiliary header names and main column names both pass through indentLabel, so their
		// indentation matches.
		return indentLabel(columnIndex, super.getAuxTableHeaderColumnName(auxTableHeaderIndex, columnIndex));
	}
	
    public String getColumnName(int columnIndex ) {
		return indentLabel(columnIndex, super.getColumnName(columnIndex));
	}
	
}
