package solar5.panels.Basic;

import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.jogl.DefaultBuildingRotation;
import solar5.panels.utils.jogl.DefaultPerspectiveProjection;
import solar5.panels.utils.jogl.DefaultViewOffset;
import solar5.panels.utils.jogl.DefaultViewRotation;
import solar5.panels.utils.jogl.Projection;
import solar5.panels.utils.jogl.ViewOffset;
import solar5.panels.utils.jogl.ViewRotation;

/**
 * The view parameters and the windows model behind the floor planner's 3D pane. The pane shows
 * the plan as drawn (front at the bottom), so the building rotation is fixed at zero; the mouse
 * turns, zooms and pans the view instead.
 */
final class ModelViewPanelModel
{
    private final Projection _projection;
    private final ViewRotation _viewRotation;
    private final ViewOffset _viewOffset;
    private final DefaultBuildingRotation _buildingRotation;
    private final WindowsModel3D _windowsModel3D;

    final Projection getProjection()
    {
        return _projection;
    }

    final ViewRotation getViewRotation()
    {
        return _viewRotation;
    }

    final ViewOffset getViewOffset()
    {
        return _viewOffset;
    }

    final DefaultBuildingRotation getBuildingRotation()
    {
        return _buildingRotation;
    }

    final WindowsModel3D windowsModel3D()
    {
        return _windowsModel3D;
    }

    ModelViewPanelModel(final Solar5App solar5App, final Solar5DataIntegrity sdi)
    {
        _projection = new DefaultPerspectiveProjection(CompassPanel.PERSP_FOV, CompassPanel.PERSP_NEAR, CompassPanel.PERSP_FAR);
        _viewRotation = new DefaultViewRotation();
        _viewOffset = new DefaultViewOffset(CompassPanel.VIEW_OFFSET_X, CompassPanel.VIEW_OFFSET_Y, CompassPanel.VIEW_OFFSET_Z);
        _buildingRotation = new DefaultBuildingRotation(true, 0f);
        _windowsModel3D = new WindowsModel3D(sdi);
    }
}
