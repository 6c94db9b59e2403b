/*
 * A read-only, word-wrapping text area whose text and row and column counts come from properties
 * under an "instructions" key inside the color editor's section. It is styled like an option-pane
 * message, with an empty margin on every side and the small size variant on macOS.
 */
package heed.prefs;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import solar5.Properties;

/**
* InstructionsTextArea displays text instructions at the top of the Color
* Preference Editor panel.
*/
final class InstructionsTextArea extends JTextArea {

    // === Private static final methods ==================================

	private static final String getPropertiesString(String key) {
		// Adds "instructions" in front of the key; ColorPreferencesModel then adds the editor
		// section, giving a three-level key.
		return ColorPreferencesModel.getPropertiesString(Properties.buildKey(PROPERTIES_KEY,key));
		}

	private static final int getPropertiesInt(String key) {
		return ColorPreferencesModel.getPropertiesInt(Properties.buildKey(PROPERTIES_KEY,key));
		}

	// === Private static final fields ==================================
    static private final String PROPERTIES_KEY = "instructions";
    /**
     * Margin in pixels, applied equally to all four sides of the empty border.
     */
    static private final int INSTRUCTION_TEXT_MARGIN = 8;
	
	// === Constructors ==================================================
	InstructionsTextArea() {
				
		// === Create the UI =============================================
		super(getPropertiesString("text"),
			  getPropertiesInt("rowCount"),
			  getPropertiesInt("columnCount"));
		setFont(UIManager.getFont("OptionPane.messageFont"));
		setEditable(false);
		// Not opaque, so the parent's background shows through instead of a text-field fill.
		setOpaque(false);
		setLineWrap(true);
		// Wraps at word boundaries rather than at any character.
		setWrapStyleWord(true);
		setBorder(BorderFactory.createEmptyBorder(INSTRUCTION_TEXT_MARGIN,
												  INSTRUCTION_TEXT_MARGIN,
												  INSTRUCTION_TEXT_MARGIN,
												  INSTRUCTION_TEXT_MARGIN));
		OSXtras.setOSXSizeVariant(this,OSXtras.SIZE_SMALL);

		}

	}
