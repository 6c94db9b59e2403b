package solar5.panels.Advanced;

import java.text.MessageFormat;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

/**
 * This class shows all the parameters for TODGeneric utility.
 *
 */

public class ElectricRatesTimeOfUsePanel extends TwoColumnPanel {
  private static final int TITLE_OFFSET = 1;

  String[] strLabels;
  String[] strMisc;

  /** disable input lines */
  private int[] cancelInputList;
  /** hide input lines for generic TOD panel */
  private int[] genericHideItemList;


  /**
   * Load the data into panel.  This is generic data load method for
   * all TOD rates.  The order should follow what is defined in
   * properties file.  <P>
   */
  private void loadData(Solar5DataIntegrity sdi) {
    // Load the data items into each line of the panel.
    if(sdi.isHeedGUI()){
      setItemValue(1,sdi.getElectyear());
      setItemValue(2,sdi.getEmetersf());
    }else{
      setItemValue(1,sdi.getTouYear());
      setItemValue(2,sdi.getTouMeterChg());
    }

    //---- start from item 3
    setItemValue(3,sdi.getTouEWBegin());
    setItemValue(4,sdi.getTouEWEnd());
    setItemValue(5,sdi.getTouSOnBeg());
    setItemValue(6,sdi.getTouSPMBeg());
    setItemValue(7,sdi.getTouSOffBeg());
    setItemValue(8,sdi.getTouSAMBeg());
    setItemValue(9,sdi.getTouWOnBeg());
    setItemValue(10,sdi.getTouWPMBeg());
    setItemValue(11,sdi.getTouWOffBeg());
    setItemValue(12,sdi.getTouWAMBeg());
    setItemValue(13,sdi.getTouSOn());
    setItemValue(14,sdi.getTouSMid());
    setItemValue(15,sdi.getTouSOff());
    if(sdi.isHeedGUI()){
      setItemValue(16,sdi.getElectbase());
    }else{
      setItemValue(16,sdi.getTouWOn());
    }
    setItemValue(17,sdi.getTouWMid());
    setItemValue(18,sdi.getTouWOff());
  }

  private void initElectricRatesPanel(Solar5DataIntegrity sdi) {
    strLabels = Properties.getScreenLines("ElectricRatesTimeOfUse");
    strMisc = Properties.getScreenLines("ElectricRatesTimeOfUseMisc");
    for(int i = 0; i < strLabels.length; i++) {
      setLabel(i, strLabels[i]); // First set up the labels
    }
    loadData(sdi);
    for(int i = 0; i < cancelInputList.length; i++) {
      cancelInput(cancelInputList[i]);
    }
    Object[] args = new Object[1];
    String label;

    // The rate name fills the {0} argument of the title template.
    args[0] =  sdi.getTouRateName();
    label = MessageFormat.format(strMisc[0], args);
    setLabel(0, label);
    setLargeFont(0);
  }

  //NORMAL CONSTRUCTORS
  /** Constructor. */
  public ElectricRatesTimeOfUsePanel(Solar5App solar5App,
                                           Solar5DataIntegrity sdi,
                                           boolean forSubPanel) {
    super("ElectricRatesTimeOfUse", solar5App, sdi, forSubPanel);
    cancelInputList = new int[]{0, 19, 20, 21, 22};

    genericHideItemList = new int[] {3, 4, 5, 6, 7, 8, 9, 10,
                                     11, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22};
    initElectricRatesPanel(sdi);
  }

  /** Constructor. */
  public ElectricRatesTimeOfUsePanel(Solar5App solar5App,
                                           Solar5DataIntegrity sdi) {
    super("ElectricRatesTimeOfUse", solar5App, sdi, false);
    cancelInputList = new int[]{0, 19, 20, 21, 22};

    genericHideItemList = new int[] {3, 4, 5, 6, 7, 8, 9, 10,
                                     11, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22};
    initElectricRatesPanel(sdi);
  }

  /** Constructor used by ElectricRatesTimeOfUseGenericPanel class */
  public ElectricRatesTimeOfUsePanel(String screenName,
                                           Solar5App solar5App,
                                           Solar5DataIntegrity sdi,
                                           boolean forSubPanel) {
    super(screenName, solar5App, sdi, forSubPanel);
    cancelInputList = new int[]{0, 19, 20, 21, 22};

    genericHideItemList = new int[] {3, 4, 5, 6, 7, 8, 9, 10,
                                     11, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22};
    initElectricRatesPanel(sdi);

    //hide
    for(int i = 0; i < genericHideItemList.length; i++) {
      hideItem(genericHideItemList[i]);
    }
    setLabel(16, strMisc[1]);
  }

  //VALIDATE INPUT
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
      // Bad text is logged, the stored values are reloaded over it, and false is returned.
      Logger.err.println(Properties.getErrorString("badInput"));
      loadData(sdi);
      return false;
    } // This does the conversion into a float.
    float value = Fvalue.floatValue(); // Get a usable data value.
    sdi.setIdnum0();
    sdi.setCalcadvanced();
    int deltaPos=line-1;
    switch(deltaPos) {
    // Indexes 0 and 1 pick their setter by the same isHeedGUI test that loadData uses, which keeps
    // display and storage in step.
    case 0: case 1:
      if(sdi.isHeedGUI()){
        switch (deltaPos){
        case 0: sdi.setElectyear((int)value);
          break;
        case 1: sdi.setEmetersf(value);
          break;
        }
      }else{
        switch (deltaPos){
        case 0: sdi.setTouYear((int)value);
          break;
        case 1: sdi.setTouMeterChg(value);
          break;
        }
      }
      break;
    // Indexes 0 and 2 to 11 are stored as ints; the cast truncates toward zero, so 8.7 becomes 8.
    case 2: sdi.setTouEWBegin((int)value);
      break;
    case 3: sdi.setTouEWEnd((int)value);
      break;
    case 4: sdi.setTouSOnBeg((int)value);
      break;
    case 5: sdi.setTouSPMBeg((int)value);
      break;
    case 6:sdi.setTouSOffBeg((int) value);
      break;
    case 7:sdi.setTouSAMBeg((int) value);
      break;
    case 8: sdi.setTouWOnBeg((int)value);
      break;
    case 9: sdi.setTouWPMBeg((int)value);
      break;
    case 10:sdi.setTouWOffBeg((int) value);
      break;
    case 11: sdi.setTouWAMBeg((int)value);
      break;
    case 12: sdi.setTouSOn(value);
      break;
    case 13: sdi.setTouSMid(value);
      break;
    case 14: sdi.setTouSOff(value);
      break;
    case 15:
      if(sdi.isHeedGUI()){
        sdi.setElectbase(value);
      }else{
        sdi.setTouWOn(value);
      }
      break;
    case 16: sdi.setTouWMid(value);
      break;
    case 17: sdi.setTouWOff(value);
      break;
    // An unmatched line only logs, but still runs the recheck and reload and returns true.
    default:
      Logger.debug.println("Unknown index!");
    }
    // The recheck runs before the reload so adjusted values are shown.
    sdi.testGasElectricRatesData(true);
    loadData(sdi);
    return true;
  }

  //REMOVE
  public void removeNotify() {
    Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
  }

  //NEXT
  // For Panel interface
  /**
   * Called when the user hits the next button.
   * @return true if we're valid, else false.
   */
  public boolean next() {
    Logger.debug.println(this, ".next");
    return false;
  }
}
