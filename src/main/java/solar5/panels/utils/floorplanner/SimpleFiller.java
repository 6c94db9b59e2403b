package solar5.panels.utils.floorplanner;

import java.awt.Rectangle;

import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingCellGridRangeFiller;

/**
 * A simple filler.
 */
class SimpleFiller implements BuildingCellGridRangeFiller
{
	@Override
	public String toString()
	{
		// A null filter or debug ID is printed as "null".
		return super.toString() + "[" + "cell=" + this._cell + ",filter=" + this._filter + ",debugID=" + this._debugID + "]";
	}

	/**
	 * Creates a new  instance.
	 * 
	 * @param cell
	 *            The default cell to use for filling the given range.
	 * @param filter
	 *            The filter to apply for filling the given range.
	 * @param id
	 *            The ID to used for debugging purposes. May be null.
	 */
	SimpleFiller(final BuildingCell cell, final BuildingCellFilter filter, final String id)
	{
		// All three fields are final, so a filler never changes after construction.
		this._cell = cell;
		this._filter = filter;
		this._debugID = id;
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param cell
	 *            The default cell to use for filling the given range.
	 * @param filter
	 *            The filter to apply for filling the given range.
	 */
	SimpleFiller(final BuildingCell cell, final BuildingCellFilter filter)
	{
		this(cell, filter, null);
	}

	/**
	 * Creates a new  instance with the default filter.
	 * 
	 * @param cell
	 *            The default cell to use for filling the given range.
	 * @param id
	 *            The ID to used for debugging purposes. May be null.
	 */
	SimpleFiller(final BuildingCell cell, final String id)
	{
		// Passes null as the filter; the constructor documentation calls this the default filter.
		this(cell, null, id);
	}

	/**
	 * Creates a new  instance with the default filter.
	 * 
	 * @param cell
	 *            The default cell to use for filling the given range.
	 */
	SimpleFiller(final BuildingCell cell)
	{
		this(cell, null, null);
	}

	public final BuildingCell getCell()
	{
		return this._cell;
	}

	public final BuildingCellFilter getFilter()
	{
		return this._filter;
	}

	/**
	 * @return Returns the optional ID used for debugging purposes.
	 */
	public final String getDebugID()
	{
		return this._debugID;
	}

	// From: BuildingCellGridRangeFiller

	@Override
	public boolean fills(int editLevel, int fillLevel)
	{
		// Fills only when the edit level is exactly the fill level; a roof filler widens this to
		// every higher edit level.
		return editLevel == fillLevel;
	}

	@Override
	public void fill(BuildingModel3D model, BuildingCellGrid buildingCellGrid, int editLevel, int fillLevel, Rectangle range)
	{
		// The model and both levels are ignored here, so whether a level is filled is decided only
		// by fills(); the same cell and filter go into every cell of the range.
		buildingCellGrid.setBuildingCellRange(range, getCell(), getFilter());
	}

	// ------ PRIVATE --------------------------------

	/**
	 * The default cell to use for filling.
	 */
	private final BuildingCell _cell;

	/**
	 * The default filter to apply for filling.
	 */
	private final BuildingCellFilter _filter;

	/**
	 * The ID to be used for debugging purposes. May be null.
	 */
	private final String _debugID;
}
