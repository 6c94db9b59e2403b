/*
 * Defers non-critical message runnables while a hold is on and releases them afterwards. While
 * held, submitNonCriticalMessageRunnable queues the runnable; otherwise it runs it at once on the
 * calling thread. Turning the hold off hands every queued runnable to the AWT event queue in
 * submission order.
 */
package solar5;

import java.awt.EventQueue;
import java.text.MessageFormat;
import java.util.concurrent.ConcurrentLinkedQueue;

class MessageQueueController {

    private final ConcurrentLinkedQueue<Runnable> _queue = new ConcurrentLinkedQueue<>();
    
    /**
     * Starts false, so messages run immediately until a hold is set; guarded by this object's
     * lock.
     */
    private boolean _holdNonCriticalMessages;
    
    final synchronized void submitNonCriticalMessageRunnable(final Runnable runnable) {
        if (_holdNonCriticalMessages) {
            _queue.add(runnable);
        } else {
            runnable.run();
        }
    }

    final synchronized void setHoldNonCriticalMessages(boolean hold) {
        Logger.entering("hold: {0}", hold);
        // Setting the current value again is reported at SEVERE with a stack trace and through
        // Logger.err, which also shows a dialog under the default dialogLevel. The state and the
        // queue stay unchanged.
        if (_holdNonCriticalMessages==hold) {
            final String message = MessageFormat.format(
                "WHOOPS!!! setHoldNonCriticalMessages({0}) called when " +
                    "holdNonCriticalMessages is already {1}.",
                hold, _holdNonCriticalMessages
            );
            Logger.severe(message);
            Logger.printStackTrace();
            Logger.err.println(message);
        } else {
            _holdNonCriticalMessages = hold;
            if (! _holdNonCriticalMessages) {
                // The queue is drained while holding the lock. A runnable submitted meanwhile
                // waits for the lock and then runs directly, since the hold is already off.
                for (Runnable runnable = _queue.poll(); runnable != null; runnable = _queue.poll()) {
                    EventQueue.invokeLater(runnable);
                }
            }
        }
        Logger.exiting();
    }

}
