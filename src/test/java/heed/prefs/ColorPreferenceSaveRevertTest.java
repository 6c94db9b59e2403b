package heed.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.PreferenceChangeListener;

import org.junit.Test;

/**
 * A colour changed in the colour preferences editor's model is told to
 * the open views, is kept in the user's preferences for the next start, and
 * Revert brings back the default.
 */
public class ColorPreferenceSaveRevertTest {

    @Test
    public void colourIsSavedAnnouncedAndReverted() throws Exception {
        final java.util.prefs.Preferences store =
                java.util.prefs.Preferences.userRoot().node("heed").node("colors");
        final String saved = store.get(ColorPreferences.KEY_BUILDING, null);
        final Color chosen = new Color(12, 34, 56);
        final CountDownLatch announced = new CountDownLatch(1);
        final PreferenceChangeListener listener = event -> {
            if (ColorPreferences.KEY_BUILDING.equals(event.getKey())) {
                announced.countDown();
            }
        };
        ColorPreferences.addPreferenceChangeListener(listener);
        try {
            final ColorPreferencesModel model = new ColorPreferencesModel();
            // The first item, selected when the editor opens, is the building colour.
            model.setColor(chosen);
            assertEquals(chosen, ColorPreferences.getBuildingColor());
            assertTrue(announced.await(5, TimeUnit.SECONDS));
            store.flush();
            store.sync();
            assertEquals(chosen.getRGB(), store.getInt(ColorPreferences.KEY_BUILDING, 0));

            model.getColorEditorItemModelArray()[0].revert();
            assertEquals(ColorPreferences.DEFAULT_BUILDING_COLOR, ColorPreferences.getBuildingColor());
            assertFalse(java.util.Arrays.asList(store.keys()).contains(ColorPreferences.KEY_BUILDING));
        } finally {
            ColorPreferences.removePreferenceChangeListener(listener);
            if (saved != null) {
                store.put(ColorPreferences.KEY_BUILDING, saved);
            }
        }
    }
}
