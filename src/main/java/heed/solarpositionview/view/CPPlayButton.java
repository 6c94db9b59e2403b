/*
 * Play/pause toggle that gives PlayToggleButton its play and pause icon pairs and tooltips, loaded
 * as PNG resources under the shared root. addNotify makes it non-focusable and applies the Mac
 * bevel, small size and play-icon margin, or the PC margin, before the superclass's addNotify.
 */
package heed.solarpositionview.view;

import heed.solarpositionview.util.PlayToggleButton;

final class CPPlayButton extends PlayToggleButton implements CPSegmentedButton {

	static final String RESOURCE_ROOT = "/solar5/resources/solarposition";
	static final String PNG_EXT = "png";

	// Icon names, passed to the superclass constructor in this order.
	static final String PLAY_IMAGE = "play-small";
	static final String PLAY_PRESSED_IMAGE = "play-pressed-small";
	static final String PAUSE_IMAGE = "pause-small";
	static final String PAUSE_PRESSED_IMAGE = "pause-pressed-small";

	CPPlayButton(String playToolTipText, String pauseToolTipText) {
		super(PLAY_IMAGE, PLAY_PRESSED_IMAGE, PAUSE_IMAGE, PAUSE_PRESSED_IMAGE, playToolTipText,
				pauseToolTipText, PNG_EXT, RESOURCE_ROOT);
	}

	public void addNotify() {
		// Non-focusable, so clicking it does not take keyboard focus from the options panel.
		setFocusable(false);
		if (CPOS.MAC_OS) {
			CPClientProperties.putButtonTypeProperty(this, "bevel");
			CPClientProperties.putSmallSizeProperty(this);
			setMargin(MAC_PLAY_ICON_BUTTON_MARGIN);
		} else {
			setMargin(PC_BUTTON_MARGIN);
		}
		super.addNotify();
	}

}
