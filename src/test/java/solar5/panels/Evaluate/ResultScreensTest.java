/*
 * Checks three result screens against the calculated figures they display: the cost bar chart, the
 * annual summary and the month-and-hour heat-flow comparison, plus the air conditioner plot data.
 * Each test takes the project from ResultsTestProject.calculated(), reads the expected numbers
 * straight from SummaryDat, SchemeHet or the SDI, and compares them with fields, labels or strings
 * the screen built. Screens read the current scheme from setIdnum0 when they are constructed, so
 * each test sets it before building a panel and sets it back to 0 afterwards. The one test that
 * edits a summary value restores it in a finally block, leaving the project as it found it.
 */
package solar5.panels.Evaluate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

import solar5.Solar5App;
import solar5.panels.ResultsTestProject;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.SchemeHet;
import solar5.server.SummaryDat;

/**
 * The cost bar chart, the annual summary and the month-and-hour comparison
 * show the calculated results of the schemes.
 */
public class ResultScreensTest {

    @Test(timeout = 180000)
    public void costBarChartComparesEachSchemesCostsWithTheBaseCase() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final SummaryDat summary = app.getSummaryDat();

        // The chart shows schemes 1 up to the current one.
        final BarChartPanel.CenterPanel chart = ResultsTestProject.find(ResultsTestProject.madeForSecondScheme(BarChartPanel::new), BarChartPanel.CenterPanel.class);

        // Built for the second scheme, the chart holds one bar for scheme 1 and one for scheme 2.
        assertEquals(2, chart.number_of_bar);
        assertEquals((int) summary.getSummary(1, 35), chart.cost_of_elec[1]);
        // The costs are cast to int so the expected percentage uses integer division: gas0 600,
        // elec0 400, gas1 300 and elec1 450 give 100 * 750 / 1000 = 75.
        final int gas0 = (int) summary.getSummary(0, 34), elec0 = (int) summary.getSummary(0, 35);
        final int gas1 = (int) summary.getSummary(1, 34), elec1 = (int) summary.getSummary(1, 35);
        // Scheme 1 is the reference every bar is divided by, so its own bar is 100.
        assertEquals(100, chart.percentage_of_total[0]);
        assertEquals(100 * (gas1 + elec1) / (gas0 + elec0), chart.percentage_of_total[1]);
        // If the design's total equalled the base case, a chart that printed 100 for every bar
        // would pass, so the two totals must differ.
        assertNotEquals(100, chart.percentage_of_total[1]);
    }

    /** With an all-electric base case the chart still compares electricity and totals with it. */
    @Test(timeout = 180000)
    public void costBarChartComparesElectricityWithAnAllElectricBaseCase() throws Exception {
        final SummaryDat summary = ResultsTestProject.calculated().getSummaryDat();
        final float gas0 = summary.getSummary(0, 34);
        final BarChartPanel.CenterPanel chart;
        try {
            // A zero gas cost for scheme 1 makes the base case all-electric; the chart is built
            // inside the try so the finally block restores the gas cost even when building fails.
            summary.setSummary(0, 34, 0f);
            chart = ResultsTestProject.find(ResultsTestProject.madeForSecondScheme(BarChartPanel::new), BarChartPanel.CenterPanel.class);
        } finally {
            summary.setSummary(0, 34, gas0);
        }
        final int elec0 = (int) summary.getSummary(0, 35), elec1 = (int) summary.getSummary(1, 35);
        assertEquals(100 * elec1 / elec0, chart.percentage_of_elec[1]);
        // With gas0 at 0, scheme 1's total equals elec0, so both percentages divide by it: elec0
        // 800, gas1 200 and elec1 400 give 50 for electricity and 75 for the total.
        assertEquals(100 * ((int) summary.getSummary(1, 34) + elec1) / elec0, chart.percentage_of_total[1]);
        assertNotEquals(100, chart.percentage_of_elec[1]);
    }

    /** The air conditioner graph (plot 20) of a full year shows the load the air conditioner removes. */
    @Test(timeout = 180000)
    public void airConditionerGraphOfAYearShowsTheCoolingLoad() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        // Both classes are looked up by name and their methods opened with setAccessible, so the
        // test reaches them whatever their access.
        final Method create = Class.forName("solar5.panels.utils.HeatModelFactory").getDeclaredMethod("createHeatModel", int.class);
        final Method data = Class.forName("solar5.panels.utils.HeatModel").getDeclaredMethod("getPlotDataArray",
            SchemeHet.class, boolean.class, int.class, Solar5DataIntegrity.class);
        create.setAccessible(true);
        data.setAccessible(true);
        final SchemeHet het = app.getSchemeHet(0);
        // createHeatModel is static, hence the null target; the returned array is indexed by month
        // and then hour.
        final double[][] plotted = (double[][]) data.invoke(create.invoke(null, 20), het, false, 0, app.getSDI());

        double cooling = 0;
        for (int month = 0; month < 12; month++) {
            for (int hour = 0; hour < 24; hour++) {
                // Negative hvacld values are expected to plot as 0, so only the cooling part of
                // each hour is shown.
                assertEquals(Math.max(het.getHvacld(month, hour), 0), plotted[month][hour], 1e-3);
                cooling = Math.max(cooling, het.getHvacld(month, hour));
            }
        }
        // Without at least one positive hour, an all-zero plot would also match every clipped
        // value.
        assertTrue(cooling > 0);
    }

    @Test(timeout = 180000)
    public void annualSummaryShowsTheCurrentSchemesFigures() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Solar5DataIntegrity sdi = app.getSDI();

        // Each BEPSPanel takes its figures from the scheme current when it is built, so the scheme
        // is set before each constructor.
        sdi.setIdnum0(0);
        final String scheme1 = new BEPSPanel(app, sdi).getItemValueAsString(17);
        sdi.setIdnum0(1);
        final BEPSPanel second = new BEPSPanel(app, sdi);
        final String scheme2 = second.getItemValueAsString(17);
        // gS(37) is read while scheme 2 is current and gS(0, 37) is scheme 1's value, so this must
        // run before the reset below; 8000 over 10000 gives 80.
        final long sitePercent = Math.round(100.0 * sdi.gS(37) / sdi.gS(0, 37));
        sdi.setIdnum0(0);

        // Item 17 is the electricity used per year (summary column 24).
        final java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance();
        // The shown string may carry grouping separators, so it is parsed with the default number
        // format; 0.5 allows rounding to whole units.
        assertEquals(app.getSummaryDat().getSummary(0, 24), format.parse(scheme1).floatValue(), 0.5f);
        assertEquals(app.getSummaryDat().getSummary(1, 24), format.parse(scheme2).floatValue(), 0.5f);
        // Different strings for the two schemes show the panel follows idnum0.
        assertNotEquals(scheme1, scheme2);
        // Item 29's label gives scheme 2's site energy as a percent of scheme 1's.
        assertTrue(second.getLabel(29), second.getLabel(29).endsWith(": " + sitePercent + "% of scheme 1"));
    }

    @Test(timeout = 180000)
    public void monthAndHourComparisonShowsTheSchemesHeatFlows() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Solar5DataIntegrity sdi = app.getSDI();
        // The comparison panel takes its data from the current scheme, so scheme 2 is made current
        // before the constructor.
        sdi.setIdnum0(1);

        final SComparePanel panel = new SComparePanel(app, sdi);
        final SComparePanel.CenterPanel rows = ResultsTestProject.find(panel, SComparePanel.CenterPanel.class);
        // The expected flows are read at whatever month and hour the combo boxes start on.
        final int month = panel.getMon1CenterPanelComboBox().getSelectedIndex();
        final int hour = panel.getHour1CenterPanelComboBox().getSelectedIndex();

        // The 17 heat flows of scheme 2 at the first month and hour, largest first.
        final double[] expected = new double[17];
        for (int i = 0; i < 17; i++) {
            expected[i] = app.getSchemeHet(1).getHeat(i, month, hour);
        }
        // The rows are ordered by size rather than by flow index, so both sides are sorted before
        // comparing, while the loop below checks the descending order.
        Arrays.sort(expected);
        for (int i = 1; i < 17; i++) {
            assertTrue(rows.firstValues[i - 1] >= rows.firstValues[i]);
        }
        final double[] shown = rows.firstValues.clone();
        Arrays.sort(shown);
        assertArrayEquals(expected, shown, 1e-3);
        // Scheme 1 is made current again.
        sdi.setIdnum0(0);
    }
}
