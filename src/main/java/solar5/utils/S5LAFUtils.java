/*
 * Answers platform questions for the Swing UI: OS flags read once from Solar5App, Java and OS
 * version strings, whether the installed look and feel is the system one, and where the user's
 * desktop folder is. The look-and-feel check is posted once to the AWT event queue. isSystemLAF
 * blocks on the class monitor until setSystemLAF publishes the result and wakes all waiters; later
 * calls return the cached answer. The first call must not come from the event thread, because the
 * posted check could not run while that thread waits.
 */
package solar5.utils;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import solar5.Log;
import solar5.Properties;
import solar5.Solar5App;

/**
 * This deals with Windows/Mac style changes for applications using the system Look And Feel (LAF).
 */
public class S5LAFUtils
{
    // Determine the operating system before the OS flags below are read.
    static
    {
        Solar5App.getOperatingSystem();
    }
    
    private static final boolean WINDOWS_OS = Solar5App.isWindowsOS();
    
    /**
     * Mac is tested only when the OS is not Windows, so at most one of the two flags is true.
     */
    private static final boolean MAC_OS = !WINDOWS_OS && Solar5App.isMacOS();
    
    private static final String OS_VERSION = System.getProperty("os.version");
    
    private static final String JAVA_VERSION = System.getProperty("java.version");
    
    /**
     * True only when the JVM reports a 64-bit data model.
     */
    private static final boolean JAVA64 =
    Integer.getInteger("sun.arch.data.model").intValue() == 64;
    
    /**
     * _validSystemLAF marks _systemLAF as computed, and _initializingSystemLAF marks that a check
     * has already been posted; all three are read and written under the class monitor.
     */
    private static boolean _validSystemLAF;
    private static boolean _initializingSystemLAF;
    private static boolean _systemLAF;
    
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    
    private static final String DIALOG_MODALITY_TYPE_CLASS_NAME = "java.awt.Dialog$ModalityType";
    private static final String VALUE_OF_METHOD_NAME = "valueOf";
    private static final String SET_MODALITY_TYPE_METHOD_NAME = "setModalityType";
    private static final String DOCUMENT_MODAL_ENUM_CONSTANT_NAME = "DOCUMENT_MODAL";
    
    /**
     * Called from the event-queue task. It sets the three flags together and calls notifyAll, so
     * every thread waiting in isSystemLAF wakes and sees a valid result.
     */
    private static synchronized void setSystemLAF(boolean systemLAF)
    {
        Log.entering(systemLAF);
        
        _validSystemLAF = true;
        _initializingSystemLAF = false;
        _systemLAF = systemLAF;
        
        S5LAFUtils.class.notifyAll();
        
        Log.exiting();
    }
    
    /**
     * Only posts the check and returns at once; the answer arrives later through setSystemLAF.
     */
    private static final void initializeSystemLAF()
    {
        Log.entering();
        
        EventQueue.invokeLater(
        new Runnable()
        {
            @Override
            public final void run()
            {
                Log.entering("<initializeSystemLAF>");
                
                String systemLookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
                Log.finer("systemLookAndFeelClassName: {0}", systemLookAndFeelClassName);
                
                LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
                Log.finer("lookAndFeel: {0}", lookAndFeel);
                
                // True only when the installed look and feel's class name equals the system one
                // exactly; a subclass does not count.
                boolean systemLAF = systemLookAndFeelClassName.equals(lookAndFeel.getClass().getName());
                
                setSystemLAF(systemLAF);
                
                Log.exiting("<initializeSystemLAF>");
            }
        }
        );
        
        Log.exiting();
    }
    
    public static synchronized boolean isSystemLAF()
    {
        Log.entering();
        
        boolean interrupted = false;
        
        // Loops until the flag is valid, so a spurious wakeup or an interruption just leads to
        // another wait.
        while (!_validSystemLAF)
        {
            // Posts at most one check, even when several threads are waiting before the answer
            // arrives.
            if (!_initializingSystemLAF)
            {
                Log.finer("WILL initializeSystemLAF.");
                _initializingSystemLAF = true;
                initializeSystemLAF();
            }
            
            Log.finer("WILL wait.");
            // Interruption is logged and the interrupt flag restored once the answer is valid.
            try { S5LAFUtils.class.wait(); } catch (InterruptedException ex) { Log.warning(ex); interrupted = true; }
            Log.finer("DID wait.");
        }
        
        if (interrupted)
            Thread.currentThread().interrupt();
        
        final boolean result = _systemLAF;
        Log.exiting(result);
        return result;
    }
    
    public static String getOSVersion()
    {
        return OS_VERSION;
    }
    
    public static String getJavaVersion()
    {
        return JAVA_VERSION;
    }
    
    public static boolean isJava64()
    {
        return JAVA64;
    }
    
    /**
     * The && short-circuits, so only on Windows can this block in isSystemLAF.
     */
    public static boolean isWindowsLAF()
    {
        if (WINDOWS_OS && isSystemLAF())
            return true;
        else
            return false;
    }
    
    /** Whether the application may override the UI colors; not on Mac OS. */
    public static boolean isAppMayChangeUIColors()
    {
        return !MAC_OS;
    }
    
    /** Whether the objects in a group should have the same width. */
    public static boolean isPreferGroupedObjectsHaveSameWidth()
    {
        return true;
    }
    
    /** Whether the AWT file chooser is preferred over javax.swing.JFileChooser; only on Mac OS. */
    public static boolean isPreferAWTFileChooser()
    {
        return MAC_OS;
    }
    
    /**
     * Needs all four conditions: the file is non-null, is a directory, and is both readable and
     * writable.
     */
    private static boolean isRWDirectory(File file)
    {
        if (
        (file != null) && (file.isDirectory()) && (file.canRead() && file.canWrite()))
        {
            return true;
        }
        else
            return false;
    }
    
    private static String getErrorString(String key, String defaultValue)
    {
        return Properties.getErrorString(key, defaultValue);
    }
    
    /**
     * Returns null when nothing suitable is found. On Mac OS the lookup goes to S5MacEIOUtils, and
     * a FileNotFoundException is logged and leaves null. On other systems it tries
     * home/localizedName, then home/nonLocalizedName, then home itself, and takes the first that
     * is a readable and writable directory. If only the non-localized folder qualifies, that
     * folder is the result.
     */
    public static File findUserDesktopDirectory(
        String userHomeProperty, String localizedDesktopName, String nonLocalizedDesktopName)
    {
        File result = null;
        
        if (MAC_OS)
        {
            try
            {
                result = S5MacEIOUtils.findUserDesktopFolder();
            }
            catch (FileNotFoundException ex)
            {
                Log.severe(ex);
            }
        }
        else
        if (userHomeProperty != null)
        {
            File userHomeDirectory = new File(userHomeProperty);
            
            if (localizedDesktopName != null)
            {
                File desktopDirectory = new File(userHomeDirectory, localizedDesktopName);
                if (isRWDirectory(desktopDirectory))
                    result = desktopDirectory;
            }
            
            if (result == null)
            {
                if (nonLocalizedDesktopName != null)
                {
                    File desktopDirectory = new File(userHomeDirectory, nonLocalizedDesktopName);
                    if (isRWDirectory(desktopDirectory))
                        result = desktopDirectory;
                }
                
                if (result == null)
                {
                    if (isRWDirectory(userHomeDirectory))
                        result = userHomeDirectory;
                }
            }
        }
        
        return result;
    }
}
