/*
 * Key action for the given key code that flips the control panel's F5 test flag through isTestF5
 * and setTestF5.
 */
package heed.solarpositionview.view;

import java.awt.event.ActionEvent;

class TestF5KeyAction extends KeyAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		controlPanel.setTestF5(!controlPanel.isTestF5());
	}

	TestF5KeyAction(ControlPanel controlPanel, int keyCode) {
		super(keyCode);
		this.controlPanel = controlPanel;
	}

	final ControlPanel controlPanel;

}
