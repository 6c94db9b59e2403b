/*
 * Graph pane for the "Ventilation" screen, built with the value 15; construction passes 115 plus
 * one, i.e. 116, to setItemy.
 */
package solar5.panels.Evaluate;

import solar5.Solar5App;
import solar5.panels.utils.GraphPanePanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class VentilationPanel extends GraphPanePanel {
	public VentilationPanel(Solar5App solar5App, final Solar5DataIntegrity sdi) {
		super("Ventilation", solar5App, sdi, 15);
		solar5App.setItemy(116);
		
		
	}

}
