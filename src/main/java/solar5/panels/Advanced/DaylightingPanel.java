package solar5.panels.Advanced;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

/**
 * Panel showing the daylighting data of the project.
 */

public class DaylightingPanel
  extends TwoColumnPanel {

  /**
   * Rows hidden in the constructor. None of them is loaded or validated.
   */
  private int[] off = {
      1,
      4,
      6,
      8,
      11,
      13,
      14,
      15,
      16,
      17,
      18,
      19,
      20
  };

  /**
   * Rows 9 and 10 get text only from stratfield 35 truncated to int. Values 5 to 8 put "**" in row
   * 9, 9 puts "45" in row 10, and 10 to 12 put "**" in row 10. Any other value leaves both rows
   * unchanged.
   */
  private void loadData(Solar5DataIntegrity sdi) {
    setItemValue(0, sdi.getPercentdl());
    setItemValue(2, sdi.getDillum());
    setItemValue(3, sdi.getLights());
    setItemValue(5, sdi.getWallr());
    setItemValue(7, sdi.getWidthdl());
    setItemValue(12, sdi.getSkyfloor());

    switch ( (int) sdi.getStratfield(35)) {
    case 5:
    case 6:
    case 7:
    case 8:
      setItemString(9, "**");
      break;
    case 9:
      setItemString(10, "45");
      break;
    case 10:
    case 11:
    case 12:
      setItemString(10, "**");
      break;
    }


  }

  /**
   * Rows 9 and 10 are always disabled, and so are rows 7 and 12. A percentdl of zero or less also
   * disables rows 2, 3 and 5; a positive one enables them.
   */
  private void checkDisableEnable(Solar5DataIntegrity sdi) {
    disableItem(9);
    disableItem(10);
    if (sdi.getPercentdl() <= 0.) {
      disableItem(2);
      disableItem(3);
      disableItem(5);
      disableItem(7);
      disableItem(12);
    }
    else {
      enableItem(2);
      enableItem(3);
      enableItem(5);
      disableItem(7);
      disableItem(12);
    }
  }

  /**
   * DaylightingPanel
   *
   * This is the constructor panel.  It sets up the labels on the screen.
   *
   * @param solar5App The app object.
   * @param sdi The data object.
   */
  public DaylightingPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
    super("daylight", solar5App, sdi);

    // Disable the unavailable fields.
    for (int i = 0; i < off.length; i++) {
      turnOffItem(off[i]);
    }

    // Load the previous values into the panel.
    loadData(sdi);

    // Disable any items that are not available due to proper order of
    // data entrance.
    checkDisableEnable(sdi);
  }

  /**
   * validateInput
   *
   * This method validates the data entered into the panel.
   *
   * @param line The item boundary of the data.
   * @param comp The item involved in the data.
   * @return True if data is valid.
   */
  public boolean validateInput(int line, JComponent comp) {
    float value;

    // Set the items on each line.
    solar5.Logger.debug.println(this,
                                ".validateInput: Validating line " + line +
                                ".");
    solar5.Logger.debug.println(this,
                                ".validateInput: Data is " +
                                getItemValueAsString(line) + ".");

    // Parse the values into the correct terms.
    try {
      // Reads the row's text rather than comp. A parse failure restores the stored values and
      // rejects the entry.
      value = new Float(getItemValueAsString(line)).floatValue();
    }
    catch (Exception e) {
      solar5.Logger.err.println(Properties.getErrorString("badInput"));
      loadData(sdi);
      return false;
    }

    // These run before the switch, so they also run for an unknown line.
    sdi.setIdnum0();
    sdi.setCalcadvanced();

    // Have the data object set the values to its data.
    switch (line) {
    case 0:
      sdi.setPercentdl(value);
      // A new percentdl re-decides which rows are editable. For example, 0 locks rows 2, 3 and 5.
      checkDisableEnable(sdi);
      break;
    case 2:
      sdi.setDillum(value);
      break;
    case 3:
      sdi.setLights(value);
      break;
    case 5:
      sdi.setWallr(value);
      break;
    case 7:
      sdi.setWidthdl(value);
      break;
    case 9:
      sdi.setTrblind(value);
      // Update the separate strings that may have been updated with this call
      loadData(sdi);
      checkDisableEnable(sdi);
      break;
    case 10:
      sdi.setBangle(value);
      // Update the separate strings that may have been updated with this call
      loadData(sdi);
      break;
    case 12:
      sdi.setSkyfloor(value);
      break;
    default:
      solar5.Logger.debug.println("Unknown index!");
      break;
    }
    return true;
  }

  /**
   * removeNotify
   *
   * Called when the panel closes.
   *
   */
  public void removeNotify() {
    solar5.Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
  }

  /**
   * next
   *
   * This method allows the listener to say if it ok to continue down
   * the line.
   *
   * @return True if the listener will allow us to continue.
   */
  public boolean next() {
    solar5.Logger.debug.println(this, ".next");
    return false;
  }
}
