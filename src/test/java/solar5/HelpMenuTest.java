package solar5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.panels.AboutPanel;
import solar5.panels.AcknowledgementsPanel;
import solar5.panels.CopiesAndPublicationPanel;
import solar5.panels.ResultsTestProject;
import solar5.panels.TitleScreenPanel;

/**
 * Job 41: the Help menu's About item opens the About screen with the release's version and
 * build and the OpenGL version the start collected, and its Next leads back; the
 * Acknowledgements and Copies and publication items show their panels in dialogs that close.
 */
public class HelpMenuTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void click(final Solar5App app, final String key) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				final JMenuBar bar = app.getJMenuBar();
				for (int m = 0; m < bar.getMenuCount(); ++m) {
					for (final Component c : bar.getMenu(m).getMenuComponents()) {
						final Action action = (c instanceof JMenuItem) ? ((JMenuItem) c).getAction() : null;
						if (action != null && key.equals(action.getValue(Solar5Action.HEED_PROPERTY_NAME))) {
							((JMenuItem) c).doClick();
							return;
						}
					}
				}
				throw new AssertionError("no menu item " + key);
			}
		});
	}

	private static void waitForScreen(final Solar5App app, final Class<?> type) throws InterruptedException {
		for (int i = 0; i < 300 && !type.isInstance(app.getCurrentPanel()); ++i) {
			Thread.sleep(100);
		}
		assertTrue(String.valueOf(app.getCurrentPanel()), type.isInstance(app.getCurrentPanel()));
	}

	/** Waits for the message dialog that shows a panel of the given type, then closes it with OK. */
	private static void closeDialogShowing(final Class<?> type) throws Exception {
		final JDialog[] shown = new JDialog[1];
		for (int i = 0; i < 300 && shown[0] == null; ++i) {
			Thread.sleep(100);
			EventQueue.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					for (final Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()
								&& ResultsTestProject.find((JDialog) window, type) != null) {
							shown[0] = (JDialog) window;
							ResultsTestProject.find(shown[0], JOptionPane.class).setValue(Integer.valueOf(JOptionPane.OK_OPTION));
						}
					}
				}
			});
		}
		assertNotNull("no dialog with " + type.getSimpleName(), shown[0]);
		for (int i = 0; i < 50 && shown[0].isShowing(); ++i) {
			Thread.sleep(100);
		}
		assertTrue(!shown[0].isShowing());
	}

	@Test
	public void aboutScreenAndDialogsFromTheHelpMenu() throws Exception {
		final Solar5App app = Solar5App.openData(folder.newFolder("data"));
		// The start collects the OpenGL information before the frame is built.
		final Method probe = Solar5App.class.getDeclaredMethod("probeOpenGL");
		probe.setAccessible(true);
		probe.invoke(null);
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				app.buildFrame();
				app.setVisible(true);
			}
		});
		try {
			app.menuClick(213);
			waitForScreen(app, TitleScreenPanel.class);

			click(app, "About");
			waitForScreen(app, AboutPanel.class);
			final String text = ResultsTestProject.find(app.getCurrentPanel(), JTextArea.class).getText();
			final ResourceBundle release = ResourceBundle.getBundle("solar5.release");
			assertTrue(text, text.startsWith("Version " + release.getString("strings.version")
				+ ", build " + release.getString("strings.build") + ", " + release.getString("strings.date") + "\n"));
			assertTrue(text, text.contains("OpenGL: " + Solar5App.getOpenGLVersionInfo().getGLVersion() + "\n"));
			EventQueue.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					app.getRootPane().getDefaultButton().doClick();
				}
			});
			waitForScreen(app, TitleScreenPanel.class);

			click(app, "Acknowledgements");
			closeDialogShowing(AcknowledgementsPanel.class);
			click(app, "CopiesAndPublication");
			closeDialogShowing(CopiesAndPublicationPanel.class);
			assertEquals(TitleScreenPanel.class, app.getCurrentPanel().getClass());
		} finally {
			EventQueue.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					app.dispose();
				}
			});
		}
	}
}
