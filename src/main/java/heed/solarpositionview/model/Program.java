package heed.solarpositionview.model;

import java.beans.PropertyChangeListener;
import java.util.Calendar;

/**
 * A program of the times at which the {@link Model} shows the sun: which days and
 * which times of day are included, and how to step through them. The times are
 * held in the calendar that the model passes in.
 */
public interface Program {

	/** @return whether the day of {@code cal} is included in the program */
	boolean isGoodDay(Calendar cal);

	/** @return whether the time of day of {@code cal} is included in the program */
	boolean isGoodTime(Calendar cal);

	/** @return whether both the day and the time of {@code cal} are included */
	boolean isGood(Calendar cal);

	/** Sets {@code cal} to the first time of the program. */
	void firstTime(Calendar cal);

	/** Sets {@code cal} to the program's next time after the one it holds. */
	void nextTime(Calendar cal);

	/** Sets {@code cal} to the program's time before the one it holds. */
	void previousTime(Calendar cal);

	/** Sets {@code cal} to the program's time nearest to the one it holds. */
	void bestTime(Calendar cal);

	/** @return the number of day steps in the program */
	int dayStepCount();

	/** @return the number of time steps in the day {@code dayOfYear} */
	int timeStepCount(int dayOfYear);

	/** @return the day step of {@code cal} */
	int dayStep(Calendar cal);

	/** @return the time step of {@code cal} within its day */
	int timeStep(Calendar cal);

	/** @return the program's name */
	String getName();

	/** Adds a listener told whenever the program changes. */
	void addProgramPropertyChangeListener(PropertyChangeListener l);

	/** Removes a listener added with {@link #addProgramPropertyChangeListener}. */
	void removeProgramPropertyChangeListener(PropertyChangeListener l);
}
