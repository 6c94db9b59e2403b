package solar5.panels.Evaluate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnButtonPanel;
import solar5.utils.WindowsRegistry;

/**
 * Panel offering a button that opens the project's scheme CSV file in the
 * system's associated application.
 */

public class PerformanceDataPanel extends TwoColumnButtonPanel
	implements ActionListener, Solar5App.OperatingSystemQueryable
{
    private static Timer timer;
    /**
     * Shared by every instance and never reset, so the wait window appears only for the first
     * three presses of the open-file button in the whole run, not per panel.
     */
    private static int timerPleaseWaitCounter = 0;
    private static final int NUMLINES = 17;	// Items, Buttons, Subpanels
    private final File csvFile;
    String [] strMisc = Properties.getScreenLines("PerformanceDataMisc");
    String schemeCsv;	// filename only, w/o directory path
    String pathToSchemeCsv;	// full pathname

	private void openFile(String url) {
		if (WINDOWS_OS) {
			final String WIN_CMD = "rundll32";
			final String WIN_OPTS = "url.dll,FileProtocolHandler";

			String cmd = WIN_CMD + " "  +  WIN_OPTS + " " + url;
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				Logger.err.println("solar5.solar5App.doAdvice: Error opening URL " + url + " with CMD " + cmd + ": " + e);
				e.printStackTrace();
			}
		} else {
			// Reached on systems that are neither Windows nor Mac, after the button was pressed.
			showErrorMessageDialog(Properties.getString("adviceNotAvailableDialogMsg"), Properties.getString("adviceNotAvailableDialogTitle"));
		}
	}

    /**
     * Create the Panel.
     * @param solar5App	     The "main program" for this application.
     * @param sdi	     The Data Integrity checker for this application.
     */
    public PerformanceDataPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
	this(solar5App, sdi, false);
	}

    /**
     * Create the Panel, adding the open-file button when the CSV file can be
     * opened on this system.
     * @param solar5App	     The "main program" for this application.
     * @param sdi	     The Data Integrity checker for this application.
     * @param forSubPanel    Whether the panel may be used as a subpanel (unused).
     */
    private PerformanceDataPanel(Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel)
	{
	super("PerformanceData", solar5App, sdi);
	String dir      = sdi.getProjectDirPath();
	int    idnum1   = sdi.getIdnum1();

	// Each new panel replaces the shared timer. It fires once after 100 ms because actionPerformed
	// stops it on its first tick.
	timer = new Timer(100, this);

	// All 17 lines start hidden; the button and the cancelled items below are then set per
	// platform.
	for (int i=0; i<NUMLINES; i++) turnOffItem(i);

	schemeCsv = MessageFormat.format(strMisc[2], new Integer(idnum1));
	pathToSchemeCsv = MessageFormat.format(strMisc[3], new String(dir), new Integer(idnum1));

	setItemLabelParams(3, new Object[]{new String("    "+dir), new Integer(idnum1)});
	setItemLabelParams(16, new Object[]{new String(dir), new Integer(idnum1)});

	// The Mac path opens this File, while other systems pass pathToSchemeCsv to openFile. For
	// example, idnum1 = 7 gives scheme7.csv inside dir.
	csvFile = new File(dir, String.format("scheme%d.csv", idnum1));

	MessageFormat.format(strMisc[1], new String(schemeCsv));

	// The button appears only when the system can open a CSV file. Items 15 and 16 are cancelled
	// only in that case.
	if (MAC_OS || WindowsRegistry.isCSVMappingPresent()) {
		addButton(strMisc[0]);
		cancelItem(15);
		cancelItem(16);
		}
	}	// PerformanceDataPanel constructor

    /** The Panel always validates. */
    public boolean validateInput(int line, JComponent component)
	{
			return true;
	}	// PerformanceDataPanel.validateInput

    /** Beware!  This somehow catches 'remove' calls cascaded up though
	the hierarchy as well as the ones from a remove call to the panel
	*itself*. */
    public void removeNotify()
	{
	Logger.debug.println(this, ".removeNotify");
	super.removeNotify();
	}

    /** Can the panel close?  Always yes. */
    public boolean canClose()
	{
	Logger.debug.println(this, ".canClose");

	Logger.debug.println("Item 0 is: " + getItemValueAsString(0));
	return true;
	}
 
    /* Advancing is not allowed from this panel */
    public boolean next()
	{
	Logger.debug.println(this, ".next");
	// Returning false keeps the user on this panel.
	return false;	// advance not approved here
	}

    /* Callback for the panel's button: opens the scheme CSV file */
    public boolean buttonPressed(int id)
	{
	if (MAC_OS)
		{
		try
			{
		solar5App.openFile(csvFile);
		}
	catch (Exception e)
		{
		Logger.err.println("PerformanceDataPanel: " + e);
		// Rethrown unchecked so the failure reaches the caller instead of being lost after
		// logging.
		throw new RuntimeException(e);
		}
	} else	{
		openFile(pathToSchemeCsv);
		// Counted even when openFile only shows the error dialog.
		timerPleaseWaitCounter++;
		timer.start();
		}
	return true;
	}	// PerformanceDataPanel.buttonPressed

    /** actionPerformed - Handle the timer.
     * This method is called when the display timer goes off; the timer is
     * used to show the "Please Wait" window.
     * It stops the timer and, for the first three button presses, displays
     * the "Please Wait" window.
     * @param ae   The event sent by the timer.
     */
    public void actionPerformed(ActionEvent ae)
	{
	if (timer != null) {
		timer.stop();
		switch (timerPleaseWaitCounter)
			{
			case 1:
			case 2:
			case 3:
			   // Cases 1 to 3 fall through to the shared display call; higher counts skip it.
			   sdi.displayTimedWait(this, 253, 5);
			default:
				break;
			}
			return;
		}
	return;	// timer is null
	}	// PerformanceDataPanel.actionPerformed(ActionEvent)

	}	// class PerformanceDataPanel
