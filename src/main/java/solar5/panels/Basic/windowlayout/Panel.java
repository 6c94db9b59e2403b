package solar5.panels.Basic.windowlayout;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JPanel;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.jogl.JOGLPanel;
import solar5.panels.utils.jogl.ScalableGLJPanel;

/**
 * The content of the window layout screen: the 3D view of the house, which takes catalog items
 * dropped on it, above the catalog and the view's orientation controls.
 */
@SuppressWarnings("serial")
public final class Panel extends JPanel {

    private final Model _model;
    private final ModelViewListener _modelViewListener;
    private final JOGLPanel _joglPanel;

    public Panel(final Solar5App solar5App, final Solar5DataIntegrity sdi)
    {
        super(new BorderLayout());

        _model = new Model(sdi);

        // without 3D buildings the view shows the "3D view disabled" label
        if (Solar5App.isNo3DBuildings()) {
            _modelViewListener = null;
            _joglPanel = new JOGLPanel(null);
        } else {
            final ScalableGLJPanel glPanel = new ScalableGLJPanel(true);
            _modelViewListener = new ModelViewListener(solar5App, _model, glPanel);
            new DropTarget(glPanel, DnDConstants.ACTION_COPY, _modelViewListener, true);
            _joglPanel = new JOGLPanel(glPanel);
        }

        final JPanel lowerPanel = new JPanel(new BorderLayout());
        lowerPanel.add(new CatalogPanel(_model), BorderLayout.CENTER);
        lowerPanel.add(new ControlPanel(_model), BorderLayout.EAST);

        add(_joglPanel, BorderLayout.CENTER);
        add(lowerPanel, BorderLayout.SOUTH);
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        if (_modelViewListener != null)
            _modelViewListener.addListeners();
    }

    @Override
    public void removeNotify()
    {
        super.removeNotify();
        if (_modelViewListener != null) {
            _modelViewListener.removeListeners();
            _modelViewListener.destruct();
        }
    }

    /**
     * The screen runs no timer of its own; the 3D view repaints on demand.
     */
    public void stopTimers()
    {
    }

    public void restartTimers()
    {
    }
}
