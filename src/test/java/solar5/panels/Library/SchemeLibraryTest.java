/*
 * Runs copy, rename, erase and add on one project in sequence, so each step depends on the slot
 * the one before it left: the copy lands in slot 3, rename and erase then work on that slot, and
 * add refills it. The press helper performs the same select, validate and press steps for every
 * screen and returns the messages collected while OffEventThread.run handled the dialogs. After
 * copy and add, a positive column 24 result shows the scheme was calculated.
 */
package solar5.panels.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.Solar5Server;

/**
 * Copy, rename, erase and add schemes on the schemes screens.
 */
public class SchemeLibraryTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void copyRenameEraseAdd() throws Exception
	{
		final Solar5App app = LibraryTestProject.create(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		final Solar5Server server = app.getServer();

		// copy scheme 3: the copy has the same data under the new name, in the first free slot
		final List<String> messages = press(new CopyPanel(app, sdi), 4, "Copy of 3");
		assertFalse("the copy's calculation succeeds: " + messages,
			messages.contains(Properties.getScreenLines("Solar5DataIntegrityMisc")[200]));
		assertEquals("Copy of 3", sdi.getLstskm(3));
		// Matching area and strategy field 31 show the scheme data was copied, not only its name.
		assertEquals(server.getSchemeDat(2).getAreat(), server.getSchemeDat(3).getAreat(), 0);
		assertEquals(sdi.getStratfield(2, 31), sdi.getStratfield(3, 31), 0);
		assertTrue("the copy is calculated", server.getSummaryDat().getSummary(3, 24) > 0);
		// Identical inputs give the same result, within 1e-3.
		assertEquals(server.getSummaryDat().getSummary(2, 24), server.getSummaryDat().getSummary(3, 24), 1e-3);

		press(new RenamePanel(app, sdi), 5, "Renamed copy");
		assertEquals("Renamed copy", sdi.getLstskm(3));

		press(new ErasePanel(app, sdi), 5);
		// An empty name marks the slot as free, so the scheme count drops back to 3.
		assertEquals("erase frees the slot", 0, sdi.getLstskm(3).length());
		assertEquals(3, sdi.numSchemes());

		press(new AddPanel(app, sdi), 3, "Added");
		assertEquals("add fills the first free slot", "Added", sdi.getLstskm(3));
		assertEquals(4, sdi.numSchemes());
		assertTrue("the new scheme is calculated", server.getSummaryDat().getSummary(3, 24) > 0);
	}

	/** Picks the radio line of a schemes screen and presses its button, answering with the texts. */
	static List<String> press(final solar5.panels.utils.RadioButtonLibraryPanel panel, final int line, final String... answers)
		throws Exception
	{
		// The returned list holds the messages shown while the runnable executed.
		return OffEventThread.run(new Runnable()
		{
			public void run()
			{
				// The line is selected and validated before the button is pressed, the order every
				// screen here expects.
				panel.setItemSelected(line, true);
				panel.validateInput(line, null);
				panel.buttonPressed();
			}
		}, answers);
	}
}
