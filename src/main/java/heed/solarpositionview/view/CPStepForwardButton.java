/*
 * Step-forward button that shows the next icons while paused and the faster icons as alternates
 * while playing. It passes "first" as its position to CPStepButton.
 */
package heed.solarpositionview.view;

/**
 * Step forward button, with faster icons as its alternates.
 */
final class CPStepForwardButton extends CPStepButton {

	// Icon names.
	static final String NEXT_IMAGE = "next-small";
	static final String NEXT_PRESSED_IMAGE = "next-pressed-small";
	static final String FASTER_IMAGE = "faster-small";
	static final String FASTER_PRESSED_IMAGE = "faster-pressed-small";

	CPStepForwardButton(String standardToolTipText, String alternateToolTipText) {
		super(NEXT_IMAGE, NEXT_PRESSED_IMAGE, FASTER_IMAGE, FASTER_PRESSED_IMAGE, "first",
				standardToolTipText, alternateToolTipText);
	}

}
