/*
 * Shows and edits one water heater record (slot ID) of the shared data object: reference number,
 * brand, maker, model, fuel and heater types, and rated numbers. Each accepted edit is written
 * back and every field is reloaded. The extra button opens a heater directory search in the system
 * browser.
 */
package solar5.panels.Advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnButtonPanel;

/**
 * Panel for the water heater data, with a button that opens the
 * water heater directory search.
 */
public class WaterHeaterDataPanel extends TwoColumnButtonPanel implements ActionListener, Solar5App.OperatingSystemQueryable {
  private static final int ID = 1;
  private static final int TITLE_OFFSET=5;
  private void loadData(Solar5DataIntegrity sdi) {
    setItemString(TITLE_OFFSET+0, sdi.getSRefNo(ID));
    setItemString(TITLE_OFFSET+1, sdi.getSBrandName(ID));
    setItemString(TITLE_OFFSET+2, sdi.getSMfgrName(ID));
    setItemString(TITLE_OFFSET+3, sdi.getSModelNo(ID));
    setItemValue(TITLE_OFFSET+4, sdi.getSAFuelType(ID));
    setItemValue(TITLE_OFFSET+5, sdi.getSHeaterType(ID));
    setItemValue(TITLE_OFFSET+6, sdi.getSRatedGPM(ID));
    setItemValue(TITLE_OFFSET+7, sdi.getSEF(ID));
    setItemValue(TITLE_OFFSET+8, sdi.getSAVTank(ID));
    setItemValue(TITLE_OFFSET+9, sdi.getSInputRate(ID));
    setItemValue(TITLE_OFFSET+10, sdi.getSThermEff(ID));
  }
  String[] strMisc;
  private void initWaterHeaterDataPanel(Solar5DataIntegrity sdi) {
    // The screen strings must be loaded before the constructors call addButton, which reads
    // strMisc[0].
    strMisc = Properties.getScreenLines("WaterHeaterDataMisc");
    loadData(sdi);
    for (int i = 0; i < 4; ++i) {  
      setLargeFont(i);
      cancelInput(i);
    }
  }
  /**
   * This constructor takes the same steps as the two-argument one.
   */
  public WaterHeaterDataPanel(Solar5App solar5App, Solar5DataIntegrity sdi, boolean forSubPanel) {
    super("WaterHeaterData", solar5App, sdi, false);
    initWaterHeaterDataPanel(sdi);
    addButton(strMisc[0]);
  }
  public WaterHeaterDataPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
    super("WaterHeaterData", solar5App, sdi, false);
    initWaterHeaterDataPanel(sdi);
    addButton(strMisc[0]);
  }
  public boolean validateInput(int line, JComponent component) {
    int dataIndex = line - TITLE_OFFSET;
    Logger.debug.println(this, 
          ".validateInput: Validating line "+line+".");
      Logger.debug.println(this, 
        ".validateInput: Data is "+getItemValueAsString(line)+".");
    float value;
    int ivalue;
    Float Fvalue;
    String Svalue;
    // validate input; on error, reset the fields.
    try {
      switch(dataIndex) {
      case 0: case 1: case 2: case 3:
        Svalue = getItemValueAsString(line);  
        Fvalue = new Float (0.0);
        break;
      default:
        Svalue = "";
        Fvalue = new Float (getItemValueAsString(line));
      }
    } catch (Exception exc) {
      Logger.err.println(Properties.getErrorString("badInput"));
      loadData(sdi);
      return false;
    }
    ivalue = Fvalue.intValue();
    value = Fvalue.floatValue();
    // set the data 
    sdi.setIdnum0(); 
    sdi.setCalcadvanced();
    switch(dataIndex) {
      case 0: sdi.setSRefNo(ID,Svalue); break;
      case 1: sdi.setSBrandName(ID,Svalue); break;
      case 2: sdi.setSMfgrName(ID,Svalue); break;
      case 3: sdi.setSModelNo(ID,Svalue); break;
      case 4: sdi.setSAFuelType(ID,ivalue); break;
      case 5: sdi.setSHeaterType(ID,ivalue); break;
      case 6: sdi.setSRatedGPM(ID,value); break;
      case 7: sdi.setSEF(ID,value); break;
      case 8: sdi.setSAVTank(ID,value); break;
      case 9: sdi.setSInputRate(ID,value); break;
      case 10: sdi.setSThermEff(ID,value); break;
      default: Logger.debug.println("Unknown index!"); break;
    }
    loadData(sdi);
    return true;
  }
  public void removeNotify() {
    Logger.debug.println(this,".removeNotify");
    super.removeNotify();
  }
  /**
   * Always allows closing; this panel has no completeness check.
   */
  public boolean canClose() {
    Logger.debug.println(this, ".canClose");
    Logger.debug.println("Item 0 is: "+getItemValueAsString(0));
    return true;
  }
  /**
   * Always returns false.
   */
  public boolean next() {
    Logger.debug.println(this, ".next");
    return false;
  }
  
  // display the URL
  private void displayURL(String url){
    // On Windows the system URL handler is started as a separate process, and launch errors are
    // only logged. Other systems get an error dialog instead.
    if(WINDOWS_OS) {
      final String WIN_CMD = "rundll32";
      final String WIN_OPTS = "url.dll,FileProtocolHandler";
      final String cmd = WIN_CMD+" "+WIN_OPTS+" "+url;
      try {
        Runtime.getRuntime().exec(cmd);
      } catch(IOException e) {
        Logger.err.println("solar5.solar5App.doAdvice: Error opening URL "+
                         url+ " with CMD "+ cmd +": "+e);
        e.printStackTrace();
      }
    } else { // ! WINDOWS_OS
      showErrorMessageDialog(Properties.getString("adviceNotAvailableDialogMsg"),
                             Properties.getString("adviceNotAvailableDialogTitle"));
    }
  }
  public boolean buttonPressed(int id) {
    // On macOS the app's own browser call is used and its errors are logged as warnings. Every
    // other system goes through displayURL. Either way the press is reported as handled.
    if (MAC_OS) {
      try {
        solar5App.browseURI( new URI( "http://www.ahridirectory.org/ahridirectory/pages/rwh/defaultSearch.aspx" ) );
      } catch (URISyntaxException e) {
        heed.logging.Logger.logWarning(this, "buttonPressed", "URISyntaxException: {0}", e);
      } catch (IOException ioe) {
        heed.logging.Logger.logWarning(this, "buttonPressed", "IOException: {0}", ioe);
      }
    } else {
      displayURL("http://www.ahridirectory.org/ahridirectory/pages/rwh/defaultSearch.aspx");
    }
    return true;
  }

  public void actionPerformed(ActionEvent ae) {
  }  
} // class WaterHeaterDataPanel
