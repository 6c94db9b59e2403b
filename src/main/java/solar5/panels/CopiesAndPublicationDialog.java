package solar5.panels;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;

public class
    CopiesAndPublicationDialog
    extends JFrame
{

    public static boolean
        displayDialog( Solar5App solar5App, Solar5DataIntegrity solar5DataIntegrity )
    {

        // Builds the panel for a dialog, so the menu mode and item stay as they are, and shows it
        // in a plain message dialog. Always returns true.
        final CopiesAndPublicationPanel copiesAndPublicationPanel =
            new CopiesAndPublicationPanel(solar5App,solar5DataIntegrity,true);

        solar5App.showMessageDialog(copiesAndPublicationPanel,JOptionPane.PLAIN_MESSAGE);

        return true;
    }

}
