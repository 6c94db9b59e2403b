/*
 * A non-resizable dialog, owned by the given frame and titled from properties, that hosts one
 * ColorPreferencesEditorPanel. showDialog packs the dialog, positions it relative to the parent
 * and shows it, and closing the dialog disposes it.
 */
package heed.prefs;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
* PreferenceDialog is a dialog containing the ColorPreferencesEditor.
*/
final class PreferenceDialog extends JDialog {

	// static final strings
	static private final String title = ColorPreferencesModel.getPropertiesString("title");

	// private final fields
	private final ColorPreferencesEditorPanel _colorPreferencesEditorPanel;
	
	// final methods
	final ColorPreferencesEditorPanel getColorPreferencesEditorPanel() {
		return _colorPreferencesEditorPanel;
		}

	final void showDialog(JFrame parent) {
		// Packing first gives the dialog its final size, which setLocationRelativeTo needs to
		// position it.
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
		}
		
	// constructors
	PreferenceDialog(final JFrame parent) {
		// The title is a static field, so it is read from the properties once, when the class
		// loads.
		super(parent,title);
		final ColorPreferencesEditorPanel colorPreferencesEditorPanel = new ColorPreferencesEditorPanel();
		add(colorPreferencesEditorPanel);
		_colorPreferencesEditorPanel = colorPreferencesEditorPanel;
		// Disposes on close, so reopening requires a new dialog.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);
		OSXtras.setOSXWindowStyle(getRootPane(),OSXtras.SIZE_SMALL);
		}

	}
