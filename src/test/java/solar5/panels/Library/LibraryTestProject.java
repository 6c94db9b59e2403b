package solar5.panels.Library;

import java.io.File;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.Basic.BasecaseInterimPanel;
import solar5.panels.Basic.BasecasePanel;
import solar5.panels.Basic.HomeEnergyRatingPanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Test helper: a project made the way a user makes one (base case screen, the questions screen,
 * the calculation of the base case and the energy-efficient design, then leaving the rating
 * screen, which names and calculates the third scheme).
 */
public final class LibraryTestProject
{
	public static Solar5App create(final File dataDirectory) throws Exception
	{
		final Solar5App app = Solar5App.openData(dataDirectory);
		final Solar5DataIntegrity sdi = app.getSDI();
		describeHome(app);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				new HomeEnergyRatingPanel(app, sdi).canClose();
			}
		}, "Improved design");
		return app;
	}

	/** The base case screen's and the questions screen's Next, which calculate schemes 1 and 2. */
	static void describeHome(final Solar5App app) throws Exception
	{
		final Solar5DataIntegrity sdi = app.getSDI();
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				new BasecasePanel(app, sdi).next();
				new BasecaseInterimPanel(app, sdi).next();
			}
		});
	}

	private LibraryTestProject()
	{
	}
}
