/*
 * Sets up the log directory at start-up and adds a syslog-style numeric level scheme on top of
 * Log. initialize archives and empties an existing log directory, or validates a new one, and then
 * may redirect System.out and System.err into files there. Each Logger instance carries one level.
 * Its deprecated println methods map that level to a java.util.logging Level and write through
 * Log's shared logger with an explicit class and method. They also show a dialog when the level is
 * at or below dialogLevel or is DIALOG. The static instances, thresholds, enabled flag and dialog
 * delegate are shared by all callers.
 */
package solar5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import solar5.utils.Directory;

/**
 * Handles logging information for the program.
 */
public class Logger  extends Log{
    /**
     * File names for the redirected standard streams, created inside the logs directory.
     */
    private static final String
        STD_OUT_LOG = "STD_OUT.log",
        STD_ERR_LOG = "STD_ERR.log";
    /**
     * Passed to LogArchiver, so archives log0.zip through log9.zip are kept.
     */
    private static final int MAXIMUM_ARCHIVED_LOG_FILE_COUNT = 10;
    
    /**
     * Deletes all files in the logs directory; called after the directory
     * has been archived.
     */
    private static void deleteOldLogFiles(final File logsDirectory) {
        // Called only for a directory. Each failed delete, such as a non-empty subdirectory, is
        // logged and the loop continues with the next file.
        for (File file : logsDirectory.listFiles()) {
            try {
                if (!file.delete()) {
                    throw new IOException("Could not delete file: " + file);
                }
            } catch (IOException ex) {
                severe(ex);
            }
        }
    }
    
    /**
     * Levels are for specification of appropriate log levels.
     */
    public static final int
        NEVER = 0,
        EMERG = 1,
        ALERT = 2,
        CRIT = 3,
        ERR = 4,
        WARNING = 5,
        NOTICE = 6,
        INFO = 7,
        DEBUG = 8,
        CONSOLE = 97,
        DIALOG = 98,
        FILE = 99;
    
    /**
     * Lower numbers are more severe. println compares the instance level with dialogLevel: at the
     * default of WARNING (5), emerg through warning show dialogs and notice (6) does not.
     */
    private static int
        consoleLevel = NOTICE,
        dialogLevel = WARNING,
        fileLevel = DEBUG;
    /**********************************************************************
     * End of default levels -- level values "may" get updated in code.
     *********************************************************************/

    // Static instantiation of loggers for convenience...
    public static final Logger emerg = new Logger(EMERG);
    public static final Logger alert = new Logger(ALERT);
    public static final Logger crit = new Logger(CRIT);
    public static final Logger err = new Logger(ERR);
    public static final Logger warning = new Logger(WARNING);
    public static final Logger notice = new Logger(NOTICE);
    public static final Logger info = new Logger(INFO);
    public static final Logger debug = new Logger(DEBUG);
    /**
     * console and dialog log at INFO and file at FINEST. Of the shared instances, only dialog
     * skips the dialogLevel test.
     */
    public static final Logger console = new Logger(CONSOLE);
    public static final Logger dialog = new Logger(DIALOG);
    public static final Logger file = new Logger(FILE);

    /**
     * Replacement destination for dialog logs.
     * Leave null to show dialogs with JOptionPane.
     */
    private static volatile Solar5App dialogDelegate = null;

    private static PrintWriter logWriter;

    /**
     * @return the console log level.
     */
    public static final int getConsoleLogLevel() {
        return consoleLevel;
    }
    /**
     * Set the console log level.
     */
    public static final void setConsoleLogLevel(final int newConsoleLevel) {
        // No range check; any int is stored and used by later calls.
        consoleLevel = newConsoleLevel;
    }
    /**
     * @return the dialog log level; messages at or below it are shown in a dialog.
     */
    public static final int getDialogLogLevel() {
        return dialogLevel;
    }
    /**
     * Set the dialog log level.
     */
    public static final void setDialogLogLevel(final int newDialogLevel) {
        // No range check. Setting EMERG limits dialogs to emerg and dialog, and setting 0 leaves
        // only the dialog instance among the shared ones.
        dialogLevel = newDialogLevel;
    }
    /**
     * @return the file log level.
     */
    public static final int getFileLogLevel() {
        return fileLevel;
    }
    /**
     * Set the file log level.
     */
    public static final void setFileLogLevel(final int newFileLevel) {
        fileLevel = newFileLevel;
    }

    /**
     * Please, pretty please, only call this once to ensure that the delegate
     * you provide remains consistent throughout the execution.
     */
    public static final void setDialogDelegate(final Solar5App newDialogDelegate) {
        // The delegate is read on every dialog. MainPanel.addNotify sets it to the application
        // once the main panel is attached.
        dialogDelegate = newDialogDelegate;
    }

    /**
     * Exact, case-sensitive match on the names NEVER through DEBUG. null, other spellings and the
     * names CONSOLE, DIALOG and FILE give -1. For example "WARNING" gives 5 and "warning" gives
     * -1.
     */
    public static final int getLevelFromString(final String levelString) {
        int result;
        if (levelString == null) {
            result = -1;
        } else if (levelString.equals("NEVER")) {
            result = NEVER;
        } else if (levelString.equals("EMERG")) {
            result = EMERG;
        } else if (levelString.equals("ALERT")) {
            result = ALERT;
        } else if (levelString.equals("CRIT")) {
            result = CRIT;
        } else if (levelString.equals("ERR")) {
            result = ERR;
        } else if (levelString.equals("WARNING")) {
            result = WARNING;
        } else if (levelString.equals("NOTICE")) {
            result = NOTICE;
        } else if (levelString.equals("INFO")) {
            result = INFO;
        } else if (levelString.equals("DEBUG")) {
            result = DEBUG;
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Archive and clear the logs directory, or validate it if it is not a
     * directory yet, then redirect STD_OUT/STD_ERR unless the Java console is used.
     *
     * @param logsDirectory    will be the target directory for the files.
     * @throws IOException if the logsDirectory could not be validated
     */
    public static synchronized void initialize(final File logsDirectory) throws IOException {
        // For an existing directory, the previous run's files are zipped first and only then
        // deleted; reversing these two calls would lose them. archiveLogs logs its own errors, so
        // deletion goes ahead even if the zip failed.
        if (logsDirectory.isDirectory()) {
            LogArchiver.archiveLogs(logsDirectory, MAXIMUM_ARCHIVED_LOG_FILE_COUNT);
            deleteOldLogFiles(logsDirectory);
        } else {
            try {
                // Reached only for a missing or non-directory path. Its IOException is rewrapped
                // so the caller sees a single logging-initialization failure.
                Directory.validate(logsDirectory);
            } catch (IOException ex) {
                throw new IOException("Could not initialize logging.", ex);
            }
        }
        
        // When the Java console is in use, the standard streams are left alone.
        if (! Solar5App.isUseJavaConsole()) {
            // Redirect STD_OUT and STD_ERR:
            try {
                // FileOutputStream truncates any existing file of the same name.
                System.setOut(new PrintStream(new FileOutputStream(new File(logsDirectory, STD_OUT_LOG))));
            } catch (FileNotFoundException ex) {
                severe(ex);
                // Reported twice: once as a Log record and once through emerg, whose level 1 is
                // below the default dialogLevel, so it also raises a dialog. println parses the
                // leading ".initialize:" into method initialize and the remaining text.
                emerg.println(Logger.class, ".initialize: FileNotFoundException: " + ex.getMessage());
            }
            
            try {
                System.setErr(new PrintStream(new FileOutputStream(new File(logsDirectory, STD_ERR_LOG))));
            } catch (FileNotFoundException ex) {
                severe(ex);
                emerg.println(Logger.class, ".initialize: FileNotFoundException: " + ex.getMessage());
            }
        }
    }

    /* Set to disable all logs.
     */
    private static boolean enabled = true;
    /**
     * enabled is static, so setEnabled on any instance silences println on every Logger. The
     * synchronized lock, however, is the instance and not the class.
     */
    public synchronized boolean isEnabled() {
        return enabled;
    }
    public synchronized void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * One of the level constants, fixed for the instance's lifetime. printlnInternal and the
     * dialog test both read it.
     */
    private final int _level;

    public Logger(final int level) {
        _level = level;
    }

    /**
     * Skips Log.logInternal and its stack-frame lookup by passing the class and method explicitly;
     * null names appear as "?".
     */
    private void printlnInternal(String sourceClass, String sourceMethod, String value) {
        String sourceClassString = sourceClass != null ? sourceClass : "?";
        String sourceMethodString = sourceMethod != null ? sourceMethod : "?";
        Level loggingLevel;
        // EMERG through ERR all become SEVERE, and any unlisted number falls to FINEST like DEBUG.
        switch (_level) {
            case NEVER:   
                loggingLevel = Level.OFF;
                break;
            case EMERG:
            case ALERT:
            case CRIT:
            case ERR:
                loggingLevel = Level.SEVERE;
                break;
            case WARNING: 
                loggingLevel = Level.WARNING;
                break;
            case NOTICE:
            case INFO:
            case CONSOLE:
            case DIALOG:
                loggingLevel = Level.INFO;
                break;
            case DEBUG:
            case FILE: 
                loggingLevel = Level.FINEST;
                break;
            default:
                loggingLevel = Level.FINEST;
                break;
        }
        // The record carries only the finished string and no parameters.
        getLogger().logp(loggingLevel, sourceClassString, sourceMethodString, value);
    }
    
    /**
     * Logs the value and shows it in a dialog when the level calls for it.
     */
    @Deprecated
    public synchronized void println(String sourceClass, String sourceMethod, String value) {
        // When disabled, neither the log record nor the dialog is produced.
        if (!enabled) {
            return;
        }
        this.printlnInternal(sourceClass, sourceMethod, value);
        
        /* Don't dialog up on logs unless they meet the dialog level.
         * Also, allow "dialog" log types to "always" dialog.
         */
        if (_level <= dialogLevel || _level == DIALOG) {
            // With dialogLevel 5, err (4) shows a dialog, info (7) does not, and dialog (98)
            // always does.
            showDialog(_level, value);
        }
    }
    @Deprecated
    private void println(String sourceClass, String valuePossiblyStartingWithMethodName) {
        // Parses the ".method: text" form. ".initialize: failed" gives method "initialize" and
        // text " failed", keeping the space after the colon. ".run" gives method "run" and empty
        // text. A value without a leading "." is kept whole, with no method.
        if (valuePossiblyStartingWithMethodName.startsWith(".")) {
            String valueWithoutLeadingPeriod = valuePossiblyStartingWithMethodName.substring(1);
            if (valueWithoutLeadingPeriod.contains(":")) {
                String[] splitStrings = valueWithoutLeadingPeriod.split(":", 2);
                this.println(sourceClass, splitStrings[0], splitStrings[1]);
            } else {
                this.println(sourceClass, valueWithoutLeadingPeriod, "");
            }
        } else {
            this.println(sourceClass, null, valuePossiblyStartingWithMethodName);
        }
    }
    @Deprecated
    public void println(Class staticCaller, String value) {
        // Uses the class's binary name, so a nested class appears as Outer$Inner. A null class
        // ends up shown as "?".
        String callerName = staticCaller != null ? staticCaller.getName() : null;
        this.println(callerName, value);
    }
    @Deprecated
    public void println(Object caller, String value) {
        // Uses the runtime class of caller, which may be a subclass of the class making the call.
        String callerName = caller != null ? caller.getClass().getName() : null;
        this.println(callerName, value);
    }
    @Deprecated
    public void println(final Object value) {
        // Logs with no class or method; value must be non-null because toString is called on it.
        this.println(null, null, value.toString());
    }

    private void showMessageDialog(final Object message, final String title, final int messageType) {
        // The volatile read makes a delegate set on another thread visible here.
        if (dialogDelegate != null) {
            dialogDelegate.showMessageDialog(message, title, messageType);
        } else {
            // A null parent shows the dialog with no owning component.
            JOptionPane.showMessageDialog(null, message, title, messageType);
        }
    }

    private void showDialog(final int level, final String dialogText) {
        String titleKey = "";
        String titleDefault = "";
        int messageType = JOptionPane.ERROR_MESSAGE;
        // Message types run one step milder than the level name: ERR shows a warning icon and
        // WARNING an information icon. Levels without a case, such as DIALOG, keep the empty title
        // key and an error icon.
        switch (level) {
            case Logger.EMERG:
                titleKey = "Logger.str.emerg";
                titleDefault = "Emergency";
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            case Logger.ALERT:
                titleKey = "Logger.str.alert";
                titleDefault = "Alert";
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            case Logger.CRIT:
                titleKey = "Logger.str.crit";
                titleDefault = "Critical";
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            case Logger.ERR:
                titleKey = "Logger.str.err";
                titleDefault = "Error";
                messageType = JOptionPane.WARNING_MESSAGE;
                break;
            case Logger.WARNING:
                titleKey = "Logger.str.warning";
                titleDefault = "Warning";
                messageType = JOptionPane.INFORMATION_MESSAGE;
                break;
            case Logger.NOTICE:
                titleKey = "Logger.str.notice";
                titleDefault = "Notice";
                messageType = JOptionPane.INFORMATION_MESSAGE;
                break;
            case Logger.INFO:
                titleKey = "Logger.str.info";
                titleDefault = "Information";
                messageType = JOptionPane.INFORMATION_MESSAGE;
                break;
            case Logger.DEBUG:
                titleKey = "Logger.str.debug";
                titleDefault = "Debug";
                messageType = JOptionPane.PLAIN_MESSAGE;
                break;
        }
        // If the title lookup throws NullPointerException, the message has already been logged and
        // is still shown, and the exception then reaches whoever called println.
        try {
            final String title = Properties.getResourceString(titleKey);
            showMessageDialog(dialogText, title, messageType);
        } catch(NullPointerException ex) {
            // Fall back to the default title, then rethrow
            // so the missing resource gets noticed:
            showMessageDialog(dialogText, titleDefault, messageType);
            throw ex;
        }
    }
    
}
