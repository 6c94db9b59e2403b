package solar5.panels.Basic.windowlayout;

import javax.swing.JButton;

import solar5.Solar5App;

/**
 * The window layout screen's push button; small on macOS, like {@link Label}.
 */
@SuppressWarnings("serial")
class Button extends JButton {

    Button(final String text)
    {
        super(text);
        if (Solar5App.isMacOS())
            putClientProperty("JComponent.sizeVariant", "small");
    }
}
