/*
 * Presents building surfaces as a 14-row, 7-column table: the first column holds row labels, and
 * the others show area, percentage, absorptance, U-value, time lag and decrement from the shared
 * data model. Table columns are shifted down by one before use, and rows are mapped to model
 * surface indices through reindex, with basement rows 12 and 13 redirected for some columns. Edits
 * pass through setValueAt into the model, while isCellEditable and isCellHidden decide per cell
 * what can change or be shown. For a basement, a one-shot timer started in the constructor shows
 * insulation hints a second later.
 */
package solar5.panels.Advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.Solar5DataIntegrity;

//
//  Table of building surfaces: area, percentage, absorptance,
//  U-value, time lag and decrement per surface.
//

public class SurfaceAreaPanel extends MultiColumnPanel
		implements ActionListener {

	String[] miscStrings;
	/**
	 * These counters are static and shared by every instance, so each message limit holds across
	 * reopenings of the panel during one run.
	 */
	static int warningCount = 0;
	static int basementInteriorInsulationMessageCount = 0;
	static int basementExteriorFoamMessageCount = 0;
	/**
	 * This flag is static and set by each constructor, so the most recently created panel decides
	 * basement handling for all instances.
	 */
	static boolean isBasement;
	static Timer timer;
	// Maps table rows to surface indices; -1 marks rows without data.
	private static final int[] reindex =
	 	new int[] { -1, 0, 1, 2, 3, 4, -1, 5, 6, 7, 8, 9, 10, 11, 16, 17 };

	/**
	 * Rows whose labels receive an eight-space prefix in initializeTableModel.
	 */
	private static final int[] indent = {1, 2, 3, 4, 5, 7, 8, 9, 10};

	public SurfaceAreaPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("surfaces", solar5App, sdi);
		isBasement = sdi.isBasement();
		timer = new Timer(1000, this);
		if (isBasement)
			timer.start();
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		((Timer) ae.getSource()).stop();
		// The timer is stopped on its first tick, so the hints are checked once. Each hint appears
		// at most three times per run. It is skipped when surface 17's U-value already equals 13
		// (for code 13) or 5 (for code 17).
		if (isBasement) {
			int v = (int) Math.abs(sdi.getStratfield(32));
			switch (v) {
			case 13:
				if ((basementInteriorInsulationMessageCount < 3) && (sdi.getUval(17) != 13f)) {
					basementInteriorInsulationMessageCount++;
					showInformationMessageDialog(miscStrings[8],miscStrings[7]);
				}
				break;
			case 17:
				if ((basementExteriorFoamMessageCount < 3) && (sdi.getUval(17) != 5f)) {
					basementExteriorFoamMessageCount++;
					showInformationMessageDialog(miscStrings[9],miscStrings[7]);
				}
				break;
			}
		}
	}

	void displayWarning() {
		// Only the first failed verification in a run shows the dialog; later calls only count.
		if (warningCount == 0)
			showInformationMessageDialog(miscStrings[1],miscStrings[0]);
		warningCount++;
	}

	@Override
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		// The timer is static, so it is stopped and dropped here so that it cannot fire for a
		// closed panel.
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		super.removeNotify();
	}

	@Override
	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		return true;
	}

	@Override
	public boolean next() {
		Logger.debug.println(this, ".next");
		return false;
	}

	@Override
	protected void initializeTableModel(Solar5DataIntegrity sdi) {
		getScreen();
		this.setColumnNamesRef(getScreenColLabels2());
		this.addAuxTableHeaderColumnNames(getScreenColLabels());
		miscStrings = Properties.getScreenLines("surfacesMisc");
		for (int i = 0; i < indent.length; i++) {
			String newLabel = "        " + getRowLabel(indent[i]);
			setRowLabel(indent[i], newLabel);
		}
	}

	@Override
	public final int getRowCount() {
		return 14;
	}

	@Override
	public final int getColumnCount() {
		return 7;
	}

	@Override
	public Class getColumnClass(int column) {
		return (column == 0 ? String.class : Float.class);
	}

	@Override
	public final Object getValueAt(int row, int column) {
		Object result;
		// Table column 0 holds labels, so after the shift the data columns are 0-5 and -1 is the
		// label column.
		column -= 1;
		result = null;
		Solar5DataIntegrity sdi = getSDIRef();
		if (column == -1) {
			switch (row) {
			// For a basement, rows 12 and 13 take their labels from miscStrings[3] and
			// miscStrings[4].
			case 12:
			case 13:
				if (isBasement) {
					return (miscStrings[3+(row-12)]);
				}
			}
			return (getRowLabel(row));
		}
		// Row 13's absorptance cell holds text instead of a number: a blank for basements, and
		// miscStrings[2] otherwise.
		if ((row == 13) && (column == 2)) {
			if (isBasement)
				result = " ";
			else
				result = miscStrings[2];

			return (result);
		}
		int index = reindex[row];

		// Basement rows 12 and 13 read area, percentage and U-value from surfaces 16 and 17; for
		// example, row 12 uses reindex[14] = 16.
		if (isBasement) {
			if (row >= 12) {
				if ((column == 0) || (column == 1) || (column == 3))
					index = reindex[row+2];
			}
		}

		if (index != -1) {
			switch (column) {
			case 0:
				result = new Float(sdi.getArea(index));
				break;
			case 1:
				result = new Float(sdi.getPercnt(index));
				break;
			case 2:
				// Absorptance is empty for rows 12 and up, and time lag and decrement are empty
				// for rows up to 6.
				result = row >= 12 ? null : new Float(sdi.getAbsorb(index));
				break;
			case 3:
				result = new Float(sdi.getUval(index));
				break;
			case 4:
				result = row <= 6 ? null : new Float(sdi.getTmlag(index));
				break;
			case 5:
				result = row <= 6 ? null : new Float(sdi.getDecr(index));
				break;
			}
		}

		return (result);
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		boolean ce;

		column -= 1;
		// Only rows 7-13 can be edited: the U-value, time lag and decrement columns, plus
		// absorptance before row 12. A surface with zero area locks its cells. For these rows row
		// - 2 equals reindex[row]; for example, row 7 checks surface 5.
		ce = (row > 6) && ((column > 2) || ((column == 2) && (row < 12)));
		ce = ce && (getSDIRef().getArea(row - 2) != 0);

		// set uneditable cell for basements
		if ((row > 11) && (column > 3)) {
			if (isBasement)
				ce = false;
			if (row == 13)
				ce = false;
		}
		if ((row == 12) && (column > 2)) {
			if (isBasement)
				ce = false;
		}

		// With a sloped roof, row 11 is read-only whatever its area.
		if (getSDIRef().isSlopedRoof()) {
			if (row == 11)
				return false;
		}
		return ce;
	}

	@Override
	public final boolean isCellHidden(int row, int column) {
		boolean ce;

		column -= 1;
		// Rows 0 and 6 have no data cells. Time lag and decrement are hidden for rows 1-6, and
		// absorptance is hidden on row 12.
		ce = (column >= 0) && ((row == 0) || (row == 6)
			  || ((column > 3) && (row < 7))
			  || ((column == 2) && (row == 12)));

		// hide cell for basements
		if (isBasement)
			if (row == 13)
				if (column == 3)
					ce = true;

		return ce;
	}

	@Override
	public int getCellHorizontalAlignment(Object value, int row, int column) {
		int ha;

		// Negative rows are header cells and are centred.
		if (row <= -1)
			return SwingConstants.CENTER;

		column -= 1;
		// Row 13's absorptance text is right-aligned.
		ha = (row == 13) && (column == 2) ? SwingConstants.RIGHT
			  : super.getCellHorizontalAlignment(value, row, column);
		return (ha);
	}

	@Override
	public final void setValueAt(Object aValue, int row, int column) {
		Solar5DataIntegrity sdi = getSDIRef();
		// Read-only schemes ignore edits entirely, before the calculation mode is touched.
		if (sdi.isReadOnlyScheme())
			return;
	 	float value = ((Number)aValue).floatValue();
		sdi.debugPause("setValueAt(" + value + "," + row + "," + column + ")");
		column -= 1;
		int index = reindex[row];

		if (isBasement) {
			if (row >= 12) {
				if ((column == 0) || (column == 1) || (column == 3))
					index = reindex[row+2];
			}
		}

		if (index == -1) {
			Logger.debug.println("Bad INDEX!\n");
			return;
		}

		// The mode switch happens for any mapped row, including rows 1-5, whose values are then
		// not stored.
		sdi.setIdnum0();
		sdi.setCalcadvanced();

		if (row > 6) {
			switch (column) {
			// Area is stored only for rows 10 and later, through the floor-slab setter; other area
			// edits are dropped.
			case 0:
				if (row > 9)               //slab exterior area
					sdi.setAreaFloorSlab(index, value);
				break;
			case 1:
				sdi.setPercnt(index, value);
				break;
			case 2:
				if (row < 12)
					sdi.setAbsorb(index, value);
				break;
			case 3:
				sdi.setUval(index, value);
				break;
			case 4:
				sdi.setTmlag(index, value);
				break;
			case 5:
				sdi.setDecr(index, value);
				break;
			default:
				Logger.debug.println("Unknown column!");
			}
		}
	}

	@Override
	public boolean verifyInput(Object value, int row, int column) {
		// Every value is reported as failing verification.
		return false;
	}

	@Override
	public Object verifyFailed(Object value, int row, int column) {
		// The value is returned unchanged after the one-time warning.
		displayWarning();
		return value;
	}
}
