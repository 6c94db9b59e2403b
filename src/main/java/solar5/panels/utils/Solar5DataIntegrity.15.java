package solar5.panels.utils;
import java.util.Vector;

import solar5.Logger;
import solar5.Solar5App;
import solar5.server.SchemeDat;
import solar5.server.Solar5Server;
import solar5.server.StratDat;
import solar5.server.SummaryDat;

/** This class is an attempt to collect the code associated with Data Integrity and Error Checking.
 **/
public class Solar5DataIntegrity {

	/**
	 * One slot per scheme id (0 to 8), holding the airchgw value last warned about. 999 starts
	 * each slot off so that the first low result always warns.
	 */
	private double compareAirchgwFacfmMsgPopedUp[] = { 999, 999, 999, 999, 999, 999, 999, 999, 999, };
	/**
	 * Static mode passed to Solar5App.setCalc after each accepted change.
	 */
	private static int calcMode;
	/**
	 * Static, so every instance shares the same list of combo scheme ids.
	 */
	private static Vector<Integer> comboIDs;
	private SummaryDat su;
	private SchemeDat sc;
	private StratDat st;
	private final Solar5Server s5s;
	private final Solar5App s5a;
	int idnum0;

	/** Legacy mapping of items values to itemsII assembly codes.
	 *  Column 0 holds the itemsII code, column 1 the legacy items value.
	 */
	private static final int [][] assemblyLegacyRemap;
	/**
	 * Indexed [underFloor][floor]. A 0 entry marks an incompatible pair.
	 */
	private int[][] floorUnderFloorValiditionArray;
	/** Fixture data table, indexed as pdata[row][col]. */
	private static final double [][] pdata;

	public final void setSSill(int index, float val) {
		sc.setSSill(index, val);
	}

	public final float getSStand(int index) {
		return sc.getSStand(index);
	}

	public final void setSStand(int index, float val) {
		sc.setSStand(index, val);
	}

	public final int getSSysType(int index) {
		return sc.getSSysType(index);
	}

	public final void setSSysType(int index, int val) {
		sc.setSSysType(index, val);
	}

	public final float getWcfmiaq() {
		return sc.getWcfmiaq();
	}

	public final void setWcfmiaq(float val) {
		// An accepted value of 0 also zeroes HRV efficiency.
		if (inRange(val, 0, 2, 1)) {
			sc.setWcfmiaq(val);
			if (val <= 0)
				sc.setHrveff(0);

		}
	}

	public final float getDuctinsul() {
		return sc.getDuctinsul();
	}

	public final void setDuctinsul(float val) {
		if (inRange(val, 0, 60, 1)) {
			sc.setDuctinsul(val);
		}
	}

	public final float getHrveff() {
		return sc.getHrveff();
	}

	public final void setHrveff(float val) {
		if (inRange(val, 0, 100, 1)) {
			sc.setHrveff(val);
		}
	}

	public final float getVolumeag() {
		return sc.getVolumeag();
	}

	public final void setVolumeag(float val) {
		sc.setVolumeag(val);
	}

	public final float getGmtzonef() {
		return sc.getGmtzonef();
	}

	public final void setGmtzonef(float val) {
		sc.setGmtzonef(val);
	}

	public final int getNrowe() {
		return sc.getNrowe();
	}

	public final void setNrowe(int val) {
		sc.setNrowe(val);
	}

	public final int getNrowf() {
		return sc.getNrowf();
	}

	public final void setNrowf(int val) {
		sc.setNrowf(val);
	}

	/**
	 * Non-EPW weather data always counts as California. Longitude bounds -125 to -114 are
	 * inclusive; latitude bounds 32 to 42 are exclusive.
	 */
	public boolean isCaliforniaClimateLocation()
	//MR  Returns true unless EPW weather data places the site outside California.
	{
		boolean isEPW=isEPWData();
		double slon=getSlon();
		double slat=getSlat();
		return !isEPW||(
		(slon <= -114 && slon >= -125) && //MR  Limit to West Coast area.
		(slat > 32 && slat < 42)//MR  Limit to N/S of California.
		);
	}
	/**
	 * Signs are dropped first, so -3 is treated as 3. floor must be 1 to 17 and underFloor 1 to 6,
	 * and the table is read as [underFloor][floor]. Out-of-range pairs return false without a
	 * warning.
	 */
	public boolean isFloorUnderFloorCompatible(int floor, int underFloor, boolean displayWarning)
	{
		boolean result = true;
		
		if (floor < 0) floor *= -1;
		if (underFloor < 0) underFloor *= -1;
		if (inRangePlusOrMinus(floor, 1, 17) && inRangePlusOrMinus(underFloor, 1, 6)) {
			//
			//MR  Results for incompatible combos.
			if( floorUnderFloorValiditionArray[underFloor][floor]==0 ){
				if(displayWarning)
					displayWarning(127);
				result = false;
			}		
			//MR  Repost every time a valid combo is selected.
			else{
				forceRebuildZoneInfoAccumulator();
				recalcAreatBM3D();
				recalculateSurfaceArea(true);
			}
		}
		else
			result = false;
		
		return result;
	}
	/** Returns true if the current floor/underFloor combination can be used for area
			calculation purposes.
	@return	boolean*/
	public boolean isFloorUnderFloorCompatible(boolean displayWarning) {
		int floor = (int)getStratfield(idnum0, 32);
		int underFloor = (int)getStratfield(idnum0, 48);
		return isFloorUnderFloorCompatible(floor, underFloor, displayWarning);
	}

	private boolean isSkylightType(int id) {
		switch(id) {
		case 5:
		case 51:
		case 52:
		case 53:
		case 54:
			return true;
		default:
			return false;
		}
	}

	public boolean isDoorType(int id) {
		switch(id) {
		case 11:
		case 12:
		case 13:
		case 14:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Truncates first, so 5.9 is treated as type 5, a skylight.
	 */
	private boolean isSkylightType(float id) {
		return isSkylightType((int)id);
	}

	/**
	 * This check has a side effect: a row with legacy items 5 but no skylight itemsII code (51 to
	 * 54) gets itemsII rewritten before true is returned.
	 */
	private boolean isSkylightAssembly(int index) {
		switch(sc.getItemsII(index))	{
		case 51:
		case 52:
		case 53:
		case 54:
			return true;
		default:
			switch(sc.getItems(index))	{
			case 5:
				// Repair itemsII for Skylight
				debugPause("isSkylightAssembly: Repairing itemsII["+index+"] to be SKYLIGHT_SOUTH");
				fixItemsII(index);
				return true;
			default:
				return false;
			}
		}
	}


	/**
	 * Also repairs itemsII when it holds 0, 10 or 50 but items holds another value, and then
	 * reports the orientation as defined.
	 */
	private boolean isOrientationUndefined(int index) {
		switch(sc.getItemsII(index))	{
		case 0:
		case 10:
		case 50:
			switch(sc.getItems(index))	{
			case 0:
			case 10:
			case 50:
				return true;
			default:
				// Repair itemsII for Window or Skylight
				fixItemsII(index);
				return false;
			}
		default:
			return false;
		}
	}
	
	private void fixItemsII() {
		// Covers all 25 assembly rows, 0 to 24, the same limit isAssemblyRowOutOfRange enforces.
		for(int i=0; i< 25;i++) {
			fixItemsII(i);	
		}
	}
	//MR  This function converts legacy items[] to itemsII[].
	private void fixItemsII(int i) {
		int ii;	//MR  ii is both an array index and a loop control variable.
		int itemsIIValue=1;
		int itemsValue=sc.getItems(i);

		if(itemsValue==0) {
			return;
		}
		
		//MR  Mark itemsII with 9999 when its orientation disagrees with facing.
		for(ii=0; ii<assemblyLegacyRemap.length;ii++) {
			itemsIIValue = assemblyLegacyRemap[ii][0];
			if(sc.getItemsII(i)==itemsIIValue
					&& getWindoworientation(i, 2)!=(int)getDirectionFromAngle(sc.getFacing(i))){
				sc.setItemsII(i,9999);	//MR  The fix.
				break;
			}
		}

		if(sc.getItemsII(i)!=9999)	{
			return;	//MR  If no fix needed then there is nothing more to test.
		}

		//Check for itemsValue to be different than value in facing array
		if (itemsValue != getDirectionFromAngle(sc.getFacing(i))) {
			if (itemsValue != 5) {
				debugPause("fixItemsII("+i+") itemsValue="+itemsValue+" != "+
					sc.getFacing(i)+"=getFacing("+i+") ... facing will be used");
				//  Cast facing into itemsValue
				itemsValue = (int)getDirectionFromAngle(sc.getFacing(i));
			}
		}

		//  Remap
		for(ii=0; ii<assemblyLegacyRemap.length;ii++) {
			if (itemsValue == assemblyLegacyRemap[ii][1]) {
				itemsIIValue = assemblyLegacyRemap[ii][0];
				break;
			}
		}
		sc.setItemsII(i, itemsIIValue);

		// Doors take the window code plus 10, e.g. items 3 becomes itemsII 13, which matches the
		// 11 to 14 range in isDoorType.
		if ( isDoorAssembly(i) ) {
			itemsIIValue = itemsValue + 10;
			sc.setItemsII(i, itemsIIValue);
			return;
		}
		//MR  This is the value that remaps legacy items/itemsII file variables to itemsII only values
		// for even more modern assemblies.

		for(ii=0; ii<assemblyLegacyRemap.length;ii++) {
			if(itemsValue==assemblyLegacyRemap[ii][1]) {
				itemsIIValue = assemblyLegacyRemap[ii][0];
				setItemsII(i, itemsIIValue);
				return;
			}
		}
	}

	private boolean isWindowOrDoor(int id) {
		switch(id){
		case 1:
		case 2:
		case 3:
		case 4:
		case 11:
		case 12:
		case 13:
		case 14:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Windows 1 to 4 and doors 11 to 14, plus every skylight type.
	 */
	private boolean isOpeningType(int id) {
		switch(id) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 11:
		case 12:
		case 13:
		case 14:
			return true;
		default:
			return isSkylightType(id);
		}
	}

	private boolean isAssemblyRowOutOfRange(int row)
	//  
	//  Prevents array out of range error conditions for the 25 assembly rows. 
	//  Displays error message if found.
	//  
	{
		boolean result = false;

		if (row < 0 || row > 24) {
			debugPause("ERROR: isAssemblyRowOutOfRange("+row+")=TRUE");
			result = true;
		}
		return result;
	}
	private boolean isPVorSHWPanel(int row) {
		// An out-of-range row is reported as not a panel instead of reaching the scheme arrays.
		if(isAssemblyRowOutOfRange(row))
			return false;
		//MR  Solar panel assembly codes.
		switch (sc.getItemsII(row)) {
			case 101:	
			case 102:
			case 103:
			case 104:
			case 111:
			case 112:
			case 113:
			case 114:
			case 201:	
			case 202:
			case 203:
			case 204:
			case 211:
			case 212:
			case 213:
			case 214:
		return true;
		default: return false;
		}
	}
	
	public int getTotalHoursInCalculation() {
		// 288 hours is 12 days times 24; 8760 is 365 times 24.
		if (is12Day())
			return 288;
		else
			return 8760;
	}
	public int getTotalHoursInCalculation(int i) {
		if (is12Day(i))
			return 288;
		else
			return 8760;
	}

	public int getTotalDaysInCalculation() {
		if (is12Day())
			return 12;
		else
			return 365;
	}
	
	/**
	 * Schemes below id 2 never report PV. Otherwise the first four quantity slots of this scheme,
	 * and then of every combo scheme, are checked.
	 */
	public boolean isPVInstalled()
	//  
	//  Returns true if photovoltaic panels are installed in this scheme
	//  
	{
		int i;
	 	if( idnum0 < 2 )	return false;
		for( i=0; i<4; i++ )  if ( sc.getSQty(i) > 0.0 ) return true;
		for( int ii=0; ii<comboIDs.size(); ii++ ){
			SchemeDat scdat = s5s.getSchemeDat(comboIDs.get(ii));
			for (i=0; i<4; i++)
				if ( scdat.getSQty(i) > 0.0 )
					return true;
		}
		return false;
	}
	public boolean isSHWInstalled()
	//  
	//  Returns true if solar water heating panels are installed in this scheme
	//  
	{
	  	if( idnum0 < 2 )	return false;
	 	if( st.getStratfield(idnum0,40) > 0.0 ) return true;
		for( int ii=0; ii<comboIDs.size(); ii++ )	
			if( st.getStratfield(comboIDs.get(ii),40) > 0.0 )	return true;
		return false;
	}	
	public boolean isElecSHWInstalled()
	//  
	//  Returns true if a solar water heater has a backup electric heater
	//  
	{
	
	  	if( idnum0 < 2 ) return false;
	  	// Needs both summary fields 74 and 73 to be positive, for this scheme or for any combo
	  	// scheme.
	  	if( su.getSummary(idnum0,74) > 0.0 && su.getSummary(idnum0,73) > 0.0 ) 
	  		return true;

		for( int ii=0; ii<comboIDs.size(); ii++)
	 		if( su.getSummary(comboIDs.get(ii),74) > 0.0
		 				&& su.getSummary(comboIDs.get(ii),73) > 0.0 )
		 			return true;

		return false;
	}
	public boolean doesSchemeExist(int id)
	//  
	//  Returns true if the scheme with this id has a name
	//  
	{
		// Ids 0 to 8 match the nine per-scheme slots. An empty name means there is no scheme.
		if (id >= 0 && id < 9) {
			String schemeName = getLstskmRaw(id);
			if (schemeName.length() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}
	public boolean arePollutionEmissionsUserModified()
	//  Returns true if equipment emissions user modified
	{return getNflag(49);}
	
	/**
	 * Arguments come as (col, row) but the table is read as pdata[row][col]. Any out-of-range
	 * index returns 0, and the column limit is taken from row 0.
	 */
	public double getPdata(int col, int row)
	//  
	//  Does appropriate error checking
	//  
	{
		double answer=0f;
		if( row < 0 || row >= pdata.length) answer = 0f;
		else if( col < 0 || col >= pdata[0].length ) answer = 0.0f;
		else answer = pdata[row][col];

// Logs on every call, including the out-of-range ones.
debugPause("getPdata("+col+","+row+"): pdata[0].length="+ pdata[0].length
+" pdata.length="+pdata.length+" answer="+answer);
	return answer;
	}

	//MR  Writes itemsII straight to the scheme data
	private void setItemsII(int i,int newVal){sc.setItemsII(i, newVal);}

	/** If nflag 44 is set, compare the result of airchgw*volume/60 and facfm,
	//	warning once per airchgw value when it is below facfm.
	//
	*/
	void compareAirchgwFacfm() {
		if(getNflag(44)){
			double airChgW = getAirchgw();
			double facfm=getFacfm();
			double compair= airChgW*getVolumeag()/60f;
			if(compair < facfm){
				if(!fuzzyEquals(compareAirchgwFacfmMsgPopedUp[idnum0],airChgW,.0001))
				{
					displayWarning(209);
					compareAirchgwFacfmMsgPopedUp[idnum0]=airChgW;
				}
			}
		}
	}
	/**
	 * @param value	A double value to be checked against range min.max.
	 * @param min	A double value which is the minimum which value is allowed to be.
	 * @param max	A double value which is the maximum which value is allowed to be.
	 * @return boolean	True if the absolute VALUE is between the absolute MIN and MAX. False otherwise.
	 */
	private boolean inRangePlusOrMinus(double value, double min, double max){
		boolean result = false;
		
		if(value<0.0)value*=-1.0;
		if(min<0.0)min*=-1.0;
		if(max<0.0)max*=-1.0;
		
		if(value>=min && value <=max) 
        	result = true;
		return result;
	}	
	public void setSummaryNFlagToSchemeNFlag() {
		//NFlags
		for (int i=0; i<50; i++) {
			boolean tf = sc.getNflag(i);
			su.setNflag(i,tf);
		}
	}		
	/**
	 * notZero()
	 * <p>Never let an argument be zero. Useful to self defend
	 * for certain naive and inappropriate division operations.</p>
	 * 
	 * @param input	A float value that could be zero, and could appear in a division.
	 * @return the input value, or 1e-07 when the input is zero.
	 */
	public double notZero(float input)
	{
		return notZero((double) input);
	}
	/**
	 * Only exact zero is replaced by 1e-07; -0.0 is replaced as well because it compares equal to
	 * 0.0. NaN and tiny non-zero values pass through unchanged.
	 */
	public double notZero(double input)
	//  
	//  Never pass a zero-value input. 
	//  
	{
		double ds;
		//
		//  Never let an argument be zero. 
		//
		if (input != 0.0)
		{
			ds = input;
		}
		else
		{
			ds = 1e-07;
			Logger.debug.println("notZero() returning almostZero");
		}
		return ds;
	}	
////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ReValidation
	public int getSNTank(int index) {
		return sc.getSNTank(index);
	}
	public void setSNTank(int index, int val) {
		// The value is stored, and basic solar systems disabled, only when it actually differs
		// from the stored count.
		if (inRange(val, 0, 2, 1) && !fuzzyEquals(val,sc.getSNTank(index),.0001)) {
			sc.setSNTank(index, val);
			disableBasicSolarSystems(index);
			Solar5App.setCalc(calcMode);
		}
	}
	public int getSAFuelType(int index) {
		return sc.getSAFuelType(index);
	}
	public int getSAFuelType(int scheme, int index) {
		return s5s.getSchemeDat(scheme ).getSAFuelType(index);
	}
	public void setSAFuelType(int index, int val) {
		if (inRange(val, 1, 4, 1)) {
			sc.setSAFuelType(index, val);
			resetWhtype();
			Solar5App.setCalc(calcMode);
		}
	}
	public int getSHeaterType(int index) {
		return sc.getSHeaterType(index);
	}
	public void setSHeaterType(int index, int val) {
		if (inRange(val, 1, 2, 1)) {
			sc.setSHeaterType(index, val);
			resetWhtype();
			Solar5App.setCalc(calcMode);
		}
	}
	public int getSFluid(int index) {
		return sc.getSFluid(index);
	}
	public void setSFluid(int index, int val) {
		if (inRange(val, 1, 2, 1)) {
			sc.setSFluid(index, val);
		}
	}
	public float getSTankEnv(int index) {
		return sc.getSTankEnv(index);
	}
	public void setSTankEnv(int index, float val) {
		if (inRangeAndNotEqual(val, 33, 160, 1, getSTankEnv(index))) {
			sc.setSTankEnv(index, val);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSVtank(int index) {
		return sc.getSVtank(index);
	}
	public void setSVtank(int index, float val) {
		if (inRange(val, 1, 999, 1)) {
			sc.setSVtank(index, val);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSTSet(int index) {
		return sc.getSTSet(index);
	}
	public void setSTSet(int index, float val) {
		if (inRangeAndNotEqual(val, 33, 160, 1, getSTSet(index)) && !fuzzyEquals(val,sc.getSTSet(index),.0001)) {
			sc.setSTSet(index, val);
			disableBasicSolarSystems(index);
			Solar5App.setCalc(calcMode);
		}
	}	
	public float getSTMax(int index) {
		return sc.getSTMax(index);
	}
	/**
	 * The lower bound is the current STSet, so with a set point of 140 the maximum must lie
	 * between 140 and 210. Raise STSet first when raising both.
	 */
	public void setSTMax(int index, float val) {
		if (inRangeAndNotEqual(val, getSTSet(index), 210, 1, getSTMax(index)) && !fuzzyEquals(val,sc.getSTMax(index),.0001)) {
			sc.setSTMax(index, val);
			disableBasicSolarSystems(index);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSGPD(int index) {
		return sc.getSGPD(index);
	}
	public void setSGPD(int index, float val) {
		if (inRangeAndNotEqual(val, 1, 1000, 1, getSGPD(index))) {
			sc.setSGPD(index, val);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSMains(int index) {
		return sc.getSMains(index);
	}
	public void setSMains(int index, float val) {
		sc.setSMains(index, val);
	}
	public float getSnOccs(int index) {
		return sc.getSnOccs(index);
	}
	public void setSnOccs(int index, float val) {
		sc.setSnOccs(index, val);
	}
	public float getSAreaC(int index) {
		return sc.getSAreaC(index);
	}
	/**
	 * Refused with warning 273 while scheme panels are placed. An accepted value is written to
	 * both SAreaC and SSRCCAreaC, and setSSRCCAreaC writes both back the same way. The lower
	 * bounds differ, though: 0.00001 here and 0.1 there.
	 */
	public void setSAreaC(int index, float val) {
		Logger.finer("TASK_2071 index={0} val={1}", index, val);
		if (inRange(val, 0.00001, 10000, 1) && !fuzzyEquals(val,getSAreaC(index))) {
			if (getSPanel(0) > 0) {
				this.displayWarning(273); // Cannot change area if there are panels placed in the scheme
			} else {
				debugPause("setSAreaC() val="+val);
				sc.setSAreaC(index, val);
				sc.setSSRCCAreaC(index, val);
				Solar5App.setCalc(calcMode);
			}
		}
	}
	public float getSRatedGPM(int index) {
		return sc.getSRatedGPM(index);
	}
	public void setSRatedGPM(int index, float val) {
		if (inRange(val, .1, 999, 1)) {
			sc.setSRatedGPM(index, val);
		}
	}
	public float getSEF(int index) {
		return sc.getSEF(index);
	}
	public void setSEF(int index, float val) {
		// The minimum EF depends on the water heater type, e.g. type 2 needs at least 0.8. Types
		// outside 0 to 7 keep the minimum of 1.
		float min=1f;
		switch(sc.getWHtype()){
		case  0   : min=1f;break;
		case  1	  : min=(float).52;break;
		case  2	  : min=(float).8	;break;
		case  3	  :	min=(float).52	;break;
		case  4	  :	min = (float).45	;break;
		case  5   :	min = (float).48	;break;
		case  6   : min = (float).76	;break;
		case  7   : min = (float)2.	;break;
		}

		// This test prevents signal going out when no changes are made
		if (!fuzzyEquals(val,getSEF(index)))
		if (inRange(val, min, 9.99, 1)) {
			sc.setSEF(index, val);
			resetWhtype();
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSAVTank(int index) {
		return sc.getSAVTank(index);
	}
	public void setSAVTank(int index, float val) {
		if (inRangeAndNotEqual(val, 0, 200, 1, getSAVTank(index))) {
			sc.setSAVTank(index, val);
		}
	}
	public float getSInputRate(int index) {
		return sc.getSInputRate(index);
	}
	public void setSInputRate(int index, float val) {
		if (inRangeAndNotEqual(val, 0, 1000, 1, getSInputRate(index))) {
			sc.setSInputRate(index, val);
		}
	}
	public float getSThermEff(int index) {
		return sc.getSThermEff(index);
	}
	public void setSThermEff(int index, float val) {
		if (inRangeAndNotEqual(val, 0, 100, 1, getSThermEff(index))) {
			sc.setSThermEff(index, val);
		}
	}
	public float getSDTank(int index) {
		return sc.getSDTank(index);
	}
	public void setSDTank(int index, float val) {
		sc.setSDTank(index, val);
	}
	public float getSHTank(int index) {
		return sc.getSHTank(index);
	}
	public void setSHTank(int index, float val) {
		sc.setSHTank(index, val);
	}
	public float getSATank(int index) {
		return sc.getSATank(index);
	}
	public void setSATank(int index, float val) {
		sc.setSATank(index, val);
	}
	public float getSRTank(int index) {
		return sc.getSRTank(index);
	}
	public void setSRTank(int index, float val) {
		sc.setSRTank(index, val);
	}
	public float getSUATank(int index) {
		return sc.getSUATank(index);
	}
	public void setSUATank(int index, float val) {
		sc.setSUATank(index, val);
	}
	public float getSSRCCAreaC(int index) {
		return sc.getSSRCCAreaC(index);
	}
	public void setSSRCCAreaC(int index, float val) {
		if (inRange(val, .1, 999, 1) && !fuzzyEquals(val,sc.getSSRCCAreaC(index),.0001)) {
			sc.setSSRCCAreaC(index, val);
			sc.setSAreaC(index, val);
			disableBasicSolarSystems(index);
			Solar5App.setCalc(calcMode);
		}
	}
	public float getSFrTa(int index) {
		return sc.getSFrTa(index);
	}
	public void setSFrTa(int index, float val) {
		if (inRange(val, 0, 1, 1) && !fuzzyEquals(val,sc.getSFrTa(index),.0001)) {
			sc.setSFrTa(index, val);
			disableBasicSolarSystems(index);
		}
	}
	public float getSFrUL(int index) {
		return sc.getSFrUL(index);
	}
	public void setSFrUL(int index, float val) {
		if (inRange(val, -10, -1, 1) && !fuzzyEquals(val,sc.getSFrUL(index),.0001)) {
			sc.setSFrUL(index, val);
			disableBasicSolarSystems(index);
		}
	}
	public float getSAbsorbCoat(int index) {
		return sc.getSAbsorbCoat(index);
	}
	public void setSAbsorbCoat(int index, float val) {
		sc.setSAbsorbCoat(index, val);
	}
	public float getSOpticType(int index) {
		return sc.getSOpticType(index);
	}
	public void setSOpticType(int index, float val) {
		sc.setSOpticType(index, val);
	}
	public String getSRCCrefNo(int index) {
		return sc.getSRCCrefNo(index);
	}
	public void setSRCCrefNo(int index, String val) {
		sc.setSRCCrefNo(index, val);
	}
	public String getSRCCMfgr(int index) {
		return sc.getSRCCMfgr(index);
	}
	public void setSRCCMfgr(int index, String val) {
		sc.setSRCCMfgr(index, val);
	}
	public String getSRCCBrand(int index) {
		return sc.getSRCCBrand(index);
	}
	public void setSRCCBrand(int index, String val) {
		sc.setSRCCBrand(index, val);
	}
	public String getSRCCModel(int index) {
		return sc.getSRCCModel(index);
	}
	public void setSRCCModel(int index, String val) {
		sc.setSRCCModel(index, val);
	}
	public String getSRefNo(int index) {
		return sc.getSRefNo(index);
	}
	public void setSRefNo(int index, String val) {
		sc.setSRefNo(index, val);
	}
	public String getSBrandName(int index) {
		return sc.getSBrandName(index);
	}
	public void setSBrandName(int index, String val) {
		sc.setSBrandName(index, val);
	}
	public String getSMfgrName(int index) {
		return sc.getSMfgrName(index);
	}
	public void setSMfgrName(int index, String val) {
		sc.setSMfgrName(index, val);
	}
	public String getSModelNo(int index) {
		return sc.getSModelNo(index);
	}
	public void setSModelNo(int index, String val) {
		sc.setSModelNo(index, val);
	}
	public final void setUseCustomSHWCollector(boolean value) {
		// The flag and panel 163 are set together so the panel's enabled state follows the stored
		// choice.
		sc.setUseCustomSHWCollector(value);
		s5a.setPanelEnabled(163, value);
	}
	public final boolean isUseCustomSHWCollector() {
		return true;
	}
	public final void setUseCustomSHWHeater(boolean value) {
		sc.setUseCustomSHWHeater(value);
		s5a.setPanelEnabled(164, value);
	}
	public final boolean isUseCustomSHWHeater() {
		return true;
	}

	public float getVtankgal() {
		return sc.getVtankgal();
	}
	public void setVtankgal(float val) {
		if (inRange(val, 0, 500, 1)) {
			sc.setVtankgal(val);
		}
	}
	public float getSsEF(int index) {
		return sc.getSsEF(index);
	}
}
