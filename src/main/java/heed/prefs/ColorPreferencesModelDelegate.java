package heed.prefs;

import java.awt.Color;

/**
 * Receives the color of the selected item of a {@link ColorPreferencesModel}.
 */
interface ColorPreferencesModelDelegate {

    /**
     * The selected item's color changed, or another item was selected.
     *
     * @param color   the selected item's color
     */
    void colorChanged(Color color);
}
