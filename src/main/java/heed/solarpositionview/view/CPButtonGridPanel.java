package heed.solarpositionview.view;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * A row of control panel buttons of equal width.
 */
@SuppressWarnings("serial")
final class CPButtonGridPanel extends JPanel {

    CPButtonGridPanel() {
        super(new GridLayout(1, 0));
    }
}
