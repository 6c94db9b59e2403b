/*
 * Builds the indoor temperature graph panel as a GraphPanePanel keyed "IndoorTemp", passing the
 * same number to the superclass and to setItemy.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class IndoorTempPanel extends GraphPanePanel
{
	public IndoorTempPanel(final Solar5App solar5App,
						   final Solar5DataIntegrity sdi)
	{
		super("IndoorTemp", solar5App, sdi, 130);
		solar5App.setItemy(130);
	}
}
