package solar5.panels.utils;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.Vector;

import solar5.Logger;
import solar5.Solar5App;
import solar5.server.EnvironmentCfg;
import solar5.server.SchemeDat;
import solar5.server.Solar5Server;
import solar5.server.StratDat;
import solar5.server.SummaryDat;

/**
 * Checks and repairs solar scheme data: range-checked setters, scheme and strategy helpers,
 * electric rate handling, and assembly repair logic.
 */
public class Solar5DataIntegrity {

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
    private static int recalculateAllOrigin;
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
        if (Math.abs((float) st.getStratfield(idnum0, 17)) <= 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNoCoolingSystem() {
        if (Math.abs((float) st.getStratfield(idnum0, 19)) <= 1) {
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
        if (Math.abs((float) st.getStratfield(idnum0, 17)) < 7) {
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
                                sc.setItemsII(row, (int) getDoorOrientationFromFacing(sc.getFacing(row)));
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
                                    setWindoworientation(row, (float) st.getStratfield(idnum0, row));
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
            sc.setSPanel(PVPOS, (int)(-1));
            sc.setSControl(PVPOS, (int)(-1)); // make them all the same value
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
                double sGPD = (double) 49.4;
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
     * Static, so the recalculation mode is shared by every instance.
     */
    private static int calcMode;
    /**
     * Static, so the combined scheme list used for the PV totals is shared by every instance.
     */
    private static Vector<Integer> comboIDs;
    private SummaryDat su;
    private SchemeDat sc;
    private StratDat st;
    @Deprecated
    private EnvironmentCfg ec;
    private final Solar5Server s5s;
    private final Solar5App s5a;
    int idnum0;
    private static String[] sdiMisc;
    private static String[] schemeNameChoices;
    private static boolean isHEEDProperties = false;
    /**
     * Static flag that requests the one-time door and window repair; repairAssemblyErrors clears
     * it.
     */
    private static boolean repair_door_window_assemblies;
}
