package solar5.utils;

import solar5.Logger;

/**
 * Sort algorithm based on the Quick-sort algorithm.<br />
 * May be improved using median-of-3 ({first, middle, last}).
 */
public class QuickSort {

    /**
     * Partitions keys[paramLo..paramHi], both ends inclusive, around the first key and returns the
     * pivot's final index p. Afterwards every key left of p is <= pivot and every key right of p
     * is > pivot. Example: {3,1,4,1,5} over 0..4 first swaps 4 and 1 to give {3,1,1,4,5}. The
     * scans then cross at i=3, j=2, and the pivot moves to 2, giving {1,1,3,4,5} and returning 2.
     */
    private static final int partition(final int[] keys, final int paramLo, final int paramHi) {
        /* split keys array by 2 parts using a pivot element */
        // pivot element is always first
        final int pivotKey = keys[paramLo];
        // assign indexes i and j that start from the
        // beginning and end of the array partition to be sorted respectively
        int i = paramLo;
        int j = paramHi;

        int temp;

        // The i < paramHi bound keeps i in range when every remaining key is <= pivot. j stops on
        // a key <= pivot or on paramLo, whose key is the pivot itself, so j is always a valid
        // pivot slot.
        while (i < j) {
            // iterate up until keys[i] > pivotKey
            while (keys[i] <= pivotKey && i < paramHi) {
                i++;
            }
            // iterate down until keys[j] <= pivotKey
            while (keys[j] > pivotKey && j > paramLo) {
                j--;
            }
            /*
             * if i and j have not met yet, exchange elements # i and # j,
             * return to iterating loop:
             */
            if (i < j) {
                temp = keys[i];
                keys[i] = keys[j];
                keys[j] = temp;
            }
        }
        /* #j is the final location for the pivot */
        if (paramLo != j) {
            // if they are not equal, exchange #paramLo <=> #j (pivotKey)
            temp = keys[paramLo];
            keys[paramLo] = keys[j];
            keys[j] = temp;
        }

        // With all keys equal, i runs to paramHi and j never moves, so paramHi is returned. Each
        // call then removes only one element.
        return j;
    }

    /**
     * Same partition as the keys-only form, but every exchange of keys is repeated on values at
     * the same two indexes. This keeps values[k] paired with keys[k], so values must be indexable
     * over paramLo..paramHi.
     */
    private static final int partition(final int[] keys, final int[] values,
                                       final int paramLo, final int paramHi) {
        /* split keys array by 2 parts using a pivot element */
        // pivot element is always first
        final int pivotKey = keys[paramLo];
        // assign indexes i and j that start from the
        // beginning and end of the array partition to be sorted respectively
        int i = paramLo;
        int j = paramHi;

        int temp;

        while (i < j) {
            // iterate up until keys[i] > pivotKey
            while (keys[i] <= pivotKey && i < paramHi) {
                i++;
            }
            // iterate down until keys[j] <= pivotKey
            while (keys[j] > pivotKey && j > paramLo) {
                j--;
            }
            /*
             * if i and j have not met yet, exchange elements # i and # j,
             * return to iterating loop:
             */
            if (i < j) {
                // exchange key elements :
                temp = keys[i];
                keys[i] = keys[j];
                keys[j] = temp;
                // and value elements :
                temp = values[i];
                values[i] = values[j];
                values[j] = temp;
            }
        }
        /* #j is the final location for the pivot */
        if (paramLo != j) {
            // if they are not equal, exchange #paramLo <=> #j (pivotKey)

            // exchange key elements :
            temp = keys[paramLo];
            keys[paramLo] = keys[j];
            keys[j] = temp;
            // and value elements :
            temp = values[paramLo];
            values[paramLo] = values[j];
            values[j] = temp;
        }

        return j;
    }

    /**
     * long-key copy of the int partition; only the key and temp types differ.
     */
    private static final int partition(final long[] keys, final int paramLo, final int paramHi) {
        /* split keys array by 2 parts using a pivot element */
        // pivot element is always first
        final long pivotKey = keys[paramLo];
        // assign indexes i and j that start from the
        // beginning and end of the array partition to be sorted respectively
        int i = paramLo;
        int j = paramHi;

        long temp;

        while (i < j) {
            // iterate up until keys[i] > pivotKey
            while (keys[i] <= pivotKey && i < paramHi) {
                i++;
            }
            // iterate down until keys[j] <= pivotKey
            while (keys[j] > pivotKey && j > paramLo) {
                j--;
            }
            /*
             * if i and j have not met yet, exchange elements # i and # j,
             * return to iterating loop:
             */
            if (i < j) {
                temp = keys[i];
                keys[i] = keys[j];
                keys[j] = temp;
            }
        }
        /* #j is the final location for the pivot */
        if (paramLo != j) {
            // if they are not equal, exchange #paramLo <=> #j (pivotKey)
            temp = keys[paramLo];
            keys[paramLo] = keys[j];
            keys[j] = temp;
        }

        return j;
    }

    /**
     * Works on positions only: cmp.compare(a, b) orders the elements at indexes a and b, and
     * cmp.exchange swaps them in whatever storage cmp wraps. pivotKey is the index paramLo, not a
     * value. This works because compare(paramLo, paramLo) <= 0 moves i past paramLo on its first
     * step. Any loop exchange then has paramLo < i < j, so the pivot stays at paramLo until the
     * final exchange.
     */
    private static final int partition(final int paramLo, final int paramHi, Comparator cmp) {
        // pivot element is always first
        final int pivotKey = paramLo;
        // assign indexes i and j that start from the
        // beginning and end of the array partition to be sorted respectively
        int i = paramLo;
        int j = paramHi;

        while (i < j) {
            // iterate up until keys[i] > pivotKey
            while (cmp.compare(i, pivotKey) <= 0 && i < paramHi) {
                i++;
            }
            // iterate down until keys[j] <= pivotKey
            while (cmp.compare(j, pivotKey) > 0 && j > paramLo) {
                j--;
            }
            /*
             * if i and j have not met yet, exchange elements # i and # j,
             * return to iterating loop:
             */
            if (i < j) {
                cmp.exchange(i, j);
            }
        }
        /* #j is the final location for the pivot */
        if (paramLo != j) {
            // if they are not equal, exchange #paramLo <=> #j (pivotKey)
            cmp.exchange(paramLo, j);
        }

        return j;
    }

    /* Recursively sort the entire array using the quick-sort algorithm */

    private static final void sort0(final int[] keys, final int paramLo, final int paramHi) {
        /*
         * sort the array by recursively sorting the two partitions made by the
         * pivot keys
         */
        int lo = paramLo;
        int hi = paramHi;
        while (lo < hi) {
            // The pivot is already in its final place, so both ranges leave it out. An
            // empty range (pivot - 1 < lo) stops at the lo < hi test. Only the smaller
            // part is sorted recursively and the larger one is handled by the loop, so depth
            // stays logarithmic in the range length.
            final int pivot = partition(keys, lo, hi);

            if (pivot - lo < hi - pivot) {
                sort0(keys, lo, pivot - 1);
                lo = pivot + 1;
            } else {
                sort0(keys, pivot + 1, hi);
                hi = pivot - 1;
            }
        }
    }

    private static final void sort0(final int[] keys, final int[] values,
                                    final int paramLo, final int paramHi) {
        /*
         * sort the array by recursively sorting the two partitions made by the
         * pivot keys
         */
        int lo = paramLo;
        int hi = paramHi;
        while (lo < hi) {
            // Same recursion as the keys-only sort0; values move only inside partition.
            final int pivot = partition(keys, values, lo, hi);

            if (pivot - lo < hi - pivot) {
                sort0(keys, values, lo, pivot - 1);
                lo = pivot + 1;
            } else {
                sort0(keys, values, pivot + 1, hi);
                hi = pivot - 1;
            }
        }
    }

    private static final void sort0(final long[] keys, final int paramLo, final int paramHi) {
        /*
         * sort the array by recursively sorting the two partitions made by the
         * pivot keys
         */
        int lo = paramLo;
        int hi = paramHi;
        while (lo < hi) {
            final int pivot = partition(keys, lo, hi);

            if (pivot - lo < hi - pivot) {
                sort0(keys, lo, pivot - 1);
                lo = pivot + 1;
            } else {
                sort0(keys, pivot + 1, hi);
                hi = pivot - 1;
            }
        }
    }

    private static final void sort0(final int paramLo, final int paramHi, Comparator cmp) {
        /*
         * sort the array by recursively sorting the two partitions made by the
         * pivot keys
         */
        int lo = paramLo;
        int hi = paramHi;
        while (lo < hi) {
            // Same recursion, with all element access going through cmp.
            final int pivot = partition(lo, hi, cmp);

            if (pivot - lo < hi - pivot) {
                sort0(lo, pivot - 1, cmp);
                lo = pivot + 1;
            } else {
                sort0(pivot + 1, hi, cmp);
                hi = pivot - 1;
            }
        }
    }

    private static final void checkSort(final int[] keys, final int paramLo, final int paramHi) {
        int current;
        int previous;
        int duplicates = 0;

        current = keys[paramLo];

        for (int i = paramLo + 1; i <= paramHi; i++) {
            previous = current;
            current = keys[i];

            if (previous == current) {
                duplicates++;
            }
        }
    }

    private static final void checkSort(final long[] keys, final int paramLo, final int paramHi) {
        long current;
        long previous;
        int duplicates = 0;

        current = keys[paramLo];

        for (int i = paramLo + 1; i <= paramHi; i++) {
            previous = current;
            current = keys[i];

            if (previous == current) {
                duplicates++;
            }
        }
    }

    /**
     * Compares only adjacent positions i-1 and i. It logs each index whose element compares equal
     * to the previous one, counted as a duplicate, or less than it (unsorted), then logs the
     * duplicate total. Nothing is reordered or thrown.
     */
    private static final void checkSort(final int paramLo, final int paramHi, Comparator cmp) {
        int comp;
        int duplicates = 0;

        for (int i = paramLo + 1; i <= paramHi; i++) {
            comp = cmp.compare(i - 1, i);
            if (comp == 0) {
                Logger.info.println(QuickSort.class, ".checkSort: duplicate key at "
                        + i + ".");
                duplicates++;

            } else if (comp > 0) {
                Logger.info.println(QuickSort.class, ".checkSort: array is unsorted at "
                        + i + ".");
            }
        }
        Logger.info.println(QuickSort.class, ".checkSort(int, int, Comparator): "
                + duplicates + " duplicate keys found.");
    }

    /**
     * Sort keys array with the Quick-sort algorithm
     * @param keys keys array
     * @param paramLo starting index
     * @param paramHi ending index
     */
    public static final void sort(final int[] keys, final int paramLo, final int paramHi) {
        // paramHi is an inclusive index and must be < keys.length. A null or single-element array,
        // or a range of fewer than two elements, returns with the array unchanged.
        if (keys == null || keys.length <= 1 || paramLo >= paramHi) {
            return;
        }
        // call quicksort algorithm to sort keys
        sort0(keys, paramLo, paramHi);
    }

    /**
     * Sort keys array and values array (parallel sort) with the Quick-sort algorithm
     * @param keys keys array
     * @param values values array
     * @param paramLo starting index
     * @param paramHi ending index
     */
    public static final void sort(final int[] keys, final int[] values, final int paramLo, final int paramHi) {
        // values must cover at least the same index range as keys, since every key swap is
        // repeated on it.
        if (keys == null || keys.length <= 1 || paramLo >= paramHi) {
            return;
        }
        // call quicksort algorithm to sort keys and values
        sort0(keys, values, paramLo, paramHi);
    }

    /**
     * Sort keys array with the Quick-sort algorithm
     * @param keys keys array
     * @param paramLo starting index
     * @param paramHi ending index
     */
    public static final void sort(final long[] keys, final int paramLo, final int paramHi) {
        // Same guard and range rules as the int[] form.
        if (keys == null || keys.length <= 1 || paramLo >= paramHi) {
            return;
        }
        // call quicksort algorithm to sort keys
        sort0(keys, paramLo, paramHi);
    }

    /**
     * Sort arrays with a Comparator (generic way) and the Quick-sort algorithm
     * @param paramLo starting index
     * @param paramHi ending index
     * @param cmp Comparator
     */
    public static final void sort(final int paramLo, final int paramHi, Comparator cmp) {
        // There is no array here to check, so only the range is tested; cmp must be non-null for
        // any range of two or more elements.
        if (paramLo >= paramHi) {
            return;
        }
        // call quicksort algorithm to sort keys
        sort0(paramLo, paramHi, cmp);
    }
}
