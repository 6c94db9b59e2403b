package solar5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.panels.WaitPanel;
import solar5.panels.Basic.BasecasePanel;
import solar5.panels.Basic.ExteriorWallsPanel;
import solar5.panels.Basic.HomeEnergyRatingPanel;
import solar5.panels.Basic.RoofPanel;
import solar5.panels.Basic.SizeOrientationPanel;
import solar5.panels.Basic.SummaryPanel;
import solar5.panels.Evaluate.RateScr5Panel;
import solar5.panels.Library.CombinePanel;
import solar5.panels.Library.LibraryTestProject;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;
import solar5.panels.utils.jogl.DefaultBuildingRotation;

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

	/** Recalc after a compass turn calculates with the turn and comes back showing it. */
	@Test(timeout = 300000)
	public void recalcAfterACompassTurnKeepsTheTurn() throws Exception {
		final Solar5App app = Solar5App.openData(folder.newFolder("data"));
		app.getSDI().setIdnum0(2);
		MainFrameSteps.show(app);
		try {
			app.menuClick(144);
			final Solar5ProtoPanel turned = MainFrameSteps.waitForScreen(app, SizeOrientationPanel.class);
			rotationOf(turned).setRotation(90);
			MainFrameSteps.pressButton(app, "Recalc");
			while (app.getCurrentPanel() == turned) {
				Thread.sleep(100);
			}
			assertEquals(-90, app.getSDI().getSfaces(), 0.01);
			assertEquals(90, rotationOf(MainFrameSteps.waitForScreen(app, SizeOrientationPanel.class)).getRotation(), 0.01);
		} finally {
			MainFrameSteps.dispose(app);
		}
	}

	/** A second wait screen, shown while the first one's calculation runs, leaves the window answering. */
	@Test(timeout = 300000)
	public void waitScreenShownDuringACalculationLeavesTheWindowAnswering() throws Exception {
		final Solar5App app = Solar5App.openData(folder.newFolder("data"));
		app.getSDI().setIdnum0(2);
		MainFrameSteps.show(app);
		try {
			app.getSDI().setCalcbasic();
			app.menuCalcAndReturn();
			app.menuCalcAndReturn();
			MainFrameSteps.waitForScreen(app, WaitPanel.class);
			Thread.sleep(1000);
			final CountDownLatch answered = new CountDownLatch(1);
			EventQueue.invokeLater(answered::countDown);
			assertTrue(answered.await(10, TimeUnit.SECONDS));
		} finally {
			MainFrameSteps.dispose(app);
		}
	}

	private static DefaultBuildingRotation rotationOf(final Solar5ProtoPanel screen) throws Exception {
		final Field field = SizeOrientationPanel.class.getDeclaredField("_buildingRotation");
		field.setAccessible(true);
		return (DefaultBuildingRotation) field.get(screen);
	}

	/**
	 * Combine schemes opened with a calculation pending calculates and comes back to itself; a
	 * later calculation, as the base case of scheme 3 starts it on Next, ends on the rating screen,
	 * where Results > Electric bill shows the default plain rate's bill.
	 */
	@Test(timeout = 300000)
	public void calculationAfterCombineEndsOnTheRatingScreen() throws Exception {
		final Solar5App app = LibraryTestProject.create(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		sdi.setIdnum0(2);
		MainFrameSteps.show(app);
		try {
			sdi.setCalcbasic();
			app.menuClick(243);
			MainFrameSteps.waitForScreen(app, WaitPanel.class);
			MainFrameSteps.waitForScreen(app, CombinePanel.class);
			app.menuClick(140);
			MainFrameSteps.waitForScreen(app, BasecasePanel.class);

			// a calculation pending, as a change of the location leaves it
			sdi.setCalcbasic();
			MainFrameSteps.pressDefaultButton(app);
			MainFrameSteps.waitForScreen(app, HomeEnergyRatingPanel.class);

			MainFrameSteps.clickMenuItem(app, "ElectricCharges");
			MainFrameSteps.waitForScreen(app, RateScr5Panel.class);
		} finally {
			MainFrameSteps.dispose(app);
		}
	}

	/** Summary of schemes opened with a calculation pending calculates and comes back to the summary. */
	@Test(timeout = 300000)
	public void summaryOpenedWithACalculationPendingComesBackToTheSummary() throws Exception {
		final Solar5App app = LibraryTestProject.create(folder.newFolder("data"));
		final Solar5DataIntegrity sdi = app.getSDI();
		sdi.setIdnum0(2);
		MainFrameSteps.show(app);
		try {
			// a calculation pending, as a change of the wall insulation without Recalc leaves it
			sdi.setCalcbasic();
			MainFrameSteps.clickMenuItem(app, "summary");
			MainFrameSteps.waitForScreen(app, WaitPanel.class);
			MainFrameSteps.waitForScreen(app, SummaryPanel.class);
		} finally {
			MainFrameSteps.dispose(app);
		}
	}
}
