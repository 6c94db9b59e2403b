/*
 * Compares two object graphs field value by field value and logs where they differ, and prints
 * field values, including nested arrays, to a log. compareObjects is the entry point: it recurses
 * through arrays via compareArrays and hands S5Comparable pairs to their own compareTo. Every
 * message goes through logMessage, which writes to the given PrintWriter or to standard error when
 * that writer is null. The two prefixes name the two sides being compared and are extended with
 * the qualified field name as the comparison descends.
 */
package solar5.utils;

import heed.utils.EqualsUtils;

import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class S5ComparableUtils {

	/**
	 * A null writer is allowed, so callers can pass null to send output to standard error.
	 */
	public static void logMessage(PrintWriter log, String message) {
		if (log != null)
			log.println(message);
		else
			System.err.println(message);
	}

	private static void logArray(PrintWriter log, String prefix,
			Object array) {
		// Builds one comma-separated line, so an int array {1,2,3} logs as "prefix [1,2,3]" and an
		// empty array as "prefix []".
		int len = Array.getLength(array);
		String arrayStr = (len == 0) ? "" : String.valueOf(Array.get(array, 0));
		for (int i = 1; i < len; ++i)
			arrayStr += "," + String.valueOf(Array.get(array, i));
		logMessage(log, prefix + " [" + arrayStr + "]");
	}

	private static void logArrays(PrintWriter log, String prefix, String middle,
			Object array1, Object array2) {
		int len1 = Array.getLength(array1);
		int len2 = Array.getLength(array2);
		// Walks to the longer length and pads the shorter side with "--", so lengths 3 and 1 log
		// indices 1 and 2 as "<x> : <-->".
		int len = len1 > len2 ? len1 : len2;
		for (int i = 0; i < len; ++i) {
			Object element1 = i < len1 ? Array.get(array1, i) : "--";
			Object element2 = i < len2 ? Array.get(array2, i) : "--";
			logValues(log, prefix, "[" + i + "]", element1, element2);
		}
	}

	private static void logValues(PrintWriter log, String prefix, String middle,
			Object o1, Object o2) {
		// An array on both sides is expanded element by element; an array on one side is printed
		// on its own line beneath the label.
		boolean arrayFlag1 = o1.getClass().isArray();
		boolean arrayFlag2 = o2.getClass().isArray();
		if (arrayFlag1 && arrayFlag2)
			logArrays(log, prefix, middle, o1, o2);
		else if (arrayFlag1) {
			logMessage(log, prefix + middle);
			logArray(log, prefix + " ", o1);
			logMessage(log, prefix + " " + o2);
		} else if (arrayFlag2) {
			logMessage(log, prefix + middle);
			logMessage(log, prefix + " " + o1);
			logArray(log, prefix + " ", o2);
		} else
			logMessage(log, prefix + middle
					+ "<" + o1 + "> : <" + o2 + ">");
	}

	private static String getFieldNameWithClass(Field field) {
		// Class.toString adds a "class " or "interface " prefix, so messages read like "class
		// a.B.field".
		return field.getDeclaringClass() + "." + field.getName();
	}

	private final static boolean compareArrays (Object object1, Object object2,
			String prefix1, String prefix2,
			Field field, PrintWriter log) {
		int len1 = Array.getLength(object1);
		int len2 = Array.getLength(object2);
		// Equal lengths are compared pairwise, stopping at the first element that fails; unequal
		// lengths fail at once and log both arrays in full.
		if (len1 == len2) {
			for (int i = 0; i < len1; ++i) {
				if (!compareObjects(Array.get(object1, i), Array.get(object2, i),
						prefix1, prefix2, field, log))
					return false;
			}
		} else {
			String fieldName = getFieldNameWithClass(field);
			logMessage(log, prefix1 + " and " + prefix2 + " differ at " + fieldName +
					": Array lengths differ: <" + len1 + "> : <" + len2 + ">");
			logArray(log, prefix1 + fieldName, object1);
			logArray(log, prefix2 + fieldName, object2);
			return false;
		}
		return true;
	}


	public final static boolean compareObjects (Object object1, Object object2,
			String prefix1, String prefix2,
			Field field, PrintWriter log) {
		// The plain equality test runs first, so the array and S5Comparable branches only run for
		// pairs it rejects.
		if (EqualsUtils.objectsEqual (object1, object2))
			return true;
		else {
			// A null side becomes Object.class, which is not an array, so a null never enters the
			// array branch.
			Class	class1 = object1 == null ? Object.class : object1.getClass();
			Class	class2 = object2 == null ? Object.class : object2.getClass();

			String qualifiedFieldName = getFieldNameWithClass(field);

			if (class1.isArray() && class2.isArray())
				return compareArrays (object1, object2, prefix1, prefix2, field, log);

			else if (((object1 instanceof S5Comparable) && (object2 instanceof S5Comparable)))

				return
				(
						((S5Comparable) object1).compareTo ((S5Comparable) object2,
								prefix1 + qualifiedFieldName,
								prefix2 + qualifiedFieldName,
								log)
				);
			else if (!EqualsUtils.objectsEqual(object1, object2)) {
				logMessage(log, prefix1 + " and " + prefix2 + " differ at " + qualifiedFieldName +
						": <" + object1 + "> : <" + object2 + ">");
					return false;
			}
			return true;
		}
	}

	private final static void reflectOnArray (String qualifier, Object array, PrintWriter log) {
		int len = Array.getLength(array);
		// Nested arrays recurse with the index appended, so {{1,2}} under the qualifier " " logs "
		// [0][0]: 1" and " [0][1]: 2".
		for (int i = 0; i < len; ++i) {
			Object obj = Array.get (array, i);
			if (obj != null && obj.getClass().isArray())
				reflectOnArray (qualifier + "[" + i + "]", obj, log);
			else
				logMessage(log, qualifier + "[" + i + "]: " + Array.get (array, i));
		}
	}

	public final static void reflectOnField (Field field, Object obj, PrintWriter log) {
		if (obj == null || !obj.getClass().isArray())
			logMessage(log, field + ": " + obj);
		else {
			logMessage(log, field + ":");
			reflectOnArray (" ", obj, log);
		}
	}
}
