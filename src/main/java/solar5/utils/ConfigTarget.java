/*
 * Enumerates the two configuration targets. Each one carries an identifier built by appending its
 * constant name to a shared prefix, plus a timestamp taken when the enum class initializes.
 */
package solar5.utils;

@SuppressWarnings("HardcodedLineSeparator")
public enum ConfigTarget {
	
	HEED,
	SBEED
	;
	
	private static final String IDENTIFIER_PREFIX = "edu.ucla.aud.energy-design-tools.";
	
	public static final long STARTUP_TIME;
	
	static {
		// Set once, when the enum class is first initialized, not each time it is read.
		STARTUP_TIME = System.currentTimeMillis();
	}

	private final String _identifier;
	
	private ConfigTarget() {
		_identifier = IDENTIFIER_PREFIX + name();
	}
	
	public String identifier() {
		return _identifier;
	}
	
	public final boolean isHEED() {
		return equals(HEED);
	}

	public final boolean isSBEED() {
		return equals(SBEED);
	}
	
} // End of ConfigTarget //
