/*
 * Draws a compass-style north marker: a circle, a shaft and a filled arrowhead turned by a fixed
 * angle, with a text label placed just outside the circle in the arrow's direction but kept
 * upright. The constructor builds all geometry once, around an origin at the centre with y
 * pointing up. paintComponent maps that frame onto the middle of the component, and
 * getPreferredSize reserves room for the circle plus the label wherever the rotation puts it.
 */
package solar5.panels.Basic;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/** <p>North arrow.</p> */
final class NorthArrow extends JComponent {

   /* Constants **************************************************************/
   
   private static final int RADIUS = 20;
   private static final int DIAMETER = RADIUS * 2;
   private static final int CIRCLE_LINE_WIDTH = 1;
   private static final int ARROW_LINE_WIDTH = 1;
   /**
    * The tip sits one line width inside the circle so it stays within the outline; with RADIUS 20
    * the arrowhead spans y 9 to 19.
    */
   private static final int ARROWHEAD_TOP = RADIUS - CIRCLE_LINE_WIDTH;
   private static final int ARROWHEAD_HEIGHT = 10;
   private static final int ARROWHEAD_BASELINE = ARROWHEAD_TOP - ARROWHEAD_HEIGHT;
   private static final int ARROWHEAD_HALF_SIDE = ARROWHEAD_HEIGHT / 2;
   private static final int TEXT_OFFSET = 1;
   private static final int TEXT_INSET = 2;
   private static final int TEXT_RADIUS = 21;
   private static final int PS_DIAMETER = 46;
   
   /* Fields *****************************************************************/
   
   //Set by constructor
   private final String _northString;
   private final double _rotationRadians;
   private final Shape _circle, _line;
   private final Polygon _arrowhead;
   
   /* Initialization *********************************************************/
   
   /** <p>Creates the north arrow.</p> */
   NorthArrow(String northString, int rotationDegrees) {
      _northString = northString;
      // Because this rotation is applied after the y axis is flipped in paintComponent, positive
      // degrees turn the arrow counterclockwise on screen.
      _rotationRadians = Math.toRadians(rotationDegrees);
      _circle = new Ellipse2D.Float(-RADIUS, -RADIUS, DIAMETER, DIAMETER);
      // The shaft runs from y 10, inside the arrowhead, down through the centre to the bottom of
      // the circle at y -20.
      _line = new Line2D.Float(0, RADIUS / 2, 0, -RADIUS);
      _arrowhead = new Polygon();
      _arrowhead.addPoint(0, ARROWHEAD_TOP);
      _arrowhead.addPoint(-ARROWHEAD_HALF_SIDE, ARROWHEAD_BASELINE);
      // The three corners come out as (0,19), (-5,9) and (6,9), so the right corner is one unit
      // further out than the left.
      _arrowhead.addPoint(ARROWHEAD_HALF_SIDE + 1, ARROWHEAD_BASELINE);
   }
   
   /* Overrides **************************************************************/
      
   /** <p>Makes the view non-opaque.</p> */
   public final void addNotify() {
      
      setOpaque(false);
      super.addNotify();
      
   }
   
   /** <p>Paints the north arrow on the given graphics context.</p> */
   public void paintComponent(Graphics g) {
      
      super.paintComponent(g);
      
      Graphics2D g2 = (Graphics2D)g;
      // The hints and transform are saved here and restored at the end so that later painting with
      // the same context is unaffected.
      RenderingHints savedRenderingHints = g2.getRenderingHints();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
      AffineTransform savedTransform = g2.getTransform();
      // The origin moves to the component centre plus half a pixel; a component 100 wide gets
      // centre x 50.5.
      g2.translate(getWidth() / 2 + .5, getHeight() / 2 + .5);
      // This flips y to point up, matching the frame the shapes were built in.
      g2.scale(1, -1);
      g2.rotate(_rotationRadians);
      
      g2.draw(_circle);
      g2.draw(_line);
      g2.fillPolygon(_arrowhead);

      //Draw string (see JDK docs for AffineTransform.scale)
      FontMetrics metrics = g.getFontMetrics();
      Rectangle2D textBounds = metrics.getStringBounds(_northString, g);
      double halfTextWidth = textBounds.getWidth() / 2;
      double halfTextHeight = textBounds.getHeight() / 2;
      // The origin moves out along the rotated arrow axis by TEXT_RADIUS plus half the label's
      // diagonal, so no corner of the label box reaches the circle at any angle.
      g2.translate(0, TEXT_RADIUS + Math.hypot(halfTextWidth, halfTextHeight));
      // Undoing the rotation keeps the label upright while its position still follows the arrow.
      g2.rotate(-_rotationRadians);
      // Text bounds are measured with y pointing down from the baseline, so this shift, with y's
      // sign reversed for the flipped frame, centres the string's box on the current point.
      g2.translate(
         -(textBounds.getX() + halfTextWidth),
         (textBounds.getY() + halfTextHeight)
      );

      // Flipping y back to pointing down stops the glyphs from being drawn mirrored.
      g2.scale(1, -1);
      g2.drawString(_northString, 0, 0);
      g2.setTransform(savedTransform);
      g2.setRenderingHints(savedRenderingHints);
      
   }
   
   /** <p>Returns the component's preferred size.</p> */
   public Dimension getPreferredSize() {
      
      final FontMetrics metrics = getFontMetrics(getFont());
      Rectangle2D textBounds = metrics.getStringBounds(_northString, (Graphics)null);
      final double textWidth = textBounds.getWidth();
      final double textHeight = textBounds.getHeight();
      // The full diagonal is added on both axes because the label may end up on any side of the
      // circle; text 10 wide and 12 high gives a diagonal of about 15.62, so the size is 72 by 74.
      final double textDiameter = Math.hypot(textWidth, textHeight);
      final Dimension preferredSize = new Dimension (
         (int)Math.ceil(PS_DIAMETER + textDiameter + textWidth),
         (int)Math.ceil(PS_DIAMETER + textDiameter + textHeight)
      );
      final Insets insets = getInsets();
      if (insets != null) {
         preferredSize.width += insets.left + insets.right;
         preferredSize.height += insets.top + insets.bottom;
      }
      return preferredSize;
      
   }
   
}
