/*
 * Reads typed values from resource strings through the inherited getRawResourceString lookup,
 * using only static helpers. Keys are built by appending either a suffix constant or "." plus an
 * index to a base key. Each per-attribute getter, such as getName or getCount, pairs one suffix
 * with one typed reader. The typed readers return their default when the key is missing, and log
 * and return null for other failures. A static debug flag, set through setDebug, adds logging of
 * each key and its raw value.
 */
package heed.utils;

import java.util.MissingResourceException;

import solar5.Log;
import solar5.Properties;

public class HEEDProperties extends Properties
	{
	public static final Integer INTEGER_ZERO = new Integer(0);
	public static final Double  DOUBLE_ZERO  = new Double(0.0);

	/**
	 * Static, so it is shared process-wide; when true, the lookups run the raw lookup one extra
	 * time to log its value.
	 */
	private static boolean debug = false;

	public static void setDebug(boolean debug)
		{
		HEEDProperties.debug = debug;
		}
	public static boolean isDebug()
		{
		return debug;
		}

	/**
	 * Each suffix begins with a dot, so getKey("field", NAME) gives "field.name".
	 */
	public static final String ID       = ".id";
	public static final String NAME     = ".name";
	public static final String KIND     = ".kind";
	public static final String FORMAT_KIND     = ".formatKind";
	public static final String PATTERN  = ".pattern";
	public static final String TOOL_TIP = ".toolTip";
	public static final String LABEL_TIP = ".labelTip";
	public static final String INVALID_VALUE_TIP = ".invalidValueTip";
	public static final String PARSE_INT_ONLY = ".parseIntOnly";
	public static final String VISIBLE = ".visible";
	public static final String READ_ONLY = ".readOnly";
	public static final String USE_GROUPING = ".useGrouping";
	public static final String COUNT = ".count";
	public static final String MIN_INT_DIGITS = ".minIntDigits";
	public static final String MAX_INT_DIGITS = ".maxIntDigits";
	public static final String MIN_FRAC_DIGITS = ".minFracDigits";
	public static final String MAX_FRAC_DIGITS = ".maxFracDigits";
	public static final String PATH     = ".path";
	public static final String REGEX    = ".regex";
	public static final String PROMPT   = ".prompt";
	public static final String FIRST_ITEM   = ".firstItem";
	public static final String PROTOTYPE    = ".prototype";
	public static final String MIN     = ".min";
	public static final String MAX     = ".max";

	/**
	 * Nothing is caught here, so any exception from the raw lookup, such as
	 * MissingResourceException for an absent key, reaches the caller.
	 */
	public static String getString(String key) throws MissingResourceException
		{
		if(isDebug())
			{
			Log.entering(key);
			Log.exiting(getRawResourceString(key));
			}
		return getRawResourceString(key);
		}

	/**
	 * A missing key gives defaultResult; any other exception is logged and gives null, not the
	 * default.
	 */
	public static String getString(String key, String defaultResult)
		{
		try
			{
			if(isDebug()) Log.entering("key: "+key+", getString(key): "+getRawResourceString(key));
			return getRawResourceString(key);
			}
		catch(MissingResourceException mre)
			{
			if(isDebug()) Log.severe("key: "+ key, mre);
			return defaultResult;
			}
		catch(Exception ex)
			{
			Log.severe("key: "+ key, ex);
			return null;
			}
		}

	/**
	 * The raw string goes through the Boolean(String) constructor, so only "true" in any letter
	 * case gives TRUE. Every other present value, such as "yes", gives FALSE rather than the
	 * default.
	 */
	public static Boolean getBoolean(String key, Boolean defaultValue)
		{
		try
			{
			if(isDebug()) Log.entering("key: "+key+", getRawResourceString(key): "+getRawResourceString(key));
			return new Boolean(getRawResourceString(key));
			}
		catch(MissingResourceException mre)
			{
			if(isDebug()) Log.severe("key: "+ key, mre);
			return defaultValue;
			}
		catch(Exception ex)
			{
			Log.severe("key: "+key+", Exception: "+ex);
			return null;
			}
		}

	/**
	 * A present but non-numeric value, such as "12a", is logged and falls through to return null
	 * rather than defaultValue; only a missing key yields the default.
	 */
	public static Integer getInteger(String key, Integer defaultValue)
		{
		try
			{
			if(isDebug()) Log.entering("key: "+key+", getRawResourceString(key): "+getRawResourceString(key));
			return Integer.parseInt(getRawResourceString(key));
			}
		catch(MissingResourceException mre)
			{
			if(isDebug()) Log.severe("key: "+ key, mre);
			return defaultValue;
			}
		catch(NumberFormatException nfe)
			{
			Log.severe(nfe);
			}
		catch(Exception ex)
			{
			Log.severe(ex);
			}
		return null;
		}

	/**
	 * Same fallback rules as getInteger: a missing key gives defaultValue, and unparseable text
	 * gives null after logging.
	 */
	public static Double getDouble(String key, Double defaultValue)
		{
		try
			{
			if(isDebug()) Log.entering("key: "+key+", getRawResourceString(key): "+getRawResourceString(key));
			return new Double(getRawResourceString(key));
			}
		catch(MissingResourceException mre)
			{
			if(isDebug()) Log.severe("key: "+ key, mre);
			return defaultValue;
			}
		catch(NumberFormatException nfe)
			{
			Log.severe(nfe);
			}
		catch(Exception ex)
			{
			Log.severe(ex);
			}
		return null;
		}

	/**
	 * The single-argument forms pass null as the default, so a missing key gives null just as a
	 * failed lookup or parse does.
	 */
	public static Boolean getBoolean(String key)
		{
		return getBoolean(key, null);
		}
	public static Integer getInteger(String key)
		{
		return getInteger(key, null);
		}
	public static Double getDouble(String key)
		{
		return getDouble(key, null);
		}
	public static String getKey(String key, String suffix)
		{
		return key + suffix;
		}
	/**
	 * Indexed key: getKey("menu", 2) gives "menu.2".
	 */
	public static String getKey(String key, int index)
		{
		return key + "." + index;
		}
	public static String getID(String key)
		{
		return getString(getKey(key, ID), null);
		}
	/**
	 * Appends the index and then the id suffix, reading for example "menu.2.id".
	 */
	public static String getID(String key, int item)
		{
		return getString(getKey(getKey(key, item), ID), null);
		}
	public static String getName(String key)
		{
		return getString(getKey(key, NAME), null);
		}
	public static String getKind(String key)
		{
		return getString(getKey(key, KIND), null);
		}
	public static String getFormatKind(String key)
		{
		return getString(getKey(key, FORMAT_KIND), null);
		}
	public static String getPattern(String key)
		{
		return getString(getKey(key, PATTERN), null);
		}
	public static String getPath(String key)
		{
		return getString(getKey(key, PATH), null);
		}
	public static String getRegex(String key)
		{
		return getString(getKey(key, REGEX), null);
		}
	public static String getPrompt(String key)
		{
		return getString(getKey(key, PROMPT), null);
		}
	public static String getFirstItem(String key)
		{
		return getString(getKey(key, FIRST_ITEM), null);
		}
	public static Boolean getParseIntOnly(String key)
		{
		return getBoolean(getKey(key, PARSE_INT_ONLY));
		}
	public static Boolean getVisible(String key)
		{
		return getBoolean(getKey(key, VISIBLE));
		}
	public static Boolean getReadOnly(String key)
		{
		return getBoolean(getKey(key, READ_ONLY));
		}
	public static Boolean getUseGrouping(String key)
		{
		return getBoolean(getKey(key, USE_GROUPING));
		}
	public static Integer getCount(String key)
		{
		return getInteger(getKey(key, COUNT));
		}
	public static Integer getMinIntDigits(String key)
		{
		return getInteger(getKey(key, MIN_INT_DIGITS));
		}
	public static Integer getMaxIntDigits(String key)
		{
		return getInteger(getKey(key, MAX_INT_DIGITS));
		}
	public static Integer getMinFracDigits(String key)
		{
		return getInteger(getKey(key, MIN_FRAC_DIGITS));
		}
	public static Integer getMaxFracDigits(String key)
		{
		return getInteger(getKey(key, MAX_FRAC_DIGITS));
		}
	public static Double getPrototype(String key)
		{
		return getDouble(getKey(key, PROTOTYPE));
		}
	public static Double getMin(String key)
		{
		return getDouble(getKey(key, MIN));
		}
	public static Double getMax(String key)
		{
		return getDouble(getKey(key, MAX));
		}

	/**
	 * Looks up key + suffix + ".id"; when that is missing, it falls back to the bare key, not to
	 * key + suffix. For example, getIDKey("menu", ".file") reads "menu.file.id" and otherwise
	 * returns "menu".
	 */
	public static String getIDKey(String key, String suffix)
		{
		final String id = getID(getKey(key, suffix));
		return (id != null ? id : key);
		}

	/**
	 * For getIDKey("menu", 2) it reads "menu.2.id" and otherwise returns the indexed key "menu.2"
	 * itself.
	 */
	public static String getIDKey(String key, int item)
		{
		final String id = getID(key, item);
		return (id != null ? id : getKey(key, item));
		}
	}
