/*
 * Shows graph 133 through GraphPanePanel and sets menu item 159. The other overrides only log a
 * debug line.
 */
package solar5.panels.Evaluate;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class SolarPVPowerPanel extends GraphPanePanel {

    //----------------------------------------------------------------------------
    public SolarPVPowerPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("SolarPVPower", solar5App, sdi, 133);
		solar5App.setItemy(159);
    }

    //----------------------------------------------------------------------------
    @Override
    public void removeNotify() {
    	Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
    }

    //----------------------------------------------------------------------------
    @Override
    public boolean canClose() {
		// No input is held, so closing is always allowed.
		Logger.debug.println(this, ".canClose");
		return true;
    }

    //----------------------------------------------------------------------------
    @Override
    public boolean next() {
		// Returning false means this screen has no next step.
		Logger.debug.println(this, ".next");
		return false;
    }
};
