/*
 * Key action for the given key code that flips the control panel's F2 test flag through isTestF2
 * and setTestF2.
 */
package heed.solarpositionview.view;

import java.awt.event.ActionEvent;

class TestF2KeyAction extends KeyAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		controlPanel.setTestF2(!controlPanel.isTestF2());
	}

	TestF2KeyAction(ControlPanel controlPanel, int keyCode) {
		super(keyCode);
		this.controlPanel = controlPanel;
	}

	final ControlPanel controlPanel;

}
