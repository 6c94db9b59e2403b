/*
 * A JLabel whose font is swapped at construction for a bold variant of its default.
 */
package solar5.panels.Evaluate;

import javax.swing.JLabel;

import solar5.panels.utils.Solar5Fonts;

class BoldJLabel extends JLabel {
	public BoldJLabel() {this(null);}
	public BoldJLabel(String text) {
		super(text);
		setFont(Solar5Fonts.createBoldFontVariant(getFont()));
	}
}
