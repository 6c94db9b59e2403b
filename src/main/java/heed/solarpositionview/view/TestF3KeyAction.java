/*
 * Key action for the given key code that flips the control panel's F3 test flag through isTestF3
 * and setTestF3.
 */
package heed.solarpositionview.view;

import java.awt.event.ActionEvent;

class TestF3KeyAction extends KeyAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		controlPanel.setTestF3(!controlPanel.isTestF3());
	}

	TestF3KeyAction(ControlPanel controlPanel, int keyCode) {
		super(keyCode);
		this.controlPanel = controlPanel;
	}

	final ControlPanel controlPanel;

}
