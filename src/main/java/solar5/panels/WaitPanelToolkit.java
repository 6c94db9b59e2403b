/*
 * Runs a recalculation as a chain of phases on one shared single-thread executor. doStuff waits up
 * to a minute for the static busy flag to clear, claims it, resets the phase counter and submits a
 * runnable that calls phasedRecalcInProgress again while it returns true. Each phase reloads the
 * data and reads the calc mode: modes 243 and 246 step through calculateBasecase's six states, and
 * any other mode uses a two-step reload-then-recalculate path. Phases leave by throwing
 * WayOutException through menuClick; the runnable hands the carried panel number to the app, then
 * clears busy and wakes waiters in its finally block.
 */
package solar5.panels;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;
import solar5.utils.S5ThreadFactory;

/**
 * Runs the phased recalculation of the kernel on a background thread.
 */
final class WaitPanelToolkit {
    private static final String PHASED_RECALC_GROUP_NAME = "Phased-Recalc";
    private static final ThreadGroup PHASED_RECALC_GROUP =
            new ThreadGroup(PHASED_RECALC_GROUP_NAME);
    private static final ThreadFactory PHASED_RECALC_FACTORY =
            new S5ThreadFactory(PHASED_RECALC_GROUP);
    private static final ExecutorService PHASED_RECALC_EXECUTOR =
            Executors.newSingleThreadExecutor(PHASED_RECALC_FACTORY);
    /**
     * Static, so one flag guards every instance; it is written only while holding the class lock,
     * and volatile so isBusy can read it without that lock.
     */
    private static volatile boolean busy = false;

    static final boolean isBusy() {
        return busy;
    }

    /**
     * The id parameter is only logged. setData runs both before and after the zone and surface
     * area rebuild, so the kernel sees the rebuilt values, and the wait cursor is popped before
     * results are posted.
     */
    final void recalculate(final int id) {
        Logger.entering("id: {0}", id);
        solar5App.pushWaitCursor();
        sdi.setData();
        sdi.forceRebuildZoneInfoAccumulator();
        sdi.recalculateSurfaceArea(true);
        sdi.setData();
        Solar5Panel.runKernel(solar5App.getServer(), sdi, false);
        solar5App.setSCEorSMUDorSDGE();
        solar5App.popWaitCursor();
        sdi.postCalculationResults();
        sdi.setCalcnone(); // no calculation going on
        sdi.setIdnum2(0);
    }

    private void calculateBasecase(final int calcMode) throws WayOutException {
        Logger.entering("calcMode: {0}", calcMode);

        // Values are kept in fields between calls, since a phase may end
        // with a WayOutException.
        sdi.debugPause(new StringBuilder("calculateBasecase() state = ").append(state).toString());
        switch (state) {
            case 0:
            case 2:
            case 4:
                // Even states prepare a strategy field: state 0 gives idnum1 1 and index 0, and
                // state 4 gives idnum1 3 and index 2.
                idnum1 = (state / 2) + 1;
                sdi.setStratfield((idnum1 - 1), 1, calcMode);
                break;
            case 1:
            case 3:
            case 5:
                // Odd states run a case: state 1 gives idnum0 0, state 3 gives 1, and state 5
                // gives 2.
                idnum0 = state / 2;
                sdi.setIdnum0(idnum0);
                Logger.finer("idnum0={0},zip={1},const_or_remodel={2}",
                        idnum0, zip, const_or_remodel);
                Logger.finer("house_type={0},square_feet_house={1}",
                        house_type, square_feet_house);
                switch (idnum0) {
                    case 0:
                        sdi.setCalctitle24B();
                        sdi.setHEEDOrSBEED();
                        // Case 0 saves the current inputs into fields before the later case
                        // switches to energy-efficient values, so that case can restore them.
                        zip = sdi.getZipcode();
                        const_or_remodel = (sdi.getConstructiontype());
                        m_nMulti = (sdi.getNMulti());
                        house_type = sdi.getHousetype();
                        garage = sdi.getGarage();
                        condo_type = sdi.getCondotype();
                        square_feet_house = sdi.getAreat();
                        number_of_floors = sdi.getFloors();
                        roof_type = sdi.getRoofTypeBaseCase();
                        latitude = sdi.getSlat();
                        rntype = sdi.getRntype();
                        project_title = sdi.getIdproj();
                        city_name = sdi.getName();
                        m_common_walls = sdi.getCommonWallsType();
                        m_common_floors = sdi.getCommonFloorsType();
                        climateFileName = sdi.getClimatefilename();
                        sdi.clearItemsArray();
                        break;
                    case 1:
                        sdi.setCalcenergyefficient();
                        sdi.setHEEDOrSBEED();
                        // Case 1 writes the saved inputs back, using the absolute setters for area
                        // and floors, and sets Lstskm slot 1 to the construction type.
                        sdi.setZipcode(zip);
                        sdi.setConstructiontype(const_or_remodel);
                        sdi.setLstskm(1, (int) const_or_remodel);
                        sdi.setNMulti(m_nMulti);
                        sdi.setHousetype(house_type);
                        sdi.setGarage(garage);
                        sdi.setCondotype(condo_type);
                        sdi.setAreatAbsolute(square_feet_house);
                        sdi.setFloorsAbsolute(number_of_floors);
                        sdi.setRoofTypeBaseCase((int) roof_type);
                        sdi.setSlat(latitude);
                        sdi.setRntype(rntype);
                        sdi.setCommonWallsType(m_common_walls);
                        sdi.setCommonFloorsType(m_common_floors);
                        sdi.setIdproj(project_title);
                        sdi.setName(city_name);
                        sdi.setClimatefilename(climateFileName);
                        sdi.setIdnum2(1);
                        sdi.clearItemsArray();
                        break;
                    default:
                        sdi.setCalcbasic();
                        // Any later case copies the previous strategy array forward, for example
                        // idnum0 2 copies strategy 1 into 2.
                        final float[] strat = sdi.getStrat((idnum0 - 1));
                        sdi.setStrat(idnum0, strat);
                        sdi.setIdproj(project_title);
                        sdi.setName(city_name);
                        break;
                }
                Logger.finer(new StringBuilder("idnum0=").append(idnum0).append(",zip=").append(zip).toString());
                recalculate(0);
                // For cases 0 and 1 the floorplan and window positions are reset after the
                // recalculation and the data is stored again.
                if (idnum0 < 2) {
                    sdi.setIdnum0(idnum0);
                    sdi.setInitialFloorplan();
                    sdi.resetWindowDataPositions(0);
                    sdi.setData();
                }
                sdi.setCalctitle24B();
                // From case 1 on, the phase marks no calculation and leaves through menuClick with
                // 264.
                if (idnum0 >= 1) {
                    sdi.setCalcnone();
                    menuClick(264);
                    state = 0;
                    return;
                }
                break;
            default:
                break;
        }
        // A phase that does not leave advances the counter, so the next call takes the next case.
        ++state;
    }

    /**
     * The phase counter lives on the instance and is reset to 0 by doStuff before each run.
     */
    private int state;
    /**
     * Static fields shared by all instances that carry case 0's saved inputs to case 1, which may
     * run in a later phase call.
     */
    private static float const_or_remodel, house_type, garage,
            condo_type, zip, square_feet_house, number_of_floors,
            roof_type, latitude, rntype, m_common_walls, m_common_floors;
    private static int m_nMulti;
    private String project_title;
    private String city_name;
    private String climateFileName;
    private final Solar5App solar5App;
    private final Solar5DataIntegrity sdi;
    private int idnum0;
    private int idnum1;

    /**
     * @return true if another phase should be run
     * @throws WayOutException
     */
    private boolean phasedRecalcInProgress() throws WayOutException {
        Logger.entering();
        boolean doAgain = false;
        Logger.finer("wait:10");
        Logger.finer("Will sdi.reload.");
        sdi.reload();
        Logger.finer("Did sdi.reload.");
        // The mode is read again after each reload, so every phase acts on the current value.
        final int calcMode = Solar5App.getCalc();
        Logger.finer("<IN> calcMode={0} state = {1} sdi.getIdnum0()={2}",
                calcMode, state, sdi.getIdnum0());
        // With no calculation requested on the first step, the run leaves at once with 201.
        if (calcMode == 0 && state == 0) {
            menuClick(201);
        } else {
            switch (calcMode) {
                case 243:
                case 246:
                    calculateBasecase(calcMode);
                    doAgain = true;
                    break;
                default:
                    // idnum1 is only logged on this path.
                    idnum1 = sdi.getIdnum0() + 1;
                    Logger.finer("idnum1 is : {0}} state is {1}", idnum1, state);
                    Logger.finer("calcMode = {0}, idnum = {1}", calcMode, idnum1);
                    int c2;
                    switch (state) {
                        case 0:
                            // Step 0 only reloads and asks for another phase, so the recalculation
                            // in step 1 starts from freshly reloaded data.
                            sdi.reload();
                            ++state;
                            doAgain = true;
                            break;
                        case 1:
                            recalculate(1);
                            c2 = solar5App.popCurrent();
                            // Panels reporting 204 are popped one after another until a different
                            // value appears.
                            while (c2 == 204) {
                                c2 = solar5App.popPanel();
                            }
                            state = 0;
                            // A return panel value of zero falls back to 264.
                            if ((c2 = solar5App.getCalcAndReturnPanelValue()) == 0) {
                                menuClick(264);
                            } else {
                                menuClick(c2);
                            }
                            break;
                        default:
                            Logger.finer("WaitPanel:phasedRecalcInProgress:Uknown state");
                            break;
                    }
                    break;
            }
        }
        Logger.exiting(doAgain);
        return doAgain;
    }

    /**
     * @param wayOut the panel number to go to next; this method always throws
     * @throws WayOutException
     */
    private void menuClick(final int wayOut) throws WayOutException {
        // Throws on every call, so it unwinds the phase loop at once and carries the panel number
        // to doStuff's runnable.
        throw new WayOutException(wayOut);
    }

    /**
     * True only while the runnable's phase loop runs; it is cleared in the finally block.
     */
    private boolean m_isCalculating = false;

    public final boolean isCalculating() {
        return m_isCalculating;
    }

    public final void doStuff() {
        final Runnable phasedRecalcRunnable = new Runnable() {
            public final void run() {
                Logger.entering("Will run kernel...");
                try {
                    // Phases run back to back and stop when one returns false or throws.
                    WaitPanelToolkit.this.m_isCalculating = true;
                    while (phasedRecalcInProgress()) ;
                } catch (final WayOutException woe) {
                    // The target panel is opened from the executor thread.
                    solar5App.menuClick(woe.getWayOut());
                } finally {
                    WaitPanelToolkit.this.m_isCalculating = false;

                    // Locks the same class object doStuff waits on, so notifyAll wakes those
                    // waiters.
                    synchronized (WaitPanelToolkit.class) {
                        Logger.finer("Did run kernel...");
                        busy = false;
                        WaitPanelToolkit.class.notifyAll();
                    }
                }
            }
        };
        // Wait up to a minute for a running recalculation to finish.
        final long MAX_WAIT_TIME = 60000;
        // The deadline is fixed once. Each wake-up checks both busy and the deadline again, since
        // another waiter may have claimed the flag first.
        final long maxTime = (System.currentTimeMillis() + MAX_WAIT_TIME);
        synchronized (WaitPanelToolkit.class) {
            try {
                while (busy
                        && System.currentTimeMillis() < maxTime) {
                    Logger.finer(new StringBuilder("Will wait (for kernel) on ").append(WaitPanelToolkit.class).toString());
                    WaitPanelToolkit.class.wait(MAX_WAIT_TIME);
                    Logger.finer(new StringBuilder("Did wait (for kernel) on ").append(WaitPanelToolkit.class).toString());
                }
                // If the deadline passes while still busy, nothing is submitted and the call
                // returns.
                if (busy) {
                    Logger.severe("WaitPanelToolkit kernel locked by another thread.");
                    return;
                } else {
                    // Not busy any more, so take the lock.
                    busy = true;
                }
            } catch (final InterruptedException ex) {
                Logger.throwing(ex);
                // Restores the thread's interrupt status.
                Thread.currentThread().interrupt();
            }
        }
        // Resets the counter so the chain starts at its first step. Submitting to the executor
        // makes this write visible to the worker thread.
        state = 0;
        PHASED_RECALC_EXECUTOR.execute(phasedRecalcRunnable);
    }

    WaitPanelToolkit(final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        this.solar5App = solar5App;
        this.sdi = sdi;
    }
}
