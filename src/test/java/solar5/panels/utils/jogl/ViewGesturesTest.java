package solar5.panels.utils.jogl;

import static org.junit.Assert.assertEquals;

import com.jogamp.opengl.GLAutoDrawable;

import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Mouse gestures on a 3D pane, sent to the pane the way AWT delivers them: a drag turns
 * the view, a Shift drag pans, an Alt drag zooms and the wheel tilts.
 */
public class ViewGesturesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ScalableGLJPanel pane;
    private DefaultViewRotation rotation;
    private DefaultViewOffset offset;

    @Before
    public void openView() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final File dir = tmp.newFolder("heed");
        final Solar5DataIntegrity sdi = Solar5App.openData(dir).getSDI();
        // the base case is read-only, so a press picks nothing and every drag moves the view
        sdi.setIdnum0(0);
        pane = new ScalableGLJPanel(true);
        pane.setSize(400, 300);
        rotation = new DefaultViewRotation();
        offset = new DefaultViewOffset(0, 0, -600);
        final JOGLEventListener view = new JOGLEventListener(Solar5App.getApplication(), sdi, pane,
                new DefaultPerspectiveProjection(20, 20, 2000), rotation, offset,
                new DefaultBuildingRotation(), false, new WindowsModel3D(sdi), false);
        view.addListeners();
    }

    private void drag(final int modifiers, final int dx, final int dy)
    {
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK, 200, 150, 1, false, MouseEvent.BUTTON1));
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_DRAGGED, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK, 200 + dx, 150 + dy, 0, false, MouseEvent.NOBUTTON));
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, modifiers, 200 + dx, 150 + dy, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void dragTurnsShiftDragPansAltDragZoomsWheelTilts()
    {
        // a quarter of the width turns the view 45 degrees; the tilt stays within -90..0
        drag(0, 100, -30);
        assertEquals(45, rotation.getZRotation(), 0.01);
        assertEquals(-63, rotation.getXRotation(), 0.01);

        drag(InputEvent.SHIFT_DOWN_MASK, 40, 25);
        assertEquals(40, offset.getXOffset(), 0.01);
        assertEquals(-25, offset.getYOffset(), 0.01);
        assertEquals(45, rotation.getZRotation(), 0.01);

        drag(InputEvent.ALT_DOWN_MASK, 100, 0);
        assertEquals(2, offset.zoom(), 0.001);

        pane.dispatchEvent(new MouseWheelEvent(pane, MouseEvent.MOUSE_WHEEL, 0, 0, 200, 150, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 3));
        assertEquals(-66, rotation.getXRotation(), 0.01);
    }

    /** A frame of the pane draws what the listener draws, once. */
    @Test
    public void frameOfAScalableListenerDrawsOnce()
    {
        final int[] frames = new int[1];
        final ScalableGLEventListener listener = new ScalableGLEventListener(Solar5App.getApplication())
        {
            @Override
            protected void draw(final GLAutoDrawable drawable)
            {
                frames[0]++;
            }
        };
        listener.display(pane);
        assertEquals(1, frames[0]);
    }
}
