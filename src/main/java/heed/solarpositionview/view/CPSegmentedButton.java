package heed.solarpositionview.view;

import java.awt.Insets;

/**
 * The margins of the control panel's buttons, which sit side by side in segments.
 */
interface CPSegmentedButton {

    /** Margin of the text buttons in the macOS segmented look. */
    Insets MAC_TEXT_BUTTON_MARGIN = new Insets(0, 4, 0, 4);

    /** Margin of the bevelled icon buttons on macOS. */
    Insets MAC_ICON_BUTTON_MARGIN = new Insets(0, 2, 0, 2);

    /** Margin of the bevelled play button on macOS. */
    Insets MAC_PLAY_ICON_BUTTON_MARGIN = new Insets(0, 6, 0, 6);

    /** Margin of every button elsewhere. */
    Insets PC_BUTTON_MARGIN = new Insets(1, 2, 1, 2);
}
