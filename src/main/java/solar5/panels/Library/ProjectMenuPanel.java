package solar5.panels.Library;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonProjectPanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Project menu built from the "projectmenu" screen key. It accepts all input and always allows
 * closing and moving on.
 */
public class ProjectMenuPanel extends RadioButtonProjectPanel {

	public ProjectMenuPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

		// instantiate our base panel
		// this passes up the standardized variable part of the key to construct the panel for our data
		// it also lays out standard project panel gui
		super("projectmenu", solar5App, sdi);
	}


	public boolean validateInput(int line, JComponent c) { return true; }

	/**
	 * Pressing the button needs no checks here.
	 */
	public boolean buttonPressed() {
		return true;
	}

	public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}


	public boolean canClose() {
        Logger.debug.println(this, ".canClose");
		return true;
	}

	public boolean next() {
		return true;
	}
}
