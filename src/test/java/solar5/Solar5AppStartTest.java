package solar5;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.panels.StartupPanel;
import solar5.panels.TitleScreenPanel;
import solar5.panels.utils.Solar5ProtoPanel;

/**
 * The start on a fresh data folder: the folders are made, the title screen opens through the
 * screen table, and its Next (queued like every navigation) leads to the start-up choices.
 */
public class Solar5AppStartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Solar5ProtoPanel waitForScreen(final Solar5App app, final Class<?> type) throws InterruptedException {
		for (int i = 0; i < 300; ++i) {
			final Solar5ProtoPanel panel = app.getCurrentPanel();
			if (type.isInstance(panel)) {
				return panel;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " but " + app.getCurrentPanel());
	}

	@Test
	public void titleScreenThenStartupChoices() throws Exception {
		final File data = folder.newFolder("data");
		final Solar5App app = Solar5App.openData(data);
		assertTrue(new File(data, "tmy").isDirectory());
		assertTrue(new File(data, "util").isDirectory());
		assertTrue(new File(data, "project.cfg").isFile());
		assertNotNull(app.getSDI());

		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				app.buildFrame();
				app.setVisible(true);
			}
		});
		app.menuClick(213);
		waitForScreen(app, TitleScreenPanel.class);

		// Next on the title screen, as the bottom bar does it.
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				app.getRootPane().getDefaultButton().doClick();
			}
		});
		waitForScreen(app, StartupPanel.class);
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				app.dispose();
			}
		});
	}
}
