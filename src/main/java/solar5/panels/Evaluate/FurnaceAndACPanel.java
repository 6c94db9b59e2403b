/*
 * Builds the furnace-and-AC graph panel on GraphPanePanel under the key "FurnaceAndAC" and logs
 * each lifecycle callback to the debug logger before handing it on or answering it.
 */
package solar5.panels.Evaluate;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class FurnaceAndACPanel extends GraphPanePanel
{

public FurnaceAndACPanel(final Solar5App solar5App,
      final Solar5DataIntegrity sdi)
{
   super("FurnaceAndAC", solar5App, sdi, 127);
   solar5App.setItemy(127);
}

public void removeNotify()
{
   Logger.debug.println(this, ".removeNotify");
   super.removeNotify();
}

public boolean canClose()
{
   Logger.debug.println(this, ".canClose");
   // Closing is never refused by this panel.
   return(true);
}

public boolean next()
{
   Logger.debug.println(this, ".next");
   // Returns false on every call, after logging.
   return(false);
}

}
