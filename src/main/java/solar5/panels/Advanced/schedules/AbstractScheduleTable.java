/*
 * A base JTable for schedule tables, built on a ScheduleTableModel, that draws with no grid or
 * cell spacing, uses the label background colour and allows selecting single cells.
 */
package solar5.panels.Advanced.schedules;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;

import solar5.model.schedules.KernelConstants;

abstract class AbstractScheduleTable extends JTable {
	/**
	 * Casts the current model, so this holds only while the table's model is a ScheduleTableModel.
	 */
	Class<?> columnClass() {
		final ScheduleTableModel model = (ScheduleTableModel) getModel();
		final KernelConstants.DescriptionUnitType descriptionUnitType = model.getDescriptionUnitType();
		final Class<?> result = descriptionUnitType.tableColumnClass();
		return result;
	}

	AbstractScheduleTable(final ScheduleTableModel model) {
		super(model);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setBackground(UIManager.getColor("Label.background"));
		setCellSelectionEnabled(true);
	}

	/**
	 * The setters called by the constructor are final, so no subclass override can run before the
	 * subclass's own fields are initialized.
	 */
	@Override
	public final void setShowGrid(final boolean showGrid) {
		super.setShowGrid(showGrid);
	}

	@Override
	public final void setIntercellSpacing(final Dimension intercellSpacing) {
		super.setIntercellSpacing(intercellSpacing);
	}

	@Override
	public final void setBackground(final Color background) {
		super.setBackground(background);
	}

	@Override
	public final void setCellSelectionEnabled(final boolean cellSelectionEnabled) {
		super.setCellSelectionEnabled(cellSelectionEnabled);
	}
}
