/*
 * A JRadioButton that asks for the small size variant when Solar5App.MAC_OS_X_LAF is true and
 * otherwise stays a plain button.
 */
package solar5.panels.utils;

import javax.swing.JRadioButton;

import solar5.Solar5App;

@SuppressWarnings("serial")
class RBLPRadioButton extends JRadioButton {


    RBLPRadioButton(final String text) {
        super(text);

        if (Solar5App.MAC_OS_X_LAF)
            putClientProperty("JComponent.sizeVariant", "small");
    }
}
