/*
 * Sets up a 60 by 32 house with one window on its front wall, builds the renderer's Model and
 * sizes an offscreen GL2 drawable from the TimeState grid. It displays once before a time state is
 * set. It then sets the state at [11][12] and displays twice more. Afterwards the renderer must
 * report that state, and the RGBA buffer must hold equal, non-zero counts of set red, green and
 * blue bytes. The test is skipped on a headless system.
 */
package heed.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.Draggable;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The sun and shade renderer draws a window on the front of a 60 ft by 32 ft house for a time of
 * day and reads the drawn pixels back, as luminance and, when asked, as an RGBA image.
 */
public class RendererImageTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void imageOfTheSunlitWindowHoldsEveryColour() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final Solar5DataIntegrity sdi = Solar5App.openData(tmp.newFolder("heed")).getSDI();
        sdi.setIdnum0(2);
        sdi.setEwdim(60);
        sdi.setNsdim(32);
        sdi.setInitialFloorplan(true);
        sdi.recalculateSurfaceArea(true);
        sdi.rebuildWindowAssembly(0, 1, false, false);
        // a window on the front wall, as the window layout's drop places it
        final WindowsModel3D windows = new WindowsModel3D(sdi);
        final BuildingModel3D house = sdi.getBuildingModel3DRef();
        final Rectangle cells = house.findModelCellBoundsForHabitable();
        // x is the centre of the habitable cell bounds times the cell width; y is 0.51 below their
        // low-y edge times the cell height, placing the window just outside the front wall.
        final Draggable window = new Draggable(windows.copyOfDraggableKindList().get(0), 0,
                (float) ((cells.x + cells.width / 2.0) * house.getBuildingGridCellWidth()),
                (float) (cells.y * house.getBuildingGridCellHeight()) - 0.51f, 6);
        sdi.setWindowquantity(0, 1);
        window.updateSDILocation(sdi);
        windows.addDraggable(window);

        final Model model = new Model(Solar5App.getApplication(), sdi, windows);
        final TimeState[][] states = new TimeState[12][];
        // drawableSize fills the twelve rows of states as it computes the size, which is why
        // states[11][12] can be read afterwards.
        final Dimension size = TimeState.drawableSize(states, model);
        // The width is replaced by rowBytes(width, 1) before the buffers and the drawable are
        // sized, so all three agree on the row length; the image buffer takes 4 bytes per pixel.
        size.width = Renderer.rowBytes(size.width, 1);
        final TimeState noon = states[11][12];
        final byte[] luminance = new byte[size.width * size.height];
        final byte[] image = new byte[size.width * size.height * 4];
        final Renderer renderer = new Renderer(model, luminance, image);
        final GLProfile profile = GLProfile.get(GLProfile.GL2);
        final GLOffscreenAutoDrawable drawable = GLDrawableFactory.getFactory(profile)
                .createOffscreenAutoDrawable(null, new GLCapabilities(profile), null, size.width, size.height);
        try {
            drawable.addGLEventListener(renderer);
            drawable.display();
            renderer.setTimeState(noon);
            drawable.display();
            drawable.display();
        } finally {
            drawable.destroy();
            // Both releases sit in finally, so the drawable and the renderer are freed even if a
            // display throws.
            renderer.dispose();
        }
        assertSame(noon, renderer.timeState());

        // the window is drawn white where the sun reaches it: red, green and blue alike
        int red = 0, green = 0, blue = 0;
        // Only the state's own drawable area is scanned, reading 4 bytes per pixel in red, green,
        // blue, alpha order.
        for (int pixel = 0; pixel < noon.drawableWidth() * noon.drawableHeight(); pixel++) {
            red += image[4 * pixel] != 0 ? 1 : 0;
            green += image[4 * pixel + 1] != 0 ? 1 : 0;
            blue += image[4 * pixel + 2] != 0 ? 1 : 0;
        }
        assertTrue(red > 0);
        // Matching counts of non-zero red, green and blue bytes fit a window drawn white, where
        // all three channels are set together.
        assertEquals(red, green);
        assertEquals(red, blue);
    }
}
