package solar5.panels.Basic;

import heed.panels.utils.HEEDDivider;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import solar5.panels.utils.CatalogPane;

/**
 * Holds a CatalogPanel that fills the whole area, with a one-pixel line along the top edge only.
 */
class LowerPanel extends JPanel
{
	private static final int TOP_BORDER = 1;
	private static final int LEFT_BORDER = 0;
	private static final int BOTTOM_BORDER = 0;
	private static final int RIGHT_BORDER = 0;

	/**
	 * Matches the default border colour of HEEDDivider, so this line looks like the other
	 * dividers.
	 */
	private static final Color BORDER_COLOR = HEEDDivider.DEFAULT_BORDER_COLOR;

	// Constructor.
	LowerPanel(final CatalogPane catalogPane)
	{
		// A BorderLayout is the layout for us (vs. a BoxLayout) such that the
		// CatalogPanel is effectively full sized within it.
		super(new BorderLayout());

		// Make our CatalogPanel.
		final CatalogPanel catalogPanel = new CatalogPanel(catalogPane);

		// Add our CatalogPanel to our panel.
		add(catalogPanel);

		// Draw a border at the top.
		setBorder(BorderFactory.createMatteBorder(TOP_BORDER, LEFT_BORDER, BOTTOM_BORDER, RIGHT_BORDER, BORDER_COLOR));
	}
}
