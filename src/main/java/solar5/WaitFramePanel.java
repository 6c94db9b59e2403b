/*
 * Builds the loading dialog's content: an image, loaded off the event dispatch thread and placed
 * in the centre, and a padded progress bar placed at the bottom when the panel is attached. The
 * constructor starts a SwingWorker for the image load. When the load finishes, the image is added
 * and the enclosing window is centred on screen. Progress calls pass through to the bar, but steps
 * that arrive while the panel is not on screen are only logged.
 */
package solar5;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

import solar5.panels.utils.PropertiedPanel;

final class WaitFramePanel extends PropertiedPanel
{
  private static final String PANEL_NAME = "WaitFrame";
  private static final String KEY_LOADING = "loading";

  private static final int BORDER_V = 12;
  private static final int BORDER_H = 32;

  WaitFramePanel(final int maxProgressValue)
  {
    super(new BorderLayout(), PANEL_NAME);

    Logger.entering("<post-super>");

    // Step 1 runs on the worker thread. On macOS the image from the application bundle resources
    // is tried first, and the screen image is used when that is absent or the platform is
    // different.
    SwingWorker swingWorker = new SwingWorker<ImageIcon, Object>()
    {
      public final ImageIcon doInBackground()
      {
        Logger.entering();
        ImageIcon macOSImageIcon =
          WaitFrame.MAC_OS ? Properties.getMacOSXBundleResourcesImageIcon(KEY_LOADING) : null;
        ImageIcon result = macOSImageIcon != null ?
          macOSImageIcon : getScreenImage();
        Logger.exiting(result);
        return result;
      }

      protected final void done()
      {
        Logger.entering();
        // Step 1 of 3, get image icon : WORKER THREAD
        // Step 2 of 3, add icon to panel : EVENT DISPATCH THREAD
        // Step 3 of 3, center the enclosing window on screen
        // : EVENT DISPATCH THREAD
        try
        {
          ImageIcon imageIcon = get();
          // The panel uses BorderLayout, so adding without a constraint places the image in the
          // centre.
          add(new JLabel(imageIcon));
          // Centring happens only when the panel already sits in a Window. Otherwise the window is
          // left where it is.
          final Container topLevelAncestor = getTopLevelAncestor();
          if (topLevelAncestor instanceof Window)
            Solar5App.centerOnScreen((Window)topLevelAncestor, true);
        }
        catch (InterruptedException ex)
        {
          Logger.warning(ex);
        // restore interrupted status by performing the following call.
          Thread.currentThread().interrupt();
        }
        catch (ExecutionException ex)
        {
          // A failure in the background load is logged, and the panel stays without an image.
          Logger.severe(ex);
        }
        Logger.exiting();
      }
    };

    swingWorker.execute();


    String loadingMessage = getScreenString(KEY_LOADING);
    // The bar and its padded wrapper are built here but are added only in addNotify.
    waitFrameProgressBar = new WaitFrameProgressBar(loadingMessage, maxProgressValue);
    waitFrameProgressBarPanel = new JPanel(new BorderLayout());
    waitFrameProgressBarPanel.add(waitFrameProgressBar);
    Border border = BorderFactory.createEmptyBorder(BORDER_V, BORDER_H,
                                                    BORDER_V, BORDER_H);
    waitFrameProgressBarPanel.setBorder(border);
    Logger.exiting();
  }

  public void addNotify()
  {
    Logger.entering();
    // The progress bar joins the layout only when the panel is attached to a displayable
    // hierarchy, placed below the image.
    add(waitFrameProgressBarPanel, BorderLayout.SOUTH);
    super.addNotify();
    Logger.exiting();
  }

  public void removeNotify()
  {
    Logger.entering();
    super.removeNotify();
    Logger.exiting();
  }

  public final void add(Component component, Object constraints)
  {
    super.add(component, constraints);
  }

  //
  // Attributes
  //

  private final JPanel waitFrameProgressBarPanel;
  private final WaitFrameProgressBar waitFrameProgressBar;
  /*
   * Methods
   */

  void showProgress(String progressID)
  {
    // Steps sent before the dialog is on screen never reach the bar, so the bar's value counts
    // only the steps made while it was visible.
    if (this.isShowing())
    {
      waitFrameProgressBar.showProgress(progressID);
    }
    else
      Logger.finer("Not showing: {0}", progressID);
  }

  void stopProgress()
  {
    // The final step is labelled with the loaded message and takes the same path as every other
    // step.
    waitFrameProgressBar.stopProgress(getScreenString("loaded"));
  }

}
