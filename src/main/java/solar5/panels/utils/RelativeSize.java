package solar5.panels.utils;

/**
 * Point-size deltas of text relative to the body font, for {@link Solar5Fonts}.
 */
public final class RelativeSize
{
	public static final float SMALL = -2f;
	public static final float NORMAL = 0f;
	public static final float LARGE = 2f;
	public static final float HUGE = 6f;

	private RelativeSize()
	{
	}
}
