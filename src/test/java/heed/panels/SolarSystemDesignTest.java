/*
 * Builds number field models for one PV system from PVNumberFieldModelFactory over fresh test
 * data. It sets values through OffEventThread.run, whose returned list holds the messages raised
 * while running, and checks what reaches the scheme. The first test reopens the data to see the
 * values kept; the second drives a real formatted field's commitEdit.
 */
package heed.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import heed.panels.utils.HEEDNumberFieldModel;

import java.io.File;
import java.text.ParseException;
import java.util.List;

import javax.swing.JFormattedTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.panels.OffEventThread;
import solar5.panels.Basic.InputsTestData;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The PV design screen's number field models store the system in the scheme; a tilt out
 * of range is refused with the program's message.
 */
public class SolarSystemDesignTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pvDesignFields() throws Exception
	{
		final File dir = tmp.newFolder("heed");
		final Solar5DataIntegrity sdi = InputsTestData.open(dir);
		// Models 0, 1 and 4 of this item list are used as quantity, strings and tilt.
		final PVNumberFieldModelFactory factory = new PVNumberFieldModelFactory(sdi, 0, "scr.SolarSystemDesign.pv.items");
		final HEEDNumberFieldModel quantity = factory.getModelAt(0);
		final HEEDNumberFieldModel tilt = factory.getModelAt(4);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				quantity.setValue(Long.valueOf(12));
				tilt.setValue(Double.valueOf(30));
			}
		});
		final List<String> refused = OffEventThread.run(new Runnable()
		{
			public void run()
			{
				// 120 exceeds the limit named in the message (90), so exactly one refusal message
				// is expected.
				tilt.setValue(Double.valueOf(120));
			}
		});
		assertEquals(1, refused.size());
		assertTrue(refused.get(0), refused.get(0).contains("90"));
		// The refused value leaves the model holding its previous 30.
		assertEquals(30f, ((Number) tilt.getValue()).floatValue(), 0.001f);

		// restart reopens the data from dir, so these reads show the values were saved and not
		// just held in memory.
		final Solar5DataIntegrity reopened = InputsTestData.restart(sdi, dir);
		assertEquals(12f, reopened.getSQty(0), 0.001f);
		assertEquals(30f, reopened.getSTilt(0), 0.001f);
	}

	/** A number typed below the field's minimum is not committed, so the scheme keeps its value. */
	@Test
	public void numberBelowTheMinimumIsRefused() throws Exception
	{
		final Solar5DataIntegrity sdi = InputsTestData.open(tmp.newFolder("heed"));
		final HEEDNumberFieldModel strings = new PVNumberFieldModelFactory(sdi, 0, "scr.SolarSystemDesign.pv.items").getModelAt(1);
		final JFormattedTextField field = new NumberFieldController(strings).getField();
		final float before = sdi.getSString(0);
		field.setText("-3");
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				try
				{
					// commitEdit must throw ParseException for -3, under the minimum, so nothing
					// is written and getSString keeps its earlier value.
					field.commitEdit();
					fail("-3 was committed");
				}
				catch (final ParseException expected)
				{
				}
			}
		});
		assertEquals(before, sdi.getSString(0), 0f);
	}
}
