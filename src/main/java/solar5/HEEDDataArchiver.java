/*
 * Builds a zip archive of selected parts of a data directory after asking the user for an output
 * file. A caller can first get an option mask from getUserArchiveOptionsChoice and then call
 * archiveHeedData. That method repeats the save dialog until a name passes the checks or the user
 * cancels. It then zips the directory under a root entry, using a filter that picks top-level
 * entries by the mask and keeps everything below them, while the application logger is paused.
 */
package solar5;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

//==============================================================================

class HEEDDataArchiver {
	
	//--------------------------------------------------	

        private static final String LOG_DIRECTORY_PATTERN = "log";
        /**
         * Matched against lowercased names: "log3.zip" matches, but "log12.zip" does not, since \d
         * takes exactly one digit.
         */
        private static final String LOG_FILE_PATTERN = "log\\d\\.zip";
    	private static final String SPEC_FILE        = "project.cfg";
    	private static final String PROJECT_DIR      = "project";
    	/**
    	 * Exactly three digits, so "proj007" matches and "proj07" does not.
    	 */
    	private static final String OLD_PROJECT_DIR_PATTERN = "proj\\d\\d\\d";
    	private static final String UTILITY_DIR      = "util";
    	private static final String TMY_DIR          = "tmy";

	//--------------------------------------------------

	// Bit flags; a data set is selected by combining these values.

	public static final int OPTION_LOG_FILES       = 0x00000001;
	public static final int OPTION_CURRENT_PROJECT = 0x00000002;
	public static final int OPTION_OTHER_PROJECTS  = 0x00000004;
	public static final int OPTION_UTIL_DIRECTORY  = 0x00000008;
	public static final int OPTION_TMY_DIRECTORY   = 0x00000010;

	public static final int OPTION_SHORT  = OPTION_LOG_FILES;
	/**
	 * Works out to 0x01 | 0x02 | 0x08 = 0x0B: log files, current project and utility directory.
	 */
	public static final int OPTION_NORMAL = OPTION_SHORT
		| OPTION_CURRENT_PROJECT | OPTION_UTIL_DIRECTORY;
	/**
	 * All bits are set, so every option test in the filter passes.
	 */
	public static final int OPTION_FULL   = ~0;

	public static final int OPTION_DEFAULT = OPTION_NORMAL;

	//--------------------------------------------------

	private static final String PROPERTY_STRING_KEY = "HEEDDataArchiver";

	//--------------------------------------------------

	// Filter definition used for HEED Zip Data files...

	private static final String DIALOG_TITLE = getPropertyString(
		"dialogTitle.SaveArchiveAs", "Save Archive As");

	/**
	 * Formatted with the current date in selectSaveFile to give the suggested file name.
	 */
	private static final String DEFAULT_NAME_FORMAT = getPropertyString(
		"defaultName.HEEDDataZip", "Heed Data Archive from {0,date}.zip");

	private static final String[] FILTER_EXTENSIONS = {
		".zip"
	};

	private static final String[] FILTER_DESCRIPTIONS = {
		getPropertyString("fileFilter.ZipFileFilterDescription", "Zip Archive Files")
	};

    private static String getPropertyString(String keySuffix, String defaultValue) {
		String key = Properties.buildKey(PROPERTY_STRING_KEY, keySuffix);
		return Properties.getString(key, defaultValue);
    }

	//--------------------------------------------------

	private static boolean isGoodArchiveFileName(String fileName) {
		// The name arrives lowercased. Its trimmed length must exceed the extension's, so ".zip"
		// alone is rejected and "a.zip" is accepted. The untrimmed name must end in the extension,
		// so "a.zip " fails.
		for (String fileFilterExtension : FILTER_EXTENSIONS) {
			if (fileName.trim().length() > fileFilterExtension.length()
					&& fileName.endsWith(fileFilterExtension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

    //--------------------------------------------------

	private boolean isGoodArchiveFile(File file) {
		String errorReason = null;
		// Checks run in order, and only the first failing reason is reported.
		if (!file.getParentFile().canWrite()) {
			errorReason = getPropertyString("errorReason.ReadOnlyDirectory", "the directory is read-only");
		} else if (file.isHidden()) {
			errorReason = getPropertyString("errorReason.HiddenFile", "the file would be a hidden file");
		} else if (!isGoodArchiveFileName(file.getName().toLowerCase())) {
			errorReason = getPropertyString("errorReason.InvalidName", "the file name is invalid");
		}
		if (errorReason != null) {
			String dialogTitle = getPropertyString("dialogTitle.PleaseTryAgain", "Please Try Again");
			String dialogTemplate = getPropertyString("dialogTemplate.PleaseTryAgain", "The file name {0}\nis not allowed because\n{1}.\nPlease try again.");
			// The formatted text is put in a one-element array to serve as the dialog message.
			Object[] dialogMessage = { java.text.MessageFormat.format( dialogTemplate, file.getName(), errorReason) };
			solar5App.showWarningMessageDialog(dialogMessage, dialogTitle);
			return false;
		} else {
			return true;
		}
	}

	//--------------------------------------------------

	/**
	 * Checks whether or not the filename is okay, and returns
	 * a new pathname if needed. Does not check whether or not
	 * the file exists.
	 */
	private File validateArchiveFile(File file) {
		// Only the first extension is used. "report" becomes "report.zip" in the same directory,
		// "Report.ZIP" is kept as is because the test ignores case, and null (a canceled
		// selection) passes through.
		String fileFilterExtension = FILTER_EXTENSIONS[0].toLowerCase();
	    return file == null
		    ? null
		    : (file.getName().toLowerCase().endsWith(fileFilterExtension)
		        ? file
		        : new File(file.getParentFile(), file.getName().trim() + fileFilterExtension));
	}

	//--------------------------------------------------

	private final Solar5App solar5App;
	private final File defaultDirectory;

	//--------------------------------------------------

	/**
	 * Create a HEEDDataArchiver ...
	 *
	 * @param solar5App
	 * @param defaultDirectory the directory initially shown when selecting the archive file
	 */
	HEEDDataArchiver(Solar5App solar5App, File defaultDirectory) {
		this.solar5App = solar5App;
		this.defaultDirectory = defaultDirectory;
	}

	//--------------------------------------------------	

	final File selectSaveFile() {
		return selectSaveFile(DIALOG_TITLE, defaultDirectory,
			java.text.MessageFormat.format(DEFAULT_NAME_FORMAT, new java.util.Date()),
				FILTER_EXTENSIONS, FILTER_DESCRIPTIONS);
	}

	//--------------------------------------------------	

	final File selectSaveFile(String dialogTitle, File defaultDirectory,
			String defaultName, String[] fileFilterExtensions,
			String[] fileFilterDescriptions) {
		return solar5.utils.S5FileSelector.selectSaveFile(solar5App, dialogTitle, defaultDirectory,
			defaultName, fileFilterExtensions, fileFilterDescriptions, true);
	}

	//--------------------------------------------------	

	final int getUserArchiveOptionsChoice() {

		String logFilesOnly = getPropertyString("dialogPopupText.LogFilesOnly", "Log Files Only");
		String commonDataFiles = getPropertyString("dialogPopupText.CommonDataFiles", "Common Data Files");
		String allDataFiles = getPropertyString("dialogPopupText.AllDataFiles", "All Data Files");

		Object[] selectionValues = { logFilesOnly, commonDataFiles, allDataFiles };
		String dialogTitle = getPropertyString("dialogTitle.ArchiveOptions", "Archive Options");
		String dialogMessage = getPropertyString("dialogMessage.ArchiveOptions", "What Would You Like to Archive?");
		// The choices are compared by identity, which relies on the dialog returning one of the
		// same String objects passed in; the middle choice is preselected.
		Object result = solar5App.showInputDialog(
			dialogMessage, dialogTitle,
			javax.swing.JOptionPane.QUESTION_MESSAGE, null, selectionValues, selectionValues[1]);

		if (result == logFilesOnly) {
			return OPTION_LOG_FILES;
		} else if (result == commonDataFiles) {
			return OPTION_NORMAL;
		} else if (result == allDataFiles) {
			return OPTION_FULL;
		} else {
			// Cancel or close...
			return 0;
		}
	}

	//--------------------------------------------------	

	private static final String DEFAULT_COMMENT_MESSAGE = "Archive of HEED Project Data";

	private boolean archiveHeedData(final File dataDirectory, final int archiveOptions,
			final String commentMessage, final String currentProjectName,
			AppLogger appLogger) {

		File file;
		// Loops until a chosen file passes isGoodArchiveFile, which shows a warning on each
		// rejection, or until selection yields null, which leaves file null.
		for (file = validateArchiveFile(selectSaveFile()); file != null;
				file = validateArchiveFile(selectSaveFile())) {
			if (isGoodArchiveFile(file)) {
				break;
			}
		}

		if (file == null) {
			return false;
		} else {

			String comment = solar5.utils.S5Zipper.createMessageTimeStampComment(commentMessage,
				System.currentTimeMillis());

			// The trailing slash marks the root entry as a directory in the zip.
			final ZipEntry rootZipEntry = new ZipEntry("HEEDData" + '/');

			solar5.utils.S5Zipper.FileFilter fileFilter = new solar5.utils.S5Zipper.FileFilter() {

				// True only for direct children of dataDirectory, so the option mask is applied at
				// that level alone.
				private boolean isTopLevel(File file) {
					return file.getParentFile().equals(dataDirectory);
				}

				private boolean matchesAnyDirectoryOption(String name) {
					// A directory is kept when the name test for any set bit matches; with
					// OPTION_OTHER_PROJECTS, both "project" and old-style projNNN directories
					// qualify.
					if (  ((archiveOptions & OPTION_LOG_FILES) != 0
							&& name.equals(LOG_DIRECTORY_PATTERN))
					   || ((archiveOptions & OPTION_CURRENT_PROJECT) != 0
							&& currentProjectName != null && name.equals(currentProjectName))
					   || ((archiveOptions & OPTION_OTHER_PROJECTS ) != 0
							&& (name.equals(PROJECT_DIR) || name.matches(OLD_PROJECT_DIR_PATTERN)))
					   || ((archiveOptions & OPTION_UTIL_DIRECTORY )  != 0
							&& name.equals(UTILITY_DIR))
					   || ((archiveOptions & OPTION_TMY_DIRECTORY ) != 0
							&& name.equals(TMY_DIR))) {
						return true;
					} else {
						return false;
					}
				}

				private boolean matchesAnyFileOption(String name) {
					// For top-level files: numbered log zips are kept under OPTION_LOG_FILES, and
					// project.cfg when either project option is set.
					if (  ((archiveOptions & OPTION_LOG_FILES) != 0
							&& name.matches(LOG_FILE_PATTERN))
					   || ((archiveOptions & (OPTION_CURRENT_PROJECT | OPTION_OTHER_PROJECTS)) != 0 
							&& name.equals(SPEC_FILE))) {
						return true;
					} else {
						return false;
					}
				}

				private boolean matchesAnyOption(File file) {
				    // The name is lowercased before every comparison, so a top-level "LOG"
				    // directory matches the log option.
				    String fileName = file.getName().toLowerCase();
				    return file.isDirectory()
						? matchesAnyDirectoryOption(fileName)
						: matchesAnyFileOption(fileName);
				}

				@Override
				public final boolean accept(File file) {
					// The hidden test comes before the depth test, so a hidden file is dropped at
					// any level the filter is asked about.
					if (file.isHidden()) {
					    return false;
					} else if (!isTopLevel(file)) {
						// Everything below the top level is included...
						return true;
					} else {
						return matchesAnyOption(file);
					}
				}
			};

			try {
				// The logger is paused for the whole write and is resumed in the finally block
				// even when zipIt throws, before the IOException is handled below.
				appLogger.pause();
				try {
					solar5.utils.S5Zipper.zipIt(file, comment, dataDirectory, rootZipEntry, fileFilter);
				} finally {
					appLogger.resume();
				}
				return true;
			} catch (IOException e) {
				Logger.severe("S5Zipper.zipIt failed", e);
				Logger.err.println(e);
				return false;
			}
		}
	}

	final boolean archiveHeedData(File dataDirectory,
			String currentProjectName, AppLogger appLogger) {

		// Uses OPTION_DEFAULT, the normal set, and the default comment text through the next
		// overload.
		return archiveHeedData(dataDirectory, OPTION_DEFAULT,
			currentProjectName, appLogger);
	}

	final boolean archiveHeedData(File dataDirectory, int options,
		    String currentProjectName, AppLogger appLogger) {

		return archiveHeedData(dataDirectory, options, DEFAULT_COMMENT_MESSAGE,
			currentProjectName, appLogger);
	}

}
