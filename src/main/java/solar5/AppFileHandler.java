package solar5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.LogRecord;

/**
 * While paused, the file is closed and records are queued in memory. resume reopens the file in
 * append mode and writes the queue in arrival order.
 */
final class AppFileHandler extends FileHandler {
	private final File _logFile;
	private boolean _paused;  // true => log file handler publishes records to the ArrayListQueue
	private ArrayListQueue<LogRecord> _logRecordQueue;
	

	//	===============================================================
	private void drainQueue() {
		LogRecord logRecord;
		for(;;) {
			// The empty check and the flag reset share one lock. A concurrent publish therefore
			// either enqueues before the queue is seen empty, or sees _paused false and writes
			// directly.
			synchronized(this) {
				// the queue is only created once a record was logged while paused
				logRecord = (_logRecordQueue != null) ? _logRecordQueue.poll() : null;
				if (logRecord == null) {
					_paused = false;
					_logRecordQueue = null;
					// If super.publish throws, _paused stays true and the rest of the queue is
					// kept.
					break;  // done unless super.publish() throws exception
				}
			}  // end synchronized(this)

			super.publish(logRecord);
		}
	} // end drainQueue


	//	===============================================================
	@Override
	public final String toString() {
		return super.toString() + "[" + "logFile=" + _logFile
				+ ",paused=" + _paused 
				+ ",logRecordQueue=" + _logRecordQueue 
				+ "]";
	}

	//	===============================================================
	// ctor
	AppFileHandler(File logFile, boolean append) throws IOException {
		// FileHandler treats this string as a pattern, so %t, %h, %g and %u in the path are
		// expanded.
		super(logFile.getCanonicalPath(), append);
		_logFile = logFile;
	}

	
	//	===============================================================
	AppFileHandler(File logFile) throws IOException {
		this(logFile, false);
	}

	
	//	===============================================================
	@Override
	public final void publish(LogRecord logRecord) {
		final boolean paused;
		synchronized(this) {  // loggers can be multithreaded
			paused = _paused;
			if (paused) {  // logging paused => add log record to the queue
				if (_logRecordQueue == null) {
					_logRecordQueue = new ArrayListQueue<>();
				}
				_logRecordQueue.add(logRecord);
			}
		}
		
		// Written outside this lock, so the pause state is not held across file output.
		if (!paused) {
			super.publish(logRecord);
		}
	}

	
	//	===============================================================
	final File getLogFile() {
		return _logFile;
	}

	
	//	===============================================================
	// Always makes sure the file handler is closed
	final synchronized void pause() {
		// A repeated pause is ignored and does not close the handler again.
		if (!_paused) {
			Log.info("WILL pause logging to file. "
					+ "Log records will be saved in memory and written to log file when logging is resumed.");

			// The flag is set before close(), so records published from here on are queued.
			_paused = true;

			// make sure the file handler is closed
			close();
		}
	}

	
	//	================================================================
	// Reopens the log file and writes the in-memory log records to it
	final synchronized void resume() throws IOException {
		if (_paused) {
			
			// Re-Open the file handler and make a new ostream for it
			final FileOutputStream ostream = new FileOutputStream(_logFile, true);
			setOutputStream(ostream);
			
			drainQueue();
			
			Log.info("DID resume logging to file. "
							+ "Log records that were saved in memory have been written to log file.");
		}
	}
} // end AppFileHandler
