package solar5.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;

/**
 * Mac OS X utility methods.
 */
public class S5MacUtils {

	private final static String adviceResourceNameKey = "MacUtils.macAdviceResourceName";
	private final static String adviceSubDirNameKey = "MacUtils.macAdviceSubDirName";

	private static String __macAdviceResourceName,__macAdviceSubDirName;

	private static final String previewAppURL = "printWorkAroundOSXPreviewAppURL";
	private static final String grabAppURL = "printWorkAroundOSXGrabAppURL";

	/**
	 * Returns the named directory under the user's Application Support folder, or under the home
	 * directory if that folder cannot be found. The directory is not created.
	 */
	public static File getMacHEEDDataDir(final String inDataDirName) {
		return getOSXUserApplicationSupportFolder(inDataDirName);
	}

	private final static File getOSXUserApplicationSupportFolder(final String inDataDirName) {
		File hiddenDataHome;
		// If this returns null, the user's home directory is used instead.
		try {
			hiddenDataHome = S5MacEIOUtils.findUserApplicationSupportFolder();
		} //try
		catch (FileNotFoundException fileNotFoundException) {
			// In this case, we just set the hidden data home to the user's home, with the
			// expectation that this is better than nothing.
			hiddenDataHome = new File(System.getProperty("user.home"));
		} //catch
		if (hiddenDataHome == null)
			hiddenDataHome = new File(System.getProperty("user.home"));

		// Return the HEED data directory (whether or not it exists):
		final File heedDataDir = new File(hiddenDataHome, inDataDirName);
		return heedDataDir;
	}

	/**
	 * Read lazily from properties and cached. A null property value is not cached, so it is looked
	 * up again on the next call.
	 */
	private final static String getMacAdviceResourceName() {
		if (__macAdviceResourceName == null)
			__macAdviceResourceName = Properties.getString(adviceResourceNameKey);
		return __macAdviceResourceName;
	}

	private final static String getMacAdviceSubDirName() {
		if (__macAdviceSubDirName == null)
			__macAdviceSubDirName = Properties.getString(adviceSubDirNameKey);
		return __macAdviceSubDirName;
	}

	/**
	 * Resolves the advice file using the resource name and subdirectory name from properties.
	 */
	public final static File adviceFile() {
		return new File(S5MacEIOUtils.getResource(getMacAdviceResourceName(), getMacAdviceSubDirName()));

	}

	/**
	 * Opens the screen grab helper application (Preview on OS X 10.4 or later,
	 * Grab otherwise) through the given application.
	 */
	public static void openScreenGrabHelperApp(Solar5App inApp) {
		// The version is split on dots; for example, "10.4.11" gives ["10", "4", "11"]. Only the
		// first two parts are used.
		final String [] macversions = S5LAFUtils.getOSVersion().split("\\.");
		boolean isTenPointFourOrGreater = false;
		try {
			final float major = (float) Integer.parseInt(macversions[0]);
			final float minor = (float) Integer.parseInt(macversions[1]);
			// major + minor / 10: "10.4" gives 10.4 and "10.10" gives 11.0, and both pass the
			// test.
			isTenPointFourOrGreater = (major + minor / 10f) >= 10.4f;
		} catch (NumberFormatException nfe) {
			Logger.notice.println(S5MacUtils.class,
					       ".openScreenGrabHelperApp: Unable to parse OS X Version: ("
						   + macversions[0] + "." + macversions[1] + "): NumberFormatException: "
						   + nfe.getMessage());

		}
		// If parsing fails, the flag stays false and the Grab URL is used.
		final String grabAppPref = isTenPointFourOrGreater ? previewAppURL : grabAppURL;
		try {
			// The helper application's URI is read from properties under the chosen key.
			final URI grabAppURI = new URI(Properties.getString(grabAppPref));
			inApp.browseURI(grabAppURI);
		} catch (URISyntaxException use) {
			heed.logging.Logger.logWarning(S5MacUtils.class, "openScreenGrabHelperApp", "URISyntaxException: {0}", use);
		} catch (IOException ioe) {
			heed.logging.Logger.logWarning(S5MacUtils.class, "openScreenGrabHelperApp", "IOException: {0}", ioe);
		}
	}


} //S5MacUtils
