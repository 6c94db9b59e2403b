package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Panel that displays <appl2> virtual panel.
 *
 * @see solar5.panels.utils.Solar5Panel
 */
public class ApplianceFuelPanel
		extends GraphPanePanel
{		// <APPL2>
	/** Creates new Appliance panel. */
	public ApplianceFuelPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("ApplianceFuel", solar5App, sdi, 129);
		// setItemy can only run after the superclass constructor, since Java requires super first.
		solar5App.setItemy(272);
	}//Appl2
}//ApplianceFuel
