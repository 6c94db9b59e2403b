/*
 * Defines numeric-id enums for building types, description types with an allowed value range, and
 * description units. Each enum implements KernelConstant, so a shared helper can build an
 * id-to-constant map in that enum's static initializer. Callers turn stored ids back into
 * constants with valueWithID, which returns null for an id that is not listed. DescriptionType
 * also clamps values into its range, and a static helper maps an array of description types to
 * their positions. The lookup maps are built once, at class initialization.
 */
package solar5.model.schedules;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class
    KernelConstants
{

    /**
     * Implemented by the three enums below so makeIDsToValuesMap can key any of them by its
     * numeric id, which need not match the enum ordinal.
     */
    public interface
        KernelConstant
    {

        public int
            id();

    }


    /**
     * Matches HashMap's default load factor, which the maps built here keep, so capacity is sized
     * against it.
     */
    private static final float HASH_MAP_DEFAULT_LOAD_FACTOR = 0.75f;

    /**
     * Returns the smallest capacity at which size entries stay within the load factor, so filling
     * the map never triggers a rehash. For the 19 building types, 19 / 0.75 = 25.33 rounds up to
     * 26; HashMap then uses the next power of two, 32, whose threshold of 24 holds all 19.
     */
    private static int
        hashMapCapacityForSize( int size )
    {

        return (int)Math.ceil(size / HASH_MAP_DEFAULT_LOAD_FACTOR);
    }

    /**
     * Puts each constant under its id, so ids must be distinct: a repeated id keeps only the later
     * constant. Called from each enum's static block, where values() is already filled because
     * enum constants are created before the other static fields.
     */
    private static <T extends KernelConstant> Map<Integer,T>
        makeIDsToValuesMap( T[] values )
    {

        final Map<Integer,T> result = new HashMap<Integer,T>(hashMapCapacityForSize(values.length));

        for (T value : values) {
            result.put(value.id(),value);
        }

        return result;
    }

    /**
     * Building categories with a display title. Ids are not contiguous (there is no 6), so an id
     * can't be used as an index into values().
     */
    public enum
        BuildingType
        implements KernelConstant
    {
        ASSEMBLY(1,"Assembly (Theater or Auditorium)"),
        MANUFACTURING(2,"Manufacturing (Industrial Factory)"),
        HEALTH_CLINIC(3,"Health (Clinic or Hospital)"),
        RETAIL(4,"Retail Storefront"),
        DATA_CENTER(5,"Data Center"),
        OFFICE(7,"Office"),
        LABORATORY(8,"Laboratory"),
        TROMBE_WALL(9,"Trombe Wall"),
        RESTAURANT(10,"Restaurant (Full Menu)"),
        WAREHOUSE(11,"Warehouse"),
        SCHOOL(12,"School Classroms"),
        PARKING(13,"Parking"),
        RESIDENTIAL_LIVING_AREA(14,"Residential (Living Area)"),
        RESIDENTIAL_COMMON_AREA(15,"Residential (Common Area)"),
        MULTIFAMILY_LOWRISE_INTERIOR_ENTRY(16,"Multifamily (Lowris, Interior Entry)"),
        MULTIFAMILY_LOWRISE_EXTERIOR_ENTRY(17,"Multifamily (Lowrise, Exterior Entry)"),
        TOWNHOUSE(18,"Townhouse"),
        SINGLE_FAMILY_DETACHED(19,"Single Family Detached"),
        SUNSPACE(20,"Sunspace");

        private static final Map<Integer,BuildingType> ID_TO_VALUE_MAP;
        static {
            ID_TO_VALUE_MAP = makeIDsToValuesMap(values());
        }

        private final int
            _id;

        private final String
            _title;

        protected final String
            paramString()
        {

            return
                (
                    new StringBuilder("id=").
                        append(_id).
                        append(",title=").
                        append(_title).
                        toString()
                );
        }

        /**
         * Uses Enum.toString, the constant name, then the fields, e.g. OFFICE:[id=7,title=Office].
         */
        public final String
            toDebugString()
        {

            return (super.toString() + ":[" + paramString() + "]");
        }

        private
            BuildingType
            (
                int id,
                String title
            )
        {

            _id = id;
            _title = title;
        }

        public final int
            id()
        {

            return _id;
        }

        public final String
            title()
        {

            return _title;
        }

        /**
         * Boxes id and looks it up in the map built at class initialization; returns null for an
         * unlisted id such as 6 or 0.
         */
        public static final BuildingType
            valueWithID( int id )
        {

            return ID_TO_VALUE_MAP.get(id);
        }

    }

    /**
     * Description types, each with an inclusive integer range for its values: most are 0 to 100,
     * the three set points start at 50 (the water heater goes up to 212), and HVAC_AVAIL is 0 or
     * 1.
     */
    public enum
        DescriptionType
        implements KernelConstant
    {
        OCCUPANCY(1,0,100,"Occupancy"),
        LIGHTS(2,0,100,"Lights"),
        RECEPTACLE(3,0,100,"Receptacle"),
        RECEPTACLE_JAN_MAY_SEP(4,0,100,"Receptacle Jan May Sep"),
        RECEPTACLE_FEB_JUN_OCT(5,0,100,"Receptacle Feb Jun Oct"),
        RECEPTACLE_MAR_JUL_NOV(6,0,100,"Receptacle Mar Jul Nov"),
        RECEPTACLE_APR_AUG_DEC(7,0,100,"Receptacle Apr Aug Dec"),
        SERVICE_HOT_WATER(8,0,100,"Service Hot Water"),
        REFRIGERATION(9,0,100,"Refrigeration"),
        GAS_EQUIPMENT(10,0,100,"Gas Equipment"),
        INFILTRATION(11,0,100,"Infiltration"),
        ELEVATOR(12,0,100,"Elevator"),
        ESCALATOR(13,0,100,"Escalator"),
        EQUIPMENT_TYPICAL_USE(14,0,100,"Equipment Typical Use"),
        EQUIPMENT_HUGE_USE(15,0,100,"Equipment Huge Use"),
        EXHAUST_HOOD_CAV(16,0,100,"Exhaust Hood CAV"),
        EXHAUST_HOOD_VAV(17,0,100,"Exhaust Hood VAV"),
        EXHAUST_HOOD_LE_5000_CFM(18,0,100,"Exhaust Hood <= 5000cfm"),
        EXHAUST_HOOD_GT_5000_CFM(19,0,100,"Exhaust Hood > 5000cfm"),
        HTG_SET_PT(20,50,100,"Heating Set Point"),
        CLG_SET_PT(21,50,100,"Cooling Set Point"),
        WTR_HTR_SET_PT(22,50,212,"Water Heater Set Point"),
        HVAC_AVAIL(23,0,1,"HVAC Avail");

        private static final Map<Integer,DescriptionType> ID_TO_VALUE_MAP;
        static {
            ID_TO_VALUE_MAP = makeIDsToValuesMap(values());
        }

        private final int
            _id;

        private final int
            _minimumValue;
        private final int
            _maximumValue;

        private final String
            _title;

        protected final String
            paramString()
        {

            return
                (
                    new StringBuilder("id=").
                        append(_id).
                        append(",minimumValue=").
                        append(_minimumValue).
                        append(",maximumValue=").
                        append(_maximumValue).
                        append(",title=").
                        append(_title).
                        toString()
                );
        }

        /**
         * super.toString() here is Enum's, so it yields the constant name even though toString
         * below returns the title, e.g.
         * HTG_SET_PT:[id=20,minimumValue=50,maximumValue=100,title=Heating Set Point].
         */
        public final String
            toDebugString()
        {

            return (super.toString() + ":[" + paramString() + "]");
        }

        /**
         * Returns the title, so the constant reads as its label wherever it is converted with
         * toString or string concatenation.
         */
        @Override
        public final String
            toString()
        {

            return title();
        }

        private
            DescriptionType
            (
                int id,
                int minVal,
                int maxVal,
                String title
            )
        {

            _id = id;
            _minimumValue = minVal;
            _maximumValue = maxVal;
            _title = title;
        }

        public final int
            id()
        {

            return _id;
        }

        public final int
            minimumValue()
        {
            return _minimumValue;
        }

        public final int
            maximumValue()
        {
            return _maximumValue;
        }

        /**
         * Clamps value into [minimumValue, maximumValue]: for WTR_HTR_SET_PT, 300 gives 212, 10
         * gives 50 and 120 stays 120; for HVAC_AVAIL, 5 gives 1. It never throws, whatever the
         * input.
         */
        public final int
            validValueForValue( int value )
        {

            return Math.max(_minimumValue,Math.min(_maximumValue,value));
        }

        public final String
            title()
        {

            return _title;
        }

        public static DescriptionType
            valueWithID( int id )
        {

            return ID_TO_VALUE_MAP.get(id);
        }

    }


    /**
     * Maps each non-null type to its position in the array. Null slots are skipped but still
     * advance the index, which is why the increment sits outside the null check. A type listed
     * twice keeps its last position, so [LIGHTS, null, OCCUPANCY, LIGHTS] gives OCCUPANCY=2 and
     * LIGHTS=3. A null array throws NullPointerException.
     */
    public static Map<DescriptionType,Integer>
        descriptionTypeToArrayIndexMapForDescriptionTypeArray( DescriptionType[] descriptionTypeArray )
    {

        int rowIndex = 0;
        final Map<DescriptionType,Integer> result =
            new EnumMap<DescriptionType,Integer>(DescriptionType.class);

        for (DescriptionType descriptionType : descriptionTypeArray) {
            if (null != descriptionType) {
                result.put(descriptionType,rowIndex);
            }
            ++rowIndex;
        }

        return result;
    }


    /**
     * Empty abstract Number subclass whose Class object the shown code uses as PERCENT's column
     * class.
     */
    public abstract class
        Percent
        extends Number
    {
    }


    /**
     * Empty marker like Percent, used as TEMPERATURE's column class.
     */
    public abstract class
        Temperature
        extends Number
    {
    }


    /**
     * Units a description value is shown in. stringForValue is abstract, so every constant
     * overrides it in its own body, and any new constant must supply one.
     */
    public enum
        DescriptionUnitType
        implements KernelConstant
    {

        PERCENT(1,"Percent",Percent.class)
        {
            @Override
            public final String
                stringForValue( int value )
            {

                return Integer.toString(value);
            }
        },
        TEMPERATURE(2,"Temperature",Temperature.class)
        {
            @Override
            public final String
                stringForValue( int value )
            {

                return Integer.toString(value);
            }
        },
        YES_OR_NO(3,"Yes-No",Boolean.class)
        {
            @Override
            public final String
                stringForValue( int value )
            {

                // Any nonzero value, including negatives, reads YES; only 0 reads NO.
                return ((0 == value) ? "NO" : "YES");
            }
        },
        ;

        private static final Map<Integer,DescriptionUnitType> ID_TO_VALUE_MAP;
        static {
            ID_TO_VALUE_MAP = makeIDsToValuesMap(values());
        }

        private final int
            _id;

        private final String
            _title;

        private final Class
            _tableColumnClass;

        protected final String
            paramString()
        {

            return
                (
                    new StringBuilder("id=").
                        append(_id).
                        append(",title=").
                        append(_title).
                        append(",tableColumnClass=").
                        append(_tableColumnClass).
                        toString()
                );
        }

        public final String
            toDebugString()
        {

            return (super.toString() + ":[" + paramString() + "]");
        }

        private
            DescriptionUnitType
            (
                int id,
                String title,
                Class tableColumnClass
            )
        {

            _id = id;
            _title = title;
            _tableColumnClass = tableColumnClass;
        }

        public final int
            id()
        {

            return _id;
        }

        public final String
            title()
        {

            return _title;
        }

        public final Class
            tableColumnClass()
        {
            return _tableColumnClass;
        }

        public abstract String
            stringForValue( int value );

        public static DescriptionUnitType
            valueWithID( int id )
        {

            return ID_TO_VALUE_MAP.get(id);
        }
    }


}
