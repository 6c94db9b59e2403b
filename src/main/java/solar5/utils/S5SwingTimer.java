/*
 * Extends a Swing Timer with an enabled flag and a derived paused state. Enabling starts or
 * restarts the timer, disabling stops it, and pausing toggles running only while enabled. A
 * separate, unsynchronized stopIfRunning and restartIfWasRunning pair remembers one suspension.
 */
package solar5.utils;

import java.awt.event.ActionListener;

import javax.swing.Timer;

public class S5SwingTimer extends Timer {

  private boolean hasEverStarted;
  private boolean enabled;

  /**
   * Returns true only when the flag changes. The first enable uses start; later ones use restart,
   * which drops pending events and waits the initial delay again.
   */
  public synchronized boolean setEnabled(boolean newEnabled) {
    boolean changed;
    if (newEnabled == enabled) {
      changed = false;
    } else {
      changed = true;
      enabled = newEnabled;
      if (enabled) {
        if (hasEverStarted) {
          super.restart();
        } else {
          super.start();
          hasEverStarted = true;
        }
      } else {
        super.stop();
      }
    }
    return changed;
  }

  public synchronized boolean isEnabled() {
    return enabled;
  }

  /**
   * Ignored while disabled, so a disabled timer cannot be paused or resumed.
   */
  public synchronized boolean setPaused(boolean newPaused) {
    boolean changed;
    if (!enabled) {
      changed = false;
    } else if (newPaused == isPaused()) {
      changed = false;
    } else {
      changed = true;
      if (newPaused) {
        super.stop();
      } else {
        super.restart();
      }
    }
    return changed;
  }

  public synchronized boolean isPaused() {
    // Not stored: a timer stopped directly while enabled also reads as paused.
    if (enabled && !isRunning()) {
      return true;
    }
    return false;
  }

  public S5SwingTimer(int delay, ActionListener listener) {
    super(delay, listener);
  }

  @Override
  public String toString() {
    return super.toString() + ",hasEverStarted=" + hasEverStarted
            + ",enabled=" + enabled;
  }

  private boolean wasRunning = false;

  /**
   * Stops the timer if it is running, remembering whether it was.
   */
  public void stopIfRunning() {
    if (isRunning()) {
      stop();
      wasRunning = true;
    } else
      wasRunning = false;
  }

  /**
   * Restarts the timer iff it was stopped by <TT>stopIfRunning()</TT>.
   */
  public void restartIfWasRunning() {
    if (wasRunning) {
      restart();
      wasRunning = false;
    }
  }

}
