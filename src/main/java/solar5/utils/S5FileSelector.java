package solar5.utils;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

/** S5FileSelector allows you to select a path name representing an existing or to be created
 * file name using the Java AWT File Dialog or the Swing JFileChooser. The static
 * S5LAFUtils.isPreferAWTFileChooser function tells which one is used.
 *
 * <p>Each method returns either the selected file or null if no file was selected.
 */

public class S5FileSelector {

	/**
	 * The AWT dialog uses no descriptions; the Swing chooser pairs them with the extensions by
	 * index.
	 */
	public static File selectSaveFile (Frame frame, String heading, File initialDirectory, String defaultFileName,
			final String[] acceptableFileExtensions, final String[] acceptableFileDescriptions,
			final boolean canAcceptAll) {

		return
		(
				S5LAFUtils.isPreferAWTFileChooser() ?
				new S5FileDialog (frame, heading, FileDialog.SAVE, initialDirectory, defaultFileName,
						acceptableFileExtensions, canAcceptAll).selectFile()
				:
				new S5FileChooser (heading, initialDirectory, defaultFileName,
				acceptableFileExtensions, acceptableFileDescriptions, canAcceptAll).selectSaveFile
						(frame)
		);
	}

	/**
	 * LOAD mode skips the write-access checks in the AWT dialog.
	 */
	public static File selectLoadFile (Frame frame, String heading, File initialDirectory, String defaultFileName,
			final String[] acceptableFileExtensions, final String[] acceptableFileDescriptions,
			final boolean canAcceptAll) {

		return
		(
				S5LAFUtils.isPreferAWTFileChooser() ?
				new S5FileDialog (frame, heading, FileDialog.LOAD, initialDirectory, defaultFileName, acceptableFileExtensions, canAcceptAll).selectFile()
				:
				new S5FileChooser (heading, initialDirectory, defaultFileName, acceptableFileExtensions, acceptableFileDescriptions, canAcceptAll).selectLoadFile (frame)
		);
	}
}
