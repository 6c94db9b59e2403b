package heed.prefs;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The controller component of the model-view-controller (MVC) pattern used by {@code
 * ColorPreferencesEditorPanel}.  This class connects the color editor items and the
 * preview panel to the preferences model, and responds to model color changes by
 * updating the color chooser and the preview panel.
 */
final class ColorPreferencesEditorPanelController
        implements ColorPreferencesModelDelegate {
    
    /* --- Instance Variables --- */
    
    /**
     * The {@link PreviewPanel} (part of the {@code ColorPreferencesEditorPanel} view
     * class) showing the color of the {@link #_colorChooser}.
     */
    private final PreviewPanel _previewPanel;
    
    /**
     * The {@link ColorChooser} for editing the {@link #_previewPanel}.
     */
    private final ColorChooser _colorChooser;
    
    /* --- Constructors --- */
    
    /**
     * Connects the given {@code model} to the given
     * {@code colorPreferencesEditorPanel}, creating a color editor item for each
     * {@link ColorPreferencesModel.ColorEditorItemModel}.  Changes in the color
     * chooser are shown in the preview panel and set into the model, and the
     * controller registers itself as the model's delegate.
     * 
     * @param model      the model with the color preferences to edit
     * @param colorPreferencesEditorPanel   the view with the objects displaying the
     *                 model's data for the user
     */
    ColorPreferencesEditorPanelController(
            final ColorPreferencesModel model,
            final ColorPreferencesEditorPanel colorPreferencesEditorPanel) {
        // This runs before the fields are assigned, which works because createColorEditorItems is
        // static and uses only its arguments.
        createColorEditorItems(model, colorPreferencesEditorPanel.getItemsPanel());
        this._previewPanel = colorPreferencesEditorPanel.getPreviewPanel();
        this._colorChooser = colorPreferencesEditorPanel.getColorChooser();
        /* Set up the Reverter by making a mouse listener for the preview panel that 
         * changes the chooser to the original color when it is clicked. */
        _previewPanel.addMouseListener(new MouseAdapter() {
            
            @Override
            public final void mouseClicked(final MouseEvent mouseEvent) {
                // Setting the chooser can fire the change listener below. In that case the
                // original color is also written back to the model, not just shown.
                _colorChooser.setColor(_previewPanel.getOriginalColor());
            }
        });
        _colorChooser.getSelectionModel().addChangeListener(new ChangeListener() {
            
            @Override
            public final void stateChanged(final ChangeEvent e) {
                // Each chooser change updates both the preview and the model, so the model always
                // follows the chooser.
                final Color color = _colorChooser.getColor();
                _previewPanel.setCurrentColor(color);
                model.setColor(color);
            }
            
        });
        // The delegate is registered last, so colorChanged cannot arrive before _colorChooser and
        // _previewPanel are set.
        model.setDelegate(this);
    }
    
    /* --- Methods --- */
    
    /**
     * Handles the creation of the GUI color editor components for each editor item in
     * {@code model}.  For each {@code ColorPreferencesModel.ColorEditorItemModel} in
     * {@code model.getColorEditorItemModelArray()}, this method adds a revert button,
     * a label and a color button to {@code itemsPanel} and connects them to the item
     * model with a {@code ColorEditorItemController}.  All color buttons share one
     * button group.
     * 
     * @param model   the source of the data set into the list of editor items
     * @param itemsPanel   the panel holding the list of editor items for each color
     */
    private static final void createColorEditorItems(
            final ColorPreferencesModel model, final JPanel itemsPanel) {
        
        final ButtonGroup colorButtonGroup = new ButtonGroup();
        
        final GridBagConstraints revertButtonConstraints = new GridBagConstraints();
        revertButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The clones are taken after fill is set, so they inherit it. gridx is then set on each
        // copy separately.
        final GridBagConstraints labelConstraints =
                (GridBagConstraints) revertButtonConstraints.clone();
        final GridBagConstraints colorButtonConstraints =
                (GridBagConstraints) revertButtonConstraints.clone();
        // gridy is left at RELATIVE, so each add goes below the last component added in the same
        // column. That gives one row per item: revert button, label and color button in columns 0,
        // 1 and 2.
        revertButtonConstraints.gridx = 0;
        labelConstraints.gridx = 1;
        colorButtonConstraints.gridx = 2;
        
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        colorButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        // To save space, each item has a tool tip to describe its purpose
        for (final ColorPreferencesModel.ColorEditorItemModel colorEditorItemModel :
                model.getColorEditorItemModelArray()) {
            final String toolTipText = colorEditorItemModel.getToolTipText();
            final RevertButton revertButton = new RevertButton();
            final Label label =
                            new Label(colorEditorItemModel.getLabelText(), toolTipText);
            final ColorButton colorButton =
                            new ColorButton(colorEditorItemModel.getColor(), toolTipText);
            // A ButtonGroup allows only one selected color button at a time, across all items.
            colorButtonGroup.add(colorButton);
            itemsPanel.add(revertButton, revertButtonConstraints);
            itemsPanel.add(label, labelConstraints);
            itemsPanel.add(colorButton, colorButtonConstraints);
            /* The GUI components for each color editor item are associated with the 
             * ColorEditorItemModel through the ColorEditorItemController (like a mini
             * MVC pattern).
             */
            new ColorEditorItemController(colorEditorItemModel,
                    revertButton, label, colorButton);
        }
    }
    
    /**
     * Updates the color chooser and the preview panel's original color when the
     * model's color changes.
     *
     * @param color   the changed model color preference
     */
    @Override
    public final void colorChanged(final Color color) {
        // The preview's original color is replaced too, so a later click on the preview reverts to
        // this newly supplied color.
        _colorChooser.setColor(color);
        _previewPanel.setOriginalColor(color);
    }
    
}
