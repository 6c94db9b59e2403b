/*
 * Shows the acknowledgements panel in a plain message dialog, inside a 750 by 500 scroll pane that
 * scrolls only vertically, and always returns true.
 */
package solar5.panels;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;

public class
    AcknowledgementsDialog
    extends JFrame
{

    public static boolean
        displayDialog( Solar5App solar5App, Solar5DataIntegrity solar5DataIntegrity )
    {

        // inDialog is true, so the constructor skips its setMenumode and setItemy calls.
        final AcknowledgementsPanel acknowledgementsPanel =
            new AcknowledgementsPanel(solar5App,solar5DataIntegrity,true);
        final JScrollPane scrollPane =
            new JScrollPane(acknowledgementsPanel,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Each unit step of the vertical scroll bar moves 20 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(40);
        scrollPane.setPreferredSize(new Dimension(750,500));

        solar5App.showMessageDialog(scrollPane,JOptionPane.PLAIN_MESSAGE);

        return true;
    }

}
