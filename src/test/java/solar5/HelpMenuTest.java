package solar5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.JDialog;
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
 * The Help menu's About item opens the About screen with the release's version and
 * build and the OpenGL version the start collected, and its Next leads back; the
 * Acknowledgements and Copies and publication items show their panels in dialogs that close;
 * Design advice tells that it is not available here.
 */
public class HelpMenuTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Waits for the message dialog that shows a panel of the given type, then closes it with OK. */
	private static JDialog closeDialogShowing(final Class<?> type) throws Exception {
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
		return shown[0];
	}

	@Test
	public void aboutScreenAndDialogsFromTheHelpMenu() throws Exception {
		final Solar5App app = Solar5App.openData(folder.newFolder("data"));
		// The start collects the OpenGL information before the frame is built.
		final Method probe = Solar5App.class.getDeclaredMethod("probeOpenGL");
		probe.setAccessible(true);
		probe.invoke(null);
		MainFrameSteps.show(app);
		try {
			app.menuClick(213);
			MainFrameSteps.waitForScreen(app, TitleScreenPanel.class);

			MainFrameSteps.clickMenuItem(app, "About");
			MainFrameSteps.waitForScreen(app, AboutPanel.class);
			// The screen is current just before it is attached, and its text is added on attaching.
			JTextArea textArea = null;
			for (int i = 0; i < 300 && (textArea = ResultsTestProject.find(app.getCurrentPanel(), JTextArea.class)) == null; ++i) {
				Thread.sleep(100);
			}
			assertNotNull("no text on the About screen", textArea);
			final String text = textArea.getText();
			final ResourceBundle release = ResourceBundle.getBundle("solar5.release");
			assertTrue(text, text.startsWith("Version " + release.getString("strings.version")
				+ ", build " + release.getString("strings.build") + ", " + release.getString("strings.date") + "\n"));
			assertTrue(text, text.contains("OpenGL: " + Solar5App.getOpenGLVersionInfo().getGLVersion() + "\n"));
			MainFrameSteps.pressDefaultButton(app);
			MainFrameSteps.waitForScreen(app, TitleScreenPanel.class);

			MainFrameSteps.clickMenuItem(app, "Acknowledgements");
			closeDialogShowing(AcknowledgementsPanel.class);
			MainFrameSteps.clickMenuItem(app, "CopiesAndPublication");
			closeDialogShowing(CopiesAndPublicationPanel.class);
			// Here, neither on Mac OS X nor on Windows, the design advice is not available.
			MainFrameSteps.clickMenuItem(app, "Advice");
			assertEquals(Properties.getString("adviceNotAvailableDialogTitle"), closeDialogShowing(JOptionPane.class).getTitle());
			assertEquals(TitleScreenPanel.class, app.getCurrentPanel().getClass());
		} finally {
			MainFrameSteps.dispose(app);
		}
	}
}
