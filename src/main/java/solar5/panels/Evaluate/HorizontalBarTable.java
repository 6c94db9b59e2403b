/*
 * JTable that displays an HBTModel. Whenever columns are created from the model, it installs the
 * string, bar-pair and number renderers, builds the bar renderer from the model's current min and
 * max, and pins the title and value columns to widths measured from every row. The bar column is
 * left free to take the remaining width. Minimum widths set through setMinColumnWidth are stored
 * and reapplied as floors on later rebuilds, and row height is measured once, in the constructor.
 */
package solar5.panels.Evaluate;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class HorizontalBarTable extends JTable
{
/*******************************************
   Minimum column widths for customizability
*******************************************/
   private int[] minColumnWidths;

   void setMinColumnWidth(final int column, final int width)
   {
      if (minColumnWidths != null && minColumnWidths.length > column)
         minColumnWidths[column] = width;
      final TableColumn tableColumn = getColumnModel().getColumn(column);
      // The max is raised before the min is set, so the column never ends up with a max below its
      // new min.
      if (tableColumn.getMaxWidth() < width)
         tableColumn.setMaxWidth(width);
      // The min is set to exactly this width, which replaces a larger measured width from an
      // earlier rebuild.
      if (tableColumn.getMinWidth() != width)
         tableColumn.setMinWidth(width);
      if (tableColumn.getWidth() < width)
         tableColumn.setWidth(width);
   }

   int getMinColumnWidth(final int column)
   {
      return(minColumnWidths != null && minColumnWidths.length > column ?
             minColumnWidths[column] : 0);
   }

   /**
    * Returns the widest preferred width of the column's rendered cells across all rows, plus the
    * horizontal intercell spacing, but no less than the stored floor. Example: widest cell 60 and
    * spacing 6 give 66; a stored floor of 80 raises that to 80.
    */
   private int findPreferredColumnWidth(final int column)
   {
      int preferredColumnWidth = 0;
      int n = getRowCount();
      for (int i = 0; i < n; i++)
      {
         final TableCellRenderer renderer = getCellRenderer(i, column);
         final Component comp = 
            renderer.getTableCellRendererComponent
               (this, getValueAt(i, column), false, false, i, column);
         final Dimension preferredSize = comp.getPreferredSize();
         if (preferredColumnWidth < preferredSize.width)
            preferredColumnWidth = preferredSize.width;
      }
      preferredColumnWidth += getIntercellSpacing().width;
      final int minWidth = getMinColumnWidth(column);
      if (preferredColumnWidth < minWidth)
         preferredColumnWidth = minWidth;
      return(preferredColumnWidth);
   }
/**************************/

   private int findPreferredRowHeight()
   {
      getColumnModel();
      int preferredRowHeight = 0;
      int n = getColumnCount();
      for (int i = 0; i < n; i++)
      {
         // Only row 0 is measured, and every row then gets that height; for the bar column, that
         // is the preferred height of the two stacked bars.
         final TableCellRenderer renderer = getCellRenderer(0, i);
         final Component comp =
            renderer.getTableCellRendererComponent
               (this, getValueAt(0, i), false, false, 0, i);
         final Dimension preferredSize = comp.getPreferredSize();
         if (preferredRowHeight < preferredSize.height)
            preferredRowHeight = preferredSize.height;
      }
      return(preferredRowHeight + getIntercellSpacing().height);
   }

/******************************************************************
   Methods extending JTable
******************************************************************/
   public void createDefaultColumnsFromModel()
   {
      // super builds a new set of columns, so renderers and widths from any earlier build are gone
      // and must be installed again each time.
      super.createDefaultColumnsFromModel();
      final TableColumnModel columnModel = getColumnModel();
      final TableColumn column0 =
         columnModel.getColumn(HBTModel.ROW_TITLES_COLUMN);
      final TableColumn column1 = columnModel.getColumn(HBTModel.BAR_COLUMN);
      final TableColumn column2 =
         columnModel.getColumn(HBTModel.FIRST_VALUES_COLUMN);
      final TableColumn column3 =
         columnModel.getColumn(HBTModel.SECOND_VALUES_COLUMN);
      final HBTModel model = (HBTModel)getModel();
      final HBTStringRenderer hbtLabelRenderer1 = new HBTStringRenderer();
      // Each rebuild creates a new bar renderer that captures the range at that moment, which is
      // why modelChanged has to run before a structure change is fired.
      final HBTBarPairRenderer hbtBarPairRenderer =
         new HBTBarPairRenderer(model.getMinValue(), model.getMaxValue());
      final HBTNumberRenderer hbtNumberRenderer = new HBTNumberRenderer();
      column0.setCellRenderer(hbtLabelRenderer1);
      column1.setCellRenderer(hbtBarPairRenderer);
      column2.setCellRenderer(hbtNumberRenderer);
      column3.setCellRenderer(hbtNumberRenderer);
      int columnWidth = findPreferredColumnWidth
         (HBTModel.ROW_TITLES_COLUMN);
      // Setting the min and max to the same width pins the column; the bar column, left unpinned,
      // absorbs any extra width.
      column0.setMinWidth(columnWidth);
      column0.setMaxWidth(columnWidth);
      columnWidth = findPreferredColumnWidth
         (HBTModel.FIRST_VALUES_COLUMN);
      column2.setMinWidth(columnWidth);
      column2.setMaxWidth(columnWidth);
      columnWidth = findPreferredColumnWidth
         (HBTModel.SECOND_VALUES_COLUMN);
      column3.setMinWidth(columnWidth);
      column3.setMaxWidth(columnWidth);
   }
/******************************************************************/

/*******************
   Constructor
*******************/
   HorizontalBarTable(final HBTModel model)
   {
      super(model);
      // One slot per model column, four in all, each indexed by column number.
      minColumnWidths = new int[getColumnCount()];
      setOpaque(false);
      setShowVerticalLines(false);
      // The header's bottom border reads this grid color, so the two match.
      setGridColor(getBackground().darker());
      setRowSelectionAllowed(false);
      setColumnSelectionAllowed(false);
      // This runs after super's column build has installed the custom renderers, so the row height
      // is measured with them.
      setRowHeight(findPreferredRowHeight());
   }
/*******************/

   public Dimension getIntercellSpacing()
   {
      // Adds 5 pixels to the horizontal gap only. The extra also enters every width from
      // findPreferredColumnWidth; row height is unaffected.
      final Dimension result = super.getIntercellSpacing();
      result.width += 5;
      return(result);
   }
}
