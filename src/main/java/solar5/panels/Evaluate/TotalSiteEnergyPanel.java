/*
 * Graph pane for the "TotalSiteEnergy" screen, built with the value 135; construction passes 161
 * to the application's setItemy. Its lifecycle overrides only log, always allow closing and return
 * false from next.
 */
package solar5.panels.Evaluate;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class TotalSiteEnergyPanel extends GraphPanePanel {
	public TotalSiteEnergyPanel(Solar5App solar5App, final Solar5DataIntegrity sdi) {
		super("TotalSiteEnergy", solar5App, sdi, 135);
		solar5App.setItemy(161);
			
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
