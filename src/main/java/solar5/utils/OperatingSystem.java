/*
 * Classifies the host operating system from a name string as Mac, Windows or unknown. Each
 * constant holds a data directory path relative to the user's home, and only MAC has one. The
 * static timestamp is taken when the enum class first initializes.
 */
package solar5.utils;

public enum OperatingSystem implements OperatingSystemConstants {

	MAC("Library/Application Support/"), WINDOWS(null),
	UNKNOWN(null);

	private static final String LOWER_CASE_MAC_OS_PREFIX = "mac os";
	private static final String LOWER_CASE_WINDOWS_OS_PREFIX = "windows";

	public static final long STARTUP_TIME;

	static {
		STARTUP_TIME = System.currentTimeMillis();
	}

	private final String _userHomeRelativeApplicationDataDirectoryPath;

	private OperatingSystem(String userHomeRelativeApplicationDataDirectoryPath) {
		_userHomeRelativeApplicationDataDirectoryPath = userHomeRelativeApplicationDataDirectoryPath;
	}

	/**
	 * Returns null for WINDOWS and UNKNOWN, so callers must handle a missing path.
	 */
	public String getUserHomeRelativeApplicationDataDirectoryPath() {
		return _userHomeRelativeApplicationDataDirectoryPath;
	}

	public final boolean isMac() {
		return equals(MAC);
	}

	public final boolean isWindows() {
		return equals(WINDOWS);
	}

	public final boolean isUnknown() {
		return equals(UNKNOWN);
	}

	/** 
	 * Returns OperatingSystem.MAC, OperatingSystem.WINDOWS, or OperatingSystem.UNKNOWN
	 * based on the prefix of the lower-cased operating system name.
	 * @param  osNameString  The operating system name. E.g. "os.name"
	 **/
	public static final OperatingSystem parse(String osNameString) {

		// Lower-casing first makes matching case-insensitive: "Mac OS X" gives MAC, "Windows 10"
		// gives WINDOWS, "Linux" gives UNKNOWN. A null name throws NullPointerException here.
		final String lowerCaseOSNameString = osNameString.toLowerCase();
		final OperatingSystem result;

		if (lowerCaseOSNameString.startsWith(LOWER_CASE_WINDOWS_OS_PREFIX)) {
			result = WINDOWS;
		} else if (lowerCaseOSNameString.startsWith(LOWER_CASE_MAC_OS_PREFIX)) {
			result = MAC;
		} else {
			result = UNKNOWN;
		}

		return result;
	}

} // End of OperatingSystem //
