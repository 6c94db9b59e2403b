package solar5.panels.utils;

import heed.utils.Facing;
import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.BuildingCellNeighborSet;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.model.buildingModel3D.ZoneInfoAccumulator;
import solar5.panels.WaitPanel;
import solar5.panels.utils.floorplanner.CellsPanel;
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
import solar5.utils.Comparator;
import solar5.utils.QuickSort;
import solar5.utils.S5Point3D;

/**
 * Data integrity checks for Solar5 projects. Holds the roof types, warning and error
 * message codes, summary and strategy indexes, panel and window offsets, and the
 * assembly and flag identifiers.
 */public class Solar5DataIntegrity {
    boolean bScheme7Msg;

    /**
     * This tolerance is five orders of magnitude tighter than DEFAULTFUZZYRANGE (1e-2), so use the
     * one that fits the scale being compared.
     */
    public final static double almostZero = 1e-7;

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
     * These fields are static, so every instance shares them and they keep their values from one
     * instance to the next.
     */
  private static int prevRoofIdnum0 = 0;
    private static int recalculateAllOrigin;

    /**
     * calcMode doesn't seem to do anything in the Java  program.  kernel dll had different modes for doing calculations.
     * however there isn't much point in going into this here.
     */
    private static int calcMode;
    @Deprecated
    private int wallsVsInsulationWarningId = 0;
    private BlockD m_blkd;
    private static SchemeHet shX;
    @Deprecated
    private EnvironmentCfg ec;
    private ZoneInfoAccumulator.ZoneInfo zi;
    private ZoneInfoAccumulator.LevelInfo zli;

    /**
     * These are final, so every constructor must assign each of them exactly once.
     */
    private final Solar5Server s5s;
    private final Solar5App s5a;

    /**
     * This array is static, so every instance writes into the same scratch storage.
     */
    private static float buffer[]; // a scratch variable for doing conversions.

    private static String[] sdiMisc;
    private static String[] orientationNames;
    private static String[] schemeNameChoices;

    private static String sdiConfig; // configuration for warning messages.


    private static boolean good_kernel_calc = false;

    /**
     * flag used to identify that we are running HEED as opposed to 4-Site.
     */
    static private boolean isHEEDProperties = false;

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
    private static final int ALR_LEGACY=1;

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

    // the following values track whether the the messagePopups have been posted, so that they can only be
    // posted once to the user.
    public final static int COUNTPOPUPSIZE = 2;
    public final static int COURTYARD_POPUP = 0;
    public final static int BASEMENT_POPUP = 1;

    /**
     * in C4PT.CPP there is code for checking the courtyard related schemes and displaying a warning
     * to the user when a project has schemes dependent on the courtyard when there is no courtyard.
     */
    static private int  countPopUps[] = null;
    /**
     * With a size of 9, that count sits at index 8 and the other entries use indexes 0 to 7.
     */
    public final static int COUNTCOURTYARDSCHEMEPOPUPSIZE = 9;

    public final static int COMPATIBLE = 1000;
    public final static int INCOMPATIBLE = 0;
    /**
     * o has the same value as COMPATIBLE (1000) and X the same as INCOMPATIBLE (0), so each name
     * compares equal to its partner.
     */
    public final static int o = 1000;
    public final static int X = 0;

/**
* this array of floats is used in CGlCalcBasicAirChgHr()
*/
  private static float[] basicAirChgVals = { 1.0f, 0.5f, 0.4f, 0.3f, 0.1f };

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
   public final static float BTUW = 3.412f;

    private static NumberFormat numberFormat;

    /**
     * set to true in set4pSchemesDefaultSetupBits under a special condition.
     * In windebug.cpp, must be an update window message done for it to work. SHOW_HIDE_CALCULATION_AND_MENU_BUTTONS
     */
  private static boolean dbmsg_on = false;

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
    static private boolean  expertMode;
    /**
     * numInits is static, so the block guarded by numInits == 0 in reload runs once per process,
     * not once per instance; later instances keep the earlier expertMode, buffer, strings and
     * warning counters.
     */
  private static int numInits = 0;
    private SummaryDat      su;
    private SchemeDat       sc,sc1;
    private Scheme3D        sc3d;
    private SchemeHet       sh;
    private StratDat        st;
    private DefaultsDat     df;
    private Schedule        m_sched, m_sched0;
    /**
     * These statics form a single snapshot slot shared by all instances. A second pushScheme
     * overwrites the first, and constructing a new instance replaces them with fresh objects.
     */
    static private SchemeDat scX;
    static private Scheme3D  sc3dX;
    static private StratDat  stX;
    static private Schedule  schedX;

    private ProjectCfg      pc;

    static private int  countAreaWarnings[] = null;
    static private int  countWidthWarnings[] = null;
    
    // disable pop-up window for below scenario
    boolean bScheme3Msg;

    private int[]
    glazemapGUI={
          0,
        5,
        1,
        2,
        3,
        9,
        4,
        6,
        7,
        10,
        8,
        11,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        25,
        21,
        22,
        23,
        29,
        24,
        26,
        27,
        30,
        28,
        31
        };

    
    private final boolean USE_DO_NOT_COUNT_FLOORS_FIX=false;


    private final ZIAState ziaStates[] = new ZIAState[9];


    
    /**
     *
     * floorUnderFloorValiditionArray
     * USE ARRAY BELLOW TO DETERMINE WHICH FLOORS ARE "VALID"
     * TO BE UNDER FLOORS OF OTHERS
     *
     * invalid floors are marked with (99)
     * valid floors are marked with (1)
     */
    private int[][]
                   floorUnderFloorValiditionArray=
                   {
            {99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99},   //0
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0},   //1
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0},   //2
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0},   //3
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0},   //4
            {99,99, 0, 0, 0, 0, 1, 1, 0, 0, 1,99,99, 1,99,99,99, 1},   //5
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0}    //6
            };

    //----------------------------------------------------------------------
    /**
     * Solar5DataIntegrity default constructor.
     */
    public Solar5DataIntegrity(Solar5Server s5s, Solar5App s5a) {

        // These recalculation statics are reset whenever any instance is constructed.
        recalculateAllSchemes = false;
        recalculateAllOrigin = 0;
        recalcAllCount = 0;

        this.s5s = s5s;
        this.s5a = s5a;
        comboIDs = new Vector<Integer>();
        // The US locale fixes '.' as the decimal separator whatever the default locale is. With
        // exactly two fraction digits, 3.5 prints as "3.50" and 1234.567 as "1,234.57".
        numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);

        // These are fresh scratch objects for pushScheme/popScheme, so anything pushed before this
        // construction is lost.
        scX = new SchemeDat(-1);
        sc3dX = new Scheme3D(0);
        shX = new SchemeHet();
        schedX = new Schedule();
        stX = new StratDat();

        int i;
        bScheme3Msg = false; //disable pop-up window for Old basecase Template
        bScheme7Msg = false; //disable pop-up window for Old 2011 basecase Template

        countPopUps = new int[2];
        for(i = 0; i < 2; ++i){
            countPopUps[i] = 0;
        }

        countCourtyardSchemePopups = new int[9];
        for(i = 0; i < 9; ++i){
            countCourtyardSchemePopups[i] = 0;
        }

        df = new DefaultsDat();

        // reload needs s5s and s5a already assigned, because it fetches every reference and sets
        // the menu mode.
        reload();
    }

    /**
     * Rebuilds comboIDs from the decimal digits of md.getNcombo(idnum0), starting at the least
     * significant digit. Each nonzero digit d adds d-1 and zero digits are skipped. For example,
     * 305 gives 4 then 2. A value of zero or below leaves the list empty. md and idnum0 must
     * already be set.
     */
    private void setComboIdsVector(){

            comboIDs.clear();

            // add combo IDs in (1st digit) order
            for(int n=md.getNcombo(idnum0); n>0;){
                int m= n%10;
                if( m > 0){
                    comboIDs.add(new Integer(m-1));
                }
                // For positive n, subtracting the digit first makes the division exact, so this
                // equals n/10 (305 -> 30).
                n= (n-m)/10;
            }
    }
    
    /**
     * Reloads the data of the current scheme from the server.
     */
    public void reload() {
        md = s5s.getMasterDir();
        su = s5s.getSummaryDat();
        // The summary stores the scheme as 1-based, and idnum0 is kept 0-based.
        idnum0 = su.getIdnum1()-1;
        sc = s5s.getSchemeDat(idnum0);             // is referenced more than copied
        sc3d = s5s.getScheme3D(idnum0);         // is referenced more than copied
        sh = s5s.getSchemeHet(idnum0);             // is referenced more than copied
        m_sched = s5s.getSchedule(idnum0);      // is referenced more than copied
        m_sched0 = s5s.getSchedule(0);
        st = s5s.getStratDat();         // is referenced more than copied
        pc = s5s.getProjectCfg();       // is referenced more than copied
        ec = s5s.getEnvironmentCfg();   // is referenced more than copied

        // The menu mode must follow the freshly fetched sc.
        s5a.setMenuMode(sc, idnum0);

        // Each reload switches range checking back on.
        dataIntegrity = true;

            setComboIdsVector();
        
        if(numInits == 0) {
            expertMode=false;
            calcMode=0;

            buffer = new float[10];

            sdiMisc = Properties.getScreenLines("Solar5DataIntegrityMisc");
            orientationNames = Properties.getScreenLines("OrientationNames");
            schemeNameChoices = Properties.getScreenChoices("Basecase", "Titles");
            sdiConfig = Properties.getConfigString("target");

            // The match is exact and case-sensitive.
            if(sdiConfig.compareTo("HEED")==0){
                isHEEDProperties=true;
            } else {
                isHEEDProperties=false;
            }

            // The warning counters are zeroed only on the first reload, so counts carry over
            // across later reloads.
            countAreaWarnings = new int[6];
            for(int i = 0; i < 6; ++i){
                countAreaWarnings[i] = 0;
            }

            countWidthWarnings = new int[6];
            for(int i = 0; i < 6; ++i){
                countWidthWarnings[i] = 0;
            }
        }
        numInits++;
    }

    /**
     *
     * @param newValue
     */
    public void setExpertMode(boolean newValue){
        expertMode=newValue;
    }

    /**
     * @return mode.
     */
    public boolean getExpertMode(){
        return expertMode;
    }

    /**
     * Disables the basic strategies of the current scheme.
     */
    public void disableAllBasicStrategies() {
        // Each field keeps its magnitude and only its sign changes, so setPositive can restore it.
        // Repeated calls change nothing further.
        setNegative(19);
        setNegative(17);
        setNegative(23);
        setNegative(24);
        setNegative(29);
        setNegative(30);
        setNegative(31);
        setNegative(32);
        setNegative(33);

        setAllWindowGlazings(-1f);
    }
    //----------------------------------------------------------------------
    private void printStackTrace(String msg){
        // Throwing and catching locally logs the caller's stack trace without aborting the caller.
        try {
            throw new Exception(msg);
        } catch(Exception e) {
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Checks if input is in a valid range sending a popup message to the user
     * @param val value to be checked
     * @param min minimum value (inclusive)
     * @param max maximum value (inclusive)
     * @param uiState: 1) abort to close, 2) warn & continue
     * @return if is in range
     */
    boolean inRange(double val, double min, double max, int uiState){
        Object[] objmm;
        String uiTitle, uiMsg;

        // Range checks are bypassed entirely while dataIntegrity is off or expert mode is on.
        if(!dataIntegrity || expertMode) return true;
        if(val>=min && val<=max) return true;
        // This point is reached only when val is outside the range. If max <= min, the range
        // itself is reported, with the message arguments in the order val, max, min. When min ==
        // max, a val equal to both has already returned true above.
        if(max<=min) {
            objmm = new Object[3];
            objmm[0] = new Double(val);
            objmm[1] = new Double(max);
            objmm[2] = new Double(min);
            uiTitle = new String(sdiMisc[225]);
            uiMsg = new String(sdiMisc[226]);
            uiMsg = MessageFormat.format(uiMsg,objmm);
            printStackTrace("range max/min error");
            s5a.showInformationMessageDialog(uiMsg, uiTitle);
            return false;
        }
        try{
            wait(500);
        } catch(Exception excep){
        }

        printStackTrace("input range error");
        // Cases 1, 3 and 4 show a dialog and return false. Case 2 shows a dialog but returns true,
        // so the caller accepts the value. Any other uiState shows nothing and returns false.
        switch(uiState) {
            case 1:
                objmm = new Object[2];
                objmm[0] = new Double(min);
                objmm[1] = new Double(max);
                uiTitle = new String(sdiMisc[0]);
                uiMsg = new String(sdiMisc[1]);
                uiMsg = MessageFormat.format(uiMsg,objmm);
                s5a.showInformationMessageDialog(uiMsg, uiTitle);
                sleep(1, "sleep ABORT");
                break;

            case 2:
                objmm = new Object[2];
                objmm[0] = new Double(min);
                objmm[1] = new Double(max);
                uiTitle = new String(sdiMisc[2]);
                uiMsg = new String(sdiMisc[3]);
                uiMsg = MessageFormat.format(uiMsg,objmm);
                s5a.showInformationMessageDialog(uiMsg, uiTitle);
                sleep(1, "sleep WARN");
                return true;

            case 3:
                uiTitle = new String(sdiMisc[66]);
                uiMsg = new String(sdiMisc[67]);
                s5a.showInformationMessageDialog(uiMsg, uiTitle);
                sleep(1, "sleep ABORT");
                break;

            case 4:
                uiTitle = new String(sdiMisc[217]);
                uiMsg = new String(sdiMisc[218]);
                s5a.showInformationMessageDialog(uiMsg, uiTitle);
                sleep(1, "sleep ABORT");
                break;
        }
        return false;
    }

    /**
     * checks if input is within range and not equal to the original value
     * @param val value to be checked
     * @param min minimum value (inclusive)
     * @param max maximum value (inclusive)
     * @param uiState: 1) abort to close, 2) warn & continue
     * @param originalVal value of in range but not equal
     * @return as described in the title
     */
    boolean inRangeAndNotEqual(double val, double min, double max, int uiState, double originalVal){
        // False covers both "out of range" (a dialog is shown) and "unchanged" (silent), so
        // callers cannot tell these apart from the result. The equality test is exact, not fuzzy.
        if(inRange(val, min, max, uiState)){
            if(val != originalVal){
                return true;
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }

    /**
     * Compares a value with a test value, using a fuzzy range to accept
     * values around the test value.
     * @param val to compare
     * @param testValue the test value
     * @param fuzzyRange the fuzzy range
     */
    public boolean fuzzyEquals(double val, double testValue, double fuzzyRange){
        // Both bounds are inclusive. With testValue 2.0 and fuzzyRange 0.01, values from 1.99 to
        // 2.01 match. A negative fuzzyRange never matches.
        double lowRange = testValue - fuzzyRange;
        double highRange = testValue + fuzzyRange;
        if(val>=lowRange && val<=highRange){
            return true;
        }
        return false;
    }

    /**
     * Compares a value with a test value, using a default fuzzy range of +/- 0.01.
     * @param val to compare
     * @param testValue the test value
     */
    public boolean fuzzyEquals(double val, double testValue){
        final double fuzzyRange = 0.01;
        return fuzzyEquals(val, testValue, fuzzyRange);
    }

    /**
     * Determines if then schemes with protected ID values (0..1) are Read Only
     * @return true if current scheme is read only, false otherwise
     */
    public boolean isReadOnlyScheme(){
        // Schemes 0 and 1 are treated as read-only.
        if(getIdnum0()<2){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Displays a warning if input being checked is not allowed
     */
    public void checkIfInputAllowed(){
        if(isReadOnlyScheme()){
            s5a.showWarningMessageDialog(sdiMisc[5], sdiMisc[4]);
        }
    }

    /**
     * saves a value into the buffer array
     * @param id buffer position
     * @param value independent to be set
     */
    public float setBuffer(int id, float value){
        // An out-of-range id is ignored, but the value is still returned, so the call can be used
        // inline.
        if(id >= 0 && id < buffer.length){
            buffer[id] = value;
        }
        return value;
    }

    /**
     *
     * @param id
     */
    public float getBuffer(int id){
        // Out-of-range ids read as 0 rather than failing.
        if(id >= 0 && id < buffer.length){
            return buffer[id];
        }
        else{
            return 0f;
        }
    }

    /**
     * Stores the current scheme data into the server.
     */
    public void setData() {
        // In expert mode the basic strategies are switched off before anything is stored.
        if(expertMode){
            disableAllBasicStrategies();
        }
        // Flag 89 is written to all nine schemes, not only the current one.
        for(int i = 0; i < 9; ++i){
            sc1 = s5s.getSchemeDat(i);
            sc1.setNflag(89,s5a.getS5kTrace());
        }

        // Flag 50 is cleared on the current scheme before it is copied to the server, so the
        // stored copy always has it false.
        sc.setNflag(50, false);
        s5s.setMasterDir(md);
        s5s.setSummaryDat(su);
        s5s.copySchemeDat(idnum0, sc);
        // The menu mode is refreshed after the copy so that it reflects the saved scheme.
        s5a.setMenuMode(sc, idnum0);
        s5s.copyScheme3D(idnum0, sc3d);
        s5s.copySchemeHet(idnum0, sh);
        s5s.copySchedule(idnum0, m_sched);
        s5s.setStratDat(st);
        s5s.setProjectCfg(pc);

    }

    /**
     * Reset the data of the given scheme.
     */
    public void resetData(int id) {
        s5s.resetData(id);
    }

    /**
     *
     * Write data to disk.
     */
    public void storeData(){
        s5s.store();
    }

    /**
     * @param index of data field.
     * These will be what is referenced within a strategy.
     */
    public float getSummary(int index){     // field
        return(su.getSummary(idnum0, index));
    }

    /**
     * shortcut for getSummary();
     * @param index of data field.
     * These will be what is referenced within a strategy.
     */
    public float gS(int index){         // field
        return(getSummary(index));
    }

    /**
     * @param index of data field.
     * @param schemeid 0->8.
     * These will be what is referenced within a strategy.
     */
    public float getSummary(int schemeid, int index){ // field
        return(su.getSummary(schemeid, index));
    }

    /**
     * shortcut for getSummary(schemeid, ...);
     * @param index of data field.
     * @param schemeid 0->8.
     * These will be what is referenced within a strategy.
     */
    public float gS(int schemeid, int index){     // field
        return(getSummary(schemeid, index));
    }

    /**
     * @param index of data field.
     * @param val data value at index.
     * These will be what is referenced within a strategy.
     */
    public void setSummary(int index, float val){     // field
        su.setSummary(idnum0, index, val);
    }

    /**
     * @param schemeid 0->8.
     * @param index of data field.
     * @param val data value at index.
     * These will be what is referenced within a strategy.
     */
    public void setSummary(int schemeid, int index, float val){ //  field
        su.setSummary(schemeid, index, val);
    }

    /**
     *
     * Set the negative.
     * @param idnumx scheme to set.
     * @param id field to set.
     */
    public void setNegative(int idnumx, int id){
        // A positive value is negated (3.5 -> -3.5), zero becomes -1, and a value that is already
        // negative is left as is.
        float val = st.getStratfield(idnumx, id);
        if(val > 0f){
            st.setStratfield(idnumx, id, -1f * val);
        }
        else if(val == 0f){
            st.setStratfield(idnumx, id, -1f);
        }
    }

    /**
     *
     * Set the negative.
     * @param id field to set.
     */
    public void setNegative(int id){
        setNegative(idnum0, id);
    }

    /**
     *
     * Set the positive.
     * @param id field to set.
     */
    public void setPositive(int id){
        float val;

        val = st.getStratfield(idnum0, id);
        // The side effects for fields 23 and 24 happen only on a negative-to-positive flip. Zero
        // becomes 1 with no side effect, and positive values are unchanged.
        if(val < 0f){
            st.setStratfield(idnum0, id, -1f * val);
            switch(id){

                case 23:
                    setNflag(44,false);
                    break;

                case 24:
                    setAirchgsFlag();
                    break;

                default:
            }
        }
        else if(val == 0f){
            st.setStratfield(idnum0, id, 1f);
        }
    }

    /**
     *
     * Get the month diminutive.
     * @param id the month number (1=Jan).
     */
    public String getMonthShort(int id){
        // Entry 8 is the bad-parameter text, and entries 9-20 are the short month names.
        if(id < 1 || id > 12){
            return(sdiMisc[8]);   // Bad parameter
        }
        else {
            return(sdiMisc[8 + id]);
        }
    }

    /**
     *
     * Get the month diminutive and day ir Month_4Day.
     * @param month the month number (1=Jan).
     * @param day the day of the month (0..31).
     */
    public String getMonthAndDay(int month, int day){
        if(month < 1 || month > 12){
            return(sdiMisc[8]);  // Bad parameter
        }
        else {
            // The day is appended as given, without any range check.
            return(new String(sdiMisc[8 + month] + sdiMisc[7] + Integer.toString(day)));
        }
    }

    /**
     *
     * Get the month string.
     * @param id the month number (1=January).
     */
    public String getMonthString(int id){
        if(id < 1 || id > 12){
            return(sdiMisc[8]);   // Bad parameter
        }
        else {
            // Entries 21-32 are the full month names.
            return(sdiMisc[20 + id]);
        }
    }

    /**
     *
     * Get a string from dataintegrity resources.
     * @param id the position of the string in data integrity.
     */
    public String getMiscString(int id){
        if(id >= 0 && id < sdiMisc.length){
            return(sdiMisc[id]);
        }
        else {
            return(sdiMisc[8]);   // Bad parameter
        }
    }

    /**
     *
     * Get the commax.
     */
    public float getCommax(int id) {
        return sh.getCommax(id);
    }

    /**
     *
     * Get the commin.
     */
    public float getCommin(int id) {
        return sh.getCommin(id);
    }

    /**
     *
     * Get the profilid.
     */
    public final int getProfilid(){
        return sh.getProfilid();
    }

    /**
     *
     * Set the profilid.
     */
    public final int setProfilid(int newID){
        return sh.setProfilid(newID);
    }

    /**
     *
     * Get the proattrs.
     * @param id the field id.
     */
    public final int getProattrs(int id) {
        return sh.getProattrs(id);
    }

    /**
     *
     * Get the proattrs(base0).
     * @param id the field id.
     */
    public final int getProattrs0(int id) {
        // Converts the 1-based attribute to 0-based, for example 3 -> 2.
        return sh.getProattrs(id) - 1;
    }

    /**
     * proattrs[numprofiles][Schemes_SchemeHet.NUM_ATTRS].
     *
     * Get the proattrs.
     * @param profile0 the line in the section.
     * @param id the field id.
     */
    public final int getProattrs(int profile0, int id) {
        return sh.getProattrs(profile0, id);
    }

    /**
     * Get the gs_array.
     * @param scheme the line in the section.
     * @param id the field id.
     */
    public float getGs_array(int scheme, int id) {
        return sh.getGs_array(scheme, id);
    }

    /**
     *
     * Get the gs_numschemes.
     */
    public final int getGs_numschemes() {
        return sh.getGs_numschemes();
    }

    /**
     *
     * Get the gs_numattrs.
     */
    public final int getGs_numattrs() {
        return sh.getGs_numattrs();
    }

    /**
     *
     * Get the costgas.
     */
    public float getCostgas() {
        return st.getCostgas();
    }

    /**
     * returns  the electrcity costs
     * @return NEW(with EC cost)
     */
    public float NEW_getCostelectricity(){
        // Sums six summary fields of the current scheme. This is separate from
        // getCostelectricity(), which reads the strategy data.
        return  getSummary( idnum0, 23)+
                getSummary( idnum0, 71)+
                getSummary( idnum0, 21)+
                getSummary( idnum0, 22)+
                getSummary( idnum0, 70)+
                getSummary( idnum0, 20)
        ;
    }


    /*--- getCostelectricity ----------------------------------------------*/
    /**
     *
     * Get the costelectricity.
     */
    public float getCostelectricity() {
        return st.getCostelectricity();
    }

    /*--- getCostelectricity ----------------------------------------------*/
    /**
     *
     * Get the costelectricity.
     * @param schemeid the scheme id(0-8).
     */
    public float getCostelectricity(int schemeid) {
        // Reads strategy field 44 of the given scheme directly.
        return st.getStratfield(schemeid,44);
    }

    @Deprecated
    public float getCosttotal() {
        return st.getCosttotal();
    }


    @Deprecated
    public float getCosttotal(int schemeid) {
        return st.getStratfield(schemeid,45);
    }

    /**
     * Get the scheme number(1-9).
     */
    public int getIdnum1() {
        return(idnum0 + 1);
    }

    /**
     * Get the scheme number(0-8).
     */
    public int getIdnum0() {
        return(idnum0);
    }

    /**
     *
     * Set the scheme number(1-9) to itself.
     */
    public int setIdnum1(){
        // Passes the summary's 1-based number minus one, matching the 0-based argument expected by
        // setIdnum1(int).
        return(setIdnum1(su.getIdnum1() - 1));
    }

    /**
     *
     * Get the scheme number(1-9) to itself.
     */
    public int getIdnum2(){
        return(su.getIdnum2());
    }

    /**
     *
     * Set the scheme number(1-9) to itself.
     */
    public int setIdnum2(int newIdnum2){
        su.setIdnum2(newIdnum2);
        return(su.getIdnum2());
    }

    /**
     *
     * Set the scheme number(1-9) to itself.
     */
    public int setIdnum0(){
        int idnum0New = su.getIdnum1() - 1;
        Logger.debug.println("sdi.setIdnum0()=" + idnum0New);
        return(setIdnum0(idnum0New));
    }

    public CellsPanel getCellsPanel(){
        return sc3d.getCellsPanel();
    }

    public void OFF_dumpFloorPlan( ){
        sc3d.dumpCells();
    }

    /**
     * set the scheme number(1-9)
     */
    public int setIdnum1(int newIdnum) {
        // Despite the name, the argument goes straight to setIdnum0, so it is 0-based (0-8).
        int result = setIdnum0(newIdnum);
        return (result);
    }

    /**
     * Set the scheme number(0-8).
     */
    public int setIdnum0(int newIdnum) {
        // Only an in-range id that differs from the current one reloads the references. sc must be
        // fetched before setMenuMode, and testForDataProblems runs last so that it sees every
        // reference of the new scheme.
        if ((newIdnum >= 0) && (newIdnum < 9) && (idnum0 != newIdnum)) {
            idnum0 = newIdnum;
            // The summary holds the 1-based scheme number, while idnum0 is 0-based.
            su.setIdnum1(idnum0 + 1);
            sc = s5s.getSchemeDat(idnum0);
            // Adjust menu mode according to Scheme template state.
            s5a.setMenuMode(sc, idnum0);
            sc3d = s5s.getScheme3D(idnum0);
            sc3d.regenWalls();
            sh = s5s.getSchemeHet(idnum0);
            m_sched = s5s.getSchedule(idnum0);
            st.setIdnum1(idnum0);
            ec.setCsvIdnum0(idnum0);
            Logger.debug.println("new idnum(0) = " + idnum0);
            Logger.debug.println("sc.getIdtype =[" + sc.getIdtype() + "]");
            // Code to set SCE/SMUD.
            s5a.setSCEorSMUDorSDGE();
            sc3d.getBuildingModel3DRef();
            setComboIdsVector();
            testForDataProblems();
        }
        else if ((newIdnum >= 0) && (newIdnum < 9) && (idnum0 != st.getIdnum())) {
            debugPause("TODO: TRACE THIS ERROR BACK TO SOURCE: newIdnum=" + newIdnum + " idnum0=" + idnum0 + " st.getIdnum()=" + st.getIdnum());
            // re-sync the strategy data with the current scheme
            st.setIdnum1(idnum0);
        }
        else {
            // An out-of-range id leaves the current scheme in place. The return value then differs
            // from the request, which lets callers detect the rejection.
            if (idnum0 != newIdnum) Logger.debug.println("BAD newIdnum = " + newIdnum);
        }

        return(idnum0);
    }
    /**
     * Push all the details of the current scheme.
     */
    public void pushScheme() {
        // The strategy row of the current scheme is kept in row 2 of the scratch StratDat.
        scX.copySchemeDat(sc);
        shX.copySchemeHet(sh);
        schedX.copySchedule(m_sched);
        sc3dX.copyScheme3D(sc3d);
        float st_idnum0[] = st.getStrat(idnum0);
        stX.setStrat(2, st_idnum0);
    }

    /**
     * Pop all the details of the pushed scheme into the current scheme.
     */
    public void popScheme() {
        // Restores into whichever scheme is current now, which need not be the one that was
        // pushed. Copies go into the existing objects rather than replacing the references.
        sc.copySchemeDat(scX);
        sh.copySchemeHet(shX);
        m_sched.copySchedule(schedX);
        sc3d.copyScheme3D(sc3dX);
        float st_idnumX[] = stX.getStrat(2);
        st.setStrat(idnum0, st_idnumX);
    }

    /**
     *
     * Copies the SchemeDat of scheme from into the current scheme.
     */
    public void copySchemeDat(int from, int to) {

        if(from >= 0 && from < 9 && to >= 0 && to < 9 && from != to){
            SchemeDat sc_from = s5s.getSchemeDat(from);
            Logger.debug.println("sc_from=" + sc_from);
            s5s.getSchemeDat(to);
            Logger.debug.println("sc     =" + sc);
            sc.copySchemeDat(sc_from);
        }
        else{
            Logger.debug.println("BAD from = " + from + " or to = " + to);
        }
    }

    /**
     *
     * Copies the SchemeHet of one scheme into another.
     */
    public void copySchemeHet(int from, int to) {

        // Both ids must be 0-8 and must differ. Otherwise only a debug line is logged and nothing
        // is copied.
        if(from >= 0 && from < 9 && to >= 0 && to < 9 && from != to){
            SchemeHet sh_from = s5s.getSchemeHet(from);
            SchemeHet sh_to = s5s.getSchemeHet(to);
            sh_to.copySchemeHet(sh_from);
        }
        else{
            Logger.debug.println("BAD from = " + from + " or to = " + to);
        }
    }

    /**
     * Copies all the data of one scheme into another.
     *
     */
    public void copyScheme(int from, int to) {
        float st_from[];
        SchemeDat sc_from;
        SchemeDat sc_to;
        Schedule sched_from;
        Schedule sched_to;
        Scheme3D sc3d_from;
        Scheme3D sc3d_to;
        SchemeHet sh_from;
        SchemeHet sh_to;
        int setPVState = 0;
        int setSHWState = 0;

        // Copies the strategy row, SchemeDat, Scheme3D, SchemeHet and Schedule, all into the
        // target's existing objects. Ids follow the same 0-8, from != to rule.
        if(from >= 0 && from < 9 && to >= 0 && to < 9 && from != to){
            st_from = st.getStrat(from);
            st.setStrat(to, st_from);
            sc_from = s5s.getSchemeDat(from);
            Logger.debug.println("sc_from=" + sc_from);
            sc_to = s5s.getSchemeDat(to);
            Logger.debug.println("sc_to  =" + sc_to);
            sc_to.copySchemeDat(sc_from);
            sc3d_from = s5s.getScheme3D(from);
            Logger.debug.println("sc3d_from=" + sc3d_from);
            sc3d_to = s5s.getScheme3D(to);
            Logger.debug.println("sc3d_to  =" + sc3d_to);
            sc3d_to.copyScheme3D(sc3d_from);
            sh_from = s5s.getSchemeHet(from);
            Logger.debug.println("sh_from=" + sh_from);
            sh_to = s5s.getSchemeHet(to);
            Logger.debug.println("sh_to  =" + sh_to);
            sh_to.copySchemeHet(sh_from);
            sched_from = s5s.getSchedule(from);
            sched_to = s5s.getSchedule(to);
            sched_to.copySchedule(sched_from);
        }
        else{
            Logger.debug.println("BAD from = " + from + " or to = " + to);
        }
    }

    /**
     *
     * Get the SchemeHet of the current scheme.
     */
    public SchemeHet getSchemeHet(){
        return sh;
    }

    /**
     *
     * Get calculation mode.
     */
    public int getCalcmode(){
        return calcMode;
    }

    /**
     * Sets the calculation mode. The title 24B and energy efficient modes turn
     * data integrity off, all other modes turn it on.
     *
     * @param newCalcmode
     * @return the new calculation mode.
     */
    public int setCalc(int newCalcmode) {
        // Title 24B (243) and energy efficient (246) turn data integrity off; every other code,
        // including 0, turns it back on.
        calcMode = newCalcmode;
        switch (newCalcmode) {
            case 243:
            case 246:
                dataIntegrity = false;
                break;
            default:
                dataIntegrity = true;
                break;
        }
        st.setCalcmode(newCalcmode);
        Solar5App.setCalc(newCalcmode);
        return calcMode;
    }

    public int setCalcadvanced() {
        return setCalc(341);
    }

    public int setCalctitle24B() {
        Logger.debug.println("sdi.setCalctitle24B");
        return setCalc(243);
    }

    public int setCalcenergyefficient() {
        Logger.debug.println("sdi.setCalcenergyefficient");
        return setCalc(246);
    }

    public int setCalcbasic() {
        return setCalc(340);
    }

    public int setCalcnone() {
        Logger.debug.println("sdi.setCalcnone");
        // Reset before setCalc so the next calculation starts fresh.
        postCalcAlreadyCalled = false;
        return setCalc(0);
    }

    public int setCalcCopy() {
        Logger.debug.println("sdi.setCalcCopy");
        return setCalc(201);
    }

    public int setCalcSelect() {
        Logger.debug.println("sdi.setCalcSelect");
        return setCalc(206);
    }

    public int setCalcErase() {
        Logger.debug.println("sdi.setCalcErase");
        return setCalc(205);
    }

    /**
     * Forces a recalculation through the wait panel.
     */
    public void recalculate() {
        WaitPanel.doStuffInToolkit(s5a, this);
    }

    /**
     * Forces a menu mode
     *
     * @param mode
     */
    public void setMenumode(int mode) {
        s5a.setMenumode(mode);
    }

    /**
     * Forces the Evaluator
     *
     * @param tf - true to make evaluator visible
     */
    public void setEvaluatemode(boolean tf) {
        s5a.setEvaluatemode(tf);
    }

    /**
     * Forces the menu back to base case
     */
    public void gotoBasecase() {
        s5a.menuClick(140);
    }

    /**
     * Field 8 reads a stored 0 as 4, and setStratfield stores 4 as 0, so the two round-trip.
     * Subind 200 is derived: when fields 17 and 19 are both at least 7 it is field 17 minus 6
     * (17=8, 19=7 gives 2), otherwise 0.
     */
    public float getStratfield(int ind, int subind) {
        float result = st.getStratfield(ind, subind);
        switch (subind) {
            case 8:
                if (result == 0.0f) {
                    return (result = 4.0f);
                } else {
                    return result;
                }
            case 200:
                if ((st.getStratfield(ind, 17) >= 7)
                        && (st.getStratfield(ind, 19) >= 7)) {
                    return st.getStratfield(ind, 17) - 6.0f;
                } else {
                    return 0.0f;
                }
            default:
                return result;
        }
    }

    /**
     * Reads from the current scheme, idnum0.
     */
    public float getStratfield(int subind) {
        return getStratfield(idnum0, subind);
    }

    /**
     * Only subind 200 is checked against the standard tables. It returns the heat pump value, -1
     * when copac or afue is not a standard value, and 0 for a standard system that is not a heat
     * pump.
     */
    public float getStratfieldHeatingCooling(int ind, int subind) {
        float copac = getCopac();
        float afue = getAfue();
        float stratValue = -1;

        switch (subind) {
            case 200:
                if ((st.getStratfield(ind, 17) >= 7)
                        && (st.getStratfield(ind, 19) >= 7)) {
                    stratValue = st.getStratfield(ind, 17) - 6.0f;
                }
                // Both fields at 7 or more always give at least 1, so a heat pump returns here.
                if (stratValue > 0) {
                    return stratValue;
                }
                boolean standardSeer = false;
                // copac must match a first column entry of copacmap within fuzzyEquals.
                for (int i = 0; i < 5; i++) {
                    if (fuzzyEquals(copacmap[i][0], copac)) {
                        standardSeer = true;
                        break;
                    }
                }

                boolean standardAfue = false;

                for (int i = 0; i < 7; i++) {
                    // Rows with equal bounds are matched as a single value; the others are matched
                    // as a range.
                    if (cophtRangeMap[i][0] == cophtRangeMap[i][1]) {
                        if (fuzzyEquals(cophtRangeMap[i][0], afue)) {
                            standardAfue = true;
                            break;
                        }
                    } else {
                        if (inRange(afue, cophtRangeMap[i][0], cophtRangeMap[i][1], 0)) {
                            standardAfue = true;
                            break;
                        }
                    }
                }
                // In this branch subind is 200, so both the copac and the afue test must pass.
                switch (subind) {
                    case 17:
                        if (!standardAfue) {
                            return -1;
                        }
                        break;
                    case 19:
                        if (!standardSeer) {
                            return -1;
                        }
                        break;
                    case 200:
                        if (!standardSeer) {
                            return -1;
                        }
                        if (!standardAfue) {
                            return -1;
                        }
                        break;
                }
                switch (subind) {
                    case 200:
                        // Only reached when the heat pump test above failed, so this yields 0.
                        if ((st.getStratfield(ind, 17) >= 7)
                                && (st.getStratfield(ind, 19) >= 7)) {
                            return st.getStratfield(ind, 17) - 6.0f;
                        } else {
                            return 0.0f;
                        }
                    default:
                        return st.getStratfield(ind, subind);
                }
            default:
                return st.getStratfield(ind, subind);
        }
    }

    /**
     * Sets the furnace and the air conditioner fields of the scheme to the same
     * heat pump value and updates copac.
     *
     * @param ind
     * @param subind
     * @param val
     */
    public void setHeatPump(int ind, int subind, float val) {
        // The new value is compared with field 17 only.
        if (fuzzyEquals(val, st.getStratfield(ind, 17))) {
            return;
        }

        // Furnace (17) and air conditioner (19) get the same value, then copac is recomputed from
        // it.
        st.setStratfield(ind, 17, val);
        st.setStratfield(ind, 19, val);
        sc.setCopac(getCopac());

    }

    /**
     * True only when fields 17 and 19 truncate to the same value, 7, 8 or 9.
     */
    public boolean isHeatPump() {
        int v1 = (int) st.getStratfield(idnum0, 17);
        int v2 = (int) st.getStratfield(idnum0, 19);
        if (v1 != v2) {
            return false;
        }

        switch (v1) {
            case 7:
            case 8:
            case 9:
                return true;
        }
        return false;
    }

    public void setStratfield(int subind, float val) {
        setStratfield(idnum0, subind, val);
    }

    /**
     * Sets a strategy field, adjusting the value for some fields and applying
     * the dependent changes and warnings.
     *
     * @param paramIdnum
     * @param subind
     * @param val
     */
    public void setStratfield(int paramIdnum, int subind, float val) {
        // 200 is the derived heat pump field, so it is stored as val + 6 in fields 17 and 19 (2
        // becomes 8) before the equality check.
        if (subind == 200) {
            setHeatPump(paramIdnum, subind, val + 6.0f);
            return;
        }
        if (fuzzyEquals(val, st.getStratfield(paramIdnum, subind))) {
            return;
        }
        // The warning is shown, but the value is still stored.
        if (val == 1.0f) {
            switch (subind) {
                case 17:
                case 19:
                    s5a.showWarningMessageDialog(sdiMisc[82], sdiMisc[83]);
                    break;
            }
        }
        float oldVal = st.getStratfield(paramIdnum, subind);
        switch (subind) {
            case 0:
                // (int) truncates, so a value that already carries a decimal, like 5.2, still
                // matches 5 or 15.
                switch ((int) val) {
                    case 5:
                    case 15:
                        switch ((int) oldVal) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 11:
                            case 12:
                            case 13:
                            case 14: {
                                // keeps the last digit of the old value as a decimal
                                double theDecimal = (int) oldVal % 10;
                                theDecimal /= 10.0;
                                debugPause("setStratField(paramIdnum=" + paramIdnum + ", subind=" + subind
                                        + ", val=" + val + ") val^=" + (val + theDecimal) + " oldVal=" + oldVal);
                                val = (float) (val + theDecimal);
                                break;
                            }
                        }
                        break;
                }
                break;
            case 2:
                switch ((int) val) {
                    case 5:
                    case 15:
                        switch ((int) oldVal) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 11:
                            case 12:
                            case 13:
                            case 14: {
                                // keeps the last digit of the old value as a second decimal
                                double theDecimal = (int) oldVal % 10;
                                theDecimal /= 100.0;
                                debugPause("setStratField(paramIdnum=" + paramIdnum + ", subind=" + subind
                                        + ", val=" + val + ") val^=" + (val + theDecimal) + " oldVal=" + oldVal);
                                val = (float) (val + theDecimal);
                                break;
                            }
                        }
                        break;
                }
                break;
            // 4 is stored as 0; getStratfield turns it back into 4.
            case 8:
                if (val == 4.0f) {
                    val = 0.0f;
                }
                break;
        }
        debugPause("setStratfield(paramIdnum=" + paramIdnum + ", subind=" + subind + ", val=" + val + ")");
        Logger.notice.println(this,
                "setStratfield(paramIdnum=" + paramIdnum + ", subind=" + subind + ", val=" + val + ")");
        st.setStratfield(paramIdnum, subind, val);
        Logger.notice.println(this,
                "getStratfield(paramIdnum=" + paramIdnum + ", subind=" + subind + ")="
                + getStratfield(paramIdnum, subind));
        // Dependent updates run after the new value is stored.
        switch (subind) {
            case 0:
                if (val > 0.0f) {
                    sc.setNflag(81, false);
                    sc.setNflag(25, true);
                }
                // Both fields are truncated here, so the kept decimal digit does not reach
                // setSCEorSMUDorSDGE.
                s5a.setSCEorSMUDorSDGE((int) val, (int) st.getStratfield(paramIdnum, 2));
                break;
            case 2:
                if (val > 0.0f) {
                    sc.setNflag(82, false);
                    sc.setNflag(28, true);
                }
                s5a.setSCEorSMUDorSDGE((int) st.getStratfield(paramIdnum, 0), (int) val);
                debugPause("FUEL_RATES=Strategy(3,idnumn1)=" + st.getStratfield(paramIdnum, subind));
                break;
            case 17: {
                // The test reads the current scheme idnum0 even when paramIdnum is another scheme.
                // A heat pump air conditioner is replaced by val when val is below 6, otherwise by
                // 5.
                int vAC = (int) st.getStratfield(idnum0, 19);
                if (vAC > 6) {
                    displayWarning(119);
                    st.setStratfield(paramIdnum, 19, val < 6.0f ? val : 5.0f);
                }
                break;
            }
            case 19: {
                int vFU = (int) st.getStratfield(idnum0, 17);
                if (vFU > 6) {
                    displayWarning(119);
                    // The furnace follows the new air conditioner value when it was a heat pump.
                    st.setStratfield(paramIdnum, 17, val);
                }
                if (val == 1.0f && st.getStratfield(idnum0, 17) > 1.0f) {
                    displayWarning(123);
                }
                break;
            }
            case 23:
                setNflag(44, false);
                break;
            // Rebuilds in this order and returns, so no later step runs.
            case 31:
                recalcAreatBM3D();
                recalculateSurfaceArea();
                rebuildRoof();
                return;
            case 32:
                // Warns only for a real change to a magnitude of 10 or more, and only when
                // getLnth(3) is positive.
                if (val != oldVal && (val >= 10.0f || val <= -10.0f) && sc.getLnth(3) > 0.0) {
                    displayWarning(153);
                }
                break;
        }
    }

    /**
     * Signs are ignored and fractions truncated. Only insulation 1, 5, 9 and 10 restrict the wall;
     * any other insulation, 0 included, fits every wall.
     */
    boolean isWallAndInsulationCompatile(float wall, float insulation) {

        int iWall = (int) wall;
        int iInsulation = (int) insulation;
        if (iWall < 0) {
            iWall *= -1;
        }
        if (iInsulation < 0) {
            iInsulation *= -1;
        }
        Logger.finer("iWall={0} iInsulation={1}", iWall, iInsulation);
        switch (iInsulation) {
            case 1:
                switch (iWall) {
                    case 1:
                    case 8:
                    case 13:
                        return true;
                    default:
                        return false;
                }
            case 5:
                switch (iWall) {
                    case 9:
                    case 10:
                    case 11:
                    case 14:
                        return true;
                    default:
                        return false;
                }
            case 9:
                switch (iWall) {
                    case 4:
                    case 12:
                        return true;
                    default:
                        return false;
                }
            case 10:
                switch (iWall) {
                    case 3:
                    case 6:
                    case 7:
                        return true;
                    default:
                        return false;
                }
        }
        return true;
    }

    /**
     * Always returns true. An incompatible wall only shows warning 90 and is still stored. The
     * equality test is exact, not fuzzy.
     */
    public boolean setStratWall(float val) {
        final float insulation = st.getStratfield(idnum0, 29);
        final float wall = st.getStratfield(idnum0, 30);
        st.getStratfield(idnum0, 36);
        boolean popup = false;

        if (val == wall) {
            return true;
        }

        System.err.println("setStratWall:new=" + val + " current=" + insulation);

        if (!isWallAndInsulationCompatile(val, insulation)) {
            displayWarning(90);
        }

        st.setStratfield(idnum0, 30, val);

        return true;
    }

    public float getStratWall() {
        return st.getStratfield(idnum0, 30);
    }

    /**
     * The stored insulation is truncated before the comparison, so 5.5 against a stored 5 counts
     * as a change. Warns on a mismatch but always stores and returns true.
     */
    public boolean setStratInsulation(float val) {
        int wall = (int) st.getStratfield(idnum0, 30);
        int insulation = (int) st.getStratfield(idnum0, 29);

        if (val == insulation) {
            return true;
        }

        int newInsulation = (int) val;

        if (!isWallAndInsulationCompatile(wall, val)) {
            displayWarning(92);
        }

        st.setStratfield(idnum0, 29, val);
        return true;
    }

    public float[] getStrat(int ind) {
        return st.getStrat(ind);
    }

    public void setStrat(int ind, float val[]) {
        st.setStrat(ind, val);
    }

    /**
     * <b>recalcEwdim</b> based upon changes to nsdim and areat, we want to
     * calculate the ewdim so that areat = ewdim*nsdim.
     */
    private void OFF_recalcEwdim() {
        if (!dataIntegrity) {
            return;
        }
        Logger.debug.println("in recalcEwdim");
        float nsdim = sc.getNsdim();
        // Skipped when nsdim is zero or negative, to avoid dividing by it. For example areat 2000
        // and nsdim 40 give ewdim 50.
        if (nsdim > 0) {
            sc.setEwdim(sc.getAreat() / nsdim);
            st.setEwdim(sc.getEwdim());
        }
    }

    /**
     * <b>recalcNsdim</b> based upon changes to ewdim and areat, we want to
     * calculate the nsdim so that areat = ewdim*nsdim.
     */
    private void OFF_recalcNsdim() {
        if (!dataIntegrity) {
            return;
        }
        Logger.debug.println("in recalcNsdim");
        float ewdim = sc.getEwdim();
        // Skipped when ewdim is zero or negative, to avoid dividing by it.
        if (ewdim > 0) {
            sc.setNsdim(sc.getAreat() / ewdim);
            st.setNsdim(sc.getNsdim());
        }
    }

    /**
     * Sets the volume from the interior volume of the zones plus the remainder
     * volume, rebuilds the zone info and records whether there are non zone
     * cells.
     */
    private void recalcVolume() {
        // Schemes below 2 are never recalculated here.
        if (!dataIntegrity || idnum0 < 2) {
            return;
        }
        Logger.debug.println("in recalcVolume");

        // Volume = interior zone volume + fltoce * remainder * floors.
        sc.setVolume((float) (zi.getInteriorVolume()
                + sc.getFltoce() * sc3d.getInitialRemainderBM3D() * sc.getFloors()));
        // The zone info is rebuilt before haveNonZoneCells is read.
        rebuildZIA();
        // A value of 2 in field 25 is left as is; otherwise it becomes 1 or 0 from the zone cells.
        if (st.getStratfield(idnum0, 25) != 2) {
            System.err.println("zi.haveNonZoneCells()=" + zi.haveNonZoneCells());
            if (zi.haveNonZoneCells()) {
                st.setStratfield(idnum0, 25, 1.0f);
            } else {
                st.setStratfield(idnum0, 25, 0.0f);
            }
        }
    }

    /**
     * Resets fltoce to a default fraction of fltofl when it is above fltofl or
     * unset.
     */
    private void recalcFltoce() {
        if (!dataIntegrity || idnum0 < 2) {
            return;
        }
        Logger.debug.println("in recalcFltoce");
        final float fltoce = sc.getFltoce();
        final float fltofl = sc.getFltofl();
        // -999.9 or below counts as unset.
        if (fltoce > fltofl || fltoce <= -999.9) {
            // For example fltofl 9 gives fltoce 8.
            final float newFltoce = 0.8888889f * fltofl;
            setFltoce(newFltoce);
        }
    }

    /**
     * <b>equal</b> is an equality test for decimal numbers within the given
     * tolerance.
     */
    private boolean OFF_equal(float val1, float val2, float tolerance) {
        // The difference is rounded to float, and a difference equal to the tolerance counts as
        // equal.
        if (val1 > val2) {
            if (val1 - val2 > tolerance) {
                return false;
            } else {
                return true;
            }
        } else {
            if (val2 - val1 > tolerance) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * convenience method. no range checking done.
     *
     * @param newValue
     *
     * @return datIntegrity as in new settings.
     */
    public boolean setDataintegrity(boolean newValue) {
        // Static, so it changes data integrity for every instance.
        dataIntegrity = newValue;
        return dataIntegrity;
    }

    public boolean getDataintegrity() {
        return dataIntegrity;
    }

    public final String getLstskm(int sel) {
        String schemeName = md.getLstskm(sel);
        // An empty name gets no prefix.
        if (schemeName.length() == 0) {
            return schemeName;
        }
        //this reflects if it is an HVAC zone or combo.
        if (isHVACCombo(sel)) {
            return sdiMisc[147] + " " + schemeName;
        } else if (isHVACZone(sel)) {
            return sdiMisc[148] + " " + schemeName;
        } else {
            return schemeName;
        }
    }

    public final String getLstskmRaw(int sel) {
        return md.getLstskm(sel);
    }

    public final void setLstskm(int sel, String val) {
        md.setLstskm(sel, val);
        // Clearing a name also zeroes that entry's ncombo.
        if (val == null || val.length() == 0) {
            md.setNcombo(sel, 0);
        }
    }

    public final void setLstskm(String val) {
        md.setLstskm(idnum0, val);
    }

    public final void clearMasterDir() {
        // Clears entries 2 through 8 only; 0 and 1 stay.
        for (int i = 2; i < 9; i++) {
            md.setLstskm(i, "");
        }
    }

    /**
     * entry is zipcode as float...integer part is the zipcode, decimal part
     * determines default climate data for going with the zipcode.
     *
     * @param newZipcode
     * @return as above.
     */
    public float setZipcode(float newZipcode) {
        if (newZipcode != st.getZipcode()) {
        }
        // Stored and propagated even when the value is unchanged.
        st.setZipcode(newZipcode);

        sh.setZipcode(newZipcode);
        sc.setNflag(80, true);
        // Re-applies the current calculation mode after the location change.
        Solar5App.setCalc(calcMode);
        testGasElectricRatesData(false);
        return newZipcode;
    }

    /**
     * entry is zipcode as float...integer part is the zipcode, the city index
     * is stored in the decimal part.
     *
     * @param newZipcode
     * @param newCity
     * @return as above.
     */
    public float setZipcodeGUI(float newZipcode, final float newCity) {
        // City is 1-based and becomes the first decimal digit; 1 or less gives .0. For example zip
        // 92101 with city 3 gives 92101.2.
        float myCity = newCity - 1;
        if (myCity < 0) {
            myCity = 0;
        }
        return setZipcode((float) (newZipcode + (myCity / 10.0)));
    }

    /**
     * @return the zipcode for use in the new GUI.
     *
     */
    public float getZipcode() {
        float zip = st.getZipcode();
        // Only values below -1 get the default; -1 itself is returned.
        if (zip < -1.0f) {//if zip was not set yet
            zip = 92274.0f;//then use this as default
        }
        return zip;
    }

    /**
     * @return the zipcode string for use in the new GUI.
     *
     */
    public final String getZipcodestring() {
        int zipcode = (int) st.getZipcode();
        // Unlike getZipcode, any value that truncates to -1 or below gives the not-set text.
        if (zipcode <= -1) {
            return new String(getMiscString(116));
        }
        return new StringBuilder(Integer.toString(zipcode)).append(" ").append(getMiscString(115)).toString();
    }

    //returns true if is EPW data.
    public boolean isEPWData() {
        // EPW data is assumed whenever nflag 36 is false.
        boolean isEpwData = !sc.getNflag(36);
        return isEpwData;
    }

    public int getCityindexGUI() {
        //the city index is taken from the decimal part of the zipcode.
        int value = 0;
        int intZip = (int) st.getZipcode();
        // For example 92101.2 gives digit 2 and city 3. % 9 wraps digit 9 to city 1, so only
        // cities 1 to 9 round-trip.
        float fx10zip = (float) ((st.getZipcode() - intZip) * 10.0);
        value = (int) fx10zip;
        value = value % 9;
        if (value < 0) {
            value *= -1;
        }
        return value + 1;
    }

    public float getConstructiontype() {
        return st.getConstructiontype();
    }

    public float getConstructiontype(int id) {
        return st.getConstructiontype(id);
    }

    /**
     * @param newConstype
     * @return the type number (not enum)
     */
    public float setConstructiontype(float newConstype) {
        if (newConstype != st.getConstructiontype()) {
            st.setConstructiontype(newConstype);
            // Only type 1 clears the vintage. setVintageHome calls setCalc itself, so setCalc then
            // runs twice.
            switch ((int) newConstype) {
                case 1:
                    setVintageHome(0);//clear vintage of home when switching.
                    break;
            }
            Solar5App.setCalc(calcMode);
        }
        return newConstype;
    }

    /**
     * returns the home vintage of the current scheme.
     * @return
     */
    public float getVintageHome() {
        return st.getStratfield(idnum0, 10);
    }

    /**
     * returns the home vintage of the given scheme.
     * @return
     */
    public float getVintageHome(int schemeid) {
        return st.getStratfield(schemeid, 10);
    }

    /**
     * @param newValue
     * @return the new value
     */
    public float setVintageHome(float newValue) {
        // Compared against the current scheme idnum0.
        if (newValue != st.getStratfield(idnum0, 10)) {
            st.setStratfield(idnum0, 10, newValue);
            Solar5App.setCalc(calcMode);
        }
        return newValue;
    }

    public float getHousetype() {
        return st.getHousetype();
    }

    /**
     * @param newHousetype
     * @return the newly modified value
     */
    public float setHousetype(float newHousetype) {
        if (newHousetype != st.getHousetype()) {
            st.setHousetype(newHousetype);
            //every house type other than 1 resets the garage to 1
            if (newHousetype != 1) {
                setGarage(1);
            }
            Solar5App.setCalc(calcMode);
        }
        return newHousetype;
    }

    public float getCondotype() {
        return st.getCondotype();
    }

    /**
     * @param newCondotype
     * @return the newly modified value
     */
    public float setCondotype(float newCondotype) {
        if (newCondotype != st.getCondotype()) {
            st.setCondotype(newCondotype);
            Solar5App.setCalc(calcMode);
        }
        return newCondotype;
    }

    /**
     *
     * @return the project name
     */
    public final String getIdproj() {
        return getProjectname();
    }

    /**
     * @return idproj from schemeDat
     */
    public final String OFF_getIdproj() {
        return sc.getIdproj();
    }

    /**
     * sets the project name
     */
    public final void setIdproj(String val) {
        setProjectname(val);
    }

    /**
     * sets idproj in schemeDat
     */
    public final void OFF_setIdproj(String val) {
        sc.setIdproj(val);
    }

    /**
     *
     * @return idtype from schemeDat
     */
    public final String getIdtype() {
        return sc.getIdtype();
    }

    /**
     * sets idtype in schemeDat
     */
    public final void setIdtype(String val) {
        sc.setIdtype(val);
    }

    /**
     *
     * @return name from schemeDat
     */
    public final String getName() {
        return sc.getName();
    }

    /**
     * sets name in schemeDat, a blank for a null or empty value
     */
    public final void setName(String val) {
        if ((val == null) || (val.length() == 0)) {
            sc.setName(" ");
        } else {
            sc.setName(val);
        }
    }

    public final SchemeDat getSchemeDat() {
        return sc;
    }

    public final int getRntype() {
        return sc.getRntype();
    }

    public final void setRntype(float val) {
        sc.setRntype(val);
    }

    /**
     *
     * @return EW Dim, based upon selected scheme
     */
    public final float getEwdim() {
        return sc.getEwdim();
    }

    /**
     * @param id
     * @return EW Dim of the given scheme
     */
    public final float getEwdim(int id) {
        // Overwrites sc1 on every call.
        sc1 = s5s.getSchemeDat(id);
        return sc1.getEwdim();
    }

    public final void setEwdim(float val) {
        // Writes both stores when either one differs, which keeps SchemeDat and StratDat in step.
        if (!fuzzyEquals(val, sc.getEwdim())
                || !fuzzyEquals(val, st.getEwdim())) {
            sc.setEwdim(val);
            st.setEwdim(val);
            Solar5App.setCalc(calcMode);
        }
    }

    /**
     *
     * @return NS Dim, based upon selected scheme
     */
    public final float getNsdim() {
        return sc.getNsdim();
    }

    /**
     *
     * @return NS Dim of the given scheme
     */
    public final float getNsdim(int id) {
        sc1 = s5s.getSchemeDat(id);
        return sc1.getNsdim();
    }

    public final void setNsdim(float val) {
        // Writes both stores when either one differs, which keeps SchemeDat and StratDat in step.
        if (!fuzzyEquals(val, sc.getNsdim())
                || !fuzzyEquals(val, st.getNsdim())) {
            sc.setNsdim(val);
            st.setNsdim(val);
            Solar5App.setCalc(calcMode);
        }
    }

    /**
     * Returns the user orientation (1 to 4); a value out of range is reset
     * to 1.
     *
     * @return
     */
    public float getUserOrientation() {
        float val = st.getUserOrientation();
        if (val >= 1.0f && val <= 4.0f) {
            //If it is an acceptable value then report it
            return val;
        }
        // Reading has a side effect: an out-of-range value is written back as 1.
        st.setUserOrientation(1f);
        return 1.0f;
    }

    /**
     * a way for reorienting from base-case
     *
     * @return
     */
    public final int getReorientation(int paramOrient, int userOrient) {
        // Only the last digit is used; for example paramOrient 13 with userOrient 2 gives 2.
        // Userorient 2 turns 1 to 4, 3 turns 1 to 3 and 4 turns 1 to 2. Orient 0 or 5 to 9 is
        // returned unchanged.
        int orient = paramOrient % 10;
        int answer;
        answer = orient;

        switch (userOrient) {
            case 1: //no change for base case
                answer = orient;
                break;
            case 2:
                switch (orient) {
                    case 1:
                        answer = 4;
                        break;
                    case 2:
                        answer = 1;
                        break;
                    case 3:
                        answer = 2;
                        break;
                    case 4:
                        answer = 3;
                        break;
                }
                break;
            case 3:
                switch (orient) {
                    case 1:
                        answer = 3;
                        break;
                    case 2:
                        answer = 4;
                        break;
                    case 3:
                        answer = 1;
                        break;
                    case 4:
                        answer = 2;
                        break;
                }
                break;
            case 4:
                switch (orient) {
                    case 1:
                        answer = 2;
                        break;
                    case 2:
                        answer = 3;
                        break;
                    case 3:
                        answer = 4;
                        break;
                    case 4:
                        answer = 1;
                        break;
                }
                break;
            default:
                // A bad userOrient is logged and the orient digit is returned unchanged.
                debugPause("ERROR getReorientation(): BAD VALUE FOR userOrient=" + userOrient);
                break;

        }
        return answer;
    }

    public float getDirectionFromAngle( float angle )
    {
	    return Facing.ordinalFromAngle(angle);
    }

    public final int getUserReorientation( int orient )
    {
	    int answer=orient;

		// Rotates orient 1..4 forward by one less than the user orientation, wrapping 4 to 1.
		// Example: user orientation 3 turns 2 into 4. Other orient values pass through unchanged.
		switch( (int) getUserOrientation() ) {
			case 1:  answer=orient;          break;
			case 2:   switch( orient ) {
				case 1: answer=2; break;
				case 2: answer=3; break;
				case 3: answer=4; break;
				case 4: answer=1; break;
			}
				break;
			
			case 3:  switch( orient ) {
				case 1: answer=3; break;
				case 2: answer=4; break;
				case 3: answer=1; break;
				case 4: answer=2; break;
			}
				break;
			
			case 4:   switch( orient ) {
				case 1: answer=4; break;
				case 2: answer=1; break;
				case 3: answer=2; break;
				case 4: answer=3; break;
			}
				break;
			default:
				debugPause("ERROR getUserReorientation(): BAD VALUE FOR getUserOrientation()=" + getUserOrientation());
		}

	    return answer;
    }

    public float get360AngleFromAngleAndDirection( float angle, float orientation )
    {
	    // Orientation 1 and any unknown value add nothing. Example: -30 with orientation 3 gives
	    // 150.
	    switch( (int) orientation ) {
			case 2: angle+=90f;  break;
			case 3: angle+=180f; break;
			case 4: angle+=270f; break;
			default:
		}
	    return normalizeFrom0To360(angle);
    }

    public final float getSfaces()
    {
	    float val=sc.getSfaces();

		switch( (int) getUserOrientation() ) {
			case 1:  break;
			case 2:  val += 90f; break;
			// Keeps a stored angle in -180..180 within that range: 30 gives -150 and -30 gives
			// 150.
			case 3:  if( val<=0f ) {
				val += 180f;
			} else {
				val -= 180f;
			}
				break;
			case 4:  val -= 90f; break;
			default:
				debugPause("ERROR getSfaces(): BAD VALUE FOR getUserOrientation() = " + getUserOrientation());
		}
	    return val;
    }

    public float getRotationDegreesOffset( float oldDegrees, float newDegrees )
    {
	    oldDegrees = normalizeFrom0To360( oldDegrees );
	    newDegrees = normalizeFrom0To360( newDegrees );

	    // Example: old 350 and new 10 give -340, normalized to 20.
	    float answer=newDegrees-oldDegrees;
	    answer=normalizeFrom0To360(answer);
	    return answer;
    }

    /**
     * @param angle
     * @return -180 <= angle <= 180
     */
    public final float normalizeToPlusMinus180(float angle) {
    	// Example: 270 becomes -90 and -270 becomes 90. Exactly 180 and -180 are returned
    	// unchanged.
    	angle %= 360;
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        return angle;
    }

    public final float normalizeFrom0To360(float angle) {
        // Float % keeps the dividend's sign, so -90 % 360 is -90, which becomes 270.
        angle %= 360;
        if (angle < 0) {
            angle += 360; // Convert negative angle to positive equivalent
        }

        // A tiny negative angle plus 360 can round to exactly 360f.
        if (angle == 360) {
            angle = 0; // 0 and 360 are equivalent; use 0
        }

        return angle;
    }

	public final void setSfaces( float unmodifiedNewAngle ) 
    {
		Facing facing = Facing.facingWithAngle(unmodifiedNewAngle);
		float newOrientAngle =(float) facing.relativeAngleFromAbsolute(unmodifiedNewAngle);
		int newOrientIndex = facing.ordinal();

		// Remaps only when the relative angle or the facing index changed, so entering the same
		// angle again triggers no recalculation.
		if (!fuzzyEquals(newOrientAngle, sc.getSfaces()) || newOrientIndex!= getUserOrientation()) {
			remapOrientations(newOrientAngle, newOrientIndex, unmodifiedNewAngle) ;
			Solar5App.setCalc(calcMode);
		}
		
	}
    private final void remapOrientations( float newOrientationAngle, float newOrientationIndex, float unmodifiedNewAngle )
    {
	    float oldUserOrientation = getUserOrientation();
	    // Orientations run 1 to 4, so the offset is 1 to 7 and the index below is 2 to 11 for
	    // window orientations 1 to 4, so the table needs at least 12 entries. Example: old 1 and
	    // new 2 give offset 5, and window orientation 3 reads entry 8.
	    int offset = (int) ( 4.0F + newOrientationIndex - oldUserOrientation);
    	float oldAngle= get360AngleFromAngleAndDirection( sc.getSfaces(), getUserOrientation() );
	    // Example: an old absolute angle of 350 and a new one of 10 give a turn of 20, which is
	    // added to every window's facing below.
	    float orientationAngleOffset=getRotationDegreesOffset( oldAngle, unmodifiedNewAngle );

	    // Windows are packed from index 0. The first zero quantity ends the list, and at most 25
	    // are visited.
	    for( int i=0; i<25 && getWindowquantity(i)!=0f; i++ ) {
		    float oldOrientation=getWindoworientation(i,2);
		    float newAssemblyAngle=normalizeFrom0To360(sc.getFacing(i))+orientationAngleOffset;
		    float newAssemblyOrientation;

		    getDirectionFromAngle( newAssemblyAngle );
		    if( ! isSkylightType(oldOrientation) ) {
			    newAssemblyOrientation = remapOrientationArray[ offset + (int) oldOrientation ];
		    } else {
			    newAssemblyOrientation = 5f; // skylight
		    }
		    setOrientWithFortranLegacyRemap(i,(int)newAssemblyOrientation,10);
		
		    // Facings are stored in -180..180, while the sum above may exceed 360.
		    sc.setFacing(i,normalizeToPlusMinus180(newAssemblyAngle) );
	    }

		sc.setSfaces(  newOrientationAngle );
		st.setOrientation( newOrientationAngle );
		st.setUserOrientation( newOrientationIndex );
		// a quarter turn swaps the north-south and east-west dimensions
		if( newOrientationIndex == oldUserOrientation+1f ||
			oldUserOrientation == newOrientationIndex+1f ||
			newOrientationIndex == oldUserOrientation+3f ||
			oldUserOrientation == newOrientationIndex+3f ) {
			float ns = st.getNsdim();
			float ew = st.getEwdim();
			st.setNsdim( ew );
			sc.setNsdim( ew );
			st.setEwdim( ns );
			sc.setEwdim( ns );
		}
		// A half turn changes orientation without swapping dimensions, but windows are still
		// resorted and areas recomputed.
		if( oldUserOrientation != newOrientationIndex ) {
			sortWindows();
			recalculateSurfaceArea(true);
		}
	    
    }

	
	public final float getFltofl() 
		{ return sc.getFltofl(); }

	public final void setFltofl( float val ) 
	{
		// Floor-to-floor must lie between the current floor-to-ceiling and 50.
		if (!fuzzyEquals(val, sc.getFltofl()) && inRange(val,sc.getFltoce(),50.0,1) ) {
			sc.setFltofl( val );
			// The warning shows whenever floor-to-floor is not 1.125 times floor-to-ceiling. A
			// value of 9 suggests a ceiling of 8.
			if (!fuzzyEquals(sc.getFltofl(),sc.getFltoce()*1.125)) {
				String message=MessageFormat.format(Properties.getDialogText("Solar5DataIntegerity.FloorToFloorWarning"), numberFormat.format(sc.getFltofl()/1.125));
                s5a.showInformationMessageDialog(message, Properties.getDialogTitle("Solar5DataIntegerity.FloorToFloorWarning"));
            }		
			// The ceiling is recalculated before floor heights, surface area and volume are
			// rebuilt, and the calculation is flagged last.
			recalcFltoce();
            rebuildBM3DFloorHeight();
			recalculateSurfaceArea(true);
            recalcVolume();
			Solar5App.setCalc(calcMode);	
		}
	}
		
	public final float getFltoce() 
		{ return sc.getFltoce(); }

	public final void setFltoce( float val ) 
	{
		// Applies when either the scheme or the strategy copy differs, so a mismatch between them
		// is repaired even if one already holds val. The range is 0.1 up to the current
		// floor-to-floor.
		if ((!fuzzyEquals(val,sc.getFltoce()) || !fuzzyEquals(val, st.getFloortoceiling())) && inRange( val,0.1F,sc.getFltofl(), 1 ) ) {
			sc.setFltoce( val );
			st.setFloortoceiling( val);
			if (!fuzzyEquals(sc.getFltofl(),sc.getFltoce()*1.125)) {
				// Example: a ceiling of 8 suggests a floor-to-floor of 9.
				String message=MessageFormat.format(Properties.getDialogText("Solar5DataIntegerity.FloorToCeilingWarning"), Double.toString( sc.getFltoce() * 1.125 ));
                s5a.showInformationMessageDialog(message,Properties.getDialogTitle("Solar5DataIntegerity.FloorToCeilingWarning") );
            }
            rebuildBM3DFloorHeight();
			recalculateSurfaceArea(true);
            recalcVolume();
            Solar5App.setCalc(calcMode);
		}
		
	}
		
	public final float getFloors() 
		{ return sc.getFloors(); }

	public final float getFloors( int id )
	{
		// Overwrites sc1, which getAreat(int) also reuses.
		sc1 = s5s.getSchemeDat(id);
		return sc1.getFloors();
	}

	public final void setFloorsAbsolute( float val ) 
	{
		if (!fuzzyEquals(val, sc.getFloors())||!fuzzyEquals(val,st.getFloors())) {
			// Fewer than one floor falls back to scheme 0, and to 1 if that is also below 1.
			if( val<1f ) {
				// fall back to the first scheme, then to one floor
				val = s5s.getSchemeDat(0).getFloors();
				if( val<1f ) val=1;
			}
			sc.setFloors( val );
			st.setFloors( val );
			Solar5App.setCalc(calcMode);
		}	
		
	}
		
	public final float getRf() 
		{ return sc.getRf(); }

	public final void setRf( float val ) 
	{
		if ( !fuzzyEquals(val,sc.getRf()) && inRange( val, 0.0F,1.0F, 1) ) {
			// The result is ignored, so this second, narrower range check never blocks the change.
			inRange( val, 0.2F, 0.9F, 2 );
			sc.setRf( val );
			Solar5App.setCalc(calcMode);
		}
		
	}

	public final float getAreat()
		{ return sc.getAreat(); }

	public final float getAreat( int id )
	{
		sc1 = s5s.getSchemeDat(id);
		return sc1.getAreat();
	}

	public final void setAreatAbsolute( float val ) 
	{
		if ( !fuzzyEquals(val,sc.getAreat()) ||!fuzzyEquals(val, st.getAreat())) {
			System.err.println("setAreatAbsolute(" + val + ") sc.getAreat()=" + sc.getAreat());
			Logger.finer("val={0} idnum0={1}", val, idnum0);
			// Areas below 16 fall back to scheme 0's area, and to 16 if that is also below 16.
			if( val<16f ) {
				val = s5s.getSchemeDat(0).getAreat();
				if( val<16f ) val=16;
			}
			sc.setAreat( val );
			st.setAreat( val );
			regenerateToload();
			// Loads follow the new area. Example: lights of 1.0 and an area of 1000 give 3412.
			sc.setTlload( sc.getLights() * sc.getAreat() * 3.412F );
			sc.setTeload( sc.getEqpt() * sc.getAreat() * 3.412F );
			recalcVolume();
			Solar5App.setCalc(calcMode);
		}
		
	}
	public final void setAreatAbsolute() {
		setAreatAbsolute(getAdjustedSquareFootage(0,false));
	}



	private final void setTotals()
	{
		regenerateToload();
		sc.setTlload( sc.getLights() * sc.getAreat() * 3.412f );
		sc.setTeload( sc.getEqpt() * sc.getAreat() * 3.412f );
		Solar5App.setCalc(calcMode);
	}

	public final float getGarage() 
		{ return st.getGarage(); }
		
	public final void setGarage( float val ) 
	{
		// When isHeedGUI() is false the value is ignored.
		if( isHeedGUI() ) {
			if (!fuzzyEquals(val,st.getGarage())) {
				st.setGarage(val);
				Solar5App.setCalc(calcMode);
			}
		}
		
	}
		
	public final float getRadiantBarrier()
	{
		return st.getRadiantBarrier();
	}

	public final void setRadiantBarrier( float val ) {
		if (!fuzzyEquals(val, st.getRadiantBarrier())) {
			System.err.println("setRadiantBarrier() value="+val);
			st.setRadiantBarrier(val);
			Solar5App.setCalc(calcMode);
		}
	}
	/**
	 * Converts a stored radiant barrier value into the value shown by the GUI,
	 * keeping its sign: 1, 2, 4 and 5 map to 2; 3 and 6 map to 1.
	 *
	 * @param rawvalue the stored radiant barrier value
	 * @return the GUI value
	 */

	public final float getRadiantBarrierGUI(float rawvalue) {
		System.err.println("getRadiantBarrerGUI(), rawvalue="+rawvalue);
		float plusminus=1f;
		if (rawvalue<0f)plusminus=-1f;
		int val;
		val = (int) Math.abs(rawvalue);
		switch (val) {
			case 1:
			case 2:
			case 4:
			case 5:
				return 2f*plusminus;
			case 3:
			case 6:
				return 1f*plusminus;
			default:
			{
				// Non-positive values outside the table come back unchanged, so 0 stays 0. Other
				// positive values, including 0.5, give 1.
				if (rawvalue <= 0f) return rawvalue;
				return 1f;
			}

		}
	}

	public final float getRadiantBarrierGUI() {return getRadiantBarrierGUI(getRadiantBarrier());}

		public void setRadiantBarrierGUI(float val){
			float prevValue= getRadiantBarrier();
			// This is an exact float comparison. A match skips all logging and the overrides
			// below.
			if(val==getRadiantBarrierGUI()) {System.err.println("setRadiantBarrierGUI() - NO CHANGE"); return;}
			System.err.println("BEFORE : getRadiantBarrier()=" + getRadiantBarrier());
			if(!fuzzyEquals(val,getRadiantBarrierGUI())) {
				// GUI 1 moves 5 to 6 and 4 to 3, and GUI 2 moves 6 to 5 and 3 to 4. Stored values
				// 3 to 6 thus pair up, and any other previous value, including a negative one, is
				// only logged.
				switch ((int) val) {
					case 1:
						switch((int)prevValue){
							case 6:    break;
							case 5:    setRadiantBarrier(6f);    break;
							case 4:    setRadiantBarrier(3f);    break;
							case 3:    break;
							default:
								System.err.println("InsulationWallsPanel::setRadiantBarrierGUI() error, newValue=" +
										val+" preValue="+prevValue);
						}
						break;
					case 2:
						switch((int)prevValue){
							case 6:		setRadiantBarrier(5f);		break;
							case 5:		break;
							case 4:		break;
							case 3:		setRadiantBarrier(4f);		break;
							default:
								System.err.println("InsulationWallsPanel::setRadiantBarrierGUI() error, newValue=" +
										val+" preValue="+prevValue);
						}
						break;
					default: break;
				}

				// When strategy field 29 exceeds 1, getRbreqd() overrides the pairing above.
				if (getStratfield(idnum0, 29) > 1f ) {
					if (!getRbreqd() && val == 1f) {
						setRadiantBarrier(6f);
					}else if (getRbreqd() && val ==2f){
						setRadiantBarrier(4f);
					}
				}
			}
			System.err.println("AFTER  : getRadiantBarrier()=" + getRadiantBarrier());

		}

		public final float getComlow() 
		{ return sc.getComlow(); }

		public final void setComlow( float val ) 
		{
			if (!fuzzyEquals(val,sc.getComlow()) && inRange( val, -50.0,90.0, 1 ) ) {
				// As in setRf, this narrower check never blocks the change.
				inRange( val, 65.0,70.0, 2 );
				sc.setComlow( val );
				Solar5App.setCalc(calcMode);	
			}
		}

		public final float getComhi() 
			{ return sc.getComhi(); }
			
		public final void setComhi( float val ) 
		{
			if (!fuzzyEquals(val, sc.getComhi())&&inRange( val, 65.0,150.0, 1 ) ) {
				inRange( val,72.0,82.0,2 );
				sc.setComhi( val );
				Solar5App.setCalc(calcMode);	
			}
			
		}

	public final float getRa()
	{ return sc.getRa(); }

	public final void setRa( float val )
	{
		if (!fuzzyEquals(val, sc.getRa())) {
			sc.setRa( val );
			Solar5App.setCalc(calcMode);
		}

	}

	public final float getVolume(){return sc.getVolume();	}

	public final void setVolume(float val)
	{
		if(!fuzzyEquals(val, sc.getVolume())){
			sc.setVolume(val);
			Solar5App.setCalc(calcMode);
		}
	}

	private float getAreaMax( int ind ) 
	{ 
		float areamax;
		switch(ind) {
			case 6:
			case 8:
				areamax = sc.getNsdim() * sc.getFloors() * sc.getFltofl();
				break;
			case 9:
			case 10:
				areamax = sc.getRa();  break;
			case 11:
				        areamax = (sc.getEwdim() + sc.getNsdim()) * 2; break;
			default:
				        areamax = sc.getEwdim() * sc.getFloors()* sc.getFltofl(); 
		}
		if( areamax==0f ) areamax=1f; 		  // kludge to prevent NaN
		return areamax;
	}

	// special cases:
	private float getAmfive( int ind )
	{
		float amfive = 0f;
		switch(ind) {
			case 11:
				// Example: a 40 by 30 plan with a floor-to-floor of 10 gives 4·70+20 = 300. Other
				// indices allow 10% over getAreaMax.
				amfive = (float) (4.0 * (sc.getEwdim() + sc.getNsdim()) + 2.0 * sc.getFltofl());
				break;
			default:
				amfive = (float) (getAreaMax( ind ) * 1.1);
		}
		return amfive;
	}


	public final float getArea( int ind )
		{ return sc.getArea( ind ); }

	public final void setAreaFloorSlab( int ind, float val )
	{
		int id=getStrategyIDForEnvelope(ind);
		// Only indices 10 and above are edited here. Smaller ones return without any change.
		if( ind < 10 ){
			return;
		}

		Logger.debug.println("setAreaFloorSlab(ind="+ind+",val="+val+")");
		if (!fuzzyEquals( val, sc.getArea(ind) ) && inRange( val, 0.0, getAmfive( ind ), 1 ) && canDisableBasicPanel(id)) {

			if( ind>11 ) debugPause("setAreaFloorSlab(ind=" + ind + ",val=" + val + ")");
			sc.setArea(ind,val);
			if( ind==10 ) {

				if( getRa()!=0f ) {
					debugPause( "percent raised floor = (val["+val+"] * 100) / getRa(["+getRa()+"]) = "+(val*100/getRa()));
					// Raised floor is stored as a percentage of getRa(). When getRa() is zero the
					// percentage keeps its old value.
					sc.setPercnt( ind, val*100/getRa() );
				}else{
					debugPause( "Why is getRa() zero?" );
				}
			}
			if( ind==11 ) {
				// Slab percentage is measured against the perimeter: 70 on a 40 by 30 plan gives
				// 50.
				float denom=2*( getEwdim() + getNsdim() );
				if ( denom !=0f ) {
					debugPause( "percent slab = " + (val*100/denom) );
					sc.setPercnt( ind, val*100/denom );
				}
			}
			setNegative(id);
			Solar5App.setCalc(calcMode);
		}
	}
		
	private boolean isFlatRoof(){

		return isFlatRoof(idnum0);
	}
	private boolean isFlatRoof(int theIdnum0){
		// The sign of field 31 is ignored, and shapes 1 to 3 count as flat.
		int absroofshape=(int)Math.abs(getStratfield(theIdnum0,31));
		switch(absroofshape) {
			case 1:
			case 2:
			case 3:
			return true;
		}
		return false;
	}



	public final float getUval( int ind )
		{ return sc.getUval(ind); }

	public final void setUval(int ind, float val) {
		double min = 0, max = 2; // defaults
		boolean basementInputRange=false;
		int errorMessage=1;
		debugPause("1:setUval(ind="+ind+ ",val=" +val +") - getUval()="+sc.getUval(ind));

		int id = getStrategyIDForEnvelope(ind);

		// roof values apply only to flat roofs
		if (id == 31 && !isFlatRoof()) {
			displayError(sdiMisc[239], sdiMisc[240]);
			return;
		}

		// For basements from index 11 up, max is 50, and values strictly between 0 and 1 are
		// rejected after the range check. Index 16 lowers max to 0.053.
		if (isBasement() && ind >= 11) {
			max = 50;
			basementInputRange=true;
		}
		if (isBasement() && ind == 16) {
			max = 0.053;
		}
		if (ind == 11 && !isBasement()) {
			min = 0.01; max = 0.74;
			// Warning 211 is shown on every call for index 11 on non-basements, before the value
			// is checked.
			displayWarning(211);
		}
		debugPause("2:setUval(ind="+ind+ ",val=" +val +") min="+min+", max="+max+", stratID="+id);
		switch(ind){
			case 16:if (isBasement()) {errorMessage=4;
			}else{ errorMessage=1;}
		}
		if( (inRange(val, min, max, errorMessage)) && canDisableBasicPanel(id) ) {
			if(basementInputRange){
				if(val>0&&val<1){
					displayError(sdiMisc[227], sdiMisc[228]);
					return;
				}
			}
			sc.setUval(ind, val);
			debugPause("3:setUval(ind="+ind+ ",val=" +val +") - getUval()="+sc.getUval(ind));

			switch (id) {
			case 30:
			case 31:
			case 32:
				setNegative(id);
				break;
			}
			// Strategies 29 and 34 are refreshed for every envelope index.
			setNegative(29);
			setNegative(34);
			debugPause("4:setUval(ind="+ind+ ",val=" +val +") - getUval()="+sc.getUval(ind) +" getStratDat("+34+")="+st.getStratfield(idnum0,34));
			Solar5App.setCalc(calcMode);	
			debugPause("5:setUval(ind="+ind+ ",val=" +val +") - getUval()="+sc.getUval(ind));

		}  
	}
		
	public final float getPercnt( int ind ) 
		{ return sc.getPercnt( ind ); }
	public final void   setPercnt( int ind, float val ) 
	{ 
		int id=getStrategyIDForEnvelope(ind);
		if(ind==11) debugPause("sdi.setPercnt(11,val="+val+")");
		// Percentages may reach 110.
		if (!fuzzyEquals( val, sc.getPercnt(ind) ) && inRange(val,0.,110.,1) && canDisableBasicPanel(id)) {
			sc.setPercnt(ind, val);
			setNegative(id);
			Solar5App.setCalc(calcMode);	
		}
		
	}

	// maps an envelope index to the strategy id that governs it
	int getStrategyIDForEnvelope( int ind ) 
	{
		int id;
		switch(ind) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:     id = 59; break;
			
			case 5:
			case 6:
			case 7:
			case 8:     id = 30; break;

			case 9:     id = 31; break;
			
			case 10:
			case 11:
			case 16:
			case 17:    id = 32; break;

			// Indices 12 to 15 and anything past 17 fall to strategy 30.
			default:           id = 30;
		}
		return id;
	}

	private boolean disableBasicWindowsPanel(int stratID, int id, float val) {
		float oldval=0f;
		// Returning true lets the edit proceed. The dialog appears only for strategy 59 when field
		// id is not negative, testAllWindowGlazings() is not negative, the value moves by more
		// than 0.005 and there are fewer than five schemes.
		if( stratID!=59 ) return true;
		if ((st.getStratfield(idnum0, id)) < 0.0)  return true;
		if( testAllWindowGlazings()<0 ) return true;  

		String msg2=MessageFormat.format( Properties.getString("solar5DataIntegrity.msg2"), new Integer(id) );
		String msg1= Properties.getString("solar5DataIntegrity.msg1");

		// Only field ids 1 to 4 read an old value. Others compare against 0.
		switch(id) {
		case 1: oldval=sc.getAbsorb( 0 ); break;
		case 2: oldval=sc.getTrans( 0 );  break;
		case 3: oldval=sc.getUwindo( 0 ); break;
		case 4: oldval=sc.getScoef( 0 );  break;
		}

		if( fuzzyEquals(val,oldval,0.005) ) return true;

		if( getNumSchemes()<5 ) {
			int status = s5a.showConfirmYesNoDialog(msg1, msg2);
			sleep( 1.0 );
			// Any answer other than status 0 blocks the edit.
			if( status != 0)	return false;
		}
		return true;
	}

	public final float getAbsorb( int ind ) 
		{ return sc.getAbsorb( ind ); }
		
	public final void setAbsorb(int ind, float val) {
		int id = getStrategyIDForEnvelope(ind);

		// && short-circuits, so the confirmation dialog appears only after the tolerance, range
		// and canDisableBasicPanel checks pass.
		if (!fuzzyEquals(val, sc.getAbsorb(ind),0.001) && inRange(val, 0., 1., 1)
				&& canDisableBasicPanel(id) && disableBasicWindowsPanel(id, 1, val)) {
			sc.setAbsorb(ind, val);
			switch (id) {
			case 30:
			case 31:
			case 32:
				setNegative(id);
				break;
			}
			Solar5App.setCalc(calcMode);
		}
		
	}
	public final float getTmlag( int ind ) { return sc.getTmlag( ind );		}

	/**
	 * Changes smaller than 0.001 are ignored, so rounding noise does not flag a recalculation.
	 * Strategies 30, 31 and 32 are also set negative.
	 */
	public final void setTmlag(int ind, float val) {
		int stratID = getStrategyIDForEnvelope(ind);
		if (!fuzzyEquals(val, sc.getTmlag(ind), 0.001)
				&& inRange(val, 0., 24., 1)
				&& canDisableBasicPanel(stratID)) {
			sc.setTmlag(ind, val);
			switch (stratID) {
			case 30:
			case 31:
			case 32:
				setNegative(stratID);
				break;
			}
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getDecr(int ind) {
		return sc.getDecr(ind);
	}

	public final void setDecr(int ind, float val) {
		int stratID = getStrategyIDForEnvelope(ind);
		if (val != sc.getDecr(ind)
				&& inRange(val, 0., 1.,1)
				&& canDisableBasicPanel(stratID)) {
			sc.setDecr(ind, val);
			switch (stratID) {
			case 30:
			case 31:
			case 32:
				setNegative(stratID);
				break;
			}
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getSc(int ind) {
		return sc.getSc(ind);
	}

	public final float getSkin(int ind) {
		return sc.getSkin(ind);
	}

	public final void setSkin(int ind, float val) {
		if (!fuzzyEquals(val, sc.getSkin(ind))) {
			sc.setSkin(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getAirchg() {
		return sc.getAirchg();
	}

	public final float getPbtuh() {
		return sc.getPbtuh();
	}

	/**
	 * The value is stored only after the user confirms. Answering no leaves PBTUH and the totals
	 * unchanged.
	 */
	public final void setPbtuh(float val) {
		if (val != sc.getPbtuh()
				&& inRange(val, 100., 1600., 1)) {
			if (s5a.showConfirmYesNoDialog(sdiMisc[112],
					sdiMisc[111]) == JOptionPane.YES_OPTION) {
				sc.setPbtuh(val);
				setTotals();
				Solar5App.setCalc(calcMode);
			}
		}
	}

	public final float getParea() {
		return sc.getParea();
	}

	/**
	 * People is derived as total area over area per person. Areat 2000 with parea 200 gives 10
	 * people. With no people, parea is forced to 0 whatever value is passed.
	 */
	public final void setParea(float val) {
		if (sc.getPeople()>0) {
			float max = (float) (sc.getAreat() / sc.getPeople() + 0.05);
			if (val != sc.getParea()
					&& inRange(val, 1., 100000., 1)) {
				sc.setPeople(sc.getAreat() / val);
				if (isHeedGUI()) {
					st.setPeopleHEED(sc.getAreat() / val);
				} else {
					debugPause("st.setPeople() not set in SBEED");
				}
				sc.setParea(val);
				Solar5App.setCalc(calcMode);
			}
		} else { // sc.getPeople()<=0
			sc.setParea(0);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getPeople() {
		return sc.getPeople();
	}

	/**
	 * Zero and values of at least 0.01 are accepted. Negatives and anything between 0 and 0.01
	 * only show a message. For 0 the area quotient is infinite, or NaN when the area is also 0,
	 * and it is stored as is.
	 */
	public final void setPeople(float val) {
		if (val == sc.getPeople()) return;
		if (val == 0f || val >= .01f) {
			float newParea = sc.getAreat() / val;
			sc.setParea(newParea);
			sc.setPeople(val);
			if (isHeedGUI()) {
				st.setPeopleHEED(val);
			} else {
				debugPause("st.setPeople() not used in SBEED");
			}
			setTotals();
			Solar5App.setCalc(calcMode);
		} else {
			s5a.showInformationMessageDialog(sdiMisc[188],
					sdiMisc[187]);
		}
	}

	public final float getToload() {
		return sc.getToload();
	}

	/**
	 * value calculated from PBTUH and people, so should be no need to call this!
	 */
	public final void OFF_setToload(float val) {
		float min = 0.f;
		// The upper bound is four times PBTUH per person: PBTUH 250 with 10 people allows up to
		// 10000.
		float max = sc.getPbtuh()*sc.getPeople()*4.f;
		if (val != sc.getToload()
				&& inRange(val, min, max, 1)) {
			sc.setToload(val);
			Solar5App.setCalc(calcMode);
		}
	}

	/**
	 * Both per-person loads are summed and then multiplied by the number of people: (200 + 250) ×
	 * 4 = 1800.
	 */
	private void regenerateToload() {
		float latent = this.getPbtuhl();
		float sensible = this.getPbtuh();
		float people = this.getPeople();
		sc.setToload((latent+sensible)*people);
	}

	public final float getComein() {
		return sc.getComein();
	}

	public final void setComein(float val) {
		if (val != sc.getComein()
				&& inRange(val, 1., 24.,1)) {
			sc.setComein(val);
			Solar5App.setCalc(calcMode);
		}	  
	}

	public final float getGoout() {
		return sc.getGoout();
	}

	public final void setGoout(float val) {
		if (val != sc.getGoout()
				&& inRange(val, 1., 24., 1)) {
			sc.setGoout(val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getLights() {
		return sc.getLights();
	}

	public final void setLights(float val) {
		if (val != sc.getLights()
				&& inRange(val, 0., 9., 1)) {
			sc.setLights(val);
			setTotals();
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getTlload() {
		return sc.getTlload();
	}

	/**
	 * value calculated from LIGHTS, so should be no need to call this!
	 */
	public final void OFF_setTlload(float val) {
		float min = 0.f;
		float max = 20.f*sc.getAreat() * 3.412f;
		if (val != sc.getTlload()
				&& inRange(val, min, max, 1)) {
			// Lights are recomputed so they stay consistent with the new load. Areat 1000 with val
			// 6824 gives 6824 / 3412 = 2.
			float tvar = val/(sc.getAreat()*3.412f);
			if (sc.getLights()!=tvar) {
				sc.setLights(tvar);
			}
			sc.setTlload(val);
			Solar5App.setCalc(calcMode);
		}	  
	}

	public final float getOnlts() {
		return sc.getOnlts();
	}

	public final void setOnlts(float val) {
		if (val != sc.getOnlts()
				&& inRange(val, 1., 24., 1)) {
			sc.setOnlts(val);
			Solar5App.setCalc(calcMode);
		}	  
	  }

	public final float getOfflts() {
		return sc.getOfflts();
	}

	public final void setOfflts(float val) {
		if (val != sc.getOfflts()
				&& inRange(val, 1., 24., 1)) {
			sc.setOfflts(val);
			Solar5App.setCalc(calcMode);
		}	  
	  }

	public final float getEqpt() {
		return sc.getEqpt();
	}

	public final void setEqpt(float val) {
		if (val != sc.getEqpt()
				&& inRange(val, 0., 20., 1)) {
			sc.setEqpt(val);
			setTotals();
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getTeload() {
		return sc.getTeload();
	}

	public final float getOneqp() {
		return sc.getOneqp();
	}

	public final void setOneqp(float val) {
		if (val != sc.getOneqp()
				&& inRange(val, 1., 24., 1)) {
			sc.setOneqp(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getOffeqp() {
		return sc.getOffeqp();
	}

	public final void setOffeqp(float val) {
		if (val != sc.getOffeqp() 
				&& inRange(val, 1., 24., 1)) {
			sc.setOffeqp(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getDesmax() {
		return sc.getDesmax();
	}

	public final void setDesmax(float val) {
		if (val != sc.getDesmax()
				&& inRange(val, getDesmin(), 140.,1)) {
			// The result of this second range check is not used, so it cannot block the store.
			inRange(val, 78., 110.,2);
			sc.setDesmax(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getDesmin() {
		return sc.getDesmin();
	}

	public final void setDesmin(float val) {
		if (val != sc.getDesmin()
				&& inRange(val, -99.0, 99., 1)) {
			// As in setDesmax, this narrower check does not decide whether the value is stored.
			inRange(val, -26., 57., 2);
			sc.setDesmin(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getTmax(int ind) {
		return sc.getTmax(ind);
	}

	public final void setTmax(int ind, float val) {
		if (val != sc.getTmax(ind)) {
			sc.setTmax(ind, val);
			Solar5App.setCalc(calcMode);
		}	  
	  }

	public final float getTmin(int ind) {
		return sc.getTmin(ind);
	}

	public final void setTmin(int ind, float val) {
		if (val != sc.getTmin(ind)) {
			sc.setTmin(ind, val);
			Solar5App.setCalc(calcMode);
		}	  
	  }

	public final float getSlat() {
		return sc.getSlat();
	}

	public final void setSlat(float val) {
		if (val != sc.getSlat()
				&& inRange(val, 24., 66., 1)) {
			sc.setSlat(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getHdd() {
		return sc.getHdd();
	  }
	public final void setHdd(float val) {
		if (val != sc.getHdd()
				&& inRange(val, 0., 20000., 1)) {
			inRange(val, 0., 10700., 2);
			sc.setHdd(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getElev() {
		return sc.getElev();
	}

	public final int getMomit(int ind) {
		return sc.getMomit(ind);
	}

	public final void setMomit(int ind, int val) {
		if (val != sc.getMomit(ind)) {
			sc.setMomit(ind, val);
			Solar5App.setCalc(calcMode);
		}
	 }

	public final float getHs(int ind) {
		return sc.getHs(ind);
	}

	public final float getFacing(int ind) {
		return sc.getFacing(ind);
	}

	public final void setFacing(int ind, float val) {
		if (val != sc.getFacing(ind)
				&& inRange(val, -180., 180.,1)) {
			sc.setFacing(ind, val);
			Solar5App.setCalc(calcMode);
		}
	 }

	public final int getOrientationBasedOnAngle(float val) {
		return Facing.ordinalFromAngle(val);
	}

	/**
	 * The stored orientation ordinal is compared with the one derived from the new angle. The
	 * remap runs only when they differ, and caller 11 keeps the assembly tens digit.
	 */
	public final void setFacingAdvanced(int ind, float val) {
		if (val != sc.getFacing(ind)
				&& inRange(val, -180., 180.,1)) {
			sc.setFacing(ind, val);
			// align the window orientation with the facing of the wall
			int oldOrientation = (int) getWindoworientation(ind,2);
			int newOrientation = getOrientationBasedOnAngle(val);
			if (oldOrientation!=newOrientation) {
				setOrientWithFortranLegacyRemap(ind,newOrientation,
						11);
			}
			Solar5App.setCalc(calcMode);
		}
	}

	/**
	 * Facing is derived from sfaces and the orientation: 1 keeps it, 2 adds 90, 3 adds 180, 4
	 * subtracts 90. With sfaces 10 and orientation 3, 190 is stored. The sum is not wrapped and no
	 * range check applies here.
	 */
	public final void setFacingBasedOnOrientation(int ind) {
		float sfaces = sc.getSfaces();
		float orient = getWindoworientation(ind, 2);
		float sface;
		switch ((int)orient) {
		case 1:
			sface=sfaces;
			break;
		case 2:
			sface=sfaces+90;
			break;
		case 3:
			sface=sfaces+180;
			break;
		case 4:
			sface=sfaces-90;
			break;
		// Skylights return without any change. Every other unlisted orientation takes sfaces
		// unchanged.
		default:
			if (isSkylightType(orient)) {
				// nothing to do here, facing not defined
				return;
			}
			sface=sfaces;
			break;
		}

		if (sface!=sc.getFacing(ind)) {
			sc.setFacing(ind, sface);
			Solar5App.setCalc(calcMode);
		}
	}

	/**
	 * Doors are never touched. A skylight is forced to tilt 0, and a non-skylight found at tilt 0
	 * goes back to 90.
	 */
	public final void setTiltBasedOnOrientation(int ind) {
		if (!isDoorAssembly(ind)) {
			// if this is a skylight, set to horizontal
			if (isSkylightAssembly(ind)) {
				sc.setTilt(ind, 0);
				Solar5App.setCalc(calcMode);
			} else
				// if it is horizontal, then it must have been defined as a skylight
				// and now needs to be set to vertical
				if (sc.getTilt(ind)==0) {
					sc.setTilt(ind, 90);
					Solar5App.setCalc(calcMode);
				}
		}
	}

	public final float getFinld(int ind) {
		return sc.getFinld(ind);
	}

	public final void setFinld(int ind, float val) {
		// There is no equality check here, so an unchanged value still flags a recalculation.
		if (inRange(val, 0., getMaxdim(),1)) {
			sc.setFinld(ind, val);
			Solar5App.setCalc(calcMode);
		}
		}
	public final float getFinlo(int ind) {
		return sc.getFinlo(ind);
	}

	public final void setFinlo(int ind, float val) {
		if (inRange(val, 0., getMaxdim(),1)) {
			sc.setFinlo(ind, val);
			Solar5App.setCalc(calcMode);
		}
		}

	public final float getFinrd(int ind) {
		return sc.getFinrd(ind);
	}

	public final void setFinrd(int ind, float val) {
		if (inRange(val, 0., getMaxdim(),1)) {
			sc.setFinrd(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getFinro(int ind) {
		return sc.getFinro(ind);
	  }
	public final void setFinro(int ind, float val) {
		if (inRange(val, 0., getMaxdim(),1)) {
			sc.setFinro(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getGround(int ind) {
		return sc.getGround(ind);
	}

	public final void setGround(int ind, float val) {
		if (val != sc.getGround(ind)) {
			sc.setGround(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getHead(int ind) {
		return sc.getHead(ind);
	}

	public final void setHead(int ind, float val) {
		if (val != sc.getHead(ind)
				&& inRange(val, 0., sc.getFltofl(), 1)) {
			sc.setHead(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	/**
	 * The ItemsII value keeps the assembly in its tens and the direction in its units digit. With
	 * caller 1, input 23 gives offset 20 and direction 3, so 23 is stored. Input 40 has units 0,
	 * so direction becomes 1 and 41 is stored. Caller 11, and any other caller, keeps the tens of
	 * the stored value: stored 27 with new direction 3 gives 23.
	 */
	private void setOrientWithFortranLegacyRemap(int index, int inputDirection, int callerID) {
		int newDirection;
		int currentItemsIIOffset;

		switch (callerID) {
		case 1:
			newDirection = inputDirection%10;
			if (newDirection==0) newDirection = 1;
			currentItemsIIOffset = inputDirection - (inputDirection%10) ;
			break;
		case 11:
			newDirection = inputDirection;
			currentItemsIIOffset = sc.getItemsII(index);
			currentItemsIIOffset = currentItemsIIOffset -(currentItemsIIOffset%10) ;
			break;
		default:
			newDirection = inputDirection;
			currentItemsIIOffset = sc.getItemsII(index);
			currentItemsIIOffset = currentItemsIIOffset -(currentItemsIIOffset%10) ;
			break;
		}
		setItemsII(index, currentItemsIIOffset+newDirection);

		// ItemsII is read back after the write so the lookup uses the value that was actually
		// stored.
		int newItemsII = sc.getItemsII(index);
		int legacyValue = 1;
		// Only the first matching row counts. If no row matches, the legacy value stays 1.
		for (int i=0; i<assemblyLegacyRemap.length; i++) {
			if (newItemsII == assemblyLegacyRemap[i][0]) {
				legacyValue = assemblyLegacyRemap[i][1];
				break;
			}
		}
		// assign legacy value directly, without updating the assembly
		sc.setItems(index, legacyValue);
		// sc and st must receive the same legacy orientation, or the two copies drift apart.
		st.setWindoworientation(index,legacyValue);
	}

	public final float getOhangd(int ind) {
		return sc.getOhangd(ind);
	  }

	public final void setOhangd(int ind, float val) {
		if (val != sc.getOhangd(ind)
				&& inRange(val, 0., sc.getFltofl(), 1)) {
			sc.setOhangd(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getOhango(int ind) {
		return sc.getOhango(ind);
	  }

	public final void setOhango(int ind, float val) {
		float min = 0.f;
		// The upper bound is the floor-to-floor height times the number of floors: 10 × 2 gives
		// 20.
		float max = sc.getFltofl() * sc.getFloors();
		if (val != sc.getOhango(ind)
				&& inRange(val, min, max, 1)) {
			sc.setOhango(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getQty(int ind) {
		return sc.getQty(ind);
	  }

	public final void setQty(int ind, float val) {
		if (val != sc.getQty(ind)) {
			sc.setQty(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getRnight(int ind) {
		return sc.getRnight(ind);
	  }

	public final void setRnight(int ind, float val) {
		if (val != sc.getRnight(ind)
				&& inRange(val, 0., 19.0, 1)) {
			sc.setRnight(ind, val);
			Solar5App.setCalc(calcMode);
		}	  
	}

	/**
	 * Only a positive door type is negated, for example 4 becomes -4. Zero and negative types stay
	 * as they are.
	 */
	private void setNegativeDoorTypes(int id) {
		if (this.isDoorAssembly(id)) {
			int dtype = this.getDtype();
			if (dtype>0) {
				setDtype(dtype*-1);
			}
		}
	}

	/**
	 * Positive stype and wtype are negated. A zero stype becomes -5 and a zero wtype becomes -1,
	 * so neither is left at 0.
	 */
	private void setNegativeWindowTypes(int id) {
		if (!this.isDoorAssembly(id)) {
			int stype = this.getStype();
			if (stype>0) {
				setStype(stype*-1);
			} else if (stype==0) {
				// must set a valid non-null type
				setStype(-5);
			}
			int wtype = this.getWtype();
			if (wtype>0) {
				setWtype(wtype*-1);
			} else if (wtype == 0) {
				// must set value to a non-null type
				setWtype(-1);
			}
		}
	}

	public final float getScoef(int ind) {
		return sc.getScoef(ind);
	}

	/**
	 * disableBasicWindowsPanel runs first, and the range check is evaluated only if it returns
	 * true.
	 */
	public final void setScoef(int ind, float val) {
		int stratID=59;
		if (val != sc.getScoef(ind)) {
			debugPause("setScoef(ind="+ind+
					", val="+val+")"+
					" sc.getScoef(ind)="+sc.getScoef(ind));
			if (
					disableBasicWindowsPanel(stratID, 4, val)
					&&
					inRange(val, 0.01, 1., 1)) {
				sc.setScoef(ind, val);
				setNegative(stratID);
				testAllWindowGlazings();
				setNegativeWindowTypes(ind);
				setNegativeDoorTypes(ind);
				Solar5App.setCalc(calcMode);
			}
		}
	  }

	public final float getSill(int ind) {
		return sc.getSill(ind);
	  }

	public final void setSill(int ind, float val) {
		float min = 0.f;
		// The sill must stay at least 0.5 below the head. With head 7, sill values up to 6.5 are
		// accepted.
		float max = (float) (sc.getHead(ind) - 0.5);
		if (val != sc.getSill(ind)
				&& inRange(val, min, max, 1)) {
			sc.setSill(ind, val);
			// The sill is mirrored into st so both copies agree.
			st.setWindowsill(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getSky(int ind) {
		return sc.getSky(ind);
	}

	public final float getTilt(int ind) {
		return sc.getTilt(ind);
	 }

	/**
	 * Skylights accept tilt 0 to 90, all other types 45 to 135.
	 */
	public final void setTilt(int ind, float val) {
		int orient = (int) getWindoworientation(ind, 0);
		float min, max;
		if (isSkylightType(orient)) {
			min = 0;
			max = 90;
		} else {
			min = 45;
			max = 135;
		}
		if (val != sc.getTilt(ind)
				&& inRange(val, min, max, 1)) {
			// The dialogs appear only when dataIntegrity is set. The tilt is still stored whatever
			// the user answers.
			if (isSkylightType(orient)
					&& dataIntegrity) {
				if (sc.getTilt(ind)==0.f) {
					Object titleObj = null;
					titleObj = s5a.showInputDialog(sdiMisc[99],
								sdiMisc[98],
								JOptionPane.QUESTION_MESSAGE,
								null,null,new Float(sc.getFacing(ind)).toString());
					// Cancelling returns null and leaves the facing as it was. Non-numeric text
					// makes new Float throw NumberFormatException before the tilt is stored.
					if (titleObj!=null) {
						Float newFacing = new Float(titleObj.toString());
						setFacing(ind,newFacing);
					}
				}
				if (val>45) {
					s5a.showInformationMessageDialog(sdiMisc[97],
							sdiMisc[96]);
				}
			}
			sc.setTilt(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getTrans(int ind) {
		return sc.getTrans(ind);
	  }

	/**
	 * Zero transmittance is accepted only for tilt 45 or more on a non-skylight. Everything else
	 * needs at least 0.01.
	 */
	public final void setTrans(int ind, float val) {
		double tilt = this.getTilt(ind);
		float orient = this.getWindoworientation(ind,0);
		int stratID=59;
		boolean allowZero = !(tilt<45 || isSkylightType(orient));
		if (val != sc.getTrans(ind)
				&& disableBasicWindowsPanel(stratID, 2, val)
				&& ((allowZero)?
						inRange(val, 0., 1., 3) :
						inRange(val, 0.01f, 1., 1))) {
			// setting trans to 0 forces scoef to zero also
			sc.setTrans(ind, val);
			// Scoef is written directly on sc, so setScoef's checks and dialogs do not run.
			if (val==0) {
				sc.setScoef(ind, 0);
			}
			// Strategy flags go negative first, then glazings are tested, then window types are
			// negated.
			setNegative(stratID);
			testAllWindowGlazings();
			setNegativeWindowTypes(ind);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final void setTransNoChecking(int ind, float val) {
		if (val != sc.getTrans(ind)) {
			sc.setTrans(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getUwindo(int ind) {
		return sc.getUwindo(ind);
	}

	public final void setUwindo(int ind, float val) {
		int stratID=59;
		if (val != sc.getUwindo(ind)
				&& disableBasicWindowsPanel(stratID, 3, val)
				&& inRange(val, 0.01f, 1.99f, 1)) {
			sc.setUwindo(ind, val);
			setNegative(stratID);
			setNegativeWindowTypes(ind);
			setNegativeDoorTypes(ind);
			testAllWindowGlazings();
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getOpshade(int ind) {
		return sc.getOpshade(ind);
	  }

	public final void setOpshade(int ind, float val) {
		if (val != sc.getOpshade(ind)
				&& inRange(val, -1, 1, 1)) {
			sc.setOpshade(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final void setUwindoNoChecking(int ind, float val) {
		if (val != sc.getUwindo(ind)) {
			sc.setUwindo(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	  public final float getWidth(int ind) {
		return sc.getWidth(ind);
	  }

	public final void setWidth(int ind, float val) {
		float max;
		// The width may not exceed the longer of the two building dimensions.
		if (sc.getNsdim()>sc.getEwdim()) {
			max = sc.getNsdim();
		} else {
			max = sc.getEwdim();
		};
		if (val != sc.getWidth(ind)
				&& inRange(val, 0.01f, max, 1)) {
			sc.setWidth(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final int getIpoint(int ind) {
		return sc.getIpoint(ind);
	  }

	public final boolean getNflag(int ind) {
		return sc.getNflag(ind);
	  }

	public final void setNflag(int ind, boolean val) {
		if (val != sc.getNflag(ind)) {
			sc.setNflag(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final int getTmon(int ind) {
		return sc.getTmon(ind);
	  }
	public final int getTmon(int id, int ind) {
		return s5s.getSchemeDat(id).getTmon(ind);
	  }

	public final int getTday(int ind) {
		return sc.getTday(ind);
	  }
	public final int getTday(int id, int ind) {
		return s5s.getSchemeDat(id).getTday(ind);
	  }

	public final int getLevel() {
		return sc.getLevel();
	}

	/**
	 * Read from the SchemeHet object.
	 */
	public final float getCeczone() {
		return sh.getCeczone();
	}
	private final float getGclimzone() {
		return sc.getGclimzone();
	}

	/**
	 * Read from the SchemeHet object.
	 */
	public final int getGratezone() {
		return sh.getGratezone();
	}
	/**
	 * Zones -1 to -9 map to letters P through Y, with no U. Every other value is returned as its
	 * decimal digits.
	 */
	public final String getGratezonestring() {
		int value = sh.getGratezone();
		if (value<0) switch (value) {
		case -1: return "P";
		case -2: return "Q";
		case -3: return "R";
		case -4: return "S";
		case -5: return "T";
		case -6: return "V";
		case -7: return "W";
		case -8: return "X";
		case -9: return "Y";
		}
		return Integer.toString(value);
	}

	public final float getAlts(int ind) {
		return sc.getAlts(ind);
	}

	public final float getBears(int ind) {
		return sc.getBears(ind);
	}

	public final float getAnglin(int ind1, int ind2) {
		return sc.getAnglin(ind1,ind2);
	}

	public final float getSatems(int ind1, int ind2) {
		return sc.getSatems(ind1,ind2);
	}

    public final void setSatems(int ind1, int ind2, float val) {
	if (val!=sc.getSatems(ind1,ind2)) {
	    sc.setSatems(ind1, ind2, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getAvsols(int ind) {
	return sc.getAvsols(ind);
    }

    public final void setAvsols(int ind, float val) {
	if (val!=sc.getAvsols(ind)) {
	    sc.setAvsols(ind, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSched(int ind1, int ind2) {
	return sc.getSched(ind1, ind2);
    }

    public final void setSched(int ind1, int ind2, float val) {
	if (val!=sc.getSched(ind1, ind2)) {
	    sc.setSched(ind1, ind2, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    // A zero month and day selects the 365-day mode, anything else the 12-day mode.
    void setTmyMode() {
        if ((sc.getTmyday()==0) && (sc.getTmymon()==0)) {
            sc.setNflag(37,true);
            // The menu is refreshed after flag 37 changes so it reads the new mode.
            s5a.setMenuMode(sc, idnum0);
        } else {
            sc.setNflag(37,false);
            s5a.setMenuMode(sc, idnum0);
        }
    }

    public final int getTmymon() {
	return sc.getTmymon();
    }

    public final void setTmymon(int val) {
	if (val==sc.getTmymon()) {
	    return;
	}
	if (!inRange(val, 0, 12, 1)) {
	    return;
	}
	sc.setTmymon(val);
	// Month 0 forces day 0 (365-day mode). Picking a month from 0 starts at day 1, so a nonzero
	// month never pairs with day 0.
	if (val==0) {
	    sc.setTmyday(0);
	} else if (sc.getTmyday()==0) {
	    sc.setTmyday(1);
	}
	setTmyMode();
	Solar5App.setCalc(calcMode);
    }

    public final int getTmyday() {
	return sc.getTmyday();
    }

    public final void setTmyday(int val) {
	int tmymon = sc.getTmymon();
	int daymax;
        // In 365-day mode the day stays 0 until a month is chosen.
        if (tmymon==0) {
            return;
        }
        switch(tmymon) {
            // February is capped at 28; a leap day is never accepted.
            case 2:
                daymax = 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daymax = 30;
                break;
            default:
                daymax = 31;
        }
        if (val==sc.getTmyday()) {
            return;
        }
        if (!inRange(val, 1, daymax, 1)) {
            return;
        }
        sc.setTmyday(val);
        setTmyMode();
        Solar5App.setCalc(calcMode);
    }

    public final int getTmydax() {
	return sc.getTmydax();
    }

    public final void setTmydax(int val) {
	if (val!=sc.getTmydax()) {
	    sc.setTmydax(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final int getTmymox() {
	return sc.getTmymox();
    }

    public final void setTmymox(int val) {
	if (val!=sc.getTmymox()) {
	    sc.setTmymox(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getGas() {
	return sc.getGas();
    }

    public final void setGas(float val) {
	if (val!=sc.getGas()) {
	    sc.setGas(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getRate() {
	return sc.getRate();
    }

    public final void setRate(float val) {
	if (val!=sc.getRate()) {
	    sc.setRate(val);
	    Solar5App.setCalc(calcMode);
	}
    }
    
    public final float getBase() {
	return sc.getBase();
    }

    public final void setBase(float val) {
	if (val!=sc.getBase()) {
	    sc.setBase(val);
	    Solar5App.setCalc(calcMode);
	}
    }


    public final float getHourmd() {
	return sc.getHourmd();
    }

    public final void setHourmd(float val) {
	if (val!=sc.getHourmd()) {
	    sc.setHourmd(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getHouron() {
	return sc.getHouron();
    }

    public final void setHouron(float val) {
	if (val!=sc.getHouron()) {
	    sc.setHouron(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getHourof() {
	return sc.getHourof();
    }

    public final void setHourof(float val) {
	if (val!=sc.getHourof()) {
	    sc.setHourof(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getRatemd() {
	return sc.getRatemd();
    }

    public final void setRatemd(float val) {
	if (val!=sc.getRatemd()) {
	    sc.setRatemd(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getRateon() {
	return sc.getRateon();
    }

    public final void setRateon(float val) {
	if (val!=sc.getRateon()) {
	    sc.setRateon(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getToumid() {
	return sc.getToumid();
    }

    public final void setToumid(float val) {
	if (val!=sc.getToumid()) {
	    sc.setToumid(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getTouon() {
	return sc.getTouon();
    }

    public final void setTouon(float val) {
	if (val!=sc.getTouon()) {
	    sc.setTouon(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getNhvacs() {
	return sc.getNhvacs();
    }

    public final float getNhvacs(int id) {
        // Ids outside 0..8 return 3 without consulting the server.
        if (id<0 || id>8) return 3;
        SchemeDat sctemp = s5s.getSchemeDat(id);
	return sctemp.getNhvacs();
    }
    
    public final void setNhvacs(float val) {
	if ((val==sc.getNhvacs())||(!inRange(val, 0, 3, 1))) {
	    return;
        }
	// Either the furnace or the air conditioner panel being overridable is enough, yet both are
	// then set negative.
	if (!(canDisableBasicPanel(17)||canDisableBasicPanel(19))) {
	    return;	
        }
	sc.setNhvacs(val);
	// Zero clears flags 22 and 30 but leaves flag 28 as it was; any nonzero count sets all three.
	if (val==0) {
	    sc.setNflag(22,false);
	    sc.setNflag(30,false);
        } else {
	    sc.setNflag(28,true);
	    sc.setNflag(22,true);
	    sc.setNflag(30,true);
        }
        setNegative(17);  // furnace
        setNegative(19);  // air conditioner
	Solar5App.setCalc(calcMode);
    }

    public final float getFacfm() {
	return sc.getFacfm();
    }

    public final void setFacfm(float val) {
        // The fan factor cannot change while the scheme has no HVAC systems.
        if (sc.getNhvacs()==0) {
            return;
        }
        if (val==sc.getFacfm()) {
	    return;
        }
	if (!inRange(val, 0, 199, 1)) {
	    return;
        }
	if (!canDisableBasicPanel(24)) {
            return;
        }
        sc.setFacfm(val);
        setNegative(24);    // fan factr
	Solar5App.setCalc(calcMode);
    }

    public final float getCfmmax() {
	return sc.getCfmmax();
    }

    public final void setCfmmax(float val) {
        // Uses a 0.01 tolerance, so smaller edits are ignored, unlike the exact comparisons
        // elsewhere.
        if (fuzzyEquals(val,sc.getCfmmax(),0.01)) {
	    return;
        }
	if (!inRange(val, 0, 120, 1)) {
	    return;
        }
	if (!canDisableBasicPanel(24)) {
            return;
        }
        Logger.finer("from={0} to={1}",sc.getCfmmax(),val);
        sc.setCfmmax(val);
        setNegative(24);    // fan factr
        Solar5App.setCalc(calcMode);
    }

    public final float getEcmotd() {
	return sc.getEcmotd();
    }

    public final void setEcmotd(float val) {
	if (val!=sc.getEcmotd() && inRange(val, 0, 80, 1)) {
	    sc.setEcmotd(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSetbku() {
	return sc.getSetbku();
    }

    public final void setSetbku(float val) {
	if (val!=sc.getSetbku() && inRange(val, -40, 75, 1)) {
	    sc.setSetbku(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSetbkn() {
	return sc.getSetbkn();
    }

    public final void setSetbkn(float val) {
	if (val!=sc.getSetbkn() && inRange(val, -40, 75, 1)) {
	    sc.setSetbkn(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSetupu() {
	return sc.getSetupu();
    }

    public final void setSetupu(float val) {
	if (val!=sc.getSetupu() && inRange(val, 20, 199, 1)) {
	    sc.setSetupu(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getLatent() {
	return sc.getLatent();
    }

    public final void setLatent(float val) {
	// Order matters: canDisableBasicPanel is evaluated last, so its confirmation dialog appears
	// only for a real, in-range change.
	if (val!=sc.getLatent() && inRange(val, 0, 50, 1) && canDisableBasicPanel(19)) {
	    sc.setLatent(val);
	    regenerateToload();
	    setNegative(19);
	    Solar5App.setCalc(calcMode);
        }
    }

    public boolean is365Day() {
        return sc.getNflag(37);
    }

    /**
     * Always the opposite of is365Day.
     */
    public boolean is12Day() {
        if (sc.getNflag(37)) {
            return false;
        } else {
            return true;
        }
    }
    
    public boolean is12Day(int idnum) {
        if (s5s.getSchemeDat(idnum).getNflag(37)) {
            return false;
        } else {
            return true;
        }
    }


    // Air conditioner
    public final float getCopac() {
	return sc.getCopac();
    }
    
    public final void OFF_setCopac(float val) {	
	if (val==sc.getCopac()) {
	    return;
	}
	if (!canDisableBasicPanel(19)) {
	    return;
        }
	sc.setCopac(val);
	
        setNegative(19); // ac
	Solar5App.setCalc(calcMode);
    }
    
    /**
     * Each row pairs a SEER value with preset 1..5; COPACMAPMAX equals the row count.
     */
    double[][] copacmap = { {0,1},{8.9,2},{13,3},{14.5,4},{19.5,5} };
    private static final int COPACMAPMAX = 5;

    /**
     * Maps SEER to strategy field 19 of the current scheme. Examples: 10 gives -2, 13.5 gives -3,
     * 20 gives -5. The field is written only when the result differs.
     */
    private void setAirConditionerStrategy(float SEER) {
        int curStrat20 = (int)getStratfield(19);
        int newStrat20 = curStrat20;

        if ((SEER<=0.0f)) {
                newStrat20 = -1;
        } else if (SEER>0.0f && SEER<13.0) {
                newStrat20 = -2;
        } else if (SEER>=13.0 && SEER<14.5) {
                newStrat20 = -3;
        } else if (SEER>=14.5 && SEER<19.5) {
                newStrat20 = -4;
        } else if (SEER>=19.5) {
                newStrat20 = -5;
        } else if (fuzzyEquals(0.0,SEER)) {
                newStrat20 = 1;
        } else if (fuzzyEquals(8.9,SEER)) {
                newStrat20 = 2;
        } else if (fuzzyEquals(13.0,SEER)) {
                newStrat20 = 3;
        } else if (fuzzyEquals(14.5,SEER)) {
                newStrat20 = 4;
        } else if (fuzzyEquals(19.5,SEER)) {
                newStrat20 = 5;
        }
        if (curStrat20!=newStrat20) {
            st.setStratfield(idnum0, 19, newStrat20);
        }
        Logger.debug.println("setAirConditionerStrategy(SEER=" + SEER + ") curStrat20=" + curStrat20 + " newStrat20=" + newStrat20);

    }
    
    public final void setCopac(float val) {
	float copac = sc.getCopac();
        float min,max;
	min = 7;
	max = 80;
	if (val == copac) {
	    return;
	}
	// The range 7..80 and the panel check come before question 249, so an out-of-range value or a
	// refused override never shows that question.
	if (!inRange(val, min, max, 1)) {
	    return;
	}
	if (!canDisableBasicPanel(19)) {
	    return;
        }
        if (copac<=0 && val>0) {
            if (displayYesNoQuestion(249)==false) return; // user cancelled query.
                // Runs only when the user answered yes; adding an air conditioner to a scheme
                // without one zeroes the evaporative efficiency.
                sc.setEvapEff(0f);
        }
	sc.setCopac(val);
        setAirConditionerStrategy(val);
	Solar5App.setCalc(calcMode);
    }


    // Returns true when the panel may be overridden, asking the user where needed.
    private boolean canDisableBasicPanel(int id) {
	String msg2;
	String msg1;
	// Schemes 0 and 1 can never be overridden.
	if (idnum0<2) {
            return false;
        }
	// A negative strategy field means the panel is already custom, so no question is asked.
	if (st.getStratfield(idnum0, id)<0) {
	    return true;
	}
	msg2 = getMiscString(34);
	switch(id) {
	    case 17: // the furnace
		// The furnace asks only while there are fewer than 5 schemes.
		if (numSchemes()<5) {
		    msg1 = getMiscString(36);
		} else { 
		    return true;
		}
		break;
	    case 19:
		msg1 = getMiscString(35);
		break;
	    case 30:
		return true;
	    case 31: 
		msg1 = getMiscString(37);
		break;
            case 32:
                return true;
	    default:
                msg2 = getMiscString(34)+" ["+(id)+"]";
		msg1 = getMiscString(40);
		break;
	}
        int status = s5a.showConfirmYesNoDialog(msg1,msg2);
	// A dialog status of 0 means yes; any other status refuses the override.
	if (status!=0) {
	    return false;
        }
	return true;
    }

    // A known air change value selects its preset; any other value asks to make the panel custom.
    private boolean disableOrEnableBasicPanel(int id,float newVal) {
	String msg2;
	String msg1;
	msg2 = getMiscString(34);
        switch(id) {
            case 23:
                // Exact float match; preset numbers are the array index plus one. With no match,
                // case 23 falls through to the default confirmation.
                for (int i = 0; i<basicAirChgVals.length;i++) {
                    if (newVal == basicAirChgVals[i]) {
                        st.setStratfield(idnum0, id, i+1);
                        return true;
                    }
                }
            default:
		msg2 = getMiscString(34)+" ["+(id)+"]";
		msg1 = getMiscString(40);
		break;
        }
        int status = s5a.showConfirmYesNoDialog(msg1,msg2);
	if (status!=0) {
	    return false;
        }
        // The panel is marked custom only after the user confirms.
        setNegative(id);
        return true;
    }

    // Furnace
    public final float getCopht() {
        return sc.getCopht();
    }

    /**
     * AFUE and HSPF share the single copht field; only the 1.0 boundary checked in setCopht tells
     * them apart.
     */
    public final float getAfue() {
        return sc.getCopht();
    }   

    public final float getHspf() {
        return sc.getCopht();
    }   

    /**
     * Each row holds min, max and preset number. Both of the last two ranges map to preset 6, and
     * COPHTRANGEMAPMAX equals the row count.
     */
    double[][] cophtRangeMap = { {0,0,1},{0.72,0.72,2},{0.78,0.78,3},
                        {0.90,0.90,4},{0.97,0.97,5},{1.00,1.18,6},{3.41,3.90,6} };
    private static final int COPHTRANGEMAPMAX = 7;
    
    public final void setAfue(float val) {
        setCopht(val);
    }

    public final void setHspf(float val) {
        setCopht(val);
    }   
        
    /**
     * Maps the value to a furnace strategy. Examples: 0.85 gives -3, 0.98 gives -5, 1.05 gives 6.
     * A value outside every band keeps the current strategy. HSPF is read from the same field, so
     * it equals AFUE here.
     */
    private void setFurnaceStrategy(float AFUE) {
        int curStrat18 = (int)getStratfield(17);
        int newStrat18 = curStrat18;
        float HSPF = getHspf();
        
        if (AFUE<=0.0f) {
                newStrat18 = -1;
        } else if (AFUE>0.0f && AFUE<0.78) {
            newStrat18 = -2;
        } else if (AFUE>=0.78 && AFUE<0.9) {
                newStrat18 = -3;
        } else if (AFUE>=0.9 && AFUE<0.97) {
                newStrat18 = -4;
        } else if (AFUE>=0.97 && AFUE<=0.99) {
                newStrat18 = -5;
        } else if (fuzzyEquals(0,AFUE)) {
                newStrat18 = 1;
        } else if (fuzzyEquals(0.72,AFUE)) {
                newStrat18 = 2;
        } else if (fuzzyEquals(0.78,AFUE)) {
                newStrat18 = 3;
        } else if (fuzzyEquals(0.9,AFUE)) {
                newStrat18 = 4;
        } else if (fuzzyEquals(0.97,AFUE)) {
                newStrat18 = 5;
        } else if ( (AFUE>=1.0 && AFUE<=1.1) || (HSPF>=3.41 && HSPF<=3.9) ) {
                newStrat18 = 6;
        } 
        debugPause("setFurnaceStrategy("+AFUE+") newStrat18="+newStrat18);
        if (curStrat18!=newStrat18) {
            st.setStratfield(idnum0, 17, newStrat18);
        }
        Logger.debug.println("setFurnaceStrategy(AFUE=" + AFUE + ") curStrat18=" + curStrat18 + " newStrat18=" + newStrat18);
    }
    
    public final void setCopht(float val) {
	double min,max;
        float old_copht;
	boolean remappedFURNACE = false;
	
	old_copht = sc.getCopht();
	// The lower bound is a float literal widened to double, so it compares exactly against float
	// input of 0.6.
	min = 0.600000023841858f;
	max = 9.9;
	
        if (val!=old_copht) {
            // Crossing 1.0 in either direction needs a matching furnace strategy. Going up
            // requires strategy 6 or more, otherwise warning 179; going down requires less than 6,
            // otherwise warning 181. Either case leaves copht unchanged.
            if ( (old_copht<1.0f) && (val>=1.0f) ) {
                if (getStratfield(17)<6.0f) {
                    displayWarning(179);
                    return;
                }
            } else if ( (old_copht>=1.0f) && (val<1.0f) ) {
                if (getStratfield(17)>=6.0f) {
                    displayWarning(181);
                    return;
                }
                
            }
        }

	if (val==sc.getCopht()) {
	    return;
        }
	if (!inRange(val, min, max, 1)) {
	    return;
        }
	if (!canDisableBasicPanel(17)) {
	    return;
        }

        sc.setCopht(val);
        // Must follow sc.setCopht, because setFurnaceStrategy reads the HSPF back from sc.
        setFurnaceStrategy(val);

        float hspf = val;
	float copac = getCopac();
        
        setNegative(17);  // furnace
        setNegative(19);  // air conditioner        

        // A heat pump of HSPF 7.7 or more offers to raise the air conditioner to SEER 13.
        if (hspf>=7.7) {
            // The strategy choice below depends on this answer; the air conditioner is raised only
            // when it is under 13.
            int status = s5a.showConfirmYesNoDialog(sdiMisc[114],sdiMisc[113]);
            if (status==0) {
               if (copac < 13) {
                   setCopac(13);
               }
               // This overwrites the strategy setFurnaceStrategy just stored: yes gives -7 on both
               // panels, no gives -3.
               setStratfield(idnum0,17,-7f);
               setStratfield(idnum0,19,-7f);
            } else {
                setStratfield(idnum0,17,-3f);
                setStratfield(idnum0,19,-3f);
            }
        }
	Solar5App.setCalc(calcMode);
    }

    public final float getPbtuhl() {
	return sc.getPbtuhl();
    }

    public final void setPbtuhl(float val) {
	if (val!=sc.getPbtuhl()) {
            if (!inRange(val, 0, 1600, 1)) {
		return;
            }
            // The value is stored only on a yes; setTotals runs before the recalculation request.
            int status = s5a.showConfirmYesNoDialog(sdiMisc[112],sdiMisc[111]);
            if (status==0) {
                sc.setPbtuhl(val);
                setTotals();
                Solar5App.setCalc(calcMode);
            }
	}
    }

    public final float getAngmax(int ind) {
	return sc.getAngmax(ind);
    }

    public final void setAngmax(int ind, float val) {
	if (val!=sc.getAngmax(ind)) {
	    sc.setAngmax(ind, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getPlit(int ind) {
	return sc.getPlit(ind);
    }

    public final void setPlit(int ind, float val) {
	if (val!=sc.getPlit(ind)) {
	    sc.setPlit(ind, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getPollute(int ind1, int ind2) {
	return sc.getPollute(ind1, ind2);
    }

    public final void setPollute(int ind1, int ind2, float val) {
        // Column 0 selects the electric row, column 1 the row for the current fuel type.
        if (val!=sc.getPollute(ind1, ind2)) {
            debugPause("setPollute("+ind1+","+ind2+","+val+")");
            sc.setPollute(ind1, ind2, val);
            switch(ind2) {
                case 0: 
                    sc.setNrowe(28);
                    break;
                case 1:
                    // Fuel types 0 and 1 share row 30; any other type leaves the fuel row
                    // unchanged.
                    switch ((int)getFueltype()) {
                        case 0:
                        case 1:
                            sc.setNrowf(30);
                            break;
                        case 2:
                            sc.setNrowf(32);
                            break;
                        case 3:
                            sc.setNrowf(31);
                            break;
                        default:
                            break;    
                    }
                    break;
                default:
                    break;
            }
            
            // Flag 49 is set for every pollution change, whichever column changed.
            setNflag(49, true);
            Solar5App.setCalc(calcMode);
        }
    }

    @Deprecated
    public final float getFuelpcnt(int ind) { 
	return sc.getFuelpcnt(ind);
    }

    @Deprecated
    public final void setFuelpcnt(int ind, float val) {
	if (val!=sc.getFuelpcnt(ind)) {
	    sc.setFuelpcnt(ind, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final String getElectco() {
	return sc.getElectco();
    }

    public final void setElectco(String val) {
	if (val!=sc.getElectco()) {
	    sc.setElectco(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final String getFuelco() {
	return sc.getFuelco();
    }

    public final void setFuelco(String val) {
	if (val!=sc.getFuelco()) {
	    sc.setFuelco(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSlon() {
	return sc.getSlon();
    }

    public final void setSlon(float val) {
	if (val!=sc.getSlon()) {
	    sc.setSlon(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getAltitude() {
	return sc.getAltitude();
    }

    public final void setAltitude(float val) {
	if (val!=sc.getAltitude()) {
	    sc.setAltitude(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getPercentdl() {
        // Returns 0 unless one of areas 0..4 is positive; the stored percentage itself is kept.
        for (int i=0;i<5;i++) {
            if (sc.getArea(i)>0) {
                return sc.getPercentdl();
            }
        }
        return 0;
    }

    public final void setPercentdl(float val) {
        if (val!=sc.getPercentdl()) {
            if (!inRange(val, 0, 100, 1)) {
                return;
            }
            sc.setPercentdl(val);
            Solar5App.setCalc(calcMode);
        }
    }

    public final float getDillum() {
	return sc.getDillum();
    }

    public final void setDillum(float val) {
        if (val!=sc.getDillum()) {
            if (!inRange(val, 1, 1000, 1)) {
                return;
            }
            sc.setDillum(val);
            Solar5App.setCalc(calcMode);
        }
    }

    public final float getWallr() {
	return sc.getWallr();
    }

    public final void setWallr(float val) {
	if (val!=sc.getWallr() && inRange(val, 1, 99, 1)) {
	    sc.setWallr(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getWidthdl() {
	return sc.getWidthdl();
    }

    public final void setWidthdl(float val) {
        // The width is limited by the building dimensions and the sides that have daylight area.
        float widthLimit;
        float nsdim = getNsdim();
        float ewdim = getEwdim();
        float in=getArea(0);
        float ie=getArea(1);
        float is=getArea(2);
        float iw=getArea(3);
        // Example: nsdim 40 and ewdim 30. With area on all four sides the limit is min(20, 15) =
        // 15. With area only on the east the limit is 30. With area only on the north it stays 40.
        widthLimit = nsdim;
        if ((in*is)>0) {
            widthLimit = nsdim/2;
        }
        if (((ie*iw)>0)&&(ewdim/2<widthLimit)) {
            widthLimit = ewdim/2;
        }
        if ((in!=0)&&(is==0)&&(nsdim<widthLimit))
            widthLimit = nsdim;
        if ((ie!=0)&&(iw==0)&&(ewdim<widthLimit))
            widthLimit = ewdim;
        if ((is!=0)&&(in==0)&&(nsdim<widthLimit))
            widthLimit = nsdim;
        if ((iw!=0)&&(ie==0)&&(ewdim<widthLimit))
            widthLimit = ewdim;
	// The limit is computed even when the value is unchanged.
	if (val!=sc.getWidthdl()) {
	    if (!inRange(val, 0, widthLimit, 1)) {
		return;
            }
 	    sc.setWidthdl(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getLengthdl() {
	return sc.getLengthdl();
    }

    public final void setLengthdl(float val) {
	if (val!=sc.getLengthdl()) {
	    sc.setLengthdl(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getTrblind() {
	return sc.getTrblind();
    }

    public final void setTrblind(float val) {
	if (val!=sc.getTrblind()) {
	    if (!inRange(val, 0, 100, 1)) {
		return;
            }
            // Any positive blind transmittance resets the blind angle to 0.
            if (val>0) {
                sc.setBangle(0);
            }
	    sc.setTrblind(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getBangle() {
	return sc.getBangle();
    }

  /**
   * Angle (0 to 90). A positive angle resets trblind to zero.
   */
  public final void setBangle(final float val) {
    if (val != sc.getBangle()) {
      if (inRange(val, 0.0, 90.0, 1)) {
        // Only a positive angle clears trblind; setting the angle to 0 leaves trblind as it is.
        if (val > 0.0f) {
          sc.setTrblind(0.0f);
        }
        sc.setBangle(val);
        Solar5App.setCalc(calcMode);
      }
    }
  }

  /**
   * Average Floor capacitance by element type (or overall, if idx==0).
   *
   * @param idx element associated with get's value
   */
  public final float getFcavg(final int idx) {
    return sc.getFcavg(idx);
  }

  /**
   * Average Floor capacitance by element type (or overall, if idx==0).
   *
   * @param idx element associated with set's value
   * @param val value for element
   */
  public final void setFcavg(final int idx, final float val) {
    if (val != sc.getFcavg(idx)) {
      sc.setFcavg(idx, val);
      Solar5App.setCalc(calcMode);
    }
  }

  /**
   * Effective sky heat sink area
   */
  public final float getSkyfloor() {
    return sc.getSkyfloor();
  }

  public final void setSkyfloor(final float val) {
    if (val != sc.getSkyfloor()) {
      // Accepted range runs from the window area of orientation 5 up to getRa.
      if (inRange(val, getWindowAreaOrient(5), sc.getRa(), 1)) {
        sc.setSkyfloor(val);

        Solar5App.setCalc(calcMode);
      }
    }
  }

  /**
   * Represents the capacitance of the interzone.
   */
  public final float getIntzone() {
    return sc.getIntzone();
  }

  /**
   * Represents the capacitance of the interzone.
   */
  public final void setIntzone(final float val) {
    if (val != sc.getIntzone()) {
      sc.setIntzone(val);

      Solar5App.setCalc(calcMode);
    }
  }

  /**
   * Represents the capacitance of the interzone.
   */
  public final float getIntzonex() {
    return sc.getIntzonex();
  }

  /**
   * Represents the capacitance of the interzone.
   */
  public final void setIntzonex(final float val) {
    if (val != sc.getIntzonex()) {
      sc.setIntzonex(val);

      Solar5App.setCalc(calcMode);
    }
  }

  /**
   * Interzone width (ft).
   */
  public final float getWidthslz() {
    return sc.getWidthslz();
  }

  /**
   * Interzone width (ft).
   */
  public final void setWidthslz(final float val) {
    if (val != sc.getWidthslz()) {
      sc.setWidthslz(val);

      Solar5App.setCalc(calcMode);
    }
  }

  /**
   * Interzone length (ft).
   */
  public final float getLengthslz() {
    return sc.getLengthslz();
  }

  /**
   * Interzone length (ft).
   */
  public final void setLengthslz(final float val) {
    if (val != sc.getLengthslz()) {
      sc.setLengthslz(val);

      Solar5App.setCalc(calcMode);
    }
  }

  public final int getKountsky() {
    return sc.getKountsky();
  }

  public final void setKountsky(final int val) {
    if (val != sc.getKountsky()) {
      sc.setKountsky(val);

      Solar5App.setCalc(calcMode);
    }
  }

  // Thermal Mass Screen fields

  /**
   * Material used for given thermal mass object (type 1..4).
   *
   * @param idx thermal mass element to retrieve
   */
  public final String getMtused(final int idx) {
    return sc.getMtused(idx);
  }

  /**
   * Material used for given thermal mass object (type 1..4).
   *
   * @param idx thermal mass element to set the value for
   * @param mtused material used for element
   * @return true if the material was changed
   */
  public final boolean setMtused(final int idx, final String mtused) {
    // A null mtused counts as a change here, since equals returns false for null.
    final String oldval = sc.getMtused(idx);
    if (!oldval.equals(mtused)) {
      // The change is stored and true is returned only when disableThermaMassElement allows it.
      if (disableThermaMassElement(idx)) {

        sc.setMtused(idx, mtused);

        Solar5App.setCalc(calcMode);
        return true;
      }
    }
    return false;
  }

  /**
   * Type of element for given thermal mass object.
   *
   * @param idx index of value
   * @return type of element for index
   */
  public final String getElemnt(final int idx) {
    return sc.getElemnt(idx);
  }

  /**
   * Type of element for given thermal mass object.
   *
   * @param idx
   *          index of value
   * @param elemnt
   *          type of element for index
   */
  public final void setElemnt(final int idx, final String elemnt) {
    final String oldval = sc.getElemnt(idx);
    if (!oldval.equals(elemnt)) {
      if (disableThermaMassElement(idx)) {

        sc.setElemnt(idx, elemnt);

        sc.setNflag(30, true);
        Solar5App.setCalc(calcMode);
      }
    }
  }

  // Largest of the building's width, depth and total height, plus 5%.
  float getThermalmax() {
    // Example: ew 40, ns 30, floor-to-floor 9 with 2 floors (18) gives 40 * 1.05 = 42. Used as the
    // upper bound for element length and width.
    float thermalmax = sc.getEwdim();
    if (thermalmax < sc.getNsdim()) {
      thermalmax = sc.getNsdim();
    }
    if (thermalmax < sc.getFltofl() * sc.getFloors()) {
      thermalmax = sc.getFltofl() * sc.getFloors();
    }
    thermalmax *= 1.05;
    return thermalmax;
  }

  /**
   * Return the length of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   */
  public final float getLnth(final int indx) {
    return sc.getLnth(indx);
  }

  /**
   * Set the length of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   * @param lnth length of element
   */
  public final void setLnth(final int indx, final float lnth) {
    if (lnth != sc.getLnth(indx)) {
      if (inRange(lnth, 1.0, getThermalmax(), 1)) {
        if (disableThermaMassElement(indx)) {

          sc.setLnth(indx, lnth);

          sc.setNflag(30, true);
          Solar5App.setCalc(calcMode);
        }
      }
    }
  }

  /**
   * Return the width of element.
   *
   * @param indx index of element on thermal mass screen
   */
  public final float getWdth(final int indx) {
    return sc.getWdth(indx);
  }

  /**
   * Set the width of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   * @param wdth width of element
   */
  public final void setWdth(final int indx, final float wdth) {
    if (wdth != sc.getWdth(indx)) {
      if (inRange(wdth, 1.0, getThermalmax(), 1)) {
        if (disableThermaMassElement(indx)) {

          sc.setWdth(indx, wdth);

          sc.setNflag(30, true);
          Solar5App.setCalc(calcMode);
        }
      }
    }
  }

  /**
   * Return the thickness of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   */
  public final float getThck(final int indx) {
    return sc.getThck(indx);
  }

  /**
   * Set the thickness of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   * @param thck thickness of element
   */
  public final void OLD_setThck(final int indx, final float thck) {
    float limit = 4.0f;
    // An exact density of 62.4 allows up to building volume times 7.5; otherwise WATER allows 9999
    // and anything else 4.
    if (sc.getDnst(indx) == 62.4f) {
      limit = (float) (sc.getNsdim() * sc.getEwdim() *
          sc.getFltofl() * sc.getFloors() * 7.5);
    }
    else {
      final String wat = sc.getMtused(indx);
      if (wat.equals("WATER")) {
        limit = 9999.0f;
      }
    }
    if (thck != sc.getThck(indx)) {
      if (inRange(thck, .1f, limit, 1)) {
        if (disableThermaMassElement(indx)) {

          sc.setThck(indx, thck);

          Solar5App.setCalc(calcMode);

        }
      }
    }
  }

  /**
   * Set the thickness of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   * @param thck thickness of element
   */
  public final void setThck(final int indx, final float thck) {

    // Returning on an unchanged value happens before getTatdhc runs, so re-entering the stored
    // thickness never triggers that method's write-back to the stored thickness.
    if (thck == sc.getThck(indx)) {
      return;
    }

    float limit;
    final String wat = sc.getMtused(indx);
    if (wat.equals("WATER")) {
      limit = 9999.0f;
      if (!inRange(thck, .1f, limit, 1)) {
        return;
      }
    }
    else {
      // getTatdhc can itself lower the stored thickness to the limit it returns, so the stored
      // value may already have changed by the time this setter decides anything.
      limit = getTatdhc(indx);
      // A zero or tiny computed limit, as when specific heat times density is not positive, is
      // treated as no limit at all rather than a cap of almost nothing.
      if (limit < .1) {
        limit = 9999.0f;
      }
    }
    // Values below 0.1 are passed to inRange only for its effect; its result is ignored and
    // nothing is stored.
    if (thck < .1) {
      inRange(thck, .1f, limit, 1);
      return;
    }
    float returnThck = thck;
    // An oversized thickness is clamped to the limit after the dialog is shown, not rejected, so
    // the stored value can differ from what was entered.
    if (thck > limit) {
      final String uiTitle = new String(sdiMisc[86]);
      final String uiMsg = new String(sdiMisc[87]);
      s5a.showInformationMessageDialog(uiMsg, uiTitle);
      returnThck = limit;
    }

    if (disableThermaMassElement(indx)) {

      sc.setThck(indx, returnThck);
      sc.setNflag(30, true);
      Solar5App.setCalc(calcMode);

    }
  }

  /**
   * Return the density of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   */
  public final float getDnst(final int indx) {
    return sc.getDnst(indx);
  }

  /**
   * Set the density of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   * @param dnst density of element
   */
  public final void setDnst(final int indx, final float dnst) {
    if (dnst != sc.getDnst(indx)) {
      if (inRange(dnst, 1, 200, 1)) {
        if (disableThermaMassElement(indx)) {

          sc.setDnst(indx, dnst);

          sc.setNflag(30, true);
          Solar5App.setCalc(calcMode);
        }
      }
    }
  }

  /**
   * Return the specific heat of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   */
  public final float getSpht(final int indx) {
    return sc.getSpht(indx);
  }

  /**
   * Set the specific heat of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   * @param spht specific heat of element
   */
  public final void setSpht(final int indx, final float spht) {
    if (spht != sc.getSpht(indx)) {
      if (inRange(spht, .01f, 1.0, 1)) {
        if (disableThermaMassElement(indx)) {

          sc.setSpht(indx, spht);

          sc.setNflag(30, true);
          Solar5App.setCalc(calcMode);

        }
      }
    }
  }

  /**
   * Return tatdhc of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   */
  public final float getTatdhc(final int indx) {

    // Stays 0 when specific heat times density is not positive, and can then force any non-water
    // thickness down to 0 below.
    float tatDHC = 0.0f;

    final float spht = getSpht(indx);
    final float dnst = getDnst(indx);
    final float condc = getCondc(indx);
    final float thck = getThck(indx);

    if (spht * dnst > 0.0) {
      // Example: spht 0.2, dnst 140, condc 1.0 gives 12/28 = 0.4286, sqrt(28/pi) = 2.985, and
      // 0.4286 * 2.985 * 1.18, about 1.51.
      tatDHC = (float) ((12.0 / (spht * dnst)) *
          Math.sqrt(12.0 * dnst * spht * (condc / 12.0) / Math.PI) *
          1.18);
    }
    // Retain value calculated if using water!
    if (dnst != 62.4f && spht != 1.0) {
      // If current thickness value is larger than the newly calculated
      // value then it needs to be reduced to the new value
      if (thck > tatDHC) {
        sc.setThck(indx, tatDHC);
      }
    }
    return tatDHC;
  }

  /**
   * Return the conductance of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   */
  public final float getCondc(final int indx) {
    return sc.getCondc(indx);
  }

  /**
   * Set the conductance of element 'indx'.
   *
   * @param indx index of element on thermal mass screen
   * @param condc conductance of element
   */
  public final void setCondc(final int indx, final float condc) {
    if (condc != sc.getCondc(indx)) {
      // Unlike the other thermal-mass setters, this stores without a range check or the
      // disableThermaMassElement gate.
      sc.setCondc(indx, condc);

      sc.setNflag(30, true);
      Solar5App.setCalc(calcMode);
    }
  }

  /**
   * Return the number of elements of type 'indx'.
   *
   * @param indx index of element on thermal mass screen
   */
  public final float getNelmnt(final int indx) {
    return sc.getNelmnt(indx);
  }

  /**
   * Set the number of elements of type 'indx'.
   *
   * @param indx index of element on thermal mass screen
   * @param nelmnt number of elements
   */
  public final void setNelmnt(final int indx, final float nelmnt) {
    // Number of elements for index 0 cannot be set below one
    if ((nelmnt < 1) && (indx == 0)) {
      inRange(nelmnt, 1.0, 1000.0, 1);
      return;
    }
    if (nelmnt != sc.getNelmnt(indx)) {
      if (inRange(nelmnt, 0.0, 1000.0, 1)) {
        if (disableThermaMassElement(indx)) {
          // A zero count for index 3 goes through setThermalMassZero instead of storing the count
          // directly.
          if (nelmnt == 0 && indx == 3) {
            setThermalMassZero(indx);
          }
          else {
            sc.setNelmnt(indx, nelmnt);
          }

          sc.setNflag(30, true);
          Solar5App.setCalc(calcMode);
        }
      }
    }
  }

// Setters and Getters for fields in the HVAC Panel

  /**
   * Ratio of HVAC air circulation rate to ventilation rate. (Dimensionless).
   */
  public final float getWcfmhvac() {
    return sc.getWcfmhvac();
  }

  /**
   * Ratio of HVAC air circulation rate to ventilation rate. (Dimensionless).
   * A warning is shown if the value is not greater than 0.
   */
  public final void setWcfmhvac(final float wcfmhvac) {
    if (inRange(wcfmhvac, 0.0, 2.0, 1)) {
      // Zero passes the range check and is stored, but a warning is shown first.
      if (wcfmhvac <= 0.0f) {
        displayWarning(201);
      }
      sc.setWcfmhvac(wcfmhvac);
    }
  }

  /**
   * Ratio of secondary ventilation rate to ventilation rate. (Dimensionless).
   */
  public final float getWcfmvent() {
    return sc.getWcfmvent();
  }

  /**
   * Ratio of secondary ventilation rate to ventilation rate. (Dimensionless).
   */
  public final void setWcfmvent(final float wcfmvent) {
    if (inRange(wcfmvent, 0.0, 2.0, 1)) {
      // The value is stored and setNegative(24) is applied only if basic panel 24 can be disabled.
      if (canDisableBasicPanel(24)) {
        sc.setWcfmvent(wcfmvent);
        setNegative(24);
      }
    }
  }

  /**
   * Percentage of HVAC output lost due to duct leakage.
   */
  public final float getDuctleakpct() {
    return sc.getDuctleakpct();
  }

  /**
   * Percentage of HVAC output lost due to duct leakage.
   */
  public final void setDuctleakpct(final float ductleakpct) {
    if (inRange(ductleakpct, 0.0, 39.0, 1)) {
      sc.setDuctleakpct(ductleakpct);
    }
  }

  /**
   * Does nothing.
   */
  public void sleep(final double sleep) {
  }

  /**
   * Busy-wait for the given number of seconds, logging each second.
   */
  public void sleep(final int numberOfSeconds, final String description) {
    Logger.debug.println("Counting to : " + numberOfSeconds + " : " + description);

    // Spins on the clock instead of sleeping, so the calling thread stays busy for the whole
    // count.
    for (int i = 0; i < numberOfSeconds; i++) {
      final long sec = 1000; // a thousand miliseconds
      final long t = System.currentTimeMillis() + sec;
      while (t > System.currentTimeMillis()) {
        // just let it pause
      }
      Logger.debug.println(" " + (i + 1));
    }
    Logger.debug.println("");
  }

  /**
   * Whether scheme slot 'which' holds a named scheme.
   */
  public boolean isSchemeExisting(final int which) {
    final String ans = getLstskm(which);
    // Both null and empty mean the slot is free.
    if (ans != null && ans.length() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Get maximum scheme number currently being used.
   * A positive number 0-8 is returned if a scheme in slot 0-8 is being used.
   * -1 is returned if the NO SCHEME is being used.
   *
   * @return maximum scheme number currently being used (0-8) or -1 for NO SCHEME.
   */
  public int getMaxExistingScheme() {
    // Scans from the top slot down, so the highest used slot wins even if lower slots are empty.
    for (int ii = SCHEME_COUNT - 1; ii >= 0; ii--) {
      if (isSchemeExisting(ii)) {
        return ii;
      }
    }
    return -1;
  }

  /**
   * Get number of schemes.
   */
  public int numSchemes() {
    int count = 0;
    for (int i = 0; i < SCHEME_COUNT; i++) {
      // Uses the raw listing and calls length on it directly, unlike isSchemeExisting, which also
      // accepts null.
      final String s = getLstskmRaw(i);
      if (s.length() != 0) {
        count++;
      }
    }
    return count;
  }

  /**
   * Get number of schemes.
   */
  public int getNumSchemes() {
    return numSchemes();
  }

  /**
   * Get the number of remaining scheme slots available.
   *
   * @return number of remaining scheme slots
   */
  public int getNumAvailableSchemes() {
    return SCHEME_COUNT - numSchemes();
  }

  /**
   * Get the number of existing schemes whose strategy field 25 is set to 1.
   *
   * @return number of such schemes
   */
  public int getNumAvailableComboSchemes() {
    int count = 0;
    for (int i = 0; i < SCHEME_COUNT; i++) {
      final String s = getLstskm(i);
      // Field 25 must equal exactly 1.0.
      if ((s.length() != 0) && (st.getStratfield((i), 25) == 1.0f)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Determine whether only the first two scheme slots are in use.
   *
   * @return true if slots 0 and 1 hold schemes and all other slots are empty, otherwise false.
   */
  public boolean minSchemes() {
    // Slots 0 and 1 must both be used and every slot from 2 up must be empty.
    for (int i = 0; i < 2; i++) {
      if (getLstskm(i).length() == 0) {
        return false;
      }
    }
    for (int i = 2; i < SCHEME_COUNT; i++) {
      if (getLstskm(i).length() != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Get the first user scheme slot (2-8) that holds a scheme.
   *
   * @return first used user scheme slot, or 1 if there is none
   */
  public int nextUserscheme() {
    for (int i = 2; i < SCHEME_COUNT; i++) {
      if (getLstskm(i).length() != 0) {
        return i;
      }
    }
    // 1 is returned when no slot from 2 up is used, so callers get slot 1 rather than an error
    // value.
    return 1;
  }

  /**
   * Get the first user scheme slot (2-8), other than 'ignore', that holds a scheme.
   *
   * @return first used user scheme slot, or 1 if there is none
   */
  public int nextUserscheme(final int ignore) {
    for (int i = 2; i < SCHEME_COUNT; i++) {
      // Skipping 'ignore' still returns the lowest other used slot; if 'ignore' is the only one, 1
      // is returned.
      if (getLstskm(i).length() != 0 && i != ignore) {
        return i;
      }
    }
    return 1;
  }

  /**
   * Store the current scheme on the server.
   */
  public void storeScheme() {
    s5s.storeScheme(idnum0);
  }

  /**
   * Create a floor plan based on the dimension and floor data of the scheme.
   *
   * @param applyMin raise values below their minimums before creating the floor plan
   */
  public void setInitialFloorplan(final boolean applyMin) {
    float nsdim = sc.getNsdim();
    float ewdim = sc.getEwdim();
    float areat = sc.getAreat();
    int housetype = (int) st.getHousetype();
    int garage = (int) st.getGarage();
    final int condotype = (int) st.getCondotype();
    float floors = sc.getFloors();
    final float elevationInFloors = sc.getFltoce();
    // Space height is floor-to-floor minus floor-to-ceiling, e.g. 10 - 8 = 2.
    final float spaceheight = sc.getFltofl() - sc.getFltoce();

    debugPause("setInitialFloorplan(" + applyMin + ")");
    // Minimums apply only to dimensions, area, house type, garage and floors; condotype, elevation
    // and space height pass through unchanged.
    if (applyMin) {
      if (nsdim < 4.0f) {
        nsdim = 4.0f;
      }
      if (ewdim < 4.0f) {
        ewdim = 4.0f;
      }
      if (areat < 16.0f) {
        areat = 16.0f;
      }
      if (housetype < 1 || housetype > 3) {
        housetype = 1;
      }
      if (garage < 1 || garage > 5) {
        garage = 1;
      }
      if (floors < 1) {
        floors = 1.f;
      }
    }

    sc3d.setInitialFloorplan(nsdim, ewdim, areat, housetype, garage, condotype, floors,
        elevationInFloors, spaceheight, isSbeedGUI());
  }

  /**
   * Create a floor plan without applying the minimum values.
   */
  public void setInitialFloorplan() {
    setInitialFloorplan(false);
  }

  public BuildingModel3D getBuildingModel3DRef() {
    return sc3d.getBuildingModel3DRef();
  }

  /**
   * Reset the window quantities for each orientation; the saved quantity is put back at the end.
   *
   * @param mode 0 clears the quantities, otherwise they are taken from the strategy data where the
   *          orientation is defined.
   */
  public void resetWindowDataPositions(final int mode) {
    // Orientations 0 to 24.
    for (int i = 0; i < 25; i++) {
      // The saved quantity is truncated to an int, so 2.7 comes back as 2.
      final int qtyWin = (int) sc3d.getWindowquantity(i);
      if (mode == 0) {
        sc3d.setWindowquantity(i, 0.0f);
      }
      else {
        if (!isOrientationUndefined(i)) {
          sc3d.setWindowquantity(i, st.getWindowquantity(i));
        }
      }
      // Overwrites what either branch wrote, so each slot ends with its saved quantity; only side
      // effects of the intermediate setWindowquantity calls remain.
      sc3d.setWindowquantity(i, qtyWin);
    }
  }

  public int getWindowglazingLocation(final int which) {
    return st.getWindowglazingLocation(which);
  }

  private float getWindowglazing(final int which) {
    return st.getWindowglazing(which);
  }

  public float getWindowglazing() {
    return getWindowglazing(0);
  }

  /**
   * Three tables indexed alike, each with 32 entries; index 0 and indexes 12 through 20 are zero
   * in all of them.
   */
  private double[] gtu = { 0.0, 0.40, 1.27, 0.81, 0.69, 0.67, 0.63,
      0.81, 0.69, 0.67, 0.81, 0.67, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00,
      0.00, 0.00, 0.32, 0.89, 0.51, 0.4, 0.32, 0.30, 0.51, 0.40, 0.39, 0.51,
      0.22 };

  private double[] gtshgc = { 0.0, 0.40, 0.75, 0.61, 0.50, 0.34, 0.34,
      0.45, 0.39, 0.25, 0.16, 0.54, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00,
      0.00, 0.00, 0.25, 0.64, 0.52, 0.4, 0.46, 0.25, 0.38, 0.30, 0.21, 0.13,
      0.21 };

  private double[] gtt = { 0.0, 0.63, 0.77, 0.66, 0.64, 0.60, 0.60, 0.57,
      0.53, 0.38, 0.09, 0.60, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00,
      0.00, 0.36, 0.66, 0.57, 0.63, 0.58, 0.52, 0.49, 0.45, 0.33, 0.08, 0.44 };

  /**
   * Whether a window is currently being resized.
   */
  private boolean windowSizeChanging = false;

  // State of the window saved when a resize starts.
  private int windowSizeChangingSavedWindowID;
  private float windowSizeChangingSavedWindowWidth;
  private float windowSizeChangingSavedWindowHeight;

  /**
   * No windows/doors in any orientation can be selectively shaded.
   */
  public static final int NONE_OPERABLE = 0;
  /**
   * Only SOME windows/doors in any orientation can be selectively shaded.
   */
  public static final int SOME_OPERABLE = 1;
  /**
   * ALL windows/doors in any orientation can be selectively shaded.
   */
  public static final int ALL_OPERABLE = 2;

  /**
   * Slots 0 to 8; slots 2 and up are the ones nextUserscheme searches.
   */
  private final static int SCHEME_COUNT = 9;

  private static final int CONDITION_SLAB_ON_GRADE = 0;
  private static final int CONDITION_BASEMENT = 1;
  private static final int CONDITION_AUTO_BASEMENT = 2;
  private static final int CONDITION_CRAWLSPACE = 3;
  private static final int CONDITION_10 = 4;
  private static final int CONDITION_11 = 5;
  private static final int CONDITION_12 = 6;
  private static final int TEST_CONDITION = CONDITION_SLAB_ON_GRADE;

  /**
   * Construction type: Brand-new
   */
  public static final int CT_BRAND_NEW = 1;
  /**
   * Construction type: Add-on to Existing
   */
  public static final int CT_ADD_TO_EXISTING = 2;
  /**
   * Construction type: Remodel
   */
  public static final int CT_REMODEL = 3;
  private static int prevStratRoof = 0;
  private final static double[][] pdata = {
      {
          0, 0, 0, 0, 0, 0
      },
      {
          4, 2005, 665.26, 1.5669, 1.509, 0.000019
      }
      , {
          4, 2004, 843.56, 0.004, 0.090, 0
      }
      , {
          4, 2007, 489, 0.002, 0.090, 0
      }
      , {
          4, 2005, 517.43, 0.004, 0.072, 0
      }
      , {
          4, 2004, 700.4, 0.128, 0.342, 0.0000013
      }
      , {
          4, 2005, 540.06, 0.1348, 0.223, 0.000002
      }
      , {
          4, 0, 724.12, 0.531, 0.618, 0.000004
      }
      , {
          4, 0, 668, 6.42, 0.588, 0
      }
      , {
          4, 1993, 905.89, 0.99, 1.508, 0.0
      }
      , {
          4, 2007, 1760, 0.00, 0.000, 0.0
      }
      , {
          4, 2005, 1329.3, 5.2598, 1.939, 0.0000271
      }
      , {
          9, 0, 0, 0, 0, 0
      }
      , {
          1, 0, 117, 0.0010, 0.04, 0
      }
      , {
          1, 0, 118.08, 0, 0, 0
      }
      , {
          1, 1993, 116, 0.001, 0.066, 0
      }
      , {
          1, 2007, 406, 0, 0, 0
      }
      , {
          9, 0, 0, 0, 0, 0
      }
      , {
          9, 0, 0, 0, 0, 0
      }
      , {
          3, 0, 154, 0.3300, 0.448, 0.000007
      }
      , {
          3, 0, 173.91, 0, 0, 0
      }
      , {
          3, 1993, 173, 0.2180, 0.069, 0
      }
      , {
          3, 2007, 560, 0, 0, 0
      }
      , {
          9, 0, 0, 0, 0, 0
      }
      , {
          9, 0, 0, 0, 0, 0
      }
      , {
          2, 0, 139.17, 0, 0, 0
      }
      , {
          2, 2007, 505, 0, 0, 0
      }
      , {
          9, 0, 0, 0, 0, 0
      }
      , {
          9, 0, 0, 0, 0, 0
      }
      , {
          4, 0, 0, 0, 0, 0
      }
      , {
          1, 0, 0, 0, 0, 0
      }
      , {
          3, 0, 0, 0, 0, 0
      }
      , {
          2, 0, 0, 0, 0, 0
      }
      , {
        0, 0, 0, 0, 0, 0
      }
  };
  private final static boolean[] modelHasCrawlSpaces = {
       false, false, false, true, false, false, false
  };
  private static int top_Level_TASK_1017 = 0;
  private static boolean postCalcAlreadyCalled = false;
  private static boolean message_posted_for_NFLAG_NO_ELECTRIC_RATE = false;
  private static boolean message_posted_for_NFLAG_NO_GAS_RATE = false;
  private static boolean inTestForDataProblems = false;
  /**
   * Pairs of legacy and current assembly IDs, ended by {0, 0}. IDs 11 to 14 map to 1 to 4, and 51
   * to 54 all map to 5.
   */
  private final static int[][] assemblyLegacyRemap = {
      { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 11, 1 }, { 12, 2 }, { 13, 3 }, { 14, 4 },
      { 51, 5 }, { 52, 5 }, { 53, 5 }, { 54, 5 },
      { 101, 101 }, { 102, 102 }, { 103, 103 }, { 104, 104 },
      { 111, 111 }, { 112, 112 }, { 113, 113 }, { 114, 114 },
      { 201, 201 }, { 202, 202 }, { 203, 203 }, { 204, 204 },
      { 211, 211 }, { 212, 212 }, { 213, 213 }, { 214, 214 },
      { 0, 0 }
  };
  private static int __economicsID = 2;
  /**
   * Indices 0, 4, 8 and 12 give 4, and the values cycle 1, 2, 3 in between.
   */
  private static int[] remapOrientationArray = { 4, 1, 2, 3, 4, 1, 2, 3, 4, 1, 2, 3, 4 };
  // An element > 0 marks an allowed wall/insulation combination, 0 one that is not allowed.
  private static int[][] wallsVsInsulationTable = {
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
      { 0, 1000, 1000, 0, 0, 1000, 0, 0, 1000, 0, 0, 0, 0, 1000, 0 },
      { 0, 1000, 1000, 0, 0, 1000, 0, 0, 1000, 0, 0, 0, 0, 1000, 0 },
      { 0, 1000, 1000, 0, 0, 1000, 0, 0, 1000, 0, 0, 0, 0, 1000, 0 },
      { 0, 0, 1000, 1000, 0, 1000, 0, 0, 0, 1000, 0, 1000, 0, 0, 1000 },
      { 0, 0, 0, 0, 1000, 1000, 1000, 1000, 0, 0, 1000, 1000, 0, 0, 1000 },
      { 0, 0, 0, 0, 0, 1000, 1000, 1000, 0, 0, 1000, 1000, 1000, 0, 1000 },
      { 0, 0, 0, 0, 0, 1000, 1000, 1000, 0, 0, 1000, 1000, 1000, 0, 1000 },
      { 0, 0, 1000, 1000, 0, 1000, 0, 0, 0, 1000, 0, 1000, 0, 0, 0 },
      { 0, 0, 0, 0, 1000, 1000, 1000, 1000, 0, 0, 1000, 1000, 1000, 0, 1000 },
      { 0, 0, 0, 0, 1000, 1000, 1000, 1000, 0, 0, 1000, 1000, 1000, 0, 1000 },
  };
  private static String floor = Properties.getString("solar5DataIntegrity.floor");
  private static String slab = Properties.getString("solar5DataIntegrity.slab");
  private static String walls = Properties.getString("solar5DataIntegrity.walls");
  private static String ceiling = Properties.getString("solar5DataIntegrity.ceiling");
  private final static Color windowColor = Properties.getResourceColor("Solar5DataIntegrity.windowColor");
  private final static Color doorColor = Properties.getResourceColor("Solar5DataIntegrity.doorColor");
  /**
   * These three elevation tables and modelHasCrawlSpaces each hold seven entries. Keep them the
   * same length.
   */
  private final static float modelBaseElevations[] = {
      -1.33f, 6.67f, -1.33f, -3.33f, -0.33f, -2.33f, -5.33f
  };
  private final static float modelBuildingElevations[] = {
      -1.0f, -1.0f, -10.0f, -3.0f, -10.0f, -10.0f, -10.0f
  };
  private final static float modelGradeElevations[] = {
      -1.0f, 7.0f, -1.0f, -3.0f, 0.0f, -2.0f, -5.0f
  };
  public Object[] getWindowGLazingObjectList(int glazing) {
    final int cecZone = (int) getCeczone();
    // The incremented value is used for the table lookup below.
    if (++glazing == 1) {
      switch (cecZone) {
      case 1:
      case 3:
      case 5:
        return new Object[] { new Integer(cecZone),
            new Double(0.32), new Double(0.38), new Double(0.56) };
      default:
        return new Object[] { new Integer(cecZone),
            new Double(0.32), new Double(0.25), new Double(0.36) };
      }
    } else if (glazing <= 0 || glazing >= gtt.length) {
      return new Object[] { new Integer(cecZone),
          new Double(0.0), new Double(0.0), new Double(0.0) };
    }
    // The array order is zone, U, SHGC, transmittance.
    return new Object[] { new Integer(cecZone),
        new Double(gtu[glazing]), new Double(gtshgc[glazing]),
        new Double(gtt[glazing]) };
  }
  public int getWindowglazingGUIMapID(final int actualID) {
    int mapID = 0;
    System.err.println("getWindowglazingGUIMapID(" + actualID +
        ")");
    // Zero entries are unused GUI slots. An entry matches either the ID or its negation.
    for (int i = 0; i < glazemapGUI.length; ++i) {
      if (glazemapGUI[i] == 0) {
        // void
      }
      else if (glazemapGUI[i] == actualID) {
        mapID = i;
        break;
      }
      else if (glazemapGUI[i] == actualID * -1) {
        mapID = i;
        break;
      }
    }
    if (mapID == 0) {
      return -1;
    }
    // The result carries the sign of actualID: an ID of -7 stored at GUI index 3 gives -3. A match
    // at index 0 is reported as -1, the same as no match.
    return actualID < 0 ? mapID * -1 : mapID;
  }
  public int getWindowglazingGUIMapID() {
    return getWindowglazingGUIMapID((int) st.getWindowglazing(0));
  }
  private float setAllWindowGlazings(final float newValue) {
    System.err.println("setAllWindowGlazings:newValue=" + newValue);
    // Window slots run from 0 to 24. Slots with an undefined orientation are left untouched.
    for (int i = 0; i < 25; ++i) {
      if (isOrientationUndefined(i)) {
        continue;
      }
      // A negative value marks each defined slot's glazing location negative instead of storing a
      // glazing.
      if (newValue < 0) {
        setNegative(st.getWindowglazingLocation(i));
      }
      else {
        st.setWindowglazing(i, newValue);
        // Only values from 1 to gtu.length also copy the table U, transmittance and SHGC into the
        // non-door slots. Other positive values are stored as the glazing alone.
        if (newValue >= 1 && newValue <= gtu.length) {
          if (!isDoorAssembly(i)) {
            sc.setUwindo(i, (float) getGLTPu((int) newValue));
            sc.setTrans(i, (float) getGLTPt((int) newValue));
            sc.setScoef(i, (float) getGLTPshgc((int) newValue));
          }
        }
      }
    }
    return newValue;
  }
  public boolean setAllWindowGlazingsGUI(final int handle, final boolean testECM) {
    boolean result = true; // optimistic naive bias
    System.err.println("handle=" + handle);
    debugPause("setAllWindowGlazingsGUI( handle=" + handle +
        ", testECM=" + testECM + ")");
    for (int i = 0; i < 25; ++i) {
      if (isOrientationUndefined(i)) {
        continue;
      }
      if (handle < 0) {
        setNegative(st.getWindowglazingLocation(i));
      }
      else {
        // The ECM warning is shown at most once, when slot 0 is processed.
        if (i == 0 && testECM) {
          displayECMWarning(handle);
        }
        // This test fires on the first defined slot, before any slot is written, so a bad handle
        // changes no glazing.
        if (handle < 1 || handle >= glazemapGUI.length) {
          System.err.println(
              "setAllWindowGlazingsGUI() ERROR: BAD handle=" +
              handle);
          result = false;
          break;
        }
        // The stored glazing is the handle remapped through glazemapGUI, but the U, transmittance
        // and SHGC values are looked up by the handle itself.
        st.setWindowglazing(i, glazemapGUI[handle]);
        System.err.println("setAllWindowGlazingsGUI:remap   =" +
                           glazemapGUI[handle]);
        if (!isDoorAssembly(i)) {
          sc.setUwindo(i, (float) getGLTPu(handle));
          sc.setTrans(i, (float) getGLTPt(handle));
          sc.setScoef(i, (float) getGLTPshgc(handle));
        }
      }
    }
    return result;
  }
  private int testAllWindowGlazings() {
    int i;
    final float u, t, shgc;
    u = sc.getUwindo(0);
    t = sc.getTrans(0);
    shgc = sc.getScoef(0);
    //
    // make sure all are the same
    //
    for (i = 1; i < 25; ++i) {
      if (isDoorAssembly(i) || isOrientationUndefined(i)) {
        continue;
      }
      if (u != sc.getUwindo(i)) {
        setAllWindowGlazings( -1);
        return -1;
      }
      if (t != sc.getTrans(i)) {
        setAllWindowGlazings( -1);
        return -1;
      }
      if (shgc != sc.getScoef(i)) {
        setAllWindowGlazings( -1);
        return -1;
      }
    }
    //
    // make sure they match the sticker table
    //
    final double FUZZY = 0.005;
    for (i = 1; i < gtu.length; ++i) {
      if (glazemapGUI[i] == 0) {
        continue;
      }
      if (fuzzyEquals(u, getGLTPu(i), FUZZY) &&
          fuzzyEquals(t, getGLTPt(i), FUZZY) &&
          fuzzyEquals(shgc, getGLTPshgc(i), FUZZY)) {
        setAllWindowGlazings(i);
        return 1;
      }
    }
    setAllWindowGlazings( -1);
    return -1;
  }
  /*
   * Rejects a window change that would make the windows cover the whole wall,
   * and warns when the windows approach the wall area or exceed 75% of the
   * wall width.
   */
  private boolean isNewWindowQWH_OK(/* 1 quantity, 2 height, 3 width */final int QWH,
                                    final int id, final float newValue) {
    // With integrity checks off, every change is accepted.
    if(!dataIntegrity) {
      return true;
    }
    try {
      final float old_area, diffArea, new_area;
      final float _netWallArea;
      final int accessMethod = 0;
      // orient (access method 0) indexes the warning counters and the per-orientation window
      // totals. realOrient (access method 2, remapped by the user orientation) selects the wall
      // whose net area and width are measured.
      final int orient = (int) getWindoworientation(id, accessMethod);
      if (isPVorSHWPanel(id)) {
        return true;
      }
      final int realOrient = getReorientation((int) getWindoworientation(id, 2),
                                              (int) getUserOrientation());
      debugPause("isNewWindowQWH_OK() orient=" + orient);
      if (!isOpeningType(orient)) { // should never reach here.
        s5a.showErrorMessageDialog("Orientation is not right : " + Integer.toString(orient),
                "Orientation Corrupted");
        debugPause("isNewWindowQWH_OK\n" +
                   "QWH=" + QWH + " id=" + id + " newValue=" + newValue);
        return false;
      }
      old_area = st.getWindowquantity(id) *
          st.getWindowheight(id) * st.getWindowwidth(id);
      final float old_width = st.getWindowquantity(id) *
          st.getWindowwidth(id);
      float new_width;
      switch (QWH) {
      case 1: // quantity
        new_area = newValue *
            st.getWindowheight(id) * st.getWindowwidth(id);
        new_width = newValue * st.getWindowwidth(id);
        break;
      case 2: // height
        new_area = st.getWindowquantity(id) *
            newValue * st.getWindowwidth(id);
        new_width = -1.0f; // not changing width, see return below
        break;
      case 3: // width
        new_area = st.getWindowquantity(id) *
            st.getWindowheight(id) * newValue;
        new_width = st.getWindowquantity(id) * newValue;
        break;
      default:
        System.err.println("ERROR:isNewWindowQWH_OK:bad QWH=" + QWH);
        return false;
      }
      diffArea = new_area - old_area;
      /*
       * as soon as the square footage reduces, reset the
       * warning counter
       */
      if (diffArea < 0) {
        // Reducing the window area resets the area warning count for this orientation.
        countAreaWarnings[orient] = 0;
      }
      _netWallArea = getNetSurfaceArea(realOrient);
      final float windowArea = getWindowAreaOrient(orient);
      // Avoid potential divide by zero.
      if ( _netWallArea > 0 ) {
        // Example: a net wall area of 100 with 60 of windows and a change adding 30 gives 0.9,
        // which warns but is accepted.
        final float percentCoverage = ( windowArea + diffArea )
          / _netWallArea;
        final Object[] argumentsArea = {
          new Float(_netWallArea),
          new Float(windowArea + diffArea),
          new Float(percentCoverage * 100.0f),
        };
        final String statistics = MessageFormat.format(Solar5DataIntegrity.
          sdiMisc[ 61 ], argumentsArea);
        /*
         * a window cannot exceed the wall size
         */
        if (percentCoverage >= 1.0) {
          s5a.showErrorMessageDialog(
              sdiMisc[ 48 ] + statistics,
              sdiMisc[ 47 ]);
          return false;
        }
        /*
         * warn when approaching the wall size
         */
        if (percentCoverage >= 0.85) {
          s5a.showWarningMessageDialog(
              sdiMisc[ 50 ] + statistics,
              sdiMisc[ 49 ]);
          countAreaWarnings[orient]++;
          // After an area warning the width test is not reached.
          return true;
        }
      } // end of if ( _netWallArea > 0 )
      else {
        s5a.showErrorMessageDialog(sdiMisc[ 52 ], sdiMisc[ 51 ]);
        return false;
      }
      // A height change leaves the width unchanged, so there is no width test.
      if (new_width < 0 ) {
        return true;
      }
      final float diffWidth = new_width - old_width;
      // Reset the warning counter.
      if (diffWidth < 0) {
        countWidthWarnings[orient] = 0;
      }
      final float netWallWidth = getNetWallWidthOfAllLevels(realOrient);
      System.err.println("isNewWindowQWH_OK netWallWidth = " +
          netWallWidth);
      final float windowWidth = getWindowWidthOrient(orient);
      // Avoid potential divide by zero.
      if ( !(netWallWidth > 0) ) {
        return true;
      }
      // Example: 12 of window width plus 4 added on a wall 20 wide gives 0.8, which warns. The
      // change is still accepted.
      final float percentCoverage = (windowWidth + diffWidth) / netWallWidth;
      final Object[] argumentsWidth = {
          new Float(netWallWidth),
          new Float(windowWidth + diffWidth),
          new Float(percentCoverage * 100.0f),
      };
      final String statistics = MessageFormat.format(sdiMisc[ 62 ], argumentsWidth);
      // Warn if the width percentage exceeds 75%
      if (percentCoverage > 0.75) {
        s5a.showWarningMessageDialog(
            sdiMisc[ 58 ] + statistics,
            sdiMisc[ 57 ]);
        countWidthWarnings[orient]++;
      }
    }
    catch (Exception e) {
      Logger.debug.println(this,
                           ".CenterPanel: Exception: " + e.getMessage());
      e.printStackTrace();
    }
    return true;
  }
  private float setWindowquantity(final int id, final float newValue,
                                  final boolean change3DData) {
    // An unchanged value skips the checks and the surface area recalculation.
    if (newValue == st.getWindowquantity(id)) {
      return newValue;
    }
    if (!isNewWindowQWH_OK(1, id, newValue)) {
      return st.getWindowquantity(id);
    }
    st.setWindowquantity(id, newValue);
    sc.setQty(id, newValue);
    // The 3D data is updated only when change3DData is set.
    if (change3DData) {
      sc3d.setWindowquantity(id, newValue);
    }
    recalculateSurfaceArea(true);
    return newValue;
  }
  public float setWindowquantity(final int id, final float newValue) {
    return setWindowquantity(id, newValue, true);
  }
  public float getWindowquantity(final int id) {
    return st.getWindowquantity(id);
  }
  // Pass-through to the 3D data
  public float set3DData(final int id, final float newValue) {
    return sc3d.set3DData(id, newValue);
  }
  public float get3DData(final int id) {
    return sc3d.get3DData(id);
  }
  public void setWindowSizeChanging(final boolean bv) {
    if (windowSizeChanging != bv) {
      if (bv != false) {
        windowSizeChangingSavedWindowID = -1; // NONE
        windowSizeChanging = true;
      }
      else {
        // A saved ID of -1 means no window width or height changed since the size change began.
        if (windowSizeChangingSavedWindowID != -1) {
          final float proposedWindowWidth = st.getWindowwidth(
              windowSizeChangingSavedWindowID);
          final float proposedWindowHeight = st.getWindowheight(
              windowSizeChangingSavedWindowID);
          //
          // Start by reverting back to ORIGINAL SIZE of window.
          // If the original size was changed, that is.
          //
          if (windowSizeChangingSavedWindowWidth != proposedWindowWidth) {
            setWindowwidth(windowSizeChangingSavedWindowID,
                           windowSizeChangingSavedWindowWidth);
          }
          if (windowSizeChangingSavedWindowHeight != proposedWindowHeight) {
            setWindowheight(windowSizeChangingSavedWindowID,
                            windowSizeChangingSavedWindowHeight);
          }
          windowSizeChanging = false;
          // The flag is cleared before the proposed size is reapplied, so the setters now run
          // isNewWindowQWH_OK against the full difference from the saved original size. A rejected
          // change leaves the window at its original size.
          if (windowSizeChangingSavedWindowWidth != proposedWindowWidth) {
            setWindowwidth(windowSizeChangingSavedWindowID,
                           proposedWindowWidth);
          }
          if (windowSizeChangingSavedWindowHeight != proposedWindowHeight) {
            setWindowheight(windowSizeChangingSavedWindowID,
                            proposedWindowHeight);
          }
        }
      }
    }
  }
  public boolean isWindowSizeChanging() {
    return windowSizeChanging;
  }
  /**
   * Only the first window changed during a size change is saved, because the setters call this
   * only while the saved ID is -1.
   */
  private void startChangingWindowSize(final int id) {
    windowSizeChangingSavedWindowID = id;
    windowSizeChangingSavedWindowWidth = st.getWindowwidth(id);
    windowSizeChangingSavedWindowHeight = st.getWindowheight(id);
  }
  /*
   * While a window size change is in progress, the size checks are deferred
   * until the change ends.
   */
  public float setWindowwidth(final int id, final float newValue) {
    if (newValue == st.getWindowwidth(id)) {
      return newValue;
    }
    // The first window changed is saved so its original size can be restored when the change ends.
    if (isWindowSizeChanging()) {
      if (windowSizeChangingSavedWindowID == -1) {
        startChangingWindowSize(id);
      }
    }
    else {
      if (!isNewWindowQWH_OK(3, id, newValue)) {
        return st.getWindowwidth(id);
      }
    }
    st.setWindowwidth(id, newValue);
    sc.setWidth(id, newValue);
    recalculateSurfaceArea(true);
    return newValue;
  }
  public float getWindowwidth(final int id) {
    return st.getWindowwidth(id);
  }
  public float setWindowhead(final int id, final float newValue) {
    sc.setHead(id, newValue);
    return newValue;
  }
  public float getWindowhead(final int id) {
    return sc.getHead(id);
  }
  /*
   * While a window size change is in progress, the size checks are deferred
   * until the change ends.
   */
  public float setWindowheight(final int id, final float newValue) {
    if (newValue == st.getWindowheight(id)) {
      return newValue;
    }
    if (isWindowSizeChanging()) {
      if (windowSizeChangingSavedWindowID == -1) {
        startChangingWindowSize(id);
      }
    }
    else {
      if (!isNewWindowQWH_OK(2, id, newValue)) {
        return st.getWindowheight(id);
      }
    }
    st.setWindowheight(id, newValue);
    // Windows shorter than the standard head height keep the head there and raise the sill.
    if (newValue < 6.67) {
      setHead(id, 6.67f);
      setSill(id, 6.67f - newValue);
    }
    else {
      setHead(id, newValue);
      setSill(id, 0.0f);
    }
    recalculateSurfaceArea(true);
    // The value returned is read back from the stored data.
    return st.getWindowheight(id);
  }
  /*----------------------------------------------------------------------*/
  /*         CLASS CONSTANT DECLARATIONS                                  */

	private static boolean dataIntegrity = false;
  /**
   * 0 selects the bubble sort in sortWindows. Any other value selects QuickSort.
   */
  private static int sortMethod = 0;
  /*----------------------------------------------------------------------*/
  /*                CLASS PROPERTIES                                      */

  private MasterDir md;

  public float getWindowheight(int id) {
    return st.getWindowheight(id);
  }

  public float setWindowoverhangdepth(int id, float newValue) {
    // Out-of-range values are not stored. The caller gets the current depth back, so the field can
    // show the value that was kept. The depth is written to both StratDat and SchemeDat.
    if (inRange(newValue, 0, getMaxdim(), 1)) {
      st.setWindowoverhangdepth(id, newValue);
      sc.setOhangd(id, newValue);
      return newValue;
    }
    return getWindowoverhangdepth(id);
  }

  public float getWindowoverhangdepth(int id) {
    return st.getWindowoverhangdepth(id);
  }

  public float setWindowoverhangoffset(int id, float newValue) {
    // The upper bound is the product of the two values. Example: 9 times 2 floors allows offsets
    // from 0 to 18.
    float max = getFltofl() * getFloors();
    if (inRange(newValue, 0, max, 1)) {
      st.setWindowoverhangoffset(id, newValue);
      sc.setOhango(id, newValue);
      return newValue;
    }
    return getWindowoverhangoffset(id);
  }

  public float getWindowoverhangoffset(int id) {
    return st.getWindowoverhangoffset(id);
  }

  /**Sets the orientation of a window assembly.  An assembly that becomes used
   * takes its glazing from the first glazed assembly; an assembly set to
   * orientation 0 loses its glazing.
   */
  private float setWindoworientation(int index, float newValue, boolean recalc_surface_area) {
    debugPause("setWindoworientation(" + index + "," + newValue + "," + recalc_surface_area + ")" +
          "\n st.getWindowglazing (" + index + ")=" + st.getWindowglazing(index));
    setOrientWithFortranLegacyRemap(index,(int)newValue,1);
    // A newly used assembly with no glazing or a zero quantity copies the glazing of the first
    // assembly (slots 0 to 24) whose glazing is above 0. If no assembly has glazing, it is left
    // unchanged.
    if ( (st.getWindowglazing(index) == 0 || st.getWindowquantity(index) == 0) && newValue != 0) {
      debugPause("setWindoworientation():1");
      for (int i = 0; i < 25; i++) {
        if (st.getWindowglazing(i) > 0) {
          debugPause("setWindoworientation():2 i=" + i);
          st.setWindowglazing(index,st.getWindowglazing(i));
          break;
        }
      }
    }
    else if (st.getWindowglazing(index) != 0 && newValue == 0) {
      debugPause("setWindoworientation():4");
      st.setWindowglazing(index,0);
    }
    if (recalc_surface_area) {
      recalculateSurfaceArea();
    }
    return newValue;
  }

  private float setWindoworientation(int index, float newValue) {
    return setWindoworientation(index, newValue, true);
  }

  public float getWindoworientation(int id) {
    return getWindoworientation(id, 0);
  }

  public String getWindowOrientationString(int id) {
    // Indexes outside the names table give an "UNKNOWN [id]" label instead of an array index
    // exception.
    if (id >=0 && id < orientationNames.length) return orientationNames[id];
    else return "UNKNOWN [" + id + "]";
  }

  /**Produces several possible mappings of a window assembly's orientation.
   * @param id the assembly index.
   * @param accessMethod 1 returns the raw SchemeDat item, 2 its last digit,
   * any other value the StratDat orientation limited to 5.
   */
  public float getWindoworientation(int id, int accessMethod) {
    float result = 0;
    switch (accessMethod) {
      case 1:
        result = sc.getItemsII(id);
        break;
      case 2:
        // Only the last decimal digit of the SchemeDat item is kept. Example: 23 gives 3.
        result = sc.getItemsII(id)%10;
        break;
      default:
        result = st.getWindoworientation(id);
        // The StratDat orientation is capped at 5, so a larger stored value is reported as 5.
        if (result > 5) {
          result = 5;
        }
        break;
    }
    return result;
  }

  /** Returns the compass orientation (1 to 4) of a window assembly; any other
   * orientation is reported through debugPause and returned as 1.
   *
   * @param id int, the window index (0-24).
   * @return float.
   */
  public float getWindowCompassOrientation(int id){
    // Uses the last digit of the SchemeDat item. Only 1 to 4 pass through. Anything else is
    // reported through debugPause and treated as 1.
    int ortho_orient = (int)getWindoworientation(id, 2);
    switch (ortho_orient) {
    case 1:
      return 1;
    case 2:
      return 2;
    case 3:
      return 3;
    case 4:
      return 4;
    default:
      if (isSkylightType(ortho_orient)) debugPause("getWindowCompassOrientation("+id+") \n mapping to SKYLIGHT?!?!? \n ortho_orient" + ortho_orient);
      else debugPause("getWindoworientation("+id+") = " + getWindoworientation(id));
      return 1;
    }
  }

  /**Orientation used when sorting the windows; an orientation of 0 sorts
   * after all others.
   */
  public float getWindowOrientationForSorting(int id) {
    float value = getWindoworientation(id);
    // Writes to standard error on every call, which happens for each comparison during a sort.
    System.err.println("getWindowOrientationForSorting(" + id + ") => " + value);
    // An orientation of 0 maps to 6, which is above the 5 that getWindoworientation caps at, so
    // assemblies with no orientation always sort after the defined ones.
    if (value == 0) return 6.0f;
    else return value;
  }

  public int OFF_getNumWindowAssemblies() {
    for (int id = 0; id < 25; id++) {
      // Returns the index of the first slot that is undefined or has a quantity of 0 or less.
      // Returns 25 when all slots are in use.
      if (isOrientationUndefined(id) || st.getWindowquantity(id)<=0) return id;
    }
    return 25;
  }

  public int getNumWindowAssemblies() {
    int numWindows = 0;
    for (int id = 0; id < 25; id++) {
      // This counts up to the last used slot, not the number of used slots. With slots 0, 1 and 3
      // in use it returns 4, where OFF_getNumWindowAssemblies stops at the first gap and returns
      // 2.
      if (!isOrientationUndefined(id) && st.getWindowquantity(id)>0) numWindows = id + 1;
    }
    return numWindows;
  }

  public float getPercentOfMaxEnvelope() {
    float area = sc.getRa();
    sc3d.getBuildingModel3DRef();
    float maxenvelope = sc.getEwdim() * sc.getNsdim();
    // An exact match returns 100 directly rather than going through the division. A zero maximum
    // returns 0 instead of dividing, which for floats would give infinity or NaN.
    if (area == maxenvelope) return (float) 100;
    // Example: an area of 1500 over a 50 by 40 envelope (2000) gives 75.
    if (maxenvelope != 0) return (area * 100) / maxenvelope;
    else return 0;
  }

  public void switchWindowAssembly(int from, int to) {
    // Members of SchemeDat that require full switching.
      int    tempint;
      float  temp;
      tempint = sc.getItems(from);      sc.setItems(from,sc.getItems(to));      sc.setItems(to,tempint);
      tempint = sc.getItemsII(from);    sc.setItemsII(from,sc.getItemsII(to));  sc.setItemsII(to,tempint);
      // Members of StratDat that require full switching.
      temp    = st.getWindoworientation(from); st.setWindoworientation(from,st.getWindoworientation(to)); st.setWindoworientation(to,temp);
      // Quantity, width, overhang, facing and rnight are swapped through this class's setters, so
      // their checks and side effects run. The other values are swapped directly on SchemeDat or
      // StratDat.
      temp    = this.getWindowquantity(from); setWindowquantity(from,getWindowquantity(to),false); setWindowquantity(to,temp,false);
      temp    = this.getWindowwidth(from);    setWindowwidth(from,getWindowwidth(to));                 setWindowwidth(to,temp);
      temp    = sc.getHead(from);             sc.setHead(from,sc.getHead(to));                         sc.setHead(to,temp);
      temp    = sc.getSill(from);             sc.setSill(from,sc.getSill(to));                         sc.setSill(to,temp);
      temp    = st.getWindowsill(from);       st.setWindowsill(from,st.getWindowsill(to));             st.setWindowsill(to,temp);
      temp    = st.getWindowheight(from);     st.setWindowheight(from,st.getWindowheight(to));         st.setWindowheight(to,temp);
      temp    = getWindowoverhangdepth(from); setWindowoverhangdepth(from,getWindowoverhangdepth(to)); setWindowoverhangdepth(to,temp);
      temp    = getWindowoverhangoffset(from);setWindowoverhangoffset(from,getWindowoverhangoffset(to));setWindowoverhangoffset(to,temp);
      temp    = sc.getUwindo(from);           sc.setUwindo(from,sc.getUwindo(to));                     sc.setUwindo(to,temp);
      temp    = sc.getTrans(from);            sc.setTrans(from,sc.getTrans(to));                       sc.setTrans(to,temp);
      temp    = this.getFacing(from);         this.setFacing(from,getFacing(to));                      this.setFacing(to,temp);
      temp    = sc.getTilt(from);             sc.setTilt(from,sc.getTilt(to));                         sc.setTilt(to,temp);
      temp    = sc.getScoef(from);            sc.setScoef(from,sc.getScoef(to));                       sc.setScoef(to,temp);
      temp    = this.getRnight(from);         this.setRnight(from,getRnight(to));                      this.setRnight(to,temp);
      temp    = this.getOpshade(from);        sc.setOpshade(from,this.getOpshade(to));                 sc.setOpshade(to,temp);
      temp    = this.getFinld(from);  sc.setFinld(from,this.getFinld(to));  sc.setFinld(to,temp);
      temp    = this.getFinlo(from);  sc.setFinlo(from,this.getFinlo(to));  sc.setFinlo(to,temp);
      temp    = this.getFinrd(from);  sc.setFinrd(from,this.getFinrd(to));  sc.setFinrd(to,temp);
      temp    = this.getFinro(from);  sc.setFinro(from,this.getFinro(to));  sc.setFinro(to,temp);
      // The 3D model keeps its own copy of each assembly and is swapped last, so it follows the
      // data swaps above.
      sc3d.swapWindowAssembly(from,to);
  }

  /**
   * Sort all the windows by orientation.
   */
  public void sortWindows() {
    debugPause("sortWindows() SORTING");
    boolean old_dataIntegrity = dataIntegrity;
    // The flag is turned off for the whole sort so that anything gated on it, such as the fuel
    // type warning, stays silent while swaps push values back through setters. The previous value
    // is restored at the end rather than set to true.
    dataIntegrity = false;
    if (repair_door_window_assemblies) compactWindowAssemblies();
    // MaxWindow is the highest index with a defined orientation. If no slot is defined it stays at
    // 24, and all 25 slots are sorted.
    int MaxWindow = 24;
    {
      for (int i=0;i<25;i++) {
        if (!isOrientationUndefined(i)) MaxWindow = i;
      }
    }
    // A sortMethod of 0 selects the bubble sort below. Any other value hands the range 0 to
    // MaxWindow to QuickSort, which swaps through switchWindowAssembly.
    if (sortMethod == 0) {
      int First, Pass;
      boolean Exchanges; // Exchanges are taking place, so the sort isn't finished.
      Pass = 1;
      do {
        Exchanges = false;
        // Each pass moves the largest remaining value to the end, so pass p stops comparing at
        // MaxWindow - p. With MaxWindow 24, pass 1 compares pairs up to 23 and 24.
        for (First = 0; First <= MaxWindow - Pass; First++) {
          if (getWindowOrientationForSorting(First) > getWindowOrientationForSorting(First + 1) )
          {
            switchWindowAssembly(First, First + 1);
            Exchanges = true;
          }
        }
      } while ( (++Pass <= 25) && Exchanges);
    }
    else {
      QuickSort.sort(0,MaxWindow,new Comparator() {
            public int compare(int a, int b) {
              float woa = getWindowOrientationForSorting(a);
              float wob = getWindowOrientationForSorting(b);
              return woa < wob ? -1 : (woa == wob ? 0 : 1);
            }
            public void exchange(int a, int b) {
              switchWindowAssembly(a,b);
            }
          });
    }
    dataIntegrity = old_dataIntegrity;
  }

  public boolean getIsOrientationDefined() {
    return sc3d.getIsOrientationDefined();
  }

  public void setIsOrientationDefined(boolean newValue) {
    sc3d.setIsOrientationDefined(newValue);
  }

  public void loadUserData() {
    s5s.loadUserData(this);
    // Error code 1 from the load shows warning 133. Other codes show nothing. The data problem
    // checks run in every case.
    switch (md.getLastError()) {
      case 1:
        displayWarning(133);
        break;
      default:
        break;
    }
    this.testForDataProblems();
  }

  /*--------------------------------------------------------------------------*/
  /*        METHODS for the HET SchemeHet object.                             */

  public final float getZipcodeHET() {
    return sh.getZipcode();
  }

  public final int getCeczoneHET() {
    return sh.getCeczone();
  }

  public final int getGasyear() {
    return sh.getGasyear();
  }

  public final int setGasyear(int newValue) {
    // Listeners are notified only when the value actually changes. Setting the same value again
    // has no side effect, and the stored value is returned.
    if (newValue != sh.getGasyear()) {
      sh.setGasyear(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getGasyear();
  }

  public final int getClimzone() {
    return sh.getClimzone();
  }

  public final int getGratezoneHET() {
    return sh.getGratezone();
  }

  public final float getGasbase() {
    return sh.getGasbase();
  }

  public final float setGasbase(float newValue) {
    if (newValue != sh.getGasbase()) {
      sh.setGasbase(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getGasbase();
  }

  public final float getGabovebase() {
    return sh.getGabovebase();
  }

  public final float setGabovebase(float newValue) {
    if (newValue != sh.getGabovebase()) {
      sh.setGabovebase(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getGabovebase();
  }

  public final float getGbasecook() {
    return sh.getGbasecook();
  }

  public final float setGbasecook(float newValue) {
    if (newValue != sh.getGbasecook()) {
      sh.setGbasecook(newValue);
      // Unlike the other fuel rate setters, a cooking base change sets flag 85 instead of calling
      // advancedFuelRatesValueHasChanged.
      setNflag(85, true);
    }
    return sh.getGbasecook();
  }

  public final float getFueltype() {
    return sh.getFueltype();
  }

  public final float getFueltype(int idnum) {
    // Fuel types can be read for schemes 0 to 8. Any other index returns 0 rather than failing.
    if (idnum >= 0 && idnum <= 8) {
      return s5s.getSchemeHet(idnum).getFueltype();
    }
    else {
      return 0;
    }
  }

  public final float setFueltype(float newValue) {
    // Fuel types 0 to 4 are accepted. Flag 82 in SchemeDat is set only when the stored fuel type
    // is nonzero. The warning is shown only while data integrity checks are on.
    if (inRange(newValue, 0, (float) 4, 1)) {
      sh.setFueltype(newValue);
      if (sh.getFueltype() == 0) {
        sc.setNflag(82, false);
      }
      else {
        sc.setNflag(82, true);
      }
      if (dataIntegrity) {
        displayWarning(169);
      }
    }
    return sh.getFueltype();
  }

  public final float getPropanechg() {
    return sh.getPropanechg();
  }

  public final float setPropanechg(float newValue) {
    if (newValue != sh.getPropanechg()) {
      sh.setPropanechg(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getPropanechg();
  }

  public final float getOilchg() {
    return sh.getOilchg();
  }

  public final float setOilchg(float newValue) {
    if (newValue != sh.getOilchg()) {
      sh.setOilchg(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getOilchg();
  }

  public final float getGbasedhw() {
    return sh.getGbasedhw();
  }

  public final float setGbasedhw(float newValue) {
    if (newValue != sh.getGbasedhw()) {
      sh.setGbasedhw(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getGbasedhw();
  }

  public final float getGbasez1() {
    return sh.getGbasez1();
  }

  public final float setGbasez1(float newValue) {
    if (newValue != sh.getGbasez1()) {
      sh.setGbasez1(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getGbasez1();
  }

  public final float getGbasez2() {
    return sh.getGbasez2();
  }

  public final float setGbasez2(float newValue) {
    if (newValue != sh.getGbasez2()) {
      sh.setGbasez2(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getGbasez2();
  }

  public final float getGbasedhws() {
    return sh.getGbasedhws();
  }

  public final float setGbasedhws(float newValue) {
    if (newValue != sh.getGbasedhws()) {
      sh.setGbasedhws(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getGbasedhws();
  }

  public final float getGcustomchg() {
    return sh.getGcustomchg();
  }

  public final float setGcustomchg(float newValue) {
    if (newValue != sh.getGcustomchg()) {
      sh.setGcustomchg(newValue);
      advancedFuelRatesValueHasChanged();
    }
    return sh.getGcustomchg();
  }

  public final float getGbillfact() {
    return sh.getGbillfact();
  }

  public final int getGwinterbeg() {
    return sh.getGwinterbeg();
  }

  public final int setGwinterbeg(int newValue) {
    if (newValue != sh.getGwinterbeg()) {
      // Only 1 to 12 is stored. Any other value leaves the current one in place.
      if (inRange( (float) newValue, 1, 12, 1)) {
        sh.setGwinterbeg(newValue);
        advancedFuelRatesValueHasChanged();
      }
    }
    return sh.getGwinterbeg();
  }

  public final int getGwinterend() {
    return sh.getGwinterend();
  }

  public final int setGwinterend(int newValue) {
    if (newValue != sh.getGwinterend()) {
      if (inRange( (float) newValue, 1, 12, 1)) {
        sh.setGwinterend(newValue);
        advancedFuelRatesValueHasChanged();
      }
    }
    return sh.getGwinterend();
  }

  public final float getGbase() {
    return sh.getGbase();
  }

  public final float getWallot() {
    return sh.getWallot();
  }

  public final void setWallot(float newValue) {
    if (newValue != sh.getWallot()) {
      sh.setWallot(newValue);
      advancedFuelRatesValueHasChanged();
    }
  }

  public final int getGdaysw() {
    return sh.getGdaysw();
  }

  public final float getGchargw() {
    return sh.getGchargw();
  }

  public final float getThermsbasew() {
    return sh.getThermsbasew();
  }

  public final float getGcostw() {
    return sh.getGcostw();
  }

  public final float getThermswab() {
    return sh.getThermswab();
  }

  public final float getGcostwab() {
    return sh.getGcostwab();
  }

  public final float getSallot() {
    return sh.getSallot();
  }

  public final void setSallot(float newValue) {
    if (newValue != sh.getSallot()) {
      sh.setSallot(newValue);
      advancedFuelRatesValueHasChanged();
    }
  }

  public final int getGdayss() {
    return sh.getGdayss();
  }

  public final float getGchargs() {
    return sh.getGchargs();
  }

  public final float getThermsbases() {
    return sh.getThermsbases();
  }

  public final float getGcosts() {
    return sh.getGcosts();
  }

  public final float getThermssab() {
    return sh.getThermssab();
  }

  public final float getGcostsab() {
    return sh.getGcostsab();
  }

  public final float getGtotal() {
    return sh.getGtotal();
  }

  public final int getEratezone() {
    return sh.getEratezone();
  }

  public final int getEwinterbeg() {
    return sh.getEwinterbeg();
  }

  public final float setEwinterbeg(float newValue) {
    if (newValue != sh.getEwinterbeg()) {
      // The value is checked as a float and then truncated to int when stored.
      if (inRange(newValue, 1, 12, 1)) {
        sh.setEwinterbeg( (int) newValue);
        // Electric rate changes both notify and call setCalcadvanced. The fuel rate setters only
        // notify.
        advancedElectricRatesValueHasChanged();
        setCalcadvanced();
      }
    }
    return sh.getEwinterbeg();
  }

  public final int getEwinterend() {
    return sh.getEwinterend();
  }

  public final float setEwinterend(float newValue) {
    if (newValue != sh.getEwinterend()) {
      if (inRange(newValue, 1, 12, 1)) {
        sh.setEwinterend( (int) newValue);
        advancedElectricRatesValueHasChanged();
        setCalcadvanced();
      }
    }
    return sh.getEwinterend();
  }

  public final float getElectbase() {
    return sh.getElectbase();
  }

  public final float setElectbase(float newValue) {
    if (newValue != sh.getElectbase()) {
      sh.setElectbase(newValue);
      advancedElectricRatesValueHasChanged();
      setCalcadvanced();
    }
    return sh.getElectbase();
  }

  public final float getEabovebase() {
    return sh.getEabovebase();
  }

  public final float setEabovebase(float newValue) {
    if (newValue != sh.getEabovebase()) {
      sh.setEabovebase(newValue);
      advancedElectricRatesValueHasChanged();
      setCalcadvanced();
    }
    return sh.getEabovebase();
  }

  public final float getEmetersf() {
    return sh.getEmetersf();
  }

  public final float setEmetersf(float newValue) {
    if (newValue != sh.getEmetersf()) {
      sh.setEmetersf(newValue);
      advancedElectricRatesValueHasChanged();
      setCalcadvanced();
    }
    return sh.getEmetersf();
  }

  public final float getEmetermf() {
    return sh.getEmetermf();
  }

  public final float getEratereduct() {
    return sh.getEratereduct();
  }

  public final float getEannualized() {
    return sh.getEannualized();
  }

  public final float getEminimumsf() {
    return sh.getEminimumsf();
  }

  public final float setEminimumsf(float newValue) {
    if (newValue != sh.getEminimumsf()) {
      sh.setEminimumsf(newValue);
      advancedElectricRatesValueHasChanged();
      setCalcadvanced();
    }
    return sh.getEminimumsf();
  }

  public final float getEminimummf() {
    return sh.getEminimummf();
  }

  public final float getEoffset() {
    return sh.getEoffset();
  }

  public final float getEallocs2() {
    return sh.getEallocs2();
  }

  public final void setEallocs2(float val) {
    if (val != sh.getEallocs2()) {
      // The second limit must be at least one above the first limit. Example: with Eallocs 10, the
      // accepted range is 11 to 99999. A rejected value is dropped silently because nothing is
      // returned.
      if (inRange(val, getEallocs() + 1, (float) 99999, 1)) {
        sh.setEallocs2(val);
        advancedElectricRatesValueHasChanged();
        setCalcadvanced();
      }
    }
  }

  public final float getEallocw2() {
    return sh.getEallocw2();
  }

  public final void setEallocw2(float val) {
    if (val != sh.getEallocw2()) {
      // Same rule as setEallocs2, against the Eallocw limit.
      if (inRange(val, getEallocw() + 1, (float) 99999, 1)) {
        sh.setEallocw2(val);
        advancedElectricRatesValueHasChanged();
        setCalcadvanced();
      }
    }
  }

  public final float OBSOLETE_getEtotal() {
    return sh.OBSOLETE_getEtotal();
  }

  public final float getEgtotal() {
    return sh.getEgtotal();
  }

  public final float getEbase() {
    return sh.getEbase();
  }

  public final float getEallocw() {
    return sh.getEallocw();
  }

  public final float setEallocw(float newValue) {
    float max = (float) 20;
    if (newValue != sh.getEallocw()) {
      // Only values from 0 to 20 are stored. The stored value is returned whether or not the new
      // one was accepted.
      if (inRange(newValue, 0, max, 1)) {
        sh.setEallocw(newValue);
        advancedElectricRatesValueHasChanged();
        setCalcadvanced();
      }
    }
    return sh.getEallocw();
  }

  public final int getEdaysw() {
    return sh.getEdaysw();
  }

  public final float getEchargw() {
    return sh.getEchargw();
  }

  public final float getKwhrsbasew() {
    return sh.getKwhrsbasew();
  }

  public final float getEcostw() {
    return sh.getEcostw();
  }

  public final float getKwhrswab() {
    return sh.getKwhrswab();
  }

  public final float getEcostwab() {
    return sh.getEcostwab();
  }

  public final float getEallocs() {
    return sh.getEallocs();
  }

  public final float setEallocs(float newValue) {
    if (newValue != sh.getEallocs()) {
      if (inRange(newValue, 0, (float) 20, 1)) {
        sh.setEallocs(newValue);
        advancedElectricRatesValueHasChanged();
        setCalcadvanced();
      }
    }
    return sh.getEallocs();
  }

  public final int getEdayss() {
    return sh.getEdayss();
  }

  public final float getEchargs() {
    return sh.getEchargs();
  }

  public final float getKwhrsbases() {
    return sh.getKwhrsbases();
  }

  public final float getEcosts() {
    return sh.getEcosts();
  }

  public final float getKwhrssab() {
    return sh.getKwhrssab();
  }

  public final float getEcostsab() {
    return sh.getEcostsab();
  }

  public final float getEtier3() {
    return sh.getEtier3();
  }

  public final float setEtier3(float newValue) {
    if (newValue != sh.getEtier3()) {
      sh.setEtier3(newValue);
      advancedElectricRatesValueHasChanged();
      setCalcadvanced();
    }
    return sh.getEtier3();
  }

  public final float getEtier4() {
    return sh.getEtier4();
  }

  public final float setEtier4(float newValue) {
    if (newValue != sh.getEtier4()) {
      sh.setEtier4(newValue);
      advancedElectricRatesValueHasChanged();
      setCalcadvanced();
    }
    return sh.getEtier4();
  }

  public final float getEtier5() {
    return sh.getEtier5();
  }

  public final float setEtier5(float newValue) {
    if (newValue != sh.getEtier5()) {
      sh.setEtier5(newValue);
      advancedElectricRatesValueHasChanged();
      setCalcadvanced();
    }
    return sh.getEtier5();
  }

  public final float getKwhrswt3() {
    return sh.getKwhrswt3();
  }

  public final float getKwhrswt4() {
    return sh.getKwhrswt4();
  }

  public final float getKwhrswt5() {
    return sh.getKwhrswt5();
  }

  public final float getKwhrsst3() {
    return sh.getKwhrsst3();
  }

  public final float getKwhrsst4() {
    return sh.getKwhrsst4();
  }

    /**
     * Summary total of rebates (SBEED)
     * @return Summary total of rebates (SBEED)
     */
    public final float getKwhrsst5() {
        return sh.getKwhrsst5();
    }

    /**
     * Summary cost (LCC) (SBEED)
     * @return Summary cost (LCC) (SBEED)
     */
    public final float getEcostwt3() {
        return sh.getEcostwt3();
    }
    /**
     * Summary cost (LCC) (SBEED)
     * @return Summary cost (LCC) (SBEED)
     */
    public final float getEcostwt4() {
        return sh.getEcostwt4();
    }
    /**
     * Summary cost (LCC) (SBEED)
     * @return Summary cost (LCC) (SBEED)
     */
    public final float getEcostwt5() {
        return sh.getEcostwt5();
    }

    /**
     * Summary cost (NPC) (SBEED)
     * @return Summary cost (NPC) (SBEED)
     */
    public final float getEcostst3() {
        return sh.getEcostst3();
    }
    /**
     * Summary cost (NPC) (SBEED)
     * @return Summary cost (NPC) (SBEED)
     */
    public final float getEcostst4() {
        return sh.getEcostst4();
    }
    /**
     * Summary cost (NPC) (SBEED)
     * @return Summary cost (NPC) (SBEED)
     */
    public final float getEcostst5() {
        return sh.getEcostst5();
    }

    /**
     * Subtotal cost for presentation (SBEED)
     * @return Subtotal cost for presentation (SBEED)
     */
    public final float getEsubtotal() {
        // This is the sum of six charge and cost fields.
        return sh.getEchargw() + sh.getEcostw() + sh.getEcostwab() + sh.getEchargs() + sh.getEcosts() + sh.getEcostsab();
    }
    /**
     * Discount for presentation (SBEED)
     * @return Discount for presentation (SBEED)
     */
    public final float getRebate() {
        // A subtotal of 1000 with a reduction of 0.1 gives 100.
        return getEsubtotal() * sh.getEratereduct();
    }
    /**
     * Special for presentation (SBEED)
     * @return Special for presentation (SBEED)
     */
    public final float getCheckjunk() {
        // Continuing that example, 1000 - 100 = 900.
        return getEsubtotal() - getRebate();
    }

    /**
     * Return the XYZ coordinates of this window. If the requested window does not exist yet,
     * the window quantity of the assembly is expanded to include it.
     *
     * @param assemblyID the window-assembly number (0-24).
     * @param windowID the window number (0+) of this window assembly.
     * @return The location of this window.
     */
    public final S5Point3D getWindowXYZ(final int assemblyID, final int windowID) {
        // Expand the array so that any requested windows are brought into being.
        int quantity = (int) sc3d.getWindowquantity(assemblyID);
        // Quantity grows to windowID + 1: quantity 2 and windowID 4 give 5. Lower ids never shrink
        // it.
        if (windowID >= quantity) {
            sc3d.setWindowquantity(assemblyID, windowID + 1);
        }
        return sc3d.getWindowXYZ(assemblyID, windowID);
    }

    /**
     * Update this window's location.
     *
     * @param assemblyID the window-assembly number (0-24) that this window is at.
     * @param windowID the window number within this assembly
     * @param location The point to set it to
     */
    public void setWindowXYZ(int assemblyID, int windowID, S5Point3D location) {
        // The following pair of lines forces a DEVELOPER ERROR...
        try {
            // When x and y are both -1, the program ends with status 1 after logging the message
            // and a stack trace. z is not checked, and the store below is never reached.
            if ((location.x() == -1) && (location.y() == -1)) {
                throw new Exception("Attempting to set location to [-1,-1,?]!");
            }
        } catch (Exception e) {
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
            Solar5App.terminate(1);
        }
        // End DEVELOPER ERROR...

        sc3d.setWindowXYZ(assemblyID, windowID, location);
    }

    // Clears the locations of all windows of the given assembly.
    private void resetS5Point3D(int assemblyID) {
        // The same point instance is given to every window of the assembly.
        S5Point3D empty3DPoint = S5Point3D.createUninitializedInstance();
        // The count is taken from st, while getWindowXYZ reads it from sc3d.
        int numWindows = (int) st.getWindowquantity(assemblyID);
        for (int i = 0; i < numWindows; i++) {
            setWindowXYZ(assemblyID, i, empty3DPoint);
        }
    }

    /**
     * Resets the given scheme back to the basecase input.
     * @param id the scheme to reset
     */
    public void resetBasecaseInput(int id) {

        // idnum0 is switched to id so the setters below act on that scheme, and the previous value
        // is restored at the end.
        int old_idnum0 = getIdnum0();
        setIdnum0(id); // change actual setting before we reset HEED data fields

        setZipcode(90024);
        setConstructiontype(1);
        setHousetype(1);
        setCondotype((float)1);
        setGarage(1);
 
        // areat and floors are written to both sc and st so the two copies agree.
        sc.setAreat(2000);
        st.setAreat(2000);
        sc.setFloors(1);
        st.setFloors(1);

        // project
        setIdproj(pc.defaultProjectName());
        setName(Properties.getString("solar5DataIntegrity.DefaultCity"));

        setIdnum0(old_idnum0); // now set actual setting
    }

    public int getNcalcs() {
        return s5s.getNcalcs();
    }

    public int getNumprojects() {
        return pc.getNumprojects();
    }

    public int getProjectID() {
        return pc.getProjectID();
    }

    public int setProjectID(int id) {
        // The data directory is reloaded and user data loaded for the new project before roof
        // state, popup counters and the HEED/SBEED check are reset. The returned ID is the one pc
        // holds after loading.
        pc.setProjectID(id);
        s5s.reloadDatadir();
        s5s.loadUserData(this);

        resetRoofState();

        // reset the courtyard scheme popup counters
        for (int i = 0; i < 9; i++) {
            // There is one counter per scheme, 0-8.
            countCourtyardSchemePopups[i] = 0;
        }

         // test correctness of chosen heed/sbeed project
        testHEEDvsSBEEDProject();

        return pc.getProjectID();
    }

    public String eraseProject(int eraseID) {
        return s5s.eraseProject(eraseID);
    }

    /**
     * @param newName the new project name; an empty name is stored as a single space
     */
    public final void setProjectname(String newName) {
        // require non-empty value
        if (newName.length() == 0) {
            // A null newName throws NullPointerException at length().
            newName = " ";
        }
        pc.setProjectname(newName);
        for (int i = 0; i < 9; i++) {
            String schemeName = getLstskm(i);
            // Only schemes with a non-empty list entry receive the new project name.
            if (schemeName.length() != 0) {
                SchemeDat sctemp = s5s.getSchemeDat(i);
                sctemp.setIdproj(newName);
            }
        }
    }

    public String getProjectname(int index) {
        return pc.getProjectname(index);
    }

    public String getProjectname() {
        return pc.getProjectname();
    }

    public void addProject(String newProjectname) {
        pc.addProject(newProjectname);
        s5s.reloadDatadir();
    }

    public void storeProject() {
        s5s.storeProject();
    }

    public void writeProjectcfg() {
        s5s.writeProjectcfg();
    }

    private void recalculateSurfaceAreaMM() {

        // Skipped while a bulk edit has switched integrity off, and for idnum0 below 2.
        if (!dataIntegrity || (idnum0 < 2)) {
            return;
        }

        float[] areak = new float[25];
        // First we clear our surface area summations.
        for (int k = 0; k < 25; k++) {
            areak[k] = 0.f;
        }

        // Now we loop through the four walls and the roof...
        for (int kk = 0; kk < 5; kk++) {
            int kx = kk + 1;

            // Now we reset the Uval absorb, and Shgc
            sc.setUval(kk, 0.f);
            sc.setAbsorb(kk, 0.f);
            sc.setSc(kk, 0.f);

            // Start with the wall area with 0 initial surface area
            float totalua = 0.f;
            float uak = 0.f;
            float transa = 0.f;
            float scoefa = 0.f;
            float areatotal = 0.f;
            /*
             * This routine first loops through all 25 windows to determine
             * whether each window is within the 90 degree range for a
             * particular wall We determine this by looking at the azimuth and
             * looking for differences between bmax and bmin and assigning
             * initial values. Then bnmax and bnmin are 360 different to handle
             * overflow. If the tilt is 45 or greater we are dealing with a
             * wall. If the tilt is less than 45 and we are dealing with a
             * roof assign area to it.
             */
            float bmax = (float) (kx * 90 - 45);
            // Each wall takes facings in (bmin, bmax], and the same range shifted down 360 for
            // negative facings. For kk 0 that is (-45, 45] and (-405, -315]; for kk 3 it is (225,
            // 315] and (-135, -45], so a facing of -90 lands on wall 3.
            float bmin = (float) (kx * 90 - 135);
            float bnmax = bmax - 360.f;
            float bnmin = bmin - 360.f;
            for (int kj = 0; kj < 25; kj++) {
                int k = kj;
                if (sc.getQty(k) > 0.f) {
                    float facingk = sc.getFacing(k);
                    float tiltk = sc.getTilt(k);
                    // An assembly counts toward wall kk (0-3) only when its facing lies in that
                    // wall's range and its tilt is 45 or more. Every assembly tilted under 45
                    // counts toward the roof (kk 4), whatever its facing.
                    if ((!((facingk <= bmax) && (facingk > bmin))) && (!((facingk <= bnmax) && (facingk > bnmin)))
                            || (!((tiltk >= 45.f) && (kk <= 3)))) {
                        if (!((tiltk < 45.f) && (kk == 4))) {
                            continue;
                        }
                    }
                    /*
                     * Area is currently only done for rectangular windows. This
                     * does not allow for arced windows. If we ever use it, it
                     * will require another one of these window methods we want
                     * to use. However at present we do not treat Arc window in
                     * this area
                     */
                    areak[k] = (sc.getHead(k) - sc.getSill(k)) * sc.getWidth(k) * sc.getQty(k);
                    uak = (sc.getUwindo(k) * areak[k]) + uak;
                    transa = (sc.getTrans(k) * areak[k]) + transa;
                    scoefa = (sc.getScoef(k) * areak[k]) + scoefa;
                    areatotal = areak[k] + areatotal;
                }
            }
            // With no window area on this surface, Uval, absorb and sc stay 0, and the wall's area
            // and percentage are left as they were.
            if (areatotal > 0.f) // Avoid division by zero!
            {
                // These are area-weighted averages. Windows of area 10 and 30 with U 0.5 and 0.3
                // give (5 + 9) / 40 = 0.35. Absorb takes the weighted transmittance.
                sc.setUval(kk, uak / areatotal);
                sc.setAbsorb(kk, transa / areatotal);
                sc.setSc(kk, scoefa / areatotal);
                float areasurface = sc.getEwdim() * sc.getFloors() * sc.getFltofl();
                if ((kk == 1) || (kk == 3)) {
                    areasurface = sc.getNsdim() * sc.getFloors() * sc.getFltofl();
                }
                if (kk == 4) {
                    areasurface = sc.getRa();
                }
                areasurface = getNetSurfaceArea(kk + 1);
                // This is window area as a percentage of net surface area. With areasurface 0, the
                // float division yields infinity or NaN rather than an exception.
                float peravg = (areatotal / areasurface) * 100.f;
                int iwall = kk + 5;
                // Slots 5-9 hold the area of walls 0-3 and the roof. Gross adds slot kk to that
                // slot before this surface's window area is taken off again.
                float gross = sc.getArea(kk) + sc.getArea(iwall);
                sc.setPercnt(iwall, 0.f);
                if (gross > 0.f) {
                    if (iwall == 9) {
                        // The roof (slot 9) also adds back the remainder that Scheme3D reports.
                        sc.setArea(iwall, gross - areatotal + sc3d.getInitialRemainderBM3D());
                    } else {
                        sc.setArea(iwall, gross - areatotal);
                    }
                    // The remaining area is clamped at zero when windows exceed the gross area.
                    if (sc.getArea(iwall) < 0.f) {
                        sc.setArea(iwall, 0.f);
                    }
                    if ((iwall != 9) && (areasurface > 0.f)) {
                        sc.setPercnt(iwall, (sc.getArea(iwall) / areasurface) * 100.f);
                    } else {
                        // This branch is reached for the roof and for any wall whose net surface
                        // area is not positive. It uses the footprint ew x ns as the base.
                        float ewxns = sc.getEwdim() * sc.getNsdim();
                        if (ewxns != 0.f) {
                            sc.setPercnt(iwall, (100.f * (sc.getRa() - getArea(4))) / ewxns);
                        }
                    }
                }
                // Set our summary percentage.
                sc.setPercnt(kk, peravg);
            }
        }
        return;
    }

    /**
     * Tests whether there is enough space in the wall to hold a window of the
     * specified orientation. If there is not enough space we display a warning
     * dialog and return false.
     *
     * @param orient The orientation of the window that we are testing.
     * @return True if there is or false if there is not enough space.
     */
    public boolean isEnoughSpaceForWindow(int orient) {
        // Net wall area is looked up by the orientation rotated by the user orientation, while
        // window area uses the unrotated one.
        int reOrient = getReorientation(orient, (int) getUserOrientation());

        float netWallArea = getNetSurfaceArea(reOrient);
        float windowArea = getWindowAreaOrient(orient);
        System.err.println(" reOrient=" + reOrient + " orient=" + orient + " netWallArea=" + netWallArea + " windowArea=" + windowArea);

        // More than 1 of net area must remain: net 100 with window 99.5 fails and shows sdiMisc
        // entries 52 and 51.
        if ((netWallArea - windowArea) <= 1.f) {
            // Display our error dialog.
            s5a.showErrorMessageDialog(sdiMisc[52], sdiMisc[51]);
            return false;
        }
        return true;
    }

    private void setOperableshadingbasedonstrategy(int row) {

        // Sets the row's operable shading, based on the current strategy.
        if (getOperableShadingStrategy() > 1) {
            setOpshade(row, 1);
        } else {
            setOpshade(row, 0);
        }
    }

    public void rebuildWindowAssembly(int row, int newOrient, boolean inputAdvanced, boolean isDoor) {
        debugPause("rebuildWindowAssembly:row=" + row + "\n newOrient=" + newOrient + "\n inputAdvanced=" + inputAdvanced + "\n isDoor=" + isDoor);

        int numWinAssemblies = getNumWindowAssemblies();
        // This must be read before setWindoworientation below overwrites it, because later steps
        // compare old and new.
        int oldOrient = (int) getWindoworientation(row, 0);

        if (isSkylightType(newOrient)) {
            // warn about skylights
            displayWarning(53);
        }

        // if this is first assembly then just stuff values into it
        if (numWinAssemblies == 0) {
            // The first assembly gets defaults directly, and the copy logic below is skipped.
            createWindowAssembly(row, 1, inputAdvanced, isDoor);
            setWindoworientation(row, newOrient, false);
            return;
        }

        // no matter what, we changed something here...
        setWindoworientation(row, newOrient, false);

        if (oldOrient != newOrient) {
            // if we change orientation then adjust tilt/facing and clear window/door locations
            setFacingBasedOnOrientation(row);
            setTiltBasedOnOrientation(row);
            // Facing and tilt follow the new orientation, and placed 3D windows are cleared.
            resetS5Point3D(row);
        }

        if (isDoor != isDoorAssembly(row)) {
            // they are changing a door to a window or vice versa
            // change tilt and pitch of 1st window/door
            changeDoorStatus(row, 1, inputAdvanced, isDoor);
        }

        // value 1st window/door in assembly to defaults based on orientation
        if ((oldOrient == 0) && (newOrient > 0)) {

            // we want to fill the window by copying a previous window, preferably of the same orientation
            // start from last window in scheme
            for (int i = (numWinAssemblies - 1); i >= 0; i--) {
                if ((getWindoworientation(i, 0) == newOrient) && (isDoor == isDoorAssembly(i))) {
                    copyWindowAssembly(i, row, 1, inputAdvanced, isDoor);
                    setOperableshadingbasedonstrategy(row);
                    return;
                }
            }

            // otherwise start from 1st window in scheme and look for orientation 1
            for (int i = 0; i < getNumWindowAssemblies(); i++) {
                if ((getWindoworientation(i, 0) == 1) && (isDoor == isDoorAssembly(i))) {
                    copyWindowAssembly(i, row, 1, inputAdvanced, isDoor);
                    setOperableshadingbasedonstrategy(row);
                    return;
                }
            }

            // otherwise copy 1st window in scheme
            copyWindowAssembly(0, row, 1, inputAdvanced, isDoor);
            setOperableshadingbasedonstrategy(row);
            return;
        }
    }

    /**
     * Sets the specified assembly (to) with a copy of the specified assembly (from)
     *
     * @param from The source assembly to copy data from.
     * @param to The destination assembly that will be populated by data from 'from'.
     * @param state 1 sets default dimensions, any other value copies the dimensions of 'from'.
     * @param inputAdvanced Toggles GUI or Advanced-only assembly desired.
     * @param isDoor toggles whether or not this is a door (U=0.5, trans=0)
     */
    private void copyWindowAssembly(int from, int to, int state, boolean inputAdvanced, boolean isDoor) {
        debugPause("copyWindowAssembly( from=" + from + ", to=" + to + ")");
        // dataIntegrity is static. It is saved here, switched off for the bulk writes, and the
        // saved value is restored on exit, so nested calls leave an outer false in place.
        boolean old_dataIntegrity = dataIntegrity;
        dataIntegrity = false;

        switch (state) {
            case 1:
                // default dimensions
                setWindowquantity(to, 1);
                setWindowwidth(to, 1);
                setWindowheight(to, 1);
                setWindowoverhangdepth(to, 0);
                setWindowoverhangoffset(to, 0);
                break;
            default:
                // copy assembly from 'from'
                setWindowquantity(to, getWindowquantity(from));
                setWindowwidth(to, getWindowwidth(from));
                setWindowheight(to, getWindowheight(from));
                setWindowoverhangdepth(to, getWindowoverhangdepth(from));
                setWindowoverhangoffset(to, getWindowoverhangoffset(from));
                break;
         }

        // exposed values...
        if (inputAdvanced) {
            sc.setUwindo(to, sc.getUwindo(from));
            sc.setTrans(to, sc.getTrans(from));
        } else {
            setUwindoNoChecking(to, sc.getUwindo(from));
            setTransNoChecking(to, sc.getTrans(from));
        }

        // A skylight target takes tilt and facing from a skylight source, or flat 0/0 from any
        // other source. A non-skylight target copies only tilt and keeps its own facing.
        if (isSkylightAssembly(to)) {
            if (isSkylightAssembly(from)) {
                sc.setTilt(to, sc.getTilt(from));
                sc.setFacing(to, sc.getFacing(from));
            } else {
                sc.setTilt(to, (float) 0.0);
                sc.setFacing(to, (float) 0.0);
            }
        } else {
            sc.setTilt(to, sc.getTilt(from));
        }
        sc.setScoef(to, sc.getScoef(from));

        sc.setRnight(to, sc.getRnight(from));
        sc.setOpshade(to, sc.getOpshade(from));

        // make sure that our windows have valid U-values and SHGC values...
        // get defaults for current glass type
        int wgid = (int) getWindowglazing(0);
        if ((wgid < 1) || (wgid >= gtu.length)) {
            wgid = 2;
        }

        // Only non-positive values are replaced by the glazing defaults; positive copied values
        // stand.
        if (sc.getUwindo(to) <= 0.f) {
            sc.setUwindo(to, (float) getGLTPu(wgid));
        }
        if (sc.getTrans(to) <= 0.f) {
            sc.setTrans(to, (float) getGLTPt(wgid));
        }
        if (sc.getScoef(to) <= 0.f) {
            sc.setScoef(to, (float) getGLTPshgc(wgid));
        }

        // copy operable shading
        setOpshade(to, getOpshade(from));

        // prefer standard door U=0.5, trans=0 and tilt=90
        if (isDoor) {
            sc.setUwindo(to, (float) 0.5);
            sc.setTrans(to, 0.f);
            // reset tilt to vertical
            sc.setTilt(to, 90);
            // opening doors take the absorptance of their wall, others get shgc 0.0
            int wOrient = (int) getWindoworientation(to, 0);
            if (isOpeningType(wOrient)) {
                // Opening doors read absorptance at index 5 + orientation - 1. Orientation 1 reads
                // index 5 and orientation 2 reads index 6.
                sc.setScoef(to, getAbsorb(5 + wOrient - 1));
            } else {
                sc.setScoef(to, (float)0.0);
            }
                
            // reset dimension to standard door size
            setWindowquantity(to, 1);
            setWindowwidth(to, (float)3.0);
            setWindowheight(to, (float)6.67);
            setWindowoverhangdepth(to, 0);
            setWindowoverhangoffset(to, 0);
        }

        Solar5App.setCalc(calcMode);

        // The recalculation runs while the integrity flag is still off; the flag is restored only
        // afterwards.
        recalculateSurfaceArea(true);
        dataIntegrity = old_dataIntegrity;
        return;
    }

    /**
     * Creates a blank assembly with a 1-ft X 1-ft window
     *
     * @param to The number that we are creating at.
     * @param inputAdvanced Toggles GUI or Advanced-only assembly desired.
     */
    private void createWindowAssembly(int to, int state, boolean inputAdvanced, boolean isDoor) {
        boolean old_dataIntegrity = dataIntegrity;
        dataIntegrity = false;

        // build default window
        st.setWindowquantity(to, 1.f);
        sc.setQty(to, 1.f);
        st.setWindowwidth(to, 1.f);
        sc.setWidth(to, 1.f);
        st.setWindowheight(to, 1.f);
        // Head 6.67 with sill 5.67 gives the 1-ft height stored in st. Both the st and sc copies
        // are written so they agree.
        sc.setHead(to, 6.67f);
        sc.setSill(to, 5.67f);
        st.setWindowsill(to, 5.67f);
        st.setWindowoverhangdepth(to, 0.f);
        sc.setOhangd(to, 0.f);
        st.setWindowoverhangoffset(to, 0.f);
        sc.setOhango(to, 0.f);
        if (isSkylightAssembly(to)) {
            sc.setTilt(to, 0.0f);
        } else {
            sc.setTilt(to, 90.f);
        }
        sc.setRnight(to, 0.f);
        sc.setOpshade(to, 0.f);

        // defaults for current glass type
        int wgid = (int) getWindowglazing(0);
        if ((wgid < 1) || (wgid >= gtu.length)) {
            wgid = 2;
        }
        sc.setUwindo(to, (float) getGLTPu(wgid));
        sc.setTrans(to, (float) getGLTPt(wgid));
        sc.setScoef(to, (float) getGLTPshgc(wgid));
        // apply operable shading strategy
        setOperableshadingbasedonstrategy(to);

        // prefer standard door U=0.5, door shgc=0 and tilt=90
        if (isDoor) {
            sc.setUwindo(to, (float) 0.5);
            sc.setTrans(to, 0.f);
            sc.setScoef(to, 0.f);
            // reset tilt to vertical
            sc.setTilt(to, 90);
            // reset dimension to standard door size
            st.setWindowwidth(to, (float)3.0);
            sc.setWidth(to, (float)3.0);
            st.setWindowheight(to, (float)6.67);
            sc.setHead(to, (float)6.67);
            // A door runs from sill 0 to head 6.67 and is 3 wide.
            sc.setSill(to, (float)0.0);
            st.setWindowsill(to, (float)0.0);
        }

        recalculateSurfaceArea(true);
        dataIntegrity = old_dataIntegrity;
    }

    /**
     * Changes a window assembly row into a door and vice versa
     * @param to the assembly row to change
     * @param state the assembly state
     * @param inputAdvanced Toggles GUI or Advanced-only assembly desired.
     * @param isDoor whether the row becomes a door
     */
    private void changeDoorStatus(int to, int state, boolean inputAdvanced, boolean isDoor) {
        // Only tilt, night R, operable shading and thermal values are reset; the row keeps its
        // dimensions.
        boolean old_dataIntegrity = dataIntegrity;
        dataIntegrity = false;

        // if this is a skylight then set tilt to 0.0, else 90.0
        if (isSkylightAssembly(to)) {
            sc.setTilt(to, 0.0f);
        } else {
            sc.setTilt(to, 90.f);
        }
        sc.setRnight(to, 0.f);
        sc.setOpshade(to, 0.f);

        // defaults for current glass type
        int wgid = (int) getWindowglazing(0);
        if ((wgid < 1) || (wgid >= gtu.length)) {
            wgid = 2;
        }
        sc.setUwindo(to, (float) getGLTPu(wgid));
        sc.setTrans(to, (float) getGLTPt(wgid));
        sc.setScoef(to, (float) getGLTPshgc(wgid));
        // apply operable shading strategy
        setOperableshadingbasedonstrategy(to);

        // prefer standard door U=0.5, door shgc=0 and tilt=90
        if (isDoor) {
            sc.setUwindo(to, (float) 0.5);
            sc.setTrans(to, 0.f);
            sc.setScoef(to, 0.f);
            // reset tilt to vertical
            sc.setTilt(to, 90);

            // dimensions are left unchanged here
        }

        recalculateSurfaceArea(true);
        dataIntegrity = old_dataIntegrity;
    }


    /**
     * Copies every value of one window assembly onto another.
     *
     * @param from The row to copy from.
     * @param to The row to copy to.
     */
    private void simpleCopyWindowAssembly(int from, int to) {
        // If our index is out of range then we do nothing.
        if (isAssemblyRowOutOfRange(from)) {
            return;
        }
        if (isAssemblyRowOutOfRange(to)) {
            return;
        }
        st.setWindoworientation(to, st.getWindoworientation(from));
        st.setWindowglazing(to, st.getWindowglazing(from));
        sc.setItems(to, sc.getItems(from));
        sc.setItemsII(to, sc.getItemsII(from));

        st.setWindowquantity(to, st.getWindowquantity(from));
        sc.setQty(to, sc.getQty(from));
        st.setWindowwidth(to, st.getWindowwidth(from));
        sc.setWidth(to, sc.getWidth(from));
        st.setWindowheight(to, st.getWindowheight(from));
        st.setWindowsill(to, st.getWindowsill(from));
        sc.setHead(to, sc.getHead(from));
        sc.setSill(to, sc.getSill(from));

        st.setWindowoverhangdepth(to, st.getWindowoverhangdepth(from));
        sc.setOhangd(to, sc.getOhangd(from));
        st.setWindowoverhangoffset(to, st.getWindowoverhangoffset(from));
        sc.setOhango(to, sc.getOhango(from));

        sc.setUwindo(to, sc.getUwindo(from));
        sc.setTrans(to, sc.getTrans(from));
        sc.setFacing(to, sc.getFacing(from));
        sc.setTilt(to, sc.getTilt(from));
        sc.setScoef(to, sc.getScoef(from));
        sc.setRnight(to, sc.getRnight(from));
        sc.setOpshade(to, sc.getOpshade(from));

        // Swap the 3D window data in Scheme3D.
        sc3d.swapWindowAssembly(from, to);
    }

    /**
     * A method used to clear a window assembly.
     *
     * @param id The id of the row to clear.
     */
    private void clearWindowAssembly(int id) {
        // If our index is out of range then we do nothing.
        if (isAssemblyRowOutOfRange(id)) {
            return;
        }

        st.setWindoworientation(id, 0);
        st.setWindowglazing(id, 0);
        sc.setItems(id, 0);
        sc.setItemsII(id, 0);

        st.setWindowquantity(id, (float) 0.0);
        // Zeroing the 3D quantity removes the row's placed windows. In deletion this is the last
        // row after the shift.
        sc3d.setWindowquantity(id, (float) 0.0); // delete any 3D windows
        sc.setQty(id, (float) 0.0);
        st.setWindowwidth(id, (float) 0.0);
        sc.setWidth(id, (float) 0.0);
        st.setWindowheight(id, (float) 0.0);
        // Head and sill are both 6.67, so head minus sill is 0 and the row adds no area even if
        // its quantity is set later.
        sc.setHead(id, (float) 6.67);
        sc.setSill(id, (float) 6.67);
        st.setWindowsill(id, (float) 6.67);

        st.setWindowoverhangdepth(id, (float) 0.0);
        sc.setOhangd(id, (float) 0.0);
        st.setWindowoverhangoffset(id, (float) 0.0);
        sc.setOhango(id, (float) 0.0);

        sc.setUwindo(id, (float) 0.0);
        sc.setTrans(id, (float) 0.0);
        sc.setFacing(id, (float) 0.0);
        sc.setTilt(id, (float) 0.0);
        sc.setScoef(id, (float) 0.0);
        sc.setRnight(id, (float) 0.0);
        sc.setOpshade(id, (float) 0.0);
    }

    /**
     * Delete window entry (row) in the table and push up the rows below this point.
     *
     * @param row The row that we are clearing.
     */
    public void deleteWindowAssembly(int row) {
        // If our index is out of range then we do nothing.
        if (isAssemblyRowOutOfRange(row)) {
            return;
        }

        int numWindows = getNumWindowAssemblies();
        if (numWindows < 1) {
            return;
        }

        // There is potentially a surface area recalculation that gets
        // triggered by the setWindow methods. We need to temporarily turn
        // off our Data Integrity mechanism to avoid this, and make sure that
        // we reinsert it back after we are done with the chaining.
        boolean old_dataIntegrity = dataIntegrity;
        dataIntegrity = false;

        // This logic uses a loop to move the later windows up.
        for (int i = row; i < (numWindows - 1); i++) {
            // Shifts every later row up by one. With 5 assemblies and row 1 deleted, rows 2-4 move
            // to rows 1-3, and row 4 is cleared below.
            simpleCopyWindowAssembly(i + 1, i);
        }

        // Now we clear the bottom entry to eliminate it.
        // Insure that all of the data is cleared out and reset.
        clearWindowAssembly(numWindows - 1);

        recalculateSurfaceArea(true);
        dataIntegrity = old_dataIntegrity;
    } // allow auto-repair of zero-quantity assemblies

    /**
     * Walks the breakpoints and empty window/door entries and eliminates open
     * spaces in a scheme. This is done by an incrementing method.
     */
    public void compactWindowAssemblies() {
        // Compacting runs only when auto-repair is enabled or the scheme is read-only.
        if (!repair_door_window_assemblies) {
            if (!isReadOnlyScheme()) {
                return;
            }
        }

        int warningCount = 0, numassemblies = 0, maxposition = 0, emptyAssembly = 25;
        boolean displayWarningFlag = false, old_dataIntegrity;

        // first count assemblies
        old_dataIntegrity = dataIntegrity;

        for (int i = 0; i < 25; i++) {
            // count number defined (whether zero-qty or not)
            if (!isOrientationUndefined(i)) {
                numassemblies++;
                maxposition = i + 1;
            }
        }

        // Defined rows with no gap need no compacting: rows 0-2 defined give 3 and 3. With no
        // defined rows it goes on, but the loop below does nothing.
        if ((numassemblies > 0) && (maxposition == numassemblies)) {
            return;
        } // nothing to compact, already has no spaces

        dataIntegrity = false;

        // Each pass moves at most one assembly into the first hole, so numassemblies passes close
        // every gap.
        for (int i = 0; i < numassemblies; i++) {
            // find first undefined orientation or zero-qty, and note index
            for (int ii = 0; ii < maxposition; ii++) {
                if (isOrientationUndefined(ii)) { // first undefined orientation
                    emptyAssembly = ii;
                    break;
                } else {
                    // With repair on, a defined row with zero quantity also counts as a hole and
                    // gets overwritten.
                    if (repair_door_window_assemblies && (getQty(ii) == 0)) {
                        emptyAssembly = ii;
                        break;
                    }
                }
            }

            debugPause("compactWindowAssemblies() emptyAssembly=" + emptyAssembly);

            // search next defined assembly position: copy data up and
            // clear the assembly it came from
            for (int ii = (emptyAssembly + 1); ii < maxposition; ii++) {
                if (isOrientationUndefined(ii)) {
                    continue;
                }
                // defined value found
                if ((warningCount == 0) && (!isOrientationUndefined(ii) && (getQty(ii) != 0))) {
                    displayWarningFlag = true;
                    debugPause("compactWindowAssemblies() BROKEN_WINDOW_ASSEMBLY: ii=" + ii + " isOrientationUndefined()=" + isOrientationUndefined(ii) + " getQty()=" + getQty(ii));
                }
                warningCount++;
                simpleCopyWindowAssembly(ii, emptyAssembly);
                clearWindowAssembly(ii);
                break;
            }
        }

        if (displayWarningFlag) {
            displayWarningSchemeID(263);
        }
        dataIntegrity = old_dataIntegrity;
    }

     /**
     * Reset the current scheme to HEED/SBEED Basecase
     */
    public void resetBasecase() {
        // Unlike resetBasecaseInput, idnum0 stays 0 afterwards.
        setIdnum0(0); // change actual setting before we reset HEED data fields

        st.setZipcode(90024.f);
        setName(Properties.getString("solar5DataIntegrity.DefaultCity"));
        st.setConstructiontype(0.f);
        st.setHousetype(0.f);
        sc.setFloors(1.f);
        st.setFloors(1.f);

        sc.setAreat(2000.f);
        st.setAreat(2000.f);
    }

    /**
     * Month must be 0 to 11 and hour 0 to 23, otherwise the array is left untouched. The array
     * needs at least 17 slots, for heat indices 0 to 16.
     */
    public void fillSCompareArray(int month, int hour, double[] array) {

        if (month < 0 || month > 11)
            return;
        if (hour < 0 || hour > 23)
            return;

        array[0] = sh.getHeat(0, month, hour);
        array[1] = sh.getHeat(1, month, hour);
        array[2] = sh.getHeat(2, month, hour);
        array[3] = sh.getHeat(3, month, hour);
        array[4] = sh.getHeat(4, month, hour);
        array[5] = sh.getHeat(5, month, hour);
        array[6] = sh.getHeat(6, month, hour);
        array[7] = sh.getHeat(7, month, hour);
        array[8] = sh.getHeat(8, month, hour);
        array[9] = sh.getHeat(9, month, hour);
        array[10] = sh.getHeat(10, month, hour);
        array[11] = sh.getHeat(11, month, hour);
        array[12] = sh.getHeat(12, month, hour);
        array[13] = sh.getHeat(13, month, hour);
        array[14] = sh.getHeat(14, month, hour);
        array[15] = sh.getHeat(15, month, hour);
        array[16] = sh.getHeat(16, month, hour);
    }

    /**
     * Index 0 and floor or slab materials disable panel 32, walls disable panel 30 and ceilings
     * panel 31. Any other material changes nothing and returns true. The result is false only when
     * the matching panel cannot be disabled.
     */
    boolean disableThermaMassElement(int ind) {
        // ABSOLUTE RESTRICTION NO DISABLE lOWER AREA MASS-ELEMENT
        // FLOOR, SIDEWALK, DRIVE-WAY FOR EXAMPLE
        boolean r = true;
        String sval = sc.getElemnt(ind);
        // The name is lowercased before comparing, so the static material names must be stored in
        // lower case to match.
        sval = sval.toLowerCase();

        if (ind != 0 && !sval.equals(floor) && !sval.equals(slab)) {
            // NOT A FLOOR SUBMATERIAL IN SCHEME_DAT
            // only the wall and ceiling base materials map to a basic panel.
            if (sval.equals(walls)) {
            	if (canDisableBasicPanel(30)) setNegative(30);
            	else r = false;
            } else if (sval.equals(ceiling)) {
            	if (canDisableBasicPanel(31)) setNegative(31);
            	else r = false;
            }
        } else {
        	if (canDisableBasicPanel(32)) setNegative(32);
        	else r = false;
        }
        return r;
    }

    /**
    * zero out all fields of a specific thermal mass element
    */
    public void setThermalMassZero(int ind) {
          sc.setNelmnt(ind, 0);
          sc.setLnth(ind, 0);
          sc.setWdth(ind, 0);
          sc.setThck(ind, 0);
          sc.setDnst(ind, 0);
          sc.setSpht(ind, 0);
          sc.setCondc(ind, 0);
          sc.setMtused(ind, " ");
    }


    public String getAppliancename(int index) {
       return sc3d.getAppliancename(index);
    }

    public void setAppliancename(int index, String newName) {
       // The name is written only when it changes; newName must not be null.
       if(!newName.equals(sc3d.getAppliancename(index))){
           sc3d.setAppliancename(index, newName);
       }
    }

    public float getNewkwhyr(int index) {
        return sc3d.getNewkwhyr(index);
    }

    public void setNewkwhyr(int index, float newValue) {
        float prevValue = sc3d.getNewkwhyr(index);
        // The comparison is an exact float comparison. The appliance load is recalculated only on
        // a real change, so setting the same value twice does no work.
        if(prevValue != newValue){
            sc3d.setNewkwhyr(index, newValue);
            recalcApplianceLoad();
        }
    }

    public float getOldkwhyr(int index) {
        return sc3d.getOldkwhyr(index);
    }

    public void setOldkwhyr(int index, float newValue) {
        float prevValue = sc3d.getOldkwhyr(index);
        if(prevValue != newValue){
            sc3d.setOldkwhyr(index, newValue);
            recalcApplianceLoad();
        }
    }

    public float getEqptbase() {
        // The base always comes from scheme 0, so repeated recalculations replace the appliance
        // share instead of piling it onto the current Eqpt.
        SchemeDat sc0 = s5s.getSchemeDat(0);
        return sc0.getEqpt();
    }

    // => this method also changes UI sc 'Eqpt' and 'Teload'
    // newkwhyr is consumption after replacing
    // oldkwhyr is consumption before replacing
    public void recalcApplianceLoad(){
       float appload = 0;
       // No recalculation happens until the static dataIntegrity flag is set and idnum0 is at
       // least 2.
       if (dataIntegrity == false || idnum0 < 2)
           return;

       // Only the first seven appliance slots are summed. Each slot adds new minus old
       // consumption, so replacing a 500 kWh/yr unit by a 300 one lowers the load by 200.
       for( int i = 0; i < 7; i++) {
           if(getNewkwhyr(i) > 0 || getOldkwhyr(i) > 0){
               appload = appload + getNewkwhyr(i) - getOldkwhyr(i);
           }
       }

       // A zero net change or a zero area returns without touching Eqpt or Teload, which also
       // avoids dividing by a zero area.
       if(appload == 0 || getAreat() == 0 ) {
           return;
       }
       // Adds the net appliance change as average watts per unit area: kWh/yr × 1000 gives Wh/yr,
       // divided by the 8760 hours of a year. For example, a net 876 kWh/yr over an area of 1000
       // adds 876000 / (8760 × 1000) = 0.1 to the base.
       setEqpt(getEqptbase() + (appload * 1000f) / (8760f * getAreat()));
       // Multiplying by 3.412 converts watts to Btu/h, so an Eqpt of 0.6 over an area of 1000
       // gives a Teload of 2047.2.
       sc.setTeload(getEqpt() * getAreat() * 3.412f);
   }

    public int getMAXAPPLIANCE() {
        return 10;
    }

    public void recalculateSurfaceArea() {
        recalculateSurfaceArea(false);
    }

    /**
     * Floor heights, window areas and MM areas are rebuilt first because the net and gross areas
     * read below depend on them. Nothing happens while idnum0 is below 2.
     */
    public void recalculateSurfaceArea(boolean forceAreaRecalc) {
    	float netWallArea, grossWallArea, skArea;
			int i, orient;
            if (idnum0 < 2)
            	return;
			rebuildBM3DFloorHeight();
			regenAllWindowAreas();  // keeps the openings and basepanel in sync
			recalculateSurfaceAreaMM();
            // Area slots 0 to 4 hold the opening area of sides 1 to 5 and slots 5 to 9 the
            // matching opaque area, so slot 9 is the roof paired with skylight slot 4.
            for (i = 0; i < 5; i++) {
                orient = getReorientation(i + 1, (int) getUserOrientation());
                skArea = sc.getArea(i);
                netWallArea = getNetSurfaceArea(orient);
                grossWallArea = getGrossSurfaceArea(orient);
                // Opaque areas are rewritten only when net differs from gross, unless a
                // recalculation is forced.
                if (netWallArea != grossWallArea || forceAreaRecalc) {
                    // Openings larger than the net face clamp the opaque area to 0 rather than
                    // letting it go negative.
                    if (netWallArea-skArea < 0) {
                        sc.setArea((i + 5), 0);
                    }
                    else if ((i + 5) == 9){
                        sc.setArea(i+5,
                                    netWallArea - skArea
                                    + sc3d.getInitialRemainderBM3D());
                    }
                    else {
                         sc.setArea((i + 5), netWallArea - skArea);
                    }
                }
                if (grossWallArea > 0) {
                    sc.setPercnt(i , 100f * (sc.getArea(i)
                                             / grossWallArea));
                    if(i+5 != 9){
                        sc.setPercnt(i + 5, 100f * (sc.getArea(i + 5) / grossWallArea));

                    }else{

                        // The roof percentage is taken against the EW × NS footprint, not the
                        // gross area. A zero footprint leaves the old percentage in place.
                        float ewxns = sc.getEwdim() * sc.getNsdim();
                        if(ewxns != 0){
                        sc.setPercnt(i + 5, 100f * (sc.getRa() - sc.getArea(4)) /
                            ewxns);
                        }
                    }
                }
            }
        recalcVolume();
    }

    /**
     * Orientation n writes area slot n-1. With no window assemblies at all, the slot is cleared
     * even for non-opening orientations. Otherwise, non-opening orientations keep their stored
     * area.
     */
    public void regenAssemblyWindowArea(int orient) {
        float total = 0;
        int numWindows = getNumWindowAssemblies();

        // no window assemblies: clear the opening area of this orientation
        if(numWindows < 1){
            sc.setArea(orient-1, 0);
            return;
        }
        if (isOpeningType(orient) == false) {
            return;
        }

        for (int i = 0; i < numWindows; i++) {
            // Only the first orientation component of an assembly is matched, truncated to int.
            if (orient == (int) getWindoworientation(i, 0)) {
                total += (getWindowquantity(i) *
                  getWindowheight(i) * getWindowwidth(i));
            }
        }
        sc.setArea(orient-1, total);

        if (isSkylightType(orient)) {
            // The sky floor is nine times the skylight area, capped at the roof area Ra. For
            // example, 20 of skylight gives 180 unless Ra is smaller.
            if (total * 9.0 < getRa()) {
                setSkyfloor((float) (total * 9.0));
            } else {
                setSkyfloor(getRa());
            }
        }

    }

    /**
     * Sums every assembly facing the same orientation as assembly id, not only that assembly.
     */
    public float getWindowArea(int id) {
        float total = 0;
        int orient = (int) getWindoworientation(id, 0);
        int numWindows = getNumWindowAssemblies();

        if (isOpeningType(orient) == false) {
            return 0;
        }

        for (int i = 0; i < numWindows; i++) {
            if (orient == (int) getWindoworientation(i, 0)) {
                total += (getWindowquantity(i) *
                  getWindowheight(i) * getWindowwidth(i));
            }
        }
        return total;
    }

    public float getWindowAreaOrient(int orient) {

        float total = 0;
        int numWindows = getNumWindowAssemblies();

        if (isOpeningType(orient) == false) {
            return 0;
        }

        for (int i = 0; i < numWindows; i++) {
            if (orient == (int) getWindoworientation(i, 0)) {
                total += (getWindowquantity(i) *
                  getWindowheight(i) * getWindowwidth(i));
            }
        }
        return total;
    }

    /**
     * Sums quantity × width only for skylight orientations; other orientations return 0.
     */
    public float getWindowWidthOrient(int orient) {

        float total = 0;
        int numWindows = getNumWindowAssemblies();

        if (isSkylightType(orient) == false) {
            return 0;
        }

        for (int i = 0; i < numWindows; i++) {
            if (orient == (int) getWindoworientation(i, 0)) {
                total += (getWindowquantity(i) * getWindowwidth(i));
            }
        }
        return total;
    }

    public void regenAllWindowAreas() {
        int orients[] = new int[6];
        int i;

        float new_skylight_area = getArea(4);

        for (i = 1; i <= 5; i++) {
            regenAssemblyWindowArea(i);
        }

        // The cap is repeated from slot 4 after all orientations are done, so the sky floor is
        // refreshed even when orientation 5 returned early without setting it.
        new_skylight_area = getArea(4);
        if (new_skylight_area * 9.0 < this.getRa()) {
            setSkyfloor( (float) (new_skylight_area * 9.0));
        } else {
            setSkyfloor(this.getRa());
        }

    }

    /**
     * Only a chunk that is still 0 whose current cell has mode 0 changes: a previous mode of 0 to
     * 2 gives 1, 3 to 6 gives -1, and any other keeps 0. Once set, a chunk never changes, so the
     * first mode-0 cell along a scan line decides it.
     */
    private int processNetChunk( int chunk, int prevmode, int mode) {
        if( chunk == 0
                && mode == 0) {
            // chunk mode inactive, change chunk depending on previous
            switch( prevmode) {
                case 0:
                case 1:
                case 2:
                    chunk = 1;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    chunk = -1;
                    break;
            }
        }
        return chunk;
    }

    public float getNetSurfaceArea(int side) {
    	return getNetSurfaceAreaZIA(side);
    }

    // Sums the outdoor face area of a side over the levels above the first one
    public float getNetSurfaceAreaFromLevelsZIA(int side){

    	double totalZIA = 0;
		int numFloors = (int)getFloors();
		rebuildZIA();
		for (int level = 1; level < numFloors; level++) {
			try {
				switch (side) {
				case 1:// front
					totalZIA += zi.getLevelZoneFaceArea(level, (byte) -2,
							ZoneInfoAccumulator.Face.FRONT);
					break;
				case 2:// left
					totalZIA += zi.getLevelZoneFaceArea(level, (byte) -2,
							ZoneInfoAccumulator.Face.LEFT);
					break;
				case 3:// rear
					totalZIA += zi.getLevelZoneFaceArea(level, (byte) -2,
							ZoneInfoAccumulator.Face.REAR);
					break;
				case 4:// right
					totalZIA += zi.getLevelZoneFaceArea(level, (byte) -2,
							ZoneInfoAccumulator.Face.RIGHT);
					break;
				default:
					// Roof area is assigned, not added, so skylight sides give the roof area once
					// however many levels there are.
					if(isSkylightType(side)) {
						totalZIA = getRoofAreaZIA("getNetSurfaceAreaFromLevelsZIA()");
					}
					break;
				}
		    } catch(Exception e) {
		      System.err.println("getNetSurfaceAreaFromLevelsZIA Exception! START : TASK_1442");
		        Logger.severe(e);
		      System.err.println("getNetSurfaceAreaFromLevelsZIA Exception! STOP  : TASK_1442");
		        debugPause("CRASH IN getNetSurfaceAreaFromLevelsZIA("+side+") level="+level+" totalZIA="+totalZIA);
		    }
		}
			return (float) totalZIA;
    }

	/**
	 * Same zone type code that getRoofAreaZIA reads as ZIA_ATTIC.
	 */
	private byte getSimpleBuildingCellZoneTypeForRoof() {
		return (byte) -8;
	}

    /*
        1 : FRONT
        2 : LEFT
        3 : REAR
        4 : RIGHT
        6 : BOTTOM
        any skylight side : ROOF
    */
    public float getNetSurfaceAreaZIA(int side) {

    	double totalZIA = 0;
		switch (side) {
		case 1://front
		case 2://left
		case 3://rear
		case 4://right
			if (isBasement())
				return getNetSurfaceAreaFromLevelsZIA(side);
			break;
		}
		rebuildZIA();
		switch (side) {
		case 1:// front
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.FRONT);
			break;
		case 2:// left
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.LEFT);
			break;
		case 3:// rear
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.REAR);
			break;
		case 4:// right
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.RIGHT);
			break;
		case 6:// floor/bottom
			totalZIA = zi.getZoneFaceArea((byte) -5,
                       ZoneInfoAccumulator.Face.BELOW);
			break;
		default:
			if (isSkylightType(side)) {
				totalZIA = getRoofAreaZIA("getNetSurfaceAreaZIA()");
			}
			break;
		}
    	return (float) totalZIA;
    }

    // Sums the upward-facing area of three zone types
    double getRoofAreaZIA(String origin) {
    	double ZIA_ABOVE = zi.getZoneFaceArea((byte) -7, ZoneInfoAccumulator.Face.ABOVE);
    	double ZIA_ATTIC = zi.getZoneFaceArea((byte) -8, ZoneInfoAccumulator.Face.ABOVE);
    	double ZIA_OUTDOORS = zi.getZoneFaceArea((byte) -2, ZoneInfoAccumulator.Face.ABOVE);
    	return ZIA_ABOVE + ZIA_ATTIC + ZIA_OUTDOORS;
    }


    /* Counts the habitable cells of each level whose neighbor on the given
       side is an outdoor cell; walls add one cell wide strip of floor height,
       the bottom and the roof are derived from cell counts.
    */
    public float getNetSurfaceAreaBM3D(int side, BuildingModel3D bm3d) {
        int	level, numCells = 0;
        int prevNumCells = 0;
        BuildingCell bc;
        BuildingCellNeighborSet buildingCellNeighborSet;
        double squarefootage;
        BuildingCellFilter buildingCellFilter = bm3d.getModelCellFilterForHabitable();
        double total = 0;
        double roofCellFootage=0.0;
        int levelsCount;
        SimpleBuildingCell sbc;
        Iterator iterator;
        int[] numCellsFloors;

        try {
            if (bm3d == null) {
                System.err.println("getNetSurfaceAreaBM3D 0");
                return 1f;
            }
	        levelsCount = bm3d.getBuildingLevelsCount();
	        numCellsFloors = new int[levelsCount];
			roofCellFootage = bm3d.getBuildingGridCellWidth()*
						bm3d.getBuildingGridCellWidth();

            for (level = 0; level < levelsCount; level++) {
                // Each outdoor neighbor adds one cell-wide strip of floor-to-floor height. For
                // example, Fltofl 10 and cell width 2 give 20 per face.
                squarefootage = sc.getFltofl() * bm3d.getBuildingGridCellWidth(); // when wall used as side
                numCellsFloors[level] = 0;
                iterator = bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter);
                while (iterator!=null && iterator.hasNext()) {
                    buildingCellNeighborSet = (BuildingCellNeighborSet) iterator.next();
                    bc = null;
                    switch (side) {
                        case 1:
                            bc = buildingCellNeighborSet.getFrontCell();
                            break;
                        case 2:
                            bc = buildingCellNeighborSet.getLeftCell();
                            break;
                        case 3:
                            bc = buildingCellNeighborSet.getRearCell();
                            break;
                        case 4:
                            bc = buildingCellNeighborSet.getRightCell();
                            break;
                        case 6:
                            bc = buildingCellNeighborSet.getBelowCell();
                            break;
                        default:
                            if (isSkylightType(side)) {
                                bc = buildingCellNeighborSet.getAboveCell();
                            }
                            break;
                    }
                    // For skylight sides every habitable cell of the level is counted, whatever
                    // lies above it.
                    if (isSkylightType(side)) {
                    	numCellsFloors[level]++;
                    } else if (bc != null && bc instanceof SimpleBuildingCell) {
                    	sbc = (SimpleBuildingCell)bc;
                    	// Only neighbors that are outdoors and have a zone count.
                    	if (sbc.isOutdoorsIfNotZoneNull() && !sbc.isZoneNull()) {
                            total += squarefootage;
                            numCells++;
                    	}
                    }
                }
            }
    	} catch(Exception e) {
    		System.err.println("getNetSurfaceAreaBM3D Exception!");
    		Logger.notice.println( e.getMessage() );
    		e.printStackTrace();
    		return 1f;
    	}
		switch (side) {
		case 6:
			// The bottom is recomputed from the cell count alone, replacing the strip areas summed
			// above.
			total = (float)numCells * (float)roofCellFootage;
			break;
		default:
			if (isSkylightType(side)) {
				numCells=0;
                for (level = 0; level < levelsCount; level++) {
                    // The roof uses the largest level footprint. Levels of 30 and 25 cells with
                    // width 2 give 30 × 4 = 120, plus the initial remainder.
                    if (numCellsFloors[level] > numCells) {
                    	numCells = numCellsFloors[level];
                    }
                }
        		total = (float)numCells * (float)roofCellFootage + sc3d.getInitialRemainderBM3D();
	        }
        	break;
		}
        return (float)total;
    }


    public float getNetSurfaceAreaFromCellsPanel(int side, CellsPanel cPanel) {
        int max = 0;
        int	r, h, c, w, i, chunk[], mode, prevmode[], numCells = 0;

        w = cPanel.getWidthInCells();
        h = cPanel.getHeightInCells();
        if ( w > h) {
            max = w;
        } else {
            max = h;
        }

        // Sized to the larger grid dimension because the arrays are indexed by column for sides 1
        // and 3 and by row for sides 2 and 4. prevmode starts at 1, so a mode-0 cell at the scan
        // edge sets its chunk to 1.
        chunk = new int[max];
        prevmode = new int[max];
        for ( i = 0; i < max; i++) {
            chunk[i] = 0;
            prevmode[i] = 1;
        }

        float total = 0;
		switch (side) {
		case 1:
			// Side 1 scans rows from the bottom up, side 3 from the top down, side 2 columns left
			// to right and side 4 right to left.
			for (r = h - 1; r >= 0; r--) {
				for (c = 0; c < w; c++) {
					mode = cPanel.getMode(r, c);
					chunk[c] = processNetChunk(chunk[c], prevmode[c], mode);
					prevmode[c] = mode;
				}
			}
			break;

		case 2:
			for (c = 0; c < w; c++) {
				for (r = 0; r < h; r++) {
					mode = cPanel.getMode(r, c);
					chunk[r] = processNetChunk(chunk[r], prevmode[r], mode);
					prevmode[r] = mode;
				}
			}
			break;

		case 3:
			for (r = 0; r < h; r++) {
				for (c = 0; c < w; c++) {
					mode = cPanel.getMode(r, c);
					chunk[c] = processNetChunk(chunk[c], prevmode[c], mode);
					prevmode[c] = mode;
				}
			}
			break;
		case 4:
			for (c = w - 1; c >= 0; c--) {
				for (r = 0; r < h; r++) {
					mode = cPanel.getMode(r, c);
					chunk[r] = processNetChunk(chunk[r], prevmode[r], mode);
					prevmode[r] = mode;
				}
			}
			break;
		default:
			isSkylightType(side);
			break;
		}
		if (isSkylightType(side)) { // Roof + ABOVE
			for (i = 0; i < max; i++) {
				if (chunk[i] == 1) {
					total += 1.0f;
				}
			}
			numCells= (int) total;
			total = total * sc3d.getCellWidth() * sc.getFloors() * sc.getFltofl();
		} else {
			total = getAdjustedSquareFootage();
		}
        return total;
    }

    /*
    This method is similar to getNetWallWidth() except that it returns the
    accumulated width of all levels.  For example, if a building is 6 levels
    high with each level having a 20' x 20' perimeter, the following
    information would be returned:

        Side = net surface area   Net Wall width   getNetWallWidthOfAllLevels
        1     400                 20               120
        2     400                 20               120
        3     400                 20               120
        4     400                 20               120
    */
    public float getNetWallWidthOfAllLevelsZIA(int side) {

        double totalZIA = 0;
        double wallHeight = sc.getFltofl();
        //try to avoid 0 divide
        if (wallHeight == 0) {
        	wallHeight = 1.0e-7;
		}
		rebuildZIA();

		switch (side) {
		case 1:// front
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.FRONT);
			totalZIA = totalZIA / wallHeight;
			break;
		case 2:// left
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.LEFT);
			totalZIA = totalZIA / wallHeight;
			break;
		case 3:// rear
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.REAR);
			totalZIA = totalZIA / wallHeight;
			break;
		case 4:// right
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.RIGHT);
			totalZIA = totalZIA / wallHeight;
			break;
		case 6:// floor/bottom
			totalZIA = zi.getZoneFaceArea((byte) -5,
 					ZoneInfoAccumulator.Face.BELOW);
			break;
		default:
			if (isSkylightType(side)) {
				totalZIA = getRoofAreaZIA("getNetWallWidthOfAllLevelsZIA()");
			}
			break;
		}
    	System.err.println("getNetWallWidthOfAllLevelsZIA="+totalZIA+" for side "+side);
    	return (float) totalZIA;
    }


    // Outdoor face perimeter of a side, taken from the zone info accumulator.
    public float getNetWallWidthZIA(int side) {
        double totalZIA = 0;
		rebuildZIA();
		switch (side) {
		case 1:// front
			totalZIA = zi.getZoneFacePerimeter((byte) -2,
					ZoneInfoAccumulator.Face.FRONT);
			break;
		case 2:// left
			totalZIA = zi.getZoneFacePerimeter((byte) -2,
					ZoneInfoAccumulator.Face.LEFT);
			break;
		case 3:// rear
			totalZIA = zi.getZoneFacePerimeter((byte) -2,
					ZoneInfoAccumulator.Face.REAR);
			break;
		case 4:// right
			totalZIA = zi.getZoneFacePerimeter((byte) -2,
					ZoneInfoAccumulator.Face.RIGHT);
			break;
		// The bottom returns an area, not a perimeter, as do skylight sides.
		case 6:// floor/bottom
			totalZIA = zi.getZoneFaceArea((byte) -5,
					ZoneInfoAccumulator.Face.BELOW);
			break;

		default:
			if (isSkylightType(side)) {
				totalZIA = getRoofAreaZIA("getNetWallWidthZIA()");
			}
			break;
		}
		System.err.println("getNetWallWidthZIA="+totalZIA);
    	return (float) totalZIA;
    }



    public float getNetWallWidth(int side) {
		return getNetWallWidthZIA(side);
	}

    public float getNetWallWidthOfAllLevels(int side) {
		return getNetWallWidthOfAllLevelsZIA(side);
	}

    /*
        Returns the net exterior wall width of one side on a single level.
        Skylight sides return the roof area instead.
        */
    public float getLevelNetWallWidthBM3D(int side, int level, BuildingModel3D bm3d) {
        int	numCells = 0;
        double total=0;
        double oneCellWallWidth;
        double roofSquareFootage = 0.0;
        BuildingCell bc;
        BuildingCellNeighborSet buildingCellNeighborSet;
        BuildingCellFilter buildingCellFilter = bm3d.getModelCellFilterForHabitable();
        double levelTotal;
        SimpleBuildingCell sbc;
        Iterator iterator;

        if( isSkylightType(side)) {
            return getNetSurfaceAreaBM3D(side,bm3d);
        }

        // Returns 1 if the model is null or the scan throws.
        try {
            if (bm3d == null) {
                System.err.println("getLevelNetWallWidthBM3D 0");
                return 1f;
            }
            oneCellWallWidth = bm3d.getBuildingGridCellWidth(); // when wall used as side
            roofSquareFootage = 0.0;

            levelTotal = 0.0;
            iterator = bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter);
            while (iterator!=null && iterator.hasNext()) {
                buildingCellNeighborSet = (BuildingCellNeighborSet) iterator.next();
                bc = null;
                // Sides other than 1 to 4 choose no neighbor, so they return 0.
                switch (side) {
                    case 1:
                        bc = buildingCellNeighborSet.getFrontCell();
                        break;
                    case 2:
                        bc = buildingCellNeighborSet.getLeftCell();
                        break;
                    case 3:
                        bc = buildingCellNeighborSet.getRearCell();
                        break;
                    case 4:
                        bc = buildingCellNeighborSet.getRightCell();
                        break;
                }
                // Each outdoor neighbor with a zone adds one cell width, so 12 such cells of width
                // 2 give 24.
                if (bc != null && bc instanceof SimpleBuildingCell) {
                    sbc = (SimpleBuildingCell)bc;
                    if (sbc.isOutdoorsIfNotZoneNull() && !sbc.isZoneNull()) {
                        levelTotal += oneCellWallWidth;
                        numCells++;
                    }
                }
            }
            if (levelTotal > total) {
                total = levelTotal;
            }
    	} catch(Exception e) {
    		System.err.println("getLevelNetWallWidthBM3D Exception!");
    		Logger.notice.println( e.getMessage() );
    		e.printStackTrace();
    		total = 1;
    	}


        return (float)total;
    }           // So we don't endless loop displaying pop ups for courtyards and basements!

    static private int  countCourtyardSchemePopups[] = null;


    public float getLevelNetPerimeter(int level, BuildingModel3D bm3d) {
        return getLevelNetWallWidthBM3D(1, level, bm3d) + getLevelNetWallWidthBM3D(3, level, bm3d) +
		getLevelNetWallWidthBM3D(2, level, bm3d) + getLevelNetWallWidthBM3D(4, level, bm3d);
    }

    /**
     * A line's chunk becomes 1 as soon as any of its cells has mode 0, and a non-zero mode never
     * lowers it. The result is therefore the same whichever direction the line is walked.
     */
    private int processGrossChunkCellsPanel(int chunk, int mode) {
        if ( chunk == 0 && mode == 0)
            chunk = 1;
        return chunk;
    }

    public float getGrossSurfaceArea(int side) {

        float totalbm3d = 0, totalbm3dSimplest = 0, totalcells = 0;

        // Schemes with idnum0 > 1 use the building model. The cells-panel total is still computed
        // on every call, so getCellsPanel() must return a panel here too.
        if ( idnum0 > 1 ) {
            totalbm3d = getGrossSurfaceAreaBM3D(side, getBuildingModel3DRef());
        }
        totalcells = getGrossSurfaceAreaFromCellsPanel(side, getCellsPanel());

        if ( idnum0 > 1 ) {
            return totalbm3d;
        }
        return totalcells;
    }


    public float getGrossSurfaceAreaFromCellsPanel(int side, CellsPanel cPanel) {
        float total = 0;

        int i, j;
        int w = cPanel.getWidthInCells();
        int h = cPanel.getHeightInCells();
        int max;

        if (w > h) {
            max = w;
        } else {
            max = h;
        }

        // The array is sized max(w, h) so it can be indexed by column (sides 1 and 3) or by row
        // (sides 2 and 4).
        int[] chunk = new int[max];

        for (i = 0; i < max; i++) {
            chunk[i] = 0;
        }

        switch (side) {
        case 1:
            for (j = h - 1; j >= 0; j--) {
                for (i = 0; i < w; i++) {
                    chunk[i] = processGrossChunkCellsPanel(chunk[i], cPanel.getMode(j, i));
                }
            }
            break;
        case 2:
            for (i = 0; i < w; i++) {
                for (j = 0; j < h; j++)
                    chunk[j] = processGrossChunkCellsPanel(chunk[j], cPanel.getMode(j, i));
            }
            break;
        case 3:
            for (j = 0; j < h; j++) {
                for (i = 0; i < w; i++) {
                    chunk[i] = processGrossChunkCellsPanel(chunk[i], cPanel.getMode(j, i));
                }
            }
            break;
        case 4:
            for (i = w - 1; i >= 0; i--) {
                for (j = 0; j < h; j++)
                    chunk[j] = processGrossChunkCellsPanel(chunk[j], cPanel.getMode(j, i));
            }
            break;
        default:
            if ( isSkylightType(side) ) {
                // Cells panel doesn't support a roof
            }
            break;

        }

        // Each marked line adds one cell width, scaled by floors and floor-to-floor height.
        // Example: 3 lines * 10 * 2 floors * 9 = 540. Other sides ignore the chunks and use the
        // adjusted square footage.
        if (isWindowOrDoor(side)) {
            for (i = 0; i < max; i++)
                if (chunk[i] == 1)
                    total += sc3d.getCellWidth();
            total = total * sc.getFloors() * sc.getFltofl();
            return total;
        } else {
            total = getAdjustedSquareFootage();

            return total;
        }

    }

    @SuppressWarnings("unchecked")
    public float getGrossSurfaceAreaBM3D(int side, BuildingModel3D bm3d) {
        int numCells = 0;
        BuildingCellFilter buildingCellFilter;
        double total = 0;
        double squarefootage;
        double roofCellFootage = 0;

        int levelsCount = 0;
        int numCellsFloors[];

        try {
            if ( bm3d == null ) {
                System.err.println("getGrossSurfaceAreaBM3D 0");
                return 1;
            }
            buildingCellFilter = bm3d.getModelCellFilterForHabitable();
            levelsCount = bm3d.getBuildingLevelsCount();
            numCellsFloors = new int[levelsCount];
            roofCellFootage = bm3d.getBuildingGridCellWidth() * bm3d.getBuildingGridCellWidth();
            for (int level=0; level < levelsCount; level++) {
                squarefootage = sc.getFltofl() * bm3d.getBuildingGridCellWidth();
                numCellsFloors[level] = 0;
                for (Iterator iterator=bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter); iterator!=null && iterator.hasNext(); ) {
                    BuildingCellNeighborSet buildingCellNeighborSet = (BuildingCellNeighborSet) iterator.next();
                    BuildingCell bc = null;
                    switch(side) {
                    case 1:
                        bc = buildingCellNeighborSet.getFrontCell();
                        break;
                    case 2:
                        bc = buildingCellNeighborSet.getLeftCell();
                        break;
                    case 3:
                        bc = buildingCellNeighborSet.getRearCell();
                        break;
                    case 4:
                        bc = buildingCellNeighborSet.getRightCell();
                        break;
                    default:
                        if ( isSkylightType(side) ) {
                            bc = buildingCellNeighborSet.getAboveCell();
                        }
                    }
                    if ( isSkylightType(side)) {
                        // Add up one cell for each skylight up above for the largest diameter floor for the entire building:
                        numCellsFloors[level]++;
                    } else if ( bc!=null && bc instanceof SimpleBuildingCell ) {
                        SimpleBuildingCell sbc = (SimpleBuildingCell)bc;
                        if ( sbc.isOutdoorsIfNotZoneNull() ) {
                            total += squarefootage;
                            numCells++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("getGrossSurfaceAreaBM3D Exception!");
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
            return 1;
        }
        // For skylights, only the level with the most habitable cells counts, multiplied by cell
        // width squared. Example: levels with 12 and 8 cells at width 5 give 12 * 25 = 300, plus
        // the initial remainder.
        if ( isSkylightType(side)) {
            numCells = 0;
            for (int level=0; level < levelsCount; level++)
                if ( numCellsFloors[level]>numCells)
                    numCells = numCellsFloors[level];
            return ((float)numCells * (float)roofCellFootage) + sc3d.getInitialRemainderBM3D();
        }
        return (float)total;
    }



    public float getFloorPlanArea() {
        System.err.println("WARNING : getFloorPlanArea() - Needs to be modified for BM3D");

        return getGrossSurfaceArea(5);
    }

    public void readOnlyMessage() {
	if ( idnum0 < 2 && numSchemes() < 4 )
	    displayWarning(45);
    }

    private float getMaxdim() {
        float max = getEwdim();
        if (max < getNsdim())
            max = getNsdim();
        return max;
    }

    public float getAdjustedSquareFootage(int newNumCells) {
        return getAdjustedSquareFootage(newNumCells, false);
    }
    /**
     * rebuildZIA(override) must run before zi is read. A non-positive area returns 0 with no
     * remainder added. Otherwise the remainder is added once per floor.
     */
    public float getAdjustedSquareFootage(int newNumCells, boolean override) {
	rebuildZIA(override);

	float cellArea = (float)zi.getArea();

	if ( cellArea <= 0 ) {
	    return 0;
	}
	
	return cellArea + getInitialRemainderBM3DxNumFloors();
    }

    public float getZIASquareFootagePRem() {
        rebuildZIA();
        
        float cellArea = (float)zi.getArea();

        if ( cellArea <= 0 ) {
            return 0;
        }
        
        return cellArea + getInitialRemainderBM3DxNumFloors();
    }


   public float getAdjustedSquareFootageForFloor(int newNumCells, int floor) {
       return getAdjustedSquareFootageForFloor(newNumCells, floor, false);
   }
   public float getAdjustedSquareFootageForFloor(int newNumCells, int floor, boolean override) {
       rebuildZIA(override);
       float cellArea = (float)zi.getLevelArea(floor);
       if ( cellArea <= 0 ) {
           return 0;
       }
       // A single floor adds the remainder once, not multiplied by floors.
       return cellArea + sc3d.getInitialRemainderBM3D();
   }

    public float getAdjustedSquareFootage() {
 	return getAdjustedSquareFootage(0);
    }

    @SuppressWarnings("unchecked")
    public float getSquareFootageForLevel(int level) {
        int numCells = 0;
        BuildingModel3D bm3d = sc3d.getBuildingModel3DRef();
        BuildingCellFilter buildingCellFilter;
        double total = 0;
        double squareFootage = 0;
        try {
            if ( bm3d == null ) {
                System.err.println("getSquareFootageForLevel 0");
                return 1;
            }
            buildingCellFilter = bm3d.getModelCellFilterForHabitable();
            squareFootage = bm3d.getBuildingGridCellWidth() * bm3d.getBuildingGridCellWidth();
            for (Iterator iterator=bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter); iterator!=null && iterator.hasNext(); ) {
                total+= squareFootage;
                iterator.next();
            }
        } catch (Exception e) {
            System.err.println("getSquareFootageForLevel Exception!");
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
            total = 1;
        }
        System.err.println("getSquareFootageForLevel level=" + level + " total=" + total );
        return (float)total;
    }

    public float getCellWidth() {
        return sc3d.getCellWidth();
    }

    public float getCellArea() {
        return sc3d.getCellArea();
    }

    public final int findHouseCellCount() {
        rebuildZIA();
        return zi.getCellCount();
    }

    public final int findHouseCellCountForFloor(int floor) {
        rebuildZIA();
        return zi.getLevelCellCount(floor);
    }

    /**
     * Any transmittance at or below zero, including negative values, counts as a door.
     */
    public Color getAssemblyColor(int id) {
        float trans = getTrans(id);
        if (trans <= 0)
            return doorColor;
        else
            return windowColor;
    }

    /**
     * An assembly needs a quantity above zero as well as no transmittance to count as a door, so
     * empty slots are never doors.
     */
    public boolean isDoorAssembly(int id) {
        if ( getWindowquantity(id) > 0 && getTrans(id) <= 0 ) {
            return true;
        }
        return false;
    }

    /**
     * In sdiMisc, warningID indexes the title and warningID + 1 the message. The callers pass the
     * title index.
     */
    public void displayWarningTimeout(int warningID, int timeout) {
    	s5a.showInformationMessageDialogWithTimeout(sdiMisc[warningID + 1], sdiMisc[warningID], timeout);
    	Logger.finer("displayWarning :: {0} :: {1}", sdiMisc[warningID], sdiMisc[warningID + 1]);
    }

    public void displayWarning(int warningID) {
        s5a.showWarningMessageDialog(sdiMisc[warningID + 1], sdiMisc[warningID]);
        Logger.finer("displayWarning :: {0} :: {1}", sdiMisc[warningID], sdiMisc[warningID + 1]);
    }

    public void displayWarningSchemeID(int warningID) {
    	// The message's {0} placeholder receives the scheme number counted from 1.
    	Object[] objmm = { new Integer( idnum0+1 ) };
    	String uiMsg = new String( sdiMisc[warningID + 1] );
    	uiMsg = MessageFormat.format(uiMsg, objmm);

    	s5a.showWarningMessageDialog(uiMsg, sdiMisc[warningID]);
    	Logger.finer("displayWarningSchemeID :: {0} :: {1}", sdiMisc[warningID], uiMsg );
    }

    public void displayError(String title, String message) {
        s5a.showErrorMessageDialog(message, title);
        Logger.finer("displayError :: {0} :: {1}", title, message);
    }

    public void displayError(int errorID) {
        s5a.showErrorMessageDialog(sdiMisc[errorID + 1], sdiMisc[errorID]);
    }

    public boolean displayYesNoQuestion(int warningID) {
    	int status = s5a.showConfirmYesNoDialog(sdiMisc[warningID + 1], sdiMisc[warningID]);
    	Logger.finer("displayYesNoQuestion :: {0} :: {1}", sdiMisc[warningID], sdiMisc[warningID + 1]);

    	// Any answer other than Yes, including closing the dialog, counts as No.
    	if (status != JOptionPane.YES_OPTION)
    	    return false;
    	return true;
    }

    public void displayWarning(String sTitle, String sMessage) {
        s5a.showWarningMessageDialog(sMessage, sTitle);
        Logger.finer("displayWarning :: {0} :: {1}", sTitle, sMessage);
    }

    public void displayInformation(Component parent, int warningID) {
        s5a.showInformationMessageDialog(sdiMisc[warningID + 1], sdiMisc[warningID]);
    }

    public boolean is12DayPresent() {
        // Only slots 0 to 8 are scanned, and slots with an empty name are skipped. The method
        // returns true at the first named scheme whose flag 37 is clear.
        for (int i = 0; i < 9; i++) {
            String schemeName = getLstskm(i);
            if (schemeName.length() != 0) {
                SchemeDat scheme = s5s.getSchemeDat(i);
                if (scheme.getNflag(37) == false) {
                    return true;
                }
            }
        }
        return false;
    }

    public void preCalculationSetup() {
    }

    private void checkCourtyards() {
    	float area1_6 = sc.getArea(0) + sc.getArea(5);
    	float area3_8 = sc.getArea(2) + sc.getArea(7);
    	float area2_7 = sc.getArea(1) + sc.getArea(6);
    	float area4_9 = sc.getArea(3) + sc.getArea(8);
    	float wallEW = sc.getEwdim() * sc.getFloors() * sc.getFltofl();
    	float wallNS = sc.getNsdim() * sc.getFloors() * sc.getFltofl();

    	// Unlike courtyardCheck, this test allows no 1% margin over the wall area.
    	if ( (area1_6 > wallEW
    		|| area3_8 > wallEW
    		|| area2_7 > wallNS
    		|| area4_9 > wallNS
    		)
    		&& (sc.getPercentdl() > 0)
    		&& (sc.getLights() > 0)
    		)
    		debugPause("TASK_1383.1 : HEED's daylighting model does not consider courtyards");
    }

    public void postCalculationResults() {
        // postCalcAlreadyCalled is static, so once one call gets past this point the method
        // returns at once for every instance and every scheme, not just this one.
        if ( postCalcAlreadyCalled ) {
        	return;
        } else
        	postCalcAlreadyCalled = true;

        setIdnum0();

        if ( sc.getNflag(83) ) {
        	s5a.showErrorMessageDialog(sdiMisc[89], sdiMisc[88]);
        }

        if ( !sc.getNflag(50) ) {
        	if ( ! sc.getNflag(14)  )
	            s5a.showWarningMessageDialog(sdiMisc[270], sdiMisc[269]);
	        else
	            s5a.showWarningMessageDialog(sdiMisc[200], sdiMisc[199]);
        }

        if (!sc.getNflag(79) ) {
        	s5a.showWarningMessageDialog(sdiMisc[95], sdiMisc[94]);
        }

        fixItemsII();
        compactWindowAssemblies();

        //Fix Hanging Window Assemblies:
        for ( int i = 0; i < 25; i++ ) {
        	float area = st.getWindowquantity(i) * st.getWindowheight(i) * st.getWindowwidth(i);
            if ( area == 0 && !isOrientationUndefined(i) ) {
            	Logger.debug.println("idnum0 " + idnum0 + " window " + i + " is empty" );
            	setOrientWithFortranLegacyRemap(i, 0, 12);
            }
        }

        if ( getNflag(46) )
        	s5a.showWarningMessageDialog(sdiMisc[140], sdiMisc[139]);

        if ( getNflag(47) )
        	s5a.showWarningMessageDialog(sdiMisc[142], sdiMisc[141]);

        if ( getNflag(48) )
        	s5a.showWarningMessageDialog(sdiMisc[144], sdiMisc[143]);

        if ( getNflag(66) )
    	    s5a.showErrorMessageDialog(sdiMisc[178], sdiMisc[177]);

        if ( getNflag(67) )
        	s5a.showErrorMessageDialog(sdiMisc[184], sdiMisc[183]);

        // The rate warnings are latched by static flags so they appear once.
        // testGasElectricRatesData clears both latches, and the next call here can then show them
        // again.
        if ( getNflag(64) && !message_posted_for_NFLAG_NO_ELECTRIC_RATE ) {
        	s5a.showWarningMessageDialog(sdiMisc[150], sdiMisc[149]);
        	message_posted_for_NFLAG_NO_ELECTRIC_RATE = true;
        }
        if ( getNflag(65) && !message_posted_for_NFLAG_NO_GAS_RATE ) {
        	s5a.showWarningMessageDialog(sdiMisc[152], sdiMisc[151]);
        	message_posted_for_NFLAG_NO_GAS_RATE = true;
        }

        if ( !getNflag(59) )
        	s5a.showWarningMessageDialog(sdiMisc[272], sdiMisc[271]);

        if ( isElectricBasicHeatingDeficientPopup() )
        	s5a.showWarningMessageDialog(sdiMisc[290], sdiMisc[289]);

        if ( isNoWaterHeaterButSHW() )
        	s5a.showErrorMessageDialog(sdiMisc[292], sdiMisc[291]);

        courtyardCheck();
        basementCheck();

        // wallsVsInsulationWarningId is a one-shot request. It is cleared after the compatibility
        // check whether or not the warning was shown.
        if ( wallsVsInsulationWarningId != 0 ) {
            if ( ! isWallAndInsulationCompatile( st.getStratfield(idnum0, 30), st.getStratfield(idnum0, 29) ) ) {
        		displayWarning(wallsVsInsulationWarningId);
        	}
    	    wallsVsInsulationWarningId = 0;
        }

        if ( getNflag(63) ) {
    	    displayWarning(281);
        }
    }

    public void courtyardCheck() {
        // countPopUps is shared by all schemes. Slot 0 counts courtyard pop-ups and slot 1 counts
        // basement pop-ups, and each stops after 3.
        if (countPopUps[0] >= 3)
            return;  // Do not go endless loop in case they keep changing design...
        // countCourtyardSchemePopups is indexed by idnum0, so idnum0 must be a valid slot in that
        // array.
        if ( countCourtyardSchemePopups[idnum0] >=1) // Only show this warning once per scheme
            return; // Do not nag the customer
        // The 1.01 factor means glazing must exceed the wall by more than 1% before the warning
        // fires. Example: Nsdim 40, 2 floors, Fltofl 10 gives 800 * 1.01 = 808.
        double northSouthWallArea = 1.01 * getNsdim() * getFloors() * getFltofl();
        double eastWestWallArea = 1.01 * getEwdim() * getFloors() * getFltofl();
        if ( (getArea(0) + getArea(5) > eastWestWallArea
                || getArea(1) + getArea(6) > northSouthWallArea
                || getArea(2) + getArea(7) > eastWestWallArea
                || getArea(3) + getArea(8) > northSouthWallArea)
                && getPercentdl() > 0 && getLights() > 0
                && getIdnum1() > 2 ) {
        		displayWarning(219);
        		countPopUps[0]++;
        		countCourtyardSchemePopups[idnum0]++;
        }
    }

    public void basementCheck() {
        if (countPopUps[1] >= 3)
            return;  // Do not go endless loop in case they keep changing design...

        float northSouthWallArea = getEwdim()* getFloors()* getFltofl();
        float eastWestWallArea = getNsdim() * getFloors() * getFltofl();
        // This fires when field 32 lies outside (-10, 10] and both daylighting percent and lights
        // are positive.
        if ((getStratfield(32) > 10 || getStratfield(32) <= -10)
                && getPercentdl() > 0 && getLights() > 0 ) {
                	displayWarning(221);
                	countPopUps[1]++;
        }
    }
 
    public void testGasElectricRatesData(boolean testForZones) {
    	// The latches are cleared before the testForZones early return, so the rate warnings are
    	// re-armed even when no zone test runs.
    	message_posted_for_NFLAG_NO_ELECTRIC_RATE = false;
    	message_posted_for_NFLAG_NO_GAS_RATE = false;

    	if (testForZones == false)
    		return;

    	if ( st.getStratfield(idnum0, 25) >= 1 ) {
        	displayWarning(167);
    	}
    }

    public boolean isKernelCalcGood() {
        return good_kernel_calc;
    }

    public final boolean isRunOpenGLShadingCalc() {
        return sc.getNflag(76);
    }

    public void checkKernelResult() {
    	// good_kernel_calc is static, so the last kernel result sets evaluate mode for every
    	// instance.
    	good_kernel_calc = sc.getNflag(79);
        setEvaluatemode(good_kernel_calc);
    }

    public void fixWindowOrientationsIfNecessary() {
        boolean displayWindowErrorMessage = false;

        // Read-only schemes are left untouched. Bad slots only raise the static repair flag, and a
        // single warning covers all of them.
        if ( isReadOnlyScheme() )
            return;

        for ( int i = 0; i < 25; i++ ) {
        	float area = st.getWindowquantity(i) * st.getWindowheight(i) * st.getWindowwidth(i);
            if (area == 0 && !isOrientationUndefined(i)) {
        		System.err.println("fixWindowOrientationsIfNecessary:idnum0 " + idnum0 + " window " + i + " is BAD" );
            	Logger.debug.println("fixWindowOrientationsIfNecessary:idnum0 " + idnum0 + " window " + i + " is BAD" );
            	debugPause("fixWindowOrientationsIfNecessary:idnum0 " + idnum0 + " window " + i + " is BAD: area=" + area + " isOrientationUndefined()=" + isOrientationUndefined(i) );

                repair_door_window_assemblies = true;
                displayWindowErrorMessage = true;
            }
        }
        
        if ( displayWindowErrorMessage ) {
    		displayWarningSchemeID(267);
    	}
    }

    public void resetThck(int col) {
        String mt = getMtused(col);
        String lcmt = mt.toLowerCase();
        // Water keeps its thickness, and the match ignores case. Any other material is capped at
        // its tatdhc value.
        if (lcmt.equals("water"))
            return;

        float thck = getThck(col);
        float tatdhc = getTatdhc(col);
        if (thck > tatdhc)
            setThck(col, tatdhc);
    }


    public int getOperableShadingStatus() {
	int numDoors = 0;
	int numOperable = 0;
	int numFixed = 0;
	int numWindows = getNumWindowAssemblies();
	for ( int i=0; i<numWindows;  i++ ) {
	    if ( isDoorAssembly(i) ) {
		numDoors++;
	    } else if ( getOpshade(i) != 0 ) {
		numOperable++;
	    } else {
		numFixed++;
	    }
	}

	// The return codes are 0 for none, 1 for some and 2 for all. Doors are excluded from the
	// count, so if every non-door window is operable the result is 2.
	if ( numWindows == 0 || numOperable == 0 || numWindows == numDoors ) {
	    return 0;  // -------> None:
	} else if ( numFixed == 0 ) {
	    return 2;  // -------> All Operable Windows have shading device:
	} else {
	    return 1;  // -------> Some Operable Windows have shading device:
	}
    }


    public void setAllWindowShadingStatus(int shadeType) {
	int numWindows = getNumWindowAssemblies();
	for ( int i=0; i<numWindows;  i++ ) {
	    if ( isDoorAssembly(i) )
		continue;
	    // Doors are never changed. Type 1 clears shading. Types 2 to 4 shade only windows with a
	    // non-zero overhang. Any other positive type shades every window, and zero or negative
	    // clears all.
	    switch ( shadeType ) {
	    case 1:
		setOpshade(i, 0F);
		break;
	    case 2:
	    case 3:
	    case 4:
		if ( getOhangd(i) == 0 ) {
		    setOpshade(i, 0F);
		} else {
		    setOpshade(i, 1F);
		}
		break;
	    default:
		if ( shadeType > 0 ) {
		    setOpshade(i, 1F);
		} else {
		    setOpshade(i, 0F);
		}
		break;
	    }
	}
    }


    public float getOperableShadingStrategy() {
        return st.getStratfield(idnum0, 35);
    }

    public float setOperableShadingStrategy(float newValue) {
	st.setStratfield(idnum0, 35, newValue);
        return newValue;
    }

    public boolean noOverhangsPresent() {
    	int numWindows = getNumWindowAssemblies();
    	for ( int i=0; i<numWindows;  i++ ) {
    		if ( getOhangd(i) > 0 ) {
    			return false;
    		}
    	}
    	return true;
    }

    public boolean getRbreqd() {
        return sc.getNflag(84);
    }


    public float getStratRoof() {
        return st.getStratfield(idnum0, 31);
    }

    public boolean isSlopedRoof() {
        float roofType = getStratRoof();
        // The bounds are open, so 3, 10, -3 and -10 are not sloped. Because && binds tighter than
        // ||, the two ranges are tested separately.
        if ( roofType > 3 && roofType < 10
                || roofType > -10 && roofType < -3 )
            return true;
        return false;
    }

    public float getStratInsulation() {
        return st.getStratfield(idnum0, 29);
    }

    public final float getElectbasew() {
	return sh.getElectbasew();
    }

	/**
	 * Like the other rate setters, this one acts only on a real change. Storing a new value marks
	 * the advanced rates as changed and requests an advanced recalculation. A NaN never equals the
	 * stored value, so it always counts as a change.
	 */
	public final void setElectbasew(final float val) {
		// EBASES(WATER)
		if (val != sh.getElectbasew()) {
			sh.setElectbasew(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEabovebasew() {
		return sh.getEabovebasew();
	}

	public final void setEabovebasew(final float val) {
		// EASBVES(WATER)
		if (val != sh.getEabovebasew()) {
			sh.setEabovebasew(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEtier3w() {
		return sh.getEtier3w();
	}

	public final void setEtier3w(final float val) {
		// TIER 3 ELEC RATE
		if (val != sh.getEtier3w()) {
			sh.setEtier3w(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final void setEoffset(final float val) {
		if (val != sh.getEoffset()) {
			sh.setEoffset(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final String getClimatefilename() {
		return sc.getClimatefilename();
	}

	public final void setClimatefilename(final String val) {
		// Compares content, so a null val throws before anything is stored.
		if (!val.equals(sc.getClimatefilename())) {
			sc.setClimatefilename(val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getHeatedunitupstairs() {
		return st.getStratfield(idnum0, 31);
	}

	/**
	 * Only runs for idnum0 of 2 or more and when strategy field 31 is not exactly 1. It can only
	 * write field 34, and only when the new code shows a different GUI choice.
	 */
	public final void enableDisableRadiantBarrier() {

		if (idnum0 < 2) {
			return;
		}

		if (getHeatedunitupstairs() == 1f) {
			return;
		}

		int value = (int) getRadiantBarrier();
		// A plain roof ignores the current value and forces code 1 or 2 from getRbreqd(). A tile
		// roof keeps its value and only swaps the paired codes (3/6, 4/5, 1/2).
		if (getStratRoof() <= 1F) // plain roof
		{
			if (!getRbreqd()) {
				value = 1; // DISABLED + RB-Not-Required
			} else {
				value = 2; // ENABLED + RB-Required
			}
		} else { // tile roof
			if (!getRbreqd()) {
				// change ENABLED + RB-Required to DISABLED
				switch (value) {
					case 3:
						value = 6;
						break; // ENABLED + RB-Required ----> DISABLED + RB-Not-Required
					case 4:
						value = 5;
						break; // ENABLED + RB-Required SHGC=0.75 ---> DISABLED + RB-Not-Required SHGC=0.75
					default:
						break;
				}
			} else {
				// change DISABLED + RB-Not-Required to ENABLED RB-Required
				switch (value) {
					case 1:
						value = 2;
						break; // DISABLED + RB-Not-Required ----> ENABLED + RB-Required
					case 5:
						value = 4;
						break; // DISABLED + RB-Not-Required ----> ENABLED + RB-Required
					case 6:
						value = 3;
						break; // DISABLED + RB-Not-Required ----> ENABLED + RB-Required
					default:
						break;
				}
			}
		}

		// Compares GUI choices, not raw codes, so two codes that map to the same choice do not
		// rewrite field 34.
		if (getRadiantBarrierGUI() == getRadiantBarrierGUI(value)) {
			return;
		}

		debugPause("sdi.enableDisableRadiantBarrier() FROM:" + getRadiantBarrier() + " TO:" + value);
		setStratfield(idnum0, 34, value);
	}

	void testZoneInfo() {
		int level = 0;
		Logger.notice.println(this, "\nIN  : testZoneInfo()");
		while (zi.getLevelInfo(level) != null) {
			Map<ZoneInfoAccumulator.Face, Double> exposedWallAreaMap = zi.exposedWallAreaMap(level);
			Logger.notice.println(this, "level=" + level);
			Logger.notice.println(this, "  exposedWallAreaMap.get(Face.FRONT)=" + exposedWallAreaMap.get(ZoneInfoAccumulator.Face.FRONT));
			Logger.notice.println(this, "  exposedWallAreaMap.get(Face.LEFT) =" + exposedWallAreaMap.get(ZoneInfoAccumulator.Face.LEFT));
			Logger.notice.println(this, "  exposedWallAreaMap.get(Face.REAR) =" + exposedWallAreaMap.get(ZoneInfoAccumulator.Face.REAR));
			Logger.notice.println(this, "  exposedWallAreaMap.get(Face.RIGHT)=" + exposedWallAreaMap.get(ZoneInfoAccumulator.Face.RIGHT));
			level++;
		}
		Logger.notice.println(this, "\nOUT : testZoneInfo()\n");
	}

	/**
	 * Aborts with -1 for area and floors when dataIntegrity is off or idnum0 is below 2. A null
	 * model returns from inside the try, leaving Ra, the areas, percentages and floor counts as
	 * they were.
	 */
	public void recalcAreatBM3D() {
		debugPause("IN:recalcAreatBM3D");

		if (!dataIntegrity || idnum0 < 2) {
			Logger.finer("TASK_1451 ABORTING, setting to -1 idnum0={0}", idnum0);
			setAreatAbsolute(-1f);
			setFloorsAbsolute(-1f);
			return;
		}

		// --------------------------------------
		BuildingModel3D bm3d = sc3d.getBuildingModel3DRef(); // 3d optimized cell map
		double total = 0; // bm3d Exterior Surface Area computed from foot-print
		double raTotal = 0; // bm3d Roof Area computed from foot-print
		int numCells = 0;
		int numFloorsTotal = 0;

		try {
			if (bm3d == null) {
				System.err.println("recalcAreatBM3D 0");
				return;
			}

			BuildingCellFilter buildingCellFilter = bm3d.getModelCellFilterForHabitable();
			int levelsCount = bm3d.getBuildingLevelsCount();
			// Each habitable cell counts as one square of grid width. A width of 2 adds 4 per
			// cell, so 10 cells on a level give 40.
			double cellSquareFootage = bm3d.getBuildingGridCellWidth() * bm3d.getBuildingGridCellWidth();
			for (int level = 0; level < levelsCount; ++level) {
				double currentFloorTotal = 0;
				Iterator iterator = bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter);
				while (iterator != null && iterator.hasNext()) {
					total += cellSquareFootage;
					++numCells;
					currentFloorTotal += cellSquareFootage;
					iterator.next(); // advance, otherwise the loop never ends
				}
				if (currentFloorTotal > raTotal) {
					raTotal = currentFloorTotal;
				}
				if (currentFloorTotal > 0) {
					debugPause("level=" + level + " currentFloorTotal=" + currentFloorTotal);
					++numFloorsTotal;
					// Ends as the highest level with any habitable cell, since levels are scanned
					// upward.
					top_Level_TASK_1017 = level; // Where to attach the roof
				}
			}
		} catch (Exception e) {
			System.err.println("recalcAreatBM3D Exception!");
			Logger.notice.println(e.getMessage());
			e.printStackTrace();
			// After a failure total is only logged, and the rest of the method still runs on
			// whatever the model returns.
			total = 1.0;
		}
		double adjustedTotal = getZIASquareFootagePRem();

		testZoneInfo();

		// Required for strategy Annual Kwh
		String SBefore = "TASK_1301 : recalcAreatBM3D():\n(OLD) Ra=" + getRa();
		setRa(getNetSurfaceAreaBM3D(5, bm3d));

		debugPause(SBefore + "\nnew Ra=" + getRa());
		sc.setArea(9, getRa()); // ROOF == Attic - added so Strategy-Frame can display
		int strategyFloor = (int) st.getStratfield(idnum0, 32);

		// Area 10 is level 0's square footage plus one initial remainder.
		float newRaisedFloor = getSquareFootageForLevel(0) + sc3d.getInitialRemainderBM3D();
		// Areas 10 and 11 are rewritten only when they differ beyond fuzzyEquals.
		// getStrategyIDForEnvelope runs first, while the old value is still stored.
		if (!fuzzyEquals(newRaisedFloor, sc.getArea(10))) {
			getStrategyIDForEnvelope(10);
			sc.setArea(10, newRaisedFloor);
		}

		float newFloorPerimeter = getLevelNetPerimeter(0, bm3d);
		if (!fuzzyEquals(newFloorPerimeter, sc.getArea(11))) {
			getStrategyIDForEnvelope(11);
			debugPause("TASK_1115:Setting Slab Edge : " + newFloorPerimeter);
			sc.setArea(11, newFloorPerimeter);
		}

		double ftPercent = 2.0F * sc.getNsdim() * sc.getEwdim();
		float percent11 = 0;
		// Stays 0 unless there is a basement and the divisor is positive, so zero dimensions never
		// divide by zero.
		if (isBasement() && ftPercent > 0) {
			percent11 = (float) (newFloorPerimeter * 100.0F / ftPercent); // percent of perimeters being slab edge
		}
		if (!fuzzyEquals(percent11, sc.getPercnt(11))) {
			sc.setPercnt(11, percent11);
		}

		debugPause("recalcAreatBM3D() adjustedTotal=" + adjustedTotal);
		setAreatAbsolute((float) adjustedTotal);
		// Scheme and strategy get the same floor count: the number of levels that had habitable
		// cells.
		sc.setFloors(numFloorsTotal);
		st.setFloors(numFloorsTotal);
		System.err.println("recalcAreatBM3D    :total=" + total + " ra=" + getRa() + " adjustedTotal=" + adjustedTotal);
	}

	/**
	 * An out-of-range index falls back to entry 1, so gtu must hold at least two entries.
	 */
	private double getGLTPu(int index) {
		if (index >= 0 && index < gtu.length) {
			return gtu[index];
		}
		Logger.finer("ERROR: index={0}=OUT OF RANGE, returning {1}", index, gtu[1]);
		return gtu[1];
	}

	/**
	 * Same fallback to entry 1 as getGLTPu, so gtt also needs two or more entries.
	 */
	private double getGLTPt(int index) {
		if (index >= 0 && index < gtt.length) {
			return gtt[index];
		}
		Logger.finer("ERROR: index={0}=OUT OF RANGE, returning {1}", index, gtt[1]);
		return gtt[1];
	}

	/**
	 * Index 1 ignores gtshgc and depends on the CEC zone: 0.5 for zones 1, 3 and 16, 0.35 for 15,
	 * and 0.4 otherwise.
	 */
	private double getGLTPshgc(int index) {
		if (index == 1) {
			switch ((int) getCeczone()) {
				case 1:
					return 0.5;
				case 15:
					return 0.35;
				case 3:
					return 0.5;
				case 16:
					return 0.5;
				default:
					return 0.4;
			}
		}
		return gtshgc[index];
	}

	/**
	 * The order matters: inputs are set and stored before setup, and results are read only after
	 * the kernel runs. Nothing happens while calcmode is 0.
	 */
	public void recalcCurrentSchemeIfNecessary() {
		// only necessary if calcmode != 0
		if (getCalcmode() != 0) {
			setData();
			storeData();
			preCalculationSetup();
			this.s5s.runKernel(this);
			postCalculationResults();
		}
	}

	public final int getElectyear() {
		return sh.getElectyear();
	}

	/**
	 * Years outside inRange(2000, 2050) are dropped without notice.
	 */
	public final void setElectyear(final int val) {
		if (inRange(val, 2000.0, 2050.0, 1)) {
			sh.setElectyear(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getSdebase() {
		return getElectbase();
	}

	public final void setSdebase(final float val) {
		setElectbase(val);
	}

	public final float getSdeminbill() {
		return getEminimumsf();
	}

	/**
	 * Writes eminimumsf, the field getSdeminbill reads back through getEminimumsf.
	 */
	public final void setSdeminbill(final float val) {
		// SDGE
		if (val != sh.getEminimumsf()) {
			sh.setEminimumsf(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getSdedwrbond() {
		return sh.getEoffset();
	}

	/**
	 * Writes the same eoffset field as setEoffset.
	 */
	public final void setSdedwrbond(final float val) {
		if (val != sh.getEoffset()) {
			sh.setEoffset(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc1() {
		return sh.getEseecc1();
	}

	public final void setEseecc1(final float val) {
		if (val != sh.getEseecc1()) {
			sh.setEseecc1(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc2() {
		return sh.getEseecc2();
	}

	public final void setEseecc2(final float val) {
		if (val != sh.getEseecc2()) {
			sh.setEseecc2(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc3() {
		return sh.getEseecc3();
	}

	public final void setEseecc3(final float val) {
		if (val != sh.getEseecc3()) {
			sh.setEseecc3(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc4() {
		return sh.getEseecc4();
	}

	public final void setEseecc4(final float val) {
		if (val != sh.getEseecc4()) {
			sh.setEseecc4(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc5() {
		return sh.getEseecc5();
	}

	public final void setEseecc5(final float val) {
		if (val != sh.getEseecc5()) {
			sh.setEseecc5(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc1() {
		return sh.getEweecc1();
	}

	public final void setEweecc1(final float val) {
		if (val != sh.getEweecc1()) {
			sh.setEweecc1(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc2() {
		return sh.getEweecc2();
	}

	public final void setEweecc2(final float val) {
		if (val != sh.getEweecc2()) {
			sh.setEweecc2(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc3() {
		return sh.getEweecc3();
	}

	public final void setEweecc3(final float val) {
		if (val != sh.getEweecc3()) {
			sh.setEweecc3(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc4() {
		return sh.getEweecc4();
	}

	public final void setEweecc4(final float val) {
		if (val != sh.getEweecc4()) {
			sh.setEweecc4(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc5() {
		return sh.getEweecc5();
	}

	public final void setEweecc5(final float val) {
		if (val != sh.getEweecc5()) {
			sh.setEweecc5(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final int getSdgyear() {
		return getGasyear();
	}

	public final float getSdgasbase() {
		return getGasbase();
	}

	public final void setSdgasbase(final float val) {
		setGasbase(val);
	}

	public final float getSdgasaboveb() {
		return getGabovebase();
	}

	public final void setSdgasaboveb(final float val) {
		setGabovebase(val);
	}

	public final float getSdalloww() {
		return getWallot();
	}

	public final void setSdalloww(final float val) {
		setWallot(val);
	}

	public final float getSsallows() {
		return getSallot();
	}

	public final void setSsallows(final float val) {
		setSallot(val);
	}

	/**
	 * True only when strategy field 0 is 3.
	 */
	public final boolean isPGE() {
		switch ((int) getStratfield(0)) {
			case 3:
				return (true);
			default:
				break;
		}
		return (false);
	}

	public boolean areElectricRatesUserModified() {
		return getNflag(81);
	}

	public boolean areGasRatesUserModified() {
		return getNflag(82);
	}

	/**
	 * dbmsg_on is static, so turning debug pauses on in one instance turns them on in all. When
	 * on, each call dumps the stack and shows a dialog.
	 */
	public void debugPause(String message) {
		if (dbmsg_on) {
			Logger.notice.println(this, ".debugPause(\"" + message + "\")\n");
			Logger.notice.println(this, "\n---- START NON-FATAL debugPause() stack dump\n");
			Thread.dumpStack();
			Logger.notice.println(this, "\n---- STOP  NON-FATAL debugPause() stack dump\n");
			s5a.showInformationMessageDialog(message, "DEBUG PAUSE:");
		}
	}

	/**
	 * Ignores dbmsg_on and always dumps and shows the dialog.
	 */
	public void debugPauseOverride(String message) {
		Thread.dumpStack();
		s5a.showInformationMessageDialog(message, "debugPauseOverride NOT FOR RELEASE:");
	}

	public void debugPause() {
		debugPause("No message, please see Java Console");
	}

	public final void unsyncData() {
		sc.unsyncData();
		sh.unsyncData();
	}

	private boolean isSDGERates() {
		switch (getEratezone()) {
			case 1:
			case 2:
			case 3:
			case 4:
				return true;
			default:
				break;
		}
		return false;
	}

	/**
	 * Adds one initial remainder per level, among the first sc.getFloors() levels, whose area is
	 * positive. Two such levels with a remainder of 12 give 24. Refreshes zi first and overwrites
	 * zli.
	 */
	public float getInitialRemainderBM3DxNumFloors() {
		float remainder = 0;
		rebuildZIA(); // Necessary before querying a 3D model for dimensions.
		for (int i = 0; i < sc.getFloors(); ++i) {
			zli = zi.getLevelInfo(i);
			if (zli != null && zli.getArea() > 0) {
				remainder += sc3d.getInitialRemainderBM3D();
			}
			// else : ignore roof
		}
		Logger.exiting(remainder);
		return remainder;
	}

	public void forceRebuildZoneInfoAccumulator() {
	}

	private void rebuildZIA() {
		rebuildZIA(true);
	}

	/**
	 * Cached zone query for one scheme. It is reused only while the model is equal, its change
	 * count is unchanged and the roof gradient is exactly the same float.
	 */
	class ZIAState {

		final BuildingModel3D bm3d;
		final long changeCount;
		final float roofGradient;
		final ZoneInfoAccumulator.ZoneInfo zoneInfo;

		ZIAState(BuildingModel3D bm3d, long changeCount, float roofGradient, ZoneInfoAccumulator.ZoneInfo zoneInfo) {
			this.bm3d = bm3d;
			this.changeCount = changeCount;
			this.roofGradient = roofGradient;
			this.zoneInfo = zoneInfo;
		}

		boolean matches(BuildingModel3D bm3d, long changeCount, float roofGradient) {
			if (this.bm3d.equals(bm3d)
					&& this.changeCount == changeCount
					&& this.roofGradient == roofGradient) {
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			return super.toString() + "["
 + "bm3d="
					+ bm3d + ","
					+ "changeCount=" + changeCount + ","
					+ "roofGradient=" + roofGradient + ","
					+ "zoneInfo=" + zoneInfo.getClass().getName()
					+ "@" + Integer.toHexString(System.identityHashCode(zoneInfo)) + "]";
		}
	};

	/**
	 * The inputs are read together under the lock, and the costly queryZoneZero runs outside it.
	 * ziaStates is indexed by idnum0, so idnum0 must be below its length.
	 */
	private void rebuildZIA(boolean override) {
		int idnum0;
		BuildingModel3D bm3d;
		long changeCount;
		float roofGradient;
		synchronized (this) {
			idnum0 = getIdnum0();
			bm3d = sc3d.getBuildingModel3DRef();
			changeCount = bm3d.getChangeCount();
			roofGradient = getRoofGradient();
		}
		ZIAState ziaState = ziaStates[idnum0];
		if (ziaState == null || !ziaState.matches(bm3d, changeCount, roofGradient)) {
			ziaStates[idnum0] = new ZIAState(bm3d, changeCount, roofGradient, bm3d.queryZoneZero(roofGradient));
		}
		zi = ziaStates[idnum0].zoneInfo;
	}

	/**
	 * Each existing level gets the scheme's floor-to-floor height, and a thickness of that height
	 * minus fltoce: 10 and 9 give 1. Missing levels are only reported, never created.
	 */
	private void rebuildBM3DFloorHeight() {
		BuildingModel3D bm3d = sc3d.getBuildingModel3DRef();

		if (testForDataProblems()) {
			return;
		}

		for (int floor = 0; floor < getFloors(); ++floor) {
			if (bm3d.hasBuildingLevelAt(floor)) {
				bm3d.setFloorToFloorHeightAt(floor, sc.getFltofl());
				bm3d.setFloorThicknessAt(floor, sc.getFltofl() - sc.getFltoce());
			}
			else {
				debugPause("rebuildBM3DFloorHeight missing bm3d for floor " + (floor + 1));
			}
		}
	}

	/**
	 * Warning 125 fires when U exceeds 0.32. Otherwise, outside zones 1, 3 and 5, it also fires
	 * when SHGC exceeds 0.25.
	 */
	void displayECMWarning(int windowGlazing) {
		double u = getGLTPu(windowGlazing);
		double shgc = getGLTPshgc(windowGlazing);

		int cecZone = sh.getCeczone();

		if (u > 0.32) {
			displayWarning(125);
		} else {
			switch (cecZone) {
				case 1:
				case 3:
				case 5:
					break;
				default:
					if (shgc > 0.25) {
						displayWarning(125);
					}
					break;
			}
		}
	}

	public void setDebugPause(boolean new_dbmsg) {
		dbmsg_on = new_dbmsg;
	}

	public boolean getDebugPause() {
		return (dbmsg_on);
	}

	/**
	 * Only indexes 0 to 8 reach the summary. Other indexes read or write nothing and return 0.
	 */
	public float getEstimatedCostsDIY(int index) {
		if (index >= 0 && index <= 8) {
			return su.getEstimatedCostsDIY(index);
		}
		return 0.0F;
	}

	public float setEstimatedCostsDIY(int index, float value) {
		if (index >= 0 && index <= 8) {
			return su.setEstimatedCostsDIY(index, value);
		}
		return 0.0F;
	}

	public float getEstimatedCostsContracted(int index) {
		if (index >= 0 && index <= 8) {
			return su.getEstimatedCostsContracted(index);
		}
		return 0.0F;
	}

	public float setEstimatedCostsContracted(int index, float value) {
		if (index >= 0 && index <= 8) {
			return su.setEstimatedCostsContracted(index, value);
		}
		return 0.0F;
	}

	public int getEconomicsID() {
		return (__economicsID);
	}

	/**
	 * IDs for which is12Day is true are stored as 0. The ID is static, so all instances share it.
	 */
	public void setEconomicsID(int id) {
		if (is12Day(id)) {
			id = 0;
		} // ID=0 (no economics)
		__economicsID = id;
	}

	/**
	 * Keyed by strategy field 32. The arrays need at least four entries, and unlisted codes use
	 * entry 0.
	 */
	public final float findModelBaseElevation() {
		switch ((int) st.getStratfield(idnum0, 32)) {
			case 2:
			case 3:
			case 4:
				return (modelBaseElevations[3]); // Basement-Has-Crawl-Space-x
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return (modelBaseElevations[0]); // Attic
			case 10:
			case 13:
			case 17:
				return (modelBaseElevations[1]); // Slab-On-Grade
			default:
				break;
		}
		return (modelBaseElevations[0]); // Basic Attic = default
	}

	public final float findModelBuildingElevation() {
		switch ((int) st.getStratfield(idnum0, 32)) {
			case 2:
			case 3:
			case 4:
				return (modelBuildingElevations[3]); // Basement-Has-Crawl-Space-x
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return (modelBuildingElevations[0]); // Attic
			case 10:
			case 13:
			case 17:
				return (modelBuildingElevations[1]); // Slab-On-Grade
			default:
				break;
		}
		return (modelBuildingElevations[0]); // Basic Attic = default
	}

	public final float findModelGradeElevation() {
		switch ((int) st.getStratfield(idnum0, 32)) {
			case 2:
			case 3:
			case 4:
				return (modelGradeElevations[3]); // Basement-Has-Crawl-Space-
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return (modelGradeElevations[0]); // Attic
			case 10:
			case 13:
			case 17:
				return (modelGradeElevations[1]); // Slab-On-Grade
			default:
				break;
		}
		return (modelGradeElevations[0]); // Basic Attic = default
	}

	/**
	 * True only for codes 2 and 3.
	 */
	public final boolean findModelHasCrawlSpace() {
		switch ((int) st.getStratfield(idnum0, 48)) {
			default:
				break;
			case 1:
				return false; // Slab
			case 2:
				return true; // Crawl, 8" Wall
			case 3:
				return true; // Crawl, 12" Wall
			case 4:
				return false; // Has-Basement
			case 5:
				return false; // Cond Attic < 4" Ball
			case 6:
				return false; // Cond Attic > 8" Floor
		}
		return (false);
	}

	public final float getSla() {
		return sc.getSla();
	} // Specific leakage area

	public final void setSla(float val) {
		// Accepted only within inRange(0, 50) and when it differs by more than 0.001.
		if (inRange(val, 0.0, 50.0, 1) && !fuzzyEquals(val, sc.getSla(), 0.001)) {
			sc.setSla(val);
			setNegative(23);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getAirchgw() {
		return sc.getAirchgw();
	}

	/**
	 * The 0.01 change test uses the raw value. Negative input is then stored as 0, and the flag,
	 * the negative marker and the comparison are updated before recalculation.
	 */
	public final void setAirchgw(float val) {
		if (!fuzzyEquals(val, sc.getAirchgw(), 0.01)) {
			Logger.finer("from={0} to={1}", sc.getAirchgw(), val);
			if (val < 0) {
				val = 0f;
			}
			sc.setAirchgw(val);
			setNflag(44, true);
			setNegative(23);
			compareAirchgwFacfm();
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getAirchgs() {
		return sc.getAirchgs();
	}

	public final void setAirchgsFlag() {
		sc.setAirchgs(-.99f);
		Solar5App.setCalc(calcMode);
	}

    // declarations for determining whether roof strategy has changed

  private static int[] roofTypes = { -1, 0, 0, 0, 3, 3, 3, 3, 3, 3, 3, 3 };

    /**
     * This count is static and shared by all instances. Once it reaches 1, the small-window
     * warning stays silent.
     */
  private static int display_once_TASK_1014 = 0;

    /**
     * Zero-based index of the active scheme, shown to users as idnum0 + 1.
     */
    int idnum0;

    /**
     * This value is accepted as a zip in place of a real zip code.
     */
  public static int EPW_FILE = -1;

    /**
     * Setter Method for the Air Changes per Hour tab
     *
     * @param val the air changes
     */
    public final void setAirchgs(final float val) {
        if (!fuzzyEquals(val, sc.getAirchgs())) {
            // occupied buildings need a minimum air change rate
            float airChgMin = 0.0f;
            if (getPeople() > 0.0f) {
                airChgMin = 0.35f;
            }
            float airchg = val;

            if (val < airChgMin) {
                airchg = airChgMin;
            }
            sc.setAirchgs(airchg);
            setNegative(23);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    /**
     * Getter Method for Heating season <br>
     * 0=Winter Heat Demand <br>
     * 1=Shoulder Heat Demand<br>
     * 2=Summer Heat Demand<br>
     *
     * @param ind season index
     * @return heat loss
     */
    public final float getHeatloss(final int ind) {
        return sc.getHeatloss(ind);
    }

    /**
     * Setter Method for Heating season <br>
     * 0=Winter Heat Demand <br>
     * 1=Shoulder Heat Demand<br>
     * 2=Summer Heat Demand<br>
     *
     * @param ind season index
     * @param val heat loss
     */
    public final void setHeatloss(final int ind, final float val) {
        sc.setHeatloss(ind, val);
    }

    /**
     * Getter Method for Heating season <br>
     * 0=Winter Heat Gain <br>
     * 1=Shoulder Heat Gain<br>
     * 2=Summer Heat Gain<br>
     *
     * @param ind season index
     * @return heat gain
     */
    public final float getHeatgain(final int ind) {
        return sc.getHeatgain(ind);
    }

    /**
     * Setter Method for Heating season heat gain
     *
     * @param ind season index
     * @param val heat gain
     */
    public final void setHeatgain(final int ind, final float val) {
        sc.setHeatgain(ind, val);
    }
    /**
     * Runs the load-time consistency checks and returns true only when the active scheme had no
     * building levels. The static flag blocks re-entry, so every early return must clear it again
     * or later calls would all return false at once.
     */
    private boolean testForDataProblems() {
        int windowProblemCount;
        if (inTestForDataProblems) {
            return false;
        }
        inTestForDataProblems = true;
        windowProblemCount = 0;
        float zip;
        boolean problemsFound = false;
        // Projects with fewer than three schemes, or whose active scheme has an empty list entry,
        // skip every check, including the zip, jar and HEED/SBEED tests below.
        if (numSchemes() < 3) {
            inTestForDataProblems = false;
            return false;
        }
        if (getLstskm(idnum0).length() == 0) {
            inTestForDataProblems = false;
            return false;
        }

        BuildingModel3D bm3d = sc3d.getBuildingModel3DRef();
        if (bm3d.getBuildingLevelsCount() < 1) {
            debugPause(" bm3d.getBuildingLevelsCount() for Scheme " + (idnum0 + 1) + " = " + bm3d.getBuildingLevelsCount());
            problemsFound = true;
        }

        zip = getZipcode();
        // A zip below 1 is accepted only when it equals EPW_FILE. Until flag 79 has been set once,
        // the zip is overwritten with the fixed default even when it is valid, and then the flag
        // stops this from happening again.
        if (((zip < 1.0f) && (zip != Solar5DataIntegrity.EPW_FILE)) || !getNflag(79)) {
            debugPause("TASK_963.x zip=" + zip);
            s5a.showWarningMessageDialog(sdiMisc[136], sdiMisc[135]);
            setZipcode(90024.0f);
            setNflag(79, true);
        }
        // Assembly repair runs whether or not a level problem was found.
        repairAssemblyErrors();
        if (problemsFound) {
            s5a.showWarningMessageDialog(new String((sdiMisc[138] + " " + (idnum0 + 1))),
                    sdiMisc[137]);
            // The floorplan is reset before the surface area and area totals are recomputed,
            // because both recomputations read the floorplan.
            setInitialFloorplan(true);
            recalculateSurfaceArea();
            recalcAreatBM3D();
        }
        if (st.getStratfield(idnum0, 49) == 0.01) {
            disableBasicSolarSystems(0);
        }
        // Either of these two tests can end the process, so they come after the scheme data has
        // been repaired.
        testHEEDvsSBEEDProject();
        testHelpProperties();

        inTestForDataProblems = false;
        return problemsFound;
    }

    /**
     * Writes the flag to every defined scheme among the nine slots and to the summary data. Slots
     * with an empty raw name are skipped, so undefined schemes keep their old value.
     */
    private void setProjectNflag(int index, boolean tf) {
        final int MAX_SCHEMES = 9;
        for (int i = 0; i < MAX_SCHEMES; i++) {
            // get only schemes that are defined !!
            if (getLstskmRaw(i).length() != 0) {
                s5s.getSchemeDat(i).setNflag(index, tf);
            }
        }
        s5s.getSummaryDat().setNflag(index, tf);
    }

    /**
     * record whether this Project is SBEED like File / New
     */
    public void testHEEDvsSBEEDProject() {
        // A mismatch between flag 23 and the running GUI either ends the process with status 1
        // (dialog option 0) or stamps the current GUI type on all schemes. After that stamp the
        // prompt does not appear again for this project.
        setIdnum0();
        if (getNflag(23) != isSbeedGUI()) {
            int option;
            if(!isHEEDProperties) {
                option = s5a.showConfirmDialog(sdiMisc[278], sdiMisc[277], 2, 2);
            }
            else {
                option = s5a.showConfirmDialog(sdiMisc[280], sdiMisc[279], 2, 2);
            }

            if (option == 0) {
                System.exit(1);
            } else {
                setProjectNflag(23, isSbeedGUI());
            }
        }
    }

    /**
     * The help target must match sdiConfig exactly, including case. Any difference ends the
     * process with status 1.
     */
    private void testHelpProperties() {
        String sdiHelpConfig = Properties.getHelpResourceString("help.target");
        if (sdiConfig.compareTo(sdiHelpConfig) != 0) {
            displayError("Fatal Error: Defective jar", "The Help properties are configured for " + sdiHelpConfig + ", which is incompatible with " + sdiConfig + ", cannot continue.");
            System.exit(1);
        }
    }

    /**
     * return true if the current scheme is a basement
     *
     * @return true if the current scheme is a basement, false is not a basement
     */
    public boolean isBasement() {
        // a basement is a value above 10 or below -10
        float strat33 = getStratfield(32);
        // Basement means |field 32| >= 10. For example, -12 and 10 count as basements, while 9.5
        // does not.
        if ((strat33 > -10.0f) && (strat33 < 10.0f)) {
            return false;
        }
        return true;
    }

    public boolean isBasement(int schemeID) {
        float strat33 = st.getStratfield(schemeID, 32);
        if ((strat33 > -10.0f) && (strat33 < 10.0f)) {
            return false;
        }
        return true;
    }

    public boolean isFinishedBasement() {
        // a finished basement is a value above 13 or below -13
        float strat33 = getStratfield(32);
        // Finished basement means |field 32| >= 13, so every finished basement is also a basement.
        if ((strat33 > -13.0f) && (strat33 < 13.0f)) {
            return false;
        }
        return true;
    }

    public boolean canCombineScheme(int id) {
        // Schemes 0 and 1 never combine. Higher schemes combine when field 25 is at least 1, which
        // covers both the zone value 1 and the combo value 2.
        if (id < 2) {
            return false;
        } else {
            if (st.getStratfield(id, 25) >= 1.0f) {
                return true;
            }
        }
        return false;
    }

    public final int getNcombo(final int sel) {
        return md.getNcombo(sel);
    }

    public final boolean isHVACCombo(final int sel) {
        if (md.getNcombo(sel) > 0) {
            return true;
        }
        return false;
    }

    public final boolean isHVACCombo() {
        return isHVACCombo(idnum0);
    }

    public final boolean isHVACZone(final int sel) {
        // Only an exact 1.0 counts as a zone. The value 2.0 written by setNcombo does not.
        if ((st.getStratfield(sel, 25) == 1.0f)) {
            return true;
        }
        return false;
    }

    public final boolean isHVACZone() {
        return isHVACZone(idnum0);
    }

    /**
     * HVACList needs at least nine entries. This method only sets entries to 1 and never clears
     * them, so the caller must zero the array first.
     */
    public final void getHVACComboList(final int index, final int HVACList[]) {
        int ncom = md.getNcombo(index);
        // each decimal digit names a scheme in the combination
        int mod;
        // Each decimal digit is a 1-based scheme number, read from the right. For example, 352
        // marks entries 1, 4 and 2. A zero digit stops the scan, so 302 marks only entry 1.
        while (ncom > 0) {
            // remainder
            mod = ncom % 10;
            if (mod == 0) {
                break;
            }
            HVACList[mod - 1] = 1;
            // quotient
            ncom = (ncom - mod) / 10;
        }
    }

    public final void setNcombo(final int sel, final int val) {
        md.setNcombo(sel, val);
        // Field 25 is written on the active scheme (idnum0), whatever sel is.
        if (val > 0) {
            st.setStratfield(idnum0, 25, 2.0f);
        }
    }

    public final void checkForBuildingShadingWindows() {
// set for building shading windows if very small window area
        debugPause("checkForBuildingShadingWindows" + " getAreat()=" + getAreat() + " < " + (0.66 * getEwdim() * getNsdim() * getFloors()) + " ?" + "\n getStratfield(st.COMBINE_COMPATIBLE)=" + getStratfield(25) + "\n display_once_TASK_1014=" + display_once_TASK_1014);
        // The threshold is 66% of the footprint times the floor count. For example, 10 x 20 x 2
        // floors gives 264, so areat below 264 warns, but only when field 25 is below 1.
        if ((getAreat() < 0.66 * getEwdim() * getNsdim() * getFloors()) && (getStratfield(25) < 1.0f)) {
            // The counter is static and is not reset here, so warning 155 appears at most once for
            // all instances.
            if (display_once_TASK_1014 < 1) {
                displayWarning(155);
                display_once_TASK_1014++;
            }
        }
    }

    public int getRoofTypesIndex(int index) {
        // Any out-of-range index, including a negative one, falls back to roofTypes[0] instead of
        // throwing.
        if ((index >= 0) && (index < roofTypes.length)) {
            return roofTypes[index];
        } else {
            debugPause("ERROR: sdi.getRoofTypesIndex(" + index + ") out of range");
            int roofType;
            roofType = roofTypes[0];
            return roofType;
        }
    }

    /**
     * Given a scheme ID, return its ROOF (roofType implied by state of combine)
     * strategy
     */
    private final int getSchemeRoofType(final int schemeID) {
        // A negative field 31 marks a combined scheme, and its magnitude is still the roof
        // strategy.
        return getRoofTypesIndex(Math.abs((int) getStratfield(schemeID, 31)));
    }

    /**
     * Return the roof type implied by the ROOF strategy of the active scheme
     *
     * @return roofType of active scheme
     */
    public int getRoofType() {
        int roofStrategy = (int) getStratfield(31);
        // for combined scheme, send only positive value for use as outside zone
        if (roofStrategy < 0) {
            roofStrategy *= -1;
        }
        return getRoofTypesIndex(roofStrategy);
    }

    /**
     * Method that defines roof selection of Base Case radio choice REQUIRES: Scheme is
     * selected. gets database value :
     *
     * @return the roof selection of Base Case radio choice 1 is Unsheltered and 0 is Sheltered
     *
     */
    public int getRoofTypeBaseCase() {
        // Strategies 4 to 9 count as unsheltered. setRoofTypeBaseCase writes 6 or 3, and these
        // read back as 1 and 0 here.
        switch ((int) getStratfield(31)) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Unsheltered
                return 1;
            default:
                return 0;
        }
    }
    /**
     * Sets Base Case Roof strategy
     *
     * @param roof_type
     * */
    public void setRoofTypeBaseCase(int roof_type) {
        switch (roof_type) {
            case 1:
                // Open roof exposed to wind
                st.setStratfield(idnum0, 31, 6.0f);
                break;
            default:
                // shelter roof by Surrounding Buildings
                st.setStratfield(idnum0, 31, 3.0f);
                break;
        }
    }

    /**
     * Method that defines if this roof strategy is of sloped type.
     *
     * @param roofStrategy
     * @return the selection of Sloped selection
     */
    public static boolean isSlopedRoofStrategy(int roofStrategy) {
        int absRoofStrategy;
        absRoofStrategy
                = (roofStrategy < 0)
                ? -roofStrategy
                : roofStrategy;
        int roofType;
        // Out-of-range strategies use roofTypes[0], the same fallback as getRoofTypesIndex. Roof
        // type 3 is the only sloped type.
        roofType
                = (absRoofStrategy < roofTypes.length)
                ? roofTypes[absRoofStrategy]
                : roofTypes[0];
        if (roofType == 3) {
            return true;
        }
        return false;
    }

    public static boolean isMetalRoofStrategy(int roofStrategy) {
        // all metal roof is no longer used.
        return false;
    }

    private void resetRoofState() {
        // After this reset, the next rebuild compares against scheme 0 with strategy 0.
        solar5.panels.utils.Solar5DataIntegrity.prevRoofIdnum0 = 0;
        solar5.panels.utils.Solar5DataIntegrity.prevStratRoof = 0;
    }

    /**
     * Only strategies 1 to 9 rebuild the roof. Negative combined values and 0 leave the 3D model
     * untouched.
     */
    private void rebuildRoof() {
        int roofStrategy = (int) getStratfield(31);
        if ((roofStrategy >= 1) && (roofStrategy <= 9)) {
            // if no change to the type of roof, use the existing roof !
            if ( (idnum0 == solar5.panels.utils.Solar5DataIntegrity.prevRoofIdnum0)
                    && (getRoofTypesIndex(roofStrategy) == getRoofTypesIndex(solar5.panels.utils.Solar5DataIntegrity.prevStratRoof)) ) {
                // actual roof strategy changed, even if roof slope/color didn't
                solar5.panels.utils.Solar5DataIntegrity.prevStratRoof = roofStrategy;
                return;
            }
            // try rebuilding roof (Flat or Sloped) at the current height region
            switch (getRoofTypesIndex(roofStrategy)) {
                case 3:
                    sc3d.setRoofSloped(true);
                    // Sloped
                    break;
                default:
                    sc3d.setRoofSloped(false);
                    // Flat
                    break;
            }
            solar5.panels.utils.Solar5DataIntegrity.prevRoofIdnum0 = idnum0;
            solar5.panels.utils.Solar5DataIntegrity.prevStratRoof = roofStrategy;
        } else {
            return;
            // no strategy selected
        }
    }

    public final boolean isSchemeRoofFlat(final int schemeID) {
        if (getSchemeRoofType(schemeID) == 0) {
            return true;
        }
        return false;
    }

    public boolean isRoofFlat() {
        if (getRoofType() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Getter Method for the Water Heating tab: Water Heating Energy Source
     *
     * @param schemeID scheme index
     * @return water heating energy source
     */
    public final int getWHtype(final int schemeID) {
        return s5s.getSchemeDat(schemeID).getWHtype();
    }

    /**
     * Getter Method for the Water Heating tab: Water Heating Energy Source
     *
     * @return water heating energy source
     */
    public final int getWHtype() {
        return sc.getWHtype();
    }

    /**
     * Setter Method for the Water Heating tab: Water Heating Energy Source
     *
     * @param val water heating energy source
     */
    public final void setWHtype(final int val) {
        // Slot 1 of the per-system water heater arrays mirrors this setting.
        int ID = 1;
        float whFactor;
        if (inRangeAndNotEqual(val, 0.0, 7.0, 1, getWHtype())) {
            sc.setWHtype(val);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);

            if (solar5.panels.utils.Solar5DataIntegrity.dataIntegrity) {
                displayWarning(185);
                displayWarning(169);
            }

            // default efficiency factor for the chosen water heater type, -1 if none
            whFactor = (float) df.getWhFactorBasedOnWhtype(val, -1.0);
            if (whFactor != -1.0) {
                sc.setWHeFactor(whFactor);
                sc.setSEF(ID, whFactor);
            }
            // Types 1 to 4 give heater type 1 with fuel 1 to 4. Types 5 and 6 give heater type 2
            // with fuel 1 or 2. Type 7 writes the same values as type 2. Type 0 leaves fuel and
            // heater unchanged.
            switch (val) {
                case 1:
                    sc.setSAFuelType(ID, 1);
                    sc.setSHeaterType(ID, 1);
                    break;
                case 2:
                    sc.setSAFuelType(ID, 2);
                    sc.setSHeaterType(ID, 1);
                    break;
                case 3:
                    sc.setSAFuelType(ID, 3);
                    sc.setSHeaterType(ID, 1);
                    break;
                case 4:
                    sc.setSAFuelType(ID, 4);
                    sc.setSHeaterType(ID, 1);
                    break;
                case 5:
                    sc.setSAFuelType(ID, 1);
                    sc.setSHeaterType(ID, 2);
                    break;
                case 6:
                    sc.setSAFuelType(ID, 2);
                    sc.setSHeaterType(ID, 2);
                    break;
                case 7:
                    sc.setSAFuelType(ID, 2);
                    sc.setSHeaterType(ID, 1);
                    break;
            } // switch
        }
    }

    /**
     * Getter Method for the Water Heating tab: Water Heating System Efficiency
     *
     * @return water heating system efficiency
     */
    public final float getWHeFactor() {
        return sc.getWHeFactor();
    }

    /**
     * Setter Method for the Water Heating tab: Water Heating System Efficiency
     *
     * @param val water heating system efficiency
     */
    public final void setWHeFactor(final float val) {
        float min = 1.00f;
        // Each water heater type has its own lower bound, and an unknown type keeps 1.00. For
        // example, type 7 rejects anything below 2.0. The upper bound is always 100.
        switch (sc.getWHtype()) {
            case 0:
                min = 1.00f;
                break; // not in use
            case 1:
                min = 0.52f;
                break; // gas
            case 2:
                min = 0.80f;
                break; // oil
            case 3:
                min = 0.52f;
                break; // gas
            case 4:
                min = 0.45f;
                break; // Elect
            case 5:
                min = 0.48f;
                break; // heat pump
            case 6:
                min = 0.76f;
                break; // oil
            case 7:
                min = 2.00f;
                break; // district heat
        }
        // The new value is stored only if it differs from the current one and lies inside the
        // bound for the current type.
        if (!fuzzyEquals(val, sc.getWHeFactor()) && inRange(val, min, 100.0, 1)) {
            sc.setWHeFactor(val);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    /**
     * Getter Method for the Water Heating tab: Water Heating Distribution
     * Efficiency
     *
     * @return water heating distribution
     */
    public final float getWHdistr() {
        return sc.getWHdistr();
    }

    /**
     * Setter Method for the Water Heating tab: Water Heating Distribution
     * Efficiency
     *
     * @param val water heating distribution
     */
    public final void setWHdistr(final float val) {
        if (inRangeAndNotEqual(val, 0.0, 9.99, 1, getWHdistr())) {
            sc.setWHdistr(val);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    /**
     * Getter Method for the Opaque Surfaces page: Water Heating Gas Annual Use
     *
     * @return water heating gas annual use
     */
    public final float getRAgas() {
        return sc.getRAgas();
    }

    /**
     * Setter Method for the Opaque Surfaces page: Water Heating Gas Annual Use
     *
     * @param val water heating gas annual use
     */
    public final void setRAgas(float val) {
        sc.setRAgas(val);
    }

    /**
     * Getter Method for the Opaque Surfaces page: Water Heating Electricity
     * Annual Use
     *
     * @return water heating electricity use
     */
    public final float getRAelect() {
        return sc.getRAelect();
    }

    /**
     * Setter Method for the Opaque Surfaces page: Water Heating Electricity
     * Annual Use
     *
     * @param val water heating electricity use
     */
    public final void setRAelect(float val) {
        sc.setRAelect(val);
    }

    /**
     * Getter Method for the Appliance Gas Annual Use
     *
     * @return appliance gas annual use
     */
    public final float getDAgas() {
        return sc.getDAgas();
    }

    /**
     * Setter Method for the Appliance Gas Annual Use
     *
     * @param val appliance gas annual use
     */
    public final void setDAgas(final float val) {
        sc.setDAgas(val);
    }

    /**
     * Getter Method for the Appliance Electricity Annual Use
     *
     * @return appliance elect annual use
     */
    public final float getDAelect() {
        return sc.getDAelect();
    }

    /**
     * Setter Method for the Appliance Electricity Annual Use
     *
     * @param val appliance electricity annual use
     */
    public final void setDAelect(final float val) {
        sc.setDAelect(val);
    }

    /**
     * Getter Method for the Electric Vehicle annual electric use
     *
     * @return EV annual use
     */
    public final float getEAelect() {
        return sc.getEAelect();
    }

    /**
     * Setter Method for the Electric Vehicle annual electric use
     *
     * @param val EV electricity annual use
     */
    public final void setEAelect(final float val) {
        sc.setEAelect(val);
    }

    /**
     * Getter Method for the Opaque Surfaces page: Water Heating Gas Annual Use
     * This field corresponds to the current Marginal Value in S1
     *
     * @return water heating gas annual use
     */
    public final float getRAgasD() {
        return sc.getRAgasD();
    }

    /**
     * Setter method for water heating - gas - month 1-12
     *
     * @param val water heating gas use. This field corresponds to the current
     * Marginal Value in S1
     */
    public final void setRAgasD(final float val) {
        sc.setRAgasD(val);
    }

    /**
     * Getter Method for the Opaque Surfaces page: Water Heating Electricity
     * Annual Use
     *
     * @return water heating electricity use
     */
    public final float getRAelectD() {
        return sc.getRAelectD();
    }

    /**
     * Setter method for water heating - electricity - month 1-12
     *
     * @param val water heating electricity use
     */
    public final void setRAelectD(final float val) {
        sc.setRAelectD(val);
    }

    /**
     * Getter Method for the Appliance Gas Annual Use
     *
     * @return appliance gas annual use
     */
    public final float getDAgasD() {
        return sc.getDAgasD();
    }

    /**
     * Setter method for appliance - gas - month 1-12
     *
     * @param val appliance gas use
     */
    public final void setDAgasD(final float val) {
        sc.setDAgasD(val);
    }

    /**
     * Getter Method for the Appliance Electricity Annual Use
     *
     * @return appliance elect annual use
     */
    public final float getDAelectD() {
        return sc.getDAelectD();
    }

    /**
     * Setter method for appliance - electricity - month 1-12
     *
     * @param val appliance electricity use
     */
    public final void setDAelectD(final float val) {
        sc.setDAelectD(val);
    }

    /**
     * Getter Method for the Appliance Electricity Annual Use
     *
     * @return appliance elect annual use
     */
    public final float getEAelectD() {
        return sc.getEAelectD();
    }

    /**
     * Setter method for appliance - electricity - month 1-12
     *
     * @param val appliance electricity use
     */
    public final void setEAelectD(final float val) {
        sc.setEAelectD(val);
    }

    /**
     * Getter Method for the Opaque Surfaces page: Water Heating Gas Annual Use
     *
     * @return water heating gas annual use
     */
    public final float getRGheatPhr() {
        return sc.getRGheatPhr();
    }

    /**
     * Setter method for water heating - gas - hour 1-24
     *
     * @param val water heating gas use // SBEED only
     */
    public final void setRGheatPhr(final float val) {
        sc.setRGheatPhr(val);
    }

    /**
     * Getter Method for the Opaque Surfaces page: Water Heating Electricity
     * Annual Use
     *
     * @return water heating electricity use
     */
    public final float getREheatPhr() {
        return sc.getREheatPhr();
    }

    /**
     * Setter method for water heating - electricity - hour 1-24
     *
     * @param val water heating electricity use
     */
    public final void setREheatPhr(final float val) {
        sc.setREheatPhr(val);
    }

    /**
     * Getter Method for the Appliance Gas Annual Use
     *
     * @return appliance gas annual use
     */
    public final float getDGheatPhr() {
        return sc.getDGheatPhr();
    }

    /**
     * Setter method for appliance - gas
     *
     * @param val appliance gas use
     */
    public final void setDGheatPhr(final float val) {
        sc.setDGheatPhr(val);
    }

    /**
     * Getter Method for the Appliance Electricity Annual Use
     *
     * @return appliance elect annual use
     */
    public final float getDEheatPhr() {
        return sc.getDEheatPhr();
    }

    /**
     * Setter method for appliance - electricity
     *
     * @param val appliance electricity use
     */
    public final void setDEheatPhr(final float val) {
        sc.setDEheatPhr(val);
    }

    /**
     * Getter Method for the Appliance Electricity Annual Use
     *
     * @return appliance elect annual use
     */
    public final float getEEheatPhr() {
        return sc.getEEheatPhr();
    }

    /**
     * Setter method for appliance - electricity
     *
     * @param val appliance electricity use
     */
    public final void setEEheatPhr(final float val) {
        sc.setEEheatPhr(val);
    }

    /**
     * Getter Method for the Appliance Gas Daily Use
     *
     * @return total gas use per hour
     */
    public final float getTotalDayBtu() {
        return sc.getTotalDayBtu();
    }

    /**
     * Setter method for total gas use per hour
     *
     * @param val total gas use per hour // BTU/hr
     */
    public final void setTotalDayBtu(final float val) {
        sc.setTotalDayBtu(val);
    }

    /**
     * Getter Method for Appliance
     *
     * @param row array element of master appliance data table
     * @param col gas or elect
     * @return appliance value, depending on type selected by combo box
     */
    public final float getAppliance(final int row, final int col) {
        return sc.getAppliance(row, col);
    }

    /**
     * Getter Method for Equipment (Appliance) Load
     *
     * @param col array element of equipment load data table
     * @return equipment loads value Gas, Elect, ElectVeh
     */
    public final float getEquipmentLoad(int col) {
        // The column meanings differ by GUI. SBEED has six columns (col 1 returns getRAelect),
        // HEED has five. An unknown column returns 0.
        if (isSbeedGUI()) { // SBEED
            switch (col) {
                // gas
                case 0:
                    return getDAgas();
                // electric
                case 1:
                    return getRAelect();
                // electric vehicle
                case 2:
                    return getEAelect();
                // smaller range hood
                case 3:
                    return getEhoodS();
                // larger range hood
                case 4:
                    return getEhoodL();
                // elevator Daily Use
                case 5:
                    return getElevator();
            }
        } else { // HEED
            switch (col) {
                // Water Heating gas
                case 0:
                    return getRAgasD();
                // Water Heating electric
                case 1:
                    return getRAelectD();
                // Appliance gas
                case 2:
                    return getDAgasD();
                // Appliance electric
                case 3:
                    return getDAelectD();
                // electric vehicle
                case 4:
                    return getEAelectD();
            }
        } // HEED
        return 0f;
    }
    /**
     * Getter Method for Hourly Equipment (Appliance) Load: SBEED based
     * hourly loads, HEED based monthly loads
     *
     * @param col array element of equipment load data table
     * @return equipment loads value Gas, Elect, ElectVeh
     */
    public final float getEquipmentHourlyLoad(int col) {
        if (isSbeedGUI()) { // SBEED
            switch (col) {
                // gas
                case 0:
                    return getDAgasD();
                // electric
                case 1:
                    return getRAelectD();
                // electric vehicle
                case 2:
                    return getEAelectD();
                // smaller range hood
                case 3:
                    return getEhoodSD();
                // larger range hood
                case 4:
                    return getEhoodLD();
                // elevator Daily Use
                case 5:
                    return getElevD();
            }
        } else { // HEED
            switch (col) {
                // gas
                case 0:
                    return getRAgasD();
                // electric
                case 1:
                    return getRAelectD();
                // appliance gas
                case 2:
                    return getDAgasD();
                // appliance electric
                case 3:
                    return getDAelectD();
                // electric vehicle
                case 4:
                    return getEAelectD();
            }
        } // HEED
        return 0f;
    }

    /**
     * Setter Method for Appliance - rejects the value if the column total,
     * including the equipment load, would be negative
     *
     * @param row array element of master appliance data table
     * @param col gas or elect
     * @param val appliance value
     * @return true if successful
     */
    public final boolean setAppliance(final int row, final int col, final float val) {
        float dsum;
        boolean result = false;
        // The comparison is exact, so only a bit-identical value counts as unchanged.
        if (val != sc.getAppliance(row, col)) {
            dsum = 0.0f;
            // The column total covers the ten appliance rows, with the incoming value replacing
            // this row's old one. For example, other rows 3, new value -8 and equipment load 3
            // give -2, so the value is rejected.
            for (int i = 0; i < 10; i++) {
                if (i == row) {
                    // add in incoming value
                    dsum = dsum + val;
                } else {
                    dsum = dsum + getAppliance(i, col);
                }
            }
            // HEED adds the annual-style load and SBEED adds the hourly load, so the same value
            // can pass in one GUI and fail in the other.
            if (isHeedGUI()) {
                dsum = dsum + getEquipmentLoad(col);
            } else {
                dsum = dsum + getEquipmentHourlyLoad(col);
            }
            if (dsum >= 0.0f) {
                debugPause("sc.setAppliance(" + row + "," + col + "," + val + ")");
                sc.setAppliance(row, col, val);
                result = true;
            } else {
                displayWarning(197);
            }
        }
        return result;
    }

    public final float getRoofGradient() {
        // A flat roof always reports a gradient of 0, whatever slope is stored.
        return isRoofFlat()
                ? 0.0f
                : Solar5Server.gradientFromSlope(getRSlope());
    }

    /**
     * Getter Method for the Opaque Surfaces tab: Roof Slope
     *
     * @return Roof Slope
     */
    public final float getRSlope() {
        return sc.getRSlope();
    }

    /**
     * Setter Method for the Opaque Surfaces tab: Roof Slope
     *
     * @param val Roof Slope
     */
    public final void setRSlope(final float val) {
        if (val != sc.getRSlope()) {
            // A slope in the 0 to 60 range is stored only on a sloped roof. On other roofs,
            // warning 261 is shown and the value is dropped.
            if (inRange(val, 0.0, 60.0, 1)) {
                if (!isSlopedRoof()) { // DEFER TO 3D SLOPE FOR GUI SLOPE !!
                    displayWarning(261);
                } else {
                    debugPause("setRSlope() Roof to Negative");
                    sc.setRSlope(val);
                    setNegative(31);
                }
            }
        }
    }

    /**
     * Getter Method for the Opaque Surfaces tab: Roof Emittance
     *
     * @return Roof Emittance(0.0-1.0)
     */
    public final float getRemitt() {
        return sc.getRemitt();
    }

    /**
     * Setter Method for the Opaque Surfaces tab: Roof Emittance
     *
     * @param val Roof Emittance(0.0-1.0)
     */
    public final void setRemitt(final float val) {
        if (val != sc.getRemitt()) {
            if (inRange(val, 0.0, 1.0, 1)) {
                // Emittance is stored only when the basic panel for strategy 31 may be disabled.
                // Setting the negative flag for 31 then marks that strategy as changed.
                if (canDisableBasicPanel(31)) {
                    sc.setRemitt(val);
                    setNegative(31);
                }
            }
        }
    }

    public final float getRoorReflectance() {
        // Reflectance is derived as 1 - absorptance of surface 9. For example, absorptance 0.7
        // reads as 0.3.
        return (1.0f - sc.getAbsorb(9));
    }

    public final void setRoorReflectance(final float val) {
        if (val != (1.0f - sc.getAbsorb(9))) {
            if (inRange(val, 0.0, 1.0, 1)) {
                if (canDisableBasicPanel(31)) {
                    // The stored absorptance is the complement of the reflectance, so a
                    // reflectance of 0.3 writes 0.7.
                    sc.setAbsorb(9, (1.0f - val));
                    setNegative(31);
                }
            }
        }
    }

    @Deprecated
    public void markCachedZoneInfoDirty() {
        // deprecated for now;
        // one way we could reimplement this would be to encapsulate
        // the dirtiness rules in the getter/setters calling this method
    }

    public void storeAndLoadServer() {
        s5s.storeAndLoadServer();
    }

    /**
     * Tells us whether to send idnum0 + 1 or idnum2 to Fortran
     *
     * @return scheme id for Fortran calculations
     */
    public int getSchemeCalcIDFortran() {
        // Calc mode 201 sends idnum2 to the calculation. Every other mode sends the 1-based active
        // scheme number.
        switch (solar5.panels.utils.Solar5DataIntegrity.calcMode) {
            case 201:
                return getIdnum2();
            default:
                return idnum0 + 1;
        }
    }

    public final int getSPanel(final int index) {
        return sc.getSPanel(index);
    }

    public final void setSPanel(final int index, final int val) {
        sc.setSPanel(index, val);
        Logger.finer(" index={0} val={1}", index, val);
    }

    public final int getSControl(final int index) {
        return sc.getSControl(index);
    }

    public final void setSControl(final int index, final int val) {
        sc.setSControl(index, val);
        Logger.finer(" index={0} val={1}", index, val);
    }

    /**
     * if a system is manually configured as a constraint, it cannot be a
     * variable
     *
     * @param index
     */
    private void disableBasicSolarSystems(final int index) {
        // The quantity is truncated to int, so 2.7 panels becomes 2.
        int sqty = (int) getSQty(index);
        // width, panel size must be nonzero but zero for Qty means not active
        if (sqty >= 0) {
            // Systems 0 and 2 share field 49 and store a positive quantity. Systems 1 and 3 share
            // field 40 and store a negated quantity. For example, 12 units of system 3 write -12.
            switch (index) {
                case 0:
                case 2:
                    // Writing only when the value differs avoids touching the strategy when it
                    // already matches.
                    if (st.getStratfield(idnum0, 49) != sqty) {
                        st.setStratfield(idnum0, 49, sqty);
                    }
                    break;
                case 1:
                case 3:
                    sqty = (-1 * sqty);
                    if (st.getStratfield(idnum0, 40) != sqty) {
                        st.setStratfield(idnum0, 40, sqty);
                    }
                    break;
            } // switch
        } else { // negative quantity - problem
            Logger.finer("SQty[{0}]={1} != 0 = bad", index, sqty);
        }
    }

    public final float getSWidth(final int index) {
        return sc.getSWidth(index);
    }

    public final void setSWidth(final int index, final float val) {
        // Width must be between 1e-5 and 1000. Changes smaller than 1e-4 are treated as equal and
        // ignored.
        if (inRange(val, 1.0e-5, 1.0e3, 1) && !fuzzyEquals(val, sc.getSWidth(index), 1.0e-4)) {
            debugPause("setSWidth() val=" + val);
            sc.setSWidth(index, val);
            disableBasicSolarSystems(index);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    public final float getSHeight(final int index) {
        return sc.getSHeight(index);
    }

    public final void setSHeight(final int index, final float val) {
        if (inRange(val, 0.1, 9999.0, 1) && !fuzzyEquals(val, sc.getSHeight(index), 1.0e-4)) {
            sc.setSHeight(index, val);
            disableBasicSolarSystems(index);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    public final float getSQty(final int index) {
        return sc.getSQty(index);
    }

    public final void setSQty(final int index, final float val, final boolean ignoreRangeCheck) {
        debugPause("setSQty(index=" + index + ",val=" + val + ")");
        // ignoreRangeCheck lets the quantity fall outside 0 to 9999. The 1e-4 change test still
        // applies.
        if ((ignoreRangeCheck || inRange(val, 0.0, 9999.0, 1)) && !fuzzyEquals(val, sc.getSQty(index), 1.0e-4)) {
            sc.setSQty(index, val);
            // default sWidth & sHeight to minimum if not already
            if (sc.getSWidth(index) <= 0.0) {
                sc.setSWidth(index, 0.1f);
            }
            if (sc.getSHeight(index) <= 0.0) {
                sc.setSHeight(index, 0.1f);
            }

            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
            disableBasicSolarSystems(index);
            debugPause("setSQty() calcMode=" + solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    public final void setSQty(final int index, final float val) {
        // normal system is limited to upper & lower
        setSQty(index, val, false);
    }

    public final float getSString(final int index) {
        return sc.getSString(index);
    }

    public final void setSString(final int index, final float val) {
        // String count has no range check, only the 1e-4 change test.
        if (!fuzzyEquals(val, sc.getSString(index), 1.0e-4)) {
            sc.setSString(index, val);
            disableBasicSolarSystems(index);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    public final float getSTilt(final int index) {
        return sc.getSTilt(index);
    }

    public final void setSTilt(final int index, final float val) {
        // Tilt is limited to 0 to 90 degrees.
        if (inRange(val, 0.0, 90.0, 1) && !fuzzyEquals(val, sc.getSTilt(index), 1.0e-4)) {
            debugPause("setSTilt() val=" + val);
            sc.setSTilt(index, val);
            disableBasicSolarSystems(index);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    public final float getSFacing(final int index) {
        return sc.getSFacing(index);
    }

    public final void setSFacing(final int index, final float val) {
        // Facing is limited to -180 to 180 degrees.
        if (inRange(val, -180.0, 180.0, 1) && !fuzzyEquals(val, sc.getSFacing(index), 1.0e-4)) {
            debugPause("setSFacing() val=" + val);
            sc.setSFacing(index, val);
            disableBasicSolarSystems(index);
            Solar5App.setCalc(solar5.panels.utils.Solar5DataIntegrity.calcMode);
        }
    }

    public final float getSSill(final int index) {
        return sc.getSSill(index);
    }

	/**
	 * One slot per scheme id (0 to 8), holding the airchgw value last warned about. 999 starts
	 * each slot off so that the first low result always warns.
	 */
	private double compareAirchgwFacfmMsgPopedUp[] = { 999, 999, 999, 999, 999, 999, 999, 999, 999, };

	public final void setSSill(int index, float val) {
		sc.setSSill(index, val);
	}

	public final float getSStand(int index) {
		return sc.getSStand(index);
	}

	public final void setSStand(int index, float val) {
		sc.setSStand(index, val);
	}

	public final int getSSysType(int index) {
		return sc.getSSysType(index);
	}

	public final void setSSysType(int index, int val) {
		sc.setSSysType(index, val);
	}

	public final float getWcfmiaq() {
		return sc.getWcfmiaq();
	}

	public final void setWcfmiaq(float val) {
		// An accepted value of 0 also zeroes HRV efficiency.
		if (inRange(val, 0, 2, 1)) {
			sc.setWcfmiaq(val);
			if (val <= 0)
				sc.setHrveff(0);

		}
	}

	public final float getDuctinsul() {
		return sc.getDuctinsul();
	}

	public final void setDuctinsul(float val) {
		if (inRange(val, 0, 60, 1)) {
			sc.setDuctinsul(val);
		}
	}

	public final float getHrveff() {
		return sc.getHrveff();
	}

	public final void setHrveff(float val) {
		if (inRange(val, 0, 100, 1)) {
			sc.setHrveff(val);
		}
	}

	public final float getVolumeag() {
		return sc.getVolumeag();
	}

	public final void setVolumeag(float val) {
		sc.setVolumeag(val);
	}

	public final float getGmtzonef() {
		return sc.getGmtzonef();
	}

	public final void setGmtzonef(float val) {
		sc.setGmtzonef(val);
	}

	public final int getNrowe() {
		return sc.getNrowe();
	}

	public final void setNrowe(int val) {
		sc.setNrowe(val);
	}

	public final int getNrowf() {
		return sc.getNrowf();
	}

	public final void setNrowf(int val) {
		sc.setNrowf(val);
	}

	/**
	 * Non-EPW weather data always counts as California. Longitude bounds -125 to -114 are
	 * inclusive; latitude bounds 32 to 42 are exclusive.
	 */
	public boolean isCaliforniaClimateLocation()
	//MR  Returns true unless EPW weather data places the site outside California.
	{
		boolean isEPW=isEPWData();
		double slon=getSlon();
		double slat=getSlat();
		return !isEPW||(
		(slon <= -114 && slon >= -125) && //MR  Limit to West Coast area.
		(slat > 32 && slat < 42)//MR  Limit to N/S of California.
		);
	}
	/**
	 * Signs are dropped first, so -3 is treated as 3. floor must be 1 to 17 and underFloor 1 to 6,
	 * and the table is read as [underFloor][floor]. Out-of-range pairs return false without a
	 * warning.
	 */
	public boolean isFloorUnderFloorCompatible(int floor, int underFloor, boolean displayWarning)
	{
		boolean result = true;
		
		if (floor < 0) floor *= -1;
		if (underFloor < 0) underFloor *= -1;
		if (inRangePlusOrMinus(floor, 1, 17) && inRangePlusOrMinus(underFloor, 1, 6)) {
			//
			//MR  Results for incompatible combos.
			if( floorUnderFloorValiditionArray[underFloor][floor]==0 ){
				if(displayWarning)
					displayWarning(127);
				result = false;
			}		
			//MR  Repost every time a valid combo is selected.
			else{
				forceRebuildZoneInfoAccumulator();
				recalcAreatBM3D();
				recalculateSurfaceArea(true);
			}
		}
		else
			result = false;
		
		return result;
	}
	/** Returns true if the current floor/underFloor combination can be used for area
			calculation purposes.
	@return	boolean*/
	public boolean isFloorUnderFloorCompatible(boolean displayWarning) {
		int floor = (int)getStratfield(idnum0, 32);
		int underFloor = (int)getStratfield(idnum0, 48);
		return isFloorUnderFloorCompatible(floor, underFloor, displayWarning);
	}

	private boolean isSkylightType(int id) {
		switch(id) {
		case 5:
		case 51:
		case 52:
		case 53:
		case 54:
			return true;
		default:
			return false;
		}
	}

	public boolean isDoorType(int id) {
		switch(id) {
		case 11:
		case 12:
		case 13:
		case 14:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Truncates first, so 5.9 is treated as type 5, a skylight.
	 */
	private boolean isSkylightType(float id) {
		return isSkylightType((int)id);
	}

	/**
	 * This check has a side effect: a row with legacy items 5 but no skylight itemsII code (51 to
	 * 54) gets itemsII rewritten before true is returned.
	 */
	private boolean isSkylightAssembly(int index) {
		switch(sc.getItemsII(index))	{
		case 51:
		case 52:
		case 53:
		case 54:
			return true;
		default:
			switch(sc.getItems(index))	{
			case 5:
				// Repair itemsII for Skylight
				debugPause("isSkylightAssembly: Repairing itemsII["+index+"] to be SKYLIGHT_SOUTH");
				fixItemsII(index);
				return true;
			default:
				return false;
			}
		}
	}


	/**
	 * Also repairs itemsII when it holds 0, 10 or 50 but items holds another value, and then
	 * reports the orientation as defined.
	 */
	private boolean isOrientationUndefined(int index) {
		switch(sc.getItemsII(index))	{
		case 0:
		case 10:
		case 50:
			switch(sc.getItems(index))	{
			case 0:
			case 10:
			case 50:
				return true;
			default:
				// Repair itemsII for Window or Skylight
				fixItemsII(index);
				return false;
			}
		default:
			return false;
		}
	}
	
	private void fixItemsII() {
		// Covers all 25 assembly rows, 0 to 24, the same limit isAssemblyRowOutOfRange enforces.
		for(int i=0; i< 25;i++) {
			fixItemsII(i);	
		}
	}
	//MR  This function converts legacy items[] to itemsII[].
	private void fixItemsII(int i) {
		int ii;	//MR  ii is both an array index and a loop control variable.
		int itemsIIValue=1;
		int itemsValue=sc.getItems(i);

		if(itemsValue==0) {
			return;
		}
		
		//MR  Mark itemsII with 9999 when its orientation disagrees with facing.
		for(ii=0; ii<assemblyLegacyRemap.length;ii++) {
			itemsIIValue = assemblyLegacyRemap[ii][0];
			if(sc.getItemsII(i)==itemsIIValue
					&& getWindoworientation(i, 2)!=(int)getDirectionFromAngle(sc.getFacing(i))){
				sc.setItemsII(i,9999);	//MR  The fix.
				break;
			}
		}

		if(sc.getItemsII(i)!=9999)	{
			return;	//MR  If no fix needed then there is nothing more to test.
		}

		//Check for itemsValue to be different than value in facing array
		if (itemsValue != getDirectionFromAngle(sc.getFacing(i))) {
			if (itemsValue != 5) {
				debugPause("fixItemsII("+i+") itemsValue="+itemsValue+" != "+
					sc.getFacing(i)+"=getFacing("+i+") ... facing will be used");
				//  Cast facing into itemsValue
				itemsValue = (int)getDirectionFromAngle(sc.getFacing(i));
			}
		}

		//  Remap
		for(ii=0; ii<assemblyLegacyRemap.length;ii++) {
			if (itemsValue == assemblyLegacyRemap[ii][1]) {
				itemsIIValue = assemblyLegacyRemap[ii][0];
				break;
			}
		}
		sc.setItemsII(i, itemsIIValue);

		// Doors take the window code plus 10, e.g. items 3 becomes itemsII 13, which matches the
		// 11 to 14 range in isDoorType.
		if ( isDoorAssembly(i) ) {
			itemsIIValue = itemsValue + 10;
			sc.setItemsII(i, itemsIIValue);
			return;
		}
		//MR  This is the value that remaps legacy items/itemsII file variables to itemsII only values
		// for even more modern assemblies.

		for(ii=0; ii<assemblyLegacyRemap.length;ii++) {
			if(itemsValue==assemblyLegacyRemap[ii][1]) {
				itemsIIValue = assemblyLegacyRemap[ii][0];
				setItemsII(i, itemsIIValue);
				return;
			}
		}
	}

	private boolean isWindowOrDoor(int id) {
		switch(id){
		case 1:
		case 2:
		case 3:
		case 4:
		case 11:
		case 12:
		case 13:
		case 14:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Windows 1 to 4 and doors 11 to 14, plus every skylight type.
	 */
	private boolean isOpeningType(int id) {
		switch(id) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 11:
		case 12:
		case 13:
		case 14:
			return true;
		default:
			return isSkylightType(id);
		}
	}

	private boolean isAssemblyRowOutOfRange(int row)
	//  
	//  Prevents array out of range error conditions for the 25 assembly rows. 
	//  Displays error message if found.
	//  
	{
		boolean result = false;

		if (row < 0 || row > 24) {
			debugPause("ERROR: isAssemblyRowOutOfRange("+row+")=TRUE");
			result = true;
		}
		return result;
	}
	private boolean isPVorSHWPanel(int row) {
		// An out-of-range row is reported as not a panel instead of reaching the scheme arrays.
		if(isAssemblyRowOutOfRange(row))
			return false;
		//MR  Solar panel assembly codes.
		switch (sc.getItemsII(row)) {
			case 101:	
			case 102:
			case 103:
			case 104:
			case 111:
			case 112:
			case 113:
			case 114:
			case 201:	
			case 202:
			case 203:
			case 204:
			case 211:
			case 212:
			case 213:
			case 214:
		return true;
		default: return false;
		}
	}
	
	public int getTotalHoursInCalculation() {
		// 288 hours is 12 days times 24; 8760 is 365 times 24.
		if (is12Day())
			return 288;
		else
			return 8760;
	}
	public int getTotalHoursInCalculation(int i) {
		if (is12Day(i))
			return 288;
		else
			return 8760;
	}

	public int getTotalDaysInCalculation() {
		if (is12Day())
			return 12;
		else
			return 365;
	}
	
	/**
	 * Schemes below id 2 never report PV. Otherwise the first four quantity slots of this scheme,
	 * and then of every combo scheme, are checked.
	 */
	public boolean isPVInstalled()
	//  
	//  Returns true if photovoltaic panels are installed in this scheme
	//  
	{
		int i;
	 	if( idnum0 < 2 )	return false;
		for( i=0; i<4; i++ )  if ( sc.getSQty(i) > 0.0 ) return true;
		for( int ii=0; ii<comboIDs.size(); ii++ ){
			SchemeDat scdat = s5s.getSchemeDat(comboIDs.get(ii));
			for (i=0; i<4; i++)
				if ( scdat.getSQty(i) > 0.0 )
					return true;
		}
		return false;
	}
	public boolean isSHWInstalled()
	//  
	//  Returns true if solar water heating panels are installed in this scheme
	//  
	{
	  	if( idnum0 < 2 )	return false;
	 	if( st.getStratfield(idnum0,40) > 0.0 ) return true;
		for( int ii=0; ii<comboIDs.size(); ii++ )	
			if( st.getStratfield(comboIDs.get(ii),40) > 0.0 )	return true;
		return false;
	}	
	public boolean isElecSHWInstalled()
	//  
	//  Returns true if a solar water heater has a backup electric heater
	//  
	{
	
	  	if( idnum0 < 2 ) return false;
	  	// Needs both summary fields 74 and 73 to be positive, for this scheme or for any combo
	  	// scheme.
	  	if( su.getSummary(idnum0,74) > 0.0 && su.getSummary(idnum0,73) > 0.0 ) 
	  		return true;

		for( int ii=0; ii<comboIDs.size(); ii++)
	 		if( su.getSummary(comboIDs.get(ii),74) > 0.0
		 				&& su.getSummary(comboIDs.get(ii),73) > 0.0 )
		 			return true;

		return false;
	}
	public boolean doesSchemeExist(int id)
	//  
	//  Returns true if the scheme with this id has a name
	//  
	{
		// Ids 0 to 8 match the nine per-scheme slots. An empty name means there is no scheme.
		if (id >= 0 && id < 9) {
			String schemeName = getLstskmRaw(id);
			if (schemeName.length() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}
	public boolean arePollutionEmissionsUserModified()
	//  Returns true if equipment emissions user modified
	{return getNflag(49);}
	
	/**
	 * Arguments come as (col, row) but the table is read as pdata[row][col]. Any out-of-range
	 * index returns 0, and the column limit is taken from row 0.
	 */
	public double getPdata(int col, int row)
	//  
	//  Does appropriate error checking
	//  
	{
		double answer=0f;
		if( row < 0 || row >= pdata.length) answer = 0f;
		else if( col < 0 || col >= pdata[0].length ) answer = 0.0f;
		else answer = pdata[row][col];

// Logs on every call, including the out-of-range ones.
debugPause("getPdata("+col+","+row+"): pdata[0].length="+ pdata[0].length
+" pdata.length="+pdata.length+" answer="+answer);
	return answer;
	}

	//MR  Writes itemsII straight to the scheme data
	private void setItemsII(int i,int newVal){sc.setItemsII(i, newVal);}

	/** If nflag 44 is set, compare the result of airchgw*volume/60 and facfm,
	//	warning once per airchgw value when it is below facfm.
	//
	*/
	void compareAirchgwFacfm() {
		if(getNflag(44)){
			double airChgW = getAirchgw();
			double facfm=getFacfm();
			double compair= airChgW*getVolumeag()/60f;
			if(compair < facfm){
				if(!fuzzyEquals(compareAirchgwFacfmMsgPopedUp[idnum0],airChgW,.0001))
				{
					displayWarning(209);
					compareAirchgwFacfmMsgPopedUp[idnum0]=airChgW;
				}
			}
		}
	}
	/**
	 * @param value	A double value to be checked against range min.max.
	 * @param min	A double value which is the minimum which value is allowed to be.
	 * @param max	A double value which is the maximum which value is allowed to be.
	 * @return boolean	True if the absolute VALUE is between the absolute MIN and MAX. False otherwise.
	 */
	private boolean inRangePlusOrMinus(double value, double min, double max){
		boolean result = false;
		
		if(value<0.0)value*=-1.0;
		if(min<0.0)min*=-1.0;
		if(max<0.0)max*=-1.0;
		
		if(value>=min && value <=max) 
        	result = true;
		return result;
	}	
	public void setSummaryNFlagToSchemeNFlag() {
		//NFlags
		for (int i=0; i<50; i++) {
			boolean tf = sc.getNflag(i);
			su.setNflag(i,tf);
		}
	}		
	/**
	 * notZero()
	 * <p>Never let an argument be zero. Useful to self defend
	 * for certain naive and inappropriate division operations.</p>
	 * 
	 * @param input	A float value that could be zero, and could appear in a division.
	 * @return the input value, or 1e-07 when the input is zero.
	 */
	public double notZero(float input)
	{
		return notZero((double) input);
	}
	/**
	 * Only exact zero is replaced by 1e-07; -0.0 is replaced as well because it compares equal to
	 * 0.0. NaN and tiny non-zero values pass through unchanged.
	 */
	public double notZero(double input)
	//  
	//  Never pass a zero-value input. 
	//  
	{
		double ds;
		//
		//  Never let an argument be zero. 
		//
		if (input != 0.0)
		{
			ds = input;
		}
		else
		{
			ds = 1e-07;
			Logger.debug.println("notZero() returning almostZero");
		}
		return ds;
	}	
////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ReValidation
	public int getSNTank(int index) {
		return sc.getSNTank(index);
	}
	public void setSNTank(int index, int val) {
		// The value is stored, and basic solar systems disabled, only when it actually differs
		// from the stored count.
		if (inRange(val, 0, 2, 1) && !fuzzyEquals(val,sc.getSNTank(index),.0001)) {
			sc.setSNTank(index, val);
			disableBasicSolarSystems(index);
			Solar5App.setCalc(calcMode);
		}
	}
	public int getSAFuelType(int index) {
		return sc.getSAFuelType(index);
	}
	public int getSAFuelType(int scheme, int index) {
		return s5s.getSchemeDat(scheme ).getSAFuelType(index);
	}
	public void setSAFuelType(int index, int val) {
		if (inRange(val, 1, 4, 1)) {
			sc.setSAFuelType(index, val);
			resetWhtype();
			Solar5App.setCalc(calcMode);
		}
	}
	public int getSHeaterType(int index) {
		return sc.getSHeaterType(index);
	}
	public void setSHeaterType(int index, int val) {
		if (inRange(val, 1, 2, 1)) {
			sc.setSHeaterType(index, val);
			resetWhtype();
			Solar5App.setCalc(calcMode);
		}
	}
	public int getSFluid(int index) {
		return sc.getSFluid(index);
	}
	public void setSFluid(int index, int val) {
		if (inRange(val, 1, 2, 1)) {
			sc.setSFluid(index, val);
		}
	}
	public float getSTankEnv(int index) {
		return sc.getSTankEnv(index);
	}
	public void setSTankEnv(int index, float val) {
		if (inRangeAndNotEqual(val, 33, 160, 1, getSTankEnv(index))) {
			sc.setSTankEnv(index, val);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSVtank(int index) {
		return sc.getSVtank(index);
	}
	public void setSVtank(int index, float val) {
		if (inRange(val, 1, 999, 1)) {
			sc.setSVtank(index, val);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSTSet(int index) {
		return sc.getSTSet(index);
	}
	public void setSTSet(int index, float val) {
		if (inRangeAndNotEqual(val, 33, 160, 1, getSTSet(index)) && !fuzzyEquals(val,sc.getSTSet(index),.0001)) {
			sc.setSTSet(index, val);
			disableBasicSolarSystems(index);
			Solar5App.setCalc(calcMode);
		}
	}	
	public float getSTMax(int index) {
		return sc.getSTMax(index);
	}
	/**
	 * The lower bound is the current STSet, so with a set point of 140 the maximum must lie
	 * between 140 and 210. Raise STSet first when raising both.
	 */
	public void setSTMax(int index, float val) {
		if (inRangeAndNotEqual(val, getSTSet(index), 210, 1, getSTMax(index)) && !fuzzyEquals(val,sc.getSTMax(index),.0001)) {
			sc.setSTMax(index, val);
			disableBasicSolarSystems(index);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSGPD(int index) {
		return sc.getSGPD(index);
	}
	public void setSGPD(int index, float val) {
		if (inRangeAndNotEqual(val, 1, 1000, 1, getSGPD(index))) {
			sc.setSGPD(index, val);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSMains(int index) {
		return sc.getSMains(index);
	}
	public void setSMains(int index, float val) {
		sc.setSMains(index, val);
	}
	public float getSnOccs(int index) {
		return sc.getSnOccs(index);
	}
	public void setSnOccs(int index, float val) {
		sc.setSnOccs(index, val);
	}
	public float getSAreaC(int index) {
		return sc.getSAreaC(index);
	}
	/**
	 * Refused with warning 273 while scheme panels are placed. An accepted value is written to
	 * both SAreaC and SSRCCAreaC, and setSSRCCAreaC writes both back the same way. The lower
	 * bounds differ, though: 0.00001 here and 0.1 there.
	 */
	public void setSAreaC(int index, float val) {
		Logger.finer("TASK_2071 index={0} val={1}", index, val);
		if (inRange(val, 0.00001, 10000, 1) && !fuzzyEquals(val,getSAreaC(index))) {
			if (getSPanel(0) > 0) {
				this.displayWarning(273); // Cannot change area if there are panels placed in the scheme
			} else {
				debugPause("setSAreaC() val="+val);
				sc.setSAreaC(index, val);
				sc.setSSRCCAreaC(index, val);
				Solar5App.setCalc(calcMode);
			}
		}
	}
	public float getSRatedGPM(int index) {
		return sc.getSRatedGPM(index);
	}
	public void setSRatedGPM(int index, float val) {
		if (inRange(val, .1, 999, 1)) {
			sc.setSRatedGPM(index, val);
		}
	}
	public float getSEF(int index) {
		return sc.getSEF(index);
	}
	public void setSEF(int index, float val) {
		// The minimum EF depends on the water heater type, e.g. type 2 needs at least 0.8. Types
		// outside 0 to 7 keep the minimum of 1.
		float min=1f;
		switch(sc.getWHtype()){
		case  0   : min=1f;break;
		case  1	  : min=(float).52;break;
		case  2	  : min=(float).8	;break;
		case  3	  :	min=(float).52	;break;
		case  4	  :	min = (float).45	;break;
		case  5   :	min = (float).48	;break;
		case  6   : min = (float).76	;break;
		case  7   : min = (float)2.	;break;
		}

		// This test prevents signal going out when no changes are made
		if (!fuzzyEquals(val,getSEF(index)))
		if (inRange(val, min, 9.99, 1)) {
			sc.setSEF(index, val);
			resetWhtype();
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSAVTank(int index) {
		return sc.getSAVTank(index);
	}
	public void setSAVTank(int index, float val) {
		if (inRangeAndNotEqual(val, 0, 200, 1, getSAVTank(index))) {
			sc.setSAVTank(index, val);
		}
	}
	public float getSInputRate(int index) {
		return sc.getSInputRate(index);
	}
	public void setSInputRate(int index, float val) {
		if (inRangeAndNotEqual(val, 0, 1000, 1, getSInputRate(index))) {
			sc.setSInputRate(index, val);
		}
	}
	public float getSThermEff(int index) {
		return sc.getSThermEff(index);
	}
	public void setSThermEff(int index, float val) {
		if (inRangeAndNotEqual(val, 0, 100, 1, getSThermEff(index))) {
			sc.setSThermEff(index, val);
		}
	}
	public float getSDTank(int index) {
		return sc.getSDTank(index);
	}
	public void setSDTank(int index, float val) {
		sc.setSDTank(index, val);
	}
	public float getSHTank(int index) {
		return sc.getSHTank(index);
	}
	public void setSHTank(int index, float val) {
		sc.setSHTank(index, val);
	}
	public float getSATank(int index) {
		return sc.getSATank(index);
	}
	public void setSATank(int index, float val) {
		sc.setSATank(index, val);
	}
	public float getSRTank(int index) {
		return sc.getSRTank(index);
	}
	public void setSRTank(int index, float val) {
		sc.setSRTank(index, val);
	}
	public float getSUATank(int index) {
		return sc.getSUATank(index);
	}
	public void setSUATank(int index, float val) {
		sc.setSUATank(index, val);
	}
	public float getSSRCCAreaC(int index) {
		return sc.getSSRCCAreaC(index);
	}
	public void setSSRCCAreaC(int index, float val) {
		if (inRange(val, .1, 999, 1) && !fuzzyEquals(val,sc.getSSRCCAreaC(index),.0001)) {
			sc.setSSRCCAreaC(index, val);
			sc.setSAreaC(index, val);
			disableBasicSolarSystems(index);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSFrTa(int index) {
		return sc.getSFrTa(index);
	}
	public void setSFrTa(int index, float val) {
		if (inRange(val, 0, 1, 1) && !fuzzyEquals(val,sc.getSFrTa(index),.0001)) {
			sc.setSFrTa(index, val);
			disableBasicSolarSystems(index);
		}
	}
	public float getSFrUL(int index) {
		return sc.getSFrUL(index);
	}
	public void setSFrUL(int index, float val) {
		if (inRange(val, -10, -1, 1) && !fuzzyEquals(val,sc.getSFrUL(index),.0001)) {
			sc.setSFrUL(index, val);
			disableBasicSolarSystems(index);
		}
	}
	public float getSAbsorbCoat(int index) {
		return sc.getSAbsorbCoat(index);
	}
	public void setSAbsorbCoat(int index, float val) {
		sc.setSAbsorbCoat(index, val);
	}
	public float getSOpticType(int index) {
		return sc.getSOpticType(index);
	}
	public void setSOpticType(int index, float val) {
		sc.setSOpticType(index, val);
	}
	public String getSRCCrefNo(int index) {
		return sc.getSRCCrefNo(index);
	}
	public void setSRCCrefNo(int index, String val) {
		sc.setSRCCrefNo(index, val);
	}
	public String getSRCCMfgr(int index) {
		return sc.getSRCCMfgr(index);
	}
	public void setSRCCMfgr(int index, String val) {
		sc.setSRCCMfgr(index, val);
	}
	public String getSRCCBrand(int index) {
		return sc.getSRCCBrand(index);
	}
	public void setSRCCBrand(int index, String val) {
		sc.setSRCCBrand(index, val);
	}
	public String getSRCCModel(int index) {
		return sc.getSRCCModel(index);
	}
	public void setSRCCModel(int index, String val) {
		sc.setSRCCModel(index, val);
	}
	public String getSRefNo(int index) {
		return sc.getSRefNo(index);
	}
	public void setSRefNo(int index, String val) {
		sc.setSRefNo(index, val);
	}
	public String getSBrandName(int index) {
		return sc.getSBrandName(index);
	}
	public void setSBrandName(int index, String val) {
		sc.setSBrandName(index, val);
	}
	public String getSMfgrName(int index) {
		return sc.getSMfgrName(index);
	}
	public void setSMfgrName(int index, String val) {
		sc.setSMfgrName(index, val);
	}
	public String getSModelNo(int index) {
		return sc.getSModelNo(index);
	}
	public void setSModelNo(int index, String val) {
		sc.setSModelNo(index, val);
	}
	public final void setUseCustomSHWCollector(boolean value) {
		// The flag and panel 163 are set together so the panel's enabled state follows the stored
		// choice.
		sc.setUseCustomSHWCollector(value);
		s5a.setPanelEnabled(163, value);
	}
	public final boolean isUseCustomSHWCollector() {
		return true;
	}
	public final void setUseCustomSHWHeater(boolean value) {
		sc.setUseCustomSHWHeater(value);
		s5a.setPanelEnabled(164, value);
	}
	public final boolean isUseCustomSHWHeater() {
		return true;
	}

	public float getVtankgal() {
		return sc.getVtankgal();
	}
	public void setVtankgal(float val) {
		if (inRange(val, 0, 500, 1)) {
			sc.setVtankgal(val);
		}
	}
	public float getSsEF(int index) {
		return sc.getSsEF(index);
	}

    /**
     * countVintageHomes is incremented each time the vintage home notice is shown. The notice shows for up to 3
     * countVintageHomes.
     */
    private static int countVintageHomes = 0;

    /**
     * Whether all schemes are to be recalculated, together with the origin of that request and the number of
     * requests.
     */
    private static boolean recalculateAllSchemes = false;
    private static int recalcAllCount = 0;

    public void setSsEF(int index, float val) {
        if (inRange(val, 0.01, 1.00, 1)) {
            // Changes smaller than 0.0001 are ignored, so basic solar systems are not disabled by
            // rounding noise.
            if (fuzzyEquals(val, sc.getSsEF(index), 0.0001)) {
                return;
            }
            sc.setSsEF(index, val);
            disableBasicSolarSystems(index);
        }
    }

    public float getSsInputRate(int index) {
        return sc.getSsInputRate(index);
    }

    public void setSsInputRate(int index, float val) {
        // Unlike setSsVTank and setSsThermEff, an accepted value here does not trigger a
        // recalculation.
        if (inRangeAndNotEqual(val, 0.0, 1000, 1, getSsInputRate(index))) {
            if (fuzzyEquals(val, sc.getSsInputRate(index), 0.0001)) {
                return;
            }
            sc.setSsInputRate(index, val);
            disableBasicSolarSystems(index);
        }
    }

    public final float getSsVTank(int index) {
        return sc.getSsVTank(index);
    }

    public final void setSsVTank(int index, float val) {
        if (inRangeAndNotEqual(val, 1.0, 999.0, 1, getSsVTank(index))) {
            if (fuzzyEquals(val, sc.getSsVTank(index), 0.0001)) {
                return;
            }
            sc.setSsVTank(index, val);
            disableBasicSolarSystems(index);
            Solar5App.setCalc(calcMode);
        }
    }

    public final float getSsThermEff(int index) {
        return sc.getSsThermEff(index);
    }

    public final void setSsThermEff(int index, float val) {
        if (inRangeAndNotEqual(val, 1, 100, 1, getSsThermEff(index))) {
            if (fuzzyEquals(val, sc.getSsThermEff(index), 0.0001)) {
                return;
            }
            sc.setSsThermEff(index, val);
            disableBasicSolarSystems(index);
            Solar5App.setCalc(calcMode);
        }
    }

    //
    // sunlitHM and sunlitCHM stuff
    //
    public final void resetSunlitHM() {
        sc.resetSunlitHM();
        Solar5App.setCalc(calcMode);
    }

    public String calcModeString() {
        // Modes not listed are shown as "calcMode=" followed by the number.
        switch (calcMode) {
            case 0:
                return "C_NOCALC";
            case 201:
                return "C_COPY";
            case 203:
                return "C_SUBTRACT";
            case 204:
                return "C_COMBINE";
            case 205:
                return "C_ERASE";
            case 206:
                return "C_SELECT";
            case 208:
                return "C_RENAME";
            case 209:
                return "C_EDIT";
            case 213:
                return "C_PROJECT";
            case 217:
                return "C_MORPH";
            case 243:
                return "C_TITLE24_B";
            case 244:
                return "C_TITLE24_A";
            case 245:
                return "C_TITLE24_C";
            case 246:
                return "C_ENERGY_EFF";
            case 340:
                return "C_STRATDAT";
            case 341:
                return "C_SCHEMEDAT";
            default:
                return "calcMode=" + calcMode;
        }
    }

    public final void setSunlitHM(float[][][] newSunlitHM) {
        Logger.finer("newSunlitHM[month][hour][assembly] idnum1={0}", idnum0 + 1);
        sc.setSunlitHM(newSunlitHM);
        Solar5App.setCalc(calcMode);
    }

    public final void setSunlitCHM(float[][][] newSunlitCHM) {
        Logger.finer("newSunlitCHM[month][hour][assembly] idnum1={0}", idnum0 + 1);
        sc.setSunlitCHM(newSunlitCHM);
        Solar5App.setCalc(calcMode);
    }

    public int getRecalcOrigin() {
        return recalculateAllOrigin;
    }

    /**
     * The origin is overwritten even when clearing the request, but the count only rises when a
     * recalculation is requested.
     */
    public void setRecalcAllSchemes(boolean newValue, int origin) {
        recalculateAllSchemes = newValue;
        recalculateAllOrigin = origin;
        if (recalculateAllSchemes) {
            recalcAllCount++;
        }
    }

    /**
     * Requests made through this overload record origin 0.
     */
    public void setRecalcAllSchemes(boolean newValue) {
        setRecalcAllSchemes(newValue, 0);
    }

    public boolean getRecalcAllSchemes() {
        return recalculateAllSchemes;
    }

    public void resetRecalcAllCount() {
        recalcAllCount = 0;
    }

    public int getRecalcAllCount() {
        return recalcAllCount;
    }

    private void resetWhtype() {
        final int ID = 1;
        int newWhtype = -1;
        int saFuelType = sc.getSAFuelType(ID);
        int sHeaterType = sc.getSHeaterType(ID);
        float sef = sc.getSEF(ID);
        // Later matches override earlier ones. Fuel 1 with heater 1 gives type 1 when the factor
        // is below 1.0, and type 7 otherwise.
        if (saFuelType == 1 && sHeaterType == 1 && sef < 1.0F) {
            newWhtype = 1;
        }
        if (saFuelType == 2 && sHeaterType == 1) {
            newWhtype = 2;
        }
        if (saFuelType == 3 && sHeaterType == 1) {
            newWhtype = 3;
        }
        if (saFuelType == 4 && sHeaterType == 1) {
            newWhtype = 4;
        }
        if (saFuelType == 1 && sHeaterType == 2) {
            newWhtype = 5;
        }
        if (saFuelType == 2 && sHeaterType == 2) {
            newWhtype = 6;
        }
        if (saFuelType == 1 && sHeaterType == 1 && sef >= 1.0F) {
            newWhtype = 7;
        }
    }

    public String getProjectDirPath() {
        return s5s.getProjectDirPath();
    }

    public String getProjectDirName() {
        return s5s.getProjectDirName();
    }

    public boolean isEnergyProCompatible() {
        // The scheme counts as compatible if flag 43 is set on either the summary or the scheme.
        if (su.getNflag(43)) {
            return true;
        }
        if (sc.getNflag(43)) {
            return true;
        }
        return false;
    }

    void setRecalcBasedOnIdnum() {
        // Scheme index 0 is recalculated as Title 24 B and index 1 as energy efficient. Every
        // other index uses the advanced mode.
        switch (idnum0) {
            case 0:
                setCalctitle24B();
                break;
            case 1:
                setCalcenergyefficient();
                break;
            default:
                setCalcadvanced();
                break;
        }
    }

    public final float getWCFMceil() {
        return sc.getWCFMceil();
    }

    public final void setWCFMceil(float val) {
        // The upper bound of 0.9999 keeps this fraction below 1.
        if (inRangeAndNotEqual(val, 0.0, 0.9999, 1, sc.getWCFMceil())) {
            sc.setWCFMceil(val);
            Solar5App.setCalc(calcMode);
        }
    }

    public final float getShutOffTemp() {
        return sc.getShutOffTemp();
    }

    public final void setShutOffTemp(float val) {
        // Accepted shut-off temperatures run from 33 to 85.
        if (inRangeAndNotEqual(val, 33.0, 85.0, 1, sc.getShutOffTemp())) {
            sc.setShutOffTemp(val);
            Solar5App.setCalc(calcMode);
        }
    }

    public String getExcelCommand() {
        return ec.getExcelCommand();
    }

    public final boolean runExcel() {
        boolean sts = ec.runExcel();

        if (sts == false) {
            displayError(sdiMisc[241], sdiMisc[242]);
        }

        return sts;
    }

    public boolean isNoHeatingSystem() {
        // Field 17 values from -1 to 1, including 0, all count as having no heating system.
        if (Math.abs(st.getStratfield(idnum0, 17)) <= 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNoCoolingSystem() {
        if (Math.abs(st.getStratfield(idnum0, 19)) <= 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNoCoolingAndNoHeating() {
        if (isNoHeatingSystem() && isNoCoolingSystem()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNoHeatPump() {
        // Any field 17 value whose magnitude is below 7 counts as no heat pump.
        if (Math.abs(st.getStratfield(idnum0, 17)) < 7) {
            return true;
        } else {
            return false;
        }
    }

    public float getPVsysPeak() {
        // When combo IDs are present, the total comes only from those schemes, and this scheme's
        // own value is not added. An empty list falls back to this scheme.
        if (comboIDs.size() > 0) {
            float totalPVsysPeak = 0;

            for (int ii = 0; ii < comboIDs.size(); ii++) {
                SchemeDat s = s5s.getSchemeDat(comboIDs.get(ii));
                totalPVsysPeak += s.getPVsysPeak();
            }

            return totalPVsysPeak;
        }

        return sc.getPVsysPeak();
    }

    public float getPVavgPeak() {
        if (comboIDs.size() > 0) {
            float totalPVavgPeak = 0;

            for (int ii = 0; ii < comboIDs.size(); ii++) {
                SchemeDat s = s5s.getSchemeDat(comboIDs.get(ii));
                totalPVavgPeak += s.getPVavgPeak();
            }

            return totalPVavgPeak;
        }

        return sc.getPVavgPeak();
    }

    public final float getEvapEff() {
        return sc.getEvapEff();
    }

    public final void setEvapEff(float val) {
        if (inRangeAndNotEqual(val, 0, 100, 1, getWHdistr())) {
            // The question is asked only when evaporative cooling is first switched on. Declining
            // leaves the efficiency and the strategy field unchanged.
            if (sc.getEvapEff() <= 0 && val > 0) {
                if (displayYesNoQuestion(249) == false) {
                    return;
                }
                sc.setCopac(0);
                // An efficiency of exactly 85 stores +6 in strategy field 19, and any other
                // positive value stores -6.
                if (val != 85 && val > 0) {
                    st.setStratfield(idnum0, 19, (float) (-6));
                } else {
                    st.setStratfield(idnum0, 19, (float) (+6));
                }
            }
            sc.setEvapEff(val);
            // This overwrites field 19 only for values other than 85, so a later change to 85
            // keeps whatever sign is already there.
            if (val != 85 && val > 0) {
                st.setStratfield(idnum0, 19, (float) (-6));
            }
            Solar5App.setCalc(calcMode);
        }
    }

    int getDoorOrientationFromFacing(float f) {
        // Orientation codes 2 to 4 map to door codes 12 to 14, and everything else maps to 11.
        switch (getOrientationBasedOnAngle(f)) {
            case 2:
                return 12;
            case 3:
                return 13;
            case 4:
                return 14;
            default:
                return 11;
        }
    }

    void repairAssemblyErrors() {
        int row;

        // The scan stops at the first row whose quantity is not positive, so rows after a gap are
        // not repaired here.
        for (row = 0; getQty(row) > 0; row++) {
            // A door assembly whose column 1 value is 10 gets items 1 to 4 mapped to 11 to 14. Any
            // other item value takes its orientation from the row's facing angle.
            switch ((int) getWindoworientation(row, 1)) {
                case 10:
                    if (isDoorAssembly(row)) {
                        Logger.notice.println("repairAssemblyErrors() sc.getItems(" + row + ")=" + sc.getItems(row) + " sc.getItemsII(" + row + ")=" + sc.getItemsII(row));
                        switch (sc.getItems(row)) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                sc.setItemsII(row, sc.getItems(row) + 10);
                                break;
                            default:
                                sc.setItemsII(row, getDoorOrientationFromFacing(sc.getFacing(row)));
                        }
                    }
                    break;
                default:
                    break;
            }

            switch ((int) getWindoworientation(row, 0)) {
                // A column 0 orientation of 0 is undefined. It is taken from the items array
                // first, then from the strategy field indexed by the row, and finally defaults to
                // 1.
                case 0:
                    // Undefined orientation: take it from the item array, else from the strategy field
                    switch (sc.getItems(row)) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            setWindoworientation(row, sc.getItems(row));
                            break;
                        default:
                            switch ((int) st.getStratfield(idnum0, row)) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                    setWindoworientation(row, st.getStratfield(idnum0, row));
                                    break;
                                default:
                                    setWindoworientation(row, 1.0F);
                                    break;
                            }
                    }
                    // This runs after the orientation has been assigned, so the message reports
                    // the new value.
                    debugPause("repairAssemblyErrors() row " + (row + 1) + " has UNDEFINED window orientation in Scheme " + getIdnum1() + ".\nDefaulting the orientation to " + getWindowOrientationString((int) getWindoworientation(row, 0)));
                    break;
                default:
                    break;
            }
        }

        // The repair is one-shot: the flag is cleared at the end, whether or not any rows were
        // deleted.
        if (repair_door_window_assemblies) {
            boolean deletedWindowAssembly = false;
            for (row = 0; row < 25; row++) {
                // All 25 rows are checked here. A row is cleared if either orientation column is 0
                // or its quantity is 0.
                if ((getWindoworientation(row, 0) == 0.0F)
                    || (getWindoworientation(row, 1) == 0.0F)
                    || getQty(row) == 0) {
                    clearWindowAssembly(row);
                    deletedWindowAssembly = true;
                }
            }
            if (deletedWindowAssembly) {
                compactWindowAssemblies();
                // After compaction, a row is cleared only when an orientation is 0 and its
                // quantity is also 0.
                for (row = 0; row < 25; row++) {
                    if (((getWindoworientation(row, 0) == 0.0F) || (getWindoworientation(row, 1) == 0.0F))
                        && getQty(row) == 0) {
                        clearWindowAssembly(row);
                    }
                }
            }
            repair_door_window_assemblies = false;
        }
    }

    public String getDefaultSchemeName(int from, int to, int ct) {
        String sel;
        int vintageHomeYear = (int) st.getStratfield(idnum0, 10);
        // The from == to path handles only targets 0 and 1. Any other target falls through to the
        // general switch below.
        if (from == to) {
            switch (to) {
                case 0:
                    return schemeNameChoices[0];
                case 1:
                    switch (ct) {
                        case 1:
                            return schemeNameChoices[1];
                        default:
                            vintageHomeYear = (int) st.getStratfield(idnum0, 10);
                            Object[] obj = new Object[]{ new Integer(vintageHomeYear) };
                            // A vintage year from 1978 on is formatted into choice 12, a year of 0
                            // or below uses choice 14, and any other year uses choice 13.
                            if (vintageHomeYear >= 1978) {
                                String schemeTitle = MessageFormat.format(schemeNameChoices[12], obj);
                                return schemeTitle;
                            } else if (vintageHomeYear <= 0) {
                                return schemeNameChoices[14];
                            } else {
                                return schemeNameChoices[13];
                            }
                    }
                default:
                    break;
            }
        }

        // Every branch under case 0 returns, so control never falls through into case 1.
        switch (from) {
            case 0:
                switch (to) {
                    case 1:
                        switch (ct) {
                            case 1:
                                return schemeNameChoices[1];
                            default:
                                Object[] obj = new Object[]{ new Integer(vintageHomeYear) };
                                if (vintageHomeYear >= 1978) {
                                    String schemeTitle = MessageFormat.format(schemeNameChoices[12], obj);
                                    return schemeTitle;
                                } else if (vintageHomeYear <= 0) {
                                    return schemeNameChoices[14];
                                } else {
                                    return schemeNameChoices[13];
                                }
                        }
                    default:
                        switch (ct) {
                            case 2:
                                return schemeNameChoices[6];
                            case 3:
                                return schemeNameChoices[8];
                            default:
                                return schemeNameChoices[10];
                        }
                }
            case 1:
                // Scheme 1 with construction type 2 or higher is always named by vintage here. The
                // year comes from getVintageHome, not from strategy field 10.
                if (idnum0 == 1 && getConstructiontype(idnum0) >= 2) {
                    String schemeTitle;
                    int vintageHome = (int) getVintageHome();
                    if (vintageHome >= 1978) {
                        Object[] obj = new Object[]{ new Integer(vintageHome) };
                        schemeTitle = MessageFormat.format(schemeNameChoices[12], obj);
                    } else if (vintageHome > 0) {
                        schemeTitle = schemeNameChoices[13];
                    } else {
                        schemeTitle = schemeNameChoices[14];
                    }
                    return schemeTitle;
                }
                switch (to) {
                    case 2:
                        switch (ct) {
                            case 2:
                                return schemeNameChoices[7];
                            case 3:
                                return schemeNameChoices[9];
                            default:
                                return schemeNameChoices[2];
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // The fallback prefers the stored name for the target. Otherwise it builds "label from:
        // name", using "..." when the source has no stored name.
        if (getLstskm(to) != null) {
            sel = getLstskm(to);
        } else if (getLstskm(from) == null) {
            sel = schemeNameChoices[11] + " " + from + ": ...";
        } else {
            sel = schemeNameChoices[11] + " " + from + ": " + getLstskm(from);
        }
        return sel;
    }

    public String getDefaultSchemeName(int from, int ct) {
        return getDefaultSchemeName(from, from, ct);
    }

    public void setLstskm(int to, int ct) {
        setLstskm(to, getDefaultSchemeName(to, to, ct));
    }

    public void setLstskm(int from, int to, int ct) {
        setLstskm(to, getDefaultSchemeName(from, to, ct));
    }

    public boolean isEvaporativeCooler() {

        // Both +6 and -6 in strategy field 19 count as an evaporative cooler.
        switch ((int) st.getStratfield(idnum0, 19)) {
            case -6:
            case +6:
                return true;
            default:
                return false;
        }
    }

    public void displayTimedWait(int warningID, int seconds) {
        // The text comes from entry warningID + 1 and the title from entry warningID. The timeout
        // is given in milliseconds.
        s5a.showInformationMessageDialogWithTimeout(sdiMisc[warningID + 1], sdiMisc[warningID], 1000 * seconds);
    }

    public void displayTimedWait(Component parentComponent, int warningID, int seconds) {
        s5a.showInformationMessageDialogWithTimeout(parentComponent, sdiMisc[warningID + 1], sdiMisc[warningID], 1000 * seconds);
    }

    public boolean isVintageHome() {
        if (st.getConstructiontype() > 1) {
            return true;
        }

        return false;
    }

    public void vintageHomeNotice() {
        // The counter is static and is never reset here, so the notice appears at most 3 times
        // across all instances.
        if (isVintageHome() && countVintageHomes < 3) {
            countVintageHomes++;
            Object[] objmm = new Object[]{ new Integer((int) st.getStratfield(idnum0, 10)) };
            String uiTitle = new String(sdiMisc[257]);
            String uiMsg = new String(sdiMisc[258]);
            uiMsg = MessageFormat.format(uiMsg, objmm);
            s5a.showInformationMessageDialog(uiMsg, uiTitle);
        }
    }

    public boolean isSchemeNameValid(Object titleObj) {
        if (titleObj == null) {
            return false;
        }

        int length = titleObj.toString().length();
        if (length == 0) {
            return false;
        } else {
            String s = titleObj.toString();
            for (int i = 0; i < length; i++) {
                // A name is valid if it holds any character other than a plain space (32). Tabs or
                // other whitespace count as content.
                if (s.charAt(i) != (char) (32)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void clearItemsArray() {
        // Only schemes 0 and 1 have their assembly rows cleared.
        if (idnum0 > 1) {
            return;
        }
        int row;

        for (row = 0; row < 25; row++) {
            clearWindowAssembly(row);
        }
    }

    public float getStrategyPV() {
        return st.getStratfield(idnum0, 49);
    }

    public void setStrategyPV(int newStrat) {
        final int PVPOS = 0;
        final int V_MAX = 8;
        boolean disableSPanelSControl = true;
        // number of PV modules for strategies -1 to -8
        int[] pvQtyByStrat = new int[V_MAX + 1];
        pvQtyByStrat[1] = 5;
        pvQtyByStrat[2] = 10;
        pvQtyByStrat[3] = 15;
        pvQtyByStrat[4] = 20;
        pvQtyByStrat[5] = 25;
        pvQtyByStrat[6] = 30;
        pvQtyByStrat[7] = 35;
        pvQtyByStrat[8] = 40;

        int numPV[] = pvQtyByStrat;

        switch (newStrat) {
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
            case -7:
            case -8:
                // Strategies -1 to -8 index the table by their absolute value, so -3 gives 15
                // modules; slot 0 of the table is never read.
                sc.setSQty(PVPOS, numPV[-1 * newStrat]);
                st.setStratfield(idnum0, 49, newStrat);
                break;
            case 0:
                sc.setSQty(PVPOS, 0);
                st.setStratfield(idnum0, 49, 0);
                break;
            default:
                // Strategies at or below -80 are stored as given, but the PV module count is set
                // to 0.
                if (newStrat <= -80) {
                    sc.setSQty(PVPOS, 0);
                    st.setStratfield(idnum0, 49, newStrat);
                } else {
                    Logger.finer("ERROR: bad newStrat={0} for idnum0={1}", newStrat, idnum0);
                    // An unrecognised strategy leaves the panel and control fields as they were,
                    // though the basic recalculation below still runs.
                    disableSPanelSControl = false;
                }
                break;
        }
        if (disableSPanelSControl) {
            // PV panel and control are both set to -1 whenever the strategy was recognised.
            sc.setSPanel(PVPOS, -1);
            sc.setSControl(PVPOS, -1); // make them all the same value
        }
        setCalcbasic();
        return;
    }

    public void setStrategySHW(int newStrat) {
        final int SHWPOS = 1;
        switch (newStrat) {
            case +0:
                sc.setSQty(SHWPOS, 0);
                st.setStratfield(idnum0, 40, 0);
                break;
            case +1:
                st.setStratfield(idnum0, 40, 1);
                // Example: 49.4 gal/day times 1.25 is 61.75; with a collector area of 20 that is
                // 61.75 / 213.4, or about 0.29, and adding 0.9 gives 1 collector.
                double sGPD = 49.4;
                sGPD *= 1.25;                                 // 25% larger
                double newSQty = (sGPD) / (sc.getSAreaC(1) * 10.67);
                // Adding 0.9 before truncating rounds up only fractions of 0.1 or more, so 2.05
                // becomes 2. A collector area of 0 gives Infinity, which the int cast turns into
                // Integer.MAX_VALUE.
                int nColls = (int) (newSQty + 0.9);           // round up
                newSQty = nColls;
                sc.setSQty(SHWPOS, (float) newSQty);
                break;
            default:
                break;
        }
        setCalcbasic();
    }

    public float getStrategySHW() {
        return st.getStratfield(idnum0, 40);
    }

    public final float getCECResA(int month, int col) {
        return su.getCECResA(month, col);
    }


    public boolean isHeedGUI() {
        return isHEEDProperties;
    }

    public boolean isSbeedGUI() {
        return isHEEDProperties == false;
    }

    public final int getNMulti() {
        return sc.getNMulti();
    }

    public final void setNMulti(int val) {
        sc.setNMulti(val);
    }

    public void setHEEDOrSBEED() {
        // Flag 23 is true for SBEED and false for HEED, and it is kept the same on both the scheme
        // and the summary.
        if (isHEEDProperties) {
            sc.setNflag(23, false);
            su.setNflag(23, false);
        } else {
            sc.setNflag(23, true);
            su.setNflag(23, true);
        }
        return;
    }

    // Time-of-use electric rates
    public final String getTouRateName() {
        return sc.getTouRateName();
    }

    public final void setTouRateName(String val) {
        sc.setTouRateName(val);
    }

    private void setTouUserDefinedElectricRates(boolean tf) {
        if (tf) {
            int erate = (int) getStratfield(0);
            // rates 11 to 14 become 15.11 to 15.14
            switch (erate) {
                case 11:
                case 12:
                case 13:
                case 14:
                    double newERate = 15.00;
                    // Example: rate 12 becomes 15.00 + 0.12 = 15.12. The rate is only rewritten
                    // when tf is true, but flag 81 is always set to tf.
                    newERate += ((double) erate / 100.0);
                    setStratfield(0, (float) newERate);
                    break;
                default:
                    break;
            }
        }
        setNflag(81, tf);
    }

    public final int getTouYear() {
        return sc.getTouYear();
    }

    public final void setTouYear(int val) {
        // Every accepted TOU change marks the rates as user-defined and reports that the advanced
        // rates have changed.
        if (inRange(val, 2000, 2050, 1)) {
            sc.setTouYear(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouEWBegin() {
        return sc.getTouEWBegin();
    }

    public final void setTouEWBegin(int val) {
        // Accepted month values run from 0 to 12.
        if (inRange(val, 0, 12, 1)) {
            sc.setTouEWBegin(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouEWEnd() {
        return sc.getTouEWEnd();
    }

    public final void setTouEWEnd(int val) {
        if (inRange(val, 0, 12, 1)) {
            sc.setTouEWEnd(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouSOnBeg() {
        return sc.getTouSOnBeg();
    }

    public final void setTouSOnBeg(int val) {
        // Accepted hour values run from 0 to 24.
        if (inRange(val, 0, 24, 1)) {
            sc.setTouSOnBeg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouSPMBeg() {
        return sc.getTouSPMBeg();
    }

    public final void setTouSPMBeg(int val) {
        if (inRange(val, 0, 24, 1)) {
            sc.setTouSPMBeg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouSOffBeg() {
        return sc.getTouSOffBeg();
    }

    public final void setTouSOffBeg(int val) {
        if (inRange(val, 0, 24, 1)) {
            sc.setTouSOffBeg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }
    /**
     * Static, so the combined scheme list used for the PV totals is shared by every instance.
     */
    private static Vector<Integer> comboIDs;
    /**
     * Static flag that requests the one-time door and window repair; repairAssemblyErrors clears
     * it.
     */
  private static boolean repair_door_window_assemblies = false;

    /**
     * Electric rates scheme used by getECost(entry) and gEC(entry).
     */
    private int m_eCostIdnum = 0;

    /**
     * Electric rates bar used by getECost(entry) and gEC(entry).
     */
    private int m_eCostBar = 0;

    // time of use electric rates; each accepted change marks the rates as user defined
    public final int getTouSAMBeg() {
        return sc.getTouSAMBeg();
    }

    /**
     * Hours are bounded 0 to 24 by inRange. A rejected value leaves the rate, the user-defined
     * marker and flag 81 unchanged.
     */
    public final void setTouSAMBeg(int val) {
        if (inRange(val, 0, 24, 1)) {
            sc.setTouSAMBeg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouWOnBeg() {
        return sc.getTouWOnBeg();
    }

    public final void setTouWOnBeg(int val) {
        if (inRange(val, 0, 24, 1)) {
            sc.setTouWOnBeg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouWPMBeg() {
        return sc.getTouWPMBeg();
    }

    public final void setTouWPMBeg(int val) {
        if (inRange(val, 0, 24, 1)) {
            sc.setTouWPMBeg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouWOffBeg() {
        return sc.getTouWOffBeg();
    }

    public final void setTouWOffBeg(int val) {
        if (inRange(val, 0, 24, 1)) {
            sc.setTouWOffBeg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final int getTouWAMBeg() {
        return sc.getTouWAMBeg();
    }

    public final void setTouWAMBeg(int val) {
        if (inRange(val, 0, 24, 1)) {
            sc.setTouWAMBeg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final float getTouMeterChg() {
        return sc.getTouMeterChg();
    }

    public final void setTouMeterChg(float val) {
        // The meter charge is bounded 0 to 100 by inRange. A rejected value changes nothing.
        if (inRange(val, 0, 100, 1)) {
            sc.setTouMeterChg(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final float getTouSOn() {
        return sc.getTouSOn();
    }

    public final void setTouSOn(float val) {
        // On-peak rates must be at least 1e-06, so zero is rejected. Mid and off-peak rates are
        // instead bounded 0.0 to 0.9.
        if (inRange(val, 1e-06, 9.999999E06, 1)) {
            sc.setTouSOn(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final float getTouSMid() {
        return sc.getTouSMid();
    }

    public final void setTouSMid(float val) {
        if ((inRange(val, 0.0, 0.9, 1))) {
            sc.setTouSMid(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final float getTouSOff() {
        return sc.getTouSOff();
    }

    public final void setTouSOff(float val) {
        if ((inRange(val, 0.0, 0.9, 1))) {
            sc.setTouSOff(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final float getTouWOn() {
        return sc.getTouWOn();
    }

    public final void setTouWOn(float val) {
        if ((inRange(val, 1e-06, 9.999999E06, 1))) {
            sc.setTouWOn(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final float getTouWMid() {
        return sc.getTouWMid();
    }

    public final void setTouWMid(float val) {
        if ((inRange(val, 0.0, 0.9, 1))) {
            sc.setTouWMid(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    public final float getTouWOff() {
        return sc.getTouWOff();
    }

    public final void setTouWOff(float val) {
        if ((inRange(val, 0.0, 0.9, 1))) {
            sc.setTouWOff(val);
            setTouUserDefinedElectricRates(true);
            advancedElectricRatesValueHasChanged();
        }
    }

    // demand charges
    public final float getTouSOnDemand() {
        return sc.getTouSOnDemand();
    }

    /**
     * Demand charges are stored without a range check. They do not set flag 81 or the user-defined
     * marker.
     */
    public final void setTouSOnDemand(float val) {
        sc.setTouSOnDemand(val);
    }

    public final float getTouSMidDemand() {
        return sc.getTouSMidDemand();
    }

    public final void setTouSMidDemand(float val) {
        sc.setTouSMidDemand(val);
    }

    public final float getTouWOnDemand() {
        return sc.getTouWOnDemand();
    }

    public final void setTouWOnDemand(float val) {
        sc.setTouWOnDemand(val);
    }

    // from SchemeHet
    public final float getTouWChargM() {
        return sh.getTouWChargM();
    }

    public final float getTouWOnCharg() {
        return sh.getTouWOnCharg();
    }

    public final float getTouWMidCharg() {
        return sh.getTouWMidCharg();
    }

    public final float getTouWOffCharg() {
        return sh.getTouWOffCharg();
    }

    public final float getTouSChargM() {
        return sh.getTouSChargM();
    }

    public final float getTouSOnCharg() {
        return sh.getTouSOnCharg();
    }

    public final float getTouSMidCharg() {
        return sh.getTouSMidCharg();
    }

    public final float getTouSOffCharg() {
        return sh.getTouSOffCharg();
    }

    public final float getTouTotCharg() {
        return sh.getTouTotCharg();
    }

    public final float getTouTotChargPV() {
        return sh.getTouTotChargPV();
    }

    public final float getTouWOnKWH() {
        return sh.getTouWOnKWH();
    }

    public final float getTouWMidKWH() {
        return sh.getTouWMidKWH();
    }

    public final float getTouWOffKWH() {
        return sh.getTouWOffKWH();
    }

    public final float getTouSOnKWH() {
        return sh.getTouSOnKWH();
    }

    public final float getTouSMidKWH() {
        return sh.getTouSMidKWH();
    }

    public final float getTouSOffKWH() {
        return sh.getTouSOffKWH();
    }

    /**
     * Are the current electric rates the generic time of use rates (SBEED GUI, electric type 17 in
     * electric rate zone 38).
     * 
     * @return Is generic time of use electric rates
     */
    public boolean isTimeOfUseGeneric() {
        if (isSbeedGUI() && (int) getStratfield(0) == 17 && getEratezone() == 38) {
            return true;
        }
        return false;
    }

    /**
     * Are the current electric rates the generic time of use rates outside the SBEED GUI (electric
     * type 7).
     * 
     * @return Is generic time of use electric rates
     */
    public boolean isTimeOfUseGenericHEED() {
        if (!isSbeedGUI() && (int) getStratfield(0) == 7) {
            return true;
        }
        return false;
    }

    /**
     * No fuel is used in the analysis.
     * 
     * @return Is no fuel used in analysis
     */
    public boolean isNoFuelUsed() {
        // Only fuel types 1 and 10 count as no fuel.
        switch ((int) getStratfield(2)) {
        case 1:
        case 10:
            return true;
        }

        return false;
    }

    /**
     * The electric and fuel rates are outside the California rate sets.
     * 
     * @return Original rates not California Utilities
     */
    public boolean wasOriginalCaliforniaUtilities() {
        // Returns true only when flag 57 is set, the electric type is outside both 1 to 4 and 11
        // to 14, and the fuel type is outside both 2 to 4 and 11 to 14.
        if (getNflag(57)) {
            int stratElec = (int) getStratfield(0);
            int stratFuel = (int) getStratfield(2);

            if ((stratElec < 1) || (stratElec > 4)) {
                if ((stratElec < 11) || (stratElec > 14)) {
                    if ((stratFuel < 2) || (stratFuel > 4)) {
                        if ((stratFuel < 11)
                                || (stratFuel > 14)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Fuel rates in the generic range (11 to 15).
     * 
     * @return Is generic rates
     */
    public boolean isGenericRates() {
        int fuelRates = (int) getStratfield(2);
        // Fuel types 11 to 15 inclusive count as generic. Type 16 is covered separately by
        // isGenericRatesII.
        if (fuelRates >= 11 && fuelRates < 16) {
            return true;
        }

        return false;
    }

    /**
     * Fuel rates set to the second generic rate set (16).
     * 
     * @return Is Generic Rate Set II
     */
    public boolean isGenericRatesII() {
        int fuelRates = (int) getStratfield(2);
        if (fuelRates == 16) {
            return true;
        }

        return false;
    }

    private void advancedElectricRatesValueHasChanged() {
        // Flag 81 marks the electric rates as edited. setupInitialEnergyRatesFLags clears it for
        // schemes 0 and 1.
        sc.setNflag(81, true);
    }

    private void advancedFuelRatesValueHasChanged() {
        // A fuel-rate edit also forces the fuel type to 1.0 in SchemeHet, along with setting flags
        // 85 and 82.
        sc.setNflag(85, true);
        sc.setNflag(82, true);
        sh.setFueltype(1.0f);
    }

    /**
     * Clears the energy rate flags for schemes 0 and 1; other schemes are left as read in.
     */
    public void setupInitialEnergyRatesFLags() {
        // Schemes other than 0 and 1 keep flags 81, 82, 28 and 25 exactly as they were read in.
        switch (idnum0) {
        case 0:
        case 1:
            sc.setNflag(81, false);
            sc.setNflag(82, false);
            sc.setNflag(28, false);
            sc.setNflag(25, false);
            break;
        }
    }

    /**
     * Returns the number of winter months based on beginning and ending winter months.
     * 
     * @return Integer ( 1 - 12 )
     */
    public int getWinterMonths() {
        // 1 = Jan, ... 12 = Dec
        int gwinterbeg = sh.getGwinterbeg();
        int gwinterend = sh.getGwinterend();

        int months = 0;
        int i = 0;

        // Months are counted from the beginning month up to the ending month or December,
        // whichever comes first. For example, with a beginning of 3 and an ending of 3 the result
        // is 1 month.
        for (i = gwinterbeg; i <= 12; i++) {
            months++;
            if (i == gwinterend) {
                break;
            }
        }

        // When winter wraps past December, January up to the ending month is added. For example, a
        // beginning of 11 and an ending of 2 gives Nov and Dec (2) plus Jan and Feb (2), for 4
        // months.
        if (gwinterend < gwinterbeg) {
            i = 1;
            while (i <= gwinterend) {
                months++;
                i++;
            }
        }

        // Keeps the count at no more than 12 when the stored months lie outside 1 to 12. For
        // example, a beginning of 0 and an ending of 12 would otherwise count 13.
        if (months > 12) {
            months = 12;
        }

        return months;
    }

    /**
     * The PV value: with HEED properties the ratio of summary values 54 and 69, otherwise the winter
     * on-peak rate.
     * 
     * @return PV value
     */
    public float getPVValue() {
        if (isHEEDProperties) {
            // The divisor, summary value 69, is passed through notZero before dividing.
            return (float) (gS(54) / notZero(gS(69)));
        } else {
            return getTouWOn();
        }
    }

    /**
     * The heating fuel is none and yet summary value 72 is set.
     * 
     * @return Is electric basic heating deficient
     */
    public boolean isElectricBasicHeatingDeficient() {
        // Only a fuel type of exactly 0 is checked here. Summary values at or below 1e-07 are
        // treated as zero.
        if ((getStratfield(2) == 0.0F)
                && (getSummary(72) > 1e-07)) {
            return true;
        }

        return false;

    }

    /**
     * The heating fuel is none and yet summary value 62, 63 or 73 is set.
     * 
     * @return Is electric basic heating deficient
     */
    public boolean isElectricBasicHeatingDeficientPopup() {
        if ((getStratfield(2) == 0.0F)
                && (((getSummary(62) > 1e-07))
                        || ((getSummary(63) > 1e-07)) || ((getSummary(73) > 1e-07)))) {
            return true;
        }

        return false;
    }

    /**
     * The water heater type is None, but there is hot water energy use or hot water quantity.
     * 
     * @return Has no water heater but hot water use
     */
    public boolean isNoWaterHeaterButSHW() {
        // Water heater type 0 combined with any summary or quantity above 1e-07 counts as hot
        // water use.
        if (getWHtype() == 0) {
            if (((getSummary(63) > 1e-07))
                    || ((getSummary(73) > 1e-07))
                    || (getSQty(1) > 1e-07)) {
                return true;
            }
        }

        return false;

    }

    /**
     * Set the electric rates array index to access rates.
     * 
     * @param scheme
     *            Electric rates indecies
     * @param bar
     *            Electric rates indecies
     */
    public void setECostArray(int scheme, int bar) {
        // Scheme must be 0 to 8 and bar 0 to 3. On bad input only a log line is written, and the
        // previously selected scheme and bar stay in effect.
        if (!(scheme < 0 || scheme >= 9 || bar < 0
                || bar >= 4)) {
            m_eCostIdnum = scheme;
            m_eCostBar = bar;
        } else {
            Logger.debug
                    .println("ERROR: setECostArray(" + scheme + "," + bar + ") : Input Out of Range!!!");
        }
    }

    /**
     * Returns an electric rates value given the rateset, range, and data item of the electric rates.
     * 
     * @param scheme
     *            Electric rates indecies
     * @param bar
     *            Electric rates indecies
     * @param entry
     *            Electric rates indecies
     * @return Value of the electric rates
     */
    public float getECost(int scheme, int bar, int entry) {
        // Entry must be 0 to 27. Out-of-range input returns 0, which cannot be told apart from a
        // stored rate of 0.
        if (!(scheme < 0 || scheme >= 9 || bar < 0
                || bar >= 4 || entry < 0 || entry >= 28)) {
            return su.getECost(scheme, bar, entry);
        } else {
            Logger.debug.println("ERROR: getECost(" + scheme + "," + bar + "," + entry
                    + ") : Input Out of Range!!!");
            return 0.0f;
        }
    }

    /**
     * Returns an electric rates value from the electric rates selected with setECostArray.
     * 
     * @param entry
     *            Electric rates index
     * @return Value of the electric rates
     */
    public float getECost(int entry) {
        // This uses the scheme and bar last accepted by setECostArray, which both start at 0.
        return getECost(m_eCostIdnum, m_eCostBar, entry);
    }

    // short form of getECost(entry)
    public float gEC(int entry) {
        return getECost(m_eCostIdnum, m_eCostBar, entry);
    }

    /**
     * Checks the requested rates to make sure they are good indecies. These are rateset, description, and
     * item (value or value description within a description) in the schedule.
     * 
     * @param ntype
     *            Schedule type
     * @param description
     *            Schedule description id
     * @param item
     *            Schedule item index (line)
     * @return Good indecies
     */
    private boolean isGoodScheduleIndeces(int ntype, int description, int item) {
        // A valid rateset is 1 to 20, a valid description 0 to 15 and a valid item 0 to 26, where
        // item 26 is the revised flag. Any bad index is logged, and callers then ignore the write
        // or return 0 or zeros.
        boolean result = true;
        if (ntype < 1) {
            result = false;
        } else if (ntype > 20) {
            result = false;
        } else if (description < 0) {
            result = false;
        } else if (description >= 16) {
            result = false;
        } else if (item < 0) {
            result = false;
        } else if (item >= 27) {
            result = false;
        }

        if (!result) {
            Logger.debug.println("ERROR: isGoodScheduleIndeces(" + ntype + "," + description + ","
                    + item + ")");
        }
        return result;
    }

    /**
     * Checks the requested rates to make sure they are good indecies. These are rateset and description in the
     * schedule.
     * 
     * @param ntype
     *            Schedule type
     * @param description
     *            Schedule description id
     * @return Good indecies
     */
    private boolean isGoodScheduleIndeces(int ntype, int description) {
        boolean result = true;
        if (ntype < 1) {
            result = false;
        } else if (ntype > 20) {
            result = false;
        } else if (description < 0) {
            result = false;
        } else if (description >= 16) {
            result = false;
        }

        if (!result) {
            Logger.debug.println("ERROR: isGoodScheduleIndeces(" + ntype + "," + description + ")");
        }
        return result;
    }

    /**
     * Return the schedules for the current rate type.
     * 
     * @return Schedules
     */
    public int[][] getSchedules() {
        // Uses the current RNtype. If it falls outside 1 to 20, the empty schedules are returned.
        return getSchedules(sc.getRntype());
    }

    /**
     * Retrieve schedules for a given RNtype (1 to 20); otherwise the empty schedules are returned.
     * 
     * @param ntype
     *            Schedule's rateset
     * @return Schedules
     */
    private int[][] getSchedules(int ntype) {
        // The rateset is shifted to count from 0 before the range check, so valid RNtypes are 1 to
        // 20. The logged value is the shifted one.
        ntype--; // rntype starts with 1, we count from 0

        if (ntype < 0 || ntype >= 20) {
            Logger.debug.println("ERROR: getSchedules(" + ntype + ")");

            return m_sched.getEmptySchedules();
        }

        return m_sched.getSchedules(ntype);
    }

    /**
     * getSchedule for the description'th ( 0 - 15 ) schedule; an all-zero schedule for bad indecies.
     * 
     * @param ntype
     *            Schedule's rateset
     * @param description
     *            Schedule description id
     * @return Schedules
     */
    public final int[] getSchedule(int ntype, int description) {
        if (isGoodScheduleIndeces(ntype, description)) {
            return m_sched.getSchedule(ntype - 1, description);
        }

        // The 27-item array is built fresh on each call for bad indexes, so writing into it
        // changes no stored schedule.
        int dummy[] = new int[27];
        for (int i = 0; i < 27; i++) {
            dummy[i] = 0;
        }

        return dummy;
    }

    /* see the other getSchedule ... */
    public final int[] getSchedule(int description) {
        return getSchedule(sc.getRntype(), description);
    }

    /**
     * Set a schedule and update its revised flag.
     * 
     * @param description
     *            Schedule description id
     * @param val
     *            Value to set
     */
    private final void setSchedule(int ntype, int description, int[] val) {
        // The revised flag is recomputed only after the new schedule is stored, because the flag
        // compares stored values against the defaults.
        if (isGoodScheduleIndeces(ntype, description)) {
            m_sched.setSchedule(ntype - 1, description, val);
            setRevisedFlag(ntype, description);
        }
    }

    /* see setSchedule(ntype,description,val) */
    public final void setSchedule(int description, int[] val) {
        setSchedule(sc.getRntype(), description, val);
    }

    /**
     * Sets one field of a schedule; if the value changes the revised flag is updated.
     * 
     * @param description
     *            Schedule description id
     * @param item
     *            Schedule description item/line index
     * @param val
     *            Value to set
     */
    public void setScheduleField(int ntype, int description, int item, int val) {
        if (isGoodScheduleIndeces(ntype, description, item)) {
            // A write equal to the stored value is skipped, so setting the same value repeatedly
            // never touches the schedule or its revised flag.
            if (val != m_sched.getScheduleField(ntype - 1, description, item)) {
                m_sched.setScheduleField(ntype - 1, description, item, val);
                setRevisedFlag(ntype, description);
            }
        }

    }

    /* see setScheduleField(ntype,description,item,val) */
    public void setScheduleField(int description, int item, int val) {
        setScheduleField(sc.getRntype(), description, item, val);
    }

    /**
     * getSchedule field for index; 0 for bad indecies.
     * 
     * @param description
     *            Schedule description id
     * @param item
     *            Schedule description item/line index
     */
    private int getScheduleField(int ntype, int description, int item) {
        if (isGoodScheduleIndeces(ntype, description, item)) {
            return m_sched.getScheduleField(ntype - 1, description, item);
        }

        return 0;
    }

    /* see getScheduleField(ntype,description,item) */
    public int getScheduleField(int description, int item) {
        return getScheduleField(sc.getRntype(), description, item);
    }

    /**
     * Gets the revised flag of a schedule (item 26).
     * 
     * @param ntype
     *            Schedule's rateset
     * @param description
     *            Revised schedule description id
     */
    public int getScheduleRevised(int ntype, int description) {
        return getScheduleField(ntype, description, 26);
    }

    /* see getScheduleRevised(ntype,description) */
    public int getScheduleRevised(int description) {
        return getScheduleField(sc.getRntype(), description, 26);
    }

    /**
     * Gets the description ID of the schedule`s description.
     * 
     * @param description
     *            Schedule description id
     * @return Schedule parameter description id
     */
    public int getScheduleDescriptionID(int ntype, int description) {
        return getScheduleField(ntype, description, 0);
    }

    /* see getScheduleDescriptionID(ntype,description) */
    public int getScheduleDescriptionID(int description) {
        return getScheduleField(sc.getRntype(), description, 0);
    }

    /**
     * Gets the description of the schedule`s description.
     * 
     * @param description
     *            Schedule description id
     * @return Schedule parameter description units
     */
    public int getScheduleDescriptionUnits(int ntype, int description) {
        return getScheduleField(ntype, description, 1);
    }

    /* see getScheduleDescriptionUnits(ntype,description) */
    public int getScheduleDescriptionUnits(int description) {
        return getScheduleField(sc.getRntype(), description, 1);
    }

    /**
     * determines if the house can have a garage or not.
     * 
     * @return true if house can have a garage
     */
    public boolean canHaveGarage() {
        // A garage is allowed only with HEED properties and a house type of exactly 1.0.
        if (isHEEDProperties && (st.getHousetype() == 1.0F)) {
            return true;
        } else {
            return false;
        }
    }

    // -----------------------------------------
    // Helper Section
    // -----------------------------------------

    private void setRevisedFlag(int ntype, int description) {
        // The revised flag in item 26 records whether items 0 to 25 differ from the default copy
        // in m_sched0, not merely whether a write happened. Setting a field back to its default
        // value therefore clears the flag again. The flag is written only when its value actually
        // changes.
        int current_revised_state = m_sched.getScheduleField(ntype - 1, description,
                26);
        int revised = 0;

        // item 26 holds the revised flag ( 0 "not revised", 1 "is revised" ); items 0 - 25 are compared
        for (int i = 0; i < 26; i++) {
            if (m_sched.getScheduleField(ntype - 1, description, i) != m_sched0.getScheduleField(
                    ntype - 1, description, i)) {
                revised = 1; // is revised
                break;
            }

        }

        if (current_revised_state != revised) {
            m_sched.setScheduleField(ntype - 1, description, 26, revised);
        }
    }

    /**
     * Reset the schedule array to the default values.
     * 
     * @param description
     *            Schedule description id
     */
    public void resetSchedule(int ntype, int description) {
        if (isGoodScheduleIndeces(ntype, description)) {
            // All 27 items are copied from the defaults, item 26 included, so the revised flag
            // takes the default's value. For that reason setRevisedFlag is not called afterwards.
            for (int i = 0; i < 27; i++) {
                m_sched.setScheduleField(ntype - 1, description, i, m_sched0.getScheduleField(
                        ntype - 1, description, i));
            }
        }
    }

    /**
     * see resetSchedule(ntype,description)
     * 
     * @param description
     *            Schedule description id
     */
    public void resetSchedule(int description) {
        resetSchedule(sc.getRntype(), description);
    }

    /**
     * Calls resetSchedule for each of the 16 schedule descriptions.
     * 
     * @param ntype
     *            Schedule's rateset
     */
    private void resetAllSchedules(int ntype) {
        // All 16 descriptions are reset. Each reset is range-checked on its own, so a bad rateset
        // only logs 16 errors.
        for (int i = 0; i < 16; i++) {
            resetSchedule(ntype, i);
        }
    }

    /**
     * see resetAllSchedules(ntype)
     */
    public void resetAllSchedules() {
        resetAllSchedules(sc.getRntype());
    }

    // -----------------------------------------------------------------3

    /* see setEra(val) */
    public final int getEra() {
        return sc.getEra();
    }

    /**
     * Set Era Scheme parameter and change loads ....
     * 
     * @param val
     *            Schedule parameter
     */
    public final void setEra(int val) {
        // A recalculation is requested only when the era actually changes, so setting the same era
        // again does nothing.
        if (val != sc.getEra()) {
            sc.setEra(val);
            Solar5App.setCalc(calcMode);
        }
    }

    /* see setWtype(val) */
    public final int getWtype() {
        return sc.getWtype();
    }

    /**
     * set Window type index and reflect the change to all windows that are neither skylights nor doors.
     * 
     * @param val
     *            Schedule parameter
     */
    public final void setWtype(int val) {
        // The type is stored even when it maps to no glazing. In that case the windows keep their
        // current glazing.
        sc.setWtype(val);

        setAllWindowsBasedOnWtype();
    }

    // window type + 40 gives the window glazing; only glazings 41 - 44 are applied
    private void setAllWindowsBasedOnWtype() {
        // Window types 1 to 4 map to glazings 41 to 44. All 25 assemblies are visited, and those
        // with an undefined orientation, skylights and doors are left alone.
        int windowGlazing = sc.getWtype() + 40;

        switch (windowGlazing) {
        case 41:
        case 42:
        case 43:
        case 44:
            for (int i = 0; i < 25; ++i) {
                if ((!(isOrientationUndefined(i))) && (!(isSkylightAssembly(i)))
                        && (!(isDoorAssembly(i)))) {
                    st.setWindowglazing(i, windowGlazing); // adjust this glazing
                }
            }
            break;
        }
    }

    /* see setDtype(val) */
    public final int getDtype() {
        return sc.getDtype();
    }

    /**
     * Set Door Type Index and change all doors accordingly ...
     * 
     * @param val
     *            Schedule parameter
     */
    public final void setDtype(int val) {
        sc.setDtype(val);

        setAllDoorsBasedOnDtype();
    }

    private void setAllDoorsBasedOnDtype() {
        // Only door types 8 and 9 change anything. They become glazings 48 and 49 on doors with a
        // defined orientation.
        int doorGlazing = sc.getDtype() + 40; // doors actual enumberations are in scale with the super
                                              // windows
        switch (doorGlazing) {
        case 48:
        case 49:
            for (int i = 0; i < 25; ++i) {
                if ((!(isOrientationUndefined(i))) && (isDoorAssembly(i))) {
                    st.setWindowglazing(i, doorGlazing); // adjust this glazing
                }
            }
            break;
        }

    }

    // era, uval and windowDoor count from 1; 0 is returned when out of range
    public final float getNrGlazing(int era, int uval, int windowDoor) {
        // Era 1 to 6, uval 1 to 3 and windowDoor 1 to 9 are shifted to 0-based indexes. For
        // example, (1,1,1) reads element [0][0][0].
        if ((era > 0) && (era <= 6) && (uval > 0) && (uval <= 3)
                && (windowDoor > 0) && (windowDoor <= 9)) {
            return sc.getNrGlazing(era - 1, uval - 1, windowDoor - 1);
        } else {
            return 0;
        }
    }

    /* see setCommonWallsType(newvalue) */
    public float getCommonWallsType() {
        return st.getCommonWallsType();
    }

    /**
     * set commonWallsType to newValue
     * 
     * @param newValue
     *            Common wall type
     * @return Value returned by StratDat
     */
    public float setCommonWallsType(float newValue) {
        return st.setCommonWallsType(newValue);
    }

    /* see setCommonFloorsType(newValue) */
    public float getCommonFloorsType() {
        return st.getCommonFloorsType();
    }

    /**
     * set CommonFloorsType to newValue
     * 
     * @param newValue
     *            Common floor type
     * @return Value returned by StratDat
     */
    public float setCommonFloorsType(float newValue) {
        return st.setCommonFloorsType(newValue);
    }

    /**
     * get the Num_Region value for given row and column
     * 
     * @param row
     *            Num_Region array row
     * @param col
     *            Num_Region array column
     * @return Default Num_Region value
     */
    public float getDValueNR(int row, int col) {
        return sh.getDValueNR(row, col);
    }

    public float getDValueNR(int row) {
        // The column follows the current rateset. For example, RNtype 1 reads column 0.
        return getDValueNR(row, sc.getRntype() - 1); // RNtype counts from 1, the columns from 0
    }

    public final float getEhoodSPhr() {
        return sc.getEhoodSPhr();
    }

    /* see getEhoodSPhr() */
    public final void setEhoodSPhr(float val) {
        sc.setEhoodSPhr(val);
    }

    public final float getEhoodLPhr() {
        return sc.getEhoodLPhr();
    }

    /* see getEhoodLPhr() */
    public final void setEhoodLPhr(float val) {
        sc.setEhoodLPhr(val);
    }

    public final float getElevPhr() {
        return sc.getElevPhr();
    }

    /* see getElevPhr() */
    public final void setElevPhr(float val) {
        sc.setElevPhr(val);
    }

    public final float getEhoodSD() {
        return sc.getEhoodSD();
    }

    /* see getEhoodSD() */
    public final void setEhoodSD(float val) {
        sc.setEhoodSD(val);
    }

    public final float getEhoodLD() {
        return sc.getEhoodLD();
    }

    /* see getEhoodLD() */
    public final void setEhoodLD(float val) {
        sc.setEhoodLD(val);
    }

    public final float getElevD() {
        return sc.getElevD();
    }

    /* see getElevD() */
    public final void setElevD(float val) {
        sc.setElevD(val);
    }

    public final float getEhoodS() {
        return sc.getEhoodS();
    }

    /* see getEhoodS() */
    public final void setEhoodS(float val) {
        sc.setEhoodS(val);
    }

    public final float getEhoodL() {
        return sc.getEhoodL();
    }

    /* see getEhoodL() */
    public final void setEhoodL(float val) {
        sc.setEhoodL(val);
    }

    public final float getElevator() {
        return sc.getElevator();
    }

    /* see getElevator() */
    public final void setElevator(float val) {
        sc.setElevator(val);
    }

    /* see setStype(val) */
    public final int getStype() {
        return sc.getStype();
    }

    /**
     * set Skylight type index and adjust all skylights type
     * 
     * @param val
     *            Schedule parameter
     */
    public final void setStype(int val) {
        sc.setStype(val);

        setAllSkylightsBasedOnStype();
    }

    private void setAllSkylightsBasedOnStype() {
        // Only skylight types 5 to 7 change anything. They become glazings 45 to 47 on skylights
        // with a defined orientation.
        int skylightGlazing = sc.getStype() + 40; // skylights actual enumberations are in scale with the
                                                  // super windows

        switch (skylightGlazing) {
        case 45:
        case 46:
        case 47:
            for (int i = 0; i < 25; ++i) {
                if ((!(isOrientationUndefined(i))) && (isSkylightAssembly(i))) {
                    st.setWindowglazing(i, skylightGlazing); // adjust this glazing
                }
            }
            break;
        }

    }

    private float getCECnr(int ceczone, int index) {
        float result = 0;

        // Both the zone and the index count from 1. For example, zone 12 with index 3 reads
        // m_CECnr[11][2]. Out-of-range input returns 0.
        ceczone = ceczone - 1;
        index = index - 1;
        // protect this index
        if (ceczone >= 0 && ceczone < BlockD.m_CECnr.length) {
            // The index bound is taken from the first row, so every row is expected to be at least
            // that long.
            if (index >= 0 && index < BlockD.m_CECnr[0].length) {
                result = (float) BlockD.m_CECnr[ceczone][index];
            }
        }
        return result;
    }

    /**
     * get the CECnr for the given index (counted from 1) for the current CECZone ( sh.ceczone).
     * 
     * @param index
     *            Index of CECnr
     * @return Title 24 Specific CECnr value
     */
    public float getCECnr(int index) {
        return getCECnr(sh.getCeczone(), index);
    }

    /**
     * Maximum sq. Ft per floor.
     * 
     * @return Maximum square feet per floor
     */
    public int getMaxSqFtPerFloor() {
        if (isHEEDProperties) {
            return 4032;
        } else {
            return 46368;
        }
    }

    public void checkForOversizeSHW() {
        // Any positive summary value 79 raises error 299.
        if (getSummary(79) > 0) {
            displayError(299);
        }
    }
}
