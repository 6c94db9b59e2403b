package solar5.panels.Library;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Choosing a project on the open-project screen loads its schemes and results and keeps
 * it as the current project in project.cfg.
 */
public class SelectProjectTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void openLoadsSchemesOfChosenProject() throws Exception
	{
		final File data = folder.newFolder("data");
		final Solar5App app = LibraryTestProject.create(data);
		final Solar5DataIntegrity sdi = app.getSDI();
		CreateProjectTest.createProject(app, "Beach house");
		assertEquals("", sdi.getLstskm(2));
		// the new project still holds the first one's results in memory: clear one, so only the
		// first project's files can bring it back
		final float stored = app.getServer().getSummaryDat().getSummary(0, 24);
		app.getServer().getSummaryDat().setSummary(0, 24, 0f);

		final SelectProjectPanel panel = new SelectProjectPanel(app, sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				// line 2 is project 1, the first one
				panel.setItemSelected(2, true);
				panel.validateInput(2, null);
				CreateProjectTest.awaitScreenAction(() -> sdi.getProjectID() == 0);
			}
		});

		assertEquals(0, sdi.getProjectID());
		assertEquals(3, sdi.numSchemes());
		assertEquals("Improved design", sdi.getLstskm(2));
		assertEquals("results loaded", stored, app.getServer().getSummaryDat().getSummary(0, 24), 0.01f);
		assertEquals("current project kept", 0, Solar5App.openData(data).getSDI().getProjectID());
	}
}
