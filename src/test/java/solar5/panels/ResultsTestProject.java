package solar5.panels;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BiFunction;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Test helper: a project in a fresh data folder whose base case (scheme 1) and energy-efficient
 * design (scheme 2) are calculated through the program's own kernel path, as the base-case screens
 * do it, with different floor areas so that their results differ. Made once per test run.
 */
public final class ResultsTestProject
{
	private static Solar5App app;

	public static synchronized Solar5App calculated() throws IOException
	{
		if (app == null)
		{
			final File data = Files.createTempDirectory("results-project").toFile();
			final Solar5App opened = Solar5App.openData(data);
			final Solar5DataIntegrity sdi = opened.getSDI();
			sdi.setIdnum0(0);
			// Named as the base-case screens name them.
			sdi.setLstskm(0, (int) sdi.getConstructiontype());
			sdi.setLstskm(1, (int) sdi.getConstructiontype());
			sdi.setCalctitle24B();
			calculate(opened, 2400f);
			sdi.setIdnum0(1);
			sdi.setCalcenergyefficient();
			calculate(opened, 1200f);
			app = opened;
		}
		// The calculation mode is shared by every open project; other tests may leave one pending.
		app.getSDI().setCalcnone();
		app.getSDI().setIdnum0(0);
		return app;
	}

	/** A screen made by screen on the calculated project while its second scheme is current. */
	public static <T> T madeForSecondScheme(final BiFunction<Solar5App, Solar5DataIntegrity, T> screen) throws IOException
	{
		final Solar5App app = calculated();
		app.getSDI().setIdnum0(1);
		try
		{
			return screen.apply(app, app.getSDI());
		}
		finally
		{
			app.getSDI().setIdnum0(0);
		}
	}

	/** The first component of the given type inside container, searched depth first. */
	public static <T> T find(final Container container, final Class<T> type)
	{
		for (final Component c : container.getComponents())
		{
			if (type.isInstance(c))
			{
				return type.cast(c);
			}
			if (c instanceof Container)
			{
				final T found = find((Container) c, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static void calculate(final Solar5App app, final float floorArea)
	{
		final Solar5DataIntegrity sdi = app.getSDI();
		sdi.setFloorsAbsolute(1);
		sdi.setAreatAbsolute(floorArea);
		sdi.setData();
		app.getServer().runKernel(sdi);
	}

	private ResultsTestProject()
	{
	}
}
