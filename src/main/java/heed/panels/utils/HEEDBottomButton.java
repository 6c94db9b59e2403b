/*
 * Button built from a Solar5Action. When MAC_OS is true, it requests the small textured macOS
 * variant through client properties and fixes the preferred height at 26.
 */
package heed.panels.utils;

import java.awt.Dimension;

import solar5.Solar5Action;
import solar5.Solar5App;
import solar5.utils.S5Button;

public class HEEDBottomButton
    extends S5Button
    implements Solar5App.OperatingSystemQueryable
{
    private static final int SMALL_OSX_HEIGHT = 26;
    public HEEDBottomButton( Solar5Action action ) {
        super( action );
        if( MAC_OS ) {
            putClientProperty( "JComponent.sizeVariant", "small" );
            putClientProperty( "JButton.buttonType", "textured" );
        }
    }
    /**
     * Only the height is replaced, and the width still comes from the superclass.
     */
    public Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();
        if( MAC_OS ) {
            result.height = SMALL_OSX_HEIGHT;
        }
        return result;
    }
}
