/*
 * Graph pane for the "TotalLoads" screen, built with the value 16; construction passes 117 to the
 * application's setItemy.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class TotalLoadsPanel extends GraphPanePanel {
	public TotalLoadsPanel(Solar5App solar5App, final Solar5DataIntegrity sdi) {
			super("TotalLoads", solar5App, sdi, 16);
			solar5App.setItemy(117);

	}
	
}
