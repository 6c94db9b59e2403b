package solar5.panels.Basic;

import java.awt.Color;
import java.awt.Graphics;

@Deprecated
class OldPrism {

  private int x, y, width, height, swidth, sheight;
  private Color fillColor, drawColor, sColor;
  private int[] xs = new int[4];
  private int[] ys = new int[4];
  private int[] xt = new int[4];
  private int[] yt = new int[4];
  private boolean hasTop, hasBase;

  public static void paintPrism(Graphics g, int x, int y,
      int width, int height, int swidth, int sheight,
      Color fillColor, Color drawColor, 
      boolean hasTop, boolean hasBase) {

    OldPrism p = new OldPrism(x, y, width, height, swidth, sheight,
      fillColor, drawColor, hasTop, hasBase);
    p.paint(g);
  }

  /**
   * The side face is a parallelogram off the front's right edge, shifted by swidth and sheight.
   * For example, x=10, y=100, width=20, height=30, swidth=5, sheight=4 give xs 30,35,35,30 and ys
   * 101,97,66,70.
   */
  private void setSidePolygon() {
    xs[0] = x + width;
    ys[0] = y + 1;

    xs[1] = xs[0] + swidth;
    ys[1] = ys[0] + sheight;

    xs[2] = xs[1];
    ys[2] = ys[1] + height - 1;

    xs[3] = xs[0];
    ys[3] = ys[0] + height - 1;

  }

  /**
   * The top face runs along the front's top edge and is shifted by the same side offsets.
   */
  private void setTopPolygon() {
    xt[0] = x;
    yt[0] = y + height;

    xt[1] = x + width + 1;
    yt[1] = yt[0];

    xt[2] = xt[1] + swidth;
    yt[2] = yt[1] + sheight;

    xt[3] = x + swidth;
    yt[3] = yt[2];
  }

  /** create a Prism.
   * @param x - x position of bottom-left
   * @param y - y position of bottom-left
   * @param width - front width (from left to right )
   * @param height - front height (from bottom to top)
   * @param swidth - side width (from left to right )
   * @param sheight - side height (from bottom to top)
   * @param fillColor - coloring the defined area
   * @param drawColor - coloring of boundary
   * @param hasTop - whether draw the top of prism
   * @param hasBase - whether the prism has a base (unused)
   */
  public OldPrism(int x, int y,
      int width, int height, int swidth, int sheight,
      Color fillColor, Color drawColor, 
      boolean hasTop, boolean hasBase) {

    this.x = x;
    this.y = y;
    this.width = width;
    // Heights are negated because screen y grows downward, so y plus height lies above the
    // bottom-left anchor.
    this.height = -height;
    this.swidth = swidth;
    this.sheight = -sheight;
    this.fillColor = fillColor;
    this.drawColor = drawColor;
    sColor = fillColor.darker();
    this.hasTop = hasTop;
    this.hasBase = hasBase;
    setSidePolygon();
    setTopPolygon();
  }

  private void fillFront( Graphics g ) {
    g.setColor( fillColor );
    // fillRect needs a positive height, so the sign is undone and the top edge is used as the
    // origin.
    g.fillRect( this.x, this.y + this.height,
        this.width, -this.height );
  }

  private void drawFront( Graphics g ) {
    g.setColor( drawColor );
    g.drawRect( this.x, this.y + this.height,
        this.width, -this.height );
  }

  private void fillSide( Graphics g ) {
    g.setColor( sColor );
    g.fillPolygon(xs,ys,4);
  }

  private void drawSide( Graphics g ) {
    g.setColor( drawColor );
    g.drawLine(xs[0], ys[0], xs[1], ys[1]);
    g.drawLine(xs[1], ys[1]-1, xs[2], ys[2]);
    g.drawLine(xs[2], ys[2]+1, xs[3], ys[3]+1);
  }

  private void fillTop( Graphics g ) {
    g.setColor( sColor );
    g.fillPolygon(xt,yt,4);
  }

  private void drawTop( Graphics g ) {
    g.setColor( drawColor );
    g.drawLine(xt[2]-1, yt[2], xt[3], yt[3]);
    g.drawLine(xt[3], yt[3], xt[0], yt[0]);
  }

  public void paint(Graphics g) {
    // All fills come before the outlines so no fill covers an edge. The top is drawn before the
    // side and front outlines.
    fillFront(g);
    fillSide(g);
    if(hasTop) {
      fillTop(g);
      drawTop(g);
    }
    drawSide(g);
    drawFront(g);
  }
}
