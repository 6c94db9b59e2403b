package solar5.panels.Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solar5.model.BuildingModel3D;
import solar5.model.RoofStepGrid;
import solar5.model.buildingModel3D.BuildingGrid;
import solar5.model.buildingModel3D.SimpleBuildingCell;

/**
 * The floor planner's Add a floor and Remove a floor (FloorPlannerPanel.addLevelUnderRoof and
 * removeLevelUnderRoof): the building gains and loses its top level and the level list keeps the
 * roof last.
 */
public class FloorLevelsTest
{
    private static final class Delegate implements LevelModelDelegate
    {
        int added;
        int removed;

        public void didChangeCurrentLevel(final Level level) {}

        public void didAddLevel(final Level level) { added++; }

        public void willRemoveLevel(final Level level) { removed++; }
    }

    @Test
    public void addingAndRemovingAFloorUnderTheRoof()
    {
        final BuildingModel3D building = new BuildingModel3D(new BuildingGrid(30, 30, 4, 4));
        building.addBuildingLevel(9, 1, SimpleBuildingCell.getDefaultBuildingCellInstance());
        final Delegate delegate = new Delegate();
        final LevelModel levels = new LevelModel(1, false, false, delegate);
        assertFalse(levels.isHaveLevelsAboveGroundFloorLevel());

        building.addEmptyTopBuildingLevel();
        levels.addLevelUnderRoof();
        assertEquals(2, building.getBuildingLevelsCount());
        assertEquals(2, levels.storyCount());
        assertEquals(1, levels.currentLevelIndex());
        assertTrue(levels.isHaveLevelsAboveGroundFloorLevel());
        assertTrue(building.isTopBuildingLevelEmpty());

        // removing while the roof is current keeps the roof current, one place lower
        levels.ascendFromCurrentLevel();
        assertTrue(levels.currentLevel().isRoof());
        building.removeEmptyTopBuildingLevel();
        levels.removeLevelUnderRoof();
        assertEquals(1, building.getBuildingLevelsCount());
        assertEquals(1, levels.storyCount());
        assertTrue(levels.currentLevel().isRoof());
        assertEquals(1, levels.currentLevelIndex());
        assertEquals(1, delegate.added);
        assertEquals(1, delegate.removed);
    }

    /** The roof's steps end once every node has one, and a node set aside keeps its mark. */
    @Test
    public void roofStepsEndAndKeepIgnoredNodes()
    {
        final RoofStepGrid grid = new RoofStepGrid(1, 1);
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 3; column++)
                grid.setValueAt(RoofStepGrid.ROOF_IGNORE, row, column);
        grid.setValueAt(RoofStepGrid.ROOF_START, 0, 1);
        grid.setValueAt(RoofStepGrid.ROOF_TBD, 0, 0);
        grid.setValueAt(RoofStepGrid.ROOF_TBD, 1, 1);
        assertTrue(grid.loadSteps());
        assertEquals(1, grid.getValueAt(0, 0));
        assertEquals(1, grid.getValueAt(1, 1));
        assertEquals(RoofStepGrid.ROOF_IGNORE, grid.getValueAt(1, 0));
    }
}
