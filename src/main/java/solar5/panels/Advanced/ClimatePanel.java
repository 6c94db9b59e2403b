package solar5.panels.Advanced;

import heed.logging.Logger;

import javax.swing.JComponent;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5TextField;
import solar5.panels.utils.TwoColumnPanel;

/**
 * Panel showing the climate and comfort data of the project.
 */

public class ClimatePanel
    extends TwoColumnPanel {

  /**
   * Labels from the "climateMisc" screen lines. Indexes 0 to 7 are used below, so that resource
   * must supply at least eight entries.
   */
  private String[] sMiscLabels;

  /**
   * Row indexes into the two-column layout. Rows 4, 9 and 17 are never addressed by this class.
   */
  private static final int TITLE_LOCATION   =  0;
  private static final int ZIPCODE          =  1;
  private static final int SLAT             =  2;
  private static final int CECZONE          =  3;
  private static final int TITLE_SITECON    =  5;
  private static final int DESMIN           =  6;
  private static final int DESMAX           =  7;
  private static final int HDD              =  8;
  private static final int TITLE_DESIGNCON  = 10;
  private static final int COMLOW           = 11;
  private static final int COMHI            = 12;
  private static final int EFFECTIVETEMP    = 13;
  private static final int RF               = 14;
  private static final int TMYMON           = 15;
  private static final int TMYDAY           = 16;
  private static final int COMMENT1         = 18;
  private static final int COMMENT2         = 19;
  private static final int COMMENT3         = 20;
  private static final int COMMENT4         = 21;

  /**
   * Rows whose input is cancelled in the constructor: the three section titles and the four
   * comment rows.
   */
  private int[] inputOff = {
      TITLE_LOCATION,
      TITLE_SITECON,
      TITLE_DESIGNCON,
      COMMENT1,
      COMMENT2,
      COMMENT3,
      COMMENT4
  };

  // The positions of the titles so we can bold them.
  private int[] inputTitle = {
      TITLE_LOCATION,
      TITLE_SITECON,
      TITLE_DESIGNCON
  };

  /**
   * Rows that are shown but always disabled, whatever the data holds.
   */
  private int[] disableList = {
      ZIPCODE,
      CECZONE,
      DESMIN,
      DESMAX,
      HDD
  };

  /**
   * Copies the data object into the display rows. Rows are only written, never cleared, so a value
   * skipped as missing leaves whatever the row already showed.
   */
  private void loadData(Solar5DataIntegrity sdi) {
    int countMinMax = 0;

    // A project on an EPW file is marked by a sentinel zipcode and shows the text "EPW" instead of
    // a number.
    if (sdi.getZipcode() == Solar5DataIntegrity.EPW_FILE) {
      setItemString(ZIPCODE, "EPW");
    }
    else {
      setItemValue(ZIPCODE, sdi.getZipcode());
    }

    setItemValue(SLAT, sdi.getSlat());
    setItemValue(CECZONE, sdi.getCeczone());

    // 99 and -1 mark missing design temperatures.
    if (sdi.fuzzyEquals(sdi.getDesmin(), 99.0, 0.01)) {
      // countMinMax counts how many of the two design temperatures are missing, from 0 to 2.
      countMinMax++;
    }
    else {
      setItemValue(DESMIN, sdi.getDesmin());
    }
    if (sdi.fuzzyEquals(sdi.getDesmax(),
                        -1.0,
                        0.01)) {
      countMinMax++;
    }
    else {
      setItemValue(DESMAX, sdi.getDesmax());
    }
    // -1 marks a missing HDD. The row then keeps its old text, and the constructor disables it.
    if (sdi.getHdd() != -1.0F) {
      // HDD is shown only when at most one design temperature is missing. With both missing it is
      // left out.
      if (countMinMax < 2) {
        setItemValue(HDD, sdi.getHdd());
      }
    }
    setItemValue(COMLOW, sdi.getComlow());
    setItemValue(COMHI, sdi.getComhi());
    setItemValue(RF, sdi.getRf());
    setItemValue(TMYMON, sdi.getTmymon());
    setItemValue(TMYDAY, sdi.getTmyday());
    // The effective temperature is comhi plus a step taken from stratfield 27 truncated to int: 3
    // or more adds 6.6, 2 adds 4.6, anything else adds nothing. For example, comhi 78 with a value
    // of 2 shows 82.6. The constructor picks the label with the same thresholds, so the two must
    // change together.
    int indoorAirVelocity = (int) sdi.getStratfield(27);
    if (indoorAirVelocity >= 3) {
      setItemValue(EFFECTIVETEMP, sdi.getComhi() + 6.6);
    }
    else if (indoorAirVelocity == 2) {
      setItemValue(EFFECTIVETEMP, sdi.getComhi() + 4.6);
    }
    else {
      setItemValue(EFFECTIVETEMP, sdi.getComhi());
    }
  }

  /**
   * ClimatePanel
   *
   * This constructor loads the screen labels for the dialog.
   * It also disables any input that is not direct data.
   *
   * @param solar5App The app object.
   * @param sdi The data object.
   */
  public ClimatePanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
    super("climate", solar5App, sdi);

    sMiscLabels = Properties.getScreenLines("climateMisc");

    // Disable the input fields of the titles and of the general
    // comment fields at the bottom.
    for (int i = 0; i < inputOff.length; i++) {
      cancelInput(inputOff[i]);
    }

    // Bolden each of the titles that are displayed.
    for (int i = 0; i < inputTitle.length; i++) {
      setLargeFont(inputTitle[i]);
    }

    // Items that can never be edited.
    for (int i = 0; i < disableList.length; i++) {
      disableItem(disableList[i]);
    }

    // If no HDD value is available, then disable this item.
    if (sdi.getHdd() == -1.0F) {
      disableItem(HDD);
    }

    // if we are using epw data
    if (sdi.isEPWData()) {
      // Change the label
      setLabel(ZIPCODE, sMiscLabels[0]);
      setLabel(CECZONE, sMiscLabels[1]);
    }

    // Zipcodes 1 to 17 get their own label. This runs after the EPW labels, so it overrides
    // sMiscLabels[0] when both apply.
    if (sdi.getZipcode() >= 1. && sdi.getZipcode() <= 17.) {
      setLabel(ZIPCODE, sMiscLabels[2]);
    }
    // The effective temperature is always derived and never typed in.
    disableItem(EFFECTIVETEMP);

    // Is there any wind prevelant?
    int indoorAirVelocity = (int) sdi.getStratfield(27);
    if (indoorAirVelocity >= 3) {
      setLabel(EFFECTIVETEMP, sMiscLabels[3]);
    }
    else if (indoorAirVelocity == 2) {
      setLabel(EFFECTIVETEMP, sMiscLabels[4]);
    }
    else {
      setLabel(EFFECTIVETEMP, sMiscLabels[5]);
    }

    // SBEED uses fixed comfort temperatures.
    if (sdi.isSbeedGUI()) {
      setLabel(COMLOW, sMiscLabels[6]);
      disableItem(COMLOW);
      setLabel(COMHI, sMiscLabels[7]);
      disableItem(COMHI);
    }

    // Values are loaded last, after every label and enable state is set.
    loadData(sdi);
  }

  /**
   * validateInput
   *
   * This part of the back end validates the input but the
   * contents of the data entered into the dialog.
   *
   * @param line The line entered.
   * @param comp The component involved.
   * @return code True if the input was accepted.
   */
  public boolean validateInput(int line, JComponent comp) {
    float value;
    Logger.logEntering(this, "validateInput",
                       "line: {0}, component: {1}", new Object[] {line, comp});
    // Special case for the HDD because it can be disabled.
    if ( (line == HDD) && (sdi.getHdd() == -1.0F)) {
      return true;
    }
    
    // Set the items on each line.
    Logger.logFiner(this, "validateInput",
                    "Validating line: {0}.", line);
    Logger.logFiner(this, "validateInput",
                    "Data is: {0}.", getItemValueAsString(line));

    // Parse the values into the correct terms.
    try {
      // comp must be a Solar5TextField. Any parse failure, such as empty or non-numeric text,
      // restores the stored values over the entry and rejects it.
      value = new Float(((Solar5TextField)comp).getText()).floatValue();
    }
    catch (Exception e) {
      solar5.Logger.err.println(Properties.getErrorString("badInput"));
      loadData(sdi);
      return false;
    }
    Logger.logFiner(this, "validateInput", "value: {0}", value);
    // These two calls run before the switch, so they also run for an unknown line.
    sdi.setIdnum0();
    sdi.setCalcadvanced();
    // Have the data object set the values to its data.
    switch (line) {
    case ZIPCODE:
      sdi.setZipcode(value);
      break;
    case SLAT:
      sdi.setSlat(value);
      break;
    case DESMIN:
      sdi.setDesmin(value);
      break;
    case DESMAX:
      sdi.setDesmax(value);
      break;
    case HDD:
      sdi.setHdd(value);
      break;
    case COMLOW:
      sdi.setComlow(value);
      break;
    case COMHI:
      sdi.setComhi(value);
      break;
    case RF:
      sdi.setRf(value);
      break;
    case TMYMON:
      // Month and day are truncated toward zero, so 3.9 becomes 3.
      sdi.setTmymon((int) value);
      break;
    case TMYDAY:
      sdi.setTmyday((int) value);
      break;
    default:
      solar5.Logger.debug.println("Unknown index!");
      break;
    }
    
    // Reloads so the derived rows follow the new value; a new COMHI changes the effective
    // temperature.
    loadData(sdi);

    return true;
  }

  /**
   * removeNotify
   *
   * Called after the dialog is closed and gone.
   *
   */
  public void removeNotify() {
    solar5.Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
  }

  /**
   * next
   *
   * This returns true if the listener on this panel allows
   * us to move to the next button.
   *
   * @return code This listener always returns false.
   */
  public boolean next() {
    Logger.logExiting(this, "next", false);
    return false;
  }
}
