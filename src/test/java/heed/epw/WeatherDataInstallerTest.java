/*
 * Installs three files into a temporary weather folder through WeatherDataInstaller.install. The
 * first is an .epw given by its path. The second is a file without an extension, given as a file
 * URI padded with whitespace. The third is an HTML page named .epw. The first two must land in the
 * folder. The third must raise an IOException naming the file and leave only the two installed
 * files behind.
 */
package heed.epw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Properties;
import solar5.utils.S5EPWFileLocation;

/**
 * An .epw file given by path or by a pasted file link is installed into
 * the weather-data folder, where the Basecase screen lists it; a link to
 * something that isn't weather data is refused and leaves nothing behind.
 */
public class WeatherDataInstallerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only a LOCATION line and a DESIGN CONDITIONS line; the test expects these to be accepted as
     * weather data and the selector to come from the LOCATION fields.
     */
    private static final String EPW_HEAD =
            "LOCATION,SAN DIEGO LINDBERGH FIELD,CA,USA,TMY3,722900,32.73,-117.17,-8.0,9.0\n"
            + "DESIGN CONDITIONS,0\n";

    @Test
    public void installsFromFileAndLinkAndRefusesOtherData() throws IOException {
        final File downloads = folder.newFolder("downloads");
        final File tmy = folder.newFolder("tmy");
        final File epw = new File(downloads, "San Diego.epw");
        Files.write(epw.toPath(), EPW_HEAD.getBytes(StandardCharsets.US_ASCII));

        final File fromPath = WeatherDataInstaller.install(epw.getPath(), tmy,
                Properties.heedDefaultResourceBundle());
        assertEquals(new File(tmy, "San Diego.epw"), fromPath);
        // The asserted selector puts the city in title case, followed by region, country and the
        // source in brackets.
        assertEquals("San Diego Lindbergh Field, CA, USA (TMY3)",
                new S5EPWFileLocation(fromPath).createSelector());

        final File other = new File(downloads, "la weather");
        Files.write(other.toPath(), EPW_HEAD.replace("SAN DIEGO", "LOS ANGELES")
                .getBytes(StandardCharsets.US_ASCII));
        // The leading space and trailing newline must be trimmed, and the installed name gains
        // ".epw" because the source had none.
        final File fromLink = WeatherDataInstaller.install(" " + other.toURI() + "\n", tmy,
                Properties.heedDefaultResourceBundle());
        assertEquals("la weather.epw", fromLink.getName());
        assertTrue(fromLink.isFile());

        final File page = new File(downloads, "page.epw");
        Files.write(page.toPath(), "<html><body>Not found</body></html>\n"
                .getBytes(StandardCharsets.US_ASCII));
        try {
            WeatherDataInstaller.install(page.toURI().toString(), tmy,
                    Properties.heedDefaultResourceBundle());
            fail("a file that isn't weather data was installed");
        } catch (final IOException expected) {
            assertTrue(expected.getMessage().contains("page.epw"));
        }
        assertFalse(new File(tmy, "page.epw").exists());
        // Two entries show the refused page left no partial or renamed file beside the installed
        // ones.
        assertEquals(2, tmy.list().length);
    }
}
