/*
 * Edits the thermal mass elements of a building, one column per element with rows for name,
 * dimensions, count, material and thermal properties, kept in a shared Solar5DataIntegrity object.
 * Names are shown in the translated screen language but stored in upper-case English, and the
 * parallel arrays at the end of the class convert between the two by index. Each accepted edit in
 * validateInput is written to the data object and the row and column are then reloaded from it.
 * Picking a listed material fills in its density, specific heat and conductivity. canClose and
 * next run a completeness check over every column that has a material.
 */
package solar5.panels.Advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumn2Panel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The panel takes input for:  the description of the element, length, width,
 * number of elements, construction material, thickness, density, spht,
 * condc and tatdhc fields.
 */
public class ThermalMassPanel extends MultiColumn2Panel implements ActionListener {
  String[] miscStrings;
  String[] translatedElementNames;
  String[] translatedMaterialNames;
  String[] oldNelmnt;
  int m_materialChangeCount;
  static int warningCount = 0;
  static Timer timer;

  /**
   * Looks the name up first among translated names and then among English names, both compared
   * with the lower-cased input, and returns the shared index. For example, "WATER" gives 1. An
   * empty name gives DELETE, and a name found in neither list gives XXXXXX. " " matches the last
   * English entry, which is also 13.
   */
  private int getMaterialId(String material) {
    if (material.length() == 0) { return DELETE; }
    for (int i = 0; i < translatedMaterialNames.length; ++i) {
      if (translatedMaterialNames[i].equals(material.toLowerCase())) { return i; }
    }
    for (int i = 0; i < englishMaterials.length; ++i) { if (englishMaterials[i].equals(material.toLowerCase())) { return i; } }
    return XXXXXX;
  }

  private String getMtusedTranslated(Solar5DataIntegrity sdi, int id) {
    String material = sdi.getMtused(id);
    if (material.length() == 0) { return material; }
    for (int i = 0; i < englishMaterials.length; ++i) { if (englishMaterials[i].equals(material.toLowerCase())) { return translatedMaterialNames[i]; } }
    return material;
  }

  private String getMtusedEnglish(String material) {
    // Translated and English arrays are read with the same index, so they must list materials in
    // the same order. The upper-case result is the stored form.
    if (material.length() == 0) { return material.toUpperCase(); }
    for (int i = 0; i < translatedMaterialNames.length; ++i) {
      if (translatedMaterialNames[i].equals(material.toLowerCase())) { return englishMaterials[i].toUpperCase(); }
    }
    return material.toUpperCase();
  }

  private String getElemntTranslated(Solar5DataIntegrity sdi, int id) {
    String element = sdi.getElemnt(id);
    if (element.length() == 0) { return element; }
    for (int i = 0; i < englishElements.length; ++i) { if (englishElements[i].equals(element.toLowerCase())) { return translatedElementNames[i]; } }
    return element;
  }

  private String getElemntEnglish(String element) {
    if (element.length() == 0) { return element.toUpperCase(); }
    for (int i = 0; i < translatedElementNames.length; ++i) { if (translatedElementNames[i].equals(element.toLowerCase())) { return englishElements[i].toUpperCase(); } }
    return element.toUpperCase();
  }

  /**
   * Data always fills four columns. A row with no case here, such as row 4, is left untouched.
   */
  private void loadDataRow(Solar5DataIntegrity sdi, int row) {
    for (int col = 0; col < 4; ++col) {
      switch (row) {
      case ELEMNT:
        String element = getElemntTranslated(sdi, col);
        setItemValue(row, col, element.toLowerCase());
        break;
      case LNTH:
        setItemValue(row, col, sdi.getLnth(col));
        break;
      case WDTH:
        setItemValue(row, col, sdi.getWdth(col));
        break;
      case NELMNT:
        setItemValue(row, col, sdi.getNelmnt(col));
        break;
      case MTUSED:
        String mt = getMtusedTranslated(sdi, col);
        setItemValue(row, col, mt.toLowerCase());
        break;
      case THCK:
        setItemValue(row, col, sdi.getThck(col));
        break;
      case DNST:
        setItemValue(row, col, sdi.getDnst(col));
        break;
      case SPHT:
        setItemValue(row, col, sdi.getSpht(col));
        break;
      // Conductivity and the last property are blanked for water, judged by the stored English
      // name, so they cannot be edited for water.
      case CONDC:
        String mt1 = sdi.getMtused(col);
        String lcmt1 = mt1.toLowerCase();
        if (lcmt1.equals("water")) {
          setItemValue(row, col, new String(""));
        } else {
          setItemValue(row, col, sdi.getCondc(col));
        }
        break;
      case TATDHC:
        String mt2 = sdi.getMtused(col);
        String lcmt2 = mt2.toLowerCase();
        if (lcmt2.equals("water")) {
          setItemValue(row, col, new String(""));
        } else {
          setItemValue(row, col, sdi.getTatdhc(col));
        }
        break;
      } // switch
    } // for each col
  }
   private void loadDataCol(Solar5DataIntegrity sdi, int col) {
      String element = getElemntTranslated(sdi, col);
      setItemValue(ELEMNT, col, element.toLowerCase());
      setItemValue(LNTH, col, sdi.getLnth(col));
      setItemValue(WDTH, col, sdi.getWdth(col));
      setItemValue(NELMNT, col, sdi.getNelmnt(col));
      String mt = getMtusedTranslated(sdi, col);
      setItemValue(MTUSED, col, mt.toLowerCase());
      setItemValue(THCK, col, sdi.getThck(col));
      setItemValue(DNST, col, sdi.getDnst(col));
      setItemValue(SPHT, col, sdi.getSpht(col));
      
      String lcmt = sdi.getMtused(col).toLowerCase();
      if (lcmt.equals("water")) {
         setItemValue(CONDC, col, new String(""));
         setItemValue(TATDHC, col, new String(""));
      } else {
         setItemValue(CONDC, col, sdi.getCondc(col));
         setItemValue(TATDHC, col, sdi.getTatdhc(col));
      }
      
        setItemValue(THCK, col, sdi.getThck(col));
    }
  /**
   * Row 4 has no constant; the constructor turns that row off in every column.
   */
  private final static int ELEMNT = 0, LNTH = 1, WDTH = 2, NELMNT = 3,
      MTUSED = 5, THCK = 6, DNST = 7, SPHT = 8, CONDC = 9, TATDHC = 10;
  /**
   * USERDEFINED and OTHER share the value 11, so any id of 11 or more (other, xxxxxx, deleted)
   * counts as user-defined in setDnstSphtInput.
   */
  private final static int WATER = 1, USERDEFINED = 11, OTHER = 11, XXXXXX = 12, DELETE = 13, MATERIALMAX = 14;

  public ThermalMassPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

    super("thermass", solar5App, sdi);
    // The translation arrays must be loaded before loadDataRow runs, because the name lookups read
    // them. The English tables are field initializers, so they are already set once super returns.
    miscStrings = Properties.getScreenLines("thermassMisc");
    translatedMaterialNames = Properties.getScreenLines("thermassMaterials");
    translatedElementNames = Properties.getScreenLines("thermassElements");
    m_materialChangeCount = 0;
    oldNelmnt = new String[4];
    
    // The timer is static and is built only until the first warning has been shown; each tick
    // handler stops it and shows the warning.
    if (warningCount < 1) { timer = new Timer(2000, this); }
    disableItem(ELEMNT, 0);
    int rowCount = getRowCount();
    for (int row = 0; row < rowCount; ++row) {
      loadDataRow(getSDIRef(), row);
    }
    int columnCount = getColumnCount();
    for (int col = 0; col < columnCount; ++col) {
      setDnstSphtInput(col);
      turnOffItem(4, col);
    }
    // Snapshot the count row so validateInput can tell whether the count really changed.
    saveNelmnt();
  } // ThermalMassPanel

  public void actionPerformed(ActionEvent ae) {
    if (timer != null) { timer.stop(); }
    displayWarning();
  }
  void saveNelmnt() {
    for (int col = 0; col < 4; ++col) {
      oldNelmnt[col] = getItemValueAsString(NELMNT, col);
    }
  }

  void setDnstSphtInput(int col) {
    // Density, specific heat and conductivity are typed in only for non-listed materials. For
    // listed ones they come from the tables, so the fields stay read-only.
    if (getMaterialId(getSDIRef().getMtused(col)) >= USERDEFINED) {
      enableItem(DNST, col);
      enableItem(SPHT, col);
      enableItem(CONDC, col);
      disableItem(TATDHC, col); // always disabled
    } else {
      disableItem(DNST, col);
      disableItem(SPHT, col);
      disableItem(CONDC, col);
      disableItem(TATDHC, col);
    }
  }

  void displayWarning() {
    // The dialog is shown once per run, because the counter is static and shared by every instance
    // of this panel.
    if (warningCount == 0) {
      for (int i = 0; i < 1000; ++i) { }
      showInformationMessageDialog(miscStrings[13], miscStrings[12]);
      for (int i = 0; i < 1000; ++i) { }
    }
    ++warningCount;
  }

  public boolean validateInput(Solar5DataIntegrity sdi, int row, int col) {
    sdi.debugPause("IN: validateInput()");
    System.err.println("x:col="+col);
    Logger.debug.println(this, 
         ".validateInput: Validating row "+
         row+", col "+col+".");
    Logger.debug.println(this, 
         ".validateInput: Data is "+
         getItemValueAsString(row, col)+".");
    float value;
    String Svalue;
    Float Fvalue;
    // validate input; on error, reset the fields.
    try {
      // Text rows skip parsing and use 0. Numeric rows must parse as a float. On failure the row
      // is reloaded from the data object, which discards the typed text, and false is returned.
      if (row == ELEMNT || row == MTUSED) {
        Svalue = getItemValueAsString(row, col);  
        Fvalue = new Float (0.0f);
      } else {
        Svalue = "";
        Fvalue = new Float (getItemValueAsString(row, col));
      }
    } catch (Exception exc) {
      Logger.err.println(Properties.getErrorString("badInput"));
      loadDataRow(sdi, row);
      return false;
    }
    value = Fvalue.floatValue();
    // set the data 
    int index = row;
    sdi.setIdnum0();
    sdi.setCalcadvanced();
    switch (index) {
      case ELEMNT: sdi.setElemnt(col, getElemntEnglish(Svalue)); break;
      case LNTH: sdi.setLnth(col, value); break;
      case WDTH: sdi.setWdth(col, value); break;
      case NELMNT: 
                   Svalue = getItemValueAsString(row, col);
                   // The count is stored only when its text differs from the last snapshot, so
                   // re-validating an unchanged field does not write it again.
                   if (!Svalue.equals(oldNelmnt[col])) {
                     sdi.setNelmnt(col, value);
                   }
                   break;
      case THCK: sdi.setThck(col, value); break;
      case DNST: sdi.setDnst(col, value); break;
      case SPHT: sdi.setSpht(col, value); break;
      case CONDC: sdi.setCondc(col, value); break;
      case MTUSED: 
        System.err.println("y:col="+col);
        int id = getMaterialId(Svalue);
        // Property defaults are applied only when setMtused reports that the material was
        // accepted.
        if (sdi.setMtused(col, getMtusedEnglish(Svalue))) {
          boolean old_integrity = sdi.getDataintegrity();
          // The material-change notice appears once per panel instance.
          if (m_materialChangeCount < 1) {
            showInformationMessageDialog(sdi.getMiscString(35), sdi.getMiscString(63));
            ++m_materialChangeCount;
          }
          switch (id) {
          case OTHER:
          case XXXXXX:
            // leaves everything unchanged, can't trust it to be any particular material
            break;
          case DELETE:
            // turn off data validation
            sdi.setDataintegrity(false);
            sdi.setThermalMassZero(col); 
            sdi.setDataintegrity(old_integrity);
            sdi.setNflag(30, true);
            break;
          default: // everything else
            // Integrity checking is switched off while the related fields are written and then
            // restored. For example, "water" (id 1) sets density 62.4, specific heat 1.0 and
            // conductivity 0.34, and thickness is reset.
            sdi.setDataintegrity(false);
            sdi.setDnst(col, (float)densities[id]);
            sdi.setSpht(col, (float)specific_heats[id]);
            sdi.setCondc(col, (float)conductivities[id]);
            sdi.resetThck(col);
            sdi.setDataintegrity(old_integrity);
            sdi.setNflag(30, true);
          } // switch
        } // setMtused
        setDnstSphtInput(col);
        break;
      default: break;
    } // switch
    // Reloading both the row and the column shows the stored forms, including the new material
    // defaults and the blanks for water.
    loadDataRow(sdi, row); // reload the row so the data is in form
    loadDataCol(sdi, col); 
    displayWarning();
    if (row == NELMNT) { saveNelmnt(); }
    sdi.debugPause("OUT: validateInput()");
    return true;
  }

  // Checks every element that has a material for missing dimensions or properties.
  boolean checkOtherMaterials() {
    Solar5DataIntegrity sdi = getSDIRef();
    // if this panel has never been visited, then all fields are empty
    if (sdi.getIdnum0()==0) { return true; }
    // Columns are checked in order. The first one with a material and a non-positive length,
    // width, thickness, density or specific heat (tested in that order) shows its message and
    // stops the check. Conductivity is not checked.
    for (int i = 0; i < 4; ++i) {
      String mt = sdi.getMtused(i);
      mt = mt.toLowerCase();
      boolean emptyString = false;
      if (mt.equals("(blank)") || mt.equals(" ") || mt.equals("")) {
        emptyString = true;
      }
      sdi.debugPause("checkOtherMaterials Mtused=["+mt+"]");
      if (!emptyString) {
        if (sdi.getLnth(i) <= 0) {
          Logger.notice.println(this, ".checkOtherMaterials: i: "+i+
              ", mtused: " + mt + ", length: " + sdi.getLnth(i));
          showErrorMessageDialog(miscStrings[21], miscStrings[20]);
          return false;
        } else if (sdi.getWdth(i) <= 0) {
          Logger.notice.println(this, ".checkOtherMaterials: i: "+i+
              ", mtused: " + mt + ", width: " + sdi.getWdth(i));
          showErrorMessageDialog(miscStrings[23], miscStrings[22]);
          return false;
        } else if (sdi.getThck(i) <= 0) {
          Logger.notice.println(this, ".checkOtherMaterials: i: "+i+
              ", mtused: " + mt + ", thickness: " + sdi.getThck(i));
          showErrorMessageDialog(miscStrings[19], miscStrings[18]);
          return false;
        } else if (sdi.getDnst(i) <= 0) {
          Logger.notice.println(this, ".checkOtherMaterials: i: "+i+
              ", mtused: " + mt + ", density: " + sdi.getDnst(i));
          showErrorMessageDialog(miscStrings[15], miscStrings[14]);
          return false;
        } else if (sdi.getSpht(i) <= 0) {
          Logger.notice.println(this, ".checkOtherMaterials: i: "+i+
              ", mtused: " + mt + ", specific heat: " + sdi.getSpht(i));
          showErrorMessageDialog(miscStrings[17], miscStrings[16]);
          return false;
        }
      }
    }
    return true;
  }

  public void removeNotify() {
    Logger.debug.println(this,".removeNotify");
    // The timer is static, so it is stopped and cleared here so that no later tick runs on a
    // removed panel.
    if (timer != null) { timer.stop(); timer = null; }
    super.removeNotify();
  }

  // canClose called for the close button.
  public boolean canClose() {
    Logger.debug.println(this, ".canClose");
    sdi.debugPause("canClose()");
    return checkOtherMaterials(); 
  }
  // next called for the main panel's next button
  public boolean next() {
    if (timer != null) { timer.stop(); }
    Logger.debug.println(this, ".next");
    return !checkOtherMaterials(); // do not move if there is a bad 'other material'.
  }
  // English arrays
  String[] englishMaterials = {
      "concrete", "water", "adobe", "brick", "stone", "plaster", "tile", 
      "wood", "drywall", "lt.wt.co", "lt.wt.concrete", "other", "xxxxxx", " "
  };
  /**
   * Values are indexed like englishMaterials; entries 11 to 13 are zero because those choices keep
   * or clear the user's own values.
   */
  double[] densities = { 140.0, 62.4, 105.0, 130.0, 160.0, 116.0, 140.0, 45.0, 50.0, 80.0, 80.0, 0.0, 0.0, 0.0 };
  double[] specific_heats = { 0.22, 1.0, 0.2, 0.19, 0.19, 0.2, 0.19, 0.39, 0.26, 0.2, 0.2, 0.0, 0.0, 0.0 };
  double[] conductivities = { 12.0, 0.34, 4.0, 7.0, 43.0, 5.0, 12.5, 1.2, 1.1, 3.0, 3.0, 0.0, 0.0, 0.0 };
  String[] englishElements = { "floor", "e-w wall", "n-s wall", "objects", "basement", "walls", "ceiling", "interior", "other", " " };
}
