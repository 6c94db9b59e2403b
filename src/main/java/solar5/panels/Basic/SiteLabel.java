/*
 * JLabel that holds a font and applies it in addNotify, just before joining the display; the
 * two-argument constructor centres the text.
 */
package solar5.panels.Basic;

import java.awt.Font;

import javax.swing.JLabel;

class SiteLabel extends JLabel {
	
	SiteLabel(final String text, final int horizontalAlignment, final Font font) {
		super(text, horizontalAlignment);
		_font = font;
	}
	
	SiteLabel(final String text, final Font font) {
		this(text, CENTER, font);
	}

	/**
	* Set this label's font
	*/
	public void addNotify() {
		setFont(_font);
		super.addNotify();
	}
	
	private final Font _font;

}
