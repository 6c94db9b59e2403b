/*
 * Holds the shared state of the window layout view and keeps its compass orientation in step with
 * the view rotation in both directions. setCompassOrientation stores the new value, passes it to
 * the view rotation and notifies listeners. A change made inside the view rotation comes back into
 * the same setter through a listener. Because the value is stored before the view rotation is
 * told, an echo of the same value stops at the setter's identity check.
 */
package solar5.panels.Basic.windowlayout;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import solar5.model.BuildingModel3D;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.jogl.DefaultBuildingRotation;
import solar5.panels.utils.jogl.DefaultOrthographicProjection;
import solar5.panels.utils.jogl.DefaultViewOffset;
import solar5.panels.utils.jogl.OrientableViewRotation;

/**
 * The Model holds the building and windows 3D models, the orthographic
 * projection, view rotation, view offset and building rotation used by the
 * window layout view.
 * <p>
 * The Model also maintains (as its own property) the compass orientation of
 * the view, and notifies listeners when it changes.
 */
class Model {

    protected static final String COMPASS_ORIENTATION_PROPERTY = "COMPASS_ORIENTATION_PROPERTY";


    /**
     * Projection extent: x runs from -80 to +80, and depth runs from 0 to 800, ten times the
     * radius.
     */
    private static final float ORTHO_RADIUS = 80f;
    private static final float ORTHO_LEFT   = -ORTHO_RADIUS;
    private static final float ORTHO_RIGHT  = +ORTHO_RADIUS;

    // left undefined; they depend on the aspect ratio of the panel
    private static final float ORTHO_BOTTOM = Float.NaN;
    private static final float ORTHO_TOP    = Float.NaN;

    private static final float ORTHO_NEAR   = 0f;
    private static final float ORTHO_FAR    = ORTHO_RADIUS * 10f;

    /**
     * The view is offset by (0, 0, -300), which is -3.75 times the radius of 80 and lies within
     * the far distance of 800.
     */
    private static final float VIEW_OFFSET_X = 0f * ORTHO_RADIUS;
    private static final float VIEW_OFFSET_Y = 0f * ORTHO_RADIUS;
    private static final float VIEW_OFFSET_Z = -3.75f * ORTHO_RADIUS;


    private final PropertyChangeSupport _propertyChangeSupport
        = new PropertyChangeSupport(this);


    private final Solar5DataIntegrity   _sdi;
    /**
     * Captured once at construction and used as the reference orientation by rotateView.
     */
    private final AbsoluteOrientation   _userOrientation;

    private final BuildingModel3D       _buildingModel3D;

    private final WindowsModel3D        _windowsModel3D;

    private final DefaultOrthographicProjection _projection;

    private final OrientableViewRotation _viewRotation;

    private final DefaultViewOffset     _viewOffset;

    private final DefaultBuildingRotation _buildingRotation;


    /**
     * Null only until the constructor's first setCompassOrientation call; every later change goes
     * through that setter.
     */
    private AbsoluteOrientation _compassOrientation;


// access //

    final Solar5DataIntegrity getSDI()
    {
        return _sdi;
    }


    final BuildingModel3D getBuildingModel3D()
    {
        return _buildingModel3D;
    }


    final WindowsModel3D getWindowsModel3D()
    {
        return _windowsModel3D;
    }


    final DefaultOrthographicProjection getProjection()
    {
        return _projection;
    }


    final OrientableViewRotation getViewRotation()
    {
        return _viewRotation;
    }


    final DefaultViewOffset getViewOffset()
    {
        return _viewOffset;
    }


    final DefaultBuildingRotation getBuildingRotation()
    {
        return _buildingRotation;
    }


    final void setCompassOrientation(final AbsoluteOrientation co)
    {
        // Compared by identity, so an unchanged value neither updates the view rotation nor
        // notifies listeners.
        if (_compassOrientation != co) {
            _compassOrientation = co;
            _viewRotation.setViewOrientation(co);

            fireCompassOrientationPropertyChange();
        }
    }


    final AbsoluteOrientation getCompassOrientation()
    {
        return _compassOrientation;
    }


    final RelativeOrientation getRelativeOrientation()
    {
        // Reads the user orientation from the data object on each call, unlike rotateView, which
        // uses the value captured at construction.
        return _compassOrientation.relativeOrientationWithReferenceOrientationOrdinal((int)_sdi.getUserOrientation());
    }


// methods //

    Model(Solar5DataIntegrity sdi)
    {
        _sdi = sdi;

        _userOrientation = AbsoluteOrientation.orientationWithOrdinal((int)sdi.getUserOrientation());


        _windowsModel3D = new WindowsModel3D(sdi);

        _buildingModel3D = _sdi.getBuildingModel3DRef();


        _projection = new DefaultOrthographicProjection(ORTHO_LEFT, ORTHO_RIGHT,
                                                        ORTHO_BOTTOM, ORTHO_TOP,
                                                        ORTHO_NEAR, ORTHO_FAR);


        // start with the view facing the user orientation
        _viewRotation = new OrientableViewRotation(AbsoluteOrientation.orientationWithOrdinal(
                          (int)sdi.getUserOrientation()));


        _viewOffset = new DefaultViewOffset(VIEW_OFFSET_X, VIEW_OFFSET_Y, VIEW_OFFSET_Z);

        _buildingRotation = new DefaultBuildingRotation();


        // Runs before any listener can be registered, so nothing is notified of the initial value.
        setCompassOrientation(_viewRotation.getCompassOrientation());


    // keep the compass orientation in step with the view rotation

        _viewRotation.addCompassOrientationPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public final void propertyChange(PropertyChangeEvent evt)
            {
                AbsoluteOrientation co = _viewRotation.getCompassOrientation();
                setCompassOrientation(co);
            }
        });

    }


    final void rotateView(final boolean backward)
    {
        // The next orientation is chosen relative to the user orientation, stepping backward when
        // requested. The setter then updates the view rotation and the listeners.
        setCompassOrientation(_compassOrientation.nextCompassOrientation(_userOrientation, backward));
    }


    // property change methods

    public final void addCompassOrientationPropertyChangeListener(PropertyChangeListener l)  {
        _propertyChangeSupport.addPropertyChangeListener(COMPASS_ORIENTATION_PROPERTY, l);
    }

    public final void removeCompassOrientationPropertyChangeListener(PropertyChangeListener l)  {
        _propertyChangeSupport.removePropertyChangeListener(COMPASS_ORIENTATION_PROPERTY, l);
    }


    protected final void fireCompassOrientationPropertyChange()
    {
        // With null old and new values, PropertyChangeSupport always fires, so listeners must read
        // the current values from the model rather than from the event.
        _propertyChangeSupport.firePropertyChange(COMPASS_ORIENTATION_PROPERTY, null, null);
    }


    @Override
    public String toString()
    {
        // Appends the current compass orientation to Object's default class-and-hash text.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("[compassOrientation=")
          .append(_compassOrientation)
          .append("]");
        return sb.toString();
    }
}
