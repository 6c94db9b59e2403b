package solar5;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.panels.Basic.ExteriorWallsPanel;
import solar5.panels.Basic.RoofPanel;

/**
 * Next on a screen that lets the user go on (its next() is false) opens the following screen of
 * its menu, as Next on the roof screen leads to the exterior walls.
 */
public class NextScreenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void nextOnTheRoofScreenOpensTheExteriorWalls() throws Exception {
		final File data = folder.newFolder("data");
		final Solar5App app = Solar5App.openData(data);
		app.getSDI().setIdnum0(2);

		MainFrameSteps.show(app);
		app.menuClick(147);
		MainFrameSteps.waitForScreen(app, RoofPanel.class);

		MainFrameSteps.pressDefaultButton(app);
		MainFrameSteps.waitForScreen(app, ExteriorWallsPanel.class);
		MainFrameSteps.dispose(app);
	}
}
