package solar5.panels.utils;

/**
 * The disabled entry between the schemes and the snapshot. It has no display name, so the renderer
 * draws it as a separator.
 */
final class SeparatorComparisonViewSelectionComboBoxElement
        extends ComparisonViewSelectionComboBoxElement {
    SeparatorComparisonViewSelectionComboBoxElement() {
        super(SnapshotModel.SCHEME_ID_SNAPSHOT, null, false);
    }
}
