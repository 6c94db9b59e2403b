/*
 * Hands out unstarted threads in one thread group, all at one priority, named from a prefix plus a
 * per-factory counter. Each static helper builds a new group and uses the group's name as the
 * prefix.
 */
package solar5.utils;

import java.text.MessageFormat;
import java.util.concurrent.ThreadFactory;

public class S5ThreadFactory implements ThreadFactory {

    public static final S5ThreadFactory createSerialThreadFactory() {
        return new S5ThreadFactory(new ThreadGroup("Serial-Pool"));
    }

    public static final S5ThreadFactory createConcurrentThreadFactory() {
        return new S5ThreadFactory(new ThreadGroup("Concurrent-Pool"));
    }

    public static final S5ThreadFactory createWorkerThreadFactory() {
        return new S5ThreadFactory(new ThreadGroup("Worker-Pool"));
    }

    private final ThreadGroup _threadGroup;
    private final String _name;
    private final int _priority;
    /**
     * Starts at 0 and changes only inside the synchronized newThread, so names from one factory do
     * not repeat.
     */
    private int _serialNumber;

    public S5ThreadFactory(ThreadGroup threadGroup, String name, int priority) {
        _threadGroup = threadGroup;
        _name = name;
        _priority = priority;
    }

    public S5ThreadFactory(ThreadGroup threadGroup, String name) {
        this(threadGroup, name, Thread.NORM_PRIORITY);
    }

    public S5ThreadFactory(ThreadGroup threadGroup, int priority) {
        this(threadGroup, threadGroup.getName(), priority);
    }

    public S5ThreadFactory(ThreadGroup threadGroup) {
        this(threadGroup, threadGroup.getName());
    }

    @Override
    public final synchronized Thread newThread(Runnable target) {
        // MessageFormat groups digits by locale: number 1000 yields "Worker-Pool-1,000" in an
        // English locale.
        String name = MessageFormat.format("{0}-{1}", _name, _serialNumber++);
        Thread thread = new Thread(_threadGroup, target, name);
        // setPriority caps the value at the group's maximum; the daemon flag comes from the
        // calling thread.
        thread.setPriority(_priority);
        return thread;
    }

}
