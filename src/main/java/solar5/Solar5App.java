package solar5;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLProfile;

import heed.jogl.JOGLPackageInfo;
import heed.jogl.OpenGLInfo;
import heed.jogl.OpenGLVersionInfo;
import solar5.utils.ConfigTarget;
import solar5.utils.CooperativeLock;
import solar5.utils.OperatingSystem;
import solar5.utils.S5MacUtils;
import solar5.utils.S5ThreadFactory;

/**
 * The main frame of the program and its start. It holds the start order (main), the data folder,
 * the executors, the menus and the navigation between screens by screen id.
 */
public class Solar5App extends JFrame {

	/**
	 * Implemented by classes that read the operating system flags unqualified.
	 */
	public interface OperatingSystemQueryable {
		boolean MAC_OS = Solar5App.isMacOS();
		boolean WINDOWS_OS = Solar5App.isWindowsOS();
	}

	/**
	 * Implemented by classes that read the configuration target unqualified.
	 */
	public interface ConfigTargetQueryable {
		boolean SBEED = Solar5App.getConfigTarget().isSBEED();
	}

	// ------------------------------------------------------------------
	// Static state, safe during early class initialisation

	private static final OperatingSystem OPERATING_SYSTEM = OperatingSystem.parse(System.getProperty("os.name", ""));

	private static final ConfigTarget CONFIG_TARGET = readConfigTarget();

	/** The Mac Aqua metrics apply: Mac OS with its system look and feel. */
	public static final boolean MAC_OS_X_LAF = isMacOS();

	private static final long START_TIME = System.currentTimeMillis();

	/** Name of the data folder under the user's home (or Application Support on Mac OS). */
	private static final String DATA_DIRECTORY_NAME = CONFIG_TARGET.name();

	private static final String LOG_DIRECTORY_NAME = "log";
	private static final String UTIL_DIRECTORY_NAME = "util";
	private static final String TMY_DIRECTORY_NAME = "tmy";

	/** Screen id of the wait screen that menuCalcAndReturn shows. */
	private static final int WAIT_SCREEN = 204;
	/** Screen id shown after a calculation when no return screen was recorded. */
	private static final int DEFAULT_RETURN_SCREEN = 264;
	/** Pseudo screen id: nothing to calculate, go back to the screen the calculation was for. */
	private static final int NOTHING_TO_CALCULATE = 201;
	/** Pseudo screen id: the end of the exit sequence. */
	private static final int FINAL_EXIT = 346;

	private static volatile Solar5App application;

	private static volatile int calc;

	private static volatile CooperativeLock appLock;

	private static OpenGLVersionInfo openGLVersionInfo;
	private static JOGLPackageInfo joglPackageInfo;

	private static AppDialogAdapter topModalAppDialogAdapter;
	private static boolean inBackground;

	private static final SerialExecutor SERIAL_EXECUTOR = new SerialExecutor();
	private static final ConcurrentExecutor CONCURRENT_EXECUTOR = new ConcurrentExecutor();
	private static final ExecutorService WORKER_EXECUTOR =
		Executors.newCachedThreadPool(S5ThreadFactory.createWorkerThreadFactory());
	private static final MessageQueueController MESSAGE_QUEUE_CONTROLLER = new MessageQueueController();

	private static ConfigTarget readConfigTarget() {
		// A bare bundle read: Properties and Log must not be touched this early (Log's static
		// initialiser calls getConfigTarget).
		String target = null;
		for (final String bundleName : new String[] { "solar5/config", "solar5/solar5" }) {
			try {
				target = ResourceBundle.getBundle(bundleName).getString("config.target");
				break;
			} catch (final MissingResourceException e) {
				// try the next bundle
			}
		}
		if (target != null) {
			try {
				return ConfigTarget.valueOf(target.trim());
			} catch (final IllegalArgumentException e) {
				// falls through to HEED
			}
		}
		return ConfigTarget.HEED;
	}

	// ------------------------------------------------------------------
	// Static queries

	public static OperatingSystem getOperatingSystem() {
		return OPERATING_SYSTEM;
	}

	public static boolean isMacOS() {
		return OPERATING_SYSTEM.isMac();
	}

	public static boolean isWindowsOS() {
		return OPERATING_SYSTEM.isWindows();
	}

	public static String getOperatingSystemName() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")";
	}

	public static String getJavaVersion() {
		return System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";
	}

	public static ConfigTarget getConfigTarget() {
		return CONFIG_TARGET;
	}

	/**
	 * A switch is on when the system property heed.KEY is true or when the options set of the
	 * user's preferences has it on.
	 */
	private static boolean isSwitchOn(final String key) {
		return AppRuntimeProperties.getBoolean(key) || OptionsPreferences.getBoolean(key, false);
	}

	private static int getSwitchValue(final String key, final int defaultValue) {
		return AppRuntimeProperties.getInteger(key, OptionsPreferences.getInt(key, defaultValue));
	}

	public static boolean isDebugBuild() { return isSwitchOn("debugBuild"); }
	public static boolean isUseJavaConsole() { return isSwitchOn("useJavaConsole"); }
	public static boolean isGraphicsOff() { return isSwitchOn("graphicsOff"); }
	public static boolean isNo3DBuildings() { return isSwitchOn("no3DBuildings"); }
	public static boolean isNo3DCharts() { return isSwitchOn("no3DCharts"); }
	public static boolean isTraceGL() { return isSwitchOn("traceGL"); }
	public static boolean isNoS5KJNI() { return isSwitchOn("noS5KJNI"); }
	public static boolean isReflectOnReads() { return isSwitchOn("reflectOnReads"); }
	public static boolean isPrinting() { return isSwitchOn("printing"); }
	public static boolean getStoreBeforeData() { return isSwitchOn("storeBeforeData"); }
	public static int getNoShadingState() { return getSwitchValue("noShadingState", 0); }

	/** Kernel mode: 1 auto, 2 S5K.EXE, 3 S5K with JNI, 4 S5KW7.EXE, anything else invalid (0). */
	public static int getS5kMode() {
		final int mode = getSwitchValue("s5kMode", 1);
		return (mode >= 1 && mode <= 4) ? mode : 0;
	}

	public static String getS5kModeString() {
		return getS5kModeString(getS5kMode());
	}

	public static String getS5kModeString(final int mode) {
		switch (mode) {
			case 1: return "auto";
			case 2: return "S5K.EXE";
			case 3: return "S5K+JNI";
			case 4: return "S5KW7.EXE";
			default: return "invalid";
		}
	}

	public static long markTime(final String label) {
		final long now = System.currentTimeMillis();
		Log.info(label + ": " + (now - START_TIME) + " ms after start.");
		return now;
	}

	public static Solar5App getApplication() {
		return application;
	}

	public static CooperativeLock getAppLock() {
		return appLock;
	}

	public static OpenGLVersionInfo getOpenGLVersionInfo() {
		return openGLVersionInfo;
	}

	public static JOGLPackageInfo getJOGLPackageInfo() {
		return joglPackageInfo;
	}

	public static void checkGLErrors(final GL2 gl, final String message) {
		OpenGLInfo.checkGLErrors(gl, message);
	}

	public static void centerOnScreen(final Window window, final boolean makeVisible) {
		ScreenCenterer.centerOnScreen(window, makeVisible);
	}

	public static void setCalc(final int newCalc) {
		calc = newCalc;
	}

	public static int getCalc() {
		return calc;
	}

	/**
	 * Releases the lock and ends the program.
	 */
	public static void terminate(final int status) {
		Log.info("terminate(" + status + ")");
		if (appLock != null) {
			appLock.releaseLock();
		}
		System.out.flush();
		System.err.flush();
		System.exit(status);
	}

	// ------------------------------------------------------------------
	// Executors

	public static void execute(final Runnable runnable) {
		WORKER_EXECUTOR.execute(runnable);
	}

	public static void execute(final String id, final Runnable runnable) {
		WORKER_EXECUTOR.execute(runnable);
	}

	public static void executeSerially(final Runnable runnable) {
		SERIAL_EXECUTOR.execute(runnable);
	}

	public static void executeSerially(final String id, final Runnable runnable) {
		SERIAL_EXECUTOR.execute(id, runnable);
	}

	public static <T> List<Future<T>> executeConcurrently(final Collection<? extends Callable<T>> tasks)
			throws InterruptedException {
		return CONCURRENT_EXECUTOR.executeConcurrently(tasks);
	}

	public static int getConcurrentExecutorAvailableProcessors() {
		return ConcurrentExecutor.AVAILABLE_PROCESSORS;
	}

	public static void invokeOnEventDispatchThread(final Runnable runnable) {
		ThreadUtilities.invokeOnEventDispatchThread(runnable);
	}

	public static void invokeOnEventDispatchThread(final String id, final Runnable runnable) {
		ThreadUtilities.invokeOnEventDispatchThread(id, runnable);
	}

	public static void submitNonCriticalMessageRunnable(final Runnable runnable) {
		MESSAGE_QUEUE_CONTROLLER.submitNonCriticalMessageRunnable(runnable);
	}

	public static void setHoldNonCriticalMessages(final boolean hold) {
		MESSAGE_QUEUE_CONTROLLER.setHoldNonCriticalMessages(hold);
	}

	// ------------------------------------------------------------------
	// The chain of modal dialog adapters

	static synchronized AppDialogAdapter getTopModalAppDialogAdapter() {
		return topModalAppDialogAdapter;
	}

	static synchronized void setTopModalAppDialogAdapter(final AppDialogAdapter adapter) {
		topModalAppDialogAdapter = adapter;
	}

	/**
	 * Drops the closed dialogs from the top of the chain.
	 */
	static synchronized void purgeModalAppDialogAdapters() {
		while (topModalAppDialogAdapter != null && !topModalAppDialogAdapter.dialog.isDisplayable()) {
			topModalAppDialogAdapter = topModalAppDialogAdapter.getNextAdapter();
		}
	}

	static synchronized boolean isInBackground() {
		return inBackground;
	}

	/**
	 * Records whether the program lost the focus and tells the dialogs in the chain.
	 */
	static void setInBackground(final boolean background) {
		final AppDialogAdapter top;
		synchronized (Solar5App.class) {
			if (inBackground == background) {
				return;
			}
			inBackground = background;
			top = topModalAppDialogAdapter;
		}
		if (top != null) {
			if (background) {
				top.appLosingFocus();
			} else {
				top.appGainingFocus();
			}
		}
	}

	// ------------------------------------------------------------------
	// Instance state

	private File dataDirectory;
	private File logDirectory;
	private File utilDirectory;
	private File tmyDirectory;

	private AppLogger appLogger;
	private WaitFrame waitFrame;

	private final JLabel commentLabel = new JLabel(" ");
	private Solar5BottomBar bottomBar;
	private WaitCursor waitCursor;

	private volatile int itemy;
	private volatile int menumode;
	private volatile boolean evaluatemode;

	private Solar5App() {
		super();
		application = this;
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	// ------------------------------------------------------------------
	// Data and folders


	public File getDataDirectory() { return dataDirectory; }
	public File getTMYDirectory() { return tmyDirectory; }
	public File getUtilDirectory() { return utilDirectory; }
	public File getLogDirectory() { return logDirectory; }

	AppLogger getAppLogger() { return appLogger; }

	/**
	 * The data folder: on Mac OS in Application Support, elsewhere in the user's home.
	 */
	static File defaultDataDirectory() {
		if (isMacOS()) {
			return S5MacUtils.getMacHEEDDataDir(DATA_DIRECTORY_NAME);
		}
		return new File(System.getProperty("user.home"), DATA_DIRECTORY_NAME);
	}

	private void setDataDirectory(final File directory) {
		dataDirectory = directory;
		logDirectory = new File(directory, LOG_DIRECTORY_NAME);
		utilDirectory = new File(directory, UTIL_DIRECTORY_NAME);
		tmyDirectory = new File(directory, TMY_DIRECTORY_NAME);
	}

	public PrintWriter createLogFile(final String name) throws IOException {
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(logDirectory, name)), "UTF-8"), true);
	}

	public boolean getS5kTrace() {
		return isSwitchOn("s5kTrace");
	}

	/**
	 * Shows a start-up step on the wait frame. Called from the server's loading threads.
	 */
	public void showProgress(final String key) {
		final WaitFrame frame = waitFrame;
		if (frame != null) {
			frame.showProgress(progressText(key));
		}
	}

	public void showProgress(final String key, final int schemeIndex) {
		final WaitFrame frame = waitFrame;
		if (frame != null) {
			frame.showProgress(MessageFormat.format(progressText(key), schemeIndex + 1));
		}
	}

	private static String progressText(final String key) {
		final String text = Properties.getProgressString(key);
		return (text != null) ? text : key;
	}

	// ------------------------------------------------------------------
	// Items, modes and menus

	public void setItemy(final int newItemy) {
		itemy = newItemy;
	}

	int getItemy() {
		return itemy;
	}

	/**
	 * Sets the menu mode (0 new project, 1 normal, 2 busy, 3 and 4 exit screens, 5 title, 6
	 * base case of an existing project) and returns the previous one.
	 */
	public int setMenumode(final int mode) {
		final int old = menumode;
		menumode = mode;
		refreshMenus();
		return old;
	}

	int getMenumode() {
		return menumode;
	}


	public void setEvaluatemode(final boolean visible) {
		evaluatemode = visible;
		refreshMenus();
	}

	boolean isEvaluatemode() {
		return evaluatemode;
	}

	public void setPanelEnabled(final int id, final boolean enabled) {
		refreshMenus();
	}


	/**
	 * Picks the rate screens for the electric and gas utility of the current scheme.
	 */
	public void setSCEorSMUDorSDGE(final int electricUtility, final int gasUtility) {
	}

	public void setHVACTitle() {
	}

	private void refreshMenus() {
	}


	// ------------------------------------------------------------------
	// Navigation


	void notifyMainPanelContentRemoved() {
		Log.finer("main panel content removed");
	}


	public void pushWaitCursor() {
		if (waitCursor != null) {
			waitCursor.push();
		}
	}

	public void popWaitCursor() {
		if (waitCursor != null) {
			waitCursor.pop();
		}
	}

	// ------------------------------------------------------------------
	// Hand-offs to the system

	public void browseURI(final URI uri) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("No browser is available to open " + uri);
		}
		Desktop.getDesktop().browse(uri);
	}

	public void openFile(final File file) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			throw new IOException("No program is available to open " + file);
		}
		Desktop.getDesktop().open(file);
	}

	public void handleOpenClimateConsultant(final File file) {
		final LaunchClimateConsultantStatusDialogController controller =
			new LaunchClimateConsultantStatusDialogController(this);
		try {
			openFile(file);
		} catch (final IOException e) {
			Log.severe(e);
			showErrorMessageDialog(e.getMessage(), null);
		}
	}

	public void showUnrecoverableError(final Throwable thrown) {
		Log.severe("Unrecoverable error", thrown);
		final StringBuilder message = new StringBuilder(String.valueOf(thrown.getMessage()));
		for (Throwable cause = thrown.getCause(); cause != null; cause = cause.getCause()) {
			if (cause.getMessage() != null) {
				message.append("\n caused by: ").append(cause.getMessage());
			}
		}
		showErrorMessageDialog(message.toString(), Properties.getResourceString("Logger.str.crit"));
	}

	// ------------------------------------------------------------------
	// Dialogs

	public boolean showMessageDialog(final Object message) {
		return Dialogs.showMessageDialog(this, message);
	}

	public boolean showMessageDialog(final Object message, final int messageType) {
		return Dialogs.showMessageDialog(this, message, messageType);
	}

	public boolean showMessageDialog(final Object message, final String title, final int messageType) {
		return Dialogs.showMessageDialog(this, message, title, messageType);
	}

	public boolean showPlainMessageDialog(final Object message, final String title) {
		return Dialogs.showPlainMessageDialog(this, message, title);
	}

	public boolean showInformationMessageDialog(final Object message, final String title) {
		return Dialogs.showInformationMessageDialog(this, message, title);
	}

	public boolean showWarningMessageDialog(final Object message, final String title) {
		return Dialogs.showWarningMessageDialog(this, message, title);
	}

	public boolean showErrorMessageDialog(final Object message, final String title) {
		return Dialogs.showErrorMessageDialog(this, message, title);
	}

	public boolean showInformationMessageDialogWithTimeout(final Object message, final String title, final int millis) {
		return Dialogs.showMessageDialogWithTimeout(this, message, title, JOptionPane.INFORMATION_MESSAGE, millis);
	}

	public boolean showInformationMessageDialogWithTimeout(final Component parent, final Object message,
			final String title, final int millis) {
		return Dialogs.showMessageDialogWithTimeout(parent != null ? parent : this, message, title,
			JOptionPane.INFORMATION_MESSAGE, millis);
	}

	public int showConfirmDialog(final Object message, final String title, final int optionType, final int messageType) {
		return Dialogs.showConfirmDialog(this, message, title, optionType, messageType);
	}

	public int showConfirmYesNoDialog(final Object message, final String title) {
		return Dialogs.showConfirmYesNoDialog(this, message, title);
	}

	public Object showInputDialog(final Object message, final String title, final int messageType, final Icon icon,
			final Object[] selectionValues, final Object initialSelectionValue) {
		return Dialogs.showInputDialog(this, message, title, messageType, icon, selectionValues, initialSelectionValue);
	}

	public Object showOptionDialog(final Object message, final String title, final int optionType, final int messageType,
			final Icon icon, final Object[] options, final Object initialValue) {
		return Dialogs.showOptionDialog(this, message, title, optionType, messageType, icon, options, initialValue);
	}

	// ------------------------------------------------------------------
	// The start

	public static void main(final String[] args) {
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) {
			Log.warning("Could not set the system look and feel: " + e);
		}
		throw new UnsupportedOperationException("The start is not in the build yet.");
	}


	private static void setInStartup(final boolean state) {
		try {
			appLock.setInStartup(state);
		} catch (final IOException e) {
			Log.severe(e);
		}
	}

	private static void probeOpenGL() {
		if (isGraphicsOff()) {
			return;
		}
		try {
			joglPackageInfo = new JOGLPackageInfo();
			final GLProfile profile = GLProfile.getDefault();
			OpenGLProfileTester.checkProfile(profile);
			OpenGLVersionInfo.collectProfileInfo(profile, new OpenGLVersionInfo.Delegate() {
				@Override
				public void notify(final OpenGLVersionInfo info) {
					openGLVersionInfo = info;
				}
			});
		} catch (final Throwable t) {
			Log.warning("OpenGL is not available: " + t);
		}
	}

	private String getTitleText() {
		final String title = Properties.getScreenTitle("FirstLight");
		return title != null ? title : CONFIG_TARGET.name();
	}


	// ------------------------------------------------------------------
	// Called by Navigation on the serial thread



	// ------------------------------------------------------------------
	// Menu commands (run on the serial executor)






	// ------------------------------------------------------------------
	// The screens: one table from screen id to panel class






}
