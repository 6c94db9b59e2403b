package solar5.panels.utils;

import solar5.Logger;
import solar5.Solar5App;
import solar5.server.SchemeDat;
import solar5.server.Solar5Server;
import solar5.server.StratDat;

/**
 * Facade over the current scheme's SchemeDat. Each setter writes only when the value differs, then
 * calls Solar5App.setCalc(calcMode), so re-entering an unchanged value never triggers a
 * recalculation.
 */
public class Solar5DataIntegrity {
    private static int calcMode;
    private SchemeDat	sc;
    private StratDat	st;
    private final Solar5Server s5s;
    private final Solar5App s5a;
    int idnum0;
    private static String[] sdiMisc;
    private static float[] basicAirChgVals;

    public final void setSatems(int ind1, int ind2, float val) {
	if (val!=sc.getSatems(ind1,ind2)) {
	    sc.setSatems(ind1, ind2, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getAvsols(int ind) {
	return sc.getAvsols(ind);
    }

    public final void setAvsols(int ind, float val) {
	if (val!=sc.getAvsols(ind)) {
	    sc.setAvsols(ind, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSched(int ind1, int ind2) {
	return sc.getSched(ind1, ind2);
    }

    public final void setSched(int ind1, int ind2, float val) {
	if (val!=sc.getSched(ind1, ind2)) {
	    sc.setSched(ind1, ind2, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    // A zero month and day selects the 365-day mode, anything else the 12-day mode.
    void setTmyMode() {
        if ((sc.getTmyday()==0) && (sc.getTmymon()==0)) {
            sc.setNflag(37,true);
            // The menu is refreshed after flag 37 changes so it reads the new mode.
            s5a.setMenuMode(sc, idnum0);
        } else {
            sc.setNflag(37,false);
            s5a.setMenuMode(sc, idnum0);
        }
    }

    public final int getTmymon() {
	return sc.getTmymon();
    }

    public final void setTmymon(int val) {
	if (val==sc.getTmymon()) {
	    return;
	}
	if (!inRange(val, 0, 12, 1)) {
	    return;
	}
	sc.setTmymon(val);
	// Month 0 forces day 0 (365-day mode). Picking a month from 0 starts at day 1, so a nonzero
	// month never pairs with day 0.
	if (val==0) {
	    sc.setTmyday(0);
	} else if (sc.getTmyday()==0) {
	    sc.setTmyday(1);
	}
	setTmyMode();
	Solar5App.setCalc(calcMode);
    }

    public final int getTmyday() {
	return sc.getTmyday();
    }

    public final void setTmyday(int val) {
	int tmymon = sc.getTmymon();
	int daymax;
        // In 365-day mode the day stays 0 until a month is chosen.
        if (tmymon==0) {
            return;
        }
        switch(tmymon) {
            // February is capped at 28; a leap day is never accepted.
            case 2:
                daymax = 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daymax = 30;
                break;
            default:
                daymax = 31;
        }
        if (val==sc.getTmyday()) {
            return;
        }
        if (!inRange(val, 1, daymax, 1)) {
            return;
        }
        sc.setTmyday(val);
        setTmyMode();
        Solar5App.setCalc(calcMode);
    }

    public final int getTmydax() {
	return sc.getTmydax();
    }

    public final void setTmydax(int val) {
	if (val!=sc.getTmydax()) {
	    sc.setTmydax(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final int getTmymox() {
	return sc.getTmymox();
    }

    public final void setTmymox(int val) {
	if (val!=sc.getTmymox()) {
	    sc.setTmymox(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getGas() {
	return sc.getGas();
    }

    public final void setGas(float val) {
	if (val!=sc.getGas()) {
	    sc.setGas(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getRate() {
	return sc.getRate();
    }

    public final void setRate(float val) {
	if (val!=sc.getRate()) {
	    sc.setRate(val);
	    Solar5App.setCalc(calcMode);
	}
    }
    
    public final float getBase() {
	return sc.getBase();
    }

    public final void setBase(float val) {
	if (val!=sc.getBase()) {
	    sc.setBase(val);
	    Solar5App.setCalc(calcMode);
	}
    }


    public final float getHourmd() {
	return sc.getHourmd();
    }

    public final void setHourmd(float val) {
	if (val!=sc.getHourmd()) {
	    sc.setHourmd(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getHouron() {
	return sc.getHouron();
    }

    public final void setHouron(float val) {
	if (val!=sc.getHouron()) {
	    sc.setHouron(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getHourof() {
	return sc.getHourof();
    }

    public final void setHourof(float val) {
	if (val!=sc.getHourof()) {
	    sc.setHourof(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getRatemd() {
	return sc.getRatemd();
    }

    public final void setRatemd(float val) {
	if (val!=sc.getRatemd()) {
	    sc.setRatemd(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getRateon() {
	return sc.getRateon();
    }

    public final void setRateon(float val) {
	if (val!=sc.getRateon()) {
	    sc.setRateon(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getToumid() {
	return sc.getToumid();
    }

    public final void setToumid(float val) {
	if (val!=sc.getToumid()) {
	    sc.setToumid(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getTouon() {
	return sc.getTouon();
    }

    public final void setTouon(float val) {
	if (val!=sc.getTouon()) {
	    sc.setTouon(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getNhvacs() {
	return sc.getNhvacs();
    }

    public final float getNhvacs(int id) {
        // Ids outside 0..8 return 3 without consulting the server.
        if (id<0 || id>8) return 3;
        SchemeDat sctemp = s5s.getSchemeDat(id);
	return sctemp.getNhvacs();
    }
    
    public final void setNhvacs(float val) {
	if ((val==sc.getNhvacs())||(!inRange(val, 0, 3, 1))) {
	    return;
        }
	// Either the furnace or the air conditioner panel being overridable is enough, yet both are
	// then set negative.
	if (!(canDisableBasicPanel(17)||canDisableBasicPanel(19))) {
	    return;	
        }
	sc.setNhvacs(val);
	// Zero clears flags 22 and 30 but leaves flag 28 as it was; any nonzero count sets all three.
	if (val==0) {
	    sc.setNflag(22,false);
	    sc.setNflag(30,false);
        } else {
	    sc.setNflag(28,true);
	    sc.setNflag(22,true);
	    sc.setNflag(30,true);
        }
        setNegative(17);  // furnace
        setNegative(19);  // air conditioner
	Solar5App.setCalc(calcMode);
    }

    public final float getFacfm() {
	return sc.getFacfm();
    }

    public final void setFacfm(float val) {
        // The fan factor cannot change while the scheme has no HVAC systems.
        if (sc.getNhvacs()==0) {
            return;
        }
        if (val==sc.getFacfm()) {
	    return;
        }
	if (!inRange(val, 0, 199, 1)) {
	    return;
        }
	if (!canDisableBasicPanel(24)) {
            return;
        }
        sc.setFacfm(val);
        setNegative(24);    // fan factr
	Solar5App.setCalc(calcMode);
    }

    public final float getCfmmax() {
	return sc.getCfmmax();
    }

    public final void setCfmmax(float val) {
        // Uses a 0.01 tolerance, so smaller edits are ignored, unlike the exact comparisons
        // elsewhere.
        if (fuzzyEquals(val,sc.getCfmmax(),0.01)) {
	    return;
        }
	if (!inRange(val, 0, 120, 1)) {
	    return;
        }
	if (!canDisableBasicPanel(24)) {
            return;
        }
        Logger.finer("from={0} to={1}",sc.getCfmmax(),val);
        sc.setCfmmax(val);
        setNegative(24);    // fan factr
        Solar5App.setCalc(calcMode);
    }

    public final float getEcmotd() {
	return sc.getEcmotd();
    }

    public final void setEcmotd(float val) {
	if (val!=sc.getEcmotd() && inRange(val, 0, 80, 1)) {
	    sc.setEcmotd(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSetbku() {
	return sc.getSetbku();
    }

    public final void setSetbku(float val) {
	if (val!=sc.getSetbku() && inRange(val, -40, 75, 1)) {
	    sc.setSetbku(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSetbkn() {
	return sc.getSetbkn();
    }

    public final void setSetbkn(float val) {
	if (val!=sc.getSetbkn() && inRange(val, -40, 75, 1)) {
	    sc.setSetbkn(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSetupu() {
	return sc.getSetupu();
    }

    public final void setSetupu(float val) {
	if (val!=sc.getSetupu() && inRange(val, 20, 199, 1)) {
	    sc.setSetupu(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getLatent() {
	return sc.getLatent();
    }

    public final void setLatent(float val) {
	// Order matters: canDisableBasicPanel is evaluated last, so its confirmation dialog appears
	// only for a real, in-range change.
	if (val!=sc.getLatent() && inRange(val, 0, 50, 1) && canDisableBasicPanel(19)) {
	    sc.setLatent(val);
	    regenerateToload();
	    setNegative(19);
	    Solar5App.setCalc(calcMode);
        }
    }

    public boolean is365Day() {
        return sc.getNflag(37);
    }

    /**
     * Always the opposite of is365Day.
     */
    public boolean is12Day() {
        if (sc.getNflag(37)) {
            return false;
        } else {
            return true;
        }
    }
    
    public boolean is12Day(int idnum) {
        if (s5s.getSchemeDat(idnum).getNflag(37)) {
            return false;
        } else {
            return true;
        }
    }


    // Air conditioner
    public final float getCopac() {
	return sc.getCopac();
    }
    
    public final void OFF_setCopac(float val) {	
	if (val==sc.getCopac()) {
	    return;
	}
	if (!canDisableBasicPanel(19)) {
	    return;
        }
	sc.setCopac(val);
	
        setNegative(19); // ac
	Solar5App.setCalc(calcMode);
    }
    
    /**
     * Each row pairs a SEER value with preset 1..5; COPACMAPMAX equals the row count.
     */
    double[][] copacmap = { {0,1},{8.9,2},{13,3},{14.5,4},{19.5,5} };
    private static final int COPACMAPMAX = 5;

    /**
     * Maps SEER to strategy field 19 of the current scheme. Examples: 10 gives -2, 13.5 gives -3,
     * 20 gives -5. The field is written only when the result differs.
     */
    private void setAirConditionerStrategy(float SEER) {
        int curStrat20 = (int)getStratfield(19);
        int newStrat20 = curStrat20;

        if ((SEER<=0.0f)) {
                newStrat20 = -1;
        } else if (SEER>0.0f && SEER<13.0) {
                newStrat20 = -2;
        } else if (SEER>=13.0 && SEER<14.5) {
                newStrat20 = -3;
        } else if (SEER>=14.5 && SEER<19.5) {
                newStrat20 = -4;
        } else if (SEER>=19.5) {
                newStrat20 = -5;
        } else if (fuzzyEquals(0.0,SEER)) {
                newStrat20 = 1;
        } else if (fuzzyEquals(8.9,SEER)) {
                newStrat20 = 2;
        } else if (fuzzyEquals(13.0,SEER)) {
                newStrat20 = 3;
        } else if (fuzzyEquals(14.5,SEER)) {
                newStrat20 = 4;
        } else if (fuzzyEquals(19.5,SEER)) {
                newStrat20 = 5;
        }
        if (curStrat20!=newStrat20) {
            st.setStratfield(idnum0, 19, newStrat20);
        }
        Logger.debug.println("setAirConditionerStrategy(SEER=" + SEER + ") curStrat20=" + curStrat20 + " newStrat20=" + newStrat20);

    }
    
    public final void setCopac(float val) {
	float copac = sc.getCopac();
        float min,max;
	min = 7;
	max = 80;
	if (val == copac) {
	    return;
	}
	// The range 7..80 and the panel check come before question 249, so an out-of-range value or a
	// refused override never shows that question.
	if (!inRange(val, min, max, 1)) {
	    return;
	}
	if (!canDisableBasicPanel(19)) {
	    return;
        }
        if (copac<=0 && val>0) {
            if (displayYesNoQuestion(249)==false) return; // user cancelled query.
                // Runs only when the user answered yes; adding an air conditioner to a scheme
                // without one zeroes the evaporative efficiency.
                sc.setEvapEff(0f);
        }
	sc.setCopac(val);
        setAirConditionerStrategy(val);
	Solar5App.setCalc(calcMode);
    }


    // Returns true when the panel may be overridden, asking the user where needed.
    private boolean canDisableBasicPanel(int id) {
	String msg2;
	String msg1;
	// Schemes 0 and 1 can never be overridden.
	if (idnum0<2) {
            return false;
        }
	// A negative strategy field means the panel is already custom, so no question is asked.
	if (st.getStratfield(idnum0, id)<0) {
	    return true;
	}
	msg2 = getMiscString(34);
	switch(id) {
	    case 17: // the furnace
		// The furnace asks only while there are fewer than 5 schemes.
		if (numSchemes()<5) {
		    msg1 = getMiscString(36);
		} else { 
		    return true;
		}
		break;
	    case 19:
		msg1 = getMiscString(35);
		break;
	    case 30:
		return true;
	    case 31: 
		msg1 = getMiscString(37);
		break;
            case 32:
                return true;
	    default:
                msg2 = getMiscString(34)+" ["+(id)+"]";
		msg1 = getMiscString(40);
		break;
	}
        int status = s5a.showConfirmYesNoDialog(msg1,msg2);
	// A dialog status of 0 means yes; any other status refuses the override.
	if (status!=0) {
	    return false;
        }
	return true;
    }

    // A known air change value selects its preset; any other value asks to make the panel custom.
    private boolean disableOrEnableBasicPanel(int id,float newVal) {
	String msg2;
	String msg1;
	msg2 = getMiscString(34);
        switch(id) {
            case 23:
                // Exact float match; preset numbers are the array index plus one. With no match,
                // case 23 falls through to the default confirmation.
                for (int i = 0; i<basicAirChgVals.length;i++) {
                    if (newVal == basicAirChgVals[i]) {
                        st.setStratfield(idnum0, id, i+1);
                        return true;
                    }
                }
            default:
		msg2 = getMiscString(34)+" ["+(id)+"]";
		msg1 = getMiscString(40);
		break;
        }
        int status = s5a.showConfirmYesNoDialog(msg1,msg2);
	if (status!=0) {
	    return false;
        }
        // The panel is marked custom only after the user confirms.
        setNegative(id);
        return true;
    }

    // Furnace
    public final float getCopht() {
        return sc.getCopht();
    }

    /**
     * AFUE and HSPF share the single copht field; only the 1.0 boundary checked in setCopht tells
     * them apart.
     */
    public final float getAfue() {
        return sc.getCopht();
    }   

    public final float getHspf() {
        return sc.getCopht();
    }   

    /**
     * Each row holds min, max and preset number. Both of the last two ranges map to preset 6, and
     * COPHTRANGEMAPMAX equals the row count.
     */
    double[][] cophtRangeMap = { {0,0,1},{0.72,0.72,2},{0.78,0.78,3},
                        {0.90,0.90,4},{0.97,0.97,5},{1.00,1.18,6},{3.41,3.90,6} };
    private static final int COPHTRANGEMAPMAX = 7;
    
    public final void setAfue(float val) {
        setCopht(val);
    }

    public final void setHspf(float val) {
        setCopht(val);
    }   
        
    /**
     * Maps the value to a furnace strategy. Examples: 0.85 gives -3, 0.98 gives -5, 1.05 gives 6.
     * A value outside every band keeps the current strategy. HSPF is read from the same field, so
     * it equals AFUE here.
     */
    private void setFurnaceStrategy(float AFUE) {
        int curStrat18 = (int)getStratfield(17);
        int newStrat18 = curStrat18;
        float HSPF = getHspf();
        
        if (AFUE<=0.0f) {
                newStrat18 = -1;
        } else if (AFUE>0.0f && AFUE<0.78) {
            newStrat18 = -2;
        } else if (AFUE>=0.78 && AFUE<0.9) {
                newStrat18 = -3;
        } else if (AFUE>=0.9 && AFUE<0.97) {
                newStrat18 = -4;
        } else if (AFUE>=0.97 && AFUE<=0.99) {
                newStrat18 = -5;
        } else if (fuzzyEquals(0,AFUE)) {
                newStrat18 = 1;
        } else if (fuzzyEquals(0.72,AFUE)) {
                newStrat18 = 2;
        } else if (fuzzyEquals(0.78,AFUE)) {
                newStrat18 = 3;
        } else if (fuzzyEquals(0.9,AFUE)) {
                newStrat18 = 4;
        } else if (fuzzyEquals(0.97,AFUE)) {
                newStrat18 = 5;
        } else if ( (AFUE>=1.0 && AFUE<=1.1) || (HSPF>=3.41 && HSPF<=3.9) ) {
                newStrat18 = 6;
        } 
        debugPause("setFurnaceStrategy("+AFUE+") newStrat18="+newStrat18);
        if (curStrat18!=newStrat18) {
            st.setStratfield(idnum0, 17, newStrat18);
        }
        Logger.debug.println("setFurnaceStrategy(AFUE=" + AFUE + ") curStrat18=" + curStrat18 + " newStrat18=" + newStrat18);
    }
    
    public final void setCopht(float val) {
	double min,max;
        float old_copht;
	boolean remappedFURNACE = false;
	
	old_copht = sc.getCopht();
	// The lower bound is a float literal widened to double, so it compares exactly against float
	// input of 0.6.
	min = 0.600000023841858f;
	max = 9.9;
	
        if (val!=old_copht) {
            // Crossing 1.0 in either direction needs a matching furnace strategy. Going up
            // requires strategy 6 or more, otherwise warning 179; going down requires less than 6,
            // otherwise warning 181. Either case leaves copht unchanged.
            if ( (old_copht<1.0f) && (val>=1.0f) ) {
                if (getStratfield(17)<6.0f) {
                    displayWarning(179);
                    return;
                }
            } else if ( (old_copht>=1.0f) && (val<1.0f) ) {
                if (getStratfield(17)>=6.0f) {
                    displayWarning(181);
                    return;
                }
                
            }
        }

	if (val==sc.getCopht()) {
	    return;
        }
	if (!inRange(val, min, max, 1)) {
	    return;
        }
	if (!canDisableBasicPanel(17)) {
	    return;
        }

        sc.setCopht(val);
        // Must follow sc.setCopht, because setFurnaceStrategy reads the HSPF back from sc.
        setFurnaceStrategy(val);

        float hspf = val;
	float copac = getCopac();
        
        setNegative(17);  // furnace
        setNegative(19);  // air conditioner        

        // A heat pump of HSPF 7.7 or more offers to raise the air conditioner to SEER 13.
        if (hspf>=7.7) {
            // The strategy choice below depends on this answer; the air conditioner is raised only
            // when it is under 13.
            int status = s5a.showConfirmYesNoDialog(sdiMisc[114],sdiMisc[113]);
            if (status==0) {
               if (copac < 13) {
                   setCopac(13);
               }
               // This overwrites the strategy setFurnaceStrategy just stored: yes gives -7 on both
               // panels, no gives -3.
               setStratfield(idnum0,17,-7f);
               setStratfield(idnum0,19,-7f);
            } else {
                setStratfield(idnum0,17,-3f);
                setStratfield(idnum0,19,-3f);
            }
        }
	Solar5App.setCalc(calcMode);
    }

    public final float getPbtuhl() {
	return sc.getPbtuhl();
    }

    public final void setPbtuhl(float val) {
	if (val!=sc.getPbtuhl()) {
            if (!inRange(val, 0, 1600, 1)) {
		return;
            }
            // The value is stored only on a yes; setTotals runs before the recalculation request.
            int status = s5a.showConfirmYesNoDialog(sdiMisc[112],sdiMisc[111]);
            if (status==0) {
                sc.setPbtuhl(val);
                setTotals();
                Solar5App.setCalc(calcMode);
            }
	}
    }

    public final float getAngmax(int ind) {
	return sc.getAngmax(ind);
    }

    public final void setAngmax(int ind, float val) {
	if (val!=sc.getAngmax(ind)) {
	    sc.setAngmax(ind, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getPlit(int ind) {
	return sc.getPlit(ind);
    }

    public final void setPlit(int ind, float val) {
	if (val!=sc.getPlit(ind)) {
	    sc.setPlit(ind, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getPollute(int ind1, int ind2) {
	return sc.getPollute(ind1, ind2);
    }

    public final void setPollute(int ind1, int ind2, float val) {
        // Column 0 selects the electric row, column 1 the row for the current fuel type.
        if (val!=sc.getPollute(ind1, ind2)) {
            debugPause("setPollute("+ind1+","+ind2+","+val+")");
            sc.setPollute(ind1, ind2, val);
            switch(ind2) {
                case 0: 
                    sc.setNrowe(28);
                    break;
                case 1:
                    // Fuel types 0 and 1 share row 30; any other type leaves the fuel row
                    // unchanged.
                    switch ((int)getFueltype()) {
                        case 0:
                        case 1:
                            sc.setNrowf(30);
                            break;
                        case 2:
                            sc.setNrowf(32);
                            break;
                        case 3:
                            sc.setNrowf(31);
                            break;
                        default:
                            break;    
                    }
                    break;
                default:
                    break;
            }
            
            // Flag 49 is set for every pollution change, whichever column changed.
            setNflag(49, true);
            Solar5App.setCalc(calcMode);
        }
    }

    @Deprecated
    public final float getFuelpcnt(int ind) { 
	return sc.getFuelpcnt(ind);
    }

    @Deprecated
    public final void setFuelpcnt(int ind, float val) {
	if (val!=sc.getFuelpcnt(ind)) {
	    sc.setFuelpcnt(ind, val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final String getElectco() {
	return sc.getElectco();
    }

    public final void setElectco(String val) {
	if (val!=sc.getElectco()) {
	    sc.setElectco(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final String getFuelco() {
	return sc.getFuelco();
    }

    public final void setFuelco(String val) {
	if (val!=sc.getFuelco()) {
	    sc.setFuelco(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getSlon() {
	return sc.getSlon();
    }

    public final void setSlon(float val) {
	if (val!=sc.getSlon()) {
	    sc.setSlon(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getAltitude() {
	return sc.getAltitude();
    }

    public final void setAltitude(float val) {
	if (val!=sc.getAltitude()) {
	    sc.setAltitude(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getPercentdl() {
        // Returns 0 unless one of areas 0..4 is positive; the stored percentage itself is kept.
        for (int i=0;i<5;i++) {
            if (sc.getArea(i)>0) {
                return sc.getPercentdl();
            }
        }
        return 0;
    }

    public final void setPercentdl(float val) {
        if (val!=sc.getPercentdl()) {
            if (!inRange(val, 0, 100, 1)) {
                return;
            }
            sc.setPercentdl(val);
            Solar5App.setCalc(calcMode);
        }
    }

    public final float getDillum() {
	return sc.getDillum();
    }

    public final void setDillum(float val) {
        if (val!=sc.getDillum()) {
            if (!inRange(val, 1, 1000, 1)) {
                return;
            }
            sc.setDillum(val);
            Solar5App.setCalc(calcMode);
        }
    }

    public final float getWallr() {
	return sc.getWallr();
    }

    public final void setWallr(float val) {
	if (val!=sc.getWallr() && inRange(val, 1, 99, 1)) {
	    sc.setWallr(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getWidthdl() {
	return sc.getWidthdl();
    }

    public final void setWidthdl(float val) {
        // The width is limited by the building dimensions and the sides that have daylight area.
        float widthLimit;
        float nsdim = getNsdim();
        float ewdim = getEwdim();
        float in=getArea(0);
        float ie=getArea(1);
        float is=getArea(2);
        float iw=getArea(3);
        // Example: nsdim 40 and ewdim 30. With area on all four sides the limit is min(20, 15) =
        // 15. With area only on the east the limit is 30. With area only on the north it stays 40.
        widthLimit = nsdim;
        if ((in*is)>0) {
            widthLimit = nsdim/2;
        }
        if (((ie*iw)>0)&&(ewdim/2<widthLimit)) {
            widthLimit = ewdim/2;
        }
        if ((in!=0)&&(is==0)&&(nsdim<widthLimit))
            widthLimit = nsdim;
        if ((ie!=0)&&(iw==0)&&(ewdim<widthLimit))
            widthLimit = ewdim;
        if ((is!=0)&&(in==0)&&(nsdim<widthLimit))
            widthLimit = nsdim;
        if ((iw!=0)&&(ie==0)&&(ewdim<widthLimit))
            widthLimit = ewdim;
	// The limit is computed even when the value is unchanged.
	if (val!=sc.getWidthdl()) {
	    if (!inRange(val, 0, widthLimit, 1)) {
		return;
            }
 	    sc.setWidthdl(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getLengthdl() {
	return sc.getLengthdl();
    }

    public final void setLengthdl(float val) {
	if (val!=sc.getLengthdl()) {
	    sc.setLengthdl(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getTrblind() {
	return sc.getTrblind();
    }

    public final void setTrblind(float val) {
	if (val!=sc.getTrblind()) {
	    if (!inRange(val, 0, 100, 1)) {
		return;
            }
            // Any positive blind transmittance resets the blind angle to 0.
            if (val>0) {
                sc.setBangle(0);
            }
	    sc.setTrblind(val);
	    Solar5App.setCalc(calcMode);
	}
    }

    public final float getBangle() {
	return sc.getBangle();
    }

    
}
