/*
 * A JLabel that asks for the small size variant when Solar5App.isMacOS() is true, rather than
 * checking the look-and-feel flag.
 */
package solar5.panels.utils;

import javax.swing.JLabel;

import solar5.Solar5App;

@SuppressWarnings("serial")
class RBPLabel extends JLabel {


    RBPLabel(final String text) {
        super(text);

        if (Solar5App.isMacOS())
            putClientProperty("JComponent.sizeVariant", "small");
    }
}
