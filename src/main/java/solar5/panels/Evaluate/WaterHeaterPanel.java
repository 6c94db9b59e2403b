/*
 * Graph pane for the "WaterHeater" screen, built with the value 131; construction passes 273 to
 * setItemy. It also starts a 2-second timer that runs once and then calls checkForOversizeSHW on
 * the data object.
 */
package solar5.panels.Evaluate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5SwingTimer;

public class WaterHeaterPanel extends GraphPanePanel {

	private final S5SwingTimer m_timerWarningSHW;

	public WaterHeaterPanel(Solar5App solar5App, final Solar5DataIntegrity sdi) {
		super("WaterHeater", solar5App, sdi, 131);
		solar5App.setItemy(273);
		m_timerWarningSHW = new S5SwingTimer(2000,new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// The timer is stopped and disabled before the check, so it cannot fire a second
				// time.
				m_timerWarningSHW.stop();
				m_timerWarningSHW.setEnabled(false);
				sdi.checkForOversizeSHW();
			}   
		});
		m_timerWarningSHW.setEnabled(true);
		m_timerWarningSHW.start();
	}
	
		
}
