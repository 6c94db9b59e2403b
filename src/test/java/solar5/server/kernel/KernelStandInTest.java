package solar5.server.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import heed.kernel.HEEDKernel;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.model.schedules.KernelConstants.DescriptionType;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.StratDat;

/**
 * Runs the base-case calculation of scheme 1 through the program's own path (Solar5Server.runKernel,
 * KernelRunner, HEEDKernel) with the kernel stand-in of stubs/kernel loaded, and checks that the
 * results read back follow the input: a bigger house gives bigger loads and bills, an edited
 * schedule, internal load, appliance, furnace or gas rate changes the next calculation, a copy of the
 * base case keeps its windows and floor, a Window type choice and PV and solar water heating work, and
 * the flat electric and gas rates' bills and an hour's CO2 add up, and a bill's total is the sum of its
 * rows as they show, to the cent.
 */
public class KernelStandInTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 180000)
    public void biggerHouseGivesBiggerLoads() throws Exception {
        assertTrue("libHEEDKernel is not on java.library.path (run stubs/kernel/build.sh)", HEEDKernel.isLibraryLoaded());
        final Solar5App app = Solar5App.openData(folder.newFolder("data"));

        final float[] small = calculate(app, 0, 1200);
        final float[] big = calculate(app, 0, 2400);

        assertTrue("peak heating follows floor area", big[0] > small[0]);
        assertTrue("annual kWh follow floor area", big[1] > small[1]);
        assertTrue("gas bill follows use", big[2] > small[2] && small[2] > 0);

        final SchemeHet het = app.getServer().getSchemeHet(0);
        assertTrue("billing winter months", het.getGwinterbeg() >= 1 && het.getGwinterend() <= 12
                && het.getEwinterbeg() >= 1 && het.getEwinterend() <= 12);
        assertTrue("the base case has a furnace and an air conditioner",
                app.getServer().getStratDat().getStratfield(0, StratDat.FURNACE) > 1
                && app.getServer().getStratDat().getStratfield(0, StratDat.AIRCONDITIONER) > 1);
        final StratDat st = app.getServer().getStratDat();
        assertTrue("the Utility rates screen has a gas and an electric rate",
                st.getStratfield(0, StratDat.FUEL_RATES) > 0 && st.getStratfield(0, StratDat.ELECTRICITY_RATES) > 0);
        assertTrue("the Summary of schemes' cost savings read the scheme's costs a year",
                st.getStratfield(0, StratDat.COSTTOTAL) > big[2] && Math.abs(st.getStratfield(0, StratDat.COSTTOTAL)
                        - app.getServer().getSummaryDat().getSummary(0, 57)) < 0.01f);
        final Method fits = Solar5DataIntegrity.class.getDeclaredMethod("isWallAndInsulationCompatile", float.class, float.class);
        fits.setAccessible(true);
        final float wall = st.getStratfield(0, StratDat.WALL), insulation = st.getStratfield(0, StratDat.INSULATION);
        assertTrue("the base case has a wall and insulation that go together: " + wall + ", " + insulation,
                wall > 0 && insulation > 0 && (Boolean) fits.invoke(app.getSDI(), wall, insulation));
        assertTrue("the winter sun comes in through the south windows at noon", het.getHeat(0, 0, 11) > het.getHeat(2, 0, 11) + 100);
        final SchemeDat dat = app.getServer().getSchemeDat(0);
        assertTrue("the header shows a building type", dat.getIdtype().trim().length() > 0);
        assertTrue("typical floor area a person", het.getDValueNR(0, dat.getRntype() - 1) > 0);
        float parts = 0;
        for (int field : new int[] {21, 22, 23, 70, 71, 74})
            parts += app.getServer().getSummaryDat().getSummary(0, field);
        assertTrue("the annual summary's electricity adds up", Math.abs(parts - big[1]) < 0.01f * big[1]);
    }

    @Test(timeout = 180000)
    public void editedScheduleChangesTheNextCalculation() throws Exception {
        final Solar5App app = Solar5App.openData(folder.newFolder("data"));
        final Solar5DataIntegrity sdi = app.getSDI();
        // Schemes 1 and 2 are read-only on the schedules screen, so the user edits scheme 3.
        final float before = calculate(app, 2, 1600)[3];

        final int ntype = app.getServer().getSchemeDat(2).getRntype();
        for (int d = 0; d < 16; d++)
            if (sdi.getSchedule(ntype, d)[0] == DescriptionType.LIGHTS.id())
                for (int item = 2; item < 26; item++)
                    sdi.setScheduleField(d, item, 0);
        final float after = calculate(app, 2, 1600)[3];

        assertTrue("lights kWh follow the lights schedule", before > 0 && after < before);
    }

    @Test(timeout = 180000)
    public void internalLoadsAppliancesInfiltrationAndGasRateChangeTheNextCalculation() throws Exception {
        final Solar5App app = Solar5App.openData(folder.newFolder("data"));
        final Solar5DataIntegrity sdi = app.getSDI();
        final float[] base = calculate(app, 2, 1600);

        // As the Internal loads screen stores a value: one more watt a sq ft of electric equipment.
        sdi.setIdnum0(2);
        sdi.setCalcadvanced();
        sdi.setREheatPhr(sdi.getREheatPhr() + 1);
        final float equipment = recalculate(app, 2)[0];
        // As the Appliances screen stores an added appliance's electricity (kWh a year).
        sdi.setAppliance(0, 3, 1000);
        final float appliance = recalculate(app, 2)[0];
        // As the Infiltration screen stores its leakiest choice.
        sdi.setStratfield(StratDat.INFILTRATION, 1);
        sdi.setCalcbasic();
        final float[] leakyHome = recalculate(app, 2);
        final float leaky = leakyHome[2];
        // As the Heating and cooling screen stores its very high-efficiency furnace.
        sdi.setStratfield(StratDat.FURNACE, 5);
        final float furnaceGas = recalculate(app, 2)[1];
        // As the Utility rates screen stores "no gas rate".
        sdi.setStratfield(StratDat.FUEL_RATES, 0);
        final float gasBill = recalculate(app, 2)[1];

        assertTrue("more equipment uses more kWh: " + base[1] + " -> " + equipment, equipment > base[1] + 1000);
        assertTrue("an added appliance uses its kWh: " + equipment + " -> " + appliance, appliance > equipment + 800);
        assertTrue("a leaky home needs more heat: " + base[0] + " -> " + leaky, leaky > base[0]);
        assertTrue("a better furnace burns less gas: " + leakyHome[1] + " -> " + furnaceGas, furnaceGas < leakyHome[1]);
        assertTrue("the hourly data and design guidelines files are in the project folder",
                new File(sdi.getProjectDirPath(), "scheme3.csv").isFile() && new File(sdi.getProjectDirPath(), "scheme3.cclink").isFile());
        assertTrue("no gas rate, no gas bill: " + base[2] + " -> " + gasBill, base[2] > 0 && gasBill == 0);
    }

    @Test(timeout = 180000)
    public void copyOfTheBaseCaseKeepsItsWindowsAndFloorOnRecalc() throws Exception {
        final Solar5App app = Solar5App.openData(folder.newFolder("data"));
        final Solar5DataIntegrity sdi = app.getSDI();
        calculate(app, 0, 1600);
        // As the copy screen does: scheme 1 into scheme 3, calculated in copy mode.
        sdi.setIdnum0(0);
        sdi.copyScheme(0, 2);
        sdi.setIdnum2(3);
        sdi.setCalcCopy();
        sdi.setData();
        app.getServer().runKernel(sdi);
        sdi.setIdnum0(2);
        final float[] windows = new float[4], u = new float[4];
        for (int side = 0; side < 4; side++) {
            windows[side] = sdi.getArea(side);
            u[side] = sdi.getUval(side);
        }

        assertTrue("the Floor screen accepts the base case's floor", sdi.isFloorUnderFloorCompatible(false));
        sdi.recalculateSurfaceArea(true);
        for (int side = 0; side < 4; side++)
            assertTrue("window area and U-value " + side + " kept: " + windows[side] + " -> " + sdi.getArea(side)
                    + ", " + u[side] + " -> " + sdi.getUval(side),
                    windows[side] > 0 && Math.abs(sdi.getArea(side) - windows[side]) < 0.01f
                    && Math.abs(sdi.getUval(side) - u[side]) < 0.001f);
    }

    @Test(timeout = 180000)
    public void windowTypeAndSolarSystemsWorkOnRecalc() throws Exception {
        final Solar5App app = Solar5App.openData(folder.newFolder("data"));
        final Solar5DataIntegrity sdi = app.getSDI();
        calculate(app, 2, 1600);
        // As the Window type screen stores windows of the 1990s and window type 4, and the Solar
        // systems screen PV size 2 and solar water heating.
        sdi.setIdnum0(2);
        sdi.setEra(4);
        sdi.setWtype(4);
        sdi.setStrategyPV(-2);
        sdi.setStrategySHW(1);
        recalculate(app, 2);

        for (int type = 1; type < 4; type++)
            assertTrue("window type " + type + " is better than the next", sdi.getNrGlazing(4, 1, type) < sdi.getNrGlazing(4, 1, type + 1)
                    && sdi.getNrGlazing(4, 2, type) < sdi.getNrGlazing(4, 2, type + 1));
        assertEquals("the windows take window type 4's U-value", sdi.getNrGlazing(4, 1, 4), sdi.getUval(0), 0.001f);
        assertTrue("a plausible number of collectors: " + sdi.getSQty(1), sdi.getSQty(1) >= 1 && sdi.getSQty(1) <= 4);
        assertTrue("the default modules make electricity: " + sdi.gS(69), sdi.gS(69) > 0);
        assertTrue("the PV's average peak power is within its peak: " + sdi.getPVavgPeak() + ", " + sdi.getPVsysPeak(),
                sdi.getPVavgPeak() > 0 && sdi.getPVavgPeak() <= sdi.getPVsysPeak());
        final Field sunlit = SchemeDat.class.getDeclaredField("sunlitHM");
        sunlit.setAccessible(true);
        assertEquals("the sunlight calculation ran: no sun at 1 am", 0f,
                ((float[][][]) sunlit.get(app.getServer().getSchemeDat(2)))[0][0][0], 0f);
    }

    @Test(timeout = 180000)
    public void flatRateBillsAndHourlyCO2AddUp() throws Exception {
        final Solar5App app = Solar5App.openData(folder.newFolder("data"));
        final Solar5DataIntegrity sdi = app.getSDI();
        calculate(app, 2, 1600);
        // As the Utility rates screen stores the flat rates, the Electric rates screen a meter charge and
        // the Fuel rates screen a customer charge and price.
        sdi.setIdnum0(2);
        sdi.setStratfield(StratDat.ELECTRICITY_RATES, 7);
        sdi.setStratfield(StratDat.FUEL_RATES, 6);
        sdi.setCalcbasic();
        sdi.setEmetersf(12);
        sdi.setGcustomchg(0.5f);
        sdi.setGasbase(3);
        // As the Electric and Gas emission factors screens store a kWh's and a therm's CO2 (lb).
        sdi.setPollute(0, 0, 1.1f);
        sdi.setPollute(0, 1, 13);
        recalculate(app, 2);

        // The lines ElectricChargesTimeOfUseGenericPanel shows for the flat electric rate.
        assertEquals("basic charges for the year's days", 365 * 12, sdi.getEdaysw() * sdi.getEmetersf(), 0.01f);
        assertEquals("basic charges", sdi.getEdaysw() * sdi.getEmetersf(), sdi.getEchargw(), 0.01f);
        assertEquals("energy charges: every kWh, whole", Math.round(sdi.gS(24)) * sdi.getElectbase(), sdi.getEcostw(), 0.01f);
        assertEquals("the total adds up", sdi.getEchargw() + sdi.getEcostw(), sdi.gS(35), 0.01f);
        assertTrue("the header names a rate zone: " + sdi.getEratezone(), sdi.getEratezone() >= 0);
        // The lines RatesGasPanel shows for the flat gas rate.
        assertEquals("customer charge for the year's days", 365 * 0.5f, sdi.getGchargw(), 0.01f);
        assertEquals("every therm of the year, whole, at the base price", Math.round(sdi.gS(65)) * 3, sdi.getGcostw(), 0.01f);
        assertEquals("the gas total adds up", sdi.getGchargw() + sdi.getGcostw(), sdi.gS(34), 0.01f);
        // January's eighth hour on the Total CO2 graph: that hour's kWh and therms (hourly data file) at the factors.
        final String[] hour = Files.readAllLines(new File(sdi.getProjectDirPath(), "scheme3.csv").toPath()).get(8).split(",");
        assertEquals("an hour's CO2", Double.parseDouble(hour[6]) * 1.1 + Double.parseDouble(hour[7]) * 13,
                app.getServer().getSchemeHet(2).getTotalCO2(1000)[0][7] / 1000, 0.01);
    }

    @Test(timeout = 180000)
    public void billsTotalTheirRowsToTheCent() throws Exception {
        final Solar5App app = Solar5App.openData(folder.newFolder("data"));
        final Solar5DataIntegrity sdi = app.getSDI();
        calculate(app, 2, 1600);
        // As the Fuel rates and Electric rates screens store prices of five decimals.
        sdi.setIdnum0(2);
        sdi.setCalcadvanced();
        sdi.setGasbase(1.23456f);
        sdi.setGcustomchg(0.12345f);
        sdi.setElectbase(0.14567f);
        sdi.setEabovebase(0.23456f);
        sdi.setEmetersf(0.03456f);
        recalculate(app, 2);

        // The rows RatesGasPanel and RateScr5Panel show, each to the cent.
        double gas = 0, electric = 0;
        for (float row : new float[] {sdi.getGchargw(), sdi.getGcostw(), sdi.getGcostwab(), sdi.getGchargs(), sdi.getGcosts(),
                sdi.getGcostsab()})
            gas += Math.round(row * 100) / 100.0;
        for (float row : new float[] {sdi.getEchargw(), sdi.getEcostw(), sdi.getEcostwab(), sdi.getEchargs(), sdi.getEcosts(),
                sdi.getEcostsab()})
            electric += Math.round(row * 100) / 100.0;
        assertEquals("the gas bill's total is its rows' sum", gas, sdi.gS(34), 0.001);
        assertEquals("the electric bill's total is its rows' sum", electric, sdi.getEgtotal(), 0.001);
    }

    /** Runs the current calculation mode on a scheme; returns its annual kWh, gas bill and peak heating load. */
    private static float[] recalculate(Solar5App app, int scheme) {
        app.getSDI().setData();
        app.getServer().runKernel(app.getSDI());
        assertTrue("kernel success flag", app.getServer().getSchemeDat(scheme).getNflag(50));
        return new float[] { app.getServer().getSummaryDat().getSummary(scheme, 24), app.getServer().getSchemeHet(scheme).getGtotal(),
                app.getServer().getSummaryDat().getSummary(scheme, 25) };
    }

    /** Returns the peak heating load, annual kWh, gas bill and lights kWh of a scheme after a base-case calculation. */
    private static float[] calculate(Solar5App app, int scheme, float floorArea) {
        final Solar5DataIntegrity sdi = app.getSDI();
        final Solar5Server server = app.getServer();
        sdi.setIdnum0(scheme);
        sdi.setCalctitle24B();
        sdi.setFloorsAbsolute(1);
        sdi.setAreatAbsolute(floorArea);
        sdi.setData();

        server.runKernel(sdi);

        final SchemeDat dat = server.getSchemeDat(scheme);
        assertTrue("kernel success flag", dat.getNflag(50));
        assertTrue("good calculation flag", dat.getNflag(79));
        assertTrue("the building follows the floor area", Math.abs(dat.getAreat() - floorArea) < 1);
        return new float[] { server.getSummaryDat().getSummary(scheme, 25), server.getSummaryDat().getSummary(scheme, 24),
                server.getSchemeHet(scheme).getGtotal(), server.getSummaryDat().getSummary(scheme, 21) };
    }
}
