/*
 * STAND-IN for the simulation kernel, a native host program that is not rebuilt here.
 * libHEEDKernel.so (stubs/kernel/HEEDKernel.c) hands runKernelNative to run() below. It finds the
 * scheme and calculation mode in the project folder, builds the scheme's building from the basic
 * inputs in modes 243 and 246 (in mode 340 it applies the insulation and window type choices),
 * computes month-by-hour loads with a plain steady-state formula (the sun through the windows from
 * the latitude included) and writes the results back through the program's own data classes: het arrays, summary row, energy
 * costs and plain utility bills (the rate screens' baseline and above-baseline prices or the flat
 * rates' one price, meter charges), each row and each season's daily charge to the cent and the
 * total their sum, as the bills show them.
 * The wind is a plain model of the latitude and hour (mph): 5 + 0.1 a degree of latitude, a fifth
 * more in spring and less in autumn, 40% more at 3 pm and less at 3 am. The indoor air speed is the
 * air the air changes move through the house each hour (air changes x volume) through a doorway.
 * The base case also records its gas and electric rate choices, wall and insulation, roof
 * reflectance and building type; every run fills the building type's typical internal loads and
 * the strategy's costs a year.
 * Internal gains follow the building type's schedule (scheduleN.dat) and the Internal loads screen's
 * values; the water heater and the Appliances screen's added appliances add their gas and electricity,
 * and a scheme with no gas rate pays nothing for gas. The heating and cooling and insulation choices
 * set their efficiencies and U-values, the Pollution screens' factors give the CO2, PV modules make
 * electricity and solar collectors take a share of the water heating, at the solar hot water screen's
 * gain factor FR(ta) and loss factor FR UL (which that screen stores negative, in W/sq m-C; turned here
 * into Btu/h-sq ft-F, as the collector formula takes it). Each run writes the hand-off
 * files of the project folder: schemeN.csv (the hourly values), schemeN.cclink and, for a full-year
 * calculation, schemeN.txt (the scheme, its location, weather and main inputs as plain text).
 * It is not the real kernel.
 */
package heed.kernel.standin;

import heed.kernel.HEEDKernel;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import solar5.Properties;
import solar5.model.schedules.KernelConstants.BuildingType;
import solar5.model.schedules.KernelConstants.DescriptionType;
import solar5.server.MasterDir;
import solar5.server.Schedule;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.StratDat;
import solar5.server.SummaryDat;
import solar5.zipcode.ZipCode;
import solar5.zipcode.ZipCodeDB;

public final class StandInKernel {

    /** Progress states this stand-in reports (see ProgressBarKernelProgressListener). */
    public static final int REPORTING_STATES = 0x8 | 0x10 | 0x20 | 0x100 | 0x200 | 0x400;

    private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private static final int COMPONENTS = 12;          // heat indices 0..11: windows, skylight, walls, roof, floor, slab
    private static final int WINDOW_SLOTS = 5;         // heat indices 0..4: windows south, west, north, east; skylights
    /** Share of the clear-sky sun an average day brings (the plain climate has no clouds of its own). */
    private static final double SKY = 0.6;
    private static final int LIGHTS = 12, EQUIPMENT = 13, PEOPLE = 14, VENTILATION = 15, TOTALS = 16;
    /** Heat loss and gain index of the air's design figures (the System sizing screen's ventilation row). */
    private static final int DESIGN_VENTILATION = 18;
    /** Billing seasons where the rate screens set none: winter runs from November to April. */
    private static final int WINTER_BEGINS = 11, WINTER_ENDS = 4;
    /**
     * The code house's internal loads: lights and equipment (W/sq ft), floor area a person (sq ft),
     * heat a person (Btu/h); the moisture a person (Btu/h) is only shown as typical, not computed.
     */
    private static final float LIGHTS_W = 1.0f, EQUIPMENT_W = 1.0f, AREA_PER_PERSON = 500, PERSON_BTUH = 230,
            PERSON_MOISTURE_BTUH = 190;
    /** Hot water where the water heater screen sets none: gallons a person a day, mains and tank temperatures (deg F). */
    private static final float GALLONS_A_PERSON = 20, MAINS_F = 58, TANK_F = 120;
    /** The code house's wall and roof U-values (Btu/h-sq ft-F), insulated to the current energy code. */
    private static final float CODE_U_WALL = 0.082f, CODE_U_ROOF = 0.035f;
    /** The water heater's tank number on the water heater screen. */
    private static final int TANK = 1;
    /**
     * Efficiencies of the Heating and cooling screen's choices (strategies 17 and 19): 1 none, 2-5
     * the furnaces (AFUE) and air conditioners (SEER) their labels name, 6 electric resistance heat
     * (COP 1) and the evaporative cooler; 7-9 the heat pumps (HSPF, and SEER as the air conditioners).
     */
    private static final float[] FURNACE_AFUE = {0, 0, 0.72f, 0.78f, 0.90f, 0.97f, 1, 7.7f, 8.5f, 10};
    private static final float[] AIRCON_SEER = {0, 0, 8.9f, 13, 14.5f, 19.5f, 0, 13, 14.5f, 19.5f};
    /** An evaporative cooler's effectiveness (percent) where none is set, and the SEER its fan comes to. */
    private static final float EVAPORATIVE_EFF = 85, EVAPORATIVE_SEER = 40;
    /** CO2 (pounds) a kWh and a therm where the Pollution screens set none. */
    private static final float CO2_KWH = 0.7f, CO2_THERM = 11.7f;
    /** The solar systems screens' PV modules and solar collectors (index of the panel arrays). */
    private static final int PV_PANELS = 0, COLLECTORS = 1;
    /** Share of the sun on the modules that PV turns into electricity, after the inverter. */
    private static final double PV_EFFICIENCY = 0.12;
    /** A collector's gain and loss (Btu/h-sq ft-F) factors where the solar hot water screen sets none. */
    private static final float COLLECTOR_GAIN = 0.7f, COLLECTOR_LOSS = 0.8f;
    /** Btu/h-sq ft-F in a W/sq m-C, the unit of the solar hot water screen's loss factor FR UL. */
    private static final double BTUH_SQFT_F_PER_W_SQM_C = 0.17611;
    /** The opening (sq ft) the indoor air moves through from room to room: a doorway of 3 by 6.67 ft. */
    private static final float DOORWAY = 20;

    private StandInKernel() {
    }

    /** Called from Java_heed_kernel_HEEDKernel_runKernelNative; returns the hours computed, or -1. */
    public static int run(String schemeDir, String utilDir, String tmyDir, boolean trace, int states) {
        try {
            return calculate(new File(schemeDir), new File(tmyDir), trace, states);
        } catch (Throwable t) {
            System.err.println("StandInKernel: calculation failed: " + t);
            t.printStackTrace();
            return -1;
        }
    }

    private static void progress(int states, int state, int scheme, int month, int day, int hour) {
        if ((states & state) != 0)
            HEEDKernel.progress(state, scheme, month, day, hour);
    }

    private static int calculate(File dir, File tmyDir, boolean trace, int states) throws Exception {
        final SummaryDat su = new SummaryDat();
        final File suFile = new File(dir, "summaryb.dat");
        if (!su.read(suFile))
            return -1;
        final StratDat st = new StratDat();
        st.read(new File(dir, "stratb.dat"));
        final int idnum1 = su.getIdnum1();
        if (idnum1 < 1 || idnum1 > 9)
            return -1;
        final int mode = (int) st.getStratfield(idnum1 - 1, StratDat.CALCMODE);
        final int scheme = (mode == 201 && su.getIdnum2() >= 1 && su.getIdnum2() <= 9) ? su.getIdnum2() : idnum1;
        final int s = scheme - 1;
        su.setIdnum1(scheme); // mode 201: the copy is the current scheme afterwards
        if (trace)
            System.err.println("StandInKernel: scheme " + scheme + ", mode " + mode + ", folder " + dir);

        final File scFile = new File(dir, "scheme" + scheme + "b.dat");
        final File heFile = new File(dir, "scheme" + scheme + "b.het");
        final SchemeDat sc = new SchemeDat(s);
        if (!sc.read(scFile))
            return -1;
        final SchemeHet he = new SchemeHet();
        he.read(heFile);
        final boolean twelveDay = !sc.getNflag(37);
        progress(states, 0x8, scheme, 0, 0, 0);

        // Location: latitude of the zip code's city from zipcodes.sce, else the scheme's own; a CEC
        // climate zone (zip 1-16) keeps the latitude the user typed for it.
        final float zipField = st.getStratfield(s, StratDat.ZIPCODE);
        final int zip = (int) zipField;
        ZipCode place = null;
        if (zip >= 1) {
            final ZipCodeDB db = ZipCodeDB.getZipCodeDBInstance(tmyDir);
            final ZipCode[] cities = db == null ? null : db.getZipCodeArray(zip);
            if (cities != null && cities.length > 0) {
                final int city = Math.min(cities.length - 1, Math.max(0, Math.round((zipField - zip) * 10)));
                place = cities[city];
            }
        }
        float lat = place != null && (zip > 16 || sc.getSlat() == 0) ? place.getLatitude() : Float.NaN;
        if (Float.isNaN(lat) || lat == 0)
            lat = sc.getSlat() != 0 ? sc.getSlat() : 37;
        sc.setSlat(lat);

        if (mode == 243 || mode == 246)
            buildFromBasicInputs(sc, st, s, mode == 246);
        else if (mode == 340) {
            applyInsulationStrategy(sc, st, s);
            applyWindowTypeStrategy(sc, st, s);
        }
        // The Heating and cooling screen's choices (positive strategies; negative ones are the user's
        // own values on the HVAC system screen) set the efficiencies that screen shows.
        final int furnaceChoice = (int) st.getStratfield(s, StratDat.FURNACE);
        final int airconChoice = (int) st.getStratfield(s, StratDat.AIRCONDITIONER);
        if (furnaceChoice >= 1 && furnaceChoice < FURNACE_AFUE.length)
            sc.setCopht(FURNACE_AFUE[furnaceChoice]);
        if (airconChoice >= 1 && airconChoice < AIRCON_SEER.length) {
            sc.setCopac(AIRCON_SEER[airconChoice]);
            if (airconChoice == 6 && sc.getEvapEff() <= 0)
                sc.setEvapEff(EVAPORATIVE_EFF);
        }
        // Air changes an hour: the user's own winter value (HVAC system screen, flag 44), else the
        // Infiltration screen's choice, else the scheme's; the HVAC system screen shows the one in use.
        final float choiceAch = infiltrationAirChanges((int) st.getStratfield(s, StratDat.INFILTRATION));
        if (sc.getNflag(44) && sc.getAirchgw() > 0)
            sc.setAirchg(sc.getAirchgw());
        else if (choiceAch > 0)
            sc.setAirchg(choiceAch);
        if (!sc.getNflag(44))
            sc.setAirchgw(sc.getAirchg());
        // Hourly percentages of the building type's schedule (scheduleN.dat), null where it has none.
        final double[][] schedule = readSchedule(new File(dir, "schedule" + scheme + ".dat"), sc.getRntype());

        // Climate: plain sine model of the outdoor temperature from the latitude (deg F).
        final double absLat = Math.abs(lat);
        final double mean = 90 - 0.8 * absLat, seasonal = Math.max(4, 0.45 * absLat - 5), swing = 9;
        final double[][] tout = new double[12][24];
        float hdd = 0, desmin = Float.MAX_VALUE, desmax = -Float.MAX_VALUE;
        for (int m = 0; m < 12; m++) {
            final double monthMean = mean - seasonal * Math.cos(2 * Math.PI * (m - 0.1) / 12) * Math.signum(lat == 0 ? 1 : lat);
            for (int h = 0; h < 24; h++)
                tout[m][h] = monthMean + swing * Math.cos(2 * Math.PI * (h - 15) / 24);
            sc.setTmax(m, (float) (monthMean + swing));
            sc.setTmin(m, (float) (monthMean - swing));
            desmin = Math.min(desmin, (float) (monthMean - swing));
            desmax = Math.max(desmax, (float) (monthMean + swing));
            hdd += DAYS[m] * Math.max(0, 65 - monthMean);
        }
        sc.setHdd(hdd);
        sc.setDesmin(desmin);
        sc.setDesmax(desmax);
        // Wind: plain model from the latitude, its mean (mph) here, its month and hour in the hour loop.
        final double windMean = 5 + 0.1 * absLat;
        final float heatSet = sc.getComlow() >= 55 && sc.getComlow() <= 75 ? sc.getComlow() : 68;
        final float coolSet = sc.getComhi() > heatSet && sc.getComhi() <= 90 ? sc.getComhi() : 78;

        // Conductances (Btu/h-F): area x U for each envelope component, ACH x volume for air.
        final double[] ua = new double[COMPONENTS];
        double uaEnvelope = 0;
        for (int k = 0; k < COMPONENTS; k++) {
            ua[k] = Math.max(0, sc.getArea(k)) * Math.max(0, sc.getUval(k));
            uaEnvelope += ua[k];
        }
        final float volume = sc.getVolume() > 0 ? sc.getVolume() : sc.getAreat() * Math.max(sc.getFltoce(), 8);
        final double uaAir = 0.018 * Math.max(0, sc.getAirchg()) * volume;
        final double uaTotal = Math.max(1, uaEnvelope + uaAir);
        // Indoor air speed (mph): the air changes' air (cu ft an hour) through a doorway.
        final double indoorSpeed = Math.max(0, sc.getAirchg()) * volume / DOORWAY / 5280;

        // Heating and cooling systems: the strategy value 1 means none; efficiencies from the scheme.
        final int furnace = Math.abs((int) st.getStratfield(s, StratDat.FURNACE));
        final int aircon = Math.abs((int) st.getStratfield(s, StratDat.AIRCONDITIONER));
        final double copht = sc.getCopht() > 0 ? sc.getCopht() : 0.78;
        final double heatEff = furnace == 1 ? 0 : copht < 3.41 ? copht : copht / 3.412; // HSPF to COP
        final boolean electricHeat = heatEff >= 1;
        final double seer = aircon == 1 ? 0 : sc.getCopac() > 0 ? sc.getCopac() : sc.getEvapEff() > 0 ? EVAPORATIVE_SEER : 13;
        // Rates: the fuel and electric rate screens' values in the het, else the scheme's, else plain ones;
        // with no gas rate chosen on the Utility rates screen (strategy field 2 = 0) gas costs nothing.
        final boolean noGas = (int) st.getStratfield(s, StratDat.FUEL_RATES) == 0;
        final double gasPrice = he.getGasbase() > 0 ? he.getGasbase() : sc.getGas() > 0 ? sc.getGas() : 1.5; // $/therm
        final double gasPaid = noGas ? 0 : gasPrice;
        final double elecPrice = he.getElectbase() > 0 ? he.getElectbase() : sc.getRate() > 0 ? sc.getRate() : 0.2; // $/kWh
        final int[] gasWinter = season(he.getGwinterbeg(), he.getGwinterend());
        final int[] elecWinter = season(he.getEwinterbeg(), he.getEwinterend());
        final float areat = sc.getAreat();
        // Internal loads screen: heat and moisture a person (Btu/h; the moisture only loads the air
        // conditioner), electric and other equipment (W/sq ft) and gas equipment (Btu/h a sq ft).
        final double personBtuh = sc.getPbtuh() > 0 ? sc.getPbtuh() : PERSON_BTUH;
        final double personMoisture = Math.max(0, sc.getPbtuh() > 0 ? sc.getPbtuhl() : PERSON_MOISTURE_BTUH);
        final double equipmentW = Math.max(0, sc.getREheatPhr()) + Math.max(0, sc.getEEheatPhr());
        final double gasEquipmentBtuh = Math.max(0, sc.getDGheatPhr());
        // Appliances screen: the added appliances' energy a year, spread evenly over the hours, in the
        // columns water heating gas (therms) and electricity (kWh), appliance gas and electricity, and
        // electric vehicle; the appliances' own energy is also heat in the home. (The SBEED screens lay
        // the table out otherwise; there the stand-in leaves it alone.)
        final boolean sbeed = sc.getNflag(23);
        final double[] added = new double[5];
        for (int row = 0; row < (sbeed ? 0 : 10); row++)
            for (int c = 0; c < added.length; c++)
                added[c] += sc.getAppliance(row, c);
        for (int c = 0; c < added.length; c++)
            added[c] = Math.max(0, added[c]) / 8760;
        // Water heater screen: type (0 none; storage 1 gas, 2 electric, 3 propane, 4 fuel oil; tankless
        // 5 gas, 6 electric; 7 electric heat pump: so 2, 6 and 7 use electricity and the rest burn
        // fuel), energy factor, gallons a day and tank temperature of tank 1; hot water is used evenly
        // over the day.
        final int whType = sc.getWHtype();
        final boolean whElectric = whType == 2 || whType == 6 || whType == 7;
        final double whFactor = sc.getSEF(TANK) > 0 ? sc.getSEF(TANK) : sc.getWHeFactor() > 0 ? sc.getWHeFactor() : 0.6;
        final double gallons = sc.getSGPD(TANK) > 0 ? sc.getSGPD(TANK) : GALLONS_A_PERSON * Math.max(0, sc.getPeople());
        final double tank = sc.getSTSet(TANK) > MAINS_F ? sc.getSTSet(TANK) : TANK_F;
        final double whBtuh = whType == 0 ? 0 : gallons * 8.34 * (tank - MAINS_F) / whFactor / 24;
        final double whThermsHour = (whElectric ? 0 : whBtuh / 100000) + added[0];
        final double whKwhHour = (whElectric ? whBtuh / 3412 : 0) + added[1];
        // CO2 (pounds) at the Pollution screens' factors a kWh and a therm, where set.
        final double co2Kwh = sc.getPollute(0, 0) > 0 ? sc.getPollute(0, 0) : CO2_KWH;
        final double co2Therm = sc.getPollute(0, 1) > 0 ? sc.getPollute(0, 1) : CO2_THERM;

        double heatLoad = 0, coolLoad = 0, therms = 0, kwhCool = 0, kwhFans = 0, kwhLights = 0, kwhEqpt = 0, kwhHeat = 0;
        final double[] monthKwh = new double[12], monthTherms = new double[12];
        final double[][] touKwh = new double[2][3]; // [winter, summer][on, mid, off peak]
        double thermsWater = 0, thermsEquipment = 0, kwhWater = 0, kwhEquipmentOwn = 0, thermsEquipmentOwn = 0;
        double elecCost = 0, hoursHeat = 0, hoursCool = 0, qIntSum = 0;
        float peakHeat = 0, peakCool = 0;
        int peakHeatMonth = 0, peakHeatHour = 0, peakCoolMonth = 0, peakCoolHour = 0;
        // Sun through the windows: each glazing assembly's glass falls in a window slot as the program's
        // Recalc places it (0-3 upright windows facing south, west, north, east; 4 tilted under 45 deg).
        final float[][][] sunlit = (float[][][]) field(sc, "sunlitHM").get(sc);
        final int[] slotOf = new int[SchemeDat.assemblySize];
        final double[] assemblyGlass = new double[SchemeDat.assemblySize], slotGlass = new double[WINDOW_SLOTS];
        for (int a = 0; a < SchemeDat.assemblySize; a++) {
            if (sc.getQty(a) <= 0)
                continue;
            slotOf[a] = windowSlot(sc, a);
            assemblyGlass[a] = glass(sc, a);
            slotGlass[slotOf[a]] += assemblyGlass[a];
        }
        double solarGain = 0;
        final float[][] iaTemp = (float[][]) field(he, "IATemp").get(he);
        final float[][] siteKwh = (float[][]) field(he, "SitekWhr").get(he);
        final float[][] eqKwh = (float[][]) field(he, "EQkwhr").get(he);
        // CO2 (pounds), the water heater's energy and the appliances' gas (Btu/h; the graphs show kBtu/h,
        // or kWh for an electric water heater), wind and indoor air speed (mph).
        final float[][] co2 = (float[][]) field(he, "TotalCO2").get(he), whEnergy = (float[][]) field(he, "WHener").get(he);
        final float[][] eqFuel = (float[][]) field(he, "EQfuel").get(he);
        final float[][] windVel = (float[][]) field(he, "WindVel").get(he), iaVel = (float[][]) field(he, "IAvel").get(he);
        // PV and solar collectors (the solar systems screens): the modules' or collectors' number
        // times the area of each, at their tilt and facing (degrees west of south), times the share of
        // them the shading calculation finds sunlit.
        final float[][][] sunlitPanels = (float[][][]) field(sc, "sunlitCHM").get(sc);
        final float[][] pvKwh = (float[][]) field(he, "PV").get(he), shw = (float[][]) field(he, "SHW").get(he);
        final double pvArea = panelArea(sc, PV_PANELS), collectorArea = panelArea(sc, COLLECTORS);
        final double collectorGain = sc.getSFrTa(COLLECTORS) > 0 ? sc.getSFrTa(COLLECTORS) : COLLECTOR_GAIN;
        final double collectorLoss = sc.getSFrUL(COLLECTORS) < 0 ? -sc.getSFrUL(COLLECTORS) * BTUH_SQFT_F_PER_W_SQM_C
                : COLLECTOR_LOSS;
        final double waterLoadDay = whBtuh * whFactor * 24; // heat into the hot water a day (Btu)
        final double[][] csv = new double[12 * 24][];
        double pvYear = 0, shwSaved = 0, pvPeaks = 0;

        for (int m = 0; m < 12; m++) {
            progress(states, 0x10, scheme, m + 1, 0, 0);
            progress(states, 0x20, scheme, m + 1, 1, 0);
            final double days = DAYS[m];
            final double weight = twelveDay ? 1 : days;
            final int season = isWinter(m + 1, elecWinter) ? 0 : 1;
            // The day computed stands for the month's 15th, or with twelve typical days in the Climate
            // screen's month for its day; the graphs name the typical days by their month and day.
            final int day = twelveDay && m + 1 == sc.getTmymon() && sc.getTmyday() >= 1
                    ? Math.min(sc.getTmyday(), DAYS[m]) : 15;
            if (twelveDay) {
                sc.setTmon(m, m + 1);
                sc.setTday(m, day);
            }
            // The collectors' useful heat each hour (Btu/h) and the share of the day's water heating
            // it covers, the water heater's energy it saves.
            final double[] collected = new double[24];
            double collectedDay = 0;
            for (int h = 0; h < 24; h++) {
                final double on = sunOn(lat, m, day, h, sc.getSTilt(COLLECTORS), sc.getSFacing(COLLECTORS))
                        * sunlitPanels[m][h][COLLECTORS];
                collected[h] = collectorArea * Math.max(0, collectorGain * on - collectorLoss * (tank - tout[m][h]));
                collectedDay += collected[h];
            }
            final double solarShare = waterLoadDay > 0 ? Math.min(1, collectedDay / waterLoadDay) : 0;
            shwSaved += whBtuh * solarShare * 24 * days;
            double pvPeak = 0; // the day's highest hourly PV output (kW)
            for (int h = 0; h < 24; h++) {
                final boolean home = h < 8 || h >= 18;
                final double peopleFrac = schedule[0] != null ? schedule[0][h] : home ? 1.0 : 0.4;
                final double lightFrac = schedule[1] != null ? schedule[1][h]
                        : (h >= 17 && h <= 22) ? 1.0 : (h >= 6 && h <= 8) ? 0.5 : 0.1;
                final double eqptFrac = schedule[2] != null ? schedule[2][h]
                        : ((h >= 7 && h <= 9) || (h >= 17 && h <= 22)) ? 0.8 : 0.4;
                final double lightsW = Math.max(0, sc.getLights()) * areat * lightFrac;
                final double ownEqptW = equipmentW * areat * eqptFrac, ownGasBtuh = gasEquipmentBtuh * areat * eqptFrac;
                final double eqptW = ownEqptW + (added[3] + added[4]) * 1000;
                final double eqptTherms = ownGasBtuh / 100000 + added[2];
                final double qLights = lightsW * 3.412;
                final double qEqpt = (ownEqptW + added[3] * 1000) * 3.412 + ownGasBtuh + added[2] * 100000;
                final double qPeople = Math.max(0, sc.getPeople()) * personBtuh * peopleFrac;
                final double qInt = qLights + qEqpt + qPeople;
                qIntSum += qInt * days;
                // The sun on each window slot times its glass area and its assemblies' SHGC, weighted by
                // the share of their glass the shading calculation finds sunlit (the slot's own SHGC
                // where no assembly is in it).
                final double[] on = sunOnWindows(lat, m, day, h), qSun = new double[WINDOW_SLOTS];
                double qSunAll = 0;
                for (int k = 0; k < WINDOW_SLOTS; k++) {
                    double shgc = slotGlass[k] > 0 ? 0 : Math.max(0, sc.getSc(k));
                    for (int a = 0; a < SchemeDat.assemblySize; a++)
                        if (assemblyGlass[a] > 0 && slotOf[a] == k)
                            shgc += assemblyGlass[a] * Math.max(0, sc.getScoef(a)) * sunlit[m][h][a] / slotGlass[k];
                    qSun[k] = Math.max(0, sc.getArea(k)) * shgc * on[k];
                    qSunAll += qSun[k];
                }
                solarGain += qSunAll * days;

                // Indoor temperature floats between the thermostat settings.
                final double to = tout[m][h];
                final double tin = Math.min(coolSet, Math.max(heatSet, to + (qInt + qSunAll) / uaTotal));
                double total = 0;
                for (int k = 0; k < COMPONENTS; k++) {
                    final double q = ua[k] * (to - tin) + (k < WINDOW_SLOTS ? qSun[k] : 0);
                    he.setHeat(k, m, h, (float) q);
                    total += q;
                }
                final double qAir = uaAir * (to - tin);
                he.setHeat(LIGHTS, m, h, (float) qLights);
                he.setHeat(EQUIPMENT, m, h, (float) qEqpt);
                he.setHeat(PEOPLE, m, h, (float) qPeople);
                he.setHeat(VENTILATION, m, h, (float) qAir);
                total += qAir + qInt;
                he.setHeat(TOTALS, m, h, (float) total);

                // Negative: heat the furnace supplies; positive: heat the air conditioner removes.
                final double heatBtu = Math.max(0, -total);
                final double coolBtu = total > 0 ? total + Math.max(0, sc.getPeople()) * personMoisture * peopleFrac : 0;
                final double hThermsHeat = heatEff > 0 && !electricHeat ? heatBtu / heatEff / 100000 : 0;
                final double hThermsGas = hThermsHeat + whThermsHour + eqptTherms;
                final double hKwhHeat = electricHeat ? heatBtu / heatEff / 3412 : 0;
                final double hKwhCool = seer > 0 ? coolBtu / (seer * 1000) : 0;
                final double hKwhFans = (heatEff > 0 ? heatBtu : 0) * 1e-5 + (seer > 0 ? coolBtu : 0) * 1e-5;
                final double hKwhElec = hKwhHeat + hKwhCool + hKwhFans + (lightsW + eqptW) / 1000 + whKwhHour;
                final double hKwhPV = pvArea * sunOn(lat, m, day, h, sc.getSTilt(PV_PANELS), sc.getSFacing(PV_PANELS))
                        * sunlitPanels[m][h][PV_PANELS] * PV_EFFICIENCY / 3412;
                he.setOatemp(m, h, Math.round(to));
                he.setIndoortemp(m, h, (float) tin);
                he.setStored(m, h, (float) coolBtu);
                he.setAirvol(m, h, sc.getAirchg());
                he.setHvacld(m, h, (float) total);
                he.setKwhrlt(m, h, (float) hKwhFans);
                he.setCostga(m, h, (float) (hThermsGas * gasPaid));
                he.setCostel(m, h, (float) (hKwhElec * elecPrice));
                iaTemp[m][h] = (float) tin;
                siteKwh[m][h] = (float) (hKwhElec + hThermsGas * 29.3);
                eqKwh[m][h] = (float) (eqptW / 1000);
                co2[m][h] = (float) (hKwhElec * co2Kwh + hThermsGas * co2Therm);
                whEnergy[m][h] = (float) whBtuh;
                eqFuel[m][h] = (float) (eqptTherms * 100000);
                windVel[m][h] = (float) (windMean * (1 + 0.2 * Math.cos(2 * Math.PI * (m - 3) / 12) * Math.signum(lat == 0 ? 1 : lat))
                        * (1 + 0.4 * Math.cos(2 * Math.PI * (h - 15) / 24)));
                iaVel[m][h] = (float) indoorSpeed;
                pvKwh[m][h] = (float) hKwhPV;
                shw[m][h] = (float) (collectedDay > 0 ? collected[h] * solarShare * waterLoadDay / collectedDay : 0);
                csv[m * 24 + h] = new double[] {m + 1, h + 1, to, tin, heatBtu, coolBtu, hKwhElec, hThermsGas, hKwhPV};
                pvYear += hKwhPV * days;
                pvPeak = Math.max(pvPeak, hKwhPV);

                heatLoad += heatBtu * days;
                coolLoad += coolBtu * days;
                therms += hThermsHeat * days;
                thermsWater += whThermsHour * days;
                thermsEquipment += eqptTherms * days;
                thermsEquipmentOwn += ownGasBtuh / 100000 * days;
                kwhWater += whKwhHour * days;
                kwhEquipmentOwn += ownEqptW / 1000 * days;
                kwhCool += hKwhCool * days;
                kwhFans += hKwhFans * days;
                kwhLights += lightsW / 1000 * days;
                kwhEqpt += eqptW / 1000 * days;
                kwhHeat += hKwhHeat * days;
                monthKwh[m] += hKwhElec * days;
                monthTherms[m] += hThermsGas * days;
                touKwh[season][season == 0
                        ? touPeriod(h, sc.getTouWOnBeg(), sc.getTouWPMBeg(), sc.getTouWOffBeg(), sc.getTouWAMBeg())
                        : touPeriod(h, sc.getTouSOnBeg(), sc.getTouSPMBeg(), sc.getTouSOffBeg(), sc.getTouSAMBeg())] += hKwhElec * days;
                elecCost += hKwhElec * elecPrice * days;
                if (heatBtu > 0)
                    hoursHeat += weight;
                if (coolBtu > 0)
                    hoursCool += weight;
                if (heatBtu > peakHeat) {
                    peakHeat = (float) heatBtu;
                    peakHeatMonth = m + 1;
                    peakHeatHour = h + 1;
                }
                if (coolBtu > peakCool) {
                    peakCool = (float) coolBtu;
                    peakCoolMonth = m + 1;
                    peakCoolHour = h + 1;
                }
            }
            pvPeaks += pvPeak * weight;
            progress(states, 0x100, scheme, m + 1, 1, 0);
            progress(states, 0x200, scheme, m + 1, 0, 0);
        }

        // Design loads for system sizing: heat loss at (comfort low - design min), gain at (design max - comfort high).
        double lossTotal = 0, gainTotal = 0;
        for (int k = 0; k < COMPONENTS; k++) {
            sc.setHeatloss(k, (float) (ua[k] * (heatSet - desmin)));
            sc.setHeatgain(k, (float) (ua[k] * Math.max(0, desmax - coolSet)));
            lossTotal += ua[k] * (heatSet - desmin);
            gainTotal += ua[k] * Math.max(0, desmax - coolSet);
        }
        sc.setHeatloss(DESIGN_VENTILATION, (float) (uaAir * (heatSet - desmin)));
        sc.setHeatgain(DESIGN_VENTILATION, (float) (uaAir * Math.max(0, desmax - coolSet)));
        sc.setHeatloss(26, (float) (lossTotal + uaAir * (heatSet - desmin)));
        sc.setHeatgain(26, (float) (gainTotal + uaAir * Math.max(0, desmax - coolSet)));
        sc.setComlow(heatSet);
        sc.setComhi(coolSet);

        // Utility bills: the winter and summer sums of the month-by-hour therms and kWh; use up to the
        // baseline allowance (a day) at the baseline price, the rest at the price above the baseline.
        final double[] therms2 = new double[2], kwh2 = new double[2];
        final int[] gasDays = new int[2], elecDays = new int[2];
        for (int m = 0; m < 12; m++) {
            final int g = isWinter(m + 1, gasWinter) ? 0 : 1, e = isWinter(m + 1, elecWinter) ? 0 : 1;
            therms2[g] += monthTherms[m];
            gasDays[g] += DAYS[m];
            kwh2[e] += monthKwh[m];
            elecDays[e] += DAYS[m];
        }
        // The flat rate (the Utility rates screen's rate 7) bills as its bill shows it: the meter
        // charge for the year's days and every kWh at the base price.
        final boolean flat = !sbeed && (int) st.getStratfield(s, StratDat.ELECTRICITY_RATES) == 7;
        if (flat) {
            kwh2[0] += kwh2[1];
            kwh2[1] = 0;
            elecDays[0] += elecDays[1];
            elecDays[1] = 0;
        }
        // The flat gas rate (fuel rate 6) likewise: the customer charge for the year's days and every
        // therm at the base price.
        final boolean flatGas = (int) st.getStratfield(s, StratDat.FUEL_RATES) == 6;
        if (flatGas) {
            therms2[0] += therms2[1];
            therms2[1] = 0;
            gasDays[0] += gasDays[1];
            gasDays[1] = 0;
        }
        final int year = java.time.Year.now().getValue();
        final double summerGas = he.getGbasez1() > 0 ? he.getGbasez1() : gasPrice;
        final double[][] gasRate = {{gasPrice, he.getGabovebase() > 0 ? he.getGabovebase() : gasPrice},
                                    {summerGas, he.getGbasez2() > 0 ? he.getGbasez2() : summerGas}};
        final double[][] gasBill = bill(therms2, gasDays, flatGas ? new double[2] : new double[] {he.getWallot(), he.getSallot()},
                noGas ? new double[2][2] : gasRate);
        final double[][] elecRate = {{elecPrice, he.getEabovebase() > 0 ? he.getEabovebase() : elecPrice},
                                     {elecPrice, he.getEabovebase() > 0 ? he.getEabovebase() : elecPrice}};
        final double[][] elecBill2 = bill(kwh2, elecDays, flat ? new double[2] : new double[] {he.getEallocw(), he.getEallocs()},
                elecRate);
        final double custom = noGas ? 0 : Math.max(0, he.getGcustomchg());
        final double meter = he.getEmetersf() > 0 ? he.getEmetersf() : Math.max(0, sc.getTouMeterChg()); // $ a day
        // Each bill's total is the sum of its rows as they show: the costs and each season's daily
        // charge to the cent.
        final double[] gasCharge = {cents(gasDays[0] * custom), cents(gasDays[1] * custom)};
        final double[] elecCharge = {cents(elecDays[0] * meter), cents(elecDays[1] * meter)};
        final double gasTotal = cents(gasBill[0][1] + gasBill[0][3] + gasBill[1][1] + gasBill[1][3] + gasCharge[0] + gasCharge[1]);
        final double elecBill = cents(elecBill2[0][1] + elecBill2[0][3] + elecBill2[1][1] + elecBill2[1][3] + elecCharge[0]
                + elecCharge[1]);
        final double[][] touRate = {{sc.getTouWOn(), sc.getTouWMid(), sc.getTouWOff()},
                                    {sc.getTouSOn(), sc.getTouSMid(), sc.getTouSOff()}};
        final double[][] touCharge = new double[2][3];
        double touTotal = elecCharge[0] + elecCharge[1];
        for (int season = 0; season < 2; season++)
            for (int p = 0; p < 3; p++) {
                touCharge[season][p] = cents(touKwh[season][p] * touRate[season][p]);
                touTotal += touCharge[season][p];
            }
        touTotal = cents(touTotal);
        // PV electricity is worth the base price; the solar collectors save the water heater's gas or
        // electricity: whole kWh and therms, as the bill rows count them, each to the cent as the bills
        // show them. The net figures take both off.
        pvYear = Math.round(pvYear);
        final double pvValue = cents(pvYear * elecPrice);
        final double shwTherms = whElectric ? 0 : Math.round(shwSaved / 100000), shwKwh = whElectric ? Math.round(shwSaved / 3412) : 0;
        final double shwGasValue = cents(shwTherms * gasPaid), shwElecValue = cents(shwKwh * elecPrice);
        final double netElecBill = elecBill - pvValue - shwElecValue, netGasBill = gasTotal - shwGasValue;
        final Object[] bill = {
            "gasyear", he.getGasyear() > 0 ? he.getGasyear() : year, "gwinterbeg", gasWinter[0], "gwinterend", gasWinter[1],
            "gdaysw", gasDays[0], "gdayss", gasDays[1], "gasbase", gasRate[0][0], "gabovebase", gasRate[0][1],
            "gbasez1", gasRate[1][0], "gbasez2", gasRate[1][1], "gchargw", gasCharge[0], "gchargs", gasCharge[1],
            "thermsbasew", gasBill[0][0], "gcostw", gasBill[0][1], "thermswab", gasBill[0][2], "gcostwab", gasBill[0][3],
            "thermsbases", gasBill[1][0], "gcosts", gasBill[1][1], "thermssab", gasBill[1][2], "gcostsab", gasBill[1][3],
            "gtotal", gasTotal,
            "electyear", he.getElectyear() > 0 ? he.getElectyear() : year, "ewinterbeg", elecWinter[0], "ewinterend", elecWinter[1],
            "edaysw", elecDays[0], "edayss", elecDays[1], "electbase", elecPrice, "eabovebase", elecRate[0][1],
            "emetersf", meter, "echargw", elecCharge[0], "echargs", elecCharge[1],
            "kwhrsbasew", elecBill2[0][0], "ecostw", elecBill2[0][1], "kwhrswab", elecBill2[0][2], "ecostwab", elecBill2[0][3],
            "kwhrsbases", elecBill2[1][0], "ecosts", elecBill2[1][1], "kwhrssab", elecBill2[1][2], "ecostsab", elecBill2[1][3],
            "etotal", elecBill, "egtotal", elecBill,
            "touWChargM", elecCharge[0], "touSChargM", elecCharge[1],
            "touWOnKWH", touKwh[0][0], "touWMidKWH", touKwh[0][1], "touWOffKWH", touKwh[0][2],
            "touSOnKWH", touKwh[1][0], "touSMidKWH", touKwh[1][1], "touSOffKWH", touKwh[1][2],
            "touWOnCharg", touCharge[0][0], "touWMidCharg", touCharge[0][1], "touWOffCharg", touCharge[0][2],
            "touSOnCharg", touCharge[1][0], "touSMidCharg", touCharge[1][1], "touSOffCharg", touCharge[1][2],
            "touTotCharg", touTotal, "touTotChargPV", touTotal - pvValue};
        for (int i = 0; i < bill.length; i += 2)
            put(he, (String) bill[i], ((Number) bill[i + 1]).doubleValue());
        if (place != null) {
            put(he, "ceczone", place.getCecZone());
            put(he, "climzone", place.getClimateZone());
            put(he, "gratezone", place.getRateZone());
            put(he, "eratezone", place.getSCERateZone() >= 0 ? place.getSCERateZone() : place.getRateZone());
        }

        // The summary row of this scheme.
        final double kwhTotal = kwhCool + kwhFans + kwhLights + kwhEqpt + kwhHeat + kwhWater;
        final double thermsTotal = therms + thermsWater + thermsEquipment;
        final double siteKbtu = kwhTotal * 3.412 + thermsTotal * 100;
        final double co2Elec = kwhTotal * co2Kwh, co2Gas = thermsTotal * co2Therm;
        final double co2Pv = pvYear * co2Kwh, co2Shw = shwTherms * co2Therm + shwKwh * co2Kwh;
        final double eui = areat > 0 ? siteKbtu / areat : 0;
        final double netKbtu = siteKbtu - (pvYear + shwKwh) * 3.412 - shwTherms * 100;
        final double netEui = areat > 0 ? netKbtu / areat : 0;
        su.setSummary(s, 0, areat);
        // 7 and 8: heat loss coefficients (Btu/h-F) of the air leaks and of the envelope; 17-19 the
        // heating and cooling loads and the sun through the windows (million Btu); 20 the heating
        // energy used (million Btu); 21-23 and 70-71 the electricity (kWh) of the lights, equipment, air
        // conditioner, electric heat and fans, which with 74, the electric water heater, add up to 24;
        // 62 and 64 the gas (therms) of the appliances and of the water heater, 65 all gas.
        su.setSummary(s, 7, (float) uaAir);
        su.setSummary(s, 8, (float) uaEnvelope);
        su.setSummary(s, 16, (float) (heatSet - qIntSum / 365 / 24 / uaTotal));
        su.setSummary(s, 17, (float) (heatLoad / 1e6));
        su.setSummary(s, 18, (float) (coolLoad / 1e6));
        su.setSummary(s, 19, (float) (solarGain / 1e6));
        su.setSummary(s, 20, (float) ((therms * 100000 + kwhHeat * 3412) / 1e6));
        su.setSummary(s, 21, (float) kwhLights);
        su.setSummary(s, 22, (float) kwhEqpt);
        su.setSummary(s, 23, (float) kwhCool);
        su.setSummary(s, 24, (float) kwhTotal);
        su.setSummary(s, 25, peakHeat);
        su.setSummary(s, 26, peakHeatMonth);
        su.setSummary(s, 27, peakHeatHour);
        su.setSummary(s, 28, peakCool);
        su.setSummary(s, 29, peakCoolMonth);
        su.setSummary(s, 30, peakCoolHour);
        su.setSummary(s, 34, (float) gasTotal);
        su.setSummary(s, 35, (float) elecBill);
        su.setSummary(s, 37, (float) eui);
        su.setSummary(s, 45, (float) co2Elec);
        su.setSummary(s, 46, (float) (co2Elec + co2Gas));
        su.setSummary(s, 47, twelveDay ? 12 : 365);
        su.setSummary(s, 48, 365);
        // 38 and 60 the net site energy (kBtu a sq ft) and CO2, 54 and 69 the PV's value and kWh, 55
        // and 56 the electricity bought and its cost less the PV, 63 and 73 the gas and electricity
        // the solar water heating saves, 72 its CO2, 75 and 76 its value, 78 the gas bill less it.
        su.setSummary(s, 38, (float) netEui);
        su.setSummary(s, 60, (float) (co2Elec + co2Gas - co2Pv - co2Shw));
        su.setSummary(s, 54, (float) pvValue);
        su.setSummary(s, 69, (float) pvYear);
        su.setSummary(s, 55, (float) (kwhTotal - pvYear));
        su.setSummary(s, 56, (float) (elecBill - pvValue));
        su.setSummary(s, 57, (float) (netGasBill + netElecBill));
        su.setSummary(s, 63, (float) shwTherms);
        su.setSummary(s, 72, (float) co2Shw);
        su.setSummary(s, 73, (float) shwKwh);
        su.setSummary(s, 75, (float) shwGasValue);
        su.setSummary(s, 76, (float) shwElecValue);
        su.setSummary(s, 62, (float) thermsEquipment);
        su.setSummary(s, 64, (float) thermsWater);
        su.setSummary(s, 65, (float) thermsTotal);
        su.setSummary(s, 74, (float) kwhWater);
        su.setSummary(s, 66, (float) hoursHeat);
        su.setSummary(s, 67, (float) hoursCool);
        su.setSummary(s, 68, 0);
        su.setSummary(s, 70, (float) kwhHeat);
        su.setSummary(s, 71, (float) kwhFans);
        su.setSummary(s, 77, (float) netEui);
        su.setSummary(s, 78, (float) netGasBill);
        // The strategy's own costs a year (the Summary of schemes' cost savings): gas, electricity, both.
        st.setStratfield(s, StratDat.COSTGAS, (float) netGasBill);
        st.setStratfield(s, StratDat.COSTELECTRICITY, (float) netElecBill);
        st.setStratfield(s, StratDat.COSTTOTAL, (float) (netGasBill + netElecBill));

        // Energy-cost bars: 0 dollars, 1 site kBtu, 2 site kWh, 3 pounds of CO2; the PV (7, CO2 21) and
        // the solar water heating's gas (15) and electricity (8) are gains, 18 the net total.
        final float[][][] eCost = (float[][][]) field(su, "eCost").get(su);
        final float[][] bars = eCost[s];
        for (float[] bar : bars)
            Arrays.fill(bar, 0);
        // Each end use's dollars are its share of its bill: its kWh or therms at the one price where the
        // bill has one price and no daily charge, else the bill spread over its kWh or therms.
        final double elecShare = meter == 0 && elecRate[0][1] == elecPrice || kwhTotal <= 0 ? elecPrice : elecBill / kwhTotal;
        final double gasShare = noGas ? 0 : custom == 0 && gasRate[0][1] == gasPrice && gasRate[1][0] == gasPrice
                && gasRate[1][1] == gasPrice || thermsTotal <= 0 ? gasPrice : gasTotal / thermsTotal;
        bars[0][0] = (float) elecBill;
        bars[0][1] = (float) (kwhCool * elecShare);
        bars[0][2] = (float) (kwhFans * elecShare);
        bars[0][3] = (float) (kwhLights * elecShare);
        bars[0][4] = (float) (kwhEqpt * elecShare);
        bars[0][5] = (float) (kwhHeat * elecShare);
        bars[0][6] = (float) (kwhWater * elecShare);
        bars[0][9] = (float) netElecBill;
        bars[0][11] = (float) gasTotal;
        bars[0][12] = (float) (therms * gasShare);
        bars[0][13] = (float) (thermsEquipment * gasShare);
        bars[0][14] = (float) (thermsWater * gasShare);
        bars[0][18] = (float) (netGasBill + netElecBill);
        bars[1][0] = (float) (kwhTotal * 3.412);
        bars[1][11] = (float) (thermsTotal * 100);
        bars[1][18] = (float) netKbtu;
        bars[2][0] = (float) kwhTotal;
        bars[2][11] = (float) (thermsTotal * 29.3);
        bars[2][18] = (float) (netKbtu / 3.412);
        final double[][] gains = {{pvValue, shwGasValue, shwElecValue}, {pvYear * 3.412, shwTherms * 100, shwKwh * 3.412},
                                  {pvYear, shwTherms * 29.3, shwKwh}};
        for (int b = 0; b < gains.length; b++) {
            bars[b][7] = (float) gains[b][0];
            bars[b][15] = (float) gains[b][1];
            bars[b][8] = (float) gains[b][2];
        }
        bars[3][0] = (float) co2Elec;
        bars[3][20] = (float) co2Gas;
        bars[3][21] = (float) co2Pv;
        bars[3][15] = (float) (shwTherms * co2Therm);
        bars[3][8] = (float) (shwKwh * co2Kwh);
        bars[3][18] = (float) (co2Elec + co2Gas - co2Pv - co2Shw);
        he.setZipcode(zipField);
        // The Appliances screen's first rows: the water heater's and the internal loads' equipment's own
        // gas (therms) and electricity (kWh) a year, to which the screen adds the added appliances.
        if (!sbeed) {
            sc.setRAgasD((float) (thermsWater - added[0] * 8760));
            sc.setRAelectD((float) (kwhWater - added[1] * 8760));
            sc.setDAgasD((float) thermsEquipmentOwn);
            sc.setDAelectD((float) kwhEquipmentOwn);
        }
        // Typical internal loads of the building type (the Internal loads screen's "typical"): the code
        // house's floor area a person (the screen shows 1000 sq ft over it, people a 1000 sq ft), heat
        // and moisture a person, lights, gas and electric equipment.
        final int ntype = sc.getRntype();
        if (ntype >= 1 && ntype <= SchemeHet.dValueNRColSize) {
            final float[][] typical = (float[][]) field(he, "m_dValueNR").get(he);
            final int[] rows = {0, 1, 2, 5, 7, 8};
            final float[] values = {AREA_PER_PERSON, PERSON_BTUH, PERSON_MOISTURE_BTUH, LIGHTS_W, 0, EQUIPMENT_W};
            for (int k = 0; k < rows.length; k++)
                typical[rows[k]][ntype - 1] = values[k];
        }

        // The flags the program checks after a calculation.
        sc.setNflag(50, true);
        sc.setNflag(79, true);
        sc.setNflag(59, true);
        sc.setNflag(14, true);
        sc.setNflag(36, zip != SchemeDat.EPW_FILE);
        for (int flag : new int[] {46, 47, 48, 63, 64, 65, 66, 67, 83})
            sc.setNflag(flag, false);
        // A full-year calculation can be handed to the code compliance program (flag 43).
        sc.setNflag(43, !twelveDay);
        // The PV's peak (kW) in full sun, 1 kW a square metre.
        put(sc, "PVsysPeak", pvArea * 0.0929 * PV_EFFICIENCY);
        // The average over the days calculated (each standing for its month's days in a full year) of
        // each day's highest hourly PV output (kW).
        put(sc, "PVavgPeak", pvPeaks / (twelveDay ? 12 : 365));
        writeHandOffFiles(dir, scheme, sc, place, zip, csv);

        progress(states, 0x400, scheme, 0, 0, 0);
        if (!sc.write(scFile) || !he.write(heFile) || !su.write(suFile) || !st.write(new File(dir, "stratb.dat")))
            return -1;
        return 12 * 24;
    }

    /**
     * Area (sq ft) of the PV modules or solar collectors: their number times the area of each (sq m,
     * as the solar screens and the window layout take the panels' sizes), else its width by height.
     */
    private static double panelArea(SchemeDat sc, int k) {
        final double each = sc.getSAreaC(k) > 0 ? sc.getSAreaC(k) : sc.getSWidth(k) * sc.getSHeight(k);
        return Math.max(0, sc.getSQty(k)) * Math.max(0, each) * 10.764;
    }

    /**
     * The files the hand-off screens open in the project folder: schemeN.csv, a heading row and a row
     * for each hour computed (a day of each month); schemeN.cclink and, for a full-year calculation,
     * schemeN.txt, the scheme, its location and weather and its main inputs as plain text.
     */
    private static void writeHandOffFiles(File dir, int scheme, SchemeDat sc, ZipCode place, int zip, double[][] rows)
            throws Exception {
        try (PrintWriter out = new PrintWriter(new File(dir, "scheme" + scheme + ".csv"))) {
            out.println("Month,Hour,Outdoor temperature (F),Indoor temperature (F),Heating (Btu/h),Cooling (Btu/h),"
                    + "Electricity (kWh),Gas (therms),PV (kWh)");
            for (double[] row : rows)
                out.printf(Locale.ROOT, "%.0f,%.0f,%.1f,%.1f,%.0f,%.0f,%.3f,%.4f,%.3f%n", row[0], row[1], row[2], row[3], row[4], row[5],
                        row[6], row[7], row[8]);
        }
        final MasterDir names = new MasterDir();
        final String name = names.read(new File(dir, "master.dir")) ? names.getLstskm(scheme - 1).trim() : "";
        final String location = zip == SchemeDat.EPW_FILE ? "weather file " + sc.getClimatefilename().trim()
                : zip >= 1 && zip <= 16 ? "CEC climate zone " + zip
                : (place != null ? place.getCity().trim() + ", " : "") + "zip code " + zip;
        double windows = 0;
        for (int k = 0; k < WINDOW_SLOTS; k++)
            windows += Math.max(0, sc.getArea(k));
        final String[] lines = {
            "Scheme " + scheme + ": " + name,
            "Location: " + location + (place != null && zip > 16 ? ", CEC climate zone " + place.getCecZone() : "")
                    + String.format(", latitude %.2f", sc.getSlat()),
            String.format("Weather: monthly temperatures from the latitude, %.0f to %.0f F, %.0f heating degree days",
                    sc.getDesmin(), sc.getDesmax(), sc.getHdd()),
            "Calculation: " + (sc.getNflag(37) ? "full year" : "12 typical days"),
            String.format("Floor area: %.0f sq ft, %.0f floors, %.1f ft floor to ceiling", sc.getAreat(), sc.getFloors(),
                    sc.getFltoce()),
            String.format("Walls U %.3f, roof U %.3f, windows %.0f sq ft U %.2f, %.2f air changes an hour", sc.getUval(5),
                    sc.getUval(9), windows, sc.getUval(0), sc.getAirchg()),
            String.format("Heating efficiency %.2f, air conditioner SEER %.1f, water heater type %d energy factor %.2f",
                    sc.getCopht(), sc.getCopac(), sc.getWHtype(), sc.getWHeFactor()),
            String.format("People %.1f, lights %.2f W/sq ft, PV %.0f sq ft, solar collectors %.0f sq ft", sc.getPeople(),
                    sc.getLights(), panelArea(sc, PV_PANELS), panelArea(sc, COLLECTORS))};
        for (String ext : sc.getNflag(43) ? new String[] {".cclink", ".txt"} : new String[] {".cclink"})
            try (PrintWriter out = new PrintWriter(new File(dir, "scheme" + scheme + ext))) {
                for (String line : lines)
                    out.println(line);
            }
    }

    /**
     * Modes 243 (meets code) and 246 (energy efficient): the building from the basic inputs, a
     * rectangular house with a quarter of its windows on each side and plain values for the rest.
     */
    private static void buildFromBasicInputs(SchemeDat sc, StratDat st, int s, boolean efficient) {
        final float areat = st.getStratfield(s, StratDat.FLOORAREA) >= 16 ? st.getStratfield(s, StratDat.FLOORAREA)
                : Math.max(16, sc.getAreat());
        final float floors = Math.max(1, Math.round(st.getStratfield(s, StratDat.FLOORS) >= 1
                ? st.getStratfield(s, StratDat.FLOORS) : sc.getFloors()));
        final float fltoce = st.getStratfield(s, StratDat.FLOORTOCEILING) > 0 ? st.getStratfield(s, StratDat.FLOORTOCEILING) : 8;
        final float fltofl = fltoce * 1.125f;
        final float footprint = areat / floors;
        float ew = st.getStratfield(s, StratDat.EWDIM), ns = st.getStratfield(s, StratDat.NSDIM);
        if (ew < 4 || ns < 4 || Math.abs(ew * ns - footprint) > 1) {
            ew = Math.max(4, (float) Math.sqrt(footprint * 1.25));
            ns = Math.max(4, footprint / ew);
        }
        sc.setAreat(areat);
        sc.setFloors(floors);
        sc.setFltofl(fltofl);
        sc.setFltoce(fltoce);
        sc.setEwdim(ew);
        sc.setNsdim(ns);
        sc.setRa(footprint);
        sc.setVolume(areat * fltoce);

        final float window = 0.15f * areat / 4;
        // Windows: a wood-framed glass of the Glass type screen's table, stored glazing 24 (U 0.30,
        // SHGC 0.25, transmittance 0.52) when energy efficient, else 22 (U 0.51, SHGC 0.52, 0.57).
        final int glazing = efficient ? 24 : 22;
        final float uWindow = efficient ? 0.30f : 0.51f, uWall = efficient ? 0.05f : CODE_U_WALL;
        final float uRoof = efficient ? 0.025f : CODE_U_ROOF, fSlab = efficient ? 0.5f : 0.73f;
        for (int side = 0; side < 4; side++) {
            final float gross = (side % 2 == 0 ? ew : ns) * floors * fltofl;
            final float glass = Math.min(window, gross);
            sc.setArea(side, glass);
            sc.setPercnt(side, gross > 0 ? 100 * glass / gross : 0);
            sc.setUval(side, uWindow);
            sc.setArea(side + 5, gross - glass);
            sc.setPercnt(side + 5, gross > 0 ? 100 * (gross - glass) / gross : 0);
            sc.setUval(side + 5, uWall);
        }
        sc.setArea(4, 0);
        sc.setUval(4, uWindow);
        sc.setArea(9, footprint);
        sc.setUval(9, uRoof);
        // The roof as the Envelope screen shows it, where none is set: absorptance 0.7 (reflectance
        // 0.3) and thermal emittance 0.9, a plain dark roof.
        if (sc.getAbsorb(9) == 0)
            sc.setAbsorb(9, 0.7f);
        if (sc.getRemitt() == 0)
            sc.setRemitt(0.9f);
        sc.setArea(10, 0);
        sc.setArea(11, 2 * (ew + ns));
        sc.setUval(11, fSlab);
        writeWindowAssemblies(sc, st, s, floors, fltoce, glazing, uWindow, efficient ? 0.52f : 0.57f,
                efficient ? 0.25f : 0.52f);
        // With no floor chosen yet: slab on grade, carpeted and unheated (floor type 6) on the
        // ground (under-floor 5), the slab-edge floor built here and a pair the Floor screen accepts.
        if (st.getStratfield(s, StratDat.FLOOR) == 0) {
            st.setStratfield(s, StratDat.FLOOR, 6);
            st.setStratfield(s, StratDat.UNDER_FLOOR, 5);
        }
        // With no wall or insulation chosen yet: wall type 1 insulated to the current energy code (6),
        // or when energy efficient wall type 9, well insulated (5, the R-19 walls and R-38 roof built
        // here); pairs the Wall insulation screen accepts (6 fits every wall, 5 fits wall 9).
        if (st.getStratfield(s, StratDat.WALL) == 0)
            st.setStratfield(s, StratDat.WALL, efficient ? 9 : 1);
        if (st.getStratfield(s, StratDat.INSULATION) == 0)
            st.setStratfield(s, StratDat.INSULATION, efficient && st.getStratfield(s, StratDat.WALL) == 9 ? 5 : 6);
        sc.setAirchg(efficient ? 0.35f : 0.5f);
        // With no infiltration chosen yet: the Infiltration screen's choice of that many air changes.
        if (st.getStratfield(s, StratDat.INFILTRATION) == 0)
            st.setStratfield(s, StratDat.INFILTRATION, efficient ? 6 : 3);
        sc.setLights(efficient ? 0.6f : LIGHTS_W);
        sc.setEqpt(efficient ? 0.7f : EQUIPMENT_W);
        if (sc.getPeople() <= 0)
            sc.setPeople(Math.max(1, Math.min(8, Math.round(areat / AREA_PER_PERSON))));
        // The Internal loads screen's values: heat and moisture a person, the equipment as electric
        // equipment, no other or gas equipment.
        sc.setPbtuh(PERSON_BTUH);
        sc.setPbtuhl(PERSON_MOISTURE_BTUH);
        sc.setToload((PERSON_BTUH + PERSON_MOISTURE_BTUH) * sc.getPeople());
        sc.setREheatPhr(sc.getEqpt());
        sc.setEEheatPhr(0);
        sc.setDGheatPhr(0);
        // The water heater as the water heater screen stores a type: a gas storage heater (type 1,
        // energy factor 0.60), or a gas tankless one (type 5, 0.73) when energy efficient.
        sc.setWHtype(efficient ? 5 : 1);
        sc.setWHeFactor(efficient ? 0.73f : 0.60f);
        sc.setSEF(TANK, sc.getWHeFactor());
        sc.setSAFuelType(TANK, 1);
        sc.setSHeaterType(TANK, efficient ? 2 : 1);
        // Gas rate: with none chosen (0, no gas), the utility's standard rate of the area (1; 11 on the
        // SBEED screens), the rate the bills are costed with.
        if (st.getStratfield(s, StratDat.FUEL_RATES) == 0)
            st.setStratfield(s, StratDat.FUEL_RATES, sc.getNflag(23) ? 11 : 1);
        // Electric rate: with none chosen (0), the Utility rates screen's rate of your utility (5, a
        // four-tier rate on the plain rate screens; 15 on the SBEED screens), the tiers billed here.
        if (st.getStratfield(s, StratDat.ELECTRICITY_RATES) == 0)
            st.setStratfield(s, StratDat.ELECTRICITY_RATES, sc.getNflag(23) ? 15 : 5);
        sc.setIdtype(buildingType(st.getStratfield(s, StratDat.HOUSETYPE), sc.getRntype(), sc.getNflag(23)));
        // Heating and cooling as the heating/cooling screen stores them: strategy 3 is the furnace
        // and air conditioner that meet the code (AFUE 0.78, SEER 13), 4 the high-efficiency ones.
        st.setStratfield(s, StratDat.FURNACE, efficient ? 4 : 3);
        st.setStratfield(s, StratDat.AIRCONDITIONER, efficient ? 4 : 3);
        sc.setTlload(sc.getLights() * areat * 3.412f);
        sc.setTeload(sc.getEqpt() * areat * 3.412f);
    }

    /**
     * One window assembly a side (id 0 south, 1 west, 2 north, 3 east; orientation = id + 1), one
     * upright window a floor, 5 ft high, as wide as gives the glass area of area slots 0..3, of the
     * given glazing with its U-value, transmittance and SHGC; the other assemblies are cleared. The
     * program's Recalc rebuilds the window areas and U-values from these.
     */
    private static void writeWindowAssemblies(SchemeDat sc, StratDat st, int s, float floors, float fltoce,
            int glazing, float uWindow, float transmittance, float shgc) {
        for (int id = 0; id < StratDat.WINMAX; id++) {
            for (int f = 0; f < StratDat.WINBLOCK; f++)
                st.setStratfield(s, StratDat.WINDOWSOFFSET + id * StratDat.WINBLOCK + f, 0);
            sc.setItems(id, 0);
            sc.setItemsII(id, 0);
            sc.setQty(id, 0);
            sc.setWidth(id, 0);
            final float glass = id < 4 ? sc.getArea(id) : 0;
            if (glass <= 0)
                continue;
            final int orient = id + 1;
            final float height = Math.min(5f, fltoce), head = Math.max(height, Math.min(6.67f, fltoce));
            final float width = glass / (floors * height);
            final int block = StratDat.WINDOWSOFFSET + id * StratDat.WINBLOCK;
            st.setStratfield(s, block + StratDat.WINGLAZING, glazing);
            st.setStratfield(s, block + StratDat.WINORIENTATION, orient);
            st.setStratfield(s, block + StratDat.WINQUANTITY, floors);
            st.setStratfield(s, block + StratDat.WINWIDTH, width);
            st.setStratfield(s, block + StratDat.WINHEIGHT, height);
            st.setStratfield(s, block + StratDat.WINSILLHEIGHT, head - height);
            sc.setItems(id, orient);
            sc.setItemsII(id, orient);
            sc.setFacing(id, 90 * id);
            sc.setQty(id, floors);
            sc.setWidth(id, width);
            sc.setHead(id, head);
            sc.setSill(id, head - height);
            sc.setTilt(id, 90);
            sc.setUwindo(id, uWindow);
            sc.setTrans(id, transmittance);
            sc.setScoef(id, shgc);
        }
    }

    /**
     * The header's building type: the Basecase screen's house type choice (1-based; none chosen is
     * its first, as on that screen), else (and with the SBEED screens) the title of the building type ntype.
     */
    private static String buildingType(float houseType, int ntype, boolean sbeed) {
        try {
            final String[] houses = Properties.getScreenChoices("Basecase", "WhatKindOfHomeWillItBe");
            final int house = Math.max(1, (int) houseType);
            if (!sbeed && house <= houses.length)
                return houses[house - 1];
        } catch (RuntimeException noBundle) {
            // fall through to the building type
        }
        final BuildingType type = BuildingType.valueWithID(ntype);
        return type != null ? type.title() : "";
    }

    /** Mode 340 (basic strategies): the insulation choice sets the wall and roof U-values. */
    private static void applyInsulationStrategy(SchemeDat sc, StratDat st, int s) {
        final int insulation = (int) st.getStratfield(s, StratDat.INSULATION);
        final float rWall, rRoof;
        switch (insulation) {
            case 7:  rWall = 4;  rRoof = 11; break;   // very little insulation
            case 1:  rWall = 11; rRoof = 19; break;   // as measured
            case 4:  rWall = 13; rRoof = 30; break;   // insulated
            case 5:  rWall = 19; rRoof = 38; break;   // well insulated
            case 9:  rWall = 27; rRoof = 49; break;   // high performance
            case 10: rWall = 7;  rRoof = 19; break;   // to the previous energy code
            case 6:                                   // to the current energy code: the code house
                rWall = 1 / CODE_U_WALL - 1.5f; rRoof = 1 / CODE_U_ROOF - 2f; break;
            default: return;                          // none chosen or set on the advanced screens
        }
        for (int wall = 5; wall <= 8; wall++)
            sc.setUval(wall, 1 / (rWall + 1.5f));
        sc.setUval(9, 1 / (rRoof + 2f));
    }

    /**
     * Mode 340 (basic strategies): assemblies of the Window type screen's window, skylight or door
     * type (glazings 41-49) take that type's U-value, SHGC and transmittance (doors the U-value
     * alone) from the scheme's glazing table for its era; each window slot's U-value, transmittance
     * (absorptance column) and SHGC are then the glass-weighted means of its assemblies, as the
     * program's Recalc makes them.
     */
    private static void applyWindowTypeStrategy(SchemeDat sc, StratDat st, int s) {
        final int era = sc.getEra();
        if (era < 1 || era > SchemeDat.sizeEra)
            return;
        final double[] ua = new double[WINDOW_SLOTS], trans = new double[WINDOW_SLOTS], shgc = new double[WINDOW_SLOTS],
                area = new double[WINDOW_SLOTS];
        for (int a = 0; a < StratDat.WINMAX; a++) {
            if (sc.getQty(a) <= 0)
                continue;
            final int type = (int) st.getStratfield(s, StratDat.WINDOWSOFFSET + a * StratDat.WINBLOCK + StratDat.WINGLAZING) - 40;
            if (type >= 1 && type <= SchemeDat.sizeWindowDoor) {
                sc.setUwindo(a, sc.getNrGlazing(era - 1, 0, type - 1));
                if (type <= 7) {
                    sc.setScoef(a, sc.getNrGlazing(era - 1, 1, type - 1));
                    sc.setTrans(a, sc.getNrGlazing(era - 1, 2, type - 1));
                }
            }
            final int k = windowSlot(sc, a);
            final double glass = glass(sc, a);
            ua[k] += sc.getUwindo(a) * glass;
            trans[k] += sc.getTrans(a) * glass;
            shgc[k] += sc.getScoef(a) * glass;
            area[k] += glass;
        }
        for (int k = 0; k < WINDOW_SLOTS; k++) {
            if (area[k] > 0) {
                sc.setUval(k, (float) (ua[k] / area[k]));
                sc.setAbsorb(k, (float) (trans[k] / area[k]));
                sc.setSc(k, (float) (shgc[k] / area[k]));
            }
        }
    }

    /** Window slot of an assembly: 0-3 upright facing south, west, north, east; 4 tilted under 45 deg. */
    private static int windowSlot(SchemeDat sc, int a) {
        final double facing = sc.getFacing(a) - 360 * Math.ceil((sc.getFacing(a) - 315) / 360.0);
        return sc.getTilt(a) < 45 ? 4 : (int) Math.ceil((facing - 45) / 90);
    }

    /** Glass area of an assembly (sq ft). */
    private static double glass(SchemeDat sc, int a) {
        return Math.max(0, (sc.getHead(a) - sc.getSill(a)) * sc.getWidth(a) * sc.getQty(a));
    }

    /**
     * Air changes an hour of an infiltration choice (strategy 23) in the Infiltration screen's order,
     * very leaky to very tight with heat recovery; -1 for none chosen or the user's own values.
     */
    private static float infiltrationAirChanges(int choice) {
        switch (choice) {
            case 1:  return 1.0f;    // very leaky
            case 2:  return 0.75f;   // leaky
            case 3:  return 0.5f;    // average
            case 4:  return 0.4f;    // somewhat tight
            case 6:  return 0.35f;   // tight
            case 7:  return 0.25f;   // very tight
            case 8:  return 0.35f;   // tight, with fresh air from a fan
            case 9:  return 0.2f;    // very tight, the heat recovery warms most of the fresh air
            default: return -1;
        }
    }

    /**
     * Sun on a window of each slot (upright facing south, west, north, east; a level skylight), Btu/h
     * a sq ft, on day d of month m (0..11) at mid-hour h (0..23) from the latitude: the clear-sky
     * beam and a sixth as much from the sky (half of it on upright glass, with a fifth of all
     * reflected from the ground), times the share of an average sky.
     */
    private static double[] sunOnWindows(double lat, int m, int d, int h) {
        final double[] on = new double[WINDOW_SLOTS];
        for (int k = 0; k < 4; k++)
            on[k] = sunOn(lat, m, d, h, 90, 90 * k);
        on[4] = sunOn(lat, m, d, h, 0, 0);
        return on;
    }

    /**
     * Sun on a surface of the given tilt from level and facing (degrees west of south), Btu/h a sq
     * ft, as on the windows above: the beam, the sky seen and the ground's reflection.
     */
    private static double sunOn(double lat, int m, int d, int h, double tilt, double facing) {
        final double decl = Math.toRadians(23.45 * Math.sin(2 * Math.PI * (284 + d + 30.4 * m) / 365));
        final double phi = Math.toRadians(lat), omega = Math.toRadians(15 * (h + 0.5 - 12));
        final double sinAlt = Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(omega);
        if (sinAlt <= 0.02)
            return 0;
        final double cosAlt = Math.sqrt(1 - sinAlt * sinAlt);
        final double azimuth = Math.atan2(Math.sin(omega), Math.cos(omega) * Math.sin(phi) - Math.tan(decl) * Math.cos(phi));
        final double beam = SKY * 350 * Math.exp(-0.18 / sinAlt), sky = beam / 6;
        final double cosTilt = Math.cos(Math.toRadians(tilt)), sinTilt = Math.sin(Math.toRadians(tilt));
        return beam * Math.max(0, sinAlt * cosTilt + cosAlt * sinTilt * Math.cos(azimuth - Math.toRadians(facing)))
                + sky * (1 + cosTilt) / 2 + 0.2 * (beam * sinAlt + sky) * (1 - cosTilt) / 2;
    }

    /** Winter's first and last month as the rate screens set them, else November to April. */
    private static int[] season(int begins, int ends) {
        return begins >= 1 && begins <= 12 && ends >= 1 && ends <= 12 ? new int[] {begins, ends}
                : new int[] {WINTER_BEGINS, WINTER_ENDS};
    }

    private static boolean isWinter(int month, int[] winter) {
        return winter[0] <= winter[1] ? month >= winter[0] && month <= winter[1] : month >= winter[0] || month <= winter[1];
    }

    /**
     * One bill per season (0 winter, 1 summer): {baseline use, its cost, use above the baseline, its
     * cost}. With no allowance (units a day) all use counts as baseline. A meter bills whole units, as
     * the bills name them, and each cost is to the cent, as the bills show it.
     */
    private static double[][] bill(double[] use, int[] days, double[] allowance, double[][] rate) {
        final double[][] bill = new double[2][];
        for (int season = 0; season < 2; season++) {
            final double used = Math.round(use[season]);
            final double base = allowance[season] > 0 ? Math.round(Math.min(used, allowance[season] * days[season])) : used;
            final double above = used - base;
            bill[season] = new double[] {base, cents(base * rate[season][0]), above, cents(above * rate[season][1])};
        }
        return bill;
    }

    /** An amount of dollars to the cent. */
    private static double cents(double dollars) {
        return Math.round(dollars * 100) / 100.0;
    }

    /**
     * Time-of-use period of hour h (0..23): 0 on peak from onBeg, 1 mid peak from pmBeg and from amBeg,
     * 2 off peak from offBeg; with no periods set every hour is off peak.
     */
    private static int touPeriod(int h, int onBeg, int pmBeg, int offBeg, int amBeg) {
        if (onBeg == offBeg)
            return 2;
        if (within(h, onBeg, pmBeg > 0 ? pmBeg : offBeg))
            return 0;
        return within(h, offBeg, amBeg > 0 ? amBeg : onBeg) ? 2 : 1;
    }

    private static boolean within(int h, int from, int to) {
        return from <= to ? h >= from && h < to : h >= from || h < to;
    }

    /**
     * Occupancy, lights and equipment (receptacle) percentages of building type ntype for hours
     * 1..24 as fractions, from the scheme's schedule file; null where the type has no such row.
     */
    private static double[][] readSchedule(File file, int ntype) {
        final double[][] fractions = new double[3][];
        final Schedule schedule = new Schedule();
        if (ntype < 1 || ntype > Schedule.BUILDING_NTYPE_COUNT || !file.isFile() || !schedule.read(file))
            return fractions;
        final int[] ids = {DescriptionType.OCCUPANCY.id(), DescriptionType.LIGHTS.id(),
                           DescriptionType.RECEPTACLE.id()};
        for (int d = 0; d < Schedule.DESCRIPTION_COUNT; d++) {
            final int[] row = schedule.getSchedule(ntype - 1, d);
            for (int k = 0; k < ids.length; k++)
                if (row[Schedule.DESCRIPTION_ID] == ids[k] && row[Schedule.DESCRIPTION_UNITS] == 1) {
                    fractions[k] = new double[24];
                    for (int h = 0; h < 24; h++)
                        fractions[k][h] = row[Schedule.DESCRIPTION_FIRST_VALUE + h] / 100.0;
                }
        }
        return fractions;
    }

    /** Sets an int or float field that has no setter. */
    private static void put(Object object, String name, double value) throws ReflectiveOperationException {
        final Field f = field(object, name);
        if (f.getType() == int.class)
            f.setInt(object, (int) Math.round(value));
        else
            f.setFloat(object, (float) value);
    }

    private static Field field(Object object, String name) throws NoSuchFieldException {
        final Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
