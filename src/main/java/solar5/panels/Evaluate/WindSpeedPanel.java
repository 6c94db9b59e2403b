/*
 * Graph pane for the "WindSpeed" screen, built with the value 138; it makes no setItemy call.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class WindSpeedPanel extends GraphPanePanel {
	public WindSpeedPanel(Solar5App solar5App, final Solar5DataIntegrity sdi) {
		super("WindSpeed", solar5App, sdi, 138);
	}
}
