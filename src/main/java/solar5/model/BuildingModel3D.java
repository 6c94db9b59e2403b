/*
 * Holds a multi-level building as one grid of cells per level, together with a shared cell hash,
 * the grid geometry and a unit of measure, and keeps the roof cells on upper levels consistent
 * with the levels below them. Level, height, cell-grid and roof-mode changes are wrapped in
 * Runnables and run on one daemon executor thread. A nesting depth counter there coalesces
 * reported changes, so a batch of edits triggers one roof rebuild and one ChangeEvent, which is
 * delivered to listeners on the Swing event thread. A roof rebuild either clears roof cells (flat)
 * or places roof cells above roofable cells and derives their elevations through a RoofStepGrid
 * (sloped), editing each level through the begin/commit pair of cell-grid methods. The model also
 * answers queries about levels, floor elevations, filtered cell bounds and zones, and it copies,
 * compares and serializes itself, rebuilding its transient threading and listener state after
 * reading.
 */
package solar5.model;

import heed.utils.EqualsUtils;
import heed.utils.HEEDIteratorWrapper;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingCellHash;
import solar5.model.buildingModel3D.BuildingCellNeighborSet;
import solar5.model.buildingModel3D.BuildingGrid;
import solar5.model.buildingModel3D.BuildingLevel;
import solar5.model.buildingModel3D.BuildingLevelCells;
import solar5.model.buildingModel3D.Cellular;
import solar5.model.buildingModel3D.RoofBuildingCell;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.model.buildingModel3D.UnitOfMeasure;
import solar5.model.buildingModel3D.ZoneInfoAccumulator;
import solar5.panels.Basic.FloorPlannerPanel;
import solar5.panels.utils.floorplanner.CellsPanel;

/**
 * Only the cell hash, unit of measure, building grid and level list are serialized; every other
 * field is transient and is rebuilt by initializeTransients, so roof mode, change counters and
 * listeners do not survive a round trip.
 */
public final class BuildingModel3D implements Serializable {
	private static final long serialVersionUID = -2882788167405766416L;

	@Deprecated
	private static final BuildingCellFilter OUTDOOR_ZONE_FILTER = new OutdoorZoneFilter();
	/**
	 * Applied to the cell on the level below when deciding whether a cell should carry a roof.
	 */
	private static final BuildingCellFilter ROOFABLE_CELL_FILTER = new RoofableFilter();
	/**
	 * Marks the "inside" cells of a RoofStepGrid before the roof cells are loaded into it.
	 */
	private static final BuildingCellFilter ROOFABLE_NON_ROOF_FILTER = new RoofableNonRoofFilter();
	public static final BuildingCellFilter HABITABLE_CELL_FILTER = new HabitableFilter();
	public static final BuildingCellFilter ROOF_CELL_FILTER = new RoofCellFilter();

	/**
	 * Daemon threads, so the model-change executor never keeps the JVM alive on its own.
	 */
	private static final ThreadFactory MODEL_CHANGE_THREAD_FACTORY = new ThreadFactory() {
		@Override
		public final Thread newThread(final Runnable runnable) {
			final Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		}
	};

	/**
	 * Single-thread executor; each model mutation is serialized onto its one thread, so the change
	 * counters below need no locks when only that thread touches them.
	 */
	private transient volatile ExecutorService modelChangeExecutor;
	/**
	 * Recorded by the first submitted task; later calls made from this thread run inline instead
	 * of resubmitting, because resubmitting would wait on the executor's own thread.
	 */
	private transient volatile Thread modelChangeThread;
	private transient volatile EventListenerList buildingModel3DChangeListenerList;
	private transient volatile ChangeEvent buildingModel3DModelChangeEvent;
	/**
	 * Taken from the static counter each time transients are initialized, so a deserialized model
	 * gets a new number; it is only printed by toString.
	 */
	private transient volatile int serialNumber;

	/**
	 * Model extent in grid units, from 0 to column count times cell width and from 0 to row count
	 * times cell height; it is set from the grid only when transients are initialized.
	 */
	private transient volatile float modelLeft, modelRight, modelFront, modelRear;

	@Deprecated
	private transient volatile long changeCount;

	/**
	 * Nesting depth of pushChangingPrivate/popChangingPrivate on the model thread; while it is
	 * above zero, changes are only flagged and not notified.
	 */
	private transient volatile int changeDepth;
	/**
	 * changed records a change reported while changeDepth was above zero; updatingRoof blocks
	 * re-entry into modelChangeNotify while the roof is being rebuilt.
	 */
	private transient volatile boolean changed, updatingRoof;
	/**
	 * roofSlopedInitialized lets the first setRoofSloped call report a change even when the value
	 * equals the default false, so a roof rebuild always runs once.
	 */
	private transient volatile boolean roofSloped, roofSlopedInitialized;

	/**
	 * Set after every sloped-roof rebuild from RoofStepGrid.prepSteps results; createFlatRoof does
	 * not touch it.
	 */
	private transient volatile boolean invalidRoof;

	/**
	 * Starts at -1 on every new or deserialized model and is read only by toString.
	 */
	private transient volatile int schemeID = -1;



	private final void setInvalidRoof(final boolean invalidRoof) {
		this.invalidRoof = invalidRoof;
	}

	public final boolean isInvalidRoof(){
		return invalidRoof;
	}

	public final void setSchemeID(final int schemeID) {
		this.schemeID = schemeID;
	}

	/**
	 * Shared by all instances and incremented without synchronization in initializeTransients.
	 */
	private static int nextSerialNumber = 0;

	///////////////////////////////////////////////////////////////////////////

	public final void dumpCellHash(final String string) {
		// Passes true to the hash dump; rehashCells dumps with false.
		this.buildingCellHash.dumpCellHash(string, true);
	}

	public final void dumpUnitOfMeasure(final String string) {
		Logger.notice.println(string + this.unitOfMeasure);
	}

	public final void dumpBuildingGrid(final String string) {
		Logger.notice.println(string + this.buildingGrid);
	}

	public final void dumpBuildingLevels(final String string) {
		Logger.notice.println(string + this.buildingLevels);
	}

	/**
	 * Prefixes each section's label with the caller's string, so several dumps can be told apart
	 * in the log.
	 */
	public final void dumpAll(final String string) {
		dumpCellHash(string + "buildingCellHash: ");
		dumpUnitOfMeasure(string + "unitOfMeasure: ");
		dumpBuildingGrid(string + "buildingGrid: ");
		dumpBuildingLevels(string + "buildingLevels: ");
	}
	///////////////////////////////////////////////////////////////////////////

	public final void cleanupCells() {
		// Delegates directly to the hash and runs on the calling thread, outside the model-change
		// executor.
		this.buildingCellHash.cleanupHashMap();
	}

	///////////////////////////////////////////////////////////////////////////

	public final void rehashCells() {
		// Builds a new hash from every cell of every level, in level order, so the result reflects
		// exactly the cells currently placed in the grids.
		final BuildingCellHash newCellHash = new BuildingCellHash();
		for (final BuildingLevel buildingLevel : this.buildingLevels) {
			for (final BuildingCell buildingCell : new HEEDIteratorWrapper<BuildingCell>(buildingLevel.buildingCells())) {
				newCellHash.enhashBuildingCell(buildingCell);
			}
		}

		// The old hash is replaced only when the entry counts differ; both hashes are dumped first
		// so the mismatch is logged.
		if (this.buildingCellHash.getHashMapSize() != newCellHash.getHashMapSize()) {
			this.buildingCellHash.dumpCellHash("rehashCells<OLD>: ", false);
			newCellHash.dumpCellHash("rehashCells<NEW>: ", false);
			this.buildingCellHash.updateHashMap(newCellHash);
		}
	}

	///////////////////////////////////////////////////////////////////////////

	public final void validateCells() {
		// Accepts cells that are not RoofBuildingCell instances but have kind 4 or zone -8; these
		// are treated as roof cells of the wrong class and are rebuilt below.
		final BuildingCellFilter badRoofFilter = new BuildingCellFilter() {

			@Override
			public final boolean accept(final Cellular buildingCell) {
				// A cell that already is a RoofBuildingCell is never selected, so running
				// validateCells twice changes nothing the second time.
				if (!(buildingCell instanceof RoofBuildingCell)) {
					if (true
					 && (false
					 	 || (buildingCell.getKind() == 4)
					 	 || (buildingCell.getZone() == -8)
					 	)
					 ) {
						return true;
					}
				}
				return false;
			}

		};
		// The whole sweep runs as one coalesced change, so all replacements together lead to a
		// single roof rebuild and event.
		performCoalescingModel3DChangeRunnable (new Runnable() {

			@Override
			public final void run() {
				for (final BuildingLevel buildingLevel : BuildingModel3D.this.buildingLevels) {
					final int level = buildingLevel.getLevel();

					// Level 0 is skipped because the replacement reads the zone of the cell below,
					// which level 0 does not have.
					if (level == 0) continue;

					for (final BuildingCellNeighborSet buildingCellNeighborSet : new HEEDIteratorWrapper<BuildingCellNeighborSet>(buildingLevel.buildingCellNeighborSets(BuildingModel3D.this, badRoofFilter))) {
						final BuildingCell buildingCell = buildingCellNeighborSet.getCenterCell();
						final int row = buildingCellNeighborSet.getRow();
						final int column = buildingCellNeighborSet.getColumn();

						final byte belowZone = buildingCellNeighborSet.getBelowCell().getZone();
						// If the cell below has zone -1 or -6, the new roof cell takes that zone;
						// otherwise it keeps its own zone. Attributes and all five elevations are
						// copied unchanged.
						final byte newZone = (belowZone != -1) && (belowZone != -6) ? buildingCell.getZone() :  belowZone;
						final BuildingCell newBuildingCell = new RoofBuildingCell(newZone, buildingCell.getAttributes(), buildingCell.getCenterElevation(), buildingCell.getFrontLeftElevation(), buildingCell.getFrontRightElevation(), buildingCell.getRearLeftElevation(), buildingCell.getRearRightElevation());

						Logger.warning("Invalid Roof Cell: level: {0}, row: {1}, column: {2}", level, row, column);
						Logger.warning("old cell {0}", buildingCell.toBriefString());
						Logger.warning("new cell {0}", newBuildingCell.toBriefString());

						// Already on the model thread, so replaceBuildingCellAt runs inline and
						// its change is folded into this sweep's coalesced notification.
						replaceBuildingCellAt(level, row, column, newBuildingCell);

					}

				}
			}

		});
	}

	///////////////////////////////////////////////////////////////////////////

	private final BuildingCellHash buildingCellHash;

	private final UnitOfMeasure unitOfMeasure;

	private final BuildingGrid buildingGrid;

	/**
	 * A level's index in this list is used as its level number by getBuildingLevelAt and
	 * findFloorElevationForLevel, so levels are added and removed only at matching positions.
	 */
	private final ArrayList<BuildingLevel> buildingLevels;

	///////////////////////////////////////////////////////////////////////////

	@Deprecated
	public final UnitOfMeasure getUnitOfMeasure() {
		return this.unitOfMeasure;
	}

	public final BuildingGrid getBuildingGrid() {
		return this.buildingGrid;
	}

	public final int getBuildingGridRowCount() {
		return this.buildingGrid.getRowCount();
	}

	public final int getBuildingGridColumnCount() {
		return this.buildingGrid.getColumnCount();
	}

	public final double getBuildingGridCellWidth() {
		return this.buildingGrid.getCellWidth();
	}

	public final double getBuildingGridCellHeight() {
		return this.buildingGrid.getCellHeight();
	}

	///////////////////////////////////////////////////////////////////////////

	public final float modelLeft() {
		return this.modelLeft;
	}

	public final float modelRight() {
		return this.modelRight;
	}

	public final float modelFront() {
		return this.modelFront;
	}

	public final float modelRear() {
		return this.modelRear;
	}

	public final float modelWidth() {
		return this.modelRight - this.modelLeft;
	}

	public final float modelDepth() {
		return this.modelRear - this.modelFront;
	}

	public final boolean isXYOutsideModelBounds(final float x, final float y) {
		final boolean result = false
			 || (x < this.modelLeft)
			 || (x > this.modelRight)
			 || (y < this.modelFront)
			 || (y > this.modelRear);
		return result;
	}

	public final int findGridColumnContainingX(final double x) {
		return this.buildingGrid.findColumnContainingX(x);
	}

	public final int findGridRowContainingY(final double y) {
		return this.buildingGrid.findRowContainingY(y);
	}

	///////////////////////////////////////////////////////////////////////////

	public final ArrayList<BuildingLevel> getBuildingLevels() {
		// Returns new BuildingLevel copies, so callers can change the list and its levels without
		// touching the model's own levels.
		final ArrayList<BuildingLevel> buildingLevels = new ArrayList<BuildingLevel>();
		for (final BuildingLevel buildingLevel : this.buildingLevels) {
			buildingLevels.add(new BuildingLevel(buildingLevel));
		}
		return buildingLevels;
	}

	/**
	 * Builds each copy against the given grid and seed cell; the private copy constructor uses it
	 * to rebuild the levels on a different grid.
	 */
	public final ArrayList<BuildingLevel> createBuildingLevels(final BuildingGrid buildingGrid, final BuildingCell seedBuildingCell) {
		final ArrayList<BuildingLevel> buildingLevels = new ArrayList<BuildingLevel>();
		for (final BuildingLevel buildingLevel : this.buildingLevels) {
			buildingLevels.add(new BuildingLevel(buildingLevel, buildingGrid, seedBuildingCell));
		}
		return buildingLevels;
	}

	/**
	 * Bounds are in cell indices, x being the column and y the row, over all levels together.
	 * Example: accepted cells in columns 2 to 5 and rows 1 to 3 on any levels give Rectangle(2, 1,
	 * 4, 3).
	 */
	public final Rectangle findModelCellBounds(final BuildingCellFilter buildingCellFilter) {
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (final BuildingLevel buildingLevel : this.buildingLevels) {
			// buildingCellNeighborSets yields only the cells the filter accepts, so the loop sees
			// just those positions.
			final Iterator<BuildingCellNeighborSet> buildingCellNeighborSets = buildingLevel.buildingCellNeighborSets(this, buildingCellFilter);
			for (final BuildingCellNeighborSet buildingCellNeighborSet : new HEEDIteratorWrapper<BuildingCellNeighborSet>(buildingCellNeighborSets)) {
				final int x = buildingCellNeighborSet.getColumn();
				final int y = buildingCellNeighborSet.getRow();
				if (x < minX) minX = x;
				if (x > maxX) maxX = x;
				if (y < minY) minY = y;
				if (y > maxY) maxY = y;
			}
		}

		// empty rectangle when no cell was accepted
		if ((minX <= maxX) && (minY <=maxY))
			return new Rectangle(minX, minY, maxX - minX + 1, maxY - minY + 1);
		else
			return new Rectangle();
	}

	/**
	 * Builds a filter without scanning anything. A cell must be a SimpleBuildingCell, must not be
	 * isZoneNonZone, and must match at least one enabled category; the pavement case also needs a
	 * non-null zone, isOutdoorsIfNotZoneNull and isOutsidePaving.
	 */
	public final BuildingCellFilter getModelCellFilter(final boolean includeHabitable, final boolean includeGarage, final boolean includeEnclosed, final boolean includeBuilt, final boolean includeNull, final boolean includePavement) {
		final BuildingCellFilter buildingCellFilter = new BuildingCellFilter() {

			@Override
			public final boolean accept(final Cellular cell) {
				if (cell instanceof SimpleBuildingCell) {
					final SimpleBuildingCell buildingCell = (SimpleBuildingCell)cell;
					if (true
						 && !buildingCell.isZoneNonZone()
						 && (false
								|| (includeHabitable && buildingCell.isHabitable())
								|| (includeGarage && buildingCell.isGarage())
								|| (includeEnclosed && buildingCell.isEnclosed())
								|| (includeBuilt && buildingCell.isBuilt())
								|| (includeNull && buildingCell.isZoneNull())
								|| (includePavement && (false
														|| !buildingCell.isZoneNull()
														&&  buildingCell.isOutdoorsIfNotZoneNull()
														&&  buildingCell.isOutsidePaving()
													)
									 )
									)
						 ) {
						return true;
					}
				}
				return false;
			}

		};

		return buildingCellFilter;
	}

	public final BuildingCellFilter getModelCellFilterForHabitable() {
		// Only the habitable category is enabled.
		return getModelCellFilter(true, false, false, false, false, false);
	}

	/**
	 * The filter here differs from getModelCellFilter: isZoneNonZone excludes a cell only from the
	 * habitable term, and paving needs isOutsidePaving alone, without the zone and outdoor checks.
	 */
	public final Rectangle findModelCellBounds(final boolean includeHabitable, final boolean includeGarage, final boolean includeEnclosed, final boolean includeBuilt, final boolean includeNull, final boolean includePaving) {
		final BuildingCellFilter buildingCellFilter = new BuildingCellFilter() {

			@Override
			public final boolean accept(final Cellular cell) {
				if (cell instanceof SimpleBuildingCell) {
					final SimpleBuildingCell buildingCell = (SimpleBuildingCell)cell;
					if (true
						 && (false
						 		|| (!buildingCell.isZoneNonZone() && includeHabitable && buildingCell.isHabitable())
						 		|| (includeGarage && buildingCell.isGarage())
						 		|| (includeEnclosed && buildingCell.isEnclosed())
						 		|| (includeBuilt && buildingCell.isBuilt())
									|| (includeNull && buildingCell.isZoneNull())
									|| (includePaving && buildingCell.isOutsidePaving())
							 )
						 ) {
						return true;
					}
				}
				return false;
			}

		};

		return findModelCellBounds(buildingCellFilter);
	}

	public final Rectangle findModelCellBoundsForHabitable() {
		// Enables only the habitable category, so the result is the row and column span of
		// habitable, non-isZoneNonZone cells across all levels.
		return findModelCellBounds(true, false, false, false, false, false);
	}

	/**
	 * Accepts every SimpleBuildingCell that is not isHabitable and passes it to the filter
	 * overload for the bounds.
	 */
	public final Rectangle findModelCellBounds() {
		final BuildingCellFilter buildingCellFilter = new BuildingCellFilter() {

			@Override
			public final boolean accept(final Cellular cell) {
				if (cell instanceof SimpleBuildingCell) {
					final SimpleBuildingCell buildingCell = (SimpleBuildingCell)cell;
					if (true
						 && !buildingCell.isHabitable()
						 ) {
						return true;
					}
				}
				return false;
			}

		};

		return findModelCellBounds(buildingCellFilter);
	}

	///////////////////////////////////////////////////////////////////////////

	public final int getBuildingLevelsCount() {
		// Locks the list because addBuildingLevelAt and removeTopBuildingLevel change it under the
		// same lock on the model thread.
		synchronized (this.buildingLevels) {
			return this.buildingLevels.size();
		}
	}

	///////////////////////////////////////////////////////////////////////////

	public final BuildingCell enhashBuildingCell(final BuildingCell buildingCell) {
		return this.buildingCellHash.enhashBuildingCell(buildingCell);
	}

	public final void dehashBuildingCell(final BuildingCell buildingCell) {
		this.buildingCellHash.dehashBuildingCell(buildingCell);
	}

	///////////////////////////////////////////////////////////////////////////

	public final boolean hasBuildingLevelAt(final int level) {
		// Level indices run from 0 to count minus one; negative or too-large levels give false.
		if ((level >= 0) && (level < getBuildingLevelsCount())) return true;
		return false;
	}

	private final BuildingLevel getBuildingLevelAt(final int level) {
		// Returns null for a level that does not exist; the height getters and setters dereference
		// it directly, so they need an existing level.
		return hasBuildingLevelAt(level) ? this.buildingLevels.get(level) : null;
	}

	public final void addBuildingLevelAt(final int level, final BuildingLevel buildingLevel) {
		// Inserting at a position shifts higher levels up without renumbering them, so callers
		// append at the current count, as addBuildingLevel does.
		performCoalescingModel3DChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				synchronized (BuildingModel3D.this.buildingLevels) {
					BuildingModel3D.this.buildingLevels.add(level, buildingLevel);
				}
				buildingModel3DChanged("Building level added at level: " + level + ", buildingLevel: " + buildingLevel);
			}
		});
	}

	private final void removeTopBuildingLevel() {
		performCoalescingModel3DChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				synchronized (BuildingModel3D.this.buildingLevels) {
					// Assumes at least one level; the last list element is removed.
					BuildingModel3D.this.buildingLevels.remove(BuildingModel3D.this.buildingLevels.size() - 1);
				}
				buildingModel3DChanged("Top building level removed");
			}
		});
	}

	public final double getFloorToFloorHeightAt(final int level) {
		// The level must exist; a missing level gives null and this call fails.
		return getBuildingLevelAt(level).getFloorToFloorHeight();
	}

	public final void setFloorToFloorHeightAt(final int level, final double floorToFloorHeight) {
		performCoalescingModel3DChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				final double oldFloorToFloorHeight = getFloorToFloorHeightAt(level);
				// An equal height reports no change, so setting the same value does not trigger a
				// roof rebuild.
				if (oldFloorToFloorHeight != floorToFloorHeight) {
					getBuildingLevelAt(level).setFloorToFloorHeight(floorToFloorHeight);
					buildingModel3DChanged("Floor to floor height at level: " + level + " changed from: " + oldFloorToFloorHeight + " to: " + floorToFloorHeight + ".");
					}
				}
		});
	}

	public final double getFloorThicknessAt(final int level) {
		return getBuildingLevelAt(level).getFloorThickness();
	}

	public final void setFloorThicknessAt(final int level, final double floorThickness) {
		performCoalescingModel3DChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				final double oldFloorThickness = getFloorThicknessAt(level);
				if (oldFloorThickness != floorThickness) {
					getBuildingLevelAt(level).setFloorThickness(floorThickness);
					buildingModel3DChanged("Floor thickness at level: " + level + " changed from: " + oldFloorThickness + " to: " + floorThickness + ".");
				}
			}
		});
	}

	public final void setFloorHeights(final float floorToFloorHeight, final float floorToCeilingHeight) {
		performCoalescingModel3DChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				for (final BuildingLevel buildingLevel : BuildingModel3D.this.buildingLevels) {
					final double oldFloorToFloorHeight = buildingLevel.getFloorToFloorHeight();
					final double oldFloorThickness = buildingLevel.getFloorThickness();
					// Floor thickness is floor-to-floor height minus floor-to-ceiling height; for
					// example 10 and 8.5 give 1.5 for every level.
					final double floorThickness = floorToFloorHeight - floorToCeilingHeight;
					// Each differing value is reported separately, but the whole loop runs in one
					// coalesced change, so listeners get one event.
					if (oldFloorToFloorHeight != floorToFloorHeight) {
						buildingLevel.setFloorToFloorHeight(floorToFloorHeight);
						buildingModel3DChanged("Floor to floor height at level: " + buildingLevel.getLevel() + " changed from: " + oldFloorToFloorHeight + " to: " + floorToFloorHeight + ".");
					}
					if (oldFloorThickness != floorThickness) {
						buildingLevel.setFloorThickness(floorThickness);
						buildingModel3DChanged("Floor thickness: " + buildingLevel.getLevel() + " changed from: " + oldFloorThickness + " to: " + floorThickness + ".");
					}
				}
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////

	public final BuildingCell getBuildingCellAt(final int level, final int row, final int column) {
		// Returns null when the level does not exist instead of failing.
		return hasBuildingLevelAt(level) ? getBuildingLevelAt(level).getBuildingCellAt(row, column) : null;
	}

	public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSets(final int level, final BuildingCellFilter buildingCellFilter) {
		final BuildingLevel buildingLevel = getBuildingLevelAt(level);
		// Returns null, not an empty iterator, for a missing level; hasRoomForRoof,
		// isHabitableLevel and isEmptyLevel check for this.
		return (buildingLevel != null) ? buildingLevel.buildingCellNeighborSets(this, buildingCellFilter) : null;
	}

	@Deprecated
	public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSetsRef(final int level, final BuildingCellFilter buildingCellFilter) {
		return buildingCellNeighborSets(level, buildingCellFilter);
	}

	///////////////////////////////////////////////////////////////////////////

	// returns -1 if level is negative, -2 if level is >= buildingLevels.size()
	public final double findFloorElevationForLevel(int level) {
		// Elevation of a level is the sum of the floor-to-floor heights of all levels below it.
		// Example: heights 10 and 9 give 0 for level 0, 10 for level 1 and 19 for level 2.
		if (level < 0) return -1;
		if (level < getBuildingLevelsCount()) {
			double floorElevation = 0;
			for (int levelIndex = 0; levelIndex < level; levelIndex++) {
				floorElevation += this.buildingLevels.get(levelIndex).getFloorToFloorHeight();
			}
			return floorElevation;
		}
		return -2;
	}

	// returns -1 if elevation is negative, -2 if elevation is >= maxElevation
	public final int findFloorLevelForElevation(final double elevation) {
		// Each level covers elevations from its floor up to, but not including, the next floor.
		// Example: heights 10 and 9 map 0 to 9.99 to level 0, 10 to level 1, and 19 or more to -2.
		if (elevation < 0)	return -1;

		double floorElevation = 0;
		for (final BuildingLevel buildingLevel : this.buildingLevels) {
			final double buildingLevelFloorToFloorHeight = buildingLevel.getFloorToFloorHeight();

			if (elevation < floorElevation + buildingLevelFloorToFloorHeight)
				return buildingLevel.getLevel();			//index in list = level #, floor 0,1..

			floorElevation += buildingLevelFloorToFloorHeight;
			}

		return -2;		//ERROR
	}

	///////////////////////////////////////////////////////////////////////////

	public final BuildingCell findContainingCell(final int level, final double cx, final double cy) {
		// Level validity is checked by BuildingLevel; a valid level that does not exist in this
		// model still gives null through getBuildingCellAt.
		if (BuildingLevel.isValidLevel(level)) {
			final int column = findGridColumnContainingX(cx);
			final int row = findGridRowContainingY(cy);
			return getBuildingCellAt(level, row, column);
		}
		return null;
	}

	///////////////////////////////////////////////////////////////////////////

	public final ZoneInfoAccumulator.ZoneInfo queryZoneZero(final double roofGradient) {
		return queryZone((byte) 0, roofGradient);
	}

	public final ZoneInfoAccumulator.ZoneInfo queryZone(final byte zone, final double roofGradient) {
		try {
			// Any exception from the accumulator is logged and rethrown unchecked, so callers need
			// no checked-exception handling.
			return ZoneInfoAccumulator.queryModelZone(this, zone, roofGradient);
		} catch (final Exception e) {
			Logger.warning(e);
			throw new RuntimeException(e);
		}
	}

	///////////////////////////////////////////////////////////////////////////

	private void readObject(final ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
		// Transient fields come back as defaults, so the executor, listener list, event and bounds
		// must be rebuilt before the model can be used.
		objectInputStream.defaultReadObject();
		initializeTransients();
	}

	private final void initializeTransients() {
		// Each model owns its own executor and thread; copies do not share a model thread.
		this.modelChangeExecutor = Executors.newSingleThreadExecutor(MODEL_CHANGE_THREAD_FACTORY);
		this.buildingModel3DChangeListenerList = new EventListenerList();
		this.buildingModel3DModelChangeEvent = new ChangeEvent(this);
		this.serialNumber = nextSerialNumber++;

		this.modelLeft = 0;
		// Example: 20 columns of width 2.0 give modelRight 40; the front and left edges are always
		// 0.
		this.modelRight = (float)(getBuildingGridColumnCount() * getBuildingGridCellWidth());
		this.modelFront = 0;
		this.modelRear = (float)(getBuildingGridRowCount() * getBuildingGridCellHeight());
	}

	///////////////////////////////////////////////////////////////////////////

	public BuildingModel3D(final BuildingGrid buildingGrid) {
		// Starts with no levels and an empty cell hash.
		this(UnitOfMeasure.getDefaultInstance(), buildingGrid, new ArrayList<BuildingLevel>(0));
	}

	public BuildingModel3D(final BuildingModel3D buildingModel3DCopy) {
		// The cell hash and levels are copied; the unit of measure and the building grid are
		// passed as the same objects.
		this (new BuildingCellHash(buildingModel3DCopy.buildingCellHash), buildingModel3DCopy.unitOfMeasure, buildingModel3DCopy.buildingGrid, buildingModel3DCopy.getBuildingLevels());
		// This runs on the new model's executor and, since roofSlopedInitialized is false, always
		// reports a change and rebuilds the roof before the constructor returns.
		setRoofSloped(buildingModel3DCopy.roofSloped);
	}

	private BuildingModel3D(final BuildingModel3D buildingModel3DCopy, final BuildingGrid buildingGrid, final BuildingCell seedBuildingCell) {
		this(new BuildingCellHash(buildingModel3DCopy.buildingCellHash), buildingModel3DCopy.unitOfMeasure, buildingGrid, buildingModel3DCopy.createBuildingLevels(buildingGrid, seedBuildingCell));
		// The levels were rebuilt on a new grid, so the hash is rebuilt from the cells actually
		// present.
		rehashCells();
	}

	private BuildingModel3D(final UnitOfMeasure unitOfMeasure, final BuildingGrid buildingGrid, final ArrayList<BuildingLevel> buildingLevels) {
		this(new BuildingCellHash(), unitOfMeasure, buildingGrid, buildingLevels);
	}

	private BuildingModel3D(final BuildingCellHash buildingCellHash, final UnitOfMeasure unitOfMeasure, final BuildingGrid buildingGrid, final ArrayList<BuildingLevel> buildingLevels) {
		this.buildingCellHash = buildingCellHash;
		this.unitOfMeasure = unitOfMeasure;
		this.buildingGrid = buildingGrid;
		this.buildingLevels = buildingLevels;

		// Runs last, after the grid is set, because the model bounds are computed from the grid.
		initializeTransients();
	}

	///////////////////////////////////////////////////////////////////////////

	protected final boolean fieldsEqual(final BuildingModel3D buildingModel3D) {
		// Only the four persisted fields take part; transient state such as roofSloped and the
		// counters is ignored.
		if (true
			   && this.unitOfMeasure.equals(buildingModel3D.unitOfMeasure)
			   && this.buildingGrid.equals(buildingModel3D.buildingGrid)
			   && this.buildingLevels.equals(buildingModel3D.buildingLevels)
	  		 && this.buildingCellHash.equals(buildingModel3D.buildingCellHash)
	  		 ) {
				return true;
		}
		return false;
	}

	@Override
	public final boolean equals(final Object that) {
		// Returns true for the same instance, or for another BuildingModel3D whose fields match;
		// anything else, including null, gives false.
		if (true
		 &&  (this != that)
		 &&  (!(that instanceof BuildingModel3D) || !((BuildingModel3D)that).fieldsEqual(this))
		 ) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Combines the same four fields that equals compares, with factor 31, so equal models give
		// equal hash codes.
		return (((this.unitOfMeasure.hashCode() * 31) + this.buildingGrid.hashCode()) * 31 + this.buildingLevels.hashCode()) * 31 + this.buildingCellHash.hashCode();
	}

	private String toString(final boolean verbose) {
		// The non-verbose form lists only the transient identifiers, keeping log lines short.
		String result = super.toString() + "[serialNumber=" + this.serialNumber + ",changeCount=" + this.changeCount + ",schemeID=" + this.schemeID;

		if (verbose) {
			result += ",buildingCellHash=" + this.buildingCellHash + ",unitOfMeasure=" + this.unitOfMeasure + ",buildingGrid=" + this.buildingGrid + ",buildingLevels=" + this.buildingLevels;
		}

		result += "]";
		return result;
	}

	@Override
	public final String toString() {
		return toString(false);
	}

	///////////////////////////////////////////////////////////////////////////

	public final void serializeTo(final File serialFile) {
		try {
			// Failures are logged and not thrown, so a caller cannot tell from the return whether
			// the file was written.
			final FileOutputStream fileOutputStream = new FileOutputStream(serialFile);
			try {
				final ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
				try {
					objectOutputStream.writeObject(this);
				} finally {
					// The object stream is flushed and closed first, then the file stream, even
					// when writeObject fails.
					objectOutputStream.flush();
					objectOutputStream.close();
				}
			} finally {
				fileOutputStream.close();
			}
		} catch (final FileNotFoundException fileNotFoundException) {
			Logger.severe(fileNotFoundException);
			Logger.err.println(this, ".serialize: " + fileNotFoundException.getMessage());
		} catch (final IOException iOException) {
			Logger.severe(iOException);
			Logger.err.println(this, ".serialize: " + iOException.getMessage());
		}
	}

	public static BuildingModel3D deserializeFrom(final File serialFile) {
		try {
			final FileInputStream fileInputStream = new FileInputStream(serialFile);
			try {
				final ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
				try {
					// readObject calls initializeTransients, so the returned model already has a
					// fresh executor and empty listener list.
					final BuildingModel3D buildingModel3D = (BuildingModel3D)objectInputStream.readObject();
					return buildingModel3D;
				} finally {
					objectInputStream.close();
				}
			} finally {
				fileInputStream.close();
			}
		} catch (final ClassNotFoundException classNotFoundException) {
			Logger.severe(classNotFoundException);
			Logger.err.println("solar5.panels.Basic.BuildingModel3D.deserializeFrom: ClassNotFoundException:\n" + classNotFoundException.getMessage());
		} catch (final FileNotFoundException fileNotFoundException) {
			Logger.severe(fileNotFoundException);
			Logger.err.println("solar5.panels.Basic.BuildingModel3D.deserializeFrom: FileNotFoundException:\n" + fileNotFoundException.getMessage());
		} catch (final IOException iOException) {
			Logger.severe(iOException);
			Logger.err.println("solar5.panels.Basic.BuildingModel3D.deserializeFrom: IOException:\n" + iOException.getMessage());
		}
		// Reached only after a logged failure; callers must handle a null model.
		return null;
	}

	///////////////////////////////////////////////////////////////////////////

	private final void replaceBuildingCellAt(final int level, final int row, final int column, final BuildingCell buildingCell) {
		performCoalescingModel3DChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				final BuildingCell oldBuildingCell = getBuildingCellAt(level, row, column);
				// An equal cell is left in place and reports no change.
				if (!EqualsUtils.objectsEqual(oldBuildingCell, buildingCell)) {
					// The hash is updated before the level grid, so the hash is swapped for the
					// cell that the grid still holds at that moment.
					BuildingModel3D.this.buildingCellHash.replaceBuildingCell(oldBuildingCell, buildingCell);
					getBuildingLevelAt(level).setBuildingCellAt(row, column, buildingCell);
					buildingModel3DChanged("Replaced building cell at row: " + row + ", column: " + column + ": " + oldBuildingCell + " with: " + buildingCell);
				}
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////

	public final BuildingCellGrid beginBuildingCellGridChanges(final int level) {
		// Refused on the Swing event thread; roof rebuilding calls this from the model thread.
		if (EventQueue.isDispatchThread()) {
			throw new AssertionError("Running on event dispatch thread.");
		}
		// The level must exist. The returned grid is edited by the caller and handed back through
		// commitBuildingCellGridChanges.
		return getBuildingLevelAt(level).beginBuildingCellGridChanges();
	}

	public final void commitBuildingCellGridChanges(final int level, final BuildingCellGrid buildingCellGrid) {
		performCoalescingModel3DChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				// A change is reported only when the level says the commit changed something, so
				// an unchanged grid triggers no roof rebuild.
				if (getBuildingLevelAt(level).commitBuildingCellGridChanges(BuildingModel3D.this, buildingCellGrid)) {
					buildingModel3DChanged("Committing building cell changes at level: " + level + ", with buildingCellGrid: " + buildingCellGrid);
				}
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////

	public final void addBuildingModel3DChangeListener(final ChangeListener changeListener) {
		// Listeners are called on the event dispatch thread, all with the same ChangeEvent whose
		// source is this model.
		this.buildingModel3DChangeListenerList.add(ChangeListener.class, changeListener);
	}

	public final void removeBuildingModel3DChangeListener(final ChangeListener changeListener) {
		this.buildingModel3DChangeListenerList.remove(ChangeListener.class, changeListener);
	}

	///////////////////////////////////////////////////////////////////////////

	private void updateRoof() {
		// Runs on the model thread from modelChangeNotify, with updatingRoof set, so the changes
		// it makes do not start another rebuild.
		if (this.roofSloped) {
			createSlopedRoof();
		} else {
			createFlatRoof();
		}
	}

	private final void fireModelChangeOnEventQueue() {
		// Posted rather than run directly, because notification comes from the model thread and
		// Swing listeners expect the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public final void run() {
				// getListeners returns an array, so listeners added or removed during delivery do
				// not disturb this loop.
				for (final ChangeListener changeListener : BuildingModel3D.this.buildingModel3DChangeListenerList.getListeners(ChangeListener.class)) {
					changeListener.stateChanged(BuildingModel3D.this.buildingModel3DModelChangeEvent);
				}
			}
		});
	}

	private volatile boolean submitInProgress = false;

	/**
	 * Runs the task on the model thread and blocks the caller until it has finished, so every
	 * public setter returns only after its change and any roof rebuild are done.
	 */
	private final void performModelChangeRunnable(final Runnable modelChangeRunnable) {
		// Already on the model thread, for example inside a nested change or a roof rebuild, so
		// the task runs inline; submitting it would wait on this same thread forever.
		if (Thread.currentThread() == this.modelChangeThread) {
			modelChangeRunnable.run();
		} else {
			try {
				this.submitInProgress = true;
				modelChangeExecutor.submit(new Runnable() {
					@Override
					public final void run() {
						// Records the executor's thread so that nested calls from inside the task
						// take the inline branch.
						BuildingModel3D.this.modelChangeThread = Thread.currentThread();
						modelChangeRunnable.run();
					}
				}).get();
			} catch (final InterruptedException interruptedException) {
				// On interruption the caller stops waiting and returns normally; the submitted
				// task may still run later.
				Logger.throwing(interruptedException);
			} catch (final ExecutionException executionException) {
				Logger.throwing(executionException);
				// A failure inside the task is rethrown unchecked on the calling thread.
				throw new RuntimeException(executionException);
			} finally {
				this.submitInProgress = false;
			}
		}
	}

	private final void modelChangeNotify() {
		// The flag makes this method non-reentrant: roof rebuilding commits grid changes that end
		// in modelChangeNotify again, and those inner calls do nothing.
		if (!this.updatingRoof) {
			this.updatingRoof = true;
			updateRoof();
			this.updatingRoof = false;
			// Fired after the roof rebuild, so listeners see the updated roof.
			fireModelChangeOnEventQueue();
		}
	}

	private final void pushChangingPrivate() { // must be on private thread
		// Called only on the model thread, so the plain increment is not raced.
		this.changeDepth++;
	}

	private final void popChangingPrivate() { // must be on private thread
		this.changeDepth--;
		// Notification happens only when the outermost pop brings the depth back to zero and a
		// change was flagged. Example: push, two height changes, pop gives one notification.
		if (this.changed && (this.changeDepth == 0)) {
			this.changed = false;
			modelChangeNotify();
			}
	}

	/**
	 * Public bracket for batching. Every pushChanging must be matched by popChanging, or changes
	 * stay flagged and listeners are never notified.
	 */
	public final void pushChanging() {
		performModelChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				pushChangingPrivate();
			}
		});
	}

	public final void popChanging() {
		performModelChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				popChangingPrivate();
			}
		});
	}

	/**
	 * Wraps one mutation in its own push and pop, so changes it reports are notified once at its
	 * end, or later at the outer pop when the caller has pushed.
	 */
	private final void performCoalescingModel3DChangeRunnable(final Runnable modelChangeRunnable) {
		performModelChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				pushChangingPrivate();
				modelChangeRunnable.run();
				popChangingPrivate();
			}
		});
	}

	private final void buildingModel3DChanged(final String string) { // must be on private thread
		this.changeCount++;
		// With depth zero the change is notified right away, which includes a roof rebuild and an
		// event.
		if (this.changeDepth > 0) {
			// Coalesce the change.
			this.changed = true;
		} else {
			// Not pushed, notify immediately.
			modelChangeNotify();
		}
	}

	@Deprecated
	public final long getChangeCount() {
		return this.changeCount;
	}

	///////////////////////////////////////////////////////////////////////////

	private BuildingCellGrid createBuildingCellGridFromCellsPanel(final CellsPanel cellsPanel, final BuildingCell[] buildingCells) {
		// The panel's mode at each position indexes buildingCells, so every mode value must be a
		// valid index into that array.
		final BuildingCellGrid buildingCellGrid = new BuildingCellGrid(this.buildingGrid);
		final int heightInCells = cellsPanel.getHeightInCells();
		final int widthInCells = cellsPanel.getWidthInCells();
		final int heightInCellsMinusOne = heightInCells - 1;
		for (int y = 0; y < heightInCells; y++) {
			for (int x = 0; x < widthInCells; x++) {
				// Panel rows run the other way round from grid rows. Example: with 10 rows, grid
				// row 0 reads panel row 9.
				final int mode = cellsPanel.getMode(heightInCellsMinusOne - y, x);
				final BuildingCell buildingCell = buildingCells[mode];
				buildingCellGrid.setBuildingCellAt(y, x, buildingCell);
			}
		}
		// The cells are registered in this model's hash before the grid is returned.
		buildingCellGrid.enhashBuildingCells(this);
		return buildingCellGrid;
	}

	///////////////////////////////////////////////////////////////////////////

	public final void addBuildingLevel(final double floorToFloorHeight, final double floorThickness, final BuildingCell seedBuildingCell) {
		// The new level's number is the current count, so it is appended on top and its index
		// matches its number.
		final int level = getBuildingLevelsCount();

		// Every cell of the new level starts as the seed cell.
		final BuildingCellGrid buildingCellGrid = new BuildingCellGrid(this.buildingGrid, seedBuildingCell);
		final BuildingLevelCells buildingLevelCells = new BuildingLevelCells(buildingCellGrid);
		final BuildingLevel buildingLevel = new BuildingLevel(level, buildingLevelCells, floorToFloorHeight, floorThickness);

		addBuildingLevelAt(level, buildingLevel);
	}

	///////////////////////////////////////////////////////////////////////////

	private boolean hasRoomForRoof() {
		// With no levels, the level is -1, the iterator is null and the method returns true.
		final int level = getBuildingLevelsCount() - 1;
		final Iterator<BuildingCellNeighborSet> buildingCellNeighborSetsIterator = buildingCellNeighborSets(level, HABITABLE_CELL_FILTER);
		// There is room when the top level has no habitable cells; a roof can then be placed on
		// it.
		boolean result = (buildingCellNeighborSetsIterator == null) || !buildingCellNeighborSetsIterator.hasNext();
		return result;
	}

	private void makeRoomForRoof(final double floorToFloorHeight, final double floorThickness) {
		// Appends an empty level above the top one using the given heights.
		addBuildingLevel(floorToFloorHeight, floorThickness, SimpleBuildingCell.getDefaultBuildingCellInstance());
	}

	///////////////////////////////////////////////////////////////////////////

	public final boolean isHabitableLevel(final int level) {
		// True only when the level exists and has at least one habitable cell.
		final Iterator<BuildingCellNeighborSet> buildingCellNeighborSets = buildingCellNeighborSets(level, new HabitableFilter());
		boolean result = (buildingCellNeighborSets) != null && buildingCellNeighborSets.hasNext();
		return result;
	}

	public final boolean isEmptyLevel(final int level) {
		final BuildingCell defaultBuildingCell = SimpleBuildingCell.getDefaultBuildingCellInstance();
		final BuildingCellFilter buildingCellFilter = new BuildingCellFilter() {

			@Override
			public final boolean accept(final Cellular buildingCell) {
				// Any cell that differs from the default cell makes the level non-empty.
				return !buildingCell.equals(defaultBuildingCell);
			}

		};

		final Iterator<BuildingCellNeighborSet> buildingCellNeighborSets = buildingCellNeighborSets(level, buildingCellFilter);
		// A missing level counts as empty.
		boolean result = (buildingCellNeighborSets == null) || !buildingCellNeighborSets.hasNext();
		return result;
	}

	public final int topBuildingLevel() {
		return this.getBuildingLevelsCount() - 1;
	}

	public final boolean isTopBuildingLevelEmpty() {
		return isEmptyLevel(topBuildingLevel());
	}

	public final void addEmptyTopBuildingLevel() {
		final int topLevel = topBuildingLevel();
		// Copies the current top level's heights, so at least one level must exist.
		addBuildingLevel(getFloorToFloorHeightAt(topLevel), getFloorThicknessAt(topLevel), SimpleBuildingCell.getDefaultBuildingCellInstance());
	}

	public final void removeEmptyTopBuildingLevel() {
		// Removes the top level without checking what it holds; isTopBuildingLevelEmpty gives that
		// answer.
		removeTopBuildingLevel();
	}

	///////////////////////////////////////////////////////////////////////////

	private static final String ATTR_STRINGS[] = { "A", "R", "X", "L" };

	/**
	 * Logs three text lines per grid row: front attribute above, left+right in the middle, rear
	 * below; non-roof cells show dots.
	 */
	private void dumpBuildingCellGrid(final BuildingCellGrid buildingCellGrid, final int level, final int pointsHeightInCells, final int pointsWidthInCells) {
		Logger.entering("level: {0}", level);
		for (int row = 0; row < pointsHeightInCells; row++) {
			String stringA = "";
			String stringB = "";
			String stringC = "";
			for (int column = 0; column < pointsWidthInCells; column++) {
				BuildingCell buildingCell = buildingCellGrid.getBuildingCellAt(row, column);
				if (ROOF_CELL_FILTER.accept(buildingCell)) {
					final int attribute = buildingCell.getAttributes();
					// two attribute bits per side: right, rear, left, front
					final int rightAttributes = (attribute >> 0) & 3;
					final int rearAttributes = (attribute >> 2) & 3;
					final int leftAttributes = (attribute >> 4) & 3;
					final int frontAttributes =(attribute >> 6) & 3;
					// Each 2-bit value indexes ATTR_STRINGS. Example: attributes 0x1B give right 3
					// as L, rear 2 as X, left 1 as R and front 0 as A.
					stringA += " " + ATTR_STRINGS[frontAttributes] + "  ";
					stringB += ATTR_STRINGS[leftAttributes] + "+" + ATTR_STRINGS[rightAttributes] + " ";
					stringC += " " + ATTR_STRINGS[rearAttributes] + "  ";
				} else {
					stringA += "... ";
					stringB += "... ";
					stringC += "... ";
				}
			}
			Logger.finer("row: {0} a: {1}", row, stringA);
			Logger.finer("row: {0} b: {1}", row, stringB);
			Logger.finer("row: {0} c: {1}", row, stringC);
			Logger.finer("row: {0} d: ", row);
		}
	}

	///////////////////////////////////////////////////////////////////////////

	public final void setRoofSloped(final boolean roofSloped) {
		performCoalescingModel3DChangeRunnable(new Runnable() {
			@Override
			public final void run() {
				// Changing the mode, or setting it for the first time, reports a change, which
				// rebuilds the roof in the chosen style.
				if ((BuildingModel3D.this.roofSloped != roofSloped) || !BuildingModel3D.this.roofSlopedInitialized) {
					BuildingModel3D.this.roofSloped = roofSloped;
					BuildingModel3D.this.roofSlopedInitialized = true;
					buildingModel3DChanged("Set roof sloped: " + roofSloped);
				}
			}
		});
	}

	// shows a modal warning dialog for invalid roofs
	public final void displayInvalidRoofMessage(final Solar5App solar5App) {
		// Text and title both come from the application's dialog properties under the same key.
		final String message = Properties.getDialogText("CreateSlopedRoof.InvalidRoof");
		final String title = Properties.getDialogTitle("CreateSlopedRoof.InvalidRoof");
		solar5App.showWarningMessageDialog(message, title);
	}

	/**
	 * Runs on the model thread inside modelChangeNotify; grid changes here end in commits whose
	 * notifications are suppressed by updatingRoof.
	 */
	private void createSlopedRoof() {
		long start = -System.currentTimeMillis();
		// When the top level has habitable cells, an empty level with floor-to-floor height 8.0
		// and thickness 1 is added first, so there is always a level for the roof.
		if (!hasRoomForRoof()) makeRoomForRoof(8.0, 1);

		final int rows = getBuildingGridRowCount();
		final int columns = getBuildingGridColumnCount();

		final BuildingCell defaultBuildingCell = SimpleBuildingCell.getDefaultBuildingCellInstance();
		final BuildingCell defaultOutdoorUnderEavesBuildingCell = SimpleBuildingCell.getOutdoorUnderEavesBuildingCellInstance();
		final BuildingCell defaultRoofBuildingCell = RoofBuildingCell.getRoofAutomaticEdgesBuildingCellInstance();
		final BuildingCell defaultRoofUnderEavesBuildingCell = RoofBuildingCell.getRoofUnderEavesAutomaticEdgesBuildingCellInstance();

		// Read after any level was added above, so the new top level is also processed.
		final int levelsCount = getBuildingLevelsCount();
		boolean invalidRoof = false;

		// Level 0 has no level below to roof over, so processing starts at level 1.
		for (int level = 1; level < levelsCount; level++) {
			final RoofStepGrid roofStepGrid = new RoofStepGrid(rows, columns);

			final BuildingLevel belowBuildingLevel = getBuildingLevelAt(level - 1);

			// Changes go into a working grid and become visible only at the commit at the end of
			// this level's pass.
			final BuildingCellGrid newBuildingCellGrid = beginBuildingCellGridChanges(level);

			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					final BuildingCell buildingCell = newBuildingCellGrid.getBuildingCellAt(row, column);
					BuildingCell newBuildingCell = null;

					// Above a roofable cell, a default cell becomes the automatic-edges roof cell
					// and an outdoor-under-eaves cell becomes the under-eaves roof cell; any other
					// cell is left as it is.
					if (ROOFABLE_CELL_FILTER.accept(belowBuildingLevel.getBuildingCellAt(row, column))) {
						if (buildingCell.equals(defaultBuildingCell)) {
							newBuildingCell = defaultRoofBuildingCell;
						} else if (buildingCell.equals(defaultOutdoorUnderEavesBuildingCell)) {
							newBuildingCell = defaultRoofUnderEavesBuildingCell;
						}
					} else if (ROOF_CELL_FILTER.accept(buildingCell)) {
						// A roof cell no longer above a roofable cell is reverted: kind 5 gives
						// the outdoor-under-eaves cell, and any other kind gives the default cell.
						if (buildingCell.getKind() == 5) {
							newBuildingCell = defaultOutdoorUnderEavesBuildingCell;
						} else {
							newBuildingCell = defaultBuildingCell;
						}
					}

					if (newBuildingCell != null) {
						newBuildingCellGrid.setBuildingCellAt(row, column, newBuildingCell);
					}
				}
			}

			// Inside cells are marked on the step grid before roof cells are loaded, after the
			// first pass has settled which cells are roofs.
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					if (ROOFABLE_NON_ROOF_FILTER.accept(newBuildingCellGrid.getBuildingCellAt(row, column))) {
						roofStepGrid.initInsideCellAt(row, column);
					}
				}
			}

			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					final BuildingCell buildingCell = newBuildingCellGrid.getBuildingCellAt(row, column);
					if (ROOF_CELL_FILTER.accept(buildingCell)) {
						roofStepGrid.initRoofCellAt(buildingCell.getAttributes(), row, column);
					}
				}
			}

			// A failed step preparation marks the roof as invalid, but steps are still loaded and
			// elevations still written for this level.
			if(!roofStepGrid.prepSteps()) {
				invalidRoof = true;
			}

			roofStepGrid.loadSteps();

			for (int row = 0; row < rows; row++) {
				for (int column0 = 0; column0 < columns; column0++) {
					final BuildingCell buildingCell = newBuildingCellGrid.getBuildingCellAt(row, column0);
					if (ROOF_CELL_FILTER.accept(buildingCell)) {
						// the step grid has twice the cell resolution plus one: front/center/rear rows, left/center/right columns
						final int row0 = row * 2;
						final int row1 = row0 + 1;
						final int row2 = row1 + 1;
						final int column0_ = column0 * 2;
						final int column1 = column0_ + 1;
						final int column2 = column1 + 1;
						// A roof cell counts as flat only when all its attribute bits are set;
						// flat roof cells keep their elevations.
						final boolean flat = (buildingCell.getAttributes() & -1) == -1;
						if (!flat) {
							final int acv = roofStepGrid.getValueAt(row1, column1);
							// Step values are made relative to one below the center value.
							// Example: center 5 gives ref 4, so a corner sample of 6 becomes 2.
							final int ref = acv - 1;
							final byte fmu = (byte)(roofStepGrid.getValueAt(row0, column0_) - ref);
							final byte frm = (byte)(roofStepGrid.getValueAt(row0, column1) - ref);
							final byte fml = (byte)(roofStepGrid.getValueAt(row0, column2) - ref);
							final byte rmr = (byte)(roofStepGrid.getValueAt(row1, column2) - ref);
							final byte rmm = (byte)(roofStepGrid.getValueAt(row2, column2) - ref);
							final byte rmf = (byte)(roofStepGrid.getValueAt(row2, column1) - ref);
							final byte rml = (byte)(roofStepGrid.getValueAt(row2, column0_) - ref);
							final byte rmu = (byte)(roofStepGrid.getValueAt(row1, column0_) - ref);
							final byte act = (byte)acv;
							// Each of the four segment types is derived from one midpoint and one
							// corner value taken from the 3 by 3 block of step samples around the
							// cell.
							final byte fmua = RoofBuildingCell.findSegmentTypeFromMidpointAndCornerValues(frm, fmu);
							final byte fmra = RoofBuildingCell.findSegmentTypeFromMidpointAndCornerValues(rmr, fml);
							final byte rmfa = RoofBuildingCell.findSegmentTypeFromMidpointAndCornerValues(rmf, rmm);
							final byte rmua = RoofBuildingCell.findSegmentTypeFromMidpointAndCornerValues(rmu, rml);
	
							// The original cell is not changed; a copy with the center value and
							// the four segment types replaces it in the working grid.
							final BuildingCell newBuildingCell = ((RoofBuildingCell)buildingCell).copyWithElevations(act, fmua, fmra, rmua, rmfa);
							newBuildingCellGrid.setBuildingCellAt(row, column0, newBuildingCell);
						}						
					}
				}
			}
			
			// Runs inline on the model thread; its reported change is folded into the current
			// notification because updatingRoof is set.
			commitBuildingCellGridChanges(level, newBuildingCellGrid);
			
		}
		// Reflects every level of this pass: one failing level marks the whole roof as invalid.
		setInvalidRoof(invalidRoof);
		if(invalidRoof) {
			Logger.warning("InvalidRoof");
			Solar5App app = Solar5App.getApplication();
			// The warning dialog is shown only while the floor-planner panel is current; otherwise
			// the result is only logged and stored.
			if(app != null && app.getCurrentPanel() instanceof FloorPlannerPanel) {
				displayInvalidRoofMessage(app);
			}
		}

		start += System.currentTimeMillis();
	}

	///////////////////////////////////////////////////////////////////////////

	private void createFlatRoof() {
		// The same event-thread check as beginBuildingCellGridChanges, made here before any level
		// is touched.
		if (EventQueue.isDispatchThread()) {
			throw new AssertionError("Running on event dispatch thread.");
		}
		long start = -System.currentTimeMillis();
		final int rows = getBuildingGridRowCount();
		final int columns = getBuildingGridColumnCount();

		final BuildingCell defaultBuildingCell = SimpleBuildingCell.getDefaultBuildingCellInstance();

		final int levelsCount = getBuildingLevelsCount();

		// Unlike the sloped roof, level 0 is included, so no roof cell remains on any level.
		for (int level = 0; level < levelsCount; level++) {
			final BuildingCellGrid buildingCellGrid = beginBuildingCellGridChanges(level);
			// Only cells accepted by the roof filter in the full grid area are set to the default
			// cell; other cells keep their values.
			buildingCellGrid.setBuildingCellArea(0, 0, rows, columns, defaultBuildingCell, ROOF_CELL_FILTER);
			commitBuildingCellGridChanges(level, buildingCellGrid);
		}

		start += System.currentTimeMillis();
	}
	///////////////////////////////////////////////////////////////////////////

}
