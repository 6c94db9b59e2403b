/*
 * Maps a time value through a one-dimensional cubic Bezier curve defined by a start, two control
 * values and an end, so warp(0) gives start and warp(1) gives end.
 */
package solar5.panels.utils;

final class CubicBezier1DTimeWarper implements TimeWarper
{
	@Override
	public final float warp(final float time)
	{
		final float complement = 1 - time;
		// Bernstein form of the curve; with values 0, 0, 1, 1, a time of 0.25 gives 0.15625, which
		// eases in.
		final float warpedTime = complement * complement * complement * _start + 3 * complement * complement * time * _control1 + 3 * complement * time * time * _control2 + time * time * time * _end;

		return warpedTime;
	}

	CubicBezier1DTimeWarper(final float start, final float control1, final float control2, final float end)
	{
		_start = start;
		_control1 = control1;
		_control2 = control2;
		_end = end;
	}

	private final float _start, _control1, _control2, _end;
}
