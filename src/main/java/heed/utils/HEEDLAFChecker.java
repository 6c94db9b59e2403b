package heed.utils;

import javax.swing.UIManager;

import solar5.Solar5App;
import solar5.utils.S5LAFUtils;

/**
 * <p>
 * The HEEDLAFChecker provides some simple methods for determining whether or
 * not the look-and-feel is one of the Windows look-and-feels. Each answer is
 * computed once and then cached.
 * </p>
 */
@Deprecated
public class HEEDLAFChecker implements Solar5App.OperatingSystemQueryable {

	private static final String WINDOWS_CLASSIC_LAF_ID = "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel";
	private static Boolean windowsSystemLAF = null;
	private static Boolean windowsClassicLAF = null;
	private static Boolean windowsLAF = null;

	/**
	 * Compare the current LookAndFeel class name with the specified LookAndFeel
	 * class name.
	 */
	private static boolean isLAF(String lafID) {
		// Use the class name of the look-and-feel that is currently installed.
		String systemLAFClassName = UIManager.getLookAndFeel().getClass().getName();

		return systemLAFClassName.equals(lafID);
	}

	public static final boolean isSystemLAF() {
		return S5LAFUtils.isSystemLAF();
	}

	public static final boolean isWindowsSystemLAF() {
		// Computed on the first call and never recomputed, so later look-and-feel changes go
		// unseen. WINDOWS_OS comes from the implemented interface.
		if (windowsSystemLAF == null) {
			windowsSystemLAF = WINDOWS_OS && isSystemLAF() ? Boolean.TRUE : Boolean.FALSE;
		}

		// Identity comparison holds because only Boolean.TRUE or Boolean.FALSE is ever stored.
		return (windowsSystemLAF == Boolean.TRUE) ? true : false;
	}

	public static final boolean isWindowsClassicLAF() {
		if (windowsClassicLAF == null) {
			windowsClassicLAF = WINDOWS_OS && isLAF(WINDOWS_CLASSIC_LAF_ID) ? Boolean.TRUE : Boolean.FALSE;
		}

		return (windowsClassicLAF == Boolean.TRUE) ? true : false;
	}

	/**
	 * Checks whether the look-and-feel is either the Windows system
	 * look-and-feel or the Windows classic look-and-feel.
	 *
	 * @return true iff isWindowsSystemLAF() or isWindowsClassicLAF() is true
	 */
	public static final boolean isWindowsLAF() {
		if (windowsLAF == null) {
			// Caches a result built from the two cached checks above.
			windowsLAF = ((!isWindowsSystemLAF() && !isWindowsClassicLAF())) ? Boolean.FALSE : Boolean.TRUE;
		}

		return (windowsLAF == Boolean.TRUE) ? true : false;
	}
}
