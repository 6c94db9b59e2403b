package solar5.panels.utils;

import java.text.NumberFormat;
import java.util.Vector;
import solar5.Solar5App;
import solar5.model.buildingModel3D.ZoneInfoAccumulator;
import solar5.server.BlockD;
import solar5.server.DefaultsDat;
import solar5.server.EnvironmentCfg;
import solar5.server.MasterDir;
import solar5.server.ProjectCfg;
import solar5.server.Schedule;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.StratDat;
import solar5.server.SummaryDat;

/**
 * Data integrity checks for Solar5 projects. Holds the roof types, warning and error
 * message codes, summary and strategy indexes, panel and window offsets, and the
 * assembly and flag identifiers.
 */
public class Solar5DataIntegrity {

    boolean bScheme3Msg;
    boolean bScheme7Msg;

    /**
     * This tolerance is five orders of magnitude tighter than DEFAULTFUZZYRANGE (1e-2), so use the
     * one that fits the scale being compared.
     */
    public final static double almostZero = 1e-7;

    private int m_eCostIdnum = 0;
    private int m_eCostBar = 0;

    /**
     * Only -1, 0, 2 and 3 are defined, and no roof type has the value 1.
     */
    public static final int ROOF_TYPE_UNDEFINED = -1;
    public static final int ROOF_TYPE_FLAT = 0;
    public static final int ROOF_TYPE_GABLE = 2;
    public static final int ROOF_TYPE_HIP = 3;

    /**
     * These panel index values are used in this file.  However, they are
     * used in an old inconsistent way so it isn't clear what results they produce
     * compared to the OPENGL program.
     *
     * However, they are used consistently in sync with the OPENGL program in several
     * files through the UTIL class.
     * <p>
     * Since this file isn't feeding any information back to the OPENGL program,
     * the consequences seem like they should be minimal.
     */
    public static final int PV_PANEL_INDEX1 = 0;
    /**
     * PV panels take the even indexes 0 and 2 and SHW panels the odd ones 1 and 3, so index % 2
     * tells the two kinds apart.
     */
    public static final int SHW_PANEL_INDEX1 = 1;
    public static final int PV_PANEL_INDEX2 = 2;
    public static final int SHW_PANEL_INDEX2 = 3;

    /**
     * There are nine slots, each seeded with 999 rather than Java's default of 0.0. Any slot added
     * here needs the same seed.
     */
    private double[] compareAirchgwFacfmMsgPopedUp = {999, 999, 999, 999, 999, 999, 999, 999, 999};

    private static int[] roofTypes;

    /**
     * These fields are static, so every instance shares them and they keep their values from one
     * instance to the next.
     */
    private static int prevRoofIdnum0;
    private static int prevStratRoof;
    private static int countVintageHomes;

    private static boolean recalculateAllSchemes;
    private static int recalculateAllOrigin;
    private static int recalcAllCount;

    private static boolean dataIntegrity;
    private static boolean expertMode;

    /**
     * calcMode doesn't seem to do anything in the Java  program.  kernel dll had different modes for doing calculations.
     * however there isn't much point in going into this here.
     */
    private static int calcMode;
    private static int numInits;

    private static int display_once_TASK_1014;
    private static int top_Level_TASK_1017;
    private static boolean postCalcAlreadyCalled;
    private static boolean message_posted_for_NFLAG_NO_ELECTRIC_RATE;
    private static boolean message_posted_for_NFLAG_NO_GAS_RATE;
    private static boolean inTestForDataProblems;

    private static Vector<Integer> comboIDs;
    @Deprecated
    private int wallsVsInsulationWarningId = 0;

    private MasterDir md;
    private SummaryDat su;
    private SchemeDat sc;
    private SchemeDat sc1;
    private Scheme3D sc3d;
    private SchemeHet sh;
    private StratDat st;
    private DefaultsDat df;
    private Schedule m_sched;
    private BlockD m_blkd;
    private Schedule m_sched0;

    /**
     * These are static counterparts of the instance fields above, so all instances see the same
     * scX, sc3dX, shX, stX and schedX.
     */
    private static SchemeDat scX;
    private static Scheme3D sc3dX;
    private static SchemeHet shX;
    private static StratDat stX;
    private static Schedule schedX;

    private ProjectCfg pc;
    @Deprecated
    private EnvironmentCfg ec;
    private ZoneInfoAccumulator.ZoneInfo zi;
    private ZoneInfoAccumulator.LevelInfo zli;

    /**
     * These are final, so every constructor must assign each of them exactly once.
     */
    private final Solar5Server s5s;
    private final Solar5App s5a;
    int idnum0;

    /**
     * This array is static, so every instance writes into the same scratch storage.
     */
    private static float buffer[]; // a scratch variable for doing conversions.

    private static String[] sdiMisc;
    private static String[] orientationNames;
    private static String[] schemeNameChoices;

    private static String sdiConfig; // configuration for warning messages.

    private static boolean good_kernel_calc;

    /**
     * flag used to identify that we are running HEED as opposed to 4-Site.
     */
    private static boolean isHEEDProperties;

    /**
     * OLD_MAXWINDOWASSEMBLIES keeps the smaller count of 12 alongside the current limit of 25.
     */
    public final static int OLD_MAXWINDOWASSEMBLIES = 12;
    public final static int MAXWINDOWASSEMBLIES=25;

    // values returned by CGlInitSaveCount:
    // Extra value to distinguish the origin of buildings.
    public final static int ORI_LEGACY = 0;
    public final static int ORI_COMPLEX = 1;
    public final static int ORI_ORTHO = 2;
    // Special names for WINDEBUG.cpp.  These are not written to S5K file.
    // Tried to replace magic numbers with these but there is a lot of confusion since values
    // mean different things in different subroutines.
    public final static int UNDEFINED = 0;
    public final static int BROKEN = 9999; // unlikely value for dataindex
    /**
     * WINDOW_OFFSET is 0, the same as UNDEFINED, so a window code is just its orientation:
     * WINDOW_OFFSET + SOUTH is 1, which equals SOUTH.
     */
    public final static int WINDOW_OFFSET = 0;
    public final static int SOUTH = 1;
    public final static int WEST = 2;
    public final static int NORTH = 3;
    public final static int EAST = 4;
    public final static int DOOR_OFFSET = 10;
    /**
     * Each family code is its offset plus an orientation from 0 to 4, so DOOR_SOUTH is 10 + 1 = 11
     * and DOOR_UNDEFINED is 10. Every offset is a multiple of 10, so code % 10 gives back the
     * orientation.
     */
    public final static int DOOR_SOUTH = DOOR_OFFSET + SOUTH;
    public final static int DOOR_WEST = DOOR_OFFSET + WEST;
    public final static int DOOR_NORTH= DOOR_OFFSET + NORTH;
    public final static int DOOR_EAST= DOOR_OFFSET + EAST;
    public final static int DOOR_UNDEFINED = DOOR_OFFSET + UNDEFINED;
    /**
     * SKYLIGHT at 5 sits just past the orientation values 1 to 4 and below the door range 10 to
     * 14, so it cannot collide with a window or door code.
     */
    public final static int SKYLIGHT = 5; // Start of S5K assemblies numbers =5 is reserved for SKYLIGHT.
    public final static int SKYLIGHT_OFFSET = 50;
    /**
     * SKYLIGHT_NEW and SKYLIGHT_SOUTH are both 50 + 1 = 51. They compare equal and cannot both be
     * case labels in one switch.
     */
    public final static int SKYLIGHT_NEW = SKYLIGHT_OFFSET + SOUTH;
    // according to MASTER.DIR remnants:
    public final static int SKYLIGHT_SOUTH = SKYLIGHT_OFFSET+SOUTH;
    public final static int SKYLIGHT_WEST = SKYLIGHT_OFFSET+WEST;
    public final static int SKYLIGHT_NORTH = SKYLIGHT_OFFSET+NORTH;
    public final static int SKYLIGHT_EAST = SKYLIGHT_OFFSET+EAST;
    // Note: there is no *_UNDEFINED version of SKYLIGHTS, so code is a bit tricky.
    public static final int PVPANEL_OFFSET = 100;
    /**
     * PVPANEL and PVPANEL_SOUTH are both 101. The second set runs from 111 to 114, built on
     * PVPANEL_OFFSET_2 = 110.
     */
    public static final int PVPANEL=PVPANEL_OFFSET+SOUTH;
    public static final int PVPANEL_SOUTH = PVPANEL;
    public static final int PVPANEL_WEST = PVPANEL_OFFSET + WEST;
    public static final int PVPANEL_NORTH = PVPANEL_OFFSET + NORTH;
    public static final int PVPANEL_EAST = PVPANEL_OFFSET + EAST;
    public static final int PVPANEL_OFFSET_2 = 110;
    public static final int PVPANEL_2 = PVPANEL_OFFSET_2 + SOUTH;
    public static final int PVPANEL_2_SOUTH = PVPANEL_2;
    public static final int PVPANEL_2_WEST = PVPANEL_OFFSET_2 + WEST;
    public static final int PVPANEL_2_NORTH = PVPANEL_OFFSET_2 + NORTH;
    public static final int PVPANEL_2_EAST = PVPANEL_OFFSET_2+ EAST;
    public static final int SHWPANEL_OFFSET = 200;
    /**
     * SHWPANEL and SHWPANEL_SOUTH are both 201, and the second set runs from 211 to 214.
     */
    public static final int SHWPANEL = SHWPANEL_OFFSET + SOUTH;
    public static final int SHWPANEL_SOUTH = SHWPANEL;
    public static final int SHWPANEL_WEST = SHWPANEL_OFFSET + WEST;
    public static final int SHWPANEL_NORTH = SHWPANEL_OFFSET + NORTH;
    public static final int SHWPANEL_EAST = SHWPANEL_OFFSET + EAST;
    public static final int SHWPANEL_2_OFFSET = 210;
    public static final int SHWPANEL_2 = SHWPANEL_2_OFFSET + SOUTH;
    public static final int SHWPANEL_2_SOUTH = SHWPANEL_2;
    public static final int SHWPANEL_2_WEST = SHWPANEL_2_OFFSET + WEST;
    public static final int SHWPANEL_2_NORTH = SHWPANEL_2_OFFSET + NORTH;
    public static final int SHWPANEL_2_EAST = SHWPANEL_2_OFFSET+ EAST;
    // Reserved numbers for further extension.
    // 300-399 reserved for heducated.cpp SOLAR_READY
    public static final int SOLAR_READY_PANEL_OFFSET = 300;
    // S5K file uses numbers 100,200,300 range. mapping to these numbers is
    // in MASTER.DIR.
    private static final int ALR_NEW=0; // array index for remaps for newer S5K format.
    private static final int ALR_LEGACY=1; // array index for remaps for legacy S5K format.
    private static final int assemblyLegacyRemap[][];

    /**
     * The following SDI commands are iffy and probably would be candidates for removal.
     * However, the SDI_FLOOR_PERCNT() is used for heat loss validation.
     */
    public final static int RAISEDFLOOR = 6;
    public final static int AREAWITHNONZONE = 7;
    public final static int PERCNT_ROOF = 9;

// This value goes with m_4p[].
    public final static int AREA_SKYLIGHTS=4; //old value;
    /**
     * AREA_FLOOR and PERCNT_FLOOR share the value 10, so one switch cannot list both as case
     * labels.
     */
    public final static int AREA_FLOOR = 10;
    public final static int PERCNT_FLOOR = 10;

    /**
    * these are used in Bldg.btd checkForRadiantBarrier()
    */
   public final static int RB_FOIL_NOT_REQUIRED_NO_ATTIC                  =1;
   public final static int RB_FOIL_REQUIRED_BUT_NO_ATTIC                  =2;
   public final static int RB_FOIL_REQUIRED_AND_EXISTS                    =3;
   public final static int RB_FOIL_REQUIRED_BUT_USER_DELETED              =4;
   public final static int RB_FOIL_NOT_REQUIRED_AND_DOESNT_EXIST          =5;
   public final static int RB_FOIL_NOT_REQUIRED_BUT_USER_ADDED            =6;

    public final static double DEFAULTFUZZYRANGE = 1e-2;

    public final static int DISABLE_BASIC_FURNACE = 36; // used in Schedule.java
    /**
     * Message codes mostly step by 2 and are odd. DISABLE_BASIC_FURNACE (36), SCHEME_HVAC_ZONE
     * (148) and HEATPUMP_COOLING_TITLE (164) are even, so no check should assume that every code
     * is odd.
     */
    public final static int WARNING_SCHEME_1_2_ONLY = 45;
    /**
     * Postcalc() may create this warning when the code runs into a surface of an invalid length.
     */
    public final static int NO_AREA_FOR_WINDOW = 51;
    public final static int SKYLIGHT_WARNING = 53;
    public final static int WARN_NUM_STORIES = 63;
    public final static int WARN_LESS_WALL_AREA = 68;
    public final static int WARN_LESS_WALL_WIDTH = 76;
    public final static int ERROR_SOUTHERN_HEMISPHERE = 88;
    public final static int WARN_WALL_TYPE_MISMATCH = 90;
    public final static int WARN_INSULATION_TYPE_MISMATCH = 92;
    public final static int WARN_NO_ENERGY_RATES = 102;
    public final static int ASK_FOR_LATITUDE = 104;
    /**
     * this message was raised under certain postcalc() conditions in C4SIDI.cpp
     */
    public final static int IS_12_DAY = 106;
    public final static int KEEPUSERELECTRIC = 107;
    public final static int KEEPUSERFUEL = 109;
    public final static int PBTUHYESNO = 111;
    public final static int HEATPUMPYESNO = 113;
    public final static int ELECTRICHEATING = 117;
    public final static int HEATPUMPOFF = 119;
    public static final int DEPRECATED_NOAC = 121;

    public final static int CEC = 123;
    public final static int ECMGLASS = 125;
    public final static int INVALIDUNDERFLOOR = 127;
    public final static int DEPRECATED_MULTIPLE_FLOORS = 129;
    public final static int MOVING_WINDOWS = 131;
    public final static int MASTER_DIR_ERROR = 133;
    public final static int ZIPCODE_ERROR = 135;

    public final static int FLOORPLAN_ERROR = 137;
    public final static int HVAC_FLOOR_AREAS = 139;

    public final static int HVAC_WINDOW_AREAS = 141;
    public final static int HVAC_FLOOR_AREAS2 = 143;

    public final static int HVAC_ZONE_TOOL = 145;
    public final static int SCHEME_HVAC_COMBO = 147;

    public final static int SCHEME_HVAC_ZONE = 148;
    public final static int NO_ELECTRIC_RATE = 149;

    public final static int NO_GAS_RATE = 151;
    public final static int BASEMENT_THERMAL_MASS = 153;

    public final static int BLDG_SHADING_WINDOWS = 155;

    /**
     * this possible is generated in PostCalculation()
     */
    public final static int EMPTY_BUILDING_HVAC = 157;

    public final static int NO_ROOM_FOR_COMBO = 159;

    /**
     * the following 4 items are related to warnings generated by plot3d().  SDI_S5K_RECALC_ALL generates SDI_PLOT3D_NORMALIZATION
     * if the value of _bScalePlot3dDisplay is true.
     */
    public final static int PLOT3D_NORMALIZATION = 161;
    /**
     * following is related to work around for problems due to null pointers.
     * It is used in the Schedule() function.
     */
    public final static int HEATPUMP_HEATING_TITLE = 163;

    public final static int HEATPUMP_COOLING_TITLE = 164;

    public final static int CLICK_AND_DRAG_WINDOW = 165;
    public final static int HVAC_ZONE_RATES = 167;

    public final static int WARNING_FUEL_TYPE_CHANGE = 169;
    public final static int TOO_FEW_PEOPLE = 171;

    public final static int ROTATE_BUILDING = 173;
    public final static int CURSOR_NUMERICS = 175;
    public final static int ELIMINATE_GAS_PROPANE = 177;
    /**
     * this warning is generated using the wizard and is a bit of an annoyance.
     */
    public final static int HEATING_SYSTEM_CHANGE = 179;

    public final static int HEATING_SYSTEM_CHANGE2 = 181;

    public final static int BAD_FUEL_TYPE = 183;

    public final static int ENERGY_FACTOR = 185;

    public final static int ERROR_PEOPLE_INPUT = 187;

    public final static int WARNING_365_DAY_RECALC = 189;
    public final static int WARNING_MEMORY_LOW = 191;

    public final static int ERROR_MEMORY_CRITICAL = 193;

    public final static int ERROR_EMPTY_FLOORPLAN = 195;

    public final static int ERROR_APPLIANCE_NEG = 197;

    public final static int ERROR_S5K_CALCULATION_ERROR = 199;
    public final static int WARNING_HVAC_BLOWER_OFF = 201;
    public final static int QUESTION_PV_ON_OFF = 203;
    public final static int QUESTION_POLLUTION_EMISSIONS = 205;
    public final static int ERROR_PV_INPUT = 207;
    public final static int WARNING_AIRCHGW_VS_FACFM = 209;
    public final static int WARNING_F_FACTOR_RANGE = 211;
    public final static int ERROR_3D_BARCHARTS = 213;
    public final static int QUESTION_SHW_ON_OFF = 215;
    public final static int ERROR_BASEMENT_UFACTOR = 217;
    public final static int WARNING_DAYLIGHT_COURTYARD = 219;
    public final static int WARNING_DAYLIGHT_BASEMENT = 221;
    public final static int SCHEME_DATA_RECALC_ALL = 223;
    /**
     * when the values are out of comparison range, there is a problem recalculating the project.
     */
    public final static int RANGE_COMPARISON_CORRUPTION = 225;
    public final static int BASEMENT_RANGE_COMPARISON = 227;
    public final static int ERROR_WATER_HEATER_DATA = 229;
    public final static int ERROR_SOLAR_HOT_WATER_DESIGN = 231;
    public final static int WARNING_RESET_WINDOW_LOC = 233;
    public final static int WARNING_RECALC_PROJECT_REQUEST = 235;
    public final static int WARNING_RECALC_PROJECT_REFUSED = 237;
    public final static int ERROR_SLOPED_ROOF_U_VALUE = 239;
    public final static int ERROR_SPREADSHEET_CALC = 241;
    public final static int WARNING_LARGE_FAN_VELOCITY = 243;
    public final static int WARNING_SMALL_FAN_VELOCITY = 245;

    public final static int WARNING_CLIMATE_CONSULTANT = 247;
    public final static int WARNING_EVAP_AC_CONFLICT = 249;
    public final static int PLEASE_WAIT_FOR_CC_TO_START = 251;

    public final static int PLEASE_WAIT_FOR_SS_TO_START = 253;
    public final static int EVAPORATIVE_COOLER_WARNING = 255;
    public final static int VINTAGE_HOME_NOTICE = 257;
    public final static int OPENGL_COMPATIBILTY = 259;
    public final static int ERROR_ROOF_NOT_SLOPED = 261;
    public final static int BROKEN_WINDOW_ASSEMBLY = 263;
    public final static int PLEASE_WAIT_FOR_ENERGY_PRO = 265;
    public final static int ERROR_WINDOW_ASSEMBLY = 267;
    public final static int ERROR_BUILDING_DESIGN_PROBLEM = 269;
    public final static int INFILTRATION_DATA_CONFLICT = 271;
    public final static int PANEL_AREA_LOCKED = 273;
    public final static int ERROR_HEED_DATA = 277;
    public final static int ERROR_SBEED_DATA = 279;
    public final static int WARN_RECALC_COMBO_HVAC_ZONE = 281;

    public final static int QUESTION_UTILITY_ELECTRIC_RATES = 283;
    public final static int QUESTION_RESTORE_CAL_UTILITIES = 285;
    public final static int QUESTION_UTILITY_FUEL_RATES = 287;
    public final static int WARNING_BASIC_HEATING = 289;
    public final static int ERROR_WATER_HEATER_MISSING = 291;
    public final static int WARNING_NO_FURNACE_ENERGY = 293;
    public final static int WARNING_NO_AC_ENERGY = 295;
    public final static int SCHEDULE_EDITING = 297;
    public final static int ERROR_SOLARHOTWATEROVERSIZE = 299;

    // SUMMARY.DAT values.  Array index numbers.  The two doubles or single doubles need to be added
    // plus HP_ELEC_ADJUST. Taken by CGlCalcSummarySchemeAB()
    public final static int SUMMARY_F01_SQFL = 0;
    public final static int SUMMARY_F03_AAAAAAA = 2;
    public final static int SUMMARY_F21_FURNACE = 20;  //long.
    public final static int SUMMARY_F22_LIGHTS = 21;
    public final static int SUMMARY_F23_EQUIP_APPL = 22;  //Appliances
    public final static int SUMMARY_F24_AC_HEAT_PUMP = 23;
    public final static int SUMMARY_F25_ELEC_TOTAL = 24;

    public final static int SUMMARY_F26_FURNACE_ENERGY = 25;
    public final static int SUMMARY_F27_HEATING_MONTH = 26;
    public final static int SUMMARY_F28_HEATING_HOUR = 27;
    public final static int SUMMARY_F29_AC_ENERGY = 28;
    public final static int SUMMARY_F30_COOLING_MONTH = 29;
    public final static int SUMMARY_F31_COOLING_HOUR = 30;

    public final static int SUMMARY_F35_FUEL_TOTAL = 34;
    public final static int SUMMARY_F36_COST_OF_ELEC_CONSUMED = 35;
    public final static int SUMMARY_F37_COSTT = 36;
    public final static int SUMMARY_F38_SITE_ENERGY_USE_TOTAL = 37;
    public final static int SUMMARY_F39_NET_ENERGY_USE_TOTAL = 38;

    public final static int SUMMARY_F46_CO2_ELEC = 45;
    public final static int SUMMARY_F47_CO2_TOTAL = 46;
    public final static int SUMMARY_F48_HOURS = 47;
    public final static int SUMMARY_F49_METER_HOOKUP_DAYS = 48;
    public final static int SUMMARY_F52_TOTAL_ELEC_PUR_NET = 51;
    public final static int SUMMARY_F55_PV_DOLLARS = 54;

    /**
     * use: BldgSim.FurnaceCoolingHeatPumpFansElectric - BldgSimOut.totalPV
     */
    public final static int SUMMARY_F56_NET_PURCHASED_ELEC = 55;
    public final static int SUMMARY_F57_COST_OF_ELEC_NET = 56;
    public final static int SUMMARY_F58_COST_OF_ENERGY_TOTAL = 57;
    public final static int SUMMARY_F60_SITE_NET_KWH = 59;
    public final static int SUMMARY_F61_NET_CO2_SOURCE = 60;
    public final static int SUMMARY_F62_CO2_PV = 61;
    public final static int SUMMARY_F63_APPLIANCE_FUEL = 62;
    public final static int SUMMARY_F64_ANNUAL_FUEL_SOLARHW = 63;
    public final static int SUMMARY_F65_ANNUAL_FUEL_WH = 64;
    public final static int SUMMARY_F66_GAS_TOTAL = 65;
    public final static int SUMMARY_F67_HEATING_HOURS = 66;
    public final static int SUMMARY_F68_COOLING_HOURS = 67;
    public final static int SUMMARY_F69_UNCOMFORTABLE_HOURS = 68;
    public final static int SUMMARY_F70_PV_KWHR = 69;
    public final static int SUMMARY_F71_ELEC_HEAT = 70;
    public final static int SUMMARY_F72_FANS_HVAC = 71;
    public final static int SUMMARY_F73_CO2_SHW = 72;
    public final static int SUMMARY_F74_ANNUAL_ELEC_SOLARHW = 73;
    public final static int SUMMARY_F75_ANNUAL_ELEC_WH = 74;
    public final static int SUMMARY_F76_COST_SHW_GAS = 75;
    public final static int SUMMARY_F77_COST_SHW_ELEC = 76;
    public final static int SUMMARY_F78_NET_ENERGY = 77;
    public final static int SUMMARY_F79_COST_FUEL = 78;
    public final static int SUMMARY_F80_SUM_DUMP = 79;

    // now there are more than one index so only the three known ones are future referenced here.
    public final static int STRATEGY_F36_OPERABLE_SHADING = 35;
    public final static int STRATEGY_F45_ELEC_RATIO = 44;
    public final static int STRATEGY_F44_GAS_RATIO = 43;
// values for countAreaWarnings and countWidthWarnings window subscripts.

    public final static int WINDOW_QUANTITY = 1;
    public final static int WINDOW_HEIGHT = 2;
    public final static int WINDOW_WIDTH = 3;


    private static int countAreaWarnings[];
    private static int countWidthWarnings[];
    private static int __economicsID;

    // the following values track whether the the messagePopups have been posted, so that they can only be
    // posted once to the user.
    public final static int COUNTPOPUPSIZE = 2;
    public final static int COURTYARD_POPUP = 0;
    public final static int BASEMENT_POPUP = 1;

    /**
     * in C4PT.CPP there is code for checking the courtyard related schemes and displaying a warning
     * to the user when a project has schemes dependent on the courtyard when there is no courtyard.
     */
    private static int countPopUps[];
    /**
     * With a size of 9, that count sits at index 8 and the other entries use indexes 0 to 7.
     */
    public final static int COUNTCOURTYARDSCHEMEPOPUPSIZE = 9; // last value is the number of zero values in CourtyardScheme()

    private static int countCourtyardSchemePopups[];
    /**
     * remaps orientation to East, North, West, South.
     * It is referenced by getOrientationIndex and s5kTrans.
     */
    private static int remapOrientationArray[];

    public final static int COMPATIBLE = 1000;
    public final static int INCOMPATIBLE = 0;
    /**
     * o has the same value as COMPATIBLE (1000) and X the same as INCOMPATIBLE (0), so each name
     * compares equal to its partner.
     */
    public final static int o = 1000;
    public final static int X = 0;

    /**
     * from !1400page
     * old60l   42,42,42,43,45,46,...
     * remapped 2  3  4  5  6  7
     * basic_air_chg_val 1 1.4
     * <p>
     * from !1600page
     * old60u   44,44,45,47,48,49,...
     * <p>
     * basic_air_chg_val 1.7 2.0 2.3 ... 4.4
     */
    private static int wallsVsInsulationTable[][];

/**
* this array of floats is used in CGlCalcBasicAirChgHr()
*/
   private static float basicAirChgVals[];

   // Abort values for SDI_ClosePopupInput callbacks
   public final static int ABORT_INPUT_NOMSG = 0;
   /**
    * The abort values run from 0 to 4, and ALLOW_INPUT_WARN (2) sits between the error values.
    */
   public final static int ABORT_INPUT_ERRMSG = 1;
   public final static int ALLOW_INPUT_WARN = 2;
   public final static int ABORT_INPUT_ERRMSG_SETTRANS = 3;
   public final static int ABORT_INPUT_ERRMSG_CONCRETE_BASEMENT = 4;
// pcNflag nFlag[] usages in windebug.cpp
// Unfortunately, since nFlag[] is presently a negative integer the first time it is used,
// need to subtract 1 from the following values. This will avoid the negative problem.
   public final static int NFLAG_F04_ROOF_SLOPED = 3;
   public final static int NFLAG_F23_HVAC_ON = 22;
   public final static int NFLAG_F24_SBEED_FLAG = 23;

   public final static int NFLAG_F26_RECALCULATE_ELECTRIC_RATES = 25;
   public final static int NFLAG_F29_RECALCULATE_GAS_RATES = 28;

   public final static int NFLAG_F31_THERMAL_MASS_ADVANCED = 30;
   public final static int NFLAG_F15_BUILDING_DESIGN_OK = 14;

   public final static int NFLAG_F41_USE_PV = 40;
   public final static int NFLAG_F42_USE_SHW = 41;
   public final static int NFLAG_F38_IS_365_DAY = 37;
   public final static int NFLAG_F44_ENERGY_PRO_COMPATIBLE = 43;
   public final static int NFLAG_F45_AIRCHGW_CHANGED = 44;
   public final static int NFLAG_F50_POLLUTION_USER_INPUT = 49;


   /**
    * the following flag interferes with NFLAG_SOUTHERN_HEMISPHERE, which is used in the FORTRAN code. The pcNflag[]
    * array is a legacy array that seems to have many undefined limits. In Summary.dat, the flag at offset 50, shows up
    * in some listings, through not clear how useful that is.
    */
   public final static int NFLAG_F51_KERNEL_CALCULATION_SUCCESS = 50;
   /**
    * F51 (index 50) and F54 (index 53) are separate slots even though their names match.
    * NFLAG_GOOD_KERNEL_CALC is another slot again, at 79.
    */
   public final static int NFLAG_F54_KERNEL_CALCULATION_SUCCESS = 53;
   public final static int NFLAG_F58_IN_CALIFORNIA = 57;
   public final static int NFLAG_F60_INFILTRATION_DATA_CONFLICT = 59;

   public final static int NFLAG_F64_HVAC_COMBO_WARNING = 63;
   public final static int NFLAG_NO_ELECTRIC_RATE = 64;
   public final static int NFLAG_NO_GAS_RATE = 65;
   public final static int NFLAG_ALL_ELECTRIC_BUILDING_67 = 66;
   public final static int NFLAG_INCOMPATIBLE_FUEL_TYPE_68 = 67; // error value returned by CGlGetFuelState().

   public final static int NFLAG_RUN_OPEN_GL_SHADING_CALC_77 = 76;
   public final static int NFLAG_GOOD_KERNEL_CALC = 79;
   public final static int NFLAG_JAVA_ZIPCODE_CHANGED = 80;
   public final static int NFLAG_F82_USER_DEFINED_ELECTRIC_RATES = 81;
   public final static int NFLAG_F83_USER_DEFINED_GAS_RATES = 82;
   public final static int NFLAG_SOUTHERN_HEMISPHERE = 83;
   public final static int NFLAG_F85_JAVA_RADIANT_BARRIER_REQ = 84;
   public final static int NFLAG_F86_JAVA_FUEL_RATES_USER_INPUT = 85;
   public final static int NFLAG_F90_S5KTRACE = 89;

   /**
    * Multiply watts by this to get Btu/h, so a 1000 W load is 3412 Btu/h.
    */
   public final static float BTUW = 3.412f; // (Btu/h)/W

   public static int EPW_FILE;

    private static NumberFormat numberFormat;

    /**
     * set to true in set4pSchemesDefaultSetupBits under a special condition.
     * In windebug.cpp, must be an update window message done for it to work. SHOW_HIDE_CALCULATION_AND_MENU_BUTTONS
     */
    private static boolean dbmsg_on;

    private static boolean repair_door_window_assemblies;

    /**
     * EC_ selects one of four units, 0 to 3. The ECE_ items run from 0 to 9, ECF_ from 11 to 16
     * and ECT_ from 18 to 22, leaving 10 and 17 unused. A table indexed by all of them needs 23
     * slots.
     */
    public final static int EC_DOLLARS = 0;
    public final static int EC_KBTU = 1;
    public final static int EC_KWH = 2;
    public final static int EC_CO2 = 3;
    public final static int ECE_GROSS = 0;
    public final static int ECE_AC = 1;
    public final static int ECE_FANS = 2;
    public final static int ECE_LIGHTS = 3;
    public final static int ECE_APPL = 4;
    public final static int ECE_HPUMP = 5;
    public final static int ECE_WHEAT = 6;
    public final static int ECE_PV = 7;
    public final static int ECE_SHW = 8;
    public final static int ECE_NET = 9;
    public final static int ECF_GROSS = 11;
    public final static int ECF_FURNACE = 12;
    public final static int ECF_APPL = 13;
    public final static int ECF_WHEAT = 14;
    public final static int ECF_SHW = 15;
    public final static int ECF_NET = 16;
    public final static int ECT_ETOTAL = 18;
    public final static int ECT_EGROSS = 19;
    public final static int ECT_FGROSS = 20;
    public final static int ECT_PV = 21;
    public final static int ECT_SHW = 22;

    // Disabled legacy assembly translation; always yields 0.
    private int OFF_translateFromLegacyAssembly(int legacyValue) {
        return 0;
    }

    // Disabled legacy assembly translation; always yields 0.
    private int OFF_translateToLegacyAssembly(int newValue) {
        return 0;
    }
}
