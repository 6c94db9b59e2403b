package heed.utils;

import heed.logging.Logger;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Provides the ability to Check, Purge and Monitor the Running JVM and determine if HEED is 
 * consuming too much memory relative to the maximum amount allocated to the JVM.
 **/
public final class HEEDMemoryMonitor
	{
	/**
	 * The warning threshold starts at 25% of maximum memory and rises by 5% each time active
	 * memory passes it.
	 */
	private static final int INITIAL_MEMORY_WARNING_THRESHOLD_PERCENT = 25;
    private static final int MEMORY_WARNING_THRESHOLD_PERCENT_DELTA = 5;
    private static final int MIN_GC_ITERS = 1;
    private static final int MAX_GC_ITERS = 5;
    private static final int DEFAULT_GC_ITERS = 2;
    private static final Runtime RUNTINE = Runtime.getRuntime();

    private boolean watchMemory;
    private boolean maxMemoryAllocated;
    private int memoryWarningThresholdPercent = 0;
    private long memoryWarningThresholdBytes;
    private long memoryWarningThresholdBytesDelta;

    private long lastMaxMemory;
    private long lastFreeMemory;
    private long lastTotalMemory;
    private long lastActiveMemory;
    /**
     * Low-memory divisor: free memory under total/mem_denominator counts as low. It starts at 5,
     * doubles on each detection and is never reset, and verifyMemory reads it as a severity level.
     */
    private int mem_denominator = 5;

    /**
     * Tests Total Memory to MaxMemory to determine if the JVM allocation has reached
     * its maximum and reports when that state changes.
     * Tests Active Memory against the current warning threshold and reports when it
     * was exceeded.
     * @return <b>true</b> if total memory equals maximum memory and free memory is below the
     * current fraction of total memory; otherwise, <b>false</b>.
     **/
    private boolean isConsumingMemory()
        {
        //
        // test total memory to max memory condition:
        //
        if(lastTotalMemory >= lastMaxMemory)
            {
            // Report and purge once per transition to the maximum, not on every check while it
            // stays there.
            if(!maxMemoryAllocated)
                {
                maxMemoryAllocated = true;
                //
                // warn: total memory has reached the maximum allocated to the jvm:
                //
                setWatchMemory(true);
                reportMemory("Total memory has reached maximum memory!");
                // The purge refreshes every last* field, so the tests below see post-purge
                // figures.
                purgeCheckAndReport("Memory Purged");
                }
            }
        else
            {
            if (maxMemoryAllocated)
                {
                maxMemoryAllocated = false;
                //
                // warn: total memory has dropped below maximum memory allocated
                //
                reportMemory("Total memory has dropped below maximum memory!");
                }
            }
        
        //
        // test active memory to assigned max memory threshold
        //
        if(memoryWarningThresholdPercent <= 0)
            {
            // The threshold is set up lazily on first use because lastMaxMemory is only known
            // after checkMemory. For example, a 1,000,000,000 byte maximum gives a threshold of
            // 250,000,000 and a step of 50,000,000.
            memoryWarningThresholdPercent = INITIAL_MEMORY_WARNING_THRESHOLD_PERCENT;
            memoryWarningThresholdBytes = INITIAL_MEMORY_WARNING_THRESHOLD_PERCENT * lastMaxMemory / 100;
            memoryWarningThresholdBytesDelta = MEMORY_WARNING_THRESHOLD_PERCENT_DELTA * lastMaxMemory / 100;
            }
        
        //
        // warn: when active memory consumed by heed exceeds the current threshold;
        //
        if(lastActiveMemory > memoryWarningThresholdBytes)
            {
            //
            // update next threshold settings:
            //
            memoryWarningThresholdPercent += MEMORY_WARNING_THRESHOLD_PERCENT_DELTA;
            // The threshold moves up only one step per call, even if active memory jumped several
            // steps.
            memoryWarningThresholdBytes += memoryWarningThresholdBytesDelta;
            setWatchMemory(true);
            reportMemory("Active memory has reached " + memoryWarningThresholdPercent + "% of maximum memory.");
            // This purge also refreshes the last* fields that the low-memory test reads next.
            purgeCheckAndReport("Memory Purged");
            }
        
        //
        // test for low free memory relative to total memory condition: 
        //
        boolean isLowMem = (lastTotalMemory == lastMaxMemory && lastFreeMemory < (lastTotalMemory / mem_denominator));
        
        // Each detection halves the free-memory bar. With 1,000 MB total, it fires below 200 MB,
        // then 100 MB, then 50 MB.
        if(isLowMem)
            {
            //
            // warn: heed is running out of memory, and is close to exceeding the current jvm allocation:
            //
            mem_denominator *= 2;
            setWatchMemory(true);
            reportMemory("HEED is consuming memory!");
            }
        
        //
        // return true if vm is consuming memory:
        //
        return isLowMem;
        }

    /**
     * Sets indicator to enable-disable memory watch
     **/
    public void setWatchMemory(boolean state)
        {
        watchMemory = state;
        }

    /**
     * Tests the indicator to determine if memory is being monitored or not
     * returns <b>true</b> if the monitor is watching the memory;
     * <b>false</b> if the monitor is not watching the memory
     **/
    public boolean isWatchMemory()
        {
        return watchMemory;
        }

    
    /**
     * Returns String description of the state of the memory monitor
     **/
    @Override
    public final String toString()
        {
        return super.toString()+
                    "["+
                        "watchMemory="+watchMemory+
                        ","+"maxMemoryAllocated="+maxMemoryAllocated+
                        ","+"memoryWarningThresholdPercent="+memoryWarningThresholdPercent+
                        ","+"memoryWarningThresholdBytes="+memoryWarningThresholdBytes+
                        ","+"memoryWarningThresholdBytesDelta="+memoryWarningThresholdBytesDelta+
                        ","+"lastMaxMemory="+lastMaxMemory+
                        ","+"lastFreeMemory="+lastFreeMemory+
                        ","+"lastTotalMemory="+lastTotalMemory+
                        ","+"lastActiveMemory="+lastActiveMemory+
                        ","+"mem_denominator="+mem_denominator+
                    "]";
        }
    
    

    /**
     * Constructs a memory monitor
     * @param watchMemory a <b>true</b> activates the Runtime memory monitor
     **/
    public HEEDMemoryMonitor(boolean watchMemory)
        {
        super();
        setWatchMemory(watchMemory);
        }
    
    /**
     * Constructs a memory monitor with memory watching disabled
     **/
    public HEEDMemoryMonitor()
        {
        this(false);
        }
    
    /**
     * Prompts the JVM's garbage collector and finalization to reclaim unused memory.
     * @param requestedGCIters the number of garbage collection passes, clamped to the range
     * MIN_GC_ITERS to MAX_GC_ITERS.
     **/
    public void purgeMemory(int requestedGCIters)
        {
        // Clamp to 1..5 passes: 0 becomes 1 and 9 becomes 5.
        int gcIters = requestedGCIters < MIN_GC_ITERS 
                                ? MIN_GC_ITERS 
                                : requestedGCIters > MAX_GC_ITERS
                                    ? MAX_GC_ITERS
                                    : requestedGCIters;

        
        for(int iter=0; iter<gcIters; iter++)
            {
            Logger.finer("will garbage collect.");
            // This is only a request; the JVM may ignore it.
            System.gc();
            Logger.finer("did garbage collect.");
            }
        
        Logger.finer("will run finalization.");
        System.runFinalization();
        Logger.finer("did run finalization.");
        }
    

    /**
     * Checks for current memory conditions
     **/
    public void checkMemory()
        {
        lastMaxMemory = RUNTINE.maxMemory();
        lastFreeMemory = RUNTINE.freeMemory();
        lastTotalMemory = RUNTINE.totalMemory();
        // The four Runtime reads are separate calls, not one atomic snapshot. For example, 512 MB
        // total with 128 MB free gives 384 MB active.
        lastActiveMemory = lastTotalMemory - lastFreeMemory;
        }
    
    /**
     * Reports current memory conditions including Active Memory, Free Memory, Total Memory and Max Memory
     * @param message additional information to be displayed
     **/
    public void reportMemory(String message)
        {
        Logger.entering(message);
        Logger.finer(String.format("Active Memory:   %,15d",lastActiveMemory));
        Logger.finer(String.format("Free Memory:    %,15d",lastFreeMemory));
        Logger.finer(String.format("Total Memory:   %,15d",lastTotalMemory));
        Logger.finer(String.format("Maximum Memory: %,15d",lastMaxMemory));
        }
    
    /**
     * Checks for current memory conditions and reports the findings
     * @param message additional information to be reported
     **/
    public void checkAndReport(String message)
        {
        checkMemory();
        reportMemory(message);
        }
    
    
    /**
     * Prompts VM's garbage collector to compact its heap and report the current memory conditions
     * @param message additional information to be reported
     **/
    public void purgeCheckAndReport(String message)
        {
        purgeMemory(DEFAULT_GC_ITERS);
        checkAndReport(message);
        }

    /**
     * Monitor's the Heed JVM to report increasing memory allocation
     * returns <b>true</b> if the VM is not approaching a low-memory state; <b>false</b>
     * if the VM is apparently approaching a low-memory state.
     **/
    public boolean verifyMemory(Solar5DataIntegrity sdi)
        {
        checkMemory();
        
        //
        // check for low memory:
        //
        if(isWatchMemory())
            {
            // The first report shows the figures read above, before the purge; the second shows
            // them after it.
            reportMemory("old memory status:");
            purgeCheckAndReport("new memory status:");
            }
		else if(lastActiveMemory > lastMaxMemory/2)
            {
			reportMemory("memory may be getting low:");
			}

		// After the first low-memory detection (5 becomes 10), warning 191 is shown once. Later
		// detections move the divisor past 10 and skip it.
		if(isConsumingMemory()) switch(mem_denominator)
            {
            case 10:
                sdi.displayWarning(191);
                break;
            default:
                break;
            }

        // Divisors 5 and 10 still count as healthy. From 20 on, every call shows warning 193 and
        // returns false.
        switch(mem_denominator)
            {
            case 5:
            case 10:
                return true;
            default:
                sdi.displayWarning(193);
                return false;
            }
        }
	}
