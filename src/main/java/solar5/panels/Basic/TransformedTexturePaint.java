/*
 * Texture paint whose tile pattern also goes through a stored AffineTransform, on top of the
 * transform the drawing context passes in.
 */
package solar5.panels.Basic;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

class TransformedTexturePaint extends TexturePaint {
    private final AffineTransform _textureTransform;

    TransformedTexturePaint( BufferedImage img, Rectangle2D anchor, AffineTransform textureTransform ) {
        super( img, anchor );
        // Copied, so later changes to the caller's transform leave this paint unchanged.
        _textureTransform = new AffineTransform( textureTransform );
    }

    @Override
    public final PaintContext createContext(
        ColorModel         colorModel,
        Rectangle          deviceBounds,
        Rectangle2D        userBounds,
        AffineTransform    xform,
        RenderingHints     hints
    ) {
        // Copies xform first because concatenate changes its receiver in place; points pass
        // through the texture transform before xform.
        AffineTransform tempTransform = new AffineTransform( xform );
        tempTransform.concatenate( _textureTransform );

        return super.createContext(
            colorModel,
            deviceBounds,
            userBounds,
            tempTransform,
            hints );
    }
}
