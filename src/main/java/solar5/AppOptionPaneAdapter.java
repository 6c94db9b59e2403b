/*
 * Adapter for a dialog that shows a JOptionPane. When the application regains focus and the dialog
 * may persist but is hidden, the dialog is shown again through the event queue and disposed once
 * setVisible returns. Closing the dialog, or a timeout, turns persistence off.
 */
package solar5;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JOptionPane;

class AppOptionPaneAdapter extends AppDialogAdapter {

	protected final JOptionPane optionPane;
	
	AppOptionPaneAdapter(Window window, AppDialogAdapter nextAdapter,
			int timerPeriod, boolean canPersistIsTrueOtherwiseFalse,
			JOptionPane optionPane) {
		super(window, nextAdapter, timerPeriod, canPersistIsTrueOtherwiseFalse);
		this.optionPane = optionPane;
	}
	
	@Override
	protected void appGainingFocusNotify() {
		if (isCanPersist() && (!dialog.isVisible())) {
			// Deferred with invokeLater so the dialog is shown after the current focus handling
			// has finished. setVisible and dispose then run in sequence on the event thread.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					  dialog.setVisible(true);
					  dialog.dispose();
					  Logger.notice.println(this,".appGainingFocusNotifyRunnable: " +
							  "Did re-display dialog: " +
							  "value: " + optionPane.getValue());
				}});
		}
	}

	@Override 
	protected void appLosingFocusNotify() {
		// no action
	}

	@Override
	protected void windowClosedNotify() {
		Logger.notice.println(this,".windowClosedNotify: " +
				"value: " + optionPane.getValue() +
				", this: " + this);
		
		// A close without the timer firing means the dialog was dismissed, so persistence is
		// turned off here. A timed-out close has already done this in actionPerformed.
		if (!timerFired()) {
			// disable persistence
			setCanPersist(!TIMEOUTS_REMOVE_MODAL_DIALOG_PERSISTENCE);
		}
	}
	
	@Override
	protected void actionPerformedNotify() {
		Logger.notice.println(this,".actionPerformedNotify: " +
				"value: " + optionPane.getValue());
	}
	

	@Override
	protected String paramString() {
		return super.paramString() + ",[optionPane=" + optionPane + "]";
	}

}
