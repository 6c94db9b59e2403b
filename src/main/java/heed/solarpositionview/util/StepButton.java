/*
 * A push button with two interchangeable sets of icon, pressed icon and tooltip, chosen by a
 * boolean flag. The setter applies the chosen set at once when the flag changes, and addNotify
 * reapplies the current set whenever the button joins a displayed hierarchy.
 */
package heed.solarpositionview.util;

import javax.swing.ImageIcon;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class StepButton extends JButton {

    private final ImageIcon _standardIcon, _standardPressedIcon;
    private final ImageIcon _alternateIcon, _alternatePressedIcon;

    private final String _standardToolTipText, _alternateToolTipText;

    /**
     * Starts false, so the standard set applies unless the setter is called.
     */
    private boolean _useAlternateIconsAndToolTips;

    public final boolean isUseAlternateIconsAndToolTips() {
        return _useAlternateIconsAndToolTips;
    }

    public final void setUseAlternateIconsAndToolTips(final boolean useAlternateIconsAndToolTips) {
        // A call that keeps the flag unchanged does nothing. For example,
        // setUseAlternateIconsAndToolTips(false) on a new button returns here and leaves it
        // without an icon until addNotify.
        if (_useAlternateIconsAndToolTips == useAlternateIconsAndToolTips) return;

        // Stores the new flag and branches on it in one step.
        if (_useAlternateIconsAndToolTips = useAlternateIconsAndToolTips) {
            setIcon(_alternateIcon);
            setPressedIcon(_alternatePressedIcon);

            setToolTipText(_alternateToolTipText);
        }
        else {
            setIcon(_standardIcon);
            setPressedIcon(_standardPressedIcon);

            setToolTipText(_standardToolTipText);
        }
    }

    /**
     * Loads all four icons up front but sets none of them on the button; the icon is first applied
     * in addNotify or by a changing setter call.
     */
    public StepButton(final String standardImage, final String standardPressedImage,
                      final String alternateImage, final String alternatePressedImage,
                      final String standardToolTipText, final String alternateToolTipText,
                      final String extension, final String resourceRootPath) {
        _standardIcon = IconUtil.imageIcon(standardImage, extension, resourceRootPath);
        _standardPressedIcon = IconUtil.imageIcon(standardPressedImage, extension, resourceRootPath);

        _alternateIcon = IconUtil.imageIcon(alternateImage, extension, resourceRootPath);
        _alternatePressedIcon = IconUtil.imageIcon(alternatePressedImage, extension, resourceRootPath);

        _standardToolTipText = standardToolTipText;
        _alternateToolTipText = alternateToolTipText;
    }

    /**
     * Reapplies the current set each time the button is added, and turns off the content fill and
     * focus painting so only the icons are drawn.
     */
    @Override
    public void addNotify() {
        setToolTipText(_useAlternateIconsAndToolTips ? _alternateToolTipText : _standardToolTipText);

        setIcon(_useAlternateIconsAndToolTips ? _alternateIcon : _standardIcon);
        setPressedIcon(_useAlternateIconsAndToolTips ? _alternatePressedIcon : _standardPressedIcon);

        setContentAreaFilled(false);
        setFocusPainted(false);
        super.addNotify();
    }
}
