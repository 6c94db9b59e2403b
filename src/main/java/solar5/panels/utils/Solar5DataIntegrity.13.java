package solar5.panels.utils;

import java.util.Iterator;
import java.util.Map;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.ZoneInfoAccumulator;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.StratDat;
import solar5.server.SummaryDat;

public class Solar5DataIntegrity {

	private static boolean dataIntegrity;
	private static int calcMode;
	private static int top_Level_TASK_1017;

	private SummaryDat su;
	private SchemeDat sc;
	private Scheme3D sc3d;
	private SchemeHet sh;
	private StratDat st;
	private ZoneInfoAccumulator.ZoneInfo zi;
	private ZoneInfoAccumulator.LevelInfo zli;
	private final Solar5Server s5s;
	private final Solar5App s5a;
	int idnum0;
	private static int __economicsID;
	private static boolean dbmsg_on;
	private static String floor;

	private final ZIAState[] ziaStates;

	/**
	 * Like the other rate setters, this one acts only on a real change. Storing a new value marks
	 * the advanced rates as changed and requests an advanced recalculation. A NaN never equals the
	 * stored value, so it always counts as a change.
	 */
	public final void setElectbasew(final float val) {
		// EBASES(WATER)
		if (val != sh.getElectbasew()) {
			sh.setElectbasew(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEabovebasew() {
		return sh.getEabovebasew();
	}

	public final void setEabovebasew(final float val) {
		// EASBVES(WATER)
		if (val != sh.getEabovebasew()) {
			sh.setEabovebasew(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEtier3w() {
		return sh.getEtier3w();
	}

	public final void setEtier3w(final float val) {
		// TIER 3 ELEC RATE
		if (val != sh.getEtier3w()) {
			sh.setEtier3w(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final void setEoffset(final float val) {
		if (val != sh.getEoffset()) {
			sh.setEoffset(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final String getClimatefilename() {
		return sc.getClimatefilename();
	}

	public final void setClimatefilename(final String val) {
		// Compares content, so a null val throws before anything is stored.
		if (!val.equals(sc.getClimatefilename())) {
			sc.setClimatefilename(val);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getHeatedunitupstairs() {
		return st.getStratfield(idnum0, 31);
	}

	/**
	 * Only runs for idnum0 of 2 or more and when strategy field 31 is not exactly 1. It can only
	 * write field 34, and only when the new code shows a different GUI choice.
	 */
	public final void enableDisableRadiantBarrier() {

		if (idnum0 < 2) {
			return;
		}

		if (getHeatedunitupstairs() == 1f) {
			return;
		}

		int value = (int) getRadiantBarrier();
		// A plain roof ignores the current value and forces code 1 or 2 from getRbreqd(). A tile
		// roof keeps its value and only swaps the paired codes (3/6, 4/5, 1/2).
		if (getStratRoof() <= 1F) // plain roof
		{
			if (!getRbreqd()) {
				value = 1; // DISABLED + RB-Not-Required
			} else {
				value = 2; // ENABLED + RB-Required
			}
		} else { // tile roof
			if (!getRbreqd()) {
				// change ENABLED + RB-Required to DISABLED
				switch (value) {
					case 3:
						value = 6;
						break; // ENABLED + RB-Required ----> DISABLED + RB-Not-Required
					case 4:
						value = 5;
						break; // ENABLED + RB-Required SHGC=0.75 ---> DISABLED + RB-Not-Required SHGC=0.75
					default:
						break;
				}
			} else {
				// change DISABLED + RB-Not-Required to ENABLED RB-Required
				switch (value) {
					case 1:
						value = 2;
						break; // DISABLED + RB-Not-Required ----> ENABLED + RB-Required
					case 5:
						value = 4;
						break; // DISABLED + RB-Not-Required ----> ENABLED + RB-Required
					case 6:
						value = 3;
						break; // DISABLED + RB-Not-Required ----> ENABLED + RB-Required
					default:
						break;
				}
			}
		}

		// Compares GUI choices, not raw codes, so two codes that map to the same choice do not
		// rewrite field 34.
		if (getRadiantBarrierGUI() == getRadiantBarrierGUI(value)) {
			return;
		}

		debugPause("sdi.enableDisableRadiantBarrier() FROM:" + getRadiantBarrier() + " TO:" + value);
		setStratfield(idnum0, 34, value);
	}

	void testZoneInfo() {
		int level = 0;
		Logger.notice.println(this, "\nIN  : testZoneInfo()");
		while (zi.getLevelInfo(level) != null) {
			Map<ZoneInfoAccumulator.Face, Double> exposedWallAreaMap = zi.exposedWallAreaMap(level);
			Logger.notice.println(this, "level=" + level);
			Logger.notice.println(this, "  exposedWallAreaMap.get(Face.FRONT)=" + exposedWallAreaMap.get(ZoneInfoAccumulator.Face.FRONT));
			Logger.notice.println(this, "  exposedWallAreaMap.get(Face.LEFT) =" + exposedWallAreaMap.get(ZoneInfoAccumulator.Face.LEFT));
			Logger.notice.println(this, "  exposedWallAreaMap.get(Face.REAR) =" + exposedWallAreaMap.get(ZoneInfoAccumulator.Face.REAR));
			Logger.notice.println(this, "  exposedWallAreaMap.get(Face.RIGHT)=" + exposedWallAreaMap.get(ZoneInfoAccumulator.Face.RIGHT));
			level++;
		}
		Logger.notice.println(this, "\nOUT : testZoneInfo()\n");
	}

	/**
	 * Aborts with -1 for area and floors when dataIntegrity is off or idnum0 is below 2. A null
	 * model returns from inside the try, leaving Ra, the areas, percentages and floor counts as
	 * they were.
	 */
	public void recalcAreatBM3D() {
		debugPause("IN:recalcAreatBM3D");

		if (!dataIntegrity || idnum0 < 2) {
			Logger.finer("TASK_1451 ABORTING, setting to -1 idnum0={0}", idnum0);
			setAreatAbsolute(-1f);
			setFloorsAbsolute(-1f);
			return;
		}

		// --------------------------------------
		BuildingModel3D bm3d = sc3d.getBuildingModel3DRef(); // 3d optimized cell map
		double total = 0; // bm3d Exterior Surface Area computed from foot-print
		double raTotal = 0; // bm3d Roof Area computed from foot-print
		int numCells = 0;
		int numFloorsTotal = 0;

		try {
			if (bm3d == null) {
				System.err.println("recalcAreatBM3D 0");
				return;
			}

			BuildingCellFilter buildingCellFilter = bm3d.getModelCellFilterForHabitable();
			int levelsCount = bm3d.getBuildingLevelsCount();
			// Each habitable cell counts as one square of grid width. A width of 2 adds 4 per
			// cell, so 10 cells on a level give 40.
			double cellSquareFootage = bm3d.getBuildingGridCellWidth() * bm3d.getBuildingGridCellWidth();
			for (int level = 0; level < levelsCount; ++level) {
				double currentFloorTotal = 0;
				Iterator iterator = bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter);
				while (iterator != null && iterator.hasNext()) {
					total += cellSquareFootage;
					++numCells;
					currentFloorTotal += cellSquareFootage;
					iterator.next(); // advance, otherwise the loop never ends
				}
				if (currentFloorTotal > raTotal) {
					raTotal = currentFloorTotal;
				}
				if (currentFloorTotal > 0) {
					debugPause("level=" + level + " currentFloorTotal=" + currentFloorTotal);
					++numFloorsTotal;
					// Ends as the highest level with any habitable cell, since levels are scanned
					// upward.
					top_Level_TASK_1017 = level; // Where to attach the roof
				}
			}
		} catch (Exception e) {
			System.err.println("recalcAreatBM3D Exception!");
			Logger.notice.println(e.getMessage());
			e.printStackTrace();
			// After a failure total is only logged, and the rest of the method still runs on
			// whatever the model returns.
			total = 1.0;
		}
		double adjustedTotal = getZIASquareFootagePRem();

		testZoneInfo();

		// Required for strategy Annual Kwh
		String SBefore = "TASK_1301 : recalcAreatBM3D():\n(OLD) Ra=" + getRa();
		setRa(getNetSurfaceAreaBM3D(5, bm3d));

		debugPause(SBefore + "\nnew Ra=" + getRa());
		sc.setArea(9, getRa()); // ROOF == Attic - added so Strategy-Frame can display
		int strategyFloor = (int) st.getStratfield(idnum0, 32);

		// Area 10 is level 0's square footage plus one initial remainder.
		float newRaisedFloor = getSquareFootageForLevel(0) + sc3d.getInitialRemainderBM3D();
		// Areas 10 and 11 are rewritten only when they differ beyond fuzzyEquals.
		// getStrategyIDForEnvelope runs first, while the old value is still stored.
		if (!fuzzyEquals(newRaisedFloor, sc.getArea(10))) {
			getStrategyIDForEnvelope(10);
			sc.setArea(10, newRaisedFloor);
		}

		float newFloorPerimeter = getLevelNetPerimeter(0, bm3d);
		if (!fuzzyEquals(newFloorPerimeter, sc.getArea(11))) {
			getStrategyIDForEnvelope(11);
			debugPause("TASK_1115:Setting Slab Edge : " + newFloorPerimeter);
			sc.setArea(11, newFloorPerimeter);
		}

		double ftPercent = 2.0F * sc.getNsdim() * sc.getEwdim();
		float percent11 = 0;
		// Stays 0 unless there is a basement and the divisor is positive, so zero dimensions never
		// divide by zero.
		if (isBasement() && ftPercent > 0) {
			percent11 = (float) (newFloorPerimeter * 100.0F / ftPercent); // percent of perimeters being slab edge
		}
		if (!fuzzyEquals(percent11, sc.getPercnt(11))) {
			sc.setPercnt(11, percent11);
		}

		debugPause("recalcAreatBM3D() adjustedTotal=" + adjustedTotal);
		setAreatAbsolute((float) adjustedTotal);
		// Scheme and strategy get the same floor count: the number of levels that had habitable
		// cells.
		sc.setFloors(numFloorsTotal);
		st.setFloors(numFloorsTotal);
		System.err.println("recalcAreatBM3D    :total=" + total + " ra=" + getRa() + " adjustedTotal=" + adjustedTotal);
	}

	/**
	 * An out-of-range index falls back to entry 1, so gtu must hold at least two entries.
	 */
	private double getGLTPu(int index) {
		if (index >= 0 && index < gtu.length) {
			return gtu[index];
		}
		Logger.finer("ERROR: index={0}=OUT OF RANGE, returning {1}", index, gtu[1]);
		return gtu[1];
	}

	/**
	 * Same fallback to entry 1 as getGLTPu, so gtt also needs two or more entries.
	 */
	private double getGLTPt(int index) {
		if (index >= 0 && index < gtt.length) {
			return gtt[index];
		}
		Logger.finer("ERROR: index={0}=OUT OF RANGE, returning {1}", index, gtt[1]);
		return gtt[1];
	}

	/**
	 * Index 1 ignores gtshgc and depends on the CEC zone: 0.5 for zones 1, 3 and 16, 0.35 for 15,
	 * and 0.4 otherwise.
	 */
	private double getGLTPshgc(int index) {
		if (index == 1) {
			switch ((int) getCeczone()) {
				case 1:
					return 0.5;
				case 15:
					return 0.35;
				case 3:
					return 0.5;
				case 16:
					return 0.5;
				default:
					return 0.4;
			}
		}
		return gtshgc[index];
	}

	/**
	 * The order matters: inputs are set and stored before setup, and results are read only after
	 * the kernel runs. Nothing happens while calcmode is 0.
	 */
	public void recalcCurrentSchemeIfNecessary() {
		// only necessary if calcmode != 0
		if (getCalcmode() != 0) {
			setData();
			storeData();
			preCalculationSetup();
			this.s5s.runKernel(this);
			postCalculationResults();
		}
	}

	public final int getElectyear() {
		return sh.getElectyear();
	}

	/**
	 * Years outside inRange(2000, 2050) are dropped without notice.
	 */
	public final void setElectyear(final int val) {
		if (inRange(val, 2000.0, 2050.0, 1)) {
			sh.setElectyear(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getSdebase() {
		return getElectbase();
	}

	public final void setSdebase(final float val) {
		setElectbase(val);
	}

	public final float getSdeminbill() {
		return getEminimumsf();
	}

	/**
	 * Writes eminimumsf, the field getSdeminbill reads back through getEminimumsf.
	 */
	public final void setSdeminbill(final float val) {
		// SDGE
		if (val != sh.getEminimumsf()) {
			sh.setEminimumsf(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getSdedwrbond() {
		return sh.getEoffset();
	}

	/**
	 * Writes the same eoffset field as setEoffset.
	 */
	public final void setSdedwrbond(final float val) {
		if (val != sh.getEoffset()) {
			sh.setEoffset(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc1() {
		return sh.getEseecc1();
	}

	public final void setEseecc1(final float val) {
		if (val != sh.getEseecc1()) {
			sh.setEseecc1(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc2() {
		return sh.getEseecc2();
	}

	public final void setEseecc2(final float val) {
		if (val != sh.getEseecc2()) {
			sh.setEseecc2(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc3() {
		return sh.getEseecc3();
	}

	public final void setEseecc3(final float val) {
		if (val != sh.getEseecc3()) {
			sh.setEseecc3(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc4() {
		return sh.getEseecc4();
	}

	public final void setEseecc4(final float val) {
		if (val != sh.getEseecc4()) {
			sh.setEseecc4(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEseecc5() {
		return sh.getEseecc5();
	}

	public final void setEseecc5(final float val) {
		if (val != sh.getEseecc5()) {
			sh.setEseecc5(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc1() {
		return sh.getEweecc1();
	}

	public final void setEweecc1(final float val) {
		if (val != sh.getEweecc1()) {
			sh.setEweecc1(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc2() {
		return sh.getEweecc2();
	}

	public final void setEweecc2(final float val) {
		if (val != sh.getEweecc2()) {
			sh.setEweecc2(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc3() {
		return sh.getEweecc3();
	}

	public final void setEweecc3(final float val) {
		if (val != sh.getEweecc3()) {
			sh.setEweecc3(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc4() {
		return sh.getEweecc4();
	}

	public final void setEweecc4(final float val) {
		if (val != sh.getEweecc4()) {
			sh.setEweecc4(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final float getEweecc5() {
		return sh.getEweecc5();
	}

	public final void setEweecc5(final float val) {
		if (val != sh.getEweecc5()) {
			sh.setEweecc5(val);
			advancedElectricRatesValueHasChanged();
			setCalcadvanced();
		}
	}

	public final int getSdgyear() {
		return getGasyear();
	}

	public final float getSdgasbase() {
		return getGasbase();
	}

	public final void setSdgasbase(final float val) {
		setGasbase(val);
	}

	public final float getSdgasaboveb() {
		return getGabovebase();
	}

	public final void setSdgasaboveb(final float val) {
		setGabovebase(val);
	}

	public final float getSdalloww() {
		return getWallot();
	}

	public final void setSdalloww(final float val) {
		setWallot(val);
	}

	public final float getSsallows() {
		return getSallot();
	}

	public final void setSsallows(final float val) {
		setSallot(val);
	}

	/**
	 * True only when strategy field 0 is 3.
	 */
	public final boolean isPGE() {
		switch ((int) getStratfield(0)) {
			case 3:
				return (true);
			default:
				break;
		}
		return (false);
	}

	public boolean areElectricRatesUserModified() {
		return getNflag(81);
	}

	public boolean areGasRatesUserModified() {
		return getNflag(82);
	}

	/**
	 * dbmsg_on is static, so turning debug pauses on in one instance turns them on in all. When
	 * on, each call dumps the stack and shows a dialog.
	 */
	public void debugPause(String message) {
		if (dbmsg_on) {
			Logger.notice.println(this, ".debugPause(\"" + message + "\")\n");
			Logger.notice.println(this, "\n---- START NON-FATAL debugPause() stack dump\n");
			Thread.dumpStack();
			Logger.notice.println(this, "\n---- STOP  NON-FATAL debugPause() stack dump\n");
			s5a.showInformationMessageDialog(message, "DEBUG PAUSE:");
		}
	}

	/**
	 * Ignores dbmsg_on and always dumps and shows the dialog.
	 */
	public void debugPauseOverride(String message) {
		Thread.dumpStack();
		s5a.showInformationMessageDialog(message, "debugPauseOverride NOT FOR RELEASE:");
	}

	public void debugPause() {
		debugPause("No message, please see Java Console");
	}

	public final void unsyncData() {
		sc.unsyncData();
		sh.unsyncData();
	}

	private boolean isSDGERates() {
		switch (getEratezone()) {
			case 1:
			case 2:
			case 3:
			case 4:
				return true;
			default:
				break;
		}
		return false;
	}

	/**
	 * Adds one initial remainder per level, among the first sc.getFloors() levels, whose area is
	 * positive. Two such levels with a remainder of 12 give 24. Refreshes zi first and overwrites
	 * zli.
	 */
	public float getInitialRemainderBM3DxNumFloors() {
		float remainder = 0;
		rebuildZIA(); // Necessary before querying a 3D model for dimensions.
		for (int i = 0; i < sc.getFloors(); ++i) {
			zli = zi.getLevelInfo(i);
			if (zli != null && zli.getArea() > 0) {
				remainder += sc3d.getInitialRemainderBM3D();
			}
			// else : ignore roof
		}
		Logger.exiting(remainder);
		return remainder;
	}

	public void forceRebuildZoneInfoAccumulator() {
	}

	private void rebuildZIA() {
		rebuildZIA(true);
	}

	/**
	 * Cached zone query for one scheme. It is reused only while the model is equal, its change
	 * count is unchanged and the roof gradient is exactly the same float.
	 */
	class ZIAState {

		final BuildingModel3D bm3d;
		final long changeCount;
		final float roofGradient;
		final ZoneInfoAccumulator.ZoneInfo zoneInfo;

		ZIAState(BuildingModel3D bm3d, long changeCount, float roofGradient, ZoneInfoAccumulator.ZoneInfo zoneInfo) {
			this.bm3d = bm3d;
			this.changeCount = changeCount;
			this.roofGradient = roofGradient;
			this.zoneInfo = zoneInfo;
		}

		boolean matches(BuildingModel3D bm3d, long changeCount, float roofGradient) {
			if (this.bm3d.equals(bm3d)
					&& this.changeCount == changeCount
					&& this.roofGradient == roofGradient) {
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			return super.toString() + "["
 + "bm3d="
					+ bm3d + ","
					+ "changeCount=" + changeCount + ","
					+ "roofGradient=" + roofGradient + ","
					+ "zoneInfo=" + zoneInfo.getClass().getName()
					+ "@" + Integer.toHexString(System.identityHashCode(zoneInfo)) + "]";
		}
	};

	/**
	 * The inputs are read together under the lock, and the costly queryZoneZero runs outside it.
	 * ziaStates is indexed by idnum0, so idnum0 must be below its length.
	 */
	private void rebuildZIA(boolean override) {
		int idnum0;
		BuildingModel3D bm3d;
		long changeCount;
		float roofGradient;
		synchronized (this) {
			idnum0 = getIdnum0();
			bm3d = sc3d.getBuildingModel3DRef();
			changeCount = bm3d.getChangeCount();
			roofGradient = getRoofGradient();
		}
		ZIAState ziaState = ziaStates[idnum0];
		if (ziaState == null || !ziaState.matches(bm3d, changeCount, roofGradient)) {
			ziaStates[idnum0] = new ZIAState(bm3d, changeCount, roofGradient, bm3d.queryZoneZero(roofGradient));
		}
		zi = ziaStates[idnum0].zoneInfo;
	}

	/**
	 * Each existing level gets the scheme's floor-to-floor height, and a thickness of that height
	 * minus fltoce: 10 and 9 give 1. Missing levels are only reported, never created.
	 */
	private void rebuildBM3DFloorHeight() {
		BuildingModel3D bm3d = sc3d.getBuildingModel3DRef();

		if (testForDataProblems()) {
			return;
		}

		for (int floor = 0; floor < getFloors(); ++floor) {
			if (bm3d.hasBuildingLevelAt(floor)) {
				bm3d.setFloorToFloorHeightAt(floor, sc.getFltofl());
				bm3d.setFloorThicknessAt(floor, sc.getFltofl() - sc.getFltoce());
			}
			else {
				debugPause("rebuildBM3DFloorHeight missing bm3d for floor " + (floor + 1));
			}
		}
	}

	/**
	 * Warning 125 fires when U exceeds 0.32. Otherwise, outside zones 1, 3 and 5, it also fires
	 * when SHGC exceeds 0.25.
	 */
	void displayECMWarning(int windowGlazing) {
		double u = getGLTPu(windowGlazing);
		double shgc = getGLTPshgc(windowGlazing);

		int cecZone = sh.getCeczone();

		if (u > 0.32) {
			displayWarning(125);
		} else {
			switch (cecZone) {
				case 1:
				case 3:
				case 5:
					break;
				default:
					if (shgc > 0.25) {
						displayWarning(125);
					}
					break;
			}
		}
	}

	public void setDebugPause(boolean new_dbmsg) {
		dbmsg_on = new_dbmsg;
	}

	public boolean getDebugPause() {
		return (dbmsg_on);
	}

	/**
	 * Only indexes 0 to 8 reach the summary. Other indexes read or write nothing and return 0.
	 */
	public float getEstimatedCostsDIY(int index) {
		if (index >= 0 && index <= 8) {
			return su.getEstimatedCostsDIY(index);
		}
		return 0.0F;
	}

	public float setEstimatedCostsDIY(int index, float value) {
		if (index >= 0 && index <= 8) {
			return su.setEstimatedCostsDIY(index, value);
		}
		return 0.0F;
	}

	public float getEstimatedCostsContracted(int index) {
		if (index >= 0 && index <= 8) {
			return su.getEstimatedCostsContracted(index);
		}
		return 0.0F;
	}

	public float setEstimatedCostsContracted(int index, float value) {
		if (index >= 0 && index <= 8) {
			return su.setEstimatedCostsContracted(index, value);
		}
		return 0.0F;
	}

	public int getEconomicsID() {
		return (__economicsID);
	}

	/**
	 * IDs for which is12Day is true are stored as 0. The ID is static, so all instances share it.
	 */
	public void setEconomicsID(int id) {
		if (is12Day(id)) {
			id = 0;
		} // ID=0 (no economics)
		__economicsID = id;
	}

	private static final float[] modelBaseElevations;
	private static final float[] modelBuildingElevations;
	private static final float[] modelGradeElevations;

	/**
	 * Keyed by strategy field 32. The arrays need at least four entries, and unlisted codes use
	 * entry 0.
	 */
	public final float findModelBaseElevation() {
		switch ((int) st.getStratfield(idnum0, 32)) {
			case 2:
			case 3:
			case 4:
				return (modelBaseElevations[3]); // Basement-Has-Crawl-Space-x
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return (modelBaseElevations[0]); // Attic
			case 10:
			case 13:
			case 17:
				return (modelBaseElevations[1]); // Slab-On-Grade
			default:
				break;
		}
		return (modelBaseElevations[0]); // Basic Attic = default
	}

	public final float findModelBuildingElevation() {
		switch ((int) st.getStratfield(idnum0, 32)) {
			case 2:
			case 3:
			case 4:
				return (modelBuildingElevations[3]); // Basement-Has-Crawl-Space-x
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return (modelBuildingElevations[0]); // Attic
			case 10:
			case 13:
			case 17:
				return (modelBuildingElevations[1]); // Slab-On-Grade
			default:
				break;
		}
		return (modelBuildingElevations[0]); // Basic Attic = default
	}

	public final float findModelGradeElevation() {
		switch ((int) st.getStratfield(idnum0, 32)) {
			case 2:
			case 3:
			case 4:
				return (modelGradeElevations[3]); // Basement-Has-Crawl-Space-
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return (modelGradeElevations[0]); // Attic
			case 10:
			case 13:
			case 17:
				return (modelGradeElevations[1]); // Slab-On-Grade
			default:
				break;
		}
		return (modelGradeElevations[0]); // Basic Attic = default
	}

	/**
	 * True only for codes 2 and 3.
	 */
	public final boolean findModelHasCrawlSpace() {
		switch ((int) st.getStratfield(idnum0, 48)) {
			default:
				break;
			case 1:
				return false; // Slab
			case 2:
				return true; // Crawl, 8" Wall
			case 3:
				return true; // Crawl, 12" Wall
			case 4:
				return false; // Has-Basement
			case 5:
				return false; // Cond Attic < 4" Ball
			case 6:
				return false; // Cond Attic > 8" Floor
		}
		return (false);
	}

	public final float getSla() {
		return sc.getSla();
	} // Specific leakage area

	public final void setSla(float val) {
		// Accepted only within inRange(0, 50) and when it differs by more than 0.001.
		if (inRange(val, 0.0, 50.0, 1) && !fuzzyEquals(val, sc.getSla(), 0.001)) {
			sc.setSla(val);
			setNegative(23);
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getAirchgw() {
		return sc.getAirchgw();
	}

	/**
	 * The 0.01 change test uses the raw value. Negative input is then stored as 0, and the flag,
	 * the negative marker and the comparison are updated before recalculation.
	 */
	public final void setAirchgw(float val) {
		if (!fuzzyEquals(val, sc.getAirchgw(), 0.01)) {
			Logger.finer("from={0} to={1}", sc.getAirchgw(), val);
			if (val < 0) {
				val = 0f;
			}
			sc.setAirchgw(val);
			setNflag(44, true);
			setNegative(23);
			compareAirchgwFacfm();
			Solar5App.setCalc(calcMode);
		}
	}

	public final float getAirchgs() {
		return sc.getAirchgs();
	}

	public final void setAirchgsFlag() {
		sc.setAirchgs(-.99f);
		Solar5App.setCalc(calcMode);
	}

}
