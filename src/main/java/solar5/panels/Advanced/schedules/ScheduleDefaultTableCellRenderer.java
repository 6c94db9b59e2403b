package solar5.panels.Advanced.schedules;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * TableCellRenderer for schedule table rows.
 */
final class ScheduleDefaultTableCellRenderer extends DefaultTableCellRenderer {

    ScheduleDefaultTableCellRenderer() {}

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int rowIndex, final int columnIndex) {
        final boolean renderSelected;
        final boolean renderFocused;
        final boolean renderBold;

        // Select the appropriate values to be passed to the DefaultTableCellRenderer's implementation, based on the destination row.

        ScheduleTableModel.ScheduleTableRow scheduleTableRow = ScheduleTableModel.ScheduleTableRow.valueForRowIndex(rowIndex);

        // Only the value row can show selection or focus; hour and meridian cells are always drawn
        // unselected, unfocused and bold.
        switch (scheduleTableRow) {
            case VALUE -> {
                renderSelected = isSelected;
                renderFocused = hasFocus;
                renderBold = false;
            }
            case HOUR, MERIDIAN -> {
                renderSelected = false;
                renderFocused = false;
                renderBold = true;
            }
            // The lookup returns null for an index outside 0..2, so the switch throws
            // NullPointerException before this branch is reached.
            default -> throw new IllegalArgumentException("Unexpected scheduleTableRow: " + scheduleTableRow);
        }

        // Invoke the parent implementation.

        final Component renderer = super.getTableCellRendererComponent(
            table,
            value,
            renderSelected,
            renderFocused,
            rowIndex,
            columnIndex
        );

        // Modify specific aspects of the renderer component based on the destination row.

        // Modify the font.
        if (renderBold) {
            // The parent call resets the font from the table on every call, so deriving bold here
            // never stacks across cells.
            renderer.setFont(renderer.getFont().deriveFont(Font.BOLD));
        }

        // Modify the background color.
        {
            // One renderer instance paints every cell, so the background is reset on each call;
            // otherwise a focused cell's colour would carry over to later cells.
            renderer.setBackground(table.getBackground());

            // Set a custom background color if the cell has the focus.
            if (renderFocused) {
                final Color selectionBackground = UIManager.getColor("TextField.selectionBackground");
                renderer.setBackground(selectionBackground);
            }
        }

        // Add a border to the selected cell.
        if (renderSelected) {
            if (renderer instanceof JComponent) {
                final JComponent rendererComponent = (JComponent) renderer;
                // This replaces whatever border the parent call set for this cell.
                rendererComponent.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
            }
        }

        // Enforce the foreground color.
        renderer.setForeground(table.getForeground());

        // Alignment
        if (renderer instanceof JLabel) {
            final JLabel labelRenderer = (JLabel) renderer;
            labelRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        }

        // Only the value row is focusable.
        setRequestFocusEnabled(rowIndex == 0);

        return renderer;
    }

}
