/*
 * Provides static logging entry points that all write through one java.util.logging Logger,
 * obtained during class initialization from the identifier of the application's config target and
 * set to level ALL. Each public method picks a Level and a message pattern, then calls one of the
 * two logInternal overloads. Those overloads read the caller's class and method from the current
 * stack and pass them to logp, so records name the application code rather than this class. The
 * stack-trace helpers put either a throwable's trace or the current call stack into the message
 * text.
 */
package solar5;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;

import solar5.utils.ConfigTarget;

/**
 * Log is the central source for obtaining the application's
 * java.util.logging Logger and for calling Logger methods. NOTE: One Logger
 * exists per "target configuration", see {@link solar5.utils.ConfigTarget}.
 */
public class Log {
    
    /**
     * Captured when this class is first initialized, which happens on the first use of any of its
     * logging methods.
     */
    static public final long STARTUP_TIME = System.currentTimeMillis();

    /**
     * Logger.getLogger returns the same logger for the same identifier, so every caller shares one
     * logger per config target. Level ALL means the logger itself does not drop ordinary levels,
     * so filtering depends on the attached handlers.
     */
    private static java.util.logging.Logger getApplicationLogger(ConfigTarget configTarget){
        java.util.logging.Logger result;
        Log.getApplicationLoggerIn = System.currentTimeMillis();
        result = java.util.logging.Logger.getLogger(configTarget.identifier());
        result.setLevel(Level.ALL);
        Log.getApplicationLoggerOut = System.currentTimeMillis();
        return result;
    }

    /**
     * Millisecond timestamps taken just before and after the logger lookup, so that step can be
     * timed.
     */
    static long getApplicationLoggerIn, getApplicationLoggerOut;
    
    /**
     * Requires Solar5App.getConfigTarget() to be usable while this class is being initialized.
     */
    private static final java.util.logging.Logger LOGGER = getApplicationLogger(Solar5App.getConfigTarget());
    
    
    /**
     * Index 0 is getStackTrace itself and index 1 is this method, so callers pass the number of
     * frames to skip.
     */
    private static StackTraceElement getStackTraceElement(final int index) {
        return Thread.currentThread().getStackTrace()[index];
    }
            
    /**
     * Captures printStackTrace output in memory. The buffer is also logged once at FINER, and that
     * record's source is this method, because it sits at the frame logInternal reads.
     */
    private static String stackTrace(final Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        Log.finer("StringWriter.getBuffer: {0}", sw.getBuffer());
        return sw.toString();
    }
    /**
     * Frames seen from getStackTraceElement are 0 getStackTrace, 1 getStackTraceElement, 2
     * logInternal, 3 the public Log method and 4 the code that called it. On a JVM that reports
     * every frame, 4 is therefore the caller. Calling logInternal directly, or adding another
     * wrapper layer, shifts this count and attributes records to the wrong method.
     */
    private static final int LOG_CALLER_STACK_FRAME_OFFSET = 4;
    private static String stackTrace() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StringBuilder result = new StringBuilder();
        // Here frame 0 is getStackTrace, 1 is this method and 2 is the printStackTrace overload.
        // Starting at 3 begins the listing at the code that asked for the trace.
        for (int i = LOG_CALLER_STACK_FRAME_OFFSET - 1; i < stackTrace.length; ++i) {
            result.append( String.format( "    at %s%n", stackTrace[i] ) );
        }
        return result.toString();
    }

    /**
     * Parameters reach logp unformatted. java.util.logging substitutes the {0}-style placeholders
     * only when the record is formatted.
     */
    protected final static void logInternal(final Level level, final String message, final Object... parms) {
        final StackTraceElement stackTraceElement = getStackTraceElement(LOG_CALLER_STACK_FRAME_OFFSET);
        LOGGER.logp(level,
                stackTraceElement.getClassName(),
                stackTraceElement.getMethodName(),
                message,
                parms);
    }

    /**
     * A separate overload, so a Throwable goes to logp as the record's thrown value rather than as
     * a format parameter. Any call whose third argument is statically typed Throwable resolves
     * here.
     */
    protected final static void logInternal(final Level level, final String message, final Throwable throwable){
        final StackTraceElement stackTraceElement = getStackTraceElement(LOG_CALLER_STACK_FRAME_OFFSET);
        LOGGER.logp(level,
                stackTraceElement.getClassName(),
                stackTraceElement.getMethodName(),
                message,
                throwable);
    }

    public final static java.util.logging.Logger getLogger() {
        return LOGGER;
    }

    public final static boolean isLoggable(final Level level) {
        return LOGGER.isLoggable(level);
    }

    public final static void log(final Level level, final String message, final Object... parms) {
        logInternal(level, message, parms);
    }

    /**
     * Passes the value through a {0} pattern, so braces inside the value's text are never parsed
     * as placeholders.
     */
    public final static void log(final Level level, final Object value) {
        logInternal(level, "{0}", value);
    }

    public final static void log(final Level level, final String message, final Throwable throwable) {
        logInternal(level, message, throwable);
    }

    public final static void severe(final String message, final Object... parms) {
        logInternal(Level.SEVERE, message, parms);
    }
    public final static void warning(final String message, final Object... parms) {
        logInternal(Level.WARNING, message, parms);
    }
    public final static void info(final String message, final Object... parms) {
        logInternal(Level.INFO, message, parms);
    }
    public final static void config(final String message, final Object... parms) {
        logInternal(Level.CONFIG, message, parms);
    }
    public final static void fine(final String message, final Object... parms) {
        logInternal(Level.FINE, message, parms);
    }
    public final static void finer(final String message, final Object... parms) {
        logInternal(Level.FINER, message, parms);
    }
    public final static void finest(final String message, final Object... parms) {
        logInternal(Level.FINEST, message, parms);
    }

    public final static void severe(final String message, final Throwable throwable) {
        logInternal(Level.SEVERE, message, throwable);
    }
    /**
     * Uses the fixed message THROW with the throwable attached. The other single-Throwable
     * overloads differ only in level.
     */
    public final static void severe(final Throwable throwable) {
        logInternal(Level.SEVERE, "THROW", throwable);
    }
    public final static void warning(final String message, final Throwable throwable) {
        logInternal(Level.WARNING, message, throwable);
    }
    public final static void warning(final Throwable throwable) {
        logInternal(Level.WARNING, "THROW", throwable);
    }
    public final static void config(final String message, final Throwable throwable) {
        logInternal(Level.CONFIG, message, throwable);
    }
    public final static void config(final Throwable throwable) {
        logInternal(Level.CONFIG, "THROW", throwable);
    }
    public final static void info(final String message, final Throwable throwable) {
        logInternal(Level.INFO, message, throwable);
    }
    public final static void info(final Throwable throwable) {
        logInternal(Level.INFO, "THROW", throwable);
    }
    /**
     * throwing, entering and exiting all log at FINER with THROW, ENTRY or RETURN messages,
     * matching the java.util.logging Logger methods of the same names.
     */
    public final static void throwing(final String message, final Throwable throwable) {
        logInternal(Level.FINER, message, throwable);
    }
    public final static void throwing(final Throwable throwable) {
        logInternal(Level.FINER, "THROW", throwable);
    }

    /**
     * The prefix is joined to the pattern, so placeholders in message still refer to parms.
     */
    public final static void entering(final String message, final Object... parms) {
        logInternal(Level.FINER, "ENTRY " + message, parms);
    }

    public final static void entering(final Object value) {
        logInternal(Level.FINER, "ENTRY {0}", value);
    }

    /**
     * Resolves to the varargs logInternal with an empty parameter array.
     */
    public final static void entering() {
        logInternal(Level.FINER, "ENTRY");
    }

    public final static void exiting(final Object value) {
        logInternal(Level.FINER, "RETURN {0}", value);
    }

    public final static void exiting() {
        logInternal(Level.FINER, "RETURN");
    }

    /**
     * These overloads build the trace into the message string instead of attaching it as the
     * record's thrown value. They pass no parameters, so braces in the trace text are not treated
     * as placeholders.
     */
    public final static void printStackTrace(final Level level, final String message, final Throwable throwable) {
        logInternal(level, String.format("%s%n%s", message, stackTrace(throwable)));
    }
    public final static void printStackTrace(final Level level, final Throwable throwable) {
        logInternal(level, stackTrace(throwable));
    }
    public final static void printStackTrace(final String message, final Throwable throwable) {
        logInternal(Level.FINER, String.format("%s%n%s", message, stackTrace(throwable)));
    }
    public final static void printStackTrace(final Throwable throwable) {
        logInternal(Level.FINER, stackTrace(throwable));
    }
    public final static void printStackTrace(final String message) {
        logInternal(Level.FINER, String.format("%s%n%s", message, stackTrace()));
    }
    /**
     * Logs the current call stack, starting at the caller, after a leading line break.
     */
    public final static void printStackTrace() {
        logInternal(Level.FINER, String.format("%n%s", stackTrace()));
    }
}
