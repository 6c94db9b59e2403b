/*
 * Shows the solar position view by putting a MainPanel from the heed package into the centre pane.
 * The view is built from the same app and data objects this panel gets. Apart from the constructor
 * and next, the overrides only log or delegate to the superclass. Closing is always allowed, and
 * next never advances.
 */
package solar5.panels.Evaluate;

import heed.logging.Logger;
import heed.solarpositionview.view.MainPanel;

import java.awt.Window;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

public class ShadowsAndSunlightPanel extends Solar5Panel {

    private static final String SHADOWS_AND_SUNLIGHT = "ShadowsAndSunlight";
    private final MainPanel _mainPanel;

    //----------------------------------------------------------------------------
    public ShadowsAndSunlightPanel(final Solar5App solar5App, final Solar5DataIntegrity sdi) {
		super(SHADOWS_AND_SUNLIGHT, solar5App, sdi);

		// Sets menu item 222 for this screen before the view is created.
		solar5App.setItemy(222);

		_mainPanel = new MainPanel(solar5App, sdi);
		getCenterPaneRef().add(_mainPanel);
    }

    //----------------------------------------------------------------------------
	@Override
	protected void finalize() throws Throwable {
		// Logs through the heed logger, unlike next, which uses the solar5 logger.
		Logger.logEntering(this, "finalize");

		super.finalize();
	}

    //----------------------------------------------------------------------------
    @Override
    public boolean canClose() {
		// The panel holds no unsaved input, so it can always close.
		return true;
    }

    //----------------------------------------------------------------------------
    @Override
    public boolean next() {
		// Returning false means this screen has no next step.
		solar5.Logger.debug.println(this, ".next");
		return false;
    }

    //----------------------------------------------------------------------------
	@Override
	public void windowEnteringFullScreen(Window window) {
		super.windowEnteringFullScreen(window);
	}

	//----------------------------------------------------------------------------
	@Override
	public void windowEnteredFullScreen(Window window) {
		super.windowEnteredFullScreen(window);
	}

	//----------------------------------------------------------------------------
	@Override
	public void windowExitingFullScreen(Window window) {
		super.windowExitingFullScreen(window);
	}

	//----------------------------------------------------------------------------
	@Override
	public void windowExitedFullScreen(Window window) {
		super.windowExitedFullScreen(window);
	}
};
