package solar5.panels.Advanced.schedules;

import javax.swing.JComboBox;

/**
 * A combo box for thing like
 * <ul>
 * <li>No</li>
 * </ul>
 * or
 * <ul>
 * <li>Yes</li>
 * <li>Restore Original Data</li>
 * </ul>
 */
final class RevisedComboBox extends JComboBox {
	private void revisedChanged(final boolean newValue) {
		setEnabled(newValue);
	}

	/**
	 * The box is enabled only while the model is revised, so the single "No" option is never
	 * pickable.
	 */
	RevisedComboBox(final RevisedComboBoxModel revisedComboBoxModel) {
		super(revisedComboBoxModel);
		_revisedComboBoxModel = revisedComboBoxModel;
		revisedChanged(revisedComboBoxModel.isRevised());
	}

	/**
	 * The model is updated first, so its options are rebuilt before the enabled state follows.
	 */
	final void setRevised(final boolean newValue) {
		_revisedComboBoxModel.setRevised(newValue);
		revisedChanged(newValue);
	}

	private final RevisedComboBoxModel _revisedComboBoxModel;
}
