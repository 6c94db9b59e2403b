/*
 * Loading dialog that hosts a progress panel sized for MAX steps and passes progress updates to it
 * until stopProgress is called. After that call the dialog disposes itself on the event dispatch
 * thread. Both progress methods synchronize on the dialog, so the stopped flag is checked and set
 * atomically even when several threads call them.
 */
package solar5;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Provides loading progress for the (longer than normal) loading of
 * the application.
 *
 */
public final class WaitFrame extends JDialog
  implements Solar5App.OperatingSystemQueryable
{
  private static final int MAX = 94;

  private final WindowListener windowListener;
  private final WaitFramePanel waitFramePanel;

  /**
   * Holds minus the creation time. stopProgress adds the current time, so a dialog created at 1000
   * and stopped at 3500 logs 2500 milliseconds.
   */
  private long time = -System.currentTimeMillis();
  private boolean stopped;

  public WaitFrame()
  {
    getContentPane().add(waitFramePanel = new WaitFramePanel(MAX));
    // MAC_OS comes from the implemented interface. On that platform the dialog is shown without
    // window decorations.
    if (MAC_OS) setUndecorated(true);
    setResizable(false);

    windowListener = new WindowAdapter()
    {
      public final void windowOpened(WindowEvent event)
      {
        Logger.entering(event);
      }

    };
  }

  /*
   * Overrides
   */

  public final void dispose()
  {
    Logger.entering();
    // Logs a stack trace on each disposal to show which code asked for it.
    Logger.printStackTrace("Who called?");
    super.dispose();
    Logger.exiting();
  }

  public final Container getContentPane()
  {
    return super.getContentPane();
  }

  public final void setUndecorated(boolean undecorated)
  {
    super.setUndecorated(undecorated);
  }

  public final void setResizable(boolean resizable)
  {
    super.setResizable(resizable);
  }

  /*
   * Methods
   */

  /**
   * Shows the given progress step to the user, unless progress has
   * already been stopped.
   *
   * @param progressID
   *
   */
  public synchronized void showProgress(String progressID)
  {
    if (!stopped) waitFramePanel.showProgress(progressID);
  }

  public synchronized void stopProgress()
  {
    // Only the first call takes effect. Later calls, and any showProgress made after it, are
    // ignored.
    if (!stopped)
    {
      stopped = true;
      waitFramePanel.stopProgress();
      time += System.currentTimeMillis();
      Logger.finer("Progress stopped after " + time + " milliseconds.");
      // Disposal is queued on the event dispatch thread after the runnables that the progress
      // bar's stopProgress has just queued, so the final step is painted before the dialog goes
      // away.
      EventQueue.invokeLater(new Runnable()
      {
        public void run()
        {
          dispose();
        }
      });
    }
  }

  public void addNotify()
  {
    Logger.entering();
    // The listener is attached only while the dialog has a native peer, and removeNotify detaches
    // it.
    addWindowListener(windowListener);
    super.addNotify();
    Logger.exiting();
  }

  public void removeNotify()
  {
    Logger.entering();
    removeWindowListener(windowListener);
    super.removeNotify();
    Logger.exiting();
  }
}
