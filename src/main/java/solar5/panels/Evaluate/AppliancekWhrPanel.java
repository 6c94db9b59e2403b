package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Panel that displays <appl> virtual panel.
 *
 * @see solar5.panels.utils.Solar5Panel
 */
public class AppliancekWhrPanel
		extends GraphPanePanel
{		// <APPL>
	/** Creates new Appliance panel. */
	public AppliancekWhrPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("AppliancekWhr", solar5App, sdi, 128);
		// setItemy can only run after the superclass constructor, since Java requires super first.
		solar5App.setItemy(271);
	}//Appl
}//Appliance
