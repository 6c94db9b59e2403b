/*
 * Shows graph 134 through GraphPanePanel and sets menu item 160. Two seconds after construction a
 * Swing timer runs sdi.checkForOversizeSHW once.
 */
package solar5.panels.Evaluate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5SwingTimer;

public class SolarHotWaterPanel extends GraphPanePanel {

	private final S5SwingTimer m_timerWarningSHW;

	//----------------------------------------------------------------------------
	public SolarHotWaterPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("SolarHotWater", solar5App, sdi, 134);
		solar5App.setItemy(160);

		// The timer would repeat, so the handler stops and disables it before running the check.
		// This makes the check run once per panel instance.
		m_timerWarningSHW = new S5SwingTimer(2000, new ActionListener() {

			@Override
			public final void actionPerformed(final ActionEvent event) {
				m_timerWarningSHW.stop();
				m_timerWarningSHW.setEnabled(false);
				sdi.checkForOversizeSHW();
			}
		});

		m_timerWarningSHW.setEnabled(true);
		m_timerWarningSHW.start();
	}

	//----------------------------------------------------------------------------
	@Override
	public void removeNotify() {
		Logger.entering();
		super.removeNotify();
	}

	//----------------------------------------------------------------------------
	@Override
	public boolean canClose() {
		Logger.entering();
		return true;
   }

	//----------------------------------------------------------------------------
	@Override
	public boolean next() {
		// Returning false means this screen has no next step.
		Logger.entering();
		return false;
    }
};
