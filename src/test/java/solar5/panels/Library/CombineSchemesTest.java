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
 * Combining two zoned schemes makes a new scheme that names and records them, calculated.
 */
public class CombineSchemesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void combineMakesNewCombinedScheme() throws Exception
	{
		final Solar5App app = LibraryTestProject.create(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		SchemeLibraryTest.press(new CopyPanel(app, sdi), 4, "Zone two");
		// zones painted on the floor plan make a scheme combinable (strategy field 25)
		sdi.setStratfield(2, 25, 1f);
		sdi.setStratfield(3, 25, 1f);

		final CombinePanel panel = new CombinePanel(app, sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				// lines 8 and 9 are schemes 3 and 4
				for (int line = 8; line <= 9; line++)
				{
					panel.setItemSelected(line, true);
					panel.validateInput(line, null);
				}
				panel.buttonPressed();
			}
		});

		assertEquals(5, sdi.numSchemes());
		assertEquals("3 + 4", sdi.getLstskmRaw(4).trim());
		assertEquals(34, sdi.getNcombo(4));
		assertTrue(sdi.isHVACCombo(4));
		assertTrue("the combined scheme is calculated", app.getServer().getSummaryDat().getSummary(4, 24) > 0);
	}
}
