/*
 * Builds a GraphPanePanel named "EastWindow", passing 3 to it, then calls setItemy(104) on the app
 * once the superclass constructor has run.
 */
package solar5.panels.WindowLoads;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class EastWindowPanel extends GraphPanePanel
{
    public EastWindowPanel(Solar5App solar5App,
                           Solar5DataIntegrity sdi)
    {
        super("EastWindow", solar5App, sdi, 3);
        solar5App.setItemy(104);
    }
}
