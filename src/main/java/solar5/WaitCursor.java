package solar5;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;

/**
 * Supports the use of multiple "hourglass" (wait) cursors.
 * <p/>
 * Push and pop calls are expected to be made from the EventDispatchThread;
 * calls from other threads are logged and deferred to it.
 */
final class WaitCursor
{
  /*
   * Internal
   */

  private final Window _window;
  private final Cursor _cursor;

  /**
   * Counts nested pushes. The cursor appears on the first push and is cleared only when the
   * matching last pop brings this back to 0.
   */
  private int _pushPopDepth;

  /*
   * Methods
   */

  public WaitCursor(Window window)
  {
    _window = window;
    _cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  }

  private void pushPrivate()
  {
    // The post-increment tests the depth before this push.
    final boolean willShow = (_pushPopDepth++ == 0);
    if (willShow) _window.setCursor(_cursor);
  }

  private void popPrivate()
  {
    // The pre-decrement tests the depth after this pop, so pops must pair with pushes.
    final boolean willHide = (--_pushPopDepth == 0);
    if (willHide) _window.setCursor(null);
  }

  void push()
  {
    // Calls from other threads are queued to the event dispatch thread, so the cursor changes
    // after this returns.
    if (!EventQueue.isDispatchThread())
    {
      Logger.warning("NOT called from event dispatch thread.");
      EventQueue.invokeLater(new Runnable()
      {
        public final void run()
        {
          pushPrivate();
        }
      });
      return;
    }

    Logger.info("Called from event dispatch thread (as should be).");

    pushPrivate();
  }

  void pop()
  {
    if (!EventQueue.isDispatchThread())
    {
      Logger.warning("NOT called from event dispatch thread.");
      EventQueue.invokeLater(new Runnable()
      {
        public final void run()
        {
          popPrivate();
        }
      });
      return;
    }

    Logger.info("Called from event dispatch thread (as should be).");

    popPrivate();
  }
}
