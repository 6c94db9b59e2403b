package solar5.panels.Advanced.schedules;

import javax.swing.JComboBox;

import solar5.model.schedules.KernelConstants;

/**
 * A combo box of DescriptionTypes, tall enough to show every DescriptionType at once.
 */
final class DescriptionTypeComboBox extends JComboBox {
	DescriptionTypeComboBox(final DescriptionTypeComboBoxModel model) {
		super(model);
		// The row count equals the number of DescriptionType constants, so a list holding every
		// type shows without scrolling.
		setMaximumRowCount(KernelConstants.DescriptionType.values().length);
	}
}
