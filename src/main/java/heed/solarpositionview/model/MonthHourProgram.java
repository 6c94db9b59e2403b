/*
 * Steps a calendar through a grid of chosen months and whole hours, visiting day 21 of each
 * included month and only those included hours that fall inside that month's daylight window.
 * Half-daylight lengths per month are read once from a SolarCalculator at construction and
 * truncated to whole hours, and they fix each month's hour window. nextTime, previousTime and
 * bestTime read the calendar's month and hour, search the boolean inclusion arrays with
 * wrap-around, and rewrite the calendar through setCalendar. Changes to inclusion notify
 * listeners, and a nesting counter driven by setChanging can hold those notifications back and
 * release them as one event.
 */
package heed.solarpositionview.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthHourProgram implements Program {
	private static final String NAME = "Month/Hour Program";

	private static final int DEFAULT_MONTH = 8;

	private static final int ERROR_RESULT = -1;

	/**
	 * A 365-day year in milliseconds; bestTime measures gaps modulo this so that a gap across the
	 * December/January boundary counts as short.
	 */
	private static final long MILLIS_PER_YEAR = 31536000*1000L;

	private static final int TYPICAL_DAY_OF_MONTH = 21;

	private static final int DEFAULT_HOUR = 14;

	/**
	 * Moves the calculator through months 0 to 11 and truncates each half-daylight length to whole
	 * hours, so 7.8 becomes 7; the calculator is left set to month 11.
	 */
	private static final int[] halfDaylightHoursByMonth(final SolarCalculator solarCalculator) {
		final int[] result = new int[SolarCalculator.MONTHS_PER_YEAR];
		for (int month = 0; month < SolarCalculator.MONTHS_PER_YEAR; month++) {
			solarCalculator.setMonth(month);
			result[month] = (int) solarCalculator.halfDaylightHours();
		}
		return result;
	}

	/**
	 * Returns the first true index after start within from..to, then wraps and scans upward from
	 * from, else defaultResult. For months {2, 5, 9} and start 9 the first loop checks 10 and 11
	 * and the second finds 2. The wrap scan reaches start itself, so start is returned when it is
	 * the only true item.
	 */
	private static final int next(final boolean[] items,
									final int start,
									final int from, final int to,
									final int defaultResult) {
		for (int item = Math.max(start + 1, from); item <= to; item++) {
			if (items[item]) {
				return item;
			}
		}
		for (int item = from; item <= start; item++) {
			if (items[item]) {
				return item;
			}
		}
		return defaultResult;
	}

	private static final int next(final boolean[] items,
									final int start, final int defaultResult) {
		return next(items, start, 0, items.length - 1, defaultResult);
	}

	/**
	 * Mirror of next: scans downward from just below start to from, then wraps down from to; for
	 * months {2, 5, 9} and start 2 it returns 9.
	 */
	private static final int previous(final boolean[] items,
										final int start,
										final int from, final int to,
										final int defaultResult) {
		for (int item = Math.min(start - 1, to); item >= from; item--) {
			if (items[item]) {
				return item;
			}
		}
		for (int item = to; item >= start; item--) {
			if (items[item]) {
				return item;
			}
		}
		return defaultResult;
	}

	private static final int previous(final boolean[] items,
										final int start,
										final int defaultResult) {
		return previous(items, start, 0, items.length - 1, defaultResult);
	}

	/**
	 * clear() drops every other field, year included, so all times set here fall in one default
	 * year at minute zero.
	 */
	private static final void setCalendar(final Calendar cal, final int month, final int hour) {
		cal.clear();
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, TYPICAL_DAY_OF_MONTH);
		cal.set(Calendar.HOUR_OF_DAY, hour);
	}

	/**
	 * Flags indexed by zero-based Calendar month and by hour of day; the two counts below must
	 * equal the number of true entries, which only the two setters keep in step.
	 */
	private final boolean[]
		includedMonths = new boolean[SolarCalculator.MONTHS_PER_YEAR],
		includedHours = new boolean[SolarCalculator.HOURS_PER_DAY];

	private final PropertyChangeSupport
		propertyChangeSupport = new PropertyChangeSupport(this);

	private final Calendar
		calendar = SolarCalculator.getUTCCalendarInstance();

	private final int[]
		halfDaylightHoursByMonth;

	private int
		maxHalfDaylightHours,
		includedMonthCount,
		includedHourCount;

	private boolean
		changed;

	/**
	 * Nesting depth of setChanging(true) calls; while above zero, changes only set changed instead
	 * of firing.
	 */
	int
		changingLevel;

	private final DateFormat
		dateFormat;

	public final String formatDate(final Date date) {
		return dateFormat.format(date);
	}

	/**
	 * With no month included, navigation collapses onto DEFAULT_MONTH, the same month isGoodMonth
	 * accepts in that case.
	 */
	private final int nextMonth(final int month) {
		return includedMonthCount == 0 ? DEFAULT_MONTH : next(includedMonths, month, DEFAULT_MONTH);
	}

	private final int previousMonth(final int month) {
		return includedMonthCount == 0 ? DEFAULT_MONTH : previous(includedMonths, month, DEFAULT_MONTH);
	}

	/**
	 * Searches only the given daylight window; with no hour included the answer is DEFAULT_HOUR.
	 */
	private final int nextHour(	final int month, final int startHour,
								final int halfMinDaylightHours, final int halfMaxDaylightHours) {
		return includedHourCount == 0 ? DEFAULT_HOUR :
					next(	includedHours, startHour,
							halfMinDaylightHours, halfMaxDaylightHours,
							DEFAULT_HOUR);
	}

	private final int nextHour(final int month, final int startHour) {
		final int halfDaylightHours = halfDaylightHoursByMonth[month];
		return nextHour(month, startHour,
						SolarCalculator.minDaylightHour(halfDaylightHours),
						SolarCalculator.maxDaylightHour(halfDaylightHours));
	}

	private final int previousHour(	final int month, final int startHour,
									final int halfMinDaylightHours, final int halfMaxDaylightHours) {
		return includedHourCount == 0 ? DEFAULT_HOUR :
					previous(	includedHours, startHour,
								halfMinDaylightHours, halfMaxDaylightHours,
								DEFAULT_HOUR);
	}

	private final int previousHour(final int month, final int startHour) {
		final int halfDaylightHours = halfDaylightHoursByMonth[month];
		return previousHour(month, startHour,
							SolarCalculator.minDaylightHour(halfDaylightHours),
							SolarCalculator.maxDaylightHour(halfDaylightHours));
	}

	/**
	 * Starting from the last index makes next wrap round to the lowest included month.
	 */
	private final int firstMonth() {
		return nextMonth(includedMonths.length - 1);
	}

	/**
	 * Starting at hour 23 makes the search wrap to the first included hour at or after the window
	 * start.
	 */
	private final int firstHour(final int month) {
		return nextHour(month, includedHours.length - 1);
	}

	/**
	 * Starting at 0 makes previous scan down from the window end, giving the latest included
	 * daylight hour.
	 */
	private final int lastHour(final int month) {
		return previousHour(month, 0);
	}

	/**
	 * The window runs from 12 minus to 12 plus the truncated half-daylight hours: half 7 gives
	 * 5..19, and half 0 lets only noon pass.
	 */
	public final boolean isDaylightHour(final int month, final int hour) {
		if (hour < SolarCalculator.minDaylightHour(halfDaylightHoursByMonth[month]) ||
				hour > SolarCalculator.maxDaylightHour(halfDaylightHoursByMonth[month])) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * An included month with no daylight at all is not visitable.
	 */
	private final boolean isGoodMonth(final int month) {
		if (includedMonths[month] && halfDaylightHoursByMonth[month] > 0 ||
				includedMonthCount == 0 && month == DEFAULT_MONTH) {
			return true;
		} else {
			return false;
		}
	}

	private final boolean isGoodMonthHour(final int month, final int hour) {
		if (includedHours[hour] && isDaylightHour(month, hour) ||
				includedHourCount == 0 && hour == DEFAULT_HOUR) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A day is valid only on the 21st of a visitable month; isGoodTime further needs minute 0 and
	 * a visitable hour.
	 */
	@Override
	public final boolean isGoodDay(final Calendar cal) {
		if (cal.get(Calendar.DAY_OF_MONTH) == TYPICAL_DAY_OF_MONTH &&
				isGoodMonth(cal.get(Calendar.MONTH))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean isGoodTime(final Calendar cal) {
		if (cal.get(Calendar.MINUTE) == 0 &&
				isGoodMonthHour(cal.get(Calendar.MONTH), cal.get(Calendar.HOUR_OF_DAY))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean isGood(final Calendar cal) {
		if (isGoodDay(cal) && isGoodTime(cal)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void firstTime(final Calendar cal) {
		final int month = firstMonth();
		setCalendar(cal, month, firstHour(month));
	}

	@Override
	public final void nextTime(final Calendar cal) {
		final int month = cal.get(Calendar.MONTH);
		// If the current month is not visitable, jump to the next included month and start the
		// hour search at -1 so it begins at the window start.
		final int nextMonth = isGoodMonth(month) ? month : nextMonth(month);
		final int hour = nextMonth == month ? cal.get(Calendar.HOUR_OF_DAY) : -1;
		final int nextHour = nextHour(nextMonth, hour);
		// A result not above the current hour means the search wrapped inside the window, so the
		// calendar moves to the next month's first hour; with window 6..18 fully included, hour 18
		// yields 6 and triggers that move.
		if (nextHour > hour) {
			setCalendar(cal, nextMonth, nextHour);
		} else {
			final int nnextMonth = nextMonth(nextMonth);
			setCalendar(cal, nnextMonth, firstHour(nnextMonth));
		}
	}

	@Override
	public final void previousTime(final Calendar cal) {
		final int month = cal.get(Calendar.MONTH);
		final int nextMonth = isGoodMonth(month) ? month : previousMonth(month);
		// Using includedHours.length, 24, makes the search start from the window end of the new
		// month.
		final int hour = nextMonth == month ? cal.get(Calendar.HOUR_OF_DAY) : includedHours.length;
		final int previousHour = previousHour(nextMonth, hour);
		if (previousHour < hour) {
			setCalendar(cal, nextMonth, previousHour);
		} else {
			final int pnextMonth = previousMonth(nextMonth);
			setCalendar(cal, pnextMonth, lastHour(pnextMonth));
		}
	}

	/**
	 * Moves to the adjacent included month, then snaps to the nearest valid time in it through
	 * bestTime.
	 */
	public final void nextMonth(final Calendar cal) {
		cal.set(Calendar.MONTH, nextMonth(cal.get(Calendar.MONTH)));
		bestTime(cal);
	}

	public final void previousMonth(final Calendar cal) {
		cal.set(Calendar.MONTH, previousMonth(cal.get(Calendar.MONTH)));
		bestTime(cal);
	}

	@Override
	public final void bestTime(final Calendar cal) {
		cal.set(Calendar.DAY_OF_MONTH, TYPICAL_DAY_OF_MONTH);
		cal.set(Calendar.MINUTE, 0);
		// Previous-then-next gives the valid time following the original and next-then-previous
		// the one before it; the nearer wins, with gaps taken modulo a year so wrap-around counts
		// correctly, and the year is cleared afterwards.
		if (!isGood(cal)) {
			final long oldTime = cal.getTimeInMillis();
			previousTime(cal);
			nextTime(cal);
			final long nTime = cal.getTimeInMillis();
			cal.setTimeInMillis(oldTime);
			nextTime(cal);
			previousTime(cal);
			final long pTime = cal.getTimeInMillis();
			cal.setTimeInMillis(Math.floorMod(oldTime - pTime, MILLIS_PER_YEAR) < Math.floorMod(nTime - oldTime, MILLIS_PER_YEAR) ? pTime : nTime);
			cal.clear(Calendar.YEAR);
		}
	}

	/**
	 * One day step per included month and one time step per included hour, whatever dayOfYear is.
	 */
	@Override
	public final int dayStepCount() {
		return includedMonthCount;
	}

	@Override
	public final int timeStepCount(final int dayOfYear) {
		return includedHourCount;
	}

	@Override
	public final int dayStep(final Calendar cal) {
		return 0;
	}

	@Override
	public final int timeStep(final Calendar cal) {
		return 0;
	}

	@Override
	public final String getName() {
		return NAME;
	}

	/**
	 * Fires at once outside setChanging; otherwise records that one deferred event is owed.
	 */
	private final void programChanged() {
		if (changingLevel == 0) {
			fireProgramPropertyChange();
		} else {
			changed = true;
		}
	}

	/**
	 * Calls must pair true with false; the outermost false fires one event if anything changed
	 * meanwhile, and an unmatched false throws.
	 */
	public final void setChanging(final boolean changing) {
		changingLevel += changing ? 1 : -1;
		if (changingLevel < 0) {
			throw new AssertionError("The value of changingLevel has gone negative!");
		}
		if (changingLevel == 0 && changed) {
			fireProgramPropertyChange();
		}
	}

	/**
	 * Does nothing when the flag already holds the value, which keeps the count exact and
	 * suppresses a needless event.
	 */
	public final void setMonthIncluded(final int month, final boolean in) {
		if (includedMonths[month] != in) {
			includedMonths[month] = in;
			includedMonthCount += in ? 1 : -1;
			if (includedMonthCount < 0) {
				throw new AssertionError("The value of includedMonthCount has gone negative!");
			}
			programChanged();
		}
	}

	public final void setHourIncluded(final int hour, final boolean in) {
		if (includedHours[hour] != in) {
			includedHours[hour] = in;
			includedHourCount += in ? 1 : -1;
			if (includedHourCount < 0) {
				throw new AssertionError("The value of includedHourCount has gone negative!");
			}
			programChanged();
		}
	}

	public final boolean isMonthIncluded(final int month) {
		return includedMonths[month];
	}

	public final boolean isHourIncluded(final int hour) {
		return includedHours[hour];
	}

	public final int maxHalfDaylightHours() {
		return maxHalfDaylightHours;
	}

	/**
	 * Hours are enabled across the window of the longest-day month, December at negative latitude
	 * and June otherwise; half-daylight 7 enables hours 5..19. All months are then included and
	 * the internal calendar moved to the first valid time; no listener can be registered yet, so
	 * these setters notify nobody.
	 */
	public MonthHourProgram(final SolarCalculator solarCalculator) {
		halfDaylightHoursByMonth = halfDaylightHoursByMonth(solarCalculator);
		maxHalfDaylightHours = halfDaylightHoursByMonth[solarCalculator.monthWithLongestDay()];
		dateFormat = new SimpleDateFormat();
		dateFormat.setCalendar(calendar);
		final int	minLegalHour = SolarCalculator.minDaylightHour(maxHalfDaylightHours),
					maxLegalHour = SolarCalculator.maxDaylightHour(maxHalfDaylightHours);
		for (int hour = minLegalHour; hour <= maxLegalHour; hour++) {
			setHourIncluded(hour, true);
		}
		for (int month = 0; month < includedMonths.length; month++) {
			setMonthIncluded(month, true);
		}
		firstTime(calendar);
	}

	@Override
	public final void addProgramPropertyChangeListener(final PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener("PROGRAM_PROPERTY", l);
	};

	@Override
	public final void removeProgramPropertyChangeListener(final PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener("PROGRAM_PROPERTY", l);
	};

	/**
	 * Null old and new values make PropertyChangeSupport deliver the event every time; changed is
	 * reset so a later setChanging(false) does not fire again.
	 */
	protected final void fireProgramPropertyChange() {
		propertyChangeSupport.firePropertyChange("PROGRAM_PROPERTY", null, null);
		changed = false;
	}
}
