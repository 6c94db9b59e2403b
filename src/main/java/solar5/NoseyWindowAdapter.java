/*
 * Window listener that writes FINEST records describing the window and the opposite window for
 * open, close, activate and deactivate events. getTitle turns each window into a labeled title, or
 * into its toString when the title is null, so the records can tell windows apart.
 */
package solar5;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NoseyWindowAdapter extends WindowAdapter {

    /**
     * Dialog is checked before Frame; Swing's JDialog and JFrame fall into these branches. A null
     * window, such as the opposite window of open and close events, yields null, which the {0}
     * pattern prints as "null".
     */
    private String getTitle(final Window window) {
        if (window instanceof Dialog) {
            final String title = ((Dialog)window).getTitle();
            if (title != null) {
                return "Dialog Title: " + title;
            }
            return "Dialog: " + window;
        }
        if (window instanceof Frame) {
            final String title = ((Frame)window).getTitle();
            if (title != null) {
                return "Frame Title: " + title;
            }
            return "Frame: " + window;
        }
        if (window != null) {
            return "Window: " + window.toString();
        }
        return null;
    }

    @Override
    public void windowActivated(final WindowEvent e) {
        Logger.finest("window: {0}", getTitle(e.getWindow()));
        Logger.finest("oppositeWindow: {0}", getTitle(e.getOppositeWindow()));
    }

    @Override
    public void windowClosed(final WindowEvent e) {
        Logger.finest("window: {0}", getTitle(e.getWindow()));
        Logger.finest("oppositeWindow: {0}", getTitle(e.getOppositeWindow()));
    }

    @Override
    public void windowDeactivated(final WindowEvent e) {
        Logger.finest("window: {0}", getTitle(e.getWindow()));
        Logger.finest("oppositeWindow: {0}", getTitle(e.getOppositeWindow()));
    }

    @Override
    public void windowOpened(final WindowEvent e) {
        Logger.finest("window: {0}", getTitle(e.getWindow()));
        Logger.finest("oppositeWindow: {0}", getTitle(e.getOppositeWindow()));
    }
}
