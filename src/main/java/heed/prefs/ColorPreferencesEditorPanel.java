package heed.prefs;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * The view class for editing color preferences, displaying the selected color
 * and allowing a revert to the original color.
 * 
 * @see  ColorPreferencesEditorPanelController
 */
final class ColorPreferencesEditorPanel extends JPanel {
    
    /* --- Instance Variables --- */
    
    /**
     * The preview panel displaying the current working color while the user
     * interacts with the {@link #_colorChooser}.  Clicking on this reverts to the
     * {@link PreviewPanel#getOriginalColor()}.
     */
    private final PreviewPanel _previewPanel;
    
    /**
     * The specialized {@link ColorChooser} for displaying color swatches, defining new
     * colors, and controlling the {@link #_previewPanel}.
     */
    private final ColorChooser _colorChooser;
    
    /**
     * The {@link JPanel} that will display the items needed to edit each kind of color
     * preference.
     */
    private final JPanel _itemsPanel;
    
    /* --- Constructors --- */
    
    /**
     * Creates a new panel for editing color preferences.
     */
    ColorPreferencesEditorPanel() {
        super(new BorderLayout());
        this._previewPanel = new PreviewPanel();
        // The preview panel must exist before the chooser, which is built around that same
        // instance. The controller later gets both instances from this panel.
        this._colorChooser = new ColorChooser(_previewPanel);
        // The panel starts empty. ColorPreferencesEditorPanelController fills it with one row per
        // color item.
        this._itemsPanel = new JPanel(new GridBagLayout());
        
        /*
         * Organize the GUI items into this panel
         */
        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(_colorChooser, BorderLayout.CENTER);
        mainPanel.add(new InstructionsTextArea(), BorderLayout.SOUTH);
        final JPanel itemsPanelWithSeparator = new JPanel(new BorderLayout());
        itemsPanelWithSeparator.add(_itemsPanel, BorderLayout.CENTER);
        // The vertical separator on the list's east edge divides it from the chooser.
        itemsPanelWithSeparator.add(new JSeparator(SwingConstants.VERTICAL), BorderLayout.EAST);
        // The item list in WEST keeps its preferred width, and the chooser in CENTER gets the
        // remaining space.
        this.add(itemsPanelWithSeparator, BorderLayout.WEST);
        this.add(mainPanel, BorderLayout.CENTER);
    }
    
    /* --- Methods --- */
    
    /**
     * Accessor method for the {@link PreviewPanel}.
     * 
     * @return  the preview panel
     */
    final PreviewPanel getPreviewPanel() {
        return _previewPanel;
    }
    
    /**
     * Accessor method for the <i>Color Chooser</i> panel.
     * 
     * @return   the color chooser for editing the color using the preview panel
     */
    final ColorChooser getColorChooser() {
        return _colorChooser;
    }
    
    /**
     * Accessor method for the {@link #_itemsPanel}.
     * 
     * @return   the panel with the list of color editor items for editing colors
     */
    final JPanel getItemsPanel() {
        return _itemsPanel;
    }
    
}
