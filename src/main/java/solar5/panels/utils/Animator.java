/*
 * Runs a timed animation: perform hops to the Swing event thread, records the start and finish
 * times, and schedules a TimerTask that repeats on one shared "Animation" timer thread. Each tick
 * passes the elapsed fraction of the duration through the TimeWarper to animate. Once the finish
 * time is reached, the task cancels itself and calls animate(1), so the last frame always gets
 * exactly 1, whatever the warp does. animate runs on the timer thread, not on the event thread.
 */
package solar5.panels.utils;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

final class Animator
{

    private final TimeWarper _timeWarper;
    private final Timer _timer;

    Animator(TimeWarper timeWarper)
    {
        _timeWarper = timeWarper;
        _timer = new Timer("Animation");
    }

    final void perform(final float durationSeconds,
                       final Animation animation)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public final void run()
            {
                final float MILLIS_PER_SEC = 1000;
                final float durationMillis = durationSeconds * MILLIS_PER_SEC;
                final long startTimeMillis = System.currentTimeMillis();
                final long  finishTimeMillis = startTimeMillis + (long)durationMillis;
                TimerTask task = new TimerTask()
                {
                    public final void run()
                    {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis >= finishTimeMillis)
                        {
                            cancel();
                            animation.animate(1);
                        }
                        else
                        {
                            animation.animate(
                                _timeWarper.warp(
                                    (float)(currentTimeMillis - startTimeMillis) / durationMillis));
                        }
                    }
                };
                final int FRAMES_PER_SEC = 60;
                // 1000f / 60 is 16.67, and the cast to long truncates it to 16 ms, giving about 62
                // ticks a second.
                final long period = (long)(MILLIS_PER_SEC / FRAMES_PER_SEC);
                _timer.schedule(task, period, period);
            }
        });
    }

}
