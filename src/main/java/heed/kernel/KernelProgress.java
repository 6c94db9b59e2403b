package heed.kernel;

/**
 * The kernel's progress, as held by {@link HEEDKernel}. Progress itself is
 * passed on to {@link KernelProgressListener}s.
 */
public class KernelProgress
{
}
