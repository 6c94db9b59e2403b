/*
 * Graph pane for the "TotalCO2" screen, built with the value 136; construction also passes 162 to
 * the application's setItemy. Its lifecycle overrides only log, always allow closing and return
 * false from next.
 */
package solar5.panels.Evaluate;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class TotalCO2Panel extends GraphPanePanel {
	public TotalCO2Panel(Solar5App solar5App, final Solar5DataIntegrity sdi) {
			super("TotalCO2", solar5App, sdi, 136);
			solar5App.setItemy(162);

	}

	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}

	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		return true;
	}

	public boolean next() {
		Logger.debug.println(this, ".next");
		return false;
	}
	
	
}
