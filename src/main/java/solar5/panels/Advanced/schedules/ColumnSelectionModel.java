package solar5.panels.Advanced.schedules;

/**
 * A selection model for columns; adds nothing to SelectionModel.
 */
final class ColumnSelectionModel extends SelectionModel {
}
