/*
 * Holds the choices for a comparison view combo box: one entry per scheme, then optionally a
 * separator and a single snapshot entry at the end. The constructor lays out the schemes and
 * preselects the one whose scheme ID matches. setSnapshotDisplayName later adds or replaces the
 * snapshot entry and selects it. The stored counts and the fixed snapshot index let callers and
 * the replacement logic find the trailing section. The overridden setSelectedItem keeps any entry
 * whose isEnabled is false from becoming the selection.
 */
package solar5.panels.utils;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

final class ComparisonViewSelectionComboBoxModel extends DefaultComboBoxModel
{
	/**
	 * Appends the element and selects it when its scheme ID matches; a later match overrides an
	 * earlier one.
	 */
	private void addElement(final ComparisonViewSelectionComboBoxElement element, final int comparisonSchemeID)
	{
		addElement(element);

		if (element.getSchemeID() == comparisonSchemeID)
			setSelectedItem(element);
	}

	@Override
	public String toString()
	{
		return String.format("[%s],schemeCount=%d,snapshotIndex=%d,snapshotCount=%d", super.toString(), Integer.valueOf(_schemeCount), Integer.valueOf(_snapshotIndex), Integer.valueOf(_snapshotCount));
	}

	ComparisonViewSelectionComboBoxModel(final List<SchemeComparisonViewSelectionComboBoxElement> schemeElementList, final SnapshotComparisonViewSelectionComboBoxElement snapshotElement, final int comparisonSchemeID)
	{
		for (final SchemeComparisonViewSelectionComboBoxElement element : schemeElementList)
			addElement(element, comparisonSchemeID);

		_schemeCount = schemeElementList.size();

		// Schemes fill indices 0 to n-1 and the separator takes n, so the snapshot always sits at
		// n+1; with 3 schemes the snapshot is at index 4. The index is fixed here even when no
		// snapshot exists yet.
		_snapshotIndex = _schemeCount + 1;

		if (snapshotElement != null)
		{
			addElement(new SeparatorComparisonViewSelectionComboBoxElement());
			addElement(snapshotElement, comparisonSchemeID);
			_snapshotCount = 1;
		}
	}

	final int getSchemeCount()
	{
		return _schemeCount;
	}

	final int getSnapshotCount()
	{
		return _snapshotCount;
	}

	private void setSnapshotComparisonViewSelectionComboBoxElement(final SnapshotComparisonViewSelectionComboBoxElement element)
	{
		// With no snapshot yet, a separator is appended first. Otherwise the old snapshot is
		// removed, so the new one appended next lands at the same index.
		if (_snapshotCount == 0)
		{
			addElement(new SeparatorComparisonViewSelectionComboBoxElement());
			_snapshotCount = 1;
		}
		else
			removeElementAt(_snapshotIndex);

		addElement(element);

		setSelectedItem(element);
	}

	@Override
	public void setSelectedItem(final Object item)
	{
		// A disabled item is ignored rather than selected, so the previous selection stays.
		if (((ComparisonViewSelectionComboBoxElement)item).isEnabled())
			super.setSelectedItem(item);
	}

	final void setSnapshotDisplayName(final String displayName)
	{
		setSnapshotComparisonViewSelectionComboBoxElement(new SnapshotComparisonViewSelectionComboBoxElement(displayName));
	}

	private final int _schemeCount, _snapshotIndex;
	private int _snapshotCount;

	private static final int SEPARATOR_COUNT = 1;
}
