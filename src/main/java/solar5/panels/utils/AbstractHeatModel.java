/*
 * Base for heat plot models: subclasses supply the plot data and resource keys for units and
 * comments, and the final methods here turn those keys into screen strings through
 * GraphPanePropertiesModel. The nested enums map an integer type ordinal to a comment key and a
 * comparability flag (air conditioners, furnaces) or to a scale and a units key (water heaters).
 * Each lookup indexes values() directly, so an ordinal outside 0..9 (0..7 for water heaters)
 * throws ArrayIndexOutOfBoundsException. By default any two schemes may be compared, but the
 * comparison scheme must share the plot's twelve-day setting.
 */
package solar5.panels.utils;

import java.text.MessageFormat;

import solar5.server.SchemeHet;

abstract class AbstractHeatModel
    implements HeatModel,
               HeatModelConstants
{
    /**
     * UNDEFINED and NONE are the only types that are not comparable; EVAPORATIVE_COOLING is the
     * only one with its own comment key.
     */
    enum AirConditionerType
    {
        UNDEFINED                ("HVACComment",                      false),
        NONE                     ("HVACComment",                      false),
        LOW_EFFICIENCY           ("HVACComment",                      true ),
        CODE_MINIMUM             ("HVACComment",                      true ),
        TYPE_4                   ("HVACComment",                      true ),
        TYPE_5                   ("HVACComment",                      true ),
        EVAPORATIVE_COOLING      ("HVACEVAPCoolingComment",           true ),
        ELECTRIC_HEAT_PUMP_7     ("HVACComment",                      true ),
        ELECTRIC_HEAT_PUMP_8     ("HVACComment",                      true ),
        ELECTRIC_HEAT_PUMP_9     ("HVACComment",                      true );

        /**
         * Indexes values() directly: ordinal 6 gives EVAPORATIVE_COOLING, while a negative ordinal
         * or one above 9 throws ArrayIndexOutOfBoundsException.
         */
        private static AirConditionerType getType(int typeOrdinal)
        {
            return values()[typeOrdinal];
        }

        /**
         * Static entry point for callers that hold only an int type; it delegates to the private
         * instance getter of the same name.
         */
        static final String getCommentKey(int typeOrdinal)
        {
            return getType(typeOrdinal).getCommentKey();
        }

        static final boolean isComparable(int typeOrdinal)
        {
            return getType(typeOrdinal).isComparable();
        }

        private final String _commentKey;
        private final boolean _comparable;

        private AirConditionerType(String commentKey,
                                   boolean comparable)
        {
            _commentKey = commentKey;
            _comparable = comparable;
        }
        private String getCommentKey()
        {
            return _commentKey;
        }
        private boolean isComparable()
        {
            return _comparable;
        }
    };

    /**
     * Same shape as AirConditionerType; ELECTRIC_RESISTANCE and the three heat pump types carry
     * their own comment keys, and UNDEFINED and NONE are not comparable.
     */
    enum FurnaceType
    {
        UNDEFINED                ("FurnaceComment",                   false),
        NONE                     ("FurnaceComment",                   false),
        LOW_EFFICIENCY           ("FurnaceComment",                   true ),
        CODE_MINIMUM             ("FurnaceComment",                   true ),
        HIGH_EFFICIENCY          ("FurnaceComment",                   true ),
        TYPE_5                   ("FurnaceComment",                   true ),
        ELECTRIC_RESISTANCE      ("FurnaceCommentElectricResistanceHeat", true ),
        ELECTRIC_HEAT_PUMP_7     ("FurnaceCommentElectricHeatPump",   true ),
        ELECTRIC_HEAT_PUMP_8     ("FurnaceCommentElectricHeatPump",   true ),
        ELECTRIC_HEAT_PUMP_9     ("FurnaceCommentElectricHeatPump",   true );

        /**
         * Ordinal 7, 8 or 9 gives a heat pump type, all three mapped to
         * "FurnaceCommentElectricHeatPump"; an out-of-range ordinal throws.
         */
        private static FurnaceType getType(int typeOrdinal)
        {
            return values()[typeOrdinal];
        }

        static final String getCommentKey(int typeOrdinal)
        {
            return getType(typeOrdinal).getCommentKey();
        }

        static final boolean isComparable(int typeOrdinal)
        {
            return getType(typeOrdinal).isComparable();
        }

        private final String _commentKey;
        private final boolean _comparable;

        private FurnaceType(String commentKey,
                            boolean comparable)
        {
            _commentKey = commentKey;
            _comparable = comparable;
        }
        private String getCommentKey()
        {
            return _commentKey;
        }
        private boolean isComparable()
        {
            return _comparable;
        }
    };

    // Looked up by ordinal, so the order matters.
    enum WaterHeaterType
    {
        /**
         * Electric types pair the scale 0.29308325 with the "KilowattsPerHour" units key; every
         * other type keeps a scale of 1.0 and "KiloBTUPerHour".
         */
        NONE                     (1.0f,       "KiloBTUPerHour"),
        GAS                      (1.0f,       "KiloBTUPerHour"),
        ELECTRIC                 (0.29308325f,"KilowattsPerHour"),
        PROPANE                  (1.0f,       "KiloBTUPerHour"),
        OIL                      (1.0f,       "KiloBTUPerHour"),
        GAS_TANKLESS             (1.0f,       "KiloBTUPerHour"),
        ELECTRIC_TANKLESS        (0.29308325f,"KilowattsPerHour"),
        ELECTRIC_HEAT_PUMP       (0.29308325f,"KilowattsPerHour");

        private static WaterHeaterType getType(int typeOrdinal)
        {
            return values()[typeOrdinal];
        }

        /**
         * Returns the factor for the ordinal's type, 1.0 for any non-electric type; like
         * getUnitsKey, it throws for an ordinal outside 0..7.
         */
        static final float getScale(int typeOrdinal)
        {
            return getType(typeOrdinal).getScale();
        }

        static final String getUnitsKey(int typeOrdinal)
        {
            return getType(typeOrdinal).getUnitsKey();
        }

        private final float _scale;
        private final String _unitsKey;

        private WaterHeaterType(float scale,
                                String unitsKey)
        {
            _scale = scale;
            _unitsKey = unitsKey;
        }
        private float getScale()
        {
            return _scale;
        }
        private String getUnitsKey()
        {
            return _unitsKey;
        }
    };

    /**
     * Subclasses return a resource key, not display text; getUnitsString resolves it to a screen
     * string.
     */
    protected abstract String getUnitsKey(int schemeID,
                                          Solar5DataIntegrity sdi);

    /**
     * Resource key that getCommentString resolves into the displayed comment.
     */
    protected abstract String getCommentKey(int schemeID,
                                            Solar5DataIntegrity sdi);

    /**
     * Returns null unless overridden; getPlotNotComparableReasonString passes this key unchecked
     * to getScreenString.
     */
    protected String getPlotNotComparableReasonKey(Solar5DataIntegrity sdi)
    {
        return null;
    }

    /**
     * Re-declared abstract so that each subclass must supply the data array for the given scheme
     * and twelve-day flag.
     */
    @Override // HeatModel
    public abstract double[][] getPlotDataArray(SchemeHet schemeHet,
                                                boolean twelveDay,
                                                int schemeID,
                                                Solar5DataIntegrity sdi);

    /**
     * Resolves the subclass's units key once; a twelve-day plot shows that text as is, otherwise
     * the text is put into the "Average" screen string as MessageFormat argument 0.
     */
    @Override // HeatModel
    public final String getUnitsString(boolean twelveDay,
                                       int schemeID,
                                       Solar5DataIntegrity sdi)
    {
        String twelveDayUnitsString = GraphPanePropertiesModel.getScreenString(getUnitsKey(schemeID, sdi));
        String unitsString;
        if (twelveDay)
        {
            unitsString = twelveDayUnitsString;
        }
        else
        {
            unitsString = MessageFormat.format(
                GraphPanePropertiesModel.getScreenString("Average"), twelveDayUnitsString);
        }
        return unitsString;
    }

    @Override // HeatModel
    public final String getCommentString(int schemeID,
                                         Solar5DataIntegrity sdi)
    {
        return GraphPanePropertiesModel.getScreenString(
            getCommentKey(schemeID, sdi));
    }

    /**
     * Returns true for every pair of schemes unless a subclass overrides it.
     */
    @Override // HeatModel
    public boolean isPlotComparable(int schemeID,
                                    int comparisonSchemeID,
                                    Solar5DataIntegrity sdi)
    {
        return true;
    }

    @Override // HeatModel
    public String getPlotNotComparableReasonString(Solar5DataIntegrity sdi)
    {
        return GraphPanePropertiesModel.getScreenString(
            getPlotNotComparableReasonKey(sdi));
    }

    /**
     * True only when the comparison scheme's is12Day result equals twelveDay; for example, a
     * twelve-day plot against a scheme whose is12Day is false gives false.
     */
    @Override // HeatModel
    public boolean isPlotTwelveDayComparable(boolean twelveDay,
                                             int comparisonSchemeID,
                                             Solar5DataIntegrity sdi)
    {
        if (sdi.is12Day(comparisonSchemeID) == twelveDay)
        {
            /* this is fine */
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * A twelve-day plot gets the "No365DayRightHandPlot" key and any other plot gets
     * "No12DayRightHandPlot", so the message names the setting the comparison scheme has.
     */
    @Override // HeatModel
    public String getPlotNotTwelveDayComparableReasonString(boolean twelveDay)
    {
        String key;
        if (twelveDay)
        {
            key = "No365DayRightHandPlot";
        }
        else
        {
            key = "No12DayRightHandPlot";
        }
        return
            GraphPanePropertiesModel.getScreenString(key);
    }

}
