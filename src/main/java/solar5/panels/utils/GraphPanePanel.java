/*
 * Base panel for graph screens that picks its content once, in the constructor. If 3D charts are
 * off, it shows placeholder labels. If calcmode is nonzero, it has no content and hands
 * menuCalcAndReturn to execute. Otherwise it builds a GraphPaneModel with primary, comparison and
 * control panels wired to a GraphPaneController. addNotify attaches whatever component was chosen,
 * and paint may queue a single information message for the whole application.
 */
package solar5.panels.utils;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;

import javax.swing.JLabel;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.jogl.ScalableGLJPanel;

public abstract class GraphPanePanel extends Solar5Panel
{
/*------------------------------------------------------------------------*
 * The post_message_count makes the panel ask the Solar5DataIntegrity
 * object to display the plot information only once.
 *------------------------------------------------------------------------*/
   private static int post_message_count = 0;
   /**
    * Null in the placeholder and calcmode branches; otherwise it keeps the controller reachable
    * for as long as the panel is.
    */
   private final GraphPaneController _controller;
   /**
    * Null only in the calcmode branch, which is why addNotify checks it before adding.
    */
   private final Component _component;

   public GraphPanePanel(String screen, Solar5App app, Solar5DataIntegrity sdi, final int plotID)
   {
      super(screen, app, sdi);

/*------------------------------------------------------------------------*
 * When 3D charts are disabled, show a label in place of the graph panes.
 *------------------------------------------------------------------------*/
      if (Solar5App.isNo3DCharts()) {
         final String labelText = Properties.getString("JOGL.3DViewDisabled");
         _component = new GraphPaneMainPanel(
            new JLabel(labelText, JLabel.CENTER),
            new JLabel(labelText, JLabel.CENTER),
            null /*controlPanel*/);
         _controller = null;
      }
      else if (sdi.getCalcmode() != 0) {
         // Both fields stay null here, so addNotify adds no child component.
         _component = null;
         _controller = null;
         execute(new Runnable() { public final void run() { menuCalcAndReturn(); } });
      }
      else {
         final GraphPaneModel model = new GraphPaneModel(app, sdi, getScreenTitle(), plotID);

         final ScalableGLJPanel primaryGLPanel = new ScalableGLJPanel(false);
         final ScalableGLJPanel comparisonGLPanel = new ScalableGLJPanel(false);

         final PrimaryPanel primaryPanel = new PrimaryPanel(primaryGLPanel);
         final ComparisonPanel comparisonPanel = new ComparisonPanel(comparisonGLPanel);
         final ControlPanel controlPanel = new ControlPanel();

         // The placeholder branch passes a null control panel; this branch supplies all three
         // parts.
         _component = new GraphPaneMainPanel(primaryPanel, comparisonPanel, controlPanel);

         // The controller receives the model and all three panels; this class never calls it
         // again.
         _controller = new GraphPaneController(app, model,
            primaryPanel,
            comparisonPanel,
            controlPanel);
      }
   }

   @Override
   protected void finalize() throws Throwable
   {
      super.finalize();
   
      // Logs the exit when the panel is finalized, after the superclass finalizer has run.
      Logger.exiting();
   }

   @Override
   public void addNotify()
   {
      super.addNotify();

      if (_component != null) {
         add(_component);
      }
   }

   @Override
   public final void paint(Graphics g)
   {
/*------------------------------------------------------------------------*
 * paint(...) is called only on the EDT, so this needs no
 * synchronization.
 *------------------------------------------------------------------------*/
      super.paint(g);

      // The static count rises only when a message is actually posted, so a paint with five or
      // more schemes does not use up the one message. The count is shared by every instance.
      if ((post_message_count <= 0) && (sdi.numSchemes() < 5)) {
         post_message_count++;

         // Deferred to a later event, so the message appears after this paint returns rather than
         // during it.
         EventQueue.invokeLater(new Runnable() {
            public final void run() {
               sdi.displayInformation(GraphPanePanel.this, 161);
            }
         });
      }
   }

   @Override
   public boolean canClose()
   {
      return true;
   }

   @Override
   public boolean next()
   {
      return false;
   }
}
