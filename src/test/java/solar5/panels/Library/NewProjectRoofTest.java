package solar5.panels.Library;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * A new project made after a sloped one, with the roof strategy it keeps, draws its
 * schemes sloped.
 */
public class NewProjectRoofTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void newProjectSchemesTakeSlopeOfRoofStrategy() throws Exception
	{
		final Solar5App app = Solar5App.openData(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		// the base case screen's Sloped (pitched) roof choice
		sdi.setRoofTypeBaseCase(1);
		LibraryTestProject.describeHome(app);

		CreateProjectTest.createProject(app, "Beach house");

		for (int n = 0; n < 2; n++)
		{
			assertTrue("scheme " + (n + 1) + " sloped", app.getServer().getScheme3D(n).isRoofSloped());
		}
	}
}
