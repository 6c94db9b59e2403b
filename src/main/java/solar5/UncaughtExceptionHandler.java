package solar5;

/**
 * JRE-specified entry-point for handling exceptions that have not been
 * caught by application code.
 *
 */
final class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private static final boolean TREAT_UNCAUGHT_EXCEPTIONS_AS_UNRECOVERABLE = false;

    /**
     * The exception is only logged, and the thread's failure does not stop the application.
     */
    public final void handle(Throwable thrown)
    {
        Log.entering(thrown);

        // This call is made only for its initializing side effect, and its result is unused.
        Solar5App.getApplication();  // ensure initialized

        Log.severe("Uncaught exception: NOT TERMINATING.", thrown);
    }

    /*
     * Implementation of Thread.UncaughtExceptionHandler
     */

    public final void uncaughtException(Thread thread, Throwable thrown)
    {
        handle(thrown);
    }
}
