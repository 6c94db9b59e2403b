/*
 * Combo box entry that always carries the snapshot scheme ID and passes true to its superclass.
 */
package solar5.panels.utils;

@SuppressWarnings("serial")
final class SnapshotComparisonViewSelectionComboBoxElement
        extends ComparisonViewSelectionComboBoxElement {
    SnapshotComparisonViewSelectionComboBoxElement(final String displayName) {
        super(SnapshotModel.SCHEME_ID_SNAPSHOT, displayName, true);
    }
}
