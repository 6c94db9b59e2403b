package solar5;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Utility class that deals with the swing thread, providing utility methods to run code on the event dispatch
 * thread.
 */
final class ThreadUtilities
{

    public static final boolean DEBUG_THREADS = false;

    /**
     * Invokes the runnable on the event dispatch thread.
     *
     * @param owner the class name of the caller
     * @param runnable the runnable to execute
     */
    static final void invokeOnEventDispatchThread(final String owner,
                                                  final Runnable runnable)
    {
        /* cache to local */
        final boolean isDispatchThread = EventQueue.isDispatchThread();

        // On the event dispatch thread the runnable runs before this method returns. From any
        // other thread it is only queued, and this returns at once.
        if (isDispatchThread)
        {
            runnable.run();
        }
        else
        {
            EventQueue.invokeLater(runnable);
        }
    }

    /**
     * Invokes the runnable on the event dispatch thread.
     *
     * @param runnable the runnable to execute
     */
    static final void invokeOnEventDispatchThread(final Runnable runnable)
    {
        // Passes no owner.
        invokeOnEventDispatchThread(null, runnable);
    }

    /**
     * Invokes the callable on the event dispatch thread, and waits for the task to be done.
     *
     * @param callable the callable to execute
     * @return the callable's result
     * @throws InterruptedException if the awaiting thread is interrupted
     * @throws ExecutionException if the caclulation threw an exception
     */
    static final <T> T invokeAndWait(final Callable<T> callable)
            throws InterruptedException, ExecutionException
    {
        Logger.entering(callable);

        // The FutureTask holds the result or the exception. get() rethrows the exception wrapped
        // in an ExecutionException.
        final FutureTask<T> task = new FutureTask<T>(callable);
        if (EventQueue.isDispatchThread())
        {
            /* already on the EDT: waiting for a later run would never return */
            task.run();
        }
        else
        {
            /* execute as soon as possible on the EDT */
            EventQueue.invokeLater(task);
        }
        /* waits execution completion or cancellation */
        final T result = task.get();

        Logger.exiting(result);

        return result;
    }

    /**
     * Invokes the callable on the event dispatch thread, and waits for the task to be done.
     *
     * @param owner the class name of the caller
     * @param callable the callable to execute
     * @return the callable's result
     * @throws InterruptedException if the awaiting thread is interrupted
     * @throws ExecutionException if the caclulation threw an exception
     */
    public static final <T> T invokeAndWait(final String owner,
                                            final Callable<T> callable)
            throws InterruptedException, ExecutionException
    {
        T result = null;

        // Delegates to the single-argument form.
        result = invokeAndWait(callable);

        return result;
    }
}
