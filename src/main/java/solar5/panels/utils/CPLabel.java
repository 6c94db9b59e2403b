/*
 * Centered JLabel that asks for the small size variant under the Mac OS X look and feel.
 */
package solar5.panels.utils;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import solar5.Solar5App;

class CPLabel
    extends JLabel {

    CPLabel(String text) {
        super(text, SwingConstants.CENTER);

        if (Solar5App.MAC_OS_X_LAF) {
            putClientProperty("JComponent.sizeVariant", "small");
        }
    }

}
