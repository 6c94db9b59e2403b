/*
 * Builds the Occupants graph screen on GraphPanePanel with a fixed number, then sets the app's
 * itemy to another.
 */
package solar5.panels.InternalLoads;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class OccupantsPanel extends GraphPanePanel
{
	public OccupantsPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("Occupants", solar5App, sdi,
			14
		);
		solar5App.setItemy(114);
	}
}
