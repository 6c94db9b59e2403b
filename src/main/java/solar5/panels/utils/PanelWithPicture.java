package solar5.panels.utils;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Simply packages the JPanel and ImageIcon objects into a JPanel to make the usage of MultiColumnPanel objects elsewhere more concise. */

class PanelWithPicture extends JPanel {

    /**
     * The component added without a constraint takes the center and fills spare space. The image
     * sits to the east at its natural width.
     */
    public PanelWithPicture(JPanel mainPanel0, ImageIcon screenImage0) {
        super(new BorderLayout());
        add(mainPanel0);
        add(new JLabel(screenImage0), BorderLayout.EAST);
    }

}
