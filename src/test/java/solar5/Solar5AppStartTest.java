package solar5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.panels.StartupPanel;
import solar5.panels.TitleScreenPanel;

/**
 * The start on a fresh data folder: the folders are made, the title screen opens through the
 * screen table, and its Next (queued like every navigation) leads to the start-up choices.
 */
public class Solar5AppStartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void titleScreenThenStartupChoices() throws Exception {
		final File data = folder.newFolder("data");
		final Solar5App app = Solar5App.openData(data);
		assertTrue(new File(data, "tmy").isDirectory());
		assertTrue(new File(data, "util").isDirectory());
		assertTrue(new File(data, "project.cfg").isFile());
		assertNotNull(app.getSDI());

		MainFrameSteps.show(app);
		app.menuClick(213);
		MainFrameSteps.waitForScreen(app, TitleScreenPanel.class);

		// Next on the title screen, as the bottom bar does it.
		MainFrameSteps.pressDefaultButton(app);
		MainFrameSteps.waitForScreen(app, StartupPanel.class);
		MainFrameSteps.dispose(app);
	}

	/** info and config with only a throwable log at their own level. */
	@Test
	public void throwableAloneLogsAtItsLevel() {
		final Throwable thrown = new Exception("logged");
		final List<Level> levels = new ArrayList<Level>();
		final Handler handler = new Handler() {
			@Override
			public void publish(final LogRecord record) {
				if (record.getThrown() == thrown) {
					levels.add(record.getLevel());
				}
			}
			@Override
			public void flush() {
			}
			@Override
			public void close() {
			}
		};
		Log.getLogger().addHandler(handler);
		try {
			Log.info(thrown);
			Log.config(thrown);
		} finally {
			Log.getLogger().removeHandler(handler);
		}
		assertEquals(Arrays.asList(Level.INFO, Level.CONFIG), levels);
	}
}
