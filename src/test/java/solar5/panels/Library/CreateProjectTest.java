package solar5.panels.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The new-project screen asks for a name and makes the new project current, in its own
 * folder and in project.cfg, with the schemes of the project it left cleared.
 */
public class CreateProjectTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Opens the new-project screen and answers its name dialog; returns when the project is made. */
	static void createProject(final Solar5App app, final String name) throws Exception
	{
		final Solar5DataIntegrity sdi = app.getSDI();
		final int before = sdi.getNumprojects();
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				new CreateProjectPanel(app, sdi);
				awaitScreenAction(() -> sdi.getNumprojects() != before);
			}
		}, name);
	}

	/**
	 * Waits until the screen's timer has started its action (the condition holds), then until the
	 * program's serial executor has finished that action.
	 */
	static void awaitScreenAction(final BooleanSupplier started)
	{
		final long end = System.currentTimeMillis() + 30000;
		try
		{
			while (!started.getAsBoolean() && System.currentTimeMillis() < end)
			{
				Thread.sleep(100);
			}
			final CountDownLatch done = new CountDownLatch(1);
			Solar5App.executeSerially(done::countDown);
			done.await(60, TimeUnit.SECONDS);
		}
		catch (final InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	@Test(timeout = 300000)
	public void newProjectGetsFolderAndIsCurrent() throws Exception
	{
		final File data = folder.newFolder("data");
		final Solar5App app = LibraryTestProject.create(data);
		final Solar5DataIntegrity sdi = app.getSDI();
		assertEquals(3, sdi.numSchemes());

		createProject(app, "Beach house");

		assertEquals(2, sdi.getNumprojects());
		assertEquals(1, sdi.getProjectID());
		assertEquals("Beach house", sdi.getProjectname());
		assertEquals("schemes after the base case and design cleared", "", sdi.getLstskm(2));
		assertTrue(new File(data, "proj001/scheme1b.dat").isFile());

		final Solar5DataIntegrity reopened = Solar5App.openData(data).getSDI();
		assertEquals(1, reopened.getProjectID());
		assertEquals("Beach house", reopened.getProjectname());
	}
}
