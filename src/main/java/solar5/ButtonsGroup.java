/*
 * Container that lines up its children at the right in a FlowLayout with no vertical gap. It uses
 * a horizontal gap and right margin of 0 and 16 on Mac OS, and 4 and 20 elsewhere.
 */
package solar5;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

class ButtonsGroup extends JComponent {
	
	private static final int OSX_HGAP = 0;
	private static final int WIN_HGAP = 4;

	public static final int OSX_RMARGIN = 16;
	public static final int WIN_RMARGIN = 20;

	public ButtonsGroup () {
		final int hGap = Solar5BottomBar.MAC_OS ? OSX_HGAP: WIN_HGAP;
		final int rMargin = Solar5BottomBar.MAC_OS ? OSX_RMARGIN: WIN_RMARGIN;
		
		setLayout(new FlowLayout(FlowLayout.RIGHT, hGap, 0));		
		setBorder(BorderFactory.createEmptyBorder(0,0, 0, rMargin));
	}

} // end ButtonsGroup
