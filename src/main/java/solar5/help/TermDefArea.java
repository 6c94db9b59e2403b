/*
 * Read-only text area that wraps at word boundaries, has 8-pixel margins, and switches to a
 * sans-serif face while keeping the default font's style and size.
 */
package solar5.help;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

class TermDefArea extends JTextArea {


    public TermDefArea() {
	super();

	Font oldFont;

	setEditable(false);
	setLineWrap(true);
	setWrapStyleWord(true);
	setMargin(new Insets(8, 8, 8, 8));	
	oldFont = getFont();
	setFont(new Font("sansserif", oldFont.getStyle(), oldFont.getSize()));
    }

}
