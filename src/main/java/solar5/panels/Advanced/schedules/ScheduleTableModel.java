package solar5.panels.Advanced.schedules;

import heed.logging.Logger;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstants;

/**
 * Table model for schedule value, hour and meridian rows.
 */
final class ScheduleTableModel extends AbstractTableModel {

    /**
     * The hour and meridian rows wrap every 12 columns. With 24 columns, column 12 shows hour 1
     * again and "PM".
     */
    private static final int HOURS_PER_CLOCK_REVOLUTION = 12;

    private final NumberFormat _format;

    private final Description _description;
    private final KernelConstants.DescriptionUnitType _descriptionUnitType;
    private final boolean _readOnly;

    /**
     * Example: 0 -> 1, 1 -> 2, ..., 4 -> 5, ..., 9 -> 10, ..., 11 -> 12.
     */
    static final int hourForColumnIndex(final int columnIndex) {
        return columnIndex + 1;
    }

    /**
     * Example: 1 -> 0, 2 -> 1, ..., 5 -> 4, ..., 10 -> 9, ..., 12 -> 11.
     */
    static final int columnIndexForHour(final int hour) {
        return hour - 1;
    }

    /**
     * Creates a new table model.
     *
     * @param description The description.
     * @param readOnly The read-only flag.
     */
    ScheduleTableModel(final Description description, final boolean readOnly) {
        super();

        _format = NumberFormat.getIntegerInstance();

        _description = description;
        _descriptionUnitType = description.getDescriptionUnitType();
        _readOnly = readOnly;
    }

    /**
     * Returns the DescriptionUnitType.
     *
     * @return The DescriptionUnitType.
     */
    final KernelConstants.DescriptionUnitType getDescriptionUnitType() {
        return _descriptionUnitType;
    }

    /**
     * Sets the schedule value for the given hour to the given value.
     *
     * @param hour The hour to change the value of.
     * @param value The value.
     */
    final void setValueForHour(final int hour, final Object value) {
        final int rowIndex = ScheduleTableRow.VALUE.rowIndex();
        final int columnIndex = ScheduleTableModel.columnIndexForHour(hour);
        final Object oldValue = getValueAt(rowIndex, columnIndex);

        if (!oldValue.equals(value)) {
            setValueAt(value, rowIndex, columnIndex);
        }
    }

    /**
     * Resets all values to their default values.
     */
    final void resetDefaultValues() {
        // List order defines the hours: the first element goes to hour 1 (column 0).
        int hour = 1;

        for (final int value : _description.getValueList()) {
            setValueForHour(hour++, value);
        }
    }

    @Override
    public int getRowCount() {
        return ScheduleTableRow.ROW_COUNT;
    }

    @Override
    public int getColumnCount() {
        // One column per value in the description.
        return _description.getValueCount();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        final Object result;
        final ScheduleTableRow scheduleTableRow = ScheduleTableRow.valueForRowIndex(rowIndex);

        switch (scheduleTableRow) {
            case VALUE -> result = _description.getValueForHour(ScheduleTableModel.hourForColumnIndex(columnIndex));
            // Example: column 13 gives 13 % 12 = 1, then hour 2.
            case HOUR -> result = ScheduleTableModel.hourForColumnIndex(columnIndex % HOURS_PER_CLOCK_REVOLUTION);
            case MERIDIAN -> {
                // True at columns 0, 12, 24, ...; only column 0 says "AM", and every later
                // multiple of 12 says "PM".
                final boolean showMeridianString = columnIndex % HOURS_PER_CLOCK_REVOLUTION == 0;
                String meridianString = "";

                if (showMeridianString) {
                    meridianString = (columnIndex == 0) ? "AM" : "PM";
                }

                result = meridianString;
            }
            default -> throw new IllegalArgumentException("Unexpected scheduleTableRow: " + scheduleTableRow);
        }

        return result;
    }

    @Override
    public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
        if (!_readOnly && ScheduleTableRow.valueForRowIndex(rowIndex).editable()) {
            return true;
        }

        return false;
    }

    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
        if (_readOnly) {
            throw new UnsupportedOperationException("Table is read-only.");
        }

        final ScheduleTableRow scheduleTableRow = ScheduleTableRow.valueForRowIndex(rowIndex);

        if (scheduleTableRow != ScheduleTableRow.VALUE) {
            throw new IllegalArgumentException("Unexpected scheduleTableRow: " + scheduleTableRow);
        }

        // Starts from the stored value, so a failed parse or cast writes the old value back and
        // still fires an update.
        int intValue = _description.getValueForHour(ScheduleTableModel.hourForColumnIndex(columnIndex));

        switch (_descriptionUnitType) {
            case PERCENT, TEMPERATURE -> {
                // Fractions are truncated, e.g. 42.7 becomes 42.
                if (value instanceof Number) {
                    // First handle the case of the value being a Number.
                    intValue = ((Number) value).intValue();
                } else {
                    // Else parse the value's string representation.
                    try {
                        // Uses the default locale. Parsing stops at the first unusable character
                        // and drops any fraction, e.g. "12abc" gives 12 and "3.9" gives 3.
                        intValue = _format.parse(value.toString()).intValue();
                    } catch (final ParseException ex) {
                        Logger.throwing(ex);
                    }
                }
            }
            case YES_OR_NO -> {
                if (value instanceof Number) {
                    // Stored int values, e.g. from resetDefaultValues, are taken as they are.
                    intValue = ((Number) value).intValue();
                } else {
                    try {
                        // Any other non-Boolean value throws ClassCastException, which is
                        // logged, and the stored value is kept.
                        intValue = Description.intValue((Boolean) value);
                    } catch (final ClassCastException ex) {
                        Logger.throwing(ex);
                    }
                }
            }
            // Other unit types are rejected even though the read-only check has already passed.
            default -> throw new IllegalArgumentException("Unexpected DescriptionUnitType: " + _descriptionUnitType);
        }

        _description.setValueForHour(hourForColumnIndex(columnIndex), intValue);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * The rows of this class's table. There are three rows: schedule value, hour and meridian.
     */
    enum ScheduleTableRow {

        VALUE(0, true),

        HOUR(1, false),

        MERIDIAN(2, false);

        private static final float HASH_MAP_DEFAULT_LOAD_FACTOR = 0.75f;

        /**
         * This is declared after the constants, so values() is already filled when the map is
         * built.
         */
        private static final Map<Integer, ScheduleTableRow> REVERSE_LOOKUP_MAP = ScheduleTableRow.makeReverseLookupMap();

        static final int ROW_COUNT = values().length;

        /**
         * @param size The hypothetical size of the HashMap.
         * @return The capacity for a HashMap of the given size.
         */
        private static int hashMapCapacityForSize(final int size) {
            // Example: 3 rows / 0.75 = 4, so three entries fit without a rehash.
            return (int) Math.ceil(size / HASH_MAP_DEFAULT_LOAD_FACTOR);
        }

        private static Map<Integer, ScheduleTableRow> makeReverseLookupMap() {
            final ScheduleTableRow[] values = ScheduleTableRow.values();
            final Map<Integer, ScheduleTableRow> result = new HashMap<>(ScheduleTableRow.hashMapCapacityForSize(values.length));

            for (final ScheduleTableRow value : values) {
                // Row indices must be unique; a duplicate would silently replace the earlier
                // constant.
                result.put(value._rowIndex, value);
            }

            return result;
        }

        /**
         * Returns the ScheduleTableRow for the given row index.
         *
         * @param rowIndex The row index, must be in the range [0..ScheduleTableRow.ROW_COUNT[.
         * @return The ScheduleTableRow for the given row index.
         */
        static ScheduleTableRow valueForRowIndex(final int rowIndex) {
            // Returns null for an index outside the range.
            return REVERSE_LOOKUP_MAP.get(rowIndex);
        }

        private final int _rowIndex;
        private final boolean _editable;

        /**
         * Creates a new ScheduleTableRow.
         *
         * @param rowIndex The logical row index.
         * @param editable The editable flag.
         */
        ScheduleTableRow(final int rowIndex, final boolean editable) {
            _rowIndex = rowIndex;
            _editable = editable;
        }

        /**
         * Returns the row index.
         *
         * @return The row index.
         */
        int rowIndex() {
            return _rowIndex;
        }

        /**
         * Returns the editable flag.
         *
         * @return The editable flag.
         */
        boolean editable() {
            return _editable;
        }

    }

}
