/*
 * A JTable that takes its cell rules (selectable, hidden, editable, formats, verifiers, tooltips)
 * from a model cast to MCPTableModel, so any other model type fails with ClassCastException.
 * processKeyBinding records the key binding in progress, and changeSelection replays that binding
 * to step over unselectable cells. A temporary position detects a replay that goes nowhere, and
 * the selection then falls back to the last selectable cell. createDefaultColumnsFromModel builds
 * the columns and, once, a stack of auxiliary header rows, one per index for which the model
 * reports names. addColumn and removeColumn keep each auxiliary header's column model in step with
 * the main one, and getTableHeaders stacks all header rows into one component.
 */
package solar5.panels.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import solar5.Logger;
import solar5.Solar5App;

public class MCPTable extends JTable {
	
	/**
	 * Row height used with the Mac OS X look and feel, and also when the sampled renderer height
	 * is below 10 pixels.
	 */
	private static final int SMALL_OSX_ROW_HEIGHT = 20;
	/**
	 * The first auxiliary header is built with index -2 and each later one one lower (-3, -4,
	 * ...), so these indices never overlap the non-negative indices of main-header columns.
	 */
	private static final int FIRST_AUX_HEADER_INDEX = -2;
	
	// INSTANCE DATA

	private ArrayList <JComponent> __auxTableHeaders;
	/**
	 * The list stays null until the first auxiliary header is added, so null means the table has
	 * no auxiliary headers.
	 */
	private final void setAuxTableHeaders(ArrayList <JComponent> auxTableHeaders) {__auxTableHeaders = auxTableHeaders;}
	private final ArrayList <JComponent> getAuxTableHeaders() {return __auxTableHeaders;}

	/**
	 * Creates the list on first use and gives each new header the index -2 minus the current
	 * count; with two headers already present, the third gets -4.
	 */
	private final void addAuxTableHeader() {
		ArrayList <JComponent> auxTableHeaders = getAuxTableHeaders();
		if (auxTableHeaders == null) {
			auxTableHeaders = new ArrayList <JComponent>();
			setAuxTableHeaders(auxTableHeaders);
		}
		int index = FIRST_AUX_HEADER_INDEX - auxTableHeaders.size();
		JTableHeader auxTableHeader = createAuxTableHeader(index);
		// Binds the header to this table so that it can consult the table when it paints.
		auxTableHeader.setTable(this);
		auxTableHeaders.add(auxTableHeader);
	}
	/**
	 * Returns -1 when no auxiliary header was ever added; otherwise at least 1, because the list
	 * is created only together with its first header.
	 */
	protected final int getAuxTableHeadersSize() {
		ArrayList <JComponent> auxTableHeaders = getAuxTableHeaders();
		return (auxTableHeaders == null) ? -1 : auxTableHeaders.size();
	}
	/**
	 * The argument is the list position (0 is the first header created), not the negative header
	 * index; callers must check that auxiliary headers exist first.
	 */
	private final JTableHeader getAuxTableHeader(int auxTableHeaderIndex) {
		JTableHeader result = (JTableHeader)getAuxTableHeaders().get(auxTableHeaderIndex);
		return result;
	}
	/**
	 * columnIndex is a position in the auxiliary header's own column model, whose order follows
	 * the main model because addColumn appends to both.
	 */
	protected final Object getAuxTableHeaderValue(int auxTableHeaderIndex, int columnIndex) {
		JTableHeader auxTableHeader = getAuxTableHeader(auxTableHeaderIndex);
		Object result = auxTableHeader.getColumnModel().getColumn(columnIndex).getHeaderValue();
		return result;
	}	
	
	public MCPTable(TableModel tableModel) {
		super(tableModel);
		setRowSelectionAllowed(false);
		setGridColor(MCPTableCellRenderer.panelBackground);
		setSurrendersFocusOnKeystroke(true);
		
		// Renders a sample string as if it were selected and focused at cell 0,0 with the default
		// String renderer, to measure a usable row height.
		final int rowIndex = 0;
		final int columnIndex = 0;
		final boolean isSelected = true;
		final boolean hasFocus = true;
		TableCellRenderer renderer = getDefaultRenderer(String.class);
		Component rendererComponent = renderer.getTableCellRendererComponent(this, "SAMPLE", isSelected, hasFocus, rowIndex, columnIndex);
		Dimension preferredSize = rendererComponent.getPreferredSize();
		// A measured height under 10 pixels is treated as unusable and replaced by 20.
		if (preferredSize.height < 10) {
			preferredSize.setSize(preferredSize.width, SMALL_OSX_ROW_HEIGHT);
		}
		Logger.notice.println(this, ".MCPTable: preferredSize: " + preferredSize);
		// Under the Mac look and feel the measured height is ignored and 20 is always used.
		if (Solar5App.MAC_OS_X_LAF) {
			setRowHeight(SMALL_OSX_ROW_HEIGHT);
		} else {
			setRowHeight(preferredSize.height);
		}
	}

	/**
	 * Each time the table joins a displayable hierarchy, it selects the first editable text cell
	 * without taking focus.
	 */
	public void addNotify() {
		super.addNotify();
		selectFirstEditableTextCell();
	}
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		// stopCellEditing, rather than cancelling, gives the model the chance to take a pending
		// edit before the table leaves the hierarchy.
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		super.removeNotify();
	}
	
	// key binding being processed, replayed to move past unselectable cells
	class KeyBindingState {
		/**
		 * These fields hold the arguments of one processKeyBinding call, so that changeSelection
		 * can pass the same call to super.processKeyBinding again.
		 */
		final KeyStroke keyStroke;
		final KeyEvent  keyEvent;
		final int       condition;
		final boolean   pressed;
		KeyBindingState(KeyStroke keyStroke, KeyEvent keyEvent, int condition, boolean pressed) {
			this.keyStroke = keyStroke;
			this.keyEvent  = keyEvent;
			this.condition = condition;
			this.pressed   = pressed;
		}
	}
	/**
	 * Non-null only while processKeyBinding runs; changeSelection uses it to tell key-driven moves
	 * from mouse or programmatic ones.
	 */
	private KeyBindingState __activeKeyBindingState;
	private final void setActiveKeyBindingStateRef(KeyBindingState keyBindingState) {__activeKeyBindingState = keyBindingState;}
	private final KeyBindingState getActiveKeyBindingStateRef() {return __activeKeyBindingState;}
	
	/**
	 * Its fields are mutable so the position setters can reuse one instance instead of allocating
	 * a new one on every move.
	 */
	class TableCellPosition {
		int rowIndex;
		int columnIndex;
		TableCellPosition(int rowIndex, int columnIndex) {
			this.rowIndex    = rowIndex;
			this.columnIndex = columnIndex;
		}
	}
	/**
	 * The last selectable cell selected through setCurrentSelection; it is reselected when
	 * skipping an unselectable cell leads nowhere.
	 */
	private TableCellPosition __currentSelectionPosition;
	private final void setCurrentSelectionPositionRef(TableCellPosition currentSelectionPosition) {__currentSelectionPosition = currentSelectionPosition;}
	private final TableCellPosition getCurrentSelectionPositionRef() {return __currentSelectionPosition;}
	
	/**
	 * The unselectable cell most recently stepped onto during a replay; it is cleared once a
	 * selectable cell is reached or a dead end is detected.
	 */
	private TableCellPosition __tempSelectionPosition;
	private final void setTempSelectionPositionRef(TableCellPosition tempSelectionPosition) {__tempSelectionPosition = tempSelectionPosition;}
	private final TableCellPosition getTempSelectionPositionRef() {return __tempSelectionPosition;}
		
	private final void setCurrentSelectionPosition(int currentSelectionRowIndex, int currentSelectionColumnIndex) {
		TableCellPosition currentSelectionPosition = getCurrentSelectionPositionRef();
		if (currentSelectionPosition == null) {
			setCurrentSelectionPositionRef(new TableCellPosition(currentSelectionRowIndex, currentSelectionColumnIndex));
		} else {
			currentSelectionPosition.rowIndex    = currentSelectionRowIndex;
			currentSelectionPosition.columnIndex = currentSelectionColumnIndex;
		}
	}
	private final void setTempSelectionPosition(int tempSelectionRowIndex, int tempSelectionColumnIndex) {
		TableCellPosition tempSelectionPosition = getTempSelectionPositionRef();
		if (tempSelectionPosition == null) {
			setTempSelectionPositionRef(new TableCellPosition(tempSelectionRowIndex, tempSelectionColumnIndex));
		} else {
			tempSelectionPosition.rowIndex    = tempSelectionRowIndex;
			tempSelectionPosition.columnIndex = tempSelectionColumnIndex;
		}
	}
	private final void resetTempSelectionPosition() {
		setTempSelectionPositionRef(null);
	}
	/**
	 * True when a replay lands again on the unselectable cell it just left. For example, with the
	 * selection at (0,2) and the last column 3 unselectable, a move right reaches (0,3). A
	 * replayed move that cannot go further hits (0,3) again, and the selection returns to (0,2).
	 */
	private final boolean isTempSelectionGoingNowhere(int rowIndex, int columnIndex) {
		TableCellPosition tempSelectionPosition = getTempSelectionPositionRef();
		boolean result = (
			(tempSelectionPosition != null) &&
			(rowIndex              == tempSelectionPosition.rowIndex) &&
			(columnIndex           == tempSelectionPosition.columnIndex)
		);
		return result;
	}
	
	/**
	 * Calls JTable's own changeSelection, so the skip logic is bypassed, and records the cell as
	 * the fallback position.
	 */
	private final void setCurrentSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
		setCurrentSelectionPosition(rowIndex, columnIndex);
	}
	
	protected boolean processKeyBinding(KeyStroke keyStroke, KeyEvent keyEvent, int condition, boolean pressed) {
		// The state is set before the super call and cleared after it, so any changeSelection
		// triggered by this binding can replay it.
		setActiveKeyBindingStateRef(new KeyBindingState(keyStroke, keyEvent, condition, pressed));
		boolean result = super.processKeyBinding(keyStroke, keyEvent, condition, pressed);
		setActiveKeyBindingStateRef(null);
		return result;
	}
	// an unselectable cell reached by a key binding is passed over by replaying the binding;
	// if that leads back to the same cell, the last selectable cell is reselected
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		// On reaching a selectable cell, the temporary position is cleared so that the next skip
		// sequence starts fresh.
		if (isCellSelectable(rowIndex, columnIndex)) {
			setCurrentSelection(rowIndex, columnIndex, toggle, extend);
			resetTempSelectionPosition();
		} else {
			KeyBindingState keyBindingState = getActiveKeyBindingStateRef();
			// With no key binding active, an unselectable cell is ignored and the current
			// selection stays as it was.
			if (keyBindingState != null) {
				if (isTempSelectionGoingNowhere(rowIndex, columnIndex)) {
					resetTempSelectionPosition();
					TableCellPosition currentSelectionPosition = getCurrentSelectionPositionRef();
					if (currentSelectionPosition != null) {
						// Plain super call, because this position is already recorded as current.
						super.changeSelection(currentSelectionPosition.rowIndex, currentSelectionPosition.columnIndex, toggle, extend);
					}
				} else {
					// The table first steps onto the unselectable cell so the replayed binding
					// moves relative to it. The replay re-enters this method, which can pass over
					// several cells: with columns 1 and 2 unselectable, moving right from 0 visits
					// 1, then 2, and settles on 3.
					setTempSelectionPosition(rowIndex, columnIndex);
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
					// super.processKeyBinding is called directly so the active binding state is
					// neither replaced nor cleared during the replay.
					super.processKeyBinding(keyBindingState.keyStroke, keyBindingState.keyEvent, keyBindingState.condition, keyBindingState.pressed);
				}
			}
		}
	}

	/**
	 * Adds one header per consecutive index from 0 while the model reports names for it, stopping
	 * at the first index without names. If there are none at index 0, the list stays null and the
	 * check repeats on the next call.
	 */
	private void createAuxTableHeaders() {
		if (getAuxTableHeaders() == null) {
			for (int auxTableHeaderIndex = 0; hasAuxTableHeaderColumnNames(auxTableHeaderIndex); auxTableHeaderIndex++) {
				addAuxTableHeader();
			}
		}
	}
	
	public void createDefaultColumnsFromModel() {
		createAuxTableHeaders();
		TableColumnModel columnModel = getColumnModel();
		int columnCount = columnModel.getColumnCount();
		// Removes column 0 once per existing column, which empties the model. Each removal also
		// drops one column from every auxiliary header through the overridden removeColumn.
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			removeColumn(columnModel.getColumn(0));
		}
		// One renderer instance is shared by every column whose class it can render; other columns
		// get null and fall back to the table's default renderer for their class.
		MCPTableCellRenderer mcpTableCellRenderer = new MCPTableCellRenderer();
		TableModel model = getModel();
		int columnModelCount = model.getColumnCount();
		for (int columnIndex = 0; columnIndex < columnModelCount; columnIndex++) {
			TableCellRenderer tableCellRenderer = (mcpTableCellRenderer.canRenderClass(model.getColumnClass(columnIndex))) ?
				mcpTableCellRenderer :
				null
			;
			// Static columns and formatted columns are separate column types; only the formatted
			// ones receive the model's prototype display value.
			if (isColumnStatic(columnIndex)) {
				addColumn(new MCPStaticDataTableColumn(columnIndex, tableCellRenderer, this));
			} else {
				addColumn(new MCPFormattedTableColumn(columnIndex, tableCellRenderer, this, getPrototypeDisplayValue(columnIndex)));
			}
		}
	}
	
	/**
	 * The Boolean renderer wraps the default Boolean renderer, so it must be fetched before
	 * setDefaultRenderer replaces it, or the wrapper would wrap itself.
	 */
	protected void createDefaultRenderers() {
		super.createDefaultRenderers();
		TableCellRenderer          mcpTableCellRenderer        = new MCPTableCellRenderer();
		MCPBooleanTableCellRenderer mcpBooleanTableCellRenderer = new MCPBooleanTableCellRenderer(getDefaultRenderer(Boolean.class));
		setDefaultRenderer(Object.class,        mcpTableCellRenderer);
		setDefaultRenderer(Number.class,        mcpTableCellRenderer);
		setDefaultRenderer(Integer.class,       mcpTableCellRenderer);
		setDefaultRenderer(Float.class,         mcpTableCellRenderer);
		setDefaultRenderer(Boolean.class,       mcpBooleanTableCellRenderer);
	}
	
	/**
	 * One text-field editor serves all these classes, and the model is registered as its listener
	 * so it hears when editing stops or is cancelled.
	 */
	protected void createDefaultEditors() {
		super.createDefaultEditors();
		TableCellEditor            mcpTextFieldCellEditor      = new MCPTextFieldCellEditor();
		mcpTextFieldCellEditor.addCellEditorListener((MCPTableModel)getModel());
		setDefaultEditor(Object.class,        mcpTextFieldCellEditor);
		setDefaultEditor(Number.class,        mcpTextFieldCellEditor);
		setDefaultEditor(Integer.class,       mcpTextFieldCellEditor);
		setDefaultEditor(Float.class,         mcpTextFieldCellEditor);
	}
	
	protected JTableHeader createDefaultTableHeader() {
		JTableHeader result = new MCPTableHeader(getColumnModel());
		return result;
	}

	/**
	 * Each auxiliary header starts with its own empty column model, which addColumn then fills.
	 */
	private MCPTableHeader createAuxTableHeader(int index) {
		MCPTableHeader result = new AuxMCPTableHeader(new DefaultTableColumnModel(), index);
		return result;
	}

	void selectFirstEditableTextCell() {
		selectFirstEditableTextCellStartingAt(0, 0, false);
	}
	
	/**
	 * Scans rows, then columns, for the first cell that is editable and drawn by
	 * MCPTableCellRenderer. Columns before initialColumnIndex are skipped in every row scanned,
	 * and nothing is selected if no cell qualifies.
	 */
	void selectFirstEditableTextCellStartingAt(int initialRowIndex, int initialColumnIndex, boolean requestFocus) {
		int rowCount    = getRowCount();
		int columnCount = getColumnCount();
		for (int rowIndex = initialRowIndex; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = initialColumnIndex; columnIndex < columnCount; columnIndex++) {
				if (
					isCellEditable(rowIndex, columnIndex)                     &&
					getCellRenderer(rowIndex, columnIndex) instanceof MCPTableCellRenderer
				) {
					// Goes through the overridden changeSelection; with no key binding active, an
					// unselectable match leaves the selection unchanged, yet the scan still stops
					// here.
					changeSelection(rowIndex, columnIndex, false, false);
					if (requestFocus) {
						requestFocusInWindow();
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Thin delegates to the model, which must be an MCPTableModel.
	 */
	private int getRowLabelsCount() {return ((MCPTableModel)getModel()).getRowLabelsCount();}
	private String getRowLabel(int row) {return ((MCPTableModel)getModel()).getRowLabel(row);}
	private Format getColumnFormat(int column) {return ((MCPTableModel)getModel()).getColumnFormat(column);}
	private Object getPrototypeDisplayValue(int column) {return ((MCPTableModel)getModel()).getPrototypeDisplayValue(column);}

	/**
	 * Uses the column's own renderer, or else a default renderer looked up by the column object's
	 * class; either must be an MCPTableCellRenderer or the cast fails.
	 */
	private MCPTableCellRenderer getColumnRenderer(TableColumn tableColumn) {
		TableCellRenderer cellRenderer = tableColumn.getCellRenderer();
		if (cellRenderer == null) {
			cellRenderer = getDefaultRenderer(tableColumn.getClass());
		}
		return (MCPTableCellRenderer)cellRenderer;
	}
	
	/**
	 * Logs before and after the super call so that row height changes can be traced.
	 */
	public void setRowHeight(int row, int rowHeight) {
		Logger.notice.println(this, ".setRowHeight (IN): row: " + row + ", rowHeight: " + rowHeight);
		super.setRowHeight(row, rowHeight);
		Logger.notice.println(this, ".setRowHeight (OUT): row: " + row);
	}
	
	public int getRowHeight(int row) {
		int result = super.getRowHeight(row);
		return result;
	}
	
	public TableCellEditor getCellEditor() {
		TableCellEditor result = super.getCellEditor();
		return result;
	}
	
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor result = super.getCellEditor(row, column);
		return result;
	}
	
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer result;
		// Hidden cells are drawn with the Object default renderer, whatever renderer their column
		// has.
		if (isCellHidden(row, column)) {
			result = getDefaultRenderer(Object.class);
		} else {
			result = super.getCellRenderer(row, column);
		}
		return result;
	}
	
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		Component result = super.prepareEditor(editor, row, column);
		// Selects the whole existing text so that typing replaces the value instead of appending
		// to it.
		if (result instanceof JTextField) {
			((JTextField)result).selectAll();
		}
		return result;
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component result = super.prepareRenderer(renderer, row, column);
		return result;
	}

	public JTableHeader getTableHeader() {
	    JTableHeader result = null;
	    result = super.getTableHeader();
	    return result;
	}

	/**
	 * With no auxiliary headers the standard header is returned as is. Otherwise REMAINDER puts
	 * each header on its own row, last-created first, so two auxiliary headers stack as header 1,
	 * header 0, then the main header.
	 */
	public JComponent getTableHeaders() {
		ArrayList <JComponent> auxTableHeaders = getAuxTableHeaders();
		if (auxTableHeaders == null) {
			return getTableHeader();
		}
		JPanel result = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		for (int index = auxTableHeaders.size() - 1; index >= 0; index--) {
			result.add((JTableHeader)auxTableHeaders.get(index), gbc);
		}
		result.add(getTableHeader(), gbc);
		return result;
	}

	/**
	 * Mirrors each new column into every auxiliary header as an AuxMCPTableColumn paired with it,
	 * labelled with the model's name for that header index and the column's model index.
	 */
	public void addColumn(TableColumn tableColumn) {
		super.addColumn(tableColumn);
		ArrayList auxTableHeaders = getAuxTableHeaders();
		if (auxTableHeaders != null) {
			int auxTableHeaderIndex = 0;
			for (ListIterator listIterator = auxTableHeaders.listIterator(); listIterator.hasNext(); auxTableHeaderIndex++) {
				JTableHeader auxTableHeader = (JTableHeader)listIterator.next();
				AuxMCPTableColumn auxMCPTableColumn = new AuxMCPTableColumn(auxTableHeader, tableColumn);
				auxMCPTableColumn.setHeaderValue(getAuxTableHeaderColumnName(auxTableHeaderIndex, tableColumn.getModelIndex()));
				auxTableHeader.getColumnModel().addColumn(auxMCPTableColumn);
			}
		}
	}

	/**
	 * Each auxiliary header drops its first column, which matches tableColumn when columns are
	 * removed from the front, as createDefaultColumnsFromModel does.
	 */
	public void removeColumn(TableColumn tableColumn) {
		int columnIndex = tableColumn.getModelIndex();
		ArrayList auxTableHeaders = getAuxTableHeaders();
		if (auxTableHeaders != null) {
			int auxTableHeaderIndex = 0;
			for (ListIterator listIterator = auxTableHeaders.listIterator(); listIterator.hasNext(); auxTableHeaderIndex++) {
				JTableHeader auxTableHeader = (JTableHeader)listIterator.next();
				TableColumnModel columnModel = auxTableHeader.getColumnModel();
				columnModel.removeColumn(columnModel.getColumn(0));
			}
		}
		super.removeColumn(tableColumn);
	}

	/**
	 * This and the methods below pass straight through to the model, which must be an
	 * MCPTableModel.
	 */
	public boolean isColumnStatic(int columnIndex) {return ((MCPTableModel)getModel()).isColumnStatic(columnIndex);}
	/**
	 * @return the total number of rows in the table
	 */
	public int getRowCount() {return getModel().getRowCount();}
	/**
	 * @return the number of columns in the table
	 */	
	public int getColumnCount() {return getModel().getColumnCount();}
	/**
	 * @param row    the row whose value is to be queried
	 * @param column the column whose value is to be queried
	 * @return the value Object at the specified cell
	 */
	public Object getValueAt(int row, int column) {return getModel().getValueAt(row, column);}		
	/**
	 * Sets the value in the cell at <code>column</code> and
	 * <code>row</code> to <code>value</code>.
	 *
	 * @param value  the new value
	 * @param row    the row whose value is to be changed
	 * @param column the column whose value is to be changed
	 * @see #getValueAt
	 * @see #isCellEditable
	 */
	public void setValueAt(Object value, int row, int column) {getModel().setValueAt(value, row, column);}
	/**
	 * Decides whether changeSelection keeps a cell or skips past it.
	 */
	public boolean isCellSelectable(int row, int column) {return ((MCPTableModel)getModel()).isCellSelectable(row, column);}
	public boolean isCellFocusable(int row, int column) {return ((MCPTableModel)getModel()).isCellFocusable(row, column);}
	public boolean isCellHidden(int row, int column) {return ((MCPTableModel)getModel()).isCellHidden(row, column);}
	public boolean isCellShaded(int row, int column) {return ((MCPTableModel)getModel()).isCellShaded(row, column);}
	public int getCellHorizontalAlignment(Object value, int row, int column) {return ((MCPTableModel)getModel()).getCellHorizontalAlignment(value, row, column);}
	public Format getCellFormat(Object value, int row, int column) {return ((MCPTableModel)getModel()).getCellFormat(value, row, column);}
	public MCPInputVerifier getCellInputVerifier(int row, int column) {return ((MCPTableModel)getModel()).getCellInputVerifier(row, column);}
	/**
	 * The input-handling calls (parse check, verification, and failure callbacks) all pass
	 * straight through to the model, which supplies their results.
	 */
	public String willParseInput(String input, int row, int column) {
		String result = ((MCPTableModel)getModel()).willParseInput(input, row, column);
		return result;
	}
	public boolean verifyInput(Object value, int row, int column) {
		boolean result = ((MCPTableModel)getModel()).verifyInput(value, row, column);
		return result;
	}
	public Object verifyFailed(Object value, int row, int column) {
		Object result = ((MCPTableModel)getModel()).verifyFailed(value, row, column);
		return result;
	}
	public void parseFailed(String badInput, int row, int column) {((MCPTableModel)getModel()).parseFailed(badInput, row, column);}
	public String getCellToolTipText(int row, int column) {return ((MCPTableModel)getModel()).getCellToolTipText(row, column);}
	public void editingCanceled(ChangeEvent e) {
		super.editingCanceled(e);
	}
	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
	}
	// auxiliary table headers
	public boolean hasAuxTableHeaderColumnNames(int auxTableHeaderIndex) {return ((MCPTableModel)getModel()).hasAuxTableHeaderColumnNames(auxTableHeaderIndex);}
	/**
	 * Provides the header values given to auxiliary columns in addColumn.
	 */
	public String getAuxTableHeaderColumnName(int auxTableHeaderIndex, int columnIndex) {return ((MCPTableModel)getModel()).getAuxTableHeaderColumnName(auxTableHeaderIndex, columnIndex);}
	public boolean doesColumnPreferredSizeUseAuxTableHeaderValue(int auxTableHeaderIndex, int columnIndex) {return ((MCPTableModel)getModel()).doesColumnPreferredSizeUseAuxTableHeaderValue(auxTableHeaderIndex, columnIndex);}
}
