/*
 * Lays out the catalog with a people icon to its left. The icon sits at the top of a vertical box
 * on the west edge, and the catalog content fills the center inside a scroll pane, all within a
 * 2-pixel empty border.
 */
package solar5.panels.Basic.windowlayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import solar5.panels.utils.CatalogPane;

final class CatalogPanel extends JPanel {

    private static final int PANEL_BORDER        = 2;

    /**
     * Insets around the icon; the 26-pixel top inset moves it down from the panel's top edge.
     */
    private static final int PEOPLE_TOP_BORDER   = 26;
    private static final int PEOPLE_LEFT_BORDER  = 8;
    private static final int PEOPLE_BOTTOM_BORDER= 0;
    private static final int PEOPLE_RIGHT_BORDER = 8;


// NOTE: CatalogPanel contains a CatalogContentPanel rather than deriving from
//   it, so that the people icon can be added beside the catalog.



    CatalogPanel(Model model)
    {
        super(new BorderLayout());

        JLabel peopleLabel = new JLabel(CatalogPane.peopleImageIcon());
        peopleLabel.setBorder(BorderFactory.createEmptyBorder(PEOPLE_TOP_BORDER,
                                     PEOPLE_LEFT_BORDER,
                                     PEOPLE_BOTTOM_BORDER,
                                     PEOPLE_RIGHT_BORDER));
        Box box = new Box(BoxLayout.Y_AXIS);
        box.add(peopleLabel);
        // The glue takes up the remaining height, so the icon stays at the top of the west column
        // instead of stretching or centering.
        box.add(Box.createVerticalGlue());
        add(box, BorderLayout.WEST);

        CatalogContentPanel content = new CatalogContentPanel(model);
        // The catalog scrolls only sideways: there is no vertical bar, and the horizontal bar is
        // always shown.
        JScrollPane scroll =
            new JScrollPane(content, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        setBorder(BorderFactory.createEmptyBorder(PANEL_BORDER,
                                                  PANEL_BORDER,
                                                  PANEL_BORDER,
                                                  PANEL_BORDER));

        // Added with no constraint, so BorderLayout places the scroll pane in the center region.
        add(scroll);
    }

}
