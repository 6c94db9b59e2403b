/*
 * Common base for screens. It stores the application and data-model references and forwards task
 * execution, dialogs and navigation to the application object. Between addNotify and removeNotify
 * it registers a focus listener on its top-level window. The listener logs each event and calls
 * the windowGainedFocus and windowLostFocus hooks, which subclasses may override. Subclasses must
 * implement next; the other lifecycle hooks do nothing or return a fixed answer by default.
 */
package solar5.panels.utils;

import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.Icon;

import solar5.Logger;
import solar5.Solar5App;

@SuppressWarnings("serial")
public abstract class Solar5ProtoPanel extends PropertiedPanel {

    //--------------------------------------------------------------------------
    /* Present for access. */

    private final Solar5App          _solar5App;
    /**
     * Each reference is held twice, in a private and a protected field set to the same value. The
     * accessors read the protected ones.
     */
    private final Solar5DataIntegrity           _sdi;

    protected final Solar5App solar5App;
    protected final Solar5DataIntegrity sdi;

    protected final Solar5App getSolar5App() { return solar5App; }
    protected final Solar5DataIntegrity          getSDI()           { return sdi;      }

    /**
     * Both deprecated accessors return exactly what the non-deprecated getters return.
     */
    @Deprecated
    protected final Solar5App            getSolar5AppRef() { return getSolar5App(); }

    @Deprecated
    protected final Solar5DataIntegrity             getSDIRef()       { return getSDI();      }

    //--------------------------------------------------------------------------

    protected static final void    execute (final String id, final Runnable runnable) {
            // These static wrappers only forward to the same-named Solar5App methods, so threading
            // and ordering follow Solar5App's rules.
            Solar5App.execute(id, runnable);
    }

    protected static final void    execute (final Runnable runnable) {
            Solar5App.execute(runnable);
    }

    protected static final void    executeSerially (final String id, final Runnable runnable) {
            Solar5App.executeSerially(id, runnable);
    }

    protected static final void    executeSerially (final Runnable runnable) {
            Solar5App.executeSerially(runnable);
    }

    protected static final void invokeOnEventDispatchThread(final String id,
            final Runnable runnable) {
            Solar5App.invokeOnEventDispatchThread(id, runnable);    }

    protected static final void invokeOnEventDispatchThread(final Runnable runnable) {
            Solar5App.invokeOnEventDispatchThread(runnable);    }

    //--------------------------------------------------------------------------

    protected final boolean showMessageDialog(
            final Object message, final String title,
            final int messageType) {
        // The dialog helpers forward to this panel's application instance and pass its return
        // values back unchanged.
        return getSolar5App().showMessageDialog(message, title, messageType);
    }

    protected final boolean showMessageDialog(final Object message) {
        return getSolar5App().showMessageDialog(message);
    }

    protected final boolean showPlainMessageDialog(final Object message, final String title) {
        return getSolar5App().showPlainMessageDialog(message, title);
    }

    protected final boolean showInformationMessageDialog(final Object message, final String title) {
        return getSolar5App().showInformationMessageDialog(message, title);
    }

    protected final boolean showWarningMessageDialog(final Object message, final String title) {
        return getSolar5App().showWarningMessageDialog(message, title);
    }

    protected final boolean showErrorMessageDialog(final Object message, final String title) {
        return getSolar5App().showErrorMessageDialog(message, title);
    }

    protected final int showConfirmDialog(
            final Object message, final String title, final int optionType, final int messageType) {
        return getSolar5App().showConfirmDialog(message, title, optionType, messageType);
    }

    protected final int showConfirmYesNoDialog(final Object message, final String title) {
        return getSolar5App().showConfirmYesNoDialog(message, title);
    }

    protected final Object showInputDialog(
            final Object message, final String title, final int messageType,
            final Icon icon, final Object[] selectionValues, final Object initialSelectionValue) {
        return getSolar5App().showInputDialog(
                message, title, messageType, icon, selectionValues, initialSelectionValue);
    }

    //--------------------------------------------------------------------------

    public Solar5ProtoPanel(final String screen, final Solar5App solar5App,
            final Solar5DataIntegrity sdi) {
        super(screen);
        this._solar5App = solar5App;
        this._sdi       = sdi;

        // Set access variables.
        this.solar5App = solar5App;
        this.sdi       = sdi;

        // Created once per panel and reused across add and remove cycles. It captures the screen
        // name for its log lines.
        this.windowFocusListener = new WindowFocusListener() {
            @Override
            public void windowGainedFocus(final WindowEvent e) {
                Logger.finest("screen: " + screen);
                Logger.finest("oppositeWindow: " + e.getOppositeWindow());
                Logger.finest("oldState: " + e.getOldState() + ", " +
                              "newState: " + e.getNewState());
                // Focus events arrive on the event dispatch thread, so the hooks run there.
                Solar5ProtoPanel.this.windowGainedFocus();
            }

            @Override
            public void windowLostFocus(final WindowEvent e) {
                Logger.finest("screen: " + screen);
                Logger.finest("oppositeWindow: " + e.getOppositeWindow());
                Logger.finest("oldState: " + e.getOldState() + ", " +
                              "newState: " + e.getNewState());
                Solar5ProtoPanel.this.windowLostFocus();
            }
        };
    }

    /**
     * Runs the main constructor first, so the listener exists before the layout is set. Because
     * setLayout is final, no subclass override can run during construction.
     */
    protected Solar5ProtoPanel(final LayoutManager layout,
            final String screen, final Solar5App solar5App,
            final Solar5DataIntegrity sdi) {
        this(screen, solar5App, sdi);
        setLayout(layout);

        Logger.finer("-------------------------- Solar5ProtoPanel() [" +
                     screen + "]");
    }

    /**
     * Sealed for now.
     */
    @Override
    public final void setLayout(final LayoutManager layout) {
        super.setLayout(layout);
    }

    //--------------------------------------------------------------------------

    private final WindowFocusListener windowFocusListener;
    /**
     * Set in addNotify and read in removeNotify, so the listener is removed from the same window
     * it was added to, even if the hierarchy has since changed.
     */
    private Window topLevelAncestor;

    @Override
    public void addNotify() {
        super.addNotify();

        // Requires the panel to sit under a Window. A null ancestor or a non-Window top level
        // fails at this cast or at the next line.
        topLevelAncestor = (Window) getTopLevelAncestor();

        // Comment out the line right below to disable window focus listening.
        topLevelAncestor.addWindowFocusListener(windowFocusListener);
    }

    @Override
    public void removeNotify() {
        // A removeNotify without a prior addNotify would find topLevelAncestor null.
        super.removeNotify();

        // Comment out the line right below to disable window focus listening.
        topLevelAncestor.removeWindowFocusListener(windowFocusListener);
    }

    /**
     * Empty hooks that subclasses override to react to focus changes of the enclosing window.
     */
    protected void windowGainedFocus() {
    }

    protected void windowLostFocus() {
    }

    //--------------------------------------------------------------------------

    public final void loadUserData(final Solar5DataIntegrity sdi) {
        // Uses the data model passed in, which need not be this panel's own.
        getSolar5App().getServer().loadUserData(sdi);
    }

    protected final void doClick(final int newItemyID) {
        getSolar5App().doClick(newItemyID);
    }
    protected final void doBackNoPop() {
        getSolar5App().doBackNoPop();
    }
    protected final void menuClick(final int newItemyID) {
        getSolar5App().menuClick(newItemyID);
    }
    protected final void menuCalcAndReturn() {
        getSolar5App().menuCalcAndReturn();
    }
    protected final void menuCalcAndReturn(final int panel) {
        getSolar5App().menuCalcAndReturn(panel);
    }

    protected final void resetExitCondition() {
        getSolar5App().resetExitCondition();
    }

    /**
     * Final and always false, so subclasses cannot change it.
     */
    public final boolean recalc() { return false; }

    /**
     * By default, back reports false and canClose allows closing.
     */
    public boolean back() { return false;
    }

    public boolean canClose() { return true; }

    /**
     * Each concrete screen must decide what advancing means and report a result.
     */
    public abstract boolean next();

    /**
     * This allows panels to stop all their timers when they suspend.
     */
    public void stopTimers() {
    }

    /**
     * This allows panels to restart all their timers when they resume.
     */
    public void restartTimers() {
    }

    /**
     * These deprecated full-screen hooks are empty; Solar5Panel's overrides only call them.
     */
    @Deprecated
    public void windowEnteringFullScreen(final Window window) {
    }

    @Deprecated
    public void windowEnteredFullScreen(final Window window) {
    }

    @Deprecated
    public void windowExitingFullScreen(final Window window) {
    }

    @Deprecated
    public void windowExitedFullScreen(final Window window) {
    }
}
