package heed.kernel;

/**
 * Receives the progress states that the kernel reports while it runs.
 * @see HEEDKernel#addKernelProgressListener(KernelProgressListener)
 */
public interface KernelProgressListener
{
    /**
     * Called for each progress report.
     * @param source the reporter
     * @param kernelProgressStates the state bit(s) reported; -1 when finished
     * @param schemeCount the scheme being calculated
     * @param monthCount the month being calculated
     * @param dayCount the day being calculated
     * @param hourCount the hour being calculated
     */
    void kernelProgress(Object source, int kernelProgressStates, int schemeCount, int monthCount, int dayCount, int hourCount);
}
