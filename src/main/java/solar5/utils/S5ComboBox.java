/*
 * Extends JComboBox so that a null item acts as a separator. addSeparator adds one,
 * S5ComboBoxRenderer draws it as a line, and setSelectedItem ignores null so it keeps the current
 * choice. Static factories let one instance act as a JTable renderer or as an editor whose commits
 * subclasses can veto through validateEdit.
 */
package solar5.utils;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import solar5.Solar5App;

public class S5ComboBox extends JComboBox {

    /**
     * One combo box paints every cell, so each call first selects that cell's value. Null goes
     * straight to the model to clear the selection, because the overridden setSelectedItem would
     * keep the previous cell's value.
     */
    public static final TableCellRenderer createComboBoxCellRenderer(final S5ComboBox comboBox) {
        return new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                if (value == null) {
                    comboBox.getModel().setSelectedItem(null);
                } else {
                    comboBox.setSelectedItem(value);
                }
                return comboBox;
            }
        };
    }

    public static final TableCellEditor createComboBoxCellEditor(final S5ComboBox comboBox) {
        return new S5CellEditor(comboBox);
    }

    /**
     * Wraps the look-and-feel's current renderer instead of replacing it. Under the macOS look and
     * feel the small size variant is requested.
     */
    private void initializeRenderer() {
        setRenderer(new S5ComboBoxRenderer(getRenderer()));
        setOpaque(true);
        if (Solar5App.MAC_OS_X_LAF) {
            putClientProperty("JComponent.sizeVariant", "small");
        }
    }

    public S5ComboBox() {
        initializeRenderer();
    }

    public S5ComboBox(final ComboBoxModel model) {
        super(model);
        initializeRenderer();
    }

    public S5ComboBox(final String[] items) {
        super(items);
        initializeRenderer();
    }

    public S5ComboBox(final Object[] items) {
        super(items);
        initializeRenderer();
    }

    public void addSeparator() {
        addItem(null);
    }

    /**
     * Null, which a separator click produces, reselects the current item, so the selection stays
     * the same.
     */
    @Override
    public void setSelectedItem(final Object item) {
        super.setSelectedItem((item != null) ? item : getSelectedItem());
    }

    /**
     * By default every change is accepted.
     */
    protected boolean validateEdit(final Object oldElement, final Object newElement) { return true; }
}
