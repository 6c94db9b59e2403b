package heed.prefs;

import java.awt.Color;

/**
 * Receives the changes of one color item of a {@link ColorPreferencesModel}.
 */
interface ColorEditorItemModelDelegate {

    /**
     * The item was selected or deselected.
     *
     * @param selected   whether the item is now selected
     */
    void selectedChanged(boolean selected);

    /**
     * The item's color changed.
     *
     * @param color            the new color
     * @param canRevertColor   whether the color differs from its default
     */
    void colorChanged(Color color, boolean canRevertColor);
}
