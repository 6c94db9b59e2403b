/*
 * Builds a GraphPanePanel named "WestWindow", passing 1 to it, then calls setItemy(102) on the app
 * once the superclass constructor has run.
 */
package solar5.panels.WindowLoads;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class WestWindowPanel extends GraphPanePanel
{
    public WestWindowPanel(Solar5App solar5App,
                           Solar5DataIntegrity sdi)
    {
        super("WestWindow", solar5App, sdi, 1);
        solar5App.setItemy(102);
    }
}
