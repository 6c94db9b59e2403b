package solar5.panels.Advanced;

import java.text.MessageFormat;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

/**
 * This class shows all the parameters for SDGE utility.
 *
 */

public class ElectricRatesSDGEPanel extends TwoColumnPanel {
  /**
   * Screen name passed to the superclass; the Misc key names the title strings.
   */
  private static final String propertiesString = "ElectricRatesSDGE";
  private static final String propertiesStringMisc = "ElectricRatesSDGEMisc";
  /**
   * Item lines begin one below the title, so line minus 1 is the switch index in validateInput.
   */
  private static final int TITLE_OFFSET = 1;

  /**
   * Entry 0 is the title template that takes the electric year, and entry 1 is the custom-data
   * title.
   */
  private String[] sMiscLabels;

  /** disable input lines */
  private int[] cancelInputList;

  /**
   * Load the data.
   *
   */
  private void loadData(Solar5DataIntegrity sdi) {
    sdi.setIdnum0();
    // Load the data items into each line of the panel.
    setItemValue(1, sdi.getEwinterbeg());
    setItemValue(2, sdi.getEwinterend());
    setItemValue(3, sdi.getEallocs());
    setItemValue(4, sdi.getEallocw());
    setItemValue(5, sdi.getSdebase());
    setItemValue(6, sdi.getEabovebase());
    setItemValue(7, sdi.getElectbase());
    setItemValue(8, sdi.getEseecc1());
    setItemValue(9, sdi.getEseecc2());
    setItemValue(10, sdi.getEseecc3());
    setItemValue(11, sdi.getEseecc4());
    setItemValue(12, sdi.getEseecc5());
    setItemValue(13, sdi.getEweecc1());
    setItemValue(14, sdi.getEweecc2());
    setItemValue(15, sdi.getEweecc3());
    setItemValue(16, sdi.getEweecc4());
    setItemValue(17, sdi.getEweecc5());
    setItemValue(18, sdi.getSdedwrbond());
    setItemValue(19, sdi.getSdeminbill());

    // Now fix up our label. :-)
    if (sdi.getNflag(81)) {
      setLabel(0, sMiscLabels[1]); // Custom data set up
    } else {
      Object[] args = { new Integer(sdi.getElectyear()) };
      String label = MessageFormat.format (sMiscLabels[0], args);
      setLabel(0, label);
    }
    hideItem(5);
    hideItem(12);
    hideItem(17);
  }

  private void initElectricRatesSDGEPanel(Solar5DataIntegrity sdi) {
    sMiscLabels = Properties.getScreenLines(propertiesStringMisc);
    loadData(sdi);
    setLargeFont(0);
    for(int i = 0; i < cancelInputList.length; i++) {
      cancelInput(cancelInputList[i]);
    }
  }

  /**
   * Constructor
   */
  public ElectricRatesSDGEPanel(Solar5App solar5App,
                                Solar5DataIntegrity sdi,
                                boolean forSubPanel) {
    // This constructor forwards forSubPanel, while the two-argument one passes false.
    super(propertiesString, solar5App, sdi, forSubPanel);
    cancelInputList = new int[]{0, 20, 21, 22, 23};
    initElectricRatesSDGEPanel(sdi);
  }

  /**
   * Constructor
   */
  public ElectricRatesSDGEPanel(Solar5App solar5App,
                                Solar5DataIntegrity sdi) {
    super(propertiesString, solar5App, sdi, false);
    cancelInputList = new int[]{0, 20, 21, 22, 23};
    initElectricRatesSDGEPanel(sdi);
  }

  /**
   * Called when someone pushes return in an field.
   */
  public boolean validateInput(int line, JComponent component) {
    Logger.debug.println(this, ".validateInput: Validating line "+line+".");
    Logger.debug.println(this, ".validateInput: Data is " +
                         getItemValueAsString(line) +".");
    Float Fvalue;
    try {
      Fvalue = new Float(getItemValueAsString(line));
    }
    catch(Exception exc) {
      Logger.err.println(Properties.getErrorString("badInput"));
      loadData(sdi);
      return false;
    } // This does the conversion into a float.
    float value = Fvalue.floatValue(); // Get a usable data value.
    sdi.setIdnum0();
    switch(line - TITLE_OFFSET) {
    case 0:
        sdi.setEwinterbeg((int)value);
      break;
    case 1:
      sdi.setEwinterend((int) value);
      break;
    case 2:
      sdi.setEallocs(value);
      break;
    case 3:
      sdi.setEallocw(value);
      break;
    case 4:
      sdi.setSdebase(value);
      break;
    case 5:
      sdi.setEabovebase(value);
      break;
    case 6:
      sdi.setElectbase(value);
      break;
    case 7:
      sdi.setEseecc1(value);
      break;
    case 8:
      sdi.setEseecc2(value);
      break;
    case 9:
      sdi.setEseecc3(value);
      break;
    case 10:
      sdi.setEseecc4(value);
      break;
    case 11:
      sdi.setEseecc5(value);
      break;
    case 12:
      sdi.setEweecc1(value);
      break;
    case 13:
      sdi.setEweecc2(value);
      break;
    case 14:
      sdi.setEweecc3(value);
      break;
    case 15:
      sdi.setEweecc4(value);
      break;
    case 16:
      sdi.setEweecc5(value);
      break;
    case 17:
      sdi.setSdedwrbond(value);
      break;
    case 18:
      sdi.setSdeminbill(value);
      break;
    // An unmatched line skips the rate recheck, only reloads the screen, and still returns true.
    default:
      Logger.debug.println("Unknown index!");
      loadData(sdi);
      return true;
    }
    // The recheck runs before the reload so corrected values are what the user sees.
    sdi.testGasElectricRatesData(true);
    loadData(sdi);
    return true;
  }

  /**
   * Called when we get removed.
   */
  public void removeNotify() {
    Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
  }

  // For Panel interface methods.
  /**
   * Called when the user hits the next button.
   * @return true if we're valid, else false.
   */
  public boolean next() {
    Logger.debug.println(this, ".next");
    return false;
  }
}
