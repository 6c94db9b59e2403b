package solar5.panels.utils.floorplanner;

import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;

/**
 * A simple filler for roof cells.
 */
class SimpleRoofFiller extends SimpleFiller
{

	@Override
	public boolean fills(int editLevel, int fillLevel)
	{
		// Also fills for every edit level above the fill level. For example, with fill level 1,
		// edit levels 1 and 3 fill and edit level 0 does not.
		return editLevel >= fillLevel;
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param cell
	 *            The default cell to use for filling the given range.
	 * @param filter
	 *            The filter to apply for filling the given range.
	 * @param id
	 *            The ID to used for debugging purposes. May be null.
	 */
	SimpleRoofFiller(final BuildingCell cell, final BuildingCellFilter filter, final String id)
	{
		// The constructors only forward, and fill() is inherited, so a roof filler differs from a
		// simple filler only in which levels it fills.
		super(cell, filter, id);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param cell
	 *            The default cell to use for filling the given range.
	 * @param filter
	 *            The filter to apply for filling the given range.
	 */
	SimpleRoofFiller(final BuildingCell cell, final BuildingCellFilter filter)
	{
		super(cell, filter);
	}

	/**
	 * Creates a new instance with the default filter.
	 * 
	 * @param cell
	 *            The default cell to use for filling the given range.
	 * @param id
	 *            The ID to used for debugging purposes. May be null.
	 */
	SimpleRoofFiller(final BuildingCell cell, final String id)
	{
		super(cell, id);
	}

	/**
	 * Creates a new instance with the default filter.
	 * 
	 * @param cell
	 *            The default cell to use for filling the given range.
	 */
	SimpleRoofFiller(final BuildingCell cell)
	{
		super(cell);
	}

}
