package solar5.panels.Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import solar5.Solar5App;
import solar5.panels.ResultsTestProject;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.SummaryDat;

/**
 * The home energy rating chart and the comfort and energy-use chart take their
 * bars from the calculated summary of each scheme.
 */
public class ResultChartsTest {

    @Test(timeout = 180000)
    public void ratingChartRatesEachSchemeAgainstTheBaseCase() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final SummaryDat summary = app.getSummaryDat();

        final Model model = new Model(app.getSDI(), "{0}. {1}");

        assertEquals(2, model.schemeCount());
        assertEquals(summary.getSummary(1, 77), model.rawSchemeEnergyRating(1), 1e-3f);
        assertEquals(1f, model.schemeEnergyRating(0), 1e-6f);
        assertEquals(summary.getSummary(1, 77) / summary.getSummary(0, 77), model.schemeEnergyRating(1), 1e-4f);
        assertNotEquals(model.schemeEnergyRating(0), model.schemeEnergyRating(1), 1e-3f);
        assertEquals("2. " + app.getSDI().getLstskm(1), model.schemeLabel(1));
    }

    @Test(timeout = 180000)
    public void comfortChartShowsEachSchemesHeatingAndCoolingHours() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Solar5DataIntegrity sdi = app.getSDI();

        final EnergyEfficientPanel panel = new EnergyEfficientPanel(app, sdi);
        panel.stopTimers(); // as on leaving the screen: its timed hint would open in a later test
        final EnergyEfficientPanel.CenterPanel chart = ResultsTestProject.find(panel, EnergyEfficientPanel.CenterPanel.class);
        assertEquals(2, chart.number_of_bar);
        for (int i = 0; i < 2; i++) {
            final String hours = chart.eeBars[i].barComment();
            assertTrue(hours, hours.contains(java.text.NumberFormat.getIntegerInstance().format((int) sdi.getSummary(i, 66))));
        }
        assertNotEquals(sdi.getSummary(0, 66), sdi.getSummary(1, 66), 0.5f);
        assertNotEquals(chart.eeBars[0].barComment(), chart.eeBars[1].barComment());
    }

    /** With an all-electric base case the cost chart still compares electricity and totals with it. */
    @Test(timeout = 180000)
    public void energyCostsCompareElectricityWithAnAllElectricBaseCase() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Field table = SummaryDat.class.getDeclaredField("eCost");
        table.setAccessible(true);
        final float[][][] eCost = (float[][][]) table.get(app.getSummaryDat());
        final float gas0 = eCost[0][0][11]; // scheme 1's gas cost in dollars
        final EnergyCostsPanel panel;
        try {
            eCost[0][0][11] = 0f;
            panel = new EnergyCostsPanel(app, app.getSDI());
            panel.stopTimers(); // as on leaving the screen: its timed hint would open in a later test
        } finally {
            eCost[0][0][11] = gas0;
        }
        final EnergyCostsPanel.CenterPanel chart = ResultsTestProject.find(panel, EnergyCostsPanel.CenterPanel.class);
        final double elec0 = eCost[0][0][0], elec1 = eCost[1][0][0];
        assertEquals(100.0 * elec1 / elec0, percentages(chart, "percentage_of_elec")[1], 1e-3);
        assertEquals(100.0 * (eCost[1][0][11] + elec1) / elec0, percentages(chart, "percentage_of_total")[1], 1e-3);
        assertNotEquals(100.0, percentages(chart, "percentage_of_elec")[1], 1e-3);
    }

    private static double[] percentages(final EnergyCostsPanel.CenterPanel chart, final String name) throws Exception {
        final Field field = EnergyCostsPanel.CenterPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return (double[]) field.get(chart);
    }

    @Test(timeout = 180000)
    public void economicsPaysBackAnEstimatedFirstCostFromTheYearlySavings() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Solar5DataIntegrity sdi = app.getSDI();
        sdi.setIdnum0(0);
        final SummaryDat summary = app.getSummaryDat();

        // Columns: 3 energy cost a year, 4 saving against the reference (scheme 1), 6 first cost
        // done by the owner, 8 its payback in years.
        final EconomicsPanel economics = new EconomicsPanel(app, sdi);
        economics.setValueAt(Boolean.TRUE, 0, 0);
        assertEquals(summary.getSummary(0, 57), (Float) economics.getValueAt(0, 3), 0.01f);
        assertEquals(summary.getSummary(1, 57), (Float) economics.getValueAt(1, 3), 0.01f);
        final float saving = summary.getSummary(0, 57) - summary.getSummary(1, 57);
        assertEquals(saving, (Float) economics.getValueAt(1, 4), 0.01f);

        economics.setValueAt(Float.valueOf(3000f), 1, 6);
        assertEquals(3000f, sdi.getEstimatedCostsDIY(1), 0f);
        assertEquals(3000f / saving, (Float) economics.getValueAt(1, 8), 0.01f);
        // Text is not a cost: the estimate stays.
        economics.setValueAt("lots", 1, 6);
        assertEquals(3000f, sdi.getEstimatedCostsDIY(1), 0f);
    }
}
