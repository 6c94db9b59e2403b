package solar5.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Convenience utilities for strings - array joining and splitting functions.
 */
public class S5StringUtils {

  /**
   * Both the default delimiter for join and the default pattern for split.
   */
  public static final String CHAR_TAB = "\t";

  /**
   * Joins a list of strings together, using S5StringUtils.CHAR_TAB as the
   * delimiter character.
   */
  public static String join(String[] stringList) {
    return join(stringList, CHAR_TAB);
  }

  /**
   * Joins a list of strings together with a delimiter.
   *
   * @param stringList The list to join
   * @param delim The delimiter to use
   * @return The joined string
   */
  public static String join(String[] stringList, String delim) {
    // A null array gives null and an empty array gives "", never a bare delimiter.
    if (stringList == null) {
      return null;
    }
    if (stringList.length == 0) {
      return "";
    }

    String buffer = stringList[0];
    for (int i = 1; i < stringList.length; i++) {
      // A null element after the first is appended as the text "null".
      buffer += delim + stringList[i];
    }
    return buffer;
  }

  /**
   * Joins a list of objects together with a delimiter.
   *
   * @param objectList The list to join
   * @param delim The delimiter to use
   * @return The joined string
   */
  public static String join(Object[] objectList, String delim) {
    if (objectList == null) {
      return null;
    }
    if (objectList.length == 0) {
      return "";
    }

    // toString() is called directly on the first element, so a null first element throws
    // NullPointerException, while later nulls become "null".
    String buffer = objectList[0].toString();
    for (int i = 1; i < objectList.length; i++) {
      buffer += delim + objectList[i];
    }
    return buffer;
  }

  /**
   * Splits a string on <TT>CHAR_TAB</TT>.
   *
   * @param string The string to split
   * @return The split array
   */
  public static String[] split(String string) {
    return split(string, CHAR_TAB);
  }

  private static final String END_MARKER = "__END__";

  private static final String[] stringArray = new String[0];

  /**
   * Splits a string on specified character(s), keeping trailing empty
   * fields.
   *
   * @param linesSet The string to split
   * @param delimeter The character(s) to split on
   * @return The split array
   */
  public static String[] split(String linesSet, String delimeter) {
    // String.split drops trailing empty fields, so a sentinel field is appended and removed
    // afterwards. For example, "a\t\t" gives {"a", "", ""} and "" gives {""}. The delimiter is a
    // regular expression, so metacharacters in it must be escaped.
    linesSet += delimeter + END_MARKER;
    final String res[] = linesSet.split(delimeter);
    final List<String> fields = Arrays.asList(res);
    return fields.subList(0, fields.size() - 1).toArray(stringArray);
  }

  /**
   * Converts a string to "Title Case" (first letter upper, rest lower).
   *
   * @param string The string to convert
   * @return The title case string
   */
  public static String toTitleCase(String string) {
    // Empty input returns null, not "". Null input throws.
    String titleCased = null;
    int titleLength = string.length();
    if (titleLength > 0) {
      titleCased = string.substring(0, 1).toUpperCase();
    }
    if (titleLength > 1) {
      titleCased += string.substring(1, titleLength).toLowerCase();
    }
    return titleCased;
  }

}
