package solar5.panels.Basic;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonLibraryPanel;
import solar5.panels.utils.Solar5DataIntegrity;

//note: idea for checkboxes: when user checksbox, put a tally up above checkbox that will add to the savings if applicable. and able or not.
//consider using jpanel for row on each one of these radio panels for single responsibility
// consider making these a combo
public class BasecaseVintagePanel extends RadioButtonLibraryPanel{
int idnum0;
private ButtonGroup buildYear = new ButtonGroup();
/**
 * Buttons 2..10 index remap directly. Line 10 maps to 2013, which is also remapCustom.
 */
private int[] start = new int[]{2};
private int[] stop = new int[]{10};
/**
 * Two title and instruction blocks. Only the one chosen by construction type is shown; the other
 * disappears.
 */
private int[] titleList = new int[]{0, 1};
private int[] instructionsStart = new int[]{11, 25};
private int[] instructionsStop = new int[]{24, 38};
//note first and second are reserved, dunno what they are, but wont show as custom if built in any of the years.
//as long as this is set, if you reenter thru menu option and you previously had a custom year, it'll still show the custom year
private int[] remap = new int[]{-1, -1, 1977, 1978, 1984, 1992, 1999, 2001, 2004, 2006, 2013};
private int remapCustom = 10;
private static final int MAX = 1;
private  int[] selected;

/**
 * Maps a year to its button row. An exact match wins, so -1 gives 0 and 2013 gives 10. A value of
 * 100 or less, or 2013 or more, gives the custom row 10. Any other year, such as 1990, gives the
 * first real year row, 2.
 */
int getRowIndex (float value){
	for (int i = 0; i < remap.length; i++) {
		if (value == remap[i]) {
			return i;
		}
	}
	if (value <= 100.0f  || value >= 2013.0f){
		return remapCustom;
	}
	//not part of the standard year buttons
	for (int i = 0; i < remap.length; i++) {
		if (remap[i] > 0) {
			return i;
		}
	}
	//default value
	return 0;
}

    public BasecaseVintagePanel (Solar5App solar5App, Solar5DataIntegrity sdi) {
      super("BasecaseVintage", solar5App, sdi);
      selected = new int[MAX];
      int titleListSelection = 0;
      // Construction type 2 shows block 1 and type 3 shows block 0. Any other type jumps to menu
      // 142 before the buttons are built.
      switch((int)sdi.getConstructiontype()){
          case 2: titleListSelection = 1; break;
          case 3: titleListSelection = 0; break;
          default: menuClick(142); return;
      }
      
      idnum0 = sdi.getIdnum0();
      for (int i = 0; i < MAX; i++){
	for (int ii = start[i]; ii <= stop[i]; ii++){  //instead of generic MAX, use individual MAX
	  addItemToButtonGroup(ii, buildYear);
	}
      }
      
      float vintageYear = sdi.getVintageHome(1);
      setItemSelected(getRowIndex(vintageYear), true);
      sdi.debugPause("idenum0="+sdi.getIdnum0() + " vintageYear=" + vintageYear);
      for (int i = 0; i < titleList.length; i++){
          if(i == titleListSelection){
              setLargeFont(titleList[i]);
              turnOffItem(titleList[i]);
              for (int ii = instructionsStart[i]; ii <= instructionsStop[i]; ii++) {
                turnOffItem(ii);
              }
          }else{
              makeRowDisappear(titleList[i]);
              for (int ii = instructionsStart[i]; ii <= instructionsStop[i]; ii++) {
                makeRowDisappear(ii);
              }
          }
      }
      
      sdi.debugPause(getScreenTitle());
      getTopPanel().setPanelTitle("eep");
      
}

/**
 * Store the chosen build year in the Solar5DataIntegrity; always returns true. */
@Override
public boolean validateInput(int line, JComponent component){
    idnum0 = sdi.getIdnum0();
    for (int i = 0; i < MAX; i++) {
	if (line >= start[i] && line <= stop[i])
        {
	    if (selected[i] != line)
	    {
		selected[i] = line;
		// line is within 2..10 here, so -1 is never stored.
		sdi.setVintageHome(remap[line]);
	    }
	    break;
	}
    }
    return true;
}

@Override
public void removeNotify(){
    Logger.debug.println(this, ".removeNotify");
    super.removeNotify();
}

@Override
public boolean canClose(){
    Logger.debug.println(this, ".canClose");
    Logger.debug.println("Item 0 is: " + getItemInputText(0));
    return true;
}

@Override
public boolean next(){
    menuClick(142);

    return true;
}

@Override
public boolean buttonPressed(){
    return true;
}
}
