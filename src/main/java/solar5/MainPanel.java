/*
 * Hosts the application's replaceable content panel and forwards navigation and full-screen events
 * to whatever content is current. When added to a displayable hierarchy, it enlarges the
 * application window to a minimum size and registers the application as Logger's dialog delegate.
 * Clearing its children notifies the application. The content methods report whether the content
 * allowed or handled each action.
 */
package solar5;

import java.awt.Dimension;
import java.awt.Window;

import solar5.panels.utils.Solar5ProtoPanel;
import solar5.panels.utils.Solar5ReplaceableContentPanel;

class MainPanel extends Solar5ReplaceableContentPanel {
    
    private final Solar5App _solar5App;
    
    /**
     * Grows the window in each dimension to at least the smaller of its minimum size and the
     * design screen size, and never shrinks it. Example: size 800x600, minimum 1024x768 and design
     * 1280x720 give goal 1024x720, and the new size is 1024x720.
     */
    private void doAdjustSize() {
        final Dimension size = _solar5App.getSize();
        final Dimension minimumSize = _solar5App.getMinimumSize();
        final Dimension designScreenSize = ScreenCenterer.getDesignScreenSize();
        final int goalWidth = Math.min(minimumSize.width, designScreenSize.width);
        final int goalHeight = Math.min(minimumSize.height, designScreenSize.height);
        _solar5App.setSize(Math.max(size.width, goalWidth), Math.max(size.height, goalHeight));
    }
    
    public MainPanel(final Solar5App solar5App) {
        _solar5App = solar5App;
    }

    @Override
    public void addNotify() {
        // Runs once the component has a peer; from here on Logger dialogs go through the
        // application.
        super.addNotify();
        doAdjustSize();
        Logger.setDialogDelegate(_solar5App);
    }
    
    @Override
    public void removeAll() {
        Logger.entering("componentCount: {0}", getComponentCount());
        super.removeAll();
        Logger.finer("DID removeAll: componentCount: {0}", getComponentCount());
        // Called after the children are gone, on every removeAll call.
        _solar5App.notifyMainPanelContentRemoved();
        Logger.exiting();
    }
    
    /**
     * @return true if content is null or content.canClose() returns true.
     */
    public final boolean contentClose() {
        // With no content there is nothing to veto closing, so this returns true. The navigation
        // methods below return false in that case instead.
        final Solar5ProtoPanel content = getContent();
        if (
            (content == null) ||
            content.canClose()
        ) {
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @return true if content is not null and recalc() returns true.
     */
    public final boolean contentRecalc() {
        final Solar5ProtoPanel content = getContent();
        if (
            (content != null) &&
            content.recalc()
        ) {
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @return true if content is not null and back() returns true.
     */
    public final boolean contentBack() {
        final Solar5ProtoPanel content = getContent();
        if (
            (content != null) &&
            content.back()
        ) {
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @return true if content is not null and next() returns true.
     */
    public final boolean contentNext() {
        Logger.entering();
        // Every call logs the full caller stack at FINER, in addition to the entry and exit
        // records.
        Logger.printStackTrace();
        final Solar5ProtoPanel content = getContent();
        Logger.finer("content: {0}", content);
        final boolean result = (
            (content != null) &&
            content.next()
        );
        Logger.exiting(result);
        return result;
    }

    public void windowEnteringFullScreen(java.awt.Window window) {
        // These four require content to be present; with none, getContent() returns null and the
        // call throws NullPointerException.
        this.getContent().windowEnteringFullScreen(window);
    }

    public void windowEnteredFullScreen(java.awt.Window window) {
        this.getContent().windowEnteredFullScreen(window);
    }

    public void windowExitingFullScreen(java.awt.Window window) {
        this.getContent().windowExitingFullScreen(window);
    }

    public void windowExitedFullScreen(java.awt.Window window) {
        this.getContent().windowExitedFullScreen(window);
    }
    
}
