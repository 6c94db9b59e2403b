/*
 * Builds the graph panel keyed "KWHRLights" on GraphPanePanel and calls setItemy on the app. Each
 * lifecycle callback is logged to the debug logger before it is handed on or answered.
 */
package solar5.panels.Evaluate;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class KWHRLightsPanel extends GraphPanePanel
{
   public KWHRLightsPanel(final Solar5App solar5App,
                         final Solar5DataIntegrity sdi)
   {
      super("KWHRLights", solar5App, sdi, 1200);
      solar5App.setItemy(128);
   }

   public void removeNotify()
   {
      Logger.debug.println(this, ".removeNotify");
      super.removeNotify();
   }

   public boolean canClose()
   {
      Logger.debug.println(this, ".canClose");
      // This panel never refuses to close.
      return(true);
   }

   public boolean next()
   {
      Logger.debug.println(this, ".next");
      // Returns false on every call, after logging.
      return(false);
   }

}
