/*
 * Immutable shape of a bar drawn as a box: the shape itself is the outline of a width-by-height
 * front face pushed back by (depthX, depthY), and getInsideEdges gives the lines inside that
 * outline. Both paths are built once in the constructor from the same six numbers, which are kept
 * for the getters and for paramString.
 */
package solar5.panels.utils;

import java.awt.Shape;
import java.awt.geom.Path2D;

public class BasicBar
    extends UnmodifiableShape
    implements Bar
{

    // Closed outline of the front face extruded by (depthX, depthY).
    private static Path2D outsideEdgesPath(float x,
                                           float y,
                                           float width,
                                           float height,
                                           float depthX,
                                           float depthY)
    {
        // For example, x=0, y=0, width=10, height=20, depthX=3 and depthY=-2 give the points
        // (0,0), (10,0), (13,-2), (13,18), (3,18) and (0,20).
        float x1 = x + width;
        float y1 = y + height;
        float x2 = x1 + depthX;
        float y2 = y1 + depthY;

        Path2D path = new Path2D.Float();
        path.moveTo(x,  y );    // 0.
        path.lineTo(x1, y );    // 1.
        path.lineTo(x2, y+depthY); // 2.
        path.lineTo(x2, y2);    // 3.
        path.lineTo(x+depthX, y2); // 4.
        path.lineTo(x,  y1);    // 5.
        path.closePath();       // Back to 0.
        return path;
    }

    // Open path of the front face's inner edges and the edge to the far corner.
    private static Path2D insideEdgesPath(float x,
                                          float y,
                                          float width,
                                          float height,
                                          float depthX,
                                          float depthY)
    {
        // With the same numbers, this draws (10,0) down to (10,20) and across to (0,20), then a
        // separate stroke from (10,20) to (13,18).
        float x1 = x + width;
        float y1 = y + height;
        float x2 = x1 + depthX;
        float y2 = y1 + depthY;

        Path2D path = new Path2D.Float();
        path.moveTo(x1, y );    // 1.
        path.lineTo(x1, y1);    // Front face corner.
        path.lineTo(x,  y1);    // 5.
        // moveTo starts a new subpath, so the depth edge is not joined to point 5.
        path.moveTo(x1, y1);    // Front face corner.
        path.lineTo(x2, y2);    // 3.
        return path;
    }

    @Override
    protected String paramString()
    {
        return super.paramString() +
               ",x="      + _x +
               ",y="      + _y +
               ",width="  + _width +
               ",height=" + _height +
               ",depthX=" + _depthX +
               ",depthY=" + _depthY;
    }

    private final float _x;
    private final float _y;
    private final float _width;
    private final float _height;
    private final float _depthX;
    private final float _depthY;
    /**
     * An open path held apart from the closed outline that this object itself represents.
     */
    private final UnmodifiableShape _insideEdges;

    public BasicBar(float x,
                    float y,
                    float width,
                    float height,
                    float depthX,
                    float depthY)
    {
        // The outline must exist before any field is set, so it is computed by a static helper
        // inside the super call.
        super(outsideEdgesPath(x,  y,  width,  height,  depthX,  depthY));

        _x      = x;
        _y      = y;
        _width  = width;
        _height = height;
        _depthX = depthX;
        _depthY = depthY;
        _insideEdges = new UnmodifiableShape(
            insideEdgesPath(x,  y,  width,  height,  depthX,  depthY));
    }

    public final float getX()      { return _x; }
    public final float getY()      { return _y; }
    public final float getWidth()  { return _width; }
    public final float getHeight() { return _height; }
    public final float getDepthX() { return _depthX; }
    public final float getDepthY() { return _depthY; }
    public final Shape getInsideEdges() { return _insideEdges; }

}
