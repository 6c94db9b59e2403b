package solar5;

import java.awt.Color;

/**
 * Constants shared by the program's widgets.
 */
public final class Solar5Constants
{
	/**
	 * The colour of the buttons that lead on (Next, downloads).
	 */
	public static final Color EDISON_COLOR = new Color(255, 204, 102);

	private Solar5Constants()
	{
	}
}
