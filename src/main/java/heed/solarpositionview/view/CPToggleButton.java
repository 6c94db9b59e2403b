/*
 * Segmented toggle button that sets its look in addNotify. Just before its peer is made, it stops
 * taking focus and sets platform margins, and on macOS it also adds small segmented client
 * properties for its position.
 */
package heed.solarpositionview.view;

import javax.swing.JToggleButton;

class CPToggleButton extends JToggleButton implements CPSegmentedButton {

	CPToggleButton(String text, String position) {
		super(text);
		_position = position;
	}

	CPToggleButton(String text) {
		this(text, "middle");
	}

	@Override
	public void addNotify() {
		setFocusable(false);
		if (CPOS.MAC_OS) {
			CPClientProperties.putSmallSegmentedProperties(this, _position);
			setMargin(MAC_TEXT_BUTTON_MARGIN);
		} else {
			setMargin(PC_BUTTON_MARGIN);
		}
		super.addNotify();
	}

	private static final float PC_SIZE_DELTA = -2f;

	private final String _position;

}
