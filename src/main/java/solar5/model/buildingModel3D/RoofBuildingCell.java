/*
 * Models one roof block of a building grid, a cell whose four sides each split into two segments,
 * with a segment type from 0 to 3 for each segment derived from the cell's corner elevations. The
 * constructors hand the elevations to SimpleBuildingCell. The segmentTypes initializer, and
 * readObject after deserialization, then turn them into an eight-entry cache. getSegmentType, the
 * volume, area and eave-perimeter methods, and contains all read that cache. The id constants lay
 * out plain faces 0 to 5, abstract roof faces 6 to 9, roof segment faces 6 to 13 and gable segment
 * faces 14 to 21, which createFaceOrientations maps to orientations. Static getters lazily build
 * shared zero-elevation cells for a set of edge-attribute patterns.
 */
package solar5.model.buildingModel3D;

import java.io.IOException;
import java.io.ObjectInputStream;

import solar5.utils.S5VectorMath;

/**
 * <p>Title: RoofBuildingCell</p>
 * <p>Description: BuildingCell subclass used for blocks that are roofs.</p>
 */
public class RoofBuildingCell extends SimpleBuildingCell {

    /**
     * segmentTypes is transient, so it is not written to the stream; readObject rebuilds it from
     * the elevations instead.
     */
    static final long serialVersionUID = 3001519461121091025L;

    /**
     * Mask value to select any of the faces from ROOF_FRONT to ROOF_LEFT in a search.
     */
    public static final int FACE_ROOF_ANY = 0x7fffffff;

    // Constants for the four abstract faces of a RoofBuildingCell.

    /**
     * The base value for the first FACE_ROOF_XXX id.
     */
    public static final int ROOF_IDS_BASE = 6;

    /**
     * The id for the abstract ROOF_FRONT face.
     */
    public static final int FACE_ROOF_FRONT = 6;

    /**
     * The id for the abstract ROOF_RIGHT face.
     */
    public static final int FACE_ROOF_RIGHT = 7;

    /**
     * The id for the abstract ROOF_BACK face.
     */
    public static final int FACE_ROOF_BACK = 8;

    /**
     * The id for the abstract ROOF_LEFT face.
     */
    public static final int FACE_ROOF_LEFT = 9;

    // Number of face ids used.
    public static final int ROOF_FACE_IDS_COUNT = FACE_ROOF_LEFT - FACE_ROOF_FRONT + 1;


    // Segment ids.
    // SEGMENT_XXX_ID + ROOF_IDS_BASE = FACE_ROOF_XXX

    /**
     * The id of the left segment over the abstract FACE_ROOF_FRONT face.
     */
    public static final int SEGMENT_FRONT_LEFT_ID = 0;
    /**
     * The id of the right segment over the abstract FACE_ROOF_FRONT face.
     */
    public static final int SEGMENT_FRONT_RIGHT_ID = 1;
    /**
     * The id of the left segment over the abstract FACE_ROOF_RIGHT face.
     */
    public static final int SEGMENT_RIGHT_LEFT_ID = 2;
    /**
     * The id of the right segment over the abstract FACE_ROOF_RIGHT face.
     */
    public static final int SEGMENT_RIGHT_RIGHT_ID = 3;
    /**
     * The id of the left segment over the abstract FACE_ROOF_BACK face.
     */
    public static final int SEGMENT_BACK_LEFT_ID = 4;
    /**
     * The id of the right segment over the abstract FACE_ROOF_BACK face.
     */
    public static final int SEGMENT_BACK_RIGHT_ID = 5;
    /**
     * The id of the left segment over the abstract FACE_ROOF_LEFT face.
     */
    public static final int SEGMENT_LEFT_LEFT_ID = 6;
    /**
     * The id of the right segment over the abstract FACE_ROOF_LEFT face.
     */
    public static final int SEGMENT_LEFT_RIGHT_ID = 7;


    // Segment face ids.

    public static final int FACE_ROOF_FRONT_LEFT = FACE_ROOF_FRONT;

    /**
     * Segment face ids run from 6 to 13, so the values 6 to 9 coincide with FACE_ROOF_FRONT to
     * FACE_ROOF_LEFT. For example, 7 is both FACE_ROOF_FRONT_RIGHT and FACE_ROOF_RIGHT, and which
     * meaning applies depends on the reader, as getFaceDebugName and getSegmentDebugName show.
     */
    public static final int FACE_ROOF_FRONT_RIGHT = FACE_ROOF_FRONT + 1;

    public static final int FACE_ROOF_RIGHT_LEFT = FACE_ROOF_FRONT + 2;

    public static final int FACE_ROOF_RIGHT_RIGHT = FACE_ROOF_FRONT + 3;

    public static final int FACE_ROOF_BACK_LEFT = FACE_ROOF_FRONT + 4;

    public static final int FACE_ROOF_BACK_RIGHT = FACE_ROOF_FRONT + 5;

    public static final int FACE_ROOF_LEFT_LEFT = FACE_ROOF_FRONT + 6;

    public static final int FACE_ROOF_LEFT_RIGHT = FACE_ROOF_FRONT + 7;

    /**
     * Works out to 13 - 6 + 1 = 8, one per entry in the segmentTypes cache and per row of
     * ROOF_SEGMENT_TYPE_ORIENTATIONS.
     */
    public static final int ROOF_SEGMENT_IDS_COUNT = FACE_ROOF_LEFT_RIGHT - FACE_ROOF_FRONT_LEFT + 1;


    /**
     * The base value for the gable segment face ids, which follow the roof segment face ids.
     * The ids range from GABLE_IDS_BASE to GABLE_IDS_BASE + GABLE_SEGMENT_IDS_COUNT - 1.
     */
    public static final int GABLE_IDS_BASE = FACE_ROOF_FRONT_LEFT + ROOF_SEGMENT_IDS_COUNT;

    /**
     * GABLE_IDS_BASE is 6 + 8 = 14, so gable faces take ids 14 to 21 and createFaceOrientations
     * sizes its array to 22.
     */
    public static final int FACE_GABLE_FRONT_LEFT = GABLE_IDS_BASE;

    public static final int FACE_GABLE_FRONT_RIGHT = GABLE_IDS_BASE + 1;

    public static final int FACE_GABLE_RIGHT_LEFT = GABLE_IDS_BASE + 2;

    public static final int FACE_GABLE_RIGHT_RIGHT = GABLE_IDS_BASE + 3;

    public static final int FACE_GABLE_BACK_LEFT = GABLE_IDS_BASE + 4;

    public static final int FACE_GABLE_BACK_RIGHT = GABLE_IDS_BASE + 5;

    public static final int FACE_GABLE_LEFT_LEFT = GABLE_IDS_BASE + 6;

    public static final int FACE_GABLE_LEFT_RIGHT = GABLE_IDS_BASE + 7;

    /**
     * The number of gable segment face ids.
     */
    public static final int GABLE_SEGMENT_IDS_COUNT = FACE_GABLE_LEFT_RIGHT - FACE_GABLE_FRONT_LEFT + 1;


    /**
     * A non-static inner class, so each instance needs an enclosing RoofBuildingCell; the instance
     * methods that throw it supply that implicitly. Thrown when a segment type outside 0 to 3
     * reaches one of the count or perimeter switches, with the offending byte in the message.
     */
    public class SegmentTypeException extends RuntimeException {

        SegmentTypeException( byte segmentType ) {
            super( new StringBuilder().append( "Unknown segment type: " ).append( segmentType ).toString() );
        }
    }


    ////
    ////  CLASS VARIABLES
    ////

    /**
     * Maps segment id (row) and segment type (column) to the abstract roof face orientation.
     */
    private static final int [] [] ROOF_SEGMENT_TYPE_ORIENTATIONS = new int[][] {
        { FACE_ROOF_FRONT, FACE_ROOF_LEFT, FACE_ROOF_RIGHT, FACE_ROOF_BACK },
        { FACE_ROOF_FRONT, FACE_ROOF_RIGHT, FACE_ROOF_LEFT, FACE_ROOF_BACK },
        { FACE_ROOF_RIGHT, FACE_ROOF_FRONT, FACE_ROOF_BACK, FACE_ROOF_LEFT },
        { FACE_ROOF_RIGHT, FACE_ROOF_BACK, FACE_ROOF_FRONT, FACE_ROOF_LEFT },
        { FACE_ROOF_BACK, FACE_ROOF_RIGHT, FACE_ROOF_LEFT, FACE_ROOF_FRONT },
        { FACE_ROOF_BACK, FACE_ROOF_LEFT, FACE_ROOF_RIGHT, FACE_ROOF_FRONT },
        { FACE_ROOF_LEFT, FACE_ROOF_BACK, FACE_ROOF_FRONT, FACE_ROOF_RIGHT },
        { FACE_ROOF_LEFT, FACE_ROOF_FRONT, FACE_ROOF_BACK, FACE_ROOF_RIGHT }
    };


    // Roof Cell Values for sides.
    private static final double NORMAL_K = Math.sqrt( 0.2d );
    /**
     * With NORMAL_K = sqrt(0.2) and NORMAL_IJ = 2 * NORMAL_K, each normal below has length
     * sqrt(0.8 + 0.2) = 1, and its horizontal part is twice its vertical part.
     */
    private static final double NORMAL_IJ = NORMAL_K * 2.0d;

    // Indexed by abstract roof face orientation minus FACE_ROOF_FRONT.
    private static final double [] [] NORMALIZED_BOX_NORMALS = new double [][] {

        { 0.0d, -NORMAL_IJ, NORMAL_K },  // Roof front
        { NORMAL_IJ, 0.0d, NORMAL_K },   // Roof right
        { 0.0d, NORMAL_IJ, NORMAL_K },   // Roof back
        { -NORMAL_IJ, 0.0d, NORMAL_K }   // Roof left
    };


    ////
    ////  DEFINITIONS FOR THE SEGMENT TYPES;
    ////

    public static final byte ROOF_SEGMENT_TYPE_0 = 0;

    public static final byte ROOF_SEGMENT_TYPE_1 = 1;

    public static final byte ROOF_SEGMENT_TYPE_2 = 2;

    /**
     * The four segment types 0 to 3 are the only values the tetrahedra, triangle and eave switches
     * accept. Corner elevations are copied straight into segmentTypes, so they must also stay
     * within 0 to 3, or findVolume and the side-face findArea throw SegmentTypeException.
     */
    public static final byte ROOF_SEGMENT_TYPE_3 = 3;


    // Edge types:
    public static final byte ROOF_EDGE_AUTOMATIC_BITS = 0x00; // Bitfield value
    /**
     * Free is 01 and fixed is 10 within an edge's two-bit field; the mask 11 isolates one field
     * after shifting.
     */
    public static final byte ROOF_EDGE_FREE_BITS = 0x01;      // Bitfield value
    public static final byte ROOF_EDGE_FIXED_BITS = 0x02;     // Bitfield value
    public static final byte ROOF_EDGE_BITS_MASK = 0x03;      // Bitfield mask
    /**
     * Each edge owns two bits of the attribute byte: right in bits 0-1, back in 2-3, left in 4-5
     * and front in 6-7.
     */
    public static final int ROOF_RIGHT_EDGE_BITS_SHIFT = 0;
    public static final int ROOF_BACK_EDGE_BITS_SHIFT = 2;
    public static final int ROOF_LEFT_EDGE_BITS_SHIFT = 4;
    public static final int ROOF_FRONT_EDGE_BITS_SHIFT = 6;

    /**
     * Automatic is bit value 00, so all four EDGE_AUTO constants are 0 and OR-ing them in changes
     * nothing; an edge reads as automatic when its field is left clear.
     */
    public static final int ROOF_RIGHT_EDGE_AUTO = ROOF_EDGE_AUTOMATIC_BITS << ROOF_RIGHT_EDGE_BITS_SHIFT;
    public static final int ROOF_BACK_EDGE_AUTO = ROOF_EDGE_AUTOMATIC_BITS << ROOF_BACK_EDGE_BITS_SHIFT;
    public static final int ROOF_LEFT_EDGE_AUTO = ROOF_EDGE_AUTOMATIC_BITS << ROOF_LEFT_EDGE_BITS_SHIFT;
    public static final int ROOF_FRONT_EDGE_AUTO = ROOF_EDGE_AUTOMATIC_BITS << ROOF_FRONT_EDGE_BITS_SHIFT;

    public static final int ROOF_RIGHT_EDGE_FIXED = ROOF_EDGE_FIXED_BITS << ROOF_RIGHT_EDGE_BITS_SHIFT;
    public static final int ROOF_BACK_EDGE_FIXED = ROOF_EDGE_FIXED_BITS << ROOF_BACK_EDGE_BITS_SHIFT;
    public static final int ROOF_LEFT_EDGE_FIXED = ROOF_EDGE_FIXED_BITS << ROOF_LEFT_EDGE_BITS_SHIFT;
    public static final int ROOF_FRONT_EDGE_FIXED = ROOF_EDGE_FIXED_BITS << ROOF_FRONT_EDGE_BITS_SHIFT;

    public static final int ROOF_RIGHT_EDGE_FREE = ROOF_EDGE_FREE_BITS << ROOF_RIGHT_EDGE_BITS_SHIFT;
    public static final int ROOF_BACK_EDGE_FREE = ROOF_EDGE_FREE_BITS << ROOF_BACK_EDGE_BITS_SHIFT;
    public static final int ROOF_LEFT_EDGE_FREE = ROOF_EDGE_FREE_BITS << ROOF_LEFT_EDGE_BITS_SHIFT;
    public static final int ROOF_FRONT_EDGE_FREE = ROOF_EDGE_FREE_BITS << ROOF_FRONT_EDGE_BITS_SHIFT;

    // Roof Attributes.

    public static final byte ATTR_ROOF_FLAT_ROOF = (byte) 0xff;             // 1111    1111
    /**
     * 0x00 leaves every two-bit edge field at 00, so all four edges are automatic.
     */
    public static final byte ATTR_ROOF_AUTOMATIC_EDGES = (byte) 0x00;       // ----    ----
    /**
     * Decoded with the shifts above, 0x54 is front 01, left 01, back 01, right 00, so the right
     * edge is automatic and the other three are free. The other single-edge-auto values follow the
     * same pattern.
     */
    public static final byte ATTR_ROOF_RIGHT_EDGE_AUTO = (byte)0x54;        // 0101    0100
    public static final byte ATTR_ROOF_BACK_EDGE_AUTO = (byte)0x51;         // 0101    0001
    public static final byte ATTR_ROOF_LEFT_EDGE_AUTO = (byte)0x45;         // 0100    0101
    public static final byte ATTR_ROOF_FRONT_EDGE_AUTO = (byte)0x15;        // 0001    0101
    /**
     * 0x55 sets every edge field to 01 (free), and 0xaa sets every field to 10 (fixed).
     */
    public static final byte ATTR_ROOF_NO_EDGES_FIXED = (byte)0x55;         // 0101    0101
    public static final byte ATTR_ROOF_ALL_EDGES_FIXED = (byte)0xaa;        // 1010    1010
    public static final byte ATTR_ROOF_RIGHT_EDGE_FIXED = (byte)0x56;       // 0101    0110
    public static final byte ATTR_ROOF_BACK_EDGE_FIXED = (byte)0x59;        // 0101    1001
    public static final byte ATTR_ROOF_LEFT_EDGE_FIXED = (byte)0x65;        // 0110    0101
    public static final byte ATTR_ROOF_FRONT_EDGE_FIXED = (byte)0x95;       // 1001    0101
    /**
     * 0x5a is front 01, left 01, back 10, right 10, so right and back are fixed and the others are
     * free. Each mixed value below puts 10 only in the named edges' fields and 01 in the rest.
     */
    public static final byte ATTR_ROOF_RIGHT_AND_BACK_EDGES_FIXED = (byte)0x5a;      // 0101    1010
    public static final byte ATTR_ROOF_BACK_AND_LEFT_EDGES_FIXED = (byte)0x69;       // 0110    1001
    public static final byte ATTR_ROOF_LEFT_AND_FRONT_EDGES_FIXED = (byte)0xa5;      // 1010    0101
    public static final byte ATTR_ROOF_FRONT_AND_RIGHT_EDGES_FIXED = (byte)0x96;     // 1001    0110
    public static final byte ATTR_ROOF_RIGHT_AND_LEFT_EDGES_FIXED = (byte)0x66;      // 0110    0110
    public static final byte ATTR_ROOF_RIGHT_BACK_AND_LEFT_EDGES_FIXED = (byte)0x6a; // 0110    1010
    public static final byte ATTR_ROOF_RIGHT_LEFT_AND_FRONT_EDGES_FIXED = (byte)0xa6;// 1010    0110
    public static final byte ATTR_ROOF_BACK_AND_FRONT_EDGES_FIXED = (byte)0x99;      // 1001    1001
    public static final byte ATTR_ROOF_RIGHT_BACK_AND_FRONT_EDGES_FIXED = (byte)0x9a;// 1001    1010
    public static final byte ATTR_ROOF_BACK_LEFT_AND_FRONT_EDGES_FIXED = (byte)0xa9; // 1010    1001


    // Lazily created shared instances.
    private static RoofBuildingCell roofFlatRoofBuildingCell;
    private static RoofBuildingCell roofAutomaticEdgesBuildingCell;
    private static RoofBuildingCell roofNoEdgesFixedBuildingCell;
    private static RoofBuildingCell roofUnderEavesAutomaticEdgesBuildingCell;
    private static RoofBuildingCell roofRightEdgeAutoBuildingCell;
    private static RoofBuildingCell roofBackEdgeAutoBuildingCell;
    private static RoofBuildingCell roofLeftEdgeAutoBuildingCell;
    private static RoofBuildingCell roofFrontEdgeAutoBuildingCell;
    private static RoofBuildingCell roofRightEdgeFixedBuildingCell;
    private static RoofBuildingCell roofBackEdgeFixedBuildingCell;
    private static RoofBuildingCell roofLeftEdgeFixedBuildingCell;
    private static RoofBuildingCell roofFrontEdgeFixedBuildingCell;
    private static RoofBuildingCell roofRightAndBackEdgesFixedBuildingCell;
    private static RoofBuildingCell roofBackAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell roofLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell roofFrontAndRightEdgesFixedBuildingCell;
    private static RoofBuildingCell roofRightAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell roofRightBackAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell roofRightLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell roofBackAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell roofRightBackAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell roofBackLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell roofAllEdgesFixedBuildingCell;

    private static RoofBuildingCell nullRoofFlatRoofBuildingCell;
    private static RoofBuildingCell nullRoofAutomaticEdgesBuildingCell;
    private static RoofBuildingCell nullRoofNoEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofRightEdgeAutoBuildingCell;
    private static RoofBuildingCell nullRoofBackEdgeAutoBuildingCell;
    private static RoofBuildingCell nullRoofLeftEdgeAutoBuildingCell;
    private static RoofBuildingCell nullRoofFrontEdgeAutoBuildingCell;
    private static RoofBuildingCell nullRoofRightEdgeFixedBuildingCell;
    private static RoofBuildingCell nullRoofBackEdgeFixedBuildingCell;
    private static RoofBuildingCell nullRoofLeftEdgeFixedBuildingCell;
    private static RoofBuildingCell nullRoofFrontEdgeFixedBuildingCell;
    private static RoofBuildingCell nullRoofRightAndBackEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofBackAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofFrontAndRightEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofRightAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofRightBackAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofRightLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofBackAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofRightBackAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofBackLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell nullRoofAllEdgesFixedBuildingCell;

    private static RoofBuildingCell garageRoofFlatRoofBuildingCell;
    private static RoofBuildingCell garageRoofAutomaticEdgesBuildingCell;
    private static RoofBuildingCell garageRoofNoEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofRightEdgeAutoBuildingCell;
    private static RoofBuildingCell garageRoofBackEdgeAutoBuildingCell;
    private static RoofBuildingCell garageRoofLeftEdgeAutoBuildingCell;
    private static RoofBuildingCell garageRoofFrontEdgeAutoBuildingCell;
    private static RoofBuildingCell garageRoofRightEdgeFixedBuildingCell;
    private static RoofBuildingCell garageRoofBackEdgeFixedBuildingCell;
    private static RoofBuildingCell garageRoofLeftEdgeFixedBuildingCell;
    private static RoofBuildingCell garageRoofFrontEdgeFixedBuildingCell;
    private static RoofBuildingCell garageRoofRightAndBackEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofBackAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofFrontAndRightEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofRightAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofRightBackAndLeftEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofRightLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofBackAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofRightBackAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofBackLeftAndFrontEdgesFixedBuildingCell;
    private static RoofBuildingCell garageRoofAllEdgesFixedBuildingCell;

    /**
     * Matches the nine entries createRoofSteps returns: the centre, plus a corner value and a
     * midpoint value for each of the four corners.
     */
    public static final int ROOF_STEPS_COUNT = 9;

    /**
     * Indexes into the segment types array for the two segments of each of the four side faces.
     */
    private static final int [] [] FACES_SEGMENTS = { { 0, 1 }, { 2, 3 }, { 4, 5 }, { 6, 7 } };

    private static final int [] TRIANGLE_PAIRS_STEPS = { 0, 1, 2, -1, 2 };

    private static final byte CORNER_VALUE_MASK = 2;

    // Derived from the elevations; rebuilt after deserialization.
    private transient byte [] segmentTypes = findSegmentTypes();


    ////
    ////  CLASS METHODS;
    ////

    public static final RoofBuildingCell getRoofFlatRoofBuildingCellInstance() {
        // Built on first call and kept in the static field, so every later call returns that same
        // object. The getters below follow this pattern, each with its own field.
        if ( roofFlatRoofBuildingCell == null ) {
            // The three-argument call resolves to the (zone, attributes, debugID) constructor,
            // giving kind 4, zone -8 and all elevations 0, so every cached segment type is 0.
            roofFlatRoofBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_FLAT_ROOF, "RoofFlatRoof" );
        }
        return roofFlatRoofBuildingCell;
    }
    public static final RoofBuildingCell getRoofAutomaticEdgesBuildingCellInstance() {
        if ( roofAutomaticEdgesBuildingCell == null ) {
            roofAutomaticEdgesBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_AUTOMATIC_EDGES,
                "RoofAutomaticEdges" );
        }
        return roofAutomaticEdgesBuildingCell;
    }
    public static final RoofBuildingCell getRoofUnderEavesAutomaticEdgesBuildingCellInstance() {
        if ( roofUnderEavesAutomaticEdgesBuildingCell == null ) {
            // Four arguments select the (kind, zone, attributes, debugID) constructor, so this
            // cell gets kind 5 where the other shared cells get kind 4. Zone is -8 and the
            // elevations are 0 here too.
            roofUnderEavesAutomaticEdgesBuildingCell = new RoofBuildingCell(
                (byte) 5, (byte) -8,
                ATTR_ROOF_AUTOMATIC_EDGES,
                "RoofUnderEavesAutomaticEdges" );
        }
        return roofUnderEavesAutomaticEdgesBuildingCell;
    }
    public static final RoofBuildingCell getRoofNoEdgesFixedBuildingCellInstance() {
        if ( roofNoEdgesFixedBuildingCell == null ) {
            roofNoEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_NO_EDGES_FIXED,
                "RoofNoEdgesFixed" );
        }
        return roofNoEdgesFixedBuildingCell;
    }

    public static final RoofBuildingCell getRoofRightEdgeAutoBuildingCellInstance() {
        if ( roofRightEdgeAutoBuildingCell == null ) {
            roofRightEdgeAutoBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_RIGHT_EDGE_AUTO,
                "RoofRightEdgeAuto" );
        }
        return roofRightEdgeAutoBuildingCell;
    }
    public static final RoofBuildingCell getRoofBackEdgeAutoBuildingCellInstance() {
        if ( roofBackEdgeAutoBuildingCell == null ) {
            roofBackEdgeAutoBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_BACK_EDGE_AUTO,
                "RoofBackEdgeAuto" );
        }
        return roofBackEdgeAutoBuildingCell;
    }
    public static final RoofBuildingCell getRoofLeftEdgeAutoBuildingCellInstance() {
        if ( roofLeftEdgeAutoBuildingCell == null ) {
            roofLeftEdgeAutoBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_LEFT_EDGE_AUTO,
                "RoofLeftEdgeAuto" );
        }
        return roofLeftEdgeAutoBuildingCell;
    }
    public static final RoofBuildingCell getRoofFrontEdgeAutoBuildingCellInstance() {
        if ( roofFrontEdgeAutoBuildingCell == null ) {
            roofFrontEdgeAutoBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_FRONT_EDGE_AUTO,
                "RoofFrontEdgeAuto" );
        }
        return roofFrontEdgeAutoBuildingCell;
    }

    public static final RoofBuildingCell getRoofRightEdgeFixedBuildingCellInstance() {
        if ( roofRightEdgeFixedBuildingCell == null ) {
            roofRightEdgeFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_RIGHT_EDGE_FIXED,
                "RoofRightEdgeFixed" );
        }
        return roofRightEdgeFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofBackEdgeFixedBuildingCellInstance() {
        if ( roofBackEdgeFixedBuildingCell == null ) {
            roofBackEdgeFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_BACK_EDGE_FIXED,
                "RoofBackEdgeFixed" );
        }
        return roofBackEdgeFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofLeftEdgeFixedBuildingCellInstance() {
        if ( roofLeftEdgeFixedBuildingCell == null ) {
            roofLeftEdgeFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_LEFT_EDGE_FIXED,
                "RoofLeftEdgeFixed" );
        }
        return roofLeftEdgeFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofFrontEdgeFixedBuildingCellInstance() {
        if ( roofFrontEdgeFixedBuildingCell == null ) {
            roofFrontEdgeFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_FRONT_EDGE_FIXED,
                "RoofFrontEdgeFixed" );
        }
        return roofFrontEdgeFixedBuildingCell;
    }

    public static final RoofBuildingCell getRoofRightAndBackEdgesFixedBuildingCellInstance() {
        if ( roofRightAndBackEdgesFixedBuildingCell == null ) {
            roofRightAndBackEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_RIGHT_AND_BACK_EDGES_FIXED,
                "RoofRightAndBackEdgesFixed" );
        }
        return roofRightAndBackEdgesFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofBackAndLeftEdgesFixedBuildingCellInstance() {
        if ( roofBackAndLeftEdgesFixedBuildingCell == null ) {
            roofBackAndLeftEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_BACK_AND_LEFT_EDGES_FIXED,
                "RoofBackAndLeftEdgesFixed" );
        }
        return roofBackAndLeftEdgesFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofLeftAndFrontEdgesFixedBuildingCellInstance() {
        if ( roofLeftAndFrontEdgesFixedBuildingCell == null ) {
            roofLeftAndFrontEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_LEFT_AND_FRONT_EDGES_FIXED,
                "RoofLeftAndFrontEdgesFixed" );
        }
        return roofLeftAndFrontEdgesFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofFrontAndRightEdgesFixedBuildingCellInstance() {
        if ( roofFrontAndRightEdgesFixedBuildingCell == null ) {
            roofFrontAndRightEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_FRONT_AND_RIGHT_EDGES_FIXED,
                "RoofFrontAndRightEdgesFixed" );
        }
        return roofFrontAndRightEdgesFixedBuildingCell;
    }

    public static final RoofBuildingCell getRoofRightAndLeftEdgesFixedBuildingCellInstance() {
        if ( roofRightAndLeftEdgesFixedBuildingCell == null ) {
            roofRightAndLeftEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_RIGHT_AND_LEFT_EDGES_FIXED,
                "RoofRightAndLeftEdgesFixed" );
        }
        return roofRightAndLeftEdgesFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofRightBackAndLeftEdgesFixedBuildingCellInstance() {
        if ( roofRightBackAndLeftEdgesFixedBuildingCell == null ) {
            roofRightBackAndLeftEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_RIGHT_BACK_AND_LEFT_EDGES_FIXED,
                "RoofRightBackAndLeftEdgesFixed" );
        }
        return roofRightBackAndLeftEdgesFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofRightLeftAndFrontEdgesFixedBuildingCellInstance() {
        if ( roofRightLeftAndFrontEdgesFixedBuildingCell == null ) {
            roofRightLeftAndFrontEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_RIGHT_LEFT_AND_FRONT_EDGES_FIXED,
                "RoofRightLeftAndFrontEdgesFixed" );
        }
        return roofRightLeftAndFrontEdgesFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofBackAndFrontEdgesFixedBuildingCellInstance() {
        if ( roofBackAndFrontEdgesFixedBuildingCell == null ) {
            roofBackAndFrontEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_BACK_AND_FRONT_EDGES_FIXED,
                "RoofBackAndFrontEdgesFixed" );
        }
        return roofBackAndFrontEdgesFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofRightBackAndFrontEdgesFixedBuildingCellInstance() {
        if ( roofRightBackAndFrontEdgesFixedBuildingCell == null ) {
            roofRightBackAndFrontEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_RIGHT_BACK_AND_FRONT_EDGES_FIXED,
                "RoofRightBackAndFrontEdgesFixed" );
        }
        return roofRightBackAndFrontEdgesFixedBuildingCell;
    }
    public static final RoofBuildingCell getRoofBackLeftAndFrontEdgesFixedBuildingCellInstance() {
        if ( roofBackLeftAndFrontEdgesFixedBuildingCell == null ) {
            roofBackLeftAndFrontEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_BACK_LEFT_AND_FRONT_EDGES_FIXED,
                "RoofBackLeftAndFrontEdgesFixed" );
        }
        return roofBackLeftAndFrontEdgesFixedBuildingCell;
    }

    public static final RoofBuildingCell getRoofAllEdgesFixedBuildingCellInstance() {
        if ( roofAllEdgesFixedBuildingCell == null ) {
            roofAllEdgesFixedBuildingCell = new RoofBuildingCell(
                (byte) -8, ATTR_ROOF_ALL_EDGES_FIXED,
                "RoofAllEdgesFixed" );
        }
        return roofAllEdgesFixedBuildingCell;
    }


    ////
    ////  INSTANCE METHODS.
    ////

    public RoofBuildingCell copyWithZone( byte newZone ) {
        // Builds a new cell and leaves this one untouched. The copy keeps kind, attributes,
        // elevations and debug id, and its own initializer recomputes segmentTypes from the same
        // elevations.
        return new RoofBuildingCell(
            getKind(), newZone, getAttributes(), getCenterElevation(),
            getFrontLeftElevation(), getFrontRightElevation(),
            getRearLeftElevation(), getRearRightElevation(),
            getDebugID()
            );
    }

    public RoofBuildingCell copyWithElevations(
        byte centerElevation, byte frontLeftElevation, byte frontrightElevation,
        byte rearLeftElevation, byte rearRightElevation ) {

        // Keeps kind, zone, attributes and debug id. Parameters follow the order centre,
        // front-left, front-right, rear-left, rear-right, and the copy's segment types are derived
        // from these new elevations.
        return new RoofBuildingCell( getKind(), getZone(), getAttributes(), centerElevation,
            frontLeftElevation, frontrightElevation, rearLeftElevation, rearRightElevation, getDebugID() );
    }

    /**
     * Returns a string describing which kind of roof corresponds to the face number.
     * @param face the face index, or face ID.
     */
    public static String getFaceDebugName( int face ) {
        // Only the four abstract roof faces 6 to 9 are named here. Any other value, including
        // segment ids 10 to 13 and gable ids, goes to BuildingCell.getFaceDebugName.
        switch ( face ) {
            case FACE_ROOF_FRONT:
                return new StringBuilder( 32 ).append( "ROOF FRONT (" ).append( face ).append( ")" ).toString();

            case FACE_ROOF_RIGHT:
                return new StringBuilder( 32 ).append( "ROOF RIGHT (" ).append( face ).append( ")" ).toString();

            case FACE_ROOF_BACK:
                return new StringBuilder( 32 ).append( "ROOF BACK (" ).append( face ).append( ")" ).toString();

            case FACE_ROOF_LEFT:
                return new StringBuilder( 32 ).append( "ROOF LEFT (" ).append( face ).append( ")" ).toString();

            default:
                return BuildingCell.getFaceDebugName( face );
        }
    }

    /**
     * Returns a string describing the roof or gable segment the segment face id represents.
     * @param segment the segment face id.
     */
    public static String getSegmentDebugName( int segment ) {
        // Covers ids 6 to 21, reading 6 to 9 as segment faces, so 7 prints here as ROOF FRONT
        // RIGHT, whereas getFaceDebugName prints ROOF RIGHT for it. Values below 6 or above 21
        // fall back to BuildingCell.getFaceDebugName.
        switch ( segment ) {
            case FACE_ROOF_FRONT_LEFT:
                return new StringBuilder( 32 ).append( "ROOF FRONT LEFT (" ).append( segment ).append( ")" ).toString();

            case FACE_ROOF_FRONT_RIGHT:
                return new StringBuilder( 32 ).append( "ROOF FRONT RIGHT (" ).append( segment ).append( ")" ).toString();

            case FACE_ROOF_RIGHT_LEFT:
                return new StringBuilder( 32 ).append( "ROOF RIGHT LEFT (" ).append( segment ).append( ")" ).toString();

            case FACE_ROOF_RIGHT_RIGHT:
                return new StringBuilder( 32 ).append( "ROOF RIGHT RIGHT (" ).append( segment ).append( ")" ).toString();

            case FACE_ROOF_BACK_LEFT:
                return new StringBuilder( 32 ).append( "ROOF BACK LEFT (" ).append( segment ).append( ")" ).toString();

            case FACE_ROOF_BACK_RIGHT:
                return new StringBuilder( 32 ).append( "ROOF BACK RIGHT (" ).append( segment ).append( ")" ).toString();

            case FACE_ROOF_LEFT_LEFT:
                return new StringBuilder( 32 ).append( "ROOF LEFT LEFT (" ).append( segment ).append( ")" ).toString();

            case FACE_ROOF_LEFT_RIGHT:
                return new StringBuilder( 32 ).append( "ROOF LEFT RIGHT (" ).append( segment ).append( ")" ).toString();

            case FACE_GABLE_FRONT_LEFT:
                return new StringBuilder( 32 ).append( "GABLE FRONT LEFT (" ).append( segment ).append( ")" ).toString();

            case FACE_GABLE_FRONT_RIGHT:
                return new StringBuilder( 32 ).append( "GABLE FRONT RIGHT (" ).append( segment ).append( ")" ).toString();

            case FACE_GABLE_RIGHT_LEFT:
                return new StringBuilder( 32 ).append( "GABLE RIGHT LEFT (" ).append( segment ).append( ")" ).toString();

            case FACE_GABLE_RIGHT_RIGHT:
                return new StringBuilder( 32 ).append( "GABLE RIGHT RIGHT (" ).append( segment ).append( ")" ).toString();

            case FACE_GABLE_BACK_LEFT:
                return new StringBuilder( 32 ).append( "GABLE BACK LEFT (" ).append( segment ).append( ")" ).toString();

            case FACE_GABLE_BACK_RIGHT:
                return new StringBuilder( 32 ).append( "GABLE BACK RIGHT (" ).append( segment ).append( ")" ).toString();

            case FACE_GABLE_LEFT_LEFT:
                return new StringBuilder( 32 ).append( "GABLE LEFT LEFT (" ).append( segment ).append( ")" ).toString();

            case FACE_GABLE_LEFT_RIGHT:
                return new StringBuilder( 32 ).append( "GABLE LEFT RIGHT (" ).append( segment ).append( ")" ).toString();

            default:
                return BuildingCell.getFaceDebugName( segment );
        }
    }


    public static int [] createFaceOrientations( BuildingCell buildingCell ) {
        // 22 slots indexed by face id: 0 to 5 are plain faces, 6 to 13 roof segments and 14 to 21
        // gable segments. Slot 0 keeps its default 0, so ids 0 to 5 map to themselves.
        int [] faceOrientations = new int[GABLE_IDS_BASE + GABLE_SEGMENT_IDS_COUNT ];
        faceOrientations[1] = 1;
        faceOrientations[2] = 2;
        faceOrientations[3] = 3;
        faceOrientations[4] = 4;
        faceOrientations[5] = 5;

        // Each roof segment's orientation is looked up by its segment id as the row and the cell's
        // segment type as the column, so a type outside 0 to 3 would index past the row. Example:
        // a front-left segment with type 3 maps to FACE_ROOF_BACK (8).
        faceOrientations[SEGMENT_FRONT_LEFT_ID + ROOF_IDS_BASE] =
            ROOF_SEGMENT_TYPE_ORIENTATIONS[SEGMENT_FRONT_LEFT_ID][buildingCell.getSegmentType(SEGMENT_FRONT_LEFT_ID)];
        faceOrientations[SEGMENT_FRONT_RIGHT_ID + ROOF_IDS_BASE] =
            ROOF_SEGMENT_TYPE_ORIENTATIONS[SEGMENT_FRONT_RIGHT_ID][buildingCell.getSegmentType(SEGMENT_FRONT_RIGHT_ID )];
        faceOrientations[SEGMENT_RIGHT_LEFT_ID  + ROOF_IDS_BASE] =
            ROOF_SEGMENT_TYPE_ORIENTATIONS[SEGMENT_RIGHT_LEFT_ID][buildingCell.getSegmentType(SEGMENT_RIGHT_LEFT_ID )];
        faceOrientations[SEGMENT_RIGHT_RIGHT_ID + ROOF_IDS_BASE] =
            ROOF_SEGMENT_TYPE_ORIENTATIONS[SEGMENT_RIGHT_RIGHT_ID][buildingCell.getSegmentType(SEGMENT_RIGHT_RIGHT_ID)];
        faceOrientations[SEGMENT_BACK_LEFT_ID + ROOF_IDS_BASE] =
            ROOF_SEGMENT_TYPE_ORIENTATIONS[SEGMENT_BACK_LEFT_ID][buildingCell.getSegmentType(SEGMENT_BACK_LEFT_ID)];
        faceOrientations[SEGMENT_BACK_RIGHT_ID  + ROOF_IDS_BASE] =
            ROOF_SEGMENT_TYPE_ORIENTATIONS[SEGMENT_BACK_RIGHT_ID][buildingCell.getSegmentType(SEGMENT_BACK_RIGHT_ID )];
        faceOrientations[SEGMENT_LEFT_LEFT_ID  + ROOF_IDS_BASE] =
            ROOF_SEGMENT_TYPE_ORIENTATIONS[SEGMENT_LEFT_LEFT_ID][buildingCell.getSegmentType(SEGMENT_LEFT_LEFT_ID )];
        faceOrientations[SEGMENT_LEFT_RIGHT_ID  + ROOF_IDS_BASE] =
            ROOF_SEGMENT_TYPE_ORIENTATIONS[SEGMENT_LEFT_RIGHT_ID][buildingCell.getSegmentType(SEGMENT_LEFT_RIGHT_ID )];

        // Gable faces get fixed orientations that do not depend on segment type: both front gables
        // get 0, right 1, back 2 and left 3.
        faceOrientations[FACE_GABLE_FRONT_LEFT] = 0;
        faceOrientations[FACE_GABLE_FRONT_RIGHT] = 0;
        faceOrientations[FACE_GABLE_RIGHT_LEFT] = 1;
        faceOrientations[FACE_GABLE_RIGHT_RIGHT] = 1;
        faceOrientations[FACE_GABLE_BACK_LEFT] = 2;
        faceOrientations[FACE_GABLE_BACK_RIGHT] = 2;
        faceOrientations[FACE_GABLE_LEFT_LEFT] = 3;
        faceOrientations[FACE_GABLE_LEFT_RIGHT] = 3;
        return faceOrientations;
    }

    public static int [] createRoofSteps( BuildingCell buildingCell ) {
        // Center, then corner and midpoint steps around the perimeter.
        int [] steps = new int[9];
        // Slots 1, 3, 5 and 7 first receive the raw corner codes, front-left, front-right,
        // back-right and back-left. The loop then replaces each with a corner step and writes the
        // matching midpoint step into the even slot after it.
        steps[0] = buildingCell.getCenterElevation();
        steps[1] = buildingCell.getFrontLeftElevation();  steps[3] = buildingCell.getFrontRightElevation();
        steps[5] = buildingCell.getBackRightElevation(); steps[7] = buildingCell.getBackLeftElevation();
        // Steps are offset from one below the centre elevation; the corner and midpoint values add
        // between 0 and 2 to this base.
        int stepsBase = steps[0] - 1;

        for ( int index = 1; index < steps.length; index+=2 ) {
            byte code = (byte)steps[index];
            // Example: with centre 3 the base is 2. Corner code 1 gives corner 0 + 2 = 2 and
            // midpoint 1 + 2 = 3, while code 3 gives corner 2 + 2 = 4 and midpoint 2 + 2 = 4.
            int cornerValue = findSegmentCornerValue( code ) + stepsBase;
            int midpointValue = findSegmentMidpointValue( code ) + stepsBase;
            steps[index] = cornerValue;
            steps[index + 1] = midpointValue;
        }

        return steps;
    }

    public static final boolean isRoofOrientation( int orientation ) {
        // True for 5 and for 6 to 9; segment ids 10 to 13 and the gable ids give false, while 6 to
        // 9 pass whether they are meant as abstract faces or as segment ids.
        return ( orientation == 5 ) || ( orientation >= FACE_ROOF_FRONT && orientation < ROOF_FACE_IDS_COUNT + FACE_ROOF_FRONT );
    }


    ////
    //// Segment Types.
    ////

    // The segment types are derived from the elevations and stored for fast access.

    private static byte findSegmentMidpointValue( byte segmentType ) {
        // (t + 1) >> 1 maps types 0, 1, 2 and 3 to 0, 1, 1 and 2.
        return (byte)( ( segmentType + 1 ) >> 1 );
    }

    private static byte findSegmentCornerValue( byte segmentType ) {
        // Keeps only bit 1, so types 0 and 1 give 0 and types 2 and 3 give 2.
        return (byte)( segmentType & 0x2 );
    }

    public static byte findSegmentTypeFromMidpointAndCornerValues( byte midpointValue, byte cornerValue  ) {
        // Inverse of the two functions above: the midpoint plus half the corner. Midpoint 1 with
        // corner 2 gives type 2, midpoint 1 with corner 0 gives 1, and midpoint 2 with corner 2
        // gives 3.
        return (byte)( midpointValue + cornerValue / 2 );
    }

    private static byte findSegmentTypeFromAdjacentTypes( byte previousSegmentType, byte nextSegmentType ) {
        // Combines the midpoint of the previous corner with the corner bit of the next one.
        // Previous 3 (midpoint 2) and next 0 (corner 0) gives 2, and previous 3 with next 2
        // (corner 2) gives 3.
        return findSegmentTypeFromMidpointAndCornerValues( findSegmentMidpointValue( previousSegmentType ),
                findSegmentCornerValue( nextSegmentType ) );
    }


    /**
     * The result is in segment-index order 0 to 7, the order that getSegmentType, FACES_SEGMENTS
     * and findVolume use. Each corner elevation sits unchanged at an even index, and each odd
     * index mixes that corner with the next one going front-left, front-right, rear-right,
     * rear-left and back to front-left. It runs from the field initializer after the superclass
     * constructor has stored the elevations, and again from readObject.
     */
    private byte[] findSegmentTypes() {
            // Corner segments alternate with segments derived from their neighbours.
            return new byte[] {
                getFrontLeftElevation(), findSegmentTypeFromAdjacentTypes( getFrontLeftElevation(), getFrontRightElevation() ),
                getFrontRightElevation(), findSegmentTypeFromAdjacentTypes( getFrontRightElevation(), getRearRightElevation() ),
                getRearRightElevation(), findSegmentTypeFromAdjacentTypes( getRearRightElevation(), getRearLeftElevation() ),
                getRearLeftElevation(), findSegmentTypeFromAdjacentTypes( getRearLeftElevation(), getFrontLeftElevation() )
            };
    }


    ////
    ////   Volumes, Areas, Measurements and Members.
    ////

    // Volume contributed by one tetrahedron, as a fraction of the cell volume.
    private static final double TETRAHEDRA_SCALE = 1.0d / 24.0d;

    // Area contributed by one triangle, as a fraction of a face.
    private static final double TRIANGLES_SCALE = 1.0d / 4.0d;

    /**
     * Tetrahedra per segment type (1, 2, 4 or 5); findVolume sums these over the eight segments
     * and scales the total by TETRAHEDRA_SCALE.
     */
    private int findTetrahedraCount( byte segmentType ) {
        switch ( segmentType ) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                throw new SegmentTypeException( segmentType );
        }
    }

    /**
     * Triangles per segment type (0, 1, 3 or 4); the side-face findArea sums these over a face's
     * two segments and scales the total by TRIANGLES_SCALE.
     */
    private int findTriangleCount( byte segmentType ) {
        switch ( segmentType ) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                throw new SegmentTypeException( segmentType );
        }
    }

    public double findRoofArea( double cellArea, double stepHeight ) {
        // Takes the hypotenuse of cellArea and twice stepHeight and multiplies it by cellArea;
        // cellArea 3 and stepHeight 2 give 3 * hypot(3, 4) = 15.
        return cellArea * Math.hypot( cellArea, stepHeight * 2.0d );
    }

    private double findArea( double cellArea, double stepHeight, byte leftSegmentType, byte rightSegmentType ) {

        // Side-face area is (centre - 1) full steps plus a quarter step per triangle in the face's
        // two segments, times cellArea and stepHeight. Example: centre 2 with types 2 and 3 gives
        // 3 + 4 = 7 triangles, so (1 + 1.75) * cellArea * stepHeight.
        int triCount = findTriangleCount( leftSegmentType ) + findTriangleCount( rightSegmentType );
        return ( (double) toInt( getCenterElevation() ) - 1.0d + ( (double) triCount * TRIANGLES_SCALE ) ) *
            cellArea * stepHeight;
    }

    public double findArea( double cellArea, double stepHeight, int face, byte [] segmentTypes ) {

        // Uses the caller's segmentTypes array rather than this cell's cache, while the centre
        // elevation still comes from this cell. The array needs eight entries and face must be 0
        // to 3, or the FACES_SEGMENTS indexing fails.
        return findArea( cellArea, stepHeight, segmentTypes[FACES_SEGMENTS[face][0]], segmentTypes[FACES_SEGMENTS[face][1]] );
    }


    ////
    //// INSTANCE METHODS.
    ////

    @Override
    public int getSegmentType( int segmentIndex ) {
        // Reads the cache built from the elevations; segmentIndex must be between 0 and 7.
        return segmentTypes[segmentIndex];
    }

    @Override
    public boolean isHidesNeighbor() { return false; }

    @Override
    public boolean isHeightStepped() { return true; }

    @Override
    public double findVolume( double cellArea, double stepHeight ) {
        // Sums tetrahedra over all eight segments. With every type 0 the total is 8, a third of a
        // step; with every type 3 it is 40, or 5/3 of a step.
        double tetraCount = 0.0d;
        for ( byte segmentType : segmentTypes ) {
            tetraCount += findTetrahedraCount( segmentType );
        }
        // Example: centre 3 with all types 0 gives (3 - 1 + 1/3) * cellArea * stepHeight.
        return ( ( (double)toInt(getCenterElevation() ) - (double)1 + ( tetraCount * TETRAHEDRA_SCALE ) ) *
                cellArea * stepHeight );
    }

    @Override
    public double findArea( double cellSize, double stepHeight, int face ) {
        // Faces 0 to 3 are the four sides, each built from its two segments through
        // FACES_SEGMENTS. Face 4 returns cellSize squared and face 5 defers to findRoofArea.
        switch ( face ) {
            case 0:
            case 1:
            case 2:
            case 3:
                return findArea( cellSize, stepHeight, segmentTypes[FACES_SEGMENTS[face][0]],
                    segmentTypes[FACES_SEGMENTS[face][1]] );
            case 4:
                return cellSize * cellSize;
            case 5:
                return findRoofArea( cellSize, stepHeight );
            default:
                // Any face outside 0 to 5 throws here, including the roof and gable ids from 6 up.
                throw new RuntimeException( new StringBuilder().append( getClass().getName() )
                    .append( ".findArea: Unexpected Argument Value: face: " ).append( face ).toString() );
        }
    }

    ////
    //// Faces and Normals
    ////

    /**
     * Returns the segment containing the planar vector.
     * PreCondition:  x, y, are not both zero.
     * @param x, y, components of the planar vector
     */
    public static int findSegment( double x, double y ) {
        // atan2 gives an angle from -pi to pi. Times 4/pi that spans -4 to 4, plus 11 spans 7 to
        // 15, and truncation followed by % 8 yields 0 to 7, one value per 45-degree sector. The
        // +11 keeps the value positive before the modulo. Examples: (1, 0) gives 11 % 8 = 3, (0,
        // -1) gives 9 % 8 = 1, and (-1, 0) gives 15 % 8 = 7.
        return (( (int)( ( ( ( Math.atan2( y, x ) * 4.0d ) / Math.PI ) + 11.0d ) ) ) % 8 );
    }

    /**
     * Returns the face orientation that corresponds to the segment
     * @param segmentID the segment identification index.
     * @returns the face index defining the face.
     */
    public int findSegmentFaceOrientation( int segmentID ) {
        // The row is the segment id and the column is this cell's cached type; every entry of the
        // table is 6 to 9, so the result is always an abstract roof face.
        return ROOF_SEGMENT_TYPE_ORIENTATIONS[segmentID][getSegmentType( segmentID )];
    }

    /**
     * Returns true if the 3D position lies on or below the roof plane of the
     * segment that contains it.
     */
    @Override
    public boolean contains( double x, double y, double z ) {
        // The horizontal part (x, y) alone picks one of the eight segments and so the tilt of the
        // plane tested.
        int segment = findSegment( x, y );
        int orientation = findSegmentFaceOrientation( segment );
        // The orientation is 6 to 9, so subtracting FACE_ROOF_FRONT gives row 0 to 3 of
        // NORMALIZED_BOX_NORMALS.
        double [] normal = NORMALIZED_BOX_NORMALS[orientation - FACE_ROOF_FRONT ];
        // The plane passes through the top point above the cell center.
        double[] topPoint = new double[] { 0.0d, 0.0d, toInt( getCenterElevation() ) };
        // Builds the plane through the top point with the segment's unit normal; S5VectorMath
        // supplies both the plane equation and the point distance.
        double[] plane = S5VectorMath.planeEquation( normal, topPoint );
        double[] point = new double[] { x, y, z };
        double dist = S5VectorMath.planeToPointDistance( plane, point );
        // Zero counts as contained, so a point exactly on the plane is inside.
        if ( dist <= 0.0d ) {
            return true;
        }
        return false;
    }

    /**
     * Eave perimeter of a face made of the two given segments.
     */
    private double findEavePerimeter( byte leftSegmentType, byte rightSegmentType, double cellLength, double edgeLength ) {

        // Adds the two segments' contributions: cellLength for types 0 and 3, and edgeLength for
        // types 1 and 2.
        return findEavePerimeter( leftSegmentType, cellLength, edgeLength ) + findEavePerimeter( rightSegmentType,
                cellLength, edgeLength);
    }

    private double findEavePerimeter( byte segmentType, double eaveLength, double pithLength ) {
        // Types 0 and 3 give eaveLength, and types 1 and 2 give pithLength; any other value throws
        // SegmentTypeException.
        switch ( segmentType ) {
            case ROOF_SEGMENT_TYPE_0:
            case ROOF_SEGMENT_TYPE_3: return eaveLength;

            case ROOF_SEGMENT_TYPE_1:
            case ROOF_SEGMENT_TYPE_2: return pithLength;

            default:  throw new SegmentTypeException( segmentType );
        }

    }

    public double findEavePerimeter( byte [] segmentTypes, int face, double cellLength, double edgeLength ) {

        // Picks the face's two segments from the caller's array through FACES_SEGMENTS, so face
        // must be 0 to 3.
        return findEavePerimeter( segmentTypes[FACES_SEGMENTS[face][0]], segmentTypes[FACES_SEGMENTS[face][1]],
            cellLength, edgeLength );
    }

    public double findEavePerimeter( double cellLength, double stepHeight, byte [] segmentTypes, int face ) {
        // The edge length is the hypotenuse of half the cell and one step. cellLength 4 and
        // stepHeight 1.5 give hypot(2, 1.5) = 2.5, so a face with types 0 and 1 measures 4 + 2.5 =
        // 6.5.
        return findEavePerimeter( segmentTypes, face, cellLength, Math.hypot( cellLength / 2.0d, stepHeight ) );
    }

    private void readObject( ObjectInputStream stream )
        throws IOException, ClassNotFoundException {

         stream.defaultReadObject();
         // segmentTypes is transient and field initializers do not run on deserialization, so it
         // arrives null. Rebuilding it here, after defaultReadObject, restores the cache that
         // getSegmentType, findVolume and findArea index.
         segmentTypes = findSegmentTypes();
    }


    ////
    //// CONSTRUCTORS.
    ////

    protected RoofBuildingCell(
        byte kind, byte zone, byte attributes, byte centerElevation,
        byte frontLeftElevation, byte frontRightElevation,
        byte backLeftElevation, byte backRightElevation,
        Object debugID
        ) {
        // segmentTypes is still null while this super call runs; its initializer fills it only
        // after the call returns, from the elevations stored here.
        super( kind, zone, attributes, centerElevation, frontLeftElevation,
            frontRightElevation, backLeftElevation, backRightElevation, debugID );
    }

    protected RoofBuildingCell(
        byte kind, byte zone, byte attributes, byte centerElevation,
        byte frontLeftElevation, byte frontRightElevation,
        byte backLeftElevation, byte backRightElevation
        ) {
        // Defaults the debug id to "Roof".
        this( kind, zone, attributes, centerElevation,
            frontLeftElevation, frontRightElevation, backLeftElevation,
            backRightElevation, "Roof"
        );
    }

    public RoofBuildingCell( byte zone, byte attributes, byte centerElevation,
        byte frontLeftElevation, byte frontRightElevation,
        byte backLeftElevation, byte backRightElevation ) {
        // The public constructor; it fixes the kind at 4 and keeps the caller's elevations.
        this( (byte) 4, zone, attributes, centerElevation,
            frontLeftElevation, frontRightElevation, backLeftElevation,
            backRightElevation
        );
    }

    protected RoofBuildingCell( byte kind, byte zone, byte attributes, Object debugID ) {
        // Sets all five elevations to 0, so all eight segment types come out 0.
        this( kind, zone, attributes, (byte) 0,
              (byte) 0, (byte) 0,
              (byte) 0, (byte) 0,
              debugID
            );
    }

    protected RoofBuildingCell( byte kind, byte zone, byte attributes ) {
        // Same zero elevations, with the debug id "Roof".
        this( kind, zone, attributes, (byte) 0,
              (byte) 0, (byte) 0,
              (byte) 0, (byte) 0, "Roof"
            );
    }

    protected RoofBuildingCell( byte zone, byte attributes, Object debugID ) {
        // Kind 4, zero elevations and the caller's debug id; this is the constructor that most of
        // the static getters reach.
        this( (byte) 4, zone, attributes, debugID );
    }


    @Override
    protected String briefParamString() {
        // segmentTypes stays null until its initializer runs after the superclass constructor, so
        // a call made before then prints ST=null instead of failing.
        String st =
            ( segmentTypes != null )
            ?   S5VectorMath.toString(segmentTypes)
            : null;
        // Appends the segment types after the superclass text, labelled ",ST=".
        return new StringBuilder().append( super.briefParamString() ).append( ",ST=" ).append( st ).toString();
    }

    @Override
    protected String paramString() {
        String st =
            ( segmentTypes != null )
            ?   S5VectorMath.toString(segmentTypes)
            : null;
        // Same as briefParamString, but labelled ",segmentTypes=" after the superclass's full
        // parameter string.
        return new StringBuilder().append( super.paramString() ).append( ",segmentTypes=" ).append( st ).toString();
    }


}
