package solar5.utils;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

import solar5.Solar5App;
import solar5.Solar5Constants;

/**
 * Colour calls go through setColor, which never changes the background on macOS. MAC_OS comes from
 * the implemented interface, because JButton declares no such field.
 */
public class S5Button extends JButton implements Solar5App.OperatingSystemQueryable {

    public static final S5Button createEdisonColorButton(final String text) {
        return new S5Button(text, Solar5Constants.EDISON_COLOR);
    }

    public S5Button( Icon icon) {
        super(icon);
    }

    public S5Button(String text) {
        super(text);
    }

    public S5Button(String text, Color color) {
        super(text);
        setColor(color);
    }

    public S5Button(Action a) {
        super(a);
    }

    public S5Button(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * This is routed through setColor so that direct setBackground calls also skip macOS.
     */
    @Override
    @Deprecated
    public void setBackground(final Color color) {
        setColor(color);
    }

    public void setEdisonColor() {
        setColor(Solar5Constants.EDISON_COLOR);
    }

    public final void setColor(final Color color) {
        // On macOS the background is left as the look and feel draws it.
        if (!MAC_OS) {
            super.setBackground(color);
        }
    }

    /**
     * This reads the current background, which setColor never sets on macOS.
     */
    public final Color getColor() {
        return getBackground();
    }

    public void resetColor() {
        setColor(UIManager.getColor("button"));
    }
}
