/*
 * Executor backed by a fixed pool with one worker per available processor, e.g. 8 threads on 8
 * processors. executeConcurrently runs a batch of tasks on that pool and waits for all of them.
 */
package solar5;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import solar5.utils.S5ThreadFactory;

class ConcurrentExecutor extends S5Executor {
	
	public static final int AVAILABLE_PROCESSORS 
		= Runtime.getRuntime().availableProcessors();

	public ConcurrentExecutor() {
		// fixed pool with one worker thread per available processor
		super(
			Executors.newFixedThreadPool(AVAILABLE_PROCESSORS,
			S5ThreadFactory.createConcurrentThreadFactory())); 
	}

	<T> List<Future<T>> executeConcurrently(Collection<? extends Callable<T>> tasks) 
		throws InterruptedException {
		// invokeAll blocks until every task has finished and returns the futures in the
		// collection's iteration order. It throws InterruptedException if the waiting thread is
		// interrupted.
		return _executor.invokeAll(tasks);
	}
}
