/*
 * Builds a GraphPanePanel named "SouthWindow", passing 0 to it, then calls setItemy(101) on the
 * app once the superclass constructor has run.
 */
package solar5.panels.WindowLoads;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class SouthWindowPanel extends GraphPanePanel
{
    public SouthWindowPanel(Solar5App solar5App,
                            Solar5DataIntegrity sdi)
    {
        super("SouthWindow", solar5App, sdi, 0);
        solar5App.setItemy(101);
    }
}
