package solar5.panels.utils;

import solar5.Logger;
import solar5.Solar5App;
import solar5.server.BlockD;
import solar5.server.Schedule;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.StratDat;
import solar5.server.SummaryDat;

/**
 * Wraps the scheme, summary, strategy and schedule data with range checks. It converts 1-based
 * user indexes to 0-based array indexes and keeps the schedule revised flags and the energy-rate
 * flags in step with edits.
 */
public class Solar5DataIntegrity {

    /**
     * Electric rates scheme used by getECost(entry) and gEC(entry).
     */
    private int m_eCostIdnum = 0;

    /**
     * Electric rates bar used by getECost(entry) and gEC(entry).
     */
    private int m_eCostBar = 0;

    private static int calcMode;

    private SummaryDat su;
    private SchemeDat sc;
    private SchemeHet sh;
    private StratDat st;
    private Schedule m_sched;
    /**
     * Holds the default schedules. These are the reference for the revised flag and the source
     * that resetSchedule copies from.
     */
    private Schedule m_sched0;

    int idnum0;
    private static boolean isHEEDProperties;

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
