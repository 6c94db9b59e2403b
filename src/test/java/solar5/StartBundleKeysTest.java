package solar5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ResourceBundle;

import org.junit.Test;

/**
 * Job 1: the keys the start reads before the first screen. A missing one throws in a debug build,
 * and some throw or break in every build (Basecase titles, the title screen's font sizes, the data
 * integrity messages it indexes up to 300).
 */
public class StartBundleKeysTest {

    private static final String[] START_KEYS = {
        "scr.FirstLight.t1", "scr.FirstLight.loading", "scr.WaitFrame.loading", "scr.WaitFrame.loaded",
        "scr.Basecase.WhatIsTheNameOfThisProject.default", "scr.titlescrn.header", "scr.titlescrn.body1",
        "scr.titlescrn.body2", "scr.titlescrn.list", "scr.titlescrn.body3", "scr.titlescrn.bold",
        "scr.titlescrn.footer1", "scr.titlescrn.footer2", "scr.startup.02", "scr.Wait.01",
        "strings.WindowOrientationName.frontwindow", "color.ModelView3DColor.draggableSide",
        "color.BuildingCellColor.Building", "Logger.str.err", "Directory.str.notCreated",
        "progress.solar5ServerCreateStarted", "progress.loadingSchemeDat", "progress.serverPreloadDone",
    };

    @Test
    public void startPathKeysAreDefinedAndUsable() {
        final ResourceBundle bundle = Properties.heedDefaultResourceBundle();
        for (final String key : START_KEYS) {
            assertTrue(key, bundle.containsKey(key));
        }
        for (final String delta : new String[] {"body", "header", "footer"}) {
            Integer.parseInt(Properties.getScreenString("titlescrn", "fontSizeDelta." + delta));
        }
        assertTrue(Properties.getScreenChoices("Basecase", "Titles").length >= 15);
        assertTrue(Properties.getScreenLines("Solar5DataIntegrityMisc").length >= 301);
        assertEquals("HEED", Properties.getConfigString("target"));
        assertEquals(Properties.getConfigString("target"), Properties.getHelpResourceString("help.target"));
    }
}
