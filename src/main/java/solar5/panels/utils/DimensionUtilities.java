/*
 * Computes the component-wise maximum of two sizes.
 */
package solar5.panels.utils;

import java.awt.Dimension;

class DimensionUtilities
{
	/**
	 * Writes into the given dimension, or into a new one when it is null, so callers can reuse an
	 * object; (3, 8) and (5, 2) give (5, 8). All four values are read before setSize, so the
	 * target may be one of the inputs.
	 */
	public static final Dimension unionDimensions(Dimension dimension, final Dimension dimension1, final Dimension dimension2)
	{
		if (dimension == null)
			dimension = new Dimension();

		final int width1 = (int)dimension1.getWidth();
		final int height1 = (int)dimension1.getHeight();
		final int width2 = (int)dimension2.getWidth();
		final int height2 = (int)dimension2.getHeight();
		dimension.setSize(width1 > width2 ? width1 : width2, height1 > height2 ? height1 : height2);

		return dimension;
	}
}
