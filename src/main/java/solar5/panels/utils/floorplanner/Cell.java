package solar5.panels.utils.floorplanner;

/**
 * What one floor-plan cell holds. A cell is stored as its ordinal, which equals the mode byte of
 * the same name in {@link CellsPanel} (HOME 0, GRASS 1, PAVING 2, GARAGE 3, NEIGHBOR 4, BASEMENT
 * 5, DIRT 6), so keep this order.
 */
enum Cell
{
    HOME,
    GRASS,
    PAVING,
    GARAGE,
    NEIGHBOR,
    BASEMENT,
    DIRT;

    /** Whether the cell is part of the house, as counted for the filled metrics. */
    final boolean isHome()
    {
        return this == HOME;
    }
}
