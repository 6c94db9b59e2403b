/*
 * Takes one snapshot of the JVM's heap figures from a Runtime at construction and keeps it
 * unchanged, for logging through report or toString.
 */
package solar5;

class MemoryState {

    private final long freeMemory, totalMemory, maxMemory, activeMemory;

    @Override
    public final String toString() {
        return "{ freeMemory: " + freeMemory +
               ", totalMemory: " + totalMemory +
               ", maxMemory: " + maxMemory +
               ", activeMemory: " + activeMemory + " }";
    }

    MemoryState(final Runtime runtime) {
        freeMemory = runtime.freeMemory();
        totalMemory = runtime.totalMemory();
        maxMemory = runtime.maxMemory();
        // Heap in use at the moment of the snapshot. Example: a total of 256 MB with 100 MB free
        // gives 156 MB active.
        activeMemory = totalMemory - freeMemory;
    }

    public final long getFreeMemory() {
        return freeMemory;
    }
    public final long getTotalMemory() {
        return totalMemory;
    }
    public final long getMaxMemory() {
        return maxMemory;
    }
    public final long getActiveMemory() {
        return activeMemory;
    }

    public void report(final String reason) {
        Logger.info(reason);
        // Each figure becomes one INFO record, right-aligned in 15 columns with grouping
        // separators; for example, 163577856 prints as 163,577,856.
        Logger.info(String.format(  "Active Memory:  %,15d", getActiveMemory()));
        Logger.info(String.format(  "Free Memory:    %,15d", getFreeMemory()));
        Logger.info(String.format(  "Total Memory:   %,15d", getTotalMemory()));
        Logger.info(String.format(  "Maximum Memory: %,15d", getMaxMemory()));
    }
}
