/*
 * Computes the sun's position from a latitude, a zero-based month and an hour of day, using a
 * sinusoidal yearly declination model and hour angles counted in whole hours from noon. Setters
 * store inputs and mark cached results stale. Monthly results (noon altitude, sunrise and sunset
 * azimuth, half daylight length) and hourly results (altitude, azimuth and their sines and
 * cosines) are recomputed lazily on the first getter call after a change. Hourly validation
 * revalidates monthly data first, because it reuses the declination terms, and each public method
 * is synchronized on the instance.
 */
package heed.solarpositionview.model;

import java.util.Calendar;
import java.util.TimeZone;

public class SolarCalculator {
	private static final String
		UTC_TIME_ZONE_ID = "Etc/UTC";

	private static final TimeZone
		UTC_TIME_ZONE = TimeZone.getTimeZone(UTC_TIME_ZONE_ID);

	public static final int
		MONTHS_PER_YEAR = 12,
		HOURS_PER_DAY = 24;

	private static final int
		TWELFTHS_PER_EQUINOX = 6,
		HOUR_OF_NOON = 12,
		MAX_HALF_DAYLIGHT_HOURS = 12,
		MAX_DAYLIGHT_HOUR = 23,
		NORTH_AZIMUTH = 0,
		SOUTH_AZIMUTH = 180;

	private static final double
		TWO_PI = 2 * Math.PI,
		HALF_PI = Math.PI / 2,
		MAX_DECLINATION = 23.45,
		MAX_DECLINATION_RADIANS = Math.toRadians(MAX_DECLINATION);

	/**
	 * Half 7 gives hour 5.
	 */
	public static final int minDaylightHour(final int halfDaylightHours) {
		return HOUR_OF_NOON - halfDaylightHours;
	}

	/**
	 * A full 12-hour half day would give 24, so it is capped at 23 to remain a valid hour of day.
	 */
	public static final int maxDaylightHour(final int halfDaylightHours) {
		return halfDaylightHours == MAX_HALF_DAYLIGHT_HOURS ? MAX_DAYLIGHT_HOUR : HOUR_OF_NOON + halfDaylightHours;
	}

	public static final Calendar getUTCCalendarInstance() {
		return Calendar.getInstance(UTC_TIME_ZONE);
	}

	/**
	 * _cosLatitude starts at 1 because setLatitude(0) returns early when _latitude is still its
	 * default 0, and latitude 0 then still needs cosine 1.
	 */
	private double
		_latitude, _latitudeRadians, _sinLatitude, _cosLatitude = 1;

	private int
		_month,
		_hour;

	private boolean
		_monthlyDataValid;

	private boolean		// results of calculation:
		_southOfEcliptic;
	private double
		_sinDeclination, _cosDeclination, _noonAltitude, _sunriseAzimuth, _sunsetAzimuth, _halfDaylightHours;

	private boolean
		_hourlyDataValid;
	
	private double		// results of calculation:
		_altitude, _sinAltitude, _cosAltitude, _azimuth, _sinAzimuth, _cosAzimuth;

	/**
	 * Wraps any month into 0..11: 14 gives 2, -2 gives 10 and -12 gives 0.
	 */
	private static int annualizeMonth(int month) {
		if (month >= MONTHS_PER_YEAR) {
			return month % MONTHS_PER_YEAR;
		} else if(month < 0) {
			final int temp = month % MONTHS_PER_YEAR;
			return temp < 0 ? temp + MONTHS_PER_YEAR : 0;
		} else {
			return month;
		}
	}

	private void validateMonthlyData() {
		if (_monthlyDataValid) {
			return;
		}
		// annualize month and shift so that the March equinox maps to zero:
		final int annualizedQuarterShiftedMonth = annualizeMonth(_month - 2);
		// calculate the declination mapped to annual cycle:
		// equinox to summer solstice to equinox to winter solstice to equinox
		final double declinationRadians = MAX_DECLINATION_RADIANS
											* Math.sin(TWO_PI * annualizedQuarterShiftedMonth / MONTHS_PER_YEAR);
		// With the shift, month 5 gives sin(π/2) and the full +23.45°, month 11 gives -23.45°, and
		// month 0 maps to 10, about -20.3°.
		_southOfEcliptic = _latitudeRadians < declinationRadians;
		_sinDeclination = Math.sin(declinationRadians);
		_cosDeclination = Math.cos(declinationRadians);
		//calculate the altitude at noon:
		final double sinNoonAltitude = _cosDeclination * _cosLatitude + _sinDeclination * _sinLatitude;
		// The sum equals cos(latitude - declination), so noon altitude is 90° minus their
		// difference; latitude 40° in month 5 gives about 73.45°.
		_noonAltitude = Math.toDegrees(Math.asin(sinNoonAltitude));
		// Latitude plus declination reaching ±90° means the sun never sets (80° with +23.45° gives
		// 103.45°); the difference reaching ±90° means it never rises.
		if (Math.abs(_latitudeRadians + declinationRadians) >= HALF_PI) {
			// polar summer: daylight all day:
			_halfDaylightHours = MAX_HALF_DAYLIGHT_HOURS;
			_sunriseAzimuth = _southOfEcliptic ? SOUTH_AZIMUTH : NORTH_AZIMUTH;
		} else if (Math.abs(_latitudeRadians - declinationRadians) >= HALF_PI) {
			// polar winter: no daylight ever:
			_halfDaylightHours = 0;
			_sunriseAzimuth = _southOfEcliptic ? NORTH_AZIMUTH : SOUTH_AZIMUTH;
		} else {
			// temperate regions where the altitude ranges from positive to negative;
			// the sunrise hour angle is measured from noon:
			final double cosSunriseHourAngle = -(_sinDeclination * _sinLatitude) /
												(_cosDeclination * _cosLatitude);
			// The negative sine puts sunrise before noon; azimuth is measured from north at 0 with
			// east positive, so atan2 gives -180..180 and west comes out negative. At latitude 0
			// the cosine is 0, the angle π/2, and the half daylight length 6 hours.
			final double sinSunriseHourAngle =
					-Math.sqrt(1 - cosSunriseHourAngle * cosSunriseHourAngle);
			final double
				sinSunriseAzimuth = -sinSunriseHourAngle * _cosDeclination,
				cosSunriseAzimuth = _sinDeclination * _cosLatitude -
									cosSunriseHourAngle * _cosDeclination * _sinLatitude;
			_sunriseAzimuth = Math.toDegrees(Math.atan2(sinSunriseAzimuth, cosSunriseAzimuth));
			// convert the sunrise hour angle from radians to hours:
			_halfDaylightHours = Math.acos(cosSunriseHourAngle) * (12 / Math.PI);
		}
		// sunset mirrors sunrise about the meridian:
		_sunsetAzimuth = -_sunriseAzimuth;
		_monthlyDataValid = true;
	}

	private void validateHourlyData() {
		validateMonthlyData();
		if (_hourlyDataValid) {
			return;
		}
		// Each hour from noon adds 15° of hour angle, so hour 15 gives 45°; altitude and azimuth
		// follow the sunrise formulas, divided by the cosine of altitude.
		final int hoursAfterNoon = _hour - HOUR_OF_NOON;
		final double
			hourAngleRadians = hoursAfterNoon * (TWO_PI / HOURS_PER_DAY),
			sinHourAngle = Math.sin(hourAngleRadians),
			cosHourAngle = Math.cos(hourAngleRadians);
		_sinAltitude = cosHourAngle * _cosDeclination * _cosLatitude +
						_sinDeclination * _sinLatitude;
		// Taken as non-negative, since altitude lies within ±90°.
		_cosAltitude = Math.sqrt(1 - _sinAltitude * _sinAltitude);
		_sinAzimuth = -sinHourAngle * _cosDeclination / _cosAltitude;
		_cosAzimuth = (_sinDeclination * _cosLatitude -
						cosHourAngle * _cosDeclination * _sinLatitude) / _cosAltitude;
		_altitude = Math.toDegrees(Math.asin(_sinAltitude));
		_azimuth = Math.toDegrees(Math.atan2(_sinAzimuth, _cosAzimuth));
		_hourlyDataValid = true;
	}

	/**
	 * An unchanged latitude keeps both caches valid; any other value makes both stale.
	 */
	public final synchronized void setLatitude(final double latitude) {
		if (_latitude == latitude) {
			return;
		} else {
			_latitude = latitude;
		}
		_latitudeRadians = Math.toRadians(latitude);
		_sinLatitude = Math.sin(_latitudeRadians);
		_cosLatitude = Math.cos(_latitudeRadians);
		_hourlyDataValid = _monthlyDataValid = false;
	}

	public final synchronized double latitude() {
		return _latitude;
	}

	public final synchronized int monthWithLongestDay() {
		// Matches the declination model, which peaks at month 5 and bottoms at month 11.
		return _latitude < 0.0 ? 11 : 5;
	}

	/**
	 * Both caches go stale because hourly results depend on the declination.
	 */
	public final synchronized void setMonth(final int month) {
		if (_month == month) {
			return;
		} else {
			_month = month;
		}
		_hourlyDataValid = _monthlyDataValid = false;
	}

	public final synchronized int month() {
		return _month;
	}

	/**
	 * Only hourly data depends on the hour, so monthly results stay cached.
	 */
	public final synchronized void setHour(final int hour) {
		if (_hour == hour) {
			return;
		} else {
			_hour = hour;
		}
		_hourlyDataValid = false;
	}

	public final synchronized int hour() {
		return _hour;
	}

	public final synchronized void setMonthAndHour(final int month, final int hour) {
		setMonth(month);
		setHour(hour);
	}

	public SolarCalculator(final double latitude) {
		setLatitude(latitude);
	}

	//monthly:
	public final synchronized boolean isSouthOfEcliptic() {
		validateMonthlyData();
		return _southOfEcliptic;
	}
	public final synchronized double noonAltitude() {
		validateMonthlyData();
		return _noonAltitude;
	}
	public final synchronized double sunriseAzimuth() {
		validateMonthlyData();
		return _sunriseAzimuth;
	}
	public final synchronized double sunsetAzimuth() {
		validateMonthlyData();
		return _sunsetAzimuth;
	}
	public final synchronized double halfDaylightHours() {
		validateMonthlyData();
		return _halfDaylightHours;
	}

	//hourly:
	public final synchronized double altitude() {
		validateHourlyData();
		return _altitude;
	}
	public final synchronized double azimuth() {
		validateHourlyData();
		return _azimuth;
	}
	public final synchronized double sinAltitude() {
		validateHourlyData();
		return _sinAltitude;
	}
	public final synchronized double cosAltitude() {
		validateHourlyData();
		return _cosAltitude;
	}
	public final synchronized double sinAzimuth() {
		validateHourlyData();
		return _sinAzimuth;
	}
	public final synchronized double cosAzimuth() {
		validateHourlyData();
		return _cosAzimuth;
	}


	@Override
	public synchronized String toString() {
		// Validates first so the printed monthly and hourly fields match the current inputs.
		validateHourlyData();
		return new StringBuilder()
			.append('[').append(super.toString()).append(']')
			.append(
				String.format(",latitude=%1.1f,month=%1d,hour=%1d," +
					"southOfEcliptic=%b,noonAltitude=%1.1f,sunriseAzimuth=%1.1f," +
					"halfDaylightHours=%1.1f,altitude=%1.1f,azimuth=%1.1f," +
					"sinAltitude=%1.2f,cosAltitude=%1.2f,sinAzimuth=%1.2f,cosAzimuth=%1.2f]",
					_latitude, _month, _hour,
					_southOfEcliptic, _noonAltitude, _sunriseAzimuth,
					_halfDaylightHours, _altitude, _azimuth,
					_sinAltitude, _cosAltitude, _sinAzimuth, _cosAzimuth)
			).toString();
	}
}
