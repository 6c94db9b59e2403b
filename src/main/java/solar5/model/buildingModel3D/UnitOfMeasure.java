/*
 * Describes a unit of length as an integer id plus a scale value, with exact cm, inch, foot and
 * meter factors. The constructor is private and only the FEET instance with value 1.0 is built,
 * reached through getDefaultInstance. Equality and hashing both use the id and the value.
 */
package solar5.model.buildingModel3D;

import java.io.Serializable;

public final class UnitOfMeasure
    implements Serializable
{
    static final long serialVersionUID = 4600315101522740303L;

    public static final int FEET = 0;

    public static final float CM_PER_INCH = 2.54f; // Exact

    public static final float INCHES_PER_FOOT = 12.0f; // Exact

    public static final float CM_PER_METER = 100.0f; // Exact

    public static final float METERS_PER_FOOT = 0.3048f; // Exact

    private static final UnitOfMeasure defaultInstance = new UnitOfMeasure(FEET, 1.0);

    private final int id;

    private final double value;

    public static final UnitOfMeasure getDefaultInstance() {
        return defaultInstance;
    }

    public final int getID() {
        return id;
    }

    public final double getValue() {
        return value;
    }

    private UnitOfMeasure(int id, double value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Compares both fields exactly; two units with the same id but different values are not equal.
     */
    protected final boolean fieldsEqual(UnitOfMeasure unitOfMeasure) {
        return (getID() == unitOfMeasure.getID()) 
            && (getValue() == unitOfMeasure.getValue());
    }

    @Override
    public final boolean equals(Object that) {
        // Identity short-circuits, then a type check and a field-by-field comparison.
        return (this == that) 
            || ((that instanceof UnitOfMeasure)
                && ((UnitOfMeasure) that).fieldsEqual(this));
    }

    @Override
    public final int hashCode() {
        // Equal units always share id and value, so they also share this hash; narrowing the value
        // to float only adds collisions.
        return getID() + Float.floatToIntBits((float) getValue());
    }

    @Override
    public final String toString() {
        // Starts from Object's class-and-hash text, then appends both fields.
        return new StringBuilder(super.toString())
            .append(",id=").append(id)
            .append(",value=").append(value).toString();
    }
}
