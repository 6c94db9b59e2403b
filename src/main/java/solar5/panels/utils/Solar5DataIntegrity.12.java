package solar5.panels.utils;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.JOptionPane;

import solar5.Logger;
import solar5.Solar5App;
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
import solar5.server.StratDat;

public class Solar5DataIntegrity {

    private static boolean postCalcAlreadyCalled = false;
    private static boolean message_posted_for_NFLAG_NO_ELECTRIC_RATE = false;
    private static boolean message_posted_for_NFLAG_NO_GAS_RATE = false;

    @Deprecated
    private int wallsVsInsulationWarningId = 0;

    private SchemeDat sc;
    private Scheme3D sc3d;
    private SchemeHet sh;
    private StratDat st;
    
    private ZoneInfoAccumulator.ZoneInfo zi;

    private final Solar5Server s5s;
    private final Solar5App s5a;

    int idnum0;

    private static String[] sdiMisc;

    private static boolean good_kernel_calc = false;
    private static int[] countPopUps;           // So we don't endless loop displaying pop ups for courtyards and basements!
    private static int[] countCourtyardSchemePopups;
    private static boolean repair_door_window_assemblies = false;


    public float getLevelNetPerimeter(int level, BuildingModel3D bm3d) {
        return getLevelNetWallWidthBM3D(1, level, bm3d) + getLevelNetWallWidthBM3D(3, level, bm3d) +
		getLevelNetWallWidthBM3D(2, level, bm3d) + getLevelNetWallWidthBM3D(4, level, bm3d);
    }

    /**
     * A line's chunk becomes 1 as soon as any of its cells has mode 0, and a non-zero mode never
     * lowers it. The result is therefore the same whichever direction the line is walked.
     */
    private int processGrossChunkCellsPanel(int chunk, int mode) {
        if ( chunk == 0 && mode == 0)
            chunk = 1;
        return chunk;
    }

    public float getGrossSurfaceArea(int side) {

        float totalbm3d = 0, totalbm3dSimplest = 0, totalcells = 0;

        // Schemes with idnum0 > 1 use the building model. The cells-panel total is still computed
        // on every call, so getCellsPanel() must return a panel here too.
        if ( idnum0 > 1 ) {
            totalbm3d = getGrossSurfaceAreaBM3D(side, getBuildingModel3DRef());
        }
        totalcells = getGrossSurfaceAreaFromCellsPanel(side, getCellsPanel());

        if ( idnum0 > 1 ) {
            return totalbm3d;
        }
        return totalcells;
    }


    public float getGrossSurfaceAreaFromCellsPanel(int side, CellsPanel cPanel) {
        float total = 0;

        int i, j;
        int w = cPanel.getWidthInCells();
        int h = cPanel.getHeightInCells();
        int max;

        if (w > h) {
            max = w;
        } else {
            max = h;
        }

        // The array is sized max(w, h) so it can be indexed by column (sides 1 and 3) or by row
        // (sides 2 and 4).
        int[] chunk = new int[max];

        for (i = 0; i < max; i++) {
            chunk[i] = 0;
        }

        switch (side) {
        case 1:
            for (j = h - 1; j >= 0; j--) {
                for (i = 0; i < w; i++) {
                    chunk[i] = processGrossChunkCellsPanel(chunk[i], cPanel.getMode(j, i));
                }
            }
            break;
        case 2:
            for (i = 0; i < w; i++) {
                for (j = 0; j < h; j++)
                    chunk[j] = processGrossChunkCellsPanel(chunk[j], cPanel.getMode(j, i));
            }
            break;
        case 3:
            for (j = 0; j < h; j++) {
                for (i = 0; i < w; i++) {
                    chunk[i] = processGrossChunkCellsPanel(chunk[i], cPanel.getMode(j, i));
                }
            }
            break;
        case 4:
            for (i = w - 1; i >= 0; i--) {
                for (j = 0; j < h; j++)
                    chunk[j] = processGrossChunkCellsPanel(chunk[j], cPanel.getMode(j, i));
            }
            break;
        default:
            if ( isSkylightType(side) ) {
                // Cells panel doesn't support a roof
            }
            break;

        }

        // Each marked line adds one cell width, scaled by floors and floor-to-floor height.
        // Example: 3 lines * 10 * 2 floors * 9 = 540. Other sides ignore the chunks and use the
        // adjusted square footage.
        if (isWindowOrDoor(side)) {
            for (i = 0; i < max; i++)
                if (chunk[i] == 1)
                    total += sc3d.getCellWidth();
            total = total * sc.getFloors() * sc.getFltofl();
            return total;
        } else {
            total = getAdjustedSquareFootage();

            return total;
        }

    }

    @SuppressWarnings("unchecked")
    public float getGrossSurfaceAreaBM3D(int side, BuildingModel3D bm3d) {
        int numCells = 0;
        BuildingCellFilter buildingCellFilter;
        double total = 0;
        double squarefootage;
        double roofCellFootage = 0;

        int levelsCount = 0;
        int numCellsFloors[];

        try {
            if ( bm3d == null ) {
                System.err.println("getGrossSurfaceAreaBM3D 0");
                return 1;
            }
            buildingCellFilter = bm3d.getModelCellFilterForHabitable();
            levelsCount = bm3d.getBuildingLevelsCount();
            numCellsFloors = new int[levelsCount];
            roofCellFootage = bm3d.getBuildingGridCellWidth() * bm3d.getBuildingGridCellWidth();
            for (int level=0; level < levelsCount; level++) {
                squarefootage = sc.getFltofl() * bm3d.getBuildingGridCellWidth();
                numCellsFloors[level] = 0;
                for (Iterator iterator=bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter); iterator!=null && iterator.hasNext(); ) {
                    BuildingCellNeighborSet buildingCellNeighborSet = (BuildingCellNeighborSet) iterator.next();
                    BuildingCell bc = null;
                    switch(side) {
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
                    default:
                        if ( isSkylightType(side) ) {
                            bc = buildingCellNeighborSet.getAboveCell();
                        }
                    }
                    if ( isSkylightType(side)) {
                        // Add up one cell for each skylight up above for the largest diameter floor for the entire building:
                        numCellsFloors[level]++;
                    } else if ( bc!=null && bc instanceof SimpleBuildingCell ) {
                        SimpleBuildingCell sbc = (SimpleBuildingCell)bc;
                        if ( sbc.isOutdoorsIfNotZoneNull() ) {
                            total += squarefootage;
                            numCells++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("getGrossSurfaceAreaBM3D Exception!");
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
            return 1;
        }
        // For skylights, only the level with the most habitable cells counts, multiplied by cell
        // width squared. Example: levels with 12 and 8 cells at width 5 give 12 * 25 = 300, plus
        // the initial remainder.
        if ( isSkylightType(side)) {
            numCells = 0;
            for (int level=0; level < levelsCount; level++)
                if ( numCellsFloors[level]>numCells)
                    numCells = numCellsFloors[level];
            return ((float)numCells * (float)roofCellFootage) + sc3d.getInitialRemainderBM3D();
        }
        return (float)total;
    }



    public float getFloorPlanArea() {
        System.err.println("WARNING : getFloorPlanArea() - Needs to be modified for BM3D");

        return getGrossSurfaceArea(5);
    }

    public void readOnlyMessage() {
	if ( idnum0 < 2 && numSchemes() < 4 )
	    displayWarning(45);
    }

    private float getMaxdim() {
        float max = getEwdim();
        if (max < getNsdim())
            max = getNsdim();
        return max;
    }

    public float getAdjustedSquareFootage(int newNumCells) {
        return getAdjustedSquareFootage(newNumCells, false);
    }
    /**
     * rebuildZIA(override) must run before zi is read. A non-positive area returns 0 with no
     * remainder added. Otherwise the remainder is added once per floor.
     */
    public float getAdjustedSquareFootage(int newNumCells, boolean override) {
	rebuildZIA(override);

	float cellArea = (float)zi.getArea();

	if ( cellArea <= 0 ) {
	    return 0;
	}
	
	return cellArea + getInitialRemainderBM3DxNumFloors();
    }

    public float getZIASquareFootagePRem() {
        rebuildZIA();
        
        float cellArea = (float)zi.getArea();

        if ( cellArea <= 0 ) {
            return 0;
        }
        
        return cellArea + getInitialRemainderBM3DxNumFloors();
    }


   public float getAdjustedSquareFootageForFloor(int newNumCells, int floor) {
       return getAdjustedSquareFootageForFloor(newNumCells, floor, false);
   }
   public float getAdjustedSquareFootageForFloor(int newNumCells, int floor, boolean override) {
       rebuildZIA(override);
       float cellArea = (float)zi.getLevelArea(floor);
       if ( cellArea <= 0 ) {
           return 0;
       }
       // A single floor adds the remainder once, not multiplied by floors.
       return cellArea + sc3d.getInitialRemainderBM3D();
   }

    public float getAdjustedSquareFootage() {
 	return getAdjustedSquareFootage(0);
    }

    @SuppressWarnings("unchecked")
    public float getSquareFootageForLevel(int level) {
        int numCells = 0;
        BuildingModel3D bm3d = sc3d.getBuildingModel3DRef();
        BuildingCellFilter buildingCellFilter;
        double total = 0;
        double squareFootage = 0;
        try {
            if ( bm3d == null ) {
                System.err.println("getSquareFootageForLevel 0");
                return 1;
            }
            buildingCellFilter = bm3d.getModelCellFilterForHabitable();
            squareFootage = bm3d.getBuildingGridCellWidth() * bm3d.getBuildingGridCellWidth();
            for (Iterator iterator=bm3d.buildingCellNeighborSetsRef(level, buildingCellFilter); iterator!=null && iterator.hasNext(); ) {
                total+= squareFootage;
                iterator.next();
            }
        } catch (Exception e) {
            System.err.println("getSquareFootageForLevel Exception!");
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
            total = 1;
        }
        System.err.println("getSquareFootageForLevel level=" + level + " total=" + total );
        return (float)total;
    }

    public float getCellWidth() {
        return sc3d.getCellWidth();
    }

    public float getCellArea() {
        return sc3d.getCellArea();
    }

    public final int findHouseCellCount() {
        rebuildZIA();
        return zi.getCellCount();
    }

    public final int findHouseCellCountForFloor(int floor) {
        rebuildZIA();
        return zi.getLevelCellCount(floor);
    }
    
    private static final Color windowColor;
    private static final Color doorColor;

    /**
     * Any transmittance at or below zero, including negative values, counts as a door.
     */
    public Color getAssemblyColor(int id) {
        float trans = getTrans(id);
        if (trans <= 0)
            return doorColor;
        else
            return windowColor;
    }

    /**
     * An assembly needs a quantity above zero as well as no transmittance to count as a door, so
     * empty slots are never doors.
     */
    public boolean isDoorAssembly(int id) {
        if ( getWindowquantity(id) > 0 && getTrans(id) <= 0 ) {
            return true;
        }
        return false;
    }

    /**
     * In sdiMisc, warningID indexes the title and warningID + 1 the message. The callers pass the
     * title index.
     */
    public void displayWarningTimeout(int warningID, int timeout) {
    	s5a.showInformationMessageDialogWithTimeout(sdiMisc[warningID + 1], sdiMisc[warningID], timeout);
    	Logger.finer("displayWarning :: {0} :: {1}", sdiMisc[warningID], sdiMisc[warningID + 1]);
    }

    public void displayWarning(int warningID) {
        s5a.showWarningMessageDialog(sdiMisc[warningID + 1], sdiMisc[warningID]);
        Logger.finer("displayWarning :: {0} :: {1}", sdiMisc[warningID], sdiMisc[warningID + 1]);
    }

    public void displayWarningSchemeID(int warningID) {
    	// The message's {0} placeholder receives the scheme number counted from 1.
    	Object[] objmm = { new Integer( idnum0+1 ) };
    	String uiMsg = new String( sdiMisc[warningID + 1] );
    	uiMsg = MessageFormat.format(uiMsg, objmm);

    	s5a.showWarningMessageDialog(uiMsg, sdiMisc[warningID]);
    	Logger.finer("displayWarningSchemeID :: {0} :: {1}", sdiMisc[warningID], uiMsg );
    }

    public void displayError(String title, String message) {
        s5a.showErrorMessageDialog(message, title);
        Logger.finer("displayError :: {0} :: {1}", title, message);
    }

    public void displayError(int errorID) {
        s5a.showErrorMessageDialog(sdiMisc[errorID + 1], sdiMisc[errorID]);
    }

    public boolean displayYesNoQuestion(int warningID) {
    	int status = s5a.showConfirmYesNoDialog(sdiMisc[warningID + 1], sdiMisc[warningID]);
    	Logger.finer("displayYesNoQuestion :: {0} :: {1}", sdiMisc[warningID], sdiMisc[warningID + 1]);

    	// Any answer other than Yes, including closing the dialog, counts as No.
    	if (status != JOptionPane.YES_OPTION)
    	    return false;
    	return true;
    }

    public void displayWarning(String sTitle, String sMessage) {
        s5a.showWarningMessageDialog(sMessage, sTitle);
        Logger.finer("displayWarning :: {0} :: {1}", sTitle, sMessage);
    }

    public void displayInformation(Component parent, int warningID) {
        s5a.showInformationMessageDialog(sdiMisc[warningID + 1], sdiMisc[warningID]);
    }

    public boolean is12DayPresent() {
        // Only slots 0 to 8 are scanned, and slots with an empty name are skipped. The method
        // returns true at the first named scheme whose flag 37 is clear.
        for (int i = 0; i < 9; i++) {
            String schemeName = getLstskm(i);
            if (schemeName.length() != 0) {
                SchemeDat scheme = s5s.getSchemeDat(i);
                if (scheme.getNflag(37) == false) {
                    return true;
                }
            }
        }
        return false;
    }

    public void preCalculationSetup() {
    }

    private void checkCourtyards() {
    	float area1_6 = sc.getArea(0) + sc.getArea(5);
    	float area3_8 = sc.getArea(2) + sc.getArea(7);
    	float area2_7 = sc.getArea(1) + sc.getArea(6);
    	float area4_9 = sc.getArea(3) + sc.getArea(8);
    	float wallEW = sc.getEwdim() * sc.getFloors() * sc.getFltofl();
    	float wallNS = sc.getNsdim() * sc.getFloors() * sc.getFltofl();

    	// Unlike courtyardCheck, this test allows no 1% margin over the wall area.
    	if ( (area1_6 > wallEW
    		|| area3_8 > wallEW
    		|| area2_7 > wallNS
    		|| area4_9 > wallNS
    		)
    		&& (sc.getPercentdl() > 0)
    		&& (sc.getLights() > 0)
    		)
    		debugPause("TASK_1383.1 : HEED's daylighting model does not consider courtyards");
    }

    public void postCalculationResults() {
        // postCalcAlreadyCalled is static, so once one call gets past this point the method
        // returns at once for every instance and every scheme, not just this one.
        if ( postCalcAlreadyCalled ) {
        	return;
        } else
        	postCalcAlreadyCalled = true;

        setIdnum0();

        if ( sc.getNflag(83) ) {
        	s5a.showErrorMessageDialog(sdiMisc[89], sdiMisc[88]);
        }

        if ( !sc.getNflag(50) ) {
        	if ( ! sc.getNflag(14)  )
	            s5a.showWarningMessageDialog(sdiMisc[270], sdiMisc[269]);
	        else
	            s5a.showWarningMessageDialog(sdiMisc[200], sdiMisc[199]);
        }

        if (!sc.getNflag(79) ) {
        	s5a.showWarningMessageDialog(sdiMisc[95], sdiMisc[94]);
        }

        fixItemsII();
        compactWindowAssemblies();

        //Fix Hanging Window Assemblies:
        for ( int i = 0; i < 25; i++ ) {
        	float area = st.getWindowquantity(i) * st.getWindowheight(i) * st.getWindowwidth(i);
            if ( area == 0 && !isOrientationUndefined(i) ) {
            	Logger.debug.println("idnum0 " + idnum0 + " window " + i + " is empty" );
            	setOrientWithFortranLegacyRemap(i, 0, 12);
            }
        }

        if ( getNflag(46) )
        	s5a.showWarningMessageDialog(sdiMisc[140], sdiMisc[139]);

        if ( getNflag(47) )
        	s5a.showWarningMessageDialog(sdiMisc[142], sdiMisc[141]);

        if ( getNflag(48) )
        	s5a.showWarningMessageDialog(sdiMisc[144], sdiMisc[143]);

        if ( getNflag(66) )
    	    s5a.showErrorMessageDialog(sdiMisc[178], sdiMisc[177]);

        if ( getNflag(67) )
        	s5a.showErrorMessageDialog(sdiMisc[184], sdiMisc[183]);

        // The rate warnings are latched by static flags so they appear once.
        // testGasElectricRatesData clears both latches, and the next call here can then show them
        // again.
        if ( getNflag(64) && !message_posted_for_NFLAG_NO_ELECTRIC_RATE ) {
        	s5a.showWarningMessageDialog(sdiMisc[150], sdiMisc[149]);
        	message_posted_for_NFLAG_NO_ELECTRIC_RATE = true;
        }
        if ( getNflag(65) && !message_posted_for_NFLAG_NO_GAS_RATE ) {
        	s5a.showWarningMessageDialog(sdiMisc[152], sdiMisc[151]);
        	message_posted_for_NFLAG_NO_GAS_RATE = true;
        }

        if ( !getNflag(59) )
        	s5a.showWarningMessageDialog(sdiMisc[272], sdiMisc[271]);

        if ( isElectricBasicHeatingDeficientPopup() )
        	s5a.showWarningMessageDialog(sdiMisc[290], sdiMisc[289]);

        if ( isNoWaterHeaterButSHW() )
        	s5a.showErrorMessageDialog(sdiMisc[292], sdiMisc[291]);

        courtyardCheck();
        basementCheck();

        // wallsVsInsulationWarningId is a one-shot request. It is cleared after the compatibility
        // check whether or not the warning was shown.
        if ( wallsVsInsulationWarningId != 0 ) {
            if ( ! isWallAndInsulationCompatile( st.getStratfield(idnum0, 30), st.getStratfield(idnum0, 29) ) ) {
        		displayWarning(wallsVsInsulationWarningId);
        	}
    	    wallsVsInsulationWarningId = 0;
        }

        if ( getNflag(63) ) {
    	    displayWarning(281);
        }
    }

    public void courtyardCheck() {
        // countPopUps is shared by all schemes. Slot 0 counts courtyard pop-ups and slot 1 counts
        // basement pop-ups, and each stops after 3.
        if (countPopUps[0] >= 3)
            return;  // Do not go endless loop in case they keep changing design...
        // countCourtyardSchemePopups is indexed by idnum0, so idnum0 must be a valid slot in that
        // array.
        if ( countCourtyardSchemePopups[idnum0] >=1) // Only show this warning once per scheme
            return; // Do not nag the customer
        // The 1.01 factor means glazing must exceed the wall by more than 1% before the warning
        // fires. Example: Nsdim 40, 2 floors, Fltofl 10 gives 800 * 1.01 = 808.
        double northSouthWallArea = 1.01 * getNsdim() * getFloors() * getFltofl();
        double eastWestWallArea = 1.01 * getEwdim() * getFloors() * getFltofl();
        if ( (getArea(0) + getArea(5) > eastWestWallArea
                || getArea(1) + getArea(6) > northSouthWallArea
                || getArea(2) + getArea(7) > eastWestWallArea
                || getArea(3) + getArea(8) > northSouthWallArea)
                && getPercentdl() > 0 && getLights() > 0
                && getIdnum1() > 2 ) {
        		displayWarning(219);
        		countPopUps[0]++;
        		countCourtyardSchemePopups[idnum0]++;
        }
    }

    public void basementCheck() {
        if (countPopUps[1] >= 3)
            return;  // Do not go endless loop in case they keep changing design...

        float northSouthWallArea = getEwdim()* getFloors()* getFltofl();
        float eastWestWallArea = getNsdim() * getFloors() * getFltofl();
        // This fires when field 32 lies outside (-10, 10] and both daylighting percent and lights
        // are positive.
        if ((getStratfield(32) > 10 || getStratfield(32) <= -10)
                && getPercentdl() > 0 && getLights() > 0 ) {
                	displayWarning(221);
                	countPopUps[1]++;
        }
    }
 
    public void testGasElectricRatesData(boolean testForZones) {
    	// The latches are cleared before the testForZones early return, so the rate warnings are
    	// re-armed even when no zone test runs.
    	message_posted_for_NFLAG_NO_ELECTRIC_RATE = false;
    	message_posted_for_NFLAG_NO_GAS_RATE = false;

    	if (testForZones == false)
    		return;

    	if ( st.getStratfield(idnum0, 25) >= 1 ) {
        	displayWarning(167);
    	}
    }

    public boolean isKernelCalcGood() {
        return good_kernel_calc;
    }

    public final boolean isRunOpenGLShadingCalc() {
        return sc.getNflag(76);
    }

    public void checkKernelResult() {
    	// good_kernel_calc is static, so the last kernel result sets evaluate mode for every
    	// instance.
    	good_kernel_calc = sc.getNflag(79);
        setEvaluatemode(good_kernel_calc);
    }

    public void fixWindowOrientationsIfNecessary() {
        boolean displayWindowErrorMessage = false;

        // Read-only schemes are left untouched. Bad slots only raise the static repair flag, and a
        // single warning covers all of them.
        if ( isReadOnlyScheme() )
            return;

        for ( int i = 0; i < 25; i++ ) {
        	float area = st.getWindowquantity(i) * st.getWindowheight(i) * st.getWindowwidth(i);
            if (area == 0 && !isOrientationUndefined(i)) {
        		System.err.println("fixWindowOrientationsIfNecessary:idnum0 " + idnum0 + " window " + i + " is BAD" );
            	Logger.debug.println("fixWindowOrientationsIfNecessary:idnum0 " + idnum0 + " window " + i + " is BAD" );
            	debugPause("fixWindowOrientationsIfNecessary:idnum0 " + idnum0 + " window " + i + " is BAD: area=" + area + " isOrientationUndefined()=" + isOrientationUndefined(i) );

                repair_door_window_assemblies = true;
                displayWindowErrorMessage = true;
            }
        }
        
        if ( displayWindowErrorMessage ) {
    		displayWarningSchemeID(267);
    	}
    }

    public void resetThck(int col) {
        String mt = getMtused(col);
        String lcmt = mt.toLowerCase();
        // Water keeps its thickness, and the match ignores case. Any other material is capped at
        // its tatdhc value.
        if (lcmt.equals("water"))
            return;

        float thck = getThck(col);
        float tatdhc = getTatdhc(col);
        if (thck > tatdhc)
            setThck(col, tatdhc);
    }


    public int getOperableShadingStatus() {
	int numDoors = 0;
	int numOperable = 0;
	int numFixed = 0;
	int numWindows = getNumWindowAssemblies();
	for ( int i=0; i<numWindows;  i++ ) {
	    if ( isDoorAssembly(i) ) {
		numDoors++;
	    } else if ( getOpshade(i) != 0 ) {
		numOperable++;
	    } else {
		numFixed++;
	    }
	}

	// The return codes are 0 for none, 1 for some and 2 for all. Doors are excluded from the
	// count, so if every non-door window is operable the result is 2.
	if ( numWindows == 0 || numOperable == 0 || numWindows == numDoors ) {
	    return 0;  // -------> None:
	} else if ( numFixed == 0 ) {
	    return 2;  // -------> All Operable Windows have shading device:
	} else {
	    return 1;  // -------> Some Operable Windows have shading device:
	}
    }


    public void setAllWindowShadingStatus(int shadeType) {
	int numWindows = getNumWindowAssemblies();
	for ( int i=0; i<numWindows;  i++ ) {
	    if ( isDoorAssembly(i) )
		continue;
	    // Doors are never changed. Type 1 clears shading. Types 2 to 4 shade only windows with a
	    // non-zero overhang. Any other positive type shades every window, and zero or negative
	    // clears all.
	    switch ( shadeType ) {
	    case 1:
		setOpshade(i, 0F);
		break;
	    case 2:
	    case 3:
	    case 4:
		if ( getOhangd(i) == 0 ) {
		    setOpshade(i, 0F);
		} else {
		    setOpshade(i, 1F);
		}
		break;
	    default:
		if ( shadeType > 0 ) {
		    setOpshade(i, 1F);
		} else {
		    setOpshade(i, 0F);
		}
		break;
	    }
	}
    }


    public float getOperableShadingStrategy() {
        return st.getStratfield(idnum0, 35);
    }

    public float setOperableShadingStrategy(float newValue) {
	st.setStratfield(idnum0, 35, newValue);
        return newValue;
    }

    public boolean noOverhangsPresent() {
    	int numWindows = getNumWindowAssemblies();
    	for ( int i=0; i<numWindows;  i++ ) {
    		if ( getOhangd(i) > 0 ) {
    			return false;
    		}
    	}
    	return true;
    }

    public boolean getRbreqd() {
        return sc.getNflag(84);
    }


    public float getStratRoof() {
        return st.getStratfield(idnum0, 31);
    }

    public boolean isSlopedRoof() {
        float roofType = getStratRoof();
        // The bounds are open, so 3, 10, -3 and -10 are not sloped. Because && binds tighter than
        // ||, the two ranges are tested separately.
        if ( roofType > 3 && roofType < 10
                || roofType > -10 && roofType < -3 )
            return true;
        return false;
    }

    public float getStratInsulation() {
        return st.getStratfield(idnum0, 29);
    }

    public final float getElectbasew() {
	return sh.getElectbasew();
    }
}
