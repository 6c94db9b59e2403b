package heed.utils;

import javax.swing.ToolTipManager;

/**
 * Makes tool tips stay up while the mouse is over a component, and puts the tool tip manager's
 * dismiss delay back as it was afterwards.
 */
public final class HEEDToolTipManagerState
{
	private static final int UNSAVED = -1;

	private int savedDismissDelay = UNSAVED;

	public void makePersistent()
	{
		final ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		if (savedDismissDelay == UNSAVED)
		{
			savedDismissDelay = toolTipManager.getDismissDelay();
		}
		toolTipManager.setDismissDelay(Integer.MAX_VALUE);
	}

	public void reset()
	{
		if (savedDismissDelay != UNSAVED)
		{
			ToolTipManager.sharedInstance().setDismissDelay(savedDismissDelay);
			savedDismissDelay = UNSAVED;
		}
	}
}
