/*
 * Wraps an EPW weather file as a combo box item whose displayed text is a selector read from the
 * file's location data, or the file name when none is found, and builds a sorted set of such items
 * from a directory.
 */
package solar5.panels.Basic;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.SortedSet;
import java.util.TreeSet;

import solar5.Logger;
import solar5.utils.S5EPWFileLocation;

final class SelectableEPWFile extends ZipCodeComboBoxItem {
	
	private static final String EPW_EXT = ".epw";

	final File getFile() {
		return _file;
	}

	final String getSelector() {
		return _selector;
	}
	
	/**
	* Try to get a selector from the EPW file's location data.  Fall back on file name.
	*/
	private static String createSelector(final File file) throws IOException {
		final String s = new S5EPWFileLocation(file).createSelector();
		return s != null ? s : file.getName();
	}

	String toDebugString() {
		return super.toString() + "[file=" + _file + ",selector=" + _selector + "]";
	}
	
	public String toString() {
		return _selector;
	}
	
	SelectableEPWFile(final File file) throws IOException {
		_file = file;
		_selector = createSelector(file);
	}
	
	private final File _file;
	private final String _selector;
	
	public static final SortedSet<ZipCodeComboBoxItem> createSelectableEPWFilesSortedSet(final File tmyDir) {
		final SortedSet<ZipCodeComboBoxItem> ss = new TreeSet<ZipCodeComboBoxItem>();
		// The extension test ignores case, so a name ending in .EPW is accepted too.
		final File[] epwFiles = tmyDir.listFiles(
			new FileFilter() {
				public boolean accept(final File file) {
					return file.getName().toLowerCase().endsWith(EPW_EXT);
				}
			}
		);
		// listFiles gives null when tmyDir is not a readable directory, and an empty set is
		// returned then.
		if (epwFiles == null) {
			return ss;
		}
		for (final File epwFile : epwFiles) {
			try {
				ss.add(new SelectableEPWFile(epwFile));
			} catch (IOException e) {
				Logger.err.println(e.getMessage());
			}
		}
		return ss;
	}

}
