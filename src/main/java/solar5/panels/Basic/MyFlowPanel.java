package solar5.panels.Basic;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A panel laying out its components in one left-aligned row, without gaps.
 */
class MyFlowPanel extends JPanel {

	MyFlowPanel() {
		super(new FlowLayout(FlowLayout.LEADING, 0, 0));
	}
}
