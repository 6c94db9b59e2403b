/*
 * Base for the step buttons: it hands the standard and alternate icon pairs and tooltips to
 * StepButton, loading PNGs from the shared resource root. addNotify makes the button non-focusable
 * and applies Mac bevel, small size and icon margin, or the PC margin, before the superclass's
 * addNotify.
 */
package heed.solarpositionview.view;

import heed.solarpositionview.util.StepButton;

/**
 * Button with normal and alternate state icons and tool tips, bevelled on
 * Mac OS X.
 */
class CPStepButton extends StepButton implements CPSegmentedButton {

	static final String RESOURCE_ROOT = "/solar5/resources/solarposition";
	static final String PNG_EXT = "png";

	CPStepButton(String standardImage, String standardPressedImage, String alternateImage,
			String alternatePressedImage, String position, String standardToolTipText,
			String alternateToolTipText) {
		super(standardImage, standardPressedImage, alternateImage, alternatePressedImage,
				standardToolTipText, alternateToolTipText, PNG_EXT, RESOURCE_ROOT);
	}

	public void addNotify() {
		setFocusable(false);
		if (CPOS.MAC_OS) {
			CPClientProperties.putButtonTypeProperty(this, "bevel");
			CPClientProperties.putSmallSizeProperty(this);
			setMargin(MAC_ICON_BUTTON_MARGIN);
		} else {
			setMargin(PC_BUTTON_MARGIN);
		}
		super.addNotify();
	}

}
