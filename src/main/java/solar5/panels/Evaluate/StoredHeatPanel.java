/*
 * Shows graph 18 through GraphPanePanel and sets menu item 119.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class StoredHeatPanel extends GraphPanePanel {

    //----------------------------------------------------------------------------
    public StoredHeatPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("StoredHeat", solar5App, sdi, 18);
		solar5App.setItemy(119);
    }
 };
