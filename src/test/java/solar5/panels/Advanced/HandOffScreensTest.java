package solar5.panels.Advanced;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import org.junit.Test;

import solar5.utils.S5Button;
import solar5.Solar5App;
import solar5.panels.ResultsTestProject;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The design-guidelines and code-compliance screens name the current scheme's files
 * in the project folder; the code-compliance buttons are offered only for a full-year calculation.
 */
public class HandOffScreensTest {

    private static int countButtons(final Container container) {
        int count = 0;
        for (final Component c : container.getComponents()) {
            if (c instanceof S5Button) {
                ++count;
            } else if (c instanceof Container) {
                count += countButtons((Container) c);
            }
        }
        return count;
    }

    @Test(timeout = 180000)
    public void designGuidelinesNameTheCurrentSchemesLinkFile() throws Exception {
        final ClimateSpecificDesignGuidelinesPanel panel = ResultsTestProject.madeForSecondScheme(ClimateSpecificDesignGuidelinesPanel::new);
        final Solar5DataIntegrity sdi = ResultsTestProject.calculated().getSDI();

        assertEquals(new File(sdi.getProjectDirPath(), "scheme2.cclink").getPath(), panel.pathToSchemeCclink.trim());
        assertEquals(1, countButtons(panel));
    }

    /** The small-buildings gas rates screen titles the rates with the rate zone's year (zone 0 here). */
    @Test(timeout = 180000)
    public void sbeedGasRatesAreTitledWithTheRateZonesYear() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Solar5DataIntegrity sdi = app.getSDI();
        final float schedule = sdi.getStratfield(2);
        try {
            sdi.setStratfield(2, 11f); // a gas rate schedule of that target
            final FuelRatesSBEEDPanel panel = new FuelRatesSBEEDPanel(app, sdi);
            assertEquals(0, sdi.getGratezone());
            assertEquals("Gas rates for " + sdi.getGasyear(), panel.getLabel(0));
        } finally {
            sdi.setStratfield(2, schedule);
        }
    }

    @Test(timeout = 180000)
    public void codeComplianceOffersTheSchemeReportOnlyForAFullYear() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Solar5DataIntegrity sdi = app.getSDI();

        sdi.setIdnum0(1);
        final boolean fullYear = sdi.getNflag(37);
        try {
            sdi.setNflag(37, true);
            final CodeCompliancePanel year = new CodeCompliancePanel(app, sdi);
            assertEquals("scheme2.txt", year.schemeTxt);
            assertEquals(new File(sdi.getProjectDirPath(), "scheme2.txt").getPath(), year.pathToSchemeTxt.trim());
            // The web site and the report; the third button needs an installed program.
            assertEquals(2, countButtons(year));

            sdi.setNflag(37, false);
            assertEquals(0, countButtons(new CodeCompliancePanel(app, sdi)));
        } finally {
            sdi.setNflag(37, fullYear);
            sdi.setIdnum0(0);
        }
    }
}
