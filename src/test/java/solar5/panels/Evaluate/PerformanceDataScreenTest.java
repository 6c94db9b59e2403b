package solar5.panels.Evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import solar5.utils.S5Button;
import solar5.panels.ResultsTestProject;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The hourly-data screen names the current scheme's file in the project folder, and offers
 * the open button only where the system can open a CSV file (never on Linux).
 */
public class PerformanceDataScreenTest {

    @Test(timeout = 180000)
    public void namesTheCurrentSchemesCsvFileAndOffersNoButtonWithoutACsvProgram() throws Exception {
        final PerformanceDataPanel panel = ResultsTestProject.madeForSecondScheme(PerformanceDataPanel::new);
        final Solar5DataIntegrity sdi = ResultsTestProject.calculated().getSDI();

        assertEquals("scheme2.csv", panel.schemeCsv);
        assertEquals(new File(sdi.getProjectDirPath(), "scheme2.csv").getPath(), panel.pathToSchemeCsv);
        assertNull(ResultsTestProject.find(panel, S5Button.class));
    }
}
