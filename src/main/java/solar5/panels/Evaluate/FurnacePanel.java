/*
 * Builds the furnace graph panel as a GraphPanePanel keyed "Furnace", passing the same number to
 * the superclass and to the app's setItemy.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class FurnacePanel extends GraphPanePanel
{
   public FurnacePanel(final Solar5App solar5App,
                       final Solar5DataIntegrity sdi)
   {
      super("Furnace", solar5App, sdi, 126);
      solar5App.setItemy(126);
   }
}
