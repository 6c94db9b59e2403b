/*
 * Renders a table cell as two stacked horizontal bars, with colors chosen by whether the compare
 * panel reports a Mac OS. One HorizontalBarPair is built per renderer and reused for every cell it
 * paints. Each call only rewrites the two bar values from the cell's double[] before returning
 * that same component.
 */
package solar5.panels.Evaluate;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class HBTBarPairRenderer
   implements TableCellRenderer
{
/********************************
   Macintosh OS color management
********************************/
   static final boolean useMacColors = SComparePanel.MAC_OS;
   /**
    * On a Mac the upper bar is a gray fill with no outline; elsewhere it is a black fill with a
    * black outline.
    */
   static final Color upperFillColor = useMacColors ? Color.gray : Color.black;
   static final Color upperDrawColor = useMacColors ? null : Color.black;
   /**
    * On a Mac the lower bar is a white fill with a gray outline; elsewhere it has no fill, only a
    * black outline.
    */
   static final Color lowerFillColor = useMacColors ? Color.white : null;
   static final Color lowerDrawColor = useMacColors ? Color.gray : Color.black;
/************************************/

   private final HorizontalBar upperHorizontalBar;
   private final HorizontalBar lowerHorizontalBar;
   private final HorizontalBarPair renderer;

   /**
    * Both bars share one min..max scale, so the upper and lower values of a row are drawn against
    * the same axis; each starts at value 0 until a cell sets it.
    */
   HBTBarPairRenderer(final double min, final double max)
   {
      super();
      this.upperHorizontalBar =
         new HorizontalBar(0, min, max, upperFillColor, upperDrawColor);
      this.lowerHorizontalBar =
         new HorizontalBar(0, min, max, lowerFillColor, lowerDrawColor);
      this.renderer =
         new HorizontalBarPair(upperHorizontalBar, lowerHorizontalBar);
   }

   public Component getTableCellRendererComponent(final JTable table,
                                                  final Object value,
                                                  final boolean isSelected,
                                                  final boolean hasFocus,
                                                  final int row,
                                                  final int column)
   {
      if (value instanceof double[])
      {
         final double values[] = (double[]) value;
         // If the value is not a double[] or has fewer than two entries, the bars keep whatever
         // values the previously rendered cell left in them.
         if (values.length > 1)
         {
            upperHorizontalBar.setValue(values[0]);
            lowerHorizontalBar.setValue(values[1]);
         }
      }
      return(renderer);
   }
}
