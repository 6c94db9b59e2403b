/*
 * A SiteLabel whose minimum size is the superclass minimum passed through a subclass's
 * compactSize. It reports itself compact when its current width or height is below the preferred
 * one.
 */
package solar5.panels.Basic;

import java.awt.Dimension;
import java.awt.Font;

abstract class CompactableSiteLabel
    extends SiteLabel
{
    CompactableSiteLabel (String text, int alignment, Font font)
    {
	super(text, alignment, font);
    }

    CompactableSiteLabel (String text, Font font)
    {
	this(text, CENTER, font);
    }

    public final Dimension getMinimumSize ()
    {
	return compactSize(super.getMinimumSize());
    }

    protected boolean isCompact ()
    {
	Dimension size = getSize();
	Dimension preferredSize = getPreferredSize();
	boolean result =
	    (size.width < preferredSize.width ||
	     size.height < preferredSize.height);
	return result;
    }

    abstract Dimension compactSize (Dimension size);
}
