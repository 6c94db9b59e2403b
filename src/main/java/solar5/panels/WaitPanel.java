package solar5.panels;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

public class WaitPanel extends TwoColumnPanel {

    private String[] label = Properties.getScreenLines("Wait");

    private boolean inDialog;

    /**
     * A phased recalculation starts only when a calculation mode is set. With getCalc() at 0
     * nothing runs.
     */
    public static void doStuffInToolkit(final Solar5App solar5App,
                                        final Solar5DataIntegrity sdi) {
        if (Solar5App.getCalc() != 0) {
            new WaitPanelToolkit(solar5App, sdi).doStuff();
        }
    }

    public static boolean isDoingStuffInToolkit() {
        return WaitPanelToolkit.isBusy();
    }

    /**
     * Initialize the panel
     */
    @Deprecated
    public WaitPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        this(solar5App, sdi, false);
    }

    @Deprecated
    public WaitPanel(Solar5App solar5App, Solar5DataIntegrity sdi, boolean inDialogFlag) {
        super("Wait", solar5App, sdi);
        // With calc mode 0 the panel redirects through menuClick(201) and returns before any item
        // is turned off.
        if (Solar5App.getCalc() == 0) {
            Logger.exiting("Bailing out.");
            menuClick(201);
            return;
        }
        // One item is turned off for each line of the Wait screen text.
        for (int i = 0; i < label.length; ++i) {
            turnOffItem(i);
        }
    }

    /**
     * Method called to validate input.
     *
     * @param line      the number of item being validated
     * @param component the component that is being validated
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean validateInput(final int line, final JComponent component) {
        // Every input is accepted.
        return true;
    }

    @Override
    public void addNotify() {
        // The recalculation starts once the panel joins a displayable hierarchy, not in the
        // constructor. Each new addNotify asks again on the serial thread, not on the event
        // thread, since doStuff waits on busy and a running calculation needs the event thread.
        super.addNotify();
        executeSerially(getClass().getName() + ".addNotify", new Runnable() {
            public void run() {
                doStuffInToolkit(getSolar5AppRef(), getSDIRef());
            }
        });
    }

    /**
     * What to do when the 'next' button is pressed.
     */
    @Override
    public boolean next() {
        // Always false. This panel is left only through the way-out click that the toolkit hands
        // to the app.
        return false;
    }
}
