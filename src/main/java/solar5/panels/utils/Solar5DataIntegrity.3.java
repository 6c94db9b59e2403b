package solar5.panels.utils;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.buildingModel3D.ZoneInfoAccumulator;
import solar5.panels.WaitPanel;
import solar5.server.MasterDir;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.StratDat;

/**
 * Bridges the GUI and the server data (StratDat, SchemeDat, MasterDir), adjusting values on the
 * way in and out. dataIntegrity, calcMode and postCalcAlreadyCalled are static, so every instance
 * shares them.
 */
public class Solar5DataIntegrity {

    private static boolean dataIntegrity;

    /**
     * selected menu item.
     */
    private static int calcMode;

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

    private static boolean postCalcAlreadyCalled;
    private MasterDir md;
    private SchemeDat sc;
    private SchemeDat sc1;
    private Scheme3D sc3d;
    private SchemeHet sh;
    private StratDat st;
    private ZoneInfoAccumulator.ZoneInfo zi;
    private final Solar5Server s5s;
    private final Solar5App s5a;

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
    int idnum0;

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
            if ((float) (val1 - val2) > tolerance) {
                return false;
            } else {
                return true;
            }
        } else {
            if ((float) (val2 - val1) > tolerance) {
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

    private static String sdiMisc[];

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
     * Only the first column is compared with copac.
     */
    double[][] copacmap = {{0, 1}, {8.9, 2}, {13, 3}, {14.5, 4}, {19.5, 5}};

    /**
     * Each row is {low, high, code}. Only the two bounds are compared with afue.
     */
    double[][] cophtRangeMap = {{0.0, 0.0, 1}, {.72, .72, 2}, {.78, .78, 3},
        {.90, .90, 4}, {.97, .97, 5}, {1.0, 1.18, 6}, {3.41, 3.90, 6}};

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

}
