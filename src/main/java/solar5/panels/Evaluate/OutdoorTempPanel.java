/*
 * Builds the outdoor temperature graph panel as a GraphPanePanel keyed "OutdoorTemp", passing one
 * number to the superclass and a different one to the app's setItemy.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class OutdoorTempPanel extends GraphPanePanel
{
	public OutdoorTempPanel(final Solar5App solar5App,
							final Solar5DataIntegrity sdi)
	{
		super("OutdoorTemp", solar5App, sdi, 17);
		solar5App.setItemy(118);
	}
}
