/*
 * Shows a non-modal status dialog with a single cancel button, and closes it on cancel, after ten
 * seconds, or when a caller asks. Showing and disposing are queued to the event dispatch thread,
 * so callers can request display or close from any thread. Afterwards, isCanceled tells a caller
 * whether the user pressed cancel rather than the dialog timing out.
 */
package solar5;

//==============================================================================

class LaunchClimateConsultantStatusDialogController {

	//--------------------------------------------------

	private final javax.swing.Timer timer;
		
	private final java.util.concurrent.atomic.AtomicBoolean closed;

	private final javax.swing.JButton cancelButton;

	private final javax.swing.JDialog dialog;

	private volatile boolean canceled;
	
	//--------------------------------------------------

	final void displayStatusDialog() {		
		java.awt.EventQueue.invokeLater(new Runnable() {
				@Override
				public final void run() {
					dialog.setVisible(true);
				}
		});
	}

	//--------------------------------------------------

	final void closeStatusDialog() {
		// getAndSet lets only the first of the timer, the cancel button or a caller close the
		// dialog; later calls do nothing.
		if (!closed.getAndSet(true)) {
			timer.stop();
			java.awt.EventQueue.invokeLater(new Runnable() {
					@Override
					public final void run() {
						dialog.setVisible(false);						
						dialog.dispose();
					}
			});
		}
	}

	//--------------------------------------------------

	final boolean isCanceled() {
		return canceled;
	}

	//--------------------------------------------------

	final void addCancelActionListener(java.awt.event.ActionListener listener) {
        cancelButton.addActionListener(listener);
	}

	//--------------------------------------------------

	final void removeCancelActionListener(java.awt.event.ActionListener listener) {
	    cancelButton.removeActionListener(listener);
	}

	//--------------------------------------------------

	LaunchClimateConsultantStatusDialogController(java.awt.Component parent) {

		String titleText = Properties.getString("cclink.statusDialog.titleText");
		String messageText = Properties.getString("cclink.statusDialog.messageText");
		String cancelButtonText = Properties.getString("cclink.statusDialog.cancelButtonText");
		
		// Closes the dialog automatically 10 seconds after it opens
		this.timer = new javax.swing.Timer(10 * 1000,
			new java.awt.event.ActionListener() {
					@Override
					public final void actionPerformed(java.awt.event.ActionEvent e) {
						closeStatusDialog();
					}
				}
			);
		timer.setRepeats(false);

		this.closed = new java.util.concurrent.atomic.AtomicBoolean();

		this.cancelButton = new javax.swing.JButton(cancelButtonText);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public final void actionPerformed(java.awt.event.ActionEvent e) {
							// Set before closing, so the flag is already true when the close
							// begins.
							canceled = true;
							closeStatusDialog();
						}
					});

		javax.swing.JButton buttons[] = { cancelButton };
		javax.swing.JOptionPane pane = new javax.swing.JOptionPane(
			messageText, javax.swing.JOptionPane.INFORMATION_MESSAGE, javax.swing.JOptionPane.YES_NO_OPTION,
				null, buttons, null);       
		this.dialog = pane.createDialog(parent, titleText);
		// Because the window's own close control does nothing, the dialog goes away only through
		// cancel, the timer or closeStatusDialog.
		dialog.setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setModal(false);
		dialog.setResizable(false);
		dialog.addWindowListener(new java.awt.event.WindowAdapter() {
						@Override
				        public final void windowOpened(java.awt.event.WindowEvent e) {
							// Starting the timer here counts the ten seconds from when the window
							// first opens, not from construction.
							timer.start();
				        }
				});
	}

}
