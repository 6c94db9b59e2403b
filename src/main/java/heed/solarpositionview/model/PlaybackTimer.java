package heed.solarpositionview.model;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/** A <tt>{@link Timer}</tt> whose playback speed is given in frames/second.
*/
class PlaybackTimer extends Timer {
	private static final float
		MILLIS_PER_SECOND = 1000;

	static final int
		DEFAULT_FPS = 1;

	static int fpsToMillis(final float fps) {
		// Rounded to whole milliseconds. 1 fps gives 1000 ms and 3 fps gives 333 ms, so getFPS
		// returns about 3.003 rather than 3.
		return (int) Math.rint(MILLIS_PER_SECOND / fps);
	}

	static float millisToFPS(final float millis) { return MILLIS_PER_SECOND / millis; }
	
	/** Sets the playback speed of this <tt>PlaybackTimer</tt>.
	 * @param fps frames per second
	 */
	final void setFPS(final float fps) {
		final int millis = fpsToMillis(fps);
		// The initial delay is set too, so the first frame after start waits as long as later
		// ones.
		setDelay(millis);
		setInitialDelay(millis);
	}

	/** Returns the playback speed of this <tt>PlaybackTimer</tt>.
	 * @return fps frames per second
	 */
	final float getFPS() { return millisToFPS(getDelay()); }

	/** Resets the playback speed of this <tt>PlaybackTimer</tt>.
	 */
	final void resetFPS() { setFPS(DEFAULT_FPS); }

	@Override
	public void restart() {
		// Every restart drops back to DEFAULT_FPS.
		resetFPS();
		super.restart();
	}

	/** Instantiates a new <tt>PlaybackTimer</tt> waiting for
	 * <tt>actionPerformed()</tt> when a next frame should be shown.
	 * @param listener the <tt>{@link ActionListener}</tt> waiting
	 */
	PlaybackTimer(final ActionListener listener) {
		super(fpsToMillis(DEFAULT_FPS), listener);
	}
}
