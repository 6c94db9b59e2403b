/*
 * Binds two OpenGL panels to one shared GraphPaneModel so that translating, rotating and
 * magnifying the model shows up in both views at once. The constructor builds one
 * S53DPlotJOGLEventListener per panel and attaches a mouse adapter and a wheel listener. These
 * turn gestures into calls to the model's rotate, translate and magnify methods. It then creates
 * the menu and control-panel actions and registers itself as the model's delegate, as its last
 * step. The model reports changes back through the delegate methods, which forward the new values
 * to both listeners and repaint any panel that is showing. After each comparison-related callback,
 * updateActions recomputes the enabled and selected state of the actions from the model.
 */
package solar5.panels.utils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

import solar5.Solar5App;
import solar5.panels.utils.jogl.ScalableGLJPanel;
import solar5.utils.S53DPlotJOGLEventListener;
import solar5.utils.S5Range;

/**
 Graph pane controller presiding over a graph pane's primary and comparison
 component panels, its control panel, and the model governing these
 components.
 <p>
 Both the primary and comparison OpenGL panels are driven from a common
 model, so translation, rotation, and magnification of the model are
 reflected in both panels.
 <p>
 A plain mouse drag rotates the model, an alt-drag magnifies it, a
 shift-drag translates it, and an alt-shift-drag moves it along the Z-axis.
 Double-clicking resets all model transformations, and the pop-up trigger
 opens a pop-up menu. Mouse-wheel rolling rotates the model around the
 X-axis; shift-wheel rolling rotates it around the Z-axis.
 */
final class GraphPaneController
    implements
        GraphPaneModelDelegate
{
    /**
     When true, the comparison panel receives the same mouse listeners as
     the primary panel.
     */
    private static final boolean WANT_DEBUG_POPUP_MENU = true;

    /**
     When true, releasing the mouse ends the current drag.
     */
    private static final boolean WANT_DEBUG_MOUSE_DRAGGING = true;

    /**
     * Each key in this group names one action and is handed to AbstractActionWithToolTip when the
     * constructor builds the actions.
     */
    private static final String COMPARE_TO_SCHEME_KEY =
        "CompareToScheme"; // NOI18N
    private static final String CAPTURE_SNAPSHOT_KEY =
        "CaptureSnapshot"; // NOI18N
    private static final String RELATIVE_SCALE_KEY =
        "RelativeScale"; // NOI18N
    private static final String ABSOLUTE_SCALE_KEY =
        "AbsoluteScale"; // NOI18N
    private static final String COMMON_LEGENDS_KEY =
        "CommonLegends"; // NOI18N
    private static final String RESET_ROTATION_KEY =
        "ResetRotation"; // NOI18N

    /**
     * A panel that is not on screen is not repainted, but its listener has already taken the new
     * values, so its next paint still uses them.
     */
    private static void repaintGLPanelIfShowing(
        final ScalableGLJPanel glPanel)
    {
        if (glPanel.isShowing()) {
            glPanel.repaint();
        }
    }

    /**
     * Both panels draw the same model transformation, so a change to it must repaint both.
     */
    private void repaintGLPanelsIfShowing() {
        GraphPaneController.repaintGLPanelIfShowing(_primaryGLPanel);
        GraphPaneController.repaintGLPanelIfShowing(_comparisonGLPanel);
    }

    /**
     * Derives each action's state from the model in a chain, where every flag counts only if the
     * one before it holds. For example, with no comparison scheme, relative scale and common
     * legends read as unselected and absolute scale as selected, and all three actions are
     * disabled.
     */
    private void updateActions() {
        final boolean hasComparisonScheme = _model.isHasComparisonScheme();
        // Relative scale counts only when a comparison scheme exists, whatever the model's own
        // relative-scale flag says.
        final boolean usesRelativeScale = hasComparisonScheme &&
                                            _model.isComparisonUsesRelativeScale();
        // Common legends count only when relative scale is in effect.
        final boolean usesCommonLegends = usesRelativeScale &&
                                            _model.isComparisonUsesCommonLegends();
        _useRelativeScaleAction.setEnabled(hasComparisonScheme);
        _useRelativeScaleAction.putValue(AbstractAction.SELECTED_KEY,
                                         (Object)(Boolean)usesRelativeScale);
        _useAbsoluteScaleAction.setEnabled(hasComparisonScheme);
        _useAbsoluteScaleAction.putValue(AbstractAction.SELECTED_KEY,
                                         (Object)(Boolean)(!usesRelativeScale));
        // Common legends can be chosen only while relative scale is in effect, not merely while a
        // comparison scheme exists.
        _useCommonLegendsAction.setEnabled(usesRelativeScale);
        _useCommonLegendsAction.putValue(AbstractAction.SELECTED_KEY,
                                         (Object)(Boolean)usesCommonLegends);


        // Action for enabling / disabling Animation
        _toggleAnimationAction.putValue(AbstractAction.SELECTED_KEY,
                                     (Object)(Boolean)(_model.isUseAnimation()));


        // Solid / Translucent Plots
        _toggleSolidPlotsAction.putValue(AbstractAction.SELECTED_KEY,
                (Object)(Boolean)(_model.isSolidPlots()));
    }

    private final Solar5App _app;

    /**
     * This is the same model passed to the constructor; the anonymous listeners below reach it
     * either through this field or through the constructor parameter.
     */
    private final GraphPaneModel _model;
    private final PrimaryPanel _primaryPanel;
    private final ComparisonPanel _comparisonPanel;
    private final ControlPanel _controlPanel;
    /**
     * Taken from the primary and comparison panels in the constructor; these are the components
     * that receive the mouse input and the repaints.
     */
    private final ScalableGLJPanel _primaryGLPanel;
    private final ScalableGLJPanel _comparisonGLPanel;
    /**
     * There is one renderer per panel; every delegate callback that affects both views must update
     * both of them.
     */
    private final S53DPlotJOGLEventListener _primaryGLEventListener;
    private final S53DPlotJOGLEventListener _comparisonGLEventListener;

    private final Action _captureSnapshotAction;
    private final Action _useRelativeScaleAction;
    private final Action _useAbsoluteScaleAction;
    private final Action _useCommonLegendsAction;
    private final Action _resetViewRotationAction;


    // Animation and Solid vs. Translucent Plots
    private final Action _toggleAnimationAction;
    private final Action _toggleSolidPlotsAction;

    /**
     * Holds the comparison choices shown in the control panel's combo box, including the optional
     * snapshot entry whose label snapshotChanged updates.
     */
    private final ComparisonViewSelectionComboBoxModel _comboBoxModel;


    /**
     * A new menu is built on every trigger; its check box items take their checked state from each
     * action's SELECTED_KEY.
     */
    private void showPopup(final MouseEvent event) {
        final JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(_resetViewRotationAction));

        // Adding ToggleAnimationAction
        popupMenu.add(new JCheckBoxMenuItem(_toggleAnimationAction));

        // SolidPlots action
        popupMenu.add(new JCheckBoxMenuItem(_toggleSolidPlotsAction)); 
        // Opens at the click point on whichever GL panel received the event.
        popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }

    /**
     * Wires the panels, listeners and actions together. The model's delegate is set only at the
     * end, so any callback the model makes at registration finds every field of this controller
     * assigned.
     */
    GraphPaneController(
        final Solar5App app,
        final GraphPaneModel model,
        final PrimaryPanel primaryPanel,
        final ComparisonPanel comparisonPanel,
        final ControlPanel controlPanel)
    {
        _app = app;
        _model = model;
        _primaryPanel = primaryPanel;
        _comparisonPanel = comparisonPanel;
        _controlPanel = controlPanel;
        _primaryGLPanel = primaryPanel.getGLPanel();
        _comparisonGLPanel = comparisonPanel.getGLPanel();
        // Read once so that both renderers start in the same solid or translucent mode; later
        // changes arrive through solidPlotsChanged.
        final boolean solidPlots = model.isSolidPlots();
        _primaryGLEventListener = new S53DPlotJOGLEventListener(
            app,
            _primaryPanel.getFont(),
            model.getPrimaryPlot(),
            model.getPrimaryPlotDataModel(),
            solidPlots,
            _primaryGLPanel);
        // The comparison renderer starts with no data model; its data arrives later through
        // comparisonPlotDataModelChanged.
        _comparisonGLEventListener = new S53DPlotJOGLEventListener(
            app,
            _comparisonPanel.getFont(),
            model.getComparisonPlot(),
            null,
            solidPlots,
            _comparisonGLPanel);
        // This single adapter instance is attached to both panels, so they share one stored drag
        // point.
        final MouseInputAdapter mouseInputAdapter =
            new MouseInputAdapter() {
                // The point of the last press or drag step; null means no drag is in progress and
                // drag events are ignored.
                private Point _point;
                @Override
                public final void mousePressed(
                    final MouseEvent event)
                {
                    // The pop-up trigger is checked on both press and release because platforms
                    // differ on which of the two events carries it.
                    if (event.isPopupTrigger()) {
                        showPopup(event);
                        return;
                    }
                    // On a double-click the second press does not record a point. Since the first
                    // release has already cleared it, dragging right after a double-click does
                    // nothing until the next single press.
                    if (event.getClickCount() == 2) {
                        model.resetModelTransformations();
                    }
                    else {
                        _point = event.getPoint();
                    }
                }
                @Override
                public final void mouseReleased(
                    final MouseEvent event)
                {
                    if (event.isPopupTrigger()) {
                        showPopup(event);
                        return;
                    }
                    // Clearing the point ends the drag, so motion reported after release does not
                    // move the model.
                    if (GraphPaneController.WANT_DEBUG_MOUSE_DRAGGING) {
                        _point = null;
                    }
                }

                @Override
                /**
                 * Captures the mouse actions and uses them to determine how
                 * the drag should affect the main view.
                 * Simple drag will rotate the graph.
                 * Alt-drag will zoom the graph.
                 * Shift-drag will pan the graph.
                 * Alt-shift-drag will dolly the graph.
                 */
                public final void mouseDragged(MouseEvent event) {
                    // Drag events with no recorded point do nothing; this happens after a release
                    // or after a double-click.
                    if (_point != null) {

                        // Get the current position.
                        Point point = event.getPoint();

                        // Calculate the change in movement.
                        int xDelta = point.x - _point.x;
                        // The deltas are measured from the previous drag event, not from the
                        // press, because the point is saved at the end of each step; each call
                        // therefore applies a small incremental change.
                        int yDelta = point.y - _point.y;

                        // Modifier mapping: alt alone zooms, shift alone pans, alt plus shift
                        // dollies along Z, and no modifier rotates.
                        boolean altDown = event.isAltDown();
                        boolean shiftDown = event.isShiftDown();

                        // Determine the drag action that we want to execute.
                        boolean shouldZoom = altDown && !shiftDown;
                        boolean shouldDolly = altDown && shiftDown;
                        boolean shouldDrag = !altDown && shiftDown;

                        // The dragging action
                        if (shouldZoom) {
                            // Calculate the new magnification.
                            float mag;
                            // Magnification grows linearly when dragging right and is inverted
                            // when dragging left, so equal opposite drags cancel. For example, +20
                            // pixels gives 1.2 and -20 pixels gives 1/1.2, about 0.833, and the
                            // factor stays positive for any delta.
                            if (xDelta >= 0) {
                                mag = 1.0F + (xDelta/100.0F);
                            } else {
                                mag = 1.0F / (1.0F - (xDelta/100.0F));
                            }
                            _model.magnify(mag);
                        } else if (shouldDrag) {
                            // Fifty pixels make one model unit, and y is negated because screen y
                            // grows downward. For example, dragging 25 right and 50 down
                            // translates by (0.5, -1, 0).
                            _model.translate((float)xDelta / 50.0F, (float)(-yDelta) / 50.0F, 0);
                        } else if (shouldDolly) {
                            // Both deltas are summed and scaled by ten pixels per unit. For
                            // example, 10 right and 10 down moves +2 along Z, while a diagonal
                            // drag up and to the right cancels out.
                            _model.translate(0, 0, (float)(xDelta + yDelta) / 10.0F);
                        } else {
                            // Vertical movement becomes X rotation and horizontal movement becomes
                            // Z rotation, passed in raw pixels; Y rotation is never driven by the
                            // mouse.
                            model.rotate(yDelta, 0.0F, xDelta);
                        }

                        // Save the current position.
                        _point = point;
                    }
                }
            };
        final MouseWheelListener mouseWheelListener =
            new MouseWheelListener() {
                @Override
                public final void mouseWheelMoved(
                    final MouseWheelEvent event)
                {
                    // Negated so that rolling the wheel away from the user gives a positive step;
                    // each notch is one unit of rotation.
                    final int wheelRotation = -event.getWheelRotation();
                    if (event.isShiftDown()) {
                        model.rotate(0.0F, 0.0F, wheelRotation);
                    }
                    else {
                        model.rotate(wheelRotation, 0.0F, 0.0F);
                    }
                }
            };
        // Each GL panel gets its own renderer, but both panels receive the same input listeners.
        _primaryGLPanel.addGLEventListener(_primaryGLEventListener);
        _primaryGLPanel.addMouseListener(mouseInputAdapter);
        _primaryGLPanel.addMouseMotionListener(mouseInputAdapter);
        _primaryGLPanel.addMouseWheelListener(mouseWheelListener);
        _comparisonGLPanel.addGLEventListener(_comparisonGLEventListener);
        // With the flag on, the comparison panel shares the adapter and its drag point, so a
        // gesture on either panel changes the common model.
        if (GraphPaneController.WANT_DEBUG_POPUP_MENU) {
            _comparisonGLPanel.addMouseListener(mouseInputAdapter);
            _comparisonGLPanel.addMouseMotionListener(mouseInputAdapter);
            _comparisonGLPanel.addMouseWheelListener(mouseWheelListener);
        }
        // The combo box offers a snapshot entry only when the model has a snapshot model;
        // otherwise null is passed as the snapshot element.
        final SnapshotModel snapshotModel = model.getSnapshotModel();
        final SnapshotComparisonViewSelectionComboBoxElement snapshotElement;
        if (snapshotModel != null) {
            snapshotElement =
                new SnapshotComparisonViewSelectionComboBoxElement(
                    snapshotModel.getDisplayName());
        }
        else {
            snapshotElement = null;
        }

        // Create the combo box model.
        _comboBoxModel = new ComparisonViewSelectionComboBoxModel(
            model.getSchemeElementList(),
            snapshotElement,
            model.getComparisonSchemeID());

        // Update the comparison scheme when an item is selected.
        final ComparisonViewSelectionComboBox comboBox =
            controlPanel.getComparisonViewSelectionComboBox();
        // On each combo box action, the selected element's scheme ID is pushed to the model; this
        // listener is added before the combo box receives its model.
        comboBox.addActionListener(
            new ActionListener() {
                @Override
                public final void actionPerformed(
                    final ActionEvent event)
                {
                    final ComparisonViewSelectionComboBoxElement element =
                        (ComparisonViewSelectionComboBoxElement)
                        comboBox.getSelectedItem();
                    model.setComparisonSchemeID(element.getSchemeID());
                }
            });
        comboBox.setModel(_comboBoxModel);
        _captureSnapshotAction =
            new AbstractActionWithToolTip(
                CAPTURE_SNAPSHOT_KEY)
            {
                @Override
                public final void actionPerformed(
                    final ActionEvent event)
                {
                    // The snapshot image is taken from the primary panel, so the comparison side
                    // can show what the primary panel shows now.
                    model.setSnapshotImage(_primaryPanel.createImage());
                }
            };
        _useRelativeScaleAction =
            new AbstractActionWithToolTip(
                RELATIVE_SCALE_KEY)
            {
                @Override
                public final void actionPerformed(
                    final ActionEvent event)
                {
                    // Relative scale toggles the model flag, whereas the absolute-scale action
                    // always clears it; choosing absolute scale when it is already in effect
                    // changes nothing.
                    _model.setComparisonUsesRelativeScale(
                        !_model.isComparisonUsesRelativeScale());
                }
            };
        _useAbsoluteScaleAction =
            new AbstractActionWithToolTip(
                ABSOLUTE_SCALE_KEY)
            {
                @Override
                public final void actionPerformed(
                    final ActionEvent event)
                {
                    _model.setComparisonUsesRelativeScale(false);
                }
            };
        _useCommonLegendsAction =
            new AbstractActionWithToolTip(
                COMMON_LEGENDS_KEY)
            {
                @Override
                public final void actionPerformed(
                    final ActionEvent event)
                {
                    // Toggles the flag, but updateActions reports it as selected only while
                    // relative scale is also in effect.
                    _model.setComparisonUsesCommonLegends(
                        !_model.isComparisonUsesCommonLegends());
                }
            };
        _resetViewRotationAction =
            new AbstractActionWithToolTip(
                RESET_ROTATION_KEY)
            {
                @Override
                public final void actionPerformed(
                    final ActionEvent event)
                {
                    // Does the same as a double-click on a GL panel: it resets translation,
                    // rotation and magnification, not just rotation.
                    model.resetModelTransformations();
                }
            };

        // Action to toggle animation
        _toggleAnimationAction = new AbstractAction(
            "Animate Transformations")
        {
            @Override
            public final void actionPerformed(final ActionEvent event)
            {
                model.setUseAnimation(!model.isUseAnimation());
            }
        };


        // Toggle solid/Translucent Plots
        _toggleSolidPlotsAction = new AbstractAction("Solid Plots") {
            @Override
            public final void actionPerformed(ActionEvent event) {
                model.setSolidPlots(!model.isSolidPlots());
            }
        };

        // Binding an action makes each control take its enabled and selected state from that
        // action, which updateActions keeps current.
        controlPanel.getCaptureSnapshotButton().setAction(
            _captureSnapshotAction);
        controlPanel.getUseRelativeScaleCheckBox().setAction(
            _useRelativeScaleAction);
        controlPanel.getUseCommonLegendsCheckBox().setAction(
            _useCommonLegendsAction);
        // The model starts calling back only after this point, once every action and listener
        // above exists.
        model.setDelegate(this);
    }

    /**
     * Both renderers take the same projection, so the two views stay in step before the repaint.
     */
    @Override
    public final void projectionChanged(
        final float fieldOfView,
        final float nearClip,
        final float farClip)
    {
        _primaryGLEventListener.projectionChanged(
            fieldOfView,
            nearClip,
            farClip);
        _comparisonGLEventListener.projectionChanged(
            fieldOfView,
            nearClip,
            farClip);
        repaintGLPanelsIfShowing();
    }


    /**
     Primary and comparison panels repaint due to change in the common
     model's plot translation.
     */
    @Override
    public final void translationChanged(
        final float xTranslation,
        final float yTranslation,
        final float zTranslation)
    {
        _primaryGLEventListener.translationChanged(
            xTranslation,
            yTranslation,
            zTranslation);
        _comparisonGLEventListener.translationChanged(
            xTranslation,
            yTranslation,
            zTranslation);
        // Both renderers are updated before any repaint, so neither panel paints with a stale
        // translation.
        repaintGLPanelsIfShowing();
    }


    /**
     Primary and comparison panels repaint due to change in the common
     model's plot rotation.
     */
    @Override
    public final void rotationChanged(
        final float xRotation,
        final float yRotation,
        final float zRotation)
    {
        _primaryGLEventListener.rotationChanged(
            xRotation,
            yRotation,
            zRotation);
        _comparisonGLEventListener.rotationChanged(
            xRotation,
            yRotation,
            zRotation);
        // Rotation values are the model's totals, not the incremental steps the mouse handlers
        // passed to rotate.
        repaintGLPanelsIfShowing();
    }


    /**
     Primary and comparison panels repaint due to change in the common
     model's plot magnification.
     */
    @Override
    public final void magnificationChanged(
        final float magnification)
    {
        _primaryGLEventListener.magnificationChanged(magnification);
        // Each of these delegate methods updates both renderers first and repaints afterwards.
        _comparisonGLEventListener.magnificationChanged(magnification);
        repaintGLPanelsIfShowing();
    }


    /**
     Comparison panel shows the snapshot model's image, and the combo box
     shows the snapshot model's display name.
     */
    @Override
    public final void snapshotChanged(
        final SnapshotModel model)
    {
        // The snapshot image replaces the comparison graph, and the combo box label is renamed to
        // match the snapshot's display name.
        _comparisonPanel.showSnapshot(model.getImage());
        _comboBoxModel.setSnapshotDisplayName(model.getDisplayName());
        // The comparison state may have changed, so the action states are derived again from the
        // model.
        updateActions();
    }


    /**
     Message replaces comparison panel graph.
     */
    @Override
    public final void messageChanged(
        final String message)
    {
        _comparisonPanel.showMessage(message);
        updateActions();
    }


    /**
     Updates the comparison GL event listener with the plot data model and
     ranges, and shows the comparison panel graph if the plot data model is
     not null.
     */
    @Override
    public void comparisonPlotDataModelChanged(
        final PlotDataModel plotDataModel,
        final S5Range plotRange,
        final S5Range legendRange)
    {
        // A null data model is still passed to the renderer, but the panel switches to the graph
        // view only when the data model is non-null, so a message or snapshot shown earlier stays
        // in place otherwise.
        _comparisonGLEventListener.plotDataModelChanged(
            plotDataModel,
            plotRange,
            legendRange);
        if (plotDataModel != null) {
            _comparisonPanel.showGraph();
        }

        // Only the comparison panel is repainted, since the primary plot does not depend on the
        // comparison data.
        GraphPaneController.repaintGLPanelIfShowing(_comparisonGLPanel);
        updateActions();
    }


    @Override
    public void comparisonPlotRangeChanged(
        final S5Range plotRange,
        final S5Range legendRange)
    {
        // Plot range and legend range are updated together in a single renderer call.
        _comparisonGLEventListener.plotRangeAndLegendRangeChanged(
            plotRange,
            legendRange);

        GraphPaneController.repaintGLPanelIfShowing(_comparisonGLPanel);
        updateActions();
    }


    @Override
    public void comparisonLegendRangeChanged(
        final S5Range legendRange)
    {
        // Only the legend range changes; the plot range the renderer already holds is kept.
        _comparisonGLEventListener.legendRangeChanged(
            legendRange);

        GraphPaneController.repaintGLPanelIfShowing(_comparisonGLPanel);
        updateActions();
    }

    @Override
    public void solidPlotsChanged(boolean solidPlots) {
        // Both renderers switch together so the two views keep the same solid or translucent look.
        _primaryGLEventListener.solidPlotChanged(solidPlots);
        _comparisonGLEventListener.solidPlotChanged(solidPlots);
        repaintGLPanelsIfShowing();
    }
}
