/*
 * Queries one building model for the zone-zero summary at a given roof pitch and logs what comes
 * back. The single ZoneInfo returned by queryZoneZero is the only data source: model-wide width,
 * depth, cell count, area and volume are read first, then width, depth, cell count and area for
 * each building level that has level info. After that, area and perimeter are read for each of the
 * six faces against the four zone codes -6, -5, -2 and -1. Nothing is returned or stored; the
 * results exist only as log lines between the entering and exiting calls.
 */
package solar5.model.buildingModel3D;

import java.util.stream.IntStream;

import solar5.Log;
import solar5.model.BuildingModel3D;

/**
 * Holds a single static method and no fields, so calls share no state and can run in any order.
 */
public class ZoneQueryTest
{
    /**
     * The roof pitch is not used here except as the argument to queryZoneZero, so it only affects
     * the values that query reports.
     */
    public static void test(BuildingModel3D buildingModel3D, double roofPitch)
    {
        // Opens a log bracket that Log.exiting closes at the end of the method. Every log line in
        // between belongs to this one query.
        Log.entering("buildingModel3D: {0}", buildingModel3D);

        // The model is queried once, and every later value is read from this object. A second
        // query would be needed only to compare different roof pitches.
        ZoneInfoAccumulator.ZoneInfo modelZoneInfo = buildingModel3D.queryZoneZero(roofPitch);

        // Copied into locals so that each logged value and each variable name match one getter
        // call.
        final double modelWidth     = modelZoneInfo.getWidth();
        final double modelDepth     = modelZoneInfo.getDepth();
        final int modelCellCount    = modelZoneInfo.getCellCount();
        final double modelArea      = modelZoneInfo.getArea();
        final double modelVolume    = modelZoneInfo.getVolume();

        Log.info("modelWidth: {0}", modelWidth);
        Log.info("modelHeight: {0}", modelDepth);
        Log.info("modelCellCount: {0}", modelCellCount);
        Log.info("modelArea: {0}", modelArea);
        Log.info("modelVolume: {0}", modelVolume);

        // The level count from the model, not from the zone info, decides which levels are
        // visited. With a count of zero the arrays are empty and the loop body never runs. Levels
        // the zone info may hold at or beyond this count are never read.
        final int maxBuildingLevels = buildingModel3D.getBuildingLevelsCount();

        // Arrays are used so the lambda below can write results: it cannot assign locals, but it
        // can set elements of a final array. Entries for levels without info keep Java's default
        // of 0 or 0.0.
        final int[] levelCellCount = new int[maxBuildingLevels];
        final double[] levelWidth = new double[maxBuildingLevels];
        final double[] levelDepth = new double[maxBuildingLevels];
        final double[] levelArea = new double[maxBuildingLevels];

        // Runs sequentially on a plain IntStream, so levels are logged in ascending order, e.g. 0,
        // 1, 2 for a count of three. Each iteration writes only its own index, so writes never
        // overlap.
        IntStream.range(0, maxBuildingLevels).forEach(level ->
        {
            Log.info("level: {0}", level);

            // Levels without info still get their "level" line logged, but the getters below are
            // skipped and their array slots stay zero.
            if(modelZoneInfo.hasLevelInfo(level))
            {
                // Safe to fetch only after the check above confirms that info exists for this
                // level.
                final ZoneInfoAccumulator.LevelInfo levelInfo = modelZoneInfo.getLevelInfo(level);

                levelWidth[level] = levelInfo.getWidth();
                levelDepth[level] = levelInfo.getDepth();
                levelCellCount[level] = levelInfo.getCellCount();
                levelArea[level] = levelInfo.getArea();

                // Placeholders are numbered, so {0} takes the level and {1} takes the value. For
                // level 2 with 40 cells this would print levelCellCount[2] followed by 40.
                Log.info("  levelCellCount[{0}] : {1}", level, levelCellCount[level]);
                Log.info("  levelWidth[{0}]     : {1}", level, levelWidth[level]);
                Log.info("  levelDEpth[{0}]     : {1}", level, levelDepth[level]);
                Log.info("  levelArea[{0}]      : {1}", level, levelArea[level]);
            }
        });

        // Zone codes: -6 garage, -5 under floor, -2 outdoors, -1 neighbor
        modelZoneInfo.hasZoneToZoneInfo((byte) -6);
        // These existence checks run before the face lookups, but their boolean results are not
        // kept, so they do not gate anything below.
        modelZoneInfo.hasZoneToZoneInfo((byte) -5);
        modelZoneInfo.hasZoneToZoneInfo((byte) -2);
        modelZoneInfo.hasZoneToZoneInfo((byte) -1);

        // Six area lookups for the garage code, one per Face constant in the order front, rear,
        // left, right, below, above. The (byte) cast is required because Java does not implicitly
        // narrow an int literal in a method argument.
        final double garageFrontArea = modelZoneInfo.getZoneFaceArea((byte) -6, ZoneInfoAccumulator.Face.FRONT);
        final double garageRearArea = modelZoneInfo.getZoneFaceArea((byte) -6, ZoneInfoAccumulator.Face.REAR);
        final double garageLeftArea = modelZoneInfo.getZoneFaceArea((byte) -6, ZoneInfoAccumulator.Face.LEFT);
        final double garageRightArea = modelZoneInfo.getZoneFaceArea((byte) -6, ZoneInfoAccumulator.Face.RIGHT);
        final double garageBelowArea = modelZoneInfo.getZoneFaceArea((byte) -6, ZoneInfoAccumulator.Face.BELOW);
        final double garageAboveArea = modelZoneInfo.getZoneFaceArea((byte) -6, ZoneInfoAccumulator.Face.ABOVE);

        // Perimeters use the same zone code and the same face order as the areas above. Each area
        // has a matching perimeter for the interleaved logging further down.
        final double garageFrontPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -6, ZoneInfoAccumulator.Face.FRONT);
        final double garageRearPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -6, ZoneInfoAccumulator.Face.REAR);
        final double garageLeftPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -6, ZoneInfoAccumulator.Face.LEFT);
        final double garageRightPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -6, ZoneInfoAccumulator.Face.RIGHT);
        final double garageBelowPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -6, ZoneInfoAccumulator.Face.BELOW);
        final double garageAbovePerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -6, ZoneInfoAccumulator.Face.ABOVE);

        // The same twelve lookups repeated for the under-floor code -5. Only the zone code changes
        // from the garage block.
        final double underFloorFrontArea = modelZoneInfo.getZoneFaceArea((byte) -5, ZoneInfoAccumulator.Face.FRONT);
        final double underFloorRearArea = modelZoneInfo.getZoneFaceArea((byte) -5, ZoneInfoAccumulator.Face.REAR);
        final double underFloorLeftArea = modelZoneInfo.getZoneFaceArea((byte) -5, ZoneInfoAccumulator.Face.LEFT);
        final double underFloorRightArea = modelZoneInfo.getZoneFaceArea((byte) -5, ZoneInfoAccumulator.Face.RIGHT);
        final double underFloorBelowArea = modelZoneInfo.getZoneFaceArea((byte) -5, ZoneInfoAccumulator.Face.BELOW);
        final double underFloorAboveArea = modelZoneInfo.getZoneFaceArea((byte) -5, ZoneInfoAccumulator.Face.ABOVE);

        final double underFloorFrontPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -5, ZoneInfoAccumulator.Face.FRONT);
        final double underFloorRearPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -5, ZoneInfoAccumulator.Face.REAR);
        final double underFloorLeftPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -5, ZoneInfoAccumulator.Face.LEFT);
        final double underFloorRightPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -5, ZoneInfoAccumulator.Face.RIGHT);
        final double underFloorBelowPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -5, ZoneInfoAccumulator.Face.BELOW);
        final double underFloorAbovePerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -5, ZoneInfoAccumulator.Face.ABOVE);

        // The twelve lookups for the outdoors code -2.
        final double outdoorsFrontArea = modelZoneInfo.getZoneFaceArea((byte) -2, ZoneInfoAccumulator.Face.FRONT);
        final double outdoorsRearArea = modelZoneInfo.getZoneFaceArea((byte) -2, ZoneInfoAccumulator.Face.REAR);
        final double outdoorsLeftArea = modelZoneInfo.getZoneFaceArea((byte) -2, ZoneInfoAccumulator.Face.LEFT);
        final double outdoorsRightArea = modelZoneInfo.getZoneFaceArea((byte) -2, ZoneInfoAccumulator.Face.RIGHT);
        final double outdoorsBelowArea = modelZoneInfo.getZoneFaceArea((byte) -2, ZoneInfoAccumulator.Face.BELOW);
        final double outdoorsAboveArea = modelZoneInfo.getZoneFaceArea((byte) -2, ZoneInfoAccumulator.Face.ABOVE);

        final double outdoorsFrontPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -2, ZoneInfoAccumulator.Face.FRONT);
        final double outdoorsRearPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -2, ZoneInfoAccumulator.Face.REAR);
        final double outdoorsLeftPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -2, ZoneInfoAccumulator.Face.LEFT);
        final double outdoorsRightPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -2, ZoneInfoAccumulator.Face.RIGHT);
        final double outdoorsBelowPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -2, ZoneInfoAccumulator.Face.BELOW);
        final double outdoorsAbovePerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -2, ZoneInfoAccumulator.Face.ABOVE);

        // The twelve lookups for the neighbor code -1. All 48 face values are computed before any
        // of them is logged.
        final double neighborFrontArea = modelZoneInfo.getZoneFaceArea((byte) -1, ZoneInfoAccumulator.Face.FRONT);
        final double neighborRearArea = modelZoneInfo.getZoneFaceArea((byte) -1, ZoneInfoAccumulator.Face.REAR);
        final double neighborLeftArea = modelZoneInfo.getZoneFaceArea((byte) -1, ZoneInfoAccumulator.Face.LEFT);
        final double neighborRightArea = modelZoneInfo.getZoneFaceArea((byte) -1, ZoneInfoAccumulator.Face.RIGHT);
        final double neighborBelowArea = modelZoneInfo.getZoneFaceArea((byte) -1, ZoneInfoAccumulator.Face.BELOW);
        final double neighborAboveArea = modelZoneInfo.getZoneFaceArea((byte) -1, ZoneInfoAccumulator.Face.ABOVE);

        final double neighborFrontPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -1, ZoneInfoAccumulator.Face.FRONT);
        final double neighborRearPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -1, ZoneInfoAccumulator.Face.REAR);
        final double neighborLeftPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -1, ZoneInfoAccumulator.Face.LEFT);
        final double neighborRightPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -1, ZoneInfoAccumulator.Face.RIGHT);
        final double neighborBelowPerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -1, ZoneInfoAccumulator.Face.BELOW);
        final double neighborAbovePerimeter = modelZoneInfo.getZoneFacePerimeter((byte) -1, ZoneInfoAccumulator.Face.ABOVE);

        // Logging pairs each face's area with its perimeter, although they were computed in
        // separate blocks. The padded labels keep the colons aligned so the output reads as a
        // table.
        Log.info("garageFrontArea          : {0}", garageFrontArea);
        Log.info("garageFrontPerimeter     : {0}", garageFrontPerimeter);
        Log.info("garageRearArea           : {0}", garageRearArea);
        Log.info("garageRearPerimeter      : {0}", garageRearPerimeter);
        Log.info("garageLeftArea           : {0}", garageLeftArea);
        Log.info("garageLeftPerimeter      : {0}", garageLeftPerimeter);
        Log.info("garageRightArea          : {0}", garageRightArea);
        Log.info("garageRightPerimeter     : {0}", garageRightPerimeter);
        Log.info("garageBelowArea          : {0}", garageBelowArea);
        Log.info("garageBelowPerimeter     : {0}", garageBelowPerimeter);
        Log.info("garageAboveArea          : {0}", garageAboveArea);
        Log.info("garageAbovePerimeter     : {0}", garageAbovePerimeter);

        // Under-floor values, logged in the same face order and area/perimeter pairing as the
        // garage.
        Log.info("underFloorFrontArea      : {0}", underFloorFrontArea);
        Log.info("underFloorFrontPerimeter : {0}", underFloorFrontPerimeter);
        Log.info("underFloorRearArea       : {0}", underFloorRearArea);
        Log.info("underFloorRearPerimeter  : {0}", underFloorRearPerimeter);
        Log.info("underFloorLeftArea       : {0}", underFloorLeftArea);
        Log.info("underFloorLeftPerimeter  : {0}", underFloorLeftPerimeter);
        Log.info("underFloorRightArea      : {0}", underFloorRightArea);
        Log.info("underFloorRightPerimeter : {0}", underFloorRightPerimeter);
        Log.info("underFloorBelowArea      : {0}", underFloorBelowArea);
        Log.info("underFloorBelowPerimeter : {0}", underFloorBelowPerimeter);
        Log.info("underFloorAboveArea      : {0}", underFloorAboveArea);
        Log.info("underFloorAbovePerimeter : {0}", underFloorAbovePerimeter);

        // Outdoors values, logged in the same face order and pairing.
        Log.info("outdoorsFrontArea        : {0}", outdoorsFrontArea);
        Log.info("outdoorsFrontPerimeter   : {0}", outdoorsFrontPerimeter);
        Log.info("outdoorsRearArea         : {0}", outdoorsRearArea);
        Log.info("outdoorsRearPerimeter    : {0}", outdoorsRearPerimeter);
        Log.info("outdoorsLeftArea         : {0}", outdoorsLeftArea);
        Log.info("outdoorsLeftPerimeter    : {0}", outdoorsLeftPerimeter);
        Log.info("outdoorsRightArea        : {0}", outdoorsRightArea);
        Log.info("outdoorsRightPerimeter   : {0}", outdoorsRightPerimeter);
        Log.info("outdoorsBelowArea        : {0}", outdoorsBelowArea);
        Log.info("outdoorsBelowPerimeter   : {0}", outdoorsBelowPerimeter);
        Log.info("outdoorsAboveArea        : {0}", outdoorsAboveArea);
        Log.info("outdoorsAbovePerimeter   : {0}", outdoorsAbovePerimeter);

        // Neighbor values, logged in the same face order and pairing.
        Log.info("neighborFrontArea        : {0}", neighborFrontArea);
        Log.info("neighborFrontPerimeter   : {0}", neighborFrontPerimeter);
        Log.info("neighborRearArea         : {0}", neighborRearArea);
        Log.info("neighborRearPerimeter    : {0}", neighborRearPerimeter);
        Log.info("neighborLeftArea         : {0}", neighborLeftArea);
        Log.info("neighborLeftPerimeter    : {0}", neighborLeftPerimeter);
        Log.info("neighborRightArea        : {0}", neighborRightArea);
        Log.info("neighborRightPerimeter   : {0}", neighborRightPerimeter);
        Log.info("neighborBelowArea        : {0}", neighborBelowArea);
        Log.info("neighborBelowPerimeter   : {0}", neighborBelowPerimeter);
        Log.info("neighborAboveArea        : {0}", neighborAboveArea);
        Log.info("neighborAbovePerimeter   : {0}", neighborAbovePerimeter);

        // Closes the log bracket opened by Log.entering at the start of the method.
        Log.exiting();
    }
}
