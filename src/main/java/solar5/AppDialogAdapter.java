/*
 * Window and focus listener for one dialog, linked to further adapters through nextAdapter so
 * application-wide focus changes pass down the chain. Each adapter owns a DialogTimer that hides
 * the dialog when it fires. The timer is restarted whenever the window deactivates and stopped
 * whenever it activates. Activation and deactivation with no opposite window also switch the
 * application's background flag. Subclasses react through the empty ...Notify hooks.
 */
package solar5;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

class AppDialogAdapter extends NoseyWindowAdapter implements ActionListener {

	/**
	 * TIMERS_RUN_POLICY is fixed at TIMERS_RUN_WHILE_INACTIVE, so only the inactive-policy
	 * branches below ever run. Changing it changes what the constructor and windowDeactivated do.
	 */
	public static final int 
		TIMERS_RUN_NEVER 			   = 0,
		TIMERS_RUN_WHILE_ACTIVE 	   = 1,
		TIMERS_RUN_WHILE_INACTIVE 	   = 2,
		TIMERS_RUN_WHILE_OPEN 		   = 3,

		APP_FOCUS_LOSS_ACTION_NONE 	   = 0,
		APP_FOCUS_LOSS_ACTION_HIDE_PERSISTENT_DIALOGS = 1,
		APP_FOCUS_LOSS_ACTION_CLOSE_ALL_MODAL_DIALOGS = 2,

		TIMERS_RUN_POLICY			   = TIMERS_RUN_WHILE_INACTIVE,
		APP_FOCUS_LOSS_POLICY		   = APP_FOCUS_LOSS_ACTION_NONE;
		
	public static final boolean
		TIMEOUTS_REMOVE_MODAL_DIALOG_PERSISTENCE   = true;
		
	protected final Window dialog;
	protected final AppDialogAdapter nextAdapter;
	protected final DialogTimer timer;
	private boolean canPersist;
	
	final AppDialogAdapter getNextAdapter() {
		return nextAdapter;
	}
		
	final boolean isTimerFired() {
		return timer.isFired();
	}
	
	final void setCanPersist(boolean canPersist) {
		
		Logger.notice.println(this,".setCanPersist: " + canPersist);
		
		this.canPersist = canPersist;
	}
	
	final boolean isCanPersist() {
		return canPersist;
	}

	protected boolean timerFired() {
		return timer.isFired();
	}
	
	AppDialogAdapter(Window window, AppDialogAdapter nextAdapter,
			int timerPeriod, boolean canPersistIsTrueOtherwiseFalse) {
		this.dialog = window;
		this.nextAdapter = nextAdapter;
		this.timer = new DialogTimer(timerPeriod, this);
		
		// Logged through setCanPersist so the initial value shows up in the notice log.
		setCanPersist(canPersistIsTrueOtherwiseFalse);

		this.dialog.addWindowListener(this);
		this.dialog.addWindowFocusListener(this);
		
		// If the application is already in the background when the adapter is built, the timer
		// starts at once instead of waiting for a windowDeactivated.
		if ((TIMERS_RUN_POLICY == TIMERS_RUN_WHILE_INACTIVE)
				&& (Solar5App.isInBackground())) {
			timer.start();
		}		
	} // end dialog adapter ctor
	
	protected void appGainingFocusNotify() {
	}
	
	protected void appLosingFocusNotify() {
	}

	protected void windowOpenedNotify() {
	}
	
	protected void windowClosedNotify() {
	}
	
	protected void actionPerformedNotify() {
	}
	
	final void appGainingFocus() {

		Logger.notice.println(this,".appGainingFocus: " + this);

		// turn lights on at the end of the hall
		if (nextAdapter != null) {
			// On focus gain the rest of the chain is notified before this adapter, so the last
			// adapter reacts first. appLosingFocus uses the opposite order.
			nextAdapter.appGainingFocus();
		}

		appGainingFocusNotify();
	}
	
	final void appLosingFocus() {
	
		Logger.notice.println(this,".appLosingFocus: " + this);

		// On focus loss this adapter reacts before the rest of the chain.
		appLosingFocusNotify();
		
		// turn lights off at the road bridge
		if (nextAdapter != null) {
			nextAdapter.appLosingFocus();
		}
	}
	
	// only called when the auto close timer fires
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
		Logger.notice.println(this,".actionPerformed: " +
				"Auto-closed dialog after " + timer.getInitialDelay() + " milliseconds.");

		Logger.notice.println(this,".actionPerformed: adapter: " + this);

		actionPerformedNotify();
		
		// TIMEOUTS_REMOVE_MODAL_DIALOG_PERSISTENCE is true, so a timeout sets canPersist to false.
		setCanPersist(!TIMEOUTS_REMOVE_MODAL_DIALOG_PERSISTENCE);
		
	}

	// window listener
	@Override
	public void windowActivated(WindowEvent e) {
		// kill the timer regardless
		if (timer != null) {
			timer.stop();
		}
		
		super.windowActivated(e);
		
		// A null opposite window means focus came from a window outside this application, so the
		// application is marked as in the foreground.
		if (e.getOppositeWindow() == null) {
			Solar5App.setInBackground(false);
		}
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		super.windowDeactivated(e);
		
		if (e.getOppositeWindow() == null) {
			Solar5App.setInBackground(true);
		}
		
		if (timer != null) {
			if (TIMERS_RUN_POLICY == TIMERS_RUN_WHILE_INACTIVE) {
				// Restart resets the full delay, so each deactivation gives the dialog a whole
				// period before it is hidden.
				timer.restart();
			} 
			else if (TIMERS_RUN_POLICY == TIMERS_RUN_NEVER) {
				// just make sure it is stopped
				timer.stop();
			}
		}
	}

	@Override
	public void windowOpened(WindowEvent e) {
		super.windowOpened(e);
		
		windowOpenedNotify();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// The timer is stopped first so it cannot hide the closed dialog. Then the subclass hook
		// runs, and the application-wide purge comes last.
		timer.stop();
		
		super.windowClosed(e);
		
		windowClosedNotify();
		
		Solar5App.purgeModalAppDialogAdapters();
	}

	protected String paramString() {
		return "dialog=" + dialog +
		",nextAdapter=" + nextAdapter +
		",canPersist=" + canPersist +
		",timer=" + timer
	    ;
	}

	@Override
	public String toString() {
		return super.toString() + "[" + paramString() + "]";
	}
	
} // end AppDialogAdapter
