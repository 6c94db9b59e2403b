/*
 * Builds the indoor air speed graph panel as a GraphPanePanel keyed "IndoorAirSpeed"; unlike its
 * siblings, it makes no setItemy call.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class IndoorAirSpeedPanel extends GraphPanePanel
{
	public IndoorAirSpeedPanel(final Solar5App solar5App,
							   final Solar5DataIntegrity sdi)
	{
		super("IndoorAirSpeed", solar5App, sdi, 139);
	}
}
