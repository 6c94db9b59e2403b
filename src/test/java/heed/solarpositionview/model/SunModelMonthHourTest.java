package heed.solarpositionview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The sun of the Shadows and Sunlight view follows the month and hour
 * chosen, steps through the program's hours and moves on by itself while playing.
 */
public class SunModelMonthHourTest {

    private static final double LATITUDE = 34.0;

    @Test
    public void sunFollowsMonthAndHourStepsAndPlays() throws InterruptedException {
        final Model model = new Model(LATITUDE);
        try {
            model.setMonth(5);
            model.setHour(12);
            final double juneNoon = model.getAltitude();
            model.setMonth(11);
            final double decemberNoon = model.getAltitude();
            // At 34 degrees north the noon sun stands near 79 degrees in June, 33 in December.
            assertTrue(juneNoon > 70 && juneNoon < 85);
            assertTrue(decemberNoon > 25 && decemberNoon < 40);

            model.setHour(9);
            final double morningAzimuth = model.getAzimuth();
            assertTrue(model.getAltitude() < decemberNoon);
            model.setHour(15);
            assertNotEquals(morningAzimuth, model.getAzimuth(), 1.0);

            model.stepForward();
            assertEquals(16, model.getHourOfDay());
            assertEquals(11, model.getMonth());

            final CountDownLatch moved = new CountDownLatch(1);
            model.addSolarPositionPropertyChangeListener(e -> moved.countDown());
            model.setPlaying(true);
            assertTrue(moved.await(5, TimeUnit.SECONDS));
            model.setPlaying(false);
            assertNotEquals(16, model.getHourOfDay());
        } finally {
            model.destruct();
        }
    }

    /** The 21st of a month at an hour, in the program's calendar. */
    private static Calendar at(final int month, final int hour) {
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 21);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        return cal;
    }

    private static void assertAt(final int month, final int hour, final Calendar cal) {
        assertEquals(month, cal.get(Calendar.MONTH));
        assertEquals(hour, cal.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * With the hours 10 to 14 chosen, a time off them goes to the nearest chosen hour, also at the
     * year's end, and a step from a month left out goes on from that month's first or last hour.
     */
    @Test
    public void programStepsAndSnapsToTheNearestChosenHour() {
        final MonthHourProgram program = new MonthHourProgram(new SolarCalculator(LATITUDE));
        for (int hour = 0; hour < 24; hour++) {
            program.setHourIncluded(hour, hour >= 10 && hour <= 14);
        }
        Calendar cal = at(5, 16);
        program.bestTime(cal);
        assertAt(5, 14, cal);
        cal = at(11, 20);
        program.bestTime(cal);
        assertAt(11, 14, cal);

        program.setMonthIncluded(6, false);
        cal = at(6, 12);
        program.nextTime(cal);
        assertAt(7, 10, cal);
        cal = at(6, 12);
        program.previousTime(cal);
        assertAt(5, 14, cal);
    }
}
