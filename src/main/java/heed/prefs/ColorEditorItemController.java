package heed.prefs;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The controller for an item on a color preferences panel.
 */
final class ColorEditorItemController implements ColorEditorItemModelDelegate {
    /**
     * The controller's revert button.
     */
    private final RevertButton _revertButton;

    /**
     * The controller's item label.
     */
    private final Label _label;

    /**
     * The controller's color button.
     */
    private final ColorButton _colorButton;

    /**
     * Constructs a color editor item controller.
     *
     * @param itemModel the item model whose state will govern this
     *                  instance.
     * @param revertButton the button that reverts the color.
     * @param label the item's label.
     * @param colorButton the button that shows the color.
     */
    ColorEditorItemController(final ColorPreferencesModel.ColorEditorItemModel itemModel, final RevertButton revertButton, final Label label, final ColorButton colorButton) {
        // The fields are set before any listener or delegate is registered, because the callbacks
        // read them.
        _revertButton = revertButton;
        _label = label;
        _colorButton = colorButton;

        revertButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // The button is disabled before reverting; only colorChanged sets it enabled
                // again, from canRevertColor.
                revertButton.setEnabled(false);
                itemModel.revert();
            }
        });

        label.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent event) {
                // Clicking the label selects the item just as the button does, and keyboard focus
                // then moves to the color button.
                itemModel.select();
                _colorButton.requestFocusInWindow();
            }
        });

        colorButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // A toggle button flips itself on click. selectedChanged then sets its state from
                // the model, so the model decides.
                itemModel.select();
            }
        });

        // Registered last, so that any delegate callback finds the controller fully set up.
        itemModel.setDelegate(this);
    }

    /**
     * Highlights the label and shows that the color button is selected
     * iff the item model is selected.
     */
    @Override
    public final void selectedChanged(boolean selected) {
        // Both views follow the model's selection, whether it changes here or elsewhere.
        _label.setHighlighted(selected);
        _colorButton.setSelected(selected);
    }

    /**
     * Displays the new color and enables the revert button iff
     * the color can be reverted.
     *
     * @param color the new color.
     * @param canRevertColor whether the color can be reverted.
     *
     */
    @Override
    public final void colorChanged(Color color, boolean canRevertColor) {
        _colorButton.setColor(color);
        // The revert button is enabled only while canRevertColor is true.
        _revertButton.setEnabled(canRevertColor);
    }
}
