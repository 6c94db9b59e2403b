/*
 * Paints one horizontal bar from zero to a value on a min..max scale that spans the component's
 * width inside its insets. Optional fill and outline paints are applied in two passes, and a null
 * paint skips its pass. The bar grows to the right of zero for positive values and to the left for
 * negative ones.
 */
package solar5.panels.Evaluate;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JComponent;

class HorizontalBar extends JComponent
{
   private double value;
   private double min;
   private double max;
   private Paint fillPaint;
   private Paint drawPaint;
/*******************
   Accessor methods
*******************/
   final void setValue(final double value)
   {
      this.value = value;
   }

   final double getValue()
   {
      return(value);
   }

   final void setMin(final double min)
   {
      this.min = min;
   }

   final double getMin()
   {
      return(min);
   }

   final void setMax(final double max)
   {
      this.max = max;
   }

   final double getMax()
   {
      return(max);
   }

   final void setFillPaint(final Paint fillPaint)
   {
      this.fillPaint = fillPaint;
   }

   final Paint getFillPaint()
   {
      return(fillPaint);
   }

   final void setDrawPaint(final Paint drawPaint)
   {
      this.drawPaint = drawPaint;
   }

   final Paint getDrawPaint()
   {
      return(drawPaint);
   }
/*******************/

   HorizontalBar(final double value,
                 final double min, final double max,
                 final Paint fillPaint, final Paint drawPaint)
   {
      super();
      setValue(value);
      setMin(min);
      setMax(max);
      setFillPaint(fillPaint);
      setDrawPaint(drawPaint);
   }

/**************************************************
   Methods extending/implementing JComponent
**************************************************/
   public void paintComponent(final Graphics g)
   {
      super.paintComponent(g);
      final Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
      final Dimension size = getSize();
      final Insets insets = getInsets();
      size.width -= (insets.left + insets.right);
      size.height -= (insets.top + insets.bottom);
/*******************************************
   Draw from the existing pixel to the next
*******************************************/
      --size.width;
      --size.height;
      double range = max - min;
      // If min equals max, the range is widened by |min| on each side and written back into the
      // fields, so later paints keep it: min = max = 4 becomes 0..8 with range 8.
      if (range == 0)
      {
         final double abs = Math.abs(min);
         min -= abs;
         max += abs;
         range = abs * 2;
      }
      // Pixels per data unit. With width 101 after insets (100 after the decrement) and a range of
      // -10..40, scale = 100 / 50 = 2.
      final double scale = size.width / range;
/*********************************************
   X pixel offsets of the value (vs) and of zero (zs)
*********************************************/
      final double vs = (value - min) * scale;
      final double zs = (0 - min) * scale;
/*********************************************
   Width and left edge of the bar, at least one pixel wide
*********************************************/
      int w = (int)Math.max(Math.rint(Math.abs(vs - zs)), 1);
      int x = (int)Math.rint(zs) + insets.left;
      // A negative value extends left of zero: -5 gives vs = 10, w = 10, so x moves from 20 back
      // to 10.
      if (value < 0)
         x -= w;
/**********************/
      if (fillPaint != null)
      {
         g2d.setPaint(fillPaint);
         g2d.fill3DRect(x, insets.top, w, size.height, true);
      }
      // The outline is only drawn when the height is more than two pixels.
      if (drawPaint != null && size.height > 2)
      {
/*****************************************************
   Size down to fill the area that is entirely within
   the bounds of the frame
*****************************************************/
         --w;
         --size.height;
/*****************************************************/
         g2d.setPaint(drawPaint);
         g2d.draw3DRect(x, insets.top, w, size.height, true);
      }
   }

   /**
    * Adds the value, scale and paints to the component's debug string.
    */
   protected String paramString()
   {
      return(new StringBuilder(
         super.paramString()).append(",value=").append(value).append(
         ",min=").append(min).append(",max=").append(max).append(
         ",fillPaint=").append(fillPaint).append(
         ",drawPaint=").append(drawPaint).toString());
   }
/**************************************************/
}
