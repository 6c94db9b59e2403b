package solar5.panels.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Merging the base case and a scheme of a project makes a new project holding them,
 * calculated; a zone's name is carried over without the prefix the list shows it with.
 */
public class MergeProjectsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void mergeMakesNewCalculatedProject() throws Exception
	{
		final Solar5App app = LibraryTestProject.create(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		sdi.setStratfield(2, 25, 1f); // scheme 3 is a zone
		sdi.storeProject();

		final MergeProjectsPanel panel = new MergeProjectsPanel(app, sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				for (int line = 0; line < panel.positionMap.length; line++)
				{
					if (panel.positionMap[line] == 2 && (panel.positionID[line] == 0 || panel.positionID[line] == 2))
					{
						panel.setItemSelected(line, true);
						panel.validateInput(line, null);
					}
				}
				panel.buttonPressed();
			}
		});

		assertEquals(2, sdi.getNumprojects());
		assertEquals(1, sdi.getProjectID());
		assertEquals("MERGED SCHEMES", sdi.getProjectname());
		assertEquals(3, sdi.numSchemes());
		assertEquals("Improved design", sdi.getLstskmRaw(2));
		for (int i = 0; i < 3; i++)
		{
			assertTrue("scheme " + (i + 1) + " calculated", app.getServer().getSummaryDat().getSummary(i, 24) > 0);
		}
	}

	/** With a calculation pending, the merge screen first calculates and then comes back to itself. */
	@Test(timeout = 60000)
	public void pendingCalculationReturnsToMergeScreen() throws Exception
	{
		final Solar5App app = Solar5App.openData(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		sdi.setCalcadvanced();
		try
		{
			new MergeProjectsPanel(app, sdi);
			final long end = System.currentTimeMillis() + 10000;
			while (app.getCalcAndReturnPanelValue() == 0 && System.currentTimeMillis() < end)
			{
				Thread.sleep(100);
			}
			assertEquals(261, app.getCalcAndReturnPanelValue());
		}
		finally
		{
			sdi.setCalcnone();
		}
	}
}
