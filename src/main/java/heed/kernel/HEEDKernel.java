/*
 * Wraps a native library that a static initializer tries to load: public wrappers call each native
 * method only after a successful load and otherwise return null, 0, false or -1. Two flags track
 * whether working files belong to the client or the kernel or are changing hands. Each accepted
 * transition, like the start and end of each kernel run, is reported as an integer progress state.
 * All reports go through progress() to one shared listener list that delivers them on a background
 * thread.
 */
package heed.kernel;

public class HEEDKernel {
    
    static {
        // Only the three caught throwables are printed and leave libraryLoaded false; any other
        // unchecked throwable escapes as ExceptionInInitializerError.
        try {
            System.loadLibrary("HEEDKernel");
            libraryLoaded = true;
        } catch (SecurityException securityException) {
            System.err.println(fullyQualifiedStaticInitializerMethodName() + ": SecurityException: " + securityException );
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            System.err.println(fullyQualifiedStaticInitializerMethodName() + ": UnsatisfiedLinkError: " + unsatisfiedLinkError );
        } catch (NullPointerException nullPointerException) {
            System.err.println(fullyQualifiedStaticInitializerMethodName() + ": NullPointerException: " + nullPointerException );
        }
    }
    
    /**
     * Must stay without an initializer: static initializers run in text order, so one here would
     * reset the true set by the block above.
     */
    private static boolean libraryLoaded;
    
    private static final String fullyQualifiedMethodName( String shortMethodName ) {
        return HEEDKernel.class.getName() + "." + shortMethodName;
    }
    
    /**
     * The argument already starts with a dot, giving heed.kernel.HEEDKernel..<static initializer>.
     */
    private static final String fullyQualifiedStaticInitializerMethodName() {
        return fullyQualifiedMethodName( ".<static initializer>" );
    }
    
    /**
     * Calling these when the load failed throws UnsatisfiedLinkError, so the public wrappers check
     * isLibraryLoaded first.
     */
    static native String getArchNameNative();
    static native int getArchBitsNative();
    static native boolean isArchBigEndianNative();
    static native String getBuildStyleNative();
    static native String getBuildVersionNative();
    static native String getBuildDateTimeNative();
    static native int getReportingCallbackProgressStatesNative();
    static native int runKernelNative( String schemeDir, String utilDir, String tmyDir, boolean traceFlag, int interestingCallbackProgressStates );
    
    /**
     * States: client (both false), kernel (kernel true, changing false) and changing, where the
     * kernel flag tells which side is handing over; every access holds the class lock.
     */
    private static boolean filesBelongToKernel = false;
    private static boolean filesBelongChanging = false;
    
    /**
     * During a hand-over this and isFilesBelongToClient both return false.
     */
    public static synchronized boolean isFilesBelongToKernel() {
        return ( filesBelongToKernel && ! filesBelongChanging );
    }
    
    public static synchronized boolean isFilesBelongToClient() {
        return ( ! filesBelongToKernel && ! filesBelongChanging );
    }
    
    public static synchronized boolean isFilesBelongChanging() {
        return filesBelongChanging;
    }
    
    public static void willStart() {
        progress( 0, 0, 0, 0, 0 );
    }

    public static void willRunKernel() {
        progress( 4, 0, 0, 0, 0 );
    }
    
    /**
     * Accepted only from the client state; the event is queued after the lock is released, and a
     * call in any other state changes and reports nothing.
     */
    public static void willTakeFiles() {
        int progress = 0;
        synchronized( HEEDKernel.class ) {
            if ( ! filesBelongChanging && ! filesBelongToKernel ) {
                filesBelongChanging = true;
                progress = 1;
            }
        }
        if ( progress != 0 ) {
            HEEDKernel.progress( progress, 0, 0, 0, 0 );
        }
    }
    
    /**
     * Calls are honored only in the order willTakeFiles, didTakeFiles, willReleaseFiles,
     * didReleaseFiles; this step reports 2, and the release pair reports 4096 and 8192.
     */
    public static void didTakeFiles() {
        int progress = 0;
        synchronized( HEEDKernel.class ) {
            if ( filesBelongChanging && ! filesBelongToKernel ) {
                filesBelongChanging = false;
                filesBelongToKernel = true;
                progress = 2;
            }
        }
        if ( progress != 0 ) {
            HEEDKernel.progress( progress, 0, 0, 0, 0 );
        }
    }
    
    public static void willReleaseFiles() {
        int progress = 0;
        synchronized( HEEDKernel.class ) {
            if ( ! filesBelongChanging && filesBelongToKernel ) {
                filesBelongChanging = true;
                progress = 4096;
            }
        }
        if ( progress != 0 ) {
            HEEDKernel.progress( progress, 0, 0, 0, 0 );
        }
    }

    public static void didReleaseFiles() {
        int progress = 0;
        synchronized( HEEDKernel.class ) {
            if ( filesBelongChanging && filesBelongToKernel ) {
                filesBelongChanging = false;
                filesBelongToKernel = false;
                progress = 8192;
            }
        }
        if ( progress != 0 ) {
            HEEDKernel.progress( progress, 0, 0, 0, 0 );
        }
    }

    public static void didRunKernel() {
        progress( 2048, 0, 0, 0, 0 );
    }
    
    public static void didFinish() {
        progress( -1, 0, 0, 0, 0 );
    }

    private static final KernelProgressListenerList kernelProgressListeners = new KernelProgressListenerList();
    private static final KernelProgress kernelProgress = new KernelProgress();

    /**
     * Returns at once; listeners get the event later on another thread, with HEEDKernel.class as
     * the source.
     */
    public static void progress( int kernelProgressStates, int schemeCount, int monthCount, int dayCount, int hourCount ) {
        kernelProgressListeners.kernelProgress( HEEDKernel.class, kernelProgressStates, schemeCount, monthCount, dayCount, hourCount );
    }
    
    public static void addKernelProgressListener( KernelProgressListener listener ) {
        kernelProgressListeners.addKernelProgressListener( listener );
    }
    
    public static void removeKernelProgressListener( KernelProgressListener listener ) {
        kernelProgressListeners.removeKernelProgressListener( listener );
    }

    public static final boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public final static String getArchName() {
        return isLibraryLoaded() ? getArchNameNative() : null;
    }

    /**
     * 0 also means the library is missing; check isLibraryLoaded to tell the two apart.
     */
    public final static int getArchBits() {
        return isLibraryLoaded() ? getArchBitsNative() : 0;
    }

    public final static boolean isArchBigEndian() {
        return isLibraryLoaded() ? isArchBigEndianNative() : false ;
    }

    public final static String getBuildStyle() {
        return isLibraryLoaded() ? getBuildStyleNative() : null;
    }

    public final static String getBuildVersion() {
        return isLibraryLoaded() ? getBuildVersionNative() : null;
    }

    public final static String getBuildDateTime() {
        return isLibraryLoaded() ? getBuildDateTimeNative() : null;
    }

    public final static int getReportingCallbackProgressStates() {
        return isLibraryLoaded() ? getReportingCallbackProgressStatesNative() : 0;
    }

    /**
     * The mask 0x7f8 keeps the bit values 8 through 1024: 0x3fff becomes 0x7f8 and 0x801 becomes
     * 0, so states 1, 2, 4, 2048, 4096 and 8192, which this class reports itself, never reach
     * native code. Without the library it returns -1 and reports nothing.
     */
    public final static int runKernel( String schemeDir, String utilDir, String tmyDir, boolean traceFlag, int interestingProgressStates ) {
        // only the callback progress states are passed on to the native kernel
        return isLibraryLoaded()
            ? runKernelWithNotify( schemeDir, utilDir, tmyDir, traceFlag, interestingProgressStates & 0x7f8 )
            : -1;
    }
    
    /**
     * Reports 4 before the native call and 2048 in the finally block, so the closing report is
     * queued even when the call throws. A caught Exception is printed and becomes -1; an Error
     * propagates after 2048 is reported.
     */
    private final static int runKernelWithNotify( String schemeDir, String utilDir, String tmyDir, boolean traceFlag, int interestingCallbackProgressStates ) {
        willRunKernel();
        try {
            System.err.format( "HEEDKernel,runKernelWithNotify: WILL runKernelNative(schemeDir: %s, utilDir: %s, tmyDir: %s, traceFlag: %s)\n", schemeDir, utilDir, tmyDir, traceFlag ? "T" : "F" );
            int recordCount = runKernelNative( schemeDir, utilDir, tmyDir, traceFlag, interestingCallbackProgressStates );
            System.err.println( "HEEDKernel.runKernelWithNotify: DID runKernelNative" );
            return recordCount;
        } catch (Exception exception) {
            System.err.println( HEEDKernel.class.getName() + ".run: HEEDKernel.run(schemeDir: " + schemeDir + ", utilDir: " + utilDir + ", tmyDir: " + tmyDir + ", traceFlag: " + traceFlag + ", interestingCallbackProgressStates: 0x" + Integer.toHexString( interestingCallbackProgressStates ) + ") threw Exception: " + exception + ", message: " + exception.getMessage() );
        } finally {
            didRunKernel();
        }
        return -1;
    }
    
}
