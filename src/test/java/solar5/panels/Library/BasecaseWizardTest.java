package solar5.panels.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.Solar5Server;

/**
 * Describing the house on the base case screens makes the base case and the
 * energy-efficient design, both calculated; leaving the rating screen adds the third scheme.
 */
public class BasecaseWizardTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void wizardMakesCalculatedSchemes() throws Exception
	{
		final Solar5App app = LibraryTestProject.create(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		final Solar5Server server = app.getServer();

		assertEquals(3, sdi.numSchemes());
		assertEquals("Base case", sdi.getLstskm(0));
		assertEquals("Energy-efficient design", sdi.getLstskm(1));
		assertEquals("Improved design", sdi.getLstskm(2));
		for (int i = 0; i < 3; i++)
		{
			assertTrue("scheme " + (i + 1) + " calculated", server.getSummaryDat().getSummary(i, 24) > 0);
		}
	}
}
