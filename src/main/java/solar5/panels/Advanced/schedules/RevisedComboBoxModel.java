/*
 * A combo box model whose items follow a revised flag: "No" when the flag is unrevised, and "Yes"
 * plus the restore option when it is revised.
 */
package solar5.panels.Advanced.schedules;

import javax.swing.DefaultComboBoxModel;

/**
 * The model for RevisedComboBox.
 */
final class RevisedComboBoxModel extends DefaultComboBoxModel {
	private static final String NO_STRING = "No";
	private static final String YES_STRING = "Yes";
	/* package */ static final String RESTORE_STRING = "Restore Original Data";

	/**
	 * Clears and refills the list, which also drops the current selection.
	 */
	private void revisedChanged(final boolean newValue) {
		removeAllElements();
		if (newValue) {
			addElement(YES_STRING);
			addElement(RESTORE_STRING);
		} else {
			addElement(NO_STRING);
		}
	}

	RevisedComboBoxModel(final boolean revised_) {
		_revised = revised_;
		revisedChanged(revised_);
	}

	final boolean isRevised() {
		return _revised;
	}

	final void setRevised(final boolean newValue) {
		// Rebuilds only on an actual change, so setting the same value keeps the selection.
		if (_revised != newValue) {
			_revised = newValue;
			revisedChanged(newValue);
		}
	}

	private boolean _revised;
}
