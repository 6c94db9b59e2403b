/*
 * Step-backward button that shows the previous icons while paused and the slower icons as
 * alternates while playing. It passes "last" as its position to CPStepButton.
 */
package heed.solarpositionview.view;

final class CPStepBackwardButton extends CPStepButton {

	// Icon names.
	static final String PREVIOUS_IMAGE = "previous-small";
	static final String PREVIOUS_PRESSED_IMAGE = "previous-pressed-small";
	static final String SLOWER_IMAGE = "slower-small";
	static final String SLOWER_PRESSED_IMAGE = "slower-pressed-small";

	CPStepBackwardButton(String standardToolTipText, String alternateToolTipText) {
		super(PREVIOUS_IMAGE, PREVIOUS_PRESSED_IMAGE, SLOWER_IMAGE, SLOWER_PRESSED_IMAGE, "last",
				standardToolTipText, alternateToolTipText);
	}

}
