/*
 * Stacks two HorizontalBars supplied by the caller in a two-row grid. The caller keeps its
 * references and changes their values directly, so this panel holds no values of its own and only
 * lays the bars out.
 */
package solar5.panels.Evaluate;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class HorizontalBarPair extends JPanel
{
/**********************************
   Linkage to member HorizontalBars
**********************************/
   private final HorizontalBar upperHorizontalBar;
   private final HorizontalBar lowerHorizontalBar;
/**********************************/

/***********************
   Constructor and Rig
***********************/
   HorizontalBarPair(final HorizontalBar upperHorizontalBar,
                     final HorizontalBar lowerHorizontalBar)
   {
      // Two rows with zero columns: the grid uses one column per row for the two bars.
      super(new GridLayout(2, 0));
      this.upperHorizontalBar = upperHorizontalBar;
      this.lowerHorizontalBar = lowerHorizontalBar;
      // The one-pixel empty bottom border on the upper bar leaves a gap between the bars, because
      // HorizontalBar subtracts its insets before painting.
      this.upperHorizontalBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
      add(this.upperHorizontalBar);
      add(this.lowerHorizontalBar);
   }
/***********************/

   protected String paramString()
   {
      return(new StringBuilder(
         super.paramString()).append(",upperHorizontalBar=").append(upperHorizontalBar).append(
         ",lowerHorizontalBar=").append(lowerHorizontalBar).toString());
   }
}
