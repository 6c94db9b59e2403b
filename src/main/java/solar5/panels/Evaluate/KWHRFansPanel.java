/*
 * Builds the graph panel keyed "KWHRFans" on GraphPanePanel, passing one number to the superclass
 * and a different one to the app's setItemy.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class KWHRFansPanel extends GraphPanePanel
{
	public KWHRFansPanel(final Solar5App solar5App,
						 final Solar5DataIntegrity sdi)
	{
		super("KWHRFans", solar5App, sdi, 21);
		solar5App.setItemy(122);
	}
}
