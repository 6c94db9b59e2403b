/*
 * A combo-box entry that shows a scheme by filling its number and name into a screen-string
 * pattern.
 */
package solar5.panels.utils;

import java.text.MessageFormat;

final class SchemeComparisonViewSelectionComboBoxElement extends
        ComparisonViewSelectionComboBoxElement {
    private static final String FORMAT_STRING = GraphPanePropertiesModel.getScreenString("CompareToScheme.text");
    private static final MessageFormat FORMAT = new MessageFormat(FORMAT_STRING);
    
    private static String createDisplayName(final int schemeID, final String schemeName) {
        // Adding one makes the display number one higher than the id, so id 0 is shown as 1.
        return FORMAT.format(new Object[] { schemeID + 1 + 0, schemeName } );
    }
    
    SchemeComparisonViewSelectionComboBoxElement(final int schemeID, final String schemeName, final boolean enabled) {
        super(schemeID, createDisplayName(schemeID, schemeName), enabled);
    }
}
