/*
 * Label whose preferred height under the Windows look and feel is three pixels less than HEEDLabel
 * computes; elsewhere it sizes like HEEDLabel.
 */
package heed.panels.utils;

import java.awt.Dimension;

import solar5.utils.S5LAFUtils;

public
class  HEEDFieldLabel
       extends HEEDLabel
{
    public
    HEEDFieldLabel(final String text)
    {
        super(text);
    }

    @Override
    public Dimension getPreferredSize()
    {
        final Dimension result = super.getPreferredSize();
        if (S5LAFUtils.isWindowsLAF()) {
            result.height -= 3;
        }
        return result;
	}
}
