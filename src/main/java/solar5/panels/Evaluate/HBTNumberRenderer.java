package solar5.panels.Evaluate;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Value columns of a horizontal bar table: numbers right-aligned, grouped, with no fraction.
 */
class HBTNumberRenderer
   extends DefaultTableCellRenderer
{
   private final NumberFormat format = NumberFormat.getIntegerInstance();

   HBTNumberRenderer()
   {
      super();
      setHorizontalAlignment(SwingConstants.RIGHT);
      setOpaque(false);
   }

   protected void setValue(final Object value)
   {
      setText(value instanceof Number ? format.format(value) : (value == null ? "" : value.toString()));
   }
}
