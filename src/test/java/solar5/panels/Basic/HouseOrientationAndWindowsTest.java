/*
 * Tests the compass screen and the window layout; each test starts from a fresh project folder
 * where the @Before method sets a 60 by 32 house and recalculates its surface areas. The compass
 * test turns the building a quarter turn through the screen's private rotation object and checks
 * that the south and west wall areas have traded places after canClose. The window test drops a
 * window at a computed front-wall point, stores and reopens the project, and compares the stored
 * position. The last test opens the layout screen off the event thread and collects the messages
 * it shows.
 */
package solar5.panels.Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.Draggable;
import solar5.model.DraggableKind;
import solar5.model.WindowsModel3D;
import solar5.panels.OffEventThread;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.jogl.DefaultBuildingRotation;
import solar5.panels.utils.jogl.JOGLEventListener;
import solar5.panels.utils.jogl.ScalableGLJPanel;
import solar5.utils.S5Point3D;

/**
 * The compass screen and the window layout on a 60 ft by 32 ft house in an
 * editable scheme of a fresh project. Both build a 3D pane, so they need a display.
 */
public class HouseOrientationAndWindowsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;
    private Solar5DataIntegrity sdi;

    @Before
    public void openProjectWithHouse() throws Exception
    {
        // Assume marks every test in the class as skipped, not failed, on a headless machine.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        dir = tmp.newFolder("heed");
        sdi = InputsTestData.open(dir);
        sdi.setEwdim(60);
        sdi.setNsdim(32);
        sdi.setInitialFloorplan(true);
        sdi.recalculateSurfaceArea(true);
    }

    @Test
    public void turningTheCompassQuarterTurnSwapsTheWallAreasOfTheSides() throws Exception
    {
        // opaque wall areas per compass side: south, west, north, east
        final float south = sdi.getArea(5);
        final float west = sdi.getArea(6);
        // The 60 ft east-west side gives the south wall more opaque area than the west, so the
        // swap check below cannot pass with two equal values.
        assertTrue(south > west);

        final SizeOrientationPanel screen = new SizeOrientationPanel(Solar5App.getApplication(), sdi);
        // what a drag on the compass does to the house
        final Field field = SizeOrientationPanel.class.getDeclaredField("_buildingRotation");
        field.setAccessible(true);
        ((DefaultBuildingRotation) field.get(screen)).setRotation(90);
        assertTrue(screen.canClose());

        assertEquals(west, sdi.getArea(5), 0.01);
        assertEquals(south, sdi.getArea(6), 0.01);
    }

    @Test
    public void windowPlacedOnTheFrontWallStaysAfterTheProjectIsOpenedAgain() throws Exception
    {
        // one window type on the front, as the windows screen makes it
        sdi.rebuildWindowAssembly(0, 1, false, false);

        final WindowsModel3D windows = new WindowsModel3D(sdi);
        final DraggableKind kind = windows.copyOfDraggableKindList().get(0);
        final BuildingModel3D house = sdi.getBuildingModel3DRef();
        final Rectangle cells = house.findModelCellBoundsForHabitable();
        // x is the middle of the habitable cell bounds in model units, e.g. bounds x=2, width=10
        // and cell width 4 give (2 + 5) * 4 = 28; y lies 0.51 below the front edge at cells.y.
        final float x = (float) ((cells.x + cells.width / 2.0) * house.getBuildingGridCellWidth());
        final float y = (float) (cells.y * house.getBuildingGridCellHeight()) - 0.51f;
        final float z = 6;

        // what the window layout's drop does (windowlayout.ModelViewListener)
        final JOGLEventListener view = new JOGLEventListener(Solar5App.getApplication(), sdi, new ScalableGLJPanel(true),
                new solar5.panels.utils.jogl.DefaultPerspectiveProjection(20, 20, 2000),
                new solar5.panels.utils.jogl.DefaultViewRotation(), new solar5.panels.utils.jogl.DefaultViewOffset(),
                new DefaultBuildingRotation(), false, windows, false);
        // The current quantity becomes the new window's ID and is then raised by one, so the
        // reopened project is expected to list windowID + 1 windows.
        final int windowID = (int) sdi.getWindowquantity(0);
        final Draggable window = new Draggable(kind, windowID, x, y, z);
        assertTrue(view.isLocationValid(window, kind.relativeOrientation()));
        sdi.setWindowquantity(0, windowID + 1);
        window.updateSDILocation(sdi);
        windows.addDraggable(window);

        final Solar5DataIntegrity reopened = InputsTestData.restart(sdi, dir);
        final S5Point3D stored = reopened.getWindowXYZ(0, windowID);
        assertEquals(x, stored.x(), 0.01);
        assertEquals(y, stored.y(), 0.01);
        assertEquals(z, stored.z(), 0.01);
        assertEquals(windowID + 1, new WindowsModel3D(reopened).copyOfDraggableList().size());
    }

    @Test
    public void windowLayoutTellsHowToPlaceWindowsSoonAfterItOpens() throws Exception
    {
        // A one-element array lets the inner Runnable hand the built screen out, so the finally
        // block can stop its timers.
        final WindowLayoutPanel[] screen = new WindowLayoutPanel[1];
        try
        {
            final List<String> messages = OffEventThread.run(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        EventQueue.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                screen[0] = new WindowLayoutPanel(Solar5App.getApplication(), sdi);
                            }
                        });
                        // The sleep gives the screen three seconds to show its timed hint while
                        // OffEventThread collects the messages shown.
                        Thread.sleep(3000);
                    }
                    catch (final Exception e)
                    {
                        throw new AssertionError(e);
                    }
                }
            });
            assertTrue(messages.toString(), messages.contains("Drag windows, doors and skylights from the catalog onto the walls and roof of the 3D home."));
        }
        finally
        {
            if (screen[0] != null)
            {
                // Stopping the timers keeps a later hint from this screen from opening during
                // another test.
                screen[0].stopTimers();
            }
        }
    }
}
