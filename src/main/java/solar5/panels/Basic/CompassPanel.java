/*
 * Builds a 3D compass view that takes no gestures. A fixed perspective projection, view rotation
 * and view offset are handed with the caller's building rotation to a JOGLEventListener that draws
 * into a ScalableGLJPanel. When 3D buildings are off, a JOGLPanel is built with no GL panel and no
 * listener exists, so every later use of the listener checks for null. The GL panel, its listeners
 * and a color-preference listener are attached only in addNotify and detached in removeNotify.
 * Registration therefore follows the panel's presence in a displayed hierarchy. A color change
 * passes the changed key to the listener and then repaints.
 */
package solar5.panels.Basic;

import heed.prefs.ColorPreferences;

import java.awt.BorderLayout;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.JPanel;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.jogl.DefaultBuildingRotation;
import solar5.panels.utils.jogl.DefaultPerspectiveProjection;
import solar5.panels.utils.jogl.DefaultViewOffset;
import solar5.panels.utils.jogl.DefaultViewRotation;
import solar5.panels.utils.jogl.JOGLEventListener;
import solar5.panels.utils.jogl.JOGLPanel;
import solar5.panels.utils.jogl.Projection;
import solar5.panels.utils.jogl.ScalableGLJPanel;
import solar5.panels.utils.jogl.ViewOffset;
import solar5.panels.utils.jogl.ViewRotation;

final class CompassPanel extends JPanel
{
    //---------------------------------------------------------------------------------
    private static final boolean TEST_PART_B = false;
    //---------------------------------------------------------------------------------

    static final float PERSP_FOV = 20f;
    /**
     * Near and far clipping distances passed with PERSP_FOV to DefaultPerspectiveProjection; depth
     * outside the 20 to 2000 range is not drawn.
     */
    static final float PERSP_NEAR = 20f;
    static final float PERSP_FAR = 2000f;

    /**
     * Fixed offset handed to DefaultViewOffset once; gestures are disabled, so no user input moves
     * the view from these values.
     */
    static final float VIEW_OFFSET_X = 0f;
    static final float VIEW_OFFSET_Y = 25f;
    static final float VIEW_OFFSET_Z = -600f;

    /**
     * Kept in a field so removeNotify can unregister the same instance that addNotify registered
     * with ColorPreferences.
     */
    private final PreferenceChangeListener _preferenceChangeListener;
    /**
     * Null when 3D buildings are disabled; addNotify, removeNotify and the color listener all
     * check for that.
     */
    private final JOGLEventListener _joglEventListener;
    private final JOGLPanel _joglPanel;

    //---------------------------------------------------------------------------------
    public
    CompassPanel(final Solar5App solar5App,
                 final Solar5DataIntegrity sdi,
                 final DefaultBuildingRotation buildingRotation)
    {
        super(new BorderLayout());

        final Projection projection =
            new DefaultPerspectiveProjection(PERSP_FOV, PERSP_NEAR, PERSP_FAR);

        final ViewRotation viewRotation =
            new DefaultViewRotation();

        final ViewOffset viewOffset =
            new DefaultViewOffset(VIEW_OFFSET_X,
                                  VIEW_OFFSET_Y,
                                  VIEW_OFFSET_Z);

        // Read once at construction, so changing the setting later does not rebuild an existing
        // panel.
        if (Solar5App.isNo3DBuildings()) {
            _joglEventListener = null;
            _joglPanel = new JOGLPanel(null);
        } else {
            final ScalableGLJPanel glPanel = new ScalableGLJPanel(true);

            // Shares the projection, rotation and offset built above and the caller's building
            // rotation object, together with a WindowsModel3D made from the same data-integrity
            // object.
            _joglEventListener =
                new JOGLEventListener(solar5App,
                                      sdi,
                                      glPanel,
                                      projection,
                                      viewRotation,
                                      viewOffset,
                                      buildingRotation,
                                      true,
                                      new WindowsModel3D(sdi),
                                      true);

            // The compass view is not interactive.
            _joglEventListener.setDisableGestures(true);

            _joglPanel = new JOGLPanel(glPanel);
        }

        // The anonymous listener reads the final fields; both branches above assign them before
        // this line, so it sees the values chosen there.
        _preferenceChangeListener = new PreferenceChangeListener() {
            @Override
            public final void preferenceChange(final PreferenceChangeEvent event) {
                if (_joglEventListener != null)
                    _joglEventListener.colorsChanged(event.getKey());
                if (_joglPanel != null)
                    _joglPanel.repaint();
            }
        };
    }

    //---------------------------------------------------------------------------------
    @Override
    public final void
    addNotify()
    {
        Logger.finer("TEST_PART_B is" + (TEST_PART_B ? "" :  " NOT") + " in effect.");
        // The JOGL panel is added here rather than in the constructor, so it joins this container
        // just before super.addNotify makes the hierarchy displayable.
        add(_joglPanel, BorderLayout.CENTER);

        super.addNotify();

        // GL listeners are attached only after super.addNotify, once the panel and its child are
        // displayable.
        if (_joglEventListener != null)
            _joglEventListener.addListeners();

        ColorPreferences.addPreferenceChangeListener(_preferenceChangeListener);
    }

    //---------------------------------------------------------------------------------
    @Override
    public final void
    removeNotify()
    {
        // Teardown mirrors addNotify: the GL listeners are removed, and the color
        // listener is unregistered so color changes no longer reach a detached panel.
        super.removeNotify();

        if (_joglEventListener != null) {
            _joglEventListener.removeListeners();
        }

        ColorPreferences.removePreferenceChangeListener(_preferenceChangeListener);
    }

    //---------------------------------------------------------------------------------
    @Override
    protected void
    finalize()
        throws
        Throwable
    {
        super.finalize();
        Logger.exiting();
    }
}
