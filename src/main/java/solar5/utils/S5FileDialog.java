/*
 * Configures an AWT file dialog with a name filter that combines an extension match with write and
 * existence checks for saving. selectFile shows the dialog and builds the chosen file from its
 * directory and name parts.
 */
package solar5.utils;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;

class S5FileDialog extends FileDialog {

	S5FileDialog (Frame frame, String heading, int mode, File initialDirectory, String defaultFileName,
			final String[] acceptableFileExtensions, final boolean canAcceptAll) {
		super (frame, heading, mode);
		if (initialDirectory != null)
			this.setDirectory (initialDirectory.getPath());
		if (defaultFileName != null)
			this.setFile (defaultFileName);

		// Convert acceptableFileExtensions to lower case for case-insensitive filtering
		if (acceptableFileExtensions != null)
			for (int i = 0; i < acceptableFileExtensions.length; ++i)
				acceptableFileExtensions[i] = acceptableFileExtensions[i].toLowerCase();

		this.setFilenameFilter(
		new FilenameFilter() {
			private boolean matchesAnyAcceptableExtension (String filename) {
				filename = filename.toLowerCase();
				for (int i = 0; i < acceptableFileExtensions.length; ++i) {
					if (filename.endsWith (acceptableFileExtensions[i]))
						return true;
				}
				// When no extension matches, the result is the canAcceptAll flag, so true lets
				// every name through.
				return canAcceptAll;
			}
			private boolean isWritePermissionAcceptable (File file) {
				// Only non-LOAD modes need write access, so loading accepts read-only directories
				// and files.
				if (mode != FileDialog.LOAD && !file.canWrite())
					return false;
				return true;
			}
			private boolean isFileAcceptable (File file) {
				// Names that do not exist yet pass, so a new file name can be typed for saving.
				if (file.exists()) {
					if (!file.isFile())
						return false;
					if (file.isHidden())
						return false;

					// For a Save operation, an existing file must be writable
					if (!isWritePermissionAcceptable (file))
						return false;

				}
				return true;
			}

			@Override
			public boolean accept (File directory, String name) {
				boolean retval =
				(
						isWritePermissionAcceptable (directory) &&
						(acceptableFileExtensions == null || matchesAnyAcceptableExtension(name)) &&
						isFileAcceptable (new File (directory, name))
				);
				return retval;
			}
		});
	}

	File selectFile () {
		// Showing the dialog blocks until it closes, since an AWT FileDialog is modal.
		this.setVisible (true);
		String name = this.getFile();
		String dir = this.getDirectory();
		// A cancelled dialog leaves the file name null, which yields null here.
		return (name == null || dir == null) ? null : new File(dir, name);
	}
}
