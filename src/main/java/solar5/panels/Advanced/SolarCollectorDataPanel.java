/*
 * Shows and edits the rating data of collector 1, with four text items and four numeric items
 * stored back through the data object. loadData copies the stored values into items 5 to 12.
 * validateInput turns an edited item into a data index, writes the value and then reloads every
 * item. A single button opens a ratings web page, choosing the method by operating system.
 */
package solar5.panels.Advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnButtonPanel;

public class SolarCollectorDataPanel extends TwoColumnButtonPanel implements ActionListener, Solar5App.OperatingSystemQueryable {

    /**
     * Items below TITLE_OFFSET are title lines that carry no data. NUM_TITLES of them get the
     * large font.
     */
    private static final int ID = 1;
    private static final int TITLE_OFFSET = 5;
    private static final int NUM_TITLES = 4;

    private static final String webSite = "http://www.solar-rating.org/ratings/index.html";

    /**
     * Fill in the labels and such with all the info about the collector.
     * @param sdi 
     */

    private void loadData(Solar5DataIntegrity sdi)
    {
        // Items 5 to 8 hold text fields and items 9 to 12 hold numbers, all for collector index 1.
        setItemString(5, sdi.getSRCCrefNo(1));
        setItemString(6, sdi.getSRCCMfgr(1));
        setItemString(7, sdi.getSRCCBrand(1));
        setItemString(8, sdi.getSRCCModel(1));

        setItemValue( 9, sdi.getSFluid(1));
        setItemValue(10, sdi.getSSRCCAreaC(1));
        setItemValue(11, sdi.getSFrTa(1));
        setItemValue(12, sdi.getSFrUL(1));
    }

    String[] strMisc; // Local version of Strings

    /**
     * strMisc must be loaded before the constructors read strMisc[0] for the button label.
     */
    private void initSolarCollectorDataPanel(Solar5DataIntegrity sdi) {
        strMisc = Properties.getScreenLines("SolarCollectorDataMisc");
        loadData(sdi);
        int i;
        // Items 0 to 3 are styled as titles, and their input is cancelled.
        for (i = 0; i < NUM_TITLES; i++) {
            setLargeFont(i);
            cancelInput(i);
        }
    }

    /**
     * This constructor builds the same panel as the two-argument one.
     */
    public SolarCollectorDataPanel(Solar5App solar5App, Solar5DataIntegrity sdi, boolean nullConstructor){
        super("SolarCollectorData", solar5App, sdi, false);
        initSolarCollectorDataPanel(sdi);
        addButton(strMisc[0]);
    }

    public SolarCollectorDataPanel(Solar5App solar5App, Solar5DataIntegrity sdi){
        super("SolarCollectorData", solar5App, sdi, false);
        initSolarCollectorDataPanel(sdi);
        addButton(strMisc[0]);
    }

    /**
     * Maps an item index to a data index by subtracting 5. For example, item 10 maps to index 5,
     * the collector area.
     */
    public boolean validateInput(int line, JComponent component) {
        int dataIndex = line - TITLE_OFFSET;
        Logger.debug.println(this,
                new StringBuilder(".validateInput:")
                        .append(" Validating line ").append(line)
                        .append(" => dataIndex=").append(dataIndex)
                        .toString());
        // Title lines have nothing to store and are always accepted.
        if (dataIndex < 0)
            return true;
        Logger.debug.println(this, new StringBuilder(".validateInput:").append(
                " Data is ").append(getItemValueAsString(line)).append(".").toString());
        Float Fvalue;
        String Svalue;
        try {
            // Indexes 0 to 3 are text, so their value is taken unparsed.
            switch(dataIndex){
            case(0):
            case(1):
            case(2):
            case (3):
                Fvalue = new Float(0.0f);
                Svalue = getItemValueAsString(line);
                break;
            // Any other index must parse as a float. The text "2.5" becomes 2.5f, while "abc"
            // throws and is handled below.
            default:
                Fvalue = new Float(getItemValueAsString(line));
                Svalue = "";
                break;
            }
        }
        catch (Exception exc) {
            Logger.err.println(Properties.getErrorString("badInput"));
            loadData(sdi);
            return false;
        }
        float value = Fvalue.floatValue();
        int ivalue = Fvalue.intValue();

        // set the data
        sdi.setIdnum0();
        sdi.setCalcadvanced();
        // The fluid at index 4 is stored as an int, so a value of 2.9 is truncated to 2.
        switch (dataIndex) {
        case (0):
            sdi.setSRCCrefNo(1, Svalue);
            break;
        case (1):
            sdi.setSRCCMfgr(1, Svalue);
            break;
        case (2):
            sdi.setSRCCBrand(1, Svalue);
            break;
        case (3):
            sdi.setSRCCModel(1, Svalue);
            break;
        case (4):
            sdi.setSFluid(1, ivalue);
            break;
        case (5):
            sdi.setSSRCCAreaC(1, value);
            break;
        case (6):
            sdi.setSFrTa(1, value);
            break;
        case (7):
            sdi.setSFrUL(1, value);
            break;
        default:
            Logger.debug.println("Unknown index!");
            break;
        }
        // Reloads every item so the display shows exactly what was stored.
        loadData(sdi);
        return true; // success
    }

    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
        super.removeNotify();
    }

    /**
     * Logs the first item and allows the panel to close.
     *
     * @return always true
     */
    public boolean canClose() {

        Logger.debug.println(this, ".canClose");
        Logger.debug.println(new StringBuilder(
                "Item 0 is: ").append(
                getItemValueAsString(0))
                .toString());
        return true;
    }

    public boolean next() {
        Logger.debug.println(this, ".next");
        return false;
    }

    public void actionPerformed(ActionEvent ae) {}

    /**
     * This opens up the URL given.
     * Only Windows can open it; other systems get an error dialog.
     *
     * @param url the URL to be opened
     */
    private void displayURL(String url) {
        if (WINDOWS_OS) {
            String WIN_CMD = "rundll32";
            String WIN_OPTS = "url.dll,FileProtocolHandler";

            String cmd = WIN_CMD + " " + WIN_OPTS + " " + url;
            try {
                // Open up a browser
                Runtime.getRuntime().exec(cmd);
            }
            catch (IOException e) {
                Logger.err.println("solar5.solar5App.doAdvice: Error opening URL "
                        + url + " with CMD " + cmd + ": " + e);
                e.printStackTrace();
            }
        }
        else {
            showErrorMessageDialog(Properties.getString("adviceNotAvailableDialogMsg"),
            Properties.getString("adviceNotAvailableDialogTitle"));
        }
    }

    /**
     * The button id is ignored. Every press opens the same site and returns true.
     */
    public boolean buttonPressed(int buttonId) {
        // On macOS the URI goes through the application's browse method, and parse or I/O failures
        // are only logged. Other systems fall back to displayURL.
        if (MAC_OS){
            try {
                solar5App.browseURI(new URI(webSite));
            } catch (URISyntaxException e) {
                heed.logging.Logger.logWarning(this, "buttonPressed", "URISyntaxException: {0}", e);
            } catch (IOException e) {
                heed.logging.Logger.logWarning(this, "buttonPressed", "IOException: {0}", e);
            }
        }
        else {
            displayURL(webSite);
        }
        return true;
    }

}
