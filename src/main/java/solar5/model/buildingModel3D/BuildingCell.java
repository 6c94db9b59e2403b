/*
 * Holds one immutable grid cell of a building model as eight bytes: a kind, a zone, an attribute
 * byte and five elevations for the center and the four corners, each elevation a fraction from 0
 * to 1 stored in one unsigned byte. Static helpers convert between that byte form and doubles, and
 * they name the six face ids: four walls numbered 0 to 3, then bottom and top at 4 and 5. Geometry
 * queries such as volume, area and containment return fixed defaults here for subclasses to
 * replace. Equality and hashing are final and compare only the eight bytes, so equal cells can be
 * shared through a hash. Every instance, whether constructed or deserialized, draws a serial
 * number from one static counter for debug output.
 */
package solar5.model.buildingModel3D;

import heed.logging.Logger;

public class BuildingCell
    implements Cellular, java.io.Serializable
{ // class BuildingCell

    private static final long serialVersionUID = 6125430200552939867L;

    /**
     * Masks a sign-extended byte back to 0..255; for example (byte)0xE5 is -27 as an int but 229
     * after the mask.
     */
    private static final int UNSIGNED_BYTE_MASK = 0xFF;
    private static final int DOUBLE_TO_BYTE_SCALE = 255;
    /**
     * Multiplying by this reciprocal turns a stored 0..255 value into 0.0..1.0, so byte 255 reads
     * back as exactly 1.0.
     */
    private static final double BYTE_TO_DOUBLE_SCALE = 1.0/(double)DOUBLE_TO_BYTE_SCALE;
    public static final byte BYTE_ZERO  = (byte)0;


    // Wall and flat face ids

    public static final int WALL_IDS_BASE = 0;

    public static final int FRONT_WALL_ID = 0;
    public static final int RIGHT_WALL_ID = 1;
    public static final int BACK_WALL_ID = 2;
    public static final int LEFT_WALL_ID = 3;
    public static final int WALL_IDS_COUNT = 4;

    // Face type definition
    public static final int FACE_FRONT = FRONT_WALL_ID;
    public static final int FACE_RIGHT = RIGHT_WALL_ID;
    public static final int FACE_BACK = BACK_WALL_ID;
    public static final int FACE_LEFT = LEFT_WALL_ID;

    // Flat ids follow the wall ids
    public static final int FLAT_IDS_BASE = WALL_IDS_BASE + WALL_IDS_COUNT;

    /**
     * Flat ids count from zero within their own group; adding FLAT_IDS_BASE gives the face id, so
     * bottom is 4 and top is 5.
     */
    public static final int BOTTOM_FLAT_ID = 0;
    public static final int TOP_FLAT_ID = 1;
    public static final int FLAT_IDS_COUNT = 2;

    public static final int FACE_BOTTOM = FLAT_IDS_BASE + BOTTOM_FLAT_ID;
    public static final int FACE_TOP = FLAT_IDS_BASE + TOP_FLAT_ID;

    /**
     * Lies outside the 0..5 face range; getFaceDebugName reports it as ANY.
     */
    public static final int FACE_ANY = -1;

    // For convenience
    public static final int[] WALL_FACES =
    {
        FRONT_WALL_ID,
        RIGHT_WALL_ID,
        BACK_WALL_ID,
        LEFT_WALL_ID,
    };

    // Debugging convenience
    static public String getFaceDebugName(int faceID)
    {
        // Each face constant, and -1 for any face, gets a readable label with the raw id appended;
        // every other value is labelled UNKNOWN, so 6 gives UNKNOWN (6).
        switch(faceID)
        {
            case FACE_ANY: return "ANY (" + faceID + ")";
            case FACE_FRONT: return "FRONT (" + faceID + ")";
            case FACE_RIGHT: return "RIGHT (" + faceID + ")";
            case FACE_BACK: return "BACK (" + faceID + ")";
            case FACE_LEFT: return "LEFT (" + faceID + ")";
            case FACE_BOTTOM: return "BOTTOM (" + faceID + ")";
            case FACE_TOP: return "TOP (" + faceID + ")";
            default: return "UNKNOWN (" + faceID + ")";
        } // switch(faceID)
    } // getFaceDebugName()


    // Useful universal capability
    static public final int toInt(byte field)
    {
        // Casting to int sign-extends, so the mask is needed to read bytes 128..255: (byte)-1
        // becomes 255 instead of -1.
        return ((int)field) & UNSIGNED_BYTE_MASK;
    } // toInt()

    // Conversion to / from storage format
    static public final byte toByte(double doubleVal)
    {
        // Clamps to the storable range: negatives store 0 and values at or above 1.0 store the
        // 0xFF bit pattern. Values in between are scaled by 255 and truncated, so 0.9 gives 229.5,
        // which narrows to 229 and is kept as byte -27. NaN fails both comparisons and also stores
        // 0xFF.
        return (byte)(
            doubleVal < 0.0D ? 0.0D :
            doubleVal < 1.0D ? (doubleVal * (double)DOUBLE_TO_BYTE_SCALE) :
            (double)UNSIGNED_BYTE_MASK
            );
    } // toByte()

    static public final double toDouble(byte value)
    {
        // Reads the byte as unsigned before scaling, so the stored -27 from above reads back as
        // 229/255, about 0.898; a round trip through toByte loses up to one step of 1/255.
        return (double)(0x00FF & value) * BYTE_TO_DOUBLE_SCALE;
    } // toDouble()


    /**
     * Stored and compared as a raw signed byte; toInt gives its unsigned value.
     */
    private final byte kind;
    final public byte getKind()
    {
        return kind;
    }

    private final byte zone;
    final public byte getZone()
    {
        return zone;
    }

    private final byte attributes;
    final public byte getAttributes()
    {
        return attributes;
    }

    public final byte getCenterElevation() { return centerElevation; }
    public final byte getFrontLeftElevation() { return frontLeftElevation; }
    public final byte getFrontRightElevation() { return frontRightElevation; }
    public final byte getRearLeftElevation() { return rearLeftElevation; }
    public final byte getRearRightElevation() { return rearRightElevation; }
    // Aliases for the rear elevations
    public final byte getBackLeftElevation() { return rearLeftElevation; }
    public final byte getBackRightElevation() { return rearRightElevation; }

    private final byte centerElevation;     // 0:255 maps to [0.0 .. 1.0]
    private final byte frontLeftElevation;
    private final byte frontRightElevation;
    private final byte rearLeftElevation;
    private final byte rearRightElevation;


    /**
     * Because it is transient, it is not restored from a stream, and readObject issues a fresh one
     * instead. It takes no part in equals or hashCode, so equal cells can carry different numbers.
     */
    private transient int serialNumber;  // unique instance serial number

    /**
     * Shared by this class and its subclasses; it advances once for each new cell and once for
     * each deserialization.
     */
    private static int nextSerialNumber = 0;

    /**
     * The only constructor that assigns fields; all the others delegate here, so the counter
     * advances exactly once per new cell. The back arguments fill the rear fields.
     */
    public BuildingCell
        (
        final byte kind,
        final byte zone,
        final byte attributes,
        final byte centerElevation,
        final byte frontLeftElevation,
        final byte frontRightElevation,
        final byte backLeftElevation,
        final byte backRightElevation
        )
    {
        this.kind = kind;
        this.zone = zone;
        this.attributes = attributes;
        this.centerElevation = centerElevation;
        this.frontLeftElevation = frontLeftElevation;
        this.frontRightElevation = frontRightElevation;
        this.rearLeftElevation = backLeftElevation;
        this.rearRightElevation = backRightElevation;
        this.serialNumber = nextSerialNumber++;
    } // BuildingCell()

    /**
     * All five elevations take the same byte, which gives a level cell.
     */
    public BuildingCell
        (
        final byte kind,
        final byte zone,
        final byte attributes,
        final byte elevation
        )
    {
        // Uniform elevation
        this
            (
            kind,
            zone,
            attributes,
            elevation, elevation, elevation, elevation, elevation
            );
    } // BuildingCell()


    /**
     * Construct a BuildingCell with all fields zero.
     */
    public BuildingCell() {
        // Kind, zone, attributes and every elevation are zero.
        this((byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }

    /**
     * Construct a BuildingCell from another Cellular instance.
     * 
     * @param cell another Cellular-implementing instance
     */
    public BuildingCell(final Cellular cell) {
        // Copies the eight byte values from any Cellular, so the new cell equals a BuildingCell
        // source under equals but gets its own serial number.
        this(
            cell.getKind(),
            cell.getZone(),
            cell.getAttributes(),
            cell.getCenterElevation(),
            cell.getFrontLeftElevation(),
            cell.getFrontRightElevation(),
            cell.getRearLeftElevation(),
            cell.getRearRightElevation()
        );
    }


    //* Hydration aid

    private final void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, java.lang.ClassNotFoundException
    {
        // Restores the final byte fields from the stream; the transient serial number would
        // otherwise stay 0, so a new one is drawn from the shared counter.
        in.defaultReadObject();
        serialNumber = nextSerialNumber++;
    } // readObject()


    //* Default implementations, to be overridden by subclasses

    public boolean isHidesNeighbor()
    {
        // Base cells report false, 0, 0.0 or true from these queries; subclasses override them
        // with their own geometry.
        return false;
    } // isHidesNeighbors()

    public boolean isHeightStepped()
    {
        return false;
    } // isHeightStepped()

    public int getSegmentType(final int wallSegmentID)
    {
        return 0;
    } // getSegmentType()

    public double findVolume(final double cellSize, final double maxHeight)
    {
        return 0.0;
    } // findVolume

    public double findArea
        (
        final double cellSize,
        final double stubHeight,
        final int faceID
        )
    {
        return 0.0;
    } // findArea()

    /**
     * Maps a point into cell-local coordinates, final so every subclass shares it. For example,
     * left 10, width 4 and x 12 give (2/4) - 0.5 = 0, the cell center. A zero width, depth or
     * height yields an infinite or NaN component rather than an exception.
     */
    public final double[] findNormalizedCoordinates
        (
        final double left,
        final double front,
        final double bottom,
        final double width,
        final double depth,
        final double height,
        final double x,
        final double y,
        final double z
        )
    {
        Logger.logEntering
            (
            this,
            "findNormalizedCoordinates",
            "left: {0}, front: {1}, bottom: {2}, width: {3}, " +
            "depth: {4}, height: {5}, x: {6}, y: {7}, z: {8}",
            new Object[]
                {
                left,
                front,
                bottom,
                width,
                depth,
                height,
                x,
                y,
                z
                }
            );

        final double[] normalizedCoordinates =
            new double[]
                {
                (((x - left) / width) - 0.5),     // x relative to cell; [-.5, .5]
                (((y - front) / depth) - 0.5),    // y relative to cell; [-.5, .5]
                (((z - bottom) / height)) // z relative to cell; [ 0, 1].
                };

        Logger.exiting(java.util.Arrays.toString(normalizedCoordinates));

        return normalizedCoordinates;
    }

    /**
     * @param x1
     * @param y1
     * @param z1
     * @return true
     */
    public boolean contains(double x1, double y1, double z1)
    {
        return true;
    } // contains()


    //* Basic support for partial ordering and hash indexing

    @Override
    public final int hashCode()
    {
        // Each boxed Integer hashes to its own signed byte value, so XORing eight of them keeps
        // the result within -128..127. Equal bytes cancel, so kind 3 with zone 3 contributes 0. It
        // reads the same eight fields as equals and is final, so subclasses cannot break that
        // pairing.
        final int result =
            (((((new Integer(getKind()).hashCode()) ^
               (new Integer(getZone()).hashCode())) ^
               (new Integer(getAttributes()).hashCode())) ^
               (new Integer(getCenterElevation()).hashCode())) ^
               (new Integer(getFrontLeftElevation()).hashCode())) ^
               (new Integer(getFrontRightElevation()).hashCode()) ^
               (new Integer(getRearLeftElevation()).hashCode()) ^
               (new Integer(getRearRightElevation()).hashCode())
               ;
        return result;
    } // hashCode()

    //* Equality check before hashing
    //* An aid in deepEquals() for the entire grid.

    protected final boolean fieldsEqual(final BuildingCell that)
    {
        // Compares the eight bytes through the final getters; the serial number and any subclass
        // state are ignored.
        if (
            (this.getKind() == that.getKind()) &&
            (this.getZone() == that.getZone()) &&
            (this.getAttributes() == that.getAttributes()) &&
            (this.getCenterElevation() == that.getCenterElevation()) &&
            (this.getFrontLeftElevation() == that.getFrontLeftElevation()) &&
            (this.getFrontRightElevation() == that.getFrontRightElevation()) &&
            (this.getRearLeftElevation() == that.getRearLeftElevation()) &&
            (this.getRearRightElevation() == that.getRearRightElevation())
            )
        {
            return true;
        }
        else
        {
            return false;
        } // if(fields equal)
    } // fieldsEqual()


    @Override
    public final boolean equals(final Object that)
    {
        // Because fieldsEqual is final, a subclass instance equals a base cell that has the same
        // bytes, so either one can stand for the other as a hash key.
        return (this == that) ||
            ((that instanceof BuildingCell) && ((BuildingCell)that).fieldsEqual(this));
    } // equals()


    // Support for toString()
    protected String briefParamString()
    {
        final byte kind = getKind();
        final byte zone = getZone();

        // Kind and zone show a debug name from SimpleBuildingCell and the signed byte, while
        // attributes show unsigned decimal and hex; an attribute byte of -1 prints 255(0xff).
        return "SN=" + serialNumber +
        ",K=" + SimpleBuildingCell.getDebugKindName(kind) + "(" + kind +
        ")" + ",Z=" + SimpleBuildingCell.getDebugZoneName(zone) + "(" +
        zone + ")" + ",A=" + toInt(attributes) +
        "(0x" + Integer.toHexString(toInt(attributes)) + ")";
    } // briefParamString()


    // Flat string representation

    public final String toBriefString()
    {
        return "[" + briefParamString() + "]";
    } // toBriefString()

    protected String paramString()
    {
        // Prints kind and zone by debug name only, and every other byte as an unsigned value
        // through toInt.
        return 
            "serialNumber=" + serialNumber +
            ",kind=" + SimpleBuildingCell.getDebugKindName(kind) +
            ",zone=" + SimpleBuildingCell.getDebugZoneName(zone) +
            ",attributes=" + toInt(attributes) + "(0x" +
            Integer.toHexString(toInt(attributes)) +
            "),centerElevation=" + toInt(centerElevation) +
            ",frontLeftElevation=" + toInt(frontLeftElevation) +
            ",frontRightElevation=" + toInt(frontRightElevation) +
            ",rearLeftElevation=" + toInt(rearLeftElevation) +
            ",rearRightElevation=" + toInt(rearRightElevation)
            ;
    } // paramString()

    @Override
    public final String toString()
    {
        // Object's toString calls the overridden hashCode, so the prefix shows the field hash,
        // which is the same for equal cells; the serial number inside the brackets tells instances
        // apart.
        return super.toString() + "[" + paramString() + "]";
    } // toString()

} // class BuildingCell
