/*
 * Holds one building scheme's input and result values as package-private fields and fixed-size
 * arrays, and moves them to and from a binary stream through read() and write(), which override
 * the inherited FileBasedObject methods. The constructor allocates each array at its final size
 * and fills defaults, so the indexed accessors, copySchemeDat() and the stream methods can index
 * the arrays without null checks. read() accepts any format version in the versions table and
 * fills blocks added after the stream's version with defaults, while write() emits the layout of
 * the newest version. Most setters call the inherited unsync() after storing. The floor heights,
 * roof slope and solar panel setters also report changes to PropertyChangeListeners on the AWT
 * event dispatch thread. setSunlitHM and setSunlitCHM take hour-indexed shading tables and shift
 * them by one hour through KERNEL_HOUR_LOOKUP.
 */
package solar5.server;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import solar5.Logger;
import solar5.io.FileBasedObject;
import solar5.io.FortranDataInput;
import solar5.io.FortranDataOutput;
import solar5.utils.S5ComparableUtils;

/**
 * The fields have package access, so other classes in solar5.server can read and write them
 * directly without going through the setters, and then no events fire and unsync() is not called.
 * Apart from the two volatile flags, nothing here is synchronized: a scheme filled by read() on
 * one thread and shown on another relies on the caller for ordering.
 */
public class SchemeDat extends FileBasedObject {

    public static final boolean SUNLIT_DEBUG = false;

    /**
     * Names passed to firePropertyChange by setFltofl, setFltoce and setRSlope. A listener
     * registered through addPropertyChangeListener(String, listener) with one of these names
     * receives only that property's events.
     */
    public static final String R_SLOPE_PROPERTY = "R_SLOPE_PROPERTY";
    public static final String FLOOR_TO_FLOOR_HEIGHT_PROPERTY = "FLOOR_TO_FLOOR_HEIGHT_PROPERTY";
    public static final String FLOOR_TO_CEILING_HEIGHT_PROPERTY = "FLOOR_TO_CEILING_HEIGHT_PROPERTY";

    /**
     * Names for the indexed events that the collector setters fire through
     * fireIndexedPropertyChange. Each event carries the collector slot, 0 to collectorAssemblySize
     * - 1, as its index, and the old and new values as Float even for the int arrays SPanel,
     * SControl and SSysType.
     */
    public static final String SPANEL_PROPERTY = "SPANEL_PROPERTY";
    public static final String SCONTROL_PROPERTY = "SCONTROL_PROPERTY";
    public static final String SWIDTH_PROPERTY = "SWIDTH_PROPERTY";
    public static final String SHEIGHT_PROPERTY = "SHEIGHT_PROPERTY";
    public static final String SQTY_PROPERTY = "SQTY_PROPERTY";
    public static final String SSTRING_PROPERTY = "SSTRING_PROPERTY";
    public static final String STILT_PROPERTY = "STILT_PROPERTY";
    public static final String SFACING_PROPERTY = "SFACING_PROPERTY";
    public static final String SSILL_PROPERTY = "SSILL_PROPERTY";
    public static final String SSTAND_PROPERTY = "SSTAND_PROPERTY";
    public static final String SSYSTYPE_PROPERTY = "SSYSTYPE_PROPERTY";

    /**
     * nflag slots the kernel sets after a calculation; the same slots as
     * Solar5DataIntegrity's NFLAG_F51_…, NFLAG_F54_… and NFLAG_GOOD_KERNEL_CALC.
     */
    public static final int NFLAG_F51_KERNEL_CALCULATION_SUCCESS = 50;
    /**
     * All three slots are 50 or above, so read() takes them from the version50202 block, and for
     * older streams it resets slots 50 to 89 to false. With nflagSize 90, slot 79 is within range.
     */
    public static final int NFLAG_F54_KERNEL_CALCULATION_SUCCESS = 53;
    public static final int NFLAG_F80_GOOD_KERNEL_CALC = 79;

    /**
     * Width passed to readAlpha and writeAlpha for idproj, idtype and name, so those three strings
     * take 24 units each in the stream.
     */
    public static final int stringsLen = 24;
    /**
     * Width for climateFileName in the version50202 block of the stream.
     */
    public static final int climateFileLen = 12;
    /**
     * areaSize is both the size of the 12-entry arrays (absorb, tmlag, decr, sc, skin) and the
     * split point of area, percnt and u. Entries 0 to 11 of those three travel in the base block,
     * interleaved with absorb and the others. Entries 12 to 26 follow later in the version50203
     * block.
     */
    public static final int areaSize = 12;
    public static final int areaSize27 = 27;
    public static final int monthSize = 12;
    /**
     * Entry count of hs, read and written in one run of 13 floats.
     */
    public static final int hsSize = 13;
    /**
     * facingSize is the length of the per-window arrays such as facing, finld and width.
     * facingSize1 splits their read and write loops into rows 0 to 12 and rows 13 to 24, with the
     * same field order in both runs, so the stream holds all 25 rows back to back.
     */
    public static final int facingSize = 25;
    /**
     * Length of the per-assembly arrays opshade, itemsII, angmax and plit, and the third dimension
     * of sunlitHM. copySchemeDat uses it as the copy limit for the 25-entry window arrays.
     */
    public static final int assemblySize = 25;
    /**
     * Number of collector slots. Each S* and s* array, the dss and ss arrays, and the third
     * dimension of sunlitCHM have this length. Each read or write loop over them runs 0 to 3.
     */
    public static final int collectorAssemblySize = 4;
    public static final int facingSize1 = 13;
    /**
     * nflag holds 90 entries. The base block of the stream stores the first 50 (nflagStoredSize).
     * The version50202 block stores entries 50 to 89, and the read and write loops for that block
     * use the literals 50 and 90 instead of these constants.
     */
    public static final int nflagSize = 90;
    public static final int nflagStoredSize = 50;
    public static final int nflagStoredSizeV5022 = 90;
    /**
     * Hours per day, used for alts, bears, the rows of anglin and satems, each row of sched, and
     * the second dimension of both sunlit tables.
     */
    public static final int hourSize = 24;
    /**
     * Width of each anglin and satems row and the length of avsols.
     */
    public static final int anglinSize = 5;
    public static final int schedSize = 3;
    public static final int angmaxSize = 25;
    /**
     * pollute is polluteTypeSize rows of polluteSize floats, 7 × 16 = 112 values, read and written
     * row by row.
     */
    public static final int polluteSize = 16;
    public static final int polluteTypeSize = 7;
    /**
     * The four fuelpcnt floats are still read and written after the pollute table. Dropping them
     * would shift every later field in the stream.
     */
    @Deprecated
    public static final int fuelpcntSize = 4;
    /**
     * electcoLen and fuelcoLen are the stream widths for electco and fuelco. fuelcoLen also sets
     * the width of touRateName in the version50211 block.
     */
    public static final int electcoLen = 52;
    public static final int fuelcoLen = 48;
    /**
     * fcavg has five entries, but the stream carries only the last one, fcavg[4]. read() leaves
     * entries 0 to 3 untouched.
     */
    public static final int fcavgSize = 5;
    /**
     * Count of entries in each thermal-mass array (lnth, wdth, thck, dnst, spht, condc, nelmnt).
     */
    public static final int thermMassSize = 4;
    public static final int elemntSize = 4;
    /**
     * elemntBytes and mtusedBytes are the stream widths of each of the four elemnt and mtused
     * strings.
     */
    public static final int elemntBytes = 8;
    public static final int mtusedSize = 4;
    public static final int mtusedBytes = 8;
    // file format versions
    static final int version50200 = 0x00020005;
    static final int version50201 = 0x01020005;
    static final int version50202 = 0x02020005;
    static final int version50203 = 0x03020005;
    static final int version50204 = 0x04020005;
    static final int version50205 = 0x05020005;
    static final int version50206 = 0x06020005;
    static final int version50207 = 0x07020005;
    static final int version50208 = 0x08020005;
    static final int version50209 = 0x09020005;
    static final int version5020A = 0x0A020005;
    static final int version5020B = 0x0B020005;
    static final int version5020C = 0x0C020005;
    static final int version5020D = 0x0D020005;
    static final int version5020E = 0x0E020005;
    static final int version5020F = 0x0F020005;
    static final int version50210 = 0x10020005;
    static final int version50211 = 0x11020005;
    static final int version50212 = 0x12020005;
    static final int version50213 = 0x13020005;
    /**
     * Returns the number given to the constructor. toString() and the copy log line use it to tell
     * schemes apart.
     */
    public int getID() {
        return id;
    }
    /**
     * Fixed at construction. copySchemeDat leaves it alone, so the target keeps its own id after a
     * copy.
     */
    private final int id;

    /**
     * Logs field values for the class chain. It first recurses into the superclass through the
     * inherited method, so superclass fields appear before this class's fields, then hands each
     * declared field and its current value to S5ComparableUtils.reflectOnField together with the
     * log.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void reflectOnDeclaredFields(Class cls, PrintWriter log) {
        super.reflectOnDeclaredFields(cls.getSuperclass(), log);
        final Field[] fields = cls.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                // Field.get(this) is called from code inside this class, so private and static
                // fields declared here can be read. An access or argument error is printed to
                // standard error with the field's position, and the loop goes on with the next
                // field instead of stopping.
                S5ComparableUtils.reflectOnField(fields[i], fields[i].get(this), log);
            } catch (IllegalAccessException e) {
                System.err.println("fields[" + i + "]: IllegalAccessException: " + e);
            } catch (IllegalArgumentException e) {
                System.err.println("fields[" + i + "]: IllegalArgumentException: " + e);
            }
        }
    }

    /**
     * Passed to the FileBasedObject constructor, listed in the same ascending order as the
     * constants. It lists each format version that read() has a branch for.
     */
    static final int versions[]
            = {version50200, version50201, version50202,
        version50203, version50204, version50205,
        version50206, version50207, version50208,
        version50209, version5020A, version5020B,
        version5020C, version5020D, version5020E,
        version5020F, version50210, version50211,
        version50212, version50213};

    /**
     * Created in the constructor with this scheme as the event source. The fire methods and the
     * four listener add and remove methods all go through it.
     */
    private final PropertyChangeSupport propertyChangeSupport;
    /**
     * idproj, idtype and name stay null until read() or a setter fills them. copySchemeDat copies
     * them with new String, which throws NullPointerException on a null source value.
     */
    String idproj;
    String idtype;
    String name;
    /**
     * Read straight from the stream and copied by copySchemeDat. It has no setter. write() raises
     * values of 5700 or below to 5700 in the output only, without changing this field.
     */
    int dat_version;
    int locate;
    float himelo;
    float clear;
    float ewdim;
    float nsdim;
    float sfaces;
    float fltofl;
    float fltoce;
    float floors;
    float rf;
    float areat;
    float comlow;
    float comhi;
    float ra;
    float volume;
    /** A=area value */
    float[] area;
    /** P=percent space value*/
    float[] percnt;
    /** U=U value */
    float[] u;
    /** L=loss value */
    float[] heatloss;
    /** C=gain value*/
    float[] heatgain;
    /**B=absorb value*/
    float[] absorb;
    /**M=timeLag value*/
    float[] tmlag;
    /**
     * decr, sc and skin, like absorb and tmlag, hold 12 entries. They are read and written in the
     * base block interleaved with area, percnt and u, one set of eight values per index.
     */
    float[] decr;
    float[] sc;
    float[] skin;
    float airchg;
    float pbtuh;
    float parea;
    float people;
    float toload;
    float comein;
    float goout;
    float lights;
    float tlload;
    float onlts;
    float offlts;
    float eqpt;
    float teload;
    float oneqp;
    float offeqp;
    float desmax;
    float desmin;
    /**
     * Twelve monthly pairs. The stream stores tmax[i] then tmin[i] for each month in turn, not one
     * full array after the other.
     */
    float[] tmax;
    float[] tmin;
    float slat;
    float hdd;
    float elev;
    /**
     * Twelve ints written as a separate run right after slat, hdd and elev.
     */
    int[] momit;
    float[] hs;
    /**
     * facing through width, items and ipoint make up one row of 20 values per window, 25 rows in
     * all. The stream writes each row's fields together in declaration order, with items and
     * ipoint as ints.
     */
    float[] facing;
    float[] finld;
    float[] finlo;
    float[] finrd;
    float[] finro;
    float[] ground;
    float[] head;
    /**
     * items[i] is used together with qty[i] when read() builds itemsII for streams older than
     * version50206.
     */
    int[] items;
    /**
     * Filled from the stream for version50206 and later. For older streams read() derives it: 9999
     * where both items[i] and qty[i] are nonzero, otherwise 0.
     */
    @Deprecated
    int[] itemsII;
    float[] ohangd;
    float[] ohango;
    float[] qty;
    float[] rnight;
    float[] scoef;
    float[] sill;
    float[] sky;
    float[] tilt;
    /**T=trans value*/
    float[] trans;
    float[] uwindo;
    float[] opshade;
    float[] width;
    int[] ipoint;
    /**
     * The first 50 entries travel in the base block and entries 50 to 89 in the version50202
     * block. getNflag and setNflag accept 0 to 89.
     */
    boolean[] nflag;
    /**
     * tmon and tday are written as twelve month pairs, tmon[i] then tday[i].
     */
    int[] tmon;
    int[] tday;
    int level;
    /**
     * zipcode has only a getter. Its value comes from read() or copySchemeDat.
     */
    float zipcode;
    /**
     * xx3 is also reached through getGclimzone and setGclimzone. xx2 and xx4 have getters only.
     */
    float xx2;
    float xx3;
    float xx4;
    /**
     * For each of the 24 hours the stream holds alts, bears and the five anglin values of that
     * hour, seven floats per hour.
     */
    float[] alts;
    float[] bears;
    float[][] anglin;
    /**
     * satems is read and written in its own loop after the alts, bears and anglin run: 24 rows of
     * 5 floats. avsols follows with 5 floats.
     */
    float[][] satems;
    float[] avsols;
    /**
     * Three rows of 24 hourly values, stored row by row.
     */
    float[][] sched;
    /**
     * The stream order is tmyday, tmymon, tmydax, tmymox, which differs from the declaration order
     * here. read() and write() must keep that order.
     */
    int tmymon;
    int tmyday;
    int tmydax;
    int tmymox;
    float gas;
    float rate;
    float base;
    float hourmd;
    float houron;
    float hourof;
    float ratemd;
    float rateon;
    float toumid;
    float touon;
    float nhvacs;
    float facfm;
    float cfmmax;
    float ecmotd;
    float setbku;
    float setbkn;
    float setupu;
    float latent;
    float copac;
    float copht;
    float pbtuhl;
    /**
     * angmax and plit are interleaved per index in the stream, angmax[i] then plit[i], for 25
     * indices.
     */
    float[] angmax;
    float[] plit;
    float[][] pollute;
    @Deprecated
    float[] fuelpcnt;
    /**
     * Written with widths electcoLen (52) and fuelcoLen (48). Both stay null until read() or a
     * setter fills them.
     */
    String electco;
    String fuelco;
    float slon;
    float altitude;
    float percentdl;
    float dillum;
    float wallr;
    float widthdl;
    float lengthdl;
    float trblind;
    float bangle;
    /**
     * Only fcavg[4] survives a write and read. copySchemeDat copies all five entries.
     */
    float[] fcavg;
    float skyfloor;
    float intzone;
    float intzonex;
    float widthslz;
    float lengthslz;
    int kountsky;
    /**
     * Four strings each, stored with widths elemntBytes and mtusedBytes. They stay null until
     * read() or setElemnt and setMtused fill them.
     */
    String[] elemnt;
    String[] mtused;
    /**
     * lnth through condc are written interleaved per index, six floats for each of the four
     * elements. nelmnt follows as a separate run of four.
     */
    float[] lnth;
    float[] wdth;
    float[] thck;
    float[] dnst;
    float[] spht;
    float[] condc;
    float[] nelmnt;
    /**
     * Kept as a float in memory and in the stream. getRntype truncates it to int.
     */
    float rntype;
    //Owner-Occupied Unit Characteristics
    float SLA;	//Surface/Leakage Area
    //Operating Schedules
    float AirChgW;	//Natural Air Changes in Winter (mode 3)
    float AirChgS;	//Natural Air Changes in Summer (mode 2)
    /**
     * Set by setSMUDDefaults() in the constructor, and again by read() for streams older than
     * version50202. Newer streams overwrite them with stored values.
     */
    float smmeterchg;
    float smwt1chg;
    float smwt2chg;
    float smwt3chg;
    float smwt1qty;
    float smwt2qty;
    float smst1chg;
    float smst2chg;
    float smst3chg;
    float smst1qty;
    float smst2qty;
    int smwinterbeg;
    int smwinterend;
    float smsurcharge;
    int smyear;
    public static final int EPW_FILE = -1;
    /**
     * Set to a run of spaces by the constructor and by read() for streams older than version50202.
     * Written with width climateFileLen.
     */
    String climateFileName;
    float fueltype;
    float propanechg;
    float oilchg;
    /**
     * This group and the fields down to TotalDayBtu arrive in the version50204 block. Older
     * streams get 0 for all of them.
     */
    int WHtype;
    float WHeFactor;
    float WHdistr;
    float RAgas;
    float RAelect;
    float DAgas;
    float DAelect;
    float EAelect;
    float RAgasD;
    float RAelectD;
    float DAgasD;
    float DAelectD;
    float EAelectD;
    float RGheatPhr;
    float REheatPhr;
    float DGheatPhr;
    float DEheatPhr;
    float EEheatPhr;
    float TotalDayBtu;
    /**
     * Ten rows of six. Columns 0 to 4 travel in the version50204 block, read and written row by
     * row. Column 5 travels separately in the version50213 block.
     */
    float[][] Appliance;
    /**
     * Changed through setRSlope, including in the constructor, read() and copySchemeDat, so
     * listeners for R_SLOPE_PROPERTY hear about each real change. write() writes the field
     * directly.
     */
    float RSlope;
    float Remitt;
    /**
     * xxxx holds XXXX_SIZE floats. They are stored after nrowf in the version50204 block.
     */
    public static final int XXXX_SIZE = 1;
    float[] xxxx;
    // Solar Panels
    int[] SPanel;
    /**
     * These collector arrays, with SPanel above, are set through setters that fire indexed events.
     * They are allocated in the constructor before the loop that calls those setters.
     */
    int[] SControl;
    float[] SWidth;
    float[] SHeight;
    float[] SQty;
    float[] SString;
    float[] STilt;
    float[] SFacing;
    float[] SSill;
    float[] SStand;
    int[] SSysType;
    float wcfmhvac;
    float wcfmiaq;
    float wcfmvent;
    float ductleakpct;
    float ductinsul;
    float hrveff;
    float volumeag;
    float gmtzonef;
    /**
     * Kept as int in memory, but written as floats. read() converts them back with an (int) cast,
     * which drops any fraction.
     */
    int nrowe;
    int nrowf;
    float vtankgal;

    /**
     * Present from version50208 on. Older streams reset all three to 0.
     */
    int sSYSno;
    int simStart;
    int simEnd;

    int[] sNTank;
    int[] sAFuelType;
    int[] sHeaterType;
    int[] sFluid;
    float[] sTankEnv;
    float[] sVtank;
    float[] sTSet;
    float[] sTMax;
    float[] sGPD;
    float[] sMains;
    float[] snOccs;
    float[] sAreaC;
    float[] sRatedGPM;
    float[] sEF;
    float[] sAVTank;
    float[] sInputRate;
    float[] sThermEff;
    float[] sDTank;
    float[] sHTank;
    float[] sATank;
    float[] sRTank;
    float[] sUATank;

    float[] sSRCCAreaC;
    float[] sFrTa;
    float[] sFrUL;
    float[] sAbsorbCoat;
    float[] sOpticType;
    /**
     * Each of these collector strings has width 40 in the stream. The constructor sets them to ""
     * so none of them starts null.
     */
    String[] sRCCrefNo;
    String[] sRCCMfgr;
    String[] sRCCBrand;
    String[] sRCCModel;

    String[] sRefNo;
    String[] sBrandName;
    String[] sMfgrName;
    String[] sModelNo;
    /**
     * Receives each single-character filler that read() consumes for alignment. It ends up holding
     * only the last one, and its value is not used elsewhere in the class.
     */
    String filler64Bits;

    /**
     * Indexed [month][hour][assembly], 12 × 24 × 25. The constructor, read() for pre-version5020B
     * streams and resetSunlitHM fill it with 1.0f. setSunlitHM fills gaps with 0.
     */
    float[][][] sunlitHM;
    // sunlit values for the collector assemblies
    float[][][] sunlitCHM;
    /**
     * Getters only. Values come from the version5020E block or from copySchemeDat.
     */
    float PVsysPeak;
    float PVavgPeak;
    float EvapEff;
    float wCFMceil;
    float ShutOffTemp;
    /**
     * The constructor sets 0, but read() sets 1 for streams older than version50210, so a new
     * scheme and one loaded from an old file differ here.
     */
    int nMulti;
    /**
     * Set through setDefaulTouRateName when no stored value exists. Stored with width fuelcoLen in
     * the version50211 block.
     */
    String touRateName;
    int touYear;
    int touEWBegin;
    int touEWEnd;
    int touSOnBeg;
    int touSPMBeg;
    int touSOffBeg;
    int touSAMBeg;
    int touWOnBeg;
    int touWPMBeg;
    int touWOffBeg;
    int touWAMBeg;
    float touMeterChg;
    float touSOn;
    float touSMid;
    float touSOff;
    float touWOn;
    float touWMid;
    float touWOff;
    float touSOnDemand;
    float touSMidDemand;
    float touWOnDemand;
    int era;
    int wtype;
    int dtype;
    /**
     * Indexed [era][uval][windowDoor], 6 × 3 × 9 = 162 floats. It has only an indexed getter and
     * is filled by read() or copySchemeDat.
     */
    float nrGlazing[][][];
    public static final int sizeEra = 6;
    public static final int sizeUval = 3;
    public static final int sizeWindowDoor = 9;

    /**
     * These nine fields arrive in the version50213 block together with Appliance column 5 and
     * m_Stype.
     */
    float m_EhoodSPhr;
    float m_EhoodLPhr;
    float m_ElevPhr;
    float m_EhoodSD;
    float m_EhoodLD;
    float m_ElevD;
    float m_EhoodS;
    float m_EhoodL;
    float m_Elevator;

    int m_Stype;

    /**
     * Plain flag setter with no event. read() sets it from the version50209 block, or false for
     * older streams.
     */
    public final void setUseCustomSHWCollector(boolean b) {
        useCustomSHWCollector = b;
    }

    public final boolean isUseCustomSHWCollector() {
        return useCustomSHWCollector;
    }

    public final void setUseCustomSHWHeater(boolean b) {
        useCustomSHWHeater = b;
    }

    public final boolean isUseCustomSHWHeater() {
        return useCustomSHWHeater;
    }
    /**
     * Both flags are volatile, so a value set on one thread is visible to a later read on another
     * thread without extra locking.
     */
    private volatile boolean useCustomSHWCollector;
    private volatile boolean useCustomSHWHeater;

    /**
     * dss and ss arrays arrive in the version5020A block. Older streams get 0 for every slot.
     */
    float dssAVTank[];
    float dssEF[];
    float dssInputRate[];
    float dssThermEff[];

    float ssVTank[];
    float ssEF[];
    float ssInputRate[];
    float ssThermEff[];

    /**
     * Supplies the blank default that the constructor and read() use when a stream older than
     * version50211 has no stored name.
     */
    private void setDefaulTouRateName() {
        touRateName = new String("                                                ");
    }

    /**
     * Builds a scheme with id as its identity and every array allocated at full size. The strings
     * idproj, idtype, name, electco, fuelco, elemnt and mtused are left null.
     */
    public SchemeDat(int id) {
        // Hands the supported version table to FileBasedObject before any field here is set.
        super(SchemeDat.versions);

        this.id = id;

        // Must be assigned before setRSlope and the collector setters run further down, because
        // those setters call the fire methods, which dereference this field.
        this.propertyChangeSupport = new PropertyChangeSupport(this);

        // These five arrays get areaSize27 entries while absorb through skin get 12. Only area,
        // percnt and u of this group share the 12-plus-15 split in the stream; heatloss and
        // heatgain are stored whole in the version50203 block.
        this.area = new float[areaSize27];
        this.percnt = new float[areaSize27];
        this.u = new float[areaSize27];
        this.heatloss = new float[areaSize27];
        this.heatgain = new float[areaSize27];
        // The literal sizes here (12, 13, 25) match areaSize, monthSize, hsSize and assemblySize.
        // A change to one of those constants needs the matching literal changed too.
        this.absorb = new float[12];
        this.tmlag = new float[12];
        this.decr = new float[12];
        this.sc = new float[12];
        this.skin = new float[12];
        this.tmax = new float[12];
        this.tmin = new float[12];
        this.momit = new int[12];
        this.hs = new float[13];
        this.facing = new float[25];
        this.finld = new float[25];
        this.finlo = new float[25];
        this.finrd = new float[25];
        this.finro = new float[25];
        this.ground = new float[25];
        this.head = new float[25];
        this.items = new int[25];
        this.itemsII = new int[25];
        this.ohangd = new float[25];
        this.ohango = new float[25];
        this.qty = new float[25];
        this.rnight = new float[25];
        this.scoef = new float[25];
        this.sill = new float[25];
        this.sky = new float[25];
        this.tilt = new float[25];
        this.trans = new float[25];
        this.uwindo = new float[25];
        this.width = new float[25];
        this.ipoint = new int[25];
        this.opshade = new float[25];

        // Sized to nflagSize so slots 50 to 89, which read() fills only for version50202 and
        // later, can be indexed from the start.
        this.nflag = new boolean[nflagSize];
        for (int i = 0; i < nflagSize; i++) {
            nflag[i] = false; //default
        }

        this.tmon = new int[12];
        this.tday = new int[12];
        this.alts = new float[24];
        this.bears = new float[24];

        // Each of the 24 rows of anglin and satems is allocated separately, anglinSize wide.
        this.anglin = new float[24][];
        for (int i = 0; i < 24; i++) {
            this.anglin[i] = new float[5];
        }
        this.satems = new float[24][];
        for (int i = 0; i < 24; i++) {
            this.satems[i] = new float[5];
        }

        this.avsols = new float[5];
        // Three schedule rows of 24 hourly values.
        this.sched = new float[3][];
        for (int i = 0; i < 3; i++) {
            this.sched[i] = new float[24];
        }
        this.angmax = new float[25];
        this.plit = new float[25];

        // Seven pollutant rows of 16 floats.
        this.pollute = new float[7][];
        for (int i = 0; i < 7; i++) {
            this.pollute[i] = new float[16];
        }
        this.fuelpcnt = new float[4];
        this.fcavg = new float[5];

        // elemnt and mtused start as arrays of nulls. copySchemeDat from a scheme never read or
        // set would throw on new String(null).
        this.elemnt = new String[4];
        this.mtused = new String[4];
        this.lnth = new float[4];
        this.wdth = new float[4];
        this.thck = new float[4];
        this.dnst = new float[4];
        this.spht = new float[4];
        this.condc = new float[4];
        this.nelmnt = new float[4];

        this.wcfmhvac = 0.0f;
        this.wcfmvent = 0.0f;
        this.ductleakpct = 0.0f;
        this.rntype = 0.0f;
        //Owner-Occupied Unit Characteristics
        this.SLA = 0.0f;	//Surface/Leakage Area
        //Operating Schedules
        this.AirChgW = 0.0f;	//Natural Air Changes in Winter (mode 3)
        this.AirChgS = 0.0f;	//Natural Air Changes in Summer (mode 2)
        for (int i = 0; i < assemblySize; i++) {
            this.opshade[i] = 0.0f;
        }

        // Fills the sm* rate fields with fixed starting values. read() repeats this call for
        // streams older than version50202.
        setSMUDDefaults();

        climateFileName = new String("            "); //empty

        fueltype = 0.0f;
        propanechg = 0.0f;
        oilchg = 0.0f;
        WHtype = 0;
        WHeFactor = 0.0f;
        WHdistr = 0.0f;
        RAgas = 0.0f;
        RAelect = 0.0f;
        DAgas = 0.0f;
        DAelect = 0.0f;
        EAelect = 0.0f;
        RAgasD = 0.0f;
        RAelectD = 0.0f;
        DAgasD = 0.0f;
        DAelectD = 0.0f;
        EAelectD = 0.0f;
        RGheatPhr = 0.0f;
        REheatPhr = 0.0f;
        DGheatPhr = 0.0f;
        DEheatPhr = 0.0f;
        EEheatPhr = 0.0f;
        TotalDayBtu = 0.0f;

        // Ten rows with six columns each. Column 5 is stored apart from columns 0 to 4 in the
        // stream.
        this.Appliance = new float[10][];
        for (int i = 0; i < 10; i++) {
            this.Appliance[i] = new float[6];
        }

        // Goes through the setter, but old and new are both 0.0f, so PropertyChangeSupport sends
        // no event.
        this.setRSlope(0.0f);
        this.Remitt = 0.0f;
        this.wcfmiaq = 0.0f;
        this.ductinsul = 0.0f;
        this.hrveff = 0.0f;
        this.volumeag = 0.0f;
        this.gmtzonef = 0.0f;
        this.nrowe = 0;
        this.nrowf = 0;

        this.xxxx = new float[XXXX_SIZE];
        for (int i = 0; i < XXXX_SIZE; i++) {
            this.xxxx[i] = 0.0f;
        }

        this.vtankgal = 0.0f;

        // The collector arrays must exist before the loop below, which writes into them through
        // the setters.
        SPanel = new int[collectorAssemblySize];
        SControl = new int[collectorAssemblySize];
        SWidth = new float[collectorAssemblySize];
        SHeight = new float[collectorAssemblySize];
        SQty = new float[collectorAssemblySize];
        SString = new float[collectorAssemblySize];
        STilt = new float[collectorAssemblySize];
        SFacing = new float[collectorAssemblySize];
        SSill = new float[collectorAssemblySize];
        SStand = new float[collectorAssemblySize];
        SSysType = new int[collectorAssemblySize];

        this.sSYSno = 0;
        this.simStart = 0;
        this.simEnd = 0;

        this.sNTank = new int[collectorAssemblySize];
        this.sAFuelType = new int[collectorAssemblySize];
        this.sHeaterType = new int[collectorAssemblySize];
        this.sFluid = new int[collectorAssemblySize];
        this.sTankEnv = new float[collectorAssemblySize];
        this.sVtank = new float[collectorAssemblySize];
        this.sTSet = new float[collectorAssemblySize];
        this.sTMax = new float[collectorAssemblySize];
        this.sGPD = new float[collectorAssemblySize];
        this.sMains = new float[collectorAssemblySize];
        this.snOccs = new float[collectorAssemblySize];
        this.sAreaC = new float[collectorAssemblySize];
        this.sRatedGPM = new float[collectorAssemblySize];
        this.sEF = new float[collectorAssemblySize];
        this.sAVTank = new float[collectorAssemblySize];
        this.sInputRate = new float[collectorAssemblySize];
        this.sThermEff = new float[collectorAssemblySize];
        this.sDTank = new float[collectorAssemblySize];
        this.sHTank = new float[collectorAssemblySize];
        this.sATank = new float[collectorAssemblySize];
        this.sRTank = new float[collectorAssemblySize];
        this.sUATank = new float[collectorAssemblySize];

        this.sSRCCAreaC = new float[collectorAssemblySize];
        this.sFrTa = new float[collectorAssemblySize];
        this.sFrUL = new float[collectorAssemblySize];
        this.sAbsorbCoat = new float[collectorAssemblySize];
        this.sOpticType = new float[collectorAssemblySize];

        this.sRCCrefNo = new String[collectorAssemblySize];
        this.sRCCMfgr = new String[collectorAssemblySize];
        this.sRCCBrand = new String[collectorAssemblySize];
        this.sRCCModel = new String[collectorAssemblySize];
        this.sRefNo = new String[collectorAssemblySize];
        this.sBrandName = new String[collectorAssemblySize];
        this.sMfgrName = new String[collectorAssemblySize];
        this.sModelNo = new String[collectorAssemblySize];

        this.dssAVTank = new float[collectorAssemblySize];
        this.dssEF = new float[collectorAssemblySize];
        this.dssInputRate = new float[collectorAssemblySize];
        this.dssThermEff = new float[collectorAssemblySize];

        this.ssVTank = new float[collectorAssemblySize];
        this.ssEF = new float[collectorAssemblySize];
        this.ssInputRate = new float[collectorAssemblySize];
        this.ssThermEff = new float[collectorAssemblySize];

        // Sets each collector slot through its setter. Each value equals the array's starting
        // value, so no indexed events result. Only the strings change, from null to "".
        for (int i = 0; i < collectorAssemblySize; i++) {
            setSPanel(i, 0);
            setSControl(i, 0);
            setSWidth(i, 0.0f);
            setSHeight(i, 0.0f);
            setSQty(i, 0.0f);
            setSString(i, 0.0f);
            setSTilt(i, 0.0f);
            setSFacing(i, 0.0f);
            setSSill(i, 0.0f);
            setSStand(i, 0.0f);
            setSSysType(i, 0);
            this.setSNTank(i, 0);
            setSAFuelType(i, 0);
            setSHeaterType(i, 0);
            setSFluid(i, 0);
            setSTankEnv(i, 0.0f);
            setSVtank(i, 0.0f);
            setSTSet(i, 0.0f);
            setSTMax(i, 0.0f);
            setSGPD(i, 0.0f);
            setSMains(i, 0.0f);
            setSnOccs(i, 0.0f);
            setSAreaC(i, 0.0f);
            setSRatedGPM(i, 0.0f);
            setSEF(i, 0.0f);
            setSAVTank(i, 0.0f);
            setSInputRate(i, 0.0f);
            setSThermEff(i, 0.0f);
            setSDTank(i, 0.0f);
            setSHTank(i, 0.0f);
            setSATank(i, 0.0f);
            setSRTank(i, 0.0f);
            setSUATank(i, 0.0f);

            setSSRCCAreaC(i, 0.0f);
            setSFrTa(i, 0.0f);
            setSFrUL(i, 0.0f);
            setSAbsorbCoat(i, 0.0f);
            setSOpticType(i, 0.0f);

            setSRCCrefNo(i, "");
            setSRCCMfgr(i, "");
            setSRCCBrand(i, "");
            setSRCCModel(i, "");
            setSRefNo(i, "");
            setSBrandName(i, "");
            setSMfgrName(i, "");
            setSModelNo(i, "");

            setDssAVTank(i, 0.0f);
            setDssEF(i, 0.0f);
            setDssInputRate(i, 0.0f);
            setDssThermEff(i, 0.0f);

            setSsVTank(i, 0.0f);
            setSsEF(i, 0.0f);
            setSsInputRate(i, 0.0f);
            setSsThermEff(i, 0.0f);
        }

        setUseCustomSHWCollector(false);
        setUseCustomSHWHeater(false);

        // Fills 12 × 24 × 25 = 7200 entries with 1.0f, the same value resetSunlitHM restores.
        this.sunlitHM = new float[monthSize][][];
        for (int i = 0; i < monthSize; i++) {
            this.sunlitHM[i] = new float[hourSize][];
            for (int j = 0; j < hourSize; j++) {
                this.sunlitHM[i][j] = new float[assemblySize];
                for (int k = 0; k < assemblySize; k++) {
                    this.sunlitHM[i][j][k] = 1.0f;
                }
            }
        }

        this.wCFMceil = 0.0f;
        this.ShutOffTemp = 0.0f;
        // Fills 12 × 24 × 4 = 1152 entries of sunlitCHM with 1.0f.
        this.sunlitCHM = new float[monthSize][][];
        for (int i = 0; i < monthSize; i++) {
            this.sunlitCHM[i] = new float[hourSize][];
            for (int j = 0; j < hourSize; j++) {
                this.sunlitCHM[i][j] = new float[collectorAssemblySize];
                for (int k = 0; k < collectorAssemblySize; k++) {
                    this.sunlitCHM[i][j][k] = 1.0f;
                }
            }
        }

        this.PVsysPeak = 0.0f;
        this.PVavgPeak = 0.0f;

        this.EvapEff = 0.0f;
        this.nMulti = 0;
        // touRateName starts as the blank name, not null, so write() and copySchemeDat can use it
        // on a new scheme.
        this.setDefaulTouRateName();

        this.touYear = 0;
        this.touEWBegin = 0;
        this.touEWEnd = 0;
        this.touSOnBeg = 0;
        this.touSPMBeg = 0;
        this.touSOffBeg = 0;
        this.touSAMBeg = 0;
        this.touWOnBeg = 0;
        this.touWPMBeg = 0;
        this.touWOffBeg = 0;
        this.touWAMBeg = 0;
        this.touMeterChg = 0.0f;
        this.touSOn = 0.0f;
        this.touSMid = 0.0f;
        this.touSOff = 0.0f;
        this.touWOn = 0.0f;
        this.touWMid = 0.0f;
        this.touWOff = 0.0f;
        this.touSOnDemand = 0.0f;
        this.touSMidDemand = 0.0f;
        this.touWOnDemand = 0.0f;

        this.era = 0;
        this.wtype = 0;
        this.dtype = 0;
        // All 162 nrGlazing entries start at 0.
        this.nrGlazing = new float[sizeEra][][];
        for (int i = 0; i < sizeEra; i++) {
            this.nrGlazing[i] = new float[sizeUval][];
            for (int j = 0; j < sizeUval; j++) {
                this.nrGlazing[i][j] = new float[sizeWindowDoor];
                for (int k = 0; k < sizeWindowDoor; k++) {
                    nrGlazing[i][j][k] = 0.0f;
                }
            }
        }

        m_EhoodSPhr = 0.0F;
        m_EhoodLPhr = 0.0F;
        m_ElevPhr = 0.0F;
        m_EhoodSD = 0.0F;
        m_EhoodLD = 0.0F;
        m_ElevD = 0.0F;
        m_EhoodS = 0.0F;
        m_EhoodL = 0.0F;
        m_Elevator = 0.0F;
        m_Stype = 0;
    }

    /**
     * Adds this scheme's id to the inherited text, as used in the debug and notice log lines of
     * copySchemeDat.
     */
    @Override
    public String toString() {
        return "[" + super.toString() + "]" + ",id=" + getID();
    }

    /**
     * Copies entries 0 to limit - 1 into the existing target array, so the target keeps its own
     * array object. Both arrays must hold at least limit entries.
     */
    private void copyFloat(float[] arrFrom, float[] arrTo, int limit) {

        for (int i = 0; i < limit; i++) {
            arrTo[i] = arrFrom[i];
        }
    }

    /**
     * Same element-by-element copy as copyFloat for int arrays, used for momit, items, itemsII,
     * ipoint, tmon and tday.
     */
    private void copyInt(int[] arrFrom, int[] arrTo, int limit) {

        for (int i = 0; i < limit; i++) {
            arrTo[i] = arrFrom[i];
        }
    }

    /**
     * Boolean version used for nflag with limit nflagSize, so all 90 slots are copied, including
     * those the base block does not store.
     */
    private void copyBoolean(boolean[] arrFrom, boolean[] arrTo, int limit) {

        for (int i = 0; i < limit; i++) {
            arrTo[i] = arrFrom[i];
        }
    }

    /**
     * Copies all data of the given scheme into this one.
     */
    public void copySchemeDat(final SchemeDat scdat) {

        // Copies each field of scdat into this scheme by value, filling this scheme's existing
        // arrays element by element so no array ends up shared. fltofl, fltoce, RSlope and the
        // collector slots go through setters, so their listeners receive events. The source's
        // idproj, idtype, name, electco, fuelco, elemnt, mtused, climateFileName and touRateName
        // must be non-null, because new String(null) throws NullPointerException.
        Logger.debug.println("cSD:0 : this =" + this);
        Logger.debug.println("        scdat=" + scdat);

        // Copying a scheme onto itself returns at once and logs it, with no field touched and no
        // event fired.
        if (this == scdat) {
            Logger.debug.println("DATA IS SAME : leaving copySchemeDat");
            return;
        }
        Logger.notice.println(this, ".copySchemeDat: Copying scheme " + scdat.getID() + " to scheme " + getID());

        sleep(3, "cSD:1");

        // new String gives this scheme its own string objects. A null source string stops the copy
        // here with the fields above already replaced.
        this.idproj = new String(scdat.idproj);
        idtype = new String(scdat.idtype);
        this.name = new String(scdat.name);

        sleep(3, "cSD:2");

        // dat_version is copied directly because it has no setter.
        this.dat_version = scdat.dat_version;
        this.locate = scdat.locate;
        this.himelo = scdat.himelo;
        this.clear = scdat.clear;
        this.ewdim = scdat.ewdim;
        this.nsdim = scdat.nsdim;
        this.sfaces = scdat.sfaces;
        // Through the setter, so FLOOR_TO_FLOOR_HEIGHT_PROPERTY listeners hear the change. The
        // next line does the same for the ceiling height.
        this.setFltofl(scdat.fltofl);
        this.setFltoce(scdat.fltoce);
        this.floors = scdat.floors;
        this.rf = scdat.rf;
        this.areat = scdat.areat;
        this.comlow = scdat.comlow;
        this.comhi = scdat.comhi;
        this.ra = scdat.ra;
        this.volume = scdat.volume;

        this.airchg = scdat.airchg;
        this.pbtuh = scdat.pbtuh;
        this.parea = scdat.parea;
        this.people = scdat.people;
        this.toload = scdat.toload;
        this.comein = scdat.comein;
        this.goout = scdat.goout;
        this.lights = scdat.lights;
        this.tlload = scdat.tlload;
        this.onlts = scdat.onlts;
        this.offlts = scdat.offlts;
        this.eqpt = scdat.eqpt;
        this.teload = scdat.teload;
        this.oneqp = scdat.oneqp;
        this.offeqp = scdat.offeqp;
        this.desmax = scdat.desmax;
        this.desmin = scdat.desmin;
        this.slat = scdat.slat;
        this.hdd = scdat.hdd;
        this.elev = scdat.elev;
        this.level = scdat.level;
        this.zipcode = scdat.zipcode;
        this.xx2 = scdat.xx2;
        this.xx3 = scdat.xx3;
        this.xx4 = scdat.xx4;

        this.tmyday = scdat.tmyday;
        this.tmymon = scdat.tmymon;
        this.tmydax = scdat.tmydax;
        this.tmymox = scdat.tmymox;
        this.gas = scdat.gas;
        this.rate = scdat.rate;
        this.base = scdat.base;
        this.hourmd = scdat.hourmd;
        this.houron = scdat.houron;
        this.hourof = scdat.hourof;
        this.ratemd = scdat.ratemd;
        this.rateon = scdat.rateon;
        this.toumid = scdat.toumid;
        this.touon = scdat.touon;
        this.nhvacs = scdat.nhvacs;
        this.facfm = scdat.facfm;
        this.cfmmax = scdat.cfmmax;
        this.ecmotd = scdat.ecmotd;
        //Thermostat
        this.setbku = scdat.setbku;
        this.setbkn = scdat.setbkn;
        this.setupu = scdat.setupu;
        this.latent = scdat.latent;
        this.copac = scdat.copac;
        this.copht = scdat.copht;
        this.pbtuhl = scdat.pbtuhl;
        this.electco = new String(scdat.electco);
        this.fuelco = new String(scdat.fuelco);

        sleep(3, "cSD:3");

        this.slon = scdat.slon;
        this.altitude = scdat.altitude;
        this.percentdl = scdat.percentdl;
        this.dillum = scdat.dillum;
        this.wallr = scdat.wallr;
        this.widthdl = scdat.widthdl;
        this.lengthdl = scdat.lengthdl;
        this.trblind = scdat.trblind;
        this.bangle = scdat.bangle;
        this.skyfloor = scdat.skyfloor;
        this.intzone = scdat.intzone;
        this.intzonex = scdat.intzonex;
        this.widthslz = scdat.widthslz;
        this.lengthslz = scdat.lengthslz;
        this.kountsky = scdat.kountsky;

        // Each element of elemnt and mtused is copied with new String, so a null element in the
        // source throws partway through the loop.
        for (int i = 0; i < elemntSize; i++) {
            this.elemnt[i] = new String(scdat.elemnt[i]);
        }
        for (int i = 0; i < mtusedSize; i++) {
            this.mtused[i] = new String(scdat.mtused[i]);
        }

        // copy to arrays with size 27
        copyFloat(scdat.area, area, areaSize27);
        copyFloat(scdat.percnt, percnt, areaSize27);
        copyFloat(scdat.u, u, areaSize27);
        copyFloat(scdat.heatloss, heatloss, areaSize27);
        copyFloat(scdat.heatgain, heatgain, areaSize27);

        // copy to arrays with size 12
        copyFloat(scdat.absorb, absorb, areaSize);
        copyFloat(scdat.tmlag, tmlag, areaSize);
        copyFloat(scdat.decr, decr, areaSize);
        copyFloat(scdat.sc, sc, areaSize);
        copyFloat(scdat.skin, skin, areaSize);
        copyFloat(scdat.tmax, tmax, areaSize);
        copyFloat(scdat.tmin, tmin, areaSize);
        copyInt(scdat.momit, momit, areaSize);

        // copy to arrays with size 13
        copyFloat(scdat.hs, hs, hsSize);

        // copy to arrays with size 25
        copyFloat(scdat.facing, facing, assemblySize);
        copyFloat(scdat.finld, finld, assemblySize);
        copyFloat(scdat.finlo, finlo, assemblySize);
        copyFloat(scdat.finrd, finrd, assemblySize);
        copyFloat(scdat.finro, finro, assemblySize);
        copyFloat(scdat.ground, ground, assemblySize);
        copyFloat(scdat.head, head, assemblySize);
        copyInt(scdat.items, items, assemblySize);
        // itemsII is copied as stored, not derived from items and qty as read() does for old
        // streams.
        copyInt(scdat.itemsII, itemsII, assemblySize);
        copyFloat(scdat.ohangd, ohangd, assemblySize);
        copyFloat(scdat.ohango, ohango, assemblySize);
        copyFloat(scdat.qty, qty, assemblySize);
        copyFloat(scdat.rnight, rnight, assemblySize);
        copyFloat(scdat.scoef, scoef, assemblySize);
        copyFloat(scdat.sill, sill, assemblySize);
        copyFloat(scdat.sky, sky, assemblySize);
        copyFloat(scdat.tilt, tilt, assemblySize);
        copyFloat(scdat.trans, trans, assemblySize);
        copyFloat(scdat.uwindo, uwindo, assemblySize);
        copyFloat(scdat.width, width, assemblySize);
        copyInt(scdat.ipoint, ipoint, assemblySize);

        // copy to arrays with size 90
        copyBoolean(scdat.nflag, nflag, nflagSize);

        // copy to arrays with size 12
        copyInt(scdat.tmon, tmon, monthSize);
        copyInt(scdat.tday, tday, monthSize);

        // copy to arrays with size 24
        copyFloat(scdat.alts, alts, hourSize);
        copyFloat(scdat.bears, bears, hourSize);
        // size 5
        for (int i = 0; i < hourSize; i++) {
            // Each of the 24 anglin and satems rows is copied separately because each row is its
            // own array.
            copyFloat(scdat.anglin[i], anglin[i], anglinSize);
        }
        for (int i = 0; i < hourSize; i++) {
            copyFloat(scdat.satems[i], satems[i], anglinSize);
        }
        copyFloat(scdat.avsols, avsols, anglinSize);
        // size 24
        for (int i = 0; i < schedSize; i++) {
            copyFloat(scdat.sched[i], sched[i], hourSize);
        }

        // copy to arrays with size 25
        copyFloat(scdat.angmax, angmax, assemblySize);
        copyFloat(scdat.plit, plit, assemblySize);

        // copy to arrays with size 7 and rows with size 16
        for (int i = 0; i < polluteTypeSize; i++) {
            copyFloat(scdat.pollute[i], pollute[i], polluteSize);
        }
        // copy to arrays with size 4
        copyFloat(scdat.fuelpcnt, fuelpcnt, fuelpcntSize);

        // size 5
        copyFloat(scdat.fcavg, fcavg, fcavgSize);

        // All four thermal-mass entries of each array are copied, matching thermMassSize.
        copyFloat(scdat.lnth, lnth, thermMassSize);
        copyFloat(scdat.wdth, wdth, thermMassSize);
        copyFloat(scdat.thck, thck, thermMassSize);
        copyFloat(scdat.dnst, dnst, thermMassSize);
        copyFloat(scdat.spht, spht, thermMassSize);
        copyFloat(scdat.condc, condc, thermMassSize);
        copyFloat(scdat.nelmnt, nelmnt, thermMassSize);

        this.wcfmhvac = scdat.wcfmhvac;
        this.wcfmvent = scdat.wcfmvent;
        this.ductleakpct = scdat.ductleakpct;
        this.rntype = scdat.rntype;
        this.SLA = scdat.SLA;
        this.AirChgW = scdat.AirChgW;
        this.AirChgS = scdat.AirChgS;

        // opshade is copied directly here rather than through setOpshade, so unsync() is not
        // called for it.
        for (int i = 0; i < assemblySize; i++) {
            this.opshade[i] = scdat.opshade[i];
        }

        this.smmeterchg = scdat.smmeterchg;
        this.smwt1chg = scdat.smwt1chg;
        this.smwt2chg = scdat.smwt2chg;
        this.smwt3chg = scdat.smwt3chg;
        this.smwt1qty = scdat.smwt1qty;
        this.smwt2qty = scdat.smwt2qty;
        this.smst1chg = scdat.smst1chg;
        this.smst2chg = scdat.smst2chg;
        this.smst3chg = scdat.smst3chg;
        this.smst1qty = scdat.smst1qty;
        this.smst2qty = scdat.smst2qty;
        this.smwinterbeg = scdat.smwinterbeg;
        this.smwinterend = scdat.smwinterend;
        this.smsurcharge = scdat.smsurcharge;
        this.smyear = scdat.smyear;
        // A null climateFileName in the source throws NullPointerException here.
        this.climateFileName = new String(scdat.climateFileName);
        this.fueltype = scdat.fueltype;
        this.propanechg = scdat.propanechg;
        this.oilchg = scdat.oilchg;

        this.WHtype = scdat.WHtype;
        this.WHeFactor = scdat.WHeFactor;
        this.WHdistr = scdat.WHdistr;
        this.RAgas = scdat.RAgas;
        this.RAelect = scdat.RAelect;
        this.DAgas = scdat.DAgas;
        this.DAelect = scdat.DAelect;
        this.EAelect = scdat.EAelect;
        this.RAgasD = scdat.RAgasD;
        this.RAelectD = scdat.RAelectD;
        this.DAgasD = scdat.DAgasD;
        this.DAelectD = scdat.DAelectD;
        this.EAelectD = scdat.EAelectD;
        this.RGheatPhr = scdat.RGheatPhr;
        this.REheatPhr = scdat.REheatPhr;
        this.DGheatPhr = scdat.DGheatPhr;
        this.DEheatPhr = scdat.DEheatPhr;
        this.EEheatPhr = scdat.EEheatPhr;
        this.TotalDayBtu = scdat.TotalDayBtu;

        // Copies all six Appliance columns, including column 5, which the stream keeps in the
        // separate version50213 block.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 6; j++) {
                Appliance[i][j] = scdat.Appliance[i][j];
            }
        }

        // Through setRSlope, so R_SLOPE_PROPERTY listeners see the change when the slope differs.
        this.setRSlope(scdat.RSlope);
        this.Remitt = scdat.Remitt;
        this.wcfmiaq = scdat.wcfmiaq;
        this.ductinsul = scdat.ductinsul;
        this.hrveff = scdat.hrveff;
        this.volumeag = scdat.volumeag;
        this.gmtzonef = scdat.gmtzonef;
        this.nrowe = scdat.nrowe;
        this.nrowf = scdat.nrowf;

        for (int i = 0; i < XXXX_SIZE; i++) {
            this.xxxx[i] = scdat.xxxx[i];
        }

        this.vtankgal = scdat.vtankgal;

        // Copies each collector slot through its setter. The ten SPanel-to-SSysType calls fire
        // indexed events for slots whose value differs, and each call invokes unsync().
        for (int i = 0; i < collectorAssemblySize; i++) {
            this.setSPanel(i, scdat.SPanel[i]);
            this.setSControl(i, scdat.SControl[i]);
            this.setSWidth(i, scdat.SWidth[i]);
            this.setSHeight(i, scdat.SHeight[i]);
            this.setSQty(i, scdat.SQty[i]);
            this.setSString(i, scdat.SString[i]);
            this.setSTilt(i, scdat.STilt[i]);
            this.setSFacing(i, scdat.SFacing[i]);
            this.setSSill(i, scdat.SSill[i]);
            this.setSStand(i, scdat.SStand[i]);
            this.setSSysType(i, scdat.SSysType[i]);
            this.setSNTank(i, scdat.sNTank[i]);
            this.setSAFuelType(i, scdat.sAFuelType[i]);
            this.setSHeaterType(i, scdat.sHeaterType[i]);
            this.setSFluid(i, scdat.sFluid[i]);
            this.setSTankEnv(i, scdat.sTankEnv[i]);
            this.setSVtank(i, scdat.sVtank[i]);
            this.setSTSet(i, scdat.sTSet[i]);
            this.setSTMax(i, scdat.sTMax[i]);
            this.setSGPD(i, scdat.sGPD[i]);
            this.setSMains(i, scdat.sMains[i]);
            this.setSnOccs(i, scdat.snOccs[i]);
            this.setSAreaC(i, scdat.sAreaC[i]);
            this.setSRatedGPM(i, scdat.sRatedGPM[i]);
            this.setSEF(i, scdat.sEF[i]);
            this.setSAVTank(i, scdat.sAVTank[i]);
            this.setSInputRate(i, scdat.sInputRate[i]);
            this.setSThermEff(i, scdat.sThermEff[i]);
            this.setSDTank(i, scdat.sDTank[i]);
            this.setSHTank(i, scdat.sHTank[i]);
            this.setSATank(i, scdat.sATank[i]);
            this.setSRTank(i, scdat.sRTank[i]);
            this.setSUATank(i, scdat.sUATank[i]);

            this.setSSRCCAreaC(i, scdat.sSRCCAreaC[i]);
            this.setSFrTa(i, scdat.sFrTa[i]);
            this.setSFrUL(i, scdat.sFrUL[i]);
            this.setSAbsorbCoat(i, scdat.sAbsorbCoat[i]);
            this.setSOpticType(i, scdat.sOpticType[i]);

            this.setSRCCrefNo(i, scdat.sRCCrefNo[i]);
            this.setSRCCMfgr(i, scdat.sRCCMfgr[i]);
            this.setSRCCBrand(i, scdat.sRCCBrand[i]);
            this.setSRCCModel(i, scdat.sRCCModel[i]);
            this.setSRefNo(i, scdat.sRefNo[i]);
            this.setSBrandName(i, scdat.sBrandName[i]);
            this.setSMfgrName(i, scdat.sMfgrName[i]);
            this.setSModelNo(i, scdat.sModelNo[i]);

            this.setDssAVTank(i, scdat.dssAVTank[i]);
            this.setDssEF(i, scdat.dssEF[i]);
            this.setDssInputRate(i, scdat.dssInputRate[i]);
            this.setDssThermEff(i, scdat.dssThermEff[i]);

            this.setSsVTank(i, scdat.ssVTank[i]);
            this.setSsEF(i, scdat.ssEF[i]);
            this.setSsInputRate(i, scdat.ssInputRate[i]);
            this.setSsThermEff(i, scdat.ssThermEff[i]);
        }

        this.sSYSno = scdat.sSYSno;
        this.simStart = scdat.simStart;
        this.simEnd = scdat.simEnd;

        // Copies both volatile flags through their setters.
        this.setUseCustomSHWCollector(scdat.isUseCustomSHWCollector());
        this.setUseCustomSHWHeater(scdat.isUseCustomSHWHeater());

        // Copies all 7200 sunlitHM entries into the existing arrays. The sunlitCHM loop below does
        // the same for 1152 entries.
        for (int i = 0; i < monthSize; i++) {
            for (int j = 0; j < hourSize; j++) {
                for (int k = 0; k < assemblySize; k++) {
                    this.sunlitHM[i][j][k] = scdat.sunlitHM[i][j][k];
                }
            }
        }

        this.wCFMceil = scdat.wCFMceil;
        this.ShutOffTemp = scdat.ShutOffTemp;

        for (int i = 0; i < monthSize; i++) {
            for (int j = 0; j < hourSize; j++) {
                for (int k = 0; k < collectorAssemblySize; k++) {
                    this.sunlitCHM[i][j][k] = scdat.sunlitCHM[i][j][k];
                }
            }
        }

        this.PVsysPeak = scdat.PVsysPeak;
        this.PVavgPeak = scdat.PVavgPeak;

        this.EvapEff = scdat.EvapEff;
        this.nMulti = scdat.nMulti;
        // touRateName is copied with new String, so it must be non-null in the source.
        this.touRateName = new String(scdat.touRateName);

        this.touYear = scdat.touYear;
        this.touEWBegin = scdat.touEWBegin;
        this.touEWEnd = scdat.touEWEnd;
        this.touSOnBeg = scdat.touSOnBeg;
        this.touSPMBeg = scdat.touSPMBeg;
        this.touSOffBeg = scdat.touSOffBeg;
        this.touSAMBeg = scdat.touSAMBeg;
        this.touWOnBeg = scdat.touWOnBeg;
        this.touWPMBeg = scdat.touWPMBeg;
        this.touWOffBeg = scdat.touWOffBeg;
        this.touWAMBeg = scdat.touWAMBeg;
        this.touMeterChg = scdat.touMeterChg;
        this.touSOn = scdat.touSOn;
        this.touSMid = scdat.touSMid;
        this.touSOff = scdat.touSOff;
        this.touWOn = scdat.touWOn;
        this.touWMid = scdat.touWMid;
        this.touWOff = scdat.touWOff;
        this.touSOnDemand = scdat.touSOnDemand;
        this.touSMidDemand = scdat.touSMidDemand;
        this.touWOnDemand = scdat.touWOnDemand;

        this.era = scdat.era;
        this.wtype = scdat.wtype;
        this.dtype = scdat.dtype;

        // Copies all 162 nrGlazing entries.
        for (int i = 0; i < sizeEra; i++) {
            for (int j = 0; j < sizeUval; j++) {
                for (int k = 0; k < sizeWindowDoor; k++) {
                    nrGlazing[i][j][k] = scdat.nrGlazing[i][j][k];
                }
            }
        }

        m_EhoodSPhr = scdat.m_EhoodSPhr;
        m_EhoodLPhr = scdat.m_EhoodLPhr;
        m_ElevPhr = scdat.m_ElevPhr;
        m_EhoodSD = scdat.m_EhoodSD;
        m_EhoodLD = scdat.m_EhoodLD;
        m_ElevD = scdat.m_ElevD;
        m_EhoodS = scdat.m_EhoodS;
        m_EhoodL = scdat.m_EhoodL;
        m_Elevator = scdat.m_Elevator;

        m_Stype = scdat.m_Stype;
    }
    /*---------------------------/  ACCESSOR METHODS /---------------------------*/

    public final String getIdproj() {
        return this.idproj;
    }

    /**
     * Stores the reference as given, null included, unlike setIdtype, which copies and so throws
     * on null.
     */
    public final void setIdproj(String val) {
        this.idproj = val;
        unsync();
    }

    public final String getIdtype() {
        return idtype;
    }

    /**
     * new String(val) throws NullPointerException when val is null, before unsync() runs.
     */
    public final void setIdtype(String val) {
        idtype = new String(val);
        unsync();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String val) {
        name = val;
        unsync();
    }

    /**
     * There is no setter; the value is set only by read() and copySchemeDat.
     */
    public final int getDat_version() {
        return this.dat_version;
    }

    public final int getLocate() {
        return locate;
    }

    public final void setLocate(int val) {
        locate = val;
        unsync();
    }

    public final float getHimelo() {
        return himelo;
    }

    public final void setHimelo(float val) {
        himelo = val;
        unsync();
    }

    public final float getClear() {
        return clear;
    }

    public final void setClear(float val) {
        clear = val;
        unsync();
    }

    public final float getEwdim() {
        return ewdim;
    }

    public final void setEwdim(float val) {
        ewdim = val;
        unsync();
    }

    public final float getNsdim() {
        return nsdim;
    }

    public final void setNsdim(float val) {
        nsdim = val;
        unsync();
    }

    public final float getSfaces() {
        return sfaces;
    }

    public final void setSfaces(float val) {
        sfaces = val;
        unsync();
    }

    public final float getFltofl() {
        return fltofl;
    }

    /**
     * The old value is saved before the field is overwritten so the event can carry both. If val
     * equals the old value, no event is sent, but unsync() still runs.
     */
    public final void setFltofl(float val) {
        final float fltofl = this.fltofl;
        this.fltofl = val;
        firePropertyChange(FLOOR_TO_FLOOR_HEIGHT_PROPERTY, fltofl, val);
        unsync();
    }

    public final float getFltoce() {
        return fltoce;
    }

    /**
     * Same pattern as setFltofl for FLOOR_TO_CEILING_HEIGHT_PROPERTY.
     */
    public final void setFltoce(float val) {
        final float fltoce = this.fltoce;
        this.fltoce = val;
        firePropertyChange(FLOOR_TO_CEILING_HEIGHT_PROPERTY, fltoce, val);
        unsync();
    }

    public final float getFloors() {
        return floors;
    }

    public final void setFloors(float val) {
        floors = val;
        unsync();
    }

    public final float getRf() {
        return rf;
    }

    public final void setRf(float val) {
        rf = val;
        unsync();
    }

    public final float getAreat() {
        return areat;
    }

    public final void setAreat(float val) {
        areat = val;
        unsync();
    }

    public final float getComlow() {
        return comlow;
    }

    public final void setComlow(float val) {
        comlow = val;
        unsync();
    }

    public final float getComhi() {
        return comhi;
    }

    public final void setComhi(float val) {
        comhi = val;
        unsync();
    }

    public final float getRa() {
        return ra;
    }

    public final void setRa(float val) {
        ra = val;
        unsync();
    }

    public final float getVolume() {
        return volume;
    }

    public final void setVolume(float val) {
        volume = val;
        unsync();
    }

    /**
     * heatloss and heatgain accept indices 0 to 26. Both arrays are stored whole in the
     * version50203 block.
     */
    public final float getHeatloss(int ind) {
        return heatloss[ind];
    }

    public final void setHeatloss(int ind, float val) {
        heatloss[ind] = val;
    }

    public final float getHeatgain(int ind) {
        return heatgain[ind];
    }

    public final void setHeatgain(int ind, float val) {
        heatgain[ind] = val;
    }

    /**
     * Index 0 to 26. The AreaIndex constants name positions 0 to 17, such as AreaIndex.ROOF_AREA =
     * 9.
     */
    public final float getArea(int ind)
    {
        return area[ind];
    }

    public final void setArea(int ind, float val)
    {
        area[ind] = val;
        unsync();
    }

    public final float getPercnt(int ind)
    {
        return percnt[ind];
    }

    public final void setPercnt(int ind, float val)
    {
        percnt[ind] = val;
        unsync();
    }

    /**
     * Reads the same u array as getUval, so the two getters always return the same value for an
     * index.
     */
    public final float OFF_getU(int ind)
    {
        return u[ind];
    }

    public final void OFF_setU(int ind, float val)
    {
        u[ind] = val;
        unsync();
    }

    /**
     * Indices 0 to 11 of u persist in the base block, 12 to 26 in the version50203 block.
     */
    public final float getUval(int ind)
    {
        return u[ind];
    }

    public final void setUval(int ind, float val)
    {
        u[ind] = val;
        unsync();
    }

    public final float getAbsorb(int ind) {
        return absorb[ind];
    }

    public final void setAbsorb(int ind, float val) {
        absorb[ind] = val;
        unsync();
    }

    public final float getTmlag(int ind) {
        return tmlag[ind];
    }

    public final void setTmlag(int ind, float val) {
        tmlag[ind] = val;
        unsync();
    }

    public final float getDecr(int ind) {
        return decr[ind];
    }

    public final void setDecr(int ind, float val) {
        decr[ind] = val;
        unsync();
    }

    public final float getSc(int ind) {
        return sc[ind];
    }

    public final void setSc(int ind, float val) {
        sc[ind] = val;
        unsync();
    }

    public final float getSkin(int ind) {
        return skin[ind];
    }

    public final void setSkin(int ind, float val) {
        skin[ind] = val;
        unsync();
    }

    public final float getAirchg() {
        return airchg;
    }

    public final void setAirchg(float val) {
        airchg = val;
        unsync();
    }

    public final float getPbtuh() {
        return pbtuh;
    }

    public final void setPbtuh(float val) {
        pbtuh = val;
        unsync();
    }

    public final float getParea() {
        return parea;
    }

    public final void setParea(float val) {
        parea = val;
        unsync();
    }

    public final float getPeople() {
        return people;
    }

    public final void setPeople(float val) {
        people = val;
        unsync();
    }

    public final float getToload() {
        return toload;
    }

    public final void setToload(float val) {
        toload = val;
        unsync();
    }

    public final float getComein() {
        return comein;
    }

    public final void setComein(float val) {
        comein = val;
        unsync();
    }

    public final float getGoout() {
        return goout;
    }

    public final void setGoout(float val) {
        goout = val;
        unsync();
    }

    public final float getLights() {
        return lights;
    }

    public final void setLights(float val) {
        lights = val;
        unsync();
    }

    public final float getTlload() {
        return tlload;
    }

    public final void setTlload(float val) {
        tlload = val;
        unsync();
    }

    public final float getOnlts() {
        return onlts;
    }

    public final void setOnlts(float val) {
        onlts = val;
        unsync();
    }

    public final float getOfflts() {
        return offlts;
    }

    public final void setOfflts(float val) {
        offlts = val;
        unsync();
    }

    public final float getEqpt() {
        return eqpt;
    }

    public final void setEqpt(float val) {
        eqpt = val;
        unsync();
    }

    public final float getTeload() {
        return teload;
    }

    public final void setTeload(float val) {
        teload = val;
        unsync();
    }

    public final float getOneqp() {
        return oneqp;
    }

    public final void setOneqp(float val) {
        oneqp = val;
        unsync();
    }

    public final float getOffeqp() {
        return offeqp;
    }

    public final void setOffeqp(float val) {
        offeqp = val;
        unsync();
    }

    public final float getDesmax() {
        return desmax;
    }

    public final void setDesmax(float val) {
        desmax = val;
        unsync();
    }

    public final float getDesmin() {
        return desmin;
    }

    public final void setDesmin(float val) {
        desmin = val;
        unsync();
    }

    /**
     * Index is the month, 0 to 11.
     */
    public final float getTmax(int ind) {
        return tmax[ind];
    }

    public final void setTmax(int ind, float val) {
        tmax[ind] = val;
        unsync();
    }

    public final float getTmin(int ind) {
        return tmin[ind];
    }

    public final void setTmin(int ind, float val) {
        tmin[ind] = val;
        unsync();
    }

    public final float getSlat() {
        return slat;
    }

    public final void setSlat(float val) {
        slat = val;
        unsync();
    }

    public final float getHdd() {
        return hdd;
    }

    public final void setHdd(float val) {
        hdd = val;
        unsync();
    }

    public final float getElev() {
        return elev;
    }

    public final void setElev(float val) {
        elev = val;
        unsync();
    }

    /**
     * Index is the month, 0 to 11.
     */
    public final int getMomit(int ind) {
        return momit[ind];
    }

    public final void setMomit(int ind, int val) {
        momit[ind] = val;
        unsync();
    }

    /**
     * Index 0 to 12 (hsSize).
     */
    public final float getHs(int ind) {
        return hs[ind];
    }

    public final void setHs(int ind, float val) {
        hs[ind] = val;
        unsync();
    }

    /**
     * Index 0 to 24, one row per window.
     */
    public final float getFacing(int ind) {
        return facing[ind];
    }

    public final void setFacing(int ind, float val) {
        facing[ind] = val;
        unsync();
    }

    public final float getFinld(int ind) {
        return finld[ind];
    }

    public final void setFinld(int ind, float val) {
        finld[ind] = val;
        unsync();
    }

    public final float getFinlo(int ind) {
        return finlo[ind];
    }

    public final void setFinlo(int ind, float val) {
        finlo[ind] = val;
        unsync();
    }

    public final float getFinrd(int ind) {
        return finrd[ind];
    }

    public final void setFinrd(int ind, float val) {
        finrd[ind] = val;
        unsync();
    }

    public final float getFinro(int ind) {
        return finro[ind];
    }

    public final void setFinro(int ind, float val) {
        finro[ind] = val;
        unsync();
    }

    public final float getGround(int ind) {
        return ground[ind];
    }

    public final void setGround(int ind, float val) {
        ground[ind] = val;
        unsync();
    }

    public final float getHead(int ind) {
        return head[ind];
    }

    public final void setHead(int ind, float val) {
        head[ind] = val;
        unsync();
    }

    public final int getItems(int ind) {
        return items[ind];
    }

    public final void setItems(int ind, int val) {
        items[ind] = val;
        unsync();
    }

    /**
     * For streams older than version50206 this value comes from the derived rule in read() rather
     * than from storage.
     */
    public final int getItemsII(int ind) {
        return itemsII[ind];
    }

    public final void setItemsII(int ind, int val) {
        itemsII[ind] = val;
        unsync();
    }

    public final float getOhangd(int ind) {
        return ohangd[ind];
    }

    public final void setOhangd(int ind, float val) {
        ohangd[ind] = val;
        unsync();
    }

    public final float getOhango(int ind) {
        return ohango[ind];
    }

    public final void setOhango(int ind, float val) {
        ohango[ind] = val;
        unsync();
    }

    public final float getQty(int ind) {
        return qty[ind];
    }

    public final void setQty(int ind, float val) {
        qty[ind] = val;
        unsync();
    }

    public final float getRnight(int ind) {
        return rnight[ind];
    }

    public final void setRnight(int ind, float val) {
        rnight[ind] = val;
        unsync();
    }

    public final float getScoef(int ind) {
        return scoef[ind];
    }

    public final void setScoef(int ind, float val) {
        scoef[ind] = val;
        unsync();
    }

    public final float getSill(int ind) {
        return sill[ind];
    }

    public final void setSill(int ind, float val) {
        sill[ind] = val;
        unsync();
    }

    /**
     * sky has no setter here; it is filled by read() and copySchemeDat.
     */
    public final float getSky(int ind) {
        return sky[ind];
    }

    public final float getTilt(int ind) {
        return tilt[ind];
    }

    public final void setTilt(int ind, float val) {
        tilt[ind] = val;
        unsync();
    }

    public final float getTrans(int ind) {
        return trans[ind];
    }

    public final void setTrans(int ind, float val) {
        trans[ind] = val;
        unsync();
    }

    public final float getUwindo(int ind) {
        return uwindo[ind];
    }

    public final void setUwindo(int ind, float val) {
        uwindo[ind] = val;
        unsync();
    }

    public final float getOpshade(int ind) {
        return opshade[ind];
    }

    public final void setOpshade(int ind, float val) {
        opshade[ind] = val;
        unsync();
    }

    public final float getWidth(int ind) {
        return width[ind];
    }

    public final void setWidth(int ind, float val) {
        width[ind] = val;
        unsync();
    }

    public final int getIpoint(int ind) {
        return ipoint[ind];
    }

    public final void setIpoint(int ind, int val) {
        ipoint[ind] = val;
        unsync();
    }

    /**
     * Index 0 to 89. Slots 50 to 89, including the NFLAG_* slots, persist only in streams of
     * version50202 or later.
     */
    public final boolean getNflag(int ind) {
        return nflag[ind];
    }

    public final void setNflag(int ind, boolean val) {
        nflag[ind] = val;
        unsync();
    }

    public final int getTmon(int ind) {
        return tmon[ind];
    }

    public final void setTmon(int ind, int val) {
        tmon[ind] = val;
        unsync();
    }

    public final int getTday(int ind) {
        return tday[ind];
    }

    public final void setTday(int ind, int val) {
        tday[ind] = val;
        unsync();
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int val) {
        level = val;
        unsync();
    }

    public final float getXx2() {
        return xx2;
    }

    public final float getXx3() {
        return xx3;
    }

    /**
     * Alias for xx3. getGclimzone and getXx3 return the same field, and setGclimzone changes both
     * views.
     */
    public final float getGclimzone() {
        return xx3;
    }

    public final void setGclimzone(float val) {
        xx3 = val;
        unsync();
    }

    public final float getXx4() {
        return xx4;
    }

    public final float getAlts(int ind) {
        return alts[ind];
    }

    public final void setAlts(int ind, float val) {
        alts[ind] = val;
        unsync();
    }

    public final float getBears(int ind) {
        return bears[ind];
    }

    public final void setBears(int ind, float val) {
        bears[ind] = val;
        unsync();
    }

    /**
     * ind1 is the hour 0 to 23, ind2 the column 0 to 4.
     */
    public final float getAnglin(int ind1, int ind2) {
        return anglin[ind1][ind2];
    }

    public final void setAnglin(int ind1, int ind2, float val) {
        anglin[ind1][ind2] = val;
        unsync();
    }

    public final float getSatems(int ind1, int ind2) {
        return satems[ind1][ind2];
    }

    public final void setSatems(int ind1, int ind2, float val) {
        satems[ind1][ind2] = val;
        unsync();
    }

    public final float getAvsols(int ind) {
        return avsols[ind];
    }

    public final void setAvsols(int ind, float val) {
        avsols[ind] = val;
        unsync();
    }

    /**
     * ind1 selects one of the three schedule rows, ind2 the hour 0 to 23.
     */
    public final float getSched(int ind1, int ind2) {
        return sched[ind1][ind2];
    }

    public final void setSched(int ind1, int ind2, float val) {
        sched[ind1][ind2] = val;
        unsync();
    }

    public final int getTmymon() {
        return tmymon;
    }

    public final void setTmymon(int val) {
        tmymon = val;
        unsync();
    }

    public final int getTmyday() {
        return tmyday;
    }

    public final void setTmyday(int val) {
        tmyday = val;
        unsync();
    }

    public final int getTmydax() {
        return tmydax;
    }

    public final void setTmydax(int val) {
        tmydax = val;
        unsync();
    }

    public final int getTmymox() {
        return tmymox;
    }

    public final void setTmymox(int val) {
        tmymox = val;
        unsync();
    }

    public final float getGas() {
        return gas;
    }

    public final void setGas(float val) {
        gas = val;
        unsync();
    }

    public final float getRate() {
        return rate;
    }

    public final void setRate(float val) {
        rate = val;
        unsync();
    }

    public final float getBase() {
        return base;
    }

    public final void setBase(float val) {
        base = val;
        unsync();
    }

    public final float getHourmd() {
        return hourmd;
    }

    public final void setHourmd(float val) {
        hourmd = val;
        unsync();
    }

    public final float getHouron() {
        return houron;
    }

    public final void setHouron(float val) {
        houron = val;
        unsync();
    }

    public final float getHourof() {
        return hourof;
    }

    public final void setHourof(float val) {
        hourof = val;
        unsync();
    }

    public final float getRatemd() {
        return ratemd;
    }

    public final void setRatemd(float val) {
        ratemd = val;
        unsync();
    }

    public final float getRateon() {
        return rateon;
    }

    public final void setRateon(float val) {
        rateon = val;
        unsync();
    }

    public final float getToumid() {
        return toumid;
    }

    public final void setToumid(float val) {
        toumid = val;
        unsync();
    }

    public final float getTouon() {
        return touon;
    }

    public final void setTouon(float val) {
        touon = val;
        unsync();
    }

    public final float getNhvacs() {
        return nhvacs;
    }

    public final void setNhvacs(float val) {
        nhvacs = val;
        unsync();
    }

    public final float getFacfm() {
        return facfm;
    }

    public final void setFacfm(float val) {
        facfm = val;
        unsync();
    }

    public final float getCfmmax() {
        return cfmmax;
    }

    public final void setCfmmax(float val) {
        cfmmax = val;
        unsync();
    }

    public final float getEcmotd() {
        return ecmotd;
    }

    public final void setEcmotd(float val) {
        ecmotd = val;
        unsync();
    }

    public final float getSetbku() {
        return setbku;
    }

    public final void setSetbku(float val) {
        setbku = val;
        unsync();
    }

    public final float getSetbkn() {
        return setbkn;
    }

    public final void setSetbkn(float val) {
        setbkn = val;
        unsync();
    }

    public final float getSetupu() {
        return setupu;
    }

    public final void setSetupu(float val) {
        setupu = val;
        unsync();
    }

    public final float getLatent() {
        return latent;
    }

    public final void setLatent(float val) {
        latent = val;
        unsync();
    }

    public final float getCopac() {
        return copac;
    }

    public final void setCopac(float val) {
        copac = val;
        unsync();
    }

    public final float getCopht() {
        return copht;
    }

    public final void setCopht(float val) {
        copht = val;
        unsync();
    }

    public final float getPbtuhl() {
        return pbtuhl;
    }

    public final void setPbtuhl(float val) {
        pbtuhl = val;
        unsync();
    }

    public final float getAngmax(int ind) {
        return angmax[ind];
    }

    public final void setAngmax(int ind, float val) {
        angmax[ind] = val;
        unsync();
    }

    public final float getPlit(int ind) {
        return plit[ind];
    }

    public final void setPlit(int ind, float val) {
        plit[ind] = val;
        unsync();
    }

    /**
     * ind1 is 0 to 6, ind2 is 0 to 15.
     */
    public final float getPollute(int ind1, int ind2) {
        return pollute[ind1][ind2];
    }

    public final void setPollute(int ind1, int ind2, float val) {
        pollute[ind1][ind2] = val;
        unsync();
    }

    @Deprecated
    public final float getFuelpcnt(int ind) {
        return fuelpcnt[ind];
    }

    @Deprecated
    public final void setFuelpcnt(int ind, float val) {
        fuelpcnt[ind] = val;
        unsync();
    }

    public final String getElectco() {
        return electco;
    }

    /**
     * Stores the reference as given. The stream width for it is electcoLen, 52.
     */
    public final void setElectco(String val) {
        electco = val;
        unsync();
    }

    public final String getFuelco() {
        return fuelco;
    }

    public final void setFuelco(String val) {
        fuelco = val;
        unsync();
    }

    public final float getSlon() {
        return slon;
    }

    public final void setSlon(float val) {
        slon = val;
        unsync();
    }

    public final float getAltitude() {
        return altitude;
    }

    public final void setAltitude(float val) {
        altitude = val;
        unsync();
    }

    public final float getPercentdl() {
        return percentdl;
    }

    public final void setPercentdl(float val) {
        percentdl = val;
        unsync();
    }

    public final float getDillum() {
        return dillum;
    }

    public final void setDillum(float val) {
        dillum = val;
        unsync();
    }

    public final float getWallr() {
        return wallr;
    }

    public final void setWallr(float val) {
        wallr = val;
        unsync();
    }

    public final float getWidthdl() {
        return widthdl;
    }

    public final void setWidthdl(float val) {
        widthdl = val;
        unsync();
    }

    public final float getLengthdl() {
        return lengthdl;
    }

    public final void setLengthdl(float val) {
        lengthdl = val;
        unsync();
    }

    public final float getTrblind() {
        return trblind;
    }

    public final void setTrblind(float val) {
        trblind = val;
        unsync();
    }

    public final float getBangle() {
        return bangle;
    }

    public final void setBangle(float val) {
        bangle = val;
        unsync();
    }

    /**
     * Index 0 to 4. Only the value at index 4 is written to and read from the stream.
     */
    public final float getFcavg(int ind) {
        return fcavg[ind];
    }

    public final void setFcavg(int ind, float val) {
        fcavg[ind] = val;
        unsync();
    }

    public final float getSkyfloor() {
        return skyfloor;
    }

    public final void setSkyfloor(float val) {
        skyfloor = val;
        unsync();
    }

    public final float getIntzone() {
        return intzone;
    }

    public final void setIntzone(float val) {
        intzone = val;
        unsync();
    }

    public final float getIntzonex() {
        return intzonex;
    }

    public final void setIntzonex(float val) {
        intzonex = val;
        unsync();
    }

    public final float getWidthslz() {
        return widthslz;
    }

    public final void setWidthslz(float val) {
        widthslz = val;
        unsync();
    }

    public final float getLengthslz() {
        return lengthslz;
    }

    public final void setLengthslz(float val) {
        lengthslz = val;
        unsync();
    }

    public final float getZipcode() {
        return zipcode;
    }

    public final int getKountsky() {
        return kountsky;
    }

    public final void setKountsky(int val) {
        kountsky = val;
        unsync();
    }

    public final String getElemnt(int i) {
        return this.elemnt[i];
    }

    /**
     * Copies val with new String, so null throws NullPointerException. Index 0 to 3.
     */
    public final void setElemnt(int i, String val) {
        this.elemnt[i] = new String(val);
        unsync();
    }

    public final String getMtused(int i) {
        return this.mtused[i];
    }

    public final void setMtused(int i, String val) {
        this.mtused[i] = new String(val);
        unsync();
    }

    public final float getLnth(int ind) {
        return lnth[ind];
    }

    public final void setLnth(int ind, float val) {
        lnth[ind] = val;
        unsync();
    }

    public final float getWdth(int ind) {
        return wdth[ind];
    }

    public final void setWdth(int ind, float val) {
        wdth[ind] = val;
        unsync();
    }

    public final float getThck(int ind) {
        return thck[ind];
    }

    public final void setThck(int ind, float val) {
        thck[ind] = val;
        unsync();
    }

    public final float getDnst(int ind) {
        return dnst[ind];
    }

    public final void setDnst(int ind, float val) {
        dnst[ind] = val;
        unsync();
    }

    public final float getSpht(int ind) {
        return spht[ind];
    }

    public final void setSpht(int ind, float val) {
        spht[ind] = val;
        unsync();
    }

    public final float getCondc(int ind) {
        return condc[ind];
    }

    public final void setCondc(int ind, float val) {
        condc[ind] = val;
        unsync();
    }

    public final float getNelmnt(int ind) {
        return nelmnt[ind];
    }

    public final void setNelmnt(int ind, float val) {
        nelmnt[ind] = val;
        unsync();
    }

    public final float getWcfmhvac() {
        return wcfmhvac;
    }

    public final void setWcfmhvac(float val) {
        wcfmhvac = val;
        unsync();
    }

    public final float getWcfmvent() {
        return wcfmvent;
    }

    public final void setWcfmvent(float val) {
        wcfmvent = val;
        unsync();
    }

    public final float getDuctleakpct() {
        return ductleakpct;
    }

    public final void setDuctleakpct(float val) {
        ductleakpct = val;
        unsync();
    }

    /**
     * The cast drops the fraction toward zero: 19.7 returns 19 and -0.5 returns 0.
     */
    public final int getRntype() {
        return (int) rntype;
    }

    public final void setRntype(float val) {
        rntype = val;
        unsync();
    }

    public final float getSla() {
        return SLA;
    }

    public final void setSla(float val) {
        SLA = val;
        unsync();
    }

    public final float getAirchgw() {
        return AirChgW;
    }

    public final void setAirchgw(float val) {
        AirChgW = val;
        unsync();
    }

    public final float getAirchgs() {
        return AirChgS;
    }

    public final void setAirchgs(float val) {
        AirChgS = val;
        unsync();
    }

    public final float getSmmeterchg() {
        return smmeterchg;
    }

    public final void setSmmeterchg(float val) {
        smmeterchg = val;
        unsync();
    }

    public final float getSmwt1chg() {
        return smwt1chg;
    }

    public final void setSmwt1chg(float val) {
        smwt1chg = val;
        unsync();
    }

    public final float getSmwt2chg() {
        return smwt2chg;
    }

    public final void setSmwt2chg(float val) {
        smwt2chg = val;
        unsync();
    }

    public final float getSmwt3chg() {
        return smwt3chg;
    }

    public final void setSmwt3chg(float val) {
        smwt3chg = val;
        unsync();
    }

    public final float getSmwt1qty() {
        return smwt1qty;
    }

    public final void setSmwt1qty(float val) {
        smwt1qty = val;
        unsync();
    }

    public final float getSmwt2qty() {
        return smwt2qty;
    }

    public final void setSmwt2qty(float val) {
        smwt2qty = val;
        unsync();
    }

    public final float getSmst1chg() {
        return smst1chg;
    }

    public final void setSmst1chg(float val) {
        smst1chg = val;
        unsync();
    }

    public final float getSmst2chg() {
        return smst2chg;
    }

    public final void setSmst2chg(float val) {
        smst2chg = val;
        unsync();
    }

    public final float getSmst3chg() {
        return smst3chg;
    }

    public final void setSmst3chg(float val) {
        smst3chg = val;
        unsync();
    }

    public final float getSmst1qty() {
        return smst1qty;
    }

    public final void setSmst1qty(float val) {
        smst1qty = val;
        unsync();
    }

    public final float getSmst2qty() {
        return smst2qty;
    }

    public final void setSmst2qty(float val) {
        smst2qty = val;
        unsync();
    }

    public final int getSmwinterbeg() {
        return smwinterbeg;
    }

    public final void setSmwinterbeg(int val) {
        smwinterbeg = val;
        unsync();
    }

    public final int getSmwinterend() {
        return smwinterend;
    }

    public final void setSmwinterend(int val) {
        smwinterend = val;
        unsync();
    }

    public final float getSmsurcharge() {
        return smsurcharge;
    }

    public final void setSmsurcharge(float val) {
        smsurcharge = val;
        unsync();
    }

    public final int getSmyear() {
        return smyear;
    }

    public final void setSmyear(int val) {
        smyear = val;
        unsync();
    }

    public final String getClimatefilename() {
        return climateFileName;
    }

    /**
     * Copies val with new String, so null throws before unsync() runs.
     */
    public final void setClimatefilename(String val) {
        climateFileName = new String(val);
        unsync();
    }

    public final float getFueltype() {
        return fueltype;
    }

    public final void setFueltype(float val) {
        fueltype = val;
        unsync();
    }

    public final float getPropanechg() {
        return propanechg;
    }

    public final void setPropanechg(float val) {
        propanechg = val;
        unsync();
    }

    public final float getOilchg() {
        return oilchg;
    }

    public final void setOilchg(float val) {
        oilchg = val;
        unsync();
    }

    public final int getWHtype() {
        return WHtype;
    }

    public final void setWHtype(int val) {
        WHtype = val;
        unsync();
    }

    public final float getWHeFactor() {
        return WHeFactor;
    }

    public final void setWHeFactor(float val) {
        WHeFactor = val;
        unsync();
    }

    public final float getWHdistr() {
        return WHdistr;
    }

    public final void setWHdistr(float val) {
        WHdistr = val;
        unsync();
    }

    public final float getRAgas() {
        return RAgas;
    }

    public final void setRAgas(float val) {
        RAgas = val;
        unsync();
    }

    public final float getRAelect() {
        return RAelect;
    }

    public final void setRAelect(float val) {
        RAelect = val;
        unsync();
    }

    public final float getDAgas() {
        return DAgas;
    }

    public final void setDAgas(float val) {
        DAgas = val;
        unsync();
    }

    public final float getDAelect() {
        return DAelect;
    }

    public final void setDAelect(float val) {
        DAelect = val;
        unsync();
    }

    public final float getEAelect() {
        return EAelect;
    }

    public final void setEAelect(float val) {
        EAelect = val;
        unsync();
    }

    public final float getRAgasD() {
        return RAgasD;
    }

    public final void setRAgasD(float val) {
        RAgasD = val;
        unsync();
    }

    public final float getRAelectD() {
        return RAelectD;
    }

    public final void setRAelectD(float val) {
        RAelectD = val;
        unsync();
    }

    public final float getDAgasD() {
        return DAgasD;
    }

    public final void setDAgasD(float val) {
        DAgasD = val;
        unsync();
    }

    public final float getDAelectD() {
        return DAelectD;
    }

    public final void setDAelectD(float val) {
        DAelectD = val;
        unsync();
    }

    public final float getEAelectD() {
        return EAelectD;
    }

    public final void setEAelectD(float val) {
        EAelectD = val;
        unsync();
    }

    public final float getRGheatPhr() {
        return RGheatPhr;
    }

    public final void setRGheatPhr(float val) {
        RGheatPhr = val;
        unsync();
    }

    public final float getREheatPhr() {
        return REheatPhr;
    }

    public final void setREheatPhr(float val) {
        REheatPhr = val;
        unsync();
    }

    public final float getDGheatPhr() {
        return DGheatPhr;
    }

    public final void setDGheatPhr(float val) {
        DGheatPhr = val;
        unsync();
    }

    public final float getDEheatPhr() {
        return DEheatPhr;
    }

    public final void setDEheatPhr(float val) {
        DEheatPhr = val;
        unsync();
    }

    public final float getEEheatPhr() {
        return EEheatPhr;
    }

    public final void setEEheatPhr(float val) {
        EEheatPhr = val;
        unsync();
    }

    public final float getTotalDayBtu() {
        return TotalDayBtu;
    }

    public final void setTotalDayBtu(float val) {
        TotalDayBtu = val;
        unsync();
    }

    /**
     * row is 0 to 9 and col 0 to 5. Column 5 persists in the version50213 block, apart from the
     * others.
     */
    public final float getAppliance(int row, int col) {
        return Appliance[row][col];
    }

    public final void setAppliance(int row, int col, float val) {
        Appliance[row][col] = val;
        unsync();
    }

    public final float getRSlope() {
        return RSlope;
    }

    /**
     * Saves the old slope, stores the new one, then fires R_SLOPE_PROPERTY. Equal old and new
     * values produce no event.
     */
    public final void setRSlope(final float val) {
        final float RSlope = this.RSlope;
        this.RSlope = val;

        firePropertyChange(R_SLOPE_PROPERTY, RSlope, val);
        unsync();
    }

    public final float getRemitt() {
        return Remitt;
    }

    public final void setRemitt(float val) {
        Remitt = val;
        unsync();
    }

    public final int getSPanel(int index) {
        return SPanel[index];
    }

    /**
     * The old int value is widened to float before the event, so listeners receive Float values,
     * not Integer. index must be 0 to 3.
     */
    public final void setSPanel(int index, int val) {
        final float SPanel = this.SPanel[index];
        this.SPanel[index] = val;

        fireIndexedPropertyChange(SPANEL_PROPERTY, index, SPanel, val);
        unsync();
    }

    public final int getSControl(int index) {
        return SControl[index];
    }

    /**
     * Same pattern as setSPanel for SCONTROL_PROPERTY, with the values widened to float.
     */
    public final void setSControl(int index, int val) {
        final float SControl = this.SControl[index];
        this.SControl[index] = val;

        fireIndexedPropertyChange(SCONTROL_PROPERTY, index, SControl, val);
        unsync();
    }

    public final float getSWidth(int index) {
        return this.SWidth[index];
    }

    /**
     * Saves the slot's old width, stores val, then fires SWIDTH_PROPERTY for that index. The next
     * eight setters follow the same steps with their own property names.
     */
    public final void setSWidth(int index, final float val) {
        final float width = this.SWidth[index];
        this.SWidth[index] = val;

        fireIndexedPropertyChange(SWIDTH_PROPERTY, index, width, val);
        unsync();
    }

    public final float getSHeight(int index) {
        return this.SHeight[index];
    }

    public final void setSHeight(int index, final float val) {
        final float height = this.SHeight[index];
        this.SHeight[index] = val;

        fireIndexedPropertyChange(SHEIGHT_PROPERTY, index, height, val);
        unsync();
    }

    public final float getSQty(int index) {
        return this.SQty[index];
    }

    public final void setSQty(int index, final float val) {
        final float qty = this.SQty[index];
        this.SQty[index] = val;

        fireIndexedPropertyChange(SQTY_PROPERTY, index, qty, val);
        unsync();
    }

    public final float getSString(int index) {
        return this.SString[index];
    }

    public final void setSString(int index, final float val) {
        final float str = this.SString[index];
        this.SString[index] = val;

        fireIndexedPropertyChange(SSTRING_PROPERTY, index, str, val);
        unsync();
    }

    public final float getSTilt(int index) {
        return this.STilt[index];
    }

    public final void setSTilt(int index, final float val) {
        final float tilt = this.STilt[index];
        this.STilt[index] = val;

        fireIndexedPropertyChange(STILT_PROPERTY, index, tilt, val);
        unsync();
    }

    public final float getSFacing(int index) {
        return this.SFacing[index];
    }

    public final void setSFacing(int index, final float val) {
        final float facing = this.SFacing[index];
        this.SFacing[index] = val;

        fireIndexedPropertyChange(SFACING_PROPERTY, index, facing, val);
        unsync();
    }

    public final float getSSill(int index) {
        return this.SSill[index];
    }

    public final void setSSill(int index, final float val) {
        final float sill = this.SSill[index];
        this.SSill[index] = val;

        fireIndexedPropertyChange(SSILL_PROPERTY, index, sill, val);
        unsync();
    }

    public final float getSStand(int index) {
        return this.SStand[index];
    }

    public final void setSStand(int index, final float val) {
        final float stand = this.SStand[index];
        this.SStand[index] = val;

        fireIndexedPropertyChange(SSTAND_PROPERTY, index, stand, val);
        unsync();
    }

    public final int getSSysType(int index) {
        return this.SSysType[index];
    }

    /**
     * The old int is widened to float for the event, as in setSPanel.
     */
    public final void setSSysType(int index, final int val) {
        final float ssystype = this.SSysType[index];
        this.SSysType[index] = val;

        fireIndexedPropertyChange(SSYSTYPE_PROPERTY, index, ssystype, val);
        unsync();
    }

    public final float getWcfmiaq() {
        return wcfmiaq;
    }

    public final void setWcfmiaq(float val) {
        wcfmiaq = val;
        unsync();
    }

    public final float getDuctinsul() {
        return ductinsul;
    }

    public final void setDuctinsul(float val) {
        ductinsul = val;
        unsync();
    }

    public final float getHrveff() {
        return hrveff;
    }

    public final void setHrveff(float val) {
        hrveff = val;
        unsync();
    }

    public final float getVolumeag() {
        return volumeag;
    }

    public final void setVolumeag(float val) {
        volumeag = val;
        unsync();
    }

    public final float getGmtzonef() {
        return gmtzonef;
    }

    public final void setGmtzonef(float val) {
        gmtzonef = val;
        unsync();
    }

    public final int getNrowe() {
        return nrowe;
    }

    /**
     * Kept as int here, but stored as a float in the stream and cast back with (int) on read.
     */
    public final void setNrowe(int val) {
        nrowe = val;
        unsync();
    }

    public final int getNrowf() {
        return nrowf;
    }

    public final void setNrowf(int val) {
        nrowf = val;
        unsync();
    }

    public final float getVtankgal() {
        return vtankgal;
    }

    public final void setVtankgal(float val) {
        vtankgal = val;
        unsync();
    }

    public final int getSNTank(int index) {
        return this.sNTank[index];
    }

    /**
     * Unlike the S-prefixed panel setters above, this and the following s-prefixed setters fire no
     * event; they only store and call unsync().
     */
    public final void setSNTank(int index, final int val) {
        this.sNTank[index] = val;
        unsync();
    }

    public final int getSAFuelType(int index) {
        return this.sAFuelType[index];
    }

    public final void setSAFuelType(int index, final int val) {
        this.sAFuelType[index] = val;
        unsync();
    }

    public final int getSHeaterType(int index) {
        return this.sHeaterType[index];
    }

    public final void setSHeaterType(int index, final int val) {
        this.sHeaterType[index] = val;
        unsync();
    }

    public final int getSFluid(int index) {
        return this.sFluid[index];
    }

    public final void setSFluid(int index, final int val) {
        this.sFluid[index] = val;
        unsync();
    }

    public final float getSTankEnv(int index) {
        return this.sTankEnv[index];
    }

    public final void setSTankEnv(int index, final float val) {
        this.sTankEnv[index] = val;
        unsync();
    }

    public final float getSVtank(int index) {
        return this.sVtank[index];
    }

    public final void setSVtank(int index, final float val) {
        this.sVtank[index] = val;
        unsync();
    }

    public final float getSTSet(int index) {
        return this.sTSet[index];
    }

    public final void setSTSet(int index, final float val) {
        this.sTSet[index] = val;
        unsync();
    }

    public final float getSTMax(int index) {
        return this.sTMax[index];
    }

    public final void setSTMax(int index, final float val) {
        this.sTMax[index] = val;
        unsync();
    }

    public final float getSGPD(int index) {
        return this.sGPD[index];
    }

    public final void setSGPD(int index, final float val) {
        this.sGPD[index] = val;
        unsync();
    }

    public final float getSMains(int index) {
        return this.sMains[index];
    }

    public final void setSMains(int index, final float val) {
        this.sMains[index] = val;
        unsync();
    }

    public final float getSnOccs(int index) {
        return this.snOccs[index];
    }

    public final void setSnOccs(int index, final float val) {
        this.snOccs[index] = val;
        unsync();
    }

    public final float getSAreaC(int index) {
        return this.sAreaC[index];
    }

    public final void setSAreaC(int index, final float val) {
        this.sAreaC[index] = val;
        unsync();
    }

    public final float getSRatedGPM(int index) {
        return this.sRatedGPM[index];
    }

    public final void setSRatedGPM(int index, final float val) {
        this.sRatedGPM[index] = val;
        unsync();
    }

    public final float getSEF(int index) {
        return this.sEF[index];
    }

    public final void setSEF(int index, final float val) {
        this.sEF[index] = val;
        unsync();
    }

    public final float getSAVTank(int index) {
        return this.sAVTank[index];
    }

    public final void setSAVTank(int index, final float val) {
        this.sAVTank[index] = val;
        unsync();
    }

    public final float getSInputRate(int index) {
        return this.sInputRate[index];
    }

    public final void setSInputRate(int index, final float val) {
        this.sInputRate[index] = val;
        unsync();
    }

    public final float getSThermEff(int index) {
        return this.sThermEff[index];
    }

    public final void setSThermEff(int index, final float val) {
        this.sThermEff[index] = val;
        unsync();
    }

    public final float getSDTank(int index) {
        return this.sDTank[index];
    }

    public final void setSDTank(int index, final float val) {
        this.sDTank[index] = val;
        unsync();
    }

    public final float getSHTank(int index) {
        return this.sHTank[index];
    }

    public final void setSHTank(int index, final float val) {
        this.sHTank[index] = val;
        unsync();
    }

    public final float getSATank(int index) {
        return this.sATank[index];
    }

    public final void setSATank(int index, final float val) {
        this.sATank[index] = val;
        unsync();
    }

    public final float getSRTank(int index) {
        return this.sRTank[index];
    }

    public final void setSRTank(int index, final float val) {
        this.sRTank[index] = val;
        unsync();
    }

    public final float getSUATank(int index) {
        return this.sUATank[index];
    }

    public final void setSUATank(int index, final float val) {
        this.sUATank[index] = val;
        unsync();
    }

    public final float getSSRCCAreaC(int index) {
        return this.sSRCCAreaC[index];
    }

    public final void setSSRCCAreaC(int index, final float val) {
        this.sSRCCAreaC[index] = val;
        unsync();
    }

    public final float getSFrTa(int index) {
        return this.sFrTa[index];
    }

    public final void setSFrTa(int index, final float val) {
        this.sFrTa[index] = val;
        unsync();
    }

    public final float getSFrUL(int index) {
        return this.sFrUL[index];
    }

    public final void setSFrUL(int index, final float val) {
        this.sFrUL[index] = val;
        unsync();
    }

    public final float getSAbsorbCoat(int index) {
        return this.sAbsorbCoat[index];
    }

    public final void setSAbsorbCoat(int index, final float val) {
        this.sAbsorbCoat[index] = val;
        unsync();
    }

    public final float getSOpticType(int index) {
        return this.sOpticType[index];
    }

    public final void setSOpticType(int index, final float val) {
        this.sOpticType[index] = val;
        unsync();
    }

    public final String getSRCCrefNo(int index) {
        return this.sRCCrefNo[index];
    }

    /**
     * Stores the reference as given. The stream width for this and the other collector strings is
     * 40.
     */
    public final void setSRCCrefNo(int index, final String val) {
        this.sRCCrefNo[index] = val;
        unsync();
    }

    public final String getSRCCMfgr(int index) {
        return this.sRCCMfgr[index];
    }

    public final void setSRCCMfgr(int index, final String val) {
        this.sRCCMfgr[index] = val;
        unsync();
    }

    public final String getSRCCBrand(int index) {
        return this.sRCCBrand[index];
    }

    public final void setSRCCBrand(int index, final String val) {
        this.sRCCBrand[index] = val;
        unsync();
    }

    public final String getSRCCModel(int index) {
        return this.sRCCModel[index];
    }

    public final void setSRCCModel(int index, final String val) {
        this.sRCCModel[index] = val;
        unsync();
    }

    public final String getSRefNo(int index) {
        return this.sRefNo[index];
    }

    public final void setSRefNo(int index, final String val) {
        this.sRefNo[index] = val;
        unsync();
    }

    public final String getSBrandName(int index) {
        return this.sBrandName[index];
    }

    public final void setSBrandName(int index, final String val) {
        this.sBrandName[index] = val;
        unsync();
    }

    public final String getSMfgrName(int index) {
        return this.sMfgrName[index];
    }

    public final void setSMfgrName(int index, final String val) {
        this.sMfgrName[index] = val;
        unsync();
    }

    public final String getSModelNo(int index) {
        return this.sModelNo[index];
    }

    public final void setSModelNo(int index, final String val) {
        this.sModelNo[index] = val;
        unsync();
    }

    /**
     * Index 0 to 3. These values persist in the version5020A block.
     */
    public final float getDssAVTank(int index) {
        return this.dssAVTank[index];
    }

    public final void setDssAVTank(int index, final float val) {
        this.dssAVTank[index] = val;
        unsync();
    }

    public final float getDssEF(int index) {
        return this.dssEF[index];
    }

    public final void setDssEF(int index, final float val) {
        this.dssEF[index] = val;
        unsync();
    }

    public final float getDssInputRate(int index) {
        return this.dssInputRate[index];
    }

    public final void setDssInputRate(int index, final float val) {
        this.dssInputRate[index] = val;
        unsync();
    }

    public final float getDssThermEff(int index) {
        return this.dssThermEff[index];
    }

    public final void setDssThermEff(int index, final float val) {
        this.dssThermEff[index] = val;
        unsync();
    }

    public final float getSsVTank(int index) {
        return this.ssVTank[index];
    }

    public final void setSsVTank(int index, final float val) {
        this.ssVTank[index] = val;
        unsync();
    }

    public final float getSsEF(int index) {
        return this.ssEF[index];
    }

    public final void setSsEF(int index, final float val) {
        this.ssEF[index] = val;
        unsync();
    }

    public final float getSsInputRate(int index) {
        return this.ssInputRate[index];
    }

    public final void setSsInputRate(int index, final float val) {
        this.ssInputRate[index] = val;
        unsync();
    }

    public final float getSsThermEff(int index) {
        return this.ssThermEff[index];
    }

    public final void setSsThermEff(int index, final float val) {
        this.ssThermEff[index] = val;
        unsync();
    }

    /**
     * Copies a [month][hour][assembly] table into sunlitHM, shifting hours through
     * KERNEL_HOUR_LOOKUP so target hour j takes source hour j + 1, and hour 23 takes source hour
     * 0. The source needs at least 12 months and 24 hours per present month. Rows longer than 25
     * assemblies throw ArrayIndexOutOfBoundsException after earlier entries are already replaced.
     */
    public final void setSunlitHM(final float[][][] newSunlitHM) {
        if (newSunlitHM == null) {
            // A null table leaves sunlitHM unchanged and skips unsync().
            return;	// nothing given, keep the current values
        }
        for (int i = 0; i < monthSize; i++) {
            // A missing month zeroes all 24 × 25 entries of that month, unlike setSunlitCHM, which
            // fills gaps with 1.0f.
            if (newSunlitHM[i] == null) {
                for (int j = 0; j < hourSize; j++) {
                    for (int k = 0; k < assemblySize; k++) {
                        this.sunlitHM[i][j][k] = 0;
                    }
                }
            } else {
                for (int j = 0; j < hourSize; j++) {
                    // For example, j = 0 reads source hour 1, j = 22 reads source hour 23, and j =
                    // 23 wraps to source hour 0.
                    final int jSource = KERNEL_HOUR_LOOKUP[j];
                    if (newSunlitHM[i][jSource] == null) {
                        for (int k = 0; k < assemblySize; k++) {
                            this.sunlitHM[i][j][k] = 0;
                        }
                    } else {
                        // A source row of 10 assemblies fills k = 0 to 9 from the source, and the
                        // loop below zeroes k = 10 to 24.
                        final int assemblyCount = newSunlitHM[i][jSource].length;
                        for (int k = 0; k < assemblyCount; k++) {
                            this.sunlitHM[i][j][k] = newSunlitHM[i][jSource][k];
                        }
                        for (int k = assemblyCount; k < assemblySize; k++) {
                            this.sunlitHM[i][j][k] = 0;
                        }
                    }
                }
            }
        }
        unsync();
    }

    /**
     * Restores the constructor's state: 1.0f in all 7200 entries.
     */
    public final void resetSunlitHM() {
        for (int i = 0; i < monthSize; i++) {
            for (int j = 0; j < hourSize; j++) {
                for (int k = 0; k < assemblySize; k++) {
                    this.sunlitHM[i][j][k] = 1.0f;
                }
            }
        }
        unsync();
    }

    /**
     * Same hour shift and null handling as setSunlitHM, applied to the four collector slots.
     * Missing months, missing hours and slots past a short row are set to 1.0f instead of 0. A row
     * longer than four entries throws ArrayIndexOutOfBoundsException.
     */
    public final void setSunlitCHM(final float[][][] newSunlitCHM) {
        if (newSunlitCHM == null) {
            return;	// nothing given, keep the current values
        }
        for (int i = 0; i < monthSize; i++) {
            if (newSunlitCHM[i] == null) {
                for (int j = 0; j < hourSize; j++) {
                    for (int k = 0; k < collectorAssemblySize; k++) {
                        this.sunlitCHM[i][j][k] = 1.0f;
                    }
                }
            } else {
                for (int j = 0; j < hourSize; j++) {
                    final int jSource = KERNEL_HOUR_LOOKUP[j];
                    // A null source hour leaves all four collector slots of target hour j at 1.0f.
                    if (newSunlitCHM[i][jSource] == null) {
                        for (int k = 0; k < collectorAssemblySize; k++) {
                            this.sunlitCHM[i][j][k] = 1.0f;
                        }
                    } else {
                        final int assemblyCount = newSunlitCHM[i][jSource].length;
                        for (int k = 0; k < assemblyCount; k++) {
                            this.sunlitCHM[i][j][k] = newSunlitCHM[i][jSource][k];
                        }
                        for (int k = assemblyCount; k < collectorAssemblySize; k++) {
                            this.sunlitCHM[i][j][k] = 1.0f;
                        }
                    }
                }
            }
        }
        unsync();
    }

    /**
     * No setter exists; read() or copySchemeDat supplies the value.
     */
    public final float getPVsysPeak() {
        return PVsysPeak;
    }

    public final float getPVavgPeak() {
        return PVavgPeak;
    }

    public final float getEvapEff() {
        return EvapEff;
    }

    public final void setEvapEff(final float val) {
        EvapEff = val;
        unsync();
    }

    public final float getWCFMceil() {
        return wCFMceil;
    }

    public final void setWCFMceil(float val) {
        wCFMceil = val;
        unsync();
    }

    public final float getShutOffTemp() {
        return ShutOffTemp;
    }

    public final void setShutOffTemp(float val) {
        ShutOffTemp = val;
        unsync();
    }

    /**
     * Returns 0 for a new scheme and 1 after reading a stream older than version50210.
     */
    public final int getNMulti() {
        return nMulti;
    }

    public final void setNMulti(final int val) {
        nMulti = val;
        unsync();
    }

    public final String getTouRateName() {
        return touRateName;
    }

    /**
     * Copies val with new String, so null throws before unsync() runs.
     */
    public final void setTouRateName(String val) {
        touRateName = new String(val);
        unsync();
    }

    public final int getTouYear() {
        return touYear;
    }

    public final void setTouYear(final int val) {
        touYear = val;
        unsync();
    }

    public final int getTouEWBegin() {
        return touEWBegin;
    }

    public final void setTouEWBegin(final int val) {
        touEWBegin = val;
        unsync();
    }

    public final int getTouEWEnd() {
        return touEWEnd;
    }

    public final void setTouEWEnd(final int val) {
        touEWEnd = val;
        unsync();
    }

    public final int getTouSOnBeg() {
        return touSOnBeg;
    }

    public final void setTouSOnBeg(final int val) {
        touSOnBeg = val;
        unsync();
    }

    public final int getTouSPMBeg() {
        return touSPMBeg;
    }

    public final void setTouSPMBeg(final int val) {
        touSPMBeg = val;
        unsync();
    }

    public final int getTouSOffBeg() {
        return touSOffBeg;
    }

    public final void setTouSOffBeg(final int val) {
        touSOffBeg = val;
        unsync();
    }

    public final int getTouSAMBeg() {
        return touSAMBeg;
    }

    public final void setTouSAMBeg(final int val) {
        touSAMBeg = val;
        unsync();
    }

    public final int getTouWOnBeg() {
        return touWOnBeg;
    }

    public final void setTouWOnBeg(final int val) {
        touWOnBeg = val;
        unsync();
    }

    public final int getTouWPMBeg() {
        return touWPMBeg;
    }

    public final void setTouWPMBeg(final int val) {
        touWPMBeg = val;
        unsync();
    }

    public final int getTouWOffBeg() {
        return touWOffBeg;
    }

    public final void setTouWOffBeg(final int val) {
        touWOffBeg = val;
        unsync();
    }

    public final int getTouWAMBeg() {
        return touWAMBeg;
    }

    public final void setTouWAMBeg(final int val) {
        touWAMBeg = val;
        unsync();
    }

    public final float getTouMeterChg() {
        return touMeterChg;
    }

    public final void setTouMeterChg(final float val) {
        touMeterChg = val;
        unsync();
    }

    public final float getTouSOn() {
        return touSOn;
    }

    public final void setTouSOn(final float val) {
        touSOn = val;
        unsync();
    }

    public final float getTouSMid() {
        return touSMid;
    }

    public final void setTouSMid(final float val) {
        touSMid = val;
        unsync();
    }

    public final float getTouSOff() {
        return touSOff;
    }

    public final void setTouSOff(final float val) {
        touSOff = val;
        unsync();
    }

    public final float getTouWOn() {
        return touWOn;
    }

    public final void setTouWOn(final float val) {
        touWOn = val;
        unsync();
    }

    public final float getTouWMid() {
        return touWMid;
    }

    public final void setTouWMid(final float val) {
        touWMid = val;
        unsync();
    }

    public final float getTouWOff() {
        return touWOff;
    }

    public final void setTouWOff(final float val) {
        touWOff = val;
        unsync();
    }

    public final float getTouSOnDemand() {
        return touSOnDemand;
    }

    public final void setTouSOnDemand(final float val) {
        touSOnDemand = val;
        unsync();
    }

    public final float getTouSMidDemand() {
        return touSMidDemand;
    }

    public final void setTouSMidDemand(final float val) {
        touSMidDemand = val;
        unsync();
    }

    public final float getTouWOnDemand() {
        return touWOnDemand;
    }

    public final void setTouWOnDemand(final float val) {
        touWOnDemand = val;
        unsync();
    }

    public final int getEra() {
        return era;
    }

    public final void setEra(final int val) {
        era = val;
        unsync();
    }

    public final int getWtype() {
        return wtype;
    }

    public final void setWtype(final int val) {
        wtype = val;
        unsync();
    }

    public final int getDtype() {
        return dtype;
    }

    public final void setDtype(final int val) {
        dtype = val;
        unsync();
    }

    /**
     * _era is 0 to 5, _uval is 0 to 2 and _windowDoor is 0 to 8. There is no setter; values come
     * from read() or copySchemeDat.
     */
    public final float getNrGlazing(final int _era, final int _uval, final int _windowDoor) {
        return nrGlazing[_era][_uval][_windowDoor];
    }

    public final float getEhoodSPhr() {
        return m_EhoodSPhr;
    }

    public final void setEhoodSPhr(float val) {
        m_EhoodSPhr = val;
        unsync();
    }

    public final float getEhoodLPhr() {
        return m_EhoodLPhr;
    }

    public final void setEhoodLPhr(float val) {
        m_EhoodLPhr = val;
        unsync();
    }

    public final float getElevPhr() {
        return m_ElevPhr;
    }

    public final void setElevPhr(float val) {
        m_ElevPhr = val;
        unsync();
    }

    public final float getEhoodSD() {
        return m_EhoodSD;
    }

    /**
     * This setter and those down to setStype store the value without calling unsync().
     */
    public final void setEhoodSD(float val) {
        m_EhoodSD = val;
    }

    public final float getEhoodLD() {
        return m_EhoodLD;
    }

    public final void setEhoodLD(float val) {
        m_EhoodLD = val;
    }

    public final float getElevD() {
        return m_ElevD;
    }

    public final void setElevD(float val) {
        m_ElevD = val;
    }

    public final float getEhoodS() {
        return m_EhoodS;
    }

    public final void setEhoodS(float val) {
        m_EhoodS = val;
    }

    public final float getEhoodL() {
        return m_EhoodL;
    }

    public final void setEhoodL(float val) {
        m_EhoodL = val;
    }

    public final float getElevator() {
        return m_Elevator;
    }

    public final void setElevator(float val) {
        m_Elevator = val;
    }

    public final int getStype() {
        return m_Stype;
    }

    public final void setStype(final int val) {
        m_Stype = val;
    }

    /**
     * Rewrites wcfmhvac and wcfmvent in place when they are 11.1 or more, replacing each with 746
     * divided by the value. For example, 373 becomes 2.0 and 74.6 becomes 10.0, while 5.0 stays
     * 5.0. read() calls it right after reading both values.
     */
    private void FixHVACVariableRemaps() {
        // values of 11.1 and above are stored in the old form and are converted
        if (wcfmhvac >= 11.1) {
            // The float is widened to double for both the comparison and the division, so a stored
            // 11.1f, slightly above the double 11.1, is converted as well, giving about 67.2.
            wcfmhvac = (float) (746.0 / wcfmhvac);
        }
        if (wcfmvent >= 11.1) {
            wcfmvent = (float) (746.0 / wcfmvent);
        }
    }

    /**
     * Reads one scheme in a fixed field order. Each block after the first is present only if the
     * stream version is at least the version that added it; for older files the else branch sets
     * defaults. An IOException is logged and passed on to the caller; any other exception is
     * caught and logged. The fields read before the failure keep their new values and the rest
     * keep their old ones.
     */
    @Override
    public final void read(FortranDataInput eeis) throws IOException {
        // All reads share one try so that an IOException anywhere is logged and rethrown, while
        // other exceptions stop the read and are swallowed.
        try {
            this.idproj = eeis.readAlpha(stringsLen);
            this.idtype = eeis.readAlpha(stringsLen);
            this.name = eeis.readAlpha(stringsLen);
            // Taken as stored; write() later raises values of 5700 or below.
            this.dat_version = eeis.readInt();
            this.locate = eeis.readInt();
            this.himelo = eeis.readFloat();
            this.clear = eeis.readFloat();
            this.ewdim = eeis.readFloat();
            this.nsdim = eeis.readFloat();
            this.sfaces = eeis.readFloat();
            // Reading goes through setFltofl and setFltoce, so listeners get events for the loaded
            // heights. Off the event dispatch thread, those events are queued with invokeLater.
            this.setFltofl(eeis.readFloat());
            this.setFltoce(eeis.readFloat());
            this.floors = eeis.readFloat();
            this.rf = eeis.readFloat();
            this.areat = eeis.readFloat();
            this.comlow = eeis.readFloat();
            this.comhi = eeis.readFloat();
            this.ra = eeis.readFloat();
            this.volume = eeis.readFloat();
            // Each of the 12 passes reads eight floats in this order, so the stream runs area[0],
            // percnt[0], u[0], absorb[0], tmlag[0], decr[0], sc[0], skin[0], then area[1] and so
            // on.
            for (int i = 0; i < areaSize; i++) {
                this.area[i] = eeis.readFloat();
                this.percnt[i] = eeis.readFloat();
                this.u[i] = eeis.readFloat();
                this.absorb[i] = eeis.readFloat();
                this.tmlag[i] = eeis.readFloat();
                this.decr[i] = eeis.readFloat();
                this.sc[i] = eeis.readFloat();
                this.skin[i] = eeis.readFloat();
            }
            this.airchg = eeis.readFloat();
            this.pbtuh = eeis.readFloat();
            this.parea = eeis.readFloat();
            this.people = eeis.readFloat();
            this.toload = eeis.readFloat();
            this.comein = eeis.readFloat();
            this.goout = eeis.readFloat();
            this.lights = eeis.readFloat();
            this.tlload = eeis.readFloat();
            this.onlts = eeis.readFloat();
            this.offlts = eeis.readFloat();
            this.eqpt = eeis.readFloat();
            this.teload = eeis.readFloat();
            this.oneqp = eeis.readFloat();
            this.offeqp = eeis.readFloat();
            this.desmax = eeis.readFloat();
            this.desmin = eeis.readFloat();
            // Reads the twelve months as tmax, tmin pairs.
            for (int i = 0; i < monthSize; i++) {
                this.tmax[i] = eeis.readFloat();
                this.tmin[i] = eeis.readFloat();
            }
            this.slat = eeis.readFloat();
            this.hdd = eeis.readFloat();
            this.elev = eeis.readFloat();
            for (int i = 0; i < monthSize; i++) {
                this.momit[i] = eeis.readInt();
            }

            for (int i = 0; i < hsSize; i++) {
                this.hs[i] = eeis.readFloat();
            }
            // Rows 0 to 12 and then rows 13 to 24 are read with the same 20-value layout, so the
            // two loops together fill all 25 window rows.
            for (int i = 0; i < facingSize1; i++) {
                this.facing[i] = eeis.readFloat();
                this.finld[i] = eeis.readFloat();
                this.finlo[i] = eeis.readFloat();
                this.finrd[i] = eeis.readFloat();
                this.finro[i] = eeis.readFloat();
                this.ground[i] = eeis.readFloat();
                this.head[i] = eeis.readFloat();
                this.items[i] = eeis.readInt();
                this.ohangd[i] = eeis.readFloat();
                this.ohango[i] = eeis.readFloat();
                this.qty[i] = eeis.readFloat();
                this.rnight[i] = eeis.readFloat();
                this.scoef[i] = eeis.readFloat();
                this.sill[i] = eeis.readFloat();
                this.sky[i] = eeis.readFloat();
                this.tilt[i] = eeis.readFloat();
                this.trans[i] = eeis.readFloat();
                this.uwindo[i] = eeis.readFloat();
                this.width[i] = eeis.readFloat();
                this.ipoint[i] = eeis.readInt();
            }

            for (int i = facingSize1; i < facingSize; i++) {
                this.facing[i] = eeis.readFloat();
                this.finld[i] = eeis.readFloat();
                this.finlo[i] = eeis.readFloat();
                this.finrd[i] = eeis.readFloat();
                this.finro[i] = eeis.readFloat();
                this.ground[i] = eeis.readFloat();
                this.head[i] = eeis.readFloat();
                this.items[i] = eeis.readInt();
                this.ohangd[i] = eeis.readFloat();
                this.ohango[i] = eeis.readFloat();
                this.qty[i] = eeis.readFloat();
                this.rnight[i] = eeis.readFloat();
                this.scoef[i] = eeis.readFloat();
                this.sill[i] = eeis.readFloat();
                this.sky[i] = eeis.readFloat();
                this.tilt[i] = eeis.readFloat();
                this.trans[i] = eeis.readFloat();
                this.uwindo[i] = eeis.readFloat();
                this.width[i] = eeis.readFloat();
                this.ipoint[i] = eeis.readInt();
            }


            // Only nflag[0] to nflag[49] come from the base block; the rest are handled by the
            // version50202 branch.
            for (int i = 0; i < nflagStoredSize; i++) {
                this.nflag[i] = eeis.readBoolean();
            }

            for (int i = 0; i < monthSize; i++) {
                this.tmon[i] = eeis.readInt();
                this.tday[i] = eeis.readInt();
            }

            this.level = eeis.readInt();
            this.zipcode = eeis.readFloat();

            this.xx2 = eeis.readFloat();
            this.xx3 = eeis.readFloat();
            this.xx4 = eeis.readFloat();

            // Per hour: alts, bears, then five anglin values, seven floats for each of 24 hours.
            for (int i = 0; i < hourSize; i++) {
                this.alts[i] = eeis.readFloat();
                this.bears[i] = eeis.readFloat();
                for (int j = 0; j < anglinSize; j++) {
                    this.anglin[i][j] = eeis.readFloat();
                }
            }
            for (int i = 0; i < hourSize; i++) {
                for (int j = 0; j < anglinSize; j++) {
                    this.satems[i][j] = eeis.readFloat();
                }
            }
            for (int i = 0; i < anglinSize; i++) {
                this.avsols[i] = eeis.readFloat();
            }
            for (int i = 0; i < schedSize; i++) {
                for (int j = 0; j < hourSize; j++) {
                    this.sched[i][j] = eeis.readFloat();
                }
            }
            // Day comes before month here, matching the order in write().
            this.tmyday = eeis.readInt();
            this.tmymon = eeis.readInt();
            this.tmydax = eeis.readInt();
            this.tmymox = eeis.readInt();
            this.gas = eeis.readFloat();
            this.rate = eeis.readFloat();
            this.base = eeis.readFloat();
            this.hourmd = eeis.readFloat();
            this.houron = eeis.readFloat();
            this.hourof = eeis.readFloat();
            this.ratemd = eeis.readFloat();
            this.rateon = eeis.readFloat();
            this.toumid = eeis.readFloat();
            this.touon = eeis.readFloat();
            this.nhvacs = eeis.readFloat();
            this.facfm = eeis.readFloat();
            this.cfmmax = eeis.readFloat();
            this.ecmotd = eeis.readFloat();
            //Thermostat
            this.setbku = eeis.readFloat();
            this.setbkn = eeis.readFloat();
            this.setupu = eeis.readFloat();
            this.latent = eeis.readFloat();
            this.copac = eeis.readFloat();
            this.copht = eeis.readFloat();
            this.pbtuhl = eeis.readFloat();
            // Reads angmax[i] and plit[i] together for each of the 25 indices.
            for (int i = 0; i < angmaxSize; i++) {
                this.angmax[i] = eeis.readFloat();
                this.plit[i] = eeis.readFloat();
            }
            for (int i = 0; i < polluteTypeSize; i++) {
                for (int j = 0; j < polluteSize; j++) {
                    this.pollute[i][j] = eeis.readFloat();
                }
            }
            // The deprecated fuelpcnt values are still read so that electco and the fields after
            // it line up.
            for (int i = 0; i < fuelpcntSize; i++) {
                this.fuelpcnt[i] = eeis.readFloat();
            }
            this.electco = eeis.readAlpha(electcoLen);
            this.fuelco = eeis.readAlpha(fuelcoLen);
            this.slon = eeis.readFloat();
            this.altitude = eeis.readFloat();
            this.percentdl = eeis.readFloat();
            this.dillum = eeis.readFloat();
            this.wallr = eeis.readFloat();
            this.widthdl = eeis.readFloat();
            this.lengthdl = eeis.readFloat();
            this.trblind = eeis.readFloat();
            this.bangle = eeis.readFloat();
            // only the last fcavg value is stored
            this.fcavg[fcavgSize - 1] = eeis.readFloat();
            this.skyfloor = eeis.readFloat();
            this.intzone = eeis.readFloat();
            this.intzonex = eeis.readFloat();
            this.widthslz = eeis.readFloat();
            this.lengthslz = eeis.readFloat();
            this.kountsky = eeis.readInt();
            // Each elemnt and mtused string takes 8 units of the stream.
            for (int i = 0; i < elemntSize; i++) {
                this.elemnt[i] = eeis.readAlpha(elemntBytes);
            }
            for (int i = 0; i < mtusedSize; i++) {
                this.mtused[i] = eeis.readAlpha(mtusedBytes);
            }
            // Six interleaved floats per element for the four elements, then nelmnt as a separate
            // run of four.
            for (int i = 0; i < thermMassSize; i++) {
                this.lnth[i] = eeis.readFloat();
                this.wdth[i] = eeis.readFloat();
                this.thck[i] = eeis.readFloat();
                this.dnst[i] = eeis.readFloat();
                this.spht[i] = eeis.readFloat();
                this.condc[i] = eeis.readFloat();
            }
            for (int i = 0; i < thermMassSize; i++) {
                this.nelmnt[i] = eeis.readFloat();
            }
            // Each later block is guarded by its own version test, in ascending version order,
            // matching the order write() emits.
            if (eeis.getVersion() >= SchemeDat.version50201) {

                this.wcfmhvac = eeis.readFloat();
                this.wcfmvent = eeis.readFloat();
                this.ductleakpct = eeis.readFloat();
                // Runs only on values just read from the stream. The defaults in the else branch
                // below are not passed through it.
                FixHVACVariableRemaps();
                this.rntype = eeis.readFloat();
                this.SLA = eeis.readFloat();
                this.AirChgW = eeis.readFloat();
                this.AirChgS = eeis.readFloat();
            } else {
                // defaults for older files
                this.wcfmhvac = 0.5800000f;
                // These starting values apply only to streams older than version50201. The
                // constructor sets these fields to 0 instead.
                this.wcfmvent = 0.04000000f;
                this.ductleakpct = 6.0f;
                this.rntype = 19.0f;
                this.SLA = 0;
                this.AirChgW = 0;
                this.AirChgS = 0;
            }

            if (eeis.getVersion() >= SchemeDat.version50202) {
                // Fills nflag slots 50 to 89, which include the NFLAG_* kernel slots.
                for (int i = 50; i < 90; i++) {
                    this.nflag[i] = eeis.readBoolean();
                }
                System.err.println("READ nflag(81) =" + this.nflag[81]);

                for (int i = 0; i < assemblySize; i++) {
                    this.opshade[i] = eeis.readFloat();
                }

                this.smmeterchg = eeis.readFloat();
                this.smwt1chg = eeis.readFloat();
                this.smwt2chg = eeis.readFloat();
                this.smwt3chg = eeis.readFloat();
                this.smwt1qty = eeis.readFloat();
                this.smwt2qty = eeis.readFloat();
                this.smst1chg = eeis.readFloat();
                this.smst2chg = eeis.readFloat();
                this.smst3chg = eeis.readFloat();
                this.smst1qty = eeis.readFloat();
                this.smst2qty = eeis.readFloat();
                this.smwinterbeg = eeis.readInt();
                this.smwinterend = eeis.readInt();
                this.smsurcharge = eeis.readFloat();
                this.smyear = eeis.readInt();
                this.climateFileName = eeis.readAlpha(climateFileLen);
                this.fueltype = eeis.readFloat();
                this.propanechg = eeis.readFloat();
                this.oilchg = eeis.readFloat();
            } else {
                // For older streams, slots 50 to 89 are cleared, so kernel flags from a previous
                // load do not carry over into this one.
                for (int i = 50; i < 90; i++) {
                    this.nflag[i] = false;
                }

                for (int i = 0; i < assemblySize; i++) {
                    this.opshade[i] = 0;
                }
                // Rate fields go back to the same values the constructor uses.
                setSMUDDefaults();
                climateFileName = new String("            "); //empty

                fueltype = 0.0f;
                propanechg = 0.0f;
                oilchg = 0.0f;
            }

            if (eeis.getVersion() >= SchemeDat.version50203) {
                // Fills the upper 15 entries of area, percnt and u. Entries 0 to 11 were read in
                // the base block.
                for (int i = areaSize; i < areaSize27; i++) {
                    this.area[i] = eeis.readFloat();
                }
                for (int i = areaSize; i < areaSize27; i++) {
                    this.percnt[i] = eeis.readFloat();
                }
                for (int i = areaSize; i < areaSize27; i++) {
                    this.u[i] = eeis.readFloat();
                }
                // heatloss and heatgain are read whole here, all 27 entries each.
                for (int i = 0; i < areaSize27; i++) {
                    this.heatloss[i] = eeis.readFloat();
                }
                for (int i = 0; i < areaSize27; i++) {
                    this.heatgain[i] = eeis.readFloat();
                }
            } else {
                // For older streams the upper area, percnt and u entries are zeroed and all
                // heatloss and heatgain entries are cleared.
                for (int i = areaSize; i < areaSize27; i++) {
                    this.area[i] = 0.0f;
                }
                for (int i = areaSize; i < areaSize27; i++) {
                    this.percnt[i] = 0.0f;
                }
                for (int i = areaSize; i < areaSize27; i++) {
                    this.u[i] = 0.0f;
                }
                for (int i = 0; i < areaSize27; i++) {
                    this.heatloss[i] = 0.0f;
                }
                for (int i = 0; i < areaSize27; i++) {
                    this.heatgain[i] = 0.0f;
                }
            }

            if (eeis.getVersion() >= SchemeDat.version50204) {
                this.WHtype = eeis.readInt();
                this.WHeFactor = eeis.readFloat();
                this.WHdistr = eeis.readFloat();
                this.RAgas = eeis.readFloat();
                this.RAelect = eeis.readFloat();
                this.DAgas = eeis.readFloat();
                this.DAelect = eeis.readFloat();
                this.EAelect = eeis.readFloat();
                this.RAgasD = eeis.readFloat();
                this.RAelectD = eeis.readFloat();
                this.DAgasD = eeis.readFloat();
                this.DAelectD = eeis.readFloat();
                this.EAelectD = eeis.readFloat();
                this.RGheatPhr = eeis.readFloat();
                this.REheatPhr = eeis.readFloat();
                this.DGheatPhr = eeis.readFloat();
                this.DEheatPhr = eeis.readFloat();
                this.EEheatPhr = eeis.readFloat();
                this.TotalDayBtu = eeis.readFloat();
                // Reads columns 0 to 4 of each of the ten Appliance rows. Column 5 waits for the
                // version50213 block.
                for (int i = 0; i < 10; i++) {
                    for (int j = 0; j < 5; j++) {
                        this.Appliance[i][j] = eeis.readFloat();
                    }
                }
                // Through the setter, so R_SLOPE_PROPERTY listeners see the loaded slope.
                this.setRSlope(eeis.readFloat());
                this.wcfmiaq = eeis.readFloat();
                this.ductinsul = eeis.readFloat();
                this.hrveff = eeis.readFloat();
                this.volumeag = eeis.readFloat();
                this.gmtzonef = eeis.readFloat();
                // These two ints are stored as floats; the (int) cast drops any fraction.
                this.nrowe = (int) eeis.readFloat();
                this.nrowf = (int) eeis.readFloat();
                for (int i = 0; i < XXXX_SIZE; i++) {
                    this.xxxx[i] = eeis.readFloat();
                }
                this.vtankgal = eeis.readFloat();
            } else {
                this.WHtype = 0;
                this.WHeFactor = 0.0f;
                this.WHdistr = 0.0f;
                this.RAgas = 0.0f;
                this.RAelect = 0.0f;
                this.DAgas = 0.0f;
                this.DAelect = 0.0f;
                this.EAelect = 0.0f;
                this.RAgasD = 0.0f;
                this.RAelectD = 0.0f;
                this.DAgasD = 0.0f;
                this.DAelectD = 0.0f;
                this.EAelectD = 0.0f;
                this.RGheatPhr = 0.0f;
                this.REheatPhr = 0.0f;
                this.DGheatPhr = 0.0f;
                this.DEheatPhr = 0.0f;
                this.EEheatPhr = 0.0f;
                this.TotalDayBtu = 0.0f;
                for (int i = 0; i < 10; i++) {
                    for (int j = 0; j < 5; j++) {
                        this.Appliance[i][j] = 0.0f;
                    }
                }
                this.setRSlope(0.0f);
                // For streams older than version50204, wcfmiaq becomes 0.3f, while the constructor
                // sets 0 for a new scheme.
                this.wcfmiaq = 0.3f;
                this.ductinsul = 0.0f;
                this.hrveff = 0.0f;
                this.volumeag = 0.0f;
                this.gmtzonef = 0.0f;
                this.nrowe = 0;
                this.nrowf = 0;
                for (int i = 0; i < XXXX_SIZE; i++) {
                    this.xxxx[i] = 0.0f;
                }
                this.vtankgal = 0.0f;
            }
            // Collector geometry goes through the setters, so each changed slot fires its indexed
            // event during the read.
            if (eeis.getVersion() >= SchemeDat.version50205) {
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSPanel(i, eeis.readInt());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSControl(i, eeis.readInt());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSWidth(i, eeis.readFloat());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSHeight(i, eeis.readFloat());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSQty(i, eeis.readFloat());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSString(i, eeis.readFloat());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSTilt(i, eeis.readFloat());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSFacing(i, eeis.readFloat());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSSill(i, eeis.readFloat());
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.setSStand(i, eeis.readFloat());
                }

            } else {
                // The eight float arrays are reset through their setters for streams older than
                // version50205.
                for (int i = 0; i < collectorAssemblySize; i++) {

                    this.setSWidth(i, 0.0f);
                    this.setSHeight(i, 0.0f);
                    this.setSQty(i, 0.0f);
                    this.setSString(i, 0.0f);
                    this.setSTilt(i, 0.0f);
                    this.setSFacing(i, 0.0f);
                    this.setSSill(i, 0.0f);
                    this.setSStand(i, 0.0f);
                }

            }
            // itemsII is read whole, then Remitt.
            if (eeis.getVersion() >= SchemeDat.version50206) {
                for (int i = 0; i < assemblySize; i++) {
                    this.itemsII[i] = eeis.readInt();
                }

                this.Remitt = eeis.readFloat();
            } else {
                for (int i = 0; i < assemblySize; i++) {

                    // Derived from items and qty, both read earlier in this call. For example,
                    // items[3] = 2 with qty[3] = 1.5 gives 9999, and items[4] = 0 gives 0.
                    if ((items[i] != 0) && (qty[i] != 0)) {
                        this.itemsII[i] = 9999;
                    } else {
                        this.itemsII[i] = 0;
                    }
                }

                this.Remitt = 0;
            }
            if (eeis.getVersion() >= SchemeDat.version50207) {
                for (int i = 0; i < collectorAssemblySize; i++) {
                    // Written straight into the array, unlike the version50205 block, so no
                    // SSYSTYPE_PROPERTY events fire here.
                    this.SSysType[i] = eeis.readInt();
                }
            } else {
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.SSysType[i] = 0;
                }
            }
            // The version50208 block: three ints, then 4 int arrays, 18 float arrays, 5 more float
            // arrays and 8 string arrays, each four slots long and stored one array after another.
            if (eeis.getVersion() >= SchemeDat.version50208) {
                this.sSYSno = eeis.readInt();
                this.simStart = eeis.readInt();
                this.simEnd = eeis.readInt();
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sNTank[i] = eeis.readInt();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sAFuelType[i] = eeis.readInt();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sHeaterType[i] = eeis.readInt();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sFluid[i] = eeis.readInt();
                }

                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sTankEnv[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sVtank[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sTSet[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sTMax[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sGPD[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sMains[i] = eeis.readFloat();
                }

                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.snOccs[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sAreaC[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRatedGPM[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sEF[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sAVTank[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sInputRate[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sThermEff[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sDTank[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sHTank[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sATank[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRTank[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sUATank[i] = eeis.readFloat();
                }

                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sSRCCAreaC[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sFrTa[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sFrUL[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sAbsorbCoat[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sOpticType[i] = eeis.readFloat();
                }

                // Each of the eight collector string arrays takes 4 × 40 units.
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRCCrefNo[i] = eeis.readAlpha(40);
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRCCMfgr[i] = eeis.readAlpha(40);
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRCCBrand[i] = eeis.readAlpha(40);
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRCCModel[i] = eeis.readAlpha(40);
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRefNo[i] = eeis.readAlpha(40);
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sBrandName[i] = eeis.readAlpha(40);
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sMfgrName[i] = eeis.readAlpha(40);
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sModelNo[i] = eeis.readAlpha(40);
                }
                // Six single-character fillers are consumed and discarded. write() emits six "x"
                // fillers at the same place, and the two counts must stay equal.
                for (int i = 0; i < 6; i++) {
                    filler64Bits = eeis.readAlpha(1);
                }
                //Add new field do not break 64bit alignment
            } else
            {
                this.sSYSno = 0;
                this.simStart = 0;
                this.simEnd = 0;
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sNTank[i] = 0;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sAFuelType[i] = 0;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sHeaterType[i] = 0;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sFluid[i] = 0;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sTankEnv[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sVtank[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sTSet[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sTMax[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sGPD[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sMains[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.snOccs[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sAreaC[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRatedGPM[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sEF[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sAVTank[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sInputRate[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sThermEff[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sDTank[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sHTank[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sATank[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRTank[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sUATank[i] = 0.0f;
                }

                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sSRCCAreaC[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sFrTa[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sFrUL[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sAbsorbCoat[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sOpticType[i] = 0.0f;
                }

                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRCCrefNo[i] = "";
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRCCMfgr[i] = "";
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRCCBrand[i] = "";
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRCCModel[i] = "";
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sRefNo[i] = "";
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sBrandName[i] = "";
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sMfgrName[i] = "";
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.sModelNo[i] = "";
                }
            }

            // Two flags followed by six more filler characters, again matched by six "x" writes in
            // write().
            if (eeis.getVersion() >= SchemeDat.version50209) {
                this.setUseCustomSHWCollector(eeis.readBoolean());
                this.setUseCustomSHWHeater(eeis.readBoolean());
                for (int i = 0; i < 6; i++) {
                    filler64Bits = eeis.readAlpha(1);
                }
            } else
            {
                this.setUseCustomSHWCollector(false);
                this.setUseCustomSHWHeater(false);
            }

            // Four dss arrays, then four ss arrays, each four floats long.
            if (eeis.getVersion() >= SchemeDat.version5020A) {
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.dssAVTank[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.dssEF[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.dssInputRate[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.dssThermEff[i] = eeis.readFloat();
                }

                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.ssVTank[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.ssEF[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.ssInputRate[i] = eeis.readFloat();
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.ssThermEff[i] = eeis.readFloat();
                }
            } else
            {
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.dssAVTank[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.dssEF[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.dssInputRate[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.dssThermEff[i] = 0.0f;
                }

                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.ssVTank[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.ssEF[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.ssInputRate[i] = 0.0f;
                }
                for (int i = 0; i < collectorAssemblySize; i++) {
                    this.ssThermEff[i] = 0.0f;
                }
            }

            // The stream order puts the assembly outermost and the month innermost: the first 12
            // floats are assembly 0, hour 0, months 0 to 11, and the next 12 are assembly 0, hour
            // 1. That is 7200 floats in all.
            if (eeis.getVersion() >= SchemeDat.version5020B) {
                for (int i = 0; i < assemblySize; i++) {
                    for (int j = 0; j < hourSize; j++) {
                        for (int k = 0; k < monthSize; k++) {
                            this.sunlitHM[k][j][i] = eeis.readFloat();
                        }
                    }
                }
            } else
            {
                for (int i = 0; i < monthSize; i++) {
                    for (int j = 0; j < hourSize; j++) {
                        for (int k = 0; k < assemblySize; k++) {
                            this.sunlitHM[i][j][k] = 1.0f;
                        }
                    }
                }
            }
            // Two floats, with no padding bytes after them.
            if (eeis.getVersion() >= SchemeDat.version5020C) {
                this.wCFMceil = eeis.readFloat();
                this.ShutOffTemp = eeis.readFloat();
            } else
            {
                this.wCFMceil = 0.0f;
                this.ShutOffTemp = 0.0f;
            }
            // Same assembly-outer, month-inner order as sunlitHM, over four collector slots: 1152
            // floats.
            if (eeis.getVersion() >= SchemeDat.version5020D) {
                for (int i = 0; i < collectorAssemblySize; i++) {
                    for (int j = 0; j < hourSize; j++) {
                        for (int k = 0; k < monthSize; k++) {
                            this.sunlitCHM[k][j][i] = eeis.readFloat();
                        }
                    }
                }
            } else
            {
                for (int i = 0; i < monthSize; i++) {
                    for (int j = 0; j < hourSize; j++) {
                        for (int k = 0; k < collectorAssemblySize; k++) {
                            this.sunlitCHM[i][j][k] = 1.0f;
                        }
                    }
                }
            }
            if (eeis.getVersion() >= SchemeDat.version5020E) {
                this.PVsysPeak = eeis.readFloat();
                this.PVavgPeak = eeis.readFloat();
            } else
            {
                this.PVsysPeak = 0.0f;
                this.PVavgPeak = 0.0f;
            }
            // EvapEff is followed by four padding bytes that are read and discarded, matched by
            // four bytes in write().
            if (eeis.getVersion() >= SchemeDat.version5020F) {
                this.EvapEff = eeis.readFloat();
                for (int j = 0; j < 4; j++) {
                    eeis.readByte();    //Make this an even 8 byte file extension
                }
            } else {
                this.EvapEff = 0.0f;
            }
            // nMulti is followed by four padding bytes.
            if (eeis.getVersion() >= SchemeDat.version50210) {
                this.nMulti = eeis.readInt();
                for (int j = 0; j < 4; j++) {
                    eeis.readByte();    //Make this an even 8 byte file extension
                }
            } else {
                // Old streams get 1 here, not the 0 the constructor sets.
                this.nMulti = 1;
            }
            if (eeis.getVersion() >= SchemeDat.version50211) {
                // touRateName uses width fuelcoLen. Eleven ints and ten floats follow, then four
                // padding bytes.
                this.touRateName = eeis.readAlpha(fuelcoLen);
                this.touYear = eeis.readInt();
                this.touEWBegin = eeis.readInt();
                this.touEWEnd = eeis.readInt();
                this.touSOnBeg = eeis.readInt();
                this.touSPMBeg = eeis.readInt();
                this.touSOffBeg = eeis.readInt();
                this.touSAMBeg = eeis.readInt();
                this.touWOnBeg = eeis.readInt();
                this.touWPMBeg = eeis.readInt();
                this.touWOffBeg = eeis.readInt();
                this.touWAMBeg = eeis.readInt();
                this.touMeterChg = eeis.readFloat();
                this.touSOn = eeis.readFloat();
                this.touSMid = eeis.readFloat();
                this.touSOff = eeis.readFloat();
                this.touWOn = eeis.readFloat();
                this.touWMid = eeis.readFloat();
                this.touWOff = eeis.readFloat();
                this.touSOnDemand = eeis.readFloat();
                this.touSMidDemand = eeis.readFloat();
                this.touWOnDemand = eeis.readFloat();
                for (int j = 0; j < 4; j++) {
                    eeis.readByte();    //Make this an even 8 byte file extension
                }
            } else {
                this.setDefaulTouRateName();
                this.touYear = 0;
                this.touEWBegin = 0;
                this.touEWEnd = 0;
                this.touSOnBeg = 0;
                this.touSPMBeg = 0;
                this.touSOffBeg = 0;
                this.touSAMBeg = 0;
                this.touWOnBeg = 0;
                this.touWPMBeg = 0;
                this.touWOffBeg = 0;
                this.touWAMBeg = 0;
                this.touMeterChg = 0.0f;
                this.touSOn = 0.0f;
                this.touSMid = 0.0f;
                this.touSOff = 0.0f;
                this.touWOn = 0.0f;
                this.touWMid = 0.0f;
                this.touWOff = 0.0f;
                this.touSOnDemand = 0.0f;
                this.touSMidDemand = 0.0f;
                this.touWOnDemand = 0.0f;
            }
            // Three ints, then 162 nrGlazing floats with the era outermost and the window-or-door
            // index innermost, then four padding bytes.
            if (eeis.getVersion() >= SchemeDat.version50212) {
                this.era = eeis.readInt();
                this.wtype = eeis.readInt();
                this.dtype = eeis.readInt();
                for (int i = 0; i < sizeEra; i++) {
                    for (int j = 0; j < sizeUval; j++) {
                        for (int k = 0; k < sizeWindowDoor; k++) {
                            this.nrGlazing[i][j][k] = eeis.readFloat();
                        }
                    }
                }
                for (int j = 0; j < 4; j++) {
                    eeis.readByte();    //Make this an even 8 byte file extension
                }
            } else {
                this.era = 0;
                this.wtype = 0;
                this.dtype = 0;
                for (int i = 0; i < sizeEra; i++) {
                    for (int j = 0; j < sizeUval; j++) {
                        for (int k = 0; k < sizeWindowDoor; k++) {
                            this.nrGlazing[i][j][k] = 0.0f;
                        }
                    }
                }
            }

            // The newest block: nine floats, Appliance column 5 for rows 0 to 9, then m_Stype. Its
            // end is the end of the scheme in the stream.
            if (eeis.getVersion() >= version50213) {
                this.m_EhoodSPhr = eeis.readFloat();
                this.m_EhoodLPhr = eeis.readFloat();
                this.m_ElevPhr = eeis.readFloat();
                this.m_EhoodSD = eeis.readFloat();
                this.m_EhoodLD = eeis.readFloat();
                this.m_ElevD = eeis.readFloat();
                this.m_EhoodS = eeis.readFloat();
                this.m_EhoodL = eeis.readFloat();
                this.m_Elevator = eeis.readFloat();
                for (int i = 0; i < 10; i++) {
                    this.Appliance[i][5] = eeis.readFloat();
                }
                this.m_Stype = eeis.readInt();
            } else {
                this.m_EhoodSPhr = 0.0f;
                this.m_EhoodLPhr = 0.0f;
                this.m_ElevPhr = 0.0f;
                this.m_EhoodSD = 0.0f;
                this.m_EhoodLD = 0.0f;
                this.m_ElevD = 0.0f;
                this.m_EhoodS = 0.0f;
                this.m_EhoodL = 0.0f;
                this.m_Elevator = 0.0f;
                for (int i = 0; i < 10; i++) {
                    this.Appliance[i][5] = 0.0f;
                }
                this.m_Stype = 0;
            }
        } catch (IOException ex) {
            // Logged and passed on to the caller. The fields read so far stay replaced.
            Logger.err.println("SchemeDatIO read error: " + ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } catch (Exception ex) {
            // Catches everything else as well, such as an index error from a malformed stream.
            Logger.err.println("SchemeDatIO error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Always writes the layout of the newest version, every block included, whatever version the
     * data came from. The order of calls must match read() for version50213 field by field. An
     * IOException is logged here and passed on; other exceptions reach the caller directly.
     */
    @Override
    public final void write(FortranDataOutput eeos) throws IOException {
        // Writes the fields in the same order read() takes them for version50213 and later, with
        // no version tests. A change to a field's place here needs the same change in read() and a
        // new version constant.
        try {
            // The three identity strings are written with width stringsLen.
            eeos.writeAlpha(this.idproj, stringsLen);
            eeos.writeAlpha(this.idtype, stringsLen);
            eeos.writeAlpha(this.name, stringsLen);

            // Values of 5700 or below are written as 5700, so a stored 5600 reads back as 5700,
            // while 5800 is written unchanged. The field itself is not modified.
            if (this.dat_version <= 5700) {
                eeos.writeInt(5700);
            } else {
                eeos.writeInt(this.dat_version);
            }

            eeos.writeInt(this.locate);
            eeos.writeFloat(this.himelo);
            eeos.writeFloat(this.clear);
            eeos.writeFloat(this.ewdim);
            eeos.writeFloat(this.nsdim);
            eeos.writeFloat(this.sfaces);
            eeos.writeFloat(this.fltofl);
            eeos.writeFloat(this.fltoce);
            eeos.writeFloat(this.floors);
            eeos.writeFloat(this.rf);
            eeos.writeFloat(this.areat);
            eeos.writeFloat(this.comlow);
            eeos.writeFloat(this.comhi);
            eeos.writeFloat(this.ra);
            eeos.writeFloat(this.volume);
            // Eight floats per index for indices 0 to 11, mirroring the base-block read loop.
            for (int i = 0; i < areaSize; i++) {
                eeos.writeFloat(this.area[i]);
                eeos.writeFloat(this.percnt[i]);
                eeos.writeFloat(this.u[i]);
                eeos.writeFloat(this.absorb[i]);
                eeos.writeFloat(this.tmlag[i]);
                eeos.writeFloat(this.decr[i]);
                eeos.writeFloat(this.sc[i]);
                eeos.writeFloat(this.skin[i]);
            }
            eeos.writeFloat(this.airchg);
            eeos.writeFloat(this.pbtuh);
            eeos.writeFloat(this.parea);
            eeos.writeFloat(this.people);
            eeos.writeFloat(this.toload);
            eeos.writeFloat(this.comein);
            eeos.writeFloat(this.goout);
            eeos.writeFloat(this.lights);
            eeos.writeFloat(this.tlload);
            eeos.writeFloat(this.onlts);
            eeos.writeFloat(this.offlts);
            eeos.writeFloat(this.eqpt);
            eeos.writeFloat(this.teload);
            eeos.writeFloat(this.oneqp);
            eeos.writeFloat(this.offeqp);
            eeos.writeFloat(this.desmax);
            eeos.writeFloat(this.desmin);
            for (int i = 0; i < monthSize; i++) {
                eeos.writeFloat(this.tmax[i]);
                eeos.writeFloat(this.tmin[i]);
            }
            eeos.writeFloat(this.slat);
            eeos.writeFloat(this.hdd);
            eeos.writeFloat(this.elev);
            for (int i = 0; i < monthSize; i++) {
                eeos.writeInt(this.momit[i]);
            }
            for (int i = 0; i < hsSize; i++) {
                eeos.writeFloat(this.hs[i]);
            }

            // Window rows 0 to 12, then rows 13 to 24 below, with the same 20-value layout.
            for (int i = 0; i < facingSize1; i++) {
                eeos.writeFloat(this.facing[i]);
                eeos.writeFloat(this.finld[i]);
                eeos.writeFloat(this.finlo[i]);
                eeos.writeFloat(this.finrd[i]);
                eeos.writeFloat(this.finro[i]);
                eeos.writeFloat(this.ground[i]);
                eeos.writeFloat(this.head[i]);
                eeos.writeInt(this.items[i]);
                eeos.writeFloat(this.ohangd[i]);
                eeos.writeFloat(this.ohango[i]);
                eeos.writeFloat(this.qty[i]);
                eeos.writeFloat(this.rnight[i]);
                eeos.writeFloat(this.scoef[i]);
                eeos.writeFloat(this.sill[i]);
                eeos.writeFloat(this.sky[i]);
                eeos.writeFloat(this.tilt[i]);
                eeos.writeFloat(this.trans[i]);
                eeos.writeFloat(this.uwindo[i]);
                eeos.writeFloat(this.width[i]);
                eeos.writeInt(this.ipoint[i]);
            }

            for (int i = facingSize1; i < facingSize; i++) {
                eeos.writeFloat(this.facing[i]);
                eeos.writeFloat(this.finld[i]);
                eeos.writeFloat(this.finlo[i]);
                eeos.writeFloat(this.finrd[i]);
                eeos.writeFloat(this.finro[i]);
                eeos.writeFloat(this.ground[i]);
                eeos.writeFloat(this.head[i]);
                eeos.writeInt(this.items[i]);
                eeos.writeFloat(this.ohangd[i]);
                eeos.writeFloat(this.ohango[i]);
                eeos.writeFloat(this.qty[i]);
                eeos.writeFloat(this.rnight[i]);
                eeos.writeFloat(this.scoef[i]);
                eeos.writeFloat(this.sill[i]);
                eeos.writeFloat(this.sky[i]);
                eeos.writeFloat(this.tilt[i]);
                eeos.writeFloat(this.trans[i]);
                eeos.writeFloat(this.uwindo[i]);
                eeos.writeFloat(this.width[i]);
                eeos.writeInt(this.ipoint[i]);
            }

            // Only the first 50 flags go here; slots 50 to 89 are written after the HVAC values
            // further down.
            for (int i = 0; i < nflagStoredSize; i++) {
                eeos.writeBoolean(this.nflag[i]);
            }

            for (int i = 0; i < monthSize; i++) {
                eeos.writeInt(this.tmon[i]);
                eeos.writeInt(this.tday[i]);
            }
            eeos.writeInt(this.level);
            eeos.writeFloat(this.zipcode);
            eeos.writeFloat(this.xx2);
            eeos.writeFloat(this.xx3);
            eeos.writeFloat(this.xx4);

            for (int i = 0; i < hourSize; i++) {
                eeos.writeFloat(this.alts[i]);
                eeos.writeFloat(this.bears[i]);
                for (int j = 0; j < 5; j++) {
                    eeos.writeFloat(this.anglin[i][j]);
                }
            }
            for (int i = 0; i < hourSize; i++) {
                for (int j = 0; j < anglinSize; j++) {
                    eeos.writeFloat(this.satems[i][j]);
                }
            }
            for (int i = 0; i < anglinSize; i++) {
                eeos.writeFloat(this.avsols[i]);
            }
            for (int i = 0; i < schedSize; i++) {
                for (int j = 0; j < hourSize; j++) {
                    eeos.writeFloat(this.sched[i][j]);
                }
            }
            // Day before month, as read() expects.
            eeos.writeInt(this.tmyday);
            eeos.writeInt(this.tmymon);
            eeos.writeInt(this.tmydax);
            eeos.writeInt(this.tmymox);
            eeos.writeFloat(this.gas);
            eeos.writeFloat(this.rate);
            eeos.writeFloat(this.base);
            eeos.writeFloat(this.hourmd);
            eeos.writeFloat(this.houron);
            eeos.writeFloat(this.hourof);
            eeos.writeFloat(this.ratemd);
            eeos.writeFloat(this.rateon);
            eeos.writeFloat(this.toumid);
            eeos.writeFloat(this.touon);
            eeos.writeFloat(this.nhvacs);
            eeos.writeFloat(this.facfm);
            eeos.writeFloat(this.cfmmax);
            eeos.writeFloat(this.ecmotd);
            //Thermostat
            eeos.writeFloat(this.setbku);
            eeos.writeFloat(this.setbkn);
            eeos.writeFloat(this.setupu);
            eeos.writeFloat(this.latent);
            eeos.writeFloat(this.copac);
            eeos.writeFloat(this.copht);
            eeos.writeFloat(this.pbtuhl);

            for (int i = 0; i < angmaxSize; i++) {
                eeos.writeFloat(this.angmax[i]);
                eeos.writeFloat(this.plit[i]);
            }

            for (int i = 0; i < polluteTypeSize; i++) {
                for (int j = 0; j < polluteSize; j++) {
                    eeos.writeFloat(this.pollute[i][j]);
                }
            }
            // The deprecated fuelpcnt values still take four floats to keep the following fields
            // in place.
            for (int i = 0; i < fuelpcntSize; i++) {
                eeos.writeFloat(this.fuelpcnt[i]);
            }
            eeos.writeAlpha(this.electco, electcoLen);
            eeos.writeAlpha(this.fuelco, fuelcoLen);


            eeos.writeFloat(this.slon);
            eeos.writeFloat(this.altitude);
            eeos.writeFloat(this.percentdl);
            eeos.writeFloat(this.dillum);
            eeos.writeFloat(this.wallr);
            eeos.writeFloat(this.widthdl);
            eeos.writeFloat(this.lengthdl);
            eeos.writeFloat(this.trblind);
            eeos.writeFloat(this.bangle);
            // only the last fcavg value is stored
            eeos.writeFloat(this.fcavg[fcavgSize - 1]);

            eeos.writeFloat(this.skyfloor);
            eeos.writeFloat(this.intzone);
            eeos.writeFloat(this.intzonex);
            eeos.writeFloat(this.widthslz);
            eeos.writeFloat(this.lengthslz);
            eeos.writeInt(this.kountsky);

            // Each elemnt and mtused string is written at width 8.
            for (int i = 0; i < elemntSize; i++) {
                eeos.writeAlpha(this.elemnt[i], elemntBytes);
            }
            for (int i = 0; i < mtusedSize; i++) {
                eeos.writeAlpha(this.mtused[i], mtusedBytes);
            }
            for (int i = 0; i < thermMassSize; i++) {
                eeos.writeFloat(this.lnth[i]);
                eeos.writeFloat(this.wdth[i]);
                eeos.writeFloat(this.thck[i]);
                eeos.writeFloat(this.dnst[i]);
                eeos.writeFloat(this.spht[i]);
                eeos.writeFloat(this.condc[i]);
            }
            for (int i = 0; i < thermMassSize; i++) {
                eeos.writeFloat(this.nelmnt[i]);
            }


            // From here on the blocks that read() guards by version are written without any test,
            // in ascending version order.
            eeos.writeFloat(this.wcfmhvac);
            eeos.writeFloat(this.wcfmvent);
            eeos.writeFloat(this.ductleakpct);
            eeos.writeFloat(this.rntype);
            eeos.writeFloat(this.SLA);
            eeos.writeFloat(this.AirChgW);
            eeos.writeFloat(this.AirChgS);

            // nflag slots 50 to 89 follow directly after AirChgS, matching the version50202 read.
            for (int i = 50; i < 90; i++) {
                eeos.writeBoolean(this.nflag[i]);
            }
            System.err.println("STORE nflag(81) =" + this.nflag[81]);

            for (int i = 0; i < assemblySize; i++) {
                eeos.writeFloat(this.opshade[i]);
            }

            eeos.writeFloat(this.smmeterchg);
            eeos.writeFloat(this.smwt1chg);
            eeos.writeFloat(this.smwt2chg);
            eeos.writeFloat(this.smwt3chg);
            eeos.writeFloat(this.smwt1qty);
            eeos.writeFloat(this.smwt2qty);
            eeos.writeFloat(this.smst1chg);
            eeos.writeFloat(this.smst2chg);
            eeos.writeFloat(this.smst3chg);
            eeos.writeFloat(this.smst1qty);
            eeos.writeFloat(this.smst2qty);
            eeos.writeInt(this.smwinterbeg);
            eeos.writeInt(this.smwinterend);
            eeos.writeFloat(this.smsurcharge);
            eeos.writeInt(this.smyear);
            eeos.writeAlpha(this.climateFileName, climateFileLen);
            eeos.writeFloat(this.fueltype);
            eeos.writeFloat(this.propanechg);
            eeos.writeFloat(this.oilchg);

            // Entries 12 to 26 of area, percnt and u, then all 27 heatloss and heatgain values.
            for (int i = areaSize; i < areaSize27; i++) {
                eeos.writeFloat(this.area[i]);
            }
            for (int i = areaSize; i < areaSize27; i++) {
                eeos.writeFloat(this.percnt[i]);
            }
            for (int i = areaSize; i < areaSize27; i++) {
                eeos.writeFloat(this.u[i]);
            }
            for (int i = 0; i < areaSize27; i++) {
                eeos.writeFloat(this.heatloss[i]);
            }
            for (int i = 0; i < areaSize27; i++) {
                eeos.writeFloat(this.heatgain[i]);
            }

            eeos.writeInt(this.WHtype);
            eeos.writeFloat(this.WHeFactor);
            eeos.writeFloat(this.WHdistr);
            eeos.writeFloat(this.RAgas);
            eeos.writeFloat(this.RAelect);
            eeos.writeFloat(this.DAgas);
            eeos.writeFloat(this.DAelect);
            eeos.writeFloat(this.EAelect);
            eeos.writeFloat(this.RAgasD);
            eeos.writeFloat(this.RAelectD);
            eeos.writeFloat(this.DAgasD);
            eeos.writeFloat(this.DAelectD);
            eeos.writeFloat(this.EAelectD);
            eeos.writeFloat(this.RGheatPhr);
            eeos.writeFloat(this.REheatPhr);
            eeos.writeFloat(this.DGheatPhr);
            eeos.writeFloat(this.DEheatPhr);
            eeos.writeFloat(this.EEheatPhr);
            eeos.writeFloat(this.TotalDayBtu);

            // Appliance columns 0 to 4 only; column 5 is written at the end.
            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < 5; j++) {
                    eeos.writeFloat(this.Appliance[i][j]);
                }
            }

            // Writes the field directly, so no event fires.
            eeos.writeFloat(this.RSlope);

            eeos.writeFloat(this.wcfmiaq);
            eeos.writeFloat(this.ductinsul);
            eeos.writeFloat(this.hrveff);
            eeos.writeFloat(this.volumeag);
            eeos.writeFloat(this.gmtzonef);
            // The int values are widened to float for the stream; read() casts them back to int.
            eeos.writeFloat(this.nrowe);
            eeos.writeFloat(this.nrowf);
            for (int i = 0; i < XXXX_SIZE; i++) {
                eeos.writeFloat(xxxx[i]);
            }

            eeos.writeFloat(this.vtankgal);

            // Each collector array is written whole before the next one, matching the read order.
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeInt(this.SPanel[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeInt(this.SControl[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.SWidth[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.SHeight[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.SQty[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.SString[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.STilt[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.SFacing[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.SSill[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.SStand[i]);
            }

            // All 25 itemsII entries, then Remitt, then the four SSysType ints.
            for (int i = 0; i < assemblySize; i++) {
                eeos.writeInt(this.itemsII[i]);
            }
            eeos.writeFloat(Remitt);

            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeInt(this.SSysType[i]);
            }


            // Start of the version50208 block, in the same order as read().
            eeos.writeInt(sSYSno);
            eeos.writeInt(simStart);
            eeos.writeInt(simEnd);
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeInt(this.sNTank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeInt(this.sAFuelType[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeInt(this.sHeaterType[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeInt(this.sFluid[i]);
            }

            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sTankEnv[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sVtank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sTSet[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sTMax[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sGPD[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sMains[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.snOccs[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sAreaC[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sRatedGPM[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sEF[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sAVTank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sInputRate[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sThermEff[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sDTank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sHTank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sATank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sRTank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sUATank[i]);
            }

            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sSRCCAreaC[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sFrTa[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sFrUL[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sAbsorbCoat[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.sOpticType[i]);
            }

            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeAlpha(this.sRCCrefNo[i], 40);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeAlpha(this.sRCCMfgr[i], 40);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeAlpha(this.sRCCBrand[i], 40);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeAlpha(this.sRCCModel[i], 40);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeAlpha(this.sRefNo[i], 40);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeAlpha(this.sBrandName[i], 40);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeAlpha(this.sMfgrName[i], 40);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeAlpha(this.sModelNo[i], 40);
            }

            // Six one-character fillers, matching the six readAlpha(1) calls in read().
            for (int i = 0; i < 6; i++) {
                eeos.writeAlpha("x", 1);
            }

            // The two flags, then another six fillers.
            eeos.writeBoolean(this.useCustomSHWCollector);
            eeos.writeBoolean(this.useCustomSHWHeater);
            for (int i = 0; i < 6; i++) {
                eeos.writeAlpha("x", 1);
            }

            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.dssAVTank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.dssEF[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.dssInputRate[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.dssThermEff[i]);
            }

            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.ssVTank[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.ssEF[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.ssInputRate[i]);
            }
            for (int i = 0; i < collectorAssemblySize; i++) {
                eeos.writeFloat(this.ssThermEff[i]);
            }

            // Assembly outer, hour middle, month inner, the mirror of the read loop: 7200 floats.
            for (int i = 0; i < assemblySize; i++) {
                for (int j = 0; j < hourSize; j++) {
                    for (int k = 0; k < monthSize; k++) {
                        eeos.writeFloat(this.sunlitHM[k][j][i]);
                    }
                }
            }
            eeos.writeFloat(wCFMceil);
            eeos.writeFloat(ShutOffTemp);

            // Same order for the four collector slots: 1152 floats.
            for (int i = 0; i < collectorAssemblySize; i++) {
                for (int j = 0; j < hourSize; j++) {
                    for (int k = 0; k < monthSize; k++) {
                        eeos.writeFloat(this.sunlitCHM[k][j][i]);
                    }
                }
            }
            eeos.writeFloat(this.PVsysPeak);
            eeos.writeFloat(this.PVavgPeak);
            eeos.writeFloat(this.EvapEff);
            // Four padding bytes of value 120 after EvapEff. read() skips four bytes here.
            for (int j = 0; j < 4; j++) {
                eeos.writeByte(120);    //Make this an even 8 byte file extension
            }
            // nMulti followed by four padding bytes.
            eeos.writeInt(this.nMulti);
            for (int j = 0; j < 4; j++) {
                eeos.writeByte(120);    //Make this an even 8 byte file extension
            }
            // Name at width fuelcoLen, then the time-of-use ints and floats, then four padding
            // bytes.
            eeos.writeAlpha(this.touRateName, fuelcoLen);
            eeos.writeInt(this.touYear);
            eeos.writeInt(this.touEWBegin);
            eeos.writeInt(this.touEWEnd);
            eeos.writeInt(this.touSOnBeg);
            eeos.writeInt(this.touSPMBeg);
            eeos.writeInt(this.touSOffBeg);
            eeos.writeInt(this.touSAMBeg);
            eeos.writeInt(this.touWOnBeg);
            eeos.writeInt(this.touWPMBeg);
            eeos.writeInt(this.touWOffBeg);
            eeos.writeInt(this.touWAMBeg);
            eeos.writeFloat(this.touMeterChg);
            eeos.writeFloat(this.touSOn);
            eeos.writeFloat(this.touSMid);
            eeos.writeFloat(this.touSOff);
            eeos.writeFloat(this.touWOn);
            eeos.writeFloat(this.touWMid);
            eeos.writeFloat(this.touWOff);
            eeos.writeFloat(this.touSOnDemand);
            eeos.writeFloat(this.touSMidDemand);
            eeos.writeFloat(this.touWOnDemand);
            for (int j = 0; j < 4; j++) {
                eeos.writeByte(120);    //Make this an even 8 byte file extension
            }
            // Glazing selections and the 162-float table, then four padding bytes.
            eeos.writeInt(this.era);
            eeos.writeInt(this.wtype);
            eeos.writeInt(this.dtype);
            for (int i = 0; i < sizeEra; i++) {
                for (int j = 0; j < sizeUval; j++) {
                    for (int k = 0; k < sizeWindowDoor; k++) {
                        eeos.writeFloat(this.nrGlazing[i][j][k]);
                    }
                }
            }
            for (int j = 0; j < 4; j++) {
                eeos.writeByte(120);    //Make this an even 8 byte file extension
            }

            eeos.writeFloat(m_EhoodSPhr);
            eeos.writeFloat(m_EhoodLPhr);
            eeos.writeFloat(m_ElevPhr);
            eeos.writeFloat(m_EhoodSD);
            eeos.writeFloat(m_EhoodLD);
            eeos.writeFloat(m_ElevD);
            eeos.writeFloat(m_EhoodS);
            eeos.writeFloat(m_EhoodL);
            eeos.writeFloat(m_Elevator);
            // Appliance column 5 for the ten rows, split from columns 0 to 4 as in read().
            for (int i = 0; i < 10; i++) {
                eeos.writeFloat(this.Appliance[i][5]);
            }

            eeos.writeInt(m_Stype);

        } catch (IOException ex) {
            // Logged and passed on to the caller. Output written before the error stays in the
            // stream.
            Logger.err.println("SchemeDatIO write error: " + ex.getMessage());
            ex.printStackTrace();
            throw ex;
        }
    }

    public void sleep(int timeS, String jlxMsg) {
    }

    /**
     * Fixed starting values for the sm* rate fields, used by the constructor and by read() for
     * streams older than version50202. Later values in the stream replace them.
     */
    private void setSMUDDefaults() {
        this.smmeterchg = 5.00f;
        this.smwt1chg = 0.07378f;
        this.smwt2chg = 0.12995f;
        this.smwt3chg = 0.14231f;
        this.smwt1qty = 620.0f;
        this.smwt2qty = 825.0f;
        this.smst1chg = 0.08058f;
        this.smst2chg = 0.13965f;
        this.smst3chg = 0.15688f;
        this.smst1qty = 700.0f;
        this.smst2qty = 1000.0f;
        this.smwinterbeg = 11;//Nov
        this.smwinterend = 4;//April
        this.smsurcharge = 0.00263f;
        this.smyear = 2003;
    }

    /**
     * Public entry to the inherited unsync(), for callers that change fields directly instead of
     * through the setters.
     */
    public final void unsyncData() {
        unsync();
    }

    /**
     * Fires at once when called on the event dispatch thread. Otherwise it queues the firing with
     * EventQueue.invokeLater, so listeners run on that thread. The float values are boxed to
     * Float, and PropertyChangeSupport sends nothing when old and new are equal.
     */
    @SuppressWarnings("hiding")
    protected void firePropertyChange(final String property, final float oldValue, final float newValue) {
        if (EventQueue.isDispatchThread()) {
            propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
        } else
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // The old and new values are captured when the setter runs, so a queued event
                    // reports those values even if the field has changed again by the time it
                    // fires.
                    propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
                }
            });
    }

    /**
     * Indexed counterpart of firePropertyChange with the same thread rule. The values go out as
     * Float through the Object overload, so equal old and new values send no event.
     */
    @SuppressWarnings("hiding")
    protected void fireIndexedPropertyChange(final String property, final int index, final float oldValue, final float newValue) {
        if (EventQueue.isDispatchThread()) {
            propertyChangeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
        } else
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    propertyChangeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
                }
            });
    }

    /**
     * A listener added here receives only events whose name is propertyName, such as
     * SWIDTH_PROPERTY.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * A listener added here receives every property and indexed property event this scheme fires.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    // maps each hour to the source hour that follows it; the last hour wraps to 0
    private final static int[] KERNEL_HOUR_LOOKUP = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
        11, 12, 13, 14, 15, 16,
        17, 18, 19, 20, 21, 22, 23, 0};
    private static final float DEFAULT_SUNLIT_CHM = 1.0f;

    /**
     * The ordinal of each constant equals the matching AreaIndex value: SOUTH_GLASS_AREA.ordinal()
     * is 0, PERIMETER is 11, BASEMENT_TOTAL_WALL_AREA is 17. Adding or reordering constants breaks
     * that match.
     */
    public enum AreaIndexEnum {

        SOUTH_GLASS_AREA, WEST_GLASS_AREA, NORTH_GLASS_AREA, EAST_GLASS_AREA, SKYLIGHT_GLASS_AREA,
        SOUTH_WALL_AREA, WEST_WALL_AREA, NORTH_WALL_AREA, EAST_WALL_AREA, ROOF_AREA,
        FLOOR_AREA, PERIMETER, 
        BASEMENT_SOUTH_WALL_AREA, BASEMENT_WEST_WALL_AREA, BASEMENT_NORTH_WALL_AREA, 
        BASEMENT_EAST_WALL_AREA, BASEMENT_FLOOR_AREA, BASEMENT_TOTAL_WALL_AREA
    }

    // AreaIndex subclass corresponding to areaIndexEnum
    public class AreaIndex {

        /**
         * Indices into area, percnt and u. Values 0 to 11 travel in the base block of the stream,
         * and the basement values 12 to 17 travel in the version50203 block, so they read as 0
         * from older streams.
         */
        public static final int SOUTH_GLASS_AREA = 0;
        public static final int WEST_GLASS_AREA = 1;
        public static final int NORTH_GLASS_AREA = 2;
        public static final int EAST_GLASS_AREA = 3;
        public static final int SKYLIGHT_GLASS_AREA = 4;
        public static final int SOUTH_WALL_AREA = 5;
        public static final int WEST_WALL_AREA = 6;
        public static final int NORTH_WALL_AREA = 7;
        public static final int EAST_WALL_AREA = 8;
        public static final int ROOF_AREA = 9;
        public static final int FLOOR_AREA = 10;
        public static final int PERIMETER = 11;
        public static final int BASEMENT_SOUTH_WALL_AREA = 12;
        public static final int BASEMENT_WEST_WALL_AREA = 13;
        public static final int BASEMENT_NORTH_WALL_AREA = 14;
        public static final int BASEMENT_EAST_WALL_AREA = 15;
        public static final int BASEMENT_FLOOR_AREA = 16;
        public static final int BASEMENT_TOTAL_WALL_AREA = 17;
    }

    public class SolarPanelConstants {

        /**
         * Four int values, 0 to 3. Because they are compile-time constants, callers can use them
         * as SchemeDat.SolarPanelConstants.KIND_PV_PANEL_0 without an instance.
         */
        public static final int KIND_PV_PANEL_0 = 0;
        public static final int KIND_SHW_PANEL_0 = 1;
        public static final int KIND_PV_PANEL_1 = 2;
        public static final int KIND_SHW_PANEL_1 = 3;
    }
}
