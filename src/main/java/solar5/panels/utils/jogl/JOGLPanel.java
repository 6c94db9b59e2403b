/*
 * Holds the 3D GL panel in a Swing container, or a label saying the 3D view is disabled when no GL
 * panel is given. The child is added when the panel gets its native peer and removed after the
 * peer is released, so it only stays attached while the panel is displayable.
 */
package solar5.panels.utils.jogl;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

import solar5.Logger;
import solar5.Properties;

public class JOGLPanel
    extends JPanel
{

    private static final boolean TEST_GL_FIXES = true;

    private static JLabel createViewDisabledLabel()
    {
        return (new JLabel(Properties.getString("JOGL.3DViewDisabled"), JLabel.CENTER));
    }

    /**
     * May be null; that case shows the disabled-view label instead.
     */
    private final ScalableGLJPanel _glPanel;

    private JLabel _viewDisabledLabel;

    /**
     * Creates a new JOGLPanel
     */
    public JOGLPanel(final LayoutManager layoutManager, final ScalableGLJPanel glPanel)
    {
        super(layoutManager);

        _glPanel = glPanel;
    }

    public JOGLPanel(final ScalableGLJPanel glPanel)
    {
        // BorderLayout puts the single added child in the centre, where it fills the panel.
        this(new BorderLayout(), glPanel);
    }

    public final ScalableGLJPanel getGLPanel()
    {
        return (_glPanel);
    }

    @Deprecated
    protected final boolean haveGLPanel()
    {
        if (_glPanel != null)
        {
            return (true);
        }
        else
        {
            return (false);
        }
    }

    public final BufferedImage createImage()
    {
        Logger.entering();

        // The capture is taken by ScreenshotListener from the GL panel.
        final BufferedImage bufferedImage = ScreenshotListener.createImage(_glPanel);

        Logger.exiting(bufferedImage);

        return (bufferedImage);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Component#addNotify()
     */
    @Override
    public void addNotify()
    {
        Logger.entering();

        // Children are added before super.addNotify so they get peers along with this panel.
        // removeNotify takes the GL panel or label out only after the peers are gone.
        if (_glPanel != null)
        {
            add(_glPanel);
        }
        else
        {
            _viewDisabledLabel = createViewDisabledLabel();
            add(_viewDisabledLabel);
        }

        super.addNotify();

        Logger.exiting();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Component#removeNotify()
     */
    @Override
    public void removeNotify()
    {
        Logger.entering();

        super.removeNotify();

        if (_glPanel != null)
        {
            remove(_glPanel);
        }
        else if (_viewDisabledLabel != null)
        {
            remove(_viewDisabledLabel);
            // Cleared so the next addNotify builds and adds a fresh label.
            _viewDisabledLabel = null;
        }

        Logger.exiting();
    }
}
