package heed.prefs;

import java.awt.Font;

import javax.swing.JLabel;

/**
* Label is a component used to display the contents of a property label.
* Labels may be highlighted, which shows their text in boldface.
*/
final class Label extends JLabel {

	// === Private final fields =======================================
	private final Font _normalFont;
	/**
	 * Both fonts are fixed at construction, and highlighting swaps between them rather than
	 * deriving a new font each time.
	 */
	private final Font _highlightedFont;

	// === Private fields =============================================
	private boolean _highlighted;

	// === Final methods ==============================================
	final void setHighlighted(boolean highlighted) {
		if (_highlighted != highlighted) {
			_highlighted = highlighted;
			setFont(highlighted ?  _highlightedFont : _normalFont);
			}
		}

	// === Constructors ===============================================
	Label(final String text, final String toolTipText) {
		super(text);
		setToolTipText(toolTipText);
		OSXtras.setOSXSizeVariant(this,OSXtras.SIZE_SMALL);
		_normalFont = getFont();
		// The bold font is derived from the font in place after the size variant is set, keeping
		// its family and size.
		_highlightedFont = _normalFont.deriveFont(Font.BOLD);
		}
 
	}
