/*
 * Paints a box at panel scale as a front rectangle, a darker side quadrilateral beside it and an
 * optional top quadrilateral, each filled and then outlined in drawColor. paintPrism builds a
 * throwaway instance for each call. The constructor negates height and sheight and computes both
 * polygons already mapped through the ScaleCenterPanel, so paint only draws stored points. The
 * front fill goes down first, so the side and top fills and all outlines lie over it.
 */
package solar5.panels.Basic;

import java.awt.Color;
import java.awt.Graphics;

import solar5.utils.ScaleCenterPanel;

class
Prism2
{
  private int x,y,width,height,swidth,sheight;
  private Color fillColor,drawColor,sColor;
  private boolean hasTop,hasBase;
  private int[] xs = new int[4],ys = new int[4],xt = new int[4],yt = new int[4];
  private ScaleCenterPanel sc;

  public static void
  paintPrism(Graphics g, int x, int y, int width, int height, int swidth, int sheight, Color fillColor, Color drawColor,
             boolean hasTop, boolean hasBase, ScaleCenterPanel sc)
  {
    Prism2 p = new Prism2(x,y,width,height,swidth,sheight,fillColor,drawColor,hasTop,hasBase,sc);
    p.paint(g);
  }

  private void
  setSidePolygon()
  {
    // Worked case before scaling, with x=0, y=100, width=20, height=50, swidth=10 and sheight=5
    // (stored as -50 and -5): the corners come out (20,101), (30,96), (30,45) and (20,50).
    xs[0] = x + width;
    ys[0] = y + 1  ;
    xs[1] = xs[0] + swidth;
    ys[1] = ys[0] + sheight;
    xs[2] = xs[1];
    ys[2] = ys[1] + height - 1;
    xs[3] = xs[0];
    ys[3] = ys[0] + height - 1;
    //set points in screen location
    for(int i = 0;i < xs.length;i ++)
    {
      xs[i] = sc.x(xs[i]);
      ys[i] = sc.y(ys[i]);
    }
  }

  private void
  setTopPolygon()
  {
    // The same case gives top corners (0,50), (21,50), (31,45) and (10,45), starting at the
    // front's y + height edge and shifted back by the side offsets.
    xt[0] = x;
    yt[0] = y + height;
    xt[1] = x + width + 1;
    yt[1] = yt[0];
    xt[2] = xt[1] + swidth;
    yt[2] = yt[1] + sheight;
    xt[3] = x + swidth;
    yt[3] = yt[2];
    for(int i = 0;i < xt.length;i ++)
    {
      xt[i] = sc.x(xt[i]);
      yt[i] = sc.y(yt[i]);
    }
  }

  public
  Prism2(int x,int y,int width,int height, int swidth, int sheight, Color fillColor,Color drawColor,
                    boolean hasTop,boolean hasBase,ScaleCenterPanel sc)
  {
    // Both are negated so that y + height and y + sheight fall on the other side of y; every
    // polygon and the front rectangle are built from these signed values.
    this.x = x; this.y = y; this.width = width; this.height = -height;
    this.swidth = swidth; this.sheight = -sheight;
    this.fillColor = fillColor; this.drawColor = drawColor;
    sColor = fillColor.darker();
    this.hasTop = hasTop; this.hasBase = hasBase;
    this.sc = sc;
    setSidePolygon();
    setTopPolygon();
  }

  private void
  fillFront(Graphics g)
  {
    g.setColor(fillColor);
    g.fillRect(sc.x(x),sc.y(y + height),sc.x(width),sc.y(-height));
  }

  private void
  drawFront(Graphics g)
  {
    g.setColor(drawColor);
    g.drawRect(sc.x(x),sc.y(y + height),sc.x(width),sc.y(-height));
  }

  private void
  fillSide(Graphics g)
  {
    g.setColor(sColor);
    g.fillPolygon(xs,ys,4);
  }

  private void
  drawSide(Graphics g)
  {
    g.setColor(drawColor);
    //redraw the outside edges over the filled side.
    g.drawLine(xs[0],ys[0],xs[1],ys[1]);
    g.drawLine(xs[1],ys[1] - 1,xs[2],ys[2]);
    g.drawLine(xs[2],ys[2] + 1,xs[3],ys[3] + 1);
  }

  private void
  fillTop(Graphics g)
  {
    g.setColor(sColor);
    g.fillPolygon(xt,yt,4);
  }

  private void
  drawTop(Graphics g)
  {
    g.setColor(drawColor);
    //redraw the outside edges over the filled top.
    g.drawLine(xt[2] - 1,yt[2],xt[3],yt[3]); //back line
    g.drawLine(xt[3],yt[3],xt[0],yt[0]);     //left line
  }

  public void
  paint(Graphics g)
  {
    fillFront(g);
    fillSide(g);
    if(hasTop)
    {
      fillTop(g);
      drawTop(g);
    }
    drawSide(g);
    drawFront(g);
  }
}
