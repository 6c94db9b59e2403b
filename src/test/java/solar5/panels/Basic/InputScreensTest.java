package solar5.panels.Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.Advanced.ClimatePanel;
import solar5.panels.Advanced.ElectricRatesPanel;
import solar5.panels.Advanced.ElectricRatesTimeOfUseGenericPanel;
import solar5.panels.Advanced.EnvelopePanel;
import solar5.panels.Advanced.FuelRatesPanel;
import solar5.panels.Advanced.HVACSystemPanel;
import solar5.panels.Advanced.WindowsAdvPanel;
import solar5.panels.utils.MCPTableModel;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5InputField;
import solar5.panels.utils.TwoColumnPanel;

/**
 * Input screens: a value entered through the screen's own model is in
 * the scheme after the project is stored and opened again, and a value out of range is refused
 * with the program's message.
 */
public class InputScreensTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;
	private Solar5DataIntegrity sdi;

	@Before
	public void openProject() throws Exception
	{
		dir = tmp.newFolder("heed");
		sdi = InputsTestData.open(dir);
	}

	private Solar5App app()
	{
		return Solar5App.getApplication();
	}

	/** Types text into line of a two-column screen and leaves the field; returns the messages shown. */
	private static List<String> type(final TwoColumnPanel screen, final int line, final String text) throws Exception
	{
		final Solar5InputField field = InputsTestData.field(screen, line);
		field.setText(text);
		return OffEventThread.run(new Runnable()
		{
			public void run()
			{
				screen.validateInput(line, field);
			}
		});
	}

	/**
	 * Clicks the choices from first to last until the stored strategy field changes, and checks
	 * that the new value is still there after a restart.
	 */
	private void assertChoiceKeptAfterRestart(final RadioButtonPanel screen, final int strategy, final int first, final int last)
		throws Exception
	{
		final float before = sdi.getStratfield(strategy);
		for (int line = first; line <= last; line++)
		{
			final int l = line;
			OffEventThread.run(new Runnable()
			{
				public void run()
				{
					screen.validateInput(l, null);
				}
			});
			final float chosen = sdi.getStratfield(strategy);
			if (chosen != before)
			{
				assertEquals(chosen, InputsTestData.restart(sdi, dir).getStratfield(strategy), 0f);
				return;
			}
		}
		throw new AssertionError("no choice changed strategy " + strategy);
	}

	@Test
	public void climateLatitude() throws Exception
	{
		final ClimatePanel screen = new ClimatePanel(app(), sdi);
		type(screen, 2, "38.5");
		final List<String> refused = type(screen, 2, "80");
		assertEquals(1, refused.size());
		assertTrue(refused.get(0), refused.get(0).contains("24") && refused.get(0).contains("66"));
		assertEquals(38.5f, InputsTestData.restart(sdi, dir).getSlat(), 0.001f);
	}

	/** A field hidden and then shown again gets its own text back. */
	@Test
	public void hiddenFieldGetsItsTextBack() throws Exception
	{
		final Solar5InputField field = InputsTestData.field(new ClimatePanel(app(), sdi), 2);
		field.setText("38.5");
		field.setHidden(true);
		assertTrue(field.isHidden());
		field.setHidden(false);
		assertEquals("38.5", field.getText());
	}

	@Test
	public void windowTableOverhang() throws Exception
	{
		final MCPTableModel model = new MCPTableModel(new WindowsBasicPanel(app(), sdi, true));
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				model.setValueAt(Float.valueOf(1.5f), 0, 6);
			}
		});
		final List<String> refused = OffEventThread.run(new Runnable()
		{
			public void run()
			{
				model.setValueAt(Float.valueOf(9999f), 0, 6);
			}
		});
		assertEquals(1, refused.size());
		assertEquals(1.5f, InputsTestData.restart(sdi, dir).getWindowoverhangoffset(0), 0.001f);
	}

	/** An R-night value typed into the window table, which the cell editor hands on as text, is stored. */
	@Test
	public void windowRNightTextIsStored() throws Exception
	{
		final MCPTableModel model = new MCPTableModel(new WindowsAdvPanel(app(), sdi));
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				model.setValueAt("3.5", 0, 9);
			}
		});
		assertEquals(3.5f, InputsTestData.restart(sdi, dir).getRnight(0), 0.001f);
	}

	@Test
	public void exteriorWalls() throws Exception
	{
		assertChoiceKeptAfterRestart(new ExteriorWallsPanel(app(), sdi), 30, 2, 14);
	}

	/** A roof chosen while the stored roof is 0 is stored. */
	@Test
	public void roofChoiceFromZeroIsStored() throws Exception
	{
		sdi.setStratfield(31, 0f);
		final RoofPanel screen = new RoofPanel(app(), sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				screen.validateInput(2, null);
			}
		});
		assertEquals(1f, sdi.getStratfield(31), 0f);
	}

	@Test
	public void operableShading() throws Exception
	{
		assertChoiceKeptAfterRestart(new OperableShadingPanel(app(), sdi), 35, 2, 13);
	}

	@Test
	public void heatingAndCooling() throws Exception
	{
		assertChoiceKeptAfterRestart(new HeatingCoolingPanel(app(), sdi), 17, 2, 7);
	}

	/** Clearing the latent load field leaves the fan shut-off temperature as it was. */
	@Test
	public void clearingLatentKeepsShutOff() throws Exception
	{
		sdi.setShutOffTemp(78f);
		type(new HVACSystemPanel(app(), sdi), 9, "");
		assertEquals(78f, sdi.getShutOffTemp(), 0f);
	}

	@Test
	public void applianceTable() throws Exception
	{
		final MCPTableModel model = new MCPTableModel(new AppliancesPanel(app(), sdi));
		final float old = sdi.getAppliance(0, 0);
		final float typed = old + 123f;
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				model.setValueAt(Float.valueOf(typed), 3, 1);
			}
		});
		assertNotEquals(old, sdi.getAppliance(0, 0), 0f);
		assertEquals(typed, InputsTestData.restart(sdi, dir).getAppliance(0, 0), 0.001f);
	}

	@Test
	public void gasRate() throws Exception
	{
		final FuelRatesPanel screen = new FuelRatesPanel(app(), sdi);
		type(screen, 6, "0.75");
		assertEquals(0.75f, InputsTestData.restart(sdi, dir).getGasbase(), 0.0001f);
	}

	/**
	 * A price keeps its five decimals on the plain and the flat-rate screens, also when Recalc
	 * checks the field's shown text again.
	 */
	@Test
	public void ratePriceKeepsItsDigits() throws Exception
	{
		final TwoColumnPanel[] screens = {new ElectricRatesPanel(app(), sdi), new ElectricRatesTimeOfUseGenericPanel(app(), sdi)};
		final int[] priceLines = {3, 16};
		for (int i = 0; i < screens.length; i++)
		{
			type(screens[i], priceLines[i], "0.14567");
			type(screens[i], priceLines[i], InputsTestData.field(screens[i], priceLines[i]).getText());
			assertEquals(0.14567f, sdi.getElectbase(), 0f);
		}
	}

	@Test
	public void envelopeFloorHeight() throws Exception
	{
		final EnvelopePanel screen = new EnvelopePanel(app(), sdi);
		final float height = sdi.getFltoce() * 1.125f + 1f;
		type(screen, 6, Float.toString(height));
		final List<String> refused = type(screen, 6, "60");
		assertTrue(refused.toString(), refused.size() >= 1 && refused.get(refused.size() - 1).contains("50"));
		assertEquals(height, InputsTestData.restart(sdi, dir).getFltofl(), 0.001f);
	}
}
