/*
 * Base screen panel built on a BorderLayout. The center holds a wrapper panel, optionally inside a
 * scroll pane, and the north holds an optional top panel. The constructor chain turns boolean
 * flags into scroll bar policies, calls setIdnum0 on the data model and records whether the scheme
 * is read-only. Subclasses fill the wrapper obtained through getCenterPaneRef. The static
 * runKernel methods run the server's kernel either for the current scheme or for each existing
 * scheme in turn, restoring the selected scheme afterwards.
 */
package solar5.panels.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import solar5.Logger;
import solar5.Solar5App;
import solar5.server.Solar5Server;

@SuppressWarnings("serial")
public abstract class Solar5Panel extends Solar5ProtoPanel {

    /**
     * Named values for the boolean constructor arguments; each pair is simply true and false.
     */
    public static final boolean IS_FOR_SUBPANEL = true;
    public static final boolean IS_NOT_FOR_SUB_PANEL = false;

    public static final boolean DO_SUPPRESS_TOP_PANEL = true;
    public static final boolean DO_NOT_SUPPRESS_TOP_PANEL = false;

    public static final boolean CAN_SCROLL = true;
    public static final boolean CAN_NOT_SCROLL = false;

    public static final boolean CAN_SCROLL_VERTICALLY = true;
    public static final boolean CAN_NOT_SCROLL_VERTICALLY = false;

    public static final boolean CAN_SCROLL_HORIZONTALLY = true;
    public static final boolean CAN_NOT_SCROLL_HORIZONTALLY = false;

    //--------------------------------------------------------------------------

    /**
     * True iff the panel is for a sub-panel in a scrolling panel.
     */
    private boolean forSubPanel;

    /**
     * Vertical scrollbar policy.
     *
     * @see JScrollPane#getVerticalScrollBarPolicy()
     */
    private int vsbPolicy;

    /**
     * Horizontal scrollbar policy.
     *
     * @see JScrollPane#getHorizontalScrollBarPolicy()
     */
    private int hsbPolicy;

    /**
     * Null when the top panel is suppressed, and null again after removeNotify.
     */
    private InputPanelTop topPanel;

    /**
     * The wrapper that subclasses fill. When scrolling is allowed it is the scroll pane's view
     * rather than the component added to this panel.
     */
    private Container centerPane;

    /**
     * Captured once at construction, so later changes to the scheme's read-only state are not
     * seen.
     */
    private final boolean _readOnly;

    // reference to the JScrollPane vertical scroll bar
    private JScrollBar jsbVert;

    /**
     * The wrapper is recorded first, so getCenterPaneRef works whichever of the two containers is
     * returned.
     */
    private Container getScrollableCenterPanelInstance(final String screen,
            final Solar5DataIntegrity sdi,
            final int vsbPolicy, final int hsbPolicy) {
        // Wrapper panel.
        final Container centerPane = new JPanel(new BorderLayout());
        setCenterPaneRef(centerPane);

        // Only both NEVER constants together skip the scroll pane. One NEVER and one AS_NEEDED
        // still gets wrapped.
        if (vsbPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER  &&
            hsbPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER)
            return centerPane;

        // Scrolling surrounding element.
        final JScrollPane sp =
                new JScrollPane(centerPane, vsbPolicy, hsbPolicy);

        // Each arrow click moves 20 pixels vertically and 40 horizontally.
        sp.getVerticalScrollBar().setUnitIncrement(20);
        sp.getHorizontalScrollBar().setUnitIncrement(40);
        sp.getVerticalScrollBar().setValue(0);

        // Assigned only on the scrolling path.
        jsbVert = sp.getVerticalScrollBar();
        sp.setBorder(null);

        return sp;
    }

    /**
     * Requires a panel built with a scroll pane, since jsbVert is set only on that path.
     */
    public void setVScrollValue(final int value) {
        jsbVert.setValue(value);
    }

    //--------------------------------------------------------------------------

    protected Solar5Panel(final String screen, final Solar5App solar5App,
            final Solar5DataIntegrity sdi) {
        // Defaults to not being a sub-panel, which also keeps the top panel.
        this(screen, solar5App, sdi, IS_NOT_FOR_SUB_PANEL);
    }

    /**
     * The top panel is suppressed iff forSubPanel is true.
     */
    protected Solar5Panel(final String screen, final Solar5App solar5App,
            final Solar5DataIntegrity sdi,
            final boolean forSubPanel) {
        // Passes forSubPanel twice, so a sub-panel also suppresses its top panel.
        this(screen, solar5App, sdi,
                forSubPanel, forSubPanel);
    }

    protected Solar5Panel(final String screen, final Solar5App solar5App,
            final Solar5DataIntegrity sdi,
            final boolean forSubPanel, final boolean suppressTopPanel) {
        // Scrolling defaults to off, which gives NEVER for both bars and no scroll pane.
        this(screen, solar5App, sdi,
                forSubPanel, suppressTopPanel, /* canScroll */ false);
    }

    protected Solar5Panel(final String screen, final Solar5App solar5App,
            final Solar5DataIntegrity sdi,
            final boolean forSubPanel, final boolean suppressTopPanel,
            final boolean canScroll) {
        // One flag sets both directions.
        this(screen, solar5App, sdi,
                forSubPanel, suppressTopPanel,
                    canScroll /* vertical */, canScroll /* horizontal */);
    }

    protected Solar5Panel(final String screen, final Solar5App solar5App,
            final Solar5DataIntegrity sdi,
            final boolean forSubPanel, final boolean suppressTopPanel,
            final boolean canScrollVertically,
            final boolean canScrollHorizontally) {
        // True maps to AS_NEEDED and false to NEVER. For example, vertical true with horizontal
        // false shows a vertical bar only when the content is taller than the view, and never a
        // horizontal bar.
        this(screen, solar5App, sdi,
                forSubPanel, suppressTopPanel,
                canScrollVertically ?
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED :
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                canScrollHorizontally ?
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED :
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        }

    protected Solar5Panel(final String screen, final Solar5App solar5App,
            final Solar5DataIntegrity sdi,
            final boolean forSubPanel, final boolean suppressTopPanel,
            final int vsbPolicy, final int hsbPolicy) {
        // Passing the layout up lets the base class install the BorderLayout before any child is
        // added.
        super(new BorderLayout(), screen, solar5App, sdi);
        setForSubPanel(forSubPanel);
        setVSBPolicy(vsbPolicy);
        setHSBPolicy(hsbPolicy);

        // Initialize to base level.
        sdi.setIdnum0();

        // Read after setIdnum0, so it reflects the scheme that call selected.
        _readOnly = sdi.isReadOnlyScheme();

        Logger.finer("In Solar5Panel Constructor, screen = {0}", screen);

        // Center panel.
        add(getScrollableCenterPanelInstance(screen, sdi, vsbPolicy, hsbPolicy),
                BorderLayout.CENTER);

        // Top panel.
        if (!suppressTopPanel) {
            // Built only when not suppressed, and placed in the north slot.
            final InputPanelTop topPanel = new InputPanelTop(screen, sdi);
            add(topPanel, BorderLayout.NORTH);
            setTopPanel(topPanel);
        }
    }

    /**
     * Logs an exit trace, and only when the garbage collector finalizes the panel.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        Logger.exiting();
    }

    protected final boolean isForSubPanel() {
        return forSubPanel;
    }
    private final void setForSubPanel(final boolean forSubPanel) {
        this.forSubPanel = forSubPanel;
    }

    protected final int getVSBPolicy() {
        return vsbPolicy;
    }
    private final void setVSBPolicy(final int vsbPolicy) {
        this.vsbPolicy = vsbPolicy;
    }

    protected final int getHSBPolicy() {
        return hsbPolicy;
    }
    private final void setHSBPolicy(final int hsbPolicy) {
        this.hsbPolicy = hsbPolicy;
    }

    public final InputPanelTop getTopPanel() {
        return topPanel;
    }
    public final void setTopPanel(final InputPanelTop topPanel) {
        this.topPanel = topPanel;
    }

    protected final Container getCenterPaneRef() { return centerPane; }
    private void setCenterPaneRef(final Container centerPane) {
        this.centerPane = centerPane;
    }

    //--------------------------------------------------------------------------

    protected final /* sealed for now */ Component createInfoPane(
            final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        // No info pane for now.
        return null;
    }

    /**
     * Returns null, and being final it cannot be overridden, so addNotify adds nothing to the
     * center and the wrapper stays in place.
     */
    protected final /* sealed for now */ Component createContentPane(
            final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        // Panels add their own content.
        return null;
    }

    protected final JScrollPane createContentScrollPane(
            final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        return null;
    }

    /**
     * A non-null content pane added to CENTER would take that slot from the scrolling wrapper,
     * because BorderLayout keeps one component per region.
     */
    @Override
    public void addNotify() {
        Component contentPane = createContentPane(getSolar5AppRef(), getSDIRef());
        if (contentPane != null) add(contentPane, BorderLayout.CENTER);

        Component infoPane = createInfoPane(getSolar5AppRef(), getSDIRef());
        if (infoPane != null) add(infoPane, BorderLayout.NORTH);

        super.addNotify();
    }

    //--------------------------------------------------------------------------

    @Override
    public void removeNotify() {
        // After removal, getCenterPaneRef and getTopPanel return null. The constructor builds them
        // only once, so re-adding the panel does not restore them.
        super.removeNotify();
        setCenterPaneRef(null);
        setTopPanel(null);
    }

    /**
     * Runs the kernel for every existing scheme, restoring idnum0 afterwards.
     *
     * @param solar5Server in an instance of Solar5Server
     * @param sdi the data model/integrity instance
     * @param checkResults see {@link Solar5DataIntegrity#postCalculationResults()}
     */
    private static void runKernelForAllSchemes(final Solar5Server solar5Server,
            final Solar5DataIntegrity sdi, final boolean checkResults) {
        // Save original idnum0 at entry to runKernelForAllSchemes().
        final int saveIdnum0 = sdi.getIdnum0();

        // Warn unless the recalc came from the expected origin.
        if (sdi.getRecalcOrigin() != 225)
            sdi.displayWarning(235);

        // Iterate through schemes and call the Kernel procedure.
        // Unset the special flag before starting.
        sdi.setRecalcAllSchemes(false);

        // Tries scheme indices 0 through 8 and skips those that do not exist. If only schemes 0
        // and 3 exist, the kernel runs twice, with idnum0 set to 0 and then to 3.
        for (int i = 0; i < 9; ++i) {
            // Only call for "existing schemes".
            if (sdi.isSchemeExisting(i)) {
                sdi.setIdnum0(i);
                // Must follow setIdnum0 so the recalc is based on the scheme just selected.
                sdi.setRecalcBasedOnIdnum();
                runKernelForOneScheme(solar5Server, sdi, checkResults);
                }
            }

        // Restores the scheme selected at entry. There is no finally block, so an exception from
        // the kernel leaves idnum0 at the scheme that failed.
        sdi.setIdnum0(saveIdnum0);
        }

    /**
     * Runs setup, then the kernel, then the optional result check. Passing false for checkResults
     * skips only the last step.
     */
    private static void runKernelForOneScheme(final Solar5Server solar5Server,
            final Solar5DataIntegrity sdi, final boolean checkResults) {
        sdi.preCalculationSetup();
        solar5Server.runKernel(sdi);
        if (checkResults)
            sdi.postCalculationResults();
        }

    /**
     * @param solar5Server in an instance of Solar5Server
     * @param sdi the data model/integrity instance
     * @param checkResults see {@link Solar5DataIntegrity#postCalculationResults()}
     */
    public static void runKernel(final Solar5Server solar5Server,
            final Solar5DataIntegrity sdi, final boolean checkResults) {
        // If this is a recalc that happens on ALL schemes, iterate
        // through them calling the Kernel procedure
        // (Solar5Server#runKernel(Solar5DataIntegrity)) for each scheme.
        if (sdi.getRecalcAllSchemes()) {
            // In the all-schemes branch the caller's checkResults reaches only this debug message;
            // each scheme's results are posted regardless.
            sdi.debugPause("runKernel(): checkResults=" + checkResults);
            // The all-schemes flag is cleared inside this call, so the next call runs a single
            // scheme unless the flag is set again.
            runKernelForAllSchemes(solar5Server, sdi, /* checkResults */ true);
        } else {
            runKernelForOneScheme(solar5Server, sdi, checkResults);
        }
    }

    public static void runKernel(final Solar5Server solar5Server,
            final Solar5DataIntegrity sdi) {
        // Results are always posted with this overload.
        runKernel(solar5Server, sdi, /* checkResults */ true);
        }

    /**
     * Uses the application's server and this panel's data model.
     */
    public void runKernel(final boolean checkResults) {
        runKernel(solar5App.getServer(),
                getSDIRef (),
                checkResults);
    }

    public void runKernel() {
        runKernel(/* checkResults */ true);
    }

    public final boolean isReadOnly() {
        return _readOnly;
    }

    /**
     * These four overrides only call the superclass versions, which are empty.
     */
    @Override
    public void windowEnteringFullScreen(final Window window) {
        super.windowEnteringFullScreen(window);
    }

    @Override
    public void windowEnteredFullScreen(final Window window) {
        super.windowEnteredFullScreen(window);
    }

    @Override
    public void windowExitingFullScreen(final Window window) {
        super.windowExitingFullScreen(window);
    }

    @Override
    public void windowExitedFullScreen(final Window window) {
        super.windowExitedFullScreen(window);
    }

}
