package solar5;

import java.util.concurrent.Executors;

import solar5.utils.S5ThreadFactory;

/**
 * Executes runnables serially on a single thread.
 */
class SerialExecutor
        extends S5Executor
{
    private int nestingLevel = 0;

    /**
     * Creates a executor.
     */
    public SerialExecutor()
    {
        // A single worker thread runs the runnables one at a time, in the order they were
        // submitted.
        super(Executors.newSingleThreadExecutor(S5ThreadFactory.createSerialThreadFactory()));
    }

    /**
     * Executes the runnable on the queued thread, thereby assuring that all operations are in queued for sequential
     * execution
     *
     * @param id the id of the caller
     * @param runnable the runnable to execute
     */
    @Override
    public void execute(final String id, final Runnable runnable)
    {
        // The id is not passed on; ordering comes only from the single worker thread.
        _executor.execute(runnable);
    }
}
