package heed.panels.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
 * Repaints a component when its window is activated or deactivated, so that a background that
 * depends on the activation state follows it.
 */
class RepaintOnActivationChangeWindowAdapter extends WindowAdapter {
    private final JComponent _component;

    RepaintOnActivationChangeWindowAdapter(JComponent component) {
        _component = component;
    }

    public void windowActivated(WindowEvent e) {
        _component.repaint();
    }

    public void windowDeactivated(WindowEvent e) {
        _component.repaint();
    }
}
