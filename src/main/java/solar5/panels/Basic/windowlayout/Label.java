/*
 * A centered label that uses the small size variant on macOS. When it becomes displayable, it
 * switches its current font to bold before the base addNotify runs.
 */
package solar5.panels.Basic.windowlayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import solar5.Solar5App;

@SuppressWarnings("serial")
class Label extends JLabel {

    Label(final String text)
    {
        super(text, SwingConstants.CENTER);
        if (Solar5App.isMacOS())
            putClientProperty("JComponent.sizeVariant", "small");

    }

    @Override
    public void addNotify()
    {
        Font font = getFont();
        setFont(font.deriveFont(Font.BOLD));

        super.addNotify();
    }

}
