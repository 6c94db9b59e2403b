package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Panel that displays <vent> virtual panel.
 *
 * @see solar5.panels.utils.Solar5Panel
 */
public class AirChangesPanel
		extends GraphPanePanel
{		// <vent>
	/** Creates new AirChanges panel. */
	public AirChangesPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		// The screen name and the trailing number are handed unchanged to GraphPanePanel.
		super("AirChanges", solar5App, sdi, 19);
	}
}//Vent
