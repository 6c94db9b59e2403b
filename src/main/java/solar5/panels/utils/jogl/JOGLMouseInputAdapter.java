/*
 * Turns mouse press, drag and release on the GL panel into either moving a draggable model object
 * or changing the view. mousePressed must run first: it stores a MouseDownState holding the scale,
 * the trigger flags and the starting offsets, zoom and rotations. Drags measure their deltas
 * against that state, and release reads from it too. If the press hits a draggable while editing
 * is allowed, a DragState is kept until release, and drags move the object instead of the view. On
 * release the object is dropped when the face under it accepts it and its location is valid;
 * otherwise it is cancelled, restored or deleted after asking the user.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.awt.GLJPanel;

import heed.logging.Logger;
import heed.utils.RelativeOrientation;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

import solar5.Properties;
import solar5.Solar5App;
import solar5.model.Draggable;
import solar5.utils.S5Point3D;

public final class JOGLMouseInputAdapter
{
    private final Solar5App _solar5App;
    private final GLJPanel _panel;
    private final ViewOffset _viewOffset;
    private final ViewRotation _viewRotation;
    private final BuildingRotation _buildingRotation;
    private final Projection _projection;
    private final boolean _hasCompassRose;

    private final boolean _readOnly;

    /**
     * One point object shared by every select3D call; each call writes the latest hit location
     * into it.
     */
    private final S5Point3D _hitLocation;

    private MouseDownState _mouseDownState;
    /**
     * Non-null only between a press that hit a draggable and the following release.
     */
    private DragState _dragState;

    private void setMouseDownState(final MouseDownState state)
    {
        _mouseDownState = state;
    }

    private MouseDownState getMouseDownState()
    {
        return (_mouseDownState);
    }

    JOGLMouseInputAdapter(final Solar5App solar5App, final JOGLEventListener eventListener, final GLJPanel panel)
    {
        _solar5App = solar5App;
        _panel = panel;
        _viewOffset = eventListener.getViewOffset();
        _viewRotation = eventListener.getViewRotation();
        _buildingRotation = eventListener.getBuildingRotation();
        _projection = eventListener.getProjection();
        _hasCompassRose = eventListener.isHasCompassRose();
        _readOnly = eventListener.isReadOnly();

        _hitLocation = new S5Point3D();
    }

    /**
     * <p>
     * Logic for dragging a {@link Draggable}.
     * </p>
     *
     * @param eventListener
     * @param mouseEvent
     */
    private void dragDraggable(final JOGLEventListener eventListener, final MouseEvent mouseEvent)
    {
        // Uses the scale captured at press time so drag points share the press's coordinate space.
        final Point2D point2D = getMouseDownState().scaledPoint(mouseEvent.getPoint());

        // Updates _hitLocation for the point under the mouse.
        eventListener.select3D(point2D, 0, _hitLocation, _dragState.draggable().draggableKind()
            .isAttachableFace(4));

        _dragState.placeDraggable(_hitLocation);
    }

    public final void mousePressed(final JOGLEventListener eventListener, final MouseEvent mouseEvent)
    {
        // Surface scale of the panel, used by MouseDownState to map event points to scaled
        // coordinates.
        final float[] surfaceScale = _panel.getCurrentSurfaceScale(new float[] {0, 0});

        final MouseDownState newState =
            new MouseDownState(surfaceScale[0], surfaceScale[1], mouseEvent, _hasCompassRose, _viewOffset, _viewRotation,
                _projection, _buildingRotation.getRotation(), eventListener);
        setMouseDownState(newState);

        // Check for a draggable under the mouse; a hit starts dragging it.
        if (!_readOnly)
        {
            final Point2D point2D = newState.scaledPoint(mouseEvent.getPoint());
            // Genus -200 limits the pick to draggables. A negative result means nothing was hit,
            // and the view is then changed instead.
            final int hit = eventListener.select3D(point2D, -200, _hitLocation, true);
            if (hit >= 0)
            {

                _dragState = new DragState(eventListener, hit, _hitLocation);
            }
        }
    }

    private boolean isDroppable(final int selectedFace)
    {
        final boolean ret;

        // Negative means no face was hit, which never counts as droppable.
        if (selectedFace >= 0)
        {
            ret = _dragState.draggable().draggableKind().isAttachableFace(selectedFace);
            Logger.finer("attachable: {0}", ret);
        }
        else
        {
            ret = false;
        }

        return (ret);
    }

    private void cleanupInvalidDrop(final JOGLEventListener eventListener, final Draggable draggable)
    {

        // Drop is not valid, so let the user choose whether to delete the draggable
        // permanently or not.
        eventListener.cancelDragging(draggable);

        // The draggable's kind decides whether an invalid drop can delete it or must always be put
        // back.
        if (draggable.draggableKind().isCanDragToDelete())
        {

            final String dialogTitle = Properties.getString("JOGLWindowDesign.dialogTitle.DeleteWindow"); //$NON-NLS-1$
            final String deleteWindowMessage = Properties.getString("JOGLWindowDesign.dialogMessage.ConfirmDelete"); //$NON-NLS-1$
            final Object[] dialogMessage = new Object[] {deleteWindowMessage};
            final int option = _solar5App.showConfirmDialog(dialogMessage, dialogTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.OK_OPTION)
            {
                // If the delete is refused, the draggable returns to where it was before the drag.
                if (!eventListener.deleteDraggable(_dragState.draggable()))
                {
                    _dragState.restoreDraggable();
                }
            }
            else
            {
                _dragState.restoreDraggable();
            }
        }
        else
        {
            // This kind cannot be deleted by dragging, so the user is told why and the draggable
            // goes back.
            final String dialogTitle = Properties.getString("JOGLWindowDesign.dialogTitle.PVOrSHW");
            final String PVSHWMessage = Properties.getString("JOGLWindowDesign.dialogMessage.PVOrSHWCantDelete");
            _solar5App.showInformationMessageDialog(PVSHWMessage, dialogTitle);

            _dragState.restoreDraggable();
        }
    }

    /**
     * <p>
     * Logic for releasing a {@link Draggable}.
     * </p>
     * <p>
     * Drops the Draggable if the selected face is attachable and the location
     * is valid; otherwise the drop is cleaned up, restoring or deleting the
     * Draggable.
     * </p>
     *
     * @param eventListener
     * @param mouseEvent
     * @param panel
     */
    public final void mouseReleased(final JOGLEventListener eventListener, final MouseEvent mouseEvent, final GLJPanel panel)
    {
        if (_dragState != null)
        {
            final Draggable draggable = _dragState.draggable();
            if (draggable != null)
            {
                final RelativeOrientation relativeOrientation = draggable.draggableKind().relativeOrientation();

                final Point2D point2D = getMouseDownState().scaledPoint(mouseEvent.getPoint());
                // Picks within genus -100, the building, and treats the result as the face under
                // the pointer.
                final int hit =
                    eventListener.select3D(point2D, -100, _hitLocation, draggable.draggableKind()
                        .isAttachableFace(4));
                if (isDroppable(hit))
                {
                    // Drag points stay enabled unless the press carried the grid-disable trigger.
                    final boolean dragPointsEnabled = !_mouseDownState.isGridDisableTrigger;

                    _dragState.dropDraggable(dragPointsEnabled);

                    // Validity is checked after the drop has placed the draggable, using the
                    // kind's relative orientation.
                    if (eventListener.isLocationValid(draggable, relativeOrientation))
                    {

                        eventListener.stopDragging(draggable);
                    }
                    else
                    {
                        cleanupInvalidDrop(eventListener, draggable);
                    }
                }
                else
                {
                    cleanupInvalidDrop(eventListener, draggable);
                }
            }

            // Runs after every drag, whether the drop was kept, restored or deleted, and then ends
            // the drag state.
            eventListener.windowModel3DChangeNotify();

            _dragState = null;
        }

        // Repaints even when no drag was active, so a plain click still refreshes the view.
        panel.repaint();

        Logger.exiting();
    }

    public final void mouseDragged(final JOGLEventListener eventListener, final MouseEvent mouseEvent)
    {
        float scale;

        final MouseDownState mouseDownState = getMouseDownState();
        final Point2D newLocation = mouseDownState.scaledPoint(mouseEvent.getPoint());
        final Point2D deltaPoint = mouseDownState.deltaPoint(newLocation);
        final double deltaAngle = mouseDownState.deltaAngle(newLocation);
        final Dimension panelSize = mouseEvent.getComponent().getSize();

        final float deltaX = (float) deltaPoint.getX();
        final float deltaY = (float) deltaPoint.getY();

        // Only one action applies per event, in this order: an active drag, zoom, pan, dolly,
        // building rotation, then view rotation as the fallback.
        if (_dragState != null)
        {
            dragDraggable(eventListener, mouseEvent);
        }
        else if (mouseDownState.isZoomTrigger)
        {
            // Zoom scales evenly in both directions: deltaX 100 doubles the starting zoom, and
            // deltaX -100 gives 1/(1+1), halving it.
            if (deltaX >= 0)
            {
                scale = 1 + deltaX / 100f;
            }
            else
            {
                scale = 1 / (1 - deltaX / 100f);
            }
            _viewOffset.setZoom(mouseDownState.initialZoom * scale);
        }
        else if (mouseDownState.isDragTrigger)
        {
            _viewOffset.setXOffset(mouseDownState.initialXOffset + deltaX);
            // Screen y grows downward, so y is subtracted to move the view the way the pointer
            // moves.
            _viewOffset.setYOffset(mouseDownState.initialYOffset - deltaY);
        }
        else if (mouseDownState.isDollyTrigger)
        {
            // Horizontal and vertical movement both feed the dolly distance.
            final float newValue = mouseDownState.initialZOffset + deltaX + deltaY;

            _viewOffset.setZOffset(newValue);
        }
        else if (mouseDownState.isRotateBuildingTrigger)
        {
            // Assumes the building rotation is a DefaultBuildingRotation. The angle is rounded to
            // whole degrees and left unchanged when the rotation is immutable.
            if (!((DefaultBuildingRotation) _buildingRotation).isImmutable())
            {
                _buildingRotation.setRotation((float) Math.rint(mouseDownState.initialBuildingRotation - deltaAngle));
            }
        }
        else
        {
            // Dragging across the full panel height or width turns the view 180 degrees. Example:
            // start -30 and deltaY of half the height gives 60.
            float xRotation = mouseDownState.initialXRotation + (deltaY / panelSize.height) * 180;
            final float zRotation = mouseDownState.initialZRotation + (deltaX / panelSize.width) * 180;

            // Clamps tilt to -90 through 0, so the 60 in that example becomes 0.
            xRotation = xRotation > 0 ? 0 : xRotation < -90 ? -90 : xRotation;
            _viewRotation.setRotation(xRotation, 0, zRotation);
        }

        _panel.repaint();

        Logger.exiting();
    }
}
