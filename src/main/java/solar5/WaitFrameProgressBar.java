/*
 * Progress bar driven from a background thread. Each showProgress call logs how long the previous
 * step took, then queues a label change and a one-step advance on the event dispatch thread. Once
 * the value has reached the maximum, further steps switch the bar to indeterminate mode instead of
 * advancing it.
 */
package solar5;

import java.awt.EventQueue;

import javax.swing.JProgressBar;

final class WaitFrameProgressBar extends JProgressBar
{
  private final String _message;

  public WaitFrameProgressBar(String message, int maxValue)
  {
    super(0, maxValue);
    _message = message;
    count = 0;  // though, 0 is actually the default value
  }

  /*
   * Overrides
   */

  public final void addNotify()
  {
    setString(_message);
    setStringPainted(true);
    super.addNotify();
    // start timing the first progress step
    time = -System.currentTimeMillis();
  }

  public final void setString(String value)
  {
    super.setString(value);
  }

  public final void setValue(int value)
  {
    super.setValue(value);
  }

  public final void setIndeterminate(boolean indeterminate)
  {
    super.setIndeterminate(indeterminate);
  }

  /*
   * Methods
   */

  // Thread access
  private volatile long time;
  /**
   * These fields are written by the calling thread and read inside the queued runnables, hence
   * volatile.
   */
  private volatile String previousProgressID;
  private volatile int  count;

  public void showProgress(final String progressID)
  {
    if (EventQueue.isDispatchThread())
      Logger.err.println("Error: WaitFrameProgressBar.showProgress called from EventDispatchThread!");

    // time holds minus the step's start, so adding the current time gives the step's duration. For
    // example, a step started at 2000 and ended at 2300 gives 300. It is then reset for the next
    // step.
    time += System.currentTimeMillis();
    ++count;
    Logger.finer("value: {0}, count: {1} ({2} to {3}) completed in {4} milliseconds.",
                 getValue(), count, previousProgressID, progressID, time);
    previousProgressID = progressID;
    time = -System.currentTimeMillis();

    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        Logger.entering("<progressID: {0}>", progressID);
        setString(progressID);
        int nextValue = getValue() + 1;
        // With a maximum of 94, steps 1 to 94 raise the value to 94. The 95th step finds 95 above
        // the maximum and turns the bar indeterminate, leaving the value at 94.
        if (nextValue <= getMaximum())
          setValue(nextValue);
        else
          setIndeterminate(true);
      }
    });
  }

  public void stopProgress(String progress)
  {
    Logger.entering(progress);
    if (EventQueue.isDispatchThread())
      Logger.err.println("Error: WaitFrameProgressBar.stopProgress called from EventDispatchThread!");
    showProgress(progress);
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        // The step count and the bar's value diverge once steps exceed the maximum, for example 95
        // steps against a value of 94. The mismatch is only logged.
        if (count != getValue())
          Logger.info("Count is {0} but should be {1}", count, getMaximum());
        Logger.finer("Progress has been stopped after {0} steps. " +
          "The final value was expected to be {1}.", count, getMaximum());
      }
    });
    Logger.exiting();
  }
}
