package solar5.panels.utils;

import solar5.Properties;

/**
 * Month labels of a month-by-hour graph's row axis: March, June, September and December, taken
 * from the month names the compare screen lists.
 */
final class MonthLabelModel
{
   private final static String[] MONTH_NAMES = Properties.getScreenChoices("S3DCompare", "Months");

   private final static String[] MONTH_LABELS = {
      MONTH_NAMES[2], MONTH_NAMES[5], MONTH_NAMES[8], MONTH_NAMES[11]
   };

   /**
    * Returns the shared array itself, not a copy.
    */
   final static String[] getMonthLabels() {
      return MONTH_LABELS;
   }
}
