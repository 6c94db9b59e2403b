package solar5.utils;

/**
 * Orders and swaps the elements at two positions of whatever storage the
 * implementation wraps, for {@link QuickSort#sort(int, int, Comparator)}.
 */
public interface Comparator
{
    /**
     * Compare the elements at two positions.
     * @return a negative number, zero or a positive number as the element at
     * <code>indexA</code> sorts before, with or after the one at <code>indexB</code>
     */
    int compare(int indexA, int indexB);

    /**
     * Swap the elements at two positions.
     */
    void exchange(int indexA, int indexB);
}
