package solar5.panels.Evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

import solar5.Solar5App;
import solar5.panels.ResultsTestProject;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.SchemeHet;

/**
 * The gas bill screen shows the current scheme's calculated gas cost for the year
 * (summary column 34). The system sizing screen shows the U-values with their decimals.
 */
public class UtilityBillTest {

    @Test(timeout = 180000)
    public void gasBillShowsEachSchemesYearlyGasCost() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Solar5DataIntegrity sdi = app.getSDI();
        final NumberFormat format = NumberFormat.getNumberInstance();

        final float[] shown = new float[2];
        for (int scheme = 0; scheme < 2; scheme++) {
            sdi.setIdnum0(scheme);
            shown[scheme] = format.parse(new RatesGasPanel(app, sdi).getItemValueAsString(17)).floatValue();
            assertEquals(app.getSummaryDat().getSummary(scheme, 34), shown[scheme], 0.5f);
        }
        assertNotEquals(shown[0], shown[1], 0.5f);
        sdi.setIdnum0(0);
        // Prices and daily charges are named with the digits the dollar figures use.
        final SchemeHet het = app.getServer().getSchemeHet(0);
        final float price = het.getGasbase(), charge = het.getGcustomchg();
        het.setGasbase(1.23456f);
        het.setGcustomchg(0.12345f);
        final RatesGasPanel panel = new RatesGasPanel(app, sdi);
        het.setGasbase(price);
        het.setGcustomchg(charge);
        assertTrue(panel.getLabel(7), panel.getLabel(7).contains("(0.12345 dollars a day"));
        assertTrue(panel.getLabel(8), panel.getLabel(8).contains("at 1.23456 dollars"));
    }

    @Test(timeout = 180000)
    public void systemSizingShowsTheUValuesWithDecimals() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final JTable table = ResultsTestProject.find(new SystemSizingPanel(app, app.getSDI()), JTable.class);
        // Row 2 is the south windows, column 2 their U-value.
        final JLabel cell = (JLabel) table.prepareRenderer(table.getCellRenderer(2, 2), 2, 2);
        assertEquals(String.format("%.3f", app.getSDI().getUval(1)), cell.getText().trim());
    }
}
