package solar5;

//==============================================================================

class Dialogs implements Solar5App.OperatingSystemQueryable {

	//--------------------------------------------------

	private static final int MODAL_DIALOG_DEFAULT_TIMEOUT = 10*1000;	// Milliseconds

	/**
	 * Same value as JOptionPane.CLOSED_OPTION (-1). It cannot collide with a real result because
	 * valid option indexes are 0 or more.
	 */
	private static final int OPTION_NOT_FOUND = -1;

	/**
	 * Kept apart from every other result: CLOSED_OPTION -1, OK/YES 0, NO 1, CANCEL 2, and custom
	 * option indexes 0 or more.
	 */
	static final int TIMER_FIRED_INT_VALUE = Integer.MIN_VALUE;

	/**
	 * Compared only by reference (==), never with equals, so only this exact instance signals a
	 * timeout.
	 */
	static final String TIMER_FIRED_VALUE = "TIMER_FIRED_VALUE";

	//--------------------------------------------------

	private static String debugOptionIntValueAsString(int optionIntValue) {
		// Used only for log text. OK_OPTION and YES_OPTION are both 0, so they share one label.
		return (optionIntValue == TIMER_FIRED_INT_VALUE)
			? "TIMER_FIRED"
			: ((optionIntValue == javax.swing.JOptionPane.CLOSED_OPTION)
				? "CLOSED_OPTION"		// -1
				: ((optionIntValue == javax.swing.JOptionPane.OK_OPTION)	// YES_OPTION
					? "OK_OPTION/YES_OPTION"
					: ((optionIntValue == javax.swing.JOptionPane.NO_OPTION)	// 1
						? "NO_OPTION"
						: ((optionIntValue == javax.swing.JOptionPane.CANCEL_OPTION)	// 2
							? "CANCEL_OPTION"
							: Integer.toString(optionIntValue)))));
	}

	//--------------------------------------------------

	private static int findOptionIndex(Object optionValue, Object[] options) {

		// Null options (standard buttons) always give OPTION_NOT_FOUND. Elements must be non-null,
		// because equals is called on each one.
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				if (options[i].equals(optionValue)) {
					return i;
				}
			}
			return OPTION_NOT_FOUND;
		} else {
			return OPTION_NOT_FOUND;
		}
	}

	//--------------------------------------------------

	/**
	 * Converts the specified option value to an int value.
	 *
	 * This conversion is needed because a button click can return
	 * either an integer value (OK, YES, CANCEL NO) or a custom
	 * value that is specified when the option dialog is defined.
	 *
	 * A custom value is remapped to its index in the options, so that
	 * the specified value does not have to be passed around with the
	 * int value.
	 */
	private static int optionIntValue(Object optionValue, Object[] options) {

		// Checked first and by identity, so a timeout is never mistaken for a button value or an
		// index.
		if (optionValue == TIMER_FIRED_VALUE) {
			return TIMER_FIRED_INT_VALUE;
		} else if (optionValue == null) {
			// Null means the dialog was closed without a button being chosen.
			return javax.swing.JOptionPane.CLOSED_OPTION;	// -1
		} else {
			int optionIndex = findOptionIndex(optionValue, options);
			if (optionIndex != OPTION_NOT_FOUND) {
				return optionIndex;
			} else {
				// Not found among the options, so the value must be a standard Integer button
				// result. Any other type throws ClassCastException.
				return ((Integer) optionValue).intValue();
			}
		}
	}

	//--------------------------------------------------

	/**
	 * Displays a modal option dialog.
	 *
	 * The dialog may be automatically dismissed after
	 * timeout milliseconds, in which case TIMER_FIRED_VALUE
	 * is returned.
	 */
	private static Object showOptionDialogWithTimeout(final java.awt.Component parentComponent,
			final Object message, final String title, final int optionType, final int messageType,
			final javax.swing.Icon icon, final Object[] options, final Object initialValue,
			final int timeout) {

		Logger.entering("title: {0}, timeout: {1}", title, timeout);

		// Label for this invocation when it is handed to ThreadUtilities.invokeAndWait.
		String id = Solar5App.class + ".showOptionDialogWithTimeout: title: "
			+ title + ", timeout: " + timeout;

		java.util.concurrent.Callable<Object> runnable = new java.util.concurrent.Callable<Object>() {
				@Override
				public final Object call() {
					// The pane and dialog are built inside the callable, so they are created on
					// whichever thread runs it.
					javax.swing.JOptionPane pane = new javax.swing.JOptionPane(
						message, messageType, optionType, icon, options, initialValue);

						// A null parent fails fast in debug builds. Release builds only log it and
						// go on.
						if (parentComponent == null) {
							if (Solar5App.isDebugBuild()) {
								throw new RuntimeException("Null parent");
							} else {
								Logger.warning("Will invoke JOptionPane.createDialog with null parent");
							}

						}

						javax.swing.JDialog dialog = pane.createDialog(parentComponent, title);

						// Only plain message dialogs (default option, no custom options) may persist
						boolean canPersist = optionType == javax.swing.JOptionPane.DEFAULT_OPTION
							&& options == null;
						// Registered as the top modal adapter before setVisible. setVisible on a
						// modal dialog blocks until it closes, so registering afterwards would
						// come too late.
						AppDialogAdapter adapter = new AppOptionPaneAdapter(
							dialog, Solar5App.getTopModalAppDialogAdapter(), timeout, canPersist, pane);
						Solar5App.setTopModalAppDialogAdapter(adapter);

						// Blocks until the modal dialog is closed.
						dialog.setVisible(true);
						dialog.dispose();

						// Note: Have to wait for adapter.isTimerFired() to be meaningful...
						Object result = adapter.isTimerFired() ? TIMER_FIRED_VALUE : pane.getValue();

						optionIntValue(result, options);

						Logger.exiting(result);
						return result;
					}
				};

		// Stays CLOSED_OPTION (Integer -1) if the wait is interrupted. optionIntValue maps that to
		// -1 too, because options are null.
		Object result = javax.swing.JOptionPane.CLOSED_OPTION;

		// On the event dispatch thread the callable runs directly, since waiting for that thread
		// from itself could not complete.
		if (java.awt.EventQueue.isDispatchThread()) {
			Logger.warning("Expected to be running on worker thread but runnng on event dispatch thread!");
			try {
				result = runnable.call();
			} catch (Exception e) {
				Logger.severe(e);
				throw new RuntimeException(e);
			}
		} else {
			try {
				result = ThreadUtilities.invokeAndWait( id, runnable);
			} catch (InterruptedException e) {
				Logger.warning(e);
				// Restore the interrupt flag so callers can still see it. The result keeps its
				// CLOSED_OPTION default.
				Thread.currentThread().interrupt();
			} catch (java.util.concurrent.ExecutionException e) {		
				Logger.severe(e);
				// Failures inside the dialog code reach the caller as an unchecked exception.
				throw new RuntimeException(e);
			}
		}

		Logger.exiting(result);
		return result;
	}

	//--------------------------------------------------

	private static Object showInputDialogWithTimeout(final java.awt.Component parentComponent,
			final Object message, final String title, final int messageType,
			final javax.swing.Icon icon, final Object[] selectionValues,
			final Object initialSelectionValue, final int timeout) {

		String id = Solar5App.class + ".showInputDialogWithTimeout: title: " + title
			+ ", timeout: " + timeout;

		java.util.concurrent.Callable<Object> runnable = new java.util.concurrent.Callable<Object>() {
				@Override
				public final Object call() {
					// No custom options here. The buttons are the standard OK and Cancel.
					javax.swing.JOptionPane pane = new javax.swing.JOptionPane(
						message, messageType, javax.swing.JOptionPane.OK_CANCEL_OPTION,
							icon, null, null);
					pane.setWantsInput(true);
					pane.setSelectionValues(selectionValues);
					pane.setInitialSelectionValue(initialSelectionValue);

					if (parentComponent == null) {
						if (Solar5App.isDebugBuild()) {
							throw new RuntimeException("Null parent");
						} else {
							Logger.warning("Will invoke JOptionPane.createDialog with null parent");
						}
					}

					javax.swing.JDialog dialog = pane.createDialog(parentComponent, title);
					// Called after createDialog, so the pane's input component already exists and
					// can receive the initial selection.
					pane.selectInitialValue();

					// Input dialogs never persist, whatever their message type.
					boolean canPersist = false;
					Solar5App.setTopModalAppDialogAdapter(
						new AppOptionPaneAdapter(dialog, Solar5App.getTopModalAppDialogAdapter(),
							timeout, canPersist, pane));

					Logger.notice.println(this, ".run: Will display dialog: title: " + title);

					dialog.setVisible(true);
					dialog.dispose();

					// The input value is read directly; isTimerFired is not consulted, so a
					// timeout is not told apart from a closed dialog here.
					Object result = pane.getInputValue();

					Logger.finer("Did display dialog: value: {0}", result);

                    // UNINITIALIZED_VALUE means no input was committed (cancelled or closed), so
                    // callers get null instead.
                    if (result == javax.swing.JOptionPane.UNINITIALIZED_VALUE) {
	    			    result = null;
	    		    }

					Logger.exiting(result);
					return result;
				}
		};

		// Returned unchanged if the wait is interrupted.
		Object result = null;

		if (java.awt.EventQueue.isDispatchThread()) {
			Logger.warning("Expected to be running on worker thread but runnng on event dispatch thread!");
			try {
				result = runnable.call();
			} catch (Exception e) {
				Logger.severe(e);
				throw new RuntimeException(e);
			}
		} else {
			try {
				result = ThreadUtilities.invokeAndWait(id, runnable);
			} catch (InterruptedException e) {
				Logger.warning(e);
				Thread.currentThread().interrupt();
			} catch (java.util.concurrent.ExecutionException e) {
				Logger.severe(e);
				throw new RuntimeException(e);
			}
		}

		return result;
	}

	//--------------------------------------------------

	private static int showConfirmDialogWithTimeout(java.awt.Component parent, Object message,
			String title, int optionType, int messageType, int timeout) {

		Object optionValue = showOptionDialogWithTimeout(parent, message, title, optionType,
			messageType, null, null, null, timeout);

		// With no custom options, the result is a standard int: 0, 1 or 2 for buttons, -1 for
		// close, Integer.MIN_VALUE for a timeout.
		return optionIntValue(optionValue, null);
	}

	//--------------------------------------------------

	/**
	 * Creates and displays a dummy frame that can be used
	 * as a parent for an error dialog.
	 *
	 * Closing the returned frame disposes it.
	 */
	final static javax.swing.JFrame createDummyFrame() {
		// DISPOSE_ON_CLOSE means a user closing this frame releases it instead of leaving it
		// hidden.
		javax.swing.JFrame dummyFrame = new javax.swing.JFrame("Error Message");
		dummyFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

		// Packing an empty frame gives it a minimal size. The null argument then centres it on the
		// screen.
		dummyFrame.pack();
		dummyFrame.setLocationRelativeTo(null);

		dummyFrame.setVisible(true);
		return dummyFrame;
	}

	//--------------------------------------------------

    // Follows javadoc from JOptionPane.showOptionDialog(...)...

	/**
	 * Brings up a dialog with a specified icon, where the
	 * initial choice is determined by the
	 * <code>initialValue</code> parameter and the
	 * number of choices is determined by the
	 * <code>optionType</code> parameter.
	 *
	 * @param parentComponent determines the
	 *		<code>Frame</code>
	 *		in which the dialog is displayed;  if
	 *		<code>null</code>, or if the
	 *		<code>parentComponent</code> has no
	 *		<code>Frame</code>, a
	 *		default <code>Frame</code> is used
	 * @param message   the <code>Object</code> to display
	 * @param title     the title string for the dialog
	 * @param optionType an int designating the options available on the dialog:
	 *				<code>YES_NO_OPTION</code>,
	 *				<code>YES_NO_CANCEL_OPTION</code>, or
	 *				<code>OK_CANCEL_OPTION</code>
	 * @param messageType an integer designating the kind of message this is,
	 *		primarily used to determine the icon from the pluggable
	 *		Look and Feel: <code>ERROR_MESSAGE</code>,
	 *		<code>INFORMATION_MESSAGE</code>,
	 *		<code>WARNING_MESSAGE</code>,
	 *		<code>QUESTION_MESSAGE</code>,
	 *		or <code>PLAIN_MESSAGE</code>
	 * @param icon    the icon to display in the dialog
	 * @param options an array of objects indicating the possible choices
	 *			the user can make; if a <code>Component</code> is provided
	 *			it is rendered; if a <code>String</code> is provided
	 *			a button with that text is displayed; if an <code>Icon</code>
	 *			is provided a button with the icon is displayed.
	 *		        (A <code>JButton</code> object can also be used.)
	 * @param initialValue the object that represents the default selection
	 *                     for the dialog; may be <code>null</code>
	 * @return the value chosen by the user, <code>TIMER_FIRED_VALUE</code>
	 *		if the dialog timed out, or <code>null</code> if the user closed
	 *		the dialog
	 * @exception HeadlessException if
	 *		<code>GraphicsEnvironment.isHeadless</code> returns
	 *                  <code>true</code>
	 *
	 * @see java.awt.GraphicsEnvironment#isHeadless()
	 * @see javax.swing.JOptionPane#showOptionDialog(Component,Object,String,int,int,Icon,Object[],Object)
	 * @see javax.swing.JOptionPane#showConfirmDialog(java.awt.Component, Object, String, int)
	 * @see javax.swing.JOptionPane#showConfirmDialog(java.awt.Component, Object, String, int, int)
	 * @see javax.swing.JOptionPane#showInputDialog(java.awt.Component, Object)
	 * @see javax.swing.JOptionPane#showInputDialog(java.awt.Component, Object, Object)
	 * @see javax.swing.JOptionPane#showInputDialog(java.awt.Component, Object, String, int)
	 * @see javax.swing.JOptionPane#showInputDialog(java.awt.Component, Object, String, int, Icon, Object[], Object)
	 *
	 */
	final static Object showOptionDialog(final java.awt.Component parentComponent,
			final Object message, final String title, final int optionType, final int messageType,
			final javax.swing.Icon icon, final Object[] options, final Object initialValue) {

		Object result = javax.swing.JOptionPane.CLOSED_OPTION;

		// Uses the 10 * 1000 ms default timeout.
		result = showOptionDialogWithTimeout(parentComponent, message, title, optionType,
			messageType, icon, options, initialValue, MODAL_DIALOG_DEFAULT_TIMEOUT);

		Logger.exiting(result);
		return result;
	}

	//--------------------------------------------------

	// Doc inherits...
	final static Object showInputDialog(final java.awt.Component parentComponent,
			final Object message, final String title, final int messageType, final javax.swing.Icon icon,
				final Object[] selectionValues, final Object initialSelectionValue) {

		Object result = javax.swing.JOptionPane.CLOSED_OPTION;

		result = showInputDialogWithTimeout(parentComponent, message, title, messageType,
			icon, selectionValues, initialSelectionValue, MODAL_DIALOG_DEFAULT_TIMEOUT);

		Logger.exiting(result);
		return result;
	}

	//--------------------------------------------------

	// Doc inherits...
	final static int showConfirmDialog(final java.awt.Component parentComponent,
			final Object message, final String title, final int optionType, final int messageType) {

		int result = javax.swing.JOptionPane.CLOSED_OPTION;

		result = showConfirmDialogWithTimeout(parentComponent, message, title, optionType,
		    messageType, MODAL_DIALOG_DEFAULT_TIMEOUT);

		Logger.exiting(result);
		return result;
	}

	//--------------------------------------------------

	// Returns false if the dialog timed out
	final static boolean showMessageDialogWithTimeout(java.awt.Component parentComponent,
			Object message, String title, int messageType, int timeout) {

		boolean result;

		Object optionValue = showOptionDialogWithTimeout(parentComponent, message,
			title, javax.swing.JOptionPane.DEFAULT_OPTION, messageType, null, null,
				null, timeout);

		// Only a timeout gives false. A user closing the dialog or pressing a button gives true.
		result = optionValue != TIMER_FIRED_VALUE;
		return result;
	}

	//--------------------------------------------------

	private static boolean showMessageDialogWithTimeout(java.awt.Component parentComponent,
			Object message, int messageType, int timeout) {

		// Null title, matching the JOptionPane overload without a title.
		return showMessageDialogWithTimeout(parentComponent, message, null, messageType, timeout);
	}

	//--------------------------------------------------

	// Doc inherits...
	// Note that defaults are added here to make this close to Sun
	// JOptionPane.showMessageDialog method...
	final static boolean showMessageDialog(java.awt.Component parentComponent,
			Object message, String title, int messageType) {

		boolean result = true;

		result = showMessageDialogWithTimeout(parentComponent, message, title,
		    messageType, MODAL_DIALOG_DEFAULT_TIMEOUT);

		Logger.exiting(result);
		return result;
	}

	//--------------------------------------------------

	// Doc inherits...
	// Note that defaults are added here to make this close to Sun
	// JOptionPane.showMessageDialog method...
	final static boolean showMessageDialog(java.awt.Component parentComponent,
			Object message, int messageType) {

		boolean result = true;

		result = showMessageDialogWithTimeout(parentComponent, message, messageType,
		    MODAL_DIALOG_DEFAULT_TIMEOUT);

		Logger.exiting(result);
		return result;
	}

	//--------------------------------------------------

	// Does not include optionType param...
	// Doc inherits...
	final static boolean showMessageDialog(java.awt.Component parentComponent,
			Object message) {

		boolean result = showMessageDialog(parentComponent, message, null,
			javax.swing.JOptionPane.INFORMATION_MESSAGE);

		return result;
	}

	//--------------------------------------------------

	final static boolean showPlainMessageDialog(java.awt.Component parentComponent,
			Object message, String title) {
		return showMessageDialog(parentComponent, message, title,
			javax.swing.JOptionPane.PLAIN_MESSAGE);
	}

	//--------------------------------------------------

	final static boolean showInformationMessageDialog(java.awt.Component parentComponent,
			Object message, String title) {
		// Use INFORMATION_MESSAGE if you want a popup window that appears
		// to be an ordinary text message. Notice that a popup displayed
		// by INFORMATION_MESSAGE has an "i" icon, which indicates that the
		// message is mild and informative.
		return showMessageDialog(parentComponent, message, title,
			javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}

	//--------------------------------------------------

	final static boolean showWarningMessageDialog(java.awt.Component parentComponent,
			Object message, String title) {
		// Use WARNING_MESSAGE if you want a popup window that signals
		// something should be paid attention to. However, don't over use
		// this alert because it tends to create a bad user experience when
		// the alert doesn't alert to a critical situation.
		return showMessageDialog(parentComponent, message, title,
			javax.swing.JOptionPane.WARNING_MESSAGE);
	}

	//--------------------------------------------------

	final static boolean showErrorMessageDialog(java.awt.Component parentComponent,
			Object message, String title) {
		return showMessageDialog(parentComponent, message, title,
			javax.swing.JOptionPane.ERROR_MESSAGE);
	}

	//--------------------------------------------------

	/**
	 * Simple wrapper--useful for errors encountered early in
	 * the app execution init process...
	 */
	final static boolean showErrorMessageDialog(Object message, String title) {
		// This frame exists only as the parent of the error dialog.
		javax.swing.JFrame dummyErrorFrame = createDummyFrame();
		boolean result = showErrorMessageDialog(dummyErrorFrame, message, title);
		// Disposed only after the modal dialog has returned.
		dummyErrorFrame.dispose();
		return result;
	}

	//--------------------------------------------------

	final static int showConfirmYesNoDialog(java.awt.Component parentComponent, Object message,
			String title) {
		// Returns YES_OPTION (0), NO_OPTION (1), CLOSED_OPTION (-1) or TIMER_FIRED_INT_VALUE.
		return showConfirmDialog(parentComponent, message, title,
			javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
	}

}
