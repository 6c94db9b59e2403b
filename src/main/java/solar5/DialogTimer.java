/*
 * A Swing timer that starts out one-shot and records whether it has fired, so code reacting
 * afterwards can tell a timeout from any other way a wait ended. The volatile flag is cleared by
 * start and restart and set just before listeners are notified, so another thread can read it.
 */
package solar5;

//==============================================================================

class DialogTimer extends javax.swing.Timer {

	//--------------------------------------------------

	private volatile boolean fired;

	//--------------------------------------------------

	final boolean isFired() {
		return fired;
	}

	DialogTimer(int delay, java.awt.event.ActionListener listener) {
		super(delay, listener);
		setRepeats(false);
	}

	//--------------------------------------------------

	// Javadoc inherits...
	@Override
	public final void setRepeats(boolean flag) {
		super.setRepeats(flag);
	}

	//--------------------------------------------------	

	// Javadoc inherits...
	@Override
	protected final void fireActionPerformed(java.awt.event.ActionEvent e) {
		// Mark timer as fired first so that listener can
		// test...
		fired = true;
		super.fireActionPerformed(e);
	}

	//--------------------------------------------------

	// Javadoc inherits...
	@Override
	public final void start() {
		// Cleared before the timer runs again so that a flag left by an earlier run does not show
		// through.
		fired = false;
		super.start();
	}

	// Javadoc inherits...
	@Override
	public final void restart() {
		fired = false;
		super.restart();
	}

	//--------------------------------------------------	

	// Javadoc inherits...
	@Override
	public final String toString() {
		return super.toString() + "[fired=" + fired + "]";
	}

}
