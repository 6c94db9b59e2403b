/*
 * Builds a grid form whose header has two rows of column labels and whose body has, for each row,
 * a label followed by one input field per column. Subclasses supply the labels, the per-row field
 * properties and the validation rule through the getScreen methods and validateInput. A single
 * focus listener is shared by every field. It records a field's value when the field gains focus
 * and calls validateInput when focus leaves, but only if the value changed or nothing was
 * recorded. In a read-only scheme every field is frozen, and the table is wrapped in a
 * CommentedTablePanel when comment items exist.
 */
package solar5.panels.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.MissingResourceException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import solar5.Logger;
import solar5.Solar5App;

public abstract class MultiColumn2Panel extends Solar5Panel {

	/**
	 * These constraints are static, so every instance of this class shares and mutates the same
	 * objects during layout. Each add call uses the current gridwidth, insets and anchor, so the
	 * order of the assignments before each add decides the layout.
	 */
	private static GridBagConstraints gbc = new GridBagConstraints();
	private static GridBagConstraints gbcComment = new GridBagConstraints();

	private static Insets colLabelInsets = new Insets(0, 2, 0, 2);
	private static Insets rowLabelInsets = new Insets(0, 0, 0, 4);

	private static Insets dataInsets = new Insets(0, 0, 0, 0);

	private boolean isEditable;

	private String before;
	private FocusListener fl;
	private int columnCount;
	private int rowCount;

	/**
	 * Counts non-temporary focus gains on the fields and only ever grows, so checkIfInputAllowed
	 * runs only on the first focus gain.
	 */
	private int inputCheckCount = 0;

	protected int getColumnCount() {
		return columnCount;
	}

	protected int getRowCount() {
		return rowCount;
	}

	class TableLabel extends JLabel {
		TableLabel() {
			if (Solar5App.MAC_OS_X_LAF) {
				putClientProperty("JComponent.sizeVariant", "small");
			}
		}

		TableLabel(String s) {
			super(s);
			if (Solar5App.MAC_OS_X_LAF) {
				putClientProperty("JComponent.sizeVariant", "small");
			}
		}
	}

	/**
	 * Holds one header per column, indexed by column number; each field in that column receives
	 * it.
	 */
	private Solar5TableColumnHeader[] columnHeaders;
	InputFieldProperties ifp[];
	MultiColumn2Item items[];

	class MultiColumn2Item {
		protected Solar5InputField[] inputFields;

		public MultiColumn2Item(final JPanel panel, final String rowLabel, final int rowNumber, final int columnCount) {
			int columnNumber;

			// Reset to 1 because the previous row ended with REMAINDER.
			gbc.gridwidth = 1;

			gbc.insets = rowLabelInsets;
			panel.add(new TableLabel(rowLabel), gbc);

			inputFields = new Solar5InputField[columnCount];
			gbc.insets = dataInsets;
			for (columnNumber = 0; columnNumber < columnCount; columnNumber++) {
				// Giving the last field REMAINDER ends the grid row, so the next item's label
				// starts a new line.
				if (columnNumber == columnCount - 1) {
					gbc.gridwidth = GridBagConstraints.REMAINDER;
				}
				// Field properties are chosen by row from ifp, so all fields in one row share
				// them.
				Solar5InputField inputField = new Solar5InputField(columnHeaders[columnNumber], ifp[rowNumber],
						rowNumber, columnNumber);
				panel.add(inputField, gbc);
				inputField.addFocusListener(fl);

				inputFields[columnNumber] = inputField;
			}
		}
	}

	class TablePanel extends JPanel {
		// Each non-empty label spans itself plus any following empty labels.
		private void addColumnLabels(final String[] colLabels) {
			int columnNumber, columnNumber2;
			int columnCount = colLabels.length;

			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridwidth = 1;
			// Blank cell above the row-label column, so the headers line up with the input fields
			// below.
			add(new TableLabel(), gbc);

			// With labels {"A", "", "B"}, "A" spans 2 cells and "B" spans 1. Empty labels add no
			// cell of their own, except that leading empty labels share one blank cell.
			for (columnNumber = 0; columnNumber < columnCount; columnNumber++) {
				if (colLabels[columnNumber].length() != 0 || columnNumber == 0) {
					for (columnNumber2 = columnNumber + 1; columnNumber2 < columnCount; columnNumber2++) {
						if (colLabels[columnNumber2].length() != 0) {
							break;
						}
					}
					gbc.gridwidth = columnNumber2 - columnNumber;
					add(new TableLabel(colLabels[columnNumber]), gbc);
				}
			}
			// An empty REMAINDER label closes the header row, so the next header row or the first
			// item starts on a new line.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			add(new JLabel(), gbc);
		}

		public TablePanel(final String screen) {
			super(new GridBagLayout());

			int rowNumber;
			final Solar5DataIntegrity sdi = getSDIRef();
			// fl must be assigned before any MultiColumn2Item is built, because each field
			// registers it when created.
			fl = new FocusAdapter() {
				@Override
				public void focusGained(final FocusEvent fe) {
					// Temporary focus changes, such as switching windows, neither record a value
					// nor trigger validation.
					if (fe.isTemporary()) {
						return; // Ignore
					}

					Logger.debug.println(this, ".fl (FocusListener): gained focus");

					if (inputCheckCount <= 0) {
						sdi.checkIfInputAllowed();
					}

					Solar5InputField f = (Solar5InputField) fe.getComponent();
					before = getItemValueAsString(f.getRow(), f.getCol());

					inputCheckCount++;
				}

				@Override
				public void focusLost(final FocusEvent fe) {
					if (fe.isTemporary()) {
						return; // Ignore
					}

					Logger.debug.println(this, ".fl (FocusListener): lost focus");

					Solar5InputField f = (Solar5InputField) fe.getComponent();

					String after;
					// For example, if before is "3" and after is "3", no validation runs. Any
					// change, or a null before, calls validateInput.
					if (before != null) {
						after = getItemValueAsString(f.getRow(), f.getCol());
						if (!before.equals(after)) {
							validateInput(sdi, f.getRow(), f.getCol());
						}
					} else {
						validateInput(sdi, f.getRow(), f.getCol());
					}
				}
			};

			// ifp, columnCount and columnHeaders must all be set before the rows are built,
			// because MultiColumn2Item reads all three.
			ifp = getScreenInputFieldProperties();
			String[] scl1 = getScreenColLabels();
			String[] scl2 = getScreenColLabels2();
			// The column count comes from the first header row only.
			columnCount = scl1.length;

			columnHeaders = new Solar5TableColumnHeader[columnCount];
			for (int columnNumber = 0; columnNumber < columnCount; columnNumber++) {
				columnHeaders[columnNumber] = new Solar5TableColumnHeader(new Integer(columnNumber));
			}

			gbc.anchor = GridBagConstraints.WEST;

			gbc.insets = colLabelInsets;
			addColumnLabels(scl1);
			addColumnLabels(scl2);

			String[] srl = getScreenRowLabels();
			rowCount = srl.length;
			items = new MultiColumn2Item[rowCount];
			for (rowNumber = 0; rowNumber < rowCount; rowNumber++) {
				items[rowNumber] = new MultiColumn2Item(this, srl[rowNumber], rowNumber, columnCount);
			}

			int commentStartColumn;
			try {
				commentStartColumn = getScreenValue("commentStartColumn").intValue();
			} catch (NullPointerException npe) {
				commentStartColumn = 1;
			} catch (MissingResourceException mre) {
				commentStartColumn = 1;
			} catch (Exception e) {
				Logger.debug.println(this, ".CommentedTablePanel: Exception: " + e.getMessage());
				e.printStackTrace();
				commentStartColumn = 1;
			}

			// A read-only scheme freezes every field and clears isEditable, which also makes later
			// enableItem calls do nothing.
			if (sdi.isReadOnlyScheme()) {
				isEditable = false;
				disableAllItems();
			} else {
				isEditable = true;
			}
		}
	}

	public abstract boolean validateInput(Solar5DataIntegrity s, int row, int col);

	public MultiColumn2Panel(final String screen, final Solar5App s5, final Solar5DataIntegrity sdi) {
		this(screen, s5, sdi, false, false, false);
	}

	public MultiColumn2Panel(final String screen, final Solar5App s5, final Solar5DataIntegrity sdi,
			final boolean forSubPanel, final boolean suppressTopPanel, final boolean canScroll) {
		// TablePanel runs inside this constructor, so subclass overrides of the getScreen methods
		// and validateInput setup run before the subclass's own field initializers.
		super(screen, s5, sdi, forSubPanel, suppressTopPanel, canScroll);

		JPanel tablePanel = new TablePanel(screen);

		CommentItem[] commentItems = getScreenCommentItems();
		// The plain table is kept when there are no comment items, whether the array is null or
		// empty.
		if (commentItems != null && commentItems.length > 0) {
			tablePanel = new CommentedTablePanel(tablePanel, commentItems);
		}

		getCenterPaneRef().add(tablePanel);
	}

	public void setItemValue(int row, int col, final double v) {
		items[row].inputFields[col].setValue(v);
	}

	public void setItemValue(int row, int col, final String v) {
		items[row].inputFields[col].setValue(v);
	}

	/**
	 * Indexes by row and then column; indices out of range throw ArrayIndexOutOfBoundsException.
	 */
	public String getItemValueAsString(int row, int col) {
		String s = items[row].inputFields[col].getValueAsString();
		return s;
	}

	public void disableItem(int row, int col) {
		items[row].inputFields[col].setFrozen(true);
	}

	public void disableAllItems() {
		int row, col;
		int rowCount = getRowCount();
		for (row = 0; row < rowCount; row++) {
			int colCount = getColumnCount();
			for (col = 0; col < colCount; col++) {
				disableItem(row, col);
			}
		}
	}

	public void enableItem(int row, int col) {
		// Does nothing when the panel is not editable, so fields in a read-only scheme stay
		// frozen.
		if (isEditable) {
			items[row].inputFields[col].setFrozen(false);
		}
	}

	public void OFF_FOR_TASK_868_turnOffItem(int row, int col) {
		items[row].inputFields[col].setHidden(true);
		items[row].inputFields[col].setEnabled(false);
	}

	/**
	 * Makes the field blend into the panel instead of hiding it: panel background, no border, not
	 * opaque and disabled, so it still holds its grid cell.
	 */
	public void turnOffItem(int row, int col) {
		items[row].inputFields[col].setBackground(getBackground());
		items[row].inputFields[col].setEnabled(false);
		items[row].inputFields[col].setBorder(null);
		items[row].inputFields[col].setOpaque(false);
	}

}
