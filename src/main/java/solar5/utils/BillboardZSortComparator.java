package solar5.utils;

@SuppressWarnings("HardcodedLineSeparator")
class BillboardZSortComparator implements java.util.Comparator<S5GLBillboard> {
	
	/**
	 * Compares two {@link S5GLBillboard} objects for order but in reverse order as the sort is to be done from farthest to nearest.
	 * 
	 * @param   billboard_0 the first object to be compared.
	 * @param   billboard_1 the second object to be compared.
	 * @return  a negative integer, zero, or a positive integer as the first argument is less than, equal to, 
	 *          or greater than the second.
	 * @throws  NullPointerException if an argument is null and 
	 *          this comparator does not permit null arguments
	 * @throws  ClassCastException if the arguments' types prevent them from 
	 *          being compared by this comparator.
	 */
	@Override
	public int compare(S5GLBillboard billboard_0, S5GLBillboard billboard_1) {
		
		int result;
		
		// Remember, reverse order for farthest first by z.
		final float sortKey_0 = billboard_0.getSortKey();
		final float sortKey_1 = billboard_1.getSortKey();
		// The arguments are swapped so that larger sort keys, the farthest billboards, come first.
		// Float.compare also gives NaN and -0.0 a fixed order; NaN is treated as the largest key,
		// so it sorts first here.
		result = Float.compare(sortKey_1, sortKey_0);
		
		return result;
	}

} // End of BillboardZSortComparator //
