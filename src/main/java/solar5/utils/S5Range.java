package solar5.utils;

/**
 * An immutable float range whose span (max - min) is computed once. Nothing checks that min <=
 * max, so the span can be negative.
 */
public class S5Range {

	/**
	 * Clamp a value between a minimum and maximum range.
	 *
	 * @param value
	 * @param minClampValue the lowest value to return.
	 * @param maxClampValue the highest value to return.
	 * @return value between minClampValue and maxClampValue.
	 */
	private static float clamp(final float value, final float minClampValue, final float maxClampValue) {
		// A NaN value fails both comparisons and is returned unchanged.
		float result = value;
		if (value < minClampValue) {
			result = minClampValue;
		} //if
		else if (value > maxClampValue) {
			result = maxClampValue;
		}

		return result;
	}

	/**
	 * Clamp a value between zero and one.
	 *
	 * @param value
	 * @return value between zero and one.
	 */
	private static float clamp(final float value) {
		return clamp(value, 0f, 1f);
	}

	/**
	 * A range interpolation utility method.
	 *
	 * @param t zero to one value, clamped between zero and one:
	 * calculate fractional distance between the minRangeValue and
	 * maxRangeValue given the given t value.
	 * @param minRangeValue the value to use when t is zero.
	 * @param maxRangeValue the value to use when t is one.
	 * @return the linearly interpolated value of t value within the given
	 * minimum and maximum range values.
	 */

	public static final float clampAndInterpolate(final float t, final float minRangeValue, final float maxRangeValue) {
		// For example, t = 0.25 from 10 to 30 gives 20 * 0.25 + 10 = 15. A t of 1.5 clamps to 1
		// and gives 30.
		final float result = (maxRangeValue - minRangeValue) * clamp(t) + minRangeValue;
		return result;
	}

	private final float _minimumValue;
	private final float _maximumValue;

	private final float _span;

	/**
	 * Exact == comparison of both bounds; a range with a NaN bound never matches another instance.
	 */
	protected boolean fieldsEqual(final S5Range that) {
		boolean result = false;

		result = (this.getMinimumValue() == that.getMinimumValue()
				  && this.getMaximumValue() == that.getMaximumValue());

		return result;
	}

	@java.lang.Override
	public boolean equals(final java.lang.Object that) {
		boolean result = (this == that);

		if (!result) {
			result = (that instanceof S5Range && ((S5Range) that).fieldsEqual(this));
		} //if

		return result;
	}

	@java.lang.Override
	public int hashCode() {
		//	Adding zero turns -0 into +0, since equals treats them as the same value.
		final int minimumValueBits = java.lang.Float.floatToRawIntBits(this.getMinimumValue() + 0f);
		final int maximumValueBits = java.lang.Float.floatToRawIntBits(this.getMaximumValue() + 0f);

		//	Throw some bits around to spread the randomness...
		final int result = (minimumValueBits * 31) + maximumValueBits;

		return result;
	}


	/**
	 * Returns a string representation of the parameters of this instance.
	 *
	 * @return a string representation of the parameters of this instance.
	 */
	protected String paramString() {
		final StringBuilder result = new StringBuilder();

		result.append("minimumValue=");
		result.append(this._minimumValue);

		result.append(",");

		result.append("maximumValue=");
		result.append(this._maximumValue);

		result.append(",");

		result.append("span=");
		result.append(this._span);

		return result.toString();
	}

	/**
	 * Returns a string representation of this instance.
	 *
	 * @return a string representation of this instance.
	 */
	@Override
	public final String toString() {
		final StringBuilder result = new StringBuilder();

		result.append("[");
		result.append(super.toString());
		result.append("]");

		result.append(",");

		result.append(paramString());

		return result.toString();
	}

	/**
	 * Constructs an instance with the given, minimum and maximum values.
	 *
	 * @param minimumValue
	 * @param maximumValue
	 */
	public S5Range(final float minimumValue, final float maximumValue) {
		super();

		this._minimumValue = minimumValue;
		this._maximumValue = maximumValue;

		this._span = maximumValue - minimumValue;
	}

	/**
	 * Gets the minimumValue of the S5Range.
	 *
	 * @return the value of the minimumValue
	 */
	public final float getMinimumValue() {
		return _minimumValue;
	}

	/**
	 * Gets the maximumValue of the S5Range.
	 *
	 * @return the value of the maximumValue
	 */
	public final float getMaximumValue() {
		return _maximumValue;
	}

	/**
	 * Gets the span of the S5Range.
	 *
	 * @return the value of the span
	 */
	public final float getSpan() {
		return _span;
	}

	public final S5Range clampAndInterpolate(final float t, final S5Range that) {
		S5Range result;
		// At or beyond an endpoint, the existing instance is returned instead of a new one;
		// immutability makes sharing it harmless.
		if (t <= 0F) {
			result = this;
		} else if (t >= 1F) {
			result = that;
		} else {
			// The minimum and maximum are interpolated independently.
			result = new S5Range(clampAndInterpolate(t, this.getMinimumValue(), that.getMinimumValue()),
							  clampAndInterpolate(t, this.getMaximumValue(), that.getMaximumValue()));
		}
		return result;
	}

	/**
	 * Takes the smallest minimum and the largest maximum, so any gap is included. For example,
	 * [0,1] union [5,6] gives [0,6].
	 */
	public final S5Range union(final S5Range that) {
		final float minimumValue = java.lang.Math.min(this.getMinimumValue(),
										  that.getMinimumValue());
		final float maximumValue = java.lang.Math.max(this.getMaximumValue(),
										  that.getMaximumValue());
		return new S5Range(minimumValue, maximumValue);
	}

	/**
	 * Calculates and returns a normalized value within this range based on
	 * the given value. The normalized value will range from zero, if value is
	 * equal to this range's minimum value, to one if value is equal to this
	 * range's maximum value.
	 *
	 * @param value the value for which a normalized value should be computed.
	 * @return the normalized value or zero if the range has a zero span,
	 * i.e. the minimum and maximum values are equal.
	 */
	public final float normalize(final float value) {
		//  Pre-normalization:
		final float span = this.getSpan();

		// For example, in [10,30] the value 15 gives 0.25. Values outside the range give results
		// below 0 or above 1; they are not clamped.
		final float result = (span == 0f
							  ? 0f
							  : (value - this.getMinimumValue()) / span);

		//  All done, tell-em what ya found...
		return result;
	}

	/**
	 * Writes (value - min) * scale / span into a caller-supplied results array. results must have
	 * as many rows as values, and each result row must be at least as long as its values row. For
	 * example, in [10,30] with scale 100, the value 15 gives 25. A zero span fills the same shape
	 * with zeros.
	 */
	public final void getNormalizedArray(final float[][] results, final float[][] values, final float scale) {

		final int rowsLength = values.length;

		// Pre-normalization:
		final float span = this.getSpan();

		// Zero span, initialize to zero and get out:
		if (span == 0f) {

			for (int rowOffset = 0;
			 rowOffset < rowsLength;
			 rowOffset++) {

				final float[] yxResult = results[rowOffset];

				final int length = values[rowOffset].length;

				for (int offset = 0;
					 offset < length;
					 offset++) {

					yxResult[offset] = 0f;

				} //for

			}

			return;

		} //if




		// Avoid extra function invocations and member value access:
		final float minimumValue = this.getMinimumValue();

		// Pre-combine and assign our scale to avoid costly repeats in the computation:
		final float localScale = scale / span;


		// scale / span is computed once outside the loops, so results may differ in the last bits
		// from computing (value - min) / span * scale.
		for (int rowOffset = 0; rowOffset < rowsLength; rowOffset++) {

			// Avoid extra array access:
			final float[] yxResult = results[rowOffset];
			final float[] yxValue = values[rowOffset];

			final int rowLength = yxValue.length;

			// Normalize!
			for (int colOffset = 0; colOffset < rowLength; colOffset++) {
				yxResult[colOffset] = (yxValue[colOffset] - minimumValue) * localScale;
			}

		} //for



	}

} //S5Range
