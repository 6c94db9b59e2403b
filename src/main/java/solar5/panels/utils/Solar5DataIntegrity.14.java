package solar5.panels.utils;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.server.DefaultsDat;
import solar5.server.MasterDir;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.Solar5Server;
import solar5.server.StratDat;

/**
 * Checks and adjusts solar project data: consistency tests between schemes
 * and the help configuration, plus getters and setters for roof, heating,
 * appliance, and solar system settings.
 */
public class Solar5DataIntegrity {

    // declarations for determining whether roof strategy has changed
    private static int[] roofTypes;
    private static int prevRoofIdnum0;
    private static int prevStratRoof;

    // ensure data integrity loading files with released software
    private static boolean dataIntegrity;

    // current calculation mode
    private static int calcMode;

    /**
     * This count is static and shared by all instances. Once it reaches 1, the small-window
     * warning stays silent.
     */
    private static int display_once_TASK_1014;

    private static boolean inTestForDataProblems = false;

    private MasterDir md;
    private SchemeDat sc;
    private Scheme3D sc3d;
    private StratDat st;
    private DefaultsDat df;
    private final Solar5Server s5s;
    private final Solar5App s5a;

    /**
     * Zero-based index of the active scheme, shown to users as idnum0 + 1.
     */
    int idnum0;

    // message strings
    private static String sdiMisc[];

    private static String sdiConfig;
    private static boolean isHEEDProperties = false;

    /**
     * This value is accepted as a zip in place of a real zip code.
     */
    public static int EPW_FILE;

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
            roofType = (int) roofTypes[0];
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


}
