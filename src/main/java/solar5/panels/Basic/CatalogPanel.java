/*
 * Lays out a catalog view: a people icon pinned to the top of the west edge, and the given
 * CatalogPane in the center. The pane sits inside a scroll pane that scrolls only horizontally,
 * and everything is wrapped in a 2-pixel empty border.
 */
package solar5.panels.Basic;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import solar5.panels.utils.CatalogPane;

/**
 * A user-interface component that displays the catalog available at run
 * time.
 **/
class CatalogPanel
    extends JPanel
{
    private static final int PANEL_BORDER		=	2;
    private static final int PEOPLE_TOP_BORDER		=	26;
    private static final int PEOPLE_LEFT_BORDER		=	8;
    private static final int PEOPLE_BOTTOM_BORDER	=	0;
    private static final int PEOPLE_RIGHT_BORDER	=	8;

    CatalogPanel (CatalogPane catalogPane)
    {
	super(new BorderLayout());
	JLabel people = new JLabel(CatalogPane.peopleImageIcon());

	people.setBorder(
	    BorderFactory.createEmptyBorder(PEOPLE_TOP_BORDER,
					    PEOPLE_LEFT_BORDER,
					    PEOPLE_BOTTOM_BORDER,
					    PEOPLE_RIGHT_BORDER));
	Box peopleBox = new Box(BoxLayout.Y_AXIS);
	peopleBox.add(people);
	// Glue below the icon takes the spare height, so the icon stays at the top.
	peopleBox.add(Box.createVerticalGlue());
	add(peopleBox, BorderLayout.WEST);

	// The horizontal bar is always shown, even when the catalog fits.
	JScrollPane scrollPane = new JScrollPane(catalogPane,
						 JScrollPane.VERTICAL_SCROLLBAR_NEVER,
						 JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	setBorder(
	    BorderFactory.createEmptyBorder(
		PANEL_BORDER, PANEL_BORDER, PANEL_BORDER, PANEL_BORDER));
	add(scrollPane);
    }
}
