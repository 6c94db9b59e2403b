package solar5.panels.utils;
import java.util.Iterator;

import solar5.Logger;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.BuildingCellNeighborSet;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.model.buildingModel3D.ZoneInfoAccumulator;
import solar5.panels.utils.floorplanner.CellsPanel;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;

/**
 * Keeps the scheme, 3D scheme and heat data consistent. It recalculates opening and opaque surface
 * areas, the sky floor and the appliance load, and derives face areas from the zone info
 * accumulator or the 3D building model.
 */
public class Solar5DataIntegrity {
	/**
	 * Static, so this flag is shared by every instance.
	 */
	private static boolean dataIntegrity;
    private SchemeDat sc;
    private Scheme3D sc3d;
    private SchemeHet sh;
    private ZoneInfoAccumulator.ZoneInfo zi;
    private final Solar5Server s5s;
    int idnum0;

	// MATERIALS
    private static String floor;
    private static String slab;
    private static String walls;
    private static String ceiling;

    /**
     * Month must be 0 to 11 and hour 0 to 23, otherwise the array is left untouched. The array
     * needs at least 17 slots, for heat indices 0 to 16.
     */
    public void fillSCompareArray(int month, int hour, double[] array) {

        if (month < 0 || month > 11)
            return;
        if (hour < 0 || hour > 23)
            return;

        array[0] = sh.getHeat(0, month, hour);
        array[1] = sh.getHeat(1, month, hour);
        array[2] = sh.getHeat(2, month, hour);
        array[3] = sh.getHeat(3, month, hour);
        array[4] = sh.getHeat(4, month, hour);
        array[5] = sh.getHeat(5, month, hour);
        array[6] = sh.getHeat(6, month, hour);
        array[7] = sh.getHeat(7, month, hour);
        array[8] = sh.getHeat(8, month, hour);
        array[9] = sh.getHeat(9, month, hour);
        array[10] = sh.getHeat(10, month, hour);
        array[11] = sh.getHeat(11, month, hour);
        array[12] = sh.getHeat(12, month, hour);
        array[13] = sh.getHeat(13, month, hour);
        array[14] = sh.getHeat(14, month, hour);
        array[15] = sh.getHeat(15, month, hour);
        array[16] = sh.getHeat(16, month, hour);
    }

    /**
     * Index 0 and floor or slab materials disable panel 32, walls disable panel 30 and ceilings
     * panel 31. Any other material changes nothing and returns true. The result is false only when
     * the matching panel cannot be disabled.
     */
    boolean disableThermaMassElement(int ind) {
        // ABSOLUTE RESTRICTION NO DISABLE lOWER AREA MASS-ELEMENT
        // FLOOR, SIDEWALK, DRIVE-WAY FOR EXAMPLE
        boolean r = true;
        String sval = sc.getElemnt(ind);
        // The name is lowercased before comparing, so the static material names must be stored in
        // lower case to match.
        sval = sval.toLowerCase();

        if (ind != 0 && !sval.equals(floor) && !sval.equals(slab)) {
            // NOT A FLOOR SUBMATERIAL IN SCHEME_DAT
            // only the wall and ceiling base materials map to a basic panel.
            if (sval.equals(walls)) {
            	if (canDisableBasicPanel(30)) setNegative(30);
            	else r = false;
            } else if (sval.equals(ceiling)) {
            	if (canDisableBasicPanel(31)) setNegative(31);
            	else r = false;
            }
        } else {
        	if (canDisableBasicPanel(32)) setNegative(32);
        	else r = false;
        }
        return r;
    }

    /**
    * zero out all fields of a specific thermal mass element
    */
    public void setThermalMassZero(int ind) {
          sc.setNelmnt(ind, 0);
          sc.setLnth(ind, 0);
          sc.setWdth(ind, 0);
          sc.setThck(ind, 0);
          sc.setDnst(ind, 0);
          sc.setSpht(ind, 0);
          sc.setCondc(ind, 0);
          sc.setMtused(ind, " ");
    }


    public String getAppliancename(int index) {
       return sc3d.getAppliancename(index);
    }

    public void setAppliancename(int index, String newName) {
       // The name is written only when it changes; newName must not be null.
       if(!newName.equals(sc3d.getAppliancename(index))){
           sc3d.setAppliancename(index, newName);
       }
    }

    public float getNewkwhyr(int index) {
        return sc3d.getNewkwhyr(index);
    }

    public void setNewkwhyr(int index, float newValue) {
        float prevValue = sc3d.getNewkwhyr(index);
        // The comparison is an exact float comparison. The appliance load is recalculated only on
        // a real change, so setting the same value twice does no work.
        if(prevValue != newValue){
            sc3d.setNewkwhyr(index, newValue);
            recalcApplianceLoad();
        }
    }

    public float getOldkwhyr(int index) {
        return sc3d.getOldkwhyr(index);
    }

    public void setOldkwhyr(int index, float newValue) {
        float prevValue = sc3d.getOldkwhyr(index);
        if(prevValue != newValue){
            sc3d.setOldkwhyr(index, newValue);
            recalcApplianceLoad();
        }
    }

    public float getEqptbase() {
        // The base always comes from scheme 0, so repeated recalculations replace the appliance
        // share instead of piling it onto the current Eqpt.
        SchemeDat sc0 = s5s.getSchemeDat(0);
        return sc0.getEqpt();
    }

    // => this method also changes UI sc 'Eqpt' and 'Teload'
    // newkwhyr is consumption after replacing
    // oldkwhyr is consumption before replacing
    public void recalcApplianceLoad(){
       float appload = 0;
       // No recalculation happens until the static dataIntegrity flag is set and idnum0 is at
       // least 2.
       if (dataIntegrity == false || idnum0 < 2)
           return;

       // Only the first seven appliance slots are summed. Each slot adds new minus old
       // consumption, so replacing a 500 kWh/yr unit by a 300 one lowers the load by 200.
       for( int i = 0; i < 7; i++) {
           if(getNewkwhyr(i) > 0 || getOldkwhyr(i) > 0){
               appload = appload + getNewkwhyr(i) - getOldkwhyr(i);
           }
       }

       // A zero net change or a zero area returns without touching Eqpt or Teload, which also
       // avoids dividing by a zero area.
       if(appload == 0 || getAreat() == 0 ) {
           return;
       }
       // Adds the net appliance change as average watts per unit area: kWh/yr × 1000 gives Wh/yr,
       // divided by the 8760 hours of a year. For example, a net 876 kWh/yr over an area of 1000
       // adds 876000 / (8760 × 1000) = 0.1 to the base.
       setEqpt(getEqptbase() + (appload * 1000f) / (8760f * getAreat()));
       // Multiplying by 3.412 converts watts to Btu/h, so an Eqpt of 0.6 over an area of 1000
       // gives a Teload of 2047.2.
       sc.setTeload(getEqpt() * getAreat() * 3.412f);
   }

    public int getMAXAPPLIANCE() {
        return 10;
    }

    public void recalculateSurfaceArea() {
        recalculateSurfaceArea(false);
    }

    /**
     * Floor heights, window areas and MM areas are rebuilt first because the net and gross areas
     * read below depend on them. Nothing happens while idnum0 is below 2.
     */
    public void recalculateSurfaceArea(boolean forceAreaRecalc) {
    	float netWallArea, grossWallArea, skArea;
			int i, orient;
            if (idnum0 < 2)
            	return;
			rebuildBM3DFloorHeight();
			regenAllWindowAreas();  // keeps the openings and basepanel in sync
			recalculateSurfaceAreaMM();
            // Area slots 0 to 4 hold the opening area of sides 1 to 5 and slots 5 to 9 the
            // matching opaque area, so slot 9 is the roof paired with skylight slot 4.
            for (i = 0; i < 5; i++) {
                orient = getReorientation(i + 1, (int) getUserOrientation());
                skArea = sc.getArea(i);
                netWallArea = getNetSurfaceArea(orient);
                grossWallArea = getGrossSurfaceArea(orient);
                // Opaque areas are rewritten only when net differs from gross, unless a
                // recalculation is forced.
                if (netWallArea != grossWallArea || forceAreaRecalc) {
                    // Openings larger than the net face clamp the opaque area to 0 rather than
                    // letting it go negative.
                    if (netWallArea-skArea < 0) {
                        sc.setArea((i + 5), 0);
                    }
                    else if ((i + 5) == 9){
                        sc.setArea(i+5,
                                    netWallArea - skArea
                                    + sc3d.getInitialRemainderBM3D());
                    }
                    else {
                         sc.setArea((i + 5), netWallArea - skArea);
                    }
                }
                if (grossWallArea > 0) {
                    sc.setPercnt(i , 100f * (sc.getArea(i)
                                             / grossWallArea));
                    if(i+5 != 9){
                        sc.setPercnt(i + 5, 100f * (sc.getArea(i + 5) / grossWallArea));

                    }else{

                        // The roof percentage is taken against the EW × NS footprint, not the
                        // gross area. A zero footprint leaves the old percentage in place.
                        float ewxns = sc.getEwdim() * sc.getNsdim();
                        if(ewxns != 0){
                        sc.setPercnt(i + 5, 100f * (sc.getRa() - sc.getArea(4)) /
                            ewxns);
                        }
                    }
                }
            }
        recalcVolume();
    }

    /**
     * Orientation n writes area slot n-1. With no window assemblies at all, the slot is cleared
     * even for non-opening orientations. Otherwise, non-opening orientations keep their stored
     * area.
     */
    public void regenAssemblyWindowArea(int orient) {
        float total = 0;
        int numWindows = getNumWindowAssemblies();

        // no window assemblies: clear the opening area of this orientation
        if(numWindows < 1){
            sc.setArea(orient-1, 0);
            return;
        }
        if (isOpeningType(orient) == false) {
            return;
        }

        for (int i = 0; i < numWindows; i++) {
            // Only the first orientation component of an assembly is matched, truncated to int.
            if (orient == (int) getWindoworientation(i, 0)) {
                total += (getWindowquantity(i) *
                  getWindowheight(i) * getWindowwidth(i));
            }
        }
        sc.setArea(orient-1, total);

        if (isSkylightType(orient)) {
            // The sky floor is nine times the skylight area, capped at the roof area Ra. For
            // example, 20 of skylight gives 180 unless Ra is smaller.
            if (total * 9.0 < getRa()) {
                setSkyfloor((float) (total * 9.0));
            } else {
                setSkyfloor(getRa());
            }
        }

    }

    /**
     * Sums every assembly facing the same orientation as assembly id, not only that assembly.
     */
    public float getWindowArea(int id) {
        float total = 0;
        int orient = (int) getWindoworientation(id, 0);
        int numWindows = getNumWindowAssemblies();

        if (isOpeningType(orient) == false) {
            return 0;
        }

        for (int i = 0; i < numWindows; i++) {
            if (orient == (int) getWindoworientation(i, 0)) {
                total += (getWindowquantity(i) *
                  getWindowheight(i) * getWindowwidth(i));
            }
        }
        return total;
    }

    public float getWindowAreaOrient(int orient) {

        float total = 0;
        int numWindows = getNumWindowAssemblies();

        if (isOpeningType(orient) == false) {
            return 0;
        }

        for (int i = 0; i < numWindows; i++) {
            if (orient == (int) getWindoworientation(i, 0)) {
                total += (getWindowquantity(i) *
                  getWindowheight(i) * getWindowwidth(i));
            }
        }
        return total;
    }

    /**
     * Sums quantity × width only for skylight orientations; other orientations return 0.
     */
    public float getWindowWidthOrient(int orient) {

        float total = 0;
        int numWindows = getNumWindowAssemblies();

        if (isSkylightType(orient) == false) {
            return 0;
        }

        for (int i = 0; i < numWindows; i++) {
            if (orient == (int) getWindoworientation(i, 0)) {
                total += (getWindowquantity(i) * getWindowwidth(i));
            }
        }
        return total;
    }

    public void regenAllWindowAreas() {
        int orients[] = new int[6];
        int i;

        float new_skylight_area = getArea(4);

        for (i = 1; i <= 5; i++) {
            regenAssemblyWindowArea(i);
        }

        // The cap is repeated from slot 4 after all orientations are done, so the sky floor is
        // refreshed even when orientation 5 returned early without setting it.
        new_skylight_area = getArea(4);
        if (new_skylight_area * 9.0 < this.getRa()) {
            setSkyfloor( (float) (new_skylight_area * 9.0));
        } else {
            setSkyfloor(this.getRa());
        }

    }

    /**
     * Only a chunk that is still 0 whose current cell has mode 0 changes: a previous mode of 0 to
     * 2 gives 1, 3 to 6 gives -1, and any other keeps 0. Once set, a chunk never changes, so the
     * first mode-0 cell along a scan line decides it.
     */
    private int processNetChunk( int chunk, int prevmode, int mode) {
        if( chunk == 0
                && mode == 0) {
            // chunk mode inactive, change chunk depending on previous
            switch( prevmode) {
                case 0:
                case 1:
                case 2:
                    chunk = 1;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    chunk = -1;
                    break;
            }
        }
        return chunk;
    }

    public float getNetSurfaceArea(int side) {
    	return getNetSurfaceAreaZIA(side);
    }

    // Sums the outdoor face area of a side over the levels above the first one
    public float getNetSurfaceAreaFromLevelsZIA(int side){

    	double totalZIA = 0;
		int numFloors = (int)getFloors();
		rebuildZIA();
		for (int level = 1; level < numFloors; level++) {
			try {
				switch (side) {
				case 1:// front
					totalZIA += zi.getLevelZoneFaceArea(level, (byte) -2,
							ZoneInfoAccumulator.Face.FRONT);
					break;
				case 2:// left
					totalZIA += zi.getLevelZoneFaceArea(level, (byte) -2,
							ZoneInfoAccumulator.Face.LEFT);
					break;
				case 3:// rear
					totalZIA += zi.getLevelZoneFaceArea(level, (byte) -2,
							ZoneInfoAccumulator.Face.REAR);
					break;
				case 4:// right
					totalZIA += zi.getLevelZoneFaceArea(level, (byte) -2,
							ZoneInfoAccumulator.Face.RIGHT);
					break;
				default:
					// Roof area is assigned, not added, so skylight sides give the roof area once
					// however many levels there are.
					if(isSkylightType(side)) {
						totalZIA = getRoofAreaZIA("getNetSurfaceAreaFromLevelsZIA()");
					}
					break;
				}
		    } catch(Exception e) {
		      System.err.println("getNetSurfaceAreaFromLevelsZIA Exception! START : TASK_1442");
		        Logger.severe(e);
		      System.err.println("getNetSurfaceAreaFromLevelsZIA Exception! STOP  : TASK_1442");
		        debugPause("CRASH IN getNetSurfaceAreaFromLevelsZIA("+side+") level="+level+" totalZIA="+totalZIA);
		    }
		}
			return (float) totalZIA;
    }

	/**
	 * Same zone type code that getRoofAreaZIA reads as ZIA_ATTIC.
	 */
	private byte getSimpleBuildingCellZoneTypeForRoof() {
		return (byte) -8;
	}

    /*
        1 : FRONT
        2 : LEFT
        3 : REAR
        4 : RIGHT
        6 : BOTTOM
        any skylight side : ROOF
    */
    public float getNetSurfaceAreaZIA(int side) {

    	double totalZIA = 0;
		switch (side) {
		case 1://front
		case 2://left
		case 3://rear
		case 4://right
			if (isBasement())
				return getNetSurfaceAreaFromLevelsZIA(side);
			break;
		}
		rebuildZIA();
		switch (side) {
		case 1:// front
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.FRONT);
			break;
		case 2:// left
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.LEFT);
			break;
		case 3:// rear
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.REAR);
			break;
		case 4:// right
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.RIGHT);
			break;
		case 6:// floor/bottom
			totalZIA = zi.getZoneFaceArea((byte) -5,
                       ZoneInfoAccumulator.Face.BELOW);
			break;
		default:
			if (isSkylightType(side)) {
				totalZIA = getRoofAreaZIA("getNetSurfaceAreaZIA()");
			}
			break;
		}
    	return (float) totalZIA;
    }

    // Sums the upward-facing area of three zone types
    double getRoofAreaZIA(String origin) {
    	double ZIA_ABOVE = zi.getZoneFaceArea((byte) -7, ZoneInfoAccumulator.Face.ABOVE);
    	double ZIA_ATTIC = zi.getZoneFaceArea((byte) -8, ZoneInfoAccumulator.Face.ABOVE);
    	double ZIA_OUTDOORS = zi.getZoneFaceArea((byte) -2, ZoneInfoAccumulator.Face.ABOVE);
    	return ZIA_ABOVE + ZIA_ATTIC + ZIA_OUTDOORS;
    }


    /* Counts the habitable cells of each level whose neighbor on the given
       side is an outdoor cell; walls add one cell wide strip of floor height,
       the bottom and the roof are derived from cell counts.
    */
    public float getNetSurfaceAreaBM3D(int side, BuildingModel3D bm3d) {
        int	level, numCells = 0;
        int prevNumCells = 0;
        BuildingCell bc;
        BuildingCellNeighborSet buildingCellNeighborSet;
        double squarefootage;
        BuildingCellFilter buildingCellFilter = bm3d.getModelCellFilterForHabitable();
        double total = 0;
        double roofCellFootage=0.0;
        int levelsCount;
        SimpleBuildingCell sbc;
        Iterator iterator;
        int[] numCellsFloors;

        try {
            if (bm3d == null) {
                System.err.println("getNetSurfaceAreaBM3D 0");
                return 1f;
            }
	        levelsCount = bm3d.getBuildingLevelsCount();
	        numCellsFloors = new int[levelsCount];
			roofCellFootage = bm3d.getBuildingGridCellWidth()*
						bm3d.getBuildingGridCellWidth();

            for (level = 0; level < levelsCount; level++) {
                // Each outdoor neighbor adds one cell-wide strip of floor-to-floor height. For
                // example, Fltofl 10 and cell width 2 give 20 per face.
                squarefootage = sc.getFltofl() * bm3d.getBuildingGridCellWidth(); // when wall used as side
                numCellsFloors[level] = 0;
                iterator = bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter);
                while (iterator!=null && iterator.hasNext()) {
                    buildingCellNeighborSet = (BuildingCellNeighborSet) iterator.next();
                    bc = null;
                    switch (side) {
                        case 1:
                            bc = buildingCellNeighborSet.getFrontCell();
                            break;
                        case 2:
                            bc = buildingCellNeighborSet.getLeftCell();
                            break;
                        case 3:
                            bc = buildingCellNeighborSet.getRearCell();
                            break;
                        case 4:
                            bc = buildingCellNeighborSet.getRightCell();
                            break;
                        case 6:
                            bc = buildingCellNeighborSet.getBelowCell();
                            break;
                        default:
                            if (isSkylightType(side)) {
                                bc = buildingCellNeighborSet.getAboveCell();
                            }
                            break;
                    }
                    // For skylight sides every habitable cell of the level is counted, whatever
                    // lies above it.
                    if (isSkylightType(side)) {
                    	numCellsFloors[level]++;
                    } else if (bc != null && bc instanceof SimpleBuildingCell) {
                    	sbc = (SimpleBuildingCell)bc;
                    	// Only neighbors that are outdoors and have a zone count.
                    	if (sbc.isOutdoorsIfNotZoneNull() && !sbc.isZoneNull()) {
                            total += squarefootage;
                            numCells++;
                    	}
                    }
                }
            }
    	} catch(Exception e) {
    		System.err.println("getNetSurfaceAreaBM3D Exception!");
    		Logger.notice.println( e.getMessage() );
    		e.printStackTrace();
    		return 1f;
    	}
		switch (side) {
		case 6:
			// The bottom is recomputed from the cell count alone, replacing the strip areas summed
			// above.
			total = (float)numCells * (float)roofCellFootage;
			break;
		default:
			if (isSkylightType(side)) {
				numCells=0;
                for (level = 0; level < levelsCount; level++) {
                    // The roof uses the largest level footprint. Levels of 30 and 25 cells with
                    // width 2 give 30 × 4 = 120, plus the initial remainder.
                    if (numCellsFloors[level] > numCells) {
                    	numCells = numCellsFloors[level];
                    }
                }
        		total = (float)numCells * (float)roofCellFootage + sc3d.getInitialRemainderBM3D();
	        }
        	break;
		}
        return (float)total;
    }


    public float getNetSurfaceAreaFromCellsPanel(int side, CellsPanel cPanel) {
        int max = 0;
        int	r, h, c, w, i, chunk[], mode, prevmode[], numCells = 0;

        w = cPanel.getWidthInCells();
        h = cPanel.getHeightInCells();
        if ( w > h) {
            max = w;
        } else {
            max = h;
        }

        // Sized to the larger grid dimension because the arrays are indexed by column for sides 1
        // and 3 and by row for sides 2 and 4. prevmode starts at 1, so a mode-0 cell at the scan
        // edge sets its chunk to 1.
        chunk = new int[max];
        prevmode = new int[max];
        for ( i = 0; i < max; i++) {
            chunk[i] = 0;
            prevmode[i] = 1;
        }

        float total = 0;
		switch (side) {
		case 1:
			// Side 1 scans rows from the bottom up, side 3 from the top down, side 2 columns left
			// to right and side 4 right to left.
			for (r = h - 1; r >= 0; r--) {
				for (c = 0; c < w; c++) {
					mode = cPanel.getMode(r, c);
					chunk[c] = processNetChunk(chunk[c], prevmode[c], mode);
					prevmode[c] = mode;
				}
			}
			break;

		case 2:
			for (c = 0; c < w; c++) {
				for (r = 0; r < h; r++) {
					mode = cPanel.getMode(r, c);
					chunk[r] = processNetChunk(chunk[r], prevmode[r], mode);
					prevmode[r] = mode;
				}
			}
			break;

		case 3:
			for (r = 0; r < h; r++) {
				for (c = 0; c < w; c++) {
					mode = cPanel.getMode(r, c);
					chunk[c] = processNetChunk(chunk[c], prevmode[c], mode);
					prevmode[c] = mode;
				}
			}
			break;
		case 4:
			for (c = w - 1; c >= 0; c--) {
				for (r = 0; r < h; r++) {
					mode = cPanel.getMode(r, c);
					chunk[r] = processNetChunk(chunk[r], prevmode[r], mode);
					prevmode[r] = mode;
				}
			}
			break;
		default:
			isSkylightType(side);
			break;
		}
		if (isSkylightType(side)) { // Roof + ABOVE
			for (i = 0; i < max; i++) {
				if (chunk[i] == 1) {
					total += 1.0f;
				}
			}
			numCells= (int) total;
			total = total * sc3d.getCellWidth() * (float)sc.getFloors() * sc.getFltofl();
		} else {
			total = getAdjustedSquareFootage();
		}
        return total;
    }

    /*
    This method is similar to getNetWallWidth() except that it returns the
    accumulated width of all levels.  For example, if a building is 6 levels
    high with each level having a 20' x 20' perimeter, the following
    information would be returned:

        Side = net surface area   Net Wall width   getNetWallWidthOfAllLevels
        1     400                 20               120
        2     400                 20               120
        3     400                 20               120
        4     400                 20               120
    */
    public float getNetWallWidthOfAllLevelsZIA(int side) {

        double totalZIA = 0;
        double wallHeight = sc.getFltofl();
        //try to avoid 0 divide
        if (wallHeight == 0) {
        	wallHeight = 1.0e-7;
		}
		rebuildZIA();

		switch (side) {
		case 1:// front
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.FRONT);
			totalZIA = totalZIA / wallHeight;
			break;
		case 2:// left
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.LEFT);
			totalZIA = totalZIA / wallHeight;
			break;
		case 3:// rear
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.REAR);
			totalZIA = totalZIA / wallHeight;
			break;
		case 4:// right
			totalZIA = zi.getZoneFaceArea((byte) -2,
					ZoneInfoAccumulator.Face.RIGHT);
			totalZIA = totalZIA / wallHeight;
			break;
		case 6:// floor/bottom
			totalZIA = zi.getZoneFaceArea((byte) -5,
 					ZoneInfoAccumulator.Face.BELOW);
			break;
		default:
			if (isSkylightType(side)) {
				totalZIA = getRoofAreaZIA("getNetWallWidthOfAllLevelsZIA()");
			}
			break;
		}
    	System.err.println("getNetWallWidthOfAllLevelsZIA="+totalZIA+" for side "+side);
    	return (float) totalZIA;
    }


    // Outdoor face perimeter of a side, taken from the zone info accumulator.
    public float getNetWallWidthZIA(int side) {
        double totalZIA = 0;
		rebuildZIA();
		switch (side) {
		case 1:// front
			totalZIA = zi.getZoneFacePerimeter((byte) -2,
					ZoneInfoAccumulator.Face.FRONT);
			break;
		case 2:// left
			totalZIA = zi.getZoneFacePerimeter((byte) -2,
					ZoneInfoAccumulator.Face.LEFT);
			break;
		case 3:// rear
			totalZIA = zi.getZoneFacePerimeter((byte) -2,
					ZoneInfoAccumulator.Face.REAR);
			break;
		case 4:// right
			totalZIA = zi.getZoneFacePerimeter((byte) -2,
					ZoneInfoAccumulator.Face.RIGHT);
			break;
		// The bottom returns an area, not a perimeter, as do skylight sides.
		case 6:// floor/bottom
			totalZIA = zi.getZoneFaceArea((byte) -5,
					ZoneInfoAccumulator.Face.BELOW);
			break;

		default:
			if (isSkylightType(side)) {
				totalZIA = getRoofAreaZIA("getNetWallWidthZIA()");
			}
			break;
		}
		System.err.println("getNetWallWidthZIA="+totalZIA);
    	return (float) totalZIA;
    }



    public float getNetWallWidth(int side) {
		return getNetWallWidthZIA(side);
	}

    public float getNetWallWidthOfAllLevels(int side) {
		return getNetWallWidthOfAllLevelsZIA(side);
	}

    /*
        Returns the net exterior wall width of one side on a single level.
        Skylight sides return the roof area instead.
        */
    public float getLevelNetWallWidthBM3D(int side, int level, BuildingModel3D bm3d) {
        int	numCells = 0;
        double total=0;
        double oneCellWallWidth;
        double roofSquareFootage = 0.0;
        BuildingCell bc;
        BuildingCellNeighborSet buildingCellNeighborSet;
        BuildingCellFilter buildingCellFilter = bm3d.getModelCellFilterForHabitable();
        double levelTotal;
        SimpleBuildingCell sbc;
        Iterator iterator;

        if( isSkylightType(side)) {
            return getNetSurfaceAreaBM3D(side,bm3d);
        }

        // Returns 1 if the model is null or the scan throws.
        try {
            if (bm3d == null) {
                System.err.println("getLevelNetWallWidthBM3D 0");
                return 1f;
            }
            oneCellWallWidth = (double)bm3d.getBuildingGridCellWidth(); // when wall used as side
            roofSquareFootage = 0.0;

            levelTotal = 0.0;
            iterator = bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter);
            while (iterator!=null && iterator.hasNext()) {
                buildingCellNeighborSet = (BuildingCellNeighborSet) iterator.next();
                bc = null;
                // Sides other than 1 to 4 choose no neighbor, so they return 0.
                switch (side) {
                    case 1:
                        bc = buildingCellNeighborSet.getFrontCell();
                        break;
                    case 2:
                        bc = buildingCellNeighborSet.getLeftCell();
                        break;
                    case 3:
                        bc = buildingCellNeighborSet.getRearCell();
                        break;
                    case 4:
                        bc = buildingCellNeighborSet.getRightCell();
                        break;
                }
                // Each outdoor neighbor with a zone adds one cell width, so 12 such cells of width
                // 2 give 24.
                if (bc != null && bc instanceof SimpleBuildingCell) {
                    sbc = (SimpleBuildingCell)bc;
                    if (sbc.isOutdoorsIfNotZoneNull() && !sbc.isZoneNull()) {
                        levelTotal += oneCellWallWidth;
                        numCells++;
                    }
                }
            }
            if (levelTotal > total) {
                total = levelTotal;
            }
    	} catch(Exception e) {
    		System.err.println("getLevelNetWallWidthBM3D Exception!");
    		Logger.notice.println( e.getMessage() );
    		e.printStackTrace();
    		total = 1;
    	}


        return (float)total;
    }

}
