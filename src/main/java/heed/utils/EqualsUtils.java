/*
 * Null-tolerant equality and hashing: two nulls are equal, and null hashes to zero.
 */
package heed.utils;

public final class EqualsUtils {

	public static final boolean objectsEqual(Object thing1, Object thing2) {
		return ((thing1 == thing2) || ((thing1 != null) && thing1.equals(thing2)));
	}

	public static final int objectHashCode(Object object) {
		return (object != null ? object.hashCode() : 0);
	}

}
