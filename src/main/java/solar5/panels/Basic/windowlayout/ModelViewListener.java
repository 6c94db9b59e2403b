/*
 * Lets door, skylight and window kinds be dropped onto the 3D view, and keeps that view aligned
 * with the model. drop converts the drop point to pixel units and hands each supported kind to
 * addDraggableKindToModel. That method picks a face with select3D, builds a Draggable and shifts
 * it by its drop offset. Only if the resulting location is valid does it record the draggable in
 * the data object and the windows model. Listeners on the model set the view orientation whenever
 * the compass orientation changes and repaint the panel whenever the view rotates.
 */
package solar5.panels.Basic.windowlayout;

import com.jogamp.opengl.awt.GLJPanel;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.DoorKind;
import solar5.model.Draggable;
import solar5.model.DraggableKind;
import solar5.model.SkylightKind;
import solar5.model.WindowKind;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.jogl.JOGLEventListener;
import solar5.panels.utils.jogl.ScalableGLJPanel;
import solar5.utils.S5Point3D;

final class ModelViewListener extends
    JOGLEventListener implements DropTargetListener {

    private static final boolean NO_COMPASS_ROSE = false;

    private static final boolean WANT_TEXTURE = true;


    /**
     * Used to read the data object, the relative orientation and the windows model when a kind is
     * dropped.
     */
    private final Model _model;


    // moves the draggable by its drop offset
    private void dropDraggable(Draggable draggable) {
            double[] dropOffset = findDraggableDropOffset(draggable);
            draggable.moveBy((float)dropOffset[0], (float)dropOffset[1], (float)dropOffset[2]);
    }


    // adds a new draggable of the given kind at the 2D location, if a face it
    // can attach to is hit there and the resulting location is valid
    private void addDraggableKindToModel(DraggableKind draggableKind, Point pt)
    {
        S5Point3D point3D = new S5Point3D();
        int result = select3D(pt, -100, point3D, draggableKind.isAttachableFace(4));

        // A result of -1 is treated as no hit, and the face index must also be one this kind can
        // attach to.
        if (result != -1 && draggableKind.isAttachableFace(result)) {

            int assemblyID = draggableKind.index();
            // The new ID is the current count for this assembly, so IDs start at 0. For example,
            // with two already placed, the new one gets ID 2 and the count becomes 3.
            int windowID = (int)_model.getSDI().getWindowquantity(assemblyID);
            Draggable draggable = new Draggable(draggableKind, windowID, point3D);
            dropDraggable(draggable);

            // The count and the data object change only after the location check passes, so an
            // invalid placement leaves both untouched.
            if (isLocationValid(draggable, _model.getRelativeOrientation())) {

                Solar5DataIntegrity sdi = _model.getSDI();
                    sdi.setWindowquantity(assemblyID, windowID + 1);
                draggable.updateSDILocation(sdi);

                _model.getWindowsModel3D().addDraggable(draggable);
            }
        }
    }


    @Override
    public final void drop(DropTargetDropEvent event)
    {
        Point point = event.getLocation();
        int[] xy = {point.x, point.y};

        GLJPanel glPanel = panel();
        // Converted in place from window units to pixel units; point is then overwritten with the
        // result before the kind is added.
        glPanel.getNativeSurface().convertToPixelUnits(xy);

        try {
            Transferable transferable = event.getTransferable();
            final DataFlavor[] flavortypes
                = new DataFlavor[]{DoorKind.dataFlavorForClass(),
                                 SkylightKind.dataFlavorForClass(),
                                 WindowKind.dataFlavorForClass()};

            boolean accepted = false;
            // Every supported flavor is accepted and added in turn, and accepted records whether
            // any flavor was.
            for (DataFlavor flavor : flavortypes) {
                if (transferable.isDataFlavorSupported(flavor)) {

Logger.finer("data flavor {0} supported.",flavor);
                    event.acceptDrop(DnDConstants.ACTION_COPY);


                    DraggableKind draggableKind = (DraggableKind)transferable.getTransferData(flavor);
                    point.setLocation(xy[0], xy[1]);
                    addDraggableKindToModel(draggableKind, point);

                    event.getDropTargetContext().dropComplete(true);
                    accepted = true;

                    glPanel.repaint();


                } else {

Logger.warning("data flavor {0} not supported.",flavor);
                }
            }
            if (!accepted) {

Logger.warning("no data flavors supported: DROP REJECTED");
                event.rejectDrop();
            }
        }
        catch (IOException | UnsupportedFlavorException ex) {
// A failing transfer is logged and the drop is rejected.
Logger.severe(ex);
            event.rejectDrop();
        }
    }


    /**
     * The drag callbacks do nothing, so no feedback is shown during the drag and the outcome is
     * decided only in drop.
     */
    @Override
    public final void dragEnter(final DropTargetDragEvent event) {}

    @Override
    public final void dragOver(final DropTargetDragEvent event) {}

    @Override
    public final void dropActionChanged(final DropTargetDragEvent event) {}

    @Override
    public final void dragExit(final DropTargetEvent event) {}


    // construction //

    ModelViewListener(final Solar5App solar5App,
                             final Model model,
                             final ScalableGLJPanel glPanel)
    {
        super(solar5App, model.getSDI(), glPanel,
              model.getProjection(), model.getViewRotation(),
              model.getViewOffset(), model.getBuildingRotation(),
              NO_COMPASS_ROSE, model.getWindowsModel3D(),
              WANT_TEXTURE);

        _model = model;


    // follow the model's compass orientation

        model.addCompassOrientationPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent evt) {
                // The relative orientation is recomputed from the app's current user orientation
                // each time the model's compass orientation changes.
                int userOrientation = (int)solar5App.getSDI().getUserOrientation();
                AbsoluteOrientation orientation = model.getCompassOrientation();
                RelativeOrientation relativeOrientation =
                    orientation.relativeOrientationWithReferenceOrientationOrdinal(userOrientation);

                setViewOrientation(relativeOrientation);
            }
        });

    // repaint when the view rotates

        model.getViewRotation().addRotationPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent evt) {
                // Repaints on every rotation property change, independently of the compass
                // orientation listener above.
                glPanel.repaint();
            }
        });
    }

}
