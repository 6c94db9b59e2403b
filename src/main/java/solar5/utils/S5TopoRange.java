/*
 * Value range that carries a color, with equality and hashing extended to the color. A factory
 * splits one range into equal adjacent bands, one per color.
 */
package solar5.utils;

import heed.utils.EqualsUtils;

import java.awt.Color;

/**
 * A value range with an associated color.
 */
public final class S5TopoRange extends S5Range {

    @Override
    protected final boolean fieldsEqual(S5Range that) {
        // S5TopoRange class is final
        return (that instanceof S5TopoRange)
                && EqualsUtils.objectsEqual(getColor(), ((S5TopoRange) that).getColor())
                && super.fieldsEqual(that);
    }

    @Override
    public final boolean equals(Object that) {
        // Because the class is final, delegating to the other object's fieldsEqual compares the
        // same fields either way, which keeps equals symmetric.
        return (this == that)
                || (that instanceof S5TopoRange)
                && ((S5TopoRange) that).fieldsEqual(this);
    }

    @Override
    public final int hashCode() {
        return super.hashCode() * 31 + getColor().hashCode();
    }

    @Override
    protected final String paramString() {
        return super.paramString()
                + ",color=" + _color;
    }

    private final Color _color;

    public S5TopoRange(float minimumValue, float maximumValue, Color color) {
        super(minimumValue, maximumValue);
        _color = color;
    }

    public final Color getColor() {
        return _color;
    }

    public static final S5TopoRange[] createTopoRanges(S5Range range, Color[] colors) {
        // Example: minimum 0, maximum 10, span 10 and four colors give delta 2.5 and bands 0–2.5,
        // 2.5–5, 5–7.5 and 7.5–10. A zero span yields a single band with colors[0]. Otherwise
        // colors must be non-empty.
        float delta = range.getSpan();
        int length = (delta == 0)
                ? 1
                : colors.length;
        S5TopoRange[] topoRanges = new S5TopoRange[length];
        delta /= length;
        int last = length - 1;
        float currentMinimum = range.getMinimumValue();
        for (int index = 0; index < last; ++index) {
            float currentMaximum = (currentMinimum + delta);
            topoRanges[index] = new S5TopoRange(currentMinimum, currentMaximum, colors[index]);
            currentMinimum = currentMaximum;
        }
        // The last band ends at the range's exact maximum rather than the summed minimum, so float
        // drift leaves no gap at the top.
        topoRanges[last] = new S5TopoRange(currentMinimum, range.getMaximumValue(), colors[last]);
        return topoRanges;
    }

}
