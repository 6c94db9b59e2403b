package solar5.panels.Basic.windowlayout;

import heed.utils.AbsoluteOrientation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import solar5.panels.utils.CatalogPane;

/**
 * The catalog of the model's windows, doors and skylights, from which they are dragged onto the
 * 3D view. The highlighted boxes are those facing the way the view faces: turning the view
 * changes the highlight, and clicking a box turns the view to face that box's side.
 */
@SuppressWarnings("serial")
final class CatalogContentPanel extends CatalogPane {

    private final Model _model;

    CatalogContentPanel(final Model model)
    {
        super(model.getSDI(), model.getWindowsModel3D(), model.getCompassOrientation());

        _model = model;

        model.addCompassOrientationPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent evt) {
                setContainerCompassOrientation(model.getCompassOrientation());
            }
        });
    }

    @Override
    protected void containerCompassOrientationChanged(AbsoluteOrientation containerCompassOrientation)
    {
        super.containerCompassOrientationChanged(containerCompassOrientation);

        // only the four sides turn the view; the model ignores the orientation it already has
        if (_model != null && AbsoluteOrientation.isCompassOrdinal(containerCompassOrientation.ordinal()))
            _model.setCompassOrientation(containerCompassOrientation);
    }
}
