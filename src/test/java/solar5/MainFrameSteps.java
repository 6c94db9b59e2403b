package solar5;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuBar;

import solar5.panels.WaitPanel;
import solar5.panels.utils.Solar5ProtoPanel;

/**
 * Test helper: the program's main window, built and shown as the start does it, and the steps a
 * user takes in it (menu items, the default button), each on the event thread.
 */
final class MainFrameSteps {

	static void show(final Solar5App app) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				app.buildFrame();
				app.setVisible(true);
			}
		});
	}

	/** Closes the window once a calculation it started has ended, so none writes to a folder gone. */
	static void dispose(final Solar5App app) throws Exception {
		for (int i = 0; i < 600 && WaitPanel.isDoingStuffInToolkit(); ++i) {
			Thread.sleep(100);
		}
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				app.dispose();
			}
		});
	}

	/** Clicks the menu item whose action has the given key. */
	static void clickMenuItem(final Solar5App app, final String key) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				final JMenuBar bar = app.getJMenuBar();
				for (int m = 0; m < bar.getMenuCount(); ++m) {
					if (click(bar.getMenu(m).getMenuComponents(), key)) {
						return;
					}
				}
				throw new AssertionError("no menu item " + key);
			}
		});
	}

	/** Presses the default button (Next on the bottom bar), as the user does. */
	static void pressDefaultButton(final Solar5App app) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				app.getRootPane().getDefaultButton().doClick();
			}
		});
	}

	/** Presses the bottom bar's button (beside Next) whose action has the given key ("Recalc"). */
	static void pressButton(final Solar5App app, final String key) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				if (!click(app.getRootPane().getDefaultButton().getParent().getComponents(), key)) {
					throw new AssertionError("no button " + key);
				}
			}
		});
	}

	/** Clicks the first of the buttons or menu items whose action has the given key; false if none has. */
	private static boolean click(final Component[] components, final String key) {
		for (final Component c : components) {
			final Action action = (c instanceof AbstractButton) ? ((AbstractButton) c).getAction() : null;
			if (action != null && key.equals(action.getValue(Solar5Action.HEED_PROPERTY_NAME))) {
				((AbstractButton) c).doClick();
				return true;
			}
		}
		return false;
	}

	/**
	 * Waits up to 30 s for the current screen to be of the given type and, as for a user who sees
	 * it, for the moves and calculation it starts on opening to have ended (a screen opened with a
	 * calculation pending goes to the wait screen at once).
	 */
	static Solar5ProtoPanel waitForScreen(final Solar5App app, final Class<?> type) throws InterruptedException {
		for (int i = 0; i < 300; ++i) {
			final Solar5ProtoPanel panel = app.getCurrentPanel();
			if (type.isInstance(panel) && (type == WaitPanel.class || settled(app, panel))) {
				return panel;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " but " + app.getCurrentPanel());
	}

	/** True when the moves queued so far have run, the screen is still shown and nothing calculates. */
	private static boolean settled(final Solar5App app, final Solar5ProtoPanel panel) throws InterruptedException {
		final CountDownLatch queued = new CountDownLatch(1);
		Solar5App.executeSerially(queued::countDown);
		return queued.await(30, TimeUnit.SECONDS) && app.getCurrentPanel() == panel && !WaitPanel.isDoingStuffInToolkit();
	}

	private MainFrameSteps() {
	}
}
