/*
 * Defines the byte codes for a grid cell's kind, zone and outside attributes, and keeps one shared
 * prebuilt cell for each common combination, handed out by the static getters. The static
 * predicates classify raw codes, and the instance predicates apply them to the kind, zone and
 * attributes stored by BuildingCell. Several zone and kind tests compare against a "last" constant
 * through toInt instead of listing values, so where a code sits relative to those thresholds
 * decides its class. findVolume and findArea scale a cell's box by its center elevation, and
 * debugID is only carried into the debug strings.
 */
package solar5.model.buildingModel3D;

public class SimpleBuildingCell extends BuildingCell {
    static final long serialVersionUID = -1978788352584780133L;

    /**
     * Used as the uniform elevation of the paving, porch and balcony cells; the other shared cells
     * get elevation zero.
     */
    public static final byte BYTE_FOUR = (byte) 4;

    /**
     * The built kinds (0 to 6) sit at or below KIND_LAST_BUILT (31), which isBuiltKind uses as its
     * cutoff.
     */
    public static final byte KIND_SLAB = (byte) 0;

    public static final byte KIND_DECK = (byte) 1;

    public static final byte KIND_FLOOR = (byte) 2;

    public static final byte KIND_OPEN = (byte) 3;

    public static final byte KIND_ROOF = (byte) 4;

    public static final byte KIND_ROOF_UNDER_EAVES = (byte) 5;

    public static final byte KIND_LIGHT_WELL = (byte) 6;

    /**
     * The non-built kinds are grouped at 59 to 63, above KIND_LAST_BUILT, and KIND_NULL is the one
     * value above KIND_LAST_VALID.
     */
    public static final byte KIND_EXTERNAL = (byte) 59;

    public static final byte KIND_EARTH = (byte) 60;

    public static final byte KIND_OUTSIDE = (byte) 62;

    public static final byte KIND_NULL = (byte) 63;

    /**
     * Threshold only; no kind constant has this value, so getDebugKindName reports it as
     * "K_UNKNOWN(31)".
     */
    public static final byte KIND_LAST_BUILT = (byte) 31;

    public static final byte KIND_LAST_VALID = KIND_OUTSIDE;

    /**
     * Zone codes mix positive values (habitable, non-zone) with negative ones; the is*Zone
     * threshold tests order them through toInt, not by their signed values.
     */
    public static final byte ZONE_HABITABLE = (byte) 0;

    public static final byte ZONE_NON_ZONE = (byte) 1;

    public static final byte ZONE_ATTIC = (byte) -8;

    public static final byte ZONE_GARAGE = (byte) -6;

    public static final byte ZONE_OUTDOORS = (byte) -2;

    public static final byte ZONE_NULL = (byte) -1;

    /**
     * Threshold for isHabitableZone; ZONE_ATTIC at -8 lies just past it, next to it in the
     * numbering.
     */
    public static final byte ZONE_LAST_HABITABLE = (byte) -9;

    public static final byte ZONE_LAST_ENCLOSED = (byte) -3;

    public static final byte ZONE_LAST_VALID = ZONE_OUTDOORS;

    /**
     * ZONE_EXTERNAL aliases this value, so the two names are the same zone and the debug switch
     * can list only one of them.
     */
    public static final byte ZONE_ABOVE = (byte) -7;

    public static final byte ZONE_EXTERNAL = ZONE_ABOVE;

    public static final byte ZONE_UNDER_FLOOR = (byte) -5;

    public static final byte ZONE_CRAWL_SPACE = (byte) -4;

    public static final byte ZONE_SLAB_ON_GRADE = (byte) -3;

    /**
     * Attribute codes refine KIND_OUTSIDE cells; porch, balcony and under-eaves count as covered
     * outside, and of those only porch and balcony count as having a floor.
     */
    public static final byte ATTR_OUTSIDE_DEFAULT = (byte) 0;

    public static final byte ATTR_OUTSIDE_NATURAL = (byte) 1;

    public static final byte ATTR_OUTSIDE_LAWN = (byte) 2;

    public static final byte ATTR_OUTSIDE_PAVEMENT = (byte) 3;

    public static final byte ATTR_OUTSIDE_TREES = (byte) 4;

    public static final byte ATTR_OUTSIDE_PORCH = (byte) 5;

    public static final byte ATTR_OUTSIDE_BALCONY = (byte) 6;

    public static final byte ATTR_OUTSIDE_UNDER_EAVES = (byte) 7;

    /**
     * Legacy roof flags: the top bit marks a roof and each break flag doubles the previous one (1,
     * 2, 4, 8), so they can be combined bitwise.
     */
    @Deprecated
    public static final byte ATTR_ROOF = (byte) -128;

    @Deprecated
    public static final byte ATTR_ROOF_FRONT_BREAK = (byte) 1;

    @Deprecated
    public static final byte ATTR_ROOF_REAR_BREAK = (byte) (ATTR_ROOF_FRONT_BREAK + ATTR_ROOF_FRONT_BREAK);

    @Deprecated
    public static final byte ATTR_ROOF_LEFT_BREAK = (byte) (ATTR_ROOF_REAR_BREAK + ATTR_ROOF_REAR_BREAK);

    @Deprecated
    public static final byte ATTR_ROOF_RIGHT_BREAK = (byte) (ATTR_ROOF_LEFT_BREAK + ATTR_ROOF_LEFT_BREAK);

    /**
     * Shared cells are created once at class load and returned by reference from the getters, so
     * callers can compare with them but must not expect a fresh object.
     */
    private static final SimpleBuildingCell indoorSlabBuildingCell = new SimpleBuildingCell(KIND_SLAB, ZONE_HABITABLE, ATTR_OUTSIDE_DEFAULT, "Slab");

    private static final SimpleBuildingCell indoorDeckBuildingCell = new SimpleBuildingCell(KIND_DECK, ZONE_HABITABLE, ATTR_OUTSIDE_DEFAULT, "Deck");

    private static final SimpleBuildingCell indoorFloorBuildingCell = new SimpleBuildingCell(KIND_FLOOR, ZONE_HABITABLE, ATTR_OUTSIDE_DEFAULT, "Floor");

    private static final SimpleBuildingCell indoorOpenBuildingCell = new SimpleBuildingCell(KIND_OPEN, ZONE_HABITABLE, ATTR_OUTSIDE_DEFAULT, "Open");

    private static final SimpleBuildingCell garageBuildingCell = new SimpleBuildingCell(KIND_SLAB, ZONE_GARAGE, ATTR_OUTSIDE_DEFAULT, "Garage");

    private static final SimpleBuildingCell underFloorBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_UNDER_FLOOR, ATTR_OUTSIDE_NATURAL, "Under Floor");

    private static final SimpleBuildingCell crawlSpaceBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_CRAWL_SPACE, ATTR_OUTSIDE_NATURAL, "Crawl Space");

    private static final SimpleBuildingCell slabOnGradeBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_SLAB_ON_GRADE, ATTR_OUTSIDE_NATURAL, "SlabOnGrade");

    private static final SimpleBuildingCell outdoorDefaultBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_OUTDOORS, ATTR_OUTSIDE_DEFAULT, "Default");

    private static final SimpleBuildingCell outdoorNaturalBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_OUTDOORS, ATTR_OUTSIDE_NATURAL, "Natural");

    private static final SimpleBuildingCell outdoorLawnBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_OUTDOORS, ATTR_OUTSIDE_LAWN, "Lawn");

    private static final SimpleBuildingCell outdoorPavingBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_OUTDOORS, ATTR_OUTSIDE_PAVEMENT, BYTE_FOUR, "Paving");

    /**
     * Passes ATTR_OUTSIDE_DEFAULT (0) in the elevation position, which gives the trees cell
     * elevation zero, the same as the four-argument constructor.
     */
    private static final SimpleBuildingCell outdoorTreesBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_OUTDOORS, ATTR_OUTSIDE_TREES, ATTR_OUTSIDE_DEFAULT, "Trees");

    private static final SimpleBuildingCell outdoorPorchBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_OUTDOORS, ATTR_OUTSIDE_PORCH, BYTE_FOUR, "Porch");

    private static final SimpleBuildingCell outdoorBalconyBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_OUTDOORS, ATTR_OUTSIDE_BALCONY, BYTE_FOUR, "Balcony");

    private static final SimpleBuildingCell outdoorUnderEavesBuildingCell = new SimpleBuildingCell(KIND_OUTSIDE, ZONE_OUTDOORS, ATTR_OUTSIDE_UNDER_EAVES, ATTR_OUTSIDE_DEFAULT, "UnderEaves");

    private static final SimpleBuildingCell outdoorEarthBuildingCell = new SimpleBuildingCell(KIND_EARTH, ZONE_OUTDOORS, ATTR_OUTSIDE_DEFAULT, "Earth");

    private static final SimpleBuildingCell outdoorLightWellBuildingCell = new SimpleBuildingCell(KIND_LIGHT_WELL, ZONE_OUTDOORS, ATTR_OUTSIDE_DEFAULT, "LightWell");

    private static final SimpleBuildingCell externalBuildingCell = new SimpleBuildingCell(KIND_EXTERNAL, ZONE_EXTERNAL, ATTR_OUTSIDE_DEFAULT, "External");

    /**
     * Returned both by getNeighborBuildingCellInstance and by the deprecated
     * getNullBuildingCellInstance, so the two getters yield the same object.
     */
    private static final SimpleBuildingCell nullBuildingCell = new SimpleBuildingCell(KIND_NULL, ZONE_NULL, ATTR_OUTSIDE_DEFAULT, "Null");

    /**
     * Shares KIND_NULL with the null cell and differs only in zone, so isKindNull is true for both
     * while isZoneNonZone separates them.
     */
    private static final SimpleBuildingCell nonZoneBuildingCell = new SimpleBuildingCell(KIND_NULL, ZONE_NON_ZONE, ATTR_OUTSIDE_DEFAULT, "NonZone");

    /**
     * Transient, so default serialization does not write it and a deserialized cell reads it back
     * as null.
     */
    protected transient Object debugID;

    /**
     * Maps each named kind to a short label; any other value, such as 31, is rendered as
     * "K_UNKNOWN(31)" instead of failing.
     */
    public static String getDebugKindName(byte kindID) {
        switch (kindID) {
            case KIND_SLAB:
                return "K_SLAB";
            case KIND_DECK:
                return "K_DECK";
            case KIND_FLOOR:
                return "K_FLOOR";
            case KIND_OPEN:
                return "K_OPEN";
            case KIND_ROOF:
                return "K_ROOF";
            case KIND_ROOF_UNDER_EAVES:
                return "K_ROOF_UNDER_EAVES";
            case KIND_LIGHT_WELL:
                return "K_LIGHT_WELL";
            case KIND_EXTERNAL:
                return "K_EXTERNAL";
            case KIND_EARTH:
                return "K_EARTH";
            case KIND_OUTSIDE:
                return "K_OUTSIDE";
            case KIND_NULL:
                return "K_NULL";
            default:
                return new StringBuilder("K_UNKNOWN(")
                    .append(kindID).append(")").toString();
        }
    }

    /**
     * ZONE_NON_ZONE has no case here, so zone 1 prints as "Z_UNKNOWN(1)"; ZONE_ABOVE shares the
     * ZONE_EXTERNAL label.
     */
    public static String getDebugZoneName(byte zoneID)
    {
        switch (zoneID) {
            case ZONE_ATTIC:
                return "Z_ATTIC";
            case ZONE_EXTERNAL:
                return "Z_EXTERNAL";
            case ZONE_GARAGE:
                return "Z_GARAGE";
            case ZONE_UNDER_FLOOR:
                return "Z_UNDER_FLOOR";
            case ZONE_CRAWL_SPACE:
                return "Z_CRAWL_SPACE";
            case ZONE_SLAB_ON_GRADE:
                return "Z_SLAB_ON_GRADE";
            case ZONE_OUTDOORS:
                return "Z_OUTDOORS";
            case ZONE_NULL:
                return "Z_NULL";
            case ZONE_HABITABLE:
                return "Z_HABITABLE";
            default:
                return new StringBuilder("Z_UNKNOWN(")
                    .append(zoneID).append(")").toString();
        }
    }

    public static final SimpleBuildingCell getIndoorSlabBuildingCellInstance() {
        return indoorSlabBuildingCell;
    }

    public static final SimpleBuildingCell getIndoorDeckBuildingCellInstance() {
        return indoorDeckBuildingCell;
    }

    public static final SimpleBuildingCell getIndoorFloorBuildingCellInstance() {
        return indoorFloorBuildingCell;
    }

    public static final SimpleBuildingCell getIndoorOpenBuildingCellInstance() {
        return indoorOpenBuildingCell;
    }

    public static final SimpleBuildingCell getGarageBuildingCellInstance() {
        return garageBuildingCell;
    }

    public static final SimpleBuildingCell getUnderFloorBuildingCellInstance() {
        return underFloorBuildingCell;
    }

    public static final SimpleBuildingCell getCrawlSpaceBuildingCellInstance() {
        return crawlSpaceBuildingCell;
    }

    public static final SimpleBuildingCell getSlabOnGradeBuildingCellInstance() {
        return slabOnGradeBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorDefaultBuildingCellInstance() {
        return outdoorDefaultBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorNaturalBuildingCellInstance() {
        return outdoorNaturalBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorLawnBuildingCellInstance() {
        return outdoorLawnBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorPavingBuildingCellInstance() {
        return outdoorPavingBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorTreesBuildingCellInstance() {
        return outdoorTreesBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorPorchBuildingCellInstance() {
        return outdoorPorchBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorBalconyBuildingCellInstance() {
        return outdoorBalconyBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorUnderEavesBuildingCellInstance() {
        return outdoorUnderEavesBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorEarthBuildingCellInstance() {
        return outdoorEarthBuildingCell;
    }

    public static final SimpleBuildingCell getOutdoorLightWellBuildingCellInstance() {
        return outdoorLightWellBuildingCell;
    }

    /**
     * Neighbor cells are represented by the null cell, with KIND_NULL and ZONE_NULL.
     */
    public static final SimpleBuildingCell getNeighborBuildingCellInstance() {
        return nullBuildingCell;
    }

    public static final SimpleBuildingCell getNonZoneBuildingCellInstance() {
        return nonZoneBuildingCell;
    }

    @Deprecated
    public static final SimpleBuildingCell getNullBuildingCellInstance() {
        return nullBuildingCell;
    }

    /**
     * Delegates to the outdoor-default getter, so the default cell is the same object as the
     * outdoor-default cell.
     */
    public static final SimpleBuildingCell getDefaultBuildingCellInstance() {
        return getOutdoorDefaultBuildingCellInstance();
    }

    public static final SimpleBuildingCell getExternalBuildingCellInstance() {
        return externalBuildingCell;
    }

    /**
     * Whatever lies below the grid is represented by the shared earth cell.
     */
    public static final SimpleBuildingCell getBelowBuildingCellInstance() {
        return getOutdoorEarthBuildingCellInstance();
    }

    /**
     * Threshold test: any kind that toInt places at or below KIND_LAST_BUILT counts as built,
     * including codes with no named constant.
     */
    public static final boolean isBuiltKind(byte kind) {
        return toInt(kind) <= toInt(KIND_LAST_BUILT);
    }

    /**
     * Both roof kinds qualify, so cells under the eaves are roofs as well.
     */
    public static final boolean isRoofKind(byte kind) {
        return (kind == KIND_ROOF) || (kind == KIND_ROOF_UNDER_EAVES);
    }

    public static final boolean isFloorKind(byte kind) {
        // Slab, deck and floor all carry a floor; open and light-well kinds do not.
        return (kind == KIND_FLOOR) || (kind == KIND_SLAB) || (kind == KIND_DECK);
    }

    public static final boolean isOpenKind(byte kind) {
        return (kind == KIND_OPEN);
    }

    public static final boolean isLightWellKind(byte kind) {
        return (kind == KIND_LIGHT_WELL);
    }

    /**
     * Any zone above ZONE_LAST_VALID (outdoors) after toInt counts as null, not just ZONE_NULL
     * itself.
     */
    public static final boolean isNullZone(byte zone) {
        return toInt(zone) > toInt(ZONE_LAST_VALID);
    }

    public static final boolean isHabitableZone(byte zone) {
        return toInt(zone) <= toInt(ZONE_LAST_HABITABLE);
    }

    /**
     * The enclosed range is wider than the habitable range because ZONE_LAST_ENCLOSED lies beyond
     * ZONE_LAST_HABITABLE in the numbering, so every habitable zone is also enclosed under these
     * thresholds.
     */
    public static final boolean isEnclosedZone(byte zone) {
        return toInt(zone) <= toInt(ZONE_LAST_ENCLOSED);
    }

    public static final boolean isGarageZone(byte zone) {
        return (zone == ZONE_GARAGE);
    }

    public static final boolean isAtticZone(byte zone) {
        return (zone == ZONE_ATTIC);
    }

    public static final boolean isOutdoorsZone(byte zone) {
        return (zone == ZONE_OUTDOORS);
    }

    public static final boolean isExternalZone(byte zone) {
        return (zone == ZONE_EXTERNAL);
    }

    public static final boolean isZoneNonZone(byte samplezone) {
        return (samplezone == ZONE_NON_ZONE);
    }

    /**
     * Only the plain roof kind and the outdoors zone make a cell outside, so KIND_ROOF_UNDER_EAVES
     * and the under-floor zones still count as inside here.
     */
    public static final boolean isInsideKindAndZone(byte kind, byte zone) {
        return ((kind != KIND_ROOF) && (zone != ZONE_OUTDOORS));
    }

    public static final boolean isOutsideCoveredAttributes(byte attributes) {
        return ((attributes == ATTR_OUTSIDE_PORCH) || (attributes == ATTR_OUTSIDE_BALCONY) || (attributes == ATTR_OUTSIDE_UNDER_EAVES));
    }

    /**
     * Requires KIND_OUTSIDE, because the attribute codes reuse small numbers and mean something
     * else on other kinds.
     */
    public static final boolean isOutsideCoveredKindAndAttributes(byte kind, byte attributes) {
        return ((kind == KIND_OUTSIDE) && isOutsideCoveredAttributes(attributes));
    }

    public static final boolean isOutsideWithFloorAttributes(byte attributes) {
        return ((attributes == ATTR_OUTSIDE_PORCH) || (attributes == ATTR_OUTSIDE_BALCONY));
    }

    /**
     * Compares the stored kind against KIND_LAST_VALID (62), so KIND_NULL (63) qualifies.
     */
    public final boolean isKindNull() {
        return toInt(getKind()) > toInt(KIND_LAST_VALID);
    }

    public final boolean isZoneNull() {
        return isNullZone(getZone());
    }

    public final boolean isZoneNonZone() {
        return isZoneNonZone(getZone());
    }

    public final boolean isBuilt() {
        return isBuiltKind(getKind());
    }

    public final boolean isOpen() {
        return isOpenKind(getKind());
    }

    public final boolean isEnclosed() {
        return isEnclosedZone(getZone());
    }

    public final boolean isHabitable() {
        return isHabitableZone(getZone());
    }

    public final boolean isLightWell() {
        return isLightWellKind(getKind());
    }

    @Deprecated
    public final boolean isAttic() {
        return isAtticZone(getZone());
    }

    public final boolean isRoof() {
        return isRoofKind(getKind());
    }

    public final boolean isGarage() {
        return isGarageZone(getZone());
    }

    public final boolean isUnderFloor() {
        return (getZone() == ZONE_UNDER_FLOOR);
    }

    public final boolean isCrawlSpace() {
        return (getZone() == ZONE_CRAWL_SPACE);
    }

    public final boolean isSlabOnGrade() {
        return (getZone() == ZONE_SLAB_ON_GRADE);
    }

    public final boolean isExternal() {
        return isExternalZone(getZone());
    }

    /**
     * Simply negates isEnclosed, so it returns true for any zone that is not enclosed; callers
     * that must exclude null zones should test isZoneNull first.
     */
    public final boolean isOutdoorsIfNotZoneNull() {
        return !isEnclosed();
    }

    public final boolean isOutsideDefault() {
        return (getKind() == KIND_OUTSIDE) && (getAttributes() == ATTR_OUTSIDE_DEFAULT);
    }

    public final boolean isOutsideNatural() {
        return (getKind() == KIND_OUTSIDE) && (getAttributes() == ATTR_OUTSIDE_NATURAL);
    }

    public final boolean isOutsideLawn() {
        return (getKind() == KIND_OUTSIDE) && (getAttributes() == ATTR_OUTSIDE_LAWN);
    }

    public final boolean isOutsidePaving() {
        return (getKind() == KIND_OUTSIDE) && (getAttributes() == ATTR_OUTSIDE_PAVEMENT);
    }

    public final boolean isOutsideTrees() {
        return (getKind() == KIND_OUTSIDE) && (getAttributes() == ATTR_OUTSIDE_TREES);
    }

    public final boolean isOutsidePorch() {
        return (getKind() == KIND_OUTSIDE) && (getAttributes() == ATTR_OUTSIDE_PORCH);
    }

    public final boolean isOutsideBalcony() {
        return (getKind() == KIND_OUTSIDE) && (getAttributes() == ATTR_OUTSIDE_BALCONY);
    }

    public final boolean isOutsideUnderEaves() {
        return (getKind() == KIND_OUTSIDE) && (getAttributes() == ATTR_OUTSIDE_UNDER_EAVES);
    }

    /**
     * Uses equals, not identity, so the result follows BuildingCell's equality against the shared
     * outdoor-default cell.
     */
    public final boolean isDefaultBuildingCell() {
        return equals(getDefaultBuildingCellInstance());
    }

    /**
     * Null-kind cells and built cells both hide what is next to them, while outside, earth,
     * external and light-well kinds do not.
     */
    @Override
    public boolean isHidesNeighbor() {
        return (getKind() == KIND_NULL) || (isBuilt());
    }

    @Override
    public double findVolume(double cellArea, double cellHeight) {
        byte centerElevation = getCenterElevation();
        return ((centerElevation != 0) ? toDouble(centerElevation) : 1.0) * cellArea * cellHeight;
    }

    @Override
    public double findArea(double cellSize, double cellHeight, int face) {
        // Faces 0 to 3 use the same elevation scaling as findVolume, and faces 4 and 5 are a plain
        // square.
        switch (face) {
            case 0:
            case 1:
            case 2:
            case 3: {
                byte centerElevation = getCenterElevation();
                return ((centerElevation != 0) ? toDouble(centerElevation) : 1.0) * cellSize * cellHeight;
            }
            case 4:
            case 5: {
                // Unscaled by elevation; cellSize 2 gives 4 whatever the cell's height.
                return cellSize * cellSize;
            }
        }
        // Any face outside 0 to 5 is a caller error and fails at once with the class name and the
        // bad face number.
        throw new RuntimeException(new StringBuilder(getClass().getName())
            .append(".findArea: Unexpected Argument Value: face: ")
            .append(face).toString());
    }

    public final Object getDebugID() {
        return debugID;
    }

    private final void setDebugID(Object debugID) {
        this.debugID = debugID;
    }

    /**
     * Full constructor: passes the kind, zone, attributes and five elevations to BuildingCell, and
     * keeps debugID only on this subclass.
     */
    public SimpleBuildingCell(
        byte kind, 
        byte zone, 
        byte attributes, 
        byte centerElevation,
        byte frontLeftElevation, 
        byte frontRightElevation, 
        byte rearLeftElevation, 
        byte rearRightElevation, 
        Object debugID) {
        super(kind, 
            zone, 
            attributes, 
            centerElevation, 
            frontLeftElevation, 
            frontRightElevation, 
            rearLeftElevation, 
            rearRightElevation);
        this.debugID = debugID;
    }

    /**
     * Copies one elevation into the center and all four corners, giving a level cell.
     */
    public SimpleBuildingCell(byte kind, byte zone, byte attributes, byte elevation, Object debugID) {
        this(kind, zone, attributes, elevation, elevation, elevation, elevation, elevation, debugID);
    }

    /**
     * Level cell at elevation zero, which findVolume and findArea treat as a factor of 1.
     */
    public SimpleBuildingCell(byte kind, byte zone, byte attributes, Object debugID) {
        this(kind, zone, attributes, (byte) 0, debugID);
    }

    @Override
    protected String briefParamString() {
        // String.valueOf turns a null superclass string into "null" rather than throwing, and
        // debugID is appended as ",D=".
        return new StringBuilder(String.valueOf(super.briefParamString()))
            .append(",D=").append(debugID).toString();
    }

    @Override
    protected String paramString() {
        return new StringBuilder(String.valueOf(super.paramString()))
            .append(",debugID=").append(debugID).toString();
    }
}
