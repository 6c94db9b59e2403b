/*
 * Swaps a component's border between two given borders as its window gains and loses activation.
 * It acts only once registered as a listener on that window, and nothing sets the border
 * initially, so the component keeps its own border until the first event.
 */
package heed.panels.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Component borders depend on window activation.
 */
class ChangeBorderOnActivationChangeWindowAdapter extends WindowAdapter {
    private JComponent _component;
    private Border _activeBorder;
    private Border _inactiveBorder;

    ChangeBorderOnActivationChangeWindowAdapter( JComponent com, Border active, Border inactive) {
        _component = com;
        _activeBorder = active;
        _inactiveBorder = inactive;
    }

    public void windowActivated( WindowEvent e ) { 
        _component.setBorder( _activeBorder );
    }
    public void windowDeactivated( WindowEvent e ) { 
        _component.setBorder( _inactiveBorder );
    }
}
