package solar5.utils;

import java.io.FileNotFoundException;

/**
 * This class provides reflective access to the
 * com.apple.eio.FileManager class.
 */
public class S5MacEIOUtils {

	private static final String kEIOFileManagerClassName = "com.apple.eio.FileManager";

	private static final String kEIOFindFolderMethodName = "findFolder";

	private static final String kEIOGetResourceMethodName = "getResource";

	private static final int kEIOApplicationSupportFolderType = 0x61737570; // 'asup' //
	private static final int kEIODesktopFolderType = 0x6465736B; // 'desk' //
	private static final short kEIOFindFoldeUserDomain = -32763; // 0x8005 kUserDomain

	/**
	 * Calls the static FileManager.findFolder reflectively, so a null target object is passed. The
	 * argument types must match the primitive signature exactly (short, int, boolean); the boxed
	 * values are unboxed by reflection. Returns the invocation result cast to String.
	 */
	public static String findFolder(final short inDomainType, final int inFolderType, final boolean inCreateFolder)
		throws FileNotFoundException {

		final java.lang.Class<?>[] argTypes = new java.lang.Class[] {
			short.class,    // inDomainType
			int.class,      // inFolderType
			boolean.class   // inCreateFolder
		};

		final java.lang.Object[] args = new java.lang.Object[] {
			new Short(inDomainType),        // inDomainType
			new Integer(inFolderType),      // inFolderType
			new Boolean(inCreateFolder)     // inCreateFolder
		};

		final java.lang.Object result = S5ClassInstancer.invokeMethod(null, // object
			kEIOFileManagerClassName,
			kEIOFindFolderMethodName,
			argTypes,
			args);

		return (java.lang.String) result;
	}

	/**
	 * Finds the user's Application Support folder (creating it if needed) and
	 * returns it as a File object.
	 *
	 * @throws FileNotFoundException
	 * @return the user's Application Support folder, or null if none was found.
	 */
	public static java.io.File findUserApplicationSupportFolder()
		throws java.io.FileNotFoundException {

		final java.lang.String path = findFolder(kEIOFindFoldeUserDomain,
										   kEIOApplicationSupportFolderType,
										   true);

		// A null path becomes a null File rather than an exception.
		return ((path != null) ? new java.io.File(path) : null);
	}

	/**
	 * Finds the user's desktop folder and returns it as a File object.
	 *
	 * @throws FileNotFoundException
	 * @return the user's local desktop
	 */
	public static java.io.File findUserDesktopFolder()
		throws java.io.FileNotFoundException {

		// The desktop folder is looked up without being created.
		final java.lang.String path = findFolder(kEIOFindFoldeUserDomain, kEIODesktopFolderType, false);

		return ((path != null) ? new java.io.File(path) : null);
	}

	/**
	 * Reflectively calls the static FileManager.getResource with the resource name and type, and
	 * returns the resulting path string.
	 */
	public static java.lang.String getResource(final java.lang.String name, final java.lang.String type) {
		final java.lang.Class<?>[] argTypes = new java.lang.Class[] {
			java.lang.String.class,
			java.lang.String.class
		};

		final java.lang.Object[] args = new java.lang.Object[] {
			name,
			type
		};

		final java.lang.Object result = S5ClassInstancer.invokeMethod(null,
														 kEIOFileManagerClassName,
														 kEIOGetResourceMethodName,
														 argTypes,
														 args);

		return (java.lang.String) result;
	}
}
