package solar5.panels.utils;

import heed.utils.Facing;
import java.text.MessageFormat;
import java.text.NumberFormat;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.server.SchemeDat;
import solar5.server.Solar5Server;
import solar5.server.StratDat;

public class Solar5DataIntegrity {
    private static int calcMode;
    private SchemeDat sc;
    private SchemeDat sc1;
    private StratDat st;
	private final Solar5Server s5s;
    private final Solar5App s5a;
    int idnum0;

	private static
	String[] sdiMisc;

	private static int[] remapOrientationArray;

	private static NumberFormat numberFormat;

    public float getDirectionFromAngle( float angle )
    {
	    return Facing.ordinalFromAngle(angle);
    }

    public final int getUserReorientation( int orient )
    {
	    int answer=orient;

		// Rotates orient 1..4 forward by one less than the user orientation, wrapping 4 to 1.
		// Example: user orientation 3 turns 2 into 4. Other orient values pass through unchanged.
		switch( (int) getUserOrientation() ) {
			case 1:  answer=orient;          break;
			case 2:   switch( orient ) {
				case 1: answer=2; break;
				case 2: answer=3; break;
				case 3: answer=4; break;
				case 4: answer=1; break;
			}
				break;
			
			case 3:  switch( orient ) {
				case 1: answer=3; break;
				case 2: answer=4; break;
				case 3: answer=1; break;
				case 4: answer=2; break;
			}
				break;
			
			case 4:   switch( orient ) {
				case 1: answer=4; break;
				case 2: answer=1; break;
				case 3: answer=2; break;
				case 4: answer=3; break;
			}
				break;
			default:
				debugPause("ERROR getUserReorientation(): BAD VALUE FOR getUserOrientation()=" + getUserOrientation());
		}

	    return answer;
    }

    public float get360AngleFromAngleAndDirection( float angle, float orientation )
    {
	    // Orientation 1 and any unknown value add nothing. Example: -30 with orientation 3 gives
	    // 150.
	    switch( (int) orientation ) {
			case 2: angle+=90f;  break;
			case 3: angle+=180f; break;
			case 4: angle+=270f; break;
			default:
		}
	    return normalizeFrom0To360(angle);
    }

    public final float getSfaces()
    {
	    float val=sc.getSfaces();

		switch( (int) getUserOrientation() ) {
			case 1:  break;
			case 2:  val += 90f; break;
			// Keeps a stored angle in -180..180 within that range: 30 gives -150 and -30 gives
			// 150.
			case 3:  if( val<=0f ) {
				val += 180f;
			} else {
				val -= 180f;
			}
				break;
			case 4:  val -= 90f; break;
			default:
				debugPause("ERROR getSfaces(): BAD VALUE FOR getUserOrientation() = " + getUserOrientation());
		}
	    return val;
    }

    public float getRotationDegreesOffset( float oldDegrees, float newDegrees )
    {
	    oldDegrees = normalizeFrom0To360( oldDegrees );
	    newDegrees = normalizeFrom0To360( newDegrees );

	    // Example: old 350 and new 10 give -340, normalized to 20.
	    float answer=newDegrees-oldDegrees;
	    answer=normalizeFrom0To360(answer);
	    return answer;
    }

    /**
     * @param angle
     * @return -180 <= angle <= 180
     */
    public final float normalizeToPlusMinus180(float angle) {
    	// Example: 270 becomes -90 and -270 becomes 90. Exactly 180 and -180 are returned
    	// unchanged.
    	angle %= 360;
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        return angle;
    }

    public final float normalizeFrom0To360(float angle) {
        // Float % keeps the dividend's sign, so -90 % 360 is -90, which becomes 270.
        angle %= 360;
        if (angle < 0) {
            angle += 360; // Convert negative angle to positive equivalent
        }

        // A tiny negative angle plus 360 can round to exactly 360f.
        if (angle == 360) {
            angle = 0; // 0 and 360 are equivalent; use 0
        }

        return angle;
    }

	public final void setSfaces( float unmodifiedNewAngle ) 
    {
		Facing facing = Facing.facingWithAngle(unmodifiedNewAngle);
		float newOrientAngle =(float) facing.relativeAngleFromAbsolute(unmodifiedNewAngle);
		int newOrientIndex = facing.ordinal();

		// Remaps only when the relative angle or the facing index changed, so entering the same
		// angle again triggers no recalculation.
		if (!fuzzyEquals(newOrientAngle, sc.getSfaces()) || newOrientIndex!= getUserOrientation()) {
			remapOrientations(newOrientAngle, newOrientIndex, unmodifiedNewAngle) ;
			Solar5App.setCalc(calcMode);
		}
		
	}
    private final void remapOrientations( float newOrientationAngle, float newOrientationIndex, float unmodifiedNewAngle )
    {
	    float oldUserOrientation = getUserOrientation();
	    // Orientations run 1 to 4, so the offset is 1 to 7 and the index below is 2 to 11 for
	    // window orientations 1 to 4, so the table needs at least 12 entries. Example: old 1 and
	    // new 2 give offset 5, and window orientation 3 reads entry 8.
	    int offset = (int) ( 4.0F + newOrientationIndex - oldUserOrientation);
    	float oldAngle= get360AngleFromAngleAndDirection( sc.getSfaces(), getUserOrientation() );
	    // Example: an old absolute angle of 350 and a new one of 10 give a turn of 20, which is
	    // added to every window's facing below.
	    float orientationAngleOffset=getRotationDegreesOffset( oldAngle, unmodifiedNewAngle );

	    // Windows are packed from index 0. The first zero quantity ends the list, and at most 25
	    // are visited.
	    for( int i=0; i<25 && getWindowquantity(i)!=0f; i++ ) {
		    float oldOrientation=getWindoworientation(i,2);
		    float newAssemblyAngle=normalizeFrom0To360(sc.getFacing(i))+orientationAngleOffset;
		    float newAssemblyOrientation;

		    getDirectionFromAngle( newAssemblyAngle );
		    if( ! isSkylightType(oldOrientation) ) {
			    newAssemblyOrientation = remapOrientationArray[ offset + (int) oldOrientation ];
		    } else {
			    newAssemblyOrientation = 5f; // skylight
		    }
		    setOrientWithFortranLegacyRemap(i,(int)newAssemblyOrientation,10);
		
		    // Facings are stored in -180..180, while the sum above may exceed 360.
		    sc.setFacing(i,normalizeToPlusMinus180(newAssemblyAngle) );
	    }

		sc.setSfaces(  newOrientationAngle );
		st.setOrientation( newOrientationAngle );
		st.setUserOrientation( newOrientationIndex );
		// a quarter turn swaps the north-south and east-west dimensions
		if( newOrientationIndex == oldUserOrientation+1f ||
			oldUserOrientation == newOrientationIndex+1f ||
			newOrientationIndex == oldUserOrientation+3f ||
			oldUserOrientation == newOrientationIndex+3f ) {
			float ns = st.getNsdim();
			float ew = st.getEwdim();
			st.setNsdim( ew );
			sc.setNsdim( ew );
			st.setEwdim( ns );
			sc.setEwdim( ns );
		}
		// A half turn changes orientation without swapping dimensions, but windows are still
		// resorted and areas recomputed.
		if( oldUserOrientation != newOrientationIndex ) {
			sortWindows();
			recalculateSurfaceArea(true);
		}
	    
    }

	
	public final float getFltofl() 
		{ return sc.getFltofl(); }

	public final void setFltofl( float val ) 
	{
		// Floor-to-floor must lie between the current floor-to-ceiling and 50.
		if (!fuzzyEquals(val, sc.getFltofl()) && inRange(val,sc.getFltoce(),50.0,1) ) {
			sc.setFltofl( val );
			// The warning shows whenever floor-to-floor is not 1.125 times floor-to-ceiling. A
			// value of 9 suggests a ceiling of 8.
			if (!fuzzyEquals(sc.getFltofl(),sc.getFltoce()*1.125)) {
				String message=MessageFormat.format(Properties.getDialogText("Solar5DataIntegerity.FloorToFloorWarning"), numberFormat.format(sc.getFltofl()/1.125));
                s5a.showInformationMessageDialog(message, Properties.getDialogTitle("Solar5DataIntegerity.FloorToFloorWarning"));
            }		
			// The ceiling is recalculated before floor heights, surface area and volume are
			// rebuilt, and the calculation is flagged last.
			recalcFltoce();
            rebuildBM3DFloorHeight();
			recalculateSurfaceArea(true);
            recalcVolume();
			Solar5App.setCalc(calcMode);	
		}
	}
		
	public final float getFltoce() 
		{ return sc.getFltoce(); }

	public final void setFltoce( float val ) 
	{
		// Applies when either the scheme or the strategy copy differs, so a mismatch between them
		// is repaired even if one already holds val. The range is 0.1 up to the current
		// floor-to-floor.
		if ((!fuzzyEquals(val,sc.getFltoce()) || !fuzzyEquals(val, st.getFloortoceiling())) && inRange( val,0.1F,sc.getFltofl(), 1 ) ) {
			sc.setFltoce( val );
			st.setFloortoceiling( val);
			if (!fuzzyEquals(sc.getFltofl(),sc.getFltoce()*1.125)) {
				// Example: a ceiling of 8 suggests a floor-to-floor of 9.
				String message=MessageFormat.format(Properties.getDialogText("Solar5DataIntegerity.FloorToCeilingWarning"), Double.toString( sc.getFltoce() * 1.125 ));
                s5a.showInformationMessageDialog(message,Properties.getDialogTitle("Solar5DataIntegerity.FloorToCeilingWarning") );
            }
            rebuildBM3DFloorHeight();
			recalculateSurfaceArea(true);
            recalcVolume();
            Solar5App.setCalc(calcMode);
		}
		
	}
		
	public final float getFloors() 
		{ return sc.getFloors(); }

	public final float getFloors( int id )
	{
		// Overwrites sc1, which getAreat(int) also reuses.
		sc1 = s5s.getSchemeDat(id);
		return sc1.getFloors();
	}

	public final void setFloorsAbsolute( float val ) 
	{
		if (!fuzzyEquals(val, sc.getFloors())||!fuzzyEquals(val,st.getFloors())) {
			// Fewer than one floor falls back to scheme 0, and to 1 if that is also below 1.
			if( val<1f ) {
				// fall back to the first scheme, then to one floor
				val = s5s.getSchemeDat(0).getFloors();
				if( val<1f ) val=1;
			}
			sc.setFloors( val );
			st.setFloors( val );
			Solar5App.setCalc(calcMode);
		}	
		
	}
		
	public final float getRf() 
		{ return sc.getRf(); }

	public final void setRf( float val ) 
	{
		if ( !fuzzyEquals(val,sc.getRf()) && inRange( val, 0.0F,1.0F, 1) ) {
			// The result is ignored, so this second, narrower range check never blocks the change.
			inRange( val, 0.2F, 0.9F, 2 );
			sc.setRf( val );
			Solar5App.setCalc(calcMode);
		}
		
	}

	public final float getAreat()
		{ return sc.getAreat(); }

	public final float getAreat( int id )
	{
		sc1 = s5s.getSchemeDat(id);
		return sc1.getAreat();
	}

	public final void setAreatAbsolute( float val ) 
	{
		if ( !fuzzyEquals(val,sc.getAreat()) ||!fuzzyEquals(val, st.getAreat())) {
			System.err.println("setAreatAbsolute(" + val + ") sc.getAreat()=" + sc.getAreat());
			Logger.finer("val={0} idnum0={1}", val, idnum0);
			// Areas below 16 fall back to scheme 0's area, and to 16 if that is also below 16.
			if( val<16f ) {
				val = s5s.getSchemeDat(0).getAreat();
				if( val<16f ) val=16;
			}
			sc.setAreat( val );
			st.setAreat( val );
			regenerateToload();
			// Loads follow the new area. Example: lights of 1.0 and an area of 1000 give 3412.
			sc.setTlload( sc.getLights() * sc.getAreat() * 3.412F );
			sc.setTeload( sc.getEqpt() * sc.getAreat() * 3.412F );
			recalcVolume();
			Solar5App.setCalc(calcMode);
		}
		
	}
	public final void setAreatAbsolute() {
		setAreatAbsolute(getAdjustedSquareFootage(0,false));
	}



	private final void setTotals()
	{
		regenerateToload();
		sc.setTlload( sc.getLights() * sc.getAreat() * 3.412f );
		sc.setTeload( sc.getEqpt() * sc.getAreat() * 3.412f );
		Solar5App.setCalc(calcMode);
	}

	public final float getGarage() 
		{ return st.getGarage(); }
		
	public final void setGarage( float val ) 
	{
		// When isHeedGUI() is false the value is ignored.
		if( isHeedGUI() ) {
			if (!fuzzyEquals(val,st.getGarage())) {
				st.setGarage(val);
				Solar5App.setCalc(calcMode);
			}
		}
		
	}
		
	public final float getRadiantBarrier()
	{
		return st.getRadiantBarrier();
	}

	public final void setRadiantBarrier( float val ) {
		if (!fuzzyEquals(val, st.getRadiantBarrier())) {
			System.err.println("setRadiantBarrier() value="+val);
			st.setRadiantBarrier(val);
			Solar5App.setCalc(calcMode);
		}
	}
	/**
	 * Converts a stored radiant barrier value into the value shown by the GUI,
	 * keeping its sign: 1, 2, 4 and 5 map to 2; 3 and 6 map to 1.
	 *
	 * @param rawvalue the stored radiant barrier value
	 * @return the GUI value
	 */

	public final float getRadiantBarrierGUI(float rawvalue) {
		System.err.println("getRadiantBarrerGUI(), rawvalue="+rawvalue);
		float plusminus=1f;
		if (rawvalue<0f)plusminus=-1f;
		int val;
		val = (int) Math.abs(rawvalue);
		switch (val) {
			case 1:
			case 2:
			case 4:
			case 5:
				return 2f*plusminus;
			case 3:
			case 6:
				return 1f*plusminus;
			default:
			{
				// Non-positive values outside the table come back unchanged, so 0 stays 0. Other
				// positive values, including 0.5, give 1.
				if (rawvalue <= 0f) return rawvalue;
				return 1f;
			}

		}
	}

	public final float getRadiantBarrierGUI() {return getRadiantBarrierGUI(getRadiantBarrier());}

		public void setRadiantBarrierGUI(float val){
			float prevValue= getRadiantBarrier();
			// This is an exact float comparison. A match skips all logging and the overrides
			// below.
			if(val==getRadiantBarrierGUI()) {System.err.println("setRadiantBarrierGUI() - NO CHANGE"); return;}
			System.err.println("BEFORE : getRadiantBarrier()=" + getRadiantBarrier());
			if(!fuzzyEquals(val,getRadiantBarrierGUI())) {
				// GUI 1 moves 5 to 6 and 4 to 3, and GUI 2 moves 6 to 5 and 3 to 4. Stored values
				// 3 to 6 thus pair up, and any other previous value, including a negative one, is
				// only logged.
				switch ((int) val) {
					case 1:
						switch((int)prevValue){
							case 6:    break;
							case 5:    setRadiantBarrier(6f);    break;
							case 4:    setRadiantBarrier(3f);    break;
							case 3:    break;
							default:
								System.err.println("InsulationWallsPanel::setRadiantBarrierGUI() error, newValue=" +
										val+" preValue="+prevValue);
						}
						break;
					case 2:
						switch((int)prevValue){
							case 6:		setRadiantBarrier(5f);		break;
							case 5:		break;
							case 4:		break;
							case 3:		setRadiantBarrier(4f);		break;
							default:
								System.err.println("InsulationWallsPanel::setRadiantBarrierGUI() error, newValue=" +
										val+" preValue="+prevValue);
						}
						break;
					default: break;
				}

				// When strategy field 29 exceeds 1, getRbreqd() overrides the pairing above.
				if (getStratfield(idnum0, 29) > 1f ) {
					if (!getRbreqd() && val == 1f) {
						setRadiantBarrier(6f);
					}else if (getRbreqd() && val ==2f){
						setRadiantBarrier(4f);
					}
				}
			}
			System.err.println("AFTER  : getRadiantBarrier()=" + getRadiantBarrier());

		}

		public final float getComlow() 
		{ return sc.getComlow(); }

		public final void setComlow( float val ) 
		{
			if (!fuzzyEquals(val,sc.getComlow()) && inRange( val, -50.0,90.0, 1 ) ) {
				// As in setRf, this narrower check never blocks the change.
				inRange( val, 65.0,70.0, 2 );
				sc.setComlow( val );
				Solar5App.setCalc(calcMode);	
			}
		}

		public final float getComhi() 
			{ return sc.getComhi(); }
			
		public final void setComhi( float val ) 
		{
			if (!fuzzyEquals(val, sc.getComhi())&&inRange( val, 65.0,150.0, 1 ) ) {
				inRange( val,72.0,82.0,2 );
				sc.setComhi( val );
				Solar5App.setCalc(calcMode);	
			}
			
		}

	public final float getRa()
	{ return sc.getRa(); }

	public final void setRa( float val )
	{
		if (!fuzzyEquals(val, sc.getRa())) {
			sc.setRa( val );
			Solar5App.setCalc(calcMode);
		}

	}

	public final float getVolume(){return sc.getVolume();	}

	public final void setVolume(float val)
	{
		if(!fuzzyEquals(val, sc.getVolume())){
			sc.setVolume(val);
			Solar5App.setCalc(calcMode);
		}
	}

	private float getAreaMax( int ind ) 
	{ 
		float areamax;
		switch(ind) {
			case 6:
			case 8:
				areamax = sc.getNsdim() * sc.getFloors() * sc.getFltofl();
				break;
			case 9:
			case 10:
				areamax = sc.getRa();  break;
			case 11:
				        areamax = (sc.getEwdim() + sc.getNsdim()) * 2; break;
			default:
				        areamax = sc.getEwdim() * sc.getFloors()* sc.getFltofl(); 
		}
		if( areamax==0f ) areamax=1f; 		  // kludge to prevent NaN
		return areamax;
	}

	// special cases:
	private float getAmfive( int ind )
	{
		float amfive = 0f;
		switch(ind) {
			case 11:
				// Example: a 40 by 30 plan with a floor-to-floor of 10 gives 4·70+20 = 300. Other
				// indices allow 10% over getAreaMax.
				amfive = (float) (4.0 * (sc.getEwdim() + sc.getNsdim()) + 2.0 * sc.getFltofl());
				break;
			default:
				amfive = (float) (getAreaMax( ind ) * 1.1);
		}
		return amfive;
	}


	public final float getArea( int ind )
		{ return sc.getArea( ind ); }

	public final void setAreaFloorSlab( int ind, float val )
	{
		int id=getStrategyIDForEnvelope(ind);
		// Only indices 10 and above are edited here. Smaller ones return without any change.
		if( ind < 10 ){
			return;
		}

		Logger.debug.println("setAreaFloorSlab(ind="+ind+",val="+val+")");
		if (!fuzzyEquals( val, sc.getArea(ind) ) && inRange( val, 0.0, getAmfive( ind ), 1 ) && canDisableBasicPanel(id)) {

			if( ind>11 ) debugPause("setAreaFloorSlab(ind=" + ind + ",val=" + val + ")");
			sc.setArea(ind,val);
			if( ind==10 ) {

				if( getRa()!=0f ) {
					debugPause( "percent raised floor = (val["+val+"] * 100) / getRa(["+getRa()+"]) = "+(val*100/getRa()));
					// Raised floor is stored as a percentage of getRa(). When getRa() is zero the
					// percentage keeps its old value.
					sc.setPercnt( ind, val*100/getRa() );
				}else{
					debugPause( "Why is getRa() zero?" );
				}
			}
			if( ind==11 ) {
				// Slab percentage is measured against the perimeter: 70 on a 40 by 30 plan gives
				// 50.
				float denom=2*( getEwdim() + getNsdim() );
				if ( denom !=0f ) {
					debugPause( "percent slab = " + (val*100/denom) );
					sc.setPercnt( ind, val*100/denom );
				}
			}
			setNegative(id);
			Solar5App.setCalc(calcMode);
		}
	}
		
	private boolean isFlatRoof(){

		return isFlatRoof(idnum0);
	}
	private boolean isFlatRoof(int theIdnum0){
		// The sign of field 31 is ignored, and shapes 1 to 3 count as flat.
		int absroofshape=(int)Math.abs(getStratfield(theIdnum0,31));
		switch(absroofshape) {
			case 1:
			case 2:
			case 3:
			return true;
		}
		return false;
	}



	public final float getUval( int ind )
		{ return sc.getUval(ind); }

	public final void setUval(int ind, float val) {
		double min = 0, max = 2; // defaults
		boolean basementInputRange=false;
		int errorMessage=1;
		debugPause("1:setUval(ind="+ind+ ",val=" +val +") - getUval()="+sc.getUval(ind));

		int id = getStrategyIDForEnvelope(ind);

		// roof values apply only to flat roofs
		if (id == 31 && !isFlatRoof()) {
			displayError(sdiMisc[239], sdiMisc[240]);
			return;
		}

		// For basements from index 11 up, max is 50, and values strictly between 0 and 1 are
		// rejected after the range check. Index 16 lowers max to 0.053.
		if (isBasement() && ind >= 11) {
			max = 50;
			basementInputRange=true;
		}
		if (isBasement() && ind == 16) {
			max = 0.053;
		}
		if (ind == 11 && !isBasement()) {
			min = 0.01; max = 0.74;
			// Warning 211 is shown on every call for index 11 on non-basements, before the value
			// is checked.
			displayWarning(211);
		}
		debugPause("2:setUval(ind="+ind+ ",val=" +val +") min="+min+", max="+max+", stratID="+id);
		switch(ind){
			case 16:if (isBasement()) {errorMessage=4;
			}else{ errorMessage=1;}
		}
		if( (inRange(val, min, max, errorMessage)) && canDisableBasicPanel(id) ) {
			if(basementInputRange){
				if(val>0&&val<1){
					displayError(sdiMisc[227], sdiMisc[228]);
					return;
				}
			}
			sc.setUval(ind, val);
			debugPause("3:setUval(ind="+ind+ ",val=" +val +") - getUval()="+sc.getUval(ind));

			switch (id) {
			case 30:
			case 31:
			case 32:
				setNegative(id);
				break;
			}
			// Strategies 29 and 34 are refreshed for every envelope index.
			setNegative(29);
			setNegative(34);
			debugPause("4:setUval(ind="+ind+ ",val=" +val +") - getUval()="+sc.getUval(ind) +" getStratDat("+34+")="+st.getStratfield(idnum0,34));
			Solar5App.setCalc(calcMode);	
			debugPause("5:setUval(ind="+ind+ ",val=" +val +") - getUval()="+sc.getUval(ind));

		}  
	}
		
	public final float getPercnt( int ind ) 
		{ return sc.getPercnt( ind ); }
	public final void   setPercnt( int ind, float val ) 
	{ 
		int id=getStrategyIDForEnvelope(ind);
		if(ind==11) debugPause("sdi.setPercnt(11,val="+val+")");
		// Percentages may reach 110.
		if (!fuzzyEquals( val, sc.getPercnt(ind) ) && inRange(val,0.,110.,1) && canDisableBasicPanel(id)) {
			sc.setPercnt(ind, val);
			setNegative(id);
			Solar5App.setCalc(calcMode);	
		}
		
	}

	// maps an envelope index to the strategy id that governs it
	int getStrategyIDForEnvelope( int ind ) 
	{
		int id;
		switch(ind) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:     id = 59; break;
			
			case 5:
			case 6:
			case 7:
			case 8:     id = 30; break;

			case 9:     id = 31; break;
			
			case 10:
			case 11:
			case 16:
			case 17:    id = 32; break;

			// Indices 12 to 15 and anything past 17 fall to strategy 30.
			default:           id = 30;
		}
		return id;
	}

	private boolean disableBasicWindowsPanel(int stratID, int id, float val) {
		float oldval=0f;
		// Returning true lets the edit proceed. The dialog appears only for strategy 59 when field
		// id is not negative, testAllWindowGlazings() is not negative, the value moves by more
		// than 0.005 and there are fewer than five schemes.
		if( stratID!=59 ) return true;
		if ((st.getStratfield(idnum0, id)) < 0.0)  return true;
		if( testAllWindowGlazings()<0 ) return true;  

		String msg2=MessageFormat.format( Properties.getString("solar5DataIntegrity.msg2"), new Integer(id) );
		String msg1= Properties.getString("solar5DataIntegrity.msg1");

		// Only field ids 1 to 4 read an old value. Others compare against 0.
		switch(id) {
		case 1: oldval=sc.getAbsorb( 0 ); break;
		case 2: oldval=sc.getTrans( 0 );  break;
		case 3: oldval=sc.getUwindo( 0 ); break;
		case 4: oldval=sc.getScoef( 0 );  break;
		}

		if( fuzzyEquals(val,oldval,0.005) ) return true;

		if( getNumSchemes()<5 ) {
			int status = s5a.showConfirmYesNoDialog(msg1, msg2);
			sleep( 1.0 );
			// Any answer other than status 0 blocks the edit.
			if( status != 0)	return false;
		}
		return true;
	}

	public final float getAbsorb( int ind ) 
		{ return sc.getAbsorb( ind ); }
		
	public final void setAbsorb(int ind, float val) {
		int id = getStrategyIDForEnvelope(ind);

		// && short-circuits, so the confirmation dialog appears only after the tolerance, range
		// and canDisableBasicPanel checks pass.
		if (!fuzzyEquals(val, sc.getAbsorb(ind),0.001) && inRange(val, 0., 1., 1)
				&& canDisableBasicPanel(id) && disableBasicWindowsPanel(id, 1, val)) {
			sc.setAbsorb(ind, val);
			switch (id) {
			case 30:
			case 31:
			case 32:
				setNegative(id);
				break;
			}
			Solar5App.setCalc(calcMode);
		}
		
	}
	public final float getTmlag( int ind ) { return sc.getTmlag( ind );		}
}
