package heed.solarpositionview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Job 34: the sun of the Shadows and Sunlight view follows the month and hour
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
}
