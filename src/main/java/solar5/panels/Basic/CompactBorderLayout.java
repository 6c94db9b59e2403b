/*
 * Lays out the five BorderLayout regions as a compact block centered in the container, instead of
 * stretching them to its edges. layoutContainer gives each component its preferred size when the
 * center and its pair of edge components fit. Otherwise it falls back to minimum sizes, and it
 * drops an edge pair when even those do not fit. Widths and heights are decided separately. The
 * helpers map a null component, or a size with a side of 0 or less, to a chosen empty size.
 */
package solar5.panels.Basic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

final class CompactBorderLayout
    extends BorderLayout
{
    private static final Dimension EMPTY_SIZE = new Dimension();

    private boolean isEmpty (Dimension size)
    {
	// A size counts as empty when either side is 0 or less, so a component preferring 0x20 is
	// handled like a missing one.
	if (size.width > 0 && size.height > 0)
	{
	    return false;
	}
	return true;
    }
    private boolean isNullOrEmpty (Dimension size)
    {
	if (size != null && !isEmpty(size))
	{
	    return false;
	}
	return true;
    }

    private Dimension sizeForSize (Dimension size, Dimension emptySize)
    {
	return isNullOrEmpty(size) ? emptySize : size;
    }

    private Dimension preferredSize (Component component, Dimension emptySize)
    {
	Dimension size =
	    (component != null) ? component.getPreferredSize() : null;
	return sizeForSize(size, emptySize);
    }

    private Dimension minimumSize (Component component, Dimension emptySize)
    {
	Dimension size =
	    (component != null) ? component.getMinimumSize() : null;
	return sizeForSize(size, emptySize);
    }

    CompactBorderLayout ()
    {
	super();
    }

    CompactBorderLayout (int hgap, int vgap)
    {
	super(hgap, vgap);
    }

    // Packs the components around the center at their preferred (or, if
    // needed, minimum) sizes instead of stretching them to the edges.
    public final void layoutContainer (Container target)
    {
	int targetWidth = target.getWidth();
	int targetHeight = target.getHeight();
	int hgap = getHgap();
	int vgap = getVgap();
	Component centerComponent = getLayoutComponent(CENTER);
	Component northComponent = getLayoutComponent(NORTH);
	Component southComponent = getLayoutComponent(SOUTH);
	Component westComponent = getLayoutComponent(WEST);
	Component eastComponent = getLayoutComponent(EAST);
	// Absent edge regions get the size -hgap by -vgap so that the gap placed beside them cancels
	// out. Example: with hgap 5, no west component and east 40 wide, the pair needs 40 - 5 + 10 =
	// 45 pixels, leaving only the gap actually used. westBounds.x then works out to centerBounds.x
	// + 5 - 5.
	Dimension emptySizeWithGaps = new Dimension(-hgap, -vgap);
	Dimension centerPreferredSize =
	    preferredSize(centerComponent, EMPTY_SIZE);
	Dimension northPreferredSize =
	    preferredSize(northComponent, emptySizeWithGaps);
	Dimension southPreferredSize =
	    preferredSize(southComponent, emptySizeWithGaps);
	Dimension westPreferredSize =
	    preferredSize(westComponent, emptySizeWithGaps);
	Dimension eastPreferredSize =
	    preferredSize(eastComponent, emptySizeWithGaps);
	Rectangle centerBounds = new Rectangle();
	Rectangle northBounds = new Rectangle();
	Rectangle southBounds = new Rectangle();
	Rectangle westBounds = new Rectangle();
	Rectangle eastBounds = new Rectangle();

	// If the center plus both edges' preferred widths and two gaps fit, all three keep their
	// preferred widths. Otherwise the widths are left at 0 here and set in the minimum-size pass
	// below.
	boolean needEastWestMinimumSizes = false;
	int eastWestCombinedPreferredWidth =
	    eastPreferredSize.width + westPreferredSize.width + 2*hgap;

	if (centerPreferredSize.width + eastWestCombinedPreferredWidth <=
	    targetWidth)
	{
	    centerBounds.width = centerPreferredSize.width;
	    eastBounds.setSize(eastPreferredSize);
	    westBounds.setSize(westPreferredSize);
	}
	else
	{
	    needEastWestMinimumSizes = true;
	}

	boolean needNorthSouthMinimumSizes = false;
	int northSouthCombinedPreferredHeight =
	    northPreferredSize.height + southPreferredSize.height + 2*vgap;

	if (centerPreferredSize.height + northSouthCombinedPreferredHeight <=
	    targetHeight)
	{
	    centerBounds.height = centerPreferredSize.height;
	    northBounds.setSize(northPreferredSize);
	    southBounds.setSize(southPreferredSize);
	}
	else
	{
	    needNorthSouthMinimumSizes = true;
	}

	// Minimum sizes are fetched only when an axis overflows, and an axis that fit keeps its
	// preferred values.
	if (needEastWestMinimumSizes || needNorthSouthMinimumSizes)
	{
	    Dimension centerMinimumSize =
		minimumSize(centerComponent, EMPTY_SIZE);
	    Dimension northMinimumSize =
		minimumSize(northComponent, emptySizeWithGaps);
	    Dimension southMinimumSize =
		minimumSize(southComponent, emptySizeWithGaps);
	    Dimension westMinimumSize =
		minimumSize(westComponent, emptySizeWithGaps);
	    Dimension eastMinimumSize =
		minimumSize(eastComponent, emptySizeWithGaps);

	    if (needEastWestMinimumSizes)
	    {
		int eastWestCombinedMinimumWidth =
		    eastMinimumSize.width + westMinimumSize.width + 2*hgap;
		boolean haveRoomForEastWestComponents = false;

		// Tries a preferred center with minimum edges, then a minimum center with minimum edges.
		// With hgap 0, target 200, a center of 150 preferred and 100 minimum, and edges of 30+40
		// minimum: 150+70 fails, 100+70 fits, so the center gets width 100.
		if (centerPreferredSize.width + eastWestCombinedMinimumWidth <=
		    targetWidth)
		{
		    centerBounds.width = centerPreferredSize.width;
		    haveRoomForEastWestComponents = true;
		}
		else if (centerMinimumSize.width + eastWestCombinedMinimumWidth <=
			 targetWidth)
		{
		    centerBounds.width = centerMinimumSize.width;
		    haveRoomForEastWestComponents = true;
		}

		if (haveRoomForEastWestComponents)
		{
		    eastBounds.setSize(eastMinimumSize);
		    westBounds.setSize(westMinimumSize);
		}
		else
		{
		    // With no room for the edges, they get the gap-cancelling empty size. The center then
		    // takes its preferred width, else its minimum width, else it is clipped to the
		    // container width.
		    if (centerPreferredSize.width <= targetWidth)
		    {
			centerBounds.width = centerPreferredSize.width;
		    }
		    else if (centerMinimumSize.width <= targetWidth)
		    {
			centerBounds.width = centerMinimumSize.width;
		    }
		    else
		    {
			centerBounds.width = targetWidth;
		    }
		    eastBounds.setSize(emptySizeWithGaps);
		    westBounds.setSize(emptySizeWithGaps);
		}
	    }

	    // Same three-step choice along the vertical axis, for north and south.
	    if (needNorthSouthMinimumSizes)
	    {
		int northSouthCombinedMinimumHeight =
		    northMinimumSize.height + southMinimumSize.height + 2*vgap;
		boolean haveRoomForNorthSouthComponents = false;

		if (centerPreferredSize.height + northSouthCombinedMinimumHeight <=
		    targetHeight)
		{
		    centerBounds.height = centerPreferredSize.height;
		    haveRoomForNorthSouthComponents = true;
		}
		else if (centerMinimumSize.height + northSouthCombinedMinimumHeight <=
			 targetHeight)
		{
		    centerBounds.height = centerMinimumSize.height;
		    haveRoomForNorthSouthComponents = true;
		}

		if (haveRoomForNorthSouthComponents)
		{
		    northBounds.setSize(northMinimumSize);
		    southBounds.setSize(southMinimumSize);
		}
		else
		{
		    if (centerPreferredSize.height <= targetHeight)
		    {
			centerBounds.height = centerPreferredSize.height;
		    }
		    else if (centerMinimumSize.height <= targetHeight)
		    {
			centerBounds.height = centerMinimumSize.height;
		    }
		    else
		    {
			centerBounds.height = targetHeight;
		    }
		    northBounds.setSize(emptySizeWithGaps);
		    southBounds.setSize(emptySizeWithGaps);
		}
	    }
	}

	// Content size excludes the gaps.
	int contentWidth =
	    centerBounds.width + westBounds.width + eastBounds.width;
	int contentHeight =
	    centerBounds.height + northBounds.height + southBounds.height;

	// centerX is the middle of the center region, chosen so the whole block is centered. Example
	// with no gaps, target width 300, west 50, center 100, east 40: content is 190 and centerX =
	// (300 - 190 + 100)/2 + 50 = 155. West then spans 55-105, center 105-205 and east 205-245,
	// leaving 55 on each side.
	int centerX =
	    (targetWidth - contentWidth + centerBounds.width)/2 +
	    westBounds.width;
	int centerY =
	    (targetHeight - contentHeight + centerBounds.height)/2 +
	    northBounds.height;
	centerBounds.x = centerX - centerBounds.width/2;
	centerBounds.y = centerY - centerBounds.height/2;
	// North and south are centered over the center column, one gap above and one below it. West
	// and east are centered on its middle height, one gap to each side.
	northBounds.x = centerX - northBounds.width/2;
	northBounds.y = centerBounds.y - northBounds.height - vgap;
	southBounds.x = centerX - southBounds.width/2;
	southBounds.y = centerBounds.y + centerBounds.height + vgap;
	westBounds.x = centerBounds.x - westBounds.width - hgap;
	westBounds.y = centerY - westBounds.height/2;
	eastBounds.x = centerBounds.x + centerBounds.width + hgap;
	eastBounds.y = centerY - eastBounds.height/2;

	// Only components that are present get bounds; the values computed for missing regions are
	// dropped.
	if (centerComponent != null)
	{
	    centerComponent.setBounds(centerBounds);
	}
	if (northComponent != null)
	{
	    northComponent.setBounds(northBounds);
	}
	if (southComponent != null)
	{
	    southComponent.setBounds(southBounds);
	}
	if (westComponent != null)
	{
	    westComponent.setBounds(westBounds);
	}
	if (eastComponent != null)
	{
	    eastComponent.setBounds(eastBounds);
	}
    }
}
