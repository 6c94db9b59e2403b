/*
 * Wraps a single byte array sized when it is built and offers indexed reads and writes,
 * conditional writes that only replace a value equal to a filter, half-open range copies and
 * fills, and a text form that splits the array into rows of a given stride. Indexes are not
 * checked here; an index outside the array fails at the array access.
 */
package solar5.panels.utils.floorplanner;

import java.util.Arrays;

/**
 * <p>
 * CellsModel is an encapsulator for {@code byte[]}.
 * </p>
 */
final class CellsModel
{

    /**
     * The array length never changes after construction.
     */
    private final byte[] _data;

    @Override
    public final String toString()
    {
        final StringBuilder result = new StringBuilder(super.toString()) //
                .append("[data=")
                .append(Arrays.toString(this._data))
                .append("]");
        return result.toString();
    }

    private CellsModel(final byte[] data)
    {
        super();

        this._data = data;
    }

    private CellsModel(final int count)
    {
        this(new byte[count]);
    }

    /**
     * <p>
     * Initializes this with array size {@code count} and initial value {@code initialValue}.
     * </p>
     * 
     * @param count
     * @param initialValue
     */
    CellsModel(
            final int count,
            final byte initialValue)
    {
        this(count);

        // Every element starts as initialValue, since a new byte array is otherwise all zero.
        Arrays.fill(this._data, initialValue);
    }

    final byte get(final int index)
    {
        return this._data[index];
    }

    final void set(
            final int index,
            final byte value)
    {
        this._data[index] = value;
    }

    /**
     * It returns true only when the old value matched and the new value was stored.
     */
    final boolean setIfDidEqual(
            final byte filterValue,
            final int index,
            final byte value)
    {
        final boolean result = (this._data[index] == filterValue);
        if (result)
        {
            this._data[index] = value;
        }
        return result;
    }

    /**
     * This is the half-open range [first..last) and returns a new copy.
     */
    final byte[] getRange(
            final int firstIndex,
            final int lastIndex)
    {
        final byte[] result = Arrays.copyOfRange(this._data, firstIndex, lastIndex);
        return result;
    }

    /**
     * It returns the length of the range as the written count, since every index in the range is
     * set.
     */
    final int fillRange(
            final int firstIndex,
            final int lastIndex,
            final byte value)
    {
        for (int i = firstIndex; i < lastIndex; ++i)
        {
            this.set(i, value);
        }

        final int result = lastIndex - firstIndex;
        return result;
    }

    /**
     * It counts only the indexes whose old value equalled filterValue.
     */
    final int fillRangeIfDidEqual(
            final byte filterValue,
            final int firstIndex,
            final int lastIndex,
            final byte value)
    {
        int result = 0;
        for (int i = firstIndex; i < lastIndex; ++i)
        {
            result += this.setIfDidEqual(filterValue, i, value) ? 1 : 0;
        }
        return result;
    }

    /**
     * Example: data [1, 2, 3, 4, 5, 6] with stride 3 gives prefix + "[1, 2, 3]" + rowSeparator +
     * "[4, 5, 6]" + suffix.
     */
    final String formatted(
            final StringBuilder builder,
            final String prefix,
            final String rowSeparator,
            final String suffix,
            final int stride)
    {
        // If a builder is passed in, its existing text stays at the front of the returned string.
        final StringBuilder out = (builder != null) ? builder : new StringBuilder();

        out.append(prefix);
        out.append(Arrays.toString(Arrays.copyOfRange(this._data, 0, stride)));

        // Integer division gives the number of full rows; the first row was already written before
        // the loop, so the loop starts at 1.
        final int rowCount = this._data.length / stride;
        for (int i = 1; i < rowCount; ++i)
        {
            out.append(rowSeparator);
            final int start = i * stride;
            out.append(Arrays.toString(Arrays.copyOfRange(this._data, start, start + stride)));
        }

        out.append(suffix);
        final String result = out.toString();
        return result;
    }

}
