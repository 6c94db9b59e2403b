/*
 * Main view: a 3D panel in the center with the control panel above it. Unless 3D buildings are
 * turned off, it creates a GL panel and a ShadowedViewListener that links the GL panel to the
 * control panel. A colour preference listener forwards each changed key to that listener and
 * repaints the GL panel. Listeners are attached in addNotify and detached in removeNotify.
 */
package heed.solarpositionview.view;

import heed.prefs.ColorPreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.jogl.JOGLPanel;
import solar5.panels.utils.jogl.ScalableGLJPanel;

public class MainPanel extends JPanel {
    
    private final ControlPanel _controlPanel;
    private final ShadowedViewListener _shadowedViewListener;
    private final PreferenceChangeListener _preferenceChangeListener;
    private final JOGLPanel _joglPanel;
    
    @SuppressWarnings("OverridableMethodCallDuringObjectConstruction")
    public MainPanel(Solar5App solar5App, Solar5DataIntegrity sdi){
        super(new BorderLayout());
        _controlPanel = new ControlPanel(sdi.getSlat());
        final ScalableGLJPanel glPanel;
        // With 3D buildings off, both stay null and JOGLPanel gets a null panel; every later use
        // of them is guarded by a null check.
        if (Solar5App.isNo3DBuildings()) {
            glPanel = null;
            _shadowedViewListener = null;
        }else{
            glPanel = new ScalableGLJPanel(true);
            _shadowedViewListener = new ShadowedViewListener(solar5App, sdi, glPanel, _controlPanel);
            // Dragging in the 3D view hands keyboard focus back to the control panel's options.
            glPanel.addMouseMotionListener(new MouseInputAdapter() {
                @Override public void mouseDragged(MouseEvent e) {
                    _controlPanel.requestOptionsPanelFocus();
                }
            });
        }
        _joglPanel = new JOGLPanel(glPanel);
        // Draws one-pixel gray lines above and below only.
        _joglPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
        
        _preferenceChangeListener = new PreferenceChangeListener() {
            @Override public final void preferenceChange(final PreferenceChangeEvent evt){
                if (_shadowedViewListener != null){
                    _shadowedViewListener.colorsChanged(evt.getKey());
                }
                if (glPanel != null){
                    glPanel.repaint();
                }
            }
        };
    }
    
    public final void setControlPanelVisible(boolean visible){
        _controlPanel.setVisible(visible);
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Logger.exiting();
    }
    
    @Override
    public final void addNotify(){
        Logger.entering();
        // Added without a constraint, the 3D panel takes BorderLayout's center.
        add(_joglPanel);
        add(_controlPanel, BorderLayout.NORTH);
        super.addNotify();
        // Listeners are added after super.addNotify, once the component is displayable.
        // removeNotify undoes each step and also destructs the shadowed-view listener.
        if (_shadowedViewListener != null){
            _shadowedViewListener.addListeners();
        }
        ColorPreferences.addPreferenceChangeListener(_preferenceChangeListener);
        Logger.exiting();
    }
    
    @Override
    public final void removeNotify(){
        Logger.entering();
        super.removeNotify();
        if (_shadowedViewListener != null){
            _shadowedViewListener.removeListeners();
            _shadowedViewListener.destruct();
        }
        ColorPreferences.removePreferenceChangeListener(_preferenceChangeListener);
        Logger.exiting();
    }
}
