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
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;
import solar5.server.MasterDir;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.SummaryDat;
import solar5.utils.ConfigTarget;
import solar5.utils.CooperativeLock;
import solar5.utils.OperatingSystem;
import solar5.utils.S5ClassInstancer;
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
	/** The highest screen id (399 marks the menu items). */
	private static final int MAX_SCREEN_ID = 399;
	/** Pseudo screen id: the end of the exit sequence. */
	private static final int FINAL_EXIT = 346;

	private static volatile Solar5App application;

	private static volatile int calc;

	private static volatile boolean printing;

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
		return System.getProperty("os.name") + " (" + System.getProperty("os.arch") + ")";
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
	public static boolean isPrinting() { return printing || isSwitchOn("printing"); }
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
		final Solar5App app = application;
		final Solar5ProtoPanel panel = (app != null) ? app.getCurrentPanel() : null;
		if (panel != null) {
			// The panels' timed prompts wait while the program is in the background.
			if (background) {
				panel.stopTimers();
			} else {
				panel.restartTimers();
			}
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
	private Solar5Server server;
	private Solar5DataIntegrity sdi;

	private final JLabel commentLabel = new JLabel(" ");
	private final Navigation navigation = new Navigation(this);
	private MainPanel mainPanel;
	private Solar5BottomBar bottomBar;
	private Solar5Menus menus;
	private WaitCursor waitCursor;
	private final heed.utils.HEEDMemoryMonitor memoryMonitor = new heed.utils.HEEDMemoryMonitor();

	private volatile int menumode;
	private volatile boolean evaluatemode;

	private Solar5App() {
		super();
		application = this;
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	// ------------------------------------------------------------------
	// Data and folders

	public Solar5DataIntegrity getSDI() { return sdi; }
	public Solar5Server getServer() { return server; }
	public MasterDir getMasterDir() { return server.getMasterDir(); }
	public SummaryDat getSummaryDat() { return server.getSummaryDat(); }
	public SchemeHet getSchemeHet(final int index) { return server.getSchemeHet(index); }

	public File getDataDirectory() { return dataDirectory; }
	public File getTMYDirectory() { return tmyDirectory; }
	public File getUtilDirectory() { return utilDirectory; }
	public File getLogDirectory() { return logDirectory; }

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
		// Menu items (399) register while the menus are built; screens record their id in the
		// summary once the data is loaded.
		if (sdi != null && server != null && newItemy != 399) {
			server.getSummaryDat().setItemy(newItemy);
		}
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

	/**
	 * Adjusts the menus to the state of the current scheme.
	 */
	public void setMenuMode(final SchemeDat schemeDat, final int idnum0) {
		refreshMenus();
	}

	public void setEvaluatemode(final boolean visible) {
		evaluatemode = visible;
		refreshMenus();
	}

	public void setPanelEnabled(final int id, final boolean enabled) {
		navigation.setEnabled(id, enabled);
		refreshMenus();
	}

	public void setSCEorSMUDorSDGE() {
		final Solar5DataIntegrity integrity = sdi;
		if (integrity != null) {
			setSCEorSMUDorSDGE((int) integrity.getStratfield(integrity.getIdnum0(), 0),
				(int) integrity.getStratfield(integrity.getIdnum0(), 2));
		}
	}

	/**
	 * Picks the electric rates and charges screens for the electric utility of the current
	 * scheme; the gas utility has no screens of its own.
	 */
	public void setSCEorSMUDorSDGE(final int electricUtility, final int gasUtility) {
		navigation.setElectricUtility(electricUtility);
	}

	public void setHVACTitle() {
		refreshScreenTitle();
	}

	private void refreshMenus() {
		final Solar5Menus m = menus;
		if (m != null) {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					m.refresh(menumode, evaluatemode);
					if (bottomBar != null) {
						bottomBar.setRecalcEnabled(Solar5Menus.isRecalcAllowed(menumode));
					}
				}
			});
		}
	}

	private void refreshScreenTitle() {
		final Solar5BottomBar bar = bottomBar;
		final Solar5ProtoPanel panel = navigation.getCurrentPanel();
		if (bar != null) {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					final String title = (panel != null) ? Properties.getScreenTitle(panel.getScreen()) : null;
					bar.setScreenTitleText(title != null ? title : "");
					bar.setScreenTitleVisible(title != null);
				}
			});
		}
	}

	// ------------------------------------------------------------------
	// Navigation

	public void menuClick(final int id) { navigation.menuClick(id); }
	public void doClick(final int id) { navigation.menuClick(id); }
	public void doBackNoPop() { navigation.doBackNoPop(); }
	public void menuCalcAndReturn() { navigation.menuCalcAndReturn(); }
	public void menuCalcAndReturn(final int id) { navigation.menuCalcAndReturn(id); }
	public void pushPanel(final int id) { navigation.pushPanel(id); }
	public int popPanel() { return navigation.popPanel(); }
	public int popCurrent() { return navigation.popCurrent(); }
	public int getCalcAndReturnPanelValue() { return navigation.getCalcAndReturnPanelValue(); }
	public void resetExitCondition() { navigation.resetExitCondition(); }
	public Solar5ProtoPanel getCurrentPanel() { return navigation.getCurrentPanel(); }

	void notifyMainPanelContentRemoved() {
		Log.finer("main panel content removed");
	}

	/**
	 * Recalculates the current scheme through the wait screen. The screen shown closes first, as
	 * any move closes it, so its input reaches the calculation; one that refuses to close stops it.
	 */
	public void doRecalc() {
		if (sdi != null && mainPanel.contentClose()) {
			if (sdi.getCalcmode() == 0) {
				sdi.setCalcadvanced();
			}
			menuCalcAndReturn();
		}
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
		// The status dialog tells the user that Climate Consultant is starting; it closes itself
		// after a while or on Cancel.
		final LaunchClimateConsultantStatusDialogController controller =
			new LaunchClimateConsultantStatusDialogController(this);
		controller.displayStatusDialog();
		try {
			openFile(file);
		} catch (final IOException e) {
			controller.closeStatusDialog();
			Log.severe(e);
			showErrorMessageDialog(e.getMessage(), null);
		}
	}

	/**
	 * Help > Design advice: on Mac OS X the advice page of the application bundle, on Windows the
	 * one of the program folder, each opened by the system; elsewhere it is not available.
	 */
	public void doAdvice() {
		try {
			if (isMacOS()) {
				openFile(S5MacUtils.adviceFile());
				return;
			}
			if (isWindowsOS()) {
				final String url = new File(Properties.getString("MacUtils.macAdviceSubDirName"),
					Properties.getString("MacUtils.macAdviceResourceName")).getAbsolutePath();
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
				return;
			}
		} catch (final IOException e) {
			Log.severe(e);
		}
		showErrorMessageDialog(Properties.getString("adviceNotAvailableDialogMsg"),
			Properties.getString("adviceNotAvailableDialogTitle"));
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
		final Solar5App app = new Solar5App();
		try {
			app.start();
		} catch (final RuntimeException e) {
			// A start that fails leaves no usable window: say why and end.
			Log.severe("The start failed.", e);
			Dialogs.showErrorMessageDialog(String.valueOf(e.getMessage()), app.getTitleText());
			terminate(1);
		}
	}

	private void start() {
		final FirstLightFrame firstLight = new FirstLightFrame();
		firstLight.start();

		setDataDirectory(defaultDataDirectory());
		try {
			solar5.utils.Directory.validate(dataDirectory);
		} catch (final IOException e) {
			Dialogs.showErrorMessageDialog(e.getMessage(), null);
			terminate(1);
		}

		final StartupLogger startupLogger = new StartupLogger(CONFIG_TARGET, null);
		startupLogger.install();
		markTime("startup logger installed");

		appLock = new CooperativeLock(dataDirectory);
		boolean locked;
		try {
			locked = appLock.getLock();
		} catch (final IOException e) {
			Log.severe(e);
			locked = false;
		}
		if (!locked) {
			firstLight.stop();
			final String key = "CooperativeLock.str.alreadyRunning";
			final String message = Properties.getResourceString(key);
			Dialogs.showErrorMessageDialog(message != null ? message : key, getTitleText());
			System.exit(1);
			return;
		}
		setInStartup(true);

		try {
			Logger.initialize(logDirectory);
		} catch (final IOException e) {
			Log.severe(e);
		}
		appLogger = new AppLogger(new File(logDirectory, CONFIG_TARGET.name().toLowerCase() + ".log"));
		startupLogger.remove();
		appLogger.install();
		// What was logged before the log folder was ready goes into it as the startup log.
		final File startupLog = startupLogger.getLogFile();
		if (startupLog != null) {
			try {
				java.nio.file.Files.move(startupLog.toPath(),
					new File(logDirectory, StartupLogger.getStartupLogFilePermanentName()).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} catch (final IOException e) {
				Log.warning("Could not move the startup log: " + e);
			}
		}

		probeOpenGL();
		new MemoryState(Runtime.getRuntime()).report("start");

		waitFrame = new WaitFrame();
		try {
			EventQueue.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					waitFrame.pack();
					centerOnScreen(waitFrame, true);
				}
			});
		} catch (final Exception e) {
			Log.severe(e);
		}
		firstLight.stop();

		loadData();

		try {
			EventQueue.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					buildFrame();
				}
			});
		} catch (final Exception e) {
			Log.severe(e);
		}

		waitFrame.stopProgress();
		setInStartup(false);
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				setVisible(true);
			}
		});
		menuClick(213);
	}

	/**
	 * The data part of the start, without window, lock or log files: the folders under the data
	 * folder, the server (loaded on this thread) and the data integrity with the user's data.
	 */
	public static Solar5App openData(final File dataDirectory) {
		final Solar5App app = new Solar5App();
		app.setDataDirectory(dataDirectory);
		// The kernel marks its runs in the lock files of the folder.
		appLock = new CooperativeLock(dataDirectory);
		app.loadData();
		return app;
	}

	private void loadData() {
		for (final File directory : new File[] { dataDirectory, logDirectory, utilDirectory, tmyDirectory }) {
			try {
				solar5.utils.Directory.validate(directory);
			} catch (final IOException e) {
				Log.severe(e);
			}
		}
		copyPVLists();
		server = new Solar5Server(this);
		sdi = new Solar5DataIntegrity(server, this);
		sdi.loadUserData();
		// The graphs (evaluate mode) need a good calculation of the current scheme.
		sdi.checkKernelResult();
	}

	/**
	 * The PV design screen reads its module and inverter lists from the data folder; the
	 * program's own lists are put there when the folder has none.
	 */
	private void copyPVLists() {
		for (int i = 0; i < 2; ++i) {
			final String name = Properties.getResourceString("scr.SolarSystemDesign.pv.choices." + i + ".path");
			final File file = (name != null) ? new File(dataDirectory, name) : null;
			if (file == null || file.exists()) {
				continue;
			}
			try (java.io.InputStream in = Solar5App.class.getResourceAsStream("/cecpv/" + name)) {
				if (in != null) {
					java.nio.file.Files.copy(in, file.toPath());
				}
			} catch (final IOException e) {
				Log.warning("Could not copy " + name + ": " + e);
			}
		}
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
			OpenGLVersionInfo.collectProfileInfo(new OpenGLVersionInfo.Delegate() {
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

	/**
	 * Builds the frame: menus, tool bar, main panel and bottom bar. Runs on the event thread.
	 */
	void buildFrame() {
		setTitle(getTitleText());
		waitCursor = new WaitCursor(this);

		final JMenuBar menuBar = new JMenuBar();
		final Solar5ToolBar toolBar = new Solar5ToolBar(this, commentLabel);
		menus = new Solar5Menus(this, navigation, commentLabel);
		menus.build(menuBar, toolBar);
		setJMenuBar(menuBar);

		mainPanel = new MainPanel(this);
		bottomBar = new Solar5BottomBar(
			new Solar5Action("Recalc") {
				@Override
				public void actionPerformed(final ActionEvent e) {
					executeSerially("Recalc", new Runnable() {
						@Override
						public void run() {
							if (!mainPanel.contentRecalc()) {
								doRecalc();
							}
						}
					});
				}
			},
			new Solar5Action("Back") {
				@Override
				public void actionPerformed(final ActionEvent e) {
					executeSerially("Back", new Runnable() {
						@Override
						public void run() {
							if (!mainPanel.contentBack()) {
								navigation.back();
							}
						}
					});
				}
			},
			new Solar5Action("Next") {
				@Override
				public void actionPerformed(final ActionEvent e) {
					executeSerially("Next", new Runnable() {
						@Override
						public void run() {
							if (!mainPanel.contentNext()) {
								navigation.next();
							}
						}
					});
				}
			});

		final JPanel north = new JPanel(new BorderLayout());
		north.add(toolBar, BorderLayout.NORTH);
		north.add(commentLabel, BorderLayout.SOUTH);
		commentLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 8, 2, 8));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(bottomBar, BorderLayout.SOUTH);

		setMinimumSize(new Dimension(800, 600));
		pack();
		ScreenCenterer.setDefaultPositionOnScreen(this);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				menus.exit();
			}

			@Override
			public void windowActivated(final WindowEvent e) {
				setInBackground(false);
			}

			@Override
			public void windowDeactivated(final WindowEvent e) {
				if (e.getOppositeWindow() == null) {
					setInBackground(true);
				}
			}
		});
		refreshMenus();
	}

	// ------------------------------------------------------------------
	// Called by Navigation on the serial thread

	MainPanel getMainPanel() { return mainPanel; }

	void screenShown(final int id, final Solar5ProtoPanel panel) {
		refreshScreenTitle();
		refreshMenus();
		final boolean canGoBack = navigation.canGoBack();
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				bottomBar.setBackEnabled(canGoBack);
			}
		});
	}

	// ------------------------------------------------------------------
	// Menu commands (run on the serial executor)

	/**
	 * Exit: a project with calculated schemes shows the summary of the schemes, otherwise the
	 * terms page; either returns true for Exit.
	 */
	void exitRequested() {
		if (sdi == null) {
			terminate(0);
		}
		final Object exit = S5ClassInstancer.invokeMethod(this,
			(sdi.getNumSchemes() >= 3) ? P + "SummaryExitDialog" : P + "ExitDialog", "displayDialog",
			new Class<?>[] { Solar5App.class, Solar5DataIntegrity.class }, new Object[] { this, sdi });
		if (Boolean.TRUE.equals(exit)) {
			finalExit();
		}
	}

	/**
	 * Shows one of the dialogs of the panels package through its displayDialog(Solar5App,
	 * Solar5DataIntegrity).
	 */
	void showDialog(final String className) {
		S5ClassInstancer.invokeMethod(this, className, "displayDialog",
			new Class<?>[] { Solar5App.class, Solar5DataIntegrity.class }, new Object[] { this, sdi });
	}

	void archiveData() {
		final HEEDDataArchiver archiver = new HEEDDataArchiver(this, new File(System.getProperty("user.home")));
		final int options = archiver.getUserArchiveOptionsChoice();
		if (options != 0) {
			final String project = (sdi != null) ? sdi.getProjectDirName() : null;
			archiver.archiveHeedData(dataDirectory, options, project != null ? project.toLowerCase() : null, appLogger);
		}
	}

	void installWeatherData() {
		S5ClassInstancer.invokeMethod(this, "heed.epw.WeatherDataInstaller", "showDialog",
			new Class<?>[] { JFrame.class, ResourceBundle.class, File.class },
			new Object[] { this, Properties.heedDefaultResourceBundle(), getTMYDirectory() });
	}

	/**
	 * Prints the current screen, scaled to the page. On Mac OS X the screen grab helper
	 * application is opened instead (the print work-around).
	 */
	void printScreen() {
		if (isMacOS()) {
			S5MacUtils.openScreenGrabHelperApp(this);
			return;
		}
		final java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
		job.setPrintable(new java.awt.print.Printable() {
			@Override
			public int print(final java.awt.Graphics g, final java.awt.print.PageFormat format, final int page) {
				if (page > 0) {
					return NO_SUCH_PAGE;
				}
				final java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
				g2.translate(format.getImageableX(), format.getImageableY());
				final double scale = Math.min(format.getImageableWidth() / mainPanel.getWidth(),
					format.getImageableHeight() / mainPanel.getHeight());
				g2.scale(Math.min(scale, 1.0), Math.min(scale, 1.0));
				mainPanel.printAll(g2);
				return PAGE_EXISTS;
			}
		});
		if (job.printDialog()) {
			printing = true;
			try {
				job.print();
			} catch (final java.awt.print.PrinterException e) {
				Log.severe(e);
				showErrorMessageDialog(e.getMessage(), null);
			} finally {
				printing = false;
			}
		}
	}

	void showColorPreferences() {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				heed.prefs.ColorPreferencesEditor.showDialog(Solar5App.this);
			}
		});
	}

	void showHelpWindow(final boolean tutorial) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				final JFrame frame;
				if (tutorial) {
					frame = new Tutorial(ScreenCenterer.getScreenBounds());
					frame.pack();
					frame.setLocationRelativeTo(Solar5App.this);
				} else {
					final solar5.help.TermHelp termHelp = new solar5.help.TermHelp(ScreenCenterer.getScreenBounds());
					termHelp.setTopic("glossary");
					frame = termHelp;
				}
				// The help window hides while the program is in the background.
				setTopModalAppDialogAdapter(new AppFrameAdapter(frame, getTopModalAppDialogAdapter()));
				frame.setVisible(true);
			}
		});
	}

	/**
	 * The end of the exit sequence: stores the data and ends the program.
	 */
	void finalExit() {
		try {
			if (server != null && sdi != null) {
				sdi.storeData();
			}
		} catch (final RuntimeException e) {
			Log.severe(e);
		}
		terminate(0);
	}

	// ------------------------------------------------------------------
	// The screens: one table from screen id to panel class

	/**
	 * A screen of the table: its id, the menu that lists it (null for none), the bundle key of
	 * its menu item (actions.KEY.*) and the panel class.
	 */
	static final class Screen {
		final int id;
		final String menu;
		final String key;
		final String className;

		Screen(final int id, final String menu, final String key, final String className) {
			this.id = id;
			this.menu = menu;
			this.key = key;
			this.className = className;
		}
	}

	private static final String P = "solar5.panels.";

	/** Every screen, in menu order. Ids the code does not name are numbered here. */
	static final Screen[] SCREENS = {
		// start and exit
		new Screen(213, null, "titlescrn", P + "TitleScreenPanel"),
		new Screen(218, null, "startup", P + "StartupPanel"),
		new Screen(WAIT_SCREEN, null, "Wait", P + "WaitPanel"),
		new Screen(203, null, "exit", P + "ExitPanel"),
		new Screen(209, null, "SummaryExit", P + "SummaryExitPanel"),
		// project
		new Screen(254, "project", "createproject", P + "Library.CreateProjectPanel"),
		new Screen(251, "project", "selectproject", P + "Library.SelectProjectPanel"),
		new Screen(250, "project", "copyproject", P + "Library.CopyProjectPanel"),
		new Screen(253, "project", "renameproject", P + "Library.RenameProjectPanel"),
		new Screen(252, "project", "eraseproject", P + "Library.EraseProjectPanel"),
		new Screen(255, "project", "projectmenu", P + "Library.ProjectMenuPanel"),
		new Screen(260, "project", "MergeProjectsWait", P + "Library.MergeProjectsWaitPanel"),
		new Screen(261, null, "MergeProjects", P + "Library.MergeProjectsPanel"),
		new Screen(225, "project", "RecalculateProject", P + "Library.RecalculateProjectPanel"),
		// schemes
		new Screen(241, "library", "select", P + "Library.SelectPanel"),
		new Screen(247, "library", "add", P + "Library.AddPanel"),
		new Screen(240, "library", "copy", P + "Library.CopyPanel"),
		new Screen(245, "library", "rename", P + "Library.RenamePanel"),
		new Screen(246, "library", "erase", P + "Library.ErasePanel"),
		new Screen(243, "library", "Combine", P + "Library.CombinePanel"),
		// the house
		new Screen(140, "basic", "Basecase", P + "Basic.BasecasePanel"),
		new Screen(236, null, "BasecaseBuildingTypes", P + "Basic.BasecaseBuildingTypesPanel"),
		new Screen(232, null, "BasecaseVintage", P + "Basic.BasecaseVintagePanel"),
		new Screen(142, null, "BasecaseInterim", P + "Basic.BasecaseInterimPanel"),
		new Screen(143, "basic", "FloorPlanner", P + "Basic.FloorPlannerPanel"),
		new Screen(144, "basic", "szorient", P + "Basic.SizeOrientationPanel"),
		new Screen(145, "basic", "WindowLayout", P + "Basic.WindowLayoutPanel"),
		new Screen(146, "basic", "WindowsBasic", P + "Basic.WindowsBasicPanel"),
		new Screen(147, "basic", "Roof", P + "Basic.RoofPanel"),
		new Screen(148, "basic", "ExteriorWalls", P + "Basic.ExteriorWallsPanel"),
		new Screen(149, "basic", "InsulationWalls", P + "Basic.InsulationWallsPanel"),
		new Screen(150, "basic", "Floor", P + "Basic.FloorPanel"),
		new Screen(151, "basic", "GlassType", P + "Basic.GlassTypePanel"),
		new Screen(152, "basic", "WindowType", P + "Basic.WindowTypePanel"),
		new Screen(153, "basic", "OperableShading", P + "Basic.OperableShadingPanel"),
		new Screen(154, "basic", "infiltrate", P + "Basic.InfiltrationPanel"),
		new Screen(155, "basic", "heatcool", P + "Basic.HeatingCoolingPanel"),
		new Screen(156, "basic", "VentilationCooling", P + "Basic.VentilationCoolingPanel"),
		new Screen(157, "basic", "Appliances", P + "Basic.AppliancesPanel"),
		new Screen(158, "basic", "SolarSystems", P + "Basic.SolarSystemsPanel"),
		new Screen(165, "basic", "UtilityRates", P + "Basic.UtilityRatesPanel"),
		// advanced input
		new Screen(170, "advanced", "climate", P + "Advanced.ClimatePanel"),
		new Screen(171, "advanced", "window", P + "Advanced.WindowsAdvPanel"),
		new Screen(172, "advanced", "envelope", P + "Advanced.EnvelopePanel"),
		new Screen(173, "advanced", "surfaces", P + "Advanced.SurfaceAreaPanel"),
		new Screen(174, "advanced", "thermass", P + "Advanced.ThermalMassPanel"),
		new Screen(175, "advanced", "daylight", P + "Advanced.DaylightingPanel"),
		new Screen(176, "advanced", "HVACSystem", P + "Advanced.HVACSystemPanel"),
		new Screen(177, "advanced", "InternalLoads", P + "Advanced.InternalLoadsPanel"),
		new Screen(178, "advanced", "Schedules", P + "Advanced.SchedulesPanel"),
		new Screen(179, "advanced", "SolarSystemDesign.pv", P + "Advanced.PVSystemDesignPanel"),
		new Screen(181, "advanced", "SolarHotWaterSystemDesign", P + "Advanced.SolarHotWaterSystemDesignPanel"),
		new Screen(182, "advanced", "WaterHeaterDesign", P + "Advanced.WaterHeaterDesignPanel"),
		new Screen(163, "advanced", "SolarCollectorData", P + "Advanced.SolarCollectorDataPanel"),
		new Screen(164, "advanced", "WaterHeaterData", P + "Advanced.WaterHeaterDataPanel"),
		new Screen(183, "advanced", "electricrates", P + "Advanced.ElectricRatesPanel"),
		new Screen(184, "advanced", "fuelrates", P + "Advanced.FuelRatesPanel"),
		new Screen(185, "advanced", "PollutionElectric", P + "Advanced.PollutionElectricPanel"),
		new Screen(186, "advanced", "PollutionGas", P + "Advanced.PollutionGasPanel"),
		new Screen(187, "advanced", "CodeCompliance", P + "Advanced.CodeCompliancePanel"),
		new Screen(188, "advanced", "ClimateSpecificDesignGuidelines", P + "Advanced.ClimateSpecificDesignGuidelinesPanel"),
		// results
		new Screen(264, "results", "HomeEnergyRating", P + "Basic.HomeEnergyRatingPanel"),
		new Screen(262, "results", "EnergyEfficient", P + "Basic.EnergyEfficientPanel"),
		new Screen(180, "results", "EnergyCosts", P + "Basic.EnergyCostsPanel"),
		new Screen(189, "results", "BarChart", P + "Evaluate.BarChartPanel"),
		new Screen(190, "results", "economics", P + "Basic.EconomicsPanel"),
		new Screen(191, "results", "summary", P + "Basic.SummaryPanel"),
		new Screen(192, "results", "BEPS", P + "Evaluate.BEPSPanel"),
		new Screen(193, "results", "SchemeDat", P + "Basic.SchemeDatPanel"),
		new Screen(194, "results", "ratesgas", P + "Evaluate.RatesGasPanel"),
		new Screen(195, "results", "ElectricCharges", P + "Evaluate.ElectricChargesTimeOfUsePanel"),
		new Screen(196, "results", "RateScr5", P + "Evaluate.RateScr5Panel"),
		new Screen(197, "results", "SystemSizing", P + "Evaluate.SystemSizingPanel"),
		new Screen(198, "results", "PerformanceData", P + "Evaluate.PerformanceDataPanel"),
		new Screen(136, "results", "S3DCompare", P + "Evaluate.SComparePanel"),
		new Screen(222, "results", "ShadowsAndSunlight", P + "Evaluate.ShadowsAndSunlightPanel"),
		// month-by-hour graphs
		new Screen(117, "evaluate", "TotalLoads", P + "Evaluate.TotalLoadsPanel"),
		new Screen(118, "evaluate", "OutdoorTemp", P + "Evaluate.OutdoorTempPanel"),
		new Screen(130, "evaluate", "IndoorTemp", P + "Evaluate.IndoorTempPanel"),
		new Screen(119, "evaluate", "StoredHeat", P + "Evaluate.StoredHeatPanel"),
		new Screen(116, "evaluate", "Ventilation", P + "Evaluate.VentilationPanel"),
		new Screen(120, "evaluate", "AirChanges", P + "Evaluate.AirChangesPanel"),
		new Screen(123, "evaluate", "IndoorAirSpeed", P + "Evaluate.IndoorAirSpeedPanel"),
		new Screen(124, "evaluate", "WindSpeed", P + "Evaluate.WindSpeedPanel"),
		new Screen(126, "evaluate", "Furnace", P + "Evaluate.FurnacePanel"),
		new Screen(121, "evaluate", "AirConditioner", P + "Evaluate.AirConditionerPanel"),
		new Screen(127, "evaluate", "FurnaceAndAC", P + "Evaluate.FurnaceAndACPanel"),
		new Screen(234, "evaluate", "EvaporativeCooler", P + "Evaluate.EvaporativeCoolerPanel"),
		new Screen(122, "evaluate", "KWHRFans", P + "Evaluate.KWHRFansPanel"),
		new Screen(128, "evaluate", "KWHRLights", P + "Evaluate.KWHRLightsPanel"),
		new Screen(271, "evaluate", "AppliancekWhr", P + "Evaluate.AppliancekWhrPanel"),
		new Screen(272, "evaluate", "ApplianceFuel", P + "Evaluate.ApplianceFuelPanel"),
		new Screen(273, "evaluate", "WaterHeater", P + "Evaluate.WaterHeaterPanel"),
		new Screen(159, "evaluate", "SolarPVPower", P + "Evaluate.SolarPVPowerPanel"),
		new Screen(160, "evaluate", "SolarHotWater", P + "Evaluate.SolarHotWaterPanel"),
		new Screen(161, "evaluate", "TotalSiteEnergy", P + "Evaluate.TotalSiteEnergyPanel"),
		new Screen(162, "evaluate", "TotalCO2", P + "Evaluate.TotalCO2Panel"),
		new Screen(101, "windowLoads", "SouthWindow", P + "WindowLoads.SouthWindowPanel"),
		new Screen(102, "windowLoads", "WestWindow", P + "WindowLoads.WestWindowPanel"),
		new Screen(103, "windowLoads", "NorthWindow", P + "WindowLoads.NorthWindowPanel"),
		new Screen(104, "windowLoads", "EastWindow", P + "WindowLoads.EastWindowPanel"),
		new Screen(105, "windowLoads", "Skylights", P + "WindowLoads.SkylightsPanel"),
		new Screen(113, "internalLoads", "Lights", P + "InternalLoads.LightsPanel"),
		new Screen(114, "internalLoads", "Occupants", P + "InternalLoads.OccupantsPanel"),
		new Screen(115, "internalLoads", "Equipment", P + "InternalLoads.EquipmentPanel"),
		// help
		new Screen(206, "help", "About", P + "AboutPanel"),
	};

	static Screen findScreen(final int id) {
		for (final Screen screen : SCREENS) {
			if (screen.id == id) {
				return screen;
			}
		}
		return null;
	}

	/**
	 * Moves between screens by id. Every request is queued on the serial executor, so a panel
	 * that navigates from its constructor starts a new switch after the current one ends.
	 */
	static final class Navigation {
		private final Solar5App app;
		private final Deque<Integer> stack = new ArrayDeque<>();
		/** The table: the panel class name of each screen id ("NA" for none) and 1 when enabled. */
		private final PanelData panels = new PanelData(MAX_SCREEN_ID + 1);
		private volatile int currentId;
		private volatile int showingId;
		private volatile Solar5ProtoPanel currentPanel;
		private volatile int calcAndReturnPanelValue;
		private volatile int electricUtility;

		Navigation(final Solar5App app) {
			this.app = app;
			for (final Screen screen : SCREENS) {
				panels.setPanelName(screen.id, screen.className);
				panels.setPanelType(screen.id, 1);
			}
		}

		Solar5ProtoPanel getCurrentPanel() { return currentPanel; }
		int getCalcAndReturnPanelValue() { return calcAndReturnPanelValue; }

		synchronized void setEnabled(final int id, final boolean on) {
			panels.setPanelType(id, on ? 1 : 0);
		}

		synchronized boolean isEnabled(final int id) {
			return panels.getPanelType(id) != 0;
		}

		void setElectricUtility(final int electric) {
			electricUtility = electric;
		}

		void menuClick(final int id) {
			executeSerially("menuClick(" + id + ")", new Runnable() {
				@Override
				public void run() {
					show(id, true);
				}
			});
		}

		void doBackNoPop() {
			executeSerially("doBackNoPop", new Runnable() {
				@Override
				public void run() {
					goBack();
				}
			});
		}

		void back() {
			goBack();
		}

		/** Goes on to the screen after the current one in its menu, if there is one and it is enabled. */
		void next() {
			for (int i = 0; i + 1 < SCREENS.length; i++) {
				if (SCREENS[i].id == currentId && SCREENS[i].menu != null) {
					final Screen following = SCREENS[i + 1];
					if (SCREENS[i].menu.equals(following.menu) && isEnabled(following.id)) {
						show(following.id, true);
					}
					return;
				}
			}
		}

		/** True when a screen other than a wait screen lies below the current one. */
		boolean canGoBack() {
			synchronized (stack) {
				boolean first = true;
				for (final Integer id : stack) {
					if (!first && id.intValue() != WAIT_SCREEN) {
						return true;
					}
					first = false;
				}
				return false;
			}
		}

		/** Leaves the current screen for the one shown before it, skipping wait screens. */
		private void goBack() {
			synchronized (stack) {
				if (!stack.isEmpty()) {
					stack.pop();
				}
				while (!stack.isEmpty() && stack.peek().intValue() == WAIT_SCREEN) {
					stack.pop();
				}
			}
			final Integer previous;
			synchronized (stack) {
				previous = stack.peek();
			}
			if (previous != null) {
				show(previous.intValue(), false);
			}
		}

		void menuCalcAndReturn() {
			// Without an argument the calculation returns to the screen being shown.
			menuCalcAndReturn(showingId != 0 ? showingId : currentId);
		}

		void menuCalcAndReturn(final int id) {
			calcAndReturnPanelValue = id;
			menuClick(WAIT_SCREEN);
		}

		void pushPanel(final int id) {
			synchronized (stack) {
				if (stack.isEmpty() || stack.peek().intValue() != id) {
					stack.push(id);
				}
			}
		}

		/** Removes the top of the screen stack and returns the screen now on top (0 if none). */
		int popPanel() {
			synchronized (stack) {
				if (!stack.isEmpty()) {
					stack.pop();
				}
				return stack.isEmpty() ? 0 : stack.peek().intValue();
			}
		}

		/** Removes the current screen from the stack and returns the one now on top (0 if none). */
		int popCurrent() {
			synchronized (stack) {
				if (!stack.isEmpty() && stack.peek().intValue() == currentId) {
					stack.pop();
				}
				return stack.isEmpty() ? 0 : stack.peek().intValue();
			}
		}

		/**
		 * Leaves alone the screen that a calculation under way is to return to: the screens that
		 * reset on leaving (summary, economics) leave as that calculation starts. The return screen
		 * is set only for a calculation, and show clears it when the calculation ends.
		 */
		void resetExitCondition() {
		}

		/**
		 * The panel class of a screen: the SBEED target has its own base case, roof, walls,
		 * floor, appliances and fuel rates screens, and the electric rates and charges screens
		 * follow the electric utility of the current scheme (see setSCEorSMUDorSDGE).
		 */
		String classNameFor(final int id) {
			if (getConfigTarget().isSBEED()) {
				switch (id) {
					case 140: return P + "Basic.BasecaseSBEEDPanel";
					case 147: return P + "Basic.RoofSBEEDPanel";
					case 149: return P + "Basic.InsulationWallsSBEEDPanel";
					case 150: return P + "Basic.FloorSBEEDPanel";
					case 157: return P + "Basic.AppliancesSBEEDPanel";
					case 184: return P + "Advanced.FuelRatesSBEEDPanel";
					default: break;
				}
			}
			if (id == 183 || id == 195) {
				final String kind = utilityKind();
				return (id == 183) ? P + "Advanced.ElectricRates" + kind + "Panel"
					: kind.isEmpty() ? P + "Evaluate.RateScr5Panel" : P + "Evaluate.ElectricCharges" + kind + "Panel";
			}
			return panels.getPanelName(id);
		}

		/**
		 * Electric utility codes: 2 SDG&E, 4 SMUD, 1 and 3 (SCE, PG&E) time-of-use tariffs,
		 * 7 (17 for SBEED) the generic time-of-use rates; any other code the plain rates.
		 */
		private String utilityKind() {
			switch (electricUtility) {
				case 2: return "SDGE";
				case 4: return "SMUD";
				case 1:
				case 3: return "TimeOfUse";
				case 7:
				case 17: return "TimeOfUseGeneric";
				default: return "";
			}
		}

		/**
		 * Shows the screen with the id. Runs on the serial executor thread.
		 */
		void show(final int id, final boolean push) {
			Log.finer("show(" + id + ")");
			if (id == FINAL_EXIT) {
				app.finalExit();
				return;
			}
			if (id == NOTHING_TO_CALCULATE) {
				final int back = calcAndReturnPanelValue;
				show(back != 0 && back != WAIT_SCREEN ? back : DEFAULT_RETURN_SCREEN, push);
				return;
			}
			final MainPanel mainPanel = app.getMainPanel();
			if (mainPanel == null) {
				return;
			}
			if (id != WAIT_SCREEN && currentId != WAIT_SCREEN && !mainPanel.contentClose()) {
				return;
			}
			if (currentId == WAIT_SCREEN && id != WAIT_SCREEN && app.getSDI() != null) {
				// Back from a calculation: its result decides whether the graphs can be shown, and
				// its return screen is used up.
				app.getSDI().checkKernelResult();
				calcAndReturnPanelValue = 0;
			}
			if (app.getSDI() != null) {
				// Warns when the program runs short of memory.
				app.memoryMonitor.verifyMemory(app.getSDI());
			}
			showingId = id;
			final Object instance;
			try {
				final String className = (id >= 0 && id <= MAX_SCREEN_ID) ? classNameFor(id) : "NA";
				// An id without a panel shows the placeholder panel that names it.
				instance = "NA".equals(className)
					? new DebugSolar5ProtoPanel("Screen " + id, app, app.getSDI())
					: S5ClassInstancer.newInstance(app, className,
						new Class<?>[] { Solar5App.class, Solar5DataIntegrity.class },
						new Object[] { app, app.getSDI() });
			} finally {
				showingId = 0;
			}
			if (!(instance instanceof Solar5ProtoPanel)) {
				return;
			}
			final Solar5ProtoPanel panel = (Solar5ProtoPanel) instance;
			currentId = id;
			currentPanel = panel;
			if (push) {
				pushPanel(id);
			}
			mainPanel.replaceContentWith(panel);
			app.screenShown(id, panel);
		}
	}

	/**
	 * The menus and the tool bar: an item for every screen of the table that names a menu, and
	 * the dialogs. Items are enabled by the menu mode.
	 */
	static final class Solar5Menus {
		private static final String[] MENU_ORDER = { "project", "library", "basic", "advanced", "results", "evaluate", "help" };

		private final Solar5App app;
		private final Navigation navigation;
		private final JLabel commentLabel;
		private final Map<String, Solar5Menu> menus = new LinkedHashMap<>();
		private final Map<Integer, Solar5Action> screenActions = new LinkedHashMap<>();
		private Solar5PopupMenu schemesPopup;

		Solar5Menus(final Solar5App app, final Navigation navigation, final JLabel commentLabel) {
			this.app = app;
			this.navigation = navigation;
			this.commentLabel = commentLabel;
		}

		private Solar5Action screenAction(final Screen screen) {
			final Solar5Action action = new Solar5Action(screen.key) {
				@Override
				public void actionPerformed(final ActionEvent e) {
					app.menuClick(screen.id);
				}
			};
			screenActions.put(screen.id, action);
			return action;
		}

		private static Solar5Action action(final String key, final Runnable runnable) {
			return new Solar5Action(key) {
				@Override
				public void actionPerformed(final ActionEvent e) {
					executeSerially(key, runnable);
				}
			};
		}

		private void addScreens(final Solar5Menu menu, final String group) {
			for (final Screen screen : SCREENS) {
				if (group.equals(screen.menu)) {
					menu.add(screenAction(screen), true);
				}
			}
		}

		void build(final JMenuBar menuBar, final Solar5ToolBar toolBar) {
			for (final String group : MENU_ORDER) {
				final Solar5Menu menu = new Solar5Menu(app, group, commentLabel, true);
				menus.put(group, menu);
				addScreens(menu, group);
				menuBar.add(menu);
			}
			final Solar5Menu evaluate = menus.get("evaluate");
			for (final String group : new String[] { "windowLoads", "internalLoads" }) {
				final Solar5Menu menu = new Solar5Menu(app, group, commentLabel, true);
				menus.put(group, menu);
				addScreens(menu, group);
				evaluate.add(menu);
			}

			final Solar5Menu project = menus.get("project");
			project.addSeparator();
			project.add(action("InstallWeatherData", new Runnable() {
				@Override
				public void run() {
					app.installWeatherData();
				}
			}), true);
			project.add(action("Archive", new Runnable() {
				@Override
				public void run() {
					app.archiveData();
				}
			}), true);
			project.add(action("Print", new Runnable() {
				@Override
				public void run() {
					app.printScreen();
				}
			}), true);
			project.add(action("ColorPreferences", new Runnable() {
				@Override
				public void run() {
					app.showColorPreferences();
				}
			}), true);
			project.addSeparator();
			project.add(action("Exit", new Runnable() {
				@Override
				public void run() {
					app.exitRequested();
				}
			}), true);

			final Solar5Menu help = menus.get("help");
			help.add(action("Glossary", new Runnable() {
				@Override
				public void run() {
					app.showHelpWindow(false);
				}
			}), true);
			help.add(action("Tutorial", new Runnable() {
				@Override
				public void run() {
					app.showHelpWindow(true);
				}
			}), true);
			help.add(action("Advice", new Runnable() {
				@Override
				public void run() {
					app.doAdvice();
				}
			}), true);
			help.addSeparator();
			help.add(action("Acknowledgements", new Runnable() {
				@Override
				public void run() {
					app.showDialog(P + "AcknowledgementsDialog");
				}
			}), true);
			help.add(action("CopiesAndPublication", new Runnable() {
				@Override
				public void run() {
					app.showDialog(P + "CopiesAndPublicationDialog");
				}
			}), true);

			toolBar.add(399, screenActions.get(140));
			toolBar.add(399, screenActions.get(264));
			toolBar.add(399, screenActions.get(180));
			toolBar.addSeparator();
			final Solar5PopupMenu schemes = toolBar.add("library", 399, true);
			schemesPopup = schemes;
			for (final Screen screen : SCREENS) {
				if ("library".equals(screen.menu)) {
					schemes.add(screenActions.get(screen.id), true);
				}
			}
		}

		/** Modes 0 (the normal mode after the title screen), 1 and 6 allow everything. */
		static boolean isRecalcAllowed(final int mode) {
			return mode == 0 || mode == 1 || mode == 6;
		}

		/**
		 * Modes: 0, 1 and 6 everything, 2 busy (nothing), 3 and 4 the exit screens and 5 the
		 * title screen (help only). The graphs need a good calculation (evaluate mode).
		 */
		void refresh(final int mode, final boolean evaluateMode) {
			final boolean all = isRecalcAllowed(mode);
			for (final Map.Entry<String, Solar5Menu> entry : menus.entrySet()) {
				final String group = entry.getKey();
				final boolean on;
				if ("help".equals(group)) {
					on = mode != 2;
				} else if ("evaluate".equals(group) || "windowLoads".equals(group) || "internalLoads".equals(group)) {
					on = all && evaluateMode;
				} else {
					on = all;
				}
				entry.getValue().setEnabled(on);
			}
			for (final Map.Entry<Integer, Solar5Action> entry : screenActions.entrySet()) {
				final Screen screen = findScreen(entry.getKey().intValue());
				final Solar5Menu menu = menus.get(screen.menu);
				entry.getValue().setEnabled(menu.isEnabled() && navigation.isEnabled(screen.id));
			}
			if (schemesPopup != null) {
				schemesPopup.setEnabled(menus.get("library").isEnabled());
			}
		}

		void exit() {
			executeSerially("exit", new Runnable() {
				@Override
				public void run() {
					app.exitRequested();
				}
			});
		}
	}
}
