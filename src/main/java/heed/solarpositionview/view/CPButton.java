/*
 * A small, non-focusable text button with platform styling applied when it is added to a
 * hierarchy. On macOS it gets the small segmented client properties for its position; elsewhere
 * its font shrinks by two points. Each platform also gets its own margin.
 */
package heed.solarpositionview.view;

import java.awt.Font;

import javax.swing.JButton;

@SuppressWarnings("serial")
final class CPButton extends JButton implements CPSegmentedButton {

    private final static int PC_FONT_SIZE_DELTA = -2;

    private final String _position;

    /**
     * Ensures the font is shrunk only once. For example, a 13-point font becomes 11 on the first
     * addNotify and stays 11 when the button is re-added, instead of dropping to 9.
     */
    private boolean _pcFontDerived;

    CPButton(final String text, final String position) {
        super(text);
        _position = position;
    }

    CPButton(final String text) {
        this(text, "middle");
    }

    @Override
    public void addNotify() {
        setFocusable(false);

        if (CPOS.MAC_OS) {
            CPClientProperties.putSmallSegmentedProperties(this, _position);
            setMargin(MAC_TEXT_BUTTON_MARGIN);
        }
        else {
            final Font baseFont = getFont();
            if (!_pcFontDerived) {
                setFont(baseFont.deriveFont(baseFont.getSize2D() + PC_FONT_SIZE_DELTA));
                _pcFontDerived = true;
            }
            setMargin(PC_BUTTON_MARGIN);
        }
        super.addNotify();
    }
}
