/*
 * Delivers each progress event to every registered listener without making the caller wait:
 * kernelProgress queues a task, and one worker thread runs the tasks in order. Registration and
 * delivery share the listeners lock, so add and remove from other threads wait while a delivery
 * runs.
 */
package heed.kernel;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class KernelProgressListenerList implements KernelProgressListener {

    private final java.util.List<KernelProgressListener> listeners = new java.util.ArrayList<KernelProgressListener>();
    /**
     * Core size 0, maximum 1 and an unbounded queue allow one worker at most, so events reach
     * listeners in the order they were queued.
     */
    private final Executor executor = new ThreadPoolExecutor( 0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>() );

    public final void addKernelProgressListener( KernelProgressListener listener ) {
        synchronized( listeners ) {
            // Front insertion makes the newest listener hear each event first; a listener added
            // twice is called twice.
            listeners.add( 0, listener );
        }
    }

    public final void removeKernelProgressListener( KernelProgressListener listener ) {
        synchronized( listeners ) {
            listeners.remove( listener );
        }
    }

    @Override
    public final void kernelProgress( final Object source, final int kernelProgressStates, final int schemeCount, final int monthCount, final int dayCount, final int hourCount ) {
        executor.execute( new Runnable() {
            @Override
            public void run() {
                synchronized( listeners ) {
                    // The copy lets a callback add or remove listeners; a listener that throws
                    // stops this event for the rest.
                    for ( KernelProgressListener listener : new java.util.ArrayList<KernelProgressListener>( listeners ) ) {
                        listener.kernelProgress( source, kernelProgressStates, schemeCount, monthCount, dayCount, hourCount );
                    }
                }
            }
        });
    }

}
