package solar5.panels.Advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.Basic.InputsTestData;
import solar5.panels.utils.MCPTableModel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.SchemeDat;

/**
 * Surface areas: each row shows the surface its label names, and a letter typed into a
 * cell is refused with the program's message.
 */
public class SurfaceAreaScreenTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rowsShowTheSurfaceTheyNameAndALetterIsRefused() throws Exception
	{
		final File dir = tmp.newFolder("heed");
		final Solar5DataIntegrity sdi = InputsTestData.open(dir);
		// A different area on every surface, as a calculation leaves them.
		for (int surface = 0; surface < 12; surface++)
		{
			sdi.getSchemeDat().setArea(surface, 10f * (surface + 1));
		}
		final MCPTableModel model = new MCPTableModel(new SurfaceAreaPanel(Solar5App.getApplication(), sdi));
		assertEquals(sdi.getArea(SchemeDat.AreaIndex.SOUTH_GLASS_AREA), area(model, "South windows"), 0f);
		assertEquals(sdi.getArea(SchemeDat.AreaIndex.SOUTH_WALL_AREA), area(model, "South walls"), 0f);
		assertEquals(sdi.getArea(SchemeDat.AreaIndex.ROOF_AREA), area(model, "Roof"), 0f);

		final List<String> shown = OffEventThread.run(new Runnable()
		{
			public void run()
			{
				model.parseFailed("abc", 7, 4);
			}
		});
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).contains("not a number"));
		assertFalse(shown.get(0), shown.get(0).startsWith("badInput"));
	}

	/** The area column of the row whose label is label. */
	private static float area(final MCPTableModel model, final String label)
	{
		for (int row = 0; row < model.getRowCount(); row++)
		{
			if (label.equals(String.valueOf(model.getValueAt(row, 0)).trim()))
			{
				return ((Number) model.getValueAt(row, 1)).floatValue();
			}
		}
		throw new AssertionError("no row labelled " + label);
	}
}
