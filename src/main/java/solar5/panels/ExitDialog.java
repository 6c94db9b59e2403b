/*
 * Shows the exit screen in a modal option dialog with Exit and Back buttons and reports whether
 * Exit was chosen. A second entry point shows the same panel as a plain message dialog, used as
 * terms of use, and always reports true.
 */
package solar5.panels;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5LAFUtils;

public class ExitDialog extends JFrame {

	public static boolean displayDialog(Solar5App scrcApp, Solar5DataIntegrity sdi) {
		String exitLabel = Properties.getActionName("Exit");
		String backLabel = Properties.getActionName("Back");
		Object[] optionNames;
		// Under the Windows look and feel a leading glue pushes the buttons to the right and puts
		// Back before Exit; other look and feels list Exit first.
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
			.showOptionDialog(new ExitPanel(scrcApp, sdi, true),
				null,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null, // no custom icon
				optionNames,
				exitLabel);

		// Compares by reference with the exitLabel object that was passed as an option; a null
		// result also counts as exit, and anything else, such as Back, gives false.
		boolean optionDialogValue = (returnValue == exitLabel)
				|| (returnValue == null);

		return optionDialogValue;
	}
	
	public static boolean displayDialogAsTermsOfUse(Solar5App scrcApp) {
		scrcApp.showMessageDialog(
			new ExitPanel(scrcApp, scrcApp.getSDI(), true),
			JOptionPane.CLOSED_OPTION);

		// No choice is read from the message dialog, so this always reports true.
		boolean optionDialogValue = true;

		return optionDialogValue;
	}
	
}
