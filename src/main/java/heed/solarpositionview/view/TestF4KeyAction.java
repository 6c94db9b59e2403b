/*
 * Key action for the given key code that flips the control panel's F4 test flag through isTestF4
 * and setTestF4.
 */
package heed.solarpositionview.view;

import java.awt.event.ActionEvent;

class TestF4KeyAction extends KeyAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		controlPanel.setTestF4(!controlPanel.isTestF4());
	}

	TestF4KeyAction(ControlPanel controlPanel, int keyCode) {
		super(keyCode);
		this.controlPanel = controlPanel;
	}

	final ControlPanel controlPanel;

}
