package solar5.panels.Advanced.schedules;

/**
 * A selection model for the rows of the schedule table; adds nothing to SelectionModel.
 */
final class RowSelectionModel extends SelectionModel {
}
