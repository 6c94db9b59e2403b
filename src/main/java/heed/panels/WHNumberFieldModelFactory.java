/*
 * Builds the number-field models for the water-heater panel from configuration properties. Each
 * model is bound to one field of the shared Solar5DataIntegrity record at panel index id. The
 * constructor first creates ten accessors, one per field, and then reads each item's settings
 * under its own key. It falls back to the key-level defaults when an item property is null, and
 * stores the results in parallel arrays of length modelCount. getModelAt later combines the
 * entries at one index with the accessor at the same position and a fresh NumberFormat. That
 * produces an SHWNumberFieldModel, so property item i always edits the field in accessors slot i.
 */
package heed.panels;

import heed.panels.utils.HEEDNumberFieldModel;
import heed.panels.utils.HEEDNumberFieldModelFactory;
import heed.utils.HEEDProperties;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import solar5.Logger;
import solar5.panels.utils.Solar5DataIntegrity;

final class WHNumberFieldModelFactory
    implements HEEDNumberFieldModelFactory
{
    /**
     * Each constant names a slot of accessors, from S_WHTYPE at 0 to S_STANKENV at 9, matching the
     * array order built in the constructor.
     */
    private final static int S_WHTYPE = 0;
    private final static int S_SAVTANK = 1;
    private final static int S_SEF = 2;
    private final static int S_SINPUTRATE = 3;
    private final static int S_STHERMEFF = 4;
    private final static int S_WHDISTR = 5;
    private final static int S_STSET = 6;
    private final static int S_STMAX = 7;
    private final static int S_SGPD = 8;
    private final static int S_STANKENV = 9;
    /**
     * Holds ten entries in a fixed order, and the index passed to getModelAt selects both the
     * property item and the accessor in this array.
     */
    private final Accessor[] accessors;
    private final Solar5DataIntegrity sdi;
    private final int id;
    /**
     * Comes from HEEDProperties.getCount(key) and sizes every parallel array below.
     */
    private int modelCount;
    /**
     * The parallel arrays are indexed by item; an entry stays null when neither the item nor the
     * key-level default supplies a value.
     */
    private Boolean[] parseIntOnlys;
    private Boolean[] visibles;
    private Boolean[] readOnlys;
    private Double[] prototypes;
    private Double[] mins;
    private Double[] maxs;
    private String[] formatKinds;
    private String[] patterns;
    private String[] labels;

    /**
     * Returns the panel index that every accessor passes to the sdi getters and most setters.
     */
    public int getID() { return id; }

    public int getModelCount() { return modelCount; }

    /**
     * Builds a new model on each call; index must be below modelCount for the property arrays and
     * below 10 for accessors, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public HEEDNumberFieldModel getModelAt( int index ) {
        Logger.notice.println( this, ".getModelAt: " + index );
        // NumberFormat.getInstance returns a new instance each time, so the parse mode and pattern
        // set below affect only this model.
        NumberFormat numberFormat = NumberFormat.getInstance();
        HEEDNumberFieldModel result;
        // A null or false entry leaves the format's default parsing, which accepts fractional
        // input.
        if( parseIntOnlys[index] != null
            && parseIntOnlys[index].booleanValue() )
            {
                numberFormat.setParseIntegerOnly( true );
            }
        if( visibles[index] != null )
            {
                visibles[index].booleanValue();
            }
        if( readOnlys[index] != null )
            {
                readOnlys[index].booleanValue();
            }
        // The pattern is applied only when the locale's format is a DecimalFormat, otherwise it is
        // dropped; for example, pattern "0.0" makes 42 display as "42.0" in a locale that uses a
        // dot.
        if( patterns[index] != null
            && numberFormat instanceof DecimalFormat )
            {
                ((DecimalFormat)numberFormat).applyPattern( patterns[index] );
            }
        // Boxed values are passed as stored, so any of them may be null when no property was
        // configured.
        result = new SHWNumberFieldModel(index
                                         , accessors[index]
                                         , prototypes[index]
                                         , mins[index]
                                         , maxs[index]
                                         , numberFormat
                                         , labels[index]
                                         , readOnlys[index]
                                         , visibles[index] );
        Logger.notice.println( this, ".getModelAt: model: " + result );
        return result;
    }
    /**
     * key is the property prefix for items and defaults, and _id is the panel index bound into
     * every accessor.
     */
    public WHNumberFieldModelFactory( final Solar5DataIntegrity _sdi, int _id, String key ) {
        sdi = _sdi;
        id = _id;
        // Every accessor's set calls setCalcadvanced before writing, and it casts value to Number,
        // so a non-Number throws ClassCastException and null throws NullPointerException; here the
        // value goes through float to int, so 2.7 is stored as 2.
        Accessor WHtypeAccessor = new Accessor() {

                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setWHtype( (int)((Number)value).floatValue() );
                }
                public final Object get() { 
                    return sdi.getWHtype( id );
                }
                public final String toString() {
                    return super.toString() + "[S_WHTYPE]"; } };
        // The value is narrowed to float, so a Double such as 0.1 is stored as the nearest float.
        Accessor sAVTankAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setSAVTank( id, ((Number)value).floatValue() );
                }
                public final Object get() { 
                    return sdi.getSAVTank( id );
                }
                public final String toString() {
                    return super.toString() + "[S_SAVTANK]";
                } };
        Accessor sEFAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setSEF( id, ((Number)value).floatValue() );
                }
                public final Object get() { 
                    return sdi.getSEF( id );
                }
                public final String toString() {
                    return super.toString() + "[S_SEF]";
                } };
        Accessor sInputRateAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setSInputRate( id, ((Number)value).floatValue() );
                }
                public final Object get() { 
                    return sdi.getSInputRate( id );
                }
                public final String toString() {
                    return super.toString() + "[S_SINPUTRATE]";
                } };
        Accessor sThermalEffAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setSThermEff( id, ((Number)value).floatValue() );
                }
                public final Object get() { 
                    return sdi.getSThermEff( id );
                }
                public final String toString() {
                    return super.toString() + "[S_STHERMEFF]";
                } };
        // Unlike the others, this accessor reads and writes WHdistr without passing id.
        Accessor WHdistrAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setWHdistr( ((Number)value).floatValue() );
                }
                public final Object get() { 
                    return sdi.getWHdistr();
                }
                public final String toString() {
                    return super.toString() + "[S_WHDISTR]";
                } };
        // intValue truncates toward zero, so an entry of 49.9 is stored as 49; the same holds for
        // the three accessors that follow.
        Accessor sTSetAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setSTSet( id, ((Number)value).intValue() );
                }
                public final Object get() { 
                    return sdi.getSTSet( id );
                }
                public final String toString() {
                    return super.toString() + "[S_STSET]";
                } };
        Accessor sTMaxAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setSTMax( id, ((Number)value).intValue() );
                }
                public final Object get() { 
                    return sdi.getSTMax( id );
                }
                public final String toString() {
                    return super.toString() + "[S_STMAX]";
                } };
        Accessor sGPDAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setSGPD( id, ((Number)value).intValue() );
                }
                public final Object get() { 
                    return sdi.getSGPD( id );
                }
                public final String toString() {
                    return super.toString() + "[S_SGPD]";
                } };
        Accessor sTankEnvAccessor = new Accessor() {
                public final void set( Object value ) {
                    sdi.setCalcadvanced();
                    sdi.setSTankEnv( id, ((Number)value).intValue() );
                }
                public final Object get() { 
                    return sdi.getSTankEnv( id );
                }
                public final String toString() {
                    return super.toString() + "[S_STANKENV]";
                } };
        // The order here fixes which field each property item edits, so reordering it rebinds
        // every item.
        accessors = new Accessor[] { WHtypeAccessor
                                     , sAVTankAccessor
                                     , sEFAccessor
                                     , sInputRateAccessor
                                     , sThermalEffAccessor
                                     , WHdistrAccessor
                                     , sTSetAccessor
                                     , sTMaxAccessor
                                     , sGPDAccessor
                                     , sTankEnvAccessor
        };
        // The count comes from configuration and is not checked against the ten accessors.
        this.modelCount = HEEDProperties.getCount( key );
        parseIntOnlys = new Boolean[modelCount];
        visibles = new Boolean[modelCount];
        readOnlys = new Boolean[modelCount];
        prototypes = new Double[modelCount];
        mins = new Double[modelCount];
        maxs = new Double[modelCount];
        formatKinds = new String[modelCount];
        patterns = new String[modelCount];
        labels = new String[modelCount];
        Double prototypeExtracted;
        Double minExtracted;
        Double maxExtracted;
        String formatKindExtracted;
        String patternExtracted;
        Boolean parseIntOnlyExtracted;
        Boolean visibleExtracted;
        Boolean readOnlyExtracted;
        // The defaults are read from the key itself plus a suffix, and they apply to any item that
        // lacks its own property.
        Double prototypeDefault = HEEDProperties.getPrototype( HEEDProperties.getIDKey( key, ".prototype" ) );
        Double minDefault = HEEDProperties.getMin( HEEDProperties.getIDKey( key, ".min" ) );
        Double maxDefault = HEEDProperties.getMax( HEEDProperties.getIDKey( key, ".max" ) );
        String formatKindDefault = HEEDProperties.getFormatKind( HEEDProperties.getIDKey( key, ".formatKind" ) );
        String patternDefault = HEEDProperties.getPattern( HEEDProperties.getIDKey( key, ".pattern" ) );
        Boolean parseIntOnlyDefault = HEEDProperties.getParseIntOnly( HEEDProperties.getIDKey( key, ".parseIntOnly" ) );
        Boolean visibleDefault = HEEDProperties.getVisible( HEEDProperties.getIDKey( key, ".visible" ) );
        Boolean readOnlyDefault = HEEDProperties.getParseIntOnly( HEEDProperties.getIDKey( key, ".readOnly" ) );
        String idKeyValue;
        for( int i = 0 ; i< modelCount ; i++ ) {
            // Each item's properties are looked up under this per-item key plus the same suffixes
            // used for the defaults.
            idKeyValue = HEEDProperties.getIDKey( key, i );
            prototypeExtracted = HEEDProperties.getPrototype( HEEDProperties.getIDKey( idKeyValue, ".prototype" ) );
            minExtracted = HEEDProperties.getMin( HEEDProperties.getIDKey( idKeyValue, ".min" ) );
            maxExtracted = HEEDProperties.getMax( HEEDProperties.getIDKey( idKeyValue, ".max" ) );
            formatKindExtracted = HEEDProperties.getFormatKind( HEEDProperties.getIDKey( idKeyValue, ".formatKind" ) );
            patternExtracted = HEEDProperties.getPattern( HEEDProperties.getIDKey( idKeyValue, ".pattern" ) );
            parseIntOnlyExtracted = HEEDProperties.getParseIntOnly( HEEDProperties.getIDKey( idKeyValue, ".parseIntOnly" ) );
            visibleExtracted = HEEDProperties.getVisible( HEEDProperties.getIDKey( idKeyValue, ".visible" ) );
            readOnlyExtracted = HEEDProperties.getReadOnly( HEEDProperties.getIDKey( idKeyValue, ".readOnly" ) );
            // Labels have no key-level fallback, so a missing .name leaves the label null.
            labels[i] = HEEDProperties.getName( HEEDProperties.getIDKey( idKeyValue, ".name" ) );
            // Example: if item 3 has no .min and key.min is 0, then mins[3] becomes 0; an item
            // value, when present, always wins.
            prototypes[i] = (prototypeExtracted != null ) ? prototypeExtracted : prototypeDefault ;
            mins[i] = (minExtracted !=null ) ? minExtracted : minDefault ;
            maxs[i] = (maxExtracted !=null ) ? maxExtracted : maxDefault ;
            formatKinds[i] = (formatKindExtracted !=null ) ? formatKindExtracted : formatKindDefault ;
            patterns[i] = (patternExtracted !=null ) ? patternExtracted : patternDefault ;
            parseIntOnlys[i] = (parseIntOnlyExtracted !=null ) ? parseIntOnlyExtracted : parseIntOnlyDefault ;
            visibles[i] = (visibleExtracted !=null ) ? visibleExtracted : visibleDefault ;
            readOnlys[i] = (readOnlyExtracted !=null ) ? readOnlyExtracted : readOnlyDefault ;
        }
    }
}
