package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Panel that displays <airconditioner> virtual panel.
 *
 * @see solar5.panels.utils.Solar5Panel
 */
public class AirConditionerPanel
		extends GraphPanePanel
{		//  <AIRCONDITIONER>
	/** Creates new AirConditioner panel. */
	public AirConditionerPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("AirConditioner", solar5App, sdi, 20);
		// setItemy can only run after the superclass constructor, since Java requires super first.
		solar5App.setItemy(121);
	}
}//AirConditioner
