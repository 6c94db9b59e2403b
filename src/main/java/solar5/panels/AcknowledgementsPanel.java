/*
 * Lists the screen's text lines as labels stacked at fixed positions, for use either as a screen
 * of the app or inside a dialog. Only the non-dialog case sets the app's menu mode and item. Next
 * goes to menu item 346 and back sets menu mode 1, both returning false, while closing is always
 * allowed. openFile opens a URL through rundll32 on Windows and shows an error dialog elsewhere.
 */
package solar5.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;

public class
    AcknowledgementsPanel
    extends Solar5ProtoPanel
    implements Solar5App.OperatingSystemQueryable
{

    /**
     * Static, so every instance shares and rewrites one set of constraints.
     */
    protected static GridBagConstraints
        gbc =
            new GridBagConstraints();

    private GridBagLayout
        gbLayout;

    JList
        list;
 
    String[]
        lines;
 
    JTextField[]
        titles;

    private FocusListener
        focusListener;

    /**
     * Label that uses the small size variant on macOS.
     */
    class
        MonoLabel
        extends JLabel
    {
        MonoLabel()
            {
            this(null);
            }

        MonoLabel( String text )
            {
            super(text);
            if (MAC_OS) {
                this.putClientProperty("JComponent.sizeVariant","small");
            }
            }

        MonoLabel( String text, int alignment )
            {
            super(text,alignment);
            if (MAC_OS) {
                this.putClientProperty("JComponent.sizeVariant","small");
            }
            }
    }

    /**
     * Convenience form for use as a screen rather than in a dialog.
     */
    public
        AcknowledgementsPanel
        (
            Solar5App solar5App,
            Solar5DataIntegrity solar5DataIntegrity
        )
    {

        this(solar5App,solar5DataIntegrity,false);

        return;
    }

    /**
     * Hands the URL to Windows' FileProtocolHandler, which opens it with its associated program,
     * and logs the command and stack trace on failure. Other systems get the advice-not-available
     * error dialog instead.
     */
    private void
        openFile( String url )
    {

        Logger.notice.println(this,"\nopenFile("+url+")\n");

        if ( WINDOWS_OS ) {
            final String WIN_CMD = "rundll32";
            final String WIN_OPTS = "url.dll,FileProtocolHandler";
            String cmd = WIN_CMD + " " + WIN_OPTS + " " + url;
            try {
                Runtime.getRuntime().exec(cmd);
            } catch (IOException excp) {
                Logger.err.println("solar5.solar5App.doAdvice: Error opening URL "+url+" with CMD "+cmd+": "+excp);
                excp.printStackTrace();
            }
        } else {
            showErrorMessageDialog(Properties.getString("adviceNotAvailableDialogMsg"),
                                             Properties.getString("adviceNotAvailableDialogTitle"));
        }
    }


    public
        AcknowledgementsPanel
        (
            Solar5App solar5App,
            Solar5DataIntegrity solar5DataIntegrity,
            boolean inDialog
        )
    {

        super("Acknowledgements",solar5App,solar5DataIntegrity);

        int defaultButtonSize = 20;

        if (!inDialog) solar5App.setMenumode(3);

        gbc.anchor = GridBagConstraints.WEST;

        if (!inDialog) solar5App.setItemy(203);
        final String[] br = getScreenLines();
        gbLayout = new GridBagLayout();
        this.setLayout(gbLayout);
        // With no layout manager, the constraints passed to add have no effect and setBounds
        // places each label.
        this.setLayout(null);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0,0,0,0);
        for (int i=0;i<br.length;i++) {
            final int indent = 10;
            gbc.insets = new Insets(0,indent,0,0);

            final MonoLabel mmm = new MonoLabel();
            // The _BLANK_ marker becomes a single space, leaving an empty row.
            if (br[i].equals("_BLANK_"))
                mmm.setText(" ");
            else 
                mmm.setText(br[i]);
            add(mmm,gbc);
            // Row i sits at y = i * 18 with a height of 20, so neighbouring labels overlap by 2
            // pixels; row 3, for instance, spans 54 to 74.
            mmm.setBounds(100,i*18,600,defaultButtonSize);
        }
        // Allows 20 pixels per line, enough to hold the last label: with 10 lines it ends at 9 *
        // 18 + 20 = 182, inside 200.
        setPreferredSize(new Dimension(750,br.length*defaultButtonSize));

    }

    @Override
    public void
        removeNotify()
    {

        Logger.debug.println(this,".removeNotify");

        super.removeNotify();

        Logger.debug.println("exiting Exit");
    }

    @Override
    public boolean
        canClose()
    {

        Logger.debug.println(this,".canClose");

        return true;
    }

    @Override
    public boolean
        next()
    {

        Logger.debug.println(this,".next");

        menuClick(346);

        return false;
    }

    @Override
    public boolean
        back()
    {

        Logger.debug.println(this,".back");

        getSolar5AppRef().setMenumode(1);

        return false;
    }

}
