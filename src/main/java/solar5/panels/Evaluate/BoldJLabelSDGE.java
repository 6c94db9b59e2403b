/*
 * A JLabel that swaps in a bold variant of its default font; the two-argument constructor also
 * passes JLabel a horizontal alignment.
 */
package solar5.panels.Evaluate;

import javax.swing.JLabel;

import solar5.panels.utils.Solar5Fonts;

class BoldJLabelSDGE extends JLabel {
	public BoldJLabelSDGE() {this(null);}
	public BoldJLabelSDGE(String text) {
		super(text);
		setFont(Solar5Fonts.createBoldFontVariant(getFont()));
	}
	public BoldJLabelSDGE(String text, int location) {
		super(text,location);
		setFont(Solar5Fonts.createBoldFontVariant(getFont()));
	}
}
