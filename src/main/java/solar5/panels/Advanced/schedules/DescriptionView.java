package solar5.panels.Advanced.schedules;

import solar5.model.schedules.Description;

/**
 * Interface for a view that displays a Description.
 */
interface DescriptionView {
	/**
	 * Shows the given Description in place of what this view showed.
	 */
	void setDescription(Description description);
}
