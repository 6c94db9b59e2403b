package solar5.panels.utils;

import java.awt.Shape;

/**
 * A bar with depth: its outline is the shape itself, and its inner edges are a second shape.
 */
public interface Bar
    extends Shape
{
    float getX();
    float getY();
    float getWidth();
    float getHeight();
    float getDepthX();
    float getDepthY();
    Shape getInsideEdges();
}
