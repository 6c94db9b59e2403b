package heed.prefs;

import javax.swing.JButton;

import solar5.Properties;

/**
* RevertButton is a small button whose text and tool tip are read from the
* properties.
*/
final class RevertButton extends JButton {

	// === Private static final methods ==================================

	private static final String getPropertiesString(String key) {
		return ColorPreferencesModel.getPropertiesString(Properties.buildKey(PROPERTIES_KEY,key));
		}
		
	// === Private static final fields ==================================
	static private final String PROPERTIES_KEY = "revertButton";

	// === Private static final fields ==================================
	static private final String text = getPropertiesString("text");
	/**
	 * The text and tool tip are read once at class load and shared by every instance.
	 */
	static private final String toolTipText = getPropertiesString("toolTipText");

	// === Constructors ===============================================
	RevertButton() {
		super(text);
		// The button can never become the dialog's default button, so the Return key never
		// triggers a revert.
		setDefaultCapable(false);
		setToolTipText(toolTipText);
		OSXtras.setOSXSizeVariant(this, OSXtras.SIZE_SMALL);
		}
	
	}
