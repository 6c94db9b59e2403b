package solar5;

import java.io.File;
import java.io.IOException;

import solar5.utils.ConfigTarget;

/**
 * This context utility class is dedicated to the creation of a startup logger
 */
public class StartupLogger
    extends AppLogger
{
    /**
     * parts of the startup log file name
     */
    private static final String SEPARATOR = "-";
    private static final String PREFIX = "startup";
    private static final String SUFFIX = ".log";

    /** startup log filename : constant */
    private static final String STARTUP_LOG_NAME_PERMANENT_NAME = "startup.log";

    /**
     * @return the startup log file name
     */
    public static final String getStartupLogFilePermanentName()
    {
        // A fixed name, unlike the per-run files made by createStartupLogFile.
        return STARTUP_LOG_NAME_PERMANENT_NAME;
    }

    /**
     * Create the log file object ensuring uniqueness
     *
     * @param configTarget config target
     * @param directory the dir where the startup log file is written
     * @return a new File object representing the log file, or null if it could not be created
     */
    private static File createStartupLogFile(final ConfigTarget configTarget, final File directory)
    {
        // Example: a target named ABC gives the prefix "abc-startup-". createTempFile appends a
        // unique part and ".log".
        final String prefix = configTarget.name().toLowerCase() + SEPARATOR + PREFIX + SEPARATOR;
        File logFile;
        try
        {
            // Creates the file right away, with a new name each run, so earlier startup logs are
            // not overwritten. A null directory means the system temporary directory.
            logFile = File.createTempFile(prefix, SUFFIX, directory);
        }
        catch (IOException ioe)
        {
            // On failure the error is logged and AppLogger receives null.
            Log.severe("Could not create startup log file.", ioe);
            logFile = null;
        }

        return logFile;
    }

    /**
     * Create a new startup log context
     *
     * @param configTarget config target
     * @param defaultDataDirectory the directory where the startup log file is created
     */
    StartupLogger(final ConfigTarget configTarget, final File defaultDataDirectory)
    {
        super(createStartupLogFile(configTarget, defaultDataDirectory));
    }
}
