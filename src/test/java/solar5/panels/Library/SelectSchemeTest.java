package solar5.panels.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.OffEventThread;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Choosing a scheme on the select screen makes it the current scheme, calculates it and
 * keeps the choice in the project.
 */
public class SelectSchemeTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void selectMakesSchemeCurrentAndCalculated() throws Exception
	{
		final File data = folder.newFolder("data");
		final Solar5App app = LibraryTestProject.create(data);
		final Solar5DataIntegrity sdi = app.getSDI();
		assertEquals(2, sdi.getIdnum0());

		final SelectPanel panel = new SelectPanel(app, sdi);
		OffEventThread.run(new Runnable()
		{
			public void run()
			{
				// line 3 is scheme 2
				panel.setItemSelected(3, true);
				panel.validateInput(3, null);
			}
		});

		assertEquals(1, sdi.getIdnum0());
		assertTrue("scheme 2 calculated", app.getServer().getSchemeDat(1).getNflag(50));
		assertEquals("current scheme kept in the project", 1, Solar5App.openData(data).getSDI().getIdnum0());
	}
}
