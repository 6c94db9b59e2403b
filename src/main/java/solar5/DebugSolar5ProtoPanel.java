/*
 * Panel that shows only its label text, centred, and whose next() always returns true, accepting
 * any change.
 */
package solar5;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;

class DebugSolar5ProtoPanel extends Solar5ProtoPanel {
	DebugSolar5ProtoPanel(String labelText, Solar5App solar5App, Solar5DataIntegrity solar5DataIntegrity) {
		super(labelText, solar5App, solar5DataIntegrity);

		add(new JLabel(labelText, SwingConstants.CENTER));
	}

	@Override
	public final Component add(Component comp) {
		return super.add(comp);
	}

	@Override
	public boolean next() {
		// Returning true lets the step proceed without checking anything.
		return true; // accept changes
	}
} // end DebugSolar5ProtoPanel
