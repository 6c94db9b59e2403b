/*
 * Each helper fetches the logger on every call and passes an explicit source class name and method
 * name to logp, so records name the caller given. Overloads take either a Class, which supplies
 * its own name, or any other Object, whose runtime class name is used. Each level comes in
 * message-only, single-parameter and parameter-array forms. Entry, exit and throw traces are
 * fixed-text records at FINER.
 */
package heed.logging;

import solar5.Log;

/**
 * Static logging helpers that forward to the logger returned by getLogger().
 */
@Deprecated
public class Logger extends Log {

    /**
     * cls.getName() runs before logp, so a null cls throws NullPointerException here and in every
     * other Class overload; because the logger is fetched anew each time, records reach whatever
     * getLogger() returns at that moment.
     */
    @Deprecated
    public static final void logSevere( Class cls, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.SEVERE, cls.getName(), methodName, msg );
    }
    /**
     * param1 fills the {0} placeholder in msg when the record is formatted; text with no
     * placeholder is printed unchanged, and an array held in a variable typed Object still arrives
     * here as one single parameter.
     */
    @Deprecated
    public static final void logSevere( Class cls, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.SEVERE, cls.getName(), methodName, msg, param1  );
    }
    /**
     * Picked at compile time whenever the last argument's static type is Object[]; element i fills
     * placeholder {i}, so {"a", 3} with "x={0} y={1}" reads x=a y=3.
     */
    @Deprecated
    public static final void logSevere( Class cls, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.SEVERE, cls.getName(), methodName, msg, params  );
    }
    /**
     * The WARNING, INFO, CONFIG, FINE, FINER and FINEST groups below repeat the SEVERE trio with
     * only the Level constant changed, so a change to one form usually belongs in all of them.
     */
    @Deprecated
    public static final void logWarning( Class cls, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.WARNING, cls.getName(), methodName, msg );
    }
    @Deprecated
    public static final void logWarning( Class cls, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.WARNING, cls.getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logWarning( Class cls, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.WARNING, cls.getName(), methodName, msg, params  );
    }
    @Deprecated
    public static final void logInfo( Class cls, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.INFO, cls.getName(), methodName, msg );
    }
    @Deprecated
    public static final void logInfo( Class cls, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.INFO, cls.getName(), methodName, msg, param1 );
    }
    @Deprecated
    public static final void logInfo( Class cls, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.INFO, cls.getName(), methodName, msg, params  );
    }
    /**
     * Records from CONFIG and the finer groups below are dropped unless the logger's level is set
     * at or below theirs.
     */
    @Deprecated
    public static final void logConfig( Class cls, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.CONFIG, cls.getName(), methodName, msg );
    }
    @Deprecated
    public static final void logConfig( Class cls, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.CONFIG, cls.getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logConfig( Class cls, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.CONFIG, cls.getName(), methodName, msg, params  );
    }
    /**
     * These helpers do no level check of their own, so the class-name lookup runs even when FINE
     * is disabled.
     */
    @Deprecated
    public static final void logFine( Class cls, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.FINE, cls.getName(), methodName, msg );
    }
    @Deprecated
    public static final void logFine( Class cls, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINE, cls.getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logFine( Class cls, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.FINE, cls.getName(), methodName, msg, params  );
    }
    /**
     * FINER is shared with the entering, exiting and throwing helpers, so turning FINER on shows
     * these messages and all traces together.
     */
    @Deprecated
    public static final void logFiner( Class cls, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, msg );
    }
    @Deprecated
    public static final void logFiner( Class cls, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, msg, param1 );
    }
    @Deprecated
    public static final void logFiner( Class cls, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, msg, params  );
    }
    /**
     * FINEST is the lowest level used here; these show only when the logger and its handlers admit
     * FINEST or ALL.
     */
    @Deprecated
    public static final void logFinest( Class cls, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.FINEST, cls.getName(), methodName, msg );
    }
    @Deprecated
    public static final void logFinest( Class cls, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINEST, cls.getName(), methodName, msg, param1 );
    }
    @Deprecated
    public static final void logFinest( Class cls, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.FINEST, cls.getName(), methodName, msg, params  );
    }
    /**
     * Writes the fixed text ENTER with no parameters at FINER.
     */
    @Deprecated
    public static final void logEntering( Class cls, String methodName ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, "ENTER" );
    }
    /**
     * Uses the fixed pattern ENTER {0}, so param1's string form follows the word; a call with
     * three arguments picks this form even when the third is a String.
     */
    @Deprecated
    public static final void logEntering( Class cls, String methodName, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, "ENTER {0}", param1 );
    }
    /**
     * Here the caller supplies both pattern and parameter, still at FINER, so nothing marks the
     * record as an entry unless msg does.
     */
    @Deprecated
    public static final void logEntering( Class cls, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, msg, param1  );
    }
    /**
     * Array form of the custom entry trace; elements fill {0}, {1} and so on.
     */
    @Deprecated
    public static final void logEntering( Class cls, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, msg, params  );
    }
    /**
     * Fixed text RETURN, for methods without a result.
     */
    @Deprecated
    public static final void logExiting( Class cls, String methodName ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, "RETURN" );
    }
    /**
     * RETURN {0} with result filling the placeholder; a null result prints as null.
     */
    @Deprecated
    public static final void logExiting( Class cls, String methodName, Object result ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, "RETURN {0}", result );
    }
    /**
     * thrown goes to logp's Throwable overload, so it is attached to the record as its thrown
     * value rather than formatted into the text THROW; the record is at FINER, not SEVERE.
     */
    @Deprecated
    public static final void logThrowing( Class cls, String methodName, Throwable thrown ) {
        getLogger().logp( java.util.logging.Level.FINER, cls.getName(), methodName, "THROW", thrown );
    }
    /**
     * Names the source with object.getClass().getName(), so passing this from a subclass logs the
     * subclass, and a null object throws NullPointerException. A Class argument selects the more
     * specific Class overloads above and logs that class's name, not java.lang.Class.
     */
    @Deprecated
    public static final void logSevere( Object object, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.SEVERE, object.getClass().getName(), methodName, msg );
    }
    @Deprecated
    public static final void logSevere( Object object, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.SEVERE, object.getClass().getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logSevere( Object object, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.SEVERE, object.getClass().getName(), methodName, msg, params  );
    }
    /**
     * Object counterparts of the WARNING group; each Object group mirrors its Class group except
     * for how the source name is found.
     */
    @Deprecated
    public static final void logWarning( Object object, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.WARNING, object.getClass().getName(), methodName, msg );
    }
    @Deprecated
    public static final void logWarning( Object object, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.WARNING, object.getClass().getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logWarning( Object object, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.WARNING, object.getClass().getName(), methodName, msg, params  );
    }
    @Deprecated
    public static final void logInfo( Object object, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.INFO, object.getClass().getName(), methodName, msg );
    }
    @Deprecated
    public static final void logInfo( Object object, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.INFO, object.getClass().getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logInfo( Object object, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.INFO, object.getClass().getName(), methodName, msg, params  );
    }
    @Deprecated
    public static final void logConfig( Object object, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.CONFIG, object.getClass().getName(), methodName, msg );
    }
    @Deprecated
    public static final void logConfig( Object object, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.CONFIG, object.getClass().getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logConfig( Object object, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.CONFIG, object.getClass().getName(), methodName, msg, params  );
    }
    @Deprecated
    public static final void logFine( Object object, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.FINE, object.getClass().getName(), methodName, msg );
    }
    @Deprecated
    public static final void logFine( Object object, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINE, object.getClass().getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logFine( Object object, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.FINE, object.getClass().getName(), methodName, msg, params  );
    }
    @Deprecated
    public static final void logFiner( Object object, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, msg );
    }
    @Deprecated
    public static final void logFiner( Object object, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logFiner( Object object, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, msg, params  );
    }
    @Deprecated
    public static final void logFinest( Object object, String methodName, String msg ) {
        getLogger().logp( java.util.logging.Level.FINEST, object.getClass().getName(), methodName, msg );
    }
    @Deprecated
    public static final void logFinest( Object object, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINEST, object.getClass().getName(), methodName, msg, param1  );
    }
    @Deprecated
    public static final void logFinest( Object object, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.FINEST, object.getClass().getName(), methodName, msg, params  );
    }
    /**
     * Object-based traces keep the same ENTER, RETURN and THROW texts at FINER as the Class-based
     * ones, so both read alike in the log.
     */
    @Deprecated
    public static final void logEntering( Object object, String methodName ) {
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, "ENTER" );
    }
    /**
     * Takes caller-chosen text and a single parameter that fills {0}.
     */
    @Deprecated
    public static final void logEntering( Object object, String methodName, String msg, Object param1 ) {
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, msg, param1 );
    }
    @Deprecated
    public static final void logEntering( Object object, String methodName, String msg, Object[] params ) {
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, msg, params  );
    }
    @Deprecated
    public static final void logExiting( Object object, String methodName ) {
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, "RETURN" );
    }
    @Deprecated
    public static final void logExiting( Object object, String methodName, Object result ) {
        // RETURN {0} with result in place of the placeholder.
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, "RETURN {0}", result  );
    }
    @Deprecated
    public static final void logThrowing( Object object, String methodName, Throwable thrown ) {
        // Attaches thrown to the FINER record under the runtime class name of object.
        getLogger().logp( java.util.logging.Level.FINER, object.getClass().getName(), methodName, "THROW", thrown );
    }

    public static final void flushLogger() {
        // ignore
    }

}
