/*
 * Tests that painting building cells through the palette fillers changes the modelled house, and
 * that the floor plan and the paint palette still behave after being added to a frame, removed and
 * added again. The paint helper mirrors the floor plan's mouse adapter: it brackets the changes
 * with pushChanging and popChanging, and for each level the filler touches it takes a cell grid,
 * fills it and commits it. Cell counts and the habitable bounds show the house's size. Pixel
 * samples and a recording RepaintManager show the plan's drawing. OffEventThread clicks the
 * palette's open button and collects the dialogs it shows.
 */
package solar5.panels.utils.floorplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingCellGridRangeFiller;
import solar5.model.buildingModel3D.BuildingGrid;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.OffEventThread;
import solar5.panels.ResultsTestProject;
import solar5.panels.utils.FloorPlannerComponent;

/**
 * Painting with the floor planner's palette fillers changes the house the screen measures; the
 * plan finds and shades the cell under the pointer, and the plan and the palette keep working
 * when added again.
 */
public class FloorPlanPaintingTest
{
    /**
     * Gives the palette test a fresh data folder for Solar5App.openData.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every level starts filled with the default cell instance, so a cell still equal to it was
     * left unpainted, as the open-area test checks.
     */
    private static BuildingModel3D newModel(final int levels)
    {
        final BuildingModel3D model = new BuildingModel3D(new BuildingGrid(30, 30, 4, 4));
        for (int level = 0; level < levels; level++)
            model.addBuildingLevel(9, 1, SimpleBuildingCell.getDefaultBuildingCellInstance());
        return model;
    }

    /** What the floor plan's mouse adapter does with a selection (FloorPlanMouseInputAdapter). */
    private static void paint(final BuildingModel3D model, final BuildingCellGridRangeFiller filler, final int editLevel, final Rectangle range)
    {
        model.pushChanging();
        // The loop runs up to and including editLevel, because a filler may also change levels
        // below the one being edited; fills decides which levels it touches.
        for (int fillLevel = 0; fillLevel <= editLevel; ++fillLevel) {
            if (filler.fills(editLevel, fillLevel)) {
                // Each filled level gets its own begin and commit pair inside the single push/pop
                // bracket.
                final BuildingCellGrid grid = model.beginBuildingCellGridChanges(fillLevel);
                filler.fill(model, grid, editLevel, fillLevel, range);
                model.commitBuildingCellGridChanges(fillLevel, grid);
            }
        }
        model.popChanging();
    }

    private static int habitableCells(final BuildingModel3D model, final int level)
    {
        // Counts the cells on one level that HABITABLE_CELL_FILTER accepts, over the model's whole
        // row and column range.
        int count = 0;
        for (int row = 0; row < model.getBuildingGridRowCount(); row++)
            for (int column = 0; column < model.getBuildingGridColumnCount(); column++)
                if (BuildingModel3D.HABITABLE_CELL_FILTER.accept(model.getBuildingCellAt(level, row, column)))
                    count++;
        return count;
    }

    @Test
    public void paintingAndErasingChangesTheHouseSize()
    {
        final BuildingModel3D model = newModel(1);

        paint(model, Fillers.buildingFiller, 0, new Rectangle(5, 6, 10, 8));
        // A 10 by 8 rectangle paints 10 × 8 = 80 habitable cells.
        assertEquals(80, habitableCells(model, 0));
        assertEquals(new Dimension(10, 8), model.findModelCellBoundsForHabitable().getSize());

        // erasing the last two columns narrows the house
        paint(model, Fillers.eraseFiller, 0, new Rectangle(13, 6, 2, 8));
        // Columns 13 and 14 across 8 rows are 16 cells, so 80 − 16 = 64, and the width drops from
        // 10 to 8.
        assertEquals(64, habitableCells(model, 0));
        assertEquals(new Dimension(8, 8), model.findModelCellBoundsForHabitable().getSize());
    }

    @Test
    public void openIsPaintedOnlyOverHabitableCellsBelow()
    {
        final BuildingModel3D model = newModel(2);
        // The house below covers columns 5 to 8 and rows 5 to 8.
        paint(model, Fillers.buildingFiller, 0, new Rectangle(5, 5, 4, 4));

        // the open area spills two columns past the house below
        paint(model, Fillers.openFiller, 1, new Rectangle(7, 5, 4, 1));

        // The open range covers columns 7 to 10 in row 5; only columns 7 and 8 lie over the house,
        // so only they become open.
        for (int column = 7; column < 9; column++)
            assertEquals(SimpleBuildingCell.getIndoorOpenBuildingCellInstance(), model.getBuildingCellAt(1, 5, column));
        for (int column = 9; column < 11; column++)
            assertEquals(SimpleBuildingCell.getDefaultBuildingCellInstance(), model.getBuildingCellAt(1, 5, column));
    }

    /** The floor plan as the floor planner screen builds it: 8 px cells with a 1 px gap. */
    private static FloorPlannerComponent newPlan(final BuildingModel3D model)
    {
        return new FloorPlannerComponent(null, model, new Dimension(8, 8), new Insets(1, 1, 0, 0), 0);
    }

    private static BufferedImage image(final FloorPlannerComponent plan)
    {
        // Painting into an image the size of the component lets the test read single pixels
        // without a screen.
        final BufferedImage image = new BufferedImage(plan.getWidth(), plan.getHeight(), BufferedImage.TYPE_INT_ARGB);
        final Graphics g = image.getGraphics();
        g.setClip(0, 0, plan.getWidth(), plan.getHeight());
        plan.paint(g);
        g.dispose();
        return image;
    }

    /** As on leaving the floor planner and coming back to it. */
    private static void addRemoveAndAddAgain(final JFrame frame, final Component component)
    {
        frame.getContentPane().add(component);
        frame.pack();
        frame.getContentPane().remove(component);
        frame.getContentPane().add(component);
    }

    @Test
    public void clickOnAPlanCentredInExtraSpaceSelectsAndShadesTheCellUnderThePointer() throws Exception
    {
        final FloorPlannerComponent plan = newPlan(newModel(1));
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                final Dimension size = plan.getPreferredSize();
                // 20 px of centring space on every side
                plan.setSize(size.width + 40, size.height + 40);
                // the middle of the cell in column 2, row 3 (rows count up from the bottom)
                final int x = 20 + 2 * 8 + 4;
                // With 20 px of margin, column 2's middle is x = 20 + 16 + 4 = 40, and row 3's
                // middle is 48 px up from the bottom.
                final int y = plan.getHeight() - 20 - 3 * 8 - 4;
                final int before = image(plan).getRGB(x, y);

                // The conversion has to remove the 20 px centring offset; without it the pixel
                // would map to a cell outside column 2, row 3.
                final Rectangle cells = plan.convertPixelsToCells(new Rectangle(x, y, 1, 1));
                assertEquals(new Rectangle(2, 3, 1, 1), cells);
                plan.setCurrentCellSelection(cells);
                // Selecting the cell must change the colour of that pixel, which shows the shading
                // lands under the pointer.
                assertNotEquals(before, image(plan).getRGB(x, y));
            }
        });
    }

    @Test
    public void planRemovedAndAddedAgainStillRepaintsWhenTheHouseChanges() throws Exception
    {
        // A JFrame cannot be made without a display, so the test is skipped when headless.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final BuildingModel3D model = newModel(1);
        final FloorPlannerComponent plan = newPlan(model);
        final JFrame frame = new JFrame();
        final List<JComponent> repainted = new ArrayList<JComponent>();
        // The current manager is kept so that the finally block can restore it for the tests that
        // follow.
        final RepaintManager manager = RepaintManager.currentManager(plan);
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                addRemoveAndAddAgain(frame, plan);
                // The recording manager is installed only after the add, remove and add, so
                // repaints caused by pack are not counted.
                RepaintManager.setCurrentManager(new RepaintManager()
                {
                    public void addDirtyRegion(final JComponent c, final int x, final int y, final int w, final int h)
                    {
                        repainted.add(c);
                        super.addDirtyRegion(c, x, y, w, h);
                    }
                });
            }
        });
        try
        {
            paint(model, Fillers.buildingFiller, 0, new Rectangle(5, 6, 10, 8));
            // the model tells its listeners on the event thread
            EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                }
            });
            assertTrue(repainted.contains(plan));
        }
        finally
        {
            // Restoring the manager and disposing the frame on the event thread keeps the
            // recording manager from leaking into later tests.
            EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    RepaintManager.setCurrentManager(manager);
                    frame.dispose();
                }
            });
        }
    }

    @Test
    public void paletteAddedAgainStillWarnsOnTheOpenButton() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final Solar5App app = Solar5App.openData(tmp.newFolder("data"));
        // the first scheme a user may edit
        app.getSDI().setIdnum0(2);
        // The palette is created before it is added to the frame; addRemoveAndAddAgain then adds,
        // removes and adds it again.
        final PaintPalette palette = new PaintPalette(app, app.getSDI(), PaintPalette.GROUND_FLOOR_WITH_BASEMENT_BUTTON_SET_ID);
        final JFrame frame = new JFrame();
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                addRemoveAndAddAgain(frame, palette);
            }
        });
        // Searches the button set panel for the button whose filler is openFiller; if several
        // match, the last one is kept.
        PaintPaletteButton open = null;
        for (final Component button : ResultsTestProject.find(palette, ButtonSetPanel.class).getComponents())
            if (button instanceof PaintPaletteButton && ((PaintPaletteButton) button).getBuildingCellGridRangeFiller() == Fillers.openFiller)
                open = (PaintPaletteButton) button;
        final PaintPaletteButton button = open;
        try
        {
            // The click runs off the event thread with its dialogs answered automatically, and
            // exactly one dialog message must come back, which is the open button's warning.
            assertEquals(1, OffEventThread.run(new Runnable()
            {
                public void run()
                {
                    button.doClick();
                }
            }).size());
        }
        finally
        {
            // The frame is disposed even when the assertion fails.
            frame.dispose();
        }
    }
}
