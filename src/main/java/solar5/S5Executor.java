package solar5;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Base class for executors delegating to an executor service.
 */
abstract class S5Executor
    implements Executor
{
    protected static final String  ANONYMOUS = "anonymous";

    protected static final boolean DEBUG_THREADS = false;

    /**
     * Subclasses submit work to this service directly.
     */
    protected final ExecutorService _executor;

    /**
     * Creates a executor.
     *
     * @param executor the underlying executor service
     */
    protected S5Executor(final ExecutorService executor)
    {
        _executor = executor;
    }

    @Override
    public void execute(final Runnable runnable)
    {
        // Calls without an id are passed on under the ANONYMOUS id.
        execute(ANONYMOUS, runnable);
    }

    public void execute(final String id, final Runnable runnable)
    {
        _executor.execute(runnable);
    }
}
