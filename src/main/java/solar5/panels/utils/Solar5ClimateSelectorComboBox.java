/*
 * Editable combo box with no behavior of its own beyond its superclass.
 */
package solar5.panels.utils;

@SuppressWarnings("serial")
public class Solar5ClimateSelectorComboBox
        extends Solar5EditableComboBox {

    Solar5ClimateSelectorComboBox(final Object[] items, final Object value) {
        super(items, value);
    }
}
