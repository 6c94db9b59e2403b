/*
 * Measures one zone of a layered building cell grid: how many cells it has, its footprint extents,
 * floor area, volume and interior volume, and how much wall, floor and ceiling area and perimeter
 * it shares with each neighbouring zone. queryModelZone builds an accumulator, whose constructor
 * creates a ZoneInfo and runs accumulate on it once, and then hands back that ZoneInfo. A ZoneInfo
 * keeps one InternalLevelInfo per building level plus an aggregate InternalLevelInfo. Each of
 * these maps neighbour zone IDs to an InternalZoneToZoneInfo, which holds six per-face
 * InternalFaceInfo counters. accumulate walks the zone's cells level by level and adds every
 * quantity to both the level record and the aggregate record. Callers read the results through the
 * FaceInfo, ZoneToZoneInfo and LevelInfo interfaces, the format methods and test.
 */
package solar5.model.buildingModel3D;

import heed.utils.HEEDIteratorWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solar5.Logger;
import solar5.model.BuildingModel3D;

/**
 * Holds a single ZoneInfo that is filled in completely by the constructor; queryModelZone is the
 * public way to get one.
 */
public class ZoneInfoAccumulator {

  /**
   * The six faces of a grid cell. accumulate passes a face's ordinal to findArea as the face
   * index, so reordering these constants changes which face findArea measures.
   */
  public static enum Face {
    /**
     * Each constant supplies its opposite face; accumulate uses it to measure a stepped
     * neighbour's wall on the side that faces back toward the centre cell.
     */
    FRONT() { @Override final Face opposingFace() { return Face.REAR; } },
    RIGHT() { @Override final Face opposingFace() { return Face.LEFT; } },
    REAR()  { @Override final Face opposingFace() { return Face.FRONT; } },
    LEFT()  { @Override final Face opposingFace() { return Face.RIGHT; } },

    BELOW() { @Override final Face opposingFace() { return Face.ABOVE; } },
    ABOVE() { @Override final Face opposingFace() { return Face.BELOW; } },
    ;

    /**
     * The four side faces, without BELOW and ABOVE; exposedWallAreaMap iterates only these, so the
     * vertical entries of its result stay at zero.
     */
    static final EnumSet<Face> VERTICAL_FACE_SET;

    static {
      VERTICAL_FACE_SET = EnumSet.of(FRONT, RIGHT, REAR, LEFT);
    }//static{}

    /**
     * Every constant overrides this, so it never lacks an implementation.
     */
    abstract Face opposingFace();
  }//enum Face

  /**
   * Zone IDs whose face areas exposedAreaMap and exposedWallAreaMap add together.
   */
  static final private byte[] EXPOSED_ZONES = new byte[] {-2, -7};
  /**
   * Zone IDs whose ABOVE area roofArea adds together.
   */
  static final private byte[] ROOF_ZONES = new byte[] {-8, -2, -7};

  /**
   * Same value as the default load factor of java.util.HashMap.
   */
  static final private float HASH_MAP_DEFAULT_LOAD_FACTOR = 0.75f;
  static final private boolean USE_REPORT_ZONE_INFO = false;

  /**
   * Capacity is size divided by the load factor, rounded up; for example, size 10 gives
   * ceil(13.33), which is 14.
   */
  static private int hashMapCapacityForSize(final int size) {
    return (int)Math.ceil(size/HASH_MAP_DEFAULT_LOAD_FACTOR);
  }

  static private StringBuilder append(final StringBuilder sb) {
    return sb.append("%n");
  }

  /**
   * The labelled append overloads each write one line: the indent, the label right-aligned in 16
   * characters, a colon, and then the value formatted for its type.
   */
  static private StringBuilder append(final StringBuilder sb, final String indent, final String label, final Face face) {
    return sb.append(String.format("%s%16s: %s%n", indent, label, face));
  }

  /**
   * Doubles use grouping separators, two decimals and a width of 10; for example, 1234.5 becomes "
   * 1,234.50".
   */
  static private StringBuilder append(final StringBuilder sb, final String indent, final String label, final double value) {
    return sb.append(String.format("%s%16s: %,10.2f%n", indent, label, value));
  }

  /**
   * Ints use grouping separators and a width of 7.
   */
  static private StringBuilder append(final StringBuilder sb, final String indent, final String label, final int value) {
    return sb.append(String.format("%s%16s: %,7d%n", indent, label, value));
  }

  static private StringBuilder append(final StringBuilder sb, final String indent, final String label, final boolean value) {
    return sb.append(String.format("%s%16s: %b%n", indent, label, value));
  }

  static private StringBuilder append(final StringBuilder sb, final String indent, final String label, final String value) {
    return sb.append(String.format("%s%16s: %s%n", indent, label, value));
  }

  /**
   * Writes the numeric value with its symbolic name in parentheses; the format methods use it for
   * zone IDs together with their debug names.
   */
  static private StringBuilder append(final StringBuilder sb, final String indent, final String label, final int value, final String symbolicValue) {
    return sb.append(String.format("%s%16s: %d (%s)%n", indent, label, value, symbolicValue));
  }

  /**
   * Mutable running totals of area and perimeter for one face of one zone pairing; accumulate
   * grows them through addArea and addPerimeter.
   */
  static private final class InternalFaceInfo implements FaceInfo {
    private double _area;
    private double _perimeter;

    private final void setArea(final double area) { _area = area; }
    private final void setPerimeter(final double perimeter) { _perimeter = perimeter; }

    private final void addArea(final double area) { _area += area; }
    private final void addPerimeter(final double perimeter) { _perimeter += perimeter; }

    /**
     * Writes a header line naming the face, then area and perimeter indented by one more tab.
     */
    public final StringBuilder format(final StringBuilder sb, final String indent, final Face face) {
      ZoneInfoAccumulator.append(sb, indent, "FaceInfo Face", face);
      ZoneInfoAccumulator.append(sb, indent + "\t", "area", this.getArea());
      ZoneInfoAccumulator.append(sb, indent + "\t", "perimeter", this.getPerimeter());

      return sb;
    }//format(StringBuilder, String, Face)

    @Override
    public String toString() {
      return new StringBuilder().append("FaceInfo:[")
          .append("area=").append(_area)
          .append(",perimeter=").append(_perimeter)
      .append("]").toString();
    }

    /**
     * Starts with the given totals; the no-argument constructor passes zeros.
     */
    private InternalFaceInfo(final double area, final double perimeter) {
      _area = area;
      _perimeter = perimeter;
    }//constructor

    private InternalFaceInfo() {
      this(0.0, 0.0);
    }//default constructor

    /*(non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.FaceInfo#getArea()
     */
    @Override
    public final double getArea() {
      return _area;
    }// end getArea()

    /*(non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.FaceInfo#getPerimeter()
     */
    @Override
    public final double getPerimeter() {
      return _perimeter;
    }// end getPerimeter()
  }//class InternalFaceInfo

  /**
   * Read-only view of one face's totals that callers outside the class get.
   */
  public static interface FaceInfo {
    public double getArea();
    public double getPerimeter();
  }//interface FaceInfo

  /**
   * Totals for one neighbour zone, one InternalFaceInfo per Face. When built with the default
   * constructor, all six faces are present, so face lookups here return a counter rather than
   * null.
   */
  static private final class InternalZoneToZoneInfo implements ZoneToZoneInfo {
    private final EnumMap<Face, InternalFaceInfo> _faceToFaceInfoMap;

    /**
     * The parameters come in the order front, rear, left, right, below, above, which is not the
     * enum order. The EnumMap still iterates in Face ordinal order.
     */
    static private EnumMap<Face, InternalFaceInfo> createFaceInfoMap(
        final InternalFaceInfo front,
        final InternalFaceInfo rear,
        final InternalFaceInfo left,
        final InternalFaceInfo right,
        final InternalFaceInfo below,
        final InternalFaceInfo above
    ) {
      // An EnumMap keyed by Face keeps its entries in ordinal order and rejects null keys.
      final EnumMap<Face, InternalFaceInfo> result = new EnumMap<Face, InternalFaceInfo>(Face.class);

      result.put(Face.FRONT, front);
      result.put(Face.REAR, rear);
      result.put(Face.LEFT, left);
      result.put(Face.RIGHT, right);
      result.put(Face.BELOW, below);
      result.put(Face.ABOVE, above);

      return result;
    }//createFaceInfoMap(...)

    /**
     * The view blocks adding or removing entries, but the InternalFaceInfo values stay mutable,
     * which is how accumulate adds to them.
     */
    private Map<? extends Face, ? extends InternalFaceInfo> getInternalFaceToFaceInfoMap() {
      return Collections.unmodifiableMap(_faceToFaceInfoMap);
    }//getInternalFaceToFaceInfoMap()

    private InternalFaceInfo getInternalFaceInfo(final Face face) {
      return getInternalFaceToFaceInfoMap().get(face);
    }//getInternalFaceInfo(Face)

    /**
     * Face.values() is iterated and each entry is dereferenced, so all six faces must be mapped or
     * this throws NullPointerException.
     */
    private final StringBuilder format(final StringBuilder sb, final String indent, final byte zoneID) {
      ZoneInfoAccumulator.append(sb, indent, "ZoneToZoneInfo Zone", zoneID, SimpleBuildingCell.getDebugZoneName(zoneID));

      final Map<? extends Face, ? extends InternalFaceInfo> m = getInternalFaceToFaceInfoMap();

      for (Face face: Face.values()) {
        m.get(face).format(sb, indent + "\t", face);
      }//for

      return sb;
    }//format(StringBuilder, String, byte)

    @Override
    public String toString() {
      return new StringBuilder().append("ZoneToZoneInfo:[")
      .append("faceToFaceInfoMap=").append(_faceToFaceInfoMap).append("]").toString();
    }

    /**
     * Stores the map it is given as is, without copying it.
     */
    private InternalZoneToZoneInfo(final EnumMap<Face, InternalFaceInfo> faceToFaceInfoMap) {
      _faceToFaceInfoMap = faceToFaceInfoMap;
    }//constructor

    private InternalZoneToZoneInfo(
        final InternalFaceInfo frontInternalFaceInfo,
        final InternalFaceInfo rearInternalFaceInfo,
        final InternalFaceInfo leftInternalFaceInfo,
        final InternalFaceInfo rightInternalFaceInfo,
        final InternalFaceInfo belowInternalFaceInfo,
        final InternalFaceInfo aboveInternalFaceInfo
    ) {
      this(createFaceInfoMap(
          frontInternalFaceInfo,
          rearInternalFaceInfo,
          leftInternalFaceInfo,
          rightInternalFaceInfo,
          belowInternalFaceInfo,
          aboveInternalFaceInfo
      ));
    }//constructor

    /**
     * Six separate zero counters; sharing one instance would merge the totals of different faces.
     */
    private InternalZoneToZoneInfo() {
      this(
          new InternalFaceInfo(), new InternalFaceInfo(),
          new InternalFaceInfo(), new InternalFaceInfo(),
          new InternalFaceInfo(), new InternalFaceInfo()
      );
    }//default constructor

    /*(non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.ZoneToZoneInfo#getFaceToFaceInfoMap()
     */
    @Override
    public final Map<? extends Face, ? extends FaceInfo> getFaceToFaceInfoMap() {
      // Same unmodifiable view typed as FaceInfo, so outside callers cannot reach the add methods.
      return Collections.unmodifiableMap(_faceToFaceInfoMap);
    }//end getFaceToFaceInfoMap()

    /*(non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.ZoneToZoneInfo#getFaceInfo(solar5.model.buildingModel3D.ZoneInfoAccumulator.Face)
     */
    @Override
    public final FaceInfo getFaceInfo(final Face face) {
      return getFaceToFaceInfoMap().get(face);
    }//getFaceInfo(Face)

    /*(non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.ZoneToZoneInfo#getFaceArea(solar5.model.buildingModel3D.ZoneInfoAccumulator.Face)
     */
    @Override
    public final double getFaceArea(final Face face) {
      // Returns 0.0 when the face has no entry, so callers can sum without checking for null.
      final FaceInfo faceInfo = getFaceInfo(face);

      return (faceInfo != null) ? faceInfo.getArea() : 0.0;
    }//getFaceArea(Face)

    /*(non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.ZoneToZoneInfo#getFacePerimeter(solar5.model.buildingModel3D.ZoneInfoAccumulator.Face)
     */
    @Override
    public final double getFacePerimeter(final Face face) {
      // Same null-to-zero rule as getFaceArea, applied to perimeter.
      final FaceInfo faceInfo = getFaceInfo(face);

      return (faceInfo != null) ? faceInfo.getPerimeter() : 0.0;
    }//getFacePerimeter(Face)
  }//class InternalZoneToZoneInfo

  /**
   * Read-only per-face totals between the measured zone and one other zone.
   */
  public static interface ZoneToZoneInfo {
    public Map<? extends Face, ? extends FaceInfo> getFaceToFaceInfoMap();

    public FaceInfo getFaceInfo(final Face face);

    public double getFaceArea(final Face face);
    public double getFacePerimeter(final Face face);
  }//interface ZoneToZoneInfo

  /**
   * Statistics for one level, or for all levels when used as the aggregate: a map of neighbour
   * zone records plus scalar totals. In the aggregate, width and depth describe the overall
   * bounding box rather than a sum.
   */
  static private final class InternalLevelInfo implements LevelInfo {
    /**
     * The keys are boxed zone IDs; Byte.valueOf caches every byte value, so equal IDs always find
     * the same key.
     */
    private final Map<Byte, InternalZoneToZoneInfo> _zoneToZoneInfoMap;
    private       int                               _cellCount;
    private       double                            _width;
    private       double                            _depth;
    private       double                            _area;
    private       double                            _volume;
    private       double                            _interiorVolume;

    /**
     * Inserts a new zeroed record under zoneID and returns it, so later additions go into the
     * map's own instance.
     */
    private final InternalZoneToZoneInfo createZoneToZoneInfo(final byte zoneID) {
      final InternalZoneToZoneInfo zoneToZoneInfo = new InternalZoneToZoneInfo();

      _zoneToZoneInfoMap.put(zoneID, zoneToZoneInfo);

      return zoneToZoneInfo;
    }//createZoneToZoneInfo(byte)

    /**
     * Get-or-create. Any lookup made during accumulate adds a key even if nothing is later added
     * to it, so the zone maps can hold records whose totals are all zero.
     */
    private final InternalZoneToZoneInfo getInternalZoneToZoneInfo(final byte zoneID) {
      return hasZoneToZoneInfo(zoneID)
        ? _zoneToZoneInfoMap.get(zoneID)
        : createZoneToZoneInfo(zoneID)
      ;
    }//getInternalZoneToZoneInfo(byte)

    /**
     * The set methods store per-level values that accumulate computes once per level.
     */
    private final void setCellCount(final int cellCount) { _cellCount = cellCount; }
    private final void setWidth(final double width) { _width = width; }
    private final void setDepth(final double depth) { _depth = depth; }
    private final void setArea(final double area) { _area = area; }
    private final void setVolume(final double volume) { _volume = volume; }
    private final void setInteriorVolume(final double interiorVolume) { _interiorVolume = interiorVolume; }

    /**
     * The add methods build up the aggregate across levels.
     */
    private final void addCellCount(final int cellCount) { _cellCount += cellCount; }
    private final void addArea(final double area) { _area += area; }
    private final void addVolume(final double volume) { _volume += volume; }
    private final void addInteriorVolume(final double interiorVolume) {_interiorVolume += interiorVolume; }

    /**
     * Prints the scalar totals and then each zone record. The zone records follow HashMap
     * iteration order, which is not sorted by zone ID.
     */
    private final StringBuilder format(
        final StringBuilder sb,
        final String indent,
        final String levelID
    ) {
      ZoneInfoAccumulator.append(sb, indent, "LevelInfo", levelID);
      ZoneInfoAccumulator.append(sb, indent + "\t", "width", this.getWidth());
      ZoneInfoAccumulator.append(sb, indent + "\t", "depth", this.getDepth());
      ZoneInfoAccumulator.append(sb, indent + "\t", "cellCount", this.getCellCount());
      ZoneInfoAccumulator.append(sb, indent + "\t", "area", this.getArea());
      ZoneInfoAccumulator.append(sb, indent + "\t", "volume", this.getVolume());
      ZoneInfoAccumulator.append(sb, indent + "\t", "interiorVolume", this.getInteriorVolume());

      // Each key is unboxed back to a byte so the zone record can print its ID and debug name.
      for (Map.Entry<Byte, InternalZoneToZoneInfo> entry: _zoneToZoneInfoMap.entrySet()) {
        entry.getValue().format(sb, indent + "\t", entry.getKey().byteValue());
      }//for

      return sb;
    }//format(StringBuilder, String, String)

    @Override
    public String toString() {
      return new StringBuilder().append("LevelInfo:[")
          .append("zoneToZoneInfoMap=").append(_zoneToZoneInfoMap)
          .append(",cellCount=").append(_cellCount)
          .append(",width=").append(_width)
          .append(",depth=").append(_depth)
          .append(",area=").append(_area)
          .append(",volume=").append(_volume)
          .append(",interiorVolume=").append(_interiorVolume)
          .append("]").toString();
    }

    /**
     * Takes the given map without copying it; both ZoneInfo and accumulate use the no-argument
     * constructor, which supplies a new empty map.
     */
    private InternalLevelInfo(
        final Map<Byte, InternalZoneToZoneInfo> zoneToZoneInfoMap,
        final int cellCount,
        final double width,
        final double depth,
        final double area,
        final double volume,
        final double interiorVolume
    ) {
      _zoneToZoneInfoMap = zoneToZoneInfoMap;

      _width = width;
      _depth = depth;
      _cellCount = cellCount;
      _area = area;
      _volume = volume;
      _interiorVolume = interiorVolume;
    }//constructor

    private InternalLevelInfo() {
      // Starts with an empty zone map and every total at zero.
      this(new HashMap(), 0, 0., 0., 0., 0., 0.);
    }//default constructor

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getCellCount()
     */
    @Override
    public final int getCellCount() {
      return _cellCount;
    }//end getCellCount()

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getWidth()
     */
    @Override
    public final double getWidth() {
      return _width;
    }//end getWidth()

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getDepth()
     */
    @Override
    public final double getDepth() {
      return _depth;
    }//end getDepth()

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getArea()
     */
    @Override
    public final double getArea() {
      return _area;
    }//end getArea()

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getVolume()
     */
    @Override
    public final double getVolume() {
      return _volume;
    }//end getVolume()

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getInteriorVolume()
     */
    @Override
    public final double getInteriorVolume() {
      return _interiorVolume;
    }//end getInteriorVolume()

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getZoneToZoneInfoMap()
     */
    @Override
    public Map<? extends Byte, ? extends ZoneToZoneInfo> getZoneToZoneInfoMap() {
      // Read-only view. Unlike getInternalZoneToZoneInfo, nothing here creates missing entries.
      return Collections.unmodifiableMap(_zoneToZoneInfoMap);
    }//end getZoneToZoneInfoMap()

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#hasZoneToZoneInfo(byte)
     */
    @Override
    public final boolean hasZoneToZoneInfo(final byte zoneID) {
      // Only checks for the key; it never inserts one.
      return _zoneToZoneInfoMap.containsKey(Byte.valueOf(zoneID));
    }//end hasZoneToZoneInfo(byte)

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getZoneToZoneInfo(byte)
     */
    @Override
    public final ZoneToZoneInfo getZoneToZoneInfo(final byte zoneID) {
      // Returns null for a zone that was never touched, whereas the internal lookup would create
      // it.
      return _zoneToZoneInfoMap.get(Byte.valueOf(zoneID));
    }//end getZoneToZoneInfo(byte)

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getZoneFaceInfo(byte, solar5.model.buildingModel3D.ZoneInfoAccumulator.Face)
     */
    @Override
    public final FaceInfo getZoneFaceInfo(final byte zoneID, final Face face) {
      // Null passes through at both levels: an unknown zone gives null, and a known zone with no
      // entry for the face also gives null.
      final ZoneToZoneInfo zoneToZone = getZoneToZoneInfo(zoneID);

      return (zoneToZone != null) ? zoneToZone.getFaceInfo(face) : null;
    }//end getZoneFaceInfo(byte, Face)

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getZoneFaceArea(byte, solar5.model.buildingModel3D.ZoneInfoAccumulator.Face)
     */
    @Override
    public final double getZoneFaceArea(final byte zoneID, final Face face) {
      // 0.0 when the zone is unknown; otherwise whatever the zone record reports for the face.
      final ZoneToZoneInfo zoneToZone = getZoneToZoneInfo(zoneID);

      return (zoneToZone != null) ? zoneToZone.getFaceArea(face) : 0.0;
    }//end getZoneFaceArea(byte, Face)

    /* (non-Javadoc)
     * @see solar5.model.buildingModel3D.ZoneInfoAccumulator.LevelInfo#getZoneFacePerimeter(byte, solar5.model.buildingModel3D.ZoneInfoAccumulator.Face)
     */
    @Override
    public final double getZoneFacePerimeter(final byte zoneID, final Face face) {
      // Same zero-when-absent rule for perimeter.
      final ZoneToZoneInfo zoneToZoneInfo = getZoneToZoneInfo(zoneID);

      return (zoneToZoneInfo != null) ? zoneToZoneInfo.getFacePerimeter(face) : 0.0;
    }//getZoneFacePerimeter(byte, Face)
  }//class InternalLevelInfo

  /**
   * Read-only view of one level's statistics, or of the aggregate across levels.
   */
  public static interface LevelInfo {
    public Map<? extends Byte, ? extends ZoneToZoneInfo> getZoneToZoneInfoMap();

    public boolean hasZoneToZoneInfo(final byte zoneID);

    public ZoneToZoneInfo getZoneToZoneInfo(final byte zoneID);

    public FaceInfo getZoneFaceInfo(final byte zoneID, final Face face);

    public double getZoneFaceArea(final byte zoneID, final Face face);
    public double getZoneFacePerimeter(final byte zoneID, final Face face);

    public int getCellCount();
    public double getWidth();
    public double getDepth();

    public double getArea();
    public double getVolume();
    public double getInteriorVolume();
  }//interface LevelInfo

  /**
   * Results for one zone: per-level records indexed by level number, plus an aggregate whose
   * getters back most of ZoneInfo's public queries.
   */
  public static class ZoneInfo {
    /**
     * Index i holds level i; accumulate creates an entry for every level of the model, including
     * levels where the zone has no cells.
     */
    private final List<InternalLevelInfo> _levelInfoList;
    /**
     * Sums of the per-level values, except width and depth, which come from the zone's overall row
     * and column bounds.
     */
    private final InternalLevelInfo _aggregateLevelInfo;
    private final byte _zoneID;
    /**
     * Set to true during accumulate when an above, below or side neighbour's zone passes
     * isZoneNonZone; the shown code only ever sets it to true.
     */
    private boolean _nonZoneCells;

    private List<? extends InternalLevelInfo> getInternalLevelInfoList() {
      return Collections.unmodifiableList(_levelInfoList);
    }

    /**
     * List.add at an index inserts there and requires levelID not to exceed the current size, or
     * it throws IndexOutOfBoundsException. accumulate asks for levels 0, 1, 2 and so on in order,
     * so each call adds at the end.
     */
    private final InternalLevelInfo createLevelInfo(int levelID) {
      final InternalLevelInfo levelInfo = new InternalLevelInfo();

      _levelInfoList.add(levelID, levelInfo);

      return levelInfo;
    }//createLevelInfo(int)

    /**
     * Returns the stored record for an existing level; otherwise it creates one, which works only
     * when levelID equals the current level count.
     */
    private final InternalLevelInfo getInternalLevelInfo(int levelID) {
      return (levelID < getZoneLevelCount()) ? _levelInfoList.get(levelID) : createLevelInfo(levelID);
    }//getInternalLevelInfo(int)

    /**
     * Get-or-create on the aggregate zone map.
     */
    private final InternalZoneToZoneInfo getInternalZoneToZoneInfo(final byte zoneID) {
      return _aggregateLevelInfo.getInternalZoneToZoneInfo(zoneID);
    }//getInternalZoneToZoneInfo(byte)

    /**
     * These setters and adders write only to the aggregate record.
     */
    private final void setCellCount(final int cellCount) { _aggregateLevelInfo.setCellCount(cellCount); }
    private final void setWidth(final double width) { _aggregateLevelInfo.setWidth(width); }
    private final void setDepth(final double depth) { _aggregateLevelInfo.setDepth(depth); }
    private final void setArea(final double area) { _aggregateLevelInfo.setArea(area); }

    private final void addCellCount(final int cellCount) { _aggregateLevelInfo.addCellCount(cellCount); }
    private final void addArea(final double area) { _aggregateLevelInfo.addArea(area); }
    private final void addVolume(final double volume) { _aggregateLevelInfo.addVolume(volume); }
    private final void addInteriorVolume(final double interiorVolume) { _aggregateLevelInfo.addInteriorVolume(interiorVolume); }

    /**
     * Maps the four side faces to the horizontal neighbours; BELOW and ABOVE are handled
     * separately in accumulate. The EnumMap visits FRONT, RIGHT, REAR, LEFT in that order.
     */
    private Map<Face, BuildingCell> createNeighborMap(final BuildingCellNeighborSet buildingCellNeighborSet) {
      final Map<Face, BuildingCell> result = new EnumMap<Face, BuildingCell>(Face.class);

      result.put(Face.FRONT, buildingCellNeighborSet.getFrontCell());
      result.put(Face.RIGHT, buildingCellNeighborSet.getRightCell());
      result.put(Face.REAR,  buildingCellNeighborSet.getRearCell());
      result.put(Face.LEFT,  buildingCellNeighborSet.getLeftCell());

      return result;
    }//createNeighborMap(buildingCellNeighborSet)

    /**
     * Fills every record in one pass. For each level, it goes through the zone's cells and splits
     * each cell's side walls, floor and ceiling among neighbouring zones, adds up volume and floor
     * area, then stores the level totals and adds them to the aggregate. Each quantity goes to
     * both the level record and the aggregate record. It expects an empty level list, because it
     * creates level records in order starting from 0.
     */
    private void accumulate(final BuildingModel3D buildingModel3D, final double roofSlope) {
      // t starts as minus the start time, so adding the end time at the end leaves the elapsed
      // milliseconds.
      long t = -System.currentTimeMillis();
      final byte zoneID = getZoneID();
      // Fetching this creates the zone's own record, so the aggregate map always has an entry for
      // the measured zone.
      final InternalZoneToZoneInfo aggregateZoneToZoneInfo = getInternalZoneToZoneInfo(zoneID);
      // Accepts only non-null cells in the measured zone, so the per-level iterator yields only
      // this zone's cells.
      final BuildingCellFilter buildingCellFilter = new BuildingCellFilter() {
        @Override
        public boolean accept(final Cellular buildingCell) {
          if ((buildingCell != null) && (buildingCell.getZone() == zoneID)) return true;

          return false;
        }//accept(Cellular)
      };//anonymous class

      final double gridCellWidth = buildingModel3D.getBuildingGridCellWidth();
      // The row-direction cell size is read from getBuildingGridCellHeight; the code multiplies it
      // by row spans to get depth and by the width to get cell area.
      final double gridCellDepth = buildingModel3D.getBuildingGridCellHeight();
      final double gridCellArea = gridCellWidth * gridCellDepth;
      // Half the slope times the cell width; for example, slope 0.5 and width 4.0 give a step
      // height of 1.0.
      final double roofStepHeight = (roofSlope * gridCellWidth) / 2.;

      // Sentinel bounds; the first cell replaces them, and they are used only once at least one
      // cell has been seen.
      int zoneMinRowIndex = Integer.MAX_VALUE;
      int zoneMaxRowIndex = Integer.MIN_VALUE;
      int zoneMinColumnIndex = Integer.MAX_VALUE;
      int zoneMaxColumnIndex = Integer.MIN_VALUE;

      final int levelsCount = buildingModel3D.getBuildingLevelsCount();

      for (int levelID = 0; levelID < levelsCount; levelID++) {
        // Called for every level even when the zone has no cells there, so afterwards
        // getZoneLevelCount equals the model's level count.
        final InternalLevelInfo levelInfo = getInternalLevelInfo(levelID);
        // This level's record of the zone against itself; it is created here for every level, and
        // it receives the level's floor and ceiling totals and the zone's own perimeter.
        final InternalZoneToZoneInfo levelLoneToZoneInfo = levelInfo.getInternalZoneToZoneInfo(zoneID);
        final double floorToFloorHeight = buildingModel3D.getFloorToFloorHeightAt(levelID);
        final double floorThickness = buildingModel3D.getFloorThicknessAt(levelID);
        final double frontOrRearWallArea = gridCellWidth * floorToFloorHeight;
        final double leftOrRightWallArea = gridCellDepth * floorToFloorHeight;

        // These counters and bounds are reset for each level and are only used when the level has
        // at least one cell.
        int cellCount = 0;
        int levelMinRowIndex = Integer.MAX_VALUE;
        int levelMaxRowIndex = Integer.MIN_VALUE;
        int levelMinColumnIndex = Integer.MAX_VALUE;
        int levelMaxColumnIndex = Integer.MIN_VALUE;

        double totalLevelVolume = 0.;
        double totalLevelFloorArea = 0.;
        double totalLevelCeilingArea = 0.;

        final Iterator<BuildingCellNeighborSet> iterator = buildingModel3D.buildingCellNeighborSets(levelID, buildingCellFilter);

        // The wrapper lets the iterator be used in a for-each loop; each item is one matching
        // centre cell together with its six neighbours.
        for (BuildingCellNeighborSet buildingCellNeighborSet: new HEEDIteratorWrapper<>(iterator)) {
          ++cellCount;

          final int row = buildingCellNeighborSet.getRow();

          // Tracks the row and column span of the level's cells; the span later gives the level
          // width and depth.
          if (levelMinRowIndex > row) levelMinRowIndex = row;
          if (levelMaxRowIndex < row) levelMaxRowIndex = row;

          final int column = buildingCellNeighborSet.getColumn();

          if (levelMinColumnIndex > column) levelMinColumnIndex = column;
          if (levelMaxColumnIndex < column) levelMaxColumnIndex = column;

          final BuildingCell centerCell = buildingCellNeighborSet.getCenterCell();
          final byte centerCellKind = centerCell.getKind();
          // Stepped cells use the roof step height, and all others use the full floor-to-floor
          // height; this one height feeds findArea and findVolume for the cell.
          final double unitHeight = centerCell.isHeightStepped() ? roofStepHeight : floorToFloorHeight;
          final Map<Face, BuildingCell> neighborMap = createNeighborMap(buildingCellNeighborSet);
          final BuildingCell belowCell = buildingCellNeighborSet.getBelowCell();
          final BuildingCell aboveCell = buildingCellNeighborSet.getAboveCell();
          final byte belowCellZoneID = belowCell.getZone();
          final byte aboveCellZoneID = aboveCell.getZone();
          // True when the cell below has kind 60. It decides whether floor area goes to a grade
          // zone and whether the aggregate neighbour record gets perimeter.
          final boolean onGrade = (belowCell.getKind() == 60);

          // Checks the above and below neighbours here; the four side neighbours are checked
          // inside the face loop.
          if (SimpleBuildingCell.isZoneNonZone(belowCellZoneID)) setNonZoneCells(true);
          if (SimpleBuildingCell.isZoneNonZone(aboveCellZoneID)) setNonZoneCells(true);

          // Splits each side wall of the centre cell between the neighbour's zone and zone -2,
          // then records the perimeter against every other zone.
          for (Map.Entry<Face, BuildingCell> entry: neighborMap.entrySet()) {
            final Face face = entry.getKey();
            final BuildingCell neighbor = entry.getValue();
            final byte neighborZoneID = neighbor.getZone();
            // The centre cell's area on this face, at the cell's own unit height.
            final double wallArea = centerCell.findArea(gridCellWidth, unitHeight, face.ordinal());
            // Fetching these records creates them for the neighbour zone, including when the
            // neighbour is in the same zone; in that case no area is added to them.
            final InternalZoneToZoneInfo aggregateNeighborZoneToZoneInfo = getInternalZoneToZoneInfo(neighborZoneID);
            final InternalZoneToZoneInfo levelNeighborZoneToZoneInfo = levelInfo.getInternalZoneToZoneInfo(neighborZoneID);
            final InternalFaceInfo aggregateNeighborFaceInfo = aggregateNeighborZoneToZoneInfo.getInternalFaceInfo(face);
            final InternalFaceInfo levelNeighborFaceInfo = levelNeighborZoneToZoneInfo.getInternalFaceInfo(face);

            // A stepped neighbour covers only part of the wall. Its area on the opposite face at
            // step height is taken from this cell's wall, and the rest goes to zone -2. For
            // example, a 12.0 wall beside a 4.0 neighbour face puts 8.0 on zone -2 and 4.0 on the
            // neighbour's zone.
            if (neighbor.isHeightStepped()) {
              final double neighborWallArea = neighbor.findArea(gridCellWidth, roofStepHeight, face.opposingFace().ordinal());
              final double outsideWallArea = wallArea - neighborWallArea;

              // the part of the wall above the stepped neighbor is exposed to zone -2
              if (outsideWallArea > 0.) {
                final InternalZoneToZoneInfo aggregateOutsideZoneToZoneInfo = getInternalZoneToZoneInfo((byte) -2);
                final InternalZoneToZoneInfo levelOutsideZoneToZoneInfo = levelInfo.getInternalZoneToZoneInfo((byte) -2);
                final InternalFaceInfo aggregateOutsideFaceInfo = aggregateOutsideZoneToZoneInfo.getInternalFaceInfo(face);

                final InternalFaceInfo levelOutsideFaceInfo = levelOutsideZoneToZoneInfo.getInternalFaceInfo(face);

                aggregateOutsideFaceInfo.addArea(outsideWallArea);
                levelOutsideFaceInfo.addArea(outsideWallArea);

                // A neighbour in the same zone gets no area, so walls between cells of one zone
                // are not counted.
                if (neighborZoneID != zoneID) {
                  aggregateNeighborFaceInfo.addArea(neighborWallArea);
                  levelNeighborFaceInfo.addArea(neighborWallArea);
                }//if
              } else if (neighborZoneID != zoneID) {
                aggregateNeighborFaceInfo.addArea(wallArea);
                levelNeighborFaceInfo.addArea(wallArea);
              }//if-else
            } else if (neighborZoneID != zoneID) {
              aggregateNeighborFaceInfo.addArea(wallArea);
              levelNeighborFaceInfo.addArea(wallArea);
            }//if-else

            if (SimpleBuildingCell.isZoneNonZone(neighborZoneID)) setNonZoneCells(true);

            // Every side that borders another zone adds one cell width of perimeter: on this face
            // of the zone's own records, on the neighbour's level record, and on the neighbour's
            // aggregate record only when the cell is on grade.
            if (neighborZoneID != zoneID) {
              aggregateZoneToZoneInfo.getInternalFaceInfo(face).addPerimeter(gridCellWidth);
              levelLoneToZoneInfo.getInternalFaceInfo(face).addPerimeter(gridCellWidth);

              levelNeighborFaceInfo.addPerimeter(gridCellWidth);
              if (onGrade) aggregateNeighborFaceInfo.addPerimeter(gridCellWidth);
            }//if
          }//for

          // The centre cell's footprint area; the same value is used for the floor contact below
          // and the ceiling contact above.
          final double floorArea = centerCell.findArea(gridCellWidth, unitHeight, Face.BELOW.ordinal());

          // The floor borders something other than the zone itself: a grade zone when onGrade is
          // true, otherwise the zone of the cell below.
          if (belowCellZoneID != zoneID) {
            final InternalZoneToZoneInfo aggregateGradeZoneToZoneInfo;
            final InternalZoneToZoneInfo levelGradeZoneToZoneInfo;

            if (onGrade) {
              final byte gradeZone;

              // the grade zone receiving the floor area depends on the center cell kind
              switch (centerCellKind) {
                // Kinds 0 to 3 each map to a fixed grade zone; kinds 2 and 3 share zone -5.
                case 0: gradeZone = -3; break;
                case 1: gradeZone = -4; break;
                case 2: gradeZone = -5; break;
                case 3: gradeZone = -5; break;

                // Any other kind is reported on both logs, and the floor area falls back to the
                // below cell's own zone, as it would off grade.
                default:
                  Logger.err.println("Unexpected on-grade cell kind: " + SimpleBuildingCell.getDebugKindName(centerCellKind));
                  Logger.warning("Unexpected on-grade cell kind: {0}, centerCell: {1}, belowCell: {2}", Byte.valueOf(centerCellKind), centerCell, belowCell);
                  gradeZone = belowCellZoneID;
                  break;
              }//switch

              aggregateGradeZoneToZoneInfo = getInternalZoneToZoneInfo(gradeZone);
              levelGradeZoneToZoneInfo = levelInfo.getInternalZoneToZoneInfo(gradeZone);

              // For on-grade cells, each side whose neighbour passes isOutdoorsZone adds one cell
              // width of perimeter to the grade zone, filed under that side face rather than
              // BELOW.
              for (Map.Entry<Face, BuildingCell> entry: neighborMap.entrySet()) {
                final Face face = entry.getKey();
                final BuildingCell neighbor = entry.getValue();

                if (SimpleBuildingCell.isOutdoorsZone(neighbor.getZone())) {
                  aggregateGradeZoneToZoneInfo.getInternalFaceInfo(face).addPerimeter(gridCellWidth);
                  levelGradeZoneToZoneInfo.getInternalFaceInfo(face).addPerimeter(gridCellWidth);
                }//if
              }//for
            } else {
              // Off grade, the floor area goes to whatever zone the cell below belongs to.
              aggregateGradeZoneToZoneInfo = getInternalZoneToZoneInfo(belowCellZoneID);
              levelGradeZoneToZoneInfo = levelInfo.getInternalZoneToZoneInfo(belowCellZoneID);
            }//if-else

            // The grade or below zone records the floor under BELOW.
            aggregateGradeZoneToZoneInfo.getInternalFaceInfo(Face.BELOW).addArea(floorArea);
            levelGradeZoneToZoneInfo.getInternalFaceInfo(Face.BELOW).addArea(floorArea);
          }//if

          // A ceiling touching another zone gives that zone the cell's footprint area under ABOVE.
          if (aboveCellZoneID != zoneID) {
            final InternalFaceInfo aggregateAboveFaceInfo = getInternalZoneToZoneInfo(aboveCellZoneID).getInternalFaceInfo(Face.ABOVE);
            final InternalFaceInfo levelAboveFaceInfo = levelInfo.getInternalZoneToZoneInfo(aboveCellZoneID).getInternalFaceInfo(Face.ABOVE);

            aggregateAboveFaceInfo.addArea(floorArea);
            levelAboveFaceInfo.addArea(floorArea);
          }//if

          // The cell's footprint counts as ceiling unless the kind of the cell above passes
          // isOpenKind; this total lowers the interior volume and becomes the zone's own ABOVE
          // area.
          if (!SimpleBuildingCell.isOpenKind(aboveCell.getKind())) totalLevelCeilingArea += floorArea;

          // Open centre cells usually add no floor area. When the cell below is not habitable, the
          // open attribute is ignored with a warning and the floor is counted anyway. The cast
          // needs belowCell to be a SimpleBuildingCell, or it throws ClassCastException.
          if (!SimpleBuildingCell.isOpenKind(centerCellKind)) {
            totalLevelFloorArea += floorArea;
          } else if (!((SimpleBuildingCell)belowCell).isHabitable()) {
            Logger.warning(
                "Cell at row: {0}, column: {1}, is open to below but cell below is not habitable. Ignoring open to below attribute. (below cell: {2}",
                Integer.valueOf(buildingCellNeighborSet.getRow()),
                Integer.valueOf(buildingCellNeighborSet.getColumn()),
                belowCell);

            totalLevelFloorArea += floorArea;
          }//if-else

          // The cell volume comes from the footprint area and the same unit height, so stepped
          // cells use the roof step height here too.
          final double thisCellVolume = centerCell.findVolume(gridCellArea, unitHeight);

          totalLevelVolume += thisCellVolume;
        }//for

        // Levels with no matching cells keep their zeroed record and add nothing to the aggregate.
        if (cellCount > 0) {
          // Takes one floor thickness off for every unit of ceiling area; for example, volume
          // 300.0, ceiling area 100.0 and thickness 0.3 give 270.0.
          final double interiorLevelVolume = totalLevelVolume - (totalLevelCeilingArea * floorThickness);

          levelInfo.setCellCount(cellCount);
          // The span counts both end columns; columns 2 to 5 at width 4.0 give 4 × 4.0, which is
          // 16.0.
          levelInfo.setWidth((levelMaxColumnIndex - levelMinColumnIndex + 1) * gridCellWidth);
          levelInfo.setDepth((levelMaxRowIndex - levelMinRowIndex + 1) * gridCellDepth);
          levelInfo.setArea(totalLevelFloorArea);
          levelInfo.setVolume(totalLevelVolume);
          levelInfo.setInteriorVolume(interiorLevelVolume);

          // Widens the zone-wide bounds with this level's bounds, so the aggregate width and depth
          // describe the footprint of all levels combined.
          if (zoneMinColumnIndex > levelMinColumnIndex) zoneMinColumnIndex = levelMinColumnIndex;
          if (zoneMaxColumnIndex < levelMaxColumnIndex) zoneMaxColumnIndex = levelMaxColumnIndex;
          if (zoneMinRowIndex    > levelMinRowIndex   ) zoneMinRowIndex    = levelMinRowIndex;
          if (zoneMaxRowIndex    < levelMaxRowIndex   ) zoneMaxRowIndex    = levelMaxRowIndex;

          // Cell count, floor area and volumes add up across levels in the aggregate, but width
          // and depth do not.
          addCellCount(cellCount);
          addArea(totalLevelFloorArea);

          // The zone's own record holds its floor total under BELOW and its ceiling total under
          // ABOVE.
          aggregateZoneToZoneInfo.getInternalFaceInfo(Face.BELOW).addArea(totalLevelFloorArea);
          levelLoneToZoneInfo.getInternalFaceInfo(Face.BELOW).addArea(totalLevelFloorArea);

          aggregateZoneToZoneInfo.getInternalFaceInfo(Face.ABOVE).addArea(totalLevelCeilingArea);
          levelLoneToZoneInfo.getInternalFaceInfo(Face.ABOVE).addArea(totalLevelCeilingArea);

          addVolume(totalLevelVolume);
          addInteriorVolume(interiorLevelVolume);
        }//if
      }//for level

      // Skipped when no cell matched, because the sentinel bounds would give a meaningless span;
      // in that case width and depth stay at 0.
      if (getCellCount() > 0) {
        setWidth((zoneMaxColumnIndex - zoneMinColumnIndex + 1) * gridCellWidth);
        setDepth((zoneMaxRowIndex - zoneMinRowIndex + 1) * gridCellDepth);
      }//if

      t += System.currentTimeMillis();

      // Logs the time spent.
      Logger.notice.println(this, ".accumulate: Completed in " + t + " milliseconds.");
    }//accumulate(BuildingModel3D, double)

    @Override
    public String toString() {
      return new StringBuilder().append("ZoneInfo:[")
          .append("zoneID=").append(_zoneID)
          .append(",levelInfoList=").append(_levelInfoList)
          .append(",aggregateLevelInfo=").append(_aggregateLevelInfo)
          .append(",nonZoneCells=").append(_nonZoneCells)
          .append("]").toString();
    }

    /**
     * Starts with no levels and an empty aggregate; the results are only meaningful after
     * accumulate has run.
     */
    private ZoneInfo(final byte zoneID) {
      _zoneID = zoneID;
      _levelInfoList = new ArrayList<InternalLevelInfo>();
      _aggregateLevelInfo = new InternalLevelInfo();
    }//constructor

    /**
     * @return {@link Map} containing {@link ZoneToZoneInfo} objects mapped by their
     * respective zone ID.
     */
    public final Map<? extends Byte, ? extends ZoneToZoneInfo> getZoneToZoneInfoMap() {
      return _aggregateLevelInfo.getZoneToZoneInfoMap();
    }//end getZoneToZoneInfoMap()

    /**
     * Looks only at the aggregate map and never creates an entry.
     */
    public final boolean hasZoneToZoneInfo(final byte zoneID) {
      return _aggregateLevelInfo.hasZoneToZoneInfo(zoneID);
    }//hasZoneToZoneInfo(byte)

    /**
     * Null for zones the measured zone never touched.
     */
    public final ZoneToZoneInfo getZoneToZoneInfo(final byte zoneID) {
      return _aggregateLevelInfo.getZoneToZoneInfo(zoneID);
    }//getZoneToZoneInfo(byte)

    public final byte getZoneID() { return _zoneID; }
    /**
     * All scalar getters read the aggregate; width and depth are the overall bounding box across
     * levels.
     */
    public final int getCellCount() { return _aggregateLevelInfo.getCellCount(); }
    public final double getWidth() { return _aggregateLevelInfo.getWidth(); }
    public final double getDepth() { return _aggregateLevelInfo.getDepth(); }
    public final double getArea() { return _aggregateLevelInfo.getArea(); }
    public final double getVolume() { return _aggregateLevelInfo.getVolume(); }

    public final double getInteriorVolume() { return _aggregateLevelInfo.getInteriorVolume(); }

    public List<? extends LevelInfo> getLevelInfoList() {
      return Collections.unmodifiableList(_levelInfoList);
    }//end getLevelInfoList()

    /**
     * After accumulate, this equals the model's level count.
     */
    public final int getZoneLevelCount() { return _levelInfoList.size(); }

    /**
     * Only the upper bound is checked, so level must be non-negative or getLevelInfo's list lookup
     * throws IndexOutOfBoundsException.
     */
    public final boolean hasLevelInfo(final int level) {
      return (level < getZoneLevelCount());
    }//hasLevelInfo(int)

    /**
     * Null beyond the last level, which the getLevel… helpers below turn into 0.
     */
    public final LevelInfo getLevelInfo(final int level) {
      return hasLevelInfo(level) ? _levelInfoList.get(level) : null;
    }//getLevelInfo(int)

    public final int getLevelCellCount(final int level) {
      final LevelInfo levelInfo = getLevelInfo(level);

      return (levelInfo != null) ? levelInfo.getCellCount() : 0;
    }//getLevelCellCount(int)

    public final double getLevelWidth(final int level) {
      final LevelInfo levelInfo = getLevelInfo(level);

      return (levelInfo != null) ? levelInfo.getWidth() : 0.0;
    }//getLevelWidth(int)

    public final double getLevelDepth(final int level) {
      final LevelInfo levelInfo = getLevelInfo(level);

      return (levelInfo != null) ? levelInfo.getDepth() : 0.0;
    }//getLevelDepth(int)

    public final double getLevelArea(final int level) {
      final LevelInfo levelInfo = getLevelInfo(level);

      return (levelInfo != null) ? levelInfo.getArea() : 0.0;
    }//getLevelArea(int)

    /**
     * Null when either the level or the zone has no record.
     */
    public final ZoneToZoneInfo getZoneToZoneInfo(final int level, final byte zoneID) {
      final LevelInfo levelInfo = getLevelInfo(level);
      final ZoneToZoneInfo result = (levelInfo != null) ? levelInfo.getZoneToZoneInfo(zoneID) : null;

      return result;
    }//getZoneToZoneInfo(int, byte)

    public final double getLevelZoneFaceArea(final int level, final byte zoneID, final Face face) {
      final ZoneToZoneInfo zoneToZoneInfo = getZoneToZoneInfo(level, zoneID);

      return (zoneToZoneInfo != null) ? zoneToZoneInfo.getFaceArea(face) : 0.0;
    }//getLevelZoneFaceArea(int, byte, Face)

    public final double getLevelZoneFacePerimeter(final int level, final byte zoneID, final Face face) {
      final ZoneToZoneInfo zoneToZoneInfo = getZoneToZoneInfo(level, zoneID);

      return (zoneToZoneInfo != null) ? zoneToZoneInfo.getFacePerimeter(face) : 0.0;
    }//getLevelZoneFacePerimeter(int, byte, Face)

    /**
     * Aggregate-level counterpart of getLevelZoneFaceArea.
     */
    public final double getZoneFaceArea(final byte zoneID, final Face face) {
      final ZoneToZoneInfo zoneToZoneInfo = getZoneToZoneInfo(zoneID);

      return (zoneToZoneInfo != null) ? zoneToZoneInfo.getFaceArea(face) : 0.0;
    }//getZoneFaceArea(byte, Face)

    public final double getZoneFacePerimeter(final byte zoneID, final Face face) {
      final ZoneToZoneInfo zoneToZoneInfo = getZoneToZoneInfo(zoneID);

      return (zoneToZoneInfo != null) ? zoneToZoneInfo.getFacePerimeter(face) : 0.0;
    }//getZoneFacePerimeter(byte, Face)

    private final void setNonZoneCells(final boolean nonZoneCells) { _nonZoneCells = nonZoneCells; }

    public final boolean haveNonZoneCells() { return _nonZoneCells; }

    /**
     * Prints a header with counts, then the aggregate record, then each level labelled "Level n"
     * from 0 in list order.
     */
    public final StringBuilder format(final StringBuilder sb, final String indent) {
      final byte zoneID = getZoneID();

      ZoneInfoAccumulator.append(sb, indent, "Zone Info for zone", zoneID, SimpleBuildingCell.getDebugZoneName(zoneID));
      ZoneInfoAccumulator.append(sb, indent + "\t", "zones", getZoneToZoneInfoMap().size());
      ZoneInfoAccumulator.append(sb, indent + "\t", "levels", this.getZoneLevelCount());
      ZoneInfoAccumulator.append(sb, indent + "\t", "non-zone cells", haveNonZoneCells());

      _aggregateLevelInfo.format(sb, indent + "\t", "aggregate");

      int levelID = 0;

      for (InternalLevelInfo info: getInternalLevelInfoList()) {
        info.format(sb, indent + "\t", "Level " + (levelID++));
      }//for

      return sb;
    }//format(StringBuilder, String)

    /**
     * Convenience form with a new builder and no indent.
     */
    public final String format() {
      return format(new StringBuilder(), "").toString();
    }//format()

    /**
     * Every face starts at 0.0, so the summing code can unbox get(face) without a null check.
     */
    static private Map<Face, Double> createFaceToDoubleMap() {
      final EnumMap<Face, Double> result = new EnumMap<Face, Double>(Face.class);

      result.put(Face.FRONT, Double.valueOf(0.0));
      result.put(Face.RIGHT, Double.valueOf(0.0));
      result.put(Face.REAR,  Double.valueOf(0.0));
      result.put(Face.LEFT,  Double.valueOf(0.0));
      result.put(Face.BELOW, Double.valueOf(0.0));
      result.put(Face.ABOVE, Double.valueOf(0.0));

      return result;
    }//createFaceToDoubleMap()

    /**
     * Adds each face's area over the EXPOSED_ZONES records in the aggregate; zones with no record
     * are skipped.
     */
    public final Map<Face, Double> exposedAreaMap() {
      final Map<Face, Double> result = createFaceToDoubleMap();

      for (byte zoneID: EXPOSED_ZONES) {
        final ZoneToZoneInfo zoneInfo = getZoneToZoneInfo(zoneID);

        if (zoneInfo != null) {
          for (Face face: Face.values()) {
            result.put(face, Double.valueOf(result.get(face).doubleValue() + zoneInfo.getFaceArea(face)));
          }//for
        }//if
      }//for

      return result;
    }//exposedAreaMap()

    /**
     * Same sum for one level. info is dereferenced without a null check, so level must be below
     * getZoneLevelCount.
     */
    public final Map<Face, Double> exposedAreaMap(final int level) {
      final Map<Face, Double> result = createFaceToDoubleMap();
      final LevelInfo info = getLevelInfo(level);

      for (byte zoneID: EXPOSED_ZONES) {
        final ZoneToZoneInfo zoneInfo = info.getZoneToZoneInfo(zoneID);

        if (zoneInfo != null) {
          for (Face face: Face.values()) {
            result.put(face, Double.valueOf(result.get(face).doubleValue() + zoneInfo.getFaceArea(face)));
          }//for
        }//if
      }//for

      return result;
    }//exposedAreaMap(int)

    /**
     * Like exposedAreaMap but only for the four side faces; BELOW and ABOVE stay 0.0.
     */
    public final Map<Face, Double> exposedWallAreaMap() {
      final Map<Face, Double> result = createFaceToDoubleMap();

      for (byte zoneID: EXPOSED_ZONES) {
        final ZoneToZoneInfo zoneInfo = getZoneToZoneInfo(zoneID);

        if (zoneInfo != null) {
          for (Face face: Face.VERTICAL_FACE_SET) {
            result.put(face, Double.valueOf(result.get(face).doubleValue() + zoneInfo.getFaceArea(face)));
          }//for
        }//if
      }//for

      return result;
    }//exposedWallAreaMap()

    /**
     * Per-level wall variant, with the same requirement that the level exists.
     */
    public final Map<Face, Double> exposedWallAreaMap(final int level) {
      final Map<Face, Double> result = createFaceToDoubleMap();
      final LevelInfo info = getLevelInfo(level);

      for (byte zoneID: EXPOSED_ZONES) {
        final ZoneToZoneInfo zoneInfo = info.getZoneToZoneInfo(zoneID);

        if (zoneInfo != null) {
          for (Face face: Face.VERTICAL_FACE_SET) {
            result.put(face, Double.valueOf(result.get(face).doubleValue() + zoneInfo.getFaceArea(face)));
          }//for
        }//if
      }//for

      return result;
    }//exposedWallAreaMap(int)

    /**
     * Adds the ABOVE areas of the ROOF_ZONES records in the aggregate; missing zones add nothing.
     */
    public final double roofArea() {
      double area = 0.0;

      for (byte zoneID: ROOF_ZONES) {
        final ZoneToZoneInfo zoneInfo = getZoneToZoneInfo(zoneID);

        if (zoneInfo != null) {
          area += zoneInfo.getFaceArea(Face.ABOVE);
        }//if
      }//for

      return area;
    }//roofArea()
  }//class ZoneInfo

  private final ZoneInfo _zoneInfo;

  /**
   * All measuring happens here, so a constructed accumulator always holds finished results.
   */
  private ZoneInfoAccumulator(final byte zoneID, final BuildingModel3D buildingModel3D, final double roofSlope) {
    _zoneInfo = new ZoneInfo(zoneID);
    _zoneInfo.accumulate(buildingModel3D, roofSlope);
  }//constructor

  public final ZoneInfo getZoneInfo() {
    return _zoneInfo;
  }//getZoneInfo

  /**
   * Public entry point: measures the zone and returns its ZoneInfo, keeping no reference to the
   * accumulator.
   */
  static public ZoneInfo queryModelZone(final BuildingModel3D buildingModel3D, final byte zoneID, final double roofSlope) {
    return new ZoneInfoAccumulator(zoneID, buildingModel3D, roofSlope).getZoneInfo();
  }//queryModelZone(BuildingModel3D, byte, double)

  /**
   * Logs a zone's totals. The zone's own record is printed face by face, while all other zone
   * records are added up per face for area and perimeter; the same is then done for each level.
   */
  static void test(final ZoneInfo zoneInfo) {
    Logger.entering();

    final Map<? extends Byte, ? extends ZoneToZoneInfo> zoneToZoneInfoMap = zoneInfo.getZoneToZoneInfoMap();
    final byte zoneID = zoneInfo.getZoneID();
    final double totalWidth = zoneInfo.getWidth();
    final double totalDepth = zoneInfo.getDepth();
    final double totalArea = zoneInfo.getArea();
    final double totalVolume = zoneInfo.getVolume();
    final int totalCells = zoneInfo.getCellCount();
    final int totalLevels = zoneInfo.getZoneLevelCount();
    final int totalZones = zoneToZoneInfoMap.size();

    Logger.info("zoneID:      {0}", Byte.valueOf(zoneID));
    Logger.info("totalWidth:  {0}", Double.valueOf(totalWidth));
    Logger.info("totalDepth:  {0}", Double.valueOf(totalDepth));
    Logger.info("totalArea:   {0}", Double.valueOf(totalArea));
    Logger.info("totalVolume: {0}", Double.valueOf(totalVolume));
    Logger.info("totalCells:  {0}", Integer.valueOf(totalCells));
    Logger.info("totalLevels: {0}", Integer.valueOf(totalLevels));
    Logger.info("totalZones:  {0}", Integer.valueOf(totalZones));

    // Zeroed so the per-face sums can unbox the current value directly.
    final Map<Face, Double> totalFaceAreaMap = new EnumMap<Face, Double>(Face.class);

    totalFaceAreaMap.put(Face.FRONT, 0.0);
    totalFaceAreaMap.put(Face.RIGHT, 0.0);
    totalFaceAreaMap.put(Face.REAR,  0.0);
    totalFaceAreaMap.put(Face.LEFT,  0.0);
    totalFaceAreaMap.put(Face.BELOW, 0.0);
    totalFaceAreaMap.put(Face.ABOVE, 0.0);

    final Map<Face, Double> totalFacePerimeterMap = new EnumMap<Face, Double>(Face.class);

    totalFacePerimeterMap.put(Face.FRONT, 0.0);
    totalFacePerimeterMap.put(Face.RIGHT, 0.0);
    totalFacePerimeterMap.put(Face.REAR,  0.0);
    totalFacePerimeterMap.put(Face.LEFT,  0.0);
    totalFacePerimeterMap.put(Face.BELOW, 0.0);
    totalFacePerimeterMap.put(Face.ABOVE, 0.0);

    for (Map.Entry<? extends Byte, ? extends ZoneToZoneInfo> entry: zoneInfo.getZoneToZoneInfoMap().entrySet()) {
      final byte entryZoneID = entry.getKey().byteValue();
      final ZoneToZoneInfo zoneToZoneInfo = entry.getValue();
      final Map<? extends Face, ? extends FaceInfo> faceInfoMap = zoneToZoneInfo.getFaceToFaceInfoMap();

      // The zone's own record is logged by itself and left out of the totals.
      if (entryZoneID == zoneID) {
        final Set<? extends Map.Entry<? extends Face, ? extends FaceInfo>> faceInfoEntrySet = faceInfoMap.entrySet();

        for (Map.Entry<? extends Face, ? extends FaceInfo> entry2: faceInfoEntrySet) {
          Logger.info("self area ({0}): {1}", entry2.getKey(), Double.valueOf(entry2.getValue().getArea()));
        }//for

        for (Map.Entry<? extends Face, ? extends FaceInfo> entry2: faceInfoEntrySet) {
          Logger.info("self perimeter ({0}): {1}", entry2.getKey(), Double.valueOf(entry2.getValue().getPerimeter()));
        }//for
      } else {
        for (Map.Entry<? extends Face, ? extends FaceInfo> entry2: faceInfoMap.entrySet()) {
          final Face face = entry2.getKey();
          final FaceInfo faceInfo = entry2.getValue();

          totalFaceAreaMap.put(face, Double.valueOf(totalFaceAreaMap.get(face).doubleValue() + faceInfo.getArea()));
          totalFacePerimeterMap.put(face, Double.valueOf(totalFacePerimeterMap.get(face).doubleValue() + faceInfo.getPerimeter()));
        }//for
      }//if-else
    }//for

    for (Map.Entry<Face, Double> entry: totalFaceAreaMap.entrySet()) {
      Logger.info("total area ({0}): {1}", entry.getKey(), entry.getValue());
    }//for

    for (Map.Entry<Face, Double> entry: totalFacePerimeterMap.entrySet()) {
      Logger.info("total perimeter ({0}): {1}", entry.getKey(), entry.getValue());
    }//for

    // Counts in step with the list index, so the logged level ID matches the level number.
    int levelID = 0;

    for (LevelInfo levelInfo: zoneInfo.getLevelInfoList()) {
      Logger.info("levelID:  {0}", Integer.valueOf(levelID));

      final double levelWidth = levelInfo.getWidth();
      final double levelDepth = levelInfo.getDepth();
      final double levelArea = levelInfo.getArea();
      final int levelCellCount = levelInfo.getCellCount();

      final Map<Face, Double> levelFaceAreaMap = new EnumMap<Face, Double>(Face.class);

      levelFaceAreaMap.put(Face.FRONT, 0.0);
      levelFaceAreaMap.put(Face.RIGHT, 0.0);
      levelFaceAreaMap.put(Face.REAR,  0.0);
      levelFaceAreaMap.put(Face.LEFT,  0.0);
      levelFaceAreaMap.put(Face.BELOW, 0.0);
      levelFaceAreaMap.put(Face.ABOVE, 0.0);

      final Map<Face, Double> levelFacePerimeterMap = new EnumMap<Face, Double>(Face.class);

      levelFacePerimeterMap.put(Face.FRONT, 0.0);
      levelFacePerimeterMap.put(Face.RIGHT, 0.0);
      levelFacePerimeterMap.put(Face.REAR,  0.0);
      levelFacePerimeterMap.put(Face.LEFT,  0.0);
      levelFacePerimeterMap.put(Face.BELOW, 0.0);
      levelFacePerimeterMap.put(Face.ABOVE, 0.0);

      for (Map.Entry<? extends Byte, ? extends ZoneToZoneInfo> entry: levelInfo.getZoneToZoneInfoMap().entrySet()) {
        final byte entryZoneID = entry.getKey().byteValue();
        final ZoneToZoneInfo zoneToZoneInfo = entry.getValue();
        final Map<? extends Face, ? extends FaceInfo> faceInfoMap = zoneToZoneInfo.getFaceToFaceInfoMap();

        if (entryZoneID == zoneID) {
          final Set<? extends Map.Entry<? extends Face, ? extends FaceInfo>> faceInfoEntrySet = faceInfoMap.entrySet();

          for (Map.Entry<? extends Face, ? extends FaceInfo> entry2: faceInfoEntrySet) {
            Logger.info("self area ({0}): {1}", entry2.getKey(), Double.valueOf(entry2.getValue().getArea()));
          }//for

          for (Map.Entry<? extends Face, ? extends FaceInfo> entry2: faceInfoEntrySet) {
            Logger.info("self perimeter ({0}): {1}", entry2.getKey(), Double.valueOf(entry2.getValue().getPerimeter()));
          }//for
        } else {
          for (Map.Entry<? extends Face, ? extends FaceInfo> entry2: faceInfoMap.entrySet()) {
            final Face face = entry2.getKey();
            final FaceInfo faceInfo = entry2.getValue();

            levelFaceAreaMap.put(face, Double.valueOf(levelFaceAreaMap.get(face).doubleValue() + faceInfo.getArea()));
            levelFacePerimeterMap.put(face, Double.valueOf(levelFacePerimeterMap.get(face).doubleValue() + faceInfo.getPerimeter()));
          }//for
        }//if-else
      }//for

      for (Map.Entry<Face, Double> entry: levelFaceAreaMap.entrySet()) {
        Logger.info("level area ({0}): {1}", entry.getKey(), entry.getValue());
      }//for

      for (Map.Entry<Face, Double> entry: levelFacePerimeterMap.entrySet()) {
        Logger.info("level perimeter ({0}): {1}", entry.getKey(), entry.getValue());
      }//for

      levelID++;
    }//for
  }//test(ZoneInfo)
}//class ZoneInfoAccumulator
