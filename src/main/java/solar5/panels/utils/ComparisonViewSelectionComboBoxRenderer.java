/*
 * Renders combo box entries by handing each entry's display name to a wrapped renderer, or by
 * using one shared disabled separator line when the name is null. Disabled entries are drawn
 * without selection or focus highlighting.
 */
package solar5.panels.utils;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

final class ComparisonViewSelectionComboBoxRenderer implements ListCellRenderer
{
	ComparisonViewSelectionComboBoxRenderer(final ListCellRenderer delegate)
	{
		_delegate = delegate;
		_separator = new JSeparator();
		_separator.setEnabled(false);
	}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean hasFocus)
	{
		final ComparisonViewSelectionComboBoxElement element = (ComparisonViewSelectionComboBoxElement)value;
		final String displayName = element.getDisplayName();
		final boolean enabled = element.isEnabled();
		final Component rendererComponent;

		if (displayName == null)
			rendererComponent = _separator;
		else
			rendererComponent = _delegate.getListCellRendererComponent(list, displayName, index, isSelected && enabled, hasFocus && enabled);

		// Set on every call because renderer components are reused across rows and would otherwise
		// keep the previous row's state.
		rendererComponent.setEnabled(enabled);

		return rendererComponent;
	}

	private final ListCellRenderer _delegate;
	private final JSeparator _separator;
}
