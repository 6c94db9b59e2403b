package solar5.utils;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;

/**
 * <P>The cooperative lock is implemented via several file markers whose
 * modification timestamps are used for determining whether a new instance
 * of the program should be permitted to start.</P>
 *
 * <P>If the 'appLock' can be obtained, then set up the auxilliary locks and 
 * proceed with startup.</P>
 *
 * <P>If the 'appLock' can't be obtained, assume that there exists a potential 
 * conflict with another process and use the following algorithm:</P>
 *
 * <UL>
 * <LI>If the 'keepAliveLock' is not present, but the elapsed time since the
 * 'appLock' was last kept alive is less than the 'keepAliveStartup' time, sleep
 * for the 'keepAliveStartup' time. (This accounts for the case where another
 * process has just locked the 'appLock', but hasn't yet advanced the
 * 'keepAliveLock'.)
 * <BR/><BR/>
 * </LI>
 * <LI>If the 'keepAliveLock' is present and was kept alive less than
 * 'maxKeepAlive' ago (or less than 'maxInKernelKeepAlive' ago while the other
 * instance is in kernel), mark the 'triedOnceLock' and refuse to start.
 * <BR/><BR/>
 * </LI>
 * <LI>Otherwise force the 'appLock', set up the auxilliary locks and proceed
 * with startup.
 * <BR/><BR/>
 * </LI>
 * </UL>
 *
 * <P>Once this instance of the program is up and running, a thread periodically
 * 'kicks' the 'keepAliveLock' file every 'keepAlive' period. If the 'appLock' is
 * found to have been tampered with and can't be reclaimed, a dialog is shown and
 * the program is terminated.</P>
 */

@SuppressWarnings("HardcodedLineSeparator")
public class CooperativeLock implements Runnable {
	
	private static final long kDefaultKeepAliveStartupMillis = 1000L;
	private static final long kDefaultKeepAliveMillis = 1000L;
	private static final long kDefaultMaxKeepAliveMillis = 5000L;
	private static final long kDefaultMaxInKernelKeepAliveMillis = 30000L;
	
	// Marks that an instance of the app owns the lock.
	private final SemaphoreFile appLock;
	
	// Used for determining whether another process is starting up.
	private final SemaphoreFile inStartupLock;
	
	// Used for determining whether another process is in kernel
	// mode (i.e. computing something).
	private final SemaphoreFile inKernelLock;
	
	// Periodically kicked by the running instance to show it is alive.
	private final SemaphoreFile keepAliveLock;
	
	// Marked when another instance tried to start while this one was running.
	private final SemaphoreFile triedOnceLock;
	
	private long keepAliveStartupMillis = kDefaultKeepAliveStartupMillis;
	private long keepAliveMillis = kDefaultKeepAliveMillis;
	private long maxKeepAliveMillis = kDefaultMaxKeepAliveMillis;
	private long maxInKernelKeepAliveMillis = kDefaultMaxInKernelKeepAliveMillis;
	private boolean didForceLock = false;
	private volatile boolean keepThreadRunning = true;
	private Thread sleeper;
	
	public CooperativeLock(File lockDir) {
		appLock = new SemaphoreFile(lockDir, "appLock");
		inStartupLock = new SemaphoreFile(lockDir, "inStartupLock");
		inKernelLock = new SemaphoreFile(lockDir, "inKernelLock");
		keepAliveLock = new SemaphoreFile(lockDir, "keepAliveLock");
		triedOnceLock = new SemaphoreFile(lockDir, "triedOnceLock");
	}
	
	/**
	 * Resets the keep-alive lock and clears the other auxilliary locks.
	 *
	 * @throws	IOException If any of the lock files can't be reset or cleared.
	 */
	private void setupAuxilliaryLocks() throws IOException {
		keepAliveLock.reset();
		inStartupLock.clear();
		inKernelLock.clear();
		triedOnceLock.clear();
	}
	
	/**
	 * Tries to obtain the lock, following the algorithm described for this
	 * class, and starts the keep-alive thread once the lock is held.
	 *
	 * @return		true if the lock was obtained.
	 * @exception	java.io.IOException  If the 'appLock' can't be reset for
	 * 				some reason.
	 */
	public boolean getLock() throws IOException {
		if (!appLock.lock()) {
			// We weren't able to obtain the appLock, so another
			// instance of the program may be running.
			//
			if (!keepAliveLock.isSet() && appLock.getTimeSinceLastKeepAlive() < keepAliveStartupMillis) {
				// Another instance may have just obtained the 'appLock' and
				// not yet advanced the 'keepAliveLock', so give it time.
				try {
					Thread.sleep(keepAliveStartupMillis);					
				} catch (InterruptedException e) {
					// An interrupted sleep is only logged, and the checks below run anyway.
					Logger.debug.println("CooperativeLock.createLockFiles has been interrupted while sleeping with exception: " + e.getMessage());
				}
			}
			
			// This is checked again after any sleep, because the other process may have set it
			// meanwhile.
			if (keepAliveLock.isSet()) {
				final long millis = keepAliveLock.getTimeSinceLastKeepAlive();
				
				// The other instance is still alive, allowing extra wait
				// time while it is in kernel.
				if (millis < maxKeepAliveMillis || inKernelLock.isSet() && millis < maxInKernelKeepAliveMillis) {
					//
					// This program is already started... Go away!
					//
					triedOnceLock.reset(true);
					return false;
				}
				
			}
			
			// The other instance looks dead or stalled, so take the lock over. didForceLock
			// changes how the keep-alive thread reacts to tampering.
			forceLock();

		}
		
		// This runs both after a normal lock and after a forced one.
		setupAuxilliaryLocks();
		
		// Start a thread to sleep to update the keepAliveLock in.
		sleeper = new Thread(this, "Sleeper");
		// A new keep-alive thread starts on every successful call, so calling getLock twice runs
		// two threads.
		sleeper.start();
		
		return true;
		
	}
	
	public void forceLock() throws IOException {
		didForceLock = true;
		appLock.reset();
	}
	
	public void releaseLock() {
		// Only stops the keep-alive loop, after its current sleep. No lock file is removed here.
		keepThreadRunning = false;
	}
	
	public long getKeepAliveStartupMillis() {
		return keepAliveStartupMillis;
	}
	
	public void setKeepAliveStartupMillis(long newKeepAliveStartupMillis) {
		// Zero restores the default. Any other value, negative included, is stored as given. The
		// other setters follow the same rule.
		if (newKeepAliveStartupMillis == 0L) {
			keepAliveStartupMillis = kDefaultKeepAliveStartupMillis;
		} else {
			keepAliveStartupMillis = newKeepAliveStartupMillis;
		}
	}
	
	public long getKeepAliveMillis() {
		return keepAliveMillis;
	}
	
	public void setKeepAliveMillis(long newKeepAliveMillis) {
		if (newKeepAliveMillis == 0L) {
			keepAliveMillis = kDefaultKeepAliveMillis;
		} else {
			keepAliveMillis = newKeepAliveMillis;
		}
	}

	public long getMaxKeepAliveMillis() {
		return maxKeepAliveMillis;
	}
	
	public void setMaxKeepAliveMillis(long newMaxKeepAliveMillis) {
		if (newMaxKeepAliveMillis == 0L) {
			maxKeepAliveMillis = kDefaultMaxKeepAliveMillis;
		} else {
			maxKeepAliveMillis = newMaxKeepAliveMillis;
		}
	}
	
	public long getMaxInKernelKeepAliveMillis() {
		return maxInKernelKeepAliveMillis;
	}
	
	public void setMaxInKernelKeepAliveMillis(long newMaxInKernelKeepAliveMillis) {
		if (newMaxInKernelKeepAliveMillis == 0L) {
			maxInKernelKeepAliveMillis = kDefaultMaxInKernelKeepAliveMillis;
		} else {
			maxInKernelKeepAliveMillis = newMaxInKernelKeepAliveMillis;
		}
	}
	
	public void setInStartup(boolean state) throws IOException {
		if (state) {
			inStartupLock.set();
		} else {
			inStartupLock.clear();
		}
	}
	
	public void setInKernel(boolean state) throws IOException {
		if (state) {
			inKernelLock.set();
		} else {
			inKernelLock.clear();
		}
	}
	
	public boolean isInStartup() {
		return inStartupLock.isSet();
	}
	
	public boolean isInKernel() {
		return inKernelLock.isSet();
	}
	
	public boolean isUserPersistent() {
		// True only when another start attempt was recorded after this instance last touched the
		// appLock.
		if (triedOnceLock.isSet() && triedOnceLock.lastModified() > appLock.lastModified()) {
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("SleepWhileInLoop")
	@Override
	public void run() {
	
		heed.logging.Logger.entering("What thread am I on?");
		
		//
		// Keep 'kicking' the keepAliveLock until the lock is released.
		//
		while (keepThreadRunning) {
			
			//
			// Advance the keepAliveLock with a lastModifiedTime
			// thats not in the past.
			//
			keepAliveLock.keepAlive();
			
			try {
				// The sleep length sets the kick period. It must stay well below
				// maxKeepAliveMillis, or other instances will treat this one as dead.
				Thread.sleep(keepAliveMillis);
			} catch (InterruptedException e) {
				Logger.debug.println("InterruptedException: " + e.getMessage());
			}
			
			// Checked again so that a release during the sleep skips the tamper check.
			if (keepThreadRunning) {
				//
				// Check whether some other process has taken or
				// disturbed the 'appLock'.
				//
				if (appLock.isTamperedWith()) {

					try {
						// Because of short-circuiting, lock() is tried only when this instance
						// forced the lock and the appLock file is now gone. Every other tamper
						// ends the program.
						if (!didForceLock || appLock.exists() || !appLock.lock()) {

							//
							// Ownership of the lock was lost, so inform
							// the user and exit.
							//
							String key = "CooperativeLock.str.tampered";
							String msg = Properties.getResourceString(key);

							// If the resource string is missing, the key itself is shown.
							msg = (msg == null) ? key : msg;

							throw new Exception(msg);

						}
						
						//
						// The forced lock was free and has been reclaimed,
						// so set up the auxilliary locks again.
						//
						setupAuxilliaryLocks();

						// Cleared so that any later tamper ends the program instead of being
						// reclaimed again.
						didForceLock = false;
						
					} catch (Exception e) {
						// The same dialog and exit code 1 are used for lost ownership and for a
						// failure while reclaiming.
						JOptionPane.showMessageDialog(null, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
						
						Solar5App.terminate(1);
					}
					
				} // End of if (appLock.isTamperedWith()) //

			} // End of if (keepThreadRunning) //
			
		} // End of while //
		
	}
	
} // End of CooperativeLock //
