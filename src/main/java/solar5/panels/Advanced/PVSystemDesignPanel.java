package solar5.panels.Advanced;

import java.awt.Container;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

/**
 * UI Panel that allows the user to define parameters for a photovoltaic system design.
 * 
 */
public class PVSystemDesignPanel extends Solar5Panel {

    static final String SCREEN_ID = "SolarSystemDesign.pv";

    /**
     * Construct the panel.
     * 
     * @param solar5App
     *            Application object.
     * @param sdi
     *            Data accessor.
     * @see solar5.panels.utils.Solar5Panel
     * @param sdiPanelIndex panel index (zero based)
     */
    @SuppressWarnings("unused")
	private PVSystemDesignPanel(Solar5App solar5App, Solar5DataIntegrity sdi, int sdiPanelIndex) {
        // The index is given only to the content panel; the superclass gets the screen id alone.
        super(SCREEN_ID, solar5App, sdi);

        // set up GUI.
        PVDesignContentPanel contentPanel = new PVDesignContentPanel(solar5App, sdi, sdiPanelIndex);
        Container screen = getCenterPaneRef();
        screen.add(contentPanel);
    }

    /**
     * Public construction always uses panel index 0, since the three-argument constructor is
     * private.
     */
    public PVSystemDesignPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		this(solar5App, sdi, 0);
	}
	/**
	 * Every line is accepted; this screen stores nothing to validate.
	 */
	public boolean validateInput(Solar5DataIntegrity sdi, int lineNumber) {
        return true;
    }

    public boolean canClose() {
        Logger.debug.println(this, ".canClose");
        return true;
    }

    public boolean next() {
        Logger.debug.println(this, ".next");
        // Returns false, like the other panels in this package.
        return false;
    }

}
