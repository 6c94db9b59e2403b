/*
 * Provides a textured background panel whose background, when MAC_OS is false, is shifted toward a
 * darker shade at construction.
 */
package solar5.panels.utils;

import heed.panels.utils.HEEDTexturedBackgroundPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class EdisonBGPanel extends HEEDTexturedBackgroundPanel
{
	private void commonInit()
	{
		if (!MAC_OS)
		{
			final Color background = getBackground();

			// Only an exact Color is blended; subclass instances, such as look-and-feel
			// ColorUIResource values, are left as they are.
			if (background.getClass() == Color.class)
			{
				final Color darker = background.darker();
				// Mixes the background with its darker() variant using a factor of 0.25.
				final Color blend = ColorBlender.blend(background, darker, 0.25);

				setBackground(blend);
			}
		}
	}

	public EdisonBGPanel()
	{
		commonInit();
	}

	public EdisonBGPanel(final int width, final int height)
	{
		setPreferredSize(new Dimension(width, height));
		commonInit();
	}

	public EdisonBGPanel(final LayoutManager layout)
	{
		super(layout);
		commonInit();
	}

	public EdisonBGPanel(final LayoutManager layout, final int width, final int height)
	{
		super(layout);
		setPreferredSize(new Dimension(width, height));
		commonInit();
	}
}
