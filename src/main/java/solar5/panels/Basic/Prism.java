/*
 * Draws a box as a front face plus a darker side and top on the geometry of Prism2D. The given
 * color fills the front and its darker() shade fills the side and top. Black outlines go on last
 * so no fill covers an edge. A zero height hides the box from both painting and hit testing unless
 * alwaysPaint is set.
 */
package solar5.panels.Basic;

import heed.utils.Prism2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

class
Prism
    extends Prism2D
{

  public static final int WIDTH_X     = 18;
  public static final int WIDTH_Y     = 0;
  public static final int DEPTH_X     = 12;
  public static final int DEPTH_Y     = 8;

  private final Color faceColor;
  private final Color sideColor;
  private boolean alwaysPaint;

  private String toolTipText;

  final void
  setAlwaysPaint(final boolean value)
  {
    alwaysPaint = value;
  }

  final boolean
  isAlwaysPaint()
  {
    return alwaysPaint;
  }

  final void
  setToolTipText(final String text)
  {
    toolTipText = text;
  }

  final String
  getToolTipText()
  {
    return toolTipText;
  }

  private
  Prism(final int originX, final int originY, final int height, final Color color)
  {
    super(originX,originY,WIDTH_X,WIDTH_Y,DEPTH_X,DEPTH_Y,height);
    faceColor = color;
    // A null color throws here, since darker() is called on it.
    sideColor = color.darker();
  }

  Prism(final Color color)
  {
    // Zero height at the origin keeps a new prism hidden until it is resized or alwaysPaint is
    // set.
    this(0,0,0,color);
  }

  final void
  paint(final Graphics g)
  {
    if(alwaysPaint || getHeight() > 0)
    {
      final Graphics2D g2 = (Graphics2D) g;
      g.setColor(sideColor);
      fillSide(g2);
      fillTop(g2);
      g.setColor(faceColor);
      fillFront(g2);
      g.setColor(Color.BLACK);
      drawTop(g2);
      drawSide(g2);
      drawFront(g2);
    }
  }

  public final void
  setWidthDepth(final int x, final int y, final int w, final int h)
  {
    setChanging(true);
    setWidthX(x);
    setWidthY(y);
    setDepthX(w);
    setDepthY(h);
    setChanging(false);
  }

  @Override
  public final boolean
  contains(final int x, final int y)
  {
    if(alwaysPaint || getHeight() != 0)
      return super.contains(x, y);
    return false;
  }
}
