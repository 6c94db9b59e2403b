/*
 * Text field that holds an Integer and shows it through the locale's integer NumberFormat with
 * grouping separators, sized by a column count and made smaller under the Mac look and feel. Its
 * two helpers add and remove listeners for changes of the value property only.
 */
package solar5.panels.Basic;

import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

import solar5.Solar5App;

class IntegerFormattedTextField extends JFormattedTextField
{
    private static final String VALUE_PROPERTY = "value";

    private static final NumberFormat createFormat()
    {
        final NumberFormat intFormat = NumberFormat.getIntegerInstance();
        // Parsing stops at a decimal separator, so a fraction never becomes part of the value.
        intFormat.setParseIntegerOnly(true);
        intFormat.setGroupingUsed(true);
        return intFormat;
    }

    IntegerFormattedTextField(int value, final int columns)
    {
        super(createFormat());
        setValue(new Integer(value));
        setColumns(columns);
        if (Solar5App.MAC_OS_X_LAF)
        {
            // Make the text field smaller on the Mac.
            putClientProperty("JComponent.sizeVariant", "small");
        }
    }

    final void addValuePropertyChangeListener(final PropertyChangeListener listener)
    {
        addPropertyChangeListener(VALUE_PROPERTY, listener);
    }

    final void removeValuePropertyChangeListener(final PropertyChangeListener listener)
    {
        removePropertyChangeListener(VALUE_PROPERTY, listener);
    }
}
