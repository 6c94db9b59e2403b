/*
 * Builds a 25-slot array indexed by hour 0 to 24. Only hours 6, 12, 18 and 24 carry localized
 * labels, and every other slot stays null.
 */
package solar5.panels.utils;

import solar5.Properties;

final class HourLabelModel
{
   private final static String STR_6AM = Properties.getString("Model3D.6am");
   private final static String STR_NOON = Properties.getString("Model3D.noon");
   private final static String STR_6PM = Properties.getString("Model3D.6pm");
   private final static String STR_MIDNIGHT = Properties.getString("Model3D.midnight");
   
   private final static String[] HOUR_LABELS = new String[25];
   static {
      HOUR_LABELS[6] = STR_6AM;
      HOUR_LABELS[12] = STR_NOON;
      HOUR_LABELS[18] = STR_6PM;
      HOUR_LABELS[24] = STR_MIDNIGHT;
   }
   
   final static String[] getHourLabels() {
      // Returns the shared static array itself, so a caller that writes into it changes the labels
      // for every other caller.
      return HOUR_LABELS;
   }
}
