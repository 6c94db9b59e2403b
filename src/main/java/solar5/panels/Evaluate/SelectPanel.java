/*
 * Stacks the two combo boxes in a two-row grid filling the centre, with the legend bar along the
 * bottom edge.
 */
package solar5.panels.Evaluate;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class SelectPanel extends JPanel {

    SelectPanel(HorizontalBar legend, JComboBox upper, JComboBox lower) {
		super(new BorderLayout());
		JPanel main = new JPanel(new GridLayout(2, 1));
		main.add(upper);
		main.add(lower);
		add(legend, java.awt.BorderLayout.SOUTH);
		add(main, java.awt.BorderLayout.CENTER);
    }
}
