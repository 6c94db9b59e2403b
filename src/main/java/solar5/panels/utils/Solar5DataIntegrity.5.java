package solar5.panels.utils;

import javax.swing.JOptionPane;

import heed.utils.Facing;
import solar5.Solar5App;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.StratDat;

/**
 * Setters write to sc only when the value changes and passes inRange. They then call
 * Solar5App.setCalc(calcMode) to flag a recalculation.
 */
public class Solar5DataIntegrity {

	private static boolean dataIntegrity = false;
	private static int calcMode;

	private SchemeDat sc;
	private SchemeHet sh;
	private StratDat st;

	private static String[] sdiMisc;

	private final Solar5Server s5s;
	private final Solar5App s5a;

	/**
	 * Changes smaller than 0.001 are ignored, so rounding noise does not flag a recalculation.
	 * Strategies 30, 31 and 32 are also set negative.
	 */
	public final void setTmlag(int ind, float val) {
		int stratID = getStrategyIDForEnvelope(ind);
		if (!fuzzyEquals(val, sc.getTmlag(ind), 0.001)
				&& inRange(val, 0., 24., 1)
				&& canDisableBasicPanel(stratID)) {
			sc.setTmlag(ind, val);
			switch (stratID) {
			case 30:
			case 31:
			case 32:
				setNegative(stratID);
				break;
			}
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getDecr(int ind) {
		return sc.getDecr(ind);
	}

	public final void setDecr(int ind, float val) {
		int stratID = getStrategyIDForEnvelope(ind);
		if (val != sc.getDecr(ind)
				&& inRange(val, 0., 1.,1)
				&& canDisableBasicPanel(stratID)) {
			sc.setDecr(ind, val);
			switch (stratID) {
			case 30:
			case 31:
			case 32:
				setNegative(stratID);
				break;
			}
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getSc(int ind) {
		return sc.getSc(ind);
	}

	public final float getSkin(int ind) {
		return sc.getSkin(ind);
	}

	public final void setSkin(int ind, float val) {
		if (!fuzzyEquals(val, sc.getSkin(ind))) {
			sc.setSkin(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getAirchg() {
		return sc.getAirchg();
	}

	public final float getPbtuh() {
		return sc.getPbtuh();
	}

	/**
	 * The value is stored only after the user confirms. Answering no leaves PBTUH and the totals
	 * unchanged.
	 */
	public final void setPbtuh(float val) {
		if (val != sc.getPbtuh()
				&& inRange(val, 100., 1600., 1)) {
			if (s5a.showConfirmYesNoDialog(sdiMisc[112],
					sdiMisc[111]) == JOptionPane.YES_OPTION) {
				sc.setPbtuh(val);
				setTotals();
				Solar5App.setCalc(calcMode);
			}
		}
	}

	public final float getParea() {
		return sc.getParea();
	}

	/**
	 * People is derived as total area over area per person. Areat 2000 with parea 200 gives 10
	 * people. With no people, parea is forced to 0 whatever value is passed.
	 */
	public final void setParea(float val) {
		if (sc.getPeople()>0) {
			float max = (float) (sc.getAreat() / sc.getPeople() + 0.05);
			if (val != sc.getParea()
					&& inRange(val, 1., 100000., 1)) {
				sc.setPeople(sc.getAreat() / val);
				if (isHeedGUI()) {
					st.setPeopleHEED(sc.getAreat() / val);
				} else {
					debugPause("st.setPeople() not set in SBEED");
				}
				sc.setParea(val);
				Solar5App.setCalc(calcMode);
			}
		} else { // sc.getPeople()<=0
			sc.setParea(0);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getPeople() {
		return sc.getPeople();
	}

	/**
	 * Zero and values of at least 0.01 are accepted. Negatives and anything between 0 and 0.01
	 * only show a message. For 0 the area quotient is infinite, or NaN when the area is also 0,
	 * and it is stored as is.
	 */
	public final void setPeople(float val) {
		if (val == sc.getPeople()) return;
		if (val == 0f || val >= .01f) {
			float newParea = (float) (sc.getAreat() / val);
			sc.setParea(newParea);
			sc.setPeople(val);
			if (isHeedGUI()) {
				st.setPeopleHEED(val);
			} else {
				debugPause("st.setPeople() not used in SBEED");
			}
			setTotals();
			Solar5App.setCalc(calcMode);
		} else {
			s5a.showInformationMessageDialog(sdiMisc[188],
					sdiMisc[187]);
		}
	}

	public final float getToload() {
		return sc.getToload();
	}

	/**
	 * value calculated from PBTUH and people, so should be no need to call this!
	 */
	public final void OFF_setToload(float val) {
		float min = 0.f;
		// The upper bound is four times PBTUH per person: PBTUH 250 with 10 people allows up to
		// 10000.
		float max = sc.getPbtuh()*sc.getPeople()*4.f;
		if (val != sc.getToload()
				&& inRange(val, min, max, 1)) {
			sc.setToload(val);
			Solar5App.setCalc(calcMode);
		}
	}

	/**
	 * Both per-person loads are summed and then multiplied by the number of people: (200 + 250) ×
	 * 4 = 1800.
	 */
	private void regenerateToload() {
		float latent = this.getPbtuhl();
		float sensible = this.getPbtuh();
		float people = this.getPeople();
		sc.setToload((latent+sensible)*people);
	}

	public final float getComein() {
		return sc.getComein();
	}

	public final void setComein(float val) {
		if (val != sc.getComein()
				&& inRange(val, 1., 24.,1)) {
			sc.setComein(val);
			Solar5App.setCalc(calcMode);
		}	  
	}

	public final float getGoout() {
		return sc.getGoout();
	}

	public final void setGoout(float val) {
		if (val != sc.getGoout()
				&& inRange(val, 1., 24., 1)) {
			sc.setGoout(val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getLights() {
		return sc.getLights();
	}

	public final void setLights(float val) {
		if (val != sc.getLights()
				&& inRange(val, 0., 9., 1)) {
			sc.setLights(val);
			setTotals();
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getTlload() {
		return sc.getTlload();
	}

	/**
	 * value calculated from LIGHTS, so should be no need to call this!
	 */
	public final void OFF_setTlload(float val) {
		float min = 0.f;
		float max = 20.f*sc.getAreat() * 3.412f;
		if (val != sc.getTlload()
				&& inRange(val, min, max, 1)) {
			// Lights are recomputed so they stay consistent with the new load. Areat 1000 with val
			// 6824 gives 6824 / 3412 = 2.
			float tvar = val/(sc.getAreat()*3.412f);
			if (sc.getLights()!=tvar) {
				sc.setLights(tvar);
			}
			sc.setTlload(val);
			Solar5App.setCalc(calcMode);
		}	  
	}

	public final float getOnlts() {
		return sc.getOnlts();
	}

	public final void setOnlts(float val) {
		if (val != sc.getOnlts()
				&& inRange(val, 1., 24., 1)) {
			sc.setOnlts(val);
			Solar5App.setCalc(calcMode);
		}	  
	  }

	public final float getOfflts() {
		return sc.getOfflts();
	}

	public final void setOfflts(float val) {
		if (val != sc.getOfflts()
				&& inRange(val, 1., 24., 1)) {
			sc.setOfflts(val);
			Solar5App.setCalc(calcMode);
		}	  
	  }

	public final float getEqpt() {
		return sc.getEqpt();
	}

	public final void setEqpt(float val) {
		if (val != sc.getEqpt()
				&& inRange(val, 0., 20., 1)) {
			sc.setEqpt(val);
			setTotals();
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getTeload() {
		return sc.getTeload();
	}

	public final float getOneqp() {
		return sc.getOneqp();
	}

	public final void setOneqp(float val) {
		if (val != sc.getOneqp()
				&& inRange(val, 1., 24., 1)) {
			sc.setOneqp(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getOffeqp() {
		return sc.getOffeqp();
	}

	public final void setOffeqp(float val) {
		if (val != sc.getOffeqp() 
				&& inRange(val, 1., 24., 1)) {
			sc.setOffeqp(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getDesmax() {
		return sc.getDesmax();
	}

	public final void setDesmax(float val) {
		if (val != sc.getDesmax()
				&& inRange(val, getDesmin(), 140.,1)) {
			// The result of this second range check is not used, so it cannot block the store.
			inRange(val, 78., 110.,2);
			sc.setDesmax(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getDesmin() {
		return sc.getDesmin();
	}

	public final void setDesmin(float val) {
		if (val != sc.getDesmin()
				&& inRange(val, -99.0, 99., 1)) {
			// As in setDesmax, this narrower check does not decide whether the value is stored.
			inRange(val, -26., 57., 2);
			sc.setDesmin(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getTmax(int ind) {
		return sc.getTmax(ind);
	}

	public final void setTmax(int ind, float val) {
		if (val != sc.getTmax(ind)) {
			sc.setTmax(ind, val);
			Solar5App.setCalc(calcMode);
		}	  
	  }

	public final float getTmin(int ind) {
		return sc.getTmin(ind);
	}

	public final void setTmin(int ind, float val) {
		if (val != sc.getTmin(ind)) {
			sc.setTmin(ind, val);
			Solar5App.setCalc(calcMode);
		}	  
	  }

	public final float getSlat() {
		return sc.getSlat();
	}

	public final void setSlat(float val) {
		if (val != sc.getSlat()
				&& inRange(val, 24., 66., 1)) {
			sc.setSlat(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getHdd() {
		return sc.getHdd();
	  }
	public final void setHdd(float val) {
		if (val != sc.getHdd()
				&& inRange(val, 0., 20000., 1)) {
			inRange(val, 0., 10700., 2);
			sc.setHdd(val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getElev() {
		return sc.getElev();
	}

	public final int getMomit(int ind) {
		return sc.getMomit(ind);
	}

	public final void setMomit(int ind, int val) {
		if (val != sc.getMomit(ind)) {
			sc.setMomit(ind, val);
			Solar5App.setCalc(calcMode);
		}
	 }

	public final float getHs(int ind) {
		return sc.getHs(ind);
	}

	public final float getFacing(int ind) {
		return sc.getFacing(ind);
	}

	public final void setFacing(int ind, float val) {
		if (val != sc.getFacing(ind)
				&& inRange(val, -180., 180.,1)) {
			sc.setFacing(ind, val);
			Solar5App.setCalc(calcMode);
		}
	 }

	public final int getOrientationBasedOnAngle(float val) {
		return Facing.ordinalFromAngle(val);
	}

	/**
	 * The stored orientation ordinal is compared with the one derived from the new angle. The
	 * remap runs only when they differ, and caller 11 keeps the assembly tens digit.
	 */
	public final void setFacingAdvanced(int ind, float val) {
		if (val != sc.getFacing(ind)
				&& inRange(val, -180., 180.,1)) {
			sc.setFacing(ind, val);
			// align the window orientation with the facing of the wall
			int oldOrientation = (int) getWindoworientation(ind,2);
			int newOrientation = getOrientationBasedOnAngle(val);
			if (oldOrientation!=newOrientation) {
				setOrientWithFortranLegacyRemap(ind,newOrientation,
						11);
			}
			Solar5App.setCalc(calcMode);
		}
	}

	/**
	 * Facing is derived from sfaces and the orientation: 1 keeps it, 2 adds 90, 3 adds 180, 4
	 * subtracts 90. With sfaces 10 and orientation 3, 190 is stored. The sum is not wrapped and no
	 * range check applies here.
	 */
	public final void setFacingBasedOnOrientation(int ind) {
		float sfaces = sc.getSfaces();
		float orient = (float) getWindoworientation(ind, 2);
		float sface;
		switch ((int)orient) {
		case 1:
			sface=sfaces;
			break;
		case 2:
			sface=sfaces+90;
			break;
		case 3:
			sface=sfaces+180;
			break;
		case 4:
			sface=sfaces-90;
			break;
		// Skylights return without any change. Every other unlisted orientation takes sfaces
		// unchanged.
		default:
			if (isSkylightType(orient)) {
				// nothing to do here, facing not defined
				return;
			}
			sface=sfaces;
			break;
		}

		if (sface!=sc.getFacing(ind)) {
			sc.setFacing(ind, sface);
			Solar5App.setCalc(calcMode);
		}
	}

	/**
	 * Doors are never touched. A skylight is forced to tilt 0, and a non-skylight found at tilt 0
	 * goes back to 90.
	 */
	public final void setTiltBasedOnOrientation(int ind) {
		if (!isDoorAssembly(ind)) {
			// if this is a skylight, set to horizontal
			if (isSkylightAssembly(ind)) {
				sc.setTilt(ind, 0);
				Solar5App.setCalc(calcMode);
			} else
				// if it is horizontal, then it must have been defined as a skylight
				// and now needs to be set to vertical
				if (sc.getTilt(ind)==0) {
					sc.setTilt(ind, 90);
					Solar5App.setCalc(calcMode);
				}
		}
	}

	public final float getFinld(int ind) {
		return sc.getFinld(ind);
	}

	public final void setFinld(int ind, float val) {
		// There is no equality check here, so an unchanged value still flags a recalculation.
		if (inRange(val, 0., getMaxdim(),1)) {
			sc.setFinld(ind, val);
			Solar5App.setCalc(calcMode);
		}
		}
	public final float getFinlo(int ind) {
		return sc.getFinlo(ind);
	}

	public final void setFinlo(int ind, float val) {
		if (inRange(val, 0., getMaxdim(),1)) {
			sc.setFinlo(ind, val);
			Solar5App.setCalc(calcMode);
		}
		}

	public final float getFinrd(int ind) {
		return sc.getFinrd(ind);
	}

	public final void setFinrd(int ind, float val) {
		if (inRange(val, 0., getMaxdim(),1)) {
			sc.setFinrd(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getFinro(int ind) {
		return sc.getFinro(ind);
	  }
	public final void setFinro(int ind, float val) {
		if (inRange(val, 0., getMaxdim(),1)) {
			sc.setFinro(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getGround(int ind) {
		return sc.getGround(ind);
	}

	public final void setGround(int ind, float val) {
		if (val != sc.getGround(ind)) {
			sc.setGround(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getHead(int ind) {
		return sc.getHead(ind);
	}

	public final void setHead(int ind, float val) {
		if (val != sc.getHead(ind)
				&& inRange(val, 0., (float) sc.getFltofl(), 1)) {
			sc.setHead(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	// maps an ITEMSII value (first column) to its legacy orientation value (second column)
	private static final int[][] assemblyLegacyRemap;

	/**
	 * The ItemsII value keeps the assembly in its tens and the direction in its units digit. With
	 * caller 1, input 23 gives offset 20 and direction 3, so 23 is stored. Input 40 has units 0,
	 * so direction becomes 1 and 41 is stored. Caller 11, and any other caller, keeps the tens of
	 * the stored value: stored 27 with new direction 3 gives 23.
	 */
	private void setOrientWithFortranLegacyRemap(int index, int inputDirection, int callerID) {
		int newDirection;
		int currentItemsIIOffset;

		switch (callerID) {
		case 1:
			newDirection = inputDirection%10;
			if (newDirection==0) newDirection = 1;
			currentItemsIIOffset = inputDirection - (inputDirection%10) ;
			break;
		case 11:
			newDirection = inputDirection;
			currentItemsIIOffset = sc.getItemsII(index);
			currentItemsIIOffset = currentItemsIIOffset -(currentItemsIIOffset%10) ;
			break;
		default:
			newDirection = inputDirection;
			currentItemsIIOffset = sc.getItemsII(index);
			currentItemsIIOffset = currentItemsIIOffset -(currentItemsIIOffset%10) ;
			break;
		}
		setItemsII(index, currentItemsIIOffset+newDirection);

		// ItemsII is read back after the write so the lookup uses the value that was actually
		// stored.
		int newItemsII = sc.getItemsII(index);
		int legacyValue = 1;
		// Only the first matching row counts. If no row matches, the legacy value stays 1.
		for (int i=0; i<assemblyLegacyRemap.length; i++) {
			if (newItemsII == assemblyLegacyRemap[i][0]) {
				legacyValue = assemblyLegacyRemap[i][1];
				break;
			}
		}
		// assign legacy value directly, without updating the assembly
		sc.setItems(index, legacyValue);
		// sc and st must receive the same legacy orientation, or the two copies drift apart.
		st.setWindoworientation(index,legacyValue);
	}

	public final float getOhangd(int ind) {
		return sc.getOhangd(ind);
	  }

	public final void setOhangd(int ind, float val) {
		if (val != sc.getOhangd(ind)
				&& inRange(val, 0., (float) sc.getFltofl(), 1)) {
			sc.setOhangd(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getOhango(int ind) {
		return sc.getOhango(ind);
	  }

	public final void setOhango(int ind, float val) {
		float min = 0.f;
		// The upper bound is the floor-to-floor height times the number of floors: 10 × 2 gives
		// 20.
		float max = (float) sc.getFltofl() * sc.getFloors();
		if (val != sc.getOhango(ind)
				&& inRange(val, min, max, 1)) {
			sc.setOhango(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getQty(int ind) {
		return sc.getQty(ind);
	  }

	public final void setQty(int ind, float val) {
		if (val != sc.getQty(ind)) {
			sc.setQty(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getRnight(int ind) {
		return sc.getRnight(ind);
	  }

	public final void setRnight(int ind, float val) {
		if (val != sc.getRnight(ind)
				&& inRange(val, 0., 19.0, 1)) {
			sc.setRnight(ind, val);
			Solar5App.setCalc(calcMode);
		}	  
	}

	/**
	 * Only a positive door type is negated, for example 4 becomes -4. Zero and negative types stay
	 * as they are.
	 */
	private void setNegativeDoorTypes(int id) {
		if (this.isDoorAssembly(id)) {
			int dtype = this.getDtype();
			if (dtype>0) {
				setDtype(dtype*-1);
			}
		}
	}

	/**
	 * Positive stype and wtype are negated. A zero stype becomes -5 and a zero wtype becomes -1,
	 * so neither is left at 0.
	 */
	private void setNegativeWindowTypes(int id) {
		if (!this.isDoorAssembly(id)) {
			int stype = this.getStype();
			if (stype>0) {
				setStype(stype*-1);
			} else if (stype==0) {
				// must set a valid non-null type
				setStype(-5);
			}
			int wtype = this.getWtype();
			if (wtype>0) {
				setWtype(wtype*-1);
			} else if (wtype == 0) {
				// must set value to a non-null type
				setWtype(-1);
			}
		}
	}

	public final float getScoef(int ind) {
		return sc.getScoef(ind);
	}

	/**
	 * disableBasicWindowsPanel runs first, and the range check is evaluated only if it returns
	 * true.
	 */
	public final void setScoef(int ind, float val) {
		int stratID=59;
		if (val != sc.getScoef(ind)) {
			debugPause("setScoef(ind="+ind+
					", val="+val+")"+
					" sc.getScoef(ind)="+sc.getScoef(ind));
			if (
					disableBasicWindowsPanel(stratID, 4, val)
					&&
					inRange(val, 0.01, 1., 1)) {
				sc.setScoef(ind, (float) val);
				setNegative(stratID);
				testAllWindowGlazings();
				setNegativeWindowTypes(ind);
				setNegativeDoorTypes(ind);
				Solar5App.setCalc(calcMode);
			}
		}
	  }

	public final float getSill(int ind) {
		return sc.getSill(ind);
	  }

	public final void setSill(int ind, float val) {
		float min = 0.f;
		// The sill must stay at least 0.5 below the head. With head 7, sill values up to 6.5 are
		// accepted.
		float max = (float) (sc.getHead(ind) - 0.5);
		if (val != sc.getSill(ind)
				&& inRange(val, min, max, 1)) {
			sc.setSill(ind, val);
			// The sill is mirrored into st so both copies agree.
			st.setWindowsill(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getSky(int ind) {
		return sc.getSky(ind);
	}

	public final float getTilt(int ind) {
		return sc.getTilt(ind);
	 }

	/**
	 * Skylights accept tilt 0 to 90, all other types 45 to 135.
	 */
	public final void setTilt(int ind, float val) {
		int orient = (int) getWindoworientation(ind, 0);
		float min, max;
		if (isSkylightType(orient)) {
			min = 0;
			max = 90;
		} else {
			min = 45;
			max = 135;
		}
		if (val != sc.getTilt(ind)
				&& inRange(val, min, max, 1)) {
			// The dialogs appear only when dataIntegrity is set. The tilt is still stored whatever
			// the user answers.
			if (isSkylightType(orient)
					&& dataIntegrity) {
				if (sc.getTilt(ind)==0.f) {
					Object titleObj = null;
					titleObj = s5a.showInputDialog(sdiMisc[99],
								sdiMisc[98],
								JOptionPane.QUESTION_MESSAGE,
								null,null,new Float(sc.getFacing(ind)).toString());
					// Cancelling returns null and leaves the facing as it was. Non-numeric text
					// makes new Float throw NumberFormatException before the tilt is stored.
					if (titleObj!=null) {
						Float newFacing = new Float(titleObj.toString());
						setFacing(ind,newFacing);
					}
				}
				if (val>45) {
					s5a.showInformationMessageDialog(sdiMisc[97],
							sdiMisc[96]);
				}
			}
			sc.setTilt(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getTrans(int ind) {
		return sc.getTrans(ind);
	  }

	/**
	 * Zero transmittance is accepted only for tilt 45 or more on a non-skylight. Everything else
	 * needs at least 0.01.
	 */
	public final void setTrans(int ind, float val) {
		double tilt = this.getTilt(ind);
		float orient = this.getWindoworientation(ind,0);
		int stratID=59;
		boolean allowZero = !(tilt<45 || isSkylightType(orient));
		if (val != sc.getTrans(ind)
				&& disableBasicWindowsPanel(stratID, 2, val)
				&& ((allowZero)?
						inRange(val, 0., 1., 3) :
						inRange(val, 0.01f, 1., 1))) {
			// setting trans to 0 forces scoef to zero also
			sc.setTrans(ind, val);
			// Scoef is written directly on sc, so setScoef's checks and dialogs do not run.
			if (val==0) {
				sc.setScoef(ind, 0);
			}
			// Strategy flags go negative first, then glazings are tested, then window types are
			// negated.
			setNegative(stratID);
			testAllWindowGlazings();
			setNegativeWindowTypes(ind);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final void setTransNoChecking(int ind, float val) {
		if (val != sc.getTrans(ind)) {
			sc.setTrans(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getUwindo(int ind) {
		return sc.getUwindo(ind);
	}

	public final void setUwindo(int ind, float val) {
		int stratID=59;
		if (val != sc.getUwindo(ind)
				&& disableBasicWindowsPanel(stratID, 3, val)
				&& inRange(val, 0.01f, 1.99f, 1)) {
			sc.setUwindo(ind, val);
			setNegative(stratID);
			setNegativeWindowTypes(ind);
			setNegativeDoorTypes(ind);
			testAllWindowGlazings();
			Solar5App.setCalc(calcMode);
		}
	  }

	public final float getOpshade(int ind) {
		return sc.getOpshade(ind);
	  }

	public final void setOpshade(int ind, float val) {
		if (val != sc.getOpshade(ind)
				&& inRange(val, -1, 1, 1)) {
			sc.setOpshade(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final void setUwindoNoChecking(int ind, float val) {
		if (val != sc.getUwindo(ind)) {
			sc.setUwindo(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	  public final float getWidth(int ind) {
		return sc.getWidth(ind);
	  }

	public final void setWidth(int ind, float val) {
		float max;
		// The width may not exceed the longer of the two building dimensions.
		if (sc.getNsdim()>sc.getEwdim()) {
			max = (float) sc.getNsdim();
		} else {
			max = (float) sc.getEwdim();
		};
		if (val != sc.getWidth(ind)
				&& inRange(val, 0.01f, max, 1)) {
			sc.setWidth(ind, val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final int getIpoint(int ind) {
		return sc.getIpoint(ind);
	  }

	public final boolean getNflag(int ind) {
		return sc.getNflag(ind);
	  }

	public final void setNflag(int ind, boolean val) {
		if (val != sc.getNflag(ind)) {
			sc.setNflag(ind, val);
			Solar5App.setCalc(calcMode);
		}
	  }

	public final int getTmon(int ind) {
		return sc.getTmon(ind);
	  }
	public final int getTmon(int id, int ind) {
		return s5s.getSchemeDat(id).getTmon(ind);
	  }

	public final int getTday(int ind) {
		return sc.getTday(ind);
	  }
	public final int getTday(int id, int ind) {
		return s5s.getSchemeDat(id).getTday(ind);
	  }

	public final int getLevel() {
		return sc.getLevel();
	}

	/**
	 * Read from the SchemeHet object.
	 */
	public final float getCeczone() {
		return sh.getCeczone();
	}
	private final float getGclimzone() {
		return sc.getGclimzone();
	}

	/**
	 * Read from the SchemeHet object.
	 */
	public final int getGratezone() {
		return sh.getGratezone();
	}
	/**
	 * Zones -1 to -9 map to letters P through Y, with no U. Every other value is returned as its
	 * decimal digits.
	 */
	public final String getGratezonestring() {
		int value = sh.getGratezone();
		if (value<0) switch (value) {
		case -1: return "P";
		case -2: return "Q";
		case -3: return "R";
		case -4: return "S";
		case -5: return "T";
		case -6: return "V";
		case -7: return "W";
		case -8: return "X";
		case -9: return "Y";
		}
		return Integer.toString(value);
	}

	public final float getAlts(int ind) {
		return sc.getAlts(ind);
	}

	public final float getBears(int ind) {
		return sc.getBears(ind);
	}

	public final float getAnglin(int ind1, int ind2) {
		return sc.getAnglin(ind1,ind2);
	}

	public final float getSatems(int ind1, int ind2) {
		return sc.getSatems(ind1,ind2);
	}

} //end class Solar5DataIntegrity
