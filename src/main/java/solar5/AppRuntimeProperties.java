/*
 * Reads JVM system properties under the "heed." prefix. For example, getInteger("x", 5) looks up
 * heed.x and returns 5 when it is missing or not a number, and getBoolean is true only when the
 * value is "true", ignoring case.
 */
package solar5;

class AppRuntimeProperties {
	private static final String APP_RUNTIME_PROPERTY_NAMESPACE_PREFIX = "heed.";

	private static String appRuntimePropertyNameWithKey(String key) {
		return APP_RUNTIME_PROPERTY_NAMESPACE_PREFIX + key;
	}

	static final boolean getBoolean(String key) {
		return Boolean.getBoolean(appRuntimePropertyNameWithKey(key));
	}

	static final int getInteger(String key, int defaultValue) {
		return Integer.getInteger(appRuntimePropertyNameWithKey(key), defaultValue);
	}
}
