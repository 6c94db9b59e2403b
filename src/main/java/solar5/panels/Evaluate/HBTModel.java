/*
 * Table model with four columns over row titles and two parallel value arrays. The bar column
 * returns both values of a row as a two-element double[]; the value columns return them as Float.
 * It caches the min and max across both arrays, and the table reads these when it builds columns,
 * so modelChanged must run after any setter and before the table rebuilds.
 */
package solar5.panels.Evaluate;

import javax.swing.table.AbstractTableModel;

class HBTModel extends AbstractTableModel
{
/****************************
   Columns
      ROW_TITLES_COLUMN
      BAR_COLUMN
      FIRST_VALUES_COLUMN
      SECOND_VALUES_COLUMN
****************************/
   static final int ROW_TITLES_COLUMN = 0;
   static final int BAR_COLUMN = 1;
   static final int FIRST_VALUES_COLUMN = 2;
   static final int SECOND_VALUES_COLUMN = 3;
/***************************/

   private String[] rowTitles;
   private double[] firstValues;
   private double[] secondValues;
   private double min;
   private double max;

/*******************
   Accessor methods
*******************/
   final void setRowTitles(final String[] rowTitles)
   {
      this.rowTitles = rowTitles;
   }

   final String[] getRowTitles()
   {
      return(rowTitles);
   }

   final void setFirstValues(final double[] firstValues)
   {
      this.firstValues = firstValues;
   }

   final double[] getFirstValues()
   {
      return(firstValues);
   }

   final void setSecondValues(final double[] secondValues)
   {
      this.secondValues = secondValues;
   }

   final double[] getSecondValues()
   {
      return(secondValues);
   }
/*******************/

   void modelChanged()
   {
      // Both bounds start at 0, so the range always includes zero: values {3, 7} give 0..7 and
      // {-2, 5} give -2..5. A null array is skipped, so if both are null the range is 0..0.
      min = max = 0;
      if (firstValues != null)
      {
         for (int i = 0; i < firstValues.length; i++)
         {
            final double temp = firstValues[i];
            if (min > temp)
               min = temp;
            if (max < temp)
               max = temp;
         }
      }
      if (secondValues != null)
      {
         for (int i = 0; i < secondValues.length; i++)
         {
            final double temp = secondValues[i];
            if (min > temp)
               min = temp;
            if (max < temp)
               max = temp;
         }
      }
   }

   HBTModel(final String[] rowTitles,
            final double[] firstValues,
            final double[] secondValues)
   {
      super();
      setRowTitles(rowTitles);
      setFirstValues(firstValues);
      setSecondValues(secondValues);
      modelChanged();
   }

/**************************************
   Methods implementing TableModel
**************************************/
   public int getRowCount()
   {
      // rowTitles must be non-null, or this throws a NullPointerException.
      return(rowTitles.length);
   }

   public int getColumnCount()
   {
      return(4);
   }

   public Object getValueAt(final int row, final int column)
   {
      switch (column)
      {
         case ROW_TITLES_COLUMN:
            return(rowTitles[row]);
         case BAR_COLUMN:
            // A fresh array is built on each call, holding the first value and then the second,
            // which is the order the bar pair renderer reads them in.
            final double values[] = {firstValues[row], secondValues[row]};
            return(values);
         case FIRST_VALUES_COLUMN:
            // Values are narrowed to float for display.
            return(new Float(firstValues[row]));
         case SECOND_VALUES_COLUMN:
            return(new Float(secondValues[row]));
         default:
            return(null);
      }
   }
/*****************************/

   public double getMinValue()
   {
      return(min);
   }

   public double getMaxValue()
   {
      return(max);
   }
}
