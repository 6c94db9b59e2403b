/*
 * Holds the minimum and maximum model values of a bar view, together with the linear transform
 * from model values to view Y coordinates. The transform is built once at construction. Instances
 * are immutable, and equals and hashCode use all three fields.
 */
package solar5.panels.Advanced.schedules;

import solar5.panels.utils.LinearTransform;

/**
 * The value extents of a bar view, with the transform from model values to view Y coordinates.
 */
final class BarViewExtents {
	/**
	 * The scale is the view height divided by the value range, and the offset is minus the minimum
	 * times the scale. For minimum 10, maximum 60 and height 200, the range is 50, the scale is
	 * 4.0 and the offset is -40.0.
	 */
	private static LinearTransform makeModelToViewTransform(final int minimumValue, final int maximumValue,
			final int viewHeight) {
		// An empty range maps every value to a scale of zero.
		final int modelRange = maximumValue - minimumValue;
		final float scale = (modelRange == 0) ? 0 : (viewHeight / (float) modelRange);
		final LinearTransform result = new LinearTransform(scale, -minimumValue * scale);
		return result ;
	}

	protected final boolean fieldsEqual(final BarViewExtents other) {
		// Uses the non-short-circuit & operator, so all three fields are always compared.
		final boolean result = (_minimumValue == other._minimumValue) & (_maximumValue == other._maximumValue)
				& _modelToViewYTransform.equals(other._modelToViewYTransform);
		return result;
	}

	@Override
	public final boolean equals(final Object other) {
		final boolean result = (this == other)
				|| ((other instanceof BarViewExtents) && ((BarViewExtents) other).fieldsEqual(this));
		return result;
	}

	@Override
	public final int hashCode() {
		final int result = ((_minimumValue * 31 + _maximumValue) * 31 + _modelToViewYTransform.hashCode());
		return result;
	}

	@Override // Object
	public final String toString() {
		return super.toString() + ":[minimumGridY=" + _minimumValue + ",maximumValue=" + _maximumValue
				+ ",modelToViewYTransform=" + _modelToViewYTransform + "]";
	}

	private BarViewExtents(final int minimumValue_, final int maximumValue_,
			final LinearTransform modelToViewYTransform_) {
		_minimumValue = minimumValue_;
		_maximumValue = maximumValue_;
		_modelToViewYTransform = modelToViewYTransform_;
	}

	BarViewExtents(final int minimumValue_, final int maximumValue_, final int viewHeight) {
		this(minimumValue_, maximumValue_, makeModelToViewTransform(minimumValue_, maximumValue_, viewHeight));
	}

	final int getMinimumValue() {
		return _minimumValue;
	}

	final int getMaximumValue() {
		return _maximumValue;
	}

	final LinearTransform getModelToViewYTransform() {
		return _modelToViewYTransform;
	}

	private final int _minimumValue;
	private final int _maximumValue;
	private final LinearTransform _modelToViewYTransform;
}
