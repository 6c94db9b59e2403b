/*
 * Key action for the given key code that flips the control panel's F1 test flag through isTestF1
 * and setTestF1.
 */
package heed.solarpositionview.view;

import java.awt.event.ActionEvent;

class TestF1KeyAction extends KeyAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		controlPanel.setTestF1(!controlPanel.isTestF1());
	}

	TestF1KeyAction(ControlPanel controlPanel, int keyCode) {
		super(keyCode);
		this.controlPanel = controlPanel;
	}

	final ControlPanel controlPanel;

}
