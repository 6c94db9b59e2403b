package solar5.panels.Advanced.schedules;

import java.util.Set;

import javax.swing.DefaultComboBoxModel;

/**
 * The combo box model holding the given DescriptionType options, in the set's iteration order.
 */
final class DescriptionTypeComboBoxModel<E> extends DefaultComboBoxModel {
	/**
	 * Options keep the set's iteration order, and an empty set gives an empty model.
	 */
	DescriptionTypeComboBoxModel(final Set<E> descriptionTypeSet) {
		for (final E descriptionType : descriptionTypeSet) {
			addElement(descriptionType);
		}
	}
}
