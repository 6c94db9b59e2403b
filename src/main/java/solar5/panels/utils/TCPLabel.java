/*
 * Same as TCBPLabel: a JLabel that uses the small size variant on macOS.
 */
package solar5.panels.utils;

import javax.swing.JLabel;

import solar5.Solar5App;

class TCPLabel
    extends JLabel
    implements Solar5App.OperatingSystemQueryable
{
    TCPLabel(String string) {
        super(string);
        if (MAC_OS) {
            putClientProperty("JComponent.sizeVariant", "small");
        }
    }
}
