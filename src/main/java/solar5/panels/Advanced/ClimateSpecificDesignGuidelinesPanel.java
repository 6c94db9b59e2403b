package solar5.panels.Advanced;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnButtonPanel;
import solar5.utils.WindowsRegistry;

/**
 * Panel offering to open the project in Climate Consultant.
 */

public class ClimateSpecificDesignGuidelinesPanel
    extends TwoColumnButtonPanel
    implements ActionListener, Solar5App.OperatingSystemQueryable {

  /**
   * Static, so each new panel replaces the timer and the newest panel gets every tick. The counter
   * is static too and is never reset in this class, so it counts presses across all instances.
   */
  private static Timer timer;
  private static int timerPleaseWaitCounter = 0;

  /**
   * Number of rows hidden by the constructor.
   */
  private static final int NUMLINES = 13;

  // The button label and the file name formats.
  String[] strMisc = Properties.getScreenLines(
      "ClimateSpecificDesignGuidelinesMisc");

  // For opening the CL file.
  String pathToSchemeCclink;

  // The names for the files needed by Mac.
  private final String macSchemeCCLinkName;
  private final File macSchemeCCLinkFile;

  /**
   * ClimateSpecificDesignGuidelinesPanel
   *
   * This is the constructor for the climate specific design guidelines panel.
   *
   * @param solar5App The app object
   * @param sdi The data object
   */
  public ClimateSpecificDesignGuidelinesPanel(Solar5App solar5App,
                                              Solar5DataIntegrity sdi) {
    this(solar5App, sdi, false);
  }

  /**
   * ClimateSpecificDesignGuidelinesPanel
   *
   * This method is the constructor for the climate specific design guidelines panel.
   *
   * @param solar5App The app object
   * @param sdi The data object
   * @param forSubPanel false by default
   */
  private ClimateSpecificDesignGuidelinesPanel(Solar5App solar5App,
      Solar5DataIntegrity sdi, boolean forSubPanel) {
    super("ClimateSpecificDesignGuidelines", solar5App, sdi);

    // The indented project directory for the file path.
    String subPath = "    " + sdi.getProjectDirPath();
    // Fires after 100 ms and calls this panel's actionPerformed.
    timer = new Timer(100, this);

    // Hide all the lines.
    for (int i = 0; i < NUMLINES; i++) {
      turnOffItem(i);
    }

    int idnum1 = sdi.getIdnum1();

    // Mac
    macSchemeCCLinkName = MessageFormat.format(strMisc[2], new Integer(idnum1));
    macSchemeCCLinkFile = new File(sdi.getProjectDirPath(), macSchemeCCLinkName);

    // Everything
    pathToSchemeCclink = MessageFormat.format(strMisc[1],
                                              new String(subPath),
                                              new Integer(idnum1));

    // Add the button to the panel.
    addButton(strMisc[0], 1);

    // Hides rows 0 to NUMLINES-2 again after the button is added. Row NUMLINES-1 is not hidden by
    // this loop.
    for (int i = 0; i < NUMLINES - 1; i++) {
      turnOffItem(i);
    }
  }

  /**
   * validateInput
   *
   * This is called after the data is entered and the panel is closed.  It validates
   * the data inputted.
   *
   * @param line The button pressed.
   * @param comp The component involved.
   * @return code True if the input is valid.
   */
  public boolean validateInput(int line, JComponent comp) {
    return true;
  }

  /**
   * removeNotify
   *
   * This is called after the panel closes.
   *
   */
  public void removeNotify() {
    Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
  }

  /**
   *
   * canClose
   *
   * This returns true if the panel allows us to close.
   *
   * @return True if the panel is able to close.
   */
  public boolean canClose() {
    Logger.debug.println(this, ".canClose");
    Logger.debug.println("Item 0 is: " + getItemValueAsString(0));
    return true;
  }

  /**
   *
   * next
   *
   * This methods tests to see if the panel can continue forward.
   * The ClimateSpecificDesignGuidelinesPanel cannot.
   *
   * @return code False if the GUI must stay on this panel true if it can continue
   */
  public boolean next() {
    Logger.debug.println(this, ".next");
    return false;
  }

  /**
   * On Windows the path goes to rundll32's URL handler, which opens it with the associated
   * program. Elsewhere a "not available" dialog is shown. Only a failure to launch is logged; the
   * process is not waited on.
   */
  private void openFile(String url) {

    if (WINDOWS_OS) {
      String WIN_CMD = "rundll32";

      // The parameter for rundll32 this string is case sensitive.
      String WIN_OPTS = "url.dll,FileProtocolHandler";
      String cmd = WIN_CMD + " " + WIN_OPTS + " " + url;
      try {
        Runtime.getRuntime().exec(cmd);
      }
      catch (IOException e) {
        Logger.err.println(
            "solar5.solar5App.doAdvice: Error opening URL " + url +
            " with CMD " + cmd + ": " + e);
        e.printStackTrace();
      }
    }
    else {
      showErrorMessageDialog(Properties.getString("adviceNotAvailableDialogMsg"),
                             Properties.getString(
          "adviceNotAvailableDialogTitle"));
    }
  }

  /**
   * buttonPressed
   *
   * Called when a button is pressed.
   *
   * @param id The button is specified by this int.
   * @return True if the button was handled.
   */
  public boolean buttonPressed(int id) {

    if (MAC_OS) {

      // On Mac the app opens the link file itself, and no wait dialog follows.
      switch (id) {
      case 1:
        solar5App.handleOpenClimateConsultant(macSchemeCCLinkFile);
        break;
      default:
        break;
      }
    }
    else { // On all OS's besides Mac:

      switch (id) {
      case 1:
        // Without the registry mapping the file is not opened, and warning 247 is shown instead.
        if (

            // If we have a CL key
            WindowsRegistry.isCCLINKMappingPresent()

            ) {
          System.out.println("pathToSchemeCclink=[" + pathToSchemeCclink + "]");
          openFile(pathToSchemeCclink);
          // Each press raises the counter. The wait dialog follows only the first three presses.
          timerPleaseWaitCounter++;
          timer.start();
        }
        else {
          sdi.displayWarning(247);
        }
        break;
      default:
        break;
      }
    }
    return true;
  }

  /**
   * Shows a warning with no buttons and closes it after 5 seconds. Both the show and the dispose
   * are queued on the event thread. The second thread sleeps, so the dispose is queued about 5 s
   * after the show.
   */
  void pleaseWaitForCCToStart() {

    JOptionPane opt = new JOptionPane(sdi.getMiscString(
        251 + 1),
                                      JOptionPane.WARNING_MESSAGE,
                                      JOptionPane.UNDEFINED_CONDITION,
                                      null, new Object[] {

                                      });
    final JDialog dlg = opt.createDialog(sdi.getMiscString(
        251));
    Thread startWaitDialog = new Thread(new Runnable() {
      public void run() {
        try {
          EventQueue.invokeLater(new Runnable() {
            public final void run() {
              dlg.setVisible(true);
            }
          });
        }
        catch (Throwable ignored) {
        }
      }
    });
    Thread disposeWaitDialog = new Thread(new Runnable() {
      public void run() {
        try {
          Thread.sleep(5000);
          EventQueue.invokeLater(new Runnable() {
            public final void run() {
              dlg.dispose();
            }
          });
        }
        catch (Throwable ignored) {
        }
      }
    });
    startWaitDialog.start();
    disposeWaitDialog.start();
  }

  /**
   * actionPerformed
   *
   * check to see if time has run out
   *
   * @param ae action listener
   */
  public void actionPerformed(ActionEvent ae) {
    // Stops the timer on its first tick, so each press shows the wait dialog at most once, about
    // 100 ms later.
    if (timer != null) {
      timer.stop();

      switch (timerPleaseWaitCounter) {
      case 0:
        break;
      case 1:
      case 2:
      case 3:
        pleaseWaitForCCToStart();
        break;
      default:
        break;
      }
    }//end if
    return;
  }
}
