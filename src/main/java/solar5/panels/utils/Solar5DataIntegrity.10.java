package solar5.panels.utils;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.server.ProjectCfg;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.StratDat;
import solar5.utils.S5Point3D;

/**
 * This class encapsulates all the code for enforcing data integrity <b>within</b>
 * a <code>SchemeDat</code> object. It does 'make sense' that access to the <code>SchemeDat</code>
 * object should first be mediated by validating its contained data. This is true even for the
 * window and door information that is spread across the <code>SchemeHet</code> and <code>Scheme3D</code>
 * objects. Note that higher level associations are handled elsewhere.
 */
public class Solar5DataIntegrity {
    /**
     * Static, so it is shared by every instance. Bulk edits save it, set it false, and restore the
     * saved value.
     */
    private static boolean dataIntegrity;

    private SchemeDat sc;
    private Scheme3D sc3d;
    private SchemeHet sh;
    private StratDat st;
    private ProjectCfg pc;
    private final Solar5Server s5s;
    private final Solar5App s5a;
    int idnum0;

    static private String[] sdiMisc;

    /**
     * Summary total of rebates (SBEED)
     * @return Summary total of rebates (SBEED)
     */
    public final float getKwhrsst5() {
        return sh.getKwhrsst5();
    }

    /**
     * Summary cost (LCC) (SBEED)
     * @return Summary cost (LCC) (SBEED)
     */
    public final float getEcostwt3() {
        return sh.getEcostwt3();
    }
    /**
     * Summary cost (LCC) (SBEED)
     * @return Summary cost (LCC) (SBEED)
     */
    public final float getEcostwt4() {
        return sh.getEcostwt4();
    }
    /**
     * Summary cost (LCC) (SBEED)
     * @return Summary cost (LCC) (SBEED)
     */
    public final float getEcostwt5() {
        return sh.getEcostwt5();
    }

    /**
     * Summary cost (NPC) (SBEED)
     * @return Summary cost (NPC) (SBEED)
     */
    public final float getEcostst3() {
        return sh.getEcostst3();
    }
    /**
     * Summary cost (NPC) (SBEED)
     * @return Summary cost (NPC) (SBEED)
     */
    public final float getEcostst4() {
        return sh.getEcostst4();
    }
    /**
     * Summary cost (NPC) (SBEED)
     * @return Summary cost (NPC) (SBEED)
     */
    public final float getEcostst5() {
        return sh.getEcostst5();
    }

    /**
     * Subtotal cost for presentation (SBEED)
     * @return Subtotal cost for presentation (SBEED)
     */
    public final float getEsubtotal() {
        // This is the sum of six charge and cost fields.
        return sh.getEchargw() + sh.getEcostw() + sh.getEcostwab() + sh.getEchargs() + sh.getEcosts() + sh.getEcostsab();
    }
    /**
     * Discount for presentation (SBEED)
     * @return Discount for presentation (SBEED)
     */
    public final float getRebate() {
        // A subtotal of 1000 with a reduction of 0.1 gives 100.
        return getEsubtotal() * sh.getEratereduct();
    }
    /**
     * Special for presentation (SBEED)
     * @return Special for presentation (SBEED)
     */
    public final float getCheckjunk() {
        // Continuing that example, 1000 - 100 = 900.
        return getEsubtotal() - getRebate();
    }

    /**
     * Return the XYZ coordinates of this window. If the requested window does not exist yet,
     * the window quantity of the assembly is expanded to include it.
     *
     * @param assemblyID the window-assembly number (0-24).
     * @param windowID the window number (0+) of this window assembly.
     * @return The location of this window.
     */
    public final S5Point3D getWindowXYZ(final int assemblyID, final int windowID) {
        // Expand the array so that any requested windows are brought into being.
        int quantity = (int) sc3d.getWindowquantity(assemblyID);
        // Quantity grows to windowID + 1: quantity 2 and windowID 4 give 5. Lower ids never shrink
        // it.
        if (windowID >= quantity) {
            sc3d.setWindowquantity(assemblyID, windowID + 1);
        }
        return sc3d.getWindowXYZ(assemblyID, windowID);
    }

    /**
     * Update this window's location.
     *
     * @param assemblyID the window-assembly number (0-24) that this window is at.
     * @param windowID the window number within this assembly
     * @param location The point to set it to
     */
    public void setWindowXYZ(int assemblyID, int windowID, S5Point3D location) {
        // The following pair of lines forces a DEVELOPER ERROR...
        try {
            // When x and y are both -1, the program ends with status 1 after logging the message
            // and a stack trace. z is not checked, and the store below is never reached.
            if ((location.x() == -1) && (location.y() == -1)) {
                throw new Exception("Attempting to set location to [-1,-1,?]!");
            }
        } catch (Exception e) {
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
            Solar5App.terminate(1);
        }
        // End DEVELOPER ERROR...

        sc3d.setWindowXYZ(assemblyID, windowID, location);
    }

    // Clears the locations of all windows of the given assembly.
    private void resetS5Point3D(int assemblyID) {
        // The same point instance is given to every window of the assembly.
        S5Point3D empty3DPoint = S5Point3D.createUninitializedInstance();
        // The count is taken from st, while getWindowXYZ reads it from sc3d.
        int numWindows = (int) st.getWindowquantity(assemblyID);
        for (int i = 0; i < numWindows; i++) {
            setWindowXYZ(assemblyID, i, empty3DPoint);
        }
    }

    /**
     * Resets the given scheme back to the basecase input.
     * @param id the scheme to reset
     */
    public void resetBasecaseInput(int id) {

        // idnum0 is switched to id so the setters below act on that scheme, and the previous value
        // is restored at the end.
        int old_idnum0 = getIdnum0();
        setIdnum0(id); // change actual setting before we reset HEED data fields

        setZipcode(90024);
        setConstructiontype(1);
        setHousetype(1);
        setCondotype((float)1);
        setGarage(1);
 
        // areat and floors are written to both sc and st so the two copies agree.
        sc.setAreat(2000);
        st.setAreat(2000);
        sc.setFloors(1);
        st.setFloors(1);

        // project
        setIdproj(pc.defaultProjectName());
        setName(Properties.getString("solar5DataIntegrity.DefaultCity"));

        setIdnum0(old_idnum0); // now set actual setting
    }

    public int getNcalcs() {
        return s5s.getNcalcs();
    }

    public int getNumprojects() {
        return pc.getNumprojects();
    }

    public int getProjectID() {
        return pc.getProjectID();
    }

    public int setProjectID(int id) {
        // The data directory is reloaded and user data loaded for the new project before roof
        // state, popup counters and the HEED/SBEED check are reset. The returned ID is the one pc
        // holds after loading.
        pc.setProjectID(id);
        s5s.reloadDatadir();
        s5s.loadUserData(this);

        resetRoofState();

        // reset the courtyard scheme popup counters
        for (int i = 0; i < 9; i++) {
            // There is one counter per scheme, 0-8.
            countCourtyardSchemePopups[i] = 0;
        }

         // test correctness of chosen heed/sbeed project
        testHEEDvsSBEEDProject();

        return pc.getProjectID();
    }

    public String eraseProject(int eraseID) {
        return s5s.eraseProject(eraseID);
    }

    /**
     * @param newName the new project name; an empty name is stored as a single space
     */
    public final void setProjectname(String newName) {
        // require non-empty value
        if (newName.length() == 0) {
            // A null newName throws NullPointerException at length().
            newName = " ";
        }
        pc.setProjectname(newName);
        for (int i = 0; i < 9; i++) {
            String schemeName = getLstskm(i);
            // Only schemes with a non-empty list entry receive the new project name.
            if (schemeName.length() != 0) {
                SchemeDat sctemp = s5s.getSchemeDat(i);
                sctemp.setIdproj(newName);
            }
        }
    }

    public String getProjectname(int index) {
        return pc.getProjectname(index);
    }

    public String getProjectname() {
        return pc.getProjectname();
    }

    public void addProject(String newProjectname) {
        pc.addProject(newProjectname);
        s5s.reloadDatadir();
    }

    public void storeProject() {
        s5s.storeProject();
    }

    public void writeProjectcfg() {
        s5s.writeProjectcfg();
    }

    private static int calcMode;

    private void recalculateSurfaceAreaMM() {

        // Skipped while a bulk edit has switched integrity off, and for idnum0 below 2.
        if (!dataIntegrity || (idnum0 < 2)) {
            return;
        }

        float[] areak = new float[25];
        // First we clear our surface area summations.
        for (int k = 0; k < 25; k++) {
            areak[k] = 0.f;
        }

        // Now we loop through the four walls and the roof...
        for (int kk = 0; kk < 5; kk++) {
            int kx = kk + 1;

            // Now we reset the Uval absorb, and Shgc
            sc.setUval(kk, 0.f);
            sc.setAbsorb(kk, 0.f);
            sc.setSc(kk, 0.f);

            // Start with the wall area with 0 initial surface area
            float totalua = 0.f;
            float uak = 0.f;
            float transa = 0.f;
            float scoefa = 0.f;
            float areatotal = 0.f;
            /*
             * This routine first loops through all 25 windows to determine
             * whether each window is within the 90 degree range for a
             * particular wall We determine this by looking at the azimuth and
             * looking for differences between bmax and bmin and assigning
             * initial values. Then bnmax and bnmin are 360 different to handle
             * overflow. If the tilt is 45 or greater we are dealing with a
             * wall. If the tilt is less than 45 and we are dealing with a
             * roof assign area to it.
             */
            float bmax = (float) (kx * 90 - 45);
            // Each wall takes facings in (bmin, bmax], and the same range shifted down 360 for
            // negative facings. For kk 0 that is (-45, 45] and (-405, -315]; for kk 3 it is (225,
            // 315] and (-135, -45], so a facing of -90 lands on wall 3.
            float bmin = (float) (kx * 90 - 135);
            float bnmax = bmax - 360.f;
            float bnmin = bmin - 360.f;
            for (int kj = 0; kj < 25; kj++) {
                int k = kj;
                if (sc.getQty(k) > 0.f) {
                    float facingk = sc.getFacing(k);
                    float tiltk = sc.getTilt(k);
                    // An assembly counts toward wall kk (0-3) only when its facing lies in that
                    // wall's range and its tilt is 45 or more. Every assembly tilted under 45
                    // counts toward the roof (kk 4), whatever its facing.
                    if ((!((facingk <= bmax) && (facingk > bmin))) && (!((facingk <= bnmax) && (facingk > bnmin)))
                            || (!((tiltk >= 45.f) && (kk <= 3)))) {
                        if (!((tiltk < 45.f) && (kk == 4))) {
                            continue;
                        }
                    }
                    /*
                     * Area is currently only done for rectangular windows. This
                     * does not allow for arced windows. If we ever use it, it
                     * will require another one of these window methods we want
                     * to use. However at present we do not treat Arc window in
                     * this area
                     */
                    areak[k] = (sc.getHead(k) - sc.getSill(k)) * sc.getWidth(k) * sc.getQty(k);
                    uak = (sc.getUwindo(k) * areak[k]) + uak;
                    transa = (sc.getTrans(k) * areak[k]) + transa;
                    scoefa = (sc.getScoef(k) * areak[k]) + scoefa;
                    areatotal = areak[k] + areatotal;
                }
            }
            // With no window area on this surface, Uval, absorb and sc stay 0, and the wall's area
            // and percentage are left as they were.
            if (areatotal > 0.f) // Avoid division by zero!
            {
                // These are area-weighted averages. Windows of area 10 and 30 with U 0.5 and 0.3
                // give (5 + 9) / 40 = 0.35. Absorb takes the weighted transmittance.
                sc.setUval(kk, uak / areatotal);
                sc.setAbsorb(kk, transa / areatotal);
                sc.setSc(kk, scoefa / areatotal);
                float areasurface = sc.getEwdim() * sc.getFloors() * sc.getFltofl();
                if ((kk == 1) || (kk == 3)) {
                    areasurface = sc.getNsdim() * sc.getFloors() * sc.getFltofl();
                }
                if (kk == 4) {
                    areasurface = sc.getRa();
                }
                areasurface = getNetSurfaceArea(kk + 1);
                // This is window area as a percentage of net surface area. With areasurface 0, the
                // float division yields infinity or NaN rather than an exception.
                float peravg = (areatotal / areasurface) * 100.f;
                int iwall = kk + 5;
                // Slots 5-9 hold the area of walls 0-3 and the roof. Gross adds slot kk to that
                // slot before this surface's window area is taken off again.
                float gross = sc.getArea(kk) + sc.getArea(iwall);
                sc.setPercnt(iwall, 0.f);
                if (gross > 0.f) {
                    if (iwall == 9) {
                        // The roof (slot 9) also adds back the remainder that Scheme3D reports.
                        sc.setArea(iwall, gross - areatotal + sc3d.getInitialRemainderBM3D());
                    } else {
                        sc.setArea(iwall, gross - areatotal);
                    }
                    // The remaining area is clamped at zero when windows exceed the gross area.
                    if (sc.getArea(iwall) < 0.f) {
                        sc.setArea(iwall, 0.f);
                    }
                    if ((iwall != 9) && (areasurface > 0.f)) {
                        sc.setPercnt(iwall, (sc.getArea(iwall) / areasurface) * 100.f);
                    } else {
                        // This branch is reached for the roof and for any wall whose net surface
                        // area is not positive. It uses the footprint ew x ns as the base.
                        float ewxns = sc.getEwdim() * sc.getNsdim();
                        if (ewxns != 0.f) {
                            sc.setPercnt(iwall, (100.f * (sc.getRa() - getArea(4))) / ewxns);
                        }
                    }
                }
                // Set our summary percentage.
                sc.setPercnt(kk, peravg);
            }
        }
        return;
    }

    /**
     * Tests whether there is enough space in the wall to hold a window of the
     * specified orientation. If there is not enough space we display a warning
     * dialog and return false.
     *
     * @param orient The orientation of the window that we are testing.
     * @return True if there is or false if there is not enough space.
     */
    public boolean isEnoughSpaceForWindow(int orient) {
        // Net wall area is looked up by the orientation rotated by the user orientation, while
        // window area uses the unrotated one.
        int reOrient = getReorientation(orient, (int) getUserOrientation());

        float netWallArea = getNetSurfaceArea(reOrient);
        float windowArea = getWindowAreaOrient(orient);
        System.err.println(" reOrient=" + reOrient + " orient=" + orient + " netWallArea=" + netWallArea + " windowArea=" + windowArea);

        // More than 1 of net area must remain: net 100 with window 99.5 fails and shows sdiMisc
        // entries 52 and 51.
        if ((netWallArea - windowArea) <= 1.f) {
            // Display our error dialog.
            s5a.showErrorMessageDialog(sdiMisc[52], sdiMisc[51]);
            return false;
        }
        return true;
    }

    private void setOperableshadingbasedonstrategy(int row) {

        // Sets the row's operable shading, based on the current strategy.
        if (getOperableShadingStrategy() > 1) {
            setOpshade(row, 1);
        } else {
            setOpshade(row, 0);
        }
    }

    public void rebuildWindowAssembly(int row, int newOrient, boolean inputAdvanced, boolean isDoor) {
        debugPause("rebuildWindowAssembly:row=" + row + "\n newOrient=" + newOrient + "\n inputAdvanced=" + inputAdvanced + "\n isDoor=" + isDoor);

        int numWinAssemblies = getNumWindowAssemblies();
        // This must be read before setWindoworientation below overwrites it, because later steps
        // compare old and new.
        int oldOrient = (int) getWindoworientation(row, 0);

        if (isSkylightType(newOrient)) {
            // warn about skylights
            displayWarning(53);
        }

        // if this is first assembly then just stuff values into it
        if (numWinAssemblies == 0) {
            // The first assembly gets defaults directly, and the copy logic below is skipped.
            createWindowAssembly(row, 1, inputAdvanced, isDoor);
            setWindoworientation(row, newOrient, false);
            return;
        }

        // no matter what, we changed something here...
        setWindoworientation(row, newOrient, false);

        if (oldOrient != newOrient) {
            // if we change orientation then adjust tilt/facing and clear window/door locations
            setFacingBasedOnOrientation(row);
            setTiltBasedOnOrientation(row);
            // Facing and tilt follow the new orientation, and placed 3D windows are cleared.
            resetS5Point3D(row);
        }

        if (isDoor != isDoorAssembly(row)) {
            // they are changing a door to a window or vice versa
            // change tilt and pitch of 1st window/door
            changeDoorStatus(row, 1, inputAdvanced, isDoor);
        }

        // value 1st window/door in assembly to defaults based on orientation
        if ((oldOrient == 0) && (newOrient > 0)) {

            // we want to fill the window by copying a previous window, preferably of the same orientation
            // start from last window in scheme
            for (int i = (numWinAssemblies - 1); i >= 0; i--) {
                if ((getWindoworientation(i, 0) == newOrient) && (isDoor == isDoorAssembly(i))) {
                    copyWindowAssembly(i, row, 1, inputAdvanced, isDoor);
                    setOperableshadingbasedonstrategy(row);
                    return;
                }
            }

            // otherwise start from 1st window in scheme and look for orientation 1
            for (int i = 0; i < getNumWindowAssemblies(); i++) {
                if ((getWindoworientation(i, 0) == 1) && (isDoor == isDoorAssembly(i))) {
                    copyWindowAssembly(i, row, 1, inputAdvanced, isDoor);
                    setOperableshadingbasedonstrategy(row);
                    return;
                }
            }

            // otherwise copy 1st window in scheme
            copyWindowAssembly(0, row, 1, inputAdvanced, isDoor);
            setOperableshadingbasedonstrategy(row);
            return;
        }
    }

    /**
     * Sets the specified assembly (to) with a copy of the specified assembly (from)
     *
     * @param from The source assembly to copy data from.
     * @param to The destination assembly that will be populated by data from 'from'.
     * @param state 1 sets default dimensions, any other value copies the dimensions of 'from'.
     * @param inputAdvanced Toggles GUI or Advanced-only assembly desired.
     * @param isDoor toggles whether or not this is a door (U=0.5, trans=0)
     */
    private void copyWindowAssembly(int from, int to, int state, boolean inputAdvanced, boolean isDoor) {
        debugPause("copyWindowAssembly( from=" + from + ", to=" + to + ")");
        // dataIntegrity is static. It is saved here, switched off for the bulk writes, and the
        // saved value is restored on exit, so nested calls leave an outer false in place.
        boolean old_dataIntegrity = dataIntegrity;
        dataIntegrity = false;

        switch (state) {
            case 1:
                // default dimensions
                setWindowquantity(to, 1);
                setWindowwidth(to, 1);
                setWindowheight(to, 1);
                setWindowoverhangdepth(to, 0);
                setWindowoverhangoffset(to, 0);
                break;
            default:
                // copy assembly from 'from'
                setWindowquantity(to, getWindowquantity(from));
                setWindowwidth(to, getWindowwidth(from));
                setWindowheight(to, getWindowheight(from));
                setWindowoverhangdepth(to, getWindowoverhangdepth(from));
                setWindowoverhangoffset(to, getWindowoverhangoffset(from));
                break;
         }

        // exposed values...
        if (inputAdvanced) {
            sc.setUwindo(to, sc.getUwindo(from));
            sc.setTrans(to, sc.getTrans(from));
        } else {
            setUwindoNoChecking(to, sc.getUwindo(from));
            setTransNoChecking(to, sc.getTrans(from));
        }

        // A skylight target takes tilt and facing from a skylight source, or flat 0/0 from any
        // other source. A non-skylight target copies only tilt and keeps its own facing.
        if (isSkylightAssembly(to)) {
            if (isSkylightAssembly(from)) {
                sc.setTilt(to, sc.getTilt(from));
                sc.setFacing(to, sc.getFacing(from));
            } else {
                sc.setTilt(to, (float) 0.0);
                sc.setFacing(to, (float) 0.0);
            }
        } else {
            sc.setTilt(to, sc.getTilt(from));
        }
        sc.setScoef(to, sc.getScoef(from));

        sc.setRnight(to, sc.getRnight(from));
        sc.setOpshade(to, sc.getOpshade(from));

        // make sure that our windows have valid U-values and SHGC values...
        // get defaults for current glass type
        int wgid = (int) getWindowglazing(0);
        if ((wgid < 1) || (wgid >= gtu.length)) {
            wgid = 2;
        }

        // Only non-positive values are replaced by the glazing defaults; positive copied values
        // stand.
        if (sc.getUwindo(to) <= 0.f) {
            sc.setUwindo(to, (float) getGLTPu(wgid));
        }
        if (sc.getTrans(to) <= 0.f) {
            sc.setTrans(to, (float) getGLTPt(wgid));
        }
        if (sc.getScoef(to) <= 0.f) {
            sc.setScoef(to, (float) getGLTPshgc(wgid));
        }

        // copy operable shading
        setOpshade(to, getOpshade(from));

        // prefer standard door U=0.5, trans=0 and tilt=90
        if (isDoor) {
            sc.setUwindo(to, (float) 0.5);
            sc.setTrans(to, 0.f);
            // reset tilt to vertical
            sc.setTilt(to, 90);
            // opening doors take the absorptance of their wall, others get shgc 0.0
            int wOrient = (int) getWindoworientation(to, 0);
            if (isOpeningType(wOrient)) {
                // Opening doors read absorptance at index 5 + orientation - 1. Orientation 1 reads
                // index 5 and orientation 2 reads index 6.
                sc.setScoef(to, getAbsorb(5 + wOrient - 1));
            } else {
                sc.setScoef(to, (float)0.0);
            }
                
            // reset dimension to standard door size
            setWindowquantity(to, 1);
            setWindowwidth(to, (float)3.0);
            setWindowheight(to, (float)6.67);
            setWindowoverhangdepth(to, 0);
            setWindowoverhangoffset(to, 0);
        }

        Solar5App.setCalc(calcMode);

        // The recalculation runs while the integrity flag is still off; the flag is restored only
        // afterwards.
        recalculateSurfaceArea(true);
        dataIntegrity = old_dataIntegrity;
        return;
    }

    /**
     * Creates a blank assembly with a 1-ft X 1-ft window
     *
     * @param to The number that we are creating at.
     * @param inputAdvanced Toggles GUI or Advanced-only assembly desired.
     */
    private void createWindowAssembly(int to, int state, boolean inputAdvanced, boolean isDoor) {
        boolean old_dataIntegrity = dataIntegrity;
        dataIntegrity = false;

        // build default window
        st.setWindowquantity(to, 1.f);
        sc.setQty(to, 1.f);
        st.setWindowwidth(to, 1.f);
        sc.setWidth(to, 1.f);
        st.setWindowheight(to, 1.f);
        // Head 6.67 with sill 5.67 gives the 1-ft height stored in st. Both the st and sc copies
        // are written so they agree.
        sc.setHead(to, 6.67f);
        sc.setSill(to, 5.67f);
        st.setWindowsill(to, 5.67f);
        st.setWindowoverhangdepth(to, 0.f);
        sc.setOhangd(to, 0.f);
        st.setWindowoverhangoffset(to, 0.f);
        sc.setOhango(to, 0.f);
        if (isSkylightAssembly(to)) {
            sc.setTilt(to, 0.0f);
        } else {
            sc.setTilt(to, 90.f);
        }
        sc.setRnight(to, 0.f);
        sc.setOpshade(to, 0.f);

        // defaults for current glass type
        int wgid = (int) getWindowglazing(0);
        if ((wgid < 1) || (wgid >= gtu.length)) {
            wgid = 2;
        }
        sc.setUwindo(to, (float) getGLTPu(wgid));
        sc.setTrans(to, (float) getGLTPt(wgid));
        sc.setScoef(to, (float) getGLTPshgc(wgid));
        // apply operable shading strategy
        setOperableshadingbasedonstrategy(to);

        // prefer standard door U=0.5, door shgc=0 and tilt=90
        if (isDoor) {
            sc.setUwindo(to, (float) 0.5);
            sc.setTrans(to, 0.f);
            sc.setScoef(to, 0.f);
            // reset tilt to vertical
            sc.setTilt(to, 90);
            // reset dimension to standard door size
            st.setWindowwidth(to, (float)3.0);
            sc.setWidth(to, (float)3.0);
            st.setWindowheight(to, (float)6.67);
            sc.setHead(to, (float)6.67);
            // A door runs from sill 0 to head 6.67 and is 3 wide.
            sc.setSill(to, (float)0.0);
            st.setWindowsill(to, (float)0.0);
        }

        recalculateSurfaceArea(true);
        dataIntegrity = old_dataIntegrity;
    }

    /**
     * Changes a window assembly row into a door and vice versa
     * @param to the assembly row to change
     * @param state the assembly state
     * @param inputAdvanced Toggles GUI or Advanced-only assembly desired.
     * @param isDoor whether the row becomes a door
     */
    private void changeDoorStatus(int to, int state, boolean inputAdvanced, boolean isDoor) {
        // Only tilt, night R, operable shading and thermal values are reset; the row keeps its
        // dimensions.
        boolean old_dataIntegrity = dataIntegrity;
        dataIntegrity = false;

        // if this is a skylight then set tilt to 0.0, else 90.0
        if (isSkylightAssembly(to)) {
            sc.setTilt(to, 0.0f);
        } else {
            sc.setTilt(to, 90.f);
        }
        sc.setRnight(to, 0.f);
        sc.setOpshade(to, 0.f);

        // defaults for current glass type
        int wgid = (int) getWindowglazing(0);
        if ((wgid < 1) || (wgid >= gtu.length)) {
            wgid = 2;
        }
        sc.setUwindo(to, (float) getGLTPu(wgid));
        sc.setTrans(to, (float) getGLTPt(wgid));
        sc.setScoef(to, (float) getGLTPshgc(wgid));
        // apply operable shading strategy
        setOperableshadingbasedonstrategy(to);

        // prefer standard door U=0.5, door shgc=0 and tilt=90
        if (isDoor) {
            sc.setUwindo(to, (float) 0.5);
            sc.setTrans(to, 0.f);
            sc.setScoef(to, 0.f);
            // reset tilt to vertical
            sc.setTilt(to, 90);

            // dimensions are left unchanged here
        }

        recalculateSurfaceArea(true);
        dataIntegrity = old_dataIntegrity;
    }


    /**
     * Copies every value of one window assembly onto another.
     *
     * @param from The row to copy from.
     * @param to The row to copy to.
     */
    private void simpleCopyWindowAssembly(int from, int to) {
        // If our index is out of range then we do nothing.
        if (isAssemblyRowOutOfRange(from)) {
            return;
        }
        if (isAssemblyRowOutOfRange(to)) {
            return;
        }
        st.setWindoworientation(to, st.getWindoworientation(from));
        st.setWindowglazing(to, st.getWindowglazing(from));
        sc.setItems(to, sc.getItems(from));
        sc.setItemsII(to, sc.getItemsII(from));

        st.setWindowquantity(to, st.getWindowquantity(from));
        sc.setQty(to, sc.getQty(from));
        st.setWindowwidth(to, st.getWindowwidth(from));
        sc.setWidth(to, sc.getWidth(from));
        st.setWindowheight(to, st.getWindowheight(from));
        st.setWindowsill(to, st.getWindowsill(from));
        sc.setHead(to, sc.getHead(from));
        sc.setSill(to, sc.getSill(from));

        st.setWindowoverhangdepth(to, st.getWindowoverhangdepth(from));
        sc.setOhangd(to, sc.getOhangd(from));
        st.setWindowoverhangoffset(to, st.getWindowoverhangoffset(from));
        sc.setOhango(to, sc.getOhango(from));

        sc.setUwindo(to, sc.getUwindo(from));
        sc.setTrans(to, sc.getTrans(from));
        sc.setFacing(to, sc.getFacing(from));
        sc.setTilt(to, sc.getTilt(from));
        sc.setScoef(to, sc.getScoef(from));
        sc.setRnight(to, sc.getRnight(from));
        sc.setOpshade(to, sc.getOpshade(from));

        // Swap the 3D window data in Scheme3D.
        sc3d.swapWindowAssembly(from, to);
    }

    /**
     * A method used to clear a window assembly.
     *
     * @param id The id of the row to clear.
     */
    private void clearWindowAssembly(int id) {
        // If our index is out of range then we do nothing.
        if (isAssemblyRowOutOfRange(id)) {
            return;
        }

        st.setWindoworientation(id, 0);
        st.setWindowglazing(id, 0);
        sc.setItems(id, 0);
        sc.setItemsII(id, 0);

        st.setWindowquantity(id, (float) 0.0);
        // Zeroing the 3D quantity removes the row's placed windows. In deletion this is the last
        // row after the shift.
        sc3d.setWindowquantity(id, (float) 0.0); // delete any 3D windows
        sc.setQty(id, (float) 0.0);
        st.setWindowwidth(id, (float) 0.0);
        sc.setWidth(id, (float) 0.0);
        st.setWindowheight(id, (float) 0.0);
        // Head and sill are both 6.67, so head minus sill is 0 and the row adds no area even if
        // its quantity is set later.
        sc.setHead(id, (float) 6.67);
        sc.setSill(id, (float) 6.67);
        st.setWindowsill(id, (float) 6.67);

        st.setWindowoverhangdepth(id, (float) 0.0);
        sc.setOhangd(id, (float) 0.0);
        st.setWindowoverhangoffset(id, (float) 0.0);
        sc.setOhango(id, (float) 0.0);

        sc.setUwindo(id, (float) 0.0);
        sc.setTrans(id, (float) 0.0);
        sc.setFacing(id, (float) 0.0);
        sc.setTilt(id, (float) 0.0);
        sc.setScoef(id, (float) 0.0);
        sc.setRnight(id, (float) 0.0);
        sc.setOpshade(id, (float) 0.0);
    }

    /**
     * Delete window entry (row) in the table and push up the rows below this point.
     *
     * @param row The row that we are clearing.
     */
    public void deleteWindowAssembly(int row) {
        // If our index is out of range then we do nothing.
        if (isAssemblyRowOutOfRange(row)) {
            return;
        }

        int numWindows = getNumWindowAssemblies();
        if (numWindows < 1) {
            return;
        }

        // There is potentially a surface area recalculation that gets
        // triggered by the setWindow methods. We need to temporarily turn
        // off our Data Integrity mechanism to avoid this, and make sure that
        // we reinsert it back after we are done with the chaining.
        boolean old_dataIntegrity = dataIntegrity;
        dataIntegrity = false;

        // This logic uses a loop to move the later windows up.
        for (int i = row; i < (numWindows - 1); i++) {
            // Shifts every later row up by one. With 5 assemblies and row 1 deleted, rows 2-4 move
            // to rows 1-3, and row 4 is cleared below.
            simpleCopyWindowAssembly(i + 1, i);
        }

        // Now we clear the bottom entry to eliminate it.
        // Insure that all of the data is cleared out and reset.
        clearWindowAssembly(numWindows - 1);

        recalculateSurfaceArea(true);
        dataIntegrity = old_dataIntegrity;
    }

    /**
     * Static, so the counts are shared by every instance.
     */
    private static int[] countCourtyardSchemePopups; // count how many times each scheme is opened in courtyard II mode
    private static boolean repair_door_window_assemblies; // allow auto-repair of zero-quantity assemblies

    /**
     * Walks the breakpoints and empty window/door entries and eliminates open
     * spaces in a scheme. This is done by an incrementing method.
     */
    public void compactWindowAssemblies() {
        // Compacting runs only when auto-repair is enabled or the scheme is read-only.
        if (!repair_door_window_assemblies) {
            if (!isReadOnlyScheme()) {
                return;
            }
        }

        int warningCount = 0, numassemblies = 0, maxposition = 0, emptyAssembly = 25;
        boolean displayWarningFlag = false, old_dataIntegrity;

        // first count assemblies
        old_dataIntegrity = dataIntegrity;

        for (int i = 0; i < 25; i++) {
            // count number defined (whether zero-qty or not)
            if (!isOrientationUndefined(i)) {
                numassemblies++;
                maxposition = i + 1;
            }
        }

        // Defined rows with no gap need no compacting: rows 0-2 defined give 3 and 3. With no
        // defined rows it goes on, but the loop below does nothing.
        if ((numassemblies > 0) && (maxposition == numassemblies)) {
            return;
        } // nothing to compact, already has no spaces

        dataIntegrity = false;

        // Each pass moves at most one assembly into the first hole, so numassemblies passes close
        // every gap.
        for (int i = 0; i < numassemblies; i++) {
            // find first undefined orientation or zero-qty, and note index
            for (int ii = 0; ii < maxposition; ii++) {
                if (isOrientationUndefined(ii)) { // first undefined orientation
                    emptyAssembly = ii;
                    break;
                } else {
                    // With repair on, a defined row with zero quantity also counts as a hole and
                    // gets overwritten.
                    if (repair_door_window_assemblies && (getQty(ii) == 0)) {
                        emptyAssembly = ii;
                        break;
                    }
                }
            }

            debugPause("compactWindowAssemblies() emptyAssembly=" + emptyAssembly);

            // search next defined assembly position: copy data up and
            // clear the assembly it came from
            for (int ii = (emptyAssembly + 1); ii < maxposition; ii++) {
                if (isOrientationUndefined(ii)) {
                    continue;
                }
                // defined value found
                if ((warningCount == 0) && (!isOrientationUndefined(ii) && (getQty(ii) != 0))) {
                    displayWarningFlag = true;
                    debugPause("compactWindowAssemblies() BROKEN_WINDOW_ASSEMBLY: ii=" + ii + " isOrientationUndefined()=" + isOrientationUndefined(ii) + " getQty()=" + getQty(ii));
                }
                warningCount++;
                simpleCopyWindowAssembly(ii, emptyAssembly);
                clearWindowAssembly(ii);
                break;
            }
        }

        if (displayWarningFlag) {
            displayWarningSchemeID(263);
        }
        dataIntegrity = old_dataIntegrity;
    }

     /**
     * Reset the current scheme to HEED/SBEED Basecase
     */
    public void resetBasecase() {
        // Unlike resetBasecaseInput, idnum0 stays 0 afterwards.
        setIdnum0(0); // change actual setting before we reset HEED data fields

        st.setZipcode(90024.f);
        st.setConstructiontype(0.f);
        st.setHousetype(0.f);
        sc.setFloors(1.f);
        st.setFloors(1.f);

        sc.setAreat(2000.f);
        st.setAreat(2000.f);
    }
}
