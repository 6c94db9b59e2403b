/*
 * Holds a scheme ID, a display name and an enabled flag in final fields.
 */
package solar5.panels.utils;

class ComparisonViewSelectionComboBoxElement {

    @Override
    public final String toString() {
        // Prints the default object string in brackets, then for example
        // schemeID=3,displayName=Base,enabled=true.
        return (String.format("[%s],schemeID=%d,displayName=%s,enabled=%b", super.toString(), _schemeID, _displayName, _enabled));
    }

    private final int _schemeID;
    private final String _displayName;
    private final boolean _enabled;

    ComparisonViewSelectionComboBoxElement(final int schemeID, final String displayName, final boolean enabled) {
        _schemeID = schemeID;
        _displayName = displayName;
        _enabled = enabled;
    }

    final int getSchemeID() {
        return (_schemeID);
    }

    final String getDisplayName() {
        return (_displayName);
    }

    final boolean isEnabled() {
        return (_enabled);
    }
}
