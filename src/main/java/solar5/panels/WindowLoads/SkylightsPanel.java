/*
 * Builds a GraphPanePanel named "Skylights", passing 4 to it, then calls setItemy(105) on the app
 * once the superclass constructor has run.
 */
package solar5.panels.WindowLoads;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class SkylightsPanel extends GraphPanePanel
{
    public SkylightsPanel(Solar5App solar5App,
                          Solar5DataIntegrity sdi)
    {
        super("Skylights", solar5App, sdi, 4);
        solar5App.setItemy(105);
    }
}
