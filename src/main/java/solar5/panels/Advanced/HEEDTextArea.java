/*
 * A read-only, transparent, word-wrapping text area in the given font that takes no focus and,
 * when MAC_OS is set, uses the small size variant.
 */
package solar5.panels.Advanced;

import java.awt.Font;

import javax.swing.JTextArea;

class HEEDTextArea extends JTextArea
{
	HEEDTextArea( String text, Font font )
	{
		super(text);
		setFont(font);
		setOpaque(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
		setFocusable(false);
		if ( PVDesignContentPanel.MAC_OS )
			this.putClientProperty( "JComponent.sizeVariant", "small" );
	}
}
