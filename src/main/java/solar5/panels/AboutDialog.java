/*
 * Shows an AboutPanel, built with no data-integrity object, in the app's plain message dialog.
 */
package solar5.panels;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solar5.Solar5App;

public class
    AboutDialog
    extends JFrame
{

    public static void
        displayDialog( Solar5App solar5App )
    {

        solar5App.showMessageDialog(new AboutPanel(solar5App,/*solar5DataIntegrity*/null),JOptionPane.PLAIN_MESSAGE);
    }

}
