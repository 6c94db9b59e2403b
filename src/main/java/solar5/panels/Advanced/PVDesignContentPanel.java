package solar5.panels.Advanced;

import heed.panels.HEEDSolarSystemDesignContentPanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5Button;

/**
 * Displays the content for the PV side of SolarSystemDesignPanel.
 * 
 */
class PVDesignContentPanel extends HEEDSolarSystemDesignContentPanel {

    private static final String SYSTEM_SIZE_MESSAGE = "SystemSizeMessage";
    private static final String CAUTION_MESSAGE = "CautionMessage";
    private static final String CECPV_MESSAGE = "CECPVMessage";
    private static final String CECPV_MAC_MESSAGE = "CECPVMacMessage";
    
    private static final String webSite = "http://www.gosolarcalifornia.org/tools/nshpcalculator/index.php";

    /*******************************************************************************************************************
     * BUTTONS
     */

    private static final int buttonId = 1;

    /**
     * This opens up the URL given.
     * Only Windows can open it; other systems get an error dialog.
     * 
     * @param url the URL to be opened
     */
    private void openFile(String url) {

        // The browser is started only when WINDOWS_OS is set, by handing the URL to rundll32's
        // url.dll FileProtocolHandler as one command string.
        if (WINDOWS_OS) {
            String WIN_CMD = "rundll32";
            String WIN_OPTS = "url.dll,FileProtocolHandler";

            String cmd = WIN_CMD + " " + WIN_OPTS + " " + url;
            // If exec fails, the error is only logged. The caller gets no signal, and
            // buttonPressed still returns true.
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
            // On any other system no browser is started; the user sees the "advice not available"
            // dialog instead.
            solar5App.showErrorMessageDialog(Properties.getString("adviceNotAvailableDialogMsg"), Properties.getString("adviceNotAvailableDialogTitle"));
        }
    }

    private final solar5.Solar5App solar5App;
    /**
     * Handles a button being pressed
     * @param id the id of the pressed button
     * @return always true
     */
    private boolean buttonPressed(int id) {
        // Only buttonId has a case. Any other id does nothing, but the method still returns true.
        switch(id){
        
        case buttonId:
            openFile(webSite);
            break;
        }
        return true;
    }
    /**
     * Constructor and initialization for PVDesignPanel.
     * 
     * @param solar5App
     *            The application object.
     * @param sdi
     *            The
     *            solar5.panels.utils.Solar5DataIntegrity
     *            instance. This is passed to HEEDSolarSystemDesignContentPanel's constructor to that the input fields can be populated and editable.
     * @see heed.panels.HEEDSolarSystemDesignContentPanel
	 * @param sdiPanelIndex 
     */
    PVDesignContentPanel(Solar5App solar5App, Solar5DataIntegrity sdi, int sdiPanelIndex) {
        super(solar5App, sdi, sdiPanelIndex, (byte) 0);
        // This is kept after super() so that openFile can reach the application's error dialog
        // later.
        this.solar5App = solar5App;
        Font font = getFont();
        HEEDTextArea textAreaPVSystemSize = new HEEDTextArea(                
                Properties.getScreenString("SolarSystemDesign.pv", SYSTEM_SIZE_MESSAGE), font);
        HEEDTextArea textAreaCaution = new HEEDTextArea(Properties.getScreenString("SolarSystemDesign.pv", CAUTION_MESSAGE), font);
        // Off Windows the lists are read from the data folder, so the third text area reads the
        // Mac variant key there. All three areas read from the same screen section.
        HEEDTextArea textAreaCEC = new HEEDTextArea(Properties.getScreenString("SolarSystemDesign.pv",
        			WINDOWS_OS ? CECPV_MESSAGE : CECPV_MAC_MESSAGE), font);
        // One empty border is shared by all three text areas, giving each a 10-pixel gap above it.
        final Border border = BorderFactory.createEmptyBorder(10, 0, 0, 0);
        textAreaPVSystemSize.setBorder(border);
        textAreaCaution.setBorder(border);
        textAreaCEC.setBorder(border);
        addInternalComponent(textAreaPVSystemSize);
        addInternalComponent(textAreaCaution);
        addInternalComponent(textAreaCEC);
        // The download button exists only on Windows. That matches openFile, which can open the
        // page only there.
        if (WINDOWS_OS) {
        	final S5Button button = S5Button.createEdisonColorButton("Download CEC-PV");

        	button.addActionListener(new java.awt.event.ActionListener(){
        		public void actionPerformed(ActionEvent e){
        			// The click does not do the work inside the listener. It queues buttonPressed
        			// through executeSerially, named after this anonymous listener class.
        			solar5.Solar5App.executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
        				public void run() {
        					buttonPressed(buttonId);
        				}
        			});
        		}
           });
        	
        	addInternalComponent(button);
        }
    }

}
