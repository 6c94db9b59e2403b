/*
 * Builds the Lights graph screen on GraphPanePanel with a fixed number, then sets the app's itemy
 * to another.
 */
package solar5.panels.InternalLoads;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class LightsPanel extends GraphPanePanel
{
	public LightsPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super("Lights", solar5App, sdi,
			12
		);
		solar5App.setItemy(113);
	}
}
