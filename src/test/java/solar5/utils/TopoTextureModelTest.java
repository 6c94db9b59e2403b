package solar5.utils;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * A 3D graph's colour scale: the texture of its colours and the colour at a height on it.
 */
public class TopoTextureModelTest
{
    @Test
    public void textureIsWholeAfterAColourIsLookedUp()
    {
        final TopoTextureModel model = new TopoTextureModel(new Color[] { Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED }, 8);
        assertEquals(Color.YELLOW, model.getColorAtLocation(0.5f, new byte[3]));

        final ByteBuffer texture = model.getBuffer();
        assertEquals(8 * 3, texture.remaining());
        assertEquals(0, texture.get(0));
        assertEquals(0, texture.get(1));
        assertEquals((byte) 255, texture.get(2));
    }
}
