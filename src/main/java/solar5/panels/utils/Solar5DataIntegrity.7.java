package solar5.panels.utils;

import java.awt.Color;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.Solar5Server;
import solar5.server.StratDat;

/**
 * Front for scheme and strategy data. Setters write only when the value differs and, where
 * checked, passes inRange, then request recalculation with calcMode. Thermal-mass edits also set
 * flag 30.
 */
public class Solar5DataIntegrity {

  /**
   * Passed to Solar5App.setCalc by every setter that requests recalculation.
   */
  private static int calcMode;
  private SchemeDat sc;
  private Scheme3D sc3d;
  private StratDat st;
  private final Solar5Server s5s;
  private final Solar5App s5a;
  int idnum0;
  private static String[] sdiMisc;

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

  private int[] glazemapGUI;

  /**
   * Whether a window is currently being resized.
   */
  private boolean windowSizeChanging = false;

  // State of the window saved when a resize starts.
  private int windowSizeChangingSavedWindowID;
  private float windowSizeChangingSavedWindowWidth;
  private float windowSizeChangingSavedWindowHeight;

  private static int sortMethod;
  private static String floor;
  private static String slab;
  private static String walls;
  private static String ceiling;

  private static final Color windowColor;
  private static final Color doorColor;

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

  private final boolean USE_DO_NOT_COUNT_FLOORS_FIX;

  /**
   * Slots 0 to 8; slots 2 and up are the ones nextUserscheme searches.
   */
  private final static int SCHEME_COUNT = 9;

  private final ZIAState[] ziaStates;

  private static final int CONDITION_SLAB_ON_GRADE = 0;
  private static final int CONDITION_BASEMENT = 1;
  private static final int CONDITION_AUTO_BASEMENT = 2;
  private static final int CONDITION_CRAWLSPACE = 3;
  private static final int CONDITION_10 = 4;
  private static final int CONDITION_11 = 5;
  private static final int CONDITION_12 = 6;
  final private static float[] modelBaseElevations;
  final private static float[] modelBuildingElevations;
  final private static float[] modelGradeElevations;

  private final static boolean[] modelHasCrawlSpaces;
  private static final int TEST_CONDITION = CONDITION_SLAB_ON_GRADE;

  private int[][] floorUnderFloorValiditionArray;

  final private static double[][] pdata;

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
}
