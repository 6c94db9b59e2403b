/*
 * Wraps the Swing file chooser with one extension-based filter per supplied extension, with the
 * first one preselected, and an optional default file. The save and load methods show the matching
 * dialog and return the selected file, or null when the user does not approve.
 */
package solar5.utils;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class S5FileChooser extends JFileChooser {

	private final File defaultFile;

	/**
	 * Directories always pass so the user can navigate; files pass when the name ends with the
	 * extension, ignoring case.
	 */
	private FileFilter createFileFilter (String acceptableFileExtension,
			final String acceptableFileDescription) {
		final String FileExtension = acceptableFileExtension;
		return
		(
				new FileFilter() {
					@Override
					public boolean accept (File file) {
						if (file.isDirectory() || file.getName().toLowerCase().endsWith (FileExtension.toLowerCase()))
							return true;
						else
							return false;
					}
					@Override
					public String getDescription() {
						// The description may be null when the descriptions array is shorter than
						// the extensions array.
						return acceptableFileDescription;
					}
				}
		);
	}

	private FileFilter createFileFilter (int filterIndex,
			String[] acceptableFileExtensions, String[] acceptableFileDescriptions) {
		// Returns null when there is no extension at this index, which the constructor checks for
		// the first filter.
		return
		(
				(acceptableFileExtensions != null && acceptableFileExtensions.length > filterIndex) ?
				createFileFilter (
						acceptableFileExtensions [filterIndex],
						(
								(acceptableFileDescriptions != null && acceptableFileDescriptions.length > filterIndex) ?
								acceptableFileDescriptions [filterIndex]	: null	)
				) : null
		);
	}

	S5FileChooser (String heading, File initialDirectory, String defaultFileName,
			String[] acceptableFileExtensions, String[] acceptableFileDescriptions,
			boolean acceptable_all) {
		super (initialDirectory);

		if (heading != null && heading.length() > 0)
			this.setDialogTitle (heading);
		this.defaultFile = (defaultFileName != null && defaultFileName.length() > 0) ?
				new File (defaultFileName) : null;
		if (this.defaultFile != null)
			this.setSelectedFile (this.defaultFile);

		// With a null extensions array the accept-all filter is forced on; a non-null empty array
		// adds no filters and leaves the caller's flag in force.
		if (acceptableFileExtensions != null) {
			FileFilter fileFilter = (
					createFileFilter (0, acceptableFileExtensions, acceptableFileDescriptions)
			);
			if (fileFilter != null) {
				// The first filter is made current as well as added to the choices, so the dialog
				// opens showing only that extension.
				this.setFileFilter (fileFilter);
				this.addChoosableFileFilter (fileFilter);
			}
			// Indices from 1 onward are always within the array, so these filters are never null.
			for (int i = 1; i < acceptableFileExtensions.length; ++i)
				this.addChoosableFileFilter (createFileFilter (i, acceptableFileExtensions, acceptableFileDescriptions));
		} else
			acceptable_all = true;
		this.setAcceptAllFileFilterUsed (acceptable_all);
		this.setFileHidingEnabled (true);
	}

	File selectSaveFile (Component parent) {
		// Cancel, close and error all give a value other than APPROVE_OPTION and so return null.
		return (showSaveDialog (parent) != JFileChooser.APPROVE_OPTION) ? null : getSelectedFile();
	}

	File selectLoadFile (Component parent) {
		return (showOpenDialog (parent) != JFileChooser.APPROVE_OPTION) ? null : getSelectedFile();
	}
}
