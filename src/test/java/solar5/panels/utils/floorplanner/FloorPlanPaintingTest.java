package solar5.panels.utils.floorplanner;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Test;

import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingCellGridRangeFiller;
import solar5.model.buildingModel3D.BuildingGrid;
import solar5.model.buildingModel3D.SimpleBuildingCell;

/**
 * Painting with the floor planner's palette fillers changes the house the screen measures.
 */
public class FloorPlanPaintingTest
{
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
        for (int fillLevel = 0; fillLevel <= editLevel; ++fillLevel) {
            if (filler.fills(editLevel, fillLevel)) {
                final BuildingCellGrid grid = model.beginBuildingCellGridChanges(fillLevel);
                filler.fill(model, grid, editLevel, fillLevel, range);
                model.commitBuildingCellGridChanges(fillLevel, grid);
            }
        }
        model.popChanging();
    }

    private static int habitableCells(final BuildingModel3D model, final int level)
    {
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
        assertEquals(80, habitableCells(model, 0));
        assertEquals(new Dimension(10, 8), model.findModelCellBoundsForHabitable().getSize());

        // erasing the last two columns narrows the house
        paint(model, Fillers.eraseFiller, 0, new Rectangle(13, 6, 2, 8));
        assertEquals(64, habitableCells(model, 0));
        assertEquals(new Dimension(8, 8), model.findModelCellBoundsForHabitable().getSize());
    }

    @Test
    public void openIsPaintedOnlyOverHabitableCellsBelow()
    {
        final BuildingModel3D model = newModel(2);
        paint(model, Fillers.buildingFiller, 0, new Rectangle(5, 5, 4, 4));

        // the open area spills two columns past the house below
        paint(model, Fillers.openFiller, 1, new Rectangle(7, 5, 4, 1));

        for (int column = 7; column < 9; column++)
            assertEquals(SimpleBuildingCell.getIndoorOpenBuildingCellInstance(), model.getBuildingCellAt(1, 5, column));
        for (int column = 9; column < 11; column++)
            assertEquals(SimpleBuildingCell.getDefaultBuildingCellInstance(), model.getBuildingCellAt(1, 5, column));
    }
}
