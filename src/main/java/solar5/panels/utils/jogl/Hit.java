/*
 * Decodes one OpenGL selection hit record and turns it into a plane equation for drag and drop,
 * plus debug text. The constructor reads a record's name count, two depth values and its names
 * from a shared IntBuffer. It leaves the buffer at the start of the next record. The first two
 * names, genus and species, pick one of three fixed layouts: building cell, model base or
 * draggable. findPlane follows that same genus, species and sub-species chain down to a box, roof
 * or draggable plane. format walks the same chain to build a readable description.
 */
package solar5.panels.utils.jogl;

import heed.utils.HEEDBuildingCellGLDelegate;

import java.nio.IntBuffer;

import solar5.Logger;
import solar5.model.buildingModel3D.RoofBuildingCell;
import solar5.utils.S5VectorMath;

/**
 * GL selection hit record.
 */
class Hit
{

    /**
     * Masking a sign-extended int with this value keeps only its low 32 bits, so a negative raw
     * depth reads as a large unsigned number.
     */
    private static final long Z_FACTOR = 0xFFFFFFFFL; // unsigned 32-bit
    /**
     * A roof record holds nine step values in slots 14 through 22, which is why the roof part sits
     * at slot 23.
     */
    private static final int STEPS_COUNT = 9;

    /**
     * Every layout below begins with these two slots; the rest of the record depends on which
     * genus and species they hold.
     */
    static final int NAMES_GENUS_INDEX = 0;
    static final int NAMES_SPECIES_INDEX = 1;

    // 'Attachable' Model hit indexes.
    static final int NAMES_CELL_BLOCK_DIMENSON_INDEX = 2;
    /**
     * Model base layout: dimension floats in slots 2-4, position in 5-7, then face at 8 and
     * orientation at 9.
     */
    static final int NAMES_CELL_BLOCK_POSITION_INDEX = 5;
    static final int NAMES_CELL_BLOCK_FACE_INDEX = 8;
    static final int NAMES_CELL_BLOCK_ORIENTATION_INDEX = 9;

    // Building cell hit indexes.
    static final int NAMES_CELL_LEVEL_INDEX = 2;
    /**
     * Building cell layout: dimension floats fill slots 7-9 and position 10-12, so sub-species
     * lands at 13.
     */
    static final int NAMES_CELL_ROW_INDEX = 3;
    static final int NAMES_CELL_COLUMN_INDEX = 4;
    static final int NAMES_CELL_KIND_INDEX = 5;
    static final int NAMES_CELL_ZONE_INDEX = 6;
    static final int NAMES_CELL_DIMENSION_INDEX = 7;
    static final int NAMES_CELL_POSITION_INDEX = 10;
    static final int NAMES_CELL_SUB_SPECIES_INDEX = 13;
    static final int NAMES_CELL_FACE_INDEX = 14;
    static final int NAMES_CELL_ORIENTATION_INDEX = 15;
    /**
     * A roof cell reuses slot 14 onward for its steps, in place of the face and orientation an
     * ordinary cell keeps there.
     */
    static final int NAMES_CELL_ROOF_STEPS_INDEX = NAMES_CELL_FACE_INDEX;
    static final int NAMES_CELL_ROOF_PART_INDEX = 23;
    static final int NAMES_CELL_ROOF_FACE_INDEX = 24;
    static final int NAMES_CELL_ROOF_ORIENTATION_INDEX = 25;

    /**
     * Draggable layout: kind id at slot 2, position floats in 3-5, face at 6.
     */
    static final int NAMES_DRAGGABLE_KIND_ID_INDEX = 2;
    static final int NAMES_DRAGGABLE_KIND_POSITION_INDEX = 3;
    static final int NAMES_DRAGGABLE_KIND_FACE_INDEX = 6;

    /**
     * Hit record ID, the z-buffer index if you will.
     */
    private final int index;

    /**
     * Number of names, in the {@link #names} array, in the current
     * hit record.
     */
    private final int nameCount;

    /**
     * The minimum z-distance.
     */
    private final double z1;

    /**
     * the maximum z-distance.
     */
    private final double z2;
    /**
     * Raw selection names for this record; each vector is stored as three consecutive ints that
     * carry float bit patterns.
     */
    private final int[] names;

    /**
     * Orientation of the hit, if this assumption is valid.
     */
    private final int orientation;

    /**
     * Normal vector.
     */
    private final double[] normal;

    /**
     * Example: raw 0 gives 0.0, and raw -1 masks to 0xFFFFFFFF, which gives 1.0.
     */
    static final double rawZToDouble(final int z)
    {

        // Maps the raw 32-bit unsigned number to 0.0-1.0.

        return ((z & Z_FACTOR) / ((double) Z_FACTOR));
    }

    final double getZ1()
    {
        return (z1);
    }

    final double getZ2()
    {
        return (z2);
    }

    final int getOrientation()
    {
        return (orientation);
    }

    /**
     * The reads must run in record order (count, z1, z2, names). Each get advances the buffer, so
     * the caller can build the next Hit from the same buffer.
     */
    Hit(final SelectState selectState, final int index, final IntBuffer buffer)
    {
        this.index = index;

        nameCount = buffer.get();
        z1 = rawZToDouble(buffer.get());
        z2 = rawZToDouble(buffer.get());
        names = new int[nameCount];

        buffer.get(names);

        // Takes the last name as the orientation, or -1 for a record with no names. The normal is
        // looked up from that value.
        orientation = nameCount > 0 ? names[nameCount - 1] : -1;
        normal = selectState.getNormal(orientation);
    }

    /**
     * DEBUG
     */
    @Override
    protected void finalize()
        throws Throwable
    {
        super.finalize();

        Logger.exiting();
    }

    /**
     * Whether a hit of the given genus and species can take a drop.
     */
    final boolean isDroppable(final int genus, final int species, final boolean allowModelBaseDrops)
    {
        // Genus -100 is the building; species -102 a building cell, -101 the model base.
        final boolean result = genus == -100 && (species == -102 || allowModelBaseDrops && species == -101);

        // Example: genus -100 with species -101 passes only when allowModelBaseDrops is true,
        // while species -102 passes either way.
        return (result);
    }

    final int getGenus()
    {
        // Returns 0 when the record has no names, and 0 matches none of the genus codes that the
        // dispatch methods test.
        return (nameCount > 0 ? names[NAMES_GENUS_INDEX] : 0);
    }

    final int getSpecies()
    {
        return (nameCount > 1 ? names[NAMES_SPECIES_INDEX] : 0);
    }

    final int getDraggableKindID()
    {
        return (nameCount > 2 ? names[NAMES_DRAGGABLE_KIND_ID_INDEX] : 0);
    }

    final boolean isBuildingCell()
    {
        if (getGenus() != -100)
        {
            return (false);
        }

        if (getSpecies() != -102)
        {
            return (false);
        }

        return (true);
    }

    final boolean isModelBase()
    {
        if (getGenus() != -100)
        {
            return (false);
        }

        if (getSpecies() != -101)
        {
            return (false);
        }

        return (true);
    }

    final boolean isDraggableKind()
    {
        if (getGenus() != -200)
        {
            return (false);
        }

        return (true);
    }

    final boolean isDroppable(final boolean allowModelBaseDrops)
    {
        return (isDroppable(getGenus(), getSpecies(), allowModelBaseDrops));
    }

    /**
     * Reads slot 5 once the genus and species mark a building cell; such a record is expected to
     * carry the full cell layout.
     */
    final int getKind()
    {
        return (isBuildingCell() ? names[NAMES_CELL_KIND_INDEX] : -1);
    }

    final int getZone()
    {
        return (isBuildingCell() ? names[NAMES_CELL_ZONE_INDEX] : -1);
    }

    @SuppressWarnings("boxing")
    private String getBuildingCellRoofHitAsString()
    {
        // Copies the nine roof step values that start at slot 14.
        final int[] steps = {names[NAMES_CELL_ROOF_STEPS_INDEX + 0], names[NAMES_CELL_ROOF_STEPS_INDEX + 1],
            names[NAMES_CELL_ROOF_STEPS_INDEX + 2], names[NAMES_CELL_ROOF_STEPS_INDEX + 3],
            names[NAMES_CELL_ROOF_STEPS_INDEX + 4], names[NAMES_CELL_ROOF_STEPS_INDEX + 5],
            names[NAMES_CELL_ROOF_STEPS_INDEX + 6], names[NAMES_CELL_ROOF_STEPS_INDEX + 7],
            names[NAMES_CELL_ROOF_STEPS_INDEX + 8]};

        final int part = names[NAMES_CELL_ROOF_PART_INDEX];

        String string =
            String.format(",steps=%s,part=%s", S5VectorMath.toString(steps), JOGLEventListener.formatNameDebugName(part));
        // Only roof parts -110, -109 and -108 carry a face and orientation at slots 24 and 25; any
        // other part is shown as the whole toString() text.
        switch (part)
        {
            case -110:
            case -109:
            case -108:
                string += String.format(",face=%s,orientation=%s",
                    RoofBuildingCell.getSegmentDebugName(names[NAMES_CELL_ROOF_FACE_INDEX]),
                    RoofBuildingCell.getFaceDebugName(names[NAMES_CELL_ROOF_ORIENTATION_INDEX]));
                break;

            default:
                string = toString();
        }

        return (string);
    }

    @SuppressWarnings("boxing")
    private String getBuildingCellHitCommonAsString()
    {
        String string = "";

        string += String.format(",level=%d,row=%d,column=%d,cellKind=%d,cellZone=%d,dimension=%s,position=%s,subSpecies=%s",
            names[NAMES_CELL_LEVEL_INDEX], names[NAMES_CELL_ROW_INDEX], names[NAMES_CELL_COLUMN_INDEX],
            names[NAMES_CELL_KIND_INDEX], names[NAMES_CELL_ZONE_INDEX],
            S5VectorMath.toString(getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_DIMENSION_INDEX), "%1.4f"),
            S5VectorMath.toString(getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_POSITION_INDEX), "%1.4f"),
            JOGLEventListener.formatNameDebugName(names[NAMES_CELL_SUB_SPECIES_INDEX]));

        return (string);
    }

    private String getBuildingCellHitAsString()
    {
        String string = "";

        // Sub-species -107 is a roof and adds steps and part; -106, -105 and -103 add face and
        // orientation from slots 14 and 15; any other value falls back to toString().
        switch (names[NAMES_CELL_SUB_SPECIES_INDEX])
        {
            // Roof building cell.
            case -107:
                string += getBuildingCellHitCommonAsString();
                string += getBuildingCellRoofHitAsString();
                break;

            case -106:
            case -105:
            case -103:
                string += getBuildingCellHitCommonAsString();

                string += String.format(",face=%s,orientation=%s",
                    RoofBuildingCell.getFaceDebugName(names[NAMES_CELL_FACE_INDEX]),
                    RoofBuildingCell.getFaceDebugName(names[NAMES_CELL_ORIENTATION_INDEX]));
                break;

            default:
                string = toString();
        }

        return (string);
    }

    private String getBuildingCellBlockHitAsString()
    {
        String string = "";

        string += String.format(",dimension=%s,position=%s,face=%s,orienation=%s",
            S5VectorMath.toString(getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_BLOCK_DIMENSON_INDEX), "%1.4f"),
            S5VectorMath.toString(getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_BLOCK_POSITION_INDEX), "%1.4f"),
            RoofBuildingCell.getSegmentDebugName(names[NAMES_CELL_BLOCK_FACE_INDEX]),
            RoofBuildingCell.getFaceDebugName(names[NAMES_CELL_BLOCK_ORIENTATION_INDEX]));

        return (string);
    }

    private String toFormattedBuildingCellString(final int species)
    {
        String string = "";

        switch (species)
        {
            // Building cell.
            case -102:
                string += getBuildingCellHitAsString();
                break;

            // Model base.
            case -101:
                string += getBuildingCellBlockHitAsString();
                break;

            default:
                string = toString();
        }

        return (string);
    }

    @SuppressWarnings("boxing")
    private String toFormattedDraggableKindString(final int species)
    {

        // getSpecies returns 0 when the record has no species slot, so the draggable fields are
        // not read from such a short record.
        if (species == 0)
        {

            return (toString());
        }

        return (String.format(",id=%d,position=%s,face=%s", names[NAMES_DRAGGABLE_KIND_ID_INDEX],
            S5VectorMath.toString(getFloatVec3FromNamesAsDoubleVec3(NAMES_DRAGGABLE_KIND_POSITION_INDEX), "%1.4f"),
            RoofBuildingCell.getFaceDebugName(names[NAMES_DRAGGABLE_KIND_FACE_INDEX])));
    }

    private String toFormattedString(final int genus)
    {
        String string = "";

        final int species = getSpecies();

        string += String.format(",species=%s", JOGLEventListener.formatNameDebugName(species));

        switch (genus)
        {
            // Building.
            case -100:
                string += toFormattedBuildingCellString(species);
                break;

            // Draggable.
            case -200:
                string += toFormattedDraggableKindString(species);
                break;

            default:
                string = toString();
        }

        return (string);
    }

    final String format()
    {
        final int genus = getGenus();

        // Produces text such as "[genus=...,species=...,level=..]". Each nested helper returns a
        // fragment that starts with a comma.
        return (String.format("[genus=%s%s]", JOGLEventListener.formatNameDebugName(genus), toFormattedString(genus)));
    }

    private double[] getFloatVec3FromNamesAsDoubleVec3(final int pos)
    {
        // Reinterprets three stored ints as float bits and widens them to doubles. The array is
        // new on each call, so the plane finders may change it in place.
        final double p[] = new double[] {Float.intBitsToFloat(names[pos + 0]), Float.intBitsToFloat(names[pos + 1]),
            Float.intBitsToFloat(names[pos + 2])};
        return (p);
    }

    private double[] findRoofOrientationPlane(final double[] dimension, final double[] position, final int step0)
    {
        // Moves the point to the middle of the cell in x and y and up by step0 heights. Example:
        // dimension (2,4,3), position (0,0,0), step0 1 gives the point (1,2,3).
        position[0] += dimension[0] / 2;
        position[1] += dimension[1] / 2;
        position[2] += dimension[2] * step0;

        final double[] plane = S5VectorMath.planeEquation(normal, position);

        return (plane);
    }

    private double[] findBoxOrientationPlane(final double[] dimension, final double[] position)
    {

        // A positive orientation moves the point to the far corner. Example: dimension (2,4,3) at
        // position (1,1,0) gives (3,5,3); otherwise the plane passes through the near corner.
        if (HEEDBuildingCellGLDelegate.isBoxOrientationPositive(orientation))
        {
            position[0] += dimension[0];
            position[1] += dimension[1];
            position[2] += dimension[2];
        }

        final double[] plane = S5VectorMath.planeEquation(normal, position);

        return (plane);
    }

    private double[] findRoofBuildingCellPlane()
    {
        final double[] dimension =
            getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_DIMENSION_INDEX);

        final double[] position =
            getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_POSITION_INDEX);

        final int step0 = names[NAMES_CELL_ROOF_STEPS_INDEX];
        final int part = names[NAMES_CELL_ROOF_PART_INDEX];

        double[] plane = null;

        // Roof part -108 uses the stepped roof plane; every other roof part is treated as a box
        // face.
        switch (part)
        {
            case -108:
                plane = findRoofOrientationPlane(dimension, position, step0);
                break;

            default:
                plane = findBoxOrientationPlane(dimension, position);
                break;
        }

        return (plane);
    }

    private double[] findSimpleBuildingCellPlane()
    {
        final double[] dimension = getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_DIMENSION_INDEX);
        final double[] position = getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_POSITION_INDEX);

        final double[] plane = findBoxOrientationPlane(dimension, position);

        return (plane);
    }

    private double[] findBuildingCellPlane()
    {
        double[] plane = null;

        // Guards against a record too short to hold a sub-species; 0 then falls to the null
        // branch.
        final int subSpecies = nameCount > NAMES_CELL_SUB_SPECIES_INDEX ? names[NAMES_CELL_SUB_SPECIES_INDEX] : 0;

        switch (subSpecies)
        {
            // Roof building cell.
            case -107:
                plane = findRoofBuildingCellPlane();
                break;

            case -106:
            case -105:
            case -104:
            case -103:
                plane = findSimpleBuildingCellPlane();
                break;

            default:
                Logger.finer("(returning null): this: {0}", this.toString());
                break;
        }

        return (plane);
    }

    private double[] findModelBasePlane()
    {
        final double[] dimension = getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_BLOCK_DIMENSON_INDEX);
        final double[] position = getFloatVec3FromNamesAsDoubleVec3(NAMES_CELL_BLOCK_POSITION_INDEX);

        final double[] plane = findBoxOrientationPlane(dimension, position);

        return (plane);
    }

    private double[] findBuildingPlane()
    {
        double[] plane = null;

        final int species = nameCount > NAMES_SPECIES_INDEX ? names[NAMES_SPECIES_INDEX] : 0;

        switch (species)
        {
            // Building cell.
            case -102:
                plane = findBuildingCellPlane();
                break;

            // Model base.
            case -101:
                plane = findModelBasePlane();
                break;

            default:
                Logger.finer("(returning null): this: {0}", this.toString());
                break;
        }

        return (plane);
    }

    private double[] findDraggableKindPlane0()
    {
        final double[] p = getFloatVec3FromNamesAsDoubleVec3(NAMES_DRAGGABLE_KIND_POSITION_INDEX);
        final double[] plane = S5VectorMath.planeEquation(normal, p);

        return (plane);
    }

    private double[] findDraggableKindPlane()
    {
        final int species = getSpecies();

        double[] plane = null;

        switch (species)
        {
            case -206:
            case -205:
            case -204:
            case -203:
            case -202:
            case -201:
                // Slot 3 is the draggable position, so the plane passes through that point with
                // the hit normal.
                plane = S5VectorMath.planeEquation(normal, getFloatVec3FromNamesAsDoubleVec3(3));
                break;

            default:
                Logger.finer("(returning null): this: {0}", this.toString());
                break;
        }

        return (plane);
    }

    double[] findPlane()
    {
        // Returns null and logs at FINER for any genus, species or sub-species that has no plane
        // rule, so callers must handle a null plane.
        final int genus = getGenus();
        double[] plane = null;

        switch (genus)
        {
            // Building.
            case -100:
                plane = findBuildingPlane();
                break;

            // Draggable.
            case -200:
                plane = findDraggableKindPlane();
                break;

            default:
                Logger.finer("(returning null): this: {0}", this.toString());
                break;
        }

        return (plane);
    }

    protected String paramString()
    {
        // Lists every field with raw names and the orientation name; the formatting helpers fall
        // back to this text for layouts they don't know.
        String string = "";
        string +=
            "index=" + index + ",nameCount=" + nameCount + ",z1=" + z1 + ",z2=" + z2 + ",names=" + S5VectorMath.toString(names)
                + ",orientation=" + RoofBuildingCell.getFaceDebugName(orientation) + ",normal=" + S5VectorMath.toString(
                normal, "%1.4f");
        return (string);
    }

    @Override
    public String toString()
    {
        String string = "";
        string += super.toString() + ":[" + paramString() + "]";
        return (string);
    }
}
