/*
 * Drives the copy, rename and erase project screens on real data folders in a TemporaryFolder and
 * checks their effect twice: in the live SDI and in a fresh Solar5App.openData of the same folder,
 * which sees only what was written to disk. OffEventThread.run executes each screen's selection
 * and button press, and any strings passed to it answer the name dialogs those actions open.
 * Project folders are named proj000, proj001 and so on; the erase test checks that a freed folder
 * name is reused before any new one.
 */
package solar5.panels.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Copying, renaming and erasing projects on their screens changes the project folders
 * and project.cfg.
 */
public class ProjectFoldersTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Opens the data folder and adds and stores projects of the given names, the last one current. */
	private static Solar5App withProjectsAdded(final File data, final String... names)
	{
		final Solar5App app = Solar5App.openData(data);
		for (final String name : names)
		{
			// Each added project becomes current, and storeProject writes it so a later openData
			// of the folder finds it.
			app.getSDI().addProject(name);
			app.getSDI().storeProject();
		}
		return app;
	}

	@Test(timeout = 300000)
	public void copyMakesCurrentProjectWithSameSchemes() throws Exception
	{
		final File data = folder.newFolder("data");
		final Solar5App app = LibraryTestProject.create(data);
		final Solar5DataIntegrity sdi = app.getSDI();

		final CopyProjectPanel panel = new CopyProjectPanel(app, sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				panel.buttonPressed();
			}
		}, "Copied home");

		// The copy is added as the second project and becomes current.
		assertEquals(2, sdi.getNumprojects());
		assertEquals(1, sdi.getProjectID());
		// The third scheme's file in proj001 shows the copy's scheme files were written into its
		// own folder.
		assertTrue(new File(data, "proj001/scheme3b.dat").isFile());
		final Solar5DataIntegrity reopened = Solar5App.openData(data).getSDI();
		assertEquals("Copied home", reopened.getProjectname());
		assertEquals(3, reopened.numSchemes());
		assertEquals("Improved design", reopened.getLstskm(2));
	}

	@Test(timeout = 120000)
	public void renameChangesChosenProjectOnly() throws Exception
	{
		final File data = folder.newFolder("data");
		// Two projects now exist and "Second", at ID 1, is current.
		final Solar5App app = withProjectsAdded(data, "Second");
		final Solar5DataIntegrity sdi = app.getSDI();

		final RenameProjectPanel panel = new RenameProjectPanel(app, sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				// line 2 is the first project, the current one is the second
				panel.setItemSelected(2, true);
				panel.buttonPressed();
			}
		}, "Renamed home");

		// Renaming another project leaves the current one unchanged.
		assertEquals(1, sdi.getProjectID());
		final Solar5DataIntegrity reopened = Solar5App.openData(data).getSDI();
		assertEquals("Renamed home", reopened.getProjectname(0));
		assertEquals("Second", reopened.getProjectname(1));
	}

	@Test(timeout = 120000)
	public void eraseRemovesFolderAndEntry() throws Exception
	{
		final File data = folder.newFolder("data");
		// Three projects in proj000, proj001 and proj002, with "Third" current.
		final Solar5App app = withProjectsAdded(data, "Second", "Third");
		final Solar5DataIntegrity sdi = app.getSDI();
		assertTrue(new File(data, "proj001").isDirectory());

		final EraseProjectPanel panel = new EraseProjectPanel(app, sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				// line 3 is the second project; the third is current
				panel.setItemSelected(3, true);
				panel.validateInput(3, null);
				panel.buttonPressed();
			}
		});

		// Erasing the second project deletes proj001; "Third" shifts down to ID 1 but keeps its
		// files in proj002, as the checks below show.
		assertFalse(new File(data, "proj001").exists());
		assertEquals(2, sdi.getNumprojects());
		assertEquals("Third", sdi.getProjectname());
		final Solar5App again = Solar5App.openData(data);
		assertEquals(2, again.getSDI().getNumprojects());
		assertEquals(1, again.getSDI().getProjectID());
		assertTrue(new File(data, "proj002/scheme1b.dat").isFile());

		// the next project takes the freed folder, not the one still in use
		again.getSDI().addProject("Fourth");
		// proj002 is still held by "Third", so the new project takes the freed proj001.
		assertEquals("proj001", again.getServer().getProjectCfg().getProjectdir());
	}
}
