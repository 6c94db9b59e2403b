/*
 * Shows the summary exit panel in a modal option dialog with Exit and Back buttons. It returns
 * true when Exit is chosen or the result is null.
 */
package solar5.panels;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5LAFUtils;

public class SummaryExitDialog extends JFrame {

	public static boolean displayDialog(Solar5App scrcApp, Solar5DataIntegrity sdi) {
		String exitLabel = Properties.getActionName("Exit");
		String backLabel = Properties.getActionName("Back");
		Object[] optionNames;
		// Under the Windows look and feel, glue pushes the buttons right and Back comes before
		// Exit; otherwise Exit is first.
		if (S5LAFUtils.isWindowsLAF()) {
			optionNames = new Object[] {
					Box.createHorizontalGlue(),
					backLabel,
                    exitLabel
			};
		}
		else {
			optionNames = new Object[] {
					exitLabel,
					backLabel
			};
		}
		Object returnValue = scrcApp
			.showOptionDialog(new SummaryExitPanel(scrcApp, sdi, true),
				null,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null, // no custom icon
				optionNames,
				exitLabel);

		// A reference comparison with the exitLabel option; Back or any other non-null result
		// gives false.
		boolean optionDialogValue = (returnValue == exitLabel)
				|| (returnValue == null);

		return optionDialogValue;
	}

}
