/*
 * Checks that the recalculate-project screen calculates every scheme again. The test clears each
 * scheme's column 24 result and stores the data first, so any positive value afterwards can only
 * come from the new calculation. The button press leads through the rating and wait screens, which
 * the runnable drives to completion before the checks.
 */
package solar5.panels.Library;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.WaitPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.SummaryDat;

/**
 * Recalculating a project calculates every scheme of it again.
 */
public class RecalculateProjectTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void recalculateProjectCalculatesAllSchemes() throws Exception
	{
		final Solar5App app = LibraryTestProject.create(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		final SummaryDat summary = app.getServer().getSummaryDat();
		for (int i = 0; i < 3; i++)
		{
			// Zeroing column 24 for all three schemes makes a stale result indistinguishable from
			// no result.
			summary.setSummary(i, 24, 0f);
		}
		sdi.storeData();

		final RecalculateProjectPanel panel = new RecalculateProjectPanel(app, sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				panel.setItemSelected(2, true);
				panel.validateInput(2, null);
				panel.buttonPressed();
				// the rating screen then goes through the wait screen
				WaitPanel.doStuffInToolkit(app, sdi);
			}
		});

		for (int i = 0; i < 3; i++)
		{
			assertTrue("scheme " + (i + 1) + " calculated again", app.getServer().getSummaryDat().getSummary(i, 24) > 0);
		}
	}
}
