/*
 * Summary screen shown on exit, laid out by SummaryPanel at a fixed 750 by 500 preferred size; the
 * standalone form also sets menu mode 4. Removing it resets the exit condition before normal
 * removal. canClose and next always return true, and back returns the application to menu mode 1.
 */
package solar5.panels;

import java.awt.Dimension;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.Basic.SummaryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class SummaryExitPanel extends SummaryPanel {

	public SummaryExitPanel(Solar5App scrcApp, Solar5DataIntegrity sdi) {
		this(scrcApp, sdi, false);
	}

	public SummaryExitPanel(Solar5App scrcApp,
			Solar5DataIntegrity sdi,
			boolean forDialog) {
		super(scrcApp, sdi, forDialog);
		// The dialog form leaves the application's menu mode unchanged.
		if (forDialog == false)
			scrcApp.setMenumode(4);
		setPreferredSize(new Dimension(750, 500));
	}

	@Override
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		// Runs before the parent's removal steps, while the panel is still attached.
		resetExitCondition();
		super.removeNotify();
	}

	@Override
	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		Logger.debug.println("exiting Exit");
		return true;
	}

	@Override
	public boolean next() {
		Logger.debug.println(this, ".next");
		return true;
	}

	@Override
	public boolean back() {
		Logger.debug.println(this, ".back");
		// Returns to menu mode 1, and returns false.
		getSolar5AppRef().setMenumode(1);
		return false;
	}
}
