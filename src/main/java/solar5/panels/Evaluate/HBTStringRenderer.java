package solar5.panels.Evaluate;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Row titles of a horizontal bar table: plain left-aligned text on the table's background.
 */
class HBTStringRenderer
   extends DefaultTableCellRenderer
{
   HBTStringRenderer()
   {
      super();
      setHorizontalAlignment(SwingConstants.LEFT);
      setOpaque(false);
   }
}
