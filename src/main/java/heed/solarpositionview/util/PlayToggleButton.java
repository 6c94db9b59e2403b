/*
 * A two-state play/pause toggle button. Unselected, it shows the play icon; selected, it shows the
 * pause icon through the selected-icon slot. An action listener swaps the pressed icon and tooltip
 * so they match the state the next click leads away from. This setup runs only on the first
 * addNotify.
 */
package heed.solarpositionview.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class PlayToggleButton extends JToggleButton {

    private final Icon _playImageIcon, _pauseImageIcon;
    private final Icon _playPressedImageIcon, _pausePressedImageIcon;

    private final String _playToolTipText, _pauseToolTipText;

    /**
     * Keeps the first-addNotify setup from running again when the button is removed and re-added,
     * which would otherwise stack duplicate action listeners.
     */
    private boolean _initialized;

    @Override
    protected String paramString() {
        return new StringBuilder(super.paramString()).append(",playImageIcon=").
                append(_playImageIcon).append(",pauseImageIcon=").append(_pauseImageIcon).
                append(",playPressedImageIcon=").append(_playPressedImageIcon).
                append(",pausePressedImageIcon=").append(_pausePressedImageIcon).
                append(",playToolTipText=").append(_playToolTipText).
                append(",pauseToolTipText=").append(_pauseToolTipText).toString();
    }

    public PlayToggleButton(final ImageIcon playImageIcon, final ImageIcon playPressedImageIcon,
                            final ImageIcon pauseImageIcon,
                            final ImageIcon pausePressedImageIcon, final String playToolTipText,
                            final String pauseToolTipText) {
        // The play icon becomes the default icon; the pause icon is only attached as the selected
        // icon in addNotify.
        super(playImageIcon);
        _playImageIcon = playImageIcon;
        _pauseImageIcon = pauseImageIcon;

        _playPressedImageIcon = playPressedImageIcon;
        _pausePressedImageIcon = pausePressedImageIcon;

        _playToolTipText = playToolTipText;
        _pauseToolTipText = pauseToolTipText;
    }

    public PlayToggleButton(final String playImage, final String playPressedImage,
                            final String pauseImage, final String pausePressedImage,
                            final String playToolTipText, final String pauseToolTipText,
                            final String extension, final String resourceRootPath) {
        // Each image name is resolved through IconUtil.imageIcon with the shared extension and
        // resource root.
        this(IconUtil.imageIcon(playImage, extension, resourceRootPath),
                IconUtil.imageIcon(playPressedImage, extension, resourceRootPath),
                IconUtil.imageIcon(pauseImage, extension, resourceRootPath),
                IconUtil.imageIcon(pausePressedImage, extension, resourceRootPath), playToolTipText,
                pauseToolTipText);
    }

    @Override
    public void addNotify() {
        if (_initialized) {
            super.addNotify();
            return;
        }
        _initialized = true;
        setToolTipText(_playToolTipText);

        // Swing paints the selected icon while the button is selected, so no listener is needed to
        // swap the main icon.
        setSelectedIcon(_pauseImageIcon);
        setPressedIcon(_playPressedImageIcon);

        setContentAreaFilled(false);
        setFocusPainted(false);

        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // By the time the action fires, the toggle model has already flipped the
                // selection, so isSelected gives the new state. The tooltip and pressed icon
                // follow the selection only through these action events.
                if (isSelected()) {
                    setPressedIcon(_pausePressedImageIcon);
                    setToolTipText(_pauseToolTipText);
                }
                else {
                    setPressedIcon(_playPressedImageIcon);
                    setToolTipText(_playToolTipText);
                }
            }
        });
        super.addNotify();
    }
}
