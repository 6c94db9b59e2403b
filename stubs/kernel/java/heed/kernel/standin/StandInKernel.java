/*
 * STAND-IN for the simulation kernel, a native host program that is not rebuilt here.
 * libHEEDKernel.so (stubs/kernel/HEEDKernel.c) hands runKernelNative to run() below. It finds the
 * scheme and calculation mode in the project folder, builds the scheme's building from the basic
 * inputs in modes 243 and 246, computes month-by-hour loads with a plain steady-state formula and
 * writes the results back through the program's own data classes. It is not the real kernel.
 */
package heed.kernel.standin;

import heed.kernel.HEEDKernel;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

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
    private static final int LIGHTS = 12, EQUIPMENT = 13, PEOPLE = 14, VENTILATION = 15, TOTALS = 16;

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

        // Location: latitude of the zip code's city from zipcodes.sce, else the scheme's own.
        final float zipField = st.getStratfield(s, StratDat.ZIPCODE);
        final int zip = (int) zipField;
        ZipCode place = null;
        if (zip > 16) {
            final ZipCodeDB db = ZipCodeDB.getZipCodeDBInstance(tmyDir);
            final ZipCode[] cities = db == null ? null : db.getZipCodeArray(zip);
            if (cities != null && cities.length > 0) {
                final int city = Math.min(cities.length - 1, Math.max(0, Math.round((zipField - zip) * 10)));
                place = cities[city];
            }
        }
        float lat = place != null ? place.getLatitude() : Float.NaN;
        if (Float.isNaN(lat) || lat == 0)
            lat = sc.getSlat() != 0 ? sc.getSlat() : 37;
        sc.setSlat(lat);

        if (mode == 243 || mode == 246)
            buildFromBasicInputs(sc, st, s, mode == 246);
        else if (mode == 340)
            applyInsulationStrategy(sc, st, s);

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

        final boolean efficient = mode == 246;
        final double afue = efficient ? 0.95 : 0.8, seer = efficient ? 16 : 13;
        final double gasPrice = sc.getGas() > 0 ? sc.getGas() : 1.5;     // $ per therm
        final double elecPrice = sc.getRate() > 0 ? sc.getRate() : 0.2;  // $ per kWh
        final float areat = sc.getAreat();

        double heatLoad = 0, coolLoad = 0, therms = 0, kwhCool = 0, kwhFans = 0, kwhLights = 0, kwhEqpt = 0;
        double gasCost = 0, elecCost = 0, hoursHeat = 0, hoursCool = 0, qIntSum = 0;
        float peakHeat = 0, peakCool = 0;
        int peakHeatMonth = 0, peakHeatHour = 0, peakCoolMonth = 0, peakCoolHour = 0;
        final float[][] iaTemp = (float[][]) field(he, "IATemp").get(he);
        final float[][] siteKwh = (float[][]) field(he, "SitekWhr").get(he);
        final float[][] eqKwh = (float[][]) field(he, "EQkwhr").get(he);

        for (int m = 0; m < 12; m++) {
            progress(states, 0x10, scheme, m + 1, 0, 0);
            progress(states, 0x20, scheme, m + 1, 1, 0);
            final double days = DAYS[m];
            final double weight = twelveDay ? 1 : days;
            for (int h = 0; h < 24; h++) {
                final boolean home = h < 8 || h >= 18;
                final double lightFrac = (h >= 17 && h <= 22) ? 1.0 : (h >= 6 && h <= 8) ? 0.5 : 0.1;
                final double eqptFrac = ((h >= 7 && h <= 9) || (h >= 17 && h <= 22)) ? 0.8 : 0.4;
                final double lightsW = Math.max(0, sc.getLights()) * areat * lightFrac;
                final double eqptW = Math.max(0, sc.getEqpt()) * areat * eqptFrac;
                final double qLights = lightsW * 3.412, qEqpt = eqptW * 3.412;
                final double qPeople = Math.max(0, sc.getPeople()) * 230 * (home ? 1.0 : 0.4);
                final double qInt = qLights + qEqpt + qPeople;
                qIntSum += qInt * days;

                // Indoor temperature floats between the thermostat settings.
                final double to = tout[m][h];
                final double tin = Math.min(coolSet, Math.max(heatSet, to + qInt / uaTotal));
                double total = 0;
                for (int k = 0; k < COMPONENTS; k++) {
                    final double q = ua[k] * (to - tin);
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
                final double heatBtu = Math.max(0, -total), coolBtu = Math.max(0, total);
                final double hThermsGas = heatBtu / afue / 100000;
                final double hKwhCool = coolBtu / (seer * 1000);
                final double hKwhFans = (heatBtu + coolBtu) * 1e-5;
                final double hKwhElec = hKwhCool + hKwhFans + (lightsW + eqptW) / 1000;
                he.setOatemp(m, h, Math.round(to));
                he.setIndoortemp(m, h, (float) tin);
                he.setStored(m, h, (float) coolBtu);
                he.setAirvol(m, h, sc.getAirchg());
                he.setHvacld(m, h, (float) total);
                he.setKwhrlt(m, h, (float) hKwhFans);
                he.setCostga(m, h, (float) (hThermsGas * gasPrice));
                he.setCostel(m, h, (float) (hKwhElec * elecPrice));
                iaTemp[m][h] = (float) tin;
                siteKwh[m][h] = (float) (hKwhElec + hThermsGas * 29.3);
                eqKwh[m][h] = (float) (eqptW / 1000);

                heatLoad += heatBtu * days;
                coolLoad += coolBtu * days;
                therms += hThermsGas * days;
                kwhCool += hKwhCool * days;
                kwhFans += hKwhFans * days;
                kwhLights += lightsW / 1000 * days;
                kwhEqpt += eqptW / 1000 * days;
                gasCost += hThermsGas * gasPrice * days;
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
        sc.setHeatloss(VENTILATION, (float) (uaAir * (heatSet - desmin)));
        sc.setHeatgain(VENTILATION, (float) (uaAir * Math.max(0, desmax - coolSet)));
        sc.setHeatloss(26, (float) (lossTotal + uaAir * (heatSet - desmin)));
        sc.setHeatgain(26, (float) (gainTotal + uaAir * Math.max(0, desmax - coolSet)));
        sc.setComlow(heatSet);
        sc.setComhi(coolSet);

        // The summary row of this scheme.
        final double kwhTotal = kwhCool + kwhFans + kwhLights + kwhEqpt;
        final double siteKbtu = kwhTotal * 3.412 + therms * 100;
        final double eui = areat > 0 ? siteKbtu / areat : 0;
        su.setSummary(s, 0, areat);
        su.setSummary(s, 7, (float) (heatLoad / 1e6));
        su.setSummary(s, 8, (float) (coolLoad / 1e6));
        su.setSummary(s, 16, (float) (heatSet - qIntSum / 365 / 24 / uaTotal));
        su.setSummary(s, 19, (float) kwhCool);
        su.setSummary(s, 20, (float) kwhFans);
        su.setSummary(s, 22, (float) kwhLights);
        su.setSummary(s, 23, (float) kwhEqpt);
        su.setSummary(s, 24, (float) kwhTotal);
        su.setSummary(s, 25, peakHeat);
        su.setSummary(s, 26, peakHeatMonth);
        su.setSummary(s, 27, peakHeatHour);
        su.setSummary(s, 28, peakCool);
        su.setSummary(s, 29, peakCoolMonth);
        su.setSummary(s, 30, peakCoolHour);
        su.setSummary(s, 34, (float) gasCost);
        su.setSummary(s, 35, (float) elecCost);
        su.setSummary(s, 37, (float) eui);
        su.setSummary(s, 47, twelveDay ? 12 : 365);
        su.setSummary(s, 57, (float) (gasCost + elecCost));
        su.setSummary(s, 65, (float) therms);
        su.setSummary(s, 66, (float) hoursHeat);
        su.setSummary(s, 67, (float) hoursCool);
        su.setSummary(s, 68, 0);
        su.setSummary(s, 77, (float) eui);

        // Energy-cost bars: 0 dollars, 1 site kBtu, 2 site kWh, 3 pounds of CO2.
        final float[][][] eCost = (float[][][]) field(su, "eCost").get(su);
        final float[][] bars = eCost[s];
        for (float[] bar : bars)
            Arrays.fill(bar, 0);
        bars[0][0] = (float) elecCost;
        bars[0][11] = (float) gasCost;
        bars[0][18] = (float) (gasCost + elecCost);
        bars[1][0] = (float) (kwhTotal * 3.412);
        bars[1][11] = (float) (therms * 100);
        bars[1][18] = (float) siteKbtu;
        bars[2][0] = (float) kwhTotal;
        bars[2][11] = (float) (therms * 29.3);
        bars[2][18] = (float) (kwhTotal + therms * 29.3);
        bars[3][0] = (float) (kwhTotal * 0.7);
        bars[3][20] = (float) (therms * 11.7);
        bars[3][18] = (float) (kwhTotal * 0.7 + therms * 11.7);

        field(he, "gtotal").setFloat(he, (float) gasCost);
        field(he, "egtotal").setFloat(he, (float) elecCost);
        if (place != null) {
            field(he, "ceczone").setInt(he, place.getCecZone());
            field(he, "climzone").setInt(he, place.getClimateZone());
        }
        he.setZipcode(zipField);

        // The flags the program checks after a calculation.
        sc.setNflag(50, true);
        sc.setNflag(79, true);
        sc.setNflag(59, true);
        sc.setNflag(14, true);
        sc.setNflag(36, zip != SchemeDat.EPW_FILE);
        for (int flag : new int[] {46, 47, 48, 63, 64, 65, 66, 67, 83})
            sc.setNflag(flag, false);

        progress(states, 0x400, scheme, 0, 0, 0);
        if (!sc.write(scFile) || !he.write(heFile) || !su.write(suFile))
            return -1;
        return 12 * 24;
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
        final float uWindow = efficient ? 0.30f : 0.55f, uWall = efficient ? 0.05f : 0.082f;
        final float uRoof = efficient ? 0.025f : 0.035f, fSlab = efficient ? 0.5f : 0.73f;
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
        sc.setArea(10, 0);
        sc.setArea(11, 2 * (ew + ns));
        sc.setUval(11, fSlab);
        sc.setAirchg(efficient ? 0.35f : 0.5f);
        sc.setLights(efficient ? 0.6f : 1.0f);
        sc.setEqpt(efficient ? 0.7f : 1.0f);
        if (sc.getPeople() <= 0)
            sc.setPeople(Math.max(1, Math.min(8, Math.round(areat / 500))));
        sc.setTlload(sc.getLights() * areat * 3.412f);
        sc.setTeload(sc.getEqpt() * areat * 3.412f);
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
            default: return;                          // none chosen or set on the advanced screens
        }
        for (int wall = 5; wall <= 8; wall++)
            sc.setUval(wall, 1 / (rWall + 1.5f));
        sc.setUval(9, 1 / (rRoof + 2f));
    }

    private static Field field(Object object, String name) throws NoSuchFieldException {
        final Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
