package solar5.panels.utils;
import solar5.server.MasterDir;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.StratDat;
import solar5.utils.Comparator;
import solar5.utils.QuickSort;

/**
 * <p>Title: Solar5DataIntegrity</p>
 * <p>Description: This class provides the GUI with an API to the data.  It has
 * read/write access to the SchemeDat, StratDat and SchemeHet objects and
 * enforces data integrity rules when values are changed.</p>
 */
public class Solar5DataIntegrity {
  /*----------------------------------------------------------------------*/
  /*         CLASS CONSTANT DECLARATIONS                                  */

  private static boolean dataIntegrity;
  private static String[] orientationNames;
  private static boolean repair_door_window_assemblies;
  /**
   * 0 selects the bubble sort in sortWindows. Any other value selects QuickSort.
   */
  private static int sortMethod;
  /*----------------------------------------------------------------------*/
  /*                CLASS PROPERTIES                                      */

  private MasterDir md;
  private SchemeDat sc;
  private Scheme3D sc3d;
  private SchemeHet sh;
  private StratDat st;
  private final Solar5Server s5s;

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

}
