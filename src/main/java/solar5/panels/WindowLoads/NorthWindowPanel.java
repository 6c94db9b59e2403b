/*
 * Builds a GraphPanePanel named "NorthWindow", passing 2 to it, then calls setItemy(103) on the
 * app once the superclass constructor has run.
 */
package solar5.panels.WindowLoads;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class NorthWindowPanel extends GraphPanePanel
{
    public NorthWindowPanel(Solar5App solar5App,
                            Solar5DataIntegrity sdi)
    {
        super("NorthWindow", solar5App, sdi, 2);
        solar5App.setItemy(103);
    }
}
