package solar5.panels.utils;

import java.awt.Color;
import java.text.MessageFormat;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.StratDat;

public class Solar5DataIntegrity {
  private static int[] roofTypes = { -1, 0, 0, 0, 3, 3, 3, 3, 3, 3, 3, 3 };
  private static int prevRoofIdnum0 = 0;
  private static int prevStratRoof = 0;

  private SchemeDat sc;
  private Scheme3D sc3d;
  private StratDat st;
  private final Solar5App s5a;
  private int[] glazemapGUI;
  private boolean windowSizeChanging;
  private int windowSizeChangingSavedWindowID;
  private float windowSizeChangingSavedWindowWidth;
  private float windowSizeChangingSavedWindowHeight;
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
  private static int countVintageHomes = 0;
  private static boolean dataIntegrity;
  private static int numInits = 0;
  private static int display_once_TASK_1014 = 0;
  private static int top_Level_TASK_1017 = 0;
  private static boolean postCalcAlreadyCalled = false;
  private static boolean message_posted_for_NFLAG_NO_ELECTRIC_RATE = false;
  private static boolean message_posted_for_NFLAG_NO_GAS_RATE = false;
  private static boolean inTestForDataProblems = false;
  private static String[] sdiMisc;
  private static boolean good_kernel_calc = true;
  private static boolean isHEEDProperties = true;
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
  private static int[] countAreaWarnings;
  private static int[] countWidthWarnings;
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
  private static float[] basicAirChgVals = { 1.0f, 0.5f, 0.4f, 0.3f, 0.1f };
  public static int EPW_FILE = -1;
  private static boolean dbmsg_on = false;
  private static boolean repair_door_window_assemblies = false;
  private static int sortMethod = 0;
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
} /* end of solar5.panels.utils.Solar5DataIntegrity */
