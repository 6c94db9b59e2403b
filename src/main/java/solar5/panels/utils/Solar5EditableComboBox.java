/*
 * Editable combo box preset to a value, which editing lets lie outside the items. It uses the
 * small size variant under the Mac look and feel.
 */
package solar5.panels.utils;

import javax.swing.JComboBox;

import solar5.Solar5App;

@SuppressWarnings("serial")
public class Solar5EditableComboBox extends JComboBox {

    public Solar5EditableComboBox(final Object[] items, final Object value) {
        super(items);

        setEditable(true);
        setSelectedItem(value);

        if (Solar5App.MAC_OS_X_LAF)
            putClientProperty("JComponent.sizeVariant", "small");
    }
}
