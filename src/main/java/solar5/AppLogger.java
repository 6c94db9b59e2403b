/*
 * Sets up root java.util.logging output. With a log file, an AppFileHandler using
 * Solar5LogFormatter is attached to the root logger. Without one, the root logger's existing
 * ConsoleHandler gets that formatter and level ALL, and its earlier state is saved so remove can
 * put it back. pause and resume go straight to the file handler, which keeps records in memory
 * while the file is closed.
 */
package solar5;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;

public class AppLogger {
	
	/**
	 * Set when this class is initialized, so it marks the time the class was loaded.
	 */
	public final static long STARTUP_TIME = System.currentTimeMillis();
	
	private final static java.util.logging.Logger ROOT_LOGGER = java.util.logging.Logger.getLogger("");
	private final AppFileHandler _appFileHandler;
	private RestorableConsoleHandlerState _restorableConsoleHandlerState;

	
	//	================================================================
	private static ConsoleHandler consoleHandler() {
		// Returns the first ConsoleHandler on the root logger, or null when there is none.
		for (final Handler handler : ROOT_LOGGER.getHandlers()) {
			if (handler instanceof ConsoleHandler) {
				return (ConsoleHandler)handler;
			}
		}
		return null;
	}

	
	//	================================================================
	public static final String currentTimeFormattedForLogging() {
		final String result = LogDateTimeFormats.DATE_FORMAT.format(new Date());
		return result;
	}
	
	
	//	================================================================
	public static final String timeMillisFormattedForLogging(long timeMillis) {
		final String result = LogDateTimeFormats.TIME_FORMAT.format(timeMillis);
		return result;
	}
	
	public static final String currentTimeMillisFormattedForLogging() {
		final String result = timeMillisFormattedForLogging(System.currentTimeMillis());
		return result;
	}
	
	
	//	================================================================
	private void restoreConsoleHandler() {
		if (_restorableConsoleHandlerState != null) {
			_restorableConsoleHandlerState.restore();
			// Cleared after restoring so a second call does nothing.
			_restorableConsoleHandlerState = null;
		}
	}

	
	//	================================================================
	public final File getLogFile() {
		return (_appFileHandler != null) ? _appFileHandler.getLogFile() : null;
	}
	
	
	//	================================================================
	public AppLogger (File logfile) {
		AppFileHandler appFileHandler = null;
		
		try {
			if (logfile != null) {
				appFileHandler = new AppFileHandler(logfile);
			}
		} 
		catch (IOException ex) {
			// A failed open is logged and leaves the handler null, so install falls back to the
			// console.
			Log.severe(ex);
		}
		_appFileHandler = appFileHandler;
	} // end ctor public AppLogger (File logfile)
	
	
	//	================================================================
	public void install()  {

		// Undoing any earlier console change first means the state saved below is always the
		// console's original state, not one this class already altered.
		restoreConsoleHandler();
		
		final Formatter formatter = new Solar5LogFormatter();
		if (_appFileHandler != null) {
			_appFileHandler.setFormatter(formatter);
			// Removing before adding keeps a repeated install from registering the same handler
			// twice, because Logger.addHandler accepts duplicates.
			ROOT_LOGGER.removeHandler(_appFileHandler);
			ROOT_LOGGER.addHandler(_appFileHandler);
		} else {
			final ConsoleHandler consoleHandler = consoleHandler();
			if (consoleHandler != null) {
				// The handler's settings are saved before they are changed, so
				// restoreConsoleHandler can put them back.
				_restorableConsoleHandlerState =
					new RestorableConsoleHandlerState(consoleHandler);

				consoleHandler.setFormatter(formatter);
				consoleHandler.setLevel(Level.ALL);
			}
		}
	} // end install

	
	//	================================================================
	public void remove() {
		if (_appFileHandler != null) {
			// Detached before closing, so no record reaches a closed handler through the root
			// logger.
			ROOT_LOGGER.removeHandler(_appFileHandler);
			_appFileHandler.close();
		}
		else {
			restoreConsoleHandler();
		}
	} // end remove()

	
	//	================================================================
	// Save log records to memory; they are written to the log file on resume().
	final synchronized void pause() {
		// Requires a file handler; with no log file, or one that failed to open, _appFileHandler
		// is null.
		_appFileHandler.pause();
	}

	
	//	================================================================
	final synchronized void resume() throws IOException {
		_appFileHandler.resume();
	}
} // end AppLogger
