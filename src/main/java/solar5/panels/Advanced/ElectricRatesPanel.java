package solar5.panels.Advanced;

import java.text.MessageFormat;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

/**
 * Electric Rates panel support for SOLAR 5.0. <P>
 */
public class ElectricRatesPanel extends TwoColumnPanel {
  private static final int TITLE_OFFSET = 2;
  /**
   * Title templates read from the "electricratesMisc" screen lines; loadData indexes entries 0
   * through 9.
   */
  String[] strMisc;
  private int[] cancelInputList;

  private void loadData(Solar5DataIntegrity sdi) {
    sdi.setIdnum0();
    // Load the data items into each line of the panel.
    setItemValue(2, sdi.getEmetersf());
    setItemValue(3, sdi.getElectbase());//     Electbase
    setItemValue(4, sdi.getEabovebase());//     Eabovebase
    setItemValue(5, sdi.getEtier3());//     Etier3
    setItemValue(6, sdi.getEtier4());//     Etier4
    setItemValue(7, sdi.getEtier5());//     Etier5
    setItemValue(8, sdi.getEallocs());//     Eallocs
    setItemValue(9, sdi.getEallocw());//     Eallocw
    setItemValue(10, sdi.getEwinterbeg());
    setItemValue(11, sdi.getEwinterend());
    setItemValue(12, sdi.getEminimumsf());
    // Now fix up our label. :-)
    if(sdi.getNflag(81)) {
      setLabel(0, strMisc[2]); // Custom data set up
    } else {
      // For example, a rate number of 3 selects strMisc[5]. Any value outside 1 to 7, such as 0,
      // falls to the default branch, which picks strMisc[1] for a negative rate zone and
      // strMisc[0] otherwise.
      int electricRate = (int)sdi.getStratfield(0);
      Object[] args = new Object[1];
      String newTitle;

      args[0] = new Integer(sdi.getElectyear());
      switch (electricRate) {
      case 1:
        newTitle = MessageFormat.format(strMisc[3], args);
        break;
      case 2:
        newTitle = MessageFormat.format(strMisc[4], args);
        break;
      case 3:
        newTitle = MessageFormat.format(strMisc[5], args);
        break;
      case 4:
        newTitle = MessageFormat.format(strMisc[6], args);
        break;
      case 5:
        newTitle = MessageFormat.format(strMisc[7], args);
        break;
      case 6:
        newTitle = MessageFormat.format(strMisc[8], args);
        break;
      case 7:
        newTitle = MessageFormat.format(strMisc[9], args);
        break;
      default:
        if (sdi.getEratezone() < 0) {
          newTitle = MessageFormat.format(strMisc[1], args);
        } else {
          newTitle = MessageFormat.format(strMisc[0], args);
        }
        break;
      } // switch end
      setLabel(0, newTitle);
    }
  }

  private void initElectricRatesPanel(Solar5DataIntegrity sdi) {
    // Loaded before loadData, which indexes these strings to build the title.
    strMisc = Properties.getScreenLines("electricratesMisc");
    loadData(sdi);
    setLargeFont(0);
    for(int i = 0; i < cancelInputList.length; i++) {
      cancelInput(cancelInputList[i]);
    }
    if(sdi.isPGE()) {
      cancelItem(2);
    }
    cancelItem(7);
  }

  /**
   * Constructor.
   */
  public ElectricRatesPanel(Solar5App solar5App, Solar5DataIntegrity sdi,
                            boolean forSubPanel) {
    super("electricrates", solar5App, sdi, false);
    cancelInputList = new int[]{0, 14, 15, 16, 17, 18, 19};
    initElectricRatesPanel(sdi);
  }

  /**
   * Constructor.
   */
  public ElectricRatesPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
    super("electricrates", solar5App, sdi, false);
    cancelInputList = new int[]{0, 14, 15, 16, 17, 18, 19};
    initElectricRatesPanel(sdi);
  }

  /**
   * Called when someone pushes return in an field.
   */
  public boolean validateInput(int line, JComponent component) {
    Logger.debug.println(this, ".validateInput: Validating line "+line+".");
    Logger.debug.println(this, ".validateInput: Data is " +
                         getItemValueAsString(line)+".");
    Float Fvalue;
    // sdi here is not a parameter, so it is the field inherited from the superclass. Text that
    // does not parse as a float is logged, the screen is reloaded from the stored data over the
    // typed text, and false is returned.
    try {
      Fvalue = new Float(getItemValueAsString(line));
    }
    catch (Exception exc) {
      Logger.err.println(Properties.getErrorString("badInput"));
      loadData(sdi);
      return false;
    } // This does the conversion into a float.
    float value = Fvalue.floatValue(); // Get a usable data value.
    sdi.setIdnum0();
    sdi.setCalcadvanced();
    switch(line-2) {
    case 0:
      sdi.setEmetersf(value);
      break;
    case 1:
      sdi.setElectbase(value);
      break;
    case 2:
      sdi.setEabovebase(value);
      break;
    case 3:
      sdi.setEtier3(value);
      break;
    case 4:
      sdi.setEtier4(value);
      break;
    case 5:
      sdi.setEtier5(value);
      break;
    case 6:
      sdi.setEallocs(value);
      break;
    case 7:
      sdi.setEallocw(value);
      break;
    case 8:
      sdi.setEwinterbeg(value);
      break;
    case 9:
      sdi.setEwinterend(value);
      break;
    case 10:
      sdi.setEminimumsf(value);
      break;
    default:
      Logger.debug.println("Unknown index!");
    }
    // The recheck runs before the reload so any values it changes appear on screen.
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

  // For interface Panel.
  /**
   * Called when the user hits the next button.
   * @return true if we're valid, else false.
   */
  public boolean next() {
    Logger.debug.println(this, ".next");
    return false;
  }
}
