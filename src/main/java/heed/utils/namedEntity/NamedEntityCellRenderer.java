/*
 * Wraps another list cell renderer and replaces each HEEDNamedEntity value with its name before
 * delegating, so a list of entities shows their names.
 */
package heed.utils.namedEntity;

import heed.utils.HEEDNamedEntity;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows named entities by their names, through the renderer it wraps.
 */
class NamedEntityCellRenderer implements ListCellRenderer {

	private final ListCellRenderer delegate;

	NamedEntityCellRenderer(ListCellRenderer delegate) {
		this.delegate = delegate;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Any other value, null included, passes to the delegate unchanged, because instanceof is
		// false for null.
		final Object shown = (value instanceof HEEDNamedEntity) ? ((HEEDNamedEntity) value).getName() : value;
		return delegate.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
