package heed.panels;

import solar5.Solar5App;

/**
 * Joins the combo boxes of one field to its field model.
 */
interface ComboBoxController extends Solar5App.OperatingSystemQueryable
{
	/**
	 * Shows the model's value in the combo boxes.
	 */
	void updateComboBoxes();

	/**
	 * Removes the listeners this controller added.
	 */
	void destruct();
}
