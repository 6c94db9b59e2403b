package heed.panels.utils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * The bar along the bottom of a window that holds its Back/Next style buttons (EAST) and a title
 * (WEST). It is a textured panel with a BorderLayout, so on macOS it follows window activation.
 */
public class HEEDBottomBar extends HEEDTexturedBackgroundPanel {

	public HEEDBottomBar() {
		super(new BorderLayout());
		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(1, 0, 0, 0, STATIC_BORDER_COLOR),
			BorderFactory.createEmptyBorder(6, 6, 6, 6)));
	}
}
