package solar5.panels.Advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnButtonPanel;

/**
 * Panel with code compliance information and links to EnergyPro.
 */
public class CodeCompliancePanel
    extends TwoColumnButtonPanel
    implements ActionListener, Solar5App.OperatingSystemQueryable {

  /////////////////////////////////////////////////////////////////
  private static final int CANT_FIND_ENERGY_PRO = 0;
  /**
   * Entry 0 is a display name, not a path. Index 0 also means "not found", so the search starts at
   * 1. Paths are tried in order, and the first readable one wins.
   */
  private static String[] m_energyProFiles = {
      "Energy Pro",
      "C:\\Program Files\\EnergyPro 6\\EnergyPro.exe",
      "C:\\Program Files (x86)\\EnergyPro 6\\EnergyPro.exe",
      "C:\\Program Files\\eEnergyPro 5\\EnergyPro.exe",
      "C:\\Program Files (x86)\\eEnergyPro 5\\EnergyPro.exe",
      "C:\\Program Files\\EnergyPro 5\\EnergyPro.exe",
      "C:\\Program Files (x86)\\EnergyPro 5\\EnergyPro.exe",
      "C:\\EP5\\EnergyPro.exe",
  };

  /**
   * Rows 0 and 1 have their items cancelled.
   */
  private int[] titleList = {
      0,
      1
  };
  private int numlines;

  /**
   * Opened through rundll32 on Windows and through browseURI on Mac.
   */
  private static final String webSite = "http://www.EnergySoft.com";

  private int m_energyProIndex = CANT_FIND_ENERGY_PRO;

  // The strings we need to get.
  String[] str;
  String[] strMisc;

  // The scheme info for Win and Mac Scheme.
  String schemeTxt;
  String pathToSchemeTxt;
  /**
   * Mac opens this file in the project directory directly; other systems pass the formatted path
   * string.
   */
  private final File macSchemeTxtFile;

  /**
   * CodeCompliancePanel
   *
   * This is the constructor for the code compliance panel.
   *
   * @param solar5App The app object
   * @param sdi The data object
   */
  public CodeCompliancePanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
    this(solar5App, sdi, false);
  }

  /**
   * CodeCompliancePanel
   *
   * @param solar5App The solar 5 App
   * @param sdi The data struct.
   * @param forSubPanel false by default
   */
  private CodeCompliancePanel(Solar5App solar5App,
                              Solar5DataIntegrity sdi,
                              boolean forSubPanel) {
    super("CodeCompliance", solar5App, sdi);

    // Must run before the buttons are built, because button 3 is added only when a program was
    // found.
    checkForEnergyPro();
    // First set labels
    str = Properties.getScreenLines("CodeCompliance");
    // The row count comes from the screen resource. The rows used below reach index 21, so it must
    // hold at least 22 lines.
    numlines = str.length;
    strMisc = Properties.getScreenLines("CodeComplianceMisc");
    String subPath = "    " + sdi.getProjectDirPath();
    // Hide the buttons that won't be on the second line.
    for (int i = 0; i < numlines; i++) {
      turnOffItem(i);
    }

    for (int i = 0; i < titleList.length; i++) {
      cancelItem(titleList[i]);
    }
    int idnum1 = sdi.getIdnum1();

    // Win and Mac Scheme: The scheme.txt and the 3L.
    schemeTxt = MessageFormat.format(strMisc[2], new Integer(idnum1));
    // {0} is the indented project path and {1} is idnum1.
    pathToSchemeTxt = MessageFormat.format(strMisc[3], new String(subPath),
                                           new Integer(idnum1));
    macSchemeTxtFile = new File(sdi.getProjectDirPath(), schemeTxt);


    // For a 12-day project, show only the last line and no buttons.
    if (sdi.is12Day()) {
      // Only the last row stays usable. Every other row is cancelled, and no buttons are added.
      turnOffItem(numlines - 1);

      for (int i = 0; i < numlines - 1; i++) {
        cancelItem(i);
      }
    }

    // Otherwise, provide the buttons, which provide information to the user
    // about purchase and support, as well as to view their Scheme reports.
    else {
      cancelItem(numlines - 1);


      // Labels
      setItemLabelParams(10, new Object[] {new Integer(idnum1)});
      setItemLabelParams(14, new Object[] {new Integer(idnum1), new Integer(idnum1)});
      setItemLabelParams(16, new Object[] {new String(subPath), new Integer(idnum1)});
      setItemLabelParams(17, new Object[] {new String(subPath), new Integer(idnum1)});
      setItemLabelParams(19, new Object[] {new Integer(idnum1)});
      setItemLabelParams(20, new Object[] {new Integer(idnum1)});


      // Hide the lines that don't apply to the EnergyPro compatibility.
      if (sdi.isEnergyProCompatible()) {
        cancelItem(20);
        cancelItem(21);
      }
      else {
        cancelItem(14);
        cancelItem(15);
        cancelItem(16);
        cancelItem(17);
        cancelItem(19);
      }

      // Add the buttons to panel.

      String button1 = strMisc[0];
      String button2 = strMisc[1];
      String button3 = strMisc[4];
      // Make lengths of strings match.
      int max = button1.length();
      if (button2.length() > max) {
        int min = button1.length();
        max = button2.length();
        for (int i = min; i < max; i++) {
          button1 += " ";
        }
      }
      else if (max > button2.length()) {
        int min = button2.length();
        max = button1.length();
        for (int i = min; i < max; i++) {
          button2 += " ";
        }
      }

      addButton(button1, 1);
      addButton(button2, 2);

      // Do not add the button to run Energy Pro if we are the Mac OS
      // or we were not able to find EP5 earlier during startup
      if (!MAC_OS && (m_energyProIndex != CANT_FIND_ENERGY_PRO)) {
        addButton(button3, 3);
      }
    }
  }

  /**
   * validateInput
   *
   * This is called after the data is entered and the panel is closed. It
   * validates the data inputted.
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
   * This methods tests to see if the panel can continue forward. The
   * CodeCompliancePanel cannot.
   *
   * @return code False if the GUI must stay on this panel true if it can
   * continue
   */
  public boolean next() {
    Logger.debug.println(this, ".next");
    return false;
  }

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
      try {
        switch (id) {
        case 1:
          solar5App.browseURI(new URI(webSite));
          break;

        case 2:
          solar5App.openFile(macSchemeTxtFile);
          break;

        case 3:
          // Button 3 is never added on Mac, so this case only logs.
          Logger.debug.println("Executing EP5 Supported in :["
                               + m_energyProFiles[m_energyProIndex]
                               + "] but that's ok.");
          break;

        default:
          break;
        }
      }
      catch (URISyntaxException e) {
        heed.logging.Logger.logWarning(this, "buttonPressed", "URISyntaxException: {0}", e);
      }
      catch (IOException e) {
        heed.logging.Logger.logWarning(this, "buttonPressed", "IOException: {0}", e);
      }
    }
    else {
      switch (id) {
      case 1:
        openFile(webSite);
        break;
      case 2:
        openFile(pathToSchemeTxt);
        break;
      case 3:

        // Launch the EnergyPro program found earlier.
        try {
          // The array form passes the whole path as one argument, so spaces in it are not split.
          // Warning 265 follows only a successful launch; a failure returns false.
          Runtime.getRuntime().exec(new String[] {m_energyProFiles[m_energyProIndex]});
          // Tell the user how to continue in EnergyPro.
          sdi.displayWarning(265);
        }
        catch (IOException e) {
          // An error occured. Notify user and ignore.
          Logger.err.println("Error executing program:["
                             + m_energyProFiles[m_energyProIndex] + "]");
          Logger.err.println(e.getMessage());
          return false;
        }
        break;
      default:
        break;
      }
    }

    return true;
  }

  /**
   * actionPerformed
   *
   * @param ae builtin JDK arg
   */
      public void actionPerformed(ActionEvent ae) {
  }

  /**
   * Probes each path by opening it read-only and keeps the first that opens. If all fail, the
   * index stays 0. An existing file that cannot be read also counts as not found.
   */
  public void checkForEnergyPro() {
    m_energyProIndex = CANT_FIND_ENERGY_PRO;

    for (int i = 1; i < m_energyProFiles.length; ++i) {

      try {
        RandomAccessFile file = new RandomAccessFile(m_energyProFiles[i], "r");
        file.close();
        m_energyProIndex = i;
        break;
      }
      catch (IOException e) {
        // Not found here; try the next location.
        Logger.debug.println("Unable to open file:["
                             + m_energyProFiles[i]
                             + "] but that's ok.");
        Logger.debug.println(e.getMessage());
      }
    }
  }
}
