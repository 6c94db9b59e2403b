/*
 * Gives read-only access to a named set of options kept in the user's preferences, and falls back
 * to the caller's default when no set is configured. The options node's optionsSet value names the
 * child node that holds the actual keys. All of this is resolved once, when the class loads.
 */
package solar5;

import heed.prefs.Preferences;

import java.util.prefs.BackingStoreException;

class OptionsPreferences extends Preferences
{
	private final static String OPTIONS_NODE_NAME = "options";

	private static boolean userHEEDNodeExists(final String name) {
		try {
			return userHEEDNode().nodeExists(OPTIONS_NODE_NAME);
		} catch (final BackingStoreException e) {
			return false;
		}
	}
	
	/**
	 * These three fields are set in declaration order, and each depends on the one before it. A
	 * missing options node or an unset optionsSet key leaves the later fields null.
	 */
	private static final java.util.prefs.Preferences OPTIONS_NODE = userHEEDNodeExists(OPTIONS_NODE_NAME) ? userHEEDNode().node(OPTIONS_NODE_NAME) : null;
	private static final String OPTIONS_SET = (OPTIONS_NODE != null) ? OPTIONS_NODE.get("optionsSet", null) : null;
	private static final java.util.prefs.Preferences OPTIONS_SET_NODE = (OPTIONS_SET != null) ? OPTIONS_NODE.node(OPTIONS_SET) : null;

	static final boolean isEnabled()
	{
		return(OPTIONS_SET_NODE != null) ? true : false;
	}
	
	static final String optionsSet()
	{
		return OPTIONS_SET;
	}

	static final String[] keys() throws BackingStoreException
	{
		// When disabled this returns null rather than an empty array, so callers must check for
		// it.
		return isEnabled() ? OPTIONS_SET_NODE.keys() : null;
	}

	static final String get(final String key, final String defaultValue)
	{
		return isEnabled() ? OPTIONS_SET_NODE.get(key, defaultValue) : defaultValue;
	}

	static final boolean getBoolean(final String key, final boolean defaultValue)
	{
		return isEnabled() ? OPTIONS_SET_NODE.getBoolean(key, defaultValue) : defaultValue;
	}

	static final int getInt(final String key, final int defaultValue)
	{
		return isEnabled() ? OPTIONS_SET_NODE.getInt(key, defaultValue) : defaultValue;
	}
}
