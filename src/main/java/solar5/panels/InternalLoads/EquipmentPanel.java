/*
 * Builds the Equipment graph screen on GraphPanePanel with a fixed number, then sets the app's
 * itemy to another.
 */
package solar5.panels.InternalLoads;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class EquipmentPanel extends GraphPanePanel
{
	public EquipmentPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("Equipment", solar5App, sdi,
			13
		);
		solar5App.setItemy(115);
	}
}
