package solar5.panels.Advanced;

import java.text.MessageFormat;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

/**
 *  Electric rates for SMUD Utility.
 */
public class ElectricRatesSMUDPanel extends TwoColumnPanel {
  private static final int TITLE_OFFSET = 2;
  /**
   * Title strings from "MiscElectricRatesSMUD": entry 0 is a fixed heading, entry 1 the
   * custom-data heading, and entry 2 a template taking the electric year.
   */
  private String[] sMiscLabels;
  /** disable input lines */
  private int[] cancelInputList;


  /**
   * Load the data.
   *
   */
  private void loadData(Solar5DataIntegrity sdi) {
    // Load the data items into each line of the panel.
    sdi.setIdnum0();
    setItemValue(2, sdi.getEmetersf());
    setItemValue(3, sdi.getElectbasew());
    setItemValue(4, sdi.getEabovebasew());
    setItemValue(5, sdi.getEtier3w());
    setItemValue(6, sdi.getEallocw());
    setItemValue(7, sdi.getEallocw2());
    setItemValue(8, sdi.getElectbase());
    setItemValue(9, sdi.getEabovebase());
    setItemValue(10, sdi.getEtier3());
    setItemValue(11, sdi.getEallocs());
    setItemValue(12, sdi.getEallocs2());
    setItemValue(13, sdi.getEwinterbeg());
    setItemValue(14, sdi.getEwinterend());
    setItemValue(15, sdi.getEoffset());

    // Now fix up our label. :-)
    if(sdi.getNflag(81)) {
      setLabel(0, sMiscLabels[1]); // Custom data set up
      setLabel(1, " ");
    } else {
      Object[] args = new Object[1];
      args[0] = new Integer(sdi.getElectyear());
      String newTitle;
      newTitle = MessageFormat.format(sMiscLabels[2], args);
      setLabel(0, sMiscLabels[0]);
      setLabel(1, newTitle);
    }
    // Reapplied after each reload, so these four lines stay hidden after edits.
    hideItem(5);
    hideItem(7);
    hideItem(10);
    hideItem(12);
  }

  private void initElectricRatesSMUDPanel(Solar5DataIntegrity sdi) {
    sMiscLabels = Properties.getScreenLines("MiscElectricRatesSMUD");
    loadData(sdi);
    setLargeFont(0);
    setLargeFont(1);
    for(int i = 0; i < cancelInputList.length; i++) {
      cancelInput(cancelInputList[i]);
    }
  }

  /**
   * Constructor
   */
  public ElectricRatesSMUDPanel(Solar5App solar5App, Solar5DataIntegrity sdi,
                                boolean forSubPanel) {
    super("ElectricRatesSMUD", solar5App, sdi, forSubPanel);
    cancelInputList = new int[]{0, 1, 17, 18, 19, 20, 21, 22};
    initElectricRatesSMUDPanel(sdi);
  }

  /**
   * Constructor.
   */
  public ElectricRatesSMUDPanel(Solar5App solar5App,
                                Solar5DataIntegrity sdi) {
    super("ElectricRatesSMUD", solar5App, sdi, false);
    cancelInputList = new int[]{0, 1, 17, 18, 19, 20, 21, 22};
    initElectricRatesSMUDPanel(sdi);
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
      // Unparseable text is logged and overwritten by the stored values, and false is returned.
      Logger.err.println(Properties.getErrorString("badInput"));
      loadData(sdi);
      return false;
    } // This does the conversion into a float.
    float value = Fvalue.floatValue(); // Get a usable data value.
    sdi.setIdnum0();
    switch(line-TITLE_OFFSET) {
    case 0:
      sdi.setEmetersf(value);
      break;
    case 1:
      sdi.setElectbasew(value);
      break;
    case 2:
      sdi.setEabovebasew(value);
      break;
    case 3:
      sdi.setEtier3w(value);
      break;
    case 4:
      sdi.setEallocw(value);
      break;
    case 5:
      sdi.setEallocw2(value);
      break;
    case 6:
      sdi.setElectbase(value);
      break;
    case 7:
      sdi.setEabovebase(value);
      break;
    case 8:
      sdi.setEtier3(value);
      break;
    case 9:
      sdi.setEallocs(value);
      break;
    case 10:
      sdi.setEallocs2(value);
      break;
    case 11:
      sdi.setEwinterbeg(value);
      break;
    case 12:
      sdi.setEwinterend(value);
      break;
    case 13:
      sdi.setEoffset(value);
      break;
    // An unknown line only reloads and returns true, skipping the recheck.
    default:
      Logger.debug.println("Unknown index!");
      loadData(sdi);
      return true;
    }
    // The recheck runs before the reload so the screen reflects any adjusted values.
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

  //-- For interface Panel
  /**
   * Called when the user hits the next button.
   * @return true if we're valid, else false.
   */
  public boolean next() {
    Logger.debug.println(this, ".next");
    return false;
  }
}
