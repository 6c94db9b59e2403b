/*
 * Sets up the EvaporativeCooler graph screen through GraphPanePanel with the value 20, then passes
 * 234 to setItemy.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class EvaporativeCoolerPanel extends GraphPanePanel {
  public EvaporativeCoolerPanel(Solar5App solar5App,Solar5DataIntegrity sdi) {
    super("EvaporativeCooler",solar5App,sdi,20);
    solar5App.setItemy(234);
  }
}
