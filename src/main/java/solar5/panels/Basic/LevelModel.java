/*
 * Keeps the ordered list of a building's levels and which one is current, and tells a
 * LevelModelDelegate about each addition, pending removal and change of current level. The list
 * holds an optional basement at 0, then the ground floor and upper floors, and ends with one roof
 * level whose id is Level.ROOF_LEVEL_ID. Every other level's id equals its list index; adding and
 * removing happen only just below the roof, so this holds. currentLevelIndex turns the roof's
 * sentinel id back into its list index for descending.
 */
package solar5.panels.Basic;

import java.text.MessageFormat;
import java.util.ArrayList;

import solar5.Properties;

class LevelModel
{
	private static final String BASEMENT_LEVEL_NAME = FloorPlannerPanel.screenStringWithKey("Basement");
	private static final String ROOF_LEVEL_NAME = FloorPlannerPanel.screenStringWithKey("Roof");
	private static final String[] LEVEL_NAMES = Properties.getScreenStrings("FloorPlanner", "Levels");
	private static final String FLOOR_FORMAT = FloorPlannerPanel.screenStringWithKey("Floor");

	private final boolean _haveBasement;
	private final boolean _haveSlopedRoof;

	private final LevelModelDelegate _delegate;

	private final ArrayList<Level> _levels;
	private final int _groundFloorLevelIndex;
	/**
	 * volatile, so a read on another thread sees the latest assignment.
	 */
	private volatile Level _currentLevel;

	// Private helper methods.
	private int groundFloorRelativeLevelIndexFromAbsoluteLevelIndex(final int levelIndex)
	{
		return (levelIndex - _groundFloorLevelIndex);
	}

	private String levelNameFromGroundFloorRelativeLevelIndex(final int index)
	{
		// Ground-relative index 0 is the ground floor; past the end of LEVEL_NAMES the name is
		// FLOOR_FORMAT filled with index + 1, so index 4 with three names gives 5.
		return (index < LEVEL_NAMES.length ? LEVEL_NAMES[index] : MessageFormat.format(FLOOR_FORMAT, Integer.valueOf(index + 1)));
	}

	private int roofLevelIndex()
	{
		return (_levels.size() - 1);
	}

	private int topFloorLevelIndex()
	{
		return (roofLevelIndex() - 1);
	}

	// Accessors.
	final int groundFloorLevelIndex()
	{
		return _groundFloorLevelIndex;
	}

	final boolean isHaveLevelsAboveGroundFloorLevel()
	{
		if (topFloorLevelIndex() > _groundFloorLevelIndex)
		{
			return true;
		}
		return false;
	}

	final boolean isHaveBasement()
	{
		return _haveBasement;
	}

	final boolean isHaveSlopedRoof()
	{
		return _haveSlopedRoof;
	}

	/**
	 * Counts every level below the roof, basement included: basement, ground and one floor give 3.
	 */
	final int storyCount()
	{
	    return (roofLevelIndex());
	}

	final Level currentLevel()
	{
	    return _currentLevel;
	}

	final int currentLevelIndex()
	{
		return (_currentLevel.isRoof() ? roofLevelIndex() : _currentLevel.id());
	}

	final boolean isCurrentLevelAscendable()
	{
		// Always false on the roof, whose sentinel id is never below roofLevelIndex.
		if (_currentLevel.id() < roofLevelIndex())
		{
			return true;
		}

		return false;
	}

	final boolean isCurrentLevelDescendable()
	{
		// True on the roof too, since its sentinel id is above 0.
		if (_currentLevel.id() > 0)
		{
			return true;
		}

		return false;
	}

	// Mutators.
	final void setCurrentLevel(final Level level)
	{
		_currentLevel = level;
		_delegate.didChangeCurrentLevel(level);
	}

	final void setCurrentLevelFromLevelIndex(final int levelIndex)
	{
		setCurrentLevel(_levels.get(levelIndex));
	}

	final void ascendFromCurrentLevel()
	{
		// Call only when isCurrentLevelAscendable is true; from the top floor, id + 1 is the
		// roof's list index.
		setCurrentLevelFromLevelIndex(_currentLevel.id() + 1);  // Correct even when up to the level whose id is roofLevelId().
	}

	final void descendFromCurrentLevel()
	{
		setCurrentLevelFromLevelIndex(currentLevelIndex() - 1);
	}

	final void addLevelUnderRoof()
	{
        final int roofLevelIndex = roofLevelIndex();

        final int groundFloorRelativeLevelIndex = groundFloorRelativeLevelIndexFromAbsoluteLevelIndex(roofLevelIndex);

		final String levelName = levelNameFromGroundFloorRelativeLevelIndex(groundFloorRelativeLevelIndex);

		// The new level takes the roof's list index as id and is inserted there, pushing the roof
		// up one place: ground 0, floor 1 and roof at 2 give a new level with id 2 and the roof at
		// 3. The delegate hears of the addition before the level becomes current.
		final Level level = new Level(roofLevelIndex,
									  levelName,
									  3);

		_levels.add(roofLevelIndex, level);

		_delegate.didAddLevel(level);

		setCurrentLevel(level);
	}

	final void removeLevelUnderRoof()
	{
        final int levelIndex = topFloorLevelIndex();

        // The delegate is told before removal, while the level is still in the list.
        _delegate.willRemoveLevel(_levels.get(levelIndex));

        _levels.remove(levelIndex);

		// After removal, levelIndex is the roof's new list index, so the roof is set again and the
		// delegate is notified; if the removed level was current, the one below becomes current.
		if (_currentLevel.isRoof())
		{
			// In this case the current level is the roof (not the item at levels.size() - 1).
			setCurrentLevelFromLevelIndex(levelIndex);  // Important: levelIndex (not levels.size() - 1 = roofLevelId()).
		}
		else if (_currentLevel.id() == levelIndex)
		{
			setCurrentLevelFromLevelIndex(levelIndex - 1);
		}
	}

	@Override
	public String toString()
	{
		return (super.toString() +
				"[haveBasement=" + _haveBasement +
				",haveSlopedRoof=" + _haveSlopedRoof +
				",levels=" + _levels +
				",currentLevel=" + _currentLevel +
				"]");
	}

	// Constructor.
	LevelModel(final int buildingLevelCount,
			   final boolean haveBasement,
			   final boolean haveSlopedRoof,
			   final LevelModelDelegate delegate)
	{
		_haveBasement = haveBasement;
		_haveSlopedRoof = haveSlopedRoof;
	    _delegate = delegate;

		// buildingLevelCount includes a sloped roof, so 3 with a sloped roof leaves 2 levels
		// before the roof is appended.
		final int buildingLevelCountExcludingPossibleSlopedRoof = (haveSlopedRoof ?
																   buildingLevelCount - 1 :  // Ignore the sloped roof in the building level count for overall level count purposes.
																   buildingLevelCount);

		_levels = new ArrayList<>(buildingLevelCountExcludingPossibleSlopedRoof + 1);

		final String groundFloorName = levelNameFromGroundFloorRelativeLevelIndex(0);

		int levelIndex;
		if (haveBasement)
		{
			// Button-set ids are 0 for a basement, 1 for a ground floor over a basement, 2 for a
			// ground floor without one, 3 for upper floors and 4 for the roof.
			_levels.add(new Level(0,
			                      BASEMENT_LEVEL_NAME,
								  0));

			//  Ground floor.
			_levels.add(new Level(1,
								  groundFloorName,
								  1));

			levelIndex = (_groundFloorLevelIndex = 1);
		}
		else
		{
			_levels.add(new Level(0,
			                      groundFloorName,
								  2));

			levelIndex = (_groundFloorLevelIndex = 0);
		}

		// Starts just above the ground floor; with a basement and a count of 3, this adds only id
		// 2, named from ground-relative index 1.
		for (++levelIndex;
		     levelIndex < buildingLevelCountExcludingPossibleSlopedRoof;
			 ++levelIndex)
		{
            final int groundFloorRelativeLevelIndex = levelIndex - _groundFloorLevelIndex;

            final String levelName = levelNameFromGroundFloorRelativeLevelIndex(groundFloorRelativeLevelIndex);

			_levels.add(new Level(levelIndex,
			                      levelName,
								  3));
		}

		// At the end of every building is a roof...
		_levels.add(new Level(Level.ROOF_LEVEL_ID,
		                      ROOF_LEVEL_NAME,
							  4,
							  haveSlopedRoof));

		// The roof, enabled only with a sloped roof, has been appended last; the ground floor
		// becomes current directly, so the delegate is not called during construction.
		_currentLevel = _levels.get(_groundFloorLevelIndex);
	}
}
