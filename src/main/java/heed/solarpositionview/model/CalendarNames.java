/*
 * Builds, once when the class loads, display tables for one shared calendar: short month names,
 * day-of-month numbers for each month, and 12-hour clock labels for each hour of the day. The
 * getters hand out copies, so callers can change their arrays without touching the shared tables.
 */
package heed.solarpositionview.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class CalendarNames {
  
  private static final String MONTH_FORMAT = "MMM";
  
  private static final String DAY_FORMAT = "d";

  private static final String HOUR_FORMAT = "h";
  
  private static final String[] MONTH_NAMES;

  private static final String[][] DAY_NAMES;

  private static final String[] HOUR_NAMES;

  static {
    Calendar cal = SolarCalculator.getUTCCalendarInstance();
    DateFormat monthFormat = new SimpleDateFormat(MONTH_FORMAT);
    DateFormat dayFormat = new SimpleDateFormat(DAY_FORMAT);
    DateFormat hourFormat = new SimpleDateFormat(HOUR_FORMAT);

    // Clearing first gives a fixed base date, so each month's length comes from the calendar's
    // default year rather than the current date.
    cal.clear();
    monthFormat.setCalendar(cal);
    dayFormat.setCalendar(cal);
    hourFormat.setCalendar(cal);

    int firstMonth = cal.getActualMinimum(Calendar.MONTH);
    int lastMonth  = cal.getActualMaximum(Calendar.MONTH);
    int monthCount = lastMonth - firstMonth + 1;
    MONTH_NAMES = new String[monthCount];
    DAY_NAMES = new String[monthCount][];

    // The arrays are indexed by the month value itself, so this relies on the first month being 0.
    for(int month = firstMonth;month < monthCount;++month) {
      cal.set(Calendar.MONTH, month);
      MONTH_NAMES[month] = monthFormat.format(cal.getTime());

      int firstDay = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
      int lastDay  = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
      int dayCount = lastDay - firstDay + 1;
      DAY_NAMES[month] = new String[dayCount];

      for(int day = 0;day < dayCount;++day) {
        cal.set(Calendar.DAY_OF_MONTH, day+firstDay);
        DAY_NAMES[month][day] = dayFormat.format(cal.getTime());
      }
      
      // Resetting before the next month keeps the last day set here, such as 31, from pushing a
      // shorter following month past its end.
      cal.clear();
    }

    int firstHour = cal.getActualMinimum(Calendar.HOUR_OF_DAY);
    int lastHour  = cal.getActualMaximum(Calendar.HOUR_OF_DAY);
    int hourCount = lastHour - firstHour + 1;
    HOUR_NAMES = new String[hourCount];

    for(int hour = 0;hour < hourCount;++hour) {
      cal.set(Calendar.HOUR_OF_DAY, hour+firstHour);
      // Pattern "h" prints the 12-hour clock, so hour 0 becomes "12" and hour 13 becomes "1".
      HOUR_NAMES[hour] = hourFormat.format(cal.getTime());
    }
  } // static
  
  public static final String[] getMonthNames() {
    return java.util.Arrays.copyOf(MONTH_NAMES, MONTH_NAMES.length);
  }

  public static final String[][] getDayNames() {
    // Copies the outer array and then each row, so neither level is shared with the caller.
    String[][] names = java.util.Arrays.copyOf(DAY_NAMES, DAY_NAMES.length);
    for(int i = 0; i < names.length; ++i) {
      names[i] = java.util.Arrays.copyOf(names[i], names[i].length);
    }
    return names;
  }

  public static final String[] getHourNames() {
    return java.util.Arrays.copyOf(HOUR_NAMES, HOUR_NAMES.length);
  }
} // class CalendarNames
